/*
 * Drives every report screen end to end: a test logs in, creates data on the server by posting to
 * the app's own endpoints, opens the report from the Reports grid on the home screen, and checks
 * rows, totals and follow-on screens against what that data should yield. Every server post goes
 * through call, which encrypts the login credentials and each form value, decrypts the reply and
 * requires a success status. Rows are compared as one string built by rowText, which joins the
 * text of every TextView in a freshly drawn row with '|'. Lists are polled with waitFor rather
 * than read at once, since they fill only after the screen's requests return, and tests that
 * switch users call loginAs again before opening the next screen.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.User;
import com.fennotro.settings.Dispute;
import com.fennotro.ui.ReportsFragment;

import in.pay1wallet.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ValueCipher;

/** Each report opened from the Reports tab shows what the server computed from data made here. */
public class ReportsTest extends AppTest {

    /**
     * Uses the dd/MM/yyyy form that the date fields show after a pick, as the asserts after
     * pickToday check; it is built once when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Test
    public void walletSummaryFiltersByDateAndTypeAndOpensAnEntry() throws Exception {
        loginAs("9876543210");
        // One recharge of 100. The summary then holds 5 entries in all, so most of them were on
        // the server before this post.
        call(ApiEndpoints.RECHARGE, "operator_id", "1", "number", "9876500111", "amount", "100", "circle", "1");
        WalletSummary summary = openReport(R.string.wallet_summary, WalletSummary.class);
        assertTrue(waitFor(() -> summary.summaryList.getCount() == 5));

        // Each date field opens a picker, and pickToday confirms today, so both ends of the range
        // are today.
        summary.fromDate.performClick();
        pickToday();
        summary.toDate.performClick();
        pickToday();
        assertEquals(TODAY, summary.fromDate.getText().toString());
        assertEquals(TODAY, summary.toDate.getText().toString());
        // Spinner position 4 is the type that, by the asserts below, leaves only the commission
        // entry of today's recharge.
        summary.txnTypeSpinner.setSelection(4);
        summary.searchButton.performClick();
        assertTrue(waitFor(() -> summary.summaryList.getCount() == 1));
        // The 2.00 credit is the commission on the 100 recharge, and the detail screen shows it
        // again as 2.00 Cr.
        assertTrue(rowText(summary.summaryList, 0).startsWith("Commission|+ ₹ 2.00|"));

        click(summary.summaryList, 0);
        // started gives the intent the summary fired on the tap, and launch builds the detail
        // screen from it, so the extras arrive as the app sends them.
        WalletSummaryDetails details = launch(WalletSummaryDetails.class, started(summary, WalletSummaryDetails.class));
        assertEquals("₹ 2.00 Cr", text(details, R.id.tvAmount));
        assertEquals("9876500111", text(details, R.id.tvRechargeNumber));
    }

    @Test
    public void transactionHistorySearchesByNumberAndOpensOneToShareDisputeAndCall() throws Exception {
        loginAs("9876543210");
        call(ApiEndpoints.RECHARGE, "operator_id", "1", "number", "9876500111", "amount", "100", "circle", "1");
        call(ApiEndpoints.RECHARGE, "operator_id", "2", "number", "9876500222", "amount", "50", "circle", "1");
        TransactionHistory history = openReport(R.string.transaction_history, TransactionHistory.class);
        // Two recharges plus one transaction that is already there give 3 rows. The permission
        // test below shows that one row with nothing posted.
        assertTrue(waitFor(() -> history.transactionList.getCount() == 3));

        history.numberEditText.setText("9876500222");
        history.searchButton.performClick();
        assertTrue(waitFor(() -> history.transactionList.getCount() == 1));
        // The number search keeps only the second recharge, and its row shows status, number,
        // amount and operator in that order.
        assertTrue(rowText(history.transactionList, 0).startsWith("Success|9876500222|50|Jio|"));

        // getView with a null convert view builds a new row, and clicking that row view, not the
        // list item, is what opens the details here.
        history.transactionList.getAdapter().getView(0, null, history.transactionList).performClick();
        TransactionHistoryDetails details = launch(TransactionHistoryDetails.class, started(history, TransactionHistoryDetails.class));
        assertEquals("9876500222", details.numberText.getText().toString());
        details.shareLayout.performClick();
        // Sharing goes through a chooser, so the text intent sits in the chooser's EXTRA_INTENT
        // extra.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Number: 9876500222"));
        details.disputeLayout.performClick();
        // The dispute screen gets the transaction ID under the extra key TransactionID.
        assertEquals(details.transaction.getTransactionID(), started(details, Dispute.class).getStringExtra("TransactionID"));
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.supportCallLayout.performClick();
        // peekNextStartedActivity leaves the intent queued, so it is polled until the one carrying
        // the support tel: URI shows up.
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(details).peekNextStartedActivity();
            return next != null && "tel:+919800000001".equals(String.valueOf(next.getData()));
        }));
    }

    @Test
    public void transactionReportListsTodaysLedgerAndSearchesByNumber() throws Exception {
        loginAs("9876543210");
        call(ApiEndpoints.RECHARGE, "operator_id", "1", "number", "9876500111", "amount", "100", "circle", "1");
        call(ApiEndpoints.RECHARGE, "operator_id", "3", "number", "9876500333", "amount", "20", "circle", "1");
        TransactionReport report = openReport(R.string.transaction_report, TransactionReport.class);
        // Two recharges and one entry already in today's ledger give 3 rows.
        assertTrue(waitFor(() -> report.reportList.getCount() == 3));

        report.numberInput.setText("9876500111");
        report.findViewById(R.id.btnSearch).performClick();
        // Searching by the first number keeps 2 rows, and the recharge itself is the second of
        // them.
        assertTrue(waitFor(() -> report.reportList.getCount() == 2));
        assertTrue(rowText(report.reportList, 1).startsWith("Success|100|9876500111|Airtel|"));
    }

    @Test
    public void myEarningTotalsCommissionsAndOpensOne() throws Exception {
        loginAs("9876543210");
        call(ApiEndpoints.RECHARGE, "operator_id", "2", "number", "9876500222", "amount", "200", "circle", "1");
        MyEarning earning = openReport(R.string.my_earning, MyEarning.class);
        // The new 200 recharge comes first with its 5.00 commission. The unfiltered total reads
        // 8.98, so it also counts the other listed row.
        assertTrue(waitFor(() -> earning.earningList.getCount() == 2));
        assertTrue(rowText(earning.earningList, 0).startsWith("9876500222|Jio|₹ 5.00|₹ 200|"));
        assertTrue(earning.totalCommissionView.getText().toString().endsWith("₹ 8.98"));

        // Today typed as both ends narrows the list to today's recharge, and the amount total
        // drops to 200.
        earning.fromDateInput.setText(TODAY);
        earning.toDateInput.setText(TODAY);
        earning.searchButton.performClick();
        assertTrue(waitFor(() -> earning.earningList.getCount() == 1));
        assertTrue(earning.totalAmountView.getText().toString().endsWith("₹ 200"));
        click(earning.earningList, 0);
        MyEarningDetails details = launch(MyEarningDetails.class, started(earning, MyEarningDetails.class));
        assertEquals("₹ 5.00", text(details, R.id.tvCommission));
        assertEquals("9876500222", text(details, R.id.tvNumber));
    }

    @Test
    public void commissionReportTotalsTheDayAndSaysWhenARangeHasNone() throws Exception {
        loginAs("9876543210");
        call(ApiEndpoints.RECHARGE, "operator_id", "1", "number", "9876500111", "amount", "100", "circle", "1");
        CommissionReport report = openReport(R.string.commission_report, CommissionReport.class);
        // reportContainer holds one child view for the day's totals: one recharge of 100 gives a
        // count of 1, a commission of 2.00 and 100.00 debited.
        assertTrue(waitFor(() -> report.reportContainer.getChildCount() == 1));
        View row = report.reportContainer.getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.tvTotalRecharges)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvTotalCommission)).getText().toString().endsWith(" 2.00"));
        assertTrue(((TextView) row.findViewById(R.id.tvDebitAmount)).getText().toString().endsWith(" 100.00"));

        // A past two-day range with no recharges makes the screen toast record_not_found. The
        // container drops its earlier row rather than keeping it.
        report.fromDateInput.setText("01/01/2020");
        report.toDateInput.setText("02/01/2020");
        report.searchButton.performClick();
        assertTrue(waitFor(() -> report.getString(R.string.record_not_found).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, report.reportContainer.getChildCount());
    }

    @Test
    public void paymentHistoryListsFundRequestsAndOpensOne() throws Exception {
        loginAs("9876543210");
        // A fund request of 1500 with a transaction number. The list then shows 2 requests, one of
        // them already on the server.
        call(ApiEndpoints.FUND_REQUEST, "from_bank", "1101", "to_bank", "2", "amount", "1500", "payment_mode", "3",
                "utr_number", "UTR777888999", "payment_date", "2026-12-10", "remark", "Top-up", "fund_request_type", "1");
        FundRequestSummary summary = openReport(R.string.payment_history, FundRequestSummary.class);
        assertTrue(waitFor(() -> summary.listView.getCount() == 2));

        // A leading part of the transaction number is enough to match the request.
        summary.transactionNumber.setText("UTR777");
        summary.searchButton.performClick();
        assertTrue(waitFor(() -> summary.listView.getCount() == 1));
        // The new request shows as Processing, with its from and to banks after the transaction
        // number.
        assertTrue(rowText(summary.listView, 0).startsWith("₹ 1500|Tx. No. UTR777888999|State Bank of India|ICICI Bank|Processing|"));
        click(summary.listView, 0);
        FundRequestDetails details = launch(FundRequestDetails.class, started(summary, FundRequestDetails.class));
        assertEquals("Tx. No. UTR777888999", text(details, R.id.tvTransactionNumber));
        assertEquals("₹ 1500", text(details, R.id.tvAmount));
        assertEquals("ICICI Bank", text(details, R.id.tvToBank));
    }

    @Test
    public void todaysSalesReportSumsTheDaysMoves() throws Exception {
        loginAs("9876543210");
        call(ApiEndpoints.RECHARGE, "operator_id", "1", "number", "9876500111", "amount", "100", "circle", "1");
        TodaysSalesReport report = openReport(R.string.todays_sales_report, TodaysSalesReport.class);
        // The grid holds 8 cells, and gridValue finds each one by its title. Closing is opening
        // minus recharge plus commission: 4804.98 − 100.00 + 2.00 = 4706.98.
        assertTrue(waitFor(() -> report.summaryGrid.getChildCount() == 8));
        assertEquals("4804.98", gridValue(report, R.string.opening_balance));
        assertEquals("4706.98", gridValue(report, R.string.closing_balance));
        assertEquals("100.00", gridValue(report, R.string.total_recharge));
        assertEquals("2.00", gridValue(report, R.string.commission));
    }

    @Test
    public void rechargeReportTotalsPeriodsAndListsTodaysOperators() throws Exception {
        loginAs("9876543210");
        call(ApiEndpoints.RECHARGE, "operator_id", "1", "number", "9876500111", "amount", "100", "circle", "1");
        call(ApiEndpoints.RECHARGE, "operator_id", "2", "number", "9876500222", "amount", "50", "circle", "1");
        RechargeReport report = openReport(R.string.recharge_report, RechargeReport.class);
        // Recharges of 100 and 50 give a count of 2 and an amount of 150.00 for today.
        assertTrue(waitFor(() -> report.todaysTotalRechargeView.getText().toString().equals("2")));
        assertEquals("150.00", report.todaysRechargeAmountView.getText().toString());

        // Tapping today's amount opens TodaysSale with one row per recharge, the 100.00 one first.
        report.todaysRechargeAmountView.performClick();
        TodaysSale sale = launch(TodaysSale.class, started(report, TodaysSale.class));
        assertTrue(waitFor(() -> sale.salesList.getCount() == 2));
        assertEquals("100.00|Airtel|", rowText(sale.salesList, 0));
    }

    @Test
    public void creditDebitReportShowsTransfersReceivedFromTheUpline() throws Exception {
        // The second number's account transfers 300 to member 1001 and then the receiving account
        // logs in, so the report is its own view of the funds received.
        loginAs("9876543212");
        call(ApiEndpoints.FUND_TRANSFER, "downline_id", "1001", "amount", "300", "status", "1", "remark", "Float");
        loginAs("9876543210");
        MemberCreditDebit report = openReport(R.string.credit_debit_report, MemberCreditDebit.class);
        // Opened from the credit_debit_report entry, the screen runs as the self report.
        assertTrue(report.isSelfReport);
        assertTrue(waitFor(() -> report.reportList.getCount() == 1));
        String row = rowText(report.reportList, 0);
        // The row names the sender, the 300 and the credit label. The row text is the assert's
        // message, so a failure shows it.
        assertTrue(row, row.startsWith("MEERA JOSHI|") && row.contains(" 300|") && row.contains("|" + report.getString(R.string.credit) + "|"));
    }

    @Test
    public void memberCreditDebitReportListsTransfersToMembersAndOpensOne() throws Exception {
        loginAs("9876543212");
        call(ApiEndpoints.FUND_TRANSFER, "downline_id", "1001", "amount", "300", "status", "1", "remark", "Float");
        // Status 1 is sent as a credit and status 0 as a debit, as the labels asserted in these
        // two tests show.
        call(ApiEndpoints.FUND_TRANSFER, "downline_id", "1002", "amount", "200", "status", "0", "remark", "Return");
        MemberCreditDebit report = openReport(R.string.member_credit_debit_report, MemberCreditDebit.class);
        assertTrue(waitFor(() -> report.reportList.getCount() == 2));

        // Row 0 is the later 200 transfer, so the newest transfer is listed first.
        report.reportList.getAdapter().getView(0, null, report.reportList).performClick();
        MemberCreditDebitDetails details = launch(MemberCreditDebitDetails.class, started(report, MemberCreditDebitDetails.class));
        // The last name is read from the server's record for that member, not written out here.
        assertEquals("RAVI " + server.userByMobile("9876543211").get("last_name"), details.memberName.getText().toString());
        assertTrue(details.amount.getText().toString().endsWith(" 200"));
        assertEquals(details.getString(R.string.debit), details.status.getText().toString());
        assertEquals("Return", details.remark.getText().toString());
    }

    @Test
    public void memberReportShowsBalancesSearchesAndCallsAMember() throws Exception {
        loginAs("9876543212");
        call(ApiEndpoints.FUND_TRANSFER, "downline_id", "1001", "amount", "300", "status", "1", "remark", "Float");
        MemberReport report = openReport(R.string.member_report, MemberReport.class);
        assertTrue(waitFor(() -> report.memberList.getCount() == 3));
        // The first member row shows name, number and the balance after the 300 transfer.
        assertTrue(rowText(report.memberList, 0).startsWith("ASHA PATIL|9876543210|5104.98|"));

        // Submitting a number as the query leaves one member.
        report.searchView.setQuery("9876543211", true);
        assertTrue(waitFor(() -> report.memberList.getCount() == 1));
        View row = report.memberList.getAdapter().getView(0, null, report.memberList);
        // Without CALL_PHONE the first tap only asks for the permission. Once it is granted, the
        // same row starts a tel: intent to the member's number with the +91 prefix.
        row.performClick();
        assertTrue(shadowOf(report).getLastRequestedPermission() != null);
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.performClick();
        assertEquals("tel:+919876543211", String.valueOf(shadowOf(report).getNextStartedActivity().getData()));
    }

    @Test
    public void memberTransactionHistoryShowsAChosenMembersRecharges() throws Exception {
        loginAs("9876543210");
        call(ApiEndpoints.RECHARGE, "operator_id", "1", "number", "9876500111", "amount", "100", "circle", "1");
        loginAs("9876543212");
        // MemberTransactionHistory is the member picker for several reports, and the menu entry
        // decides which screen a tapped member opens.
        MemberTransactionHistory members = openReport(R.string.member_transaction_history, MemberTransactionHistory.class);
        MemberTransactionHistoryDetails history = launch(MemberTransactionHistoryDetails.class, tapMember(members, "ASHA", MemberTransactionHistoryDetails.class));
        assertTrue(waitFor(() -> history.reportList.getCount() == 1));
        assertTrue(rowText(history.reportList, 0).startsWith("Success|9876500111|100|Airtel|"));
    }

    @Test
    public void memberProfitReportTotalsAMembersCommissionAndOpensOne() throws Exception {
        loginAs("9876543210");
        call(ApiEndpoints.RECHARGE, "operator_id", "1", "number", "9876500111", "amount", "100", "circle", "1");
        loginAs("9876543212");
        MemberTransactionHistory members = openReport(R.string.member_profit_report, MemberTransactionHistory.class);
        // The same picker, opened from the profit entry, starts MemberProfitReport instead.
        MemberProfitReport report = launch(MemberProfitReport.class, tapMember(members, "ASHA", MemberProfitReport.class));
        assertTrue(waitFor(() -> report.reportList.getCount() == 1));
        assertTrue(rowText(report.reportList, 0).startsWith("9876500111|Airtel|₹ 2.00|₹ 100|"));
        // The commission and recharge totals match the single row: 2.00 on 100.
        assertEquals("₹ 2.00", report.commissionView.getText().toString());
        assertEquals("₹ 100", report.rechargeAmountView.getText().toString());

        click(report.reportList, 0);
        // A profit row opens the same MyEarningDetails screen that My Earning uses.
        MyEarningDetails details = launch(MyEarningDetails.class, started(report, MyEarningDetails.class));
        assertEquals("9876500111", text(details, R.id.tvNumber));
    }

    @Test
    public void memberWalletTopupListsAMembersCredits() throws Exception {
        loginAs("9876543212");
        call(ApiEndpoints.FUND_TRANSFER, "downline_id", "1001", "amount", "300", "status", "1", "remark", "Float");
        MemberTransactionHistory members = openReport(R.string.member_wallet_topup, MemberTransactionHistory.class);
        WalletTopup topup = launch(WalletTopup.class, tapMember(members, "ASHA", WalletTopup.class));
        // Two credits: the 300 transfer just made and a 5000 fund credit the member already had.
        assertTrue(waitFor(() -> topup.resultList.getCount() == 2));
        assertTrue(rowText(topup.resultList, 0).startsWith("₹ 300|FUND TRANSFER|MEERA JOSHI|"));
        assertTrue(rowText(topup.resultList, 1).startsWith("₹ 5000|Tx. No. 412345678901|State Bank of India|"));
    }

    @Test
    public void internalTransferReportListsTransfersForARange() throws Exception {
        loginAs("9876543210");
        // Posted to the retailer transfer endpoint. The report is launched directly with an empty
        // intent, not through the menu.
        call(ApiEndpoints.retailerTransferUrl, "retailer_id", "1002", "amount", "250", "remark", "Stock");
        InternalPaymentTransferReport report = launch(InternalPaymentTransferReport.class, new Intent());
        assertTrue(waitFor(() -> report.listView.getCount() == 1));
        // The transaction number starts with IT, and the row names the receiving retailer.
        assertTrue(rowText(report.listView, 0).startsWith("₹ 250|Tx. No. IT"));
        assertTrue(rowText(report.listView, 0).contains("|RAVI KUMAR|"));

        // A past range with no transfers empties the list.
        report.fromDate.setText("01/01/2020");
        report.toDate.setText("02/01/2020");
        report.searchButton.performClick();
        assertTrue(waitFor(() -> report.listView.getCount() == 0));
    }

    @Test
    public void qrCollectionReportChartsDaysListsCollectionsAndOpensOne() throws Exception {
        loginAs("9876543210");
        // The collection is added straight into server state, since no endpoint is posted for it.
        addQrCollectionToday("Kiran Rao", "UPI0099", "634512340099", "75.50");

        QRCollectionReport report = launch(QRCollectionReport.class, new Intent());
        // Chart labels use dd MMM, so today's label is found in that format, and its value is the
        // 75.50 just added.
        String today = new SimpleDateFormat("dd MMM").format(new Date());
        assertTrue(waitFor(() -> report.chartView.getLabels().contains(today)));
        assertEquals(75.5, report.chartView.getValues().get(report.chartView.getLabels().indexOf(today)), 0.001);
        // The adapter may be unset until loading ends, hence the null check before counting its 4
        // items.
        assertTrue(waitFor(() -> report.reportList.getAdapter() != null && report.reportList.getAdapter().getItemCount() == 4));

        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        report.reportList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        report.reportList.layout(0, 0, 1080, 1920);
        report.reportList.findViewHolderForAdapterPosition(0).itemView.performClick();
        QRCollectionReportDetails details = launch(QRCollectionReportDetails.class, started(report, QRCollectionReportDetails.class));
        // The amount is shown without the trailing zero, so 75.50 reads 75.5.
        assertEquals("75.5", details.amountView.getText().toString());
        assertEquals("UPI0099", details.transactionIdView.getText().toString());
    }

    @Test
    public void qrCollectionFromANameWithTwoSpacesIsStillListed() throws Exception {
        loginAs("9876543210");
        // Two spaces inside the name must not drop the collection: the count stays 4, as with a
        // single space.
        addQrCollectionToday("Kiran  Rao", "UPI0098", "634512340098", "20.00");

        QRCollectionReport report = launch(QRCollectionReport.class, new Intent());
        assertTrue(waitFor(() -> report.reportList.getAdapter() != null && report.reportList.getAdapter().getItemCount() == 4));
    }

    /** A QR payment to user 1001 made now, as the collection service would record it. */
    private void addQrCollectionToday(String customerName, String upiTxnId, String utrNumber, String amount) {
        // LinkedHashMap keeps the fields in the order they are put.
        java.util.Map<String, Object> paid = new java.util.LinkedHashMap<>();
        paid.put("customer_id", "1001");
        paid.put("customerName", customerName);
        // created_at is the local time now, so the entry falls on today for the report.
        paid.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        paid.put("upi_txn_id", upiTxnId);
        paid.put("utr_number", utrNumber);
        paid.put("amount", amount);
        ((java.util.List<Object>) server.state().get("qr_collections")).add(paid);
    }

