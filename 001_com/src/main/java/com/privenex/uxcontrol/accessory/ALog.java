/*
 * Logging stub: both methods discard their text and both flags are false, so calls to it produce
 * no output.
 */
package com.privenex.uxcontrol.accessory;

public class ALog {
	
	static final boolean SHOW = false;
	public static final boolean DEBUG = false;
	public static void d(String text)
	{
	}
	public static void e(String text)
	{	
	}
}
