/*
 * Collects a new member's personal and address details across two tabs, checks them in a fixed
 * order and posts them to the member registration endpoint. onCreate builds the tabs, fills the
 * account-type choices from the logged-in user's type, prefills mobile and email from the
 * launching intent and starts a registration-details request. applyCommissionType stores the
 * commission mode that onRegisterClick later reads to decide between sending a package id or a
 * commission with its unit. Replies arrive in onResponse, which picks a branch from
 * pendingRequest, so that field has to be set before each request it should handle is sent.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.InputWatcher;
import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.reports.ReportItemClickListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own ResponseListener, so every request sent with this as listener comes back through
 * onResponse on the same instance.
 */
public class MemberRegistration extends AppCompatActivity implements ResponseListener {

    /**
     * Tag of the request whose reply is awaited; 0 matches none of the constants, so a reply that
     * arrives while it is 0 falls through every branch of onResponse and is ignored.
     */
    public Integer pendingRequest = 0;
    /**
     * These are boxed Integer objects and are compared with compareTo rather than ==; the values
     * only need to differ from each other and from 0.
     */
    public final Integer REQUEST_REGISTER = 1, REQUEST_LOCATION = 3, REQUEST_PACKAGES = 2;

    public TabHost tabHost;
    public TextInputEditText addressInput, cityInput, talukaInput, districtInput, stateInput, firstNameInput, lastNameInput,
            mobileInput, emailInput, pincodeInput, packageInput, businessNameInput, gstNumberInput, birthDateInput,
            commissionInput;
    public TextView countryView;
    public Button registerButton;
    public AutoCompleteTextView accountTypeInput;
    public TextView packageIdView, commissionView;

    public LinearLayout commissionTypeLayout, commissionLayout;
    public TextInputLayout packageLayout, commissionInputLayout, mobileInputLayout, emailInputLayout, gstInputLayout;

    /**
     * Default commission state: type "1" is package mode, where a package must be picked and no
     * commission is sent; isPercent starts as "1" because REQUEST_REGISTER is 1.
     * applyCommissionType overwrites all three.
     */
    public String commissionType = "1", commissionValue = "0", isPercent = REQUEST_REGISTER.toString();

    /**
     * Replaced by a fresh list on every packages reply, so after an error-status or malformed
     * reply it is empty rather than holding the previous entries.
     */
    public ArrayList packages = new ArrayList<>();

