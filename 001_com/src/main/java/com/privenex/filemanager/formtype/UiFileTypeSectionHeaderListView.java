/*
 * Shows the files of one document type grouped under collapsible storage sections: device storage,
 * SD card, USB and web storage accounts. Tapping a section header starts an FmFileSearch. Results
 * come back through m_oTypeSearchResultHanlder, which rebuilds the flat row list
 * m_oSectionListadatoritems from m_oStorageEntry and notifies the adapters. Searches asked for
 * while one is running wait in a FileTypeSearchQueue. Sort-bar clicks store the mode in
 * preferences and re-sort each section's children. The multi-choice action mode drives copy, move,
 * delete, send, properties and zip extraction, and the confirmation dialogs report back through
 * onCommand.
 */
package com.privenex.filemanager.formtype;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.PlatformVersion;
import com.privenex.common.TargetModelFeature;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileSort;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebFileOperatorPrepare;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.filemanager.R;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.formtype.FileTypeSearchQueue.FileTypeSearchInfo;
import com.privenex.filemanager.formtype.UiSectionHeaderAdapter.SectionListEntry;
import com.privenex.filemanager.formtype.UiSectionHeaderAdapter.SectionListItem;
import com.privenex.filemanager.navigation.UiFileManagerNavigationList;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.search.FmFileSearch;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.uxcontrol.uicontrol.UiFilePropertyFragment;
import com.privenex.uxcontrol.uicontrol.UiFileRenameDialog;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSelectFolderDialogFragment;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance is the listener for the list, the sort bar, the message dialogs, file operator
 * events and keys. Most fields stay null until initailize(parentView) has run, so construct it,
 * call initailize, and only then use the other methods.
 */
public class UiFileTypeSectionHeaderListView implements AbsListView.MultiChoiceModeListener, View.OnClickListener, UiUnitView.OnCommandListener, AdapterView.OnItemClickListener, FmFileOperator.IEventListener, View.OnKeyListener
{
	/**
	 * Each mode's ordinal is stored under "type" in the "formtype_config" preferences, so
	 * reordering the constants changes which mode a stored value maps back to.
	 */
	public enum SortMode {
		TYPE,
		NAME,
		SIZE,
		DATE,
		FAVORITE
	}

	/**
	 * Held through the getter and setter below so other code can register and read a listener.
	 */
	public interface OnFavoriteStateChangeListener
	{
		public void onFavoriteStateChanged(final String path, final boolean favorite);
	}
	
	
	
	private String strFileColumnName = "_data";

		
	private OnFavoriteStateChangeListener mOnFavoriteStateChangeListener;
	
	private View m_oView;
	private ListView m_oListView;
	
	private View mCheckAllView;
	private View mSortByTypeView;
	private View mSortByNameView;
	private View mSortBySizeView;
	private View mSortByDateView;
	private View mSortByFavoriteView;
	private View mLastOrderView;
	private ViewGroup mSortBar;
	
	/**
	 * Maps each sort-bar view id to its mode, so onClick can look up the mode of the clicked
	 * header; any other view id gives null.
	 */
	private Map<Integer, SortMode> mModeMap;
	
	/**
	 * Restored from preferences in sortFileListByLastConfig and changed on header clicks through
	 * setSortMode; sortFileList reads it to choose the comparator.
	 */
	private SortMode mSortMode;
	
	private boolean mAscendingSortOrder = true;
	
	private UiMessageDialog m_oDialogForZipFileOpen = null;
	/**
	 * List position of the zip file whose open dialog is showing; onCommand reads it when the
	 * positive button dismisses that dialog.
	 */
	private int zipFilePosition = -1;
	
    /**
     * True from onCreateActionMode until onDestroyActionMode.
     */
    private boolean m_bIsShowActionMode = false;
    Activity m_oActivity;
	
	
	Toast m_oToast = null;
	UiSectionHeaderAdapter m_oSectionAdapter = null;
	private FmFileTypeListAdapter mFileAdapter;
	/**
	 * Operator used to open, rename and copy-target files; several methods reassign it to the
	 * local or web-storage operator to match the row being handled.
	 */
	private FmFileOperator mFileOperator;
	/**
	 * Current operator of the file domain, captured by copy() and delete confirmation;
	 * onTargetFolderSelected uses it as the source operator.
	 */
	private FmFileOperator m_oFileOperator;
	UiFilePropertyFragment mFragment;
	private UiMessageDialog m_oDeleteMsgDialog;
	private FmFileSearch  m_oSearch = null;
	/**
	 * Index of the current web account when copy() ran; onTargetFolderSelected compares it with
	 * the target account to choose between a same-account and a cross-account transfer.
	 */
	private int m_nCurrentAccountIndex = -1;
	UiEnum.eDocumentType m_oDocuType;
	/**
	 * Section searches asked for while another search runs; the handler starts them one by one
	 * after each success, and errors or tab close empty it.
	 */
	private FileTypeSearchQueue m_oSearchQueue;
	/**
	 * Section whose search is running; for local searches its sectionName decides which section
	 * receives the results when it has a path (SD card or USB).
	 */
	private SectionListItem m_oCurrentItem = null;
	/**
	 * Anchor of a shift selection; shiftUpDownByShortcut grows or shrinks the checked range
	 * between this and m_nShiftFocusIndex, and -1 means no selection is in progress.
	 */
	private int m_nFirstPosition = 1;
	/**
	 * List position of the last focused row, computed in onFocusChangeFileList; -1 when the
	 * focused view was not inside a row.
	 */
	private int m_nCurrentFocus = -1;
	private int m_nShiftFocusIndex = -1;
	EUnitCommand m_eMultiOperationStatus;
	/**
	 * Guard so a second action item is ignored while copy, move, delete or extract is pending; it
	 * is cleared when the action mode is destroyed or the close-action-bar command arrives.
	 */
	private boolean mIsActionItemSelected = false;
	
	private UiProgressDialog m_oProgressDialog = null;
		
	/**
	 * Flat row list behind both adapters: each section header followed by its children that are
	 * not collapsed. ListView positions index straight into this list, so any rebuild must be
	 * followed by notifyDataSetChanged.
	 */
	ArrayList<SectionListItem> m_oSectionListadatoritems;
	/**
	 * One entry per storage, each holding its header item and its child rows; device storage is
	 * always the first entry.
	 */
	ArrayList<SectionListEntry> m_oStorageEntry;	
	/**
	 * Web section waiting for the mobile-data confirmation dialog; its search starts when
	 * eUC_Setting_DataNetWork_check arrives.
	 */
	SectionListItem m_oItem = null;
	protected UiMessageDialog m_oNetWorkSettingDialg;
	
	private boolean m_bRenameViewMode = false;
	private boolean m_bIsRenameProcess = false;
	private int m_nRenamePosition = 0;
	protected ActionMode mMode;
	protected UiFileRenameDialog m_oFileRenameDialog;

	/**
	 * File chosen in enterRenameMode; the rename command from the dialog applies the new name to
	 * it.
	 */
	private FmFileItem m_oFileItem = null;

	
	/**
	 * Only stores the activity; nothing else works until initailize has been called.
	 */
	public UiFileTypeSectionHeaderListView(Activity a_oActivity)
	{
		m_oActivity = a_oActivity;
	}		
	
