/*
 * Renders list rows for many different screens from one ArrayAdapter. Each constructor fixes a row
 * layout and a viewType number, and getView uses that number to pick one private builder. Each
 * builder inflates a fresh row from layoutId, casts items.get(position) to the item class its
 * screen supplies, fills in text, colours and images, and attaches click listeners that receive
 * this adapter plus a numeric action code. Most builders cast context or host back to a concrete
 * screen class, so a viewType must only be paired with the screen its constructor expects, or a
 * ClassCastException follows. The adapter is also a ResponseListener that turns a JSON reply into
 * a toast on the member credit/debit screen.
 */
package com.fennotro.add_money;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.r0;
import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.ViewUtils2;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.Circle;
import com.fennotro.data.CustomerBank;
import com.fennotro.data.DTHBoxPackage;
import com.fennotro.data.ItemClickListener;
import com.fennotro.data.ListDataItem;
import com.fennotro.data.MobilePlanDetails;
import com.fennotro.data.OTTPlan;
import com.fennotro.data.Operator;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StateHolder;
import com.fennotro.data.Transaction;
import com.fennotro.data.TransactionClickListener;
import com.fennotro.home.DTHPlansActivity;
import com.fennotro.home.FilterItem;
import com.fennotro.home.PlanSelectListener;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.PlansFragment;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.ServiceRequestData;
import com.fennotro.home.StringPair;
import com.fennotro.home.StringTriple;
import com.fennotro.home.CodeTriple;
import com.fennotro.reports.FundRequestItem;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.InternalPaymentTransferReport;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.MemberCreditDebitClickListener;
import com.fennotro.reports.WalletTopup;
import com.fennotro.settings.BankDetailItem;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.MemberInfo;
import com.fennotro.settings.PreferenceToggleListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public final class MultiTypeListAdapter extends ArrayAdapter implements ResponseListener {
    /**
     * Chooses the row builder in getView: 0 to 19 each have their own case, and any other value,
     * including the 20 set for disputes, falls through to the dispute builder.
     */
    public final int viewType;
    /**
     * The list handed to the superclass; each builder reads its row's item from it by position and
     * casts it without checking the type.
     */
    public final ArrayList items;
    /**
     * Row layout inflated for every row; all but two constructors hard-code it, one takes it from
     * the caller and one uses the fund-request layout for three report types.
     */
    public final int layoutId;
    public final Context context;
    /**
     * Usually the same screen object as context, but the transaction constructor stores its
     * Boolean flag here; builders that read host cast it to the screen class they expect.
     */
    public final Object host;

    /**
     * Row type 0: service entries on the add-money menu, built by getServiceView.
     */
    public MultiTypeListAdapter(AddMoneyMenu1 host, AddMoneyMenu1 context, ArrayList items) {
        super(context, R.layout.payment_option_view, items);
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.payment_option_view;
        this.items = items;
        this.viewType = 0;
    }

    /**
     * Row type 1: payment options, built by getPaymentOptionView from HashMap items.
     */
    public MultiTypeListAdapter(AddMoneyPaymentOption1 host, AddMoneyPaymentOption1 context, ArrayList items) {
        super(context, R.layout.payment_option_view_1, items);
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.payment_option_view_1;
        this.items = items;
        this.viewType = 1;
    }

    /**
     * Row type 2: transaction history. host holds the Boolean flag rather than a screen, and
     * getTransactionView reads only context, so any AppCompatActivity works here.
     */
    public MultiTypeListAdapter(AppCompatActivity context, ArrayList items,
                                Boolean isSelfReport) {
        super(context, R.layout.list_item_transaction, items);
        this.viewType = 2;
        this.context = context;
        this.layoutId = R.layout.list_item_transaction;
        this.items = items;
        this.host = isSelfReport;
    }

    /**
     * Row type 3: DTH plans, each with a group of validity chips.
     */
    public MultiTypeListAdapter(DTHPlansActivity host, DTHPlansActivity context, ArrayList items) {
        super(context, R.layout.dth_plan_view, items);
        this.viewType = 3;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.dth_plan_view;
        this.items = items;
    }

    /**
     * Row type 4: mobile plans shown inside a fragment. context can be any Context because
     * getMobilePlanView inflates from it without casting.
     */
    public MultiTypeListAdapter(PlansFragment host, Context context,
                                ArrayList items) {
        super(context, R.layout.plan_view_1, items);
        this.viewType = 4;
        this.host = host;
        this.context = context;
        this.items = items;
        this.layoutId = R.layout.plan_view_1;
    }

    /**
     * Row type 5: plan details, built from ListDataItem items.
     */
    public MultiTypeListAdapter(PlansActivity host, PlansActivity context, ArrayList items) {
        super(context, R.layout.plan_view, items);
        this.viewType = 5;
        this.host = host;
        this.context = context;
        this.items = items;
        this.layoutId = R.layout.plan_view;
    }

    /**
     * Row type 6: billing units, each row showing a FilterItem's name and code.
     */
    public MultiTypeListAdapter(SelectBillingUnit host, SelectBillingUnit context, ArrayList items) {
        super(context, R.layout.billing_unit_view, items);
        this.viewType = 6;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.billing_unit_view;
        this.items = items;
    }

    /**
     * Row type 7: telecom circles.
     */
    public MultiTypeListAdapter(SelectCircle host, SelectCircle context, ArrayList items) {
        super(context, R.layout.circle_view, items);
        this.viewType = 7;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.circle_view;
        this.items = items;
    }

    /**
     * Row type 8: DTH box packages.
     */
    public MultiTypeListAdapter(SelectDTHBoxPackage host, SelectDTHBoxPackage context, ArrayList items) {
        super(context, R.layout.dth_box_package_view, items);
        this.viewType = 8;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.dth_box_package_view;
        this.items = items;
    }

    /**
     * Row type 9: OTT plans.
     */
    public MultiTypeListAdapter(SelectOTTPlan host, SelectOTTPlan context, ArrayList items) {
        super(context, R.layout.ott_plan_view, items);
        this.viewType = 9;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.ott_plan_view;
        this.items = items;
    }

    /**
     * Row type 10: operators. Unlike the other screens, the caller picks the row layout, and that
     * layout must contain operator_image and tvOperator.
     */
    public MultiTypeListAdapter(SelectOperator host,
                                 SelectOperator context, int resource, ArrayList items) {
        super(context, resource, items);
        this.viewType = 10;
        this.host = host;
        this.context = context;
        this.layoutId = resource;
        this.items = items;
    }

    /**
     * Row type 11: set-top boxes, built from StringTriple items.
     */
    public MultiTypeListAdapter(SelectSetTopBox host, SelectSetTopBox context, ArrayList items) {
        super(context, R.layout.set_top_box_view, items);
        this.viewType = 11;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.set_top_box_view;
        this.items = items;
    }

    /**
     * Row type 12: states.
     */
    public MultiTypeListAdapter(SelectState host, SelectState context, ArrayList items) {
        super(context, R.layout.state_view, items);
        this.viewType = 12;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.state_view;
        this.items = items;
    }

    /**
     * Row type 13: VIP numbers, with price, struck-through original price and discount.
     */
    public MultiTypeListAdapter(SelectVIPNumber host, SelectVIPNumber context, ArrayList items) {
        super(context, R.layout.vip_number_view, items);
        this.viewType = 13;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.vip_number_view;
        this.items = items;
    }

    /**
     * The caller supplies viewType, and the fund-request layout is used for all of them. Types 14,
     * 15 and 17 cast host and context to FundRequestSummary, InternalPaymentTransferReport and
     * WalletTopup respectively, so the activity passed in must match the number.
     */
    public MultiTypeListAdapter(AppCompatActivity host, AppCompatActivity context, ArrayList items, int viewType) {
        super(context, R.layout.list_item_fund_request, items);
        this.viewType = viewType;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.list_item_fund_request;
        this.items = items;
    }

    /**
     * Row type 16: member credit/debit entries held as HashMaps. This is also the only setup in
     * which onResponse's cast of context succeeds.
     */
    public MultiTypeListAdapter(MemberCreditDebit host, MemberCreditDebit context, ArrayList items) {
        super(context, R.layout.member_cr_dr_view, items);
        this.viewType = 16;
        this.host = host;
        this.context = context;
        this.items = items;
        this.layoutId = R.layout.member_cr_dr_view;
    }

    /**
     * Row type 18: the account's own bank details, with logo and share button.
     */
    public MultiTypeListAdapter(BankDetails host, BankDetails context, ArrayList bankAccounts) {
        super(context, R.layout.list_item_bank_details, bankAccounts);
        this.viewType = 18;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.list_item_bank_details;
        this.items = bankAccounts;
    }

    /**
     * Row type 19: saved customer bank accounts, each with an edit button.
     */
    public MultiTypeListAdapter(CustomerBanks host, CustomerBanks context, ArrayList items) {
        super(context, R.layout.bank_view, items);
        this.viewType = 19;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.bank_view;
        this.items = items;
    }

    /**
     * Row type 20: disputes. No case matches 20, so getView reaches getDisputes through its
     * default branch.
     */
    public MultiTypeListAdapter(DisputeSummary host, DisputeSummary context, ArrayList items) {
        super(context, R.layout.list_item_dispute, items);
        this.viewType = 20;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.list_item_dispute;
        this.items = items;
    }

    /**
     * Every builder inflates a new row and never reuses the recycled view. Only the wallet top-up
     * builder receives view and parent, and it replaces view with a fresh inflation.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        switch (viewType) {
            case 0:
                return getServiceView(position);
            case 1:
                return getPaymentOptionView(position);
            case 2:
                return getTransactionView(position);
            case 3:
                return getDTHPlanView(position);
            case 4:
                return getMobilePlanView(position);
            case 5:
                return getPlanDetailsView(position);
            case 6:
                return getBillingUnitView(position);
            case 7:
                return getCircleView(position);
            case 8:
                return getDTHBoxPackageView(position);
            case 9:
                return getOTTPlansView(position);
            case 10:
                return getOperatorView(position);
            case 11:
                return getSetTopBoxView(position);
            case 12:
                return getStateView(position);
            case 13:
                return getVIPNumberView(position);
            case 14:
                return getFundRequestSummary(position);
            case 15:
                return getInternalPaymentTransferReport(position);
            case 16:
                return getMemberCrDrView(position);
            case 17:
                return getWalletTopupReport(position, view, parent);
            case 18:
                return getBankListView(position);
            case 19:
                return getCustomerBanksView(position);
            default:
                return getDisputes(position);
        }
    }

    private View getDisputes(int position) {
        DisputeSummary disputeSummary = (DisputeSummary) context;
        View listItem = LayoutInflater.from(disputeSummary).inflate(layoutId, null);
        TextView tvTransactionID = listItem.findViewById(R.id.tvTransactionID);
        TextView tvStatus = listItem.findViewById(R.id.tvStatus);
        TextView tvDate = listItem.findViewById(R.id.tvDate);
        TextView tvMessage = listItem.findViewById(R.id.tvMessage);
        TextView tvAdminRemark = listItem.findViewById(R.id.tvAdminRemark);
        LinearLayout complaintNumberLayout = listItem.findViewById(R.id.complaintNumberLayout);
        TextView tvComplaintNumber = listItem.findViewById(R.id.tvComplaintNumber);

        // MemberInfo fields are reused here: key holds the transaction id, code the status, hint
        // the date, value the message, title the admin remark and detail the complaint number.
        MemberInfo item = (MemberInfo) items.get(position);
        String transactionId = item.key;
        String status = item.code;

        tvTransactionID.setText(transactionId);
        tvDate.setText(item.hint);
        tvMessage.setText(item.value);
        DisputeSummary hostSummary = (DisputeSummary) host;
        // The admin remark is prefixed with the localized label and a colon, for example "<label>:
        // " followed by title.
        tvAdminRemark.setText(hostSummary.getResources().getString(R.string.admin_remark) + ": " + item.title);

        String complaintNumber = item.detail;
        tvComplaintNumber.setText(complaintNumber);

        // An empty complaint number hides the whole complaint row. detail must not be null,
        // because equals is called on it.
        if (complaintNumber.equals("")) {
            complaintNumberLayout.setVisibility(View.GONE);
        }

        // Status is compared as text with "3", "2" and "1", giving processed in green, processing
        // in yellow and pending in yellow. Any other code leaves tvStatus with the layout's own
        // text and colour.
        if (status.equalsIgnoreCase(((Integer) 3).toString())) {
            tvStatus.setTextColor(hostSummary.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.processed);
        } else if (status.equalsIgnoreCase(((Integer) 2).toString())) {
            tvStatus.setTextColor(hostSummary.getResources().getColor(R.color.yellow));
            tvStatus.setText(R.string.processing);
        } else if (status.equalsIgnoreCase(((Integer) 1).toString())) {
            tvStatus.setTextColor(hostSummary.getResources().getColor(R.color.yellow));
            tvStatus.setText(R.string.pending);
        }

        return listItem;
    }

    private View getCustomerBanksView(int position) {
        CustomerBanks customerBanks = (CustomerBanks) context;
        View listItem = LayoutInflater.from(customerBanks).inflate(layoutId, null);
        TextView tvAccountHolderName = listItem.findViewById(R.id.tvAccountHolderName);
        TextView tvBank = listItem.findViewById(R.id.tvBank);
        TextView tvAccountType = listItem.findViewById(R.id.tvAccountType);
        TextView tvAccountNumber = listItem.findViewById(R.id.tvAccountNumber);
        TextView tvIFSCCode = listItem.findViewById(R.id.tvIFSCCode);
        TextView tvBranch = listItem.findViewById(R.id.tvBranch);
        TextView tvMobileNumber = listItem.findViewById(R.id.tvMobileNumber);
        Button btnEdit = listItem.findViewById(R.id.btnEdit);

        CustomerBank customerBank = (CustomerBank) items.get(position);

        tvAccountHolderName.setText(customerBank.getAc_holder_name());
        tvBank.setText(customerBank.getBank_name());
        // Account type 1 shows saving and 2 shows current. Any other value clears the text, so
        // nothing from the layout is left showing.
        if (ViewUtils2.isIntString(1, customerBank.getAc_type())) {
            tvAccountType.setText(R.string.saving);
        } else if (ViewUtils2.isIntString(2, customerBank.getAc_type())) {
            tvAccountType.setText(R.string.current);
        } else {
            tvAccountType.setText("");
        }
        tvAccountNumber.setText(customerBank.getAc_number());
        tvIFSCCode.setText(customerBank.getIfsc());
        tvBranch.setText(customerBank.getBranch());
        tvMobileNumber.setText(customerBank.getMobile_number());

        // The edit button's listener gets the whole CustomerBank and action code 15.
        btnEdit.setOnClickListener(new AddMoneyActionListener(this, customerBank, 15));
        androidx.recyclerview.widget.PressEffect.apply(btnEdit);

        return listItem;
    }

    private View getBankListView(int position) {
        BankDetails bankDetails = (BankDetails) context;
        View listItem = LayoutInflater.from(bankDetails).inflate(layoutId, null);
        TextView tvBankName = listItem.findViewById(R.id.tvBankName);
        TextView tvAccNo = listItem.findViewById(R.id.tvAccNo);
        TextView tvAccHolder = listItem.findViewById(R.id.tvAccHolder);
        TextView tvAccTypeLabel = listItem.findViewById(R.id.tvAccTypeLabel);
        TextView tvAccType = listItem.findViewById(R.id.tvAccType);
        TextView tvBranchLabel = listItem.findViewById(R.id.tvBranchLabel);
        TextView tvBranch = listItem.findViewById(R.id.tvBranch);
        TextView tvIFSCCode = listItem.findViewById(R.id.tvIFSCCode);
        ImageButton imgBtnShare = listItem.findViewById(R.id.imgBtnShare);
        ImageView ivLogo = listItem.findViewById(R.id.ivLogo);

        BankDetails hostDetails = (BankDetails) host;
        // The two labels are built at runtime from localized strings with a trailing colon, not
        // taken from the layout.
        tvAccTypeLabel.setText(hostDetails.getResources().getString(R.string.account_type) + ":");
        tvBranchLabel.setText(hostDetails.getResources().getString(R.string.branch) + ":");

        BankDetailItem bankAccount = (BankDetailItem) items.get(position);

        String bankName = bankAccount.name;
        String logoURL = bankAccount.icon;

        tvBankName.setText(bankName);
        tvAccNo.setText(bankAccount.accountNumber);
        tvAccHolder.setText(bankAccount.holderName);
        String AccountType = bankAccount.accountType;
        // Same 1 means saving, 2 means current mapping as for customer banks, but an unmatched
        // type leaves tvAccType as the layout defines it instead of clearing it.
        if (ViewUtils2.isIntString(1, AccountType)) {
            tvAccType.setText(R.string.saving);
        } else if (ViewUtils2.isIntString(2, AccountType)) {
            tvAccType.setText(R.string.current);
        }
        tvBranch.setText(bankAccount.branch);
        tvIFSCCode.setText(bankAccount.ifsc);

        // The logo loads only when icon is neither the literal text "null" nor empty; otherwise
        // the image view is removed from the layout. icon itself must not be null, since equals is
        // called on it.
        if (!logoURL.equals("null") && !logoURL.equals("")) {
            AppUtils.loadImage(bankDetails, ivLogo, ApiEndpoints.bankImageBase + logoURL);
        } else {
            ivLogo.setVisibility(View.GONE);
        }

        // The share listener gets action code 7, the account item and the account-type TextView.
        imgBtnShare.setOnClickListener(new ItemClickListener(this, 7, bankAccount, tvAccType));
        androidx.recyclerview.widget.PressEffect.apply(imgBtnShare);

        return listItem;
    }

    private View getStateView(int position) {
        SelectState selectState = (SelectState) context;
        View listItem = LayoutInflater.from(selectState).inflate(layoutId, null);
        TextView tvState = listItem.findViewById(R.id.tvState);

        // Only the state name is shown; the whole StateHolder goes to the row listener with action
        // code 11.
        StateHolder item = (StateHolder) items.get(position);
        tvState.setText(item.stateName);

        // Setting click listener
        listItem.setOnClickListener(new AddMoneyActionListener(this, item, 11));
        androidx.recyclerview.widget.PressEffect.apply(listItem);

        return listItem;
    }

    private View getPlanDetailsView(int position) {
        PlansActivity plansActivity = (PlansActivity) context;
        View listItem = LayoutInflater.from(plansActivity).inflate(layoutId, null);
        TextView tvPlanAmount = listItem.findViewById(R.id.tvPlanAmount);
        TextView tvDescription = listItem.findViewById(R.id.tvDescription);

        // The row listener with code 3 gets the amount and description TextViews, not the
        // ListDataItem itself.
        ListDataItem item = (ListDataItem) items.get(position);
        tvDescription.setText(item.getDescription());
        tvPlanAmount.setText(item.getRechargeAmount());

        // Setting click listener
        listItem.setOnClickListener(new ItemClickListener(this, 3, tvPlanAmount, tvDescription));
        androidx.recyclerview.widget.PressEffect.apply(listItem);

        return listItem;
    }

    private View getSetTopBoxView(int position) {
        SelectSetTopBox selectSetTopBox = (SelectSetTopBox) context;
        View listItem = LayoutInflater.from(selectSetTopBox).inflate(layoutId, null);
        TextView tvName = listItem.findViewById(R.id.tvName);
        TextView tvDescription = listItem.findViewById(R.id.tvDescription);

        // Only the second and third strings are shown, as name and description; the whole triple
        // goes to the listener with code 10.
        StringTriple item = (StringTriple) items.get(position);
        tvName.setText(item.second);
        tvDescription.setText(item.third);

        // Setting click listener
        listItem.setOnClickListener(new AddMoneyActionListener(this, item, 10));
        androidx.recyclerview.widget.PressEffect.apply(listItem);

        return listItem;
    }

    private View getVIPNumberView(int position) {
        SelectVIPNumber selectVIPNumber = (SelectVIPNumber) context;
        View listItem = LayoutInflater.from(selectVIPNumber).inflate(layoutId, null);
        TextView tvNumber = listItem.findViewById(R.id.tvNumber);
        TextView tvAmount = listItem.findViewById(R.id.tvAmount);
        TextView tvRupeeTotal = listItem.findViewById(R.id.tvRupeeTotal);
        TextView tvTotalAmount = listItem.findViewById(R.id.tvTotalAmount);
        TextView tvDiscount = listItem.findViewById(R.id.tvDiscount);
        TextView tvEnquiry = listItem.findViewById(R.id.tvEnquiry);
        TextView tvBookNow = listItem.findViewById(R.id.tvBookNow);

        // The rupee sign and the pre-discount total are both struck through, so together they read
        // as the old price next to tvAmount.
        tvRupeeTotal.setPaintFlags(tvRupeeTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvTotalAmount.setPaintFlags(tvTotalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        CodeTriple item = (CodeTriple) items.get(position);

        tvNumber.setText(item.first);

        BigDecimal totalAmount;
        try {
            // BigDecimal(String) throws on unparsable text and on null. Either case is caught, and
            // the price becomes zero.
            totalAmount = new BigDecimal(item.second);
        } catch (Exception e) {
            totalAmount = BigDecimal.ZERO;
        }
        // A non-zero price loses trailing zeros and is printed without an exponent: "150.00"
        // becomes 1.5E+2 and then "150". A zero price is built as a fresh unscaled zero, so it
        // prints "0".
        tvAmount.setText((totalAmount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : totalAmount.stripTrailingZeros()).toPlainString());

        BigDecimal cashDiscount;
        try {
            cashDiscount = new BigDecimal(item.third);
        } catch (Exception e) {
            cashDiscount = BigDecimal.ZERO;
        }
        // compareTo returning 1 means the discount is strictly positive. For price 12 and discount
        // 3 the struck total shows 15. A zero, negative or unparsable discount hides both
        // struck-through views.
        if (cashDiscount.compareTo(BigDecimal.ZERO) == 1) {
            BigDecimal amount = totalAmount.add(cashDiscount);
            tvTotalAmount.setText((amount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros()).toPlainString());
        } else {
            tvRupeeTotal.setVisibility(View.GONE);
            tvTotalAmount.setVisibility(View.GONE);
        }

        // The quotient is rounded half-up to four decimal places before the multiply. For example,
        // 3.00 / 12 gives 0.2500, which becomes 25.0000 and shows as "25% OFF". A zero price shows
        // as "0% OFF". intValue drops any fraction that is left.
        BigDecimal discount = totalAmount.signum() == 0 ? BigDecimal.ZERO : cashDiscount.divide(totalAmount, 4, RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        tvDiscount.setText(discount.intValue() + "% OFF");

        // Setting click listeners
        tvBookNow.setOnClickListener(new ItemClickListener(this, 4, tvNumber, tvAmount));
        tvEnquiry.setOnClickListener(new androidx.appcompat.app.d(this, 13));

        androidx.recyclerview.widget.PressEffect.apply(tvBookNow, tvEnquiry);

        return listItem;
    }

    private View getOTTPlansView(int position) {
        SelectOTTPlan selectOTTPlan = (SelectOTTPlan) context;
        View listItem = LayoutInflater.from(selectOTTPlan).inflate(layoutId, null);
        TextView tvPlanCode = listItem.findViewById(R.id.tvPlanCode);
        TextView tvDuration = listItem.findViewById(R.id.tvDuration);
        TextView tvAmount = listItem.findViewById(R.id.tvAmount);

        // The OTT plan code and amount are shown as given. The whole plan goes to the row listener
        // with code 8.
        OTTPlan plans = (OTTPlan) items.get(position);
        tvPlanCode.setText(plans.getPlanCode());
        // Builds "<duration> [<days> <localized days label>]" from the two duration fields.
        tvDuration.setText(plans.getDuration() + " [" + plans.getDuration_in_days() + " " + ((SelectOTTPlan) host).getResources().getString(R.string.days) + "]");
        tvAmount.setText(plans.getAmount());

        // Setting click listener
        listItem.setOnClickListener(new AddMoneyActionListener(this, plans, 8));
        androidx.recyclerview.widget.PressEffect.apply(listItem);

        return listItem;
    }

    private View getDTHBoxPackageView(int position) {
        SelectDTHBoxPackage selectDTHBoxPackage = (SelectDTHBoxPackage) context;
        View listItem = LayoutInflater.from(selectDTHBoxPackage).inflate(layoutId, null);
        TextView tvName = listItem.findViewById(R.id.tvName);
        TextView tvDescription = listItem.findViewById(R.id.tvDescription);
        TextView tvAmount = listItem.findViewById(R.id.tvAmount);

        // Name, description and amount are shown as given; the whole package goes to the listener
        // with code 7.
        DTHBoxPackage box = (DTHBoxPackage) items.get(position);
        tvName.setText(box.getName());
        tvDescription.setText(box.getDescription());
        tvAmount.setText(box.getAmount());

        // Setting click listener
        listItem.setOnClickListener(new AddMoneyActionListener(this, box, 7));
        androidx.recyclerview.widget.PressEffect.apply(listItem);

        return listItem;
    }

    private View getCircleView(int position) {
        SelectCircle selectCircle = (SelectCircle) context;
        View listItem = LayoutInflater.from(selectCircle).inflate(layoutId, null);
        TextView tvCircle = listItem.findViewById(R.id.tvCircle);

        // Only the circle name is shown; the whole Circle goes to the listener with code 6.
        Circle circle = (Circle) items.get(position);
        tvCircle.setText(circle.getCircle_name());

        // Setting click listener
        listItem.setOnClickListener(new AddMoneyActionListener(this, circle, 6));
        androidx.recyclerview.widget.PressEffect.apply(listItem);

        return listItem;
    }

    private View getBillingUnitView(int position) {
        SelectBillingUnit selectBillingUnit = (SelectBillingUnit) context;
        View listItem = LayoutInflater.from(selectBillingUnit).inflate(layoutId, null);
        TextView txt1 = listItem.findViewById(R.id.txt1);
        TextView txt2 = listItem.findViewById(R.id.txt2);

        // name goes to the first text and code to the second; the whole FilterItem goes to the
        // listener with code 5.
        FilterItem item = (FilterItem) items.get(position);
        txt1.setText(item.name);
        txt2.setText(item.code);

        // Setting click listener
        listItem.setOnClickListener(new AddMoneyActionListener(this, item, 5));
        androidx.recyclerview.widget.PressEffect.apply(listItem);

        return listItem;
    }

    private View getMobilePlanView(int position) {
        // Inflates from context directly with no cast, which is why this row type's constructor
        // accepts any Context.
        View listItem = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvPlanAmount = listItem.findViewById(R.id.tvPlanAmount);
        TextView tvDescription = listItem.findViewById(R.id.tvDescription);
        TextView tvValidity = listItem.findViewById(R.id.tvValidity);

        MobilePlanDetails item = (MobilePlanDetails) items.get(position);
        tvDescription.setText(item.getDescription());
        tvPlanAmount.setText(item.getRechargeAmount());
        // The "Validity: " prefix is hard-coded English and not a string resource.
        tvValidity.setText("Validity: " + item.getValidity());

        // Setting click listener
        listItem.setOnClickListener(new r0(this, tvDescription, tvValidity, tvPlanAmount));
        androidx.recyclerview.widget.PressEffect.apply(listItem);

        return listItem;
    }

    private View getDTHPlanView(int position) {
        DTHPlansActivity dthPlansActivity = (DTHPlansActivity) context;
        View listItem = LayoutInflater.from(dthPlansActivity).inflate(layoutId, null);
        TextView tvPlanAmount = listItem.findViewById(R.id.tvPlanAmount);
        TextView tvDescription = listItem.findViewById(R.id.tvDescription);
        TextView tvPlanName = listItem.findViewById(R.id.tvPlanName);
        ChipGroup chipGroup = listItem.findViewById(R.id.chipGroup);

        // label is shown as the description and key as the plan name. entries holds the validity
        // pairs, and the second value of each becomes a chip's text.
        ServiceRequestData item = (ServiceRequestData) items.get(position);
        String label = item.label;
        ArrayList<StringPair> validities = item.entries;

        tvDescription.setText(label);
        tvPlanName.setText(item.key);

        // Clears any chips the layout defines before the validity chips are added.
        chipGroup.removeAllViews();
        for (int i = 0; i < validities.size(); i++) {

            // validity_view must have a Chip as its root view, because the inflated view is cast
            // straight to Chip.
            Chip chip = (Chip) LayoutInflater.from(dthPlansActivity).inflate(R.layout.validity_view, null);

            StringPair pair = validities.get(i);
            chip.setText(pair.second);

            // The listener is attached before setChecked, so checking the first chip fires it for
            // the default validity. If validities is empty, no chip is checked. The chip is checked
            // once in the group, which then knows it as its one checked chip.
            chip.setOnCheckedChangeListener(new PreferenceToggleListener(pair, tvPlanAmount));
            chipGroup.addView(chip);
            if (i == 0) {
                chip.setChecked(true);
            }
        }

        // The row listener gets the chip group, so the click can see which validity is checked,
        // along with the name, description and amount views.
        listItem.setOnClickListener(new PlanSelectListener(this, chipGroup, tvPlanName, tvDescription, tvPlanAmount));
        androidx.recyclerview.widget.PressEffect.apply(listItem);

        return listItem;
    }

    private View getWalletTopupReport(int position, View listItem, ViewGroup parent) {
        // Both host and context must be the WalletTopup screen; host supplies the resources for
        // the status colours.
        WalletTopup walletTopup = (WalletTopup) host;
        // The view parameter is overwritten with a fresh inflation, and parent is not used.
        listItem = LayoutInflater.from((WalletTopup) context).inflate(layoutId, null);
        TextView tvAmount = listItem.findViewById(R.id.tvAmount);
        TextView tvTransactionNumber = listItem.findViewById(R.id.tvTransactionNumber);
        TextView tvFromBank = listItem.findViewById(R.id.tvFromBank);
        TextView tvToBank = listItem.findViewById(R.id.tvToBank);
        TextView tvStatus = listItem.findViewById(R.id.tvStatus);
        TextView tvRequestDate = listItem.findViewById(R.id.tvRequestDate);

        RelativeLayout toLayout = listItem.findViewById(R.id.toLayout);
        TextView tv1 = listItem.findViewById(R.id.tv1);

        // The fields are blanked first, so if parsing fails partway through, the row shows empty
        // text instead of the layout's placeholder text.
        tvAmount.setText("");
        tvTransactionNumber.setText("");
        tvFromBank.setText("");
        tvToBank.setText("");
        tvStatus.setText("");
        tvRequestDate.setText("");

        JSONObject data = (JSONObject) items.get(position);
        try {
            // getString throws JSONException for a missing key, and the outer catch then returns
            // the row with whatever has been set so far. Every key read here must therefore exist,
            // including the ones whose values are discarded.
            String credit_amount = data.getString("credit_amount");
            String debit_amount = data.getString("debit_amount");
            String transaction_type = data.getString("transaction_type");
            data.getString("remark");
            String created_at = data.getString("created_at");
            data.getString("fund_transfer_id");
            data.getString("fund_request_id");
            data.getString("downline_id");
            data.getString("downline_customer");
            String transferer_id = data.getString("transferer_id");
            String transferer = data.getString("transferer");
            data.getString("payment_mode");
            String utr_number = data.getString("utr_number");
            data.getString("upi_txn_id");
            data.getString("upi_app_name");
            data.getString("from_bank_id");
            String from_bank = data.getString("from_bank");
            String to_bank = data.getString("to_bank");

            BigDecimal credit;
            try {
                credit = new BigDecimal(credit_amount);
            } catch (Exception e) {
                credit = BigDecimal.ZERO;
            }

            BigDecimal debit;
            try {
                debit = new BigDecimal(debit_amount);
            } catch (Exception e) {
                debit = BigDecimal.ZERO;
            }

            // The credit is shown when it is positive; otherwise the debit is shown. For credit
            // "0" and debit "250.50" the row reads "₹ 250.5".
            BigDecimal amount = credit.compareTo(BigDecimal.ZERO) == 1 ? credit : debit;
            tvAmount.setText("₹ " + (amount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros()).toPlainString());

            String date = "";
            try {
                // Converts the 24-hour "yyyy-MM-dd HH:mm:ss" text to day/month/year with a 12-hour
                // clock and an AM/PM marker, using the default locale. If parsing fails, the date
                // stays empty.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date parsedDate = dateFormat.parse(created_at);
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                date = dateFormat2.format(parsedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvRequestDate.setText(date);

            // Type "3" rows show the UTR number, both banks and an approved status. Type "4" rows
            // are fund transfers. Other types show only the amount and date.
            if (transaction_type.equals(Integer.valueOf(3).toString())) {
                tvTransactionNumber.setText("Tx. No. " + utr_number);

                tvFromBank.setText(from_bank);
                tvToBank.setText(to_bank);
                tvStatus.setTextColor(walletTopup.getResources().getColor(R.color.green));
                tvStatus.setText(R.string.approved);

            } else if (transaction_type.equals(Integer.valueOf(4).toString())) {
                tvTransactionNumber.setText("FUND TRANSFER");

                // A fund transfer has no destination bank, so the to-bank line is hidden, and the
                // from-bank text is reused for the counterparty.
                toLayout.setVisibility(View.GONE);

                BigDecimal zero = BigDecimal.ZERO;
                if (credit.compareTo(zero) == 1) {
                    tvStatus.setTextColor(walletTopup.getResources().getColor(R.color.green));
                    tvStatus.setText(R.string.credit);
                } else {
                    tvStatus.setTextColor(walletTopup.getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(R.string.debit);
                }

                if (credit.compareTo(zero) == 1) {
                    tv1.setText("Credited by:");
                } else {
                    tv1.setText("Debited by:");
                }

                // A transferer id of "1" is displayed as ADMIN instead of the transferer's name.
                String username = (transferer_id.equals("1")) ? "ADMIN" : transferer;
                tvFromBank.setText(username);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listItem;
    }

    private View getMemberCrDrView(int position) {
        MemberCreditDebit memberCreditDebit = (MemberCreditDebit) context;
        View listItem = LayoutInflater.from(memberCreditDebit).inflate(layoutId, null);
        TextView tvMemberName = listItem.findViewById(R.id.tvMemberName);
        TextView tvAmount = listItem.findViewById(R.id.tvAmount);
        TextView tvDate = listItem.findViewById(R.id.tvDate);
        TextView tvStatus = listItem.findViewById(R.id.tvStatus);
        TextView txtBusinessName = listItem.findViewById(R.id.txtBusinessName);
        TextView txtMobileNumber = listItem.findViewById(R.id.txtMobileNumber);
        Button btnMarkPaid = listItem.findViewById(R.id.btnMarkPaid);

        // Business name, mobile number and the mark-paid button start hidden. Their text and
        // listener are still set below, so making them visible needs no other change.
        txtBusinessName.setVisibility(View.GONE);
        txtMobileNumber.setVisibility(View.GONE);
        btnMarkPaid.setVisibility(View.GONE);

        HashMap hashMap = (HashMap) items.get(position);
        tvMemberName.setText((CharSequence) hashMap.get("member_name"));
        tvDate.setText((CharSequence) hashMap.get("date"));
        // The amount is shown as the localized rupee symbol, a space and the raw amount string,
        // with no numeric formatting.
        tvAmount.setText(((MemberCreditDebit) host).getResources().getString(R.string.rupee) + " " + (String) hashMap.get("amount"));
        String status = (String) hashMap.get("status");
        // Only the status "1" counts as credit and is shown in green; every other value, including
        // an empty one, shows debit in dark red. A missing status key gives null, and equals then
        // throws.
        if (status.equals("1")) {
            tvStatus.setText(R.string.credit);
            tvStatus.setTextColor(ContextCompat.getColor(memberCreditDebit, R.color.green));
        } else {
            tvStatus.setText(R.string.debit);
            tvStatus.setTextColor(ContextCompat.getColor(memberCreditDebit, android.R.color.holo_red_dark));
        }
        txtBusinessName.setText((CharSequence) hashMap.get("business_name"));
        txtMobileNumber.setText((CharSequence) hashMap.get("mobile_number"));

        // Rows are clickable only when the host screen's isSelfReport flag is false. Its listener
        // gets the row's map and action code 0.
        if (!((MemberCreditDebit) host).isSelfReport) {
            // Setting click listener
            listItem.setOnClickListener(new MemberCreditDebitClickListener(this, hashMap, 0));
            androidx.recyclerview.widget.PressEffect.apply(listItem);
        }

        // The mark-paid listener, code 1, is attached even though this builder leaves the button
        // hidden.
        btnMarkPaid.setOnClickListener(new MemberCreditDebitClickListener(this, hashMap, 1));

        return listItem;
    }

    private View getInternalPaymentTransferReport(int position) {
        // Both host and context must be the InternalPaymentTransferReport screen.
        InternalPaymentTransferReport internalPaymentTransferReport = (InternalPaymentTransferReport) host;
        View listItem = LayoutInflater.from((InternalPaymentTransferReport) context).inflate(layoutId, null);
        TextView tvAmount = listItem.findViewById(R.id.tvAmount);
        TextView tvTransactionNumber = listItem.findViewById(R.id.tvTransactionNumber);
        TextView tvFromBank = listItem.findViewById(R.id.tvFromBank);
        TextView tvToBank = listItem.findViewById(R.id.tvToBank);
        TextView tvStatus = listItem.findViewById(R.id.tvStatus);
        TextView tvRequestDate = listItem.findViewById(R.id.tvRequestDate);

        RelativeLayout toLayout = listItem.findViewById(R.id.toLayout);
        TextView tv1 = listItem.findViewById(R.id.tv1);

        tvAmount.setText("");
        tvTransactionNumber.setText("");
        tvFromBank.setText("");
        tvToBank.setText("");
        tvStatus.setText("");
        tvRequestDate.setText("");

        JSONObject data = (JSONObject) items.get(position);
        try {
            String transfer_date = data.getString("transfer_date");
            String transferer_id = data.getString("transferer_id");
            String txn_id = "";
            // txn_id is the only optional key. Every other key is read with getString, which
            // throws when the key is absent and sends control to the outer catch.
            if (data.has("txn_id")) {
                txn_id = data.getString("txn_id");
            }
            String amount = data.getString("amount");
            String status = data.getString("status");
            String transferer = data.getString("transferer");
            String downline_id = data.getString("downline_id");
            String downline = data.getString("receiver");

            BigDecimal transferAmount;
            try {
                transferAmount = new BigDecimal(amount);
            } catch (Exception e) {
                transferAmount = BigDecimal.ZERO;
            }

            // Same amount formatting as the wallet rows: "1000.00" shows as "₹ 1000" and zero
            // shows as "₹ 0".
            tvAmount.setText("₹ " + (transferAmount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : transferAmount.stripTrailingZeros()).toPlainString());

            String date = "";
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date parsedDate = dateFormat.parse(transfer_date);
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                date = dateFormat2.format(parsedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvRequestDate.setText(date);

            // The transaction-number line is filled only when txn_id is non-empty; otherwise it
            // stays blank from the clearing above.
            if (!txn_id.equals("")) {
                tvTransactionNumber.setText("Tx. No. " + txn_id);
            }

            // Internal transfers never show a destination bank, so the to-line is always hidden
            // here.
            toLayout.setVisibility(View.GONE);

            if (status.equals("1")) {
                tvStatus.setTextColor(internalPaymentTransferReport.getResources().getColor(R.color.green));
                tvStatus.setText(R.string.credit);
            } else {
                tvStatus.setTextColor(internalPaymentTransferReport.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.debit);
            }

            // Three cases follow. If someone else made the transfer, the row names them, or ADMIN
            // for id "1". If the logged-in user made it to another member, the row names the
            // receiver. If the user is both sender and receiver, the label and name are left
            // untouched. For example, with login "42", transferer "42", downline "57" and status
            // "1", the row reads "Credited to:" followed by the receiver's name.
            if (!transferer_id.equals(AppUtils.loginUsername)) {
                if (status.equals("1")) {
                    tv1.setText("Credited by:");
                } else {
                    tv1.setText("Debited by:");
                }

                String username = (transferer_id.equals("1")) ? "ADMIN" : transferer;
                tvFromBank.setText(username);
            } else {
                if (!downline_id.equals(AppUtils.loginUsername)) {
                    if (status.equals("1")) {
                        tv1.setText("Credited to:");
                    } else {
                        tv1.setText("Debited from:");
                    }
                    tvFromBank.setText(downline);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listItem;
    }

    private View getFundRequestSummary(int position) {
        FundRequestSummary fundRequestSummary = (FundRequestSummary) host;
        View listItem = LayoutInflater.from((FundRequestSummary) context).inflate(layoutId, null);
        TextView tvAmount = listItem.findViewById(R.id.tvAmount);
        TextView tvTransactionNumber = listItem.findViewById(R.id.tvTransactionNumber);
        TextView tvFromBank = listItem.findViewById(R.id.tvFromBank);
        TextView tvToBank = listItem.findViewById(R.id.tvToBank);
        TextView tvStatus = listItem.findViewById(R.id.tvStatus);
        TextView tvRequestDate = listItem.findViewById(R.id.tvRequestDate);

        // Amount, transaction number, banks and date are shown exactly as stored; the amount gets
        // a rupee prefix but no number formatting.
        FundRequestItem item = (FundRequestItem) items.get(position);
        tvAmount.setText("₹ " + item.amount);
        tvTransactionNumber.setText("Tx. No. " + item.transactionNumber);
        tvFromBank.setText(item.fromBank);
        tvToBank.setText(item.toBank);
        tvRequestDate.setText(item.requestDate);

        String status = item.status;
        // Status 2 shows approved in green, 3 rejected in red, 1 processing in yellow and 4 failed
        // in red. Any other value leaves the layout's own status text.
        if (ViewUtils2.isIntString(2, status)) {
            tvStatus.setTextColor(fundRequestSummary.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.approved);
        } else if (ViewUtils2.isIntString(3, status)) {
            tvStatus.setTextColor(fundRequestSummary.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.rejected);
        } else if (ViewUtils2.isIntString(1, status)) {
            tvStatus.setTextColor(fundRequestSummary.getResources().getColor(R.color.yellow));
            tvStatus.setText(R.string.processing);
        } else if (ViewUtils2.isIntString(4, status)) {
            tvStatus.setTextColor(fundRequestSummary.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.failed);
        }

        return listItem;
    }

    private View getTransactionView(int position) {
        AppCompatActivity activity = (AppCompatActivity) context;
        View listItem = LayoutInflater.from(activity).inflate(layoutId, null);
        ImageView ivOperator = listItem.findViewById(R.id.ivOperator);
        TextView tvStatus = listItem.findViewById(R.id.tvStatus);
        TextView tvNumber = listItem.findViewById(R.id.tvNumber);
        TextView tvAmount = listItem.findViewById(R.id.tvAmount);
        TextView tvOperator = listItem.findViewById(R.id.tvOperator);
        TextView tvDate = listItem.findViewById(R.id.tvDate);
        TextView tvTransactionID = listItem.findViewById(R.id.tvTransactionID);
        TextView tvDispute = listItem.findViewById(R.id.tvDispute);

        // The dispute link is hidden, but its listener, action code 1, is still attached further
        // down.
        tvDispute.setVisibility(View.GONE);

        Transaction transaction = (Transaction) items.get(position);
        tvNumber.setText(transaction.getNumber());
        tvAmount.setText(transaction.getAmount());
        tvTransactionID.setText("Tx. ID " + transaction.getTransactionID());
        tvDate.setText(transaction.getTransactionDateTime());
        tvOperator.setText(transaction.getOperator());

        // Loading Image from URL
        String imageURL = ApiEndpoints.operatorImageBase + transaction.getOperatorImage();
        AppUtils.loadImage(activity, ivOperator, imageURL);

        // Status 1 to 5 map to success, failed, pending, refund and request. Each sets a matching
        // text colour, background and transaction-id colour; any other status leaves the layout
        // defaults.
        if (ViewUtils2.isIntString(1, transaction.getStatus())) {
            tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.success);
            tvStatus.setBackground(activity.getDrawable(R.drawable.green_background));
            tvTransactionID.setTextColor(activity.getResources().getColor(R.color.green));

        } else if (ViewUtils2.isIntString(2, transaction.getStatus())) {
            tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.failed);
            tvStatus.setBackground(activity.getDrawable(R.drawable.red_background));
            tvTransactionID.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));

        } else if (ViewUtils2.isIntString(3, transaction.getStatus())) {
            tvStatus.setTextColor(activity.getResources().getColor(R.color.yellow));
            tvStatus.setText(R.string.pending);
            tvStatus.setBackground(activity.getDrawable(R.drawable.yellow_background));
            tvTransactionID.setTextColor(activity.getResources().getColor(R.color.yellow));

        } else if (ViewUtils2.isIntString(4, transaction.getStatus())) {
            tvStatus.setTextColor(activity.getResources().getColor(R.color.blue));
            tvStatus.setText(R.string.refund);
            tvStatus.setBackground(activity.getDrawable(R.drawable.blue_background));
            tvTransactionID.setTextColor(activity.getResources().getColor(R.color.blue));

        } else if (ViewUtils2.isIntString(5, transaction.getStatus())) {
            tvStatus.setTextColor(activity.getResources().getColor(R.color.gray));
            tvStatus.setText(R.string.request);
            tvStatus.setBackground(activity.getDrawable(R.drawable.gray_background));
            tvTransactionID.setTextColor(activity.getResources().getColor(R.color.gray));
        }

        // Setting click listeners
        listItem.setOnClickListener(new TransactionClickListener(this, transaction, 0));
        tvDispute.setOnClickListener(new TransactionClickListener(this, transaction, 1));

        androidx.recyclerview.widget.PressEffect.apply(listItem, tvDispute);

        return listItem;
    }

    private View getOperatorView(int position) {
        SelectOperator selectOperator = (SelectOperator) context;
        View listItem = LayoutInflater.from(selectOperator).inflate(layoutId, null);
        ImageView imageView = listItem.findViewById(R.id.operator_image);
        TextView tvOperator = listItem.findViewById(R.id.tvOperator);

        Operator operator = (Operator) items.get(position);
        tvOperator.setText(operator.getOperator_name());

        // Loading Image from URL
        String imageURL = ApiEndpoints.operatorImageBase + operator.getImage_name();
        AppUtils.loadImage(selectOperator, imageView, imageURL);

        // The whole Operator goes to the listener with action code 9.
        listItem.setOnClickListener(new AddMoneyActionListener(this, operator, 9));
        androidx.recyclerview.widget.PressEffect.apply(listItem);

        return listItem;
    }

    private View getPaymentOptionView(int position) {
        AddMoneyPaymentOption1 addMoneyPaymentOption1 = (AddMoneyPaymentOption1) context;
        View listItem = LayoutInflater.from(addMoneyPaymentOption1).inflate(layoutId, null);
        ImageView imageView = listItem.findViewById(R.id.imageView);
        // The text view id comes from the com.payu.ui R class rather than the app's own, so
        // payment_option_view_1 must contain a view with that id.
        TextView textView = listItem.findViewById(com.payu.ui.R.id.textView);
        TextView tvRemark = listItem.findViewById(R.id.tvRemark);

        // The item map must hold operator_name, operator_remark and operator_image. A missing
        // image key turns into the text "null" at the end of the URL.
        HashMap hashMap = (HashMap) items.get(position);
        textView.setText((CharSequence) hashMap.get("operator_name"));
        tvRemark.setText((CharSequence) hashMap.get("operator_remark"));

        // Loading Image from URL
        String imageURL = ApiEndpoints.operatorImageBase + (String) hashMap.get("operator_image");
        AppUtils.loadImage(addMoneyPaymentOption1, imageView, imageURL);

        // Setting click listener
        listItem.setOnClickListener(new AddMoneyActionListener(this, hashMap, 1));

        return listItem;
    }

    private View getServiceView(int position) {
        AddMoneyMenu1 addMoneyMenu1 = (AddMoneyMenu1) context;
        View listItem = LayoutInflater.from(addMoneyMenu1).inflate(layoutId, null);
        ImageView imageView = listItem.findViewById(R.id.imageView);
        // Like the payment-option row, this looks up the text view by the com.payu.ui resource id.
        TextView textView = listItem.findViewById(com.payu.ui.R.id.textView);

        ServiceStatus status = (ServiceStatus) items.get(position);

        textView.setText(status.getService_name());

        // The bank-transfer entry is recognized by comparing its name with the localized
        // bank_transfer_request string. It gets a local account-balance icon tinted with color_1,
        // while every other service loads its image from the service image base.
        if (status.getService_name().equals(((AddMoneyMenu1) host).getResources().getString(R.string.bank_transfer_request))) {
            imageView.setImageResource(R.drawable.ic_outline_account_balance_24);
            imageView.setColorFilter(ContextCompat.getColor(addMoneyMenu1, R.color.color_1));
        } else {
            // Loading Image from URL
            String imageURL = ApiEndpoints.serviceImageBase + status.getImage();
            AppUtils.loadImage(addMoneyMenu1, imageView, imageURL);
        }

        // Setting click listener
        listItem.setOnClickListener(new AddMoneyActionListener(this, status, 0));

        return listItem;
    }

    /**
     * Callback for a network reply. It casts context to MemberCreditDebit, so it only works when
     * the adapter was built with the member credit/debit constructor.
     */
    @Override
    public void onResponse(String message, boolean isError) {
        MemberCreditDebit memberCreditDebit = (MemberCreditDebit) context;
        // Error replies are ignored without any message to the user.
        if (!isError) {
            try {
                // The reply's message is shown whatever the status field says, and a body that
                // is not JSON is only logged.
                JSONObject jsonObject = new JSONObject(message);
                String status = jsonObject.getString("status");
                // The message variable is reused to hold the text extracted from the JSON,
                // replacing the raw reply body.
                message = jsonObject.getString("message");
                if (status.equals("1")) {
                    AppUtils.showToast(memberCreditDebit, message);
                } else {
                    AppUtils.showToast(memberCreditDebit, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
