/*
 * Tests the Profile tab's screens end to end on Robolectric, using helpers and a local server
 * inherited from AppTest. Most tests log a seeded user in, open the screen from the Profile tab's
 * card, set fields and click buttons directly. They then check toasts, field errors, whether the
 * screen finished and what the server stored. The camera, gallery and cropper steps are played by
 * hand: each helper finds the started intent, builds or fakes that screen's result and feeds it
 * back to Profile with receiveResult. post talks to the server directly, encrypting as the app
 * does, to check server-side state after logout.
 */
package com.fennotro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.LoginActivity1;
import com.fennotro.MainActivity;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.ui.ProfileFragment;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import in.pay1wallet.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Profile tab's jobs (profile and KYC, password, PIN, refer and earn, logout). */
public class ProfileTest extends AppTest {

    @Test
    public void profileUpdateUploadsKycImagesThatShowAfterReload() throws Exception {
        ProfileFragment tab = profileTab("9876543210");
        Profile profile = open(tab, tab.editButton, Profile.class);
        assertTrue(waitFor(() -> profile.firstNameInput.getText().toString().equals("ASHA")));
        // Granted up front, so no permission request stands between the take-photo choice and the
        // camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        profile.nextButton.performClick();                               // 1: Aadhaar number from the profile
        profile.nextButton.performClick();                               // 2: both sides are still missing
        assertEquals(text(R.string.please_upload_front_side_of_aadhaar_card), ShadowToast.getTextOfLatestToast());
        // Clicking an image area opens a choice dialog; menuItem picks its take-photo or
        // select-image entry.
        profile.aadhaarLayout.performClick();
        menuItem(R.id.tvTakePhoto).performClick();
        // The front side comes from the camera and the back from the gallery, so both image
        // sources are exercised.
        takePicture(profile, CameraActivity.class);
        profile.aadhaarBackLayout.performClick();
        menuItem(R.id.tvSelectImage).performClick();
        pickFromGallery(profile);
        assertNotNull(profile.aadhaarImage.getDrawable());
        assertNotNull(profile.aadhaarBackImage.getDrawable());
        profile.nextButton.performClick();
        profile.nextButton.performClick();                               // 3: PAN number from the profile
        profile.panLayout.performClick();
        menuItem(R.id.tvSelectImage).performClick();
        pickFromGallery(profile);
        profile.nextButton.performClick();                               // 4
        profile.photoLayout.performClick();                              // 5: the photo always uses the camera
        takePicture(profile, PhotoCameraActivity.class);
        profile.nextButton.performClick();                               // update

        // Profile finishing marks the end of the update.
        assertTrue(waitFor(profile::isFinishing));
        Map<String, Object> user = server.userByMobile("9876543210");
        // Each of the four uploaded file fields in the server's record for this user must be
        // non-empty.
        for (String file : new String[] {"aadhar_file", "aadhar_back_file", "pan_file", "photo_file"}) {
            assertFalse(file, String.valueOf(user.get(file)).isEmpty());
        }

        // Opening the screen again makes it load the saved images from the server.
        Profile reloaded = open(tab, tab.editButton, Profile.class);
        assertTrue(waitFor(() -> reloaded.photoImage.getDrawable() != null && reloaded.panImage.getDrawable() != null
                && reloaded.aadhaarImage.getDrawable() != null && reloaded.aadhaarBackImage.getDrawable() != null));
        // The photo area is hidden once a saved photo exists.
        assertEquals(View.GONE, reloaded.photoLayout.getVisibility());
    }

    @Test
    public void profileChecksRefuseMissingOrBadFields() throws Exception {
        loginAs("9876543210");
        Profile profile = launch(Profile.class, new Intent());
        assertTrue(waitFor(() -> profile.firstNameInput.getText().toString().equals("ASHA")));

        // An empty first name is reported as an error on that field, not as a toast.
        profile.firstNameInput.setText("");
        profile.updateButton.performClick();
        assertEquals(text(R.string.please_enter_first_name), String.valueOf(profile.firstNameInput.getError()));

        profile.firstNameInput.setText("ASHA");
        // A five-character PAN is refused: the screen switches to tab 2 and shows a toast.
        profile.panNumberInput.setText("ABC12");
        profile.updateButton.performClick();
        assertEquals(2, profile.tabHost.getCurrentTab());
        assertEquals(text(R.string.please_enter_valid_pan_number), ShadowToast.getTextOfLatestToast());

        // A four-digit Aadhaar number is refused with a toast and the page counter stays at 1.
        profile.aadhaarNumberInput.setText("1234");
        profile.nextButton.performClick();
        assertEquals(text(R.string.please_enter_valid_aadhar_number), ShadowToast.getTextOfLatestToast());
        assertEquals("1", profile.pageNumber.getText().toString());
    }

