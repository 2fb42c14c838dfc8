/*
 * Shows a pushed message as a dialog over Application.currentActivity, the activity in front, when
 * built with kind 3; other kinds drop the broadcast. The title, message and id are read from
 * extras, and id falls back to 0 when absent.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennotro.data.AppUtils;
import com.fennotro.data.Application;

import in.pay1wallet.R;

/**
 * Receiver picked by kind: 3 shows the "RechargePopup" broadcasts of the messaging service over
 * the activity in front. A cashback (or a stored cashback notification's id) gets the scratch
 * card; anything else a plain dialog, with the payee details when the broadcast carries them.
 */
public class j0 extends BroadcastReceiver {

    public final int kind;
    public final Object host;

    public j0(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 3:
                Activity activity = ((Application) this.host).currentActivity;
                // With no activity, or one that is finishing, there is nothing to attach a dialog
                // to, so the message is dropped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                String title = intent.getStringExtra("title");
                String message = intent.getStringExtra("message");
                int id = intent.getIntExtra("id", 0);
                try {
                    // A nonzero id alone is enough for the cashback dialog; the amount line is
                    // added only when the cashback extra exists, e.g. cashback "50" gives message
                    // + "<br>" + rupee sign + " 50".
                    if (intent.hasExtra("cashback") || id != 0) {
                        String text = message;
                        if (intent.hasExtra("cashback")) {
                            text = message + "<br>" + activity.getResources().getString(R.string.rupee) + " " + intent.getStringExtra("cashback");
                        }
                        AppUtils.showCashbackDialog(activity, activity, title, text, id);
                        return;
                    }
                    if (intent.hasExtra("payee_name")) {
                        // Payee details go on separate lines after the message: name, UPI id, then
                        // rupee sign and amount; a missing upi_id or amount extra shows as the
                        // text "null".
                        message = message + "\n" + intent.getStringExtra("payee_name") + "\n" + intent.getStringExtra("upi_id")
                                + "\n" + activity.getResources().getString(R.string.rupee) + " " + intent.getStringExtra("amount");
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                            .show();
                } catch (Exception exception) {
                    // A failure while building or showing either dialog is only logged, and the
                    // message is lost.
                    exception.printStackTrace();
                }
                return;
            default:
                return;
        }
    }
}
