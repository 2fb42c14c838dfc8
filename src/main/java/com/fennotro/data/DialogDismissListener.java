/*
 * Click listener bound to one AlertDialog: a click on any view it is set on dismisses that dialog,
 * whatever view was clicked.
 */
package com.fennotro.data;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final int which;

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissListener(androidx.appcompat.app.AlertDialog dialog , int which) {
        this.which = which;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
