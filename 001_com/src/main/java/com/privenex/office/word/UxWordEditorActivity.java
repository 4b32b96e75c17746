/*
 * Runs the word-processor editing screen on top of UxDocEditorBase. It wires the surface view,
 * ruler, bookmark and memo panels, gesture detectors and engine callbacks together, and then
 * reacts to menu items, UI commands and engine messages. Most results that arrive later, such as
 * save completion, search outcomes, thumbnail bitmaps and image-insert errors, come in as Messages
 * to handleMessage. Flags such as mbPrintSave, mbSendSave, mbSendEmailSave, mbUploadSave and
 * m_bSavingOnClose are set before a save starts and are read when MSG_SAVE_DOCUMENT_RESULT
 * arrives, so the order "set flag, save, handle result" must hold. The inner
 * HeaderFooterActionmode action mode runs header/footer editing, and IsHeaderFooterMode reports
 * whether it is showing.
 */
package com.privenex.office.word;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.TargetScreenDpi;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.common.dictionary.DictionaryInstallChecker;
import com.privenex.common.objects.ShapeDrawingView;
import com.privenex.define.POTargetModelFeature;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.filemanager.database.FmAutoRestoreDataBase;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.gesture.UxFreeDrawGestureDetector;
import com.privenex.office.gesture.UxWordGestureDetector;
import com.privenex.office.gesture.UxWordViewerGestureDetector;
import com.privenex.print.AccountDbHelper;
import com.privenex.print.UiAddAccountMsgDialog;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.customwidget.RulerView;
import com.privenex.uxcontrol.inlinepopup.UiInlinePopup;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.common.UiCloudPrintAccountDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiMemoDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintSelectDialog;
import com.privenex.uxcontrol.uicontrol.common.UiViewModeSettingDialog;
import com.privenex.uxcontrol.uicontrol.common.UiViewerThumbnailPanel;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uicontrol.common.insert.UiBaseInsertFragment;
import com.privenex.uxcontrol.uicontrol.slide.UiDataSheetFragment;
import com.privenex.uxcontrol.uicontrol.word.IWordMemoFragment;
import com.privenex.uxcontrol.uicontrol.word.UIWordMemo;
import com.privenex.uxcontrol.uicontrol.word.UiHeaderFooterMenuFragment;
import com.privenex.uxcontrol.uicontrol.word.UiTextToSpeechPanel;
import com.privenex.uxcontrol.uicontrol.word.UiWordBookmarkFragment;
import com.privenex.uxcontrol.uicontrol.word.UiWordMemoFragment;
import com.privenex.uxcontrol.uicontrol.word.UiWordMemoViewFragment;
import com.privenex.uxcontrol.uicontrol.word.UiWordTemplateDialogFragment;
import com.privenex.uxcontrol.uicontrol.word.WordMemo;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;

