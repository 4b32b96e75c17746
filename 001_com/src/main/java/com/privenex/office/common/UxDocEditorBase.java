/*
 * Holds the editing behaviour that the word, sheet and slide editors share on top of the viewer
 * base. onCreate wires the object handler, the caret task and the surface view together, picks the
 * gesture detector from the start view mode and hooks up the auto-save timer. setGestureDetector
 * then swaps detectors as drawing modes start and stop, and changeEditViewMode resets the detector
 * when the engine switches between edit and view. Dialogs send their choices back through the
 * editor's onCommand, and inserted media arrive through onActivityResult. Many of the hooks here
 * are left empty for each editor to fill in.
 */
package com.privenex.office.common;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.database.FmAutoRestoreDataBase;
import com.privenex.office.R;
import com.privenex.office.gesture.UxDrawTableGestureDetector;
import com.privenex.office.gesture.UxEraseTableGestureDetector;
import com.privenex.office.gesture.UxFastFormattingSheetGesture;
import com.privenex.office.gesture.UxFastFormattingWordGesture;
import com.privenex.office.gesture.UxLassoGestureDetector;
import com.privenex.office.gesture.UxPanningGestureDetector;
import com.privenex.office.gesture.UxProofreadingGestureDetector;
import com.privenex.office.gesture.UxTextSelectionGestureDetector;
import com.privenex.common.objects.ShapeDrawingGestureDetector;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.UiFindActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiFindReplaceActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiInsertMenuFragment;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.UiPropertyViewFactory;
import com.privenex.uxcontrol.uicontrol.UiSeekActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiSeekReplaceActionModeCallback;
import com.privenex.uxcontrol.uicontrol.common.UiFastFormattingPanel;
import com.privenex.uxcontrol.uicontrol.common.UiTableToastMenu;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPopupIndicator;
import com.privenex.uxcontrol.uicontrol.common.UiViewerDrawingToolbar;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiBaseDrawingToolbar;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.UiEditorDrawingToolbar;
import com.privenex.uxcontrol.uicontrol.word.UiTextToSpeechPanel;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.io.File;

/**
 * Base of the word, sheet and slide editors: the editing object handler and caret, the status
 * helper, save and close, edit/view mode, insert, property panel, multi-selection, drawing
 * modes and find/replace. Each editor fills in the document-specific parts through the hooks.
 */
