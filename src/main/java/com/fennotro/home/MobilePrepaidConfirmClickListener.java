package com.fennotro.home;

import android.content.Intent;
import android.view.View;

/**
 * Mode 0 opens the promo code picker; any other mode removes the applied promo.
 */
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
                MobilePrepaidConfirm confirm = activity;
                Intent intent = new Intent(confirm, SelectPromocode.class);
                // The picker gets the trimmed amount, operator and service ids; the chosen code
                // returns under request code 1234.
                intent.putExtra("recharge_amount", confirm.amountInput.getText().toString().trim());
                intent.putExtra("operator_id", confirm.operatorId);
                intent.putExtra("service_id", confirm.serviceStatus.getService_id());
                confirm.startActivityForResult(intent, 1234);
                return;
            default:
                MobilePrepaidConfirm mobilePrepaidConfirm = activity;
                // Clears every promo field so no stale promo id stays after removal.
                mobilePrepaidConfirm.promoIdText.setText("");
                mobilePrepaidConfirm.promoCodeText.setText("");
                mobilePrepaidConfirm.promoDescriptionText.setText("");
                // The apply link replaces the promo box.
                mobilePrepaidConfirm.promoLayout.setVisibility(View.GONE);
                mobilePrepaidConfirm.applyPromoText.setVisibility(View.VISIBLE);
                return;
        }
    }
}