	/**
	 * Inflates the list layout into the parent, wires every listener, creates the local operator,
	 * the search, the adapters and the queue, restores the stored sort, and builds the progress
	 * dialog. m_oSearch must exist before sortFileListByLastConfig runs, because that passes the
	 * sort to the search.
	 */
	public void initailize(View a_oParentView)
	{
		LayoutInflater  inflater = m_oActivity.getLayoutInflater();
		m_oView = inflater.inflate(R.layout.frame_filemanager_form_type_file_list, (ViewGroup)a_oParentView);
		m_oListView = (ListView) m_oView.findViewById(R.id.section_list);
		m_oListView.setVisibility(View.VISIBLE);
		
		
		// Returning true consumes the touch, so no row can be tapped while the ListView's item
		// count differs from the section adapter's count.
		m_oListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					
				if( m_oListView.getCount() != m_oSectionAdapter.getCount())
				{
					return true;
				}
				return false;
			}
		});
		
		mSortBar = (ViewGroup)m_oView.findViewById(R.id.sortbar);
		mCheckAllView = m_oView.findViewById(R.id.check);
		mCheckAllView.setFocusable(true);
		mCheckAllView.setOnKeyListener(this);
		mSortByTypeView = m_oView.findViewById(R.id.type);
		mSortByTypeView.setFocusable(true);
		mSortByTypeView.setOnKeyListener(this);

		mSortByNameView = m_oView.findViewById(R.id.name);
		mSortByNameView.setFocusable(true);
		mSortByNameView.setOnKeyListener(this);
		mSortBySizeView = m_oView.findViewById(R.id.size);
		mSortBySizeView.setFocusable(true);
		mSortBySizeView.setOnKeyListener(this);
		mSortByDateView = m_oView.findViewById(R.id.date);
		mSortByDateView.setFocusable(true);
		mSortByDateView.setOnKeyListener(this);
		mSortByFavoriteView = m_oView.findViewById(R.id.favorite);
		mSortByFavoriteView.setFocusable(true);
		mSortByFavoriteView.setOnKeyListener(this);
		
		mCheckAllView.setOnClickListener(this);
		mSortByTypeView.setOnClickListener(this);
		mSortByNameView.setOnClickListener(this);
		mSortBySizeView.setOnClickListener(this);
		mSortByDateView.setOnClickListener(this);
		mSortByFavoriteView.setOnClickListener(this);
		
		{
			Configuration config = m_oActivity.getResources().getConfiguration();
			// The date sort column is hidden only when the smallest screen width is exactly 600
			// dp.
			if (config.smallestScreenWidthDp == 600) {
				mSortByDateView.setVisibility(View.GONE);
			}
		}
		
		mModeMap = new HashMap<Integer, SortMode>();
		mModeMap.put(R.id.type, SortMode.TYPE);
		mModeMap.put(R.id.name, SortMode.NAME);
		mModeMap.put(R.id.size, SortMode.SIZE);
		mModeMap.put(R.id.date, SortMode.DATE);
		mModeMap.put(R.id.favorite, SortMode.FAVORITE);
		
		m_oListView.setMultiChoiceModeListener(this);
		
		m_oListView.setOnItemClickListener(this);
		m_oListView.setOnKeyListener(this);
		m_oListView.setItemsCanFocus(true);
		
		// A local operator is created up front so that row taps have an operator even before any
		// search has run.
		mFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);

		
		// The search reports progress and results to the handler defined below.
		m_oSearch = new FmFileSearch(m_oTypeSearchResultHanlder);
		initializeSectionHeaderListView();
		
		m_oSearchQueue = new FileTypeSearchQueue();

		sortFileListByLastConfig();

		m_oProgressDialog = new UiProgressDialog(m_oActivity);		
		String strTitle = m_oActivity.getString(R.string.string_progress_app_name_version);
		m_oProgressDialog.createView(strTitle, false);

		m_oProgressDialog.setProgressText(strTitle, m_oActivity.getString(R.string.string_progress_loading));
		m_oProgressDialog.setCanceledOnTouchOutside(false);
		// Dismissing the progress dialog (for example with back) cancels a running type search.
		m_oProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{					
			@Override
			public void onDismiss(DialogInterface dialog)
			{							
				if( m_oSearch != null )
				{
					if( m_oSearch.IsFileTypeSearching() )
						m_oSearch.setSearchCancel(true);
				}
			}
		});
	}
	
	/**
	 * Builds the storage entries first, because the flat list they fill is handed to
	 * FmFileTypeListAdapter. UiSectionHeaderAdapter then wraps that adapter. Both adapters share
	 * m_oSectionListadatoritems, so later methods change that list in place and then only notify.
	 */
	private void initializeSectionHeaderListView()
	{
		m_oSectionListadatoritems = new ArrayList<SectionListItem>();
		m_oStorageEntry = new ArrayList<SectionListEntry>();
		initializeStorageEntry();
		mFileAdapter = new FmFileTypeListAdapter(m_oActivity, this,0,m_oSectionListadatoritems); 
		m_oSectionAdapter = new UiSectionHeaderAdapter(m_oActivity.getLayoutInflater(),mFileAdapter, UiFileTypeSectionHeaderListView.this);
				
		m_oSectionAdapter.setOnItemClickListener(this); 
		m_oSectionAdapter.setOnClickListener(this); 
		m_oListView.setAdapter(m_oSectionAdapter);	
		mFileAdapter.notifyDataSetChanged();
	}
		
	@SuppressWarnings("unchecked")
	public Handler m_oTypeSearchResultHanlder = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			
			// arg2 carries the search outcome: 0 means new results arrived, 1 means finished, and
			// anything else is an error. Both 0 and 1 publish whatever results the search has collected.
			switch( msg.arg2)
			{
				case FmFileDefine.searchResult.UPDATE_LIST: //new results
					onUpdateSelectionHeaderList(msg.arg2,m_oSearch.m_oSearchResult);
					break;
					
				case FmFileDefine.searchResult.SUCCESS: //finish search 
					onUpdateSelectionHeaderList(msg.arg2,m_oSearch.m_oSearchResult);
					// After a finished search, the next queued search starts at once, so sections
					// expanded during a search load in the order they were requested.
					if( !m_oSearchQueue.isEmpty() )
					{
						FileTypeSearchInfo  oSearchInfo = m_oSearchQueue.pollQueue();
						startSearchDocumentTypeByQueue(oSearchInfo);
					}
					else
					{
						if( m_oProgressDialog != null && m_oProgressDialog.isShow() )
						{
							// Hides the progress dialog 300 ms later, and only when no queued
							// search remains.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {									
									m_oProgressDialog.show(false);			
								}
							},300);
						}
					}
					break;
					
				default: //search error	
					
					int nServiceType = FmWebStorageAccount.m_nCurrentServiceType;
					String strUserId = FmWebStorageAccount.m_strCurrentID;
					
					// Finds the section the failed search belonged to, the same way
					// onUpdateSelectionHeaderList does. A local search of the SD card section,
					// which has strPath set, matches the entry named "SD memory card"; a local
					// search without a path matches "Device storage".
					if( FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
					{
						nServiceType = WSDefine.ServiceType.WS_LOCAL;
						strUserId = "Device storage";
						if( m_oCurrentItem != null )
						{
							if( m_oCurrentItem.strPath != null)
							{
								strUserId = m_oCurrentItem.sectionName;
							}
						}						
					}
					
					for (SectionListEntry oEntry : m_oStorageEntry)
					{						
						SectionListItem oRoot = oEntry.getItem();
						if( oRoot.nStorageType == nServiceType && oRoot.sectionName.equals(strUserId))
						{
							// Clearing both flags lets the next header tap retry the search.
							oRoot.IsChlidLoaded = false;
							oRoot.bLoading = false;
							// A section that already received some rows stays expanded; only a
							// section with no results at all collapses.
							if( m_oSearch.m_oSearchResult.size() > 0 )
								;
							else
								oEntry.collapse();							
						}
					}
					
					// Queued searches are dropped after an error, so sections waiting in the queue
					// stay unloaded until tapped again.
					if( !m_oSearchQueue.isEmpty() )
						m_oSearchQueue.emptyQueue();											

					if( m_oProgressDialog != null && m_oProgressDialog.isShow() )
					{						
						m_oProgressDialog.show(false);
					}

					
					m_oActivity.runOnUiThread(new Runnable() 
					{
					    @Override
					    public void run() 
					    {
							mFileAdapter.notifyDataSetChanged();
					    }
					});
					// Every rebuild of the row list finishes the action mode, because checked
					// positions no longer point at the same rows.
					if( mMode != null )
						mMode.finish();
					break;
			}
			
		};	
		
	};
	
	/**
	 * Rebuilds the whole flat list and replaces the children of the one section that matches the
	 * current service type and name with the search results that pass isAvailableFilename. It
	 * locks the result list because the search keeps adding to it.
	 */
	private void onUpdateSelectionHeaderList(int nSearchResult, ArrayList<FmFileItem> a_oSearchfileList)
	{
		synchronized (a_oSearchfileList)
		{
			int nServiceType = FmWebStorageAccount.m_nCurrentServiceType;
			String strUserId = FmWebStorageAccount.m_strCurrentID;
			
			// In local mode the current item's section name is used only when it has a path, so
			// results for the SD card or USB go to that entry and all others go to "Device
			// storage". For web storage the account fields set by setCurrentAccount decide the
			// section.
			if( FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
			{
				nServiceType = WSDefine.ServiceType.WS_LOCAL;
				strUserId = "Device storage";
				if( m_oCurrentItem != null )
				{
					if( m_oCurrentItem.strPath != null)
					{
						strUserId = m_oCurrentItem.sectionName;
					}
				}
				
			}
			
			m_oSectionListadatoritems.clear();		
			
			for (SectionListEntry oEntry : m_oStorageEntry)
			{
				SectionListItem oRoot = oEntry.getItem();
				if( oRoot.nStorageType == nServiceType && oRoot.sectionName.equals(strUserId))
				{
					oEntry.clearChild();
					for( FmFileItem ofmItem : a_oSearchfileList)
					{
						if(FmFileUtil.isAvailableFilename(ofmItem.m_strName ))
						{
							oEntry.AddChild(new SectionListItem(ofmItem, strUserId, nServiceType,false));
						}
					}
					
					// Only the finished result marks the section as loaded and records its child
					// count; intermediate updates leave bLoading set.
					if( nSearchResult == 1)
					{
						oRoot.IsChlidLoaded = true;
						oRoot.bLoading = false;
						oEntry.getItem().nChlidCount = oEntry.getChildCount();
						
						if(  oEntry.getItem().nChlidCount == 0 )
						{
							// A section with no matching files gets one placeholder child whose
							// file item is null, so it shows a single empty row; check-all
							// counting skips these rows.
							oEntry.AddChild(new SectionListItem(null, strUserId, nServiceType,false));
							oEntry.getItem().nChlidCount = 1;
						}
						
					}
				}
				
				m_oSectionListadatoritems.add(oEntry.getItem());
				
				// Re-applies the entry's expanded or collapsed state after its children were
				// replaced, before the Iscollapse flags of those children are read below.
				if( oEntry.isExpanded() )
					oEntry.expand();
				else
					oEntry.collapse();
				
				Iterator<SectionListItem> it = oEntry.getChildren().listIterator();		

				while( it.hasNext() )
				{
					SectionListItem oSelectionItem = it.next();
					if( !oSelectionItem.Iscollapse)
						m_oSectionListadatoritems.add(oSelectionItem);
				}				
			}
						
			// On the finished result the stored sort is reloaded. Web sections, and the favorite
			// and type modes, are re-sorted here by sortFileList, which also notifies the adapter
			// and returns. Other cases keep the order in which the search returned them.
			if( nSearchResult == 1 )
			{
				sortFileListByLastConfig();				
				if(nServiceType != WSDefine.ServiceType.WS_LOCAL  || getSortMode()== SortMode.FAVORITE || getSortMode() == SortMode.TYPE)
				{
					sortFileList();
					return;
				}
			}      			
					
				m_oActivity.runOnUiThread(new Runnable() 
				{						
				    @Override
				    public void run() 
				    {
				    	mFileAdapter.notifyDataSetChanged();
				    }
				});
		}
		
		if( mMode != null )
			mMode.finish();

	}
	
	
	/**
	 * Reads the mode ordinal (NAME by default) and the ascending flag (true by default) from
	 * "formtype_config". A stored ordinal that matches no constant leaves mSortMode as it was. The
	 * result is passed to the search and to the header arrows.
	 */
	private void sortFileListByLastConfig()
	{
		SharedPreferences oPreferences = m_oActivity.getSharedPreferences("formtype_config", Activity.MODE_PRIVATE);
		
		int nSortMode = oPreferences.getInt("type", SortMode.NAME.ordinal());
		boolean bAsc = oPreferences.getBoolean("asc", true);
		
		if( nSortMode == SortMode.TYPE.ordinal() )
			mSortMode = SortMode.TYPE;
		else if( nSortMode == SortMode.DATE.ordinal() )
			mSortMode = SortMode.DATE;
		else if( nSortMode == SortMode.FAVORITE.ordinal() )
			mSortMode = SortMode.FAVORITE;
		else if( nSortMode == SortMode.NAME.ordinal() )
			mSortMode = SortMode.NAME;
		else if( nSortMode == SortMode.SIZE.ordinal() )
			mSortMode = SortMode.SIZE;
			
		mAscendingSortOrder = bAsc;
		
		m_oSearch.setSortModeByFormType(mSortMode, mAscendingSortOrder);
		
		refreshSortMark();
	}
	
	/**
	 * Shows the order arrow on the header of the active mode and sets that header's activated
	 * state to the ascending flag. The arrow is remembered as mLastOrderView so a later mode
	 * change can hide it. If no header view was found, the name header is used, marked ascending.
	 */
	private void refreshSortMark()
	{
		ImageView oderView = null;
		
		if (mSortMode.ordinal() == SortMode.TYPE.ordinal()) {
			if (mSortByTypeView != null) 
			{
				oderView = (ImageView) mSortByTypeView.findViewById(R.id.order);
				oderView.setVisibility(View.VISIBLE);
				mSortByTypeView.setActivated(mAscendingSortOrder);
			}
		}
		else if (mSortMode.ordinal() == SortMode.NAME.ordinal()) {
			if (mSortByNameView != null) {
				oderView = (ImageView) mSortByNameView.findViewById(R.id.order);
				oderView.setVisibility(View.VISIBLE);
				mSortByNameView.setActivated(mAscendingSortOrder);
			}
		}
		else if (mSortMode.ordinal() == SortMode.SIZE.ordinal()) {
			if (mSortBySizeView != null) {
				oderView = (ImageView) mSortBySizeView.findViewById(R.id.order);
				oderView.setVisibility(View.VISIBLE);
				mSortBySizeView.setActivated(mAscendingSortOrder);
			}
		}
		else if (mSortMode.ordinal() == SortMode.DATE.ordinal()) {
			if (mSortByDateView != null) {
				oderView = (ImageView) mSortByDateView.findViewById(R.id.order);
				oderView.setVisibility(View.VISIBLE);
				mSortByDateView.setActivated(mAscendingSortOrder);
			}
		}
		else if (mSortMode.ordinal() == SortMode.FAVORITE.ordinal()) {
			if (mSortByFavoriteView != null) {
				oderView = (ImageView) mSortByFavoriteView.findViewById(R.id.order);
				oderView.setVisibility(View.VISIBLE);
				mSortByFavoriteView.setActivated(mAscendingSortOrder);
			}
		}
		
		if( oderView != null )
			mLastOrderView = oderView;
		else
		{
			mLastOrderView = mSortByNameView.findViewById(R.id.order);
			mLastOrderView.setVisibility(View.VISIBLE);
			mSortByNameView.setActivated(true);
		}
	}
	
	public ListView getListView()
	{
		return m_oListView;
	}
	

	/**
	 * Header rows expand, collapse or load their section, and only while no search is running.
	 * File rows open the file: local files through the local operator (zip files ask first), web
	 * files through excuteWebDocument. Positions past the adapter's count are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		if( mFileAdapter != null && mFileAdapter.getCount() > position  )
		{
			SectionListItem oItem = mFileAdapter.getItem(position);
	
			if( oItem.IsSection())
			{
				if( m_oSearch == null || !m_oSearch.IsFileTypeSearching() )
				{	
					// Not loaded and not loading: toggle, and search only if the toggle left the
					// section expanded.
					if( !oItem.IsChlidLoaded && !oItem.bLoading )
					{
						toggleExpendCollapse(oItem);
						
						m_oCurrentItem = oItem;
						if( !oItem.Iscollapse)
							startSearchDocumentType(oItem);
					}
					else if( oItem.IsChlidLoaded && !oItem.bLoading )
					{
						toggleExpendCollapse(oItem);						
					}
					else if( !oItem.IsChlidLoaded && oItem.bLoading )
					{
						oItem.bLoading = false;
					}
									
					m_oActivity.runOnUiThread(new Runnable() 
					{
					    @Override
					    public void run() 
					    {
					    	mFileAdapter.notifyDataSetChanged();
					    }
					});
					
					if( mMode != null )
						mMode.finish();
					
		    	}
			}
			else
			{
				m_oCurrentItem = null;
				
				if( oItem.nStorageType == WSDefine.ServiceType.WS_LOCAL )
				{
					String path = getPathByPosition(position);
					File oFileItem = new File(path);
					
					// A local row whose file no longer exists on disk is ignored.
					if(oFileItem.exists())
					{	
						if( FmFileUtil.getExtType(oFileItem.getName()) == FmFileDefine.FileType.ZIP )
						{
							zipFilePosition = position;
							showDialogToZipFileOpen(oFileItem.getName());
						}
						else
						{
							mFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
							if( mFileOperator == null )
								mFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
							
							mFileOperator.excuteFile(m_oActivity, path, FmFileUtil.getExtType(path), true, false);	
						}
					}
				}
				else
				{
					excuteWebDocument(oItem);
				}
			}
		}
	}

	/**
	 * Resets the entries to device storage (expanded) plus one collapsed entry for each navigation
	 * item. Items with an account become web entries named by the account id; items without one
	 * become entries only for the SD card or USB path, so any other local path is left out.
	 */
	public void initializeStorageEntry()
	{
		m_oStorageEntry.clear();
		m_oSectionListadatoritems.clear();
		SectionListEntry oLocalSectionListentry = new SectionListEntry(new SectionListItem(null, "Device storage",WSDefine.ServiceType.WS_LOCAL,true));
		oLocalSectionListentry.setExpanded(true);
		m_oStorageEntry.add(oLocalSectionListentry);		
		m_oSectionListadatoritems.add(oLocalSectionListentry.getItem());
		
		ArrayList<NavigationListItem> oNavigationListItem = UiFileManagerNavigationList.getNavigationListItem();
		
		SectionListEntry oSectionListentry;
		for( NavigationListItem oNavigationItemt : oNavigationListItem)
		{
			oSectionListentry = null;
			if( oNavigationItemt.getAccount() != null)
				oSectionListentry = new SectionListEntry(new SectionListItem(null, oNavigationItemt.getAccount().getId(),oNavigationItemt.getAccount().getType(),true));
			else
			{
				if( oNavigationItemt.getPath().equals(FmFileDefine.SD_CARD_PATH))
					oSectionListentry = new SectionListEntry(new SectionListItem(null, "SD memory card",WSDefine.ServiceType.WS_LOCAL,true, oNavigationItemt.getPath() ));
				else if(oNavigationItemt.getPath().equals(FmFileDefine.USB_PATH()))
					oSectionListentry = new SectionListEntry(new SectionListItem(null, "USB",WSDefine.ServiceType.WS_LOCAL,true, oNavigationItemt.getPath() ));
					
			}
			if( oSectionListentry != null)
			{
				m_oStorageEntry.add(oSectionListentry);	
				m_oSectionListadatoritems.add(oSectionListentry.getItem());
			}
		}	
	}
	
	/**
	 * Brings the entries in line with the navigation list without rebuilding them, so loaded
	 * children of kept entries survive. Entries other than device storage are removed when no
	 * navigation item matches them, by account id against sectionName or by path against strPath.
	 * Navigation items with no entry are then appended.
	 */
	public void checkStorageEntry()
	{
		ArrayList<NavigationListItem> oNavigationListItem = UiFileManagerNavigationList.getNavigationListItem();
		boolean IsExist = false;
	
		if( oNavigationListItem.size() == 0)
		{
			for (Iterator<SectionListEntry> iter = m_oStorageEntry.iterator(); iter.hasNext(); )
			{
				SectionListEntry oEntry = iter.next();
				if(!oEntry.getItem().sectionName.equals( "Device storage"))
				{
					m_oSectionListadatoritems.remove(oEntry.getItem());
					oEntry.getChildren().clear();
			        iter.remove();
			        m_oActivity.runOnUiThread(new Runnable() 
					{
					    @Override
					    public void run() 
					    {
					    	if( mFileAdapter != null )
					    		mFileAdapter.notifyDataSetChanged();
					    	if( m_oSectionAdapter != null )
					    		m_oSectionAdapter.notifyDataSetChanged();
					    }
					});
				}
			}
		}
		else
		{
			for (Iterator<SectionListEntry> iter = m_oStorageEntry.iterator(); iter.hasNext(); )
			{
				SectionListEntry oEntry = iter.next();
				if(!oEntry.getItem().sectionName.equals( "Device storage"))
				{
					IsExist = false;
					for( NavigationListItem oNavigationItemt : oNavigationListItem)
					{
						if( oNavigationItemt.getAccount() != null)
						{
							if( oNavigationItemt.getAccount().getId().equals(oEntry.getItem().sectionName) )
							    IsExist = true;
						}
						else
						{
							if( oNavigationItemt.getPath().equals(oEntry.getItem().strPath) )
							    IsExist = true;
						}
					}
						
					if(!IsExist )
					{
						oEntry.clearChild();
						m_oSectionListadatoritems.remove(oEntry.getItem());
				        iter.remove();
				        m_oActivity.runOnUiThread(new Runnable() 
						{
						    @Override
						    public void run() 
						    {
						    	if( mFileAdapter != null )
						    		mFileAdapter.notifyDataSetChanged();
						    	if( m_oSectionAdapter != null )
						    		m_oSectionAdapter.notifyDataSetChanged();
						    }
						});
					}
				}
			}
		}
	
		for(  NavigationListItem oNavigationItemt : oNavigationListItem)
		{
			IsExist = false;
			for( SectionListEntry oSectionItem_ : m_oStorageEntry )
			{
				if( oNavigationItemt.getAccount() != null)
				{
					if( oNavigationItemt.getAccount().getId().equals(oSectionItem_.getItem().sectionName) )
					    IsExist = true;
				}
				else
				{
					if( oNavigationItemt.getPath().equals(oSectionItem_.getItem().strPath) )
					    IsExist = true;
				}
			}
			
			if(!IsExist)
			{
				SectionListEntry oSectionListentry;
				if( oNavigationItemt.getAccount() != null)
				{
					oSectionListentry = new SectionListEntry(new SectionListItem(null, oNavigationItemt.getAccount().getId(),oNavigationItemt.getAccount().getType(),true));
				}
				else
				{
					// New local entries are named by the navigation item's list name here, while
					// initializeStorageEntry uses the fixed SD card and USB names.
					oSectionListentry = new SectionListEntry(new SectionListItem(null, oNavigationItemt.getListName(),WSDefine.ServiceType.WS_LOCAL,true, oNavigationItemt.getPath()));
				}
					
				m_oStorageEntry.add(oSectionListentry);		
				m_oSectionListadatoritems.add(oSectionListentry.getItem());
			}
		}
	}
	
	/**
	 * Reloads one section when its header refresh image is clicked. The header's tag holds the
	 * item. The section's children are cleared, its flags reset, it is forced expanded and
	 * searched again.
	 */
	private void refreshDocumentType(SectionListItem oItem)
	{
		if( oItem.IsSection())
		{
			for (SectionListEntry oEntry : m_oStorageEntry)
			{						
				SectionListItem oRoot = oEntry.getItem();
				if( oRoot.nStorageType == oItem.nStorageType && oRoot.sectionName.equals(oItem.sectionName))
				{
					oEntry.clearChild();
					break;
				}
			}
			
			oItem.IsChlidLoaded = false;
			oItem.bLoading = false;
			oItem.Iscollapse = false;
			
			m_oCurrentItem = oItem;

			startSearchDocumentType(oItem);
			
			m_oActivity.runOnUiThread(new Runnable() 
			{
			    @Override
			    public void run() 
			    {
			    	mFileAdapter.notifyDataSetChanged();
			    }
			});
			
			if( mMode != null )
				mMode.finish();
		}
	}
	
	/**
	 * Reloads every expanded local section; web sections keep their rows. Each search is posted
	 * index × 500 ms later, so the entry at index 0 starts at once and the one at index 3 after
	 * 1500 ms. A search that finds another still running joins the queue in
	 * startSearchDocumentType.
	 */
	public void refreshAllEntry()
	{
		for (int i = 0 ; i < m_oStorageEntry.size() ; i++)
		{						
			SectionListEntry oEntry = m_oStorageEntry.get(i);
			if( oEntry.isExpanded())
			{
				SectionListItem oRoot = oEntry.getItem();
				if( oRoot.nStorageType == WSDefine.ServiceType.WS_LOCAL )
				{
					oEntry.clearChild();
					oRoot.IsChlidLoaded = false;
					oRoot.bLoading = false;
					// Stagger the searches so each storage starts after the previous one
					int nDelay = i * 500;
					m_oTypeSearchResultHanlder.postDelayed(new Runnable() 
					{						
						@Override
						public void run() 
						{
							startSearchDocumentType(oRoot);
						}
					}, nDelay);
				}
			}
		}
		
		m_oActivity.runOnUiThread(new Runnable() 
		{
		    @Override
		    public void run() 
		    {
		    	mFileAdapter.notifyDataSetChanged();
		    }
		});
		
		if( mMode != null )
			mMode.finish();
	}
	
	/**
	 * Flips the expanded state of the matching section and rebuilds the flat list from all
	 * entries. The order is always headers in entry order, each followed by its children that are
	 * not collapsed.
	 */
	private void toggleExpendCollapse(SectionListItem oSelectionHeaderItem)
	{			
		m_oSectionListadatoritems.clear();			
		for (SectionListEntry oEntry : m_oStorageEntry)
		{						
			SectionListItem oRoot = oEntry.getItem();
			if( oRoot.nStorageType == oSelectionHeaderItem.nStorageType && oRoot.sectionName.equals(oSelectionHeaderItem.sectionName))
			{
				if( oEntry.isExpanded() )
					oEntry.collapse();
				else
					oEntry.expand();
			}
			m_oSectionListadatoritems.add(oEntry.getItem());
			Iterator<SectionListItem> it = oEntry.getChildren().listIterator();			
			while( it.hasNext() )
			{
				SectionListItem oSelectionItem = it.next();
				if( !oSelectionItem.Iscollapse)
					m_oSectionListadatoritems.add(oSelectionItem);
			}
		}
		
		m_oActivity.runOnUiThread(new Runnable() 
		{
		    @Override
		    public void run() 
		    {
		    	mFileAdapter.notifyDataSetChanged();
		    }
		});
		
		if( mMode != null )
			mMode.finish();
	}
	
	/**
	 * Starts a search for one section's document type, or queues it when a search is already
	 * running. Web sections first need a network connection (a toast otherwise), the mobile-data
	 * setting (a dialog, remembering the section in m_oItem) and a known account; failing any of
	 * these returns before the progress dialog appears.
	 */
	private void startSearchDocumentType(SectionListItem oSelectionHeaderItem)
	{
		int a_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL;		
		int nFindAccountIndex = FmWebStorageAccount.findAccountIndex(m_oActivity,  oSelectionHeaderItem.sectionName , oSelectionHeaderItem.nStorageType);
		
		if( oSelectionHeaderItem.nStorageType != WSDefine.ServiceType.WS_LOCAL )
		{
			if( !FmFileUtil.isNetworkConnectionAvailable(m_oActivity) )
			{
				String message = m_oActivity.getString(R.string.string_filemanager_network_not_available);
				// One toast is reused: if it is already showing it is cancelled and shown again,
				// so repeated taps restart it instead of stacking.
				if( m_oToast == null )
				{
					m_oToast = Toast.makeText(m_oActivity, message, Toast.LENGTH_SHORT);
				}else
				{
					m_oToast.setText(message);
					if( m_oToast.getView().isShown())
						m_oToast.cancel();
				}
				
				m_oToast.show();				
				return;
			}
			
			if( FmFileUtil.isMobileDataNetWorkSetting(m_oActivity) && !FmFileUtil.isSettingDataNetwork(m_oActivity))
			{
				m_oItem = oSelectionHeaderItem;
				showDataNetworkMeesagDialog(m_oActivity);
				return;
			}
			  
			a_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE;			

			if(nFindAccountIndex == -1) 		 
				return;
		}
    
		if( m_oProgressDialog != null && !m_oProgressDialog.isShow() )
			m_oProgressDialog.show(true);	
				
		// Loading flag, current account and operator change only when this section's search really
		// starts; a queued request changes nothing until the handler starts it.
		if( !m_oSearch.IsFileTypeSearching())
		{
			oSelectionHeaderItem.bLoading = true;
			if( oSelectionHeaderItem.nStorageType != WSDefine.ServiceType.WS_LOCAL )
				FmWebStorageAccount.setCurrentAccount(m_oActivity, nFindAccountIndex);

			mFileOperator = FmFileDomain.instance().getOperator(a_nAdapterMode);
			if( mFileOperator == null )
				mFileOperator = FmFileDomain.instance().createOperator(m_oActivity, a_nAdapterMode);

			CoLog.i("form type","startSearchDocumentType() startSearch a_nAdapterMode - "+a_nAdapterMode);
			m_oCurrentItem = oSelectionHeaderItem;
			m_oSearch.startSearch(m_oActivity, m_oDocuType, a_nAdapterMode, oSelectionHeaderItem.strPath);
		}
		else
		{
			CoLog.i("form type", "startSearchDocumentType() addQueue type - "+oSelectionHeaderItem.nStorageType +" sectionName - "+oSelectionHeaderItem.sectionName);
			m_oSearchQueue.addQueue(m_oDocuType, oSelectionHeaderItem.nStorageType, oSelectionHeaderItem.sectionName, oSelectionHeaderItem.strPath );
		}
	}
	
	/**
	 * Starts a queued search with the same network and account checks but without the mobile-data
	 * prompt. It sets m_oCurrentItem by looking up the section again, so the results reach the
	 * right entry; the lookup gives null if that entry was removed in the meantime.
	 */
	private void startSearchDocumentTypeByQueue(FileTypeSearchInfo o_SearchInfo)
	{
		int a_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL;		
		int nFindAccountIndex = FmWebStorageAccount.findAccountIndex(m_oActivity,  o_SearchInfo.getStorageId() , o_SearchInfo.getStorageType());
		
		if( o_SearchInfo.getStorageType() != WSDefine.ServiceType.WS_LOCAL )
		{
			if( !FmFileUtil.isNetworkConnectionAvailable(m_oActivity) )
			{
				String message = m_oActivity.getString(R.string.string_filemanager_network_not_available);
				if( m_oToast == null )
				{
					m_oToast = Toast.makeText(m_oActivity, message, Toast.LENGTH_SHORT);
				}else
				{
					m_oToast.setText(message);
					if( m_oToast.getView().isShown())
						m_oToast.cancel();
				}
				
				m_oToast.show();				
				return;
			}
			 
			a_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE;			

			if(nFindAccountIndex == -1) 		 
				return;
		}							
		if( o_SearchInfo.getStorageType() != WSDefine.ServiceType.WS_LOCAL )
			FmWebStorageAccount.setCurrentAccount(m_oActivity, nFindAccountIndex);

		mFileOperator = FmFileDomain.instance().getOperator(a_nAdapterMode);
		if( mFileOperator == null )
			mFileOperator = FmFileDomain.instance().createOperator(m_oActivity, a_nAdapterMode);
		
		m_oCurrentItem = getSectionItem(o_SearchInfo.getStorageType(), o_SearchInfo.getStorageId() );
		
		m_oSearch.startSearch(m_oActivity, o_SearchInfo.getDocumentType(), a_nAdapterMode, o_SearchInfo.getPath());
	}
	
	/**
	 * Returns the first header whose storage type and name both match, or null.
	 */
	private SectionListItem getSectionItem(int nStorageType, String szStorageName)
	{
		SectionListItem oRoot;
		for (SectionListEntry oEntry : m_oStorageEntry)
		{						
			oRoot = oEntry.getItem();
			if( oRoot.nStorageType == nStorageType && oRoot.sectionName.equals(szStorageName))
			{
				return oRoot;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Opens a web file through the web-storage operator. It does nothing while a search runs or is
	 * queued, because it switches the current account, and the result handler uses the current
	 * account to pick the section that receives results.
	 */
	private void excuteWebDocument(SectionListItem oSelectionHeaderItem)
	{		
		int nFindAccountIndex = FmWebStorageAccount.findAccountIndex(m_oActivity,  oSelectionHeaderItem.sectionName , oSelectionHeaderItem.nStorageType);
		
		if( nFindAccountIndex == -1) 		 
			return;
		
		if( m_oSearch.IsFileTypeSearching() || !m_oSearchQueue.isEmpty())
		{
			return;
		}
		
		FmWebStorageAccount.setCurrentAccount(m_oActivity, nFindAccountIndex);
		mFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE);
		
		if( mFileOperator == null )
			mFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE);
				 
		if( oSelectionHeaderItem.getItem() != null )
		{
		 	 String path = oSelectionHeaderItem.getItem().getAbsolutePath();
		 	 
			 mFileOperator.onSelect(m_oActivity, path);
		}
	}
	
	/**
	 * Keeps the mode so that list rebuilds can finish it.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) 
	{
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.file_list_fragment_action_mode, menu);
		
		mMode = mode;
		m_bIsShowActionMode = true;
		return true;
	}
	
	

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		return true;
	}
	
	/**
	 * Only the first item clicked is handled until the guard is cleared. Send and properties clear
	 * it at once; copy, move, delete and extract leave it set until their dialog closes or the
	 * action mode ends. A blocked click returns false.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean bResult = false;
		
		if (mIsActionItemSelected == false)
		{
			mIsActionItemSelected = true;
			
			if( item.getItemId() == R.id.copy )
			{
				copy(false);
	
			}else if( item.getItemId() == R.id.move)
			{
				copy(true);
	
			}else if( item.getItemId() == R.id.delete)
			{
				delete();
	
			}
			else if( item.getItemId() == R.id.send)
			{
				send();
				mIsActionItemSelected = false;
	
			}else if( item.getItemId() == R.id.properties)
			{
				showProperty();
				mIsActionItemSelected = false;
			}
			else if( item.getItemId() == R.id.extract)
			{
				previewZip();
			}
			
			bResult = true;
		}
		
		return bResult;
	}
	
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		mIsActionItemSelected = false;
		if(mCheckAllView!=null)
			mCheckAllView.setActivated(false);
		m_bIsShowActionMode = false;
	}
	
	public int getCheckedItemCount() {
		final ListView listView = getListView();
		return listView.getCheckedItemCount();
	}


	/**
	 * Scans the checked positions to decide which actions are shown. Delete is hidden when rows of
	 * different storage types are checked, and also for SD card rows on KitKat and later except on
	 * vendor number 6. Send is hidden when any web row is checked. Properties needs at least one
	 * row, and extract needs exactly one checked zip file.
	 */
	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
			boolean checked)
	{
		if( mFileAdapter != null )
		{
			final ListView listView = getListView();
			final int nCount = listView.getCheckedItemCount();
			
			int nPreCheckedIndex = 0;

			final SparseBooleanArray oArray = listView.getCheckedItemPositions();

			boolean isWebStorage = false;
			boolean isAnotherStorageType = false;
			boolean isExternelSdCard = false;

			if( oArray != null )
			{
				for( int i = 0 ; i < oArray.size() ; i++)
				{
					if( !oArray.valueAt(i) )
						continue;

					int index = oArray.keyAt(i);

					// nPreCheckedIndex indexes the SparseBooleanArray, not the list, so each
					// checked row is compared with the previously scanned checked row.
					if(i!=0)
					{
						if( oArray.valueAt(nPreCheckedIndex) == true )
						{
							if( (mFileAdapter.getItem(oArray.keyAt(nPreCheckedIndex)).nStorageType != mFileAdapter.getItem(index).nStorageType) )
							{
								isAnotherStorageType = true;
							}
						}
					}

					// As a side effect, checking a web row makes its account the current web
					// account and makes sure a web-storage operator exists.
					if( oArray.get(index) == true && mFileAdapter.getItem(index).nStorageType != WSDefine.ServiceType.WS_LOCAL)
					{
						int nFindAccountIndex = FmWebStorageAccount.findAccountIndex(m_oActivity,  mFileAdapter.getItem(index).sectionName , mFileAdapter.getItem(index).nStorageType);
						FmWebStorageAccount.setCurrentAccount(m_oActivity, nFindAccountIndex);
						final FmFileOperator oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE);

						if( oFileOperator == null )
							FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE);
						
						isWebStorage = true;
					}
					else if( oArray.get(index) == true && mFileAdapter.getItem(index).nStorageType == WSDefine.ServiceType.WS_LOCAL )
					{
						FmFileOperator oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
						
						if( oFileOperator == null )
							FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
						
						if(PlatformVersion.isOverKK() && mFileAdapter.getItem(index).sectionName.equals("SD memory card"))
						{
							isExternelSdCard = true;
						}
					}

					nPreCheckedIndex = i;

					// Once both a web row and a mixed storage type are found, neither the send nor
					// the delete visibility can change, so the scan stops.
					if( isWebStorage == true && isAnotherStorageType == true )
						break;
				}
				
			}
			
			if (TargetModelFeature.getVenderNumber() == 6) {
				mode.getMenu().findItem(R.id.delete).setVisible(!isAnotherStorageType);
			} else {
				mode.getMenu().findItem(R.id.delete).setVisible(!isAnotherStorageType && !isExternelSdCard);
			}
			mode.getMenu().findItem(R.id.send).setVisible(!isWebStorage);

			mode.getMenu().findItem(R.id.properties).setVisible(nCount > 0);
			
			boolean bChecked = false;
			if (nCount == 1)
			{

				SparseBooleanArray positions = listView.getCheckedItemPositions();
				
				for (int i = 0; i < positions.size(); i++) {
					
					if (positions.valueAt(i)) {
						
						String path = getPathByPosition(positions.keyAt(i));
						File oFileItem = new File(path);
						
						if( FmFileUtil.getExtType(oFileItem.getName()) == FmFileDefine.FileType.ZIP )
						{
							bChecked = true;
						}
					}
				}		
			}			
			
			mode.getMenu().findItem(R.id.extract).setVisible(bChecked);
			
			int nEntryCount = m_oStorageEntry.size();
			int nEmptyCount = 0;
			for (int index = 0; index < listView.getCount(); index++) {
				SectionListItem oItem = m_oSectionListadatoritems.get(index);
				if (oItem.IsSection() == false) {
					if (oItem.item == null) {
						nEmptyCount++;
					}
				}
			}
			// The check-all box is lit when every file row is checked. For example, 2 headers, 5
			// files under device storage and 1 placeholder under the SD card give 8 rows, of which
			// 8 − 2 − 1 = 5 can be checked, so it lights when the count is 5.
			mCheckAllView.setActivated(nCount==listView.getCount()-nEntryCount-nEmptyCount);

			
			mode.setTitle(m_oActivity.getString(R.string.string_filemanager_actionbar_selected_item,nCount));
		}

	}

	

	/**
	 * All clicks are ignored while a type search runs. The check box checks every file row, or
	 * unchecks them all when they are already all checked. Header and placeholder rows are never
	 * touched.
	 */
	@Override
	public void onClick(View v)
	{
		if( m_oSearch == null || !m_oSearch.IsFileTypeSearching() )
		{	
			int viewId = v.getId();
			
			SortMode newMode = mModeMap.get(viewId);
			
			final ListView listView = getListView();
			if( viewId == R.id.check)
			{
				boolean check = true;
				int nEntryCount = m_oStorageEntry.size();
				int nEmptyCount = 0;
				
				for (int index = 0; index < listView.getCount(); index++)
				{
					SectionListItem oItem =  m_oSectionListadatoritems.get(index);
					if( oItem.IsSection() == false )
					{
						if( oItem.item == null )
							nEmptyCount++;
					}
				}
				
				if( listView.getCheckedItemCount() == listView.getCount()-nEntryCount-nEmptyCount)
					check = false;
				
				for (int index = 0; index < listView.getCount(); index++)
				{
					SectionListItem oItem =  m_oSectionListadatoritems.get(index);
					if( oItem.IsSection() == false )
					{
						if( oItem.item != null )
							listView.setItemChecked(index, check);
					}
				}
				
			}else if( viewId == R.id.type || viewId == R.id.name || viewId == R.id.size || viewId == R.id.date || viewId == R.id.favorite)
			{				
				// Checks are cleared before sorting because sorting rebuilds the flat list and
				// positions would then point at other rows.
				if( listView.getCheckedItemCount() != 0 )
				{
					for (int index = 0; index < listView.getCount(); index++) 
					{
						listView.setItemChecked(index, false);
					}
				}
				
				// Clicking the active header flips the order. A new header moves the arrow to
				// itself and starts ascending, except date and size, which start descending. The
				// header's activated state then shows the resulting order.
				if (newMode == mSortMode) {
					toggleSortOrder(newMode);
				}else
				{
					mLastOrderView.setVisibility(View.GONE);
					mLastOrderView = v.findViewById(R.id.order);
					mLastOrderView.setVisibility(View.VISIBLE);
					
					boolean ascending = true;
					
					if( viewId == R.id.date || viewId == R.id.size)
						ascending = false;
					
					setSortMode(newMode, ascending);
					
					sortFileList();
				}
				
				v.setActivated(mAscendingSortOrder);
				
			}else if( viewId == R.id.header_refresh_image)
			{
				SectionListItem oItem = (SectionListItem) v.getTag();
				refreshDocumentType(oItem);
				
			}
		}
	}
	
	
	public SortMode getSortMode() {
		return mSortMode;
	}
	
	public boolean isSortOrderAscending()
	{
		return mAscendingSortOrder;
	}
	
	/**
	 * Stores the mode and order with commit, which writes synchronously, and passes them to the
	 * search so later results follow them.
	 */
	private void setSortMode(SortMode mode, boolean ascending) {
			
		mSortMode = mode;
		mAscendingSortOrder = ascending;
		
		final SharedPreferences oPreferences = m_oActivity.getSharedPreferences("formtype_config", Activity.MODE_PRIVATE);
		SharedPreferences.Editor oEditer = oPreferences.edit();
		oEditer.putInt("type", this.mSortMode.ordinal());
		oEditer.putBoolean("asc", mAscendingSortOrder);
		oEditer.commit();
		
		m_oSearch.setSortModeByFormType(mSortMode, mAscendingSortOrder);
		
	}
	
	/**
	 * Re-sorts the children of every entry and rebuilds the flat list. Each keyed sort runs after
	 * a name sort, and Collections.sort is stable, so rows with equal keys stay in name order: two
	 * files of the same size, b.doc and a.doc, end up as a.doc then b.doc.
	 */
	private void sortFileList() {
		
		m_oSectionListadatoritems.clear();	
		
		for (SectionListEntry oEntry : m_oStorageEntry)
		{						
			List<SectionListItem> oChildListFiles = oEntry.getChildren();
			
			List<FmFileItem> oFileList = new ArrayList<FmFileItem>();
	
			int count = oChildListFiles.size();
			for (int i = 0; i < count; i++)
			{
				FmFileItem item = oChildListFiles.get(i).getItem();								
				oFileList.add(item);
			}
			
			oChildListFiles.clear();
						
			final FmFileSort oSortCollect = new FmFileSort();
			
			if( mSortMode == SortMode.DATE )	
			{
				Collections.sort(oFileList, oSortCollect.getNameCompare());			
				Collections.sort(oFileList, oSortCollect.getDateCompare());
				
			}else if( mSortMode == SortMode.SIZE )	
			{
				Collections.sort(oFileList, oSortCollect.getNameCompare());			
				Collections.sort(oFileList, oSortCollect.getSizeCompare());
				
			}else if( mSortMode == SortMode.TYPE )	
			{
				Collections.sort(oFileList, oSortCollect.getNameCompare());			
				Collections.sort(oFileList, oSortCollect.getTypeCompare());
				
			}
			else if(oEntry.getItem().nStorageType == WSDefine.ServiceType.WS_LOCAL && mSortMode == SortMode.FAVORITE )
			{
				Collections.sort(oFileList, oSortCollect.getNameCompare());	
				List<String> oFavoriteList = FmFavorite.getInstance().getFavoriteFileList("date", true);
				if( oFavoriteList == null )
					oFavoriteList = new ArrayList<String>();
				
				List<FmFileItem> entries = new ArrayList<FmFileItem>();
				for( int i = 0 ; i < oFavoriteList.size(); i++)
				{
					String path = oFavoriteList.get(i);
					for(int j = 0 ; j < oFileList.size(); j++)
					{
						if( oFileList.get(j) != null )
						{
							// A file joins the favorite group when its absolute path contains a
							// favorite path; the remaining group is the files whose exact path is
							// not in the list.
							if(oFileList.get(j).getAbsolutePath().contains(path))
							{
								entries.add(oFileList.get(j));
							}
						}
					}
				}
				for( int i = 0 ; i < oFileList.size(); i++)
				{
					if( oFileList.get(i) != null  )
					{
						String path  = oFileList.get(i).getAbsolutePath();
						if(path != null)
						{
							if(!oFavoriteList.contains(path))
							{
								entries.add(oFileList.get(i));
							}
						}
					}
				}
				oFileList.clear();
				for( int i = 0 ; i < entries.size(); i++)
					oFileList.add(entries.get(i));
			}
			else
			{	
				Collections.sort(oFileList, oSortCollect.getNameCompare());			
			}
			
			if( mAscendingSortOrder)
			{
				for( FmFileItem ofilefileItem : oFileList )
					oChildListFiles.add(new SectionListItem(ofilefileItem, oEntry.getItem().sectionName, oEntry.getItem().nStorageType, false));
			}
			else
			{
				// Inserting every item at the same index reverses the sorted order
				int index = oChildListFiles.size();
				// Each item goes to index 0, because the children were cleared above; for example,
				// sorted a, b, c become c, b, a.
				for( FmFileItem ofilefileItem : oFileList )
					oChildListFiles.add(index, new SectionListItem(ofilefileItem, oEntry.getItem().sectionName, oEntry.getItem().nStorageType, false));
			}
				
			// The header is added even when the section is collapsed; only its children depend on
			// their Iscollapse flags.
			m_oSectionListadatoritems.add(oEntry.getItem());
			if( oEntry.isExpanded())
				oEntry.expand();
			else
				oEntry.collapse();
			Iterator<SectionListItem> it = oEntry.getChildren().listIterator();		

			while( it.hasNext() )
			{
				SectionListItem oSelectionItem = it.next();
				if( !oSelectionItem.Iscollapse)
					m_oSectionListadatoritems.add(oSelectionItem);
			}
		}
		
		m_oActivity.runOnUiThread(new Runnable() 
		{
		    @Override
		    public void run() 
		    {
		    	mFileAdapter.notifyDataSetChanged();
		    }
		});
		
		if( mMode != null )
			mMode.finish();
	}
	
	/**
	 * Flips the order, stores it, and re-sorts without changing the mode.
	 */
	private void toggleSortOrder(SortMode a_oSortMode) {
		mAscendingSortOrder = !mAscendingSortOrder;
		setSortMode(a_oSortMode, mAscendingSortOrder);
		sortFileList();
	}

		
	private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback;
	
	
	public void setLoaderCallback(LoaderManager.LoaderCallbacks<Cursor> loaderCallback)
	{
		mLoaderCallback = loaderCallback;
	}
	
	
	public void setFileColumnName(String a_strFileColumnName)
	{
		strFileColumnName = a_strFileColumnName;
	}


	
	public OnFavoriteStateChangeListener getOnFavoriteStateChangeListener()
	{
		return mOnFavoriteStateChangeListener;
	}
	
	public void setOnFavoriteStateChangeListener(OnFavoriteStateChangeListener listener)
	{
		mOnFavoriteStateChangeListener = listener;
	}
    
    // Shares the checked files through the system chooser
	private void send() {
		 ArrayList<Uri> uris = new ArrayList<Uri>();
		 final ListView listView = getListView();
		 String path;
		 
		 SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
		 
		 boolean checked;
		 int position;
		 File file;
		 
		 for (int index = 0; index < checkedItemPositions.size(); index++)
		 {
			 checked = checkedItemPositions.valueAt(index);
			 
			 if (checked)
			 {								
				 position = checkedItemPositions.keyAt(index);
				 				 									
				 path = getPathByPosition(position);
				 
				 file = new File(path);
				 
				 uris.add(Uri.fromFile(file));
			 }
		 }
		 		
		 Intent oIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		 oIntent.setType("application/*");
		 oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		 Intent wrapperIntent = Intent.createChooser(oIntent, m_oActivity.getText(R.string.string_filemanager_context_sendfiles));
		 m_oActivity.startActivityForResult(wrapperIntent, 0);
	}
	

    /**
     * Opens the property fragment for the checked rows, leaving out rows without a file item such
     * as placeholders. The open-location option is turned off.
     */
    private void showProperty() {
    	
    	 final ListView listView = getListView();
		 SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
		 
		 boolean checked;
		 int position;
		 FmFileItem oFileItem ;

		 
		 List<FmFileItem> olistSelectedFiles = new ArrayList<FmFileItem>();

		 for (int index = 0; index < checkedItemPositions.size(); index++)
		 {  	
			 checked = checkedItemPositions.valueAt(index);
			 
			 if (checked)
			 {								
				 position = checkedItemPositions.keyAt(index);
				 				
				 oFileItem = m_oSectionListadatoritems.get(position).getItem();

				 if( oFileItem != null )
				 	olistSelectedFiles.add(oFileItem);
			 }
		 }

		 mFragment = UiFilePropertyFragment.newInstance(olistSelectedFiles);
		 mFragment.setOpenLocationEnabled(false);
		 mFragment.show(m_oActivity.getFragmentManager(), "property");
	 }

    /**
     * Works only when exactly one row is checked. It remembers that position for the positive
     * button and passes the full path to the dialog, while a row tap passes just the file name.
     */
    private void previewZip() {
   	 SparseBooleanArray checkedItemPositions = getListView().getCheckedItemPositions();
   	 
   	 	if (getListView().getCheckedItemCount() == 1) {
	   	 
			 for (int i = 0; i < checkedItemPositions.size(); i++) {
				 if (checkedItemPositions.valueAt(i)) {
					 zipFilePosition = checkedItemPositions.keyAt(i);
					 String path = getPathByPosition(checkedItemPositions.keyAt(i));
					 showDialogToZipFileOpen(path);
				 }
			 }
   	 	}
    }  
	
    /**
     * Header and placeholder rows have no file item, so they give an empty path rather than null.
     */
    private String getPathByPosition(int position) {
    	SectionListItem oItem = mFileAdapter.getItem(position);
    	FmFileItem oFileitem = oItem.getItem();
    	return (oFileitem!= null) ? oItem.getItem().getAbsolutePath() : "";
    }
    
	
	/**
	 * The positive button of this dialog reaches onCommand as eUC_DialogPositiveDismiss, which
	 * opens the file at zipFilePosition.
	 */
	protected void showDialogToZipFileOpen(String fileName)
	{
		// The dialog is built on each call so the message names the current file.
		m_oDialogForZipFileOpen = null;
		if ( m_oDialogForZipFileOpen == null )
		{			
			CharSequence szTitle = m_oActivity.getResources().getString(R.string.string_progress_app_name_version);	
			
			// Set the message
			String szMessageFormat = m_oActivity.getResources().getString(R.string.string_filemanager_favorite_zip_file_open);
			szMessageFormat = String.format(szMessageFormat, fileName);
			CharSequence szMessage  = szMessageFormat;
			
			// Set the number of buttons
			EUnitStyle usButton = EUnitStyle.eUS_Dialog2Button;
			
			m_oDialogForZipFileOpen = new UiMessageDialog(m_oActivity, szTitle, szMessage, usButton);
			m_oDialogForZipFileOpen.createView();
			m_oDialogForZipFileOpen.registerCommandListener(this);
		}

		m_oDialogForZipFileOpen.show(true);
	}
	
	/**
	 * Ignores an empty path. Local rows get the local operator here; other rows use whatever
	 * operator mFileOperator holds at that moment.
	 */
	private void openFileBrowserToOpenZipFile(int position) {
				
		String path = getPathByPosition(position);
		
		if (path != null && path.length() > 0) {
		
			if( mFileAdapter.getItem(position).nStorageType == WSDefine.ServiceType.WS_LOCAL )
			{
				mFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
				if( mFileOperator == null )
					mFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
			}
			mFileOperator.excuteFile(m_oActivity, path, FmFileUtil.getExtType(path), true, false);
		}
	}
	
	/**
	 * Receives the commands of every dialog that registered this instance: zip open, delete
	 * confirmation, data network, rename and the close-action-bar command. Commands not listed
	 * below are ignored.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch( a_eCommand)
		{
			case eUC_DialogPositiveDismiss:			
				// Confirming the zip dialog opens the file and then finishes the activity.
				openFileBrowserToOpenZipFile(zipFilePosition);
				m_oActivity.finish();
				break;
				
			case eUC_File_Rename:
				renameFile((String)a_aoArgs[0], m_oFileItem);
				onEndRenameMode();
				break;
				
			case eUC_File_CheckedFileDelete_Confirm:
				
				// The delete is registered with FmFileOperatorSync, together with the selected
				// items, before deleteFile is called, and this instance listens for its events. A
				// return of 0 refreshes the list here; other results rely on onEvent.
				m_oFileOperator = FmFileDomain.instance().getCurrentOperator();
				
				m_oFileOperator.setEventListener(m_oActivity, this);
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextDelete, null, getSelectedFileItems());
				FmFileOperatorSync.setSelectedFileItems(getSelectedFileItems());	
				final int nResult =  m_oFileOperator.deleteFile(m_oActivity, null);

				if(nResult == 0){
					updateList();
				}
				
				if( m_oActivity instanceof FmDocumentTypeFileListActivity )
					((FmDocumentTypeFileListActivity)m_oActivity).onRefreshRecent();
				break;

			case eUC_File_Close_Actionbar:
				mIsActionItemSelected = false;
				break;				
			case eUC_Setting_DataNetWork_check:
				// Confirming the data network dialog stores the setting as enabled and retries the
				// search of the waiting section. The cancel command falls to the default case, so
				// nothing is stored and no search starts.
				if( m_oItem != null )
				{
					setDataNetworkPref(a_eCommand);
					startSearchDocumentType(m_oItem);	
					m_oItem = null;
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Lets the property fragment recalculate its position, but only while it is visible.
	 */
	public void updateProperty()
    {
    	if (mFragment != null && mFragment.isVisible())
			mFragment.onCalculatePosition();
    }
	
	
	 /**
	  * Reloads the sort-bar titles and the rename dialog's texts after a language change.
	  */
	 public void onLocale() {
			TextView oType = (TextView) m_oView.findViewById(R.id.type_title);
			oType.setText(R.string.string_filemanager_contextmenu_filesort_type);
			TextView oName = (TextView) m_oView.findViewById(R.id.name_title);
			oName.setText(R.string.string_filemanager_contextmenu_filesort_name);
			TextView oSize = (TextView) m_oView.findViewById(R.id.size_title);
			oSize.setText(R.string.string_filemanager_contextmenu_filesort_size);
			TextView oDate = (TextView) m_oView.findViewById(R.id.date_title);
			oDate.setText(R.string.string_filemanager_contextmenu_filesort_date);
			
			if( m_oFileRenameDialog != null )
				m_oFileRenameDialog.onLocale();
	 }
	 
	 
	 /**
	  * Tab positions 0 to 4 map to document, sheet, slide, text and PDF; any other position keeps
	  * the document type set first. It requires the activity to be a
	  * FmDocumentTypeFileListActivity. When that activity is resumed, each expanded section that
	  * is not loaded, and every expanded local section, is searched again for the new type.
	  */
	 public void onTabChanged(final int nPos)
	 {
		 m_oDocuType = UiEnum.eDocumentType.eTYPE_DOCUMENT;
		 
			switch( nPos)
			{
				case 0:
					m_oDocuType = UiEnum.eDocumentType.eTYPE_DOCUMENT;
					break;
	
				case 1:
					m_oDocuType = UiEnum.eDocumentType.eTYPE_SHEET;
					break;
	
				case 2:
					m_oDocuType = UiEnum.eDocumentType.eTYPE_SLIDE;
					break;
	
				case 3:
					m_oDocuType = UiEnum.eDocumentType.eTYPE_TEXT;
					break;
					
				case 4:
					m_oDocuType = UiEnum.eDocumentType.eTYPE_PDF;
					break;
			}
			
			mFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
			if( mFileOperator == null )
				mFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
			
			m_oCurrentItem = null;
			
			if(((FmDocumentTypeFileListActivity)m_oActivity).checkResumed() == true)
			{
				for (SectionListEntry oEntry : m_oStorageEntry)
				{
					if( oEntry.isExpanded() )
					{
						if( !oEntry.getItem().IsChlidLoaded || oEntry.getItem().nStorageType == WSDefine.ServiceType.WS_LOCAL ) 
							startSearchDocumentType(oEntry.getItem());
					}
				}
			}
	 }
	 
	 /**
	  * Stops all loading for the tab: drops queued searches, clears every loading flag, cancels
	  * the running search and ends the action mode, so the next tab starts from a clean state.
	  */
	 public void onTabClosed()
	 {
		 if( m_oSearchQueue.size() > 0 )
				m_oSearchQueue.emptyQueue();
		 
		for (SectionListEntry oEntry : m_oStorageEntry)
		{						
			oEntry.getItem().bLoading = false;
		}
	        
        if( m_oSearch.IsFileTypeSearching())
			m_oSearch.setSearchCancel(true);
         
        if( mMode != null )
        	mMode.finish();
		
		if(mCheckAllView!=null) 
			mCheckAllView.setActivated(false);
	 }
	 
	 /**
	  * Rebuilds the entries after a cloud account change and immediately starts a local search of
	  * the internal storage path, without going through startSearchDocumentType or the queue.
	  */
	 public void onCloudStatusChanged()
	 {
		 onTabClosed();	
		 initializeStorageEntry();	
		 
		 mFileAdapter.notifyDataSetChanged();
		 
		 if( mMode != null )
        	 mMode.finish();
		 
		 mFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
         if( mFileOperator == null )
             mFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
		 
		m_oSearch.startSearch(m_oActivity, m_oDocuType, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL,FmFileDefine.INTERNAL_SD_CARD_PATH);
	 }
	 
	
	 /**
	  * Returns the file items of the checked rows in ascending position order, since
	  * SparseBooleanArray keeps its keys sorted.
	  */
	 private List<FmFileItem> getSelectedFileItems()
	 {
		 final ListView listView = getListView();
		 SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
		 
		 boolean checked;
		 int position;
		 FmFileItem item;

		 List<FmFileItem> olistSelectedFiles = new ArrayList<FmFileItem>();
		 
		 for (int index = 0; index < checkedItemPositions.size(); index++)
		 {					 
			 
			 checked = checkedItemPositions.valueAt(index);
			 
			 if (checked)
			 {								
				 position = checkedItemPositions.keyAt(index);
				 
				 item = m_oSectionListadatoritems.get(position).getItem();
				 
				 olistSelectedFiles.add(item);						
			 }
		 }
		 
		 return olistSelectedFiles;
	 }
	 


	 
	/**
	 * Prepares a copy or move of the checked items. It records whether any folder is included (the
	 * folder dialog receives this), the current account index, the current operator and the
	 * operation. The dialog's choice then continues in onTargetFolderSelected.
	 */
	private void copy(boolean a_bMove)
	{	
		final List<FmFileItem> olistSelectedFiles = getSelectedFileItems();
		boolean isContainFolder = false;
		for( int i = 0 ; i < olistSelectedFiles.size(); i++)
		{
			FmFileItem oSelectItem = olistSelectedFiles.get(i);
			if( oSelectItem.m_bIsFolder )
			{
				isContainFolder = true;
				break;
			}
		}
			 
		m_nCurrentAccountIndex = FmWebStorageAccount.findAccountIndex(m_oActivity, FmWebStorageAccount.m_strCurrentID, FmWebStorageAccount.m_nCurrentServiceType);	
		
	 	m_oFileOperator = FmFileDomain.instance().getCurrentOperator();
	 	
	 	if(a_bMove)
	 		m_eMultiOperationStatus = EUnitCommand.eUC_File_CheckedMove;
	 	else
	 		m_eMultiOperationStatus = EUnitCommand.eUC_File_CheckedCopy;

	 	UiFileSelectFolderDialogFragment oselectfolderFragment = UiFileSelectFolderDialogFragment.newInstance(m_oFileOperator.getCurrentPath(), a_bMove, isContainFolder);
	 	oselectfolderFragment.show(m_oActivity.getFragmentManager(), "selectfolder");

	 	oselectfolderFragment.setCanceledOnTouchOutside(false);
	 	
	 	oselectfolderFragment.setOnItemSelectedListener(new UiFileSelectFolderDialogFragment.OnItemSelectedListener() {
	 		
	 		@Override
			public void OnItemSelected(NavigationListItem a_oStorageItem, String a_szPath)
	 		{
	 			int nServiceType = WSDefine.ServiceType.WS_LOCAL;
				
				if( a_oStorageItem != null )
				{
					if( a_oStorageItem.getAccount() == null )
						nServiceType = WSDefine.ServiceType.WS_LOCAL;
					else 
						nServiceType = a_oStorageItem.getAccount().getType();
				}
				
				// The dialog gives a local folder relative to the file manager root.
				if( nServiceType == WSDefine.ServiceType.WS_LOCAL )
					a_szPath = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, a_szPath).getPath();
				onTargetFolderSelected( a_szPath, nServiceType);
			}

			@Override
			public void OnDialogDismiss()
			{
			}

			@Override
			public void OnCancel()
			{
				// Cancelling the folder dialog releases the action-item guard, just like the
				// delete dialog's negative button.
				onCommand(null, EUnitCommand.eUC_File_Close_Actionbar);
			}
	 	});

	}
	
	
	
	
	private void delete() 
	{
		openDeleteConfirmPopup();
	}
	
	/**
	 * Local targets get the local-folder operator; the four listed web service types get the
	 * web-folder operator, created if missing. Any other service type gives null.
	 */
	public FmFileOperator getTargetOperator(int nServiceType )
	{
		FmFileOperator operator = null;
		if( nServiceType == WSDefine.ServiceType.WS_LOCAL )
		{	
			operator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
			if( operator == null )
				operator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);

		}
		else if( nServiceType == WSDefine.ServiceType.WS_DROPBOX 
				|| nServiceType == WSDefine.ServiceType.WS_GOOGLE
				|| nServiceType == WSDefine.ServiceType.WS_BOXNET
				|| nServiceType == WSDefine.ServiceType.WS_SELVAFEN)
		{
			operator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
			if( operator == null )
				operator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
		}
		return operator;
	}
	
	/**
	 * Chooses how to transfer the selected items. Web to web on the same account checks upload
	 * duplicates as a move or copy; web to web across accounts switches back to the source account
	 * and copies between clouds; local to web uploads; web to local downloads. Local to local
	 * falls to the plain path below.
	 */
	public void onTargetFolderSelected(String szDestPath, final int nServiceType)
	{			
		FmFileOperatorSync.clearAsyncOperation();
		final FmFileOperator oTargetFileOperator = getTargetOperator(nServiceType);

		FmWebFileOperatorPrepare oPrepare = new FmWebFileOperatorPrepare(m_oActivity,m_oFileOperator , oTargetFileOperator);
		oPrepare.setSelectedFileList(getSelectedFileItems());
		oPrepare.setWebFileOperatorCallBack(this);	
		if( oTargetFileOperator != null && (oTargetFileOperator.getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER || m_oFileOperator.getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) )
		{			
			if( oTargetFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER && m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
			{			
				FmFileOperatorSync.clearAsyncOperation();
				int nTargetAccountIndex  = FmWebStorageAccount.findAccountIndex(m_oActivity, FmWebStorageAccount.m_strCurrentID, FmWebStorageAccount.m_nCurrentServiceType);
				if( m_nCurrentAccountIndex == nTargetAccountIndex)
				{
					if( m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedMove  )
					{						
						oPrepare.checkUploadDuplication(FmFileDefine.WebOperationType.Move, szDestPath);
					}
					else if( m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedCopy )
					{
						oPrepare.checkUploadDuplication(FmFileDefine.WebOperationType.Copy, szDestPath);
					}
						
				}
				else if(m_nCurrentAccountIndex != -1)
				{		
					FmWebStorageAccount.setCurrentAccount(m_oActivity, m_nCurrentAccountIndex);
					FmFileOperatorSync.clearAsyncOperation();
					oPrepare.checkCloudCopyDuplication(szDestPath,m_nCurrentAccountIndex, nTargetAccountIndex);
				}
			}
			else if( oTargetFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER )
			{
				oPrepare.checkUploadDuplication(FmFileDefine.WebOperationType.Upload, szDestPath);
			}
			
			else if( oTargetFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER )
			{
				oPrepare.startDownload(szDestPath);
			}
			
		}
		else
		{		
			// For a local copy or move, the command registered with FmFileOperatorSync is the only
			// difference; both then call copy(), and a result of 1 shows the copy-failure notice.
			if( m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedMove )
			{
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextMove, szDestPath, getSelectedFileItems() );				
			}
			else if( m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedCopy )
			{
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextCopy, szDestPath, getSelectedFileItems() );
			}
			
			m_oFileOperator.setEventListener(m_oActivity, this);
			final int nResult = m_oFileOperator.copy(m_oActivity, null, szDestPath);
			
			if( nResult == 1 )
			{
				CoNotification.Error(m_oActivity, R.string.string_filemanager_context_copy,
						R.string.string_filemanager_copy_fail_msg );	
			}					
		}
	}
	
	/**
	 * Refreshes all expanded local sections unless a type search is running or the normal file
	 * progress is showing.
	 */
	public void updateList() {
		
		if( m_oSearch != null && m_oSearch.IsFileTypeSearching() )
			return ;
		
		if(FmFileProgress.isShowNormalProgress())
			return;
		
		FmFileOperatorSync.clearAsyncOperation();
		refreshAllEntry();
	}
	
	
	/**
	 * The message is formatted with the number of checked items. The positive button sends the
	 * delete confirmation command, and the negative button sends the close-action-bar command,
	 * which releases the action-item guard.
	 */
	public void openDeleteConfirmPopup()
	{
		List<FmFileItem> olistSelectedFiles = getSelectedFileItems();
		
		EUnitStyle userstyle = EUnitStyle.eUS_Dialog2Button;
		
		int nTitleId =  R.string.string_filemanager_context_delete;
		int nMessageId = R.string.filemanager_filefolder_multi_delete_msg;
		String strMsg = String.format(m_oActivity.getString(nMessageId), Integer.toString(olistSelectedFiles.size()));

		m_oDeleteMsgDialog = new UiMessageDialog(m_oActivity,
									m_oActivity.getText(nTitleId),
									strMsg,
									userstyle);
		
		m_oDeleteMsgDialog.createView();
		
		m_oDeleteMsgDialog.setPositiveDismissCommand(EUnitCommand.eUC_File_CheckedFileDelete_Confirm, 0);
		m_oDeleteMsgDialog.setNagativeDismissCommand(EUnitCommand.eUC_File_Close_Actionbar, 0);
		m_oDeleteMsgDialog.registerCommandListener(this);
		m_oDeleteMsgDialog.show(true);
	}

	/**
	 * Progress is stopped for every event, but only the listed operation codes refresh the list.
	 */
	@Override
	public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName)
	{

		FmFileProgress.stopProgress();
		switch (a_eFileOperation)
		{
			case 1:
			case 4:
			case 16:
			case 17:
			case 256:
			case 1024:
			{
				updateList();
			}
				break;
		}
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Keys are consumed while the ListView and section adapter counts differ, matching the
		// touch listener set up in initailize.
		if( m_oListView.getCount() != m_oSectionAdapter.getCount())
		{
			return true;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (view.getId() == R.id.header_refresh_image) {
				onClick(view);
			}
		}
		// Key-down handling needs a selected list row; with none, even the sort-bar keys return
		// false. Enter or space on a sort-bar view clicks it and up moves focus to the current
		// tab. On list rows, enter opens the file, space toggles, forward-delete deletes the
		// checked rows and F5 toggles the favorite.
		if( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			int position = m_oListView.getSelectedItemPosition();
			if(position < 0 )
				return false;
			
			if (view == mCheckAllView || view == mSortByTypeView || view == mSortByNameView
					|| view == mSortBySizeView || view == mSortByDateView || view == mSortByFavoriteView) {
				switch(keyCode){
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_SPACE:
					view.playSoundEffect(SoundEffectConstants.CLICK);
					onClick(view);
					return true;
				case KeyEvent.KEYCODE_DPAD_UP:
					requestCurrentTabViewFocus();
					return true;
				default:
					return false;
				}
			}
			
			switch(keyCode){
			case KeyEvent.KEYCODE_ENTER:
				SectionListItem oItem = mFileAdapter.getItem(position);
				if (oItem.nStorageType == WSDefine.ServiceType.WS_LOCAL )
				{
					String path = getPathByPosition(position);
					File oFileItem = new File(path);
					
					if(oFileItem.exists())
					{		
						if( FmFileUtil.getExtType(oFileItem.getName()) == FmFileDefine.FileType.ZIP )
						{
							zipFilePosition = position;
							showDialogToZipFileOpen(oFileItem.getName());
						}
						else
						{
							mFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
							if( mFileOperator == null )
								mFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
							
							mFileOperator.excuteFile(m_oActivity, path, FmFileUtil.getExtType(path), true, false);	
						}
					}
					else
						return false;
				}else
				{
					excuteWebDocument(oItem);
				}
				return true;
				
			case KeyEvent.KEYCODE_SPACE:
				// Position 0 is always the device storage header, so space there toggles that
				// section instead of checking it; the view id is passed as the row id.
				if (position == 0) {
					onItemClick(null, view, 0, view.getId());
				} else {
					m_oListView.setItemChecked(position, !m_oListView.isItemChecked(position));
				}
				return true;

			case KeyEvent.KEYCODE_FORWARD_DEL:
			{
				List<FmFileItem> olistSelectedFiles = getSelectedFileItems();
				if( olistSelectedFiles.size() > 0 )
					delete();
				return true;
			}

			case KeyEvent.KEYCODE_F5:
			{
				int pos = m_oListView.getSelectedItemPosition();
				if( pos == -1 )
					return false;

				FmFileItem item = m_oSectionListadatoritems.get(pos).getItem();
				if( item == null )
					return false;

				// The favorite record gets a MIME type from the file extension, and the stored
				// flag is the opposite of the current state, so F5 toggles it.
				FavoriteItem oFavoriteItem  = new FavoriteItem.Builder()
						.path(item.getAbsolutePath())
						.type(MimeTypeMap.getSingleton().getMimeTypeFromExtension((FmFileUtil.getFileExtString(item.getAbsolutePath()))))
						.size(item.getSize())
						.modified(Long.toString(item.m_nUpdateTime))
						.title(FmFileUtil.getFileName(item.getAbsolutePath()))
						.build();

				boolean favorited = FmFavorite.getInstance().isFavoriteFile(item.getAbsolutePath());

				oFavoriteItem.setFavorite(Boolean.toString(!favorited));
				FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);

				m_oActivity.runOnUiThread(new Runnable() 
				{
				    @Override
				    public void run() 
				    {
				    	mFileAdapter.notifyDataSetChanged();
				    }
				});
				return true;
			}
			}
		}

		return false;
	}
	
	
	/**
	 * Shift plus up or down grows or shrinks a checked range from the anchor, never going above
	 * row 1. Example: anchor and focus at 3, down checks 3, down again moves to 4 and checks it,
	 * then up unchecks 4 and moves back to 3, because the anchor 3 is not at or past 4.
	 */
	public void shiftUpDownByShortcut(int subKey)
	{
		boolean bSelect;
		if( m_nShiftFocusIndex < 1  )
		{
			m_nShiftFocusIndex = m_nCurrentFocus < 1 ? 1 : m_nCurrentFocus;
			m_nFirstPosition = m_nCurrentFocus < 1 ? 1 : m_nCurrentFocus;
		}
		
		ListView listView = getListView();
		
		if(subKey == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			bSelect = (m_nFirstPosition <= m_nShiftFocusIndex) ? true : false;
			
			boolean checked = listView.isItemChecked(m_nShiftFocusIndex);
			if( !checked )
			{
				listView.setItemChecked(m_nShiftFocusIndex, true);
			}
			else
			{
				if( bSelect )
				{
					m_nShiftFocusIndex++;
					
					// The index is clamped to the last row so repeated presses at the end keep
					// checking it instead of going out of range.
					if( m_nShiftFocusIndex >= listView.getCount() )
						m_nShiftFocusIndex = listView.getCount() - 1;	
					
					listView.setItemChecked(m_nShiftFocusIndex, bSelect);
				}
				else
				{
					listView.setItemChecked(m_nShiftFocusIndex, bSelect);
					m_nShiftFocusIndex++;
					if( m_nShiftFocusIndex >= listView.getCount() )
						m_nShiftFocusIndex = listView.getCount() - 1;	
				}				
			}
		}
		else if(subKey == KeyEvent.KEYCODE_DPAD_UP)
		{
			bSelect = (m_nFirstPosition >=  m_nShiftFocusIndex )? true : false;
			
			boolean checked = listView.isItemChecked(m_nShiftFocusIndex);
			if( !checked )
			{
				listView.setItemChecked(m_nShiftFocusIndex, true);
			}
			else
			{
				if( bSelect )
				{
					m_nShiftFocusIndex--;
					if( m_nShiftFocusIndex < 1 )
						m_nShiftFocusIndex = 1;								
					listView.setItemChecked(m_nShiftFocusIndex, bSelect);
				}
				else
				{
					listView.setItemChecked(m_nShiftFocusIndex, bSelect);
					m_nShiftFocusIndex--;
					if( m_nShiftFocusIndex < 1 )
						m_nShiftFocusIndex = 1;	
				}
			}
		}

		focusListItem(listView,m_nShiftFocusIndex);
	}
	
	
	
	
	/**
	 * Releasing shift clears the anchor, so the next shift selection starts from the focused row.
	 */
	public void shiftUpDownByShortcutRelease()
	{
		if( m_nShiftFocusIndex >= 1 )
		{
			m_nFirstPosition = -1;
			m_nShiftFocusIndex = -1;
		}
	}
	
	private void focusListItem(ListView listView, int itemIndex) {
	    listView.setSelection(itemIndex);
	    
	  }

	
	/**
	 * Turns the focused view into a list position: the index of the visible child that contains
	 * it, plus the first visible position. For example, the third visible child with position 10
	 * at the top gives 12.
	 */
	public void onFocusChangeFileList(ViewGroup rootView, View v, boolean focused )
	{
		if( focused == true )
		{
			int startPositon = getListView().getFirstVisiblePosition();
			int childIndex = findFocusedChildIndex(rootView, v);
			if( childIndex < 0 )
			{
				m_nCurrentFocus = -1;
			}
			else
			{
				m_nCurrentFocus = childIndex + startPositon;
			}
		}			
	}
	

	/**
	 * Walks up from skipView through its parents until it reaches rootView or runs out. It returns
	 * true when viewGroup is skipView itself or one of the parents met on the way.
	 */
	private boolean isContainView( ViewGroup rootView, ViewGroup viewGroup, View skipView )
	{
		boolean result = false;
	
		if( viewGroup != null )
		{
			View vg = skipView;

			do
			{
				if ( vg.equals(viewGroup) )
				{
					result = true;
					break;
				}

				vg = (View) vg.getParent();
			}while( vg != null && !vg.equals(rootView));
		}

		return result;
	}
	
	
	/**
	 * Casts each child of rootView to ViewGroup, so every child must be one or a
	 * ClassCastException follows. Returns -1 when no child contains the view.
	 */
	private int findFocusedChildIndex(ViewGroup rootView, View v )
	{
		if( rootView != null )
		{
			int count = rootView.getChildCount();
			
			for (int k = 0;  k < count;  k++)
			{
				View child = rootView.getChildAt(k);

				ViewGroup subGroup = (ViewGroup) child;

				if( isContainView(rootView, subGroup, v) )
				{
					return k;
				}
			}
		}
		
		return -1;
	}
	
	public void checkItemInFileTypeSection(int position)
	{
		// Position 0, the device storage header, is never checked.
		if (position != 0) 
		{			
			m_oListView.setItemChecked(position, !m_oListView.isItemChecked(position));
		}
	}
	
	/**
	 * Toggles the favorite state of the selected row's file, then sets v activated to match the
	 * state now stored. Rows without a file item and the case of no selection are ignored.
	 */
	public void checkFavoriteInFileTypeSection(View v)
	{
		int pos = m_oListView.getSelectedItemPosition();
		if(pos != -1)
		{
			FmFileItem item;
			item = m_oSectionListadatoritems.get(pos).getItem();
			if( item == null )
				return;
			
			FavoriteItem oFavoriteItem  = new FavoriteItem.Builder()
					.path(item.getAbsolutePath())
					.type(MimeTypeMap.getSingleton().getMimeTypeFromExtension((FmFileUtil.getFileExtString(item.getAbsolutePath()))))
					.size(item.getSize())
					.modified(Long.toString(item.m_nUpdateTime))
					.title(FmFileUtil.getFileName(item.getAbsolutePath()))
					.build();
						
			boolean favorited = FmFavorite.getInstance().isFavoriteFile(item.getAbsolutePath());

			oFavoriteItem.setFavorite(Boolean.toString(!favorited));	
			FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);

			final ImageView favoriteView = (ImageView) v.findViewById(R.id.favorite);

			if (FmFavorite.getInstance().isFavoriteFile(item.getAbsolutePath())) {
				v.setActivated(true);
			} else {
				v.setActivated(false);
			}
		}
	}
	
	public void AdapterNotifyDataSetChanged()
	{
		// Posted to the UI thread so it can be called from any thread.
		m_oActivity.runOnUiThread(new Runnable() 
		{
		    @Override
		    public void run() 
		    {
		    	if( mFileAdapter != null )
		    		mFileAdapter.notifyDataSetChanged();
		    }
		});
	}
	
	/**
	 * Requires the activity to be a FmDocumentTypeFileListActivity; it moves focus from the sort
	 * bar up to the current tab.
	 */
	public void requestCurrentTabViewFocus()
	{
		FmDocumentTypeFileListActivity act = (FmDocumentTypeFileListActivity)m_oActivity;
		act.getTabHost().getCurrentTabView().requestFocus();
	}

	public View getSortByNameView()
	{
		return mSortByNameView;
	}
	
	public UiProgressDialog getProgressDialog()
	{
		return m_oProgressDialog;			
	}
	
	/**
	 * The dialog is created once and reused; its texts, buttons and commands are set again on
	 * every show. Confirm sends eUC_Setting_DataNetWork_check and cancel sends
	 * eUC_Setting_DataNetWork_Uncheck.
	 */
	private void showDataNetworkMeesagDialog(Activity oActivity)
	{
		CharSequence szTitle  = m_oActivity.getString(R.string.cm_setting_network);		
		CharSequence szMessage  = m_oActivity.getString(R.string.cm_setting_network_summary);



		if( m_oNetWorkSettingDialg == null )
		{
			m_oNetWorkSettingDialg = new UiMessageDialog(
					oActivity,
					szTitle,
					szMessage,
					EUnitStyle.eUS_Dialog2Button );
			m_oNetWorkSettingDialg.createView();

		}
		else
		{			
			m_oNetWorkSettingDialg.setTitle(szTitle);
			m_oNetWorkSettingDialg.setTextMessage(szMessage);
		}
		
		m_oNetWorkSettingDialg.setPositiveText(R.string.string_common_button_ok);
		m_oNetWorkSettingDialg.setNagativeText(R.string.string_common_button_cancel );

		m_oNetWorkSettingDialg.setPositiveDismissCommand(EUnitCommand.eUC_Setting_DataNetWork_check, 0);
		m_oNetWorkSettingDialg.setNagativeDismissCommand(EUnitCommand.eUC_Setting_DataNetWork_Uncheck, 0);
		
		m_oNetWorkSettingDialg.registerCommandListener(this);

		m_oNetWorkSettingDialg.show(true);
	}
	
	/**
	 * Stores the data network choice as "fm_setting_data_network" in the "FmSetting" preferences;
	 * a command that is neither check nor uncheck stores false.
	 */
	private void setDataNetworkPref(EUnitCommand a_eCommand)
	{
		SharedPreferences pref = m_oActivity.getSharedPreferences("FmSetting", Activity.MODE_PRIVATE);
		boolean bUseNetwork = false;
		
		if( a_eCommand == EUnitCommand.eUC_Setting_DataNetWork_check )
			bUseNetwork = true;
		else if(a_eCommand == EUnitCommand.eUC_Setting_DataNetWork_Uncheck )
			bUseNetwork = false;
	
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("fm_setting_data_network", bUseNetwork);
        editor.commit();
	}
	
	/**
	 * Checks the new name before calling the operator. Folders on web storage go through
	 * renameFolder, everything else through rename. A result of 0 refreshes the list; -18 shows
	 * the name-length error, 9 the file-exists error, 3 nothing, and any other value a generic
	 * error.
	 */
	public void renameFile(final String a_strNewName, final FmFileItem oFileItem)
	{
		mFileOperator.setEventListener(m_oActivity, this);
		
		if (FmFileUtil.isAvailableFilename(a_strNewName) == false)
		{
			CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename,
					R.string.filemanager_file_fine_name_error );
			return;
		}

		int nReturn = 0;

		// Folders on a web storage are renamed with renameFolder()
		if (oFileItem.m_bIsFolder && mFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) {
			nReturn = mFileOperator.renameFolder(m_oActivity, oFileItem, a_strNewName);
		} else {
			nReturn = mFileOperator.rename(m_oActivity, oFileItem, a_strNewName);
		}

		if (nReturn == 0) {
			updateList();
			if(mFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && oFileItem.m_bIsFolder )
			{
			}
		}
		else if (nReturn == -18) {
			CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename,
					R.string.filemanager_file_name_max_error );
		}
		else if (nReturn == 3) {
			// no message for this result
		}
		else if (nReturn == 9) {
			CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename,
					R.string.filemanager_file_exist_error_msg );
		}
		else {
			CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename,
					R.string.string_common_msg_dialog_message_error );
		}
	}


	public boolean isRenameMode()
	{
		return m_bRenameViewMode;
	}

	/**
	 * Works only while no row is checked, and refuses ".." and auto-restore files. A web-storage
	 * operator is created when the row's account is found, otherwise a local one. Rename mode ends
	 * either when the dialog sends its rename command or when it is dismissed.
	 */
	public boolean enterRenameMode(final SectionListItem a_oSectionItem, final int a_nRenamePosition)
	{
		boolean bResult = false;

		if (getCheckedItemCount() <= 0)
		{
			m_oFileItem = a_oSectionItem.getItem();

			if ("..".equals(m_oFileItem.m_strName) || m_oFileItem.m_isAutoRestoreFile == true)
			{
				return bResult;
			}
			else {
				final int nStorageType = FmWebStorageAccount.findAccountIndex(m_oActivity,  a_oSectionItem.sectionName, a_oSectionItem.nStorageType);
				if(nStorageType == -1){
					mFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
				}else{
					mFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE);
				}
				onBeginRenameMode();
				m_nRenamePosition = a_nRenamePosition;

				{
					m_oFileRenameDialog = new UiFileRenameDialog(m_oActivity, m_oFileItem);
					m_oFileRenameDialog.registerCommandListener(this);
					m_oFileRenameDialog.createView();
				}

				m_oFileRenameDialog.show(true);
				m_oFileRenameDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog)
					{
						onEndRenameMode();
					}
				});

				m_bIsRenameProcess = true;
				bResult = true;
			}
		}

		return bResult;
	}
		
	private void onBeginRenameMode()
	{
		m_bRenameViewMode = true;
	}

	/**
	 * Unregistering the listener stops a dialog that is closing from delivering more commands to
	 * onCommand.
	 */
	private void onEndRenameMode()
	{
		m_nRenamePosition = -1;
		m_bIsRenameProcess = false;
		m_bRenameViewMode = false;

		if( m_oFileRenameDialog != null )
			m_oFileRenameDialog.registerCommandListener(null);
	}
}
