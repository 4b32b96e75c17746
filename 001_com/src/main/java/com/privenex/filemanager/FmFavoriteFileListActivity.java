/*
 * Shows the user's favourite files next to a recent-files list and a sliding navigation panel, and
 * leaves for other file screens when a navigation entry is picked. onCreate wires everything: the
 * list adapter is seeded with a favourites cursor, then fed by a loader callback, while the
 * navigation list, sliding manager and an indicator holder are kept aligned through delayed
 * padding updates on one handler. Picking a cloud entry first checks the network, and may park the
 * item in m_oItem while a data-network dialog is open; onCommand later replays that selection.
 * Locale changes, keyboard shortcuts and search action modes are routed to the fragments and the
 * navigation list.
 */
package com.privenex.filemanager;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.navigation.UiFileManagerNavigationList;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.receiver.MediaActionReceiver;
import com.privenex.filemanager.search.UiSearchView;
import com.privenex.filemanager.search.UiSearchresultDialog;
import com.privenex.filemanager.setting.FmSettingActivity;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.customwidget.UiSlidingDepthView;
import com.privenex.uxcontrol.customwidget.UiSlidingDepthViewManager;
import com.privenex.uxcontrol.uicontrol.UiFileCreateFragment;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment;
import com.privenex.uxcontrol.uicontrol.UiFilePropertyFragment;
import com.privenex.uxcontrol.uicontrol.UiRecentListFragment;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;

import java.io.File;
import java.util.Locale;

/**
 * Registers itself as the adapter's update listener, the navigation list's selection, cloud-change
 * and bind-complete listener, and the command listener of the transfer progress dialog.
 */
