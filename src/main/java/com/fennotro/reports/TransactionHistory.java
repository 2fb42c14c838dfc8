/*
 * Shows the signed-in user's transaction list, fetched from the TRANSACTION_HISTORY endpoint.
 * onCreate sends the first request, narrowed by recharge_id when the launching intent carries one.
 * onSearchClick sends another request filtered by the typed number. Both pass the activity as
 * listener, so every reply reaches onResponse, which turns each JSON row into a Transaction with
 * the amount and date reformatted for display, then replaces the list adapter. The shimmer
 * placeholder covers only the initial load, and emptyView appears whenever the list ends up with
 * no rows.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.ViewUtils;
import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Transaction;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ApiEndpoints;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's transactions. Every request made here, whether the initial load or a search, is
 * answered in onResponse, because the activity passes itself as the listener.
 */
public class TransactionHistory extends AppCompatActivity implements ResponseListener {
    /**
     * Bound in onCreate before any request is sent, because onResponse reads them when a reply
     * arrives.
     */
    public EditText numberEditText;
    public Button searchButton;
    public ListView transactionList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        numberEditText = findViewById(R.id.txtNumber);
        searchButton = findViewById(R.id.btnSearch);
        transactionList = findViewById(R.id.lvTransactionList);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        // With a recharge_id extra the request is narrowed to that recharge. The id field, the
        // signed-in username passed through AppUtils.encryptString, is sent in both branches.
        if (intent.hasExtra("recharge_id")) {
            String rechargeID = intent.getStringExtra("recharge_id");
            HashMap<String, String> postData = new HashMap<>();
            postData.put("id", AppUtils.encryptString(AppUtils.loginUsername));
            postData.put("recharge_id", AppUtils.encryptString(rechargeID));

            // The shimmer replaces the list until onResponse swaps them back. That swap
            // happens whether or not isError is set; on an error the empty view shows.
            transactionList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            new ApiRequest(this, this, ApiEndpoints.TRANSACTION_HISTORY, postData, this, false).send();
        } else {            
            HashMap<String, String> postData = new HashMap<>();
            postData.put("id", AppUtils.encryptString(AppUtils.loginUsername));

            // The same shimmer swap as the filtered branch, for the unfiltered load.
            transactionList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            new ApiRequest(this, this, ApiEndpoints.TRANSACTION_HISTORY, postData, this, false).send();
        }

        androidx.recyclerview.widget.PressEffect.apply(searchButton);
    }

    /**
     * Click handler for the search button. It sends the same request as onCreate, adds a number
     * field from numberEditText through ViewUtils.putTrimmedText, and passes true where onCreate
     * passes false. No shimmer is shown, but the reply still rebuilds the whole list in
     * onResponse.
     */
    public void onSearchClick(View view) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("id", AppUtils.encryptString(AppUtils.loginUsername));
        ViewUtils.putTrimmedText(numberEditText, postData, "number");
        new ApiRequest(this, this, ApiEndpoints.TRANSACTION_HISTORY, postData, this, true).send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            transactionList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            // Rows collect here, and whatever was added before parsing stopped is what the adapter
            // shows, so a JSONException partway through leaves the earlier rows on screen.
            final ArrayList<Transaction> listItem = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Rows are read only when status is "1". Otherwise the server's message is toasted
                // and the list ends up with no rows, which shows emptyView.
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    int i = 0;
                    while (i < jsonArray.length()) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        // getString throws JSONException when any of these required keys is
                        // absent, which abandons this row and every row after it.
                        String operatorID = c.getString("operator_id");
                        String operatorName = c.getString("operator_name");
                        String number = c.getString("number");
                        String status = c.getString("status");
                        String amountValue = c.getString("recharge_amount");
                        BigDecimal amountDecimal;
                        // Any amount BigDecimal cannot parse, such as "abc" or "", falls back to
                        // zero rather than dropping the row.
                        try {
                            amountDecimal = new BigDecimal(amountValue);
                        } catch (Exception e) {
                            amountDecimal = BigDecimal.ZERO;
                        }

                        String transactionID = c.getString("txn_id");
                        String transactionDateTime = c.getString("recharge_date");
                        Date date;
                        try {
                            // The server sends a 24-hour yyyy-MM-dd HH:mm:ss value. An unparsable
                            // one is logged and replaced by the current time, so the row still
                            // appears.
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transactionDateTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            date = new Date();
                        }
                        // The date is redisplayed day first with a 12-hour clock and an AM/PM
                        // marker, so a time of 13:05:09 shows as 01:05:09 PM.
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        transactionDateTime = format.format(date);
                        String operatorReference = c.getString("operator_reference");
                        String circleID = c.getString("circle_id");
                        String circleName = c.getString("circle_name");
                        String serviceType = c.getString("service");
                        String error = c.getString("api_message");
                        String operatorImage = c.getString("icon");
                        // These keys are optional. A missing one becomes "" instead of throwing,
                        // and the details screen keeps a row hidden when its value is "".
                        String customerName = c.has("customer_name") ? c.getString("customer_name") : "";
                        String optional1 = c.has("optional1") ? c.getString("optional1") : "";
                        String optional2 = c.has("optional2") ? c.getString("optional2") : "";
                        String optional3 = c.has("optional3") ? c.getString("optional3") : "";
                        String optional4 = c.has("optional4") ? c.getString("optional4") : "";

                        // The number is blanked when it is the text "null", which is what a JSON
                        // null gives through getString. The amount is printed without trailing
                        // zeros or an exponent: "150.50" gives "150.5", "100.00" strips to 1E+2
                        // and prints "100", and any zero, including a parse fallback, prints "0".
                        Transaction transaction = new Transaction(
                                operatorID,
                                operatorName,
                                number.equals("null") ? "" : number,
                                status,
                                (amountDecimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amountDecimal.stripTrailingZeros()).toPlainString(),
                                transactionID,
                                transactionDateTime,
                                operatorReference,
                                circleID,
                                circleName,
                                serviceType,
                                error,
                                operatorImage,
                                customerName,
                                optional1,
                                optional2,
                                optional3,
                                optional4
                        );
                        listItem.add(transaction);
                        i++;
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is built on every successful reply, so search results replace the
            // previous list rather than being appended to it.
            MultiTypeListAdapter multiTypeListAdapter = new MultiTypeListAdapter(this, listItem, false);
            transactionList.setAdapter(multiTypeListAdapter);

            // The ListView shows emptyView whenever the adapter has no rows, as after a non-"1"
            // status or a failure on the first row.
            transactionList.setEmptyView(emptyView);
        } else {
            // On an error reply the adapter is left as it was, and only the placeholder is
            // removed.
            transactionList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setEmptyView(emptyView);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
