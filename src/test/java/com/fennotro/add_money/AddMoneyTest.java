/*
 * Exercises the add-money paths that start from the Home tab against the shared test server, whose
 * state maps (services, orders, users) are read and changed directly. The menu and gateway lists
 * are filled from server replies, and tests wait on them with waitFor before tapping. FundRequest
 * is walked through each validation message in order until it submits, and the request then
 * appears in the payment history. PayU checkout is driven through PayUCheckoutPro's settable test
 * outcome, and the server's order status and wallet balance are read afterwards. The UPI-app order
 * is checked by the chooser intent that wraps the payment link.
 */
package com.fennotro.add_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.add_money.man_recharge.ManRechargeOrder;
import com.fennotro.add_money.payumoney.AddMoneyPayUMoney;
import com.fennotro.data.ServiceStatus;
import com.fennotro.reports.FundRequestItem;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.settings.AddBank;
import com.fennotro.ui.HomeFragment;
import com.payu.checkoutpro.PayUCheckoutPro;

import in.pay1wallet.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Add money from the Home tab — menu, gateways, fund request, PayU and UPI-app orders. */
public class AddMoneyTest extends AppTest {

    /**
     * The PayU outcome is static, so a PAID outcome set by one test would carry into later ones;
     * every test ends with it set back to FAILED.
     */
    @After
    public void unpaid() {
        PayUCheckoutPro.setTestOutcome(PayUCheckoutPro.Outcome.FAILED);
    }

    @Test
    public void homeAddMoneyListsEnabledMethodsThenTheGateways() throws Exception {
        // Adds a fifth service whose status is "0" to the server's live services list before
        // login, so that the menu built after login must leave it out.
        @SuppressWarnings("unchecked")
        List<Object> services = (List<Object>) server.state().get("services");
        services.add(new HashMap<>(Map.of("service", "Switched Off", "status", "0", "service_id", "34", "image", "off.png", "type", "4")));
        loginAs("9876543210");
        HomeActivity home = launch(HomeActivity.class, new Intent());
        HomeFragment homeTab = (HomeFragment) ((HomeActivity.HomePagerAdapter) home.viewPager.getAdapter()).getItem(0);
        // Waits until the add-money layout is actually shown, because the home tab fills it from a
        // server reply after launch.
        assertTrue(waitFor(() -> homeTab.addMoneyLayout.isShown()));
        homeTab.addMoneyLayout.performClick();

        AddMoneyMenu1 menu = launch(AddMoneyMenu1.class, started(home, AddMoneyMenu1.class));
        // Only two of the enabled methods are listed, so the added service with status "0" does
        // not appear.
        assertEquals(2, menu.listView.getCount());
        assertEquals("Add Money", ((ServiceStatus) menu.listView.getItemAtPosition(0)).getService_name());
        // Row 0 is the plain add-money entry and opens FundRequest; row 1 opens the gateway list,
        // and its intent carries the ServiceStatus for service id 33.
        click(menu.listView, 0);
        assertNotNull(started(menu, FundRequest.class));
        click(menu.listView, 1);
        Intent options = started(menu, AddMoneyPaymentOption1.class);
        assertEquals("33", ((ServiceStatus) options.getSerializableExtra("ServiceStatus")).getService_id());

        AddMoneyPaymentOption1 gateways = launch(AddMoneyPaymentOption1.class, options);
        // Each row is filled by its own reply.
        assertTrue(waitFor(() -> gateways.listView.getCount() == 4 && "20000".equals(gateway(gateways, 3).get("max_amount"))
                && "No charges".equals(gateway(gateways, 1).get("operator_remark"))));
        // Row 3 is the UPI-app gateway; its 20000 limit is the one the UPI order test later checks
        // against.
        assertEquals("UPI App", gateway(gateways, 3).get("operator_name"));
    }

