/*
 * Lets the user raise a dispute for a transaction through three server round trips that share one
 * response callback. onCreate loads the issue list into a dropdown, and picking an issue stores
 * its id in issueIdText. onSubmitClick validates the form and sends a check request. A status "1"
 * reply to the check triggers the raise request, and a status "1" reply to the raise shows a
 * non-cancelable popup with the complaint number. Pressing OK returns RESULT_OK to the caller and
 * closes the screen, while requestState, set just before each send, tells onResponse which reply
 * arrived.
 */
package com.fennotro.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dispute extends AppCompatActivity implements ResponseListener {

    public TextInputEditText txnIdInput;
    public AutoCompleteTextView issueInput;
    public TextView issueIdText;
    public Button submitButton;

    // Identifies which request the next response belongs to
    public Integer requestState = 0;
    /**
     * The three state values only need to differ; onResponse compares requestState with compareTo,
     * so Integer values, not identities, pick the branch.
     */
    public final Integer stateRaiseDispute = 1;
    public final Integer stateSubmitDispute = 2;
    public final Integer stateLoadIssues = 3;
    /**
     * Set from the isDMT extra; when true, both the check and the raise requests also carry an
     * encrypted dispute_type of "2".
     */
    public Boolean isDmt = false;

    /**
     * Fills the dispute_view popup with the server message and complaint number. The builder is
     * non-cancelable, so back presses and outside taps don't dismiss it; only btnOK does, and it
     * also finishes the activity with RESULT_OK so the caller can reload.
     */
    public final void showComplaintDialog(String message, String complaintNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        View popupView = LayoutInflater.from(this).inflate(R.layout.dispute_view, null);
        TextView tvMessage = popupView.findViewById(R.id.tvMessage);
        TextView tvComplaintNumber = popupView.findViewById(R.id.tvComplaintNumber);
        AppCompatButton btnOK = popupView.findViewById(R.id.btnOK);

        tvMessage.setText(message);
        tvComplaintNumber.setText(complaintNo);

        builder.setView(popupView);
        Dialog dialog = builder.create();
        // A failed show is only logged, which leaves the activity open with no popup.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnOK.setOnClickListener(view -> {
            dialog.cancel();
            Intent result = new Intent();
            setResult(RESULT_OK, result);
            finish();
        });
        androidx.recyclerview.widget.PressEffect.apply(btnOK);
    }

    /**
     * Replies flagged isError are dropped with no toast and no state change. For any other reply,
     * the branch comes from requestState as it was set by the last send.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            if (requestState.compareTo(stateRaiseDispute) == 0) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    String message = jObject.getString("message");

                    // Only status "1" counts as success, and any other value shows the server
                    // message. A missing key throws, and the exception is only logged.
                    if (status.equals("1")) {
                        String complaint_no = jObject.getString("complaint_no");
                        showComplaintDialog(message, complaint_no);
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(stateSubmitDispute) == 0) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");

                    if (status.equals("1")) {
                        HashMap<String, String> userData = new HashMap<>();
                        // The raise request sends the issue id picked from the dropdown together
                        // with the transaction id, both trimmed and encrypted. requestState must
                        // switch before send so that the next reply is read as the raise result.
                        userData.put("complaint", AppUtils.encryptString(issueIdText.getText().toString().trim()));
                        userData.put("txn_id", AppUtils.encryptString(txnIdInput.getText().toString().trim()));
                        if (isDmt) {
                            userData.put("dispute_type", AppUtils.encryptString("2"));
                        }
                        requestState = stateRaiseDispute;
                        new ApiRequest(this, this, ApiEndpoints.RAISE_DISPUTE, userData, this, true).send();
                    } else {
                        AppUtils.showToast(this, jObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(stateLoadIssues) == 0) {
                // Items are added as they parse, so if the third entry lacks comment, the first
                // two still reach the dropdown. On a non-"1" status the list stays empty.
                ArrayList<OptionItem> list_data = new ArrayList<>();
                try {
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");

                    if (status.equals("1")) {
                        JSONArray jArray = jObject.getJSONArray("data");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObject = jArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String comment = jsonObject.getString("comment");

                            OptionItem item = new OptionItem();
                            item.id = id;
                            item.label = comment;
                            list_data.add(item);
                        }
                    } else {
                        AppUtils.showToast(this, jObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The adapter is attached even when the list is empty, so the dropdown is set up
                // for every non-error reply.
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.list_item, R.id.txt, list_data);
                issueInput.setAdapter(adapter);
                // Opens the dropdown on a tap so the user can pick without typing.
                issueInput.setOnClickListener(view -> {
                    issueInput.showDropDown();
                });
                issueInput.setOnItemClickListener((adapterView, view, i, l) -> {
                    // Keeps only the chosen item's id; onSubmitClick accepts the form only when
                    // issueIdText is non-empty.
                    OptionItem clickedItem = (OptionItem) adapterView.getItemAtPosition(i);
                    issueIdText.setText(clickedItem.id);
                });
            }
        }
    }

    /**
     * Fills and locks the transaction id when the caller supplies one, and reads the DMT flag. It
     * then starts the issue list request, with requestState set first so the reply is handled as
     * the list.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute);

        getSupportActionBar().setTitle(R.string.dispute_settlement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        txnIdInput = findViewById(R.id.txtTransactionID);
        issueInput = findViewById(R.id.txtIssue);
        submitButton = findViewById(R.id.btnSubmit);
        issueIdText = findViewById(R.id.tvIssueID);

        Intent intent = getIntent();
        if (intent.hasExtra("TransactionID")) {
            txnIdInput.setText(intent.getStringExtra("TransactionID"));
            txnIdInput.setEnabled(false);
        }
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        androidx.recyclerview.widget.PressEffect.apply(submitButton);

        requestState = stateLoadIssues;
        new ApiRequest(this, this, ApiEndpoints.DISPUTE_ISSUES, new HashMap<String, String>(), this, true).send();
    }

    /**
     * Checks stop at the first failure. An empty transaction id gets a field error and focus, and
     * a missing issue is reported by toast only when the id is filled. The check request carries
     * just txn_id, plus dispute_type for DMT; the issue id is sent later with the raise.
     */
    public void onSubmitClick(View view) {
        Boolean is_valid = true;

        if (ViewUtils2.inputTextEquals(txnIdInput, "")) {
            txnIdInput.setError(getResources().getString(R.string.please_enter_transaction_id));
            txnIdInput.requestFocus();
            is_valid = false;
        } else if (ViewUtils2.viewTextEquals(issueIdText, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_issue));
            is_valid = false;
        }

        if (is_valid) {
            HashMap<String, String> userData = new HashMap<>();
            ViewUtils2.putTrimmedInput(txnIdInput, userData, "txn_id");
            if (isDmt) {
                userData.put("dispute_type", AppUtils.encryptString("2"));
            }
            requestState = stateSubmitDispute;
            new ApiRequest(this, this, ApiEndpoints.CHECK_DISPUTE, userData, this, true).send();
        }
    }

    /**
     * The toolbar up arrow acts like the back key before the superclass result is returned.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
