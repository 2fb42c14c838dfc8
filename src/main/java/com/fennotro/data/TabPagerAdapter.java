package com.fennotro.data;

import androidx.fragment.app.e1;
import androidx.fragment.app.k1;

import java.util.ArrayList;

public final class TabPagerAdapter extends k1 {

    public int pageCount;
    public ArrayList fragments;

    public TabPagerAdapter(e1 fm) {
        super(fm);
    }

}
