package com.fennotro.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequest;

import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.home.DTHPlansActivity;
import com.fennotro.home.DataMenuItemClickListener;
import com.fennotro.home.HeavyRefresh;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.Service;
import com.fennotro.reports.TransactionHistory;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Click listener whose action is selected by {@code kind}. host is the screen or adapter the
 * click belongs to; details and editText are the two values the caller hands over.
 */
public class ItemClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;
    public final Object details;
    public final Object editText;

    public ItemClickListener(Object host, int kind, Object details, Object editText) {
        this.host = host;
        this.kind = kind;
        this.details = details;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                // HeavyRefresh result dialog: OK closes it, and a successful refresh closes the screen.
                ((Dialog) details).dismiss();
                if ("1".equals(editText)) {
                    ((HeavyRefresh) host).finish();
                }
                break;
            }
            case 2:
            case 5: {
                // A recent-recharge row opens that recharge in the transaction history.
                Activity activity = (Activity) host;
                Intent intent = new Intent(activity, TransactionHistory.class);
                intent.putExtra("recharge_id", (String) editText);
                activity.startActivity(intent);
                break;
            }
            case 3: {
                // R-offer row: returns its amount and description to the form.
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                Activity activity = (Activity) that.context;
                Intent intent = new Intent();
                intent.putExtra("Amount", ((TextView) details).getText().toString().trim());
                intent.putExtra("Description", ((TextView) editText).getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            case 4: {
                // VIP number "Book now": returns the number and its price to the form.
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                Activity activity = (Activity) that.context;
                Intent intent = new Intent();
                intent.putExtra("Number", ((TextView) details).getText().toString().trim());
                intent.putExtra("Amount", ((TextView) editText).getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            case 6:
                openParameterPicker();
                break;
            case 7: {
                // BankDetails share button: the account's details go out as text through the
                // share sheet; editText is the row's account-type view.
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                Activity activity = (Activity) that.context;
                com.fennotro.settings.BankDetailItem bank = (com.fennotro.settings.BankDetailItem) details;
                String text = bank.name
                        + "\n" + activity.getString(in.pay1wallet.R.string.sp_account_holder) + ": " + bank.holderName
                        + "\n" + activity.getString(in.pay1wallet.R.string.sp_account_number) + ": " + bank.accountNumber
                        + "\n" + activity.getString(in.pay1wallet.R.string.account_type) + ": " + ((TextView) editText).getText()
                        + "\n" + activity.getString(in.pay1wallet.R.string.branch) + ": " + bank.branch
                        + "\n" + activity.getString(in.pay1wallet.R.string.sp_ifsc) + ": " + bank.ifsc;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(Intent.createChooser(intent, activity.getString(in.pay1wallet.R.string.share_to)));
                break;
            }
        }
    }

    /**
     * A select field of the Service form: a field with a "data" list offers it as a menu,
     * otherwise its extra_parameter names the picker screen whose result fills the field.
     */
    private void openParameterPicker() {
        Service service = (Service) host;
        ServiceParametersDetails param = (ServiceParametersDetails) details;
        String operatorId = service.operatorIdView.getText().toString().trim();

        JSONArray array = new JSONArray();
        try {
            if (param.getData() != null) {
                array = new JSONArray(param.getData());
            }
        } catch (Exception e) {
            array = new JSONArray();
        }
        if (array.length() > 0) {
            PopupMenu popupMenu = new PopupMenu(service, (EditText) editText);
            for (int i = 0; i < array.length(); i++) {
                popupMenu.getMenu().add(array.optJSONObject(i).optString("value"));
            }
            popupMenu.setOnMenuItemClickListener(new DataMenuItemClickListener(this));
            popupMenu.show();
            return;
        }

        String extra = param.getExtra_parameter() == null ? "" : param.getExtra_parameter();
        Intent intent;
        switch (extra) {
            case "1":
                new ApiRequest(service, service, ApiEndpoints.PLANS_URL, new HashMap<String, String>(),
                        new com.bumptech.glide.load.resource.drawable.b(service, service, service), true).send();
                return;
            case "2":
                service.startActivityForResult(new Intent(service, SelectBillingUnit.class), 9999);
                return;
            case "3":
                intent = new Intent(service, SelectVIPNumber.class);
                intent.putExtra("ServiceStatus", service.serviceStatus);
                service.startActivityForResult(intent, 8888);
                return;
            case "4":
                intent = new Intent(service, SelectSetTopBox.class);
                intent.putExtra("OperatorID", operatorId);
                service.startActivityForResult(intent, 7777);
                return;
            case "5":
                intent = new Intent(service, SelectDTHBoxPackage.class);
                intent.putExtra("PackageList", service.dthBoxPackages);
                service.startActivityForResult(intent, 5555);
                return;
            case "6":
                intent = new Intent(service, SelectOTTPlan.class);
                intent.putExtra("OperatorID", operatorId);
                service.startActivityForResult(intent, 1111);
                return;
            default:
                // Any other select field picks an operator plan; its amount and description come
                // back under the plan request code.
                intent = new Intent(service, DTHPlansActivity.class);
                intent.putExtra("OperatorID", operatorId);
                service.startActivityForResult(intent, 5477);
        }
    }
}
