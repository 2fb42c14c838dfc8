package androidx.appcompat.app;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fennotro.AppConfig;
import com.fennotro.ChooseLanguage;
import com.fennotro.DateSetHandler;
import com.fennotro.LoginActivity;
import com.fennotro.UserRegistration;
import com.fennotro.WebViewActivity;
import com.fennotro.data.AppUtils;
import com.fennotro.profile.Profile;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.MobileVerification;

import in.pay1wallet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Click listener serving several screens. kind picks the action and the type of host.
 */
public final class d implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public d(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                // ChooseLanguage's save button: the checked language is stored under
                // "language_code" in "language_pref" and applied, then the screen closes.
                ChooseLanguage activity = (ChooseLanguage) this.host;
                String code = "";
                if (activity.englishButton.isChecked()) code = "en";
                else if (activity.hindiButton.isChecked()) code = "hi";
                else if (activity.marathiButton.isChecked()) code = "mr";
                SharedPreferences.Editor editor = activity.getSharedPreferences("language_pref", Context.MODE_PRIVATE).edit();
                editor.putString("language_code", code);
                editor.commit();
                AppUtils.setAppLocale(activity, code);
                AppUtils.showToast(activity, activity.getResources().getString(R.string.saved_successfully));
                activity.finish();
                return;
            }
            case 4: {
                // The "Terms and Conditions" link of LoginActivity's terms check box.
                LoginActivity activity = (LoginActivity) this.host;
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("Title", activity.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", AppConfig.termsAndConditionsUrl);
                activity.startActivity(intent);
                return;
            }
            case 5: {
                // UserRegistration's birth date.
                UserRegistration activity = (UserRegistration) this.host;
                showBirthDatePicker(activity, activity.birthDateInput.getText().toString(), new DateSetHandler(activity, 1));
                return;
            }
            case 15: {
                // Profile's birth date.
                Profile activity = (Profile) this.host;
                showBirthDatePicker(activity, activity.birthDateInput.getText().toString(), new DateSetHandler(activity, 4));
                return;
            }
            case 18: {
                // AddBank's account type field opens its saving/current list on a tap.
                ((AddBank) this.host).accountTypeInput.showDropDown();
                return;
            }
            case 19: {
                // CustomerBanks' add button: AddBank's RESULT_OK on 1111 reloads the list.
                CustomerBanks activity = (CustomerBanks) this.host;
                activity.startActivityForResult(new Intent(activity, AddBank.class), 1111);
                return;
            }
            case 23: {
                // The "Terms and Conditions" link of MobileVerification's terms check box.
                MobileVerification activity = (MobileVerification) this.host;
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("Title", activity.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", AppConfig.termsAndConditionsUrl);
                activity.startActivity(intent);
                return;
            }
        }
    }

    /**
     * A birth-date picker that starts at the entered date (dd/MM/yyyy) or today; today is the
     * latest date that can be chosen.
     */
    private static void showBirthDatePicker(Context context, String entered, DateSetHandler handler) {
        Calendar instance = Calendar.getInstance();
        String text = entered.trim();
        if (!text.equals("")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(text);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
            instance.setTime(date);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, handler, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
}