    /**
     * Used as the compareTo result that means the two request tags are equal.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onResponse(String response, boolean isError) {
        // Replies flagged as errors are dropped here without any message to the user.
        if (!isError) {
            if (pendingRequest.compareTo(REQUEST_REGISTER) == DEFAULT_VALUE) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String status = mainObject.getString("status");
                    String message = mainObject.getString("message");
                    // Only status "1" counts as success and closes the screen; any other status
                    // keeps the form open with the server message so it can be corrected and sent
                    // again.
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        finish();
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pendingRequest.compareTo(REQUEST_LOCATION) == DEFAULT_VALUE) {
                try {

                    JSONObject mainObject = new JSONObject(response);

                    if (mainObject.getString("status").equals("1")) {
                        // The data object must hold taluka, district and state; a missing key
                        // throws part-way, so earlier fields may already be filled while later
                        // ones and the country are not.
                        JSONObject dataObject = mainObject.getJSONObject("data");

                        talukaInput.setText(dataObject.getString("taluka"));
                        districtInput.setText(dataObject.getString("district"));
                        stateInput.setText(dataObject.getString("state"));
                        // The country is always written as the fixed text "India", not taken from
                        // the reply.
                        countryView.setText("India");

                    } else {
                        AppUtils.showToast(this, mainObject.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pendingRequest.compareTo(REQUEST_PACKAGES) == DEFAULT_VALUE) {
                packages = new ArrayList<>();

                try {
                    JSONObject mainObject = new JSONObject(response);
                    if (mainObject.getString("status").equals("1")) {
                        JSONArray jsonArray = mainObject.getJSONArray("data");

                        // Each element must carry package_id and package_name; one missing key
                        // aborts the loop, keeping only the items added before it.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObj = jsonArray.getJSONObject(i);
                            String id = dataObj.getString("package_id");
                            String label = dataObj.getString("package_name");

                            ChoiceItem item = new ChoiceItem();
                            item.id = id;
                            item.name = label;
                            packages.add(item);
                        }

                    } else {
                        AppUtils.showToast(this, mainObject.getString("message"));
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
        setContentView(R.layout.activity_member_registration);

        // getSupportActionBar is dereferenced directly, so this screen relies on a theme that
        // provides an action bar; with none these calls throw a NullPointerException.
        getSupportActionBar().setTitle(R.string.member_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        tabHost = findViewById(R.id.tabHost);
        // setup() must run before addTab when the TabHost is found by id rather than hosted by a
        // TabActivity.
        tabHost.setup();

        // Tab index 0 is the personal tab and 1 the address tab; onRegisterClick relies on this
        // order when it switches to the tab holding the failing field.
        TabHost.TabSpec tab1 = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tab1.setContent(R.id.tab1);
        tab1.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tab1);

        TabHost.TabSpec tab2 = tabHost.newTabSpec(getResources().getString(R.string.address));
        tab2.setContent(R.id.tab2);
        tab2.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tab2);

        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        mobileInput = findViewById(R.id.txtMobileNumber);
        emailInput = findViewById(R.id.txtEmailID);
        pincodeInput = findViewById(R.id.txtPincode);
        registerButton = findViewById(R.id.btnRegister);
        packageInput = findViewById(R.id.txtSelectPackage);
        accountTypeInput = findViewById(R.id.txtAccountType);
        packageIdView = findViewById(R.id.tvPackageID);
        businessNameInput = findViewById(R.id.txtBusinessName);
        gstNumberInput = findViewById(R.id.txtGSTNumber);
        birthDateInput = findViewById(R.id.txtBirthDate);
        commissionTypeLayout = findViewById(R.id.commissionTypeLayout);
        commissionLayout = findViewById(R.id.commissionLayout);
        packageLayout = findViewById(R.id.txtIpSelectPackage);
        commissionView = findViewById(R.id.tvCommission);
        commissionInputLayout = findViewById(R.id.txtIpCommission);
        commissionInput = findViewById(R.id.txtCommission);
        mobileInputLayout = findViewById(R.id.txtIpMobileNumber);
        emailInputLayout = findViewById(R.id.txtIpEmail);
        gstInputLayout = findViewById(R.id.txtIpGSTNumber);

        // Customer and retailer are always offered; higher tiers depend on the current user's type
        // code, which must be set. Each user is offered only codes greater than their own: type
        // "3" adds distributor (4), type "2" also adds master distributor (3), and type "1" also
        // adds super distributor (2), matching the codes onRegisterClick maps these labels to.
        ArrayList<String> dropDownList = new ArrayList<>();
        dropDownList.add(getResources().getString(R.string.customer));
        dropDownList.add(getResources().getString(R.string.retailer));
        if (AppUtils.currentUser.getType().equals(String.valueOf(3)) || AppUtils.currentUser.getType().equals(String.valueOf(2)) || AppUtils.currentUser.getType().equals(String.valueOf(1)))
            dropDownList.add(getResources().getString(R.string.distributor));
        if (AppUtils.currentUser.getType().equals(String.valueOf(2)) || AppUtils.currentUser.getType().equals(String.valueOf(1)))
            dropDownList.add(getResources().getString(R.string.master_distributor));
        if (AppUtils.currentUser.getType().equals(String.valueOf(1)))
            dropDownList.add(getResources().getString(R.string.super_distributor));

        // The labels here are the same resource strings onRegisterClick compares against, so both
        // places must change together when a type is added.
        ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.txt, dropDownList);
        accountTypeInput.setAdapter(accountTypeAdapter);
        accountTypeInput.setOnClickListener(new MemberRegistrationClickListener(this, 0));
        accountTypeInput.setOnItemClickListener(new ReportItemClickListener(this, 7));

        Intent intent = getIntent();

        // A mobile number passed by the caller is shown locked; email is locked only if it is also
        // passed. Fields that stay editable instead get a white box background and have their
        // compound drawables cleared.
        if (intent.hasExtra("MobileNumber")) {
            mobileInput.setText(intent.getStringExtra("MobileNumber"));
            mobileInput.setEnabled(false);
            if (intent.hasExtra("EmailID")) {
                emailInput.setText(intent.getStringExtra("EmailID"));
                emailInput.setEnabled(false);
            } else {
                emailInputLayout.setBoxBackgroundColor(Color.WHITE);
                emailInput.setCompoundDrawables(null, null, null, null);
            }
        } else {
            mobileInputLayout.setBoxBackgroundColor(Color.WHITE);
            mobileInput.setCompoundDrawables(null, null, null, null);
            emailInputLayout.setBoxBackgroundColor(Color.WHITE);
            emailInput.setCompoundDrawables(null, null, null, null);
        }

        // The address-tab views are looked up after the intent handling, which only touches
        // personal-tab fields, and before the filters below that need them.
        cityInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        talukaInput = findViewById(R.id.txtTaluka);
        addressInput = findViewById(R.id.txtAddress);
        countryView = findViewById(R.id.tvCountry);

        pincodeInput.addTextChangedListener(new InputWatcher(this, 7));

        packageInput.setOnClickListener(new MemberRegistrationClickListener(this, 1));
        birthDateInput.setOnClickListener(new MemberRegistrationClickListener(this, 2));
        androidx.recyclerview.widget.PressEffect.apply(registerButton, packageInput, birthDateInput);

        // setFilters replaces the whole filter array, so each of these fields ends up with AllCaps
        // as its only filter and typed letters are upper-cased as entered. The GST field is not
        // given this filter.
        businessNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        lastNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        addressInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        cityInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Commission Layout Code

        commissionTypeLayout.setVisibility(View.GONE);
        commissionLayout.setVisibility(View.GONE);

        String url = ApiEndpoints.REGISTRATION_DETAILS;

        HashMap<String, String> params = new HashMap<>();
        // This details request does not set pendingRequest and passes a separate listener object,
        // with this activity stored in two of its fields, instead of this activity.
        com.bumptech.glide.load.resource.drawable.b detailsListener = new com.bumptech.glide.load.resource.drawable.b(17, false);
        detailsListener.c = this;
        detailsListener.b = this;

        new ApiRequest(this, this, url, params, detailsListener, Boolean.TRUE).send();

        emailInputLayout.setVisibility(View.VISIBLE);
        gstInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing its error and
     * switching to the tab of that field; only when every check passes are the params built and
     * the registration request sent.
     */
    public void onRegisterClick(View view) {
        BigDecimal commission, memberCommission;

        // commissionValue is the ceiling set by applyCommissionType; an unparsable value,
        // including an empty string, becomes zero, so the commission check then rejects any
        // positive entry.
        try {
            commission = new BigDecimal(commissionValue);
        } catch (Exception e) {
            commission = BigDecimal.ZERO;
        }

        String gstNumber = gstNumberInput.getText().toString().trim();

        // An empty or non-numeric entry is treated as zero commission rather than failing.
        try {
            memberCommission = new BigDecimal(commissionInput.getText().toString().trim());
        } catch (Exception e) {
            memberCommission = BigDecimal.ZERO;
        }

        boolean isValid = false, isGSTIN;

        String accountType = accountTypeInput.getText().toString().trim();
        if(accountType.equals("")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
            tabHost.setCurrentTab(0);
        } else if (ViewUtils2.inputTextEquals(firstNameInput, "")) {
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            tabHost.setCurrentTab(0);
            firstNameInput.requestFocus();
        }else if (ViewUtils2.inputTextEquals(lastNameInput, "")) {
                lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
                tabHost.setCurrentTab(0);
                lastNameInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(mobileInput, "")) {
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            tabHost.setCurrentTab(0);
            mobileInput.requestFocus();
        } else if (!ViewUtils2.inputTextEquals(mobileInput, "") && mobileInput.getText().toString().trim().length() != 10) {
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            tabHost.setCurrentTab(0);
            mobileInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(emailInput, "")) {
            emailInput.setError(getResources().getString(R.string.please_enter_email_id));
            tabHost.setCurrentTab(0);
            emailInput.requestFocus();
        } else if (!ViewUtils2.inputTextEquals(emailInput, "") && !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
            tabHost.setCurrentTab(0);
            emailInput.requestFocus();
        } else if (commissionType.equals("1") && ViewUtils2.viewTextEquals(packageIdView, "0")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_package));
            tabHost.setCurrentTab(0);
        } else {
            // An empty GST number is allowed; only a non-empty one has to form a valid GSTIN.
            isGSTIN = true;
            // GSTIN: two-digit state code, PAN, entity number, 'Z', check character
            String pattern = "([0][1-9]|[1-2][0-9]|[3][0-7])([A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[zZ]{1}[0-9A-Z]{1})";

            if (gstNumber.length() > 0) {
                // The pattern matches exactly 15 characters, so with the length fixed at 15 find()
                // can only succeed on the whole string. Example: 27ABCDE1234F1Z5 passes with state
                // code 27 in the range 01 to 37, while 38ABCDE1234F1Z5 fails on its state code.
                isGSTIN = gstNumber.length() == 15 && Pattern.compile(pattern).matcher(gstNumber).find();
            }

            if (!isGSTIN) {
                gstNumberInput.setError(getResources().getString(R.string.please_enter_valid_gst_number));
                gstNumberInput.requestFocus();
                tabHost.setCurrentTab(0);
            } else if (ViewUtils2.inputTextEquals(birthDateInput, "")) {
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
                tabHost.setCurrentTab(0);
            } else if (ViewUtils2.inputTextEquals(addressInput, "")) {
                addressInput.setError(getResources().getString(R.string.please_enter_address));
                tabHost.setCurrentTab(1);
                addressInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(pincodeInput, "")) {
                pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
                tabHost.setCurrentTab(1);
                pincodeInput.requestFocus();
            } else if (!ViewUtils2.inputTextEquals(pincodeInput, "") && pincodeInput.getText().toString().trim().length() != 6) {
                pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
                tabHost.setCurrentTab(1);
                pincodeInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(cityInput, "")) {
                cityInput.setError(getResources().getString(R.string.please_enter_village));
                tabHost.setCurrentTab(1);
                cityInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(talukaInput, "")) {
                talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
                tabHost.setCurrentTab(1);
                talukaInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(districtInput, "")) {
                districtInput.setError(getResources().getString(R.string.please_enter_district));
                tabHost.setCurrentTab(1);
                districtInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(stateInput, "")) {
                stateInput.setError(getResources().getString(R.string.please_enter_state));
                tabHost.setCurrentTab(1);
                stateInput.requestFocus();
            } else if (!commissionType.equals("1") && memberCommission.compareTo(commission) == 1) {
                tabHost.setCurrentTab(0);
                commissionInput.setError(getResources().getString(R.string.commission_message));
                commissionInput.requestFocus();
            } else {
                isValid = true;
            }
        }

        if (isValid) {
            HashMap<String, String> params = new HashMap<>();

            // Maps the chosen label back to its type code: customer 6, retailer 5, distributor 4,
            // master distributor 3, super distributor 2. Text that matches none of the labels is
            // sent as an empty code.
            accountType = accountTypeInput.getText().toString().trim();
            if (accountType.equals(getResources().getString(R.string.customer)))
                accountType = String.valueOf(6);
            else if (accountType.equals(getResources().getString(R.string.retailer)))
                accountType = String.valueOf(5);
            else if (accountType.equals(getResources().getString(R.string.distributor)))
                accountType = String.valueOf(4);
            else if (accountType.equals(getResources().getString(R.string.master_distributor)))
                accountType = String.valueOf(3);
            else if (accountType.equals(getResources().getString(R.string.super_distributor)))
                accountType = String.valueOf(2);
            else
                accountType = "";

            // The type code goes through AppUtils.encryptString, like every other value put
            // directly into params below.
            params.put("customer_type", AppUtils.encryptString(accountType));
            ViewUtils2.putTrimmedInput(businessNameInput, params, "business_name");
            ViewUtils2.putTrimmedInput(gstNumberInput, params, "gst_number");
            ViewUtils2.putTrimmedInput(firstNameInput, params, "first_name");
            ViewUtils2.putTrimmedInput(lastNameInput, params, "last_name");

            String birthDate = "";

            // Converts dd/MM/yyyy to yyyy-MM-dd, e.g. 05/03/1990 becomes 1990-03-05; on a parse
            // failure birthDate stays empty and the request is still sent.
            try {
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = inputDateFormat.parse(birthDateInput.getText().toString().trim());
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                birthDate = outputDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            params.put("date_of_birth", AppUtils.encryptString(birthDate));
            ViewUtils2.putTrimmedInput(addressInput, params, "address");
            ViewUtils2.putTrimmedInput(cityInput, params, "village");
            ViewUtils2.putTrimmedInput(pincodeInput, params, "pincode");
            ViewUtils2.putTrimmedInput(talukaInput, params, "taluka");
            ViewUtils2.putTrimmedInput(districtInput, params, "district");
            ViewUtils2.putTrimmedInput(stateInput, params, "state");
            ViewUtils2.putTrimmedInput(emailInput, params, "email");
            ViewUtils2.putTrimmedInput(mobileInput, params, "mobile");
            // upline_id comes from the logged-in username, not from any form field.
            params.put("upline_id", AppUtils.encryptString(AppUtils.loginUsername));

            // Outside package mode the commission and its unit are sent and package_id is left
            // out; in package mode only package_id is sent.
            if(!commissionType.equals("1")) {
                params.put("commission_type", AppUtils.encryptString(commissionType));

                BigDecimal commissionBigDecimal;
                try {
                    commissionBigDecimal = new BigDecimal(commissionInput.getText().toString().trim());
                } catch (Exception e) {
                    commissionBigDecimal = BigDecimal.ZERO;
                }

                // Normalises the figure before sending: 12.50 becomes 12.5, 100 stays 100 because
                // toPlainString expands the 1E+2 that stripTrailingZeros gives, and any zero such
                // as 0.00 is sent as 0.
                commissionBigDecimal = commissionBigDecimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO,0) :
                        commissionBigDecimal.stripTrailingZeros();

                params.put("commission",AppUtils.encryptString(commissionBigDecimal.toPlainString()));
                params.put("is_percent",AppUtils.encryptString(isPercent));
            }else {
                params.put("package_id", AppUtils.encryptString(packageIdView.getText().toString().trim()));
            }

            // Set before sending so the reply is routed to the registration branch of onResponse.
            pendingRequest = REQUEST_REGISTER;
            new ApiRequest(this, this, ApiEndpoints.MEMBER_REGISTRATION, params, this, Boolean.TRUE).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Stores the commission mode for onRegisterClick and switches the form to match it. Type "1"
     * shows the package field and hides the commission views; any other type does the reverse and
     * labels the limit by its unit.
     */
    public final void applyCommissionType(String commissionType,String commissionValue,String isPercent){
        this.commissionType = commissionType;
        this.commissionValue = commissionValue;
        this.isPercent = isPercent;

        if(!commissionType.equals("1")) {
            commissionTypeLayout.setVisibility(View.VISIBLE);
            commissionLayout.setVisibility(View.VISIBLE);
            packageLayout.setVisibility(View.GONE);

            // isPercent "1" shows the limit as a normalised percentage, e.g. 2.50 as 2.5% and an
            // unparsable value as 0%. Otherwise the raw commissionValue text is shown after the
            // rupee label without any formatting.
            if(isPercent.equals(BigInteger.ONE.toString())) {
                BigDecimal commission;
                try {
                    commission = new BigDecimal(commissionValue);
                } catch (Exception e) {
                    commission = BigDecimal.ZERO;
                }

                commission = commission.signum() == 0 ? new BigDecimal(BigInteger.ZERO,0) :
                        commission.stripTrailingZeros();

                commissionView.setText(commission.toPlainString()+"%");
                commissionInputLayout.setHint(getResources().getString(R.string.given_commission)+" (%)");
            }else {
                commissionView.setText(getResources().getString(R.string.rupee)+" "+commissionValue);
                commissionInputLayout.setHint(getResources().getString(R.string.given_commission)+" ("+getResources().getString(R.string.rupee)+")");
            }
        }else {
            commissionTypeLayout.setVisibility(View.GONE);
            commissionLayout.setVisibility(View.GONE);
            packageLayout.setVisibility(View.VISIBLE);
        }
    }
}
