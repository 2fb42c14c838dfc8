/*
 * Handles the two promocode buttons on the confirmation screen: action 0 opens the promocode list
 * with the entered amount and operator ID, answering under code 1234, and any other action removes
 * the applied code.
 */
package com.fennotro.home;

import android.content.Intent;
import android.view.View;

public final class ServiceConfirmClickListener implements View.OnClickListener {
    public final int action;

    public final ServiceConfirm confirm;

    public ServiceConfirmClickListener(ServiceConfirm confirm, int action) {
        this.action = action;
        this.confirm = confirm;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                Intent promoActivity = new Intent(confirm, SelectPromocode.class);
                promoActivity.putExtra("recharge_amount", confirm.amountEdit.getText().toString().trim());
                promoActivity.putExtra("operator_id", confirm.operatorId);
                confirm.startActivityForResult(promoActivity, 1234);
                return;
            default:
                // Clear the applied promocode
                confirm.promocodeIdText.setText("");
                confirm.promocodeText.setText("");
                confirm.promocodeDescText.setText("");
                confirm.promocodeLayout.setVisibility(View.GONE);
                confirm.applyPromoText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
