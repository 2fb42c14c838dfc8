/*
 * Shows a confirmation screen for a prepaid mobile recharge and sends the recharge by one of three
 * payment routes, chosen by radio button: wallet, a PayU checkout limited to UPI, or
 * ManUpiRecharge. onCreate fills the screen from launch extras, including an optional bill whose
 * rows may override the amount. It also asks the server whether the two gateway routes are open,
 * and the five-argument onResponse shows their radio buttons. Confirming checks the amount, then
 * either asks EnterPIN for a PIN or passes onActivityResult a synthetic PIN success, and
 * onActivityResult branches on the checked radio. The gateway route needs two server steps in
 * order: a payment hash request flagged by pendingRequestType, whose reply the two-argument
 * onResponse turns into a checkout launch.
 */
package com.fennotro.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.f;
import androidx.appcompat.widget.ApiRequest;
import androidx.appcompat.widget.OperatorDetailsRequest;
import androidx.recyclerview.widget.PressEffect;

import com.google.common.reflect.x;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentType;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.ViewUtils2;
import com.fennotro.add_money.man_recharge.ManUpiRecharge;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.data.OtpResponseListener;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.WalletBalanceListener;
import com.fennotro.ui.HomeFragment;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Implements three listener interfaces and passes itself to its requests, so their replies come
 * back through the overridden methods below.
 */
public class MobilePrepaidConfirm extends AppCompatActivity implements WalletBalanceListener, OtpResponseListener, ResponseListener {

    public ImageView operatorImage;
    public TextView operatorNameText, applyPromoText, promoIdText, promoCodeText, promoDescriptionText;
    public LinearLayout parametersLayout, promoLayout, billDetailsLayout, billLayout;
    public ImageView removePromoButton;
    public Button confirmButton;
    public EditText amountInput;
    /**
     * Launch data copied from the intent in onCreate. planName stays null unless a "plan" extra is
     * present, and hasPromo is compared with "1" to decide whether the apply promo link shows.
     */
    public String mobileNumber, circleId, circle, amount, planName = null, operatorId, operatorName, hasPromo = "";
    /**
     * Set to requestTypeOne just before the payment hash request so the two-argument onResponse
     * knows the reply is that one; with any other value it ignores the reply.
     */
    public Integer pendingRequestType = 0;
    public final Integer requestTypeOne = 1;
    public RadioButton walletRadio, payuRadio, manUpiRadio;
    public ServiceStatus serviceStatus;
    /**
     * Sent encrypted as checkToken by buildRechargeParams. It is "1" until changed: submitRecharge
     * overwrites it, and onConfirmClick sets "0" for gateway routes when no PIN is asked.
     */
    public String checkToken = "1";
    /**
     * Used as the length threshold when joining label words, so a space goes before every word but
     * the first.
     */
    public static final int NO_FLAG = 0;

    @Override
    public final void setWalletBalance(String amount, String usableAmount) {
        walletRadio.setText(getResources().getString(R.string.wallet_str, amount));
    }

    @Override
    public final void onResponse(String serviceId, Boolean status, String bal, String cashBack, String aepsBal) {
        if (status){

            // The two checks use the same ids that onCreate sends in its operator status requests:
            // 679 with the request guarding payuRadio, and Operator.MAN_GATEWAY_ID for
            // manUpiRadio.
            if(ViewUtils2.isIntString(679,serviceId)) {
                payuRadio.setVisibility(status ? View.VISIBLE : View.GONE);
            }
            if (serviceId.equals(Operator.MAN_GATEWAY_ID.toString())) {
                manUpiRadio.setVisibility(status ? View.VISIBLE : View.GONE);

            }

        }
    }

