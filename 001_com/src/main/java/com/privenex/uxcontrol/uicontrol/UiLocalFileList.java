/*
 * Drives one file browser pane: it obtains a shared file operator from FmFileDomain for an adapter
 * mode, shows that operator's file list in a list or grid control, and turns taps, keys, long
 * presses and commands into operator calls. Selection lives in the m_bIsSelected flags of the
 * operator's own FmFileItem objects; updateListControl is the common refresh that rebinds the
 * adapter, updates the title and action mode and notifies the change listener, so nearly every
 * action ends with it. Copy and move pass through a folder dialog or a drop into
 * onTargetFolderSelected, which picks a target operator and a local, upload, cloud or download
 * path. Operator results come back through onEvent.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileDragListener;
import com.privenex.filemanager.FmFileDragShadowBuilder;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileItemViewWrapper;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmListDragListener;
import com.privenex.filemanager.FmWebFileOperatorPrepare;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.filemanager.R;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.uxcontrol.uicontrol.common.UiFileSelectFolderDialogFragment;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_GridControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The local file list control of the file browser: a list (or grid) over the file operator of the
 * adapter mode, with check selection, the file action mode, sort, new folder, rename, delete,
 * copy and move (menu, shortcut keys and drag and drop) and the zip preview.
 */
public class UiLocalFileList implements UiUnitView.OnCommandListener, FmFileOperator.IEventListener {

	public interface OnFileListChangeListener {
		/**
		 * Called at the end of every updateListControl, after title and action mode are updated.
		 */
		public void OnFileListChanged();
	}

	/** The list that started the drag in progress; the other list is the drop side. */
	private static UiLocalFileList s_oDragSource = null;

	protected Activity m_oActivity;
	/**
	 * Id of the LinearLayout that createListControl fills with the list view.
	 */
	protected int m_nHolderId;
	protected FmFileOperator m_oFileOperator;
	protected UiUnit_ListControl m_oLocalFileList;
	protected UiUnit_GridControl m_oLocalGridList;
	protected FileListAdapter m_oAdapter;
	protected String m_strTitle;
	protected boolean m_bSyncMode = false;

	/**
	 * True after createView and false after createGridView; picks the control for the adapter and
	 * action mode, and the list or grid icon of each row.
	 */
	public boolean m_bListViewMode = true;