    @Test
    public void supportCallWithoutThePhonePermissionIsRefused() throws Exception {
        loginAs("9876543210");
        TransactionHistory history = openReport(R.string.transaction_history, TransactionHistory.class);
        // With nothing posted, the history still holds one transaction, so there is a row to open.
        assertTrue(waitFor(() -> history.transactionList.getCount() == 1));
        history.transactionList.getAdapter().getView(0, null, history.transactionList).performClick();
        TransactionHistoryDetails details = launch(TransactionHistoryDetails.class, started(history, TransactionHistoryDetails.class));
        details.supportCallLayout.performClick();
        // Tapping support without CALL_PHONE asks for that permission first.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by hand with request code 6479 and a denied result, and the
        // screen must answer with the permission_denied toast.
        details.onRequestPermissionsResult(6479, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(details.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // Drains every intent started so far, and none of them may be ACTION_CALL.
        for (Intent next; (next = shadowOf(details).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, next.getAction());
        }
    }

    // ---- helpers ----

    /** Opens the home screen, shows the Reports tab once the user's type is known, taps the entry. */
    private <T extends Activity> T openReport(int label, Class<T> screen) throws Exception {
        // A fresh User resets the type, so the wait below sees the type the home screen loads, not
        // one left from an earlier test.
        AppUtils.currentUser = new User();
        HomeActivity home = launch(HomeActivity.class, new Intent());
        assertTrue(waitFor(() -> !AppUtils.currentUser.getType().isEmpty()));
        // Going to page 3 and then to 1 makes the move to page 1 a change of page, even if page 1
        // was already showing.
        home.viewPager.setCurrentItem(3, false);
        home.viewPager.setCurrentItem(1, false);
        // The adapter's item 1 is taken as the Reports fragment, and the cast fails if it is
        // another type.
        ReportsFragment tab = (ReportsFragment) ((HomeActivity.HomePagerAdapter) home.viewPager.getAdapter()).getItem(1);
        GridView grid = tab.gridMenu;
        // position stays -1 when the label is not in the grid. When the label appears twice, the
        // last match wins.
        int position = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            if (home.getString(label).equals(grid.getItemAtPosition(i))) position = i;
        }
        // performItemClick with a fresh row view runs the grid's item listener as a tap would,
        // with the position also passed as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent intent = started(home, screen);
        // This check fails the test when started finds no matching screen.
        assertNotNull(intent);
        return launch(screen, intent);
    }

    /**
     * Returns the tvAmount text of the first summaryGrid child whose tvTitle equals the given
     * string resource, or null when no child has that title.
     */
    private static String gridValue(TodaysSalesReport report, int title) {
        for (int i = 0; i < report.summaryGrid.getChildCount(); i++) {
            View row = report.summaryGrid.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals(report.getString(title))) {
                return ((TextView) row.findViewById(R.id.tvAmount)).getText().toString();
            }
        }
        return null;
    }

