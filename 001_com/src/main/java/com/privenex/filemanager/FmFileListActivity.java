/*
 * Activity that shows a file list over local and web storage, keeps its sort order and web-storage
 * account across restarts, and routes menus, keyboard shortcuts, header taps, background messages
 * and web-storage callbacks to the list or to dialogs. Saved web-storage state is restored into
 * the WebStorageAPI singleton and the static FmWebStorageAccount fields before the base activity
 * is created. Four broadcast receivers are registered on every resume but created only once, and
 * are unregistered on destroy. A five-entry sort state array drives the header arrows and is saved
 * to shared preferences. Three progress dialogs are built once and handed to FmFileProgress on
 * each resume.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.filemanager.operator.FmWebFileOperatorThread;
import com.privenex.filemanager.receiver.AccountChangeReceiver;
import com.privenex.filemanager.receiver.IFmBroadcastReceiver;
import com.privenex.filemanager.receiver.MediaActionReceiver;
import com.privenex.filemanager.receiver.NetworkStatusReceiver;
import com.privenex.filemanager.receiver.WebStorageStatusReceiver;
import com.privenex.filemanager.search.UiSearchView;
import com.privenex.filemanager.setting.FmSettingActivity;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.uxcontrol.uicontrol.UiFileCreateFragment;
import com.privenex.uxcontrol.uicontrol.UiFolderCreateDialog;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.Locale;

public class FmFileListActivity extends FmBaseActivity implements UiUnitView.OnCommandListener, FmWebFileOperatorThread.IWebEventListener
{
	/**
	 * Read by the message handler, which passes a different last argument to
	 * FmFileUtil.FileCopyModeOn depending on whether music is playing.
	 */
	AudioManager		m_oAudioManager;
	/**
	 * Progress Dialog
	 */
	private UiProgressDialog		m_oInstantProgressDialog	= null;
	private UiProgressDialog		m_oProgressDialog			= null;
	/**
	 * Built in createProgressDialog as a UiListProgressDialog with this activity as its command
	 * listener, so its cancel button reaches onCommand as eUC_ProgressCancel.
	 */
	private UiProgressDialog 		m_oTransferProgressDialog	= null;
	
	private static final int SORT_NONE = 0;
	private static final int SORT_ASCENDING = 1;
	private static final int SORT_DESCENDING = 2;
	/**
	 * One state per header column in the order name, date, size, type, favorite. sortFileList and
	 * sortFileListByLastConfig index it directly with an FmFileDefine.Sort value, so those values
	 * must lie in 0..4 and follow this order. After sortFileList, at most one entry is not
	 * SORT_NONE.
	 */
	private int[] m_asAscending = { SORT_ASCENDING, SORT_NONE, SORT_NONE, SORT_NONE, SORT_NONE};	//{name, date, size, type, favorite}
	
	/**
	 * Shared by every onToastText call, so a new message replaces the one on screen instead of
	 * queueing behind it.
	 */
	Toast				m_oToast = null;
	
	protected LinearLayout m_oFileManagerListParent;
	protected int m_nOrientation;
	protected Locale m_oLocaleType = null;

	/**
	 * Each receiver stays null until registerBroadCaseReceiver creates it. The null checks there
	 * keep repeated onResume calls from registering a receiver twice.
	 */
	MediaActionReceiver			m_broadCastMediaReceiver				= null;
	NetworkStatusReceiver		m_broadCastNetworkReceiver				= null;
	WebStorageStatusReceiver	m_broadCastWebStorageStatusReceiver		= null;
	AccountChangeReceiver		m_broadCastAccountchangeReceiver		= null;
	
	UiFileCreateFragment    m_oFileCreateFragment = null;
	UiFolderCreateDialog	m_oFolderCreateDialog = null;
	FmFileSearchActionModeCallback	m_oSearchActionModeCB = null;
	
	UiSearchView m_oSearchView = null;
	View  m_oDummySearchView = null;
	protected UiLocalFileList 	m_oLocalFileList;
	View mActionContainer = null;
	
	Activity m_oActivity = null;

	/**
	 * Holds the menu resource inflated by onCreateOptionsMenu.
	 */
	private int m_nMenuID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The saved web-storage account is put back before super.onCreate runs, so super.onCreate
		// already sees the restored account instead of the previous values.
		m_oActivity = this;
		WebStorageAPI oldApi = null;
		// Null on a first launch, in which case the static account fields keep whatever values
		// they already hold.
		if (savedInstanceState != null) {
			oldApi = savedInstanceState.getParcelable(FmFileDefine.WEBSTORAGE_API_LISTS);
			FmWebStorageAccount.m_nCurrentServiceType = savedInstanceState.getInt(FmFileDefine.CURRENT_SERVICE_TYPE);
			FmWebStorageAccount.m_strCurrentID = savedInstanceState.getString(FmFileDefine.CURRENT_ID);
		}

		// The parcelled copy is handed to the existing singleton through setInfo, so other holders
		// of WebStorageAPI.getInstance() see the restored data.
		if(oldApi != null)
			WebStorageAPI.getInstance().setInfo(oldApi);
		
		super.onCreate(savedInstanceState);
		
		m_oLocaleType = getResources().getConfiguration().locale;

		// Created with no text here; onToastText always sets the text before showing it.
		m_oToast  = Toast.makeText(this, null, Toast.LENGTH_SHORT);

		// FmFileUtil posts copy progress and file-selection messages through this handler, which
		// runs them on this activity's main thread.
		FmFileUtil.setMessageHandler(m_oHanlder);
		m_oAudioManager = (AudioManager) getSystemService( AUDIO_SERVICE );
		
		// m_oLocalFileList is not assigned in this class, so it must already be set by the time
		// super.onCreate returns, or the sort call fails.
		sortFileListByLastConfig();
	
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		FmFileRecent.getInstance().loadRecentFileDB(this);
		
	}

	/**
	 * Called at the start of onResume. Each receiver is built with the activity and the current
	 * list, and only when its field is still null, so later resumes register nothing new.
	 */
	protected void registerBroadCaseReceiver()
	{
		if(m_broadCastWebStorageStatusReceiver == null)
		{
			m_broadCastWebStorageStatusReceiver = new WebStorageStatusReceiver(this, m_oLocalFileList);
			registerReceiver(m_broadCastWebStorageStatusReceiver, m_broadCastWebStorageStatusReceiver.getIntentFilter());
        }
		
		if(m_broadCastMediaReceiver == null)
		{
			m_broadCastMediaReceiver = new MediaActionReceiver(this, m_oLocalFileList);
			registerReceiver(m_broadCastMediaReceiver, m_broadCastMediaReceiver.getIntentFilter());
        }

		if(m_broadCastNetworkReceiver == null)
		{
			m_broadCastNetworkReceiver = new NetworkStatusReceiver(this, m_oLocalFileList);
			registerReceiver(m_broadCastNetworkReceiver, m_broadCastNetworkReceiver.getIntentFilter());
        }

		// Account changes are passed on to the activity's broadcast listener (the action bar list).
		if(m_broadCastAccountchangeReceiver == null)
		{
			m_broadCastAccountchangeReceiver = new AccountChangeReceiver(this, m_oLocalFileList);
			if(this instanceof IFmBroadcastReceiver.IBroadcastReceiverListener)
				m_broadCastAccountchangeReceiver.setReceiveListener((IFmBroadcastReceiver.IBroadcastReceiverListener)this, 0);
			registerReceiver(m_broadCastAccountchangeReceiver, m_broadCastAccountchangeReceiver.getIntentFilter());
		}
	}
	
	/**
	 * Writes the same three keys that onCreate reads back: the WebStorageAPI singleton as a
	 * Parcelable, plus the current service type and account ID.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		outState.putParcelable(FmFileDefine.WEBSTORAGE_API_LISTS, webAPI);
		outState.putInt(FmFileDefine.CURRENT_SERVICE_TYPE, FmWebStorageAccount.m_nCurrentServiceType);
		outState.putString(FmFileDefine.CURRENT_ID, FmWebStorageAccount.m_strCurrentID);
	}

	/**
	 * Updates the five header arrows from m_asAscending. Each arrow is hidden for SORT_NONE or any
	 * unknown value, shows the up icon for SORT_ASCENDING and the down icon for SORT_DESCENDING.
	 */
	protected void refreshSortMark()
	{
		ImageView oImageView = (ImageView) findViewById(R.id.filelist_title_type_sortdirection);
		if(m_asAscending[3] == SORT_NONE)
			oImageView.setVisibility(View.GONE);
		else if(m_asAscending[3] == SORT_ASCENDING)
		{
			oImageView.setVisibility(View.VISIBLE);
			oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_up);
		}
		else if(m_asAscending[3] == SORT_DESCENDING)
		{
			oImageView.setVisibility(View.VISIBLE);
			oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_down);
		}
		else
			oImageView.setVisibility(View.GONE);

		oImageView = (ImageView) findViewById(R.id.filelist_title_name_sortdirection);
		if(m_asAscending[0] == SORT_NONE)
			oImageView.setVisibility(View.GONE);
		else if(m_asAscending[0] == SORT_ASCENDING)
		{
			oImageView.setVisibility(View.VISIBLE);
			oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_up);
		}
		else if(m_asAscending[0] == SORT_DESCENDING)
		{
			oImageView.setVisibility(View.VISIBLE);
			oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_down);
		}
		else
			oImageView.setVisibility(View.GONE);

		oImageView = (ImageView) findViewById(R.id.filelist_title_size_sortdirection);
		if(m_asAscending[2] == SORT_NONE)
			oImageView.setVisibility(View.GONE);
		else if(m_asAscending[2] == SORT_ASCENDING)
		{
			oImageView.setVisibility(View.VISIBLE);
			oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_up);
		}
		else if(m_asAscending[2] == SORT_DESCENDING)
		{
			oImageView.setVisibility(View.VISIBLE);
			oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_down);
		}
		else
			oImageView.setVisibility(View.GONE);

		oImageView = (ImageView) findViewById(R.id.filelist_title_date_sortdirection);
		if(m_asAscending[1] == SORT_NONE)
			oImageView.setVisibility(View.GONE);
		else if(m_asAscending[1] == SORT_ASCENDING)
		{
			oImageView.setVisibility(View.VISIBLE);
			oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_up);
		}
		else if(m_asAscending[1] == SORT_DESCENDING)
		{
			oImageView.setVisibility(View.VISIBLE);
			oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_down);
		}
		else
			oImageView.setVisibility(View.GONE);

		oImageView = (ImageView) findViewById(R.id.filelist_title_favorite_sortdirection);
		if(m_asAscending[4] == SORT_NONE)
			oImageView.setVisibility(View.GONE);
		else if(m_asAscending[4] == SORT_ASCENDING)
		{
			oImageView.setVisibility(View.VISIBLE);
			oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_up);
		}
		else if(m_asAscending[4] == SORT_DESCENDING)
		{
			oImageView.setVisibility(View.VISIBLE);
			oImageView.setBackgroundResource(R.drawable.filemanager_title_ico_sort_down);
		}
		else
			oImageView.setVisibility(View.GONE);
	}

	
	/**
	 * Cycles the tapped column through NONE to ascending, ascending to descending, and descending
	 * back to ascending, and resets every other column to NONE. Example: name ascending, then a
	 * tap on name gives name descending; a tap on date then gives date ascending and name NONE.
	 */
	private void sortFileList(int nType)
	{
		for(int nCnt = 0; nCnt < 5; ++nCnt)
		{
			if(nCnt == nType)
			{
				if( m_asAscending[nCnt]	== SORT_NONE)
				{
					m_asAscending[nCnt] = SORT_ASCENDING;
				}
				else if(m_asAscending[nCnt] == SORT_ASCENDING )
				{
					m_asAscending[nCnt] = SORT_DESCENDING;
				}
				else if( m_asAscending[nCnt] == SORT_DESCENDING )
				{
					m_asAscending[nCnt] = SORT_ASCENDING;
				}
			}
			else
			{
				m_asAscending[nCnt] = SORT_NONE;
			}
		}
		
		refreshSortMark();
		
		// After the loop, the chosen entry is ascending or descending whenever it started as one
		// of the three known states, so the default true holds only for the first case.
		boolean bAscending = true;
		if( m_asAscending[nType] == SORT_ASCENDING)
			bAscending = true;
		else if( m_asAscending[nType] == SORT_DESCENDING)
			bAscending = false;
		
		// The keys "type" and "asc" are read back by sortFileListByLastConfig. commit writes them
		// at once, before the list is re-sorted.
		SharedPreferences oPreferences = getSharedPreferences("filesort_config", MODE_PRIVATE);
		SharedPreferences.Editor oEditor = oPreferences.edit();

		oEditor.putInt("type", nType );
		oEditor.putBoolean("asc", bAscending );
		oEditor.commit();

		m_oLocalFileList.sort(nType, bAscending);
	}
	
	/**
	 * Falls back to column 0, ascending, when nothing has been saved yet. The list is sorted
	 * first, then the header arrow for the saved column is set to match it.
	 */
	private void sortFileListByLastConfig()
	{
		SharedPreferences oPreferences = getSharedPreferences("filesort_config", MODE_PRIVATE);
		int nType = oPreferences.getInt("type", 0);
		boolean bAsc = oPreferences.getBoolean("asc", true);
		
		m_oLocalFileList.sort(nType, bAsc);
		
		m_asAscending[1]			= SORT_NONE;	// date
		m_asAscending[0]			= SORT_NONE;	// name
		m_asAscending[2]			= SORT_NONE;	// size
		m_asAscending[3]			= SORT_NONE;	// type
		
		// The saved type is used unchecked as an array index, so a stored value outside 0..4 would
		// throw here.
		if(bAsc)
			m_asAscending[nType] = SORT_ASCENDING;
		else
			m_asAscending[nType] = SORT_DESCENDING;

		refreshSortMark();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		// These four receivers are the ones registerBroadCaseReceiver registers.
		unregisterReceiver( m_broadCastMediaReceiver );
		unregisterReceiver( m_broadCastNetworkReceiver );
		unregisterReceiver( m_broadCastWebStorageStatusReceiver );
		unregisterReceiver( m_broadCastAccountchangeReceiver );
	}
	
	/**
	 * The list decides which menu resource applies. A value of 0 means no menu, and returning
	 * false keeps the options menu from showing.
	 */
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		int nMenuID = m_oLocalFileList.getMenuID();
		if( nMenuID == 0 )
			return false;
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(nMenuID, menu);
	    
		// m_oMenu is kept so onPause can close a menu left open, and the list receives the same
		// Menu object to update its items.
		m_oMenu = menu;
		m_nMenuID = nMenuID;
		m_oLocalFileList.setMenu(m_oMenu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// While the list is in action mode, the options menu is suppressed entirely.
		if( m_oLocalFileList == null || m_oLocalFileList.isActionModeEnabled() )
			return false;
				
    	FmFileRecent.getInstance().getRecentFileCount(this);
	
	    return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onResume() {
		// Receivers are registered before super.onResume, so broadcasts that arrive during the
		// resume already reach the list.
		registerBroadCaseReceiver();
		
		super.onResume();

		// Runs on every resume, so FmFileProgress is pointed back at this activity's dialogs even
		// if another screen took it over in between.
		createProgressDialog();
		
			
		// The list resumes only when nothing covers it: no folder dialog, list action mode, search
		// action mode, visible search view or any of the three kinds of progress. The list must
		// also be non-null, which the last condition checks.
		if( (m_oFolderCreateDialog == null || !m_oFolderCreateDialog.isShow() ) &&
			(m_oLocalFileList == null || m_oLocalFileList.getActionMode() == null || !m_oLocalFileList.getActionMode().isVisible()) &&
			(m_oSearchActionModeCB == null || !m_oSearchActionModeCB.isVisible()) && 
			(m_oSearchView == null || !m_oSearchView.getNativeView().isShown())  &&
			( !FmFileProgress.isShowTransferProgress() && !FmFileProgress.isShowNormalProgress() && !FmFileProgress.isShowInstantProgress() && m_oLocalFileList != null  ) )
		{
			m_oLocalFileList.onResume(this);
		}
	}
	
	@Override
	public void onPause() {
			
		if( m_oLocalFileList != null )
		{
			// The list is paused before the menu is closed and before super.onPause.
			m_oLocalFileList.onPause(this);
			
		}
				
		if (m_oMenu != null) {
			m_oMenu.close();
		}
		
		super.onPause();
	}

	protected void createProgressDialog() 
	{
		if (m_oProgressDialog == null) {
			m_oProgressDialog = new UiProgressDialog(this);
			m_oProgressDialog.createView(getText(R.string.string_progress_app_name_version), false);
			m_oProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
		}
		
		if( m_oTransferProgressDialog == null )
		{
			// Created with an empty title. This is the only one of the three dialogs that routes
			// commands back to this activity.
			m_oTransferProgressDialog = new UiListProgressDialog(this);
			m_oTransferProgressDialog.createView("",true);
			m_oTransferProgressDialog.registerCommandListener(this);
		}
		
		if( m_oInstantProgressDialog == null )
		{
			m_oInstantProgressDialog = new UiProgressDialog(this);
			m_oInstantProgressDialog.createView(getText(R.string.string_progress_app_name_version), false, true);
			m_oInstantProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
		}
		
		// The normal dialog is registered with a null second argument, while the transfer and
		// instant dialogs have their own setters.
		FmFileProgress.setProgress(m_oProgressDialog, null);
		FmFileProgress.setTransferProgress(m_oTransferProgressDialog);
		FmFileProgress.setInstantProgress(m_oInstantProgressDialog);
	}
	
	@Override
	public void onBackPressed() {
			
		super.onBackPressed();

		
	}
	/**
	 * actionbar의 버튼이 클릭 되었을 때 이벤트 처리
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Returning false here ignores every menu item, including home, while the list is in
		// action mode.
		if(m_oLocalFileList == null || m_oLocalFileList.isActionModeEnabled())
			return false;
		
		if(item.getItemId() == android.R.id.home){
			onBackPressed();
			return true;
		}else if(item.getItemId() == R.id.menu_localfilelist_mainmenu_newfile)
    	{		
			createNewFile();
    	}
		else if(item.getItemId() == R.id.menu_localfilelist_mainmenu_newfolder || 
				item.getItemId() == R.id.menu_webfilelist_mainmenu_newfolder )
    	{		
			createNewFolder();
    	}
		else if(item.getItemId() == R.id.menu_home_mainmenu_help || 
				item.getItemId() == R.id.menu_localfilelist_mainmenu_help || 
				item.getItemId() == R.id.menu_webfilelist_mainmenu_help ){
			Utils.OpenHelpUrl(this);
		}
		else if(item.getItemId() == R.id.menu_localfilelist_mainmenu_settings || 
				item.getItemId() == R.id.menu_webfilelist_mainmenu_settings )
		{
			Intent oSettingIntent = new Intent(this, FmSettingActivity.class);
			// The settings screen receives the list's adapter mode under the key "AdapterMode".
			oSettingIntent.putExtra("AdapterMode", m_oLocalFileList.getAdaptorMode());    	
			startActivity(oSettingIntent);
		}
		else if(item.getItemId() == R.id.menu_webfilelist_mainmenu_refresh )
		{
			m_oLocalFileList.refresh(this);
		}
		
		
		// Every other branch, handled or not, falls through to the superclass and reports the item
		// as consumed.
		super.onOptionsItemSelected(item);
		return true;
	}
	
	/**
	 * Progress의 Cancel버튼, 최근 문서 목록 삭제, 새 폴더 생성 처리
	 */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) 
	{
		switch (a_eCommand) 
		{
		case eUC_ProgressCancel:
			// Only raises FmFileUtil's cancel flag; this method does not close the dialog itself.
			FmFileUtil.setCancel( true );
			break;
		case eUC_Setting_ClearRecentFiles:	
			FmFileRecent.getInstance().clearRecentDB(this);
			// After the recent-file database is cleared, the list view is rebuilt and the menu is
			// invalidated so onPrepareOptionsMenu runs again against the emptied list.
			m_oLocalFileList.createView();
			onToastText(getText(R.string.string_filemanager_setting_recentfile_clear).toString());
			invalidateOptionsMenu();
			break;
		case eUC_File_NewFolder:
			// The first argument must be the new folder's name as a String, or the cast throws.
			m_oLocalFileList.makeNewFolder(this, (String)a_aoArgs[0]);
			break;
		default:
			break;
		}
	}

	/**
	 * UpdateProgress 관련 처리 (Sync)
	 */
	@Override
	public void onUpdate()
	{
		// Opens the sync screen for the list's current path and adapter mode. The key here is
		// "adaptermode", not the "AdapterMode" used for settings.
		Intent oIntent = new Intent(this, FmFileSyncActivity.class);
		oIntent.putExtra("path", m_oLocalFileList.getCurrentPath());    	
		oIntent.putExtra("adaptermode", m_oLocalFileList.getAdaptorMode());    	
		startActivity(oIntent);

	}

	/**
	 * WebStorage로부터 콜백
	 */
	@Override
	public void onInitState() {}

	@Override
	public void onInitLogin() {}

	@Override
	public void onDownload(String a_strPath) {}

	@Override
	public void onResult(int a_nCallbackResult, int a_nOperationMode, int a_nErrorCode) 
	{
		String strToastMessage = null;
		
		// Only LOGIN results lead to action. Success closes the progress dialog and opens the sync
		// screen through onUpdate, while cancel only closes the dialog.
		if (a_nCallbackResult == FmFileDefine.NETWORK_CALLBACK_SUCCESS) {			// complete
			if (a_nOperationMode == FmFileDefine.Operation.LOGIN)
			{
				FmFileProgress.stopProgress();
				onUpdate();
			}
		} else if (a_nCallbackResult == FmFileDefine.NETWORK_CALLBACK_CANCEL) {	// cancel
			if (a_nOperationMode == FmFileDefine.Operation.LOGIN) {
				FmFileProgress.stopProgress();
			}
		} else {
			// Failed operations other than LOGIN are ignored. Every LOGIN failure closes the
			// progress dialog and picks a toast message from the error code, with unlisted codes
			// showing the login-failed text.
			if (a_nOperationMode == FmFileDefine.Operation.LOGIN){
				switch (a_nErrorCode) {
				case FmFileDefine.webhardResult.FAIL_LOGIN:
					strToastMessage = (String) getText(R.string.string_filemanager_web_login_fail);
					FmFileProgress.stopProgress();
					break;
				case FmFileDefine.webhardResult.FAIL_NETWORK_CONNECTION:
					strToastMessage = (String) getText(R.string.string_filemanager_web_network_connection_fail);
					FmFileProgress.stopProgress();
					break;
				case -7:
					strToastMessage = (String) getText(R.string.string_filemanager_webstorage_wait);
					FmFileProgress.stopProgress();
					break;
				default:
					strToastMessage = (String) getText(R.string.string_filemanager_web_login_fail);
					FmFileProgress.stopProgress();
					break;
				}
			}
		}
		
		if( strToastMessage != null )
			onToastText(strToastMessage);
	}

	public void onDownloadError(int a_nErrorCode) {}

	/**
	 * Toast 관련 처리
	 */
	@Override
	public void onToastText(String a_strToastText) {

		if(m_oToast == null){
			m_oToast = Toast.makeText(this, a_strToastText, Toast.LENGTH_SHORT);


		}else{
			m_oToast.setText( a_strToastText );

			// A toast still on screen is cancelled before show, so the new text appears as a fresh
			// toast instead of only changing the visible one.
			if(m_oToast.getView().isShown())
				m_oToast.cancel();
		}

		m_oToast.show();

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}

	public LinearLayout getFilemanagerList() {
		return m_oFileManagerListParent;
	}
	
	public UiLocalFileList getLocalFileList(){
		return m_oLocalFileList;
	}
	
	public void createNewFolder() {

		// Does nothing while the dialog is showing, so repeated Ctrl+L presses or menu taps never
		// stack dialogs. The single instance is reused, and its list and listener are set again
		// before createView on each opening.
		if( m_oFolderCreateDialog == null || !m_oFolderCreateDialog.isShow() )
		{
			if(m_oFolderCreateDialog == null)
				m_oFolderCreateDialog = new UiFolderCreateDialog(this);
			
			m_oFolderCreateDialog.setUiLocalFileList(m_oLocalFileList);
			m_oFolderCreateDialog.registerCommandListener(this);
			m_oFolderCreateDialog.createView();
			m_oFolderCreateDialog.show(true);	
		}		
	}
	
	public void createNewFile() {
		// Falls back to ROOT_FILE_MANAGER_PATH when the operator has no path, then ensures a
		// trailing slash. For example, "/sdcard/Docs" becomes "/sdcard/Docs/", while
		// "/sdcard/Docs/" stays the same.
		String strCurrentPath = m_oLocalFileList.getFileOperator().getCurrentPath();
		
		if (strCurrentPath == null)
		{
			strCurrentPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		}

		if (strCurrentPath.charAt(strCurrentPath.length() - 1) != '/')
		{
			strCurrentPath += "/";
		}
		
		m_oFileCreateFragment = UiFileCreateFragment.newInstance(strCurrentPath);
		m_oFileCreateFragment.show(getFragmentManager() , "create");
	}

	@Override  
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Shortcuts fire on key release: Ctrl or Alt+H for help, Ctrl+L for a new folder, Ctrl+N
		// for a new file, F1 for help with no modifier, and Alt+F4 to finish. Any other key, or a
		// key without its modifier, goes to the superclass.
		boolean bAltPressed		= event.isAltPressed();
		boolean bCtrlPressed	= event.isCtrlPressed();

		switch (keyCode) {
		case KeyEvent.KEYCODE_H:			// Help
			if (bCtrlPressed || bAltPressed) {
				Utils.OpenHelpUrl(this);
				return true;
			}
			break;
			
		case KeyEvent.KEYCODE_L:			// New folder
			if (bCtrlPressed) {
				createNewFolder();
				return true;
			}
			break;

		case KeyEvent.KEYCODE_N:			// New file
			if (bCtrlPressed) {
				createNewFile();
				return true;
			}
			break;
			
		case KeyEvent.KEYCODE_F1:		// Help Key
			Utils.OpenHelpUrl(this);
			return true;
			
		case KeyEvent.KEYCODE_F4:
			if (bAltPressed) {
				finish();
				return true;
			}
			break;
		}

		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * 파일 목록의 정렬 이벤트 처리
	 */
	protected View.OnClickListener ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.filelist_title_type)
			{
				sortFileList( FmFileDefine.Sort.TYPE );
			}
			else if (view.getId() == R.id.filelist_title_name)
			{
				sortFileList( FmFileDefine.Sort.NAME );
			}
			else if (view.getId() == R.id.filelist_title_size)
			{
				sortFileList( FmFileDefine.Sort.SIZE );
			}
			else if (view.getId() == R.id.filelist_title_date)
			{
				sortFileList( FmFileDefine.Sort.DATE );
			}		
			else if (view.getId() == R.id.filelist_title_favorite)
			{
				sortFileList( FmFileDefine.Sort.FAVORITE );
			}
			else if(view.getId() == R.id.filelist_title_checked)
			{
				m_oLocalFileList.setTitleSelect(view);
			}
		}
	};
	
	/**
	 * 파일 목록의 정렬 이벤트 처리
	 */
	protected View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int i, KeyEvent e) {
			// Enter or Space on key down plays the click sound and runs the same action as a tap.
			// The event is reported as consumed even when the view ID matches no branch, so those
			// keys never reach other handlers.
			boolean consumed = false;
			
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
				if(i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_SPACE)
				{
					consumed = true;
					view.playSoundEffect(SoundEffectConstants.CLICK);		
					if (view.getId() == R.id.filelist_title_type)
					{
						sortFileList( FmFileDefine.Sort.TYPE );
					}
					else if (view.getId() == R.id.filelist_title_name)
					{
						sortFileList( FmFileDefine.Sort.NAME );
					}
					else if (view.getId() == R.id.filelist_title_size)
					{
						sortFileList( FmFileDefine.Sort.SIZE );
					}
					else if (view.getId() == R.id.filelist_title_date)
					{
						sortFileList( FmFileDefine.Sort.DATE );
					}		
					else if (view.getId() == R.id.filelist_title_favorite)
					{
						sortFileList( FmFileDefine.Sort.FAVORITE );
					}
					else if(view.getId() == R.id.filelist_title_checked)
					{
						m_oLocalFileList.setTitleSelect(view);
					}
				}
			}
			return consumed;
		}
	};
	
	/**
	 * Runs on the thread that builds the activity. FmFileUtil receives it in onCreate.
	 */
	public Handler m_oHanlder = new Handler(){
		@Override
		public void handleMessage(Message a_oMsg) {

			// Runs before every message, not only copy progress, choosing the last argument by
			// whether music is currently active.
			if(m_oAudioManager.isMusicActive())
				FmFileUtil.FileCopyModeOn( 1, 131072, 50 );
			else
				FmFileUtil.FileCopyModeOn( 1, 131072, 0);

			int nMessageID = a_oMsg.what;
			int nValue = a_oMsg.arg1;

			switch( nMessageID )
			{
			
			case FmFileDefine.Operation.COPYPROGRESS:	// file copy progress update
				// arg1 carries the amount by which the progress bar advances.
				FmFileProgress.setProgressIncreaseBy( nValue );	
				break;
				
			case 22:	// execute selected file
			{
				// The message bundle must carry the file path under "path", which the list then
				// opens through onSelect.
				Bundle oData = a_oMsg.getData();
				String strPath = oData.getString("path");
				m_oLocalFileList.onSelect(FmFileListActivity.this, strPath);
				break;
			}
			}
		}
	};
}