    @Override
    public final void onResponse(String output, boolean isError) {
        if (!isError) {
            if (pendingRequestType.compareTo(requestTypeOne) == 0) {
                try {
                    JSONObject res = new JSONObject(output);
                    // Only status "1" starts checkout; any other status shows the server's message
                    // as a toast. A missing field or bad JSON throws, gets printed, and leaves the
                    // user on this screen with no message.
                    if (res.getString("status").equals("1")) {
                        JSONObject data = res.getJSONObject("data");

                        String key = data.getString("key");
                        // Any env other than "test", including an unexpected value, selects
                        // production.
                        Boolean isProduction = !data.getString("env").equals("test");
                        String txnID = data.getString("txn_id");
                        String success = data.getString("success");
                        // When the reply has no failure URL, the success URL is used for both
                        // outcomes.
                        String failure = data.optString("failure", success);
                        data.getString("hash");

                        JSONObject customer = data.getJSONObject("customer");

                        String phoneNumber = customer.getString("mobile");
                        String firstName = customer.getString("first_name");
                        String emailID = customer.getString("email");

                        String productInfo = data.getString("product_info");
                        String saltID = data.getString("salt");

                        openPayUCheckout(key, isProduction, txnID, success, failure, phoneNumber, firstName, emailID, productInfo, saltID);

                    } else {
                        AppUtils.showToast(MobilePrepaidConfirm.this, res.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns bytes into lowercase hex with two digits per byte. The 0xFF mask drops the sign, so -1
     * gives "ff". Single digits are padded, so {10, -1} yields "0aff". Empty input gives an empty
     * string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            String hex = Integer.toHexString(0xFF & aByte);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Starts the checkout with values from the hash reply. The amount is read again from
     * amountInput, not taken from the reply, so it matches the amount sent by buildRechargeParams
     * only while the field is unchanged.
     */
    public final void openPayUCheckout(String key, Boolean isProduction, String txnID, String success, String failure, String phoneNumber, String firstName, String emailID, String productInfo, String saltID) {
        HashMap<String, Object> additionalParams = new HashMap<>();
        // Fixed user-defined fields mark this payment as RECHARGE coming from APP.
        additionalParams.put("udf1", "RECHARGE");
        additionalParams.put("udf5", "APP");

        PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
        builder.setAmount(amountInput.getText().toString().trim())
                .setIsProduction(isProduction)
                .setProductInfo(productInfo)
                .setKey(key)
                .setPhone(phoneNumber)
                .setTransactionId(txnID)
                .setFirstName(firstName)
                .setEmail(emailID)
                .setSurl(success)
                .setFurl(failure)
                .setUserCredential(key + ":" + emailID)
                .setAdditionalParams(additionalParams);

        PayUPaymentParams payUPaymentParams = builder.build();

        // Restrict the checkout to UPI payments only
        ArrayList<HashMap<String, String>> payment_types = new ArrayList<>();
        HashMap<String, String> currentPaymentType = new HashMap<>();
        currentPaymentType.put("payment_type", PaymentType.UPI.name());
        if (currentPaymentType.size() > 0) {
            payment_types.add(currentPaymentType);
        }

        PayUCheckoutProConfig payUCheckoutProConfig = new PayUCheckoutProConfig();
        // The merchant name comes from the checkout library's own app_name string, while the logo
        // is this app's drawable.
        payUCheckoutProConfig.setMerchantName(getResources().getString(com.payu.base.R.string.app_name));
        payUCheckoutProConfig.setMerchantLogo(R.drawable.logo);
        payUCheckoutProConfig.setShowMerchantLogo(true);
        if (payment_types.size() > 0) {
            payUCheckoutProConfig.setEnforcePaymentList(payment_types);
        }

        PayUCheckoutPro.open(this, payUPaymentParams, payUCheckoutProConfig, new x(this, key, saltID, 29, false));
    }

    /**
     * Builds the recharge request body from the current screen state and encrypts each value with
     * AppUtils.encryptString. If encryption throws, the exception is printed and the map comes
     * back holding only the entries put before the failure, so callers never get null.
     */
    public final HashMap buildRechargeParams(){

        HashMap<String, String> params = new HashMap<>();

        try {
            // serviceStatus is set only from onCreate's extras, so this line needs that launch
            // data to be present.
            params.put("service_type",AppUtils.encryptString(serviceStatus.getService_id()));
            params.put("operator_id", AppUtils.encryptString(operatorId));
            // Holds whatever promoIdText shows: the id from the promo picker, or an empty string
            // after the remove button clears it.
            params.put("promocode_id", AppUtils.encryptString(promoIdText.getText().toString().trim()));
            params.put("checkToken", AppUtils.encryptString(checkToken));
            params.put("number",AppUtils.encryptString(mobileNumber));
            params.put("circle",AppUtils.encryptString(circleId));
            params.put("amount",AppUtils.encryptString(amountInput.getText().toString().trim()));
            return  params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  params;


    }
    /**
     * Stores the token and sends the recharge request built by buildRechargeParams. It then at
     * once returns RESULT_OK, with Response "2" and the amount, to the caller and closes, without
     * waiting for the reply.
     */
    public final void submitRecharge(String authToken) {
        // Must come before buildRechargeParams, which reads this field into the request.
        this.checkToken = authToken;
        try {

            x rechargeAPI = new x(this, 27 , ApiEndpoints.RECHARGE, buildRechargeParams());
            rechargeAPI.o();

            Intent serviceIntent = new Intent(MobilePrepaidConfirm.this, Service.class);
            // Same result extras as the 1001 branch in onActivityResult, so the caller sees the
            // wallet and UPI routes alike.
            serviceIntent.putExtra("Response", Integer.valueOf(2).toString());
            serviceIntent.putExtra("Amount", amountInput.getText().toString().trim());
            setResult(RESULT_OK, serviceIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9874: PIN confirmation, 1234: promo code selection, 1001: UPI recharge
        if (requestCode == 9874 && resultCode == RESULT_OK) {
            // A null intent or a false Status ignores the PIN result and leaves the screen open.
            if (data != null) {
                Boolean status = data.getBooleanExtra("Status", false);
                if (status) {
                    // Radios are checked in the order wallet, gateway, UPI; if none is checked,
                    // nothing is sent.
                    if (walletRadio.isChecked()) {
                        submitRecharge("1");
                    } else if (payuRadio.isChecked()) {

                        HashMap<String, String> params = buildRechargeParams();
                        // Set before sending so that the two-argument onResponse parses this reply
                        // into a checkout.
                        pendingRequestType = requestTypeOne;
                        new ApiRequest(this,this,ApiEndpoints.PAYMENT_HASH,params,this,true).send();
                    } else if (manUpiRadio.isChecked()) {
                        Intent intent = new Intent(this, ManUpiRecharge.class );
                        // The encrypted request map goes to ManUpiRecharge, which answers with
                        // request code 1001.
                        intent.putExtra("params", buildRechargeParams());
                        intent.putExtra("amount", amountInput.getText().toString().trim());
                        intent.putExtra("isRecharge", true);
                        startActivityForResult(intent, 1001);

                    }
                }
            }
        }else if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (data != null) {
                // Fills the promo box from the picker's extras and swaps the apply link for it;
                // buildRechargeParams later sends the id shown here.
                String promocodeID = data.getStringExtra("promocode_id");
                String promocode = data.getStringExtra("promocode");
                String description = data.getStringExtra("description");

                promoIdText.setText(promocodeID);
                promoCodeText.setText(promocode);
                promoDescriptionText.setText(description);

                promoLayout.setVisibility(View.VISIBLE);
                applyPromoText.setVisibility(View.GONE);
            }
        }else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The UPI screen reported success, so the same result as a wallet recharge goes back
            // and this screen closes.
            Intent serviceIntent = new Intent(MobilePrepaidConfirm.this, Service.class);
            serviceIntent.putExtra("Response", Integer.valueOf(2).toString());
            serviceIntent.putExtra("Amount", amountInput.getText().toString().trim());
            setResult(RESULT_OK, serviceIntent);
            finish();
        }
    }

    /**
     * Checks the amount, then takes one of three paths: the PIN screen, a synthetic PIN success
     * for the gateway routes, or a direct wallet recharge.
     */
    public void onConfirmClick(View v) {
        Double rechargeAmount = 0.0;
        try {
            // Text that does not parse leaves 0.0, so "abc" fails the check below, as do "0" and
            // negative amounts such as "-5".
            rechargeAmount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception ignored) {}
        if (rechargeAmount.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else {
            Boolean validate_pin;

            SharedPreferences preferences = getSharedPreferences("pin_pref", MODE_PRIVATE);
            // A missing validate_pin entry counts as true, so the PIN is asked for unless the
            // preference was saved as false.
            if (preferences.contains("validate_pin")) {
                validate_pin = preferences.getBoolean("validate_pin", false);
            } else {
                validate_pin = true;
            }

            if (validate_pin) {
                Intent i = new Intent(this, EnterPIN.class);
                i.putExtra("isRecharge", true);
                i.putExtra("service_id", serviceStatus.getService_id());
                startActivityForResult(i, 9874);
            } else if (payuRadio.isChecked() || manUpiRadio.isChecked()) {
                // Without the PIN prompt, a gateway or UPI payment goes on as a confirmed PIN
                // sends it, marked "0".
                checkToken = "0";
                // Reuses the 9874 branch so the gateway routes share one dispatch path with the
                // PIN flow.
                onActivityResult(9874, RESULT_OK, new Intent().putExtra("Status", true));
            } else {
                // Wallet route with no PIN: recharges straight away with token "0".
                submitRecharge("0");
            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, which look up views in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prepaid_confirm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(R.string.confirmation);

        operatorImage = findViewById(R.id.ivOperator);
        operatorNameText = findViewById(R.id.tvOperator);
        parametersLayout = findViewById(R.id.parametersLayout);
        amountInput = findViewById(R.id.txtAmount);

        applyPromoText = findViewById(R.id.tvApplyPromocode);
        promoLayout = findViewById(R.id.promocode_layout);
        promoIdText = findViewById(R.id.tvPromocodeID);
        promoCodeText = findViewById(R.id.tvPromocode);
        removePromoButton = findViewById(R.id.ivRemove);
        promoDescriptionText = findViewById(R.id.tvPromocodeDescription);
        confirmButton = findViewById(R.id.btnConfirm);

        billDetailsLayout = findViewById(R.id.billDetailsLayout);
        billLayout = findViewById(R.id.billLayout);

        walletRadio = findViewById(R.id.rbWallet);
        payuRadio = findViewById(R.id.rbPayuMoney);
        manUpiRadio = findViewById(R.id.rbManUpi);
        // Underlines the apply link. Both gateway radios start hidden until an operator status
        // reply shows them.
        applyPromoText.setPaintFlags(applyPromoText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        promoLayout.setVisibility(View.GONE);
        billDetailsLayout.setVisibility(View.GONE);

        payuRadio.setVisibility(View.GONE);
        manUpiRadio.setVisibility(View.GONE);

        Intent previousIntent = getIntent();
        // All nine extras must be present. If any is missing, none is read, the fields stay null
        // and the screen keeps its layout defaults.
        if (previousIntent.hasExtra("service_status") &&
                previousIntent.hasExtra("operator_id") &&
                previousIntent.hasExtra("operator_name") &&
                previousIntent.hasExtra("operator_image") &&
                previousIntent.hasExtra("mobile_number") &&
                previousIntent.hasExtra("circle_id") &&
                previousIntent.hasExtra("circle") &&
                previousIntent.hasExtra("amount") &&
                previousIntent.hasExtra("has_promo"))
        {
            serviceStatus = (ServiceStatus) previousIntent.getSerializableExtra("service_status");
            operatorId = previousIntent.getStringExtra("operator_id");
            operatorName = previousIntent.getStringExtra("operator_name");
            mobileNumber = previousIntent.getStringExtra("mobile_number");
            circleId = previousIntent.getStringExtra("circle_id");
            circle = previousIntent.getStringExtra("circle");
            amount = previousIntent.getStringExtra("amount");
            byte[] operatorImageArray = previousIntent.getByteArrayExtra("operator_image");
            hasPromo = previousIntent.getStringExtra("has_promo");

            // plan is optional; without it no plan row is added.
            if (previousIntent.hasExtra("plan"))
                planName = previousIntent.getStringExtra("plan");

            getSupportActionBar().setTitle(serviceStatus.getService_name());

            Bitmap operatorBitmap = null;
            // With no bytes, or bytes BitmapFactory cannot decode, the bitmap stays null, which
            // clears the operator image.
            if (operatorImageArray != null)
                operatorBitmap = BitmapFactory.decodeByteArray(operatorImageArray, 0, operatorImageArray.length);
            operatorImage.setImageBitmap(operatorBitmap);
            operatorNameText.setText(operatorName);

            try {
                LayoutInflater layoutInflater;
                // Clears old rows, then adds one service_confirm_view row per detail: mobile
                // number, circle, and the plan when present.
                parametersLayout.removeAllViews();
                // The passed amount is set first; a bill with an "amount" key replaces it later in
                // onCreate.
                amountInput.setText(amount);
                layoutInflater = LayoutInflater.from(MobilePrepaidConfirm.this);

                View addView = layoutInflater.inflate(R.layout.service_confirm_view, null);
                TextView textMessage = addView.findViewById(R.id.tvParameterLabel);
                TextView textParameter = addView.findViewById(R.id.tvParameter);

                textMessage.setText(R.string.mobile_number);
                textParameter.setText(mobileNumber);

                parametersLayout.addView(addView);

                addView = layoutInflater.inflate(R.layout.service_confirm_view, null);
                textMessage = addView.findViewById(R.id.tvParameterLabel);
                textParameter = addView.findViewById(R.id.tvParameter);

                textMessage.setText(R.string.circle);
                textParameter.setText(circle);

                parametersLayout.addView(addView);

                if (planName != null) {
                    addView = layoutInflater.inflate(R.layout.service_confirm_view, null);
                    textMessage = addView.findViewById(R.id.tvParameterLabel);
                    textParameter = addView.findViewById(R.id.tvParameter);

                    textMessage.setText(R.string.plan);
                    textParameter.setText(planName);

                    parametersLayout.addView(addView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The amount is editable only when ViewUtils2.isIntString(2, ...) holds for the
            // service id; otherwise the user cannot change it.
            if (ViewUtils2.isIntString(2, serviceStatus.getService_id()))
                amountInput.setEnabled(true);
            else
                amountInput.setEnabled(false);

            // Only a has_promo value of "1" shows the apply link.
            if (hasPromo.equals("1"))
                applyPromoText.setVisibility(View.VISIBLE);
            else
                applyPromoText.setVisibility(View.GONE);

            // Each key of the bill JSON becomes a labelled row, and the section is shown only if
            // at least one row was added.
            if (previousIntent.hasExtra("bill")) {
                try {
                    LayoutInflater layoutInflater;
                    billLayout.removeAllViews();
                    JSONObject bill = new JSONObject(previousIntent.getStringExtra("bill"));

                    Iterator<String> iterator = bill.keys();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = bill.getString(key);

                        // Turn keys like "due_date" into labels like "Due Date"
                        String[] splitKey = key.contains("_") ? key.split("_") : new String[]{key};

                        // A key without underscores stays one word, so "amount" becomes "Amount".
                        // An empty word, as from "a__b", throws in substring and ends the loop
                        // through the catch, with earlier rows added but the section still hidden.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String word : splitKey){
                            if (stringBuilder.length() > NO_FLAG)
                                stringBuilder.append(" ");
                            // Only the first letter is raised and the rest keeps its case, so
                            // "dueDATE" becomes "DueDATE".
                            stringBuilder.append(word.substring(0, 1).toUpperCase());
                            stringBuilder.append(word.substring(1));
                        }

                        String finalKey = stringBuilder.toString();

                        layoutInflater = LayoutInflater.from(MobilePrepaidConfirm.this);

                        View billDetailsView = layoutInflater.inflate(R.layout.bill_details_view, null);

                        TextView textKey = billDetailsView.findViewById(R.id.tvKey);
                        TextView textValue = billDetailsView.findViewById(R.id.tvValue);

                        textKey.setText(finalKey);
                        textValue.setText(value);

                        billLayout.addView(billDetailsView);

                        // A bill amount overrides the amount set from the extras.
                        if (key.equals("amount"))
                            amountInput.setText(value);
                    }
                    if (billLayout.getChildCount() > 0)
                        billDetailsLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The listeners are set even when the launch extras were missing.
        applyPromoText.setOnClickListener(new PromoCodeClickListener());
        removePromoButton.setOnClickListener(new MobilePrepaidConfirmClickListener());
        new f(MobilePrepaidConfirm.this, this, this, true, 7).m();
        // Payment gateway options are only offered to user ids starting with "CT"
        if(AppUtils.currentUser.getId().startsWith("CT")) {
            // Both the service list check and the active id check must pass for 31. Otherwise the
            // radio is forced hidden and no status request is sent.
            if(ServiceStatus.getServiceStatus(31, HomeActivity.serviceStatusList) && HomeFragment.activeServiceIds.contains("31")){
                HashMap<String, String> params = new HashMap<>();
                // The operator id is encrypted like the recharge fields; 679 is also the id that
                // onResponse matches for payuRadio.
                params.put("operator_id", AppUtils.encryptString(Integer.valueOf(679).toString()));

                OperatorDetailsRequest operatorStatusRequest = new OperatorDetailsRequest(this, this, ApiEndpoints.OPERATOR_STATUS,params, this, true);
                operatorStatusRequest.f();


            }else {
                payuRadio.setVisibility(View.GONE);
            }


        }
        // A separate check for the UPI route, using service 32 and Operator.MAN_GATEWAY_ID. User
        // ids without the prefix leave both radios hidden.
        if(AppUtils.currentUser.getId().startsWith("CT")) {
            if(ServiceStatus.getServiceStatus(32, HomeActivity.serviceStatusList) && HomeFragment.activeServiceIds.contains("32")){
                HashMap<String, String> params = new HashMap<>();
                params.put("operator_id", AppUtils.encryptString(Operator.MAN_GATEWAY_ID.toString()));

                OperatorDetailsRequest operatorStatusRequest = new OperatorDetailsRequest(this, this, ApiEndpoints.OPERATOR_STATUS,params, this, true);
                operatorStatusRequest.f();


            }else {
                manUpiRadio.setVisibility(View.GONE);
            }


        }
        PressEffect.apply(confirmButton,applyPromoText, removePromoButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // onBackPressed closes the screen without calling setResult, so the caller gets the
        // default canceled result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens SelectPromocode with the current operator, service, number, amount and circle id, and
     * the choice comes back through request code 1234. The "circle" extra carries circleId, not
     * the circle name.
     */
    private class PromoCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(MobilePrepaidConfirm.this, SelectPromocode.class);
            i.putExtra("operator_id", operatorId);
            i.putExtra("service_id", serviceStatus.getService_id());
            i.putExtra("mobile", mobileNumber);
            i.putExtra("recharge_amount", amountInput.getText().toString().trim());
            i.putExtra("circle", circleId);

            startActivityForResult(i, 1234);
        }
    }

    /**
     * Clears the applied promo and shows the apply link again, so the next request sends an empty
     * promocode_id.
     */
    private class MobilePrepaidConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            promoIdText.setText("");
            promoCodeText.setText("");
            promoDescriptionText.setText("");
            promoLayout.setVisibility(View.GONE);
            applyPromoText.setVisibility(View.VISIBLE);
        }
    }
}
