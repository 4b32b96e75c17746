/*
 * Shows a dialog with no buttons that lists two printer labels, and passes the tapped row to a
 * listener the caller supplies. The constructor builds the label list, createView() builds the
 * dialog and binds the list to it, and show() displays it, so createView() must run before show().
 * setOnPrinterClickListener() must be called before the user can tap a row, because the item
 * handler calls the listener without checking it.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

import java.util.ArrayList;

/**
 * 
 * 대화창 객체.
 * 
 */
public class UiPrintSelectDialog {
	
	private UiUnit_Dialog		m_oDialog;
	private ListView			m_oPrinterListView;
	private Activity			m_oActivity;

	/**
	 * Row labels in display order; a label's index here is the position the listener later
	 * receives.
	 */
	private ArrayList<CharSequence> printers;
	private ArrayAdapter<CharSequence> m_oPrinterListAdapter;

	/**
	 * 
	 * Printer Click Listener
	 * 
	 */
	public interface OnPrinterClickListener { // 구글 클라우드 프린터, 삼성 프린터 클릭 리스너
		public void onClick(int nSelectedPrinter);
	}
	
	public OnPrinterClickListener	m_oListener;
	
	public UiPrintSelectDialog(Activity a_oActivity) {
		// The activity is stored only when it is one of these two types, and the resource lookups
		// just below read from that stored reference.
		if(a_oActivity instanceof UxDocViewerBase) {
			m_oActivity = (UxDocViewerBase)a_oActivity;
		} else if(a_oActivity instanceof UxTextEditorActivity) {
			m_oActivity = (UxTextEditorActivity)a_oActivity;
		}
		printers = new ArrayList<CharSequence>();
		printers.add(m_oActivity.getResources().getString(R.string.string_samsung_printer));
		printers.add(m_oActivity.getResources().getString(R.string.string_google_cloud_printer));
	}
	
	public void createView() {
		UiUnitBuilder	oBuilder = new UiUnitBuilder(m_oActivity);
		
		m_oDialog  = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_DialogNoButton, R.layout.dialog_print_select);
		
		m_oDialog.setTitle(R.string.string_printer_select);
		
		// 다이얼로그 박스의 상단, 좌, 하, 우의 공백을 없앤다.
		FrameLayout m_oframeLayout = (FrameLayout)m_oDialog.getLinearlayoutID().findViewById(R.id.content);
		m_oframeLayout.setPadding(0, 0, 0, 0);
		
		m_oPrinterListView = (ListView)m_oDialog.getNativeDialog().findViewById(R.id.printer_list);
		// The adapter wraps the same printers list, so the rows match the constructor's order.
		m_oPrinterListAdapter = new ArrayAdapter<CharSequence>(m_oActivity, R.xml.print_list_item, printers);
		m_oPrinterListView.setAdapter(m_oPrinterListAdapter);
		m_oPrinterListView.setOnItemClickListener(mOnItemClickListener);
	}

	/** 대화창 표시. */
	public void show(boolean bFlag) {
		m_oDialog.show(bFlag);
	}
		
	/** 프린터 선택 Click Listener 설정. */
	public void setOnPrinterClickListener(OnPrinterClickListener a_oListener)
	{ m_oListener = a_oListener; }
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list position is passed on unchanged: tapping the first row sends 0 (the first
			// label added) and the second row sends 1.
			m_oListener.onClick(position);
		}
	};
}
