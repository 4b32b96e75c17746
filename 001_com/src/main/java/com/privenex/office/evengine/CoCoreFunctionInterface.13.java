package com.privenex.office.evengine;

import android.graphics.Color;

import com.privenex.common.CoLog;
import com.privenex.common.UserClasses;

public class CoCoreFunctionInterface
		implements E, E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE
		, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE, E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE
		, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_CARET_MARK
		, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE
		, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE
		, E.EV_REDO_UNDO, E.EV_MOVE_TYPE, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_SERIES
		, E.EV_CHART_EFFECT, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_FORMAT, E.EV_SHAPE_EFFECT_MASK, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_3DROTATION_PRESET
{
	private EvInterface		mEngineInterface;

	private int				m_nDocumentExtType;
	protected EV.BWP_OP_INFO   m_oBWPInfo;

	private int				m_nViewMode;
	
	public static enum SlideCopyPastMode {Copy, Cut, Paste};

	public void manageSlide( SlideCopyPastMode type )
	{
		int manageType = 0;
		switch ( type )
		{
			case Copy	:	manageType = 7;		break;
			case Cut	:	manageType = 8;		break;
			case Paste	:	manageType = 9;		break;
			// Never reached for the three constants. A null type throws NullPointerException at
			// the switch.
			default		:						return;
		}
		// Acts on the current page, not on a caller-supplied index.
		mEngineInterface.ISlideManage( manageType, getCurrentPageIndex(), 7 );
	}

	public void copySlide( int index )
	{
		// Sends the same operation code as SlideCopyPastMode.Paste, at the given index.
		mEngineInterface.ISlideManage( 9, index, 7 );
	}
	
	public boolean isSlideHide(int nPage)
	{
		return mEngineInterface.IGetIsSlideHide(nPage);
	}
	
	public void setSlideHide(int nPage, boolean bHide)
	{
		mEngineInterface.ISetSlideHide(nPage, bHide);
	}

	public boolean isContinousMode()
	{
		int pageMode = mEngineInterface.IIsContinuePageView_Editor();
		// Engine modes above 1 count as continuous. isSingleSlideMode is the exact complement.
		return (pageMode > 1);
	}

	public boolean isSingleSlideMode()
	{
		int pageMode = mEngineInterface.IIsContinuePageView_Editor();
		return (pageMode <= 1);
	}

	/**
	 * Engine screen mode 0 is continuous and 1 is single. setSingleSlideMode maps the same codes
	 * the other way round.
	 */
	public void setContinousMode(boolean a_bContinue)
	{
		if(a_bContinue)
		{
			mEngineInterface.ISetScreenMode(0);
		}
		else
		{
			mEngineInterface.ISetScreenMode(1);
		}
	}

	public void setSingleSlideMode(boolean a_bContinue)
	{
		if(a_bContinue)
		{
			mEngineInterface.ISetScreenMode(1);
		}
		else
		{
			mEngineInterface.ISetScreenMode(0);
		}
	}

	public String getSlideNote(int a_nPageIndex)
	{
		// Page indices are 1-based: valid values run from 1 to getPageCount(). Anything else
		// returns null.
		if(a_nPageIndex > 0 && a_nPageIndex <= this.getPageCount())
			return mEngineInterface.IGetSlideNoteString_Editor(a_nPageIndex);
		else
		{
			return null;
		}
	}

	public void setSlideNote(int a_nPageIndex, String a_szText)
	{
		// An out-of-range page index is silently ignored.
		if(a_nPageIndex > 0 && a_nPageIndex <= this.getPageCount())
		{
			if (a_szText != null)
				mEngineInterface.ISlideNoteInput(a_nPageIndex, a_szText, a_szText.length());
			else
				mEngineInterface.ISlideNoteInput(a_nPageIndex, "", 1);
		}
	}

	public void startSlideShow(int a_nWidth, int a_nHeight, int a_nStartPage, int a_DualViewWidth, int a_DualViewHeight, boolean a_bPreview)
	{
		mEngineInterface.ISlideShow(a_nWidth, a_nHeight, a_nStartPage, a_DualViewWidth, a_DualViewHeight, a_bPreview);
	}
	
	public EV.BWP_OP_INFO getBWPInfo() 
	{
		// AssertionError is an Error, so callers catching Exception do not intercept it for
		// document types 5 and 20.
		if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 )
			throw new AssertionError( "CoCoreFunctionInterface - getBWPInfo" );

		// Re-queried on every call. The field always holds the latest result.
		m_oBWPInfo = mEngineInterface.IGetBWPOpInfo_Editor();
		return m_oBWPInfo;
	}
	
	public long getSheetEditStauts()
	{
		return mEngineInterface.IGetEditStauts_Editor();
	}
	
	public EV.SHEET_AUTOFILTER_CONTEXT getSheetAutoFilterContext()
	{
		return mEngineInterface.IGetSheetAutoFilterContext();
	}

	public EV.SHEET_CELL_INFO getSheetCellInfo()
	{ 
		return mEngineInterface.IGetCellInfo(); 
	}

	public EV.SHEET_FORMAT_INFO getSheetFormatInfo()
	{ 
		return mEngineInterface.IGetFormatInfo(); 
	}

	public EV.SHEET_INFO getSheetDetailInfo()
	{
		EV.SHEET_INFO oInfo = mEngineInterface.EV().getSheetInfo();
		// The engine fills oInfo in place for the current sheet.
		mEngineInterface.IGetSheetInfo( oInfo, mEngineInterface.IGetCurrentSheetIndex() );
		return oInfo;
	}
	
	public void sendHidLongEvent( int a_nPosX, int a_nPosY )
	{
		mEngineInterface.IHIDAction( 4, a_nPosX, a_nPosY, 0, 0, 0 );
	}
	
	public void sendSheetFocusEvent()
	{
		mEngineInterface.ISheetFocus();
	}

	public void sendSheetInputField( int a_nEV_SHEET_INPUT_FIELD_TYPE )
	{
		mEngineInterface.ISheetInputField( a_nEV_SHEET_INPUT_FIELD_TYPE );
	}
	
	public int getCurrentSheetIndex()
	{
		return mEngineInterface.IGetCurrentSheetIndex();
	}

	/**
	 * Word Document 편집 Column 설정
	 */
	public void setWordColumn( int a_nCount, boolean a_bApplyAllPage )
	{
		// Clamps the column count to 1..3. For example, 0 or -2 becomes 1 and 5 becomes 3.
		if ( a_nCount <= 0 )
			a_nCount = 1;
		else if ( a_nCount > 3 )
			a_nCount = 3;
		
		// The engine takes the flag as 1 or 0.
		int nApplyAllPage = a_bApplyAllPage ? 1 : 0;
		mEngineInterface.ISetColumn( a_nCount, nApplyAllPage );
	}

	/**
	 * Word Document Colmn 정보 반환
	 */
	public int getWordColumn()
	{
		return mEngineInterface.IGetColumn();					
	}
	
	public boolean isBGLoadingEnd()
	{
		// Background loading is finished only when the engine flag is 0.
		return ( mEngineInterface.IGetConfig().bBGLoad == 0 ) ? true : false;
	}
	
	/**
	 * Package-private and false until set. Only document types 2 and 18 read it.
	 */
	boolean m_bReflowMode;

	/**
	 * Text Reflow 상태 반환 (document types 2 and 18 use the cached m_bReflowMode)
	 */
	public boolean isReflowTextMode()
	{
		boolean bReflow = false;

		if( m_nDocumentExtType == 2 || m_nDocumentExtType == 18 )
			bReflow = m_bReflowMode;
		else
			bReflow = mEngineInterface.EV().getConfigInfo().nReflowState != 0;
			
		return bReflow;
	}
	
	public void setDocumentModified(boolean a_bModified)
	{
		mEngineInterface.ISetForceDocumentModified(a_bModified);
	}
	
	public boolean isModified()
	{
		return mEngineInterface.IDocumentModified_Editor();
	}
	
	public boolean isFullWidthViewMode()
	{
		return (mEngineInterface.IGetViewOption() == 4);
	}
	
	public boolean isPageModified(int a_nPageNum) 
	{
		return mEngineInterface.IPageModified_Editor(a_nPageNum);
	}
	
	public String getSelectedString()
	{
		String szStr = mEngineInterface.IGetMarkString();
		// Callers always get a non-null string. Missing or empty selection becomes "".
		if( szStr == null || szStr.length() == 0 )
			szStr = "";
		return szStr;
	}
	
	public String getSelectedSeparateString()
	{
		String szStr = mEngineInterface.IGetSeparateMarkString_Editor();
		if( szStr == null || szStr.length() == 0 )
			szStr = "";
		return szStr;
	}

	public EV.CARET_INFO getCaretInfo()
	{ 
		return mEngineInterface.IGetCaretInfo_Editor(); 
	}
	
	public UserClasses.VIEW_MODE getZoomViewMode()
	{
		// Only view modes 1 and 4 map to fit-width and fit-page. Every other value reports
		// original size.
		if( m_nViewMode == 1 )
			return UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH;
		else if( m_nViewMode == 4 )
			return UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE;
		else
			return UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
	}
	
	public int getBWPCellStatusInfo()
	{
		return mEngineInterface.IGetBWPCellStatusInfo();
	}
	
	public int getBWPProtectStatusInfo()
	{
		return mEngineInterface.IGetBWPProtectStatusInfo();
	}

	public int GetCellType()
	{
		return mEngineInterface.IGetCellType();
	}

	public boolean IsLastSlideShow()
	{
		return (mEngineInterface.IIsLastSlideShow(false) == 1);
	}
	
    public EV.HYPERLINK_INFO GetHyperLinkInfo() 
    { 
    	return mEngineInterface.IGetHyperLinkInfo_Editor(); 
    }

    public boolean IGetHyperLinkInfo_Enable()
    { 
    	return mEngineInterface.IGetHyperLinkInfo_Enable(); 
    }
	
	public EV.SHEET_HYPERLINK_INFO GetSheetHyperLinkInfo()
	{
		return mEngineInterface.IGetSheetHyperLinkInfo();
	}
	
	// Toggles wrap only when the requested state differs from the current one
	public void setSheetLineBreak(boolean bChecked, boolean bUndo)
	{
		if( getSheetWrap() )
		{
			if( !bChecked )
				mEngineInterface.ISheetWrap(bUndo);
		}
		else
		{
			if( bChecked )
				mEngineInterface.ISheetWrap(bUndo);
		}
	}
	
	public boolean getSheetWrap()
	{
		EV.SHEET_FORMAT_INFO oInfo = mEngineInterface.IGetFormatInfo();
	
		// Missing format info reads as not wrapped. setSheetLineBreak(true, ...) will then issue a
		// wrap toggle.
		return ( oInfo != null )? oInfo.bWrap : false;
	}
	
	/**
	 * The ordinal is sent as the engine code, so None must stay first.
	 */
	public static enum CellAdjustType { None, Height, Width, Height_Width };
	public void setCellWidthHeight( CellAdjustType a_eType )
	{
		mEngineInterface.ICellEqualWidthHeight( a_eType.ordinal() );
	}
	
	public static class ParagraphAttribute
	{
		public int		nMask = 0;
		
		public AlignMode VAlign;
		public AlignMode HAlign;
		public int      nLeftMargin;
		public int      nRightMargin;
		public int      nFirstLineType;
		public int      nFirstLineValue;
		public int      nLineSpaceType;
		public int      nLineSpaceValue;
		public int      nParaTopValue;
		public int      nParaBottomValue;
		public int      nParaBidi;
		public int      nTextFlow;
	}
	
	public void setParagraphAttribute( ParagraphAttribute a_oAtt )
	{
		// VAlign and HAlign must be non-null, since their ordinals are taken unconditionally.
		mEngineInterface.ISetParaAttributeMask( a_oAtt.nMask, a_oAtt.VAlign.ordinal(), a_oAtt.HAlign.ordinal(), a_oAtt.nLeftMargin, a_oAtt.nRightMargin, a_oAtt.nFirstLineType, a_oAtt.nFirstLineValue
		, a_oAtt.nLineSpaceType, a_oAtt.nLineSpaceValue, a_oAtt.nParaTopValue, a_oAtt.nParaBottomValue, a_oAtt.nParaBidi, a_oAtt.nTextFlow, false );
	}
	
	public static class CellProperty
	{
		public int		nMask;
		
		public int 	    nBorderStyle;
		public int	    nBorderThickness;
		public int		nBorderColor;
		public int		nFillColor;
	}
	
	public void setCellProperty( CellProperty a_oPrpt )
	{
		mEngineInterface.ISetCellProperty( a_oPrpt.nMask, a_oPrpt.nBorderStyle, a_oPrpt.nBorderThickness, a_oPrpt.nBorderColor, a_oPrpt.nFillColor, false );
	}
	
	public static class TableProperty
	{
		public int		nMask;
		public int		nBorderMask;
		public int 		nBorderStyle;
		public int	    nBorderWidths;
		public int		nBorderColor;
		public int		nFillColor;
	}
	
	public void setTableProperty( TableProperty a_property )
	{
		mEngineInterface.ISetTableProperty( a_property.nMask, a_property.nBorderMask, a_property.nBorderStyle, a_property.nBorderWidths, a_property.nBorderColor, a_property.nFillColor, false );
	}
	
	public String getCommentText()
	{
		String szComment = mEngineInterface.IGetCommentText();
		//NULL 체크와 버퍼의 길이가 0 보다 큰지 체크한다. 
		if ( (szComment == null) || (szComment.length() <= 0) )
			szComment = null;
		// The opposite convention from getSelectedString: both missing and empty comments come
		// back as null, never "".
		return szComment;
	}
	
	public void setCommentText(String comment)
	{
		mEngineInterface.ISheetInsertCommentText(comment);
	}
	
	public void deleteCommentText()
	{
		mEngineInterface.ISheetDeleteCommentText();
	}
	
	public void getPrevCommentText()
	{
		mEngineInterface.IGetPrevCommentText();
	}

	public void getNextCommentText()
	{
		mEngineInterface.IGetNextCommentText();
	}
	
	/**
	 * These ordinals are exchanged with the engine as paper, margin and orientation codes, so the
	 * constant order must not change.
	 */
	public static enum		WordPaperType {	A3, A4, A5, Letter, Etc  };
	public static enum		WordMarginType {	Basic, Narrow, Wide, User  };
	public static enum		WordPageOrientation {   Portrait, Landscape  };
	
	/**
	 * Word Document 편집 페이지 설정 정보 반환
	 */
	public WordPageLayoutInfo getWordPageLayoutProperties() 
	{
		EV.PAPER_INFO paperInfo = mEngineInterface.EV().getPaperInfo();
		
		// The engine fills paperInfo only after init; before that, the fields are read from the
		// object as returned.
		if( isInit())
			mEngineInterface.IGetPaperInfo( paperInfo );

		WordPageLayoutInfo layoutInfo = new WordPageLayoutInfo();
		
		try
		{
			// An engine index outside the enum, including a negative one, throws an
			// IndexOutOfBoundsException subclass. Each of these lookups falls back instead: paper
			// type to Etc, margin to Basic, orientation to Portrait.
			layoutInfo.paperType = WordPaperType.values()[paperInfo.a_SizeType];
		}
		catch( IndexOutOfBoundsException ex )
		{
			layoutInfo.paperType = WordPaperType.Etc;
		}

		try
		{
			layoutInfo.marginType = WordMarginType.values()[paperInfo.a_MarginType];
		}
		catch( IndexOutOfBoundsException ex )
		{
			layoutInfo.marginType = WordMarginType.Basic;
		}
		
		try
		{
			layoutInfo.orientation = WordPageOrientation.values()[paperInfo.a_OrientationType];
		}
		catch( IndexOutOfBoundsException ex )
		{
			layoutInfo.orientation = WordPageOrientation.Portrait;
		}

		
		layoutInfo.columns = paperInfo.a_Column;
		layoutInfo.marginLeft = paperInfo.a_Left;
		layoutInfo.marginTop = paperInfo.a_Top;
		layoutInfo.marginRight = paperInfo.a_Right;
		layoutInfo.marginBottom = paperInfo.a_Bottom;
		layoutInfo.covergae = paperInfo.a_bAllPage;
		
		return layoutInfo;
	}
	
	/**
	 * Word Document 편집 페이지 설정 적용
	 */
	public void setWordPageLayoutProperties( WordPageLayoutInfo a_layoutInfo )
	{
		if ( a_layoutInfo != null )
		{
			WordPageLayoutInfo layoutInfo = getWordPageLayoutProperties();
			// A zero mask sends nothing to the engine. Null enum fields in the request leave the
			// matching paperInfo fields as they were.
			int nMask = layoutInfo.getMask( a_layoutInfo );
			
			if ( nMask != 0 )
			{
				EV.PAPER_INFO paperInfo = mEngineInterface.EV().getPaperInfo();
				
				paperInfo.a_Left = a_layoutInfo.marginLeft;
	            paperInfo.a_Top = a_layoutInfo.marginTop;
	            paperInfo.a_Right = a_layoutInfo.marginRight;
	            paperInfo.a_Bottom = a_layoutInfo.marginBottom;
	            paperInfo.a_Column = a_layoutInfo.columns;
	            
	            if ( a_layoutInfo.marginType != null )
	                paperInfo.a_MarginType = a_layoutInfo.marginType.ordinal();
	            
	            if ( a_layoutInfo.orientation != null )
	                paperInfo.a_OrientationType = a_layoutInfo.orientation.ordinal();
	            
	            if ( a_layoutInfo.paperType != null )
	                paperInfo.a_SizeType = a_layoutInfo.paperType.ordinal();
	            
	            paperInfo.a_bAllPage = a_layoutInfo.covergae;
	            
	            mEngineInterface.ISetPaperInfo( nMask, paperInfo );
			}
		}
	}

	public EV.SECTION_INFO getSectionInfo() 
	{
		return mEngineInterface.IGetSectionInfo();
	}
	
	public int getHeaderType() 
	{
		return mEngineInterface.IGetHeaderTemplateType();
	}
	
	public int getFooterType() 
	{
		return mEngineInterface.IGetFooterTemplateType();
	}
	
	public void setSlideShowPenMode( int a_eMode )	
	{
		// The same engine call as setPenMode, differing only in the trailing false.
		mEngineInterface.ISetPenMode( a_eMode, false );
	}
	
	public void setPenMode( int a_eMode )	
	{
		mEngineInterface.ISetPenMode( a_eMode, true );
	}

	public void setFillColor( int a_nFillColor )
	{
		mEngineInterface.ISetFillColor( a_nFillColor );
	}
	
	public void setSlideShowPenColor( int a_nColor )
	{
		mEngineInterface.ISetPenColor( a_nColor );
	}
	
	public void setSlideShowPenSize( int a_nSize )
	{
		mEngineInterface.ISetPenSize( a_nSize );
	}

	public void setSlideShowOpacity( int a_nOpacity )
	{
		// Converts a 0-100 percentage to a 0-255 alpha, truncating toward zero. For example, 50
		// gives 127.5, which is sent as 127, and 100 gives 255.
		float	nAlpha = 0x000000ff * ( (float)a_nOpacity / (float)100 );
		mEngineInterface.ISetPenTransparency( (int)nAlpha );
	}
		
	public void ISetClearAllPen()
	{
		mEngineInterface.ISetClearAllPen();
	}
	
	public void ISetPenPosition(int[] a_pX, int[] a_pY, int[] a_pTime, int[] a_pPressure, int nCnt)
	{
		mEngineInterface.ISetPenPosition(a_pX, a_pY, a_pTime, a_pPressure, nCnt);		
	}
	
	
	public boolean getSlideShowPenDataAvailable()
	{
		int		nResult = mEngineInterface.IIsPenDataForSlideShow();
		// Only an engine result of exactly 1 counts as pen data present.
		return ( nResult == 1 )? true : false;
	}
	
	// Checks whether the current page has pen data
	public boolean getSlideShowPagePenDataAvailable()
	{
		int page = mEngineInterface.IGetConfig().nCurPage;
		int hasMarkerData = mEngineInterface.IIsPenDataForSlideShow(page);
		// Unlike the slide-show check above, any positive result counts here.
		return hasMarkerData>0;
	}	
	
	/**
	 * Hyper link가 자동으로 설정되었는지 확인한다.
	 * 
	 * @return true : 자동으로 hyper-link가 설정된 상태
	 *         false : Hyper-link가 자동으로 설정되지 않은 상태
	 */
	public boolean isAutoHyperlink()
	{
		boolean bRet = false;
		EV.HYPERLINK_INFO eHyperLinkInfo = GetHyperLinkInfo();
		
		// Only a bAutoHyper value of exactly 1 counts as auto. Null info gives false.
		if ((eHyperLinkInfo != null) && (eHyperLinkInfo.bAutoHyper == 1))
			bRet = true;
		
		return bRet;
	}
	
	public void deleteSlideShowPenData()
	{
		// The delete is issued only when the availability check passes.
		if (getSlideShowPenDataAvailable())
		{
			mEngineInterface.IDeletePenDataForSlideShow();
		}
	}
	
	public void IGetDualViewPosForSlideShow( int a_nX, int a_nY )
	{
		mEngineInterface.IGetDualViewPosForSlideShow( a_nX, a_nY );
	}
	
	public void getSlideMasterSlideImage( int a_nWidth, int a_nHeight )
	{
		mEngineInterface.IGetMasterSlideImage( a_nWidth, a_nHeight );
	}
	
	/**
	 * The ordinal is the engine wrap code in both directions, so keep this order.
	 */
	public static enum		TextWrapType { 
		InlineWithText,
		InlineWithLine,
		InlineTopAndBottom,
		Through,
		InlineBack,
	};
	
	public void setTextWrapType( TextWrapType a_eWrapType )
	{
		mEngineInterface.ISetTextWrapType( a_eWrapType.ordinal() );
	}
	
	public TextWrapType getTextWrapType()
	{
		int nWrapType = mEngineInterface.IGetTextWrapType();
		// A negative engine value means no wrap type and is returned as null.
		return ( nWrapType < 0 )? null : TextWrapType.values()[nWrapType];
	}
	
	public ShadowStyle getShadowStyle()
	{
		EV.BWP_GRAP_ATTR_INFO oInfo = mEngineInterface.IGetBWPGrapAttrInfo_Editor();
		ShadowStyle oStyle = ShadowStyle.values()[oInfo.nShadowStyle];
		return oStyle;
	}
	
	public void setShadowStyle( ShadowStyle a_eStyle ) 
	{
		mEngineInterface.ISetShadowStyle( a_eStyle.ordinal() );
	}
	
	public int getPdfBookmarkCount( long a_nItemNo )
	{
		return mEngineInterface.IGetPDFBookmarkCount( a_nItemNo );
	}
	
	public PdfBookmarkItem getPdfBookmarkList( long a_nItemNo, int a_nIndex )
	{
		EV.PDF_BOOKMARK_LIST_ITEM oOutItem = mEngineInterface.EV().getPdfBookmarkListItem();
		CoLog.d("CoCoreFunctionInterface", " getPdfBookmarkList Title = "+oOutItem.szTitle +"Item = "+oOutItem.item);
		return new PdfBookmarkItem( oOutItem );
	}
	
	public PdfBookmarkItem getPdfBookmarkList( EV.PDF_BOOKMARK_LIST_ITEM oOutItem )
	{
		CoLog.d("CoCoreFunctionInterface", " getPdfBookmarkList Title = "+oOutItem.szTitle +"Item = "+oOutItem.item);
		return new PdfBookmarkItem( oOutItem );
	}
	
	public static class PdfBookmarkItem
	{
		public long nItem;
		public String strTitle;
		public boolean bHasKids;
		public PdfBookmarkType eBookmarkType;
		public String strUrl;
		public int nColor;
		public int nFontStyle;
		
		PdfBookmarkItem( EV.PDF_BOOKMARK_LIST_ITEM item )
		{
			nItem = item.item;
			strTitle = item.szTitle;
			bHasKids = item.HasKids;
			// BookmarkType indexes PdfBookmarkType directly, so the engine codes must match that
			// enum's order.
			eBookmarkType = PdfBookmarkType.values()[item.BookmarkType];
			strUrl = item.szURL;
			// Each color component is cast to int and used as a 0-255 channel. For example, {255,
			// 0, 0} yields opaque red, 0xFFFF0000.
			nColor = Color.rgb( (int) item.color[0], (int) item.color[1], (int) item.color[2] );
			nFontStyle = item.font_style;
		}
		
		public void goTo()
		{
			// Navigates through the shared instance, not the object that built this item.
			CoCoreFunctionInterface.getInstance().gotoPdfBookmark( nItem );
		}
	}
}
