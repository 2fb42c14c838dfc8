/*
 * Shows internal payment transfers for a date range, loading them once on creation and again on
 * each search, both through loadReport. The pickers read and preset the dd/MM/yyyy date fields.
 * loadReport converts those fields to yyyy-MM-dd and sends them, and onResponse, the
 * ResponseListener callback, passes the raw JSON rows to the list adapter without parsing each
 * row. The view fields are shared by these methods and must be set in onCreate before loadReport
 * first reads them.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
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
import com.fennotro.ViewUtils2;
import com.fennotro.add_money.MultiTypeListAdapter;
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
import org.json.JSONObject;

public class InternalPaymentTransferReport extends AppCompatActivity implements ResponseListener {
    public EditText fromDate, toDate;
    public ListView listView;
    public Button searchButton;
    public RelativeLayout emptyView;

    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_payment_transfer_report);

        getSupportActionBar().setTitle(R.string.internal_payment_transfer_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        listView = findViewById(R.id.lvTransactionList);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);

        shimmerLayout = findViewById(R.id.shimmer_layout);

        // Called only after every view is looked up, because loadReport reads the date fields and
        // toggles listView and shimmerLayout; on this first call both date fields are empty.
        loadReport();
        androidx.recyclerview.widget.PressEffect.apply(searchButton, fromDate, toDate);
    }

    /**
     * Each call hides the list behind the shimmer until onResponse reverses this.
     */
    public final void loadReport() {
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        // An empty or unparsable date stays an empty string, yet both keys are always sent, each
        // passed through AppUtils.encryptString.
        String formattedFromDate = "";
        if (!ViewUtils2.editTextEquals(fromDate, "")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date d = sdf.parse(fromDate.getText().toString().trim());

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
                Date d = sdf.parse(toDate.getText().toString().trim());

                sdf = new SimpleDateFormat("yyyy-MM-dd");
                formattedToDate = sdf.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        params.put("from_date", AppUtils.encryptString(formattedFromDate));
        params.put("to_date", AppUtils.encryptString(formattedToDate));

        new ApiRequest(this, this, ApiEndpoints.internalPaymentTransferReportUrl, params, this, true).send();
    }

    /**
     * Opens a picker preset to the current fromDate text, or to today if the field is empty; index
     * 0 goes to the listener here and 1 in onToDateClick.
     */
    public void onFromDateClick(View view){
        final Calendar c = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(fromDate, "")){
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date d = sdf.parse(fromDate.getText().toString().trim());
                c.setTime(d);
            } catch (ParseException e) {
                // Unparsable text takes its preset from ViewUtils2.dateOrNow.
                c.setTime(ViewUtils2.dateOrNow(e));
            }
        }
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(InternalPaymentTransferReport.this, new InternalPaymentTransferReportDateListener(this, 0), mYear, mMonth, mDay);
        DatePicker dp = dialog.getDatePicker();
        ViewUtils2.showDatePickerWithMaxToday(dp, dialog);
    }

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
        DatePickerDialog dialog = new DatePickerDialog(InternalPaymentTransferReport.this, new InternalPaymentTransferReportDateListener(this, 1), mYear, mMonth, mDay);
        DatePicker dp = dialog.getDatePicker();
        ViewUtils2.showDatePickerWithMaxToday(dp, dialog);
    }

    /**
     * Searching reuses loadReport, so a search also shows the shimmer until the response arrives.
     */
    public void onSearchClick(View view){
        loadReport();
    }

    /**
     * The shimmer is cleared before isError is checked; on an error the existing adapter stays,
     * otherwise a new one is built even from an empty list.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        listView.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!isError) {

            // Rows are kept as raw JSONObjects; the catch covers every Exception and sits outside
            // the loop, so a bad row ends the copy and the rows before it are still shown.
            ArrayList<JSONObject> objects = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // A status other than "1" shows the server message and leaves objects empty, which
                // brings up emptyView.
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objects.add(jsonArray.getJSONObject(i));
                    }
                } else {
                    AppUtils.showToast(InternalPaymentTransferReport.this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // No item click listener is set on this list, unlike FundRequestSummary.
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, this, objects, 15);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
        }
    }

    /**
     * Runs the back action, then the default up handling, and returns its result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
