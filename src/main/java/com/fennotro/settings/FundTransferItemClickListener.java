/*
 * Item-click handler for the member list on the FundTransfer screen. It looks up the tapped member
 * and copies that member's fields into an Intent, together with the screen's is_credit, is_debit
 * and is_dmt_wallet flags. It then starts FundTransferRequest for a result.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class FundTransferItemClickListener implements AdapterView.OnItemClickListener {

    public final FundTransfer fundTransfer;
    
    public FundTransferItemClickListener(FundTransfer fundTransfer) {
        this.fundTransfer = fundTransfer;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads from the adapter currently set on memberList, not from a stored list. After
        // MemberFilter swaps in a filtered adapter, position i therefore indexes the filtered
        // members. The cast assumes every item is a FundTransfer.Member.
        FundTransfer.Member m = (FundTransfer.Member) fundTransfer.memberList.getAdapter().getItem(i);
        final Intent fundTransferRequest = new Intent(fundTransfer, FundTransferRequest.class);
        fundTransferRequest.putExtra("ID", m.getID());
        fundTransferRequest.putExtra("FirstName", m.getFirstName());
        fundTransferRequest.putExtra("LastName", m.getLastName());
        fundTransferRequest.putExtra("Balance", m.getBalance());
        fundTransferRequest.putExtra("DisplayID", m.getDisplayID());
        fundTransferRequest.putExtra("is_credit", fundTransfer.is_credit);
        fundTransferRequest.putExtra("is_debit", fundTransfer.is_debit);
        fundTransferRequest.putExtra("is_dmt_wallet", fundTransfer.is_dmt_wallet);
        fundTransferRequest.putExtra("BusinessName", m.getBusinessName());
        fundTransferRequest.putExtra("commission_type", m.commission_type);
        fundTransferRequest.putExtra("commission", m.commission);
        fundTransferRequest.putExtra("is_percent", m.is_percent);
        // Started for a result, so FundTransfer receives a callback tagged with request code 555
        // when FundTransferRequest finishes.
        fundTransfer.startActivityForResult(fundTransferRequest, 555);
    }
}
