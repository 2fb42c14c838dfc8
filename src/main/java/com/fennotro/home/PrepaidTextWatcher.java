/*
 * One watcher class serves two MobilePrepaid inputs, and type picks which. Type 0 asks for the
 * circle of a valid mobile number. Any other type asks for the plans of the current operator id.
 * Each request records its code in prepaid.currentRequest before it is sent, with prepaid passed
 * as both the context and the response receiver.
 */
package com.fennotro.home;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.ApiRequest;

import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;

import java.util.HashMap;

public final class PrepaidTextWatcher implements TextWatcher {
  public final int type;
  public final MobilePrepaid prepaid;

  public PrepaidTextWatcher(MobilePrepaid prepaid, int type) {
    this.type = type;
    this.prepaid = prepaid;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    // Runs after every edit, so each qualifying change sends a fresh request.
    switch (type) {
      case 0: {
        // A circle lookup needs the service id to pass ViewUtils2.isIntString(1, …) and
        // operatorCheck to be exactly "1"; otherwise typing sends nothing.
        if (ViewUtils2.isIntString(1, prepaid.serviceStatus.getService_id()) && prepaid.operatorCheck.equals("1")) {
          String trimmedInputText = prepaid.mobileNumberInput.getText().toString().trim();
          // Empty input or a number that AppUtils.isValidMobile rejects is skipped until the user
          // types a valid number.
          if (trimmedInputText.length() > 0 && AppUtils.isValidMobile(trimmedInputText)) {
            HashMap<String, String> reqBody = new HashMap<>();
            ViewUtils2.putTrimmedText(prepaid.mobileNumberInput, reqBody, "number");
            // The service id is sent encrypted through AppUtils.encryptString, while the number is
            // put through ViewUtils2.putTrimmedText.
            reqBody.put("service_type", AppUtils.encryptString(prepaid.serviceStatus.getService_id()));
            this.prepaid.currentRequest = this.prepaid.CODE_CIRCLE;
            String urlStr = ApiEndpoints.GET_CIRCLE_URL;
            // This circle request passes Boolean.TRUE, while the plan request below passes
            // Boolean.FALSE.
            ApiRequest task = new ApiRequest(prepaid, prepaid, urlStr, reqBody, prepaid, Boolean.TRUE);
            task.send();
          }

        }
        break;
      }
      default: {
        // An operator id of "0" sends no plan request.
        if (!ViewUtils2.viewTextEquals(prepaid.operatorIdText, "0")) {
          prepaid.currentRequest = prepaid.CODE_PLAN;
          HashMap<String, String> reqBody = new HashMap<>();
          // The operator id is trimmed before encryption, so surrounding spaces do not change the
          // value sent.
          reqBody.put("operator_id", AppUtils.encryptString(prepaid.operatorIdText.getText().toString().trim()));
          String urlStr = ApiEndpoints.GET_PLAN_URL;
          ApiRequest task = new ApiRequest(prepaid, prepaid, urlStr, reqBody, prepaid, Boolean.FALSE);
          task.send();
        }
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  private final void skipChangeB(CharSequence s, int start, int count, int after) {

  }

  private final void skipChangeC(CharSequence s, int start, int count, int after) {

  }

  private final void skipChangeD(CharSequence s, int start, int count, int after) {

  }

  private final void skipChangeA(CharSequence s, int start, int count, int after) {

  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
