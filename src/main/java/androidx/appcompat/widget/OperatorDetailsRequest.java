package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;

import com.fennotro.data.OtpResponseListener;
import com.fennotro.data.ResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks for one operator's or payment gateway's details (OPERATOR_DETAILS, GATEWAY_STATUS_URL,
 * OPERATOR_STATUS) through ApiRequest and hands the listener the operator id, whether it is active
 * (status "1"), its remark and its minimum and maximum amount.
 */
public class OperatorDetailsRequest implements ResponseListener {
    public final ApiRequest request;
    public final OtpResponseListener listener;
    public final Context context;

    public OperatorDetailsRequest(Context context, Activity activity, String url, HashMap<String, String> params, OtpResponseListener listener, Boolean showProgress) {
        this.context = context;
        this.listener = listener;
        this.request = new ApiRequest(context, activity, url, params, this, showProgress);
    }

    /**
     * Sends the request.
     */
    public void f() {
        request.send();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) return;
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equals("1")) {
                JSONObject data = json.getJSONObject("data");
                listener.onResponse(data.getString("operator_id"),
                        data.optString("status").equals("1"),
                        data.optString("operator_remark", ""),
                        data.optString("min_amount", "0.00"),
                        data.optString("max_amount", "0.00"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
