/*
 * Handles a button in a number-entry dialog. It closes the dialog and reads the typed customer
 * number. When a number was entered, it hands the chosen operator's id and name plus that number
 * back to the activity that started MobileToDTHID, then finishes that activity. With no usable
 * number the dialog just closes and the activity stays open.
 */
package com.fennotro.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.data.Operator;

public final class DialogResultClickListener implements View.OnClickListener {
    public final int mode;
    public final MobileToDTHID activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final TextView numberText;
    public final Operator operator;

    public DialogResultClickListener(MobileToDTHID mobileToDTHID, androidx.appcompat.app.AlertDialog dialog, TextView textView, Operator operator, int mode) {
        this.mode = mode;
        this.activity = mobileToDTHID;
        this.dialog = dialog;
        this.numberText = textView;
        this.operator = operator;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 and every other mode run the same steps, so the mode passed in does not change
        // the outcome.
        switch (mode) {
            case 0:
                dialog.dismiss();
                String trim = numberText.getText().toString().trim();
                // Text that is empty after trimming, or the literal word null, sends no result and
                // only dismisses the dialog.
                if (!trim.equals("") && !trim.equals("null")) {
                    // The intent is only returned through setResult, so Service is not started
                    // from here.
                    Intent intent = new Intent(activity, Service.class);
                    intent.putExtra("OperatorID", operator.getOperator_id());
                    intent.putExtra("OperatorName", operator.getOperator_name());
                    intent.putExtra("CustomerNumber", trim);
                    // The caller reads OperatorID, OperatorName and CustomerNumber from the
                    // intent.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                }
                return;
            default:
                dialog.dismiss();
                String trim2 = numberText.getText().toString().trim();
                if (!trim2.equals("") && !trim2.equals("null")) {
                    Intent intent2 = new Intent(activity, Service.class);
                    intent2.putExtra("OperatorID", operator.getOperator_id());
                    intent2.putExtra("OperatorName", operator.getOperator_name());
                    intent2.putExtra("CustomerNumber", trim2);
                    activity.setResult(Activity.RESULT_OK, intent2);
                    activity.finish();
                    return;
                }
                return;
        }
    }
}
