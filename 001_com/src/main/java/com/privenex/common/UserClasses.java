/*
 * Holds shared formatting state for sheets and cells: holder objects for cell number formats,
 * fonts, borders, hyperlinks and sheet names, plus the enums and bit masks used with them. Each
 * getter creates its holder on the first call and returns that same object afterwards, so every
 * caller of one UserClasses instance reads and writes the same state. Holders with a clear()
 * method reset their fields in place rather than being replaced, so references already handed out
 * stay valid.
 */
package com.privenex.common;

import java.util.ArrayList;

/**
 * -------------------------------------------------------------------------
 * class UserClasses
 * -------------------------------------------------------------------------
 * Common Class
 */
public class UserClasses {

	/** info holders, created on first request */
	CellFormatAccountingInfo m_oAccountingInfo;
	/**
	 * These fields are package-private, so other classes in com.privenex.common can read them
	 * directly and will see null until the matching getter has run.
	 */
	CellFormatCurrencyInfo m_oCurrencyInfo;
	FillBorderInfo m_oFillBorderInfo;
	FontDlgSelectionInfo m_oFontDlgInfo;
	HyperTextInfo m_oHyperTextInfo;
	CellFormatNumberInfo m_oNumberInfo;
	CellFormatPercentInfo m_oPercentInfo;
	SheetCellFormatInfo m_oSheetCellFormatInfo;
	SheetNameIndexInfo m_oSheetInfo;

	/**
	 * Every getter below follows the same steps: check for null, create once, then return the
	 * cached instance. No method of this class sets a holder back to null, so repeated calls
	 * return the identical object.
	 */
	public SheetCellFormatInfo getSheetCellFormatInfo()
	{
		if(m_oSheetCellFormatInfo == null)
		{
			// SheetCellFormatInfo is an inner (non-static) class, so it can only be created
			// through an enclosing UserClasses instance, which this getter supplies implicitly.
			m_oSheetCellFormatInfo = new SheetCellFormatInfo();
		}
		return m_oSheetCellFormatInfo;
	}

	public SheetNameIndexInfo getSheetNameIndexInfo()
	{
		if(m_oSheetInfo == null)
		{
			m_oSheetInfo = new SheetNameIndexInfo();
		}
		return m_oSheetInfo;
	}

	public CellFormatNumberInfo getCellFormatNumberInfo()
	{
		if(m_oNumberInfo == null)
		{
			// CellFormatNumberInfo is a static nested class, so unlike the inner holders it could
			// also be built without a UserClasses instance; this getter still caches one here.
			m_oNumberInfo = new CellFormatNumberInfo();
		}
		return m_oNumberInfo;
	}

	public CellFormatCurrencyInfo getCellFormatCurrencyInfo()
	{
		if(m_oCurrencyInfo == null)
		{
			m_oCurrencyInfo = new CellFormatCurrencyInfo();
		}
		return m_oCurrencyInfo;
	}

	public CellFormatAccountingInfo getCellFormatAccountingInfo()
	{
		if(m_oAccountingInfo == null)
		{
			m_oAccountingInfo = new CellFormatAccountingInfo();
		}
		return m_oAccountingInfo;
	}

	public CellFormatPercentInfo getCellFormatPercentInfo()
	{
		if(m_oPercentInfo == null)
		{
			m_oPercentInfo = new CellFormatPercentInfo();
		}
		return m_oPercentInfo;
	}

	public FontDlgSelectionInfo getFontDlgSelectionInfo()
	{
		if(m_oFontDlgInfo == null)
		{
			m_oFontDlgInfo = new FontDlgSelectionInfo();
		}
		return m_oFontDlgInfo;
	}

	public FillBorderInfo getFillBorderInfo()
	{
		if(m_oFillBorderInfo == null)
		{
			m_oFillBorderInfo = new FillBorderInfo();
		}
		return m_oFillBorderInfo;
	}

	public HyperTextInfo getHyperTextInfo()
	{
		if(m_oHyperTextInfo == null)
		{
			m_oHyperTextInfo = new HyperTextInfo();
		}
		return m_oHyperTextInfo;
	}

