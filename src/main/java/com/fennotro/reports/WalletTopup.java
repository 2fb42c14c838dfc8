/*
 * Lists wallet top-up records for one downline member, optionally limited to a date range.
 * onCreate reads a Member from the "Details" extra, puts the member's name and display id in the
 * title, stores the member id, and simulates a tap on the search button while a shimmer
 * placeholder shows. onSearchClick turns the dd/MM/yyyy fields into yyyy-MM-dd, encrypts them with
 * the member id, and sends a WALLET_TOPUP_REPORT request with this activity as the listener.
 * onResponse builds the list from the returned data. The date-field handlers open pickers that
 * write back through TopupDateListener.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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

import in.pay1wallet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletTopup extends AppCompatActivity implements ResponseListener {

    public EditText fromDateField, toDateField;
    public Button searchButton;
    public ListView resultList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Stays "" when the activity starts without a "Details" extra, and in that case it is sent
     * encrypted as the downline id.
     */
    public String downlineId = "";

    /**
     * Any response ends the shimmer. Error responses change nothing else.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        resultList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        // On a successful response the adapter is always replaced, even when the status is not "1"
        // or parsing throws, so earlier rows are cleared and the empty view can show.
        if (!isError) {
            ArrayList<JSONObject> arrayList = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(response);
                String status = json.getString("status");
                // Only status "1" yields rows; any other status shows the server's message as a
                // toast and leaves the list empty.
                if (status.equals("1")) {
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++)
                        arrayList.add(data.getJSONObject(i));
                } else {
                    AppUtils.showToast(this, json.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The 17 passed to MultiTypeListAdapter selects its row layout for this report.
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, this, arrayList, 17);
            resultList.setAdapter(adapter);
            // The empty view is attached after the adapter, so it appears whenever the new list
            // has no rows.
            resultList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_topup);
        getSupportActionBar().setTitle(R.string.member_wallet_topup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDateField = findViewById(R.id.txtFromDate);
        toDateField = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        resultList = findViewById(R.id.lvFundRequest);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        if (intent.hasExtra("Details")) {
            Member details = (Member) intent.getSerializableExtra("Details");
            getSupportActionBar().setTitle(details.getFirstName() + " " +
                    details.getLastName() + " (" + details.getDisplayID() + ")");
            downlineId = details.getID();

            // The list is hidden and the shimmer shown until onResponse reverses both.
            resultList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            searchButton.performClick();
        }

        androidx.recyclerview.widget.PressEffect.apply(searchButton, fromDateField, toDateField);
    }

    public void onSearchClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        String fromDate = "";
        // A blank field sends an empty string. Text that fails to parse also leaves "", because
        // the exception is only printed. Parsed text is reordered to year-month-day, e.g.
        // 05/01/yyyy becomes yyyy-01-05.
        if (!ViewUtils2.editTextEquals(fromDateField, "")) {
            try {
                Date newDate = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(fromDateField.getText().toString().trim());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                fromDate = format.format(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String toDate = "";
        if (!ViewUtils2.editTextEquals(toDateField, "")) {
            try {
                Date newDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateField.getText().toString().trim());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                toDate = format.format(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // All three values are encrypted with AppUtils.encryptString, empty ones included.
        map.put("from_date", AppUtils.encryptString(fromDate));
        map.put("to_date", AppUtils.encryptString(toDate));
        map.put("downline_id", AppUtils.encryptString(downlineId));

        new ApiRequest(this, this, ApiEndpoints.WALLET_TOPUP_REPORT, map, this, Boolean.TRUE).send();
    }

    public void onFromDateClick(View view) {
        // The picker opens on the current date unless the field holds text, in which case it opens
        // on that date or on ViewUtils2.dateOrNow's result if parsing fails.
        Calendar calendar = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(fromDateField, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateField.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewUtils2.dateOrNow(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so no
        // adjustment is needed here.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // TopupDateListener is given type 0 here and 1 in onToDateClick, which tells it which
        // field the picked date belongs to.
        DatePickerDialog dpd = new DatePickerDialog(this, new TopupDateListener(this, 0), year, month, day);
        ViewUtils2.showDatePickerWithMaxToday(dpd.getDatePicker(), dpd);
    }

    /**
     * Works like onFromDateClick but reads and seeds from toDateField.
     */
    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(toDateField, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateField.getText().toString().trim());
            } catch (ParseException e) {
                date = ViewUtils2.dateOrNow(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        DatePickerDialog dpd = new DatePickerDialog(this, new TopupDateListener(this, 1), year, month, day);
        ViewUtils2.showDatePickerWithMaxToday(dpd.getDatePicker(), dpd);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
