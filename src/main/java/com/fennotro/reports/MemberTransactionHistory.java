/*
 * Loads the member list once when the screen opens, parses each JSON row into a Member and shows
 * the results in a searchable list. onCreate picks the action bar title from whichever of three
 * boolean extras the launching intent carries, shows the shimmer and requests the member list.
 * onResponse then fills a MultiViewAdapter and connects it to the search box. The view fields
 * assigned in onCreate are read again in onResponse.
 */
package com.fennotro.reports;

import android.content.Intent;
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
import com.fennotro.data.Member;
import com.fennotro.data.ResponseListener;
import com.fennotro.home.SearchQueryListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberTransactionHistory extends AppCompatActivity implements ResponseListener {

    public SearchView searchView;
    public ListView memberList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Each flag stays false unless its extra was the first of the three found in onCreate, so at
     * most one of them is set.
     */
    public Boolean profitReport = false, walletTopupReport = false, myDownlineReport = false;

    @Override
    public final void onResponse(String response, boolean isError) {
        // Any reply ends the shimmer, and on error nothing else changes.
        memberList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!isError) {
            ArrayList<Member> members = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray member = jsonObject.getJSONArray("data");
                    for (int i = 0; i < member.length(); i++) {
                        // A non-object entry or a missing required key throws here and stops the
                        // loop at that row. Earlier rows stay in members and are still listed
                        // after the toast below.
                        JSONObject row = member.getJSONObject(i);
                        String customerId = row.getString("customer_id");
                        String firstName = row.getString("first_name");
                        String lastName = row.getString("last_name");
                        String walletBalance = row.getString("wallet_balance");
                        String displayId = row.getString("customer_display_id");
                        // An unparsable balance becomes zero, so after the scaling below it is
                        // shown as "0.00".
                        BigDecimal amount;
                        try {
                            amount = new BigDecimal(walletBalance);
                        } catch (Exception e) {
                            amount = BigDecimal.ZERO;
                        }
                        // business_name and mobile are the only optional keys, and each defaults
                        // to "".
                        String businessName = row.has("business_name") ? row.getString("business_name") : "";
                        String mobile = row.has("mobile") ? row.getString("mobile") : "";

                        // The balance is rounded half-up to two places and printed without an
                        // exponent, so "99.999" becomes "100.00".
                        members.add(new Member(customerId, firstName, lastName, amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), displayId, businessName, mobile));
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(this, "Could not load the complete member list.");
            }

            // Set even when no rows were parsed, so an empty result or a failed status shows
            // emptyView in place of the list.
            memberList.setEmptyView(emptyView);

            MultiViewAdapter adapter = new MultiViewAdapter(this, this, members);
            memberList.setAdapter(adapter);

            // Search is connected to the new adapter only after a successful reply.
            searchView.setOnQueryTextListener(new SearchQueryListener(adapter, 8));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history);

        getSupportActionBar().setTitle(R.string.member_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        memberList = findViewById(R.id.lvMembers);
        searchView = findViewById(R.id.txtSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        // Only the first of these extras that is present is read, in this order. The title depends
        // on which key is present, not on its value, so an extra set to false still changes the
        // title.
        if (intent.hasExtra("isProfitReport")) {
            profitReport = intent.getBooleanExtra("isProfitReport", false);
            getSupportActionBar().setTitle(R.string.member_profit_report);
        } else if (intent.hasExtra("isWalletTopupReport")) {
            walletTopupReport = intent.getBooleanExtra("isWalletTopupReport", false);
            getSupportActionBar().setTitle(R.string.member_wallet_topup);
        } else if (intent.hasExtra("isMyDownlineReport")) {
            myDownlineReport = intent.getBooleanExtra("isMyDownlineReport", false);
            getSupportActionBar().setTitle(R.string.my_downline);
        }

        searchView.setOnClickListener(v -> searchView.setIconified(false));

        memberList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> user = new HashMap<>();
        // The request sends an empty parameter map, and its reply is handled in onResponse.
        ApiRequest task = new ApiRequest(MemberTransactionHistory.this, this, ApiEndpoints.MEMBER_LIST, user, this, false);
        task.send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