public class FmFavoriteFileListActivity extends FmBaseActivity
											implements FavoriteStoreAdapter.onUpdateListener, UiFileManagerNavigationList.OnFMNavigationItemSelectListener, UiFileManagerNavigationList.OnFmNavigationCloudItemChangedListener, UiUnitView.OnCommandListener, UiFileManagerNavigationList.OnNavigationListBindComplateListener
{
	private UiFileListFragment 			mFileListFragment;
	private FavoriteStoreLoaderCallback	mLoaderCallback;		
	private UiRecentListFragment		mRecentListFragment;
	
	/**
	 * Always this activity; set in onCreate and used as the context for the data-network dialog.
	 */
	private Activity					m_oContext;
	MediaActionReceiver 				m_broadCastMediaReceiver = null;
	UiSlidingDepthViewManager			m_oSlidingViewManager;
	
	private UiProgressDialog			m_oProgressDialog = null;
	private UiProgressDialog			m_oTransferProgressDialog = null;
	private UiUnit_Progressbar			m_oTitleProgressbar = null;
	/**
	 * Locale seen at creation; onConfigurationChanged compares the new locale against it and calls
	 * onLocale only when they differ.
	 */
	private Locale						m_oLocaleType = null;	
	/**
	 * Last create-file dialog shown; onLocale dismisses it and opens a fresh one if it is visible
	 * when the language changes.
	 */
	private UiFileCreateFragment 		m_oFileCreateFragment = null;	
	View								mActionContainer = null;
	/**
	 * Padded from the top by the favourite entry's position in the navigation list, so the
	 * indicator lines up with that entry.
	 */
	private LinearLayout            	m_oNavigationIndicatorHolder = null;
	private LinearLayout				m_oFileListHolder = null;
	
	private UiFileManagerNavigationList m_oNavigationList = null;
	
	Toast 								m_oToast = null;
	/**
	 * Built while the activity is constructed, so every delayed navigation refresh and indicator
	 * realignment posted through it runs on that thread.
	 */
	private Handler						m_oHandler = new Handler();
	protected UiSearchView  			m_oSearchView = null;
	/**
	 * Set by enterSearchMode and cleared by the search callback's OnClose; both invalidate the
	 * options menu.
	 */
	protected boolean					m_bSearchMode = false;
	protected FmFileSearchActionModeCallback m_oSearchActionModeCB = null;
	/**
	 * Closed and cleared in onDestroy.
	 */
	private Cursor						m_oFavoriteSeedCursor = null;
	
	
	//////////////////////////////////////////////////////////////////////
	//	System Override..
	//////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		CoLog.i("[FM]", null);
			
		m_oContext = this;
		// Captured before any configuration change can arrive, so the first change has a locale to
		// compare against.
		m_oLocaleType = getResources().getConfiguration().locale;
		
		setContentView(R.layout.frame_activity_filemanager_document_by_favorite);
		// The fragment lives in the layout, so it can only be found after setContentView; the next
		// lines use it without a null check.
		mFileListFragment = (UiFileListFragment)getFragmentManager().findFragmentById(R.id.file_list_fragment);
		m_oFileListHolder = (LinearLayout) findViewById(R.id.holder_filelist);
		mFileListFragment.setFileColumnName("filepath");
		// A file taken off the favourites leaves this list, so the list is reloaded.
		mFileListFragment.setOnFavoriteStateChangeListener(new UiFileListFragment.OnFavoriteStateChangeListener() {
			@Override
			public void onFavoriteStateChanged(String filePath, boolean isFavorite) {
				mFileListFragment.restartLoader();
			}
		});
		
		m_oNavigationIndicatorHolder = (LinearLayout) this.findViewById(R.id.holder_navigation_indicator);
		m_oNavigationList = new UiFileManagerNavigationList(this);
		m_oNavigationList.initialize();
		// Built here only when web storage is already registered; otherwise the delayed run posted
		// by onResume, or OnWebStroageRegisted, builds it.
		if(CommonContext.init_web_registered) m_oNavigationList.createNavigationList();
		m_oNavigationList.setOnFMNavigationItemSelectListener( this );
		m_oNavigationList.setOnFmNavigationCloudItemChangedListener( this );
		m_oNavigationList.setOnNavigationListBindComplateListener( this );
		
		// Set by the activity that opened this one when its sliding panel was not at its minimum
		// scroll. The navigation list gets the inverse (closed when not expanded) and the sliding
		// manager gets the same flag, so both start in the same state.
		boolean bSlideExpend = this.getIntent().getBooleanExtra("slidingview_expend", false);
		m_oNavigationList.OnSlidingChanged(false == bSlideExpend);
		m_oSlidingViewManager = new UiSlidingDepthViewManager(this);
		m_oSlidingViewManager.initialize(bSlideExpend);
		m_oSlidingViewManager.setOnSlidingChangedListener(new UiSlidingDepthViewManager.OnSlidingChangedListener()
		{
			@Override
			public void OnSlidingCloseChanged(boolean a_bClosed)
			{
				m_oNavigationList.OnSlidingChanged(a_bClosed);
			}
			@Override
			public void OnSlidingLayoutCreated()
			{
				// Runs once the sliding layout exists: the indicator is aligned to the favourite
				// entry and the first-run navigation guide may be shown.
				if( m_oNavigationIndicatorHolder != null )
					m_oNavigationIndicatorHolder.setPadding(0, m_oNavigationList.getFavoriteListPos(), 0, 0);
				showNavigationguideWindow();
			}
		});
		
		final FavoriteStoreAdapter adapter = new FavoriteStoreAdapter(mFileListFragment);
		mFileListFragment.setListAdapter(adapter);
		adapter.setOnUpdateListener(this);
		
		Cursor oFavoriteCursor = FmFavorite.getInstance().getFavoriteFileListCursor(null, false);
		adapter.swapCursor(oFavoriteCursor);
		// The adapter is given the cursor, which stays open until the activity is destroyed; live
		// rows come later through the loader callback set up below, so this only seeds the first binding.
		m_oFavoriteSeedCursor = oFavoriteCursor;
		
		// Holds the same adapter as the seed cursor, so rows loaded later replace the seed rows in
		// the same list.
		mLoaderCallback = new FavoriteStoreLoaderCallback(mFileListFragment, adapter);
		mFileListFragment.setLoaderCallback(mLoaderCallback);
		
		mRecentListFragment = (UiRecentListFragment)getFragmentManager().findFragmentById(R.id.recent_list_fragment);
		
        ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.string_filemanager_favorite));
        this.setTitle(R.string.string_filemanager_favorite);
		
        m_broadCastMediaReceiver = new MediaActionReceiver(this, null);
		this.registerReceiver(m_broadCastMediaReceiver, m_broadCastMediaReceiver.getIntentFilter());
		
		createProgressDialog();
		
		// Three view groups in this order: navigation depth, favourite file list, recent list.
		int[] groupResId = { R.id.depth1, R.id.holder_filelist, R.id.recent_list_fragment };
		setCtrlTabGroups( groupResId );
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		CoLog.i("[FM]", null);
		
		// Unregistering a receiver that is not registered throws IllegalArgumentException; it is
		// caught and printed so the cursor below is still closed.
		try {
			this.unregisterReceiver(m_broadCastMediaReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// Closed only if still open, then nulled so a second pass does nothing.
		if( m_oFavoriteSeedCursor != null && !m_oFavoriteSeedCursor.isClosed() )
			m_oFavoriteSeedCursor.close();
		m_oFavoriteSeedCursor = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Without the recent fragment no menu is inflated, and returning false shows no options
		// menu.
		if( mRecentListFragment == null )	
			return false;
		
		// The recent list gets the same type here as in restartRecentList, each time the menu is
		// built.
		mRecentListFragment.setDocumentType(5);
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu_type_favorite, menu);
		
		// Kept so onPause can close the menu before the activity leaves the foreground.
		m_oMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every item, including ones not matched below, is reported as handled because the method
		// always returns true.
		if(item.getItemId() == android.R.id.home)
		{
			this.finish();
		}
		else if ( item.getItemId() == R.id.menu_home_mainmenu_newfile )
		{
			createNewFile();
		}
		else if( item.getItemId() == R.id.menu_home_mainmenu_help  )
		{
			Utils.OpenHelpUrl(this);
		}
		else if(item.getItemId() == R.id.menu_home_mainmenu_settings)
		{
			Intent oIntent = new Intent(this, FmSettingActivity.class);
			startActivity(oIntent);
		}
		return true;
	}

	public UiFileListFragment getUiFileListFragment(){
		return mFileListFragment;
	}
	
	public void createNewFile()
	{
		// default folder saved for the device storage, falling back to the file manager root
		String szKey = String.valueOf(FmFileDefine.NavigationType.SdCard.ordinal()) + "," + "Device storage";
		SharedPreferences oPrefs = getSharedPreferences("Pref_default_folder", MODE_PRIVATE);
		String strCurrentPath = oPrefs.getString(szKey, FmFileDefine.ROOT_FILE_MANAGER_PATH);
		
		File oFile = new File(strCurrentPath);
		// A stored folder that no longer exists falls back to the root; the root path itself is
		// never checked for existence.
		if( !strCurrentPath.equals(FmFileDefine.ROOT_FILE_MANAGER_PATH) && !oFile.exists() )
			strCurrentPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		
		// Ensures a trailing separator, e.g. "/storage/Docs" becomes "/storage/Docs/" while
		// "/storage/Docs/" is left alone.
		if( strCurrentPath.charAt(strCurrentPath.length() - 1) != '/' )
			strCurrentPath = strCurrentPath + "/";
		
		m_oFileCreateFragment = UiFileCreateFragment.newInstance(strCurrentPath);
		m_oFileCreateFragment.show(getFragmentManager(), "create");
	}
	
	@Override
	public void onBackPressed()
	{
		// 속성창이 열려있는 경우 닫기..
		UiFilePropertyFragment fmFilePropertyDialog = (UiFilePropertyFragment)getFragmentManager().findFragmentByTag("property");
		if( fmFilePropertyDialog != null )
		{
			// commitAllowingStateLoss lets the removal go through even after state has been saved;
			// back only takes its default action when no property fragment is open.
			getFragmentManager().beginTransaction().remove(fmFilePropertyDialog).commitAllowingStateLoss();
		}
		else
		{	
			super.onBackPressed();
		}
	}
	
	@Override
	public void onActionModeStarted(ActionMode mode) 
	{
		// The recent list is disabled for the whole action mode and re-enabled in
		// onActionModeFinished.
		mRecentListFragment.getListView().setEnabled(false);

        Menu menu = mode.getMenu();
        if (menu != null)
        {
        	// Copy and move are hidden in any action mode started on this activity, the search
        	// action mode included.
        	for(int itemIndex = 0 ; itemIndex < mode.getMenu().size() ; itemIndex ++)
        	{
            	MenuItem item = menu.getItem(itemIndex);
            	if(item != null)
            	{
            		if( item.getItemId() == R.id.copy || item.getItemId() == R.id.move  )
            			item.setVisible(false);
            	}
        	}
        }
	}
	
	@Override
	public void onActionModeFinished(ActionMode mode) {
		mRecentListFragment.getListView().setEnabled(true);
	}
	
	@Override
	public void restartRecentList(){
		mRecentListFragment.setDocumentType(5);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{	
		super.onConfigurationChanged(newConfig);
		CoLog.i("[FM]", null);
		
		// onLocale runs only on a real locale change, not on the first change seen or on rotation
		// alone.
		if(m_oLocaleType == null)
		{
			m_oLocaleType = newConfig.locale;
		}
		else
		{
			if(!m_oLocaleType.equals(newConfig.locale))
			{
				m_oLocaleType = newConfig.locale;
				this.onLocale();
			}
		}
		
		Configuration config = this.getResources().getConfiguration();
		int nSmallestWidth = config.smallestScreenWidthDp;
		
		
		// The width is read again from resources, so the value for the new configuration applies
		// after rotation or a resize.
		if( m_oFileListHolder != null )
			m_oFileListHolder.setLayoutParams( new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.filemanager_file_favorite_filelist_width), LinearLayout.LayoutParams.MATCH_PARENT) );
		
		// The recent list width is reset only when the smallest width is exactly 600dp; for any
		// other width its layout params stay as they were.
		if( nSmallestWidth == 600 )
		{
			LinearLayout reicentframgent = (LinearLayout)this.findViewById(R.id.recent_list_fragment);
			reicentframgent.setLayoutParams( new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.filemanager_file_favorite_recent_width), LinearLayout.LayoutParams.MATCH_PARENT) );
		}
		
		// Rebuilds the options menu under the new configuration.
		invalidateOptionsMenu();
	}
	
    public void onLocale()
    {
    	CoLog.i("[FM]", null);

    	this.getActionBar().setTitle(getResources().getString(R.string.string_filemanager_favorite));
		this.setTitle(R.string.string_filemanager_favorite);
		
		// A visible create dialog is dismissed and reopened 500 ms later through createNewFile, so
		// it is rebuilt with the new language and the stored default folder is read again.
		if(m_oFileCreateFragment != null)
		{
			if(m_oFileCreateFragment.isVisible())
			{
				m_oFileCreateFragment.dismissAllowingStateLoss();
				
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						createNewFile();
					}
				}, 500);
			}
		}		
		
		// Each fragment and the navigation list redo their own localisation; each is skipped when
		// null.
		if(mFileListFragment != null)
			mFileListFragment.onLocale();
		
		if(mRecentListFragment != null)
			mRecentListFragment.onLocale();
		
		if(m_oNavigationList != null)
			m_oNavigationList.onLocale();
    }
    
	@Override
	public void onResume()
	{
		super.onResume();
		CoLog.i("[FM]", null);
		
		// The dialogs are built only once, but they are handed to FmFileProgress again on every
		// resume, so progress reports reach this activity's dialogs.
		createProgressDialog();
		
		// The navigation list is rebuilt 500 ms after every resume.
		m_oHandler.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				if(m_oNavigationList != null)
					m_oNavigationList.createNavigationList();	
			}
			
		}, 500);
		
	}
	
	@Override
	protected void OnWebStroageRegisted(String ws_name)
	{
		// Rebuilds the navigation list 50 ms after a web storage is registered, so the new entry
		// appears.
		m_oHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				m_oNavigationList.createNavigationList();
			}
			
		},50);
	}
	
	protected void createProgressDialog()
	{
		// Each dialog is created lazily, so repeated calls from onCreate and onResume make no
		// duplicates.
		if(m_oProgressDialog == null)
		{
			m_oProgressDialog = new UiProgressDialog(this);
			m_oProgressDialog.createView(getText(R.string.string_progress_app_name_version), false);
			m_oProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
		}
		
		if(m_oTransferProgressDialog == null)
		{
			// This activity is the transfer dialog's command listener, so its commands reach
			// onCommand.
			m_oTransferProgressDialog = new UiListProgressDialog(this);
			m_oTransferProgressDialog.createView("", true);
			m_oTransferProgressDialog.registerCommandListener(this);
		}
		
		FmFileProgress.setProgress(m_oProgressDialog, m_oTitleProgressbar);
		FmFileProgress.setTransferProgress(m_oTransferProgressDialog);
	}
	
	
	@Override
	protected void onPause()
	{
		CoLog.i("[FM]", null);
		
		// An open options menu is closed before pausing.
		if( m_oMenu != null )
			m_oMenu.close();
		
		super.onPause();
	}
	
	//////////////////////////////////////////////////////////////////////
	//	Override End..
	//////////////////////////////////////////////////////////////////////
	@Override
	public boolean OnFMNavigationItemSelected(NavigationListItem oItem)
	{
		// 음 페이지 빠져 나가기 전에..  WebStorageAPI동작 정지 시키지..
		WebStorageAPI webApi = WebStorageAPI.getInstance();
		if(null != webApi)
			webApi.closeCurrentService(this);
		
		// The type's ordinal is matched against the NavigationTypeIndex constants.
		switch (oItem.getNavigationType().ordinal())
		{
			// web storage items
			case FmFileDefine.NavigationTypeIndex.Dropbox:
			case FmFileDefine.NavigationTypeIndex.Google:
			case FmFileDefine.NavigationTypeIndex.Boxnet:
			case FmFileDefine.NavigationTypeIndex.Selvafen:
				// Without a network a cloud entry is refused with a toast; one Toast is reused,
				// and a toast still on screen is cancelled before the new text is shown.
				if( !FmFileUtil.isNetworkConnectionAvailable( this ) )
				{
					String oAlert = getString(R.string.string_filemanager_network_not_available);
					if (m_oToast == null)
						m_oToast = Toast.makeText(this, oAlert, Toast.LENGTH_SHORT);
					else
					{
						m_oToast.setText(oAlert);
						if (m_oToast.getView().isShown())
							m_oToast.cancel();
					}
					m_oToast.show();
					
					return false;
				}
				
				// When mobile data needs the user's consent, the item waits in m_oItem while the
				// dialog is open; onCommand replays it after the user answers.
				if( FmFileUtil.isMobileDataNetWorkSetting( this ) )
				{	
					if( !FmFileUtil.isSettingDataNetwork(this))
					{	
						m_oItem = oItem;
						showDataNetworkMeesagDialog(m_oContext);
						
						return false;
					}
				}
				
				// The account is matched by list name and account type; -1 means not found, and
				// then nothing opens and the method still returns true.
				int nFindAccountIndex = FmWebStorageAccount.findAccountIndex(this, oItem.getListName(), oItem.getAccount().getType() );
				if( nFindAccountIndex != -1 )
				{
					FmWebStorageAccount.setCurrentAccount(this, nFindAccountIndex);
					
					// The web-storage operator is created on demand before the tree screen needs
					// it.
					FmFileOperator oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE);
					if(oFileOperator == null)
						FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE);
					
					Intent oIntent = new Intent(this, FmFileTreeListActivity.class);
					// Any scroll other than the collapsed position -SLIDE_DEPTH1_MIN_WIDTH passes
					// "slidingview_expend", so the next screen opens with the panel expanded, as
					// onCreate reads it.
					if( ((View)m_oNavigationIndicatorHolder.getParent()).getScrollX() != -UiSlidingDepthViewManager.SLIDE_DEPTH1_MIN_WIDTH )
						oIntent.putExtra("slidingview_expend", true);
					oIntent.putExtra("select_webstorage", true);
					startActivity(oIntent);
					overridePendingTransition(0, 0);

					// This screen finishes with no transition animation, so it does not stay
					// behind the new one.
					this.finish();
				}
				break;
			
			// local storage items
			case FmFileDefine.NavigationTypeIndex.SdCard:
			case FmFileDefine.NavigationTypeIndex.ExSdCard:
			case FmFileDefine.NavigationTypeIndex.Usb:
				FmFileOperator oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
				if(oFileOperator == null)
					FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
				
				Intent oIntent = new Intent(this, FmFileTreeListActivity.class);
				
				if( ((View)m_oNavigationIndicatorHolder.getParent()).getScrollX() != -UiSlidingDepthViewManager.SLIDE_DEPTH1_MIN_WIDTH )
					oIntent.putExtra("slidingview_expend", true);
				// CLEAR_TOP with SINGLE_TOP reuses a tree activity already in the task instead of
				// stacking a new one.
				oIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				oIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				if( oItem.getNavigationType().ordinal() == FmFileDefine.NavigationTypeIndex.SdCard )
					oIntent.putExtra("select_sdcard", true);
				
				// ExSdCard and Usb both go as external storage: select_sdcard is false and the
				// item's path is passed with the "ExSdCard" flag.
				if( oItem.getNavigationType().ordinal() != FmFileDefine.NavigationTypeIndex.SdCard )
				{
					oIntent.putExtra("select_sdcard", false);
					oIntent.putExtra("ExSdCard", true);
					oIntent.putExtra("ExSdCardPath", oItem.getPath());
				}
				
				startActivity(oIntent);
				overridePendingTransition(0, 0);

				this.finish();
				break;
			
			case FmFileDefine.NavigationTypeIndex.FromType:
				// Reuses the oIntent variable declared in the local-storage case, which Java
				// allows because the switch is one scope.
				oIntent = new Intent(this, FmDocumentTypeFileListActivity.class);
				oIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				oIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				if( ((View)m_oNavigationIndicatorHolder.getParent()).getScrollX() != -UiSlidingDepthViewManager.SLIDE_DEPTH1_MIN_WIDTH )
					oIntent.putExtra("slidingview_expend", true);
				startActivity(oIntent);
				overridePendingTransition(0, 0);

				this.finish();
				break;
			
			case FmFileDefine.NavigationTypeIndex.Broadcast:
				// Broadcast keeps the user on this screen; the dialog's dismiss does nothing.
				Utils.showBroadcastDialog(this, new PopupWindow.OnDismissListener()
				{
					
					@Override
					public void onDismiss()
					{
					}
				});
				break;
			
			default:
				break;
		}
		// Only the two network refusals above return false.
		return true;
	}

	@Override
	public boolean OnFMNavigationIndicatorPosChanged(int nNavigationItemPosY)
	{
		if( m_oNavigationIndicatorHolder != null )
			m_oNavigationIndicatorHolder.setPadding(0, nNavigationItemPosY, 0, 0);
		// Always returns false after moving the indicator.
		return false;
	}

	@Override
	public void OnFmNavigationCloudItemAdded(NavigationListItem oItem)
	{
		// Waits 500 ms so the navigation list has laid out the added cloud entry before the
		// favourite position is read.
		m_oHandler.postDelayed(new Runnable()
		{				
			@Override
			public void run()
			{
				if( m_oNavigationIndicatorHolder != null )
					m_oNavigationIndicatorHolder.setPadding(0, m_oNavigationList.getFavoriteListPos(), 0, 0);		
			}
		}, 500);
	}
	
	@Override
	public void OnFmNavigationCloudItemDeleted(NavigationListItem oItem)
	{
		// Same 500 ms wait as for an addition, so the favourite position is read after the entry
		// is gone.
		m_oHandler.postDelayed(new Runnable()
		{				
			@Override
			public void run()
			{
				if( m_oNavigationIndicatorHolder != null )
					m_oNavigationIndicatorHolder.setPadding(0, m_oNavigationList.getFavoriteListPos(), 0, 0);
		
			}
		}, 500);
	}

	@Override
	public void OnFmNavigationCloudItemMove(NavigationListItem oItem, int toPos)
	{
	}
	
	public void enterSearchMode()
	{
		m_bSearchMode = true;
		invalidateOptionsMenu();
	}
	
	
	
	/**
	 * One object serves as the search view's commit listener, the search action mode's destroy
	 * listener and the result listener; it is passed twice into the action-mode callback.
	 */
	public class FileSearchCallBackImp implements UiSearchresultDialog.ISearchresultListener
												, FmFileSearchActionModeCallback.onFileSearchDestroyListener
												, UiSearchView.OnSearchCommitListener
	{
		@Override
		public void OnSearchCommited(String a_strQuery)
		{
			// The search view is cleared, collapsed and unfocused before the query starts the
			// search action mode.
			m_oSearchView.getNativeView().setQuery("", false);
			m_oSearchView.getNativeView().setIconified(true);
			m_oSearchView.getNativeView().clearFocus();
			
			m_oSearchActionModeCB = new FmFileSearchActionModeCallback(FmFavoriteFileListActivity.this, this, this);
			m_oSearchActionModeCB.setSearchText(a_strQuery);
			startActionMode(m_oSearchActionModeCB);
			
			m_oSlidingViewManager.resetDefalutScrollPosition(1);				
		}
		
		@Override
		public void OnClose()
		{
			m_bSearchMode = false;
			m_oSearchView.getNativeView().clearFocus();
			invalidateOptionsMenu();
		}

		@Override
		public void onSearchresultDismiss()
		{
		}

		@Override
		public void onFileSearchDestroy()
		{	
			// The tree content is restored and the search list hidden only when the depth-two
			// panel has children; the indicator is then realigned, since the panel layout changed.
			UiSlidingDepthView oTree_parent = (UiSlidingDepthView)findViewById(R.id.depth2);
			if(oTree_parent.getChildCount() > 0)
			{
				LinearLayout oTreeHolder = (LinearLayout)oTree_parent.findViewById(R.id.holder_depth2_content_view);
				oTreeHolder.setVisibility(View.VISIBLE);
				
				((LinearLayout)oTree_parent.findViewById(R.id.holer_search_list)).setVisibility(View.GONE);
				
				if( m_oNavigationIndicatorHolder != null )
					m_oNavigationIndicatorHolder.setPadding(0, m_oNavigationList.getFavoriteListPos(), 0, 0);
			}
			
		}

		@Override
		public void onSearchresultClick(String a_strFilePath)
		{
			// Do Nothing
		}
		@Override
		public void onSearchresultFolderClick(String a_strFilePath)
		{
			// Do Nothing
		}		
	}
	
	private void showNavigationguideWindow()
	{
		// The guide shows only when the utility allows it and the panel did not start expanded;
		// each showing increases the stored count.
		boolean bSlideExpend = this.getIntent().getBooleanExtra("slidingview_expend", false);
		if(FmFileUtil.isNavigationGuideShow(this) && false == bSlideExpend)
		{
			m_oSlidingViewManager.showNavigationMenuGuide();
			FmFileUtil.addNavigationGuideShowCount(this);
		}
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		super.onCommand(a_oView, a_eCommand, a_aoArgs);
		
		// Only the data-network check with a parked item acts: the choice is saved, the parked
		// selection is replayed, and m_oItem is cleared so it runs once.
		if( a_eCommand == UiEnum.EUnitCommand.eUC_Setting_DataNetWork_check && m_oItem != null )
		{
			FmFileUtil.setDataNetworkPref(this, a_eCommand);
			OnFMNavigationItemSelected(m_oItem);
			m_oItem = null;
		}
	}


	@Override
	public void OnNavigationListBindComplate()
	{
		// Realigns the indicator 200 ms after the navigation list finishes binding.
		m_oHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if( m_oNavigationIndicatorHolder != null )
					m_oNavigationIndicatorHolder.setPadding(0, m_oNavigationList.getFavoriteListPos(), 0, 0);					
			}
		}, 200);
	}
	
	public void onRefreshRecent()
	{
		mRecentListFragment.onRefresh();
	}
	
	/*****************************************************************
	 * 기능 : 도움말 페이지를 보여준다.
	 * 변수 : 없음
	 * 리턴 : 없음
	*****************************************************************/
	public void openHelpPage()
	{
		// A "main_url" saved under "notice_info" takes precedence over the built-in help URL
		// resource.
		SharedPreferences preferences = getSharedPreferences("notice_info", MODE_PRIVATE);
		String oHomeurl = preferences.getString("main_url", null);
		Uri oUrl;
		
		if(oHomeurl != null)
			oUrl = Uri.parse(oHomeurl);
		else
			oUrl = Uri.parse((String) getText(R.string.setting_help_url));
		
		Intent oBrowserIntent = new Intent(Intent.ACTION_VIEW);
		oBrowserIntent.setData(oUrl);
		startActivity(oBrowserIntent);
	}
	
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		boolean bAlt = event.isAltPressed();
		boolean bCtrl = event.isCtrlPressed();
		
		switch( keyCode )
		{
			case KeyEvent.KEYCODE_H:
			{
				// H opens help only with Alt or Ctrl held; F1 opens it with any modifiers; Alt+F4
				// closes the screen. Other keys go to the base class.
				if( bAlt || bCtrl )
				{	// open help url..
					openHelpPage();
					return true;
				}
				break;
			}
				
			case KeyEvent.KEYCODE_F1:
			{
				openHelpPage();
				return true;
			}
				
			case KeyEvent.KEYCODE_F4:
			{
		        if( bAlt )
		        {
		        	finish();
		        	return true;
		        }
		        break;
			}
          
			default:
				break;
		}
		
		return super.onKeyUp( keyCode, event );
	}
	
	@Override
	public boolean onShortcutKeyClick(int action, int cmdKey, int subKey)
	{
		boolean bHandled = true;
        // Handled here only with the file list fragment present; any other combination lets the
        // base class decide whether it is handled.
        if( cmdKey == 4 && ( subKey == KeyEvent.KEYCODE_DPAD_UP || subKey == KeyEvent.KEYCODE_DPAD_DOWN ) && mFileListFragment != null )
        {	// ctrl + shift + up/down
        	mFileListFragment.shiftUpDownByShortcut(subKey);
        }
        else 
        	bHandled = super.onShortcutKeyClick(action, cmdKey, subKey);
        
        return bHandled;
	}
	
	@Override
	public void onShortcutKeyRelease(int cmdKey)
	{
		// Releasing Shift ends the fragment's shifted up/down movement before the base class
		// handles the release.
		if( cmdKey == KeyboardHandler.SHIFT_KEY )
		{
			if( mFileListFragment != null )
				mFileListFragment.shiftUpDownByShortcutRelease();
		}
		
		super.onShortcutKeyRelease(cmdKey);
	}
	
	public boolean isCtrlPressed()
	{
		// Reads the modifier state kept by KeyboardHandler, not by this activity.
		return KeyboardHandler.isCtrlPressed();
	}
	
	public boolean isShiftPressed()
	{
		return KeyboardHandler.isShiftPressed();
	}

}
