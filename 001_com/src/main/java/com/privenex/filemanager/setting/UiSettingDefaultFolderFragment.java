/*
 * Shows a side-panel dialog for picking the default folder. A storage spinner chooses device
 * storage, SD card, USB or a cloud account, and a list shows the folders at the current location
 * of a shared FmFileOperator. On creation the starting folder is the saved default; if that is
 * empty it falls back to the operator's current path, and then to the file manager root if the
 * path does not exist. Tapping a folder makes the operator navigate and the list refresh, while
 * changing the spinner swaps between the local and web operators and rebuilds the list adapter.
 * The settings button writes the operator's current path to shared preferences, and operator
 * events refresh the list only while the fragment is resumed.
 */
package com.privenex.filemanager.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.TargetScreenDpi;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDefine.NavigationType;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.filemanager.R;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.uxcontrol.uicontrol.UiCloudAccountListDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiFolderCreateDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;
import java.util.List;

public class UiSettingDefaultFolderFragment extends DialogFragment implements View.OnClickListener, UiUnitView.OnCommandListener, FmFileOperator.IEventListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener
{

    /**
     * Tag string that callers can use when adding this fragment to a fragment manager.
     */
    public final static String TAG = "defaultfolder";

    private ImageButton m_oNewFolderBtn;
    private ImageButton m_oDefaulFolderSettingBtn;

    private LinearLayout m_oDialogIndicator;
    private Spinner m_oStorageSpinner;

    private ListView m_oSelectFolderListview;
    
    
	/**
	 * Built over the list that m_oListItems held at that moment and keeps that reference, so code
	 * that swaps m_oListItems must build a new adapter, as onItemSelected does.
	 */
	private FolderListAdapter m_oFolderPathListAdapter;
    
    /**
     * ARGB colour of the span that highlights the folder name inside the default folder text.
     */
    private final int MATCH_TEXT_COLOR = 0xFF4C83B3;
    
    private TextView m_oDefaultFolderText;
    
    protected TextView m_oStorageText;
    
    /**
     * Storage entries shared by reference with the spinner adapter; createStorageList always puts
     * device storage at index 0, so a size of 1 means only internal storage exists.
     */
    private ArrayList<NavigationListItem> m_oItems = new ArrayList<NavigationListItem>();
    
    private StorageSpinnerAdapter m_oSpinnerAdapter;
    
    UiFolderCreateDialog m_oFolderCreateDialog 		= null;
    
    Toast m_oToast 									= null;

    /**
     * Screen metrics that setScreenSize fills in; the title bar height is the content view's top
     * minus the status bar height.
     */
    int m_StatusBarHeight 							= 0;
    int m_ContentViewTop 							= 0;
    int m_TitleBarHeight 							= 0;

    /**
     * Swallows the first spinner selection callback, which Spinner delivers after its adapter and
     * selection are set during creation, so the list built in onCreateView is not rebuilt at once.
     */
    private boolean m_bInitSpinnerItemSelect 		= false;
    
    private List<FmFileItem>		m_oListItems;
    private FmFileOperator			m_oFileOperator;
    
    private Activity m_oActivity;
    
    private UiProgressDialog m_oProgressDialog 							= null;

    /**
     * Last indicator offset given to setDialogIndicatorPos, already reduced by the status bar
     * height when positive.
     */
    private int m_nIndicatorPos 					= 0;
    
    /**
     * Stays null until the user changes the spinner, so saving before that stores the path under
     * the device storage key.
     */
    private NavigationListItem m_oCurrentSpinnerItem 					= null;

    /**
     * Two-press back state: the first back key-down on the new folder button only sets this flag,
     * and the second one dismisses the dialog.
     */
    private boolean m_bDismiss = false;
    
    private UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter m_oDatabase;
    
