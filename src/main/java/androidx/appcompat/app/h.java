package androidx.appcompat.app;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.settings.ChoiceItem;
import com.fennotro.settings.MemberRegistration;

/**
 * List item click listener of a picker dialog. kind picks the host and what the pick fills in.
 */
public final class h implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object host;
    public final Object list;
    public final Object dialog;

    public h(Object host, Object list, Object dialog, int kind) {
        this.kind = kind;
        this.host = host;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 1: {
                // MemberRegistration's package picker: the picked package's id goes into
                // packageIdView, which the register check and request read, and its name into
                // the package field. Then the dialog closes.
                MemberRegistration registration = (MemberRegistration) this.host;
                ChoiceItem item = (ChoiceItem) ((ListView) this.list).getItemAtPosition(position);
                registration.packageIdView.setText(item.id);
                registration.packageInput.setText(item.name);
                ((Dialog) this.dialog).dismiss();
                return;
            }
        }
    }
}
