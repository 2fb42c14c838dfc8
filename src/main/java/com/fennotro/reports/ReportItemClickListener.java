/*
 * Handles taps on list and dropdown items across several report and settings screens, with the
 * constructor's type choosing the behaviour. Types 0 to 3 read the tapped row from the activity's
 * own list adapter, copy its fields into an Intent and open a details screen. Types 4 and 5 copy
 * the id of the selected dropdown item into a text view. Type 6 shows or hides funding options,
 * and any other type may request the package list for the chosen account type. The activity must
 * be the class that matches the type, or the cast at the top of each case throws
 * ClassCastException.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BankListItem;
import com.fennotro.data.Wallet;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.FundTransferRequest;
import com.fennotro.settings.MemberRegistration;
import com.fennotro.settings.OptionItem;

import in.pay1wallet.R;

import java.util.HashMap;

public final class ReportItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    /**
     * Chooses the case in onItemClick and fixes the activity class expected: 0 FundRequestSummary,
     * 1 MemberProfitReport, 2 MyEarning, 3 WalletSummary, 4 AddBank, 5 Dispute, 6
     * FundTransferRequest, anything else MemberRegistration.
     */
    public final int type;
    public final AppCompatActivity activity;

    public ReportItemClickListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (type) {
            case 0: {
                FundRequestSummary act = (FundRequestSummary) activity;
                Intent intent = new Intent(act, FundRequestDetails.class);
                // The row is read from the activity's listView adapter by position, not from the
                // parent argument, so that adapter must be the one that was tapped.
                FundRequestItem item = (FundRequestItem) act.listView.getAdapter().getItem(position);
                // Each item field is passed under its own extra key, and FundRequestDetails must
                // read these same key strings.
                intent.putExtra("TransactionNumber", item.transactionNumber);
                intent.putExtra("Amount", item.amount);
                intent.putExtra("FromBank", item.fromBank);
                intent.putExtra("ToBank", item.toBank);
                intent.putExtra("Status", item.status);
                intent.putExtra("RequestDate", item.requestDate);
                intent.putExtra("PaymentMode", item.paymentMode);
                intent.putExtra("ProcessDate", item.processDate);
                intent.putExtra("Remark", item.remark);
                intent.putExtra("PaymentDate", item.paymentDate);
                act.startActivity(intent);
                break;
            }
            case 1: {
                MemberProfitReport act = (MemberProfitReport) activity;
                Intent intent = new Intent(act, MyEarningDetails.class);
                // Cases 1 and 2 send the same ten keys to MyEarningDetails and differ only in the
                // activity class and which list they read.
                EarningItem item = (EarningItem) act.reportList.getAdapter().getItem(position);
                intent.putExtra("MobileNumber", item.mobileNumber);
                intent.putExtra("RechargeAmount", item.rechargeAmount);
                intent.putExtra("OperatorID", item.operatorId);
                intent.putExtra("TransactionID", item.transactionId);
                intent.putExtra("Commission", item.commission);
                intent.putExtra("OperatorName", item.operatorName);
                intent.putExtra("ServiceType", item.serviceType);
                intent.putExtra("TransactionDate", item.transactionDate);
                intent.putExtra("CustomerName", item.customerName);
                intent.putExtra("OperatorImage", item.operatorImage);
                act.startActivity(intent);
                break;
            }
            case 2: {
                MyEarning act = (MyEarning) activity;
                Intent intent = new Intent(act, MyEarningDetails.class);
                EarningItem item = (EarningItem) act.earningList.getAdapter().getItem(position);
                intent.putExtra("MobileNumber", item.mobileNumber);
                intent.putExtra("RechargeAmount", item.rechargeAmount);
                intent.putExtra("OperatorID", item.operatorId);
                intent.putExtra("TransactionID", item.transactionId);
                intent.putExtra("Commission", item.commission);
                intent.putExtra("OperatorName", item.operatorName);
                intent.putExtra("ServiceType", item.serviceType);
                intent.putExtra("TransactionDate", item.transactionDate);
                intent.putExtra("CustomerName", item.customerName);
                intent.putExtra("OperatorImage", item.operatorImage);
                act.startActivity(intent);
                break;
            }
            case 3: {
                WalletSummary act = (WalletSummary) activity;
                Intent intent = new Intent(act, WalletSummaryDetails.class);
                Wallet item = (Wallet) act.summaryList.getAdapter().getItem(position);
                // The whole Wallet object travels as one extra, and WalletSummaryDetails reads it
                // back with getSerializableExtra under the same "Wallet" key.
                intent.putExtra("Wallet", item);
                act.startActivity(intent);
                break;
            }
            case 4: {
                AddBank act = (AddBank) activity;
                BankListItem item = (BankListItem) act.bankNameInput.getAdapter().getItem(position);
                // Selecting a bank name only copies its bankId into bankIdView; nothing else on
                // the screen changes.
                act.bankIdView.setText(item.bankId);
                break;
            }
            case 5: {
                Dispute act = (Dispute) activity;
                OptionItem item = (OptionItem) act.issueInput.getAdapter().getItem(position);
                // The picked issue's id goes into issueIdText, which keeps the chosen id beside
                // the visible text.
                act.issueIdText.setText(item.id);
                break;
            }
            case 6: {
                FundTransferRequest act = (FundTransferRequest) activity;
                // The chosen entry is matched by its toString text against the add_funding string,
                // so the adapter items must render exactly that label.
                if (act.autoCompleteTextView.getAdapter().getItem(position).toString().equals(act.getResources().getString(R.string.add_funding))) {
                    act.advanceCheckBox.setVisibility(View.VISIBLE);
                    // The commission card stays hidden when commission_type is "" or "1" and is
                    // shown for any other value.
                    if (act.commission_type.equals("") || act.commission_type.equals("1"))
                        act.commissionCard.setVisibility(View.GONE);
                    else
                        act.commissionCard.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking before hiding keeps a hidden advance checkbox from staying
                    // checked.
                    act.advanceCheckBox.setChecked(false);
                    act.advanceCheckBox.setVisibility(View.GONE);
                    act.commissionCard.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                MemberRegistration act = (MemberRegistration) activity;
                // Nothing happens unless commissionType is "1".
                if (act.commissionType.equals("1")) {
                    if (act.accountTypeInput.getText().toString().trim().equals(""))
                        AppUtils.showToast(act, act.getResources().getString(R.string.please_select_account_type));
                    else {
                        // pendingRequest is set to REQUEST_PACKAGES before the request is sent.
                        act.pendingRequest = act.REQUEST_PACKAGES;
                        HashMap<String, String> map = new HashMap<>();
                        String pos = act.accountTypeInput.getText().toString().trim();
                        String userType = "";
                        // Maps the account type label to a numeric code: customer 6, retailer 5,
                        // distributor 4, master distributor 3, super distributor 2. A label
                        // matching none of them leaves userType as "", which is still encrypted
                        // and sent.
                        if (pos.equals(act.getResources().getString(R.string.customer)))
                            userType = String.valueOf(6);
                        else if (pos.equals(act.getResources().getString(R.string.retailer)))
                            userType = String.valueOf(5);
                        else if (pos.equals(act.getResources().getString(R.string.distributor)))
                            userType = String.valueOf(4);
                        else if (pos.equals(act.getResources().getString(R.string.master_distributor)))
                            userType = String.valueOf(3);
                        else if (pos.equals(act.getResources().getString(R.string.super_distributor)))
                            userType = String.valueOf(2);
                        map.put("type", AppUtils.encryptString(userType));
                        new ApiRequest(act, act, ApiEndpoints.PACKAGE_LIST, map, act, Boolean.TRUE).send();
                    }
                    // Clears the package fields even when the toast above was shown, so an earlier
                    // package choice never stays paired with a new selection.
                    act.packageIdView.setText("0");
                    act.packageInput.setText("");
                }
                break;
            }
        }

    }
}