	/**
	 * Mode in use before the last changeFileAdapeteMode, or the starting mode before any change.
	 */
	private int m_nAdapterPrevMode = 0;
	private UiFileActionMode m_oActionMode;
	private Menu m_oMenu;
	/**
	 * Whether the pending target-folder choice copies or moves; set by copy() or a drop and read
	 * by onTargetFolderSelected.
	 */
	private EUnitCommand m_eMultiOperationStatus;
	/**
	 * Web account index taken when the folder dialog opens, compared with the account current at
	 * selection time to choose between a same-account upload and a copy between accounts.
	 */
	private int m_nCurrentAccountIndex = -1;
	/**
	 * Drop target row and path, set from outside through the setters.
	 */
	private FmFileItem m_oDragDestItem;
	private String m_strDragDestPath;
	private OnFileListChangeListener m_oFileListChangeListener;
	private FmListDragListener m_oListDragListener;
	private FmFileDragListener m_oFileDragListener;
	private UiMessageDialog m_oDeleteMsgDialog;
	private UiFileRenameDialog m_oFileRenameDialog;
	private FmFileItem m_oRenameItem;
	private boolean m_bRenameMode = false;
	/**
	 * Focus and anchor rows of the keyboard range selection; both -1 when no range is in progress.
	 */
	private int m_nShiftFocusIndex = -1;
	private int m_nShiftStartIndex = -1;
	/**
	 * Each pending single tap is a message whose what is the row position, so a second tap on the
	 * same row can find and cancel it before it opens the row.
	 */
	private final Handler m_oClickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onItemSelected(msg.what);
		}
	};

	public UiLocalFileList(Activity a_oActivity, int a_nAdapterMode, int a_nHolderId) {
		m_oActivity = a_oActivity;
		m_nHolderId = a_nHolderId;
		m_nAdapterPrevMode = a_nAdapterMode;
		// The operator is obtained at once, while the view is only built by createView or
		// createGridView.
		setFileOperator(a_nAdapterMode);
	}

	private void setFileOperator(int a_nAdapterMode) {
		// Operators are shared per adapter mode: an existing one is reused, otherwise one is
		// created, and this list always becomes its event listener.
		m_oFileOperator = FmFileDomain.instance().getOperator(a_nAdapterMode);
		if (m_oFileOperator == null)
			m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, a_nAdapterMode);
		m_oFileOperator.setEventListener(m_oActivity, this);
	}

	// ----------------------------------------------------------------------------------------
	// view creation
	// ----------------------------------------------------------------------------------------

	/** Builds the list view in the holder of the list layout and fills it from the operator. */
	public void createView() {
		m_bListViewMode = true;
		m_oLocalGridList = null;
		createListControl();
		attachEvents(m_oLocalFileList.getNativeView());
		// The key listener is set only after createListControl has built the control it is
		// attached to.
		m_oLocalFileList.getNativeView().setOnKeyListener(m_oKeyListener);
		updateListControl();
	}

	protected void createListControl() {
		m_oLocalFileList = new UiUnit_ListControl(m_oActivity, 0, null);
		m_oLocalFileList.getNativeView().setLongClickable(true);
		LinearLayout oHolder = (LinearLayout)m_oActivity.findViewById(m_nHolderId);
		if (oHolder != null) {
			oHolder.removeAllViews();
			// If the holder id is not found the list is never attached, but the adapter and
			// command listener are still set up.
			oHolder.addView(m_oLocalFileList.getNativeView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			MakeHolderDragListener(oHolder);
		}
		m_oLocalFileList.registerCommandListener(this);
		// The adapter wraps the operator's list object itself, which is what updateListControl
		// compares to detect a replaced list.
		m_oAdapter = new FileListAdapter(m_oActivity, R.layout.frame_listcontrol_filemanager_listitem_localfilelist_checkable, m_oFileOperator.getFileListData().m_oFileAdapter.getFileList(), m_oLocalFileList);
		m_oLocalFileList.setCustomAdapter(m_oAdapter);
		updateTitle();
	}

	/** Builds the grid view in the holder of the grid layout. */
	public void createGridView(boolean a_bAttachToRoot) {
		m_bListViewMode = false;
		m_oLocalGridList = new UiUnit_GridControl(m_oActivity, 0, null);
		m_oLocalGridList.getNativeView().setNumColumns(android.widget.GridView.AUTO_FIT);
		m_oLocalGridList.registerCommandListener(this);
		LinearLayout oHolder = (LinearLayout)m_oActivity.findViewById(R.id.holder_listcontrol_filemanager_grid_localfilelist);
		// With a_bAttachToRoot false the grid is built and filled but left outside the grid
		// holder.
		if (oHolder != null && a_bAttachToRoot) {
			oHolder.removeAllViews();
			oHolder.addView(m_oLocalGridList.getNativeView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			MakeHolderDragListener(oHolder);
		}
		m_oAdapter = new FileListAdapter(m_oActivity, R.layout.frame_listcontrol_filemanager_listitem_localfilelist_checkable, m_oFileOperator.getFileListData().m_oFileAdapter.getFileList(), m_oLocalGridList);
		m_oLocalGridList.setCustomAdapter(m_oAdapter);
		attachEvents(m_oLocalGridList.getNativeView());
		m_oLocalGridList.getNativeView().setOnKeyListener(m_oKeyListener);
		updateListControl();
	}

	private void attachEvents(AdapterView<?> a_oView) {
		a_oView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In the local list a second tap on the row within the double-tap time renames it,
				// as in the other lists; a single tap acts once that time has passed.
				if (getAdaptorMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
					onItemSelected(position);
				else if (m_oClickHandler.hasMessages(position)) {
					// Example: a tap on row 3 posts a message with what 3; a second tap on row 3
					// before the timeout removes it and renames, while a single tap lets it run
					// and opens row 3 through onItemSelected.
					m_oClickHandler.removeMessages(position);
					enterRenameMode(getFileList().get(position));
				} else
					m_oClickHandler.sendEmptyMessageDelayed(position, ViewConfiguration.getDoubleTapTimeout());
			}
		});
		a_oView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The long press is consumed only when a drag actually started.
				return startDragItem(view, position);
			}
		});
	}

	protected void MakeHolderDragListener(LinearLayout a_oLayout) {
		// One FmListDragListener serves every holder this list attaches to.
		if (m_oListDragListener == null)
			m_oListDragListener = new FmListDragListener(this);
		a_oLayout.setOnDragListener(m_oListDragListener);
	}

	protected void updateTitle() {
		String strPath = m_oFileOperator.getCurrentPath();
		// Zip mode shows a fixed title; otherwise the current path, or an empty title when the
		// operator has none.
		if (m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP)
			setTitle(m_oActivity.getText(R.string.string_filemanager_list_title_zip_file));
		else
			setTitle(strPath == null ? "" : strPath);
	}

	public void setTitle(CharSequence a_szTitle) {
		// Only stores the text; no view is changed here.
		m_strTitle = a_szTitle == null ? null : a_szTitle.toString();
	}

	// ----------------------------------------------------------------------------------------
	// list state
	// ----------------------------------------------------------------------------------------

	public Activity getActivity() { return m_oActivity; }
	public FmFileOperator getFileOperator() { return m_oFileOperator; }
	public int getAdaptorMode() { return m_oFileOperator.getAdapterMode(); }
	public int getAdaptorPrevMode() { return m_nAdapterPrevMode; }
	public String getCurrentPath() { return m_oFileOperator.getCurrentPath(); }
	public boolean getSyncMode() { return m_bSyncMode; }
	/**
	 * True while a drag started by another list is in progress, i.e. when this list is the drop
	 * side.
	 */
	public boolean getDrag() { return s_oDragSource != null && s_oDragSource != this; }
	public boolean getLocalGridList() { return !m_bListViewMode; }
	public UiUnit_ListControl getLocalListControl() { return m_oLocalFileList; }
	public UiUnit_GridControl getLocalGridControl() { return m_oLocalGridList; }
	public ListView getNativeView() { return m_oLocalFileList == null ? null : m_oLocalFileList.getNativeView(); }
	public UiFileActionMode getActionMode() { return m_oActionMode; }
	public boolean isActionModeEnabled() { return m_oActionMode != null && m_oActionMode.isVisible(); }
	public boolean isRenameMode() { return m_bRenameMode; }
	public boolean isExist(String a_strPath) { return m_oFileOperator.isExist(a_strPath); }
	public void setDragDestItem(FmFileItem a_oItem) { m_oDragDestItem = a_oItem; }
	public void setDragDestPath(String a_strPath) { m_strDragDestPath = a_strPath; }
	public FmFileItem getDragDestItem() { return m_oDragDestItem; }
	public String getDragDestPath() { return m_strDragDestPath; }
	public void setMultiOperationStatus(EUnitCommand a_eCommand) { m_eMultiOperationStatus = a_eCommand; }
	public void setMenu(Menu a_oMenu) { m_oMenu = a_oMenu; }
	public void setOnFileListChanageListener(OnFileListChangeListener a_oListener) { m_oFileListChangeListener = a_oListener; }

	/** The options menu of the current adapter mode; 0 for none. */
	public int getMenuID() {
		switch (getAdaptorMode()) {
		case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL:
			return R.menu.mainmenu_localfilelist;
		case FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE:
			return R.menu.mainmenu_webfilelist;
		case FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP:
			return R.menu.mainmenu_zipfilelist;
		default:
			return 0;
		}
	}

	private AdapterView<?> getCurrentView() {
		// The grid wins only in grid mode and once it exists; null if no control was built.
		if (!m_bListViewMode && m_oLocalGridList != null)
			return m_oLocalGridList.getNativeView();
		return m_oLocalFileList == null ? null : m_oLocalFileList.getNativeView();
	}

	private List<FmFileItem> getFileList() {
		// Row positions of both controls index into this live list.
		return m_oFileOperator.getFileListData().m_oFileAdapter.getFileList();
	}

	public List<FmFileItem> getSelectedFileItems() {
		List<FmFileItem> oList = m_oFileOperator.getFileListData().getSelectedFileItems();
		// The list data answers null for an empty folder.
		return oList == null ? new ArrayList<FmFileItem>() : oList;
	}

	/** Rebinds the adapter to the operator's list and redraws. */
	public void updateListControl() {
		if (m_oAdapter != null) {
			List<FmFileItem> oList = getFileList();
			// The operator can replace its list object, for example after a mode change; only then
			// is a new adapter built and set on the active control, otherwise the existing one is
			// just told the data changed.
			if (m_oAdapter.m_oList != oList) {
				m_oAdapter = new FileListAdapter(m_oActivity, R.layout.frame_listcontrol_filemanager_listitem_localfilelist_checkable, oList, m_oLocalFileList);
				if (!m_bListViewMode && m_oLocalGridList != null) {
					// The adapter is built with the list control and then moved to the grid
					// control through setOwner.
					m_oAdapter.setOwner(m_oLocalGridList);
					m_oLocalGridList.setCustomAdapter(m_oAdapter);
				} else if (m_oLocalFileList != null)
					m_oLocalFileList.setCustomAdapter(m_oAdapter);
			}
			m_oAdapter.notifyDataSetChanged();
		}
		updateTitle();
		// Runs after every list refresh, which keeps the action mode matched to the checked count.
		updateActionMode();
		if (m_oFileListChangeListener != null)
			m_oFileListChangeListener.OnFileListChanged();
	}

	public void updateListControlForQuickMenu() {
		// The checked flags are cleared first, so the refresh also hides the action mode.
		m_oFileOperator.getFileListData().clearSelectedFileItems();
		updateListControl();
	}

	public void updateListView() {
		m_oFileOperator.updateListView();
		updateListControl();
	}

	/** Re-reads the current folder. */
	public void refresh(Activity a_oActivity) {
		m_oFileOperator.refresh(a_oActivity);
		updateListControl();
	}

	public void setPath(String a_strPath) {
		if (a_strPath == null)
			return;
		File oFile = new File(a_strPath);
		// A file path shows its folder.
		if (oFile.exists() && !oFile.isDirectory())
			a_strPath = oFile.getParent();
		// A path to an existing file lists its folder; a missing path is passed on as given.
		m_oFileOperator.makeFileList(a_strPath);
		updateListControl();
	}

	public void sort(int a_nType, boolean a_bAscending) {
		m_oFileOperator.sort(a_nType, a_bAscending);
		updateListControl();
	}

	/** Switches to the operator of another adapter mode (0 local, 3 zip preview, 4 web). */
	public void changeFileAdapeteMode(int a_nAdapterMode, boolean a_bRefresh) {
		// The action mode is hidden before the operator is swapped, and the previous mode is
		// recorded before getAdaptorMode starts reporting the new one.
		if (m_oActionMode != null && m_oActionMode.isVisible())
			m_oActionMode.show(false);
		m_nAdapterPrevMode = getAdaptorMode();
		setFileOperator(a_nAdapterMode);
		// Callers that build the list themselves skip the refresh, as onEvent does for entering
		// the zip preview.
		if (a_bRefresh)
			m_oFileOperator.refresh(m_oActivity);
		if (m_oActionMode != null)
			m_oActionMode.setChangeAdapterMode(a_nAdapterMode);
		updateListControl();
		// Reloads the options menu so getMenuID supplies the menu of the new mode.
		m_oActivity.invalidateOptionsMenu();
	}

	public void onResume(Activity a_oActivity) {
		// Re-registers with the resumed activity, then rebuilds the list only if the operator
		// reports it changed while paused.
		m_oFileOperator.setEventListener(a_oActivity, this);
		m_oFileOperator.onResume();
		if (m_oListDragListener != null)
			m_oListDragListener.onResume();
		if (m_oFileDragListener != null)
			m_oFileDragListener.onResume();
		if (m_oFileOperator.isChangedFileList())
			m_oFileOperator.updateFileList();
		updateListControl();
	}

	public void onPause(Activity a_oActivity) {
		m_oFileOperator.onPause();
		if (m_oListDragListener != null)
			m_oListDragListener.onPause();
		if (m_oFileDragListener != null)
			m_oFileDragListener.onPause();
	}

	public void onLocale() {
		m_oFileOperator.onLocale();
		if (m_oActionMode != null && m_oActionMode.isVisible())
			m_oActionMode.onLocale();
		if (m_oFileRenameDialog != null && m_oFileRenameDialog.isShow())
			m_oFileRenameDialog.onLocale();
		if (m_oFileDragListener != null)
			m_oFileDragListener.onLocale();
		updateListControl();
	}

	public void DestoryProgress() {
		FmFileProgress.stopProgress();
	}

	// ----------------------------------------------------------------------------------------
	// open
	// ----------------------------------------------------------------------------------------

	private void onItemSelected(int a_nPosition) {
		// The zip preview always shows its action mode: there a tap still opens the row.
		if (isActionModeEnabled() && getAdaptorMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP) {
			toggleSelect(a_nPosition);
			return;
		}
		int nResult = m_oFileOperator.onSelect(m_oActivity, a_nPosition);
		// Only a result of 0 redraws the list; any other result leaves it as it is.
		if (nResult == 0)
			updateListControl();
	}

	public void onSelect(Activity a_oActivity, String a_strPath) {
		int nResult = m_oFileOperator.onSelect(a_oActivity, a_strPath);
		if (nResult == 0)
			updateListControl();
	}

	public void onSelectFolder(Activity a_oActivity, String a_strPath) {
		int nResult = m_oFileOperator.onSelectFolder(a_oActivity, a_strPath);
		if (nResult == 0)
			updateListControl();
	}

	// ----------------------------------------------------------------------------------------
	// selection and action mode
	// ----------------------------------------------------------------------------------------

	private void toggleSelect(int a_nPosition) {
		List<FmFileItem> oList = getFileList();
		// Out-of-range positions, including -1 from the key listener, are ignored.
		if (a_nPosition < 0 || a_nPosition >= oList.size())
			return;
		FmFileItem oItem = oList.get(a_nPosition);
		// The parent entry cannot be selected.
		if ("..".equals(oItem.m_strName))
			return;
		// The flag is flipped on the item itself; the following refresh recounts checked items and
		// shows or hides the action mode.
		oItem.m_bIsSelected = !oItem.m_bIsSelected;
		updateListControl();
	}

	/** Checks or unchecks every row, from the check box of the list title. */
	public void setTitleSelect(View a_oView) {
		FmFileListData oData = m_oFileOperator.getFileListData();
		// Example: five rows including "..": with four checked everything is unchecked, with three
		// checked all are checked; the loop below then always unchecks "..", which setAllFileItems
		// may have set.
		boolean bAll = oData.getCheckedCount() > 0 && oData.getSelectedFileItems().size() == countSelectable();
		if (bAll)
			oData.clearSelectedFileItems();
		else
			oData.setAllFileItems();
		for (FmFileItem oItem : getFileList())
			if ("..".equals(oItem.m_strName))
				oItem.m_bIsSelected = false;
		updateListControl();
	}

	private int countSelectable() {
		int nCount = 0;
		for (FmFileItem oItem : getFileList())
			if (!"..".equals(oItem.m_strName))
				nCount++;
		return nCount;
	}

	/** Shows the file action mode while items are checked, hides it otherwise. */
	private void updateActionMode() {
		int nChecked = getSelectedFileItems().size();
		// The zip preview keeps the action mode visible even with nothing checked.
		if (nChecked > 0 || getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP) {
			if (m_oActionMode == null) {
				// The action mode is created once, bound to whichever control is active at that
				// moment.
				if (m_bListViewMode)
					m_oActionMode = new UiFileActionMode(m_oActivity, getAdaptorMode(), m_oLocalFileList, this);
				else
					m_oActionMode = new UiFileActionMode(m_oActivity, getAdaptorMode(), m_oLocalGridList, this);
				m_oActionMode.registerCommandListener(this);
			}
			if (!m_oActionMode.isVisible())
				m_oActionMode.show(true);
			if (getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP)
				m_oActionMode.setTitle(m_oActivity.getString(R.string.string_filemanager_list_title_zip_file));
			else
				m_oActionMode.updateTitle(nChecked);
		} else if (m_oActionMode != null && m_oActionMode.isVisible()) {
			m_oActionMode.show(false);
		}
	}

	public void clearCheckedItemFocus() {
		m_oFileOperator.getFileListData().clearFocusedFileItems();
	}

	public void shiftUpDownByShortcut(int a_nSubKey) {
		AdapterView<?> oView = getCurrentView();
		if (oView == null || oView.getCount() == 0)
			return;
		if (m_nShiftFocusIndex < 0) {
			// The first press anchors the range at the focused row, or row 0 if none is focused.
			m_nShiftFocusIndex = Math.max(oView.getSelectedItemPosition(), 0);
			m_nShiftStartIndex = m_nShiftFocusIndex;
		}
		if (a_nSubKey == KeyEvent.KEYCODE_DPAD_UP && m_nShiftFocusIndex > 0)
			m_nShiftFocusIndex--;
		else if (a_nSubKey == KeyEvent.KEYCODE_DPAD_DOWN && m_nShiftFocusIndex < oView.getCount() - 1)
			m_nShiftFocusIndex++;
		List<FmFileItem> oList = getFileList();
		int nFrom = Math.min(m_nShiftStartIndex, m_nShiftFocusIndex);
		int nTo = Math.max(m_nShiftStartIndex, m_nShiftFocusIndex);
		// All rows between anchor and focus are checked and all others unchecked, ".." excepted;
		// e.g. anchor 2, DOWN twice checks rows 2 to 4, then UP three times checks rows 1 and 2.
		for (int i = 0; i < oList.size(); i++)
			oList.get(i).m_bIsSelected = (i >= nFrom && i <= nTo && !"..".equals(oList.get(i).m_strName));
		oView.setSelection(m_nShiftFocusIndex);
		updateListControl();
	}

	public void shiftUpDownByShortcutRelease() {
		// Must be called when the modifier key is released, or the next range keeps the old
		// anchor.
		m_nShiftFocusIndex = -1;
		m_nShiftStartIndex = -1;
	}

	private final View.OnKeyListener m_oKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key releases are handled; every other event returns false so default handling
			// such as focus movement continues.
			if (event.getAction() != KeyEvent.ACTION_UP)
				return false;
			AdapterView<?> oView = getCurrentView();
			int nPosition = oView == null ? -1 : oView.getSelectedItemPosition();
			// In touch mode no row holds the selection: the keys act on the first checked row.
			if (nPosition < 0 && getSelectedFileItems().size() > 0)
				nPosition = getFileList().indexOf(getSelectedFileItems().get(0));
			switch (keyCode) {
			case KeyEvent.KEYCODE_SPACE:
				toggleSelect(nPosition);
				return true;
			case KeyEvent.KEYCODE_FORWARD_DEL:
				// Delete only opens the confirmation; deletion runs when the dialog sends its
				// confirm command.
				if (getSelectedFileItems().size() > 0)
					openDeleteConfirmPopup();
				return true;
			case KeyEvent.KEYCODE_F2:
				if (nPosition >= 0)
					enterRenameMode(getFileList().get(nPosition));
				return true;
			case KeyEvent.KEYCODE_F5:
				if (nPosition >= 0)
					toggleFavorite(getFileList().get(nPosition));
				return true;
			default:
				return false;
			}
		}
	};

	// ----------------------------------------------------------------------------------------
	// commands
	// ----------------------------------------------------------------------------------------

	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
		// Commands arrive from the list controls, the action mode, the delete confirmation dialog
		// and the rename dialog.
		switch (a_eCommand) {
		case eUC_File_CheckedSend:
			send();
			break;
		case eUC_File_CheckedCopy:
			copy(false);
			break;
		case eUC_File_CheckedMove:
			copy(true);
			break;
		case eUC_File_CheckedDelete:
			openDeleteConfirmPopup();
			break;
		case eUC_File_CheckedFileDelete_Confirm:
			delete();
			break;
		case eUC_File_ContextProperties:
			showProperty();
			break;
		case eUC_File_Rename:
			// The new name is the first argument; the item was stored by enterRenameMode.
			renameFile((String)a_aoArgs[0], m_oRenameItem);
			onEndRenameMode();
			break;
		case eUC_File_ZIP_Select: {
			List<FmFileItem> oList = getSelectedFileItems();
			// Opening from the zip preview needs exactly one checked item.
			if (oList.size() == 1)
				m_oFileOperator.onSelect(m_oActivity, oList.get(0).getAbsolutePath());
			break;
		}
		case eUC_File_ZIP_Extract:
			// The previewed zip is extracted beside itself.
			extractZip(com.privenex.filemanager.FmFileUnzip.instance().getLastZipFile());
			break;
		case eUC_File_ZIP_Encoding:
			// The previewed zip is read again with the chosen encoding of its names.
			com.privenex.filemanager.FmFileUnzip.instance().setExtractEncodingtype((Integer)a_aoArgs[0]);
			((com.privenex.filemanager.operator.FmZipFileOperator)m_oFileOperator).refreshZip(null);
			break;
		case eUC_File_ZIP_Exit_Preview:
			m_oFileOperator.exitZipPreview();
			break;
		case eUC_Drag_Move:
		case eUC_Drag_Copy: {
			// A drop on a folder row of this list; the dragged items belong to the list that started the drag.
			UiLocalFileList oSource = s_oDragSource != null ? s_oDragSource : this;
			// The drag is over whether or not it lands on a folder, so the shared source is
			// cleared here.
			s_oDragSource = null;
			if (m_oDragDestItem != null) {
				FmFileOperatorSync.clearAsyncOperation();
				// The status is set on the source list because its onTargetFolderSelected reads
				// its own field and its own checked items.
				oSource.m_eMultiOperationStatus = a_eCommand == EUnitCommand.eUC_Drag_Move ? EUnitCommand.eUC_File_CheckedMove : EUnitCommand.eUC_File_CheckedCopy;
				// The service type comes from this drop-side list: local when it is in local mode,
				// otherwise the current web service.
				oSource.onTargetFolderSelected(m_oDragDestItem.getAbsolutePath(), getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL ? WSDefine.ServiceType.WS_LOCAL : FmWebStorageAccount.m_nCurrentServiceType);
			}
			break;
		}
		case eUC_Drag_Cancel:
			s_oDragSource = null;
			updateListControl();
			break;
		default:
			break;
		}
	}

	/** File operator events: 1, 4, 16, 17, 256, 1024 refresh and leave selection mode; 512 enters (3) or leaves the zip preview. */
	@Override
	public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName) {
		switch (a_eFileOperation) {
		case FmFileDefine.FileOperation.UPDATE_LOCAL_LIST:
		case FmFileDefine.FileOperation.UPDATE_BY_OBSERVER:
		case FmFileDefine.FileOperation.MOVE_LOCAL_PATH:
		case 17:
		case FmFileDefine.FileOperation.UPDATE_WEB_LIST:
		case FmFileDefine.FileOperation.UPDATE_WEB_FOLDER_LIST:
			// A finished operation stops the progress and clears the selection, which also hides
			// the action mode.
			FmFileProgress.stopProgress();
			updateListControlForQuickMenu();
			break;
		case FmFileDefine.FileOperation.UPDATE_BIG_LOCAL_LIST:
			// This update redraws without clearing the checked items.
			updateListControl();
			break;
		case FmFileDefine.FileOperation.CHANGE_ZIPMODE:
			FmFileProgress.stopProgress();
			if (a_nIndex == 3) {
				changeFileAdapeteMode(FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP, false);
				// changeFileAdapeteMode ran without a refresh, so the zip operator's list is built
				// here with a null path.
				m_oFileOperator.makeFileList(null);
				updateListControl();
			} else {
				changeFileAdapeteMode(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL, true);
			}
			break;
		case FmFileDefine.FileOperation.EXTRACT_ZIPFILE: {
			List<FmFileItem> oList = getFileList();
			// The index is a row of the current list; out-of-range values are ignored.
			if (a_nIndex >= 0 && a_nIndex < oList.size())
				extractZip(oList.get(a_nIndex).getAbsolutePath());
			break;
		}
		case FmFileDefine.FileOperation.ERROR_SHOW:
			// The operator's index is passed on as the error message.
			CoNotification.Error(m_oActivity, R.string.string_localfilelist_mainmenu_newfolder, a_nIndex);
			break;
		default:
			break;
		}
	}

	/** Extracts a zip into a folder of its name beside it. */
	private void extractZip(final String a_strZipPath) {
		if (a_strZipPath == null)
			return;
		final com.privenex.filemanager.FmFileUnzip oUnzip = com.privenex.filemanager.FmFileUnzip.instance();
		final com.privenex.filemanager.FmFileUnzip.IZipEventListener oListener = new com.privenex.filemanager.FmFileUnzip.IZipEventListener() {
			@Override
			public void onZipEvent(boolean a_bResult) {
				FmFileProgress.stopProgress();
				if (!a_bResult)
					CoNotification.Error(m_oActivity, R.string.fm_property_type_zip, R.string.string_unzip_failed);
				if (getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP)
					changeFileAdapeteMode(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL, true);
				else
					refresh(m_oActivity);
			}
		};
		String strName = new File(a_strZipPath).getName();
		int nDot = strName.lastIndexOf('.');
		// The destination is a folder named after the zip without its last extension: "b.tar.zip"
		// gives "b.tar", while ".zip" has its dot at 0 and keeps the whole name.
		final String strDest = FmFileUtil.getFilePath(a_strZipPath) + "/" + (nDot > 0 ? strName.substring(0, nDot) : strName) + "/";
		// An encrypted zip asks for a password first; progress starts only after OK, and the
		// password is the second argument of that command.
		if (com.privenex.filemanager.FmFileUnzip.getType(a_strZipPath) == com.privenex.filemanager.FmFileUnzip.ZipType.ENCRYPTION) {
			final UiPasswordDialog oDialog = new UiPasswordDialog(m_oActivity, 0);
			oDialog.createView(false);
			oDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
				@Override
				public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
					if (a_eCommand == EUnitCommand.eUC_Zip_Password_Ok) {
						FmFileProgress.startProgress(0, R.string.string_filemanager_context_extract_with_filename);
						oUnzip.unzipEncryptionFile(a_strZipPath, strDest, oListener, (String)a_aoArgs[1]);
					}
				}
			});
			oDialog.show(true);
		} else {
			FmFileProgress.startProgress(0, R.string.string_filemanager_context_extract_with_filename);
			oUnzip.unzipFile(a_strZipPath, strDest, oListener);
		}
	}

	// ----------------------------------------------------------------------------------------
	// new folder, rename, delete, send, properties, favourite
	// ----------------------------------------------------------------------------------------

	public void makeNewFolder(Activity a_oActivity, String a_strFolderName) {
		// An empty name is refused as the folder dialog refuses it.
		if (a_strFolderName == null || a_strFolderName.trim().length() == 0)
			return;
		// Invalid names are reported and never reach the operator.
		if (!FmFileUtil.isAvailableFilename(a_strFolderName)) {
			CoNotification.Error(a_oActivity, R.string.string_localfilelist_mainmenu_newfolder, R.string.filemanager_file_fine_name_error);
			return;
		}
		// Re-registers so the operator's result events reach this list for the given activity.
		m_oFileOperator.setEventListener(a_oActivity, this);
		int nResult = m_oFileOperator.makeNewFolder(a_oActivity, a_strFolderName);
		if (nResult == 0)
			updateListControl();
	}

	public boolean enterRenameMode(FmFileItem a_oFileItem) {
		// The parent entry and auto-restore files cannot be renamed; a new dialog is made for each
		// rename, and its result returns through onCommand.
		if (a_oFileItem == null || "..".equals(a_oFileItem.m_strName) || a_oFileItem.m_isAutoRestoreFile)
			return false;
		m_oRenameItem = a_oFileItem;
		m_bRenameMode = true;
		m_oFileRenameDialog = new UiFileRenameDialog(m_oActivity, a_oFileItem);
		m_oFileRenameDialog.registerCommandListener(this);
		m_oFileRenameDialog.createView();
		m_oFileRenameDialog.show(true);
		return true;
	}

	private void onEndRenameMode() {
		m_bRenameMode = false;
		// Detaching this listener means the dialog's later commands are ignored.
		if (m_oFileRenameDialog != null)
			m_oFileRenameDialog.registerCommandListener(null);
	}

	/** Result codes of the operator: 0 done, -18 too long, 3 later, 9 name taken. */
	public void renameFile(String a_strNewName, FmFileItem a_oFileItem) {
		if (a_oFileItem == null)
			return;
		// Empty or invalid names are reported before the operator is asked.
		if (a_strNewName == null || a_strNewName.trim().length() == 0 || !FmFileUtil.isAvailableFilename(a_strNewName)) {
			CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_fine_name_error);
			return;
		}
		int nReturn = m_oFileOperator.rename(m_oActivity, a_oFileItem, a_strNewName);
		// The operator's WOULDBLOCK result shows no message, and any unlisted non-zero code shows
		// the generic error.
		if (nReturn == 0)
			updateListControl();
		else if (nReturn == FmFileDefine.Result.FAIL_MAX_FILENAME)
			CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_name_max_error);
		else if (nReturn == FmFileDefine.OperationResult.FILE_EXIST)
			CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_exist_error_msg);
		else if (nReturn != FmFileDefine.OperationResult.WOULDBLOCK)
			CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.string_common_msg_dialog_message_error);
	}

	public void openDeleteConfirmPopup() {
		String strMsg = String.format(m_oActivity.getString(R.string.filemanager_filefolder_multi_delete_msg), Integer.toString(getSelectedFileItems().size()));
		m_oDeleteMsgDialog = new UiMessageDialog(m_oActivity, m_oActivity.getText(R.string.string_filemanager_context_delete), strMsg, EUnitStyle.eUS_Dialog2Button);
		m_oDeleteMsgDialog.createView();
		// The positive button sends eUC_File_CheckedFileDelete_Confirm, which onCommand routes to
		// delete.
		m_oDeleteMsgDialog.setPositiveDismissCommand(EUnitCommand.eUC_File_CheckedFileDelete_Confirm, 0);
		m_oDeleteMsgDialog.registerCommandListener(this);
		m_oDeleteMsgDialog.show(true);
	}

	private void delete() {
		// The checked items are copied into a new list, registered with FmFileOperatorSync, and
		// then passed to the operator.
		List<FmFileItem> oList = new ArrayList<FmFileItem>(getSelectedFileItems());
		m_oFileOperator.setEventListener(m_oActivity, this);
		FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextDelete, null, oList);
		FmFileOperatorSync.setSelectedFileItems(oList);
		int nResult = m_oFileOperator.deleteFile(m_oActivity, null);
		// For results 0 and 1 the pending operation is cleared here and the list reread; any other
		// result leaves it registered.
		if (nResult == 0 || nResult == 1) {
			FmFileOperatorSync.clearAsyncOperation();
			m_oFileOperator.updateFileList();
		}
		updateListControl();
	}

	private void send() {
		ArrayList<Uri> oUris = new ArrayList<Uri>();
		// Folders are left out, so only checked files are shared, each as a file URI, through a
		// chooser.
		for (FmFileItem oItem : getSelectedFileItems())
			if (!oItem.m_bIsFolder)
				oUris.add(Uri.fromFile(new File(oItem.getAbsolutePath())));
		Intent oIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		oIntent.setType("application/*");
		oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, oUris);
		m_oActivity.startActivity(Intent.createChooser(oIntent, m_oActivity.getText(R.string.string_filemanager_context_sendfiles)));
	}

	private void showProperty() {
		List<FmFileItem> oList = new ArrayList<FmFileItem>(getSelectedFileItems());
		UiFilePropertyFragment oFragment = UiFilePropertyFragment.newInstance(oList);
		// Nothing is shown when newInstance returns null.
		if (oFragment != null)
			oFragment.show(m_oActivity.getFragmentManager(), "property");
	}

	/** Marks or unmarks a file as favourite. */
	public void toggleFavorite(FmFileItem a_oItem) {
		// Folders are never favourites; a new favourite records the file's MIME type from its
		// extension, its size, modification time and name.
		if (a_oItem == null || a_oItem.m_bIsFolder)
			return;
		String strPath = a_oItem.getAbsolutePath();
		File oFile = new File(strPath);
		if (FmFavorite.getInstance().isFavoriteFile(strPath)) {
			FmFavorite.getInstance().deleteFileFromFavoriteList(strPath);
			a_oItem.m_bIsFavorite = false;
		} else {
			FavoriteItem oFavoriteItem = new FavoriteItem.Builder()
					.path(strPath)
					.isFavorite(Boolean.toString(true))
					.type(android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(oFile.getName())))
					.size(oFile.length())
					.modified(Long.toString(oFile.lastModified()))
					.title(oFile.getName())
					.build();
			FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);
			a_oItem.m_bIsFavorite = true;
		}
		updateListControl();
	}

	// ----------------------------------------------------------------------------------------
	// copy and move
	// ----------------------------------------------------------------------------------------

	public void copyByShortcut() {
		// Shortcuts with nothing checked do nothing.
		if (getSelectedFileItems().size() > 0)
			copy(false);
	}

	public void moveByShortcut() {
		if (getSelectedFileItems().size() > 0)
			copy(true);
	}

	private void copy(boolean a_bMove) {
		boolean bContainFolder = false;
		for (FmFileItem oItem : getSelectedFileItems())
			if (oItem.m_bIsFolder)
				bContainFolder = true;
		// The current web account is captured now, before the dialog can change it;
		// onTargetFolderSelected compares against it.
		m_nCurrentAccountIndex = FmWebStorageAccount.findAccountIndex(m_oActivity, FmWebStorageAccount.m_strCurrentID, FmWebStorageAccount.m_nCurrentServiceType);
		m_eMultiOperationStatus = a_bMove ? EUnitCommand.eUC_File_CheckedMove : EUnitCommand.eUC_File_CheckedCopy;
		// The dialog opens at the current path and is told whether this is a move and whether
		// folders are included.
		UiFileSelectFolderDialogFragment oFragment = UiFileSelectFolderDialogFragment.newInstance(m_oFileOperator.getCurrentPath(), a_bMove, bContainFolder, true);
		oFragment.show(m_oActivity.getFragmentManager(), "selectfolder");
		oFragment.setCanceledOnTouchOutside(false);
		oFragment.setOnItemSelectedListener(new UiFileSelectFolderDialogFragment.OnItemSelectedListener() {
			@Override
			public void OnItemSelected(NavigationListItem a_oStorageItem, String a_szPath) {
				int nStorageType = WSDefine.ServiceType.WS_LOCAL;
				if (a_oStorageItem != null && a_oStorageItem.getAccount() != null)
					nStorageType = a_oStorageItem.getAccount().getType();
				// The dialog gives a local folder relative to the file manager root.
				if (nStorageType == WSDefine.ServiceType.WS_LOCAL)
					a_szPath = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, a_szPath).getPath();
				onTargetFolderSelected(a_szPath, nStorageType);
			}

			@Override
			public void OnDialogDismiss() {
			}

			@Override
			public void OnCancel() {
			}
		});
	}

	private FmFileOperator getTargetOperator(int a_nType) {
		// Local targets use the local-folder operator, the listed web services use the web-folder
		// operator, and any other type gives null.
		FmFileOperator oTarget = null;
		if (a_nType == WSDefine.ServiceType.WS_LOCAL) {
			oTarget = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
			if (oTarget == null)
				oTarget = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
		} else if (a_nType == WSDefine.ServiceType.WS_DROPBOX || a_nType == WSDefine.ServiceType.WS_GOOGLE
				|| a_nType == WSDefine.ServiceType.WS_BOXNET || a_nType == WSDefine.ServiceType.WS_SELVAFEN) {
			oTarget = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
			if (oTarget == null)
				oTarget = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
		}
		return oTarget;
	}

	/** Copies or moves the checked items (or the dragged ones) into a_szDestPath. */
	public void onTargetFolderSelected(String a_szDestPath, int a_nType) {
		FmFileOperatorSync.clearAsyncOperation();
		// The checked items are copied before any work starts, so later changes to the checked
		// flags do not affect this transfer.
		List<FmFileItem> oList = new ArrayList<FmFileItem>(getSelectedFileItems());
		FmFileOperator oTarget = getTargetOperator(a_nType);
		FmWebFileOperatorPrepare oPrepare = new FmWebFileOperatorPrepare(m_oActivity, m_oFileOperator, oTarget);
		oPrepare.setSelectedFileList(oList);
		oPrepare.setWebFileOperatorCallBack(this);
		// A null target or a local-to-local transfer runs through this list's own operator; a
		// result of 1 stops progress and reports a copy failure.
		if (oTarget == null || (oTarget.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER && m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)) {
			if (m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedMove)
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextMove, a_szDestPath, oList);
			else
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextCopy, a_szDestPath, oList);
			m_oFileOperator.setEventListener(m_oActivity, this);
			int nResult = m_oFileOperator.copy(m_oActivity, null, a_szDestPath);
			if (nResult == 1) {
				FmFileProgress.stopProgress();
				CoNotification.Error(m_oActivity, R.string.string_filemanager_context_copy, R.string.string_filemanager_copy_fail_msg);
			}
		} else if (oTarget.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER && m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) {
			int nTargetAccountIndex = FmWebStorageAccount.findAccountIndex(m_oActivity, FmWebStorageAccount.m_strCurrentID, FmWebStorageAccount.m_nCurrentServiceType);
			// Web to web in the same account, or with no captured account, is an upload check with
			// mode 1 for move and 2 for copy; different accounts switch back to the source account
			// before copying between them.
			if (m_nCurrentAccountIndex == nTargetAccountIndex || m_nCurrentAccountIndex == -1)
				oPrepare.checkUploadDuplication(m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedMove ? 1 : 2, a_szDestPath);
			else {
				FmWebStorageAccount.setCurrentAccount(m_oActivity, m_nCurrentAccountIndex);
				oPrepare.checkCloudCopyDuplication(a_szDestPath, m_nCurrentAccountIndex, nTargetAccountIndex);
			}
		} else if (oTarget.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER) {
			// Any other source into a web folder uses upload mode 0, and a local-folder target
			// from a non-local source is a download.
			oPrepare.checkUploadDuplication(0, a_szDestPath);
		} else if (oTarget.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER) {
			oPrepare.startDownload(a_szDestPath);
		}
	}

	// ----------------------------------------------------------------------------------------
	// drag and drop
	// ----------------------------------------------------------------------------------------

	/** A long press drags the checked items, or the pressed one. */
	private boolean startDragItem(View a_oView, int a_nPosition) {
		List<FmFileItem> oList = getFileList();
		if (a_nPosition < 0 || a_nPosition >= oList.size() || getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP)
			return false;
		FmFileItem oItem = oList.get(a_nPosition);
		if ("..".equals(oItem.m_strName))
			return false;
		// Pressing an unchecked row replaces the selection with that row; pressing a checked row
		// drags every checked item.
		if (!oItem.m_bIsSelected) {
			m_oFileOperator.getFileListData().clearSelectedFileItems();
			oItem.m_bIsSelected = true;
		}
		ArrayList<FmFileItem> oDragItems = new ArrayList<FmFileItem>(getSelectedFileItems());
		Intent oIntent = new Intent();
		oIntent.putParcelableArrayListExtra("com.privenex.polarisoffice5tablet.FileItems", oDragItems);
		ClipData oClipData = new ClipData("file", new String[] { ClipDescription.MIMETYPE_TEXT_INTENT }, new ClipData.Item(oIntent));
		// The source is recorded before startDrag so drop listeners can tell which list the items
		// came from; no local state is passed with the drag itself.
		s_oDragSource = this;
		a_oView.startDrag(oClipData, new FmFileDragShadowBuilder(m_oActivity, oItem, oDragItems.size()), null, 0);
		updateListControl();
		return true;
	}

	// ----------------------------------------------------------------------------------------
	// adapter
	// ----------------------------------------------------------------------------------------

	public class FileListAdapter extends UiCustomAdapter<FmFileItem> {
		/**
		 * The exact list object given to the adapter; updateListControl compares it by identity
		 * with the operator's list.
		 */
		final List<FmFileItem> m_oList;

		public FileListAdapter(Activity a_oActivity, int a_nResource, List<FmFileItem> a_oList, UiUnit_ListControl a_oListControl) {
			super(a_oActivity, a_nResource, a_oList, a_oListControl);
			m_oList = a_oList;
		}

		FileListAdapter(Activity a_oActivity, int a_nResource, List<FmFileItem> a_oList, UiUnit_GridControl a_oGridControl) {
			super(a_oActivity, a_nResource, a_oList, a_oGridControl);
			m_oList = a_oList;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View oView = super.getView(position, convertView, parent);
			FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper)oView.getTag();
			// A wrapper and the shared drag listener are attached only once per view; recycled
			// views keep them.
			if (oWrapper == null) {
				oWrapper = new FmFileItemViewWrapper(oView);
				oView.setTag(oWrapper);
				if (m_oFileDragListener == null)
					m_oFileDragListener = new FmFileDragListener(UiLocalFileList.this);
				oView.setOnDragListener(m_oFileDragListener);
			}
			// The position is updated on every bind, since a recycled view can show a different
			// row.
			oWrapper.setPosition(position);
			final FmFileItem oItem = getItem(position);

			TextView oName = oWrapper.getNameView();
			if (oName != null)
				oName.setText(oItem.getFileName());
			ImageView oImage = oWrapper.getImageView();
			if (oImage != null)
				oImage.setImageResource(m_bListViewMode ? oItem.m_nResourceID : oItem.m_nGridResourceID);
			TextView oSize = oWrapper.getSizeView();
			if (oSize != null)
				oSize.setText(oItem.m_bIsFolder || oItem.getSizeString() == null ? "" : oItem.getSizeString());
			TextView oDate = oWrapper.getDateView();
			if (oDate != null)
				oDate.setText(oItem.getSingleLineDateString(m_oActivity));

			CheckBox oCheck = oWrapper.getCheckBox();
			if (oCheck != null) {
				oCheck.setTag(oItem);
				// The change listener is cleared before setChecked, so binding a recycled box
				// fires no handler.
				oCheck.setOnCheckedChangeListener(null);
				oCheck.setChecked(oItem.m_bIsSelected);
				oCheck.setVisibility("..".equals(oItem.m_strName) ? View.INVISIBLE : View.VISIBLE);
				oCheck.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click acts on the position captured for this bind, through the same
						// toggle as a row tap.
						toggleSelect(position);
					}
				});
			}
			// The tick activates the row and its children; the star's own state, set after it, marks a favourite.
			oView.setActivated(oItem.m_bIsSelected);
			ImageButton oFavorite = oWrapper.getFavoriteBtn();
			if (oFavorite != null) {
				// The favourite star is shown only for files in local mode, and is activated when
				// the file is a favourite.
				boolean bShow = getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && !oItem.m_bIsFolder;
				oFavorite.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
				oFavorite.setActivated(bShow && FmFavorite.getInstance().isFavoriteFile(oItem.getAbsolutePath()));
				oFavorite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleFavorite(oItem);
					}
				});
			}
			return oView;
		}
	}
}