    /**
     * Stores the indicator's screen position in the arguments under "indicator_pos"; onCreateView
     * reads it and subtracts the status bar height to get the indicator's top padding.
     */
    public static UiSettingDefaultFolderFragment newInstance(int a_indicatorPos)
    {
        UiSettingDefaultFolderFragment oNewFileFragment = new UiSettingDefaultFolderFragment();

        Bundle args = new Bundle();
        args.putInt("indicator_pos", a_indicatorPos);
        oNewFileFragment.setArguments(args);
        return oNewFileFragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // A dialog with no frame, so only the inflated layout is drawn, positioned later by
        // onCalculatePosition.
        setStyle( DialogFragment.STYLE_NO_FRAME, 0);
        // The activity is cached here because the views, adapters, operators, preferences and
        // toasts below all use it.
        m_oActivity = getActivity();
    }
    
    private void setDismissStatus(boolean a_bStatus) {
    	m_bDismiss = a_bStatus;
    }
    
    private boolean getDismissStatus() {
    	return m_bDismiss;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
    	
        View view = inflater.inflate(R.layout.frame_panel_setting_default_folder, container, false);

        m_oStorageSpinner = (Spinner)view.findViewById(R.id.storage_spinner);
        
        // On screens whose smallest width equals the MILLET constant, the spinner is switched to
        // wrap its content instead of using the width from the layout.
        if(Utils.getSmallestWidth(m_oActivity) == FmFileDefine.MILLET_SMALLEST_SCREEN_WIDTH_DP)
        {
	        LinearLayout.LayoutParams oParms = (LinearLayout.LayoutParams) m_oStorageSpinner.getLayoutParams();
	        oParms.width = LinearLayout.LayoutParams.WRAP_CONTENT;
	        m_oStorageSpinner.setLayoutParams(oParms);
        }
        
        m_oNewFolderBtn = (ImageButton) view.findViewById(R.id.new_folder_button);
        m_oNewFolderBtn.setFocusable(true);
        // Back key handling lives on the focusable new folder button, so the two-press rule only
        // applies while this button receives key events.
        m_oNewFolderBtn.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int KeyCode, KeyEvent event) {

                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(!getDismissStatus() && KeyCode == KeyEvent.KEYCODE_BACK) {
                    	setDismissStatus(true);
                    	return true;
                    } else if(getDismissStatus() && KeyCode == KeyEvent.KEYCODE_BACK){
                    	dismiss();
                    	return true;
                    }
                }
                return false;
            }
        });
        
        m_oDefaulFolderSettingBtn = (ImageButton) view.findViewById(R.id.setting_button);
        m_oDefaulFolderSettingBtn.setFocusable(true);
        
        
        m_oDialogIndicator = (LinearLayout) view.findViewById(R.id.dialog_indicator);
        
        Bundle args = getArguments();
        
        Rect rectgle= new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        // The top of the visible frame is taken as the status bar height; the indicator position
        // arrives in screen coordinates, so subtracting it gives padding inside the dialog. For
        // example, position 300 with a 60 px status bar gives 240 px of padding.
        int StatusBarHeight= rectgle.top;//status bar height
        
        int nIndicatorPos = args.getInt("indicator_pos");
        nIndicatorPos -= StatusBarHeight;
        m_oDialogIndicator.setPadding(0, nIndicatorPos, 0, 0);
        
        m_oNewFolderBtn.setOnClickListener(this);
        m_oDefaulFolderSettingBtn.setOnClickListener(this);
        
        m_oDefaultFolderText = (TextView)view.findViewById(R.id.default_folder_text);
        
        m_oStorageText = (TextView)view.findViewById(R.id.storage_text);

        // The storage list must be built before the spinner adapter is created and before its size
        // decides whether the spinner or the plain storage label is shown.
        createStorageList();
        m_oSpinnerAdapter = new StorageSpinnerAdapter(m_oActivity, 0, 0, m_oItems);
        
        //저장공간이 내부 한개만 있을 경우는 스피너를 감춘다
        if (m_oItems.size() == 1) {
        	m_oStorageSpinner.setVisibility(View.GONE);
        	m_oStorageText.setVisibility(View.VISIBLE);
        }
        else 
        {
        	m_oStorageSpinner.setVisibility(View.VISIBLE);
        	m_oStorageText.setVisibility(View.GONE);
        	m_oStorageSpinner.setAdapter(m_oSpinnerAdapter);
        	m_oStorageSpinner.setOnItemSelectedListener(this);
        }
        
        //로컬 파일 리스트 객체를 가져온다 
        m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);

        if (m_oFileOperator == null) {
            m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
        }
        FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
        // The list of FmFileItem comes from the operator's own list data, so navigation done
        // through the operator changes what the list view shows.
        m_oListItems = oFmFileListData.m_oFileAdapter.getFileList();

        // Resolves the starting folder in three steps: the saved default, then the operator's
        // current path if the saved value is empty, then the root if the chosen path does not
        // exist.
        String getPath = FmFileUtil.getDefaultFolderPath(m_oActivity);
        
        //만약 디폴트 폴더가 없다면 현재 위치한 폴더를 디폴트 위치로 한다.
    	if (getPath.length() == 0) {
        	getPath = m_oFileOperator.getCurrentPath();
        }

        
        //디폴트 위치가 존재하지 않을 경우
        if (!FmFileUtil.isExist(getPath))
        {
        	//루트 위치로 이동
        	getPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
        }

        //폴더 아이템들을 UI 목록에 올려준다
        makeFileList(getPath);

        // Label and spinner selection both come from the resolved path, not from what the operator
        // did while building the list.
        setDefaultFolderText(getPath);
        
        setSpinnerSelection(getPath);

        m_oSelectFolderListview = (ListView)view.findViewById(R.id.select_folder_listview);
        m_oFolderPathListAdapter = new FolderListAdapter (m_oActivity, m_oListItems);
        m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);
        m_oSelectFolderListview.setOnItemClickListener(this);
        
        // Registers for operator events so onEvent can refresh the list; onPause removes the
        // listener and onResume adds it back.
        m_oFileOperator.setEventListener(m_oActivity, this);


		//로딩 진행 다이얼로그
		m_oProgressDialog = new UiProgressDialog(m_oActivity);
		String strTitle = m_oActivity.getString(R.string.string_progress_app_name_version);
		m_oProgressDialog.createView( strTitle, false);
		m_oProgressDialog.setProgressText( strTitle, m_oActivity.getString(R.string.string_progress_loading));
		m_oProgressDialog.setCanceledOnTouchOutside(false);

        return view;
    }
    
    /**
     * Maps a path to a storage type and selects the first spinner entry of that type. The root
     * test runs before the SD card test, so a path that contains both strings counts as device
     * storage; the type stays SdCard when nothing matches, and USB is checked only when a USB path
     * is defined.
     */
    private void setSpinnerSelection(String getPath) {
    	
   	 NavigationType eType = NavigationType.SdCard;
   	 
		if (getPath != null)
		{
		 if (getPath.contains(FmFileDefine.ROOT_FILE_MANAGER_PATH))
		 {
			 eType = NavigationType.SdCard;
		 }
		 else if (getPath.contains(FmFileDefine.SD_CARD_PATH))
		 {
			 eType = NavigationType.ExSdCard;
		 }
		 else if (FmFileDefine.USB_PATH() != null)
		 {
			 if (getPath.contains(FmFileDefine.USB_PATH()))
			 {
				 eType = NavigationType.Usb;
			 }
		 }

	        // With more than one entry, the first entry of the matching type is selected; if no
	        // entry matches, the spinner selection is left unchanged.
	        if (m_oItems != null)
	        {
	 		//저장공간이 내부 한개만 있을 경우 0번째 항목을 선택한다. 
	     		if (m_oItems.size() == 1) {
	     			m_oStorageSpinner.setSelection(0);
	     		}else {
	        	// 디폴트폴더가 있을 경우 계정저장공간 또는 내부저장공료에 위치하면 스피너를 선택상태로 만든다
		     		int Index = 0;
		     		while(m_oItems.size() > Index)
		     		{
		     			if (eType == m_oItems.get(Index).getNavigationType())
		     			{
		     				m_oStorageSpinner.setSelection(Index);
		     				break;
		     			}
		     			Index++;
		     		}
	     		}
	   		} 
		 }
    }
    
    /**
     * 리스트 항목 만들어 주는 메소드
     * param : String 리스트 만들 경로
     * */
    public boolean makeFileList(String a_strRootDirectory)
    {
        boolean bResult = false;
        FmFileListData oFmFileListData;
        if (m_oFileOperator != null)
        {
            // Clearing first means the new folder's entries replace the old ones rather than being
            // appended to them.
            m_oFileOperator.clearFileList();
            m_oFileOperator.makeFileList(a_strRootDirectory);
            oFmFileListData = m_oFileOperator.getFileListData();

            if (oFmFileListData == null)
            {
            	Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder),Toast.LENGTH_SHORT).show();
            }
            else 
            {
            	m_oListItems = oFmFileListData.m_oFileAdapter.getFileList();
                bResult = true;
            }
        }
        return bResult;
    }
        

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Dialog dialog = getDialog();
		// A transparent window background, so the rounded panel and its indicator in the layout
		// are not drawn over a default dialog background.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		onCalculatePosition();
	}
	
	
    /**
     * 다이얼로그 화면 구성을 설정하는 부분
     */
