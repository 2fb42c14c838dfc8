package com.fennotro.host;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The app as the host (Robolectric) starts it, for every run (robolectric.properties): like a new
 * process on a device, it begins with no WorkManager, LocalBroadcastManager or FileProvider roots, creates the
 * manifest's content providers (WorkManager's, Picasso's, the FileProvider), then runs the app's
 * Application.onCreate.
 */
public class HostApplication extends com.fennotro.data.Application {

    @Override
    public void onCreate() {
        try {
            // The state an earlier app of this JVM left in the libraries' statics (LocalBroadcastManager
            // would keep the receivers of earlier tests' screens).
            reset(LocalBroadcastManager.class, "mInstance", null);
            reset(WorkManagerImpl.class, "sDelegatedInstance", null);
            reset(WorkManagerImpl.class, "sDefaultInstance", null);
            reset(Trackers.class, "sInstance", null);
            reset(FileProvider.class, "sCache", new HashMap<>());
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void reset(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
