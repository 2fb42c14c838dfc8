/*
 * Robolectric tests that drive checkout views through a plain AppCompatActivity. They type digits
 * through CardTextWatcher on card and expiry fields, open OfferAppliedDialog after putting offer
 * state into InternalConfig and a payable amount into SdkUiInitializer.apiLayer, and show then
 * close a BankDownSheet through the fragment manager. Both pieces of offer state are static and
 * shared between tests, so the @After method resets them.
 */
package com.payu.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.payu.base.models.BaseApiLayer;
import com.payu.base.models.InternalConfig;
import com.payu.base.models.OfferInfo;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.SelectedOfferInfo;
import com.payu.ui.R;
import com.payu.ui.SdkUiInitializer;
import com.payu.ui.view.customViews.BankDownSheet;
import com.payu.ui.view.customViews.OfferAppliedDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The checkout views of the first commit — card number field, offer dialog, bank-down sheet. */
@RunWith(RobolectricTestRunner.class)
public class PayuViewsTest {
    private AppCompatActivity activity;

    @Before
    public void openActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme goes on before setup() because setup() runs onCreate, and an AppCompatActivity
        // without an AppCompat theme throws IllegalStateException there.
        controller.get().setTheme(in.pay1wallet.R.style.AppTheme);
        activity = controller.setup().get();
    }

    @After
    public void clearOffers() {
        // These values are static, so clearing them keeps an offer or amount set in one test from
        // reaching a dialog opened in another.
        InternalConfig.setSelectedOfferInfo(null);
        InternalConfig.setUserSelectedOfferInfo(null);
        SdkUiInitializer.apiLayer = null;
    }

    @Test
    public void cardNumberIsGroupedAsTypedAndExpiryGetsItsSlash() {
        List<String> reported = new ArrayList<>();
        // Typing 16 digits one at a time should give groups of four with the cursor at the end
        // (19), and the watcher's last reported value should match the field.
        EditText card = field(R.id.et_add_card, reported);
        type(card, "4111111111111111");
        assertEquals("4111 1111 1111 1111", card.getText().toString());
        assertEquals(card.length(), card.getSelectionStart());
        assertEquals("4111 1111 1111 1111", reported.get(reported.size() - 1));

        // Clearing the field first stops the next number's digits from being added to the
        // formatted Visa text.
        card.setText("");
        // A 15-digit number starting 37 is expected in 4-6-5 groups.
        type(card, "378282246310005");
        assertEquals("3782 822463 10005", card.getText().toString());

        EditText expiry = field(R.id.etExpiry, reported);
        type(expiry, "122");
        assertEquals("12/2", expiry.getText().toString());
        type(expiry, "5");
        assertEquals("12/25", expiry.getText().toString());
        expiry.setText("");
        // A month of 13 is expected to be refused, which leaves the field empty.
        type(expiry, "13");
        assertEquals("", expiry.getText().toString());
    }

    @Test
    public void offerDialogShowsTheSelectedOffersAmounts() {
        // The dialog's payable amount comes from these params: 1000 is shown as 1000.00.
        SdkUiInitializer.apiLayer = new BaseApiLayer(new PayUPaymentParams.Builder().setAmount("1000").build());
        HashMap<String, OfferInfo> offers = new HashMap<>();
        offers.put("CARD100", new OfferInfo("CARD100", false, null));
        // The expected discounted amount is 1000 − 100 = 900.00, and the cashback text takes
        // 100.00 first and 50.00 second.
        InternalConfig.setSelectedOfferInfo(new SelectedOfferInfo(false, new HashMap<>(offers), true, 50.0, 100.0));
        new OfferAppliedDialog(activity).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.payu_cashback_with_instant_text, "100.00", "50.00"), text(dialog, R.id.tvBestOfferDiscountWithCashBack));
        assertEquals(activity.getString(R.string.payu_amount_text, "1000.00"), text(dialog, R.id.tvPayableAmount));
        assertEquals(activity.getString(R.string.payu_amount_text, "900.00"), text(dialog, R.id.tvDiscountedAmt));
        dialog.findViewById(R.id.ivCloseIcon).performClick();
        assertTrue(!dialog.isShowing());

        // With no fifth value, the dialog is expected to show the cashback of 75.00. The user's
        // "EXPIRED" offer is not in the map, so the dialog should report a better offer and show
        // the not-applied note. The final assertion shows that the dialog also clears the user's
        // selection.
        InternalConfig.setSelectedOfferInfo(new SelectedOfferInfo(false, new HashMap<>(offers), true, 75.0, null));
        InternalConfig.setUserSelectedOfferInfo(new OfferInfo("EXPIRED", false, null));
        new OfferAppliedDialog(activity).show();
        Dialog cashback = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.payu_cashback_received), text(cashback, R.id.tvPayableNow));
        assertEquals(activity.getString(R.string.payu_amount_text, "75.00"), text(cashback, R.id.tvPayableAmount));
        assertEquals(activity.getString(R.string.payu_better_offer_found), text(cashback, R.id.tvBestOffer));
        assertEquals(View.VISIBLE, cashback.findViewById(R.id.tvtOfferNotApplied).getVisibility());
        assertNull(InternalConfig.getUserSelectedOfferInfo());
    }

    @Test
    public void bankDownSheetShowsTheBankAndCloses() {
        new BankDownSheet.Builder(activity.getSupportFragmentManager(), "HDFC Bank").build().show();
        // DialogFragment.show() commits its fragment transaction asynchronously, so the main
        // looper must run before findFragmentByTag can see the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is looked up by the bank name given to the Builder, which serves as its tag.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HDFC Bank");
        assertTrue(sheet.getDialog().isShowing());
        assertEquals("HDFC Bank", text(sheet.getDialog(), R.id.tvBankDownTitle));

        sheet.getDialog().findViewById(R.id.ivBankDownClose).performClick();
        // Dismissal also posts a fragment transaction, and idling runs it before the removal is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HDFC Bank"));
    }

    private EditText field(int id, List<String> reported) {
        EditText field = new EditText(activity);
        field.setId(id);
        // The listener records every value the watcher reports, and the card assertions read only
        // the last one.
        field.addTextChangedListener(new CardTextWatcher(field, 5, ' ', (value, viewId) -> reported.add(value)));
        return field;
    }

    /** Types the characters one by one at the end of the field, as a keyboard does. */
    private static void type(EditText field, String characters) {
        for (char c : characters.toCharArray()) {
            // The cursor moves back to the end before each character, because the watcher may
            // rewrite the text and move the selection.
            field.setSelection(field.length());
            field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        }
    }

    private static String text(Dialog dialog, int id) {
        // An id missing from the dialog makes findViewById return null, so the cast fails with a
        // NullPointerException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
