/*
 * Shows five tabs whose contents are blank placeholders. The one visible list is a
 * UiFileTypeSectionHeaderListView in holder_filelist, and it is told which type index to show. A
 * tab change and onResume call onTabChanged with that index; a tab change and onPause call
 * onTabClosed first. The static mCurrentIndex keeps the tab across instances of this screen. The
 * progress dialogs are handed to FmFileProgress on create and again on every resume.
 */
package com.privenex.filemanager.formtype;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import com.privenex.filemanager.FmBaseActivity;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.R;
import com.privenex.filemanager.UiListProgressDialog;
import com.privenex.uxcontrol.customwidget.UiSlidingDepthViewManager;
import com.privenex.uxcontrol.uicontrol.UiRecentListFragment;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;

/**
 * Documents by type: one tab per document type over UiFileTypeSectionHeaderListView, which lists
 * the documents of that type per storage section.
 */
public class FmDocumentTypeFileListActivity extends FmBaseActivity {

	/** The tab shown when the screen opens; the home screen resets it to the first. */
	public static int mCurrentIndex = 0;

	/**
	 * Array order gives the indexes passed to onTabChanged: 0 document through 4 PDF. Each tab's
	 * tag is its index as text.
	 */
	private static final int[] TAB_TITLES = { R.string.filelist_tab_document, R.string.filelist_tab_sheet,
			R.string.filelist_tab_slide, R.string.filelist_tab_text, R.string.filelist_tab_pdf };

	private TabHost m_oTabHost;
	private UiFileTypeSectionHeaderListView m_oSectionListView;
	private UiSlidingDepthViewManager m_oSlidingViewManager;
	private UiProgressDialog m_oProgressDialog = null;
	private UiProgressDialog m_oTransferProgressDialog = null;
	private boolean mbResumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_activity_filemanager_document_by_type);

		ActionBar oActionBar = getActionBar();
		if (oActionBar != null) {
			oActionBar.setDisplayHomeAsUpEnabled(true);
			oActionBar.setTitle(R.string.string_filemanager_documenttype);
		}

		boolean bSlideExpend = getIntent().getBooleanExtra("slidingview_expend", false);
		m_oSlidingViewManager = new UiSlidingDepthViewManager(this);
		m_oSlidingViewManager.initialize(bSlideExpend);

		m_oSectionListView = new UiFileTypeSectionHeaderListView(this);
		m_oSectionListView.initailize(findViewById(R.id.holder_filelist));
		m_oSectionListView.initializeStorageEntry();

		m_oTabHost = (TabHost)findViewById(android.R.id.tabhost);
		m_oTabHost.setup();
		for (int i = 0; i < TAB_TITLES.length; i++) {
			m_oTabHost.addTab(m_oTabHost.newTabSpec(Integer.toString(i)).setIndicator(getText(TAB_TITLES[i]))
					.setContent(new TabHost.TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							// Blank on purpose: switching tabs only changes what the shared
							// section list shows.
							return new View(FmDocumentTypeFileListActivity.this);
						}
					}));
		}
		// Set before the listener, so the first selection fires no onTabClosed or onTabChanged;
		// onResume loads the list instead.
		m_oTabHost.setCurrentTab(mCurrentIndex);
		m_oTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// The old type is closed before the index changes.
				m_oSectionListView.onTabClosed();
				mCurrentIndex = m_oTabHost.getCurrentTab();
				m_oSectionListView.onTabChanged(mCurrentIndex);
			}
		});

		createProgressDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null checks keep the same dialogs, but they are registered with FmFileProgress again
		// each time the screen returns.
		createProgressDialog();
		// Set before the reload, so checkResumed is already true while the list refreshes.
		mbResumed = true;
		m_oSectionListView.checkStorageEntry();
		m_oSectionListView.onTabChanged(mCurrentIndex);
	}

	@Override
	protected void onPause() {
		// Cleared before the list is closed.
		mbResumed = false;
		m_oSectionListView.onTabClosed();
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow acts as back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void createProgressDialog() {
		if (m_oProgressDialog == null) {
			m_oProgressDialog = new UiProgressDialog(this);
			m_oProgressDialog.createView(getText(R.string.string_progress_app_name_version), false);
			m_oProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
		}
		if (m_oTransferProgressDialog == null) {
			// The list variant, with its commands sent to this activity.
			m_oTransferProgressDialog = new UiListProgressDialog(this);
			m_oTransferProgressDialog.createView("", true);
			m_oTransferProgressDialog.registerCommandListener(this);
		}
		FmFileProgress.setProgress(m_oProgressDialog, null);
		FmFileProgress.setTransferProgress(m_oTransferProgressDialog);
	}

	/**
	 * True only between onResume and onPause.
	 */
	public boolean checkResumed() {
		return mbResumed;
	}

	public TabHost getTabHost() {
		return m_oTabHost;
	}

	public UiFileTypeSectionHeaderListView getSectionListView() {
		return m_oSectionListView;
	}

	/** A delete from the list also refreshes the recent documents, when they are shown. */
	public void onRefreshRecent() {
		// The fragment may be absent from this layout; instanceof also rejects null.
		Fragment oFragment = getFragmentManager().findFragmentById(R.id.recent_list_fragment);
		if (oFragment instanceof UiRecentListFragment)
			((UiRecentListFragment)oFragment).onRefresh();
	}
}