public abstract class UxDocEditorBase extends UxDocBroadCastBase implements UxSurfaceView.OnSurfaceChangedListener,
		UiInsertMenuFragment.InsertMenuListener, EvAutoSaveProc.OnAutoSaveFiredListener, OnObjectChangedListener {

	/**
	 * The property panel must be added under this tag, because getCurrentUiPropertyEditFragment
	 * finds it by the tag; otherwise isShowPropertyEditFragment and hidePropertyEditFragment see
	 * nothing.
	 */
	private static final String PROPERTY_FRAGMENT_TAG = "PropertyEditFragment";
	/**
	 * onStartFastFormat puts the panel under this tag and onStopFastFormat finds and removes it by
	 * the same tag.
	 */
	private static final String FAST_FORMAT_PANEL_TAG = "FastFormattingPanel";

	// request codes of the insert activities
	protected static final int REQUEST_GALLERY_IMAGE = 0x1001;
	/**
	 * onActivityResult switches on these codes, so they must stay distinct from each other and
	 * from any other request code this activity uses.
	 */
	protected static final int REQUEST_CAMERA_IMAGE = 0x1002;
	protected static final int REQUEST_VIDEO_CAPTURE = 0x1003;

	/**
	 * Created in onCreate and shared with the surface view and every gesture detector; this class
	 * listens on it for object changes until onDestroy.
	 */
	protected EvEditorObjectProc mEvObjectProc;
	protected EvCaretTask m_oCaretHandler;
	/**
	 * Every use in this class checks it for null, because it is not created here.
	 */
	protected UxCoreStatusHelper m_oCoreStatusHelper;
	protected ICoDocEditorCB m_oEditorCB;
	/**
	 * onSave sets it to the open path; updateForUpload passes it on only once it is set.
	 */
	public String m_strSavePath = null;

	// drawing toolbars: the editor one in edit mode, the pen one in view mode
	protected UiEditorDrawingToolbar m_oEditorDrawingToolbar;
	protected UiViewerDrawingToolbar m_oViewerDrawingToolbar;
	/**
	 * The toolbar in use, one of the two above, is picked by mode in toggleDrawingOnOff.
	 * changeEditViewMode hides it, because the other mode uses the other toolbar.
	 */
	public UiBaseDrawingToolbar m_oDrawingToolbar;

	protected UiTextToSpeechPanel m_oTTSSelectPanel;
	protected UiPopupIndicator m_oIndicator;
	protected UiPropertyViewFactory m_PropertyViewFactory;

	protected UiFindActionModeCallback mFindActionModeCallback;
	protected UiFindReplaceActionModeCallback mFindReplaceActionModeCallback;
	protected UiSeekActionModeCallback mSeekActionModeCallback;
	protected UiSeekReplaceActionModeCallback mSeekReplaceActionModeCallback;
	protected FindReplaceController mFindReplaceController;
	private ObjectToastMenuController mObjectToastMenuController;

	/**
	 * Created in onCreate; it collects the format under the caret for fast formatting, and
	 * onStopFastFormat clears it.
	 */
	private UxFormatApplier m_oFormatApplier;
	private UiMessageDialog m_oCloseConfirmDialog;
	protected UiFileSaveDialog m_oFileSaveDialog;

	// 0 is edit mode, 1 view mode; the option menu inflated for it
	protected int m_nCreateOptionMenu = -1;
	protected boolean m_bBackpressLock = false;
	/**
	 * True only between the end of onResume and the start of onPause.
	 */
	protected boolean m_bIsFinishedResume = false;
	/**
	 * When set, the File menu's Save always goes through Save as.
	 */
	protected boolean m_bPasswordDoc = false;
	protected boolean m_bSaveThenExit = false;
	/**
	 * The last keyboard state asked for through showIme; it is left unchanged when no input
	 * manager or view is there.
	 */
	protected boolean m_bShowIME = false;
	// the file button of the action bar, dimmed while the menus are disabled
	protected View titleEditViewMode;

	private boolean m_bCanPasteCell = false;
	private boolean m_bCanPasteFormatCell = false;
	private boolean m_bFastFormatEnable = false;
	/**
	 * Cleared by finishMultiSelectionMode.
	 */
	private boolean m_bBTmultiSelect = false;
	private int m_nInsertShapeId = 0;
	// where the camera writes the photo being taken
	private Uri m_oCameraUri = null;
	// which objects the gallery lists: 0 images and video, 1 images, 3 video
	private int m_nBlankObject = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs after super.onCreate and uses m_oSurfaceView, so the surface view must exist
		// by this point.
		mEvObjectProc = new EvEditorObjectProc(this, m_oSurfaceView, getDocType());
		mEvObjectProc.addOnObjectChangedListener(this);
		m_oCaretHandler = new EvCaretTask(m_oSurfaceView);
		// The surface view gets the same handler the gesture detectors are built with.
		m_oSurfaceView.setObjectHandler(mEvObjectProc);

		mFindActionModeCallback = new UiFindActionModeCallback(this);
		mFindReplaceActionModeCallback = new UiFindReplaceActionModeCallback(this);
		mFindReplaceController = new FindReplaceController();
		mObjectToastMenuController = new ObjectToastMenuController();
		m_oFormatApplier = UxFormatApplier.createFormatApplier();

		// The start mode is stored before isViewerMode is asked on the next line.
		m_nViewMode = m_nStartViewMode;
		setGestureDetector(isViewerMode() ? GestureStatus.Viewer : GestureStatus.Editor);

		EvAutoSaveProc oAutoSave = EvAutoSaveProc.getInstance();
		// The listener is set before the timer starts, so a fire always has this editor to report
		// to.
		oAutoSave.setOnOnAutoSaveFiredListener(this);
		oAutoSave.initializeTimer();
	}

	@Override
	protected void onLoadComplete() {
		super.onLoadComplete();
		setCustomActionBar();
		// the menu prepared while loading was refused: it is prepared again now, for the mode the document opened in
		invalidateOptionsMenu();
		// Once the document is loaded, the auto-save gets the broadcast mode and a fresh timer, so
		// the first auto-save counts from the end of loading.
		EvAutoSaveProc.getInstance().setBroadcastMode(m_bBroadcastMode);
		EvAutoSaveProc.getInstance().resetTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is set again on every resume, so the auto-save reports to this editor again
		// even if the listener was changed while it was away.
		EvAutoSaveProc.getInstance().setOnOnAutoSaveFiredListener(this);
		m_bIsFinishedResume = true;
	}

	@Override
	public void onPause() {
		m_bIsFinishedResume = false;
		super.onPause();
	}

	@Override
	public void finish() {
		// a normal close leaves no auto-save copy to offer at the next start: the copy is for a program that died
		if (m_szAutoSavePath != null) {
			// m_szAutoSavePath is set by OnAutoSaveFired; both the copy and its restore entry are
			// removed.
			new File(m_szAutoSavePath).delete();
			FmAutoRestoreDataBase.getInstance().deleteAutoRestoreDoc(this, m_szAutoSavePath);
		}
		super.finish();
	}

	@Override
	public void onDestroy() {
		// Both timers stop and the listener is unregistered before super.onDestroy, so no tick
		// reaches a destroyed editor.
		EvAutoSaveProc.getInstance().TimerOff();
		EvAutoSaveProc.getInstance().setOnOnAutoSaveFiredListener(null);
		if (m_oCaretHandler != null)
			m_oCaretHandler.TimerOff();
		if (mEvObjectProc != null)
			mEvObjectProc.removeOnObjectChangedListener(this);
		super.onDestroy();
	}

	@Override
	public void setCustomActionBar() {
		super.setCustomActionBar();
		// This is read after super.setCustomActionBar, so it takes the icon layout that call
		// leaves behind.
		titleEditViewMode = actionBarIconlay;
	}

	public void updateUndoRedoOptionsMenu() {
		// Rebuilding the whole options menu is how the undo and redo items pick up their new
		// state.
		invalidateOptionsMenu();
	}

	// ----- gestures -----

	/**
	 * The editors set the Viewer, Editor and FreeDraw detectors themselves and pass the drawing
	 * modes on to here.
	 */
	@Override
	protected void setGestureDetector(UxDocViewerBase.GestureStatus status) {
		switch (status) {
		case ShapeDrawing:
			m_oGestureDetector = new ShapeDrawingGestureDetector(this, m_oSurfaceView, m_oCaretHandler, mEvObjectProc, this);
			break;
		case Lasso:
			m_oGestureDetector = new UxLassoGestureDetector(this, m_oSurfaceView, m_oCaretHandler, mEvObjectProc, this);
			break;
		case Proofreading:
			m_oGestureDetector = new UxProofreadingGestureDetector(this, m_oSurfaceView, m_oCaretHandler, mEvObjectProc, this);
			break;
		case FastFormatting:
			// Doc type 2 gets the sheet gesture; every other type gets the word one.
			if (getDocType() == 2)
				m_oGestureDetector = new UxFastFormattingSheetGesture(this, m_oSurfaceView, m_oCaretHandler, mEvObjectProc, this);
			else
				m_oGestureDetector = new UxFastFormattingWordGesture(this, m_oSurfaceView, m_oCaretHandler, mEvObjectProc, this);
			break;
		case TextSelection:
			m_oGestureDetector = new UxTextSelectionGestureDetector(this, m_oSurfaceView, m_oCaretHandler, mEvObjectProc, this);
			break;
		case Table:
			m_oGestureDetector = new UxDrawTableGestureDetector(this, m_oSurfaceView, m_oCaretHandler, mEvObjectProc, this);
			break;
		case TableErase:
			m_oGestureDetector = new UxEraseTableGestureDetector(this, m_oSurfaceView, m_oCaretHandler, mEvObjectProc, this);
			break;
		case Panning:
			m_oGestureDetector = new UxPanningGestureDetector(this, m_oSurfaceView, m_oCaretHandler, mEvObjectProc, this);
			break;
		// Viewer, Editor, FreeDraw and any other status end here without touching the surface
		// view, so the detector already in place stays.
		default:
			return;
		}
		// Reached only after one of the cases above built a detector.
		m_oSurfaceView.setGestureHandler(m_oGestureDetector);
	}

	// ----- getters -----

	@Override
	public EvObjectProc getObjectHandler() {
		return mEvObjectProc;
	}

	public UxCoreStatusHelper getToolBarUpdater() {
		return m_oCoreStatusHelper;
	}

	public EvCaretTask getCaretTask() {
		return m_oCaretHandler;
	}

	public EvClipboardHelper getClipboardManager() {
		return m_oClipBoard;
	}

	public UiEditorDrawingToolbar getDrawingToolbar() {
		return m_oEditorDrawingToolbar;
	}

	public UxFormatApplier getFormatApplier() {
		return m_oFormatApplier;
	}

	public int getToolbarHeight() {
		// Counts only while the toolbar is on screen; the result is 0 otherwise, including before
		// any toolbar exists.
		if (m_oDrawingToolbar != null && m_oDrawingToolbar.isShowing())
			return m_oDrawingToolbar.getToolbarHeight();
		return 0;
	}

	public FindReplaceController getFindReplaceController() {
		return mFindReplaceController;
	}

	public ObjectToastMenuController getObjectToastMenuController() {
		return mObjectToastMenuController;
	}

	public int getBlankObject() {
		return m_nBlankObject;
	}

	public Bitmap[] getChartThumbnail() {
		return m_oViewerCB.getChartThumbnailBitmap();
	}

	public boolean getbCanPasteCell() {
		return m_bCanPasteCell;
	}

	public void setbCanPasteCell(boolean a_bCanPaste) {
		m_bCanPasteCell = a_bCanPaste;
	}

	public boolean getbCanPasteFormatCell() {
		return m_bCanPasteFormatCell;
	}

	public void setbCanPasteFormatCell(boolean a_bCanPaste) {
		m_bCanPasteFormatCell = a_bCanPaste;
	}

	// ----- save and close -----

	public void setSavePath(String a_strPath) {
		m_strSavePath = a_strPath;
	}

	// a_nMessage is the progress message the handler ends (-272 saving)
	public void showSaveProgressBar(int a_nMessage) {
		// While g_bProgressFlag is set, OnAutoSaveFired returns false, so no auto-save runs during
		// the save.
		g_bProgressFlag = true;
		showSavingProgress();
	}

	public void onSave() {
		// The open path becomes the save path first, so that updateForUpload can pass it on
		// afterwards.
		setSavePath(m_strOpenPath);
		showSaveProgressBar(UDM.USER_DEFINE_MESSAGE.MSG_LOADINGPROGRESS_SAVING);
		m_oCoreInterface.saveDocument(this, m_strOpenPath);
	}

	public boolean isFileSaveDialogShow() {
		return false;
	}

	// the File menu's Save writes in place where closing would, else it asks for a name as Save as does
	@Override
	public void onFileItemSelected(int what) {
		switch (what) {
		case UiFileMenuFragment.FileMenuListener.SAVE:
			// Any one of these conditions sends Save to the Save as dialog; only a local file that
			// meets none of them is written in place by onSave.
			if (isGuideFile() || isNewFile() || isReadOnly() || isNewTemplateFile() || isWebFile() || m_bPreviewTempFile || m_bPasswordDoc
					|| FmFileUtil.isFormatDocumentsType(m_strOpenPath) || isRestoreFile() || Utils.isExtSdCardPathOnKK(m_strOpenPath))
				doSaveAs();
			else
				onSave();
			break;
		case UiFileMenuFragment.FileMenuListener.SAVE_AS:
			doSaveAs();
			break;
		default:
			super.onFileItemSelected(what);
			break;
		}
	}

	// the save dialog sends the chosen path back as eUC_File_SaveAs to the editor's onCommand
	@Override
	public void doSaveAs() {
		// A second call while the dialog is already up does nothing.
		if (m_oFileSaveDialog != null && m_oFileSaveDialog.isShow())
			return;
		if (m_oFileSaveDialog == null)
			m_oFileSaveDialog = new UiFileSaveDialog(this, getResources().getConfiguration().orientation);
		String strPath = Utils.getPath(m_strOpenPath);
		// new and temporary documents keep the folder last used
		if (isNewTemplateFile() || isNewFile() || isWebFile() || isGuideFile() || isRestoreFile()) {
			strPath = Utils.getPath(m_strCurrentPath);
			// When there is no current folder, the default document folder is offered.
			if (strPath == null)
				strPath = FmFileUtil.getDefaultFolderPath(this);
		} else if (m_bPreviewTempFile)
			strPath = FmFileDefine.INTERNAL_SD_CARD_PATH;
		// For any other file the folder of the open file is offered, except that a preview temp
		// file is offered the internal SD card path.
		m_oFileSaveDialog.setDefaultSavePath(strPath);
		m_oFileSaveDialog.createView();
		m_oFileSaveDialog.registerCommandListener(this);
		m_oFileSaveDialog.show(true);
	}

	/**
	 * Asks whether to save a modified document before closing: yes, no and cancel go to the
	 * editor's onCommand. Returns false when there is nothing to ask and the caller may close.
	 */
	public boolean showCloseConfirm() {
		if (m_oCoreInterface == null || !m_oCoreInterface.isModified())
			return false;

		// The dialog is built and its three buttons bound only once, then shown again on later
		// closes.
		if (m_oCloseConfirmDialog == null) {
			m_oCloseConfirmDialog = new UiMessageDialog(this, getResources().getString(R.string.string_doc_close_save_confirm_Title),
					getResources().getString(R.string.string_doc_close_save_confirm_message), UiEnum.EUnitStyle.eUS_Dialog3Button);
			m_oCloseConfirmDialog.createView();
			m_oCloseConfirmDialog.setPositiveText(R.string.string_filesave_save);
			m_oCloseConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
			m_oCloseConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
			m_oCloseConfirmDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
			m_oCloseConfirmDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_No, 0);
			m_oCloseConfirmDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
			m_oCloseConfirmDialog.registerCommandListener(this);
		}
		m_oCloseConfirmDialog.show(true);
		return true;
	}

	// Drops a selected object or an open drawing/multi-selection mode; true when one was dropped.
	public boolean releaseObject() {
		if (mEvObjectProc == null)
			return false;
		// Multi-selection is ended before a single selection is looked at, so one call drops only
		// one of the two.
		if (mEvObjectProc.isMultiselectionMode()) {
			finishMultiSelectionMode();
			return true;
		}
		// A base type other than 0 means an object is selected.
		if (mEvObjectProc.getObjectBaseType() != 0) {
			m_oCoreInterface.releaseAllSelectedObject();
			return true;
		}
		return false;
	}

	public void updateForUpload() {
		if (m_strSavePath != null)
			setWebUploadSavePath(m_strSavePath);
	}

	public void toolbarDefocus() {
	}

	@Override
	public boolean OnAutoSaveFired() {
		// Nothing is written in view mode, for an unmodified document, or while a save progress is
		// showing; the method returns false in those cases.
		if (isViewerMode() || m_oCoreInterface == null || !m_oCoreInterface.isModified() || g_bProgressFlag)
			return false;

		// The restore folder is created on first use.
		File oFolder = new File(FmFileDefine.AUTO_RESTORE_PATH);
		if (!oFolder.exists())
			oFolder.mkdirs();
		String strName = new File(m_strOpenPath).getName();
		// The copy keeps the file's name: an open path ending in report.docx gives
		// AUTO_RESTORE_PATH followed by report.docx.
		m_szAutoSavePath = FmFileDefine.AUTO_RESTORE_PATH + strName;
		// The auto-save flag is raised before the engine is asked to write.
		m_bAutoSaveMode = true;
		m_oCoreInterface.autosaveDocument(m_szAutoSavePath);
		return true;
	}

	// ----- modes -----

	public boolean isViewerMode() {
		// Mode 1 is view and 0 is edit.
		return getViewMode() == 1;
	}

	/**
	 * The engine reports a new mode (0 edit, 1 view): the gesture detector and the menus follow
	 * it.
	 */
	public void changeEditViewMode(int EV_VIEW_MODE, int EV_DOCTYPE) {
		m_nViewMode = EV_VIEW_MODE;
		// The toolbar in use belongs to the old mode, so it is hidden before the switch.
		if (m_oDrawingToolbar != null && m_oDrawingToolbar.isShowing())
			m_oDrawingToolbar.show(false);
		// After that, the detector, the menu and the status helper follow the new mode, in that
		// order.
		setGestureDetector(isViewerMode() ? GestureStatus.Viewer : GestureStatus.Editor);
		invalidateOptionsMenu();
		onEditViewModeChanged();
	}

	protected void onEditViewModeChanged() {
		if (m_oCoreStatusHelper != null)
			m_oCoreStatusHelper.update();
	}

	public void showIme(boolean a_bShow) {
		showIme(a_bShow, m_oSurfaceView);
	}

	public void showIme(boolean a_bShow, View a_oView) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard flag changes only when there is both an input manager and a view to use.
		if (imm == null || a_oView == null)
			return;
		m_bShowIME = a_bShow;
		if (a_bShow)
			imm.showSoftInput(a_oView, 0);
		else
			imm.hideSoftInputFromWindow(a_oView.getWindowToken(), 0);
	}

	public void requesFocusToSurfaceView() {
		if (m_oSurfaceView != null)
			m_oSurfaceView.requestFocus();
	}

	public boolean isActionModeEnabled() {
		// True while any of the four find or seek bars is open; a callback that was never created
		// counts as closed.
		return (mFindActionModeCallback != null && mFindActionModeCallback.isShow())
				|| (mFindReplaceActionModeCallback != null && mFindReplaceActionModeCallback.isShow())
				|| (mSeekActionModeCallback != null && mSeekActionModeCallback.isShow())
				|| (mSeekReplaceActionModeCallback != null && mSeekReplaceActionModeCallback.isShow());
	}

	public void finishActionMode() {
		if (mFindActionModeCallback != null && mFindActionModeCallback.isShow())
			mFindActionModeCallback.finish();
		if (mFindReplaceActionModeCallback != null && mFindReplaceActionModeCallback.isShow())
			mFindReplaceActionModeCallback.finish();
		if (mSeekActionModeCallback != null && mSeekActionModeCallback.isShow())
			mSeekActionModeCallback.finish();
		if (mSeekReplaceActionModeCallback != null && mSeekReplaceActionModeCallback.isShow())
			mSeekReplaceActionModeCallback.finish();
	}

	// ----- text to speech -----

	public boolean isTTSMode() {
		return m_oTTSSelectPanel != null && m_oTTSSelectPanel.isTTSMode();
	}

	public void onContextMenuTTSSelect() {
		// The panel is created on first use and kept afterwards.
		if (m_oTTSSelectPanel == null)
			m_oTTSSelectPanel = new UiTextToSpeechPanel(this, true);
		m_oTTSSelectPanel.show(true);
	}

	// ----- insert -----

	// a drop-down under the action bar's insert item; the insert dialog when that item is not on screen
	public void createInsertMenu() {
		View oAnchor = findViewById(R.id.insert);
		// When the action bar's insert item is not on screen, the insert dialog fragment is used
		// instead.
		if (oAnchor == null) {
			UiInsertMenuFragment.newInstance(this).show(getFragmentManager(), UiInsertMenuFragment.TAG);
			return;
		}
		// A new popup helper is built every time the menu opens.
		m_oinsertPopupMenuHelper = new UiPopupMenuHelper(this, oAnchor, R.array.insert_popup_menu);
		m_oinsertPopupMenuHelper.setOnMenuItemSelectListener(new UiPopupMenuHelper.OnMenuItemSelectListener() {
			@Override
			public void onPreparePopupMenu(UiPopupMenuHelper.Menu menu) {
			}

			@Override
			public void onPopupMenuItemSelected(UiPopupMenuHelper.MenuItem item) {
				// The two arrays are read in step: the id at index i stands for the insert code at
				// the same index, so both arrays must keep one order. For example,
				// popup_insert_table runs TABLE, as long as TABLE is enabled.
				int[] aIds = { R.id.popup_insert_gallery, R.id.popup_insert_shape, R.id.popup_insert_table, R.id.popup_insert_chart, R.id.popup_insert_symbol };
				int[] aWhat = { UiInsertMenuFragment.InsertMenuListener.GALLERY, UiInsertMenuFragment.InsertMenuListener.SHAPE,
						UiInsertMenuFragment.InsertMenuListener.TABLE, UiInsertMenuFragment.InsertMenuListener.CHART, UiInsertMenuFragment.InsertMenuListener.SYMBOL };
				for (int i = 0; i < aIds.length; i++)
					if (item.getId() == aIds[i] && isInsertMenuItemEnable(aWhat[i]))
						onInsertItemSelected(aWhat[i]);
			}
		});
		m_oinsertPopupMenuHelper.show();
	}

	@Override
	public boolean isInsertMenuItemEnable(int iWhatToDo) {
		// In edit mode every insert item is enabled; in view mode none is.
		return !isViewerMode();
	}

	@Override
	public void onInsertItemSelected(int what) {
		// Gallery opens the image picker. Either text box goes to onInsertTextBox. Codes from
		// SHAPE to SYMBOL open the insert panel at tab what - 2, added under the tag Base Insert
		// and on the back stack so that Back closes it. Any other code does nothing.
		if (what == UiInsertMenuFragment.InsertMenuListener.GALLERY)
			insertGalleryImage(false, 0);
		else if (what == UiInsertMenuFragment.InsertMenuListener.TEXTBOX_HORIZON || what == UiInsertMenuFragment.InsertMenuListener.TEXTBOX_VERTICAL)
			onInsertTextBox(what == UiInsertMenuFragment.InsertMenuListener.TEXTBOX_VERTICAL);
		// shape, table, chart and symbol are the tabs 1 to 4 of the insert panel
		else if (what >= UiInsertMenuFragment.InsertMenuListener.SHAPE && what <= UiInsertMenuFragment.InsertMenuListener.SYMBOL)
			getFragmentManager().beginTransaction().add(R.id.holder_layout_word_document_view,
					com.privenex.uxcontrol.uicontrol.common.insert.UiBaseInsertFragment.newInstance(R.xml.panel_insert, what - 2), "Base Insert")
					.addToBackStack(null).commit();
	}

	public void hideInsertFragment() {
		// Finds the panel by the tag onInsertItemSelected gave it.
		Fragment oFragment = getFragmentManager().findFragmentByTag("Base Insert");
		if (oFragment != null)
			getFragmentManager().beginTransaction().remove(oFragment).commitAllowingStateLoss();
	}

	// a_nType: 0 images and video, 1 images, 3 video
	public void insertGalleryImage(boolean a_bByKey, int a_nType) {
		// The type is kept for getBlankObject; type 3 asks the picker for video, and any other
		// type asks for images.
		m_nBlankObject = a_nType;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(a_nType == 3 ? "video/*" : "image/*");
		startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
	}

	public void insertCameraImage(boolean a_bByKey) {
		// The camera is given a fresh MediaStore entry to write into, and the uri is kept for when
		// the result arrives.
		m_oCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, m_oCameraUri);
		startActivityForResult(intent, REQUEST_CAMERA_IMAGE);
	}

	public void insertVideoCapture(boolean a_bByKey) {
		startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO_CAPTURE);
	}

	/**
	 * Puts the picture the intent points at into the document, at (a_nX, a_nY) when the picture
	 * was dropped there, else at the caret.
	 */
	public void insertImage(Intent intent, int a_nX, int a_nY) {
		if (intent == null || intent.getData() == null)
			return;
		String strPath = getPathFromUri(intent.getData());
		if (strPath == null)
			return;
		// (0, 0) means no drop point, so a picture dropped exactly at the top-left corner also
		// goes to the caret.
		boolean bPosUse = a_nX != 0 || a_nY != 0;
		m_oCoreInterface.insertImage(strPath, null, 0, 0, false, bPosUse, a_nX, a_nY);
	}

	public void OnResultVideoActivity(Intent a_oData) {
		if (a_oData == null || a_oData.getData() == null)
			return;
		String strPath = getPathFromUri(a_oData.getData());
		if (strPath != null)
			m_oCoreInterface.IVideoInsert(null, null, 0, 0, false, strPath, false);
	}

	private String getPathFromUri(Uri a_oUri) {
		// A file uri carries its path directly. Any other uri is looked up in its provider's DATA
		// column, which gives null when there is no cursor or no row.
		if ("file".equals(a_oUri.getScheme()))
			return a_oUri.getPath();
		String strPath = null;
		Cursor cursor = getContentResolver().query(a_oUri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				strPath = cursor.getString(0);
			// The cursor is closed on both the found and the not-found path.
			cursor.close();
		}
		return strPath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers and captures are ignored.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_GALLERY_IMAGE:
			insertImage(data, 0, 0);
			break;
		case REQUEST_CAMERA_IMAGE:
			// The photo is read from the uri that was given to the camera, not from the returned
			// intent.
			insertImage(new Intent().setData(m_oCameraUri), 0, 0);
			break;
		case REQUEST_VIDEO_CAPTURE:
			OnResultVideoActivity(data);
			break;
		}
	}

	public void insertSymbol(int a_wCode) {
		m_oCoreInterface.CharInsert(0, a_wCode, 0);
	}

	// 0 ends the shape insert mode
	public void setInsertShapeMode(int a_shapeId) {
		m_nInsertShapeId = a_shapeId;
	}

	public void onInsertTextBox(boolean bVertical) {
	}

	public void onChartEditMode() {
	}

	// ----- property panel -----

	public void showPropertyEditFragment() {
	}

	public UiPropertyEditFragment getCurrentUiPropertyEditFragment() {
		// Null when no fragment has this tag.
		return (UiPropertyEditFragment) getFragmentManager().findFragmentByTag(PROPERTY_FRAGMENT_TAG);
	}

	public boolean isShowPropertyEditFragment() {
		UiPropertyEditFragment oFragment = getCurrentUiPropertyEditFragment();
		// A fragment that is added but not visible counts as not shown.
		return oFragment != null && oFragment.isVisible();
	}

	public void hidePropertyEditFragment() {
		UiPropertyEditFragment oFragment = getCurrentUiPropertyEditFragment();
		// Dismissing with state loss allowed lets this work even after the activity state has been
		// saved.
		if (oFragment != null)
			oFragment.dismissAllowingStateLoss();
	}

	// the editors build the factory the property pages are made with
	protected void OnPreparePropertyViewFactory() {
		// A new factory is made on every call; its view and drawable caches are filled for this
		// activity, and the color set is prepared statically.
		m_PropertyViewFactory = new UiPropertyViewFactory();
		m_PropertyViewFactory.prepare(this);
		m_PropertyViewFactory.prepareDrawableCache(this);
		UiPropertyViewFactory.prepareColorSet(this);
	}

	@Override
	public void onObjectTypeChanged(int a_nNewObjType) {
		if (m_oCoreStatusHelper != null)
			m_oCoreStatusHelper.update();
	}

	// ----- multi-selection -----

	public boolean isMultiSelectionActionModeEnabled() {
		return mEvObjectProc != null && mEvObjectProc.isMultiselectionMode();
	}

	public void onMultiSelectionMode() {
		// The object handler and the engine are switched together; finishMultiSelectionMode undoes
		// both and also clears the keyboard multi-select flag.
		mEvObjectProc.setMultiSelectionMode(true);
		m_oCoreInterface.setMultiSelectionMode(true);
	}

	public void finishMultiSelectionMode() {
		m_bBTmultiSelect = false;
		mEvObjectProc.setMultiSelectionMode(false);
		m_oCoreInterface.setMultiSelectionMode(false);
	}

	public void onMultiSelectionChanged(int a_nCount) {
		if (m_oCoreStatusHelper != null)
			m_oCoreStatusHelper.update();
	}

	public void onMultiSelectRelease() {
		finishMultiSelectionMode();
	}

	public void onOverMultiSelected() {
		Toast.makeText(this, R.string.string_editor_exceed_multiselection, Toast.LENGTH_SHORT).show();
	}

	// multi-selection started from a hardware keyboard
	public void setBTmultiSelect(boolean a_bMultiSelect) {
		m_bBTmultiSelect = a_bMultiSelect;
	}

	// ----- drawing modes -----

	// the main menu's drawing mode item opens and closes the pen toolbar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawing mode item toggles drawing and then still goes on to super, like every other
		// item.
		if (item.getItemId() == R.id.change_drawing_mode)
			toggleDrawingOnOff();
		return super.onOptionsItemSelected(item);
	}

	public void toggleDrawingOnOff() {
		// If the toolbar is showing, this press closes drawing: the toolbar is hidden, then
		// onStopDrawing restores the mode's normal detector.
		if (m_oDrawingToolbar != null && m_oDrawingToolbar.isShowing()) {
			m_oDrawingToolbar.show(false);
			onStopDrawing();
			return;
		}
		// The toolbar matches the current mode; each kind is created once and reused after that.
		if (isViewerMode()) {
			if (m_oViewerDrawingToolbar == null)
				m_oViewerDrawingToolbar = new UiViewerDrawingToolbar(this);
			m_oDrawingToolbar = m_oViewerDrawingToolbar;
		} else {
			if (m_oEditorDrawingToolbar == null)
				m_oEditorDrawingToolbar = new UiEditorDrawingToolbar(this);
			m_oDrawingToolbar = m_oEditorDrawingToolbar;
		}
		// The dismiss listener is set again every time the toolbar opens.
		m_oDrawingToolbar.setOnDismissListenr(new UiBaseDrawingToolbar.OnDismissListenr() {
			@Override
			public void onDismiss() {
				onDrawingToolbarDismiss();
			}
		});
		// OnStartDrawing hides the property panel before the toolbar appears.
		OnStartDrawing();
		m_oDrawingToolbar.show(true);
	}

	protected void OnStartDrawing() {
		hidePropertyEditFragment();
	}

	protected void onStopDrawing() {
		onStopDrawingMode();
	}

	protected void onDrawingToolbarDismiss() {
	}

	public void onStartShapeDrawing(UiEnum.EDrawingMode drawingMode) {
		// Text formatting and cell formatting share one status, and setGestureDetector picks the
		// word or sheet gesture by doc type; a mode not listed here leaves the detector unchanged.
		switch (drawingMode) {
		case SHAPE:				setGestureDetector(GestureStatus.ShapeDrawing); break;
		case TABLE:				setGestureDetector(GestureStatus.Table); break;
		case TABLE_ERASE:		setGestureDetector(GestureStatus.TableErase); break;
		case TEXT_FORMAT:
		case CELL_FORMAT:		setGestureDetector(GestureStatus.FastFormatting); break;
		case TEXT_CORRECTION:	setGestureDetector(GestureStatus.Proofreading); break;
		case LASSO:				setGestureDetector(GestureStatus.Lasso); break;
		case TEXT_SELECTION:	setGestureDetector(GestureStatus.TextSelection); break;
		case PANNING:			setGestureDetector(GestureStatus.Panning); break;
		default:				break;
		}
	}

	public void onStopDrawingMode() {
		setGestureDetector(isViewerMode() ? GestureStatus.Viewer : GestureStatus.Editor);
	}

	public void setFastFormatEnable(boolean a_bEnable) {
		m_bFastFormatEnable = a_bEnable;
		if (m_oFormatApplier != null)
			m_oFormatApplier.setDrawingEnable(a_bEnable);
	}

	// the format under the caret is picked up, can be changed in the fast format panel and is applied by the fast format gesture
	public void onStartFastFormat() {
		setFastFormatEnable(true);
		// Format data is collected before the panel gets the applier, so the panel opens with the
		// format that was picked up.
		m_oFormatApplier.collectFormatData();
		UiFastFormattingPanel oPanel = UiFastFormattingPanel.newInstance();
		oPanel.setFormatApplier(m_oFormatApplier);
		// replace keeps at most one panel in the holder, and allowing state loss lets this run
		// after the state has been saved.
		getFragmentManager().beginTransaction().replace(R.id.holder_fast_format_panel, oPanel, FAST_FORMAT_PANEL_TAG).commitAllowingStateLoss();
	}

	public void onStopFastFormat() {
		setFastFormatEnable(false);
		m_oFormatApplier.clearFormatData();
		Fragment oPanel = getFragmentManager().findFragmentByTag(FAST_FORMAT_PANEL_TAG);
		if (oPanel != null)
			getFragmentManager().beginTransaction().remove(oPanel).commitAllowingStateLoss();
	}

	public void onCorrectionChanged() {
		if (m_oCoreStatusHelper != null)
			m_oCoreStatusHelper.update();
	}

	// ----- object menus -----

	// A long click on the document (a held or selected object) opens the object's inline menu.
	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
		// No items are added to the context menu; the long click opens the object's toast menu
		// instead.
		openObjectToastMenu(false);
	}

	// A long press on a table opens the cross that adds or removes its rows and columns.
	public void openTableToastMenu() {
		// Placed over the surface view, between the start and end range points of the selected
		// object.
		new UiTableToastMenu(this).showAtLocation(m_oSurfaceView, mEvObjectProc.getObjectInfo().startRangePoint, mEvObjectProc.getObjectInfo().endRangePoint);
	}

	public void pasteDelayed() {
		// The paste runs 100 ms later on m_oHandler, not at once.
		m_oHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				m_oClipBoard.doPaste(false);
			}
		}, 100);
	}

	// 1 the document cannot be changed, 2 it is a protected sheet
	public void OnCoreNotifyToast(int a_nType) {
		// Type 1 shows the cannot-modify message; any other value shows the protected sheet
		// message.
		Toast.makeText(this, a_nType == 1 ? R.string.string_cannot_modify : R.string.string_errmsg_cannot_modified_protect_sheet, Toast.LENGTH_SHORT).show();
	}

	public void runHyperlink() {
	}

	public void showMemo() {
	}

	public void addMemo() {
	}

	public void hideMemo() {
	}

	protected void hideRulerBar() {
	}

	public void showObjectAnimationDialogFragment() {
	}

	public void onConditionalFormatting(boolean show) {
	}

	public void showChartDataRangeBar(boolean bShow) {
	}

	public void changeChartDataRangeActionMode() {
	}

	// the context menu of the document view; 0 is none
	protected int getContexResID() {
		return 0;
	}

	@Override
	public void onSurfaceChanged(boolean a_bLandScape, int a_nWidth, int a_nHeight) {
		// Passed on only while an inline popup exists.
		if (mInlinePopup != null)
			mInlinePopup.onSurfaceChanged(a_bLandScape, a_nWidth, a_nHeight);
	}

	/**
	 * Opens the find/replace bar and runs searches from the keyboard shortcuts.
	 */
	public class FindReplaceController {
		public void show() {
			// The action mode is started only when the bar is not already open, so repeated calls
			// do not stack modes.
			if (!mFindReplaceActionModeCallback.isShow())
				startActionMode(mFindReplaceActionModeCallback);
		}

		public void setFindEditText(String a_strText) {
			mFindReplaceActionModeCallback.setFindEditText(a_strText);
		}

		public void findNext() {
			if (!mFindReplaceActionModeCallback.isShow())
				show();
			// Opens the bar first if needed, then searches for the next match.
			mFindReplaceActionModeCallback.findNext();
		}
	}

	/**
	 * Shows the toast menu of the selected object; false when nothing is selected for it.
	 */
	public class ObjectToastMenuController {
		public boolean show(boolean a_bFocusable, boolean a_bByKey) {
			if (mEvObjectProc == null || mInlinePopup == null)
				return false;
			// The buttons are brought up to date before the menu opens, and the result is read
			// only after it opens.
			updateEnabledObjectToastButtons();
			openObjectToastMenu(a_bFocusable);
			return isToastMenuAvailable();
		}
	}
}
