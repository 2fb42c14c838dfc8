package com.fennotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.fennotro.data.AppUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Base of the app's tests: a fresh stand-in server on the port ApiEndpoints points at, a device id,
 * no session, and helpers that wait on the main looper while Volley's threads talk to the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(Integer.getInteger("test.port", 8080));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        AppUtils.loginUsername = "";
        AppUtils.loginPassword = "";
        AppUtils.currentUser = new com.fennotro.data.User();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until cond holds or ten seconds pass; returns cond's last value. */
    protected static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The next activity of the given class that activity started, waiting for it; null if none. */
    protected static Intent started(Activity activity, Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs read under the stand-in server's own lock, so a record a request is writing is seen whole or not at all. */
    protected <T> T locked(java.util.function.Supplier<T> read) {
        synchronized (server) {
            return read.get();
        }
    }

    /** Logs the seed user with this mobile in, as the login screens do, and returns its session. */
    protected void loginAs(String mobile) {
        java.util.Map<String, Object> user = server.userByMobile(mobile);
        AppUtils.loginUsername = String.valueOf(user.get("customer_id"));
        AppUtils.loginPassword = String.valueOf(user.get("token"));
    }

    protected interface Step {
        void run() throws Exception;
    }

    /**
     * Runs step with System.exit refused (AppUtils.logout and the language change end the process
     * with it); true if the step tried to exit.
     */
    @SuppressWarnings("removal")
    protected static boolean exitStopped(Step step) throws Exception {
        boolean[] exited = new boolean[1];
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit refused in the test");
            }
        });
        try {
            try {
                step.run();
            } catch (SecurityException refused) {
                // the exit
            }
            // The requests the screens still wait on answer with exit still refused: one answered
            // with the ended session's -10 logs out again, which would end the test JVM.
            for (int i = 0; exited[0] && i < 200 && pendingRequests() > 0; i++) {
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (SecurityException refused) {
                    // a later exit
                }
                Thread.sleep(50);
            }
        } finally {
            System.setSecurityManager(previous);
        }
        return exited[0];
    }

    /** The app's Volley requests not yet finished (cancelAll visits each and, here, cancels none). */
    private static int pendingRequests() {
        int[] count = new int[1];
        androidx.appcompat.widget.ApiRequest.queue(RuntimeEnvironment.getApplication()).cancelAll(request -> ++count[0] < 0);
        return count[0];
    }
}