	public enum CELL_FORMAT { CELL_FORMAT_GENERAL, CELL_FORMAT_NUMBER , CELL_FORMAT_CURRENCY , CELL_FORMAT_ACCOUNTING , CELL_FORMAT_DATE , CELL_FORMAT_TIME , CELL_FORMAT_PERCENTAGE , CELL_FORMAT_FRACTION , CELL_FORMAT_SCIENTIFIC , CELL_FORMAT_TEXT , CELL_FORMAT_COMBINED };
	public enum CELL_SELECT_MODE { SELECT_MODE_TABLE, SELECT_MODE_ROWS, SELECT_MODE_COLUMNS, SELECT_MODE_ONE_CELL, SELECT_MODE_ALL_CELLS };
	public enum CELL_FORMAT_NEGATIVE_TYPE { NEGATIVE_BRACKETS_RED, NEGATIVE_BRACKETS_BLACK, NEGATIVE_RED, NEGATIVE_SIGN_BLACK, NEGATIVE_SIGN_RED, NEGATIVE_COMBINED };
	public enum CELL_FORMAT_CURRENCY_TYPE
	{ 
		/**
		 * Each currency constant carries its display symbol, fixed at declaration. CURRENCY_JPY
		 * and CURRENCY_CNY share the same symbol, so getSymbol() alone cannot tell them apart.
		 */
		CURRENCY_NONE("")
	  , CURRENCY_KRW("￦")
	  , CURRENCY_USD("＄")
	  , CURRENCY_GBP("￡")
	  , CURRENCY_EUR("€")
	  , CURRENCY_JPY("￥")
	  , CURRENCY_CNY("￥")
	  , CURRENCY_COMBINED("")
	  ;
		
		/**
		 * Set once by the constructor and never changed afterwards, since enum constants are
		 * shared single instances.
		 */
		private String currencySymbol;
		
		private CELL_FORMAT_CURRENCY_TYPE( String a_Symbol )
		{
			currencySymbol = a_Symbol;
		}
		
		public String getSymbol()
		{
			return currencySymbol;
		}
	};
	public enum CELL_FORMAT_DATE_TYPE { DATETYPE_DATE_1, DATETYPE_DATE_2, DATETYPE_DATE_3, DATETYPE_DATE_4, DATETYPE_DATE_5, DATETYPE_DATE_6, DATETYPE_DATE_7, DATETYPE_DATE_8, DATETYPE_DATE_9, DATETYPE_DATE_COMBINED };
	public enum CELL_FORMAT_TIME_TYPE { TIME_TYPE_TIME_1, TIME_TYPE_TIME_2, TIME_TYPE_TIME_3, TIME_TYPE_TIME_4, TIME_TYPE_TIME_COMBINED };
	public enum CELL_FORMAT_FRACTION_TYPE { FRACTION_TYPE_UPTO_1_DIGIT, FRACTION_TYPE_UPTO_2_DIGIT, FRACTION_TYPE_UPTO_3_DIGIT, FRACTION_TYPE_BY_2, FRACTION_TYPE_BY_4, FRACTION_TYPE_BY_8, FRACTION_TYPE_BY_16, FRACTION_TYPE_BY_10, FRACTION_TYPE_BY_100, FRACTION_TYPE_COMBINED };
	public enum BORDER_STYLE { BORDER_STYLE_NONE, BORDER_STYLE_THIN, BORDER_STYLE_MEDIUM, BORDER_STYLE_DASHED, BORDER_STYLE_DOTTED, BORDER_STYLE_THICK, BORDER_STYLE_DOUBLE, BORDER_STYLE_HAIR, BORDER_STYLE_MEDIUMDASH, BORDER_STYLE_DASHDOT, BORDER_STYLE_MEDIUMDASHDOT, BORDER_STYLE_DASHDOTDOT, BORDER_STYLE_MEDIUMDASHDOTDOT, BORDER_STYLE_SLANTEDDASHDOT, BORDER_STYLE_COMPLEX , BORDER_STYLE_SOLID};
	public enum INSERT_MODE { INSERT_LEFT, INSERT_RIGHT, INSERT_TOP, INSERT_BOTTOM, MOVE_HORIZONTAL, MOVE_VERTICAL };
	public enum DELETE_MODE { DELETE_ROW, DELETE_COL };

