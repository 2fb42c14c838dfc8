/*
 * Shows a balance summary for a date range: opening and closing balance, added balance, transfers,
 * recharges, refunds, commission and surcharge. onCreate fills both date fields with today in
 * dd/MM/yyyy, shows the current user's name, ID and mobile number, and fetches the report at once.
 * The search button fetches again with whatever range the fields then hold. fetchSalesReport
 * converts the dates to yyyy-MM-dd and sends them encrypted, and onResponse parses the eight
 * figures into title/value rows that showSummary inflates into a grid. onDone, the ActionCallback
 * hook, starts a download of the user's photo when one is set.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequest;

import com.fennotro.ViewHelper;
import com.fennotro.data.ActionCallback;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class TodaysSalesReport extends androidx.appcompat.app.AppCompatActivity implements ActionCallback, ResponseListener {

    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public GridLayout summaryGrid;
    public TextView customerNameView, userIdView, mobileNumberView;
    public ImageView photoView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_sales_report);

        getSupportActionBar().setTitle(R.string.todays_sales_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        customerNameView = findViewById(R.id.tvCustomerName);
        userIdView = findViewById(R.id.tvUserID);
        mobileNumberView = findViewById(R.id.tvMobileNumber);
        summaryGrid = findViewById(R.id.grid_layout);
        photoView = findViewById(R.id.ivPhoto);

        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        // AppUtils.currentUser must already be set before this screen opens; the first and last
        // names are joined with a single space.
        customerNameView.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
        userIdView.setText(AppUtils.currentUser.getId());
        mobileNumberView.setText(AppUtils.currentUser.getMobile());
        new androidx.appcompat.view.f(this, this, this, Boolean.FALSE, 8).m();

        androidx.recyclerview.widget.PressEffect.apply(fromDateInput, toDateInput, searchButton);

        // Runs after the date fields are filled, because fetchSalesReport reads them, so the first
        // fetch covers only the current day.
        fetchSalesReport();
    }

    @Override
    public final void onDone() {
        // Only a non-blank file name triggers a download; the name is appended to the image base
        // URL unchanged.
        String photo = AppUtils.currentUser.getPhoto_file();
        if (!photo.trim().equals("")) {
            String url = ApiEndpoints.BASE_URL_IMAGE + AppUtils.currentUser.getPhoto_file();
            new com.anupkumarpanwar.scratchview.ImageDownloadTask(this, 3).execute(url);
        }
    }

    /**
     * Opens a date picker preset to the date in the from field, or to the current day when that
     * field is empty.
     */
    public void onFromDateClick(View view) {
        Date date;
        Calendar calendar = Calendar.getInstance();
        if (!ViewHelper.editTextEquals(fromDateInput, "")) {
            try {
                // Parsing uses the same dd/MM/yyyy pattern the fields are filled with; if it
                // fails, the date comes from ViewHelper.dateOrNow instead.
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewHelper.dateOrNow(e);
            }
            calendar.setTime(date);
        }
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the month
        // passes through unchanged.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The listener receives 0 here and 1 in onToDateClick; apart from the field each handler
        // reads, this is the only difference between them.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new TodaysSalesReportDateListener(this, 0), year, month, day);
        ViewHelper.showDatePickerWithMaxToday(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Mirrors onFromDateClick, but for the to field.
     */
    public void onToDateClick(View view) {
        Date date;
        Calendar calendar = Calendar.getInstance();
        if (!ViewHelper.editTextEquals(toDateInput, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewHelper.dateOrNow(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new TodaysSalesReportDateListener(this, 1), year, month, day);
        ViewHelper.showDatePickerWithMaxToday(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Builds the range from the two fields and posts it; the response arrives in onResponse,
     * because this activity is passed as the listener.
     */
    public final void fetchSalesReport() {
        String url = ApiEndpoints.SALES_REPORT_URL;
        HashMap<String, String> params = new HashMap<>();

        String fDate = "";
        // An empty or unparseable field is sent as an empty string, so either bound can be left
        // open. Parsing is lenient by default, so an out-of-range day such as 32 rolls into the
        // next month instead of failing.
        if (!ViewHelper.editTextEquals(fromDateInput, "")) {
            try {
                Date fromDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                // The field's day/month/year order becomes year-month-day for the request, so a
                // dd/MM/yyyy value with day 5 and month 3 is sent as yyyy-03-05.
                fDate = new SimpleDateFormat("yyyy-MM-dd").format(fromDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String tDate = "";
        if (!ViewHelper.editTextEquals(toDateInput, "")) {
            try {
                Date toDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                tDate = new SimpleDateFormat("yyyy-MM-dd").format(toDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Both dates go through AppUtils.encryptString before being placed in the parameters,
        // empty ones included.
        params.put("from_date", AppUtils.encryptString(fDate));
        params.put("to_date", AppUtils.encryptString(tDate));

        new ApiRequest(this, this, url, params, this, Boolean.TRUE).send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // An error response is ignored, and the summary grid stays as it was.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    // All eight keys must be present. A missing one throws, the outer catch logs
                    // it, and the grid keeps its earlier rows.
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    String openingAmount = dataObject.getString("opening_balance");
                    String closingAmount = dataObject.getString("closing_balance");
                    String totalRechargeAmount = dataObject.getString("total_recharge");
                    String addBalanceAmount = dataObject.getString("add_balance");
                    String transferAmount = dataObject.getString("transfer_amt");
                    String refundAmount = dataObject.getString("refund_amt");
                    String commissionAmount = dataObject.getString("commission");
                    String surchargeAmount = dataObject.getString("surcharge");

                    // Each figure is parsed separately, so a single non-numeric value shows as
                    // 0.00 while the others still display.
                    BigDecimal openingAmt;
                    try {
                        openingAmt = new BigDecimal(openingAmount);
                    } catch (Exception e) {
                        openingAmt = BigDecimal.ZERO;
                    }

                    BigDecimal closingAmt;
                    try {
                        closingAmt = new BigDecimal(closingAmount);
                    } catch (Exception e) {
                        closingAmt = BigDecimal.ZERO;
                    }

                    BigDecimal totalRechargeAmt;
                    try {
                        totalRechargeAmt = new BigDecimal(totalRechargeAmount);
                    } catch (Exception e) {
                        totalRechargeAmt = BigDecimal.ZERO;
                    }

                    BigDecimal addBalanceAmt;
                    try {
                        addBalanceAmt = new BigDecimal(addBalanceAmount);
                    } catch (Exception e) {
                        addBalanceAmt = BigDecimal.ZERO;
                    }

                    BigDecimal transferAmt;
                    try {
                        transferAmt = new BigDecimal(transferAmount);
                    } catch (Exception e) {
                        transferAmt = BigDecimal.ZERO;
                    }

                    BigDecimal refundAmt;
                    try {
                        refundAmt = new BigDecimal(refundAmount);
                    } catch (Exception e) {
                        refundAmt = BigDecimal.ZERO;
                    }

                    BigDecimal commissionAmt;
                    try {
                        commissionAmt = new BigDecimal(commissionAmount);
                    } catch (Exception e) {
                        commissionAmt = BigDecimal.ZERO;
                    }

                    BigDecimal serviceChargeAmt;
                    try {
                        serviceChargeAmt = new BigDecimal(surchargeAmount);
                    } catch (Exception e) {
                        serviceChargeAmt = BigDecimal.ZERO;
                    }

                    // Rows are added in display order, which differs from the order the fields are
                    // read: opening, closing, added balance, transfer, total recharge, refund,
                    // commission, surcharge.
                    ArrayList<HashMap<String, String>> map = new ArrayList<>();

                    // The keys title and value must match what showSummary reads.
                    HashMap<String, String> openBalance = new HashMap<>();
                    openBalance.put("title", getResources().getString(R.string.opening_balance));
                    // Each value is fixed to two decimals, rounding half away from zero, so
                    // "12.345" shows as 12.35, "7" as 7.00 and "-1.005" as -1.01.
                    openBalance.put("value", openingAmt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    map.add(openBalance);

                    HashMap<String, String> closeBalance = new HashMap<>();
                    closeBalance.put("title", getResources().getString(R.string.closing_balance));
                    closeBalance.put("value", closingAmt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    map.add(closeBalance);

                    HashMap<String, String> addBalance = new HashMap<>();
                    addBalance.put("title", getResources().getString(R.string.add_balance));
                    addBalance.put("value", addBalanceAmt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    map.add(addBalance);

                    HashMap<String, String> balanceTransfer = new HashMap<>();
                    balanceTransfer.put("title", getResources().getString(R.string.balance_transfer));
                    balanceTransfer.put("value", transferAmt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    map.add(balanceTransfer);

                    HashMap<String, String> totalRecharge = new HashMap<>();
                    totalRecharge.put("title", getResources().getString(R.string.total_recharge));
                    totalRecharge.put("value", totalRechargeAmt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    map.add(totalRecharge);

                    HashMap<String, String> addOldRefund = new HashMap<>();
                    addOldRefund.put("title", getResources().getString(R.string.add_old_refund));
                    addOldRefund.put("value", refundAmt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    map.add(addOldRefund);

                    HashMap<String, String> totalCommission = new HashMap<>();
                    totalCommission.put("title", getResources().getString(R.string.commission));
                    totalCommission.put("value", commissionAmt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    map.add(totalCommission);

                    HashMap<String, String> serviceCharge = new HashMap<>();
                    serviceCharge.put("title", getResources().getString(R.string.surcharge));
                    serviceCharge.put("value", serviceChargeAmt.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    map.add(serviceCharge);

                    showSummary(map);
                } else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void showSummary(ArrayList<HashMap<String, String>> summaryList) {
        // Clearing the grid first makes each search replace the summary rather than add to it.
        summaryGrid.removeAllViews();
        for (HashMap<String, String> item : summaryList) {
            // No parent is passed, so root layout params from the XML are not applied; each row
            // gets weighted column params below.
            View summaryView = LayoutInflater.from(this).inflate(R.layout.sales_report_view, null);
            TextView titleView = summaryView.findViewById(R.id.tvTitle);
            TextView amountView = summaryView.findViewById(R.id.tvAmount);
            titleView.setText(item.get("title").toString());
            amountView.setText(item.get("value").toString());
            // An undefined start index lets the grid place rows one after another, and a weight of
            // 1 makes the columns share the spare width equally.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            summaryGrid.addView(summaryView, params);
        }
        summaryGrid.getViewTreeObserver().addOnGlobalLayoutListener(new androidx.appcompat.view.menu.d(this, 2));
    }

    /**
     * Runs the back action, which closes this screen, and then returns the base class result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Fetches again with the current field values; the old summary stays until a successful
     * response replaces it.
     */
    public void onSearchClick(View view) {
        fetchSalesReport();
    }
}
