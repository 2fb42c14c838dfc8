/*
 * Drives the bill, DTH, wallet-transfer, receipt and QR screens against the shared test server,
 * checking both what the screens show and the server's state afterwards. Screens are chained the
 * same way each time: a tap makes the current activity start an intent, started returns it, launch
 * opens the next screen from it, and answer sends a picker's result back with receiveResult. Forms
 * are Service activities whose parameter rows are built from a server reply; field and buttonNamed
 * reach into those rows, and pick runs a picker screen and returns its choice. Saved receipts and
 * QR pictures are caught through the Pictures provider and streams registered on the content
 * resolver, and they are then read back: pageImage inflates a PDF's image, and decoded reads a QR
 * with ZXing. signIn must run first in every test that reads AppUtils.currentUser or later
 * compares against ravisBalance.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.add_money.man_recharge.ManUpiRecharge;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.Transaction;
import com.fennotro.data.User;
import com.fennotro.reports.TransactionHistoryDetails;
import com.fennotro.ui.HomeFragment;

import in.pay1wallet.R;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Bill payments, DTH tools, wallet transfer and QR. */
public class BillsDthTransferTest extends AppTest {

    /**
     * The constructor takes name, enabled flag, service id, image and a type, with DTH as service
     * 4 and electricity as service 5.
     */
    private static final ServiceStatus DTH = new ServiceStatus("DTH", true, "4", "dth.png", "1");
    private static final ServiceStatus ELECTRICITY = new ServiceStatus("Electricity", true, "5", "electricity.png", "2");

