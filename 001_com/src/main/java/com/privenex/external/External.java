/*
 * Maps a document file-type code to the activity class that opens it, and also looks up the
 * file-manager launcher activity. Both methods build a fully qualified class name, mostly by
 * joining mClassNamePrefix with a relative name, and load it at run time with Class.forName. A
 * name that cannot be loaded gives null instead of a class, so callers must check the result
 * before starting the activity.
 */
package com.privenex.external;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.evengine.E;

public class External implements E.EV_DOCEXTENSION_TYPE{

/// DOCEXTENSION TYPE =================================================================================================
	
	public static Class<?> getActivityClassByExtensionType(int FILE_TYPE) {
		String className = null;
		
		// Grouped cases fall through to one shared assignment, so each group of types opens the
		// same activity class.
		switch( FILE_TYPE )
		{
			case FmFileDefine.FileType.DOCX:
			case FmFileDefine.FileType.WORD:
			case FmFileDefine.FileType.DOT:
			case FmFileDefine.FileType.DOTX:
				className = mClassNamePrefix + "office.word.UxWordEditorActivity";
				break;
			
			case FmFileDefine.FileType.HWP:
			case FmFileDefine.FileType.CSV:
			case FmFileDefine.FileType.RTF:
				className = mClassNamePrefix + "office.viewer.UxViewerActivity";
				break;
				
			case FmFileDefine.FileType.PDF:
				className = mClassNamePrefix + "office.viewer.UxPdfViewerActivity";
				break;		

			case FmFileDefine.FileType.PPT:
			case FmFileDefine.FileType.PPTX:
			case FmFileDefine.FileType.POT:
			case FmFileDefine.FileType.POTX:
				className = mClassNamePrefix + "office.slide.UxSlideEditorActivity";
				break;
			
			case FmFileDefine.FileType.SHEET:
			case FmFileDefine.FileType.XLSX:
			case FmFileDefine.FileType.XLT:
			case FmFileDefine.FileType.XLTX:
				className = mClassNamePrefix + "office.sheet.UxSheetEditorActivity";
				break;
				
			case FmFileDefine.FileType.TXT:
			case FmFileDefine.FileType.ASC:
				className = mClassNamePrefix + "office.texteditor.UxTextEditorActivity";
				break;

			// FileManager
			case FmFileDefine.FileType.ZIP:
				// This is the only name written out in full instead of built from the prefix, and
				// it resolves to a file-manager class instead of an office one.
				className = "com.privenex.filemanager.FmFileTreeListActivity";
				break;

			case FmFileDefine.FileType.PPS:
			case FmFileDefine.FileType.PPSX:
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
	 * The name is fixed, so the result depends only on whether Class.forName can load it; any
	 * exception gives null.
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
