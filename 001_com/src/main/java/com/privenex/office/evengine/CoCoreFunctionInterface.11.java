package com.privenex.office.evengine;

import com.privenex.common.UserClasses;
import com.privenex.common.UserClasses.CELL_FORMAT;
import com.privenex.common.UserClasses.CELL_FORMAT_CURRENCY_TYPE;
import com.privenex.common.UserClasses.CELL_FORMAT_DATE_TYPE;
import com.privenex.common.UserClasses.CELL_FORMAT_NEGATIVE_TYPE;
import com.privenex.common.UserClasses.CellFormatAccountingInfo;
import com.privenex.common.UserClasses.CellFormatCurrencyInfo;
import com.privenex.common.UserClasses.CellFormatNumberInfo;
import com.privenex.common.UserClasses.SheetCellFormatInfo;
import com.privenex.office.evengine.EV.SHAPE_SIZE;
import com.privenex.office.evengine.EV.SHEET_FORMAT_INFO;
import java.util.Hashtable;

/**
 * <pre>
 * 오피스 엔진 핵심 기능 래핑 클래스
 * </pre> 
 */
public class CoCoreFunctionInterface
	implements E, E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE,
		E.EV_CELL_INSERT_DELETE, E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_CARET_MARK,
		E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS,
		E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_MOVE_TYPE,
		
		E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_SERIES, E.EV_CHART_EFFECT,
		E.EV_SHEET_CHART_TYPE, E.EV_SHEET_FORMAT,
		
		E.EV_SHAPE_EFFECT_MASK, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_3DROTATION_PRESET {

	/// Engine Interface
	private EvInterface						mEngineInterface;

	/// 문서타입 저장
	private int								m_nDocumentExtType;

	/// UserClass 관리
	private UserClasses 					m_oUserClasses;

	/** 객체 순서 변경 타입 */
	public enum FrameOrderType
	{
		/**
		 * The engine receives ordinal(), so None=0, Forward=1, BackWard=2, Forward_At_Most=3,
		 * Backward_At_Most=4; reordering or inserting constants changes the codes sent.
		 */
		None,
		Forward,
		BackWard,
		Forward_At_Most,
		Backward_At_Most,	;
	}
	
	/**
	 * Shape Size 변경
	 * @param a_nWidth		- 변경할 크기
	 * @param a_nHeight	- 변경할 크기
	 * @param a_bUndo		- Undo 추가 여부
	 */
	public void setShapeResizeInfo( int a_nWidth, int a_nHeight, boolean a_bUndo ) {

		// The same 16384 is used as the request selector and as the key for the size entry on line
		// 62, so change both together.
		int nSelector = 16384;
		Hashtable<Integer, Object> nSizeInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		SHAPE_SIZE pSize = (SHAPE_SIZE)nSizeInfo.get(16384);
		// If the table has no size entry, this fails at once with the selector in the message
		// rather than later with a bare null dereference.
		if( pSize == null ) throw new NullPointerException("Size Info is NULL, request Selector = " + nSelector);
		pSize.nWidth = a_nWidth;
		pSize.nHeight= a_nHeight;
		
		// The whole fetched table is written back, so every entry except the size fields goes to
		// the engine unchanged.
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nSizeInfo, a_bUndo );
	}
	
	/** Shape, Word: block text 삭제 */
	public void setObjectDelete() {
		
		// For document types 5 and 20, deletion goes through ICharInsert(2, 1, 0) instead of
		// ISetObjDelete; every other type uses the object delete call.
		if( m_nDocumentExtType == 5 || m_nDocumentExtType == 20 ) {
			mEngineInterface.ICharInsert( 2, 1, 0 );
		}
		else
			mEngineInterface.ISetObjDelete(); 
	
	}
	
	/** Sheet: 차트 삭제 */
	public void setSheetChartDelete() {
		// This uses the same ICharInsert(2, 1, 0) call as setObjectDelete uses for document types
		// 5 and 20.
		mEngineInterface.ICharInsert( 2, 1, 0 );
	}
	
	/** 객체 텍스트 편집을 설정한다. */
	public void setObjectTextEdit() {
		mEngineInterface.ISetObjTextEdit();
	}
	
	/** 객체 위/아래로 순서 변경
	 * @param a_eOrder Forward : object front, BackWard : object back */
	public void setObjectZOrder( FrameOrderType a_eOrder ) {
		// A null a_eOrder throws NullPointerException here before the engine is called.
		mEngineInterface.ISetObjPos( a_eOrder.ordinal() ); 
	}

	/**
	 * 선택된 셀의 Format type을 얻어 온다.
	 *
	 * @return		셀 Format type
	 */
	public CELL_FORMAT getCellFormat() {
		
		// Any wFormat outside 0..10 falls through the switch, so the method returns GENERAL.
		CELL_FORMAT oFormat = CELL_FORMAT.CELL_FORMAT_GENERAL;

		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		switch (sFormatInfo.wFormat) {
			case 0	: oFormat = CELL_FORMAT.CELL_FORMAT_GENERAL;		break;
			case 1	: oFormat = CELL_FORMAT.CELL_FORMAT_NUMBER;			break;
			case 2	: oFormat = CELL_FORMAT.CELL_FORMAT_CURRENCY;		break;
			case 3	: oFormat = CELL_FORMAT.CELL_FORMAT_ACCOUNTING;		break;
			case 4	: oFormat = CELL_FORMAT.CELL_FORMAT_DATE;			break;
			case 5	: oFormat = CELL_FORMAT.CELL_FORMAT_TIME;			break;
			case 6	: oFormat = CELL_FORMAT.CELL_FORMAT_PERCENTAGE;		break;
			case 7	: oFormat = CELL_FORMAT.CELL_FORMAT_FRACTION;		break;
			case 8	: oFormat = CELL_FORMAT.CELL_FORMAT_SCIENTIFIC;		break;
			case 9	: oFormat = CELL_FORMAT.CELL_FORMAT_TEXT;			break;
			case 10	: oFormat = CELL_FORMAT.CELL_FORMAT_COMBINED;		break;
		}
		
		return oFormat;
	}

	/**
	 * 선택된 셀의 format Info를 얻어 온다.
	 *
	 * @return
	 */
	public SheetCellFormatInfo getSheetCellFormatInfo() {
		
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// The fields are written into the object returned by m_oUserClasses, not into a newly
		// created one.
		SheetCellFormatInfo oCellFormatInfo = m_oUserClasses.getSheetCellFormatInfo();
		
		oCellFormatInfo.wFormat			= sFormatInfo.wFormat;
		oCellFormatInfo.wDecimalPlaces	= sFormatInfo.wDecimalPlaces;
		oCellFormatInfo.bSeparate		= sFormatInfo.bSeparate;
		oCellFormatInfo.wCurrency		= sFormatInfo.wCurrency;
		oCellFormatInfo.wNegative		= sFormatInfo.wNegative;
		oCellFormatInfo.wAccounting		= sFormatInfo.wAccounting;
		oCellFormatInfo.wDate			= sFormatInfo.wDate;
		oCellFormatInfo.wTime			= sFormatInfo.wTime;
		oCellFormatInfo.wFraction		= sFormatInfo.wFraction;
		
		return oCellFormatInfo;
	}
	
	/**
	 *유저 클래스에 셋팅 되어 있는 Cell Format format info를 적용하기 위해서 셀렉션 된 블록에 적용 시킨다.
	 *
	 * @param oCellFormatInfo
	 */
	public void setSheetCellFormatInfo( SheetCellFormatInfo oCellFormatInfo ) {
		
		// Undo is always passed as false here, whatever the caller wants.
		mEngineInterface.ISheetFormat( 
				oCellFormatInfo.wFormat,
				oCellFormatInfo.wDecimalPlaces,
				oCellFormatInfo.bSeparate,
				oCellFormatInfo.wCurrency,
				oCellFormatInfo.wNegative,
				oCellFormatInfo.wAccounting,
				oCellFormatInfo.wDate,
				oCellFormatInfo.wTime,
				oCellFormatInfo.wFraction,
				false );
	}
	
	/**
	 * 	엔진에서 NUmber Format 정보를 얻어 온다.
	 */
	public CellFormatNumberInfo getFormatNumberInfo() {
		
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		CellFormatNumberInfo oNumberInfo = m_oUserClasses.getCellFormatNumberInfo();
		// The object is cleared first because the switch has no default, so an unknown wNegative
		// leaves the cleared value.
		oNumberInfo.clear();

		//구분 기호 사용 여부
		oNumberInfo.m_bDelimiter = sFormatInfo.bSeparate != 0;
		
		
		//Negative Type
		switch( sFormatInfo.wNegative ) {
			
			case 0	:	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;		break;
			case 1	:	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK;	break;
			case 2	:	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED;				break;
			case 3	: 	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK;		break;
			case 4	:	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED;			break;
			case 5	:	oNumberInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED;			break;
		}
		
		// m_nPointerIndex carries the decimal places, for example 2 for a value shown as 1,234.56.
		oNumberInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;
		return oNumberInfo;
	}
	
	/**
	 * NumberFormat 정보를 설정 한다.
	 * 
	 * @param a_oNumberInfo
	 * @param a_bUndo
	 */
	public void setFormatNumberInfo( CellFormatNumberInfo a_oNumberInfo, boolean a_bUndo) {
		
		// The setter starts from the engine's current info, so every field it does not assign
		// (currency, accounting, date, time, fraction) is sent back as it is.
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// Code 1 is the NUMBER entry in getCellFormat, so applying these settings always switches
		// the cell to Number format.
		sFormatInfo.wFormat = 1;
		
		if(a_oNumberInfo.m_bDelimiter) sFormatInfo.bSeparate = 1;
		else sFormatInfo.bSeparate = 0; 
		
		//Negative Type
		switch( a_oNumberInfo.m_eNegativeType ) {
			
			case NEGATIVE_BRACKETS_RED		:	sFormatInfo.wNegative = 0;	break;
			case NEGATIVE_BRACKETS_BLACK	:	sFormatInfo.wNegative = 1;	break;
			case NEGATIVE_RED				:	sFormatInfo.wNegative = 2;	break;
			case NEGATIVE_SIGN_BLACK		:	sFormatInfo.wNegative = 3;	break;
			case NEGATIVE_SIGN_RED			:	sFormatInfo.wNegative = 4;	break;
			case NEGATIVE_COMBINED			:	sFormatInfo.wNegative = 5;	break;
		}
		
		sFormatInfo.wDecimalPlaces = a_oNumberInfo.m_nPointerIndex;
		
		mEngineInterface.ISheetFormat(
				sFormatInfo.wFormat, 
				sFormatInfo.wDecimalPlaces, 
				sFormatInfo.bSeparate,
				sFormatInfo.wCurrency, 
				sFormatInfo.wNegative, 
				sFormatInfo.wAccounting, 
				sFormatInfo.wDate, 
				sFormatInfo.wTime, 
				sFormatInfo.wFraction, 
				a_bUndo
			);
	}
	
	/**
	 * 엔진에서 Currency Format 정보를 얻어온다.
	 */
	public CellFormatCurrencyInfo getFormatCurrencyInfo() {
		
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// Clearing before the switches means unknown currency or negative codes leave the cleared
		// defaults.
		CellFormatCurrencyInfo oCurrencyInfo = m_oUserClasses.getCellFormatCurrencyInfo();
		
		oCurrencyInfo.clear();
		
		oCurrencyInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;//소수점 자리수
		
		//Currency Type(통화 종류)
		switch( sFormatInfo.wCurrency ) {
		
			case 0	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;		break;
			case 1	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW;			break;
			case 2	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD;			break;
			case 3	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP;			break;
			case 4	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR;			break;
			case 5	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY;			break;
			case 6	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY;			break;
			case 7	:	oCurrencyInfo.m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_COMBINED;	break;
		}
		
		//Negative Type
		switch( sFormatInfo.wNegative ) {
			
			case 0	:	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;		break;
			case 1	:	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK;		break;
			case 2	:	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED;					break;
			case 3	: 	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK;		break;
			case 4	:	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED;			break;
			case 5	:	oCurrencyInfo.m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED;			break;
		}
		
		return oCurrencyInfo;
	}
	
	/**
	 * Currency Format 정보를 설정 한다.
	 * @param a_oCurrencyInfo
	 * @param a_bUndo
	 */
	public void setFormatCurrencyInfo( CellFormatCurrencyInfo a_oCurrencyInfo, boolean a_bUndo ) {
		
		// Only decimals, format, currency and negative type are changed here; bSeparate and the
		// other fields are passed back from the engine as they are.
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		sFormatInfo.wDecimalPlaces = a_oCurrencyInfo.m_nPointerIndex;
		// Code 2 is CURRENCY in getCellFormat.
		sFormatInfo.wFormat = 2;
		
		// The currency codes 0..7 must match the table in getFormatCurrencyInfo. A null enum
		// throws NullPointerException, and an unlisted one keeps the engine's value.
		switch( a_oCurrencyInfo.m_eCurrency ) {
			case CURRENCY_NONE				: sFormatInfo.wCurrency = 0;	break;
			case CURRENCY_KRW				: sFormatInfo.wCurrency = 1;	break;
			case CURRENCY_USD				: sFormatInfo.wCurrency = 2;	break;
			case CURRENCY_GBP				: sFormatInfo.wCurrency = 3;	break;
			case CURRENCY_EUR				: sFormatInfo.wCurrency = 4;	break;
			case CURRENCY_JPY				: sFormatInfo.wCurrency = 5;	break;
			case CURRENCY_CNY				: sFormatInfo.wCurrency = 6;	break;
			case CURRENCY_COMBINED			: sFormatInfo.wCurrency = 7;	break;
		}
		
		// These codes must match the negative table used by the getters.
		switch( a_oCurrencyInfo.m_eNegativeType ) {
			case NEGATIVE_BRACKETS_RED	:	sFormatInfo.wNegative = 0;	break;
			case NEGATIVE_BRACKETS_BLACK:	sFormatInfo.wNegative = 1;	break;
			case NEGATIVE_RED			:	sFormatInfo.wNegative = 2;	break;
			case NEGATIVE_SIGN_BLACK	:	sFormatInfo.wNegative = 3;	break;
			case NEGATIVE_SIGN_RED		:	sFormatInfo.wNegative = 4;	break;
			case NEGATIVE_COMBINED		:	sFormatInfo.wNegative = 5;	break;
		}
	
		mEngineInterface.ISheetFormat(
				sFormatInfo.wFormat, 
				sFormatInfo.wDecimalPlaces, 
				sFormatInfo.bSeparate,
				sFormatInfo.wCurrency, 
				sFormatInfo.wNegative, 
				sFormatInfo.wAccounting, 
				sFormatInfo.wDate, 
				sFormatInfo.wTime, 
				sFormatInfo.wFraction, 
				a_bUndo
			);
	}
	
	/**
	 * Accounting format 정보를 엔진에서 얻어 온다.
	 * 
	 * @return
	 */
	public CellFormatAccountingInfo getFormatAccountingInfo() {
		
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		CellFormatAccountingInfo oAccountingInfo = m_oUserClasses.getCellFormatAccountingInfo();
		// Cleared first so that an accounting code outside 0..7 leaves the cleared default.
		oAccountingInfo.clear();
		
		oAccountingInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;//소수점 자리수
		// Accounting reuses the currency enum and the same 0..7 codes as wCurrency.
		switch( sFormatInfo.wAccounting ) {
		
			case 0	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;		break;
			case 1	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW;			break;
			case 2	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD;			break;
			case 3	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP;			break;
			case 4	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR;			break;
			case 5	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY;			break;
			case 6	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY;			break;
			case 7	:	oAccountingInfo.m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_COMBINED;	break;
		}
		
		return oAccountingInfo;
	}	
	
	/**
	 * Accounting Format 정보를 설정한다.
	 * @param a_oAccountingInfo
	 * @param a_bUndo
	 */
	public void setFormatAccountingInfo( CellFormatAccountingInfo a_oAccountingInfo, boolean a_bUndo ) {
		
		// The negative type and separator are not touched here; the engine's current values are
		// sent back.
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		sFormatInfo.wDecimalPlaces = a_oAccountingInfo.m_nPointerIndex;
		// Code 3 is ACCOUNTING in getCellFormat.
		sFormatInfo.wFormat = 3;
		
		// This must stay the inverse of the switch in getFormatAccountingInfo.
		switch( a_oAccountingInfo.m_eAccounting ) {
			case CURRENCY_NONE		:	sFormatInfo.wAccounting = 0;	break;
			case CURRENCY_KRW		:	sFormatInfo.wAccounting = 1;	break;
			case CURRENCY_USD		:	sFormatInfo.wAccounting = 2;	break;
			case CURRENCY_GBP		:	sFormatInfo.wAccounting = 3;	break;
			case CURRENCY_EUR		:	sFormatInfo.wAccounting = 4;	break;
			case CURRENCY_JPY		:	sFormatInfo.wAccounting = 5;	break;
			case CURRENCY_CNY		:	sFormatInfo.wAccounting = 6;	break;
			case CURRENCY_COMBINED	:	sFormatInfo.wAccounting = 7;	break;
		}
		
		mEngineInterface.ISheetFormat(
				sFormatInfo.wFormat, 
				sFormatInfo.wDecimalPlaces, 
				sFormatInfo.bSeparate,
				sFormatInfo.wCurrency, 
				sFormatInfo.wNegative, 
				sFormatInfo.wAccounting, 
				sFormatInfo.wDate, 
				sFormatInfo.wTime, 
				sFormatInfo.wFraction, 
				a_bUndo
			);
	}
	
	/**
	 * Date format 정보를 엔진에서 얻어 온다.
	 * @return
	 */
	public CELL_FORMAT_DATE_TYPE getFormatDateInfo() {
		
		SHEET_FORMAT_INFO sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		// COMBINED is returned both when the cell is not a date format and when wDate is outside
		// 0..9.
		CELL_FORMAT_DATE_TYPE eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_COMBINED;
		
		// Code 4 is DATE in getCellFormat; for any other format wDate is not read.
		if( sFormatInfo.wFormat == 4 ) {
			
			switch( sFormatInfo.wDate ) {
				case 0	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_1;			break;
				case 1	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_2;			break;
				case 2	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_3;			break;
				case 3	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_4;			break;
				case 4	: 	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_5;			break;
				case 5	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_6;			break;
				case 6	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_7;			break;
				case 7	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_8;			break;
				case 8	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_9;			break;
				case 9	:	eDateType = CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_COMBINED;	break;
			}
		}
		
		return eDateType;
	}

};
