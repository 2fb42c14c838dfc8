/*
 * Displays support contact details fetched from the supportDetails endpoint and lets the user call
 * the listed phone numbers. onCreate finds the views, underlines the clickable ones and hands each
 * to a SupportClickListener with its own index. It then sets pendingRequest and sends the request,
 * and onResponse fills the views only while pendingRequest matches. requestCallPermission either
 * dials at once when CALL_PHONE is granted or asks for the permission. Its request code selects
 * one of the four phone views, and onRequestPermissionsResult uses the same mapping once the user
 * answers.
 */
package com.fennotro.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Support extends AppCompatActivity implements ResponseListener {

    public TextView customerSupport1, customerSupport2;
    public TextView salesSupport1, salesSupport2;
    public TextView whatsAppSupport;
    public TextView supportEmail, salesEmail;
    public TextView address;
    public LinearLayout supportLayout, contactLayout;
    /**
     * Stays 0 until the request is sent; responses are parsed only while it equals
     * supportRequestCode.
     */
    public Integer pendingRequest = 0;
    public final Integer supportRequestCode = 1;

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            // compareTo compares the boxed values numerically rather than by object identity.
            if (pendingRequest.compareTo(supportRequestCode) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("1")) {
                                JSONObject jsonData = jsonObject.getJSONObject("data");

                                String sCustomerSupport = "";
                                sCustomerSupport += jsonData.getString("customer_support");

                                String sSalesSupport = "";
                                sSalesSupport += jsonData.getString("sales_support");

                                String sWhatsAppSupport = jsonData.getString("whatsapp_support");

                                String sSupportEmail = jsonData.getString("support_email");
                                String sSalesEmail = jsonData.getString("sales_email");

                                String sAddress = jsonData.getString("address");

                                // A comma-separated value fills both views from its first two
                                // parts: "111, 222" sets "111" and "222" after trimming; any
                                // further parts are not shown.
                                if (sCustomerSupport.contains(",")) {
                                        String[] strArray = sCustomerSupport.split(",", -1);
                                        customerSupport1.setText(strArray[0].trim());
                                        customerSupport2.setText(strArray[1].trim());
                                } else {
                                        customerSupport1.setText(sCustomerSupport);
                                }

                                if (sSalesSupport.contains(",")) {
                                        String[] strArray = sSalesSupport.split(",", -1);
                                        salesSupport1.setText(strArray[0].trim());
                                        salesSupport2.setText(strArray[1].trim());
                                } else {
                                        salesSupport1.setText(sSalesSupport);
                                }

                                whatsAppSupport.setText(sWhatsAppSupport);

                                supportEmail.setText(sSupportEmail);
                                salesEmail.setText(sSalesEmail);

                                address.setText(sAddress);

                        } else {
                                // For a status other than "1", the server message is shown and the
                                // views stay as they were.
                                AppUtils.showToast(this, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                            // Malformed JSON or a missing key is only logged; views set before the
                            // failure keep their new text.
                            e.printStackTrace();
                    }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support);

        getSupportActionBar().setTitle(R.string.support);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customerSupport1 = findViewById(R.id.tvCustomerSupport1);
        customerSupport2 = findViewById(R.id.tvCustomerSupport2);

        salesSupport1 = findViewById(R.id.tvSalesSupport1);
        salesSupport2 = findViewById(R.id.tvSalesSupport2);

        whatsAppSupport = findViewById(R.id.tvWhatsAppSupport);

        supportEmail = findViewById(R.id.tvSupportEmail);
        salesEmail = findViewById(R.id.tvSalesEmail);

        address = findViewById(R.id.tvAddress);

        supportLayout = findViewById(R.id.linear1);
        contactLayout = findViewById(R.id.linear2);
        // The presence of an "email" extra, whatever its value, hides both the linear1 and linear2
        // layouts.
        if (getIntent().hasExtra("email")) {
            supportLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
        }

        // OR-ing the flag adds underlining without clearing the other paint flags already set.
        customerSupport1.setPaintFlags(customerSupport1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        customerSupport2.setPaintFlags(customerSupport2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        salesSupport1.setPaintFlags(salesSupport1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        salesSupport2.setPaintFlags(salesSupport2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        whatsAppSupport.setPaintFlags(whatsAppSupport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Each view gets its own index, 0 to 5, which SupportClickListener receives alongside the
        // activity.
        customerSupport1.setOnClickListener(new SupportClickListener(this, 0));
        customerSupport2.setOnClickListener(new SupportClickListener(this, 1));
        salesSupport1.setOnClickListener(new SupportClickListener(this, 2));
        salesSupport2.setOnClickListener(new SupportClickListener(this, 3));
        whatsAppSupport.setOnClickListener(new SupportClickListener(this, 4));
        address.setOnClickListener(new SupportClickListener(this, 5));

        // Must be set before the request so the response passes the check in onResponse.
        pendingRequest = supportRequestCode;
        // Sent with an empty parameter map; the result arrives in onResponse.
        ApiRequest helper = new ApiRequest(this, Support.this, ApiEndpoints.supportDetails, new HashMap<>(), Support.this, Boolean.TRUE);
        helper.send();

        androidx.recyclerview.widget.PressEffect.apply(customerSupport1, customerSupport2, salesSupport1, salesSupport2, whatsAppSupport, address);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each case is one of the four request codes used in requestCallPermission, tied to one
        // phone view.
        switch (requestCode) {
            case 6479:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The number is read from the view when the result arrives, so the call uses
                    // whatever text the response last put there.
                    callNumber(customerSupport1.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 6578:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callNumber(customerSupport2.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 3678:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callNumber(salesSupport1.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 3154:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callNumber(salesSupport2.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }

    public final void callNumber(String mobile_number) {
        // ACTION_CALL starts the call without a dialer step and needs the CALL_PHONE permission to
        // be granted.
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The text is prefixed with +91, so "12345" becomes tel:+9112345; numbers must therefore
        // be shown without a country code.
        intent.setData(Uri.parse("tel:+91" + mobile_number));
        startActivity(intent);
    }

    /**
     * Takes the activity itself so it can both request the permission and reach the phone views.
     */
    public static void requestCallPermission(Support context, int requestCode) {
        // If the permission is not yet granted, it is requested, and onRequestPermissionsResult
        // places the call later using the same request code.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.CALL_PHONE},
                        requestCode);
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.CALL_PHONE},
                        requestCode);
            }
        } else {
            // If the permission is already granted, the call is placed now with the same
            // code-to-view mapping as onRequestPermissionsResult; a code outside the four calls
            // nothing.
            if (requestCode == 6479) {
                context.callNumber(context.customerSupport1.getText().toString().trim());
            } else if (requestCode == 6578) {
                context.callNumber(context.customerSupport2.getText().toString().trim());
            }
            // This chain is separate from the one above, but the four codes differ, so at most one
            // call is made.
            if (requestCode == 3678) {
                context.callNumber(context.salesSupport1.getText().toString().trim());
            } else if (requestCode == 3154) {
                context.callNumber(context.salesSupport2.getText().toString().trim());
            }
        }
    }
}
