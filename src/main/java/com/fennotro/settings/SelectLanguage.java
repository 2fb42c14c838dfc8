/*
 * Shows a radio choice of English, Hindi and Marathi, preselected from the "language_code" stored
 * in the private "language_pref" preferences. Saving is delegated to AddMoneyActionListener, which
 * receives the activity and the same preferences instance.
 */
package com.fennotro.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.add_money.AddMoneyActionListener;

import in.pay1wallet.R;

public class SelectLanguage extends AppCompatActivity {

    public RadioButton englishButton, hindiButton, marathiButton;
    public Button saveButton;
    /**
     * Stays empty when no language code has been stored.
     */
    public String selectedLanguage = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        getSupportActionBar().setTitle(R.string.change_language);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        englishButton = findViewById(R.id.rbEnglish);
        hindiButton = findViewById(R.id.rbHindi);
        marathiButton = findViewById(R.id.rbMarathi);
        saveButton = findViewById(R.id.btnSave);

        final SharedPreferences sharedPref = getSharedPreferences("language_pref", Context.MODE_PRIVATE);
        // Only a stored key preselects a button; "en", "hi" and "mr" map to the three buttons, and
        // any other stored code leaves none checked.
        if (sharedPref.contains("language_code")) {
            selectedLanguage = sharedPref.getString("language_code", "en");
            if (selectedLanguage.equals("en")) {
                englishButton.setChecked(true);
            } else if (selectedLanguage.equals("hi")) {
                hindiButton.setChecked(true);
            } else if (selectedLanguage.equals("mr")) {
                marathiButton.setChecked(true);
            }
        }

        saveButton.setOnClickListener(new AddMoneyActionListener(this, sharedPref,19));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
