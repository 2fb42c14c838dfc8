/*
 * Shows one member's recharge and commission entries between two dates, along with totals for
 * both. onCreate reads a Member from the Details extra, puts the member's name in the title,
 * stores the member's ID and makes the first request; without that extra nothing is fetched until
 * a search. fetchReport sends the member ID and the two dates, each passed through
 * AppUtils.encryptString, with this activity as the ResponseListener. onResponse turns each JSON
 * row into an EarningItem for MultiViewAdapter while summing the recharge amounts and commissions
 * into the two total views.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.MultiViewAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Member;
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

public class MemberProfitReport extends AppCompatActivity implements ResponseListener {

    public EditText fromDate, toDate;
    public ListView reportList;
    public TextView rechargeAmountView, commissionView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Filled from the Member in onCreate; it stays empty when the activity starts without the
     * Details extra, and fetchReport still sends it.
     */
    public String memberId = "";

    /**
     * When status is "1", builds one EarningItem per element of data and adds to both totals;
     * otherwise it toasts the reply's message. The totals, adapter and click listener are set
     * whatever the outcome, so a failed or empty reply shows "₹ 0.00", "₹ 0" and the empty view.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        // Any reply ends the shimmer. Only replies without an error are read.
        reportList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (isError) return;

        ArrayList<EarningItem> list = new ArrayList<>();
        BigDecimal commissionTotal = BigDecimal.ZERO;
        BigDecimal rechargeTotal = BigDecimal.ZERO;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Status is compared as a string, so only the exact text "1" counts as success.
            if (jsonObject.getString("status").equals("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);

                    // Every key read with getString must be present, including those not passed on
                    // below, or a JSONException ends the loop.
                    String displayId = data.getString("number");
                    String rechargeAmount = data.getString("recharge_amount");
                    String operatorId = data.getString("operator_id");
                    String operatorName = data.getString("operator_name");
                    String service = data.getString("service");
                    String creditAmount = data.getString("credit_amount");
                    String debitAmount = data.getString("debit_amount");
                    String walletBalance = data.getString("wallet_balance");
                    String transactionType = data.getString("transaction_type");
                    String transactionId = data.getString("txn_id");
                    String remark = data.getString("remark");
                    String date = data.getString("recharge_date");
                    String customerName = data.getString("name");
                    String icon = data.getString("icon");

                    // org.json's getString returns the text "null" for a JSON null, which is
                    // blanked here so no literal "null" is displayed.
                    if (displayId.equals("null")) {
                        displayId = "";
                    }
                    BigDecimal amount;
                    try {
                        // An unreadable recharge amount counts as zero, both for the row and for
                        // the total.
                        amount = new BigDecimal(rechargeAmount);
                    } catch (Exception e) {
                        amount = BigDecimal.ZERO;
                    }
                    BigDecimal commission;
                    try {
                        // credit_amount is what this report shows and sums as the commission;
                        // debit_amount is read but not used.
                        commission = new BigDecimal(creditAmount);
                    } catch (Exception e) {
                        commission = BigDecimal.ZERO;
                    }
                    // Starts at the current time, so a row whose date fails to parse shows the
                    // moment of parsing instead of being blank.
                    Date d = new Date();
                    try {
                        d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Converts the server's 24-hour time to a 12-hour one with an AM/PM marker,
                    // for example 14:30:00 becomes 02:30:00 PM.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    String rechargeDate = sdf.format(d);

                    // The amount loses trailing zeros ("150.00" becomes "150") while the
                    // commission is fixed at two places with HALF_UP ("12.345" becomes "12.35",
                    // "5" becomes "5.00").
                    EarningItem item = new EarningItem(displayId,
                            (amount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0)
                                    : amount.stripTrailingZeros()).toPlainString(),
                            operatorId, transactionId,
                            commission.setScale(2,
                                    RoundingMode.HALF_UP).toPlainString(), operatorName, service,
                            rechargeDate, customerName, icon);
                    list.add(item);

                    // Totals add the unrounded values and round once at display, so two
                    // commissions of 0.005 show as 0.01 each but total 0.01.
                    commissionTotal = commissionTotal.add(commission);
                    rechargeTotal = rechargeTotal.add(amount);
                }
            } else {
                AppUtils.showToast(this, jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same formatting as the rows: the commission total has two places, and the recharge total
        // is a plain number with trailing zeros stripped and zero shown as "0".
        commissionView.setText("₹ " + commissionTotal.setScale(2, RoundingMode.HALF_UP).toPlainString());
        rechargeAmountView.setText("₹ " + (rechargeTotal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0)
                : rechargeTotal.stripTrailingZeros()).toPlainString());

        // A new adapter and a new click listener are set on every reply, replacing the previous
        // search's results.
        MultiViewAdapter adapter = new MultiViewAdapter(this, list);
        reportList.setAdapter(adapter);
        reportList.setEmptyView(emptyView);
        reportList.setOnItemClickListener(new ReportItemClickListener(this, 1));
    }

    /**
     * A date that fails to parse is logged and sent as an empty string. showProgress is passed
     * through to ApiRequest: the first load passes false because the shimmer covers it, and
     * searches pass true.
     */
    public final void fetchReport(Boolean showProgress) {
        HashMap<String, String> map = new HashMap<>();
        // The member ID goes first; when no member was passed in, this is the empty string.
        map.put("id", AppUtils.encryptString(memberId));
        String fromDateValue = "", toDateValue = "";
        if (!ViewUtils2.editTextEquals(fromDate, "")) {
            try {
                // The field must hold dd/MM/yyyy, the pattern written by onCreate and the date
                // pickers.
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
        // Both date keys are always sent, even when empty.
        map.put("from_date", AppUtils.encryptString(fromDateValue));
        map.put("to_date", AppUtils.encryptString(toDateValue));

        new ApiRequest(this, this, ApiEndpoints.MEMBER_PROFIT_REPORT, map, this, showProgress).send();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_profit_report);

        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        Button searchButton = findViewById(R.id.btnSearch);
        reportList = findViewById(R.id.lvReport);
        rechargeAmountView = findViewById(R.id.tvRechargeAmount);
        commissionView = findViewById(R.id.tvCommission);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.member_profit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // Both fields start at today, so the first request covers only the current day.
        fromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        Intent intent = getIntent();
        // The first request, and the shimmer covering it, only happen when a Member was passed in.
        if (intent.hasExtra("Details")) {
            Member member = (Member) intent.getSerializableExtra("Details");
            // The title shows first and last name with the display ID in brackets and replaces the
            // fixed report title set above.
            String name = member.getFirstName() + " " + member.getLastName() + " (" + member.getDisplayID() + ")";
            getSupportActionBar().setTitle(name);
            memberId = member.getID();
            reportList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            fetchReport(false);
        }
    }

    public void onSearchClick(View v) {
        fetchReport(true);
    }

    /**
     * Opens a picker on the date already in the field, or on today when the field is empty; the
     * chosen day is written back as dd/MM/yyyy and nothing is fetched until search is pressed.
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
