/*
 * Handles a row tap for two kinds of adapter, told apart by the adapter's type, with a, b and c
 * meaning different things in each case. For PromocodeAdapter they are strings (id, code,
 * description) that are stored on the adapter before a GET_PROMOCODES request is sent with the
 * adapter as its listener. Any other adapter is taken as a MultiTypeListAdapter whose row
 * TextViews become the result of the hosting activity, which then closes.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequest;

import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.home.PlansFragment;
import com.fennotro.home.PromocodeAdapter;

import java.util.HashMap;

/**
 * Row tap on a picker: a plan row of PlansFragment returns its amount and description; a
 * promocode row of SelectPromocode is sent for the server's approval, which PromocodeAdapter reads.
 */
public class r0 implements View.OnClickListener {
    public final Object adapter;
    public final Object a, b, c;

    public r0(Object adapter, Object a, Object b, Object c) {
        this.adapter = adapter;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void onClick(View view) {
        if (adapter instanceof PromocodeAdapter) {
            PromocodeAdapter promocodeAdapter = (PromocodeAdapter) adapter;
            // Stored before the request goes out, so they are already on the adapter when it
            // receives the reply as listener.
            promocodeAdapter.promocodeId = (String) a;
            promocodeAdapter.promocode = (String) b;
            promocodeAdapter.description = (String) c;

            HashMap<String, String> params = new HashMap<>();
            params.put("promocode_id", AppUtils.encryptString((String) a));
            params.put("service_id", AppUtils.encryptString(promocodeAdapter.context.serviceId));
            // operator_id and amount are sent only when the screen has them; a null value is left
            // out instead of being encrypted.
            if (promocodeAdapter.context.operatorId != null) {
                params.put("operator_id", AppUtils.encryptString(promocodeAdapter.context.operatorId));
            }
            if (promocodeAdapter.context.rechargeAmount != null) {
                params.put("amount", AppUtils.encryptString(promocodeAdapter.context.rechargeAmount));
            }
            // The final true makes ApiRequest show a progress dialog while the request runs,
            // provided the activity is not finishing.
            new ApiRequest(promocodeAdapter.context, promocodeAdapter.activity, ApiEndpoints.GET_PROMOCODES, params, promocodeAdapter, true).send();
        } else {
            // Plan row: a = description, b = validity, c = amount.
            MultiTypeListAdapter listAdapter = (MultiTypeListAdapter) adapter;
            Activity activity = ((PlansFragment) listAdapter.host).requireActivity();
            Intent intent = new Intent();
            // Joins the trimmed description and validity on two lines, e.g. "Unlimited calls" and
            // "28 days" give "Unlimited calls\n28 days".
            intent.putExtra("Description", ((TextView) a).getText().toString().trim() + "\n" + ((TextView) b).getText().toString().trim());
            intent.putExtra("Amount", ((TextView) c).getText().toString().trim());
            // RESULT_OK with Description and Amount goes back to the activity that started this
            // one for a result.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
