/*
 * Reacts to a tap on a member credit/debit row in one of two ways, chosen by mode. Mode 0 opens
 * MemberCreditDebitDetails with the row's map attached as the "Details" extra. Any other mode
 * encrypts the row's fund_transfer_id through AppUtils and posts it to the fund transfer endpoint,
 * passing the adapter along to the request.
 */
package com.fennotro.reports;

import android.content.Intent;

import androidx.appcompat.widget.ApiRequest;

import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;

import java.util.HashMap;

public final class MemberCreditDebitClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final MultiTypeListAdapter host;
    public final HashMap details;

    public MemberCreditDebitClickListener(MultiTypeListAdapter host, HashMap details, int mode) {
        this.mode = mode;
        this.host = host;
        this.details = details;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (mode) {
            case 0: {
                // host.context and host.host must both be MemberCreditDebit instances, or this
                // cast and the ones below throw ClassCastException.
                Intent i = new Intent((MemberCreditDebit) host.context, MemberCreditDebitDetails.class);
                i.putExtra("Details", details);
                ((MemberCreditDebit) host.host).startActivity(i);
                break;
            }
            default: {
                HashMap<String, String> params1 = new HashMap<>();
                // details must hold a String under fund_transfer_id; any other value type fails
                // the cast before the request is built.
                params1.put("fund_transfer_id", AppUtils.encryptString((String) details.get("fund_transfer_id")));
                new ApiRequest((MemberCreditDebit) host.context, (MemberCreditDebit) host.host, ApiEndpoints.FUND_TRANSFER_URL, params1, host, true).send();
                break;
            }
        }
    }
}