    @Test
    public void fundRequestIsCheckedRecordedAndListedInPaymentHistory() throws Exception {
        loginAs("9876543210");
        // FundRequest loads the user's banks and the minimum amount; the helper text shows the 100
        // minimum once both replies have arrived.
        FundRequest form = launch(FundRequest.class, new Intent());
        assertTrue(waitFor(() -> form.bankList.size() == 1 && form.amountLayout.getHelperText() != null));
        assertEquals(form.getString(R.string.inst_1, "100"), form.amountLayout.getHelperText().toString());

        // Submitting with nothing chosen stops at the first check, the from-bank; choosing it
        // moves the next submit on to the to-bank check.
        form.sendButton.performClick();
        assertEquals(form.getString(R.string.please_enter_from_bank), ShadowToast.getTextOfLatestToast());

        pick(form.bankDropdown, 0);
        // Choosing row 0 of the from-bank dropdown puts 1101 in bankNameField.
        assertEquals("1101", form.bankNameField.getText().toString());
        form.sendButton.performClick();
        assertEquals(form.getString(R.string.please_select_to_bank), ShadowToast.getTextOfLatestToast());

        // Choosing row 1 of the to-bank list stores 2; the date picker's positive button is then
        // pressed and the main looper idled so that the chosen date is written as dd/dd/dddd.
        pick(form.toBankDropdown, 1);
        assertEquals("2", form.toBankField.getText().toString());
        form.dateInput.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.dateInput.getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        // Cash after IMPS keeps the whole reference it makes, which IMPS's 12-digit limit would cut.
        pick(form.paymentModeDropdown, 5);
        // Choosing cash fills a generated reference of CASH plus 13 digits; choosing mode row 5
        // again afterwards gives mode id 5.
        pick(form.paymentModeDropdown, 0);
        assertTrue(form.transactionNumberField.getText().toString().matches("CASH\\d{13}"));
        pick(form.paymentModeDropdown, 5);
        assertEquals("5", form.modeIdField.getText().toString());

        // Eleven digits fail the 12-digit reference check; with 412345678999 the next check,
        // amount 50 against the 100 minimum, fails instead. Amount 1500 with a remark passes, and
        // the form finishes.
        form.transactionNumberField.setText("41234567890");
        form.amountInput.setText("50");
        form.sendButton.performClick();
        assertEquals(form.getString(R.string.please_enter_valid_12_digit_imps_reference_number), form.transactionNumberField.getError());
        form.transactionNumberField.setText("412345678999");
        form.sendButton.performClick();
        assertEquals(form.getString(R.string.inst_1, "100"), form.amountInput.getError());
        form.amountInput.setText("1500");
        form.remarkInput.setText("Shop top-up");
        form.sendButton.performClick();
        assertTrue(waitFor(form::isFinishing));

        // The history has the seeded request plus the new one, two in all, with the new one first
        // and in status "1".
        FundRequestSummary history = launch(FundRequestSummary.class, new Intent());
        assertTrue(waitFor(() -> history.listView.getCount() == 2));
        FundRequestItem latest = (FundRequestItem) history.listView.getItemAtPosition(0);
        assertEquals("412345678999", latest.transactionNumber);
        assertEquals("1", latest.status);
    }

    @Test
    public void fundRequestWithoutOwnBankOpensAddBankFirst() throws Exception {
        // The user with mobile 9876543211 has no own bank, so FundRequest starts AddBank at once
        // and marks the intent with isFundRequest.
        loginAs("9876543211");
        FundRequest form = launch(FundRequest.class, new Intent());
        Intent addBank = started(form, AddBank.class);
        assertNotNull(addBank);
        assertTrue(addBank.getBooleanExtra("isFundRequest", false));
    }

    @Test
    public void payUCheckoutAnswersUnpaidAndTheBalanceStays() throws Exception {
        loginAs("9876543210");
        // Row 1 of the gateway list opens the PayU screen, which offers a single payment mode.
        AddMoneyPayUMoney screen = launch(AddMoneyPayUMoney.class, gatewayIntent(1, AddMoneyPayUMoney.class));
        assertEquals(1, screen.paymentModeList.getCount());

        // Amount 5 is below the gateway's minimum of 10 and is refused before any checkout starts.
        screen.amountField.setText("5");
        screen.payButton.performClick();
        assertEquals(screen.getString(R.string.inst_1, "10"), screen.amountField.getError());

        screen.amountField.setText("500");
        // With the outcome set to FAILED, the screen toasts the failure. awaitMerchantNotified
        // blocks for up to 5000 ms until the server has heard of the payment, so the order reads
        // "failed" and the balance stays at 4804.98.
        screen.payButton.performClick();
        assertTrue(waitFor(() -> screen.getString(R.string.failed_to_add_payment).equals(ShadowToast.getTextOfLatestToast())));
        PayUCheckoutPro.awaitMerchantNotified(5000);
        assertEquals("failed", lastOrder().get("status"));
        assertEquals("4804.98", server.userByMobile("9876543210").get("wallet_balance"));
    }

