/*
 * Shows a searchable list of circles handed over by the caller in the "CircleList" extra and binds
 * it with MultiTypeListAdapter; nothing is fetched here.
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

public class SelectCircle extends AppCompatActivity {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    public ArrayList circleList = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_circle);

        getSupportActionBar().setTitle(R.string.select_circle);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvCircle);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new androidx.appcompat.app.d(this, 7));

        Intent intent = getIntent();
        // Without the extra, no adapter is set and circleList stays the empty list created with
        // the field, so neither the list nor its empty view is configured.
        if(intent.hasExtra("CircleList")) {
            // The extra must hold a serializable ArrayList; the cast throws ClassCastException if
            // it holds another type.
            circleList = (ArrayList) intent.getSerializableExtra("CircleList");
            showCircles(circleList);
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 1));
    }

    public final void showCircles(ArrayList circleList) {
        MultiTypeListAdapter simpleListAdapter = new MultiTypeListAdapter(SelectCircle.this, SelectCircle.this, circleList);
        listView.setAdapter(simpleListAdapter);
        // setEmptyView makes the list show emptyView whenever the adapter has no items, such as
        // when the extra carried an empty list.
        listView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        // Back navigation runs before the default up handling.
        return super.onSupportNavigateUp();
    }

}
