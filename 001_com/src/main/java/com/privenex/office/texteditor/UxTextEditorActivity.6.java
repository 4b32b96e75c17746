package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.PlatformVersion;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxSdCardHandler;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UxTextEditorActivity extends UxOfficeBaseActivity
implements EditCtrl.OnErrorListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener, UiFileMenuFragment.FileMenuListener, ActionBarListAdaptor.EventListener, ActionBar.OnMenuVisibilityListener, UDM.USER_DEFINE_MESSAGE, UiImageCaptureActionModeCallback.OnImageCaptureActionListener, EditCtrl.OnKeyPreImeListener, UxSdCardHandler

{
    private static String SCREEN_CROP_FILE_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.capture_crop_temp.jpeg";
	private String				m_strOpenPath			= "";
	private boolean				m_bNewFile				= false;
	private boolean m_bWebFile = false;
	private UiFileSaveDialog m_oImageSaveDialog = null;
	private Activity m_oTextEditorActivity;
	private MediaScannerConnection mMediaScannerConnection;

	private void showImageSaveDialog()
	{
		// A new dialog is built only when none exists or the last one has closed, so repeated
		// calls while it is showing do nothing.
		if(m_oImageSaveDialog == null || !m_oImageSaveDialog.isShow())
		{
			m_oImageSaveDialog = null;
			int nOrientation = getResources().getConfiguration().orientation;
			m_oImageSaveDialog = new UiFileSaveDialog(this,	nOrientation, true);
			m_oImageSaveDialog.setDefaultSavePath(FmFileDefine.INTERNAL_SD_CARD_PATH);
			if(m_bNewFile || m_bWebFile)
				m_oImageSaveDialog.setDefaultSavePath(FmFileDefine.INTERNAL_SD_CARD_PATH);
			else
			{
				// Saves next to the opened file, keeping the trailing slash: "/sdcard/Docs/a.txt"
				// gives "/sdcard/Docs/". This relies on m_strOpenPath containing a "/".
				int nLastIndex = m_strOpenPath.lastIndexOf("/");
				m_oImageSaveDialog.setDefaultSavePath(m_strOpenPath.substring(0, nLastIndex) + "/");
			}

			String szImageName = Utils.getFileNameWithoutExtension(m_strOpenPath);
			// The suggested name is the opened file's name prefixed with the external cache
			// directory path.
			String szRealImagePath = getExternalCacheDir().getAbsolutePath()+"/"+szImageName;
			m_oImageSaveDialog.setFileName(szRealImagePath);
			m_oImageSaveDialog.setSelectFilenameAll(true);
			m_oImageSaveDialog.createView();
			m_oImageSaveDialog.setFixedExtension(Bitmap.CompressFormat.JPEG.toString());

			m_oImageSaveDialog.registerCommandListener(new UiUnitView.OnCommandListener()
			{
				@Override
				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
				{
					switch (a_eCommand)
					{
						case eUC_File_SaveAs:
						{
							// Copy the cropped capture to the chosen path and let the media scanner pick it up
							final String szFilePath = (String)a_aoArgs[0];
							// A null or empty path is ignored without any toast.
							if(szFilePath != null && szFilePath.length() > 0)
							{

								// The source is always the single shared crop file, so each
								// capture overwrites the previous one.
								if (Utils.copyFile(SCREEN_CROP_FILE_PATH, szFilePath)) {
									Toast.makeText(UxTextEditorActivity.this, getResources().getString(R.string.string_toast_msg_save), Toast.LENGTH_LONG).show();
									if (PlatformVersion.isOverKK()) {
										String szDestFile = "file://" + szFilePath;
										// Only one scanner connection is held at a time; the
										// previous one is released before it is replaced.
										if (mMediaScannerConnection != null) {
											mMediaScannerConnection.disconnect();
										}
										mMediaScannerConnection = new MediaScannerConnection(m_oTextEditorActivity, new MediaScannerConnection.MediaScannerConnectionClient() {
											@Override
											public void onMediaScannerConnected() {
												// connect() is asynchronous, so the scan can only be
												// requested from this callback.
												mMediaScannerConnection.scanFile(szFilePath, null);

											}

											@Override
											public void onScanCompleted(String path, Uri uri) {
												// Releases the scanner service once this file has
												// been indexed.
												mMediaScannerConnection.disconnect();
											}
										});
										mMediaScannerConnection.connect();
									} else {
										m_oTextEditorActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + szFilePath)));
									}
								}else {
									Toast.makeText(UxTextEditorActivity.this, getResources().getString(R.string.string_toast_msg_save_failed), Toast.LENGTH_LONG).show();
								}
							}
						}
						break;
						default:
							break;
					}
				}
			});
			m_oImageSaveDialog.show(true);
		}
	}
}
