/*
 * Fills the refer-and-earn screen from one request sent in onCreate with no parameters. The reply
 * gives the referral code, the cashback amount and whether it is flat or a percent, the minimum
 * amount, and the referral limit. The reply also gives the user's current referral count, which
 * decides whether the invite section is shown. The image path from the reply is kept in
 * referImageUrl. A later referral click loads that image through Picasso into a BitmapTarget held
 * in shareTarget.
 */
package com.fennotro.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BitmapTarget;
import com.fennotro.data.ResponseListener;
import com.squareup.picasso.Picasso;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;

import org.json.JSONObject;

public class ReferAndEarn extends AppCompatActivity implements ResponseListener {

    public TextView referMessageView, inviteMessageView, minAmountView, maxAmountView, referCodeView, referMessageTextView;
    public LinearLayout inviteLayout;
    public String referMessage = "";
    /**
     * Stays empty until a successful reply, so a click before then loads the bare baseUrl.
     */
    public String referImageUrl = "";
    // Picasso holds its target weakly, so the screen keeps the share target until the image comes.
    public BitmapTarget shareTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);

        getSupportActionBar().setTitle(R.string.refer_and_earn);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        referMessageView = findViewById(R.id.tvMessage);
        inviteMessageView = findViewById(R.id.tvMessage1);
        minAmountView = findViewById(R.id.tvMessage2);
        maxAmountView = findViewById(R.id.tvMessage3);
        referCodeView = findViewById(R.id.tvReferCode);
        referMessageTextView = findViewById(R.id.tvReferMessage);
        inviteLayout = findViewById(R.id.invite_layout);

        // Fills the app name from a library's string resources into the second message.
        inviteMessageView.setText(getResources().getString(R.string.refer_msg_2, getResources().getString(com.payu.base.R.string.app_name)));

        new ApiRequest(this, this, ApiEndpoints.referAndEarnUrl, new HashMap<>(), this, Boolean.TRUE).send();
    }

    /**
     * Reads the reply only when isError is false. Any missing key or bad JSON is printed, and the
     * views already filled keep their values.
     */
    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    JSONObject data_object = jsonObject.getJSONObject("data");
                    String refer_code = data_object.getString("refer_code");
                    // finish() does not return from this method, so the remaining views are still
                    // filled while the screen closes.
                    if(refer_code.equals("")) {
                        AppUtils.showToast(ReferAndEarn.this, getResources().getString(R.string.refer_code_not_generated_for_your_account));
                        finish();
                    }
                    else {
                        referCodeView.setText(refer_code);
                    }

                    JSONObject conditions_object = data_object.getJSONObject("conditions");
                    String max_refer = conditions_object.getString("max_refer");
                    String minimum_amount = conditions_object.getString("minimum_amount");
                    String refer_message = conditions_object.getString("refer_message");
                    String refer_image = conditions_object.getString("refer_image");
                    String cashback_amount = conditions_object.getString("cashback_amount");
                    // When the key is absent, "2" is used, which selects the flat-amount wording
                    // further down.
                    String is_flat_percent = "2";
                    if(conditions_object.has("is_flat_percent")) {
                        is_flat_percent = conditions_object.getString("is_flat_percent");
                    }
                    referMessage = refer_message;
                    referImageUrl = refer_image;

                    BigDecimal cashbackAmount;
                    try {
                        cashbackAmount = new BigDecimal(cashback_amount);
                    } catch (Exception e) {
                        cashbackAmount = BigDecimal.ZERO;
                    }

                    // A zero value becomes a scale-0 zero so it prints "0" and not, say, "0.00".
                    // Nonzero values are stripped, so "50.00" prints "50" and "12.50" prints
                    // "12.5".
                    BigDecimal cashbackAmount1;
                    if (cashbackAmount.signum() == 0) {
                        cashbackAmount1 = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        cashbackAmount1 = cashbackAmount.stripTrailingZeros();
                    }

                    BigDecimal minimumAmount;
                    try {
                        minimumAmount = new BigDecimal(minimum_amount);
                    } catch (Exception e) {
                        minimumAmount = BigDecimal.ZERO;
                    }

                    BigDecimal minimumAmount1;
                    if (minimumAmount.signum() == 0) {
                        minimumAmount1 = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        minimumAmount1 = minimumAmount.stripTrailingZeros();
                    }

                    // toPlainString prevents exponent form, since "100.00" stripped is 1E+2 but
                    // prints as "100".
                    String amount = getResources().getString(R.string.rupee) + " " + cashbackAmount1.toPlainString();
                    referMessageView.setText(getResources().getString(R.string.refer_msg_1, amount));
                    minAmountView.setText(getResources().getString(R.string.refer_msg_3, minimumAmount1.toPlainString()));
                    // A value of "2" shows the plain amount with refer_msg_4, and any other value
                    // shows it with a "%" appended under refer_msg_7; for example cashback "10.0"
                    // with "1" shows "10%".
                    if(is_flat_percent.equals(Integer.valueOf(2).toString())) {
                        maxAmountView.setText(getResources().getString(R.string.refer_msg_4, cashbackAmount1.toPlainString()));
                    }
                    else {
                        maxAmountView.setText(getResources().getString(R.string.refer_msg_7, cashbackAmount1.toPlainString() + "%"));
                    }

                    // The count comes from the data object, not from the conditions.
                    String refer_count = data_object.getString("refer_count");

                    Integer maxRefer;
                    try {
                        maxRefer = Integer.parseInt(max_refer);
                    } catch (Exception e) {
                        maxRefer = 0;
                    }

                    Integer referCount;
                    try {
                        referCount = Integer.parseInt(refer_count);
                    } catch (Exception e) {
                        referCount = 0;
                    }

                    // The invite section shows only while the count is below the limit; for
                    // example a limit of 5 with 5 referrals hides it. An unparseable limit becomes
                    // 0, so any non-negative count hides it.
                    if(referCount < maxRefer) {
                        inviteLayout.setVisibility(View.VISIBLE);
                    } else {
                        inviteLayout.setVisibility(View.GONE);
                    }

                    // Uses the raw max_refer text, not the parsed number, so an unparseable value
                    // is shown as it came.
                    referMessageTextView.setText(getResources().getString(R.string.refer_msg_5) + " " + max_refer + " " + getResources().getString(R.string.refer_msg_6));
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onReferNowClick(View view) {
        try {
            // The image path is joined to baseUrl, not to imageBaseUrl.
            String image_url = ApiEndpoints.baseUrl + referImageUrl;
            Picasso.get().load(image_url).into(shareTarget = new BitmapTarget(this, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes back first, then lets the superclass handle up navigation too.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }
}
