package com.fennotro;

/**
 * MaterialDialog button listener. kind picks the action.
 */
public final class DialogButtonAction implements dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener {
    public final int kind;

    public DialogButtonAction(int i) {
        this.kind = i;
    }

    @Override // dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog, int which) {
        switch (this.kind) {
            // kind 5: LoginActivity's exit dialog, "no" only closes the dialog.
            case 5:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
