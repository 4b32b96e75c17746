package com.privenex.office.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.slide.UiBroadCastActionModeCallBack;

public abstract class UxDocBroadCastBase extends UxDocViewerBase implements UiBroadCastActionModeCallBack.OnBroadCastActionListener,
        com.privenex.office.evengine.E.EV_SCROLL_COMMAND_TYPE, com.privenex.office.evengine.E.EV_SCROLL_FACTOR_TYPE,
        com.privenex.office.evengine.E.EV_KEY_TYPE
{
    public EvInterface mEvInterface = EvInterface.getInterface();
    protected PaintBoardView    mPaintBoard;        //! Paint Board
    
    //***//
    // Broadcasting Slide //
    //***//    
    
    protected boolean m_bBroadcastOpen;                 //! 브로드캐스트 모드로 열기 여부.
    protected boolean m_bBroadcastSave;                 //! 브로드캐스트 시 저장 했는지...
    protected boolean m_bBroadcastChangeSaving;         //! 브로드캐스트 중 저장 시작 여부
    protected boolean m_bBroadcastChange;               //! 브로드캐스트 중 문서가 변경 되었는지 체크
    protected boolean m_bBroadcastMasterEnd;            //! 브로드캐스트가 종료 했는지 여부
    
    private UiMessageDialog m_oSaveConfirmDialog;   //! 브로드캐스트 종료 후 저장 Dialog
    UxSlideShowActivity.PenMode mMode = UxSlideShowActivity.PenMode.NONE;                   //! PenDraw Mode
    private UiBroadCastActionModeCallBack m_oActionMode;
    protected int m_nBroadScreenOrientation;        //! 브로드캐스트 시 화면 회전용.
    private boolean m_bRunningCommandLoop;          //! command Loop작업 중 여부.
    
    public int m_nEdgeWidth;
    public int m_nEdgeHeight;
    

    /**************************************************************************
     * Enumurator
     **************************************************************************/

    private class BroadcastMode {
        public static final int NORMAL_MODE         = 0;    //! 일반 모드
        public static final int NORMAL_OPTION_MODE  = 1;    //! 일반 모드시  옵션 모드
        public static final int POINTER_MODE        = 2;    //! 포인터 모드
        public static final int POINTER_OPTION_MODE = 3;    //! 포인터모드시 옵션 모드
        public static final int PENDRAW_MODE        = 4;    //! 슬라이드 Draw
        public static final int PENDRAW_OPTION_MODE = 5;    //! 슬라이드  Draw Option 모드
        public static final int PENDRAW_ERASER_MODE = 6;    //! 슬라이드 Eraser 모드
    }
    
    @Override
    protected void handleMessage( Message msg )
    {
        super.handleMessage( msg );
    }
    
    
    @Override
    protected void onLoadComplete()
    {
        // In broadcast-open mode the core lock is forced on before the base class finishes its
        // load handling.
        if(m_bBroadcastOpen)
            m_oCoreInterface.setSPLForceLock(true);
        
        super.onLoadComplete();
    }
    

    @Override
    public void onLocale()
    {
        super.onLocale();
        
        if( m_oActionMode != null )
            m_oActionMode.onLocale();
        
        // Texts are only reapplied to a dialog that is showing; a hidden dialog keeps its old
        // strings.
        if ( m_oSaveConfirmDialog != null && m_oSaveConfirmDialog.isVisiable() )
        {
            m_oSaveConfirmDialog.setTitle( getResources().getString( R.string.string_filesave_save ) );

            if( isBroadcastMaster() )
            {
                // When the master has drawn on the board, the title and message are replaced,
                // overriding the generic save title set just above.
                if( mPaintBoard.isPainted() )
                {
                    m_oSaveConfirmDialog.setTitle( getResources().getString( R.string.string_doc_close_save_confirm_Title ) );
                    m_oSaveConfirmDialog.setTextMessage( getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save ) );
                }
                
                m_oSaveConfirmDialog.setPositiveText( R.string.cm_btn_yes );
                m_oSaveConfirmDialog.setNagativeText( R.string.string_common_button_no );
            }
            else
            {
                if( m_bBroadcastChange )
                    m_oSaveConfirmDialog.setTextMessage( getResources().getString(R.string.string_slideshow_document_change ) );
                else
                    m_oSaveConfirmDialog.setTextMessage( getResources().getString(R.string.string_slideshow_save ) );
                
                // A cancel option with three buttons is offered only while the master is still
                // broadcasting and the document is unchanged; otherwise only save and no-save
                // remain.
                if ( !m_bBroadcastMasterEnd && !m_bBroadcastChange )
                {
                    m_oSaveConfirmDialog.setPositiveText( R.string.string_filesave_save );
                    m_oSaveConfirmDialog.setNeutralText( R.string.string_filesave_nosave );
                    m_oSaveConfirmDialog.setNagativeText( R.string.string_common_button_cancel );
                }
                else
                {
                    m_oSaveConfirmDialog.setPositiveText( R.string.string_filesave_save );
                    m_oSaveConfirmDialog.setNagativeText( R.string.string_filesave_nosave );
                }
            }
            
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        CoLog.i("[Document]", null);
        super.onConfigurationChanged(newConfig);

        // 가로 <-> 세로 바뀌는 시점에서 거리 계산이 달라져서 대응 해줌.
        if( m_nBroadScreenOrientation != newConfig.orientation)
        {
            // Storing the new orientation first means repeated callbacks with the same orientation
            // do not recompute broadcast distances.
            m_nBroadScreenOrientation = newConfig.orientation;
            onChangeBroadScreen( m_nBroadScreenOrientation );
            
            // Posted to the handler so the close button is restyled after the configuration change
            // has rebuilt the action mode views.
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(isBroadcastMode())
                        customizeActionModeCloseButton();
                }
            });

        }
    }
    

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        
        // While a command loop runs, touch input is consumed here and never reaches the view
        // hierarchy.
        if( m_bRunningCommandLoop==true )
            return true;

        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    { 
        // Key input is swallowed for the same reason as touch input while the command loop runs.
        if( m_bRunningCommandLoop==true )
            return true;
        
        return super.dispatchKeyEvent( event );
    }

    public void customizeActionModeCloseButton()
    {
	    Utils.customizeActionModeDoneButton( this, R.string.string_doc_close_save_confirm_Title, R.drawable.free_draw_ico_close_p );
    }

    /**************************************************************************
     * Inner Classes
     **************************************************************************/

    protected abstract void onPrepareBroadCastMode();

    /**
     * Bitmap 전송용 oEvListener
     */
    class DocBroadcastListener implements EvListener.ViewerListener, EvListener.EditorListener
    {
        private Context m_oViewer;

        DocBroadcastListener( Context a_oViewer )
        {
            m_oViewer = a_oViewer;
        }      
        
        @Override
        public void OnSaveDoc(int bOk)
        {
            // The progress dialog is hidden whether or not the save succeeded, since bOk is not
            // checked.
            m_oProgressDialog.show( false );
            
            // broadcast 중 저장중이였으면,
            if( m_bBroadcastChangeSaving )
            {
                OnChangeBroadcastDocument();
            }
            
            m_bBroadcastSave = true;
            restoreBroadcastMode();
        }
        
        @Override
        public void OnNewDoc(int bOk){}
        
        @Override
        public Bitmap GetThumbnailBitmap(int nPageNum, int w, int h){return null;}
        @Override
        public void OnDrawThumbnailBitmap(int nPageNum){}
        
        @Override
        public Bitmap GetPageThumbnailBitmap(int nPageNum, int w, int h){return null;}
        @Override
        public void OnDrawGetPageThumbnail(int nPageNum){}
        
        @Override
        public Bitmap GetChartThumbnailBitmap(int index, int w, int h){return null;}
        @Override
        public void OnDrawGetChartThumbnail(int index){}
        
        @Override
        public Bitmap GetBitmap( int nWidth, int nHeight )
        {
            // The engine draws into the paint board bitmap at the size it asks for.
            return mPaintBoard.getBitmap( nWidth, nHeight );
        }
        
        @Override
        public void OnDrawBitmap( int nCallId, int bShowAutomap )
        {
            int nTmpPageIndex = 0;
            
            mPaintBoard.drawAllContents();
            
            // Sheet editors track sheets rather than pages, so the index source depends on the
            // viewer type.
            if( m_oViewer instanceof UxSheetEditorActivity)
                nTmpPageIndex = m_oCoreInterface.getCurrentSheetIndex() + 1;
            else
                nTmpPageIndex = m_oCoreInterface.getCurrentPageIndex();
            
            // Sheets report a zero-based index, so it is raised by one to match the page index;
            // one is then subtracted here, so a sheet sends its zero-based index and a page sends
            // its page index minus one.
            Utils.sendUserMessage( m_oHandler, -261, "nIndex", nTmpPageIndex-1 );
            
            // 브로드 캐스트 모드일 때 Draw Bitembp 동작과 
            // 그리기 영역을 체크한다.
            if( m_bBroadcastMode )
            {
                EV.SCROLLINFO_EDITOR edInfo = mEvInterface.IGetScrollInfo_Editor();
                // A negative scroll position means the page is drawn inset from the view origin;
                // its magnitude becomes the edge offset, e.g. nCurPosX = -40 gives m_nEdgeWidth =
                // 40, while any position of zero or more gives 0.
                if( edInfo.nCurPosX < 0 )
                {
                    m_nEdgeWidth = edInfo.nCurPosX * -1;
                }
                else
                    m_nEdgeWidth = 0;

                if( edInfo.nCurPosY < 0 )
                {
                    m_nEdgeHeight = edInfo.nCurPosY * -1;
                }
                else
                    m_nEdgeHeight = 0;
                
                // The paint board receives the offsets on every redraw in broadcast mode so pen
                // strokes stay aligned with the page after scrolling or zooming.
                mPaintBoard.setEdge( m_nEdgeWidth, m_nEdgeHeight );
            }   

            // 지우개 모드에서 필기 데이터가 없으면 지우개 -> 마커로 버튼을 바꾼다
            if( isBroadcastMaster() && nCallId ==284 && mMode.ordinal() == 6 && mEvInterface != null && mEvInterface.IIsPenDataForFreeDraw() == 0 )
            {
            	mMode = UxSlideShowActivity.PenMode.MARKER;
                setMarkerMode();

                m_oActionMode.setToggleActionMenu(R.id.ersaer_mode);
                    
	            broadcastChangeMode( mMode.ordinal() );
           }
        }
        
        @Override
        public Bitmap GetPrintBitmap( int nWidth, int nHeight ){ return null;    }        

        @Override
        public void OnPrintCompleted(int zoomScale){}        
        @Override
        public void OnBFinalDrawBitmap(int nCallId){}
        @Override
        public void OnPrintMode( String strPrintFile ){}
        @Override
        public void OnPrintedCount( int nPageIndex ){}

        @Override
        public void OnUndoOrRedo(boolean bUndo, int nErrCode, int nPageIndex,
        						final int nInfo )
        {
        }
        
        @Override
        public void OnEditOrViewMode(int bEditMode, int nChangeFactor){}
        @Override
        public void OnBookMarkEditorMode(){}        
        @Override
        public void OnIMEInsertMode(){}        
        @Override
        public void OnInsertTableMode(){}
        
        // 텍스트 뷰어 모드 관령 method
        @Override
        public void OnSearchMode(int nViewMode, int nCurPage, int nTotalPage,int nCount){}
        @Override
        public void OnTextToSpeachString(String strTTS){}
        @Override
        public void OnSeekListResult(int nResult, int currentPage, String fileName, int scrollPos, int len){}
        /************************************************************************************
         * Editor Listener
         ************************************************************************************/
        @Override
        public String OnGetResID( int nResID )                                                {return null;}
        @Override
        public void OnObjectPoints( EV.EDITOR_OBJECT_POINTARRAY objectPoints )                   {}
        @Override
        public void OnEditCopyCut( int nWhat, int nType, int nErrCode, String a_str, String a_strList, int PageIndex){}
        @Override
        public void OnFlickingEnd(){}
        @Override
        public void OnChangeScreenEnd(){}
        
        @Override
        public void OnInsertFreeformShapes(){}
        
        @Override
        public void OnHidAction(int message){}
        @Override
        public void OnTerminate() {}
        @Override
        public void OnCloseDoc() {}
        @Override
        public void OnLoadComplete(boolean bookmarkExist) {}
        @Override
        public void OnTotalLoadComplete() {}
        @Override
        public void OnLoadFail(int failCode) {}
        @Override
        public void OnPageMove(int currentPageIndex, int totalPage, int mode) {}
        @Override
        public void OnProgressStart(int progressType) {}
        @Override
        public void OnProgress(int progressType, int progressValue) {}

        @Override
        public void OnCoreNotify(int callType) {}
        @Override
        public void OnSpellCheck(String wordString, int word_length
                , int index, int index_len, int index_section, int page_index
                , int paragraph_index, int list_index)
        {}

        
        @Override
        public void OnCoreNotify2( int callType, int nInfo ){}

    } // end of class DocBroadcastListener
    
}
