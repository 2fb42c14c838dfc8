/*
 * Drives the prepaid mobile recharge flow under Robolectric, from the Home tile through operator,
 * circle and plan pickers, the confirm and PIN screens, and the wallet, PayU and UPI payment
 * paths. Each step clicks a view, then next() takes the intent that screen started and launches it
 * as a real activity. relay() passes the finished screen's result back to its caller, so screens
 * are chained by hand in the order a user would see them. Assertions check both the widgets and
 * the shared server state: wallet balances, the recharges list and the orders list.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.add_money.man_recharge.ManUpiRecharge;
import com.fennotro.ui.HomeFragment;
import com.payu.checkoutpro.PayUCheckoutPro;

import in.pay1wallet.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge a prepaid mobile, from the Home tab's prepaid tile to the wallet debit. */
public class PrepaidRechargeTest extends AppTest {

    /**
     * Runs after every test so a test that changes the gateway's outcome cannot leak it into the
     * next. FAILED is also the outcome the PayU test relies on, since it never sets one.
     */
    @After
    public void resetGateway() {
        PayUCheckoutPro.setTestOutcome(PayUCheckoutPro.Outcome.FAILED);
    }

    /**
     * Walks the retailer user 9876543210 through two rejected submissions and one paid recharge of
     * 219. The expected balance 4585.98 is the 4804.98 that the last test keeps unchanged, minus
     * 219.
     */
    @Test
    public void rechargeFromTheHomeTileDebitsTheWalletAndShowsInRecentRecharges() throws Exception {
        MobilePrepaid prepaid = openPrepaid("9876543210");
        // Clicked while the number field is still empty, so the mobile number error is expected.
        prepaid.findViewById(R.id.btnProceed).performClick();
        assertNotNull(prepaid.mobileNumberInput.getError());

        prepaid.mobileNumberInput.setText("9912345678");
        // Typing the number starts an operator and circle lookup. The test waits for its result
        // instead of reading the fields straight away.
        assertTrue(waitFor(() -> prepaid.operatorInput.getText().toString().equals("Vi")));
        assertEquals("Delhi NCR", prepaid.circleInput.getText().toString());
        prepaid.findViewById(R.id.btnProceed).performClick();
        assertNotNull(prepaid.amountInput.getError());
        // The missing amount must stop the flow before any screen is started.
        assertNull(shadowOf(prepaid).getNextStartedActivity());

        prepaid.amountInput.setText("219");
        MobilePrepaidConfirm confirm = payFromConfirm(prepaid, "1234");
        Intent submitted = shadowOf(confirm).getResultIntent();
        assertEquals("2", submitted.getStringExtra("Response"));
        // The PayU option stays hidden for this user. The customer tests below expect it to
        // appear.
        assertEquals(View.GONE, confirm.payuRadio.getVisibility());
        assertTrue(waitFor(() -> "4585.98".equals(server.userByMobile("9876543210").get("wallet_balance"))));

        // The confirm screen's result reaches the form only through this relay. The success dialog
        // is read after it and must show the 219 paid.
        relay(prepaid, confirm);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tvAmount);
        assertEquals("₹219", ((TextView) dialog).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(prepaid.isFinishing());

        // Relaunching with the same intent rebuilds the form. The balance and the recent recharges
        // row then show what the server now holds.
        MobilePrepaid again = launch(MobilePrepaid.class, prepaid.getIntent());
        assertTrue(waitFor(() -> again.walletBalanceText.getText().toString().equals("4585.98")));
        assertTrue(waitFor(() -> again.recentRechargeLayout.getChildCount() > 0));
        TextView firstNumber = again.recentRechargeLayout.getChildAt(0).findViewById(R.id.tvNumber);
        assertEquals("9912345678", firstNumber.getText().toString());
        TextView firstStatus = again.recentRechargeLayout.getChildAt(0).findViewById(R.id.tvStatus);
        assertEquals(again.getString(R.string.success), firstStatus.getText().toString());
    }

