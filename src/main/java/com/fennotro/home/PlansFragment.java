/*
 * Shows the plan list handed over in the fragment's arguments in a ListView, with
 * MultiTypeListAdapter turning each entry into a row.
 */
package com.fennotro.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fennotro.add_money.MultiTypeListAdapter;

import in.pay1wallet.R;

import java.util.ArrayList;

public class PlansFragment extends Fragment {

  public ArrayList plansList;
  public ListView lvPlans;

  @Override
  public final View onCreateView(
      LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    // Arguments must be set before the view is created: null arguments throw NullPointerException
    // here, and a missing "plansList" key passes a null list to the adapter.
    Bundle arguments = getArguments();
    this.plansList = (ArrayList) arguments.getSerializable("plansList");
    View fragmentView = inflater.inflate(R.layout.fragment_mobile_plans, container, false);
    ListView lvPlansList = fragmentView.findViewById(R.id.lvPlans);
    this.lvPlans = lvPlansList;
    // The adapter receives this fragment as well as the context and the list.
    MultiTypeListAdapter listAdapter = new MultiTypeListAdapter(this, requireContext(), this.plansList);
    lvPlansList.setAdapter(listAdapter);
    return fragmentView;
  }
}
