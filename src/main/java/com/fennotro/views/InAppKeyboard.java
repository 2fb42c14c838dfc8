/*
 * Builds a four-row grid of Buttons in code from KEYS, tags each with its key string, and routes
 * every press through onClick. Digits are committed into the InputConnection given by
 * setInputConnection. Delete removes the selection or one character, and OK calls the
 * SubmitListener. Until a non-null connection is set, digits and delete are ignored while OK still
 * works.
 */
package com.fennotro.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;

import in.pay1wallet.R;

/**
 * On-screen number pad of the OTP and PIN screens. Digits are written into the field whose
 * InputConnection was given; the delete key removes the character before the cursor and the
 * submit key calls the SubmitListener.
 */
public class InAppKeyboard extends LinearLayout implements View.OnClickListener {

    /**
     * The tags "DEL" and "OK" mark the special keys. Their visible labels come from string
     * resources, so the tags, not the text, decide what a press does.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {"DEL", "0", "OK"}
    };

    private InputConnection inputConnection;
    private SubmitListener submitListener;

    public InAppKeyboard(Context context) {
        this(context, null);
    }

    public InAppKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (String key : row) {
                Button button = new Button(context);
                button.setTag(key);
                if (key.equals("DEL")) {
                    button.setText(R.string.keyboard_delete);
                } else if (key.equals("OK")) {
                    button.setText(R.string.keyboard_submit);
                } else {
                    button.setText(key);
                }
                button.setOnClickListener(this);
                // Width 0 with weight 1 gives the three keys of a row equal widths.
                rowLayout.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setInputConnection(InputConnection ic) {
        this.inputConnection = ic;
    }

    public void setSubmitListener(SubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    public void onClick(View view) {
        String key = (String) view.getTag();
        // OK is handled before the connection check, so submitting works even when no field is
        // attached.
        if (key.equals("OK")) {
            if (submitListener != null) {
                submitListener.onSubmit();
            }
            return;
        }
        if (inputConnection == null) {
            return;
        }
        if (key.equals("DEL")) {
            // A non-empty selection is replaced with empty text, which deletes all of it. Without
            // a selection, deleteSurroundingText(1, 0) removes the one character before the
            // cursor, so "1234|" becomes "123|".
            CharSequence selected = inputConnection.getSelectedText(0);
            if (TextUtils.isEmpty(selected)) {
                inputConnection.deleteSurroundingText(1, 0);
            } else {
                inputConnection.commitText("", 1);
            }
        } else {
            // newCursorPosition 1 leaves the cursor after the committed digit, so successive
            // presses append in order.
            inputConnection.commitText(key, 1);
        }
    }
}
