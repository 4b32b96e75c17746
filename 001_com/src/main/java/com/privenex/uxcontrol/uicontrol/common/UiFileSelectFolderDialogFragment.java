/*
 * Shows a dialog in which the user browses folders on device storage, an SD card, USB storage or a
 * web storage account, and confirms one as the destination. onActivityCreated reads the arguments,
 * takes a local-folder or web-folder FmFileOperator from the shared FmFileDomain, lists the start
 * folder and builds the storage choices. Folder taps, storage-spinner changes and the operator's
 * asynchronous onEvent callbacks each refill the one shared m_oListItems list that
 * FolderListAdapter draws. The new-folder button opens a folder-create dialog loaded by
 * reflection, and its eUC_File_NewFolder command makes the folder. The positive button reports the
 * chosen storage item and the folder path, relative to the file manager root, to
 * OnItemSelectedListener. Button text and touch-outside setters must run before onCreateDialog
 * reads them.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.webstorage.define.WSDefine.ServiceType;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.UiCloudAccountListDialogFragment;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Implements six listener interfaces so that this one fragment receives folder-create commands,
 * file operator events, folder row taps, storage spinner changes, dialog button presses and the
 * new-folder button click.
 */
public class UiFileSelectFolderDialogFragment extends DialogFragment implements UiUnitView.OnCommandListener, FmFileOperator.IEventListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, DialogInterface.OnClickListener, View.OnClickListener {
	
	public static final String TAG = "selectfolder";

	protected Activity m_oActivity;
	private StyleableDialog dialog;
	/**
	 * Read from the "checkmove" argument. When true it forces the local-folder operator, and
	 * onItemSelected refuses any storage item whose type is not SdCard.
	 */
	protected boolean m_bCheckedMove = false;
	/**
	 * Read from the "containsfolder" argument. onItemSelected applies the same SdCard-only
	 * restriction, with its own message, and checks this flag before m_bCheckedMove.
	 */
	protected boolean m_bContainsFolder = false;
	
	protected OnItemSelectedListener m_oListener;
	
	protected ImageButton m_oNewFolderBtn;
	protected TextView m_oStorageText;
	protected TextView m_oDefaultFolderText;
	protected Spinner m_oStorageSpinner;
	protected ListView m_oSelectFolderListview;
	
	protected FolderListAdapter m_oFolderPathListAdapter;
	protected StorageSpinnerAdapter m_oSpinnerAdapter;
	
	protected FmFileOperator m_oFileOperator;
	/**
	 * Storage entry passed to OnItemSelected on confirm. It is set directly when only one storage
	 * exists. Otherwise it stays null until the first spinner selection callback.
	 */
	protected NavigationListItem m_oCurrentSpinnerItem;
	
	protected View m_oView;
	
	/**
	 * Opaque ARGB color used to highlight the folder name inside the selected-folder text.
	 */
	protected final int MATCH_TEXT_COLOR = 0xFF4C83B3;
	
	/**
	 * Storage choices rebuilt by createStorageList. Index 0 is always the device storage entry,
	 * which is the fallback returned by getCurrentStorageSpinnerSelection.
	 */
	private ArrayList<NavigationListItem> m_oItems = new ArrayList<NavigationListItem>();
	
	private UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter mDatabase;
	
	protected int m_nPositiveButtonStringId = R.string.string_common_button_ok;
	protected boolean m_bTouchOutside = true;
	/**
	 * Created once in onActivityCreated and handed by reference to every FolderListAdapter. It is
	 * refilled in place, so the adapter sees new rows after notifyDataSetChanged.
	 */
	protected List<FmFileItem> m_oListItems;
	
	/**
	 * Static, so one value is shared by all instances. The second and third newInstance overloads
	 * set it, while the first leaves whatever value was set before.
	 */
	protected static boolean m_bUseWebStorage = false;
	
	/**
	 * Single toast reused by onToastText, so repeated messages replace each other instead of
	 * piling up.
	 */
	Toast m_oToast = null;
	/**
	 * Folder first listed when the dialog opens; createStorageList also uses it to mark the SD or
	 * USB entry as selected.
	 */
	String m_szInitPath = null;

	// Locale at creation, used to refresh texts when the language changes
	private Locale m_oLocaleType = null;

	/**
	 * Puts the path and the two flags into the fragment arguments, so they survive re-creation and
	 * are read back in onActivityCreated.
	 */
	public static UiFileSelectFolderDialogFragment newInstance(String a_szPath, boolean a_bCheckedMove, boolean a_bContainsFolder) {
		UiFileSelectFolderDialogFragment oNewFileFragment = new UiFileSelectFolderDialogFragment();
		Bundle args = new Bundle();
		args.putString("path", a_szPath);
		args.putBoolean("checkmove", a_bCheckedMove);
		args.putBoolean("containsfolder", a_bContainsFolder);
		oNewFileFragment.setArguments(args);
		
		return oNewFileFragment;
	}
	
