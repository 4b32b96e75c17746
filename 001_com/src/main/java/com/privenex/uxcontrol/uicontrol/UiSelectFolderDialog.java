/*
 * Lets the user choose a destination folder for a copy or move by browsing local storage through
 * the local-folder file operator. The constructor gets or creates that operator and registers for
 * its events. createView builds the dialog, a storage spinner and a folder list, and initialize
 * refreshes them when the dialog is reused. Spinner choices switch the listing root between
 * internal, SD card and USB storage, and list taps navigate through the operator. The positive
 * button reports the operator's current path to the registered listener. initialize, show and
 * onLocale use views that only createView assigns, so createView has to run first.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.R;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.uxcontrol.uicontrol.common.UiContextMenu;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class UiSelectFolderDialog extends UiContextMenu implements UiUnitView.OnCommandListener, FmFileOperator.IEventListener
{
	
	/**
	 * Storage combinations; checkCurrentState returns their ordinals so initialize can tell
	 * whether mounted storage changed since the spinner was last built.
	 */
	public enum currentState
	{
		DEFAULT,
		SDCARDONLY,
		USBONLY,
		ALL,
	}
	
	/**
	 * Root used for the first listing and for spinner position 0.
	 */
	private String			m_strInitPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
	private int				m_nContextStringArray;
	private TextView 		m_oSubTitleCopyMove;
	private TextView		m_oCurrentPathTextView;
	private List<FmFileItem> 	m_oListItems;
	private FmFileOperator m_oLocalFileOperator = null;
	private FolderSelectionAdapter m_oAdapter;
	private UiUnitView.OnCommandListener m_oCommandListener;
	
	/**
	 * currentState ordinal recorded when the spinner was last built; initialize compares it with a
	 * fresh checkCurrentState result.
	 */
	private int		m_nCurrentState;
	/**
	 * True only when the external storage state is mounted and an SD card or USB device exists; it
	 * picks the spinner's string array.
	 */
	private boolean m_bIsStorageMoreThanTwo = false;
	private Spinner m_oSaveToSpinner;
	private UiUnit_ListControl m_oLocalFolderList = null;
	
	/**
	 * Maps a spinner position to a storage root, matching the arrays chosen in makeSpinnerAdapter.
	 * Position 0 is the initial path, and position 2 is always USB (three-entry list). Position 1
	 * is the SD card when both exist or USB is absent, otherwise USB. Example: only USB present
	 * gives the two_storage_USB array, and at position 1 the test evaluates to (false && true) ||
	 * false, which selects the USB path.
	 */
	private AdapterView.OnItemSelectedListener m_oOnItemSelectedListener = new AdapterView.OnItemSelectedListener() { 
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        	
        	String strCurrentDirectory = (String)m_oCurrentPathTextView.getText();
        	String strRootDirectory = m_strInitPath;
        	
        	if(position == 0)
        	{
        		strRootDirectory = m_strInitPath;
        	}
        	else if(position == 1)
        	{
        		if ( ( isExternalStorageExist() && isUSBStorageExist() ) || !isUSBStorageExist() )
        			strRootDirectory = FmFileDefine.SD_CARD_PATH;
        		else
        			strRootDirectory = FmFileDefine.USB_PATH();
        	}
        	else if(position == 2)
        	{
        		strRootDirectory = FmFileDefine.USB_PATH();
        	}
        	

        	// Reloads only when the chosen root differs from the shown path text
        	// (case-insensitive), so reselecting the root already shown does nothing.
        	if(strCurrentDirectory.equalsIgnoreCase(strRootDirectory) == false)
        	{
        		boolean bResult = false;
        		
        		bResult = makeFileList(strRootDirectory);

        		if(bResult)
        		{
		        	// Looks the path view up again from the dialog before writing the operator's
		        	// new current path into it.
		        	m_oCurrentPathTextView = (TextView)m_oDialog.getNativeView().findViewById(R.id.textview_curerent_folder_path);
		        	m_oCurrentPathTextView.setText(m_oLocalFileOperator.getCurrentPath());
		        	m_oAdapter.notifyDataSetChanged();
        		}
        	}
        }
   
        // No Action
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    
    private Activity m_oActivity;
    private Toast m_oToast;
    /**
     * Chooses the positive button label, Copy or Move.
     */
    boolean m_bCopy; 	// True - Copy, False - Move

	/**
	 * Reuses the operator already registered for local-folder mode, or creates one. If creation
	 * fails, it shows a toast and returns before registering the listener, so the operator stays
	 * null, which createView, makeFileList and initialize check.
	 */
	public UiSelectFolderDialog(Activity a_oActivity, boolean a_bCopy)
	{
		m_oActivity = a_oActivity;
		// Made with null text so showToast can reuse it. It must exist before the operator lookup
		// because the failure path calls showToast.
		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
		m_bCopy = a_bCopy;
		m_oLocalFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
		if(m_oLocalFileOperator == null) {
			
			m_oLocalFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
		
			if(m_oLocalFileOperator == null){
				showToast(m_oActivity.getText(R.string.filemanager_file_folderlist_create_fail).toString());
				return;
			}
		}
		// Routes the operator's list and path events to onEvent so the adapter redraws.
		m_oLocalFileOperator.setEventListener(m_oActivity, this);
		
	}
	
	@Override
	public void createView()
	{
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		// Two-button dialog inflated from the copy/move layout; the positive label is set later
		// depending on m_bCopy.
		m_oDialog = oBuilder.createDialog( UiEnum.EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_file_copy_move);
		m_oDialog.setTitle(m_oActivity.getText(R.string.string_common_filesave_select_folder));
		FrameLayout oView = (FrameLayout)m_oDialog.getNativeDialog().findViewById(R.id.content);
		oView.setPadding(0, 0, 0, 0);
		
		LinearLayout oFolderlistViewLayout = (LinearLayout)m_oDialog.getNativeDialog().findViewById(R.id.holder_dialog_common_folder_list);
		LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		

		m_oSaveToSpinner = (Spinner)m_oDialog.getNativeView().findViewById(R.id.spinner_storage);
		m_oSaveToSpinner.setFocusableInTouchMode(false);
		m_oSaveToSpinner.setFocusable(true);
		String state = FmFileDefine.getExternalStorageState();
		// Same availability test as initializeSpinner; it decides between the one-storage array
		// and the multi-storage arrays.
		m_bIsStorageMoreThanTwo = Environment.MEDIA_MOUNTED.equals( state )
							&& ( isExternalStorageExist() || isUSBStorageExist() );
		ArrayAdapter<CharSequence> oSpinnerAdapter = makeSpinnerAdapter( m_bIsStorageMoreThanTwo );
		oSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_oSaveToSpinner.setAdapter(oSpinnerAdapter);
		m_oSaveToSpinner.setSelection(0);
		m_oSaveToSpinner.setOnItemSelectedListener(m_oOnItemSelectedListener);
		
		// With neither SD card nor USB there is nothing to switch to, so the spinner is hidden.
		if(!isExternalStorageExist() && !isUSBStorageExist())
		{
			m_oSaveToSpinner.setVisibility(View.GONE);
		} else
			m_oSaveToSpinner.setVisibility(View.VISIBLE);
		
		m_nCurrentState = checkCurrentState();
		if(m_oLocalFileOperator != null) {
			// Clears the operator's old list before building a new one at the initial path; a null
			// result skips building the list and only shows a toast.
			m_oLocalFileOperator.clearFileList();
			m_oLocalFileOperator.makeFileList(m_strInitPath);
			FmFileListData	oFmFileListData = null;
			oFmFileListData = m_oLocalFileOperator.getFileListData();
			
			if(oFmFileListData == null) {
				showToast(m_oActivity.getText(R.string.filemanager_file_folderlist_create_fail).toString());
		    } else {
		    	m_oListItems = oFmFileListData.m_oFileAdapter.getFileList();
		    	// The adapter is given no owner control; the list control adopts it through
		    	// setCustomAdapter below.
		    	m_oAdapter = new FolderSelectionAdapter(m_oActivity, R.layout.frame_listcontrol_common_select_folder_listitem, m_oListItems , null);
		    	m_oLocalFolderList = new UiUnit_ListControl(m_oActivity, 0, null );
				// Item taps become eUC_ItemSelect commands, which onCommand uses to navigate.
				m_oLocalFolderList.setEvent( UiEnum.EUnitEvent.eUE_ItemSelected, UiEnum.EUnitCommand.eUC_ItemSelect );
				m_oLocalFolderList.setDividerHeight(0);
				m_oLocalFolderList.setCustomAdapter(m_oAdapter);
				m_oLocalFolderList.getNativeView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				

				if(m_bCopy)
					m_oDialog.setButton( DialogInterface.BUTTON_POSITIVE, R.string.string_filemanager_context_copy );
				else
					m_oDialog.setButton( DialogInterface.BUTTON_POSITIVE, R.string.string_filemanager_context_move );
				// The dialog delivers its commands, including both button dismissals, to
				// onCommand; the list sends its commands to the dialog.
				m_oDialog.registerCommandListener( this );
				m_oLocalFolderList.registerCommandListener( m_oDialog );
				m_oSubTitleCopyMove = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.subtitle_copy_move);
				m_oCurrentPathTextView = (TextView)m_oDialog.getNativeView().findViewById(R.id.textview_curerent_folder_path);
				m_oCurrentPathTextView.setText(m_oLocalFileOperator.getCurrentPath());
				oFolderlistViewLayout.addView(m_oLocalFolderList.getNativeView(), oLayoutParams);
		    }
		}
	}
	
	/**
	 * Rebuilds the operator's listing for the given root and stores the new item list. Returns
	 * true only when list data was produced; it returns false without a message if the operator is
	 * null, and with a one-off toast if the data is null.
	 */
	public boolean makeFileList(String a_strRootDirectory)
	{
		boolean bResult = false;
		if(m_oLocalFileOperator != null) {
			m_oLocalFileOperator.clearFileList();
			m_oLocalFileOperator.makeFileList(a_strRootDirectory);
			FmFileListData	oFmFileListData = null;
			oFmFileListData = m_oLocalFileOperator.getFileListData();
			
			if(oFmFileListData == null) {
				Toast.makeText(m_oActivity,  m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder), Toast.LENGTH_SHORT).show();
		    } else 
		    {
		    	m_oListItems = oFmFileListData.m_oFileAdapter.getFileList();
		    	bResult = true;
		    }
		}
		
		return bResult;
	}
	
	/**
	 * Prepares an existing dialog for another copy or move. It updates the button label, rebuilds
	 * the spinner only if the storage combination changed, resets the selection to the first entry
	 * and lists the initial path again with a new adapter.
	 */
	public void initialize( boolean a_bCopy )
	{
		m_bCopy = a_bCopy;

		if(m_oLocalFileOperator != null) {
			int nNextState = checkCurrentState();
			// Skips rebuilding the spinner when the same storages are present, which keeps its
			// current adapter.
			if(m_nCurrentState != nNextState)
			{
				initializeSpinner();
				m_nCurrentState = nNextState;
			}
			
			// Position 0 maps to the initial path, which matches the listing made just below.
			m_oSaveToSpinner.setSelection(0);
			
			m_oLocalFileOperator.clearFileList();
			m_oLocalFileOperator.makeFileList(m_strInitPath);
			FmFileListData	oFmFileListData = null;
			oFmFileListData = m_oLocalFileOperator.getFileListData();
			
			if(oFmFileListData == null) {
				showToast(m_oActivity.getText(R.string.filemanager_file_folderlist_create_fail).toString());
		    } else {
		    	List<FmFileItem> oItems = oFmFileListData.m_oFileAdapter.getFileList();
		    	m_oAdapter = new FolderSelectionAdapter(m_oActivity, R.layout.frame_listcontrol_common_select_folder_listitem, oItems , null);
		    	m_oLocalFolderList.setCustomAdapter(m_oAdapter);
				m_oLocalFolderList.registerCommandListener( m_oDialog );

				if(m_bCopy)
					m_oDialog.setButton( DialogInterface.BUTTON_POSITIVE, R.string.string_filemanager_context_copy );
				else
					m_oDialog.setButton( DialogInterface.BUTTON_POSITIVE, R.string.string_filemanager_context_move );

	        	m_oCurrentPathTextView.setText(m_oLocalFileOperator.getCurrentPath());
		    }
		}
	}
	
	/**
	 * Repeats createView's spinner setup for a changed storage combination, but leaves the
	 * selection to the caller.
	 */
	private void initializeSpinner()
	{
		String state = FmFileDefine.getExternalStorageState();
		m_bIsStorageMoreThanTwo = Environment.MEDIA_MOUNTED.equals( state )
							&& ( isExternalStorageExist() || isUSBStorageExist() );
		ArrayAdapter<CharSequence> oSpinnerAdapter = makeSpinnerAdapter( m_bIsStorageMoreThanTwo );
		oSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_oSaveToSpinner.setAdapter(oSpinnerAdapter);
		m_oSaveToSpinner.setOnItemSelectedListener(m_oOnItemSelectedListener);
			if(!isExternalStorageExist() && !isUSBStorageExist())
		{
			m_oSaveToSpinner.setVisibility(View.GONE);
		} else
			m_oSaveToSpinner.setVisibility(View.VISIBLE);
	}
	
	// Turn off Paste selection
	private void validateDisableItem()
	{
		// Arrays.asList gives a fixed-size list whose elements are the same Item objects as in
		// m_oItems, so clearing m_bIsEnable here changes the items themselves.
		List<UiUnit_ListControl.Item> oItemList = Arrays.asList( m_oItems ); 
		
		// Paste stays enabled only while an async operation is pending whose command is copy or
		// move. Example: a pending async copy makes both sides of the OR false, so nothing is
		// disabled.
		if(!FmFileOperatorSync.getAsyncOperation() || (FmFileOperatorSync.getAsyncOperationCommand() != UiEnum.EUnitCommand.eUC_File_ContextCopy &&
											FmFileOperatorSync.getAsyncOperationCommand() != UiEnum.EUnitCommand.eUC_File_ContextMove))
		{
			int	nTotalCount = oItemList.size();
			for(int nCount = 0; nCount < nTotalCount; nCount++)
			{
				String strContextName = oItemList.get(nCount).m_strName;

				// Matches the menu entry by its localized Paste text, ignoring case.
				if(strContextName.compareToIgnoreCase(m_oActivity.getText(R.string.string_filemanager_context_paste).toString()) == 0)
					oItemList.get(nCount).m_bIsEnable = false;
			}
		}
	}
	/**
	 * @brief set context string array
	 * @param a_nContextStringArray context string array id
	 */
	public void setContextStringArray( int a_nContextStringArray )
	{
		m_nContextStringArray = a_nContextStringArray;
		// Items are built from the string-array resource. validateDisableItem must run before
		// setData so the list shows Paste already disabled.
		m_oItems = UiUnit_ListControl.Item.createFromArrays( m_oActivity, m_nContextStringArray, 0, 0 );
		validateDisableItem();
		m_oListControl.setData( Arrays.asList( m_oItems ) );
	}

	/**
	 * @brief show context menu
	 * @param a_bShow true - show, false - hide
	 */
	@Override
	public void show( boolean a_bShow )
	{
		
		// Lets a tap outside the dialog cancel it.
		m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);
		m_oDialog.show(a_bShow);
	}
	
    /**
     * @brief on command of context menu
     */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch( a_eCommand )
		{
		case eUC_ItemSelect:
			if(a_oView == m_oLocalFolderList){
				// The first argument carries the tapped row index.
				int nIndex = Integer.valueOf((Integer)a_aoArgs[0]);
				// The operator moves into the selected entry. The text view then shows the new
				// path relative to the file manager root rather than the absolute path.
				m_oLocalFileOperator.onSelect(m_oActivity, nIndex);
				String strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oLocalFileOperator.getCurrentPath());
				if(m_oLocalFolderList.getAdapter() != null)
					m_oLocalFolderList.getAdapter().notifyDataSetChanged();
				// Stops any progress indicator running for the navigation.
				FmFileProgress.stopProgress();
				m_oCurrentPathTextView = (TextView)m_oDialog.getNativeView().findViewById(R.id.textview_curerent_folder_path);
				m_oCurrentPathTextView.setText(strPath);
			}
			break;
		case eUC_DialogPositiveDismiss: {
				// Sends the operator's absolute current path as the argument of
				// eUC_File_FolderSelect, then hides the dialog.
				String strFolderPath = m_oLocalFileOperator.getCurrentPath();
				if( m_oCommandListener != null )
				{
					m_oCommandListener.onCommand( a_oView, UiEnum.EUnitCommand.eUC_File_FolderSelect, strFolderPath);
				}
				m_oDialog.show(false);
			}
			break;
		// Cancelling sends eUC_File_Close_Actionbar with no path, then hides the dialog.
		case eUC_DialogNegativeDismiss:
			if( m_oCommandListener != null )
			{
				m_oCommandListener.onCommand( a_oView, UiEnum.EUnitCommand.eUC_File_Close_Actionbar );
			}
			m_oDialog.show(false);
			
			break;
		default:
			break;
		}
		
	}

	/**
	 * @brief register context menu command listener
	 * @param a_oOnCommandListener context menu command listener
	 */
	public void registerCommandListener( UiUnitView.OnCommandListener a_oOnCommandListener )
	{
		m_oCommandListener = a_oOnCommandListener;
	}
	
    /**
     * Renders folder entries: getView for list rows and getDropDownView for drop-down rows.
     */
    private class FolderSelectionAdapter extends UiCustomAdapter < FmFileItem > 
    {
        public FolderSelectionAdapter( Context a_oContext, int a_nItemViewResourceId, List < FmFileItem > a_oItemList, UiUnit_ListControl a_oOwner )
        {
            super( a_oContext, a_nItemViewResourceId, a_oItemList, a_oOwner );
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
        	
    		FmFileItem item = getItem(position);
            // Inflates the drop-down layout only when no recycled view is passed in.
            if(convertView == null) {
            	int nSpinnerViewLayoutId = R.layout.frame_spinner_common_item_name;
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(nSpinnerViewLayoutId, parent, false);
            }

            TextView textview = (TextView) convertView.findViewById(R.id.name);
            
            String strFilePath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, item.getPath());
            
            // Position 0 shows just the item's relative directory unless it is the ".." entry. All
            // other rows, and a ".." at position 0, show the relative directory followed by the
            // item name.
            if(item.m_strName.compareToIgnoreCase("..") != 0 && position == 0)
            {
            	textview.setText(strFilePath);	
            }
            else
            	textview.setText(strFilePath + item.m_strName);
            
            return convertView;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	// The base adapter supplies the row view; only its name, date and time fields are
        	// filled here.
        	View view = super.getView(position, convertView, parent);
    		FmFileItem item = getItem(position);
    		TextView oTextView = (TextView) view.findViewById(R.id.name);
    		TextView oDateView = (TextView) view.findViewById(R.id.date);
    		TextView oTimeView = (TextView) view.findViewById(R.id.time);
    		
    		// Any non-null item gets its name in the name field. A null item clears the date and
    		// time fields.
    		if(item != null)
    			oTextView.setText(item.m_strName);
        	else if(item != null && !item.m_strName.equalsIgnoreCase(".."))
        	{  		   
        		if(oDateView != null && oTimeView != null && item != null)
        		{ 
        			long nTime = item.m_nUpdateTime;
        			DateFormat oDateFormat = android.text.format.DateFormat.getDateFormat(m_oActivity);
        			DateFormat oTimeFormat = android.text.format.DateFormat.getTimeFormat(m_oActivity);
        			Date oDate = new Date(nTime);
        			
        			String strDate = oDateFormat.format(oDate);
        			String strTime = oTimeFormat.format(oDate);
        			oDateView.setText(strDate);
	               	oTimeView.setText(strTime);
        		}
        		
        	}
        	else
        	{
        		oDateView.setText(null);
        		oTimeView.setText(null);
        	}
    		
            return view;
        }
    }
    
    /**
     * @brief event listener
     */
	@Override
	public void onEvent(int a_eFileOperation, int a_nResult, String a_strPath)
	{
		// List updates and path moves for local or web lists redraw the adapter if it exists; all
		// other operations are ignored.
		switch(a_eFileOperation)
		{
			case FmFileDefine.FileOperation.UPDATE_LOCAL_LIST:
			case FmFileDefine.FileOperation.MOVE_LOCAL_PATH:
			case FmFileDefine.FileOperation.UPDATE_WEB_LIST:
				if( m_oAdapter != null )
				{
					m_oAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Reuses one toast. If it is already on screen it is cancelled so the new text shows straight
	 * away. Nothing happens without an activity.
	 */
	public void showToast(String a_strToastText)
	{
		if(m_oActivity !=null)
		{
			if(m_oToast == null)
			{
				m_oToast = Toast.makeText(m_oActivity, a_strToastText, Toast.LENGTH_SHORT);
			}
			else
			{
				m_oToast.setText(a_strToastText);
				if(m_oToast.getView().isShown())
				{
					m_oToast.cancel();
				}
			}

			m_oToast.show();
		}
	}
	
	/**
	 * Reapplies localized text after a locale change: the dialog title, the two-storage spinner
	 * array when an SD card exists, and the path and subtitle views.
	 */
	public void onLocale()
	{
		if( m_oDialog != null ){
    		m_oDialog.onLocale(R.string.string_common_filesave_select_folder);	
    	}
		
		if(isExternalStorageExist())
		{
			ArrayAdapter<CharSequence> oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity, 
					R.array.filecopy_downloadto_string_set_two_storage, android.R.layout.simple_spinner_dropdown_item);
			m_oSaveToSpinner.setAdapter(oSpinnerAdapter);
		}
		
		m_oCurrentPathTextView.setText(R.string.string_saveas_path);
		m_oSubTitleCopyMove.setText(R.string.string_saveas_path);
	}
	
	public boolean isExternalStorageExist()
	{
		return FmFileUtil.isExistSDCard();
	}
	
	public boolean isUSBStorageExist()
	{
		return FmFileUtil.isExistUSB();
	}
	
	/**
	 * Chooses the spinner entries. A false flag gives the one-storage array. Otherwise both
	 * devices give three entries, an SD card alone gives two, and USB alone gives the two-entry
	 * USB array. Entry order must match the positions handled in m_oOnItemSelectedListener.
	 */
	private ArrayAdapter<CharSequence> makeSpinnerAdapter( boolean a_bIsStorageMoreThanTwo ) {
		ArrayAdapter<CharSequence> oSpinnerAdapter;
		if ( !a_bIsStorageMoreThanTwo ) {
			// only internal storage
			oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity, 
					R.array.filecopy_downloadto_string_set_one_storage, android.R.layout.simple_spinner_dropdown_item);
		} else {
			// SD card and/or USB storage exists
			if ( isExternalStorageExist() && isUSBStorageExist() ) {
				oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity, 
						R.array.filecopy_downloadto_string_set_three_storage, android.R.layout.simple_spinner_dropdown_item);
			} else if ( isExternalStorageExist() ) {
				oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity, 
						R.array.filecopy_downloadto_string_set_two_storage, android.R.layout.simple_spinner_dropdown_item);
			} else {
				oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity, 
						R.array.filecopy_downloadto_string_set_two_storage_USB, android.R.layout.simple_spinner_dropdown_item);
			}
		}
		return oSpinnerAdapter;
	}
	
	// Maps the available storages to a currentState ordinal
	private int checkCurrentState() {
		// Example: an SD card without USB fails the first two tests and returns the SDCARDONLY
		// ordinal, 1; neither device returns 0 and both return 3.
		if ( !isExternalStorageExist() && !isUSBStorageExist() ) {
			return currentState.DEFAULT.ordinal();
		}
		
		if ( isExternalStorageExist() && isUSBStorageExist() )
			return currentState.ALL.ordinal();
		
		if ( isExternalStorageExist() )
			return currentState.SDCARDONLY.ordinal();
		
		return currentState.USBONLY.ordinal();
	}
}
