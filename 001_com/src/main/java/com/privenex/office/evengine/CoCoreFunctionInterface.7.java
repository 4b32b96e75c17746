package com.privenex.office.evengine;

import com.privenex.common.UserClasses;

/**
 * Implementing the E constant interfaces lets the engine constants be used here without
 * qualification.
 */
public class CoCoreFunctionInterface implements E, E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_WORD_CELL_MERGE_SEP, 
	E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE, E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE,  
	E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, 
	E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_MOVE_TYPE, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL,
	E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_SERIES, E.EV_CHART_EFFECT, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_FORMAT, E.EV_SHAPE_EFFECT_MASK, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_3DROTATION_PRESET
{
	private UserClasses m_oUserClasses = null;
	private EvInterface mEngineInterface;

	/**
	 * Returns whether the chart effect bits currently reported by the engine include the style
	 * given.
	 */
	public boolean checkChartEffect( CoCoreChartProperty.ChartStyleBorder nChartStyle )
	{
		boolean bResult = false;
		int nType = 0;

		// editor mode 2 is the sheet editor
		if( mEngineInterface.mEditorMode == 2 )
		{
			// In the sheet editor the effect bits come from the chart style info; every other mode
			// asks the engine for them directly.
			EV.GUI_SHEET_CHART_STYLEINFO_EVENT m_sChartStyleInfo = mEngineInterface.IGetChartStyleInfo();
			nType = m_sChartStyleInfo.nCharteffect;
		}
		else
		{
			nType = mEngineInterface.IGetChartEffect();			
		}

		// Each effect is one bit of nType: 0x1 Border, 0x2 Bevel, 0x4 Darkbg. Other bits are
		// ignored. The three tests compare against different styles, so at most one can set the
		// result. For nType 0x5, Style_Border and Style_Darkbg give true and Style_Bevel gives
		// false. A null nChartStyle matches none of them and yields false.
		if((( nType & 0x00000001) == 0x00000001) && nChartStyle == CoCoreChartProperty.ChartStyleBorder.Style_Border)
			bResult = true;
		if((( nType & 0x00000002) == 0x00000002) && nChartStyle == CoCoreChartProperty.ChartStyleBorder.Style_Bevel)
			bResult = true;
		if((( nType & 0x00000004) == 0x00000004) && nChartStyle == CoCoreChartProperty.ChartStyleBorder.Style_Darkbg)
			bResult = true;

		return bResult;
	}
	
	public void changeChartDataRange()
	{
		mEngineInterface.IChartChangeDataRange();
	}

	public void changeChartDataRangeEnd()
	{
		mEngineInterface.IChartChangeDataRangeEnd();
	}
	
	/**
	 * Builds the fill and border description of the current sheet selection. It holds the fill and
	 * border colours as the engine reports them, six border styles decoded from dwBorderStyle, and
	 * flags telling which inner borders apply to the selected range.
	 */
	public UserClasses.FillBorderInfo getFillBorderStylesForSheet()
	{
		EV.SHEET_CELL_INFO			sheetCellInfo		= mEngineInterface.IGetCellInfo();
		EV.SHEET_FORMAT_INFO		oSheetFormatInfo	= mEngineInterface.IGetFormatInfo();
		UserClasses.FillBorderInfo	oInfo				= m_oUserClasses.getFillBorderInfo();

		// The object from m_oUserClasses is cleared before any field is set. The two inner-border
		// flags start true and are only turned off by the range checks below.
		oInfo.clear();
		oInfo.isExistHorizontalBorder	= true;
		oInfo.isExistVerticalBorder		= true;

		// A single selected cell, or a selection identical to the active range, has no inner
		// lines, so both inner borders are dropped. Otherwise, a range one row tall in both the
		// selected and active ranges loses the horizontal inner border. A range one column wide in
		// both loses the vertical one. Single-cell selections are caught here first, so the later
		// branches never see them. A selection one row tall whose active range spans several rows
		// keeps its horizontal border.
		if( ( ( sheetCellInfo.tSelectedRange.nRow2-sheetCellInfo.tSelectedRange.nRow1 ) == 0 &&
				( sheetCellInfo.tSelectedRange.nCol2-sheetCellInfo.tSelectedRange.nCol1 ) == 0 ) ||

				( ( sheetCellInfo.tActiveRange.nRow1 == sheetCellInfo.tSelectedRange.nRow1) &&  
				( sheetCellInfo.tActiveRange.nRow2 == sheetCellInfo.tSelectedRange.nRow2 ) &&
				( sheetCellInfo.tActiveRange.nCol1 == sheetCellInfo.tSelectedRange.nCol1 ) && 
				( sheetCellInfo.tActiveRange.nCol2 == sheetCellInfo.tSelectedRange.nCol2 ) ))
		{
			oInfo.isExistHorizontalBorder	= false;
			oInfo.isExistVerticalBorder	= false;
		}
		else if( ( sheetCellInfo.tSelectedRange.nRow2 - sheetCellInfo.tSelectedRange.nRow1 ) == 0 && 
				( sheetCellInfo.tActiveRange.nRow2 - sheetCellInfo.tActiveRange.nRow1 ) == 0 )
			oInfo.isExistHorizontalBorder	= false;
		else if( ( sheetCellInfo.tSelectedRange.nCol2 - sheetCellInfo.tSelectedRange.nCol1 ) == 0 &&
				( sheetCellInfo.tActiveRange.nCol2 - sheetCellInfo.tActiveRange.nCol1 ) == 0 )
			oInfo.isExistVerticalBorder	= false;

		// Colours are copied unchanged from the engine's format info; only the styles need
		// decoding.
		oInfo.nFillColor = oSheetFormatInfo.dwFillColor;
		oInfo.nLColor = oSheetFormatInfo.dwBorderLeftColor;
		oInfo.nTColor = oSheetFormatInfo.dwBorderTopColor;
		oInfo.nRColor = oSheetFormatInfo.dwBorderRightColor;
		oInfo.nBColor = oSheetFormatInfo.dwBorderBottomColor;
		oInfo.nHColor = oSheetFormatInfo.dwBorderHorizontalColor;
		oInfo.nVColor = oSheetFormatInfo.dwBorderVerticalColor;
		
		// each border side's line style is packed in 4 bits: left, top, right, bottom, vertical, horizontal
		switch( ( byte )( oSheetFormatInfo.dwBorderStyle >> 20 ) & 0x0F )
		{
			// The byte cast binds before the mask, and & 0x0F then clears any sign extension, so
			// the value is always 0 to 15. All sixteen values have a case, so the empty default is
			// never reached and every style field is assigned. The same holds for the other five
			// switches.
			case 0:
				oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eLStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
			}

		
		// Each style is a 4-bit field of dwBorderStyle, read by shifting it down and masking. For
		// dwBorderStyle 0x123456 the left nibble is 1 (THIN), top 2 (MEDIUM), right 3 (DASHED),
		// bottom 4 (DOTTED), vertical 5 (THICK) and horizontal 6 (DOUBLE). Bits above 23 are
		// ignored.
		switch( ( byte )( oSheetFormatInfo.dwBorderStyle >> 16 ) & 0x0F )
		{
			case 0:
				oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eTStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
			}

		switch((byte)( oSheetFormatInfo.dwBorderStyle >> 12 ) & 0x0F )
		{
			case 0:
				oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eRStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
		}

		switch( ( byte )( oSheetFormatInfo.dwBorderStyle >> 8 ) & 0x0F )
		{
			case 0:
				oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eBStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
			}

		switch( ( byte )( oSheetFormatInfo.dwBorderStyle >> 4 ) & 0x0F )
		{
			case 0:
				oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eVStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
			}

		switch((byte)(oSheetFormatInfo.dwBorderStyle & 0x0F))
	    {
			case 0:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
		    case 1:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
		    	break;
		    case 2:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
		    	break;
		    case 3:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
		    	break;
		    case 4:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
		    	break;
		    case 5:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
		    	break;
		    case 6:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
		    	break;
		    case 7:
		    	oInfo.eHStyle= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
		    case 8:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
		    	break;
		    case 9:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
		    	break;
		    case 10:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
		    	break;
		    case 11:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
		    	break;
		    case 12:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
		    	break;
		    case 13:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
		    	break;
		    case 14:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
		    	break;	
		    case 15:
		    	oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
		    	break;
		    default:
	    }

		return oInfo;
	}
	
}
