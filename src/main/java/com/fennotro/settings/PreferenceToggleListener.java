/*
 * Checked-change handler with two uses, selected by kind. For kinds 0 to 4 it saves the new switch
 * state under a fixed SharedPreferences key and shows an on or off toast through AppSettings. For
 * kind 5, which the StringPair constructor sets, checking the box writes a normalized decimal form
 * of the pair's first string into a TextView. The source and target fields hold different types in
 * each use and are cast back in each branch.
 */
package com.fennotro.settings;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fennotro.data.AppUtils;
import com.fennotro.home.StringPair;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * A SharedPreferences for kinds 0 to 4, or a StringPair for kind 5.
     */
    public final Object source;
    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, which lets one field
     * hold either AppSettings or a TextView.
     */
    public final KeyEvent.Callback target;
    /**
     * The first constructor should receive 0 to 4, because the default branch casts source to
     * StringPair and target to TextView.
     */
    public final int kind;

    public PreferenceToggleListener(AppSettings activity, SharedPreferences prefs, int kind) {
        this.kind = kind;
        this.target = activity;
        this.source = prefs;
    }

    public PreferenceToggleListener(StringPair amount, TextView amountView) {
        this.kind = 5;
        this.source = amount;
        this.target = amountView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                AppSettings thisActivity = (AppSettings) target;
                Boolean isChecked1 = isChecked;
                SharedPreferences prefs = (SharedPreferences) source;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("show_image", isChecked1);
                // commit writes synchronously on the calling thread and its boolean result is
                // ignored, so the toast appears even if the write fails.
                editor.commit();

                if (isChecked1) {
                    AppUtils.showToast(thisActivity, thisActivity.getResources().getString(R.string.popup_image_is_now_on));
                } else {
                    AppUtils.showToast(thisActivity, thisActivity.getResources().getString(R.string.popup_image_is_now_off));
                }
                break;
            }
            case 1: {
                AppSettings thisActivity = (AppSettings) target;
                Boolean isChecked1 = isChecked;
                SharedPreferences prefs = (SharedPreferences) source;

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("login_using_fingerprint", isChecked1);
                editor.commit();
                if (isChecked1) {
                    AppUtils.showToast(thisActivity, thisActivity.getResources().getString(R.string.login_using_fingerprint_is_now_on));
                } else {
                    AppUtils.showToast(thisActivity, thisActivity.getResources().getString(R.string.login_using_fingerprint_is_now_off));
                }
                break;
            }
            case 2: {
                AppSettings thisActivity = (AppSettings) target;
                Boolean isChecked1 = isChecked;
                SharedPreferences prefs = (SharedPreferences) source;

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("validate_pin", isChecked1);
                editor.commit();

                if (isChecked1) {
                    AppUtils.showToast(thisActivity, thisActivity.getResources().getString(R.string.validate_pin_is_now_on));
                } else {
                    AppUtils.showToast(thisActivity, thisActivity.getResources().getString(R.string.validate_pin_is_now_off));
                }
                break;
            }
            case 3: {
                AppSettings thisActivity = (AppSettings) target;
                Boolean isChecked1 = isChecked;
                SharedPreferences prefs = (SharedPreferences) source;

                SharedPreferences.Editor editor = prefs.edit();
                // Stores ift_pin but shows the same messages as the validate_pin branch above.
                editor.putBoolean("ift_pin", isChecked1);
                editor.commit();
                if (isChecked1) {
                    AppUtils.showToast(thisActivity, thisActivity.getResources().getString(R.string.validate_pin_is_now_on));
                } else {
                    AppUtils.showToast(thisActivity, thisActivity.getResources().getString(R.string.validate_pin_is_now_off));
                }
                break;
            }
            case 4: {
                AppSettings thisActivity = (AppSettings) target;
                Boolean isChecked1 = isChecked;
                SharedPreferences prefs = (SharedPreferences) source;

                SharedPreferences.Editor editor = prefs.edit();
                // Saves under login_pin, which is a separate key from validate_pin and ift_pin.
                editor.putBoolean("login_pin", isChecked1);
                editor.commit();

                if (isChecked1) {
                    AppUtils.showToast(thisActivity, thisActivity.getResources().getString(R.string.login_pin_is_now_on));
                } else {
                    AppUtils.showToast(thisActivity, thisActivity.getResources().getString(R.string.login_pin_is_now_off));
                }
                break;
            }
            default: {
                // Only checking acts; unchecking leaves the TextView text as it was.
                if (isChecked) {
                    BigDecimal bigDecimal;
                    try {
                        StringPair amount = (StringPair) source;
                        // Surrounding whitespace is trimmed first. A null, blank or non-numeric
                        // string throws, and the catch below turns that into 0.
                        BigDecimal number = new BigDecimal(amount.first.trim());
                        // Zero is rebuilt with scale 0 so it prints as "0" whatever scale was
                        // typed; for example, "0.00" gives "0".
                        if (number.signum() == 0) {
                            number = new BigDecimal(BigInteger.ZERO, 0);
                        } else {
                            // Non-zero values drop trailing zeros. For example, "12.500" becomes
                            // 12.5, and "100.00" becomes 1E+2, which toPlainString below prints as
                            // "100".
                            number = number.stripTrailingZeros();
                        }
                        bigDecimal = number;
                    } catch (Exception numberExp) {
                        bigDecimal = BigDecimal.ZERO;
                    }
                    // toPlainString avoids exponent notation, which toString would produce for a
                    // value such as 1E+2.
                    String amountInput = bigDecimal.toPlainString();
                    TextView amountView = (TextView) target;
                    amountView.setText(amountInput);
                }
            }
        }
    }
}
