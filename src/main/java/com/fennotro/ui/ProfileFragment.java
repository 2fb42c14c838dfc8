/*
 * Shows the current user's name, display id and mobile number from AppUtils.currentUser and gives
 * each profile action a ProfileClickListener with its own index. The Refer & Earn card is visible
 * only when the "Refer & Earn" entry in HomeActivity.serviceStatusList reports enabled. Both
 * shared values are read without checks, so they must already be filled, as HomeFragment's
 * home-data reply does. The context field, set in onAttach and cleared in onDetach, stops onDone
 * from loading the photo after detach.
 */
package com.fennotro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.f;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.HomeActivity;
import com.fennotro.data.ActionCallback;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;

import in.pay1wallet.R;

public class ProfileFragment extends Fragment implements ActionCallback, ResponseListener {

    public ImageView photoView;
    public TextView customerNameView, userIdView, mobileNumberView;
    public FloatingActionButton editButton;
    public CardView changePasswordCard, changePinCard, referEarnCard, rateAppCard, logoutCard;
    /**
     * Non-null only between onAttach and onDetach; onDone checks it.
     */
    public Context context;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Downloads the profile photo only while attached and only when the photo file name is
     * non-blank after trimming. The URL is the profile-photo base followed by that name.
     */
    @Override
    public final void onDone() {
        if (context != null) {
            if (!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                com.anupkumarpanwar.scratchview.ImageDownloadTask task = new com.anupkumarpanwar.scratchview.ImageDownloadTask(this, 4);
                task.execute(ApiEndpoints.profilePhotoUrl + AppUtils.currentUser.getPhoto_file());
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        photoView = view.findViewById(R.id.ivPhoto);
        customerNameView = view.findViewById(R.id.tvCustomerName);
        userIdView = view.findViewById(R.id.tvUserID);
        mobileNumberView = view.findViewById(R.id.tvMobileNumber);
        LinearLayout changePasswordLayout = view.findViewById(R.id.change_password_layout);
        LinearLayout changePinLayout = view.findViewById(R.id.change_pin_layout);
        LinearLayout referEarnLayout = view.findViewById(R.id.refer_and_earn_layout);
        LinearLayout logoutLayout = view.findViewById(R.id.logout_layout);
        editButton = view.findViewById(R.id.fabEdit);
        LinearLayout rateAppLayout = view.findViewById(R.id.rate_app_layout);
        changePasswordCard = view.findViewById(R.id.cvChangePassword);
        changePinCard = view.findViewById(R.id.cvChangeSecurityAccessPIN);
        referEarnCard = view.findViewById(R.id.cvReferEarn);
        rateAppCard = view.findViewById(R.id.cvRateApp);
        logoutCard = view.findViewById(R.id.cvLogout);

        // Reads AppUtils.currentUser directly, so the user must already be loaded when this view
        // is created.
        customerNameView.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
        userIdView.setText(AppUtils.currentUser.getId());
        mobileNumberView.setText(AppUtils.currentUser.getMobile());
        new f(requireContext(), requireActivity(), this, false, 8).m();

        editButton.setOnClickListener(new ProfileClickListener(this, 0));
        changePasswordCard.setOnClickListener(new ProfileClickListener(this, 1));
        changePinCard.setOnClickListener(new ProfileClickListener(this, 2));
        referEarnCard.setOnClickListener(new ProfileClickListener(this, 3));
        logoutCard.setOnClickListener(new ProfileClickListener(this, 4));
        rateAppCard.setOnClickListener(new ProfileClickListener(this, 5));

        // HomeFragment adds this entry from refer_earn after building its grids. The card
        // therefore reflects the last home-data reply at the time this view is created.
        if (ServiceStatus.getServiceStatus("Refer & Earn", HomeActivity.serviceStatusList)) {
            referEarnCard.setVisibility(View.VISIBLE);
        } else {
            referEarnCard.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public final void onResponse(String s, boolean isError) { }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing this makes onDone a no-op once the fragment is detached.
        context = null;
    }

}
