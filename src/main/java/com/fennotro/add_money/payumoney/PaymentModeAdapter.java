/*
 * Draws each payment mode as a row with icon, label and remark. The row at selectedPosition gets a
 * colored border and a visible triangle. Each row gets a PaymentModeClickListener of type 0 that
 * updates selectedPosition and refreshes the list, so the highlight follows clicks.
 */
package com.fennotro.add_money.payumoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.PressEffect;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.List;

public final class PaymentModeAdapter extends ArrayAdapter {

    /**
     * The creating activity sets these after construction, because the constructor does not store
     * them.
     */
    public int layoutId, selectedPosition;
    public ArrayList<PaymentMode> paymentModes;
    public AddMoneyPayUMoney activity;

    public PaymentModeAdapter(Context context, int layoutId, List<PaymentMode> paymentModes) {
        super(context, layoutId, paymentModes);
    }

    @Override
    public final View getView(int pos, View v, ViewGroup vg) {
        AppCompatActivity activity1 = activity;
        // A fresh row is inflated on every call and the passed-in view is not reused, so each
        // row's state comes only from the lines below.
        v = LayoutInflater.from(activity1).inflate(layoutId, null);

        ImageView ivImage = v.findViewById(R.id.ivImage);
        TextView tvPaymentMode = v.findViewById(R.id.tvPaymentMode);
        RelativeLayout background_layout = v.findViewById(R.id.background_layout);
        LinearLayout triangle_layout = v.findViewById(R.id.triangle_layout);
        TextView tvMessage = v.findViewById(R.id.tvMessage);

        // This reads the paymentModes field, which must be the list given to the constructor so
        // that positions match getItem.
        PaymentMode paymentMode = paymentModes.get(pos);

        ivImage.setImageResource(paymentMode.iconRes);
        tvPaymentMode.setText(paymentMode.labelRes);
        tvMessage.setText(paymentMode.remark);

        if (selectedPosition == pos) {
            background_layout.setBackground(activity1.getResources().getDrawable(R.drawable.background_white_color1_border, null));
            triangle_layout.setVisibility(View.VISIBLE);
        } else {
            background_layout.setBackground(activity1.getResources().getDrawable(R.drawable.background_white_gray_border, null));
            triangle_layout.setVisibility(View.GONE);
        }

        v.setOnClickListener(new PaymentModeClickListener(this, pos, 0));

        PressEffect.apply(v);
        return v;
    }
}
