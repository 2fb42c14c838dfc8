/*
 * Routes taps on the profile screen, the action given at construction choosing what onClick does
 * with the ProfileFragment it holds. Actions 0 to 3 each start one profile screen, 4 asks for
 * logout confirmation in a MaterialDialog, and any other value calls AppUtils.openPlayStore.
 */
package com.fennotro.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fennotro.CallbackDispatcher;
import com.fennotro.data.AppUtils;
import com.fennotro.profile.ChangePIN;
import com.fennotro.profile.ChangePassword;
import com.fennotro.profile.Profile;
import com.fennotro.profile.ReferAndEarn;

import in.pay1wallet.R;

public final class ProfileClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;

    public ProfileClickListener(ProfileFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The switch body is one scope, so the locals declared in case 0 are visible in
                // later cases but unassigned there; each case therefore assigns them again before
                // use.
                ProfileFragment fragment = this.fragment;
                Context context = fragment.requireContext();
                fragment.startActivity(new Intent(context, Profile.class));
                break;
            case 1:
                fragment = this.fragment;
                context = fragment.requireContext();
                fragment.startActivity(new Intent(context, ChangePassword.class));
                break;
            case 2:
                fragment = this.fragment;
                context = fragment.requireContext();
                fragment.startActivity(new Intent(context, ChangePIN.class));
                break;
            case 3:
                fragment = this.fragment;
                context = fragment.requireContext();
                fragment.startActivity(new Intent(context, ReferAndEarn.class));
                break;
            case 4:
                fragment = this.fragment;
                FragmentActivity activity = fragment.requireActivity();
                // The builder takes the activity rather than a context. This case only shows the
                // dialog, and what follows a tap is up to the two button listeners, the positive
                // one receiving the fragment.
                dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder materialAlertDialogBuilder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(activity);
                materialAlertDialogBuilder.setTitle(fragment.getResources().getString(R.string.logout));
                materialAlertDialogBuilder.setMessage(fragment.getResources().getString(R.string.are_you_sure_you_want_to_logout));
                materialAlertDialogBuilder.setPositiveButton(fragment.getResources().getString(R.string.logout), R.drawable.ic_baseline_power_settings_new_24, new com.airbnb.lottie.network.d(fragment, 28));
                materialAlertDialogBuilder.setNegativeButton(fragment.getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new CallbackDispatcher(14));
                materialAlertDialogBuilder.build().show();
                break;
            // Any action other than 0 to 4 lands here.
            default:
                fragment = this.fragment;
                context = fragment.requireContext();
                activity = fragment.requireActivity();
                AppUtils.openPlayStore(context);
                break;
        }
    }
}
