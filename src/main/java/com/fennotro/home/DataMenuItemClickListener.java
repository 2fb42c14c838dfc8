/*
 * Fills a list-type parameter from a popup menu: the chosen menu title is matched against the
 * field's JSON option list, and the matching entry's name goes into the row's ID view while its
 * value goes into the text field.
 */
package com.fennotro.home;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennotro.data.ItemClickListener;
import com.fennotro.data.ServiceParametersDetails;

import in.pay1wallet.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ItemClickListener dataHolder;

    public DataMenuItemClickListener(ItemClickListener dataHolder) {
        this.dataHolder = dataHolder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        try {
            // The chosen field's own row (rows follow the params list one to one) holds its key.
            Service service = (Service) dataHolder.host;
            // If details is not in the params list, indexOf gives -1, getChildAt yields null, and
            // the outer catch only logs it, leaving every view unchanged.
            TextView tvParameterID = service.parametersLayout.getChildAt(service.serviceParameters.getParamsList().indexOf(dataHolder.details)).findViewById(R.id.tvParameterID);
            String name = menuItem.getTitle().toString();

            JSONArray array = new JSONArray();
            try {
                // Options are a JSON array of objects with name and value; a parse failure leaves
                // the array empty, so nothing is set.
                array = new JSONArray(((ServiceParametersDetails)dataHolder.details).getData());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Find the entry whose value matches the chosen menu title
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String value = object.getString("value");
                // Only the first match is used: an entry with name 12 and value North, picked
                // through a menu title North, puts 12 in the ID view and North in the field.
                if (name.equals(value)) {
                    tvParameterID.setText(object.getString("name"));
                    ((EditText)dataHolder.editText).setText(value);
                    break;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
