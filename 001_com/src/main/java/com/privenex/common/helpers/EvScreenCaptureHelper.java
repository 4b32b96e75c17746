/*
 * Captures the current document page as an image and lets the user crop it, then share it or save
 * it. requestDocumentPrint asks the core engine to print only the current page into a private
 * directory, and OnPrintedCount takes the first file found there as the capture.
 * RequestScreenCropIntent then starts a crop activity that writes to a fixed temporary path. Once
 * that cropped file exists, OnCropCaptureImage opens an action mode whose share and save items
 * copy the crop to the external cache or to a user-chosen path. Finishing the action mode deletes
 * both the capture and the crop files.
 */
package com.privenex.common.helpers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.common.EvShareHalper;
import com.privenex.common.PlatformVersion;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;

public class EvScreenCaptureHelper implements UiImageCaptureActionModeCallback.OnImageCaptureActionListener {
	//Native
	protected CoCoreFunctionInterface m_oCoreInterface = null;
	
	public interface OnScreenCaptureListener
	{
		public void onScreenCaptureResult( boolean bResult, boolean bClipMode );
	}
	
	protected UxDocViewerBase		m_oActivity;
	protected OnScreenCaptureListener		m_oScreenCaptureListener;
    /**
     * Held in a field so its own callbacks can disconnect it; each save replaces it.
     */
    private MediaScannerConnection mMediaScannerConnection;
	
	public EvScreenCaptureHelper(UxDocViewerBase a_oDocViewEvBase, OnScreenCaptureListener a_oOnScreenCaptureListener )
	{
		this.m_oActivity = a_oDocViewEvBase;
		this.m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		this.m_oScreenCaptureListener = a_oOnScreenCaptureListener;
	}
		
 	/**
 	 * Fallback print directory, used only when the private directory does not exist.
 	 */
 	private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH;				//Default 저장 위치(print file tmp)
 	private String mPrintDir = null;
    protected boolean mbPrint = false;
    
    /**
     * Absolute path of the raw page image, set by getScreenCaptureFile; it stays null until a
     * print has produced a file.
     */
    private String mCaptureImageFilePath = null;
    /**
     * Fixed crop output path, shared by the crop intent, both share paths, the save dialog and
     * removeScreenTempFile; the leading dot hides it from normal listings.
     */
    private String mCropImageFilePath = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.capture_crop_temp.jpeg";
    private UiFileSaveDialog m_oImageSaveDialog = null;
    private Dialog m_oShareDialog;
    private UiImageCaptureActionModeCallback m_ImageCaptureActionModeCallBack = null;
    public void requestDocumentPrint()
    {
        //Making tmp file for printing
        File oDirFile = new File("polarisPrint");
        String szDirName = oDirFile.getName();
        // Context.getDir creates the directory when needed, so DEFAULT_PATH applies only if it
        // still does not exist.
        File oDir = m_oActivity.getDir(szDirName, UxDocViewerBase.MODE_PRIVATE);
        if(oDir.exists())
        		mPrintDir = oDir.getPath();
        else
        		mPrintDir = DEFAULT_PATH;
        
        // The engine gets the directory with a trailing separator, e.g. a path ending in
        // app_polarisPrint/.
        mPrintDir = mPrintDir+"/";
        
	    // Posted to the current thread's looper, so the print call runs after requestDocumentPrint
	    // has returned.
	    new Handler().post(new Runnable() {
            @Override
            public void run() {
                // PrintSvr Call
            	m_oCoreInterface.SetPrintEx(0, m_oCoreInterface.getCurrentPageIndex(), m_oCoreInterface.getCurrentPageIndex()
            			, null, 2, 
            			0, null, mPrintDir);
            }
        });
    }
    

    public void OnPrintedCount(int count)
    {
        // A count of zero or less means no page image was produced, so no crop is attempted.
        if(count > 0)
        {  // Screen Capture  
        		getScreenCaptureFile();
        }
    }
    
	public void OnPrintMode(String result) {
	}
	
	public boolean isPrint()
	{
		return mbPrint;
	}
	
	public void OnCropCaptureImage()
	{
		// Does nothing unless the crop file exists and is readable and writable; registering this
		// object routes onActionItemClick and onActionModeFinished back here.
		if(existFile(mCropImageFilePath)){
			m_ImageCaptureActionModeCallBack = new UiImageCaptureActionModeCallback(m_oActivity,mCropImageFilePath);
			m_ImageCaptureActionModeCallBack.setOnImageCaptureActionListener(this);
			m_oActivity.startActionMode(m_ImageCaptureActionModeCallBack);
	        // Relabels the action mode's done button as a cancel button.
	        Utils.customizeActionModeDoneButton(m_oActivity, R.string.string_common_button_cancel,
	        		R.drawable.free_draw_ico_close_p);
		}
	}
	
