/*
 * Shows a list of credit and debit transfers between two dates, fetched from one of two report
 * endpoints. onCreate reads the isSelfReport extra, fills both date fields with today, shows the
 * shimmer and makes the first request. The date-click handlers let the user change either date,
 * and onSearchClick fetches again. fetchReport turns the dd/MM/yyyy fields into yyyy-MM-dd, passes
 * each through AppUtils.encryptString and sends the request with this activity as the
 * ResponseListener. onResponse turns the JSON reply into one string map per row and hands the list
 * to MultiTypeListAdapter.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.ViewUtils2;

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
import org.json.JSONObject;

public class MemberCreditDebit extends AppCompatActivity implements ResponseListener {

    public EditText fromDate, toDate;
    public Button searchButton;
    public ListView reportList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Chooses both the endpoint in fetchReport and the action bar title; onCreate sets it from the
     * intent before the first fetch.
     */
    public Boolean isSelfReport = false;

    /**
     * When status is "1", builds one map per element of data; otherwise it toasts the reply's
     * message. The adapter is set even when the list is empty or parsing stopped early, so
     * setEmptyView then shows emptyView in place of an empty list.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        // Any reply ends the shimmer. Only replies without an error are read.
        reportList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!isError) {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Status is compared as a string, so only the exact text "1" counts as success.
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);

                        String date = data.getString("transfer_date");
                        String amount = data.getString("amount");
                        String status = data.getString("status");
                        String remark = data.getString("narration");

                        String downline_customer;
                        // A row carrying transferer_name shows that name; otherwise
                        // downline_customer is required, and getString throws if neither key
                        // exists.
                        if (data.has("transferer_name")) {
                            downline_customer = data.getString("transferer_name");
                        } else {
                            downline_customer = data.getString("downline_customer");
                        }

                        String customerId = data.getString("customer_display_id");
                        String displayDate;
                        try {
                            // Converts the server's 24-hour time to a 12-hour one with an AM/PM
                            // marker, for example 14:30:00 becomes 02:30:00 PM, and the
                            // day-month-year order is swapped into dd/MM/yyyy.
                            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                            displayDate = sdf.format(d);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // An unparseable date leaves the date blank but still keeps the row.
                            displayDate = "";
                        }
                        BigDecimal amt;
                        try {
                            // Any text BigDecimal cannot read, including an empty string, is
                            // treated as zero instead of dropping the row.
                            amt = new BigDecimal(amount);
                        } catch (Exception e) {
                            amt = BigDecimal.ZERO;
                        }
                        // These keys are optional; a missing one becomes an empty string, so every
                        // map has the same set of keys.
                        String businessName = data.has("business_name") ? data.getString("business_name") : "";
                        String mobileNumber = data.has("mobile") ? data.getString("mobile") : "";
                        String fundTransferId = data.has("fund_transfer_id") ? data.getString("fund_transfer_id") : "";
                        String paymentStatus = data.has("payment_status") ? data.getString("payment_status") : "";
                        String isAdvance = data.has("is_advance") ? data.getString("is_advance") : "";
                        HashMap<String, String> hashMap = new HashMap();

                        // The keys read by MemberCreditDebitDetails (member_name, date, amount,
                        // status, member_id, remark, business_name, mobile_number) are all filled
                        // here.
                        hashMap.put("member_name", downline_customer);
                        hashMap.put("date", displayDate);
                        // Zero is forced to a plain "0" with scale 0; other amounts lose trailing
                        // zeros, so "150.00" shows as "150", "1.50" as "1.5", and "100.00", which
                        // strips to 1E+2, still prints as "100" through toPlainString.
                        hashMap.put("amount", (amt.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0)
                                : amt.stripTrailingZeros()).toPlainString());
                        hashMap.put("member_id", customerId);
                        hashMap.put("remark", remark);
                        hashMap.put("status", status);
                        hashMap.put("business_name", businessName);
                        hashMap.put("mobile_number", mobileNumber);
                        hashMap.put("fund_transfer_id", fundTransferId);
                        hashMap.put("payment_status", paymentStatus);
                        hashMap.put("is_advance", isAdvance);

                        list.add(hashMap);
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new adapter is built on every reply, replacing whatever the previous search
            // showed.
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, MemberCreditDebit.this, list);
            reportList.setAdapter(adapter);
            reportList.setEmptyView(emptyView);
        }
    }

    /**
     * A date that fails to parse is logged and sent as an empty string rather than stopping the
     * request. showProgress is passed through to ApiRequest: onCreate passes false because the
     * shimmer already covers the first load, and searches pass true.
     */
    public final void fetchReport(Boolean showProgress) {
        HashMap<String, String> map = new HashMap<>();
        String fromDateValue = "", toDateValue = "";
        if (!ViewUtils2.editTextEquals(fromDate, "")) {
            try {
                // The field must hold dd/MM/yyyy, the same pattern the date pickers and onCreate
                // write.
                Date d = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                fromDateValue = sdf.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!ViewUtils2.editTextEquals(toDate, "")) {
            try {
                Date d = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                toDateValue = sdf.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Both keys are always sent, even when a date is empty.
        map.put("from_date", AppUtils.encryptString(fromDateValue));
        map.put("to_date", AppUtils.encryptString(toDateValue));

        String url = isSelfReport ? ApiEndpoints.SELF_CREDIT_DEBIT_REPORT : ApiEndpoints.MEMBER_CREDIT_DEBIT_REPORT;
        new ApiRequest(this, this, url, map, this, showProgress).send();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_credit_debit);

        // Replaced by the shorter credit_debit_report title below when this is a self report.
        getSupportActionBar().setTitle(R.string.member_credit_debit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        reportList = findViewById(R.id.lvReport);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        // Must run before fetchReport, which reads isSelfReport to pick the endpoint.
        if (intent.hasExtra("isSelfReport")) {
            isSelfReport = intent.getBooleanExtra("isSelfReport", false);
            if (isSelfReport) {
                getSupportActionBar().setTitle(R.string.credit_debit_report);
            }
        }

        // Both fields start at today, so the first request covers only the current day.
        fromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        androidx.recyclerview.widget.PressEffect.apply(fromDate, toDate, searchButton);

        // The list stays hidden behind the shimmer until onResponse makes it visible again.
        reportList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        fetchReport(false);
    }

    public void onSearchClick(View v) {
        fetchReport(true);
    }

    /**
     * Opens a picker on the date already in the field, or on today when the field is empty; the
     * chosen day is written back as dd/MM/yyyy and nothing is fetched until the search button is
     * pressed.
     */
    public void onFromDateClick(View v) {
        final Calendar c = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(fromDate, "")) {
            Date d;
            try {
                String txt_exp_date = fromDate.getText().toString().trim();
                d = new SimpleDateFormat("dd/MM/yyyy").parse(txt_exp_date);
            } catch (ParseException e) {
                d = ViewUtils2.dateOrNow(e);
            }
            // On a parse failure, ViewUtils2.dateOrNow supplies the date to start from.
            c.setTime(d);
        }
        int cur_year = c.get(Calendar.YEAR);
        int cur_month = c.get(Calendar.MONTH);
        int cur_day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar selectedDate = Calendar.getInstance();
                // DatePicker and Calendar both count months from 0, so the month passes through
                // unchanged; the time fields keep the current time, but the format drops them.
                selectedDate.set(year, month, dayOfMonth);
                final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                fromDate.setText(sdf.format(selectedDate.getTime()));
            }
        }, cur_year, cur_month, cur_day);
        ViewUtils2.showDatePickerWithMaxToday(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Same flow as onFromDateClick, but reads and writes toDate.
     */
    public void onToDateClick(View v) {
        final Calendar c = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(toDate, "")) {
            Date d;
            try {
                String txt_exp_date = toDate.getText().toString().trim();
                d = new SimpleDateFormat("dd/MM/yyyy").parse(txt_exp_date);
            } catch (ParseException e) {
                d = ViewUtils2.dateOrNow(e);
            }
            c.setTime(d);
        }
        int cur_year = c.get(Calendar.YEAR);
        int cur_month = c.get(Calendar.MONTH);
        int cur_day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(year, month, dayOfMonth);
                final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                toDate.setText(sdf.format(selectedDate.getTime()));
            }
        }, cur_year, cur_month, cur_day);
        ViewUtils2.showDatePickerWithMaxToday(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button before the default handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
