/*
 * Holds one shape's drawing attributes: fill, gradient, border colour, thickness and style, arrow
 * ends, size, rate and pen transparency. It mirrors them in fields and turns enum choices into the
 * integer codes the core uses. The public constructor copies the fields from an
 * EV.BWP_GRAP_ATTR_INFO and caches the CoCoreFunctionInterface singleton. Every setter updates one
 * field and then calls apply with a chosen mask. apply always sends the whole current attribute
 * set, so a field changed without an apply call still goes out on the next one.
 */
package com.privenex.office.evengine;

public class CoCoreShape
{
	private int	m_nFillColor;
	private int	m_nGradient;
	private int	m_nBorderColor;
	private int	m_nBorderThickness;
	private int m_nBorderStyle;
	/**
	 * Packs both arrow ends into one int: the start style in the low four bits and the end style
	 * in the bits above.
	 */
	private int	m_nArrowStyle;
	private int	m_nWidth;
	private int m_nHeight;
	private int m_nRate;
	private int m_nShapeStyle;
	/**
	 * Not read from the core info, so it stays 0 until setBorderThickness forces it to 255.
	 */
	private int m_nTransparencyPen;
	
	private CoCoreFunctionInterface m_oCoreInterface;
	
	public static enum BorderStyle
	{
		SOLID,
		ROUND_DOT,
		SQUARE_DOT,
		DASHES,
		DASH_DOT,
		DASH_LONG_LINE,
		LONG_DASH_DOT,
		LONG_DASH_DOT_DOT;
	}
	
	public static class BorderThickness
	{
		public static final int NONE = 0;
		public static final int NORMAL = 5;
		public static final int BOLD = 15;
	}
	
	public static enum ArrowStyle
	{
		NORMAL,
		TRIANGLE,
		ARROW,
		DIAMOND,
		CIRCLE;
	}
	
	CoCoreShape()
	{
		
	}
	
	/**
	 * A native border style of 0 forces the thickness to 0 here, so a later setBorderStyle sends
	 * nothing until a thickness is set again.
	 */
	public CoCoreShape(EV.BWP_GRAP_ATTR_INFO CoreInfo)
	{
		m_nFillColor        = CoreInfo.nFillColor;
		m_nGradient         = CoreInfo.nGradient;
		m_nBorderColor      = CoreInfo.nBorderColor;
		m_nBorderThickness  = CoreInfo.nBorderWidth;
		m_nBorderStyle      = CoreInfo.nBorderStyle;
		if( m_nBorderStyle == 0 )
			m_nBorderThickness = 0;
		
		m_nArrowStyle       = CoreInfo.nArrowType;
		m_nWidth			= CoreInfo.nWidth;
		m_nHeight			= CoreInfo.nHeight;
		m_nRate				= CoreInfo.nRate;
		
		m_nShapeStyle		= CoreInfo.nShapeStyle;
		m_oCoreInterface	= CoCoreFunctionInterface.getInstance();
		
	}
	
	public int getFillColor()
	{
		return m_nFillColor;
	}
	
	public void setFillColor(int nColor)
	{
		m_nFillColor = nColor;
		
		// a fill color of 0 is applied with a different attribute mask
		if( m_nFillColor == 0 )
			apply(2);
		else
			apply(1);
	}
	
	public int getBorderThickness()
	{
		return m_nBorderThickness;
	}
	
	/**
	 * Each thickness change also resets the pen transparency to 255 before sending the fixed mask
	 * 32800.
	 */
	public void setBorderThickness(int nThick)
	{
		m_nBorderThickness = nThick;
		
		if (m_nTransparencyPen != 255) {
			m_nTransparencyPen = 255;
		}
		
		apply(32800);
	}

	public BorderStyle getBorderStyle() {
		return convertBorderStyleNativeToUi(m_nBorderStyle);
	}
	
	/**
	 * The new style is always stored, but it is sent only while the thickness is non-zero;
	 * otherwise it goes out with the next apply from another setter.
	 */
	public void setBorderStyle(BorderStyle borderStyle) {
		m_nBorderStyle = convertBorderStyleUiToNative(borderStyle);
		
		if( m_nBorderThickness != 0 )
			apply(64);
	}
	
	public void setArrowStartStyle(ArrowStyle arrowStyle) {
		setArrowStyle(arrowStyle, true);
	}
	
	public void setArrowEndStyle(ArrowStyle arrowStyle) {
		setArrowStyle(arrowStyle, false);
	}
	
	// the start arrow lives in the low 4 bits, the end arrow in the bits above
	public void setArrowStyle(ArrowStyle arrowStyle, boolean isStartStyle)
	{
		int nMask = 0;
		int nAttributeMask = 0;
		if (isStartStyle) {
			nMask = 0xfff0;
			nAttributeMask = 0x800;
		} else {
			nMask = 0x000f;
			nAttributeMask = 0x1000;
		}
		
		m_nArrowStyle = (m_nArrowStyle & nMask) |	// mask old arrow style
				convertArrowStyleUiToNative(arrowStyle, isStartStyle); // set new arrow style
		
		apply(nAttributeMask);
	}
	
