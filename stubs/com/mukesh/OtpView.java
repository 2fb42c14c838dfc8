// Stand-in for android-otpview-pinview's OtpView (not served): a plain AppCompatEditText that
// calls its OnOtpCompletionListener once the text reaches the item count (setItemCount, else the
// layout's android:maxLength, else 4).
package com.mukesh;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Unlike the library's OtpView, this stub draws no item boxes and ignores the itemCount attribute,
 * so the count comes from setItemCount, android:maxLength or 4.
 */
public class OtpView extends AppCompatEditText {
    private OnOtpCompletionListener otpCompletionListener;
    private int itemCount = -1;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (otpCompletionListener != null && s.length() == getItemCount()) {
                    otpCompletionListener.onOtpCompleted(s.toString());
                }
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener otpCompletionListener) {
        this.otpCompletionListener = otpCompletionListener;
    }

    public void setItemCount(int count) {
        itemCount = count;
    }

    public int getItemCount() {
        if (itemCount > 0) return itemCount;
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) return ((InputFilter.LengthFilter) filter).getMax();
        }
        return 4;
    }
}
