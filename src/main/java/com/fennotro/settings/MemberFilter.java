/*
 * Filter behind MemberAdapter's search. performFiltering selects matching members on the Filter's
 * worker thread. publishResults then replaces memberList's adapter on the UI thread with one built
 * from those matches.
 */
package com.fennotro.settings;

import android.widget.Filter;

import java.util.ArrayList;

public final class MemberFilter extends Filter {
    public final MemberAdapter adapter;

    public MemberFilter(MemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // A null or empty query returns the adapter's full members list itself, not a copy, so the
        // list is unfiltered again.
        if (constraint != null && constraint.length() > 0) {
            ArrayList<FundTransfer.Member> filterList = new ArrayList<>();
            for (int i = 0; i < adapter.members.size(); i++) {
                FundTransfer.Member member = (FundTransfer.Member) adapter.members.get(i);
                // Case-insensitive substring match on first name, last name, display id and
                // business name; the mobile number is matched as typed. For example, the query
                // "ram" matches the first name "Ramesh".
                if (member.getFirstName().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                        member.getLastName().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                        member.getDisplayID().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                        member.getBusinessName().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                        member.getMobileNumber().contains(constraint.toString())) {
                    filterList.add(member);
                }
            }
            filterResults.count = filterList.size();
            filterResults.values = filterList;
        } else {
            filterResults.values = adapter.members;
            filterResults.count = adapter.members.size();
        }
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList<FundTransfer.Member> filteredList = (ArrayList<FundTransfer.Member>) results.values;
        FundTransfer thisContext = adapter.context;
        // Builds a new MemberAdapter on the filtered list instead of updating this adapter. The
        // new adapter's own filter therefore searches only that subset.
        MemberAdapter memberAdapter = new MemberAdapter(thisContext, thisContext, filteredList);
        thisContext.memberList.setAdapter(memberAdapter);
    }
}
