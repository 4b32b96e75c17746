/*
 * Shows a file-creation dialog and, once a slide type is picked, builds an intent that opens a new
 * document at a path no file uses yet. onCreate stores the target folder and the template
 * extension from the launching intent, and onCommand later passes both to GuaranteeFile. The
 * document intent travels inside a launcher intent under "runIntent". The activity finishes after
 * a pick or a dismissal.
 */
package com.privenex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privenex.external.External;
import com.privenex.external.wrapper.UiFileCreateFragmentWrapper;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;

public class FmSlideSelectActivity extends Activity implements UiUnitView.OnCommandListener {
	
	String mStrPath = null;
	String strTemplateType = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent oIntent = getIntent();
		mStrPath = oIntent.getStringExtra( "key_filename" );
		strTemplateType = oIntent.getStringExtra("template_type");
		
		// This activity is registered as the listener, so the dialog's choices come back through
		// onCommand.
		m_oSlideCreateDialog = new UiFileCreateFragmentWrapper(this);
		m_oSlideCreateDialog.registerCommandListener(this);
		m_oSlideCreateDialog.show(true);
		 	

	}
	private UiFileCreateFragmentWrapper m_oSlideCreateDialog;	
	

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch( a_eCommand )
		{
		case eUC_File_PptTypeIndex:
			
			String strPath = GuaranteeFile( this, mStrPath, strTemplateType );
			
			// The first argument must be an Integer, or the cast throws.
			Integer n_Index = (Integer) a_aoArgs[0];
			
			Intent oIntent = null;
			Class<?> oClassObj = External.getActivityClassByExtensionType( 19 );
			if( null == oClassObj)
				return;			
			
			oIntent = new Intent( this, oClassObj);
			oIntent.putExtra( "file_type", 19 );
			oIntent.putExtra( "ppt_type", n_Index );
			oIntent.putExtra( "key_filename", strPath ); 
			oIntent.putExtra( "new_file", true );
			oIntent.putExtra( "Doc_open_mode", 1 );
			
			// If no launcher class is found, nothing is started, but the activity still finishes.
			oClassObj = External.getFmLauncherClass();
			if( null != oClassObj)
			{
				Intent oLauncherIntent = new Intent( this, oClassObj);
				oLauncherIntent.putExtra("runIntent", oIntent);
				startActivity(oLauncherIntent);
			}
			
			finish();
			
			break;
			
		case eUC_SlideDialog_Dismiss:
			finish();
			break;
		}		
	}
	
	// Returns a path for a new file that does not exist yet, appending a number on collision
	private String GuaranteeFile(Context context, String strOpenPath, String strTemplateType)
	{
		String newPath = context.getFilesDir() + "/newfile/";
		File file = new File( newPath );
		
		if (!file.isDirectory()) 
			file.mkdirs();

		int n_CreateCount= 0;
		file = null;
		// On the first pass file is null, so the loop body always runs at least once.
		while (file == null || true == file.exists())
		{
			// With strOpenPath "/a/" and type "pptx", tries are "/a/<name>.pptx", then "/a/<name>
			// 1.pptx", and so on. strOpenPath is prefixed as is, so it needs its trailing
			// separator.
			if( 0 == n_CreateCount )
				newPath = String.format( "%s%s.%s", strOpenPath,
						FmFileUtil.getNewFileName(strTemplateType), strTemplateType);
			else
				newPath = String.format( "%s%s %d.%s", strOpenPath, 
						FmFileUtil.getNewFileName( strTemplateType ), n_CreateCount, strTemplateType);

			file = new File(newPath);
			n_CreateCount++;
		}
		return newPath;
	}
	

	public void onBackPressed() {
		// Hides the dialog before the default back handling runs.
		if( null != m_oSlideCreateDialog )
			m_oSlideCreateDialog.show(false);
		
		super.onBackPressed();
	}
}
