/*
 * Base activity shared by the document viewers: it reads the launch intent, binds the shared
 * engine interface to a native handle, opens or creates the document, and turns the engine's load,
 * error, page and close callbacks into progress dialogs, error messages and recent-file records.
 * Subclasses supply the engine listener, gesture detector, zoom-mode handling and inline-popup
 * cancelling, and override the empty hooks for memo, hyperlink, video and ruler features. onCreate
 * must run initMemberVariable before anything reads the open path or handler. openDocument must
 * run once the surface view has a size, and each onResume re-points the singleton engine interface
 * at this activity's handle and listeners. The rest covers common file-menu work: printing, screen
 * capture with crop and share or save, email sending, web upload, zoom by mouse wheel and keyboard
 * shortcuts.
 */
package com.privenex.office.common;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.EvMultiPrevieHelper;
import com.privenex.common.EvShareHalper;
import com.privenex.common.PlatformVersion;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.common.UxDialogManager;
import com.privenex.common.UxSdCardHandler;
import com.privenex.common.UxSdCardListener;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.common.dictionary.DictionaryInstallChecker;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.common.helpers.EvPrintHelper;
import com.privenex.common.helpers.EvScreenCaptureHelper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileIcon;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebFileOperatorPrepare;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.gesture.UxGestureDetector;
import com.privenex.office.texteditor.UiDictionaryFragment;
import com.privenex.print.NativePdfExportPrintAdapter;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.inlinepopup.UiInlinePopup;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.uxcontrol.uicontrol.UiFileInfoFragment;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPasswordProtectedFileDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.UiSlideShowMenuFragment;
import com.privenex.uxcontrol.uicontrol.UiZoomActionModeCallBack;
import com.privenex.uxcontrol.uicontrol.common.UiCloudPrintAccountDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.common.UiViewModeSettingDialog;
import com.privenex.uxcontrol.uicontrol.common.UiWikiDictionary;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * Document Viewer 공통 Base
 */
