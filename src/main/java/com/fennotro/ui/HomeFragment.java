/*
 * Builds the home screen from two chained server calls. onResume masks the balance and sends a
 * status check with requestState set to the balance state. When that reply arrives and
 * pendingRefresh is still true from onCreateView, onResponse switches the state and requests the
 * home data. The home-data reply fills AppUtils.currentUser, the static
 * HomeActivity.serviceStatusList and activeServiceIds, the news ticker, an optional offer image
 * and the carousel, then calls populateServiceGrids to build the tiles. The context field is set
 * in onAttach and cleared in onDetach, and onDone and onResponse do nothing while it is null.
 */
package com.fennotro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.f;
import androidx.appcompat.widget.ApiRequest;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jama.carouselview.CarouselView;
import com.fennotro.CallbackDispatcher;
import com.fennotro.HomeActivity;
import com.fennotro.ViewUtils2;
import com.fennotro.data.ActionCallback;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.HtmlImageGetter;
import com.fennotro.data.NewsPanel;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.User;
import com.fennotro.data.WalletBalanceListener;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;

import in.pay1wallet.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: greeting, masked wallet balance, service grids, news ticker, offer carousel and
 * social links. Every server reply comes back through onResponse and is routed by requestState.
 */
public class HomeFragment extends Fragment implements ResponseListener, ActionCallback, WalletBalanceListener {

    public ImageView photoView, eyeIcon;
    public TextView memberNameView, newsView, walletBalanceView, welcomeView, showBalanceLabel;
    public CarouselView carouselView;
    public GridLayout rechargeGrid, billPaymentGrid;
    public LinearLayout addMoneyLayout, transactionHistoryLayout, walletSummaryLayout, transactionReportLayout, whatsAppLayout, telegramLayout, youtubeLayout, facebookLayout;
    public ShimmerFrameLayout shimmerLayout, shimmerLayout1;
    public CardView rechargeCard, billPaymentCard;
    public RoundRectView showBalanceButton;
    /**
     * Non-null only between onAttach and onDetach.
     */
    public Context context;

    /**
     * onResponse runs only the branch whose constant equals this value. 0 matches none, so
     * replies are ignored until a state is set. Each new request overwrites it, so the state must
     * be set before the reply can arrive.
     */
    public Integer requestState = 0;
    /**
     * Values for requestState. onResponse tests them with compareTo, so matching depends on the
     * numeric value, not on which Integer object holds it.
     */
    public final Integer stateLoadHome = 1;
    public final Integer stateLoadBalance = 2;
    public final Integer stateYoutubeLinks = 3;
    public final Integer stateWhatsAppLinks = 4;
    public final Integer stateTelegramLinks = 5;
    public final Integer stateFacebookLinks = 6;

    /**
     * Service ids from the last home-data reply's active_services array. The field is static, so
     * every instance shares it and it outlives the fragment. populateServiceGrids shows a service
     * only if its id is in this list, so an empty list hides every tile.
     */
    public static ArrayList activeServiceIds = new ArrayList<>();

    /**
     * Set true in onCreateView and cleared once a home-data reply has been handled. While it is
     * true, a balance-state reply starts the home-data request, so home data loads once per view
     * creation rather than on every resume. An error reply leaves it true, so the next onResume
     * tries again.
     */
    public Boolean pendingRefresh = false;
    /**
     * Replaced on every home-data load and also published as AppUtils.operatorList.
     */
    public ArrayList<NewsPanel> newsPanels = new ArrayList<>();

    /**
     * Opens MobilePrepaid when ViewUtils2.isIntString(1, id) holds for the service id, and
     * SelectOperator for any other id. In both cases the ServiceStatus travels under the extra key
     * "ServiceStatus", which the receiving screen must read under that exact name.
     */
    public static void openService(HomeFragment homeFragment, ServiceStatus s) {
        Intent intent = null;
        if (ViewUtils2.isIntString(1, s.getService_id())) {
            intent = new Intent(homeFragment.requireContext(), MobilePrepaid.class);
        } else {
            intent = new Intent(homeFragment.requireContext(), SelectOperator.class);
        }
        intent.putExtra("ServiceStatus", s);
        homeFragment.startActivity(intent);
    }

