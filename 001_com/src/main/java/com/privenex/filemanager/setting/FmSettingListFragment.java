/*
 * Shows the file manager's settings as a list fragment and keeps each toggle in the private
 * "FmSetting" SharedPreferences. The rows come from paired resource arrays of title and
 * description string ids, chosen by setting type and by whether the mobile network row is offered.
 * onActivityCreated opens the preferences and then builds the list; changeSettingtype rebuilds it
 * the same way for another type. Clicks are dispatched by title id: toggles write booleans at
 * once, some rows open dialogs whose callbacks write int preferences, and others go to an
 * OnSettingClicklistener. The two message dialogs report back through onCommand.
 */
package com.privenex.filemanager.setting;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.Utils;
import com.privenex.define.POTargetModelFeature;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.R;
import com.privenex.filemanager.recent.ThumbnailItem;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;

public class FmSettingListFragment extends ListFragment implements UiUnitView.OnCommandListener
{
	/**
	 * Tag for the key listener's debug log lines.
	 */
	private final String LOG_TAG = FmSettingListFragment.class.getSimpleName();
	/**
	 * Used both as an upper position bound in getView and as the index of the data network row
	 * that setDataNetworkPref updates.
	 */
	public static final int GENERA_LIST_MAX = 7;
	/**
	 * Values for m_osettingtype; any value other than SETTING_GENERAL selects the application
	 * arrays.
	 */
	public static int SETTING_GENERAL = 0;
	public static int SETTING_APPLICATION = 1;
	
	/**
	 * Opened in onActivityCreated, so initialize, changeSettingtype and every click handler need
	 * that call to have happened first.
	 */
	private SharedPreferences m_pref;
	/**
	 * Replaced by a new adapter on each rebuild; the click handlers and onLocale dereference it,
	 * so it must exist before they run.
	 */
	SettingListAdapter m_oAdapter;
	/**
	 * Created on the first network confirmation and reused after that; its command listener is
	 * cleared in onDestroy.
	 */
	UiMessageDialog m_oNetWorkSettingDialg;
	/**
	 * Created lazily on the first clear request and then reused; only its positive button sends a
	 * command.
	 */
	UiMessageDialog m_oClearRecentFileDialog;
	/**
	 * Starts at 0, which equals SETTING_GENERAL, so the first build shows the general list.
	 */
	int m_osettingtype = 0;
	/**
	 * Row view of the default folder entry, set by getView at position 6 and by a click.
	 * getDefaultFolderPos reads it once and then clears it.
	 */
	private View m_DefaultFodlderView;
	private Activity m_oActivity;
	/**
	 * Kept so onConfigurationChanged can move the open dialog's indicator.
	 */
	UiSettingDefaultFolderFragment m_oDefaultFolderFragment = null;
	