    @Test
    public void billIsFetchedConfirmedAndPaidFromTheWallet() throws Exception {
        signIn("9876543210");
        SelectState states = launch(SelectState.class, new Intent().putExtra("ServiceStatus", ELECTRICITY));
        // Two states are listed; tapping row 0 leads to the operator screen and then to a form
        // with three parameter rows.
        assertTrue(waitFor(() -> count(states.stateList) == 2));
        row(states.stateList, 0);
        // One board in Maharashtra: the operator screen picks it and opens the form.
        SelectOperator operators = open(states, SelectOperator.class);
        Service form = open(operators, Service.class);
        assertTrue(waitFor(() -> form.parametersLayout.getChildCount() == 3));

        // The first button in the grid fetches the bill; with the consumer field empty it sets an
        // error and opens no confirmation.
        View viewBill = form.buttonGrid.getChildAt(0).findViewById(R.id.button);
        viewBill.performClick();
        assertNotNull(field(form, 0).getError());
        assertNull(started(form, ServiceConfirm.class));

        field(form, 0).setText("170012345678");
        // Row 0 of the billing-unit picker returns code 4637 into field 1.
        pick(form, 1, SelectBillingUnit.class, 0);
        assertEquals("4637", field(form, 1).getText().toString());
        viewBill.performClick();
        ServiceConfirm confirm = open(form, ServiceConfirm.class);
        // The fetched bill fills the confirmation amount as 1240.00.
        assertEquals("1240.00", confirm.amountEdit.getText().toString());

        confirm.confirmButton.performClick();
        // PIN 1234 is accepted, the confirm screen finishes, and the balance goes from 4804.98 to
        // 3559.98, a drop of 1245.00 against the 1240.00 bill.
        pin(confirm, "1234");
        assertTrue(confirm.isFinishing());
        assertTrue(waitFor(() -> "3559.98".equals(server.userByMobile("9876543210").get("wallet_balance"))));

        // A menu field after a text field: the picked key goes to the menu field.
        Service twoFields = form(ELECTRICITY, "22", "Karnataka Power", 3);
        // Field 0 takes typed text and field 1 opens a PopupMenu; calling the menu's listener with
        // item 1 writes High Tension into field 1, not field 0.
        field(twoFields, 0).setText("5500123456");
        field(twoFields, 1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals("High Tension", field(twoFields, 1).getText().toString());
        twoFields.buttonGrid.getChildAt(0).findViewById(R.id.button).performClick();
        assertEquals("860.00", open(twoFields, ServiceConfirm.class).amountEdit.getText().toString());
    }

    @Test
    public void withThePinPromptOffACustomersChosenUpiAppPaysTheBill() throws Exception {
        // Only loginAs is used here, so the test itself puts no User in AppUtils.currentUser; the
        // home tab is loaded up to its recharge grid before the form is opened.
        loginAs("9876543213");
        HomeActivity home = launch(HomeActivity.class, new Intent());
        HomeFragment tab = (HomeFragment) ((HomeActivity.HomePagerAdapter) home.viewPager.getAdapter()).getItem(0);
        assertTrue(waitFor(() -> tab.rechargeGrid.getChildCount() > 0));
        Service form = form(ELECTRICITY, "21", "Maharashtra Power", 3);
        field(form, 0).setText("170012345678");
        pick(form, 1, SelectBillingUnit.class, 0);
        form.buttonGrid.getChildAt(0).findViewById(R.id.button).performClick();
        ServiceConfirm confirm = open(form, ServiceConfirm.class);
        // Turning validate_pin off in pin_pref makes confirm skip EnterPIN. The UPI radio is
        // waited for because it appears only after loading, and choosing it sends confirm to
        // ManUpiRecharge.
        confirm.getSharedPreferences("pin_pref", Context.MODE_PRIVATE).edit().putBoolean("validate_pin", false).commit();
        assertTrue(waitFor(() -> confirm.upiRadio.getVisibility() == View.VISIBLE));
        confirm.upiRadio.setChecked(true);
        confirm.confirmButton.performClick();
        assertNotNull(started(confirm, ManUpiRecharge.class));
    }

    @Test
    public void serverRefusalsAreShownAsTheirMessages() throws Exception {
        signIn("9876543210");
        Service form = form(ELECTRICITY, "21", "Maharashtra Power", 3);
        // Consumer 170000000000 with billing unit row 1 makes the server refuse; its own message
        // is toasted, and no confirmation opens.
        field(form, 0).setText("170000000000");
        pick(form, 1, SelectBillingUnit.class, 1);
        form.buttonGrid.getChildAt(0).findViewById(R.id.button).performClick();
        assertTrue(waitFor(() -> "No bill due for 170000000000".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(started(form, ServiceConfirm.class));

        // The DTH-id finder for service 4, with operator row 1 and mobile 9876543210, gets the
        // server's no-connection message as a toast.
        MobileToDTHID finder = launch(MobileToDTHID.class, new Intent().putExtra("service_id", "4"));
        assertTrue(waitFor(() -> count(finder.operatorGrid) == 2));
        row(finder.operatorGrid, 1);
        finder.mobileField.setText("9876543210");
        finder.proceedButton.performClick();
        assertTrue(waitFor(() -> "No connection registered with this mobile number".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void dthFormTakesThePlanBoxAndPackagePicks() throws Exception {
        signIn("9876543210");
        // The DTH form has five rows: subscriber id, set-top box, box package, plan and amount
        // (index 4).
        Service form = form(DTH, "11", "Sky Digital TV", 5);

        // One validity at a time, and one always: "3 Months" tapped twice stays the checked one.
        pick(form, 3, DTHPlansActivity.class, 0, row -> {
            View threeMonths = ((ViewGroup) row.findViewById(R.id.chipGroup)).getChildAt(1);
            threeMonths.performClick();
            threeMonths.performClick();
        });
        // Row 0 of the plan list puts 849 in the amount field, and planView shows the plan name
        // first and the chosen validity last.
        assertEquals("849", field(form, 4).getText().toString());
        assertTrue(form.planView.getText().toString().startsWith("Family Pack"));
        assertTrue(form.planView.getText().toString().endsWith("Validity: 3 Months"));

        // Choosing HD Box triggers a load of two packages for that box; package row 1, HD Sports,
        // then replaces the amount with 449.
        pick(form, 1, SelectSetTopBox.class, 0);
        assertEquals("HD Box", field(form, 1).getText().toString());
        assertTrue(waitFor(() -> form.dthBoxPackages.size() == 2));
        pick(form, 2, SelectDTHBoxPackage.class, 1);
        assertEquals("HD Sports", field(form, 2).getText().toString());
        assertEquals("449", field(form, 4).getText().toString());
    }

    @Test
    public void ottPlanAndVipNumberPicksFillTheirForms() throws Exception {
        signIn("9876543210");
        // OTT plan row 1 fills two fields at once: the plan code SP-Y into field 1 and the price
        // 999 into field 2.
        Service ott = form(new ServiceStatus("OTT Subscription", true, "6", "ott.png", "2"), "31", "StreamPlus", 3);
        pick(ott, 1, SelectOTTPlan.class, 1);
        assertEquals("SP-Y", field(ott, 1).getText().toString());
        assertEquals("999", field(ott, 2).getText().toString());

        Service vip = form(new ServiceStatus("Fancy Number", true, "7", "vip.png", "2"), "41", "Fancy Numbers", 2);
        // The VIP picker is not run through pick, because its tap target is the Book Now text on a
        // grid card, not the row.
        field(vip, 0).performClick();
        Intent request = started(vip, SelectVIPNumber.class);
        SelectVIPNumber numbers = launch(SelectVIPNumber.class, request);
        assertTrue(waitFor(() -> count(numbers.vipNumberGrid) == 2));
        View card = numbers.vipNumberGrid.getAdapter().getView(0, null, numbers.vipNumberGrid);
        // The first card shows a 10% OFF discount, and booking returns 9999900001 with price 5000
        // into the two fields.
        assertEquals("10% OFF", ((TextView) card.findViewById(R.id.tvDiscount)).getText().toString());
        card.findViewById(R.id.tvBookNow).performClick();
        answer(vip, request, numbers);
        assertEquals("9999900001", field(vip, 0).getText().toString());
        assertEquals("5000", field(vip, 1).getText().toString());

        // A reply object without a status is dropped: the picker's list is never filled.
        server.answer("GET_VIP_NUMBERS", java.util.Collections.singletonMap("number", "9999900002"));
        // The same request is reused to open a second picker; once its progress dialog closes, the
        // grid still has no adapter.
        SelectVIPNumber dropped = launch(SelectVIPNumber.class, request);
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertNull(dropped.vipNumberGrid.getAdapter());
    }

    @Test
    public void dthIdIsFoundFromAMobileAndAConnectionIsRefreshed() throws Exception {
        signIn("9876543210");
        Service form = form(DTH, "11", "Sky Digital TV", 5);
        // The finder is opened from the form's button labelled by mobile_number_to_dth_id, so its
        // result can come back to the form.
        buttonNamed(form, R.string.mobile_number_to_dth_id).performClick();
        Intent request = started(form, MobileToDTHID.class);
        MobileToDTHID finder = launch(MobileToDTHID.class, request);
        assertTrue(waitFor(() -> count(finder.operatorGrid) == 2));
        // The checks run in order: no operator gives a toast, a five-digit mobile gives a field
        // error, and 9876543211 gives a dialog listing the customer number.
        finder.proceedButton.performClick();
        assertEquals(finder.getString(R.string.please_select_operator), ShadowToast.getTextOfLatestToast());
        row(finder.operatorGrid, 1);
        finder.mobileField.setText("98765");
        finder.proceedButton.performClick();
        assertNotNull(finder.mobileField.getError());
        finder.mobileField.setText("9876543211");
        finder.proceedButton.performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomerNumber) != null));
        TextView customerId = ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomerNumber);
        // Another operator's id, longer than this form's Subscriber ID field takes.
        assertEquals("30012345678", customerId.getText().toString());
        // Tapping the customer number ends the finder, and its result rebuilds the form with two
        // rows, the whole 11-digit id in the first.
        customerId.performClick();
        answer(form, request, finder);
        assertTrue(waitFor(() -> form.parametersLayout.getChildCount() == 2 && field(form, 0).getText().toString().equals("30012345678")));

        // Heavy refresh with operator row 0 and no customer number sets an error; 1234567890 shows
        // a status dialog. The server's first dth_customers record, read inside locked, then
        // carries last_refresh.
        buttonNamed(form, R.string.heavy_refresh).performClick();
        HeavyRefresh refresh = open(form, HeavyRefresh.class);
        assertTrue(waitFor(() -> count(refresh.operatorGrid) == 2));
        row(refresh.operatorGrid, 0);
        refresh.proceedButton.performClick();
        assertNotNull(refresh.customerNumberField.getError());
        refresh.customerNumberField.setText("1234567890");
        refresh.proceedButton.performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ivStatus) != null));
        assertTrue(locked(() -> stateList("dth_customers").get(0).containsKey("last_refresh")));
    }

    @Test
    public void wrongDthRechargeIsReportedAndListedPageByPage() throws Exception {
        signIn("9876543210");
        // The list returned is the server's live list, so the 11 complaints added here are server
        // data, and the later size check sees the submitted one as the twelfth.
        List<Map<String, Object>> complaints = stateList("wrong_recharges");
        for (int i = 0; i < 11; i++) {
            complaints.add(record("id", "9" + i, "customer_id", "1001", "operator_id", "11", "icon", "skytv.png",
                    "incorrect_number", "10000000" + (10 + i), "correct_number", "1234567890", "description", "Old complaint", "status", "2",
                    "ref_no", "WR9" + i, "admin_remark", "Refunded", "created_at", "2026-12-01 10:00:00"));
        }
        // The seeded recharge 4100 of 299.00 on number 1234567899 is the only recharge a complaint
        // can match.
        stateList("recharges").add(record("recharge_id", "4100", "customer_id", "1001", "service_id", "4",
                "operator_id", "11", "number", "1234567899", "amount", "299.00", "status", "1", "recharge_date", "2026-12-10 09:00:00"));

        DTHWrongRecharge report = launch(DTHWrongRecharge.class, new Intent());
        assertTrue(waitFor(() -> count(report.operatorGrid) == 2));
        row(report.operatorGrid, 0);
        report.wrongNumberField.setText("1234567899");
        // Equal numbers fail with an error on the correct-number field. Wrong number 1234567800
        // matches no recharge and gives a toast; 1234567899 matches recharge 4100, so the report
        // is sent and the screen finishes.
        report.rightNumberField.setText("1234567899");
        report.descriptionField.setText("Typed one digit wrong");
        report.submitButton.performClick();
        assertEquals(report.getString(R.string.incorrect_and_correct_number_cannot_be_same), report.rightNumberField.getError().toString());
        report.wrongNumberField.setText("1234567800");
        report.rightNumberField.setText("1234567890");
        report.submitButton.performClick();
        assertTrue(waitFor(() -> report.getString(R.string.recharge_of_incorrect_number_not_found).equals(ShadowToast.getTextOfLatestToast())));
        report.wrongNumberField.setText("1234567899");
        report.submitButton.performClick();
        assertTrue(waitFor(report::isFinishing));
        assertEquals(12, complaints.size());

        DTHWrongRechargeList list = launch(DTHWrongRechargeList.class, new Intent());
        // The first load brings 10 of the 12 complaints; scrolling far past the end loads the
        // other 2.
        assertTrue(waitFor(() -> list.loadedCount == 10));
        assertEquals(12, list.totalCount);
        list.historyList.scrollBy(0, 100000);
        assertTrue(waitFor(() -> list.loadedCount == 12));
    }

    @Test
    @Config(shadows = {ReceiptShadows.PdfWriter.class, ReceiptShadows.PrintService.class})
    public void receiptIsSavedAsPdfAndPrinted() throws Exception {
        signIn("9876543210");
        // A paid electricity transaction for consumer 170012345678 with id TXN5001; the receipt is
        // reached through the details screen's button, as a user would reach it.
        Transaction paid = new Transaction("21", "Maharashtra Power", "170012345678", "1", "1240.00", "TXN5001", "2026-12-10 10:00:00",
                "OP5001", "", "", "Electricity", "Bill paid", "mahapower.png", "ASHA PATIL", "", "", "", "");
        TransactionHistoryDetails details = launch(TransactionHistoryDetails.class,
                new Intent().putExtra("Transaction", paid).putExtra("isReportView", false));
        details.viewReceiptButton.performClick();
        BillPaymentReceipt receipt = open(details, BillPaymentReceipt.class);
        assertEquals("170012345678", receipt.consumerNumberView.getText().toString());
        assertEquals(receipt.getString(R.string.success), receipt.statusView.getText().toString());

        // The media store stand-in keeps the saved document in a file.
        org.robolectric.Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        java.io.File saved = java.io.File.createTempFile("receipt", ".pdf");
        android.net.Uri document = MediaStore.Files.getContentUri("external").buildUpon().appendPath("170012345678 (TXN5001).pdf").build();
        shadowOf(receipt.getContentResolver()).registerOutputStreamSupplier(document, () -> (java.io.OutputStream) stream(saved, true));
        shadowOf(receipt.getContentResolver()).registerInputStreamSupplier(document, () -> (java.io.InputStream) stream(saved, false));

        // The download menu action writes the PDF and starts a view intent for the same URI, typed
        // application/pdf.
        shadowOf(receipt).getOptionsMenu().performIdentifierAction(R.id.miDownloadReceipt, 0);
        Intent view = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(document, view.getData());
        assertEquals("application/pdf", view.getType());
        byte[] pdf = java.nio.file.Files.readAllBytes(saved.toPath());
        String text = new String(pdf, java.nio.charset.StandardCharsets.ISO_8859_1);
        // Reading the bytes as ISO-8859-1 keeps one char per byte. The page size equals the
        // receipt bitmap, and the trailing space in "/Type /Page " keeps "/Type /Pages" from being
        // counted, so the split shows exactly one page.
        assertTrue(text.startsWith("%PDF-") && text.endsWith("%%EOF\n"));
        Bitmap drawn = receipt.receiptBitmap;
        assertTrue(text.contains("/MediaBox [0 0 " + drawn.getWidth() + " " + drawn.getHeight() + "]"));
        assertEquals(1, text.split("/Type /Page ").length - 1);
        // The page's picture is the receipt as drawn on screen.
        int[] page = pageImage(pdf, drawn.getWidth() * drawn.getHeight());
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < page.length; i++) {
            int argb = drawn.getPixel(i % drawn.getWidth(), i / drawn.getWidth());
            if (argb >>> 24 == 0xff) assertEquals(argb & 0xffffff, page[i]);
            colours.add(page[i]);
        }
        // Paper and the operator's picture (Robolectric draws no glyphs here: drawText leaves no pixels).
        assertTrue(colours.size() > 1);

        // Printing goes through the shadowed print service. The job name is that library's
        // app_name string plus " Document", and the spool file written for all pages matches the
        // saved PDF byte for byte.
        shadowOf(receipt).getOptionsMenu().performIdentifierAction(R.id.miPrintReceipt, 0);
        assertEquals(receipt.getString(com.payu.base.R.string.app_name) + " Document", ReceiptShadows.PrintService.jobName);
        assertTrue(ReceiptShadows.PrintService.adapter instanceof com.fennotro.data.PdfPrintAdapter);
        assertNull(ReceiptShadows.PrintService.failure);
        assertEquals(android.print.PrintDocumentInfo.CONTENT_TYPE_DOCUMENT, ReceiptShadows.PrintService.layout.getContentType());
        assertEquals(android.print.PageRange.ALL_PAGES, ReceiptShadows.PrintService.written[0]);
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(saved.toPath()),
                java.nio.file.Files.readAllBytes(ReceiptShadows.PrintService.spool.toPath())));
    }

    @Test
    public void moneyGoesToAnotherRetailerFoundByMobile() throws Exception {
        signIn("9876543210");
        RTToRTTransfer find = launch(RTToRTTransfer.class, new Intent());
        // The user's own mobile is refused; 9876543211 opens the payment screen, which shows the
        // payer's balance of 4804.98.
        find.mobileInput.setText("9876543210");
        find.proceedButton.performClick();
        assertEquals(find.getString(R.string.please_enter_another_mobile_number), find.mobileInput.getError().toString());
        find.mobileInput.setText("9876543211");
        find.proceedButton.performClick();
        RTToRTTransferPayment pay = open(find, RTToRTTransferPayment.class);
        assertTrue(waitFor(() -> pay.walletBalanceView.getText().toString().equals("4804.98")));

        // 5000 is more than 4804.98 and gives the low-balance toast; 500 leaves 4304.98.
        pay.amountInput.setText("5000");
        pay.remarkInput.setText("Stock");
        pay.findViewById(R.id.btnTransfer).performClick();
        assertEquals(pay.getString(R.string.low_wallet_balance), ShadowToast.getTextOfLatestToast());
        pay.amountInput.setText("500");
        pay.findViewById(R.id.btnTransfer).performClick();
        assertTrue(waitFor(pay::isFinishing));
        assertEquals("4304.98", server.userByMobile("9876543210").get("wallet_balance"));
        // The payee's new balance must equal ravisBalance plus 500. BigDecimal equality also
        // compares scale, so the stored value must keep the same decimals, for example 1200.50
        // becoming 1700.50.
        assertEquals(new java.math.BigDecimal(String.valueOf(server.userByMobile("9876543211").get("wallet_balance"))),
                new java.math.BigDecimal(ravisBalance).add(new java.math.BigDecimal("500")));
    }

    @Test
    public void scannedQrFindsThePayeeButNotOneself() throws Exception {
        signIn("9876543211");
        // The QR picture of 9876543211 is taken first; signing in again then makes 9876543210 the
        // scanning user.
        RetailerQRView ravis = launch(RetailerQRView.class, new Intent());
        assertTrue(waitFor(() -> ravis.qrCodeImage.getDrawable() instanceof BitmapDrawable));
        Bitmap ravisQr = ((BitmapDrawable) ravis.qrCodeImage.getDrawable()).getBitmap();
        signIn("9876543210");
        RTToRTTransfer find = launch(RTToRTTransfer.class, new Intent());
        shadowOf(find.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        find.qrScanIcon.performClick();
        Intent request = started(find, RetailerQRScanner.class);
        RetailerQRScanner scanner = launch(RetailerQRScanner.class, request);

        // Text carrying the scanner's own mobile is refused with a toast, and the scanner stays
        // open; the other user's picture is decoded, and the scanner finishes.
        scanner.scannerView.deliverText(qrOf("9876543210"));
        assertTrue(waitFor(() -> scanner.getString(R.string.please_scan_another_qr_code).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!scanner.isFinishing());
        assertTrue(scanner.scannerView.deliverPicture(ravisQr));
        assertTrue(waitFor(scanner::isFinishing));
        answer(find, request, scanner);
        // The scanner's result reaches the transfer screen, which opens payment for 9876543211.
        RTToRTTransferPayment pay = open(find, RTToRTTransferPayment.class);
        assertEquals("9876543211", pay.mobileView.getText().toString());
    }

    @Test
    public void ownQrIsShownSavedSharedAndDecodesToTheUser() throws Exception {
        signIn("9876543210");
        RTToRTTransfer find = launch(RTToRTTransfer.class, new Intent());
        find.findViewById(R.id.myQRLayout).performClick();
        RetailerQRView mine = open(find, RetailerQRView.class);
        assertTrue(waitFor(() -> mine.qrCodeImage.getDrawable() instanceof BitmapDrawable));
        Bitmap qr = ((BitmapDrawable) mine.qrCodeImage.getDrawable()).getBitmap();

        // The QR holds JSON with the user's retailer id 1001 and mobile number.
        JSONObject content = new JSONObject(decoded(qr));
        assertEquals("1001", content.getString("retailer_id"));
        assertEquals("9876543210", content.getString("mobile_number"));

        org.robolectric.Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        java.io.ByteArrayOutputStream picture = new java.io.ByteArrayOutputStream();
        // The save writes JPEG bytes to the registered stream under the URI that Pictures builds
        // from the display name, and then starts a view intent.
        shadowOf(mine.getContentResolver()).registerOutputStream(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("ASHA PATIL QR Code.jpg").build(), picture);
        mine.saveButton.performClick();
        Intent view = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(picture.size() > 0);
        // Share starts a chooser whose inner intent streams the same URI that the save just
        // viewed.
        mine.shareButton.performClick();
        Intent chooser = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // ---- helpers ----

    private String ravisBalance;

    /** The seed user's session and profile, as the login and home screens leave them. */
    private void signIn(String mobile) {
        // Besides the session from loginAs, signIn sets AppUtils.currentUser from the server
        // record (display id, mobile, first name); a second call replaces that user.
        loginAs(mobile);
        Map<String, Object> u = server.userByMobile(mobile);
        User user = new User();
        user.setId(String.valueOf(u.get("customer_display_id")));
        user.setMobile(mobile);
        user.setFname(String.valueOf(u.get("first_name")));
        AppUtils.currentUser = user;
        ravisBalance = String.valueOf(server.userByMobile("9876543211").get("wallet_balance"));
    }

    /** The Service form for one operator, opened as SelectOperator opens it. */
    private Service form(ServiceStatus status, String operatorId, String operatorName, int fields) throws InterruptedException {
        // Sends the same three extras SelectOperator passes, then waits until the form has built
        // its expected number of parameter rows from the server.
        Intent intent = new Intent().putExtra("OperatorID", operatorId).putExtra("OperatorName", operatorName).putExtra("ServiceStatus", status);
        Service form = launch(Service.class, intent);
        assertTrue(waitFor(() -> form.parametersLayout.getChildCount() == fields));
        return form;
    }

    private static EditText field(Service form, int index) {
        // Returns the text field of the parameter row at that index; it is null when the row has
        // no txtParameter.
        return form.parametersLayout.getChildAt(index).findViewById(R.id.txtParameter);
    }

    private static View buttonNamed(Service form, int text) {
        // Buttons are matched by their shown text against the string resource; if none matches, an
        // AssertionError names the missing text.
        for (int i = 0; i < form.buttonGrid.getChildCount(); i++) {
            TextView button = form.buttonGrid.getChildAt(i).findViewById(R.id.button);
            if (button.getText().toString().equals(form.getString(text))) return button;
        }
        throw new AssertionError("no button " + form.getString(text));
    }

    private static void pick(Service form, int fieldIndex, Class<? extends Activity> picker, int rowIndex) throws InterruptedException {
        pick(form, fieldIndex, picker, rowIndex, row -> { });
    }

    /** Taps a select field, sets up (choose) and taps a row in the picker it opens and hands the pick back. */
    private static void pick(Service form, int fieldIndex, Class<? extends Activity> picker, int rowIndex,
            java.util.function.Consumer<View> choose) throws InterruptedException {
        // choose runs on the row before the row is tapped, so settings such as a checked chip are
        // in place when the pick is made. The picker must finish on that tap, and its result is
        // then sent back to the form.
        field(form, fieldIndex).performClick();
        Intent request = started(form, picker);
        assertNotNull(picker.getSimpleName() + " not opened", request);
        Activity screen = launch(picker, request);
        AdapterView<?> list = screen.findViewById(listId(picker));
        assertTrue(waitFor(() -> count(list) > rowIndex));
        View row = list.getAdapter().getView(rowIndex, null, list);
        choose.accept(row);
        row.performClick();
        assertTrue(screen.isFinishing());
        answer(form, request, screen);
    }

    private static int listId(Class<?> picker) {
        // SelectOTTPlan and any other picker not named here use lvPlan.
        if (picker == SelectBillingUnit.class) return R.id.lvBillingUnit;
        if (picker == DTHPlansActivity.class) return R.id.lvPlans;
        if (picker == SelectSetTopBox.class) return R.id.lvSetTopBox;
        if (picker == SelectDTHBoxPackage.class) return R.id.lvPackage;
        return R.id.lvPlan;
    }

    private static int count(AdapterView<?> list) {
        // Gives 0 while the adapter is not set yet, so waitFor can poll a list before its data
        // arrives without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static void row(AdapterView<?> list, int index) {
        // Clicks a freshly built row view, so only a listener set on that row fires.
        list.getAdapter().getView(index, null, list).performClick();
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) throws InterruptedException {
        Intent intent = started(from, cls);
        assertNotNull(cls.getSimpleName() + " not opened", intent);
        // Fails, naming the class, when the tap started no such activity; otherwise launches it
        // from the started intent.
        return launch(cls, intent);
    }

    private static void answer(Activity caller, Intent request, Activity callee) {
        // Sends the callee's result code and result intent to the caller, as if the callee had
        // just returned.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Enters the PIN on the screen the caller opened and hands its answer back. */
    private static void pin(Activity caller, String pin) throws InterruptedException {
        Intent request = started(caller, EnterPIN.class);
        assertNotNull(request);
        EnterPIN screen = launch(EnterPIN.class, request);
        // onSubmit is called directly after the PIN is set, and the PIN screen's result is sent
        // back once it finishes.
        screen.pinView.setText(pin);
        screen.onSubmit();
        assertTrue(waitFor(screen::isFinishing));
        answer(caller, request, screen);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> stateList(String name) {
        // Returns the server's own list object, so changes made through it change server data.
        return (List<Map<String, Object>>) server.state().get(name);
    }

    /** Stands in for the device's media store: an inserted picture is named by its display name. */
    public static final class Pictures extends android.content.ContentProvider {
        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Answers an insert with the given URI plus the display name as its last segment,
            // which lets tests register streams for that URI in advance.
            return uri.buildUpon().appendPath(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).build();
        }

        @Override
        public boolean onCreate() {
            // Returns true so that creating the provider succeeds.
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // No queries are answered.
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every URI is reported as image/jpeg, the saved PDF included.
            return "image/jpeg";
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static java.io.Closeable stream(java.io.File file, boolean write) {
        try {
            // Opening for writing truncates the file, so each save starts empty. The IOException
            // is rethrown unchecked because the stream suppliers that call this cannot throw
            // checked exceptions.
            return write ? new java.io.FileOutputStream(file) : new java.io.FileInputStream(file);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The RGB pixels of the first image in a PDF, as 0xRRGGBB. */
    private static int[] pageImage(byte[] pdf, int count) throws Exception {
        // ISO-8859-1 makes string indexes equal byte offsets. The image data begins after the
        // first "stream\n" that follows "/Subtype /Image" and is inflated as zlib data. Each pixel
        // takes three bytes (red, green, blue), and reading fewer than count pixels ends in an
        // EOFException.
        String text = new String(pdf, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = text.indexOf("stream\n", text.indexOf("/Subtype /Image")) + "stream\n".length();
        java.io.DataInputStream rgb = new java.io.DataInputStream(new java.util.zip.InflaterInputStream(
                new java.io.ByteArrayInputStream(pdf, start, pdf.length - start)));
        int[] out = new int[count];
        for (int i = 0; i < count; i++) out[i] = (rgb.readUnsignedByte() << 16) | (rgb.readUnsignedByte() << 8) | rgb.readUnsignedByte();
        return out;
    }

    private static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException,
        // and the LinkedHashMap keeps the given order.
        for (int i = 0; i < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return out;
    }

    private static String qrOf(String mobile) throws Exception {
        // Builds QR text for retailer 1002 with only the mobile number variable; giving the
        // scanning user's own number produces the refused case.
        return new JSONObject().put("retailer_id", "1002").put("retailer_name", "RAVI KUMAR").put("display_id", "RT1002")
                .put("business_name", "Ravi Store").put("profile_image", "").put("mobile_number", mobile).toString();
    }

    /** The code's text; its modules are light on the dark card, so the picture is read inverted. */
    private static String decoded(Bitmap picture) throws Exception {
        int width = picture.getWidth(), height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are read as ARGB, turned into luminance, inverted and binarized before
        // decoding; if no code is found, ZXing throws NotFoundException.
        return new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(width, height, pixels).invert()))).getText();
    }
}
