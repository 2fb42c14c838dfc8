/*
 * Shows one member's transaction history for a date range. onCreate reads the Member passed as the
 * "Details" extra, fills both date fields with today and calls loadHistory. loadHistory converts
 * the dd/MM/yyyy fields to yyyy-MM-dd, passes them and the customer id through
 * AppUtils.encryptString and sends the request. onResponse turns each row into a Transaction with
 * a reformatted date and a trimmed amount and shows them through MultiTypeListAdapter. The date
 * fields are changed with pickers opened by onFromDateClick and onToDateClick, and onSearchClick
 * reloads the list with the chosen range.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.fennotro.data.Member;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.Transaction;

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

public class MemberTransactionHistoryDetails extends AppCompatActivity implements ResponseListener {

    public EditText fromDateInput, toDateInput;
    /**
     * Stays "" unless the intent carries "Details", and loadHistory sends whatever value it holds.
     */
    public String customerId = "";
    public ListView reportList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Any reply hides the shimmer and shows the list; on error the previous adapter, if any, stays
     * in place.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        reportList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!isError) {
            ArrayList<Transaction> transactions = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray transaction = jsonObject.getJSONArray("data");
                    for (int i = 0; i < transaction.length(); i++) {
                        // A missing key or a non-object entry throws JSONException, which ends the
                        // loop. Transactions parsed before it are still shown, and no toast is
                        // raised in this case.
                        JSONObject row = transaction.getJSONObject(i);
                        String operatorId = row.getString("operator_id");
                        String operatorName = row.getString("operator_name");
                        String number = row.getString("number");
                        // A number whose text is "null" is shown as an empty string.
                        String number1 = number.equals("null") ? "" : number;
                        String status = row.getString("status");
                        String rechargeAmount = row.getString("recharge_amount");
                        BigDecimal amount;
                        try {
                            amount = new BigDecimal(rechargeAmount);
                        } catch (Exception e) {
                            amount = BigDecimal.ZERO;
                        }
                        String txnId = row.getString("txn_id");
                        String rechargeDate = row.getString("recharge_date");
                        // If recharge_date does not match yyyy-MM-dd HH:mm:ss, the time of parsing
                        // is shown instead of the transaction time.
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rechargeDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Output uses a 12-hour clock with an AM/PM marker, so an hour of 14 in
                        // the input is shown as 02 with PM.
                        String formattedDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                        String operatorRef = row.getString("operator_reference");
                        String circleId = row.getString("circle_id");
                        String circleName = row.getString("circle_name");
                        String service = row.getString("service");
                        String apiMessage = row.getString("api_message");
                        String icon = row.getString("icon");
                        // The four optional fields default to "" when absent.
                        String optional1 = row.has("optional1") ? row.getString("optional1") : "";
                        String optional2 = row.has("optional2") ? row.getString("optional2") : "";
                        String optional3 = row.has("optional3") ? row.getString("optional3") : "";
                        String optional4 = row.has("optional4") ? row.getString("optional4") : "";

                        // Trailing zeros are dropped and toPlainString avoids exponents, so
                        // "150.00" becomes "150" rather than "1.5E+2", and "12.50" becomes "12.5".
                        // Zero is rebuilt with scale 0, so "0.00" prints as "0".
                        if (amount.signum() == 0) {
                            amount = new BigDecimal(BigInteger.ZERO, 0);
                        } else {
                            amount = amount.stripTrailingZeros();
                        }

                        transactions.add(new Transaction(operatorId, operatorName, number1, status, amount.toPlainString(), txnId, formattedDate, operatorRef, circleId, circleName, service, apiMessage, icon, optional1, optional2, optional3, optional4));
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A fresh adapter replaces the old one on every successful reply, so a new search
            // shows only the new range, and an empty result shows emptyView.
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, transactions, true);
            reportList.setAdapter(adapter);
            reportList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history_details);

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        Button btnSearch = findViewById(R.id.btnSearch);
        reportList = findViewById(R.id.lvReport);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.member_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // Both fields default to today in dd/MM/yyyy, the format that loadHistory and the date
        // click handlers parse.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        Intent intent = getIntent();
        // Without this extra, customerId stays empty, the shimmer is not shown and nothing is
        // requested until search is tapped.
        if (intent.hasExtra("Details")) {
            Member member = (Member) intent.getSerializableExtra("Details");
            getSupportActionBar().setTitle(member.getFirstName() + " " + member.getLastName() + " (" + member.getDisplayID() + ")");
            customerId = member.getID();
            reportList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            // The first load passes false while the shimmer covers the list; onSearchClick passes
            // true.
            loadHistory(false);
        }
    }

    public final void loadHistory(Boolean showProcessDialog) {
        HashMap<String, String> user = new HashMap<>();
        // Every parameter, the customer id included, goes through AppUtils.encryptString before it
        // is sent.
        user.put("id", AppUtils.encryptString(customerId));
        Date fDate, tDate;
        String fromDate = "";
        // A blank or unparsable field leaves fromDate as "", and that value is still sent as
        // from_date. A valid entry is rewritten from day/month/year to year-month-day, so day 05
        // of month 03 ends in -03-05. SimpleDateFormat parses leniently, so day 31 in month 02
        // rolls into month 03 instead of failing.
        if (!ViewUtils2.editTextEquals(fromDateInput, "")) {
            try {
                fDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(fDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String toDate = "";
        // Applies the same conversion and fallback to the end of the range.
        if (!ViewUtils2.editTextEquals(toDateInput, "")) {
            try {
                tDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(tDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        user.put("from_date", AppUtils.encryptString(fromDate));
        user.put("to_date", AppUtils.encryptString(toDate));
        ApiRequest task = new ApiRequest(MemberTransactionHistoryDetails.this, this, ApiEndpoints.MEMBER_TRANSACTION_HISTORY, user, this, showProcessDialog);
        task.send();
    }

    /**
     * Opens a date picker at the date already in the from field, or at today when that field is
     * empty. If parsing fails, the date comes from ViewUtils2.dateOrNow. The listener gets 0 here
     * and 1 from onToDateClick, which is the only difference between the two handlers.
     */
    public void onFromDateClick(View view) {
        Calendar cal = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewUtils2.dateOrNow(e);
            }
            cal.setTime(date);
        }
        // Calendar.MONTH is zero-based, the same numbering DatePickerDialog expects, so the value
        // is passed on unchanged.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new MemberTransactionHistoryDetailsDateListener(this, 0), year, month, day);
        ViewUtils2.showDatePickerWithMaxToday(dialog.getDatePicker(), dialog);
    }

    /**
     * Does the same as onFromDateClick for the to field, and passes 1 to the listener.
     */
    public void onToDateClick(View view) {
        Calendar cal = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewUtils2.dateOrNow(e);
            }
            cal.setTime(date);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new MemberTransactionHistoryDetailsDateListener(this, 1), year, month, day);
        ViewUtils2.showDatePickerWithMaxToday(dialog.getDatePicker(), dialog);
    }

    /**
     * Reloads with the current field values without showing the shimmer again; onResponse then
     * replaces the list contents.
     */
    public void onSearchClick(View view) {
        loadHistory(true);
    }

    /**
     * Up runs the back action first, then returns the superclass result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
