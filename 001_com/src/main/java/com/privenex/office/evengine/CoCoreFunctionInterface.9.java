package com.privenex.office.evengine;

import com.privenex.common.UserClasses;

/**
 * Builds border style masks from UserClasses.BORDER_STYLE values and passes them to
 * mEngineInterface. Document types 5 and 20 take the sheet path through ISheetBorder. Every other
 * type goes through ISetBorder.
 */
public class CoCoreFunctionInterface implements E, E.EV_DOCEXTENSION_TYPE,E.EV_SHEET_FIND_REPLACE,E.EV_ZOOM_TYPE,E.EV_KEY_TYPE,E.EV_WORD_CELL_MERGE_SEP,E.EV_CELL_INSERT_MODE,E.EV_CELL_INSERT_DELETE,E.EV_CELL_DELETE_MODE,E.EV_BORDER_STYLE,E.EV_BORDER_TYPE,E.EV_MASK_ATT,E.EV_EDIT_OBJECT_TYPE,E.EV_CARET_MARK,E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE,E.EV_STATUS, E.EV_EDIT_CURSOR_MODE,E.EV_CLIPBOARD_MODE,E.EV_REDO_UNDO, E.EV_MOVE_TYPE, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_SERIES, E.EV_CHART_EFFECT, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_FORMAT, E.EV_SHAPE_EFFECT_MASK, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_3DROTATION_PRESET
{	
	private static int[]		$SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE;
	/**
	 * Only the values 5 and 20 change behaviour here: they select the sheet branch in all three
	 * methods.
	 */
	private int					m_nDocumentExtType;
	private EvInterface			mEngineInterface;
	
	/**
	 * Bits 0x1 to 0x20 of a_nMaskChangePostion flag left, top, right, bottom, vertical and
	 * horizontal. Only flagged sides read their style argument, so an unflagged side may pass null
	 * without ordinal() throwing.
	 */
	public void setBorderStyle(int a_nMaskChangePostion, UserClasses.BORDER_STYLE a_eLStyle, UserClasses.BORDER_STYLE a_eTStyle, UserClasses.BORDER_STYLE a_eRStyle, UserClasses.BORDER_STYLE a_eBStyle, UserClasses.BORDER_STYLE a_eVStyle, UserClasses.BORDER_STYLE a_eHStyle)
	{
		int nMask = 0;
		int nStyle = 0;
		int nApplyMask = 0;
		int nLeftMask, nTopMask, nRightMask, nBottomMask, nVerticalMask, nHorizontalMask;
		// Each side gets a 4-bit slot in the mask: left at bits 20-23, top 16-19, right 12-15,
		// bottom 8-11, vertical 4-7 and horizontal 0-3. Sides that are not flagged keep these slot
		// values.
		if (m_nDocumentExtType == 5 || m_nDocumentExtType == 20) {
			// sheet: keep the current 4-bit style of every side that is not changed
			EV.SHEET_FORMAT_INFO sheetFormatInfo = mEngineInterface.IGetFormatInfo();
			int nSheetMask = sheetFormatInfo.dwBorderStyle;;
			nLeftMask = (nSheetMask >> 20) & 0xf;
			nTopMask = (nSheetMask >> 16) & 0xf;
			nRightMask = (nSheetMask >> 12) & 0xf;
			nBottomMask = (nSheetMask >> 8) & 0xf;
			nVerticalMask = (nSheetMask >> 4) & 0xf; 
			nHorizontalMask = nSheetMask & 0xf;
		}else{
			// Outside the sheet path, unflagged sides are filled with 15. For example, changing
			// only the left side to style 3 gives 0x300000 | 0xF0000 | 0xF000 | 0xF00 | 0xF0 | 0xF
			// = 0x3FFFFF.
			nHorizontalMask = nVerticalMask = nBottomMask = nRightMask = nTopMask = nLeftMask = 15;
		}
		
		
		if((a_nMaskChangePostion & 1) == 1)
		{
			// map the border style to its 4-bit engine value
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eLStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			// The style is not masked with 0xf. Every case above yields 0 to 15, so the value fits
			// its 4-bit slot.
			nMask |= (nStyle << 20);
			nApplyMask |= 1;
		}
		else
		{
			nMask |= (nLeftMask << 20);
		}
		
		// The reset makes an unmapped style give 0 here instead of the previous side's value.
		nStyle = 0;	// init
		if((a_nMaskChangePostion & 2) == 2)
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eTStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			nMask |= (nStyle << 16);
			nApplyMask |= 2;
		}
		else
		{
			nMask |= (nTopMask << 16);
		}
		
