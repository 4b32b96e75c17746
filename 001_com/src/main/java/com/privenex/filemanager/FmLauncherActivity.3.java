package com.privenex.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.slide.UxBroadCastSlideShowActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.viewer.UxViewerActivity;
import com.privenex.registration.UserPatternConfig;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

import java.io.File;

public class FmLauncherActivity extends Activity implements OnCommandListener {
	
	private Intent m_oViewerIntent = null;
	
	String strPath;
	boolean m_bIsWidgetFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if ( !FmFileUtil.isAvailableMemorySpace() )
		{
	    	// Activation될 UX 이름이 없으니 UX명을 지정하여 return 합니다.
			CoNotification.Error( FmLauncherActivity.this, this, R.string.app_build_revision, R.string.string_err_onterminated_app_main, EUnitCommand.eUS_NotEnoughSpace);
			return;
		}
		
		Log.i( "PolarisOffice", "PolarisOffice Version Number - " + getString(R.string.app_minor_version) + "." + getString(R.string.app_minor_version_number) );
				
		CommonContext.m_bIsOccureEngineCrash = false;
		
		Intent oIntent = getIntent();
		if(checkNull(oIntent) )
			return;
		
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
		Intent oMadeIntent = a_oIntent.getParcelableExtra("runIntent");
		if(oMadeIntent != null)
		{
			strPath = oMadeIntent.getStringExtra("key_filename");
			m_bIsWidgetFile = oMadeIntent.getBooleanExtra("isWidgetFile", false);
			m_oViewerIntent = oMadeIntent;
			if ( Intent.ACTION_EDIT.equals( oMadeIntent.getAction() ) )
			{
				m_oViewerIntent.putExtra("Doc_open_mode", 1);
			}
			return true;
		}
		
		else
		{
			Uri oUri = a_oIntent.getData();
			if(checkNull(oUri) )
				return false;
			
			String strScheme = oUri.getScheme();
			if(checkNull(strScheme) )
				return false;
			
			CoLog.d("POLAUNCHER", strScheme);
			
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
			if ( (strExtension != null && strExtension.equals(".pps")) || bBroadcastMode ) {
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

			File oFile = new File(strPath);
			if( strScheme.equalsIgnoreCase( "file" ) && oFile.length() == 0 )
			{		
				// an empty file of these types is opened as a new file
				if( ( a_oIntent.getIntExtra( "file_type", -1 ) == 5 ) || ( a_oIntent.getIntExtra( "file_type", -1 ) == 1 ) || 
						( a_oIntent.getIntExtra( "file_type", -1 ) == 2 ) || ( a_oIntent.getIntExtra( "file_type", -1 ) == 20 ) || 
						( a_oIntent.getIntExtra( "file_type", -1 ) == 19 ) || ( a_oIntent.getIntExtra( "file_type", -1 ) == 39 ) || 
						( a_oIntent.getIntExtra( "file_type", -1 ) == 40 ) || ( a_oIntent.getIntExtra( "file_type", -1 ) == 18 ) || 
						( a_oIntent.getIntExtra( "file_type", -1 ) == 12 ) )
				{
					m_oViewerIntent.putExtra("new_file", true);
				}	
			}
	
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
	
	public static void checkMultipleLaunch( Activity a_oActivity, UxDocViewerBase a_oViewer, OnCommandListener a_oListener )
	{
		
		UiMessageDialog oMsgDialog;
		String szCotents;
		
		CoCoreFunctionInterface oCoreInterface = CoCoreFunctionInterface.getInstance();
		if ( a_oViewer instanceof UxViewerActivity || oCoreInterface.isModified() == false )
		{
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
}
