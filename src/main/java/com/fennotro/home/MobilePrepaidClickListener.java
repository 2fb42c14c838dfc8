/*
 * Routes the clicks of the MobilePrepaid screen by mode. It opens the operator or circle pickers,
 * validates the form before opening one of two plan browsers, or shows the plan sheet. Pickers and
 * plan browsers are started for a result, so MobilePrepaid reads the choice back under request
 * codes 9876, 1654 and 5477; the plan sheet is started without one. Validation reports problems
 * either on the number field or as a toast, and it stops at the first failure.
 */
package com.fennotro.home;

import android.content.Intent;
import android.view.View;

import com.fennotro.ViewUtils2;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

public final class MobilePrepaidClickListener implements View.OnClickListener {
    public final int mode;
    public final MobilePrepaid activity;

    public MobilePrepaidClickListener(MobilePrepaid activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                int i = MobilePrepaid.CODE_NONE;
                Intent intent = new Intent(activity, SelectOperator.class);
                // The whole operators list is passed so the picker can search it, and the pick
                // comes back under request code 9876.
                intent.putExtra("OperatorList", activity.operators);
                activity.startActivityForResult(intent, 9876);
                return;
            case 1:
                Intent intent2 = new Intent(activity, SelectCircle.class);
                // The circle picker receives activity.plans as its list and returns under request
                // code 1654.
                intent2.putExtra("CircleList", activity.plans);
                activity.startActivityForResult(intent2, 1654);
                return;
            case 2:
                // Checks run in a fixed order and stop at the first failure: empty number, then
                // length and format, then operator, then circle.
                if (ViewUtils2.editTextEquals(activity.mobileNumberInput, "")) {
                    activity.mobileNumberInput.setError(activity.getResources().getString(R.string.please_enter_mobile_number));
                    activity.mobileNumberInput.requestFocus();
                    return;
                } else if (activity.mobileNumberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(activity.mobileNumberInput.getText().toString().trim())) {
                    activity.mobileNumberInput.setError(activity.getResources().getString(R.string.please_enter_valid_mobile_number));
                    activity.mobileNumberInput.requestFocus();
                    return;
                } else if (ViewUtils2.viewTextEquals(activity.operatorIdText, "") || ViewUtils2.viewTextEquals(activity.operatorIdText, "0")) {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.please_select_operator));
                    return;
                } else if (ViewUtils2.viewTextEquals(activity.circleIdText, "") || ViewUtils2.viewTextEquals(activity.circleIdText, "0")) {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.please_select_circle));
                    return;
                } else {
                    Intent intent3 = new Intent(activity, MobilePlansActivity.class);
                    intent3.putExtra("OperatorID", activity.operatorIdText.getText().toString().trim());
                    intent3.putExtra("Operator", activity.operatorInput.getText().toString().trim());
                    intent3.putExtra("CircleID", activity.circleIdText.getText().toString().trim());
                    intent3.putExtra("Circle", activity.circleInput.getText().toString().trim());
                    // The logo is looked up in activity.operators by the untrimmed operator id
                    // text, then passed as the bytes returned by AppUtils.bitmapToPngBytes.
                    intent3.putExtra("OperatorImage", AppUtils.bitmapToPngBytes(AppUtils.findOperatorImage(activity.operators, activity.operatorIdText.getText().toString())));
                    intent3.putExtra("MobileNumber", activity.mobileNumberInput.getText().toString().trim());
                    // Both plan browsers share request code 5477, so the result handler cannot
                    // tell them apart by code alone.
                    activity.startActivityForResult(intent3, 5477);
                    return;
                }
            // Same checks as mode 2 without the circle, since PlansActivity is given no circle.
            case 3:
                if (ViewUtils2.editTextEquals(activity.mobileNumberInput, "")) {
                    activity.mobileNumberInput.setError(activity.getResources().getString(R.string.please_enter_mobile_number));
                    activity.mobileNumberInput.requestFocus();
                    return;
                } else if (activity.mobileNumberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(activity.mobileNumberInput.getText().toString().trim())) {
                    activity.mobileNumberInput.setError(activity.getResources().getString(R.string.please_enter_valid_mobile_number));
                    activity.mobileNumberInput.requestFocus();
                    return;
                } else if (ViewUtils2.viewTextEquals(activity.operatorIdText, "") || ViewUtils2.viewTextEquals(activity.operatorIdText, "0")) {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.please_select_operator));
                    return;
                } else {
                    Intent intent4 = new Intent(activity, PlansActivity.class);
                    intent4.putExtra("MobileNumber", activity.mobileNumberInput.getText().toString().trim());
                    intent4.putExtra("OperatorID", activity.operatorIdText.getText().toString().trim());
                    intent4.putExtra("Operator", activity.operatorInput.getText().toString().trim());
                    intent4.putExtra("OperatorImage", AppUtils.bitmapToPngBytes(AppUtils.findOperatorImage(activity.operators, activity.operatorIdText.getText().toString())));
                    activity.startActivityForResult(intent4, 5477);
                    return;
                }
            default:
                // The plan sheet only needs a chosen operator and receives activity.planSheet.
                if (ViewUtils2.viewTextEquals(activity.operatorIdText, "") || ViewUtils2.viewTextEquals(activity.operatorIdText, "0")) {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.please_select_operator));
                    return;
                }
                Intent intent5 = new Intent(activity, PlanSheet.class);
                intent5.putExtra("PlanImage", activity.planSheet);
                activity.startActivity(intent5);
                return;
        }
    }
}
