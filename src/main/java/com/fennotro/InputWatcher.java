/*
 * Reacts to edits of a text field according to the type given at construction, and each type is
 * tied to one screen class. Types 0, 1, 2, 5 and any value not otherwise listed send a pincode
 * lookup once the trimmed field holds six characters. Type 4 sends an operator lookup for a valid
 * mobile number, and type 6 recomputes a commission preview. Type 3 keeps an EditText to at most
 * 30 words: beforeTextChanged blocks further typing and onTextChanged cuts longer text. Before
 * sending, most lookups store a constant in a field of the screen, but the Profile lookup stores
 * none.
 */
package com.fennotro;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.widget.ApiRequest;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.home.Service;
import com.fennotro.profile.Profile;
import com.fennotro.settings.FundTransferRequest;
import com.fennotro.settings.MemberRegistration;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public final class InputWatcher implements TextWatcher {
	/**
	 * Chooses the behaviour in all three callbacks. The target must be of the class that type
	 * expects, or the casts throw ClassCastException.
	 */
	public final int type;

	public final KeyEvent.Callback target;

	public InputWatcher(KeyEvent.Callback callback, int i) {
		type = i;
		target = callback;
	}

	public final void afterTextChanged(Editable s) {
		switch (type) {
			case 0: {
				Registration registration = (Registration) target;
				// afterTextChanged runs after every edit. Each edit that leaves exactly six
				// trimmed characters sends a new request, including one that replaces one digit
				// with another.
				if (registration.pincodeInput.getText().toString().trim().length() == 6) {
					HashMap<String, String> params = new HashMap<String, String>();
					ViewUtils2.putEditTextValue(registration.pincodeInput, params, "pincode");
					registration.pendingRequest = registration.requestPincodeLookup;
					new ApiRequest(registration, registration, ApiEndpoints.pincodeDetails, params, registration, true).send();
				}
				return;
			}
			case 1: {
				Registration1 registration = (Registration1) target;
				if (registration.pincodeField.getText().toString().trim().length() == 6) {
					HashMap<String, String> params = new HashMap<String, String>();
					ViewUtils2.putEditTextValue(registration.pincodeField, params, "pincode");
					registration.requestType = registration.REQUEST_TALUKA;
					new ApiRequest(registration, registration, ApiEndpoints.pincodeDetails, params, registration, true).send();
				}
				return;
			}
			case 2: {
				UserRegistration registration = (UserRegistration) target;
				if (registration.pincodeInput.getText().toString().trim().length() == 6) {
					HashMap<String, String> params = new HashMap<String, String>();
					ViewUtils2.putEditTextParam(registration.pincodeInput, params, "pincode");
					registration.requestStep = registration.PINCODE_STEP;
					new ApiRequest(registration, registration, ApiEndpoints.pincodeDetails, params, registration, true).send();
				}
				return;
			}
			case 3: {
				return;
			}
			case 4: {
				Service service = (Service) target;
				String mobileNumber = s.toString();
				// Empty text is rejected before AppUtils.isValidMobile is called. Both the number
				// and the service id from serviceStatus are sent through AppUtils.encryptString.
				if (mobileNumber.length() > 0 && AppUtils.isValidMobile(mobileNumber)) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("number", AppUtils.encryptString(s.toString()));
					params.put("service_type", AppUtils.encryptString(service.serviceStatus.getService_id()));
					service.requestState = service.stateOperatorCircle;
					new ApiRequest(service, service, ApiEndpoints.operatorCircle, params, service, true).send();
				}
				return;
			}
			case 5: {
				Profile profile = (Profile) target;
				// While dataLoaded is false, edits send no lookup whatever the pincode length.
				if (profile.dataLoaded) {
					if (profile.pinCodeInput.getText().toString().trim().length() == 6) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("pincode", AppUtils.encryptString(profile.pinCodeInput.getText().toString().trim()));
						new ApiRequest(profile, profile, ApiEndpoints.pincodeDetails, params, profile, true).send();
					}
				}
				return;
			}
			case 6: {
				FundTransferRequest fundTransferRequest = (FundTransferRequest) target;
				String balanceType = fundTransferRequest.autoCompleteTextView.getText().toString().trim();
				// The preview is shown only when commission_type is neither empty nor "1",
				// is_percent passes the check and the selected funding is add_funding. An
				// unparseable amount or commission counts as zero. Example: commission 1.5 on
				// amount 123 gives 184.5 / 100 = 1.845, rounded HALF_UP to 1.85.
				if (!fundTransferRequest.commission_type.equals("") && !fundTransferRequest.commission_type.equals("1") && ViewUtils2.isIntString(1, fundTransferRequest.is_percent) && balanceType.equals(fundTransferRequest.getResources().getString(R.string.add_funding))) {
					BigDecimal requestedAmount;
					try {
						requestedAmount = new BigDecimal(fundTransferRequest.txtAmount.getText().toString().trim());
					} catch (Exception e) {
						requestedAmount = BigDecimal.ZERO;
					}
					BigDecimal commission;
					try {
						commission = new BigDecimal(fundTransferRequest.commission);
					} catch (Exception e) {
						commission = BigDecimal.ZERO;
					}
					// The product is divided by 100 at scale 2, then passed to setScaledText with
					// the same scale and rounding mode.
					BigDecimal result = commission.multiply(requestedAmount).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
					ViewUtils2.setScaledText(result, 2, RoundingMode.HALF_UP, fundTransferRequest.tvAmount);
				}
				return;
			}
			default: {
				MemberRegistration memberRegistration = (MemberRegistration) target;
				if (memberRegistration.pincodeInput.getText().toString().trim().length() == 6) {
					HashMap<String, String> params = new HashMap<String, String>();
					ViewUtils2.putEditTextParam(memberRegistration.pincodeInput, params, "pincode");
					memberRegistration.pendingRequest = memberRegistration.REQUEST_LOCATION;
					new ApiRequest(memberRegistration, memberRegistration, ApiEndpoints.pincodeDetails, params, memberRegistration, true).send();
				}
				return;
			}
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Only type 3 acts before a change; every other type returns.
		switch (type) {
			case 0:
			case 1:
			case 2:
				return;
			case 3: {
				EditText editText = (EditText) target;
				String text = editText.getText().toString().trim();
				// count is the number of characters about to be replaced, so count 0 means a pure
				// insertion. Text that is empty after trimming counts as zero words, rather than
				// the one empty token that split returns.
				int wordsCount = text.isEmpty() ? 0 : text.split("\\s+").length;
				// At 30 or more words an insertion is blocked by capping the length at the current
				// length. For example, at 30 words and 180 characters the filter is
				// LengthFilter(180). Deletions and replacements clear the cap.
				if (count == 0 && wordsCount >= 30) {
					int inputLength = editText.getText().length();
					editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength)});
				} else {
					// The empty array removes every filter on the field, including any set
					// elsewhere.
					editText.setFilters(new InputFilter[]{});
				}
				return;
			}
			default: {
				return;
			}
		}
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		switch (type) {
			case 0:
			case 1:
			case 2:
				return;
			case 3: {
				EditText editText = (EditText) target;
				String text = editText.getText().toString().trim();
				// Splitting on runs of whitespace means the rebuilt text joins words with single
				// spaces, so newlines and repeated spaces in the first 30 words are lost.
				String[] words = text.split("\\s+");
				// Only text over 30 words is cut; for example, pasting 35 words keeps the first
				// 30. setText calls this watcher again, but the 30-word result fails this test,
				// which ends the repetition.
				if (words.length > 30) {
					String updatedText = "";
					for (int i = 0; i < 30; i++) {
						if (!updatedText.equals("")) {
							updatedText = updatedText.concat(" ");
						}
						updatedText = new StringBuilder(updatedText).append(words[i]).toString();
					}
					editText.setText(updatedText);
				}
				return;
			}
			default: {
				return;
			}
		}
	}
}
