/*
 * Runs the file manager's home screen, which holds a grid of recent documents and a row of
 * category buttons. onCreate sets up the action bar, the once-a-day version and notice checks and
 * the engine temp folder, then restores or clears web storage state and registers a media
 * receiver. onResume builds the grid the first time and re-registers the receiver on later
 * resumes; onPause unregisters it, so those calls must stay paired. Configuration changes resize
 * the grid and pass orientation and locale changes on to the home views. Touch and D-pad input is
 * routed through the grid's current page view.
 */
package com.privenex.filemanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.PlatformVersion;
import com.privenex.common.Utils;
import com.privenex.filemanager.database.FmThumbnailIgnoreDocManager;
import com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.liveupdate.FmVersionChecker;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.filemanager.receiver.MediaActionReceiver;
import com.privenex.filemanager.recent.UiHomeButton;
import com.privenex.filemanager.recent.UiRecentDocBase;
import com.privenex.filemanager.recent.grid.UiGridHome;
import com.privenex.filemanager.recent.grid.UiRecentGridView;
import com.privenex.filemanager.setting.FmSettingActivity;
import com.privenex.filemanager.userInfo.UserInfo;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.database.WebFileManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.registration.FmNoticeChecker;
import com.privenex.registration.UserPatternConfig;
import com.privenex.registration.UserPatternUpdate;
import com.privenex.thumbnail.ThumbnailDbAdapter;
import com.privenex.uxcontrol.uicontrol.UiFileCreateFragment;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;

import java.io.File;
import java.util.Locale;

public class FmFileHomeActivity extends FmBaseActivity implements UiUnitView.OnCommandListener
{
	/**
	 * Holds a UiGridHome, which other methods cast it to. It is created on the first onResume, so
	 * it is null during onCreate and again after onDestroy.
	 */
	UiRecentDocBase m_oUiRecentDocBase = null;

	UiHomeButton m_oUiHomeButton = null;

	/**
	 * Version Checker
	 */
	private FmVersionChecker m_oVersionChecker;
	/**
	 * Kept in a field, like the version checker, so that onDestroy can stop a check that is still
	 * running.
	 */
	private FmNoticeChecker m_oNoticeChecker;

	private String[] ServiceString = { "Dropbox", "Google Drive", "Box", "SelvaFen" };
	protected FmFileOperator m_oFileOperator;

	private UiProgressDialog m_oProgressDialog = null;

	private UiProgressDialog m_oTransferProgressDialog = null;

	private UiFileCreateFragment m_oFileCreateFragment = null;
	private UiUnit_Progressbar m_oTitleProgressbar = null;

	MediaActionReceiver m_broadCastMediaReceiver = null;
	
	/**
	 * Locale in force when the activity was created or last changed; a different locale in a new
	 * configuration triggers onLocale.
	 */
	private Locale m_oLocaleType = null;
	
	View mActionContainer = null;

	/**
	 * Starts as the orientation read in onCreate. onConfigurationChanged compares new
	 * configurations against it so that orientation handlers run only on a real change.
	 */
	private int m_isVisible = -1;
	
	private boolean m_bAfterOnConfigurationChanged = false;
	
	private int m_nOrientation;
	
	Handler m_oHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		CoLog.i("[FM]", null);
		
		// Records the orientation before anything else so that the first configuration change has
		// a value to compare against.
		Configuration config = getResources().getConfiguration();
		m_nOrientation = config.orientation;

		Log.i("PolarisOffice","PolarisOffice Version Number - "+ getString(R.string.app_minor_version) + "." + getString(R.string.app_minor_version_number));

