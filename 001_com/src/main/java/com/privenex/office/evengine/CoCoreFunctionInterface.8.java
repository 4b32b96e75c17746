package com.privenex.office.evengine;
import com.privenex.common.UserClasses;

public class CoCoreFunctionInterface implements E, 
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
											E.EV_SHAPE_3DROTATION_PRESET{
	private EvInterface			mEngineInterface;
	private UserClasses         m_oUserClasses;            
	
	/**
	 * Builds the fill and border description of the current selection from the engine's border
	 * event and returns the FillBorderInfo object held by m_oUserClasses. Any reference a caller
	 * keeps is overwritten the next time this method runs, if getFillBorderInfo hands back the
	 * same instance.
	 */
	public UserClasses.FillBorderInfo getFillBorderStyles()
	{
		EV.GUI_BORDER_EVENT oBorderInfo = mEngineInterface.IGetBorderProperty();
		UserClasses.FillBorderInfo oInfo = m_oUserClasses.getFillBorderInfo();
		// The two border flags below are only ever set to true, never false, so this reset is what
		// stops a flag from an earlier call from carrying over.
		oInfo.clear();
		
		// Bit 0x20 of the mask marks an inner horizontal border and bit 0x10 an inner vertical
		// one. No other mask bit is decoded into a flag here.
		if( (oBorderInfo.nBorderMask & 0x20)==0x20 )
			oInfo.isExistHorizontalBorder = true;
		if( (oBorderInfo.nBorderMask & 0x10)==0x10 )
			oInfo.isExistVerticalBorder = true;
		
		// The raw mask is also copied as-is, so callers can still test bits that were not turned
		// into flags.
		oInfo.nBorderMask = oBorderInfo.nBorderMask;
		
		// The fill colour comes from the engine's cell colour. Border colours are copied without
		// conversion.
		oInfo.nFillColor = oBorderInfo.nCellColor;
		oInfo.nLColor = oBorderInfo.nBorderLeftColor;
		oInfo.nTColor = oBorderInfo.nBorderTopColor;
		oInfo.nRColor = oBorderInfo.nBorderRightColor;
		oInfo.nBColor = oBorderInfo.nBorderBottomColor;
		oInfo.nHColor = oBorderInfo.nBorderHorizontalColor;
		oInfo.nVColor = oBorderInfo.nBorderVerticalColor;
		
		// Each border's style is packed as a 4-bit field in nBorderStyle
		byte nStyleLeft, nStyleTop, nStyleRight, nStyleBottom, nStyleHorizontal, nStyleVertical;
		// The six style codes sit in nibbles from bit 20 down to bit 0, in the order left, top,
		// right, bottom, vertical, horizontal. Vertical comes before horizontal here, unlike the
		// declaration above. For example, 0x125000 gives left 1 (thin), top 2 (medium), right 5
		// (thick) and 0 (none) for the other three. Bits above 23 are ignored.
		nStyleLeft = (byte) ((oBorderInfo.nBorderStyle>>20) & 0x0F);
		nStyleTop = (byte) ((oBorderInfo.nBorderStyle>>16) & 0x0F);
		nStyleRight = (byte) ((oBorderInfo.nBorderStyle>>12) & 0x0F);
		nStyleBottom = (byte) ((oBorderInfo.nBorderStyle>>8) & 0x0F);
		// Keep the vertical shift at 4 and horizontal at 0. Swapping them would exchange the inner
		// vertical and horizontal styles.
		nStyleVertical = (byte) ((oBorderInfo.nBorderStyle>>4) & 0x0F);
		nStyleHorizontal = (byte) ((oBorderInfo.nBorderStyle) & 0x0F);
		
		// The 0x0F mask limits every code to 0 through 15, and the byte cast keeps that range.
		// Every value therefore matches a case, and no field is left at whatever clear() set. The
		// same code-to-style table is repeated for all six borders, so a change to one mapping
		// must be made in all six switches.
		switch(nStyleLeft)
		{
		case 0: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		switch(nStyleTop)
		{
		case 0: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		switch(nStyleRight)
		{
		case 0: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		switch(nStyleBottom)
		{
		case 0: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		// The vertical style is decoded before the horizontal one, following the nibble order
		// rather than the order of the flags above.
		switch(nStyleVertical)
		{
		case 0: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		switch(nStyleHorizontal)
		{
		case 0: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
		case 1: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
		case 2: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
		case 3: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
		case 4: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
		case 5: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
		case 6: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
		case 7: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
		case 8: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
		case 9: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
		case 10: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
		case 11: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
		case 12: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
		case 13: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
		case 14: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
		case 15: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
		}
		
		// Styles and colours are filled even when the matching mask bit is clear. Callers should
		// check isExistHorizontalBorder and isExistVerticalBorder before using the inner border
		// values.
		return oInfo;
	}

	
}