    /** Taps the member whose first name is given in the member picker; returns the screen it starts. */
    private static Intent tapMember(MemberTransactionHistory members, String firstName, Class<?> screen) throws Exception {
        // Waits for all 3 members. Every row whose first name matches is clicked, so the first
        // name is taken as unique.
        assertTrue(waitFor(() -> members.memberList.getCount() == 3));
        for (int i = 0; i < members.memberList.getCount(); i++) {
            if (((com.fennotro.data.Member) members.memberList.getItemAtPosition(i)).getFirstName().equals(firstName)) {
                members.memberList.getAdapter().getView(i, null, members.memberList).performClick();
            }
        }
        // The intent must be for the asked screen; otherwise the null check fails the test.
        Intent intent = started(members, screen);
        assertNotNull(intent);
        return intent;
    }

    /** Sets the open date picker to today and confirms it, as the user would. */
    private static void pickToday() {
        // Takes the latest dialog as the date picker; the cast fails if the tap opened some other
        // dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar months are zero-based, as updateDate expects, so the month passes through
        // unchanged.
        picker.updateDate(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH), now.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued on the main looper, so the date fields are set before the
        // caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a list row as its adapter draws it, joined by "|". */
    private static String rowText(ListView list, int position) {
        // A null convert view makes the adapter build a new row. Each text is followed by '|', the
        // last one too, so a row with texts A and B gives "A|B|".
        StringBuilder out = new StringBuilder();
        collectText(list.getAdapter().getView(position, null, list), out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        // A Button or EditText is a TextView too, so its text is taken. The walk is depth first,
        // with a view's own text before its children's.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void click(ListView list, int position) {
        // Calls the list's item listener with a freshly drawn row, using the position as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Posts to the stand-in server as the logged-in user, as the app's request helper does; returns the reply. */
    private static String call(String url, String... keyValues) throws Exception {
        // The login name and password go first as customer_id and token, each encrypted like every
        // other value.
        StringBuilder form = new StringBuilder("customer_id=" + field(AppUtils.loginUsername) + "&token=" + field(AppUtils.loginPassword));
        // keyValues holds key, value pairs, and an odd count throws on the missing value. Keys are
        // appended as given and are not encoded.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=').append(field(keyValues[i + 1]));
        }
        // Writing to the output stream sends the form as the POST body, encoded as UTF-8 bytes.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply body is encrypted text, trimmed before decrypting so whitespace around it does
        // not matter.
        String reply = ValueCipher.decrypt(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
        // A reply without status 1 fails the test, with the decrypted reply as the message.
        assertTrue(reply, reply.contains("\"status\":\"1\""));
        return reply;
    }

    private static String field(String value) {
        // Each value is encrypted first and then URL-encoded, so whatever characters the cipher
        // text holds come through form decoding intact.
        return URLEncoder.encode(AppUtils.encryptString(value), StandardCharsets.UTF_8);
    }
}
