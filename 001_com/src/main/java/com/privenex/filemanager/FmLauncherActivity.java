/*
 * Receives a request to open a file, either from another app or as a prepared intent, turns it
 * into an intent for the matching document viewer or editor, and starts it. onCreate checks free
 * space and then calls makeViewerIntent. That method either accepts a nested "runIntent" after
 * checking its target, or derives a local path from the data URI, copying content URIs into the
 * cache. It then maps the extension to a type code and an activity class and sets the extras.
 * launchActivity then looks at the activity registered in CommonContext: for the same file it
 * shows a toast, and for another file it shows a save/close/cancel dialog, starting the new intent
 * only after that activity is closed. strPath, m_bIsWidgetFile and m_oViewerIntent carry state
 * from makeViewerIntent to launchActivity and to the dialog and result callbacks.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.Utils;
import com.privenex.common.UxSaveAndCloseActivity;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.slide.UxBroadCastSlideShowActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.viewer.UxViewerActivity;
import com.privenex.registration.UserPatternConfig;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements OnCommandListener so that onCommand can handle the not-enough-space command raised in
 * onCreate.
 */
public class FmLauncherActivity extends Activity implements UiUnitView.OnCommandListener
{
	private static final String DM_EXT_TXT = ".txt";
	private static final String DM_EXT_CSV = ".csv";
	private static final String DM_EXT_RTF = ".rtf";

	private static final String DM_EXT_PDF = ".pdf";

	private static final String DM_EXT_WORD = ".doc";
	private static final String DM_EXT_WORD_X = ".docx";
	private static final String DM_EXT_DOT = ".dot";
	private static final String DM_EXT_DOTX = ".dotx";

	private static final String DM_EXT_SHEET = ".xls";
	private static final String DM_EXT_SHEET_X = ".xlsx";
	private static final String DM_EXT_XLT = ".xlt";
	private static final String DM_EXT_XLTX = ".xltx";

	private static final String DM_EXT_SLIDE = ".ppt";
	private static final String DM_EXT_SLIDE_X = ".pptx";
	private static final String DM_EXT_SLIDE_SHOW = ".pps";
	private static final String DM_EXT_SLIDE_SHOW_X = ".ppsx";
	private static final String DM_EXT_POT = ".pot";
	private static final String DM_EXT_POTX = ".potx";

	private static final String DM_EXT_HWP = ".hwp";

	private static final String TYPE_HWP = "application/hwp";
	private static final String TYPE_X_HWP = "application/x-hwp";
	private static final String TYPE_DOC_2 = "application/vnd.ms-word";
	private static final String TYPE_HANHWP = "application/haansofthwp";

	private static final String TYPE_TXT = "text/plain";

	private static final String TYPE_RTF = "application/rtf";
	private static final String TYPE_RTF2 = "text/rtf";
	private static final String TYPE_CSV = "text/comma-separated-values";
	private static final String TYPE_CSV2 = "text/csv";

	private static final String TYPE_PDF = "application/pdf";

	private static final String TYPE_DOC = "application/msword";
	private static final String TYPE_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
	private static final String TYPE_DOTX = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";

	private static final String TYPE_XLS = "application/vnd.ms-excel";
	private static final String TYPE_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	private static final String TYPE_XLTX = "application/vnd.openxmlformats-officedocument.spreadsheetml.template";

	private static final String TYPE_PPT = "application/vnd.ms-powerpoint";
	private static final String TYPE_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
	private static final String TYPE_PPS = "application/vnd.ms-powerpoint";
	private static final String TYPE_PPSX = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
	private static final String TYPE_POTX = "application/vnd.openxmlformats-officedocument.presentationml.template";
	
	private static final String EXTRA_FILE_NAME = "key_filename";
	private static final String EXTRA_FILE_TYPE = "file_type";
	private static final String EXTRA_FILE_NEW = "new_file";
	private static final String EXTRA_PPS = "key_pps";
	private static final String EXTRA_FILE_EXTERNAL = "external_file";
	private static final String EXTRA_SEARCH_KEY = "search-key";
	private static final String EXTRA_EXCUTE_BY_OTHER_APP = "by_other_app";

	
	
	/**
	 * Folder of engine working files under the file manager root; launchActivity refuses any path
	 * containing it while an editor is open.
	 */
	public static final String ENGINE_TEMP_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.polaris_temp/";
	private static final int EXT_VIEWER_TYPE = 0;
	
