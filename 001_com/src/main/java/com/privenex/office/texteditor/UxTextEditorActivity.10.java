package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.EvMultiPrevieHelper;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxSdCardHandler;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.office.texteditor.manager.NativePrintTextAdapter;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class UxTextEditorActivity extends UxOfficeBaseActivity implements EditCtrl.OnErrorListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener, UiFileMenuFragment.FileMenuListener, ActionBarListAdaptor.EventListener, ActionBar.OnMenuVisibilityListener, UDM.USER_DEFINE_MESSAGE, UiImageCaptureActionModeCallback.OnImageCaptureActionListener, EditCtrl.OnKeyPreImeListener, UxSdCardHandler{
	public    EditCtrl       m_EditText;

	protected View mActionBarView;

	private   Activity          m_oContext;
	private   String            m_strOpenPath = "";
	private String m_strFile = "";
	private int m_nFindBlock;

	private   boolean           m_bWordTTS = false;
	private   boolean           m_bNewFile = false;
	private   boolean           m_bWebFile = false;
	private   Toast             m_oToast = null;
	private   ProgressDialog    pd;

	private UiTextEditorFindReplaceActionModeCallBack m_oFindReplaceCB = null;
	private EvTextEditorPrintManager m_oPrintManager = null;
	private NativePrintTextAdapter mPrintAdapter;
	private Handler         m_Handler = null;
	String m_sOpenSearchKey = null;
	private boolean m_bIsASCFile = false;

	private boolean m_bResumed = false;

	private UiMessageDialog m_oMsgDialog;

	public void insertThumbnail(){
		float fEt_Height = m_EditText.getHeight();
		m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_width);
		m_oContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_height);

		m_EditText.buildDrawingCache();
		try {
			try {
	    		Bitmap original = m_EditText.getDrawingCache();

				// The thumbnail height is capped at 212 dp and the width keeps a fixed ratio. For
				// example, at 2 px per dp, 212 dp is 424 px, which gives a 290 × 424 thumbnail.
				float fHeight = Math.min(fEt_Height, Utils.dipToPixel(this, 212.0f));
				float fWidth = fHeight*0.6855346f;
				// crop the cached drawing to the thumbnail aspect ratio
				Bitmap clipped;
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					// In portrait the crop is taken from the top-left and is as tall as the view
					// is wide. A 1080 px wide cache gives a 740 × 1080 crop.
					int modifiedWidth = (int)(original.getWidth() * 0.6855346f);
					int modifiedHeight = original.getWidth();
					// If the crop would be larger than the cached drawing, the whole drawing is
					// used instead.
					if(modifiedWidth > original.getWidth() || modifiedHeight > original.getHeight()){
						clipped = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight());
					}else{
						clipped = Bitmap.createBitmap(original, 0, 0, modifiedWidth, modifiedHeight);
					}
				}else{
					int modifiedWidth = (int)(original.getHeight() * 0.6855346f);
					int modifiedHeight = original.getHeight();
					if(modifiedWidth > original.getWidth() || modifiedHeight > original.getHeight()){
						clipped = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight());
					}else{
						clipped = Bitmap.createBitmap(original, 0, 0, modifiedWidth, modifiedHeight);
					}
				}

				Bitmap bm = Bitmap.createScaledBitmap(clipped, (int) fWidth, (int)fHeight, true);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.toByteArray();

				EvMultiPrevieHelper oMultiPreview = new EvMultiPrevieHelper(this);
				// check thumbnail caching path
				File oFile = new File(FmFileDefine.INTERNAL_THUMBNAIL_PATH);
				if (!oFile.exists()) {
					oFile.mkdirs();
				}
				oMultiPreview.requestPreviewForText(m_strOpenPath, m_EditText.getTextBufferManager().getLoadingEncoding(), bm);
	    	} catch (OutOfMemoryError e) {
			}
		} catch(Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public boolean onShortcutKeyClick(int modifier, int systemKey, int keyCode) {
		ALog.d(">> processSonShortcutKeyClickhortcutKey "+KeyboardHandler.KeycodeToChar(keyCode));
	      // The call falls through to the base class only when processShortcutKey did not handle
	      // the key. No view is passed.
	      return processShortcutKey(null, modifier, systemKey, keyCode) ? true : super.onShortcutKeyClick(modifier, systemKey, keyCode);
	}

	public boolean processShortcutKey(View v, int modifier, int systemKey, int keyCode) {
		   ALog.d(">> processShortcutKey "+KeyboardHandler.KeycodeToChar(keyCode));
		   boolean bResult = false;
		   // While m_bWordTTS is set, every shortcut reports unhandled.
		   if (m_bWordTTS)
		   {
			   return false;
		   }

		   // systemKey flags: 1 = Ctrl, 2 = Alt, 4 = Shift
		   switch(keyCode) {
		   case KeyEvent.KEYCODE_F:
			      // An exact match is required, so Ctrl combined with Shift or Alt does not
			      // trigger this.
			      if(systemKey == 1) {
			         // The action runs on key up, but true is returned for both phases so the key
			         // down is consumed as well.
			         if(modifier == KeyEvent.ACTION_UP) {
			        	m_oFindReplaceCB = new UiTextEditorFindReplaceActionModeCallBack(this, false);
			  	      	startActionMode(m_oFindReplaceCB);
			  	      	updateFindOptionMenu();
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_H:
			      if(systemKey == 1) {
			         if(modifier == KeyEvent.ACTION_UP) {
			        	m_oFindReplaceCB = new UiTextEditorFindReplaceActionModeCallBack(this, true);
			  	      	startActionMode(m_oFindReplaceCB);
			  	      	updateFindOptionMenu();
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_Z:
			      if(systemKey == 1) {
			         if(modifier == KeyEvent.ACTION_UP) {
			            new UndoRedoProgress(true).start();
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_Y:
			      if(systemKey == 1) {
			         if(modifier == KeyEvent.ACTION_UP) {
			            new UndoRedoProgress(false).start();
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_P:
			      if(systemKey == 1) {
			         if(modifier == KeyEvent.ACTION_UP) {
			        	 m_oPrintManager.print();
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_S:
			      if(systemKey == 1) {
			         if(modifier == KeyEvent.ACTION_UP) {
			    		// Existing files are saved in place. New or web files go to Save As, and
			    		// only when the text has changed.
			    		if (!m_bNewFile && !m_bWebFile)
			    			new SaveProgress(false).start();
			    		else{
			    			if(m_EditText.isChanged() == true){
			    				showSaveAsDialog();
			    			}else{
			    				Toast.makeText(this, getString(R.string.string_caution_not_modified), Toast.LENGTH_SHORT).show();
			    			}
			    		}
			         }
			         bResult = true;
			      }
			      break;
		   case KeyEvent.KEYCODE_F12:
				   // F12 and F1 act on key down, unlike the Ctrl shortcuts.
				   if (modifier == KeyEvent.ACTION_DOWN) {
					   showSaveAsDialog();
				   }
				   bResult = true;
				   break;
		   case KeyEvent.KEYCODE_F1:
			      if(modifier == KeyEvent.ACTION_DOWN) {
			    	  Utils.OpenHelpUrl(this);
			      }
			      bResult = true;
			      break;
		   case KeyEvent.KEYCODE_F10:
			   if (modifier == KeyEvent.ACTION_UP) {
				   if (systemKey == 4){
					   m_EditText.showToastPopup(true);
				   }
			   }
			   // F10 is reported as handled whatever the modifiers, even though it only acts with
			   // Shift alone.
			   bResult = true;
			   break;
		   }
		   return bResult;
	  }

	@Override
	public boolean onKeyEventPreIme(KeyEvent event) {
		int systemKey = 0;

		// same flags as processShortcutKey expects: 1 = Ctrl, 4 = Shift, 2 = Alt
		if(event.isCtrlPressed()) {
			systemKey |= 1;
		}
		if(event.isShiftPressed()) {
			systemKey |= 4;
		}
		if(event.isAltPressed()) {
			// META_ALT_ON has the value 2, which matches the Alt flag that processShortcutKey
			// expects.
			systemKey |= KeyEvent.META_ALT_ON;
		}

		// The event action is passed as the modifier, which is what the ACTION_UP and ACTION_DOWN
		// checks compare against.
		return processShortcutKey(null, event.getAction(), systemKey, event.getKeyCode());
	}

	public boolean checkResumed() {
		return m_bResumed;
	}

	public void showToast(String a_strToastString, int a_nToastDuration){
		// A single Toast is reused, so a new message replaces the current one instead of queuing
		// behind it.
		if(m_oToast == null){
			m_oToast = Toast.makeText(this, a_strToastString, a_nToastDuration);
		}else{
			if(m_oToast.getView().isShown()){
				m_oToast.cancel();
			}
			m_oToast.setText(a_strToastString);
			m_oToast.setDuration(a_nToastDuration);
		}
		m_oToast.show();
	}

	private void checkASCFile(String path){
		String ext = path.substring(path.lastIndexOf('.'));
		// Any extension containing "asc", in any case, sets the flag. This method never clears it.
		if(ext.toLowerCase().contains("asc")){
			setIsASCFile(true);
		}
	}

	public void setIsASCFile(boolean flag){
		m_bIsASCFile = flag;
	}

	public boolean isASCFile(){
		return m_bIsASCFile;
	}

	@Override
	public void onSdCardStatusChanged(boolean a_bRemoved) {
		if(a_bRemoved){
			// Only files opened from the SD card or USB storage react to removal.
			if(m_strOpenPath.contains(FmFileDefine.SD_CARD_PATH) ||
					FmFileDefine.USB_PATH() != null && m_strOpenPath.contains(FmFileDefine.USB_PATH())){
				String szTitle = getResources().getString(R.string.string_common_bookmark_overwrite_title);
				String szMsg = getResources().getString(R.string.string_sdcard_removed);
				// Any visible dialog is hidden before a new one is created, so only one is ever
				// shown.
				if(m_oMsgDialog != null && m_oMsgDialog.isVisiable()){
					m_oMsgDialog.show(false);
					m_oMsgDialog = null;
				}
				m_oMsgDialog = new UiMessageDialog(this, szTitle, szMsg, UiEnum.EUnitStyle.eUS_Dialog1Button);
				m_oMsgDialog.createView();
				m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {

					@Override
					public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
						// Pressing the dialog's button closes the editor.
						finish();

					}
				});
				m_oMsgDialog.show(true);
			}
		}else{
			// When the media comes back, the dialog is only hidden and the reference is kept.
			if(m_oMsgDialog != null && m_oMsgDialog.isVisiable()){
				m_oMsgDialog.show(false);
			}
		}
	}

	public void updateForUpload(){
		if(m_strOpenPath != null){
			UiProgressDialog oProgressDialog = new UiProgressDialog(this);
			oProgressDialog.createView(getText(R.string.string_progress_app_name_version),false);
			oProgressDialog.setProgressText(null, getText(R.string.string_filemanager_web_uploading_files));
			oProgressDialog.setCancelable(false);
			oProgressDialog.setCanceledOnTouchOutside(false);
			FmFileProgress.setProgress(oProgressDialog, null);

			TextView actionBarTitle = (TextView)mActionBarView.findViewById(R.id.actionbar_title);
			actionBarTitle.setText(FmFileUtil.getFileName(m_strOpenPath));
			// The operator is created only if it does not already exist.
			if(FmFileDomain.instance().getOperator(4) ==null){
				FmFileDomain.instance().createOperator(this, 4);
			}

			// Once set, Ctrl+S goes to Save As instead of saving in place.
			m_bWebFile = true;
		}
	}

  	private class BufferProgress extends Thread{
  		private Looper threadLooper;
  		private ProgressDialog pd = null;

		/**
		 * The constructor shows a dialog, so it must run on the UI thread before start().
		 */
		BufferProgress(){
			pd = new ProgressDialog(UxTextEditorActivity.this);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.string_progress_loading));
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					// The looper may still be null if the dialog is dismissed before run() reaches
					// Looper.myLooper().
					if(threadLooper != null)
						threadLooper.quit();
				}
			});
			pd.show();
			m_EditText.setLoadingProgress(true);
		}

	  	public void run() {
	  		// The worker gets its own looper so it stays alive until the dismiss listener quits
	  		// it. Without quit(), Looper.loop() would never return.
	  		Looper.prepare();
	  		threadLooper = Looper.myLooper();

	  		m_EditText.loadBuffer();
			// Dismissing the dialog and clearing the loading state are posted to m_Handler instead
			// of being done on this worker thread.
			m_Handler.post (new Runnable() {
	    		public void run() {
	    			pd.dismiss();
	    			m_EditText.setLoadingProgress(false);
	    		}
	    	});

	    	Looper.loop();
		}
	}

  	private class FindProgress extends Thread{
		private Looper threadLooper;
  		private ProgressDialog pd = null;
  		private int nOffset = -1;
  		private int nMode;

		/**
		 * Mode 0 searches forward and mode 1 backward. Any other mode leaves nOffset at -1.
		 */
		FindProgress(int mode){
			nMode = mode;

			pd = new ProgressDialog(UxTextEditorActivity.this);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.string_progress_searching));
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					if(threadLooper != null)
						threadLooper.quit();
				}
			});
			pd.show();
			m_EditText.setLoadingProgress(true);
			m_EditText.hideSoftKeyboard();
		}
		

	  	public void run() {
	  		Looper.prepare();
	  		threadLooper = Looper.myLooper();
	  		
	  		switch(nMode){
	  		case 0:
	  			if(m_sOpenSearchKey != null) {
	  				nOffset = findNextText(m_sOpenSearchKey, false, false, true);
	  				// The open search key is used once, then later searches read the find bar.
	  				m_sOpenSearchKey = null;
	  			}
	  			else
	  				nOffset = findNextText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord(), true);
	  			break;
	  		case 1:
	  			nOffset = findPreText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord(), false);
	  			break;
	  		}
	  		
	  	  	m_Handler.post (new Runnable() {
	    		public void run() {
	    			// The block is reloaded only when m_nFindBlock differs from the block
	    			// currently shown.
	    			if(m_EditText.getCurBlock() != m_nFindBlock){
	    				m_EditText.loadBlock(m_nFindBlock);
	    			}
	    		}
	    	});
	  	  	
	  	  	// This runs 500 ms after the block switch posted above. Both go through m_Handler, so
	  	  	// the switch always runs first.
	  	  	m_Handler.postDelayed (new Runnable() {
	    		public void run() {
	  		
			  		switch(nMode){
			  		case 0:
			  			if(m_sOpenSearchKey != null) {
			  				findNextViewProcess(m_sOpenSearchKey, nOffset, true);
			  			}
			  			else
			  				findNextViewProcess(m_oFindReplaceCB.getFindEditor().getText().toString(), nOffset, true);
			  			break;
			  		case 1:
			  			findPrevViewProcess(m_oFindReplaceCB.getFindEditor().getText().toString(), nOffset);
			  			break;
			  		}
			  		
		    		pd.dismiss();
					m_EditText.setLoadingProgress(false);
	    		}
	    	}, 500);
	  	  	Looper.loop();
		}
	}

  	private void doPrintDocument() {

  	  mPrintAdapter = new NativePrintTextAdapter(m_oContext,m_EditText, m_strFile);
  	    // Printing is fixed to monochrome A4 with no minimum margins.
  	    PrintAttributes mPrintAttributes = new PrintAttributes.Builder()
  	            .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
  	            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
  	            .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

  	    PrintManager printManager = (PrintManager)getSystemService(PRINT_SERVICE);
  	    // Every print job gets the same title.
  	    String printTitle = "Print_Document.pdf";
  	    printManager.print(printTitle, mPrintAdapter, mPrintAttributes);
  	}
}
