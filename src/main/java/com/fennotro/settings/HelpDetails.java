/*
 * Shows one help topic passed as a serialized RechargeHelp in the "Help" extra. Its title goes to
 * the action bar, the first entry of its data list becomes the header, and the last becomes the
 * footer. Each entry between them is inflated as a step row and appended to StepsLayout. Every
 * entry is rendered as HTML.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fennotro.data.RechargeHelp;

import in.pay1wallet.R;

import java.util.ArrayList;

public class HelpDetails extends AppCompatActivity {

    public TextView tvHeader, tvFooter;
    public LinearLayout StepsLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        tvHeader = findViewById(R.id.tvHeader);
        tvFooter = findViewById(R.id.tvFooter);
        StepsLayout = findViewById(R.id.steps_layout);

        Intent intent = getIntent();
        // Without the extra, only the bare layout shows. The list needs at least one entry, since
        // get(0) throws on an empty list. With exactly one entry, header and footer show the same
        // text and no steps are added.
        if (intent.hasExtra("Help")) {
            RechargeHelp help = (RechargeHelp) intent.getSerializableExtra("Help");
            getSupportActionBar().setTitle(help.getTitle());
            ArrayList<String> dataList = help.getDataList();
            String text_1 = dataList.get(0);
            String text_2 = dataList.get(dataList.size() - 1);

            // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N); older
            // devices fall back to the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvHeader.setText(Html.fromHtml(text_1, Html.FROM_HTML_MODE_LEGACY));
                tvFooter.setText(Html.fromHtml(text_2, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvHeader.setText(Html.fromHtml(text_1));
                tvFooter.setText(Html.fromHtml(text_2));
            }

            // Entries between the first and the last one are shown as steps
            for (int i = 1; i < dataList.size() - 1; i++) {
                // Inflated without a parent; addView below attaches it.
                View view = LayoutInflater.from(HelpDetails.this).inflate(R.layout.help_view, null);
                TextView ItemName = view.findViewById(R.id.tvNews);
                View v = view.findViewById(com.payu.ui.R.id.view);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ItemName.setText(Html.fromHtml(dataList.get(i), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    ItemName.setText(Html.fromHtml(dataList.get(i)));
                }
                // Step rows alternate color by index: the first step (i = 1) gets color_2, the
                // second color_1, and so on.
                if (i % 2 == 0) {
                    v.setBackgroundColor(ContextCompat.getColor(HelpDetails.this, R.color.color_1));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(HelpDetails.this, R.color.color_2));
                }
                StepsLayout.addView(view);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
