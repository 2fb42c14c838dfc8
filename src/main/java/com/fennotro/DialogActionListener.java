package com.fennotro;

import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

public final class DialogActionListener implements dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener {
    public final int kind;
    public final HomeActivity activity;

    public DialogActionListener(HomeActivity homeActivity, int i) {
        this.kind = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 999);
                return;
            default:
                dialog.dismiss();
                try {
                    // If no installed app handles the market scheme, startActivity throws
                    // ActivityNotFoundException, and the catch below only prints it.
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=in.pay1wallet")));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
