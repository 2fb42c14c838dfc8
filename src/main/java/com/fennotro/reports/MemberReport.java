/*
 * Fetches the member report from the server once when the screen opens and turns each returned row
 * into a string map shown in a searchable list. onCreate finds the views, swaps the list for a
 * shimmer placeholder and sends one request with no parameters. The reply comes back through
 * onResponse, which parses the JSON, builds a MemberReportAdapter and wires the search box to it.
 * onResponse relies on the view fields that onCreate assigns.
 */
package com.fennotro.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.home.SearchQueryListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists members with their wallet balances. Loads once on create and feeds a searchable list.
 */
public class MemberReport extends AppCompatActivity implements ResponseListener {

    /**
     * Views looked up in onCreate and read again when the reply arrives in onResponse.
     */
    public SearchView searchView;
    public ListView memberList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Expects a reply of the form {"status": "1", "data": [...]}; any other status shows the
     * server's "message" as a toast. An adapter is still installed with whatever rows were
     * collected, so an empty result shows emptyView.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        // Any reply ends the shimmer. When isError is true nothing else changes.
        memberList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!isError) {
            ArrayList<HashMap<String, String>> membersList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray members = jsonObject.getJSONArray("data");
                    for (int i = 0; i < members.length(); i++) {
                        JSONObject row = members.optJSONObject(i);
                        // A row that is not an object or lacks a required key is skipped so the
                        // remaining members are still listed.
                        if (row == null || !row.has("first_name") || !row.has("last_name")
                                || !row.has("mobile") || !row.has("wallet_balance")) {
                            continue;
                        }
                        String firstName = row.getString("first_name");
                        String lastName = row.getString("last_name");
                        String mobileNumber = row.getString("mobile");
                        String balance = row.getString("wallet_balance");
                        // Optional fields default to an empty string, so every map carries the
                        // same seven keys.
                        String business_name = row.has("business_name") ? row.getString("business_name") : "";
                        BigDecimal amount;
                        // A balance that is not a valid number, such as "abc", is shown as 0.00
                        // rather than dropping the member.
                        try {
                            amount = new BigDecimal(balance);
                        } catch (Exception e) {
                            amount = BigDecimal.ZERO;
                        }
                        String customerDisplayId = row.has("customer_display_id") ? row.getString("customer_display_id") : "";
                        String packageName = row.has("package_name") ? row.getString("package_name") : "";
                        String customerId = row.has("customer_id") ? row.getString("customer_id") : "";

                        HashMap<String, String> member = new HashMap<>();
                        member.put("member_name", firstName + " " + lastName);
                        member.put("mobile_number", mobileNumber);
                        // The balance is rounded half-up to two decimals and printed without an
                        // exponent: "12.345" becomes "12.35", "1E+3" becomes "1000.00" and "7"
                        // becomes "7.00".
                        member.put("balance", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                        member.put("business_name", business_name);
                        member.put("customer_display_id", customerDisplayId);
                        member.put("package_name", packageName);
                        member.put("customer_id", customerId);
                        membersList.add(member);
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                // A body that cannot be parsed ends the loop. Rows added before it are still shown.
                e.printStackTrace();
                AppUtils.showToast(this, "Unable to load members");
            }

            // A new adapter is built on each successful reply even when no rows were added, so a
            // failed status or parse leaves an empty list and emptyView appears.
            MemberReportAdapter adapter = new MemberReportAdapter(this, this, membersList);
            memberList.setAdapter(adapter);
            memberList.setEmptyView(emptyView);

            // The query listener is attached only once the adapter exists, so searching does
            // nothing until a successful reply has arrived.
            searchView.setOnQueryTextListener(new SearchQueryListener(adapter, 7));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_report);

        getSupportActionBar().setTitle(R.string.member_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        memberList = findViewById(R.id.lvMembers);
        searchView = findViewById(R.id.txtSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // Tapping the collapsed search icon expands it into an editable field.
        searchView.setOnClickListener(v -> searchView.setIconified(false));

        // The list stays hidden behind the shimmer until onResponse makes it visible again.
        memberList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // The request sends an empty parameter map, and its reply is handled in onResponse.
        HashMap<String, String> user = new HashMap<>();
        ApiRequest task = new ApiRequest(MemberReport.this, this, ApiEndpoints.MEMBER_REPORT, user, this, false);
        task.send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
