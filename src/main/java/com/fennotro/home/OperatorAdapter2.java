/*
 * Shows each operator as a tile with its image and name, and highlights the tile at
 * selectedPosition with a border and a visible triangle. Each tile's click goes to a
 * PaymentModeClickListener built with this adapter, its position and mode 2. The public fields
 * activity, layoutId, operators and selectedPosition are not set by the constructor and must be
 * assigned before the list draws.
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

public final class OperatorAdapter2
    extends ArrayAdapter<Object>
{

  public OperatorAdapter2(Context context, int i, List
      allServices) {
    // ArrayAdapter counts rows from this list, while getView reads items from operators, so both
    // must hold the same operators in the same order.
    super(context, i, allServices);
  }

  @Override
  public final View getView(int position, View oView, ViewGroup view) {
    // A new row is inflated on every call and oView is not reused, so each call builds a full set
    // of views and a new click listener.
    View inflateView = LayoutInflater.from(activity).inflate(this.layoutId, null);
    ImageView imgOperator = (ImageView) inflateView.findViewById(R.id.operator_image);
    TextView tvOperatorName = (TextView) inflateView.findViewById(R.id.tvOperator);
    View backgroundLayout = (RelativeLayout) inflateView.findViewById(R.id.background_layout);
    View triangleLayout = (LinearLayout) inflateView.findViewById(R.id.triangle_layout);

    Operator op = (Operator) this.operators.get(position);
    tvOperatorName.setText(op.getOperator_name());
    String imageUrl = ApiEndpoints.IMAGE_BASE_URL + op.getImage_name();
    AppUtils.loadImage(activity, imgOperator, imageUrl);

    // Only the row at selectedPosition gets the color1 border and the triangle; every other row
    // gets the gray border, with the triangle removed from layout.
    if (this.selectedPosition == position) {
      backgroundLayout.setBackground(activity.getResources().getDrawable(R.drawable.background_white_color1_border, null));
      triangleLayout.setVisibility(View.VISIBLE);
    } else {
      backgroundLayout.setBackground(activity.getResources().getDrawable(R.drawable.background_white_gray_border, null));
      triangleLayout.setVisibility(View.GONE);
    }

    inflateView.setOnClickListener(new PaymentModeClickListener(this, position, 2));
    androidx.recyclerview.widget.PressEffect.apply(inflateView);
    return inflateView;
  }

  public HeavyRefresh activity;
  public int layoutId;
  public ArrayList operators;
  public int selectedPosition;
}