	/**
	 * Intent that starts the viewer. makeViewerIntent builds it, and it is started from
	 * launchActivity, the dialog listeners or onActivityResult, so it must be set before any of
	 * those run.
	 */
	private Intent m_oViewerIntent = null;
	/**
	 * Set only from a runIntent's isWidgetFile extra; when true, the already-open toast is not
	 * shown for the same document.
	 */
	boolean     m_bIsWidgetFile;
	/**
	 * Local path of the requested file, used for the already-open comparisons in launchActivity.
	 */
	String strPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stops before the intent is read when storage is low; the notification is given the
		// eUS_NotEnoughSpace command, which onCommand answers by finishing.
		if ( !FmFileUtil.isAvailableMemorySpace() )
		{
	    	// Activation될 UX 이름이 없으니 UX명을 지정하여 return 합니다.
			CoNotification.Error( FmLauncherActivity.this, this, R.string.app_build_revision, R.string.string_err_onterminated_app_main, EUnitCommand.eUS_NotEnoughSpace);
			return;
		}
		
		Log.i( "PolarisOffice", "PolarisOffice Version Number - " + getString(R.string.app_minor_version) + "." + getString(R.string.app_minor_version_number) );
				
		// Resets the shared CommonContext flag before a new document is launched.
		CommonContext.m_bIsOccureEngineCrash = false;
		
		Intent oIntent = getIntent();
		// When checkNull returns true it has already shown the error toast and called finish, so
		// returning is all that is left.
		if(checkNull(oIntent) )
			return;
		
