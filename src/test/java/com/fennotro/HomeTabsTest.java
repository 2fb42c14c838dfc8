/*
 * Exercises the home screen's four pager tabs and the app-wide services under Robolectric, against
 * the scripted `server` from AppTest. Most tests sign in and launch HomeActivity through openHome.
 * They then use waitFor to wait out asynchronous loading before reading fragment fields, started
 * intents, dialogs or shared preferences. The tab, show and waitForHomeData helpers reach
 * fragments through the pager adapter. nextStarted and viewed take intents off the activity's
 * started-activity queue, so each intent can be consumed only once. Push tests read the "notif"
 * JSON array kept in notif_pref, and status posts a session token over HTTP and decrypts the reply
 * with ValueCipher.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.TextHolder;
import com.fennotro.ui.HomeFragment;
import com.fennotro.ui.ProfileFragment;
import com.fennotro.ui.ReportsFragment;
import com.fennotro.ui.SettingsFragment;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.pay1wallet.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import server.ValueCipher;

/** The home screen's four tabs and the app-wide services (push, app lock, update, config, language). */
public class HomeTabsTest extends AppTest {

    @Test
    public void homeTabShowsServicesNewsSocialLinksAndOpensThem() throws Exception {
        // Signs in the retailer whose display name starts with ASHA, which the name check below
        // relies on.
        HomeActivity home = openHome("9876543210");
        HomeFragment homeTab = (HomeFragment) tab(home, 0);
        // Service tiles arrive asynchronously, so the grid is only read once it has at least one
        // child.
        assertTrue(waitFor(() -> homeTab.rechargeGrid.getChildCount() > 0));
        // Only the first word is compared, upper-cased, so the surname and the server's letter
        // case do not matter; "Asha Kumar" gives "ASHA".
        assertEquals("ASHA", homeTab.memberNameView.getText().toString().split(" ")[0].toUpperCase());
        assertFalse(HomeActivity.serviceStatusList.isEmpty());
        assertEquals(View.VISIBLE, homeTab.addMoneyLayout.getVisibility());
        assertTrue(homeTab.newsView.getText().length() > 0);
        // The carousel's first child is the RecyclerView of banners, and its item count must match
        // the size of the server's "sliders" list, which is read through locked.
        RecyclerView banners = (RecyclerView) homeTab.carouselView.getChildAt(0);
        assertEquals((int) locked(() -> ((List<?>) server.state().get("sliders")).size()), banners.getAdapter().getItemCount());
        // The clicks below wait until the static showPopupImage flag has gone false.
        assertTrue(waitFor(() -> !HomeActivity.showPopupImage));

        // Tapping the news ticker starts NewsList with the whole panel list as the serializable
        // "NewsList" extra, so the two sizes must agree.
        homeTab.newsView.performClick();
        Intent news = started(home, NewsList.class);
        assertEquals(homeTab.newsPanels.size(), ((ArrayList<?>) news.getSerializableExtra("NewsList")).size());
        // Launching NewsList from that same intent must show one list row per news panel.
        NewsList newsList = launch(NewsList.class, news);
        assertEquals(homeTab.newsPanels.size(), newsList.listView.getAdapter().getCount());

        // viewed drains started intents until it finds an ACTION_VIEW whose URI contains
        // "youtube", so other intents started earlier do not matter.
        homeTab.youtubeLayout.performClick();
        assertTrue(waitFor(() -> viewed(home, "youtube")));

        // The first service tile must start an activity from the com.fennotro.home package that
        // carries its ServiceStatus as a serializable extra.
        homeTab.rechargeGrid.getChildAt(0).performClick();
        Intent service = nextStarted(home);
        assertTrue(service.getComponent().getClassName().startsWith("com.fennotro.home."));
        assertTrue(service.getSerializableExtra("ServiceStatus") instanceof ServiceStatus);
    }

    @Test
    public void aCustomersHomeHasNoAddMoney() throws Exception {
        // Signs in as a user whose id the test expects to start with "CT".
        HomeActivity home = openHome("9876543213");
        HomeFragment homeTab = (HomeFragment) tab(home, 0);
        // currentUser is filled in asynchronously, so the id is polled before the add-money
        // panel's visibility is checked.
        assertTrue(waitFor(() -> AppUtils.currentUser.getId() != null && AppUtils.currentUser.getId().startsWith("CT")));
        assertEquals(View.GONE, homeTab.addMoneyLayout.getVisibility());
    }

