// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (served, but it can't run in the host:
// README): hands out a fixed device token, accepts topic subscriptions, and deliver() hands a
// RemoteMessage to the FirebaseMessagingService that the app's manifest declares, as a push would.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token = "stand-in-fcm-token";

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }

    /** Delivers message to the manifest's FirebaseMessagingService; returns that service. */
    public FirebaseMessagingService deliver(Context context, RemoteMessage message) throws Exception {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services != null) {
            for (ServiceInfo serviceInfo : info.services) {
                Class<?> type;
                try {
                    type = Class.forName(serviceInfo.name, true, FirebaseMessaging.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (FirebaseMessagingService.class.isAssignableFrom(type)) {
                    FirebaseMessagingService service = (FirebaseMessagingService) type.getDeclaredConstructor().newInstance();
                    service.attachForDelivery(app);
                    service.onCreate();
                    service.onMessageReceived(message);
                    return service;
                }
            }
        }
        throw new IllegalStateException("no FirebaseMessagingService in the manifest");
    }
}
