/*
 * Lets the user browse the extracted contents of a zip archive, using the local file operator's
 * listing on top of a temporary extraction path. Create, folder, rename, copy and delete all
 * return 1 without touching any file. Selecting an item opens a folder, extracts a nested zip
 * archive or runs the file. Leaving preview is a staged sequence. A runnable on m_oUnzipHandler
 * first shows progress, then on its delayed second pass starts a thread that removes the temporary
 * files. That thread reports back through m_oHandler, which tells the listener to change mode.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uiframeworks.R;

public class FmZipFileOperator extends FmLocalFileOperator {
	/**
	 * Chooses which branch m_oUnzipRunnable takes. onExitZipPreviewMode resets it to false, so
	 * each exit begins with the progress stage.
	 */
	boolean m_bProgressStarted = false; 
	/**
	 * A Thread can be started only once, so onExitZipPreviewMode builds a new one before each run
	 * of the runnable.
	 */
	Thread  m_oUnzipThread;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * m_oUnzipRunnable runs on that thread.
	 */
	Handler m_oUnzipHandler = new Handler();
	/**
	 * Receives the cleanup thread's result: what 1 means the temporary files were removed and 0
	 * means an exception was thrown. Only 1 produces a CHANGE_ZIPMODE event, and only when a
	 * listener is set.
	 */
	private Handler m_oHandler = new Handler(){
		@Override 
		public void handleMessage(Message msg) {
			if( msg.what == 1){
				if( m_oIEventListener != null ) {

					m_oIEventListener.onEvent( FmFileDefine.FileOperation.CHANGE_ZIPMODE, 0, null );
				}
			}		
		}
	};
	
	// First run shows the progress, the delayed second run starts the cleanup thread
	private Runnable m_oUnzipRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if(!m_bProgressStarted)
			{
				m_bProgressStarted = true;
				FmFileProgress.startProgress( 0, R.string.string_viewer_print_complete_data );
				FmFileProgress.registerCommandListener( FmZipFileOperator.this );
				// Reposts itself so that the second pass takes the else branch. The thread
				// therefore starts about 500 ms after exit: 200 ms from onExitZipPreviewMode plus
				// these 300 ms.
				m_oUnzipHandler.postDelayed( this, 300 );
			}
			else
			{
				m_oUnzipThread.start();
			}
		}
	};
	
	public FmZipFileOperator( Activity a_oContext ){
		super( a_oContext, false );
		// The operator starts in zip adapter mode, rooted at the extraction temp path rather than
		// a user folder.
		m_oFileListData.m_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP;
		m_oFileListData.setCurrentPath( FmFileDefine.UNZIP_TEMP_PATH );
	}
	
	@Override
	public int makeNewFile( Context a_oContext, String a_strFileName ) {
		// Edits are not allowed inside the archive view; 1 is also the default command value that
		// onSelect returns.
		return 1;
	}
	
	@Override
	public int makeNewFolder( Context a_oContext, String a_strFolderName ) {
		return 1;
	}
	
	public int rename( Context a_oContext, String a_strOldName, String a_strNewName ) {
		return 1;
	}
	
	@Override
	public int copy( Context a_oContext, String srcPath, String destPath ) {
		return 1;
	}
	
	public int delete( Context a_oContext, String a_strFolderName ) {
		return 1;
	}
	
	@Override
	public int onSelect( Activity a_oActivity, int a_nIndex ) {
		int command = 1;
		
		FmFileItem oFileItem = m_oFileListData.getFileItem( a_nIndex );
		// An index with no item returns the default command 1 and changes nothing.
		if( oFileItem == null ){
			return command;
		}
		
		if( oFileItem.m_bIsFolder ) {
			
			// Looks up the local operator, creating it if absent, and then releases it straight
			// away.
			FmFileOperator oFileOperator = FmFileDomain.instance().getOperator( FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL );
			if( oFileOperator == null ) {
				oFileOperator = FmFileDomain.instance().createOperator( a_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL );
			}
			FmFileDomain.instance().releaseOperator( oFileOperator );
			
			String strNewPath = m_oFileListData.getSubFolderPath( a_nIndex );
			if(strNewPath != null){
				// The adapter is cleared before the path switch, so the list is rebuilt only from
				// the subfolder; the listing result becomes the command.
				m_oFileListData.m_oFileAdapter.clearList();
				m_oFileListData.setCurrentPath( strNewPath );
				command = makeLocalFileList( null );
			}
		}
		else {
			String strAbsolutePath = oFileItem.getAbsolutePath();
			if( oFileItem.m_nExtType == FmFileDefine.FileType.ZIP ) {
				// A nested zip is extracted with this operator registered for progress commands
				// and passed to unzipFile. The list is then rebuilt from the archive's parent
				// folder, and the method returns 3.
				FmFileProgress.setInstantProgressMode();
				FmFileProgress.startProgress( 0, R.string.string_filemanager_context_extract_with_filename );
				FmFileProgress.registerCommandListener( this );
				
				FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
				oFmFileUnzip.unzipFile( strAbsolutePath, null, this );
				clearFileList();
				makeFileList( FmFileUtil.getFilePath( strAbsolutePath ) );
				command = 3;
			}
			else {
				// Any other file type is handed to excuteFile, and its return value becomes the
				// command.
				command = excuteFile( a_oActivity, strAbsolutePath, oFileItem.m_nExtType, false, true );
			}
		}
		return command;
	}
	
	@Override
	public int makeFileList( String a_strPath ) {
		if( a_strPath == null ) {
			// A null path means the current archive's extraction path from FmFileUnzip; onZipEvent
			// relies on this.
			a_strPath = FmFileUnzip.instance().getZipFileFullPath();
		}
		return super.makeFileList( a_strPath );
	}
	
	@Override
	public void onZipEvent(boolean a_bResult) {
		if( m_oIEventListener != null ) {
			if(a_bResult == false){
				FmFileProgress.stopProgress();
			}
			else{
				clearFileList();
				makeFileList( null );
				m_oIEventListener.onEvent( FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null );
			}
		}
	}

	private void onExitZipPreviewMode(){
		
		m_bProgressStarted = false;		
		m_oUnzipThread = new Thread( new Runnable()
		{
			@Override
			public void run(){
				Message msg = Message.obtain();
				try{
					// Removal runs off the Handler thread, and the outcome is passed back as a
					// Message rather than by touching the listener here.
					FmFileUnzip.instance().RemoveZipTemp();
					msg.what = 1;	
				}
				catch( Exception e ){
					e.printStackTrace();
					msg.what = 0;
				}
				m_oHandler.sendMessage(msg);
			}
		});
		m_oUnzipHandler.postDelayed( m_oUnzipRunnable , 200 );
	}
	
	public void refreshZip( MenuItem a_oItem ){
		// Extracts the last archive again through FmFileUnzip, then updates the menu title.
		String strPreviewFileName = FmFileUnzip.instance().getLastZipFile();
		FmFileUnzip.instance().unzipFile( strPreviewFileName, null, this );
		
		refreshEncodingName( a_oItem );
	}
	
	protected void refreshEncodingName( MenuItem a_oItem ){
		if( a_oItem == null ){
			return;
		}
		
		FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
		// The title reads as the encoding label, then " - ", then the encoding name.
		a_oItem.setTitle( (String)m_oContext.getText( R.string.string_encoding_language ) + " - " + oFmFileUnzip.getEncodingName( m_oContext ) );
	}
	
	@Override
	public void exitZipPreview(){
		onExitZipPreviewMode();
	}
}
