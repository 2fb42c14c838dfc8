/*
 * Runs a three-tab sign-up screen (personal details, address, credentials) that checks the entered
 * fields, builds a parameter map and posts it to the registration endpoint. Server replies come
 * back through onResponse, which uses the shared pendingRequest field to tell a registration reply
 * from a pincode lookup reply, so that field must be set before each request is sent. onCreate
 * wires the views, fills fields from Intent extras and attaches the numbered
 * RegistrationClickListener and InputWatcher helpers. onRegisterClick stops at the first failed
 * check, switching to that field's tab, and sends only when every check passes.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as its own ResponseListener, so every ApiRequest it creates reports back to onResponse on
 * this instance.
 */
public class Registration extends AppCompatActivity implements ResponseListener {
    public CheckBox termsCheckBox;
    public EditText firstNameInput, lastNameInput , mobileInput, emailInput, pincodeInput, addressInput, cityInput, talukaInput, districtInput,
            stateInput, businessNameInput, gstInput, birthDateInput;
    public Button registerButton;
    public TextView countryView;
    public TabHost tabHost;
    public AutoCompleteTextView accountTypeInput;
    public TextInputLayout gstInputLayout, emailInputLayout, accountInputLayout;
    public TextInputEditText referCodeInput, passwordInput, confirmPasswordInput, pinInput, confirmPinInput;
    // Identifies which request the next server response belongs to
    public Integer pendingRequest = defaultRequest;
    public static final int defaultRequest = 0;
    public final Integer requestRegister = 1;
    public final Integer requestPincodeLookup = 3;

