/*
 * Opens the contact picker when a finger lifts over the right-hand icon of a text field on the
 * Service screen, first asking for READ_CONTACTS if it has not been granted; touches elsewhere,
 * and every event other than ACTION_UP, are left unhandled.
 */
package com.fennotro.home;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ContactPickerTouchListener implements View.OnTouchListener {
    public final EditText editText;

    public final Service service;

    public ContactPickerTouchListener(Service service, EditText editText) {
        this.service = service;
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the lift ends a tap; returning false for down and move events leaves the field's
        // normal focus and cursor handling in place.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        // A touch on the right-hand drawable opens the contact picker
        boolean isContactIconClick =
                (motionEvent.getRawX() >=
                (this.editText.getRight() - this.editText.getCompoundDrawables()[2].getBounds().width()));

        // Index 2 of getCompoundDrawables is the right drawable, so the field must have one or the
        // width lookup throws; with a right edge of 1000 and an icon 64 wide, raw x of 936 or more
        // counts as an icon tap.
        if (isContactIconClick) {
            // A result of 0 is PERMISSION_GRANTED; otherwise the permission answer arrives in the
            // activity's permission callback under code 6571, and the picker is not opened on this
            // tap.
            if (ContextCompat.checkSelfPermission(service, android.Manifest.permission.READ_CONTACTS) != 0) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this.service, android.Manifest.permission.READ_CONTACTS))
                    ActivityCompat.requestPermissions(
                    this.service,
                    new String[] { android.Manifest.permission.READ_CONTACTS },
                            6571);
                else
                    ActivityCompat.requestPermissions(this.service,
                    new String[] { android.Manifest.permission.READ_CONTACTS },
                            6571);
            } else {
                service.pickContact();
            }
            return true;
        }
        return false;

    }
}
