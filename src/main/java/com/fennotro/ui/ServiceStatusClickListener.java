/*
 * Opens one service from the home screen: every tap, whatever the action value, calls
 * HomeFragment.openService with the fragment and the ServiceStatus captured when the listener was
 * built.
 */
package com.fennotro.ui;

import android.view.View;

import com.fennotro.data.ServiceStatus;

public final class ServiceStatusClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;
    public final ServiceStatus status;

    public ServiceStatusClickListener(HomeFragment fragment, ServiceStatus status, int action) {
        this.action = action;
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                HomeFragment.openService(fragment, status);
                break;
            default:
                HomeFragment.openService(fragment, status);
                break;
        }
    }
}
