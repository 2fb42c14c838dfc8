/*
 * Shows a searchable list of DTH box packages handed over by the caller in the "PackageList" extra
 * and binds it with MultiTypeListAdapter. Nothing is fetched here, and up navigation goes back.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.add_money.MultiTypeListAdapter;

import in.pay1wallet.R;

import java.util.ArrayList;

public class SelectDTHBoxPackage extends AppCompatActivity {

    public SearchView searchView;
    public ListView packageListView;
    public RelativeLayout emptyView;
    public ArrayList packageList = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dthbox_package);

        getSupportActionBar().setTitle(R.string.select_package);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        packageListView = findViewById(R.id.lvPackage);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new androidx.appcompat.app.d(this, 8));

        Intent intent = getIntent();
        // The list is replaced and an adapter set only when the extra is present. Otherwise
        // packageList stays empty and no adapter or empty view is attached.
        if (intent.hasExtra("PackageList")) {
            // The extra is cast to a raw ArrayList, and a value of another type throws
            // ClassCastException here.
            packageList = (ArrayList) intent.getSerializableExtra("PackageList");
            showPackages(packageList);
        }
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 2));
    }

    public final void showPackages(ArrayList packageList) {
        MultiTypeListAdapter packageAdapter = new MultiTypeListAdapter(SelectDTHBoxPackage.this, SelectDTHBoxPackage.this, packageList);
        // A new adapter is built from the given list, and emptyView is shown whenever that list
        // has no items.
        packageListView.setAdapter(packageAdapter);
        packageListView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Back navigation runs before the default up handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
