/*
 * Keeps MobilePlansActivity's viewPager in step with the tabs by moving to the page whose index
 * matches the tapped tab; unselecting and reselecting a tab do nothing.
 */
package com.fennotro.home;

import com.google.android.material.tabs.TabLayout;

public final class MobilePlansTabListener implements TabLayout.OnTabSelectedListener {
  public final MobilePlansActivity activity;

  public MobilePlansTabListener(MobilePlansActivity where) {
    this.activity = where;
  }

  @Override
  public final void onTabSelected(TabLayout.Tab tab) {
    // Tab index equals page index, so tabs and pages must be in the same order.
    this.activity.viewPager.setCurrentItem(tab.getPosition());
  }

  @Override
  public final void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public final void onTabReselected(TabLayout.Tab tab) {
  }
}