public void onCalculatePosition()
{
        Dialog dialog = getDialog();
        if (dialog != null )
        {
            // Touching outside closes the dialog, even though the fragment itself is also marked
            // cancelable in onCreate.
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();

            Rect rectgle= new Rect();
            Window window = getActivity().getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
            int StatusBarHeight = rectgle.top;//status bar height

            
             Display display = getActivity().getWindowManager().getDefaultDisplay();
             
             windowLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.dialog_filemanager_default_folder_width);
            windowLayoutParams.height = display.getHeight() - getActivity().getActionBar().getHeight() - StatusBarHeight; 
            dialog.getWindow().setGravity( Gravity.RIGHT | Gravity.TOP );
            windowLayoutParams.y = getActivity().getActionBar().getHeight();
            dialog.getWindow().setAttributes(windowLayoutParams);
            
        }
    }
    
/**
 * Moves the arrow indicator to a new screen position. A positive position minus the status bar
 * height becomes the top padding, for example 200 - 50 = 150; zero or a negative position hides
 * the indicator but keeps its space.
 */
public void setDialogIndicatorPos(int a_nPos)
{
	
    Rect rectgle= new Rect();
    Window window = getActivity().getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
    int StatusBarHeight= rectgle.top;//status bar height
	
	m_nIndicatorPos = a_nPos;
	if(m_nIndicatorPos > 0)
	{
		
		m_nIndicatorPos -= StatusBarHeight;
		
		m_oDialogIndicator.setVisibility(View.VISIBLE);
        m_oDialogIndicator.setPadding(0, m_nIndicatorPos, 0, 0);
	}
	else
	{
		m_oDialogIndicator.setVisibility(View.INVISIBLE);
	}
}