public abstract class UxDocViewerBase extends UxOfficeBaseActivity
		implements UiUnitView.OnCommandListener, UxSdCardHandler,
		com.privenex.office.evengine.E.EV_DOCTYPE, ActionBar.OnMenuVisibilityListener,
		EvPrintHelper.OnPrintListener, ActionBarListAdaptor.EventListener, UiFileMenuFragment.FileMenuListener,
		UiImageCaptureActionModeCallback.OnImageCaptureActionListener, EvScreenCaptureHelper.OnScreenCaptureListener,
		OnUnRegisterDoublePageModeListener {

	/**
	 * Log tag; the lifecycle logs in this class pass literal tags instead.
	 */
	private static final String TAG = "UxDocViewerBase";

	/**
	 * Temporary full-screen capture written by startScreenShot and handed to the crop activity as
	 * input; the leading dot keeps it out of normal folder listings.
	 */
	private static String SCREEN_FILE_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH
			+ "/.capture_temp.jpeg";
	/**
	 * Output of the crop activity. onActivityResult, the share and save paths and the action mode
	 * callback all read the captured image from here, and removeScreenTempFile deletes both files
	 * before each new capture.
	 */
	private static String SCREEN_CROP_FILE_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH
			+ "/.capture_crop_temp.jpeg";

	/**
	 * Created each time the crop result menu opens; onConfigurationChanged re-labels its Done
	 * button while it is still in action mode.
	 */
	private UiImageCaptureActionModeCallback m_ImageCaptureActionModeCallBack;

	/**
	 * Page layout codes passed to the engine by setPageMode. refreshOptionsMenu and
	 * onConfigurationChanged treat PDF_DOUBLE_PAGE and DOUBLE_PAGE alike as double-page layouts.
	 */
	public interface PageMode {

		int CONTINOUS_PAGE = 1;
		int PDF_SINGLE_PAGE = 2;
		int PDF_DOUBLE_PAGE = 4;
		int DOUBLE_PAGE = 8;
		int SINGLE_PAGE = 9;

	}

	/**
	 * Fallback folder with a trailing slash, used when the engine temp, bookmark or print folder
	 * cannot be created.
	 */
	private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH
			+ "/";
	/**
	 * Engine temp and bookmark folders handed to initializeEngine and SetInterfaceHandleAddress;
	 * initMemberVariable swaps either to DEFAULT_PATH if makeDirectory fails.
	 */
	private String mStrTempPath;
	private String mStrBookMarkPath;

	/**
	 * Object handler shared by the surface view and the viewer callback; getObjectHandler hands it
	 * out as the base EvObjectProc type.
	 */
	protected EvViewerObjectProc mEvViewerObjectProc;

	// 커스텀 액션바 사용을 위한 변수
	protected View mActionBarView;
	protected LinearLayout actionBarIconlay;
	protected ImageButton actionBarIcon;

	// File menu
	protected UiFileMenuFragment m_oFileMenuFragment;
	/**
	 * Fragments and dialogs kept as fields so onLocale and onConfigurationChanged can refresh or
	 * dismiss them while they are showing.
	 */
	protected UiFileInfoFragment m_oFileInfoFragmentDialog;
	protected UiSlideShowMenuFragment m_oSlideShowFragment;
	protected UiDictionaryFragment oDictionaryView;
	protected UxDialogManager m_oDialogMgr;
	protected UiProgressDialog m_oPrintProgressBar;

	/**
	 * Viewer callback built on the surface view; getBitmap reads rendered pages through it.
	 */
	protected ICoDocViewerCB m_oViewerCB = null;
	protected UxSurfaceView m_oSurfaceView = null;

	/**
	 * Engine document type set by subclasses through setDocType; 0 until then. It picks the open
	 * flags in openDocument, the action bar icon, the capture path and the print and email rules.
	 */
	private int m_nDocType = 0;
	/**
	 * Value IsEmptyDocument returns for a document with no content; isFileMenuItemEnable compares
	 * against it to grey out Print.
	 */
	private static final int EMPTY_DOCUMENT = 0;
	/**
	 * Start view mode comes from the Doc_open_mode extra: 1 gives 0, any other value gives 1.
	 */
	protected int m_nViewMode = -1;
	protected int m_nStartViewMode = -1;

	/**
	 * Full path of the open document. setTitle overwrites it with whatever title is passed, so
	 * callers must pass a path, not a display name.
	 */
	public String m_strOpenPath = null;
	/**
	 * Extension type from the file_type extra, pushed to the engine and the surface view before
	 * open.
	 */
	protected int m_nDocExtensionType = -1;

	protected String m_sOpenSearchKey = null;

	// temp save folder, deleted on destroy
	protected String m_tmpSaveFolderPath = null;
	/**
	 * Set when the viewer is opened from a temporary preview copy.
	 */
	protected boolean m_bPreviewTempFile = false;

	protected boolean m_bGuideFile = false;
	protected boolean m_bOpenFileSetZoom = false;
	
	// Broadcast mode
	protected boolean m_bBroadcastMode = false;
	protected boolean m_bBroadcastMaster = false;
	protected boolean m_bBroadcastSingle = false;

	// put intent
	private int m_nNewPptType = -1;

	/**
	 * Launch option decoded from intent booleans in initMemberVariable. getSaveDocInfo sends its
	 * ordinal, so reordering these constants changes the saved values.
	 */
	public enum FILE_OPTION {
		OPTION_NONE, // normal file open
		OPTION_NEW_FILE, // create a new file
		OPTION_WEB_FILE, // open a web file
		OPTION_NEW_TEMPLATE_FILE, // new file from template
		OPTION_EXTERNAL_FILE, // open a external file
		OPTION_EXPORT_PDF,
		OPTION_RESTORE_FILE,
	}

	public FILE_OPTION m_nFileOption = FILE_OPTION.OPTION_NONE;

	protected String m_strCurrentPath = null;
	/**
	 * True when launched by another app; openDocument then gives this activity its own native
	 * handle instead of the process-wide one.
	 */
	protected boolean m_bExcuteByOtherApp = false;
	/**
	 * Both load flags are cleared by onLoadFail. m_bLoadCompleted is set in onLoadComplete;
	 * m_bLoadComplete gates the options menu and is set outside this base class.
	 */
	protected boolean m_bLoadCompleted = false;

	protected CoCoreFunctionInterface m_oCoreInterface = null;
	protected UxGestureDetector m_oGestureDetector = null;

	public static final String UNKNOWN_AUTHOR = " ";

	protected UiProgressDialog m_oProgressDialog = null;

	/**
	 * Main-thread handler built in initMemberVariable that forwards every message to the
	 * overridable handleMessage; load errors and zoom resync requests are posted to it.
	 */
	public Handler m_oHandler = null;

	public boolean m_bLoadComplete = false;

	/**
	 * Last known locale; onConfigurationChanged compares against it so onLocale runs only on a
	 * real language change.
	 */
	private Locale m_oLocaleType = null;

	/**
	 * Last known orientation, so onChangeScreen fires only when the orientation actually changes.
	 */
	protected int m_nOrientation = Configuration.ORIENTATION_UNDEFINED;

	protected boolean mFindeStatus = false;
	protected boolean mSelectionStatus = false;

	/**
	 * Save-purpose flags read by the save and send flows; sendEmailIntent and the saving-progress
	 * cancel reset mbSendEmailSave.
	 */
	protected boolean m_bSavingOnClose;
	Toast m_oToast = null;
	protected UxSdCardListener m_oSdListener;

	protected UiMessageDialog m_oMsgDialog;
	protected UiMessageDialog m_oPasswordReadOnlyDlg;
	/**
	 * Public state flags read and written by subclasses and collaborators.
	 */
	public boolean m_bProcessingError;
	public boolean g_bProgressFlag;
	public boolean m_bReplaceAll;
	protected boolean mbPrintSave;
	protected boolean mbSendSave;
	protected boolean mbSendEmailSave;
	protected boolean mbUploadSave;
	/**
	 * Auto-save settings used by subclasses.
	 */
	protected boolean m_bAutoSaveMode = false;
	protected String m_szAutoSavePath;
	protected boolean m_bDeletedFile;

	UiWikiDictionary m_oWikiDic;

	/**
	 * Send-by-email chooser; onLocale dismisses and rebuilds it so its texts follow the new
	 * language.
	 */
	private Dialog m_oSendEmailDialog;

	// NativePdfExport
	protected NativePdfExportPrintAdapter mNativePdfExportPrintAdapter;

	protected int m_nPrintZoom = 0;
	/**
	 * Set by onPageLoadComplete once every page has been laid out.
	 */
	protected boolean m_bWholePageLoaded = false;

	// inline popup
	protected UiInlinePopup mInlinePopup;
	protected UiZoomActionModeCallBack m_oZoomActionMode = null;
	protected EvPrintHelper m_oPrintHelper = null;
	protected EvScreenCaptureHelper m_oScreenCaptureHelper = null;

	/**
	 * Native handle owned by this activity; stays 0 unless the viewer was launched by another app.
	 * onResume and onDestroy prefer it over the shared handle.
	 */
	private int mInterfaceHandleAddress = 0;

	/**
	 * False until initializeEngine has run on the handle picked in openDocument; a newly created
	 * handle resets it to force initialization.
	 */
	private boolean mIsInit = false;

	protected String mTempPath = "";

	protected EvClipboardHelper m_oClipBoard;

	protected UiPopupMenuHelper m_oinsertPopupMenuHelper = null;

	public UxUserPatternHelper m_oUserPatternHelper = null;
	protected UiPasswordProtectedFileDialogFragment m_oFragment = null;
	public boolean m_bPassword;
	/**
	 * Becomes true in onSaveInstanceState and false again on restore or resume, so callers can
	 * tell when fragment transactions would lose state.
	 */
	private boolean m_bAllowStateLoss = false;
	private String mPrintDir = null;

	protected boolean m_bMemoText = false;
	protected boolean m_bAddMemoText = false;
	protected boolean m_bHyperLink = false;
	protected boolean m_bPhoneNumber = false;
	protected boolean m_bChangeCase = false;

	/**
	 * Current layout code from PageMode; continuous until setPageMode changes it.
	 */
	protected int mPageMode = PageMode.CONTINOUS_PAGE;

	// Pdf File Export
	protected UiProgressDialog m_oPDFExportProgressDialog = null;
	private UiViewModeSettingDialog m_oViewmodeSettingDialog = null;
	
	/**
	 * Timer for inline-popup work; replaced by getNewInlinePopupTimerInstance and cancelled by
	 * cancelInlinePopupTimer.
	 */
	private Timer m_oObjectToastTimer = null;
	
	/**
	 * Set by the first finish(); onDestroy then skips closing the engine, and onClosedDocument
	 * does not call finish again.
	 */
	private boolean m_bFinishCalled = false;
	
	protected boolean m_bFormatTemplateFile = false;

	private UiFileSaveDialog m_oImageSaveDialog;

	/**
	 * Set before a thumbnail-based capture is requested so the result callback can tell a capture
	 * from other thumbnail requests.
	 */
	private boolean m_bCapture = false;

	/**
	 * Held so a new scan can first disconnect a connection that is still open; onScanCompleted
	 * disconnects it.
	 */
	private MediaScannerConnection mMediaScannerConnection;

	protected boolean m_bTotalLoadcompleted = false;

	/**
	 * Set when removable storage holding the document goes away, so the close callback triggered
	 * by closeDocument does not finish the activity before the user reads the dialog.
	 */
	private boolean m_bSdcardChanged = false;
	
	protected UiCloudPrintAccountDialog oCloudPrintAccountDialog2;
	protected UiPrintRangeDialog oPrintRangeDialog;
	
	/**
	 * True while a system print job is running; requestPreview then builds the PDF instead of a
	 * thumbnail preview.
	 */
	protected boolean mbIsCloudPrint = false;
	
	/**
	 * True between onResume and onPause; read through checkResumed.
	 */
	private boolean m_bResumed = false;
	
	/**
	 * True only while an inline popup exists and is showing.
	 */
	public boolean isToastMenuAvailable() {
		return mInlinePopup != null && mInlinePopup.isShow();
	}

	public void dismissToastMenu() {
		if (mInlinePopup != null && mInlinePopup.isShow()) {
			mInlinePopup.hide();
		}
	}

	/**
	 * Raises or clears the public progress flag; the saving-progress cancel also clears it.
	 */
	public void setProgressDialogEnable(boolean b_set) {
		g_bProgressFlag = b_set;
	}

	public boolean getAllowStateLoss() {
		return m_bAllowStateLoss;
	}
	
	public UiWikiDictionary getWikiDictionary() {
		return m_oWikiDic;
	}

	/**
	 * Reuses one Toast so rapid calls replace the text instead of stacking; a toast still on
	 * screen is cancelled first so the new text and duration show at once.
	 */
	public void showToast(String a_strToastString, int a_nToastDuration) {

		if (m_oToast == null) {
			m_oToast = Toast.makeText(this, a_strToastString, a_nToastDuration);

		} else {
			if (m_oToast.getView().isShown()) {
				m_oToast.cancel();
			}
			m_oToast.setText(a_strToastString);
			m_oToast.setDuration(a_nToastDuration);
		}
		m_oToast.show();
	}

	/**
	 * Resource-id variant of showToast with the same reuse rule.
	 */
	public void showToast(int a_nToastInt, int a_nToastDuration) {

		if (m_oToast == null) {
			m_oToast = Toast.makeText(this, a_nToastInt, a_nToastDuration);

		} else {
			if (m_oToast.getView().isShown()) {
				m_oToast.cancel();
			}
			m_oToast.setText(a_nToastInt);
			m_oToast.setDuration(a_nToastDuration);
		}
		m_oToast.show();
	}

	public boolean isBroadcastMode() {
		return m_bBroadcastMode;
	}
	
	public boolean isBroadcastSlave() {
		return (m_bBroadcastMode && !m_bBroadcastMaster);
	}
	
	public boolean isBroadcastSingle() {
		return (m_bBroadcastMode && m_bBroadcastSingle);
	}

	/**
	 * Runs when the engine reports a finished load. The recent-list entry and the preview are
	 * deferred by 500 ms on m_oHandler, and new, template and broadcast documents are never added
	 * to the recent list.
	 */
	protected void onLoadComplete() {
		m_bLoadCompleted = true;

		m_oHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (m_strOpenPath != null) {

					if (!isNewFile() && !isNewTemplateFile()) {
						if (m_strOpenPath != null && !isBroadcastMode()) {

							FmFileRecent.getInstance().addRecentDB(
									UxDocViewerBase.this, m_strOpenPath);
						}
					}

					requestPreview(m_strOpenPath);
				}
			}
		}, 500);

		// 읽기전용 상태인 경우 ( PASSWORD_DOCUMENT_READ )
		m_oCoreInterface.setOpenFilePath(m_strOpenPath);
		if ((m_oCoreInterface.getBWPProtectStatusInfo() & 0x00000008) == 0x00000008) {
			String szTitle = getResources().getString(
					R.string.string_file_property_readonly);
			String szMsg = getResources().getString(
					R.string.string_write_password_doc_readonly);

			// A read-only dialog still on screen from an earlier load is hidden and replaced, so
			// only one is ever shown.
			if (m_oPasswordReadOnlyDlg != null
					&& m_oPasswordReadOnlyDlg.isVisiable()) {
				m_oPasswordReadOnlyDlg.show(false);
				m_oPasswordReadOnlyDlg = null;

			}
			m_oPasswordReadOnlyDlg = new UiMessageDialog(this, szTitle, szMsg,
					UiEnum.EUnitStyle.eUS_Dialog1Button);
			m_oPasswordReadOnlyDlg.createView();
			m_oPasswordReadOnlyDlg.show(true);
		}

		// Loading is over, so the progress dialog is hidden and detached from the file progress
		// helper.
		m_oProgressDialog.show(false);
		FmFileProgress.setProgress(m_oProgressDialog, null);

		// New documents start unmodified, with the device user's name as author and a single space
		// as last editor.
		if (isNewFile() || isNewTemplateFile()) {

			m_oCoreInterface.setAuthor(Utils
					.getUserName(getApplicationContext()));
			m_oCoreInterface.setModifiedBy(UxDocViewerBase.UNKNOWN_AUTHOR);
			m_oCoreInterface.setDocumentModified(false);

		}

		// Author data goes to the recent-file summary only when the engine reports at least one of
		// author or last editor.
		if (m_oCoreInterface.getAuthor() != null
				|| m_oCoreInterface.getModifiedBy() != null) {
			FmFileRecent.getInstance().updateSummaryData(this, m_strOpenPath,
					m_oCoreInterface.getAuthor(),
					m_oCoreInterface.getModifiedBy());
		}

		// Scales the engine's touch margins to the screen density now that the document is open.
		this.setDeviceResolution();
	}

	/**
	 * While a system print job is running the PDF export is produced instead of a preview.
	 * Otherwise a preview is requested for a non-null path, but never for a password document,
	 * since the engine would need the password again.
	 */
	public void requestPreview(String a_strFilePath) {
		
		
		if (mbIsCloudPrint && NativePdfExportPrintAdapter.isPrinting()){
			mNativePdfExportPrintAdapter.makePdf();
		}else if (a_strFilePath != null
				&& (m_oCoreInterface == null || !m_oCoreInterface.isPasswordDoc())) {
			EvMultiPrevieHelper helper = new EvMultiPrevieHelper(this);
			// The thumbnail folder is created on demand so the preview helper can write into it.
			File oFolder = new File(FmFileDefine.INTERNAL_THUMBNAIL_PATH);
			if (!oFolder.exists())
				oFolder.mkdirs();

			helper.requestPreview(a_strFilePath);
		}
	}
	
	/**
	 * Converts densityDpi to a whole multiplier by integer division by 160: 320 dpi gives 2 and
	 * sets DIP to 2.0, 240 dpi gives 1 and sets 1.0. 480 dpi gives 3, which matches neither
	 * branch, so the engine's existing DIP is kept. All four margins are then multiplied by that
	 * DIP and written back.
	 */
	protected void setDeviceResolution(){
		EvInterface evInterface		= EvInterface.getInterface();
		EV.FRAME_DETECTION_AREA		frameDetectionArea = evInterface.IGetFrameDetectionArea();
		
		int nDensity, densityDPI;
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);

		densityDPI = display.densityDpi;

		nDensity = densityDPI/DisplayMetrics.DENSITY_DEFAULT;
		
		if(nDensity == 1)
			frameDetectionArea.m_dDeviceDIP = 1.0;
		else if(nDensity == 2)
			frameDetectionArea.m_dDeviceDIP	= 2.0;
		
		frameDetectionArea.m_nCtrlBoxMargin			*= frameDetectionArea.m_dDeviceDIP;
		frameDetectionArea.m_nFrameDetectionMargin	*= frameDetectionArea.m_dDeviceDIP; 
		frameDetectionArea.m_nRotCtrlBoxHeight		*= frameDetectionArea.m_dDeviceDIP; 
		frameDetectionArea.m_nSheetDetectionMargin	*= frameDetectionArea.m_dDeviceDIP; 

		evInterface.ISetFrameDetectionArea(frameDetectionArea);
	}

	/**
	 * Maps an engine load error to a message id and posts it to the handler. Password errors take
	 * another path: they open the password dialog unless one is already attached and return
	 * without an error message. EV_WRONG_PASSWORD_ERROR sets retry, so the dialog tells the user
	 * the last try failed.
	 */
	protected void onLoadFail(int a_nErrorCode) {
		m_bLoadCompleted = false;
		m_bLoadComplete = false;
		int nStrID = R.string.string_errmsg_cannot_open;
		boolean retry = false;

		switch (a_nErrorCode) {
		case E.EV_ERROR_CODE.EV_DOC_EDIT_PROTECT:
			nStrID = R.string.string_errmsg_view_only;
			break;
		// -4 is grouped with the generic cannot-open errors.
		case -4:
		case E.EV_ERROR_CODE.EV_CORRUPT_FILE_ERROR:
		case E.EV_ERROR_CODE.EV_UNSUPPORTED_VERSION_ERROR:
		case E.EV_ERROR_CODE.EV_MEMORY_ERROR:
		case E.EV_ERROR_CODE.EV_INTERNAL_ERROR:
			nStrID = R.string.string_errmsg_cannot_open;
			break;
		case E.EV_ERROR_CODE.EV_PASSWORD_DOC_ERROR:
		case E.EV_ERROR_CODE.EV_WRONG_PASSWORD_ERROR:
			// password required; -22 asks again
			retry = (a_nErrorCode == E.EV_ERROR_CODE.EV_WRONG_PASSWORD_ERROR);
			// Checking by tag keeps a second password dialog from stacking on one already showing.
			Fragment fragment = getFragmentManager().findFragmentByTag(
					UiPasswordProtectedFileDialogFragment.TAG);
			if (fragment == null)
				askDocumentPassword(retry);
			return;
		}

		if (m_oHandler != null && nStrID != 0) {

			m_oHandler.sendMessage(Utils.createMessage(m_oHandler,
					UDM.USER_DEFINE_MESSAGE.MSG_LOADINGPROGRESS_ERROR, "ErrorCode", nStrID));
		}

		// Open failures are recorded as a user pattern under the document's extension type.
		if (m_oUserPatternHelper != null) {
			m_oUserPatternHelper.setUserPattern(
					UxUserPatternHelper.UserPatternMode.Open_Failed,
					getDocExtensionType());
		}
	}

	/**
	 * Only a truncated-document result is handled. It posts the cannot-open message with
	 * CloseOrNot set to 0; every other code is ignored here.
	 */
	protected void OnPageMove(int nErrorCode) {

		if (nErrorCode == E.EV_ERROR_CODE.EV_DOCUMENT_TRUNCATED && m_oHandler != null) {
			int nStrID = R.string.string_errmsg_cannot_open;
			m_oHandler.sendMessage(Utils.createMessage(m_oHandler,
					UDM.USER_DEFINE_MESSAGE.MSG_LOADINGPROGRESS_ERROR, "ErrorCode", nStrID,
					"CloseOrNot", 0));
		}
	}

	public CoCoreFunctionInterface getCoreInterface() {
		return m_oCoreInterface;
	}

	public UxGestureDetector getGestureDetector() {
		return m_oGestureDetector;
	}

	public UxDialogManager getDialogManager() {
		return m_oDialogMgr;
	}

	/**
	 * Must run after initMemberVariable, since the title comes from the open path. With no file
	 * name the app name string is shown instead. Cancelling closes the engine and finishes the
	 * activity.
	 */
	private void showLoadingProgress() {

		String mFileName = null;

		mFileName = FmFileUtil.getFileName(getOpenFilePath());

		m_oProgressDialog = new UiProgressDialog(this);
		CharSequence strTitle;
		if (mFileName != null && !mFileName.equals("")) {
			strTitle = (CharSequence) mFileName;
		} else {
			strTitle = getText(R.string.string_progress_app_name_version);
		}

		m_oProgressDialog.createView(strTitle, false);
		m_oProgressDialog.setProgressText(strTitle,
				getText(R.string.string_progress_loading));
		m_oProgressDialog.setCanceledOnTouchOutside(false);
		m_oProgressDialog
				.registerCommandListener(new UiUnitView.OnCommandListener() {

					@Override
					public void onCommand(UiUnitView a_oView,
							UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						if (a_eCommand == UiEnum.EUnitCommand.eUC_ProgressCancel) {
							m_oCoreInterface.closeEngine();
							finish();
						}
					}
				});
		m_oProgressDialog.show(true);
	}
	
	/**
	 * Built hidden in onCreate as a determinate horizontal dialog; PDF export code shows and
	 * updates it. Cancelling closes the engine and finishes the activity.
	 */
	protected void createPdfExportLoadingProgress() {

		m_oPDFExportProgressDialog = new UiProgressDialog(this);
		CharSequence strTitle = getText(R.string.string_word_menu_pdf_export);

		m_oPDFExportProgressDialog.createView(strTitle, true, false);
		m_oPDFExportProgressDialog.setIndeterminate(false);
		m_oPDFExportProgressDialog.setHorizonProgressText(getText(R.string.string_progress_loading), null);
		m_oPDFExportProgressDialog.setCanceledOnTouchOutside(false);
		m_oPDFExportProgressDialog.registerCommandListener(new UiUnitView.OnCommandListener() {

					@Override
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						if (a_eCommand == UiEnum.EUnitCommand.eUC_ProgressCancel) {
							m_oCoreInterface.closeEngine();
							finish();
						}
					}
				});
	}

	/**
	 * Reads locale and orientation, wires the surface view, object handler and viewer callback,
	 * makes the temp and bookmark folders, then decodes the launch extras. The surface view must
	 * be initialized before EvViewerObjectProc and ICoDocViewerCB are built on it.
	 */
	private void initMemberVariable() {
		m_oLocaleType = getResources().getConfiguration().locale;
		m_nOrientation = getResources().getConfiguration().orientation;

		m_oSurfaceView = (UxSurfaceView) findViewById(R.id.UiCoreView);
		m_oSurfaceView.initialize();
		mStrTempPath = FmFileDefine.ENGINE_TEMP_PATH;
		mStrBookMarkPath = getFilesDir() + "/bookmark/";

		m_oCoreInterface = CoCoreFunctionInterface.getInstance();

		mEvViewerObjectProc = new EvViewerObjectProc(this, m_oSurfaceView, getDocType());
		m_oViewerCB = new ICoDocViewerCB(m_oSurfaceView, mEvViewerObjectProc, this);
		m_oSurfaceView.setObjectHandler(mEvViewerObjectProc);

		m_oWikiDic = new UiWikiDictionary(this, m_oSurfaceView);

		m_oUserPatternHelper = new UxUserPatternHelper(this);

		if (!makeDirectory(mStrTempPath)) {
			mStrTempPath = DEFAULT_PATH;
		}

		if (!makeDirectory(mStrBookMarkPath)) {
			mStrBookMarkPath = DEFAULT_PATH;
		}
		m_oDialogMgr = new UxDialogManager();

		// Every message is forwarded to handleMessage so subclasses can extend the message
		// handling in one place.
		m_oHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				UxDocViewerBase.this.handleMessage(msg);
			}
		};
		m_oZoomActionMode = new UiZoomActionModeCallBack(this);

		final Bundle extras = getIntent().getExtras();
		// Without extras there is no document to open, so the activity finishes.
		if (extras == null) {
			finish();
		} else {
			m_bPassword = false;
			m_strOpenPath = extras.getString("key_filename");
			m_nDocExtensionType = Integer.valueOf(extras.getInt("file_type"));
			m_oCoreInterface.setDocumentType(m_nDocExtensionType);
			m_sOpenSearchKey = extras.getString("search-key");

			// The first true flag wins: new, web, external, template, then restore. A launch with
			// none of them keeps OPTION_NONE.
			if (extras.getBoolean("new_file", false)) {
				m_nFileOption = FILE_OPTION.OPTION_NEW_FILE;
			} else if (extras.getBoolean("web_file", false)) {
				m_nFileOption = FILE_OPTION.OPTION_WEB_FILE;
			} else if (extras.getBoolean("external_file", false)) {
				m_nFileOption = FILE_OPTION.OPTION_EXTERNAL_FILE;
			} else if (extras.getBoolean("template_file", false)) {
				m_nFileOption = FILE_OPTION.OPTION_NEW_TEMPLATE_FILE;
			} else if (extras.getBoolean("open_restore_file", false)) {
				m_nFileOption = FILE_OPTION.OPTION_RESTORE_FILE;
			}

			m_bGuideFile = extras.getBoolean("guide_file", false);
			m_bPreviewTempFile = extras.getBoolean("preview_temp_file", false);
			m_nNewPptType = extras.getInt("ppt_type", 0);
			m_strCurrentPath = extras.getString("current_path");
			m_bOpenFileSetZoom = extras.getBoolean("open_file_set_zoom", true);
			m_bExcuteByOtherApp = extras.getBoolean("by_other_app", false);
			if (extras.getInt("Doc_open_mode") == 1) {
				m_nStartViewMode = 0;
			} else {
				m_nStartViewMode = 1;
			}
			m_bFormatTemplateFile = extras.getBoolean("format_template_file", false);
		}

	}

	/**
	 * Renders the current view through the viewer callback into a bitmap of the given size.
	 */
	public Bitmap getBitmap(int nWidth, int nHeight) {

		return m_oViewerCB.GetBitmap(nWidth, nHeight);
	}

	/**
	 * The base version only drops messages that arrive while the activity is finishing.
	 */
	protected void handleMessage(Message msg) {
		if (isFinishing()) {
			return;
		}
	}

	public UiZoomActionModeCallBack getZoomActionModeCallBack() {
		return m_oZoomActionMode;
	}

	/**
	 * Enters crop mode only if the engine is not already in it, then redraws and refreshes the
	 * menu; focus returns to the surface in either case.
	 */
	public void onImageMaskMode() {
		if (m_oCoreInterface.getIsCropMode() == false) {
			m_oCoreInterface.setImageCropMode();
			m_oSurfaceView.invalidate();
			invalidateOptionsMenu();
		}
		m_oSurfaceView.requestFocus();
	}

	public boolean isImageMaskMode() {
		return m_oCoreInterface.getIsCropMode();
	}

	private ActionMode m_oImageCropMode = null;

	public void setImageCropMode(ActionMode mode) {
		m_oImageCropMode = mode;
	}

	/**
	 * Applies the crop before leaving crop mode, clears the held ActionMode and refreshes the
	 * menu. doneImageMaskMode leaves the mode without applying.
	 */
	public void finishImageMaskMode() {
		m_oCoreInterface.setApplyCrop();
		m_oCoreInterface.doneImageCropMode();

		m_oImageCropMode = null;
		invalidateOptionsMenu();
	}

	public void doneImageMaskMode() {
		m_oCoreInterface.doneImageCropMode();
	}

	public void cancelImageMaskMode() {
		m_oCoreInterface.cancelApplyCrop();
	}

	// create engine ui objects
	protected void openDocument() {

		m_oCoreInterface.setDocumentType(m_nDocExtensionType);
		m_oSurfaceView.setDocExtensionType(m_nDocExtensionType);
		int nWidth = m_oSurfaceView.getWidth();
		int nHeight = m_oSurfaceView.getHeight();
		
		if (getInterfaceHandleAddress() == 0) {
			if (m_bExcuteByOtherApp == true) {

				setInterfaceHandleAddress(m_oCoreInterface.IInitInterfaceHandleAddress());
				mIsInit = false; // nativepointer와 연결된 CoreEngine에 대한 native부분을 하나 만들었으면 직접 init를 수행해준다.
			} else if (m_oCoreInterface.getNativeInterfaceHandle() == 0) { // 최초 NativePointer만 만들었으면 Init까지 수행하게 한다.
				m_oCoreInterface.setNativeInterfaceHandle(m_oCoreInterface.IInitInterfaceHandleAddress());
				mIsInit = false;
			}

			if (getInterfaceHandleAddress() != 0) {
				// The activity's own handle takes priority over the shared one when binding the
				// interface.
				m_oCoreInterface.SetInterfaceHandleAddress(getInterfaceHandleAddress(), mStrTempPath);
			} else if (m_oCoreInterface.getNativeInterfaceHandle() != 0) {
				m_oCoreInterface.SetInterfaceHandleAddress(m_oCoreInterface.getNativeInterfaceHandle(), mStrTempPath);
			}
			
			setEvListener();

			// initializeEngine runs only once per handle; mIsInit records that.
			if (mIsInit == false) {
				WindowManager wm = getWindowManager();
				Display dp = wm.getDefaultDisplay();
				DisplayMetrics metrics = new DisplayMetrics();
				dp.getMetrics(metrics);

				int densityDpi = 0;

				WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics displaymetrics = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(displaymetrics);
				densityDpi = displaymetrics.densityDpi;

				m_oCoreInterface.initializeEngine(nWidth, nHeight, mStrTempPath, mStrBookMarkPath, densityDpi);
				mIsInit = true;
			}

			// Page edge width is forced to 0 and the background, edge and outline colors are set
			// before the properties are written back.
			EV.PROPERTIES pro = m_oCoreInterface.getProperties();
			pro.byPageEdgeWidth = 0;

			Resources res = this.getResources();
			try {
				pro.dwBgColor = res.getColor(R.color.doc_bg_color);
				pro.dwEdgeColor = res.getColor(R.color.doc_edge_color);
				pro.dwOutlineColor = res.getColor(R.color.doc_outline_color);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} finally {
				pro.dwBgColor = 0xffdadada;
				pro.dwEdgeColor = 0xff000000;
				pro.dwOutlineColor = 0xff000000;
			}
			m_oCoreInterface.setProperties(pro);

			// The engine takes orientation as an int flag: 1 for landscape, 0 otherwise.
			int bLandScape = 0;
			if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				bLandScape = 1;
			}
			int locale = Utils.getCurrentLocaleType(res);

			// Cleared before the open call so the flag only turns true when this open reports
			// completion.
			m_bLoadCompleted = false;

			// New files are created, not opened. Document types 0 and 5 are opened with flag 0,
			// all other types with 32.
			if (isNewFile())
				m_oCoreInterface.createNewfile(m_strOpenPath, nWidth, nHeight, m_nNewPptType, locale, bLandScape);
			else if (getDocType() != 0 && getDocType() != 5)
				m_oCoreInterface.open(m_strOpenPath, nWidth, nHeight, 32, locale, bLandScape);
			else
				m_oCoreInterface.open(m_strOpenPath, nWidth, nHeight, 0, locale, bLandScape);

			// New, template and guide files count as created documents for the user pattern;
			// anything else counts as opened.
			if (m_oUserPatternHelper != null) {
				setUserPattern((isNewFile() || isNewTemplateFile() || m_bGuideFile), m_nDocExtensionType);
			}
		}
	}

	// ----- UI Interfaces -----
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initMemberVariable must come before showLoadingProgress and the helpers below, since
		// they read the open path, handler and surface view it sets up.
		CoLog.i("[Document]", null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_using_viewstub);
		CommonContext.setEditViewer(this);
		getWindow().setBackgroundDrawableResource(R.color.doc_bg_color);

		initMemberVariable();

		showLoadingProgress();

		m_oPrintHelper = new EvPrintHelper(this, this);

		// Registered here and unregistered in onDestroy, so onSdCardStatusChanged fires for the
		// whole life of the viewer.
		m_oSdListener = new UxSdCardListener(this, this);
		m_oSdListener.registerListener();

		createPdfExportLoadingProgress();

		// install dictionary
		if (DictionaryInstallChecker.getInstance().isInstallDictionary() == DictionaryInstallChecker.NOT_CHECKED) {
			DictionaryInstallChecker.getInstance().checkInstallDictionary();
		}

		setOnMouseRightButtonClickListener(m_oSurfaceView, this);

		// Actionbar setting
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(false);

		// The recent-file database is loaded here unless the guide-file setup has already loaded
		// it.
		if(!FmFileRecent.getInstance().getGuideFileInit()){
			FmFileRecent.getInstance().loadRecentFileDB(this);
		}
		
		m_oClipBoard = new EvClipboardHelper(this, m_nDocExtensionType);
		
		// New, template and guide files need a local file operator for later saves; one is created
		// only if none exists yet.
		if ( ( isNewFile() || isNewTemplateFile() || isGuideFile() )
				&& FmFileDomain.instance().getOperator( FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL ) == null) {
			FmFileDomain.instance().createOperator( this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL );
		}
		
		// The PDF export adapter is only built on KitKat or later; doPrintPdfDocument relies on
		// it.
		if (PlatformVersion.isOverKK())
			mNativePdfExportPrintAdapter = new NativePdfExportPrintAdapter(m_nDocType, FmFileUtil.getFileName(m_strOpenPath));
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!m_bLoadComplete) {
			return false;
		}

		refreshOptionsMenu();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// From here on, fragment commits would lose state, so getAllowStateLoss reports true until
		// the activity is restored or resumed.
		m_bAllowStateLoss = true;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		m_bAllowStateLoss = false;
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		CoLog.i("[Document]", null);
		super.onResume();
		m_bAllowStateLoss = false;

		if (getInterfaceHandleAddress() != 0) {
			m_oCoreInterface.SetInterfaceHandleAddress(getInterfaceHandleAddress(), mStrTempPath);
		} else if (m_oCoreInterface.getNativeInterfaceHandle() != 0) {
			m_oCoreInterface.SetInterfaceHandleAddress(m_oCoreInterface.getNativeInterfaceHandle(), mStrTempPath);
		}

		setEvListener();
		updateCustomActionBar();
		m_bResumed = true;
	}
	
	/**
	 * Subclasses register their engine listener here; it runs both when a document opens and on
	 * every resume.
	 */
	public abstract void setEvListener();

	@Override
	public void onSdCardStatusChanged(boolean a_bRemoved) {

		if (a_bRemoved
				&& (m_strOpenPath.contains(FmFileDefine.SD_CARD_PATH) || ((FmFileDefine
						.USB_PATH() != null) && m_strOpenPath
						.contains(FmFileDefine.USB_PATH())))) {

			// Set before closeDocument so onClosedDocument, called back on close, does not finish
			// before the dialog is shown.
			m_bSdcardChanged = true;

			m_oCoreInterface.closeDocument();

			String szTitle = getResources().getString(
					R.string.string_common_bookmark_overwrite_title);
			String szMsg = getResources().getString(R.string.string_sdcard_removed);

			if (m_oMsgDialog != null && m_oMsgDialog.isVisiable()) {
				m_oMsgDialog.show(false);
				m_oMsgDialog = null;
			}
			m_oMsgDialog = new UiMessageDialog(this, szTitle, szMsg, UiEnum.EUnitStyle.eUS_Dialog1Button);
			m_oMsgDialog.createView();
			m_oMsgDialog.registerCommandListener( new UiUnitView.OnCommandListener() {
				@Override
				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
					
					m_oCoreInterface.closeEngine();
					finish();
					
				}
			});
			m_oMsgDialog.show(true);
		}
	}

	public void showSearchbar() {
	}

	public void showReplacebar() {
	}

	public void showDocSelectionBar() {
	}

	@Override
	public void onStop() {

		if (m_oToast != null && m_oToast.getView().isShown()) {
			m_oToast.cancel();
		}

		if (m_oProgressDialog != null) {
			m_oProgressDialog.show(false);
		}

		super.onStop();
	}

	@Override
	public void onDestroy() {
		CoLog.i("[Document]", null);
		
		if (!m_bFinishCalled && m_oCoreInterface != null) {
			
			m_oCoreInterface.closeEngine();

			if (getInterfaceHandleAddress() != 0) {
				m_oCoreInterface.deleteInterfaceHandle(getInterfaceHandleAddress());
			}
		}

		m_oSdListener.unRegisterListener();
		
		// The dialog manager is finalized and dropped, and the per-handle temp save folder from
		// OnTempPathCreate is removed.
		if (m_oDialogMgr != null) {
			m_oDialogMgr.finalize();
			m_oDialogMgr = null;
		}

		// delete temp file and directory
		if (m_tmpSaveFolderPath != null)
			deleteDirectory(m_tmpSaveFolderPath);
		
		super.onDestroy();
		
	}
	
	/**
	 * Syncs the reflow and full-width check marks with the engine. Capture is disabled for a new
	 * file with no changes and in either double-page layout. Nothing changes before loading
	 * completes.
	 */
	protected void refreshOptionsMenu() {
		if (m_bLoadComplete) {

			MenuItem item = m_oMenu.findItem(R.id.reflow_text);
			if (item != null)
				item.setChecked(m_oCoreInterface.isReflowTextMode());

			item = m_oMenu.findItem(R.id.full_width_view);
			if (item != null)
				item.setChecked(m_oCoreInterface.isFullWidthViewMode());

			item = m_oMenu.findItem(R.id.capture);
			if (item != null) {
				if (((isNewFile()) && !m_oCoreInterface.isModified()))
					item.setEnabled(false);
				else {
					if (mPageMode == PageMode.PDF_DOUBLE_PAGE || mPageMode == PageMode.DOUBLE_PAGE) {
						item.setEnabled(false);
					} else {
						item.setEnabled(true);
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		CoLog.i("[Document]", null);
		
		m_bResumed = false;

		if (m_oinsertPopupMenuHelper != null) {
			m_oinsertPopupMenuHelper.dismiss();
		}

		if (m_oGestureDetector != null) {
			m_oGestureDetector.cancelGesture();
		}

		// 현재 대기중인 progress dialog를 제거한다.
		if (m_oProgressDialog != null)
			m_oProgressDialog.show(false);

		super.onPause();
	}

	@Override
	public void finish() {
		if (!m_bFinishCalled)
			m_bFinishCalled = true;
		CoLog.i("UxDocViewerBase", "finish");
		// TODO 여기서 해도 되는건지... 개선 사항이 있다면 수정해야 한다.
		CommonContext.setEditViewer(null);

		if (mInlinePopup != null)
			mInlinePopup.finish();

		// 현재 대기중인 progress dialog를 제거한다.
		if (m_oProgressDialog != null)
			m_oProgressDialog.show(false);

		super.finish();
	}

	/**
	 * Closes the engine if the interface was ever obtained.
	 */
	public void CloseEngine() {
		
		if (m_oCoreInterface != null) {
			
			m_oCoreInterface.closeEngine();
		}
	}

	/**
	 * Returns true when the path exists as a folder afterwards, including when it already existed,
	 * because mkdirs returns false in that case.
	 */
	protected boolean makeDirectory(String path) {
		File f = new File(path);

		f.mkdirs();

		if (f.exists() && f.isDirectory())
			return true;
		else
			return false;
	}

	/**
	 * Removes the folder's direct entries and then the folder; a path that is not a directory is
	 * left untouched.
	 */
	protected void deleteDirectory(String path) {
		File temp = new File(path);
		if (temp.isDirectory()) {
			File[] file = temp.listFiles();
			for (File element : file)
				element.delete();

			temp.delete();
		} else
			return;
	}

	@Override
	public void setTitle(CharSequence a_strTitle) {

		m_strOpenPath = a_strTitle.toString();
		if (m_strOpenPath != null) {
			String strTitle = null;
			int nIndex = m_strOpenPath.lastIndexOf('/');
			if (nIndex == -1)
				strTitle = m_strOpenPath;
			else
				strTitle = m_strOpenPath.substring(nIndex + 1);

			String strReadOnly = getResources().getString(
					R.string.string_common_title_readonly);
			if (isReadOnly())
				strTitle += strReadOnly;

			if (strTitle != null)
				super.setTitle(strTitle);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		CoLog.i("[Document]", null);

		Utils.hideToolTip();

		// 언어가 변경된 경우 처리
		if (m_oLocaleType == null) {
			m_oLocaleType = newConfig.locale;
		} else if (m_oLocaleType.equals(newConfig.locale) == false) {
			m_oLocaleType = newConfig.locale;
			onLocale();
		}
		super.onConfigurationChanged(newConfig);

		if (getDictionaryInstance() != null && getDictionaryInstance().isShown()) {
			getDictionaryInstance().onConfigurationChanged(newConfig);
		}

		if (mInlinePopup != null && mInlinePopup.isShow())
			mInlinePopup.hide();

		m_oDialogMgr.onConfigurationChanged(newConfig);
		m_oPrintHelper.onConfigurationChanged(newConfig);

		// In fit-to-page or fit-to-width mode the zoom is resynced 300 ms later, once the new
		// layout has settled.
		if (m_oHandler != null && (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE || m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH)) {
			m_oHandler.sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SYNC_ZOOM_MODE, 300);
		}

		// Double-page layouts are left when the device turns to portrait.
		if(  (mPageMode == PageMode.PDF_DOUBLE_PAGE || mPageMode == PageMode.DOUBLE_PAGE) 
				&& newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			
			onUnRegisterDoublePageMode();
			
		}

		// onChangeScreen is called only when the orientation value differs from the saved one.
		if (m_nOrientation != newConfig.orientation) {
			m_nOrientation = newConfig.orientation;
			onChangeScreen(m_nOrientation);
		}
		if (m_oViewmodeSettingDialog != null && m_oViewmodeSettingDialog.isShowing())
			m_oViewmodeSettingDialog.onConfigurationChanged();
		
		// Posted so the capture helper or the image action mode is updated after this
		// configuration pass has finished.
		new Handler().post(new Runnable() {
			 @Override
			 public void run() {
				 if( m_oScreenCaptureHelper != null )
					 m_oScreenCaptureHelper.onConfigrationChanged();
				 else if(m_ImageCaptureActionModeCallBack != null && m_ImageCaptureActionModeCallBack.IsActionMode()) {
					 Utils.customizeActionModeDoneButton(UxDocViewerBase.this, R.string.string_common_button_cancel, R.drawable.free_draw_ico_close_p);
					 m_ImageCaptureActionModeCallBack.onLocale();
				 }
			 }
		});
			
		if(m_oImageSaveDialog != null && m_oImageSaveDialog.isShow())
			m_oImageSaveDialog.onConfigurationChanged();
	}

	public void onChangeScreen(int nType) {
	}

	/**
	 * Reapplies language-dependent text to every open dialog and control. The file menu is
	 * dismissed, and the email chooser is dismissed and rebuilt so its layout is inflated in the
	 * new language.
	 */
	public void onLocale() {

		if (getDictionaryInstance() != null && getDictionaryInstance().isShown()) {
			getDictionaryInstance().onLocale();
		}

		m_oPrintHelper.onLocale();
		CoNotification.onLocale(this);

		if (m_oPasswordReadOnlyDlg != null
				&& m_oPasswordReadOnlyDlg.isVisiable()) {
			m_oPasswordReadOnlyDlg
					.onLocale(UiEnum.EUnitStyle.eUS_Dialog1Button);
		}
		if (m_oMsgDialog != null && m_oMsgDialog.isVisiable()) {
			m_oMsgDialog.onLocale(UiEnum.EUnitStyle.eUS_Dialog1Button);
		}

		if (m_oFragment != null
				&& m_oFragment.isVisible() == true) {
			m_oFragment.onLocale();
		}

		if (m_oImageCropMode != null)
			m_oImageCropMode.setTitle(getResources().getString(
					R.string.string_contextmenu_object_mask));

		if (m_oFileMenuFragment != null && m_oFileMenuFragment.isVisible()) {
			m_oFileMenuFragment.dismissAllowingStateLoss();
		}
		
		if (m_oSendEmailDialog != null && m_oSendEmailDialog.isShowing()) {
			m_oSendEmailDialog.dismiss();
			sendEmail();
		}
		
		if(actionBarIcon != null){
			actionBarIcon.setContentDescription(getResources().getString(R.string.po_menu_title_file));
		}
		if (m_oWikiDic != null && m_oWikiDic.isShowing()) {
			m_oWikiDic.onLocale();
		}
		
		getSurfaceView().requestLayout();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == UiEnum.ACTIVITY_REQUEST.REQ_SCREEN_CAPTURE_FILE && resultCode == RESULT_OK) {
			if (mInlinePopup != null && mInlinePopup.isShow())
				mInlinePopup.hide();

			if ((getDocType() == 2 && existFile(SCREEN_CROP_FILE_PATH)) || 
					(getDocType() == 3 && existFile(SCREEN_CROP_FILE_PATH))) {
				showScreenImageMenuDialog();
			} else {
				// A dummy press event is sent to the engine before the capture helper handles the
				// cropped image.
				m_oCoreInterface.sendDummyPressEvent();
				if (m_oScreenCaptureHelper != null)
					m_oScreenCaptureHelper.OnCropCaptureImage();
			}
			return;
		}

		// Print results are ignored when cancelled. The printer-chooser result continues to the
		// print range dialog only with RESULT_OK.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == EvPrintHelper.PRINT_REQUEST_ACTIVITY) {
				m_oPrintHelper.onRequestViewerPrint(true, false);
			} else if (requestCode == EvPrintHelper.CHOOSE_PRINTER_ACTIVITY) {
				if (resultCode != RESULT_OK) {
					m_oPrintHelper.onRequestViewerPrint(true, false);
					return;
				}
				m_oPrintHelper.setChooseIntent(data); // set intent
				UiPrintRangeDialog oPrintRangeDialog = new UiPrintRangeDialog(
						this,
						getString(R.string.string_viewer_print_print_range),
						UiEnum.EUnitStyle.eUS_Dialog2Button, getDocType());
				oPrintRangeDialog.createView();
				oPrintRangeDialog.show(true);
			}
			// Request code 3 is the one RequestPrintIntent starts the print activity with.
			if (requestCode == 3) {
				m_oPrintHelper.onRequestViewerPrint(true, false);
			}
		}
	}

	@Override
	public void onPrintResult(boolean a_bResult, boolean a_bCancle) {
		if (a_bCancle) {
			CoNotification.Error(this, R.string.filemanager_file_copy_error_msg);
		} else if (a_bResult == false) {
			CoNotification.Error(this, R.string.string_common_msg_dialog_message_error);
		}
		if (m_nDocType == 2) {
			int bLandScape = 0;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				bLandScape = 1;
			}
			m_oCoreInterface.ChangeScreen(bLandScape, m_oSurfaceView.getWidth(), m_oSurfaceView.getHeight());
			EvInterface.getInterface().IReDraw();
		} else {
			m_oSurfaceView.invalidate();
		}
	}

	@Override
	public void RequestPrintIntent() {

		try {

			Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
			intent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse(m_oPrintHelper.getPrintdir()));
			intent.putExtra(Intent.EXTRA_TITLE, "PolarisOffice");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					FmFileUtil.getFileName(m_strOpenPath));
			startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {

			CoNotification.Error(this, R.string.string_common_msg_dialog_message_error);
		}

	}

	private String m_sToken;
	private String m_sPrinterId;

	/**
	 * Both setters store the value and return it unchanged.
	 */
	public String setPrintAccountToken(String a_sToken) {
		
		this.m_sToken = a_sToken;
		
		return this.m_sToken;
	}

	public String setPrinerId(String a_sPrinterId) {
		
		this.m_sPrinterId = a_sPrinterId ;
		
		return this.m_sPrinterId; 
	}
	
	/**
	 * Returns the print folder with a trailing slash, falling back to DEFAULT_PATH if getDir's
	 * folder does not exist.
	 */
	public String getPrintDir() {

		File f = new File("polarisPrint");
		String tag = f.getName();
		// private: the app's own submit thread reads the exported file, and the target SDK refuses
		// world-readable folders
		File new_dir = getDir(tag, Context.MODE_PRIVATE);

		if (new_dir.exists()) {
			mPrintDir = new_dir.getPath();
		} else {
			mPrintDir = DEFAULT_PATH;
		}
		mPrintDir = mPrintDir + "/";
		return mPrintDir;
	}

	public void showTitleProgress(boolean a_bShow) {
		setProgressBarIndeterminateVisibility(a_bShow);
	}

	public void onDraw(Canvas canvas, Bitmap content) {
	}

	public void onLongPress(int a_nPosX, int a_nPosY) {
	}

	public void onSheetViewTouched(MotionEvent e) {
	}

	public UxSurfaceView getSurfaceView() {
		return m_oSurfaceView;
	}

	public int getDocType() {
		return m_nDocType;
	}

	public void setDocType(int a_nDocType) {
		m_nDocType = a_nDocType;
	}

	public int getDocExtensionType() {
		return m_nDocExtensionType;
	}

	public String getOpenFilePath() {
		return m_strOpenPath;
	}

	public int getViewMode() {
		return m_nViewMode;
	}

	public int getStartViewMode() {
		return m_nStartViewMode;
	}

	public boolean isRestoreFile() {
		return (m_nFileOption == FILE_OPTION.OPTION_RESTORE_FILE);
	}

	public boolean isNewTemplateFile() {
		return (m_nFileOption == FILE_OPTION.OPTION_NEW_TEMPLATE_FILE);
	}

	public boolean isNewFile() {
		return (m_nFileOption == FILE_OPTION.OPTION_NEW_FILE);
	}

	public boolean isGuideFile() {
		return m_bGuideFile;
	}

	public void setGuideFile(boolean a_bGuideFile) {
		this.m_bGuideFile = a_bGuideFile;
	}

	public boolean isWebFile() {
		return (m_nFileOption == FILE_OPTION.OPTION_WEB_FILE);
	}

	public boolean isExternalFile() {
		return (m_nFileOption == FILE_OPTION.OPTION_EXTERNAL_FILE);
	}

	// new files and templates are never read-only
	public boolean isReadOnly() {

		boolean nReturn = false;

		// 새로만든 파일에 대해서는 readonly 로 처리하지않는다..
		if (!isNewFile() && !isNewTemplateFile()) {
			File oFile = new File(m_strOpenPath);
			if (!oFile.canWrite())
				nReturn = true;
		}
		return nReturn;
	}

	/**
	 * Turns a new file into a normal one, so later saves and the recent list treat it as opened
	 * from disk.
	 */
	public void clearNewFile() {
		if (isNewFile()) {
			m_nFileOption = FILE_OPTION.OPTION_NONE;
		}
	}

	public void setSearchMode(boolean a_bSearchMode) {
		mFindeStatus = a_bSearchMode;
	}

	public void setSelectionMode(boolean a_bSelectionMode) {
		mSelectionStatus = a_bSelectionMode;
	}

	public boolean getSearchMode() {
		return mFindeStatus;
	}

	public boolean getSelectionMode() {
		return mSelectionStatus;
	}

	/**
	 * Snapshot of the launch option ordinal, open path and extension type for the save flow.
	 */
	public UDM.SaveDocInfo getSaveDocInfo() {

		UDM.SaveDocInfo oInfo = new UDM.SaveDocInfo();
		oInfo.nFileOption = m_nFileOption.ordinal();
		oInfo.szOpenPath = m_strOpenPath;
		oInfo.nDocType = m_nDocExtensionType;

		return oInfo;
	}

	protected void OnTextToSpeachString(String strTTS) {
	}

	/**
	 * Ctrl+P and Ctrl+S act on key up but return true on both down and up, so neither event
	 * reaches other handlers. F1 and F12 act on key down and are consumed with or without a
	 * modifier. Any other key returns false.
	 */
	public boolean processCommonShortcutKey(View view, int action,
			int cmdkey, int subkey, boolean bByEditable) {
		ALog.d(">> processCommonShortcutKey action=" + action + ", "
						+ KeyboardHandler.KeycodeToChar(subkey) + " " + subkey
						+ ", view=" + view);

		View focus = getCurrentFocus();
		ALog.d("++ focus view ="+focus);


		switch (subkey) {
			case KeyEvent.KEYCODE_P:	// print
				if (cmdkey == KeyboardHandler.CTRL_KEY) {
					if (action == KeyEvent.ACTION_UP)
						onFileItemSelected(UiFileMenuFragment.FileMenuListener.PRINT);
					return true;
				}
				break;

			case KeyEvent.KEYCODE_S:	// save
				if (cmdkey == KeyboardHandler.CTRL_KEY) {
					if (action == KeyEvent.ACTION_UP) {
						ALog.e("++ SAVE-------");
						onFileItemSelected(UiFileMenuFragment.FileMenuListener.SAVE);
					}
					return true;
				}
				break;

			case KeyEvent.KEYCODE_F1:	// help
				if(action == KeyEvent.ACTION_DOWN)
					Utils.OpenHelpUrl(this);
				return true;

			case KeyEvent.KEYCODE_F12:
				if(action == KeyEvent.ACTION_DOWN)
					onFileItemSelected(UiFileMenuFragment.FileMenuListener.SAVE_AS);
				return true;
				
			default :
				break;
		}

		ALog.d(">> processCommonShortcutKey " + KeyboardHandler.KeycodeToChar(subkey) + ", no handled..");

		return false;
	}

	/**
	 * Subclasses can override this to add their own keys before falling back to the common set.
	 */
	public boolean processShortcutKey(View view, int action, int cmdkey, int subkey) {
		ALog.d(">> processShortcutKey "	+ KeyboardHandler.KeycodeToChar(subkey));	
		
		return processCommonShortcutKey(view, action, cmdkey, subkey, false);
	}

	public abstract void cancelAnyOtherInlinePopup();

	public void sendDummyEvent() {

	}

	public void showCursor() {

	}
	
	public void onPageLoadComplete() {
		m_bWholePageLoaded = true;
	}

	/**
	 * Shows a standard title bar with the file name and an up arrow, used instead of the custom
	 * action bar.
	 */
	public void setMultiWindowActionBar() {
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
	    getActionBar().setDisplayShowTitleEnabled(true);
	    getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	    getActionBar().setTitle(FmFileUtil.getFileName( m_strOpenPath ));
	}

	/**
	 * Inflates the custom action bar view once and reuses it. Tapping the icon area opens the file
	 * menu, and a long press shows its tooltip.
	 */
	public void setCustomActionBar() {
		ActionBar actionBar = getActionBar();

		// actionbar
		String fileName = Utils.getFullName(m_strOpenPath);

		if (mActionBarView == null) {
			mActionBarView = getLayoutInflater().inflate(R.layout.actionbar_home, null);
		}

		actionBarIconlay = (LinearLayout) mActionBarView.findViewById(R.id.actionbar_icon_lay);
		actionBarIcon = (ImageButton) mActionBarView.findViewById( R.id.actionbar_icon);
		TextView actionBarTitle = (TextView) mActionBarView.findViewById(R.id.actionbar_title);
		actionBarTitle.setText(fileName);
		
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.addOnMenuVisibilityListener(this);

		actionBarIcon.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		actionBarIconlay.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				createFileMenu();
			}
		});
		actionBarIconlay.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick( View view ) {
            	Utils.showToolTip( UxDocViewerBase.this , view , R.string.po_menu_title_file );
                return true;
            }
        });
		// Icon by document type: 5 uses the PDF icon, 6 or an hwp extension the hwp icon. Types 1,
		// 2 and 3 pick the old or new format icon from isDocType2003. Extension types 38 and 37
		// get the csv and rtf icons, and anything else uses the file manager's icon for the
		// extension.
		if (getDocType() == 5) {
			actionBarIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon_file_pdf_selector));
		} else if (getDocType() == 6
				|| Utils.getFileExtFromPath(m_strOpenPath).toLowerCase().equalsIgnoreCase("hwp")) {

			actionBarIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon_file_hwp_selector));
		} else if (getDocType() == 1) {
			if(getCoreInterface().isDocType2003()){
				actionBarIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon_file_doc_selector));
			}else{
				actionBarIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon_file_docx_selector));
			}
		} else if (getDocType() == 2) {
			if(getCoreInterface().isDocType2003()){
				actionBarIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon_file_xls_selector));
			}else{
				actionBarIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon_file_xlsx_selector));
			}
		} else if (getDocType() == 3) {
			if(getCoreInterface().isDocType2003()){
				actionBarIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon_file_ppt_selector));
			}else{
				actionBarIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon_file_pptx_selector));
			}
		}else if(getDocExtensionType() == 38){
			actionBarIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon_file_csv_selector));
		}else if(getDocExtensionType() == 37){
			actionBarIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_icon_file_rtf_selector));
		}else {
			actionBarIcon.setImageDrawable(getResources().getDrawable(FmFileIcon.getFileResID(Utils.getFileExtFromPath(m_strOpenPath))));
		}	

		actionBar.setCustomView(mActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// actionBar 내부 버튼클릭으로 인한 레이아웃 조정.
		getSurfaceView().requestLayout();
	}

	private void updateCustomActionBar() {
	}

	/**
	 * The password callback reopens the document with the entered password and the current
	 * orientation flag. Cancel closes the engine, hides the loading progress and finishes the
	 * activity.
	 */
	private void askDocumentPassword(boolean retry) {
		UiPasswordProtectedFileDialogFragment fragment = UiPasswordProtectedFileDialogFragment.newInstance(retry);
		m_oFragment = fragment;
		fragment.setOnPasswordEnterListener(new UiPasswordProtectedFileDialogFragment.OnPasswordAskedListener() {
			@Override
			public void onPasswordEntered(String password) {
				m_bPassword = true;
				int bLandScape = 0;
				Resources res = getResources();
				if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					bLandScape = 1;

				m_oCoreInterface.open(m_strOpenPath, password, bLandScape);
			}

			@Override
			public void onCanceled() {
				m_oCoreInterface.closeEngine();
				if (m_oProgressDialog != null)
					m_oProgressDialog.show(false);
				finish();
			}
		});
		fragment.show(getFragmentManager(), UiPasswordProtectedFileDialogFragment.TAG);
	}

	/**
	 * Called when the engine closes the document. The activity is finished unless it already is or
	 * the close came from storage removal; in that case the flag is cleared so the next close
	 * behaves normally.
	 */
	public void onClosedDocument() {
		CoLog.i("UxDocViewerBase", "onClosedDocument");
		if (!m_bFinishCalled && !m_bSdcardChanged) {
			finish();
		}

		if (m_bSdcardChanged)
			m_bSdcardChanged = false;
	}

	public void setInterfaceHandleAddress(int address) {
		mInterfaceHandleAddress = address;
	}

	public int getInterfaceHandleAddress() {
		return mInterfaceHandleAddress;
	}

	public KeyboardHandler getKeyboardHandler() {
		return m_oKeyboardHandler;
	}
	
	/**
	 * True while either the screen capture helper or the print helper is printing.
	 */
	public boolean isPrint(){
		
		if(m_oScreenCaptureHelper != null && m_oScreenCaptureHelper.isPrint())
			return true;
		
		return m_oPrintHelper.isPrint();
	}
	
	public EvPrintHelper getPrintHelper() {
		
		return m_oPrintHelper;
	}
	
	public EvScreenCaptureHelper getScreenCaptureHelper() {
		
		return m_oScreenCaptureHelper;
		
	}
	
	public int getPrintBeforeOrientationState(){
		return m_oPrintHelper.getPrintBeforeOrientationState();
	}

	public UiProgressDialog getProgressDialog(){
		return m_oProgressDialog ;
	}
	
	/**
	 * Records a create pattern when bCreate is true, otherwise an open pattern, for the given
	 * type.
	 */
	public void setUserPattern(boolean bCreate, int nDocType) {
		if (bCreate)
			m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Create_All,
					nDocType);
		else
			m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_All,
					nDocType);
	}
	
	/**
	 * Shown for unsupported password documents; any command on the dialog, dismissing included,
	 * closes the engine and finishes the activity.
	 */
	public void showNotSupportPasswordDocumnet(){
		String szTitle = getResources().getString(R.string.string_common_msg_dialog_title_error);
		String szMsg   = getResources().getString(R.string.string_password_slide_notsupport_ppt);

		if (m_oMsgDialog != null && m_oMsgDialog.isVisiable()) {
			m_oMsgDialog.show(false);
			m_oMsgDialog = null;

		}
		m_oMsgDialog = new UiMessageDialog(this, szTitle, szMsg, UiEnum.EUnitStyle.eUS_Dialog1Button);
		m_oMsgDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_DialogNegativeDismiss, 0);
		m_oMsgDialog.createView();
		m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
			@Override
			public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
				m_oCoreInterface.closeEngine();
				finish();
			}
		});
		m_oMsgDialog.show(true);
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		
		// The action mode bar changes the space left for the surface, so its layout is requested
		// again.
		getSurfaceView().requestLayout();
		return super.startActionMode(callback);
	}

	@Override
	public void onActionBarDropDownViewExcuted() {
		// Both handlers pop the whole fragment back stack so no menu fragment stays open under the
		// action bar's drop-down or overflow menu.
		while (getFragmentManager().getBackStackEntryCount() > 0)
			getFragmentManager().popBackStackImmediate();
	}

	@Override
	public void onLayoutChanged() {
		getSurfaceView().requestLayout();
	}

	@Override
	public void onMenuVisibilityChanged(boolean isVisible) {
		while (getFragmentManager().getBackStackEntryCount() > 0)
			getFragmentManager().popBackStackImmediate();

	}

	@Override
	public void onFileItemSelected(int what) {
		switch (what) {
		case UiFileMenuFragment.FileMenuListener.PRINT:
			ALog.d("++ FileMenuListener.PRINT: ");	
			if (getDocType() != 5 && isReflowTextMode()) {

				Toast.makeText(this, getResources().getString(R.string.toastpopup_cannot_print_for_reflow_text), Toast.LENGTH_SHORT).show();
				return;
			}
			if ((TargetModelFeature.getVenderNumber() == TargetModelFeature.ACER || TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS)
					&& isPrintInstalled()) {
				oPrintRangeDialog = new UiPrintRangeDialog(this,
						getString(R.string.string_viewer_print_print_range),
						UiEnum.EUnitStyle.eUS_Dialog2Button, getDocType());
				oPrintRangeDialog.createView();
				if (getDocType() == 1
						&& oPrintRangeDialog.checkZeroMarginArea()) {
					oPrintRangeDialog.showMarginWarningDialog();
				} else {
					if (getDocExtensionType() == 38) {
						getPrintHelper().RequestMultiPrint(
								m_oCoreInterface.getCurrentPageIndex(),
								m_oCoreInterface.getCurrentPageIndex());
						return;
					}
					oPrintRangeDialog.show(true);
				}
			}else{
				if(PlatformVersion.isOverKK()){
					doPrintPdfDocument();
				}
			}
			break;
	
		case UiFileMenuFragment.FileMenuListener.SEND_TO_MAIL:
			sendEmail();
			break;
		}
	}

	@Override
	public boolean isFileMenuItemEnable(int what) {
		if (((getDocType() == 2) ||(getDocExtensionType() == 38)) &&
			m_oCoreInterface.IsEmptyDocument() == EMPTY_DOCUMENT && what == UiFileMenuFragment.FileMenuListener.PRINT) {
			
			return false;
		}
		
		return true;
	}

	@Override
	public boolean isFileMenuItemVisible(int what) {
		boolean result = true;

		switch (what) {
		case UiFileMenuFragment.FileMenuListener.PRINT:
			if(isPrintInstalled() == false ){
				if(PlatformVersion.isOverKK() && m_nDocType != 0){
					//show print menu for native pdf export print if OS is KK over
					result = true;
				} else {
					result = false;
				}
			}
			break;
		}
		return result;
	}

	/**
	 * Checks the single print package for the current vendor; NameNotFoundException leaves the
	 * name null, so the result is false.
	 */
	protected boolean isPrintInstalled() {
		boolean result = false;
		
		String pName = null;

		try {
			
			if(TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS)
				pName = getPackageManager().getPackageInfo("com.eg.anprint", 0).packageName;
			else
				pName = getPackageManager().getPackageInfo("com.softwareimaging.acerprint", 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		if(pName != null)
			result = true;
		
		return result;
	}

	/**
	 * A new file menu is shown only when none is visible, so repeated taps do not stack menus.
	 */
	protected void createFileMenu() {

		if(m_oFileMenuFragment == null || m_oFileMenuFragment.isVisible() == false){
			m_oFileMenuFragment = UiFileMenuFragment.newInstance(this);
			m_oFileMenuFragment.show(getFragmentManager(), "file menu");
		}
	}
	
	/**
	 * Schedules a zoom resync after 300 ms for converted type 3 documents in a fit mode, as
	 * onConfigurationChanged does for all types.
	 */
	protected void AdjustZoomViewMode() {

		if (m_oCoreInterface.convetToEvDocType(getDocExtensionType()) == 3 && m_oHandler != null && (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE || m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH)) {
			m_oHandler.sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SYNC_ZOOM_MODE, 300);
		}
	}
	
	/**
	 * Looks up the DATA column for a media URI; returns null when the query gives no cursor.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		
		String strPathFromURI = null;
		
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
				if(cursor != null) {
		    int column_index = cursor
		            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    cursor.moveToFirst();
		    strPathFromURI = cursor.getString(column_index);
		    cursor.close();
		}

		return strPathFromURI;
	}
	
	/**
	 * Reuses the loading dialog for saving. Cancelling drops any pending email send state before
	 * telling the engine to cancel, so a later send does not pick up a half-written PDF path.
	 */
	protected void showSavingProgress() {

		String szTitle = getResources().getString( R.string.string_progress_app_name_version );
		String szContent = getResources().getString(R.string.string_progress_saving);

		m_oProgressDialog.createView( szTitle, false, true);
		m_oProgressDialog.setProgressText( szTitle, szContent );
		m_oProgressDialog.setCancelable(true);
		m_oProgressDialog.registerCommandListener(new UiUnitView.OnCommandListener() {

			@Override
			public void onCommand(	UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {

				if( a_eCommand == UiEnum.EUnitCommand.eUC_ProgressCancel) {
					
					if (m_bEmailSendingMode) {
						mbSendEmailSave = false;
						m_bEmailSendingMode = false;
						m_strEmailPDFPath = null;
						m_tmpSavePath = null;
					}
					
					m_oCoreInterface.Cancel();
					g_bProgressFlag = false;
				}
			}
		});
		m_oProgressDialog.show(true);
	}

	protected void removeProgress() {

		if (m_oProgressDialog != null && m_oProgressDialog.isShow()) {
			m_oProgressDialog.show(false);
		}
		
		if (m_oPDFExportProgressDialog != null && m_oPDFExportProgressDialog.isShow()) {
			m_oPDFExportProgressDialog.show(false);
		}
	}

	/**
	 * Handles about, capture and view mode, then always falls through to the superclass and
	 * returns its result. Only the reflow capture refusal returns early with true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		if (item.getItemId() == R.id.about) {
			File oFile = new File(getOpenFilePath());
			FmFileItem mFileItem = new FmFileItem( oFile);
			m_oFileInfoFragmentDialog = UiFileInfoFragment.newInstance(mFileItem, true);
			if( getDocExtensionType() != 6 )
				m_oFileInfoFragmentDialog.setPageNumber( m_oCoreInterface.getPageCount() );
			m_oFileInfoFragmentDialog.setWordNumber( m_oCoreInterface.getNumberOfWords() );
			m_oFileInfoFragmentDialog.setTitle( m_oCoreInterface.getTitle() );
			m_oFileInfoFragmentDialog.setAuthor(m_oCoreInterface.getAuthor());
			m_oFileInfoFragmentDialog.setLastEditor(m_oCoreInterface.getModifiedBy());
			m_oFileInfoFragmentDialog.setNewDocument(isNewFile());
			m_oFileInfoFragmentDialog.show(getFragmentManager(), "UiFileInfoFragment");	

		} else if (item.getItemId() == R.id.capture) {
			if (m_oCoreInterface.isReflowTextMode()) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pdf_annotation_visible_error_msg), Toast.LENGTH_SHORT).show();
				return result;
			}
			
			if (getDocType() == 2) {
				startScreenShot(null);
			}
			else if( getDocType() == 3 ) {
				
				setbCapture(true);
				if (m_oSurfaceView.getWidth() < m_oSurfaceView.getHeight()) {
					m_oCoreInterface.getThumbNailCapture((int)(m_oSurfaceView.getHeight()/1.6), (int)(m_oSurfaceView.getWidth()/1.6));
				} else {
					m_oCoreInterface.getThumbNailCapture((int)(m_oSurfaceView.getWidth()/1.2), (int)(m_oSurfaceView.getHeight()/1.2));
				}
							
			}
			else { 
				getScreenCapture();
			}
		} else if (item.getItemId() == R.id.document_view_mode ) {

			m_oViewmodeSettingDialog = new UiViewModeSettingDialog(this, true);
			m_oViewmodeSettingDialog.show();
		}

		result = super.onOptionsItemSelected(item);

		return result;
	}
	
	/**
	 * Replaces m_oProgressDialog with a fresh capture dialog, so the loading dialog is no longer
	 * referenced by this field.
	 */
	private void showCaptureProgress() {
		String titleText = getResources().getText(R.string.string_mainmenu_screen_capture).toString();
		String contentText = getResources().getText(R.string.string_progress_loading).toString();
		
		m_oProgressDialog = new UiProgressDialog(this);
		m_oProgressDialog.createView("Capture", false);
		m_oProgressDialog.setProgressText(titleText, contentText);
		m_oProgressDialog.show(true);	
	}
	
	/**
	 * Clears old temp images, then waits 200 ms before hiding the progress and reading the surface
	 * into a bitmap. Type 3 uses the supplied bitmap instead when one is given. The JPEG is passed
	 * to the crop activity, and its result comes back in onActivityResult.
	 */
	protected void startScreenShot(final Bitmap bitmap) {
		
		//remove temp files.
		removeScreenTempFile();
		
		showCaptureProgress();
		m_oHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				m_oProgressDialog.show(false);
				
				Rect oRect = getSurfaceRect();
				Bitmap oBitmap = getBitmap(oRect.width(), oRect.height());
				
				if( bitmap != null && getDocType() == 3) {
					oBitmap = bitmap; 
				}
				
				if (Utils.bitmap2File(oBitmap, SCREEN_FILE_PATH) && existFile(SCREEN_FILE_PATH)) {
					Intent oIntent = Utils.createCropIntent(SCREEN_FILE_PATH,SCREEN_CROP_FILE_PATH);
					if (oIntent != null) {
						try {
							startActivityForResult(oIntent, UiEnum.ACTIVITY_REQUEST.REQ_SCREEN_CAPTURE_FILE);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, 200);
	}
	
	/**
	 * True only for a non-null path to an existing file that is both readable and writable.
	 */
	private boolean existFile(String a_oPath) {
		boolean result = false;
		
		if (a_oPath != null){
			File oFile = new File(a_oPath);
		
			if (oFile != null && oFile.exists() &&
				 (oFile.canRead() && oFile.canWrite()))
				result = true;
		}
		
		return result;
	}
	
	private void removeScreenTempFile() {
		if (existFile(SCREEN_FILE_PATH)) {
			File oTempFile = new File(SCREEN_FILE_PATH);
			oTempFile.delete();
		}
		if (existFile(SCREEN_CROP_FILE_PATH)) {
			File oCropFile = new File(SCREEN_CROP_FILE_PATH);
			oCropFile.delete();
		}
	}
		
	/**
	 * Inflated share and save entries copy or save the cropped image; the action mode then gives
	 * the same two actions through onActionItemClick.
	 */
	private void showScreenImageMenuDialog() {

		View oView = LayoutInflater.from(this).inflate(R.layout.screen_menu_layout, null);
		LinearLayout share = (LinearLayout) oView.findViewById(R.id.share_via);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_strOpenPath != null) {
					String szImageName = Utils.getFileNameWithoutExtension(m_strOpenPath);
					// The shared copy goes to the external cache as the document's base name plus
					// "." and the format constant's name, and the temp images are deleted after
					// the copy.
					String szRealImagePath = getExternalCacheDir().getAbsolutePath() + "/" + szImageName + "." + Bitmap.CompressFormat.JPEG.toString();
					Utils.copyFile(SCREEN_CROP_FILE_PATH,szRealImagePath);
					removeScreenTempFile();
					EvShareHalper.shareImage(getApplicationContext(), szRealImagePath);
				}
			}
		});
		LinearLayout save = (LinearLayout) oView.findViewById(R.id.image_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImageSaveDialog();
			}
		});

		m_ImageCaptureActionModeCallBack = new UiImageCaptureActionModeCallback(this, SCREEN_CROP_FILE_PATH);
		m_ImageCaptureActionModeCallBack.setOnImageCaptureActionListener(this);
		startActionMode(m_ImageCaptureActionModeCallBack);
		Utils.customizeActionModeDoneButton(this, R.string.string_common_button_cancel, R.drawable.free_draw_ico_close_p);
	}
	
	/**
	 * Opens a save dialog only when none is showing. It proposes the document's base name with a
	 * fixed JPEG extension and copies the cropped image to the chosen path. A copied file is then
	 * made visible to the media store: through a scanner connection on KitKat or later, or through
	 * a scan broadcast before that.
	 */
	private void showImageSaveDialog() {
		if (m_oImageSaveDialog == null || !m_oImageSaveDialog.isShow()) {
			m_oImageSaveDialog = null;
			int nOrientation = getResources().getConfiguration().orientation;
			m_oImageSaveDialog = new UiFileSaveDialog(this, nOrientation, true);
			m_oImageSaveDialog.setDefaultSavePath(FmFileDefine.INTERNAL_SD_CARD_PATH);
			String szImageName = "";
			m_oImageSaveDialog.setDefaultSavePath(FmFileDefine.INTERNAL_SD_CARD_PATH);
			szImageName = Utils.getFileNameWithoutExtension(m_strOpenPath);
			String szRealImagePath = getExternalCacheDir().getAbsolutePath() + "/" + szImageName;
			m_oImageSaveDialog.setFileName(szRealImagePath);
			m_oImageSaveDialog.setSelectFilenameAll(true);
			m_oImageSaveDialog.createView();
			m_oImageSaveDialog.setFixedExtension(Bitmap.CompressFormat.JPEG.toString());
			m_oImageSaveDialog.invisibleDrawingLayout(true);
			m_oImageSaveDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
				@Override
				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
					switch (a_eCommand) {
					case eUC_File_SaveAs:
						String szFilePath = (String) a_aoArgs[0];
						// A null or empty path from the dialog leaves the dialog without saving.
						if (szFilePath == null || szFilePath.length() <= 0)	return;
						if (Utils.copyFile(SCREEN_CROP_FILE_PATH, szFilePath)) {
							Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.string_toast_msg_save),
								Toast.LENGTH_LONG).show();
							if (PlatformVersion.isOverKK()) {
								// A previous scanner connection is disconnected first so only one
								// stays open.
								if (mMediaScannerConnection != null) {
									mMediaScannerConnection.disconnect();
								}

								mMediaScannerConnection = new MediaScannerConnection(CommonContext.getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
									@Override
									public void onScanCompleted(String path, Uri uri) {
										mMediaScannerConnection.disconnect();
									}

									@Override
									public void onMediaScannerConnected() {
										mMediaScannerConnection.scanFile(szFilePath, null);
									}
								});
								mMediaScannerConnection.connect();
							} else {
								getApplicationContext().sendBroadcast(
										new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										Uri.parse("file://" + szFilePath)));
							}
						} else {
							Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.string_toast_msg_save_failed),
								Toast.LENGTH_LONG).show();
						}
						break;
					default:
						break;
					}
				}
			});
			m_oImageSaveDialog.show(true);
		}
	}

	@Override
	public void onActionItemClick(int nId) {
		switch (nId) {
		case R.id.image_share_mode: {
			if (m_strOpenPath != null) {
				String szImageName = Utils.getFileNameWithoutExtension(m_strOpenPath);
				String szRealImagePath = getExternalCacheDir().getAbsolutePath() + "/" + szImageName + "." + Bitmap.CompressFormat.JPEG.toString();
				Utils.copyFile(SCREEN_CROP_FILE_PATH,szRealImagePath);
				EvShareHalper.shareImage(UxDocViewerBase.this, szRealImagePath);
			}
		}
			break;
		case R.id.image_save_mode: {
			showImageSaveDialog();
		}
			break;
		}
	}
	
	@Override
	public void onActionModeFinished() {
	}

	public void onUpdateRuler()	{
	};

	public void onUpdateBitMap() {
	};

	public Uri getDocumentUri() { 
		return getDocumentUri(m_strOpenPath); 
	}
	
	/**
	 * Returns a file URI only for an existing, readable regular file; otherwise null, which
	 * sendEmailIntent treats as nothing to attach yet.
	 */
	public Uri getDocumentUri(String a_strDocumentPath) {
		
		if (a_strDocumentPath != null) {
			File oFile = new File(a_strDocumentPath);
			if (oFile != null && oFile.exists() && oFile.isFile() && oFile.canRead())
				return Uri.fromFile(oFile);
		}
		
		return null;
	}
	
	/**
	 * Chooser rows and the row chosen by keyboard; sendEmail resets the choice each time the
	 * chooser is built.
	 */
	private LinearLayout m_btnSendOriginal = null;
	private LinearLayout m_btnSendPdf = null;
	
	private View.OnClickListener m_oSendOriginalListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)	{			
			if (m_oSendEmailDialog != null && m_oSendEmailDialog.isShowing())
				m_oSendEmailDialog.dismiss();			
			sendEmailIntent();
		}
	};
	
	/**
	 * Unless in reflow mode (type 5 excepted), empties or creates the email temp folder, sets the
	 * PDF target path and starts a save-as to PDF with saving progress. m_strEmailPDFPath is the
	 * first thing sendEmailIntent attaches.
	 */
	private View.OnClickListener m_oSendPdfListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if (m_oSendEmailDialog != null && m_oSendEmailDialog.isShowing())
				m_oSendEmailDialog.dismiss();			

			if (getDocType() != 5 && isReflowTextMode()) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastpopup_cannot_pdf_export_for_reflow_text), Toast.LENGTH_SHORT).show();
				
			} else {
				UxDocViewerBase.this.m_bEmailSendingMode = true;
				
				//create the email temp folder or empty it
				String strFilePath = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/" + ".email_temp/";
				File oNewPathFile = new File(strFilePath);
				if (!oNewPathFile.exists()) {
					oNewPathFile.mkdir();
				} else {
					FmFileUtil.deleteFileInFolder(strFilePath);
				}

				//create a new pdf file and save it
				String strFileName = Utils.getFileNameFromPath(UxDocViewerBase.this.m_strOpenPath);
				UxDocViewerBase.this.m_strEmailPDFPath = strFilePath + strFileName + ".pdf";

				UxDocViewerBase.this.showSavingProgress();
				UxDocViewerBase.this.m_oCoreInterface.saveDocumentAs(UxDocViewerBase.this, UxDocViewerBase.this.m_strEmailPDFPath);
			}
		}
	};
	

	
	/**
	 * Types 5 and extension type 6 skip the chooser and send the original file directly. Others
	 * get a dim-free dialog offering original or PDF, with the D-pad moving between the two rows.
	 */
	public void sendEmail() {
		if (m_nDocType != 5 && m_nDocExtensionType != 6) {
			View oView = LayoutInflater.from(this).inflate(R.layout.send_email_menu_layout, null);

			m_btnSendOriginal = (LinearLayout) oView.findViewById(R.id.send_original);
			m_btnSendOriginal.setOnClickListener(m_oSendOriginalListener);
			m_btnSendPdf = (LinearLayout) oView.findViewById(R.id.send_pdf);
			m_btnSendPdf.setOnClickListener(m_oSendPdfListener);
			m_btnCurrentFocus = null;

			m_oSendEmailDialog = new Dialog(this);
			m_oSendEmailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			m_oSendEmailDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			m_oSendEmailDialog.setContentView(oView);
			m_oSendEmailDialog.getWindow().getAttributes().width = getResources().getDimensionPixelSize(R.dimen.slide_create_slide_popup_width);
			m_oSendEmailDialog.setCanceledOnTouchOutside(true);
			m_oSendEmailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if (event.getAction() == KeyEvent.ACTION_UP) {
						switch (keyCode) {
						// Up and down toggle between the rows with wraparound. With no row chosen
						// yet, Up picks the PDF row and Down the original row.
						case KeyEvent.KEYCODE_DPAD_UP:
							if (m_btnCurrentFocus != null && m_btnCurrentFocus != m_btnSendOriginal) {
								m_btnCurrentFocus = m_btnSendOriginal;
								m_btnSendPdf.setSelected(false);
							} else {
								m_btnCurrentFocus = m_btnSendPdf;
								m_btnSendOriginal.setSelected(false);
							}
							m_btnCurrentFocus.setSelected(true);
							m_btnCurrentFocus.playSoundEffect(SoundEffectConstants.CLICK);
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							if (m_btnCurrentFocus != null && m_btnCurrentFocus != m_btnSendPdf) {
								m_btnCurrentFocus = m_btnSendPdf;
								m_btnSendOriginal.setSelected(false);
							} else {
								m_btnCurrentFocus = m_btnSendOriginal;
								m_btnSendPdf.setSelected(false);
							}
							
							m_btnCurrentFocus.setSelected(true);
							m_btnCurrentFocus.playSoundEffect(SoundEffectConstants.CLICK);
							return true;

						// Enter and numpad Enter both fall through to run the chosen row's
						// listener; other keys on key up are not consumed.
						case KeyEvent.KEYCODE_ENTER:
							if (m_btnCurrentFocus != null)
								m_btnCurrentFocus.playSoundEffect(SoundEffectConstants.CLICK);
							break;
						case KeyEvent.KEYCODE_NUMPAD_ENTER:
							break;
						default:
							return false;
						}

						if (m_btnCurrentFocus != null && m_btnCurrentFocus.getId() == R.id.send_original) {
							m_oSendOriginalListener.onClick(m_btnCurrentFocus);
						} else if (m_btnCurrentFocus != null	&& m_btnCurrentFocus.getId() == R.id.send_pdf) {
							m_oSendPdfListener.onClick(m_btnCurrentFocus);
						}
						return true;
					}
					return false;
				}
			});
			m_oSendEmailDialog.show();
			
		} else {
			sendEmailIntent();
		}
	}
	private LinearLayout m_btnCurrentFocus = null;
	
	protected String m_strUploadSavePath;
	protected String m_tmpSavePath;
	protected boolean m_bEmailSendingMode = false;
	String m_strEmailPDFPath = null;

	/**
	 * Attaches the PDF export first, then the temp save copy. If neither is a readable file, a new
	 * document is sent from its own path, and any other document is copied into the per-handle
	 * temp folder and attached only if the copy returns 0. All send state is cleared afterwards,
	 * even when nothing was shared.
	 */
	public void sendEmailIntent() {
		Uri oUri = null;
		
		if (m_strEmailPDFPath != null) {
			oUri = getDocumentUri(m_strEmailPDFPath);
		} else if (m_tmpSavePath != null) {
			oUri = getDocumentUri(m_tmpSavePath);
		}
		
		if (oUri == null) {
			if (m_nFileOption == FILE_OPTION.OPTION_NEW_FILE) {
				oUri = getDocumentUri();
			} else {
				if (m_tmpSavePath == null)
					OnTempPathCreate();
				
				final File srcFile = new File(m_strOpenPath);
				final File destFile = new File(m_tmpSavePath);
				int nRet = FmFileUtil.copyFile(srcFile, destFile, true);
				if (nRet == 0) {
					oUri = getDocumentUri(m_tmpSavePath);
				} else {
					oUri = null;
				}
			}
		}

		if (oUri != null) {
			ArrayList<Uri> oAttachFiles = new ArrayList<Uri>();
			oAttachFiles.add(oUri);
			EvShareHalper.shareEmail(this, oAttachFiles);
		}
		
		mbSendEmailSave = false;
		m_bEmailSendingMode = false;
		m_strEmailPDFPath = null;
		m_tmpSavePath = null;

	}
	
	/**
	 * Both memo and hyperlink open the common inline popup, memo alone opens the memo viewer, and
	 * hyperlink alone shows nothing here.
	 */
	public void openObjectToastMenu(boolean bFocusable) {
		
		mInlinePopup.enableObjectState(0, m_bMemoText);
		mInlinePopup.enableObjectState(1, m_bHyperLink);

		if(m_bMemoText && m_bHyperLink){
			if (mInlinePopup.create(UiInlineFunction.InlineType.VIEWER_COMMON.ordinal())) {
				mInlinePopup.show(bFocusable);
			}
		}else if (m_bMemoText){
			showMemoInViewerMode();
		}
	}
	
	/**
	 * Refreshes the memo, hyperlink, add-memo and change-case flags through the subclass hooks;
	 * the phone number hook is not called here.
	 */
	public void updateEnabledObjectToastButtons() { 
		setbMemoText();
		setbHyperLink();
		setbAddMemoText();
		setbChangeCase();
	}
	public void setbMemoText(){
	}
	
	public void setbAddMemoText(){
	}
	public void setbHyperLink(){
	}
	public void setbPhoneNumber(){
	}
	public void setbChangeCase(){
	}
	public boolean getbMemoText(){
		return m_bMemoText;
	}
	public boolean getbHyperLink(){
		return m_bHyperLink;
	}
	public boolean getbPhoneNumber(){
		return m_bPhoneNumber;
	}
	public boolean getbChangeCaseText(){
		return m_bChangeCase;
	}
	public void showMemoInViewerMode(){
	}
	public void showHyperLinkInViewerMode(){
	}
	
	/**
	 * The capture helper is created lazily and kept, so isPrint can still ask it about a running
	 * job.
	 */
	protected void getScreenCapture() {
		
		if(m_oScreenCaptureHelper == null)
			m_oScreenCaptureHelper = new EvScreenCaptureHelper(this, this);
		
		m_oScreenCaptureHelper.requestDocumentPrint();
		showCaptureProgress();
	}
	
	@Override
	public void onScreenCaptureResult(boolean a_bResult, boolean a_bCancle) {
	}
	
	/**
	 * Pushes the layout to the engine and rebuilds the menu, since capture enabling depends on the
	 * page mode.
	 */
	public void setPageMode(int a_nMode) {
		
		mPageMode = a_nMode;
		m_oCoreInterface.setPageMode(mPageMode);
		invalidateOptionsMenu();
	}
	
	public int getPageMode() {
		return mPageMode;
	}
	
	/**
	 * Surface bounds in screen coordinates; startScreenShot uses its width and height as the
	 * bitmap size.
	 */
	public Rect getSurfaceRect() {
		
		Rect oRect = new Rect();
		m_oSurfaceView.getGlobalVisibleRect(oRect);
		
		return oRect;
	}
	
	public void onTotalLoadComplete() {
		m_bTotalLoadcompleted = true;
	}
	
	@Override
	public void onBackPressed() {
		CoLog.i("UxDocViewerBase", "onBackPressed");
		if (oCloudPrintAccountDialog2 != null && oCloudPrintAccountDialog2.isShowing() ) {
			oCloudPrintAccountDialog2.onBackPressed();
		}else{
			super.onBackPressed();
		}
	}
	public boolean isReflowTextMode() {
		return m_oCoreInterface.isReflowTextMode();
	}
	
	/**
	 * Makes sure the web upload temp folder exists and marks the next save as an upload.
	 */
	protected void setWebUploadSavePath(String a_strNewPath) {
		
		File oNewPathFile = new File(FmFileDefine.WEB_UPLOAD_TEMP_PATH);
		if (!oNewPathFile.exists())
			oNewPathFile.mkdir(); // make a temp folder whenever there's no temp folder.
		
		m_strUploadSavePath = a_strNewPath;
		mbUploadSave = true;
	}
	
	/**
	 * An empty or null target, such as the top level, skips the upload. The web operator is
	 * created if missing, the source file is wrapped as a single selected item, and the duplicate
	 * check starts the upload. Each list update or local move clears the temp folder, except the
	 * open file, and the upload path.
	 */
	protected void startUpload(String a_szSrcPath, String a_szTargetUploadPath) {

		if (a_szTargetUploadPath == null || a_szTargetUploadPath.length() < 1) // 업로드 목적지가 없는 경우(ex.최상위)
			return;

		FmFileOperator oFileOperator = FmFileDomain.instance().getOperator( FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER );
		if (oFileOperator == null)
			oFileOperator = FmFileDomain.instance().createOperator( this, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER );

		FmWebFileOperatorPrepare oPrepare = new FmWebFileOperatorPrepare( this, FmFileDomain.instance().getCurrentOperator(), oFileOperator );
		oPrepare.setWebFileOperatorCallBack(new FmFileOperator.IEventListener() {

			@Override
			public void onEvent(int a_eFileOperation, int a_nResult,
					String a_strPath) {
				switch (a_eFileOperation) {
				case FmFileDefine.FileOperation.UPDATE_LOCAL_LIST:
				case FmFileDefine.FileOperation.MOVE_LOCAL_PATH:
				case FmFileDefine.FileOperation.UPDATE_WEB_LIST:
					// gather and delete temp files
					FmFileUtil.deleteFolderExceptFile(FmFileDefine.WEB_UPLOAD_TEMP_PATH, m_strOpenPath);
					m_strUploadSavePath	= null;
					break;
				default:
					break;
				}
			}
		});

		List<FmFileItem> olistSelectedFiles = new ArrayList<FmFileItem>();

		File oDocFile = new File(a_szSrcPath);
		// Nothing is queued when the source file does not exist.
		if (oDocFile.exists()) {
			FmFileItem oFileItem = new FmFileItem();
			oFileItem.m_strPath = Utils.getPath(a_szSrcPath);
			oFileItem.m_nSize = oDocFile.length();
			oFileItem.m_strName = Utils.getFullName(a_szSrcPath);
			oFileItem.m_nExtType = FmFileUtil.getExtType(oFileItem.getFullFileName());
			oFileItem.setExtName(oFileItem.m_strExt);
			olistSelectedFiles.add(oFileItem);

			oPrepare.setSelectedFileList(olistSelectedFiles);
			oPrepare.checkUploadDuplication(0, FmFileUtil.getRidOfLastPathSeperator(a_szTargetUploadPath));
		}

	}
	
	/**
	 * before that the inline popup handles any ACTION, cancel every thing.
	 * This includes animations and timers.
	 * @return : timer for inline poppup
	 */
	public Timer getNewInlinePopupTimerInstance() {
		// Hides the current popup, asks subclasses to cancel theirs, and replaces the timer,
		// because a cancelled Timer cannot schedule new tasks.
		if (mInlinePopup != null && mInlinePopup.isShow()) {
			mInlinePopup.hide();
		}
		
		cancelAnyOtherInlinePopup();

		if (m_oObjectToastTimer != null)
			m_oObjectToastTimer.cancel();

		m_oObjectToastTimer = new Timer();
		
		return m_oObjectToastTimer;
	}

	/**
	 * Hides the popup and cancels the timer without replacing it.
	 */
	public void cancelInlinePopupTimer() {
		
		if (mInlinePopup != null && mInlinePopup.isShow()) {
			mInlinePopup.hide();
		}
		
		if (m_oObjectToastTimer != null) {
			m_oObjectToastTimer.cancel();
		}
	}
	
	/**
	 * Uses the smaller of the fit-to-height and fit-to-width ratios, so the whole page fits. For
	 * example 8000 against 12000 picks 8000. The zoom is set only when it differs from the current
	 * one.
	 */
	public void fitPageMode() {
		
		int nZoom = 0;
		
		if(m_oCoreInterface.getFitToHeightRatio() < m_oCoreInterface.getFitToWidthRatio()){
			nZoom = m_oCoreInterface.getFitToHeightRatio();
		}else{
			nZoom = m_oCoreInterface.getFitToWidthRatio();
		}
		
		if (nZoom != m_oCoreInterface.getCurrentZoomRatio())
			m_oCoreInterface.setZoom(nZoom);
	}
	
	protected abstract void onChangeZoomMode(boolean a_bForceChanged);
	/**
	 * Sets the fit-to-width ratio only if it differs from the current zoom.
	 */
	public void fitWidthMode() {
		int nZoom = m_oCoreInterface.getFitToWidthRatio();
		if (nZoom != m_oCoreInterface.getCurrentZoomRatio())
			m_oCoreInterface.setZoom(nZoom);
	}

	public UiInlinePopup getInlinePopup() {
		return mInlinePopup;
	}

	/**
	 * Base video hooks do nothing and report no playback; viewers that play video override them.
	 */
	public boolean playVideo(int x, int y, EvObjectProc evObjectProc) {
		return false;
	}

	public void removeVideoView() {
		
	}

	public int getPlayVideoStatus() {
		return 0;
	}
	
	public boolean pausePlayVideo(int x, int y) {
		return false;
	}
	
	public boolean resumeVideo(int x, int y) {
		return false;
	}
	
	public String getCurrentVideoPath() {
		return null;
	}

	public EvObjectProc getObjectHandler() {
		return (EvObjectProc)mEvViewerObjectProc;
	}

	protected abstract void setGestureDetector(GestureStatus mapMode);

	public enum GestureStatus {
		Viewer, Editor, FreeDraw, ShapeDrawing, Lasso, Proofreading, FastFormatting, TextSelection, Table, TableErase, Panning;
	}
	
	public void notifyWillPageMove(){
		
	}
	public void OnSeekListResult(int a_nCommand, int a_nIndex, String a_szTextData, int a_nTotalCount, int a_nTextDataStart){
		
	}
	@Override
	public boolean onShortcutKeyClick(int action, int cmdKey, int subKey) {
		return (processShortcutKey(null, action, cmdKey, subKey) ? true : super.onShortcutKeyClick(action, cmdKey, subKey)  );
	}
	
	/**
	 * Ctrl+wheel state: wheel steps pile up in m_nAxisValue and are applied at most once every
	 * EVENT_PROCESS_TIME ms, measured from m_nZoomTime.
	 */
	private int m_nAxisValue = 0;
	private final int EVENT_PROCESS_TIME = 150;
	private long m_nZoomTime = 0;
	@Override
	public boolean onMouseWheel(View view, float vscroll) {
		boolean result = false;
		
		if (KeyboardHandler.isCtrlPressed()) {
			m_nAxisValue += vscroll;
			if (System.currentTimeMillis() - m_nZoomTime > EVENT_PROCESS_TIME) {
				int nMinZoom = m_oCoreInterface.getMinZoomRatio();
				int nMaxZoom = UxGestureDetector.PREFERED_ZOOMRATE[UxGestureDetector.PREFERED_ZOOMRATE.length - 1] * 100;
				int nZoomRatio = m_oCoreInterface.getCurrentZoomRatio();
				nZoomRatio += (m_nAxisValue * 1000);
				if (nZoomRatio > nMaxZoom)
					nZoomRatio = nMaxZoom;

				if (nZoomRatio < nMinZoom )
					nZoomRatio = nMinZoom;
				m_oCoreInterface.setZoom(nZoomRatio);
				m_nZoomTime = System.currentTimeMillis();
				m_nAxisValue = 0;
			}
			result = true;
		}
		
		return result;
	}
	
	@Override
	public boolean onMouseRightButtonClick(View view, float x, float y) {
		if( view.equals( m_oSurfaceView ) )
			m_oSurfaceView.onMouseRightButtonClick( x , y );
			
		return false;
	}
	
	public void hideDictionaryView() {
		
		if (m_oDictionaryFragment != null && m_oDictionaryFragment.isShown()) {
			m_oDictionaryFragment.showDictionary(false);
		}
	}
	
	public String getCurrentPath() {
		return m_strCurrentPath;
	}
	
	/**
	 * Hides the soft keyboard as a side effect and returns true only if it was active, accepting
	 * text and actually hidden by this call.
	 */
	protected boolean isShowingIme(){
		boolean bShowing = false;
		
		InputMethodManager Imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));   
		
		if(Imm != null
		    && getCurrentFocus() != null)
		{
		    if(Imm.isActive()
		       		&& Imm.isAcceptingText()
		    			&& Imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0))
		    {
		    	bShowing = true;
		    }
		}
		return bShowing;
	}
	
	/**
	 * Builds the temp save path once: a folder under the engine temp path named after the native
	 * handle, plus the open file's name. For example handle 12345 and "/a/b.docx" give
	 * ENGINE_TEMP_PATH + "12345/b.docx". onDestroy deletes that folder.
	 */
	public void OnTempPathCreate() {

		if (m_tmpSavePath == null) {
			int nIndex = m_strOpenPath.lastIndexOf(File.separator);
			String fileName = m_strOpenPath.substring(nIndex + 1);

			if ((m_tmpSavePath == null)) {
				m_tmpSaveFolderPath = FmFileDefine.ENGINE_TEMP_PATH
						+ m_oCoreInterface.getNativeInterfaceHandle();

				File nFile = new File(m_tmpSaveFolderPath);
				if (!nFile.exists())
					nFile.mkdirs();

				m_tmpSavePath = m_tmpSaveFolderPath 
								+ File.separator + fileName;
			}
		}
	}
	
	public boolean isFormatTemplateFile() {
		return m_bFormatTemplateFile;
	}
	
	/**
	 * Informs the user the document cannot be modified; OK also keeps the soft keyboard hidden.
	 */
	protected void onCannotSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String limitMsg = getResources().getString(R.string.string_cannot_modify);
		builder.setMessage(limitMsg);
		builder.setPositiveButton(getResources().getString(R.string.string_common_button_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();

	}

	public boolean isbCapture() {
		return m_bCapture;
	}

	public void setbCapture(boolean m_bCapture) {
		this.m_bCapture = m_bCapture;
	}
	
	/**
	 * True only between onResume and onPause.
	 */
	protected boolean checkResumed() {
		return m_bResumed;
	}
	
	public abstract void savingCloseAfterCreateThumbnail();
	/**
	 * The print service name is read from Context.PRINT_SERVICE by reflection and the method
	 * returns quietly if it cannot be found. mbIsCloudPrint is set before printing so
	 * requestPreview makes the PDF while the job runs. The job uses A4, color and no margins.
	 */
	private void doPrintPdfDocument() {
		String serviceName = null;
		try {
			Field field = Context.class.getField("PRINT_SERVICE");
			try {
				serviceName = field.get(null).toString();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e) {
			
			e.printStackTrace();
		}
		if (serviceName == null)
			return;

		mbIsCloudPrint =true;
		
        PrintManager printManager = (PrintManager) getSystemService(serviceName);
        
        PrintAttributes mPrintAttributes = new PrintAttributes.Builder()
        		.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
        		.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
        		.setMinMargins(PrintAttributes.Margins.NO_MARGINS)
        		.build();
        printManager.print("Document Print", mNativePdfExportPrintAdapter, mPrintAttributes);
	}
	/**
	 * Clears the print flag so requestPreview goes back to normal previews.
	 */
	public void setCloudPrintCancel(){
		if(mbIsCloudPrint){
			 mbIsCloudPrint =false;
		}

	}
}