    @Test
    public void pincodeFillsTalukaDistrictAndState() throws Exception {
        loginAs("9876543210");
        Profile profile = launch(Profile.class, new Intent());
        assertTrue(waitFor(() -> profile.firstNameInput.getText().toString().equals("ASHA")));
        // The lookup runs in the background, so the test polls until the state is filled, then
        // checks the district.
        profile.pinCodeInput.setText("560001");
        assertTrue(waitFor(() -> profile.stateInput.getText().toString().equals("KARNATAKA")));
        assertEquals("BENGALURU URBAN", profile.districtInput.getText().toString());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneDoesNot() throws Exception {
        ProfileFragment tab = profileTab("9876543211");
        ChangePassword screen = open(tab, tab.changePasswordCard, ChangePassword.class);
        screen.existingPasswordInput.setText("ravi@1234");
        screen.newPasswordInput.setText("ravi@5678");
        // The confirmation differs from the new password by one digit, so it is refused before any
        // request is sent.
        screen.confirmPasswordInput.setText("ravi@5679");
        screen.findViewById(R.id.btnChangePassword).performClick();
        assertEquals(text(R.string.new_password_and_confirm_password_do_not_match), ShadowToast.getTextOfLatestToast());

        screen.confirmPasswordInput.setText("ravi@5678");
        assertTrue(exitStopped(() -> {
            screen.findViewById(R.id.btnChangePassword).performClick();
            waitFor(screen::isFinishing);
        }));
        assertTrue(screen.isFinishing());
        // Changing the password clears the password kept in memory.
        assertEquals("", AppUtils.loginPassword);
        // Each call stores the login and starts the app again: the old password must not reach
        // home and the new one must.
        assertFalse(storedLoginOpens("9876543211", "ravi@1234", HomeActivity.class));
        assertTrue(storedLoginOpens("9876543211", "ravi@5678", HomeActivity.class));
    }

    @Test
    public void changedPinUnlocksEnterPin() throws Exception {
        ProfileFragment tab = profileTab("9876543211");
        ChangePIN screen = open(tab, tab.changePinCard, ChangePIN.class);
        // The same value for old and new PIN is refused on the new-PIN field.
        screen.existingPinInput.setText("2345");
        screen.newPinInput.setText("2345");
        screen.findViewById(R.id.btnChangePIN).performClick();
        assertEquals(text(R.string.old_and_new_security_access_pin_cannot_be_same), String.valueOf(screen.newPinInput.getError()));

        // A wrong old PIN passes the local checks, and the server's refusal shows as a toast while
        // the screen stays open.
        screen.existingPinInput.setText("1111");
        screen.newPinInput.setText("9090");
        screen.findViewById(R.id.btnChangePIN).performClick();
        assertTrue(waitFor(() -> "The old PIN is wrong".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        screen.existingPinInput.setText("2345");
        screen.findViewById(R.id.btnChangePIN).performClick();
        assertTrue(waitFor(screen::isFinishing));

        // Cleared so that the toast awaited below can only come from the old PIN's attempt.
        ShadowToast.reset();
        EnterPIN oldPin = launch(EnterPIN.class, new Intent());
        // The old PIN now only gives a toast, while the new one lets EnterPIN finish.
        oldPin.pinView.setText("2345");
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertFalse(oldPin.isFinishing());
        EnterPIN newPin = launch(EnterPIN.class, new Intent());
        newPin.pinView.setText("9090");
        assertTrue(waitFor(newPin::isFinishing));
    }

    @Test
    public void referAndEarnShowsCodeTermsAndShares() throws Exception {
        ProfileFragment tab = profileTab("9876543210");
        assertEquals(View.VISIBLE, tab.referEarnCard.getVisibility());
        ReferAndEarn screen = open(tab, tab.referEarnCard, ReferAndEarn.class);
        assertTrue(waitFor(() -> screen.referCodeView.getText().toString().equals("ASHA01")));
        assertEquals(View.VISIBLE, screen.inviteLayout.getVisibility());
        // The minimum-amount line is the string resource formatted with 500.
        assertEquals(screen.getString(R.string.refer_msg_3, "500"), screen.minAmountView.getText().toString());
        // Spaces on both sides make it match the number 10 alone, not 100 or 110.
        assertTrue(screen.referMessageTextView.getText().toString().contains(" 10 "));

        screen.onReferNowClick(null);
        // Picasso holds its target weakly: a collection meanwhile must not lose the share.
        System.gc();
        // A one-element array so the lambda can hand the found intent out.
        Intent[] share = new Intent[1];
        // Picasso batches its results with a delay on its own looper: let the clock run.
        assertTrue(waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return (share[0] = shadowOf(screen).getNextStartedActivity()) != null;
        }));
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = share[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("ASHA01"));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        // Stored first so the test can check that logout removes the saved password.
        AppUtils.saveLoginCredentials(RuntimeEnvironment.getApplication(), "9876543210", "asha@1234");
        ProfileFragment tab = profileTab("9876543210");
        // Read before logout clears it and sent later as the token, to check the server ended that
        // session.
        String token = AppUtils.loginPassword;
        tab.logoutCard.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(exitStopped(() -> {
            dialog.findViewById(R.id.button_positive).performClick();
            // Runs the work the positive button posted to the main looper.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }));

        assertEquals("", AppUtils.loginUsername);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", Context.MODE_PRIVATE).contains("password"));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Starting the app again with no stored login leads to the login screen.
        assertNotNull(started(launch(MainActivity.class, restart), LoginActivity1.class));
        assertTrue(waitFor(() -> {
            try {
                // The server answers status -10 for the old token. A failed request counts as
                // false, so the wait keeps polling.
                return "-10".equals(post("USER_DETAILS", "customer_id", "1001", "token", token).getString("status"));
            } catch (Exception e) {
                return false;
            }
        }));
    }

    // ---- helpers ----

    /** The home screen of a logged-in user with its Profile tab shown. */
    private ProfileFragment profileTab(String mobile) throws Exception {
        loginAs(mobile);
        HomeActivity home = launch(HomeActivity.class, new Intent());
        // Waits for the Refer & Earn service status to load, so the refer card's visibility is
        // settled before the test reads it; the wait's result is not checked.
        waitFor(() -> ServiceStatus.getServiceStatus("Refer & Earn", HomeActivity.serviceStatusList));
        // Page 3 of the home pager is the Profile tab; idling lets the pager attach it.
        home.viewPager.setCurrentItem(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (ProfileFragment) ((HomeActivity.HomePagerAdapter) home.viewPager.getAdapter()).getItem(3);
    }

    private static <T extends Activity> T open(ProfileFragment tab, View card, Class<T> cls) throws Exception {
        // The card click must start cls from the tab's activity; that intent then launches the
        // screen, as the system would.
        card.performClick();
        Intent intent = started(tab.requireActivity(), cls);
        assertNotNull(intent);
        return launch(cls, intent);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static View menuItem(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static byte[] jpeg() {
        // A 40 by 30 opaque one-colour bitmap gives a small JPEG that both the image views and the
        // cropper can decode.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * The camera screen Profile opened takes a picture: the device side (CameraView's engine) hands
     * a JPEG to the view's callbacks; the screen's result goes back to Profile and on to the cropper.
     */
    private static void takePicture(Profile profile, Class<? extends Activity> cls) throws Exception {
        Intent intent = started(profile, cls);
        assertNotNull(intent);
        Activity camera = launch(cls, intent);
        CameraView view = camera.findViewById(R.id.camera);
        camera.findViewById(R.id.photoButton).performClick();
        // PictureResult.Stub's constructor is not accessible, so it is opened by reflection.
        Constructor<PictureResult.Stub> stubs = PictureResult.Stub.class.getDeclaredConstructor();
        stubs.setAccessible(true);
        PictureResult.Stub stub = stubs.newInstance();
        stub.data = jpeg();
        stub.format = com.otaliastudios.cameraview.controls.PictureFormat.JPEG;
        // Calls the view's engine callback with the stub, as the camera engine would once a
        // picture is taken, so the screen's own picture handling runs.
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engineCallback = callbacks.get(view);
        Method dispatch = engineCallback.getClass().getDeclaredMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(engineCallback, stub);
        assertTrue(waitFor(camera::isFinishing));
        // The camera's result is delivered to Profile by hand, since Robolectric does not route
        // results between activities.
        shadowOf(profile).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        crop(profile);
    }

    /** The photo picker returns a gallery image, which goes on to the cropper. */
    private static void pickFromGallery(Profile profile) throws Exception {
        // The latest activity Profile started for a result must be the gallery picker.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // nanoTime makes each picked Uri unique, so a second pick does not collide with the stream
        // registered for an earlier one.
        Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        crop(profile);
    }

    private static void crop(Profile profile) throws Exception {
        Intent intent = started(profile, CropImageActivity.class);
        assertNotNull(intent);
        // The cropper is only created; its result code and data are read right after, as they
        // stand at that point.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, intent).create().get();
        shadowOf(profile).receiveResult(intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Starts the app with this stored login: true if it opens cls (home, or the login screen on refusal). */
    private static boolean storedLoginOpens(String mobile, String password, Class<?> cls) throws Exception {
        AppUtils.saveLoginCredentials(RuntimeEnvironment.getApplication(), mobile, password);
        MainActivity main = launch(MainActivity.class, new Intent());
        Intent[] next = new Intent[1];
        // Either home or the login screen ends the wait, so a refused login stops the polling
        // instead of timing out.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && (next[0].getComponent().getClassName().equals(HomeActivity.class.getName())
                || next[0].getComponent().getClassName().equals(LoginActivity1.class.getName())));
        // Nothing started leaves next[0] null and gives false.
        return next[0] != null && next[0].getComponent().getClassName().equals(cls.getName());
    }

    /** Posts encrypted fields to the server as the app's requests do, and decrypts the reply. */
    private JSONObject post(String name, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        // pairs alternates name and value. Only values are encrypted, then URL-encoded, so
        // ("customer_id", "1001", "token", t) becomes "customer_id=<enc 1001>&token=<enc t>".
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(java.net.URLEncoder.encode(AppUtils.encryptString(pairs[i + 1]), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + name).openConnection();
        // Sending a body makes HttpURLConnection issue a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The reply body is encrypted as well, so it is decrypted before being parsed as JSON.
            return new JSONObject(AppUtils.decryptString(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }
}
