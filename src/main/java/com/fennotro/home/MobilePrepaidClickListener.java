package com.fennotro.home;

import android.content.Intent;
import android.view.View;

import com.fennotro.ViewUtils2;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

/**
 * Click handler shared by several MobilePrepaid buttons; mode picks the action (0 operator picker,
 * 1 circle picker, 2 and 3 plan lists, others plan sheet).
 */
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
                MobilePrepaid prepaid = activity;
                int i = MobilePrepaid.CODE_NONE;
                Intent intent = new Intent(prepaid, SelectOperator.class);
                // The picker gets the activity's whole operator list; its result returns under
                // request code 9876.
                intent.putExtra("OperatorList", prepaid.operators);
                prepaid.startActivityForResult(intent, 9876);
                return;
            case 1:
                MobilePrepaid prepaid2 = activity;
                Intent intent2 = new Intent(prepaid2, SelectCircle.class);
                // The picker gets the activity's plans field as "CircleList"; its result returns
                // under request code 1654.
                intent2.putExtra("CircleList", prepaid2.plans);
                prepaid2.startActivityForResult(intent2, 1654);
                return;
            case 2:
                MobilePrepaid mobilePrepaid = activity;
                // Checks run in a fixed order and stop at the first failure, so only one error
                // shows at a time.
                if (ViewUtils2.editTextEquals(mobilePrepaid.mobileNumberInput, "")) {
                    mobilePrepaid.mobileNumberInput.setError(mobilePrepaid.getResources().getString(R.string.please_enter_mobile_number));
                    mobilePrepaid.mobileNumberInput.requestFocus();
                    return;
                } else if (mobilePrepaid.mobileNumberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobilePrepaid.mobileNumberInput.getText().toString().trim())) {
                    mobilePrepaid.mobileNumberInput.setError(mobilePrepaid.getResources().getString(R.string.please_enter_valid_mobile_number));
                    mobilePrepaid.mobileNumberInput.requestFocus();
                    return;
                } else if (ViewUtils2.viewTextEquals(mobilePrepaid.operatorIdText, "") || ViewUtils2.viewTextEquals(mobilePrepaid.operatorIdText, "0")) {
                    AppUtils.showToast(mobilePrepaid, mobilePrepaid.getResources().getString(R.string.please_select_operator));
                    return;
                } else if (ViewUtils2.viewTextEquals(mobilePrepaid.circleIdText, "") || ViewUtils2.viewTextEquals(mobilePrepaid.circleIdText, "0")) {
                    AppUtils.showToast(mobilePrepaid, mobilePrepaid.getResources().getString(R.string.please_select_circle));
                    return;
                } else {
                    Intent intent3 = new Intent(mobilePrepaid, MobilePlansActivity.class);
                    intent3.putExtra("OperatorID", mobilePrepaid.operatorIdText.getText().toString().trim());
                    intent3.putExtra("Operator", mobilePrepaid.operatorInput.getText().toString().trim());
                    intent3.putExtra("CircleID", mobilePrepaid.circleIdText.getText().toString().trim());
                    intent3.putExtra("Circle", mobilePrepaid.circleInput.getText().toString().trim());
                    // The operator image is found by the untrimmed id text and sent as PNG bytes.
                    intent3.putExtra("OperatorImage", AppUtils.bitmapToPngBytes(AppUtils.findOperatorImage(mobilePrepaid.operators, mobilePrepaid.operatorIdText.getText().toString())));
                    intent3.putExtra("MobileNumber", mobilePrepaid.mobileNumberInput.getText().toString().trim());
                    // Modes 2 and 3 share request code 5477, so the result handler cannot tell
                    // which list returned.
                    mobilePrepaid.startActivityForResult(intent3, 5477);
                    return;
                }
            // Same as mode 2, but needs no circle, and PlansActivity gets no circle extras.
            case 3:
                MobilePrepaid mobilePrepaid2 = activity;
                if (ViewUtils2.editTextEquals(mobilePrepaid2.mobileNumberInput, "")) {
                    mobilePrepaid2.mobileNumberInput.setError(mobilePrepaid2.getResources().getString(R.string.please_enter_mobile_number));
                    mobilePrepaid2.mobileNumberInput.requestFocus();
                    return;
                } else if (mobilePrepaid2.mobileNumberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobilePrepaid2.mobileNumberInput.getText().toString().trim())) {
                    mobilePrepaid2.mobileNumberInput.setError(mobilePrepaid2.getResources().getString(R.string.please_enter_valid_mobile_number));
                    mobilePrepaid2.mobileNumberInput.requestFocus();
                    return;
                } else if (ViewUtils2.viewTextEquals(mobilePrepaid2.operatorIdText, "") || ViewUtils2.viewTextEquals(mobilePrepaid2.operatorIdText, "0")) {
                    AppUtils.showToast(mobilePrepaid2, mobilePrepaid2.getResources().getString(R.string.please_select_operator));
                    return;
                } else {
                    Intent intent4 = new Intent(mobilePrepaid2, PlansActivity.class);
                    intent4.putExtra("MobileNumber", mobilePrepaid2.mobileNumberInput.getText().toString().trim());
                    intent4.putExtra("OperatorID", mobilePrepaid2.operatorIdText.getText().toString().trim());
                    intent4.putExtra("Operator", mobilePrepaid2.operatorInput.getText().toString().trim());
                    intent4.putExtra("OperatorImage", AppUtils.bitmapToPngBytes(AppUtils.findOperatorImage(mobilePrepaid2.operators, mobilePrepaid2.operatorIdText.getText().toString())));
                    mobilePrepaid2.startActivityForResult(intent4, 5477);
                    return;
                }
            default:
                MobilePrepaid mobilePrepaid3 = activity;
                // Only the operator is required before showing the plan sheet image.
                if (ViewUtils2.viewTextEquals(mobilePrepaid3.operatorIdText, "") || ViewUtils2.viewTextEquals(mobilePrepaid3.operatorIdText, "0")) {
                    AppUtils.showToast(mobilePrepaid3, mobilePrepaid3.getResources().getString(R.string.please_select_operator));
                    return;
                }
                Intent intent5 = new Intent(mobilePrepaid3, PlanSheet.class);
                intent5.putExtra("PlanImage", mobilePrepaid3.planSheet);
                // Started without a request code because no result is expected.
                mobilePrepaid3.startActivity(intent5);
                return;
        }
    }
}