		// launchActivity runs only when an intent was built; on false this activity has already
		// finished through checkNull.
		if( makeViewerIntent(oIntent) )
		{
			launchActivity();
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Intent
	/////////////////////////////////////////////////////////////////////////////////////////////////
	//check user defined intent
	private boolean makeViewerIntent( Intent a_oIntent )
	{
		// A prepared intent in the "runIntent" extra takes priority over the data URI. It is
		// accepted only if isAllowedViewerIntent resolves it to one of this app's viewer classes;
		// otherwise checkNull(null) forces the error toast and finish.
		Intent oMadeIntent = a_oIntent.getParcelableExtra("runIntent");
		if(oMadeIntent != null && !isAllowedViewerIntent(oMadeIntent))
		{
			checkNull(null);
			return false;
		}
		if(oMadeIntent != null)
		{
			// For a prepared intent, the path and widget flag come from its own extras, and no
			// extension or type checks run on this path.
			strPath = oMadeIntent.getStringExtra("key_filename");
			m_bIsWidgetFile = oMadeIntent.getBooleanExtra("isWidgetFile", false);
			m_oViewerIntent = oMadeIntent;
			// ACTION_EDIT on the prepared intent asks the viewer for open mode 1.
			if ( Intent.ACTION_EDIT.equals( oMadeIntent.getAction() ) )
			{
				m_oViewerIntent.putExtra("Doc_open_mode", 1);
			}
			return true;
		}
		
		else
		{
			// Without a runIntent, the data URI and its scheme are both required, and
			// getPathFromIntent relies on both being present.
			Uri oUri = a_oIntent.getData();
			if(checkNull(oUri) )
				return false;
			
			String strScheme = oUri.getScheme();
			if(checkNull(strScheme) )
				return false;
			
			CoLog.d("POLAUNCHER", strScheme);
			
			// File URIs resolve directly; content URIs resolve through MediaStore, the provider's
			// _data column, or a copy in the cache directory.
			strPath = getPathFromIntent(a_oIntent);
			if(checkNull(strPath) )
				return false;
			
			//check extension 
			int nExtensionSeparatorIndex = strPath.lastIndexOf(".");
			if(nExtensionSeparatorIndex == -1){
				checkNull(null);
				return false;
			}
			
			String strExtension = strPath.substring(nExtensionSeparatorIndex);
			strExtension = strExtension.toLowerCase();
			CoLog.d("POLAUNCHER", strExtension);
			
			//check file type
			int nFileType = getFileTypeByExtension(strExtension);
			if(nFileType < 0 ){
				checkNull(null);
				return false;
			}
			CoLog.d("POLAUNCHER", String.valueOf(nFileType));
			
			//make launch intent  - 1. check activity
			Class<?> oClass = getActivityClassByExtension(strExtension);
			if(checkNull(oClass) )
				return false;
			CoLog.d("POLAUNCHER", oClass.getName());
			
			//make intent with intent class
			boolean bBroadcastMode = getIntent().getBooleanExtra("key_broadcast_mode", false);
			boolean bBroadcastMaster = getIntent().getBooleanExtra("key_broadcast_master", false);
			// In broadcast mode, slide types 1, 19, 39 and 40 (from .ppt/.pot, .pptx/.potx, .pps
			// and .ppsx) go to the broadcast slide show activity; every other type keeps its
			// class.
			if ( bBroadcastMode && ( ( nFileType == 1 ) || ( 
					nFileType == 19 ) || ( nFileType == 39 ) 
					|| ( nFileType == 40 ) ) )
			{
				oClass = UxBroadCastSlideShowActivity.class;
			}
				
			m_oViewerIntent = new Intent( this, oClass );
			
			// make intent with intent extra
			m_oViewerIntent.putExtra( "key_filename", strPath );
			m_oViewerIntent.putExtra( "file_type", nFileType );
			
			m_oViewerIntent.putExtra("key_broadcast_mode", bBroadcastMode);
			m_oViewerIntent.putExtra("key_broadcast_master", bBroadcastMaster);
	
			
			// add pps
			if ( (strExtension != null && (strExtension.equals(".pps") || strExtension.equals(".ppsx"))) || bBroadcastMode ) {
				m_oViewerIntent.putExtra( "key_pps", true );
			} else {
				m_oViewerIntent.putExtra( "key_pps", false );
			}
				
			// format template file(.dot/.dotx/.pot/.potx/.xlt/.xltx)
			if( strExtension.equals( ".dot" ) || strExtension.equals( ".dotx" ) || strExtension.equals( ".xlt" ) ||
					strExtension.equals( ".xltx" ) || strExtension.equals( ".pot" ) || strExtension.equals( ".potx" ) )
			{
				m_oViewerIntent.putExtra( "Doc_open_mode", 0 );
				m_oViewerIntent.putExtra( "format_template_file", true );
			}
			
			if ( Intent.ACTION_EDIT.equals( a_oIntent.getAction() ) )
			{
				m_oViewerIntent.putExtra( "Doc_open_mode", 1 );
			} 

			// File.length also returns 0 for a path that does not exist, so a missing local file
			// of the listed types is opened as new as well.
			File oFile = new File(strPath);
			if( strScheme.equalsIgnoreCase( "file" ) && oFile.length() == 0 )
			{		
				// an empty file of these types is opened as a new file
				if( ( nFileType == 5 ) || ( nFileType == 1 ) || 
						( nFileType == 2 ) || ( nFileType == 20 ) || 
						( nFileType == 19 ) || ( nFileType == 39 ) || 
						( nFileType == 40 ) || ( nFileType == 18 ) || 
						( nFileType == 12 ) )
				{
					m_oViewerIntent.putExtra("new_file", true);
				}	
			}
	
			// Anything that is not a local file under ROOT_FILE_MANAGER_PATH is marked external,
			// for example a content URI copied into the cache directory.
			if(strScheme.equalsIgnoreCase("content") || !strScheme.equalsIgnoreCase("file") || !strPath.startsWith(FmFileDefine.ROOT_FILE_MANAGER_PATH))
			{
				m_oViewerIntent.putExtra("external_file", true);
			}
			
			m_oViewerIntent.putExtra("by_other_app", true); //다른앱에서 올라올때 true를 준다.
			
			// pass the search keyword on to the viewer
			String strSearchKey = a_oIntent.getStringExtra( "search-key" );
			if( strSearchKey != null )
			{
				m_oViewerIntent.putExtra( "search-key", strSearchKey );
			}
			
			// Preference 1002 of the user pattern config is incremented on each launch through
			// this path, but only once it exists: the default of -1 leaves it untouched, while 4
			// becomes 5.
			UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
			int nValue = oPatternConfig.getIntPreference( this, 1002, -1 );
			
			if( nValue >= 0 )
			{
				nValue++;
				oPatternConfig.setIntPreference( this, 1002, nValue );
			}
			return true;
		}
	}
	
	/**
	 * Builds and shows the dialog used when another document is open in a document viewer. A
	 * UxViewerActivity, or an unmodified document per the core engine, gets Close/Cancel; any
	 * other case gets Save/Close/Cancel. The chosen command goes to a_oListener, which does the
	 * actual closing.
	 */
	public static void checkMultipleLaunch( Activity a_oActivity, UxDocViewerBase a_oViewer, OnCommandListener a_oListener )
	{
		
		UiMessageDialog oMsgDialog;
		String szCotents;
		
		CoCoreFunctionInterface oCoreInterface = CoCoreFunctionInterface.getInstance();
		if ( a_oViewer instanceof UxViewerActivity || oCoreInterface.isModified() == false )
		{
			// The resource string is a format that takes the open file's name, taken from the
			// viewer's m_strOpenPath.
			szCotents = String.format( a_oViewer.getResources().getString( R.string.string_multiple_close_only ), Utils.getFileNameFromPath( a_oViewer.m_strOpenPath ) );
			oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getString( R.string.app_name ), 
													szCotents, EUnitStyle.eUS_Dialog2Button );
	
			oMsgDialog.createView(  );
			oMsgDialog.setPositiveDismissCommand( EUnitCommand.eUC_Multiple_Close, 0 );
			oMsgDialog.setNagativeDismissCommand( EUnitCommand.eUC_Multiple_Cancel, 0 );
			oMsgDialog.registerCommandListener(a_oListener);
		}
		else
		{
			szCotents = String.format( a_oViewer.getResources().getString( R.string.string_multiple_close_with_save ), Utils.getFileNameFromPath( a_oViewer.m_strOpenPath ) );
			
			oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getString( R.string.app_name ), 
													szCotents, EUnitStyle.eUS_Dialog3Button );
	
			oMsgDialog.createView(  );
			oMsgDialog.setPositiveDismissCommand( EUnitCommand.eUC_Multiple_Save, 0 );
			oMsgDialog.setNeutralDismissCommand( EUnitCommand.eUC_Multiple_Close, 0 );
			oMsgDialog.setNagativeDismissCommand( EUnitCommand.eUC_Multiple_Cancel, 0 );
			oMsgDialog.registerCommandListener(a_oListener);
		}

