// Stand-in for PayU CheckoutPro's RoundedCornerBottomSheet (not served): a bottom sheet showing one
// layout; its listener is handed the inflated view and told of attach, detach and close.
package com.payu.ui.model.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class RoundedCornerBottomSheet extends BottomSheetDialogFragment {
    private static final String LAYOUT = "layout";
    private OnBottomSheetListener listener;

    public static RoundedCornerBottomSheet newInstance(int layoutId) {
        RoundedCornerBottomSheet sheet = new RoundedCornerBottomSheet();
        Bundle args = new Bundle();
        args.putInt(LAYOUT, layoutId);
        sheet.setArguments(args);
        return sheet;
    }

    public void setListener(OnBottomSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(requireArguments().getInt(LAYOUT), container, false);
        if (listener != null) listener.getInflatedView(view, this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener != null) listener.bottomSheetAttach();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) listener.bottomSheetDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.handleBottomSheetClose();
    }

    public interface OnBottomSheetListener {
        void getInflatedView(View sheetView, RoundedCornerBottomSheet sheet);

        void handleBottomSheetClose();

        void bottomSheetAttach();

        void bottomSheetDetach();
    }
}