	public ArrowStyle getArrowStartStyle() {
		return getArrowStyle(true);
	}
	
	public ArrowStyle getArrowEndStyle() {
		return getArrowStyle(false);
	}
	
	public ArrowStyle getArrowStyle(boolean isStartStyle) {
		
		// Isolates one end before decoding. For 0x42, the start gives 0x02 and the end gives 0x40
		// (64), which decodes to DIAMOND.
		int nArrowStyle = m_nArrowStyle & (isStartStyle ? 0x000f : 0xfff0);
		
		return convertArrowStyleNativeToUi(nArrowStyle);
	}
	
	/**
	 * Sends the caller's mask with every stored attribute and a final true. Callers differ only in
	 * the mask they pass.
	 */
	private void apply(int mask)
	{
		m_oCoreInterface.setShapeObjectAttribute(mask, m_nFillColor, m_nGradient, m_nBorderColor, m_nBorderThickness, m_nBorderStyle, m_nWidth, m_nHeight, m_nArrowStyle, m_nRate, m_nTransparencyPen , true);
	}

	public BorderStyle convertBorderStyleNativeToUi(int a_nBorderStyle) {
		// Any code outside 1 to 8, including 0, falls back to SOLID.
		BorderStyle eBorderStyle = BorderStyle.SOLID;
		
		switch(a_nBorderStyle) {
		case 1:
			eBorderStyle = BorderStyle.SOLID;
			break;
		case 2:
			eBorderStyle = BorderStyle.ROUND_DOT;
			break;
		case 3:
			eBorderStyle = BorderStyle.SQUARE_DOT;
			break;
		case 4:
			eBorderStyle = BorderStyle.DASHES;
			break;
		case 5:
			eBorderStyle = BorderStyle.DASH_DOT;
			break;
		case 6:
			eBorderStyle = BorderStyle.DASH_LONG_LINE;
			break;
		case 7:
			eBorderStyle = BorderStyle.LONG_DASH_DOT;
			break;
		case 8:
			eBorderStyle = BorderStyle.LONG_DASH_DOT_DOT;
			break;
		}
		
		return eBorderStyle;
	}
	
	/**
	 * Returns 1 to 8 for every enum value. A null argument throws NullPointerException at the
	 * switch.
	 */
	public int convertBorderStyleUiToNative(BorderStyle a_eBorderStyle) {
		int nBorderStyle = 0;
		
		switch(a_eBorderStyle) {
		case SOLID:
			nBorderStyle = 1;
			break;
		case ROUND_DOT:
			nBorderStyle = 2;
			break;
		case SQUARE_DOT:
			nBorderStyle = 3;
			break;
		case DASHES:
			nBorderStyle = 4;
			break;
		case DASH_DOT:
			nBorderStyle = 5;
			break;
		case DASH_LONG_LINE:
			nBorderStyle = 6;
			break;
		case LONG_DASH_DOT:
			nBorderStyle = 7;
			break;
		case LONG_DASH_DOT_DOT:
			nBorderStyle = 8;
			break;
		}
		
		return nBorderStyle;
	}
	
	private ArrowStyle convertArrowStyleNativeToUi(int a_nArrowStyle) {
		// Accepts either a start code (1, 2, 4, 8) or an end code (16, 32, 64, 128). Anything
		// else, including 0, becomes NORMAL.
		ArrowStyle eArrowStyle = ArrowStyle.NORMAL;
		
		switch(a_nArrowStyle) {
		case 1:
		case 16:
			eArrowStyle = ArrowStyle.ARROW;
			break;
		case 2:
		case 32:
			eArrowStyle = ArrowStyle.TRIANGLE;
			break;
		case 4:
		case 64:
			eArrowStyle = ArrowStyle.DIAMOND;
			break;
		case 8:
		case 128:
			eArrowStyle = ArrowStyle.CIRCLE;
			break;
		}
		
		return eArrowStyle;
	}
	
	private int convertArrowStyleUiToNative(ArrowStyle a_eArrowStyle, boolean a_bStart) {
		// NORMAL has no case and yields 0, which clears that arrow end's bits when ORed in
		// setArrowStyle.
		int nArrowStyle = 0;
		
		if(a_bStart) {
			switch(a_eArrowStyle) {
			case ARROW:
				nArrowStyle = 2;
				break;
			case TRIANGLE:
				nArrowStyle = 1;
				break;
			case DIAMOND:
				nArrowStyle = 4;
				break;
			case CIRCLE:
				nArrowStyle = 8;
				break;
			}
		} else {
			switch(a_eArrowStyle) {
			case ARROW:
				nArrowStyle = 32;
				break;
			case TRIANGLE:
				nArrowStyle = 16;
				break;
			case DIAMOND:
				nArrowStyle = 64;
				break;
			case CIRCLE:
				nArrowStyle = 128;
				break;
			}
		}
		
		return nArrowStyle;
	}
	
}