	private void showScreenImageMenuDialog()
	{
		View oView = LayoutInflater.from(m_oActivity).inflate(R.layout.screen_menu_layout, null);
		((LinearLayout)oView.findViewById(R.id.share_via)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            if(m_oShareDialog != null && m_oShareDialog.isShowing())
	            	m_oShareDialog.dismiss();
	            
	            if(m_oActivity.m_strOpenPath != null){
	        		String szImageName = Utils.getFileNameWithoutExtension(m_oActivity.m_strOpenPath);
	        		// The shared file takes the open document's base name, e.g.
	        		// /sdcard/report.docx becomes <external cache>/report.JPEG, because
	        		// CompressFormat.JPEG.toString() is "JPEG".
	        		String szRealImagePath = m_oActivity.getExternalCacheDir().getAbsolutePath() + "/"+ szImageName +"."+ Bitmap.CompressFormat.JPEG.toString();
	        		Utils.copyFile(mCropImageFilePath, szRealImagePath);
	        		// Both temp files are deleted here, after the copy and before sharing, so the
	        		// share works only from the cache copy.
	        		removeScreenTempFile();
	        		EvShareHalper.shareImage(m_oActivity, szRealImagePath);
	            }	
			}
		});
		
		((LinearLayout)oView.findViewById(R.id.image_save)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	            showImageSaveDialog();
		        if(m_oShareDialog != null && m_oShareDialog.isShowing())
	            	m_oShareDialog.dismiss();		
			}
		});
		
		m_oShareDialog = new Dialog(m_oActivity);
		m_oShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Clearing FLAG_DIM_BEHIND leaves the document visible and undimmed behind the popup.
		m_oShareDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		m_oShareDialog.setContentView(oView);
		m_oShareDialog.getWindow().getAttributes().width = m_oActivity.getResources().getDimensionPixelSize(R.dimen.slide_create_slide_popup_width);	
		m_oShareDialog.show();
	}
	
	/**
	 * Deletes each temp file that existFile accepts; a null capture path is skipped.
	 */
	private void removeScreenTempFile()
	{
		if(existFile(mCaptureImageFilePath))
		{
			File oTarget = new File(mCaptureImageFilePath);
			oTarget.delete();
		}
		
		if(existFile(mCropImageFilePath))
		{
			File oTarget = new File(mCropImageFilePath);
			oTarget.delete();
		}
	}

	private boolean existFile(String a_oPath)
	{
		// True only for a non-null path naming a file that exists and is both readable and
		// writable; a read-only file counts as missing, so it is neither deleted nor cropped.
		boolean bExist = false;
		if(a_oPath != null)
		{
			File oFile = new File(a_oPath);
			if (oFile != null && oFile.exists() && oFile.canRead()
				&& oFile.canWrite()) {
				bExist = true;
			}
		}
		return bExist;
	}
	
	private void showImageSaveDialog()
	{
		// A new dialog is built only when none is currently showing, so a second call while it is
		// visible does nothing.
		if(m_oImageSaveDialog == null || !m_oImageSaveDialog.isShow())
		{
			m_oImageSaveDialog = null;
			int orientation = m_oActivity.getResources().getConfiguration().orientation;
			m_oImageSaveDialog = new UiFileSaveDialog(m_oActivity, orientation, true);

			// New, template, web and guide documents default to internal storage. Other documents
			// default to the open file's folder, e.g. /sdcard/docs/a.docx gives /sdcard/docs/.
			if (m_oActivity.isNewTemplateFile() || m_oActivity.isNewFile() || m_oActivity.isWebFile() || m_oActivity.isGuideFile() )
				m_oImageSaveDialog.setDefaultSavePath(FmFileDefine.INTERNAL_SD_CARD_PATH);
			else {
				int nLastIndex = m_oActivity.getOpenFilePath().lastIndexOf("/");
				m_oImageSaveDialog.setDefaultSavePath(m_oActivity.getOpenFilePath().substring(0, nLastIndex) + "/");
			}
				
			String szImageName = Utils.getFileNameWithoutExtension(m_oActivity.m_strOpenPath);
    		String szRealImagePath = m_oActivity.getExternalCacheDir().getAbsolutePath() + "/"+ szImageName;
    		
    		// Receives the full cache path plus the base name, with no extension.
    		m_oImageSaveDialog.setFileName(szRealImagePath);
			m_oImageSaveDialog.setSelectFilenameAll(true);
			m_oImageSaveDialog.createView();
			// Fixes the saved extension to "jpeg", the lower-cased name of the JPEG format.
			m_oImageSaveDialog.setFixedExtension(Bitmap.CompressFormat.JPEG.toString().toLowerCase());
			m_oImageSaveDialog.invisibleDrawingLayout(true);
			m_oImageSaveDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
				@Override
				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
					switch (a_eCommand) {
					case eUC_File_SaveAs:
						// The save-as command carries the chosen destination path as its first
						// argument; a null or empty path is ignored.
						final String szFilePath = (String) a_aoArgs[0];
						if (szFilePath != null && szFilePath.length() > 0) {
							// The crop file is copied rather than moved, so it remains until the
							// action mode finishes.
							if (Utils.copyFile(mCropImageFilePath, szFilePath)) {
								Toast.makeText(m_oActivity,
											m_oActivity.getResources().getString(R.string.string_toast_msg_save),
												Toast.LENGTH_LONG).show();
								// On the newer branch the saved file is registered through a
								// scanner connection; otherwise a scan-file broadcast is sent.
								if(PlatformVersion.isOverKK()) {
					                String szFileUri = "file://" + szFilePath;
					                if ( mMediaScannerConnection != null ) {
					                	// Disconnects any earlier connection before replacing it,
					                	// so repeated saves do not leave it bound.
					                	mMediaScannerConnection.disconnect();
					                }
					                mMediaScannerConnection = new MediaScannerConnection( m_oActivity,
					                			new MediaScannerConnection.MediaScannerConnectionClient() {
				                                    @Override
				                                    public void onScanCompleted( String szPath, Uri oUri ) {
				                                    		mMediaScannerConnection.disconnect();
				                                    }
				                                    @Override
				                                    public void onMediaScannerConnected() {
				                                    		// Scanning can start only once the asynchronous
				                                    		// connect has completed, and the connection is
				                                    		// closed again in onScanCompleted.
				                                    		mMediaScannerConnection.scanFile( szFilePath, null ); //  String mimeType
				                                    }
					                                });
					                mMediaScannerConnection.connect();
								}
								else
								{
									m_oActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + szFilePath)));
								}	
							} else {
								Toast.makeText(m_oActivity,
											m_oActivity.getResources().getString(R.string.string_toast_msg_save_failed),
												Toast.LENGTH_LONG).show();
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
	
    private boolean getScreenCaptureFile()
    {
        // Below API 14 it returns false without cropping.
        if(PlatformVersion.getPlatformVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
        {
        		return false;
        }

        File oDirFile = new File("polarisPrint");  
        String szDirName = oDirFile.getName();               
        File oDir = m_oActivity.getDir(szDirName, UxDocViewerBase.MODE_PRIVATE);            	
    	// Makes the directory world-readable and world-executable but writable only by the owner,
    	// and the files world-readable, so an activity in another app handling the crop intent can
    	// read the image.
    	oDir.setReadable(true, false);
    	oDir.setWritable(true, true);
    	oDir.setExecutable(true, false);
	            
		File files[] = oDir.listFiles();
		
		if(files.length > 0)
		{
			for(File file : files)
	    	{
	    		file.setReadable(true, false);
	    		file.setWritable(true, true);
	    	}		
			// Only files[0] is used; File.listFiles does not define an order, so this expects a
			// single image in the directory.
			mCaptureImageFilePath = files[0].getAbsolutePath();
			
			RequestScreenCropIntent();
	    	return true;
		}	
		return false;
    }  
    
    public void RequestScreenCropIntent()
    {
    	// If no crop intent can be built, nothing happens. If no activity can handle it, the
    	// exception is only logged, and the result comes back under REQ_SCREEN_CAPTURE_FILE.
    	Intent intent = Utils.createCropIntent(mCaptureImageFilePath, mCropImageFilePath);
    	if(intent != null){
        	try {
    			m_oActivity.startActivityForResult(intent, UiEnum.ACTIVITY_REQUEST.REQ_SCREEN_CAPTURE_FILE);
    		} catch (ActivityNotFoundException e) {
    			e.printStackTrace();
    		}
    	}
    }
	

	@Override
	public void onActionModeFinished() {
		// Leaving the action mode, whether by cancel or otherwise, deletes both temp files.
		removeScreenTempFile();
	}

	@Override
	public void onActionItemClick(int itemId) {
		// Unlike the menu dialog, this share path keeps the temp files; they are removed when the
		// action mode finishes.
		if (itemId == R.id.image_share_mode) {
			if (m_oShareDialog != null && m_oShareDialog.isShowing())
				m_oShareDialog.dismiss();

			if (m_oActivity.m_strOpenPath != null) {
				String szImageName = Utils.getFileNameWithoutExtension(m_oActivity.m_strOpenPath);
				String szRealImagePath = m_oActivity.getExternalCacheDir().getAbsolutePath() + "/" + szImageName + "."
						+ Bitmap.CompressFormat.JPEG.toString();
				Utils.copyFile(mCropImageFilePath, szRealImagePath);
				EvShareHalper.shareImage(m_oActivity, szRealImagePath);
			}
		} else if (itemId == R.id.image_save_mode) {
			// Opens the save dialog first, then closes any open menu popup.
			showImageSaveDialog();
			if (m_oShareDialog != null && m_oShareDialog.isShowing())
				m_oShareDialog.dismiss();
		}
	}

	public void onConfigrationChanged(){
		// After a configuration change, the custom done button and action-mode labels are
		// reapplied, and a visible save dialog is told to relayout.
		if(m_ImageCaptureActionModeCallBack != null && m_ImageCaptureActionModeCallBack.IsActionMode()){
			 Utils.customizeActionModeDoneButton(m_oActivity, R.string.string_common_button_cancel,
	        		R.drawable.free_draw_ico_close_p);
			 m_ImageCaptureActionModeCallBack.onLocale();
		 }
		if(m_oImageSaveDialog != null && m_oImageSaveDialog.isShow()){
			m_oImageSaveDialog.onConfigurationChanged();
		}
	}
}
