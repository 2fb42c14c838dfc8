/*
 * Turns the app's fused-location calls into plain LocationManager calls on the GPS provider. Three
 * methods do real work. requestLocationUpdates with a LocationCallback and Looper registers a
 * platform listener that wraps each fix in a LocationResult, and removeLocationUpdates with that
 * callback unregisters it. checkLocationSettings always succeeds. The listeners map ties each
 * callback to its platform listener, so a removal only works on the same instance that registered.
 * ShadowLocationServices builds a fresh instance, with an empty map, on every call. Every other
 * method returns a Task failed with UnsupportedOperationException, and getApiKey returns null.
 */
package com.fennotro.host;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * Host stand-in for Play services' fused location provider and its settings check, which the host
 * (Robolectric) lacks; ShadowLocationServices hands it out. It reads the host's
 * android.location.LocationManager: the settings check passes and each GPS fix is handed to the
 * LocationCallback as a LocationResult.
 */
public final class DeviceLocationClient implements FusedLocationProviderClient, SettingsClient {
    /**
     * Public, as is listeners.
     */
    public final LocationManager locationManager;
    /**
     * Keyed by callback. Registering the same callback again replaces its entry, so the earlier
     * listener stays registered with the LocationManager but can no longer be found here.
     */
    public final HashMap<LocationCallback, LocationListener> listeners = new HashMap<>();

    public DeviceLocationClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // A completed Task whose result is null, so success listeners must not read the response.
        return Tasks.forResult(null);
    }

    @SuppressLint("MissingPermission")
    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix arrives as a one-element LocationResult.
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            // Only fixes are forwarded; provider status and enable changes are dropped.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // Uses GPS only. The request's interval is the minimum time in milliseconds, and a
            // minimum distance of 0 delivers a fix even without movement. The listener runs on the
            // given looper.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener, looper);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        // Stored only after registration succeeded, so the map never holds a listener the
        // LocationManager does not know.
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        // An unknown callback gives null here; nothing is unregistered and the Task still
        // succeeds.
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    /**
     * Shared by every unsupported method: callers see a failed Task carrying an
     * UnsupportedOperationException, never a null Task.
     */
    private static <T> Task<T> unsupported() {
        return Tasks.forException(new UnsupportedOperationException());
    }

    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
        return null;
    }

    @Override
    public Task<Void> flushLocations() {
        return unsupported();
    }

    @Override
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        return unsupported();
    }

    @Override
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        return unsupported();
    }

    @Override
    public Task<Location> getLastLocation() {
        // Also unsupported, so a caller asking for the last fix gets a failure instead of a null
        // location.
        return unsupported();
    }

    @Override
    public Task<Location> getLastLocation(LastLocationRequest request) {
        return unsupported();
    }

    @Override
    public Task<LocationAvailability> getLocationAvailability() {
        return unsupported();
    }

    @Override
    public Task<Void> removeLocationUpdates(PendingIntent pendingIntent) {
        return unsupported();
    }

    @Override
    public Task<Void> removeLocationUpdates(com.google.android.gms.location.LocationListener listener) {
        return unsupported();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        return unsupported();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, com.google.android.gms.location.LocationListener listener, Looper looper) {
        return unsupported();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationCallback callback) {
        return unsupported();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, com.google.android.gms.location.LocationListener listener) {
        return unsupported();
    }

    @Override
    public Task<Void> setMockLocation(Location location) {
        return unsupported();
    }

    @Override
    public Task<Void> setMockMode(boolean mockMode) {
        return unsupported();
    }
}
