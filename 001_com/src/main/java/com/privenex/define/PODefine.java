/*
 * Compile-time on/off switches for app features, read by other code. Because they are constants,
 * their values are copied into the classes that use them, so changing one means rebuilding those
 * classes, and code guarded by a false switch can be dropped at compile time.
 */
package com.privenex.define;

/*
 * 
 * PolarisOffice Framework 범용 Config Class
 */
public interface PODefine {
	
	// Hyper Link
	public static final boolean USE_HYPERLINK			= false;
	public static final boolean USE_ENGINE_SPL          = false;
	// Google Print
	public static final boolean USE_GOOGLE_PRINT		= true;
	
	public static final boolean USE_DOC_RESTORE			= true;
	public static final boolean USE_USER_REGISTRATION	= true;
    
    public static final boolean USE_MULTI_INSTANCE		= true;
    public static final boolean USE_MULTI_SCREEN_PINUP  = true;
    public static final boolean USE_FILE_BROWSER_DOC_ONLY= true;
    public static final boolean USE_TRANSPARENCY_EFFECT	= false;
    
    public static final boolean USE_DATASHEET_FLOATING	= false;
    
    public static final boolean USE_EXTERNAL_DISPLAY		= true;
    public static final boolean USE_MULTI_SCREEN_SPLIT		= false;
    
    public static final boolean USE_TEXT_THEMEMODE = false;
    public static final boolean USE_CUSTOMER_SUPPORT = false;
}
