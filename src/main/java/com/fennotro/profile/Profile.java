/*
 * Shows and edits the signed-in user's profile and KYC documents on one screen. Three tabs
 * (personal, address, KYC) hold the form, and a five-step wizard covers the Aadhaar number, both
 * Aadhaar sides, the PAN number, the PAN image and the photo. onDone copies AppUtils.currentUser
 * into the fields and starts image loads from the server. onUpdateClick checks every field in a
 * fixed order and queues a Volley multipart request, and onResponse fills taluka, district and
 * state from a server reply. Document images go from camera or gallery, through a crop, into an
 * ImageView, and the shared pendingUploadType string decides which document each result belongs
 * to.
 */
package com.fennotro.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.payu.otpparser.f;
import com.fennotro.AppConfig;
import com.fennotro.InputWatcher;
import com.fennotro.ViewUtils2;
import com.fennotro.data.ActionCallback;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiRoleHandler;
import com.fennotro.data.ResponseListener;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.i;

import in.pay1wallet.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Receives onDone as an ActionCallback to fill the form, and onResponse as a ResponseListener for
 * a reply that carries taluka, district and state.
 */
public class Profile extends AppCompatActivity implements ActionCallback, ResponseListener {

    public TabHost tabHost;
    /**
     * Form fields shared by the tabs and the step layouts: onDone writes them from
     * AppUtils.currentUser, onUpdateClick reads and checks them, and onResponse overwrites taluka,
     * district and state.
     */
    public TextInputEditText userTypeInput, firstNameInput, lastNameInput, addressInput, pinCodeInput, cityInput, districtInput, stateInput, countryInput, emailInput, mobileInput, birthDateInput, aadhaarNumberInput, panNumberInput, talukaInput, businessNameInput, gstNumberInput, middleNameInput;
    public Button updateButton;
    /**
     * Holds the localized label of the document being captured: the upload_photo, upload_aadhar,
     * upload_aadhaar_back or upload_pan string. The click handlers set it before any camera or
     * picker starts. openCamera and onActivityResult compare against it to choose the camera, the
     * crop shape and the target ImageView. The crop result resets it to empty, and an empty value
     * matches no document.
     */
    public String pendingUploadType = "";

    /**
     * The four upload ImageViews also record what has been captured: onNextClick treats a null
     * drawable as a missing document, and a successful crop result sets a bitmap on them.
     */
    public ImageView aadhaarImage, panImage, photoImage, stepIcon1, stepIcon2, stepIcon3, stepIcon4, stepIcon5, aadhaarBackImage;
    /**
     * Placeholder layouts for each document; they are hidden once an image is shown for that
     * document, or when KYC is verified.
     */
    public LinearLayout aadhaarLayout,aadhaarBackLayout, panLayout, photoLayout, stepLayout1, stepLayout2, stepLayout3, stepLayout4, stepLayout5;

    /**
     * The text of pageNumber is the wizard's only record of the current step; showStep writes it,
     * and onNextClick and onPreviousClick parse it back.
     */
    public TextView pageNumber, stepLabel1, stepLabel2, stepLabel3, stepLabel4, stepLabel5;
    public Button previousButton, nextButton;
    public View divider1, divider2, divider3, divider4;

    public TextInputLayout emailLayout, userTypeLayout, middleNameLayout;
    public static final int DEFAULT_VALUE = 0;

    /**
     * The four document locks are set together in onDone when the KYC status check passes, and
     * nothing in this class clears them. dataLoaded becomes true once onDone has copied the user
     * into the fields.
     */
    public Boolean aadhaarLocked = false, panLocked = false, photoLocked = false, aadhaarBackLocked = false, dataLoaded = false;

