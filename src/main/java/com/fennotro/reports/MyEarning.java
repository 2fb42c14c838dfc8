/*
 * Shows the logged-in user's earnings as a list with commission and amount totals, fetched from
 * the earnings endpoint. onCreate sends a request that carries only the encrypted user id.
 * onSearchClick sends the same request with a mobile number and a date range taken from the
 * inputs. Every reply lands in onResponse, which parses the rows, sums them and builds a fresh
 * list adapter. The two date click handlers open pickers seeded from the current field text, and a
 * MyEarningDateListener receives each choice.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.EarningListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.ViewUtils2;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEarning extends AppCompatActivity implements ResponseListener {

    public EditText fromDateInput, toDateInput, numberInput;
    public Button searchButton;
    public TextView totalCommissionView, totalAmountView;
    public ListView earningList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning);

        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        earningList = findViewById(R.id.lvEarning);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        numberInput = findViewById(R.id.txtNumber);
        searchButton = findViewById(R.id.btnSearch);
        totalCommissionView = findViewById(R.id.tvTotalCommission);
        totalAmountView = findViewById(R.id.tvTotalAmount);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The first load filters by user only; the number and the date range are added only by
        // onSearchClick.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encryptString(AppUtils.loginUsername));
        // The list stays hidden behind the shimmer until onResponse gets a reply.
        earningList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // Passing this as the listener routes the reply to onResponse, which hides the shimmer
        // again.
        new ApiRequest(this, this,
                ApiEndpoints.MY_EARNING_URL, params, this, false).send();

        androidx.recyclerview.widget.PressEffect.apply(fromDateInput, toDateInput, searchButton);

    }

    public void onFromDateClick(View v) {
        Calendar calendar = Calendar.getInstance();

        // A date already in the field, in dd/MM/yyyy form, seeds the picker, and an empty field
        // leaves it at today. If parsing fails, the date is whatever ViewUtils2.dateOrNow returns
        // for the exception.
        if (!ViewUtils2.editTextEquals(fromDateInput, "")) {
            Date parsedDate;
            try {
                parsedDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                parsedDate = ViewUtils2.dateOrNow(e);
            }
            calendar.setTime(parsedDate);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // This differs from onToDateClick only in the field it reads and in the 0 given to
        // MyEarningDateListener, where that method gives 1.
        DatePickerDialog dialog = new DatePickerDialog(this, new MyEarningDateListener(this, 0), year, month, day);
        ViewUtils2.showDatePickerWithMaxToday(dialog.getDatePicker(), dialog);
    }

    public void onToDateClick(View v) {
        Calendar calendar = Calendar.getInstance();

        if (!ViewUtils2.editTextEquals(toDateInput, "")) {
            Date parsedDate;
            try {
                parsedDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                parsedDate = ViewUtils2.dateOrNow(e);
            }
            calendar.setTime(parsedDate);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new MyEarningDateListener(this, 1), year, month, day);
        ViewUtils2.showDatePickerWithMaxToday(dialog.getDatePicker(), dialog);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onSearchClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encryptString(AppUtils.loginUsername));
        // An empty number field still sends the key, as an encrypted empty string, so every search
        // carries the same four keys: id, number, from_date and to_date.
        params.put("number", (ViewUtils2.editTextEquals(numberInput, "")) ? AppUtils.encryptString("") :
                AppUtils.encryptString(numberInput.getText().toString().trim()));

        String fromDate = "";
        // The field text is rewritten from day-first with slashes to year-first with dashes. An
        // empty or unparsable field leaves fromDate empty, so an encrypted empty string is sent.
        if (!ViewUtils2.editTextEquals(fromDateInput, ""))
            try {
                Date parsedDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        String toDate = "";
        if (!ViewUtils2.editTextEquals(toDateInput, "")) {
            try {
                Date parsedDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        params.put("from_date", AppUtils.encryptString(fromDate));
        params.put("to_date", AppUtils.encryptString(toDate));
        // Unlike onCreate, no shimmer is shown before this request; the reply still goes to
        // onResponse.
        new ApiRequest(this, this, ApiEndpoints.MY_EARNING_URL, params, this, true).send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Any reply ends the shimmer, and on error nothing else changes.
        earningList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (isError) return;
        BigDecimal totalCommission = BigDecimal.ZERO;
        BigDecimal totalAmount = BigDecimal.ZERO;
        // This local list shadows the ListView field of the same name, which is why the adapter
        // lines at the end use this.earningList.
        ArrayList<EarningItem> earningList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any status other than "1" shows the server's message as a toast. The totals then
            // stay at zero and the adapter is empty, so the list shows emptyView.
            if (jsonObject.getString("status").equals("1")) {
                JSONArray data = jsonObject.getJSONArray("data");
                // org.json's getString throws for a missing key, including the keys read and
                // discarded below. One incomplete row therefore ends the loop, and the rows parsed
                // before it stay in the list and in the totals.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject2 = data.getJSONObject(i);
                    String number = jsonObject2.getString("number");
                    String rechargeAmount = jsonObject2.getString("recharge_amount");
                    String operatorId = jsonObject2.getString("operator_id");
                    String operatorName = jsonObject2.getString("operator_name");
                    String serviceType = jsonObject2.getString("service");
                    String commissionAmount = jsonObject2.getString("credit_amount");
                    jsonObject2.getString("debit_amount");
                    jsonObject2.getString("wallet_balance");
                    jsonObject2.getString("transaction_type");
                    String txnId = jsonObject2.getString("txn_id");
                    jsonObject2.getString("remark");
                    String transactionDate = jsonObject2.getString("recharge_date");
                    String customerName = jsonObject2.getString("name");
                    String imageURL = jsonObject2.getString("icon");

                    // A value that is not a number counts as zero, both in its row and in the
                    // totals.
                    BigDecimal amount, commission;
                    try {
                        amount = new BigDecimal(rechargeAmount);
                    } catch (Exception e) {
                        amount = BigDecimal.ZERO;
                    }
                    try {
                        commission = new BigDecimal(commissionAmount);
                    } catch (Exception e) {
                        commission = BigDecimal.ZERO;
                    }

                    // A recharge_date that does not match yyyy-MM-dd HH:mm:ss falls back to the
                    // current time. The display form is day-first with a 12-hour clock and an
                    // AM/PM marker.
                    Date parsedDate = new Date();
                    try {
                        parsedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transactionDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(parsedDate);
                    // org.json's getString turns a JSON null into the text "null", which is shown
                    // here as a blank number.
                    if (number.equals("null")) number = "";
                    // The amount drops trailing zeros: "100.50" shows as "100.5", and "100" stays
                    // "100" through toPlainString. Zero is handled apart so it always shows as
                    // "0". The commission is rounded half-up to two places, so "2.345" shows as
                    // "2.35".
                    EarningItem earningItem = new EarningItem(number,
                            (((amount.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros()).toPlainString()),
                            operatorId, txnId, (commission.setScale(2, RoundingMode.HALF_UP).toPlainString()),
                            operatorName, serviceType, date, customerName, imageURL);
                    earningList.add(earningItem);
                    // The totals add the unrounded values. Two rows with a commission of 0.004
                    // each show "0.00", yet their total of 0.008 shows "0.01".
                    totalCommission = totalCommission.add(commission);
                    totalAmount = totalAmount.add(amount);
                }
            } else {
                AppUtils.showToast(this, jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The totals use the same formatting as each row: the commission to two places, the amount
        // without trailing zeros.
        String totalCommissionText = getResources().getString(R.string.commission) + ": \u20B9 " + totalCommission.setScale(2, RoundingMode.HALF_UP).toPlainString();
        totalCommissionView.setText(totalCommissionText);

        String totalAmountText = getResources().getString(R.string.amount) + ": \u20B9 " +
                (((totalAmount.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : totalAmount.stripTrailingZeros()).toPlainString());
        totalAmountView.setText(totalAmountText);

        // A new adapter and click listener are set on every reply, so a search replaces the
        // earlier rows rather than adding to them.
        EarningListAdapter earningAdapter = new EarningListAdapter(this, earningList);
        this.earningList.setAdapter(earningAdapter);
        this.earningList.setEmptyView(emptyView);
        this.earningList.setOnItemClickListener(new ReportItemClickListener(this, 2));

    }
}
