/*
 * Renders operator tiles for MobileToDTHID, each with a name, a logo loaded from the image base
 * URL and a border that marks the selected tile. The constructor does not set the public fields
 * activity, itemLayout, operators and selectedPosition, so they must be filled in before the list
 * is drawn. Rows are read from operators, not from the list given to the superclass.
 */
package com.fennotro.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotro.add_money.payumoney.PaymentModeClickListener;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.List;

public final class OperatorAdapter3 extends ArrayAdapter {
    public MobileToDTHID activity;
    public int itemLayout;
    public ArrayList operators;
    public int selectedPosition;

    public OperatorAdapter3(Context context, int layout, List list) {
        super(context, layout, list);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so convertView is not reused.
        View inflate = LayoutInflater.from(activity).inflate(this.itemLayout, (ViewGroup) null);
        ImageView operatorImage = (ImageView) inflate.findViewById(R.id.operator_image);
        TextView operatorName = (TextView) inflate.findViewById(R.id.tvOperator);
        RelativeLayout backgroundLayout = (RelativeLayout) inflate.findViewById(R.id.background_layout);
        LinearLayout trianglelayout = (LinearLayout) inflate.findViewById(R.id.triangle_layout);
        Operator operator = (Operator) this.operators.get(position);
        operatorName.setText(operator.getOperator_name());
        AppUtils.loadImage(activity, operatorImage, ApiEndpoints.imageBaseUrl + operator.getImage_name());
        // Only the row at selectedPosition gets the highlighted border and the visible triangle
        // marker. Every other row gets the gray border with the marker removed.
        if (this.selectedPosition == position) {
            backgroundLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.background_white_color1_border, null));
            trianglelayout.setVisibility(View.VISIBLE);
        } else {
            backgroundLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.background_white_gray_border, null));
            trianglelayout.setVisibility(View.GONE);
        }
        // Mode 3 of PaymentModeClickListener receives this adapter and the row position.
        inflate.setOnClickListener(new PaymentModeClickListener(this, position, 3));
        androidx.recyclerview.widget.PressEffect.apply(inflate);
        return inflate;
    }
}