    @Test
    public void everyReportsGridItemOpensItsReport() throws Exception {
        HomeActivity home = openHome("9876543212");
        waitForHomeData(home);
        // Straight to the tab, as a first visit: the page was made beside Home at the start.
        home.viewPager.setCurrentItem(1, false);
        // waitFor with an always-true condition stands between the page switch and reading the
        // fragment.
        waitFor(() -> true);
        ReportsFragment reports = (ReportsFragment) tab(home, 1);
        GridView grid = reports.gridMenu;
        // This user's reports grid has 14 entries, and each click must start exactly one new
        // activity.
        assertEquals(14, grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // performItemClick passes no view, with i as both position and id; nextStarted takes
            // that intent off the queue, so the next round only sees its own intent.
            grid.performItemClick(null, i, i);
            assertNotNull("report " + i, nextStarted(home));
        }
    }

    @Test
    public void settingsGridFollowsFundPermissionsAndPoliciesOpenInWebView() throws Exception {
        // Signs in as the user whose settings grid is expected to include the fund and member
        // tiles.
        HomeActivity home = openHome("9876543212");
        waitForHomeData(home);
        // show moves to another page first, so the settings view is rebuilt from the loaded home
        // data.
        SettingsFragment settings = (SettingsFragment) show(home, 2);
        // The grid tiles are filled after data loads, so the test polls until the add-debit-fund
        // tile's label appears.
        assertTrue(waitFor(() -> texts(settings.gridOtherServices).contains(home.getString(R.string.add_debit_fund))));
        assertTrue(texts(settings.gridOtherServices).contains(home.getString(R.string.member_registration)));

        // The privacy policy row must open WebViewActivity with the policy URL in the "Url" extra.
        rowWithText(settings.settingsLayout, home.getString(R.string.privacy_policy)).performClick();
        Intent privacy = started(home, WebViewActivity.class);
        assertEquals(AppConfig.PRIVACY_POLICY_URL, privacy.getStringExtra("Url"));
        // Launching from that intent must load the same URL into the WebView and use the policy's
        // name as the action bar title.
        WebViewActivity page = launch(WebViewActivity.class, privacy);
        assertEquals(AppConfig.PRIVACY_POLICY_URL, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(home.getString(R.string.privacy_policy), page.getSupportActionBar().getTitle());

        // The terms row and the refund row follow the same route, each with its own URL constant.
        rowWithText(settings.settingsLayout, home.getString(R.string.terms_and_conditions)).performClick();
        assertEquals(AppConfig.TERMS_AND_CONDITIONS_URL, started(home, WebViewActivity.class).getStringExtra("Url"));
        rowWithText(settings.settingsLayout, home.getString(R.string.refund_and_cancellation_policy)).performClick();
        assertEquals(AppConfig.REFUND_POLICY_URL, started(home, WebViewActivity.class).getStringExtra("Url"));
    }

    @Test
    public void aRetailerWithoutFundRightsGetsNoFundOrMemberTiles() throws Exception {
        // Same flow as the settings test but as 9876543210, whose grid must lack both tiles.
        HomeActivity home = openHome("9876543210");
        waitForHomeData(home);
        SettingsFragment settings = (SettingsFragment) show(home, 2);
        // Waiting for at least one tile first makes sure the missing labels are not just from a
        // grid that is still empty.
        assertTrue(waitFor(() -> settings.gridOtherServices.getChildCount() > 0));
        assertFalse(texts(settings.gridOtherServices).contains(home.getString(R.string.add_debit_fund)));
        assertFalse(texts(settings.gridOtherServices).contains(home.getString(R.string.member_registration)));
    }

    @Test
    public void profileTabShowsTheUserRatesAndLogsOut() throws Exception {
        // The photo file name is set on the server record before login, so the profile has a photo
        // to load over its placeholder.
        server.userByMobile("9876543210").put("photo_file", "asha.jpg");
        HomeActivity home = openHome("9876543210");
        // The session token from before logout is kept so the server can be asked about it
        // afterwards.
        String token = AppUtils.loginPassword;
        // Saved credentials give logout a "username" entry in login_pref to remove.
        AppUtils.saveLoginCredentials(home, "9876543210", "asha@1234");
        waitForHomeData(home);
        ProfileFragment profile = (ProfileFragment) show(home, 3);
        assertTrue(profile.customerNameView.getText().toString().toUpperCase().contains("ASHA"));
        assertEquals("9876543210", profile.mobileNumberView.getText().toString());
        assertEquals(AppUtils.currentUser.getId(), profile.userIdView.getText().toString());
        // The drawable shown at first is held, so the test can tell when the photo load has
        // replaced it.
        android.graphics.drawable.Drawable placeholder = profile.photoView.getDrawable();
        assertTrue(waitFor(() -> profile.photoView.getDrawable() != placeholder));

        // The rate card must open the Play Store market URI for the app's package.
        profile.rateAppCard.performClick();
        assertTrue(waitFor(() -> viewed(home, "market://details?id=in.pay1wallet")));

        // Logout asks for confirmation in a dialog, found by its message text.
        profile.logoutCard.performClick();
        Dialog confirm = dialogWithMessage(home.getString(R.string.are_you_sure_you_want_to_logout));
        // The confirm click and a main-looper idle run inside exitStopped, so work posted by
        // logout runs before the checks.
        assertTrue(exitStopped(() -> {
            confirm.findViewById(R.id.button_positive).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }));
        // Logout must clear the saved username and reset the in-memory login name to "".
        assertFalse(home.getSharedPreferences("login_pref", Context.MODE_PRIVATE).contains("username"));
        assertEquals("", AppUtils.loginUsername);
        // A MainActivity intent is started after logout.
        Intent restart = started(home, MainActivity.class);
        assertNotNull(restart);
        // The server's statusCheckUrl endpoint must report status "-10" for the token captured
        // before logout.
        assertTrue(waitFor(() -> status("statusCheckUrl", token).equals("-10")));
        // The restarted MainActivity must then send the user to the first login screen.
        assertNotNull(started(launch(MainActivity.class, restart), LoginActivity1.class));
    }

    @Test
    public void aPushIsNotifiedStoredAndListedNewestFirstThenRead() throws Exception {
        // Both pushes are delivered to the application context before any activity is open, so
        // each one posts a system notification.
        Context app = RuntimeEnvironment.getApplication();
        FirebaseMessaging.getInstance().deliver(app, new RemoteMessage.Builder("app")
                .addData("title", "PAYMENT RECEIVED").addData("body", "first").build());
        FirebaseMessaging.getInstance().deliver(app, new RemoteMessage.Builder("app")
                .addData("title", "OFFER").addData("body", "second").build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // Each push is also stored as one entry in the "notif" JSON array in notif_pref.
        assertEquals(2, new JSONArray(notifPref(app).getString("notif", "[]")).length());

        HomeActivity home = openHome("9876543210");
        // The options menu is built into a MenuBuilder by hand, so the notifications action view
        // can be clicked directly.
        androidx.appcompat.view.menu.MenuBuilder menu = new androidx.appcompat.view.menu.MenuBuilder(home);
        home.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_notifications).getActionView().performClick();
        NotificationsActivity list = launch(NotificationsActivity.class, started(home, NotificationsActivity.class));
        ListAdapter adapter = list.listView.getAdapter();
        // The list shows both stored pushes with the newest first: row 0 holds the second body.
        assertEquals(2, adapter.getCount());
        assertEquals("second", ((TextHolder) adapter.getItem(0)).third);
        // Opening the list must mark every stored entry as read.
        JSONArray stored = new JSONArray(notifPref(app).getString("notif", "[]"));
        for (int i = 0; i < stored.length(); i++) {
            assertTrue(stored.getJSONObject(i).getBoolean("is_read"));
        }
    }

    @Test
    public void inTheForegroundAFailedRechargeIsAPopupNotANotification() throws Exception {
        HomeActivity home = openHome("9876543210");
        // A fake running task with HomeActivity on top tells the push handler the app is in the
        // foreground.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(home.getPackageName(), HomeActivity.class.getName());
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        FirebaseMessaging.getInstance().deliver(home, new RemoteMessage.Builder("app")
                .addData("title", "RECHARGE FAILED").addData("body", "Recharge of 199 failed").build());
        // The home screen's own offer popup may open after it, so every shown dialog is looked at.
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(popup -> {
            // Dialogs are matched on the platform message view, and one must be showing with
            // exactly the push body.
            TextView message = popup.findViewById(android.R.id.message);
            return message != null && popup.isShowing() && message.getText().toString().equals("Recharge of 199 failed");
        })));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // In the foreground no system notification is posted, but the push is still stored once.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals(1, new JSONArray(notifPref(home).getString("notif", "[]")).length());
    }

    @Test
    public void theHistoryKeepsTheLastTenPushes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Eleven pushes, n1 to n11, are delivered in order.
        for (int i = 1; i <= 11; i++) {
            FirebaseMessaging.getInstance().deliver(app, new RemoteMessage.Builder("app")
                    .addData("title", "NEWS").addData("body", "n" + i).build());
        }
        JSONArray stored = new JSONArray(notifPref(app).getString("notif", "[]"));
        // The history is capped at ten, so the oldest entry, n1, is dropped: index 0 is n2 and
        // index 9 is the eleventh push, with id 11.
        assertEquals(10, stored.length());
        assertEquals("n2", stored.getJSONObject(0).getString("notif_body"));
        assertEquals(11, stored.getJSONObject(9).getInt("id"));
    }

    @Test
    public void backgroundAndForegroundTellTheServerAndTheLockShowsThePinScreen() throws Exception {
        loginAs("9876543210");
        // An ActivityController is kept so the test can drive pause, stop, restart and resume
        // itself.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        HomeActivity home = controller.get();
        java.util.Map<String, Object> user = server.userByMobile("9876543210");

        // Going to the background must record a non-empty background_at on the user's server
        // record.
        controller.pause().stop();
        assertTrue(waitFor(() -> !String.valueOf(user.getOrDefault("background_at", "")).isEmpty()));
        // Coming back must clear background_at again, and with the default lock setting no PIN
        // screen opens.
        controller.restart().resume();
        assertTrue(waitFor(() -> String.valueOf(user.get("background_at")).isEmpty()));
        assertNull(started(home, EnterPIN.class));

        // With app_lock_seconds at "0", any time in the background is enough for the PIN screen to
        // open on return.
        server.settings().put("app_lock_seconds", "0");
        controller.pause().stop();
        assertTrue(waitFor(() -> !String.valueOf(user.getOrDefault("background_at", "")).isEmpty()));
        controller.restart().resume();
        assertNotNull(started(home, EnterPIN.class));
    }

    @Test
    public void aNewerStoreVersionPromptsAndNoClosesHome() throws Exception {
        // A first home launch against the current store version must not show the update prompt.
        HomeActivity same = openHome("9876543210");
        waitForHomeData(same);
        assertNull(findDialogWithMessage(same.getString(R.string.app_update_available)));

        // With the server's app_version raised to "9.9", a fresh HomeActivity must show the update
        // prompt.
        server.settings().put("app_version", "9.9");
        HomeActivity home = launch(HomeActivity.class, new Intent());
        assertTrue(waitFor(() -> findDialogWithMessage(home.getString(R.string.app_update_available)) != null));
        Dialog prompt = findDialogWithMessage(home.getString(R.string.app_update_available));
        // Declining the update must finish the home screen.
        prompt.findViewById(R.id.button_negative).performClick();
        assertTrue(waitFor(home::isFinishing));
    }

    @Test
    public void theWorkManagerConfigRefreshTurnsTheAppOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device's network is connected and validated, as WorkManager's CONNECTED constraint asks.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The remote config instance is shared across tests, so the finally block puts the flag
        // back.
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        try {
            // The fetched value is set before the first launch, so the config fetch started by
            // that launch sees "true".
            config.setFetchedValue("turn_app_off", "true");
            // The first launch still reaches the login screen, because the flag only takes effect
            // after the fetch has run.
            MainActivity first = launch(MainActivity.class, new Intent());
            assertNotNull(started(first, LoginActivity1.class));
            WorkManager work = WorkManager.getInstance(app);
            assertTrue(waitFor(() -> {
                try {
                    // The fetch runs as unique work named "RemoteConfigFetcherWorker", and the
                    // wait ends when its first WorkInfo has SUCCEEDED.
                    List<WorkInfo> infos = work.getWorkInfosForUniqueWork("RemoteConfigFetcherWorker").get();
                    return !infos.isEmpty() && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
                } catch (Exception e) {
                    // A failed or interrupted get() counts as not done yet, so waitFor keeps
                    // polling.
                    return false;
                }
            }));
            assertTrue(config.getBoolean("turn_app_off"));

            // Once the flag is active, a new launch must show a dialog that cannot be cancelled
            // and must not go on to login.
            MainActivity second = launch(MainActivity.class, new Intent());
            Dialog down = ShadowDialog.getLatestDialog();
            assertTrue(down.isShowing());
            assertFalse(shadowOf(down).isCancelable());
            assertNull(started(second, LoginActivity1.class));
        } finally {
            // Setting the value back to "false" and activating it keeps later tests from seeing
            // the app turned off.
            config.setFetchedValue("turn_app_off", "false");
            config.fetchAndActivate();
        }
    }

    @Test
    public void chooseLanguageStoresAndAppliesTheLanguage() throws Exception {
        ChooseLanguage choose = launch(ChooseLanguage.class, new Intent());
        // Choosing Hindi and saving must store "hi" under language_code in language_pref.
        choose.hindiButton.setChecked(true);
        choose.findViewById(R.id.btnSave).performClick();
        assertEquals("hi", choose.getSharedPreferences("language_pref", Context.MODE_PRIVATE).getString("language_code", ""));
        // The saved language must also be applied to the activity's resources configuration, and
        // the screen then shows a toast and finishes.
        assertEquals("hi", choose.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(choose.isFinishing());
    }

    // ---- helpers ----

    private HomeActivity openHome(String mobile) {
        // loginAs prepares the signed-in state for this number before HomeActivity is launched.
        loginAs(mobile);
        return launch(HomeActivity.class, new Intent());
    }

    private static Object tab(HomeActivity home, int position) {
        // Fragments are taken from the pager adapter by position: 0 Home, 1 Reports, 2 Settings, 3
        // Profile.
        return ((HomeActivity.HomePagerAdapter) home.viewPager.getAdapter()).getItem(position);
    }

    private static void waitForHomeData(HomeActivity home) throws InterruptedException {
        HomeFragment homeTab = (HomeFragment) tab(home, 0);
        // Home data counts as loaded once the home tab has no refresh pending and the current user
        // has a non-empty type.
        assertTrue(waitFor(() -> !homeTab.pendingRefresh && AppUtils.currentUser.getType() != null && !AppUtils.currentUser.getType().isEmpty()));
    }

    /** Moves to a tab as the user would, so its view is (re)built with what home data gave. */
    private static Object show(HomeActivity home, int position) throws InterruptedException {
        // The pager first goes to a different page, 3 or, for 3 itself, 0, and then to the target;
        // for example show(home, 2) visits 3 and then 2.
        home.viewPager.setCurrentItem(position == 3 ? 0 : 3, false);
        waitFor(() -> true);
        home.viewPager.setCurrentItem(position, false);
        waitFor(() -> true);
        return tab(home, position);
    }

    private static List<String> texts(ViewGroup grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every grid child is expected to have a label with this id; a child without one would
            // fail with a NullPointerException.
            TextView text = grid.getChildAt(i).findViewById(com.payu.ui.R.id.textView);
            out.add(text.getText().toString());
        }
        return out;
    }

    private static View rowWithText(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows are matched on the exact label text; the first match wins.
            TextView label = rows.getChildAt(i).findViewById(com.payu.ui.R.id.textView);
            if (label.getText().toString().equals(text)) {
                return rows.getChildAt(i);
            }
        }
        // A missing row fails the test with the text that was looked for.
        throw new AssertionError("no row " + text);
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent that ended the wait; each
        // getNextStartedActivity call removes that intent from the queue.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    /** True once activity has started an ACTION_VIEW of a URI containing part. */
    private static boolean viewed(Activity activity, String part) {
        Intent intent;
        // Non-matching intents are consumed too, so a later call will not see them again.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && String.valueOf(intent.getData()).contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static Dialog findDialogWithMessage(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The app's own dialog layout keeps its message in textView_message; only dialogs
            // still showing with exactly this message match.
            TextView shown = dialog.findViewById(R.id.textView_message);
            if (dialog.isShowing() && shown != null && message.equals(shown.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog dialogWithMessage(String message) throws InterruptedException {
        // The lookup is repeated after the wait, which gives the first showing dialog with that
        // message.
        assertTrue(waitFor(() -> findDialogWithMessage(message) != null));
        return findDialogWithMessage(message);
    }

    private static SharedPreferences notifPref(Context context) {
        return context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
    }

    /** The status the stand-in server gives a session token for an endpoint. */
    private String status(String endpoint, String token) {
        try {
            // The request goes to BASE_URL plus the endpoint name as a POST, with the token
            // URL-encoded in a form body.
            HttpURLConnection connection = (HttpURLConnection) new URL(com.fennotro.data.ApiEndpoints.BASE_URL + endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("token=" + java.net.URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The reply body is decrypted before being read as JSON, and its "status" string is
            // returned.
            return new JSONObject(ValueCipher.decrypt(body)).getString("status");
        } catch (Exception e) {
            // Any network, decryption or JSON failure gives "", which lets a waitFor caller keep
            // polling.
            return "";
        }
    }
}