/**
 * Reuses one folder-creation dialog and shows it only when it is not already showing. This
 * fragment is registered as its command listener, so the entered name comes back through
 * onCommand.
 */
private void createNewFolder()
{
		// 폴더 생성 다이얼로그를 생성한다

        if (m_oFolderCreateDialog == null || !m_oFolderCreateDialog.isShow())
        {
            if (m_oFolderCreateDialog == null)
            {
                m_oFolderCreateDialog = new UiFolderCreateDialog(m_oActivity);
            }
            // No local file list is given to the dialog; the duplicate name check is done instead
            // by makeNewFolder against the operator's list data.
            m_oFolderCreateDialog.setUiLocalFileList(null);
            m_oFolderCreateDialog.registerCommandListener(this);
            m_oFolderCreateDialog.createView();
            m_oFolderCreateDialog.show(true);
            
        }

}


/**
 * Returns 1 when a folder with that name already exists in the current list and shows a duplicate
 * toast. Otherwise it returns 0 after asking the operator to create the folder, and refreshes the
 * list only when the operator reports 0.
 */
private int makeNewFolder(String a_strFolderName)
{
	int nResult;
	FmFileListData oFmFileList = m_oFileOperator.getFileListData();

	// 같은 이름의 중복된 파일이 존재하는지 검사한다
	if (oFmFileList.existFolderName(a_strFolderName))
	{
		nResult = 1;
		onToastText(m_oActivity.getResources().getString(R.string.string_filemanager_file_errmsg_duplication));
	}
	else
	{
		int nMakeResult = m_oFileOperator.makeNewFolder(m_oActivity, a_strFolderName);
		
		if (nMakeResult == 0)
			m_oFolderPathListAdapter.notifyDataSetChanged();		
		
		nResult = 0;
	}
	
	return nResult;
}

