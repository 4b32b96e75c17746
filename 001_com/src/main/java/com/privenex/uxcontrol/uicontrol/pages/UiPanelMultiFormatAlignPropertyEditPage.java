/*
 * Builds the multi-object alignment page. Every touchable view in the horizontal, vertical and
 * other alignment groups shares one click handler. That handler turns the clicked view's id into
 * an alignment code through mOrder and passes the code to the core. The two distribute buttons are
 * enabled only when at least three objects are selected.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelMultiFormatAlignPropertyEditPage extends UiPropertyEditPage implements E.EV_FRAME_ALIGN_TYPE, View.OnClickListener
{
	/**
	 * Maps each button id to alignment codes 1..8. SparseIntArray.get returns 0 for an id that is
	 * not in the map.
	 */
	SparseIntArray mOrder;

	public UiPanelMultiFormatAlignPropertyEditPage()
	{
		mOrder = new SparseIntArray();

		mOrder.append(R.id.btn_align_left, 1);
		mOrder.append(R.id.btn_align_center, 2);
		mOrder.append(R.id.btn_align_right, 3);
		mOrder.append(R.id.btn_align_top, 4);
		mOrder.append(R.id.btn_align_middle, 5);
		mOrder.append(R.id.btn_align_bottom, 6);
		mOrder.append(R.id.btn_align_leftright, 7);
		mOrder.append(R.id.btn_align_topbottom, 8);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View view = PropertyViewFactory.getView(R.layout.dialog_multi_object_align);

		View grp_halign = view.findViewById(R.id.grp_halign);
		// Registers this page as the click listener of each touchable view that getTouchables
		// reports for the group.
		for (View child : grp_halign.getTouchables())
			child.setOnClickListener(this);

		View grp_valign = view.findViewById(R.id.grp_valign);
		for (View child : grp_valign.getTouchables())
			child.setOnClickListener(this);

		View grp_other_align = view.findViewById(R.id.grp_other_align);
		for (View child : grp_other_align.getTouchables())
			child.setOnClickListener(this);

		// Spreading objects evenly needs at least three of them, so both distribute buttons are
		// disabled below that count.
		if(getCoreInterface().getMultiObjectCount() < 3)
		{
			view.findViewById(R.id.btn_align_leftright).setEnabled(false);
			view.findViewById(R.id.btn_align_topbottom).setEnabled(false);
		}
		else
		{
			view.findViewById(R.id.btn_align_leftright).setEnabled(true);
			view.findViewById(R.id.btn_align_topbottom).setEnabled(true);
		}

		return view;
	}

	@Override
	public void onClick(View v)
	{
		// For example, btn_align_middle sends 5 and btn_align_topbottom sends 8.
		getCoreInterface().setMultiObjectAlign(mOrder.get(v.getId()));
	}
}
