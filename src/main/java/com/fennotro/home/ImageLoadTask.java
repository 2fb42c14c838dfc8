/*
 * Downloads one bitmap on a worker thread and applies it on the main thread. In the operator modes
 * the image name is appended to ApiEndpoints.imageBaseUrl. The finished bitmap then goes into a
 * fresh Operator copy that replaces the matching entry in the owning screen's operators list. In
 * the fragment mode the argument is a full URL string, and the bitmap is set on the ImageView
 * given to the constructor. The data field carries the operator or the view from the background
 * phase to the main-thread phase.
 */
package com.fennotro.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.ui.HomeFragment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public final class ImageLoadTask extends AsyncTask<Object, Void, Object> {
    // 0: operator image for MobilePrepaid, 1: operator image for Service, 2: image into an ImageView of HomeFragment
    public final int mode;
    /**
     * context is cast to MobilePrepaid in mode 0, to Service in mode 1 and to HomeFragment
     * otherwise, so the object passed in must match the mode.
     */
    public final Object context;
    public Object data;

    public ImageLoadTask(androidx.appcompat.app.AppCompatActivity context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    public ImageLoadTask(HomeFragment homeFragment, ImageView imageView) {
        this.mode = 2;
        this.context = homeFragment;
        this.data = imageView;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (mode) {
            case 0:
                // Stored for onPostExecute, which needs this operator's id, name and image name to
                // build the replacement entry.
                this.data = (Operator) objArr[0];
                // An empty image name skips the network and yields null, and the list entry is
                // still replaced, with a null bitmap.
                if (!((Operator) this.data).getImage_name().equals("")) {
                    String str = ApiEndpoints.imageBaseUrl + ((Operator) this.data).getImage_name();
                    try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(str))) {
                        // try-with-resources closes the stream. Any failure, such as a malformed
                        // URL or an I/O error, is printed and becomes a null bitmap.
                        return BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    return null;
                }
            case 1:
                this.data = (Operator) objArr[0];
                if (!((Operator) this.data).getImage_name().equals("")) {
                    String str = ApiEndpoints.imageBaseUrl + ((Operator) this.data).getImage_name();
                    try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(str))) {
                        return BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return null;
            default:
                try (InputStream in = FirebasePerfUrlConnection.openStream(new URL((String) objArr[0]))) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        int i = 0;
        int i2 = -1;
        switch (mode) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                super.onPostExecute(bitmap);
                // A new Operator is built rather than changing the old one; it keeps the id, name
                // and image name and adds the bitmap.
                Operator operator = new Operator(((Operator) this.data).getOperator_id(), ((Operator) this.data).getOperator_name(), ((Operator) this.data).getImage_name(), bitmap);
                ArrayList arrayList = ((MobilePrepaid) this.context).operators;
                String operator_id = ((Operator) this.data).getOperator_id();
                String str2 = AppUtils.loginUsername;
                // Linear scan for the first entry with the same operator id. For example, ids [5,
                // 7, 9] and id 7 give i2 = 1, so index 1 is replaced. The set call relies on the
                // id still being in the list.
                while (i < arrayList.size()) {
                    if (((Operator) arrayList.get(i)).getOperator_id().equals(operator_id)) {
                        i2 = i;
                        break;
                    }
                    i++;
                }
                arrayList.set(i2, operator);
                return;
            case 1:
                Bitmap bitmap2 = (Bitmap) obj;
                super.onPostExecute(bitmap2);
                Operator operator2 = new Operator(((Operator) this.data).getOperator_id(), ((Operator) this.data).getOperator_name(), ((Operator) this.data).getImage_name(), bitmap2);
                ArrayList arrayList2 = ((Service) this.context).operators;
                String operator_id2 = ((Operator) this.data).getOperator_id();
                String str3 = AppUtils.loginUsername;
                while (i < arrayList2.size()) {
                    if (((Operator) arrayList2.get(i)).getOperator_id().equals(operator_id2)) {
                        i2 = i;
                        break;
                    }
                    i++;
                }
                arrayList2.set(i2, operator2);
                return;
            default:
                Bitmap bitmap3 = (Bitmap) obj;
                super.onPostExecute(bitmap3);
                // The bitmap is applied only while the fragment's context field is non-null.
                if (((HomeFragment) this.context).context != null) {
                    ((ImageView) this.data).setImageBitmap(bitmap3);
                    return;
                }
                return;
        }
    }
}
