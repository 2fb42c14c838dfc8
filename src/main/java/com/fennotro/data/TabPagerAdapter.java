/*
 * Pager adapter that gives each tab a new PlansFragment holding the details of the MobilePlan at
 * the same position.
 */
package com.fennotro.data;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fennotro.home.PlansFragment;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Set by the caller; must not exceed the size of mobilePlans, whose elements must be
     * MobilePlan objects.
     */
    public int tabCount;
    public ArrayList mobilePlans;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        PlansFragment fragment = new PlansFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("plansList", ((MobilePlan) mobilePlans.get(position)).getDetails());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
