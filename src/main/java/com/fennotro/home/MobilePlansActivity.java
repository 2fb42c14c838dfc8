/*
 * Fetches the plans for an operator, circle and mobile number and shows them with one tab per plan
 * category. onCreate sends the request only when all three extras are present; otherwise no
 * request is made and onResponse never runs. onResponse turns each key of the data object into a
 * MobilePlan that holds that key's entries, adds a tab for each plan, and passes the list to a
 * TabPagerAdapter. The adapter's tab count is read after the tabs are added.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MobilePlan;
import com.fennotro.data.MobilePlanDetails;
import com.fennotro.data.MobilePlanHeading;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.TabPagerAdapter;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobilePlansActivity extends AppCompatActivity implements ResponseListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public String operatorId, circleId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_plans);
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        Intent intent = getIntent();
        // All three extras are required. The operator and circle ids are kept in fields, while the
        // number is used only in this request.
        if (intent.hasExtra("OperatorID") && intent.hasExtra("CircleID") && intent.hasExtra("MobileNumber")) {
            operatorId = intent.getStringExtra("OperatorID");
            circleId = intent.getStringExtra("CircleID");
            final String mobileNumber = intent.getStringExtra("MobileNumber");

            HashMap<String, String> data = new HashMap<>();
            data.put("operator", AppUtils.encryptString(operatorId));
            data.put("circle", AppUtils.encryptString(circleId));
            data.put("number", AppUtils.encryptString(mobileNumber));

            ApiRequest apiRequestTask = new ApiRequest(this, this, ApiEndpoints.MOBILE_PLANS_URL, data, this, true);
            apiRequestTask.send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean error) {
        if (!error) {
            // Declared outside the try, so the tab and pager setup below still runs when parsing
            // fails, using an empty or partial list.
            ArrayList<MobilePlan> mobilePlans = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");

                if (status.equals("1")) {
                    JSONObject dObject = jsonObject.getJSONObject("data");

                    // Each key of data is one category. For example, a key holding three plan
                    // objects becomes one MobilePlan with three MobilePlanDetails, and tab order
                    // follows the order in which the keys are iterated.
                    Iterator<String> keys = dObject.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONArray jsonArray = dObject.getJSONArray(key);

                        ArrayList<MobilePlanDetails> mobilePlanDetails = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String rs = object.getString("rs");
                            String desc = object.getString("desc");
                            String validity = object.getString("validity");

                            // The constructor takes desc first, then rs, then validity, which
                            // differs from the order the fields are read above.
                            MobilePlanDetails items = new MobilePlanDetails(desc, rs, validity);
                            mobilePlanDetails.add(items);
                        }
                        MobilePlan items = new MobilePlan(key, mobilePlanDetails, false, new ArrayList<MobilePlanHeading>());
                        mobilePlans.add(items);
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // After the toast, execution continues and the pager is still built from whatever
                // was parsed.
                AppUtils.showToast(this, "Could not read the plans");
            }

            // Tabs are added in list order, so tab i matches index i of mobilePlans, the list the
            // adapter receives.
            for (int i = 0; i < mobilePlans.size(); i++) {
                MobilePlan plan = mobilePlans.get(i);

                tabLayout.addTab(tabLayout.newTab().setText(plan.getType()));
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            final TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager);
            // Read after the loop above has added one tab per plan; with no plans it is 0 unless
            // the layout already held tabs.
            adapter.tabCount = tabLayout.getTabCount();
            adapter.mobilePlans = mobilePlans;
            viewPager.setAdapter(adapter);
            // Swiping between pages moves the selected tab. Tab selections are passed to
            // MobilePlansTabListener, built with this activity.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.addOnTabSelectedListener(new MobilePlansTabListener(this));
        }
    }
}
