/*
 * Shows a confirmation screen for a service request built from intent extras: the operator, the
 * collected parameters, an optional plan and an optional fetched bill. It also lets the user
 * attach a promocode and pick a payment source. onCreate fills the rows and, for qualifying
 * accounts, sends gateway-status requests; the five-argument onResponse reveals the PayU and UPI
 * radio buttons. onConfirmClick checks the amount and reaches onActivityResult through the PIN
 * screen or directly. onActivityResult then submits a wallet request through confirmService,
 * fetches PayU checkout data handled by the two-argument onResponse and openPayU, or passes
 * buildParams to the UPI screen. The checkToken and payMode fields carry state between these
 * steps.
 */
package com.fennotro.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.fennotro.data.ServiceParameters;
import com.fennotro.data.ServiceParametersDetails;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.WalletBalanceListener;
import com.fennotro.ui.HomeFragment;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ServiceConfirm extends androidx.appcompat.app.AppCompatActivity implements WalletBalanceListener, OtpResponseListener, ResponseListener {

    /**
     * Holds the service whose id is sent as service_type and to the promocode screen; it stays
     * null when the required extras are missing.
     */
    public ServiceStatus serviceStatus;
    /**
     * plan stays null unless the intent carries a "plan" extra; only then is an extra Plan row
     * shown.
     */
    public String operatorId, operatorName, plan = null;
    public ServiceParameters serviceParameters;
    public ImageView operatorImage, removeButton;
    public TextView operatorNameView, applyPromoText, promocodeIdText, promocodeText, promocodeDescText;
    public LinearLayout parametersLayout, promocodeLayout, billDetailsLayout, billLayout;
    public EditText amountEdit;
    public Button confirmButton;
    public RadioButton walletRadio, payuRadio, upiRadio;
    /**
     * Holds the parsed bill when a "bill" extra was given; buildParams sends it as bill_details
     * only when it is non-null.
     */
    public JSONObject billJson = null;
    /**
     * Stays 0 until the PayU branch of onActivityResult sets it to PAYU_MODE, which is what lets
     * the two-argument onResponse act on a reply.
     */
    public Integer payMode = 0;
    public final Integer PAYU_MODE = 1;
    public static final int NO_FLAG = 0;
    /**
     * Sent encrypted by buildParams; it starts as "1" and is overwritten by confirmService or by
     * the no-PIN gateway path in onConfirmClick.
     */
    public String checkToken = "1";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_confirm);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(R.string.confirmation);

        operatorImage = findViewById(R.id.ivOperator);
        operatorNameView = findViewById(R.id.tvOperator);
        parametersLayout = findViewById(R.id.parametersLayout);
        amountEdit = findViewById(R.id.txtAmount);
        applyPromoText = findViewById(R.id.tvApplyPromocode);
        promocodeLayout = findViewById(R.id.promocode_layout);
        promocodeIdText = findViewById(R.id.tvPromocodeID);
        promocodeText = findViewById(R.id.tvPromocode);
        removeButton = findViewById(R.id.ivRemove);
        promocodeDescText = findViewById(R.id.tvPromocodeDescription);
        confirmButton = findViewById(R.id.btnConfirm);
        billDetailsLayout = findViewById(R.id.billDetailsLayout);
        billLayout = findViewById(R.id.billLayout);
        walletRadio = findViewById(R.id.rbWallet);
        payuRadio = findViewById(R.id.rbPayuMoney);
        upiRadio = findViewById(R.id.rbManUpi);

        // Adds the underline flag to the existing paint flags so the promo prompt looks like a
        // link.
        applyPromoText.setPaintFlags(applyPromoText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        promocodeLayout.setVisibility(View.GONE);
        billDetailsLayout.setVisibility(View.GONE);
        // Both gateway radios start hidden and become visible only when onResponse reports a
        // positive status for their operator.
        payuRadio.setVisibility(View.GONE);
        upiRadio.setVisibility(View.GONE);

        Intent intent = getIntent();
        // All five extras must be present; if any one is missing, nothing below is populated and
        // the data fields keep their defaults.
        if (intent.hasExtra("service_status") && intent.hasExtra("operator_id") && intent.hasExtra("operator_name") && intent.hasExtra("operator_image") && intent.hasExtra("service_parameters")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("service_status");
            operatorId = intent.getStringExtra("operator_id");
            operatorName = intent.getStringExtra("operator_name");
            serviceParameters = (ServiceParameters) intent.getSerializableExtra("service_parameters");
            byte[] operatorImageBytes = intent.getByteArrayExtra("operator_image");

            if (intent.hasExtra("plan")) {
                plan = intent.getStringExtra("plan");
            }

            getSupportActionBar().setTitle(serviceStatus.getService_name());
            // Decodes the whole byte array as a bitmap; a null array shows no image.
            operatorImage.setImageBitmap(operatorImageBytes != null
                    ? BitmapFactory.decodeByteArray(operatorImageBytes, 0, operatorImageBytes.length) : null);
            operatorNameView.setText(operatorName);

            try {
                ArrayList<ServiceParametersDetails> serviceParametersList = serviceParameters.getParamsList();
                parametersLayout.removeAllViews();
                // An "amount" parameter fills the amount box instead of getting a row, and every
                // other parameter gets one inflated label/value row.
                for (int i = 0; i < serviceParametersList.size(); i++) {
                    ServiceParametersDetails parameter = serviceParametersList.get(i);
                    if (parameter.getBackendName().equals("amount")) {
                        amountEdit.setText(parameter.getValue());
                    } else {
                        LayoutInflater inflater = LayoutInflater.from(this);
                        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.service_confirm_view, null);

                        TextView labelView = layout.findViewById(R.id.tvParameterLabel);
                        TextView parameterValueView = layout.findViewById(R.id.tvParameter);
                        labelView.setText(parameter.getParamName());
                        // For "select" fields the stored value is a JSON object: the row shows its
                        // "value", while buildParams sends its "key".
                        if (parameter.getField().equals("select")){
                            JSONObject jsonObject = new JSONObject(parameter.getValue());
                            parameterValueView.setText(jsonObject.getString("value"));
                        }else {
                            parameterValueView.setText(parameter.getValue());
                        }

                        parametersLayout.addView(layout);
                    }
                }

                // The plan row is added after all parameter rows, so it always appears last.
                if (plan != null) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.service_confirm_view, null);

                    TextView labelView = layout.findViewById(R.id.tvParameterLabel);
                    TextView parameterValueView = layout.findViewById(R.id.tvParameter);
                    labelView.setText(R.string.plan);
                    parameterValueView.setText(plan);

                    parametersLayout.addView(layout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These flags are compared with the string "1"; any other value hides the promo link
            // or locks the amount box.
            if ((serviceParameters.getHas_promo()).equals("1")) {
                applyPromoText.setVisibility(View.VISIBLE);
            } else {
                applyPromoText.setVisibility(View.GONE);
            }

            if ((serviceParameters.getAmount_editable()).equals("1")) {
                amountEdit.setEnabled(true);
            } else {
                amountEdit.setEnabled(false);
            }

            // The bill is handled after the parameters, so a bill "amount" entry replaces an
            // amount filled from the parameters.
            if (intent.hasExtra("bill")) {
                try {
                    billLayout.removeAllViews();
                    billJson = new JSONObject(intent.getStringExtra("bill"));
                    Iterator<String> keys = billJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = billJson.getString(key);

                        String[] words;
                        // Keys are title-cased word by word, for example "due_date" splits into
                        // "due" and "date" and becomes "Due Date". Each segment needs at least one
                        // character for substring(0, 1).
                        if (key.contains("_")) {
                            words = key.split("_");
                        } else {
                            words = new String[]{key};
                        }

                        StringBuilder formattedInput = new StringBuilder();
                        for (String word : words) {
                            if (formattedInput.length() > 0) {
                                formattedInput.append(" ");
                            }

                            formattedInput.append(word.substring(0, 1).toUpperCase());
                            formattedInput.append(word.substring(1));
                        }
                        key = formattedInput.toString();

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View layout;
                        // Values longer than 50 characters use bill_details_view; shorter ones use
                        // bill_details_view_1.
                        if (value.length() > 50) {
                            layout = inflater.inflate(R.layout.bill_details_view, null);
                        }else {
                            layout = inflater.inflate(R.layout.bill_details_view_1, null);
                        }

                        TextView keyView = layout.findViewById(R.id.tvKey);
                        TextView valueView = layout.findViewById(R.id.tvValue);
                        keyView.setText(key);
                        valueView.setText(value);

                        billLayout.addView(layout);

                        // The comparison runs on the formatted key, so "amount" becomes "Amount"
                        // and still matches because case is ignored.
                        if (key.equalsIgnoreCase("amount")) {
                            amountEdit.setText(value);
                        }
                    }

                    // The bill section stays hidden unless at least one row was added.
                    if (billLayout.getChildCount() > 0) {
                        billDetailsLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        applyPromoText.setOnClickListener(v -> {
            Intent promocodeIntent = new Intent(ServiceConfirm.this, SelectPromocode.class);
            promocodeIntent.putExtra("service_id", serviceStatus.getService_id());
            promocodeIntent.putExtra("operator_id", operatorId);
            // The chosen promocode comes back to onActivityResult under request code 1234.
            startActivityForResult(promocodeIntent, 1234);
        });

        removeButton.setOnClickListener(v -> {
            // Clearing the id makes buildParams send an empty promocode_id.
            promocodeIdText.setText("");
            promocodeLayout.setVisibility(View.GONE);
            applyPromoText.setVisibility(View.VISIBLE);
        });

        // Each gateway is checked only when its service id is enabled in
        // HomeActivity.serviceStatusList and its id, as a string, is in
        // HomeFragment.activeServiceIds.
        Integer payuServiceId = 31;
        Integer upiServiceId = 32;

        new androidx.appcompat.view.f(this, this, this, true, 7).m();
        // Online payment options are only checked for account IDs starting with "CT"
        if (AppUtils.currentUser.getId().startsWith("CT")) {
            if (ServiceStatus.getServiceStatus(payuServiceId, HomeActivity.serviceStatusList) && HomeFragment.activeServiceIds.contains(payuServiceId.toString())) {
                HashMap<String, String> map = new HashMap<>();
                // The same operator id is matched by ViewUtils2.isIntString in onResponse to
                // decide whether the PayU radio is shown.
                map.put("operator_id", AppUtils.encryptString(Integer.valueOf(679).toString()));
                new androidx.appcompat.widget.OperatorDetailsRequest(this, this, ApiEndpoints.GATEWAY_STATUS_URL, map, this, true).f();
            }else {
                payuRadio.setVisibility(View.GONE);
            }
        }

        if (AppUtils.currentUser.getId().startsWith("CT")) {
            if (ServiceStatus.getServiceStatus(upiServiceId, HomeActivity.serviceStatusList) && HomeFragment.activeServiceIds.contains(upiServiceId.toString())) {
                HashMap<String, String> map = new HashMap<>();
                // This request is keyed by Operator.MAN_GATEWAY_ID, which onResponse compares by
                // string equality before showing the UPI radio.
                map.put("operator_id", AppUtils.encryptString(Operator.MAN_GATEWAY_ID.toString()));
                new androidx.appcompat.widget.OperatorDetailsRequest(this, this, ApiEndpoints.GATEWAY_STATUS_URL, map, this, true).f();
            }else {
                upiRadio.setVisibility(View.GONE);
            }
        }

        androidx.recyclerview.widget.PressEffect.apply(confirmButton, applyPromoText, removeButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void setWalletBalance(String balance, String comingSoonBalance) {
        // Only the first balance appears in the wallet label; comingSoonBalance is not shown.
        walletRadio.setText(getResources().getString(R.string.wallet_str, balance));
    }

    @Override
    public final void onResponse(String operatorID, Boolean status, String message, String amount_required, String gatewayStatus) {
        // A false status leaves both radios as they are, which means hidden unless an earlier
        // response showed them.
        if (status){
            if (ViewUtils2.isIntString(679, operatorID)){
                payuRadio.setVisibility(status ? View.VISIBLE : View.GONE);
            }
            if (operatorID.equals(Operator.MAN_GATEWAY_ID.toString())){
                upiRadio.setVisibility(status ? View.VISIBLE : View.GONE);
            }
        }

    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
        }
        return builder.toString();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Replies are ignored unless there was no error and payMode equals PAYU_MODE, so other
        // responses delivered here have no effect.
        if (!isError && payMode.compareTo(PAYU_MODE) == 0) {
            JSONObject json;
            try {
                json = new JSONObject(response);
                // Only status "1" opens checkout; any other status shows the server's message as a
                // toast.
                if (json.getString("status").equals("1")) {
                    JSONObject jsonObject = json.getJSONObject("data");

                    String key = jsonObject.getString("key");
                    // Any env value other than "test", including an empty one, selects production.
                    Boolean isProduction = !jsonObject.getString("env").equals("test");
                    String txnId = jsonObject.getString("txn_id");
                    String successUrl = jsonObject.getString("success");
                    // When the reply has no "failure" URL, the success URL is used for both
                    // outcomes.
                    String failureUrl = jsonObject.optString("failure", successUrl);
                    jsonObject.getString("hash");

                    JSONObject customerObject = jsonObject.getJSONObject("customer");
                    String phone = customerObject.getString("mobile");
                    String name = customerObject.getString("first_name");
                    String email = customerObject.getString("email");

                    String productInfo = jsonObject.getString("product_info");
                    String salt = jsonObject.getString("salt");

                    openPayU(key, isProduction, txnId, successUrl, failureUrl, phone, name, email, productInfo, salt);
                } else {
                    AppUtils.showToast(this, json.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the request map with every value passed through AppUtils.encryptString. The keys are
     * service_type, operator_id, promocode_id, checkToken, one entry per service parameter and,
     * when present, bill_details.
     */
    public final HashMap<String, String> buildParams() {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("service_type", AppUtils.encryptString(serviceStatus.getService_id()));
            map.put("operator_id", AppUtils.encryptString(operatorId));
            map.put("promocode_id", AppUtils.encryptString(promocodeIdText.getText().toString().trim()));
            map.put("checkToken", AppUtils.encryptString(checkToken));

            ArrayList<ServiceParametersDetails> serviceParametersList = serviceParameters.getParamsList();
            for (int i = 0; i < serviceParametersList.size(); i++) {
                ServiceParametersDetails parameter = serviceParametersList.get(i);
                // The amount comes from the edit box, not the parameter's stored value, so edits
                // and bill amounts are what gets sent.
                if (parameter.getBackendName().equals("amount")) {
                    map.put(parameter.getBackendName(), AppUtils.encryptString(amountEdit.getText().toString().trim()));
                } else if(parameter.getField().equals("select")){
                    JSONObject jsonObject = new JSONObject(parameter.getValue());
                    map.put(parameter.getBackendName(), AppUtils.encryptString(jsonObject.getString("key")));
                }else if(parameter.getField().equals("date")){
                    String sendDate = com.bumptech.glide.e.v(parameter.getBill_pay(),parameter.getValue());
                    map.put(parameter.getBackendName(), AppUtils.encryptString(sendDate));
                }else {
                    map.put(parameter.getBackendName(), AppUtils.encryptString(parameter.getValue()));
                }
            }

            // If an exception occurs earlier in the loop, this step is skipped and the catch
            // returns the partly built map.
            if (billJson != null) {
                map.put("bill_details", AppUtils.encryptString(billJson.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Starts PayU Checkout Pro for the amount in the edit box, using the key, transaction id, URLs
     * and customer details from the server reply.
     */
    public final void openPayU(String key, Boolean isProduction, String txnId, String surl, String furl, String phone, String name, String email, String productInfo, String salt) {
        HashMap<String, Object> additionalParamsMap = new HashMap<>();
        // udf1 and udf5 travel with the transaction as fixed markers for a recharge made from the
        // app.
        additionalParamsMap.put("udf1", "RECHARGE");
        additionalParamsMap.put("udf5", "APP");

        PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
        builder.setAmount(amountEdit.getText().toString().trim())
                .setIsProduction(isProduction)
                .setProductInfo(productInfo)
                .setKey(key)
                .setPhone(phone)
                .setTransactionId(txnId)
                .setFirstName(name)
                .setEmail(email)
                .setSurl(surl)
                .setFurl(furl)
                .setUserCredential(key + ":" + email)
                .setAdditionalParams(additionalParamsMap);

        PayUPaymentParams payUPaymentParams = builder.build();

        ArrayList<HashMap<String, String>> enforcePaymentMethods = new ArrayList<>();
        HashMap<String, String> payUCheckOutProPaymentTypes = new HashMap<>();
        // Only one payment type, UPI, is placed in the enforce list passed to the checkout
        // configuration.
        payUCheckOutProPaymentTypes.put("payment_type", PaymentType.UPI.name());

        if (payUCheckOutProPaymentTypes.size() > 0) {
            enforcePaymentMethods.add(payUCheckOutProPaymentTypes);
        }

        PayUCheckoutProConfig payUCheckoutProConfig = new PayUCheckoutProConfig();

        payUCheckoutProConfig.setMerchantName(getResources().getString(com.payu.base.R.string.app_name));
        payUCheckoutProConfig.setMerchantLogo(R.drawable.logo);
        payUCheckoutProConfig.setShowMerchantLogo(true);

        if (enforcePaymentMethods.size() > 0) {
            payUCheckoutProConfig.setEnforcePaymentList(enforcePaymentMethods);
        }

        // The handler receives this activity, the merchant key and the salt from the server reply.
        CallbackHandler handler = new CallbackHandler();
        handler.target = this;
        handler.payload = key;
        handler.extra = salt;

        PayUCheckoutPro.open(this, payUPaymentParams, payUCheckoutProConfig, handler);
    }

    public void onConfirmClick(View view) {
        // Empty or non-numeric input leaves the amount at 0, which fails the check below, for
        // example "abc" or "".
        Double amount = (double) 0;
        try {
            amount = Double.parseDouble(amountEdit.getText().toString().trim());
        } catch (Exception ignored) {
        }
        if (amount.compareTo((double) 0) <= 0) {
            amountEdit.setError(getResources().getString(R.string.please_enter_amount));
            amountEdit.requestFocus();
        } else {
            final String checkToken = "0";
            SharedPreferences pinPreferences = getSharedPreferences("pin_pref", MODE_PRIVATE);
            // When no "validate_pin" preference is stored, the PIN is required.
            Boolean validatePin = pinPreferences.contains("validate_pin") ? pinPreferences.getBoolean("validate_pin", false) : Boolean.TRUE;
            if (validatePin) {
                Intent intent = new Intent(this, EnterPIN.class);
                intent.putExtra("isRecharge", true);
                // The PIN screen's result returns to onActivityResult under 9874.
                startActivityForResult(intent, 9874);
            } else if (payuRadio.isChecked() || upiRadio.isChecked()) {
                // Without the PIN prompt, a gateway or UPI payment goes on as a confirmed PIN
                // sends it, marked "0".
                this.checkToken = checkToken;
                // This calls onActivityResult directly with a positive Status, so the gateway
                // branches there run without the PIN screen.
                onActivityResult(9874, RESULT_OK, new Intent().putExtra("Status", true));
            } else {
                // The wallet path without a PIN sends checkToken "0".
                confirmService(checkToken);
            }
        }
    }

    /**
     * Stores the token in the field so that buildParams sends it, then submits the request. It
     * sets Response "2" and the amount as the result and closes the screen right after that call.
     */
    public final void confirmService(String checkToken){
        this.checkToken = checkToken;
        try {
            HashMap<String, String> map = buildParams();
            new com.google.common.reflect.x(this, 27, ApiEndpoints.SERVICE_REQUEST_URL, map).o();

            Intent intent = new Intent(this, Service.class);
            intent.putExtra("Response", Integer.valueOf(2).toString());
            intent.putExtra("Amount", amountEdit.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            boolean status = data.getBooleanExtra("Status", false);
            if (status) {
                // A wallet payment confirmed by PIN always sends checkToken "1" and replaces any
                // "0" set earlier.
                if (walletRadio.isChecked()) {
                    confirmService("1");
                }else if (payuRadio.isChecked()){
                    // The params use the current checkToken field: "1" by default, or "0" when
                    // onConfirmClick skipped the PIN.
                    HashMap<String, String> map = buildParams();
                    // payMode must be set before the hash request so that its reply passes the
                    // check in the two-argument onResponse.
                    payMode = PAYU_MODE;
                    new androidx.appcompat.widget.ApiRequest(this, this, ApiEndpoints.PAYU_HASH_URL, map, this, true).send();
                }else if (upiRadio.isChecked()){
                    Intent intent = new Intent(this, ManUpiRecharge.class);
                    intent.putExtra("params", buildParams());
                    intent.putExtra("amount", amountEdit.getText().toString().trim());
                    // The UPI screen's success returns under 1001 and closes this screen with the
                    // same result that confirmService gives.
                    startActivityForResult(intent, 1001);
                }
            }
        } else if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            String id = data.getStringExtra("promocode_id");
            String value = data.getStringExtra("promocode");
            String description = data.getStringExtra("description");

            // The id is kept in a text view because buildParams reads promocode_id from that view.
            promocodeIdText.setText(id);
            promocodeText.setText(value);
            promocodeDescText.setText(description);
            promocodeLayout.setVisibility(View.VISIBLE);
            applyPromoText.setVisibility(View.GONE);
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {

            Intent intent = new Intent(this, Service.class);
            intent.putExtra("Response", Integer.valueOf(2).toString());
            intent.putExtra("Amount", amountEdit.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
