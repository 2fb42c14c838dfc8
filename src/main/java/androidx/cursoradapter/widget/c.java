package androidx.cursoradapter.widget;

import android.widget.Filter;

import com.fennotro.data.Member;
import com.fennotro.reports.MemberReportAdapter;
import com.fennotro.reports.MultiViewAdapter;
import com.fennotro.settings.Commission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Search filter of a list, picked by kind: 1 the member report (rows are maps), 2 the member
 * list of reports.MultiViewAdapter (rows are Members), 3 its commission list (rows are
 * Commissions). The rows present when the filter is built are kept; each search shows those that
 * hold the text, ignoring case, and an empty search shows them all.
 */
public class c extends Filter {
    public final Object adapter;
    public final int kind;
    public final ArrayList allItems;

    public c(Object adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
        this.allItems = new ArrayList(kind == 1 ? ((MemberReportAdapter) adapter).members : ((MultiViewAdapter) adapter).items);
    }

    /**
     * The texts of a row that a search looks in.
     */
    public final String rowText(Object item) {
        switch (kind) {
            case 1: {
                HashMap member = (HashMap) item;
                return member.get("member_name") + " " + member.get("mobile_number") + " " + member.get("business_name") + " " + member.get("customer_display_id");
            }
            case 2: {
                Member member = (Member) item;
                return member.getFirstName() + " " + member.getLastName() + " " + member.getDisplayID() + " " + member.getMobileNumber() + " " + member.getBusinessName();
            }
            default: {
                Commission commission = (Commission) item;
                return commission.operatorName + " " + commission.serviceType;
            }
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList found = new ArrayList();
        for (Object item : allItems) {
            if (query.isEmpty() || rowText(item).toLowerCase(Locale.ROOT).contains(query)) {
                found.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList rows = kind == 1 ? ((MemberReportAdapter) adapter).members : ((MultiViewAdapter) adapter).items;
        rows.clear();
        rows.addAll((ArrayList) results.values);
        if (kind == 1) {
            ((MemberReportAdapter) adapter).notifyDataSetChanged();
        } else {
            ((MultiViewAdapter) adapter).notifyDataSetChanged();
        }
    }
}
