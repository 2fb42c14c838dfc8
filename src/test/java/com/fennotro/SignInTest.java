/*
 * Drives the sign-in, registration, OTP, PIN and password-reset screens screen by screen, against
 * the `server` from AppTest. Each step passes an intent the previous screen started to launch; for
 * screens started for a result, returnResult hands the child's result back to the parent. Digits
 * are typed by clicking tagged keys on each screen's InAppKeyboard. Codes come from server.lastOtp
 * or Firebase PhoneAuthProvider.getIssuedCode, and GPS fixes go through the shadow
 * LocationManager. Results are read from toasts, field errors, started intents, AppUtils statics
 * and the server's user records.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.fennotro.data.AppUtils;
import com.fennotro.views.InAppKeyboard;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import in.pay1wallet.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, registration, OTP, PIN and password screens against the stand-in server. */
public class SignInTest extends AppTest {

    /** Types digits on a screen's own number pad. */
    private static void type(InAppKeyboard keyboard, String digits) {
        // Each character is matched to the key whose tag is that same character, so "1234" clicks
        // the keys tagged "1", "2", "3" and "4"; a character with no key makes findViewWithTag
        // return null.
        for (char c : digits.toCharArray()) {
            keyboard.findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    /** Hands a finished child's result back to the activity that started it for a result. */
    private static void returnResult(Activity child, Activity parent, Intent request) {
        // The child must already be finishing; its result code and data are then delivered to the
        // parent against the original request intent.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A GPS fix as the device's location service would deliver it. */
    private static void simulateFix(double latitude, double longitude) {
        // The fix uses the GPS provider name and carries only a latitude and longitude.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Gives the login screen a fix and waits until it has it. */
    private static void giveFix(LoginActivity login, double latitude, double longitude) throws InterruptedException {
        // The wait compares the screen's stored latitude to the exact double that was passed in,
        // so both sides hold the same value.
        simulateFix(latitude, longitude);
        assertTrue(waitFor(() -> login.latitude == latitude));
    }

    /** From the start screen's mobile number to its "welcome, password or OTP" screen. */
    private static LoginWithPasswordOrOTPActivity welcome(String mobile) throws InterruptedException {
        // Entering a known number and pressing next must lead to the password-or-OTP screen, which
        // is then launched from that intent.
        LoginActivity1 start = launch(LoginActivity1.class, new Intent());
        start.mobileField.setText(mobile);
        start.onNextButtonClick(null);
        Intent intent = started(start, LoginWithPasswordOrOTPActivity.class);
        assertNotNull(intent);
        return launch(LoginWithPasswordOrOTPActivity.class, intent);
    }

    private static boolean toastIs(String text) throws InterruptedException {
        // Compares against the latest toast only, so an earlier toast with the same text would not
        // count.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String string(int id) {
        // Reads strings from the application, so the result follows the application's current
        // locale.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void loginScreenWaitsForLocationRefusesShortPasswordThenLogsInAndHomeTakesAFix() throws Exception {
        // Fine location is granted so the login screen can receive fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // From the PIN screen in login mode, "continue to login" asks for confirmation, and the
        // positive button starts LoginActivity.
        EnterPIN pin = launch(EnterPIN.class, new Intent().putExtra("isLogin", true));
        pin.continueToLoginText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        LoginActivity login = launch(LoginActivity.class, started(pin, LoginActivity.class));
        login.mobileNumberInput.setText("9876543210");
        login.passwordInput.setText("asha@1234");
        login.termsCheckBox.setChecked(true);
        // Without a location fix, logging in only shows a dialog and does not reach home.
        login.loginButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(started(login, HomeActivity.class));

        giveFix(login, 18.5204, 73.8567);

        // "asha" is refused as too short, with the error shown on the password field.
        login.passwordInput.setText("asha");
        login.loginButton.performClick();
        assertEquals(string(R.string.please_enter_valid_password), String.valueOf(login.passwordInput.getError()));
        assertNull(started(login, HomeActivity.class));

        login.passwordInput.setText("asha@1234");
        login.loginButton.performClick();
        // A valid login opens home and sets the login name to "1001".
        HomeActivity home = launch(HomeActivity.class, started(login, HomeActivity.class));
        assertEquals("1001", AppUtils.loginUsername);
        // A later fix reaches the home screen, and the test expects AppUtils.notifBody to become
        // the longitude as text.
        simulateFix(18.52, 73.85);
        assertTrue(waitFor(() -> "73.85".equals(AppUtils.notifBody)));
        assertFalse(home.isFinishing());
    }

    @Test
    public void otpLoginRefusesWrongCodeWithServersMessageThenLogsIn() throws Exception {
        // This user chooses OTP login from the password-or-OTP screen.
        LoginWithPasswordOrOTPActivity password = welcome("9876543211");
        password.findViewById(R.id.btnLoginOTP).performClick();
        Intent otpIntent = started(password, VerifyMobileOTPNormal.class);
        assertNotNull(otpIntent);
        VerifyMobileOTPNormal otp = launch(VerifyMobileOTPNormal.class, otpIntent);

        String code = server.lastOtp("9876543211");
        // The wrong code is picked so that it always differs from the real one: "111111" when the
        // real code is "000000", otherwise "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(otp.keyboard, wrong);
        // A wrong code shows the server's "Invalid OTP" message and keeps the screen open.
        assertTrue(toastIs("Invalid OTP"));
        assertFalse(otp.isFinishing());

        // The field is cleared before retyping, so the new digits do not add to the old ones.
        otp.otpView.setText("");
        type(otp.keyboard, code);
        assertTrue(waitFor(otp::isFinishing));
        // The OTP screen's result must go back to the screen that started it, which then opens
        // home.
        returnResult(otp, password, otpIntent);
        assertNotNull(started(password, HomeActivity.class));
        assertEquals("1002", AppUtils.loginUsername);
        // The login name becomes "1002" and the session token is non-empty.
        assertFalse(AppUtils.loginPassword.isEmpty());
    }

    @Test
    public void secondFactorByMobileOtpAndByEmailOtp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        giveFix(login, 18.5, 73.8);
        // This user's password login needs a second, mobile OTP step before home.
        login.mobileNumberInput.setText("9876543214");
        login.passwordInput.setText("kiran@1234");
        login.termsCheckBox.setChecked(true);
        login.loginButton.performClick();
        Intent mobileIntent = started(login, VerifyMobileOTPNormal.class);
        VerifyMobileOTPNormal mobileOtp = launch(VerifyMobileOTPNormal.class, mobileIntent);
        type(mobileOtp.keyboard, server.lastOtp("9876543214"));
        assertTrue(waitFor(mobileOtp::isFinishing));
        // After the OTP result comes back, login opens home and saves the username in login_pref.
        returnResult(mobileOtp, login, mobileIntent);
        assertNotNull(started(login, HomeActivity.class));
        assertEquals("1005", AppUtils.loginUsername);
        assertTrue(login.getSharedPreferences("login_pref", Context.MODE_PRIVATE).contains("username"));

        LoginActivity login2 = launch(LoginActivity.class, new Intent());
        giveFix(login2, 18.5, 73.8);
        // This user's second factor is an email OTP, sent to the address passed in the "Email"
        // extra.
        login2.mobileNumberInput.setText("9876543215");
        login2.passwordInput.setText("sunil@1234");
        login2.termsCheckBox.setChecked(true);
        login2.loginButton.performClick();
        Intent emailIntent = started(login2, VerifyLoginEmailOTP.class);
        assertEquals("sunil@example.com", emailIntent.getStringExtra("Email"));
        VerifyLoginEmailOTP emailOtp = launch(VerifyLoginEmailOTP.class, emailIntent);
        // The screen's otp field fills in once the code has been requested, so the test waits for
        // it before typing.
        assertTrue(waitFor(() -> !emailOtp.otp.isEmpty()));
        String code = server.lastOtp("sunil@example.com");
        type(emailOtp.keyboard, code.equals("000000") ? "111111" : "000000");
        // A wrong email code sets an error on the OTP field instead of a toast.
        assertNotNull(emailOtp.otpView.getError());
        emailOtp.otpView.setText("");
        type(emailOtp.keyboard, code);
        // The right email code opens home from the OTP screen itself, with no result passed back.
        assertNotNull(started(emailOtp, HomeActivity.class));
        assertEquals("1006", AppUtils.loginUsername);
    }

    @Test
    public void newMobileRegistersThroughOtpAndThenLogsIn() throws Exception {
        LoginActivity1 start = launch(LoginActivity1.class, new Intent());
        // An unregistered number goes straight to the mobile OTP screen, flagged as a new-user
        // registration.
        start.mobileField.setText("9123456780");
        start.onNextButtonClick(null);
        Intent otpIntent = started(start, VerifyMobileOTPNormal.class);
        assertTrue(otpIntent.getBooleanExtra("isNewUserOTPRegistration", false));
        VerifyMobileOTPNormal otp = launch(VerifyMobileOTPNormal.class, otpIntent);
        type(otp.keyboard, server.lastOtp("9123456780"));

        // After the OTP, Registration1 opens with the verified mobile number already filled in.
        Registration1 form = launch(Registration1.class, started(otp, Registration1.class));
        assertEquals("9123456780", form.mobileField.getText().toString());
        form.firstNameField.setText("Vijay");
        form.lastNameField.setText("Patil");
        form.emailField.setText("vijay@example.com");
        form.pincodeField.setText("411001");
        // Entering the pincode triggers a lookup that fills the district.
        assertTrue(waitFor(() -> form.districtField.getText().toString().equals("Pune")));
        // A 4-digit Aadhaar number is refused with a field error; 12 digits are accepted.
        form.aadhaarField.setText("1234");
        form.onRegisterButtonClick(null);
        assertEquals(string(R.string.please_enter_valid_aadhar_number), String.valueOf(form.aadhaarField.getError()));
        form.aadhaarField.setText("123412341234");
        form.onRegisterButtonClick(null);
        assertTrue(waitFor(form::isFinishing));
        // A finished registration opens an ACTION_VIEW intent, and the server stores the first
        // name upper-cased.
        Intent onboarding = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, onboarding.getAction());
        assertEquals("VIJAY", server.userByMobile("9123456780").get("first_name"));

        // The new number can then log in by OTP like an existing user, with its server customer_id
        // as the login name.
        LoginWithPasswordOrOTPActivity welcome = welcome("9123456780");
        welcome.findViewById(R.id.btnLoginOTP).performClick();
        Intent loginOtpIntent = started(welcome, VerifyMobileOTPNormal.class);
        VerifyMobileOTPNormal loginOtp = launch(VerifyMobileOTPNormal.class, loginOtpIntent);
        type(loginOtp.keyboard, server.lastOtp("9123456780"));
        assertTrue(waitFor(loginOtp::isFinishing));
        returnResult(loginOtp, welcome, loginOtpIntent);
        assertNotNull(started(welcome, HomeActivity.class));
        assertEquals(server.userByMobile("9123456780").get("customer_id"), AppUtils.loginUsername);
    }

    @Test
    public void fullCustomerRegistrationVerifiesMobileAndEmail() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.registerText.performClick();
        CustomerMobileVerification mobile = launch(CustomerMobileVerification.class, started(login, CustomerMobileVerification.class));
        // An already registered number is refused with a toast, and a new one goes on to the OTP
        // screen.
        mobile.mobileInput.setText("9876543210");
        mobile.onSendClick(null);
        assertTrue(toastIs("Mobile number already registered"));
        mobile.mobileInput.setText("9123456781");
        mobile.onSendClick(null);
        VerifyMobileOTPNormal otp = launch(VerifyMobileOTPNormal.class, started(mobile, VerifyMobileOTPNormal.class));
        type(otp.keyboard, server.lastOtp("9123456781"));

        // After the mobile is verified, the flow verifies an email address with its own OTP before
        // the full form.
        MobileNumberVerified verified = launch(MobileNumberVerified.class, started(otp, MobileNumberVerified.class));
        verified.findViewById(R.id.btnNext).performClick();
        CustomerEmailVerification email = launch(CustomerEmailVerification.class, started(verified, CustomerEmailVerification.class));
        email.emailInput.setText("lata@example.com");
        email.onSendClick(null);
        CustomerVerifyEmailOTP emailOtp = launch(CustomerVerifyEmailOTP.class, started(email, CustomerVerifyEmailOTP.class));
        type(emailOtp.keyboard, server.lastOtp("lata@example.com"));

        Registration form = launch(Registration.class, started(emailOtp, Registration.class));
        // The registration form arrives with the verified mobile and email filled in.
        assertEquals("9123456781", form.mobileInput.getText().toString());
        assertEquals("lata@example.com", form.emailInput.getText().toString());
        form.accountTypeInput.setText(string(R.string.customer));
        form.firstNameInput.setText("LATA");
        form.lastNameInput.setText("RAO");
        form.birthDateInput.setText("05/03/1990");
        form.addressInput.setText("1 HILL ROAD");
        form.pincodeInput.setText("560001");
        // The pincode lookup fills state, district and country; the state is only waited for
        // because it arrives asynchronously.
        assertTrue(waitFor(() -> form.stateInput.getText().toString().equals("KARNATAKA")));
        assertEquals("BENGALURU URBAN", form.districtInput.getText().toString());
        assertEquals("India", form.countryView.getText().toString());
        form.cityInput.setText("SHIVAJINAGAR");
        // Registering without accepting the terms only shows a toast.
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals(string(R.string.please_check_terms_and_conditions), ShadowToast.getTextOfLatestToast());
        form.termsCheckBox.setChecked(true);
        form.findViewById(R.id.btnRegister).performClick();
        assertTrue(waitFor(form::isFinishing));
        java.util.Map<String, Object> user = server.userByMobile("9123456781");
        // The server record must hold customer type "6".
        assertEquals("6", user.get("customer_type"));
        // The birth date typed as "05/03/1990" (day/month/year) must be stored as "1990-03-05".
        assertEquals("1990-03-05", user.get("date_of_birth"));
        // The taluka comes from the pincode lookup and was never typed in.
        assertEquals("BANGALORE NORTH", user.get("taluka"));
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Forgotten password goes through VerifyMobile and a mobile OTP before the reset screen.
        login.forgotPasswordText.performClick();
        VerifyMobile verify = launch(VerifyMobile.class, started(login, VerifyMobile.class));
        verify.mobileInput.setText("9876543211");
        verify.findViewById(R.id.btnSend).performClick();
        VerifyMobileOTPNormal otp = launch(VerifyMobileOTPNormal.class, started(verify, VerifyMobileOTPNormal.class));
        type(otp.keyboard, server.lastOtp("9876543211"));

        ForgotPassword reset = launch(ForgotPassword.class, started(otp, ForgotPassword.class));
        // A confirmation that does not match is refused with a toast before the password's format
        // is checked.
        reset.newPasswordField.setText("ravi@5678");
        reset.confirmPasswordField.setText("ravi@5679");
        reset.setPasswordButton.performClick();
        assertEquals(string(R.string.new_password_and_confirm_password_do_not_match), ShadowToast.getTextOfLatestToast());
        // "ravi@5" matches itself but fails the new-password rule, so the error shows on the
        // field.
        reset.newPasswordField.setText("ravi@5");
        reset.confirmPasswordField.setText("ravi@5");
        reset.setPasswordButton.performClick();
        assertEquals(string(R.string.new_password_validation), String.valueOf(reset.newPasswordField.getError()));
        reset.newPasswordField.setText("ravi@5678");
        reset.confirmPasswordField.setText("ravi@5678");
        reset.setPasswordButton.performClick();
        assertTrue(waitFor(reset::isFinishing));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // After the reset, the old password is refused and only the new one opens home.
        LoginWithPasswordOrOTPActivity password = welcome("9876543211");
        password.passwordField.setText("ravi@1234");
        password.findViewById(R.id.btnLoginPassword).performClick();
        assertTrue(toastIs("Invalid mobile number or password"));
        password.passwordField.setText("ravi@5678");
        password.findViewById(R.id.btnLoginPassword).performClick();
        assertNotNull(started(password, HomeActivity.class));
    }

    @Test
    public void appLockAsksForPinAndWrongPinShowsServersMessage() throws Exception {
        loginAs("9876543210");
        // With app_lock_seconds at "0", any return from the background locks the app.
        server.settings().put("app_lock_seconds", "0");
        org.robolectric.android.controller.ActivityController<HomeActivity> away =
                org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup();
        away.pause().stop();
        assertTrue(waitFor(() -> !String.valueOf(server.userByMobile("9876543210").getOrDefault("background_at", "")).isEmpty()));
        // Returning must open EnterPIN and mark the user as locked ("1") on the server.
        away.restart().start().resume();
        Intent lock = started(away.get(), EnterPIN.class);
        assertNotNull(lock);
        assertEquals("1", server.userByMobile("9876543210").get("locked"));

        EnterPIN pin = launch(EnterPIN.class, lock);
        // Two digits with OK are refused locally as an invalid PIN.
        type(pin.keyboard, "12");
        pin.keyboard.findViewWithTag("OK").performClick();
        assertEquals(string(R.string.please_enter_valid_pin), ShadowToast.getTextOfLatestToast());
        pin.pinView.setText("");
        // Four digits are sent without pressing OK; a wrong PIN shows the server's message and the
        // screen stays open.
        type(pin.keyboard, "9999");
        assertTrue(toastIs("Invalid PIN"));
        assertFalse(pin.isFinishing());
        pin.pinView.setText("");
        // The right PIN closes the screen and unlocks the user on the server ("0").
        type(pin.keyboard, "1234");
        assertTrue(waitFor(pin::isFinishing));
        assertEquals("0", server.userByMobile("9876543210").get("locked"));

        // Forgot PIN opens ForgotPIN, whose continue button closes it.
        pin.forgotPinText.performClick();
        ForgotPIN forgot = launch(ForgotPIN.class, started(pin, ForgotPIN.class));
        forgot.findViewById(R.id.btnContinue).performClick();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void fingerprintSuccessRegeneratesTheToken() throws Exception {
        loginAs("9876543210");
        ShadowBiometricManager biometrics = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager.class));
        // With biometrics reported as available, the PIN screen shows the fingerprint option and
        // adds the BiometricFragment.
        biometrics.setCanAuthenticate(true);
        EnterPIN pin = launch(EnterPIN.class, new Intent().putExtra("isLogin", true));
        assertEquals(View.VISIBLE, pin.fingerprintLoginText.getVisibility());
        assertTrue(waitFor(() -> pin.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment") != null));
        String before = AppUtils.loginPassword;
        // The success callback is called directly, and it must open home with a session token
        // different from the one before.
        new AuthFailureHandler(pin).onAuthenticationSucceeded(null);
        assertNotNull(started(pin, HomeActivity.class));
        assertFalse(AppUtils.loginPassword.equals(before));
    }

    @Test
    public void firebaseOtpScreensSignInWithTheIssuedCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CustomerVerifyMobileOTP customer = launch(CustomerVerifyMobileOTP.class,
                new Intent(app, CustomerVerifyMobileOTP.class).putExtra("MobileNumber", "9123456782").putExtra("ReferCode", ""));
        // Each Firebase OTP screen requests a code for the number given; the issued code is looked
        // up under the +91 form, so "9123456782" becomes "+919123456782".
        assertTrue(waitFor(() -> customer.verificationId != null));
        String code = com.google.firebase.auth.PhoneAuthProvider.getIssuedCode("+919123456782");
        // A wrong code gives the invalid-code toast; the right one starts MobileNumberVerified
        // with the same number.
        type(customer.keyboard, code.equals("000000") ? "111111" : "000000");
        assertTrue(toastIs(string(R.string.invalid_code)));
        customer.otpView.setText("");
        type(customer.keyboard, code);
        assertEquals("9123456782", started(customer, MobileNumberVerified.class).getStringExtra("MobileNumber"));

        VerifyOTP plain = launch(VerifyOTP.class, new Intent(app, VerifyOTP.class).putExtra("MobileNumber", "9123456783"));
        assertTrue(waitFor(() -> plain.verificationId != null));
        type(plain.keyboard, com.google.firebase.auth.PhoneAuthProvider.getIssuedCode("+919123456783"));
        // VerifyOTP returns RESULT_OK to its caller instead of opening a new screen.
        assertTrue(waitFor(plain::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(plain).getResultCode());

        VerifyLoginOTP login = launch(VerifyLoginOTP.class,
                new Intent(app, VerifyLoginOTP.class).putExtra("MobileNumber", "9876543210").putExtra("Password", "asha@1234"));
        assertTrue(waitFor(() -> login.verificationId != null));
        type(login.keyboard, com.google.firebase.auth.PhoneAuthProvider.getIssuedCode("+919876543210"));
        // VerifyLoginOTP signs in with the supplied password, opens home and saves the password in
        // login_pref.
        assertNotNull(started(login, HomeActivity.class));
        assertTrue(app.getSharedPreferences("login_pref", Context.MODE_PRIVATE).contains("password"));

        UserRegVerifyOTP google = launch(UserRegVerifyOTP.class, new Intent(app, UserRegVerifyOTP.class)
                .putExtra("Name", "Lata Rao").putExtra("Email", "lata@example.com").putExtra("Mobile", "9123456784"));
        assertTrue(waitFor(() -> google.verificationId != null));
        type(google.keyboard, com.google.firebase.auth.PhoneAuthProvider.getIssuedCode("+919123456784"));
        // The Google registration OTP screen also finishes with RESULT_OK.
        assertTrue(waitFor(google::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(google).getResultCode());
    }

    @Test
    public void deactivatedAccountIsRefusedWithServersMessage() throws Exception {
        // A deactivated account gets the server's message, does not reach home and leaves the
        // login name empty.
        LoginWithPasswordOrOTPActivity welcome = welcome("9876543216");
        welcome.passwordField.setText("old@12345");
        welcome.findViewById(R.id.btnLoginPassword).performClick();
        assertTrue(toastIs("Your account has been deactivated"));
        assertNull(started(welcome, HomeActivity.class));
        assertEquals("", AppUtils.loginUsername);
    }

    @Test
    public void resentOtpReplacesTheFirstCode() throws Exception {
        LoginActivity1 start = launch(LoginActivity1.class, new Intent());
        start.mobileField.setText("9123456785");
        start.onNextButtonClick(null);
        VerifyMobileOTPNormal otp = launch(VerifyMobileOTPNormal.class, started(start, VerifyMobileOTPNormal.class));
        String first = server.lastOtp("9123456785");
        // Resending must change the screen's reference number, so the wait ends once the second
        // request has been answered.
        String firstReference = otp.referenceNumber;
        otp.resendText.performClick();
        assertTrue(waitFor(() -> !otp.referenceNumber.equals(firstReference)));
        String second = server.lastOtp("9123456785");
        // After the resend the first code is refused, and only the second one moves on to
        // registration.
        type(otp.keyboard, first);
        assertTrue(toastIs("Invalid OTP"));
        otp.otpView.setText("");
        type(otp.keyboard, second);
        assertNotNull(started(otp, Registration1.class));
    }

    @Test
    public void googleSignUpFillsUserRegistrationAndRegisters() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // The Google button must start the sign-in picker activity.
        login.findViewById(R.id.btnGoogleSignIn).performClick();
        Intent picker = started(login, com.google.android.gms.auth.api.signin.internal.SignInHubActivity.class);
        assertNotNull(picker);
        // The Google account picker answers with the account the user chose.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\": \"g-7001\", \"tokenId\": \"google-id-7001\", "
                + "\"email\": \"pooja@example.com\", \"displayName\": \"Pooja Nair\", \"expirationTime\": \"9999999999\", "
                + "\"obfuscatedIdentifier\": \"g-7001\", \"grantedScopes\": [\"email\"]}");
        // The chosen account is returned to login under the "googleSignInAccount" extra, which
        // leads to UserRegistration.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        Intent formIntent = started(login, UserRegistration.class);
        UserRegistration form = launch(UserRegistration.class, formIntent);
        // The form fills the name upper-cased and the email from the Google account.
        assertEquals("POOJA NAIR", form.nameText.getText().toString());
        assertEquals("pooja@example.com", form.emailText.getText().toString());
        form.retailerRadio.setChecked(true);
        form.mobileInput.setText("9123456786");
        form.birthDateInput.setText("12/08/1992");
        form.addressInput.setText("2 MG ROAD");
        form.pincodeInput.setText("411001");
        // The pincode lookup fills the district; the test waits for it before going on.
        assertTrue(waitFor(() -> form.districtInput.getText().toString().equals("PUNE")));
        form.villageInput.setText("SHIVAJINAGAR");
        form.businessNameInput.setText("NAIR STORES");
        // The mobile number must be verified by OTP from inside the form before registration
        // completes.
        form.verifyMobileButton.performClick();
        Intent otpIntent = started(form, VerifyMobileOTPNormal.class);
        VerifyMobileOTPNormal otp = launch(VerifyMobileOTPNormal.class, otpIntent);
        type(otp.keyboard, server.lastOtp("9123456786"));
        assertTrue(waitFor(otp::isFinishing));
        // Results are returned innermost first: the OTP screen to the form, then the form to
        // login.
        returnResult(otp, form, otpIntent);
        returnResult(form, login, formIntent);

        assertNotNull(started(login, HomeActivity.class));
        java.util.Map<String, Object> user = server.userByMobile("9123456786");
        // Login then opens home as the new user, whose server record has the Google email and
        // customer type "5".
        assertEquals(user.get("customer_id"), AppUtils.loginUsername);
        assertEquals("pooja@example.com", user.get("email"));
        assertEquals("5", user.get("customer_type"));
    }
}
