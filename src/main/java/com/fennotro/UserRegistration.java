/*
 * Runs the registration form: account type, mobile, birth date, address and pincode details, with
 * name, email, phone and photo prefilled from launch extras. A verify click checks the fields,
 * then sends a mobile check; a status "2" reply sends an OTP request, and a status "1" reply to
 * that opens VerifyMobileOTPNormal with the mobile and OTP. The shared field requestStep, set just
 * before each request, tells onResponse which branch to run. When the OTP screen returns
 * RESULT_OK, every form value is packed into a result intent and the activity finishes.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.appcompat.widget.v2;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiRoleHandler;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements ResponseListener so each ApiRequest started here passes this activity as listener and
 * delivers its reply to onResponse.
 */
public class UserRegistration extends AppCompatActivity implements ResponseListener {

    // Tells which request the next server response belongs to
    public Integer requestStep = INITIAL_STATUS;
    /**
     * Step codes compared with requestStep in onResponse; VERIFY_MOBILE_STEP and SEND_OTP_STEP are
     * assigned right before their requests are sent, so a reply is handled by the branch of the
     * last request started.
     */
    public final Integer VERIFY_MOBILE_STEP = 1;
    /**
     * Selects the branch that copies taluka, district and state from a pincode reply into the
     * address fields.
     */
    public final Integer PINCODE_STEP = 2;
    public final Integer SEND_OTP_STEP = 3;

    public NetworkImageView profileImage;
    public TextView nameText, emailText, countryText;
    public RadioButton retailerRadio, distributorRadio, masterDistributorRadio, customerRadio;
    public Button verifyMobileButton;
    public TextInputEditText mobileInput, birthDateInput, businessNameInput, villageInput, districtInput,
            stateInput, telukaInput, addressInput, pincodeInput;

