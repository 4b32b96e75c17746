/*
 * Arrange page whose four buttons move the selected object in the z-order. Each button's view id
 * is looked up in a static map to get the order command that is sent to the core interface.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelGroupFormatArrangePropertyEditPage extends UiPropertyEditPage implements View.OnClickListener {

	/**
	 * Built once per class load and shared by all instances; the keys are button view ids.
	 */
	private static final SparseArray<CoCoreFunctionInterface.FrameOrderType> ORDER_MAP = new SparseArray<CoCoreFunctionInterface.FrameOrderType>();
	
	static {
		ORDER_MAP.append(R.id.btn_order_top, CoCoreFunctionInterface.FrameOrderType.Forward_At_Most);
		ORDER_MAP.append(R.id.btn_order_front, CoCoreFunctionInterface.FrameOrderType.Forward);
		ORDER_MAP.append(R.id.btn_order_back, CoCoreFunctionInterface.FrameOrderType.BackWard);
		ORDER_MAP.append(R.id.btn_order_bottom, CoCoreFunctionInterface.FrameOrderType.Backward_At_Most);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = PropertyViewFactory.getView(R.layout.frame_page_common_property_group_format_arrange);
		
        View mButtonGroup = view.findViewById(R.id.order_btn_group);
        // Every touchable view inside the group gets this listener; a view whose id is not in
        // ORDER_MAP makes SparseArray.get return null, and that null is passed to setObjectZOrder.
        for (View v : mButtonGroup.getTouchables()) {
            v.setOnClickListener(this);
        }
		return view;
	}

	@Override
	public void onClick(View v) {
		getCoreInterface().setObjectZOrder(ORDER_MAP.get(v.getId()));
	}

}
