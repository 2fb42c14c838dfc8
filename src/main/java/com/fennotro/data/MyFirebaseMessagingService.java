/*
 * Receives Firebase Cloud Messaging pushes and turns each one into either an in-app popup or a
 * system notification, then records it in a short history. Data messages, and notification
 * messages that carry an image, go through handleDataMessage, which copies the payload into static
 * PushMessage fields. Image-free notification messages are handled inline in onMessageReceived,
 * using the same key precedence and routing. Routing depends on whether the app is in the
 * foreground and on the exact title: matching titles go out as "RechargePopup" local broadcasts,
 * and the rest are posted on a channel picked from the title. Image-free paths that do not throw
 * end in saveNotification, which appends the entry to a JSON list of at most ten items in shared
 * preferences.
 */
package com.fennotro.data;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.annotation.NonNull;
import androidx.appcompat.app.v0;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.credentials.PushMessage;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.payu.base.R;
import com.fennotro.MainActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Created in onCreate. The engine initializes asynchronously and reports through the
     * TtsInitListener built with this service, so it is not ready to speak when onCreate returns.
     */
    public TextToSpeech textToSpeech;

    public static final int DEFAULT_ID = 0;

    /**
     * Built during field initialization, before onCreate runs, from this service and 0.
     */
    public final BitmapTarget delayedTask = new BitmapTarget(this, 0);

    @Override
    public final void onCreate() {
        super.onCreate();
        textToSpeech = new TextToSpeech(getApplicationContext(), new TtsInitListener(this));
    }

    /**
     * Exact, case-sensitive match against thirteen fixed titles. It returns true for any of them,
     * including "RECHARGE SUCCESS", and false for anything else. A null status throws
     * NullPointerException, so callers pass titles that were already defaulted to "". Callers test
     * "RECHARGE SUCCESS" before calling this, so that title still reaches the cashback popup.
     */
    public static Boolean isFailureStatus(String status){
        if(status.equals("RECHARGE SUCCESS") ||
                status.equals("RECHARGE FAILED") ||
                status.equals("SOMETHING WENT WRONG") ||
                status.equals("SERVICE NOT AVAILABLE") ||
                status.equals("SYSTEM DOWN") ||
                status.equals("SERVICE DOWN") ||
                status.equals("OPERATOR DEACTIVE") ||
                status.equals("CIRCLE DEACTIVE") ||
                status.equals("TRY LATER") ||
                status.equals("INVALID AMOUNT") ||
                status.equals("LOW BALANCE") ||
                status.equals("CONTACT ADMIN") ||
                status.equals("PAYMENT FAILED"))
            return true;
        return false;
    }

    @Override
    public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // A non-empty data payload always goes through handleDataMessage, even when a notification
        // part is also present.
        if (remoteMessage.getData().size() > 0) {
            handleDataMessage(remoteMessage);
        } else if (remoteMessage.getNotification() != null) {
            // Here the data map is empty, so handleDataMessage finds no "title", "body" or "img"
            // keys and falls back to the notification's title, body and image URL.
            if(remoteMessage.getNotification().getImageUrl() != null){
                handleDataMessage(remoteMessage);
            }else{
                try{
                    String title = remoteMessage.getNotification().getTitle() != null ? remoteMessage.getNotification().getTitle() : "";
                    String body = "";
                    String payee_name = "";
                    String upi_id = "";
                    String amount = "";
                    String cashback = "";
                    Map<String, String> data = remoteMessage.getData();
                    // Key precedence: operator, number and amount together build a three-line body
                    // from string-resource labels. For example, operator "A", number "98" and
                    // amount "10" give "<operator label>: A\n<number label>: 98\n<amount label>:
                    // <rupee> 10". The PayeeName/UPIID/Amount and commission cases keep the
                    // notification body and hold their extras for the popups.
                    if(data.containsKey("operator") && data.containsKey("number") && data.containsKey("amount")){
                        String operator = getResources().getString(in.pay1wallet.R.string.operator) + ": " + data.get("operator");
                        String number = getResources().getString(in.pay1wallet.R.string.number) + ": " + data.get("number");
                        String amountStr = getResources().getString(in.pay1wallet.R.string.amount) + ": " + getResources().getString(in.pay1wallet.R.string.rupee) + " " + data.get("amount");
                        body = operator + "\n" + number + "\n" + amountStr;
                    }else if(data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")){
                        payee_name = data.get("PayeeName");
                        upi_id = data.get("UPIID");
                        amount = data.get("Amount");
                        body = remoteMessage.getNotification().getBody();
                    }else if(data.containsKey("commission")){
                        cashback = data.get("commission");
                        body = remoteMessage.getNotification().getBody();
                    }else{
                        body = remoteMessage.getNotification().getBody();
                    }
                    // A null notification title is treated as an empty one.
                    if (AppUtils.isAppInForeground(this) && title.equals("RECHARGE SUCCESS")) {
                        sendCashbackPopup(title, body, cashback);
                    } else if (AppUtils.isAppInForeground(this) && isFailureStatus(title)) {
                        sendRechargePopup(0, title, body);
                    } else if (AppUtils.isAppInForeground(this) && title.equals("PAYMENT ADDED")) {
                        sendPaymentAddedPopup(remoteMessage.getNotification().getTitle(), body, payee_name, upi_id, amount);
                    } else {
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(AppUtils.fromHtmlCompat(body));

                        // Tapping opens MainActivity with IsNotification set to true. CLEAR_TOP
                        // clears any activities above an existing MainActivity in the task instead
                        // of stacking a new one on top of them.
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("IsNotification", true);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                        // The channel ID is picked from the title; for example, "RECHARGE FAILED"
                        // maps to the app name plus " 3". The sound URI is also chosen from the
                        // title and is set on both the builder and the channel.
                        String CHANNEL_ID = getNotificationTitle(title);
                        Uri soundUri = AppUtils.getStatusImageUri(MyFirebaseMessagingService.this, title);

                        // The cast needs the logo drawable to be a bitmap. A ClassCastException or
                        // missing resource lands in the catch below, which drops the message along
                        // with its history entry.
                        BitmapDrawable icon = (BitmapDrawable) getResources().getDrawable(in.pay1wallet.R.drawable.logo);
                        Bitmap largeIcon = icon.getBitmap();
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setSmallIcon(in.pay1wallet.R.drawable.icon)
                                .setContentTitle(remoteMessage.getNotification().getTitle())
                                .setContentText(AppUtils.fromHtmlCompat(body))
                                .setAutoCancel(true)
                                .setSound(soundUri)
                                .setContentIntent(pendingIntent)
                                .setStyle(bigTextStyle)
                                .setLargeIcon(largeIcon)
                                .setWhen(System.currentTimeMillis())
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setColor(this.getResources().getColor(in.pay1wallet.R.color.color_1))
                                .setDefaults(NotificationCompat.DEFAULT_ALL)
                                .setCategory(NotificationCompat.CATEGORY_MESSAGE);

                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                        // On Android 8 and later the channel controls sound, vibration and
                        // importance. Creating a channel whose ID already exists only refreshes
                        // its name and description, so each channel keeps the sound from its first
                        // message. On older versions the builder's priority, sound and defaults
                        // apply instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CharSequence name = getResources().getString(R.string.app_name);
                            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
                            AudioAttributes attributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();
                            String description = getResources().getString(R.string.app_name) + " Notifications";
                            mChannel.setDescription(description);
                            mChannel.enableLights(true);
                            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                            mChannel.enableVibration(true);
                            mChannel.setShowBadge(true);
                            mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                            mChannel.setSound(soundUri, attributes);
                            mChannel.setLightColor(Color.RED);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationManager.createNotificationChannel(mChannel);
                            }
                        }

                        // The id is the current time in milliseconds truncated to int, so
                        // consecutive messages get distinct ids and stack instead of replacing
                        // each other.
                        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
                    }
                    // History is saved for popups and system notifications alike, with an empty
                    // image URL.
                    saveNotification(title, body, remoteMessage.getSentTime(), "");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * All three popup senders use the in-process LocalBroadcastManager with action
     * "RechargePopup", so only receivers registered through it for that action see them. This
     * sender passes the given id on; saveNotification uses it with the stored entry's id for
     * "CASHBACK".
     */
    public final void sendRechargePopup(int id, String title, String message){
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("id", id);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void sendCashbackPopup(String title, String message, String cashback){
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("id", 0);
        // The cashback extra is added only when non-empty, so receivers can test for its presence.
        // A null argument throws NullPointerException.
        if(!cashback.equals(""))
            intent.putExtra("cashback", cashback);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void sendPaymentAddedPopup(String title, String message, String payee_name, String upi_id, String amount){
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("id", 0);
        // Payment details are attached only when all three are non-empty, so a receiver sees
        // either all three extras or none.
        if(!payee_name.equals("") && !upi_id.equals("") && !amount.equals("")){
            intent.putExtra("payee_name", payee_name);
            intent.putExtra("upi_id", upi_id);
            intent.putExtra("amount", amount);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Builds a channel ID from the app name plus a suffix. "RECHARGE PENDING" gives " 2" and
     * "RECHARGE FAILED" gives " 3", while "RECHARGE SUCCESS" and every other title share " 1". The
     * title must be non-null.
     */
    public final String getNotificationTitle(String title){
        String CHANNEL_ID;
        if(title.equals("RECHARGE SUCCESS"))
            CHANNEL_ID = getResources().getString(R.string.app_name) + " 1";
        else if(title.equals("RECHARGE PENDING"))
            CHANNEL_ID = getResources().getString(R.string.app_name) + " 2";
        else if(title.equals("RECHARGE FAILED"))
            CHANNEL_ID = getResources().getString(R.string.app_name) + " 3";
        else
            CHANNEL_ID = getResources().getString(R.string.app_name) + " 1";
        return CHANNEL_ID;
    }

    /**
     * Copies the data payload into static fields on PushMessage. When there is no image, it then shows a
     * popup or notification straight away.
     */
    public final void handleDataMessage(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        if (data != null) {
            // A missing or empty title falls back to the notification title, else "", so later
            // title.equals calls cannot meet a null.
            if (data.get("title") != null && !data.get("title").equals("")) {
                PushMessage.title = data.get("title");
            } else {
                PushMessage.title = notification != null && notification.getTitle() != null ? notification.getTitle() : "";
            }
            // These static fields outlive each call, so they are reset here; otherwise a payee or
            // commission from an earlier push would carry into this one.
            PushMessage.payeeName = "";
            PushMessage.upiId = "";
            PushMessage.amount = "";
            PushMessage.commission = "";
            // The key precedence is the same as for notification messages. The payee and
            // commission fields are cleared first and only assigned in their own branch.
            if(data.containsKey("operator") && data.containsKey("number") && data.containsKey("amount")){
                String operator = getResources().getString(in.pay1wallet.R.string.operator) + ": " + data.get("operator");
                String number = getResources().getString(in.pay1wallet.R.string.number) + ": " + data.get("number");
                String amount = getResources().getString(in.pay1wallet.R.string.amount) + ": " + getResources().getString(in.pay1wallet.R.string.rupee) + " " + data.get("amount");
                PushMessage.body = operator + "\n" + number + "\n" + amount;
            }else if(data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")){
                PushMessage.payeeName = data.get("PayeeName");
                PushMessage.upiId = data.get("UPIID");
                PushMessage.amount = data.get("Amount");
                // In the payee and commission cases, a missing or empty "body" key yields "". Only
                // the last branch falls back to the notification body.
                if (data.get("body") != null && !data.get("body").equals("")) {
                    PushMessage.body = data.get("body");
                } else {
                    PushMessage.body = "";
                }
            }else if(data.containsKey("commission")){
                PushMessage.commission = data.get("commission");
                if (data.get("body") != null && !data.get("body").equals("")) {
                    PushMessage.body = data.get("body");
                } else {
                    PushMessage.body = "";
                }
            }else if (data.get("body") != null && !data.get("body").equals("")) {
                PushMessage.body = data.get("body");
            } else {
                PushMessage.body = notification != null && notification.getBody() != null ? notification.getBody() : "";
            }
            // A missing "img" falls back to the notification image URL, else "", so the trim check
            // below never sees null.
            PushMessage.imageUrl = data.get("img") != null ? data.get("img") : (notification != null && notification.getImageUrl() != null ? notification.getImageUrl().toString() : "");
            // The server's send timestamp, in milliseconds since the epoch, later formatted into
            // the history entry.
            PushMessage.sentTime = remoteMessage.getSentTime();
            // A whitespace-only URL counts as no image; for example, " " trims to length 0 and the
            // message is shown directly. Any other string goes to the main-thread branch, which
            // neither shows anything nor saves history within this method.
            if (PushMessage.imageUrl.trim().length() == 0 || PushMessage.imageUrl.isEmpty()) {
                try {
                    // Locals take a snapshot of the shared static fields, so the rest of this
                    // branch works with one set of values.
                    String title = PushMessage.title;
                    String body = PushMessage.body;
                    long sentTime = PushMessage.sentTime;

                    // Same routing as the image-free notification path. Here the cashback popup
                    // takes its value from the commission key, and the payment popup gets the
                    // resolved title.
                    if (AppUtils.isAppInForeground(this) && title.equals("RECHARGE SUCCESS")) {
                        sendCashbackPopup(title, body, PushMessage.commission);
                    } else if (AppUtils.isAppInForeground(this) && isFailureStatus(title)) {
                        sendRechargePopup(0, title, body);
                    } else {
                        if (AppUtils.isAppInForeground(this) && title.equals("PAYMENT ADDED")) {
                            sendPaymentAddedPopup(title, body, PushMessage.payeeName, PushMessage.upiId, PushMessage.amount);
                        } else {
                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(AppUtils.fromHtmlCompat(body));

                            Intent intent = new Intent(this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("IsNotification", true);
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                            String CHANNEL_ID = getNotificationTitle(title);
                            Uri soundUri = AppUtils.getStatusImageUri(MyFirebaseMessagingService.this, title);

                            BitmapDrawable icon = (BitmapDrawable) getResources().getDrawable(in.pay1wallet.R.drawable.logo);
                            Bitmap largeIcon = icon.getBitmap();
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                                    .setSmallIcon(in.pay1wallet.R.drawable.icon)
                                    .setContentTitle(title)
                                    .setContentText(AppUtils.fromHtmlCompat(body))
                                    .setAutoCancel(true)
                                    .setSound(soundUri)
                                    .setContentIntent(pendingIntent)
                                    .setStyle(bigTextStyle)
                                    .setLargeIcon(largeIcon)
                                    .setWhen(System.currentTimeMillis())
                                    .setPriority(NotificationCompat.PRIORITY_MAX)
                                    .setColor(getResources().getColor(in.pay1wallet.R.color.color_1))
                                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                                    .setCategory(NotificationCompat.CATEGORY_MESSAGE);

                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                CharSequence name = getResources().getString(R.string.app_name);
                                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
                                AudioAttributes attributes = new AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                        .build();
                                String description = getResources().getString(R.string.app_name) + " Notifications";
                                mChannel.setDescription(description);
                                mChannel.enableLights(true);
                                mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                                mChannel.enableVibration(true);
                                mChannel.setShowBadge(true);
                                mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                                mChannel.setSound(soundUri, attributes);
                                mChannel.setLightColor(Color.RED);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationManager.createNotificationChannel(mChannel);
                                }
                            }

                            notificationManager.notify((int) System.currentTimeMillis(), builder.build());
                        }
                    }

                    // sentTime comes from the snapshot above. The image argument is empty because
                    // only image-free messages reach this point.
                    saveNotification(title, body, sentTime, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Notifications with an image are handled on the main thread
                try {
                    new Handler(Looper.getMainLooper()).post(new v0(this, 21));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void saveNotification(String title, String body, long time, String image){
        // Posted to the main thread one second later with the body, before the save runs, so it
        // still runs when the save below fails.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, body, 0), 1000);
        try {
            int id;
            // History is kept as a JSON array string under key "notif" in the private "notif_pref"
            // preferences file.
            SharedPreferences sharedPreferences = getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
            JSONArray jsonArray;
            JSONObject jsonObject;
            if (sharedPreferences.contains("notif")) {
                String notif = sharedPreferences.getString("notif", "");
                jsonArray = new JSONArray(notif);
                // Keeps at most ten entries: at ten, the oldest (index 0) is dropped before the
                // append, so the count goes 10, then 9, then 10. The new id is the last entry's id
                // plus one. For example, with ids 1 to 10, id 1 is dropped and the new entry gets
                // 11, so ids keep rising across evictions.
                if (jsonArray.length() >= 10)
                    jsonArray.remove(0);
                id = jsonArray.getJSONObject(jsonArray.length() - 1).getInt("id") + 1;
                jsonObject = new JSONObject();
                jsonObject.put("id", id);
            } else {
                // The very first entry starts at id 1.
                id = 1;
                jsonArray = new JSONArray();
                jsonObject = new JSONObject();
                jsonObject.put("id", id);
            }
            jsonObject.put("notif_title", title);
            jsonObject.put("notif_body", body);
            // time is in epoch milliseconds. The pattern uses a 12-hour clock with an AM/PM marker
            // in the default time zone and locale, so a message sent at 14:05:09 local time is
            // stored with "02:05:09 PM".
            Date d = new Date(time * 1);
            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            String notif_date = df.format(d);
            jsonObject.put("notif_date", notif_date);
            // Each entry starts unread, with its cashback not yet shown.
            jsonObject.put("is_read", false);
            jsonObject.put("image_url", image);
            jsonObject.put("is_cashback_shown", false);
            jsonArray.put(jsonObject);
            String resultData = jsonArray.toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("notif", resultData);
            // commit writes synchronously, so the entry is stored before the CASHBACK popup below
            // is broadcast with its id.
            editor.commit();

            // A "CASHBACK" title sends a popup carrying the new entry's id. This happens only
            // after a successful save, since a thrown exception skips it.
            if(title.equals("CASHBACK")){
                sendRechargePopup(id, title, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNewToken(String s) {

    }
}