    @Test
    public void paidCheckoutCreditsTheWallet() throws Exception {
        // With the outcome set to PAID, 500 is credited: 4804.98 + 500 = 5304.98, and the screen
        // finishes.
        PayUCheckoutPro.setTestOutcome(PayUCheckoutPro.Outcome.PAID);
        loginAs("9876543210");
        AddMoneyPayUMoney screen = launch(AddMoneyPayUMoney.class, gatewayIntent(1, AddMoneyPayUMoney.class));
        screen.amountField.setText("500");
        screen.payButton.performClick();
        assertTrue(waitFor(screen::isFinishing));
        PayUCheckoutPro.awaitMerchantNotified(5000);
        assertEquals("paid", lastOrder().get("status"));
        assertEquals("5304.98", server.userByMobile("9876543210").get("wallet_balance"));
    }

    @Test
    public void upiAppOrderOpensItsPaymentLinkInTheChooser() throws Exception {
        loginAs("9876543210");
        // Row 3 opens ManRechargeOrder; 25000 is over the 20000 maximum, which gives the inst_6
        // error.
        ManRechargeOrder screen = launch(ManRechargeOrder.class, gatewayIntent(3, ManRechargeOrder.class));
        screen.amountField.setText("25000");
        screen.payButton.performClick();
        assertEquals(screen.getString(R.string.inst_6, "20000"), screen.amountField.getError());

        // With no activity able to take ACTION_CHOOSER, the order for 250 ends in the no-UPI-app
        // toast.
        screen.amountField.setText("250");
        screen.payButton.performClick();
        assertTrue(waitFor(() -> screen.getString(R.string.no_upi_app_found).equals(ShadowToast.getTextOfLatestToast())));

        // Registers a chooser activity and its intent filter with the package manager, so that the
        // next tap resolves and the chooser intent is started.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, filter);
        screen.payButton.performClick();
        Intent[] shown = new Intent[1];
        // The single-element array lets the lambda store the intent it found, because a lambda can
        // only capture effectively final locals.
        assertTrue(waitFor(() -> (shown[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, shown[0].getAction());
        Intent link = shown[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("upi", link.getData().getScheme());
        // The link's amount is written with two decimals (250 becomes 250.00), and its tr
        // parameter equals the txn_id of the newest server order.
        assertEquals("250.00", link.getData().getQueryParameter("am"));
        assertEquals(link.getData().getQueryParameter("tr"), lastOrder().get("txn_id"));
        assertTrue(screen.isFinishing());
    }

    /** The intent a tap on the gateway row at position starts, from the Online Payment gateway list. */
    private Intent gatewayIntent(int position, Class<?> screen) throws Exception {
        // Builds the same ServiceStatus (id 33) that the menu's row 1 passes, so the gateway list
        // can be opened directly.
        Intent options = new Intent().putExtra("ServiceStatus", new ServiceStatus("Online Payment", true, "33", "online_payment.png", "4"));
        AddMoneyPaymentOption1 gateways = launch(AddMoneyPaymentOption1.class, options);
        // Waits until the chosen row's max_amount is no longer "0.00", meaning that row's own
        // reply has filled it before it is tapped.
        assertTrue(waitFor(() -> gateways.listView.getCount() == 4 && !"0.00".equals(gateway(gateways, position).get("max_amount"))));
        click(gateways.listView, position);
        Intent intent = started(gateways, screen);
        assertNotNull(intent);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, String> gateway(AddMoneyPaymentOption1 gateways, int position) {
        // Gateway rows are String maps read straight from the list; a row of any other type fails
        // the cast.
        return (HashMap<String, String>) gateways.listView.getItemAtPosition(position);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> lastOrder() {
        // Reads the last entry of the server's orders list through locked; with no orders, get(-1)
        // throws.
        return locked(() -> {
            List<Object> orders = (List<Object>) server.state().get("orders");
            return (Map<String, Object>) orders.get(orders.size() - 1);
        });
    }

    private static void click(ListView list, int position) {
        // Builds a fresh view for the row and clicks it, so only a click listener set on the row
        // view fires; an item-click listener on the ListView itself would not.
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Chooses the item at position of a dropdown field, as a tap on its open list does. */
    private static void pick(AutoCompleteTextView field, int position) {
        // Each idle lets the main looper lay out the popup list before the selection is set.
        // performCompletion then puts the selected item in the field and runs its item-click
        // handling, as a tap would.
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        field.setListSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        field.performCompletion();
    }
}