	/**
	 * Callbacks for rows that this fragment does not handle itself; each one is skipped when no
	 * listener is set.
	 */
	public interface OnSettingClicklistener
	{
	    public void OnUpdateClick();
	    public void OnAboutClick();
	    public void OnEULAClick();
	    public void OnCopyRightClick();
	}
	
	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them.
	 */
	public FmSettingListFragment()
	{
		
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate( R.layout.frame_fragment_file_manager_setting_list, container, false );
		
		return view;
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		// The preferences must be opened before initialize, because initialize reads the stored
		// check states from them.
		m_oActivity = getActivity();
		m_pref = getActivity().getSharedPreferences( "FmSetting", Context.MODE_PRIVATE );
		initialize();
		
		super.onActivityCreated( savedInstanceState );

		// Lets the space key act like a click on the selected row.
		getListView().setOnKeyListener(new View.OnKeyListener() {
			Editor editor;
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				CoLog.d(LOG_TAG, "onkey()::action:" + event.getAction());
				CoLog.d(LOG_TAG, "onkey()::KeyCode:" + event.getKeyCode());
				
				// Returning false for any other key or action leaves it to the list's default key
				// handling.
				boolean bPerform = false;
				int action = event.getAction();
				if (action == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_SPACE:
						bPerform = true;
						// Positions 0 to 2 are passed to performItemClick with a null view, which
						// ends up in onListItemClick. The adapter returns 0 as every item id.
						int position = getListView().getSelectedItemPosition();
						switch (position) {
						case 0://File Backup
						case 1://Auto Recovery
						case 2://Display File Extensions
							getListView().performItemClick(null, position, getListAdapter().getItemId(position));
							break;
						default:
							break;
						}
						break;
					}					
				}
				return bPerform;
			}
		});
	}

	/**
	 * Builds the adapter for the current m_osettingtype and sets each toggle row's check state
	 * from the preferences. changeSettingtype repeats the same steps.
	 */
	private void initialize()
	{
		int nArrTitleId = 0;
		int nArrdecriptionId = 0;
		
		// The general list has two array variants, with and without the mobile network row, chosen
		// by isVisibleNetworkMenu.
		if(m_osettingtype == SETTING_GENERAL)
		{
			if( !isVisibleNetworkMenu() )
			{
				nArrTitleId = R.array.setting_general_list_name_array_no_setting_network;
				nArrdecriptionId = R.array.setting_general_list_detail_array_no_setting_network;
			}
			else
			{
				nArrTitleId = R.array.setting_general_list_name_array;
				nArrdecriptionId = R.array.setting_general_list_detail_array;
			}
		}
		else
		{
			nArrTitleId = R.array.setting_application_list_name_array;
			nArrdecriptionId = R.array.setting_application_list_detail_array;
		}
		
		// Each entry is resolved to a resource id, and getResourceId falls back to 0 when an entry
		// is not a resource.
		TypedArray a_title = getResources().obtainTypedArray(nArrTitleId);
		int[] arrTitleId = new int[a_title.length()];
		for(int i = 0; i < a_title.length(); i++)
		{
			arrTitleId[i] = a_title.getResourceId(i, 0);
		}
		
		// The items loop below runs over the title length, so the description array must have at
		// least as many entries as the title array.
		TypedArray a_description = getResources().obtainTypedArray(nArrdecriptionId);
		int[] arrDecriptionId = new int[a_description.length()];
		for(int i = 0; i < a_description.length(); i++)
		{
			arrDecriptionId[i] = a_description.getResourceId(i, 0);
		} 
			
		ArrayList<SettingListItem> oItems = new ArrayList<SettingListItem>();
		// Skipping the update row shifts every later row up by one, so the fixed indices used
		// below refer to the filtered list.
		for(int i = 0; i < a_title.length(); i++)
		{
			// The update item is not offered on this target model.
			if (arrTitleId[i] == R.string.cm_update_title && TargetModelFeature.isAsusModel()) {
				continue;
			}
			oItems.add(new SettingListItem(arrTitleId[i], arrDecriptionId[i]));
		}
		
		m_oAdapter = new SettingListAdapter(oItems);
		
		if( m_osettingtype == SETTING_GENERAL )
		{
			// Defaults apply when a key has never been written: backup off, recovery on,
			// extensions on, auto fit on, network off.
			boolean bBackup = m_pref.getBoolean( "fm_setting_backup_file", false );
			boolean bRecovery = m_pref.getBoolean( "fm_setting_auto_recovery", true );
			boolean bFile_extension = m_pref.getBoolean( "fm_setting_file_extension", true );
			boolean bAuto_fit = m_pref.getBoolean( "fm_setting_auto_fit", true );
			boolean bUseing_Network = m_pref.getBoolean( "fm_setting_data_network", false );
			
			// Indices 0, 1, 2 and 4 are the backup, recovery, extension and auto-fit rows of the
			// general list. Index 7 is set only when the network row is present.
			m_oAdapter.getItem(0).bchecked = bBackup;
			m_oAdapter.getItem(1).bchecked = bRecovery;					
			m_oAdapter.getItem(2).bchecked = bFile_extension;
			m_oAdapter.getItem(4).bchecked = bAuto_fit;
			
			if( isVisibleNetworkMenu() )
			{
				m_oAdapter.getItem( 7 ).bchecked = bUseing_Network;
			}
		}
		
		setListAdapter(m_oAdapter);
		
		// Redraws the rows so the check boxes show the state just loaded.
		m_oAdapter.notifyDataSetChanged();
	}

	/**
	 * Joins, in this order: revision, " - ", build number, minor version, ".", minor number, "-",
	 * code type and vendor number. getView shows the result as the description of the row whose
	 * detail id is app_build_revision.
	 */
	private String getVersionNumberString()
	{
		String strVersion = getResources().getString(R.string.app_build_revision) + " - " + getResources().getString(R.string.app_build_version_number);
		strVersion += getResources().getString(R.string.app_minor_version);
		strVersion += ".";
		strVersion += getResources().getString(R.string.app_minor_version_number);
		strVersion += "-";
		strVersion += getResources().getString(R.string.app_code_type);
		strVersion += getResources().getString(R.string.app_vender_number);
		
		return strVersion;
	}
	
	/**
	 * Stores the new type and rebuilds the list the same way initialize does. m_pref must already
	 * be set, so this can only be called after onActivityCreated.
	 */
	public void changeSettingtype(int type)
	{
		m_osettingtype = type;
		int nArrTitleId = 0;
		int nArrdecriptionId = 0;
		
		if(m_osettingtype == SETTING_GENERAL)
		{
			if( !isVisibleNetworkMenu() )
			{
				nArrTitleId = R.array.setting_general_list_name_array_no_setting_network;
				nArrdecriptionId = R.array.setting_general_list_detail_array_no_setting_network;
			}
			else
			{
				nArrTitleId = R.array.setting_general_list_name_array;
				nArrdecriptionId = R.array.setting_general_list_detail_array;
			}
		}
		else
		{
			nArrTitleId = R.array.setting_application_list_name_array;
			nArrdecriptionId = R.array.setting_application_list_detail_array;
		}
		
		TypedArray a_title = getResources().obtainTypedArray(nArrTitleId);
		int[] arrTitleId = new int[a_title.length()];
		for(int i = 0; i < a_title.length(); i++)
		{
			arrTitleId[i] = a_title.getResourceId(i, 0);
		}
		
		TypedArray a_description = getResources().obtainTypedArray(nArrdecriptionId);
		int[] arrDecriptionId = new int[a_description.length()];
		for(int i = 0; i < a_description.length(); i++)
		{
			arrDecriptionId[i] = a_description.getResourceId(i, 0);
		} 
			
		ArrayList<SettingListItem> oItems = new ArrayList<SettingListItem>();
		for(int i = 0; i < a_title.length(); i++)
		{
			// The update item is not offered on this target model.
			if (arrTitleId[i] == R.string.cm_update_title && TargetModelFeature.isAsusModel()) {
				continue;
			}
			oItems.add(new SettingListItem(arrTitleId[i], arrDecriptionId[i]));
		}
		
		m_oAdapter = new SettingListAdapter(oItems);
		
		if( m_osettingtype == SETTING_GENERAL )
		{
			boolean bBackup = m_pref.getBoolean( "fm_setting_backup_file", false );
			boolean bRecovery = m_pref.getBoolean( "fm_setting_auto_recovery", true );
			boolean bFileExtension = m_pref.getBoolean( "fm_setting_file_extension", true );
			boolean bAutoFit = m_pref.getBoolean( "fm_setting_auto_fit", true );
			boolean bUseingNetwork = m_pref.getBoolean( "fm_setting_data_network", false );
			
			m_oAdapter.getItem(0).bchecked = bBackup;
			m_oAdapter.getItem(1).bchecked = bRecovery;					
			m_oAdapter.getItem(2).bchecked = bFileExtension;
			m_oAdapter.getItem(4).bchecked = bAutoFit;
			
			if( isVisibleNetworkMenu() )
			{
				m_oAdapter.getItem( 7 ).bchecked = bUseingNetwork;
			}
		}
		
		setListAdapter(m_oAdapter);
		
		m_oAdapter.notifyDataSetChanged();
	}
	
	public int getSettingType()
	{
		return m_osettingtype;
	}
	
	private OnSettingClicklistener m_oOnSettingClicklistener;
	public void setOnUpdateClicklistener(OnSettingClicklistener oOnSettingClicklistener)
	{
		m_oOnSettingClicklistener = oOnSettingClicklistener;
	}
	
	
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// The action is chosen by title string id rather than by position, so it stays right when
		// rows are filtered or the list type changes.
		int ntitleid = m_oAdapter.getItem(position).nSettingTitleId;
		if( ntitleid == R.string.string_filemanager_setting_create_backup_file )	// 백업
		{
			SettingListItem oItem = m_oAdapter.getItem(position);
			boolean bChecked = m_oAdapter.getItem(position).bchecked;
			// The item is flipped and the new value committed synchronously. The adapter is then
			// notified so that getView redraws the check box.
			oItem.bchecked = !bChecked;
			
			Editor editor = m_pref.edit();
			editor.putBoolean( "fm_setting_backup_file", !bChecked);
			editor.commit();
		
			m_oAdapter.notifyDataSetChanged();
		}
		else if( ntitleid == R.string.string_filemanager_setting_auto_recovery )
		{
			final SettingListItem oItem = m_oAdapter.getItem(position);
			// Turning recovery on commits true and opens the cycle picker. Turning it off only
			// commits false.
			if( !oItem.bchecked){
				oItem.bchecked = true;
				
				Editor editor = m_pref.edit();
				editor.putBoolean( "fm_setting_auto_recovery", true );
				editor.commit();
				
				m_oAdapter.notifyDataSetChanged();
				
				UiSettingAutoRecoveryDialog oAutoRecoveryFragment = new UiSettingAutoRecoveryDialog();
				
				oAutoRecoveryFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
						Editor editor = m_pref.edit();
						// The stored cycle is one-based: picking the first dialog row stores 1,
						// the third stores 3.
						editor.putInt( "fm_setting_recovery_cycle", position + 1 );
						editor.commit();
					}
				});
				
				oAutoRecoveryFragment.show(getFragmentManager(), "settingautorecovery");
			}else{
				oItem.bchecked = false;
				Editor editor = m_pref.edit();
				editor.putBoolean( "fm_setting_auto_recovery", oItem.bchecked );
				editor.commit();

				m_oAdapter.notifyDataSetChanged();
			}
		}
		else if( ntitleid == R.string.string_filemanager_setting_display_file_extension )
		{
			SettingListItem oItem = m_oAdapter.getItem(position);
			boolean bChecked = m_oAdapter.getItem(position).bchecked;
			oItem.bchecked = !bChecked;
			
			Editor editor = m_pref.edit();
			editor.putBoolean( "fm_setting_file_extension", !bChecked);
			editor.commit();
			
			m_oAdapter.notifyDataSetChanged();
		}
		else if( ntitleid == R.string.string_filemanager_setting_auto_fit )
		{
			SettingListItem oItem = m_oAdapter.getItem(position);
			boolean bChecked = m_oAdapter.getItem(position).bchecked;
			oItem.bchecked = !bChecked;
			
			Editor editor = m_pref.edit();
			editor.putBoolean( "fm_setting_auto_fit", !bChecked);
			editor.commit();
			m_oAdapter.notifyDataSetChanged();
		}
		else if( ntitleid == R.string.string_filemanager_setting_clear_recentfile )
		{
			// When every remaining recent item is a guide file, or there are none, the click does
			// nothing.
			if( existRecentfile() == true )
			{
				CharSequence szTitle = getString( R.string.string_filemanager_setting_clear_recentfile );
				CharSequence szMessage = getString( R.string.string_filemanager_setting_clear_recentfile_message );
				
				// The dialog is reused after its first creation. Its title and message are reset
				// each time so they follow the current locale.
				if( m_oClearRecentFileDialog == null )
				{
					m_oClearRecentFileDialog = new UiMessageDialog( getActivity(), szTitle, szMessage, EUnitStyle.eUS_Dialog2Button );			
					m_oClearRecentFileDialog.createView();	
				}
				else
				{
					m_oClearRecentFileDialog.setTitle( szTitle );
					m_oClearRecentFileDialog.setTextMessage( szMessage );
				}
				
				m_oClearRecentFileDialog.setPositiveText( R.string.string_common_button_ok );
				m_oClearRecentFileDialog.setNagativeText( R.string.string_common_button_cancel );			
				// Confirming sends eUC_Setting_ClearRecentFiles_Confirm to onCommand. Cancel sends
				// no command, so nothing is cleared.
				m_oClearRecentFileDialog.setPositiveDismissCommand( EUnitCommand.eUC_Setting_ClearRecentFiles_Confirm, 0 );
				m_oClearRecentFileDialog.registerCommandListener( this );
				m_oClearRecentFileDialog.show( true );
			}
		}
		else if( ntitleid == R.string.string_filemanager_setting_default_folder)
		{
			// The clicked row is remembered so that getDefaultFolderPos can place the dialog
			// relative to it.
			m_DefaultFodlderView = v;
			m_oDefaultFolderFragment = UiSettingDefaultFolderFragment.newInstance(getDefaultFolderPos());
			m_oDefaultFolderFragment.show(getFragmentManager(), "defaultfolder");
		}
		else if( ntitleid == R.string.string_filemanager_setting_dictionary )
		{
			UiSettingDictionaryDialog oDictionaryFragment = UiSettingDictionaryDialog.newInstance();
			oDictionaryFragment.show(getFragmentManager(), "settingdictionary");
		}
		else if(ntitleid == R.string.cm_update_title)
		{
			if(m_oOnSettingClicklistener != null)
				m_oOnSettingClicklistener.OnUpdateClick();
		}
		else if(ntitleid == R.string.string_filemanager_setting_about)
		{
			if(m_oOnSettingClicklistener != null)
				m_oOnSettingClicklistener.OnAboutClick();
		}
		else if(ntitleid == R.string.string_filemanager_setting_eula)
		{
			if(m_oOnSettingClicklistener != null)
				m_oOnSettingClicklistener.OnEULAClick();			
		}
		else if(ntitleid == R.string.string_filemanager_setting_copyrights_information)
		{
			if(m_oOnSettingClicklistener != null)
				m_oOnSettingClicklistener.OnCopyRightClick();		
		}
		else if( ntitleid == R.string.cm_setting_network )
		{
			SettingListItem oItem = m_oAdapter.getItem(position);
			boolean bChecked = m_oAdapter.getItem(position).bchecked;
			
			// Turning the network on waits for the confirmation dialog. The row and preference are
			// updated later in setDataNetworkPref. Turning it off takes effect at once.
			if(!bChecked)
			{
				showDataNetworkMeesagDialog();
			}
			else
			{
				oItem.bchecked = !bChecked;
				m_oAdapter.notifyDataSetChanged();
				
				Editor editor = m_pref.edit();
				editor.putBoolean( "fm_setting_data_network", oItem.bchecked);
				editor.commit();
			}			
		}
		else if( ntitleid == R.string.cm_setting_default_viewmode )
		{
			UiSettingDocOpenModeDialog oUiSettingDocOpenModeFragment = new UiSettingDocOpenModeDialog();
			oUiSettingDocOpenModeFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
					Editor editor = m_pref.edit();
					// The open mode is stored zero-based, unlike the one-based recovery cycle.
					editor.putInt( "fm_setting_open_mode", position );
					editor.commit();
				}
			});
			
			oUiSettingDocOpenModeFragment.show(getFragmentManager(), "settingdocopenmode");
		}
	}
	
	public void onPause()
	{
		super.onPause();
	}
	
	public void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Reloads the text of any visible dialog from the current locale. It then redraws the list,
	 * whose getView reads the strings again.
	 */
	public void onLocale()
	{
		if( m_oClearRecentFileDialog!= null && m_oClearRecentFileDialog.isVisiable() )
		{
			m_oClearRecentFileDialog.setTitle( getResources().getString( R.string.string_filemanager_setting_clear_recentfile ) );
			m_oClearRecentFileDialog.setTextMessage( getResources().getString( R.string.string_filemanager_setting_clear_recentfile_message ) );
			m_oClearRecentFileDialog.onLocale( EUnitStyle.eUS_Dialog2Button );
		}
		
		if( m_oNetWorkSettingDialg != null && m_oNetWorkSettingDialg.isVisiable() )
		{
			m_oNetWorkSettingDialg.setTitle( getResources().getString( R.string.cm_setting_network ) );
			m_oNetWorkSettingDialg.setTextMessage( getResources().getString( R.string.cm_setting_network_summary ) );				
			m_oNetWorkSettingDialg.onLocale( EUnitStyle.eUS_Dialog2Button );
		}
		m_oAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns true only when at least one non-null recent item is not a guide file. A null or
	 * empty list gives false.
	 */
	private boolean existRecentfile()
	{
		boolean bexistfile = false;
		
		ArrayList<ThumbnailItem> pItems = FmFileRecent.getInstance().getAllItems( getActivity() );
		if(pItems != null)
		{
			int nCnt = 0;
			
			for(ThumbnailItem oitem : pItems )
			{
				if(oitem != null)
				{
					if( !FmFileRecent.getInstance().isGuideFile( getActivity(), oitem.getFullPath() ) )
						nCnt++;
				}
			}
			
			if( nCnt > 0 )
			{
				bexistfile = true;
			}
		}

		return bexistfile;
	}

	/**
	 * Receives dismiss commands from both message dialogs that register this fragment.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand,Object... a_aoArgs) 
	{
		switch (a_eCommand)
		{
		case eUC_Setting_ClearRecentFiles_Confirm:
			FmFileRecent.getInstance().clearRecentDB( getActivity() );			
			Toast.makeText( getActivity(), getText(R.string.string_filemanager_setting_recentfile_clear), Toast.LENGTH_SHORT ).show();
			// The redraw lets getView grey out the clear-recent row at position 5 now that no
			// recent files are left.
			m_oAdapter.notifyDataSetChanged();
			break;

		case eUC_Setting_DataNetWork_check:
		case eUC_Setting_DataNetWork_Uncheck:
			setDataNetworkPref(a_eCommand);
			break;
		}
	}
	
	
	/**
	 * The check command maps to true and the uncheck command to false. The value is committed
	 * before the row is updated.
	 */
	private void setDataNetworkPref(EUnitCommand a_eCommand)
	{
		boolean bUseNetwork = false;
		
		if( a_eCommand == EUnitCommand.eUC_Setting_DataNetWork_check)
		{
			bUseNetwork = true;
		}
		else if( a_eCommand == EUnitCommand.eUC_Setting_DataNetWork_Uncheck)
		{
			bUseNetwork = false;
		}
		
		Editor editor = m_pref.edit();
		editor.putBoolean( "fm_setting_data_network", bUseNetwork);
		editor.commit();
		
		// The row at index GENERA_LIST_MAX is touched only when the list has at least that many
		// entries.
		if( m_oAdapter.getCount() >= GENERA_LIST_MAX )
		{
			m_oAdapter.getItem( GENERA_LIST_MAX ).bchecked = bUseNetwork;;
			m_oAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * OK sends the check command and Cancel sends the uncheck command. Both come back through
	 * onCommand to setDataNetworkPref.
	 */
	private void showDataNetworkMeesagDialog()
	{
		CharSequence szTitle = getString( R.string.cm_setting_network );
		CharSequence szMessage = getString( R.string.cm_setting_network_summary );
		
		if(m_oNetWorkSettingDialg == null)
		{			
			m_oNetWorkSettingDialg = new UiMessageDialog( getActivity(), szTitle, szMessage, EUnitStyle.eUS_Dialog2Button );
			m_oNetWorkSettingDialg.createView();
		}
		else
		{
			m_oNetWorkSettingDialg.setTitle( szTitle );
			m_oNetWorkSettingDialg.setTextMessage( szMessage );
		}
		
		m_oNetWorkSettingDialg.setPositiveText( R.string.string_common_button_ok );
		m_oNetWorkSettingDialg.setNagativeText( R.string.string_common_button_cancel );
		m_oNetWorkSettingDialg.setPositiveDismissCommand( EUnitCommand.eUC_Setting_DataNetWork_check, 0 );
		m_oNetWorkSettingDialg.setNagativeDismissCommand( EUnitCommand.eUC_Setting_DataNetWork_Uncheck, 0 );
		m_oNetWorkSettingDialg.registerCommandListener(this);
		m_oNetWorkSettingDialg.show( true );		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    if(m_oAdapter != null)
	    {
	    	m_oAdapter.notifyDataSetChanged();
	    }
	    
	    // getDefaultFolderPos reads the row's on-screen position, so it runs 700 ms later instead
	    // of at once. It returns 0 if the row view was cleared and getView has not set it again.
	    if( m_oDefaultFolderFragment != null && m_oDefaultFolderFragment.isVisible() )
	    {
	    	Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					m_oDefaultFolderFragment.setDialogIndicatorPos(FmSettingListFragment.this.getDefaultFolderPos());
				}
			}, 700);			
	    }
	}
	
	@Override
	public void onDestroy()
	{
		// Unregistering stops a dialog that is still showing from sending commands to this
		// destroyed fragment.
		if(m_oNetWorkSettingDialg != null)
		{
			m_oNetWorkSettingDialg.registerCommandListener( null );		
		}
		
		if( m_oClearRecentFileDialog != null )
		{
			m_oClearRecentFileDialog.registerCommandListener( null );		
		}		
		
		super.onDestroy();
		
	}
	
	/**
	 * Gives the dialog's vertical position: row top on screen, plus a third of the row height,
	 * minus the action bar height, minus the top of the visible frame. For example, a row at 600
	 * that is 90 high, with a 120 action bar and a frame top of 50, gives 600 + 30 − 120 − 50 =
	 * 460. It reads the view once and returns 0 when none is set.
	 */
	public int getDefaultFolderPos()
	{
		int[] nPoint = new int[2];
		int nReturnPos = 0;
		
		if( m_DefaultFodlderView != null )
		{	
			m_DefaultFodlderView.getLocationOnScreen(nPoint);
			
			int nHeight = m_DefaultFodlderView.getHeight();
					
			Rect rectgle= new Rect();
			Window window= getActivity().getWindow();
				
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			nReturnPos = nPoint[1] + nHeight / 3 - getActivity().getActionBar().getHeight() - rectgle.top;
			m_DefaultFodlderView= null;		
		}
		return nReturnPos;
	}
	
	
	/**
	 * The result decides both which general arrays are loaded and whether index 7 receives the
	 * network preference.
	 */
	private boolean isVisibleNetworkMenu()
	{				
		// Shown only on devices that can use a mobile network,
		// and not on certain carrier and regional targets.
		if(Utils.isCanUsedMobileNetwork() && POTargetModelFeature.isSupportSettingUsingMobileNetworks() &&
				!TargetModelFeature.isAttTarget() && !TargetModelFeature.isChineseTarget() )
			return true;
		
		return false;
	}
	
	/**
	 * Builds each row from SettingListItem state. Toggle rows are identified by fixed positions in
	 * the general list.
	 */
	private class SettingListAdapter extends BaseAdapter implements View.OnClickListener
	{
		ArrayList<SettingListItem> mItems = null;

		public SettingListAdapter(ArrayList<SettingListItem> oitems)
		{
			mItems = oitems;
		}

		@Override
		public int getCount()
		{
			return mItems.size();
		}

		@Override
		public SettingListItem getItem(int index)
		{
			return mItems.get(index);
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// convertView is ignored and a fresh row is inflated on every call, so nothing carries
			// over from a recycled view.
			View view = LayoutInflater.from(FmSettingListFragment.this.getActivity()).inflate(R.layout.setting_list_item, parent, false);
			SettingListItem oitem = getItem(position);

			TextView oTitleview = (TextView)view.findViewById(R.id.title);
			TextView odescriptionview = (TextView)view.findViewById(R.id.description);

			oTitleview.setText( getString( oitem.nSettingTitleId ) );
			odescriptionview.setText(getString(oitem.nSettingDetailId));

			// The row whose detail id is app_build_revision shows the built version string instead
			// of the plain resource text.
			if(oitem.nSettingDetailId == R.string.app_build_revision)
				odescriptionview.setText(getVersionNumberString());

			LinearLayout oCheckholder = (LinearLayout)view.findViewById(R.id.check_holder);
			CheckBox oCheckbox = (CheckBox)view.findViewById(R.id.check);
			
			// In the general list, positions 0 to GENERA_LIST_MAX show a check box, except 3, 5
			// and 6, which are action rows.
			if( (m_osettingtype == SETTING_GENERAL) && position <= GENERA_LIST_MAX)
			{
				if( position != 3 && position != 5 && position != 6 )
				{
					oCheckholder.setVisibility(View.VISIBLE);
					oCheckbox.setChecked(oitem.bchecked);
					oCheckbox.setTag(Integer.valueOf(position));
				}
			}
			else if( (m_osettingtype == SETTING_GENERAL) && position == 4 )
			{
				if( existRecentfile() == false )
					view.setEnabled(false);
				else
					view.setEnabled(true);
			}
			
			// Position 5 is greyed and disabled whenever no recent files are left, whatever the
			// list type.
			if( (position == 5) && (existRecentfile() == false) )
			{
				final int color = Color.GRAY;
				
				oTitleview.setTextColor(color);
				odescriptionview.setTextColor(color);
				view.setEnabled(false);
			}
			
			if( position == 6)
			{
				// Row 6 is recorded so the default folder dialog can be positioned again after a
				// configuration change.
				m_DefaultFodlderView = view;
			}
			
			return view;
		}

		
		public void onClick(View v)
		{

		}
	}
	
	/**
	 * A row's title and description string ids, plus the check state that the click handlers flip
	 * and getView displays.
	 */
	public static class SettingListItem
	{
		public int nSettingTitleId, nSettingDetailId;
		public boolean bchecked;

		public SettingListItem(int nTitleId, int nDetailId)
		{
			nSettingTitleId = nTitleId;
			nSettingDetailId = nDetailId;
		}
	}	

}
