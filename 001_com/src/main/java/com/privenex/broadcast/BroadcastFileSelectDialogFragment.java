/*
 * Lets the user browse local storage in a folder-selection panel and pick a file that can be
 * broadcast. onActivityCreated chooses a start folder, fills m_oListItems through the shared local
 * file operator and builds the storage spinner. Each listing keeps only folders, the parent-folder
 * entry and files whose type passes FmFileUtil.isAviableBroadcast. Tapping a folder navigates
 * through the operator, and operator events and spinner changes refill the same list. Tapping a
 * file reports it to m_oListener with the current storage item and dismisses the panel; onDestroy
 * then reports the dismissal and, if no file was chosen, a cancel.
 */
package com.privenex.broadcast;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSelectFolderDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BroadcastFileSelectDialogFragment extends UiFileSelectFolderDialogFragment {
	public final static String TAG = "broadcastFileSelect";
	
	private Locale m_oLocaleType = null;
	
	/**
	 * Set only when a file is picked in onItemClick. onDestroy reads it to decide whether OnCancel
	 * is also sent.
	 */
	boolean m_bCommit = false;
	/**
	 * File name shown highlighted in the info text. Set it through setBroadcastFilePath before
	 * onActivityCreated or a locale change, since only those rebuild the text.
	 */
	private String m_strBroadcastFilePath;
	
	//add storage spinner
	private ArrayList<NavigationListItem> m_oItems = new ArrayList<NavigationListItem>();
	/**
	 * Start folder. createStorageList compares it with each storage root to mark the selected
	 * entry, so it must be set before that call.
	 */
	private String m_szInitPath = null;
	
	
	/**
	 * Declared with the base type, but returns the same kind of instance as newInstance_2.
	 */
	public static UiFileSelectFolderDialogFragment newInstance( String a_szPath /* file路径 */ ) 
	{
		return newInstance_2(a_szPath);
	}
	
	/**
	 * Stores an empty path, which makes onActivityCreated choose the start folder itself.
	 */
	public static BroadcastFileSelectDialogFragment newInstance()	
	{
		BroadcastFileSelectDialogFragment oNewFileFragment = new BroadcastFileSelectDialogFragment();
		Bundle args = new Bundle();
		args.putString("path", "");
		oNewFileFragment.setArguments(args);
		
		return oNewFileFragment;
	}
	
	public static BroadcastFileSelectDialogFragment newInstance_2( String a_szPath /* file路径 */ ) {
		BroadcastFileSelectDialogFragment oNewFileFragment = new BroadcastFileSelectDialogFragment();
		Bundle args = new Bundle();
		args.putString("path", a_szPath);
		oNewFileFragment.setArguments(args);
		
		return oNewFileFragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		m_oLocaleType = getResources().getConfiguration().locale;
		
		// Inflating against a throwaway FrameLayout with attachToRoot false lets the root's layout
		// parameters resolve without adding the view anywhere. onActivityCreated finds the spinner
		// through m_oView.
		View oView = LayoutInflater.from(getActivity()).
				inflate(R.layout.frame_panel_file_save_select_folder_layout, new FrameLayout(getActivity()),false);
		m_oView = oView;
		
		StyleableDialog.Builder builder = new StyleableDialog.Builder( getActivity(), R.style.Polaris_Panel );
		
		StyleableDialog oDiagloFolder = builder.setView( oView ).create();			
        // The panel does not dim what is behind it, takes its width from a dimension resource,
        // wraps its content in height, and is cancelled by a touch outside it.
        oDiagloFolder.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        oDiagloFolder.getWindow().setLayout( getResources().getDimensionPixelSize(R.dimen.dialog_folder_select_width),
				WindowManager.LayoutParams.WRAP_CONTENT );
        oDiagloFolder.setCanceledOnTouchOutside(true);		
		
		
		return oDiagloFolder;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// Selection only, so the new-folder button is hidden.
		m_oNewFolderBtn.setVisibility(View.GONE);
		m_oStorageText.setVisibility(View.VISIBLE);
		
		// Reuses the existing local operator if there is one, so the listing starts from its
		// state. The notify-update listener is cleared; makeFileList registers this fragment for
		// events instead.
		m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
		if( m_oFileOperator == null )
		{
			m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL );
		}
		m_oFileOperator.setNotifyUpdateListener(null);
		
		Bundle args = getArguments();
		// getString's default applies only when the key is absent. newInstance() stores "", so it
		// is the empty check below that triggers the fallbacks.
		m_szInitPath = args.getString("path", FmFileDefine.INTERNAL_SD_CARD_PATH);
		if(m_szInitPath == null || m_szInitPath.equals("")) {
			ActivityManager am = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE); 
			List<ActivityManager.RunningTaskInfo> Info = am.getRunningTasks(1);
			ComponentName topActivity = Info.get(0).topActivity;
			if(topActivity.getClassName().equals("com.privenex.filemanager.FmFileTreeListActivity")) { // take the path shown in the file tree list when it is on top
				m_szInitPath = m_oFileOperator.getCurrentPath();
			} else {
				// When the file tree list is not on top, the default folder is used, falling back
				// to internal storage if that folder is missing on disk.
				m_szInitPath = FmFileUtil.getDefaultFolderPath(getActivity());
				if(!(new File(m_szInitPath)).exists()) {
					m_szInitPath = FmFileDefine.INTERNAL_SD_CARD_PATH;
				}
			}
		}
		
		m_oStorageSpinner = (Spinner)m_oView.findViewById(R.id.storage_spinner);
		m_oStorageSpinner.setFocusable(true);
		// Fills m_oListItems before any adapter exists; the adapter built below wraps that same
		// list object.
		makeFileList(m_szInitPath);

		createStorageList();	
		
		// With only device storage present (no SD card or USB), the spinner is hidden and the
		// current item is set directly, without a selection callback.
		if(m_oItems.size() <= 1) {
			m_oStorageSpinner.setVisibility(View.GONE);
			m_oStorageText.setVisibility(View.VISIBLE);
			m_oCurrentSpinnerItem = m_oItems.get(getCurrentStorageSpinnerSelection());
		} else {
			m_oStorageSpinner.setVisibility(View.VISIBLE);
			m_oStorageText.setVisibility(View.GONE);
			
			m_oSpinnerAdapter = new StorageSpinnerAdapter(m_oActivity, 0, 0, m_oItems);
			m_oStorageSpinner.setAdapter(m_oSpinnerAdapter);
			m_oStorageSpinner.setSelection(getCurrentStorageSpinnerSelection());
			// Spinner can still deliver the initial selection after this point; onItemSelected
			// treats its first call as setup only.
			m_oStorageSpinner.setOnItemSelectedListener( this );
		}
		
		setBroadCastText();
		
		m_oFolderPathListAdapter = new	FolderListAdapter( m_oActivity, m_oListItems );			
		m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);		
		m_oSelectFolderListview.setOnItemClickListener(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		// If no locale was recorded yet, only record it. Later, a different locale rebuilds the
		// info text.
		if ( m_oLocaleType == null )
		{
			m_oLocaleType = newConfig.locale;
			return;
		}
		
		if ( m_oLocaleType.equals( newConfig.locale ) == false )
		{			
			m_oLocaleType = newConfig.locale;
			onLocale();
		}
	}

	@Override
	public void onLocale()
	{
		setBroadCastText();
	}
	
	private void setBroadCastText()
	{
		if( m_oDefaultFolderText != null )
		{
			String szHighlightText;
			String stringText;
			// Without a file, the generic broadcast word goes into the message uncoloured. With a
			// file, its name without the extension goes in and is coloured.
			if( m_strBroadcastFilePath == null || m_strBroadcastFilePath.length() == 0 )
			{
				szHighlightText = getResources().getString( R.string.po_info_broadcast );
				stringText = String.format( getResources().getString(R.string.po_info_broadcast_msg), szHighlightText);
			}
			else
			{
				szHighlightText = Utils.getFileNameWithoutExtension(m_strBroadcastFilePath);
				stringText = String.format( getResources().getString(R.string.po_info_broadcast_msg), szHighlightText);
			}
			
		    
			// indexOf gives the first occurrence. For a name "Plan" found at index 10, the span
			// covers 10 to 14, with the end exclusive.
			int nStart = stringText.indexOf(szHighlightText);
			int nEnd = nStart + szHighlightText.length();
			if( m_strBroadcastFilePath == null || m_strBroadcastFilePath.length() == 0 )
			{
				m_oDefaultFolderText.setText( stringText );
			}
			else
			{
				Spannable WordtoSpan1 = new SpannableString( stringText );
				WordtoSpan1.setSpan(new ForegroundColorSpan( 0xFF4C83B3 ), nStart, nEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
				m_oDefaultFolderText.setText( WordtoSpan1 );
			}
		}
	}
	
	@Override
	public boolean makeFileList( String a_strRootDirectory ) 
	{
		if( m_oFileOperator != null )
		{
			// Clearing first and re-registering this fragment routes later operator events for
			// this folder to onEvent.
			m_oFileOperator.clearFileList();
			m_oFileOperator.makeFileList( a_strRootDirectory );
			m_oFileOperator.setEventListener( getActivity(), this );
			FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
			if( oFmFileListData != null )
			{
				if( m_oListItems == null )
				{
					m_oListItems = new ArrayList<FmFileItem>();
				}								
				// The same list instance is cleared and refilled, so any adapter already holding
				// it shows the new rows after notifyDataSetChanged.
				m_oListItems.clear();
				
				List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();				
				for( int  i = 0; i < oListItems.size(); i++ )
				{					
					FmFileItem ofmItem = oListItems.get(i);
					// Only folders, the parent entry and broadcast-capable files are kept; the
					// same filter is repeated in onItemClick and onEvent.
					if( FmFileUtil.isAviableBroadcast( ofmItem.getFileExtType() ) ||  ofmItem.getFileExtType() == FmFileDefine.FileType.FOLDER  ||  ofmItem.getFileExtType() == FmFileDefine.FileType.FOLDER_UP  )
					{
						m_oListItems.add( ofmItem );	
					}
					
				}
				return true;
			}
			else
			{
				// With no listing data, a toast is shown and false is returned. False is also the
				// result when there is no operator.
				Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder), 
						Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{		
		FmFileItem oFileItem = (FmFileItem)m_oFolderPathListAdapter.getItem( position );
		if( oFileItem.m_bIsFolder )
		{			
			m_oFileOperator.onSelect( m_oActivity, position );
			// Shows the new location as a toast, relative to ROOT_FILE_MANAGER_PATH.
			String strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath() );
			onToastText(strPath);
			FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
			if( oFmFileListData != null )
			{
				if( m_oListItems == null )
				{
					m_oListItems = new ArrayList<FmFileItem>();
				}								
				m_oListItems.clear();
				
				List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();				
				for( int  i = 0; i < oListItems.size(); i++ )
				{					
					FmFileItem ofmItem = oListItems.get(i);
					if( FmFileUtil.isAviableBroadcast( ofmItem.getFileExtType() ) ||  ofmItem.getFileExtType() == FmFileDefine.FileType.FOLDER  ||  ofmItem.getFileExtType() == FmFileDefine.FileType.FOLDER_UP  )
					{
						m_oListItems.add( ofmItem );	
					}
				}
				// Needed here because the existing adapter is kept, unlike onItemSelected, which
				// builds a new one.
				m_oFolderPathListAdapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder), 
						Toast.LENGTH_SHORT).show();
			}
			
		}
		else
		{
			// Set before dismiss() so that onDestroy does not also send OnCancel.
			m_bCommit = true;
			if( m_oListener != null )
			{
				m_oListener.OnItemSelected(m_oCurrentSpinnerItem, oFileItem.getAbsolutePath() );	
			}			
			dismiss();
		}
	}
	
	@Override
	public void onEvent( int a_eFileOperation, int a_nIndex, String a_strName ) 
	{
		// Events that arrive while the fragment is not resumed are dropped.
		if(!isResumed())
			return ;
		
		// The three operations fall through into one refresh block. A missing listing shows a
		// toast and exits the labeled switch, leaving the old rows in place.
		switch_event : switch( a_eFileOperation )
		{
			case FmFileDefine.FileOperation.UPDATE_LOCAL_LIST :
				
			case FmFileDefine.FileOperation.MOVE_LOCAL_PATH :
				
			case FmFileDefine.FileOperation.UPDATE_BIG_LOCAL_LIST :
				{											
					FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
					if( oFmFileListData == null )
					{
						Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder), 
								Toast.LENGTH_SHORT).show();
						break switch_event;
					}
										
					if( m_oListItems == null )
					{
						m_oListItems = new ArrayList<FmFileItem>();
					}								
					m_oListItems.clear();
					
					List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();
					for( int  i = 0; i < oListItems.size(); i++ )
					{					
						FmFileItem ofmItem = oListItems.get(i);
						if( FmFileUtil.isAviableBroadcast( ofmItem.getFileExtType() ) ||  ofmItem.getFileExtType() == FmFileDefine.FileType.FOLDER  ||  ofmItem.getFileExtType() == FmFileDefine.FileType.FOLDER_UP  )
						{
							m_oListItems.add( ofmItem );	
						}
					}
					m_oFolderPathListAdapter.notifyDataSetChanged();	
				}
				break;
		}
		
	}
	
	@Override
	public void onDestroy() 
	{
		// OnDialogDismiss fires on every destroy, and OnCancel follows only when no file was
		// committed. Both run before super.onDestroy().
		if( m_oListener != null )
		{
			m_oListener.OnDialogDismiss();
		}		
		
		if( m_oListener != null && !m_bCommit )
		{
			m_oListener.OnCancel();						
		}	
		
		super.onDestroy();
	}
	
	public void setBroadcastFilePath( String a_strFilePath )
	{
		m_strBroadcastFilePath = a_strFilePath;
	}	

	/**
	 * Device storage is always first. SD card and USB entries are added only when present, and
	 * each is preselected when m_szInitPath contains its root path. With both present the list has
	 * three items; with neither it has one.
	 */
	private void createStorageList() {
		m_oItems.clear();
		
		m_oItems.add(new NavigationListItem(FmFileDefine.NavigationType.SdCard, m_oActivity.getString(R.string.string_filemanager_device_storage), false, null));
		String szPath = FmFileUtil.getUsbPath();
		if (FmFileUtil.isExistSDCard() || szPath != null){
			
			if (FmFileUtil.isExistSDCard()){
				NavigationListItem oItem = new NavigationListItem(FmFileDefine.NavigationType.ExSdCard, m_oActivity.getResources().getString(R.string.string_filemanager_sd_memory_card), false, null);
				if(m_szInitPath.contains(FmFileDefine.SD_CARD_PATH))
					oItem.setSelected(true);
				m_oItems.add(oItem);
			}
			
			if (szPath != null){
				NavigationListItem oItem = new NavigationListItem(FmFileDefine.NavigationType.Usb, "USB", false, null);
				if(m_szInitPath.contains(szPath))
					oItem.setSelected(true);
				m_oItems.add(oItem);
			}		
		}
	}
	
	@Override
	public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
		// The first callback only records the item. Later calls go on only when a different entry
		// is chosen.
		if(m_oCurrentSpinnerItem == null) {
			m_oCurrentSpinnerItem = m_oSpinnerAdapter.getItem(position);
			return;
		}
		else{
			if(m_oCurrentSpinnerItem == null || (!m_oCurrentSpinnerItem.equals(m_oSpinnerAdapter.getItem(position)))){
				m_oCurrentSpinnerItem = m_oSpinnerAdapter.getItem(position);
			}else {
				return;
			}
		}
		
		// Nothing is reloaded in local-folder adapter mode or for web-account entries.
		if(FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER || m_oCurrentSpinnerItem.isWebAccount()) {
			return;
		}
		
		if(m_oFileOperator == null)
			m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
		m_oFileOperator.setEventListener(m_oActivity, this);
		
		FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
		
		List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();
		
		// Copies the operator's unfiltered current list. makeFileList below clears it and refills
		// it with the filtered listing of the chosen storage.
		m_oListItems.clear();
		
		for (int i = 0; i < oListItems.size(); i++) 
			m_oListItems.add(i, oListItems.get(i));
		
		// Matches the labels set in createStorageList, so those strings must stay in sync for the
		// right root to load. Any other label loads internal storage.
		if(m_oCurrentSpinnerItem.getListName().equals(m_oActivity.getResources().getString(R.string.string_filemanager_sd_memory_card)))				
			makeFileList(FmFileDefine.SD_CARD_PATH);
		else if(m_oCurrentSpinnerItem.getListName().equals("USB"))
		{
			String szPath = FmFileUtil.getUsbPath();
			makeFileList(szPath);
		}
		else		
			makeFileList(FmFileDefine.INTERNAL_SD_CARD_PATH);
			
		// A new adapter over the refreshed list replaces the old one.
		m_oFolderPathListAdapter = new FolderListAdapter(m_oActivity, m_oListItems);
		m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);
	}

}
