/*
 * Opens a report screen when an entry of the reports tab's grid is tapped, for kind 1 only; any
 * other kind ignores the tap. The tapped position picks a text from items, and that text is
 * compared with each report title looked up from the app's string resources. Titles are checked in
 * a fixed order and the first match wins. Three titles lead to MemberTransactionHistory and two to
 * MemberCreditDebit; for those screens a boolean extra is what tells the entries apart.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennotro.reports.CommissionReport;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.reports.MyEarning;
import com.fennotro.reports.RechargeReport;
import com.fennotro.reports.TodaysSalesReport;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.TransactionReport;
import com.fennotro.reports.WalletSummary;
import com.fennotro.ui.ReportsFragment;

import in.pay1wallet.R;

import java.util.ArrayList;

/**
 * Item click on a menu grid, picked by kind: 1 opens the report named by the tapped entry of the
 * reports tab. The entry's text is matched, so the list may hold 9 or 14 entries.
 */
public class g implements AdapterView.OnItemClickListener {

    public final int kind;
    public final Object host;
    /**
     * Entry texts in the order the grid shows them; the clicked position indexes straight into
     * this list, so it must line up with the adapter's entries or the wrong report opens.
     */
    public final ArrayList<String> items;

    public g(Object host, ArrayList<String> items, int kind) {
        this.kind = kind;
        this.host = host;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (this.kind) {
            case 1:
                ReportsFragment fragment = (ReportsFragment) this.host;
                Context context = fragment.requireContext();
                // The position is used as given; one past the end of items throws
                // IndexOutOfBoundsException.
                String name = this.items.get(position);
                Intent intent = null;
                // getString returns the title in the current locale, so items must be built from
                // the same resources in the same locale for any branch to match.
                if (name.equals(context.getString(R.string.transaction_history))) {
                    intent = new Intent(context, TransactionHistory.class);
                } else if (name.equals(context.getString(R.string.wallet_summary))) {
                    intent = new Intent(context, WalletSummary.class);
                } else if (name.equals(context.getString(R.string.my_earning))) {
                    intent = new Intent(context, MyEarning.class);
                } else if (name.equals(context.getString(R.string.commission_report))) {
                    intent = new Intent(context, CommissionReport.class);
                } else if (name.equals(context.getString(R.string.payment_history))) {
                    intent = new Intent(context, FundRequestSummary.class);
                } else if (name.equals(context.getString(R.string.todays_sales_report))) {
                    intent = new Intent(context, TodaysSalesReport.class);
                } else if (name.equals(context.getString(R.string.recharge_report))) {
                    intent = new Intent(context, RechargeReport.class);
                } else if (name.equals(context.getString(R.string.transaction_report))) {
                    intent = new Intent(context, TransactionReport.class);
                } else if (name.equals(context.getString(R.string.credit_debit_report))) {
                    // Own credit/debit report and member credit/debit report open the same screen;
                    // only the isSelfReport extra set here separates them.
                    intent = new Intent(context, MemberCreditDebit.class);
                    intent.putExtra("isSelfReport", true);
                } else if (name.equals(context.getString(R.string.member_credit_debit_report))) {
                    intent = new Intent(context, MemberCreditDebit.class);
                } else if (name.equals(context.getString(R.string.member_report))) {
                    intent = new Intent(context, MemberReport.class);
                } else if (name.equals(context.getString(R.string.member_transaction_history))) {
                    intent = new Intent(context, MemberTransactionHistory.class);
                } else if (name.equals(context.getString(R.string.member_profit_report))) {
                    // Profit and wallet top-up reports reuse the member history screen, marked by
                    // isProfitReport or isWalletTopupReport; the plain history entry sends neither
                    // extra.
                    intent = new Intent(context, MemberTransactionHistory.class);
                    intent.putExtra("isProfitReport", true);
                } else if (name.equals(context.getString(R.string.member_wallet_topup))) {
                    intent = new Intent(context, MemberTransactionHistory.class);
                    intent.putExtra("isWalletTopupReport", true);
                }
                // A text matching none of the titles leaves intent null, so the tap does nothing.
                if (intent != null) {
                    fragment.startActivity(intent);
                }
                return;
            default:
                return;
        }
    }
}