    /**
     * Registered in a field initializer because the Activity Result API accepts registration only
     * before the activity reaches STARTED.
     */
    public final ActivityResultLauncher pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new f(this, 5));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabHost = findViewById(R.id.tabHost);

        // setup() must run before addTab because this TabHost is looked up by id rather than
        // hosted by a TabActivity.
        tabHost.setup();
        // Tabs are added in the order personal, address, KYC, which gives indexes 0, 1 and 2.
        // onUpdateClick and the intent handling in onDone select tabs by these numbers, so
        // reordering the tabs here changes which tab those calls open.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tabSpec.setContent(R.id.tab1);
        tabSpec.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec(getResources().getString(R.string.address));
        tabSpec.setContent(R.id.tab2);
        tabSpec.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec(getResources().getString(R.string.kyc));
        tabSpec.setContent(R.id.tab3);
        tabSpec.setIndicator(getResources().getString(R.string.kyc));
        tabHost.addTab(tabSpec);

        userTypeInput = findViewById(R.id.txtUserType);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        addressInput = findViewById(R.id.txtAddress);
        birthDateInput = findViewById(R.id.txtBirthDate);
        pinCodeInput = findViewById(R.id.txtPinCode);
        cityInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        countryInput = findViewById(R.id.txtCountry);
        emailInput = findViewById(R.id.txtEmailID);
        mobileInput = findViewById(R.id.txtMobileNumber);
        updateButton = findViewById(R.id.btnUpdate);

        aadhaarNumberInput = findViewById(R.id.txtAadharNumber);
        panNumberInput = findViewById(R.id.txtPANNumber);
        aadhaarImage = findViewById(R.id.ivUploadAadhar);
        panImage = findViewById(R.id.ivUploadPAN);
        photoImage = findViewById(R.id.ivUploadPhoto);
        aadhaarBackImage = findViewById(R.id.ivUploadAadharBack);
        emailLayout = findViewById(R.id.txtIpEmail);
        talukaInput = findViewById(R.id.txtTaluka);
        businessNameInput = findViewById(R.id.txtBusinessName);
        gstNumberInput = findViewById(R.id.txtGSTNumber);
        userTypeLayout = findViewById(R.id.txtILUserType);

        middleNameLayout = findViewById(R.id.txtIpMiddleName);
        middleNameInput = findViewById(R.id.txtMiddleName);

        pageNumber = findViewById(R.id.tvPageNumber);

        stepIcon1 = findViewById(R.id.imageView1);
        stepIcon2 = findViewById(R.id.imageView2);
        stepIcon3 = findViewById(R.id.imageView3);
        stepIcon4 = findViewById(R.id.imageView4);
        stepIcon5 = findViewById(R.id.imageView5);

        divider1 = findViewById(R.id.view1);
        divider2 = findViewById(R.id.view2);
        divider3 = findViewById(R.id.view3);
        divider4 = findViewById(R.id.view4);

        stepLabel1 = findViewById(R.id.textView1);
        stepLabel2 = findViewById(R.id.textView2);
        stepLabel3 = findViewById(R.id.textView3);
        stepLabel4 = findViewById(R.id.textView4);
        stepLabel5 = findViewById(R.id.textView5);

        stepLayout1 = findViewById(R.id.layout1);
        stepLayout2 = findViewById(R.id.layout2);
        stepLayout3 = findViewById(R.id.layout3);
        stepLayout4 = findViewById(R.id.layout4);
        stepLayout5 = findViewById(R.id.layout5);

        previousButton = findViewById(R.id.btnPrevious);
        nextButton = findViewById(R.id.btnNext);

        aadhaarLayout = findViewById(R.id.aadhaar_layout);
        panLayout = findViewById(R.id.pan_layout);
        photoLayout = findViewById(R.id.photo_layout);
        aadhaarBackLayout = findViewById(R.id.aadhaar_layout_back);

        // setFilters replaces any filters already on a field, so each array lists everything
        // wanted. PAN is forced to capitals and capped at 10 characters to fit the 10-character
        // pattern that onUpdateClick checks. GST is capped at 15 to match its length check. The
        // name and address fields are only forced to capitals.
        panNumberInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        gstNumberInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(15)});
        businessNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        firstNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        lastNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        addressInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        cityInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        talukaInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        districtInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        middleNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        new androidx.appcompat.view.f(this, this, this, true, 8).m();

        birthDateInput.setOnClickListener(new androidx.appcompat.app.d(this, 15));

        pinCodeInput.addTextChangedListener(new InputWatcher(this, 5));

        androidx.recyclerview.widget.PressEffect.apply(birthDateInput, updateButton, aadhaarImage, panImage, photoImage, aadhaarBackImage);

        // The wizard always starts at step 1, which also writes "1" into pageNumber for the next
        // and previous handlers to parse.
        showStep(1);
        // The user type field stays shown and the middle name field is hidden, although onDone
        // still fills the middle name text.
        userTypeLayout.setVisibility(View.VISIBLE);
        middleNameLayout.setVisibility(View.GONE);
    }


    @Override
    public final void onDone() {
        // Stays 0 when the type is not numeric, which matches no case below and leaves the label
        // empty.
        int userType = 0;
        try {
            userType = Integer.parseInt(AppUtils.currentUser.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Maps the numeric type to a localized label. For example, type "5" parses to 5 and shows
        // the retailer string; any value outside 1 to 7 shows nothing.
        String userTypeName = "";
        switch (userType) {
            case 1: userTypeName = getResources().getString(R.string.master_admin); break;
            case 2: userTypeName = getResources().getString(R.string.super_distributor); break;
            case 3: userTypeName = getResources().getString(R.string.master_distributor); break;
            case 4: userTypeName = getResources().getString(R.string.distributor); break;
            case 5: userTypeName = getResources().getString(R.string.retailer); break;
            case 6: userTypeName = getResources().getString(R.string.customer); break;
            case 7: userTypeName = getResources().getString(R.string.api_user); break;
        }

        userTypeInput.setText(userTypeName);
        firstNameInput.setText(AppUtils.currentUser.getFname());
        lastNameInput.setText(AppUtils.currentUser.getLname());
        addressInput.setText(AppUtils.currentUser.getAddress());
        birthDateInput.setText(AppUtils.currentUser.getDob());
        pinCodeInput.setText(AppUtils.currentUser.getPincode());

        cityInput.setText(AppUtils.currentUser.getCity());
        districtInput.setText(AppUtils.currentUser.getDist());
        stateInput.setText(AppUtils.currentUser.getState());
        // Country is always set to India, whatever the user record holds.
        countryInput.setText("India");

        // A missing email can arrive as the literal text "null". Both that and the empty string
        // leave the field blank, and a blank field is made editable further down.
        if(!AppUtils.currentUser.getEmail().equals("") && !AppUtils.currentUser.getEmail().equals("null"))
            emailInput.setText(AppUtils.currentUser.getEmail());


        mobileInput.setText(AppUtils.currentUser.getMobile());
        aadhaarNumberInput.setText(AppUtils.currentUser.getAdhar_no());
        panNumberInput.setText(AppUtils.currentUser.getPan_no());
        talukaInput.setText(AppUtils.currentUser.getTaluka());
        businessNameInput.setText(AppUtils.currentUser.getBusiness_name());
        gstNumberInput.setText(AppUtils.currentUser.getGst_number());
        middleNameInput.setText(AppUtils.currentUser.getMiddle_name());

        // Set once the fields hold the user's values, before the KYC locking and image loading
        // that follow.
        dataLoaded = true;

        // Verified KYC locks all documents
        if(ViewUtils2.isIntString(2, AppUtils.currentUser.getKyc_status())) {

            aadhaarLocked = true;
            aadhaarNumberInput.setEnabled(false);
            aadhaarLayout.setVisibility(View.GONE);
            aadhaarImage.setEnabled(false);

            aadhaarBackLocked = true;
            aadhaarNumberInput.setEnabled(false);
            aadhaarBackLayout.setVisibility(View.GONE);
            aadhaarBackImage.setEnabled(false);

            panLocked = true;
            panNumberInput.setEnabled(false);
            panLayout.setVisibility(View.GONE);
            panImage.setEnabled(false);

            photoLocked = true;
            photoLayout.setVisibility(View.GONE);
            photoImage.setEnabled(false);
        }

        // Each document with a stored file name has its placeholder hidden and its image fetched
        // from AppConfig.FILE_BASE_URL plus that name. The four blocks pass indexes 0 to 3 in
        // order: Aadhaar front, Aadhaar back, PAN, photo.
        if(!AppUtils.currentUser.getAdhar_file().trim().equals("")) {
            aadhaarLayout.setVisibility(View.GONE);
            new ImageLoadTask(Profile.this, 0).execute(AppConfig.FILE_BASE_URL + AppUtils.currentUser.getAdhar_file());
        }

        if(!AppUtils.currentUser.getAdhar_file_back().trim().equals("")) {
            aadhaarBackLayout.setVisibility(View.GONE);
            new ImageLoadTask(Profile.this, 1).execute(AppConfig.FILE_BASE_URL + AppUtils.currentUser.getAdhar_file_back());
        }

        if(!AppUtils.currentUser.getPan_file().trim().equals("")) {
            panLayout.setVisibility(View.GONE);
            new ImageLoadTask(Profile.this, 2).execute(AppConfig.FILE_BASE_URL + AppUtils.currentUser.getPan_file());
        }

        if(!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
            photoLayout.setVisibility(View.GONE);
            new ImageLoadTask(Profile.this, 3).execute(AppConfig.FILE_BASE_URL + AppUtils.currentUser.getPhoto_file());
        }

        // An email can be entered only while none is on record. Once the field has text it is
        // disabled and greyed, so an existing email cannot be changed here.
        if(ViewUtils2.inputTextEquals(emailInput, "")) {
            emailInput.setEnabled(true);
            emailLayout.setBoxBackgroundColor(Color.WHITE);
        } else {
            emailInput.setEnabled(false);
            emailLayout.setBoxBackgroundColor(ContextCompat.getColor(this, R.color.light_gray));
        }

        // Either extra, when true, opens the KYC tab at index 2. The KYC extra is checked first:
        // if it is present, even as false, the QR extra is not read.
        Intent intent = getIntent();
        if(intent.hasExtra("is_kyc_view")) {
            boolean isKYCView = intent.getBooleanExtra("is_kyc_view", false);
            if(isKYCView)
                tabHost.setCurrentTab(2);
        } else if(intent.hasExtra("is_qr_view")) {
            boolean isViewQR = intent.getBooleanExtra("is_qr_view", false);
            if(isViewQR)
                tabHost.setCurrentTab(2);
        }
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Responses flagged isError are ignored here. For the rest, status "1" fills the three
        // location fields from "data"; any other status shows the server message. A malformed
        // response is only logged, and the fields keep their values.
        if (!isError) {
            try {
                JSONObject jObject = new JSONObject(response);
                if (jObject.getString("status").equals("1")) {
                    JSONObject data = jObject.getJSONObject("data");
                    talukaInput.setText(data.getString("taluka"));
                    districtInput.setText(data.getString("district"));
                    stateInput.setText(data.getString("state"));
                } else {
                    AppUtils.showToast(this, jObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Lowers JPEG quality until the image is at most 300 KB
    public static byte[] compressBitmap(Bitmap bitmap) {
        // The first pass always uses quality 100; only if that result is over the limit does the
        // loop retry from 90 downward in steps of 10.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int quality = 90;
        // Integer division floors the size, so anything under 308224 bytes (301 KB) passes.
        // Example: 450 KB at quality 100 triggers a pass at 90. If that pass yields 280 KB, the
        // loop stops, and quality has already moved on to 80 without being used.
        while ((stream.toByteArray().length / 1024) > 300) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            quality -= 10;
        }
        return stream.toByteArray();
    }

    public void onPhotoUploadClick(View v) {
        // Photo capture skips the camera-or-gallery menu and goes straight to the camera, so only
        // the camera permission is needed. Request code 6874 sends a grant back to openCamera
        // through onRequestPermissionsResult.
        pendingUploadType = getResources().getString(R.string.upload_photo);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                ActivityCompat.requestPermissions(Profile.this, new String[]{Manifest.permission.CAMERA}, 6874);
            else
                ActivityCompat.requestPermissions(Profile.this, new String[]{Manifest.permission.CAMERA}, 6874);
        } else
            openCamera();
    }

    public void onAadhaarUploadClick(View v) {
        // The Aadhaar front, Aadhaar back and PAN handlers only record which document is wanted,
        // then open the take-photo or select-image menu.
        pendingUploadType = getResources().getString(R.string.upload_aadhar);
        showPhotoMenu();
    }

    public void onAadhaarBackUploadClick(View v) {
        pendingUploadType = getResources().getString(R.string.upload_aadhaar_back);
        showPhotoMenu();
    }

    public void onPANUploadClick(View v) {
        pendingUploadType = getResources().getString(R.string.upload_pan);
        showPhotoMenu();
    }

    /**
     * Checks fields in a fixed order and stops at the first failure. It switches to the tab that
     * holds that field (0 personal, 1 address, 2 KYC) and marks the field or shows a toast.
     * Document images are not checked here; the step wizard checks them before it clicks the
     * update button.
     */
    public void onUpdateClick(View v) {

        // GST is optional, so only its trimmed text is read up front, for the check at the end.
        String gst = gstNumberInput.getText().toString().trim();
        Boolean isValid;
        if (ViewUtils2.inputTextEquals(firstNameInput, "")) {
            isValid = false;
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            tabHost.setCurrentTab(0);
            firstNameInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(lastNameInput, "")) {
            isValid = false;
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            tabHost.setCurrentTab(0);
            lastNameInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(birthDateInput, "")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
            tabHost.setCurrentTab(0);
            birthDateInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(pinCodeInput, "")) {
            isValid = false;
            pinCodeInput.setError(getResources().getString(R.string.please_enter_pincode));
            tabHost.setCurrentTab(1);
            pinCodeInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(addressInput, "")) {
            isValid = false;
            addressInput.setError(getResources().getString(R.string.please_enter_address));
            tabHost.setCurrentTab(1);
            addressInput.requestFocus();
        } else if (!ViewUtils2.inputTextEquals(pinCodeInput, "") && pinCodeInput.getText().toString().trim().length() != 6) {
            isValid = false;
            pinCodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
            tabHost.setCurrentTab(1);
            pinCodeInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(cityInput, "")) {
            isValid = false;
            cityInput.setError(getResources().getString(R.string.please_enter_village));
            tabHost.setCurrentTab(1);
            cityInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(talukaInput, "")) {
            isValid = false;
            talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
            tabHost.setCurrentTab(1);
            talukaInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(districtInput, "")) {
            isValid = false;
            districtInput.setError(getResources().getString(R.string.please_enter_district));
            tabHost.setCurrentTab(1);
            districtInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(stateInput, "")) {
            isValid = false;
            stateInput.setError(getResources().getString(R.string.please_enter_state));
            tabHost.setCurrentTab(1);
            stateInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(aadhaarNumberInput, "")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_aadhar_number));
            tabHost.setCurrentTab(2);
        } else if (aadhaarNumberInput.getText().toString().trim().length() != 12) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_aadhar_number));
            tabHost.setCurrentTab(2);
        } else if (ViewUtils2.inputTextEquals(panNumberInput, "")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_pan_number));
            tabHost.setCurrentTab(2);
        } else if (!Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(panNumberInput.getText().toString().trim()).find()) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pan_number));
            tabHost.setCurrentTab(2);
        } else if (!gst.equals("") && (gst.length() != 15 || !Pattern.compile("([0][1-9]|[1-2][0-9]|[3][0-7])([A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[zZ]{1}[0-9A-Z]{1})").matcher(gst).find())) {
            isValid = false;
            gstNumberInput.setError(getResources().getString(R.string.please_enter_valid_gst_number));
            gstNumberInput.requestFocus();
            tabHost.setCurrentTab(0);
        } else
            isValid = true;

        // Only a fully valid form reaches the network: a MultipartUploadRequest to
        // ApiEndpoints.UPDATE_PROFILE is added to the Volley queue held by MultiRoleHandler.
        if (isValid) {
            com.bumptech.glide.load.resource.drawable.b requestContext = new com.bumptech.glide.load.resource.drawable.b(this);
            Request request = new MultipartUploadRequest(requestContext, ApiEndpoints.UPDATE_PROFILE, new com.airbnb.lottie.network.b(requestContext, 29), new com.airbnb.lottie.network.d(requestContext, 27));
            RequestQueue requestQueue = MultiRoleHandler.getInstance(getApplicationContext()).getVolleyQueue();
            // The DefaultRetryPolicy arguments are timeout, retry count and backoff multiplier. A
            // 60000 ms timeout with 0 retries means a slow or failed upload is tried exactly once,
            // so the multiplier of 1.0 is never used.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
            requestQueue.add(request);
        }
    }

    /**
     * Offers remove or change for the Aadhaar front image; the four image-click handlers differ
     * only in the codes they pass to ProfilePickerOptionListener.
     */
    public void onAadhaarImageClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView removeImageButton = view.findViewById(R.id.tvRemoveImage);
        TextView changeImageButton = view.findViewById(R.id.tvChangeImage);

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // A transparent window background leaves only the inflated menu layout's own drawing
        // visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // Across the five dialogs, each button passes its own code from 0 to 9 and none is used
        // twice: Aadhaar front 6 and 7, Aadhaar back 8 and 9, PAN 0 and 1, photo 2 and 3, and the
        // capture menu 4 and 5.
        removeImageButton.setOnClickListener(new ProfilePickerOptionListener(this, alertDialog, 6));
        changeImageButton.setOnClickListener(new ProfilePickerOptionListener(this, alertDialog, 7));

        androidx.recyclerview.widget.PressEffect.apply(removeImageButton, changeImageButton);
    }

    public void onAadhaarBackImageClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView removeImageButton = view.findViewById(R.id.tvRemoveImage);
        TextView changeImageButton = view.findViewById(R.id.tvChangeImage);

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        removeImageButton.setOnClickListener(new ProfilePickerOptionListener(this, alertDialog, 8));
        changeImageButton.setOnClickListener(new ProfilePickerOptionListener(this, alertDialog, 9));

        androidx.recyclerview.widget.PressEffect.apply(removeImageButton, changeImageButton);
    }

    public void onPANImageClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView removeImageButton = view.findViewById(R.id.tvRemoveImage);
        TextView changeImageButton = view.findViewById(R.id.tvChangeImage);

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        removeImageButton.setOnClickListener(new ProfilePickerOptionListener(this, alertDialog, 0));
        changeImageButton.setOnClickListener(new ProfilePickerOptionListener(this, alertDialog, 1));

        androidx.recyclerview.widget.PressEffect.apply(removeImageButton, changeImageButton);
    }

    public void onPhotoImageClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.remove_photo_menu, null);

        TextView removeImageButton = view.findViewById(R.id.tvRemoveImage);
        TextView changeImageButton = view.findViewById(R.id.tvChangeImage);

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        removeImageButton.setOnClickListener(new ProfilePickerOptionListener(this, alertDialog, 2));
        changeImageButton.setOnClickListener(new ProfilePickerOptionListener(this, alertDialog, 3));

        androidx.recyclerview.widget.PressEffect.apply(removeImageButton, changeImageButton);
    }

    public final void showPhotoMenu() {
        // Take-photo or select-image menu shared by the Aadhaar front, Aadhaar back and PAN
        // uploads. Codes 4 and 5 are the same for all three, so pendingUploadType must already
        // name the document.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.photo_menu, null);

        TextView takePhotoButton = view.findViewById(R.id.tvTakePhoto);
        TextView selectImageButton = view.findViewById(R.id.tvSelectImage);

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        takePhotoButton.setOnClickListener(new ProfilePickerOptionListener(this, alertDialog, 4));
        selectImageButton.setOnClickListener(new ProfilePickerOptionListener(this, alertDialog, 5));

        androidx.recyclerview.widget.PressEffect.apply(takePhotoButton, selectImageButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar up arrow, enabled in onCreate, behaves like back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 6874 is the camera permission requested by onPhotoUploadClick and leads to openCamera;
        // 7844 leads to a gallery pick under request code 100. grantResults can be empty when the
        // request is cancelled, so the length is checked before the first result is read.
        switch (requestCode) {
            case 6874:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openCamera();
                else
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                break;
            case 7844:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The pick comes back to onActivityResult as code 100, which reads the chosen
                    // image from data.getData().
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 100);
                } else
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                break;
        }
    }

    /**
     * The photo uses PhotoCameraActivity and every document uses CameraActivity. Both are started
     * with code 101 and must return the saved image path in a "file_path" extra.
     */
    public final void openCamera() {
        Intent cameraIntent;
        if (pendingUploadType.equals(getResources().getString(R.string.upload_photo)))
            cameraIntent = new Intent(this, PhotoCameraActivity.class);
        else
            cameraIntent = new Intent(this, CameraActivity.class);

        // If pendingUploadType matches none of the four labels, the camera still starts, with an
        // empty title and message and a photo of 0.
        String message = "";
        String title = "";
        int photo = 0;
        if (pendingUploadType.equals(getResources().getString(R.string.upload_aadhar))) {
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.aadhaar_msg_front);
            photo = R.drawable.aadhaar_front;
        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_aadhaar_back))) {
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.aadhaar_msg_back);
            photo = R.drawable.aadhaar_back;
        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_pan))) {
            title = getResources().getString(R.string.pan_card);
            message = getResources().getString(R.string.pan_msg);
            photo = R.drawable.sample_pan_card;
        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
            title = getResources().getString(R.string.photo);
            message = getResources().getString(R.string.photo_msg);
            photo = R.drawable.sample_photo;
        }
        // The camera screen receives the document's title, an instruction message and a sample
        // image resource id.
        cameraIntent.putExtra("Title", title);
        cameraIntent.putExtra("Message", message);
        cameraIntent.putExtra("Photo", photo);
        startActivityForResult(cameraIntent, 101);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 (gallery) or 101 (camera) leads into a crop started with code 203, and code 203
        // places the cropped image. pendingUploadType must stay set through all three steps.
        Uri source_uri = null;
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                source_uri = data.getData();

                // Starts from 700 by 500 and enlarges one side: the photo becomes 700 by 1000, and
                // documents become 1000 by 500.
                int width = 700;
                int height = 500;

                // Portrait crop for the photo, landscape for documents
                if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
                    height = 1000;
                } else {
                    width = 1000;
                }

                i cropImageOptions = new i();
                cropImageOptions.h = false;
                cropImageOptions.x = width;
                cropImageOptions.y = height;
                cropImageOptions.a();

                cropImageOptions.a();

                Intent intent = new Intent();
                intent.setClass(this, CropImageActivity.class);
                Bundle bundle = new Bundle();
                // The source image and the options travel inside a bundle under
                // CROP_IMAGE_EXTRA_BUNDLE, and the crop screen answers under request code 203.
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", source_uri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

                startActivityForResult(intent, 203);
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                String filePath = data.getStringExtra("file_path");
                // The camera screen returns a file path rather than a content Uri, so the path is
                // wrapped in a file Uri; the crop setup that follows is the same as for a gallery
                // pick.
                source_uri = Uri.fromFile(new File(filePath));

                int width = 700;
                int height = 500;

                if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
                    height = 1000;
                } else {
                    width = 1000;
                }

                i cropImageOptions = new i();
                cropImageOptions.h = false;
                cropImageOptions.x = width;
                cropImageOptions.y = height;
                cropImageOptions.a();

                cropImageOptions.a();

                Intent intent = new Intent();
                intent.setClass(this, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", source_uri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

                startActivityForResult(intent, 203);
            }
        } else if (requestCode == 203) {

            // The crop result is read only when data is present and stays null otherwise.
            com.theartofdev.edmodo.cropper.g result = null;
            if (data != null) {
                result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            // The cropped image is decoded from the result's Uri and shown in the view for the
            // pending document, and that document's placeholder is hidden. Any decoding failure is
            // only logged, and the view keeps its previous image.
            if (resultCode == RESULT_OK) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.b);
                    if (bitmap != null) {
                        if (pendingUploadType.equals(getResources().getString(R.string.upload_aadhar))) {
                            aadhaarImage.setImageBitmap(bitmap);
                            aadhaarLayout.setVisibility(View.GONE);
                        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_aadhaar_back))) {
                            aadhaarBackImage.setImageBitmap(bitmap);
                            aadhaarBackLayout.setVisibility(View.GONE);
                        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_pan))) {
                            panImage.setImageBitmap(bitmap);
                            panLayout.setVisibility(View.GONE);
                        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
                            photoImage.setImageBitmap(bitmap);
                            photoLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == 204) {
                Exception error = result.c;
                error.printStackTrace();
            }
            // Cleared for every crop outcome, including cancel, so a later result is not placed
            // under the old document.
            pendingUploadType = "";
        }
    }

    /**
     * Checks only the current step before moving on: step 1 the Aadhaar number, step 2 both
     * Aadhaar images, step 3 the PAN number, step 4 the PAN image and step 5 the photo. After step
     * 5 it clicks the update button instead of advancing.
     */
    public void onNextClick(View v) {
        int page = 0;
        try {
            // showStep always writes a number, so parsing normally succeeds; if it fails, page
            // stays 0 and no branch runs.
            page = Integer.parseInt(pageNumber.getText().toString().trim());
        } catch (Exception e) {
        }

        if (page == 1) {
            Boolean isValid = true;

            if (ViewUtils2.inputTextEquals(aadhaarNumberInput, "")) {
                isValid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_aadhar_number));
            } else if (aadhaarNumberInput.getText().toString().trim().length() != 12) {
                isValid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_aadhar_number));
            }

            if (isValid)
                showStep(page + 1);
        } else if (page == 2) {
            Boolean isValid = true;

            // A null drawable means no image has been placed in the view yet; a successful crop
            // result sets one.
            if (aadhaarImage.getDrawable() == null) {
                isValid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_front_side_of_aadhaar_card));
            } else if (aadhaarBackImage.getDrawable() == null) {
                isValid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_back_side_of_aadhaar_card));
            }

            if (isValid)
                showStep(page + 1);
        } else if (page == 3) {
            Boolean isValid = true;

            if (ViewUtils2.inputTextEquals(panNumberInput, "")) {
                isValid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_pan_number));
            } else if (!Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(panNumberInput.getText().toString().trim()).find()) {
                isValid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pan_number));
            }

            if (isValid)
                showStep(page + 1);
        } else if (page == 4) {
            Boolean isValid = true;

            if (panImage.getDrawable() == null) {
                isValid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_pan_card));
            }

            if (isValid)
                showStep(page + 1);
        } else if (page == 5) {
            Boolean isValid = true;

            if (photoImage.getDrawable() == null) {
                isValid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_upload_photo));
            }

            // Step 5 submits through the update button's own click handling rather than sending a
            // request here.
            if (isValid)
                updateButton.performClick();
        }
    }

    /**
     * Steps back one page, and stays on step 1 when already there.
     */
    public void onPreviousClick(View v) {
        int page = 0;
        try {
            page = Integer.parseInt(pageNumber.getText().toString().trim());
        } catch (Exception e) {
        }

        if (page == 1)
            showStep(page);
        else
            showStep(page - 1);
    }

    // Resets the step indicator and shows the layout of the given step
    public final void showStep(int currentStep) {
        // For step n, icons before n get a check mark, icon n gets a filled radio and the first
        // n-1 dividers are colored. Example: step 3 checks icons 1 and 2, fills icon 3, colors
        // dividers 1 and 2 and shows layout 3. A number outside 1 to 5 leaves everything in the
        // reset state, with both buttons disabled.
        stepIcon1.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon2.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon3.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon4.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon5.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);

        divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
        divider2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
        divider3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
        divider4.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));

        stepLabel1.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel2.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel3.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel4.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel5.setTextColor(ContextCompat.getColor(this, R.color.gray));

        stepLayout1.setVisibility(View.GONE);
        stepLayout2.setVisibility(View.GONE);
        stepLayout3.setVisibility(View.GONE);
        stepLayout4.setVisibility(View.GONE);
        stepLayout5.setVisibility(View.GONE);

        // Both buttons start disabled so that only the matching branch below enables them;
        // Previous stays disabled on step 1.
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);

        // The step number is written back as text for onNextClick and onPreviousClick to parse.
        pageNumber.setText(String.valueOf(currentStep));

        if (currentStep == 1) {
            stepIcon1.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel1.setTextColor(ContextCompat.getColor(this, R.color.color_1));
            stepLayout1.setVisibility(View.VISIBLE);

            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
        } else if (currentStep == 2) {
            stepIcon2.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel2.setTextColor(ContextCompat.getColor(this, R.color.color_1));
            stepLayout2.setVisibility(View.VISIBLE);

            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        } else if (currentStep == 3) {
            stepIcon3.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel3.setTextColor(ContextCompat.getColor(this, R.color.color_1));
            stepLayout3.setVisibility(View.VISIBLE);

            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));

            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        } else if (currentStep == 4) {
            stepIcon4.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel4.setTextColor(ContextCompat.getColor(this, R.color.color_1));
            stepLayout4.setVisibility(View.VISIBLE);

            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);

            divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));

            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon3.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        } else if (currentStep == 5) {
            stepIcon5.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_1_24);
            stepLabel5.setTextColor(ContextCompat.getColor(this, R.color.color_1));
            stepLayout5.setVisibility(View.VISIBLE);

            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            // On the last step the Next button reads update, which matches onNextClick's step-5
            // branch that submits instead of advancing.
            nextButton.setText(R.string.update);

            divider1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));
            divider4.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_1, null));

            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon3.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
            stepIcon4.setImageResource(R.drawable.ic_baseline_check_circle_color_1_24);
        }
    }
}
