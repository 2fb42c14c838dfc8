/*
 * Shows recharge totals for today, yesterday, this month and last month, plus the commission
 * earned, and opens a list for a period when that period's entry is clicked. onCreate binds the
 * nine text views and then starts an API request to the recharge report endpoint with no
 * parameters. setReportValues writes the figures into those views. Each click handler starts
 * TodaysSale with a ReportType from 1 to 4, which that screen turns into its title and its
 * report_type request parameter.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequest;
import androidx.cardview.widget.CardView;

import com.fennotro.data.ApiEndpoints;

import in.pay1wallet.R;

import java.util.HashMap;

public class RechargeReport extends androidx.appcompat.app.AppCompatActivity {

    public TextView commissionEarnedView, todaysRechargeAmountView, todaysTotalRechargeView,
            yesterdaysRechargeAmountView, yesterdaysTotalRechargeView,
            thisMonthRechargeAmountView, thisMonthTotalRechargeView,
            lastMonthRechargeAmountView, lastMonthTotalRechargeView;

    /**
     * Writes each string straight into its view with no formatting, so callers must pass text that
     * is ready to display. The views are bound in onCreate, so calling this before onCreate has
     * run would hit null fields.
     */
    public final void setReportValues(String commissionEarned, String todaysRechargeAmount, String todaysTotalRecharge,
                                String yesterdaysRechargeAmount, String yesterdaysTotalRecharge,
                                String thisMonthRechargeAmount, String thisMonthTotalRecharge,
                                String lastMonthRechargeAmount, String lastMonthTotalRecharge) {
        commissionEarnedView.setText(commissionEarned);
        todaysRechargeAmountView.setText(todaysRechargeAmount);
        todaysTotalRechargeView.setText(todaysTotalRecharge);
        yesterdaysRechargeAmountView.setText(yesterdaysRechargeAmount);
        yesterdaysTotalRechargeView.setText(yesterdaysTotalRecharge);
        thisMonthRechargeAmountView.setText(thisMonthRechargeAmount);
        thisMonthTotalRechargeView.setText(thisMonthTotalRecharge);
        lastMonthRechargeAmountView.setText(lastMonthRechargeAmount);
        lastMonthTotalRechargeView.setText(lastMonthTotalRecharge);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_report);

        getSupportActionBar().setTitle(R.string.recharge_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        commissionEarnedView = findViewById(R.id.tvCommissionEarned);
        todaysRechargeAmountView = findViewById(R.id.tvTodaysRechargeAmount);
        todaysTotalRechargeView = findViewById(R.id.tvTodaysTotalRecharge);
        yesterdaysRechargeAmountView = findViewById(R.id.tvYesterdaysRechargeAmount);
        yesterdaysTotalRechargeView = findViewById(R.id.tvYesterdaysTotalRecharge);
        thisMonthRechargeAmountView = findViewById(R.id.tvThisMonthRechargeAmount);
        thisMonthTotalRechargeView = findViewById(R.id.tvThisMonthTotalRecharge);
        lastMonthRechargeAmountView = findViewById(R.id.tvLastMonthRechargeAmount);
        lastMonthTotalRechargeView = findViewById(R.id.tvLastMonthTotalRecharge);

        CardView commissionCard = findViewById(R.id.cvCommission);
        TextView commissionLabel = findViewById(R.id.tvCommissionEarnedLabel);

        com.bumptech.glide.load.resource.drawable.b responseHandler = new com.bumptech.glide.load.resource.drawable.b(18, false);
        responseHandler.c = this;
        responseHandler.b = this;
        // The request carries an empty parameter map, unlike TodaysSale, which may send
        // report_type.
        new ApiRequest(this, this, ApiEndpoints.RECHARGE_REPORT_URL, new HashMap<>(), responseHandler, Boolean.TRUE).send();
    }

    /**
     * The periods are numbered 1 for today, 2 for yesterday, 3 for this month and 4 for last
     * month. TodaysSale maps each number to its title, so these values must stay in step with that
     * mapping.
     */
    public void onTodaysRechargeClick(View view) {
        Intent intent = new Intent(this, TodaysSale.class);
        intent.putExtra("ReportType", 1);
        startActivity(intent);
    }

    public void onYesterdaysRechargeClick(View view) {
        Intent intent = new Intent(this, TodaysSale.class);
        intent.putExtra("ReportType", 2);
        startActivity(intent);
    }

    public void onThisMonthRechargeClick(View view) {
        Intent intent = new Intent(this, TodaysSale.class);
        intent.putExtra("ReportType", 3);
        startActivity(intent);
    }

    public void onLastMonthRechargeClick(View view) {
        Intent intent = new Intent(this, TodaysSale.class);
        intent.putExtra("ReportType", 4);
        startActivity(intent);
    }

    /**
     * Runs the back action, which closes this screen, and then returns the base class result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
