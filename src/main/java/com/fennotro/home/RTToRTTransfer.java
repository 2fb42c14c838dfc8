/*
 * Starts a retailer-to-retailer transfer by finding the recipient either by mobile number or by QR
 * scan. onProceedClick validates the number and sends a retailer lookup whose result arrives in
 * onCustomerLoaded. A scan first passes the camera permission check, then opens RetailerQRScanner,
 * whose result comes back through onActivityResult. Both paths end in startTransfer, which opens
 * RTToRTTransferPayment; a successful payment result closes this screen as well.
 */
package com.fennotro.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CustomerInfoListener;
import com.fennotro.data.JsonResponseHandler;
import com.fennotro.ViewUtils2;

import in.pay1wallet.R;

import java.util.HashMap;

public class RTToRTTransfer extends AppCompatActivity implements CustomerInfoListener {

    public TextInputEditText mobileInput;
    public Button proceedButton;
    public ImageView qrScanIcon;
    /**
     * Holds the number sent in the latest lookup, so the callback uses it even if the field has
     * been edited since.
     */
    private String requestedMobile;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtto_rttransfer);

        mobileInput = findViewById(R.id.txtMobileNumber);
        proceedButton = findViewById(R.id.btnProceed);
        qrScanIcon = findViewById(R.id.ivScanQR);
        LinearLayout myQRLayout = findViewById(R.id.myQRLayout);

        androidx.recyclerview.widget.PressEffect.apply(proceedButton, qrScanIcon, myQRLayout);
    }

    public void onMyQRClick(View V) {
        // Opens the screen with this retailer's own QR code.
        Intent intent = new Intent(RTToRTTransfer.this, RetailerQRView.class);
        startActivity(intent);
    }

    public void onProceedClick(View v) {
        Boolean isValid = true;
        if (ViewUtils2.inputTextEquals(mobileInput, "")) {
            isValid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if (mobileInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            isValid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        } else if (AppUtils.currentUser.getMobile().equals(mobileInput.getText().toString().trim())) {
            isValid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_another_mobile_number));
            mobileInput.requestFocus();
        }

        if (isValid) {
            HashMap<String, String> parameters = new HashMap<>();
            requestedMobile = mobileInput.getText().toString().trim();
            parameters.put("retailer_mobile_number", AppUtils.encryptString(requestedMobile));

            // This activity is passed to the handler as its listener, and onCustomerLoaded then
            // opens the payment screen.
            JsonResponseHandler jsonResponseHandler = new JsonResponseHandler(this, this, ApiEndpoints.retailerByMobileUrl, parameters, this);
            new ApiRequest(this, this, ApiEndpoints.retailerByMobileUrl, parameters, jsonResponseHandler, true).send();
        }
    }

    @Override
    public final void onCustomerLoaded(String retailerId, String retailerName, String displayId, String businessName, String profileImage) {
        // The number is the one sent in the lookup request, not read from the field when the callback arrives.
        startTransfer(retailerId, retailerName, displayId, businessName, profileImage, requestedMobile);
    }

    /**
     * RTToRTTransferPayment fills its views only when all six of these extras are present.
     */
    public final void startTransfer(String retailerId, String retailerName, String displayId, String businessName, String profileImage, String mobileNumber) {
        Intent intent = new Intent(RTToRTTransfer.this, RTToRTTransferPayment.class);
        intent.putExtra("RetailerID", retailerId);
        intent.putExtra("RetailerName", retailerName);
        intent.putExtra("DisplayID", displayId);
        intent.putExtra("BusinessName", businessName);
        intent.putExtra("ProfileImage", profileImage);
        intent.putExtra("MobileNumber", mobileNumber);
        // Request code 9874 identifies the payment screen's result in onActivityResult.
        startActivityForResult(intent, 9874);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A resultCode of -1 is Activity.RESULT_OK, which the payment screen sets only after a
        // status "1" reply, so this screen closes too. A cancelled payment keeps this screen open.
        if (requestCode == 9874 && resultCode == -1) {
            finish();
        } else if (requestCode == 6666 && resultCode == -1) {
            if (data != null) {
                startTransfer(
                        data.getStringExtra("RetailerID"),
                        data.getStringExtra("RetailerName"),
                        data.getStringExtra("DisplayID"),
                        data.getStringExtra("BusinessName"),
                        data.getStringExtra("ProfileImage"),
                        data.getStringExtra("MobileNumber")
                );
            }
        }
    }

    public void onScanQRClick(View v) {
        // Without camera permission the scanner is not opened here; onRequestPermissionsResult
        // opens it once permission is granted.
        if (ContextCompat.checkSelfPermission(RTToRTTransfer.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request, and no rationale is shown before it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(RTToRTTransfer.this, Manifest.permission.CAMERA)) {
                String[] permissions = {Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(RTToRTTransfer.this, permissions, 6874);
            } else {
                ActivityCompat.requestPermissions(RTToRTTransfer.this, new String[]{Manifest.permission.CAMERA}, 6874);
            }
        } else {
            Intent intent = new Intent(RTToRTTransfer.this, RetailerQRScanner.class);
            startActivityForResult(intent, 6666);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 6874) {
            // An empty results array, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(RTToRTTransfer.this, RetailerQRScanner.class);
                startActivityForResult(intent, 6666);
            } else {
                AppUtils.showToast(RTToRTTransfer.this, getResources().getString(R.string.permission_denied));
            }
        }
    }
}
