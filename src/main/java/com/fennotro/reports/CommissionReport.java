/*
 * Shows a commission report for a date range. onCreate fills both date fields with today's date in
 * dd/MM/yyyy and loads at once, and the search button loads again with whatever the fields hold.
 * loadReport converts each field to yyyy-MM-dd, passes both through AppUtils.encryptString and
 * sends them with ApiRequest, naming this activity as the listener so the reply comes back to
 * onResponse. onResponse clears the container and inflates one row per entry of the reply's data
 * array, showing amounts to two decimals. The two picker methods open a DatePickerDialog seeded
 * from the matching field and give its listener 0 or 1 so the from and to choices can be told
 * apart.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommissionReport extends AppCompatActivity implements ResponseListener {

    /**
     * Both fields hold dates as dd/MM/yyyy text, and loadReport and the picker methods parse them
     * in that pattern, so text in any other form counts as unparseable.
     */
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    /**
     * Holds one inflated row per report entry; onResponse empties it before each non-error reply
     * so rows from earlier searches do not pile up.
     */
    public LinearLayout reportContainer;

    /**
     * A blank field, or one whose text does not parse as dd/MM/yyyy, is sent as an empty string
     * instead of stopping the request, and the failed parse only prints a stack trace. A parsed
     * value is rewritten from day-first with slashes to year-first with dashes before encryption.
     */
    public void loadReport() {
        HashMap<String, String> param = new HashMap<>();

        String fromDate = "", toDate = "";

        if (!ViewUtils2.editTextEquals(fromDateInput, "")) {
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls
                // over into a later date instead of throwing ParseException.
                SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = currentDateFormat.parse(fromDateInput.getText().toString().trim());
                SimpleDateFormat desiredDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                fromDate = desiredDateFormat.format(date);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        if (!ViewUtils2.editTextEquals(toDateInput, "")) {
            try {
                SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = currentDateFormat.parse(toDateInput.getText().toString().trim());
                SimpleDateFormat desiredDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                toDate = desiredDateFormat.format(date);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        param.put("from_date", AppUtils.encryptString(fromDate));
        param.put("to_date", AppUtils.encryptString(toDate));
        // The activity is passed both as context and as the ResponseListener, so the reply is
        // delivered to onResponse; send starts the request.
        ApiRequest task = new ApiRequest(CommissionReport.this, CommissionReport.this, ApiEndpoints.COMMISSION_REPORT, param, this, true);
        task.send();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_report);

        getSupportActionBar().setTitle(R.string.commission_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        reportContainer = findViewById(com.payu.ui.R.id.linear);

        // Both fields start at today, so the first load below asks for a single day's report.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        loadReport();

        androidx.recyclerview.widget.PressEffect.apply(fromDateInput, toDateInput, searchButton);
    }

    /**
     * Opens a picker positioned on the date already in the from field, or on today when the field
     * is blank. The month read from Calendar is zero-based, which is the form DatePickerDialog
     * takes.
     */
    public void onFromDateClick(View view) {
        final Calendar newCalendar = Calendar.getInstance();
        if(!ViewUtils2.editTextEquals(fromDateInput, "")) {
            Date date;
            try {
                SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                date = currentDateFormat.parse(fromDateInput.getText().toString().trim());
            } catch (ParseException ex) {
                // When the text does not parse, ViewUtils2.dateOrNow supplies the date that seeds
                // the calendar.
                date = ViewUtils2.dateOrNow(ex);
            }
            newCalendar.setTime(date);
        }

        int year = newCalendar.get(Calendar.YEAR);
        int month = newCalendar.get(Calendar.MONTH);
        int day = newCalendar.get(Calendar.DAY_OF_MONTH);

        // The 0 given to the listener marks this dialog as the from-date picker; onToDateClick
        // passes 1.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new CommissionReportDateListener(this, 0), year, month , day);
        ViewUtils2.showDatePickerWithMaxToday(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Mirrors onFromDateClick for the to field, differing only in the field read and the 1 given
     * to the listener.
     */
    public void onToDateClick(View view) {
        final Calendar newCalendar = Calendar.getInstance();
        if(!ViewUtils2.editTextEquals(toDateInput, "")) {
            Date date;
            try {
                SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                date = currentDateFormat.parse(toDateInput.getText().toString().trim());
            } catch (ParseException ex) {
                date = ViewUtils2.dateOrNow(ex);
            }
            newCalendar.setTime(date);
        }

        int year = newCalendar.get(Calendar.YEAR);
        int month = newCalendar.get(Calendar.MONTH);
        int day = newCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new CommissionReportDateListener(this, 1), year, month , day);
        ViewUtils2.showDatePickerWithMaxToday(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onSearchClick(View view) {
        loadReport();
    }

    /**
     * Does nothing when isError is true, so rows from the previous load stay on screen. Otherwise
     * the container is cleared before parsing, so a reply that is not valid JSON leaves it empty
     * with only a stack trace printed.
     */
    @Override
    public void onResponse(String response, boolean isError) {
        if(!isError) {
            try {
                reportContainer.removeAllViews();
                JSONObject jsonObject = new JSONObject(response);
                // Only status "1" counts as success; any other status shows the reply's message
                // field as a toast.
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which ends the
                        // whole loop: rows added for earlier entries stay and later entries are
                        // skipped.
                        String totalRecharges = jsonObject1.getString("recharge_count");
                        String totalCommission = jsonObject1.getString("commission");
                        String creditAmount = jsonObject1.getString("total_credit");
                        String debitAmount = jsonObject1.getString("total_debit");
                        String userID = jsonObject1.getString("name");

                        BigDecimal commissionAmt, creditAmt, debitAmt;

                        // A blank or non-numeric amount falls back to zero instead of dropping the
                        // row, so it shows as 0.00.
                        try {
                            commissionAmt = new BigDecimal(totalCommission);
                        } catch (Exception e) {
                            commissionAmt = new BigDecimal(0);
                        }

                        try {
                            creditAmt = new BigDecimal(creditAmount);
                        } catch (Exception e) {
                            creditAmt = new BigDecimal(0);
                        }

                        try {
                            debitAmt = new BigDecimal(debitAmount);
                        } catch (Exception e) {
                            debitAmt = new BigDecimal(0);
                        }

                        View commissionReportLayout = LayoutInflater.from(this).inflate(R.layout.commission_report_view, null);

                        final TextView txtUserID = (TextView) commissionReportLayout.findViewById(R.id.tvUserID);
                        final TextView txtRecharges = (TextView) commissionReportLayout.findViewById(R.id.tvTotalRecharges);
                        final TextView txtCreditAmount = (TextView) commissionReportLayout.findViewById(R.id.tvCreditAmount);
                        final TextView txtCommissionAmount = (TextView) commissionReportLayout.findViewById(R.id.tvTotalCommission);
                        final TextView txtDebitAmount = (TextView) commissionReportLayout.findViewById(R.id.tvDebitAmount);

                        txtUserID.setText(userID);
                        txtRecharges.setText(totalRecharges);
                        // setScale(2, HALF_UP) rounds to two places, for example 12.345 becomes
                        // 12.35 and 7 becomes 7.00; the recharge count and name are shown as
                        // received.
                        txtCommissionAmount.setText(getResources().getString(R.string.rupee) + " " + commissionAmt.setScale(2, RoundingMode.HALF_UP));
                        txtCreditAmount.setText(getResources().getString(R.string.rupee) + " " + creditAmt.setScale(2, RoundingMode.HALF_UP));
                        txtDebitAmount.setText(getResources().getString(R.string.rupee) + " " + debitAmt.setScale(2, RoundingMode.HALF_UP));

                        reportContainer.addView(commissionReportLayout);
                    }
                    // The count can be zero here only when the data array was empty, since each
                    // loop pass that completes adds one row.
                    if (reportContainer.getChildCount() <= 0)
                        AppUtils.showToast(this, getResources().getString(R.string.record_not_found));
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The up arrow enabled in onCreate behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