		nStyle = 0;	// init
		
		if((a_nMaskChangePostion & 4) == 4)
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eRStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			nMask |= (nStyle << 12);
			nApplyMask |= 4;
		}
		else
		{
			nMask |= (nRightMask << 12);
		}
		
		nStyle = 0;	// init
		if((a_nMaskChangePostion & 8) == 8)
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eBStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			nMask |= (nStyle << 8);
			nApplyMask |= 8;
		}
		else
		{
			nMask |= (nBottomMask << 8);
		}
		
		nStyle = 0;	// init
		if((a_nMaskChangePostion & 0x10) == 0x10)
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eVStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			nMask |= (nStyle << 4);
			nApplyMask |= 0x10;
		}
		else
		{
			nMask |= (nVerticalMask << 4);
		}
		
		nStyle = 0;	// init
		if((a_nMaskChangePostion & 0x20) == 0x20)
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_eHStyle.ordinal()]) {
			case 1:		nStyle = 0;		break;
			case 2:		nStyle = 1;		break;
			case 3:		nStyle = 2;		break;
			case 4:		nStyle = 3;		break;
			case 5:		nStyle = 4;		break;
			case 6:		nStyle = 5;		break;
			case 7:		nStyle = 6;		break;
			case 8:		nStyle = 7;		break;
			case 9:		nStyle = 8;		break;
			case 10:	nStyle = 9;		break;
			case 11:	nStyle = 10;	break;
			case 12:	nStyle = 11;	break;
			case 13:	nStyle = 12;	break;
			case 14:	nStyle = 13;	break;
			case 15:	nStyle = 14;	break;
			case 16:	nStyle = 15;	break;
			default:					break;
			}
			nMask |= (nStyle);
			nApplyMask |= 0x20;
		}
		else
		{
			nMask |= (nHorizontalMask);
		}
		
		// If no side is flagged, nothing is sent to the engine, even though nMask was built.
		if(nApplyMask != 0)
		{	
			if (m_nDocumentExtType == 5 || m_nDocumentExtType == 20) {
				// The current format info is fetched and only dwBorderStyle is replaced, so its
				// other fields are passed back to ISheetBorder as they were read.
				EV.SHEET_FORMAT_INFO sheetFormatInfo = mEngineInterface.IGetFormatInfo();
				sheetFormatInfo.dwBorderStyle = nMask;
				mEngineInterface.ISheetBorder(sheetFormatInfo);
			}else{
				// Only this path adds 0x400 and 0x800 to the side bits. The sheet path sends just
				// the packed styles.
				nApplyMask = nApplyMask | 0x400 | 0x800;

				mEngineInterface.ISetBorder(nApplyMask, nMask, 0, 0, 0, 0, 0, 0, 0, 0, 0, false);
			}

		}
	}
	
	/**
	 * Only bits 0x1 to 0x20 of a_nMaskChangePostion are copied into nApplyMask. Any other bit set
	 * by the caller is dropped. If none of the six bits is set, the method does nothing.
	 */
	public void setBorderColor(int a_nMaskChangePostion, int a_nLeftColor, int a_nTopColor, int a_nRightColor, int a_nBottomColor, int a_nHorizonColor, int a_nVerticalColor, int a_nBDownDiaColor, int a_nBUpDiaColor)
	{
		int nApplyMask = 0;
		
		if((a_nMaskChangePostion & 1) != 0)
			nApplyMask |= 1;
		
		if((a_nMaskChangePostion & 2) != 0)
			nApplyMask |= 2;
		
		if((a_nMaskChangePostion & 4) != 0)
			nApplyMask |= 4;
		
		if((a_nMaskChangePostion & 8) != 0)
			nApplyMask |= 8;
		
		if((a_nMaskChangePostion & 0x10) != 0)
			nApplyMask |= 0x10;
		
		if((a_nMaskChangePostion & 0x20) != 0)
			nApplyMask |= 0x20;
		
		if(nApplyMask != 0)
		{	
			// Here the mask only decides whether the call happens. All six side colors are written
			// into the format info. The two diagonal colors are used only on the ISetBorder path.
			if (m_nDocumentExtType == 5 || m_nDocumentExtType == 20) {
				EV.SHEET_FORMAT_INFO sheetFormatInfo = mEngineInterface.IGetFormatInfo();
				sheetFormatInfo.dwBorderLeftColor = a_nLeftColor;
				sheetFormatInfo.dwBorderTopColor = a_nTopColor;
				sheetFormatInfo.dwBorderRightColor = a_nRightColor;
				sheetFormatInfo.dwBorderBottomColor = a_nBottomColor;
				sheetFormatInfo.dwBorderVerticalColor = a_nVerticalColor;
				sheetFormatInfo.dwBorderHorizontalColor = a_nHorizonColor;
				mEngineInterface.ISheetBorder(sheetFormatInfo);
			}else{
				// The style argument is -1 here, while setBorderStyle passes the packed mask in
				// that position.
				nApplyMask = nApplyMask | 0x200 | 0x800;
				mEngineInterface.ISetBorder(nApplyMask, -1, a_nLeftColor, a_nTopColor, a_nRightColor, a_nBottomColor, a_nHorizonColor, a_nVerticalColor, a_nBDownDiaColor, a_nBUpDiaColor, 0, false);
			}
		}
	}
	
	/**
	 * Unlike setBorderStyle, every side's style is read, so all six BORDER_STYLE fields of
	 * a_oBorderInfo must be non-null. All sides are always applied.
	 */
	public void setBorder(UserClasses.FillBorderInfo a_oBorderInfo,boolean bAddUndo)
	{
		int nMask = 0;
		int nStyle = 0;
		
		// map each border style to its 4-bit engine value; an unmapped style keeps the previous value
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eLStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		
		// Same slot layout as setBorderStyle: left at bit 20, down to horizontal at bit 0.
		nMask |= (nStyle << 20);
		
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eTStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		nMask |= (nStyle << 16);
		
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eRStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		nMask |= (nStyle << 12);
		
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eBStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		nMask |= (nStyle << 8);
		
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eVStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		nMask |= (nStyle << 4);
		
		switch ($SWITCH_TABLE$com$privenex$common$UserClasses$BORDER_STYLE()[a_oBorderInfo.eHStyle.ordinal()]) {
		case 1:		nStyle = 0;		break;
		case 2:		nStyle = 1;		break;
		case 3:		nStyle = 2;		break;
		case 4:		nStyle = 3;		break;
		case 5:		nStyle = 4;		break;
		case 6:		nStyle = 5;		break;
		case 7:		nStyle = 6;		break;
		case 8:		nStyle = 7;		break;
		case 9:		nStyle = 8;		break;
		case 10:	nStyle = 9;		break;
		case 11:	nStyle = 10;	break;
		case 12:	nStyle = 11;	break;
		case 13:	nStyle = 12;	break;
		case 14:	nStyle = 13;	break;
		case 15:	nStyle = 14;	break;
		case 16:	nStyle = 15;	break;
		default:					break;
		}
		
		nMask |= (nStyle);
		
		// Styles, colors and fill are applied in one pass. The format info is read first, so its
		// fields other than style and colors keep their current values.
		if (m_nDocumentExtType == 5 || m_nDocumentExtType == 20) {
			EV.SHEET_FORMAT_INFO sheetFormatInfo = mEngineInterface.IGetFormatInfo();
			sheetFormatInfo.dwBorderStyle = nMask;
			sheetFormatInfo.dwBorderLeftColor = a_oBorderInfo.nLColor;
			sheetFormatInfo.dwBorderTopColor = a_oBorderInfo.nTColor;
			sheetFormatInfo.dwBorderRightColor = a_oBorderInfo.nRColor;
			sheetFormatInfo.dwBorderBottomColor = a_oBorderInfo.nBColor;
			sheetFormatInfo.dwBorderVerticalColor = a_oBorderInfo.nVColor;
			sheetFormatInfo.dwBorderHorizontalColor = a_oBorderInfo.nHColor;
			mEngineInterface.ISheetBorder(sheetFormatInfo);
			// A fill color of 0 skips the fill call, so 0 cannot be applied as a fill color on
			// either path.
			if ( a_oBorderInfo.nFillColor != 0)
				mEngineInterface.ISheetSetColor(a_oBorderInfo.nFillColor, bAddUndo);
			
		}else{
			//doc
			int nApplyMask = 256;
			// The first ISetBorder call carries the fill color with flag 256. The call with 2048
			// follows, after the optional ISetColors, with all values zeroed.
			mEngineInterface.ISetBorder(nApplyMask, 0, 0, 0, 0, 0, 0, 0, 0,0, a_oBorderInfo.nFillColor, false);
			if ( a_oBorderInfo.nFillColor != 0)
				mEngineInterface.ISetColors(1, a_oBorderInfo.nFillColor, -1);
	    	nApplyMask = 2048;
			
			mEngineInterface.ISetBorder(nApplyMask, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false);
		}
	}
}
