/*
 * Runs a "save as" dialog for documents, text files and images: it builds a two-button dialog with
 * a file-name box, an extension label, a target folder and a storage indicator, and it decides
 * when the Save button is enabled. The constructor registers for orientation notices and sets up
 * the start folder. createView must run before show, setFixedExtension or any text event, because
 * those all use the views it looks up. While the user types, the name is filtered, capped at
 * MAX_INPUT_LENGTH and checked against an existing file at folder plus name plus extension label.
 * On Save, the extension is appended. The full path then goes either to a registered command
 * listener or straight to the core interface, and overwrite confirmations come back through
 * onCommand.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.NotificationCenter;
import com.privenex.common.CoNotification;
import com.privenex.common.PlatformVersion;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileIcon;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.filemanager.inputfilter.FileInputFilter;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.webstorage.database.WebFileManager;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.define.WSDefine.ServiceType;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.uicontrol.common.UiFileSelectFolderDialogFragment.OnItemSelectedListener;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

import java.io.File;

/**
 * One instance receives the commands of its own dialog and of the confirm popups it raises,
 * orientation notices, and the folder picker's callbacks. All of these share the path view, the
 * edit box and m_nCurrentServiceType, so a change made by one handler is seen by the others.
 */
public class UiFileSaveDialog implements UiUnitView.OnCommandListener, OnDismissListener, NotificationCenter.OnNotiFromNotiCenter, OnItemSelectedListener {
	/**
	 * Snapshot of the name taken on eUC_BeforeTextChange. eUC_EditTextChange writes it back when
	 * the new text is not a valid file name.
	 */
	private String m_oChangingText;
	private Activity m_oActivity;
	private CoCoreFunctionInterface m_oCoreInterface;
	private UiUnit_Dialog m_oDialog;
	private UiUnit_Edit m_oEdit;
	private LinearLayout m_oOpenPathBtn;
	private TextView m_oCurrentPathView;
	private TextView m_oExtTextView;
    private ImageView m_oFileIconView;
	/**
	 * Holds the name source set through setFileName, which getFileName reduces to a name. It is
	 * later overwritten with the full target path built on Save.
	 */
	private String m_strFileName;
	/**
	 * Target path kept while an overwrite confirmation is open. eUC_File_SaveAsOverwite consumes
	 * it and then sets it back to null.
	 */
	private String m_strOverwriteFullPath;
	/**
	 * When true, createView shows the pen drawing option even for 2003-format documents.
	 * show(false) resets it.
	 */
	private boolean m_bExportPDF = false;
	private CheckBox m_oPenDrawingCheckBox;
	private LinearLayout m_oPenDrawingCheckBoxLayout;
	/**
	 * m_nStrId is remembered so onLocale can set the title again. m_nOrientation is updated by the
	 * orientation notice.
	 */
	private int m_nStrId, m_nOrientation;
	private FmFileItem m_OriginFilePath;
	private OnUploadFilePathSelectedListener m_oOnUploadFilePathSelectedListener;
	/**
	 * Maps a web storage service type to its storage icon. SparseIntArray.get returns 0 for any
	 * type not listed here.
	 */
	private static final SparseIntArray ICON_MAP = new SparseIntArray();
	static {
		ICON_MAP.append(ServiceType.WS_LOCAL, R.drawable.ico_type_cloud_sdcard);
		ICON_MAP.append(ServiceType.WS_DROPBOX, R.drawable.ico_type_cloud_drop_box);
		ICON_MAP.append(ServiceType.WS_GOOGLE, R.drawable.ico_type_cloud_google);
		ICON_MAP.append(ServiceType.WS_BOXNET, R.drawable.ico_type_cloud_box);
		ICON_MAP.append(ServiceType.WS_SELVAFEN, R.drawable.ico_type_cloud_selvafen);
	};
	/**
	 * Start folder, always ending in "/". The constructor creates it with the default root, and
	 * setDefaultSavePath replaces it.
	 */
	private InitPath m_InitPath;
	/**
	 * True only while eUC_EditTextChange restores the old text, so that a before-change event
	 * raised by that restore does not replace m_oChangingText with the rejected text.
	 */
	private boolean m_bRollBackString = false;
	/**
	 * Cap on the name length, passed to setMaxEditSize and enforced again in eUC_EditTextChange.
	 * Warnings start at 51 characters, which leaves 10 remaining.
	 */
	private final int MAX_INPUT_LENGTH = 61;
	private UiUnitView.OnCommandListener m_oCommandListener;
	
	private TextView m_oStorageNameView;
	private ImageView m_oStorageIconView;
	/**
	 * Chooses how a name is checked for existence: a local File when WS_LOCAL, otherwise
	 * WebFileManager. It also decides whether Save writes to the folder or to the web upload temp
	 * path.
	 */
	private int m_nCurrentServiceType = WSDefine.ServiceType.WS_LOCAL;
	
	private Toast m_oToast;

	/**
	 * Set in createView. It is true only when the external storage state is mounted and an SD card
	 * or USB storage exists, and it chooses which save-to string array is used.
	 */
	private boolean m_bIsStorageMoreThanTwo = false;
	
	private UxDocEditorBase m_oDocEditorBaseActivity;
	
	private LinearLayout m_oExistingFileErrorLayout;

	private FmFileOperator m_oLocalFileOperator;
	/**
	 * When non-null, replaces the document-type extension both in the label and in the name built
	 * on Save. show(false) clears it.
	 */
	private String m_szFixedExtension = null;
	
	/**
	 * When true, getFileName proposes a new, unused jpeg name instead of the document's name.
	 */
	private boolean m_bImageSave = false;
		
	/**
	 * Same as the three-argument constructor with image saving off.
	 */
	public UiFileSaveDialog(Activity a_oActivity, int a_nOrientation) {
		this(a_oActivity, a_nOrientation, false);
	}
	
