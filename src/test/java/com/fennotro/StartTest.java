/*
 * Walks the app's start-up paths from MainActivity, each test driving real screens against the
 * shared test server and checking which activity is started next. The first test checks the path
 * with no saved login: the login screen opens and the remote-config work is queued. The password
 * test goes from the number check through the password check to the home tab's balance. The
 * remaining tests cover a saved login that the server accepts, one that it answers with plain
 * text, and start-up with no network followed by the dialog's retry.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.fennotro.data.AppUtils;
import com.fennotro.ui.HomeFragment;

import in.pay1wallet.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the launcher's MainActivity to the home screen. */
public class StartTest extends AppTest {

    @Test
    public void withoutStoredLoginTheLoginScreenOpensAndTheConfigFetchIsScheduled() throws Exception {
        // No credentials are saved here, so start-up must go to LoginActivity1; exactly one entry
        // under the unique work name "RemoteConfigFetcherWorker" shows the config fetch was
        // enqueued once.
        MainActivity main = launch(MainActivity.class, new Intent());
        assertNotNull(started(main, LoginActivity1.class));
        assertEquals(1, WorkManager.getInstance(main).getWorkInfosForUniqueWork("RemoteConfigFetcherWorker").get().size());
    }

    @Test
    public void passwordLoginOpensHomeWithTheServersBalance() throws Exception {
        LoginActivity1 login = launch(LoginActivity1.class, new Intent());
        EditText mobile = login.findViewById(R.id.txtLoginID);
        // Five digits fail the mobile check, so the field gets an error and the password screen is
        // not started.
        mobile.setText("98765");
        login.onNextButtonClick(null);
        assertNotNull(mobile.getError());
        assertNull(started(login, LoginWithPasswordOrOTPActivity.class));

        mobile.setText("9876543210");
        login.onNextButtonClick(null);
        // Ten digits pass, and the intent that LoginActivity1 started is used to launch the
        // password screen, which shows the server's full name for that number.
        LoginWithPasswordOrOTPActivity password = launch(LoginWithPasswordOrOTPActivity.class, started(login, LoginWithPasswordOrOTPActivity.class));
        assertTrue(((TextView) password.findViewById(R.id.tvFullName)).getText().toString().contains("ASHA"));

        // A wrong password gives a toast, and the home screen is not started.
        password.passwordField.setText("wrong-pass");
        password.findViewById(R.id.btnLoginPassword).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertNull(started(password, HomeActivity.class));

        password.passwordField.setText("asha@1234");
        password.findViewById(R.id.btnLoginPassword).performClick();
        HomeActivity home = launch(HomeActivity.class, started(password, HomeActivity.class));
        // Item 0 of the pager adapter is the home tab; its balance button asks the server and the
        // view shows the seeded 4804.98.
        HomeFragment homeTab = (HomeFragment) ((HomeActivity.HomePagerAdapter) home.viewPager.getAdapter()).getItem(0);
        homeTab.showBalanceButton.performClick();
        assertTrue(waitFor(() -> homeTab.walletBalanceView.getText().toString().equals("4804.98")));
    }

    @Test
    public void storedLoginLogsInByItself() throws Exception {
        // Credentials saved before launch make MainActivity log in without any screen input;
        // loginUsername then holds the server's id for the account, 1001, not the mobile number.
        AppUtils.saveLoginCredentials(RuntimeEnvironment.getApplication(), "9876543210", "asha@1234");
        MainActivity main = launch(MainActivity.class, new Intent());
        assertNotNull(started(main, HomeActivity.class));
        assertEquals("1001", AppUtils.loginUsername);
    }

    @Test
    public void storedLoginAnsweredWithPlainTextOpensTheLoginScreen() throws Exception {
        AppUtils.saveLoginCredentials(RuntimeEnvironment.getApplication(), "9876543210", "asha@1234");
        // The login request is answered with a non-JSON body, so the saved login fails and
        // start-up falls back to LoginActivity1 instead of home.
        server.answer("loginUrl", "Down for maintenance");
        MainActivity main = launch(MainActivity.class, new Intent());
        assertNotNull(started(main, LoginActivity1.class));
    }

    @Test
    public void withoutNetworkTheDialogsRetryStartsOver() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so that it can be put back before the retry.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, start-up shows a dialog and goes no further.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = launch(MainActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(started(main, LoginActivity1.class));

        // Restoring the network before the positive button is pressed lets the retry rerun
        // start-up, which now reaches the login screen.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.findViewById(R.id.button_positive).performClick();
        assertNotNull(started(main, LoginActivity1.class));
    }
}