    /**
     * Picks Jio from the operator grid and Karnataka from the circle list. Their ids 2 and 5 must
     * land in the form's hidden id fields.
     */
    @Test
    public void operatorAndCircleArePickedByHand() throws Exception {
        MobilePrepaid prepaid = openPrepaid("9876543210");
        prepaid.operatorInput.performClick();
        SelectOperator operators = next(prepaid, SelectOperator.class);
        GridView grid = operators.operatorGrid;
        // Rows are found by name, not by position, so the test does not depend on the order the
        // server returns them in. indexOf fails the test if no row matches.
        int jio = indexOf(grid.getAdapter().getCount(), i -> ((com.fennotro.data.Operator) grid.getAdapter().getItem(i)).getOperator_name().equals("Jio"));
        grid.getAdapter().getView(jio, null, grid).performClick();
        relay(prepaid, operators);
        assertEquals("2", prepaid.operatorIdText.getText().toString());
        assertEquals("Jio", prepaid.operatorInput.getText().toString());

        // Choosing an operator reloads the plans; Jio has 3. The circle is picked only after they
        // arrive.
        assertTrue(waitFor(() -> prepaid.plans.size() == 3));
        prepaid.circleInput.performClick();
        SelectCircle circles = next(prepaid, SelectCircle.class);
        ListView list = circles.listView;
        int karnataka = indexOf(list.getAdapter().getCount(), i -> ((com.fennotro.data.Circle) list.getAdapter().getItem(i)).getCircle_name().equals("Karnataka"));
        list.getAdapter().getView(karnataka, null, list).performClick();
        relay(prepaid, circles);
        assertEquals("5", prepaid.circleIdText.getText().toString());
        assertEquals("Karnataka", prepaid.circleInput.getText().toString());
    }

    /**
     * Number 9876543219 makes the View Plans button appear. The amount is then filled from three
     * sources in turn: the plan tabs, R-offers and the plan sheet image.
     */
    @Test
    public void plansByCategoryROffersAndThePlanSheet() throws Exception {
        MobilePrepaid prepaid = openPrepaid("9876543210");
        prepaid.mobileNumberInput.setText("9876543219");
        assertTrue(waitFor(() -> prepaid.viewPlanButton.getVisibility() == View.VISIBLE));

        prepaid.viewPlanButton.performClick();
        MobilePlansActivity plans = next(prepaid, MobilePlansActivity.class);
        assertTrue(waitFor(() -> plans.tabLayout.getTabCount() == 2));
        assertEquals("Unlimited", plans.tabLayout.getTabAt(0).getText().toString());
        // The fragment and its list are created after the tabs, so the wait retries until
        // firstPlansFragment finds one with a list.
        assertTrue(waitFor(() -> firstPlansFragment(plans) != null));
        ListView planList = firstPlansFragment(plans).lvPlans;
        planList.getAdapter().getView(0, null, planList).performClick();
        relay(prepaid, plans);
        // The first Unlimited plan fills the amount with 199, and its validity text goes into
        // planText.
        assertEquals("199", prepaid.amountInput.getText().toString());
        assertTrue(prepaid.planText.getText().toString().contains("28 days"));

        prepaid.rOfferButton.performClick();
        PlansActivity offers = next(prepaid, PlansActivity.class);
        assertTrue(waitFor(() -> offers.plansList.getAdapter() != null && offers.plansList.getAdapter().getCount() == 1));
        offers.plansList.getAdapter().getView(0, null, offers.plansList).performClick();
        relay(prepaid, offers);
        // The single R-offer replaces the earlier amount with 149.
        assertEquals("149", prepaid.amountInput.getText().toString());

        prepaid.planSheetButton.performClick();
        PlanSheet sheet = next(prepaid, PlanSheet.class);
        // Picasso's dispatcher batches a decoded image for 200 ms of the (paused) system clock.
        assertTrue(waitFor(() -> {
            // 250 ms is more than the 200 ms batch window, so each poll advances the clock past
            // one full batch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return sheet.photoView.getDrawable() != null;
        }));
    }

