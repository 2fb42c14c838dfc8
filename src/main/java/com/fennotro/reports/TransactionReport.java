/*
 * Shows wallet transactions for AppUtils.loginUsername as a list, either for one recharge named in
 * the launching intent or for a number and a date range typed on screen. onCreate fills both date
 * fields with today and makes the first request through loadReport. loadReport encrypts the
 * parameters and passes them to ApiRequest together with this activity, which implements
 * ResponseListener. onResponse turns each JSON row into a string map and installs a new
 * MultiViewAdapter. The date pickers get a TransactionReportDateListener, and onSearchClick runs
 * loadReport again with the current fields.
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
import com.fennotro.MultiViewAdapter;
import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionReport extends AppCompatActivity implements ResponseListener {

    /**
     * The date fields hold dd/MM/yyyy text. loadReport reformats that text for the request, and
     * the date click handlers parse it to set the picker's starting day.
     */
    public EditText fromDate, toDate, numberInput;
    public ListView reportList;
    public RelativeLayout emptyView;
    /**
     * Shown in place of reportList while the first request is pending.
     */
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_report);

        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        Button searchButton = findViewById(R.id.btnSearch);
        reportList = findViewById(R.id.lvReport);
        numberInput = findViewById(R.id.txtNumber);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.transaction_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // Both fields start at today, so the first range request without a recharge_id covers only
        // the current day. SimpleDateFormat built without a locale uses the device's default
        // locale.
        fromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        // The shimmer stands in for the list until a reply arrives, and onResponse swaps them back.
        reportList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // With a recharge_id extra, the report is limited to that recharge and the number and date
        // fields are not sent. Without it, the fields as just filled are used. showProgress is
        // false on both paths while the shimmer is visible.
        Intent intent = getIntent();
        if (intent.hasExtra("recharge_id")) {
            String recharge_id = intent.getStringExtra("recharge_id");
            loadReport(recharge_id, false);
        } else {
            loadReport(null, false);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation is handled the same way as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Any reply ends the shimmer. Error replies change nothing else: the list and the adapter
        // keep their previous state.
        reportList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!isError) {
            // Rows are collected here even if parsing stops partway. A JSONException inside the
            // loop jumps to the catch, and the rows added before it are still shown.
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            try {
                JSONObject responseObject = new JSONObject(response);
                // A status other than "1" shows the server message and leaves the list empty, so
                // the adapter below has no rows.
                if (responseObject.getString("status").equals("1")) {
                    JSONArray jsonArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every key except roffer is read with getString, which throws when the
                        // key is missing. On Android, a JSON null is returned as the text "null".
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String wallet_id = jsonObject.getString("wallet_id");
                        String credit_amount = jsonObject.getString("credit_amount");
                        String debit_amount = jsonObject.getString("debit_amount");
                        String wallet_balance = jsonObject.getString("wallet_balance");
                        String transaction_type = jsonObject.getString("transaction_type");
                        String fund_request_id = jsonObject.getString("fund_request_id");
                        String fund_transfer_id = jsonObject.getString("fund_transfer_id");
                        String recharge_id = jsonObject.getString("recharge_id");
                        String commission = jsonObject.getString("commission");
                        String surcharge = jsonObject.getString("surcharge");
                        String operator_id = jsonObject.getString("operator_id");
                        String number = jsonObject.getString("number");
                        String recharge_amount = jsonObject.getString("recharge_amount");
                        String recharge_date = jsonObject.getString("recharge_date");
                        String operator_name = jsonObject.getString("operator_name");
                        String recharge_status = jsonObject.getString("recharge_status");
                        String api_message = jsonObject.getString("api_message");
                        String operator_reference = jsonObject.getString("operator_reference");
                        String request_date = jsonObject.getString("request_date");
                        String request_amount = jsonObject.getString("request_amount");
                        String utr_number = jsonObject.getString("utr_number");
                        String request_status = jsonObject.getString("request_status");
                        String transfer_date = jsonObject.getString("transfer_date");
                        String transfer_amount = jsonObject.getString("transfer_amount");
                        String transfer_status = jsonObject.getString("transfer_status");
                        String downline_id = jsonObject.getString("downline_id");
                        String member_name = jsonObject.getString("member_name");
                        String image = jsonObject.getString("icon");
                        String created_at = jsonObject.getString("created_at");
                        String rOffer;
                        // roffer is optional and becomes an empty string when the key is absent.
                        if (jsonObject.has("roffer"))
                            rOffer = jsonObject.getString("roffer");
                        else
                            rOffer = "";
                        HashMap<String, String> map = new HashMap<>();
                        map.put("wallet_id", wallet_id);
                        map.put("credit_amount", credit_amount);
                        map.put("debit_amount", debit_amount);
                        map.put("wallet_balance", wallet_balance);
                        map.put("transaction_type", transaction_type);
                        map.put("fund_request_id", fund_request_id);
                        map.put("fund_transfer_id", fund_transfer_id);
                        map.put("recharge_id", recharge_id);
                        map.put("commission", commission);
                        map.put("surcharge", surcharge);
                        map.put("operator_id", operator_id);
                        // A JSON null number arrives as the text "null" and is stored as an empty
                        // string instead.
                        if (number.equals("null"))
                            number = "";
                        map.put("number", number);
                        map.put("recharge_amount", recharge_amount);
                        map.put("recharge_date", recharge_date);
                        map.put("operator_name", operator_name);
                        map.put("recharge_status", recharge_status);
                        map.put("api_message", api_message);
                        map.put("operator_reference", operator_reference);
                        map.put("request_date", request_date);
                        map.put("request_amount", request_amount);
                        map.put("utr_number", utr_number);
                        map.put("request_status", request_status);
                        map.put("transfer_date", transfer_date);
                        map.put("transfer_amount", transfer_amount);
                        map.put("transfer_status", transfer_status);
                        map.put("downline_id", downline_id);
                        map.put("member_name", member_name);
                        // The response key icon is stored under operator_image. Every other field
                        // keeps its response key.
                        map.put("operator_image", image);
                        map.put("created_at", created_at);
                        map.put("roffer", rOffer);
                        list.add(map);
                    }
                } else
                    AppUtils.showToast(TransactionReport.this, responseObject.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter replaces the old one on each non-error reply, so rows from an earlier
            // search are not kept.
            MultiViewAdapter adapter = new MultiViewAdapter(R.layout.transaction_report_view, 6, TransactionReport.this, list);
            adapter.context = TransactionReport.this;
            adapter.layoutResource = R.layout.transaction_report_view;
            adapter.items = list;
            reportList.setAdapter(adapter);
            // The ListView hides itself and shows emptyView whenever the adapter has no rows.
            reportList.setEmptyView(emptyView);
        }
    }

    /**
     * Builds and sends the report request. id, recharge_id and the dates go through
     * AppUtils.encryptString. number is added by ViewUtils2.putTrimmedText. showProgress is
     * passed on to the request task.
     */
    public final void loadReport(String recharge_id, Boolean showProgress) {
        // The request always carries the encrypted login username as id.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", AppUtils.encryptString(AppUtils.loginUsername));

        // recharge_id takes priority: when it is set, number, from_date and to_date are left out
        // of the request.
        if (recharge_id != null) {
            map.put("recharge_id", AppUtils.encryptString(recharge_id));
        } else {
            ViewUtils2.putTrimmedText(numberInput, map, "number");
            String compareValue = "";
            String startDate = "";
            // Each date is reordered from dd/MM/yyyy to yyyy-MM-dd, so day 07 of month 04 in year
            // Y becomes Y-04-07. An empty or unparsable field leaves the value as an empty string,
            // which is still encrypted and sent. Parsing is lenient, so an out-of-range day such
            // as 32 rolls into the next month instead of failing.
            if (!ViewUtils2.editTextEquals(fromDate, compareValue)) {
                try {
                    Date fromDt = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                    startDate = new SimpleDateFormat("yyyy-MM-dd").format(fromDt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            String endDate = "";
            if (!ViewUtils2.editTextEquals(toDate, compareValue)) {
                try {
                    Date toDt = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
                    endDate = new SimpleDateFormat("yyyy-MM-dd").format(toDt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            map.put("from_date", AppUtils.encryptString(startDate));
            map.put("to_date", AppUtils.encryptString(endDate));
        }

        ApiRequest apiRequestTask = new ApiRequest(TransactionReport.this, TransactionReport.this, ApiEndpoints.TRANSACTION_REPORT, map, TransactionReport.this, showProgress);
        apiRequestTask.send();
    }

    /**
     * Opens the picker on the date already in the from field, or on today when it is empty. Text
     * that does not parse falls back to whatever ViewUtils2.dateOrNow returns.
     */
    public void onFromDateClick(View view) {
        // Calendar.getInstance starts at the current moment. It is moved only when the field has
        // text.
        Calendar cal = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(fromDate, "")) {
            Date fromDt;
            try {
                fromDt = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                fromDt = ViewUtils2.dateOrNow(e);
            }
            cal.setTime(fromDt);
        }
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog takes, so it is passed
        // without adjustment.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The listener gets index 1 here and index 0 in onToDateClick.
        DatePickerDialog datePickerDialog = new DatePickerDialog(TransactionReport.this, new TransactionReportDateListener(TransactionReport.this, 1), year, month, day);
        ViewUtils2.showDatePickerWithMaxToday(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Works like onFromDateClick but sets the picker from the to field and gives the listener
     * index 0.
     */
    public void onToDateClick(View view) {
        Calendar cal = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(toDate, "")) {
            Date toDt;
            try {
                toDt = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
            } catch (ParseException e) {
                toDt = ViewUtils2.dateOrNow(e);
            }
            cal.setTime(toDt);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(TransactionReport.this, new TransactionReportDateListener(TransactionReport.this, 0), year, month, day);
        ViewUtils2.showDatePickerWithMaxToday(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Runs a range search from the current fields with showProgress true. Unlike onCreate, it does
     * not bring the shimmer back.
     */
    public void onSearchClick(View view) {
        loadReport(null, true);
    }
}
