/*
 * Handles documents left in a fixed auto-restore folder: autoRestoreCheck scans it, deletes files
 * whose extension contains "qbk", collects the other paths and opens a single-file or multi-file
 * restore dialog, then reconciles the auto-restore database with the folder. The dialog's buttons
 * arrive in onClick: positive copies files next to their recorded original paths under a suffixed
 * name, negative deletes them, neutral opens the first file; onCommand handles the same deletes as
 * commands. onClick reads the path list filled by autoRestoreCheck, so that scan must run first.
 * One Toast object is reused for all messages.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.filemanager.database.FmAutoRestoreDataBase;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.uxcontrol.uicontrol.UiAutoRestoreDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;

public class FmAutoRestoreChecker implements UiUnitView.OnCommandListener, DialogInterface.OnClickListener{
	
	Activity m_oActivity;
	protected FmFileOperator m_oFileOperator; 
	/**
	 * Holds the most recently shown dialog; onClick and onCommand read its mode and restore path.
	 */
	UiAutoRestoreDialog m_oAutoRestoreDialog;
	/**
	 * Paths are only added, in autoRestoreCheck; nothing here removes them, so index 0 is the
	 * first path found.
	 */
	private ArrayList<String> m_oAutoRestorePathList;
    Toast m_oToast;
	
	
    public FmAutoRestoreChecker(Activity a_oActivity) {
    	m_oActivity = a_oActivity;
    	m_oAutoRestorePathList = new ArrayList<String>();
        // Local-mode operator, used here only to open a file from the neutral button.
        m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
    }
    
    public void autoRestoreCheck(){
    	File oAutoRestoreDirectory = new File(FmFileDefine.AUTO_RESTORE_PATH);
		// 문서 자동 복구 확인. 
		if(oAutoRestoreDirectory.exists()){
			//경로에 파일이 있는경우 
			File[] oChildFiles = oAutoRestoreDirectory.listFiles();
			// listFiles returns null when the path is not a readable directory, so this loop needs
			// a listable folder.
			for(File oChidFile : oChildFiles){
				String ext = Utils.getFileExtFromPath(oChidFile.getAbsolutePath());
				// Matching is case-insensitive and by substring, so any extension containing "qbk"
				// counts; such files are deleted and never offered for restore.
				if(ext.toLowerCase().contains("qbk")){
					oChidFile.delete();
				}else{
					m_oAutoRestorePathList.add(oChidFile.getAbsolutePath());
				}
			}
			//리스트 숫자에 따라 한개 혹은 여러개 자동복구 메뉴를 띄움 
			if(m_oAutoRestorePathList.size() == 1){

				// One path gives the single-file dialog with that path; more give the multi-file
				// dialog with an empty name; none shows no dialog.
				showAutoRestoreDialog(false, m_oAutoRestorePathList.get(0));
				
			}else if (m_oAutoRestorePathList.size() > 1){
				
				showAutoRestoreDialog(true, "");
			}
		}
		// Runs whether or not the folder exists, so stale records are also cleared when it is
		// missing.
		synchronizeAutoRestoreDataBase();
    }
	
