package com.fennotro.profile;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Pairs an activity with an id. The camera screens pass 0 and 1.
 */
public final class CameraResultListener {

    public final int id;

    public final AppCompatActivity activity;

    public CameraResultListener(AppCompatActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }
}
