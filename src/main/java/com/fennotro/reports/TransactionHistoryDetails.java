/*
 * Shows one Transaction passed in by intent and offers actions on it: sharing it as text, opening
 * a dispute, copying the operator reference and calling customer support. onCreate fills the views
 * from the Transaction, colouring the status by its code and revealing each optional row that has
 * a value. The support call needs CALL_PHONE, so onSupportCallClick or onRequestPermissionsResult
 * sets pendingAction and requests the support number from CUSTOMER_SUPPORT, and onResponse dials
 * it. Share and dispute read transactionId, which stays "" when the intent lacks the expected
 * extras.
 */
package com.fennotro.reports;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.ViewUtils;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Transaction;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.home.BillPaymentReceipt;
import com.fennotro.settings.Dispute;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class TransactionHistoryDetails extends AppCompatActivity implements ResponseListener {
    /**
     * Read from the "Transaction" extra in onCreate, used to fill the views, and forwarded by
     * onViewReceiptClick.
     */
    public Transaction transaction;
    /**
     * Kept apart from transactionIdText, whose text carries a "Tx. ID " prefix, so share and
     * dispute get the bare id. It stays "" unless the intent supplies a Transaction.
     */
    public String transactionId = "";
    public ImageView operatorImage;
    public TextView statusText, numberText, amountText, operatorText, dateText, operatorReferenceText, transactionIdText, errorText, optional1Text, optional2Text, optional3Text, optional4Text;
    public LinearLayout supportCallLayout, shareLayout, disputeLayout, buttonLayout, optionalLayout1, optionalLayout2, optionalLayout3, optionalLayout4;
    public AppCompatButton viewReceiptButton;

    /**
     * Tag for the customer-support request. It is assigned to pendingAction before that request is
     * sent and compared against it in onResponse.
     */
    public final Integer callAction = 1;

    /**
     * Tags which request onResponse is answering. Only callAction is handled.
     */
    public Integer pendingAction = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history_details);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        operatorImage = findViewById(R.id.ivOperator);
        statusText = findViewById(R.id.tvStatus);
        numberText = findViewById(R.id.tvNumber);
        amountText = findViewById(R.id.tvAmount);
        operatorText = findViewById(R.id.tvOperator);
        dateText = findViewById(R.id.tvDate);
        transactionIdText = findViewById(R.id.tvTransactionID);
        operatorReferenceText = findViewById(R.id.tvOperatorReference);
        errorText = findViewById(R.id.tvError);
        supportCallLayout = findViewById(R.id.support_call_layout);
        shareLayout = findViewById(R.id.share_layout);
        disputeLayout = findViewById(R.id.dispute_layout);
        buttonLayout = findViewById(R.id.button_layout);
        viewReceiptButton = findViewById(R.id.btnViewReceipt);

        optionalLayout1 = findViewById(R.id.optionalLayout1);
        optionalLayout2 = findViewById(R.id.optionalLayout2);
        optionalLayout3 = findViewById(R.id.optionalLayout3);
        optionalLayout4 = findViewById(R.id.optionalLayout4);

        TextView tvLabel1 = findViewById(R.id.tvOptional1Label);
        TextView tvLabel2 = findViewById(R.id.tvOptional2Label);
        TextView tvLabel3 = findViewById(R.id.tvOptional3Label);
        TextView tvLabel4 = findViewById(R.id.tvOptional4Label);

        optional1Text = findViewById(R.id.tvOptional1);
        optional2Text = findViewById(R.id.tvOptional2);
        optional3Text = findViewById(R.id.tvOptional3);
        optional4Text = findViewById(R.id.tvOptional4);

        Intent intent = getIntent();
        // Both extras are required. If either is missing, transaction stays null and every view
        // keeps its layout default.
        if(intent.hasExtra("Transaction") && intent.hasExtra("isReportView")) {
            transaction = (Transaction) intent.getSerializableExtra("Transaction");

            // A true isReportView hides buttonLayout, while false keeps it visible.
            if(intent.getBooleanExtra("isReportView", false)) {
                buttonLayout.setVisibility(View.GONE);
            }

            transactionId = transaction.getTransactionID();
            numberText.setText(transaction.getNumber());
            amountText.setText(transaction.getAmount());

            // The view shows the id with a display prefix, while transactionId above keeps the raw
            // id for share and dispute.
            transactionIdText.setText("Tx. ID " + transaction.getTransactionID());
            dateText.setText(transaction.getTransactionDateTime());
            operatorText.setText(transaction.getOperator());

            // The row's icon value is a path appended to ApiEndpoints.IMAGE_PATH.
            AppUtils.loadImage(this, operatorImage, ApiEndpoints.IMAGE_PATH + transaction.getOperatorImage());

            // Status codes 1 to 5 map to success, failed, pending, refund and request. Each sets
            // its own text colour and background, and gives the transaction id the matching
            // colour. Any other status leaves statusText as laid out, and share then sends that
            // text.
            if (ViewUtils.isIntString(1, transaction.getStatus())) {
                statusText.setTextColor(getResources().getColor(R.color.green));
                statusText.setText(R.string.success);
                statusText.setBackground(getDrawable(R.drawable.green_background));
                transactionIdText.setTextColor(getResources().getColor(R.color.green));
            } else if (ViewUtils.isIntString(2, transaction.getStatus())) {
                statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusText.setText(R.string.failed);
                statusText.setBackground(getDrawable(R.drawable.red_background));
                transactionIdText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            } else if (ViewUtils.isIntString(3, transaction.getStatus())) {
                statusText.setTextColor(getResources().getColor(R.color.yellow));
                statusText.setText(R.string.pending);
                statusText.setBackground(getDrawable(R.drawable.yellow_background));
                transactionIdText.setTextColor(getResources().getColor(R.color.yellow));
            } else if (ViewUtils.isIntString(4, transaction.getStatus())) {
                statusText.setTextColor(getResources().getColor(R.color.blue));
                statusText.setText(R.string.refund);
                statusText.setBackground(getDrawable(R.drawable.blue_background));
                transactionIdText.setTextColor(getResources().getColor(R.color.blue));
            } else if (ViewUtils.isIntString(5, transaction.getStatus())) {
                statusText.setTextColor(getResources().getColor(R.color.gray));
                statusText.setText(R.string.request);
                statusText.setBackground(getDrawable(R.drawable.gray_background));
                transactionIdText.setTextColor(getResources().getColor(R.color.gray));
            }

            // The operator reference view is also the source that onCopyClick and onShareClick
            // read.
            operatorReferenceText.setText(transaction.getOperatorReference());
            errorText.setText(transaction.getError());

            transaction.getServiceType();
                // Each optional row stays as laid out unless its value is neither "" (a key the
                // list screen found missing) nor the text "null" (a JSON null read through
                // getString).
                if (!transaction.getOptional1().equals("") && !transaction.getOptional1().equals("null")) {
                    optionalLayout1.setVisibility(View.VISIBLE);
                    optional1Text.setText(transaction.getOptional1());
                }

                if (!transaction.getOptional2().equals("") && !transaction.getOptional2().equals("null")) {
                    optionalLayout2.setVisibility(View.VISIBLE);
                    optional2Text.setText(transaction.getOptional2());
                }

                if (!transaction.getOptional3().equals("") && !transaction.getOptional3().equals("null")) {
                    optionalLayout3.setVisibility(View.VISIBLE);
                    optional3Text.setText(transaction.getOptional3());
                }

                if (!transaction.getOptional4().equals("") && !transaction.getOptional4().equals("null")) {
                    optionalLayout4.setVisibility(View.VISIBLE);
                    optional4Text.setText(transaction.getOptional4());
                }
        }

        // The receipt button is hidden on every path, after the fields are filled.
        viewReceiptButton.setVisibility(View.GONE);

        androidx.recyclerview.widget.PressEffect.apply(supportCallLayout, shareLayout, disputeLayout, viewReceiptButton);
    }

    /**
     * The up arrow behaves like the Back key, running onBackPressed before the default handling.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Passes the whole Transaction to BillPaymentReceipt under the same "Transaction" key that
     * this screen reads.
     */
    public void onViewReceiptClick(View view) {
        Intent intent = new Intent(this, BillPaymentReceipt.class);
        intent.putExtra("Transaction", transaction);
        startActivity(intent);
    }

    /**
     * Builds the message from the views as displayed, so it carries the status label rather than
     * the code and the formatted amount after the rupee string resource. The id comes from
     * transactionId so that the view's prefix is left out.
     */
    public void onShareClick(View view) {
        String transactionDetails = "Number: " + numberText.getText().toString().trim() + "\n"
                + operatorText.getText().toString().trim() + "\n"
                + "Status: " + statusText.getText().toString().trim() + "\n"
                + "Amount: " + getResources().getString(R.string.rupee) + " " + amountText.getText().toString().trim() + "\n"
                + "Tx. ID.: " + transactionId + "\n"
                + "Op. Ref.: " + operatorReferenceText.getText().toString().trim();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, transactionDetails);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_to)));
    }

    /**
     * Dispute receives the bare transaction id, which is "" when no Transaction was supplied.
     */
    public void onDisputeClick(View view) {
        Intent intent = new Intent(this, Dispute.class);
        intent.putExtra("TransactionID", transactionId);
        startActivity(intent);
    }

    /**
     * The request code 6479 passed below must match the case in onRequestPermissionsResult, which
     * goes on to request the support number once the user grants access.
     */
    public void onSupportCallClick(View view) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have persmission
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 6479);
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 6479);
            }
        } else {
            // We have permission
            pendingAction = callAction;
            // pendingAction is set before sending so that onResponse recognises the reply. The
            // request carries no parameters.
            new ApiRequest(this, this, ApiEndpoints.CUSTOMER_SUPPORT, new HashMap<>(), this, true).send();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 6479, from onSupportCallClick, is handled. On a grant it sends the
        // same support request, and an empty grantResults array counts as a denial.
        switch (requestCode) {
            case 6479:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pendingAction = callAction;
                    new ApiRequest(this, this, ApiEndpoints.CUSTOMER_SUPPORT, new HashMap<>(), this, true).send();
                } else {
                    // Permission denied
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
        }
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            // A reply is acted on only while pendingAction equals callAction. Error replies are
            // dropped without any message to the user.
            if (pendingAction.compareTo(callAction) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String customerSupportCall = data.getString("customer_support");
                        String customerSupportNo = customerSupportCall;
                        // customer_support may list several numbers, and only the first, trimmed,
                        // is dialled: for "1800, 2200" the call goes to tel:+911800.
                        if (customerSupportCall.contains(",")) {
                            String[] numbers = customerSupportCall.split(",");
                            customerSupportNo = numbers[0].trim();
                        }
                        // ACTION_CALL places the call directly, which is why CALL_PHONE is checked
                        // before the request is sent.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:+91" + customerSupportNo));
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // The broad catch covers JSON errors and any exception thrown by
                    // startActivity, and both are only logged.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the trimmed operator reference as displayed, labelled "Operator Reference", and
     * confirms it with a long toast.
     */
    public void onCopyClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Operator Reference", operatorReferenceText.getText().toString().trim());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Text copied to clipboard.", Toast.LENGTH_LONG).show();
    }
}
