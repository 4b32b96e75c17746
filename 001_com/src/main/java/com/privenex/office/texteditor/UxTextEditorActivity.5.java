package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.os.Handler;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxSdCardHandler;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UxTextEditorActivity extends UxOfficeBaseActivity implements EditCtrl.OnErrorListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener,
									UiFileMenuFragment.FileMenuListener, ActionBarListAdaptor.EventListener,
									ActionBar.OnMenuVisibilityListener, UDM.USER_DEFINE_MESSAGE, UiImageCaptureActionModeCallback.OnImageCaptureActionListener, EditCtrl.OnKeyPreImeListener, UxSdCardHandler
{
	private Handler			m_oHandler;

	private String			m_strOpenPath = "";

	protected String		m_strCurrentPath	= "";
	private boolean			m_bNewFile = false;
	private boolean			m_bWebFile = false;
	private boolean			m_bPreviewTempFile = false;
	
	private UiFileSaveDialog	m_oFileSaveDialog = null;

	private void showSaveAsDialog()
	{
		// A new dialog is built only when none exists or the previous one is hidden, so calling
		// this while the dialog is showing does nothing.
		if(m_oFileSaveDialog == null || !m_oFileSaveDialog.isShow())
		{
			m_oFileSaveDialog = null;
			int nOrientation = this.getResources().getConfiguration().orientation;
			m_oFileSaveDialog = new UiFileSaveDialog(this, nOrientation );

			// Default folder order: preview temp files go to internal storage, new or web files to
			// the current path's folder, and anything else to the opened file's folder.
			if(m_bPreviewTempFile)
			{
				m_oFileSaveDialog.setDefaultSavePath(FmFileDefine.INTERNAL_SD_CARD_PATH);
			}
			else if(m_bNewFile || m_bWebFile )
			{
				String strPath = Utils.getPath(m_strCurrentPath);
				// If no folder can be taken from the current path, the app's default folder is
				// used instead.
				if(strPath == null)
					strPath = FmFileUtil.getDefaultFolderPath(UxTextEditorActivity.this);

				m_oFileSaveDialog.setDefaultSavePath(strPath);
			}
			else if(!m_bWebFile)
			{
				m_oFileSaveDialog.setDefaultSavePath(Utils.getPath(m_strOpenPath));
			}

			// The name always comes from the open path, even for new or web files.
			m_oFileSaveDialog.setFileName(m_strOpenPath);

			// For new files the whole name is preselected, so typing replaces it.
			if(m_bNewFile)
				m_oFileSaveDialog.setSelectFilenameAll(true);
			else
				m_oFileSaveDialog.setSelectFilenameAll(false);

			m_oFileSaveDialog.createView();
			if(isASCFile())
				m_oFileSaveDialog.setFixedExtension("asc");
			else
				m_oFileSaveDialog.setFixedExtension("txt");
			m_oFileSaveDialog.registerCommandListener( new UiUnitView.OnCommandListener()
            {
                @Override
                public void onCommand(final UiUnitView a_oView, final UiEnum.EUnitCommand a_eCommand, Object ... a_aoArgs)
                {
                        switch ( a_eCommand )
                        {
                        	// message 5 is handled by this activity's handler after a short delay
                        	case eUC_File_SaveDialog_Dismiss:		m_oHandler.sendEmptyMessageDelayed( 5, 300 );					break;
                        	case eUC_File_SaveAs:
                        	{
                        		String szFilePath = (String)a_aoArgs[0];

                        		// A null or empty path keeps the previous open path as the save
                        		// target.
                        		if( szFilePath != null && szFilePath.length() > 0)
                        		{
                        			m_strOpenPath = szFilePath;
                        		}

                        		// Clearing this makes later Save As dialogs default to the saved
                        		// file's folder.
                        		m_bWebFile = false;
                        		new SaveProgress(false).start();
                        	}break;
                        	case eUC_File_SaveWebUpload:
                        	{
                        		String strFullPath = new String((String)a_aoArgs[0]);
                        		setWebUploadSavePath(strFullPath);
                        	}break;
                        	default:
                        		break;
                        }
               }
            });

			m_oFileSaveDialog.show(true);

		}
	}

}