	/**
	 * Registers for orientation notices before anything else; onDismiss later removes this
	 * observer for all notices.
	 */
	public UiFileSaveDialog(Activity a_oActivity, int a_nOrientation, boolean a_bImageSave) {
		m_oActivity = a_oActivity;
		m_nOrientation = a_nOrientation;
		// 1: configuration change notification
		CommonContext.getNotiCenter().addObserver(NotificationCenter.NOTIFY_ORIENTATION_CHANGED, this);

		m_bImageSave = a_bImageSave;
		
		// Only document editors supply a core interface. For other activities m_oCoreInterface
		// stays null, and the Save handling checks for that.
		if( a_oActivity instanceof UxDocEditorBase ) {
			m_oDocEditorBaseActivity = (UxDocEditorBase)a_oActivity;		
			m_oCoreInterface  = m_oDocEditorBaseActivity.getCoreInterface();
		}

		if( a_oActivity instanceof UxTextEditorActivity || a_oActivity instanceof UxDocEditorBase )
		{
			// Reuses the shared local-folder operator and creates one only when none exists yet.
			// If creation fails, an error toast is shown and the constructor stops here.
			m_oLocalFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
			if(m_oLocalFileOperator == null){
				m_oLocalFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
				if(m_oLocalFileOperator == null){
					Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_common_filesave_errmsg_create_folder), Toast.LENGTH_SHORT).show();
					return;
				}
			}		
		}
		
		// A single Toast is reused for every name warning. onCommand changes its text, cancels it
		// if it is showing, and shows it again.
		m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);
		// Until setDefaultSavePath is called, the start folder is ROOT_FILE_MANAGER_PATH followed
		// by "/".
		m_InitPath = new InitPath();
	}

	public void setFileName(String a_strFileName){
		m_strFileName = a_strFileName;
	}

	/**
	 * Returns the name proposed in the edit box, without its folder. For image saves, both
	 * branches build a fresh jpeg name. Otherwise non-viewer activities take the name from
	 * m_strFileName, which gives null if it was never set, and viewer activities take it from the
	 * viewer's m_strOpenPath.
	 */
	private String getFileName()
	{
		if (!(m_oActivity instanceof UxDocViewerBase))
		{
			String fileName = null;
			int nNumberSuffix = 0;
			String openPath = m_InitPath.getPath();
			
			if (m_bImageSave)
			{
				while (true)
				{
					// Builds the folder prefix up to and including the last "/" of the start path,
					// then a new name, a space, a counter and ".jpeg". For example, with start
					// path "/a/b/" and generated name X, it first tries "/a/b/X 0.jpeg", then "X
					// 1.jpeg", and so on until no file exists there.
					fileName = String.format("%s%s %d.%s", openPath.substring(0, openPath.lastIndexOf("/") + 1), FmFileUtil.getNewFileName("jpeg"), nNumberSuffix++, "jpeg");
					File oNewFile = new File(fileName);
					if (!oNewFile.exists())
					{
						// Strips the folder and the extension, so the edit box receives only a
						// name such as "X 0".
						fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
						break;
					}
				}
				
				return fileName;
			}
			
			if(m_strFileName == null )
				return null;
			
			fileName = Utils.getFileNameFromPath(m_strFileName);	
			return fileName;
		}
		
		int nNumberSuffix = 0;
		String fileName = null;
		String openPath = m_InitPath.getPath();

		if (m_bImageSave)
		{
			while (true)
			{
				// Same unused-jpeg-name search as above, for viewer activities.
				fileName = String.format("%s%s %d.%s", openPath.substring(0, openPath.lastIndexOf("/") + 1), FmFileUtil.getNewFileName("jpeg"), nNumberSuffix++, "jpeg");
				File oNewFile = new File(fileName);
				if (!oNewFile.exists())
				{
					fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
					break;
				}
			}

			return fileName;
		}

		UxDocViewerBase a_oActivity = (UxDocViewerBase) m_oActivity;
		fileName = Utils.getFileNameFromPath(a_oActivity.m_strOpenPath);
		return fileName;
	}

	/**
	 * The body is empty, so the argument has no effect.
	 */
	public void setSelectFilenameAll(boolean a_bAll) {
	}

	/**
	 * This item is passed along unchanged with each eUC_File_SaveAs command sent to the command
	 * listener.
	 */
	public void setOriginFilePath(FmFileItem a_OriginFilePath){
		m_OriginFilePath = a_OriginFilePath;
	}
	
	/**
	 * Builds the dialog and looks up its views. The statements depend on their order: m_oDialog
	 * must exist before setTitle and every findViewById, and the extension label must be set
	 * before onCalculatePosition and the web-storage check at the end run.
	 */
	public void createView() {
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);

		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_common_filesaveas);
		setTitle(R.string.string_common_contextmenu_saveas);
		m_oDialog.registerCommandListener(this);
		
		Button oPositiveButton = (Button) m_oDialog.getNativeDialog().findViewById(R.id.positiveButton);
		oPositiveButton.setText(R.string.string_wordeditor_mainmenu_save);
		
		m_oDialog.getNativeDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Handles ACTION_UP only and always returns false, so the dialog's own focus
				// movement still happens. The only extra effect is the click sound.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					// Play the click sound when moving focus with the D-pad.
					switch (keyCode) {
					// DPAD_UP falls through into the DPAD_DOWN case unless the pen drawing row has
					// focus. In that case it returns false without playing a sound.
					case KeyEvent.KEYCODE_DPAD_UP:
						if(m_oPenDrawingCheckBoxLayout != null && m_oPenDrawingCheckBoxLayout.isFocused() )
							return false;
						
					case KeyEvent.KEYCODE_DPAD_DOWN:
						if( m_oEdit.getNativeView().isFocused() )
							m_oEdit.getNativeView().playSoundEffect(SoundEffectConstants.CLICK);
						else if( m_oOpenPathBtn.isFocused() )
							m_oOpenPathBtn.playSoundEffect(SoundEffectConstants.CLICK);
						else if(m_oPenDrawingCheckBoxLayout != null && m_oPenDrawingCheckBoxLayout.isFocused() )
							m_oPenDrawingCheckBoxLayout.playSoundEffect(SoundEffectConstants.CLICK);
							
						break;
					}
				}
				return false;
			}
		});
		
		// The edit box starts with getFileName's proposal and is limited to MAX_INPUT_LENGTH
		// characters.
		m_oEdit = new UiUnit_Edit(m_oActivity, 0);
		m_oEdit.setHint(m_oActivity.getResources().getString(R.string.string_common_filesave_filename));
		m_oEdit.setText(getFileName());
		m_oEdit.setMaxEditSize(MAX_INPUT_LENGTH);
		m_oEdit.getNativeView().setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		m_oEdit.getNativeView().requestFocus();

		m_oCurrentPathView = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.text_folder_path);
		// The path view's text always ends in "/". The existence checks and Save join it directly
		// to the name, so that trailing slash is required.
		m_oCurrentPathView.setText(m_InitPath.getPath());
		
		m_oStorageIconView = (ImageView)m_oDialog.getNativeDialog().findViewById(R.id.storage_icon);
		m_oStorageNameView = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.storage_id);
		// First sets the icon for the current service type. The SD and USB checks below can
		// replace it, and the USB check runs last, so it wins when the path matches both.
		m_oStorageIconView.setImageResource(ICON_MAP.get(m_nCurrentServiceType));
		
		String path = FmFileUtil.getUsbPath();
		if (isExternalStorageExist() || path != null) {
			if (isExternalStorageExist() && m_InitPath.getPath().contains(FmFileDefine.SD_CARD_PATH)) {
				m_oStorageNameView.setText(R.string.string_filemanager_sd_memory_card);
				m_oStorageIconView.setImageResource(R.drawable.ico_type_cloud_external_sdcard);
			}
			if ( path != null && m_InitPath.getPath().contains(FmFileUtil.getUsbPath()) ) {
				m_oStorageNameView.setText(R.string.string_filemanager_usb);
				m_oStorageIconView.setImageResource(R.drawable.ico_type_cloud_usb);
			}
		}
		
		m_oExistingFileErrorLayout = (LinearLayout)m_oDialog.getNativeDialog().findViewById(R.id.existing_file_error_layout);
		
		m_oOpenPathBtn = (LinearLayout)m_oDialog.getNativeDialog().findViewById(R.id.folderpath_button);
		m_oOpenPathBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				UiFileSelectFolderDialogFragment oselectfolderFragment = UiFileSelectFolderDialogFragment.newInstance(m_oCurrentPathView.getText().toString());
				oselectfolderFragment.show(m_oActivity.getFragmentManager(), "selectfolder");
				oselectfolderFragment.setOnItemSelectedListener(UiFileSaveDialog.this);
			}
		});
		
		// Selects the whole proposed name, so typing replaces it instead of adding to it.
		m_oEdit.getNativeView().selectAll();
		FileInputFilter m_oInputFilter = new FileInputFilter(m_oActivity);
		m_oEdit.getNativeView().setFilters(m_oInputFilter.getFilters());
		// Editing a name re-runs the existence check in afterTextChanged, which can disable Save
		// again after onTextChanged enabled it.
		m_oEdit.getNativeView().addTextChangedListener(new TextWatcher() 
		{
			// 공백만 입력된 경우 OK 버튼 비활성화
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				String oneBlank = " ";
				String twoBlank = "  ";
				if( m_oEdit.getNativeView().getText().length() < 1)
				{
					m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE,false);
					m_oDialog.setButtonFocused(DialogInterface.BUTTON_POSITIVE,false);
				}
				else if(m_oEdit.getNativeView().getText().toString().equals(oneBlank) || m_oEdit.getNativeView().getText().toString().equals(twoBlank))
				{
					// Setting the text to "" here changes the text again, which triggers this
					// watcher once more with empty text.
					m_oEdit.getNativeView().setText("");
					m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
					m_oDialog.setButtonFocused(DialogInterface.BUTTON_POSITIVE, false);
				}
				else
				{
					m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE,true);
					m_oDialog.setButtonFocused(DialogInterface.BUTTON_POSITIVE, true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(android.text.Editable _oEditable) {
				checkExistFileFolder(_oEditable);
			}
		});
		
		m_oDialog.addComponent(R.id.holder_edit_common_filesave_filename, m_oEdit);
		
        String state = FmFileDefine.getExternalStorageState();
        // More than one storage counts only when the main storage is mounted and an SD card or USB
        // storage is present.
        m_bIsStorageMoreThanTwo = Environment.MEDIA_MOUNTED.equals(state) && (isExternalStorageExist() || isUSBStorageExist());
		
        ArrayAdapter<CharSequence> oSpinnerAdapter;
		if( m_bIsStorageMoreThanTwo == false )
		{
			oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity, R.array.filesave_saveto_string_set_one_storage, android.R.layout.simple_spinner_dropdown_item);
		}
		else 
		{
			// Picks a string array for three storages when both SD and USB exist, for two when
			// only one of them exists, and for one storage when neither does.
			if (isExternalStorageExist() && isUSBStorageExist())
				oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity, R.array.filesave_saveto_string_set_three_storage, android.R.layout.simple_spinner_dropdown_item);
			else if( isExternalStorageExist() )
				oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity, R.array.filesave_saveto_string_set_two_storage, android.R.layout.simple_spinner_dropdown_item);
			else
				oSpinnerAdapter = ArrayAdapter.createFromResource(m_oActivity, R.array.filesave_saveto_string_set_two_storage_USB, android.R.layout.simple_spinner_dropdown_item);
		}
		
		oSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		m_oExtTextView = (TextView)m_oDialog.getNativeView().findViewById(R.id.ext_name);
		m_oFileIconView = (ImageView)m_oDialog.getNativeView().findViewById(R.id.file_icon);
		
		// For a document editor, the extension label and file icon follow the document's extension
		// type. For core document types 1, 2 or 3, the pen drawing option is shown when the
		// document is not in 2003 format or a PDF export was requested.
		if( m_oDocEditorBaseActivity != null ) {
			int nDocExtensionType = m_oDocEditorBaseActivity.getDocExtensionType();
			int nDocType = m_oCoreInterface.convetToEvDocType(nDocExtensionType);

			if( (nDocType == 3 || nDocType == 2 || nDocType == 1) )
			{
				if (m_oCoreInterface.isDocType2003() == false || m_bExportPDF)
				{
					// PEN DRAWING //
					m_oDialog.getNativeView().findViewById(R.id.pen_drawing_layout).setVisibility(View.VISIBLE);
					m_oPenDrawingCheckBox = (CheckBox)m_oDialog.getNativeView().findViewById(R.id.check);
					// The checkbox takes clicks on its own with no extra action. The surrounding
					// row below toggles it as well.
					m_oPenDrawingCheckBox.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					m_oPenDrawingCheckBoxLayout = (LinearLayout)m_oDialog.getNativeView().findViewById(R.id.pen_drawing_check);
					m_oPenDrawingCheckBoxLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (m_oPenDrawingCheckBox != null)
								m_oPenDrawingCheckBox.setChecked(!m_oPenDrawingCheckBox.isChecked());
						}
					});
					// The space key toggles the box on ACTION_DOWN and consumes the event. Other
					// keys fall through.
					m_oPenDrawingCheckBoxLayout.setOnKeyListener(new View.OnKeyListener() {
						
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
					         if (event.getAction() == KeyEvent.ACTION_DOWN) {				         
						        	  switch (keyCode) {
						        	  case KeyEvent.KEYCODE_SPACE:				        		  
						        		  m_oPenDrawingCheckBox.setChecked(!m_oPenDrawingCheckBox.isChecked());
						        		  return true;
						        	  default:
						                 break;
						        	  }
					         }
							return false;
						}
					});
				}
			}
			
			//set ext text
			String strExtName = Utils.getSaveExtByDocType(nDocExtensionType);
			// The label gets the document's extension only when the proposed name does not already
			// end in it or in a compatible extension. For example, doc extension "docx" with name
			// "report" gives ".docx", while "report.docx" leaves the label as it is.
			String szExt = FmFileUtil.getFileExtString(getFileName());
			// Returning here skips everything below, including the icon, onCalculatePosition and
			// the web-storage path check.
			if(strExtName == null)
				return;
			
			// Bitmap.CompressFormat.JPEG in lower case gives the label ".jpeg".
			if (m_bImageSave)
				m_oExtTextView.setText("." + Bitmap.CompressFormat.JPEG.toString().toLowerCase());
			else if( !strExtName.equalsIgnoreCase(szExt) && !Utils.isCompatibleExtType(szExt, strExtName) && m_szFixedExtension == null )
				m_oExtTextView.setText("." + strExtName );
			
            // A fixed extension replaces the label unless the name already ends in it, ignoring
            // case.
            if( m_szFixedExtension != null )
            {
            	String szAddedExt = FmFileUtil.getFileExtString(getFileName());
            	if( szAddedExt == null || ! szAddedExt.equalsIgnoreCase( m_szFixedExtension ) )
            		m_oExtTextView.setText("." + m_szFixedExtension );
            }            
            int nResource = FmFileIcon.getFileResID(strExtName);
            if(nResource != 0)
            	m_oFileIconView.setImageResource(nResource);
			
		} else if (m_oActivity instanceof UxTextEditorActivity){
			m_oExtTextView.setText(".txt");
        	int nResource = FmFileIcon.getFileResID("txt");
        	if(nResource != 0)
        		m_oFileIconView.setImageResource(nResource);
		}
		
		// Applies the margins and scroll height for the current orientation.
		onCalculatePosition();
		
		m_nCurrentServiceType = WSDefine.ServiceType.WS_LOCAL;
		// When the file manager is browsing web storage and Utils.isSaveAsWebFile() is false, the
		// dialog switches to that account's service icon, name and current folder. Otherwise
		// m_nCurrentServiceType is reset to local.
		if( FmFileDomain.instance().getCurrentOperator()!= null && FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE && !Utils.isSaveAsWebFile()){
			m_nCurrentServiceType = FmWebStorageAccount.m_nCurrentServiceType;
			String nServiceName = FmWebStorageAccount.getWebStorageNameByServiceType(m_nCurrentServiceType);
			m_oStorageIconView.setImageResource(ICON_MAP.get(m_nCurrentServiceType));
			m_oStorageNameView.setText(nServiceName);
			m_oCurrentPathView.setText(FmFileDomain.instance().getCurrentOperator().getCurrentPath());
		}
	}
	
	/**
	 * The Editable argument is not read. The check reads the path view, the edit box and the
	 * extension label directly.
	 */
	public void checkExistFileFolder(Editable s){
		boolean isExist = false;
		
		if (m_nCurrentServiceType == ServiceType.WS_LOCAL) {
			// The target is folder plus name plus label, for example "/x/" + "report" + ".docx"
			// gives "/x/report.docx". When the label is empty, the name alone is used.
			File f = new File(m_oCurrentPathView.getText().toString() + m_oEdit.getText() + m_oExtTextView.getText().toString());
			isExist = f.exists();
		}else{
			WebFileManager webFileManager = WebFileManager.getInstance(m_oActivity);
			// Web targets are looked up with the current account's service type and ID from
			// FmWebStorageAccount, not with m_nCurrentServiceType.
			isExist = webFileManager.isExistWebFile(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID,
						m_oCurrentPathView.getText() + m_oEdit.getNativeView().getText().toString() + m_oExtTextView.getText().toString() );
		}

			
		// An existing target shows the error row and disables Save. Otherwise the row is hidden
		// and the length rule in updatePositiveButton decides the button state.
		if(isExist){
			m_oExistingFileErrorLayout.setVisibility(View.VISIBLE);
			m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
			m_oDialog.setButtonFocused(DialogInterface.BUTTON_POSITIVE, false);
		}else{
			m_oExistingFileErrorLayout.setVisibility(View.GONE);
			updatePositiveButton();
		}
	}
	
	/**
	 * Disables Save for an empty name and enables it for 1 to 54 characters. At 55 or more the
	 * button state is left unchanged.
	 */
	public void updatePositiveButton(){
		if( m_oEdit.getText().length() < 1)
		{
			m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE,false);
			m_oDialog.setButtonFocused(DialogInterface.BUTTON_POSITIVE,false);
		}
		else if( m_oEdit.getText().length() < 55 )
		{
			m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE,true);
			m_oDialog.setButtonFocused(DialogInterface.BUTTON_POSITIVE,true);
		}
	}
	
	/**
	 * Showing disables cancel-on-outside-touch, opens the keyboard, marks the editor surface as
	 * covered by a dialog, and re-runs the existence check for the current name. Hiding clears the
	 * fixed extension and the PDF export flag and gives focus and the cursor back to the editor
	 * surface.
	 */
	public void show(boolean a_bShow) {
		if(a_bShow) {
			m_oDialog.getNativeDialog().setCanceledOnTouchOutside(false);
			m_oDialog.showWithKeypad(true);
			if( m_oDocEditorBaseActivity != null ) {
				m_oDocEditorBaseActivity.getSurfaceView().setDialogPopup(true);
			}
			
			checkFileExistLayout();			
		} else {
			m_oDialog.show(false);
			setFixedExtension( null );
			
			if( m_oDocEditorBaseActivity != null ) {
				m_oDocEditorBaseActivity.getSurfaceView().setDialogPopup(false);
				m_oDocEditorBaseActivity.getSurfaceView().setFocusable(true);
				m_oDocEditorBaseActivity.getSurfaceView().setFocusableInTouchMode(true);
				m_oDocEditorBaseActivity.toolbarDefocus();
				m_oDocEditorBaseActivity.showCursor();
			}
			
			m_bExportPDF = false;
		}
	}
	
	/**
	 * Same existence test as checkExistFileFolder, but an empty name takes priority and keeps the
	 * error row hidden. With any other name that does not exist, Save is enabled whatever its
	 * length.
	 */
	private void checkFileExistLayout(){
		boolean isExist = false;
		
		if (m_nCurrentServiceType == ServiceType.WS_LOCAL) 
		{
			File f = new File(m_oCurrentPathView.getText().toString() + m_oEdit.getText() + m_oExtTextView.getText().toString());
			isExist = f.exists();			
		}
		else
		{
			WebFileManager webFileManager = WebFileManager.getInstance(m_oActivity);
			isExist = webFileManager.isExistWebFile(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID,
									m_oCurrentPathView.getText() + m_oEdit.getNativeView().getText().toString() + m_oExtTextView.getText().toString() );
		}

		if( m_oEdit.getText().length() < 1)		
		{
			m_oExistingFileErrorLayout.setVisibility(View.GONE);
			m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE,false);
			m_oDialog.setButtonFocused(DialogInterface.BUTTON_POSITIVE,false);
		}
		else if(isExist)
		{
			m_oExistingFileErrorLayout.setVisibility(View.VISIBLE);
			m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
			m_oDialog.setButtonFocused(DialogInterface.BUTTON_POSITIVE, false);
		}
		else
		{
			m_oExistingFileErrorLayout.setVisibility(View.GONE);
			m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE,true);
			m_oDialog.setButtonFocused(DialogInterface.BUTTON_POSITIVE,true);
		}
	}
		
    /**
     * Receives the chosen remote folder when Save targets web storage. It takes priority over
     * sending eUC_File_SaveWebUpload to the command listener.
     */
    public interface OnUploadFilePathSelectedListener {
		void OnUploadFilePathSelected(String a_szPath);
	}
        
    public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener) {
    	m_oCommandListener = a_oCommandListener;
    }
    
    public void setOnUploadFilePathSelectedListener(OnUploadFilePathSelectedListener a_oOnUploadFilePathSelectedListener) {
    	m_oOnUploadFilePathSelectedListener = a_oOnUploadFilePathSelectedListener;
    }

	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch(a_eCommand)
		{
		// A name that FmFileUtil.isAvailableFilename rejects is replaced by the snapshot from
		// eUC_BeforeTextChange, and a toast is shown. The rollback flag is held around the
		// replacement.
		case eUC_EditTextChange:
			if( m_oEdit.getNativeView().getText().length() != 0 )
			{
				Editable edit = m_oEdit.getNativeView().getText();
				String strFileName = edit.toString();
		        if( FmFileUtil.isAvailableFilename(strFileName) == false )
		        {
		            m_bRollBackString = true;	            
		            edit.delete(0, edit.length());
		            edit.append(m_oChangingText);
		            m_bRollBackString = false;
		            
					String strToastMsg = (String)m_oActivity.getText(R.string.filemanager_file_fine_name_error);					
					m_oToast.setText(strToastMsg);
					if (m_oToast.getView().isShown()){
						m_oToast.cancel();
					}
					m_oToast.show();	            
		            return;
		        }	
				
		        // Reads a_aoArgs[1] as the change start and a_aoArgs[3] minus a_aoArgs[2] as the
		        // net number of inserted characters.
		        int nPosition = (Integer) a_aoArgs[1];
		        int nLength = (Integer) a_aoArgs[3] - (Integer) a_aoArgs[2];
				
		        // Trims the excess from the end of the inserted span. For example, with length 63
		        // and 3 characters inserted at 60, it deletes from 60+3-2=61 to 63, which leaves
		        // 61.
		        if (edit.length() > MAX_INPUT_LENGTH) {
		        	edit.delete(nPosition + nLength - (edit.length() - MAX_INPUT_LENGTH), nPosition + nLength);
					String strToastMsg = (String) m_oActivity.getText(R.string.filemanager_filename_limit_msg);
					m_oToast.setText(strToastMsg);
					if (m_oToast.getView().isShown()){
						m_oToast.cancel();
					}
					m_oToast.show();
				} else if (edit.length() < 51){
					if (m_oToast != null) {
						if (m_oToast.getView().isShown()){
							m_oToast.cancel();
						}
					}
				} else if (edit.length() >= 51 && edit.length() < MAX_INPUT_LENGTH){
					String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(MAX_INPUT_LENGTH-edit.length()));
					m_oToast.setText(strToastMsg);
					if (m_oToast.getView().isShown()){
						m_oToast.cancel();
					}
					m_oToast.show();
				} else if (edit.length() == MAX_INPUT_LENGTH){
					String strToastMsg = (String) m_oActivity.getText(R.string.filemanager_filename_limit_msg);
					m_oToast.setText(strToastMsg);
					if (m_oToast.getView().isShown()){
						m_oToast.cancel();
					}
					m_oToast.show();
				}
			}
			
			break;
		
		case eUC_BeforeTextChange:
			// Skipped while a rollback is running, so the snapshot keeps the last valid name.
			if (m_bRollBackString == false && m_oEdit != null) {			
		        m_oChangingText = m_oEdit.getNativeView().getText().toString();
			}
			break;

		case eUC_AfterTextChange:
			// Judges only whether the text is empty. It ignores the existing-file state and the
			// length limits.
			Editable edit = m_oEdit.getNativeView().getText();
			if(edit.length() > 0)
			{
				m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
				m_oDialog.setButtonFocused(DialogInterface.BUTTON_POSITIVE, true);
			}
			else
			{
				m_oDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
				m_oDialog.setButtonFocused(DialogInterface.BUTTON_POSITIVE, false);
			}
			break;
			
		// Writes the pen drawing choice first, then builds the final name. For a document editor,
		// the document extension is added unless the name already has it or a compatible one; a
		// fixed extension is added unless the name already ends in it. For other activities the
		// fixed extension is always appended, for example "notes" with "txt" gives "notes.txt".
		case eUC_DialogPositiveDismiss:			
			if (m_oPenDrawingCheckBox != null)
				m_oCoreInterface.setPenSave( m_oPenDrawingCheckBox.isChecked() );
			
			String strFilename = m_oEdit.getNativeView().getText().toString();
			if( m_oDocEditorBaseActivity != null ) {
				String strExtName = Utils.getSaveExtByDocType(m_oDocEditorBaseActivity.getSurfaceView().m_nDocExtensionType);
				String szExt = FmFileUtil.getFileExtString(strFilename);
				if( !strExtName.equalsIgnoreCase(szExt) && !Utils.isCompatibleExtType(szExt, strExtName) && m_szFixedExtension == null)
					strFilename = strFilename + '.' + strExtName;

	            if( m_szFixedExtension != null )
	            {
	            	String szAddedExt = FmFileUtil.getFileExtString( strFilename );
	            	if( szAddedExt == null || ! szAddedExt.equalsIgnoreCase( m_szFixedExtension ) )
	            		strFilename += '.' + m_szFixedExtension;
	            }
			}
			else
			{
				String szExt = m_szFixedExtension;
				strFilename += "." + szExt;
			}
            
            // 파일명 제약사항 검사 
            if( FmFileUtil.isAvailableFilename(strFilename) == false )
            {
            	CoNotification.Error(m_oActivity, R.string.string_common_contextmenu_saveas, R.string.filemanager_file_fine_name_error);
            	break;
            }
            
            // Full target = folder text plus the final name. It is checked for free space against
            // the currently open file before anything is written.
            m_strFileName = m_oCurrentPathView.getText().toString() + strFilename;
            if (FmFileUtil.isAvailableFileSize(CoCoreFunctionInterface.getInstance().getOpenFilePath(), m_strFileName) == false) {
            	CoNotification.Error(m_oActivity, R.string.string_common_msg_dialog_title_error, R.string.fm_err_insufficient_memory);
            	break;
            }
            
			// For web storage, the temp upload folder is cleared first, keeping the open document
			// for editors. The file is then written to that temp folder, and the remote folder is
			// reported so the upload can follow.
			if( m_nCurrentServiceType == WSDefine.ServiceType.WS_LOCAL ){
				m_strFileName = m_oCurrentPathView.getText().toString() + strFilename;
			}else{
				if ( m_oDocEditorBaseActivity != null ){
					FmFileUtil.deleteFolderExceptFile(FmFileDefine.WEB_UPLOAD_TEMP_PATH, m_oDocEditorBaseActivity.m_strOpenPath);
				} else {
					FmFileUtil.deleteFileInFolder(FmFileDefine.WEB_UPLOAD_TEMP_PATH);
				}
				m_strFileName = FmFileDefine.WEB_UPLOAD_TEMP_PATH + strFilename;
				
				if( m_oOnUploadFilePathSelectedListener != null ){
					m_oOnUploadFilePathSelectedListener.OnUploadFilePathSelected(m_oCurrentPathView.getText().toString());
				}
				else if( m_oCommandListener != null ){
					m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_File_SaveWebUpload, m_oCurrentPathView.getText().toString() );
				}
			}
			
			// With a command listener, an existing target raises a confirm popup. That popup sends
			// eUC_File_SaveAs or eUC_File_SaveDialog_Dismiss back to this onCommand. Otherwise the
			// path and origin item go to the listener and the dialog closes.
			if(m_oCommandListener != null){
				if(FmFileUtil.isExist(m_strFileName)) 
				{
					CoNotification.Confirm(m_oActivity, this, R.string.string_common_contextmenu_saveas, R.string.string_common_filesave_overwrite, EUnitCommand.eUC_File_SaveAs, EUnitCommand.eUC_File_SaveDialog_Dismiss );
					m_strOverwriteFullPath = m_strFileName;
				}else {
					m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_File_SaveAs, m_strFileName, m_OriginFilePath );
					show(false);
				}	
			}
			else
			{
				// Without a listener, the core interface saves the document itself. A null core
				// interface only closes the dialog. Free space and the name are checked again
				// before the overwrite check.
				if (m_oCoreInterface == null)
				{
					show(false);
					break;
				}
				
                if (!FmFileUtil.isAvailableFileSize(m_oCoreInterface.getOpenFilePath(), m_strFileName)) {
                	CoNotification.Error(m_oActivity, R.string.string_common_msg_dialog_title_error, R.string.fm_err_insufficient_memory);
                	break;
                }
                
                if(FmFileUtil.isAvailableFilename(strFilename) == false){
					CoNotification.Error(m_oActivity, R.string.string_common_contextmenu_saveas, R.string.filemanager_file_fine_name_error);
					break;
                }
                
				if(FmFileUtil.isExist(m_strFileName)) 
				{
					// Confirming the popup sends eUC_File_SaveAsOverwite, which saves to
					// m_strOverwriteFullPath, stored on the next line.
					CoNotification.Confirm(m_oActivity, this, R.string.string_common_contextmenu_saveas, R.string.string_common_filesave_overwrite, EUnitCommand.eUC_File_SaveAsOverwite);
					m_strOverwriteFullPath = m_strFileName;
				}
				else
				{
					// For editors, it sets the save path, flushes slide notes, shows the saving
					// progress bar and then calls saveDocumentAs. Other activities only close the
					// dialog.
					if( m_oDocEditorBaseActivity != null ) 
					{
						if ( m_oDocEditorBaseActivity != null )
							m_oDocEditorBaseActivity.setSavePath( m_strFileName );

						// Slide의 경우 노트쪽의 변경내용을 반영
						if ( m_oActivity instanceof UxSlideEditorActivity )
						{
							((UxSlideEditorActivity)m_oActivity).saveSlideNote();
						}
						
						if (m_oActivity instanceof UxDocEditorBase) {
							((UxDocEditorBase)m_oActivity).showSaveProgressBar(UDM.USER_DEFINE_MESSAGE.MSG_LOADINGPROGRESS_SAVING);
						}

						m_oCoreInterface.saveDocumentAs(m_oActivity, m_strFileName);
						
					}
					
					show(false);
				}
			}
			break;
			
		// Cancel tells the command listener, puts a broadcast-slave editor or PDF viewer back into
		// broadcast mode, and then hides the dialog.
		case eUC_DialogNegativeDismiss:
			if(m_oCommandListener != null)
				m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_File_SaveDialog_Dismiss);

			if(m_oDocEditorBaseActivity != null && m_oDocEditorBaseActivity.isBroadcastSlave()) {
				m_oDocEditorBaseActivity.restoreBroadcastMode();
			} else if (m_oActivity instanceof UxPdfViewerActivity) {
				if( ((UxPdfViewerActivity)m_oActivity).isBroadcastSlave() ) {
					((UxPdfViewerActivity)m_oActivity).restoreBroadcastMode();
				}
			}
			show(false);
			break;
			
		// Comes from the overwrite popup's negative choice. It only informs the listener and
		// leaves this dialog open.
		case eUC_File_SaveDialog_Dismiss:
			if(m_oCommandListener != null)
				m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_File_SaveDialog_Dismiss);
			break;
			
		// Raised by the overwrite popup when a command listener exists. It rebuilds the name from
		// the edit box with the same extension rules rather than reading m_strOverwriteFullPath,
		// and forwards it only when a listener is registered.
		case eUC_File_SaveAs:
			String strFilename2 = m_oEdit.getNativeView().getText().toString();
			if( m_oDocEditorBaseActivity != null ) {
				String strExtName = Utils.getSaveExtByDocType(m_oDocEditorBaseActivity.getSurfaceView().m_nDocExtensionType);				
				String szExt = FmFileUtil.getFileExtString(strFilename2);
				if( !strExtName.equalsIgnoreCase(szExt) && !Utils.isCompatibleExtType(szExt, strExtName) && m_szFixedExtension == null)
					strFilename2 = strFilename2 + '.' + strExtName;

	            if( m_szFixedExtension != null )
	            {
	            	String szAddedExt = FmFileUtil.getFileExtString( strFilename2 );
	            	if( szAddedExt == null || ! szAddedExt.equalsIgnoreCase( m_szFixedExtension ) )
	            		strFilename2 += '.' + m_szFixedExtension;
	            }
			}
			else
			{
				String szExt = m_szFixedExtension;
				strFilename2 += "." + szExt;
			}
			
			// 파일명 제약사항 검사 
            if( FmFileUtil.isAvailableFilename(strFilename2) == false )
            {
            	CoNotification.Error(m_oActivity, R.string.string_common_contextmenu_saveas, R.string.filemanager_file_fine_name_error);
            	break;
            }

            m_strFileName = m_oCurrentPathView.getText().toString() + strFilename2;
		    
            // 저장할 path의 용량 체크
            if ((m_oCoreInterface != null) && (FmFileUtil.isAvailableFileSize(m_oCoreInterface.getOpenFilePath(), m_strFileName) == false ))
            {
            	CoNotification.Error(m_oActivity, R.string.string_common_msg_dialog_title_error, R.string.fm_err_insufficient_memory);
            	break;
            }
            
 			if( m_oCommandListener != null )
			{
				m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_File_SaveAs, m_strFileName, m_OriginFilePath );
				show(false);
			}
			break;
			
		// Saves to the path stored when the popup was raised and then clears it. Only document
		// editors act on this command.
		case eUC_File_SaveAsOverwite:
			if( m_oDocEditorBaseActivity != null )
			{
				int m_nDocExtensionType = m_oDocEditorBaseActivity.getSurfaceView().m_nDocExtensionType;
				m_oDocEditorBaseActivity.setSavePath( m_strOverwriteFullPath );
				// Slide의 경우 노트쪽 변경내용 저장
				if ( m_oActivity instanceof UxSlideEditorActivity )
					((UxSlideEditorActivity)m_oActivity).saveSlideNote();
				
				if (m_oActivity instanceof UxDocEditorBase) {
					((UxDocEditorBase)m_oActivity).showSaveProgressBar(UDM.USER_DEFINE_MESSAGE.MSG_LOADINGPROGRESS_SAVING);
				}
				
				m_oCoreInterface.saveDocumentAs(m_oActivity, m_strOverwriteFullPath);
				m_strOverwriteFullPath = null;
				show(false);
			}
			break;
		// Shows the dialog again after the 2003-format confirmation.
		case eUC_Save_to_2003_format_Confirm:
			show( true );
			break;
		default:
			break;
		}
	}
	
	/**
	 * There are no cases besides default, so every event is ignored.
	 */
	public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName)
	{
		switch( a_eFileOperation )
		{
		default:
			break;
		}
	}

	
	/**
	 * A null, empty or missing folder falls back to INTERNAL_SD_CARD_PATH. InitPath.setPath can
	 * still replace the value with the default root when it matches none of the known storage
	 * roots.
	 */
	public void setDefaultSavePath(String a_szPath) {
		if( a_szPath == null || a_szPath.isEmpty() || (new File(a_szPath).exists() == false)) 
			a_szPath = FmFileDefine.INTERNAL_SD_CARD_PATH;
		
		if( m_InitPath == null ) m_InitPath = new InitPath(a_szPath);
		else m_InitPath.setPath( a_szPath );
	}

	/**
	 * False before createView, because m_oDialog is still null.
	 */
	public boolean isShow() {
		return m_oDialog != null && m_oDialog.isVisible() ;
	}
	
	/**
	 * In portrait the file-name row gets top and bottom margins from resources, and in landscape
	 * its margins are zero. The scroll view height is set from a dimension resource each time.
	 */
	public void onCalculatePosition() {
		LinearLayout oFilenameLayout = (LinearLayout)m_oDialog.getNativeDialog().findViewById(R.id.filename_layout);
		if (oFilenameLayout != null) {
			LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams) oFilenameLayout.getLayoutParams();
			if(m_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				float nMarginSize = m_oActivity.getResources().getDimension(R.dimen.dialog_common_filesave_filename_margin_top_bottom);
				oParams.setMargins(0, (int)nMarginSize, 0, (int)nMarginSize);
			}else{
				oParams.setMargins(0, 0, 0, 0);
			}
			oFilenameLayout.setLayoutParams(oParams);
		}
		
		ScrollView oFileSaveLayout = (ScrollView)m_oDialog.getNativeDialog().findViewById(R.id.filesavedialog_scrollview);
		if (oFileSaveLayout != null) {
			ViewGroup.LayoutParams oParams = oFileSaveLayout.getLayoutParams();
			oParams.height = m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_filesave_layout_height);
			oFileSaveLayout.setLayoutParams(oParams);
		}
	
	}

	@Override
	public void onNotiFromNotiCenter(int what, Object... args) {
		// Notices are ignored while the dialog is hidden. An orientation notice only records the
		// new orientation; onConfigurationChanged does the relayout.
		if( isShow() == false )
			return;
		
		// 1: configuration change notification
		if( what == NotificationCenter.NOTIFY_ORIENTATION_CHANGED )
		{
			Configuration newConfig = (Configuration)args[0];
			
			if(m_nOrientation != newConfig.orientation )
			{
				m_nOrientation = newConfig.orientation;
			}
		}
	}
	
	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		 // Removes this object for all notices, which undoes the constructor's registration.
		 CommonContext.getNotiCenter().removeObserver(NotificationCenter.NOTIFY_ALL, this);
	}

	/**
	 * Keeps the string ID so onLocale can set the title again in the new language.
	 */
	public void setTitle(int a_nStrId) {
		m_oDialog.setTitle(a_nStrId);
		m_nStrId = a_nStrId;
	}
	
	public void setPositiveButtonString(int a_nStrId) {
		Button oPositiveButton = (Button) m_oDialog.getNativeDialog().findViewById(R.id.positiveButton);
		oPositiveButton.setText(a_nStrId);
	}

	/**
	 * Requires createView to have run, because it writes to the extension label, the icon and the
	 * pen drawing text. A fixed "pdf" extension hides the pen drawing explanation.
	 */
	public void setFixedExtension( String a_szExtension)
	{
		m_szFixedExtension =  a_szExtension;
		String szAddedExt = FmFileUtil.getFileExtString(getFileName());
    	if( szAddedExt == null || ! szAddedExt.equalsIgnoreCase( m_szFixedExtension ) )
    		m_oExtTextView.setText("." + m_szFixedExtension );

    	int nResource = FmFileIcon.getFileResID(a_szExtension);
    	if(nResource != 0)
    		m_oFileIconView.setImageResource(nResource);
    	
    	if (m_szFixedExtension != null && m_szFixedExtension.equals("pdf"))
    	{
    		m_oDialog.getNativeView().findViewById(R.id.pen_drawing_tv).setVisibility(View.GONE);
    	}
	}
	
	public boolean isExternalStorageExist()
	{
		// && binds before ?:, so above KitKat on any vendor other than ASUS the result is false.
		// Otherwise it reports whether an SD card exists.
		return PlatformVersion.isOverKK() && TargetModelFeature.getVenderNumber() != TargetModelFeature.ASUS ? false : FmFileUtil.isExistSDCard();
	}
	
	public boolean isUSBStorageExist()
	{
		return FmFileUtil.isExistUSB();
	}
	
	@Override
	public void OnItemSelected(NavigationListItem a_oStorageItem, String a_szPath) {
		// A trailing "/" is added, so the path view can be joined directly with the name.
		if( !a_szPath.endsWith("/") )
			a_szPath += "/";

		m_oCurrentPathView.setText(a_szPath);
		
		//To change storage name & icon
		if( a_oStorageItem!= null ){
			// The storage type comes from the item's account and defaults to local when there is
			// none. When the item itself is null, the type, icon and name stay as they were.
			m_nCurrentServiceType = ServiceType.WS_LOCAL;
			if( a_oStorageItem.getAccount() != null ){
				m_nCurrentServiceType = a_oStorageItem.getAccount().getType();
			}
			
			String nServiceName = FmWebStorageAccount.getWebStorageNameByServiceType(m_nCurrentServiceType);
			m_oStorageIconView.setImageResource(ICON_MAP.get(m_nCurrentServiceType));
			m_oStorageNameView.setText(nServiceName);
			
			String path = FmFileUtil.getUsbPath();
			if (isExternalStorageExist() || path != null) {
				if (isExternalStorageExist() && a_szPath.contains(FmFileDefine.SD_CARD_PATH)) {
					m_oStorageNameView.setText(R.string.string_filemanager_sd_memory_card);
					m_oStorageIconView.setImageResource(R.drawable.ico_type_cloud_external_sdcard);					
				}
				if ( path != null && a_szPath.contains(FmFileUtil.getUsbPath()) ) {
					m_oStorageNameView.setText(R.string.string_filemanager_usb);
					m_oStorageIconView.setImageResource(R.drawable.ico_type_cloud_usb);					
				}
			}
		}
		// The new folder can change whether the name collides, so the Save state is evaluated
		// again.
		checkFileExistLayout();
	}

	@Override
	public void OnDialogDismiss() {
        // Reopens the keyboard on the name box 150 ms after the folder picker closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showIme( m_oActivity, m_oEdit.getNativeView() );
            }
        }, 150 );
	}

	@Override
	public void OnCancel() {
	}
	
	public void onConfigurationChanged()
	{
		onCalculatePosition();
		onLocale();
	}
	
	/**
	 * true hides the pen drawing row and false shows it.
	 */
	public void invisibleDrawingLayout( boolean bVisible )
	{
		if( bVisible )
			m_oDialog.getNativeView().findViewById(R.id.pen_drawing_layout).setVisibility(View.GONE);
		else
			m_oDialog.getNativeView().findViewById(R.id.pen_drawing_layout).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resets the title, the button labels and every fixed text after a language change. The pen
	 * checkbox text is updated only when that box was created.
	 */
	public void onLocale()
	{
		m_oDialog.setTitle(m_nStrId);
		m_oDialog.updateButtonDefaultTitle();
		
		Button oPositiveButton = (Button) m_oDialog.getNativeDialog().findViewById(R.id.positiveButton);
		oPositiveButton.setText(R.string.string_wordeditor_mainmenu_save);
		
		TextView oNameTv = (TextView)m_oDialog.getNativeView().findViewById(R.id.file_name_tv);
		oNameTv.setText(R.string.string_common_filesave_filename);
		
		TextView oErrorTv = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.existing_file_error_tv);
		oErrorTv.setText(R.string.string_filesave_file_exist_error_msg);
		
		if (m_oPenDrawingCheckBox != null)
			m_oPenDrawingCheckBox.setText(R.string.msg_pen_drawing_check);
		TextView oPenDrawingTv = (TextView)m_oDialog.getNativeView().findViewById(R.id.pen_drawing_tv);
		oPenDrawingTv.setText(R.string.msg_pen_drawing_check_explanation);
	}
	
	public void setExportPDF(boolean a_bExportPDF){
		m_bExportPDF = a_bExportPDF;
	}
	
		
	/**
	 * Start folder for the dialog. setPath checks the file manager root first, then the SD card
	 * path, then the USB path, and uses the default root for anything else or for null. Every
	 * stored value ends in "/", for example "/x/y" under the root becomes "/x/y/".
	 */
	private class InitPath {
		private String path;
		
		public InitPath() {
			setDeafultSetup();
		}
		
		public InitPath(String path) {
			setPath(path);
		}
		
		public void setPath(String path) {
			String strUsbPath = FmFileDefine.USB_PATH();
			if (path == null) setDeafultSetup();
			else if (path.contains(FmFileDefine.ROOT_FILE_MANAGER_PATH)) setLocalStoragePath(path);
			else if (path.contains(FmFileDefine.SD_CARD_PATH)) {
				// Uses the same version and vendor rule as isExternalStorageExist, so an SD card
				// path goes to the default root whenever that method reports no SD card for this
				// reason.
				if (PlatformVersion.isOverKK() && TargetModelFeature.getVenderNumber() != TargetModelFeature.ASUS) {
					// KitKat 환경에서 External SDCARD SaveAs 수행 불가
					setDeafultSetup();
				} else {
					setSdCardPath(path);
				}
			}
			else if (strUsbPath != null && path.contains( strUsbPath )) setUSBPath(path);
			else setDeafultSetup();
		}
		
		public String getPath() {
			return path;
		}
		
		private void setDeafultSetup() {
			path = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/";
		}
		
		private void setLocalStoragePath(String path) {
			// The parameter is extended with "/" and then assigned to the field.
			this.path = (!path.endsWith("/")) ? path += "/" : path;
		}
		
		private void setSdCardPath(String path) {
			this.path = (!path.endsWith("/")) ? path += "/" : path;
		}
		
		private void setUSBPath(String path) {
			this.path = (!path.endsWith("/")) ? path += "/" : path;
		}
	} // END private inner class InitPath
}
