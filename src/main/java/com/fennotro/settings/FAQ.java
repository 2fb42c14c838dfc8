/*
 * Shows a fixed list of six question-and-answer entries built from string resources, with nothing
 * loaded over the network. Each RechargeHelp pairs a question string with a list of answer
 * paragraphs, and the whole list is handed to MultiViewAdapter to fill the ListView.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.MultiViewAdapter;
import com.fennotro.data.RechargeHelp;

import in.pay1wallet.R;

import java.util.ArrayList;

public class FAQ extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        getSupportActionBar().setTitle(R.string.faq);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView faqList = findViewById(R.id.lvFAQ);

        ArrayList<RechargeHelp> list = new ArrayList<>();

        // The first question has three answer paragraphs, and each of the others has one.
        ArrayList<String> answer = new ArrayList<>();
        answer.add(getResources().getString(R.string.a11));
        answer.add(getResources().getString(R.string.a12));
        answer.add(getResources().getString(R.string.a13));
        list.add(new RechargeHelp(getResources().getString(R.string.q1), answer));

        // A new list for each question keeps later add calls out of an earlier question's answers.
        answer = new ArrayList<>();
        answer.add(getResources().getString(R.string.a2));
        list.add(new RechargeHelp(getResources().getString(R.string.q2), answer));

        answer = new ArrayList<>();
        answer.add(getResources().getString(R.string.a3));
        list.add(new RechargeHelp(getResources().getString(R.string.q3), answer));

        answer = new ArrayList<>();
        answer.add(getResources().getString(R.string.a4));
        list.add(new RechargeHelp(getResources().getString(R.string.q4), answer));

        answer = new ArrayList<>();
        // This answer is a format string whose argument is the app name, read from another
        // package's resources.
        answer.add(getResources().getString(R.string.a5, getResources().getString(com.payu.base.R.string.app_name)));
        list.add(new RechargeHelp(getResources().getString(R.string.q5), answer));

        answer = new ArrayList<>();
        answer.add(getResources().getString(R.string.a6));
        list.add(new RechargeHelp(getResources().getString(R.string.q6), answer));

        MultiViewAdapter adapter = new MultiViewAdapter(R.layout.list_item_help, 2, this, list);
        adapter.context = this;
        adapter.items = list;
        adapter.layoutResource = R.layout.list_item_help;
        faqList.setAdapter(adapter);
    }

    /**
     * The toolbar up arrow behaves like the back key.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
