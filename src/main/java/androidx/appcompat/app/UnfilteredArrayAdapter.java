package androidx.appcompat.app;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.fennotro.settings.NoOpFilter;

import java.util.List;

/**
 * Adapter of a fixed dropdown list. Its filter does nothing, so typed or preset text never hides
 * an entry and the whole list always shows.
 */
public final class UnfilteredArrayAdapter extends ArrayAdapter {

    public UnfilteredArrayAdapter(int resource, int textViewResourceId, Context context, List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public final Filter getFilter() {
        return new NoOpFilter();
    }
}