    /**
     * Zero matches none of the step codes 1 to 3, so a reply that arrives while requestStep still
     * holds it falls through every branch of onResponse and is ignored.
     */
    public static final int INITIAL_STATUS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);

        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow is handled by onSupportNavigateUp, which routes it through the back action.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        profileImage = findViewById(R.id.ivPhoto);
        nameText = findViewById(R.id.tvName);
        emailText = findViewById(R.id.tvEmail);
        verifyMobileButton = findViewById(R.id.btnVerifyMobile);
        mobileInput = findViewById(R.id.txtMobileNumber);
        customerRadio = findViewById(R.id.rbCustomer);
        retailerRadio = findViewById(R.id.rbRetailer);
        LinearLayout addressLayout = findViewById(R.id.addressLayout);
        villageInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        telukaInput = findViewById(R.id.txtTaluka);
        addressInput = findViewById(R.id.txtAddress);
        countryText = findViewById(R.id.tvCountry);
        pincodeInput = findViewById(R.id.txtPincode);
        businessNameInput = findViewById(R.id.txtBusinessName);
        TextInputLayout txtIpBirthDate = findViewById(R.id.txtIpBirthDate);
        birthDateInput = findViewById(R.id.txtBirthDate);

        distributorRadio = findViewById(R.id.rbDistributor);
        masterDistributorRadio = findViewById(R.id.rbMasterDistributor);

        // Only customer and retailer stay selectable, yet the validation and type-code logic still
        // test the hidden radios, so making them visible again needs no other change.
        distributorRadio.setVisibility(View.GONE);
        masterDistributorRadio.setVisibility(View.GONE);

        // Watches pincode edits; the 2 passed in equals the value of PINCODE_STEP.
        pincodeInput.addTextChangedListener(new InputWatcher(this, 2));

        // The gray placeholder shows until the photo loads and stays in place if loading fails.
        profileImage.setDefaultImageResId(R.drawable.gray_background);
        profileImage.setErrorImageResId(R.drawable.gray_background);

        Intent intent = getIntent();
        // All four extras must be present; if any is missing, the name, email and mobile stay
        // empty and no photo is requested.
        if (intent.hasExtra("DisplayName") && intent.hasExtra("Email") && intent.hasExtra("PhoneNumber") && intent.hasExtra("PhotoUrl")) {
            String displayName = intent.getStringExtra("DisplayName");
            String email = intent.getStringExtra("Email");
            String phoneNumber = intent.getStringExtra("PhoneNumber");
            String photoUrl = intent.getStringExtra("PhotoUrl");

            nameText.setText(displayName.toUpperCase());
            emailText.setText(email);
            // The key can exist with a null value, so the mobile field is prefilled only when a
            // number was actually passed.
            if (phoneNumber != null) {
                mobileInput.setText(phoneNumber);
            }

            // Uses the shared Volley queue obtained from MultiRoleHandler rather than creating a
            // new queue for this screen.
            RequestQueue requestQueue = MultiRoleHandler.getInstance(getApplicationContext()).getVolleyQueue();
            ImageLoader imageLoader = new ImageLoader(requestQueue, new v2((64 * 1000), 1));
            profileImage.setImageUrl(photoUrl, imageLoader);
            // Maximum width and height of 0 ask Volley's ImageLoader for the image without
            // downscaling.
            imageLoader.get(photoUrl, new com.airbnb.lottie.network.d(profileImage, 9), 0, 0, ImageView.ScaleType.CENTER_INSIDE);
        }

        // setFilters replaces any filters already on the field; AllCaps uppercases typed and
        // pasted text, so these address values are sent in capitals.
        addressInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        villageInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        telukaInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        districtInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        stateInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        businessNameInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        birthDateInput.setOnClickListener(new androidx.appcompat.app.d(this, 5));

        androidx.recyclerview.widget.PressEffect.apply(verifyMobileButton, birthDateInput);
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Replies flagged as errors are dropped without any message, and a parse failure in any
        // branch is only logged.
        if (!isError) {

            if (requestStep.compareTo(VERIFY_MOBILE_STEP) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "2" moves on to the OTP request; any other status shows the
                    // server's message and the flow stops.
                    if (jsonObject.getString("status").equals("2")) {
                        HashMap<String, String> urlPath = new HashMap<>();
                        // The OTP request sends the mobile through AppUtils.encryptString.
                        urlPath.put("mobile", AppUtils.encryptString(mobileInput.getText().toString().trim()));

                        // Switched before send so the OTP reply is routed to the SEND_OTP_STEP
                        // branch instead of being parsed again as a mobile check.
                        requestStep = SEND_OTP_STEP;
                        new ApiRequest(this, this, ApiEndpoints.SEND_MOBILE_OTP, urlPath, this, true).send();
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestStep.compareTo(PINCODE_STEP) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The fields are filled one by one, so a reply with taluka and district but no
                    // state key sets the first two and then throws, leaving the state field
                    // unchanged.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        telukaInput.setText(data.getString("taluka"));
                        districtInput.setText(data.getString("district"));
                        stateInput.setText(data.getString("state"));
                        // The country label is fixed to India whenever a pincode lookup succeeds.
                        countryText.setText("India");

                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestStep.compareTo(SEND_OTP_STEP) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        // The OTP returned by the server goes to the verification screen together
                        // with the trimmed mobile; isGoogleRegistration marks this as the
                        // registration path.
                        String otp = jsonObject.getString("otp");
                        Intent intent = new Intent(this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                        intent.putExtra("OTP", otp);
                        intent.putExtra("isGoogleRegistration", true);
                        // Request code 1234 is the only one onActivityResult acts on.
                        startActivityForResult(intent, 1234);
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks run in form order and stop at the first failure, which gets an error or toast:
     * account type, mobile present, exactly 10 characters and accepted by isValidMobile, then
     * birth date, address, pincode, village, taluka, district and state. Business name is
     * optional.
     */
    public void onVerifyMobileClick(View view) {
        Boolean isVerify = false;
        if (customerRadio.isChecked() || retailerRadio.isChecked() || distributorRadio.isChecked() || masterDistributorRadio.isChecked()) {
            if (ViewUtils2.inputTextEquals(mobileInput, "")) {
                mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
                mobileInput.requestFocus();
            } else if (mobileInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
                mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                mobileInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(birthDateInput, "")) {
                // The birth date failure shows a toast and does not move focus or set a field
                // error.
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
            }  else if (ViewUtils2.inputTextEquals(addressInput, "")) {
                addressInput.setError(getResources().getString(R.string.please_enter_address));
                addressInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(pincodeInput, "")) {
                pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
                pincodeInput.requestFocus();
            } else if (!ViewUtils2.inputTextEquals(pincodeInput, "") && pincodeInput.getText().toString().trim().length() != 6) {
                pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
                pincodeInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(villageInput, "")) {
                villageInput.setError(getResources().getString(R.string.please_enter_village));
                villageInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(telukaInput, "")) {
                telukaInput.setError(getResources().getString(R.string.please_enter_taluka));
                telukaInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(districtInput, "")) {
                districtInput.setError(getResources().getString(R.string.please_enter_district));
                districtInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(stateInput, "")) {
                stateInput.setError(getResources().getString(R.string.please_enter_state));
                stateInput.requestFocus();
            } else {
                isVerify = true;
            }
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
        }

        if (isVerify) {
            HashMap<String, String> urlPath = new HashMap<>();
            // The mobile check sends the trimmed number under the key "mobile".
            ViewUtils2.putTrimmedInput(mobileInput, urlPath,"mobile");

            // Set before send so the reply is routed to the mobile-check branch.
            requestStep = VERIFY_MOBILE_STEP;
            new ApiRequest(this, this, ApiEndpoints.CHECK_MOBILE, urlPath, this, true).send();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or a cancelled OTP screen leaves the form open with its values
        // kept.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("Name", nameText.getText().toString().trim());
                intent.putExtra("Email", emailText.getText().toString().trim());
                intent.putExtra("Mobile", mobileInput.getText().toString().trim());

                // Type codes: master distributor 3, distributor 4, retailer 5; anything else is
                // sent as 6, which after validation can only be customer.
                String newCustomerType;
                if (masterDistributorRadio.isChecked()) {
                    newCustomerType = String.valueOf(3);
                } else if (distributorRadio.isChecked()) {
                    newCustomerType = String.valueOf(4);
                } else if (retailerRadio.isChecked()) {
                    newCustomerType = String.valueOf(5);
                } else {
                    newCustomerType = String.valueOf(6);
                }
                intent.putExtra("CustomerType", newCustomerType);

                intent.putExtra("address", addressInput.getText().toString().trim());
                intent.putExtra("village", villageInput.getText().toString().trim());
                intent.putExtra("pincode", pincodeInput.getText().toString().trim());
                intent.putExtra("taluka", telukaInput.getText().toString().trim());
                intent.putExtra("district", districtInput.getText().toString().trim());
                intent.putExtra("state", stateInput.getText().toString().trim());
                intent.putExtra("business_name", businessNameInput.getText().toString().trim());

                // Converts the picker's day/month/year text to ISO form, so "05/03/1990" becomes
                // "1990-03-05"; if parsing fails, an empty date_of_birth is returned.
                String formattedDate = "";
                try {
                    SimpleDateFormat oldFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = oldFormat.parse(birthDateInput.getText().toString().trim());
                    SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
                    formattedDate = newFormat.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                intent.putExtra("date_of_birth", formattedDate);

                // The intent serves only as result data for the caller; the LoginActivity named in
                // it is not started from here.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the back action first, so up behaves like back, then returns the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
