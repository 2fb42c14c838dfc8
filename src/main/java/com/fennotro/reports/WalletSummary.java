/*
 * Lists ledger entries for the wallet type chosen with two radio buttons, optionally narrowed by a
 * date range and a transaction type. onCreate sends a summary request that carries only the wallet
 * type. onSearchClick sends another one with dates and an optional type filter. Both set
 * pendingRequest before sending, and onResponse builds the list only while pendingRequest equals
 * summaryRequest. Each JSON row becomes a Wallet with a reformatted time and two-decimal amounts,
 * shown through a new MultiViewAdapter.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.cardview.widget.CardView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.WalletBalanceListener;
import com.fennotro.data.Wallet;
import com.fennotro.MultiViewAdapter;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the ledger of the chosen wallet type. Balances arrive through setWalletBalance and rows
 * through onResponse.
 */
public class WalletSummary extends AppCompatActivity implements ResponseListener, WalletBalanceListener {

    public TextView balanceText;
    public EditText fromDate, toDate;
    public Button searchButton;
    public ListView summaryList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    public RadioButton rechargeRadio, utilitiesRadio;
    public LinearLayout walletSelectLayout, totalBalanceLayout, typeSelectLayout;
    public CardView walletCard;
    public Spinner txnTypeSpinner;
    public RadioGroup radioGroup;
    /**
     * pendingRequest starts at 0 and is set to summaryRequest before each summary request.
     * onResponse fills the list only while the two are equal.
     */
    public Integer pendingRequest = 0;
    public final Integer summaryRequest = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_summary);

        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        balanceText = findViewById(R.id.tvWalletBalance);
        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        summaryList = findViewById(R.id.lvWalletSummary);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);
        walletSelectLayout = findViewById(R.id.selectWalletLayout);
        rechargeRadio = findViewById(R.id.rbRecharge);
        utilitiesRadio = findViewById(R.id.rbUtitlites);
        totalBalanceLayout = findViewById(R.id.totalBalanceLayout);
        radioGroup = findViewById(R.id.radioGroup);
        typeSelectLayout = findViewById(R.id.selectTypeLayout);
        txnTypeSpinner = findViewById(R.id.spTxnType);

        walletCard = findViewById(R.id.cvWallet);
        TextView balance = findViewById(R.id.tvWalletBalance1);
        TextView rechageSale = findViewById(R.id.tvTodaysSale);
        TextView rechargeCommission = findViewById(R.id.tvCommission);
        // The wallet selector and the type selector start hidden, yet onCreate and onSearchClick
        // still read the radio buttons, and onSearchClick reads the spinner.
        walletSelectLayout.setVisibility(View.GONE);
        totalBalanceLayout.setVisibility(View.VISIBLE);
        walletCard.setVisibility(View.GONE);
        typeSelectLayout.setVisibility(View.GONE);

        radioGroup.setOnCheckedChangeListener(new WalletSummaryRadioListener(WalletSummary.this));

        androidx.recyclerview.widget.PressEffect.apply(fromDate, toDate, searchButton);

        // The first request carries only wallet_type. It is "1" for the recharge radio, "2" for
        // utilities, and an empty string when neither is checked. No dates or type filter are
        // sent.
        HashMap<String, String> map = new HashMap<>();
        String walletType = "";
        if (rechargeRadio.isChecked())
            walletType = "1";
        else if (utilitiesRadio.isChecked()) {
            walletType = "2";
        }
        map.put("wallet_type", AppUtils.encryptString(walletType));

        // The shimmer covers the list until a summary reply is accepted in onResponse.
        summaryList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        pendingRequest = summaryRequest;
        // showProgress is false on this first call and true in onSearchClick.
        ApiRequest apiRequestTask = new ApiRequest(WalletSummary.this, WalletSummary.this, ApiEndpoints.WALLET_SUMMARY, map, WalletSummary.this, false);
        apiRequestTask.send();

        new androidx.appcompat.view.f(WalletSummary.this, WalletSummary.this, WalletSummary.this, Boolean.FALSE, 7).m();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Only the wallet summary request fills the list
        if (!isError && pendingRequest.compareTo(summaryRequest) == 0) {
            summaryList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);

            ArrayList<Wallet> list = new ArrayList<>();
            try {
                JSONObject responseObject = new JSONObject(response);
                // Any status other than "1" shows the server message and installs an empty
                // adapter, which brings up emptyView.
                if (responseObject.getString("status").equals("1")) {
                    JSONArray jsonArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String created_at = jsonObject.getString("created_at");
                        // If created_at does not parse, dt keeps the current time and the row
                        // shows that time instead.
                        Date dt = new Date();
                        try {
                            dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The output uses 12-hour time with an AM/PM marker, so 14:05:09 becomes
                        // 02:05:09 PM under an English locale. The day comes first.
                        SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        created_at = spf.format(dt);

                        BigDecimal credit_amount, debit_amount;
                        // Each amount falls back to zero on any failure, including a missing key
                        // or the text "null" from a JSON null, so a bad amount does not drop the
                        // row.
                        try {
                            credit_amount = new BigDecimal(jsonObject.getString("credit_amount"));
                        } catch (Exception e) {
                            credit_amount = BigDecimal.ZERO;
                        }
                        try {
                            debit_amount = new BigDecimal(jsonObject.getString("debit_amount"));
                        } catch (Exception e) {
                            debit_amount = BigDecimal.ZERO;
                        }
                        BigDecimal wallet_balance;
                        // remark and transaction_type have no fallback. A missing key throws, ends
                        // the loop through the outer catch, and leaves only the rows added before
                        // it.
                        String remark = jsonObject.getString("remark");
                        try {
                            wallet_balance = new BigDecimal(jsonObject.getString("wallet_balance"));
                        } catch (Exception e) {
                            wallet_balance = BigDecimal.ZERO;
                        }
                        String transaction_type = jsonObject.getString("transaction_type");
                        String number = null;
                        // number stays null when the key is absent or holds JSON null.
                        if (jsonObject.has("number") && !jsonObject.getString("number").equals("null"))
                            number = jsonObject.getString("number");

                        // Amounts are rounded to two places half-up, so 12.345 becomes 12.35 and 7
                        // becomes 7.00.
                        list.add(new Wallet(created_at, credit_amount.setScale(2, RoundingMode.HALF_UP), debit_amount.setScale(2, RoundingMode.HALF_UP), wallet_balance.setScale(2, RoundingMode.HALF_UP), remark, transaction_type, number));
                    }
                } else
                    AppUtils.showToast(WalletSummary.this, responseObject.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter replaces the previous one on every accepted reply.
            MultiViewAdapter adapter = new MultiViewAdapter(R.layout.list_item_wallet, 3, WalletSummary.this, list);
            adapter.context = WalletSummary.this;
            adapter.layoutResource = R.layout.list_item_wallet;
            adapter.items = list;
            summaryList.setAdapter(adapter);
            summaryList.setOnItemClickListener(new ReportItemClickListener(WalletSummary.this, 3));
            summaryList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void setWalletBalance(String wallet_balance, String utility_wallet_balance) {
        // balanceText shows the recharge wallet balance alone. Each radio label becomes two lines:
        // the wallet name, then the rupee string, a space and that wallet's balance.
        balanceText.setText(wallet_balance);
        rechargeRadio.setText(getResources().getString(R.string.recharge_wallet) + "\n" + getResources().getString(R.string.rupee) + " " + wallet_balance);
        utilitiesRadio.setText(getResources().getString(R.string.utilities_wallet) + "\n" + getResources().getString(R.string.rupee) + " " + utility_wallet_balance);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation runs the same path as the back button before returning the superclass
        // result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The picker opens on the from field's date, or today when it is empty. Unparsable text falls
     * back to ViewUtils2.dateOrNow.
     */
    public void onFromDateClick(View view) {
        Calendar cal = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(fromDate, "")) {
            Date fromDt;
            try {
                fromDt = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                fromDt = ViewUtils2.dateOrNow(e);
            }
            cal.setTime(fromDt);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The from picker passes index 0 to WalletSummaryDateListener, and the to picker passes 1.
        DatePickerDialog datePickerDialog = new DatePickerDialog(WalletSummary.this, new WalletSummaryDateListener(WalletSummary.this, 0), year, month, day);
        ViewUtils2.showDatePickerWithMaxToday(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Mirrors onFromDateClick for the to field.
     */
    public void onToDateClick(View view) {
        Calendar cal = Calendar.getInstance();
        if (!ViewUtils2.editTextEquals(toDate, "")) {
            Date toDt;
            try {
                toDt = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
            } catch (ParseException e) {
                toDt = ViewUtils2.dateOrNow(e);
            }
            cal.setTime(toDt);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(WalletSummary.this, new WalletSummaryDateListener(WalletSummary.this, 1), year, month, day);
        ViewUtils2.showDatePickerWithMaxToday(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Sends a filtered summary request with dates and wallet type, plus txn_type when the spinner
     * is past its first entry.
     */
    public void onSearchClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        String startDate = "";
        // Dates are reordered from dd/MM/yyyy to yyyy-MM-dd. An empty or unparsable field is sent
        // as an encrypted empty string.
        if (!ViewUtils2.editTextEquals(fromDate, "")) {
            try {
                Date fromDt = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                startDate = new SimpleDateFormat("yyyy-MM-dd").format(fromDt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String endDate = "";
        if (!ViewUtils2.editTextEquals(toDate, "")) {
            try {
                Date toDt = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
                endDate = new SimpleDateFormat("yyyy-MM-dd").format(toDt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        map.put("from_date", AppUtils.encryptString(startDate));
        map.put("to_date", AppUtils.encryptString(endDate));

        String walletType = "";
        if (rechargeRadio.isChecked())
            walletType = "1";
        else if (utilitiesRadio.isChecked()) {
            walletType = "2";
        }

        map.put("wallet_type", AppUtils.encryptString(walletType));

        // Position 0 adds no txn_type filter. Other entries are matched by their displayed text
        // against string resources, so an entry equal to the refund string sends 7. Text that
        // matches none of them sends 0.
        if (txnTypeSpinner.getSelectedItemPosition() > 0) {
            String transaction_type = txnTypeSpinner.getSelectedItem().toString();
            Integer txnType = 0;
            if (transaction_type.equals(getResources().getString(R.string.recharge)))
                txnType = 1;
            else if (transaction_type.equals(getResources().getString(R.string.fund_request)))
                txnType = 3;
            else if (transaction_type.equals(getResources().getString(R.string.fund_transfer)))
                txnType = 4;
            else if (transaction_type.equals(getResources().getString(R.string.commission)))
                txnType = 2;
            else if (transaction_type.equals(getResources().getString(R.string.surcharge)))
                txnType = 6;
            else if (transaction_type.equals(getResources().getString(R.string.cashback)))
                txnType = 8;
            else if (transaction_type.equals(getResources().getString(R.string.refund)))
                txnType = 7;
            else if (transaction_type.equals(getResources().getString(R.string.refund_commission)))
                txnType = 9;
            else if (transaction_type.equals(getResources().getString(R.string.refund_surcharge)))
                txnType = 10;
            else if (transaction_type.equals(getResources().getString(R.string.payment_gateway_charges)))
                txnType = 34;
            else if (transaction_type.equals(getResources().getString(R.string.refer_income)))
                txnType = 39;

            map.put("txn_type", AppUtils.encryptString(txnType.toString()));
        }
        // Set before sending so that onResponse accepts this reply and rebuilds the list.
        pendingRequest = summaryRequest;

        // The shimmer is not shown again here. showProgress true is passed to the request instead.
        ApiRequest apiRequestTask = new ApiRequest(WalletSummary.this, WalletSummary.this, ApiEndpoints.WALLET_SUMMARY, map, WalletSummary.this, true);
        apiRequestTask.send();
    }
}
