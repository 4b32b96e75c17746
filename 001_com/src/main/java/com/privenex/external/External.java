package com.privenex.external;

import com.privenex.office.evengine.E;

public class External implements E.EV_DOCEXTENSION_TYPE{

/// DOCEXTENSION TYPE =================================================================================================
	
	public static Class<?> getActivityClassByExtensionType(int FILE_TYPE) {
		String className = null;
		
		switch( FILE_TYPE )
		{
			case 4:
			case 24:
			case 37:
			case 38:
				className = mClassNamePrefix + "office.word.UxWordEditorActivity";
				break;
			
			case 11:
			case 30:
			case 31:
				className = mClassNamePrefix + "office.viewer.UxViewerActivity";
				break;
				
			case 17:
				className = mClassNamePrefix + "office.viewer.UxPdfViewerActivity";
				break;		

			case 18:
			case 19:
			case 39:
			case 40:
				className = mClassNamePrefix + "office.slide.UxSlideEditorActivity";
				break;
			
			case 20:
			case 25:
			case 41:
			case 42:
				className = mClassNamePrefix + "office.sheet.UxSheetEditorActivity";
				break;
				
			case 21:
			case 43:
				className = mClassNamePrefix + "office.texteditor.UxTextEditorActivity";
				break;

			// FileManager
			case 23:
				// Only this entry is a full class name; the others are built from
				// mClassNamePrefix.
				className = "com.privenex.filemanager.FmFileTreeListActivity";
				break;

			case 26:
			case 36:
				className = mClassNamePrefix + "office.slide.UxSlideShowActivity";
				break;

			default:
				break;
		}		
		
		Class<?> c = null;
		try {
			if (className != null)
				c = Class.forName(className);
			else
				return null;
		} catch(Exception e) {
			
		}
		
		return c;
	}
	
	/**
	 * Returns the file manager launcher activity class, or null when it cannot be loaded.
	 */
	public static Class<?> getFmLauncherClass() {
		String FmLauncherClassName = null;
		FmLauncherClassName = mClassNamePrefix + "filemanager.FmLauncherActivity";

		Class<?> c = null;
		try {
			if (FmLauncherClassName != null)
				c = Class.forName( FmLauncherClassName );
			else
				return null;
		} catch( Exception e ) {
			return null;
		}

		return c;
	}
	
/// EXTERNAL DEFINE ===================================================================================================
	
	public static final String UX_SAVE_AND_CLOSE_ACTIVITY = "com.privenex.common.UxSaveAndCloseActivity";	
	
/// MEMBER ============================================================================================================

	private static final String mClassNamePrefix = "com.privenex.";
}