		oMsgDialog.show(true);
	}
	
	/**
	 * Same dialog for an open text editor, chosen by the editor's own isModified instead of the
	 * core engine state.
	 */
	public static void checkMultipleLaunch( Activity a_oActivity, UxTextEditorActivity editor, OnCommandListener a_oListener )
	{
				
		UiMessageDialog oMsgDialog;
		String szCotents;
		
		if ( editor.isModified() )
		{

			szCotents = String.format( editor.getResources().getString( R.string.string_multiple_close_with_save ), Utils.getFileNameFromPath( editor.getTextFilePath() ) );
			
			oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getString( R.string.app_name ), 
													szCotents, EUnitStyle.eUS_Dialog3Button );
	
			oMsgDialog.createView(  );
			oMsgDialog.setPositiveDismissCommand( EUnitCommand.eUC_Multiple_Save, 0 );
			oMsgDialog.setNeutralDismissCommand( EUnitCommand.eUC_Multiple_Close, 0 );
			oMsgDialog.setNagativeDismissCommand( EUnitCommand.eUC_Multiple_Cancel, 0 );
			oMsgDialog.registerCommandListener(a_oListener);
		}
		else
		{
			szCotents = String.format( editor.getResources().getString( R.string.string_multiple_close_only ), Utils.getFileNameFromPath( editor.getTextFilePath() ) );
			oMsgDialog = new UiMessageDialog(a_oActivity, a_oActivity.getString( R.string.app_name ), 
													szCotents, EUnitStyle.eUS_Dialog2Button );
	
			oMsgDialog.createView(  );
			oMsgDialog.setPositiveDismissCommand( EUnitCommand.eUC_Multiple_Close, 0 );
			oMsgDialog.setNagativeDismissCommand( EUnitCommand.eUC_Multiple_Cancel, 0 );
			oMsgDialog.registerCommandListener(a_oListener);
		}

		oMsgDialog.show(true);
	}

	/**
	 * Launches the viewer intent, unless a viewer or text editor is already open.
	 * The same file already open: a toast is shown and this activity finishes.
	 * Another file open: the multiple document dialog decides whether to save, close or cancel.
	 */
	private void launchActivity() {

		// The activity registered in CommonContext decides the branch below; null falls through to
		// a direct start.
		Activity oEditViewer = CommonContext.getEditViewer();

		// a file from the engine temp folder is not opened while an editor is open
		if(strPath != null && strPath.contains(ENGINE_TEMP_PATH) && oEditViewer != null) {
			Toast oToast = Toast.makeText(FmLauncherActivity.this, getText(R.string.po_already_open), Toast.LENGTH_SHORT);
			oToast.show();
			finish();
			return;
		}
				
		if(oEditViewer != null && oEditViewer instanceof UxDocViewerBase) {

			final UxDocViewerBase oViewer = (UxDocViewerBase) oEditViewer;
			
			// Paths are compared as exact strings, so the same file reached through a cache copy
			// or another path counts as a different file.
			if(strPath != null && oViewer.getOpenFilePath().equals(strPath)) {
				// A widget launch of the file that is already open finishes without a toast.
				if(!m_bIsWidgetFile) {
					Toast oToast = Toast.makeText(FmLauncherActivity.this, getText(R.string.po_already_open), Toast.LENGTH_SHORT);
					oToast.show();
				}
				finish();
			} else {
				// Save hands off to UxSaveAndCloseActivity with request code 11 and continues in
				// onActivityResult. Close shuts the engine and the viewer first and then starts
				// the new intent. Cancel finishes this activity and leaves the open document
				// alone.
				UiUnitView.OnCommandListener oListener = new UiUnitView.OnCommandListener() {
					
					@Override
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						switch (a_eCommand) {
							case eUC_Multiple_Save :	{
								Intent oIntent = new Intent(FmLauncherActivity.this, UxSaveAndCloseActivity.class);
								startActivityForResult(oIntent, 11);
							}break;
							case eUC_Multiple_Close : {
								oViewer.CloseEngine();
								oViewer.finish();
								startActivity(m_oViewerIntent);
								finish();
								
							}break;
							case eUC_Multiple_Cancel : {
								finish();
							}break;
							default:
								break;
						}
					}

				};
				
				FmLauncherActivity.checkMultipleLaunch(FmLauncherActivity.this, oViewer, oListener);
			}
		} 
		
		else if(oEditViewer != null && oEditViewer instanceof UxTextEditorActivity) {

			final UxTextEditorActivity oTextEditor = (UxTextEditorActivity) oEditViewer;

			if(strPath != null && oTextEditor.getTextFilePath().equals(strPath)){
				Toast oToast = Toast.makeText(FmLauncherActivity.this, getText(R.string.po_already_open), Toast.LENGTH_SHORT);
				oToast.show();
				finish();
			} else {
			
				// For the text editor, Save calls saveAndClose directly instead of going through a
				// separate activity, then starts the new intent.
				UiUnitView.OnCommandListener oListener = new UiUnitView.OnCommandListener() {
					
					@Override
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						switch (a_eCommand) {
							case eUC_Multiple_Save :	{
								oTextEditor.saveAndClose();				
								startActivity(m_oViewerIntent);
								finish();
							}break;
							case eUC_Multiple_Close : {
								oTextEditor.finish();					
								startActivity(m_oViewerIntent);
								finish();
							}break;
							case eUC_Multiple_Cancel : {
								finish();
							}break;
							default:
								break;
						}
					}

				};
				
				FmLauncherActivity.checkMultipleLaunch(FmLauncherActivity.this, oTextEditor, oListener);
			}
		}
		
		else if(m_oViewerIntent != null) {
			startActivity(m_oViewerIntent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 is the save-and-close round trip started from the document viewer dialog. On
		// RESULT_OK the registered viewer is closed as with the Close choice and the stored intent
		// starts; on RESULT_CANCELED the launch is abandoned.
		switch (requestCode) {
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				Activity oEditViewer = CommonContext.getEditViewer();
				if(oEditViewer != null)
				{
					if (oEditViewer instanceof UxDocViewerBase) {
						UxDocViewerBase oViewer = (UxDocViewerBase) oEditViewer;
						oViewer.CloseEngine();
						oViewer.finish();					
					}
				}
				
				startActivity(m_oViewerIntent);
				finish();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Resolves the prepared intent against the package manager and accepts it only if it lands in
	 * this app's own package and on one of the listed viewer, editor or file list classes.
	 * setComponent pins the resolved component, so the later start goes to the class just checked.
	 */
	private boolean isAllowedViewerIntent(Intent a_oIntent) {
		ComponentName oComponent = a_oIntent.resolveActivity(getPackageManager());
		if (oComponent == null || !getPackageName().equals(oComponent.getPackageName()))
			return false;
		a_oIntent.setComponent(oComponent);
		String strClass = oComponent.getClassName();
		return strClass.equals(com.privenex.office.viewer.UxPdfViewerActivity.class.getName())
				|| strClass.equals(com.privenex.office.viewer.UxViewerActivity.class.getName())
				|| strClass.equals(com.privenex.office.word.UxWordEditorActivity.class.getName())
				|| strClass.equals(com.privenex.office.sheet.UxSheetEditorActivity.class.getName())
				|| strClass.equals(com.privenex.office.slide.UxSlideEditorActivity.class.getName())
				|| strClass.equals(com.privenex.office.slide.UxSlideShowActivity.class.getName())
				|| strClass.equals(UxBroadCastSlideShowActivity.class.getName())
				|| strClass.equals(UxTextEditorActivity.class.getName())
				|| strClass.equals(FmFileTreeListActivity.class.getName());
	}

	/**
	 * A null check that doubles as the error exit: on null it shows the unsupported toast,
	 * finishes and returns true so the caller can return. Passing null on purpose, as
	 * makeViewerIntent does, forces that exit.
	 */
	private boolean checkNull(Object a_oObject) {
		boolean bResult = false;
		if (a_oObject == null) {
			Toast oToast = Toast.makeText(this,
					getText(R.string.srring_err_unsupported_version)
					, Toast.LENGTH_SHORT);
			oToast.show();
			finish();
			bResult = true;
		}
		
		return bResult;
	}
	
	/**
	 * Converts the data URI to a local path. A file URI gives its path, and a content URI with the
	 * media authority tries MediaStore first. Any other content URI, or a media one without a
	 * path, needs a known MIME type so that a copy gets the right extension. Other schemes return
	 * null.
	 */
	private String getPathFromIntent(Intent a_oIntent) {
		String m_strFilePath = null;
		Uri oUri = a_oIntent.getData();
		String strScheme = oUri.getScheme();
		if ( strScheme == null )
			return null;
		
		if ( strScheme.equalsIgnoreCase("file") ) {
			m_strFilePath = oUri.getPath();
		} else if ( strScheme.equalsIgnoreCase("content") ) {
			// The authority must be exactly "media"; when MediaStore yields no path, the code
			// continues to the copy below.
			if ( oUri.getAuthority().toString().equals("media") ) {
				m_strFilePath = getRealPathFromURI(oUri);
				if ( m_strFilePath != null )
					return m_strFilePath;
			}
			
			// Otherwise copy the content into the cache directory.
			File file;
			try {
				// Copies go into the app's cache directory, which is created if it is absent.
				file = getCacheDir();
				
				if (!file.exists()) {
					file.mkdir();
				}
				ContentResolver content = getContentResolver();
				
				// A null MIME type, or one missing from the list below, returns null, which the
				// caller treats as unsupported.
				String strType = content.getType(oUri);
				
				if (strType == null) {
					return null;
				}
				
				// 파일의 확장자를 구해온다.
				String postfix = null;
				// Checks run in order and stop at the first match; "text/csv", for example, gives
				// ".csv".
				if (strType.compareToIgnoreCase("application/msword") == 0) {
					postfix = ".doc";
				}
				else if (strType.compareToIgnoreCase("application/vnd.ms-word") == 0) {
					postfix = ".doc";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0) {
					postfix = ".docx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0) {
					postfix = ".dotx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.ms-excel") == 0) {
					postfix = ".xls";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0) {
					postfix = ".xlsx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0) {
					postfix = ".xltx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
					postfix = ".ppt";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0) {
					postfix = ".pptx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0) {
					postfix = ".potx";
				}
				else if (strType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
					postfix = ".pps";
				}
				else if (strType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0) {
					postfix = ".ppsx";
				}
				else if (strType.compareToIgnoreCase("application/pdf") == 0) {
					postfix = ".pdf";
				}
				else if (strType.compareToIgnoreCase("application/x-hwp") == 0 || 
						strType.compareToIgnoreCase("application/hwp") == 0 ||
						strType.compareToIgnoreCase("application/haansofthwp") == 0) {
					postfix = ".hwp";
				}
				else if (strType.compareToIgnoreCase("text/plain") == 0) {
					postfix = ".txt";
				}
				else if (strType.compareToIgnoreCase("text/comma-separated-values") == 0) {
					postfix = ".csv";
				}
				else if (strType.compareToIgnoreCase("text/csv") == 0) {
					postfix = ".csv";
				}
				else if (strType.compareToIgnoreCase("application/rtf") == 0) {
					postfix = ".rtf";
				}
				else if (strType.compareToIgnoreCase("text/rtf") == 0) {
					postfix = ".rtf";
				}
				
				if (postfix == null) {
					return null;
				}
				
				// The stream is opened before the name lookup, and if the lookup returns a
				// provider path, no copy is made.
				InputStream inputStream = content.openInputStream(oUri);
				
				if (inputStream == null) {
					return null;
				}
				
				String filename = null;
				
				// Look up the file name in the provider's "_data" column.
				String[] proj = { "_data" };
				Cursor cursor_name = null;
				
				try {
					// When several rows come back, the value from the last row is kept.
					cursor_name = getContentResolver().query(oUri, proj, null, null, null);
					if(cursor_name != null) {
						cursor_name.moveToFirst();
						for(int i = 0; i < cursor_name.getCount(); i++) {
							filename = cursor_name.getString(0);
							
							cursor_name.moveToNext();
						}
						cursor_name.close();
						
						String temp = filename.toLowerCase();
						
						// A _data value that is not itself a content URI is taken as a usable path
						// and returned without copying, such as "/storage/x/a.docx".
						if(!temp.contains("content://")) {
							if(cursor_name != null && cursor_name.isClosed() == false)
								cursor_name.close();
							
							return filename;
						}
					}
				} catch(Exception e) {
					if(cursor_name != null && cursor_name.isClosed() == false)
						cursor_name.close();
				} finally {
					if(cursor_name != null && cursor_name.isClosed() == false)
						cursor_name.close();
				}
				
				// The copy target is the provider's file name inside the cache directory. When no
				// usable name exists, it is a new temp file named with "download", some generated
				// characters and the MIME-based postfix, such as ".pptx".
				String strName = (filename == null) ? null : new File(filename).getName();
				if (strName == null || strName.length() <= 0 || strName.equals(".") || strName.equals("..")
						|| filename.contains("content://") == true) {
					file = File.createTempFile("download", postfix, file);
				} else {
					file = new File(file, strName);
				}
				
				FileOutputStream fos = new FileOutputStream(file);
				
				// Copies in 10240-byte chunks until read returns 0 or -1.
				final int BUF_SIZE = 10240;
				byte[] buf = new byte[BUF_SIZE];
				
				int numread = 0;
				
				while ((numread = inputStream.read(buf)) > 0) {
					fos.write(buf, 0, numread);
				}
				
				inputStream.close();
				fos.close();
			} catch (IOException e) {
				Toast oToast = Toast.makeText(this,
						getText(R.string.srring_err_unsupported_version)
						, Toast.LENGTH_SHORT);
				oToast.show();
				return null;
			}
			
			// The returned path is the cache copy, so makeViewerIntent marks it as external.
			m_strFilePath = file.getAbsolutePath();
		}
		return m_strFilePath;
	}
	
	/**
	 * Reads the DATA column from the first row of a media URI and returns null when the query
	 * gives no cursor or no row; the finally block closes the cursor.
	 */
	public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
    	String imagePath = null;

        if(cursor!=null){
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }

        return imagePath;
    }
	
	/**
	 * Maps a lower-cased extension to the activity that opens it, with templates sharing their
	 * format's editor. An unknown extension gives null, which makeViewerIntent turns into the
	 * error exit.
	 */
	private Class<?> getActivityClassByExtension(String a_strExtension) {
		Class<?> oClass = null;
		
		if ( a_strExtension.equalsIgnoreCase(".pdf") )
			oClass = com.privenex.office.viewer.UxPdfViewerActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".hwp")
				|| a_strExtension.equalsIgnoreCase(".csv")
				|| a_strExtension.equalsIgnoreCase(".rtf") )
			oClass = com.privenex.office.viewer.UxViewerActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".doc")
				|| a_strExtension.equalsIgnoreCase(".docx")
				|| a_strExtension.equalsIgnoreCase(".dot")
				|| a_strExtension.equalsIgnoreCase(".dotx") )
			oClass = com.privenex.office.word.UxWordEditorActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".xls")
				|| a_strExtension.equalsIgnoreCase(".xlsx")
				|| a_strExtension.equalsIgnoreCase(".xlt")
				|| a_strExtension.equalsIgnoreCase(".xltx") )
			oClass = com.privenex.office.sheet.UxSheetEditorActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".ppt")  
				|| a_strExtension.equalsIgnoreCase(".pptx") 
				|| a_strExtension.equalsIgnoreCase(".pot") 
				|| a_strExtension.equalsIgnoreCase(".potx") )
			oClass = com.privenex.office.slide.UxSlideEditorActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".pps")  
				|| a_strExtension.equalsIgnoreCase(".ppsx") )
			oClass = com.privenex.office.slide.UxSlideShowActivity.class;
		else if ( a_strExtension.equalsIgnoreCase(".txt") )
			oClass = com.privenex.office.texteditor.UxTextEditorActivity.class;
		else
			oClass = null;
			
		return oClass;
	}
	
	/**
	 * Maps an extension to the numeric type sent as file_type, which makeViewerIntent also uses
	 * for the broadcast and new-file decisions. Checks stop at the first match: ".dotx" matches
	 * together with ".docx" and gives 18. An unknown extension gives -1.
	 */
	private int getFileTypeByExtension(String a_strExtension)
	{
		int nLaunchApp = -1;
		
		if ( a_strExtension.equalsIgnoreCase(".pdf") )
			nLaunchApp = 6;
		else if ( a_strExtension.equalsIgnoreCase(".hwp") )
			nLaunchApp = 3;
		else if ( a_strExtension.equalsIgnoreCase(".txt") )
			nLaunchApp = 12;
		else if ( a_strExtension.equalsIgnoreCase(".doc") || a_strExtension.equalsIgnoreCase(".dot") )
			nLaunchApp = 2;
		else if ( a_strExtension.equalsIgnoreCase(".docx") || a_strExtension.equalsIgnoreCase(".dotx") )
			nLaunchApp = 18;
		else if ( a_strExtension.equalsIgnoreCase(".xls") || a_strExtension.equalsIgnoreCase(".xlt") )
			nLaunchApp = 5;
		else if ( a_strExtension.equalsIgnoreCase(".xlsx") || a_strExtension.equalsIgnoreCase(".xltx") )
			nLaunchApp = 20;
		else if ( a_strExtension.equalsIgnoreCase(".ppt") || a_strExtension.equalsIgnoreCase(".pot") )
			nLaunchApp = 1;			
		else if ( a_strExtension.equalsIgnoreCase(".pptx") || a_strExtension.equalsIgnoreCase(".potx") )
			nLaunchApp = 19;			
		else if ( a_strExtension.equalsIgnoreCase(".pps") )
			nLaunchApp = 39;
		else if ( a_strExtension.equalsIgnoreCase(".ppsx") )
			nLaunchApp = 40;
		else if ( a_strExtension.equalsIgnoreCase(".csv") )
			nLaunchApp = 38;
		else if ( a_strExtension.equalsIgnoreCase(".rtf") )
			nLaunchApp = 37;
		else if ( a_strExtension.equalsIgnoreCase(".dot")
				|| a_strExtension.equalsIgnoreCase(".dotx")
				|| a_strExtension.equalsIgnoreCase(".xlt")
				|| a_strExtension.equalsIgnoreCase(".xltx")
				|| a_strExtension.equalsIgnoreCase(".pot")
				|| a_strExtension.equalsIgnoreCase(".potx") )
			nLaunchApp = 0;
		else
			nLaunchApp = -1;
		return nLaunchApp;
	}
	
	/**
	 * Finishes on the not-enough-space command from onCreate's notification and ignores every
	 * other command.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,
			Object... a_aoArgs) {
			
		switch (a_eCommand) { 
	    	case eUS_NotEnoughSpace:
	    		this.finish();
	    		break;
	    	default:
	    		break;
			}
	}
}
