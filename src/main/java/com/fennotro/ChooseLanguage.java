/*
 * Language picker screen that lays out English, Hindi and Marathi radio buttons and a save button,
 * titles the action bar, and routes the save click to a listener built with this activity and the
 * value 1.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import in.pay1wallet.R;

public class ChooseLanguage extends AppCompatActivity {
    public RadioButton englishButton, hindiButton, marathiButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        getSupportActionBar().setTitle(R.string.select_language);

        englishButton = findViewById(R.id.rbEnglish);
        hindiButton = findViewById(R.id.rbHindi);
        marathiButton = findViewById(R.id.rbMarathi);
        Button saveButton = findViewById(R.id.btnSave);

        saveButton.setOnClickListener(new androidx.appcompat.app.d(this, 1));
    }
}
