/*
 * Checks a user-entered top-up amount against minimum and maximum bounds passed in by the
 * launching intent, then posts it to the manual recharge order endpoint. The activity is its own
 * response listener. onPayAmountClick sets currentAction to ACTION_PAY before sending, and
 * onResponse acts only when that flag is set and the call did not fail. A successful reply carries
 * a URI that is opened through an app chooser, after which the screen closes.
 */
package com.fennotro.add_money.man_recharge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.recyclerview.widget.PressEffect;

import com.fennotro.ViewUtils2;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ManRechargeOrder extends AppCompatActivity implements ResponseListener {

    public EditText amountField;
    public Button payButton;
    public TextView minAmountText, maxAmountText;
    /**
     * These stay empty strings when the launching intent lacks either bound extra, and
     * onPayAmountClick then parses them as 0.
     */
    public String minAmount = "", maxAmount = "";
    /**
     * Starts at 0, so onResponse ignores any reply that arrives before a pay click.
     */
    public Integer currentAction = 0;
    public final Integer ACTION_PAY = 2;

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError && currentAction.compareTo(ACTION_PAY) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // Status "1" means the reply holds an "intent" URI; any other status shows the
                // server's "message" text as a toast.
                if (status.equals("1")) {
                    Uri uri = Uri.parse(jsonObject.getString("intent"));
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);

                    Intent chooserIntent = Intent.createChooser(intent, getResources().getString(R.string.pay_with));
                    // resolveActivity returns null when no installed app can handle the URI; the
                    // screen then stays open and a toast is shown.
                    if (chooserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(chooserIntent);
                        finish();
                    } else
                        AppUtils.showToast(this, getResources().getString(R.string.no_upi_app_found));
                } else
                    AppUtils.showToast(this, jsonObject.getString("message"));
            } catch (Exception e) {
                // Malformed JSON or a missing key lands here and is only logged, so the user gets
                // no feedback.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_recharge_order);
        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountField = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        minAmountText = findViewById(R.id.text1);
        maxAmountText = findViewById(com.payu.ui.R.id.text2);
        Intent intent = getIntent();
        // Both extras must be present; with only one of them, neither bound nor label is set.
        if (intent.hasExtra("min_amount") && intent.hasExtra("max_amount")) {
            minAmount = intent.getStringExtra("min_amount");
            maxAmount = intent.getStringExtra("max_amount");
            minAmountText.setText(getResources().getString(R.string.inst_1, minAmount));
            maxAmountText.setText(getResources().getString(R.string.inst_6, maxAmount));
        }

        PressEffect.apply(payButton);
    }

    public void onPayAmountClick(View v) {
        Boolean cancel = false;
        String amount = amountField.getText().toString().trim();

        double enteredAmount, actualMinAmount, actualMaxAmount;
        // Empty or non-numeric input becomes 0 and is then rejected by the first check below.
        try {
            enteredAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            enteredAmount = 0;
        }
        try {
            actualMinAmount = Double.parseDouble(minAmount);
        } catch (Exception e) {
            actualMinAmount = 0;
        }
        try {
            actualMaxAmount = Double.parseDouble(maxAmount);
        } catch (Exception e) {
            actualMaxAmount = 0;
        }

        // The checks run in order and stop at the first failure, and the bounds are inclusive.
        // With min "100" and max "5000", entering 50 shows the minimum message, 6000 shows the
        // maximum message, and 100 or 5000 passes.
        if (Double.compare(enteredAmount, 0) <= 0) {
            cancel = true;
            amountField.setError(getResources().getString(R.string.please_enter_amount));
            amountField.requestFocus();
        } else if (Double.compare(enteredAmount, actualMinAmount) < 0) {
            cancel = true;
            amountField.setError(getResources().getString(R.string.inst_1, minAmount));
            amountField.requestFocus();
        } else if (Double.compare(enteredAmount, actualMaxAmount) > 0) {
            cancel = true;
            amountField.setError(getResources().getString(R.string.inst_6, maxAmount));
            amountField.requestFocus();
        }

        if (!cancel) {
            HashMap<String, String> params = new HashMap<>();
            ViewUtils2.putTrimmedText(amountField, params, "amount");
            // Set before sending so that onResponse accepts the reply to this request.
            currentAction = ACTION_PAY;
            new ApiRequest(this, this, ApiEndpoints.manRechargeOrder, params, this, true).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
