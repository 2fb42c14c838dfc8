/*
 * Routes clicks from many screens through one listener, where selector picks the branch to run.
 * onClick handles selectors 0 and 1 itself and passes every other value to onUpperClicked, whose
 * default branch takes any value outside 2 to 18. Each branch casts host and payload to the types
 * it expects. It then starts a screen, returns a result to the caller and finishes, dismisses a
 * dialog, dials a number, sends a request, or saves a language and restarts the app. The three
 * constructor arguments must agree, because a host or payload of the wrong type fails with
 * ClassCastException only when the view is clicked.
 */
package com.fennotro.add_money;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ApiRequest;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.ViewUtils2;
import com.fennotro.add_money.man_recharge.ManRechargeOrder;
import com.fennotro.add_money.payumoney.AddMoneyPayUMoney;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Circle;
import com.fennotro.data.CustomerBank;
import com.fennotro.data.DTHBoxPackage;
import com.fennotro.data.Member;
import com.fennotro.data.OTTPlan;
import com.fennotro.data.Operator;
import com.fennotro.data.QRCollection;
import com.fennotro.data.QRCollectionHolder;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StateHolder;
import com.fennotro.home.FilterItem;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.MobileToDTHID;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.Service;
import com.fennotro.home.StringTriple;
import com.fennotro.reports.MemberProfitReport;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberReportAdapter;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.reports.MemberTransactionHistoryDetails;
import com.fennotro.reports.MultiViewAdapter;
import com.fennotro.reports.QRCollectionReportDetails;
import com.fennotro.reports.WalletTopup;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.Commission;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.MyCommission;
import com.fennotro.settings.SelectLanguage;

import in.pay1wallet.R;

import java.util.HashMap;

public final class AddMoneyActionListener implements View.OnClickListener {
    /**
     * Chooses the branch taken on click. It is fixed at construction, so one listener instance
     * always runs the same action.
     */
    public final int selector;
    /**
     * Host is the adapter, holder or activity the branch reads from, and payload is the clicked
     * item, dialog or preferences. Their required types depend on selector: for example, selector
     * 3 needs an AlertDialog payload and a MobilePrepaid host.
     */
    public final Object host, payload;

    /**
     * The third argument becomes selector, and nothing checks that host and payload fit that
     * value.
     */
    public AddMoneyActionListener(Object host, Object payload, int serv_status) {
        selector = serv_status;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        // Arrow cases do not fall through, so exactly one branch runs per click.
        switch (selector) {
            case 0 -> {
                // For selector 0, the adapter's context and host must both be AddMoneyMenu1 and
                // payload a ServiceStatus.
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                AddMoneyMenu1 context = (AddMoneyMenu1) that.context;
                AddMoneyMenu1 activity = (AddMoneyMenu1) that.host;
                ServiceStatus serviceStatus = (ServiceStatus) payload;
                // A service id that isIntString matches against 30 goes to FundRequest, and every
                // other service opens the payment options screen with its ServiceStatus attached.
                // Both paths finish the menu, so Back does not return to it.
                if(ViewUtils2.isIntString(30, serviceStatus.getService_id())){
                    Intent fundRequest = new Intent(context, FundRequest.class);
                    activity.startActivity(fundRequest);
                    activity.finish();
                } else {
                    Intent addMoneyPaymentOption = new Intent(context, AddMoneyPaymentOption1.class);
                    addMoneyPaymentOption.putExtra("ServiceStatus", serviceStatus);
                    activity.startActivity(addMoneyPaymentOption);
                    activity.finish();
                }
            }
            case 1 -> {
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                // This is an unchecked cast, so payload must be a map with string values. Keys
                // missing from the map read as null and are passed on as null extras.
                HashMap<String, String> details = (HashMap<String, String>) payload;
                String operator_id = details.get("operator_id");
                String operator_remark = details.get("operator_remark");
                String min_amount = details.get("min_amount");
                String max_amount = details.get("max_amount");
                AddMoneyPaymentOption1 context = (AddMoneyPaymentOption1) that.context;
                AddMoneyPaymentOption1 activity = (AddMoneyPaymentOption1) that.host;
                // The six listed ids go to the PayUMoney screen with id, remark and amount limits,
                // while the gateway id from Operator goes to ManRechargeOrder with only the
                // limits. An id matching neither starts nothing and leaves this screen open.
                if(ViewUtils2.isIntString(678, operator_id) || ViewUtils2.isIntString(680, operator_id) || ViewUtils2.isIntString(676, operator_id) || ViewUtils2.isIntString(679, operator_id) || ViewUtils2.isIntString(677, operator_id) || ViewUtils2.isIntString(682, operator_id)) {
                    Intent payumoney = new Intent(context, AddMoneyPayUMoney.class);
                    payumoney.putExtra("operator_id", operator_id);
                    payumoney.putExtra("operator_remark", operator_remark);
                    payumoney.putExtra("min_amount", min_amount);
                    payumoney.putExtra("max_amount", max_amount);
                    activity.startActivity(payumoney);
                    activity.finish();
                } else if(operator_id.equals(Operator.MAN_GATEWAY_ID.toString())){
                    Intent mangateway = new Intent(context, ManRechargeOrder.class);
                    mangateway.putExtra("min_amount", min_amount);
                    mangateway.putExtra("max_amount", max_amount);
                    activity.startActivity(mangateway);
                    activity.finish();
                }
            }
            // Selectors other than 0 and 1 continue in onUpperClicked.
            default -> onUpperClicked(v);
        }
    }

