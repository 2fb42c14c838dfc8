// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (served, but it can't run in the
// host: README): the base of the app's push service; FirebaseMessaging.deliver() calls
// onMessageReceived on it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void attachForDelivery(Context context) {
        attachBaseContext(context);
    }
}