    /**
     * Checks three promo cases on number 9876543219, whose lookup yields circle 10 and a promo
     * flag of "1". First an amount of 50 is rejected. Then 200 with SAVE10 earns cashback. Then a
     * code applied and removed earns nothing.
     */
    @Test
    public void aPromocodeIsCheckedByTheServerAndPaysItsCashback() throws Exception {
        MobilePrepaid prepaid = openPrepaid("9876543210");
        prepaid.mobileNumberInput.setText("9876543219");
        assertTrue(waitFor(() -> "1".equals(prepaid.hasPromo) && prepaid.circleIdText.getText().toString().equals("10")));
        prepaid.amountInput.setText("50");
        prepaid.findViewById(R.id.btnProceed).performClick();
        MobilePrepaidConfirm confirm = next(prepaid, MobilePrepaidConfirm.class);
        assertEquals(View.VISIBLE, confirm.applyPromoText.getVisibility());

        confirm.applyPromoText.performClick();
        SelectPromocode promos = next(confirm, SelectPromocode.class);
        assertTrue(waitFor(() -> promos.promocodeList.getAdapter() != null && promos.promocodeList.getAdapter().getCount() == 2));
        promos.promocodeList.getAdapter().getView(0, null, promos.promocodeList).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        // With an amount of 50 the server refuses the code with a message containing 100. The list
        // stays open, so the test closes it and the confirm screen itself.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("100"));
        assertTrue(!promos.isFinishing());
        promos.finish();

        confirm.finish();
        prepaid.amountInput.setText("200");
        prepaid.findViewById(R.id.btnProceed).performClick();
        MobilePrepaidConfirm confirm2 = next(prepaid, MobilePrepaidConfirm.class);
        applyFirstPromo(confirm2);
        assertEquals("SAVE10", confirm2.promoCodeText.getText().toString());
        assertEquals(View.VISIBLE, confirm2.promoLayout.getVisibility());

        pinAndPay(confirm2, "1234");
        assertTrue(waitFor(() -> lastRecharge("9876543219") != null));
        Map<String, Object> recharge = lastRecharge("9876543219");
        assertEquals("1", recharge.get("promocode_id"));
        // 20.00 is a tenth of the 200 recharged under promocode_id 1.
        assertEquals("20.00", recharge.get("cashback"));

        // A promo applied and then removed pays no cashback.
        prepaid.findViewById(R.id.btnProceed).performClick();
        // The form still holds 200, so this second payment differs from the first only by the
        // removed promo.
        MobilePrepaidConfirm confirm3 = next(prepaid, MobilePrepaidConfirm.class);
        applyFirstPromo(confirm3);
        confirm3.removePromoButton.performClick();
        assertEquals(View.VISIBLE, confirm3.applyPromoText.getVisibility());
        pinAndPay(confirm3, "1234");
        // Compared by reference: the wait ends when a new map becomes the last entry for the
        // number.
        assertTrue(waitFor(() -> lastRecharge("9876543219") != recharge));
        assertEquals("", lastRecharge("9876543219").get("promocode_id"));
        assertEquals("0.00", lastRecharge("9876543219").get("cashback"));
    }

    /**
     * For customer user 9876543213, a PayU payment with the gateway set to FAILED must leave
     * everything unpaid. Expected: a failure toast, the confirm screen still open, the last order
     * marked failed, the 500.00 balance untouched and no recharge recorded.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void payuForACustomerAnswersUnpaidAndTheScreenSaysSo() throws Exception {
        MobilePrepaidConfirm confirm = customerConfirm();
        assertTrue(waitFor(() -> confirm.payuRadio.getVisibility() == View.VISIBLE));
        confirm.payuRadio.setChecked(true);

        pinAndPay(confirm, "4567");
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(confirm.getString(R.string.failed_to_add_payment), ShadowToast.getTextOfLatestToast());
        assertTrue(!confirm.isFinishing());
        // Waits up to 5000 ms for the gateway to report to the merchant before the order status is
        // read.
        PayUCheckoutPro.awaitMerchantNotified(5000);
        assertTrue(waitFor(() -> locked(() -> {
            // The orders list is read through locked, as lastRecharge does, and only its newest
            // entry is checked.
            List<Map<String, Object>> orders = (List<Map<String, Object>>) server.state().get("orders");
            return "failed".equals(orders.get(orders.size() - 1).get("status"));
        })));
        assertEquals("500.00", server.userByMobile("9876543213").get("wallet_balance"));
        assertNull(lastRecharge("9876543219"));
    }

    @Test
    public void aUpiAppPaymentOpensTheChooserWithTheServersIntent() throws Exception {
        MobilePrepaidConfirm confirm = customerConfirm();
        assertTrue(waitFor(() -> confirm.manUpiRadio.getVisibility() == View.VISIBLE));
        confirm.manUpiRadio.setChecked(true);

        pinAndPay(confirm, "4567");
        ManUpiRecharge upi = next(confirm, ManUpiRecharge.class);
        assertEquals("199", upi.amountField.getText().toString());
        // The device's share sheet, which answers ACTION_CHOOSER.
        ComponentName chooserActivity = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // Registers a chooser activity with an ACTION_CHOOSER filter in the shadow package
        // manager, so the chooser intent has an activity that answers it.
        shadowOf(upi.getPackageManager()).addActivityIfNotPresent(chooserActivity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(upi.getPackageManager()).addIntentFilterForActivity(chooserActivity, filter);
        upi.findViewById(R.id.btnPayAmount).performClick();
        Intent chooser = waitForChooser(upi);
        assertNotNull(chooser);
        Intent pay = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(pay.getData().toString().startsWith("upi://pay?"));
        // am=199.00 is the 199 from the form written with two decimals.
        assertTrue(pay.getData().toString().contains("am=199.00"));
    }

    @Test
    public void withThePinPromptOffTheChosenUpiAppStillTakesThePayment() throws Exception {
        MobilePrepaidConfirm confirm = customerConfirm();
        // commit() writes the flag before the click, so the confirm screen already reads it as
        // off.
        confirm.getSharedPreferences("pin_pref", Context.MODE_PRIVATE).edit().putBoolean("validate_pin", false).commit();
        assertTrue(waitFor(() -> confirm.manUpiRadio.getVisibility() == View.VISIBLE));
        confirm.manUpiRadio.setChecked(true);
        confirm.confirmButton.performClick();
        // With the prompt off, the click goes straight to ManUpiRecharge and no EnterPIN screen
        // comes first.
        assertNotNull(started(confirm, ManUpiRecharge.class));
    }

    /**
     * Builds the result screen's extras from the seeded recharge of 9876500001. The seeded status
     * must show as success with its TXN4001 id.
     */
    @Test
    public void aRechargesResultShowsItsStatus() throws Exception {
        loginAs("9876543210");
        Map<String, Object> seed = lastRecharge("9876500001");
        Intent intent = new Intent().putExtra("status", (String) seed.get("status"))
                .putExtra("operator_image", "airtel.png").putExtra("operator", "Airtel")
                .putExtra("number", (String) seed.get("number")).putExtra("amount", (String) seed.get("amount"))
                .putExtra("txn_id", (String) seed.get("txn_id")).putExtra("service_image", "prepaid.png")
                .putExtra("service", "Mobile Prepaid").putExtra("op_ref", (String) seed.get("operator_reference"))
                .putExtra("message", (String) seed.get("api_message"));
        RechargeResponse result = launch(RechargeResponse.class, intent);
        assertEquals(result.getString(R.string.success), result.statusText.getText().toString());
        assertEquals("TXN4001", result.transactionIdText.getText().toString());

        // putExtra changes the same intent object, so this launch differs from the first only by
        // status "2", shown as failed.
        RechargeResponse failed = launch(RechargeResponse.class, intent.putExtra("status", "2"));
        assertEquals(failed.getString(R.string.failed), failed.statusText.getText().toString());
    }

