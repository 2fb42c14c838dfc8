package androidx.appcompat.app;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.Registration1;
import com.fennotro.VerifyOTP;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.reports.QRCollectionReport;

import in.pay1wallet.R;

import org.json.JSONObject;

/**
 * Serves several roles picked by kind: 25 takes the QR collection count for QRCollectionReport (in
 * b), keeps it as the report's total and loads the first page of the list; 19, 22 and 24 serve the
 * sign-in screens (OTP completion, location settings failure, phone sign-in result).
 */
public class a0 implements ResponseListener, com.mukesh.OnOtpCompletionListener, OnCompleteListener, OnFailureListener {
    public final int kind;
    public Object b;

    public a0(int kind, boolean unused) {
        this.kind = kind;
    }

    public a0(Object host, int kind) {
        this.kind = kind;
        this.b = host;
    }

    @Override // com.mukesh.OnOtpCompletionListener
    public void onOtpCompleted(String otp) {
        switch (kind) {
            // 19: CustomerVerifyMobileOTP's code is complete, so it is checked at once.
            case 19:
                ((CustomerVerifyMobileOTP) b).verifyOtp();
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        switch (kind) {
            // 24: VerifyOTP's sign-in with the phone credential. Success returns RESULT_OK to the
            // caller; a wrong code shows invalid_code.
            case 24: {
                VerifyOTP verifyOTP = (VerifyOTP) b;
                if (task.isSuccessful()) {
                    verifyOTP.setResult(Activity.RESULT_OK);
                    verifyOTP.finish();
                    return;
                }
                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    AppUtils.showToast(verifyOTP, verifyOTP.getResources().getString(R.string.invalid_code));
                } else {
                    AppUtils.showFailure(verifyOTP, task.getException());
                }
                return;
            }
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        switch (kind) {
            // 22: Registration1's location settings check failed. Status 6 starts the system
            // resolution (request code 100); 8502 says GPS is off; other codes are ignored.
            case 22: {
                Registration1 registration1 = (Registration1) b;
                if (!(exc instanceof ApiException)) return;
                int statusCode = ((ApiException) exc).getStatusCode();
                if (statusCode == 6) {
                    try {
                        ((ResolvableApiException) exc).startResolutionForResult(registration1, 100);
                    } catch (IntentSender.SendIntentException unused) {
                        AppUtils.showToast(registration1, registration1.getResources().getString(R.string.unable_to_execute_request));
                    }
                } else if (statusCode == 8502) {
                    AppUtils.showToast(registration1, registration1.getResources().getString(R.string.gps_not_enabled));
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        switch (kind) {
            case 25: {
                if (isError) return;
                QRCollectionReport report = (QRCollectionReport) b;
                // A reply without a readable count gives a total of 0.
                int count;
                try {
                    count = Integer.parseInt(new JSONObject(response).getString("count"));
                } catch (Exception e) {
                    e.printStackTrace();
                    count = 0;
                }
                report.totalCount = count;
                report.loadNextPage();
                return;
            }
        }
    }
}
