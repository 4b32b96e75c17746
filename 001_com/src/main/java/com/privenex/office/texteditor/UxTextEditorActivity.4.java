package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxSdCardHandler;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.uxcontrol.uicontrol.UiFileInfoFragment;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import java.io.File;
import java.util.Locale;

public class UxTextEditorActivity extends UxOfficeBaseActivity
implements EditCtrl.OnErrorListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener, 
UiFileMenuFragment.FileMenuListener, ActionBarListAdaptor.EventListener, 
ActionBar.OnMenuVisibilityListener, UDM.USER_DEFINE_MESSAGE, UiImageCaptureActionModeCallback.OnImageCaptureActionListener, 
EditCtrl.OnKeyPreImeListener, UxSdCardHandler
{

	protected UiFileInfoFragment m_oFileInfoFragmentDialog;

	public EditCtrl m_EditText;
	private UiImageCaptureActionModeCallback m_ImageCaptureActionModeCallBack;
	private String m_strOpenPath = "";
    private int m_nOrientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean m_bProcessingError = false;
    private boolean m_bNewFile = false;
    private boolean m_bWebFile = false;
    private boolean m_bPreviewTempFile = false;
    private UiFileSaveDialog m_oFileSaveDialog = null;
    UiTextEditorPreferenceFragment oPageDialog;
    private UiTextEditorFindReplaceActionModeCallBack m_oFindReplaceCB = null;
    private Locale m_oLocaleType = null;
    private EvTextEditorPrintManager m_oPrintManager = null;
    private Activity m_oTextEditorActivity;
	public boolean m_bIsDestroyTTS = false;
	
	private boolean mAfterOnBackPressed = false;
	private UiFileSaveDialog m_oImageSaveDialog = null;
	
	@Override
	public void onBackPressed()
	{
		// Set before anything else so later callbacks can tell that this close was started by the
		// back key, even when the method returns early.
		mAfterOnBackPressed = true;
		
		// Each Back press closes only the topmost layer: first the dictionary, then the inline
		// popup, then the unsaved-change prompt, and finally the activity itself.
		if( getDictionaryInstance() != null &&  getDictionaryInstance().isShown() )
		{
			getDictionaryInstance().showDictionary(false);
		}
		else
		{
			if( m_EditText != null )
			{
				if( m_EditText.isShowmInlinePopup() )
				{
					m_EditText.hideInlinePopup();
					return;
				}
				
				if( m_EditText.isChanged() )
				{
					// Unsaved edits turn Back into a save-then-close flow. The return keeps the
					// activity open until the save confirmation finishes.
					m_eSavingType = SAVETYPE.SavingThenClose;
					onSaveAsConfirm();
					return;
				}
				else
				{
					// A web file is a local copy at m_strOpenPath, so it is deleted only when it
					// is left unchanged. A changed copy goes through the save path above instead.
					if( m_bWebFile ) FmFileUtil.deleteFile( m_strOpenPath );
				}
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onMenuVisibilityChanged(boolean isVisible) 
	{
		// Any change to the action bar menu, whether opening or closing, pops every fragment on
		// the back stack synchronously. This can dismiss several stacked fragments at once.
		while( getFragmentManager().getBackStackEntryCount() > 0 )
		{
			getFragmentManager().popBackStackImmediate();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		CoLog.i("[Document]", null);
		this.invalidateOptionsMenu();
		
		if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )	m_nOrientation = Configuration.ORIENTATION_LANDSCAPE;
        else 																m_nOrientation = Configuration.ORIENTATION_PORTRAIT;

        if( m_EditText != null )	
        {
        	if( !m_EditText.getFindMode() && m_EditText.getSelectionEnd() - m_EditText.getSelectionStart() > 0 )
        	{
        		int SelectionStart = m_EditText.getSelectionStart();
        		int SelectionEnd = m_EditText.getSelectionEnd();
	        	//rotate 시 selection된 range는 clear되지만 selection과 내부변수는 그대로 남아 있으므로 
	        	//강제로 selection을 for event를 발생 시킨다. 이를 통해 View 업데이트 및 내부변수 변경
	        	m_EditText.setSelection(SelectionEnd);
	        	m_EditText.setSelection(SelectionStart,SelectionEnd);
        	}
		}
        
        // The first configuration only records the locale. onLocale runs only when a later
        // configuration reports a different one.
        if( m_oLocaleType == null )	m_oLocaleType = newConfig.locale;
        else						
        {
        	if( !m_oLocaleType.equals(newConfig.locale) )
        	{
        		m_oLocaleType = newConfig.locale;
        		onLocale();
        	}
        }

		
        if( m_oFindReplaceCB != null && m_oFindReplaceCB.ishow() ) m_oFindReplaceCB.onConfigurationChange();	
		if( m_EditText != null ) m_EditText.hideInlinePopup();
		
		if( m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() ) m_oFileSaveDialog.onConfigurationChanged();
		
		
        /*-*********************************************************************
         * Re-apply the image capture action mode's done button after the change.
        ***********************************************************************-*/
		new Handler().post(new Runnable() {
			@Override
			public void run()
			{
				if( m_ImageCaptureActionModeCallBack != null && m_ImageCaptureActionModeCallBack.IsActionMode() )
				{
					Utils.customizeActionModeDoneButton(m_oTextEditorActivity, R.string.string_common_button_cancel, 
							                            R.drawable.free_draw_ico_close_p);
					m_ImageCaptureActionModeCallBack.onLocale();
				}
			}
		});
		if( m_oImageSaveDialog != null && m_oImageSaveDialog.isShow() ) m_oImageSaveDialog.onConfigurationChanged();
	}
	
	public int getOrientation()
	{
		// Holds only ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT. Every other reported
		// orientation is stored as portrait.
		return m_nOrientation;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		if( menu != null ) menu.clear();
		inflater.inflate(R.menu.mainmenu_texteditor, menu);		
		
		/*************************************************
		 * TTS Option menu to visible
		 *************************************************/
		
		if( menu != null )
		{
			MenuItem oItem = menu.findItem(R.id.mainmenu_texteditor_tts);
			if( oItem != null ) oItem.setVisible(true);
			
			oItem = menu.findItem(R.id.mainmenu_texteditor_about);
			if( oItem != null ) oItem.setVisible(true);
			
		}
		// m_oMenu is assigned only further down, so this affects the menu stored by the previous
		// call. On the first call m_oMenu is null and nothing happens here.
		if( m_EditText != null && m_EditText.isChanged() && m_oMenu != null )
		{
			MenuItem oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_undo);
			if( oItem != null ) oItem.setVisible(true);
			oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_redo);
			if( oItem != null ) oItem.setVisible(true);
		}
		
		m_oMenu = menu;
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void invalidateOptionsMenu() 
	{
		// Refreshes the stored menu right away, because the framework only re-prepares the menu
		// later.
		if( m_oMenu != null )	onPrepareOptionsMenu(m_oMenu);
		super.invalidateOptionsMenu();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The passed menu is ignored. Both the refresh and super use the menu stored in
		// onCreateOptionsMenu.
		refreshOptionsMenu();
		return super.onPrepareOptionsMenu(m_oMenu);
	}
	
	public void refreshOptionsMenu()
	{
		if( m_oMenu != null )
		{
			// view mode 2: read-only menu layout
			if( getViewMode() == 2 )
			{
				// findItem results are not null-checked, so mainmenu_texteditor must define every
				// id used in both branches.
				m_oMenu.findItem(R.id.mainmenu_texteditor_save).setVisible(false);
				m_oMenu.findItem(R.id.mainmenu_texteditor_saveas).setVisible(false);
				m_oMenu.findItem(R.id.mainmenu_texteditor_undo).setVisible(false);
				m_oMenu.findItem(R.id.mainmenu_texteditor_redo).setVisible(false);
				m_oMenu.findItem(R.id.mainmenu_texteditor_print).setVisible(false);
				
				m_oMenu.findItem(R.id.mainmenu_texteditor_find).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				m_oMenu.findItem(R.id.mainmenu_texteditor_tts).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				m_oMenu.findItem(R.id.mainmenu_texteditor_find).setIcon(R.drawable.actionbar_icon_find_selector);
				
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setIcon(R.drawable.actionbar_icon_viewmode_settings_selector);
				
				String oTitle = getString(R.string.string_mainmenu_preference);
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setTitle(oTitle);
			}
			else
			{
				m_oMenu.findItem(R.id.mainmenu_texteditor_undo).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				m_oMenu.findItem(R.id.mainmenu_texteditor_redo).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				
				m_oMenu.findItem(R.id.mainmenu_texteditor_find).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				m_oMenu.findItem(R.id.mainmenu_texteditor_find).setIcon(R.drawable.actionbar_icon_find_selector);
				
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setIcon(R.drawable.actionbar_icon_viewmode_settings_selector);
				
				String oTitle = getString(R.string.string_mainmenu_preference);
				m_oMenu.findItem(R.id.mainmenu_texteditor_perferences).setTitle(oTitle);
				
				boolean blnIsModeCompEnabled = true;
				if(m_bProcessingError)	blnIsModeCompEnabled = false;

				// The else branch reads m_EditText without a null check, so this layout is only
				// reached after the editor exists. Undo and redo stay disabled while
				// m_bProcessingError is set, even if history remains.
				m_oMenu.findItem(R.id.mainmenu_texteditor_undo).setEnabled(blnIsModeCompEnabled && m_EditText.hasMoreUndo());
				m_oMenu.findItem(R.id.mainmenu_texteditor_redo).setEnabled(blnIsModeCompEnabled && m_EditText.hasMoreRedo());

				m_oMenu.findItem(R.id.mainmenu_texteditor_save).setEnabled(checkEnable(0));
				m_oMenu.findItem(R.id.mainmenu_texteditor_tts).setEnabled(checkEnable(2));
				m_oMenu.findItem(R.id.mainmenu_texteditor_print).setEnabled(checkEnable(3));
			}
		}
	}
	
	// 0: save, 2: tts, 3: print
	private boolean checkEnable(int msg)
	{
		// Codes other than 0, 2 and 3 fall through and return true.
		boolean blnIsModeCompEnabled = true;
		switch(msg)
		{
		case 0:
			// Save is off for a preview temp file even when it has edits. updateUndoRedoOptionMenu
			// applies the same rule.
			if( m_bPreviewTempFile || !m_EditText.isChanged() )	blnIsModeCompEnabled = false;
			break;
		case 2:
		case 3:
			// TTS and print need text. An empty document disables both.
			if( m_EditText.getText().toString().equals("") ) blnIsModeCompEnabled = false;
			break;
		}
		return blnIsModeCompEnabled; 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Undo and redo leave the soft keyboard up so typing can continue. Every other item hides
		// it.
		if( item.getItemId() != R.id.mainmenu_texteditor_undo && item.getItemId() != R.id.mainmenu_texteditor_redo )
			m_EditText.hideSoftKeyboard();
		boolean bResut = true;
		
		if( item.getItemId() == android.R.id.home )
		{
			createFileMenu();
			super.onOptionsItemSelected(item);
		}
		else
		{
			if( item.getItemId() == R.id.mainmenu_texteditor_undo )
			{
				new UndoRedoProgress( true ).start();
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_redo )
			{
				new UndoRedoProgress( false ).start();
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_find )
			{
				m_oFindReplaceCB = new UiTextEditorFindReplaceActionModeCallBack(this, false);
				startActionMode(m_oFindReplaceCB);
				updateFindOptionMenu();
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_perferences )
			{
				Fragment textPreferenceFragment = getFragmentManager().findFragmentByTag("TexteditorPreference");
				// The tag lookup stops repeated taps from stacking a second preferences dialog.
				if (textPreferenceFragment == null) 
				{
					oPageDialog = new UiTextEditorPreferenceFragment();
					oPageDialog.show(getFragmentManager(), "TexteditorPreference");
				}
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_save )
			{
				// Only an existing local file is saved in place. A new file or web copy needs a
				// target path, so it goes through save-as, and only when changed.
				if( !m_bNewFile && !m_bWebFile )	new SaveProgress( false ).start();
				else
				{
					if( m_EditText.isChanged() )	showSaveAsDialog();
					else
					{
						Toast.makeText( this, getString(R.string.string_caution_not_modified), Toast.LENGTH_SHORT ).show();
					}
				}
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_saveas )
			{
				showSaveAsDialog();
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_tts )
			{
				// Collapses any selection to its start so reading begins from the cursor.
				m_EditText.setSelection(m_EditText.getSelectionStart());
				onTTS(0, true);
				m_bIsDestroyTTS = false;
			}
			else if( item.getItemId() == R.id.mainmenu_texteditor_print )
			{
				m_oPrintManager.print();
			}
			
			else if( item.getItemId() == R.id.mainmenu_texteditor_about )
			{
				File oFile = new File( getTextFilePath() );
		    	FmFileItem mFileItem = new FmFileItem( oFile );
		    	
				m_oFileInfoFragmentDialog = UiFileInfoFragment.newInstance( mFileItem, true );
				m_oFileInfoFragmentDialog.setNewDocument(m_bNewFile);
				m_oFileInfoFragmentDialog.show(getFragmentManager(), "UiFileInfoFragment");
			}
			else if( item.getItemId() == R.id.mainmenu_screen_shot )
			{
				startScreenShot();
			}
			
			// Every non-home item ends here, and super's result is returned. The home branch
			// always returns true.
			bResut = super.onOptionsItemSelected(item);
		}
		return bResut;
	}
	
	private void updateFindOptionMenu()
	{
		m_oFindReplaceCB.updateFindOptionMenu(false);
	}
	
	public void updateUndoRedoOptionMenu()
	{
		if( m_oMenu != null )
		{
			MenuItem oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_undo);
			if( oItem != null )	oItem.setEnabled( m_EditText.hasMoreUndo() );
			
			oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_redo);
			if( oItem != null )	oItem.setEnabled( m_EditText.hasMoreRedo() );
			
			oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_save);
			if( oItem != null )
			{
				// The save item follows the change flag, except for a preview temp file, which is
				// never savable.
				if( m_bPreviewTempFile )	oItem.setEnabled( false );
				else						oItem.setEnabled( m_EditText.isChanged() );
			}
		}
	}
	
}
