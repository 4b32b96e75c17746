/*
 * Shows a dialog where the user picks a destination folder on local storage or on a stored cloud
 * account, and reports the choice to a registered listener. onActivityCreated reads the arguments,
 * takes a local or web folder operator from FmFileDomain, lists the start folder, builds the
 * storage entries and wires up the spinner, the folder list and the new-folder button. Folder
 * taps, spinner changes and operator events each refill the shared m_oListItems list from the
 * operator's file list data, then refresh the adapter and the highlighted folder label. The static
 * m_bCurrentTypeWeb flag, set by the factories, decides which storage entries are built and how
 * the initial spinner selection is found. The positive button hands the current storage entry and
 * the operator's current path, relative to the file manager root, to the listener and then
 * dismisses.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.PlatformVersion;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDefine.NavigationType;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.filemanager.R;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.webstorage.define.WSDefine.ServiceType;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.UiCloudAccountListDialogFragment.Account;
import com.privenex.uxcontrol.uicontrol.UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter;
import com.privenex.uxcontrol.uicontrol.UiFolderCreateDialog;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment registers itself as the listener for every event source it owns: unit commands from
 * the folder create dialog, operator events, folder list taps, spinner selection, the dialog
 * buttons and the new-folder button.
 */
public class FMFileSelectFolderDialogFragment extends DialogFragment implements UiUnitView.OnCommandListener, FmFileOperator.IEventListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
																				DialogInterface.OnClickListener, View.OnClickListener {
	public static final String TAG = "selectfolder";

	/**
	 * OnItemSelected comes from the positive button, OnCancel from the negative button, and
	 * OnDialogDismiss from onDestroy.
	 */
	public interface OnItemSelectedListener {
		public void OnItemSelected(NavigationListItem a_oItem, String a_strPath);
		public void OnCancel();
		public void OnDialogDismiss();
	}

	protected OnItemSelectedListener m_oListener;

	/**
	 * Spinner adapter over the storage entries. It keeps the list it is given, so entries added to
	 * m_oItems appear after notifyDataSetChanged.
	 */
	public class StorageSpinnerAdapter extends ArrayAdapter<NavigationListItem> {
		private Context mContext;
		private List<NavigationListItem> mNavigationList;

		public StorageSpinnerAdapter(Context context, int resource, int textViewResourceId, List<NavigationListItem> objects) {
			super(context, resource, textViewResourceId, objects);
			mContext = context;
			mNavigationList = objects;
		}

		@Override
		public int getCount() {
			return mNavigationList.size();
		}

		@Override
		public NavigationListItem getItem(int position) {
			return mNavigationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Drop-down rows show an icon looked up in NAVIGATIN_LIST_ICON_MAP by the entry's
		 * navigation type ordinal, next to the entry's list name.
		 */
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.frame_fm_file_save_spinner_layout, parent, false);
			}

			// 1. icon
			ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
			TextView nameView = (TextView) convertView.findViewById(R.id.name);
			LinearLayout bgView = (LinearLayout) convertView.findViewById(R.id.slide_thumbnail_dndicon);

			NavigationListItem oItem = getItem(position);

			iconView.setImageResource(NavigationListItem.NAVIGATIN_LIST_ICON_MAP.get(oItem.getNavigationType().ordinal()));
			nameView.setText(oItem.getListName());
			bgView.setTag(position);

			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * The closed spinner reuses the drop-down layout but hides the icon and forces the text
		 * colour, so only the selected entry's name shows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.frame_fm_file_save_spinner_layout, parent, false);
			}

			// 1. icon
			ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
			TextView nameView = (TextView) convertView.findViewById(R.id.name);
			LinearLayout bgView = (LinearLayout) convertView.findViewById(R.id.slide_thumbnail_dndicon);

			NavigationListItem oItem = getItem(position);

			iconView.setImageResource(NavigationListItem.NAVIGATIN_LIST_ICON_MAP.get(oItem.getNavigationType().ordinal()));
			nameView.setText(oItem.getListName());
			nameView.setTextColor(0xffffffff);
			iconView.setVisibility(View.GONE);
			bgView.setTag(position);

			return convertView;
		}
	}

	/**
	 * Binds rows for the list it is given. The fragment passes m_oListItems and refills that same
	 * list in place, so notifyDataSetChanged is enough unless the adapter itself is replaced.
	 */
	public class FolderListAdapter extends BaseAdapter {
		private Context m_oContext;
		private List<FmFileItem> m_oItemList;

		public FolderListAdapter (Context a_oContext, List<FmFileItem> a_oItemList) {
			m_oContext = a_oContext;
			m_oItemList = a_oItemList;
		}

		@Override
		public int getCount() {
			return m_oItemList.size();
		}

		@Override
		public Object getItem(int a_nPosition) {
			return m_oItemList.get(a_nPosition);
		}

		@Override
		public long getItemId(int a_nPosition) {
			return a_nPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FmFileItem oItem = (FmFileItem) getItem(position);

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.frame_select_folder_lisitem_layout, null);
			}

			// 1. icon
			ImageView oFolderIconImageView = (ImageView) convertView.findViewById(R.id.folder_icon);
			TextView oFolderNameTextView = (TextView) convertView.findViewById(R.id.folder_name);
			TextView oFolderModifiedTextView = (TextView) convertView.findViewById(R.id.folder_modified);
			TextView oSizeTextView = (TextView) convertView.findViewById(R.id.size);

			// The extension setting is read from the "FmSetting" preferences on each row bind and
			// defaults to true, so names keep their extension unless the setting is turned off.
			SharedPreferences pref = m_oContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
			boolean bShowFileExt = pref.getBoolean("fm_setting_file_extension", true);

			String strFileName = FmFileUtil.getFileName(oItem.getFullFileName());
			String strFilenameWithoutExt = FmFileUtil.getFilenameWithoutExt(strFileName);

			// Extensions are dropped only for files; folder names are always shown whole.
			if (!bShowFileExt && !oItem.m_bIsFolder) {
				oFolderNameTextView.setText(strFilenameWithoutExt);
			} else {
				oFolderNameTextView.setText(strFileName);
			}

			// An item named exactly ".." is the parent-folder row: up-folder icon, no date or
			// size, plus an accessibility description. Folders get a date but no size, and files
			// get a date, a size and a type icon from the item.
			if ( oItem.m_strName.compareTo("..") == 0 ) {
				oFolderModifiedTextView.setText("");
				oFolderIconImageView.setBackgroundResource(R.drawable.ico_file_folder_upfolder);
				oSizeTextView.setText("");

				convertView.setContentDescription(m_oActivity.getString(R.string.string_filemanager_uptofolder));
			} else if ( oItem.m_bIsFolder ) {
				oFolderModifiedTextView.setText(oItem.getDateString(m_oContext));
				oFolderIconImageView.setBackgroundResource(R.drawable.ico_file_folder_nosub);
				oSizeTextView.setText("");
			} else {
				oFolderModifiedTextView.setText(oItem.getDateString(m_oContext));
				oFolderIconImageView.setBackgroundResource(oItem.getFileResID());
				oSizeTextView.setText(oItem.getSizeString());
			}

			return convertView;
		}
	}

	/**
	 * Read by createStorageList and getCurrentStorageSpinnerSelection to choose between web and
	 * local handling.
	 */
	protected static boolean m_bCurrentTypeWeb = false;

	/**
	 * The operator that lists folders and tracks the current path. onItemSelected replaces it when
	 * the user switches between local and web entries, so code must not cache it.
	 */
	protected FmFileOperator m_oFileOperator;
	/**
	 * Backing list of the folder adapter. It is created in onActivityCreated and refilled in place
	 * by makeFileList, onItemClick, onItemSelected and onEvent.
	 */
	protected List<FmFileItem> m_oListItems;
	protected TextView m_oStorageText;
	protected TextView m_oDefaultFolderText;
	protected ListView m_oSelectFolderListview;
	protected FolderListAdapter m_oFolderPathListAdapter;
	protected Activity m_oActivity;
	protected View m_oView;
	protected Spinner m_oStorageSpinner;
	protected ImageButton m_oNewFolderBtn;
	protected StorageSpinnerAdapter m_oSpinnerAdapter;
	/**
	 * Storage entry passed to OnItemSelected. It is set directly in onActivityCreated when there
	 * is at most one entry, and otherwise by onItemSelected.
	 */
	protected NavigationListItem m_oCurrentSpinnerItem;

	/**
	 * Storage entries built by createStorageList, which clears them first, so rebuilding never
	 * duplicates entries.
	 */
	private ArrayList<NavigationListItem> m_oItems = new ArrayList<>();

    protected final int		MATCH_TEXT_COLOR	= 0xff4c83b3;
    private WebStorageAccountDatabaseAdapter mDatabase;

	/**
	 * Read in onCreateDialog, so the copy or move setters must run before the dialog is created to
	 * change the first label; onLocale applies it again.
	 */
	protected int		m_nPositiveButtonStringId	= R.string.string_common_button_ok;

	/**
	 * Applied in onCreateDialog, so setCanceledOnTouchOutside has to be called before the dialog
	 * is created.
	 */
	protected boolean	m_bTouchOutside = true;
	/**
	 * Both flags come from the arguments and choose which storage entries createStorageList
	 * builds.
	 */
	protected boolean	m_bCheckedMove	= false;
	protected boolean	m_bContainsFolder = false;
	private StyleableDialog dialog;

	/**
	 * Start folder. It comes from the "path" argument, defaulting to ROOT_FILE_MANAGER_PATH when
	 * that key is absent, may be replaced in onActivityCreated, and marks which SD or USB entry
	 * starts selected.
	 */
	String m_szInitPath = null;
            
	public static FMFileSelectFolderDialogFragment newInstance(String a_szPath, boolean a_bCheckedMove, boolean a_bContainsFolder) {
		FMFileSelectFolderDialogFragment	oNewFileFragment	= new FMFileSelectFolderDialogFragment();

		// These keys are read back in onActivityCreated, where a missing boolean reads as false.
		Bundle args = new Bundle();
		args.putString("path", a_szPath);
		args.putBoolean("checkmove", a_bCheckedMove);
		args.putBoolean("containsfolder", a_bContainsFolder);
		oNewFileFragment.setArguments(args);

		// This factory is for local storage, so it resets the shared flag a web call may have set.
		m_bCurrentTypeWeb = false;
		return oNewFileFragment;
	}
	
	public static FMFileSelectFolderDialogFragment newInstance(String a_szPath, boolean a_bCheckedMove, boolean a_bContainsFolder, boolean a_bUseWebStorage) {
		FMFileSelectFolderDialogFragment	oNewFileFragment	= new FMFileSelectFolderDialogFragment();

		Bundle args = new Bundle();
		args.putString("path", a_szPath);
		args.putBoolean("checkmove", a_bCheckedMove);
		args.putBoolean("containsfolder", a_bContainsFolder);
		oNewFileFragment.setArguments(args);

		// This flag is static, so it is shared by every instance. Each factory call overwrites it;
		// the three-argument and path-only factories set it to local storage.
		m_bCurrentTypeWeb = a_bUseWebStorage;
		return oNewFileFragment;
	}

	/**
	 * Only the path is stored, so onActivityCreated reads false for both the move and
	 * contains-folder flags.
	 */
	public static FMFileSelectFolderDialogFragment newInstance( String a_szPath ) {
		FMFileSelectFolderDialogFragment	oNewFileFragment	= new FMFileSelectFolderDialogFragment();

		Bundle args = new Bundle();
		args.putString("path", a_szPath);
		oNewFileFragment.setArguments(args);

		m_bCurrentTypeWeb = false;
		return oNewFileFragment;
	}

	public FMFileSelectFolderDialogFragment() {
		// Required empty public constructor
	}

	
    /**
     * The activity and its locale are captured here; m_oLocaleType is the baseline that
     * onConfigurationChanged compares against before relabelling.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        m_oActivity = getActivity();
        m_oLocaleType = m_oActivity.getResources().getConfiguration().locale;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
		// Inflating against a detached FrameLayout resolves layout params without attaching the
		// view. onActivityCreated looks up every widget in m_oView, so it relies on this method
		// having run first.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.frame_panel_file_save_select_folder_layout, new FrameLayout(getActivity()), false);
		m_oView = view;


		// Both buttons route to onClick(DialogInterface, int), which calls the listener and
		// dismisses.
		dialog	= new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
					.setView(view)
					.setPositiveButton(m_nPositiveButtonStringId, this)
					.setNegativeButton(android.R.string.cancel, this)
					.create();

		 // Removes background dimming and sets a width from a dimension resource, with the height
		 // wrapping the content.
		 dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		 dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dialog_folder_select_width), WindowManager.LayoutParams.WRAP_CONTENT);
    
		dialog.setCanceledOnTouchOutside(m_bTouchOutside);

		// Progress dialog shown while onItemClick and onItemSelected reload a folder; touches
		// outside it do not close it.
		m_oProgressDialog = new UiProgressDialog(m_oActivity);
		String strTitle = m_oActivity.getString(R.string.string_progress_app_name_version);
		m_oProgressDialog.createView(strTitle, false);
		m_oProgressDialog.setProgressText(strTitle, m_oActivity.getString(R.string.string_progress_loading));
		m_oProgressDialog.setCanceledOnTouchOutside(false);		

		return dialog;
    }

	
	/**
	 * Only true changes the label; false keeps whatever label was set before. If both setters are
	 * called with true, the later call wins.
	 */
	public void setPositiveButtonStringToCopy(boolean bSetCopy)
	{
		if ( bSetCopy ) {
			m_nPositiveButtonStringId = R.string.string_filemanager_context_copy;
		}
	}
	
	public void setPositiveButtonStringToMove(boolean bSetMove)
	{
		if ( bSetMove ) {
			m_nPositiveButtonStringId = R.string.string_filemanager_context_move;
		}
	}

    /**
     * Asks the operator to list the directory, then copies the operator's list into m_oListItems.
     * Returns false when there is no operator, or when there is no list data, which also shows an
     * error toast. It does not notify the adapter; callers do that or install a new adapter.
     */
    public boolean makeFileList( String a_strRootDirectory ) {
    	if ( m_oFileOperator == null ) {
    		return false;
    	}

    	m_oFileOperator.clearFileList();
    	m_oFileOperator.makeFileList(a_strRootDirectory);

    	FmFileListData oFmFileListData = m_oFileOperator.getFileListData();

    	if ( oFmFileListData != null ) {
    		m_oListItems.clear();

    		List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();
        	// Adding at index i to a freshly cleared list appends in order, so m_oListItems
        	// mirrors the operator's list position for position; onItemClick depends on this when
        	// it passes the tapped position to onSelect.
        	for ( int i = 0; i < oListItems.size(); ++i ) {
        		m_oListItems.add(i, oListItems.get(i));
        	}

        	return true;
		} else {
			Toast.makeText(m_oActivity,
						   m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder),
						   Toast.LENGTH_SHORT).show();
		}

		return false;
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	// makeFileList clears and fills this list, so it must exist before the first listing
    	// below.
    	m_oListItems = new ArrayList<>();

    	{
    		Bundle args	= getArguments();

    		m_szInitPath = args.getString("path", FmFileDefine.ROOT_FILE_MANAGER_PATH);
            m_bCheckedMove = args.getBoolean("checkmove",false);
            m_bContainsFolder = args.getBoolean("containsfolder",false);
    	}

    	m_oStorageText = (TextView) m_oView.findViewById(R.id.storage_text);

    	// Any current adapter mode other than local opens the web folder operator, uses "/" as the
    	// default start path and shows the current account ID as the storage label.
    	if ( FmFileDomain.instance().getCurrentOperator().getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL )
    	{
    		m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);

    		if ( m_oFileOperator == null ) {
        		m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
    		}

    		if ( m_szInitPath == null || m_szInitPath.length() == 0 ) {
    			m_szInitPath = "/";
    		}


    		m_oStorageText.setText(FmWebStorageAccount.m_strCurrentID);
    	} else {
	    	m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);

	    	if ( m_oFileOperator == null ) {
	    		m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
	    	}

    		// The local start path falls back to the internal SD card path when it is empty, when
    		// it points under USB_PATH(), or when it points under SD_CARD_PATH on KitKat or later
    		// unless the vendor number matches the constant the check excludes.
    		if ( m_szInitPath == null || m_szInitPath.length() == 0
    				|| (PlatformVersion.isOverKK() && m_szInitPath.contains(FmFileDefine.SD_CARD_PATH) && TargetModelFeature.getVenderNumber() != TargetModelFeature.ASUS)
    				|| (FmFileDefine.USB_PATH() !=null && m_szInitPath.contains(FmFileDefine.USB_PATH()))
    				) {
    			m_szInitPath = FmFileDefine.INTERNAL_SD_CARD_PATH;
    		}
    	}

    	m_oStorageSpinner = (Spinner) m_oView.findViewById(R.id.storage_spinner);
    	m_oDefaultFolderText = (TextView) m_oView.findViewById(R.id.default_folder_text);
    	
    	m_oNewFolderBtn = (ImageButton) m_oView.findViewById(R.id.new_folder_button);
    	m_oNewFolderBtn.setFocusable(true);
    	m_oNewFolderBtn.setContentDescription(m_oActivity.getText(R.string.string_localfilelist_mainmenu_newfolder));
    	m_oNewFolderBtn.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Utils.showToolTip(m_oActivity, view, R.string.string_localfilelist_mainmenu_newfolder);
				return false;
			}
		});
    	
    	// The start folder is listed before setDefaultFolderText, which reads the operator's
    	// current path, and createStorageList runs before the spinner setup, which indexes
    	// m_oItems.
    	makeFileList( m_szInitPath );

    	setDefaultFolderText(m_oFileOperator.getCurrentPath());

    	createStorageList();

		// With one entry or fewer, the spinner is hidden and the plain storage label is shown. The
		// current entry is taken here because onItemSelected will not be called.
		if ( m_oItems.size() <= 1 ) {
			m_oStorageSpinner.setVisibility(View.GONE);
			m_oStorageText.setVisibility(View.VISIBLE);
			m_oCurrentSpinnerItem = m_oItems.get(getCurrentStorageSpinnerSelection());
		} else {
			m_oStorageSpinner.setVisibility(View.VISIBLE);
			m_oStorageText.setVisibility(View.GONE);
			m_oSpinnerAdapter = new StorageSpinnerAdapter(m_oActivity, 0, 0, m_oItems);
	    	m_oStorageSpinner.setAdapter(m_oSpinnerAdapter);
	    	// Once laid out, the spinner reports this selection to onItemSelected.
	    	// m_oCurrentSpinnerItem is still null at that point, so the entry is just recorded and
	    	// the folder list is not reloaded.
	    	m_oStorageSpinner.setSelection(getCurrentStorageSpinnerSelection());
	    	m_oStorageSpinner.setOnItemSelectedListener(this);
		}

    	m_oNewFolderBtn.setOnClickListener(this);

    	m_oSelectFolderListview = (ListView) m_oView.findViewById(R.id.select_folder_listview);
		m_oFolderPathListAdapter = new FolderListAdapter(m_oActivity, m_oListItems);
		m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);
		m_oSelectFolderListview.setOnItemClickListener(this);

    	// The listener and thread event are set up only after the list and adapter exist, so
    	// onEvent has an adapter to notify.
    	m_oFileOperator.setEventListener(m_oActivity, this);
    	m_oFileOperator.initFileOperatorThreadEvent();	
    }

	/**
	 * Acts only when the fragment is shown as a dialog. Landscape height is the display height
	 * minus the action bar; portrait also subtracts a preference-dialog dimension.
	 */
	public void onCalculatePosition () {
		if (getShowsDialog()) {
			Dialog dialog = getDialog();
			dialog.setCanceledOnTouchOutside(true);

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			Display display				  = getActivity().getWindowManager().getDefaultDisplay();
			final int orientation          = getActivity().getResources().getConfiguration().orientation;

			if ( orientation == Configuration.ORIENTATION_LANDSCAPE ) {
				lp.height	= display.getHeight() - getActivity().getActionBar().getHeight();
			} else {
				lp.height	= display.getHeight() - getActivity().getActionBar().getHeight() - getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_height_portrait);
			}

			lp.width			= 475;
			dialog.getWindow().setGravity(Gravity.CENTER);
		}
	}

	

    /**
     * In local mode, or when there is no current operator, returns the first entry flagged as
     * selected. In web mode, and only when m_bCurrentTypeWeb is set, it reloads the accounts and
     * returns the entry whose account ID and service type both match the current account.
     * Otherwise it returns 0. Example: entries [device, SD flagged, USB] give 1.
     */
    protected int getCurrentStorageSpinnerSelection() {
    	int result = 0;
     	NavigationListItem pItem = null;

     	if ( FmFileDomain.instance().getCurrentOperator() == null 
     			|| FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL )	{
    		for ( int i = 0; i < m_oItems.size(); ++i )	{
    			pItem = m_oItems.get(i);

    			if ( pItem.getSelected() ) {
    				result = i;
    				break;
    			}
    		}
     		
    	} else {
    		if ( m_bCurrentTypeWeb ) {
                FmWebStorageAccount.loadAccountList(m_oActivity);

    			for ( int i = 0; i < m_oItems.size(); ++i ) {
    				pItem = m_oItems.get(i);

    				if (pItem != null && pItem.getAccount() != null && pItem.getAccount().getId().equals(FmWebStorageAccount.m_strCurrentID) &&
    					pItem.getAccount().getType() == FmWebStorageAccount.m_nCurrentServiceType)
    				{
    					result = i;
    					break;
    				}
    			}    			
    		}    		
    	}

    	return result;
    }

    /**
     * Stored in m_oListener; each of the three callbacks is skipped while it is null.
     */
    public void setOnItemSelectedListener( OnItemSelectedListener a_oListener ) {
    	m_oListener = a_oListener;
    }

	/**
	 * One create dialog is reused across taps; it reports the entered name back to onCommand as
	 * eUC_File_NewFolder.
	 */
	UiFolderCreateDialog		m_oFolderCreateDialog;

	/**
	 * The dialog is bound to the current operator on every call because onItemSelected may have
	 * replaced m_oFileOperator since the last use.
	 */
	private void createNewFolder()	{
		if ( m_oFolderCreateDialog == null ) {
			m_oFolderCreateDialog	= new UiFolderCreateDialog(m_oActivity);
		}

		m_oFolderCreateDialog.setFileOperator(m_oFileOperator);
		m_oFolderCreateDialog.registerCommandListener(this);
		m_oFolderCreateDialog.createView();
		m_oFolderCreateDialog.show(true);

		makeFileList(m_oFileOperator.getCurrentPath());
	}

	
	/**
	 * A single toast is reused, so quick successive calls replace its text instead of stacking
	 * toasts. A toast that is still on screen is cancelled before it is shown again.
	 */
	Toast	m_oToast = null;
    public void onToastText(String a_strToastText) {
    	if ( m_oActivity != null ) {
    		if  ( m_oToast == null )	{
    			m_oToast	= Toast.makeText(m_oActivity, a_strToastText, Toast.LENGTH_SHORT);
    		} else {
    			m_oToast.setText(a_strToastText);

    			if ( m_oToast.getView().isShown() ) {
					m_oToast.cancel();
				}
    		}

    		m_oToast.show();
    	}
    }

	/**
	 * Only the new-folder command is handled; its first argument is taken as the folder name.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch ( a_eCommand ) {
		case eUC_File_NewFolder:
			makeNewFolder( (String) a_aoArgs[0] );	
			break;
		default:
			break;
		}
	}

	boolean m_bMakeNewFolder	= false;
	/**
	 * Returns 1 without creating anything when the name already exists in the current listing, and
	 * shows the duplicate toast. Otherwise it returns 0, whatever the operator reports. When
	 * hosted by FmFileTreeListActivity, the tree view is registered for update notices only for
	 * the duration of the creation call.
	 */
	private int makeNewFolder( String a_strFolderName ) {
		int nRtn = 0;
		FmFileListData oFmFileList = m_oFileOperator.getFileListData();

		if ( oFmFileList.existFolderName(a_strFolderName) ) {
			String strDuplicate = m_oActivity.getResources().getString(R.string.string_filemanager_file_errmsg_duplication);
			onToastText(strDuplicate);
			nRtn = 1;
		} else {
			if (m_oActivity instanceof FmFileTreeListActivity)
				m_oFileOperator.setNotifyUpdateListener(((FmFileTreeListActivity) m_oActivity).getTreeListView());

			int nResult = m_oFileOperator.makeNewFolder(m_oActivity, a_strFolderName);
			makeFileList(m_oFileOperator.getCurrentPath());
			if ( nResult == 0 || nResult != 1 ) {
				m_oFolderPathListAdapter.notifyDataSetChanged();
				m_bMakeNewFolder = true;
			}

			if (m_oActivity instanceof FmFileTreeListActivity)
				m_oFileOperator.setNotifyUpdateListener(null);
		}

		return nRtn;
	}

    /**
     * Builds the storage entries case by case. When not moving: the web type with the
     * contains-folder flag gives only the current account; the web type without it gives the local
     * entries plus the current account; the local type gives the local entries, plus one entry per
     * stored account when the contains-folder flag is off. When moving: the web type gives only
     * the current account and the local type gives only the local entries.
     */
    private void createStorageList()
    {
    	m_oItems.clear();
    	// Stored in mDatabase so createCurrentWebSotrageList can reuse it instead of fetching it
    	// again.
    	mDatabase = WebStorageAccountDatabaseAdapter.getInstance(m_oActivity);
    	
    	List<Account> Accounts	= mDatabase.getAccounts();
    	
    	if (!m_bCheckedMove) {
    		if ( m_bCurrentTypeWeb ) {
    			if (m_bContainsFolder) {
    				createCurrentWebSotrageList();
    			} else {
        			createLcoalStorageList();
        			createCurrentWebSotrageList();
    			}
    		} else {
    			createLcoalStorageList();
    			if (!m_bContainsFolder) {
        			for(Account oAccount : Accounts) {
        				NavigationType oType = null;

        				// Four service types map to navigation types; an account of any other type
        				// leaves oType null.
        				if ( oAccount.getType() == ServiceType.WS_BOXNET ) {
        					oType = NavigationType.Boxnet;
        				} else if ( oAccount.getType() == ServiceType.WS_GOOGLE ) {
        					oType = NavigationType.Google;
        				} else if ( oAccount.getType() == ServiceType.WS_DROPBOX ) {
    						oType = NavigationType.Dropbox;
        				} else if ( oAccount.getType() == ServiceType.WS_SELVAFEN) {
    						oType = NavigationType.Selvafen;
    					}

        				NavigationListItem oClouditem = new NavigationListItem(oType, oAccount.getId(),true, oAccount);
        				m_oItems.add(oClouditem);
        			}
    			}
    		}
    	} else {
    		if ( m_bCurrentTypeWeb ) {
    			createCurrentWebSotrageList();
    		} else {
    			createLcoalStorageList();
    		}
    	}    	
    }

	  /**
	   * Adds the device storage entry first, unselected. It then adds an SD entry when a card
	   * exists and the platform is not exactly KitKat (or the vendor check matches), and a USB
	   * entry when getUsbPath returns a path. Each extra entry is flagged selected when
	   * m_szInitPath contains its path. Example: a card, no USB and a start path under
	   * SD_CARD_PATH give [device, SD flagged].
	   */
	  private void createLcoalStorageList() {

			     	m_oItems.add(new NavigationListItem(NavigationType.SdCard, m_oActivity.getString(R.string.string_filemanager_device_storage), false, null));
			     String usbPath = FmFileUtil.getUsbPath();
			     
			     if (FmFileUtil.isExistSDCard() || usbPath != null) {
			     	if ((PlatformVersion.getPlatformVersion() != Build.VERSION_CODES.KITKAT || TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS) && FmFileUtil.isExistSDCard()) {
			     		NavigationListItem oStorageItem = new NavigationListItem(NavigationType.ExSdCard, m_oActivity.getResources().getString(R.string.string_filemanager_sd_memory_card), false, null);

			     		if (m_szInitPath.contains(FmFileDefine.SD_CARD_PATH)) {
			     			oStorageItem.setSelected(true);
			     		}

			     		m_oItems.add(oStorageItem);
			     	}

			     	if (usbPath != null) {
                        // The list name is the literal "USB", and onItemSelected matches that same
                        // string to pick the USB path, so the two must change together.
                        NavigationListItem oStorageItem = new NavigationListItem(NavigationType.Usb , "USB", false, null);

                        if (m_szInitPath.contains(usbPath)) {
                            oStorageItem.setSelected(true);
                        }
                        
                        m_oItems.add(oStorageItem);
			     	}
			     }

  }


  /**
   * Adds at most one entry: the first stored account whose ID and service type equal the current
   * account. It adds nothing when no account matches.
   */
  private void createCurrentWebSotrageList() {
	  if ( mDatabase == null ) {
        	mDatabase = WebStorageAccountDatabaseAdapter.getInstance(m_oActivity);
	  }

      	List<Account> Accounts	= mDatabase.getAccounts();

      	for(Account oAccount : Accounts) {
      		NavigationType oType = null;
      		if ( oAccount.getType() == ServiceType.WS_BOXNET ) {
    			oType = NavigationType.Boxnet;
  			} else if ( oAccount.getType() == ServiceType.WS_GOOGLE ) {
  				oType = NavigationType.Google;
  			} else if ( oAccount.getType() == ServiceType.WS_DROPBOX ) {
    			oType = NavigationType.Dropbox;
  			} else if ( oAccount.getType() == ServiceType.WS_SELVAFEN) {
  				oType = NavigationType.Selvafen;
  			}

  			NavigationListItem oClouditem = new NavigationListItem(oType, oAccount.getId(),true, oAccount);

  			if( oClouditem.getAccount().getId().equals(FmWebStorageAccount.m_strCurrentID) &&
      			oClouditem.getAccount().getType() == FmWebStorageAccount.m_nCurrentServiceType) {
      			m_oItems.add(oClouditem);
      			break;
      		}
  		}
      }    	
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();    
    }

    /**
     * The dismiss callback is tied to fragment destruction, so it also runs after OnItemSelected
     * or OnCancel once dismiss() removes the fragment, and when the dialog is cancelled by back or
     * an outside touch, in which case OnCancel is not called.
     */
    @Override
	public void onDestroy() {
		if ( m_oListener != null ) {
			m_oListener.OnDialogDismiss();
		}

		super.onDestroy();
	}	

	/**
	 * Only the new-folder button is handled here.
	 */
	@Override
	public void onClick(View v) {
		if ( v.getId() == R.id.new_folder_button ) {
			createNewFolder();
		}
	}

	/**
	 * Called from onConfigurationChanged after a locale change to refresh the folder label and
	 * both button texts in the new language.
	 */
	public void onLocale() {
		setDefaultFolderText(m_oFileOperator.getCurrentPath());

		if ( dialog != null ) {
			dialog.setButtonPositiveText(m_nPositiveButtonStringId);
	    	dialog.setButtonNegativeText(android.R.string.cancel);
		}
	}

	/**
	 * Shows the last segment of the path as the selected folder, highlighted in the text.
	 * @param a_strSelectedPath
	 */
	private void setDefaultFolderText(String a_strSelectedPath) {
		// The label is left unchanged until the view has been looked up in onActivityCreated.
		if ( m_oDefaultFolderText != null ) {
			int pathIndex = a_strSelectedPath.lastIndexOf("/");
			int length	= a_strSelectedPath.length();
			// Takes the segment after the last slash. Example: "/a/Docs" has its last slash at
			// index 2 and length 7, so substring(3, 7) gives "Docs". A one-character path such as
			// "/" is shown unchanged.
			String strPath	= ( length > 1 ? a_strSelectedPath.substring(pathIndex+1, length) : a_strSelectedPath);

			// 최상위 path ( /storage/emulated/0를 path를 내부 메모리 or Device Storage로 대체한다. )
			if( strPath.equals("0") ) {
				strPath = m_oActivity.getString(R.string.string_filemanager_device_storage);
			}

			String stringText = String.format(getResources().getString(R.string.string_filesave_selected_folder_text), strPath);

			int nStart = 0;
			int nEnd = 0;
			// The name is found case-insensitively in the formatted text; when it is not found,
			// nStart is -1 and the label keeps its previous text.
			nStart	= stringText.toLowerCase().indexOf(strPath.toLowerCase());

			nEnd	= nStart + strPath.length();

			if(nStart != -1) {
				Spannable WordtoSpan1 = new SpannableString(stringText);   
				WordtoSpan1.setSpan(new ForegroundColorSpan(MATCH_TEXT_COLOR), nStart, nEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				m_oDefaultFolderText.setText(WordtoSpan1);
			}
		}    	
	}	
	
    public void setCanceledOnTouchOutside(boolean a_bTouchOutside) {
    	m_bTouchOutside = a_bTouchOutside;
    }   
    
    private Locale m_oLocaleType = null;
    /**
     * Stays -1 until the first spinner-driven reload, which records that operator's adapter mode.
     */
    private int m_nStartAdapterMode = -1;
    private UiProgressDialog m_oProgressDialog	= null;
	private UiLocalFileList m_oLocalFileList = null;

    public void setUiLocalFileList(UiLocalFileList a_oLocalFileList) {
    	m_oLocalFileList = a_oLocalFileList;
    }

    /**
     * The first call only records the locale; later calls relabel only when the locale actually
     * differs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		if(m_oLocaleType == null) {
			m_oLocaleType = newConfig.locale;
		} else if(!m_oLocaleType.equals(newConfig.locale)) {
			m_oLocaleType = newConfig.locale;
			onLocale();
		}
    }



	

    /**
     * The tapped position goes straight to the operator's onSelect, which relies on m_oListItems
     * matching the operator's list. The new path is shown in a toast relative to the file manager
     * root, the label's last segment is updated and the list is refilled. The progress dialog is
     * hidden on both the success and the error path.
     */
    @Override
	public void onItemClick(AdapterView<?> a_oParent, View a_oView, int a_nPos, long a_nId) {
		if (m_oProgressDialog != null && m_oProgressDialog.isShow() == false) {
			m_oProgressDialog.show(true);
		}

		m_oFileOperator.onSelect(m_oActivity, a_nPos);

		String strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath());
		onToastText(strPath);

		FmFileListData oFmFileListData = m_oFileOperator.getFileListData();

		if ( oFmFileListData != null ) {
			setDefaultFolderText(strPath);

			m_oListItems.clear();

        	List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();
        	for ( int i = 0; i < oListItems.size(); ++i ) {
        		m_oListItems.add(i, oListItems.get(i));
        	}

			m_oFolderPathListAdapter.notifyDataSetChanged();
			
			if (m_oProgressDialog != null && m_oProgressDialog.isShow()) {
				m_oProgressDialog.show(false);
			}
        } else {
        	Toast.makeText(m_oActivity,
					   m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder),
					   Toast.LENGTH_SHORT).show();
        	if (m_oProgressDialog != null && m_oProgressDialog.isShow()) {
				m_oProgressDialog.show(false);
			}
        }
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The first call only records the entry. A reload happens only when the tapped entry
		// differs from the recorded one. Example: the initial call at position 1 stores entry 1,
		// which then equals itself, so nothing reloads; picking position 0 later reloads.
		if(m_oCurrentSpinnerItem == null) {
			m_oCurrentSpinnerItem = m_oSpinnerAdapter.getItem(arg2);
		}

		if(m_oCurrentSpinnerItem == null || !m_oCurrentSpinnerItem.equals(m_oSpinnerAdapter.getItem(arg2))) {
			
            if (m_oProgressDialog != null && m_oProgressDialog.isShow() == false) {
    			m_oProgressDialog.show(true);
    		}

            m_oCurrentSpinnerItem = m_oSpinnerAdapter.getItem(arg2);
            
        	// A local entry switches to operator 7; a web account entry goes to the account branch.
        	if ( m_oCurrentSpinnerItem.isWebAccount() == false ) {
        		m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);

        		if ( m_oFileOperator == null ) {
            		m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
        		}

        		m_oFileOperator.setEventListener(m_oActivity, this);
        		
        		FmFileListData oFmFileListData = m_oFileOperator.getFileListData();

        		List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();

        		m_oListItems.clear();

            	for ( int i = 0; i < oListItems.size(); ++i ) {
            		m_oListItems.add(i, oListItems.get(i));
            	}
            	
            	// The folder to list is chosen by entry name: the SD card string opens
            	// SD_CARD_PATH, "USB" opens the current USB path, and anything else opens the
            	// internal SD card path. A new adapter over the same list is then installed.
            	if ( m_oCurrentSpinnerItem.getListName().equals(m_oActivity.getResources().getString(R.string.string_filemanager_sd_memory_card)) ) {
            		makeFileList(FmFileDefine.SD_CARD_PATH);
            	} else if ( m_oCurrentSpinnerItem.getListName().equals("USB") )  {
                	String usbPath = FmFileUtil.getUsbPath();
                	makeFileList(usbPath);
                } else 	{
                	makeFileList(FmFileDefine.INTERNAL_SD_CARD_PATH);
                }
            	
				m_oFolderPathListAdapter = new FolderListAdapter(m_oActivity, m_oListItems);
		    	m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);
        	} else {
				// The account is looked up by ID and service type. When no stored account matches,
				// the operator and folder list stay as they were.
				int nFindAccountIndex = FmWebStorageAccount.findAccountIndex(m_oActivity, m_oCurrentSpinnerItem.getAccount().getId(), m_oCurrentSpinnerItem.getAccount().getType());
				
				if(nFindAccountIndex != -1) {
					m_oListItems.clear();
					m_oFolderPathListAdapter.notifyDataSetChanged();

					// The current account is switched before the web operator is fetched and
					// listed at "/", so the listing reflects the chosen account.
					FmWebStorageAccount.setCurrentAccount(m_oActivity, nFindAccountIndex);
				
					m_oFileOperator	= FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);

			    	if ( m_oFileOperator == null ) {
			    		m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
			    	}				

		            m_oFileOperator.setEventListener(m_oActivity, this);
		            m_oFileOperator.initFileOperatorThreadEvent();
		            
		    		FmFileListData oFmFileListData = m_oFileOperator.getFileListData();

		    		List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();

	            	for ( int i = 0; i < oListItems.size(); ++i ) {
	            		m_oListItems.add(i, oListItems.get(i));
	            	}
	            	
	            	makeFileList("/");
					
					m_oFolderPathListAdapter = new FolderListAdapter(m_oActivity, m_oListItems);
			    	m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);
				}
        	}

        	if ( m_nStartAdapterMode == -1 ) {
        		m_nStartAdapterMode = m_oFileOperator.getAdapterMode();
        	}

        	setDefaultFolderText(m_oFileOperator.getCurrentPath());

        	if (m_oProgressDialog != null && m_oProgressDialog.isShow()) {
    			m_oProgressDialog.show(false);
    		}
		}
	}

	/**
	 * Events are ignored unless the fragment is resumed. The three list events refill the list and
	 * relabel from the operator's current path; the web folder list event is forwarded to
	 * FmFileTreeListActivity when that is the host.
	 */
	@Override
	public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName) {
		if ( !isResumed() ) {
			return;
		}
		
		switch (a_eFileOperation) {
		case FmFileDefine.FileOperation.UPDATE_LOCAL_LIST:
		case FmFileDefine.FileOperation.MOVE_LOCAL_PATH:
		case FmFileDefine.FileOperation.UPDATE_WEB_LIST:
	        FmFileListData oFmFileListData = m_oFileOperator.getFileListData();

	        m_oListItems.clear();

	        List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();
        	for ( int i = 0; i < oListItems.size(); ++i ) {
        		m_oListItems.add(i, oListItems.get(i));
        	}

        	m_oFolderPathListAdapter.notifyDataSetChanged();

        	setDefaultFolderText(m_oFileOperator.getCurrentPath());
        	break;
        case FmFileDefine.FileOperation.UPDATE_WEB_FOLDER_LIST:
        	if(m_oActivity instanceof FmFileTreeListActivity)
        		((FmFileTreeListActivity)m_oActivity).updateFolderTreeList();
        	break;
        default:
        	break;
        }
	}

	/**
	 * The positive button reports the current storage entry and the operator's current path
	 * relative to the file manager root; the negative button reports a cancel. The dialog is
	 * dismissed for any action.
	 */
	@Override
	public void onClick(DialogInterface a_oDialog, int a_nAction) {
		if ( a_nAction == DialogInterface.BUTTON_POSITIVE ) {
			if( m_oListener != null ) {
				m_oListener.OnItemSelected(m_oCurrentSpinnerItem, FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath()));
			}
		} else if ( a_nAction == DialogInterface.BUTTON_NEGATIVE ) {
			if( m_oListener != null ) {
				m_oListener.OnCancel();
			}
		}

		dismiss();
	}
}