	public enum FINDACTION_MODE { FIND_REPLACE, FIND, SEEK_REPLACE, SEEK };
	public enum REPLACE_MODE { FIND_ONLY, REPLACE_CURRENT_ONLY, REPLACE_ALL };

	/**
	 * These are plain int constants rather than an enum, so callers pass and compare them as ints.
	 * Nothing here checks that an int argument is one of 0, 1 or 2.
	 */
	public static final class CELL_CLEAR_MODE {
		public static final int CELL_CLEAR_CONTENT		= 0;
		public static final int CELL_CLEAR_FORMAT		= 1;
		public static final int CELL_CLEAR_ALL			= 2;
	}

	public enum VIEW_MODE { VIEW_FIT_TO_WIDTH, VIEW_FIT_TO_HEIGHT, VIEW_FIT_TO_ORIGIN, VIEW_FIT_TO_WHOLE_PAGE, VIEW_FIT_TO_REFLOW_TEXT, VIEW_FIT_TO_CHANGE_TEXT_ONLY  };
	/**
	 * Each mask is a distinct single bit, so masks can be combined with | and tested with &. For
	 * example, MASK_BOLD | MASK_ITALIC gives 0x20 | 0x40 = 0x60, and (0x60 & MASK_ITALIC) != 0 is
	 * true.
	 */
	public interface FONT_STYLE { int MASK_HFONT = 0x00000001;		int MASK_EFONT = 0x00000002;	int MASK_HSIZE = 0x00000004;	int MASK_ESIZE = 0x00000008;	int MASK_NORMAL = 0x00000010;	int MASK_BOLD = 0x00000020;		int MASK_ITALIC = 0x00000040;	int MASK_UNDERLINE = 0x00000080;
								  int MASK_STRIKEOUT = 0x00000100;	int MASK_OUTLINE = 0x00000200;											int MASK_SUBSCRIPT = 0x00001000;	int MASK_SUPERSCRIPT = 0x00002000;
								  int MASK_TEXTCOLOR = 0x00004000;	int MASK_TEXTBGCOLOR = 0x00008000;		int MASK_EMBOSS = 0x00010000;		int MASK_ENGRAVE = 0x00020000; 
								 };

	/** current sheet index and name, and the list of sheet names */
	public class SheetNameIndexInfo {
		/** current index */
		public int nCurrentSheetIndex = -1;
		/** current name */
		public String szCurrentSheetName = "";
		/** sheet name list */
		public ArrayList<String> aszSheetNameList = new ArrayList<String>();

		/**
		 * Resets the fields to the same values their initializers give. The existing list is
		 * emptied in place, so any caller still holding aszSheetNameList sees it become empty too.
		 */
		public void clear()
		{
			nCurrentSheetIndex = -1;
			szCurrentSheetName = "";
			aszSheetNameList.clear();
		}
	};
	/**
	 * Number-format holder. clear() restores exactly its initial values: pointer index 0, no
	 * delimiter and NEGATIVE_BRACKETS_RED.
	 */
	public static class CellFormatNumberInfo			{	public int m_nPointerIndex = 0;   public boolean m_bDelimiter = false; 	public CELL_FORMAT_NEGATIVE_TYPE m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
															public void clear() {m_nPointerIndex = 0; m_bDelimiter = false; m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;} };
	/**
	 * Currency-format holder that pairs a currency choice with a negative-number style; they start
	 * as CURRENCY_NONE and NEGATIVE_BRACKETS_RED.
	 */
	public static class CellFormatCurrencyInfo			{	public int m_nPointerIndex = 0; public CELL_FORMAT_CURRENCY_TYPE m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE; 	public CELL_FORMAT_NEGATIVE_TYPE m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
															public void clear() {m_nPointerIndex = 0; m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE; m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED;} };
	/**
	 * The accounting holder reuses CELL_FORMAT_CURRENCY_TYPE for its currency, so the same symbols
	 * are available through getSymbol().
	 */
	public static class CellFormatAccountingInfo		{						public int m_nPointerIndex = 0;   public CELL_FORMAT_CURRENCY_TYPE m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;
															public void clear() {m_nPointerIndex = 0; m_eAccounting = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;} };
	/**
	 * The percent holder keeps only the pointer index, which clear() puts back to 0.
	 */
	public static class CellFormatPercentInfo			{						public int m_nPointerIndex = 0;
															public void clear() {m_nPointerIndex = 0;} };

