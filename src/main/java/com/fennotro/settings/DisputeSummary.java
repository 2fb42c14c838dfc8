/*
 * Lists the user's disputes and lets them open the Dispute screen to add one. onCreate hides the
 * list behind a shimmer placeholder and requests it without a loader. onResponse swaps the
 * placeholder for the list on every reply, error or not, and maps each entry into a MemberInfo
 * shown through MultiTypeListAdapter. When Dispute finishes with RESULT_OK under request code
 * 1234, the list is fetched again, this time with the loader flag set.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisputeSummary extends AppCompatActivity implements ResponseListener {

    public ListView disputeList;
    public FloatingActionButton addDisputeButton;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    public Boolean isDmt = false;

    /**
     * needLoader goes straight to ApiRequest. The first load passes false because the shimmer
     * already shows progress, and reloads pass true. The DMT flag adds an encrypted dispute_type
     * of "2".
     */
    public final void loadDisputes(Boolean needLoader) {
        HashMap<String, String> userData = new HashMap<>();
        if (isDmt) {
            userData.put("dispute_type", AppUtils.encryptString("2"));
        }
        new ApiRequest(this, this, ApiEndpoints.DISPUTE_LIST, userData, this, needLoader).send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // This runs before the error check, so the shimmer never stays up, even when a failed
        // request leaves the list with its old adapter or none.
        disputeList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!isError) {
            // A status other than "1" still sets the adapter below, so the empty view can show.
            ArrayList<MemberInfo> list_data = new ArrayList<>();
            try {
                JSONObject jObject = new JSONObject(response);
                String status = jObject.getString("status");

                if (status.equals("1")) {
                    JSONArray jArray = jObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        String dispute_id = jsonObject.getString("dispute_id");
                        // An entry may carry comment or dispute_message, and comment wins when
                        // both exist.
                        String dispute_message = "";
                        if (jsonObject.has("comment"))
                            dispute_message = jsonObject.getString("comment");
                        else
                            dispute_message = jsonObject.getString("dispute_message");
                        String dispute_status = jsonObject.getString("status");
                        // admin_remark is required. If any entry lacks it, the JSONException ends
                        // the loop, and only the entries parsed before it are shown.
                        String rejection_reason = jsonObject.getString("admin_remark");
                        // Turns the 24-hour server time into 12-hour form with an AM/PM marker,
                        // e.g. 14:05:00 becomes 02:05:00 PM, and reorders the date to
                        // day/month/year. If parsing fails, date stays empty and the entry is
                        // still kept.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String date = "";
                        try {
                            Date formattedDate = inputFormat.parse(jsonObject.getString("dispute_date"));
                            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                            date = outputFormat.format(formattedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String title = "";
                        // Entries with a number key use it as the title; others fall back to "Tx.
                        // ID " plus txn_id.
                        if (jsonObject.has("number"))
                            title = jsonObject.getString("number");
                        else
                            title = "Tx. ID " + jsonObject.getString("txn_id");
                        String complaintNo = "";
                        if (jsonObject.has("complaint_no"))
                            complaintNo = jsonObject.getString("complaint_no");

                        // The generic MemberInfo fields hold title in key, message in value,
                        // status in code, admin remark in title, formatted date in hint and
                        // complaint number in detail, which is empty when absent.
                        MemberInfo info = new MemberInfo();
                        info.key = title;
                        info.value = dispute_message;
                        info.code = dispute_status;
                        info.title = rejection_reason;
                        info.hint = date;
                        info.detail = complaintNo;
                        list_data.add(info);
                    }
                } else {
                    AppUtils.showToast(this, jObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, this, list_data);
            disputeList.setAdapter(adapter);
            // With no items, the ListView shows emptyView in place of rows.
            disputeList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 matches the code used when the add button starts Dispute, which returns RESULT_OK
        // only after a complaint has been raised.
        if ((requestCode == 1234) && (resultCode == RESULT_OK)) {
            loadDisputes(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute_summary);

        getSupportActionBar().setTitle(R.string.raise_dispute_summary);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        disputeList = findViewById(R.id.lvDisputeList);
        addDisputeButton = findViewById(R.id.fabDispute);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        disputeList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        loadDisputes(false);

        // Forwards the DMT flag so the new dispute is filed under the same type this list shows.
        addDisputeButton.setOnClickListener(view -> {
            Intent dispute = new Intent(this, Dispute.class);
            if (isDmt) {
                dispute.putExtra("isDMT", true);
            }
            startActivityForResult(dispute, 1234);
        });

        androidx.recyclerview.widget.PressEffect.apply(addDisputeButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
