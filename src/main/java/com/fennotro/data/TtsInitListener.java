/*
 * Sets English on the service's text-to-speech engine once the engine reports it started.
 */
package com.fennotro.data;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final MyFirebaseMessagingService service;

    public TtsInitListener(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public final void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
            // Relies on the service having stored the engine in textToSpeech before this callback
            // runs.
            service.textToSpeech.setLanguage(Locale.ENGLISH);
        }
    }
}
