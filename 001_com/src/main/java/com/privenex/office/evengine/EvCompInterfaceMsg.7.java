package com.privenex.office.evengine;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.util.CMLog;

import java.util.Arrays;

/**
 * Thin bridge to the native engine. Each method logs its inputs at debug level, forwards to
 * Native, and logs the result or "[Out]" at info level. No argument checking happens here unless a
 * method shows it.
 */
class EvCompInterfaceMsg extends EvInterface {

	@Override	
	public void	 ISetTableEreaseMode ()
	{
	    CMLog.d("[Engine]", "ISetTableEreaseMode");
		// The three table setters differ only in this value: 0 for cancel, 1 for draw, 2 for
		// erase.
		Native.ISetTableDrawMode(2);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void	 ISetTableCancleMode 	()
	{
	    CMLog.d("[Engine]", "ISetTableCancleMode");
		Native.ISetTableDrawMode(0);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void	 ISetTableDrawMode 	()
	{
	    CMLog.d("[Engine]", "ISetTableDrawMode");
		Native.ISetTableDrawMode (1);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public int  	 IGetTableMode ()
	{
	    CMLog.d("[Engine]", "IGetTableMode");
	    int nResult = Native.IGetTableDrawMode ();
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);
	    return nResult;
	}
	
	@Override	
	public EV.DRAW_CELLLINE IGetDrawCellLine_Editor ()
	{
	    CMLog.d("[Engine]", "IGetDrawCellLine_Editor");
	    // The native call fills the object passed in, but the value returned comes from a second
	    // getter call. Both calls must yield the same instance for the filled values to reach the
	    // caller. IGetGuides, IGetTableGuides, IGetSummaryData, IGetHeaderFooterOption and
	    // IGetSectionInfo follow the same pattern.
	    Native.IGetDrawCellLineProperty (Ev.getDrawCellLine());
		EV.DRAW_CELLLINE mResult = Ev.getDrawCellLine();
	    CMLog.i("[Engine]", "[Out] Result:"+mResult);
		return mResult;
	}
	
	@Override	
	public void ISetDrawCellLineProperty (int nMask, int nType, int nWidth, int nColor, boolean aUndo)
	{
	    CMLog.d("[Engine]", "[In]nMask:"+nMask+"|nType:"+nType+"|nWidth:"+nWidth+"|nColor:"+nColor+"|aUndo:"+aUndo);
	    Native.ISetDrawCellLineProperty (nMask, nType, nWidth, nColor, aUndo);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public EV.SHAPE_EFFECT IGetShapeEffect (int aMask)
	{
	    CMLog.d("[Engine]", "[In]aMask:"+aMask);
		return Ev.getShapeEffect();
	}
	
	@Override	
	public void ISetShapeEffect (int aMask, int aShadow, int aReflect, int nReflectTrans, int nReflectSize, int nNeon, int nNeonColor, int nNeonSize, int nCube,int DDD, boolean aUndo)
	{
	    CMLog.d("[Engine]", "[In]aMask:"+aMask+"|aShadow:"+aShadow+"|aReflect:"+aReflect+"|nReflectTrans:"+nReflectTrans+"|nReflectSize:"+nReflectSize+"|nNeon:"+nNeon+"|nNeonColor:"+nNeonColor+"|nNeonSize:"+nNeonSize+"|nCube:"+nCube);
	    Native.ISetShapeEffect(aMask, aShadow, aReflect, nReflectTrans, nReflectSize, nNeon, nNeonColor, nNeonSize, nCube,DDD,aUndo);
	    CMLog.i("[Engine]", "[Out]");
	}

	@Override	
	public void ISetPPTChartBorder (int nType, boolean b)
	{
	    CMLog.d("[Engine]", "[In]nType:"+nType+"|b:"+b);
	    Native.ISetPPTChartBorder(nType, b);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public boolean IGetPPTChartBorder (int nType)
	{
	    CMLog.d("[Engine]", "IGetPPTChartBorder");
	    boolean bResult = Native.IGetPPTChartBorder(nType);
	    CMLog.i("[Engine]", "[Out] Result:"+bResult);
	    return bResult;
	}
	
	@Override	
	public void ISetPPTChartRowColChange ()
	{
	    CMLog.d("[Engine]", "ISetPPTChartRowColChange");
		Native.ISetPPTChartRowColChange ();
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetPPTChartEffect (int nEffect)
	{
	    CMLog.d("[Engine]", "[In]nEffect:"+nEffect);
	    Native.ISetPPTChartEffect(nEffect);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public int  IGetChartEffect ()
	{
	    CMLog.d("[Engine]", "IGetChartEffect");
	    int nResult = Native.IGetChartEffect();
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);
	    return nResult;
	}
	
    @Override
    public void ISetRefNote(int nMode, int nFormType)
    {
        CMLog.d("[Engine]", "[In]");
        Native.ISetRefNote(nMode, nFormType);
        CMLog.i("[Engine]", "[Out]");
    }

	@Override	
	public void ISetInfraPenDrawMode (int bFlag)
	{
		CMLog.d("DEVLOG", "ISetInfraPenDrawMode = "+bFlag);
	    Native.ISetInfraPenDrawMode(bFlag);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public int  IGetInfraPenDrawMode ()
	{
	    CMLog.d("[Engine]", "IGetInfraPenDrawMode");
	    int nResult = Native.IGetInfraPenDrawMode();
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);
	    return nResult;
	}
	
	@Override	
	public EV.GUIDES_INFO IGetGuides()
	{
	    CMLog.d("[Engine]", "IGetGuides");
	    Native.IGetGuides(Ev.getGuides());
		EV.GUIDES_INFO tgt = Ev.getGuides();
	    CMLog.i("[Engine]", "[Out] Result:"+tgt);
		return tgt;
	}

	@Override	
	public EV.TABLE_GUIDES IGetTableGuides()
	{
	    CMLog.d("[Engine]", "IGetTableGuides");
	    Native.IGetTableGuides(Ev.getTableGuides());
	    EV.TABLE_GUIDES  tgt = Ev.getTableGuides();
	    CMLog.i("[Engine]", "[Out] Result:"+tgt);
	    return tgt ;
	}
	
	@Override	
	public void ISetGuides (int	a_nMask, boolean bValue)
	{
	    CMLog.d("[Engine]", "[In]a_nMask:"+a_nMask+"|bValue:"+bValue);
		Native.ISetGuides(a_nMask,bValue);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetInfraPenShow (boolean bShow)
	{
	    CMLog.d("[Engine]", "[In]bShow:"+bShow);
	    // The native side takes an int flag, so true maps to 1 and false to 0.
	    if(bShow == true)
			Native.ISetInfraPenShow(1);
	    else
	    	Native.ISetInfraPenShow(0);
	    CMLog.i("[Engine]", "[Out]");	    
	}
	
	@Override	
	public void IScrollAndFitToWidth(int nPosX, int nPosY, int nWidth)
	{
	    CMLog.d("[Engine]", "[In]nPosX:"+nPosX+"|nPosY:"+nPosY+"|nWidth:"+nWidth);	    
		Native.IScrollAndFitToWidth(nPosX, nPosY, nWidth);
	    CMLog.i("[Engine]", "[Out]");	    
	}

	@Override	
	public int ISpellCheckWrong (String pWordStr, int nLen, int bClass, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColIndex)
	{
	    CMLog.d("[Engine]", "ISpellCheckWrong");	    
	    int nResult = Native.ISpellCheckWrong(pWordStr, nLen, bClass, nPageNum, nObjectID, nNoteNum, nParaIndex, nColIndex);
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);	    
	    return nResult;
	}
	
	@Override	
	public void ISetFindModeChange (int bFlag)
	{
	    CMLog.d("[Engine]", "[In]bFlag:"+bFlag);		    
		Native.ISetFindModeChange(bFlag);	
	    CMLog.i("[Engine]", "[Out]");	    
	}
	
	@Override	
	public boolean IsPenDrawFrameShow ()
	{
	    CMLog.d("[Engine]", "IsPenDrawFrameShow");		    
	    // Only a native result of exactly 1 counts as shown. Any other value, including other
	    // nonzero ones, gives false.
	    boolean bResult = Native.IsPenDrawFrameShow()==1;
		return bResult;
	}
	
	@Override	
	public void IInfraPenAllErase ()
	{
	    CMLog.d("[Engine]", "IInfraPenAllErase");		    
	    Native.IInfraPenAllErase();
	    CMLog.i("[Engine]", "[Out]");	    
	}

	@Override	
	public String  IGetWrongSpell (int x, int y)
	{
	    CMLog.d("[Engine]", "IGetWrongSpell");		    
	    String sResult = Native.IGetWrongSpell(x, y);
	    CMLog.i("[Engine]", "[Out] Result:"+sResult);		    
	    return sResult;
	}
	
	@Override	
	public void IReplaceWrongSpell (String wrongSpell, String ReplaceSpell)
	{
	    CMLog.d("[Engine]", "[In]wrongSpell:"+wrongSpell+"|ReplaceSpell:"+ReplaceSpell);		    
	    Native.IReplaceWrongSpell(wrongSpell, ReplaceSpell);
	    CMLog.i("[Engine]", "[Out]");	    
	}
	
	@Override	
	public void ISpellCheckScreen (boolean bMode)
	{
	    CMLog.d("[Engine]", "[In]bMode:"+bMode);		    
	    Native.ISpellCheckScreen(bMode);
	    CMLog.i("[Engine]", "[Out]");	    

	}
	
	@Override	
	public void IChangeCase (int aType)
	{
	    CMLog.d("[Engine]", "[In]aType:"+aType);		    
	    Native.IChangeCase (aType);
	    CMLog.i("[Engine]", "[Out]");	
	}
	
	@Override	
	public EV.SUMMARY_DATA IGetSummaryData ()
	{
	    CMLog.d("[Engine]", "IGetSummaryData");		    
	    Native.IGetSummaryData(Ev.getSummaryData());
		EV.SUMMARY_DATA sData = Ev.getSummaryData();
	    CMLog.i("[Engine]", "[Out] Result:"+sData);
		return sData;
	}
	
	@Override	
	public void ISetSummaryData (int mask, String aTitle, String aAuthor, String aModifieBy)
	{
	    CMLog.d("[Engine]", "[In]mask:"+mask+"|aTitle:"+aTitle+"|aAuthor:"+aAuthor+"|aModifieBy:"+aModifieBy);		    
	    Native.ISetSummaryData (mask, aTitle, aAuthor, aModifieBy);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public boolean IMemoCommand(int command_type, EV.MEMO_CMD_DATA memo)
	{
	    CMLog.d("[Engine]", "IMemoCommand");		    
	    boolean nResult = Native.IMemoCommand(command_type,memo);
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);		    
	    return nResult;
	}

	
	@Override	
	public void ISetPPTChartShowHideData (boolean bShow)
	{
		CMLog.d("[Engine]", "[In]b:"+bShow);		    
	    Native.ISetPPTChartShowHideData(bShow);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISetPrintListener(EvListener.PrintListener EvPrintL)
	{
		CMLog.d("[Engine]", "ISetPrintListener");		    
		Native.SetPrintListener(EvPrintL);
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override
	public void ISetPdfAnnotListener(EvListener.PdfAnnotListener EvPDFAL)
	{
		CMLog.d("[Engine]", "ISetPdfAnnotListener");		    
		// A null listener never reaches the native side; the call is simply skipped.
		// ISetPrintListener, by contrast, forwards its argument without a null check.
		if (EvPDFAL != null)
			Native.SetPdfAnnotListener(EvPDFAL);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override	
	public int IIsContinuePageView_Editor ()
	{
		CMLog.d("[Engine]", "IIsContinuePageView_Editor");		    
	    int nResult = Native.IIsContinuePageView_Editor();
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);		    
	    return nResult;
	}

	@Override	
	public boolean IsLassoViewMode_Editor ()
	{
		CMLog.d("[Engine]", "IsLassoViewMode_Editor");		    
		boolean bResult = Native.IsLassoViewMode_Editor();
	    CMLog.i("[Engine]", "[Out] Result:"+bResult);		    
	    return bResult;
	}

	@Override	
	public void ISetPPTSlideGLSync()
	{
	    CMLog.d("[Engine]", "ISetPPTSlideGLSync");
		Native.ISetPPTSlideGLSync();
	    CMLog.i("[Engine]", "[Out]");
	}

	@Override	
	public int  IGetObjectType (int x, int y)
	{
	    CMLog.d("[Engine]", "IGetObjectType");
	    int nResult = Native.IGetObjectType(x, y);
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);
	    return nResult;
	}
	
	@Override	
	public int  IGetEditorMode ()
	{
	    CMLog.d("[Engine]", "IGetObjectType");
	    int nResult = Native.IGetEditorMode();
	    CMLog.i("[Engine]", "[Out] Result:"+nResult);
	    return nResult;
	}
	
	@Override	
	public EV.HeaderFooterOption IGetHeaderFooterOption()
	{
		CMLog.d("[Engine]", "IGetHeaderFooterOption");
		Native.IGetHeaderFooterOption(Ev.getHeaderFooterOption());
		EV.HeaderFooterOption result = Ev.getHeaderFooterOption();
		CMLog.i("[Engine]", "[Out] Result:"+result);

		return result;
	}
	@Override
	public EV.HeaderFooterOption IGetHeaderFooterOption( int nPageNum)
	{
		CMLog.d("[Engine]", "IGetHeaderFooterOption");
		EV.HeaderFooterOption result = Ev.getHeaderFooterOption();
		// The page number is written into the object before the native call, so the engine sees it
		// as input. The no-arg overload does not touch a_nTargetPageNum, so it passes whatever
		// value the field already holds.
		result.a_nTargetPageNum = nPageNum; 
		Native.IGetHeaderFooterOption(result);
		CMLog.i("[Engine]", "[Out] Result:"+result);

		return result;
	}
	
	@Override	
	public void ISetHeaderFooterOption(int a_linkToPrevHeader, int a_linkToPrevFooter, boolean a_diffFirstPage, boolean a_diffOddEvenPage)
	{
	    CMLog.d("[Engine]", "[In]a_linkToPrevFooter:"+a_linkToPrevFooter+"|a_diffFirstPage:"+a_diffFirstPage+"|a_diffOddEvenPage:"+a_diffOddEvenPage);
	    Native.ISetHeaderFooterOption(a_linkToPrevHeader, a_linkToPrevFooter, a_diffFirstPage, a_diffOddEvenPage);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetHeaderFooterAction(int a_HeaderFooterType, int a_ActionType, int a_TemplateType)
	{
	    CMLog.d("[Engine]", "[In]a_HeaderFooterType:"+a_HeaderFooterType+ "|a_ActionType:"+a_ActionType+"|a_TemplateType:"+a_TemplateType);
		Native.ISetHeaderFooterAction(a_HeaderFooterType, a_ActionType, a_TemplateType);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetHeaderFooterNavigation (int a_toFrame)
	{
	    CMLog.d("[Engine]", "[In]a_toFrame:"+a_toFrame);
		Native.ISetHeaderFooterNavigation(a_toFrame);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetGestureEvent	(EV.GESTURE_EVENT gturEvent)
	{
	    CMLog.d("[Engine]", "ISetGestureEvent");
	    Native.ISetGestureEvent(gturEvent);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public void ISetMarkingByPen(Rect rect)
	{
	    // rect must not be null, because toShortString() is called before anything is forwarded.
	    // The edges go to the engine in left, top, right, bottom order.
	    CMLog.d("[Engine]", "ISetMarkingByPen "+rect.toShortString());
	    Native.ISetMarkingByPen(rect.left, rect.top, rect.right, rect.bottom);
	    CMLog.i("[Engine]", "[Out]");
	}
	
	@Override	
	public EV.SECTION_INFO IGetSectionInfo()
	{
		CMLog.d("[Engine]", "IGetSectionInfo");
		Native.IGetSectionInfo(Ev.getSectionInfo());
		EV.SECTION_INFO result = Ev.getSectionInfo();
		CMLog.i("[Engine]", "[Out] Result:"+result);

		return result;
	}

	@Override
	public EV.SECTION_INFO IGetSectionInfo(int nPageNum) {
		CMLog.d("[Engine]", "IGetSectionInfo"+ " int nPageNum");
		EV.SECTION_INFO result = Ev.getSectionInfo();
		// Same pattern as the header/footer overload: nTargetPageNum is input to the native fill.
		// The no-arg IGetSectionInfo leaves it unchanged.
		result.nTargetPageNum = nPageNum;
		Native.IGetSectionInfo(result);
		CMLog.i("[Engine]", "[Out] Result:"+result);
		return result;
	}
	@Override
	public int IGetHeaderTemplateType() 
	{
		CMLog.d("[Engine]", "IGetHeaderTemplateType");
		int nResult = Native.IGetHeaderTemplateType();
		CMLog.i("[Engine]", "[Out] Result:"+nResult);
		return nResult;
	}
	
	@Override
	public int IGetFooterTemplateType() 
	{
		CMLog.d("[Engine]", "IGetFooterTemplateType");
		int nResult = Native.IGetFooterTemplateType();
		CMLog.i("[Engine]", "[Out] Result:"+nResult);
		return nResult;
	}
	
	@Override	
	public EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo()
     {
		CMLog.d("[Engine]", "IGetPageDisplayInfo");
		EV.PAGE_DISPLAY_INFO[] pageDispInfo = Ev.getPageDisplayInfo();
		
		// Each entry is reset before the engine fills the array. Fields the engine leaves
		// unwritten then do not keep values from an earlier call. An empty array skips the loop
		// and is passed through as is.
		for(int i=0; i<pageDispInfo.length; ++i) {
			pageDispInfo[i].clear();
		}
		Native.IGetPageDisplayInfo(pageDispInfo);
		EV.PAGE_DISPLAY_INFO[] result = pageDispInfo;
		CMLog.i("[Engine]", "[Out] Result:"+Arrays.toString(result));

		return result;
	}
	
    @Override
    public void ISetForceDocumentModified(boolean flagType) {
        CMLog.d("[Engine]", "[In]flagType:"+flagType);
        Native.ISetForceDocumentModified(flagType);
        CMLog.i("[Engine]", "[Out]");
    }

    @Override
    public void ISetTempPath(String tempPath) {
        CMLog.d("[Engine]", "[In]tempPath:"+tempPath);
        Native.setTempFolder (tempPath, 0);
        CMLog.i("[Engine]", "[Out]");
	}

    @Override
    public int IIsEnableScreenCapture() {
        CMLog.d("[Engine]", "IIsEnableScreenCapture");
        int nResult = Native.IIsEnableScreenCapture();
        CMLog.i("[Engine]", "[Out] Result:"+nResult);
        return nResult;
    }
    
    /* (non-Javadoc)
   	 * @see com.privenex.office.evengine.EvInterface#IGetSheetHeaderWidth(boolean)
   	 */
   	@Override
   	public int	IGetSheetHeaderWidth(boolean a_bFixed) {
   		CMLog.d("[Engine]", "IGetSheetHeaderWidth");
   		int nResult = Native.IGetSheetHeaderWidth(a_bFixed);
   		CMLog.i("[Engine]", "[Out] Result:"+nResult);
   		return nResult;
   	}

   	/* (non-Javadoc)
   	 * @see com.privenex.office.evengine.EvInterface#IGetSheetHeaderHeight(boolean)
   	 */
   	@Override
   	public int	IGetSheetHeaderHeight(boolean a_bFixed) {
   		CMLog.d("[Engine]", "IGetSheetHeaderHeight");
   		int nResult = Native.IGetSheetHeaderHeight(a_bFixed);
   		CMLog.i("[Engine]", "[Out] Result:"+nResult);
   		return nResult;
   	}
   	
   	/* (non-Javadoc)
   	 * @see com.privenex.office.evengine.EvInterface#ISetSheetScreenFirstSelection()
   	 */
   	@Override
   	public void	ISetSheetScreenFirstSelection() {
   		CMLog.d("[Engine]", "[In]");
   		Native.ISetSheetScreenFirstSelection();		
   		CMLog.i("[Engine]", "[Out]");
   	}

   	@Override
   	public int	IGetSheetPrintTotalPage(int nPaperSize, int nWidth, int nHeight, int nLeftPrintMargin,
   				int nTopPrintMargin, int nRightPrintMargin, int nBottomPrintMargin, int nPrintOptions, int nPrintOptionsEx) {
   		CMLog.d("[Engine]", "IGetSheetPrintTotalPage");
   		int nResult = Native.IGetSheetPrintTotalPage(nPaperSize, nWidth, nHeight, 
   				nLeftPrintMargin, nTopPrintMargin, nRightPrintMargin, nBottomPrintMargin, 
   				nPrintOptions, nPrintOptionsEx);
   		return nResult;
   	}
   	
    @Override
    public void ISeekStart( int a_nCommand, int a_nIndex, int  a_nMatchCase
            , String a_sFindKey, int a_nWholeWord)
    {

 	    CMLog.d("[Engine]", "[In]a_nCommand:"+a_nCommand+"|a_nIndex:"+a_nIndex+"|a_nMatchCase:"+a_nMatchCase+"|a_sFindKey:"+a_sFindKey+"|a_nWholeWord:"+a_nWholeWord);		    
 	    Native.ISeekStart( a_nCommand, a_nIndex, a_nMatchCase, a_sFindKey, a_nWholeWord);
 	    CMLog.i("[Engine]", "[Out]"); 
 	
    }
    
    @Override
    public void ISetTextGuideLineFlag( boolean flagType ){
        CMLog.d("[Engine]", "[In]flagType:"+flagType);		    
 	    Native.ISetTextGuideLineFlag (flagType);
 	    CMLog.i("[Engine]", "[Out]"); 
    }
    
    @Override
    public void ISetAutoFilterButtonConfiguration( String normal, String pressed)
    {
 	    CMLog.d("[Engine]", "[In]normal:"+normal+"|pressed:"+pressed);		    
 	    Native.ISetAutoFilterButtonConfiguration( normal, pressed);
 	    CMLog.i("[Engine]", "[Out]"); 
    }
    
    @Override
    public void ISPLSetForceLock()
    {
        CMLog.d("[Engine]", "[In]");
        Native.ISPLSetForceLock();
        CMLog.i("[Engine]", "[Out]");
    }
    
    @Override
    public void ISPLRelForceLock()
    {
        CMLog.d("[Engine]", "[In]");
        Native.ISPLRelForceLock();
        CMLog.i("[Engine]", "[Out]");
    }
    
    /**
     * Drives the engine's periodic ITimer call on this handler's thread. At most one RUNTIMER
     * message is kept pending at a time, so the loop never runs more than one tick per message.
     */
    protected class HandlerTask extends Handler
	{
		/**
		 * The only message code this handler acts on.
		 */
		private static final int RUNTIMER = 0; 
		/**
		 * Read on every tick; false stops the re-post chain even if a message slips through.
		 */
		private boolean mbAlive = false;
		/**
		 * Starting sends one RUNTIMER immediately. Stopping clears mbAlive first, so a message
		 * already being handled will not re-post, and then removes any queued one.
		 */
		void setOperationTimer(boolean bStart)
		{
			CMLog.d("[Engine]", "setOperationTimer");
			mbAlive = bStart; 
			if( mbAlive == true )
			{
				this.sendEmptyMessage( RUNTIMER );
			}
			else
			{
				removeMessages( RUNTIMER );
			}
		}
		
		/**
		 * Unknown message codes are ignored, but any pending RUNTIMER is still removed first.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			// Drops any RUNTIMER still queued before handling this one, so repeated
			// setOperationTimer(true) calls or re-posts cannot pile up into several concurrent
			// tick chains.
			removeMessages( RUNTIMER );
			switch( msg.what )
			{
			case RUNTIMER:
				// control timer
				if( mbAlive == true && mbSuspend == 0)
				{
					// Holding the Native monitor keeps ITimer from interleaving with any other
					// code that synchronizes on Native.
					synchronized (Native) {
						Native.ITimer();
					}					
				}
				// Re-posting with no delay makes the timer tick on every looper turn while alive.
				// Once mbAlive is false or mbSuspend is nonzero, nothing is re-posted and the
				// chain ends. Only another RUNTIMER message restarts it, for example
				// setOperationTimer(true).
				if( mbAlive == true  && mbSuspend == 0)
					this.sendEmptyMessage( RUNTIMER );
				break;
			default:
				break;
			}
		}
	}
}
