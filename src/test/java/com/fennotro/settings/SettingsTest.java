/*
 * Drives the Settings tab's screens under Robolectric against the test server from AppTest, then
 * checks both the UI and the server's stored tables. Most tests start from settingsTab, which logs
 * in a seed user and waits for the tab to build its tiles. They then go through open and next,
 * which tap an entry and launch whichever activity it started, passing on the started intent so
 * its extras arrive. Results go back to the calling screen through receiveResult, so the list on
 * that screen reloads. Server rows are read through table inside locked, and server.answer or
 * server.settings change a reply before the screen that fetches it is opened.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.VerifyMobileOTPNormal;
import com.fennotro.data.AppUtils;
import com.fennotro.data.User;
import com.fennotro.reports.MemberReport;
import com.fennotro.ui.SettingsFragment;

import in.pay1wallet.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Settings tab's jobs against the stand-in server. */
public class SettingsTest extends AppTest {

    /** Logs in as this seed user, opens the home screen's Settings tab and returns its fragment. */
    private SettingsFragment settingsTab(String mobile) throws Exception {
        // Login comes first so the home screen's profile fetch runs as this seed user.
        loginAs(mobile);
        // Resetting the shared user means the wait below passes only once the home screen has
        // loaded a user type, and not on one left over from an earlier test.
        AppUtils.currentUser = new User();
        HomeActivity home = launch(HomeActivity.class, new Intent());
        assertTrue(waitFor(() -> !AppUtils.currentUser.getType().isEmpty()));
        // The tab is selected before its fragment is taken from the pager adapter. The wait then
        // holds until that fragment has filled its grid, because entry searches that grid.
        home.viewPager.setCurrentItem(2);
        SettingsFragment tab = (SettingsFragment) ((HomeActivity.HomePagerAdapter) home.viewPager.getAdapter()).getItem(2);
        assertTrue(waitFor(() -> tab.gridOtherServices != null && tab.gridOtherServices.getChildCount() > 0));
        return tab;
    }

