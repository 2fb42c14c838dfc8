/*
 * Once the shared static MainActivity.textToSpeech engine has initialized, sets its language to
 * Hindi, unless the status is TextToSpeech.ERROR (-1).
 */
package com.fennotro;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

public final class HindiTtsInitListener implements TextToSpeech.OnInitListener {
    @Override
    public final void onInit(int i) {
        if (i != -1) {
            MainActivity.textToSpeech.setLanguage(new Locale("hi"));
        }
    }
}