@Override
public void onPause()
{
	// Detaching the listener keeps operator events from reaching this fragment while it is paused;
	// the open folder-creation dialog is paused along with it.
	if (m_oFileOperator != null)
		 m_oFileOperator.setEventListener(m_oActivity, null);
	
	if (m_oFolderCreateDialog != null && m_oFolderCreateDialog.isShow())
		m_oFolderCreateDialog.onPause();
	
	super.onPause();
}


@Override
public void onResume()
{
	// Re-registers for operator events so list refreshes resume, and passes resume on to a
	// folder-creation dialog that is still showing.
	if (m_oFileOperator != null)
		 m_oFileOperator.setEventListener(m_oActivity, this);
	 
	if (m_oFolderCreateDialog != null && m_oFolderCreateDialog.isShow())
		m_oFolderCreateDialog.onResume();
	
	super.onResume();
}


@Override
public void onDestroy()
{
	super.onDestroy();
}

    @Override
    public void onClick( View v )
    {
        // The new folder button opens the name dialog; the settings button saves the operator's
        // current path, shows a saved toast and closes the panel.
        if( v.getId() == R.id.new_folder_button)
        {
        	// 파일 새로 만들기를 했을 경우 처리를 한다
        	createNewFolder();
        }
        else if( v.getId() == R.id.setting_button)
        {
    		//디폴트 폴더를 캐시에 저장 
        	saveDefaultFolderPath(m_oCurrentSpinnerItem, m_oFileOperator.getCurrentPath());
			onToastText(getString(R.string.string_common_filesave_resultmsg_saved));
			dismiss();
        }
    }
    
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object...a_aoArgs) 
	{
		switch(a_eCommand)
		{
			// The first argument carries the folder name typed in the folder-creation dialog;
			// other commands are ignored.
			case eUC_File_NewFolder :
			{
				makeNewFolder((String) a_aoArgs[0]); 
			}
			break;
		}
	}
	
	public void onLocale()
	{
	}

	    
	//저장공간 리스트를 만든다.
	private void createStorageList()
	{
		m_oItems.clear();
		m_oItems.add(new NavigationListItem(NavigationType.SdCard, m_oActivity.getString(R.string.string_filemanager_device_storage), false, null));

		if (FmFileUtil.isExistSDCard())
		{
			NavigationListItem item = new NavigationListItem(NavigationType.ExSdCard, m_oActivity.getResources().getString(R.string.string_filemanager_sd_memory_card), false, null);
			item.setPath(FmFileDefine.SD_CARD_PATH);
			m_oItems.add(item);
		}
 
		if (FmFileUtil.isExistUSB()) 
		{
	        NavigationListItem item = new NavigationListItem(NavigationType.Usb, m_oActivity.getResources().getString(R.string.string_filemanager_file_USB_name), false, null);
	        // The USB entry's path comes from FmFileUtil.getUsbPath, while setSpinnerSelection
	        // matches against FmFileDefine.USB_PATH.
	        item.setPath(FmFileUtil.getUsbPath());
	        m_oItems.add(item);
		}

	}
	
	/**
	 * Shows only the last path segment, with "0" and "extSdCard" replaced by their storage labels.
	 * For "/storage/emulated/0" the text after the last slash is "0", which becomes the device
	 * storage label. The segment is found case-insensitively in the formatted text and coloured;
	 * if it is not found, the text view is left as it was.
	 */
	private void setDefaultFolderText(String a_strSelectedPath)
	{
		if (m_oDefaultFolderText != null)
		{
			int pathIndex = a_strSelectedPath.lastIndexOf("/");
			int lenth = a_strSelectedPath.length();
			String strPath = a_strSelectedPath.substring(pathIndex + 1, lenth);
			if (strPath.equals("0")) {
				strPath = m_oActivity.getString(R.string.string_filemanager_device_storage);
			}
			if (strPath.equals("extSdCard")) {
				strPath = getResources().getString(R.string.string_filemanager_sd_memory_card);
			}
			String stringText = String.format(getResources().getString(R.string.string_filemanager_setting_selected_default_folder_text), strPath);
			
			int nStart = stringText.toLowerCase().indexOf(strPath.toLowerCase());
			int nEnd = nStart + strPath.length();
			
			if (nStart != -1) {
				Spannable WordtoSpan1 = new SpannableString(stringText);
				WordtoSpan1.setSpan(new ForegroundColorSpan(MATCH_TEXT_COLOR), nStart, nEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				m_oDefaultFolderText.setText(WordtoSpan1);
			}
		}
	}
	
	/**
	 * Adapter for the folder list, over the list given at construction; the ".." entry gets the
	 * up-folder icon and no date.
	 */
	public class FolderListAdapter extends BaseAdapter
	{
	    private Context m_oContext;
	    private List<FmFileItem> m_oItemList;
	    
	    public FolderListAdapter(Context a_oContext, List<FmFileItem> a_oItemList)
	    {
	    	m_oContext = a_oContext;
	    	m_oItemList = a_oItemList;
	    }
	    
	    @Override
	    public int getCount()
	    {
	        return m_oItemList.size();
	    }

	    @Override
	    public Object getItem(int a_nPosition)
	    {
	        return m_oItemList.get(a_nPosition);
	    }

	    @Override
	    public long getItemId(int a_nPosition)
	    {
	        return a_nPosition;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	    	FmFileItem oItem = (FmFileItem)getItem(position);
	        if( convertView == null )
	        {
	            LayoutInflater inflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            // Inflated without a parent and reused through convertView, so each call resets
	            // the name, date and icon of the recycled row.
	            convertView = inflater.inflate(R.layout.frame_fm_default_folder_folderlist_layout, null);
	        }
	        
	        ImageView oFolderIconImageView = (ImageView)convertView.findViewById(R.id.folder_icon); 
	        TextView  oFolderNameTextView = (TextView)convertView.findViewById(R.id.folder_name);
	        TextView oFolderModifiedTextView = (TextView)convertView.findViewById(R.id.folder_modified);
	        
	        oFolderNameTextView.setText(oItem.m_strName);
	        if (oItem.m_strName.compareTo("..") == 0)
	        {
	        	oFolderModifiedTextView.setText("");
	        	oFolderIconImageView.setBackgroundResource(R.drawable.ico_file_folder_upfolder);
	        }
	        else
	        {
	        	oFolderModifiedTextView.setText(oItem.getDateString(m_oContext));
	        	oFolderIconImageView.setBackgroundResource(R.drawable.ico_file_folder_nosub);
	        
	        }

	        return convertView;
	    }
	}
	
    /**
     * Spinner adapter over the shared storage list: the closed spinner shows the entry name, and
     * the drop-down rows also reflect each item's selected flag.
     */
    public class StorageSpinnerAdapter extends ArrayAdapter<NavigationListItem> {

        private Context mContext;
        private List<NavigationListItem> mNavigationList;

        public StorageSpinnerAdapter(Context context, int resource, int textViewResourceId, List<NavigationListItem> objects) {
            super(context, resource, textViewResourceId, objects);
            this.mContext = context;
            this.mNavigationList = objects;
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
                convertView = inflater.inflate(R.layout.layout_suggestion_list_item, parent, false);
            }
            
		    // The drop-down list is the parent here, so its divider and 1 dp divider height are
		    // set again on every row request.
		    if (parent instanceof ListView) {
		   	   ((ListView)parent).setDivider(getActivity().getResources().getDrawable(R.color.common_listview_divider));
		   	   ((ListView)parent).setDividerHeight(Utils.dipToPixel(getActivity(), 1));
		    }
            
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            
            NavigationListItem oItem = getItem(position);
            
            // Items flagged as selected get a disabled name view in the drop-down.
            if (oItem.getSelected())
            	nameView.setEnabled(false);
            else
            	nameView.setEnabled(true);
            
       	    nameView.setText(oItem.getListName());
       	 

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
                convertView = inflater.inflate(R.layout.frame_fm_default_folder_spinner_layout, parent, false);
            }

            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            LinearLayout bgView = (LinearLayout) convertView.findViewById(R.id.slide_thumbnail_dndicon);
            
            NavigationListItem oItem = getItem(position);
       	    nameView.setText(oItem.getListName());
       	    // The row position is stored as the tag of the background layout so the position can
       	    // be read back from that view.
       	    bgView.setTag(position);
            return convertView;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Recomputes the window size and placement after rotation or another configuration change,
    	// since the width resource and screen height may change.
    	onCalculatePosition();
    }
    
	/**
	 * Operation codes 1, 16 and 256 refresh the list and relabel it from the operator's current
	 * path; other codes are ignored.
	 */
	@Override
	public void onEvent(int a_eFileOperation, int nResult, String szMsg)
	{
		switch (a_eFileOperation)
		{
		case 1:
		case 16:
		case 256:
			m_oFolderPathListAdapter.notifyDataSetChanged();
			setDefaultFolderText(m_oFileOperator.getCurrentPath());
			break;
		}
	}



	/**
	 * Lets the operator act on the tapped row, such as entering a folder or going up through "..".
	 * The label then shows the path relative to the file manager root, which is also toasted, and
	 * the list is refreshed.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		m_oFileOperator.onSelect(m_oActivity, position);
		
		//루트 기준 상대 경로를 구한다
		String strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath());
		onToastText(strPath);
        if (m_oProgressDialog != null && !m_oProgressDialog.isShow())
        	m_oProgressDialog.show(true);
        
        FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
        // Null list data means navigation failed: an error toast is shown and the progress dialog
        // is closed without touching the list or the label.
        if(oFmFileListData == null)
        {
        	Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder),Toast.LENGTH_SHORT).show();
 
        	if (m_oProgressDialog != null && m_oProgressDialog.isShow())
        		m_oProgressDialog.show(false);
        }
        else 
        {
        	setDefaultFolderText(strPath);

            m_oFileOperator.updateFileList();
            m_oFolderPathListAdapter.notifyDataSetChanged();
    	
        	if (m_oProgressDialog != null && m_oProgressDialog.isShow())
        		m_oProgressDialog.show(false);
        }
        
	}
    
	/**
	 * Switches storage. A cloud account entry has a non-local type and an account; it switches to
	 * the web operator and lists "/" only if the account is found in the database. Local entries
	 * use the local operator: device storage lists the internal SD card path, and other entries
	 * list their own stored path.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
        if( m_bInitSpinnerItemSelect == false)
        {
        	m_bInitSpinnerItemSelect = true;
        	return;
        }

        if (m_oProgressDialog != null && !m_oProgressDialog.isShow())
        	m_oProgressDialog.show(true);
        
        m_oCurrentSpinnerItem = m_oSpinnerAdapter.getItem(position);
        if (m_oCurrentSpinnerItem.getNavigationType() != NavigationType.SdCard
        	&& m_oCurrentSpinnerItem.getNavigationType() != NavigationType.ExSdCard
        	&& m_oCurrentSpinnerItem.getNavigationType() != NavigationType.Usb
        	&& m_oCurrentSpinnerItem.getAccount() != null) 
        {
        	
        	//데이터베이스로 부터 계정 검색하는 부분
        	int nFindAccountIndex = FmWebStorageAccount.findAccountIndex(m_oActivity, m_oCurrentSpinnerItem.getListName(), m_oCurrentSpinnerItem.getAccount().getType() );
        	// When the account is not found (-1), the list and operator are left unchanged and
        	// only the label and progress dialog are updated below.
        	if( nFindAccountIndex != -1)
        	{
	            // Clearing the old list and notifying first empties the view before the web
	            // operator's list takes its place.
	            m_oListItems.clear();
	            m_oFolderPathListAdapter.notifyDataSetChanged();
	        	
	        	// The account must become current before the web operator is fetched or created,
	        	// so the operator works against that account.
	        	FmWebStorageAccount.setCurrentAccount( m_oActivity, nFindAccountIndex );
	        	m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
	        	if( m_oFileOperator == null )
	        	{
	        		m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
	        	}
	        	m_oFileOperator.setEventListener(m_oActivity, this);
	        	
	        	FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
		        m_oListItems = oFmFileListData.m_oFileAdapter.getFileList();
		        
		        makeFileList( "/" );
		        
		        // A new adapter is needed because makeFileList points m_oListItems at the new
		        // operator's list, and the old adapter still holds the previous list.
		        m_oFolderPathListAdapter = new FolderListAdapter (m_oActivity, m_oListItems);
		        m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);
        	}
        }
        else {

            m_oFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
        	if (m_oFileOperator == null)
        	{
                m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
        	}
        	m_oFileOperator.setEventListener(m_oActivity, this);

            FmFileListData oFmFileListData = m_oFileOperator.getFileListData();
            m_oListItems = oFmFileListData.m_oFileAdapter.getFileList();

            if (m_oCurrentSpinnerItem.getNavigationType() == NavigationType.SdCard) {
    			makeFileList( FmFileDefine.INTERNAL_SD_CARD_PATH );
    		} else {
    			makeFileList( m_oCurrentSpinnerItem.getPath() );
    		}
            //로컬 폴더 아이템들을 UI 목록에 올려준다

	        m_oFolderPathListAdapter = new FolderListAdapter (m_oActivity, m_oListItems);
	        m_oSelectFolderListview.setAdapter(m_oFolderPathListAdapter);
        }
        // Both branches end by relabelling from whichever operator is now current and closing the
        // progress dialog.
        setDefaultFolderText(m_oFileOperator.getCurrentPath());

    	if (m_oProgressDialog != null && m_oProgressDialog.isShow())
    		m_oProgressDialog.show(false);
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	  
	/**
	 * Reuses a single Toast so a new message replaces the old one instead of queuing behind it. A
	 * toast already on screen is cancelled before being shown again with the new text, and nothing
	 * happens before an activity is attached.
	 */
	public void onToastText(String a_strToastText)
	{
		if( m_oActivity == null )
		{
			return;
		}
		
		if( m_oToast == null )
		{
			m_oToast = Toast.makeText(m_oActivity, a_strToastText, Toast.LENGTH_SHORT);
		}
		else
		{
			m_oToast.setText(a_strToastText);
			
			if( m_oToast.getView().isShown())
			{
				m_oToast.cancel();
			}
		}
		
		m_oToast.show();
	}
	
	/**
	 * Stores the path in the "Pref_default_folder" preferences. The key is the account type and
	 * list name joined by a comma for a cloud item, and otherwise SdCard's ordinal with ",Device
	 * storage", so SD card and USB paths also share the device storage key. commit writes the
	 * change synchronously.
	 */
	private void saveDefaultFolderPath(NavigationListItem a_oItem, String a_szDefaultFolderPath)
	{
		SharedPreferences oPrefs = m_oActivity.getSharedPreferences("Pref_default_folder", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = oPrefs.edit();
		
		String szKey;
		
		if (a_oItem != null && a_oItem.getNavigationType() != NavigationType.SdCard
							&& a_oItem.getNavigationType() != NavigationType.ExSdCard
							&& a_oItem.getNavigationType() != NavigationType.Usb) {
			szKey = a_oItem.getAccount().getType() + "," + a_oItem.getListName();
		} else {
			szKey = NavigationType.SdCard.ordinal() + "," + "Device storage";
		}
		
		String szValue = a_szDefaultFolderPath;
		
		editor.putString(szKey, szValue);
		editor.commit();
	}
	
    /**
     * Measures the status bar height and the content view's top, and derives the title bar height
     * as their difference.
     */
    private void setScreenSize()
    {
        Rect rectgle= new Rect();
        Window window = m_oActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        
        m_StatusBarHeight = TargetScreenDpi.isStatusBar(m_oActivity);
        
        m_ContentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        m_TitleBarHeight = m_ContentViewTop - m_StatusBarHeight;
    }

}
