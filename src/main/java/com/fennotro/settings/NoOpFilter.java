/*
 * Filter that does nothing: performFiltering returns null and publishResults ignores its input, so
 * applying it leaves the list unchanged.
 */
package com.fennotro.settings;

import android.widget.Filter;

public final class NoOpFilter extends Filter {

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        return null;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
    }
}
