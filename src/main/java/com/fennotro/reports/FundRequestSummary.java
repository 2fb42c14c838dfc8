/*
 * Lists fund requests in a ListView, fetching them unfiltered when the activity is created and
 * again, filtered, when search is clicked. The date fields hold dd/MM/yyyy text: the pickers open
 * on that text, and onSearchClick rewrites it as yyyy-MM-dd before sending. Both requests go to
 * the same endpoint and report back through onResponse, the ResponseListener callback. onResponse
 * turns each JSON row into a FundRequestItem with display-ready dates, a payment-mode label and a
 * normalized amount, then installs a fresh adapter. Every method uses the view fields, which are
 * only set once onCreate has run its findViewById calls.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.ViewUtils2;
import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundRequestSummary extends AppCompatActivity implements ResponseListener {
    /**
     * The date fields hold dd/MM/yyyy text, the pattern every parse of them in this class expects;
     * transactionNumber's text is handed to ViewUtils2.putTrimmedText under the txn_id key.
     */
    public EditText fromDate, toDate, transactionNumber;
    public Button searchButton;
    public ListView listView;
    public RelativeLayout emptyView;

    /**
     * Shown in place of listView while the request sent from onCreate is pending; onResponse hides
     * it again.
     */
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_summary);

        getSupportActionBar().setTitle(R.string.payment_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        listView = findViewById(R.id.lvFundRequest);
        transactionNumber = findViewById(R.id.txtTransactionNumber);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The first request is sent with no filters. The last ApiRequest argument here is false, while
        // onSearchClick passes true.
        HashMap<String, String> params = new HashMap<>();

        // The shimmer placeholder replaces the list until a response arrives, which swaps them
        // back.
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        new ApiRequest(this, this, ApiEndpoints.fundRequestListUrl, params, this, false).send();

        androidx.recyclerview.widget.PressEffect.apply(searchButton, fromDate, toDate);
    }

    /**
     * Opens a date picker preset to the date already in fromDate, or to today when the field is
     * empty; the listener gets index 0, while onToDateClick passes 1 to the same listener class.
     */
    public void onFromDateClick(View view){
        final Calendar c = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(fromDate, "")){
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls
                // into the next month instead of failing; only text that doesn't fit the pattern
                // reaches the catch.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date d = sdf.parse(fromDate.getText().toString().trim());
                c.setTime(d);
            } catch (ParseException e) {
                // On unparsable text the preset comes from ViewUtils2.dateOrNow instead of the
                // current time set above.
                c.setTime(ViewUtils2.dateOrNow(e));
            }
        }
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes, so no adjustment
        // is needed.
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new FundRequestSummaryDateListener(this, 0), mYear, mMonth, mDay);
        DatePicker dp = dialog.getDatePicker();
        ViewUtils2.showDatePickerWithMaxToday(dp, dialog);
    }

    /**
     * Mirrors onFromDateClick for toDate, passing index 1 to the listener.
     */
    public void onToDateClick(View view){
        final Calendar c = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(toDate, "")){
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date d = sdf.parse(toDate.getText().toString().trim());
                c.setTime(d);
            } catch (ParseException e) {
                c.setTime(ViewUtils2.dateOrNow(e));
            }
        }
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new FundRequestSummaryDateListener(this, 1), mYear, mMonth, mDay);
        DatePicker dp = dialog.getDatePicker();
        ViewUtils2.showDatePickerWithMaxToday(dp, dialog);
    }

    /**
     * Builds the filter set from the visible fields; an empty or unparsable date is passed through
     * AppUtils.encryptString as an empty string rather than left out, so from_date and to_date are
     * always present.
     */
    public void onSearchClick(View view){
        HashMap<String, String> params = new HashMap<>();
        String formattedFromDate = "";
        if (!ViewUtils2.editTextEquals(fromDate, "")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                java.util.Date d = sdf.parse(fromDate.getText().toString().trim());

                // Converts the day-first field text into the year-first form the request carries;
                // a ParseException leaves formattedFromDate empty.
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                formattedFromDate = sdf.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String formattedToDate = "";
        if (!ViewUtils2.editTextEquals(toDate, "")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                java.util.Date d = sdf.parse(toDate.getText().toString().trim());

                sdf = new SimpleDateFormat("yyyy-MM-dd");
                formattedToDate = sdf.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        params.put("from_date", AppUtils.encryptString(formattedFromDate));
        params.put("to_date", AppUtils.encryptString(formattedToDate));
        ViewUtils2.putTrimmedText(transactionNumber, params,"txn_id");
        // Unlike onCreate, this does not show the shimmer, so the current list stays visible until
        // onResponse replaces its adapter.
        new ApiRequest(this, this, ApiEndpoints.fundRequestListUrl, params, this, true).send();
    }

    /**
     * Called for both requests; the list is made visible first so the shimmer is cleared even when
     * isError is true, in which case the previous adapter, if any, is left in place.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        listView.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!isError) {

            // Collects rows as they are parsed; the JSONException catch sits outside the loop, so
            // a row missing any key read with getString or getJSONArray stops parsing there and
            // only the earlier rows are shown.
            ArrayList<FundRequestItem> items = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // Any status other than "1" shows the server message and leaves items empty, so
                // the adapter built below is empty and emptyView appears.
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String utrNumber = object.getString("utr_number");
                        String amount = object.getString("amount");
                        String fromBank = object.getString("from_bank");
                        String toBank = object.getString("to_bank");
                        String status1 = object.getString("status");
                        // Android's org.json getString returns a JSON null as the text "null", so
                        // a null source bank is shown as an empty string.
                        if (fromBank.equals("null")) fromBank = "";
                        String requestDate = object.getString("request_date");

                        String formattedRequestedDate = "";
                        try {
                            // The request time is reformatted from 24-hour to 12-hour with an
                            // AM/PM marker and a day-first date, e.g. 14:05:00 becomes 02:05:00
                            // PM; a parse failure leaves it empty.
                            SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat to = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                            Date date = from.parse(requestDate);

                            formattedRequestedDate = to.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        BigDecimal d;
                        try {
                            // An unparsable amount, including the text "null", is treated as zero
                            // instead of dropping the row.
                            d = new BigDecimal(amount);
                        } catch (Exception e) {
                            d = BigDecimal.ZERO;
                        }

                        // A non-numeric payment_mode leaves paymentMode at 0, which, like any code
                        // not listed in the switch, yields an empty label.
                        int paymentMode = 0;
                        String pMode = object.getString("payment_mode");
                        try {
                            paymentMode = Integer.parseInt(pMode);
                        }catch (Exception e){
                            // unparsable mode falls back to 0
                        }
                        // pMode is cleared and reused for the label, so the raw code never reaches
                        // the item.
                        pMode = "";
                        // payment mode codes sent by the server
                        switch (paymentMode) {
                            case -1:
                                pMode = getResources().getString(R.string.fund_transfer);
                                break;
                            case 1:
                                pMode = getResources().getString(R.string.cash);
                                break;
                            case 2:
                                pMode = getResources().getString(R.string.cheque);
                                break;
                            case 3:
                                pMode = getResources().getString(R.string.neft);
                                break;
                            case 4:
                                pMode = getResources().getString(R.string.rtgs);
                                break;
                            case 5:
                                pMode = getResources().getString(R.string.imps);
                                break;
                            case 6:
                                pMode = getResources().getString(R.string.upi);
                                break;
                            case 7:
                                pMode = getResources().getString(R.string.third_party_app);
                                break;
                            case 8:
                                pMode = getResources().getString(R.string.upi_app_payment);
                                break;
                            case 9:
                                pMode = getResources().getString(R.string.collect_pay_request);
                                break;
                            case 10:
                                pMode = getResources().getString(R.string.upi_payment);
                                break;
                            case 11:
                                pMode = getResources().getString(R.string.qr);
                                break;
                            case 12:
                                pMode = getResources().getString(R.string.payment_gateway);
                                break;
                        }

                        String processDate = object.getString("process_date");
                        // A JSON null process date, or one that fails to parse, becomes an empty
                        // string; otherwise it gets the same 12-hour format as the request date.
                        if (!processDate.equals("null")) {
                            try {
                                SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat to = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                                Date date = from.parse(processDate);

                                processDate = to.format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                processDate = "";
                            }
                        } else {
                            processDate = "";
                        }

                        String remark = object.getString("remark");

                        // payment_date carries only a date, reordered to dd/MM/yyyy; a parse
                        // failure yields an empty string.
                        String paymentDate = object.getString("payment_date");
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            java.util.Date d1 = sdf.parse(paymentDate);
                            sdf = new SimpleDateFormat("dd/MM/yyyy");

                            paymentDate = sdf.format(d1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            paymentDate = "";
                        }

                        FundRequestItem item = new FundRequestItem();
                        item.transactionNumber = utrNumber;
                        item.fromBank = fromBank;
                        item.toBank = toBank;
                        item.paymentMode = pMode;
                        item.status = status1;
                        item.requestDate = formattedRequestedDate;
                        item.processDate = processDate;
                        item.remark = remark;
                        item.paymentDate = paymentDate;

                        // Zero is rebuilt with scale 0 so it prints "0" rather than, for example,
                        // "0.00"; other values drop trailing zeros, so "250.50" prints "250.5",
                        // and "1500.00", which strips to 1.5E+3, still prints "1500" via
                        // toPlainString.
                        if (d.signum() == 0) {
                            d = new BigDecimal(BigInteger.ZERO, 0);
                        } else {
                            d = d.stripTrailingZeros();
                        }
                        item.amount = d.toPlainString();
                        items.add(item);
                    }
                } else {
                    AppUtils.showToast(FundRequestSummary.this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter replaces the old one on every response that isn't an error, even when
            // items is empty.
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, this, items, 14);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);

            // The item click listener is attached again with each new adapter.
            listView.setOnItemClickListener(new ReportItemClickListener(this, 0));
        }
    }

    /**
     * Runs the back action, then delegates to the default up handling and returns its result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
