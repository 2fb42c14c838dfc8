/*
 * Reacts to picks in the fund request form's three dropdown lists, choosing the list by the action
 * given at construction. For the payment mode list, it compares the chosen label with localized
 * string resources. It then sets up the reference field: its hint, enabled state, text, input
 * filters and input type, plus the mode id field. The two bank lists copy the chosen item's bank
 * id into their matching form field. Labels are matched by exact text, so a mode is recognised
 * only when its adapter entry equals the resource string.
 */
package com.fennotro.add_money;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

import com.fennotro.data.BankListItem;

import in.pay1wallet.R;

public final class FundRequestItemListener implements AdapterView.OnItemClickListener {
    public final int action;
    public final FundRequest request;

    public FundRequestItemListener(FundRequest request, int action) {
        this.action = action;
        this.request = request;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (action) {
            case 0 -> {
                // The item is read by position from the dropdown's own adapter, so parent is not
                // used.
                String payment_mode = (String) request.paymentModeDropdown.getAdapter().getItem(position);
                // Modes are tested one by one with equals against getString, so a label differing
                // in case or spacing falls through to the final branch.
                if(payment_mode.equals(request.getResources().getString(R.string.cash))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.transaction_number));
                    // Filters are reset in every branch, so a 12-character limit left over from
                    // IMPS or UPI does not carry into another mode. Here that happens before the
                    // reference is set, which the limit would cut.
                    request.transactionNumberField.setFilters(new InputFilter[] {});
                    // Cash needs no typed reference: one is built from CASH plus the current time
                    // in milliseconds, and the field is then disabled so it cannot be edited.
                    request.transactionNumberField.setText("CASH" + System.currentTimeMillis());
                    request.transactionNumberField.setEnabled(false);
                    // Mode ids run from 1 to 12 in the order of the branches here, and 0 marks an
                    // unrecognised mode.
                    request.modeIdField.setText(String.valueOf(1));
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if(payment_mode.equals(request.getResources().getString(R.string.cheque))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.cheque_number));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText(String.valueOf(2));
                    request.transactionNumberField.setFilters(new InputFilter[] {});
                    // Cheque numbers get a numeric keyboard with no length limit.
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if(payment_mode.equals(request.getResources().getString(R.string.neft))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.bank_utr_number));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText(String.valueOf(3));
                    request.transactionNumberField.setFilters(new InputFilter[] {});
                    // NEFT and RTGS take text input, unlike the numeric modes.
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if(payment_mode.equals(request.getResources().getString(R.string.rtgs))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.bank_utr_number));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText(String.valueOf(4));
                    request.transactionNumberField.setFilters(new InputFilter[] {});
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if(payment_mode.equals(request.getResources().getString(R.string.imps))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.imps_reference_number));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText(String.valueOf(5));
                    // IMPS and UPI are the only modes with a 12-character cap. For example,
                    // pasting 14 digits keeps only the first 12.
                    request.transactionNumberField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if(payment_mode.equals(request.getResources().getString(R.string.upi))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.upi_transaction_id));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText(String.valueOf(6));
                    request.transactionNumberField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if(payment_mode.equals(request.getResources().getString(R.string.third_party_app))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.payment_reference_number));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText(String.valueOf(7));
                    request.transactionNumberField.setFilters(new InputFilter[] {});
                    // The third-party, UPI app, collect, UPI payment and QR modes share the same
                    // numeric setup and differ only in hint and mode id.
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if(payment_mode.equals(request.getResources().getString(R.string.upi_app_payment))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.upi_transaction_id));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText(String.valueOf(8));
                    request.transactionNumberField.setFilters(new InputFilter[] {});
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if(payment_mode.equals(request.getResources().getString(R.string.collect_pay_request))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.upi_transaction_id));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText(String.valueOf(9));
                    request.transactionNumberField.setFilters(new InputFilter[] {});
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if(payment_mode.equals(request.getResources().getString(R.string.upi_payment))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.upi_transaction_id));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText(String.valueOf(10));
                    request.transactionNumberField.setFilters(new InputFilter[] {});
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if(payment_mode.equals(request.getResources().getString(R.string.qr))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.upi_transaction_id));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText(String.valueOf(11));
                    request.transactionNumberField.setFilters(new InputFilter[] {});
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if(payment_mode.equals(request.getResources().getString(R.string.payment_gateway))) {
                    request.numberLayout.setHint(request.getResources().getString(R.string.transaction_number));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText(String.valueOf(12));
                    request.transactionNumberField.setFilters(new InputFilter[] {});
                    // Payment gateway references take text input.
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    // An unrecognised label resets the form: the mode id becomes 0 and the
                    // dropdown text is cleared, so no mode shows as chosen.
                    request.numberLayout.setHint(request.getResources().getString(R.string.transaction_number));
                    request.transactionNumberField.setEnabled(true);
                    request.transactionNumberField.setText("");
                    request.modeIdField.setText("0");
                    request.paymentModeDropdown.setText("");
                    request.transactionNumberField.setFilters(new InputFilter[] {});
                    request.transactionNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
            case 1 -> {
                // The cast requires the adapter to hold BankListItem objects, and position indexes
                // that same adapter.
                BankListItem item = (BankListItem) request.bankDropdown.getAdapter().getItem(position);
                // The id of the chosen bank is copied into the form, where the check and the
                // request read it; the destination list below does the same.
                request.bankNameField.setText(item.bankId);
            }
            // Every action outside 0 and 1, not only 2, reads the destination bank list.
            default -> { // case 2
                BankListItem item = (BankListItem) request.toBankDropdown.getAdapter().getItem(position);
                request.toBankField.setText(item.bankId);
            }
        }
    }
}