    private void onUpperClicked(View v) {
        switch (selector) {
            case 2 -> {
                // The holder's context both builds and starts the details screen, and no activity
                // is finished, so the report stays underneath.
                Context context = ((QRCollectionHolder) host).context;
                QRCollection qrCollection = (QRCollection) payload;
                Intent QRCollectionReportDetails = new Intent(context, QRCollectionReportDetails.class);
                QRCollectionReportDetails.putExtra("QRCollection", qrCollection);
                context.startActivity(QRCollectionReportDetails);
            }
            // Selectors 3, 4 and 12 dismiss the dialog first and only then finish the activity
            // that owns it.
            case 3 -> {
                ((AlertDialog) payload).dismiss();
                ((MobilePrepaid) host).finish();
            }
            case 4 -> {
                ((AlertDialog) payload).dismiss();
                ((MobileToDTHID) host).finish();
            }
            // Selectors 5 to 8 and 10 share one pattern: put the picked item's fields into an
            // intent, hand it back with RESULT_OK, then finish the picker. The Service class on
            // the intent is only a label here, because setResult does not start it.
            case 5 -> {
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                SelectBillingUnit context = (SelectBillingUnit) that.context;
                Intent service = new Intent(context, Service.class);
                // The unit's name, not an id, is returned under the UnitID key.
                service.putExtra("UnitID", ((FilterItem) payload).name);
                SelectBillingUnit activity = (SelectBillingUnit) that.host;
                activity.setResult(Activity.RESULT_OK, service);
                activity.finish();
            }
            case 6 -> {
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                SelectCircle context = (SelectCircle) that.context;
                Intent service = new Intent(context, Service.class);
                Circle circle = (Circle) payload;
                service.putExtra("CircleID", circle.getCircle_id());
                service.putExtra("CircleName", circle.getCircle_name());
                SelectCircle activity = (SelectCircle) that.host;
                activity.setResult(Activity.RESULT_OK, service);
                activity.finish();
            }
            case 7 -> {
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                SelectDTHBoxPackage context = (SelectDTHBoxPackage) that.context;
                Intent service = new Intent(context, Service.class);
                DTHBoxPackage plan = (DTHBoxPackage) payload;
                service.putExtra("Name", plan.getName());
                service.putExtra("Amount", plan.getAmount());
                service.putExtra("Key", plan.getKey());
                service.putExtra("Description", plan.getDescription());
                SelectDTHBoxPackage activity = (SelectDTHBoxPackage) that.host;
                activity.setResult(Activity.RESULT_OK, service);
                activity.finish();
            }
            case 8 -> {
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                SelectOTTPlan context = (SelectOTTPlan) that.context;
                Intent service = new Intent(context, Service.class);
                // The whole OTTPlan travels as one extra, so its type must be Serializable or
                // Parcelable for this putExtra call to compile.
                service.putExtra("Plan", (OTTPlan) payload);
                SelectOTTPlan activity = (SelectOTTPlan) that.host;
                activity.setResult(Activity.RESULT_OK, service);
                activity.finish();
            }
            case 9 -> {
                Operator operator = (Operator) payload;
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                // SelectState is the target only when the picker is both a state view and changing
                // operator; in every other case the target is Service.
                Class<?> destination = ((SelectOperator) that.host).isStateView && ((SelectOperator) that.host).changeOperator ? SelectState.class : Service.class;
                Intent service = new Intent(((SelectOperator) that.host), destination);
                service.putExtra("OperatorID", operator.getOperator_id());
                service.putExtra("OperatorName", operator.getOperator_name());
                service.putExtra("ServiceStatus", ((SelectOperator) that.host).serviceStatus);
                // A result is returned when changing operator or when no ServiceStatus is set;
                // otherwise the next screen is pushed and the picker stays open. For example,
                // changeOperator false with a ServiceStatus present starts Service on top.
                if(((SelectOperator) that.host).changeOperator || ((SelectOperator) that.host).serviceStatus == null) {
                    ((SelectOperator) that.host).setResult(Activity.RESULT_OK, service);
                    ((SelectOperator) that.host).finish();
                } else ((SelectOperator) that.host).startActivity(service);
            }
            case 10 -> {
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                SelectSetTopBox context = (SelectSetTopBox) that.context;
                Intent service = new Intent(context, Service.class);
                StringTriple setTopBox = (StringTriple) payload;
                service.putExtra("Name", setTopBox.second);
                service.putExtra("BoxID", setTopBox.first);
                SelectSetTopBox activity = (SelectSetTopBox) that.host;
                activity.setResult(Activity.RESULT_OK, service);
                activity.finish();
            }
            case 11 -> {
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                SelectState context = (SelectState) that.context;
                // The chosen state reopens the operator picker in state view mode, carrying the
                // service and the changeOperator flag forward.
                Intent intent = new Intent(context, SelectOperator.class);
                intent.putExtra("ServiceStatus", ((SelectState) that.host).serviceStatus);
                intent.putExtra("StateID", ((StateHolder) payload).stateId);
                intent.putExtra("isStateView", true);
                intent.putExtra("changeOperator", ((SelectState) that.host).changeOperator);
                // When changing operator, the picker is started for a result under code 8888, so
                // its answer comes back to this screen; otherwise it is a plain start.
                if(((SelectState) that.host).changeOperator) ((SelectState) that.host).startActivityForResult(intent, 8888);
                else ((SelectState) that.host).startActivity(intent);
            }
            case 12 -> {
                ((AlertDialog) payload).dismiss();
                ((Service) host).finish();
            }
            case 13 -> {
                MemberReportAdapter that = (MemberReportAdapter) host;
                // The number is stored on the adapter rather than in a local, so it is still there
                // after this click returns.
                that.mobileNumber = ((TextView) payload).getText().toString().trim();
                MemberReport context = that.report;
                int CALL_PHONE_PERMISSION_CODE = 6479;
                // Without CALL_PHONE, both inner branches make the same request under code 6479
                // and nothing is dialled on this click. Only a click made with the permission
                // already held places the call.
                if (ContextCompat.checkSelfPermission(that.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CALL_PHONE)) {
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_CODE);
                    } else {
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_CODE);
                    }
                } else { // permission is already granted.
                    String mobileNumber = that.mobileNumber;
                    Intent call = new Intent(Intent.ACTION_CALL);
                    // The trimmed text gets the +91 prefix, so a field showing " 12345 " dials
                    // tel:+9112345.
                    call.setData(Uri.parse("tel:+91" + mobileNumber));
                    that.report.startActivity(call);
                }
            }
            case 14 -> {
                Member member = (Member) payload;
                MultiViewAdapter that = (MultiViewAdapter) host;
                // The flags are tested in order, so profitReport wins over walletTopupReport. When
                // none of the three picks a screen, for example myDownlineReport true and the
                // other two false, the click does nothing.
                if(((MemberTransactionHistory) that.host).profitReport) { // MemberProfitReport
                    Context context = that.context;
                    Intent TransactionHistoryFilter = new Intent(context, MemberProfitReport.class);
                    TransactionHistoryFilter.putExtra("Details", member);
                    ((MemberTransactionHistory) that.host).startActivity(TransactionHistoryFilter);
                } else if(((MemberTransactionHistory) that.host).walletTopupReport) { // WalletTopup
                    Context context = that.context;
                    Intent TransactionHistoryFilter = new Intent(context, WalletTopup.class);
                    TransactionHistoryFilter.putExtra("Details", member);
                    ((MemberTransactionHistory) that.host).startActivity(TransactionHistoryFilter);
                } else if(! ((MemberTransactionHistory) that.host).myDownlineReport){
                    Context context = that.context;
                    Intent TransactionHistoryFilter = new Intent(context, MemberTransactionHistoryDetails.class);
                    TransactionHistoryFilter.putExtra("Details", member);
                    ((MemberTransactionHistory) that.host).startActivity(TransactionHistoryFilter);
                }
            }
            case 15 -> {
                MultiTypeListAdapter that = (MultiTypeListAdapter) host;
                // The bank opens in edit mode under request code 1111, so the bank list receives
                // the outcome.
                CustomerBanks context = (CustomerBanks) that.host;
                Intent bank = new Intent(context, AddBank.class);
                CustomerBank customerBank = (CustomerBank) payload;
                bank.putExtra("Bank", customerBank);
                bank.putExtra("isEdit", true);
                ((CustomerBanks) that.host).startActivityForResult(bank, 1111);
            }
            case 16 -> {
                MultiViewAdapter that = (MultiViewAdapter) host;
                // The number to dial is kept in the adapter's cachedFilter field and cast back to
                // String when dialling.
                that.cachedFilter = ((TextView) payload).getText().toString().trim();
                DTHCustomerCare context = (DTHCustomerCare) that.host;
                int CALL_PHONE_PERMISSION_CODE = 6479;
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CALL_PHONE)) {
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_CODE);
                    } else {
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_CODE);
                    }
                } else { // permission is already granted.
                    String number = (String) that.cachedFilter;
                    Intent call = new Intent(Intent.ACTION_CALL);
                    // Unlike selector 13, no country code is added; the trimmed text is dialled as
                    // entered.
                    call.setData(Uri.parse("tel:" + number));
                    ((DTHCustomerCare) that.host).startActivity(call);
                }
            }
            case 17 -> {
                ((AlertDialog) payload).dismiss();
                Dispute context = (Dispute) host;
                // The result intent names DisputeSummary but is only handed back to the caller
                // with RESULT_OK; it is not started.
                Intent DisputeSummary = new Intent(context, DisputeSummary.class);
                context.setResult(Activity.RESULT_OK, DisputeSummary);
                context.finish();
            }
            case 18 -> {
                HashMap<String, String> params = new HashMap<>();
                // The commission's remark is encrypted through AppUtils before being sent as
                // details_id.
                params.put("details_id", AppUtils.encryptString(((Commission) payload).remark));
                MultiViewAdapter that = (MultiViewAdapter) host;
                MyCommission activity = (MyCommission) that.host;
                String url = ApiEndpoints.COMMISSION_DETAILS;
                // The activity, the endpoint, the params and the adapter are all handed to
                // ApiRequest before send is called.
                new ApiRequest(activity, activity, url, params, that, Boolean.TRUE).send();
            }
            // Every selector not handled above lands here, so an unexpected selector value runs
            // the language save. In that case host must be SelectLanguage and payload the
            // SharedPreferences.
            default -> {
                SelectLanguage activity = (SelectLanguage) host;
                String code = "";
                // Buttons are checked in the order English, Hindi, Marathi. With none checked the
                // code stays empty, and that empty code is saved and applied.
                if(activity.englishButton.isChecked()) code = "en";
                else if(activity.hindiButton.isChecked()) code = "hi";
                else if(activity.marathiButton.isChecked()) code = "mr";
                SharedPreferences.Editor editor = ((SharedPreferences) payload).edit();
                editor.putString("language_code", code);
                // commit writes synchronously, unlike apply, so the choice is stored before
                // System.exit below ends the process.
                editor.commit();
                AppUtils.setAppLocale(activity, code);
                String message = activity.getResources().getString(R.string.saved_successfully);
                AppUtils.showToast(activity, message);
                activity.finish();
                // The launcher activity is restarted in a fresh task and the process is then
                // ended, so the app starts again in a new process.
                activity.startActivity(Intent.makeRestartActivityTask(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent()));
                System.exit(0);
            }
        }
    }
}
