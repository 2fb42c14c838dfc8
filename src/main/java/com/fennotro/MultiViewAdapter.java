/*
 * Builds list rows for several screens, choosing the row builder from a fixed viewType. Case 0
 * renders HTML text, 1 notification cards, 2 numbered question-and-answer rows, 3 wallet summary
 * rows, 4 earning rows and 5 per-operator sale totals, and any other value builds a detailed
 * transaction row. Each builder casts items.get(position) to its own element type, and most cast
 * context to the screen they belong to, so the list, the screen and viewType must agree. The
 * transaction builder parses amount strings into BigDecimal, treats wallet_balance as the closing
 * balance, and works backwards to an opening balance and a signed movement.
 */
package com.fennotro;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BitmapTarget;
import com.fennotro.data.HtmlImageGetter;
import com.fennotro.data.NewsPanel;
import com.fennotro.data.RechargeHelp;
import com.fennotro.data.TaskRunnable;
import com.fennotro.data.TextHolder;
import com.fennotro.data.Wallet;
import com.fennotro.reports.EarningItem;
import com.fennotro.reports.TodaysSale;
import com.fennotro.reports.TransactionReport;
import com.fennotro.reports.WalletSummary;
import com.fennotro.settings.FAQ;

import in.pay1wallet.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Extends the raw ArrayAdapter, so element types are not checked at compile time. Every builder
 * casts the element at the requested position to what it expects, and a list holding another type
 * fails with ClassCastException when that row is drawn.
 */
public class MultiViewAdapter extends ArrayAdapter {

    /**
     * Chooses the row builder in getView: 0 to 5 select the dedicated cases and any other value
     * routes to getTransactionView. Being final, it fixes one kind of row for the adapter's whole
     * lifetime.
     */
    public final int viewType;
    /**
     * Row source read by position in every builder. It is raw so the same field can carry
     * NewsPanel, TextHolder, RechargeHelp, Wallet, EarningItem or HashMap<String,String> elements,
     * depending on viewType.
     */
    public ArrayList items;
    /**
     * Layout inflated for every row. It must contain every view id the chosen builder looks up,
     * because the findViewById results are used without null checks.
     */
    public int layoutResource;
    /**
     * Screen hosting the list, used for inflation and resources. Cases 0, 1, 2, 3 and 5 and the
     * transaction builder cast it to NewsList, NotificationsActivity, FAQ, WalletSummary,
     * TodaysSale and TransactionReport respectively, so a mismatched screen throws
     * ClassCastException on the first row drawn.
     */
    public AppCompatActivity context;

    /**
     * This constructor sets only viewType. The caller must assign items, layoutResource and context
     * before the list draws, because getView reads all three and casts context to the screen
     * class that matches viewType. getCount comes from the list given to super, while rows are
     * read from items, so both must be the same list or a position can fall outside items.
     */
    public MultiViewAdapter(int resource, int viewType, Context context, List objects) {
        // Hands objects to ArrayAdapter, which is where getCount and getItem read from. resource
        // also goes to super, but the overridden getView inflates layoutResource instead, so
        // resource does not shape the rows.
        super(context, resource, objects);
        this.viewType = viewType;
    }

    /**
     * Ready-made setup for earning rows. It fixes viewType 4 and passes the same list to super and
     * to items, so counts and rows agree without further assignment by the caller.
     */
    public MultiViewAdapter(AppCompatActivity activity, ArrayList transactions) {
        super(activity, R.layout.list_item_earning, transactions);
        this.viewType = 4;
        this.context = activity;
        // Matches the resource given to super, so case 4 inflates list_item_earning.
        this.layoutResource = R.layout.list_item_earning;
        this.items = transactions;
    }