	/**
	 * Same as the three-argument overload, but also sets the static web storage flag for the next
	 * dialog that builds its storage list.
	 */
	public static UiFileSelectFolderDialogFragment newInstance(String a_szPath, boolean a_bCheckedMove, boolean a_bContainsFolder, boolean a_bUseWebStorage) {
		UiFileSelectFolderDialogFragment oNewFileFragment = new UiFileSelectFolderDialogFragment();
		Bundle args = new Bundle();
		args.putString("path", a_szPath);
		args.putBoolean("checkmove", a_bCheckedMove);
		args.putBoolean("containsfolder", a_bContainsFolder);
		oNewFileFragment.setArguments(args);
		m_bUseWebStorage = a_bUseWebStorage;
		return oNewFileFragment;
	}
	
	/**
	 * Only the path is stored, so "checkmove" and "containsfolder" read back as false; web storage
	 * accounts are turned on.
	 */
	public static UiFileSelectFolderDialogFragment newInstance(String a_szPath) {
		UiFileSelectFolderDialogFragment oNewFileFragment = new UiFileSelectFolderDialogFragment();
		Bundle args = new Bundle();
		args.putString("path", a_szPath);
		
		oNewFileFragment.setArguments(args);
		m_bUseWebStorage = true;
		return oNewFileFragment;
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		setCancelable(true);
		setStyle(STYLE_NO_FRAME, 0);
		
        m_oActivity = getActivity();
        
        m_oLocaleType = m_oActivity.getResources().getConfiguration().locale;
	}

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        // The throwaway FrameLayout only supplies layout parameters, because attachToRoot is
        // false. m_nPositiveButtonStringId is read at this point, so the copy and move setters
        // only take effect if they are called before the dialog is created.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frame_panel_file_save_select_folder_layout, new FrameLayout(getActivity()), false);
        m_oView = view;
        dialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel).setView(view).setPositiveButton(m_nPositiveButtonStringId, this).setNegativeButton(android.R.string.cancel, this).create();

        // Removes the dim behind the panel and sets its width from a dimension resource, while the
        // height wraps its content.
        dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dialog_folder_select_width) , WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(m_bTouchOutside);

        return dialog;
    }
    
    // copy라면 버튼을 copy로 텍스트를 바꾼다.
    public void setPositiveButtonStringToCopy(boolean a_bSetCopy) {
    	if (a_bSetCopy)
    		m_nPositiveButtonStringId = R.string.string_filemanager_context_copy;
    }
    
    // move라면 버튼을 move로 텍스트를 바꾼다.
    public void setPositiveButtonStringToMove(boolean a_bSetMove) {
    	if(a_bSetMove)
    		m_nPositiveButtonStringId = R.string.string_filemanager_context_move;
    }
    
    /**
     * Clears the operator's list, rebuilds it for the given directory and copies the result into
     * m_oListItems. It does not notify the adapter, so callers must do that. It returns false,
     * with no change, when there is no operator, and it shows an error toast when no list data
     * comes back.
     */
    synchronized public boolean makeFileList(String a_strRootDirectory) {
    	boolean bIsSuccess = false;
    	
    	if(m_oFileOperator != null) {
    		m_oFileOperator.clearFileList();
			m_oFileOperator.makeFileList(a_strRootDirectory);
			
			FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
			if(oFmFileListData != null) {
				m_oListItems.clear();
				
				List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();
				for(int i=0; i<oListItems.size(); i++) {
					// Because the list was just cleared, inserting at index i appends the items in
					// the operator's order.
					m_oListItems.add(i, oListItems.get(i));
				}
				
				bIsSuccess = true;
			} else {
				Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder), Toast.LENGTH_SHORT).show();
			}
    	}
    	
    	return bIsSuccess;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
        m_oListItems = new ArrayList<FmFileItem>();
    	Bundle args = getArguments();
    	
    	// The "path" argument is honored only when the current operator is in local mode;
    	// otherwise the start path is internal storage.
    	if(FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
    		m_szInitPath = args.getString("path", FmFileDefine.INTERNAL_SD_CARD_PATH);
    	else
    		m_szInitPath = FmFileDefine.INTERNAL_SD_CARD_PATH;
    	
		m_bCheckedMove = args.getBoolean("checkmove", false);
		m_bContainsFolder = args.getBoolean("containsfolder", false);
		
		m_oStorageText = (TextView)m_oView.findViewById(R.id.storage_text);
		
    	// The local-folder operator is used for a move, for a local current operator, or when
    	// Utils.isSaveAsWebFile() holds. Otherwise the web-folder operator is used, and the label
    	// shows the current account ID.
    	if ( m_bCheckedMove == true || FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL || Utils.isSaveAsWebFile() == true ) {
    		// An operator already held by the domain is reused; a new one is created only when
    		// none exists.
    		m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
    		if ( m_oFileOperator == null )
    			m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
    		
    		if(m_bUseWebStorage && m_szInitPath == null || m_szInitPath.length() == 0)
    			m_szInitPath = FmFileDefine.INTERNAL_SD_CARD_PATH;
    		
    		if(!m_bUseWebStorage && m_szInitPath == null || m_szInitPath.length() == 0 || m_szInitPath.equals("/"))
    			m_szInitPath = FmFileDefine.INTERNAL_SD_CARD_PATH;
    		
    	} else {
    		m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
    		if ( m_oFileOperator == null )
    			m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
    		
    		if(m_szInitPath == null || m_szInitPath.length() == 0)
    			m_szInitPath = "/";

    		m_oStorageText.setText(FmWebStorageAccount.m_strCurrentID);
    	}
    	
    	m_oStorageSpinner = (Spinner)m_oView.findViewById(R.id.storage_spinner);
    	m_oDefaultFolderText = (TextView)m_oView.findViewById(R.id.default_folder_text);
    	m_oNewFolderBtn = (ImageButton)m_oView.findViewById(R.id.new_folder_button);
    	m_oNewFolderBtn.setFocusable(true);
    	m_oNewFolderBtn.setContentDescription(m_oActivity.getText(R.string.string_localfilelist_mainmenu_newfolder));
    	
    	// HOVER Tooltip
		m_oNewFolderBtn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				Utils.showToolTip(m_oActivity, view, R.string.string_localfilelist_mainmenu_newfolder);
				return false;
			}
		});
    	
    	// The list is built first so that getCurrentPath reflects the start folder when the label
    	// is set.
    	makeFileList(m_szInitPath);
    	setDefaultFolderText(m_oFileOperator.getCurrentPath());

		// Must follow path resolution, because the SD and USB entries are marked selected by
		// testing m_szInitPath.
		createStorageList();

    	// With only the device storage entry, a static label replaces the spinner.
    	// m_oCurrentSpinnerItem is set here, because no selection callback will ever fire.
    	if ( m_oItems.size() <= 1 ) {
	    	m_oStorageSpinner.setVisibility( View.GONE );
	    	m_oStorageText.setVisibility( View.VISIBLE );
	    	m_oCurrentSpinnerItem = m_oItems.get(getCurrentStorageSpinnerSelection());
    	} else {
	    	m_oStorageSpinner.setVisibility( View.VISIBLE );
	    	m_oStorageText.setVisibility( View.GONE );

			m_oSpinnerAdapter = new StorageSpinnerAdapter( m_oActivity, 0, 0, m_oItems );
			m_oStorageSpinner.setAdapter(m_oSpinnerAdapter);
			// The listener is attached after setSelection. The spinner's first selection callback
			// is then absorbed by the null check at the top of onItemSelected.
			m_oStorageSpinner.setSelection(getCurrentStorageSpinnerSelection());
			m_oStorageSpinner.setOnItemSelectedListener(this);
    	}

		m_oNewFolderBtn.setOnClickListener(this);

		m_oSelectFolderListview = (ListView)m_oView.findViewById(R.id.select_folder_listview);
		m_oFolderPathListAdapter = new FolderListAdapter(m_oActivity, m_oListItems);
		m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);
		m_oSelectFolderListview.setOnItemClickListener(this);

		// Events are registered last, after the list adapter exists, because onEvent refreshes
		// that adapter.
		m_oFileOperator.setEventListener(m_oActivity, this);
		m_oFileOperator.initFileOperatorThreadEvent();
    }
    
    /**
     * Sets the window height to the display height minus the action bar, and in portrait also
     * minus a dimension resource. For example, a 1920-pixel display with a 100-pixel bar gives
     * 1820 in landscape. The width is a fixed 475 pixels.
     */
    public void onCalculatePosition() {
    	if(getShowsDialog()) {
    	    Dialog dialog = getDialog();
    	    dialog.setCanceledOnTouchOutside(true);
    	    WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
    	    Display display = getActivity().getWindowManager().getDefaultDisplay();
    	    if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    	    	windowLayoutParams.height = display.getHeight()-getActivity().getActionBar().getHeight();
    	    else
    	    	windowLayoutParams.height = display.getHeight()-getActivity().getActionBar().getHeight()-getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_height_portrait);
    	    windowLayoutParams.width = 475;
    	    dialog.getWindow().setGravity(Gravity.CENTER);
    	}
    }  
    
    /**
     * In local mode, or with no current operator, it returns the first storage entry flagged
     * selected. In web mode with web storage on, it reloads the accounts and returns the entry
     * matching both the current account ID and service type. Every other case returns 0, the
     * device storage entry.
     */
    protected int getCurrentStorageSpinnerSelection() {
    	if (FmFileDomain.instance().getCurrentOperator() == null || FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) {
        	for (int i=0; i<m_oItems.size(); i++) {
    			NavigationListItem oItem = m_oItems.get(i);
    			if ( oItem.getSelected() == true ) {
    				return i;
    			}
    		}
    	} else {
    		if(m_bUseWebStorage) {
        		FmWebStorageAccount.loadAccountList(m_oActivity);
    			
    			for (int i=0; i<m_oItems.size(); i++) {
    				NavigationListItem oItem = m_oItems.get(i);
    				
    				if (oItem != null && 
    						oItem.getAccount() != null &&
    						oItem.getAccount().getId().equals(FmWebStorageAccount.m_strCurrentID) && oItem.getAccount().getType() == FmWebStorageAccount.m_nCurrentServiceType) {
    					return i;
    				}
    			}
    		}
    	}
    	
        return 0;
    }

	public void setOnItemSelectedListener( OnItemSelectedListener a_oListener) {
		m_oListener = a_oListener;
	}	
	
	/**
	 * Folder-create dialog, created by reflection on first use and then reused for later clicks.
	 */
	Object m_oFolderCreateDialog;
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void createNewFolder() {
		
		if(m_oFolderCreateDialog == null) {
			try {
				Class targetClass = Class.forName("com.privenex.uxcontrol.uicontrol.UiFolderCreateDialog");
				Class params[] = new Class[1]; 
				params[0] = Activity.class;
				Constructor ctor = targetClass.getConstructor(params); 
				
				m_oFolderCreateDialog = ctor.newInstance(m_oActivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(m_oFolderCreateDialog != null) {
			try {
				Class<?> cls = m_oFolderCreateDialog.getClass();
				Method m = cls.getMethod("registerCommandListener", UiUnitView.OnCommandListener.class);			    
				m.invoke(m_oFolderCreateDialog, this);
			} catch (Exception e) {
				throw new UnsupportedOperationException();
			}
			
			try {
				Class<?> cls = m_oFolderCreateDialog.getClass();
				Method m = cls.getMethod("createView");			    
				m.invoke(m_oFolderCreateDialog);
			} catch (Exception e) {
				throw new UnsupportedOperationException();
			}
			
			try {
				Class<?> cls = m_oFolderCreateDialog.getClass();
				Method m = cls.getMethod("show", boolean.class);			    
				m.invoke(m_oFolderCreateDialog, true);
			} catch (Exception e) {
				throw new UnsupportedOperationException();
			}
		}

        makeFileList(m_oFileOperator.getCurrentPath());
	}

	/**
	 * Returns 1 and shows a toast when a folder with that name already exists. Otherwise it asks
	 * the operator to create the folder, relists the current path and returns 0. The adapter is
	 * refreshed only when the operator reports 0.
	 */
	private int makeNewFolder( String a_strFolderName) {
		FmFileListData oFmFileList = m_oFileOperator.getFileListData();		

		int mPos = -1;
		if(oFmFileList.existFolderName(a_strFolderName)) {
			onToastText(m_oActivity.getResources().getString(R.string.string_filemanager_file_errmsg_duplication));
			mPos = 1;
		} else {
			int nResult = m_oFileOperator.makeNewFolder(m_oActivity, a_strFolderName);
			makeFileList(m_oFileOperator.getCurrentPath());
			if(nResult == 0) {
				m_oFolderPathListAdapter.notifyDataSetChanged();
			}
			mPos = 0;
		}
		
		return mPos;
	}
	   
    /**
     * Rebuilds m_oItems in a fixed order: device storage first, then web storage accounts when
     * enabled, then the SD card and USB entries.
     */
    private void createStorageList() {
    	m_oItems.clear();
    	m_oItems.add(new NavigationListItem(NavigationType.SdCard, m_oActivity.getString(R.string.string_filemanager_device_storage), false, null));
    	
    	if ( m_bUseWebStorage == true ) {
	    	UiCloudAccountListDialogFragment.Account oAccount = null;
	    	NavigationListItem oClouditem = null;
	    	NavigationType oType = null;
	    	mDatabase = UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter.getInstance(m_oActivity);
	    	List<UiCloudAccountListDialogFragment.Account> mAccounts = mDatabase.getAccounts();
	    	Iterator<UiCloudAccountListDialogFragment.Account> iter = mAccounts.iterator();

	    	while(iter.hasNext()) {
	    		oAccount = iter.next();
	    		oType = null;
	    		
	    		// Maps each known service type to its navigation type; any other type leaves oType
	    		// null.
	    		if(oAccount.getType() == ServiceType.WS_BOXNET)
	    			oType = NavigationType.Boxnet;
	    		else if(oAccount.getType() == ServiceType.WS_GOOGLE)
	    			oType = NavigationType.Google;
	    		else if(oAccount.getType() == ServiceType.WS_DROPBOX)
	    			oType = NavigationType.Dropbox;
	    		else if(oAccount.getType() == ServiceType.WS_SELVAFEN)
	    			oType = NavigationType.Selvafen;
	    		
	    		oClouditem = new NavigationListItem(oType, oAccount.getId(), true, oAccount);
	    		
	    		// 파일리스트면 전부 넣어준다. 복사,이동하는 경우 현재 계정인 타입만 리스트에 넣어준다.
	        	// Box.net과 dropbox만 폴더와 파일 모두 복사해준다.
	    		if(FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
	    			m_oItems.add(oClouditem);
	    		else {
	    			if(oClouditem.getAccount().getId().equals(FmWebStorageAccount.m_strCurrentID) && oClouditem.getAccount().getType() == FmWebStorageAccount.m_nCurrentServiceType) {
	    				if(oClouditem.getNavigationType() == NavigationType.Boxnet || oClouditem.getNavigationType() == NavigationType.Dropbox) {
	    					m_oItems.add(oClouditem);
	        			}
	    				// The break ends the scan at the current account even when its type is not
	    				// added, so later accounts are never listed in this mode.
	    				break;
	    			}
	    		}
	    	}
    	}
    	    	
    	FmFileDefine.getExternalStorageState();
    	String path = FmFileUtil.getUsbPath();
		
    	if(FmFileUtil.isExistSDCard() || path != null) {
    		// The SD card entry is added only when a card exists and either
    		// PlatformVersion.isOverKK() is false or the vendor check matches.
    		if((!PlatformVersion.isOverKK() || TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS) && FmFileUtil.isExistSDCard()) {    				
    			NavigationListItem oStorageItem = new NavigationListItem(NavigationType.ExSdCard, m_oActivity.getResources().getString(R.string.string_filemanager_sd_memory_card), false, null);
        		if(m_szInitPath.contains(FmFileDefine.SD_CARD_PATH))
        			oStorageItem.setSelected(true);
        		m_oItems.add(oStorageItem);
    		}
    		if(path != null) {
    			// The literal "USB" is the label onItemSelected compares against to choose the USB
    			// root.
    			NavigationListItem oStorageItem = new NavigationListItem(NavigationType.Usb, "USB", false, null);
    			if(m_szInitPath.contains(path))
    				oStorageItem.setSelected(true);
        		m_oItems.add(oStorageItem);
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
    
    @Override
    public void onDestroy() {
    	if ( m_oListener != null )
    		m_oListener.OnDialogDismiss();
        
		super.onDestroy();
    }

	@Override
	public void onClick( View v) {
		// Only the new-folder button is wired to this handler.
		if (v.getId() == R.id.new_folder_button) {
			createNewFolder();
		}
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch (a_eCommand) {
		case eUC_File_NewFolder:{
			// The folder-create dialog passes the entered folder name as the first argument; the
			// returned status is not used here.
			makeNewFolder((String)a_aoArgs[0]);
			
			break;
		}
		default:
		    break;				
		}
	}
	
	/**
	 * Re-renders the locale-dependent texts: the folder label and both dialog buttons.
	 */
	public void onLocale() {
		setDefaultFolderText(m_oFileOperator.getCurrentPath());
		
		if (dialog != null) {
			dialog.setButtonPositiveText(m_nPositiveButtonStringId);
			dialog.setButtonNegativeText(android.R.string.cancel);
		}
	}
	
	/**
	 * Labels the last path segment. "/a/Docs" gives index 2 and length 7, so the segment is
	 * "Docs". A segment of "0" becomes the device storage name. The root "/" gives an empty
	 * segment and is shown as "/". A path with no slash is used whole. The SD card or USB name
	 * replaces the segment when the full path contains that root, and the USB test runs last.
	 */
	private void setDefaultFolderText(String a_strSelectedPath) {
	    if(m_oDefaultFolderText != null) {
		    String strText;
		    
		    int pathIndex = a_strSelectedPath.lastIndexOf("/");
		    int lenth = a_strSelectedPath.length();
		    String strPath = a_strSelectedPath.substring(pathIndex+1, lenth);
		    
		    if ( strPath.equals("0") ) {
		    	strPath =  m_oActivity.getString(R.string.string_filemanager_device_storage);
		    } else if(pathIndex == 0 && lenth == 1) {
		    	strPath = "/";
    		} else {
		    	String path = FmFileUtil.getUsbPath();
    			if(FmFileUtil.isExistSDCard() || path != null) {
    				if(FmFileUtil.isExistSDCard() && a_strSelectedPath.contains(FmFileDefine.SD_CARD_PATH))
    					strPath = m_oActivity.getString(R.string.string_filemanager_sd_memory_card);
    				if(path != null && a_strSelectedPath.contains(FmFileUtil.getUsbPath()))
    					strPath = m_oActivity.getString(R.string.string_filemanager_usb);
    			}
    		}
		    
		    // The segment is found case-insensitively in the formatted string so it can be
		    // colored. If it is not found, the text view is left unchanged.
		    strText = String.format(getResources().getString(R.string.string_filesave_selected_folder_text), strPath);
		    int nStart = strText.toLowerCase().indexOf(strPath.toLowerCase());
			int nEnd = nStart + strPath.length();
	
			if (nStart != -1) {
				Spannable WordtoSpan = new SpannableString(strText);
				WordtoSpan.setSpan(new ForegroundColorSpan(MATCH_TEXT_COLOR),nStart, nEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				m_oDefaultFolderText.setText(WordtoSpan);
			}   
	    }
	}
	
	/**
	 * Read only in onCreateDialog, so it has an effect only when called before the dialog is
	 * created.
	 */
	public void setCanceledOnTouchOutside(boolean a_bTouchOutside) {
	    m_bTouchOutside = a_bTouchOutside;
	}  
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(m_oLocaleType == null) {
			m_oLocaleType = newConfig.locale;
		} else if(!m_oLocaleType.equals(newConfig.locale)) {
			m_oLocaleType = newConfig.locale;
			onLocale();
		}
		
	}

	   @Override
	   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			m_oFileOperator.onSelect(m_oActivity, position);

			String strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath());
			onToastText(strPath);	    

			FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
			if(oFmFileListData == null) {
				Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder), Toast.LENGTH_SHORT).show();
			} else {
				setDefaultFolderText(strPath);
				
				m_oActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
						if(oFmFileListData != null) {
							m_oListItems.clear();
							
							List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();
							for(int i=0; i<oListItems.size(); i++) {
								m_oListItems.add(i, oListItems.get(i));
							}

							m_oFolderPathListAdapter.notifyDataSetChanged();
						}
					}
				});
			}		
	   }
	   
	   /**
	    * Row adapter over the shared m_oListItems reference; it reads the file extension setting
	    * from preferences for each row it draws.
	    */
	   public class FolderListAdapter extends BaseAdapter {
			private Context m_oContext;
			private List<FmFileItem> m_oItemList;

			public FolderListAdapter(Context a_oContext, List<FmFileItem> a_oItemList) {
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

				FmFileItem oItem = (FmFileItem)getItem(position);
				// A new row is inflated only when no recycled view is offered.
				if(convertView == null) {
					LayoutInflater inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
					convertView = inflater.inflate(R.layout.frame_select_folder_lisitem_layout, null);
				}
				

				ImageView oFolderIconImageView = (ImageView)convertView.findViewById(R.id.folder_icon);
				TextView oFolderNameTextView = (TextView)convertView.findViewById(R.id.folder_name);
				TextView oFolderModifiedTextView = (TextView)convertView.findViewById(R.id.folder_modified);
				TextView oSizeTextView = (TextView)convertView.findViewById(R.id.size);

				SharedPreferences oPref = m_oContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);

				// The setting defaults to showing extensions. Only files lose their extension when
				// it is off; folder names are always shown whole.
				boolean bShowFileExt = oPref.getBoolean("fm_setting_file_extension", true);

				String strFileName = FmFileUtil.getFileName(oItem.getFullFileName());
				String strFilenameWithoutExt = FmFileUtil.getFilenameWithoutExt(strFileName);

				if(bShowFileExt == false && oItem.m_bIsFolder == false )
				{
					oFolderNameTextView.setText(strFilenameWithoutExt);
				}
				else
				{
					oFolderNameTextView.setText(strFileName);
				}

				// The ".." entry is drawn as an up-folder row with blank date and size and its own
				// accessibility description.
				if(oItem.m_strName.compareTo("..") == 0) {
					oFolderModifiedTextView.setText("");
					oFolderIconImageView.setBackgroundResource(R.drawable.ico_file_folder_upfolder);
					oSizeTextView.setText("");
					convertView.setContentDescription(m_oActivity.getString(R.string.string_filemanager_uptofolder));
				} else if(oItem.m_bIsFolder == true) {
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
	   
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {		
		}		
		
		/**
		 * Reuses one toast. When it is already showing it is cancelled and shown again, so the new
		 * text appears at once instead of waiting in the queue. Nothing happens without an
		 * activity.
		 */
		public void onToastText(String a_strToastText) {
			if(m_oActivity != null) {
				if(m_oToast == null)
					m_oToast = Toast.makeText(m_oActivity, a_strToastText, Toast.LENGTH_SHORT);
				else {
					m_oToast.setText(a_strToastText);
					if(m_oToast.getView().isShown()) {
						m_oToast.cancel();
					}
					
				}
				
				m_oToast.show();
			}
		}

		/**
		 * Storage spinner adapter. The closed spinner shows only the name in white with the icon
		 * hidden, while the drop-down rows show the icon and the name. Each row tags its
		 * background view with its position.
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

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater.from(mContext);
					convertView = inflater.inflate(R.layout.frame_fm_file_save_spinner_layout, parent, false);
				}

				ImageView iconView = (ImageView)convertView.findViewById(R.id.icon);
				TextView nameView = (TextView)convertView.findViewById(R.id.name);
				LinearLayout bgView = (LinearLayout)convertView.findViewById(R.id.slide_thumbnail_dndicon);

				NavigationListItem oItem = getItem(position);

				// The icon is looked up by the navigation type's ordinal in NavigationListItem's
				// icon map.
				iconView.setImageResource(NavigationListItem.NAVIGATIN_LIST_ICON_MAP.get(oItem.getNavigationType().ordinal()));
				nameView.setText(oItem.getListName());

				bgView.setTag(Integer.valueOf(position));

				return convertView;
			}

			@Override
			public void notifyDataSetChanged() {
				super.notifyDataSetChanged();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater.from(mContext);
					convertView = inflater.inflate(R.layout.frame_fm_file_save_spinner_layout, parent, false);
				}

				ImageView iconView = (ImageView)convertView.findViewById(R.id.icon);
				TextView nameView = (TextView)convertView.findViewById(R.id.name);
				LinearLayout bgView = (LinearLayout)convertView.findViewById(R.id.slide_thumbnail_dndicon);

				NavigationListItem oItem = getItem(position);

				iconView.setImageResource(NavigationListItem.NAVIGATIN_LIST_ICON_MAP.get(oItem.getNavigationType().ordinal()));
				nameView.setText(oItem.getListName());
				nameView.setTextColor(Color.WHITE);
				iconView.setVisibility(View.GONE);
				bgView.setTag(Integer.valueOf(position));

				return convertView;
			}
		}

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if(Looper.myLooper()==Looper.getMainLooper()){
				if(m_oCurrentSpinnerItem == null) {
					m_oCurrentSpinnerItem = m_oSpinnerAdapter.getItem(arg2);
					return;
				}

				// A refused choice resets the spinner to the current storage index. The callback
				// that follows equals that index, so it skips these checks and relists that
				// storage.
				if(m_bContainsFolder && getCurrentStorageSpinnerSelection() != arg2) {
					NavigationListItem oItem = m_oItems.get(arg2);
					if(oItem.getNavigationType() != NavigationType.SdCard) {
						Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_filemanager_cannot_copy_folder_to_ws), Toast.LENGTH_SHORT).show();
						arg0.setSelection(getCurrentStorageSpinnerSelection());
						return;
					}
				} else if(m_bCheckedMove && getCurrentStorageSpinnerSelection() != arg2) {
					NavigationListItem oItem = m_oItems.get(arg2);
					if(oItem.getNavigationType() != NavigationType.SdCard) {
						Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_filemanager_cannot_move_cloud_to_ws), Toast.LENGTH_SHORT).show();
						arg0.setSelection(getCurrentStorageSpinnerSelection());
						return;
					}
				}
				m_oCurrentSpinnerItem = m_oSpinnerAdapter.getItem(arg2);	

				if( !m_oCurrentSpinnerItem.isWebAccount() ) {
					m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
					if ( m_oFileOperator == null )
						m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
					m_oFileOperator.setEventListener(m_oActivity, (FmFileOperator.IEventListener)this);

					FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
					List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();

					m_oListItems.clear();
					for(int i=0; i<oListItems.size(); i++) {
						m_oListItems.add(i, oListItems.get(i));
					}
	                    
	                // Compared with the same localized string createStorageList used as the SD
	                // card label, so the match depends on both reading one resource.
	                if ( m_oCurrentSpinnerItem.getListName().equals(m_oActivity.getResources().getString(R.string.string_filemanager_sd_memory_card)) ) {
	                	makeFileList(FmFileDefine.SD_CARD_PATH);                    	
	                } else if (m_oCurrentSpinnerItem.getListName().equals("USB") ) {
	                	String path = FmFileUtil.getUsbPath();
	                	makeFileList(path);
	                } else {
	                	makeFileList(FmFileDefine.INTERNAL_SD_CARD_PATH);
	                }
	                    
	                // A fresh adapter is set, but it wraps the same m_oListItems list that
	                // makeFileList just refilled.
	                m_oFolderPathListAdapter = new FolderListAdapter(m_oActivity, m_oListItems);
	                m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);
				} else {
					// findAccountIndex returns -1 when the account is not found, and then the
					// operator and list stay as they were.
					int nFindAccountIndex = FmWebStorageAccount.findAccountIndex(m_oActivity, m_oCurrentSpinnerItem.getAccount().getId(), m_oCurrentSpinnerItem.getAccount().getType());
					
					if ( nFindAccountIndex == -1 ) { // 계정이 없으면 OperatorMode를 변경하지 않는다
						
					} else {
						m_oListItems.clear();
						m_oFolderPathListAdapter.notifyDataSetChanged();
						
						FmWebStorageAccount.setCurrentAccount(m_oActivity, nFindAccountIndex);
						m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
						
						if (m_oFileOperator == null) {
							m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
						}
						m_oFileOperator.setEventListener(m_oActivity, (FmFileOperator.IEventListener)this);
						m_oFileOperator.initFileOperatorThreadEvent();
						
						FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
						List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();
						for(int i=0; i<oListItems.size(); i++) {
							m_oListItems.add(i, oListItems.get(i));
						}
						
						// Web storage is always listed from its root "/"; this fills m_oListItems
						// again after the copy above.
						makeFileList("/");
						m_oFolderPathListAdapter = new FolderListAdapter(m_oActivity, m_oListItems);
	                    m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);
					}
				}
				
				setDefaultFolderText(m_oFileOperator.getCurrentPath());
			}
		}
		
		@Override
		public void onEvent( int a_eFileOperation, int a_nIndex, String a_strName) {
			if ( isResumed() == false )
				return;
	    	switch ( a_eFileOperation ) {
	    		case FmFileDefine.FileOperation.UPDATE_LOCAL_LIST:
	    		case FmFileDefine.FileOperation.MOVE_LOCAL_PATH:
	    		case FmFileDefine.FileOperation.UPDATE_WEB_LIST:
	    			m_oActivity.runOnUiThread(new Runnable() {
	    				@Override
	    				public void run() {
	    					// 리스트 갱신.
	    					FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
	    							        
	    					// TODO : 정리할 것.. 어댑터를 그대로 쓸 수 있을지..
	    					m_oListItems.clear();
	    	    			List<FmFileItem> oListItems = oFmFileListData.m_oFileAdapter.getFileList();
	    	    			for(int i=0; i<oListItems.size(); i++) {
	    	    				m_oListItems.add(i, oListItems.get(i));
	    	    			}
	    	    			
	    					m_oFolderPathListAdapter.notifyDataSetChanged();
	    					setDefaultFolderText(m_oFileOperator.getCurrentPath());
	    				}
	    			});
	    			break;
	    	}
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE) {
				if ( m_oListener != null )
					m_oListener.OnItemSelected( m_oCurrentSpinnerItem, FmFileUtil.getReleativePath( FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath()));
			} else if(which == DialogInterface.BUTTON_NEGATIVE) {
				if(m_oListener != null)
					m_oListener.OnCancel();
			}
			
			dismiss();
		}
		
		/**
		 * Callbacks to the dialog's host: a confirmed destination, a cancel, and OnDialogDismiss,
		 * which fires from onDestroy.
		 */
		public static interface OnItemSelectedListener {
			public void OnItemSelected( NavigationListItem a_oItem, String a_strPath);
			public void OnCancel();
			public void OnDialogDismiss();
		}
}