    @Override
    public final void onResponse(String response, boolean isError) {
        // The body runs only when isError is false; a reply with isError true changes nothing on
        // screen.
        if (!isError) {
            // compareTo returning 0 means the boxed values are equal, so this branch runs after
            // onRegisterClick has set pendingRequest to requestRegister.
            if (pendingRequest.compareTo(requestRegister) == 0) {
                try {
                    // A missing "status" or "message" key makes getString throw, and the catch
                    // below only prints it, so the user sees no toast at all in that case.
                    JSONObject jsonObject = new JSONObject(response);
                    String Status = jsonObject.getString("status");
                    String Message = jsonObject.getString("message");

                    // Status "1" shows the server's message and closes the screen; any other
                    // status shows the message and leaves the form open for corrections.
                    if (Status.equals("1")) {
                        AppUtils.showToast(this, Message);
                        finish();
                    } else {
                        AppUtils.showToast(this, Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pendingRequest.compareTo(requestPincodeLookup) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Status = jsonObject.getString("status");
                    if (Status.equals("1")) {
                        // The "data" object must carry all three of taluka, district and state; if
                        // one is missing, getString throws and any fields already set before it
                        // stay filled.
                        JSONObject jsonArray = jsonObject.getJSONObject("data");
                        talukaInput.setText(jsonArray.getString("taluka"));
                        districtInput.setText(jsonArray.getString("district"));
                        stateInput.setText(jsonArray.getString("state"));
                        // Country is set only on a successful lookup, so it stays as laid out
                        // until a pincode resolves.
                        countryView.setText("India");
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tabHost = findViewById(R.id.tabHost);
        // setup must come before addTab for a TabHost found by id; otherwise adding tabs fails.
        tabHost.setup();

        // Each tab uses the same string as its tag and its indicator, so the tag follows the
        // device language.
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tabSpec1.setContent(R.id.tab1);
        tabSpec1.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tabSpec1);

        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(getResources().getString(R.string.address));
        tabSpec2.setContent(R.id.tab2);
        tabSpec2.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tabSpec2);

        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec(getResources().getString(R.string.credentials));
        tabSpec3.setContent(R.id.tab3);
        tabSpec3.setIndicator(getResources().getString(R.string.credentials));
        tabHost.addTab(tabSpec3);

        accountTypeInput = findViewById(R.id.txtAccount);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        mobileInput = findViewById(R.id.txtMobileNumber);
        emailInput = findViewById(R.id.txtEmailID);
        pincodeInput = findViewById(R.id.txtPincode);
        registerButton = findViewById(R.id.btnRegister);
        termsCheckBox = findViewById(R.id.cbTerms);
        businessNameInput = findViewById(R.id.txtBusinessName);
        gstInput = findViewById(R.id.txtGSTNumber);
        birthDateInput = findViewById(R.id.txtBirthDate);
        gstInputLayout = findViewById(R.id.txtIpGSTNumber);
        TextInputLayout birthDateInputLayout = findViewById(R.id.txtIpBirthDate);
        emailInputLayout = findViewById(R.id.txtIpEmail);
        referCodeInput = findViewById(R.id.txtReferCode);
        TextInputLayout referCodeInputLayout = findViewById(R.id.txtILReferCode);
        accountInputLayout = findViewById(R.id.txtILAccount);
        passwordInput = findViewById(R.id.txtPassword);
        confirmPasswordInput = findViewById(R.id.txtConfirmPassword);
        pinInput = findViewById(R.id.txtPIN);
        confirmPinInput = findViewById(R.id.txtConfirmPIN);

        // Hides the credentials tab (index 2) at start; the password and PIN checks in
        // onRegisterClick run only while this tab view is VISIBLE, so they are skipped unless
        // something later shows it.
        tabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
        emailInputLayout.setVisibility(View.VISIBLE);
        gstInputLayout.setVisibility(View.VISIBLE);

        // The listener index 0 belongs to the "Terms and Conditions" phrase in the checkbox text;
        // indexes 1 and 2 below go to the account picker and the birth date field.
        AppUtils.makeLinks(termsCheckBox, new Pair[]{
                new Pair<>("Terms and Conditions", new RegistrationClickListener(this, 0))
        });

        Intent intent = getIntent();

        // Prefilling needs both MobileNumber and ReferCode; with only one of them present, nothing
        // is copied from the intent.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            String mobileNumber = intent.getStringExtra("MobileNumber");
            mobileInput.setText(mobileNumber);
            // The mobile field is locked once prefilled, and the email field too when EmailID is
            // present, while the refer code stays editable.
            mobileInput.setEnabled(false);

            if (intent.hasExtra("EmailID")) {
                String email = intent.getStringExtra("EmailID");
                emailInput.setText(email);
                emailInput.setEnabled(false);
            }

            String referCode = intent.getStringExtra("ReferCode");
            referCodeInput.setText(referCode);
        }

        // The dropdown offers only customer and retailer; onRegisterClick also maps distributor
        // and master distributor, which can reach it only as typed text.
        List<String> accountType = new ArrayList<>();
        accountType.add(getResources().getString(R.string.customer));
        accountType.add(getResources().getString(R.string.retailer));

        ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, accountType);
        accountTypeInput.setAdapter(accountTypeAdapter);
        accountTypeInput.setOnClickListener(new RegistrationClickListener(this, 1));

        // These address views are bound before the pincode watcher is attached, so they exist by
        // the time a pincode lookup reply fills them.
        cityInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        talukaInput = findViewById(R.id.txtTaluka);
        addressInput = findViewById(R.id.txtAddress);
        countryView = findViewById(R.id.tvCountry);

        pincodeInput.addTextChangedListener(new InputWatcher(this, 0));

        birthDateInput.setOnClickListener(new RegistrationClickListener(this, 2));

        androidx.recyclerview.widget.PressEffect.apply(registerButton, birthDateInput);

        // setFilters replaces the view's whole filter array, so each of these fields ends up with
        // only the caps filter, which turns typed letters into upper case.
        businessNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        lastNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        addressInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        cityInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        accountInputLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Uses flag to record the first failure; once a check fails, the later checks are skipped and
     * no request is built.
     */
    public void onRegisterClick(View view) {
        HashMap<String, String> params;
        boolean flag = true;

        String GSTNumber = gstInput.getText().toString().trim();

        // GST is optional: an empty value skips this block, but any other value must be exactly 15
        // characters and match the pattern.
        if (!GSTNumber.equals("")) {
            if (GSTNumber.length() == 15) {
                // Two digits from 01 to 37, five letters, four digits, one letter, one of 1-9 or
                // A-Z, a Z and one digit or letter, which is 15 characters in all. For example
                // "27ABCDE1234F1Z5" passes, and so does a lower-case z in the fourteenth place.
                String regex = "([0][1-9]|[1-2][0-9]|[3][0-7])([A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[zZ]{1}[0-9A-Z]{1})";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(GSTNumber);
                // With the length already fixed at 15 and the pattern 15 characters long, find can
                // only succeed on a match of the whole string.
                if (!m.find()) {
                    flag = false;
                    gstInput.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                    gstInput.requestFocus();
                    tabHost.setCurrentTab(0);
                }
            } else {
                flag = false;
                gstInput.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                gstInput.requestFocus();
                tabHost.setCurrentTab(0);
            }
        }

        if(flag) {
            // The else-if chain reports only the first empty or bad field, sets its error and
            // switches to tab 0 for personal fields or tab 1 for address fields.
            if (accountTypeInput.getText().toString().trim().equals("")) {
                flag = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
                tabHost.setCurrentTab(0);
            } else if (ViewUtils.editTextEquals(firstNameInput, "")) {
                flag = false;
                firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
                tabHost.setCurrentTab(0);
                firstNameInput.requestFocus();
            } else if (ViewUtils.editTextEquals(lastNameInput, "")) {
                flag = false;
                lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
                tabHost.setCurrentTab(0);
                lastNameInput.requestFocus();
            } else if (ViewUtils.editTextEquals(mobileInput, "")) {
                flag = false;
                mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
                tabHost.setCurrentTab(0);
                mobileInput.requestFocus();
            } else if (!ViewUtils.editTextEquals(mobileInput, "")
                    && mobileInput.getText().toString().trim().length() != 10) {
                flag = false;
                mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                tabHost.setCurrentTab(0);
                mobileInput.requestFocus();
            } else if (ViewUtils.editTextEquals(emailInput, "")) {
                flag = false;
                emailInput.setError(getResources().getString(R.string.please_enter_email_id));
                tabHost.setCurrentTab(0);
                emailInput.requestFocus();
            } else if (!ViewUtils.editTextEquals(emailInput, "")
                    && !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
                flag = false;
                emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
                tabHost.setCurrentTab(0);
                emailInput.requestFocus();
            } else if (ViewUtils.editTextEquals(birthDateInput, "")) {
                flag = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
                tabHost.setCurrentTab(0);
            } else if (ViewUtils.editTextEquals(addressInput, "")) {
                flag = false;
                addressInput.setError(getResources().getString(R.string.please_enter_address));
                tabHost.setCurrentTab(1);
                addressInput.requestFocus();
            } else if (ViewUtils.editTextEquals(pincodeInput, "")) {
                flag = false;
                pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
                tabHost.setCurrentTab(1);
                pincodeInput.requestFocus();
            } else if (!ViewUtils.editTextEquals(pincodeInput, "")
                    && pincodeInput.getText().toString().trim().length() != 6) {
                flag = false;
                pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
                tabHost.setCurrentTab(1);
                pincodeInput.requestFocus();
            } else if (ViewUtils.editTextEquals(cityInput, "")) {
                flag = false;
                cityInput.setError(getResources().getString(R.string.please_enter_village));
                tabHost.setCurrentTab(1);
                cityInput.requestFocus();
            } else if (ViewUtils.editTextEquals(talukaInput, "")) {
                flag = false;
                talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
                tabHost.setCurrentTab(1);
                talukaInput.requestFocus();
            } else if (ViewUtils.editTextEquals(districtInput, "")) {
                flag = false;
                districtInput.setError(getResources().getString(R.string.please_enter_district));
                tabHost.setCurrentTab(1);
                districtInput.requestFocus();
            } else if (ViewUtils.editTextEquals(stateInput, "")) {
                flag = false;
                stateInput.setError(getResources().getString(R.string.please_enter_state));
                tabHost.setCurrentTab(1);
                stateInput.requestFocus();
            } else {

                if (tabHost.getTabWidget().getChildAt(2).getVisibility() == View.VISIBLE) {
                    String password = passwordInput.getText().toString().trim();
                    // Needs at least one upper-case letter, one lower-case letter, one digit and
                    // one of #?!@$%^&*- in 8 or more characters. "Abcdef1!" passes; "abcdef1!"
                    // fails for lack of an upper-case letter.
                    String passwordRegex = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$";
                    Pattern passwordPattern = Pattern.compile(passwordRegex);
                    Matcher passwordMatcher = passwordPattern.matcher(password);

                    if (!passwordMatcher.find()) {
                        flag = false;
                        tabHost.setCurrentTab(2);
                        passwordInput.setError(getResources().getString(R.string.please_enter_valid_password));
                        passwordInput.requestFocus();
                        // Returns at once rather than clearing flag and falling through, so the
                        // later password, PIN and terms checks are skipped.
                        return;
                    }
                }

                // Each credential check repeats the visibility test, so with the tab hidden the
                // chain goes straight to the terms checkbox.
                if (tabHost.getTabWidget().getChildAt(2).getVisibility() == View.VISIBLE &&
                        !passwordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
                    flag = false;
                    tabHost.setCurrentTab(2);
                    AppUtils.showToast(this, getResources().getString(R.string.password_and_confirm_password_do_not_match));
                } else if (tabHost.getTabWidget().getChildAt(2).getVisibility() == View.VISIBLE &&
                        pinInput.getText().toString().trim().length() != 4) {
                    flag = false;
                    tabHost.setCurrentTab(2);
                    pinInput.setError(getResources().getString(R.string.please_enter_valid_pin));
                    pinInput.requestFocus();
                } else if (tabHost.getTabWidget().getChildAt(2).getVisibility() == View.VISIBLE &&
                        !pinInput.getText().toString().trim().equals(confirmPinInput.getText().toString().trim())) {
                    flag = false;
                    tabHost.setCurrentTab(2);
                    AppUtils.showToast(this, getResources().getString(R.string.pin_and_confirm_pin_do_not_match));
                } else if (!termsCheckBox.isChecked()) {
                    flag = false;
                    AppUtils.showToast(this, getResources().getString(R.string.please_check_terms_and_conditions));
                }
            }
        }

        if (flag) {
            params = new HashMap<>();

            // Account type codes expected by the server
            String accountType = "";
            // Matches by prefix against the localized names and sends 6, 5, 4 or 3. Text that
            // starts with none of the four names sends an empty customer_type.
            if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.customer))) {
                accountType = String.valueOf(6);
            } else if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.retailer))) {
                accountType = String.valueOf(5);
            } else if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.distributor))) {
                accountType = String.valueOf(4);
            } else if (accountTypeInput.getText().toString().trim().startsWith(getResources().getString(R.string.master_distributor))) {
                accountType = String.valueOf(3);
            }

            // Only customer_type and date_of_birth are passed through AppUtils.encryptString here;
            // the other fields go through the ViewUtils helpers.
            params.put("customer_type", AppUtils.encryptString(accountType));
            ViewUtils.putTrimmedText(businessNameInput, params, "business_name");
            ViewUtils.putTrimmedText(firstNameInput, params, "first_name");
            ViewUtils.putTrimmedText(lastNameInput, params, "last_name");
            ViewUtils.putTrimmedText(gstInput, params, "gst_number");

            String dateOfBirth = "";
            try {
                String str = birthDateInput.getText().toString().trim();
                // Turns dd/MM/yyyy into yyyy-MM-dd, so "05/03/1990" is sent as "1990-03-05".
                // SimpleDateFormat is lenient by default, so "31/02/1990" rolls over to
                // "1990-03-03". Text that fails to parse leaves an empty date_of_birth.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(str);
                dateOfBirth = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            params.put("date_of_birth", AppUtils.encryptString(dateOfBirth));
            ViewUtils.putTrimmedText(emailInput, params, "email");
            ViewUtils.putTrimmedText(addressInput, params, "address");
            ViewUtils.putTrimmedText(cityInput, params, "village");
            ViewUtils.putTrimmedText(pincodeInput, params, "pincode");
            ViewUtils.putTrimmedText(talukaInput, params, "taluka");
            ViewUtils.putTrimmedText(districtInput, params, "district");
            ViewUtils.putTrimmedText(stateInput, params, "state");
            ViewUtils.putTrimmedText(mobileInput, params, "mobile");

            ViewUtils.putTrimmedInput(referCodeInput, params, "refer_code");
            // Password and PIN go into the request only when the credentials tab is shown, which
            // is the same test that decides whether they were checked.
            if (tabHost.getTabWidget().getChildAt(2).getVisibility() == View.VISIBLE) {
                ViewUtils.putTrimmedInput(passwordInput, params, "custom_password");
                ViewUtils.putTrimmedInput(pinInput, params, "pin");
            }

            // Must be set before send so onResponse treats the reply as a registration result and
            // not as a pincode lookup.
            pendingRequest = requestRegister;
            ApiRequest request = new ApiRequest(this,
                    this, ApiEndpoints.REGISTRATION, params, this, true);
            request.send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button, which closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
