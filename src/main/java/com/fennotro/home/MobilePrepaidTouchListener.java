/*
 * Turns a tap on the number field's trailing icon into a contact pick, asking for the contacts
 * permission first when it has not been granted.
 */
package com.fennotro.home;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class MobilePrepaidTouchListener implements View.OnTouchListener {
    public final MobilePrepaid activity;

    public MobilePrepaidTouchListener(MobilePrepaid mobilePrepaid) {
        this.activity = mobilePrepaid;
    }

    // A tap released on the right-hand drawable of the number field opens the contact picker
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is ACTION_UP, and index 2 of getCompoundDrawables is the right drawable. A
        // release left of that icon's width from the field's right edge returns false, so normal
        // editing handles the touch.
        if (motionEvent.getAction() != 1 || motionEvent.getRawX() < activity.mobileNumberInput.getRight() - activity.mobileNumberInput.getCompoundDrawables()[2].getBounds().width()) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") == 0) {
            activity.pickContact();
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_CONTACTS")) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 6571);
            return true;
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 6571);
            return true;
        }
    }
}