public class UxWordEditorActivity extends UxDocEditorBase implements UiUnitView.OnCommandListener,
																	 com.privenex.office.evengine.E.EV_VIEW_MODE, UDM.USER_DEFINE_MESSAGE,	
																	 View.OnFocusChangeListener, UiWordTemplateDialogFragment.OnTemplateSelectedListener,
																	 UxSurfaceView.OnSurfaceChangedListener
{
	/**
	 * Log tag, used when no activity can open a hyperlink.
	 */
	private final String LOG_CAT = "UxWordEditorActivity";
	
	/**
	 * Created once in onCreate and reused afterwards. showBookmark attaches and detaches it in
	 * holder_panel_common_right, the panel the memo fragment also uses.
	 */
	private UiWordBookmarkFragment mBookmarkFragment;
	/**
	 * Assigned in changeEditViewMode to the editing or viewing memo fragment for the new mode.
	 * Every caller null-checks it before use.
	 */
	private IWordMemoFragment mMemoFragment;	
	/**
	 * Created on the first zoom menu selection and reused after that.
	 */
	private UiZoomBar m_oZoomBar;
	/**
	 * Created in onCreate and again on demand by showMemo and addMemo whenever it is still null.
	 */
	protected UIWordMemo m_oMemo;
	private WordMemo mWordMemo;
	/**
	 * Engine callback for editing. It is also stored as m_oEditorCB, and setEvListener passes it
	 * in two listener slots.
	 */
	private ICoWordEditorCB	m_oWordCB = null;
	boolean m_bChangeViewmodeWithRefolwText = false;
	/**
	 * Target path recorded when an old-format save would overwrite an existing file. It is
	 * consumed when eUC_File_SaveAsOverwite arrives.
	 */
	private String m_strOverwritePath = "";
	private UiViewerThumbnailPanel m_oThumbnailPanel = null;
	/**
	 * Read from the engine in onLoadComplete. While true, the saved ruler preference is not
	 * applied.
	 */
	private boolean bIsFullWidthMode = false;
	/**
	 * Created by onHeaderFooterMode on first use. It stays null until header/footer editing is
	 * first requested, so callers go through IsHeaderFooterMode.
	 */
	private HeaderFooterActionmode mHeaderFooterActionmode;
	private UiPropertyEditFragment mPropertyEditFragment;
	/**
	 * Set by onBackPressed, and its partner below is set by the close-without-save command.
	 * onPause resets both.
	 */
	private boolean mIsPausedByOnBackPressed = false;
	private boolean mIsPausedByDontSave = false;	
	/**
	 * Tracks whether the bookmark panel was last shown. refreshOptionsMenu copies it into the
	 * checked state of bookmark_view.
	 */
	private boolean m_bBookMarkVisible = false;
	public RulerView mRulerView = null;
	/**
	 * Toggled by onNomarginMode. While true, onShowRulerBar refuses to show the ruler.
	 */
	private boolean mbNoMargin = false;	
	private UiViewModeSettingDialog mViewmodeSettingDialog = null;
	/**
	 * Set by the page-layout result (request code 16) when that activity returns without RESULT_OK
	 * but with data. onDestroyActionMode then reopens page layout with mWordPageInfo.
	 */
	private boolean mIsPageLayoutMode;
	private CoCoreFunctionInterface.WordPageLayoutInfo mWordPageInfo;
	/** onPause에서 메모 창이 열려 있었는지 여부 (onResume에서 다시 표시) */
	private boolean m_bIsMemoAdded = false;
	/**
	 * Id of the memo under the caret, or -1 for none. setbMemoText sets it, and editMemo resets it
	 * to -1 after use.
	 */
	private int m_nMemoID = -1;
	/** 메모 Fragment 표시 여부 */
	private boolean m_bIsShowMemo = false;
	
	public enum ActionMenuType
	{
		SAVE,
		UNDO,
		REDO,
		INSERT,
		EDIT
	};
	
	/**
	 * Gives other components the activity's message handler, so they can post the MSG_* codes
	 * handled below.
	 */
	public Handler getHandler()
	{
		return m_oHandler;
	}

    /**
     * setDocType runs before super.onCreate. The lines after the super call rely on it having
     * created m_oSurfaceView, mEvObjectProc, m_oClipBoard and m_oKeyboardHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	CoLog.i("[Document]",null);
        setDocType(1);
        super.onCreate(savedInstanceState);
        
        // The inline popup and the word callback both act on the same object processor,
        // mEvObjectProc.
        mInlinePopup = new UiInlinePopup(this, mEvObjectProc);
        m_oWordCB =  new ICoWordEditorCB(this, mEvObjectProc, m_oClipBoard);
        m_oEditorCB = m_oWordCB;
        
        m_oSurfaceView.setOnFocusChangeListener(this);
        m_oSurfaceView.setObjectHandler(mEvObjectProc);
        m_oSurfaceView.setOnCreateContextMenuListener(this);
        
        // The document is not opened here. openDocument runs only once the surface view reports it
        // is ready.
        m_oSurfaceView.setOpenDocumentListener(new UxSurfaceView.OpenDocumentListener() {
			@Override
			public void onReadyToOpenDocument() {
				openDocument();
			}
		});
        
        // A ViewStub leaves the hierarchy once inflated, so the lookup returns null after that and
        // the stub is never inflated twice.
        ViewStub stubRulerContainer = (ViewStub)findViewById( R.id.stub_ruler_container );
        if( stubRulerContainer != null )
        	stubRulerContainer.inflate();
        
        // Ruler Bar
        mRulerView = (RulerView)findViewById(R.id.ruler_view);      
        // The ruler is initialised against the surface view only when the layout contains it.
        // Every later ruler call null-checks mRulerView.
        if(mRulerView != null)
        	mRulerView.Init(this, m_oSurfaceView);
        
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Fragment 생성
        mBookmarkFragment = new UiWordBookmarkFragment();           
        // Only creates the memo when none exists yet. showMemo and addMemo repeat the same check.
        if(m_oMemo == null)
            m_oMemo = createMemo();
        
        // Fragment Holder 셋팅
        ViewStub stubCommonRightPanel = (ViewStub) findViewById(R.id.stub_holder_panel_common_right);
        if(stubCommonRightPanel != null)
        	stubCommonRightPanel.inflate();
        
    	// Not null-checked, so this depends on the stub above having been inflated. Portrait
    	// stacks the right-panel children vertically and landscape side by side; onChangeScreen
    	// applies the same rule later.
    	LinearLayout oCommonRightPanel = (LinearLayout)findViewById(R.id.holder_panel_common_right);
        if(m_nOrientation == Configuration.ORIENTATION_PORTRAIT)
        {
            oCommonRightPanel.setOrientation(LinearLayout.VERTICAL);         
        }
        else {
            oCommonRightPanel.setOrientation(LinearLayout.HORIZONTAL);        
        }
        
		// These holder ids become the Ctrl+Tab focus groups. The listener below picks which child
		// gets focus when each group is reached.
		int[] groupIds = new int[]{	R.id.holder_panel_common_left, R.id.holder_layout_word_document_view,
    								R.id.holder_frame_panel_word_bookmark, R.id.holder_frame_panel_memo_list,
    								R.id.holder_frame_page_word_property_style_text_column,
    								R.id.holder_frame_fragment_common_insert_gallery };
	
        setCtrlTabGroups( groupIds );
        
        m_oKeyboardHandler.setOnCtrlTabFocusListener( new KeyboardHandler.OnCtrlTabFocusListener() {
			
			@Override
			public void onCtrlTabFocus(int focusGroupId, View focusedChild) {
				
				if( focusGroupId == R.id.holder_frame_panel_word_bookmark )
				{
					View groupView = findViewById( focusGroupId );
					
					if( mBookmarkFragment != null )
					{
						// View mode 0 focuses the bookmark name field; any other mode focuses the
						// panel's close button.
						if(getViewMode() == 0)
						{
							View child = groupView.findViewById( R.id.edit_common_bookmarkname );
							if( child != null )
								child.requestFocus();
						}
						else
						{
							View child = groupView.findViewById( R.id.popup_close );
							if( child != null )
								child.requestFocus();
						}
					}
				}
				else if( focusGroupId == R.id.holder_frame_panel_memo_list )
				{
					if( mMemoFragment != null )
					{
						ALog.e("++ aciviate memo...");
						
						// The memo is only activated when its fragment is both attached and
						// visible.
						if( mMemoFragment.isAdded() && mMemoFragment.isVisible() )
							mMemoFragment.activateCurrentMemo();
					}
				}
				else if( focusGroupId == R.id.holder_frame_page_word_property_style_text_column )
				{
					View groupView = findViewById( focusGroupId );
					View child = groupView.findViewById( R.id.style_none_column );
					if( child != null )
						child.requestFocus();
				}
				else if( focusGroupId == R.id.holder_frame_fragment_common_insert_gallery )
				{
					View groupView = findViewById( focusGroupId );
					View child = groupView.findViewById( R.id.panel_gridview_gallery );
					if( child != null )
						child.requestFocus();
				}
				else if( focusGroupId == R.id.holder_layout_word_document_view )
				{
					// Coming back to the document surface also redraws the caret, so editing
					// resumes where it was.
					m_oSurfaceView.requestFocus();
					m_oCaretHandler.updateCaret();
				}
			}
		});
    }
    
    /**
     * super.handleMessage runs first, for every message. This switch then adds word-specific
     * handling, and the default case treats any positive message code as a string resource for a
     * toast.
     */
    @Override
    public void handleMessage(Message msg)
    {
    	super.handleMessage(msg);
    	
    	// Message.getData creates an empty Bundle when none was attached, so oBundle is not null
    	// here.
    	Bundle oBundle = msg.getData();
    	
    	switch(msg.what)
    	{
	    	case MSG_WORD_BOOKMARK_REFRESH_CB:
	    		refreshBookmarkData();
	            break;
	            
	    	case MSG_WORD_MEMO_REFRESH_CB:
	    		refreshMemoData();
	            break;
	            
	    	case MSG_UPDATE_CORE_EDIT_INFO:
	    		onCommitAnythingToEngine();
	    		break;
	    		
	    	case MSG_SHOW_SOFTKEYBOARD_FIND_MODE:
	    		// The keyboard is only raised when the find bar is showing and its edit field has
	    		// focus.
	    		if(mSeekActionModeCallback != null && mSeekActionModeCallback.isShow() && mSeekActionModeCallback.isEditTextFocused())
	    			showIme(true, mSeekActionModeCallback.getmFindEditText());
	    		break;
	    		
	    	// Besides closing the progress dialog, this re-registers the engine listeners through
	    	// setEvListener.
	    	case MSG_PRINTSAVINGPROGRESS_END:
	    		if(m_oProgressDialog.isShow())
	    			m_oProgressDialog.show(false);
	    		g_bProgressFlag = false;
	    		setEvListener();
	    		break;
	    		
	    	case MSG_REQUEST_FOCUS_SURFACE:
                // requestFocus fails on a view that is not focusable, so focusability is restored
                // first. The dummy event is sent before focus is requested.
                if(m_oSurfaceView != null)
                {
                	if (m_oSurfaceView.isFocusable() == false)
                	{
                		m_oSurfaceView.setFocusable(true);
                		m_oSurfaceView.setFocusableInTouchMode(true);
                	}
                	
                	sendDummyEvent();
                	
                	m_oSurfaceView.requestFocus();
                }
                
                break;
                
	    	// 저장 완료 후 Print/Send/Email/Upload 처리
	    	case MSG_PROCESS_AFTER_SAVE:
	    	{
	    		// Each follow-up flag is cleared before its action runs, so a repeated message
	    		// does not repeat the work. Several flags can be set together; they then run in
	    		// the order print, send, email, upload.
	    		if(mbPrintSave)
	    		{
	    			mbPrintSave = false;
	    			
	    			// For one vendor number the print helper picks the printer itself. Every other
	    			// build shows a two-choice print-select dialog.
	    			if(TargetModelFeature.getVenderNumber() == TargetModelFeature.ACER)
	    			{
	    				m_oPrintHelper.choosePrinter();
	    			}
	    			else
	    			{
	    				final UiPrintSelectDialog oPrintSelectDialog = new UiPrintSelectDialog(this);
	    				oPrintSelectDialog.createView();
	    				oPrintSelectDialog.setOnPrinterClickListener(new UiPrintSelectDialog.OnPrinterClickListener() {
							
							@Override
							public void onClick(int which) {
								switch(which)
								{
									case 0:
										oPrintRangeDialog = new UiPrintRangeDialog(UxWordEditorActivity.this, getString(R.string.string_viewer_print_print_range), 
												UiEnum.EUnitStyle.eUS_Dialog2Button, getDocType());
										oPrintRangeDialog.createView();
										// When the printable area has zero margin, only the
										// warning is shown and the range dialog stays hidden.
										if(oPrintRangeDialog.checkZeroMarginArea())
										{
											oPrintRangeDialog.showMarginWarningDialog();
											break;
										}
										oPrintRangeDialog.show(true);
										break;
										
									case 1:
									{
										// Counts the system accounts of the com.google type and
										// the rows kept by AccountDbHelper. The add-account prompt
										// appears only when both counts are zero.
										Account[] oAccounts = AccountManager.get(getApplicationContext()).getAccountsByType("com.google");
										AccountDbHelper oAccountDbHelper = new AccountDbHelper(getApplicationContext());
										oAccountDbHelper.open();
										Cursor oCursor = oAccountDbHelper.getAllColumns();
										int nDbCount = 0;
										if(oCursor != null)
										{
											nDbCount = oCursor.getCount();
											oCursor.close();
										}
										oAccountDbHelper.close();
										
										// 등록된 계정이 없으면 계정 추가 안내
										if(oAccounts.length < 1 && nDbCount < 1)
										{
											UiAddAccountMsgDialog oAddAccountMsgDialog = new UiAddAccountMsgDialog(UxWordEditorActivity.this);
											oAddAccountMsgDialog.createView();
											break;
										}
										
										oCloudPrintAccountDialog2 = new UiCloudPrintAccountDialog(UxWordEditorActivity.this, 
												getResources().getString(R.string.string_cloudprint_print), UiEnum.EUnitStyle.eUS_DialogNoButton);
										oCloudPrintAccountDialog2.createView();
										oCloudPrintAccountDialog2.show(true);
										oCloudPrintAccountDialog2.setSelectedItem();
										break;
									}
									
									default:
										break;
								}
								
								// A break inside the switch above only leaves the switch, so the
								// select dialog is hidden after every choice, including the
								// warning and add-account paths.
								oPrintSelectDialog.show(false);
							}
						});
	    				oPrintSelectDialog.show(true);
	    			}
	    		}
	    		
	    		if(mbSendSave)
	    		{
	    			mbSendSave = false;
	    			FmFileUtil.onAttachFile(this, m_strOpenPath);
	    		}
	    		
	    		if(mbSendEmailSave)
	    		{
	    			mbSendEmailSave = false;
	    			sendEmail();
	    		}
	    		
	    		if(mbUploadSave)
	    		{
	    			mbUploadSave = false;
	    			// Uploads the file that was just saved, then clears m_strSavePath; this path
	    			// skipped the clearing at the end of the save-result handling.
	    			startUpload(m_strSavePath, m_strUploadSavePath);
	    			updateForUpload();
	    			m_strSavePath = null;
	    		}
	    		break;
	    	}
	    	
	    	case MSG_WORD_VIEWER_UI_SHOW:
	    		m_oSurfaceView.setShowPathInfo(true);
	    		break;
	    		
	    	// Bookmark가 오픈된 상태에서 기기의 Rotation Event
	    	case MSG_BOOKMARK_PANEL_SHOW:
	    		// The bookmark panel and the bookclip panel both reopen through
	    		// showBookmark(true).
	    		showBookmark(true);
	    		break;
	    		
	    	case MSG_BOOKCLIP_PANEL_SHOW:
	    		showBookmark(true);
	    		break;
	    		
    		// Document TTS를 위한 String
    		case MSG_TTS_STRING:
    			// Speech is only passed on while the TTS panel is visible. The text comes from the
    			// "TTS_String" key.
    			if(m_oTTSSelectPanel != null && m_oTTSSelectPanel.isVisible())
    			{
    				String szTTS = oBundle.getString("TTS_String");
    				m_oTTSSelectPanel.speechString(szTTS);
    			}
    			break;
    			
    		case MSG_THUMBNAIL_UNREDO_MOVE:
    		case MSG_THUMBNAIL_UNREDO_DEL:
    		case MSG_THUMBNAIL_UNREDO_ADD:
    			// After thumbnail undo, redo, move, delete or add, only the progress state is
    			// cleared.
    			if(m_oProgressDialog != null && m_oProgressDialog.isShow())
    				m_oProgressDialog.show(false);
    			g_bProgressFlag = false;
    			break;
    			
    		// Document 렌더링 실패
    		case MSG_FINISH_ACTIVITY:
    			finish();
	        	break;
	        	
    		case MSG_UPDATE_BOOKMARK:
    			if(mBookmarkFragment != null && mBookmarkFragment.isVisible())
    				mBookmarkFragment.updateBookmarkItem();
    			break;
    			
    		case MSG_THUMBNAIL_SAVED:
    			break;
    			
    		case MSG_LOADINGPROGRESS_END:
    		case MSG_SEARCH_MOVE:
    			if(m_oProgressDialog.isShow())
    				m_oProgressDialog.show(false);
    			g_bProgressFlag = false;
    			break;
	        	
    		// Page Layout 반영
    		case MSG_SYNC_ZOOM_MODE:
    			// Reapplies the current zoom mode when it is fit-whole-page or fit-width, so the
    			// engine refits after a layout change. Any other zoom mode is left as it is.
    			if(m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE)
    				m_oCoreInterface.setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE);
    			else if(m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH)
    				m_oCoreInterface.setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
    			break;  
    			
    		// 이미지 삽입 실패
    		case MSG_IMAGE_INSERT_FAIL:    	    	    	
                if(m_oProgressDialog.isShow())
                    m_oProgressDialog.show(false);                
                g_bProgressFlag = false;
    	    	final int nStrId = R.string.string_err_image_insert_fail;
    	        m_oMsgDialog = new UiMessageDialog(this, getResources().getString(R.string.string_errmsg_title_error), 
    	        				getResources().getString(nStrId), UiEnum.EUnitStyle.eUS_Dialog1Button);
    	        m_oMsgDialog.createView();
    	        // The dialog has one button. The registered listener hides the dialog for any
    	        // command it receives.
    	        m_oMsgDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_None,0);
    	        m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener()
    	        {
    				@Override
    				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) 
    				{
    					m_oMsgDialog.show(false);
    				}     
    	        }); 
    	        m_oMsgDialog.show(true);
    			break;
    			
    		// SDCard 쓰기 실패
    		case MSG_IMAGE_CANNOT_WRITE:    			
    			if(m_oProgressDialog.isShow())
    				m_oProgressDialog.show(false);                
    	        g_bProgressFlag = false;
    	    	final int nMsg = R.string.string_err_cannot_write_on_sdcard;
    	    	m_oMsgDialog = new UiMessageDialog(this, getResources().getString(R.string.string_errmsg_title_error), 
    	    				getResources().getString(nMsg), UiEnum.EUnitStyle.eUS_Dialog1Button);
    	    	m_oMsgDialog.createView();
    	    	m_oMsgDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_None,0);
    	    	// Same one-button dialog as the image-insert failure, with the cannot-write
    	    	// message.
    	    	m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener()
    	    	{
    				@Override
    				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) 
    				{
    					m_oMsgDialog.show(false);
    				}     
    	    	}); 
    	    	m_oMsgDialog.show(true);
    			break;
    			
    		// 이미지 삽입 시 progress dialog 표시
    		case MSG_IMAGE_PROCESSING:    	    				
    	    	// Opens the progress dialog. The image fail and cannot-write cases above close it
    	    	// again and clear g_bProgressFlag.
    	    	String szTitle = getResources().getString(R.string.app_name);
    	    	String szContent = getResources().getString(R.string.string_info_inserting_image);
    	    	m_oProgressDialog.setProgressText(szTitle, szContent);
                m_oProgressDialog.show(true);
    			break;
    			
    		// Update Thumbnail
    		case MSG_THUMBNAIL_UPDATE:
		    	// The bundle carries "PageIndex" and "Thumbnail". When no thumbnail panel is
		    	// visible, the bitmap is dropped and only the title progress is hidden.
		    	int nPageIndex = oBundle.getInt("PageIndex");
		    	Bitmap oBitmap = oBundle.getParcelable("Thumbnail");
		    	
		    	if(m_oThumbnailPanel == null || m_oThumbnailPanel.isVisible() == false)
		    	{
		    		showTitleProgress(false);
		    		break;
		    	}
		    	
		    	m_oThumbnailPanel.setThumbnailImage(nPageIndex, oBitmap);
		    	break;    	    	
		    	
	        case MSG_SAVE_DOCUMENT_RESULT:
	        	// Both progress dialogs are closed first. Then exactly one of three paths runs:
	        	// auto-save, email sending, or an ordinary save whose outcome is in arg1.
	        	if(m_oProgressDialog.isShow())
					m_oProgressDialog.show(false); 
	        	if(m_oPDFExportProgressDialog.isShow())
					m_oPDFExportProgressDialog.show(false); 
	            g_bProgressFlag = false;
	            
	            // Auto-save queues any pending print, send or email follow-up and records the
	            // auto-save path against the original. It then breaks out of the switch, which
	            // also skips clearing m_strSavePath and the save-then-exit step at the end.
	            if(m_bAutoSaveMode)
                {   
                    m_bAutoSaveMode = false;
                    
                    // AutoSave mode의 경우, 멀티 처리가 필요한경우 추가 작업
        			if (mbPrintSave || mbSendSave || mbSendEmailSave)
        				m_oHandler.sendEmptyMessage(MSG_PROCESS_AFTER_SAVE);   
        			
        			String szOriginPath;
        			// A document with a file option records the default folder as its origin, with
        			// a trailing slash added. For example "/storage/docs" becomes
        			// "/storage/docs/". An ordinary document records its own open path.
        			if(m_nFileOption != UxDocViewerBase.FILE_OPTION.OPTION_NONE)
        			{
        				szOriginPath = FmFileUtil.getDefaultFolderPath(this);
                        if( !szOriginPath.endsWith("/") )
                        	szOriginPath += "/";
        			}
        			else
        			{
        				szOriginPath = m_strOpenPath;
        			}
        				
        			// AutoRestore DB에 저장 ( AutoSave 경로 / 원본문서 경로 )
					FmAutoRestoreDataBase.getInstance().addAutoRestoreDB(this, m_szAutoSavePath, szOriginPath);
                    
                    // 약간 딜레이 후 키보드 상태를 복원한다
                    m_oHandler.postDelayed(new Runnable()
                    {
                        public void run() 
                        {
                            // Runs 500 ms after the save and only when m_bShowIME is set.
                            if( m_bShowIME )
                            {            
                                InputMethodManager Imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                Imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                    }, 500);
                    break;
                } 
    			
		    	// Email에 첨부하기 위한 저장
		    	if(m_bEmailSendingMode)
		    	{
		    		sendEmailIntent();
		    		break;
		    	}
		    	
		    	// 저장 완료 후 ToastPopup 표시
		    	if(msg.arg1 != 0)
		    	{
		    		if(m_oFileSaveDialog != null)
    	            	m_oFileSaveDialog.setFixedExtension(null);
		    		showToast(getResources().getString(R.string.string_common_filesave_resultmsg_error), Toast.LENGTH_SHORT);
		    	}
		    	else
		    	{
		    		showToast(getResources().getString(R.string.string_common_filesave_resultmsg_saved), Toast.LENGTH_SHORT);
		    	
		    		// For Undo/Redo - Save Reset
		    		m_oCoreInterface.SetResetUndoData();
		    		m_oSurfaceView.requestLayout();
		    		
		    		// An upload save hands off to MSG_PROCESS_AFTER_SAVE at once and skips the database, recent
		    		// list and path updates below.
		    		if(mbUploadSave)
		    		{
		    			m_oHandler.sendEmptyMessage(MSG_PROCESS_AFTER_SAVE);
		    			break;
		    		}
		    		
		    		// AutoSave DB가 존재하는 경우 Save 동작에 대한 AutoSaveDB 업데이트 작업  
		    		if(m_szAutoSavePath != null && FmAutoRestoreDataBase.getInstance().isExistAutoRestoreDoc(this, m_szAutoSavePath))
		    			FmAutoRestoreDataBase.getInstance().updateAutoRestoreOriginalPath(this, m_szAutoSavePath, m_strSavePath);    			
		    		
			    	// The extension is compared without case, so "report.PDF" also counts as a PDF
			    	// export. A PDF is not added to the recent list, and the file option, open
			    	// path and template flag stay as they were.
			    	boolean bIsPdfFileSaved = false;
			    	if( m_strSavePath != null )
			    		bIsPdfFileSaved =  FmFileUtil.getFileExtString(m_strSavePath).equalsIgnoreCase("pdf");
			    	
		    		if( !bIsPdfFileSaved )
		    			FmFileRecent.getInstance().addRecentDB(this, m_strSavePath);
			    	
			    	// PDF인 경우는 아래의 정보를 변경하면 안된다
		    		if( !bIsPdfFileSaved && !mbSendEmailSave )
		    		{
		    			switch(m_nFileOption)
			        	{
			    			// New and template-based files become ordinary files after their first
			    			// save.
			    			case OPTION_NEW_FILE:
			    			case OPTION_NEW_TEMPLATE_FILE:
			    				m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
			    				updateDatabase();
			    				break;
			    				
			    			case OPTION_WEB_FILE:
			    				
			    				// Web and external files become ordinary files. The MTP database
			    				// is only updated when the save went to a different path or the
			    				// original file was deleted.
			    				if(!bIsPdfFileSaved)
			    					m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
			    				
			    				if(!m_strOpenPath.equals(m_strSavePath) || m_bDeletedFile == true) 
			    					updateDatabase();	
			    				
			    				break; 
			    				
			    			case OPTION_EXTERNAL_FILE:
			    				
			    				if(!bIsPdfFileSaved)
			    					m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
			    				
			    				if(!m_strOpenPath.equals(m_strSavePath) || m_bDeletedFile == true) 
			    					updateDatabase();	
			    				
			    				break; 
							
			    			case OPTION_RESTORE_FILE:
			    				// The file at the current open path is deleted before the database
			    				// is updated.
			    				File file = new File(m_strOpenPath);
			    				file.delete();
			    				updateDatabase();
			    				break;
			    			default:
			    				updateDatabase();
			    				break;
			        	}
		    			
		    			// A guide file stops being one after it is saved. A local file operator is
		    			// created if none exists yet.
		    			if(isGuideFile())
		    				setGuideFile(false);
		    			
		    			if(FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) == null)
		    				FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
		    		}
		    		
					// A PDF export clears the fixed extension and updates the database, but leaves
					// m_strOpenPath alone, so editing continues on the original document.
					if(m_strSavePath != null && bIsPdfFileSaved)
					{
						if(m_oFileSaveDialog != null)
							m_oFileSaveDialog.setFixedExtension(null);
						
						updateDatabase();
					}
					else
					{	
						if(m_strSavePath != null)
						{
							// A save under a new name calls BookClipHelper.CopyFile with the old
							// and new paths. The new path then becomes the open path and the
							// action bar is refreshed.
							if(!m_strSavePath.equals(m_strOpenPath))
							{
								BookClipHelper bookclipHelper  = new BookClipHelper();	
								bookclipHelper.CopyFile(m_strOpenPath, m_strSavePath);
							}
							
							// 다른 이름 저장 시 Main 파일 이름 변경
							m_strOpenPath = m_strSavePath;
							m_bFormatTemplateFile = false;
							
							setCustomActionBar();
						}
					}
					
					// Breaking here also skips the follow-up queue, the menu refresh, the clearing
					// of m_strSavePath and the save-then-exit check. The close is then finished by
					// savingCloseAfterCreateThumbnail.
					if(m_bSavingOnClose)
						break;

					// 공유 또는 인쇄 요청으로 저장한 경우 저장 후 해당 동작 수행
					if(mbPrintSave || mbSendSave || mbSendEmailSave)
            			m_oHandler.sendEmptyMessage(MSG_PROCESS_AFTER_SAVE);	        	
			        
	    			invalidateOptionsMenu();	
				}
	        	
	    		// Reached after an ordinary save, whether it failed or succeeded. m_bSaveThenExit
	    		// finishes with RESULT_OK in both cases.
	    		m_strSavePath = null;
	    		if(m_bSaveThenExit)
	    		{
		    		setResult(RESULT_OK);
		    		finish();
	    		}
	        	break;
	        	
	    	case MSG_UPDATE_CARET:
	    		m_oCaretHandler.updateCaret();
	    		break;
	    		
	    	case MSG_SHOW_SOFTKEYBOARD:
	        	// The keyboard is shown only when updateCaret returns true.
	        	if( m_oCaretHandler.updateCaret() )
	        	{	
	        		showIme(true);
	        	}
	        	break;
	    	
	    	case MSG_SEARCH_FAIL:
	    		// The three search outcomes close the progress state the same way and differ only
	    		// in the toast they show.
	    		if(m_oProgressDialog.isShow())
	    			m_oProgressDialog.show(false);                
	            g_bProgressFlag = false;
	            
	            showToast(getResources().getString(R.string.string_common_search_fail), Toast.LENGTH_SHORT);
	            break;
	    		
	    	case MSG_SEARCH_END:
	    		if(m_oProgressDialog.isShow())
	    			m_oProgressDialog.show(false);                
	            g_bProgressFlag = false;
	            
	            showToast(getResources().getString(R.string.string_common_search_end), Toast.LENGTH_SHORT);
                break;
                
	    	case MSG_SEARCH_NO:
	    		if(m_oProgressDialog.isShow())
	    			m_oProgressDialog.show(false);                
	            g_bProgressFlag = false;
	            
	            showToast(getResources().getString(R.string.string_common_search_no), Toast.LENGTH_SHORT);
	            break;
	            
	    	// 모두 바꾸기 결과 표시
	    	case MSG_REPLACEALL_DONE:
	    		if(m_oProgressDialog.isShow())
	    			m_oProgressDialog.show(false);
	    		g_bProgressFlag = false;
	    		
	    		if(oBundle != null)
	    		{
	    			// Count 0 shows the "nothing replaced" text. Exactly 100 shows the "replace
	    			// all again" text. Any other value is formatted into the "replaced" message;
	    			// for example 7 gives that message with 7.
	    			int nCount = oBundle.getInt("Count", 0);
	    			String strMessage;
	    			if(nCount == 0)
	    				strMessage = getResources().getString(R.string.string_search_no_replaced);
	    			else if(nCount == 100)
	    				strMessage = getString(R.string.string_text_editor_replace_all_again);
	    			else
	    				strMessage = getString(R.string.string_search_replaced, Integer.valueOf(nCount));
	    			
	    			showToast(strMessage, Toast.LENGTH_SHORT);
	    		}
	    		break;
	    		
	    	default:
	    		// Any positive message code that no case handled is shown as a toast of that
	    		// string resource. Zero and negative codes are ignored.
	    		if(msg.what > 0)
	    			showToast(msg.what, Toast.LENGTH_SHORT);
	    		break;
    	}
    }
    
    /**
	 * @brief 엔진에서 텍스트 변경 작업 후 추가로 처리해야 할 내용
	 * @return none 
	 */
	public void onCommitAnythingToEngine()
    {
    	// 텍스트 변경 후 Undo/Redo 상태 변경에 대한 버튼 상태 변경
    	m_oCoreStatusHelper.update();
    	
    	// Header/Footer 모드인 경우 Undo/Redo 버튼 상태 변경
		if ( IsHeaderFooterMode() )
			mHeaderFooterActionmode.updateUndoRedoOptionsMenu();
    }
    
    @Override
    public void onTotalLoadComplete() 
    {
    	// When a search key came with the document, the find controller is opened, and 100 ms
    	// later the key is typed in and the first match is searched for. show() is called first,
    	// so the find UI exists before setFindEditText and findNext use it.
    	super.onTotalLoadComplete();
    	
    	// 문서 열기 시 Search Key가 전달된 경우 검색해준다
    	if(m_sOpenSearchKey != null && m_sOpenSearchKey.length() != 0)
        {
    		mFindReplaceController.show();
    		
            // Search Edit에 검색어를 넣은 뒤 Handler를 이용하여 순차적으로 처리
    		Runnable findnext = new Runnable() {
    			
    			@Override
    			public void run() {
    				
    				mFindReplaceController.setFindEditText(m_sOpenSearchKey);
    		    	mFindReplaceController.findNext();		    			
    			}
    		};
    		
    		new Handler().postDelayed(findnext, 100);
        }
    }
    
	/** 
	 * @brief onConfigurationChanged 이벤트 처리
	 * @param newConfig 새로운  Configuration
	 * @return none
	 */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {        
    	// After the base class has handled the change, each panel or dialog that is currently
    	// showing gets the event.
    	CoLog.i("[Document]",null);
        super.onConfigurationChanged(newConfig);
        
        if( m_oTTSSelectPanel != null && m_oTTSSelectPanel.isVisible() )
        	m_oTTSSelectPanel.changeOrientation();
        
        // Orientation에 변경에 따른 ActionMode 처리 별도 구현
        if(mFindReplaceActionModeCallback!=null && mFindReplaceActionModeCallback.isShow())
        	mFindReplaceActionModeCallback.onConfigurationChanged();
        
        if(mViewmodeSettingDialog != null && mViewmodeSettingDialog.isShowing())
        	mViewmodeSettingDialog.onConfigurationChanged();
        
        if(m_oFileSaveDialog != null && m_oFileSaveDialog.isShow())
        	m_oFileSaveDialog.onConfigurationChanged();
    }
    
    @Override
	protected void onActivityResult( int a_requestCode, int a_resultCode, Intent a_data )
	{
		super.onActivityResult( a_requestCode, a_resultCode, a_data );
		
		switch ( a_requestCode )
		{
			// Page Layout
			case 16:			
				// Request code 16 is the page-layout activity started from the menu. RESULT_OK
				// clears the stored layout info. Any other result that carries data keeps the
				// returned WordPageLayoutInfo and marks page-layout mode, so it can be reopened
				// after header/footer editing.
				if(a_resultCode == RESULT_OK)
				{
					mWordPageInfo = null;
					mIsPageLayoutMode = false;
				}
				else if( a_data != null )
				{
					mWordPageInfo = (CoCoreFunctionInterface.WordPageLayoutInfo)a_data.getParcelableExtra(UiEnum.ACTIVITY_EXTRATYPE.PAGE_LAYOUT_INFO);
					mIsPageLayoutMode = true;
				}
				break;
		}
	}
		
	@Override
	public void onLocale()
	{
		// 메뉴를 다시 생성하여 리소스를 바로 변경해줌
		invalidateOptionsMenu();
	
        if( m_oCoreStatusHelper != null )
        	m_oCoreStatusHelper.update();
		
		if( mBookmarkFragment != null && mBookmarkFragment.isVisible() )
			mBookmarkFragment.onLocale();
		
		if( m_oZoomBar != null && m_oZoomBar.isZoomBarVisible() )
			m_oZoomBar.getZoomActionModeCallback().onLocale();
		
		if( m_oTTSSelectPanel != null && m_oTTSSelectPanel.isVisible() )
			m_oTTSSelectPanel.onLocale();
		
		if(IsHeaderFooterMode())
			mHeaderFooterActionmode.onLocale();
		
		super.onLocale();
	}
    
    @Override
    protected int getContexResID()
    {
    	return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	int menuId;
    	
    	// Records which view mode the menu was inflated for. onPrepareOptionsMenu and
    	// refreshOptionsMenu compare it with the current mode to avoid working on a menu from the
    	// other mode.
    	if(getViewMode() == 1)
    	{
    		m_nCreateOptionMenu = 1;
    		menuId = R.menu.word_editor_viewmode_activity;
    	}
    	else
    	{
    		m_nCreateOptionMenu = 0;
    		menuId = R.menu.word_editor_activity;
    	}
    	
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(menuId, menu);
        m_oMenu = menu;
        
        return true;
    }

    @Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
    	boolean bResult = false;
    	
    	// When the inflated menu belongs to the other mode, false is returned without calling
    	// super, so Android does not display it. The TTS item is disabled for a document with zero
    	// words.
    	if(getViewMode() == m_nCreateOptionMenu)
    	{
	    	// 단어가 없는 문서에서는 TTS Menu Disable 처리
			if (menu.findItem(R.id.tts) != null)
			{
				if (m_oCoreInterface.getNumberOfWords() == 0)
					menu.findItem(R.id.tts).setEnabled(false);
				else 
					menu.findItem(R.id.tts).setEnabled(true);
			}
			
			bResult = super.onPrepareOptionsMenu(menu);
    	}
		
		return bResult;
	}
    
    @Override
	protected void refreshOptionsMenu()
	{
		super.refreshOptionsMenu();
		
		// m_oMenu is used without a null check, so this relies on onCreateOptionsMenu having run
		// before load completes; a menu of the other mode waits for its re-creation.
		if(m_bLoadComplete && m_oMenu.findItem(R.id.memo) != null && getViewMode() == m_nCreateOptionMenu)
		{
			// In mode 0, edit is disabled for object-type code 14, the ruler check follows the
			// ruler's visibility, and page layout is disabled for password-protected documents.
			if(getViewMode() == 0)
			{
				
				if( mEvObjectProc.getObjectType() == 14 )
					m_oMenu.findItem(R.id.edit).setEnabled(false);
				else
					m_oMenu.findItem(R.id.edit).setEnabled(true);	
				
				m_oMenu.findItem(R.id.ruler_on).setChecked(isShowRulerBar());				
				
				m_oMenu.findItem(R.id.page_layout).setEnabled(!m_bPasswordDoc);
			}
			else
			{
				// In the other mode, memo is disabled during reflow, and bookmark_view is enabled
				// only when the engine's bookclip list is not empty.
				m_oMenu.findItem(R.id.memo).setEnabled( !m_oCoreInterface.isReflowTextMode());
				MenuItem item = m_oMenu.findItem(R.id.bookmark_view);
				
				if(item != null)
				{
					ArrayList<String> oBookclipList = m_oCoreInterface.getBookClipList();
					
					if(oBookclipList.size() == 0)
						item.setEnabled(false);
					else
						item.setEnabled(true);
					
					item.setChecked(m_bBookMarkVisible);
				}
			}
			
			// The memo item's title switches between "hide memo" and "view memo" according to the
			// engine's memo state.
			m_oMenu.findItem(R.id.memo).setTitle(m_oCoreInterface.isMemoShowing() ? R.string.string_contextmenu_object_hide_memo : R.string.string_contextmenu_object_view_memo);
			
			/** Header/Footer Editing Mode 상태 반영 */
			changeBodyHeaderFooter();
		}	
	}

    @Override
    public void showPropertyEditFragment()
    {
        // Does nothing when a property fragment is already showing or onResume has not finished.
        // Object types with no case below also return without opening anything.
        if( isShowPropertyEditFragment() || !m_bIsFinishedResume)
            return;
        
        int nXmlConfigration = 0;
        int nObjectBasetype = mEvObjectProc.getObjectBaseType();
        boolean bPureImage = mEvObjectProc.isPureImage();
        boolean m_bShowIndentUI = true;
        boolean bMultiObjSelected = false;
        
        switch(mEvObjectProc.getObjectType())
        {
	        case 0:
		        nXmlConfigration = R.xml.word_text_property_configuration;
		        break;
	        case 2:
	        case 4:
	        	// Types 2 and 4 pick the cell configuration when the base type is 1, and the table
	        	// configuration otherwise.
	        	if(nObjectBasetype == 1)
	        		nXmlConfigration = R.xml.word_table_cell_property_configuration;
	        	else
	        		nXmlConfigration = R.xml.word_table_property_configuration;
		        break;
	        case 3:
		        nXmlConfigration = R.xml.word_textmark_property_configuration;
		        break;
            case 5:
                // Document extension type 2 gets the image configuration without styles.
                if(m_oCoreInterface.getDocumentExtType() == 2)
                    nXmlConfigration = R.xml.common_image_property_no_style_conguration;
                else
                    nXmlConfigration = R.xml.common_image_property_configuration;
                break;
	        case 6:
	        	nXmlConfigration = R.xml.word_shape_property_configuration;
		        break;
	        case 7:
		        // Type 7 uses the same shape configuration as type 6, but hides the indent
		        // controls.
		        m_bShowIndentUI = false;
	        	nXmlConfigration = R.xml.word_shape_property_configuration;
		        break;
	        case 8:
	        	nXmlConfigration = R.xml.sheet_chart_property_configuration;
		        break;   
	        case 9:
	        case 15:
            case 96:
		        nXmlConfigration = R.xml.common_line_property_configuration;
		        break;
	        case 10:
		        nXmlConfigration = R.xml.common_group_property_configuration;
		        break;
	        case 31:
	        	bMultiObjSelected = true;
	        	break;
            
	        default:
	        	return;
        }
        
        // The loop stops once line types (9, 96) and shape types (6, 7) are mixed, or once any 5
        // or 8 appears. Other types leave the flags unchanged. For example [6, 7] gives the
        // multi-shape configuration, [9, 6] the generic one, and [9, 10] the multi-line one. An
        // empty selection sets neither flag and also gets the generic configuration.
        if( bMultiObjSelected )
        {
        	int nMultiObjCount = mEvObjectProc.getMultiInfo().nObjectCount;
        	boolean bSameShape = true;
        	boolean bLine = false;
        	boolean bShape = false;

        	// 선택된 오브젝트들이 모두 Shape 또는 모두 Line인지 확인한다.
        	for ( int i=0; i<nMultiObjCount && bSameShape; i++ )
        	{
        		switch ( mEvObjectProc.getMultiInfo().mMultiItems[i].mObjectType )
        		{
    	    		case 9:
    	    		case 96:
    	    			if ( bShape == true )
    	    				bSameShape = false;
    	    			else
    	    				bLine = true;
    	    			break;
    	    			
    	    		case 6:
    	    		case 7:
    	    			if ( bLine == true )
    	    				bSameShape = false;
    	    			else
    	    				bShape = true;
    	    			break;
    	    			
    	    		case 5:
    	    		case 8:
    	    			bLine = false;
    	    			bShape = false;
    	    			bSameShape = false;
    	    			break;
        		}
        	}
        	
        	if ( bSameShape && bShape )
        		nXmlConfigration = R.xml.word_multi_shape_property_configuration;
        	else if ( bSameShape && bLine )
        		nXmlConfigration = R.xml.common_multi_line_property_configuration;
        	else
        		nXmlConfigration = R.xml.common_multi_property_configuration;
        }
        
        // The engine is told the object type and the multi-selection count before the fragment is
        // created from the chosen XML.
        m_oCoreInterface.setCurrentObjectType(mEvObjectProc.getObjectType());
        m_oCoreInterface.setMultiObjectCount(mEvObjectProc.getMultiObjCount());
        
        // The view factory is prepared on first use, then passed to every property fragment.
        if(m_PropertyViewFactory == null){
            OnPreparePropertyViewFactory();
        }
        
        // Kept in a field so getCurrentUiPropertyEditFragment can return the fragment created
        // last.
        mPropertyEditFragment = UiPropertyEditFragment.newInstance(nXmlConfigration, bPureImage, m_bShowIndentUI, m_PropertyViewFactory);
        mPropertyEditFragment.show(getFragmentManager(), "PropertyEditFragment");
    }

    @Override
    public UiPropertyEditFragment getCurrentUiPropertyEditFragment()
    {
        return mPropertyEditFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean bResult = true;
    	
        // Returns false, with nothing else done, while an action mode is active or g_bProgressFlag
        // is set.
        if ( isActionModeEnabled() )
        	return false;

        if ( g_bProgressFlag )
        	return false;
        
		// An open image mask is applied and closed before any menu item runs.
		if ( isImageMaskMode() )
		{
			m_oCoreInterface.setApplyCrop();
			doneImageMaskMode();
		}
		
		// 열려있는 IME 종료
		Utils.hideIme(this, m_oSurfaceView.getWindowToken());
    	
    	// Uncommitted memo text is saved before the selected item can change the view.
    	if(mMemoFragment!= null && mMemoFragment.isVisible())
    	{
    		mMemoFragment.commitText();
    	}
    	
    	// Items that change the view or the whole document end multi-selection first.
    	if( (item.getItemId() == R.id.change_mode 
    		|| item.getItemId() == R.id.find_replace 
    		|| item.getItemId() == R.id.capture
    		|| item.getItemId() == R.id.document_view_mode
    		|| item.getItemId() == R.id.page_layout
    		|| item.getItemId() == R.id.tts
    		|| item.getItemId() == R.id.about) 
    		&& mEvObjectProc.isMultiselectionMode() )
    		finishMultiSelectionMode();
    	
    	if(item.getItemId() == android.R.id.home)
    	{
    		createFileMenu();
    	}
		else if (item.getItemId() == R.id.undo) 
		{
            // Setting g_bProgressFlag blocks further menu selections until one of the
            // handleMessage cases that clears the flag runs.
            g_bProgressFlag = true;
			m_oCoreInterface.unDo();
		}
		else if (item.getItemId() == R.id.redo) 
		{
            g_bProgressFlag = true;
			m_oCoreInterface.reDo();
		}
		else if (item.getItemId() == R.id.insert)
		{
			createInsertMenu();
		}
		else if (item.getItemId() == R.id.change_mode)
		{
			// Switches between modes 0 and 1. The second argument is 1, the value passed to
			// setDocType in onCreate.
			changeEditViewMode(getViewMode() == 1 ? 0 : 1, 1);
		}
		else if (item.getItemId() == R.id.find_replace)
		{
			// Mode 1 opens the find-only action mode. Mode 0 opens the find/replace controller.
			if(getViewMode() == 1)
				startActionMode(mFindActionModeCallback);
			else
				mFindReplaceController.show();
		}
		else if (item.getItemId() == R.id.edit)
        {
            // 선택된 타입에 Property 설정이 가능한지 확인
            if(!m_oCoreStatusHelper.canEditProperty())
            {
                showToast(R.string.string_panel_edit_disabled, Toast.LENGTH_LONG);
            }
            else   
            {
            	showPropertyEditFragment();
            }
        }
		else if (item.getItemId() == R.id.page_layout)
		{
			// Page layout is refused in reflow mode. Otherwise request code 16 is used, which
			// onActivityResult handles.
			if( m_oCoreInterface.isReflowTextMode() )
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pdf_annotation_visible_error_msg), Toast.LENGTH_SHORT).show();
				return bResult;
			}
			
			Intent intent = new Intent(this, UiWordPageLayoutActivity.class);
			startActivityForResult(intent, 16);
		}
		else if (item.getItemId() == R.id.zoom)
		{
			if(m_oZoomBar == null)
				m_oZoomBar = getSurfaceView().createZoomBar();
			
			m_oZoomBar.showZoomBar(true);
		}
		else if (item.getItemId() == R.id.reflow_text)
		{
			m_oCoreInterface.setReflowTextMode();
			boolean bIsReflowModeChecked = m_oCoreInterface.isReflowTextMode();
			
			item.setChecked(!bIsReflowModeChecked);
			
		}
		// View
		else if (item.getItemId() == R.id.memo) 
		{
			if(mMemoFragment == null || !mMemoFragment.isVisible())
			{
				showMemo();
			}				
			else
			{
				hideMemo();	
			}
				
		}
		else if (item.getItemId() == R.id.tts)
		{
			// The fit-width switch runs 100 ms later and is skipped in reflow mode. Each selection
			// builds a new TTS panel after hiding any inline popup.
			new Handler().postDelayed(new Runnable() 
		    { 
		    	public void run() { 
		
		    		if(!m_oCoreInterface.isReflowTextMode())
		    			m_oCoreInterface.setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
			    
		    	} 
		    }, 100); 
			if(mInlinePopup != null && mInlinePopup.isShow())
				mInlinePopup.hide();
			
			m_oTTSSelectPanel = new UiTextToSpeechPanel(this, false);
			m_oTTSSelectPanel.show(true);
			m_oTTSSelectPanel.initialize();
		}
		else if (item.getItemId() == R.id.bookmark_view)
	    {
			// The dictionary is hidden first. The bookmark panel then toggles, and its focus group
			// is registered before it is shown.
			hideDictionaryView();
			
			if(mBookmarkFragment != null && mBookmarkFragment.isVisible())
			{
				// Toggle 처리
				showBookmark(false);
			}
	    	else
	    	{		
				m_oKeyboardHandler.addGroupId(R.id.holder_frame_panel_word_bookmark);
	    		showBookmark(true);
	    	}
	    }
		else if (item.getItemId() == R.id.ruler_on)
		{
			// The check mark is set from onShowRulerBar, which returns the ruler's new visibility.
			item.setChecked(onShowRulerBar());
		}	
		else if (item.getItemId() == R.id.full_width_view) {
			onNomarginMode();
		}	
		else if(item.getItemId() == R.id.document_view_mode)
		{
			boolean fViewMode = false;
			// A new dialog is built for each selection, seeded with the current memo and ruler
			// state. Its listener only acts when the requested memo state differs from the current
			// one.
			if(getViewMode() == 1)
				fViewMode = true;
			
			mViewmodeSettingDialog = new UiViewModeSettingDialog(this, fViewMode);			
			mViewmodeSettingDialog.SetInitState(UiViewModeSettingDialog.ViewType.MEMO, m_oMemo.isMemoShow());
			mViewmodeSettingDialog.SetRulerView(mRulerView);
			mViewmodeSettingDialog.SetInitState(UiViewModeSettingDialog.ViewType.RULER, isShowRulerBar());
			mViewmodeSettingDialog.show();
			mViewmodeSettingDialog.setOnViewModeSettingListener(new UiViewModeSettingDialog.OnViewModeSettingListener() {
				
				@Override
				public void onMemo(boolean a_fEnable) {
					if(a_fEnable || m_oMemo.isMemoShow() )
					{	
						if(a_fEnable && !m_oMemo.isMemoShow())
						{
		    				m_oMemo.setIsMemoShow(true);
		    				m_oMemo.showMemoShade();
						}
		    			else if(!a_fEnable && m_oMemo.isMemoShow())
		    			{
		    				m_oMemo.setIsMemoShow(false);
		    				m_oMemo.hideMemoShade();
						}  								
					}
				}
			});
			// This item returns without calling super.onOptionsItemSelected. Every other item that
			// gets this far is also passed to the base class.
			return bResult;
		}
    	
		super.onOptionsItemSelected(item);

        return bResult;
    }
    
    private void SetRefNote( int nType )
    {
    	// After the engine inserts the note, the caret is redrawn and the surface takes focus
    	// back.
    	m_oCoreInterface.setRefNote( nType );
    	
    	m_oCaretHandler.updateCaret();
    	m_oSurfaceView.requestFocus();
    }
    
    public boolean isFullWidthMode()
    {
    	return bIsFullWidthMode;
    }
    
	@Override
	public void onPause()
	{
		CoLog.i("[Document]",null);
    	// The options menu is closed. A visible memo is hidden and remembered, so onResume can
    	// show it again.
    	if(m_oMenu != null)
    		m_oMenu.close();
		
		if(mMemoFragment !=null && mMemoFragment.isAdded() && mMemoFragment.isVisible())	
		{
			m_bIsMemoAdded = true;
			hideMemo();
		}
		
		// Both pause-cause flags are reset on every pause, before super.onPause.
		mIsPausedByOnBackPressed = false;
		mIsPausedByDontSave = false;
		
	    super.onPause();
	}
	
	@Override
	public void onBackPressed()
	{
		// The flag is set even when the press is then ignored because the back lock is on or
		// loading has not finished.
		mIsPausedByOnBackPressed = true;
		 // 장시간 Load 동안에는 Back 버튼 실행 금지
		if( m_bBackpressLock || !m_bLoadComplete )
			return;
		
		// Exactly one action runs per press, in this order: dictionary, drawing suggest popup,
		// inline popup, drawing toolbar, fragment back stack, releasing the selected object, TTS
		// panel, bookmark panel, close.
		if( getDictionaryInstance() != null && getDictionaryInstance().isShown() ){
			getDictionaryInstance().showDictionary(false);
		} else 
		{
			
			if( m_oEditorDrawingToolbar != null )
			{
				ShapeDrawingView sdv = m_oEditorDrawingToolbar.getShapeDrawingView();
				if( sdv != null && sdv.isShowSuggestPopup() )
				{
					sdv.dismissPopup();
					return;
				}
			}
			
		
			if( mInlinePopup != null && mInlinePopup.isShow() )
				mInlinePopup.hide();	
			else if( m_oDrawingToolbar != null && m_oDrawingToolbar.isShowing() )
				toggleDrawingOnOff();
			else if(getFragmentManager().getBackStackEntryCount() > 0)
				getFragmentManager().popBackStack();
			else if( !releaseObject() )	
			{
				// TTS Mode
				if(m_oTTSSelectPanel != null && m_oTTSSelectPanel.isVisible())
				{
					m_oTTSSelectPanel.show(false);
					invalidateOptionsMenu();
				}
				
				else if(mBookmarkFragment != null && mBookmarkFragment.isVisible())
				{
					mBookmarkFragment.closeFragment();
				}
				else{
					// When showCloseConfirm returns true nothing more happens here. Otherwise the
					// engine is closed and any new, template or web file option is reset.
					if( showCloseConfirm() )
						return;
					
					m_oCoreInterface.closeEngine();
		
					switch(m_nFileOption)
					{
						case OPTION_NEW_FILE:
							m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
							break;
                        case OPTION_NEW_TEMPLATE_FILE:
                            m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
                            break;
							
						// 웹 문서 일 경우 임시 파일을 삭제해 준다.	
						case OPTION_WEB_FILE:
							// A web document's copy at the open path is deleted once the engine is
							// closed.
							m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
							FmFileUtil.deleteFile(m_strOpenPath);
							break;							
					}
				}
			}
		}
	}
	
    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
    {
        switch (a_eCommand)
        {
            // Clearing the flags here means that a save made later does not trigger a print, send
            // or email.
            case eUC_File_SaveDialog_Dismiss:
                // Print, Share 또는 close시 Save Dialog 취소 또는 종료 시 플래그 초기화
	        	mbPrintSave = false;
	        	mbSendSave = false;
	        	m_bSavingOnClose = false;
	        	
	        	// Email Share Save Case UI
		    	mbSendEmailSave = false;			
                
                break;
                
            case eUC_File_SaveAs:
            {
                // The save path is recorded before saving, so the MSG_SAVE_DOCUMENT_RESULT handler
                // can compare it with m_strOpenPath.
                String strFullPath = new String((String)a_aoArgs[0]);
                
                if( m_oCoreInterface != null )
                {
                    setSavePath( strFullPath );
                    showSaveProgressBar(MSG_LOADINGPROGRESS_SAVING);
                    m_oCoreInterface.saveDocumentAs(this, strFullPath);                    
                }                   
                
                break;
            }
            case eUC_File_SaveAsOverwite:
            {
                // Saves to the path stored when the old-format save found an existing file.
                setSavePath( m_strOverwritePath );
                showSaveProgressBar(MSG_LOADINGPROGRESS_SAVING);
                m_oCoreInterface.saveDocument(this, m_strOverwritePath);                
                
                break;
            }
		   	case eUC_File_SaveWebUpload:
				String strFullPath = new String((String)a_aoArgs[0]);
				setWebUploadSavePath(strFullPath);
				break;
            case eUC_Doc_Close_Save_Confirm:
                // The document is saved in place only when it is an ordinary local, writable,
                // non-format document with no broadcast or restore role. Otherwise the save-as
                // dialog is used. Password-protected documents always go through save-as.
                if(!isGuideFile() && !isNewFile() && !isReadOnly() && !isNewTemplateFile() && !isWebFile() && !m_bPreviewTempFile
                    && !FmFileUtil.isFormatDocumentsType(m_strOpenPath) && !m_bBroadcastMode
                    && !isRestoreFile() && !Utils.isExtSdCardPathOnKK(m_strOpenPath))
				{
                    if(m_oCoreInterface != null)
                    {
                        // Password가 걸린 문서는 다른 이름으로 저장한다
                        if(m_bPasswordDoc)
                            doSaveAs();	
                        else
                            onSave();
                    }
                    
                    // Marks the save as part of closing, so the MSG_SAVE_DOCUMENT_RESULT handler stops before the
                    // print/send follow-up and savingCloseAfterCreateThumbnail closes the engine
                    // and finishes.
                    m_bSavingOnClose = true;
                }
                else 
                {
                    // If the save dialog is already open the command is ignored.
                    if (m_oFileSaveDialog != null && m_oFileSaveDialog.isShow())
                        break;
                    
                    doSaveAs();
                    
                    m_bSavingOnClose = true;
                }
                break;
                
            case eUC_Doc_Close_Save_No:
            	// When a save-on-close is already under way, only the engine is closed, and
            	// finishing is left to that save's completion.
            	if(m_bSavingOnClose)
            	{
            		mIsPausedByDontSave = true;
            		
            		m_oCoreInterface.closeEngine();
            		
            		break;
            	}
            	
                // 복구용 임시 파일은 삭제한다
                if(isRestoreFile())
                {
                    File file = new File(m_strOpenPath);
                    file.delete();
                }
                
                m_oCoreInterface.closeEngine();
                finish();

                break;
                
            case eUC_Doc_Close_Save_Cancel:
            	// Cancelling the close also cancels the save-on-close.
            	m_bSavingOnClose = false;
            	
            	onSaveConfirmCancel();
            	break;
            	
            case eUC_Doc_Edit_Print_Save_Confirm:
            	// The flag is set before the open-dialog check, so even when a save dialog is
            	// already up, the next successful save triggers the print.
            	mbPrintSave = true;
            	if (m_oFileSaveDialog != null && m_oFileSaveDialog.isShow())
		            break;
		        
            	if( m_oFileSaveDialog == null )
    	            m_oFileSaveDialog = new UiFileSaveDialog(this, getResources().getConfiguration().orientation);
		        
            	// 새 문서를 열었을 경우에는 입력 받은 경로를 보여 주도록 하고, 기존 문서를 열었을 경우에는 열였던 파일 경로를 보여준다.
            	if(isNewTemplateFile())
            		m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
            	else 
            		m_oFileSaveDialog.setDefaultSavePath(Utils.getPath(m_strOpenPath));
            	
		        m_oFileSaveDialog.createView();
		        m_oFileSaveDialog.registerCommandListener(this);
		        m_oFileSaveDialog.show(true);
            	break;
            	
			case eUC_Doc_Edit_Send_Save_Confirm:
				// Same flow as print, but the send flag leads to FmFileUtil.onAttachFile after the
				// save.
				mbSendSave = true;
				if (m_oFileSaveDialog != null && m_oFileSaveDialog.isShow())
					break;
		        
				if( m_oFileSaveDialog == null ) 
		            m_oFileSaveDialog = new UiFileSaveDialog(this, getResources().getConfiguration().orientation);
		        
            	// 새 문서를 열었을 경우에는 입력 받은 경로를 보여 주도록 하고, 기존 문서를 열었을 경우에는 열였던 파일 경로를 보여준다.
            	if(isNewTemplateFile())
            		m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
            	else 
            		m_oFileSaveDialog.setDefaultSavePath(Utils.getPath(m_strOpenPath));
            	
		        m_oFileSaveDialog.createView();
		        m_oFileSaveDialog.registerCommandListener(this);
		        m_oFileSaveDialog.show(true);            
				break;
				
				// 구버전 형식 저장을 선택한 경우
			case eUC_Save_to_2003_format_Confirm:
				// A four-letter extension is cut to the old-format name by dropping its last
				// character; for example "report.docx" gives "report.doc". If that file exists, an
				// overwrite confirm is shown and the path is kept for eUC_File_SaveAsOverwite.
				String szExt = FmFileUtil.getFileExtString(m_strOpenPath);
				if(szExt.length() == 4)
				{
					String szTmpFilePath = m_strOpenPath.substring(0, m_strOpenPath.length() - 1);
					if(FmFileUtil.isExist(szTmpFilePath))
					{

						CoNotification.Confirm(
								this,
								this, R.string.string_common_contextmenu_saveas, R.string.string_common_filesave_overwrite,
								UiEnum.EUnitCommand.eUC_File_SaveAsOverwite);   
						m_strOverwritePath = szTmpFilePath;
						
						break;
					}
				}
				
	            // When no existing old-format file was found, the save runs with m_strOpenPath as
	            // the target.
	            setSavePath( m_strOpenPath );
	            showSaveProgressBar(MSG_LOADINGPROGRESS_SAVING);
				m_oCoreInterface.saveDocument(this, m_strOpenPath);
				
				break;
        }
    } 
    
    @Override
    protected void OnTextToSpeachString(String strTTS)
    {
        // Engine text for speech goes to the TTS panel whenever one exists.
        if( m_oTTSSelectPanel != null )
            m_oTTSSelectPanel.speechString(strTTS);
    }
        
    @Override
	public void onFocusChange(View v, boolean hasFocus) 
    {
		// Only focus changes of the surface view matter. Losing focus, or gaining it while the
		// selected object type is not 0, stops the caret timer and ends any action mode.
		if(m_oSurfaceView != null && v == m_oSurfaceView)
		{
			if(!hasFocus)
			{
				// focus 가 out 되면 caret toggle을 멈춘다.
				m_oCaretHandler.setTimerOff();
				finishActionMode();
			}
			else if(mEvObjectProc.getObjectType() != 0)
			{
				// 선택된 객체가 텍스트가 아니면 caret toggle을 멈춘다.
				m_oCaretHandler.setTimerOff();
				finishActionMode();
			}
			else if(getViewMode() == 0 && !m_oCaretHandler.updateCaret() )
				sendCursorEvent();
		}
	}

    public void sendCursorEvent()
    {
    	// The surface is made focusable and takes focus. The same ACTION_DOWN event at (170, 170)
    	// is then given to the gesture detector as both touch-down and touch-up, and the event is
    	// recycled back to the MotionEvent pool afterwards.
    	toolbarDefocus();
    	
    	if(m_oSurfaceView !=null && m_oGestureDetector!=null && m_oCaretHandler!=null)
		{
    		m_oSurfaceView.requestFocus();
			long downTime = SystemClock.uptimeMillis();
			long eventTime = SystemClock.uptimeMillis();
		
			MotionEvent e = MotionEvent.obtain(downTime, eventTime, 
					MotionEvent.ACTION_DOWN, 170, 170, 0);
		
			m_oGestureDetector.onTouchDown(e);
			m_oGestureDetector.onTouchUp(e);
		
			m_oCaretHandler.updateCaret();
			e.recycle();
		}
    }

	@Override
    public void sendDummyEvent()
    {
		toolbarDefocus();
		// Makes sure the surface can take focus again before the base class sends its dummy event.
		super.sendDummyEvent();
    	
    }
	
	@Override	
    public void toolbarDefocus()
    {
		m_oSurfaceView.setFocusable(true);
    }	
    
    public void OnWordMemoViewMode( String strMemo, int nExistDirection )
    {
		// Shows strMemo in a memo dialog. All four position and size arguments are passed as 0.
		UiMemoDialog oUiMemoDialog = new UiMemoDialog(this);
		oUiMemoDialog.create(strMemo, 0, 0, 0, 0);
    }	    
    
    @Override
    protected void setGestureDetector(UxDocViewerBase.GestureStatus status)
    {
    	// Viewer and FreeDraw detectors use the viewer object processor. The editor detector uses
    	// the editing processor and the caret handler. Any other status is left to super, which
    	// returns before the handler is installed here.
    	switch(status)
    	{
    		case Viewer:
    	        m_oGestureDetector = new UxWordViewerGestureDetector(this, m_oSurfaceView, mEvViewerObjectProc, this);
    			break;
    		case Editor:
    	        m_oGestureDetector = new UxWordGestureDetector(this, m_oSurfaceView, m_oCaretHandler, mEvObjectProc, this);
    			break;
    		case FreeDraw:
    	        m_oGestureDetector = new UxFreeDrawGestureDetector(this, m_oSurfaceView, mEvViewerObjectProc, this);
    			break;
			default :
				super.setGestureDetector(status);
				return;
    	}
    	
        m_oSurfaceView.setGestureHandler(m_oGestureDetector);
    }
    
    @Override
    protected void onLoadComplete()
    {    	
    	super.onLoadComplete();
    	
        // The status helper is created once and updated before the render-failure check, so
        // toolbar state is refreshed even when the view stays locked.
        setActionBarBackground();
        
        // Core Status 설정
        if(m_oCoreStatusHelper == null)
        	m_oCoreStatusHelper = new UxWordCoreStatusHelper(this, m_oClipBoard, mEvObjectProc);
        
        m_oCoreStatusHelper.update();
        
        // 렌더링이 실패된 경우에는 뷰에 대한 조작을 금지한다 
		if(m_bProcessingError)
			return;
        
        m_oSurfaceView.setOnSurfaceChangedListener(this);
        
        bIsFullWidthMode = m_oCoreInterface.isFullWidthViewMode();
        
        // m_oMenu is used directly here, so onCreateOptionsMenu must already have run. The
        // full-width check mark follows the engine's state.
        MenuItem item = m_oMenu.findItem(R.id.full_width_view);
        if( item != null )
		     item.setChecked(m_oCoreInterface.isFullWidthViewMode());
        
        if (UiWordMemoFragment.newInstance().isEmpty())
        {
        	
        }
	        
       	SharedPreferences pref = getSharedPreferences("DOC_VIEW_SETTING", Context.MODE_PRIVATE);
		
        if(!bIsFullWidthMode)
        {
        	
        }
        
        // Reflow Mode, No margin Mode인 경우엔 Ruler 설정을 적용하지 않는다.
        if(getViewMode() == 0 && m_oCoreInterface.isReflowTextMode() == false && !bIsFullWidthMode)
        {
	        boolean bIsRulermode = pref.getBoolean("word_ruler", false);
	        
	        // 설정해준다
	        if(bIsRulermode && isShowRulerBar() == false)
	    		showRulerBar();
        }
        
        // The fit zoom is applied when the file asked for it or when the "fm_setting_auto_fit"
        // preference is on, which is the default.
        SharedPreferences oPref = getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
        onChangeZoomMode(m_bOpenFileSetZoom || oPref.getBoolean("fm_setting_auto_fit", true));
    }
	
	@Override
	public void setEvListener()
	{
			// 1. Viewer Callback
			// 2. Editor Callback		
		
			// Word
			m_oCoreInterface.setListener(m_oViewerCB, m_oWordCB, m_oWordCB, null, null, null);
			
			// 3. Slide Callback
			// 4. Cell Callback
			// 5. OLE Callback
			// 6. Draw Callback
	}
	
	@Override
	public void openObjectToastMenu(boolean bFocusable)
	{
		int nObjectBasetype = mEvObjectProc.getObjectType();
		
		// Selecting a chart in mode 0 shows a double-tap hint. This happens even when the popup
		// below is not shown.
		if(8 == nObjectBasetype && getViewMode() == 0)
	    	Toast.makeText(this, R.string.string_slide_chart_double_tab, Toast.LENGTH_LONG).show();
		
		// No popup appears before the activity has resumed or during TTS. Mode 1 uses the base
		// class popup.
		if(checkResumed() && !isTTSMode())
		{
			if(m_nViewMode == 1)
			{
				super.openObjectToastMenu(bFocusable);
			}
			else
			{
				updateEnabledObjectToastButtons();
				
				mInlinePopup.enableObjectState(0, m_bMemoText );
				mInlinePopup.enableObjectState(4, m_bAddMemoText );
				
				mInlinePopup.enableObjectState(1, m_bHyperLink);
				mInlinePopup.enableObjectState(2, m_bPhoneNumber);	
				
			    mInlinePopup.enableObjectState(5, m_bChangeCase);
			    
				int selectedObjectType = -1;
				int inlineType = -1;
				
				selectedObjectType = mEvObjectProc.getObjectType();
				
				switch(selectedObjectType)
				{
					case 0 :
						// The caret counts as inside a word when the one character on each side is
						// present and is neither a space nor a newline. For example "ab|cd" gives
						// TEXT_WRAP_CURSOR and "ab |cd" gives TEXT_CURSOR. Without a caret, doc
						// type 3 gets NONE and any other doc type gets no popup.
						if(m_oCaretHandler.isCaretEnable())
						{
			        		EvInterface evInterface = EvInterface.getInterface();
				        	String strbefore = evInterface.IGetCaretBeforeString(1);
				        	String strafter = evInterface.IGetCaretAfterString(1);
				        	if(strbefore != null && strbefore.length() > 0 && !strbefore.equals(" ") && !strbefore.equals("\n")
				        			&& strafter != null && strafter.length() > 0 && !strafter.equals(" ") && !strafter.equals("\n"))
				        		inlineType = UiInlineFunction.InlineType.TEXT_WRAP_CURSOR.ordinal();
				        	else
				        		inlineType = UiInlineFunction.InlineType.TEXT_CURSOR.ordinal();
						}
						else
						{
							if(getDocType() == 3)
								inlineType = UiInlineFunction.InlineType.NONE.ordinal();
							else 
								return;
						}
	
						break;
						
					case 1 :
						inlineType = UiInlineFunction.InlineType.SHEET_CELL.ordinal();
						break;
						
					case 2 :
						inlineType = UiInlineFunction.InlineType.TABLE_CELL.ordinal();
						break;
						
					case 3 :
						// A text block picks its popup in this order: header/footer editing, an
						// active find or replace bar, a Chinese target with or without an
						// installed dictionary, and otherwise the plain text-block popup.
						if(IsHeaderFooterMode())
							inlineType = UiInlineFunction.InlineType.HeaderFooterTextBlock.ordinal();
						else if((mSeekActionModeCallback != null && mSeekActionModeCallback.isShow())
								|| (mSeekReplaceActionModeCallback != null && mSeekReplaceActionModeCallback.isShow()))
							inlineType = UiInlineFunction.InlineType.FindTextBlock.ordinal();
						else if(POTargetModelFeature.isChineseTarget())
						{
							if(DictionaryInstallChecker.getInstance().isInstallDictionary() == DictionaryInstallChecker.INSTALLED)
								inlineType = UiInlineFunction.InlineType.TEXT_BLOCK_CHINA.ordinal();
							else
								inlineType = UiInlineFunction.InlineType.TEXT_BLOCK_CHINA_NO_DIC.ordinal();
						}
						else
							inlineType = UiInlineFunction.InlineType.TEXT_BLOCK.ordinal();
						break;
						
					case 4 :
						inlineType = UiInlineFunction.InlineType.TABLE.ordinal();
						break;
						
					case 5 :
						if ( mEvObjectProc.isPureImage() )
							inlineType = UiInlineFunction.InlineType.PUREIMAGE.ordinal();
						else
							inlineType = UiInlineFunction.InlineType.IMAGE.ordinal();
						break;
						
					case 6 :
						inlineType = UiInlineFunction.InlineType.SHAPE.ordinal();
						break;
						
					case 7 :
					case 15 :
						inlineType = UiInlineFunction.InlineType.SHAPE.ordinal();
						break;
	
					case 8 :
						inlineType = UiInlineFunction.InlineType.CHART.ordinal();
						break;
						
					case 9 :
					case 96 :
						inlineType = UiInlineFunction.InlineType.LINE.ordinal();
						break;
						
					case 10 :
						inlineType = UiInlineFunction.InlineType.GROUP.ordinal();
						// A group that contains a type-8 object gets the chart variant.
						if(mEvObjectProc.isIncludedObjectType(8))
						{							
							inlineType = UiInlineFunction.InlineType.GROUP_WITH_CHART.ordinal();
						}
						break;
						
					case 11 :
						inlineType = UiInlineFunction.InlineType.SHEET_ROW.ordinal();
						break;
						
					case 12 :
						inlineType = UiInlineFunction.InlineType.SHEET_COLUMN.ordinal();
						break;
					
					case 16 :
						inlineType = UiInlineFunction.InlineType.VIDEO.ordinal();		
						break;
						
					case 17 :
					case 18 :
						inlineType = UiInlineFunction.InlineType.IMAGE_FRAME.ordinal();
						break;
						
					case 31 :
						inlineType = UiInlineFunction.InlineType.MULTI.ordinal();
						
						if(mEvObjectProc.isIncludedObjectType(8))
						{							
							inlineType = UiInlineFunction.InlineType.MULTI_WITH_CHART.ordinal();
						}
						// The table check runs after the chart check, so a selection containing
						// both gets MULTI_WITH_TABLE.
						if(mEvObjectProc.isIncludedObjectType(4))
						{							
							inlineType = UiInlineFunction.InlineType.MULTI_WITH_TABLE.ordinal();
						}
						
						break;
						
					// Object types not listed above get no popup at all.
					default :
						return;
					}
					
					// The popup is shown only when create accepts the type; the indicator then
					// stops being shown permanently.
					if(mInlinePopup.create(inlineType))
					{
						mInlinePopup.show(bFocusable);
						if(m_oIndicator != null)
							m_oIndicator.alwaysShow(false);
					}
			}
		}
	}
    
    /**
	 * @brief 저장된 문서에 대한 DB Update
	 * @return 없음 
	 */
	public void updateDatabase()
	{
		// Records m_strSavePath as created in the MTP sync database and then releases it, so it
		// must run before the save handler clears m_strSavePath.
		MTPSyncManager.createDataBaseInstance(this);
		MTPSyncManager.updateFileCreated(m_strSavePath);
		MTPSyncManager.releaseDataBaseInstance();
	}
	
    @Override
    public void runHyperlink()
    {
		 EV.HYPERLINK_INFO oInfo = m_oCoreInterface.GetHyperLinkInfo();
		 if(oInfo != null && oInfo.szHyperLink != null && oInfo.szHyperLink.length() > 0)
		 {
			 String szHyperLink = oInfo.szHyperLink;
			 Intent intent = new Intent();
			 intent.setData(Uri.parse(szHyperLink));
			 // Only http, https and mailto links get an action; any other scheme is not opened.
			 if(szHyperLink.startsWith("http://") || szHyperLink.startsWith("https://"))
				 intent.setAction(Intent.ACTION_VIEW);
			 else if(szHyperLink.startsWith("mailto:"))
				 intent.setAction(Intent.ACTION_SENDTO);
			 else
				 return;
			 
			 // When no installed app handles the intent, the error is only logged.
			 try
			 {
				 startActivity(intent);
			 }
			 catch(ActivityNotFoundException e)
			 {
				 CoLog.i(LOG_CAT, e.toString());
			 }
		 }
     }
    
    @Override
    public void setbMemoText()
    {
    	// Extension types 5 and 20 return at once, so both the memo flag and m_nMemoID keep their
    	// previous values.
    	if(m_oCoreInterface.getDocumentExtType() == 5  || m_oCoreInterface.getDocumentExtType() == 20 )
    		return;
    	
        EV.CARET_INFO	oInfo = m_oCoreInterface.getCaretInfo();
        EV.BWP_OP_INFO oMemoInfo = m_oCoreInterface.getBWPInfo();
        
        // 캐럿 위치에 메모가 있는지 확인
        if(oInfo != null &&
        		((oMemoInfo.nStatusOP & 0x40000) == 0x40000))
        	m_bMemoText = true;
        else
        	m_bMemoText = false;        
        
        if(oInfo != null)
            m_nMemoID = m_oCoreInterface.getMemoIdByPoint(oInfo.nX, oInfo.nY);
        
        // In mode 1 a memo under the caret is shown immediately.
        if(getViewMode() == 1 && m_nMemoID >= 0)
        	m_oMemo.show(m_nMemoID);
    }
    
	public void editMemo() 
	{
		// Only acts when a memo id is known and the fragment is the editing variant.
		if ( m_nMemoID >= 0  && mMemoFragment instanceof UiWordMemoFragment)
		{
			if( mMemoFragment.isAdded() && mMemoFragment.isVisible() ) 
			{
				((UiWordMemoFragment) mMemoFragment).editMemo(m_nMemoID);
				m_nMemoID = -1;
			} else {
				
				// When the fragment is not showing, a one-time listener is registered: attaching
				// edits the memo and resets the id, detaching hides the memo, and the init
				// callback removes the listener.
				mMemoFragment.setOnWordMemoEventListener(new IWordMemoFragment.OnWordMemoEventListener() {
					
					@Override
					public void onInitListener() {
						mMemoFragment.setOnWordMemoEventListener(null);
					}
					
					@Override
					public void onDetached() {
						hideMemo();
					}
					
					@Override
					public void onAttached() 
					{
						((UiWordMemoFragment) mMemoFragment).editMemo(m_nMemoID);
						m_nMemoID = -1;
					}
				});
				// The bookmark panel is removed before the memo fragment is added to the same
				// holder.
				showBookmark(false);
				showMemoFragment();
			}
		}
	}
    
    @Override
    public void showMemo()
    {
    	// Memos are blocked in reflow mode. Otherwise the memo is created if needed and shown for
    	// m_nMemoID, which is -1 when no memo is selected.
    	if(m_oCoreInterface.isReflowTextMode())
    	{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pdf_annotation_visible_error_msg), Toast.LENGTH_SHORT).show();
			return;
    	}
    	
    	if(m_oMemo == null)
    		m_oMemo = createMemo();
    	
    	m_oMemo.show(m_nMemoID);
    }
    
    public void showMemoFragment()
    {
    	if(m_oCoreInterface.isReflowTextMode())
    	{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pdf_annotation_visible_error_msg), Toast.LENGTH_SHORT).show();
			return;
    	}
    
    	// Not shown in any broadcast role. Because the fragment is added rather than replaced,
    	// callers remove the bookmark panel first.
    	if(isBroadcastMaster() || isBroadcastSingle() || isBroadcastSlave())
    		return;
    	
    	m_bIsShowMemo = true;

    	FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.holder_panel_common_right, mMemoFragment, UiWordMemoFragment.class.getSimpleName());
		fragmentTransaction.commit();
		  
		m_oKeyboardHandler.addGroupId( R.id.holder_frame_panel_memo_list );
    }
    
    @Override
    public void hideMemo()
    {
    	// The show flag is cleared even when no fragment was visible to remove.
    	m_bIsShowMemo = false;
    	if(mMemoFragment != null && mMemoFragment.isVisible())
    	{
		    FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(mMemoFragment);
			fragmentTransaction.commit();
    	}
    }
    
    public boolean isShowMemo(){
    	
    	return m_bIsShowMemo;
    }
    
    protected UIWordMemo createMemo()
    {
    	return new UIWordMemo(this, R.layout.memo);
    }
    
    @Override
    public void addMemo()
    {
    	if(m_oMemo == null)
    		m_oMemo = createMemo();
    	
    	// The memo UI is created on demand before a new memo is started.
    	m_oMemo.addNewMemo();
    }
    
    /*
     * Bookmark Fragment View를 추가, 삭제한다
     */
    public void showBookmark( boolean a_isShow )
    {
    	if(a_isShow)
    	{
    		// Bookmarks are blocked in reflow mode. A visible memo is hidden, because both panels
    		// use the same holder.
    		if(m_oCoreInterface.isReflowTextMode())
    		{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pdf_annotation_visible_error_msg), Toast.LENGTH_SHORT).show();
				return;
    		}
    		
    		FragmentManager fragmentManager = getFragmentManager();
    		
    		// 댓글 창과 북마크 창은 함께 볼 수 없도록 처리함
    		if(mMemoFragment != null && mMemoFragment.isVisible())
    			hideMemo();
    		
	        // An already visible bookmark fragment is replaced in the holder; otherwise it is
	        // added. The visible flag is set either way.
	        if(mBookmarkFragment != null && mBookmarkFragment.isVisible())
	        {
	            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();	            			
	            fragmentTransaction.replace(R.id.holder_panel_common_right, mBookmarkFragment, UiWordBookmarkFragment.class.getSimpleName());
	            fragmentTransaction.commit();  
	        }
	        else
	        {
	            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	            fragmentTransaction.add(R.id.holder_panel_common_right, mBookmarkFragment, UiWordBookmarkFragment.class.getSimpleName());
	            fragmentTransaction.commit(); 	            
	        }
	        
	        m_bBookMarkVisible = true;
    	}
    	else
    	{
	        // Hiding removes the fragment only when it is visible, but always clears the flag.
	        if(mBookmarkFragment != null && mBookmarkFragment.isVisible())
	        {
	            FragmentManager fragmentManager = getFragmentManager();
	            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	            fragmentTransaction.remove(mBookmarkFragment);
	            fragmentTransaction.commit();
	        }
	        
	        m_bBookMarkVisible = false;
        }
    }
    
    private boolean onShowRulerBar()
    {
    	// Returns the ruler's new visibility for the menu check mark. With no ruler, or in
    	// no-margin mode while hidden, it returns false.
    	boolean bShown = false;
        if (mRulerView != null)
        {
        	if (mRulerView.isShown())
			{
	        	mRulerView.hide();
	        	mRulerView.setRulerMode(false);
			}
        	else
        	{
        		// No-Margin Mode에서는 Ruler가 보이지 않아야 됨
        		if(mbNoMargin == false)
        		{
        			mRulerView.show();
        			mRulerView.setRulerMode(true);
        			bShown = true;
        		}
        	}
        }
        
        return bShown;
    }
    
    private void showRulerBar()
    {
        // Shows the ruler only when it exists and is hidden, and turns ruler mode on at the same
        // time.
        if (mRulerView != null && mRulerView.isShown() == false)
        {
        	mRulerView.show();
        	mRulerView.setRulerMode(true);
        }
    }
    
    @Override
    protected void hideRulerBar()
    {
        if (mRulerView != null && mRulerView.isShown() == true)
        {
        	mRulerView.hide();
        	mRulerView.setRulerMode(false);
        }
    }	
    
    public boolean isShowRulerBar()
    {
    	// Reports false when the layout has no ruler.
    	if (mRulerView == null)
    		return false;
    	return mRulerView.isShown();
    }
    
	private void onNomarginMode() {
		// Ruler mode is left unchanged, so turning no-margin off shows the ruler again if it was
		// on before. The engine's no-margin view is then switched.
		mbNoMargin = !mbNoMargin;
		
		// 현재모드가 ruler mode였다면 Ruler 표시 상태를 바꾼다.
		if (mRulerView != null && mRulerView.isRulerMode()) {
			if (mbNoMargin)
				mRulerView.hide();
			else
				mRulerView.show();
		}
		
		EvInterface.getInterface().INoMarginView();
	}    
    @Override
    public void onUpdateRuler()
    {
        // Redraws from the engine only while the ruler is visible.
        if (mRulerView != null && mRulerView.isShown() == true)
        {
        	mRulerView.updateFromEngine();
        }
    }
    
    public Bitmap OnGetRulerbarBitmap(int w, int h)
    {
    	// Returns null when there is no ruler to draw.
    	if( mRulerView != null )
    	{
    		return mRulerView.OnGetRulerbarBitmap(w, h);	
    	}
    	else{
    		return null;
    	}
    }

    @Override
    public void onChartEditMode() 
    {
    	// 표시 후 차트가 선택되어 있지 않으면 Data Sheet를 닫도록 Handler에서 체크하도록 처리
        final UiDataSheetFragment dataSheetFragment = UiDataSheetFragment.newInstance(mEvObjectProc);
        // Three seconds after the sheet appears, it is closed with a toast if the selection is no
        // longer a type-8 object. The insert fragment is hidden right away.
        dataSheetFragment.show(getFragmentManager(), "Data Sheet");
        dataSheetFragment.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface arg0) {
				m_oHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
				        if (8 != mEvObjectProc.getObjectType()) {
				        	if(dataSheetFragment != null)
				                dataSheetFragment.dismiss();			       	
				        	showToast(R.string.string_chart_unselected, Toast.LENGTH_SHORT);						
						}
					}
				}, 3000);	
			}
		 });
        
		hideInsertFragment();    
    }
    
    @Override
    public void onUnRegisterDoublePageMode()
    {   
        // Only double-page mode is changed; any other page mode stays as it is.
        if( getPageMode() == PageMode.DOUBLE_PAGE )
                setPageMode( PageMode.SINGLE_PAGE );
    }

    @Override
    public void onInsertTextBox( boolean bVertical )
    {
        // After the engine inserts the box, the surface takes focus and its editable state is
        // cleared before the delayed keyboard request.
        m_oCoreInterface.insertTextbox( bVertical );  
        
        m_oSurfaceView.requestFocus();
        m_oSurfaceView.clearEditable();
        
        // Hardware Keyboard가 없는 경우 IME 표시
        if( getResources().getConfiguration().keyboard == 1 )
        	m_oHandler.sendEmptyMessageDelayed( MSG_SHOW_SOFTKEYBOARD, 500 );
    }
    
    @Override
    public void changeEditViewMode(int EV_VIEW_MODE, int EV_DOCTYPE)
    {
		// The base class switches mode first, then the action bar colour and the bookmark fragment
		// follow the new mode.
		super.changeEditViewMode(EV_VIEW_MODE, EV_DOCTYPE);
				
		setActionBarBackground();
		
		// Fragment Mode Change
		if( mBookmarkFragment != null )
			mBookmarkFragment.modeChange(EV_VIEW_MODE);
		
		if( mMemoFragment != null )
		{
				boolean isMemoAdded = false;
			
				// A visible memo is hidden, the fragment is rebuilt for the new mode, and if it
				// was visible showMemo runs again 500 ms later.
				if(mMemoFragment.isAdded() && mMemoFragment.isVisible())
				{
					isMemoAdded = true;
					hideMemo();
				}
				
  	          	if(getViewMode() == 0)
  	          		mMemoFragment = UiWordMemoFragment.newInstance();
  	          	else
                mMemoFragment = UiWordMemoViewFragment.newInstance();	
				
				if(isMemoAdded)
				{
					new Handler().postDelayed(new Runnable() 
				    { 
				    	public void run() 
				    	{ 
				    		showMemo();
				    	} 
				    }, 500); 				
				}
		}
		
		if( m_oCaretHandler!=null && getViewMode() == 0 )
			m_oCaretHandler.updateCaret(); 
		
		
        // The ruler preference is applied under the same conditions as in onLoadComplete.
        if(getViewMode() == 0 && m_oCoreInterface.isReflowTextMode() == false && !bIsFullWidthMode)
        {
	        boolean bIsRulermode = getSharedPreferences("DOC_VIEW_SETTING", Context.MODE_PRIVATE).getBoolean("word_ruler", false);
	        
	        // 설정해준다
	        if(bIsRulermode && isShowRulerBar() == false)
	    		showRulerBar();
	        
        }
    }
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
  		boolean bResult = true;
  		
  	    // Back key-up during header/footer editing closes an open insert fragment and consumes the
  	    // event, returning true; all other keys go to super.
  	    if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
  	    {	
  	    	/** 
  	    	 * HeaderFooter Mode에서 Insert Fragment가 떠 있으면 Back Key로 Fragment를 닫는다
  	    	 */
  	    	if(IsHeaderFooterMode() && mHeaderFooterActionmode.IsInsertFragmentShowing())
  	  			mHeaderFooterActionmode.removeInsertFragment();
  	  		else
  	  			bResult = super.dispatchKeyEvent(event);
  	    }
  	    else
  	  		bResult = super.dispatchKeyEvent(event);
  	    
  	    return bResult;
  	}	
	
	public boolean IsHeaderFooterMode() {
		
		// False both before the action mode has ever been created and after it has been destroyed.
		return (mHeaderFooterActionmode != null && mHeaderFooterActionmode.isShowing()) ? true : false;
	}
	
	public void onHeaderFooterMode(boolean a_isHeaderFooterMode)
	{
		// The action mode object is created once and reused on later calls.
		if( mHeaderFooterActionmode == null ){
			mHeaderFooterActionmode = new HeaderFooterActionmode();
		}

		boolean isShowing = mHeaderFooterActionmode.isShowing();

		// Header/Footer 도구상자를 띄우는 로직
		if(a_isHeaderFooterMode && !isShowing) {
			
			m_oCaretHandler.TimerOff();
			
			Utils.hideIme( this, m_oSurfaceView.getWindowToken() );
			startActionMode(mHeaderFooterActionmode);
		}

		// Header/Footer 모드가 꺼졌지만 도구상자가 보여질때 
		if (!a_isHeaderFooterMode && isShowing) {
		
			// onFinish marks the end as engine-initiated, so onDestroyActionMode does not send a
			// navigation command back to the engine.
			mHeaderFooterActionmode.onFinish();
			
		// Header/Footer 모드가 꺼졌고 도구상자도 숨겨져 있을때
		} else if(!a_isHeaderFooterMode && !isShowing) {
			
			Utils.hideIme( this, m_oSurfaceView.getWindowToken() );		
		}
		
		// Body 편집모드와 HeaderFooter 모드시 UI 제어 
		changeBodyHeaderFooter();
	}
	
	public boolean isPageLayoutMoe(){
		return mIsPageLayoutMode;
	}
	
	public void refreshMemoData() {
		
		// Both memo views reload from the engine when they exist.
		if( mWordMemo != null )
			mWordMemo.refreshMemoData();
		
		if( mMemoFragment != null )
			mMemoFragment.refreshMemoData();
	}
	
	public void refreshBookmarkData() {
		
		// Only a visible bookmark panel is refreshed.
		if(mBookmarkFragment != null && mBookmarkFragment.isVisible() )
		{
			mBookmarkFragment.updateBookmarkItem();
		}
	}
	
	/** 
	 *  Body 편집 / Header-Footer 편집 상태를 View에 반영
	 */
	public void changeBodyHeaderFooter()
	{
		EvInterface evInterface = EvInterface.getInterface();
		EV.BWP_OP_INFO pOpInfo = evInterface.IGetBWPOpInfo_Editor();
		
		// Bit 0x4000000 is tested first, so it wins if both bits are set. The matching bit value
		// is passed on, or 0 when neither is set; HeaderFooterActionmode treats the same bit as
		// "header".
		if( ( pOpInfo.nStatusOP & 0x4000000 ) == 0x4000000 )
		{
			m_oSurfaceView.setHedaerFooterEditMode( 0x4000000 );
		}
		else if( ( pOpInfo.nStatusOP & 0x8000000 ) == 0x8000000 )
		{
			m_oSurfaceView.setHedaerFooterEditMode( 0x8000000 );
		}
		else{

			m_oSurfaceView.setHedaerFooterEditMode( 0 );
		}
	}
	

	@Override
	public void onResume()
	{
		CoLog.i("[Document]",null);
		super.onResume();
		
		// onPause에서 닫은 메모 창을 다시 표시
		if(m_bIsMemoAdded && mMemoFragment != null)
		{
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {

					showMemo();
					m_bIsMemoAdded = false;
				}
			});
		}
		
		if( getViewMode() == 0 )
		{
			// In mode 0 the keyboard is requested 500 ms later unless the replace bar is showing.
			// In mode 1 it is requested only when the find bar is showing.
			if( mSeekReplaceActionModeCallback == null || 
				(mSeekReplaceActionModeCallback != null && !mSeekReplaceActionModeCallback.isShow() )){
				m_oHandler.sendEmptyMessageDelayed( MSG_SHOW_SOFTKEYBOARD, 500 );
			}
		}
		else if( getViewMode() == 1 )
		{
			if( mSeekActionModeCallback != null && mSeekActionModeCallback.isShow() ){
				m_oHandler.sendEmptyMessageDelayed( MSG_SHOW_SOFTKEYBOARD_FIND_MODE, 500 );
			}
		}
	}

	@Override
	public void showHyperLinkInViewerMode() {
		runHyperlink();
	}
	
	@Override
	public void onChangeScreen(int nType)
	{
		LinearLayout oCommonRightPanel = (LinearLayout)findViewById(R.id.holder_panel_common_right);
        // Same orientation rule as in onCreate, based on the new screen type.
        if(nType == Configuration.ORIENTATION_PORTRAIT)
        {
        	oCommonRightPanel.setOrientation(LinearLayout.VERTICAL);
        }
        else {
        	oCommonRightPanel.setOrientation(LinearLayout.HORIZONTAL);        
        }	
	}
	
	@Override
	public void cancelAnyOtherInlinePopup()
	{
	
	}
	
	@Override
	protected void onChangeZoomMode(boolean bFileSetZoom)
	{
		// Guide files always get a fit zoom. Landscape fits the width and portrait fits the whole
		// page.
		if(isGuideFile() || bFileSetZoom)
		{
			// 가로 화면은 폭 맞춤, 세로 화면은 페이지 맞춤
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				fitWidthMode();
			else
				fitPageMode();
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setActionBarBackground()
	{
		// Mode 0 uses the editing action-bar background; every other mode uses the document
		// background.
		if(getViewMode() == 0)
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_n));
		else
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_document));
	}
	
	
	/** 
	 * 템플릿 선택시 발생하는 Callback Method
	 * 선택된 템플릿타입과 Header/Footer여부로 엔진 호출
	 */
	@Override
	public void OnTemplateSelected(int a_frameType, int a_templateType) 
	{
		// Passes the frame type, a fixed 1 and the template type to the engine.
		CoCoreFunctionInterface.getInstance().setHeaderFooterAction(a_frameType, 1, a_templateType);	
	}
	
	@Override
	public void onImageMaskMode()
	{
		super.onImageMaskMode();
		// "Base Insert" is the tag used when onInsertItemSelected adds the header/footer insert
		// panel.
		UiBaseInsertFragment fragment = (UiBaseInsertFragment) getFragmentManager().findFragmentByTag("Base Insert");
		if(fragment != null) {
			getFragmentManager().beginTransaction().remove(fragment).commit();
		}
	}
	
	@Override
	public void doneImageMaskMode()
	{
		super.doneImageMaskMode();
		
		// The menu is refreshed after the base class ends image-mask mode.
		refreshOptionsMenu();
	}
	
	@Override
	public void setbAddMemoText()
	{
        // The add-memo flag follows what the engine reports about inserting a memo now.
        if(m_oCoreInterface.canMemoInsert())
        	    m_bAddMemoText = true;
        else
             m_bAddMemoText = false;
	}
	
    @Override
    public void OnSeekListResult(int command, int index, String result, final int totalcount, final int nTextDataStart)
    {
    	// Mode 0 results go to the replace action mode and other modes to the find action mode,
    	// only when that callback exists.
    	if(getViewMode() == 0)
    	{
	    	if(mSeekReplaceActionModeCallback != null)
	    		mSeekReplaceActionModeCallback.OnSeekListResult(command, index, result, totalcount, nTextDataStart);
    	}
    	else
    	{
	    	if(mSeekActionModeCallback != null)
	    		mSeekActionModeCallback.OnSeekListResult(command, index, result, totalcount, nTextDataStart);
    	}
    }
    
    @Override
	public void savingCloseAfterCreateThumbnail()
	{
		// Ends the close only when the save was started by a close request.
		if(m_bSavingOnClose)
		{
			m_oCoreInterface.closeEngine();
			finish();
		}
	}
    
    @Override
    public void onInsertItemSelected(int what)
    {
        UiBaseInsertFragment oInsertFragment = null;
        
        // Only bookmark, footnote, endnote, header and footer are handled here. Every value is
        // still passed to super afterwards.
        switch( what )
            {
                // Bookmark
                case 8:
                    hideDictionaryView();

    				if(mBookmarkFragment != null && mBookmarkFragment.isVisible())
    				{
    					// Toggle 처리
    					showBookmark(false);
    				}
    		    	else
    		    	{		
    					m_oKeyboardHandler.addGroupId( R.id.holder_frame_panel_word_bookmark );
    		    		showBookmark(true);
    		    	}
                    break;
                    
                // FootNote
                case 9:
                    if(m_oCoreInterface.isReflowTextMode())
                    {
        				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pdf_annotation_visible_error_msg), Toast.LENGTH_SHORT).show();
        				break;
                    }
                    SetRefNote( 0 );
                    break;
                // EndNote
                case 10:
                    if(m_oCoreInterface.isReflowTextMode())
                    {
        				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pdf_annotation_visible_error_msg), Toast.LENGTH_SHORT).show();
        				break;
                    }
                    SetRefNote( 3 );
                    break;
                // Header
                case 11:
                {
                    oInsertFragment = UiBaseInsertFragment.newInstance(R.xml.panel_headerfooter_insert, 0);
                    // The insert panel goes on the back stack, so back pops it through the
                    // fragment back stack.
                    getFragmentManager().beginTransaction().add(R.id.holder_layout_word_document_view, oInsertFragment, "Base Insert").addToBackStack(null).commit();
                    
                    break;
                }
                // Footer
                case 12:
                {
                    oInsertFragment = UiBaseInsertFragment.newInstance(R.xml.panel_headerfooter_insert, 1);
                    getFragmentManager().beginTransaction().add(R.id.holder_layout_word_document_view, oInsertFragment, "Base Insert").addToBackStack(null).commit();
                    
                    break;
                }
           }
        
        // In header/footer mode the new panel is handed to the action mode, so its menu items and
        // the back key can remove it.
        if(IsHeaderFooterMode() && oInsertFragment != null)
        	mHeaderFooterActionmode.setInsertFragment(oInsertFragment);
        
        // Item 1 is passed on as 6 while header/footer editing is showing; every other value is
        // passed unchanged.
        super.onInsertItemSelected(IsHeaderFooterMode() && what == 1 ? 6 : what );
    }
    
    @Override
    protected void onPrepareBroadCastMode()
    {
    	// Before broadcasting, the bookmark panel is closed and reflow is turned off. When
    	// full-width view is on, the engine is asked to set no-margin view.
    	if(mBookmarkFragment != null && mBookmarkFragment.isVisible())
			mBookmarkFragment.closeFragment();
    	
    	if(m_oCoreInterface.isReflowTextMode())
			m_oCoreInterface.setWordReflowTextMode(false);
    	
    	if(m_oCoreInterface.isFullWidthViewMode())
			m_oCoreInterface.setNoMarginViewMode();
    			
    }
    
	@Override
	public void onSurfaceChanged( boolean a_bHorizontal, int a_nWidth, int a_nHeight )
	{
		super.onSurfaceChanged( a_bHorizontal, a_nWidth, a_nHeight );
	}

	@Override
	public void OnDismiss()
	{
	
	}
	
	@Override
	public boolean isFileSaveDialogShow() {	 
		// True only while the save dialog exists and is showing.
		return ( m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() ) ? true : false; 
	}
	
	/**
	 * 
	 * @brief Header Footer action mode
	 *
	 */
	private class HeaderFooterActionmode implements ActionMode.Callback 
	{
		/**
		 * Whether the part being edited is the header. It is re-read from the engine status bit on
		 * each title update and each item click.
		 */
		private boolean mIsHeader = false;
		private boolean mIsShow = false;
		private ActionMode mActionMode = null;
		private EV.HeaderFooterOption mHeaderFooterOption = null;
		private UiHeaderFooterMenuFragment mUiHeaderFooterMenuFragment = null;
		private UiWordTemplateDialogFragment mUiWordTemplateDialogFragment = null;
		private UiBaseInsertFragment mInsertFragment = null;
		private Menu mHeaderMenu;
		/**
		 * True when the mode is ended through onFinish. onDestroyActionMode then skips sending
		 * navigation 2 to the engine.
		 */
		private boolean mIsEngineCallback = false;
		
		// 타이틀에 Header/Footer 구분 적용.
		private Handler mUpdateHanlder = new Handler()
		{
			@Override
			public void handleMessage(Message a_msg) {
				
				// Bit 0x4000000 chooses the header or footer title and template text. The footer
				// branch also swaps the template icon.
				EV.BWP_OP_INFO bwpInfo = CoCoreFunctionInterface.getInstance().getBWPInfo();
				mIsHeader = (bwpInfo.nStatusOP & 0x4000000) == 0x4000000 ? true : false;
				
				if(mIsHeader)
				{
					mActionMode.setTitle(R.string.string_word_page_layout_edit_header);
					mHeaderMenu.findItem(R.id.actionbar_change_template).setTitle(R.string.string_word_page_layout_template_edit_header);
				}
				else {
					
					mActionMode.setTitle(R.string.string_word_page_layout_edit_footer);
					mHeaderMenu.findItem(R.id.actionbar_change_template).setIcon(R.drawable.actionbar_icon_footer_n);
					mHeaderMenu.findItem(R.id.actionbar_change_template).setTitle(R.string.string_word_page_layout_template_edit_footer);
				}
			}
		};

	    @Override
	    public boolean onCreateActionMode(ActionMode a_actionMode, Menu a_menu)
	    {	    	
	    	// mIsShow is set before the null check, and the engine-callback flag is reset for each
	    	// new session.
	    	mIsEngineCallback = false;
	        mActionMode = a_actionMode;
	        mIsShow = true;
	        
	        if(a_actionMode == null )
				return false;
	        
	        a_actionMode.getMenuInflater().inflate(R.menu.word_editor_headerfooter_mode, a_menu);
	        mHeaderMenu = a_menu;
	        // The listener returns false, so a redo click still goes on to onActionItemClicked.
	        mHeaderMenu.findItem(R.id.redo).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					return false;
				}
			});
	        
        	// sendEmptyMessageAtTime takes an absolute uptimeMillis value, so a time of 100 is
        	// already past and the title update is queued right away.
        	mUpdateHanlder.sendEmptyMessageAtTime(0, getTitleUpdateDelayTiem() );

			// 약간 딜레이 후 캐럿 타이머와 IME를 켠다
			new Handler().postDelayed(new Runnable() {
	        	
				@Override
				public void run() {
					
		        	m_oCaretHandler.setTimerOn();
		        	showIme(true);
				}
			}, 500);
			
			return true;
	    }

	    @Override
	    public boolean onActionItemClicked(ActionMode a_actionMode, MenuItem a_item)
	    {	    	
	    	// The header state is refreshed, the keyboard hidden and any open insert panel removed
	    	// before the selected item runs.
	    	boolean bResult = true;
	    	
	    	EV.BWP_OP_INFO bwpInfo = CoCoreFunctionInterface.getInstance().getBWPInfo();
	    	mIsHeader = (bwpInfo.nStatusOP & 0x4000000) == 0x4000000 ? true : false;
	    	
	    	// 메뉴 선택 시 키보드와 Insert Fragment를 닫는다
	    	Utils.hideIme(m_oSurfaceView.getContext(), m_oSurfaceView.getWindowToken());
			if( mInsertFragment != null && mInsertFragment.isVisible() )
				getFragmentManager().beginTransaction().remove(mInsertFragment).commit();
	    	
	        if (a_item.getItemId() == R.id.actionbar_change_template)
	        {
	        	// The template dialog is told whether the header or the footer is being edited,
	        	// and the chosen template comes back through OnTemplateSelected.
	        	mUiWordTemplateDialogFragment = UiWordTemplateDialogFragment.newInstance(true);
	    		mUiWordTemplateDialogFragment.setOnTemplateSelectedListener(UxWordEditorActivity.this);
	    		Bundle args = new Bundle();
	    		args.putBoolean("header", mIsHeader);
	    		mUiWordTemplateDialogFragment.setArguments(args);
	    		mUiWordTemplateDialogFragment.show(getFragmentManager(), "wordtemplate");
	        }
	        else if (a_item.getItemId() == R.id.actinobar_header_preference)
	        {
	        	// Reads the engine's current header/footer options and opens the options fragment
	        	// for the part being edited.
	        	mHeaderFooterOption = CoCoreFunctionInterface.getInstance().getHeaderFooterOption();
	        	mUiHeaderFooterMenuFragment = UiHeaderFooterMenuFragment.newInstance(mHeaderFooterOption, mIsHeader);
	        	mUiHeaderFooterMenuFragment.show(getFragmentManager(), "UiHeaderFooterMenuFragment");	        	
	        } 
	        else if (a_item.getItemId() == R.id.actinobar_header_insert)
	        {
	        	createInsertMenu();
	        }
	        else if (a_item.getItemId() == R.id.actinobar_header_setting)
	        {
	        	if(!m_oCoreStatusHelper.canEditProperty())
	    		{
	        		showToast(R.string.string_panel_edit_disabled, Toast.LENGTH_LONG);
	    		}
	    		else
	    		{
	    			showPropertyEditFragment();
	    		}
	        }
	        else if (a_item.getItemId() == R.id.undo) 
	    	{
	    		m_oCoreInterface.unDo();
	    	}
	    	else if (a_item.getItemId() == R.id.redo) 
	    	{
	    		m_oCoreInterface.reDo();
	    	}
	        else
	        {
	            // Items not listed return false, so the action mode does not treat them as
	            // handled.
	            bResult = false;
	        }
	        		
	        return bResult;
	    }	   

		@Override
		public boolean onPrepareActionMode(ActionMode a_actionMode, Menu a_menu)
		{
	    	// The undo/redo items are updated directly on the stored menu before this returns.
	    	updateUndoRedoOptionsMenu();
			return false;
		}		

	    @Override
	    public void onDestroyActionMode(ActionMode a_actionMode)
	    {
	    	// Marks the mode hidden and drops any pending title updates, so the handler does not
	    	// touch the destroyed action mode.
	    	mIsShow = false;
	    	mUpdateHanlder.removeCallbacksAndMessages(null);
	    	
	    	// When the user closed the mode, the engine is sent navigation 2. An empty press event
	    	// follows in both cases.
	    	if(!mIsEngineCallback)
	    		CoCoreFunctionInterface.getInstance().setHeaderFooterNavigation(2);
	    	
	    	// Header/Footer Mode 종료 시 Dummy Event를 발생시켜줌
	    	CoCoreFunctionInterface.getInstance().sendEmptyPressEvent();
	    	
			if( mInsertFragment != null && mInsertFragment.isVisible() )
				getFragmentManager().beginTransaction().remove(mInsertFragment).commit();
			
	    	// Header Footer mode 로 들어오기 전에 Page Layout Activity 가 실행되어 있었다면 Header Footer mode 종료 시 PageLayout Activity 실행시킨다.
	    	if ( mIsPageLayoutMode )
    		{
    			Intent intent = new Intent(UxWordEditorActivity.this, UiWordPageLayoutActivity.class);
    			intent.putExtra(UiEnum.ACTIVITY_EXTRATYPE.PAGE_LAYOUT_INFO, mWordPageInfo);
    			startActivityForResult(intent, 16);
    			mIsPageLayoutMode = false;
    		}
	    }
	    
		public void onLocale()
		{
			// Titles are re-applied, and any open template or options dialog is dismissed with
			// state loss allowed.
			mUpdateHanlder.sendEmptyMessageAtTime(0, getTitleUpdateDelayTiem() );

			if (mUiWordTemplateDialogFragment!=null && (mUiWordTemplateDialogFragment.isVisible() || mUiWordTemplateDialogFragment.isAdded())) 
				mUiWordTemplateDialogFragment.dismissAllowingStateLoss();

			if (mUiHeaderFooterMenuFragment!=null && (mUiHeaderFooterMenuFragment.isVisible() || mUiHeaderFooterMenuFragment.isAdded())) 
				mUiHeaderFooterMenuFragment.dismissAllowingStateLoss();
		}
		
		public boolean IsInsertFragmentShowing()
		{
			// True only while the registered insert panel is visible.
			return ( mInsertFragment != null && mInsertFragment.isVisible() )  ? true : false;
		}
		
		public void removeInsertFragment()
		{
			if( mInsertFragment != null && mInsertFragment.isVisible() )
				getFragmentManager().beginTransaction().remove(mInsertFragment).commit();
		}
		
		public void setInsertFragment( UiBaseInsertFragment aInsertFragment )
		{
			mInsertFragment = aInsertFragment;
		}
		
		public UiBaseInsertFragment getInsertFragment()
		{
			return mInsertFragment;
		}
	    
		public void onFinish()
	    {
	    	// Ends the mode only when one was created, and marks the end as engine-initiated
	    	// first.
	    	if(mActionMode != null ){
	    		mIsEngineCallback = true;
	    		mActionMode.finish();
	    	}
	    }
	    
	    public boolean isShowing(){
	    	return mIsShow;
	    }
	    
		public void updateUndoRedoOptionsMenu()
		{
			// Crop mode disables both items. Both stay visible whenever either action is possible;
			// for example, with undo available and redo not, both show and only redo is disabled.
			boolean bCanUndo = m_oCoreStatusHelper.canUndo();
			boolean bCanRedo = m_oCoreStatusHelper.canRedo();
			
			if( m_oCoreInterface.getIsCropMode() )
			{
				bCanUndo = false;
				bCanRedo = false;
			}
			
			// Header/Footer Toolbar에서의 Undo/Redo Menu 상태 설정
			mHeaderMenu.findItem(R.id.undo).setVisible(bCanUndo || bCanRedo);
			mHeaderMenu.findItem(R.id.redo).setVisible(bCanUndo || bCanRedo);

			mHeaderMenu.findItem(R.id.undo).setEnabled(bCanUndo);
			mHeaderMenu.findItem(R.id.redo).setEnabled(bCanRedo);
			
			// 고해상도가 아닌 화면에서는 Undo/Redo 표시 시 타이틀을 비운다
			if( TargetScreenDpi.getDensityDpi() != TargetScreenDpi.DPI_MODE.XHDPI && TargetScreenDpi.getDensityDpi() != TargetScreenDpi.DPI_MODE.XXHDPI )
			{	
				if(bCanUndo || bCanRedo)
				{
					mActionMode.setTitle("");
				}
				else
				{
					if(mIsHeader)
						mActionMode.setTitle(R.string.string_word_page_layout_edit_header);
					else
						mActionMode.setTitle(R.string.string_word_page_layout_edit_footer);					
				}
				
			}
		}
		
		private int getTitleUpdateDelayTiem() {
			// Used as an absolute uptime by sendEmptyMessageAtTime, not as a delay.
			return 100;
		}
	} // ActionMode.Callback
}
