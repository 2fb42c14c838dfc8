/*
 * Handles the two promo-code clicks on MobilePrepaidConfirm: mode 0 opens the promo picker, and
 * any other mode removes the applied promo.
 */
package com.fennotro.home;

import android.content.Intent;
import android.view.View;

public final class MobilePrepaidConfirmClickListener implements View.OnClickListener {
    public final int mode;
    public final MobilePrepaidConfirm activity;

    public MobilePrepaidConfirmClickListener(MobilePrepaidConfirm mobilePrepaidConfirm, int mode) {
        this.mode = mode;
        this.activity = mobilePrepaidConfirm;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The picker gets the trimmed amount, the operator id and the service id, and
                // returns under request code 1234.
                Intent intent = new Intent(activity, SelectPromocode.class);
                intent.putExtra("recharge_amount", activity.amountInput.getText().toString().trim());
                intent.putExtra("operator_id", activity.operatorId);
                intent.putExtra("service_id", activity.serviceStatus.getService_id());
                activity.startActivityForResult(intent, 1234);
                return;
            default:
                // Clearing the id, code and description texts drops the promo, so later reads of
                // these fields see empty values.
                activity.promoIdText.setText("");
                activity.promoCodeText.setText("");
                activity.promoDescriptionText.setText("");
                // The apply link replaces the promo box.
                activity.promoLayout.setVisibility(View.GONE);
                activity.applyPromoText.setVisibility(View.VISIBLE);
                return;
        }
    }
}
