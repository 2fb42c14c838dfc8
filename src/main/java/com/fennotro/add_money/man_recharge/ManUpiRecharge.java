/*
 * Takes a fixed amount and request parameters from the calling screen, checks only that the amount
 * is positive, and sends the caller's parameters to the manual UPI recharge endpoint. When the
 * reply has status "1", it supplies a URI that is opened through an app chooser. After that, or on
 * any activity result, finishWithResult returns RESULT_OK with a fixed response code and the
 * amount, so the caller learns the outcome through its own result handling.
 */
package com.fennotro.add_money.man_recharge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.recyclerview.widget.PressEffect;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.ServiceConfirm;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ManUpiRecharge extends AppCompatActivity implements ResponseListener {

    public EditText amountField;
    /**
     * Stays 0 until a pay click, so onResponse ignores any earlier replies.
     */
    public Integer currentAction = 0;
    public final Integer ACTION_PAY = 2;
    /**
     * Null when the caller supplies no "amount" extra, and the result then carries a null Amount.
     */
    public String amountValue;
    public Boolean isRecharge = false;
    /**
     * Sent unchanged as the request body; it is null if the caller passed no "params" extra.
     */
    public HashMap requestParams;

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError && currentAction.compareTo(ACTION_PAY) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    Uri uri = Uri.parse(jsonObject.getString("intent"));
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);

                    Intent chooserIntent = Intent.createChooser(intent, getResources().getString(R.string.pay_with));
                    // If no app can open the URI, a toast is shown and the screen stays open
                    // without returning a result.
                    if (chooserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(chooserIntent);
                        finishWithResult();
                    } else
                        AppUtils.showToast(this, getResources().getString(R.string.no_upi_app_found));
                } else
                    AppUtils.showToast(this, jsonObject.getString("message"));
            } catch (Exception e) {
                // Bad JSON or a missing key is only logged.
                e.printStackTrace();
            }
        }
    }

    /**
     * The chosen class only labels the result intent: setResult hands it back to the caller, and
     * nothing here starts it. "Response" is always the string "2".
     */
    public final void finishWithResult() {
        Intent intent;
        if (isRecharge)
            intent = new Intent(this, MobilePrepaidConfirm.class);
        else
            intent = new Intent(this, ServiceConfirm.class);

        intent.putExtra("Response", Integer.valueOf(2).toString());
        intent.putExtra("Amount", amountValue);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Every result, for any request code and outcome, closes this screen through finishWithResult
     * with RESULT_OK.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finishWithResult();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_upi_recharge);
        getSupportActionBar().setTitle(R.string.pay_amount);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountField = findViewById(R.id.txtUPIAmount);
        Button payButton = findViewById(R.id.btnPayAmount);
        PressEffect.apply(payButton);

        Intent intent = getIntent();
        if (intent.hasExtra("amount")) {
            amountValue = intent.getStringExtra("amount");

            // The amount is given by the caller, so the field is made read-only
            amountField.setText(amountValue);
            // Each call below removes one way of editing or selecting the text, including the
            // selection menu through EmptyActionModeCallback.
            amountField.setFocusable(false);
            amountField.setClickable(false);
            amountField.setLongClickable(false);
            amountField.setCursorVisible(false);
            amountField.setKeyListener(null);
            amountField.setTextIsSelectable(false);
            amountField.setCustomSelectionActionModeCallback(new EmptyActionModeCallback());
        }
        // Without this extra, isRecharge stays false and the result is labelled for
        // ServiceConfirm.
        if (intent.hasExtra("isRecharge"))
            isRecharge = intent.getBooleanExtra("isRecharge", false);

        requestParams = (HashMap) intent.getSerializableExtra("params");
    }

    public void onPayAmountClick(View v) {
        Boolean cancel = false;
        String amount = amountField.getText().toString().trim();

        double enteredAmount;
        try {
            enteredAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            enteredAmount = 0;
        }

        // Only positivity is checked here. The field's text is not itself sent, since the request
        // body is requestParams.
        if (Double.compare(enteredAmount, 0) <= 0) {
            cancel = true;
            amountField.setError(getResources().getString(R.string.please_enter_amount));
            amountField.requestFocus();
        }

        if (!cancel) {
            currentAction = ACTION_PAY;
            new ApiRequest(this, this, ApiEndpoints.manUpiRecharge, requestParams, this, true).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow behaves like back, so the caller receives Android's default canceled
        // result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
