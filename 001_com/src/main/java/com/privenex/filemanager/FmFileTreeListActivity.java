/*
 * Hosts a file browser screen that puts a folder tree beside the file list and works with a
 * navigation list of storages and cloud accounts. onCreate builds the file list, the navigation
 * list and the tree, then picks a start folder and expands the tree along it. Tree clicks,
 * navigation picks and drops onto tree rows all go through the file operator and m_oLocalFileList.
 * The rows then refresh. Search is a flag, m_bSearchMode, which invalidateOptionsMenu turns into
 * menu changes in onPrepareOptionsMenu. The static saved path carries the last local folder from
 * onPause into the next onCreate.
 */
package com.privenex.filemanager;

import android.app.ActionBar;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.ActionMode;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.PlatformVersion;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.TargetScreenDpi;
import com.privenex.common.Utils;
import com.privenex.filemanager.folder.FolderTreeEntries;
import com.privenex.filemanager.folder.FolderTreeEntry;
import com.privenex.filemanager.folder.FolderTreeManager;
import com.privenex.filemanager.folder.IFolderTreeEntry;
import com.privenex.filemanager.folder.TreeListAdapter;
import com.privenex.filemanager.folder.TreeListView;
import com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.navigation.UiFileManagerNavigationList;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.receiver.IFmBroadcastReceiver;
import com.privenex.filemanager.search.UiSearchView;
import com.privenex.filemanager.search.UiSearchresultDialog;
import com.privenex.filemanager.webstorage.WebPackageManager;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.login.FmLoginManager;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.UiSlidingDepthView;
import com.privenex.uxcontrol.customwidget.UiSlidingDepthViewManager;
import com.privenex.uxcontrol.uicontrol.UiCloudAccountListDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiDragFileDialog;
import com.privenex.uxcontrol.uicontrol.UiFileActionMode;
import com.privenex.uxcontrol.uicontrol.UiFilePropertyFragment;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FmFileTreeListActivity extends FmFileListActivity implements FmLoginManager.ILoginListener, View.OnTouchListener, IFmBroadcastReceiver.IBroadcastReceiverListener, UiFileManagerNavigationList.OnFMNavigationItemSelectListener, KeyboardHandler.OnCtrlTabFocusListener {

	/**
	 * Static, so it outlives this activity instance. onPause writes it unless web storage is
	 * showing, and onCreate reads it as the start folder when the intent gives no path.
	 */
	public static String m_szStaticSavedCurrentPath = null;
	
	private TreeListView m_oTreeListView;
	
	private FolderTreeListAdapter m_oAdapter;
	/**
	 * Set at the end of initializeFolderTreeListView. Until then updateFolderTreeList and
	 * updateFolderTreeListEx return without touching the tree.
	 */
	boolean	m_bTreeCreated = false;
	
	/**
	 * Pixel band at the top and bottom of the tree where a drag hovering over it scrolls the tree,
	 * by SCROLLSPEED rows per location event.
	 */
	private final int SCROLLRANGE = 100;
	private final int SCROLLSPEED = 1;
	
	private View m_oDragSelectionView;
	private UiDragFileDialog m_oDragFileDialog;
	/**
	 * Source file and target folder of the last drop on a tree row. FileDragListener sets both,
	 * and onCommand reads them once the drag dialog is answered.
	 */
	private FmFileItem m_oSrcItem;
	private FmFileItem m_oDestItem;
	private UiSearchresultDialog m_oSearchResult;
	
	/**
	 * When true, onPrepareOptionsMenu shows the real search view instead of the dummy search item.
	 */
	private boolean	m_bSearchMode = false;
	/**
	 * Set by setLocalDefaultFolderPath when the start path is an existing ZIP file. onResume opens
	 * it once and clears it.
	 */
	private String zipFilePath = null;
	
	/**
	 * The action bar container, found by resource identifier in onResume. The search width layout
	 * listeners measure against it, so they expect onResume to have run first.
	 */
	View	mActionContainer = null;
	
	LinearLayout		m_oNavigationGuide;
	private UiFileManagerNavigationList m_oNavigationList = null;
	
	/**
	 * Horizontal scroll of the file list parent, saved when a drag starts so the offset can be put
	 * back when the drag ends.
	 */
	private int	 nFileListScroll;
	
	/**
	 * Holder whose top padding follows the navigation indicator, set in
	 * OnFMNavigationIndicatorPosChanged.
	 */
	private LinearLayout m_oNavigationIndicatorHolder = null;
	
	private UiSlidingDepthViewManager	m_oSlidingViewManager = null;
	
	private boolean m_bEnableSearchView = false;
	
	/**
	 * Set by onConfigurationChanged while searching. The next focus loss of the search text
	 * consumes it instead of leaving search mode.
	 */
	boolean bsearchConfigFlag = false;
	
	/**
	 * Milliseconds a drag has to stay over a tree row before that folder expands by itself.
	 */
	private final int m_nTimeToFolderExpand = 1500;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		// Logs the version from string resources at startup.
		CoLog.i( "PolarisOffice", "PolarisOffice Version Number - " + getString(R.string.app_minor_version) + "." + getString(R.string.app_minor_version_number) );
		CoLog.i( "[FM]", null );
		
		// set content view
		setContentView( R.layout.frame_activity_filemanager_tree_localfilelist );

		// alloc dialog
		createProgressDialog();
		
		//
		// initialize views
		//
		
		// create file list view
		initializeFileListView();
		
		initializeNavigationListView();

		super.onCreate( savedInstanceState );
		
		// set current locale
		m_oLocaleType = getResources().getConfiguration().locale;
		
		// set saved toast object
		m_oToast = Toast.makeText( this, null, Toast.LENGTH_SHORT );
		
		// set current orientation
		m_nOrientation = getResources().getConfiguration().orientation;
		
		// Gives FmFileUtil this activity's handler for the messages it posts.
		FmFileUtil.setMessageHandler( m_oHanlder );

		m_oAudioManager = (AudioManager) getSystemService( AUDIO_SERVICE );

		// set sort mark
		refreshSortMark();
		
        setTitleClickListener();
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		updateActionbarList();
		
		// The tree is built after the action bar. It is then handed to the media broadcast
		// receiver, if the superclass created one.
		initializeFolderTreeListView(); 
		
		if( m_broadCastMediaReceiver != null )
			m_broadCastMediaReceiver.setTreeListView(m_oTreeListView); 
        
		/*
		 * check extra data for move to local or web storage
		 */
		Intent oIntent = getIntent();
		// move_auto_restore and defaultpath come from whoever started this activity. They decide
		// the start folder below.
		boolean bAutoRestore = oIntent.getBooleanExtra( "move_auto_restore", false );
		String szDefautPath = oIntent.getStringExtra( "defaultpath" );
		
    	// The saved default folder is stored under a key made of the SdCard navigation ordinal, a
    	// comma and "Device storage". An ordinal of 0 gives "0,Device storage". The empty default
    	// counts as no saved folder.
    	SharedPreferences oPrefs = getSharedPreferences( "Pref_default_folder",	MODE_PRIVATE );
    	String settinDefaultFolderPath = null;
    	
    	if( 
    			(FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) || 
    			(FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER)
    		)
    	{
			String szKey = new StringBuilder().append(FmFileDefine.NavigationType.SdCard.ordinal()).append(",").append("Device storage").toString();
			settinDefaultFolderPath = oPrefs.getString( szKey, "" );  
    			
    		// For an external SD launch, the tree is rooted at ExSdCardPath at once. szDefautPath
    		// is replaced, so the start-path choice below also uses that path.
    		boolean isExMemory = oIntent.getBooleanExtra("ExSdCard", false);
    		
    		if(isExMemory)
    		{
    			szDefautPath = oIntent.getStringExtra("ExSdCardPath");
    			if(szDefautPath != null)
    			{
    				m_oNavigationList.SetSelectedItem( szDefautPath );
    		    	updateFolderTreeListEx(szDefautPath); 
    			}	
    		}
    	}
    	
    	// Start folder priority: the auto-restore path, then an explicit or external path, then
    	// the static saved path, then the saved preference folder, then FmFileUtil's default. The
    	// saved path is replaced by "/" when web storage is selected. It is forced under the root
    	// when the SD card is selected and it lies outside the root.
    	String defaultPath = null;
		if(  bAutoRestore ) {
			defaultPath = FmFileUtil.getRidOfLastPathSeperator( FmFileDefine.AUTO_RESTORE_PATH );
		} else {
			if( szDefautPath != null ) {
				defaultPath = FmFileUtil.getRidOfLastPathSeperator( szDefautPath );
			} else {
				if( m_szStaticSavedCurrentPath != null && m_szStaticSavedCurrentPath.length() > 0 ) {
					boolean isSelectWeb = oIntent.getBooleanExtra("select_webstorage", false);
					boolean isSelectCard = oIntent.getBooleanExtra("select_sdcard", false);
					
					if(isSelectWeb){
						defaultPath = "/";
					} else if (isSelectCard){
						if(m_szStaticSavedCurrentPath.contains(FmFileDefine.ROOT_FILE_MANAGER_PATH)){
							defaultPath = m_szStaticSavedCurrentPath;
						} else {
							defaultPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
						}
					} else {
						defaultPath = m_szStaticSavedCurrentPath;
					}
				}else if(settinDefaultFolderPath != null && settinDefaultFolderPath.length() > 0) {	
					// A preference folder that no longer exists falls back to the root instead of
					// opening a missing folder.
					if(FmFileUtil.isExist( settinDefaultFolderPath )) {
						defaultPath = settinDefaultFolderPath;
					}else {
						defaultPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
					}	
				}else{
					defaultPath = FmFileUtil.getDefaultFolderPath(this);
				}
			}
		}
		
		// The path, with a separator appended before Utils.getPath, picks the tree root. A path
		// containing the SD card path roots the tree there, a path containing the USB path roots
		// it at USB, and any other path rebuilds the normal root.
		if( defaultPath != null ) {
			defaultPath = Utils.getPath(defaultPath + "/");
			String strUsbPath = FmFileUtil.getUsbPath();
			if( defaultPath.contains(FmFileDefine.SD_CARD_PATH ) ) {
				m_oNavigationList.SetSelectedItem( FmFileDefine.SD_CARD_PATH );
				updateFolderTreeListEx( FmFileDefine.SD_CARD_PATH );
			 	
			 } else if( strUsbPath != null && defaultPath.contains(strUsbPath) ) {
					m_oNavigationList.SetSelectedItem( strUsbPath );
					updateFolderTreeListEx( strUsbPath );  
			 	
			 } else {
				 updateFolderTreeList();
			 }
			
			// Expands the tree down to the chosen folder and points the file list at it.
			setLocalDefaultFolderPath( defaultPath );
		}
		
		// The list view is created only after setPath, so it first shows the chosen folder.
		m_oLocalFileList.createView();
		
		// Rebuilds the options menu a second after creation, when the adapter mode and path are
		// settled.
		m_oHanlder.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				invalidateOptionsMenu();
			}
		}, 1000);
		
		// slidingview_expend is set by this activity itself when it hands over to the type or
		// favorite screens, so the sliding panes keep their state. The navigation list is told it
		// is closed when the panes are not expanded.
		boolean bSlideExpend = oIntent.getBooleanExtra("slidingview_expend", false);
		m_oNavigationList.OnSlidingChanged( !bSlideExpend ); 
		
		// Sliding View Manager 초기화
		m_oSlidingViewManager = new UiSlidingDepthViewManager( this );
		m_oSlidingViewManager.initialize( bSlideExpend );
		m_oSlidingViewManager.setOnSlidingChangedListener(new UiSlidingDepthViewManager.OnSlidingChangedListener() {
	
			@Override
			public void OnSlidingCloseChanged(boolean a_bClosed)
			{
				m_oNavigationList.OnSlidingChanged(a_bClosed);
			}
	
			@Override
			public void OnSlidingLayoutCreated()
			{
				// Navigation 표시 안내 팝업 표시
				showNavigationguideWindow();
			}
			
		});
		
		// Marks a file browser as alive for FmFileUtil. onDestroy clears it.
		FmFileUtil.setAliveFileBrowser(true);
		
		// KeyPad관련 Listener 선언.
		{
			// Ctrl+Tab moves focus between the three depth panes, in this order.
			int[] groupResId = { R.id.depth1, R.id.depth2, R.id.depth3 };
			setCtrlTabGroups( groupResId );
			
			m_oKeyboardHandler.setOnCtrlTabFocusListener( this );
		}
		
		LinearLayout oTitleSize = (LinearLayout)findViewById( R.id.filelist_title_size );
		
		// The size header column is hidden while the current navigation item is the
		// NavigationTypeIndex.Google one. OnFMNavigationItemSelected repeats the same rule when
		// the item changes.
		if(m_oNavigationList.getCurrentNaviItem() != null && 
				m_oNavigationList.getCurrentNaviItem().getNavigationType().ordinal() == FmFileDefine.NavigationTypeIndex.Google) {
			oTitleSize.setVisibility(View.GONE);
		} else {
			oTitleSize.setVisibility(View.VISIBLE);
		}
		    		
	}

	private void initializeNavigationListView()
	{
		// Builds the navigation list with external memory entries. Cloud entries are added only
		// when CommonContext.init_web_registered is set, otherwise onResume and
		// OnWebStroageRegisted add them later. This activity receives the item selections.
		m_oNavigationList = new UiFileManagerNavigationList( this );
		m_oNavigationList.initialize();
		m_oNavigationList.createExternalMemoryList(); 
		
		if(CommonContext.init_web_registered == true) {
			m_oNavigationList.createNavigationList();
		}
		
		m_oNavigationList.setOnFMNavigationItemSelectListener( this );
		
	}
	
	private void initializeFileListView()
	{
		// With no operator, or in local-folder mode, the local operator is requested from
		// FmFileDomain before the mode is read again from getCurrentOperator below.
		if(FmFileDomain.instance().getCurrentOperator() == null || 
				FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER)
		{
			FmFileDomain.instance().getOperator( FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL );
		}
			
        // The list layout is inflated into the depth3 pane. Later layout swaps clear and refill
        // this same parent.
        m_oFileManagerListParent = (LinearLayout)findViewById( R.id.depth3 );
        View.inflate( this, R.layout.frame_activity_filemanager_localfilelist, m_oFileManagerListParent );
        
		// Adapter mode 0 is passed when there is still no current operator.
		m_oLocalFileList = new UiLocalFileList( this
				, FmFileDomain.instance().getCurrentOperator() == null ? 0 : FmFileDomain.instance().getCurrentOperator().getAdapterMode()
				, R.id.holder_listcontrol_filemanager_localfilelist );
	}
	
	private void initializeFolderTreeListView()
	{
		// TreeHolder 설정
		UiSlidingDepthView oTree_parent = (UiSlidingDepthView)findViewById( R.id.depth2 );
		// The tree layout goes into the depth2 sliding pane. The TreeListView is built in code and
		// added to its content holder further down.
		View.inflate(this, R.layout.frame_activity_filemanager_foldertree_layout, oTree_parent);
		
		m_oTreeListView = new TreeListView(this);
		m_oAdapter = new FolderTreeListAdapter();
		
		m_oTreeListView.setAdapter( m_oAdapter );
		m_oTreeListView.setDivider(getResources().getDrawable(android.R.color.transparent));
		m_oTreeListView.setDividerHeight(0);
		m_oTreeListView.setSelector(android.R.color.transparent);
		
		// Tree list view에 drag and drop을 위한 코드 추가
		m_oTreeListView.setOnDragListener(new TreeDragListener()); 
		
		// Fixed width from dimens with full height. The tag "treeview" lets other code find this
		// view.
		m_oTreeListView.setLayoutParams( new LinearLayout.LayoutParams( getResources().getDimensionPixelSize(R.dimen.filemanager_foldertree_width), ViewGroup.LayoutParams.MATCH_PARENT ));
		m_oTreeListView.setBackgroundResource( R.drawable.tree_bg );
		m_oTreeListView.setTag("treeview"); 
		
		// When the tree manager asks for a folder to be shown, the list is refreshed only if
		// showFolderContents returns 0.
		FolderTreeManager.setOnExpandStateChangedListener( new TreeListView.OnExpandStateChangedListener()
		{
			@Override
			public void onShowFolderContents( FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFoler )
			{
				int nResult = m_oLocalFileList.getFileOperator().showFolderContents( FmFileTreeListActivity.this, a_oSelectedFolder, a_oUpperFoler );
				
				if(nResult == 0) {
					m_oLocalFileList.updateListControl();
				}
			}
		});
		
		m_oTreeListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				// Hides the keyboard left open by the search view, so a tree click ends typing.
				InputMethodManager Imm = (InputMethodManager)getSystemService( FmFileTreeListActivity.INPUT_METHOD_SERVICE );
				if (m_oSearchView != null)
				{
					IBinder SearchToken = m_oSearchView.getWindowToken();
					if (Imm.isActive() && SearchToken != null)
						Imm.hideSoftInputFromWindow(SearchToken, 0);
				}
				
				int nAdapterMode = m_oLocalFileList.getAdaptorMode();
				int nAdapterPrevMode = m_oLocalFileList.getAdaptorPrevMode();
				
				// A tree click always leads back to folder browsing. ZIP mode removes its temp
				// files and returns to local. Recent-files mode returns to local when the previous
				// mode was 0, and to web storage otherwise.
				if(nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP){
					FmFileUnzip.instance().RemoveZipTemp();
					m_oLocalFileList.changeFileAdapeteMode(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL, false);
				}else if(nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES){
					if(nAdapterPrevMode == 0){
						m_oLocalFileList.changeFileAdapeteMode(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL, false);
					}else{
						m_oLocalFileList.changeFileAdapeteMode(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE, false);
					}
				}
				
				IFolderTreeEntry entry = m_oAdapter.getItem( position );
				
				// 자동 백업 폴더는 기능 정지
				boolean bInvalidateMenu = false;
				// The menu must be rebuilt when entering or leaving the auto-restore folder,
				// because refreshOptionsMenu hides new file and new folder there. Both sides are
				// compared without a trailing separator.
				if(entry.getFileItem().getAbsolutePath().equals(FmFileUtil.getRidOfLastPathSeperator(FmFileDefine.AUTO_RESTORE_PATH))
				|| FmFileUtil.getRidOfLastPathSeperator(m_oLocalFileList.getFileOperator().getCurrentPath()).equals(FmFileUtil.getRidOfLastPathSeperator(FmFileDefine.AUTO_RESTORE_PATH)))
					bInvalidateMenu = true;
				
			 	int nResult;
			 	// The parent entry's item is passed as the upper folder. The root entry has no
			 	// parent and passes null.
			 	if( entry.getParent() != null ) {
			 		nResult = m_oLocalFileList.getFileOperator().showFolderContents( FmFileTreeListActivity.this, entry.getFileItem(), entry.getParent().getFileItem() );
			 	} else {
			 		nResult = m_oLocalFileList.getFileOperator().showFolderContents( FmFileTreeListActivity.this, entry.getFileItem(), null );
			 	}

			 	if(bInvalidateMenu)
			 		invalidateOptionsMenu();
				
				// Clicking a collapsed folder also expands it. Clicking an expanded one leaves it
				// open.
				if ( entry.isExpandedItself() == false )
					m_oTreeListView.expand( position );
				
				m_oTreeListView.requestFocus();
				m_oAdapter.notifyDataSetChanged();
				
				// For any result other than 3 the list is redrawn and an open action mode is
				// closed, so selections from the old folder do not carry over.
				if ( nResult != 3 ) {
					m_oLocalFileList.updateListControl();
					
					UiFileActionMode oActinMode = m_oLocalFileList.getActionMode();
					if ( oActinMode != null ) {
						oActinMode.ActionModeFinish();
					}
				}
			}
		});
		
		LinearLayout oTreeHolder = (LinearLayout)oTree_parent.findViewById( R.id.holder_depth2_content_view );
		m_oNavigationIndicatorHolder = (LinearLayout)oTree_parent.findViewById( R.id.holder_navigation_indicator );
		oTreeHolder.addView( m_oTreeListView );
		
		
		// Root entry: "/" in web storage mode, the file manager root otherwise. Its type carries
		// the adapter mode.
		FmFileItem oRootItem = new FmFileItem();
		
		if(m_oLocalFileList.getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) {
			oRootItem.m_strPath = "/";
		} else {
			oRootItem.m_strPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		}
		
		oRootItem.m_nType 	= m_oLocalFileList.getAdaptorMode();
		
		FolderTreeEntry oRootEntry		 = new FolderTreeEntry( oRootItem );
		// Here the tree info is created before the root is added to the adapter.
		// updateFolderTreeList adds first and then creates.
		FolderTreeEntries folerTreeEntires = m_oTreeListView.createFolderTreeInfoWith( oRootEntry );
		
		m_oAdapter.add( oRootEntry );
		
		FolderTreeManager.notifyCurrentData( this, folerTreeEntires, m_oLocalFileList.getFileOperator() );

		FolderTreeManager.expand( oRootEntry );
		
		m_oTreeListView.setOnTouchListener( this );
				
		// The tree listens for update notices from the file operator, so file changes can reach
		// it. onResume and each rebuild register it again.
		m_oLocalFileList.getFileOperator().setNotifyUpdateListener( m_oTreeListView );
		
		m_bTreeCreated = true;
	}
	
	private void showNavigationguideWindow()
	{
		// The guide shows only when FmFileUtil allows it and the panes were not opened expanded.
		// Each showing is counted through addNavigationGuideShowCount.
		boolean bSlideExpend = getIntent().getBooleanExtra("slidingview_expend", false);
		
		if( FmFileUtil.isNavigationGuideShow(this) == true && bSlideExpend == false)
		{
			m_oSlidingViewManager.showNavigationMenuGuide();
			FmFileUtil.addNavigationGuideShowCount(this);
		}
	}
	
	public void setTitleClickListener()
	{
		// Each header cell that exists gets the shared click and key listeners used for sorting
		// and is made focusable for keyboard use. Cells missing from the current layout are
		// skipped.
		LinearLayout oTitleType = (LinearLayout)findViewById( R.id.filelist_title_type );
		
		if( oTitleType != null )
		{
			oTitleType.setOnClickListener( ClickListener );
			oTitleType.setOnKeyListener( keyListener );
			oTitleType.setFocusable(true);
		}
			
		LinearLayout oTitleName = (LinearLayout)findViewById( R.id.filelist_title_name );
		
		if( oTitleName != null )
		{
			oTitleName.setOnClickListener( ClickListener );
			oTitleName.setOnKeyListener( keyListener );
			oTitleName.setFocusable(true);
		}
			
		LinearLayout oTitleSize = (LinearLayout)findViewById( R.id.filelist_title_size );
		
		if( oTitleSize != null )
		{
			oTitleSize.setOnClickListener( ClickListener );
			oTitleSize.setOnKeyListener( keyListener );
			oTitleSize.setFocusable(true);
		}
			
		LinearLayout oTitleDate = (LinearLayout)findViewById( R.id.filelist_title_date );
		
		if( oTitleDate != null )
		{
			oTitleDate.setOnClickListener( ClickListener );
			oTitleDate.setOnKeyListener( keyListener );
			oTitleDate.setFocusable(true);
		}
		
      // 현재 Configuration 정보를 받아온다.
      Configuration config = getResources().getConfiguration(); 
      // Only a smallest width of exactly 600 dp hides the date column. 720 dp, for example, keeps
      // it.
      if(config.smallestScreenWidthDp == 600)
      {
    	  oTitleDate.setVisibility(View.GONE);
      }
		
		LinearLayout oTitleFavorite = (LinearLayout)findViewById( R.id.filelist_title_favorite );
		
		if( oTitleFavorite != null )
		{
			// The favorite column is wired only when the layout has not hidden it.
			if(oTitleFavorite.getVisibility() != View.GONE) {
				oTitleFavorite.setOnClickListener(ClickListener);
				oTitleFavorite.setOnKeyListener(keyListener);
				oTitleFavorite.setFocusable(true);
			}
		}
		
		LinearLayout oTitleCheck = (LinearLayout)findViewById( R.id.filelist_title_checked );
		
		if( oTitleCheck != null )
		{
			oTitleCheck.setOnClickListener( ClickListener );
			oTitleCheck.setOnKeyListener( keyListener );
			oTitleCheck.setFocusable(true);
		}
	}
	
	@Override
	public void onCommand( UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs )
	{
		// The superclass handles the command first. The cases below add the drag and data-network
		// handling.
		super.onCommand( a_oView, a_eCommand, a_aoArgs );
		
		switch ( a_eCommand )
		{
			case eUC_Drag_Move:
			case eUC_Drag_Copy:
				{
					// Move and copy share one path: the checked-file status says which, then the
					// target folder starts the operation. Local mode tags the target as WS_LOCAL,
					// and any other mode uses the current cloud service type.
					FmFileOperatorSync.clearAsyncOperation();
		
					if ( m_oSrcItem != null && m_oDestItem != null )
					{
						m_oLocalFileList.setMultiOperationStatus( a_eCommand == UiEnum.EUnitCommand.eUC_Drag_Move ? UiEnum.EUnitCommand.eUC_File_CheckedMove : UiEnum.EUnitCommand.eUC_File_CheckedCopy );
						if(FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL){
							m_oLocalFileList.onTargetFolderSelected( m_oDestItem.getAbsolutePath(), WSDefine.ServiceType.WS_LOCAL );	
						}else{
							m_oLocalFileList.onTargetFolderSelected( m_oDestItem.getAbsolutePath(), FmWebStorageAccount.m_nCurrentServiceType );
						}
					}
				}
				break;
				
			case eUC_Drag_Cancel:
				m_oLocalFileList.updateListControl();
				break;
				
			case eUC_Setting_DataNetWork_check:
			{
				// m_oItem was stored when OnFMNavigationItemSelected paused for the data-network
				// prompt. Once the setting is saved, the same selection is replayed and the stored
				// item cleared.
				if(m_oItem != null) {
					FmFileUtil.setDataNetworkPref(this, a_eCommand);
					OnFMNavigationItemSelected(m_oItem);
					m_oItem = null;
				}
			}
			break;
			
			default:
				break;
		}
	}
	
	public void refreshOptionsMenu()
	{
		// Does nothing before the menu or the file list exists. Only local mode changes anything.
		if ( m_oMenu == null || m_oLocalFileList == null )
			return;
		
		int nCurrentAdapterMode = m_oLocalFileList.getAdaptorMode();
		
		if( nCurrentAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
		{
			// In the auto-restore folder new file and new folder are hidden. Everywhere else in
			// local mode they are shown again.
			if ( ( nCurrentAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL ) && 
					( m_oLocalFileList != null && FmFileUtil.getRidOfLastPathSeperator( m_oLocalFileList.getFileOperator().getCurrentPath() ).equals( FmFileUtil.getRidOfLastPathSeperator( FmFileDefine.AUTO_RESTORE_PATH ) ) ) )
			{
				MenuItem item = m_oMenu.findItem( R.id.menu_localfilelist_mainmenu_newfile );
				item.setVisible( false );
				
				item = m_oMenu.findItem( R.id.menu_localfilelist_mainmenu_newfolder );
				item.setVisible( false );
			}
			else
			{
				MenuItem item = m_oMenu.findItem( R.id.menu_localfilelist_mainmenu_newfile );
				item.setVisible( true );
				
				item = m_oMenu.findItem( R.id.menu_localfilelist_mainmenu_newfolder );
				item.setVisible( true );
			}
			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) 
	{
		// The dummy search item is looked up in m_oMenu, not in the menu parameter.
		super.onCreateOptionsMenu(menu);
		
		MenuItem item = null;
		
	    int nCurrentAdapterMode = m_oLocalFileList.getAdaptorMode();
	    
	    if( nCurrentAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
	    {
	    	item = m_oMenu.findItem( R.id.menu_localfilelist_mainmenu_dummy_search );
	    }
	    else if( FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE == nCurrentAdapterMode )
	    {
	    	item = m_oMenu.findItem( R.id.menu_webfilelist_mainmenu_dummy_search );
	    }
	    
	    // Clicking the dummy search view or giving it focus switches on search mode. In modes
	    // other than local and web storage item stays null, and the catch leaves the menu without
	    // these listeners.
	    try	{
	    	item.getActionView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			    	enterSearchMode();
					
				}
			});
	    	
	    	item.getActionView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus)
						enterSearchMode();
					
				}
			});
	    	
	    } catch (NullPointerException e) {
	    	
	    }
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		boolean bResult = super.onPrepareOptionsMenu( menu );
	    
	    int nCurrentAdapterMode = m_oLocalFileList.getAdaptorMode();
	    
	    FileSearchCallBackImp oFileSeachCB = new FileSearchCallBackImp();
	    final Menu oMenu = menu;
	    // Local mode: search mode swaps the dummy item for the real search item, and the list/grid
	    // item shown is the one for the other view mode.
	    if( nCurrentAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL )
	    {
	    	if ( m_bSearchMode )
	    	{
	    		menu.findItem( R.id.menu_localfilelist_mainmenu_dummy_search ).setVisible(false);
	    		menu.findItem( R.id.menu_localfilelist_mainmenu_search ).setVisible(true);
	    	}
		    else
		    {
		    	menu.findItem( R.id.menu_localfilelist_mainmenu_dummy_search ).setVisible(true);
		    	
		    	m_oDummySearchView = menu.findItem( R.id.menu_localfilelist_mainmenu_dummy_search ).getActionView();
		    	// This runs on every layout pass of the dummy view. It returns while an action
		    	// mode is visible, because the action bar then holds other views.
		    	m_oDummySearchView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						/*
				         * Seting layout on pre-search wdth depend one resolution.
				         */
				        if(m_oLocalFileList.getActionMode() != null && m_oLocalFileList.getActionMode().isVisible())
							return;
						
						final int width = Utils.getDimenByResolution( m_oActivity, R.dimen.actionbar_search_text_width );
				        ViewGroup normalActionMenu = (ViewGroup) ((ViewGroup) mActionContainer).getChildAt(0);
				        ViewGroup normalActionTitle = (ViewGroup) normalActionMenu.getChildAt(0);
				        
				        int titleWidth = normalActionTitle.getChildAt(0).getWidth();
				        
				        // Space left for the search box is the container width minus the title
				        // width minus three times 64 dp in pixels.
				        int menuWidth = Utils.dipToPixel( m_oActivity, 64.0f )*3; 
				        
				        int emptySpace = mActionContainer.getWidth() - titleWidth - menuWidth;
				        
						 /*
					         * It's prevent that repeat the display width setting 
					         */
				        if( (width != m_oDummySearchView.getWidth()) &&
				        	(emptySpace  != m_oDummySearchView.getWidth()) )
						{
							LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)m_oDummySearchView.getLayoutParams();
							param .width = width;
							
					        if( m_oDummySearchView.getVisibility() == View.GONE ){
					        	m_oDummySearchView.setVisibility( View.VISIBLE );
					        }
							m_oDummySearchView.requestLayout();
						}
					}
				});
		    	
		    	menu.findItem( R.id.menu_localfilelist_mainmenu_search ).setVisible(false);
		    }
		    
		    if ( m_oLocalFileList.m_bListViewMode )
		    {
		    	menu.findItem( R.id.menu_filelist_mainmenu_listview ).setVisible(false);
		    	menu.findItem( R.id.menu_filelist_mainmenu_gridview ).setVisible(true);
		    }
		    else
		    {
		    	menu.findItem( R.id.menu_filelist_mainmenu_listview ).setVisible(true);
		    	menu.findItem( R.id.menu_filelist_mainmenu_gridview ).setVisible(false);
		    }
		    
    		SearchView oSearchView = (SearchView)menu.findItem( R.id.menu_localfilelist_mainmenu_search ).getActionView();
			if ( m_bSearchMode )
			{
				// A new UiSearchView wraps the platform SearchView on each menu rebuild in search
				// mode. Committed queries go to FileSearchCallBackImp.
				m_oSearchView = new UiSearchView( this, oSearchView );
				m_oSearchView.initialize();
				m_oSearchView.setOnSearchCommitListener( oFileSeachCB );
				m_oSearchView.getNativeView().getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						/*
				         * Seting layout on pre-search wdth depend one resolution.
				         */
						if(m_oLocalFileList.getActionMode() != null && m_oLocalFileList.getActionMode().isVisible())
							return;
						
				        final int width = Utils.getDimenByResolution( m_oActivity, R.dimen.actionbar_search_text_width );
				        ViewGroup normalActionMenu = (ViewGroup) ((ViewGroup) mActionContainer).getChildAt(0);
				        ViewGroup normalActionTitle = (ViewGroup) normalActionMenu.getChildAt(0);
				        
				        int titleWidth = normalActionTitle.getChildAt(0).getWidth();
				        
				        int menuWidth = Utils.dipToPixel( m_oActivity, 64.0f )*3; 
				        
				        int emptySpace = mActionContainer.getWidth() - titleWidth - menuWidth;
				        
						 /*
					         * It's prevent that repeat the display width setting 
					     */
				        if( (width != m_oSearchView.getNativeView().getWidth()) &&
				        	(emptySpace  != m_oSearchView.getNativeView().getWidth()) )
				        {
				        	 ViewGroup.LayoutParams param = m_oSearchView.getNativeView().getLayoutParams();
				        	 param.width = width;
					         m_oSearchView.getNativeView().requestLayout();
						}
					}
				});
				// Fixed child indexes walk the platform SearchView's view tree to its search
				// plate. The text field is child 0 of the plate and the close button child 1. A
				// differently built SearchView would make these casts fail.
				ViewGroup searchPlate = (ViewGroup) ((ViewGroup) ((ViewGroup) m_oSearchView.getNativeView().getChildAt( 0 )).getChildAt( 2 )).getChildAt( 1 );
				final EditText oSearchEdit = (EditText)searchPlate.getChildAt( 0 );
				
				// The text already in the field is set again as the query, so rebuilding the menu
				// keeps what was typed.
				String strQuery = oSearchEdit.getText().toString();
				if(strQuery != null) {
					m_oSearchView.getNativeView().setQuery(strQuery, false);
				} else {
					m_oSearchView.getNativeView().setQuery("", false);
				}
				final ImageView searchClose = (ImageView)searchPlate.getChildAt( 1 );
				oSearchEdit.setOnFocusChangeListener( new View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange( View a_oV, boolean a_bHasFocus )
					{
						if ( a_bHasFocus == false )
						{
							// Losing focus while an action mode is showing ends search mode
							// outright: the query is cleared, the view is backed out and the menu
							// rebuilt.
							if ( m_oLocalFileList.getActionMode() != null && m_oLocalFileList.getActionMode().isVisible() )
							{
								m_bSearchMode = false;
								
								m_oSearchView.onQueryTextChange("");
								m_oSearchView.onBackPressed();
								invalidateOptionsMenu();
							}
							else
							{
								Utils.hideIme(m_oActivity, m_oSearchView.getWindowToken());
								
								// With the close button hidden, a focus loss normally leaves
								// search mode. A focus loss caused by a configuration change only
								// clears bsearchConfigFlag and keeps search open.
								if ( searchClose.getVisibility() != View.VISIBLE )
								{
									if( bsearchConfigFlag )
									{
										bsearchConfigFlag = false;
									}
									else
									{
										m_bSearchMode = false;
										// Posted to the main looper, so the dummy item returns and
										// the native view hides after this focus callback has
										// finished.
										new Handler().post( new Runnable() 
										{
											@Override
											public void run()
											{
												if ( oMenu != null )
												{
													MenuItem item = oMenu.findItem( R.id.menu_localfilelist_mainmenu_dummy_search );
													if ( item != null ){
												    	item.setVisible( true );
												    }
												}
												
												m_oSearchView.getNativeView().setVisibility( View.GONE );		
											}
										} );
									}
								}
							}
						}
					}
				} );
			}
	    }
	    else if( FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE == nCurrentAdapterMode )
	    {
	    	// Web storage mode: outside search, new folder, refresh and settings are shown beside
	    	// the dummy search.
	    	if ( m_bSearchMode == false )
	    	{
	    		menu.findItem( R.id.menu_webfilelist_mainmenu_dummy_search ).setVisible(true);
	    		menu.findItem( R.id.menu_webfilelist_mainmenu_newfolder ).setVisible(true);
	    		menu.findItem( R.id.menu_webfilelist_mainmenu_refresh ).setVisible(true);
	    		menu.findItem( R.id.menu_webfilelist_mainmenu_search ).setVisible(false);
	    		menu.findItem( R.id.menu_webfilelist_mainmenu_settings ).setVisible(true);
	        }
	    	else
	    	{
	    		menu.findItem( R.id.menu_webfilelist_mainmenu_dummy_search ).setVisible(false);
	    		menu.findItem( R.id.menu_webfilelist_mainmenu_search ).setVisible(true);
	    	}
	    		
    		SearchView oSearchView = (SearchView)menu.findItem( R.id.menu_webfilelist_mainmenu_search ).getActionView();
			
			if ( m_bSearchMode )
			{

				m_oSearchView = new UiSearchView( this, oSearchView );
				
				m_oSearchView.initialize();
				m_oSearchView.setOnSearchCommitListener( oFileSeachCB );
				
				// Unlike local mode, web storage starts every search view with an empty query.
				m_oSearchView.getNativeView().setQuery("", false);
				
				ViewGroup searchPlate = (ViewGroup) ((ViewGroup) ((ViewGroup) m_oSearchView.getNativeView().getChildAt( 0 )).getChildAt( 2 )).getChildAt( 1 );
				final EditText oSearchEdit = (EditText)searchPlate.getChildAt( 0 );
				final ImageView searchClose = (ImageView)searchPlate.getChildAt( 1 );
				oSearchEdit.setOnFocusChangeListener( new View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange( View a_oV, boolean a_bHasFocus )
					{
						if ( a_bHasFocus == false )
						{
							if ( m_oLocalFileList.getActionMode() != null && m_oLocalFileList.getActionMode().isVisible() )
							{
								m_bSearchMode = false;
								
								m_oSearchView.onQueryTextChange("");
								m_oSearchView.onBackPressed();
								invalidateOptionsMenu();
							}
							else
							{
								Utils.hideIme(m_oActivity, m_oSearchView.getWindowToken());
								
								if ( searchClose.getVisibility() != View.VISIBLE )
								{
									if( bsearchConfigFlag )
									{
										bsearchConfigFlag = false;
									}
									else
									{
										m_bSearchMode = false;
										new Handler().post( new Runnable()
										{
											@Override
											public void run()
											{
												if ( oMenu != null )
												{
													MenuItem item = oMenu.findItem( R.id.menu_webfilelist_mainmenu_dummy_search );
													if ( item != null )
														item.setVisible( true );
												}
												
												m_oSearchView.getNativeView().setVisibility( View.GONE );		
											}
										});
									}
								}
							}
						}
					}
				});
			}
			
			if( m_oLocalFileList.m_bListViewMode )
			{
				menu.findItem( R.id.menu_filelist_mainmenu_listview ).setVisible(false);
		    	menu.findItem( R.id.menu_filelist_mainmenu_gridview ).setVisible(true);
			}
			else
			{
				menu.findItem( R.id.menu_filelist_mainmenu_listview ).setVisible(true);
		    	menu.findItem( R.id.menu_filelist_mainmenu_gridview ).setVisible(false);
			}	
			
		}
	    
	    // Applies the auto-restore rules to new file and new folder after the per-mode visibility
	    // above.
	    refreshOptionsMenu();
	    
	    if( nCurrentAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
	    {
	    	// The favorite header column exists only for local files.
	    	LinearLayout oTitleFavorite = (LinearLayout)findViewById( R.id.filelist_title_favorite );
	    	if( oTitleFavorite != null ) {
	    		oTitleFavorite.setVisibility( View.VISIBLE );
	    	}
			
			// On platform versions over KK, new folder is hidden when the current path is outside
			// the file manager root, except when TargetModelFeature.getVenderNumber() returns 6.
			if( PlatformVersion.isOverKK() && m_oLocalFileList!= null ) {
				if( !m_oLocalFileList.getCurrentPath().contains(FmFileDefine.ROOT_FILE_MANAGER_PATH)
						&& !(TargetModelFeature.getVenderNumber() == 6))
				{
					MenuItem item = menu.findItem( R.id.menu_localfilelist_mainmenu_newfolder );
					item.setVisible( false );
				}
			}
	    }
	    else
	    {
	    	LinearLayout oTitleFavorite = (LinearLayout)findViewById( R.id.filelist_title_favorite );
	    	if( oTitleFavorite != null ) {
	    		oTitleFavorite.setVisibility( View.GONE );
	    	}
	    }
	    
	    return bResult;
	}
	
	public void setupSearchView()
	{
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first closes an expanded search view, then removes a shown property fragment and
		// redraws the list, and only after that leaves the activity.
		if( (m_oSearchView != null) && !m_oSearchView.getNativeView().isIconified() ) {
			m_oSearchView.onBackPressed();
			m_bSearchMode = false;
			invalidateOptionsMenu();
		} else {
			UiFilePropertyFragment fragment = (UiFilePropertyFragment)getFragmentManager().findFragmentByTag("property");
	        if( fragment != null)
	        {
	        	getFragmentManager().beginTransaction().remove(fragment).commit();
	        	m_oLocalFileList.updateListView();	
	        }
	        else
	        {
	        	super.onBackPressed();
	        }
		}
	}
	
	@Override
	public void onLogin( boolean a_bSuccess, String a_strErrorMessage )
	{
		// The login progress is stopped whatever the outcome.
		FmFileProgress.stopProgress();
		
		if ( a_bSuccess == true )
		{
			// Grid view is swapped back to the list layout before web storage is shown. Header
			// listeners and sort marks are restored for the new views.
			if(m_oLocalFileList.getLocalGridList())
			{
				m_oFileManagerListParent.removeAllViews();
				m_oFileManagerListParent = (LinearLayout)findViewById( R.id.depth3 );
		        View.inflate( this, R.layout.frame_activity_filemanager_localfilelist, m_oFileManagerListParent );
		        m_oLocalFileList.createView();
				refreshSortMark();
				setTitleClickListener();
			}
			
			m_oLocalFileList.changeFileAdapeteMode( FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE, true );
			
			// In web storage mode the rebuilt tree is rooted at "/".
			updateFolderTreeList();
		} 
		else
		{
			ActionBar actionBar = getActionBar();
			
			// On failure, a list-mode action bar is reset to its first entry.
			if(actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST)
				actionBar.setSelectedNavigationItem( 0 );
		}
	}

	@Override
	public void onAuth( boolean a_bSuccess, String a_strErrorMessage )
	{
		FmFileProgress.stopProgress();
		if ( a_bSuccess == true )
		{
			// After authentication the account names and the menu are refreshed.
			updateActionbarList();
			
			invalidateOptionsMenu();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean bResult = false;
		
		if ( m_oLocalFileList != null )
		{
			// While an action mode is active every item is ignored and false is returned.
			// Otherwise the superclass also gets each item after the cases here.
			if( !m_oLocalFileList.isActionModeEnabled() ) {
				if( m_oSearchView != null && m_oSearchView.getNativeView().isShown() )
					m_oSearchView.getNativeView().clearFocus();
				
				if ( item.getItemId() == R.id.menu_localfilelist_mainmenu_dummy_search
				|| item.getItemId() == R.id.menu_webfilelist_mainmenu_dummy_search
				) {
					enterSearchMode();
				}
				else if ( item.getItemId() == R.id.menu_filelist_mainmenu_gridview )
				{
					// Swapping to grid clears depth3, inflates the grid layout and fades it in
					// from half alpha over 200 ms. The menu rebuild then offers list view instead.
					m_oFileManagerListParent.removeAllViews();
					m_oFileManagerListParent = (LinearLayout)findViewById( R.id.depth3 );
					
					boolean bAttachToRoot = true;
					
					LinearLayout layout = (LinearLayout)View.inflate( this, R.layout.frame_activity_filemanager_grid_localfilelist, m_oFileManagerListParent );
					if(layout != null) {
						final int duration = 200;
						
						Animation animation = new AlphaAnimation(0.5f, 1.0f);
						animation.setDuration( duration );
						layout.setAnimation(animation);
					}
			        
		            m_oLocalFileList.createGridView( bAttachToRoot );
		            
		            invalidateOptionsMenu();
				}
				else if ( item.getItemId() == R.id.menu_filelist_mainmenu_listview )
				{
					// Swapping to list needs the sort marks and header listeners set again,
					// because the header views were inflated anew.
					m_oFileManagerListParent.removeAllViews();
					m_oFileManagerListParent = (LinearLayout)findViewById( R.id.depth3 );
					
					LinearLayout layout = (LinearLayout)View.inflate( this, R.layout.frame_activity_filemanager_localfilelist, m_oFileManagerListParent );
					if(layout != null) {
						final int duration = 200;
						
						Animation animation = new AlphaAnimation(0.5f, 1.0f);
						animation.setDuration( duration );
						layout.setAnimation(animation);
					}
			        
			        m_oLocalFileList.createView();
			        
					// set sort mark
					refreshSortMark();
					
					setTitleClickListener();
					
					invalidateOptionsMenu();
				}
				
				bResult = super.onOptionsItemSelected( item );
			}
		}
		
		return bResult;
	}
	
	public void updateActionbarTitle(String a_strTitle)
	{
		// Switches the action bar back to standard mode before setting the title.
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		setTitle(a_strTitle);
	}
	
	public void updateActionbarList()
	{
		// The names array is the browser name at index 0, followed by one account per index. Two
		// accounts give three entries: browser, account 0, account 1.
		FmWebStorageAccount.loadAccountList( this );

		String[] astrAccountName = new String[FmWebStorageAccount.getAllAccountCount() + 1];
		astrAccountName[0] = getString( R.string.string_filemanager_file_browser_name );
		
		for(int i = 1; i < astrAccountName.length; ++i)
			astrAccountName[i] = FmWebStorageAccount.getID( i -1 );
		
		ActionBar actionBar = getActionBar();
		
		// The action bar is touched only when its navigation item count differs from the number of
		// names.
		if( actionBar.getNavigationItemCount() != astrAccountName.length )
		{
			// On MDPI screens the title shows only in landscape. Other densities always get the
			// browser title in standard mode.
			if(TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.MDPI )
			{
				final Configuration config = getResources().getConfiguration();
				if( config.orientation == Configuration.ORIENTATION_LANDSCAPE )
				{
					actionBar.setDisplayShowTitleEnabled(true);
					setTitle(getText(R.string.string_filemanager_file_browser_name));		
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				}
				else
				{
			        actionBar.setDisplayShowTitleEnabled(false);
				}
			}
			else
			{
				setTitle( getText( R.string.string_filemanager_file_browser_name ) );
				actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );
			}
			ArrayList<String> navList = new ArrayList<String>();
			navList.addAll(Arrays.asList(astrAccountName));
		}
	}
	
	public void updateFolderTreeList()
	{
		// Rebuilds the tree from a new root entry for the current adapter mode: "/" in web
		// storage, the file manager root otherwise.
		if ( m_bTreeCreated == false )
			return;
		
		FmFileItem oRootItem = new FmFileItem();
		
		if(m_oLocalFileList.getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) {
			oRootItem.m_strPath = "/";
		} else {
			oRootItem.m_strPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		}
		
		oRootItem.m_nType 	= m_oLocalFileList.getAdaptorMode();
		
		FolderTreeEntry oRootEntry		 = new FolderTreeEntry( oRootItem );

		// Order: reset the adapter, add the root, build its tree info, hand that to the tree
		// manager with the file operator, expand the root, then rebuild the adapter from the
		// expanded state.
		m_oTreeListView.initAdapter();
		m_oAdapter.add( oRootEntry );
		FolderTreeEntries folerTreeEntires = m_oTreeListView.createFolderTreeInfoWith( oRootEntry );
		
		FolderTreeManager.notifyCurrentData( this, folerTreeEntires, m_oLocalFileList.getFileOperator() );
		FolderTreeManager.expand( oRootEntry );
		m_oTreeListView.reconstructAdapter();
		// The tree is registered for operator updates again, and the expand listener is installed
		// again after the rebuild.
		m_oLocalFileList.getFileOperator().setNotifyUpdateListener( m_oTreeListView );
		
		FolderTreeManager.setOnExpandStateChangedListener( new TreeListView.OnExpandStateChangedListener()
		{
			@Override
			public void onShowFolderContents( FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFoler )
			{
				int nResult = m_oLocalFileList.getFileOperator().showFolderContents( FmFileTreeListActivity.this, a_oSelectedFolder, a_oUpperFoler );
				if(nResult == 0) {
					m_oLocalFileList.updateListControl();	
				}	
			}
		});
		
	}
	
	public void updateFolderTreeListEx(String path)
	{
		// Same rebuild as updateFolderTreeList, except that the root is the given path. It is used
		// for the SD card, USB and external storage roots.
		if ( m_bTreeCreated == false )
			return;
		
		FmFileItem oRootItem = new FmFileItem();
		oRootItem.m_strPath = path;
		oRootItem.m_nType 	= m_oLocalFileList.getAdaptorMode();
		
		FolderTreeEntry oRootEntry		 = new FolderTreeEntry( oRootItem );

		m_oTreeListView.initAdapter();
		m_oAdapter.add( oRootEntry );
		FolderTreeEntries folerTreeEntires = m_oTreeListView.createFolderTreeInfoWith( oRootEntry );
		
		FolderTreeManager.notifyCurrentData( this, folerTreeEntires, m_oLocalFileList.getFileOperator() );
		FolderTreeManager.expand( oRootEntry );
		m_oTreeListView.reconstructAdapter();
		m_oLocalFileList.getFileOperator().setNotifyUpdateListener( m_oTreeListView );
		
		FolderTreeManager.setOnExpandStateChangedListener( new TreeListView.OnExpandStateChangedListener()
		{
			@Override
			public void onShowFolderContents( FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFoler )
			{
				int nResult = m_oLocalFileList.getFileOperator().showFolderContents( FmFileTreeListActivity.this, a_oSelectedFolder, a_oUpperFoler );
				if(nResult == 0) {
					m_oLocalFileList.updateListControl();	
				}	
			}
		});
		 		
	}
	
	@Override
	public void onConfigurationChanged( Configuration a_oNewConfig )
	{
		super.onConfigurationChanged( a_oNewConfig );
		
		CoLog.i( "[FM]", null );
		
		// On MDPI the title is hidden in portrait and shown in landscape, matching
		// updateActionbarList.
		if(TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.MDPI)
		{
			ActionBar actionbar =getActionBar();
			
			if ( a_oNewConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
				actionbar.setDisplayShowTitleEnabled(false);
			else
			{
				actionbar.setDisplayShowTitleEnabled(true);
				actionbar.setTitle( getText(R.string.string_filemanager_file_browser_name) );
			}
		}
		
		// if search action bar is display, iterating searchactionbar's configuration changed
		if ( m_oSearchActionModeCB != null && m_oSearchActionModeCB.isVisible() )
		{
			m_oSearchActionModeCB.onConfigurationChanged( a_oNewConfig );
		}
		else
		{
			// check for orientation
			if ( m_nOrientation != a_oNewConfig.orientation )
			{
				m_nOrientation = a_oNewConfig.orientation;
				
				onChangeScreen( m_nOrientation );
			}
		}
		
		// check for locale
		if ( m_oLocaleType == null )
			m_oLocaleType = a_oNewConfig.locale;
		else
		{
			if ( m_oLocaleType.equals( a_oNewConfig.locale ) == false )
			{
				m_oLocaleType = a_oNewConfig.locale;
				
				onLocale();
			}
		}
		
		// The flag keeps the focus loss that follows a configuration change from ending search.
		// The query is replayed a second later, once the rebuilt search view exists.
		if ( m_bSearchMode )
		{
			bsearchConfigFlag = true;
			
			final String strQuery = m_oSearchView.getNativeView().getQuery().toString();
			if(strQuery != null && strQuery.length() > 0) {
				new Handler().postDelayed( new Runnable()
				{
					@Override
					public void run()
					{
						m_oSearchView.onQueryTextChange(strQuery);	
					}
				}, 1000 );
			}
		}
		
		// Open search result dialogs are dismissed, since they were built for the old
		// configuration.
		if ( m_oSearchResult != null )
		{
			m_oSearchResult.getDialog().dismiss();
			m_oSearchResult.getNoResultDialog().dismiss();
		}
		
		invalidateOptionsMenu();
	}
	
	public void onChangeScreen(int nType)
	{
		LinearLayout oFileListLayout = (LinearLayout)findViewById( R.id.frame_activity_filemanager_localfilelist );
		LinearLayout oFileGridLayout = (LinearLayout)findViewById( R.id.frame_activity_filemanager_grid_localfilelist );
		
		// Resizes whichever of the list frame and the grid frame is present. nType is not read.
		if(oFileListLayout != null)
			oFileListLayout.setLayoutParams( new LinearLayout.LayoutParams( getResources().getDimensionPixelSize(R.dimen.filemanager_file_listview_width), ViewGroup.LayoutParams.MATCH_PARENT ));
		
		if(oFileGridLayout != null)
		{
			oFileGridLayout.setLayoutParams( new LinearLayout.LayoutParams( getResources().getDimensionPixelSize(R.dimen.filemanager_file_gridview_frame_width), ViewGroup.LayoutParams.MATCH_PARENT ));
			
			LinearLayout oFileGridHolderLayout = (LinearLayout)findViewById( R.id.holder_listcontrol_filemanager_grid_localfilelist );
			
			int nGridViewPadding = getResources().getDimensionPixelSize(R.dimen.filemanager_file_gridview_frame_padding);
			oFileGridHolderLayout.setPadding(nGridViewPadding, 0, nGridViewPadding, 0);
			// The grid holder gets new side padding and is emptied before the grid is created
			// again at the new size.
			oFileGridHolderLayout.removeAllViews(); 
			
			m_oLocalFileList.createGridView(true);

		}		
	}
	
	private void onLocale()
	{
		CoLog.i( "[FM]", null );
		
		invalidateOptionsMenu();

		// Whichever progress was showing is stopped and started again, so it is redrawn in the new
		// locale. Normal progress wins if both report showing.
		boolean bShowNormalProgress = FmFileProgress.isShowNormalProgress();
		boolean bShowTransferProgress = FmFileProgress.isShowTransferProgress();
		
		// if active progress exist, stop progress
		if ( bShowNormalProgress || bShowTransferProgress )
		{
			FmFileProgress.stopProgress();
		}
		
		// restart progress
		if ( bShowNormalProgress )
			FmFileProgress.startProgress();
		else if ( bShowTransferProgress )
			FmFileProgress.startTransferProgress();
		
		FmFileProgress.relocaleText();
		
		// Header texts are only present in list mode.
		if ( m_oLocalFileList.m_bListViewMode )
		{
			TextView oTitleType = (TextView)findViewById( R.id.filelist_title_type_textview );
			TextView oTitleName = (TextView)findViewById( R.id.filelist_title_name_textview );
			TextView oTitleSize = (TextView)findViewById( R.id.filelist_title_size_textview );
			TextView oTitleDate = (TextView)findViewById( R.id.filelist_title_date_textview );
			
			if( oTitleType != null )
				oTitleType.setText( R.string.string_filemanager_contextmenu_filesort_type );
			
			if( oTitleName != null )
				oTitleName.setText( R.string.string_filemanager_contextmenu_filesort_name );
			
			if( oTitleSize != null )
				oTitleSize.setText( R.string.string_filemanager_contextmenu_filesort_size );
			
			if( oTitleDate != null )
				oTitleDate.setText( R.string.string_filemanager_contextmenu_property_modified );
		}
		
		if ( m_oFolderCreateDialog != null && m_oFolderCreateDialog.isShow() )
			m_oFolderCreateDialog.onLocale();
		
		if ( m_oLocalFileList != null )
			m_oLocalFileList.onLocale();
		
		if ( m_oDragFileDialog != null && m_oDragFileDialog.isShow() )
			m_oDragFileDialog.onLocale();
		
		CoNotification.onLocale( this );
		
		// recreate file create fragment dialog
		if ( m_oFileCreateFragment != null && m_oFileCreateFragment.isVisible() )
		{
			m_oFileCreateFragment.dismissAllowingStateLoss();
			
			createNewFile();
		}
		
		if(m_oNavigationList != null)
			m_oNavigationList.onLocale();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		CoLog.i( "[FM]", null );
		
		// Nothing is refreshed while the folder dialog, an action mode or the search view is
		// showing. That also leaves mbResumed unset.
		if ( ( m_oFolderCreateDialog == null || m_oFolderCreateDialog.isShow() == false ) &&
				( m_oLocalFileList.getActionMode() == null || m_oLocalFileList.getActionMode().isVisible() == false ) &&
				( m_oSearchView == null || m_oSearchView.getNativeView().isShown() == false ) )
		{
			if(m_oLocalFileList.getFileOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
			{
				FmFileDomain.instance().getOperator( FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL );
				m_oLocalFileList.updateListControl();
			}
			else if(m_oLocalFileList.getFileOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
			{
				// If the cloud app's package is gone or the selected account no longer exists, the
				// screen falls back to the local root. unMounted then selects the SD card entry in
				// the navigation list.
				if( isWsInstall() == false ||  CheckCloudList() == false ){

					FolderTreeManager.setDepth(0);
					m_oLocalFileList.changeFileAdapeteMode( FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL, true );
					updateFolderTreeList();
					setLocalDefaultFolderPath( FmFileDefine.ROOT_FILE_MANAGER_PATH );
					
					unMounted();
					
				} else
					FmFileDomain.instance().getOperator( FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE );
			}
			
			m_oLocalFileList.getFileOperator().setNotifyUpdateListener( m_oTreeListView );
			
			// Looks the action bar container up by the platform id name. The search width
			// listeners in onPrepareOptionsMenu use it.
			mActionContainer = getWindow().getDecorView().findViewById(getResources().getIdentifier("android:id/action_bar_container", null, null));
			
			if ( m_oHanlder != null )
			{
				// The navigation list is rebuilt 200 ms after resume, so account changes made
				// elsewhere show up.
				m_oHanlder.postDelayed( new Runnable()
				{
					@Override
					public void run()
					{

						if(m_oNavigationList != null)
						{
							m_oNavigationList.createNavigationList();
						}						
						
						
					}
				}, 200 );
			}

			// Returning here skips the tree re-selection, the pending ZIP open and the mbResumed
			// flag.
			if ( m_oSearchActionModeCB != null && m_oSearchActionModeCB.isVisible() )
			{
				return;
			}
			
			// Re-runs the job pending on the focused tree entry, rebuilds the adapter and selects
			// the entry that the job returns.
			IFolderTreeEntry oFocusEntry = m_oTreeListView.getFocusEntry();
			if ( oFocusEntry != null )
			{
				IFolderTreeEntry oEntry = FolderTreeManager.performEntryJob( oFocusEntry );
				m_oTreeListView.reconstructAdapter();
				
				FolderTreeManager.selectEntry( oEntry );
			}
			
			// open the zip file remembered by setLocalDefaultFolderPath()
			if( zipFilePath != null && zipFilePath.length() > 0 ) {
				m_oLocalFileList.onSelect( this, zipFilePath );
				zipFilePath = null;	
			}
			
			mbResumed = true;
		}
	}
	
	@Override
	protected void OnWebStroageRegisted( String ws_name ) {
		
		// A newly registered web storage shows up in the navigation list 50 ms later.
		m_oHanlder.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				m_oNavigationList.createNavigationList();
			}
		}, 50 );
	}
	
	
	@Override
	public boolean dispatchTouchEvent( MotionEvent a_ev )
	{
		boolean bResult = false;
		
		// While the navigation guide is visible, any touch hides it and is consumed, so it never
		// reaches the views below.
		if ( m_oNavigationGuide != null && m_oNavigationGuide.getVisibility() == View.VISIBLE )
		{
			m_oNavigationGuide.setVisibility( View.GONE );
			bResult = true;
		}
		else
			bResult = super.dispatchTouchEvent( a_ev );

		return bResult;
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		// Returning false leaves tree touches to the list view's own handling.
		return false;
	}

	/* Drop을 받을 treeView에 설정한다. */
	private class TreeDragListener implements View.OnDragListener {
		
		/**
		 * Listens on the tree as a whole. It accepts only drags whose clip label is "file",
		 * auto-scrolls near the edges and arms auto-expansion of the hovered row. All events are
		 * ignored while the activity is not resumed.
		 */
		@Override
		public boolean onDrag(View v, DragEvent event) {
			boolean bResult = false;
			
			if ( checkResumed() == false )
				return bResult;
			
			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					m_bFolderExpandDragActive = false;
					if (event.getClipDescription() != null && event.getClipDescription().getLabel() != null && event.getClipDescription().getLabel().equals("file")) {
						bResult = true;
					}
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					m_bFolderExpandDragActive = false;
					// The file list offset taken away in FileDragListener at drag start is put
					// back when the list has not been scrolled since.
					if( FmFileTreeListActivity.this.m_oFileManagerListParent.getScrollX() == 0 ) {
						FmFileTreeListActivity.this.m_oFileManagerListParent.setX(0);
						FmFileTreeListActivity.this.m_oFileManagerListParent.scrollBy(nFileListScroll, 0);	
					}
					m_oNavigationList.setNavigationItemEnable(true);
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					m_bFolderExpandDragActive = true;
					int viewBottom = v.getBottom();
					int dragPositionY = (int)event.getY();
					// Scrolls when the pointer is within SCROLLRANGE of an edge. With a bottom of
					// 800, a y of 750 scrolls down one row and a y of 650 does not.
					if (dragPositionY > viewBottom - SCROLLRANGE) {
						FmFileTreeListActivity.this.m_oTreeListView.smoothScrollByOffset(SCROLLSPEED);
					}
		            int viewTop = v.getTop();
		        	if (dragPositionY < viewTop + SCROLLRANGE) {
		            	FmFileTreeListActivity.this.m_oTreeListView.smoothScrollByOffset(-SCROLLSPEED);
		        	}
		        	
		        	int nPosition = FmFileTreeListActivity.this.m_oTreeListView.pointToPosition((int)event.getX(), (int)event.getY());
		        	if ( nPosition != AdapterView.INVALID_POSITION )
		        	{
		        		FmFileTreeListActivity.this.m_oTreeListView.getChildAt( nPosition );
		        		// Each location event records the hovered row and queues an expand message
		        		// for it after m_nTimeToFolderExpand. Only a message whose row still
		        		// matches the latest hover takes effect.
		        		FmFileTreeListActivity.this.m_nFolderExpandPosition = nPosition;
		        		
		        		// 정지후 자동으로 폴더 팽창
		        		Message msg = Message.obtain();
						msg.what      	= FmFileDefine.Operation.EXPAND_FOLDER;
						msg.arg1		= FmFileTreeListActivity.this.m_nFolderExpandPosition;
						
						FmFileTreeListActivity.this.m_oFolderExpandDragHandler.sendMessageDelayed( msg, m_nTimeToFolderExpand );
		        	}
		        	
					break;
				case DragEvent.ACTION_DROP:
					m_bFolderExpandDragActive = false;
					break;
				default:
					break;
			}
			
			return bResult;
		}
	}
	
	// Handler for Autoexpanding
	private Handler m_oFolderExpandDragHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Expands only while a drag is still hovering and the queued row is the row hovered
			// last. Hovering row 4 and then row 6 makes the row-4 message do nothing, while the
			// row-6 message expands row 6. Resetting the position to -1 makes other queued copies
			// do nothing until the pointer moves again.
			if ( msg.what == FmFileDefine.Operation.EXPAND_FOLDER )
			{
				if ( FmFileTreeListActivity.this.m_bFolderExpandDragActive == true && m_nFolderExpandPosition != -1) 
				{
					int nPosition = msg.arg1;
					if ( m_nFolderExpandPosition == nPosition )
					{
						FmFileTreeListActivity.this.m_oTreeListView.expand( m_nFolderExpandPosition );
						m_nFolderExpandPosition = -1;
						FmFileTreeListActivity.this.m_bFolderExpandDragActive = false;
					}
				}
			}
		}
	};
	
	/**
	 * Set on every tree row by FolderTreeListAdapter.getView. It highlights the row under a drag
	 * and turns a drop into the move/copy dialog.
	 */
	private class FileDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			boolean bResult = false;
			
			if ( checkResumed() == false )
				return bResult;
			
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				// A horizontally scrolled file list is moved by translation instead, and its
				// scroll is reset to 0. DRAG_ENDED restores the saved scroll from nFileListScroll.
				if (FmFileTreeListActivity.this.m_oFileManagerListParent.getScrollX() != 0) {
					FmFileTreeListActivity.this.m_oFileManagerListParent.setX( - FmFileTreeListActivity.this.m_oFileManagerListParent.getScrollX() );
					nFileListScroll = FmFileTreeListActivity.this.m_oFileManagerListParent.getScrollX();
					FmFileTreeListActivity.this.m_oFileManagerListParent.scrollTo(0, 0);
				}
				
				// 드래그 방지처리
				m_oNavigationList.setNavigationItemEnable(false);
				onToastText( getString(R.string.string_filemanager_cloud_no_drag) );
				if (event.getClipDescription() != null && event.getClipDescription().getLabel() != null && event.getClipDescription().getLabel().equals("file"))
				{
					bResult = true;
				}
				break;
				
			case DragEvent.ACTION_DRAG_ENTERED:
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				// The row's focusable_area is highlighted when the layout has one, otherwise the
				// whole row. EXITED and DROP clear the same view.
				m_oDragSelectionView = v.findViewById( R.id.focusable_area );
				if ( m_oDragSelectionView != null )
					m_oDragSelectionView.setBackgroundResource(R.drawable.filemanager_selected_pressed);
				else
					v.setBackgroundResource(R.drawable.filemanager_selected_pressed);
				
				break;
				
			case DragEvent.ACTION_DRAG_EXITED:
				if ( m_oDragSelectionView != null )
					m_oDragSelectionView.setBackgroundColor( getResources().getColor( android.R.color.transparent ) );
				else
					v.setBackgroundColor( getResources().getColor( android.R.color.transparent ) );
				
				break;
				
			case DragEvent.ACTION_DRAG_ENDED:
				if (FmFileTreeListActivity.this.m_oFileManagerListParent.getScrollX() == 0) {
					FmFileTreeListActivity.this.m_oFileManagerListParent.setX(0);
					FmFileTreeListActivity.this.m_oFileManagerListParent.scrollBy(nFileListScroll, 0);	
				}
				m_oNavigationList.setNavigationItemEnable(true);
				break;
				
			case DragEvent.ACTION_DROP:
				if ( m_oDragSelectionView != null )
					m_oDragSelectionView.setBackgroundColor( getResources().getColor( android.R.color.transparent ) );
				else
					v.setBackgroundColor( getResources().getColor( android.R.color.transparent ) );
				
				// The target row comes from the view holder stored in the row's tag.
				int nPosition = ((TreeListAdapter.ListItemViewHolder)v.getTag()).getPosition();
				ClipData oClipData = event.getClipData();
				ClipData.Item oItem = oClipData.getItemAt( 0 );
				
				Bundle oBundle = oItem.getIntent().getExtras();
				// The extras bundle gets this app's class loader, so the FmFileItem parcelables
				// can be read from it.
				if ( oBundle.getClassLoader() == null ) {
					oBundle.setClassLoader( FmFileItem.class.getClassLoader() );
				}
				List<FmFileItem> oItems = oBundle.getParcelableArrayList( "com.privenex.polarisoffice5tablet.FileItems" );
				
				// An empty file list ends the drop without a dialog. Only the first item is kept
				// as m_oSrcItem, while the dialog shows the full count.
				if ( oItems.size() <= 0 )
					break;
				
				m_oSrcItem = oItems.get( 0 ) ;
				IFolderTreeEntry entry = m_oAdapter.getItem( nPosition );
				m_oDestItem = entry.getFileItem();
				
				// 자동 백업 폴더는 기능 정지
				if(FmFileUtil.getRidOfLastPathSeperator(m_oDestItem.getAbsolutePath()).equals(FmFileUtil.getRidOfLastPathSeperator(FmFileDefine.AUTO_RESTORE_PATH)))
					return true;
				
				m_oDragFileDialog = new UiDragFileDialog( FmFileTreeListActivity.this, m_oDestItem.getFileName(), oItems.size() );
				
				m_oDragFileDialog.createView();
				
				// Cancel redraws the list, the neutral button copies and the positive button
				// moves. Each result comes back to onCommand.
				m_oDragFileDialog.setNagativeDismissCommand( UiEnum.EUnitCommand.eUC_Drag_Cancel, 0 );
				m_oDragFileDialog.setNeutralDismissCommand( UiEnum.EUnitCommand.eUC_Drag_Copy, 0 );
				m_oDragFileDialog.setPositiveDismissCommand( UiEnum.EUnitCommand.eUC_Drag_Move, 0 );
				
				m_oDragFileDialog.registerCommandListener( FmFileTreeListActivity.this );
				
				m_oDragFileDialog.show( true );
				break;
				
			default:
				break;
			}

			return bResult;
		}
	}
	
	@Override
	public void onPause()
	{
		CoLog.i( "[FM]", null );
		// Cleared first, so drag events arriving during pause are ignored by both drag listeners.
		mbResumed = false;
		
        // Only a local path is saved for the next onCreate. Web storage paths are never stored.
        if ( m_oLocalFileList.getAdaptorMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE ) {
        	m_szStaticSavedCurrentPath = m_oLocalFileList.getCurrentPath();	
        }
		
		if ( m_oDragFileDialog != null && m_oDragFileDialog.isShow() )
			m_oDragFileDialog.show( false );
		
		if ( m_oSearchView != null && m_oSearchView.getNativeView().isIconified() )
			m_oSearchView.onPause();
		
		super.onPause();
	}
	
	@Override
	public void onActionModeStarted(ActionMode mode) {
		super.onActionModeStarted(mode);
		// In rename mode the action mode gets a rename title, and a select-all first item is
		// hidden.
		if(m_oLocalFileList.isRenameMode())
		{
			mode.setTitle((String) getText(R.string.string_filemanager_context_rename) );
			MenuItem item = mode.getMenu().getItem(0);
			if ( item.getItemId() == android.R.id.selectAll )
				item.setVisible( false );
		}
	}
	
	@Override
	public void onBroadcastingReceived( int a_nReason )
	{
		// Any broadcast, whatever the reason, refreshes the account list.
		updateActionbarList();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		CoLog.i( "[FM]", null );
		
		// Ends the alive mark set in onCreate, then releases the navigation items and the list's
		// progress.
		FmFileUtil.setAliveFileBrowser(false);
		
		if(m_oNavigationList != null)
			m_oNavigationList.onDestoryNavitem();
		
		if( m_oLocalFileList != null )
			m_oLocalFileList.DestoryProgress();
	}

	public void enterSearchMode()
	{
		// Only sets the flag. The menu rebuild makes the real search view appear.
		m_bSearchMode = true;
		invalidateOptionsMenu();
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent a_oEvent )
	{
		boolean bResult = false;
		
		if ( keyCode == KeyEvent.KEYCODE_ESCAPE )
		{
			// Escape closes an open navigation context popup first. Otherwise, as with every other
			// key, it goes to the superclass.
			if ( m_oNavigationList != null && m_oNavigationList.isShowContextPopup() )
			{
				m_oNavigationList.dissmissContextPopup();
				bResult = true;
			}
			else
				bResult = super.onKeyDown( keyCode, a_oEvent );
		}
		else
			bResult = super.onKeyDown( keyCode, a_oEvent );
		
		return bResult;
	}
	
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent a_oEvent )
	{
		boolean bResult = true;
		
		boolean bCtrlPressed = a_oEvent.isCtrlPressed();
		
		switch ( keyCode )
		{
			// Ctrl+F and F3 enter search mode and report the key as handled without calling the
			// superclass. A plain F goes on to the superclass.
			case KeyEvent.KEYCODE_F:
				if ( bCtrlPressed )
				{
					enterSearchMode();
					break;
				}
				bResult = super.onKeyUp( keyCode, a_oEvent );
				break;

			case KeyEvent.KEYCODE_F3:
				enterSearchMode();
				break;
				
			default:
				bResult = super.onKeyUp( keyCode, a_oEvent );
				break;
		}
		
		return bResult;
	}
	
	// 기본 기동 폴더 설정
	public void setLocalDefaultFolderPath(String a_defaultpath) {
		// In local mode the tree is expanded along the path one folder at a time, before the list
		// is pointed at it. If addPathDelemeter turns the internal path P into P/, then
		// P/Docs/Work splits into Docs and Work and expands P/Docs and then P/Docs/Work. When the
		// path equals P itself, the split gives one empty piece, and P alone is expanded.
		if(a_defaultpath != null)
		{
			if(m_oLocalFileList.getFileOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) {
				if(	a_defaultpath != null &&
						!a_defaultpath.equals( "" ) &&
						a_defaultpath.startsWith( FmFileDefine.INTERNAL_SD_CARD_PATH ) )
				{
					String internal_path = FmFileDefine.INTERNAL_SD_CARD_PATH;
					if(!internal_path.equals( a_defaultpath ) )
					{
						internal_path = FmFileUtil.addPathDelemeter( internal_path );
					}
	
					final String[] pieces = a_defaultpath.substring( internal_path.length()).split("/");
					
					final StringBuilder builder = new StringBuilder(internal_path);
					
					for(final String piece : pieces)
					{
						builder.append(piece);
						m_oTreeListView.onExpandFolder(builder.toString());
						builder.append("/"); 
					}
					
					// An existing file with a ZIP extension is remembered, so onResume opens it
					// after the list has moved to its path.
					File oFileItem = new File(a_defaultpath);
					
					m_oLocalFileList.setPath(oFileItem.getAbsolutePath());
										
					if(oFileItem.exists() && FmFileUtil.getExtType(oFileItem.getName()) == FmFileDefine.FileType.ZIP) {
						zipFilePath = a_defaultpath;
					}
				}
				else	// USB or Ex SD Card
				{
					// The SD card path is checked before the USB path. A path matching neither
					// expands nothing, and the list is still set to it.
					String external_path = null;
					String external_path5 = FmFileDefine.USB_PATH();
					String external_path6 = FmFileDefine.SD_CARD_PATH;
					
					if(a_defaultpath.contains(external_path6))
    					external_path = external_path6;
					else if(external_path5!=null && a_defaultpath.contains(external_path5))
						external_path = external_path5;
					
					if(external_path!=null && !external_path.equals(a_defaultpath)) external_path = FmFileUtil.addPathDelemeter(external_path);
					
					if(external_path!=null)
					{
						final String[] pieces = a_defaultpath.substring( external_path.length()).split("/");
						final StringBuilder builder = new StringBuilder(external_path);
						
						for(final String piece : pieces)
						{
							builder.append(piece);
							m_oTreeListView.onExpandFolder(builder.toString());
							builder.append("/"); 
						}
					}	
					
					m_oLocalFileList.setPath(a_defaultpath);
				}
			} else {
				// Outside local mode the path is passed to the list with no tree expansion.
				m_oLocalFileList.setPath(a_defaultpath);
			}
		}
	}
	
	
	// Navigation Item Selected Event
	@Override
	public boolean OnFMNavigationItemSelected(NavigationListItem oItem)
	{	
		// Any current web service is closed before a new navigation item is handled, and the
		// account names and size column are updated for the new item. Returns false only when a
		// cloud item is refused for network reasons.
		WebStorageAPI webApi = WebStorageAPI.getInstance();
		if( webApi != null ) {
			webApi.closeCurrentService( m_oActivity );
		}
		
		updateActionbarList();
		
		LinearLayout oTitleSize = (LinearLayout)findViewById( R.id.filelist_title_size );
		if( oTitleSize != null )
		{
			if(oItem.getNavigationType().ordinal() == FmFileDefine.NavigationTypeIndex.Google) {
				oTitleSize.setVisibility( View.GONE );
			} else {
				oTitleSize.setVisibility( View.VISIBLE );
			}
		}
		
		switch(oItem.getNavigationType().ordinal())
		{
		case FmFileDefine.NavigationTypeIndex.Dropbox:
		case FmFileDefine.NavigationTypeIndex.Google:
		case FmFileDefine.NavigationTypeIndex.Boxnet:
		case FmFileDefine.NavigationTypeIndex.Selvafen:
			// Without a network, the one toast is reused with the new text and cancelled first if
			// it is showing, so messages do not pile up.
			if ( FmFileUtil.isNetworkConnectionAvailable(this) == false )
			{
				String message = getString(R.string.string_filemanager_network_not_available);
				if ( m_oToast == null )
					m_oToast = Toast.makeText( this, message, Toast.LENGTH_SHORT );
				else
				{
					m_oToast.setText( message );
					
					if ( m_oToast.getView().isShown() )
						m_oToast.cancel();
				}
				m_oToast.show();
				return false;
			}
			
			if(FmFileUtil.isMobileDataNetWorkSetting(this))
			{
				// When mobile data use needs consent, the item is stored and the selection stops
				// here. onCommand replays it after the dialog.
				if( FmFileUtil.isSettingDataNetwork(this) == false )
				{
					m_oItem = oItem;
					showDataNetworkMeesagDialog(this);					
					return false;
				}		
			}
			
			// Selecting the account that is already shown does nothing more.
			if(m_oLocalFileList.getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE && 
					FmWebStorageAccount.m_nCurrentServiceType == oItem.getAccount().getType() && 
					FmWebStorageAccount.m_strCurrentID.equals(oItem.getListName()))
				break;
			
			int nFindAccountIndex = FmWebStorageAccount.findAccountIndex( this, oItem.getListName(), oItem.getAccount().getType() );
			
			// An account that cannot be found leaves the screen as it is. A found account becomes
			// current, and the list is switched to list layout and web storage mode with the tree
			// depth reset and the tree rebuilt at "/".
			if ( nFindAccountIndex != -1 )
			{
				// stop search mode if searchview visible
				if ( m_oSearchActionModeCB != null && m_oSearchActionModeCB.isVisible() )
					m_oSearchActionModeCB.finish();
				
				FmWebStorageAccount.setCurrentAccount( this, nFindAccountIndex );
				
				if(m_oLocalFileList.getLocalGridList())
				{
					m_oFileManagerListParent.removeAllViews();
					m_oFileManagerListParent = (LinearLayout)findViewById( R.id.depth3 );
			        View.inflate( this, R.layout.frame_activity_filemanager_localfilelist, m_oFileManagerListParent );
			        m_oLocalFileList.createView();
					refreshSortMark();
					setTitleClickListener();
				}
				
				FolderTreeManager.setDepth(0);
				m_oLocalFileList.changeFileAdapeteMode( FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE, true );
				
				updateFolderTreeList();
			}	
			break;
		case FmFileDefine.NavigationTypeIndex.SdCard:
		case FmFileDefine.NavigationTypeIndex.ExSdCard:
		case FmFileDefine.NavigationTypeIndex.Usb:
			
			// stop search mode if searchview visible
			if ( m_oSearchActionModeCB != null && m_oSearchActionModeCB.isVisible() )
				m_oSearchActionModeCB.finish();
			
			// Local storages end any search action mode and reset the tree depth before the tree
			// is rebuilt.
			FolderTreeManager.setDepth(0);
			if(m_oLocalFileList.getAdaptorMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) {
				m_oLocalFileList.changeFileAdapeteMode( FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL, true );
			}
			
			if ( oItem.getNavigationType().ordinal() == FmFileDefine.NavigationTypeIndex.SdCard ) {
				
				updateFolderTreeList();
				String defaultPath = FmFileUtil.getDefaultFolderPath(this);
				// The SD card item opens the default folder when it lies under the file manager
				// root, and the root otherwise. The other storages root the tree at the item's own
				// path.
				if( defaultPath != null && defaultPath.contains(FmFileDefine.ROOT_FILE_MANAGER_PATH) ) {
					setLocalDefaultFolderPath(FmFileUtil.getDefaultFolderPath(this));
				} else {
					setLocalDefaultFolderPath( FmFileDefine.ROOT_FILE_MANAGER_PATH );
				}
			} else {
				updateFolderTreeListEx(oItem.getPath());
				setLocalDefaultFolderPath( oItem.getPath() );
			}
			// Local mode is set again after the path is chosen, even though the branch above
			// already switched to it.
			m_oLocalFileList.changeFileAdapeteMode( FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL, true );
			break;
		case FmFileDefine.NavigationTypeIndex.FromType:
		case FmFileDefine.NavigationTypeIndex.Favorite:
			
			Intent oIntent = null;
			
			if ( oItem.getNavigationType().ordinal() == FmFileDefine.NavigationTypeIndex.FromType )
				oIntent = new Intent( this, FmDocumentTypeFileListActivity.class );
			else if ( oItem.getNavigationType().ordinal() == FmFileDefine.NavigationTypeIndex.Favorite )
				oIntent = new Intent( this, FmFavoriteFileListActivity.class );
			
			if ( oIntent != null )
			{
				// 이동전 현재 화면의 슬라이드뷰 상태값을 이동하는 Activity에 전달함
				UiSlidingDepthView oTree_parent = (UiSlidingDepthView)findViewById( R.id.depth2 );
				// Passes expanded sliding panes on to the next activity unless the tree pane sits
				// at its minimum scroll. The new activity is brought up without animation, and
				// this one finishes.
				if( oTree_parent.getScrollX() != -UiSlidingDepthViewManager.SLIDE_DEPTH1_MIN_WIDTH ) {
					oIntent.putExtra("slidingview_expend", true);
				}
				oIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				oIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
				
				startActivity( oIntent );
				overridePendingTransition( 0, 0 );
				
				finish();
			}
			break;
		case FmFileDefine.NavigationTypeIndex.Broadcast:
			Utils.showBroadcastDialog(this, new PopupWindow.OnDismissListener() {
									@Override
									public void onDismiss() {
										// Resume handling runs again when the dialog closes, so
										// any change is picked up.
										onResume();
										
									}
								});
			
			break;
		default:
			break;
		}

		return true;
	}	
	
	// Indicator의 Y좌표가 바뀌면 좌표를 다시 설정한다.
	@Override
	public boolean OnFMNavigationIndicatorPosChanged(int nNavigationItemPosY)
	{
		// Moves the indicator holder down to the selected item's Y. Returning false lets the
		// caller treat the event as not consumed.
		if(m_oNavigationIndicatorHolder != null)
			m_oNavigationIndicatorHolder.setPadding(0, nNavigationItemPosY, 0, 0);
		
		return false;
	}

	@Override
	public boolean onShortcutKeyClick( int action, int cmdKey, int subKey ) {
		boolean bResult = true;
		
		switch ( cmdKey ) {
			// Command key 1 with C or X copies or moves the selected files, and then still falls
			// through to the superclass, whose result is returned.
			case 1: {
				switch ( subKey ) {
					case KeyEvent.KEYCODE_C: {
						if ( m_oLocalFileList != null )
							m_oLocalFileList.copyByShortcut();
					}
					break;
					
					case KeyEvent.KEYCODE_X: {
						if ( m_oLocalFileList != null )
							m_oLocalFileList.moveByShortcut();
					}
					break;
				}
			}
			break;
			
			case 4: {
				// Command key 4 with up or down shifts the selection and returns at once without
				// the superclass. onShortcutKeyRelease ends the shift for the same key.
				if ( ( subKey == KeyEvent.KEYCODE_DPAD_UP || subKey == KeyEvent.KEYCODE_DPAD_DOWN ) && m_oLocalFileList != null ) {
					m_oLocalFileList.shiftUpDownByShortcut( subKey );
					return bResult;
				}
			}
			break;
		}
		return bResult = super.onShortcutKeyClick(action, cmdKey, subKey);
	}
	
	@Override
	public void onShortcutKeyRelease( int cmdKey ) {
		switch ( cmdKey ) {
			case 4: {
				if ( m_oLocalFileList != null )
					m_oLocalFileList.shiftUpDownByShortcutRelease();
			}
			break;
		}
	}
	
	private boolean isWsInstall(){
		// Local storage always counts as installed. Any other service is looked up by its type
		// index in WSNameList, and a missing package name counts as not installed.
		boolean bInstalled = true;
		
		int nCurrentType = FmWebStorageAccount.m_nCurrentServiceType;
		ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
		
		// The package check runs only when the current service is not local; local storage reports
		// as installed.
		if( nCurrentType != WSDefine.ServiceType.WS_LOCAL ) {
			String strServiceName = nameList.get(nCurrentType);
			WebPackageManager oPackageManager = WebPackageManager.getInstance( this );
	        String PackageName =  oPackageManager.getPackageName( strServiceName );
			if ( PackageName != null ) {
				if( Utils.isInstalled( this, PackageName) )
					{bInstalled = true;}
				else
					{bInstalled = false;}
			} else { bInstalled = false; }
		}
		return bInstalled;
	}
	
	@Override
	public boolean onSearchRequested() {
		
		boolean bResult = false;

		// Ignored during an action mode. A visible search action bar gets the request, otherwise
		// the search view is expanded and search mode switched on.
		if( m_oLocalFileList.isActionModeEnabled() == false )
		{
			if ( m_oSearchActionModeCB != null && m_oSearchActionModeCB.isVisible() )
			{
				m_oSearchActionModeCB.onSearchRequested();
			}
			else
			{
				if(m_oSearchView != null && m_oSearchView.isIconified()) {
					m_oSearchView.setIconified(false);
				}
				
				if( m_bSearchMode == false ) {
					enterSearchMode();
				}
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	public class FileSearchCallBackImp implements UiSearchresultDialog.ISearchresultListener, FmFileSearchActionModeCallback.onFileSearchDestroyListener, UiSearchView.OnSearchCommitListener
	{
		@Override
		public void onSearchresultDismiss()
		{}
		
		@Override
		public void onSearchresultClick( String a_strFilePath )
		{
			// A tapped search result file is opened through the list. A null path is ignored.
			if ( a_strFilePath != null )
				m_oLocalFileList.onSelect( FmFileTreeListActivity.this, a_strFilePath );
		}
		
		@Override
		public void onSearchresultFolderClick( String a_strFilePath )
		{
			// A tapped folder ends the search action bar, resets the action bar and leaves search
			// mode when a result dialog exists, and then opens the folder in the list.
			if ( a_strFilePath != null )
			{
				// stop search mode if searchview is visible.
				if ( m_oSearchActionModeCB != null && m_oSearchActionModeCB.isVisible() )
					m_oSearchActionModeCB.finish();
				
				if ( m_oSearchResult != null )
				{
					// reset actionbar's list
					FmWebStorageAccount.loadAccountList( FmFileTreeListActivity.this );
					getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
					setTitle(getText(R.string.string_filemanager_file_browser_name));
					
					if(m_bSearchMode) {
						m_bSearchMode = false;
						invalidateOptionsMenu();
					}
				}
				
				m_oLocalFileList.onSelectFolder(FmFileTreeListActivity.this, a_strFilePath);
			}
			
		}

		@Override
		public void onFileSearchDestroy() {
			
			// Runs only when depth2 has children. The depth3 pane is rebuilt: grid when the
			// list-view menu item is visible, which is the case in grid mode, list with sort marks
			// and header listeners otherwise.
			UiSlidingDepthView oTree_parent = (UiSlidingDepthView)findViewById( R.id.depth2 );
			if ( m_oFileManagerListParent != null && oTree_parent.getChildCount() > 0)
			{
				m_oFileManagerListParent.removeAllViews();
				m_oFileManagerListParent = (LinearLayout)findViewById( R.id.depth3 );
				if(m_oMenu.findItem(R.id.menu_filelist_mainmenu_listview) != null && m_oMenu.findItem(R.id.menu_filelist_mainmenu_listview).isVisible())
				{
					View.inflate( FmFileTreeListActivity.this, R.layout.frame_activity_filemanager_grid_localfilelist, m_oFileManagerListParent );
			        m_oLocalFileList.createGridView(true);
				}
				else {
					View.inflate( FmFileTreeListActivity.this, R.layout.frame_activity_filemanager_localfilelist, m_oFileManagerListParent );
					m_oLocalFileList.createView();
					refreshSortMark();
					setTitleClickListener();
			        	
				}
				// 슬라이딩 뷰 원상태 복귀
				LinearLayout oSearchHolder = (LinearLayout)oTree_parent.findViewById( R.id.holder_depth2_content_view );
				// Shows the tree holder again and hides the search result list in the same pane,
				// undoing what a search put there.
				oSearchHolder.setVisibility( View.VISIBLE );
				oSearchHolder = (LinearLayout)oTree_parent.findViewById( R.id.holer_search_list );
				oSearchHolder.setVisibility( View.GONE );
				
				// 초기 위치로 복구 
				m_oSlidingViewManager.resetDefalutScrollPosition(2);
				
				m_oNavigationList.OnSlidingChanged( true );
			}
		}
		
		@Override
		public void OnSearchCommited( String a_strQuery ) {
		
			//searchview not to show up.
			m_oSearchView.getNativeView().setQuery("", false);
			m_oSearchView.getNativeView().setIconified( true );
			m_oSearchView.getNativeView().clearFocus();

            m_oSearchActionModeCB = new FmFileSearchActionModeCallback( FmFileTreeListActivity.this, this, this );
            m_oSearchActionModeCB.setSearchText( a_strQuery );

	        startActionMode( m_oSearchActionModeCB );
	        
	        // The panes move to scroll position 1 while the search runs. onFileSearchDestroy moves
	        // them to 2 afterwards.
	        m_oSlidingViewManager.resetDefalutScrollPosition(1);
	        m_oNavigationList.OnSlidingChanged( true );
		}
		
		@Override
		public void OnClose() {
			
			// Closing the search view leaves search mode, and the menu rebuild brings back the
			// dummy item.
			m_bSearchMode = false;
			m_oSearchView.getNativeView().clearFocus();
			invalidateOptionsMenu();
		}
	}
	
	// Unmount Navigation Event
	public void unMounted()
	{	
		// Inflates a new navigation layout only to get its SD card button. The layout is never
		// attached, and the button is passed to the navigation list as if clicked.
		LayoutInflater oInflater = (LayoutInflater)getApplicationContext().getSystemService( LAYOUT_INFLATER_SERVICE );
		View m_oLayout = oInflater.inflate( R.layout.frame_activity_filemanager_navigationlayout, null );
		View m_oSdCardBtn = (CheckableLinearLayout)m_oLayout.findViewById(R.id.navi_sdcard);
		m_oNavigationList.onClick(m_oSdCardBtn);
		
	}

	@Override
	public void onCtrlTabFocus( int focusGroupId, View focusedChild )
	{
		// Ctrl+Tab into the tree pane selects its first row.
		if ( focusGroupId == R.id.depth2 )
		{
			if ( m_oTreeListView != null )
				m_oTreeListView.setSelection( 0 );
		}
	}
	
	public UiSlidingDepthViewManager getUiSlidingDepthViewManager() {
		// Before onCreate sets the manager up, callers get a fresh, uninitialized manager that is
		// not stored.
		return m_oSlidingViewManager == null ? new UiSlidingDepthViewManager(this) : m_oSlidingViewManager;
	}
	
	// checks that the currently selected cloud navigation item still has a matching account
	private boolean CheckCloudList()
	{
		
		// Rebuilds the account list, maps each account type to its navigation type and returns
		// true only when an account of the current item's type has an ID equal to the item's list
		// name. With no current item, or no match, it returns false.
		UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter oDatabase = UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter.getInstance(this);
		oDatabase.regenerateAccounts();
		
		List<UiCloudAccountListDialogFragment.Account> oAccountList = oDatabase.getAccounts();
		
		UiFileManagerNavigationList.getNavigationListItem();
		
		FmFileDefine.NavigationType oType = null;
		
		boolean bExist = false;
		String strListName="";
		NavigationListItem oCurrentNaviItem = m_oNavigationList.getCurrentNaviItem();
		
		if(oCurrentNaviItem != null) {
		for( UiCloudAccountListDialogFragment.Account oAccount : oAccountList) {
			oType = null;
			
			if( oAccount.getType() == WSDefine.ServiceType.WS_BOXNET ){
				oType = FmFileDefine.NavigationType.Boxnet;
			}else if(oAccount.getType() == WSDefine.ServiceType.WS_GOOGLE){
				oType = FmFileDefine.NavigationType.Google;
			}else if(oAccount.getType() == WSDefine.ServiceType.WS_DROPBOX){
				oType = FmFileDefine.NavigationType.Dropbox;
			}else if(oAccount.getType() == WSDefine.ServiceType.WS_SELVAFEN){
				oType = FmFileDefine.NavigationType.Selvafen;
			} 
			
			if(oType == oCurrentNaviItem.getNavigationType())
			{
				bExist = true;
				strListName=oCurrentNaviItem.getListName();
				
				if(strListName.equals(oAccount.getId()))
					return true;
				
				bExist = false;
			}
		}}
		
		if(bExist)
			return true;
		
		return false;
	}
	
	public void clearFocusSearchView() {
		if( m_oSearchView != null && m_oSearchView.getNativeView().isShown() ) {
			m_oSearchView.getNativeView().clearFocus();
		}
	}
	public TreeListView getTreeListView() 
	{
		return m_oTreeListView;
	}
	
	/**
	 * True only while a drag hovers the tree, set by TreeDragListener and read by the expand
	 * handler.
	 */
	private boolean m_bFolderExpandDragActive;		// 폴더 드래그시 자동확장 여부 상태 변수
	/**
	 * Row queued for auto-expansion during a drag. It is -1 after an expansion has happened.
	 */
	private int	 m_nFolderExpandPosition;
	/**
	 * Set at the end of a full onResume and cleared in onPause. Both drag listeners ignore events
	 * while it is false.
	 */
	private boolean mbResumed = false;
	
	private boolean checkResumed()
	{
		return mbResumed;
	}
	
	private class FolderTreeListAdapter extends TreeListAdapter<IFolderTreeEntry> {
		/**
		 * Position to select again on the next getView after an expand or collapse rebuilds the
		 * rows. m_bRememberSelection arms it for one use.
		 */
		int		m_nSelectedPosition = 0;
		boolean	m_bRememberSelection = false;
		
		public  FolderTreeListAdapter() {
			super(FmFileTreeListActivity.this, R.id.name);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Syncs each entry's selected flag with the list's checked state before the row is
			// shown.
			View view = super.getView(position, convertView, parent);
			
			final FolderTreeEntry item = (FolderTreeEntry)getItem(position);
			item.setSelected(m_oTreeListView.isItemChecked(position));
			
			/* Drop을 받을 FolderTree의 각Item에 설정한다. */
			view.setOnDragListener(new FileDragListener());
			
			// Installed on the whole tree on every getView call, each call replacing the last.
			// Only key-down events are handled, and any key that does not move a row is left to
			// other handling.
			m_oTreeListView.setOnKeyListener(new View.OnKeyListener()
			{
				@Override
				public boolean onKey( View v, int keycode, KeyEvent keyevent )
				{
					boolean bResult = false;
					
					if ( keyevent == null || keyevent.getAction() != KeyEvent.ACTION_DOWN )
						return bResult;
					
					CoLog.i( "keycode", "FmFileTreeListActivity : "+ keycode + " " + KeyEvent.keyCodeToString( keycode ) );
					
					if( keyevent != null )
						CoLog.i( "keycode", "FmFileTreeListActivity : "+keyevent.toString() );
					
					int nPos = 0;
					switch ( keycode )
					{
						case KeyEvent.KEYCODE_DPAD_LEFT:
							nPos = m_oTreeListView.getSelectedItemPosition();
							
							// With no selected row, the arrow, tab, minus and plus keys are
							// consumed and nothing else happens.
							if ( nPos < 0 )
								return true;
							
							final IFolderTreeEntry item = getItem( nPos );
							// Left collapses an expanded folder that has children. Otherwise it
							// moves the selection up one row, and at the first row it is not
							// consumed.
							if ( item.hasChildren() == true && item.isExpandedItself() == true )
							{
								if ( m_oTreeListView.collapse( nPos ) == true )
								{
									// a tree can disappear and appear it self. we should not loose current selection.
									m_bRememberSelection = true;
									m_nSelectedPosition = nPos; // restore selection
									bResult = true;
								}
							}
							else
							{
								if ( nPos - 1 >= 0 )
								{
									m_oTreeListView.setSelection( nPos - 1 );
									bResult = true;
								}
							}
							return bResult;
							
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							nPos = m_oTreeListView.getSelectedItemPosition();
	
							if ( nPos < 0 )
								return true;
							
							final IFolderTreeEntry treeEntry = getItem( nPos );
							// Right expands a collapsed folder that has children, otherwise it
							// moves down one row with a click sound. It is always consumed.
							if ( treeEntry.hasChildren() == true  && treeEntry.isExpandedItself() == false )
							{
								if( m_oTreeListView.expand( nPos ) == true )
								{
									m_bRememberSelection = true;
									m_nSelectedPosition = nPos; // restore selection
								}
							}
							else
							{
								if( nPos + 1 < getCount() )
								{
									m_oTreeListView.setSelection( nPos + 1 );
									v.playSoundEffect( SoundEffectConstants.CLICK );
								}
							}
	
							return true;
							
						case KeyEvent.KEYCODE_TAB:
							nPos = m_oTreeListView.getSelectedItemPosition();
							if ( nPos < 0 )
								return true;
							
							// Tab moves down and Shift+Tab moves up, each with a click sound. At
							// either end the key is not consumed.
							if ( keyevent.isShiftPressed() == true )
							{
								if( nPos - 1 >= 0 )
				                {
					                ALog.d("+++ shift tab");
									m_oTreeListView.setSelection( nPos - 1 );
									v.playSoundEffect( SoundEffectConstants.CLICK );								
									bResult = true;
				                }
							}
							else
							{
								if ( nPos + 1 < getCount() )
				                {
									m_oTreeListView.setSelection( nPos + 1 );
									v.playSoundEffect( SoundEffectConstants.CLICK );
									bResult = true;
				                }
							}
							return bResult;
							
						case KeyEvent.KEYCODE_SPACE:
							// Space acts like a click on the selected row's indicator, remembering
							// that row so it is selected again after the rebuild.
							if ( mOnIndicatorClickListener != null )
							{
								View oSelectedView = m_oTreeListView.getSelectedView();
								if ( oSelectedView == null )
									return bResult;
								
								@SuppressWarnings("unchecked")
								TreeListAdapter<IFolderTreeEntry>.ListItemViewHolder listItemHolder = (TreeListAdapter<IFolderTreeEntry>.ListItemViewHolder)oSelectedView.getTag();
								if ( listItemHolder == null )
									return bResult;
								
								m_nSelectedPosition = Integer.valueOf( listItemHolder.getPosition() );
								m_bRememberSelection = true;
								
								mOnIndicatorClickListener.onClick( null, m_nSelectedPosition );
							}
							return true;
							
						case KeyEvent.KEYCODE_MINUS:
							nPos = m_oTreeListView.getSelectedItemPosition();
							
							if ( nPos < 0 )
								return true;
							
							if ( m_oTreeListView.collapse( nPos ) == true )
							{
								m_bRememberSelection = true;
								m_nSelectedPosition = nPos; // restore selection
								bResult = true;
							}
							return bResult;
							
						case KeyEvent.KEYCODE_EQUALS:
							// Shift with the equals key falls through to the plus case. Equals
							// alone is not consumed.
							if ( keyevent.isShiftPressed() == false )
								return bResult;
							
						case KeyEvent.KEYCODE_PLUS:
							nPos = m_oTreeListView.getSelectedItemPosition();
							
							if ( nPos < 0 )
								return true;
							
							if( m_oTreeListView.expand( nPos ) == true )
							{
								m_bRememberSelection = true;
								m_nSelectedPosition = nPos; // restore selection
								bResult = true;
							}
							return bResult;
							
						default:
							return bResult;
					}
				}
			});
			
			// After an expand or collapse the remembered row gets focus and selection back once,
			// on its first redraw.
			if ( m_bRememberSelection && position == m_nSelectedPosition )
			{
				m_bRememberSelection = false;
				
				m_oTreeListView.requestFocus();
				getItem( position ).setSelected( true );
			}
	
			return view;
		}
	}
}
