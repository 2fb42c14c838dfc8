// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (not served): hands out a fixed
// device token, records topic subscriptions, and deliver() hands a RemoteMessage to the
// FirebaseMessagingService that the app's manifest declares, as a push would.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();
    private String token = "stand-in-fcm-token";

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public synchronized Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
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
