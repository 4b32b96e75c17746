package com.privenex.office.evengine;

import android.os.Handler;
import com.privenex.common.UserClasses;

/**
 * Wraps mEngineInterface with sheet-format, row/column, protection and slide calls; the
 * implemented E interfaces only bring their constants into scope.
 */
public class CoCoreFunctionInterface implements
		E,
		E.EV_DOCEXTENSION_TYPE,
		E.EV_SHEET_FIND_REPLACE,
		E.EV_ZOOM_TYPE,
		E.EV_KEY_TYPE,
		E.EV_WORD_CELL_MERGE_SEP,
		E.EV_CELL_INSERT_MODE,
		E.EV_CELL_INSERT_DELETE,
		E.EV_CELL_DELETE_MODE,
		E.EV_BORDER_STYLE,
		E.EV_BORDER_TYPE,
		E.EV_MASK_ATT,
		E.EV_EDIT_OBJECT_TYPE,
		E.EV_CARET_MARK,
		E.EV_BULLETNUMBER_TYPE,
		E.EV_BULLET_NUMBERING,
		E.EV_PARAGRAPH_ALIGN,
		E.EV_INDENTATION,
		E.EV_REPLACE_TYPE,
		E.EV_ERROR_CODE,
		E.EV_STATUS,
		E.EV_EDIT_CURSOR_MODE,
		E.EV_CLIPBOARD_MODE,
		E.EV_REDO_UNDO,
		E.EV_MOVE_TYPE, 
		E.EV_SHEET_EDIT,
		E.EV_SHEET_SHPW_ROWCOL,
		E.EV_SHEET_INSERT_CELL,
		E.EV_SHEET_CHART_SERIES,
		E.EV_CHART_EFFECT,
		E.EV_SHEET_CHART_TYPE,
		E.EV_SHEET_FORMAT,
		E.EV_SHAPE_EFFECT_MASK,
		E.EV_SHAPE_FORMAT_SELECTOR,
		E.EV_SHAPE_3DROTATION_PRESET
{
	private Handler m_oHandler;
	private EvInterface mEngineInterface;
	
	/* sheet format */ 
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷 설정
	public void setFormatDateInfo( UserClasses.CELL_FORMAT_DATE_TYPE a_eDateType, boolean a_bUndo )
	{
		// The current format is read first so every field not set below goes back to the engine
		// unchanged; only wFormat and wDate are replaced.
		EV.SHEET_FORMAT_INFO sFormatInfo  = mEngineInterface.IGetFormatInfo();
		
		// Format code 4 is the date format here; the setters in this class use 5 for time, 6 for
		// percentage, 7 for fraction, 8 for scientific, 9 for text and 0 for general.
		sFormatInfo.wFormat = 4;
		
		// A date type with no case leaves wDate as read, so the format switches to date with the
		// cell's old date style.
		switch( a_eDateType )
		{
			case DATE_TYPE_2001_3_14 : sFormatInfo.wDate = 0;	break;
			case DATE_TYPE_01_3_14 : sFormatInfo.wDate = 1;	break;
			case DATE_TYPE_01_MAR_14 : sFormatInfo.wDate = 2;	break;
			case DATE_TYPE_01_MAR : sFormatInfo.wDate = 3;	break;
			case DATE_TYPE_MAR_01 : sFormatInfo.wDate = 4;	break;
			case DATE_TYPE_MAR : sFormatInfo.wDate = 5;		break;
			case DATE_TYPE_MONTH_MAR : sFormatInfo.wDate = 6;	break;
			case DATE_TYPE_M_01 : sFormatInfo.wDate = 7;	break;
			case DATE_TYPE_MONTH_MAR_01 : sFormatInfo.wDate = 8;	break;
			case DATE_TYPE_CALENDAR : sFormatInfo.wDate = 9;	break;
		}
		
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(분수) 가져옴
	public UserClasses.CELL_FORMAT_FRACTION_TYPE getFormatFractionInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		// Returned when the cell is not in fraction format (code 7) or wFraction has no case, so a
		// non-fraction cell looks the same as a combined fraction.
		UserClasses.CELL_FORMAT_FRACTION_TYPE eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED;
		
		if( sFormatInfo.wFormat == 7 )
		{
			// These cases must stay the exact inverse of the mapping in setFormatFractionInfo, or
			// a value read back will not match the one set.
			switch( sFormatInfo.wFraction )
			{
				case 0 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_1_DIGIT;	break;
				case 1 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_2_DIGIT;	break;
				case 2 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_3_DIGIT;	break;
				case 3 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_2;			break;
				case 4 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_4;			break;
				case 5 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_8;			break;
				case 6 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_16;			break;
				case 7 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_10;			break;
				case 8 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_100;			break;
				case 9 :	eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED;	break;
			}
		}
		
		return eFractionType;
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(분수) 설정
	public void setFormatFractionInfo( UserClasses.CELL_FORMAT_FRACTION_TYPE a_eFractionType, boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 7;
		
		switch( a_eFractionType )
		{
			case FRACTION_TYPE_UPTO_1_DIGIT : sFormatInfo.wFraction = 0;	break;
			case FRACTION_TYPE_UPTO_2_DIGIT : sFormatInfo.wFraction = 1;	break;
			case FRACTION_TYPE_UPTO_3_DIGIT : sFormatInfo.wFraction = 2;	break;
			case FRACTION_TYPE_BY_2 : sFormatInfo.wFraction = 3;					break;
			case FRACTION_TYPE_BY_4 : sFormatInfo.wFraction = 4;					break;
			case FRACTION_TYPE_BY_8 : sFormatInfo.wFraction = 5;					break;
			case FRACTION_TYPE_BY_16 : sFormatInfo.wFraction = 6; 			break;
			case FRACTION_TYPE_BY_10 : sFormatInfo.wFraction = 7;				break;
			case FRACTION_TYPE_BY_100 : sFormatInfo.wFraction = 8;				break;
			case FRACTION_TYPE_COMBINED : sFormatInfo.wFraction = 9; 	break;
		}
		
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(시간) 가져옴
	public UserClasses.CELL_FORMAT_TIME_TYPE getFormatTimeInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		// Returned when the cell is not in time format (code 5) or wTime is outside 0..4.
		UserClasses.CELL_FORMAT_TIME_TYPE eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_COMBINED;
		
		if( sFormatInfo.wFormat == 5 )
		{
			// Must stay the inverse of the mapping in setFormatTimeInfo.
			switch( sFormatInfo.wTime )
			{
				case 0 : eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_1;		break;
				case 1 : eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_2;		break;
				case 2 : eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_3;		break;
				case 3 : eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_4;		break;
				case 4 : eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_COMBINED;	break;
			}
		}
		
		return eTimeType;
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(시간) 설정
	public void setFormatTimeInfo( UserClasses.CELL_FORMAT_TIME_TYPE a_eTimeType, boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 5;
		
		switch( a_eTimeType )
		{
			case TIME_TYPE_TIME_1 : sFormatInfo.wTime = 0;			break;
			case TIME_TYPE_TIME_2 : sFormatInfo.wTime = 1;			break;
			case TIME_TYPE_TIME_3 : sFormatInfo.wTime = 2;			break;
			case TIME_TYPE_TIME_4 : sFormatInfo.wTime = 3;			break;
			case TIME_TYPE_TIME_COMBINED : sFormatInfo.wTime = 4;	break;
		}
		
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 일반 서식으로 설정
	public void setFormatGeneralInfo( boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 0;
		
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(퍼센트) 가져옴
	public int getFormatPercentageInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// A non-percentage cell returns 0, the same as a percentage cell with no decimal places.
		if( sFormatInfo.wFormat != 6 )
			return 0;
		
		return sFormatInfo.wDecimalPlaces;
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(퍼센트) 설정
	public void setFormatPercentInfo( int a_nDecimalPoint, boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 6;
		// The value is passed on without a range check; increaseDecimalPoint and
		// decreaseDecimalPoint keep it within 0..30.
		sFormatInfo.wDecimalPlaces = a_nDecimalPoint;
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(지수) 가져옴
	public int getFormatScientificInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// A non-scientific cell returns 0, the same as a scientific cell with no decimal places.
		if( sFormatInfo.wFormat != 8 )
			return 0;
		
		return sFormatInfo.wDecimalPlaces;
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(지수) 설정
	public void setFormatScientificInfo( int a_nDecimalPoint, boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 8;
		sFormatInfo.wDecimalPlaces = a_nDecimalPoint;
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(텍스트) 설정
	public void setFormatTextInfo( boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 9;
		mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(점) 늘림
	public boolean increaseDecimalPoint( boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// Only formats 1, 2, 6 and 8 take decimal places; for any other format nothing is sent and
		// false is returned.
		if(	(sFormatInfo.wFormat == 1) 
			|| (sFormatInfo.wFormat == 2) 
			|| (sFormatInfo.wFormat == 6)// 지수 형식도 가능
			|(sFormatInfo.wFormat == 8))
		{
			// The limit is 30 places: at 29 the call sets 30 and returns true, at 30 it changes
			// nothing and returns false.
			if( sFormatInfo.wDecimalPlaces+1 <= 30 )
			{
				sFormatInfo.wDecimalPlaces += 1;
				mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
				
				return true;
			}
		}
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// 시트 셀 포맷(점) 줄임
	public boolean decreaseDecimalPoint( boolean a_bUndo )
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		if( (sFormatInfo.wFormat == 1)
			|| (sFormatInfo.wFormat == 2) 
			|| (sFormatInfo.wFormat == 6)// 지수 형식도 가능
			|(sFormatInfo.wFormat == 8)  )
		{
			// The floor is 0 places: at 1 the call sets 0, at 0 it changes nothing and returns
			// false.
			if( sFormatInfo.wDecimalPlaces-1 >= 0 )
			{
				sFormatInfo.wDecimalPlaces -= 1;
				mEngineInterface.ISheetFormat(  sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
										sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
										sFormatInfo.wNegative, sFormatInfo.wAccounting, 
										sFormatInfo.wDate, sFormatInfo.wTime, 
										sFormatInfo.wFraction, a_bUndo );
				
				return true;
			}
		}
		
		return false;
	}
	
	////////////////////////////////////////////////////////////////////////////
	// 열 삽입
	public void insertColumn( final boolean a_bAutoFit )
	{
		// The insert runs on m_oHandler's thread about 500 ms after this returns, so the new
		// column does not exist yet when the caller continues.
		int nDelay = 500;

		// a_bAutoFit is final because the anonymous Runnable reads it after this method has
		// returned.
		m_oHandler.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				int nAutoFit;
				if( a_bAutoFit )
				{
					nAutoFit = 1;
				}
				else
				{
					nAutoFit = 0;
				}
				
				// The engine takes auto-fit as 1 or 0, not as a boolean.
				mEngineInterface.ISheetInsertColumns( 1, 1, nAutoFit );
			}
			
		}, nDelay );
	}
	////////////////////////////////////////////////////////////////////////////
	// 행 삽입
	public void insertRow( final boolean a_bAutoFit )
	{
		// As in insertColumn, the row is inserted about 500 ms later on m_oHandler's thread, not
		// before this returns.
		int nDelay = 500;

		m_oHandler.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				int nAutoFit;
				if( a_bAutoFit )
				{
					nAutoFit = 1;
				}
				else
				{
					nAutoFit = 0;
				}
				
				mEngineInterface.ISheetInsertRows( 1, 1, nAutoFit );
			}
			
		}, nDelay );
	}
	////////////////////////////////////////////////////////////////////////////
	// 열 전체가 가려져 있는지 상태값을 가져옴
	public boolean isSheetColsHidden()
	{
		EV.SHEET_FORMAT_INFO oInfo = mEngineInterface.IGetFormatInfo();
		
		// -1 has every bit set and would always pass the 0x80 test, so it is excluded and reported
		// as not hidden.
		if( (oInfo.dwCellType & 0x80) != 0
				&& oInfo.dwCellType != -1 )
		{
			return true;
		}
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// 열 숨기기, 숨기기 해제
	public void setColumnVisiable( final boolean a_bShow, final boolean a_bAutoFit )
	{
		int nShow, nFit;
		if( a_bShow )
		{
			nShow = 1;
		}
		else
		{
			nShow = 0;
		}
		
		if( a_bAutoFit )
		{
			nFit = 1;
		}
		else
		{
			nFit = 0;
		}
		
		// Unlike the inserts, this runs at once. A first argument of 1 selects columns;
		// setRowVisiable passes 0 for rows.
		mEngineInterface.ISheetShowHideRowCol( 1, nShow, nFit );
	}
	////////////////////////////////////////////////////////////////////////////
	// 행 전체가 가려져 있는지 상태값을 가져옴
	public boolean isSheetRowsHidden()
	{
		EV.SHEET_FORMAT_INFO oInfo = mEngineInterface.IGetFormatInfo();
		
		// Same test as isSheetColsHidden with bit 0x40; -1 is excluded because all its bits are
		// set.
		if( (oInfo.dwCellType & 0x40) != 0
				&& oInfo.dwCellType != -1 )
		{
			return true;
		}
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// 행 숨기기, 숨기기 해제
	public void setRowVisiable( final boolean a_bShow, final boolean a_bAutoFit )
	{
		int nShow, nFit;
		if( a_bShow )
		{
			nShow = 1;
		}
		else
		{
			nShow = 0;
		}
		
		if( a_bAutoFit )
		{
			nFit = 1;
		}
		else
		{
			nFit = 0;
		}
		
		mEngineInterface.ISheetShowHideRowCol( 0, nShow, nFit );
	}
	////////////////////////////////////////////////////////////////////////////
	// sheet protection
	public boolean isProtectSheet()
	{
		// The object returned by getSheetInfo is filled in by IGetSheetInfo for the current sheet
		// before bProtectSheet is read.
		EV.SHEET_INFO oInfo = mEngineInterface.EV().getSheetInfo();
		
		mEngineInterface.IGetSheetInfo( oInfo, mEngineInterface.IGetCurrentSheetIndex() );
		
		if( oInfo.bProtectSheet != 0 )
		{
			return true;
		}
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// sheet protection
	public boolean isProtectSheet( int a_nIndex )
	{
		// Same as isProtectSheet() but for the sheet at a_nIndex instead of the current one.
		EV.SHEET_INFO oInfo = mEngineInterface.EV().getSheetInfo();
		
		mEngineInterface.IGetSheetInfo( oInfo, a_nIndex );
		
		if( oInfo.bProtectSheet != 0 )
		{
			return true;
		}
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// 암호 문서 여부
	public boolean isPasswordDoc()
	{
		int nProtectStatus = getBWPProtectStatusInfo();
		// Either bit 8 or bit 2 of the protect status is enough, e.g. status 2, 8 or 10 gives true
		// and status 4 gives false.
		if( (nProtectStatus & 8) == 8
				|| (nProtectStatus & 2) == 2 )
			return true;
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// 열람 전용 문서 여부
	public boolean isOnlyViewer()
	{
		// Only extension type 38 counts as view-only; every other type returns false.
		return getDocumentExtType() == 38;
	}
	////////////////////////////////////////////////////////////////////////////
	// set sheet protect
	public void setSheetProtection()
	{
		mEngineInterface.ISheetProtection();
	}
	////////////////////////////////////////////////////////////////////////////
	// sheet freeze
	public boolean isFreezeSheet()
	{
		EV.SHEET_INFO oInfo = mEngineInterface.EV().getSheetInfo();
		
		mEngineInterface.IGetSheetInfo( oInfo, mEngineInterface.IGetCurrentSheetIndex() );
		if( oInfo.bFreeze != 0 )
			return true;
		
		return false;
	}
	////////////////////////////////////////////////////////////////////////////
	// set freeze frame 
	public void setFixFrame()
	{
		mEngineInterface.ISheetFixFrame();
	}
	////////////////////////////////////////////////////////////////////////////
	// recalculate sheet 
	public void recalculate()
	{
		mEngineInterface.ISheetRecalculate();
	}
	////////////////////////////////////////////////////////////////////////////
	// clear sheet celldata
	public void clearSheet( int a_nMode )
	{
		mEngineInterface.ISheetClear( a_nMode );
	}
	////////////////////////////////////////////////////////////////////////////
	// delete cell by mode
	public void deleteSheetCell( int a_nMode )
	{
		// Deletion goes through the insert-cell call, with 0 as the first argument and a_nMode
		// choosing how the cells shift.
		mEngineInterface.ISheetInsertCell( 0, a_nMode );
	}
	////////////////////////////////////////////////////////////////////////////
	// 셀 줄바꿈 여부
	public boolean isSheetCellLineBreak()
	{
		EV.SHEET_FORMAT_INFO oFormatInfo = mEngineInterface.IGetFormatInfo();
		
		return oFormatInfo.bWrap;
	}
	////////////////////////////////////////////////////////////////////////////
	// formula range
	public void sheetDrawFormulaRange( boolean a_bSelectRect, boolean a_bSelectIcon )
	{
		mEngineInterface.ISheetDrawFormulaRange( a_bSelectRect, a_bSelectIcon );
	}
	////////////////////////////////////////////////////////////////////////////
	public void sheetSetFormulaRangeColor( int[] a_nFormulaRangeColors )
	{
		mEngineInterface.ISheetSetFormulaRangeColor( a_nFormulaRangeColors );
	}
	
	/* slide */ 
	////////////////////////////////////////////////////////////////////////////
	// get current page index
	public int getCurrentPageIndex()
	{
		// Read from the engine config on each call, so it follows page changes made since the last
		// call.
		return mEngineInterface.IGetConfig().nCurPage;
	}
	////////////////////////////////////////////////////////////////////////////
	// get total page count
	public int getPageCount()
	{
		return mEngineInterface.IGetConfig().nTotalPages;
	}
	////////////////////////////////////////////////////////////////////////////
	// duplicate slide
	public void duplicateSlide()
	{
		// The first ISlideManage argument chooses the action: 0 duplicate, 1 insert, 2 delete, 3
		// and 4 move to next or previous, 5 move to an index, 6 change layout. Calls whose action
		// takes no layout pass 7 as the third argument.
		mEngineInterface.ISlideManage( 0, getCurrentPageIndex(), 7 );
	}
	////////////////////////////////////////////////////////////////////////////
	// delete slide
	public void deleteSlide()
	{
		mEngineInterface.ISlideManage( 2, getCurrentPageIndex(), 7 );
	}
	////////////////////////////////////////////////////////////////////////////
	// insert slide
	public void insertSlide( int a_nSlideType )
	{
		// Layout types outside 0..12 are ignored with no error and no slide is inserted.
		if( a_nSlideType >=0 && a_nSlideType <= 12 ){
			mEngineInterface.ISlideManage( 1, getCurrentPageIndex(), a_nSlideType );
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// move slide
	public void moveSlide( boolean a_bMoveNext )
	{
		if( a_bMoveNext ) {
			mEngineInterface.ISlideManage( 3, getCurrentPageIndex(), 7 );
		} else {
			mEngineInterface.ISlideManage( 4, getCurrentPageIndex(), 7 );
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// move slide
	public void moveSlide( int a_nFromIndex, int a_nToIndex )
	{
		// a_nFromIndex is used only to skip a move onto the same position; the engine moves the
		// current slide and gets a target one higher than given, e.g. a_nToIndex 2 is sent as 3.
		if( a_nFromIndex != a_nToIndex ) {
			mEngineInterface.ISlideManage( 5, a_nToIndex + 1, 7 );
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// change layout slide
	public void layoutSlide(int a_nSlideType)
	{
		// As in insertSlide, a layout outside 0..12 leaves the slide unchanged with no error.
		if( a_nSlideType >=0 && a_nSlideType <= 12 ){
			mEngineInterface.ISlideManage( 6, getCurrentPageIndex(), a_nSlideType );
		}
	}
	////////////////////////////////////////////////////////////////////////////
	// get slide layout
	public int getLayoutSlide()
	{
		return mEngineInterface.IGetSlideLayout( getCurrentPageIndex() );
	}
	////////////////////////////////////////////////////////////////////////////
	// set background color slide
	public void setBackgroundColorSlide( int color )
	{
		mEngineInterface.ISetSlideBackgroundColor( getCurrentPageIndex(), color );
	}
	////////////////////////////////////////////////////////////////////////////
	// get background color slide
	public int getBackgroundColorSlide()
	{
		return mEngineInterface.IGetSlideBackgroundColor( getCurrentPageIndex() );
	}
	
}