    /** The tab's grid tile or settings row labelled with this string, or null. */
    private static View entry(SettingsFragment tab, int label) {
        // The entry is matched by its visible text, resolved through the fragment's own resources,
        // so the check follows the current locale.
        String text = tab.getString(label);
        // The grid tiles are searched first, then the settings rows, and the first child whose
        // text view matches wins. A null result lets a test assert that a user type does not get
        // an entry.
        for (ViewGroup group : new ViewGroup[] {tab.gridOtherServices, tab.settingsLayout}) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View item = group.getChildAt(i);
                if (((TextView) item.findViewById(com.payu.ui.R.id.textView)).getText().toString().equals(text)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Taps the tab's entry with this label and returns the screen it opens. */
    private static <T extends Activity> T open(SettingsFragment tab, int label, Class<T> cls) throws Exception {
        // The message carries the last toast because a missing entry is usually explained by an
        // error the tab showed.
        assertNotNull("no entry " + tab.getString(label) + "; last toast: " + toast(), entry(tab, label));
        entry(tab, label).performClick();
        // Starts from the hosting activity, since the click starts the new screen from there and
        // not from the fragment.
        return next(tab.requireActivity(), cls);
    }

    /** Launches the screen of this class that the activity started. */
    private static <T extends Activity> T next(Activity activity, Class<T> cls) throws Exception {
        // started returns the intent this activity started for the class, or null. Passing it to
        // launch keeps the extras the new screen reads.
        Intent intent = started(activity, cls);
        assertNotNull(cls.getSimpleName() + " not started; last toast: " + toast(), intent);
        return launch(cls, intent);
    }

    /** Picks the dropdown entry at position as a tap on the list would. */
    private static void pick(AutoCompleteTextView field, int position) {
        // A throwaway ListView holding the field's adapter is passed as the listener's parent, so
        // a listener that looks up the item through the parent finds the same entry.
        ListView list = new ListView(field.getContext());
        list.setAdapter(field.getAdapter());
        // The false filter flag stops the text change from opening or filtering the dropdown. The
        // text is set before the listener runs, so a listener that reads the field sees the picked
        // label.
        field.setText(field.getAdapter().getItem(position).toString(), false);
        field.getOnItemClickListener().onItemClick(list, null, position, position);
    }

    /** The showing dialog that holds a view with this id, waiting for it; null if none. */
    private static Dialog dialogWith(int id) throws InterruptedException {
        // A one-slot array lets the lambda record the dialog it finds, since a local variable it
        // captures must be effectively final.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Each pass checks every dialog shown so far, and a later match overwrites an earlier
            // one. Dialogs that were already dismissed are skipped by isShowing.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        // The result of waitFor is ignored, so on a timeout this returns null, and the caller's
        // findViewById then fails.
        return found[0];
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> table(String name) {
        // Server state maps a table name to its row list. The cast is unchecked, so a name that is
        // not a table fails only when a row is read.
        return (List<Map<String, Object>>) server.state().get(name);
    }

    @Test
    public void myBankAccountsAreListedAddedAndEdited() throws Exception {
        // The seed user starts with one saved account, so the list is expected to hold one row.
        CustomerBanks banks = open(settingsTab("9876543210"), R.string.add_bank, CustomerBanks.class);
        assertTrue(waitFor(() -> banks.listView.getAdapter() != null && banks.listView.getAdapter().getCount() == 1));

        banks.addButton.performClick();
        // The add intent is kept so its result can be delivered back to the list screen further
        // down.
        Intent addIntent = started(banks, AddBank.class);
        AddBank add = launch(AddBank.class, addIntent);
        assertTrue(waitFor(() -> !add.bankList.isEmpty()));
        pick(add.bankNameInput, 1);
        add.holderNameInput.setText("Asha Patil");
        add.accountNumberInput.setText("123456789012");
        add.accountTypeInput.setText(add.getString(R.string.current));
        add.ifscInput.setText("HDFC0001");
        add.branchInput.setText("Kothrud");
        add.mobileInput.setText("9876543210");
        // The first IFSC has only 8 characters and is refused with a field error. The second has
        // the standard 11 characters in lower case and is accepted, and the list then shows it as
        // HDFC0000999.
        add.onAddClick(null);
        assertEquals(add.getString(R.string.please_enter_valid_ifsc_code), String.valueOf(add.ifscInput.getError()));
        add.ifscInput.setText("hdfc0000999");
        add.onAddClick(null);
        assertTrue(waitFor(add::isFinishing));
        // The result is handed back by hand so the list screen reloads, and the count goes from 1
        // to 2.
        shadowOf(banks).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertTrue(waitFor(() -> banks.listView.getAdapter().getCount() == 2));
        View added = banks.listView.getAdapter().getView(1, null, banks.listView);
        assertEquals("HDFC0000999", text(added, R.id.tvIFSCCode));
        assertEquals(add.getString(R.string.current), text(added, R.id.tvAccountType));

        banks.listView.getAdapter().getView(0, null, banks.listView).findViewById(R.id.btnEdit).performClick();
        AddBank edit = next(banks, AddBank.class);
        // The edit screen is filled in from the tapped row, and its account number is the seed
        // account's.
        assertEquals("30012345678", edit.accountNumberInput.getText().toString());
        assertTrue(waitFor(() -> !edit.bankList.isEmpty()));
        edit.branchInput.setText("Deccan");
        edit.onAddClick(null);
        assertTrue(waitFor(edit::isFinishing));
        // Editing changes the seed row in place, so row 0 gets the new branch and the table still
        // holds 2 rows: the seed and the one added above.
        assertEquals("Deccan", locked(() -> table("customer_banks").get(0).get("branch")));
        assertEquals(2, (int) locked(() -> table("customer_banks").size()));
    }

    @Test
    public void companyBankDetailsAreListedAndShared() throws Exception {
        BankDetails details = open(settingsTab("9876543210"), R.string.bank_details, BankDetails.class);
        assertTrue(waitFor(() -> details.listView.getAdapter() != null));
        assertEquals(2, details.listView.getAdapter().getCount());
        View row = details.listView.getAdapter().getView(0, null, details.listView);
        assertEquals("50200012345678", text(row, R.id.tvAccNo));
        row.findViewById(R.id.imgBtnShare).performClick();
        // The share button starts a chooser. The actual send intent is inside it under
        // EXTRA_INTENT, and its text must carry the IFSC, the account number and the account name.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("HDFC0000123") && shared.contains("50200012345678") && shared.contains("Stand-in Payments Pvt Ltd"));
    }

    @Test
    public void aReplyWithoutAStatusEndsTheLoadingShimmer() throws Exception {
        // The overriding reply has a data list but no status key. The shimmer must still reach
        // GONE and the list must fall back to its empty view.
        server.answer("BANK_DETAILS", java.util.Collections.singletonMap("data", new java.util.ArrayList<>()));
        BankDetails details = open(settingsTab("9876543210"), R.string.bank_details, BankDetails.class);
        assertTrue(waitFor(() -> details.shimmerLayout.getVisibility() == View.GONE));
        assertEquals(details.emptyView, details.listView.getEmptyView());
    }

    @Test
    public void operatorCustomerCareIsDialled() throws Exception {
        // Granting CALL_PHONE before the tap makes the row dial with ACTION_CALL straight away
        // instead of asking for the permission.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        DTHCustomerCare care = open(settingsTab("9876543210"), R.string.customer_care, DTHCustomerCare.class);
        assertTrue(waitFor(() -> care.listView.getAdapter() != null && care.listView.getAdapter().getCount() > 0));
        View row = care.listView.getAdapter().getView(0, null, care.listView);
        assertEquals("Airtel", text(row, R.id.tvOperatorName));
        row.performClick();
        Intent call = shadowOf(care).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:121", call.getDataString());
    }

    @Test
    public void disputeIsRaisedAndShownInTheSummary() throws Exception {
        DisputeSummary summary = open(settingsTab("9876543210"), R.string.dispute_settlement, DisputeSummary.class);
        assertTrue(waitFor(() -> summary.disputeList.getAdapter() != null));
        // The seed user has no disputes yet, so the summary starts empty and the new one is the
        // only row later.
        assertEquals(0, summary.disputeList.getAdapter().getCount());

        summary.addDisputeButton.performClick();
        Intent disputeIntent = started(summary, Dispute.class);
        Dispute dispute = launch(Dispute.class, disputeIntent);
        // The issue dropdown fills from the server with three choices, and the wait holds until it
        // has.
        assertTrue(waitFor(() -> dispute.issueInput.getAdapter() != null && dispute.issueInput.getAdapter().getCount() == 3));
        dispute.txnIdInput.setText("TXN4001");
        pick(dispute.issueInput, 1);
        dispute.onSubmitClick(null);
        // A successful submit shows a dialog with an OK button and the complaint number. Pressing
        // OK finishes the form.
        Dialog dialog = dialogWith(R.id.btnOK);
        String complaint = ((TextView) dialog.findViewById(R.id.tvComplaintNumber)).getText().toString();
        assertTrue(complaint.startsWith("CMP"));
        dialog.findViewById(R.id.btnOK).performClick();
        assertTrue(dispute.isFinishing());

        // Handing the form's result back makes the summary reload. Its one row shows the id with
        // the "Tx. ID " prefix, the same complaint number and a pending status.
        shadowOf(summary).receiveResult(disputeIntent, Activity.RESULT_OK, shadowOf(dispute).getResultIntent());
        assertTrue(waitFor(() -> summary.disputeList.getAdapter().getCount() == 1));
        View row = summary.disputeList.getAdapter().getView(0, null, summary.disputeList);
        assertEquals("Tx. ID TXN4001", text(row, R.id.tvTransactionID));
        assertEquals(complaint, text(row, R.id.tvComplaintNumber));
        assertEquals(summary.getString(R.string.pending), text(row, R.id.tvStatus));
    }

    @Test
    public void disputeChecksTheFormAndShowsTheServersRefusal() throws Exception {
        loginAs("9876543210");
        // The form is opened directly, without the home screen, so only the login session is
        // needed.
        Dispute dispute = launch(Dispute.class, new Intent(RuntimeEnvironment.getApplication(), Dispute.class));
        assertTrue(waitFor(() -> dispute.issueInput.getAdapter() != null));
        // The checks run in order: an empty transaction id sets a field error first, then a
        // missing issue shows a toast. The server is called only after both pass.
        dispute.onSubmitClick(null);
        assertEquals(dispute.getString(R.string.please_enter_transaction_id), String.valueOf(dispute.txnIdInput.getError()));
        dispute.txnIdInput.setText("TXN4001");
        dispute.onSubmitClick(null);
        assertEquals(dispute.getString(R.string.please_select_issue), toast());

        // An unknown transaction id reaches the server, whose refusal is shown as a toast. The
        // disputes table stays empty.
        dispute.txnIdInput.setText("TXN9999");
        pick(dispute.issueInput, 0);
        dispute.onSubmitClick(null);
        assertTrue(waitFor(() -> "Transaction not found".equals(toast())));
        assertTrue(locked(() -> table("disputes").isEmpty()));
    }

    @Test
    public void distributorCreditsAndDebitsAMembersWallet() throws Exception {
        // Only this seed user's tab offers the credit and debit entry, and it lists three downline
        // members.
        FundTransfer transfer = open(settingsTab("9876543212"), R.string.add_debit_fund, FundTransfer.class);
        assertTrue(waitFor(() -> transfer.memberList.getAdapter() != null && transfer.memberList.getAdapter().getCount() == 3));

        for (String[] step : new String[][] {{"add_funding", "100"}, {"deduct_funding", "40"}}) {
            // Each pass taps the first member, so both steps work on the same wallet.
            transfer.memberList.performItemClick(null, 0, 0);
            Intent requestIntent = started(transfer, FundTransferRequest.class);
            FundTransferRequest request = launch(FundTransferRequest.class, requestIntent);
            int label = step[0].equals("add_funding") ? R.string.add_funding : R.string.deduct_funding;
            // In the funding dropdown, position 0 is credit and position 1 is debit. The assert
            // checks that the picked text matches the step's label.
            pick(request.autoCompleteTextView, label == R.string.add_funding ? 0 : 1);
            assertEquals(request.getString(label), request.autoCompleteTextView.getText().toString());
            request.txtAmount.setText(step[1]);
            request.onSubmitClick(null);
            assertTrue(waitFor(request::isFinishing));
            // Handing the result back makes the member list refresh and show a toast that starts
            // with Credited or Debited.
            shadowOf(transfer).receiveResult(requestIntent, Activity.RESULT_OK, shadowOf(request).getResultIntent());
            assertTrue(waitFor(() -> toast() != null && toast().startsWith(label == R.string.add_funding ? "Credited" : "Debited")));
        }
        // Credit 100, then debit 40, moves the member up by 60 and the distributor down by 60. So
        // the asserts imply starting balances of 4804.98 and 19000.00.
        assertEquals("4864.98", server.userByMobile("9876543210").get("wallet_balance"));
        assertEquals("18940.00", server.userByMobile("9876543212").get("wallet_balance"));
        assertTrue(waitFor(() -> ((FundTransfer.Member) transfer.memberList.getAdapter().getItem(0)).getBalance().contains("4864.98")));
    }

    @Test
    public void fundTransferNeedsPermissionAFundingAndABalance() throws Exception {
        // The retailer's tab has no credit and debit entry, so the request screen is launched by
        // hand with member extras.
        assertNull(entry(settingsTab("9876543210"), R.string.add_debit_fund));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundTransferRequest.class);
        intent.putExtra("ID", "1001").putExtra("FirstName", "ASHA").putExtra("LastName", "PATIL").putExtra("Balance", "4804.98")
                .putExtra("DisplayID", "RT1001").putExtra("is_credit", true).putExtra("is_debit", true).putExtra("is_dmt_wallet", false)
                .putExtra("BusinessName", "").putExtra("commission_type", "1").putExtra("commission", "0").putExtra("is_percent", "1");
        FundTransferRequest request = launch(FundTransferRequest.class, intent);
        request.txtAmount.setText("10");
        request.onSubmitClick(null);
        // An amount without a funding choice is refused with a toast before any other check.
        assertEquals(request.getString(R.string.please_select_funding), toast());
        pick(request.autoCompleteTextView, 1);
        // Position 1 is a debit, and 5000 is more than the member's 4804.98 balance, so it is
        // refused and the screen stays open.
        request.txtAmount.setText("5000");
        request.onSubmitClick(null);
        assertEquals(request.getString(R.string.amount_should_be_less_than_or_equal_to_balance), toast());
        assertTrue(!request.isFinishing());
    }

    @Test
    public void downlineMemberIsRegisteredAfterMobileAndEmailOtps() throws Exception {
        // The steps must run in order: mobile OTP, then email OTP, then the form. Each screen is
        // launched from the intent the one before it started.
        MobileVerification mobile = open(settingsTab("9876543212"), R.string.member_registration, MobileVerification.class);
        mobile.mobileInput.setText("9123456780");
        mobile.termsCheckBox.setChecked(true);
        mobile.onSendClick(null);
        VerifyMobileOTPNormal mobileOtp = next(mobile, VerifyMobileOTPNormal.class);
        // The OTP is read back from the server for the number it was sent to.
        mobileOtp.otpView.setText(server.lastOtp("9123456780"));
        mobileOtp.submitOtp();

        EmailVerification email = next(mobileOtp, EmailVerification.class);
        email.emailInput.setText("ganesh.more@example.com");
        email.onSendClick(null);
        VerifyEmailOTP emailOtp = next(email, VerifyEmailOTP.class);
        emailOtp.otpView.setText(server.lastOtp("ganesh.more@example.com"));
        emailOtp.verifyOtp();

        MemberRegistration form = next(emailOtp, MemberRegistration.class);
        // The commission block appears once the form has loaded the 3% limit, and the mobile
        // number from the first step is carried through.
        assertTrue(waitFor(() -> form.commissionLayout.getVisibility() == View.VISIBLE));
        assertEquals("3%", form.commissionView.getText().toString());
        assertEquals("9123456780", form.mobileInput.getText().toString());
        pick(form.accountTypeInput, 1);
        form.firstNameInput.setText("Kiran");
        form.lastNameInput.setText("Jadhav");
        form.birthDateInput.setText("05/03/1990");
        form.addressInput.setText("2 Station Road");
        form.cityInput.setText("Pune");
        form.pincodeInput.setText("411038");
        // The pincode lookup fills the district in the background, so the test waits for it before
        // registering.
        assertTrue(waitFor(() -> form.districtInput.getText().toString().equals("PUNE")));
        // 5 is above the 3% limit and is refused with a field error. 2.5 is within it and is
        // accepted.
        form.commissionInput.setText("5");
        form.onRegisterClick(null);
        assertEquals(form.getString(R.string.commission_message), String.valueOf(form.commissionInput.getError()));
        form.commissionInput.setText("2.5");
        form.onRegisterClick(null);
        assertTrue(waitFor(form::isFinishing));
        assertTrue(toast(), toast().startsWith("Member registered"));

        Map<String, Object> member = server.userByMobile("9123456780");
        // The new member is stored under the registering user's id and with the commission that
        // was entered.
        assertEquals("1003", member.get("upline_id"));
        assertEquals("2.5", member.get("commission"));
        MemberReport report = launch(MemberReport.class, new Intent(RuntimeEnvironment.getApplication(), MemberReport.class));
        // The report now lists four members: the three shown in the fund transfer test plus this
        // one.
        assertTrue(waitFor(() -> report.memberList.getAdapter() != null && report.memberList.getAdapter().getCount() == 4));
    }

    @Test
    public void registrationRefusesAKnownMobileAndEmail() throws Exception {
        loginAs("9876543212");
        MobileVerification mobile = launch(MobileVerification.class, new Intent(RuntimeEnvironment.getApplication(), MobileVerification.class));
        // A mobile number that is already registered is refused by the server with a toast, and no
        // OTP screen is started.
        mobile.mobileInput.setText("9876543211");
        mobile.termsCheckBox.setChecked(true);
        mobile.onSendClick(null);
        assertTrue(waitFor(() -> "Mobile number already registered".equals(toast())));
        assertNull(started(mobile, VerifyMobileOTPNormal.class));

        EmailVerification email = launch(EmailVerification.class,
                new Intent(RuntimeEnvironment.getApplication(), EmailVerification.class).putExtra("MobileNumber", "9123456780"));
        // A malformed address is caught with a field error before any request. A known address
        // then gets the server's refusal.
        email.emailInput.setText("not-an-email");
        email.onSendClick(null);
        assertEquals(email.getString(R.string.please_enter_valid_email_id), String.valueOf(email.emailInput.getError()));
        email.emailInput.setText("asha@example.com");
        email.onSendClick(null);
        assertTrue(waitFor(() -> "E-mail already registered".equals(toast())));
        assertNull(started(email, VerifyEmailOTP.class));
    }

    @Test
    public void myCommissionShowsEachOperatorAndItsSlabs() throws Exception {
        MyCommission commission = open(settingsTab("9876543210"), R.string.my_commission, MyCommission.class);
        assertTrue(waitFor(() -> commission.commissionList.getAdapter() != null && commission.commissionList.getAdapter().getCount() > 0));
        assertTrue(commission.chipGroup.getChildCount() > 0);
        View row = commission.commissionList.getAdapter().getView(0, null, commission.commissionList);
        assertEquals("Airtel", text(row, R.id.tvOperator));
        // The first operator's rate is shown as "2 %", with a space before the sign.
        assertEquals("2 %", text(row, R.id.tvCommission));
        row.findViewById(R.id.ivShowCommission).performClick();
        // The eye button opens a dialog whose table must hold at least two rows.
        android.widget.TableLayout slabs = dialogWith(R.id.tableLayout).findViewById(R.id.tableLayout);
        assertTrue(slabs.getChildCount() >= 2);
    }

    @Test
    public void cashbackRewardsAreListedAndTotalled() throws Exception {
        // Two cashback ledger rows are added for the retailer before the screen loads, so 5.50
        // plus 10 gives the 15.50 total.
        for (String amount : new String[] {"5.50", "10"}) {
            table("ledger").add(new java.util.LinkedHashMap<>(Map.of("customer_id", "1001", "transaction_type", "8",
                    "credit_amount", amount, "debit_amount", "0", "remark", "Cashback", "created_at", "2026-12-01 10:00:00")));
        }
        Rewards rewards = open(settingsTab("9876543210"), R.string.rewards, Rewards.class);
        assertTrue(waitFor(() -> rewards.totalRewards.getText().toString().equals("15.50")));
        assertEquals(2, rewards.rewardsGrid.getAdapter().getCount());
        // The later-added row is listed first.
        assertEquals("10", rewards.rewardsGrid.getAdapter().getItem(0));
    }

    @Test
    public void supportIntentsCarryTheServersContacts() throws Exception {
        Support support = open(settingsTab("9876543210"), R.string.support, Support.class);
        assertTrue(waitFor(() -> support.address.getText().length() > 0));
        // The contact fields are filled from the server settings, and the wait on the address
        // means they have loaded.
        assertEquals("9800000004", support.salesSupport2.getText().toString());

        support.customerSupport1.performClick();
        // The call tap asks for CALL_PHONE first. The test then grants it and delivers a result of
        // 0, which is PERMISSION_GRANTED.
        assertEquals(6479, shadowOf(support).getLastRequestedPermission().requestCode);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        support.onRequestPermissionsResult(6479, new String[] {Manifest.permission.CALL_PHONE}, new int[] {0});
        Intent call = shadowOf(support).getNextStartedActivity();
        // The number that is dialled carries the +91 prefix, while the displayed one does not.
        assertEquals("tel:+919800000001", call.getDataString());

        support.whatsAppSupport.performClick();
        // The messaging and map taps both start a chooser, so the real intent is read from
        // EXTRA_INTENT.
        Intent whatsApp = (Intent) shadowOf(support).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://api.whatsapp.com/send?phone=919800000002", whatsApp.getDataString());

        support.address.performClick();
        Intent map = (Intent) shadowOf(support).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The map query is encoded in the URI, so it is decoded before it is compared.
        assertEquals("geo:0,0?q=12 MG Road, Pune 411001", Uri.decode(map.getData().toString()));

        // The email line holds a link span. Clicking it must start a mailto intent for the same
        // address.
        URLSpan[] links = ((Spanned) support.supportEmail.getText()).getSpans(0, support.supportEmail.length(), URLSpan.class);
        assertEquals("mailto:support@example.com", links[0].getURL());
        links[0].onClick(support.supportEmail);
        assertEquals("mailto:support@example.com", shadowOf(support).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSupportListEndingInACommaShowsItsOneNumber() throws Exception {
        // A support list that ends with a comma splits into one number. The first field shows it
        // and the second stays empty.
        server.settings().put("customer_support", "9800000001,");
        Support support = open(settingsTab("9876543210"), R.string.support, Support.class);
        assertTrue(waitFor(() -> support.address.getText().length() > 0));
        assertEquals("9800000001", support.customerSupport1.getText().toString());
        assertEquals("", support.customerSupport2.getText().toString());
    }

    @Test
    public void helpTopicsAndFaqShowTheirTexts() throws Exception {
        SettingsFragment tab = settingsTab("9876543210");
        Help help = open(tab, R.string.help, Help.class);
        help.rechargeFrame.performClick();
        // Each help screen starts the next through its frame, and next launches it with that
        // intent.
        HelpRecharge recharge = next(help, HelpRecharge.class);
        recharge.prepaidFrame.performClick();
        HelpDetails prepaid = next(recharge, HelpDetails.class);
        assertEquals(prepaid.getString(R.string.h1), prepaid.tvHeader.getText().toString());
        assertTrue(prepaid.tvFooter.getText().toString().contains(prepaid.getString(com.payu.base.R.string.app_name)));
        // The prepaid topic shows its header string, a footer that names the app, and six step
        // views.
        assertEquals(6, prepaid.StepsLayout.getChildCount());

        help.billPaymentFrame.performClick();
        HelpBillPayment bills = next(help, HelpBillPayment.class);
        bills.electricityFrame.performClick();
        HelpDetails electricity = next(bills, HelpDetails.class);
        // The electricity topic is checked through the action bar title, which the details screen
        // sets from the topic.
        assertEquals(electricity.getString(R.string.electricity), electricity.getSupportActionBar().getTitle().toString());

        FAQ faq = open(tab, R.string.faq, FAQ.class);
        ListView questions = faq.findViewById(R.id.lvFAQ);
        assertEquals(6, questions.getAdapter().getCount());
        // The fifth FAQ answer must contain the app name, so it is built from the app's name.
        View fifth = questions.getAdapter().getView(4, null, questions);
        assertEquals(faq.getString(R.string.q5), text(fifth, R.id.txtQ));
        assertTrue(text(fifth, R.id.txtA).contains(faq.getString(com.payu.base.R.string.app_name)));
    }

    @Test
    public void appSettingsSwitchesAreKeptAndDecideTheFingerprintOffer() throws Exception {
        AppSettings settings = open(settingsTab("9876543210"), R.string.app_settings, AppSettings.class);
        // Both switches start on. Turning them off must survive a new launch of the screen.
        assertTrue(settings.imageSwitch.isChecked() && settings.fingerprintSwitch.isChecked());
        settings.imageSwitch.setChecked(false);
        settings.fingerprintSwitch.setChecked(false);
        AppSettings again = launch(AppSettings.class, new Intent(settings, AppSettings.class));
        assertTrue(!again.imageSwitch.isChecked() && !again.fingerprintSwitch.isChecked());

        EnterPIN pin = launch(EnterPIN.class, new Intent(settings, EnterPIN.class));
        // With the fingerprint switch off, the PIN screen hides the fingerprint option, even
        // though the biometric shadow has not been set up yet.
        assertEquals(View.GONE, pin.fingerprintLoginText.getVisibility());
        // The option shows only once the switch is on again and the biometric manager reports that
        // it can authenticate. The setting is read when EnterPIN is created, so a new instance is
        // launched.
        again.fingerprintSwitch.setChecked(true);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        EnterPIN offered = launch(EnterPIN.class, new Intent(settings, EnterPIN.class));
        assertEquals(View.VISIBLE, offered.fingerprintLoginText.getVisibility());
    }

    @Test
    public void chosenLanguageIsSavedAndApplied() throws Exception {
        SelectLanguage language = launch(SelectLanguage.class, new Intent(RuntimeEnvironment.getApplication(), SelectLanguage.class));
        language.hindiButton.setChecked(true);
        // SelectLanguage restarts the app by ending the process; stopped here.
        assertTrue(exitStopped(() -> language.saveButton.performClick()));
        // The chosen code is saved under language_pref and applied to the resources' locale, and
        // the save toast is shown.
        assertEquals("hi", language.getSharedPreferences("language_pref", 0).getString("language_code", ""));
        assertEquals("hi", language.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(language.getString(R.string.saved_successfully), toast());
        assertTrue(language.isFinishing());
        SelectLanguage reopened = launch(SelectLanguage.class, new Intent(RuntimeEnvironment.getApplication(), SelectLanguage.class));
        // A new instance reads the saved code back and checks the Hindi button.
        assertTrue(reopened.hindiButton.isChecked());
    }
}
