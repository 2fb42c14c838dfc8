/*
 * Builds a PayU CheckoutPro payment request from the launcher's amount, payment mode and activity
 * fields plus the call's merchant and customer arguments, then opens the checkout screen. The
 * caller must set amount, paymentModeId, context and activity before calling openCheckout, because
 * the method reads these fields instead of taking them as arguments. paymentModeId selects at most
 * one payment type to enforce; any other value leaves the offered options unrestricted by this
 * code. toHex is a standalone static helper that turns bytes into lowercase two-digit hex.
 */
package com.fennotro.add_money.payumoney.data;

import com.google.common.reflect.x;
import com.payu.base.R;
import com.payu.base.models.CardType;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentType;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.fennotro.add_money.payumoney.AddMoneyPayUMoney;

import java.util.ArrayList;
import java.util.HashMap;

/** Helper class for starting PayU checkout flow. */
public final class PayUPaymentLauncher {

    /**
     * Passed to setAmount as is; nothing here formats or validates it.
     */
    public String amount;
    /**
     * Read only in openCheckout: 7 NB, 8 WALLET, 9 UPI, 10 CARD with CC, 11 CARD with DC; any
     * other value enforces nothing.
     */
    public int paymentModeId;
    /**
     * context supplies the resources for the merchant name and activity is handed to
     * PayUCheckoutPro.open, so both must be set before openCheckout runs.
     */
    public AddMoneyPayUMoney context, activity;

    /**
     * Converts a byte array into hexadecimal string format.
     */
    public static String toHex(byte[] array) {
        // Two characters are appended per byte, so the result is twice the array length; an empty
        // array gives an empty string.
        StringBuilder sb = new StringBuilder();

        for (byte b : array) {
            // Adding 0x100 to the unsigned byte value always yields a three-digit hex string whose
            // leading 1 substring(1) drops, giving a zero-padded pair: 0x0A gives 266, "10a", then
            // "0a"; -1 gives 255 + 256 = 511, "1ff", then "ff".
            sb.append(Integer.toString((b & 0xff) + 0x100, 16)
                    .substring(1));
        }

        return sb.toString();
    }

    // This sets up the params and launches the payment flow.
    public final void openCheckout(
            String key,
            Boolean production,
            String txnid,
            String surl,
            String furl,
            String phone,
            String firstName,
            String email,
            String productInfo,
            String salt) {

        // udf5 is sent with the fixed value APP as an additional parameter of every checkout.
        HashMap<String, Object> additionalParam = new HashMap<>();
        additionalParam.put("udf5", "APP");

        PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
        // The user credential is built as key:email, so the same email under the same key always
        // yields the same credential.
        PayUPaymentParams payUPaymentParams = builder
                .setAmount(amount)
                .setIsProduction(production)
                .setProductInfo(productInfo)
                .setKey(key)
                .setPhone(phone)
                .setTransactionId(txnid)
                .setFirstName(firstName)
                .setEmail(email)
                .setSurl(surl)
                .setFurl(furl)
                .setUserCredential(key + ":" + email)
                .setAdditionalParams(additionalParam)
                .build();

        // Restricts the offered payment options to the selected payment type
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        HashMap<String, String> paymentMap = new HashMap<>();
        // Each known mode produces exactly one enforcement entry; the two card modes also set
        // card_type to CC or DC.
        if (paymentModeId == 7)
            paymentMap.put("payment_type", PaymentType.NB.name());
        else if (paymentModeId == 8)
            paymentMap.put("payment_type", PaymentType.WALLET.name());
        else if (paymentModeId == 9)
            paymentMap.put("payment_type", PaymentType.UPI.name());
        else if (paymentModeId == 10) {
            paymentMap.put("payment_type", PaymentType.CARD.name());
            paymentMap.put("card_type", CardType.CC.name());
        } else if (paymentModeId == 11) {
            paymentMap.put("payment_type", PaymentType.CARD.name());
            paymentMap.put("card_type", CardType.DC.name());
        }

        // Only a non-empty map is added, so an unknown mode leaves arrayList empty and the check
        // below skips setEnforcePaymentList.
        if (paymentMap.size() > 0) arrayList.add(paymentMap);

        PayUCheckoutProConfig payUCheckoutProConfig = new PayUCheckoutProConfig();
        // The merchant name is read through context's resources, so a null context throws here
        // before checkout opens.
        payUCheckoutProConfig.setMerchantName(context.getResources().getString(R.string.app_name));
        payUCheckoutProConfig.setMerchantLogo(in.pay1wallet.R.drawable.logo);
        payUCheckoutProConfig.setShowMerchantLogo(true);

        if (arrayList.size() > 0)
            payUCheckoutProConfig.setEnforcePaymentList(arrayList);

        // Checkout callbacks are handled by a listener bound to this launcher, the key and the salt
        PayUCheckoutPro.open(
                activity,
                payUPaymentParams,
                payUCheckoutProConfig,
                new x(this, key, salt, 25, false)
        );
    }
}
