package com.privenex.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.UxSaveAndCloseActivity;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class FmLauncherActivity extends Activity implements UiUnitView.OnCommandListener {

	// engine temp path
	public static final String ENGINE_TEMP_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.polaris_temp/";
	// viewer intent
	private Intent m_oViewerIntent = null;
	/**
	 * May be null; every path comparison is skipped when it is, so a null path with an editor open
	 * goes to the multiple document dialog.
	 */
	String strPath;
	boolean m_bIsWidgetFile;
	
	/**
	 * Launches the viewer intent, unless a viewer or text editor is already open.
	 * The same file already open: a toast is shown and this activity finishes.
	 * Another file open: the multiple document dialog decides whether to save, close or cancel.
	 */
	private void launchActivity() {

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
			
			if(strPath != null && oViewer.getOpenFilePath().equals(strPath)) {
				// Launches from a widget finish without a toast when the same file is already
				// open.
				if(!m_bIsWidgetFile) {
					Toast oToast = Toast.makeText(FmLauncherActivity.this, getText(R.string.po_already_open), Toast.LENGTH_SHORT);
					oToast.show();
				}
				finish();
			} else {
				UiUnitView.OnCommandListener oListener = new UiUnitView.OnCommandListener() {
					
					@Override
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						switch (a_eCommand) {
							case eUC_Multiple_Save :	{
								// Saving an open document viewer goes through a result activity;
								// the new viewer intent is not started here.
								Intent oIntent = new Intent(FmLauncherActivity.this, UxSaveAndCloseActivity.class);
								startActivityForResult(oIntent, 11);
							}break;
							case eUC_Multiple_Close : {
								// The old viewer's engine is closed and the viewer finished before
								// the new viewer starts.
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
				
				// This activity stays open until the chosen command finishes it.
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
			
				UiUnitView.OnCommandListener oListener = new UiUnitView.OnCommandListener() {
					
					@Override
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						switch (a_eCommand) {
							case eUC_Multiple_Save :	{
								// The text editor saves in place, so the new viewer starts at
								// once.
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
}
