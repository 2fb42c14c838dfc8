/*
 * Handles the buttons of the Service screen, with the branch chosen by action. Most branches open
 * another screen, passing the service or operator ID and, where an answer is expected, a request
 * code that Service receives with the result. Action 3 opens a date picker seeded from the date
 * parameter row, and action 6 validates the form, encrypts each parameter and sends a bill fetch.
 * Parameter rows are found by position: child i of parametersLayout belongs to entry i of the
 * params list.
 */
package com.fennotro.home;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequest;

import com.fennotro.ViewUtils2;
import com.fennotro.DateSetHandler;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.ServiceParametersDetails;

import in.pay1wallet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public final class ServiceClickListener implements View.OnClickListener {
    // Selects which of the Service screen's buttons this listener handles
    public final int action;

    public final Service service;

    public ServiceClickListener(Service service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        EditText txtParameter;
        switch (action) {
            case 0:
                Intent intentDTHID = new Intent(service, MobileToDTHID.class);
                intentDTHID.putExtra("service_id", service.serviceStatus.getService_id());
                service.startActivityForResult(intentDTHID, 6666);
                return;
            case 1:
                Intent intent = new Intent(service, PlanSheet.class);
                intent.putExtra("PlanImage", service.serviceParameters.getPlan_sheet());
                service.startActivity(intent);
                return;
            case 2:
                // cacheParameterValues runs before the operator screen opens, and the operators
                // list is passed whole as an extra.
                service.cacheParameterValues();

                Intent intent2 = new Intent(service, SelectOperator.class);
                intent2.putExtra("OperatorList", service.operators);
                service.startActivityForResult(intent2, 9876);
                return;
            case 3:
                ArrayList<ServiceParametersDetails> parameterDetails = service.serviceParameters.getParamsList();
                int pos = -1;
                // Only the first parameter whose field type is date is used; with none, pos stays
                // -1 and the click does nothing.
                for (int i = 0; i < parameterDetails.size(); i++) {
                    ServiceParametersDetails details = parameterDetails.get(i);
                    if (details.getField().equals("date")) {
                        pos = i;
                        break;
                    }
                }
                // The row at the same index in parametersLayout holds that parameter's EditText.
                if (pos > -1) {
                    txtParameter = service.parametersLayout.getChildAt(pos).findViewById(R.id.txtParameter);
                } else {
                    txtParameter = null;
                }
                if (txtParameter != null) {
                    Calendar calendar = Calendar.getInstance();
                    // An empty field leaves the calendar on the current date; otherwise the text
                    // is parsed as dd/MM/yyyy, and a parse failure falls back to what
                    // ViewUtils2.dateOrNow returns.
                    if (!ViewUtils2.editTextEquals(txtParameter, "")) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date currentDate;
                        try {
                            currentDate = dateFormat.parse(txtParameter.getText().toString().trim());
                        } catch (ParseException e) {
                            currentDate = ViewUtils2.dateOrNow(e);
                        }
                        calendar.setTime(currentDate);
                    }
                    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so April is
                    // passed as 3 with no adjustment.
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(service, new DateSetHandler(txtParameter, 3), year, month, day);
                    ViewUtils2.showDatePickerWithMaxToday(datePickerDialog.getDatePicker(), datePickerDialog);
                }
                return;
            case 4:
                int index = service.findParameterIndex("number");
                // With no number row the tap does nothing.
                if (index > -1) {
                    txtParameter = service.parametersLayout.getChildAt(index).findViewById(R.id.txtParameter);
                } else {
                    txtParameter = null;
                }

                if (txtParameter != null) {
                    // The circle ID defaults to 25 and is replaced by the ID view text of the
                    // extra parameter row found for 1, when such a row exists.
                    String circleID = "25";
                    index = service.findExtraParameterIndex("1");
                    if (index > -1) {
                        View childView = service.parametersLayout.getChildAt(index);
                        TextView tvParameterID = childView.findViewById(R.id.tvParameterID);
                        EditText txtParameter1 = childView.findViewById(R.id.txtParameter);
                        circleID = tvParameterID.getText().toString().trim();
                        String circleName = txtParameter1.getText().toString().trim();
                    }

                    // Checks run in order and stop at the first failure: operator set and not 0,
                    // number not empty, then for service ID 1 a valid 10-digit mobile, then a
                    // circle that is neither empty nor 0; only when all pass does the plans screen
                    // open.
                    if (ViewUtils2.viewTextEquals(service.operatorIdView, "") || ViewUtils2.viewTextEquals(service.operatorIdView, "0")) {
                        AppUtils.showToast(service, service.getResources().getString(R.string.please_select_operator));
                    } else {
                        if (ViewUtils2.editTextEquals(txtParameter, "")) {
                            // For service 1 the empty-number error asks for a mobile number; other
                            // services show the field's own hint as the error.
                            String mobileError = service.serviceParameters.getService_id().equals(String.valueOf(1)) ?
                                    service.getResources().getString(R.string.please_enter_mobile_number) : txtParameter.getHint().toString();
                            txtParameter.setError(mobileError);
                            txtParameter.requestFocus();
                        } else if (service.serviceParameters.getService_id().equals(String.valueOf(1)) && (txtParameter.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(txtParameter.getText().toString().trim()))) {
                            txtParameter.setError(service.getResources().getString(R.string.please_enter_valid_mobile_number));
                            txtParameter.requestFocus();
                        } else {
                            // With no extra row the default 25 passes, so this toast appears only
                            // when the found row's ID view is empty or 0.
                            if (circleID.equals("") || circleID.equals("0")) {
                                AppUtils.showToast(service, service.getResources().getString(R.string.please_select_circle));
                            } else {
                                Intent intent3 = new Intent(service, MobilePlansActivity.class);
                                intent3.putExtra("OperatorID", service.operatorIdView.getText().toString().trim());
                                intent3.putExtra("CircleID", circleID);
                                intent3.putExtra("MobileNumber", txtParameter.getText().toString().trim());
                                service.startActivityForResult(intent3, 5477);
                            }
                        }
                    }
                }
                return;
            case 5:
                // Same as case 4 but with no circle, and the 10-digit mobile check applies
                // whatever the service ID; both plan screens reply under request code 5477.
                index = service.findParameterIndex("number");
                if (index > -1) {
                    txtParameter = service.parametersLayout.getChildAt(index).findViewById(R.id.txtParameter);
                } else {
                    txtParameter = null;
                }
                if (txtParameter != null) {
                    if (ViewUtils2.viewTextEquals(service.operatorIdView, "") || ViewUtils2.viewTextEquals(service.operatorIdView, "0")) {
                        AppUtils.showToast(service, service.getResources().getString(R.string.please_select_operator));
                    } else if (ViewUtils2.editTextEquals(txtParameter, "")) {
                        txtParameter.setError(service.getResources().getString(R.string.please_enter_mobile_number));
                        txtParameter.requestFocus();
                    } else if (txtParameter.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(txtParameter.getText().toString().trim())) {
                        txtParameter.setError(service.getResources().getString(R.string.please_enter_valid_mobile_number));
                        txtParameter.requestFocus();
                    } else {
                        Intent intent4 = new Intent(service, PlansActivity.class);
                        intent4.putExtra("MobileNumber", txtParameter.getText().toString().trim());
                        intent4.putExtra("OperatorID", service.operatorIdView.getText().toString().trim());
                        service.startActivityForResult(intent4, 5477);
                    }
                }
                return;
            case 6:
                Boolean showMessage = false;
                // Nothing is sent unless validateInputs returns true; an exception anywhere below,
                // such as a select value with no key, abandons the whole request and is only
                // logged.
                if (service.validateInputs(showMessage)) {
                    try {
                        service.saveParameterValues();

                        HashMap<String, String> postData = new HashMap<String, String>();
                        postData.put("service_type", AppUtils.encryptString(service.serviceStatus.getService_id()));
                        postData.put("operator_id", AppUtils.encryptString(service.operatorIdView.getText().toString().trim()));

                        ArrayList<ServiceParametersDetails> paramsList = service.serviceParameters.getParamsList();
                        // Every parameter except backend name amount is sent encrypted under its
                        // backend name; a later entry with the same backend name overwrites an
                        // earlier one in the map.
                        for (int i = 0; i < paramsList.size(); i++) {
                            ServiceParametersDetails details = paramsList.get(i);
                            if (!details.getBackendName().equals("amount")) {
                                // A select field holds a JSON object as its value and only its key
                                // is sent; a date value is passed with getBill_fetch to
                                // com.bumptech.glide.e.v and that result is encrypted instead.
                                if (details.getField().equals("select")) {
                                    JSONObject object = new JSONObject(details.getValue());
                                    String key = object.getString("key");
                                    postData.put(details.getBackendName(), AppUtils.encryptString(key));
                                } else if (details.getField().equals("date")) {
                                    String formattedDate = com.bumptech.glide.e.v(details.getBill_fetch(), details.getValue());
                                    postData.put(details.getBackendName(), AppUtils.encryptString(formattedDate));
                                } else {
                                    postData.put(details.getBackendName(), AppUtils.encryptString(details.getValue()));
                                }
                            }
                        }
                        // requestState is set before send, so it already holds stateBill whenever
                        // the reply is handled.
                        service.requestState = service.stateBill;
                        new ApiRequest(service, service, ApiEndpoints.FETCH_BILL, postData, service, true).send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
                Intent intent5 = new Intent(service, HeavyRefresh.class);
                intent5.putExtra("service_id", service.serviceStatus.getService_id());
                service.startActivity(intent5);
                return;
        }
    }
}
