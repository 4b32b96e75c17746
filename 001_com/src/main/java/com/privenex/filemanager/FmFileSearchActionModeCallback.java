/*
 * Drives the file-search action mode. When the mode is created, it replaces the folder tree and
 * file list panes with a search result list and wires up the action bar's SearchView. Each
 * committed query then runs a search while the shared normal progress dialog is shown. The result
 * list reports clicks back here, which are passed on to the result listener. It also reports the
 * end of a search, which hides progress, and destroying the mode notifies the destroy listener.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.filemanager.search.UiSearchFileList;
import com.privenex.filemanager.search.UiSearchView;
import com.privenex.filemanager.search.UiSearchresultDialog;

public class FmFileSearchActionModeCallback  implements ActionMode.Callback, UiSearchFileList.ISearchSelectListener, UiSearchView.OnSearchCommitListener
{
	/**
	 * Told when the action mode is destroyed.
	 */
	protected onFileSearchDestroyListener m_oFileSearchDestroyListener;
	protected UiSearchresultDialog.ISearchresultListener m_oSearchresultListener;
	private UiSearchFileList m_oSearchFileList = null;
	private ActionMode m_oMode = null;
	private Activity m_oActivity;
	/**
	 * True from onCreateActionMode until onDestroyActionMode.
	 */
	private boolean m_bVisible = false;
	private UiSearchView m_oActionModeSearchView = null;
	private LinearLayout m_oLayout = null;
	/**
	 * Last query. If it is set before the mode is created, the search is rerun and the query is
	 * restored into the field.
	 */
	protected String m_strSearchText;
	
	public interface onFileSearchDestroyListener
	{
		void onFileSearchDestroy();
	}
	public FmFileSearchActionModeCallback(Activity a_oActivity, UiSearchresultDialog.ISearchresultListener a_oSearchresultListener, onFileSearchDestroyListener oFileSearchDestroyListener)
	{
		m_oActivity = a_oActivity;
		m_oSearchresultListener = a_oSearchresultListener;
		m_oFileSearchDestroyListener = oFileSearchDestroyListener;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{
		if(m_oFileSearchDestroyListener != null) m_oFileSearchDestroyListener.onFileSearchDestroy(); 
		m_bVisible = false;
	}

	public boolean isVisible()
	{
		return m_bVisible;
	}
	
	/**
	 * Needs onCreateActionMode to have run, since the mode is stored only there.
	 */
	public void finish()
	{
		m_oMode.finish();
	}

	/**
	 * Returning false reports menu clicks as not handled.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{

		m_oMode = mode;
		mode.getMenuInflater().inflate(R.menu.file_search_actionmode, menu);

		// depth2 holds both the folder tree, which is hidden, and the search holder, which is
		// cleared and shown; depth3's file list is emptied.
		LinearLayout oFoldertreeParent = (LinearLayout) m_oActivity.findViewById(R.id.depth2);
		LinearLayout oFilelistParent = (LinearLayout) m_oActivity.findViewById(R.id.depth3);

		final LinearLayout oFolderTreeLayout = (LinearLayout) oFoldertreeParent.findViewById(R.id.holder_depth2_content_view);
		oFolderTreeLayout.setVisibility(View.GONE);
		
		final LinearLayout oSearchListHolder = (LinearLayout) oFoldertreeParent.findViewById(R.id.holer_search_list);
		oSearchListHolder.removeAllViews();
		oSearchListHolder.setVisibility(View.VISIBLE);
		oFilelistParent.removeAllViews();
		
		LayoutInflater inflater = LayoutInflater.from(m_oActivity);
		inflater.inflate(R.layout.frame_activity_file_search_result_layout, oSearchListHolder);
		
		// The list is created in local adapter mode, while each search passes the current
		// operator's mode explicitly.
		m_oSearchFileList = new UiSearchFileList(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL, this);
		LinearLayout oLayout =(LinearLayout) oFoldertreeParent.findViewById(R.id.holder_search_file_list);
		oLayout.addView(m_oSearchFileList.getListView());

		LinearLayout oNoResultLayout = (LinearLayout) oFoldertreeParent.findViewById(R.id.search_no_result);
		oNoResultLayout.setVisibility(View.GONE);

		SearchView oSearchView = (SearchView)menu.findItem(R.id.fm_action_mode_search_view).getActionView();

		
		m_oActionModeSearchView = new UiSearchView(m_oActivity, oSearchView);
		m_oActionModeSearchView.initialize();
		m_oActionModeSearchView.setOnSearchCommitListener(this);
		String strSearchTitle;
		// The title names the current web storage account when the operator is in web storage
		// mode, otherwise the file browser.
		if( FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE ) {
			strSearchTitle = String.format((String) m_oActivity.getText(R.string.string_common_document_search_result), FmWebStorageAccount.m_strCurrentID);
		} else {
			strSearchTitle = String.format((String) m_oActivity.getText(R.string.string_common_document_search_result), m_oActivity.getText(R.string.string_filemanager_file_browser_name));
		}
		m_oMode.setTitle(strSearchTitle);
		m_bVisible = true;
		
		// Restores a query from an earlier session: focus is dropped and the search runs
		// immediately. The text is put back after 400 ms with submit false, so it does not commit
		// a second search.
		if ( m_strSearchText != null )
		{
			m_oActionModeSearchView.getNativeView().clearFocus();
			
			Handler handle = new Handler();
			handle.postDelayed(new Runnable() {
				@Override
				public void run() {
					m_oActionModeSearchView.getNativeView().setQuery(m_strSearchText, false);
				}
			}, 400);

			search(m_strSearchText, FmFileDomain.instance().getCurrentOperator().getAdapterMode());
		}

		return true;
	}
	
	public void setSearchText(String a_szSearchText)
	{
		m_strSearchText = a_szSearchText;
	}

	/**
	 * Every search shows the normal progress dialog with only a message, which touching outside
	 * cannot dismiss; onSearchEnd hides it again.
	 */
	public final void search(String a_strQuery, int a_nAdapterMode)
	{
		m_strSearchText = a_strQuery;

		m_oSearchFileList.startSearch(a_strQuery, a_nAdapterMode);
		
		FmFileProgress.setCanceledOnTouchOutside(false);
		FmFileProgress.startProgress(0, R.string.dm_progress_searching);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{

		return true;
	}

	@Override
	public final void onSearchListClick(String a_strPath)
	{
		if(m_oSearchresultListener != null) m_oSearchresultListener.onSearchresultClick(a_strPath);
	}

	@Override
	public final void onSearchFolderClick(String a_strPath)
	{
		if(m_oSearchresultListener != null) m_oSearchresultListener.onSearchresultFolderClick(a_strPath);
	}

	@Override
	public void onSearchEnd(int a_nMaxSize)
	{
		FmFileProgress.stopProgress();
	}

	
	@Override
	public void OnSearchCommited(String a_strQuery)
	{
		// Empty queries are ignored, which keeps the previous results.
		if (a_strQuery.length() > 0)
		{
			m_strSearchText = a_strQuery;
			search(m_strSearchText, FmFileDomain.instance().getCurrentOperator().getAdapterMode());
		}
	}

	@Override
	public void OnClose()
	{
	}

	/**
	 * Reapplies size and strings from resources for the new configuration; the title is set from
	 * the unformatted search-result string.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		LinearLayout oFileListLayout = (LinearLayout) m_oActivity.findViewById(R.id.search_file_list_layout);
		oFileListLayout.setLayoutParams(new LinearLayout.LayoutParams(m_oActivity.getResources().getDimensionPixelSize(R.dimen.search_result_filelist_width), ViewGroup.LayoutParams.MATCH_PARENT));
		TextView oNoSearchView = (TextView)m_oActivity.findViewById(R.id.search_no_result_text);
		if(oNoSearchView != null) oNoSearchView.setText(m_oActivity.getString(R.string.string_search_result_no));
		m_oMode.setTitle(m_oActivity.getString(R.string.string_common_document_search_result));
	}

	/**
	 * Gives the search field focus and opens the keyboard after 200 ms.
	 */
	public void onSearchRequested()
	{
		if(m_oActionModeSearchView == null) return;
		m_oActionModeSearchView.getNativeView().requestFocus();
		
		Handler handle = new Handler();
		handle.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// walk the SearchView's child hierarchy down to its text field
				ViewGroup linear = (ViewGroup)  m_oActionModeSearchView.getNativeView().getChildAt(0);
				// These child indices follow the platform SearchView's internal layout; with a
				// different layout these casts would fail.
				ViewGroup linear2 = (ViewGroup) linear.getChildAt(2);
				ViewGroup plate = (ViewGroup) linear2.getChildAt(1);
				
				EditText oSearchEdit = (EditText)plate.getChildAt(0);
				
				Utils.showIme(m_oActivity, oSearchEdit);
			}
		}, 200);
	}

}