    /**
     * Builds a detailed transaction row from the string map at position. It hides every optional
     * panel, picks one branch by transaction_type, shows that branch's panel, fills the status
     * text and colour, and derives opening balance, closing balance and a signed movement for
     * tvBalance. convertView and parent are not used, so a new view is inflated on every call and
     * nothing from a previously drawn row carries over.
     */
    private View getTransactionView(int position, View convertView, ViewGroup parent) {
        // Requires context to be the TransactionReport screen. The cast runs before anything is
        // inflated, so a wrong screen fails before any view work.
        TransactionReport activity = (TransactionReport) this.context;
        View view = LayoutInflater.from(activity).inflate(layoutResource, null);

        // <editor-fold defaultstate="collapsed" desc="Getting Reference from XML">
        // Recharge Reference
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        TextView tvRechargeAmount = view.findViewById(R.id.tvRechargeAmount);
        ImageView ivOperator = view.findViewById(R.id.ivOperator);
        TextView tvNumber = view.findViewById(R.id.tvNumber);
        TextView tvOperator = view.findViewById(R.id.tvOperator);
        TextView tvRechargeDate = view.findViewById(R.id.tvRechargeDate);
        TextView tvCommissionLabel = view.findViewById(R.id.tvCommissionLabel);
        TextView tvCommission = view.findViewById(R.id.tvCommission);
        TextView tvApiMessage = view.findViewById(R.id.tvApiMessage);
        TextView tvReferenceNo = view.findViewById(R.id.tvReferenceNo);

        // Balance Reference
        TextView tvOpeningBalance = view.findViewById(R.id.tvOpeningBalance);
        // This id resolves through com.payu.ui.R rather than the app's R. The row layout must
        // therefore carry that same id for the signed-movement text, or the lookup yields null and
        // the later setTextColor calls on it throw.
        TextView tvBalance = view.findViewById(com.payu.ui.R.id.tvBalance);
        TextView tvClosingBalance = view.findViewById(R.id.tvClosingBalance);
        RelativeLayout operator_view = view.findViewById(R.id.operator_view);

        // Fund Request Reference
        RelativeLayout fund_request_view = view.findViewById(R.id.fund_request_view);
        TextView tvFundRequestDate = view.findViewById(R.id.tvFundRequestDate);

        // Fund Transfer Reference
        RelativeLayout fund_transfer_view = view.findViewById(R.id.fund_transfer_view);
        TextView tvFundTransferDate = view.findViewById(R.id.tvFundTransferDate);
        TextView tvBalanceLabel = view.findViewById(R.id.tvBalanceLabel);
        TextView tvCustomerName = view.findViewById(R.id.tvCustomerName);
        TextView tvCommissionRupee = view.findViewById(R.id.tvCommissionRupee);

        // Cashback Reference
        RelativeLayout cashback_view = view.findViewById(R.id.cashback_view);
        TextView tvCashbackDate = view.findViewById(R.id.tvCashbackDate);

        RelativeLayout account_activation_view = view.findViewById(R.id.account_activation_view);
        TextView tvActivationDate = view.findViewById(R.id.tvActivationDate);

        // Manual Reference
        RelativeLayout manual_view = view.findViewById(R.id.manual_view);
        TextView tvManualDate = view.findViewById(R.id.tvManualDate);

        // Commission Reference
        RelativeLayout commission_view = view.findViewById(R.id.commission_view);
        TextView tvCommissionDate = view.findViewById(R.id.tvCommissionDate);

        // Surcharge Reference
        RelativeLayout surcharge_view = view.findViewById(R.id.surcharge_view);
        TextView tvSurchargeDate = view.findViewById(R.id.tvSurchargeDate);

        // Refund Commission Reference
        RelativeLayout refund_commission_view = view.findViewById(R.id.refund_commission_view);
        TextView tvRefundCommissionDate = view.findViewById(R.id.tvRefundCommissionDate);

        // Refund Surcharge Reference
        RelativeLayout refund_surcharge_view = view.findViewById(R.id.refund_surcharge_view);
        TextView tvRefundSurchargeDate = view.findViewById(R.id.tvRefundSurchargeDate);

        // AEPS Credit Reference
        RelativeLayout aeps_credit_view = view.findViewById(R.id.aeps_credit_view);
        TextView tvAEPSCreditDate = view.findViewById(R.id.tvAEPSCreditDate);

        // Online Payment Reference
        RelativeLayout online_payment_view = view.findViewById(R.id.online_payment_view);
        TextView tvOPDate = view.findViewById(R.id.tvOPDate);

        // Shopping Payment Reference
        RelativeLayout shopping_payment_view = view.findViewById(R.id.shopping_payment_view);
        TextView tvSPDate = view.findViewById(R.id.tvSPDate);

        // IFT Charges Reference
        RelativeLayout ift_charges_view = view.findViewById(R.id.ift_charges_view);
        TextView tvIFTChargesDate = view.findViewById(R.id.tvIFTChargesDate);

        // IFT Reference
        RelativeLayout ift_view = view.findViewById(R.id.ift_view);
        TextView tvIFTDate = view.findViewById(R.id.tvIFTDate);

        // PAN Application Reference
        RelativeLayout pan_application_view = view.findViewById(R.id.pan_application_view);
        TextView tvApplicationDate = view.findViewById(R.id.tvApplicationDate);

        // Refund Online Payment Reference
        RelativeLayout refund_online_payment_view = view.findViewById(R.id.refund_online_payment_view);
        TextView tvRefundOPDate = view.findViewById(R.id.tvRefundOPDate);

        // Form Charge Reference
        RelativeLayout form_charge_view = view.findViewById(R.id.form_charge_view);
        TextView tvFormChargeDate = view.findViewById(R.id.tvFormChargeDate);

        // Form Charge Refund Reference
        RelativeLayout form_charge_refund_view = view.findViewById(R.id.form_charge_refund_view);
        TextView tvFormChargeRefundDate = view.findViewById(R.id.tvFormChargeRefundDate);

        RelativeLayout pg_charges_view = view.findViewById(R.id.pg_charges_view);
        TextView tvPGChargesDate = view.findViewById(R.id.tvPGChargesDate);
        TextView tvCommissionLabel1 = view.findViewById(R.id.tvCommissionLabel1);

        // Refund Commission Reference
        TextView tvCommissionLabel2 = view.findViewById(R.id.tvCommissionLabel2);

        // R-Offer Reference
        RelativeLayout roffer_view = view.findViewById(R.id.roffer_view);
        TextView tvROfferDate = view.findViewById(R.id.tvROfferDate);

        LinearLayout offerCommissionLayout = view.findViewById(R.id.offerCommissionLayout);
        TextView tvOfferCommission = view.findViewById(R.id.tvOfferCommission);
        // The offer commission row starts hidden for every row. The surcharge branch hides it
        // again, and the commission branch fills its text and shows it when roffer is nonzero.
        offerCommissionLayout.setVisibility(View.GONE);
        // </editor-fold>

        HashMap<String, String> hashMap = (HashMap<String, String>) items.get(position);

        // <editor-fold defaultstate="collapsed" desc="Declaration">
        final String walletId = hashMap.get("wallet_id");
        final String creditAmount = hashMap.get("credit_amount");
        final String debitAmount = hashMap.get("debit_amount");
        final String walletBalance = hashMap.get("wallet_balance");
        final String transactionType = hashMap.get("transaction_type");
        final String fundRequestId = hashMap.get("fund_request_id");
        final String fundTransferId = hashMap.get("fund_transfer_id");
        final String rechargeId = hashMap.get("recharge_id");
        final String commission = hashMap.get("commission");
        final String surcharge = hashMap.get("surcharge");
        final String operatorId = hashMap.get("operator_id");
        final String number = hashMap.get("number");
        final String rechargeAmount = hashMap.get("recharge_amount");
        final String rechargeDate = hashMap.get("recharge_date");
        final String operatorName = hashMap.get("operator_name");
        final String rechargeStatus = hashMap.get("recharge_status");
        final String apiMessage = hashMap.get("api_message");
        final String operatorReference = hashMap.get("operator_reference");
        final String requestDate = hashMap.get("request_date");
        final String requestAmount = hashMap.get("request_amount");
        final String utrNumber = hashMap.get("utr_number");
        final String requestStatus = hashMap.get("request_status");
        final String transferDate = hashMap.get("transfer_date");
        final String transferAmount = hashMap.get("transfer_amount");
        final String transferStatus = hashMap.get("transfer_status");
        final String downlineId = hashMap.get("downline_id");
        final String memberName = hashMap.get("member_name");
        final String operatorImage = hashMap.get("operator_image");
        final String createdAt = hashMap.get("created_at");
        final String roffer = hashMap.get("roffer");
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Default Layout Setup">
        operator_view.setVisibility(View.GONE);
        fund_request_view.setVisibility(View.GONE);
        fund_transfer_view.setVisibility(View.GONE);
        cashback_view.setVisibility(View.GONE);
        account_activation_view.setVisibility(View.GONE);
        manual_view.setVisibility(View.GONE);
        commission_view.setVisibility(View.GONE);
        surcharge_view.setVisibility(View.GONE);
        refund_surcharge_view.setVisibility(View.GONE);
        refund_commission_view.setVisibility(View.GONE);
        aeps_credit_view.setVisibility(View.GONE);
        online_payment_view.setVisibility(View.GONE);
        shopping_payment_view.setVisibility(View.GONE);
        ift_charges_view.setVisibility(View.GONE);
        ift_view.setVisibility(View.GONE);
        pan_application_view.setVisibility(View.GONE);
        refund_online_payment_view.setVisibility(View.GONE);
        form_charge_view.setVisibility(View.GONE);
        form_charge_refund_view.setVisibility(View.GONE);
        pg_charges_view.setVisibility(View.GONE);
        roffer_view.setVisibility(View.GONE);
        // </editor-fold>

        // Amount and reference shown at the bottom; stay zero / empty for unknown transaction types
        BigDecimal amount = BigDecimal.ZERO;
        String referenceNo = "";

        // Most branches take this value directly as the closing balance, and the code 1 and 7
        // branch adjusts it by commission, surcharge and offer. An absent or non-numeric
        // wallet_balance becomes zero, so in the direct branches the opening balance then shows as
        // the negative of the movement.
        BigDecimal newWalletBalance = BigDecimal.ZERO;
        try {
            newWalletBalance = new BigDecimal(walletBalance);
        } catch (Exception ignored) { }
        // Codes 1 and 7 share one branch. They differ only in which way commission, surcharge and
        // offer move the closing balance, and in the sign kept for failed or refunded rows.
        // transaction_type must be non-null, since equals is called on it before any branch is
        // chosen.
        if (transactionType.equals(Integer.valueOf(1).toString()) || transactionType.equals(Integer.valueOf(7).toString())){
            operator_view.setVisibility(View.VISIBLE);
            BigDecimal newRechargeAmount = BigDecimal.ZERO;
            try {
                // A missing or non-numeric recharge_amount counts as zero. It still becomes the
                // displayed amount and the base of the movement below.
                newRechargeAmount = new BigDecimal(rechargeAmount);
            } catch (Exception ignored) { }
            amount = newRechargeAmount;
            Date dateTime = new Date();
            // If the stored text does not match yyyy-MM-dd HH:mm:ss, the ParseException is printed
            // and the row shows the current time instead. The display pattern uses a 12-hour clock
            // with a marker, so 14:05:09 appears as 02:05:09 PM in an English locale. Every later
            // branch formats created_at with these same two patterns.
            try {
                dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rechargeDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvRechargeDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(dateTime));
            // The operator_image value is appended to ApiEndpoints.baseUrl, so it is used as a
            // path relative to that base.
            AppUtils.loadImage(activity, ivOperator, ApiEndpoints.baseUrl + operatorImage);
            tvNumber.setText(number);
            tvOperator.setText(operatorName);
            tvApiMessage.setText(apiMessage);

            // Starts at zero. Within this branch both the surcharge and the commission layouts set
            // it for code 1 and for code 7, so the displayed closing balance is always derived
            // from wallet_balance.
            BigDecimal closingBalance = BigDecimal.ZERO;
            BigDecimal newCommission = BigDecimal.ZERO;
            try {
                newCommission = new BigDecimal(commission);
            } catch (Exception ignored) { }
            
            BigDecimal newSurcharge = BigDecimal.ZERO;
            try {
                newSurcharge = new BigDecimal(surcharge);
            } catch (Exception ignored) { }
            
            // An absent or non-numeric roffer counts as zero. This keeps it out of the movement
            // and the closing balance, and leaves the offer-commission row hidden.
            BigDecimal mRoffer = BigDecimal.ZERO;
            try {
                mRoffer = new BigDecimal(roffer);
            } catch (Exception ignored) { }
            BigDecimal newTransactionAmount = BigDecimal.ZERO;
            // A surcharge strictly above zero selects the surcharge layout. Zero, a negative value
            // or an unparseable surcharge falls to the commission layout, where any commission and
            // offer apply instead. The two layouts never combine surcharge with commission.
            if (newSurcharge.compareTo(BigDecimal.ZERO) == 1){
                offerCommissionLayout.setVisibility(View.GONE);
                tvCommissionLabel.setText(R.string.surcharge);
                ViewUtils2.setScaledText(newSurcharge, 2, RoundingMode.HALF_UP, tvCommission);

                // The gross movement in the surcharge layout is the recharge plus the surcharge.
                // Example: a recharge of 100 with surcharge 3 gives 103 before the status sets its
                // sign.
                newTransactionAmount = newRechargeAmount.add(newSurcharge);

                // Code 1 subtracts the surcharge from wallet_balance and code 7 adds it. Example
                // with wallet_balance 500 and surcharge 3: closing 497 under code 1 and 503 under
                // code 7.
                if (transactionType.equals(Integer.valueOf(1).toString())) {
                    closingBalance = newWalletBalance.subtract(newSurcharge);
                } else if (transactionType.equals(Integer.valueOf(7).toString())) {
                    closingBalance = newWalletBalance.add(newSurcharge);
                }
                // The surcharge layout colours both the rupee sign and the amount red. The
                // commission layout below colours both green, so the colour alone tells the two
                // layouts apart.
                tvCommissionRupee.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                tvCommission.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            } else {
                tvCommissionLabel.setText(R.string.commission);
                ViewUtils2.setScaledText(newCommission, 2, RoundingMode.HALF_UP, tvCommission);
                ViewUtils2.setScaledText(mRoffer, 2, RoundingMode.HALF_UP, tvOfferCommission);
                if (mRoffer.compareTo(BigDecimal.ZERO) != 0) {
                    offerCommissionLayout.setVisibility(View.VISIBLE);
                }

                // In the commission layout the movement is the recharge less commission and offer.
                // Example: recharge 100, commission 2, roffer 1 gives a movement of 97.
                newTransactionAmount = (newRechargeAmount.subtract(newCommission)).subtract(mRoffer);

                // Code 1 adds commission and offer to wallet_balance, and code 7 removes them.
                // Example with wallet_balance 500, commission 2, roffer 1: closing 503 under code
                // 1 and 497 under code 7.
                if (transactionType.equals(Integer.valueOf(1).toString())) {
                    closingBalance = (newWalletBalance.add(newCommission)).add(mRoffer);
                } else if (transactionType.equals(Integer.valueOf(7).toString())) {
                    closingBalance = (newWalletBalance.subtract(newCommission)).subtract(mRoffer);
                }
                tvCommissionRupee.setTextColor(activity.getResources().getColor(R.color.green));                
                tvCommission.setTextColor(activity.getResources().getColor(R.color.green));
            }

            // The status decides the sign of the movement. Success (1) and pending (3) negate it
            // for both codes. Failed (2) and refunded (4) negate it for code 1 and leave it
            // positive for code 7. Status 5 and any other value set it to zero. Continuing the
            // commission example with success under code 1, the movement becomes -97.
            if (rechargeStatus.equals(Integer.valueOf(1).toString())) {
                tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
                tvStatus.setText(R.string.success);

                newTransactionAmount = newTransactionAmount.multiply(new BigDecimal(-1));
            } else if (rechargeStatus.equals(Integer.valueOf(2).toString())) {
                tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);

                // Within this branch transaction_type is 1 or 7, so the second test leaves a code
                // 7 movement positive. That positive movement then appears as a CR in green.
                if (transactionType.equals(Integer.valueOf(1).toString())) {
                    newTransactionAmount = newTransactionAmount.multiply(new BigDecimal(-1));
                } else if (!transactionType.equals(Integer.valueOf(7).toString())) {
                    newTransactionAmount = BigDecimal.ZERO;
                }
            } else if (rechargeStatus.equals(Integer.valueOf(3).toString())) {
                tvStatus.setTextColor(activity.getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.pending);

                newTransactionAmount = newTransactionAmount.multiply(new BigDecimal(-1));
            } else if (rechargeStatus.equals(Integer.valueOf(4).toString())) {
                tvStatus.setTextColor(activity.getResources().getColor(R.color.blue));
                tvStatus.setText(R.string.refund);

                if (transactionType.equals(Integer.valueOf(1).toString())) {
                    newTransactionAmount = newTransactionAmount.multiply(new BigDecimal(-1));
                } else if (!transactionType.equals(Integer.valueOf(7).toString())) {
                    newTransactionAmount = BigDecimal.ZERO;
                }
            } else {
                // Only status 5 sets a label here, and any other unrecognised status keeps the
                // layout's status text. Both receive a zero movement, which makes the opening
                // balance equal the closing balance.
                if (rechargeStatus.equals(Integer.valueOf(5).toString())) {
                    tvStatus.setTextColor(activity.getResources().getColor(R.color.gray));
                    tvStatus.setText(R.string.request);
                }

                newTransactionAmount = BigDecimal.ZERO;
            }
            // The opening balance is the closing balance minus the signed movement. With the
            // commission example under code 1 and success: 503 - (-97) = 600, so the row shows 600
            // before, 503 after, and 97 debited. With the surcharge example, 497 - (-103) = 600.
            BigDecimal openingBalance = closingBalance.subtract(newTransactionAmount);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            // The sign of the movement picks one of three ViewUtils2 chains. A positive movement
            // gets a "+" prefix, a " CR" suffix and green. Zero goes through
            // setScaledTextAndGetResources with green. A negative movement gets " DR" with
            // holo_red_dark and no added prefix. tvBalanceLabel is passed along in every chain,
            // and the same three-way block repeats in each later branch with that branch's
            // movement.
            if (newTransactionAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newTransactionAmount, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newTransactionAmount.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newTransactionAmount, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newTransactionAmount.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newTransactionAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            // Only this branch and the code 3 branch set a reference number. Every other branch
            // leaves it empty.
            referenceNo = operatorReference;
        } else if (transactionType.equals(Integer.valueOf(3).toString())) {
            fund_request_view.setVisibility(View.VISIBLE);
            BigDecimal newRequestAmount = BigDecimal.ZERO;
            try {
                newRequestAmount = new BigDecimal(requestAmount);
            } catch (Exception ignored) { }
            amount = newRequestAmount;
            Date dateTime = new Date();
            try {
                dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(requestDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvFundRequestDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(dateTime));

            BigDecimal closingBalance = BigDecimal.ZERO;

            BigDecimal newRequestAmountOne = BigDecimal.ZERO;
            // Only an approved request (2) moves the balance. Rejected (3), processing (1), failed
            // (4) and any other status keep a zero movement, so the opening balance equals the
            // closing balance, and an unlisted status also keeps the layout's status text.
            // Example: wallet_balance 1500 and request 500 approved give opening 1000, shown as
            // +500 CR.
            if (requestStatus.equals(Integer.valueOf(2).toString())) {
                tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
                tvStatus.setText(R.string.approved);
                newRequestAmountOne = newRequestAmount;
            } else if (requestStatus.equals(Integer.valueOf(3).toString())) {
                tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.rejected);
            } else if (requestStatus.equals(Integer.valueOf(1).toString())) {
                tvStatus.setTextColor(activity.getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.processing);
            } else if (requestStatus.equals(Integer.valueOf(4).toString())) {
                tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);
            }

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newRequestAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newRequestAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newRequestAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newRequestAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newRequestAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newRequestAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newRequestAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            referenceNo = utrNumber;
        } else if (transactionType.equals(Integer.valueOf(4).toString())) {
            fund_transfer_view.setVisibility(View.VISIBLE);
            BigDecimal newTransferAmount = BigDecimal.ZERO;
            try {
                newTransferAmount = new BigDecimal(transferAmount);
            } catch (Exception ignored) { }
            amount = newTransferAmount;
            Date dateTime = new Date();
            try {
                dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transferDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvFundTransferDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(dateTime));
            tvCustomerName.setText(memberName);

            BigDecimal closingBalance = BigDecimal.ZERO;

            BigDecimal newTransferAmountOne = BigDecimal.ZERO;
            // Status 1 counts as money in only when the logged-in user is the downline; otherwise
            // the amount is negated. Example: wallet_balance 1000, transfer 200, status 1,
            // downline is the user: opening 800, shown +200 CR. The same row for another downline
            // gives opening 1200 and a red DR.
            if (transferStatus.equals(Integer.valueOf(1).toString())) {
                tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
                tvStatus.setText(R.string.credit);

                if (!downlineId.equals(AppUtils.loginUsername)) {
                    newTransferAmountOne = newTransferAmount.multiply(new BigDecimal(-1));
                } else {
                    newTransferAmountOne = newTransferAmount;
                }
            } else if (ViewUtils2.isIntString(0, transferStatus)) {
                tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.debit);

                if (downlineId.equals(AppUtils.loginUsername)) {
                    newTransferAmountOne = newTransferAmount.multiply(new BigDecimal(-1));
                } else {
                    newTransferAmountOne = newTransferAmount;
                }
            }

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newTransferAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newTransferAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newTransferAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newTransferAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newTransferAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newTransferAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newTransferAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }
        } else if (transactionType.equals(Integer.valueOf(5).toString())) {
            BigDecimal newCreditAmount = BigDecimal.ZERO;
            try {
                newCreditAmount = new BigDecimal(creditAmount);
            } catch (Exception ignored) { }
            BigDecimal newDebitAmount = BigDecimal.ZERO;
            try {
                newDebitAmount = new BigDecimal(debitAmount);
            } catch (Exception ignored) { }

            BigDecimal closingBalance = BigDecimal.ZERO;

            BigDecimal newTransferAmountOne = BigDecimal.ZERO;
            if (newCreditAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
                tvStatus.setText(activity.getResources().getString(R.string.credit));
                newTransferAmountOne = newCreditAmount;
                amount = newCreditAmount;
            } else {
                tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(activity.getResources().getString(R.string.debit));
                newTransferAmountOne = newDebitAmount.multiply(new BigDecimal(-1));
                amount = newDebitAmount;
            }

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newTransferAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newTransferAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newTransferAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newTransferAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newTransferAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newTransferAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newTransferAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            // The manual panel is turned on after the balance block. Its date comes from
            // created_at, the field every branch from here on uses for its timestamp.
            manual_view.setVisibility(View.VISIBLE);
            Date createdTime = new Date();
            try {
                createdTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvManualDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(createdTime));
        } else if (ViewUtils2.isIntString(8, transactionType)) {
            BigDecimal newCreditAmount = BigDecimal.ZERO;
            try {
                newCreditAmount = new BigDecimal(creditAmount);
            } catch (Exception ignored) { }
            amount = newCreditAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.credit);

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newCreditAmount);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newCreditAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newCreditAmount, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            cashback_view.setVisibility(View.VISIBLE);
            Date cashbackTime = new Date();
            try {
                cashbackTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvCashbackDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(cashbackTime));
        } else if (ViewUtils2.isIntString(16, transactionType)) {
            BigDecimal newDebitAmount = BigDecimal.ZERO;
            try {
                newDebitAmount = new BigDecimal(debitAmount);
            } catch (Exception ignored) { }
            amount = newDebitAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.debit);

            BigDecimal newDebitAmountOne = newDebitAmount.multiply(new BigDecimal(-1));

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newDebitAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newDebitAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            account_activation_view.setVisibility(View.VISIBLE);
            Date activationTime = new Date();
            try {
                activationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvActivationDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(activationTime));
        } else if (transactionType.equals(Integer.valueOf(2).toString())) {
            // This is the only branch that writes tvCommissionLabel1; rows of other types keep the
            // layout's text for it.
            tvCommissionLabel1.setText(R.string.commission);
            BigDecimal newCreditAmount = BigDecimal.ZERO;
            try {
                newCreditAmount = new BigDecimal(creditAmount);
            } catch (Exception ignored) { }
            amount = newCreditAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.credit);

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newCreditAmount);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newCreditAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newCreditAmount, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            commission_view.setVisibility(View.VISIBLE);
            Date commissionTime = new Date();
            try {
                commissionTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvCommissionDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(commissionTime));
        } else if (ViewUtils2.isIntString(6, transactionType)) {
            BigDecimal newDebitAmount = BigDecimal.ZERO;
            try {
                newDebitAmount = new BigDecimal(debitAmount);
            } catch (Exception ignored) { }
            amount = newDebitAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.debit);

            BigDecimal newDebitAmountOne = newDebitAmount.multiply(new BigDecimal(-1));

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newDebitAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newDebitAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            surcharge_view.setVisibility(View.VISIBLE);
            Date surchargeTime = new Date();
            try {
                surchargeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvSurchargeDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(surchargeTime));
        } else if (ViewUtils2.isIntString(9, transactionType)) {
            // This is the only branch that writes tvCommissionLabel2; other rows keep the layout's
            // text.
            tvCommissionLabel2.setText(R.string.refund_commission);
            BigDecimal newDebitAmount = BigDecimal.ZERO;
            try {
                newDebitAmount = new BigDecimal(debitAmount);
            } catch (Exception ignored) { }
            amount = newDebitAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.debit);

            BigDecimal newDebitAmountOne = newDebitAmount.multiply(new BigDecimal(-1));

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newDebitAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newDebitAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            refund_commission_view.setVisibility(View.VISIBLE);
            Date refundCommissionTime = new Date();
            try {
                refundCommissionTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvRefundCommissionDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(refundCommissionTime));
        } else if (ViewUtils2.isIntString(10, transactionType)) {
            BigDecimal newCreditAmount = BigDecimal.ZERO;
            try {
                newCreditAmount = new BigDecimal(creditAmount);
            } catch (Exception ignored) { }
            amount = newCreditAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.credit);

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newCreditAmount);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newCreditAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newCreditAmount, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            refund_surcharge_view.setVisibility(View.VISIBLE);
            Date refundSurchargeTime = new Date();
            try {
                refundSurchargeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvRefundSurchargeDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(refundSurchargeTime));
        } else if (ViewUtils2.isIntString(28, transactionType)) {
            BigDecimal newCreditAmount = BigDecimal.ZERO;
            try {
                newCreditAmount = new BigDecimal(creditAmount);
            } catch (Exception ignored) { }
            amount = newCreditAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.credit);

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newCreditAmount);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newCreditAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newCreditAmount, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            aeps_credit_view.setVisibility(View.VISIBLE);
            Date aepsCreditTime = new Date();
            try {
                aepsCreditTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvAEPSCreditDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(aepsCreditTime));
        } else if (ViewUtils2.isIntString(18, transactionType)) {
            BigDecimal newCreditAmount = BigDecimal.ZERO;
            try {
                newCreditAmount = new BigDecimal(creditAmount);
            } catch (Exception ignored) { }
            amount = newCreditAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.credit);

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newCreditAmount);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newCreditAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newCreditAmount, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            online_payment_view.setVisibility(View.VISIBLE);
            Date onlinePaymentTime = new Date();
            try {
                onlinePaymentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvOPDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(onlinePaymentTime));
        } else if (ViewUtils2.isIntString(29, transactionType)) {
            BigDecimal newDebitAmount = BigDecimal.ZERO;
            try {
                newDebitAmount = new BigDecimal(debitAmount);
            } catch (Exception ignored) { }
            amount = newDebitAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.debit);

            BigDecimal newDebitAmountOne = newDebitAmount.multiply(new BigDecimal(-1));

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newDebitAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newDebitAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            shopping_payment_view.setVisibility(View.VISIBLE);
            Date spTime = new Date();
            try {
                spTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvSPDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(spTime));
        } else if (ViewUtils2.isIntString(31, transactionType)) {
            BigDecimal newDebitAmount = BigDecimal.ZERO;
            try {
                newDebitAmount = new BigDecimal(debitAmount);
            } catch (Exception ignored) { }
            amount = newDebitAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.debit);

            BigDecimal newDebitAmountOne = newDebitAmount.multiply(new BigDecimal(-1));

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newDebitAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newDebitAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            ift_charges_view.setVisibility(View.VISIBLE);
            Date iftChargeTime = new Date();
            try {
                iftChargeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvIFTChargesDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(iftChargeTime));
        } else if (ViewUtils2.isIntString(30, transactionType)) {
            BigDecimal newCreditAmount = BigDecimal.ZERO;
            try {
                newCreditAmount = new BigDecimal(creditAmount);
            } catch (Exception ignored) { }

            BigDecimal newDebitAmount = BigDecimal.ZERO;
            try {
                newDebitAmount = new BigDecimal(debitAmount);
            } catch (Exception ignored) { }

            BigDecimal closingBalance = BigDecimal.ZERO;

            BigDecimal newTransferAmountOne = BigDecimal.ZERO;
            // A credit wins only when credit_amount is strictly larger than debit_amount. Equal
            // amounts, including both zero, take the debit path. Example: credit 0, debit 75,
            // wallet_balance 925 give a movement of -75 and opening 1000.
            if (newCreditAmount.compareTo(newDebitAmount) == 1) {
                tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
                tvStatus.setText(R.string.credit);
                newTransferAmountOne = newCreditAmount;
                amount = newCreditAmount;
            } else {
                tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.debit);
                newTransferAmountOne = newDebitAmount.multiply(new BigDecimal(-1));
                amount = newDebitAmount;
            }

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newTransferAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newTransferAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newTransferAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newTransferAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newTransferAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newTransferAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newTransferAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            ift_view.setVisibility(View.VISIBLE);
            Date iftTime = new Date();
            try {
                iftTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvIFTDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(iftTime));
        } else if (ViewUtils2.isIntString(17, transactionType)) {
            BigDecimal newDebitAmount = BigDecimal.ZERO;
            try {
                newDebitAmount = new BigDecimal(debitAmount);
            } catch (Exception ignored) { }
            amount = newDebitAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.debit);

            BigDecimal newDebitAmountOne = newDebitAmount.multiply(new BigDecimal(-1));

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newDebitAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newDebitAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            pan_application_view.setVisibility(View.VISIBLE);
            Date panApplicationTime = new Date();
            try {
                panApplicationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvApplicationDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(panApplicationTime));
        } else if (ViewUtils2.isIntString(19, transactionType)) {
            BigDecimal newCreditAmount = BigDecimal.ZERO;
            try {
                newCreditAmount = new BigDecimal(creditAmount);
            } catch (Exception ignored) { }
            amount = newCreditAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.credit);

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newCreditAmount);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newCreditAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newCreditAmount, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            refund_online_payment_view.setVisibility(View.VISIBLE);
            Date refundOnlinePaymentTime = new Date();
            try {
                refundOnlinePaymentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvRefundOPDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(refundOnlinePaymentTime));
        } else if (ViewUtils2.isIntString(26, transactionType)) {
            BigDecimal newCreditAmount = BigDecimal.ZERO;
            try {
                newCreditAmount = new BigDecimal(creditAmount);
            } catch (Exception ignored) { }
            amount = newCreditAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.credit);

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newCreditAmount);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newCreditAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newCreditAmount, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            form_charge_refund_view.setVisibility(View.VISIBLE);
            Date refundFormChargeTime = new Date();
            try {
                refundFormChargeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvFormChargeRefundDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(refundFormChargeTime));
        } else if (ViewUtils2.isIntString(27, transactionType)) {
            BigDecimal newDebitAmount = BigDecimal.ZERO;
            try {
                newDebitAmount = new BigDecimal(debitAmount);
            } catch (Exception ignored) { }
            amount = newDebitAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.debit);

            BigDecimal newDebitAmountOne = newDebitAmount.multiply(new BigDecimal(-1));

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newDebitAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newDebitAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            form_charge_view.setVisibility(View.VISIBLE);
            Date formChargeTime = new Date();
            try {
                formChargeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvFormChargeDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(formChargeTime));
        } else if (ViewUtils2.isIntString(34, transactionType)) {
            BigDecimal newDebitAmount = BigDecimal.ZERO;
            try {
                newDebitAmount = new BigDecimal(debitAmount);
            } catch (Exception ignored) { }
            amount = newDebitAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.debit);

            BigDecimal newDebitAmountOne = newDebitAmount.multiply(new BigDecimal(-1));

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newDebitAmountOne);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newDebitAmountOne, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newDebitAmountOne.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newDebitAmountOne, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            pg_charges_view.setVisibility(View.VISIBLE);
            Date gatewayChargeTime = new Date();
            try {
                gatewayChargeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvPGChargesDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(gatewayChargeTime));
        } else if (ViewUtils2.isIntString(45, transactionType)) {
            BigDecimal newCreditAmount = BigDecimal.ZERO;
            try {
                newCreditAmount = new BigDecimal(creditAmount);
            } catch (Exception ignored) { }
            amount = newCreditAmount;

            BigDecimal closingBalance = BigDecimal.ZERO;

            tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.credit);

            closingBalance = newWalletBalance;

            BigDecimal openingBalance = closingBalance.subtract(newCreditAmount);
            ViewUtils2.setScaledText(openingBalance, 2, RoundingMode.HALF_UP, tvOpeningBalance);
            ViewUtils2.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (newCreditAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder().append("+"), " CR"), activity, R.color.green, tvBalanceLabel).getColor(R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == 0) {
                tvBalance.setTextColor(ViewUtils2.setTextColorFromResources(ViewUtils2.setScaledTextAndGetResources(newCreditAmount, 2, RoundingMode.HALF_UP, tvBalance, activity), R.color.green, tvBalanceLabel, activity, R.color.green));
            } else if (newCreditAmount.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setTextColor(ViewUtils2.setTextAndColor(tvBalance, ViewUtils2.appendScaledText(newCreditAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"), activity, android.R.color.holo_red_dark, tvBalanceLabel).getColor(android.R.color.holo_red_dark));
            }

            roffer_view.setVisibility(View.VISIBLE);
            Date rofferTranasction = new Date();
            try {
                rofferTranasction = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvROfferDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(rofferTranasction));
        }

        // amount is the unsigned figure of the branch taken (recharge, request, transfer, credit
        // or debit amount), not the signed movement. A debit of 50 therefore reads 50 here, and
        // the sign appears only in tvBalance. An unmatched type shows zero.
        tvRechargeAmount.setText(ViewUtils2.stripZeros(amount).toPlainString());
        // Codes 1 and 7 fill this from operator_reference and code 3 from utr_number. Every other
        // branch shows an empty reference.
        tvReferenceNo.setText(referenceNo);

        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.viewType) {
            // Case 0 expects NewsPanel elements and a NewsList screen. Each row renders getNews as
            // HTML with an HtmlImageGetter bound to tvNews, through which images named in the HTML
            // are resolved.
            case 0: {
                ArrayList<NewsPanel> arrayList = this.items;
                NewsList context = (NewsList) this.context;
                View view = LayoutInflater.from(context).inflate(this.layoutResource, (ViewGroup)null);
                TextView tvNews = view.findViewById(R.id.tvNews);
                View viewColor = view.findViewById(com.payu.ui.R.id.view);

                // Any exception from the HTML conversion is printed, and that row keeps the
                // layout's text instead of failing the whole list.
                try {
                    HtmlImageGetter imageGetter = new HtmlImageGetter(context, tvNews);
                    // API 24 and above go through HtmlText.fromHtml. Older devices use the
                    // Html.fromHtml overload that takes an image getter and a tag handler, passing
                    // the same getter and no handler.
                    if (Build.VERSION.SDK_INT >= 24) {
                        tvNews.setText(com.google.android.material.timepicker.HtmlText.fromHtml(arrayList.get(position).getNews(), imageGetter));
                    } else {
                        tvNews.setText(Html.fromHtml(arrayList.get(position).getNews(), imageGetter, (Html.TagHandler)null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new opaque colour, with red, green and blue each drawn from 0 to 255, is
                // picked on every call. A row's strip can therefore change colour when it scrolls
                // back into view.
                Random random = new Random();
                int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
                viewColor.setBackgroundColor(color);
                return view;
            }
            // Case 1 expects TextHolder elements: first holds the date, second the title, third
            // HTML body text, and fourth the value handed to TaskRunnable for the image. fourth
            // must be non-null, because equals is called on it.
            case 1: {
                NotificationsActivity notificationsActivity = (NotificationsActivity)this.context;
                View view1 = LayoutInflater.from(notificationsActivity).inflate(this.layoutResource, (ViewGroup)null);
                RoundRectView notifLayout = view1.findViewById(R.id.notif_layout);
                View borderView = view1.findViewById(R.id.background);
                ImageView dropDownView = view1.findViewById(R.id.imageView);
                View verticalDivider = view1.findViewById(R.id.vertical_divider);
                TextView tvNotifDate = view1.findViewById(R.id.tvNotificationDate);
                TextView tvNotifTitle = view1.findViewById(R.id.tvNotificationTitle);
                TextView tvNotifBody = view1.findViewById(R.id.tvNotificationBody);
                LinearLayout imageLayout = view1.findViewById(R.id.image_layout);
                View horizontalDivider = view1.findViewById(R.id.horizontal_divider);
                ImageView ivNotifImage = view1.findViewById(R.id.ivNotificationImage);
                TextHolder textHolder = (TextHolder)items.get(position);
                tvNotifDate.setText(textHolder.first);
                tvNotifTitle.setText(textHolder.second);
                tvNotifBody.setText(AppUtils.fromHtmlCompat(textHolder.third));
                String type = textHolder.fourth;
                // A non-empty fourth field posts a TaskRunnable to the main looper with a
                // BitmapTarget wrapping ivNotifImage. An empty one hides the whole image area
                // instead, so no image work starts for that row.
                if (!type.equals("")) {
                    BitmapTarget bitmapTarget = new BitmapTarget(ivNotifImage, 1);
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable runnable = (Runnable)(new TaskRunnable(type, 1, bitmapTarget, false));
                    handler.post(runnable);
                } else {
                    imageLayout.setVisibility(View.GONE);
                }
                // One random colour is shared by the card border, the background view, the
                // drop-down icon tint and both dividers, so a notification card is drawn in a
                // single accent that changes on rebind.
                Random random1 = new Random();
                int color1 = Color.argb(255, random1.nextInt(256), random1.nextInt(256), random1.nextInt(256));
                notifLayout.setBorderColor(color1);
                borderView.setBackgroundColor(color1);
                dropDownView.setColorFilter(color1);
                verticalDivider.setBackgroundColor(color1);
                horizontalDivider.setBackgroundColor(color1);
                return view1;
            }
            // Case 2 expects RechargeHelp elements and a FAQ screen. The visible number is
            // position plus one, so the first row reads 1.
            case 2: {
                FAQ faq = (FAQ) this.context;
                View view2 = LayoutInflater.from(faq).inflate(this.layoutResource, (ViewGroup)null);
                TextView txtQ = (TextView)view2.findViewById(R.id.txtQ);
                TextView txtA = (TextView)view2.findViewById(R.id.txtA);
                TextView txtPosition = (TextView)view2.findViewById(R.id.tvPosition);
                String itemPosition = Integer.toString(position + 1);
                txtPosition.setText(itemPosition);
                RechargeHelp rechargeHelp = (RechargeHelp) items.get(position);
                txtQ.setText(rechargeHelp.getTitle());
                ArrayList dataList = rechargeHelp.getDataList();

                // Entries of getDataList are cast to String and joined into one HTML answer. The
                // separator goes in only once text is non-empty, so with StringJoin.concat
                // appending each entry, the entries a, b and c become a<br>b<br>c. Leading empty
                // entries add no separator, and an empty list gives an empty answer.
                String text = "";
                for (Object s : dataList) {
                    String single = (String) s;
                    if (!text.equals("")) {
                        text = text + "<br>";
                    }
                    text = android.support.v4.media.session.StringJoin.concat(text, single);
                }

                // Uses the same API level split as case 0, but without an image getter, so the
                // answer is plain formatted HTML.
                if (Build.VERSION.SDK_INT >= 24) {
                    txtA.setText(com.google.android.material.timepicker.HtmlText.fromHtml(text));
                } else {
                    txtA.setText(Html.fromHtml(text));
                }
                return view2;
            }
            // Case 3 expects Wallet elements and a WalletSummary screen. The recharge number and
            // remark start hidden, and only the recharge number can be revealed below; the remark
            // stays hidden for every row.
            case 3: {
                WalletSummary activity = (WalletSummary) this.context;
                View view3 = LayoutInflater.from(activity).inflate(layoutResource, null);

                // <editor-fold defaultstate="collapsed" desc="Getting Reference from XML">
                View viewColor1 = view3.findViewById(com.payu.ui.R.id.view);
                ImageView ivIcon = view3.findViewById(R.id.imageView);
                TextView tvTransactionType = view3.findViewById(R.id.tvTransactionType);
                TextView tvAmount = view3.findViewById(R.id.tvAmount);
                TextView tvDate = view3.findViewById(R.id.tvDate);
                TextView tvBalance = view3.findViewById(com.payu.ui.R.id.tvBalance);
                TextView tvRechargeNumber = view3.findViewById(R.id.tvRechargeNumber);
                TextView tvRemark = view3.findViewById(R.id.tvRemark);
                tvRechargeNumber.setVisibility(View.GONE);
                tvRemark.setVisibility(View.GONE);
                // </editor-fold>

                ArrayList<Wallet> wallets = items;
                Wallet wallet = wallets.get(position);
                tvDate.setText(wallet.getTransactionDate());
                // A credit above zero is shown as a plus with the rupee sign in green. Otherwise a
                // positive debit is shown as a minus in red. When neither is positive the credit
                // is shown in green with a plus, so a row with both amounts zero looks like a zero
                // credit.
                if (wallet.getCreditAmount().compareTo(BigDecimal.ZERO) == 1){
                    tvAmount.setTextColor(activity.getResources().getColor(R.color.green));
                    tvAmount.setText("+ \u20B9 " + wallet.getCreditAmount().toPlainString());
                } else {
                    if (wallet.getDebitAmount().compareTo(BigDecimal.ZERO) == 1){
                        tvAmount.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                        tvAmount.setText("- \u20B9 " + wallet.getDebitAmount().toPlainString());
                    } else {
                        tvAmount.setTextColor(activity.getResources().getColor(R.color.green));
                        tvAmount.setText("+ \u20B9 " + wallet.getCreditAmount().toPlainString());
                    }
                }
                // Amounts and balance are shown through toPlainString with no rounding, so they
                // keep whatever scale the Wallet values carry.
                tvBalance.setText("\u20B9 " + wallet.getBalance().toPlainString());
                // Any non-null recharge number, including an empty string, makes the field
                // visible.
                if (wallet.getRechargeNumber() != null){
                    tvRechargeNumber.setText(wallet.getRechargeNumber());
                    tvRechargeNumber.setVisibility(View.VISIBLE);
                }
                String itemType = wallet.getTransactionType();

                // A random accent is shared by the side strip and the icon tint, and it is
                // recomputed on every bind.
                Random rndm = new Random();
                int clr = Color.argb(255, rndm.nextInt(256), rndm.nextInt(256), rndm.nextInt(256));
                viewColor1.setBackgroundColor(clr);
                ivIcon.setColorFilter(clr);

                // Maps the transaction type code to a label and an icon. Codes 20, 23 and 24 share
                // one label, several codes reuse icons, and a code matched by none of these tests
                // keeps the layout's label and icon. Unlike getTransactionView, this list labels
                // codes without any balance arithmetic.
                if (itemType.equals(Integer.valueOf(1).toString())) {
                    tvTransactionType.setText(R.string.recharge);
                    ivIcon.setImageResource(R.drawable.ic_rupee);
                } else if (ViewUtils2.isIntString(2,itemType)){
                    tvTransactionType.setText(R.string.commission);
                    ivIcon.setImageResource(R.drawable.ic_discount);
                } else if (ViewUtils2.isIntString(3,itemType)){
                    tvTransactionType.setText(R.string.fund_request);
                    ivIcon.setImageResource(R.drawable.ic_baseline_add_circle_24);
                } else if (ViewUtils2.isIntString(4,itemType)){
                    tvTransactionType.setText(R.string.fund_transfer);
                    ivIcon.setImageResource(R.drawable.ic_baseline_swap_horizontal_circle_24);
                } else if (ViewUtils2.isIntString(5,itemType)){
                    tvTransactionType.setText(R.string.manual);
                    ivIcon.setImageResource(R.drawable.ic_baseline_supervised_user_circle_24);
                } else if (ViewUtils2.isIntString(6,itemType)){
                    tvTransactionType.setText(R.string.surcharge);
                    ivIcon.setImageResource(R.drawable.ic_surcharge);
                } else if (ViewUtils2.isIntString(7,itemType)){
                    tvTransactionType.setText(R.string.refund);
                    ivIcon.setImageResource(R.drawable.ic_refund);
                } else if (ViewUtils2.isIntString(8,itemType)){
                    tvTransactionType.setText(R.string.cashback);
                    ivIcon.setImageResource(R.drawable.ic_gift);
                } else if (ViewUtils2.isIntString(9,itemType)){
                    tvTransactionType.setText(R.string.refund_commission);
                    ivIcon.setImageResource(R.drawable.ic_baseline_assignment_return_24);
                } else if (ViewUtils2.isIntString(10,itemType)){
                    tvTransactionType.setText(R.string.refund_surcharge);
                    ivIcon.setImageResource(R.drawable.ic_baseline_assignment_returned_24);
                } else if (ViewUtils2.isIntString(11, itemType)) {
                    tvTransactionType.setText(R.string.dmt);
                    ivIcon.setImageResource(R.drawable.ic_baseline_swap_horizontal_circle_24);
                } else if (ViewUtils2.isIntString(12, itemType)) {
                    tvTransactionType.setText(R.string.dmt_commission);
                    ivIcon.setImageResource(R.drawable.ic_discount);
                } else if (ViewUtils2.isIntString(13, itemType)) {
                    tvTransactionType.setText(R.string.dmt_activation);
                    ivIcon.setImageResource(R.drawable.ic_baseline_supervised_user_circle_24);
                } else if (ViewUtils2.isIntString(14, itemType)) {
                    tvTransactionType.setText(R.string.dmt_refund);
                    ivIcon.setImageResource(R.drawable.ic_refund);
                } else if (ViewUtils2.isIntString(15, itemType)) {
                    tvTransactionType.setText(R.string.dmt_refund_commission);
                    ivIcon.setImageResource(R.drawable.ic_baseline_assignment_return_24);
                } else if (ViewUtils2.isIntString(16, itemType)) {
                    tvTransactionType.setText(R.string.account_activation);
                    ivIcon.setImageResource(R.drawable.ic_baseline_how_to_reg_24);
                } else if (ViewUtils2.isIntString(20, itemType) || ViewUtils2.isIntString(23, itemType) || ViewUtils2.isIntString(24, itemType)) {
                    tvTransactionType.setText(R.string.aeps);
                    ivIcon.setImageResource(R.drawable.ic_rupee_1);
                } else if (ViewUtils2.isIntString(21, itemType)) {
                    tvTransactionType.setText(R.string.commission);
                    ivIcon.setImageResource(R.drawable.ic_discount);
                } else if (ViewUtils2.isIntString(22, itemType)) {
                    tvTransactionType.setText(R.string.surcharge);
                    ivIcon.setImageResource(R.drawable.ic_surcharge);
                } else if (ViewUtils2.isIntString(25, itemType)) {
                    tvTransactionType.setText(R.string.settlement);
                    ivIcon.setImageResource(R.drawable.ic_outline_swap_vertical_circle_24);
                } else if (ViewUtils2.isIntString(28, itemType)) {
                    tvTransactionType.setText(R.string.aeps_credit);
                    ivIcon.setImageResource(R.drawable.ic_baseline_add_box_24);
                } else if (ViewUtils2.isIntString(18, itemType)) {
                    tvTransactionType.setText(R.string.online_payment);
                    ivIcon.setImageResource(R.drawable.ic_baseline_credit_card_24);
                } else if (ViewUtils2.isIntString(29, itemType)) {
                    tvTransactionType.setText(R.string.shopping_payment);
                    ivIcon.setImageResource(R.drawable.ic_outline_shopping_cart_24);
                } else if (ViewUtils2.isIntString(30, itemType)) {
                    tvTransactionType.setText(R.string.internal_payment_transfer);
                    ivIcon.setImageResource(R.drawable.ic_internal_payment_transfer);
                } else if (ViewUtils2.isIntString(31, itemType)) {
                    tvTransactionType.setText(R.string.internal_payment_transfer_charges);
                    ivIcon.setImageResource(R.drawable.ic_charges);
                } else if (ViewUtils2.isIntString(32, itemType)) {
                    tvTransactionType.setText(R.string.dmt_surcharge);
                    ivIcon.setImageResource(R.drawable.ic_surcharge);
                } else if (ViewUtils2.isIntString(17, itemType)) {
                    tvTransactionType.setText(R.string.pan_application);
                    ivIcon.setImageResource(R.drawable.ic_card);
                } else if (ViewUtils2.isIntString(19, itemType)) {
                    tvTransactionType.setText(R.string.refund_recharge_payment);
                    ivIcon.setImageResource(R.drawable.ic_baseline_directions_24);
                } else if (ViewUtils2.isIntString(27, itemType)) {
                    tvTransactionType.setText(R.string.uti_charges);
                    ivIcon.setImageResource(R.drawable.ic_rupee);
                } else if (ViewUtils2.isIntString(26, itemType)) {
                    tvTransactionType.setText(R.string.uti_charges_refund);
                    ivIcon.setImageResource(R.drawable.ic_rupees_charge_back);
                } else if (ViewUtils2.isIntString(34, itemType)) {
                    tvTransactionType.setText(R.string.payment_gateway_charges);
                    ivIcon.setImageResource(R.drawable.ic_charges);
                } else if (ViewUtils2.isIntString(35, itemType)) {
                    tvTransactionType.setText(R.string.matm_transaction);
                    ivIcon.setImageResource(R.drawable.ic_cash_withdrawal);
                } else if (ViewUtils2.isIntString(36, itemType)) {
                    tvTransactionType.setText(R.string.matm_commission);
                    ivIcon.setImageResource(R.drawable.ic_discount);
                } else if (ViewUtils2.isIntString(37, itemType)) {
                    tvTransactionType.setText(R.string.matm_surcharge);
                    ivIcon.setImageResource(R.drawable.ic_surcharge);
                } else if (ViewUtils2.isIntString(38, itemType)) {
                    tvTransactionType.setText(R.string.cancellation_charges);
                    ivIcon.setImageResource(R.drawable.ic_charges);
                } else if (ViewUtils2.isIntString(39, itemType)) {
                    tvTransactionType.setText(R.string.refer_income);
                    ivIcon.setImageResource(R.drawable.ic_refer);
                } else if (ViewUtils2.isIntString(41, itemType)) {
                    tvTransactionType.setText(R.string.dmt_surcharge_refund);
                    ivIcon.setImageResource(R.drawable.ic_baseline_assignment_returned_24);
                } else if (ViewUtils2.isIntString(40, itemType)) {
                    tvTransactionType.setText(R.string.shopping_payment_refund);
                    ivIcon.setImageResource(R.drawable.ic_refund);
                } else if (ViewUtils2.isIntString(42, itemType)) {
                    tvTransactionType.setText(R.string.aeps_refund);
                    ivIcon.setImageResource(R.drawable.ic_refund);
                } else if (ViewUtils2.isIntString(43, itemType)) {
                    tvTransactionType.setText(R.string.aeps_commission_refund);
                    ivIcon.setImageResource(R.drawable.ic_baseline_assignment_return_24);
                } else if (ViewUtils2.isIntString(44, itemType)) {
                    tvTransactionType.setText(R.string.aeps_surcharge_refund);
                    ivIcon.setImageResource(R.drawable.ic_baseline_assignment_returned_24);
                } else if (ViewUtils2.isIntString(45, itemType)) {
                    tvTransactionType.setText(R.string.offer);
                    ivIcon.setImageResource(R.drawable.ic_offers);
                }

                return view3;
            }
            // Case 4 expects EarningItem elements and uses context only as a Context, so it works
            // with any screen. The two-argument constructor sets this case up.
            case 4: {
                View view_earning = LayoutInflater.from(context).inflate(this.layoutResource, (ViewGroup)null);
                ImageView ivOperator = view_earning.findViewById(R.id.ivOperator);
                TextView tvNumber = view_earning.findViewById(R.id.tvNumber);
                TextView tvOperator = view_earning.findViewById(R.id.tvOperator);
                TextView tvCommission = view_earning.findViewById(R.id.tvCommission);
                TextView tvAmount = view_earning.findViewById(R.id.tvAmount);
                TextView tvTransactionId = view_earning.findViewById(R.id.tvTransactionID);
                TextView tvDateTime = view_earning.findViewById(R.id.tvDateTime);
                TextView tvCommissionLabel = view_earning.findViewById(R.id.tvCommissionLabel);
                TextView tvCustomerName = view_earning.findViewById(R.id.tvCustomerName);
                // The label is built from the commission string plus ": ", and it is the same on
                // every row.
                tvCommissionLabel.setText(context.getResources().getString(R.string.commission) + ": ");
                EarningItem item = (EarningItem)this.items.get(position);
                AppUtils.loadImage(context, ivOperator, ApiEndpoints.baseUrl + item.operatorImage);
                tvNumber.setText(item.mobileNumber);
                tvOperator.setText(item.operatorName);
                // Amounts, ids and dates are shown as the stored strings with fixed prefixes,
                // without numeric parsing or rounding.
                tvAmount.setText("\u20B9 " + item.rechargeAmount);
                tvTransactionId.setText("Tx. ID. " + item.transactionId);
                tvDateTime.setText(item.transactionDate);
                tvCommission.setText("\u20B9 " + item.commission);
                // The operator image is requested whatever its path, but the operator name is
                // shown only when operatorImage is empty, as a text fallback. A null operatorImage
                // throws on equals, so it must at least be an empty string.
                if (item.operatorImage.equals("")) {
                    tvOperator.setVisibility(View.VISIBLE);
                } else {
                    tvOperator.setVisibility(View.GONE);
                }

                tvCustomerName.setText(item.customerName);
                return view_earning;
            }
            // Case 5 expects string maps with operator_name, icon and amount, and a TodaysSale
            // screen. The icon path is appended to ApiEndpoints.baseUrl in the same way as the
            // operator images elsewhere.
            case 5: {
                TodaysSale sale = (TodaysSale) this.context;
                View view4 = LayoutInflater.from(sale).inflate(layoutResource, null);
                TextView tvTodaysSale = view4.findViewById(R.id.tvTodaysSale);
                ImageView icon = view4.findViewById(R.id.ivOperator);
                TextView tvOperator1 = view4.findViewById(R.id.tvOperator);
                ArrayList<HashMap<String, String>> operators = items;
                HashMap<String, String> hashMap = operators.get(position);
                tvOperator1.setText(hashMap.get("operator_name"));
                String productImage = hashMap.get("icon");
                AppUtils.loadImage(sale, icon, ApiEndpoints.baseUrl + productImage);
                String todaysSale = hashMap.get("amount");
                BigDecimal amount;
                // A missing or non-numeric amount shows as zero instead of failing the row.
                try {
                    amount = new BigDecimal(todaysSale);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                ViewUtils2.setScaledText(amount, 2, RoundingMode.HALF_UP, tvTodaysSale);
                return view4;
            }
            // Any viewType outside 0 to 5 draws the detailed transaction row. An adapter used that
            // way must hold HashMap rows and a TransactionReport context.
            default:
                return this.getTransactionView(position, convertView, parent);
        }
    }
}
