/*
 * Shows search results in a fixed-size popup window. initailize builds the layout, a
 * UiSearchFileList in local adapter mode with this object as its listener, and the PopupWindow, so
 * it must run before show or isShowing.
 */
package com.privenex.filemanager.search;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.R;

public class UiSearchPopupWindow extends UiSearchresultDialog {

	protected PopupWindow m_oPopupWindow;
	protected LinearLayout m_oLayout;

	public UiSearchPopupWindow(Activity a_oActivity, ISearchresultListener a_oSearchresultListener) {

		super(a_oActivity, a_oSearchresultListener);
	}
	
	public void initailize() {
		createPopupWindow();
	}

	private void createPopupWindow() {
		m_oLayout = (LinearLayout) View.inflate(m_oActivity, R.layout.frame_search_popup_layout, null);
		m_oSearchFileList = new UiSearchFileList(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL, this);
		LinearLayout oLayout = (LinearLayout) m_oLayout.findViewById(R.id.content);
		oLayout.addView(m_oSearchFileList.getListView());
		m_oLayout.setBackgroundColor(Color.BLACK);
		// Any popup already showing is dismissed before it is replaced, so repeated initailize
		// calls do not leave the old one on screen.
		if (m_oPopupWindow != null && m_oPopupWindow.isShowing()) {
			m_oPopupWindow.dismiss();
		}
		m_oPopupWindow = new PopupWindow(m_oLayout);
		m_oPopupWindow.setClippingEnabled(true);
		m_oPopupWindow.setOutsideTouchable(true);
		m_oPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		m_oPopupWindow.setWidth(238);
		m_oPopupWindow.setHeight(300);
	}

	@Override
	public final void show(boolean a_bShow) {
		if(a_bShow) {
			LinearLayout oParentView = (LinearLayout) m_oActivity.findViewById(R.id.depth1);
			int nYPos = m_oActivity.getActionBar().getHeight();
			// Sizes and offsets are pixels: the popup is 280 px in from the right edge and sits
			// just below the action bar.
			m_oPopupWindow.showAtLocation(oParentView, Gravity.RIGHT | Gravity.TOP, 280, nYPos);
        } else {
        	m_oPopupWindow.dismiss();
        }
	}

	public boolean isShowing() {
		return m_oPopupWindow.isShowing();
	}

/**
 * The end-of-search count is ignored here.
 */
@Override
public void onSearchEnd(int a_nMaxSize) {
}

}
