// Stand-in for MaterialDialog-Android's DialogInterface (not served): what a button's listener
// gets to close the dialog.
package dev.shreyaspatil.MaterialDialog.interfaces;

public interface DialogInterface {
    void dismiss();

    void cancel();
}
