/*
 * Filters a selection screen's or an adapter's list as the user types into a SearchView; the mode
 * decides which type target is cast to. In modes 0 to 6, each keystroke builds a new list of
 * matching items in their original order and passes it to the screen's show method. The screen's
 * full list is never modified, so clearing the query restores everything. Modes 7 and 8 and the
 * default hand the query to a filter object kept on the adapter. Returning false lets the
 * SearchView do its default handling.
 */
package com.fennotro.home;

import android.widget.SearchView;

import com.fennotro.data.Circle;
import com.fennotro.data.DTHBoxPackage;
import com.fennotro.data.Operator;
import com.fennotro.data.StateHolder;
import com.fennotro.reports.MemberReportAdapter;
import com.fennotro.reports.MultiViewAdapter;
import com.fennotro.settings.MemberAdapter;
import com.fennotro.settings.MemberFilter;

import java.util.ArrayList;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    /**
     * Selects the target type: 0 billing units, 1 circles, 2 DTH box packages, 3 operators, 4
     * set-top boxes, 5 states, 6 VIP numbers, 7 MemberReportAdapter, 8 MultiViewAdapter, and any
     * other value MemberAdapter.
     */
    public final int mode;
    public final Object target;

    public SearchQueryListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        switch (mode) {
            default:
                return false;
        }
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        switch (mode) {
            case 0:
                SelectBillingUnit selectBillingUnit = (SelectBillingUnit) this.target;
                // An empty query shows the full billingUnits list again instead of a filtered
                // copy.
                if (str.length() > 0) {
                    ArrayList<FilterItem> arrayList = new ArrayList<>();
                    // The loop reads billingUnits by index and casts each element to FilterItem,
                    // so that list must hold only FilterItem objects.
                    for (int i = 0; i < selectBillingUnit.billingUnits.size(); i++) {
                        FilterItem filterItem = (FilterItem) selectBillingUnit.billingUnits.get(i);
                        // Matching is a case-insensitive substring test on either name or code.
                        // For example, the query "nor" keeps an item named "North" and an item
                        // whose code is "NOR1".
                        if (filterItem.name.toLowerCase().contains(str.toLowerCase()) || filterItem.code.toLowerCase().contains(str.toLowerCase())) {
                            arrayList.add(filterItem);
                        }
                    }
                    selectBillingUnit.showBillingUnits(arrayList);
                } else {
                    selectBillingUnit.showBillingUnits(selectBillingUnit.billingUnits);
                }
                return false;
            case 1:
                SelectCircle selectCircle = (SelectCircle) this.target;
                if (str.length() > 0) {
                    ArrayList<Circle> arrayList2 = new ArrayList<>();
                    for (int i2 = 0; i2 < selectCircle.circleList.size(); i2++) {
                        Circle circle = (Circle) selectCircle.circleList.get(i2);
                        // Circles match on name only, case-insensitively, so "del" keeps "Delhi".
                        if (circle.getCircle_name().toLowerCase().contains(str.toLowerCase())) {
                            arrayList2.add(circle);
                        }
                    }
                    selectCircle.showCircles(arrayList2);
                } else {
                    selectCircle.showCircles(selectCircle.circleList);
                }
                return false;
            case 2:
                SelectDTHBoxPackage selectDTHBoxPackage = (SelectDTHBoxPackage) this.target;
                if (str.length() > 0) {
                    ArrayList<DTHBoxPackage> arrayList3 = new ArrayList<>();
                    for (int i3 = 0; i3 < selectDTHBoxPackage.packageList.size(); i3++) {
                        DTHBoxPackage dTHBoxPackage = (DTHBoxPackage) selectDTHBoxPackage.packageList.get(i3);
                        // Packages match on name only, case-insensitively.
                        if (dTHBoxPackage.getName().toLowerCase().contains(str.toLowerCase())) {
                            arrayList3.add(dTHBoxPackage);
                        }
                    }
                    selectDTHBoxPackage.showPackages(arrayList3);
                } else {
                    selectDTHBoxPackage.showPackages(selectDTHBoxPackage.packageList);
                }
                return false;
            case 3:
                SelectOperator selectOperator = (SelectOperator) this.target;
                if (str.length() > 0) {
                    ArrayList<Operator> arrayList4 = new ArrayList<>();
                    for (int i4 = 0; i4 < selectOperator.operators.size(); i4++) {
                        Operator operator = (Operator) selectOperator.operators.get(i4);
                        // Operators match on operator name only, case-insensitively.
                        if (operator.getOperator_name().toLowerCase().contains(str.toLowerCase())) {
                            arrayList4.add(operator);
                        }
                    }
                    selectOperator.showOperators(arrayList4);
                } else {
                    selectOperator.showOperators(selectOperator.operators);
                }
                return false;
            case 4:
                SelectSetTopBox selectSetTopBox = (SelectSetTopBox) this.target;
                if (str.length() > 0) {
                    ArrayList<StringTriple> arrayList5 = new ArrayList<>();
                    for (int i5 = 0; i5 < selectSetTopBox.items.size(); i5++) {
                        StringTriple stringTriple = (StringTriple) selectSetTopBox.items.get(i5);
                        // Set-top boxes match on the second field of each StringTriple,
                        // case-insensitively.
                        if (stringTriple.second.toLowerCase().contains(str.toLowerCase())) {
                            arrayList5.add(stringTriple);
                        }
                    }
                    selectSetTopBox.showItems(arrayList5);
                } else {
                    selectSetTopBox.showItems(selectSetTopBox.items);
                }
                return false;
            case 5:
                SelectState selectState = (SelectState) this.target;
                if (str.length() > 0) {
                    ArrayList<StateHolder> arrayList6 = new ArrayList<>();
                    for (int i6 = 0; i6 < selectState.states.size(); i6++) {
                        StateHolder stateHolder = (StateHolder) selectState.states.get(i6);
                        // States match on stateName, case-insensitively.
                        if (stateHolder.stateName.toLowerCase().contains(str.toLowerCase())) {
                            arrayList6.add(stateHolder);
                        }
                    }
                    selectState.showStates(arrayList6);
                } else {
                    selectState.showStates(selectState.states);
                }
                return false;
            case 6:
                SelectVIPNumber selectVIPNumber = (SelectVIPNumber) this.target;
                if (str.length() > 0) {
                    ArrayList<CodeTriple> arrayList7 = new ArrayList<>();
                    for (int i7 = 0; i7 < selectVIPNumber.vipNumbers.size(); i7++) {
                        CodeTriple codeTriple = (CodeTriple) selectVIPNumber.vipNumbers.get(i7);
                        // Only the query is lowercased, while each CodeTriple's first field is
                        // compared as stored. So the query "ab" does not keep a field holding
                        // "AB12".
                        if (codeTriple.first.contains(str.toLowerCase())) {
                            arrayList7.add(codeTriple);
                        }
                    }
                    selectVIPNumber.showVipNumbers(arrayList7);
                } else {
                    selectVIPNumber.showVipNumbers(selectVIPNumber.vipNumbers);
                }
                return false;
            case 7:
                MemberReportAdapter memberReportAdapter = (MemberReportAdapter) this.target;
                // The filter object is created on the first query change and kept on the adapter,
                // so later keystrokes reuse it.
                if (memberReportAdapter.filterCache == null) {
                    memberReportAdapter.filterCache = new androidx.cursoradapter.widget.c(memberReportAdapter, 1);
                }
                memberReportAdapter.filterCache.filter(str);
                return false;
            case 8:
                MultiViewAdapter multiViewAdapter = (MultiViewAdapter) this.target;
                if (multiViewAdapter.cachedFilter == null) {
                    // Same one-time creation as mode 7, with 2 instead of 1 as the second
                    // argument.
                    multiViewAdapter.cachedFilter = new androidx.cursoradapter.widget.c(multiViewAdapter, 2);
                }
                ((androidx.cursoradapter.widget.c) multiViewAdapter.cachedFilter).filter(str);
                return false;
            default:
                MemberAdapter memberAdapter = (MemberAdapter) this.target;
                // MemberFilter is built on first use and cached in memberAdapter.filter; its
                // filter call then receives each new query.
                if (memberAdapter.filter == null) {
                    memberAdapter.filter = new MemberFilter(memberAdapter);
                }
                memberAdapter.filter.filter(str);
                return false;
        }
    }
}
