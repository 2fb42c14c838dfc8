package androidx.biometric;

import android.content.DialogInterface;

import com.fennotro.Registration1;

/**
 * Dialog button listener. kind picks the action: 5 asks Registration1 for the location
 * permission again from its "enable location" dialog.
 */
public final class u implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object host;

    public u(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 5:
                ((Registration1) this.host).requestLocationPermission();
                return;
        }
    }
}
