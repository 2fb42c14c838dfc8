/*
 * Draws each operator as an image-and-name tile, highlighting the tile at selectedPosition and
 * clicking the tile whose operator ID equals selectedId; the constructor sets none of these
 * fields, so context, layoutId, operators, selectedPosition and selectedId must be assigned before
 * the list is drawn.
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

public final class OperatorAdapter extends ArrayAdapter {
    public DTHWrongRecharge context;
    public int layoutId;
    public ArrayList operators;
    public int selectedPosition;
    public String selectedId;

    public OperatorAdapter(Context context, int layoutId, List objects) {
        super(context, layoutId, objects);
    }

    @Override
    public final View getView(int position, View itemView, ViewGroup parent) {
        // A new view is inflated on every call and the passed itemView is not reused, so each row
        // is built afresh.
        itemView = LayoutInflater.from(context).inflate(layoutId, null);
        ImageView operatorImage = itemView.findViewById(R.id.operator_image);
        TextView operatorName = itemView.findViewById(R.id.tvOperator);
        RelativeLayout background = (RelativeLayout)itemView.findViewById(R.id.background_layout);
        LinearLayout triangle = (LinearLayout)itemView.findViewById(R.id.triangle_layout);
        Operator operator = (Operator) operators.get((int) position);
        operatorName.setText(operator.getOperator_name());

        AppUtils.loadImage(context, operatorImage, ApiEndpoints.IMAGE_URL + operator.getImage_name());

        // The selected tile gets the coloured border and a visible triangle; every other tile gets
        // the gray border with its triangle removed from layout.
        if(selectedPosition == position){
            background.setBackground(context.getResources().getDrawable(R.drawable.background_white_color1_border, null));
            triangle.setVisibility(View.VISIBLE);
        }else{
            background.setBackground(context.getResources().getDrawable(R.drawable.background_white_gray_border, null));
            triangle.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new PaymentModeClickListener(this, position, 1));
        androidx.recyclerview.widget.PressEffect.apply(itemView);

        // performClick runs the listener set just above as a real tap would; selectedId must be
        // non-null or this comparison throws.
        if(selectedId.equals(operator.getOperator_id())){
            itemView.performClick();
        }
        return itemView;
    }
}
