/*
 * Builds the post-login screen: onCreate fills a four-page pager, ties the tab bar to it, may open
 * the notification list, then asks for the notification permission, starts a location request and
 * starts the update checks. The static fields hold screen-wide state, and isActive follows the
 * resume and pause cycle. The update manager and install listener made in checkForUpdates are
 * reused in onResume and released in onDestroy, along with the location client and callback. Each
 * of these stays null when its setup failed or was skipped, so onResume and onDestroy test them
 * before use.
 */
package com.fennotro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.UpdateChecker;
import com.fennotro.ui.HomeFragment;
import com.fennotro.ui.ProfileFragment;
import com.fennotro.ui.ReportsFragment;
import com.fennotro.ui.SettingsFragment;

import in.pay1wallet.R;

import java.util.ArrayList;

/**
 * The main screen after login: four tabs (home, reports, settings, profile), a notifications
 * button, app update checks, and one location fix for the service forms.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * The services of the last home-data reply, read by the screens that offer them.
     */
    public static ArrayList<ServiceStatus> serviceStatusList = new ArrayList<>();

    /**
     * True while a home screen exists; the offer popup is shown only then.
     */
    public static boolean isCreated = false;
    /**
     * Reset to TRUE by every onCreate, so each new home screen starts with it set.
     */
    public static Boolean showPopupImage = Boolean.TRUE;

    /**
     * Created in checkForUpdates and left null if creation threw; the snackbar's restart action
     * calls completeUpdate on it.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * Built next to appUpdateManager, and unregistered from it in onDestroy when both are
     * non-null.
     */
    public InstallStateListener updateListener;
    /**
     * True only between onResume and onPause of this instance.
     */
    public boolean isActive = false;
    /**
     * Both location fields are assigned only after the fine-location check passes; otherwise they
     * stay null and onDestroy skips the removal.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallback locationCallback;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Tells the user that a flexible update has been downloaded; the action installs it.
     */
    public static void showUpdateDownloadedSnackbar(HomeActivity activity) {
        // Anchored to the content root; LENGTH_INDEFINITE keeps it on screen until the action is
        // taken or it is dismissed.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                activity.getResources().getString(R.string.core_update_downloaded), Snackbar.LENGTH_INDEFINITE);
        // completeUpdate installs the downloaded flexible update, which restarts the app.
        snackbar.setAction(activity.getResources().getString(R.string.core_restart), view -> activity.appUpdateManager.completeUpdate());
        snackbar.show();
    }

    /**
     * fragments and titles are parallel lists: entry i of one pairs with entry i of the other.
     * getCount reads only fragments, so a fragment added without a title makes getPageTitle throw
     * IndexOutOfBoundsException.
     */
    public static class HomePagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page reaches RESUMED; the other pages are held
            // at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored in the list rather than a new fragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        isCreated = true;
        showPopupImage = Boolean.TRUE;

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        // The order of the adds sets the tab order: home 0, reports 1, settings 2, profile 3.
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());
        adapter.fragments.add(new HomeFragment());
        adapter.titles.add(getResources().getString(R.string.core_home));
        adapter.fragments.add(new ReportsFragment());
        adapter.titles.add(getResources().getString(R.string.core_reports));
        adapter.fragments.add(new SettingsFragment());
        adapter.titles.add(getResources().getString(R.string.core_settings));
        adapter.fragments.add(new ProfileFragment());
        adapter.titles.add(getResources().getString(R.string.profile));
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Opened from a notification: the list of notifications is shown over the home screen.
        if (getIntent().getBooleanExtra("IsNotification", false)) {
            // Started on top of the home screen, so going back from the list returns here.
            startActivity(new Intent(this, NotificationsActivity.class));
        }

        // The permission dialog, the location request and the update checks start in this order,
        // each on its own; a failure in one does not stop the next.
        askNotificationPermission();
        startLocationUpdates();
        checkForUpdates();
    }

    public void askNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older devices nothing
        // is asked.
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder dialogBuilder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(this);
            dialogBuilder.setTitle(getResources().getString(R.string.notifications));
            dialogBuilder.setMessage(getResources().getString(R.string.core_allow_notifications));
            dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new DialogActionListener(this, 0));
            // OK goes to DialogActionListener with kind 0, while "no" only dismisses the dialog.
            dialogBuilder.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, (dialogInterface, which) -> dialogInterface.dismiss());
            dialogBuilder.build().show();
        }
    }

    /**
     * Takes one location fix (LocationUpdateCallback kind 0 keeps it and stops the updates).
     */
    public void startLocationUpdates() {
        // Without fine-location permission the method returns before any field is set.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            locationCallback = new LocationUpdateCallback(this, 0);
            LocationRequest locationRequest = new LocationRequest();
            // Updates about every 10 s (10000 ms) and no faster than every 5 s, at high accuracy.
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            // Updates are requested only when the device's location settings satisfy the request;
            // a failure goes to UpdateFlowListener. Listeners registered with this activity are
            // removed when it stops.
            LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
                    .addOnSuccessListener(this, response -> fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, getMainLooper()))
                    .addOnFailureListener(this, new UpdateFlowListener(this));
        } catch (Exception e) {
            // Any setup error is printed and the screen carries on without a location fix.
            e.printStackTrace();
        }
    }

    /**
     * The store page's version is compared with this one; the update service offers a flexible
     * update when one is available.
     */
    public void checkForUpdates() {
        // activity and context are both assigned before execute() starts the store-version check.
        UpdateChecker updateChecker = new UpdateChecker();
        updateChecker.activity = this;
        updateChecker.context = this;
        updateChecker.execute();
        try {
            // Created inside the try, so a failure here leaves appUpdateManager null and the later
            // null checks skip it.
            appUpdateManager = AppUpdateManagerFactory.create(this);
            updateListener = new InstallStateListener(this);
            // getAppUpdateInfo answers asynchronously; its result goes to UpdateFlowListener.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateFlowListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        if (appUpdateManager != null) {
            try {
                // Each resume requests the update info anew; the handlers with kinds 0 and 1 each
                // get the result of their own request.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessHandler(this, 0));
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessHandler(this, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that the offer popup is no longer shown once this screen is gone.
        isCreated = false;
        if (fusedLocationClient != null && locationCallback != null) {
            // Stops delivery to the callback in case no fix arrived to stop it earlier.
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        if (appUpdateManager != null && updateListener != null) {
            try {
                appUpdateManager.unregisterListener(updateListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // The bell is the item's own view; a click on it is handled as the item's selection.
        MenuItem notificationItem = menu.findItem(R.id.action_notifications);
        // Taps on an action view do not reach onOptionsItemSelected by themselves, so the view
        // needs its own listener.
        notificationItem.getActionView().setOnClickListener(new MenuItemClickListener(this, notificationItem, 0));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The bell opens the notification list; any other item falls through to the default
        // handling.
        if (item.getItemId() == R.id.action_notifications) {
            startActivity(new Intent(this, NotificationsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
