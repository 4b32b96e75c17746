package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.PlatformVersion;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxSdCardHandler;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.office.texteditor.manager.TTSManager;
import com.privenex.util.text.CharsetDetector;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class UxTextEditorActivity extends UxOfficeBaseActivity implements EditCtrl.OnErrorListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener, UiFileMenuFragment.FileMenuListener
													, ActionBarListAdaptor.EventListener
													, ActionBar.OnMenuVisibilityListener, UDM.USER_DEFINE_MESSAGE
													, UiImageCaptureActionModeCallback.OnImageCaptureActionListener
													, EditCtrl.OnKeyPreImeListener
													, UxSdCardHandler
{
	public EditCtrl m_EditText;

	protected	View		mActionBarView;

	private		TTSManager m_TTSmanager;
	private		TTSActionModeCallback m_oTTSActionModeCallback;
	private		View 		m_viewInScroll;
	private 	ScrollView	m_svEdit;
	
	private int m_nFindBeginPos;
	private int m_nFindBlock;
	private	String	m_strOpenPath = "";
	private boolean m_bWordTTS = false;

	private			UiMessageDialog 		m_oSaveConfirmDialog;
	private	boolean m_bProcessingError = false;
	
	private 	UiFileMenuFragment 		m_oFileMenuFragment;
	
	private boolean m_bNewFile = false;
	private boolean m_bWebFile = false;
	
	private		boolean		m_bPreviewTempFile				= false;

	private		Toast		m_oToast						= null;

	private Handler m_oHandler;
	private UiProgressDialog m_oProgressDialog;
	private UiTextEditorFindReplaceActionModeCallBack m_oFindReplaceCB = null;
	private EvTextEditorPrintManager	m_oPrintManager			= null;
	private ArrayList<String> 			m_AvailableCharsetList	= null;
	protected UxUserPatternHelper			m_oUserPatternHelper	= null;
	private String			m_strFind	= "";							// 찾기작업 취소후 다음 찾기시

	private String m_sToken;
	private String m_sPrinterId;
	private String m_tmpSavePath;
	private String m_strUploadSavePath = null;
	private boolean m_bResumed = false;

	private static String SCREEN_CROP_FILE_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/" + ".capture_crop_temp" + ".jpeg";
	private static int REPLACE_ALL_MAX = 100;
	private boolean m_bKeyboard  = false;

	private boolean		mAfterOnBackPressed = false;
	private boolean		mIsPausedByDontSave = false;

	/******************************************************************************
	 * Find
	 ******************************************************************************/

	public synchronized void replaceText(String strFind, String strReplace, boolean bMatchCase, boolean bWholeWord)
	{
		int nStart = m_EditText.getSelectBegin();
		int nEnd = m_EditText.getSelectEnd();
		String strSelected = m_EditText.getText().toString().substring(nStart, nEnd);
		if(!bMatchCase)
		{
			strFind = strFind.toLowerCase();
			strSelected = strSelected.toLowerCase();
        }

		if(strSelected.equals(strFind))
		{
			m_EditText.setUndoOneAction(true);
			m_EditText.getText().delete(nStart, nEnd);
			m_EditText.getText().insert(nStart, strReplace);
			m_EditText.setUndoOneAction(false);

			m_EditText.setChanged(true);		//글자 replace시 변경 상태 플래그 설정
		}
	}

	public synchronized int replaceFindText(String strFind, boolean bMatchCase, boolean bWholeWord)
	{
		String strText = m_EditText.getBlockBufferText(m_nFindBlock);
		int nCaretPos = m_nFindBeginPos;

		if(!bMatchCase)
		{
			strFind = strFind.toLowerCase();
			strText = strText.toLowerCase();
		}

		int nOffset = strText.indexOf(strFind ,nCaretPos);;
		if(bWholeWord){
			nOffset = findWholeWordIndex(strText, strFind, nCaretPos);
		}

		int nBlock = m_nFindBlock;
		/* 다음 블럭에서 찾는다. */
		while(nOffset == -1 && nBlock != m_EditText.getBlockCount())
		{
			nBlock++;
			strText = m_EditText.getBlockBufferText(nBlock);
			nCaretPos = 3000;

			if(!bMatchCase)
			{
				strFind = strFind.toLowerCase();
				strText = strText.toLowerCase();
			}

			nOffset = strText.indexOf(strFind ,nCaretPos);
			if(bWholeWord){
				nOffset = findWholeWordIndex(strText, strFind, nCaretPos);
			}
		}
		// 첫번째 블록에서 offset이 3000 이상이면 다음 블록
		if( nBlock == 1 )
		{
			if(nOffset >= 3000)	// 찾는 단어가 2번째 블록에 있으므로..
				nBlock++;
		}
		else
		{
			if(nOffset >= 6000)	// 찾는 단어가 3번째 블록에 있으므로..
			{
				nBlock++;
				nOffset -= 3000;	// 3번째블록에서 offset은 다시 0을 기준으로 해야한다.
			}
		}

		m_nFindBlock = nBlock;

		return nOffset;
	}


	public synchronized void replaceAllText(String strFind, String strReplace, boolean bMatchCase, boolean bWholeWord)
	{
		if( m_oFindReplaceCB.getReplaceCnt ( ) < 100 ) {
			m_nFindBlock = m_EditText.getCurBlock();
			m_nFindBeginPos = 0;
		}

		int nOffset;
		int nCnt = 0;
		m_EditText.setUndoOneAction(true);

		while(true){
			if((nOffset = replaceFindText(strFind, bMatchCase, bWholeWord)) == -1 ||
					m_oFindReplaceCB.getReplaceCnt ( ) >= REPLACE_ALL_MAX){
				break;
			}
			nCnt++;
			m_oFindReplaceCB.setReplaceCnt(nCnt);
			m_EditText.replaceSubBuffer(m_nFindBlock, nOffset % 3000, (nOffset % 3000)+strFind.length(), strFind, strReplace);
			m_nFindBeginPos = nOffset+strReplace.length();
		}
		m_EditText.setUndoOneAction(false);
	}

	protected boolean IsExternalStorageDirectory()
	{
		 boolean bMatch = false;
		 String LOCAL_ROOT_PATH =  Environment.getExternalStorageDirectory().toString();
		 
		 bMatch = m_strOpenPath.matches(LOCAL_ROOT_PATH+".*");
		 
		return bMatch;
	}

	public void onTTS(final int flag, boolean isAll) {
		m_bWordTTS = true;

		if(m_EditText.isShowmInlinePopup()){
			m_EditText.hideInlinePopup();
		}	    			

		final boolean _isAll = isAll;		
		 new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {	
				m_TTSmanager.setTTSMode(flag);
				m_TTSmanager.onTTS(_isAll);
			}
		}, 100);						
		
	}

	public void doneTTS()
	{
		m_oTTSActionModeCallback.finish();
	}
	
	public void adjustEditScroll(int nScroll)
	{
		LinearLayout.LayoutParams llLp = (LinearLayout.LayoutParams) m_viewInScroll.getLayoutParams();
		 			
		m_EditText.calcScrollHeight();
		llLp.height = m_EditText.getScrollHeight();
		m_viewInScroll.setLayoutParams(llLp);
		
		m_EditText.calcScrollPos(nScroll);
		int nPos = m_EditText.getScrollPos();	
		
		if(nPos != -1)
		{		
			m_svEdit.scrollTo(0, nPos);
			moveThumbByScroll();
		}
			
	}

	@Override
    protected void onResume()
    {
        super.onResume();

        CoLog.i("[Document]", null);

        m_EditText.setCursorVisible(true);
        invalidateOptionsMenu();
        OnTempFileDelete();
        
        if(m_bKeyboard){
        	m_oHandler.sendEmptyMessageDelayed(4, 700);
        }
        m_bKeyboard= false;
        m_bResumed = true;
    }

	@Override
	public void onPause()
	{
		CoLog.i("[Document]", null);

		m_bResumed = false;

		if(m_oMenu != null) 
			m_oMenu.close();

		m_TTSmanager.onPause();
		m_EditText.setCursorVisible(false);

		if(m_EditText.isShowImmKeyboard()){
			m_bKeyboard= true;
		}
		
		mAfterOnBackPressed = false;
		mIsPausedByDontSave = false;
		super.onPause();
	}


	private void loadAvailableCharsetList()
    {
        m_AvailableCharsetList = new ArrayList<String>();
        String[] encodingItems = CharsetDetector.getAllDetectableCharsets();

        for(int i = 0; i < encodingItems.length; i++)
        {
            if(Charset.isSupported(encodingItems[i]))
            	m_AvailableCharsetList.add(encodingItems[i]);
        }
    }

	//@ private
	//@ {------------ Event Listener

	@Override
	public void onError(int a_nErrorCode) {
		m_bProcessingError = true;
	}

  	private void onSaveComplete()
  	{
  		MTPSyncManager.createDataBaseInstance(this);
  		MTPSyncManager.updateFileCreated(m_strOpenPath);
  		MTPSyncManager.releaseDataBaseInstance();

  		if( !m_bWebFile )
  			m_bNewFile = false;

        deletePreviewImage(m_strOpenPath);
	  	
		m_oToast.setText(R.string.string_common_filesave_resultmsg_saved);
		if( m_oToast.getView().isShown() )
			m_oToast.cancel();
		m_oToast.show();

		updateUndoRedoOptionMenu();

		if( m_eSavingType == SAVETYPE.SavingThenUpload )
		{
			// 다른이름으로 저장에 의한 업로드 Operator 생성
			if( FmFileDomain.instance().getOperator(4) == null )
			{
				FmFileDomain.instance().createOperator(this, 4);
			}

			startUpload( m_strOpenPath, m_strUploadSavePath );
			updateForUpload();
			
			if( !m_strOpenPath.contains(FmFileDefine.WEB_TEMP_PATH) && !m_strOpenPath.contains(FmFileDefine.WEB_UPLOAD_TEMP_PATH) )
				m_bWebFile = false;
		}
		else if( m_eSavingType == SAVETYPE.SavingThenClose )
		{
			finish();
		}
		else if( m_eSavingType == SAVETYPE.SavingThenEmail)
		{
			sendEmail();
		}
		else
		{
			if( FmFileDomain.instance().getOperator(0) == null )
			{
				FmFileDomain.instance().createOperator(this, 0);
			}
		}
		
		requestPreview(m_strOpenPath);
		
		TextView actionBarTitle = (TextView)mActionBarView.findViewById(R.id.actionbar_title);
		actionBarTitle.setText(FmFileUtil.getFileName(m_strOpenPath));				// 저장 후 액션바 파일명을 수정한다.
		m_oHandler.sendEmptyMessageDelayed(5, 300);
  	}
  	
  	private void deletePreviewImage(String a_szFullPath){
  		int nId = FmFileRecent.getInstance().getRecentID(this, a_szFullPath);
  		if(nId > 0)	{
  			String szThumbName = FmFileDefine.INTERNAL_THUMBNAIL_PATH +String.valueOf(nId)+".png";
  			File oFile = new File(szThumbName);
  			try {
  		  		if(oFile.exists())	{
  		  			oFile.delete();
  		  		}
  			} catch (Exception e) {
  				e.printStackTrace();
  			}
  		}
  	}

  	private void onSaveError(int a_nErrorCode)
  	{
  		if( m_oUserPatternHelper != null )
  		{
  			m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Save_Failed, 12);
  		}

		switch(a_nErrorCode)
		{
		default:
			m_oToast.setText(R.string.string_common_filesave_resultmsg_error);
			if( m_oToast.getView().isShown() )
				m_oToast.cancel();
			m_oToast.show();
			break;
		}
  	}



	//@ }------------

	//@ private
	//@ {------------ For Util

	private void execute(String szFilePath)
	{
		FmFileOperator oFileOperator = FmFileDomain.instance().createOperator(this, 0);
		oFileOperator.excuteFile(this, szFilePath, FmFileUtil.getExtType(szFilePath), true, false);
	}


	//@ }------------



	//@ public
	//@ {------------ For External Utils

	public void setOnSurfaceChangedListener( UxSurfaceView.OnSurfaceChangedListener a_oListener )
	{
		m_EditText.setOnSurfaceChangeListener(a_oListener);
	}
	public void removeOnSurfaceChangedListener()
	{
		m_EditText.removeSurfaceChangeListener();
	}

	public String getTextFilePath()
	{
		return m_strOpenPath;
	}

	public boolean isModified()
	{
		return m_EditText.isChanged();
	}

	public void saveAndClose()
	{
		m_eSavingType = SAVETYPE.SavingThenClose;
		saveFile(m_strOpenPath);

		m_EditText.saveProcess(this, m_strOpenPath, true, false);

		onSaveComplete();
	}

	//@ }------------


	private void onLocale()
	{
		// find & replace
		if(m_oFindReplaceCB != null && m_oFindReplaceCB.ishow())
		{
			m_oFindReplaceCB.onLocale();
			m_oFindReplaceCB.finish();
			startActionMode(m_oFindReplaceCB);
		}


		// save confirm
		if(m_oSaveConfirmDialog != null && m_oSaveConfirmDialog.isVisiable()){
			m_oSaveConfirmDialog.setTitle(getResources().getString(R.string.string_doc_close_save_confirm_Title));
			m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_doc_close_save_confirm_message));
			m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
			m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
			m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
		}


		if( m_oFileMenuFragment != null )
		{
			if( m_oFileMenuFragment.isVisible() )
			{
				m_oFileMenuFragment.dismissAllowingStateLoss();
				createFileMenu();
			}
		}



	}
	
	
	@Override
	public void onPrintResult(boolean a_bResult, boolean a_bCancle)
	{
		if( a_bCancle )
		{
			CoNotification.Error(this, R.string.filemanager_file_copy_error_msg);
		}
		else if( a_bResult == false )
			CoNotification.Error(this, R.string.string_common_msg_dialog_message_error);
	}

	@Override
	public void RequestPrintIntent()
	{
		try {
			 Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
			 intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(m_oPrintManager.getPrintdir()));
			 intent.putExtra(Intent.EXTRA_TITLE, "PolarisOffice");
			 startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {
			 CoNotification.Error(this, R.string.string_common_msg_dialog_message_error);
		}

	}

	public String setPrintAccountToken(String a_sToken) {
		m_sToken = a_sToken;
		return m_sToken;
	}

	public String setPrinerId(String a_sPrinterId) {
		m_sPrinterId = a_sPrinterId;
		return m_sPrinterId;
	}

	private String mPrintDir = null;
	private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH+"/";

	public String getPrintDir() {

		File f = new File("polarisPrint");
		String dirName = f.getName();
		File new_dir = getDir(dirName, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
		if (new_dir.exists()){
			mPrintDir = new_dir.getPath();
			}
		else {
			mPrintDir = DEFAULT_PATH;
			}

		mPrintDir += "/";

		return mPrintDir;

	}

	private Handler initHandler()
	{
		Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage(final Message msg)
            {
                super.handleMessage(msg);

                switch(msg.what)
                {
                case 1001 :
                	m_oProgressDialog.show(false);
                	break;
                }
            }
		};
		return mHandler;
	}


	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		setScreenSetting(false);

		if (resultCode == RESULT_CANCELED)
			return;
			
		switch (requestCode) {
		// print
		case 3:
			m_oPrintManager.onRequestViewerPrint(true, false);
			break;
			
		// Screen Shot menu
		case 15:
			break;

		default:
			if (requestCode == 3)
				m_oPrintManager.onRequestViewerPrint(true, false);
			return;
		}

		if (resultCode == RESULT_OK && existFile(SCREEN_CROP_FILE_PATH))
		{
			if( m_EditText.isShowmInlinePopup() )
				m_EditText.hideInlinePopup();

			showScreenImageMenuDialog();
		}
	}

	public void find(boolean bNext)
	{
		m_strFind = "";
		m_EditText.hideSoftKeyboard();

		if(bNext){
			(new FindProgress(0)).start();
		}else{
			(new FindProgress(1)).start();
		}
	}
	
	public void replace(boolean bAll)
	{
		m_EditText.hideSoftKeyboard();

		if(bAll){
			(new ReplaceAllProgress()).start();
		}else{
			(new ReplaceProgress()).start();
		}
	}

	public EditCtrl getEditCtrl()
	{
		return m_EditText;
	}

	//-----------------------------------------------------------------------
	//	function  	: onCommand
	//	return		: void
	//-----------------------------------------------------------------------
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		
        switch( $SWITCH_TABLE$com$privenex$uxcontrol$uiunit$UiEnum$EUnitCommand()[a_eCommand.ordinal()] )
		{
		case 242:
			if(m_oTTSActionModeCallback == null)
				m_EditText.startActionMode(m_oTTSActionModeCallback = new TTSActionModeCallback());
			break;
			
		case 243:
			if(m_TTSmanager != null)
				m_TTSmanager.onStop();
			break;

		case 244:
		case 246:
			if(m_oTTSActionModeCallback!=null)
			{
				m_oTTSActionModeCallback.m_oMode.finish();
				m_oTTSActionModeCallback = null;
			}
			break;

		default:
			break;
		}
	}	

	
	protected void createFileMenu()
	{		
		m_oFileMenuFragment = UiFileMenuFragment.newInstance(this);
        m_oFileMenuFragment.setDocType( 12 );
        m_oFileMenuFragment.show(getFragmentManager(), "file menu");		
	}

	@Override
	public void onFileItemSelected( int what )
	{
		switch( what )
		{
		case 0:		// save
			m_eSavingType = SAVETYPE.None;

			if( m_bNewFile || (m_bWebFile && Utils.isSaveAsWebFile()) )
				showSaveAsDialog();
			else
			{
				new SaveProgress(false).start();

				FmFileOperator Operator = FmFileDomain.instance().getCurrentOperator();
				if(m_bWebFile && Operator != null)
					setWebUploadSavePath(Operator.getCurrentPath());
			}
			break;

		case 1:		// save as
			m_eSavingType = SAVETYPE.None;
			showSaveAsDialog();
			break;

		case 3:		// send
			m_eSavingType = SAVETYPE.SavingThenEmail;

			if(m_tmpSavePath == null)
				OnTempPathCreate();

			if(m_bWebFile){
				showSaveAsDialog();
			}else{
				if( m_bNewFile || m_EditText.isChanged() ){
					new SaveProgress(false).start();
				}else{
					sendEmail();
				}
			}
			break;

		case 5:		// print
			if( (TargetModelFeature.getVenderNumber() == 13 || TargetModelFeature.getVenderNumber() == 6) && isPrintInstalled()) {
				m_oPrintManager.print();
			} else if( PlatformVersion.isOverKK() ) {			// Android 프린트 매니저 지원
				doPrintDocument();
			}
			break;
		}
	}
	
	@Override
	public boolean isFileMenuItemEnable( int what )
	{
		boolean bEnable = true;

		switch( what )
		{
		case 0:		// save
			bEnable = true;

			if( m_bPreviewTempFile || (Utils.isExtSdCardPathOnKK(m_strOpenPath) && TargetModelFeature.getVenderNumber() == 1) ) // 저장하고자 하는 폴더가 외장 SD 카드인 경우
				bEnable = false;
			else if(isNewfile() == false && m_EditText.isChanged() == false)
				bEnable = false;
			break;

		case 5:		// print

		    if(m_EditText.getText().toString().length() > 0)
		        bEnable = true;
		    else
		        bEnable = false;
			break;
		}

		return bEnable;
	}
	@Override
	public boolean isFileMenuItemVisible( int what )
	{
		boolean isInvisible = true;

		switch( what )
		{
		case 5:		// print
			if (isPrintInstalled() || PlatformVersion.isOverKK())
				isInvisible = true;
			else
				isInvisible = false;
			
			break;
		}
		return isInvisible;
	}
}
