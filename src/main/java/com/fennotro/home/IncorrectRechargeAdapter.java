/*
 * Binds IncorrectRecharge items into rows inflated from incorrect_recharge_view, as a subclass of
 * mva2.adapter.a. b accepts only IncorrectRecharge objects, c inflates a row and stores its child
 * views in an IncorrectRechargeViewHolder, and a fills those views from one item. Fill order
 * matters: a relies on the holder fields that c set.
 */
package com.fennotro.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class IncorrectRechargeAdapter extends mva2.adapter.a {
  public final DTHWrongRechargeList activity;
  /**
   * Images load through host while status colours come from activity; both are
   * DTHWrongRechargeList instances given to the constructor.
   */
  public final DTHWrongRechargeList host;
  public final int layoutId = R.layout.incorrect_recharge_view;

  public IncorrectRechargeAdapter(
      DTHWrongRechargeList activity, DTHWrongRechargeList
      host) {
    this.activity = activity;
    this.host = host;
  }

  @Override
  public final void a(mva2.adapter.c
                          holder, Object obj) {
    IncorrectRechargeViewHolder vH = (IncorrectRechargeViewHolder) holder;
    IncorrectRecharge item = (IncorrectRecharge) obj;
    ImageView imgIncorrectRechargeImage = vH.ivOperator;
    TextView tvIncorrectRechargeStatus = vH.tvStatus;
    // The operator image URL is IMAGE_BASE_URL followed directly by the item's imageName.
    String imageUrl = ApiEndpoints.IMAGE_BASE_URL + item.imageName;
    String status = item.status;
    AppUtils.loadImage(this.host, imgIncorrectRechargeImage, imageUrl);
    vH.tvReferenceNumber.setText(item.referenceNumber);
    vH.tvWrongNumber.setText(item.wrongNumber);
    vH.tvRightNumber.setText(item.rightNumber);
    vH.tvDescription.setText(item.description);
    vH.tvRemark.setText(item.remark);
    // Stays empty when the date cannot be parsed, so the date view is blank rather than showing
    // the raw value.
    String cDate = "";
    try {
      // Converts a 24-hour year-month-day timestamp into day-month-year with a 12-hour clock and
      // an AM/PM marker, using the device's default locale and time zone.
      Date dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.date);
      cDate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(dt);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    vH.tvDate.setText(cDate);

    // Status codes map to colour and label: "2" approved in green, 3 rejected in dark red, 1
    // processing in yellow, 4 failed in dark red, and "0" request in gray. Codes 1, 3 and 4 are
    // tested through ViewUtils2.isIntString. Any other value leaves tvStatus as it was, and a null
    // status throws NullPointerException.
    if (status.equals(Integer.valueOf(2).toString())) {
      tvIncorrectRechargeStatus.setTextColor(this.activity.getResources().getColor(R.color.green));
      tvIncorrectRechargeStatus.setText(R.string.approved);
    } else if (ViewUtils2.isIntString(3, status)) {
      tvIncorrectRechargeStatus.setTextColor(this.activity.getResources().getColor(android.R.color
          .holo_red_dark));
      tvIncorrectRechargeStatus.setText(R.string.rejected);
    } else if (ViewUtils2.isIntString(1, status)) {
      tvIncorrectRechargeStatus.setTextColor(this.activity.getResources().getColor(R.color.yellow));
      tvIncorrectRechargeStatus.setText(R.string.processing);
    } else if (ViewUtils2.isIntString(4, status)) {
      tvIncorrectRechargeStatus.setTextColor(this.activity.getResources().getColor(android.R.color
          .holo_red_dark));
      tvIncorrectRechargeStatus.setText(R.string.failed);
    } else if (status.equals("0")) {
      tvIncorrectRechargeStatus.setTextColor(this.activity.getResources().getColor(R.color.gray));
      tvIncorrectRechargeStatus.setText(R.string.request);
    }
  }

  @Override
  public final boolean b(Object obj) {
    return obj instanceof IncorrectRecharge;
  }

  @Override
  public final mva2.adapter.c c(ViewGroup parent) {
    // attachToRoot is false so the parent's layout params apply while the list attaches the row
    // itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
    IncorrectRechargeViewHolder vH = new IncorrectRechargeViewHolder(view);
    vH.ivOperator = view.findViewById(R.id.ivOperator);
    vH.tvReferenceNumber = view.findViewById(R.id.tvReferenceNumber);
    vH.tvStatus = view.findViewById(R.id.tvStatus);
    vH.tvWrongNumber = view.findViewById(R.id.tvWrongNumber);
    vH.tvRightNumber = view.findViewById(R.id.tvRightNumber);
    vH.tvDescription = view.findViewById(R.id.tvDescription);
    vH.tvRemark = view.findViewById(R.id.tvRemark);
    vH.tvDate = view.findViewById(R.id.tvDate);
    return vH;
  }
}