private void showAutoRestoreDialog(boolean a_IsMultiple, String a_szDocName){
		
		if(a_IsMultiple){
			m_oAutoRestoreDialog = new UiAutoRestoreDialog(m_oActivity);
			m_oAutoRestoreDialog.show();
			m_oAutoRestoreDialog.setOnClickListener(this);
		}else{
			m_oAutoRestoreDialog = new UiAutoRestoreDialog(m_oActivity, a_szDocName);
			m_oAutoRestoreDialog.show();
			m_oAutoRestoreDialog.setOnClickListener(this);
		}
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, final UiEnum.EUnitCommand a_eCommand, final Object... a_aoArgs) {
        
		// The clear call sits inside the loop, so the whole auto-restore table is cleared once per
		// deleted file; an empty folder clears nothing.
		if(a_eCommand == UiEnum.EUnitCommand.eUC_FileDeleteALL)
		{
			File oAutoRestoreDirectory = new File(FmFileDefine.AUTO_RESTORE_PATH);
			File[] oChildFile = oAutoRestoreDirectory.listFiles();
			
			for(File odeleteFile : oChildFile){
				odeleteFile.delete();
				
				// Auto Restore DB 삭제
				
				FmAutoRestoreDataBase.getInstance().clearAutoRestoreDocDB(m_oActivity);
			}
			onToastText(m_oActivity.getResources().getString(R.string.filemanager_file_folder_delete_success));
		}
		else if(a_eCommand == UiEnum.EUnitCommand.eUC_FileDelete)
		{
			File oSrcPathFile = new File(m_oAutoRestoreDialog.getRestoreFilePath());
			// The database record is removed only when the file deletion succeeded, but the
			// success toast shows either way.
			if(oSrcPathFile.delete()){
				
				FmAutoRestoreDataBase.getInstance().deleteAutoRestoreDoc(m_oActivity, m_oAutoRestoreDialog.getRestoreFilePath());
			}
			onToastText(m_oActivity.getResources().getString(R.string.filemanager_file_folder_delete_success));
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:			
			//원본 저장(폴더 or 파일 이름 중복방지 처리)
			if(m_oAutoRestoreDialog.isMultiRestoreFile()){
				// Each path with a recorded original is copied and its record removed whatever the
				// copy returned; paths without a record are skipped.
				for(int i = 0; i < m_oAutoRestorePathList.size(); i++) {

					String szAutoResotrePath = m_oAutoRestorePathList.get(i);					
					String szOriginalPath = FmAutoRestoreDataBase.getInstance().getAutoRestoreOriginalPath(m_oActivity, szAutoResotrePath);
					if ( szOriginalPath != null ) {
						saveAutoRestoreFile(szAutoResotrePath, szOriginalPath);
						FmAutoRestoreDataBase.getInstance().deleteAutoRestoreDoc(m_oActivity, szAutoResotrePath);	
					}
				}
				onToastText(m_oActivity.getResources().getString(R.string.string_toast_msg_save));
			}else{
				// Single mode uses the first collected path and removes its record only when the
				// copy returned a destination path.
				String szOriginalPath = FmAutoRestoreDataBase.getInstance().getAutoRestoreOriginalPath(m_oActivity, m_oAutoRestorePathList.get(0));
				if ( szOriginalPath != null ) {
					String szDestPath = saveAutoRestoreFile(m_oAutoRestorePathList.get(0), szOriginalPath);
					if( szDestPath != null)
					{						
						onToastText(m_oActivity.getResources().getString(R.string.string_toast_msg_save) + " : " + szDestPath);
						FmAutoRestoreDataBase.getInstance().deleteAutoRestoreDoc(m_oActivity, m_oAutoRestorePathList.get(0));	
					}
				}
			}
			break;
			
		  case DialogInterface.BUTTON_NEGATIVE:
			if(m_oAutoRestoreDialog.isMultiRestoreFile()){
				//전체 삭제 처리 
				File oAutoRestoreDirectory = new File(FmFileDefine.AUTO_RESTORE_PATH);
				File[] oChildFile = oAutoRestoreDirectory.listFiles();
				
				for(File odeleteFile : oChildFile){
					odeleteFile.delete();
					
					// Auto Restore DB 삭제
				
					FmAutoRestoreDataBase.getInstance().clearAutoRestoreDocDB(m_oActivity);
				}
				onToastText(m_oActivity.getResources().getString(R.string.filemanager_file_folder_delete_success));
			}else{
				//해당 경로 한개의 문서만 삭제 
				File oSrcPathFile = new File(m_oAutoRestoreDialog.getRestoreFilePath());
				if(oSrcPathFile.delete()){
					
					FmAutoRestoreDataBase.getInstance().deleteAutoRestoreDoc(m_oActivity, m_oAutoRestoreDialog.getRestoreFilePath());
				}
				onToastText(m_oActivity.getResources().getString(R.string.filemanager_file_folder_delete_success));
			}
			break;
			
		  case DialogInterface.BUTTON_NEUTRAL:
			//바로 열기! 
			String strFileName = FmFileUtil.getFileName(m_oAutoRestoreDialog.getRestoreFilePath());
			// The file type comes from the extension of the dialog's restore file name, and is
			// passed with the first collected path to open it.
			int nType = FmFileUtil.getExtType(strFileName);
			m_oFileOperator.excuteFile(m_oActivity, m_oAutoRestorePathList.get(0), nType, true, false);
			// The record is dropped right after opening, so the file no longer shows as pending
			// restore.
			FmAutoRestoreDataBase.getInstance().deleteAutoRestoreDoc(m_oActivity, m_oAutoRestorePathList.get(0));	
			break;
		}	
	}
	private String saveAutoRestoreFile(String a_szAutoRestoreSrcPath, String a_szAutoRestoreOriginalPath){
		
		String strNewFileDir = null;
		//새 파일을 저장할 경로 셋팅
		strNewFileDir = FmFileUtil.getPath(a_szAutoRestoreOriginalPath); 
		File oNewFileDir = new File(strNewFileDir);
		if(!oNewFileDir.isDirectory()){
			oNewFileDir.mkdirs();
		}
		String szFileName = FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(a_szAutoRestoreSrcPath));
		// For source "/x/report.docx" and suffix S this gives "report[S]"; the directory is then
		// joined to it with no separator added.
		szFileName += "[" + m_oActivity.getResources().getString(R.string.string_filemanager_auto_restore_suffix) + "]";
		String strPath = null;
		File oDestFile = null;
		int nNumberSuffix = 0;	
		//파일 이름 중복 방지 처리
		//(중복인 경우 0의 숫자부터 붙임. 0의 값이 중복인 경우 1 부터 붙임 ))		
		boolean bExist = false;
		if (!bExist) {
			strPath = String.format("%s%s.%s", strNewFileDir, szFileName, FmFileUtil.getFileExtString(a_szAutoRestoreSrcPath));
			oDestFile = new File(strPath);
			
		}
		// Numbering starts at 0 only after the plain name collides: if "report[S].docx" and
		// "report[S] (0).docx" exist, the result is "report[S] (1).docx".
		while (oDestFile.exists()) {
 			strPath = String.format("%s%s (%d).%s", strNewFileDir, szFileName, nNumberSuffix++, FmFileUtil.getFileExtString(a_szAutoRestoreSrcPath));
			oDestFile = new File(strPath);
		}		
		// Any nonzero result from copyFile counts as failure, and the method then returns null.
		int nRet = FmFileUtil.copyFile(new File(a_szAutoRestoreSrcPath), oDestFile, false);
		if(nRet != 0){
			strPath = null;
		}
		return strPath;
	}
	
	private void synchronizeAutoRestoreDataBase(){
		
		File oAutoRestoreDirectory = new File(FmFileDefine.AUTO_RESTORE_PATH);
		boolean bCheckExist = false;
		// A missing or empty folder leaves nothing to restore, so every record is cleared.
		if(!oAutoRestoreDirectory.exists() || oAutoRestoreDirectory.listFiles().length == 0){
			//임시폴더에 파일이 하나도 없는 경우 DB를 정리해준다.
			FmAutoRestoreDataBase.getInstance().clearAutoRestoreDocDB(m_oActivity);
		}else{
			//임시폴더에 파일이 있는 경우 DB에만 남은 항목을 정리한다.
			File[] oChildFiles = oAutoRestoreDirectory.listFiles();
			ArrayList<String> oAutoRestoreDataFileList = FmAutoRestoreDataBase.getInstance().getAutoRestorePathList(m_oActivity);
			// Drops each record whose path equals no current file's absolute path; files with no
			// record are left alone.
			for(String oAutoRestoreDataFile : oAutoRestoreDataFileList){
				bCheckExist = false;
				for(File oChildFile : oChildFiles){
					if(oAutoRestoreDataFile.equals(oChildFile.getAbsolutePath())){
						bCheckExist = true;
					}
				}
				if(!bCheckExist){
					//DB 데이터 삭제 해야함. 해당 경로가 없으므로 
					FmAutoRestoreDataBase.getInstance().deleteAutoRestoreDoc(m_oActivity, oAutoRestoreDataFile);
				}
			}
			
		}
	}

    public void onToastText( String a_strToastText ) {
        
        // With no activity there is no context for a Toast, so the message is dropped.
        if( m_oActivity != null ) {
            if( m_oToast == null ) {
                // Toast message 생성
                m_oToast = Toast.makeText( m_oActivity, (CharSequence) a_strToastText, Toast.LENGTH_SHORT);
            } else {
                m_oToast.setText( (CharSequence) a_strToastText );

                // A toast still on screen is cancelled before show, so the new text displays at
                // once instead of queuing.
                if (m_oToast.getView().isShown()) {
                     m_oToast.cancel();
                }
            }

            m_oToast.show();
        }
    }
}
