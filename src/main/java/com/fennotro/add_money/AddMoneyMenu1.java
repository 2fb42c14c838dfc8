/*
 * Builds the add money menu from the shared HomeActivity.serviceStatusList. Entries that are
 * active and of type "4" are copied into a new list and handed to a MultiTypeListAdapter that
 * fills the list view. Up navigation goes back through the back action.
 */
package com.fennotro.add_money;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.HomeActivity;
import com.fennotro.data.ServiceStatus;

import in.pay1wallet.R;

import java.util.ArrayList;

public class AddMoneyMenu1 extends AppCompatActivity {
    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_menu1);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvPaymentOptions);

        RelativeLayout emptyView = findViewById(R.id.empty_view);
        // When no service passes the filter, the adapter has no rows and the list view shows this
        // empty layout instead.
        listView.setEmptyView(emptyView);

        // Only active services of type "4" are offered as add money options
        ArrayList<ServiceStatus> serviceStatuses = new ArrayList<>();
        // The filtered copy is made once, here; later changes to the static list don't reach this
        // screen until it is created again.
        for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
            if (serviceStatus.getStatus() && serviceStatus.getType().equals("4"))
                serviceStatuses.add(serviceStatus);
        }

        MultiTypeListAdapter multiTypeListAdapter = new MultiTypeListAdapter(this, this, serviceStatuses);
        listView.setAdapter(multiTypeListAdapter);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