		// The content view is set after this call, and everything that looks up views by id
		// depends on that layout.
		super.onCreate(savedInstanceState);
		
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); 
		
		ImageView titleImageView = new ImageView(this);

		titleImageView.setImageDrawable(getResources().getDrawable(R.drawable.polaris_office_logo));
		getActionBar().setCustomView(titleImageView, new ActionBar.LayoutParams( ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER) );

		ThumbnailDbAdapter.getInstance().createDbHelper(getApplicationContext());

		// get initial locale
		m_oLocaleType = getResources().getConfiguration().locale;

		UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
		
		// Reads a counter under key 1001 with -1 as the default. A negative value leaves the
		// counter untouched and sends nothing; any value of 0 or more is incremented, e.g. 4
		// becomes 5, stored, and reported.
		int nValue = oPatternConfig.getIntPreference(this, 1001, -1);

		if(nValue >= 0)
		{
			nValue += 1;
			oPatternConfig.setIntPreference(this, 1001, nValue);
			UserPatternUpdate.sendUserPattern(getApplicationContext());
		}
		
		setContentView(R.layout.frame_activity_filemanager_home);

		m_oUiHomeButton = new UiHomeButton(this);
		
		// Must run after setContentView, because it looks up the category buttons inside the
		// inflated layout.
		setUiHomeButtonKeyListener();

		//	Operator
		m_oFileOperator = FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);

		updateCheck();
		notifyCheck();
		
		FmAutoRestoreChecker oAutoRestoreChecker = new FmAutoRestoreChecker(this);
		oAutoRestoreChecker.autoRestoreCheck();

		WebStorageAPI oldApi = null;

		// Only a restored instance carries saved web storage state; a fresh start has none.
		if(savedInstanceState != null)
			oldApi = (WebStorageAPI) savedInstanceState.getParcelable(FmFileDefine.WEBSTORAGE_API_LISTS);

		// With no saved state, the cached web file records are wiped. Otherwise the saved API data
		// is copied back into the shared WebStorageAPI instance.
		if(oldApi == null) {
			WebFileManager webManager = WebFileManager.getInstance(this);
			webManager.deleteAll();
		}
		else{
			WebStorageAPI api = WebStorageAPI.getInstance();
			api.setInfo(oldApi);
		}

		initialzeEngineTempPath();

		// Registered here for the first run. The first onResume creates the grid without
		// registering again, and every later onResume registers again after onPause has
		// unregistered.
		m_broadCastMediaReceiver = new MediaActionReceiver(this, null);
		registerReceiver(m_broadCastMediaReceiver, m_broadCastMediaReceiver.getIntentFilter());

		int[] anGroup = {R.id.frame_activity_home_recent, R.id.holder_document_category};
		setCtrlTabGroups(anGroup);

		// A press on the background resets the grid's trash state. Returning false lets the event
		// carry on to the normal handlers.
		findViewById(R.id.frame_activity_home).setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN && m_oUiRecentDocBase != null)
					((UiGridHome)m_oUiRecentDocBase).resetTrashStatus();

				return false;
			}
		});
		
		// Clears the static saved folder path, so the tree list is not steered by a path left from
		// an earlier run.
		FmFileTreeListActivity.m_szStaticSavedCurrentPath = null;
		
		getWindowManager().getDefaultDisplay().getOrientation();
	}

	/**
	 * Stores the shared WebStorageAPI instance, which onCreate reads back under the same key.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		outState.putParcelable(FmFileDefine.WEBSTORAGE_API_LISTS, webAPI);
	}

	/**
	 * Skips the server version check when either a check or a confirmed update falls inside the
	 * last day. Otherwise it starts a new FmVersionChecker.
	 */
	public void updateCheck()
	{
		SharedPreferences pref = this.getSharedPreferences("update_info", Activity.MODE_PRIVATE);
		long nPreviousCheckTime = pref.getLong("latest_check_time", 0L);
		long nPreviousUpdateTime = pref.getLong("latest_update_time", 0L);

		// A check or update less than 86400000 ms (one day) after the stored time counts as recent. A stored
		// time of 0 (never checked) is never recent.
		UserInfo.isVersionCheckedToday = (System.currentTimeMillis() - nPreviousCheckTime < 86400000L) ? true : false;
		UserInfo.isUpdateConfirmedTodaty = (System.currentTimeMillis() - nPreviousUpdateTime < 86400000L) ? true : false;

		if (UserInfo.isVersionCheckedToday || UserInfo.isUpdateConfirmedTodaty)
			return;

		m_oVersionChecker = new FmVersionChecker(this);
		m_oVersionChecker.checkVersion();
	}

	/**
	 * Works like updateCheck but only for notices, using its own preference file and a single
	 * timestamp with the same one-day window.
	 */
	public void notifyCheck()
	{
		SharedPreferences pref = this.getSharedPreferences("notice_info", Activity.MODE_PRIVATE);
		long nPreviousCheckTime = pref.getLong("latest_notice_check_time", 0L);

		boolean bTime = (System.currentTimeMillis() - nPreviousCheckTime < 86400000L) ? true : false;
		
		if( bTime ){
			return;
		}
		
		m_oNoticeChecker = new FmNoticeChecker(this);
		m_oNoticeChecker.checkNotice();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		m_oMenu = menu;

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu_home, menu);

		menu.findItem(R.id.menu_home_mainmenu_customer_support);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every branch still falls through to the superclass handler, so each item returns what
		// the base class returns.
		if (item.getItemId() == R.id.menu_home_mainmenu_newfile)
		{
			createNewFile();
		}
		else if (item.getItemId() == R.id.menu_home_mainmenu_help)
		{
			Utils.OpenHelpUrl(this);
		}
		else if (item.getItemId() == R.id.menu_home_mainmenu_settings)
		{
			Intent oIntent = new Intent(this, FmSettingActivity.class);
			// Settings opens only once the grid exists, that is, after the first onResume has
			// built it.
			UiGridHome oUiGridHome  = (UiGridHome) m_oUiRecentDocBase;
			if(oUiGridHome != null)
				startActivity(oIntent);
		}
		else if (item.getItemId() == R.id.menu_home_mainmenu_customer_support)
		{
			onCustomerService();
		}

		return super.onOptionsItemSelected(item);
	}

	public void createNewFile()
	{
		// Create a new file in the default folder.
		String szKey = FmFileDefine.NavigationType.SdCard.ordinal() + ","
				+ "Device storage";

		SharedPreferences oPrefs = getSharedPreferences("Pref_default_folder", Activity.MODE_PRIVATE);
		String strCurrentPath = oPrefs.getString(szKey, FmFileDefine.ROOT_FILE_MANAGER_PATH);

		File oFile = new File(strCurrentPath);

		// A saved folder that no longer exists falls back to the root; the root path itself is not
		// checked for existence.
		if (!strCurrentPath.equals(FmFileDefine.ROOT_FILE_MANAGER_PATH) && !oFile.exists())
		{
			strCurrentPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		}

		// Ensures a trailing slash for the create dialog, e.g. "/sdcard/Docs" becomes
		// "/sdcard/Docs/".
		if (strCurrentPath.charAt(strCurrentPath.length() - 1) != '/')
		{
			strCurrentPath += "/";
		}
		
		m_oFileCreateFragment = UiFileCreateFragment.newInstance( strCurrentPath );
		m_oFileCreateFragment.show(getFragmentManager(), "create");

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		CoLog.i("[FM]", null);

		// The column count comes from the resources' current orientation and applies only when a
		// page view exists.
		UiGridHome oGridHome = (UiGridHome) m_oUiRecentDocBase;
		UiRecentGridView oGridView  = oGridHome.getCurrentPageView();
		if( oGridView != null )
		{
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
				oGridView.setNumColumns( FmFileDefine.HOME_NUM_COLUMNS_PORTRAIT);
			else
				oGridView.setNumColumns( FmFileDefine.HOME_NUM_COLUMNS_LANDSCAPE);
		}

		// The home button and grid views are told about an orientation change only when it differs
		// from the stored value, which is then updated.
		if(newConfig.orientation != m_nOrientation) {
			m_bAfterOnConfigurationChanged = true;
			m_nOrientation = newConfig.orientation;

			m_oUiHomeButton.handleOrientationChange();
			m_oUiRecentDocBase.handleOrientationChange();
		}

		// A null stored locale is just filled in without running onLocale; onLocale runs only when
		// a known locale changes.
		if (m_oLocaleType == null)
		{
			m_oLocaleType = newConfig.locale;
		}
		else if (m_oLocaleType.equals(newConfig.locale) == false)
		{
			m_oLocaleType = newConfig.locale;
			onLocale();
		}

		// Rebuilds the options menu, for example after a locale change.
		invalidateOptionsMenu();

		changeGridLayoutParm(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume()
	{
		CoLog.i("[FM]", null);
		
		// Builds the dialogs only once, but registers them with FmFileProgress again on every
		// resume.
		createProgressDialog();

		// Catching Exception does not catch the two Error types, so they get their own handlers.
		// Each failure path repeats the resume with the grid's first flag set to false and fetches
		// the local operator again.
		try {
			if(m_oUiRecentDocBase != null)
			{
				// Pairs with the unregister in onPause; it is skipped on the first resume because
				// onCreate has already registered.
				registerReceiver(m_broadCastMediaReceiver, m_broadCastMediaReceiver.getIntentFilter());
				m_oUiRecentDocBase.onResume(true, false);
			}
			else
			{
				// First resume: the grid is built here rather than in onCreate.
				m_oUiRecentDocBase = new UiGridHome(this);
				m_oUiRecentDocBase.createView();

			}
	
			if(m_oUiHomeButton != null)
				m_oUiHomeButton.onResume();
			
			DeviceConfig.GoogleDrive.manageAccount(this);

			super.onResume();
			
		}catch (Exception  e)
		{
			if(m_oUiRecentDocBase != null)
			{
				registerReceiver(m_broadCastMediaReceiver, m_broadCastMediaReceiver.getIntentFilter());
				m_oUiRecentDocBase.onResume(false, false);
			}
			else
			{
				m_oUiRecentDocBase = new UiGridHome(this);
				m_oUiRecentDocBase.createView();

			}
	
			if(m_oUiHomeButton != null)
				m_oUiHomeButton.onResume();

			m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);

			super.onResume();
			
		} catch (NoSuchMethodError e) {			
		
			if(m_oUiRecentDocBase != null)
			{
				registerReceiver(m_broadCastMediaReceiver, m_broadCastMediaReceiver.getIntentFilter());
				m_oUiRecentDocBase.onResume(false, false);
			}
			else
			{
				m_oUiRecentDocBase = new UiGridHome(this);
				m_oUiRecentDocBase.createView();

			}
	
			if(m_oUiHomeButton != null)
				m_oUiHomeButton.onResume();

			m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);

			super.onResume();
			
		} catch (NoClassDefFoundError e) {
			
			if(m_oUiRecentDocBase != null)
			{
				registerReceiver(m_broadCastMediaReceiver, m_broadCastMediaReceiver.getIntentFilter());
				m_oUiRecentDocBase.onResume(false, false);
			}
			else
			{
				m_oUiRecentDocBase = new UiGridHome(this);
				m_oUiRecentDocBase.createView();

			}
	
			if(m_oUiHomeButton != null)
				m_oUiHomeButton.onResume();

			m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);

			super.onResume();
			
		}
		
	}

	@Override
	public void onPause()
	{
		CoLog.i("[FM]", null);
		
		// The views are paused before the receiver is unregistered. The open options menu is
		// closed so it does not stay visible across the pause.
		if (m_oUiRecentDocBase != null)
			m_oUiRecentDocBase.onPause();

		if (m_oUiHomeButton != null)
			m_oUiHomeButton.onPause();

		unregisterReceiver(m_broadCastMediaReceiver);
		
		if (m_oMenu != null)
		{
			m_oMenu.close();
		}
		
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		CoLog.i("[FM]", null);
		
		// Cleanup for the thumbnail ignore list kept by the document manager, run before the views
		// are torn down.
		FmThumbnailIgnoreDocManager.getInstance().deleteAvailableDoc(this);

		if (m_oUiRecentDocBase != null)
		{
			m_oUiRecentDocBase.onDestroy();
			m_oUiRecentDocBase = null;
		}

		if (m_oUiHomeButton != null)
		{
			m_oUiHomeButton.onDestroy();
			m_oUiHomeButton = null;
		}

		// The checkers exist only if updateCheck or notifyCheck actually started them, hence the
		// null checks.
		if (m_oVersionChecker != null)
			m_oVersionChecker.onStopService(-1);

		if (m_oNoticeChecker != null)
			m_oNoticeChecker.onStopService(-1);

		// Resets static state shared with the tree list and the document type list, so the next
		// session starts from the defaults.
		FmFileTreeListActivity.m_szStaticSavedCurrentPath = null;
		FmDocumentTypeFileListActivity.mCurrentIndex = 0;
		
		System.gc();
		
		super.onDestroy();
	}

	@Override
	public void onActionModeFinished(ActionMode mode)
	{
	}

	/**
	 * Creates the loading dialog and the transfer dialog once each; the transfer dialog sends its
	 * commands to this activity's onCommand.
	 */
	protected void createProgressDialog()
	{
		if (m_oProgressDialog == null)
		{
			m_oProgressDialog = new UiProgressDialog(this);
			m_oProgressDialog.createView(getText(R.string.string_progress_app_name_version), false);
			m_oProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
		}

		if (m_oTransferProgressDialog == null)
		{
			m_oTransferProgressDialog = new UiListProgressDialog(this);
			m_oTransferProgressDialog.createView("", true);
			m_oTransferProgressDialog.registerCommandListener(this);
		}

		FmFileProgress.setProgress(m_oProgressDialog, m_oTitleProgressbar);
		FmFileProgress.setTransferProgress(m_oTransferProgressDialog);
	}


	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{

	}

	/**
	 * Passes a new locale to the home buttons and notifications. A create-file dialog that is
	 * showing is closed and opened again so that its text is rebuilt in the new language.
	 */
	public void onLocale()
	{
		CoLog.i("[FM]", null);
		
		if (m_oUiHomeButton != null)
		{
			m_oUiHomeButton.onLocale();
		}

		CoNotification.onLocale(this);
		
		if( m_oFileCreateFragment != null
			&& m_oFileCreateFragment.isVisible())
		{
			// The allowing-state-loss dismiss keeps this from failing if it runs after the
			// instance state has been saved.
			m_oFileCreateFragment.dismissAllowingStateLoss();
			createNewFile();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Masking removes the pointer index bits, so the secondary pointer down and up actions
		// match their plain constants.
		int action = ev.getAction() & MotionEvent.ACTION_MASK;

		// Multi-touch gestures are consumed; single touches may remove a trash item.
		switch (action)
		{
		// Pointer down and up with two or more pointers are consumed, so multi-touch never reaches
		// the views. Otherwise control falls through to the trash deletion check used for
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_DOWN:
			if (ev.getPointerCount() >= 2)
				return true;
			// fall through
		case MotionEvent.ACTION_POINTER_UP:
			if (ev.getPointerCount() >= 2)
				return true;
			// fall through
		case MotionEvent.ACTION_DOWN:
			// A touch that the grid uses to delete a trash item is consumed here and not
			// dispatched further.
			if (m_oUiRecentDocBase.deleteTrashItem(ev))
				return true;
		break;
		case MotionEvent.ACTION_MOVE:
			// Multi-finger moves are consumed as well; single-finger moves go through the normal
			// dispatch.
			if (ev.getPointerCount() >= 2)
				return true;
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		
	}
	/**
	 * Creates the engine temp folder if needed, then points the engine, found through the app data
	 * directory, at that folder.
	 */
	private void initialzeEngineTempPath() {
		File f = new File(FmFileDefine.ENGINE_TEMP_PATH);
		if(!f.exists()) f.mkdirs();
		EvInterface.getInterface(getApplicationInfo().dataDir).ISetTempPath(FmFileDefine.ENGINE_TEMP_PATH);
	}
	
	/*
	 * key event를 받기 위한 리스너 설정을 한다.
	 */
	private void setUiHomeButtonKeyListener() {
		// Attaches the D-pad listener to each of the four category buttons found in the holder.
		// Missing ids are skipped.
		ViewGroup categoryHG = (ViewGroup)findViewById(R.id.holder_document_category);
		if (categoryHG != null) {
			int [] homeBtns = {
					R.id.btn_local,
					R.id.btn_document_type,
					R.id.btn_favorite,
					R.id.btn_broadcast
			};
			View v;
			for (int i = 0; i < homeBtns.length; i++) {
				v = categoryHG.findViewById(homeBtns[i]);
				if (v != null) {
					v.setOnKeyListener(m_oUiHomeButtonKeyListener);
				}
			}
		}
	}
	
	// 위치가 지정된 view의 위에서 아래로 지정방향을 가장 가까운 focusable view를 찾는다. 
	private View.OnKeyListener m_oUiHomeButtonKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean bRet = false;
			// D-pad up from a category button moves focus to the nearest grid item. Returning
			// false when there is no page view leaves the key to the default focus search.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				UiRecentGridView gridView = ((UiGridHome) m_oUiRecentDocBase).getCurrentPageView();
				if (gridView == null) {
					bRet = false;
					
				} else {
					focusNearestFocusableView(v, gridView);
					bRet = true;
				}
			}
			return bRet;
		}
	};
	
	/**
	 * Finds the visible grid child nearest to the button and selects it. The button's horizontal
	 * center and top edge are compared with each child's horizontal center and bottom edge.
	 */
	public void focusNearestFocusableView(View view, UiRecentGridView gridView) {
		if (gridView != null) {
			Rect rect = new Rect();
			view.getGlobalVisibleRect(rect);
			
			// Example: a button spanning x 100–300 with its top at y 800 gives the point (200,
			// 800).
			int viewCenterX = (rect.left + rect.right) / 2;
			int viewbottomY = rect.top;
			
			long minDistance =	0;
			int minIndex = 0;
			
			int startPos = gridView.getFirstVisiblePosition();
			int childCount = gridView.getChildCount();
			// Children are scanned from last to first. A squared distance is enough for
			// comparison, so no square root is taken.
			for (int i = childCount -1; i >= 0; i--) {
				View child = gridView.getChildAt(i);
				// focus 확인에 visible을 먼저 체크하는게 빠를 것이므로 visible을 먼저 체크.
				if (child.getVisibility() != View.VISIBLE) {
					continue;
				}
				
				child.getGlobalVisibleRect(rect);
				
				int childCenterX = (rect.left + rect.right) / 2;
				int childTopY = rect.bottom;
				
				// Example: a child spanning x 0–200 with its bottom at 700 has center 100, giving
				// 100² + 100² = 20000 from the point (200, 800).
				long distance = (viewCenterX - childCenterX) * (viewCenterX - childCenterX) + (viewbottomY - childTopY) * (viewbottomY - childTopY);
				// minDistance of 0 marks "nothing found yet". The child index is offset by the
				// first visible position so that setSelection gets an adapter position; with no
				// visible children the selection goes to position 0.
				if (minDistance == 0 || (minDistance > distance)) {
					minDistance = distance;
					minIndex = i + startPos;
				}
			}
			gridView.requestFocus();
			gridView.setSelection(minIndex);
		}
	}
	
	/**
	 * Portrait keeps a full-height layout with weight 0.7. Landscape uses height 0 with weight
	 * 1.0, so the weight alone sets the height. Any other orientation value leaves the current
	 * params unchanged.
	 */
	private void changeGridLayoutParm(int newConfig)
	{
		LinearLayout oLayout = ( LinearLayout )findViewById( R.id.home_gridview_layout );
		LinearLayout.LayoutParams lp = null;
		
		if(newConfig == Configuration.ORIENTATION_PORTRAIT) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f);
		} else if(newConfig == Configuration.ORIENTATION_LANDSCAPE) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		}

		if(lp != null) {
			oLayout.setLayoutParams (lp);
		}
	}
	
	public void onCustomerService()
	{
		String strProduct = "test";
		String strAccount="";
		String strLanguage="";
		String strCountry="";
		String strPath="CP01";
		// Version string is the three resource parts joined with dots.
		String strVersion= FmFileHomeActivity.this.getResources().getString(R.string.app_string_ver_number)
							+ "." 
							+ FmFileHomeActivity.this.getResources().getString(R.string.app_minor_version) 
							+ "." 
							+ FmFileHomeActivity.this.getResources().getString(R.string.app_minor_version_number) ;
		
		Locale locale = FmFileHomeActivity.this.getResources().getConfiguration().locale;
		if(locale != null){
			if(locale.getLanguage() != null)
			{
				strLanguage = locale.getLanguage().toLowerCase();
				// Both parts are lower-cased and Korean "ko" is sent as "kr". For example, locale
				// ko_KR gives lang=kr and country=kr.
				if(strLanguage.equals("ko"))
				{
					strLanguage = "kr";
				}
			}

			if(locale.getCountry() != null)
			{
				strCountry = locale.getCountry().toLowerCase();
			}
		}
		
		AccountManager accountManager = (AccountManager) FmFileHomeActivity.this.getSystemService(FmFileHomeActivity.this.ACCOUNT_SERVICE);
		// Uses the name of the first Google account as the email value, or an empty string if
		// there is none. The name is URI-encoded before it is added to the query.
		Account[] accountArray = accountManager.getAccountsByType("com.google");
		if(accountArray == null || accountArray.length < 1)
		{
		}
		else
		{
			strAccount = accountArray[0].name;
		}

		// Query parameters are appended in a fixed order and the result is opened with
		// ACTION_VIEW, which hands it to whatever app handles the link.
		String strUrl = "https://support.example/QnA";

		strUrl += "?code=" + strProduct;
		strUrl += "&lang=" + strLanguage;
		strUrl += "&email=" + Uri.encode(strAccount);
		strUrl += "&path=" + strPath;
		strUrl += "&devicetype=1";
		strUrl += "&devicemodel=" + Build.MODEL;
		strUrl += "&os=1";
		strUrl += "&osVersion=" + Build.VERSION.SDK_INT;

		strUrl += "&deviceManufacturer=" + Build.MANUFACTURER;
		strUrl += "&version=" + strVersion;
		strUrl += "&country=" + strCountry;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(strUrl);
		intent.setData(uri);
		startActivity(intent);

	}
	
}