	/** style info */
	public class FontDlgSelectionInfo						{	public int nMaskAtt		=  0;		public int nAttInfo_Face	= 0;   public int nAttInfo_Size		= 0;	public int nAttInfo_Style	= 0;		public int nAttInfo_FGColor = 0;   public int nAttInfo_BGColor = 0;
															/**
															 * clear() zeroes all six fields, including the mask,
															 * which matches their initial values.
															 */
															public void clear() { nAttInfo_BGColor = 0; nAttInfo_FGColor = 0; nAttInfo_Style	= 0; nAttInfo_Size		= 0; nAttInfo_Face	= 0; nMaskAtt = 0;}};
	/** border and background info */
	public class FillBorderInfo								{   public int nFillColor	= -1;	public int nLColor			= -1;	public int nTColor 			= -1;   public int nRColor 			= -1;
																public int nBColor		= -1;	public int nHColor			= -1;	public int nVColor			= -1;	public int nUpColor			= -1;	public int nDownColor 		= -1;
																public int nBorderMask	= -1;	public int nBorderThickness	= -1;
																public BORDER_STYLE	eLStyle		= BORDER_STYLE.BORDER_STYLE_NONE;	public BORDER_STYLE	eTStyle	= BORDER_STYLE.BORDER_STYLE_NONE;	public BORDER_STYLE	eRStyle		= BORDER_STYLE.BORDER_STYLE_NONE;	
																public BORDER_STYLE	eBStyle		= BORDER_STYLE.BORDER_STYLE_NONE;	public BORDER_STYLE	eHStyle	= BORDER_STYLE.BORDER_STYLE_NONE;	public BORDER_STYLE	eVStyle		= BORDER_STYLE.BORDER_STYLE_NONE;
																public BORDER_STYLE eUpStyle	= BORDER_STYLE.BORDER_STYLE_NONE;	public BORDER_STYLE eDownStyle	= BORDER_STYLE.BORDER_STYLE_NONE;
																/**
																 * Both flags start false, and clear() sets them back
																 * to false.
																 */
																public boolean isExistHorizontalBorder = false;
																public boolean isExistVerticalBorder	 = false;
																
																/** set all default data. */
																public void clear() { nBorderMask = -1; nDownColor	= -1; nUpColor 	= -1; nVColor	= -1; nHColor	= -1; nBColor 	= -1;
																							 nRColor 	= -1; nTColor 	= -1; nLColor	= -1; nFillColor	= -1;
																					  BORDER_STYLE eDefaultStyle = BORDER_STYLE.BORDER_STYLE_NONE;														
																					  eLStyle	= eDefaultStyle;						  eTStyle		= eDefaultStyle;				       eRStyle	= eDefaultStyle;		
																					  eBStyle	= eDefaultStyle;						  eHStyle		= eDefaultStyle;				       eVStyle	= eDefaultStyle;
																					  eUpStyle	= eDefaultStyle;						  eDownStyle	= eDefaultStyle;
																					  isExistVerticalBorder = false;			isExistHorizontalBorder = false;
															} };
	/** cell format settings */
	public class SheetCellFormatInfo						{	
		/** Cell Format */
		public int wFormat;					
		/** Decimal Places */
		public int wDecimalPlaces;			
		/** Use the thousands separator */ 
		public int bSeparate;				
		/** Negative Number Type */
		public int wNegative;
		/** Curreny Type */
		public int		wCurrency;
		/** Accounting Type */
		public int		wAccounting;
		/** Date Type */
		public int wDate;
		/** Time Type */
		public int wTime;
		/** Fraction Type */
		public int wFraction;
	};
	/** hyperlink name and URL */
	public class HyperTextInfo								{	public String szUrl		= "";   public String szName = "";
															/**
															 * clear() puts both strings back to the value their
															 * initializers give.
															 */
															public void clear() { szUrl = ""; szName = ""; } };
}