    /**
     * Loads the profile photo only while attached and only when the current user's photo file name
     * is non-blank after trimming. The URL is the profile-photo base followed by that name, and
     * AppUtils.currentUser must already be set.
     */
    @Override
    public final void onDone() {
        if (context != null) {
            if (!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                ImageLoadTask task1 = new ImageLoadTask(this, 1);
                task1.execute(ApiEndpoints.profilePhotoUrl + AppUtils.currentUser.getPhoto_file());
            }
        }
    }

    /**
     * Rebuilds both grids from HomeActivity.serviceStatusList. A service becomes a recharge tile
     * when it is enabled, has type "1" and its id is in activeServiceIds; bill-payment tiles
     * follow the same rules with type "2". Each grid is cleared first, so repeated calls don't
     * duplicate tiles. Any exception, such as requireContext failing after detach, is printed and
     * skips the remaining steps.
     */
    public final void populateServiceGrids() {
        try {
            rechargeGrid.removeAllViews();
            for (ServiceStatus s : HomeActivity.serviceStatusList) {
                if (s.getStatus() && s.getType().equals("1") && activeServiceIds.contains(s.getService_id())) {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = view.findViewById(R.id.imageView);
                    TextView textView = view.findViewById(com.payu.ui.R.id.textView);
                    AppUtils.loadImage(requireContext(), imageView, ApiEndpoints.serviceImageUrl + s.getImage());
                    textView.setText(s.getService_name());
                    view.setOnClickListener(new ServiceStatusClickListener(this, s, 0));
                    androidx.recyclerview.widget.PressEffect.apply(view);

                    // A width of 0 with a column weight of 1 makes GridLayout split the row width
                    // evenly, so every tile in a row gets the same width.
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;

                    rechargeGrid.addView(view, param);
                }
            }
            // This step only hides the card when no service matched; this method never makes it
            // visible again.
            if (rechargeGrid.getChildCount() == 0) {
                rechargeCard.setVisibility(View.GONE);
            }

            billPaymentGrid.removeAllViews();
            for (ServiceStatus s : HomeActivity.serviceStatusList) {
                if (s.getStatus() && s.getType().equals("2") && activeServiceIds.contains(s.getService_id())) {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = view.findViewById(R.id.imageView);
                    TextView textView = view.findViewById(com.payu.ui.R.id.textView);
                    AppUtils.loadImage(requireContext(), imageView, ApiEndpoints.serviceImageUrl + s.getImage());
                    textView.setText(s.getService_name());
                    view.setOnClickListener(new ServiceStatusClickListener(this, s, 1));
                    androidx.recyclerview.widget.PressEffect.apply(view);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;

                    billPaymentGrid.addView(view, param);
                }
            }
            if (billPaymentGrid.getChildCount() == 0) {
                billPaymentCard.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles between hidden and shown. If the displayed text starts with "X" (masked, as onResume
     * leaves it), the real amount is shown. Otherwise the amount is masked, so "250.00" becomes
     * "XXXXXX", one X per character.
     */
    @Override
    public final void setWalletBalance(String wallet_amount, String credit_limit) {
        if(walletBalanceView.getText().toString().startsWith("X")){
            walletBalanceView.setText(wallet_amount);
        }else {
            // Mask every character of the balance
            walletBalanceView.setText(wallet_amount == null ? null : wallet_amount.replaceAll(".", "X"));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Binds the views, sets pendingRefresh so the next balance reply loads home data, and hides
     * Add Money until the home-data reply decides its visibility. It also picks a greeting from
     * the device clock and gives each action view a HomeClickListener with its own index.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        pendingRefresh = true;
        photoView = view.findViewById(R.id.ivPhoto);
        memberNameView = view.findViewById(R.id.tvMemberName);
        addMoneyLayout = view.findViewById(R.id.add_money_layout);
        transactionHistoryLayout = view.findViewById(R.id.transaction_history_layout);
        walletSummaryLayout = view.findViewById(R.id.wallet_summary_layout);
        rechargeGrid = view.findViewById(R.id.glRecharge);
        carouselView = view.findViewById(R.id.carouselView);
        newsView = view.findViewById(R.id.tvNews);
        walletBalanceView = view.findViewById(R.id.tvWalletBalance);
        shimmerLayout = view.findViewById(R.id.shimmer_layout);
        billPaymentGrid = view.findViewById(R.id.glBillPayment);
        shimmerLayout1 = view.findViewById(R.id.shimmer_layout_1);
        transactionReportLayout = view.findViewById(R.id.transaction_report_layout);
        rechargeCard = view.findViewById(R.id.cvRecharge);
        billPaymentCard = view.findViewById(R.id.cvBillPayment);
        whatsAppLayout = view.findViewById(R.id.whatsAppLayout);
        telegramLayout = view.findViewById(R.id.telegramLayout);
        youtubeLayout = view.findViewById(R.id.youtubeLayout);
        facebookLayout = view.findViewById(R.id.facebookLayout);
        eyeIcon = view.findViewById(R.id.ivEye);
        showBalanceButton = view.findViewById(R.id.rrvShow);
        showBalanceLabel = view.findViewById(R.id.tvShow);
        welcomeView = view.findViewById(R.id.tvWelcome);

        addMoneyLayout.setVisibility(View.GONE);

        // Hours 4–11 give morning, 12–16 afternoon and 17–20 evening; every other hour, 21 through
        // 3, falls to night. For example, hour 16 gives afternoon and hour 2 gives night.
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        String greeting="";
        if(timeOfDay >= 4 && timeOfDay <12){
            greeting = getString(R.string.good_morning);
        }else if(timeOfDay >= 12 && timeOfDay <17){
            greeting = getString(R.string.good_afternoon);
        }else if(timeOfDay >= 17 && timeOfDay <21){
            greeting = getString(R.string.good_evening);
        }else {
            greeting = getString(R.string.good_night);
        }


        welcomeView.setText(greeting);


        addMoneyLayout.setOnClickListener(new HomeClickListener(this, 1));
        transactionHistoryLayout.setOnClickListener(new HomeClickListener(this, 2));
        transactionReportLayout.setOnClickListener(new HomeClickListener(this, 3));
        walletSummaryLayout.setOnClickListener(new HomeClickListener(this, 4));
        newsView.setOnClickListener(new HomeClickListener(this, 5));
        // A TextView scrolls a marquee only while it is selected, so this keeps the ticker moving
        // if the layout uses marquee.
        newsView.setSelected(true);
        youtubeLayout.setOnClickListener(new HomeClickListener(this, 6));
        whatsAppLayout.setOnClickListener(new HomeClickListener(this, 7));
        telegramLayout.setOnClickListener(new HomeClickListener(this, 8));
        facebookLayout.setOnClickListener(new HomeClickListener(this, 9));
        showBalanceButton.setOnClickListener(new HomeClickListener(this, 0));

        androidx.recyclerview.widget.PressEffect.apply(newsView, addMoneyLayout, transactionHistoryLayout, walletSummaryLayout, transactionReportLayout, youtubeLayout, whatsAppLayout, telegramLayout,facebookLayout);

        return view;
    }

    /**
     * Error replies are dropped with no UI change. If a home-data request fails, the shimmer stays
     * visible and pendingRefresh stays true, so the next resume retries.
     */
    @Override
    public final void onResponse(String s, boolean isError) {
        if (!isError) {
            if (context != null) {
                if (requestState.compareTo(stateLoadHome) == 0) {
                    // The shimmer placeholders are swapped for the grids before parsing, so they
                    // disappear even when the JSON is malformed.
                    rechargeGrid.setVisibility(View.VISIBLE);
                    billPaymentGrid.setVisibility(View.VISIBLE);
                    shimmerLayout.setVisibility(View.GONE);
                    shimmerLayout1.setVisibility(View.GONE);
                    try {
                        // The shared list is replaced before parsing. If the status is not "1" or
                        // parsing stops part way, it stays empty or partial, and ProfileFragment's
                        // Refer & Earn lookup reads that state.
                        HomeActivity.serviceStatusList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("status").equals("1")) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");

                            // Everything below depends on customer_details. Without it, the
                            // services, grids, ticker and sliders are left untouched even though
                            // the status was "1".
                            if (dataObj.has("customer_details")) {
                                JSONObject detailsObj = dataObj.getJSONObject("customer_details");

                                User u = new User();
                                // getString throws JSONException when a key is missing, which
                                // aborts the rest of this reply. Only email and business_name are
                                // optional.
                                u.setFname(detailsObj.getString("first_name"));
                                u.setLname(detailsObj.getString("last_name"));
                                u.setId(detailsObj.getString("customer_display_id"));
                                u.setMobile(detailsObj.getString("mobile"));
                                u.setType(detailsObj.getString("customer_type"));
                                if (detailsObj.has("email")) {
                                    u.setEmail(detailsObj.getString("email"));
                                }
                                if (detailsObj.has("business_name")) {
                                    u.setBusiness_name(detailsObj.getString("business_name"));
                                }

                                AppUtils.currentUser = u;

                                // Display ids beginning with "CT" hide Add Money; any other id
                                // shows it.
                                if (u.getId().startsWith("CT")) {
                                    addMoneyLayout.setVisibility(View.GONE);
                                } else {
                                    addMoneyLayout.setVisibility(View.VISIBLE);
                                }


                                // Tags crash reports with the display id and the full name.
                                FirebaseCrashlytics.getInstance().setUserId(AppUtils.currentUser.getId());
                                FirebaseCrashlytics.getInstance().setCustomKey("user_name", AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());

                                String userType = AppUtils.getUserTypeName(AppUtils.currentUser);
                                // Subscribes this device to the Firebase Messaging topic named
                                // after the user type, so pushes sent to that topic reach it.
                                FirebaseMessaging.getInstance().subscribeToTopic(userType).addOnCompleteListener(new CallbackDispatcher(10));
                                memberNameView.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());

                                // Notifications with alert_type "1" become ticker panels; any
                                // other type sets offerImage. With several such entries the last
                                // one wins: types 2 then 3 keep the html_code of the type-3 entry.
                                JSONArray jsonArray = dataObj.getJSONArray("notifications");
                                String offerImage = "";

                                newsPanels = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    if (object.getString("alert_type").equals("1")) {
                                        NewsPanel a = new NewsPanel();
                                        a.setNews(object.getString("html_code"));
                                        newsPanels.add(a);
                                    } else {
                                        offerImage = object.getString("html_code");
                                    }
                                }

                                // The ticker text below is built from the shared
                                // AppUtils.operatorList, which now holds the same list as
                                // newsPanels.
                                AppUtils.operatorList = newsPanels;

                                // Joins the panels with five tab characters, so "A" and "B" become
                                // "A\t\t\t\t\tB". A leading empty panel adds no separator, because
                                // message is still empty when the next panel is appended.
                                String message = "";
                                for (int i = 0; i < AppUtils.operatorList.size(); i++) {
                                    if (!message.equals("")) {
                                        message += "\t\t\t\t\t";
                                    }
                                    message += ((NewsPanel) AppUtils.operatorList.get(i)).getNews();
                                }
                                // A rendering failure is printed and leaves the ticker with its
                                // previous text, because setText is never reached.
                                try {
                                    HtmlImageGetter htmlImageGetter = new HtmlImageGetter(requireContext(), newsView);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        newsView.setText(com.google.android.material.timepicker.HtmlText.fromHtml(message, htmlImageGetter));
                                    } else {
                                        newsView.setText(Html.fromHtml(message, htmlImageGetter, null));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The offer image loads only when HomeActivity.isCreated is true
                                // and offerImage is non-empty. In that case it is skipped only
                                // when image_pref holds show_image set to false; a missing key or
                                // true both load it.
                                if (HomeActivity.isCreated) {
                                    SharedPreferences preferences = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);
                                    if (preferences.contains("show_image")) {
                                        boolean show_image = preferences.getBoolean("show_image", false);
                                        if (show_image) {
                                            if (!offerImage.equals("")) {
                                                ImageLoadTask task = new ImageLoadTask(this, 0);
                                                task.execute(ApiEndpoints.offerImageUrl + offerImage);
                                            }
                                        }
                                    } else {
                                        if (!offerImage.equals("")) {
                                            ImageLoadTask task = new ImageLoadTask(this, 0);
                                            task.execute(ApiEndpoints.offerImageUrl + offerImage);
                                        }
                                    }
                                }

                                // Each entry becomes a ServiceStatus of name, enabled (status
                                // "1"), id, image and type, appended to the freshly cleared shared
                                // list.
                                JSONArray serviceList = dataObj.getJSONArray("services");
                                for (int i = 0; i < serviceList.length(); i++) {
                                    JSONObject object = serviceList.getJSONObject(i);
                                    ServiceStatus serviceStatus = new ServiceStatus(
                                            object.getString("service"), object.getString("status").equals("1"), object.getString("service_id"), object.getString("image"), object.getString("type"));
                                    HomeActivity.serviceStatusList.add(serviceStatus);
                                }

                                // Both the service list and the active ids must be complete before
                                // populateServiceGrids runs, since it filters one by the other.
                                activeServiceIds = new ArrayList<>();
                                JSONArray activeServices = dataObj.getJSONArray("active_services");
                                for (int i = 0; i < activeServices.length(); i++) {
                                    activeServiceIds.add(activeServices.getString(i));
                                }

                                populateServiceGrids();

                                // The Refer & Earn entry is added after the grids are built, so
                                // populateServiceGrids never sees it. ProfileFragment finds it by
                                // name. A missing or malformed refer_earn object is printed and
                                // skipped.
                                try {
                                    JSONObject referAndEarnObj = dataObj.getJSONObject("refer_earn");
                                    String referStatus = referAndEarnObj.getString("status");
                                    ServiceStatus serviceStatus = new ServiceStatus(
                                            "Refer & Earn", referStatus.equals("1"));
                                    HomeActivity.serviceStatusList.add(serviceStatus);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                JSONArray striparray = dataObj.getJSONArray("sliders");
                                List<String> slidersList = new ArrayList<>();
                                for (int i = 0; i < striparray.length(); i++) {
                                    JSONObject strip = striparray.getJSONObject(i);
                                    slidersList.add(strip.getString("slider_image"));
                                }

                                // The carousel is set up only when at least one slider exists;
                                // with none, it keeps whatever it showed before.
                                if (slidersList.size() > 0) {
                                    carouselView.setSize(slidersList.size());
                                    carouselView.setCarouselViewListener(new com.bumptech.glide.load.resource.drawable.b(this, 20, slidersList, false));
                                    carouselView.show();
                                }
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            AppUtils.showToast(getContext(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These steps run even when parsing threw or the status was not "1".
                    // pendingRefresh is therefore cleared after any successful reply, and later
                    // resumes of this view won't reload home data.
                    requireActivity().invalidateOptionsMenu();
                    new f(requireContext(), requireActivity(), this, true, 8).m();
                    pendingRefresh = false;
                } else if (requestState.compareTo(stateLoadBalance) == 0) {

                    // The body of the balance reply is not read; the reply only triggers the
                    // home-data request while a refresh is pending. requestState is switched
                    // before sending so that reply is routed to the home branch. The shimmer
                    // replaces the grids until it arrives.
                    if (pendingRefresh) {
                        HashMap<String, String> values = new HashMap<String, String>();

                        requestState = stateLoadHome;
                        rechargeGrid.setVisibility(View.GONE);
                        billPaymentGrid.setVisibility(View.GONE);
                        shimmerLayout.setVisibility(View.VISIBLE);
                        shimmerLayout1.setVisibility(View.VISIBLE);

                        ApiRequest task = new ApiRequest(requireContext(), requireActivity(), ApiEndpoints.homeDataUrl, values, this, false);
                        task.send();
                    }
                } else if (requestState.compareTo(stateTelegramLinks) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("status").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                if (jsonObj.getString("media").equals("TELEGRAM")) {
                                    String link = jsonObj.getString("link");
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                }
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            AppUtils.showToast(getContext(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestState.compareTo(stateWhatsAppLinks) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("status").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                if (jsonObj.getString("media").equals("WHATSAPP")) {
                                    String link = jsonObj.getString("link");
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                }
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            AppUtils.showToast(getContext(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestState.compareTo(stateYoutubeLinks) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("status").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                if (jsonObj.getString("media").equals("YOUTUBE")) {
                                    String link = jsonObj.getString("link");
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                }
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            AppUtils.showToast(getContext(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestState.compareTo(stateFacebookLinks) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("status").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                if (jsonObj.getString("media").equals("FACEBOOK")) {
                                    String link = jsonObj.getString("link");
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                }
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            AppUtils.showToast(getContext(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // A null context makes onDone and onResponse no-ops once detached.
        context = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resets the toggle's icon and label to "Show" so they match the balance being masked on
        // the next line.
        eyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.outline_remove_red_eye_24));
        showBalanceLabel.setText("Show");

        // Masked text starts with "X", so the next setWalletBalance reveals the amount. If the
        // text was empty it stays empty, and the next call masks instead.
        walletBalanceView.setText(walletBalanceView.getText().toString().replaceAll(".", "X"));

        HashMap<String, String> values = new HashMap<String, String>();

        // Every resume sends this status check. The state is set before send so the reply takes
        // the balance branch. A social-link state set earlier is overwritten, so that reply, if it
        // arrives later, is not acted on.
        requestState = stateLoadBalance;
        ApiRequest task = new ApiRequest(requireContext(), requireActivity(), ApiEndpoints.statusCheckUrl, values, this, false);
        task.send();
    }

}
