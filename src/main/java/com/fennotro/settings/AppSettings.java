/*
 * Shows app setting switches, each backed by its own SharedPreferences file and boolean key, and
 * restores their checked state when the screen opens. The fingerprint card is made visible, while
 * the PIN, IFT PIN, login PIN and language cards are hidden, though their switches are still
 * loaded and wired. Each switch gets a PreferenceToggleListener holding the same preferences
 * object it was read from and a distinct index from 0 to 4.
 */
package com.fennotro.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import in.pay1wallet.R;

public class AppSettings extends AppCompatActivity {
    public CardView pinCard, iftPinCard, languageCard, loginPinCard;
    public Switch imageSwitch, fingerprintSwitch, pinSwitch, iftPinSwitch, loginPinSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        getSupportActionBar().setTitle(R.string.app_settings);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageSwitch = findViewById(R.id.switchImage);
        fingerprintSwitch = findViewById(R.id.switchFingerprint);
        pinCard = findViewById(R.id.cvValidatePIN);
        pinSwitch = findViewById(R.id.switchPIN);
        iftPinCard = findViewById(R.id.cvIFTValidatePIN);
        iftPinSwitch = findViewById(R.id.switchIFTValidatePIN);
        languageCard = findViewById(R.id.cvChangeLanguage);
        loginPinCard = findViewById(R.id.cvLoginPIN);
        loginPinSwitch = findViewById(R.id.switchLoginPIN);

        CardView fingerprintCard = findViewById(R.id.cvFingerprint);
        fingerprintCard.setVisibility(View.VISIBLE);

        // Hiding a card does not skip its switch below; that switch is still read and given a
        // listener.
        pinCard.setVisibility(View.GONE);
        iftPinCard.setVisibility(View.GONE);
        languageCard.setVisibility(View.GONE);
        loginPinCard.setVisibility(View.GONE);

        SharedPreferences image_pref = getSharedPreferences("image_pref", Context.MODE_PRIVATE);
        // A key that was never written reads as on, so every switch starts checked on first
        // launch. Once a value is stored, it wins, and the false default passed to getBoolean is
        // never used.
        if (image_pref.contains("show_image")) {
            boolean showImage = image_pref.getBoolean("show_image", false);
            imageSwitch.setChecked(showImage);
        } else {
            imageSwitch.setChecked(true);
        }

        SharedPreferences finger_print_pref = getSharedPreferences("fingerprint_pref", Context.MODE_PRIVATE);
        if (finger_print_pref.contains("login_using_fingerprint")) {
            boolean fingerPrint = finger_print_pref.getBoolean("login_using_fingerprint", false);
            fingerprintSwitch.setChecked(fingerPrint);
        } else {
            fingerprintSwitch.setChecked(true);
        }

        SharedPreferences pin_pref = getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
        if (pin_pref.contains("validate_pin")) {
            boolean validatePIN = pin_pref.getBoolean("validate_pin", false);
            pinSwitch.setChecked(validatePIN);
        } else {
            pinSwitch.setChecked(true);
        }

        SharedPreferences ift_pin_pref = getSharedPreferences("ift_pin_pref", Context.MODE_PRIVATE);
        if (ift_pin_pref.contains("ift_pin")) {
            boolean iftPIN = ift_pin_pref.getBoolean("ift_pin", false);
            iftPinSwitch.setChecked(iftPIN);
        } else {
            iftPinSwitch.setChecked(true);
        }

        SharedPreferences login_pin_pref = getSharedPreferences("login_pin_pref", Context.MODE_PRIVATE);
        if (login_pin_pref.contains("login_pin")) {
            boolean loginPIN = login_pin_pref.getBoolean("login_pin", false);
            loginPinSwitch.setChecked(loginPIN);
        } else {
            loginPinSwitch.setChecked(true);
        }

        // Listeners are attached only after every setChecked call above, because a switch fires
        // its OnCheckedChangeListener on setChecked. Attaching them earlier would report the
        // restored states as changes.
        imageSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, image_pref, 0));
        fingerprintSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, finger_print_pref, 1));
        pinSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, pin_pref, 2));
        iftPinSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, ift_pin_pref, 3));
        loginPinSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this, login_pin_pref, 4));
    }

    /**
     * Starts SelectLanguage with no request code, so this screen gets nothing back when that one
     * closes.
     */
    public void onChangeLanguageClick(View view) {
        Intent intent = new Intent(AppSettings.this, SelectLanguage.class);
        startActivity(intent);
    }

    /**
     * The up arrow runs the back action first, so it closes this screen the same way the back key
     * does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
