/*
 * Shows file search results in a dialog and reports the user's choices to an
 * ISearchresultListener. initialize() must run first, because it builds the result dialog, puts a
 * UiSearchFileList inside it and builds a separate "no result" dialog. search() sets the title and
 * starts the list's search. The list then calls back through ISearchSelectListener: clicks on
 * files and folders are passed to the listener, and a search that ends with zero results hides the
 * main dialog and shows the no-result dialog. Dismissing the main dialog cancels the search and
 * clears the list.
 */
package com.privenex.filemanager.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.R;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

public class UiSearchresultDialog implements UiSearchFileList.ISearchSelectListener, DialogInterface.OnDismissListener
{
	protected Activity			m_oActivity;
	protected UiSearchFileList	m_oSearchFileList;
	protected String m_strSearchText;
	private UiUnit_Dialog 		m_oDialog;
	protected Dialog m_oNoResultDialog;
	/**
	 * Minimum height, in pixels, that setMaxHeight applies to the content layout.
	 */
	private int m_nMinimumHeight = 51;
	/**
	 * Read from resources in setMaxHeight and then used by the layout listener as the height cap.
	 */
	private int m_nMaxHeight;

	
	protected ISearchresultListener		m_oSearchresultListener;
	
	public UiSearchresultDialog(Activity a_oActivity, ISearchresultListener a_oSearchresultListener)
	{
		m_oActivity		= a_oActivity;
		m_oSearchresultListener 	= a_oSearchresultListener;
	}
	
	public void initialize()
	{
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_DialogNoButton , R.layout.frame_dialog_filemanager_searchresult);
		m_oDialog.setTitle("");
		m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);
		// Whenever the dialog is dismissed, including by a touch outside it, onDismiss stops the
		// search and clears the list.
		m_oDialog.getNativeDialog().setOnDismissListener(this);
		
		m_oSearchFileList = new UiSearchFileList(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL, this);
		LinearLayout oLayout = (LinearLayout) m_oDialog.getNativeView().findViewById(R.id.content);
		oLayout.addView(m_oSearchFileList.getListView());

		m_oNoResultDialog = new Dialog(m_oActivity, R.style.Context);
		m_oNoResultDialog.setContentView(R.layout.frame_dialog_no_searchresult);
		m_oNoResultDialog.setCanceledOnTouchOutside(true);
	}
	
	public void setSearchText(String a_strSearchText)
	{
		if (m_oDialog != null)
		{
			// Sets the title from the field, which search() fills with the formatted text before
			// calling this method.
			m_oDialog.setTitle(m_strSearchText);
		}
	}
	
	public void show(boolean a_bShow)
	{
		if(a_bShow == true)
		{
			m_oDialog.show(true);
		}
		else 
		{
			m_oDialog.show(false);
		}
	}
	
	@Override
	public final void onSearchListClick(String a_strPath) 
	{
		if(m_oSearchresultListener != null)
		{
			m_oSearchresultListener.onSearchresultClick(a_strPath);
		}
	}
	
	@Override
	public final void onSearchFolderClick(String a_strPath) {

		if(m_oSearchresultListener != null)
		{
			m_oSearchresultListener.onSearchresultFolderClick(a_strPath);
		}
	}

	@Override
	public void onSearchEnd(int a_nMaxSize) {
		
		// A search with no results hides the result dialog and shows the no-result dialog titled
		// with the last search text; any other size leaves the dialogs as they are.
		if(a_nMaxSize == 0) {
			if(m_oDialog != null) {
				m_oDialog.show(false);
			}

			TextView titleView = (TextView) m_oNoResultDialog.findViewById(R.id.title);
			titleView.setText(m_strSearchText);
			m_oNoResultDialog.show();
		}
		
	}
	
	public final void search(String a_strQuery, int a_nAdapterMode)
	{
		// For the query abc, the title resource is formatted with 'abc' in quotes. The adapter
		// mode given here applies to this search, even though the list was created in local mode.
		m_strSearchText = String.format(m_oActivity.getText(R.string.string_search_result_dialog_title).toString(),  "'" + a_strQuery + "'");
		setSearchText(m_strSearchText);
		m_oSearchFileList.startSearch(a_strQuery, a_nAdapterMode);
	}

	@Override
	public final void onDismiss(DialogInterface a_oDialogInterface) {
		// Cancels the running search before clearing the list, then tells the listener.
		m_oSearchFileList.Cancel();
		m_oSearchFileList.clearFileList();
		m_oSearchresultListener.onSearchresultDismiss();
	}
	
	public final void setMaxHeight()
	{
		if(m_oDialog != null)
		{
			m_nMaxHeight = m_oActivity.getResources().getDimensionPixelOffset(R.dimen.search_result_height);
			LinearLayout oContentLayout = (LinearLayout) m_oDialog.getNativeView().findViewById(R.id.content);
			oContentLayout.setMinimumHeight(m_nMinimumHeight);
			oContentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				
				@Override
				public void onLayoutChange(View v, int left, int top, int right,
						int bottom, int oldLeft, int oldTop, int oldRight,
						int oldBottom) {
					ViewGroup.LayoutParams params = v.getLayoutParams();
					// Caps the content height after each layout: with a cap of 600 px and a
					// measured height of 800 px, params.height becomes 600, and the next layout at
					// 600 px is left unchanged.
					if(v.getHeight() > m_nMaxHeight){
						params.height = m_nMaxHeight;
					}
					v.setLayoutParams(params);
				}
			});
		}
	}
	
	public final Dialog getDialog()
	{
		return (m_oDialog!= null)? m_oDialog.getNativeDialog() : null;
	}
	
	public final Dialog getNoResultDialog() {
		return (m_oNoResultDialog!= null)? m_oNoResultDialog : null;
	}
	
	public final UiSearchFileList getSearchFileList()
	{
		return m_oSearchFileList;
	}
	
	public final void onDestroy()
	{
		m_oActivity		= null;
		m_oDialog 		= null;
		m_oNoResultDialog = null;
		
		if(m_oSearchFileList != null)
		{
			// The list is destroyed before its reference is dropped, so it can release its own
			// resources.
			m_oSearchFileList.onDestroy();
			m_oSearchFileList	= null;
		}

		m_oSearchresultListener 	= null;
	}

	public interface ISearchresultListener{
		
		public void onSearchresultClick(String a_strFilePath);
		public void onSearchresultFolderClick(String a_strFilePath);
		public void onSearchresultDismiss();
	}
}
