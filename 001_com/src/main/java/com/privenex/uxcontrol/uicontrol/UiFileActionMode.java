/*
 * Runs the Android contextual action bar over a file list or grid and turns its menu clicks into
 * UiEnum commands. show(true) starts an ActionMode. The inner callback then inflates either the
 * zip menu or the file-action menu, keeps references to the file items, and hides some of them in
 * web-storage mode. Clicks go through onCommand to the one registered listener, and a click on a
 * zip submenu makes the next click count as an encoding choice. The outer class and the callback
 * share m_bVisible, m_bChanging and m_bSelect, which decide what happens when the mode ends.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.privenex.define.POLanguageDefine;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.R;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_GridControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

public class UiFileActionMode implements UiUnitView.OnCommandListener {

	/**
	 * Each constructor sets exactly one of these two controls and leaves the other null.
	 */
	private UiUnit_ListControl m_oListControl;
	private UiUnit_GridControl m_oGridControl;
	private Activity m_oActivity;
	/**
	 * When the action mode ends, this list is asked to refresh its quick menu, except when a zip
	 * preview is being exited.
	 */
	private UiLocalFileList m_oUi;
    /**
     * Set in onCreateActionMode. It is null only before the first mode is created, and that is the
     * only case the title and finish methods guard against.
     */
    private ActionMode m_oActionMode;
    private Menu m_oActionMenu;
	/**
	 * Read when the menu is inflated, when the mode ends and in onLocale, so a change here only
	 * affects those later callbacks.
	 */
	private int m_nAdapterMode;
    /**
     * Records the last value passed to show(), so show(false) only finishes a mode that was shown.
     */
    private boolean m_bVisible;
    /**
     * True from a click on an item with a submenu until the next click, which is then read as an
     * encoding choice.
     */
    private boolean m_bSelect;
    /**
     * True only while show(true) is recreating a mode that is already visible. In zip mode this
     * stops onDestroyActionMode from sending the exit-preview command.
     */
    private boolean m_bChanging = false;
    /**
     * These item references are looked up only for the file-action menu, so they stay null until a
     * non-zip menu is created. setButtonVisible checks each one for null.
     */
    private MenuItem m_oSendMenu;
    private MenuItem m_oExtractMenu;
    private MenuItem m_oMoveMenu;
    private MenuItem m_oCopyMenu;
    private MenuItem m_oDeleteMenu;
    
	/**
	 * Holds a single listener, and registering another replaces it. While it is null, forwarded
	 * commands are dropped.
	 */
	private UiUnitView.OnCommandListener m_oCommandListener;
	
	/**
	 * Builds the grid variant. The list control stays null.
	 */
	public UiFileActionMode(Activity a_oActivity, int a_nAdapterMode, UiUnit_GridControl a_oGridControl, UiLocalFileList a_oUi){
		
		m_oActivity = a_oActivity;
		m_nAdapterMode = a_nAdapterMode;
		m_oGridControl = a_oGridControl;
		m_oListControl = null;
		
		m_oUi = a_oUi;
	}
    
	/**
	 * Builds the list variant. The grid control stays null.
	 */
	public UiFileActionMode(Activity a_oActivity, int a_nAdapterMode, UiUnit_ListControl a_oListControl, UiLocalFileList a_oUi){
		
		m_oActivity = a_oActivity;
		m_nAdapterMode = a_nAdapterMode;
		m_oListControl = a_oListControl;
		m_oGridControl = null;
		
		m_oUi = a_oUi;
	}
	
	public void createView(){
				
	}
	
    /**
     * show(true) starts a new ActionMode on every call, even when one is already visible. For
     * example, calling show(true) twice makes the second call find m_bVisible true, so it sets
     * m_bChanging for the length of startActionMode and then clears it. show(false) finishes the
     * mode only if one exists and is visible.
     */
    public void show(boolean a_bShow){
    if (a_bShow == true)
    {
        	// 이미 표시 중이면 ActionMode 를 다시 생성하는 중이므로 m_bChanging 을 true로 설정한다.
        	// (onDestroyActionMode 에서 zip 미리보기 종료를 막기 위함)
        	if( m_bVisible == a_bShow ){
        		m_bChanging = true;
        	}
        	
    		// The framework calls FileActionModeCallback.onCreateActionMode from here, and that
    		// call stores the mode and its menu in the fields.
    		m_oActivity.startActionMode(new FileActionModeCallback());
    		
    		if( m_bChanging ){
    			m_bChanging = false ;
    		}
    		
        } else {
        	
            if(m_oActionMode != null && m_bVisible){
            	
            	m_bVisible = a_bShow;
                m_oActionMode.finish();
                // Asks the activity to rebuild its own options menu now that the contextual bar is
                // going away.
                m_oActivity.invalidateOptionsMenu();
                
            }
        }
    	// Set on every path, so a show(false) with no active mode still records the hidden state.
    	m_bVisible = a_bShow;
    	
    }
	
	/**
	 * The menu that is already showing is not re-inflated. The new mode applies from the next
	 * onCreateActionMode, onDestroyActionMode or onLocale.
	 */
	public void setChangeAdapterMode(int a_nAdapterMode) {
		m_nAdapterMode = a_nAdapterMode;
	}
    
    public boolean isVisible(){
    	return m_bVisible;
    }

    /**
     * Connects the framework's action-mode lifecycle to the outer class's fields and commands.
     */
    private class FileActionModeCallback implements ActionMode.Callback {
    	
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu a_oMenu) {
			MenuInflater oMenuInflater;
			
			m_oActionMode = mode;
			oMenuInflater = mode.getMenuInflater();
			// In zip mode no file items are looked up, so the item fields keep whatever values
			// they held before.
			if(m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP){
				oMenuInflater.inflate(R.menu.mainmenu_zipfilelist, a_oMenu);
			} else {
				oMenuInflater.inflate(R.menu.menu_file_actionmode, a_oMenu);
				
				m_oSendMenu   = a_oMenu.findItem(R.id.menu_filemanager_actionmode_send);
				m_oExtractMenu = a_oMenu.findItem(R.id.menu_filemanager_actionmode_extract);
				m_oMoveMenu = a_oMenu.findItem(R.id.menu_filemanager_actionmode_move);
				m_oCopyMenu = a_oMenu.findItem(R.id.menu_filemanager_actionmode_copy);
				m_oDeleteMenu = a_oMenu.findItem(R.id.menu_filemanager_actionmode_delete);
				
				// Web storage never offers send. Move is also hidden when the current service type
				// is WS_GOOGLE.
				if(m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) {
				    m_oSendMenu.setVisible(false);
					if(FmWebStorageAccount.m_nCurrentServiceType == WSDefine.ServiceType.WS_GOOGLE)
					{
	                    m_oMoveMenu.setVisible(false);
					}
				}
			}
			
			// Kept so that getActionMenu and onLocale can reach the menu after creation.
			m_oActionMenu = a_oMenu;
			
			return true;
		}
		
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returns true without changing the menu, so the items stay as onCreateActionMode set
			// them.
			return true;
		}
		
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// In the normal state each known id maps to one command, which is forwarded with no
			// view and no arguments.
			if(m_bSelect == false){
		    	if (item.getItemId() == R.id.menu_filemanager_actionmode_send) {
		    		onCommand(null, UiEnum.EUnitCommand.eUC_File_CheckedSend);
		    		return true;
		    	} else if (item.getItemId() == R.id.menu_filemanager_actionmode_move) {
		    		onCommand(null, UiEnum.EUnitCommand.eUC_File_CheckedMove);
		    		return true;
		    	} else if (item.getItemId() == R.id.menu_filemanager_actionmode_copy) {
		    		onCommand(null, UiEnum.EUnitCommand.eUC_File_CheckedCopy);
		    		return true;
		    	} else if (item.getItemId() == R.id.menu_filemanager_actionmode_delete) {
		    		onCommand(null, UiEnum.EUnitCommand.eUC_File_CheckedDelete);
		    		return true;
		    	} else if (item.getItemId() == R.id.menu_filemanager_actionmode_properties) {
		    		onCommand(null, UiEnum.EUnitCommand.eUC_File_ContextProperties);
		    		return true;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract) {
		    		onCommand(null, UiEnum.EUnitCommand.eUC_File_ZIP_Extract);
		    		return true;
		    	} else if (item.getItemId() == R.id.menu_filemanager_actionmode_extract) {
		    		onCommand(null, UiEnum.EUnitCommand.eUC_File_ZIP_Select);
		    		return true;
		    	} else if (item.hasSubMenu()) {
		    		// The zip menu's encoding list opens: its next click is the encoding choice.
		    		m_bSelect = true;
		    	}
			} else {
				// Cleared before matching, so any click in this state, whether or not it is a
				// known language, puts dispatch back into the normal state.
				m_bSelect = false;
				int nEncoding = -1;
		    	// Each language gives its POLanguageDefine index, Arabic 0 through utf8 35 (for
		    	// example, Russian gives 27). Any other id keeps -1 and falls through to return false.
		    	if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_arabic) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_ARABIC;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_bulgarian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_BULGARIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_chinese) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_CHINESE;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_croatian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_CROATIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_czech) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_CZECH;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_danish) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_DANISH;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_dutch) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_DUTCH;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_english) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_ENGLISH;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_estonian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_ESTONIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_finnish) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_FINNISH;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_french) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_FRENCH;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_german) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_GERMAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_greek) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_GREEK;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_hebrew) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_HEBREW;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_hungarian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_HUNGARIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_icelandic) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_ICELANDIC;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_italian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_ITALIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_japanese) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_JAPANESE;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_kazakhstan) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_KAZAKHSTAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_korean) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_KOREAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_latvian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_LATVIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_lithuanian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_LITHUANIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_macedonian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_MACEDONIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_norwegian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_NORWEGIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_polish) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_POLISH;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_portuguese) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_PORTUGUESE;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_romanian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_ROMANIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_russian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_RUSSIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_serbian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_SERBIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_slovak) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_SLOVAK;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_slovenian) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_SLOVENIAN;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_spanish) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_SPANISH;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_swedish) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_SWEDISH;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_turkish) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_TURKISH;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_vietnamese) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_VIETNAMESE;
		    	} else if (item.getItemId() == R.id.menu_zipfilelist_mainmenu_extract_euc_utf8) {
		    		nEncoding = POLanguageDefine.LOCALE_STR_UTF8;
		    	}
		    	if (nEncoding != -1) {
		    		// The chosen index is forwarded as the only extra argument to the listener.
		    		onCommand(null, UiEnum.EUnitCommand.eUC_File_ZIP_Encoding, nEncoding);
		    		return true;
		    	}
			}
			
			// Reached for unknown ids and for the submenu opener, which lets the framework handle
			// the click itself, for example by opening the submenu.
			return false;
		}
		
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			
			// In zip mode, ending the mode exits the preview unless show(true) is rebuilding the
			// mode. Every other case, including a zip rebuild, refreshes the list's quick menu
			// instead.
			if(m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP &&  m_bChanging == false){
				onCommand(null, UiEnum.EUnitCommand.eUC_File_ZIP_Exit_Preview);
			} else  {
				m_oUi.updateListControlForQuickMenu();
			}
			// Resets the encoding state so that the next mode starts in normal click dispatch.
			m_bSelect = false;
		}
    }
    
	/**
	 * Acts only in zip mode, where it reloads the title and the extract item text from resources.
	 * It needs m_oActionMenu, which is set only once a mode has been created.
	 */
	public void onLocale() {
		
		if(m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP){
			setTitle(m_oActivity.getResources().getString(R.string.string_filemanager_list_title_zip_file));
			m_oActionMenu.findItem(R.id.menu_zipfilelist_mainmenu_extract).setTitle(R.string.string_filemanager_context_extract);
		}
	}

	/**
	 * Ids that are not recognised are ignored. So are items that were never looked up, as in zip
	 * mode, where all five references can be null.
	 */
	public void setButtonVisible(int buttonId, boolean show) {
		if(buttonId == R.id.menu_filemanager_actionmode_send) {
			if ( m_oSendMenu != null ) {
				m_oSendMenu.setVisible(show);
			}
		} else if(buttonId == R.id.menu_filemanager_actionmode_extract) {
			if ( m_oExtractMenu != null ) {
				m_oExtractMenu.setVisible(show);
			}
		} else if(buttonId == R.id.menu_filemanager_actionmode_copy) {
			if ( m_oCopyMenu != null ) {
				m_oCopyMenu.setVisible(show);
			}
		} else if(buttonId == R.id.menu_filemanager_actionmode_move) {
			if ( m_oMoveMenu != null ) {
				m_oMoveMenu.setVisible(show);
			}
		} else if(buttonId == R.id.menu_filemanager_actionmode_delete) {
			if ( m_oDeleteMenu != null ) {
				m_oDeleteMenu.setVisible(show);
			}
		}
	}
	
	/**
	 * Forwards exactly these nine commands with their view and arguments unchanged, and drops
	 * every other command. For example, an encoding click arrives here with the index as the
	 * single element of a_aoArgs.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch(a_eCommand){
		case eUC_File_ContextProperties:
		case eUC_File_ZIP_Encoding:
		case eUC_File_ZIP_Extract:
		case eUC_File_ZIP_Exit_Preview:
		case eUC_File_ZIP_Select:
		case eUC_File_CheckedSend:
		case eUC_File_CheckedMove:
		case eUC_File_CheckedCopy:
		case eUC_File_CheckedDelete:
			if (m_oCommandListener != null){
				m_oCommandListener.onCommand(a_oView, a_eCommand, a_aoArgs);				
			}
		// The forwarding cases fall through to this break, which ends the switch.
		default:
			break;
		}
	}
	
	/**
	 * Must be called before clicks arrive, or the forwarded commands go nowhere.
	 */
	public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener){
		m_oCommandListener = a_oOnCommandListener;
	}
		
	/**
	 * Formats the selected-item string resource with the count, so 3 checked files puts 3 into
	 * that string. Nothing happens before a mode exists.
	 */
	public void updateTitle(int a_nCheckedFileCount)
	{
		if(m_oActionMode != null)
		{
			m_oActionMode.setTitle(m_oActivity.getString(R.string.string_filemanager_actionbar_selected_item, a_nCheckedFileCount));
		}
	}
	
	public void setTitle(String a_strTitle)
	{
		
		if(m_oActionMode != null)
		{
			m_oActionMode.setTitle(a_strTitle);
		}
	}
	
	/**
	 * Returns null until the first action mode has been created.
	 */
	public Menu getActionMenu(){
		return m_oActionMenu;
	}
	
	/**
	 * Finishes the mode directly, without the m_bVisible update and options-menu refresh that
	 * show(false) performs.
	 */
	public void ActionModeFinish(){
		if(m_oActionMode != null)
		{
			m_oActionMode.finish();
		}
	}
}
