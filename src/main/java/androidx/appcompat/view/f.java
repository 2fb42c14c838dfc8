package androidx.appcompat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.ApiRequest;

import com.fennotro.HomeActivity;
import com.fennotro.data.ActionCallback;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.User;
import com.fennotro.data.WalletBalanceListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Two roles. Built from two Booleans it is the step after a login: it takes the messaging token
 * into AppUtils.sessionToken and opens HomeActivity. Built with a kind it loads data for a screen:
 * 7 the wallet balance (to a WalletBalanceListener), 8 the logged-in user into
 * AppUtils.currentUser (then ActionCallback.onDone).
 */
public class f implements ResponseListener {

    public final int kind;
    public Boolean freshLogin;
    public Boolean isNotification;
    public Context context;
    public Activity activity;
    public Object listener;
    public Boolean showProgress;

    public f(Boolean freshLogin, Boolean isNotification) {
        this.kind = 0;
        this.freshLogin = freshLogin;
        this.isNotification = isNotification;
    }

    public f(Context context, Activity activity, Object listener, Boolean showProgress, int kind) {
        this.kind = kind;
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    /**
     * Ends a login: the home screen replaces the login screens.
     */
    public void g(Context context, Activity activity) {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    AppUtils.sessionToken = task.getResult();
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("IsNotification", Boolean.TRUE.equals(this.isNotification));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Sends the request for this kind.
     */
    public void m() {
        String url = this.kind == 7 ? ApiEndpoints.WALLET_BALANCE : ApiEndpoints.USER_DETAILS;
        new ApiRequest(this.context, this.activity, url, new HashMap<>(), this, this.showProgress).send();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            if (!object.getString("status").equals("1")) {
                AppUtils.showToast(this.context, object.getString("message"));
                return;
            }
            JSONObject data = object.getJSONObject("data");
            if (this.kind == 7) {
                ((WalletBalanceListener) this.listener).setWalletBalance(data.getString("wallet_balance"),
                        data.optString("utility_wallet_balance", "0"));
            } else {
                // Each key of data that names a field of User (fname, lname, mobile, photo_file …)
                // sets that field; fields the reply leaves out keep what the home data gave.
                User user = AppUtils.currentUser != null ? AppUtils.currentUser : new User();
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        Field field = User.class.getDeclaredField(key);
                        field.setAccessible(true);
                        field.set(user, data.isNull(key) ? "" : data.getString(key));
                    } catch (NoSuchFieldException exception) {
                        // Keys that User does not hold are skipped.
                    }
                }
                AppUtils.currentUser = user;
                ((ActionCallback) this.listener).onDone();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
