/*
 * Shows the notifications stored as a JSON array under "notif" in "notif_pref", with the last
 * stored entry at the top, and then writes the array back with every entry marked as read. Each
 * entry becomes a TextHolder row holding the formatted date, title, body and image URL, which
 * MultiViewAdapter shows with the notification layout. A JSON error anywhere stops the whole step,
 * so no adapter is set, nothing is marked read, and the empty view remains.
 */
package com.fennotro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.TextHolder;

import in.pay1wallet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends AppCompatActivity {

    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvNotifications);
        RelativeLayout empty_layout = findViewById(R.id.empty_view);
        listView.setEmptyView(empty_layout);

        ArrayList<TextHolder> notifications = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("notif_pref", MODE_PRIVATE);
        if (sharedPreferences.contains("notif")) {
            String notif_data = sharedPreferences.getString("notif", "");
            try {
                JSONArray notif = new JSONArray(notif_data);
                // Walks backwards, so with three stored entries the rows come out in the order 2,
                // 1, 0.
                for (int i = (notif.length() - 1); i >= 0; i--) {
                    JSONObject jo = notif.getJSONObject(i);
                    String notif_title = jo.getString("notif_title");
                    String notif_body = jo.getString("notif_body");
                    String notif_date = jo.getString("notif_date");
                    // getBoolean and getString throw when a key is missing, so an entry without
                    // is_read or is_cashback_shown aborts the whole list, even though neither
                    // value is used for the row.
                    Boolean is_read = jo.getBoolean("is_read");
                    String image_url = jo.getString("image_url");
                    Boolean is_cashback_shown = jo.getBoolean("is_cashback_shown");
                    // Both patterns use the default locale for month names and the AM/PM marker.
                    // The stored text is turned from day/month/year with seconds into a short
                    // month name without seconds.
                    SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
                    String date = "";
                    try {
                        SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        Date d = input.parse(notif_date);
                        date = f.format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    TextHolder row = new TextHolder();
                    row.first = date;
                    row.second = notif_title;
                    row.third = notif_body;
                    row.fourth = image_url;
                    notifications.add(row);
                }
                MultiViewAdapter adapter = new MultiViewAdapter(R.layout.notification_view, 1, NotificationsActivity.this, notifications);
                adapter.context = NotificationsActivity.this;
                adapter.layoutResource = R.layout.notification_view;
                adapter.items = notifications;
                listView.setAdapter(adapter);

                // Mark every stored notification as read
                JSONArray updatedNotif = new JSONArray();
                // Rebuilds the array in its stored order, unlike the reversed display, and only
                // flips is_read, so the saved order is kept.
                for (int x = 0; x < notif.length(); x++) {
                    JSONObject jo = notif.getJSONObject(x);
                    jo.put("is_read", true);
                    updatedNotif.put(jo);
                }
                String notifications_list = updatedNotif.toString();

                SharedPreferences .Editor editor = sharedPreferences.edit();
                editor.putString("notif", notifications_list);
                // commit() writes at once, so the read flags are saved before the screen goes on.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
