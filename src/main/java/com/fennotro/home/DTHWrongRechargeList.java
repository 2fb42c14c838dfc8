/*
 * Shows the user's past wrong-recharge complaints as a paged list. onCreate asks the server for
 * the total count, the count reply triggers loadHistory, and each history reply adds the parsed
 * records and updates loadedCount, which is sent as the offset of the next page. requestState
 * tells the shared onResponse callback which of the two replies it is handling, and a shimmer
 * placeholder stays visible until the first page arrives. The first page builds the adapter,
 * layout manager and paging listener, and later pages reuse them.
 */
package com.fennotro.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.views.EmptyRecyclerView;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTHWrongRechargeList extends AppCompatActivity implements ResponseListener {

    public EndlessScrollHelper pagingListener;
    public mva2.adapter.b listAdapter;
    public mva2.adapter.d historyAdapter;

    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerView;
    public EmptyRecyclerView historyList;

    /**
     * Set to countRequest or historyRequest just before each send; the starting value 0 matches
     * neither constant.
     */
    public Integer requestState = 0;
    public final Integer countRequest = 1;
    public final Integer historyRequest = 2;

    /**
     * loadedCount is both the offset of the next history request and the test for whether a reply
     * is the first page. totalCount comes from the count endpoint and is compared with it after
     * each page.
     */
    public int loadedCount = 0;
    public int totalCount = 0;

    public DTHWrongRechargeList() {
        this.listAdapter = new mva2.adapter.b(1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthwrong_recharge_list);
        getSupportActionBar().setTitle(R.string.dth_wrong_recharge);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView = findViewById(R.id.empty_view);
        shimmerView = findViewById(R.id.shimmerView);
        historyList = findViewById(R.id.rvHistory);

        historyList.setEmptyView(emptyView);

        // Reset so the first history reply takes the branch that builds the adapter, and so the
        // first request asks for offset 0.
        loadedCount = 0;
        totalCount = 0;

        shimmerView.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);

        requestState = countRequest;
        // Sends an empty parameter map. onResponse calls loadHistory once this count reply is
        // handled.
        new ApiRequest(this, this, ApiEndpoints.DTH_WRONG_RECHARGE_COUNT_URL, new HashMap<String, String>(), this, false).send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean error) {
        if (!error) {
            if (requestState.compareTo(countRequest) == 0) {
                // Parsing happens in two steps so that any failure ends as a count of 0: a bad
                // body, a missing count key, or text that is not a number. For example, "12" gives
                // 12 and "abc" gives 0; a missing key leaves countStr null, parseInt then throws,
                // and the count becomes 0.
                int count;
                String countStr = null;
                try {
                    JSONObject mainObject = new JSONObject(response);
                    countStr = mainObject.getString("count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    count = Integer.parseInt(countStr);
                } catch (Exception xl) {
                    count = 0;
                }
                this.totalCount = count;

                loadHistory();
            } else if (requestState.compareTo(historyRequest) == 0) {
                ArrayList<IncorrectRecharge> historyItems = new ArrayList<>();

                // The history reply is a bare JSON array. A record missing any key read here stops
                // the loop, and only the items parsed before it are kept.
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);

                        String id = object.getString("id");
                        String operatorId = object.getString("operator_id");
                        String icon = object.getString("icon");
                        String correctNumber = object.getString("correct_number");
                        String status = object.getString("status");
                        String refNo = object.getString("ref_no");
                        String description = object.getString("description");
                        String adminRemark = object.getString("admin_remark");
                        String createdAt = object.getString("created_at");
                        String incorrectNumber = object.getString("incorrect_number");

                        IncorrectRecharge item = new IncorrectRecharge();
                        item.imageName = icon;
                        item.rightNumber = correctNumber;
                        item.status = status;
                        item.referenceNumber = refNo;
                        item.description = description;
                        item.remark = adminRemark;
                        item.date = createdAt;
                        item.wrongNumber = incorrectNumber;

                        historyItems.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On the first page the list, layout manager and paging listener are built from
                // scratch, and a new listAdapter replaces the one created in the constructor.
                if (loadedCount == 0) {

                    historyAdapter = new mva2.adapter.d();
                    historyList.setAdapter(historyAdapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    historyList.setHasFixedSize(true);
                    historyList.setLayoutManager(layoutManager);

                    listAdapter = new mva2.adapter.b(1);
                    listAdapter.o(historyItems);
                    IncorrectRechargeAdapter incorrectRechargeAdapter = new IncorrectRechargeAdapter(this, this);

                    mva2.adapter.a[] itemBinders = {incorrectRechargeAdapter};
                    Collections.addAll(historyAdapter.f, itemBinders);
                    historyAdapter.a(listAdapter);

                    pagingListener = new EndlessScrollHelper(this, historyList, 0);

                    historyAdapter.e(pagingListener);
                    historyAdapter.registerAdapterDataObserver(new RecyclerAdapterObserver(this, 0));
                } else {
                    // On later pages the items are passed to the existing listAdapter, the paging
                    // listener's loading flag is reset, and the view is refreshed.
                    listAdapter.o(historyItems);
                    pagingListener.loading = false;
                    if (!(pagingListener.endReached))
                        pagingListener.loadMore();
                    historyAdapter.notifyDataSetChanged();
                }

                // Recomputed from the list held in listAdapter.f rather than incremented. For
                // example, pages of 10 and 7 items give 17, which becomes the next offset sent by
                // loadHistory.
                loadedCount = ((ArrayList) listAdapter.f).size();

                // The placeholder gives way to the list after every page, including an empty first
                // page, where the empty view set in onCreate applies.
                historyList.setVisibility(View.VISIBLE);
                shimmerView.setVisibility(View.GONE);

                // Once every item the count reported is loaded, the paging listener's loadMore is
                // called. With a count of 0 and an empty first page, this happens straight away.
                if (loadedCount == totalCount) {
                    pagingListener.loadMore();
                }
            }
        }
    }

    /**
     * Marks the next reply as a history page and sends the current loadedCount, encrypted, as the
     * offset.
     */
    public final void loadHistory() {
        requestState = historyRequest;
        HashMap<String, String> data = new HashMap<>();
        data.put("offset", AppUtils.encryptString(String.valueOf(loadedCount)));
        ApiRequest apiRequestTask = new ApiRequest(this, this, ApiEndpoints.DTH_WRONG_RECHARGE_LIST_URL, data, this, false);
        apiRequestTask.send();
    }
}
