/*
 * One-shot location callback shared by four activities, with kind selecting the activity: 0
 * HomeActivity, 1 LoginActivity, 2 LoginActivity1, and any other value Registration1. Each branch
 * first unregisters the callback stored in that activity's field and attaches complete, success
 * and failure listeners to the removal task. It then saves the last fix on the activity or shows
 * an "unable to fetch location" toast. The activity passed in must be of the class that kind
 * selects, or the cast throws ClassCastException.
 */
package com.fennotro;

import android.location.Location;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

public final class LocationUpdateCallback extends LocationCallback {
    public final int kind;
    public final AppCompatActivity activity;

    /**
     * The pairing of kind and activity is not checked here; a mismatch fails only when the first
     * location result arrives.
     */
    public LocationUpdateCallback(AppCompatActivity appCompatActivity, int i) {
        this.kind = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        switch (this.kind) {
            case 0:
                super.onLocationResult(locationResult);
                // getLastLocation() returns null when the result holds no locations, which leads
                // to the toast below.
                Location lastLocation = locationResult.getLastLocation();
                HomeActivity homeActivity = (HomeActivity) this.activity;
                // The listeners are scoped to the activity, so Play services removes them when it
                // stops. CallbackDispatcher kind 4 ignores completion and kind 3 prints a failure.
                // Updates stop only if homeActivity.locationCallback holds this callback.
                homeActivity.fusedLocationClient.removeLocationUpdates(homeActivity.locationCallback).addOnCompleteListener(homeActivity, new CallbackDispatcher(4)).addOnSuccessListener(homeActivity, new ClickAction(3)).addOnFailureListener(homeActivity, new CallbackDispatcher(3));
                if (lastLocation != null) {
                    Double longitude = Double.valueOf(lastLocation.getLongitude());
                    Double latitude = Double.valueOf(lastLocation.getLatitude());
                    // HomeActivity's fix goes into static AppUtils strings, with longitude in
                    // notifBody and latitude in notifTitle. For example, 77.209 becomes "77.209".
                    AppUtils.notifBody = longitude.toString();
                    AppUtils.notifTitle = latitude.toString();
                    return;
                }
                AppUtils.showToast(homeActivity, homeActivity.getResources().getString(R.string.unable_to_fetch_location));
                return;
            case 1:
                super.onLocationResult(locationResult);
                Location lastLocation2 = locationResult.getLastLocation();
                LoginActivity loginActivity = (LoginActivity) this.activity;
                // LoginActivity keeps its callback in locationUpdateHandler. CallbackDispatcher
                // kind 6 accepts only a Void or null success result.
                loginActivity.fusedLocationClient.removeLocationUpdates(loginActivity.locationUpdateHandler).addOnCompleteListener(loginActivity, new ClickAction(6)).addOnSuccessListener(loginActivity, new CallbackDispatcher(6)).addOnFailureListener(loginActivity, new ClickAction(5));
                if (lastLocation2 != null) {
                    // Unlike HomeActivity, the login and registration screens keep the fix as
                    // primitive doubles on the activity itself.
                    loginActivity.longitude = lastLocation2.getLongitude();
                    loginActivity.latitude = lastLocation2.getLatitude();
                    return;
                }
                AppUtils.showToast(loginActivity, loginActivity.getResources().getString(R.string.unable_to_fetch_location));
                return;
            case 2:
                super.onLocationResult(locationResult);
                Location lastLocation3 = locationResult.getLastLocation();
                LoginActivity1 loginActivity1 = (LoginActivity1) this.activity;
                // For LoginActivity1, the callback field is locationHelper. CallbackDispatcher
                // kind 8 ignores completion and kind 7 prints a failure.
                loginActivity1.fusedLocationClient.removeLocationUpdates(loginActivity1.locationHelper).addOnCompleteListener(loginActivity1, new CallbackDispatcher(8)).addOnSuccessListener(loginActivity1, new ClickAction(7)).addOnFailureListener(loginActivity1, new CallbackDispatcher(7));
                if (lastLocation3 != null) {
                    loginActivity1.longitude = lastLocation3.getLongitude();
                    loginActivity1.latitude = lastLocation3.getLatitude();
                    return;
                }
                AppUtils.showToast(loginActivity1, loginActivity1.getResources().getString(R.string.unable_to_fetch_location));
                return;
            // Any kind other than 0 to 2 lands here and treats the activity as Registration1.
            default:
                super.onLocationResult(locationResult);
                Location lastLocation4 = locationResult.getLastLocation();
                Registration1 registration1 = (Registration1) this.activity;
                // CallbackDispatcher kind 9 is the success listener and casts its result to Void.
                registration1.fusedLocationClient.removeLocationUpdates(registration1.locationCallback).addOnCompleteListener(registration1, new ClickAction(9)).addOnSuccessListener(registration1, new CallbackDispatcher(9)).addOnFailureListener(registration1, new ClickAction(8));
                if (lastLocation4 != null) {
                    registration1.longitude = lastLocation4.getLongitude();
                    registration1.latitude = lastLocation4.getLatitude();
                    return;
                }
                AppUtils.showToast(registration1, registration1.getResources().getString(R.string.unable_to_fetch_location));
                return;
        }
    }
}
