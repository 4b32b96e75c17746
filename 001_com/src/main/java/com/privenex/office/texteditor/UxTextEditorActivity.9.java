package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.EvMultiPrevieHelper;
import com.privenex.common.EvShareHalper;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxSdCardHandler;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebFileOperatorPrepare;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UxTextEditorActivity extends UxOfficeBaseActivity implements EditCtrl.OnErrorListener,
		EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener,
		UiFileMenuFragment.FileMenuListener, ActionBarListAdaptor.EventListener,
		ActionBar.OnMenuVisibilityListener, UDM.USER_DEFINE_MESSAGE,
		UiImageCaptureActionModeCallback.OnImageCaptureActionListener,
		com.privenex.office.texteditor.control.EditCtrl.OnKeyPreImeListener, UxSdCardHandler  {


	public EditCtrl m_EditText;
	/** 문서 중간, Loading progress dialog */
	private UiProgressDialog m_oProgressDialog;
	private UiProgressDialog m_oWebProgressDialog;
	/** 현재 열고 있는 문서명 */
	private String m_strOpenPath = "";
	private Handler m_oHandler;

	// for print manager
	protected boolean isPrintInstalled() {
		boolean bInstalled = false;
		String pName = null;
		try {
			// The print package looked up depends on the vendor number. A missing package throws
			// NameNotFoundException, leaves pName null and returns false.
			if(TargetModelFeature.getVenderNumber() == 6){
				pName = getPackageManager().getPackageInfo("com.eg.anprint", 0).packageName;
			} else {
				pName = getPackageManager().getPackageInfo("com.softwareimaging.acerprint", 0).packageName;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (pName != null) {
			bInstalled = true;
		}
		return bInstalled;
	}

	private boolean m_bNewFile = false;
	private boolean m_bWebFile = false;
	private UiTextEditorFindReplaceActionModeCallBack m_oFindReplaceCB = null;

	/*****************************************************************
	 * ux-engine interface
	 ****************************************************************/
	public String getMarkedString() {
		return m_EditText.getMarkedString();
	}

	public void onSearchDictionary(String a_strWord) {
		// The dictionary instance is created on first use and reused afterwards.
		if (getDictionaryInstance() == null) {
			setDictionaryInstace(this);
		}
		getDictionaryInstance().showDictionary(true);
		getDictionaryInstance().setSearchKeyword(a_strWord);
	}

	private int m_nQsPos, m_nQsEditHeight;
	private Handler m_Qshandler;
	private Runnable m_Qsrunnable;
	private ImageButton m_oQuickScrollButton;
	private FrameLayout m_flScrollPos;
	private int m_sizequickthumbsize = 98;//default height value

	private Handler m_ScrollThumbHandler = null;
	private Runnable m_ScrollThumbThread = null;

	@Override
	@Deprecated
	public void onActionBarDropDownViewExcuted() {

	}

	@Override
	@Deprecated
	public void onLayoutChanged() {

	}

	private void asyncLoading() {
		if (m_Qsrunnable == null) {
			m_Qsrunnable = new Runnable() {
				public void run() {
					if (m_oQuickScrollButton.isPressed()) {
						// The thumb can only travel the edit height minus its own height.
						m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight
								- m_sizequickthumbsize);
					}
				}
			};
		}

		if (m_Qshandler == null) {
			m_Qshandler = new Handler();
		} else {
			// The same runnable instance is reused, so removing it here drops any pending post and
			// keeps at most one queued.
			m_Qshandler.removeCallbacks(m_Qsrunnable);
		}

		showScrollThumb();
		m_Qshandler.post(m_Qsrunnable);
	}

	private void setDisplayType() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quick_scroll_n);

		try {
			// decodeResource returns null when the image cannot be decoded, which lands here and
			// keeps the 98 default.
			m_sizequickthumbsize = bitmap.getHeight();
		} catch (NullPointerException e) {
			m_sizequickthumbsize = 98;
		}
	}

	public void showScrollThumb() {
		m_flScrollPos.setVisibility(View.VISIBLE);
		m_oQuickScrollButton.setVisibility(View.VISIBLE);
	}

	public void hideScrollThumb() {
		m_flScrollPos.setVisibility(View.GONE);
		m_oQuickScrollButton.setVisibility(View.GONE);
	}

	public void setScrollThumbTimer() {
		int nDelay = 3000;

		if (m_ScrollThumbThread == null) {
			m_ScrollThumbThread = new Runnable() {
				@Override
				public void run() {
					if (!m_oQuickScrollButton.isPressed()) {
						hideScrollThumb();
					}
				}
			};
		}

		if (m_ScrollThumbHandler == null) {
			m_ScrollThumbHandler = new Handler();
		} else {
			// Restarts the 3 second countdown, so the thumb hides 3 s after the last call. The
			// pressed check runs when the timer fires, so a held thumb stays visible.
			m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);
		}

		showScrollThumb();
		m_ScrollThumbHandler.postDelayed(m_ScrollThumbThread, nDelay);
	}

	private void moveThumbByScroll() {
		int nEditHeight = m_EditText.getHeight();

		int nOffset = m_EditText.getVerticalScrollThumbSize();
		float nRatio = (float) m_EditText.getScrollPos()
				/ (m_EditText.getScrollHeight() - nOffset);
		// Example: edit height 800, thumb 98, scroll pos 300, scroll height 1300, thumb size 100
		// gives ratio 0.25 and a position of (800 - 98) * 0.25 = 175. The float cast keeps the
		// ratio from truncating to 0.
		int nScrollPos = (int) ((nEditHeight - m_sizequickthumbsize) * nRatio);

		// Keep the thumb's bottom edge inside the editor, so the position never exceeds
		// nEditHeight - m_sizequickthumbsize.
		if ((m_sizequickthumbsize + nScrollPos) > nEditHeight) {
			nScrollPos = nEditHeight - m_sizequickthumbsize;
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_flScrollPos
				.getLayoutParams();
		// The thumb offset is stored as the height of m_flScrollPos.
		params.height = nScrollPos;
		m_flScrollPos.setLayoutParams(params);
	}
        private String m_strUploadSavePath = null;
	/******************************************************
	 * Screen Capture
	 ******************************************************/
	private static String SCREEN_FILE_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.capture_temp.jpeg";
	private static String SCREEN_CROP_FILE_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.capture_crop_temp.jpeg";
	private Dialog m_oShareDialog;
	private Activity m_oTextEditorActivity;
	private UiImageCaptureActionModeCallback m_ImageCaptureActionModeCallBack;

	private void startScreenShot() {
		// Old capture files are removed first so the existence check after saving only sees this
		// capture.
		removeScreenTempFile();
		m_EditText.hideInlinePopup();
		m_EditText.hideSoftKeyboard();

		final String titleText = m_oTextEditorActivity.getText(com.privenex.office.R.string.string_mainmenu_screen_capture).toString();
		final String contentText = m_oTextEditorActivity.getText(com.privenex.office.R.string.string_progress_loading).toString();
		m_oProgressDialog = new UiProgressDialog(this);
		m_oProgressDialog.createView("Capture", false);
		m_oProgressDialog.setProgressText(titleText, contentText);
		m_oProgressDialog.show(true);

		// The capture runs 200 ms later, after the progress dialog has been shown.
		m_oHandler.postDelayed(new Runnable () {
			@Override
			public void run() {
				// Hides the cursor and builds the drawing cache before it is read, so the caret is
				// not in the image.
				setScreenSetting(true);
				m_oProgressDialog.show(false);
				Bitmap oDrawingCache = m_EditText.getDrawingCache();

				if(Utils.bitmap2File(oDrawingCache, SCREEN_FILE_PATH)) {
					if(existFile(SCREEN_FILE_PATH)) {
						Intent oIntent = Utils.createCropIntent(SCREEN_FILE_PATH, SCREEN_CROP_FILE_PATH);
						if(oIntent != null) {
							try {
								// The crop result comes back through onActivityResult with request
								// code 15. If no activity can crop, it is only logged.
								startActivityForResult(oIntent, 15);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}, 200L);
	}

	private void setScreenSetting(boolean a_bScreenShot) {
		if( a_bScreenShot ) {
			m_EditText.setCursorVisible(false);

			if(!m_EditText.isDrawingCacheEnabled()) {
				m_EditText.setDrawingCacheEnabled( true );
			}
			m_EditText.buildDrawingCache( false );
		} else {
			m_EditText.setCursorVisible(true);

			if(m_EditText.isDrawingCacheEnabled()) {
				m_EditText.setDrawingCacheEnabled( false );
			}

			m_EditText.buildDrawingCache( true );
		}
	}

	private boolean existFile(String a_oPath) {
		boolean bExist = false;
		if(a_oPath != null) {
			File oFile = new File(a_oPath);
			if(oFile != null) {
				// A file counts only if it exists and is both readable and writable.
				if(oFile.exists() && oFile.canRead() && oFile.canWrite()) {
					bExist = true;
				}
			}
		}
		return bExist;
	}

	private void removeScreenTempFile() {
		if(existFile(SCREEN_FILE_PATH)) {
			new File(SCREEN_FILE_PATH).delete();
		}
		if(existFile(SCREEN_CROP_FILE_PATH)) {
			new File(SCREEN_CROP_FILE_PATH).delete();
		}
	}

	private void showScreenImageMenuDialog() {
		View oView = LayoutInflater.from(this).inflate(R.layout.screen_menu_layout, null);
		((LinearLayout)oView.findViewById(R.id.share_via)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_oShareDialog != null && m_oShareDialog.isShowing()) {
						m_oShareDialog.dismiss();
				}
				if(m_strOpenPath != null) {
					String szImageName = Utils.getFileNameWithoutExtension(m_strOpenPath);
					// The shared copy goes to the external cache, named after the open document
					// with a ".JPEG" extension.
					String szRealImagePath = getExternalCacheDir().getAbsolutePath() + "/" + szImageName + "." + Bitmap.CompressFormat.JPEG.toString();
					Utils.copyFile(SCREEN_CROP_FILE_PATH, szRealImagePath);
					removeScreenTempFile();
					EvShareHalper.shareImage(UxTextEditorActivity.this, szRealImagePath);
				}
			}
		});

		((LinearLayout)oView.findViewById(R.id.image_save)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImageSaveDialog();
				if(m_oShareDialog != null && m_oShareDialog.isShowing()) {
						m_oShareDialog.dismiss();
				}
			}
		});

		m_ImageCaptureActionModeCallBack = new UiImageCaptureActionModeCallback(this, SCREEN_CROP_FILE_PATH);
		m_ImageCaptureActionModeCallBack.setOnImageCaptureActionListener(this);
		startActionMode(m_ImageCaptureActionModeCallBack);
		Utils.customizeActionModeDoneButton(this, R.string.string_common_button_cancel, R.drawable.free_draw_ico_close_p);
}

	// Send email function
	private String m_tmpSavePath;
	private String m_tmpSaveFolderPath = null;

	private Uri getDocumentUri() {
		if(m_strOpenPath != null) {
			File oFile = new File(m_strOpenPath);
			if(oFile != null) {
				// Returns a URI only for an existing, readable regular file, otherwise null.
				if (oFile.exists() && oFile.isFile() && oFile.canRead()) {
					return Uri.fromFile(oFile);
				}
			}
		}
		return null;
	}

	private Uri getDocumentUri(String a_strDocumentPath) {
		if(a_strDocumentPath != null) {
			File oFile = new File(a_strDocumentPath);
			if(oFile != null) {
				if (oFile.exists() && oFile.isFile() && oFile.canRead()) {
					return Uri.fromFile(oFile);
				}
			}
		}
		return null;
	}

	public void sendEmail()  {

		Uri pUri = null;

		// A new file is attached as is. An existing file is first copied to the engine temp path
		// and the copy is attached.
		if(isNewfile()){ /*newfile*/
			pUri = getDocumentUri();
		}else{ /*exist File*/
			if(m_tmpSavePath == null) OnTempPathCreate();
			File srcFile = new File(m_strOpenPath);
			File destFile = new File(m_tmpSavePath);
			int nRet = FmFileUtil.copyFile(srcFile, destFile, true);

			// FmFileUtil.copyFile returns 0 on success. Any other result leaves pUri null, and no
			// mail is sent.
			if(nRet == 0) { /* copy success */
				pUri = getDocumentUri(m_tmpSavePath);
			}else {
				pUri = null;
			}
		}
		if (pUri != null) { /* send e-mail */
			ArrayList<Uri> oAttachFiles = new ArrayList<Uri>();
			oAttachFiles.add(pUri);
			EvShareHalper.shareEmail(this, oAttachFiles);
		}
	}

	private void OnTempPathCreate() {

		if (m_tmpSavePath == null) {
			// The temp path is built once and reused. With no separator, lastIndexOf gives -1 and
			// the whole path becomes the file name. Example: "/sdcard/doc/a.txt" gives
			// ENGINE_TEMP_PATH + "/a.txt".
			int nIndex = m_strOpenPath.lastIndexOf(File.separator);
			String fileName = m_strOpenPath.substring(nIndex + 1);
			if (m_tmpSavePath == null) {
				m_tmpSaveFolderPath = FmFileDefine.ENGINE_TEMP_PATH;
				File nFile = new File(m_tmpSaveFolderPath);
				if (!nFile.exists())
					nFile.mkdirs();

				m_tmpSavePath = m_tmpSaveFolderPath + File.separator + fileName;
			}
		}
	}
	public Boolean isNewfile(){
		return m_bNewFile;
	}

	private void OnTempFileDelete() {
		if (m_tmpSavePath != null) {
			File temp = new File(m_tmpSavePath);
			// Only a directory at m_tmpSavePath is emptied and removed. A plain file there is left
			// alone.
			if (temp.isDirectory()) {
				for (File file : temp.listFiles()) {
					file.delete();
				}
				temp.delete();
			}
		}
	}

	protected void createProgressDialog() {

		if (m_oWebProgressDialog == null) {
			m_oWebProgressDialog = new UiProgressDialog(this);
			m_oWebProgressDialog.createView(getText(R.string.string_progress_app_name_version), false);
			m_oWebProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_filemanager_web_uploading_files));
			m_oWebProgressDialog.setCanceledOnTouchOutside(false);
		}
		FmFileProgress.setProgress(m_oWebProgressDialog, null);
	}

	protected void setWebUploadSavePath(String a_strNewPath) {
		File oNewPathFile = new File(com.privenex.filemanager.FmFileDefine.WEB_UPLOAD_TEMP_PATH);
		if (!oNewPathFile.exists()) {
			// mkdir creates only the last folder level.
			oNewPathFile.mkdir();
		}

		m_bWebFile = true;
		m_strUploadSavePath = a_strNewPath;
		// Marks the next save to be followed by an upload to m_strUploadSavePath.
		m_eSavingType = UxOfficeBaseActivity.SAVETYPE.SavingThenUpload;
	}
        protected void startUpload(String a_szSrcPath, String a_szTargetUploadPath)
    {

        // A null or empty target uploads nothing.
        if (a_szTargetUploadPath == null || a_szTargetUploadPath.length() < 1)
            return;

        // Reuses operator 6 if the domain already has one, otherwise creates it.
        FmFileOperator oFileOperator = FmFileDomain.instance().getOperator(6);
        if (oFileOperator == null)
        {
            oFileOperator = FmFileDomain.instance().createOperator(this, 6);
        }

        FmWebFileOperatorPrepare oPrepare = new FmWebFileOperatorPrepare(this, FmFileDomain.instance().getCurrentOperator(), oFileOperator);

        oPrepare.setWebFileOperatorCallBack(new FmFileOperator.IEventListener()
        {
            @Override
            public void onEvent(int eFileOperation, int eResult, String str)
            {
                switch (eFileOperation)
                {
                    case 1:
                    case 16:
                    case 256:
                        // For these operation results, the upload temp folder is cleared except
                        // for the open document, and the pending upload path is reset.
                        FmFileUtil.deleteFolderExceptFile(FmFileDefine.WEB_UPLOAD_TEMP_PATH, m_strOpenPath);

                        /* Reset temp file path */
                        m_strUploadSavePath = null;
                        break;
                    default:
                        break;
                }
            }
        });

        // selected files
        List<FmFileItem> olistSelectedFiles = new ArrayList<FmFileItem>();

        File oDocFile = new File(a_szSrcPath);

        // A missing source file uploads nothing and never triggers the callback above.
        if (oDocFile.exists())
        {
            FmFileItem oFileItem = new FmFileItem();
            oFileItem.m_strPath = Utils.getPath(a_szSrcPath);
            oFileItem.m_nSize = oDocFile.length();
            oFileItem.m_strName = Utils.getFullName(a_szSrcPath);
            oFileItem.m_nExtType = FmFileUtil.getExtType(oFileItem.getFullFileName());
            oFileItem.setExtName(oFileItem.m_strExt);

            olistSelectedFiles.add(oFileItem);

            oPrepare.setSelectedFileList(olistSelectedFiles);
            // The trailing separator is stripped from the target before the duplicate check.
            oPrepare.checkUploadDuplication(0, FmFileUtil.getRidOfLastPathSeperator(a_szTargetUploadPath));
        }
    }

	@Override
	public void onActionItemClick(int nId) {
		if (nId == R.id.image_share_mode) {
			if (m_oShareDialog != null && m_oShareDialog.isShowing()) {
				{
					m_oShareDialog.dismiss();
				}
			}

			if (m_strOpenPath != null) {
				String szImageName = Utils.getFileNameWithoutExtension(m_strOpenPath);
				String szRealImagePath = this.getExternalCacheDir().getAbsolutePath() + "/" + szImageName + "." + Bitmap.CompressFormat.JPEG.toString();
				Utils.copyFile(SCREEN_CROP_FILE_PATH, szRealImagePath);
				EvShareHalper.shareImage(this, szRealImagePath);
			}
		} else if (nId == R.id.image_save_mode) {
			showImageSaveDialog();
			if (m_oShareDialog != null && m_oShareDialog.isShowing()) {
				{
					m_oShareDialog.dismiss();
				}
			}
		}
	}

	@Override
	public void onActionModeFinished() {
	}

	// Forward the back key to the find/replace option panel
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both back key down and up are forwarded. The event still goes to super afterwards, so
		// both handle it.
		if (m_oFindReplaceCB != null && m_oFindReplaceCB.ishow() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (m_oFindReplaceCB.mOptionFragment != null) {
				m_oFindReplaceCB.mOptionFragment.dispatchKeyEvent();
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/*******************************************************
	 * Chang Text Encoding
	 *******************************************************/
	ExecutorService m_openProgressService;

	private void directChangeEncoding(int a_nEncoding) {
		int newEncoding = a_nEncoding;

		// The position is saved after this reset, so the reloaded text opens at the reset
		// position.
		m_EditText.setCurBlock( 1 );
		m_EditText.setSelection(0);
		m_EditText.invalidate();

		setLastDisplayPosition();

		// Encoding 0 reopens the file normally. Any other value reloads with that encoding and
		// tracks progress on a new single-thread executor.
		if( newEncoding == 0 ) {
			openFile(m_strOpenPath);
		} else {
			m_EditText.directReload(m_strOpenPath, newEncoding);

			m_openProgressService = Executors.newFixedThreadPool( 1 );
			m_openProgressService.execute( new OpenProgress(0, m_strOpenPath) );
		}
	}

	public void setLastDisplayPosition() {
		int topcaret = m_EditText.getSelectBegin();
		int curblock = m_EditText.getCurBlock();
		SharedPreferences setting = getSharedPreferences("Pref_TextEditor", 0);
		SharedPreferences.Editor editor = setting.edit();
		// Stored as "selectBegin|block", for example "120|3", keyed by the document path in
		// Pref_TextEditor. commit writes synchronously.
		String item = new String( topcaret + "|" + curblock );
		editor.putString( m_strOpenPath, item );
		editor.commit();
	}

	public void requestPreview() {
		requestPreview(m_strOpenPath);
	}
	public void requestPreview(String a_strFilePath) {
		// A null path is ignored. The thumbnail folder is created before the preview is requested.
		if (a_strFilePath != null) {
			EvMultiPrevieHelper helper = new EvMultiPrevieHelper(this);

			File oFolder = new File(FmFileDefine.INTERNAL_THUMBNAIL_PATH);
			if (!oFolder.exists()) {
				oFolder.mkdirs();
			}

			// The preview uses the encoding the text was loaded with.
			helper.requestPreviewForText(a_strFilePath, m_EditText.getTextBufferManager().getLoadingEncoding());
		}
	}

}
