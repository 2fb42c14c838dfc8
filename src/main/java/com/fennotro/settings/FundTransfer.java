/*
 * Fetches a member list from the server and shows it in a list with a search box and a tap handler
 * per row. onCreate reads the credit, debit and DMT-wallet flags from the launching intent, binds
 * the views, then calls loadMembers. The reply arrives in onResponse, which parses the JSON into
 * Member objects and wires MemberAdapter, SearchQueryListener and FundTransferItemClickListener to
 * the list. When a started screen returns a result, onActivityResult shows its message and, on
 * success, calls loadMembers again so the list shows fresh balances. is_dmt_wallet picks the
 * endpoint, while is_credit and is_debit are only stored here as public fields.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundTransfer extends AppCompatActivity implements ResponseListener {

    public ListView memberList;
    public SearchView MemberSearch;
    public ShimmerFrameLayout loadingLayout;
    public RelativeLayout emptyView;
    /**
     * All three stay false unless the launching intent carries all three extras.
     */
    public Boolean is_credit = false, is_debit = false, is_dmt_wallet = false;

    /**
     * One row of the member list. Every field is a string as received, except Balance, which
     * onResponse normalises to two decimals. Serializable lets an instance travel as an Intent
     * extra.
     */
    public static class Member implements Serializable {
        private String ID, FirstName, LastName, Balance, DisplayID, BusinessName;
        private String MobileNumber;
        String commission_type, commission, is_percent;


        /**
         * Argument order differs from field order: commission_type, commission and is_percent come
         * before mobileNumber, and onResponse passes them in that order.
         */
        public Member(String ID, String firstName, String lastName, String balance, String displayID,
                      String businessName, String commission_type, String commission, String is_percent, String mobileNumber) {
            this.ID = ID;
            this.FirstName = firstName;
            this.LastName = lastName;
            this.Balance = balance;
            this.DisplayID = displayID;
            this.BusinessName = businessName;
            this.commission_type = commission_type;
            this.commission = commission;
            this.is_percent = is_percent;
            this.MobileNumber = mobileNumber;
        }

        public String getID() {
            return ID;
        }

        public String getFirstName() {
            return FirstName;
        }

        public String getLastName() {
            return LastName;
        }

        public String getBalance() {
            return Balance;
        }

        public String getDisplayID() {
            return DisplayID;
        }

        public String getBusinessName() {
            return BusinessName;
        }

        public String getCommission_type() {
            return commission_type;
        }

        public String getCommission() {
            return commission;
        }

        public String getIs_percent() {
            return is_percent;
        }

        public String getMobileNumber() {
            return MobileNumber;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setFirstName(String firstName) {
            this.FirstName = firstName;
        }

        public void setLastName(String lastName) {
            this.LastName = lastName;
        }

        public void setBalance(String balance) {
            this.Balance = balance;
        }

        public void setDisplayID(String displayID) {
            this.DisplayID = displayID;
        }

        public void setBusinessName(String businessName) {
            this.BusinessName = businessName;
        }

        public void setCommission_type(String commission_type) {
            this.commission_type = commission_type;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setIs_percent(String is_percent) {
            this.is_percent = is_percent;
        }

        public void setMobileNumber(String mobileNumber) {
            this.MobileNumber = mobileNumber;
        }
    }

    /**
     * Sends an empty request map. is_dmt_wallet picks the DMT member list over the normal one. The
     * list is hidden and the shimmer shown until onResponse swaps them back.
     */
    public final void loadMembers() {
        HashMap<String, String> request = new HashMap<>();
        String apiUrl = ApiEndpoints.MEMBERS;
        if (is_dmt_wallet) {
            apiUrl = ApiEndpoints.DMT_MEMBERS;
        }
        memberList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        new ApiRequest(this, this, apiUrl, request, this, false).send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Any reply ends the shimmer. On an error response nothing below runs.
        memberList.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (!isError) {
            // The list is built fresh for each reply, so a reload replaces the old rows rather
            // than appending to them.
            ArrayList<Member> Members = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only status "1" yields rows. Any other status shows the server message and
                // leaves Members empty, so the adapter below gets an empty list and the empty view
                // appears.
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsondata = jsonArray.getJSONObject(i);
                        // customer_id, first_name, last_name and customer_display_id are read with
                        // getString, which throws JSONException when a key is absent. That jumps
                        // to the catch, so no adapter is set for that reply.
                        String id = jsondata.getString("customer_id");
                        String f_name = jsondata.getString("first_name");
                        String l_name = jsondata.getString("last_name");
                        // The money-transfer wallet balance wins when present; otherwise
                        // wallet_balance is used.
                        String balance = jsondata.has("money_transfer_wallet_balance") ?
                                jsondata.getString("money_transfer_wallet_balance") : jsondata.getString("wallet_balance");
                        String displayId = jsondata.getString("customer_display_id");
                        // Optional keys default to an empty string.
                        String businessName = jsondata.has("business_name") ? jsondata.getString("business_name") : "";
                        String mobileNumber = jsondata.has("mobile") ? jsondata.getString("mobile") : "";

                        BigDecimal bd;
                        // A balance BigDecimal cannot parse becomes zero rather than dropping the
                        // member, so "abc" is shown as "0.00".
                        try {
                            bd = new BigDecimal(balance);
                        } catch (Exception e) {
                            bd = BigDecimal.ZERO;
                        }
                        String commission_type = jsondata.has("commission_type") ? jsondata.getString("commission_type") : "";
                        String commission = jsondata.has("commission") ? jsondata.getString("commission") : "";
                        String is_percent = "";
                        if (jsondata.has("is_percent")) {
                            is_percent = jsondata.getString("is_percent");
                        }
                        // setScale(2, HALF_UP) gives two decimals: "1234.5" becomes "1234.50" and
                        // "10.005" becomes "10.01". toPlainString keeps "1E+3" as "1000.00"
                        // instead of exponent form.
                        Members.add(new Member(id, f_name, l_name, bd.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                                displayId, businessName, commission_type, commission, is_percent, mobileNumber));
                    }
                } else {
                    AppUtils.showToast(FundTransfer.this, jsonObject.getString("message"));
                }
                // Adapter, search listener and click listener are replaced on every parsed reply,
                // so after a reload the search filters the current adapter.
                MemberAdapter adapter = new MemberAdapter(FundTransfer.this, FundTransfer.this, Members);
                memberList.setAdapter(adapter);
                MemberSearch.setOnQueryTextListener(new SearchQueryListener(adapter, 9));
                memberList.setOnItemClickListener(new FundTransferItemClickListener(FundTransfer.this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs for any non-error reply, even after a JSONException. AdapterView then shows
            // emptyView whenever the list has no adapter or no rows.
            memberList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 555 with RESULT_OK and data. The "Response" extra carries
        // the raw server reply that FundTransferRequest.onResponse sends back.
        if (requestCode == 555 && resultCode == RESULT_OK && data != null) {
            String response = data.getStringExtra("Response");
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Status "1" reloads the list so the changed balance shows; any other status only
                // shows the message. A reply that is not JSON, or lacks status or message, is
                // caught and ignored.
                if (status.equals("1")) {
                    AppUtils.showToast(FundTransfer.this, message);
                    loadMembers();
                } else {
                    AppUtils.showToast(FundTransfer.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer);

        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        memberList = findViewById(R.id.lvMemberList);
        MemberSearch = findViewById(R.id.txtSearch);
        loadingLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        // Flags are read only when all three extras are present. If any one is missing, all keep
        // false and the normal member endpoint is used.
        if (intent.hasExtra("is_credit") && intent.hasExtra("is_debit") && intent.hasExtra("is_dmt_wallet")) {
            is_credit = intent.getBooleanExtra("is_credit", false);
            is_debit = intent.getBooleanExtra("is_debit", false);
            is_dmt_wallet = intent.getBooleanExtra("is_dmt_wallet", false);
        }

        // Keeps the keyboard hidden on entry; tapping the search view expands it to take input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        MemberSearch.setOnClickListener(view -> MemberSearch.onActionViewExpanded());

        // Must follow the findViewById calls, since loadMembers toggles memberList and
        // loadingLayout.
        loadMembers();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Going through onBackPressed makes the action bar's up arrow leave the same way the back
        // key does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
