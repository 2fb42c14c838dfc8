package com.fennotro;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The earnings list of My Earning: the earning rows of MultiViewAdapter (viewType 4).
 */
public class EarningListAdapter extends MultiViewAdapter {

    public EarningListAdapter(AppCompatActivity activity, ArrayList earnings) {
        super(activity, earnings);
    }
}
