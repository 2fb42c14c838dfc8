package com.fennotro.host;

import android.app.Activity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for Play services' location service, which the host (Robolectric) lacks: the app's
 * LocationServices calls get a DeviceLocationClient over the host's LocationManager. Active for
 * every run (robolectric.properties).
 */
@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new DeviceLocationClient(activity);
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Activity activity) {
        return new DeviceLocationClient(activity);
    }
}
