package com.privenex.uxcontrol.uicontrol.common.pendrawing;

/**
 * Log switch and tag of the drawing, fast-format and gesture modes.
 */
public class DrawingModeConfig {

	/**
	 * A compile-time false constant, so blocks guarded by it are compiled out.
	 */
	public static final boolean	DEBUG_EXTRACT	= false;
	public static final String	LOG_TAG			= "DrawingMode";
}