    /**
     * A wrong PIN, and then an amount of 4900 above the 4804.98 balance, must both leave the
     * balance and the recharges list as they were.
     */
    @Test
    public void aWrongPinOrAnAmountAboveTheBalanceRechargesNothing() throws Exception {
        MobilePrepaid prepaid = openPrepaid("9876543210");
        prepaid.mobileNumberInput.setText("9912345678");
        // Circle id 25 marks the end of the lookup for this number, so the amount is set after the
        // auto-fill.
        assertTrue(waitFor(() -> prepaid.circleIdText.getText().toString().equals("25")));
        prepaid.amountInput.setText("219");
        prepaid.findViewById(R.id.btnProceed).performClick();
        MobilePrepaidConfirm confirm = next(prepaid, MobilePrepaidConfirm.class);
        confirm.confirmButton.performClick();
        EnterPIN pin = next(confirm, EnterPIN.class);
        pin.pinView.setText("9999");
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        // After the 9999 PIN is rejected with a toast, the PIN screen stays open. The next attempt
        // starts again from the form, which is still alive.
        assertTrue(!pin.isFinishing());

        prepaid.amountInput.setText("4900");
        payFromConfirm(prepaid, "1234");
        assertTrue(waitFor(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("4804.98", server.userByMobile("9876543210").get("wallet_balance"));
        assertNull(lastRecharge("9912345678"));
    }

    // ---- helpers ----

    /** Logs in, opens the Home tab and taps its prepaid tile. */
    private MobilePrepaid openPrepaid(String mobile) throws Exception {
        // The user must be logged in before HomeActivity is launched.
        loginAs(mobile);
        HomeActivity home = launch(HomeActivity.class, new Intent());
        // Tab 0 of the pager adapter is taken as the Home fragment that holds the recharge grid.
        HomeFragment tab = (HomeFragment) ((HomeActivity.HomePagerAdapter) home.viewPager.getAdapter()).getItem(0);
        assertTrue(waitFor(() -> tab.rechargeGrid.getChildCount() > 0));
        View tile = null;
        // Every tile is checked and the last one labelled Mobile Prepaid is kept.
        for (int i = 0; i < tab.rechargeGrid.getChildCount(); i++) {
            View child = tab.rechargeGrid.getChildAt(i);
            if (((TextView) child.findViewById(com.payu.ui.R.id.textView)).getText().toString().equals("Mobile Prepaid")) {
                tile = child;
            }
        }
        tile.performClick();
        MobilePrepaid prepaid = launch(MobilePrepaid.class, started(home, MobilePrepaid.class));
        // Three operators must load before the form is handed back, because the callers rely on
        // operator detection.
        assertTrue(waitFor(() -> prepaid.operators.size() == 3));
        return prepaid;
    }

    /** The customer (CT) user's confirm screen for a recharge of 199 on 9876543219. */
    private MobilePrepaidConfirm customerConfirm() throws Exception {
        MobilePrepaid prepaid = openPrepaid("9876543213");
        prepaid.mobileNumberInput.setText("9876543219");
        // Waits for circle 10, the lookup result for this number, so the amount is not typed
        // before the auto-fill.
        assertTrue(waitFor(() -> prepaid.circleIdText.getText().toString().equals("10")));
        prepaid.amountInput.setText("199");
        prepaid.findViewById(R.id.btnProceed).performClick();
        MobilePrepaidConfirm confirm = next(prepaid, MobilePrepaidConfirm.class);
        return confirm;
    }

    /** Proceeds from the prepaid form through confirm and PIN to the wallet payment. */
    private MobilePrepaidConfirm payFromConfirm(MobilePrepaid prepaid, String pin) throws Exception {
        prepaid.findViewById(R.id.btnProceed).performClick();
        MobilePrepaidConfirm confirm = next(prepaid, MobilePrepaidConfirm.class);
        // A decimal point in the wallet option's text shows the balance has loaded before paying.
        assertTrue(waitFor(() -> confirm.walletRadio.getText().toString().contains(".")));
        pinAndPay(confirm, pin);
        // The confirm screen finishes only once the wallet payment completes, so callers can read
        // its result.
        assertTrue(waitFor(confirm::isFinishing));
        return confirm;
    }

    /** Picks the first of the promo codes the confirm screen offers. */
    private void applyFirstPromo(MobilePrepaidConfirm confirm) throws Exception {
        confirm.applyPromoText.performClick();
        SelectPromocode promos = next(confirm, SelectPromocode.class);
        // Two codes are expected. Unlike the amount of 50, the chosen code must close the list
        // before its result is relayed.
        assertTrue(waitFor(() -> promos.promocodeList.getAdapter() != null && promos.promocodeList.getAdapter().getCount() == 2));
        promos.promocodeList.getAdapter().getView(0, null, promos.promocodeList).performClick();
        assertTrue(waitFor(promos::isFinishing));
        relay(confirm, promos);
    }

    /**
     * Clicks Pay, enters the PIN, waits until the PIN screen closes and relays its result. The
     * caller then sees what confirm does with a good PIN.
     */
    private void pinAndPay(MobilePrepaidConfirm confirm, String pin) throws Exception {
        confirm.confirmButton.performClick();
        EnterPIN pinScreen = next(confirm, EnterPIN.class);
        pinScreen.pinView.setText(pin);
        assertTrue(waitFor(pinScreen::isFinishing));
        relay(confirm, pinScreen);
    }

    /**
     * Fails with the class name when the expected screen was not started, instead of launching
     * with a null intent.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = started(from, cls);
        assertNotNull(cls.getSimpleName() + " not started", intent);
        return launch(cls, intent);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void relay(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished screen's own intent is passed as the request, along with the result code
        // and result intent it set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Returns null until a PlansFragment has built its list, so the caller's wait keeps retrying.
     */
    private static PlansFragment firstPlansFragment(MobilePlansActivity plans) {
        for (Fragment f : plans.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlansFragment && ((PlansFragment) f).lvPlans != null) return (PlansFragment) f;
        }
        return null;
    }

    private static Intent waitForChooser(Activity activity) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each call takes the next started intent. Intents that are not the chooser are
            // dropped, and the result stays null if none arrives before waitFor gives up.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction())) found[0] = intent;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns the first index from 0 to count-1 that passes the test, and fails the test when none
     * does.
     */
    private static int indexOf(int count, java.util.function.IntPredicate test) {
        for (int i = 0; i < count; i++) {
            if (test.test(i)) return i;
        }
        throw new AssertionError("no such row");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> lastRecharge(String number) {
        return locked(() -> {
            Map<String, Object> last = null;
            for (Map<String, Object> r : (List<Map<String, Object>>) server.state().get("recharges")) {
                if (number.equals(r.get("number"))) last = r;
            }
            return last;
        });
    }
}
