/*
 * Html.ImageGetter that passes each image source to Picasso: a TargetBitmapDrawable built around
 * this getter is the load target and is returned straight away while the image loads
 * asynchronously.
 */
package com.fennotro.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import in.pay1wallet.R;

public final class HtmlImageGetter implements Html.ImageGetter {

  public final Context context;

  public final TextView textView;

  public HtmlImageGetter(Context context, TextView textView) {
    this.context = context;
    this.textView = textView;
  }

  @Override
  public final Drawable getDrawable(String source) {
    TargetBitmapDrawable target = new TargetBitmapDrawable(this);
    com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(source);
    // placeholder shown while the image loads
    request.placeholder(R.drawable.gray_background);
    // into starts the load without waiting for it, so getDrawable returns before the bitmap
    // arrives.
    request.into(target);
    return target;
  }
}
