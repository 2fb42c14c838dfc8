/*
 * Shows a list of news items passed in through the launching intent and falls back to an
 * empty-state layout when there is nothing to list.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import in.pay1wallet.R;

import java.util.ArrayList;

public class NewsList extends AppCompatActivity {

    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        getSupportActionBar().setTitle(R.string.news);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvNews);

        Intent intent = getIntent();
        if (intent.hasExtra("NewsList")) {

            // The extra is cast to a raw ArrayList, so the element type is whatever the sender
            // serialized.
            ArrayList newsList = (ArrayList) intent.getSerializableExtra("NewsList");
            MultiViewAdapter adapter = new MultiViewAdapter(R.layout.news_view, 0, this, newsList);
            // The context, layout and items are set again on the adapter after construction, with
            // the same values given to the constructor.
            adapter.context = this;
            adapter.layoutResource = R.layout.news_view;
            adapter.items = newsList;
            listView.setAdapter(adapter);
        }

        // The empty layout is added on top of the content using the list's layout params. ListView
        // shows it when the adapter is empty, and also when no adapter was set because the extra
        // was missing.
        View empty_layout = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(empty_layout, listView.getLayoutParams());
        listView.setEmptyView(empty_layout);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
