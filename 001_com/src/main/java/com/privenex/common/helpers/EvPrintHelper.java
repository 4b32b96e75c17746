/*
 * Runs a print job for a document viewer: it prepares a scratch folder, asks the core engine to
 * render pages into it as images, tracks progress, and hands the results on for printing.
 * RequestPrint (current page) or RequestMultiPrint (page range) sets mPrintDir, locks orientation,
 * shows the progress dialog, sets mbPrint and calls SetPrintEx. The engine then calls OnPrintMode
 * once per page and OnPrintedCount once at the end. OnPrintedCount sends the images through an
 * intent on the vendor branch, or asks the listener or activity for a print intent.
 * onRequestViewerPrint resets all job state and reports the outcome. Cancelling from the progress
 * dialog goes through onCommand and sets mbPrintCancel, so later engine callbacks do nothing more.
 */
package com.privenex.common.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;

import com.privenex.common.CoNotification;
import com.privenex.common.PlatformVersion;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class EvPrintHelper implements OnCommandListener
{
	/**
	 * Orientation while a job runs; both orientation fields start equal when a request begins, and
	 * only onConfigurationChanged moves them apart.
	 */
	protected int m_nPrintOrientationState = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * Orientation held before the last rotation during a job; getPrintBeforeOrientationState
	 * returns it.
	 */
	protected int m_nBeforePrintOrientationState = Configuration.ORIENTATION_UNDEFINED;
	
	public static final String SAMSUNG_WIFI_PRINTING = "com.sec.android.app.mobileprint.PRINT";
	private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH;
	private final String ACER_WIFI_PRINTING = "com.directoffice.android.intent.action.PRINT";
	private final String ACER_WIFI_PRINTING_MULTIPLE = "com.directoffice.android.intent.action.PRINT_MULTIPLE_AS_DOCUMENT";
	private final String ACER_WIFI_CHOOSE_PRINTER = "com.directoffice.android.intent.action.CHOOSE_PRINTER";
	/**
	 * Set only by the progress dialog's cancel; OnPrintedCount and OnPrintMode check it to skip
	 * further work for a cancelled job.
	 */
	protected boolean mbPrintCancel = false;
	
	/**
	 * Folder the engine renders into, always ending in "/". It stays null until a request sets it,
	 * and new File(null) throws NullPointerException, which the catch blocks below handle.
	 */
	private String mPrintDir = null;
	/**
	 * Pages reported so far by OnPrintMode; OnPrintedCount reads it to choose between its
	 * multi-page and single-page branches.
	 */
	protected int m_nPrintCount = 0;
	/**
	 * Page count behind the determinate progress bar; while it is 0, OnPrintMode does not update
	 * the bar.
	 */
	protected int m_nPrintMaxPage = 0;
	protected int m_nPrintStartPage = 0;
	protected int m_nPrintEndPage = 0;
	/**
	 * Zoom ratio captured by RequestMultiPrint and returned by getZoomBeforePrint.
	 */
	protected int m_nPrintZoom = 0;
	
	/**
	 * True from a request until OnPrintedCount or onRequestViewerPrint; OnPrintedCount ignores a
	 * callback that arrives while it is false.
	 */
	protected boolean mbPrint = false;
	/**
	 * Intent reused for the vendor print apps; setChooseIntent fills it, and onRequestViewerPrint
	 * clears it.
	 */
	protected Intent mChooseIntent = null;
	
	protected CoCoreFunctionInterface m_oCoreInterface = null;
	UxDocViewerBase m_oActivity;
	
	protected UiProgressDialog m_oPrintProgressBar;
	
	/**
	 * Checked before the activity in both places where results are reported; when it is null, the
	 * activity's own methods are called.
	 */
	private OnPrintListener m_oPrintListener;
	
	/**
	 * Request code for the printer chooser started by choosePrinter.
	 */
	public static final int CHOOSE_PRINTER_ACTIVITY = 6516850;
	/**
	 * Request code used for every image send started from OnPrintedCount.
	 */
	public static final int PRINT_REQUEST_ACTIVITY = 7369332;
	
	/**
	 * Builds the print dialog once for this helper and registers this object as its listener, so
	 * the cancel button reaches onCommand.
	 */
	public EvPrintHelper(UxDocViewerBase activity, OnPrintListener a_oOnPrintListener)
	{
		m_oActivity = activity;
		m_oCoreInterface	= CoCoreFunctionInterface.getInstance();
		m_oPrintListener = a_oOnPrintListener;
		m_oPrintProgressBar = new UiProgressDialog(m_oActivity);
		mChooseIntent = null;
		m_oPrintProgressBar.createView( m_oActivity.getString(R.string.string_common_mainmenu_print), true, true );
		m_oPrintProgressBar.registerCommandListener( this );
	}
	
	/**
	 * Ends a job. Outside the vendor branch it deletes the rendered images and their folder; on
	 * the vendor branch the files stay, because the send intents ask the receiving app to delete
	 * them. It then resets orientations, counters, mbPrint and mChooseIntent, and reports
	 * a_bResult and a_bCancle.
	 */
	public void onRequestViewerPrint(boolean a_bResult, boolean a_bCancle)
	{
		if(TargetModelFeature.getVenderNumber() == TargetModelFeature.ACER || TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS)
		{
		}
		else
		{
			try
			{
				// Reached before any request, mPrintDir is null, so this throws
				// NullPointerException and the user sees an error notice.
				File temp = new File(mPrintDir);
				if(temp.isDirectory())
				{
					File[] files = temp.listFiles();
					for(File file : files)
					{
						file.delete();
					}
					temp.delete();
				}
			}
			catch(NullPointerException e)
			{
				CoNotification.Error(m_oActivity, R.string.string_common_msg_dialog_message_error);
			}
		}
		m_nPrintOrientationState = Configuration.ORIENTATION_UNDEFINED;
		m_nBeforePrintOrientationState = Configuration.ORIENTATION_UNDEFINED;
		m_nPrintEndPage = 0;
		m_nPrintStartPage = 0;
		m_nPrintMaxPage = 0;
		m_nPrintCount = 0;		
		// Only for document type 2 is the dialog's text put back to its default print wording.
		if( m_oActivity.getDocType() == 2 )
			m_oPrintProgressBar.setProgressText(m_oActivity.getString( R.string.string_viewer_mainmenu_print), m_oActivity.getString( R.string.string_viewer_print_send_data) );
		mbPrint = false;
		
		mChooseIntent = null;
		
		if( m_oPrintListener != null ) 
			m_oPrintListener.onPrintResult(a_bResult, a_bCancle);
		else
			m_oActivity.onPrintResult(a_bResult, a_bCancle);
	}
	
	public void setPrintResultListener(OnPrintListener a_oPrintListener)
	{
		m_oPrintListener = a_oPrintListener;
	}
	
	/**
	 * Prints the current page only, and only when the document is neither new nor a new template
	 * and has no unsaved edits. Otherwise a save confirmation opens, and its answer goes through
	 * onCommand to the activity.
	 */
	protected void RequestPrint()
	{
		mbPrintCancel = false;
		if(m_oActivity.isNewFile() == false && m_oActivity.isNewTemplateFile() == false && m_oCoreInterface.isModified() == false)
		{
			if(TargetModelFeature.getVenderNumber() == TargetModelFeature.ACER || TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS)
			{
				// The vendor branch uses a hidden folder under the file manager root; mkdir
				// creates only this last level.
				mPrintDir = DEFAULT_PATH + "/" + ".PolarisPrint" + "/";
				File temp = new File(mPrintDir);
				if (!temp.exists()) {
					temp.mkdir();
				}
			}
			else
			{
				// getName returns "polarisPrint" unchanged; getDir gives the app-private folder of
				// that name. The file manager root is the fallback when that folder does not
				// exist.
				File f = new File("polarisPrint");
				String dirName = f.getName();
				
				File new_dir = m_oActivity.getDir(dirName, Context.MODE_PRIVATE);		
	            if (new_dir.exists()) 			
	            	mPrintDir = new_dir.getPath();			
	            else					
	            	mPrintDir = DEFAULT_PATH;			
	            
	            
	            mPrintDir += "/";
			}
			m_oCoreInterface.SaveBookMark();
			
			// Both orientation fields start at the current orientation, so any rotation during the
			// job shows up as a difference.
			m_nBeforePrintOrientationState = m_nPrintOrientationState = m_oActivity.getResources().getConfiguration().orientation;
			
			// Start and end are both the current page index, so a single page is rendered; results
			// come back through OnPrintMode and OnPrintedCount.
			m_oCoreInterface.SetPrintEx(5, m_oCoreInterface.getCurrentPageIndex(), m_oCoreInterface.getCurrentPageIndex(), null, 2, 0, null ,mPrintDir);
			// Orientation stays locked until OnPrintedCount, a cancel or a failure unlocks it.
			Utils.setLockedOrientation(true, m_oActivity);
			if( m_oPrintProgressBar != null)
			{
				m_oPrintProgressBar.setHorizonProgressText(m_oActivity.getString( R.string.string_viewer_print_send_data), null); 
				m_oPrintProgressBar.setIndeterminate(true);
				m_oPrintProgressBar.show(true);
			}
			
			// Marks the job active, so the coming OnPrintedCount is handled rather than ignored.
			mbPrint = true;
		}
		else
		{
			CoNotification.Confirm(m_oActivity, this, R.string.string_viewer_print_notice, EUnitCommand.eUC_Doc_Edit_Print_Save_Confirm );
		}
	}
	
	/**
	 * Prints a page range, without the unsaved-changes check that RequestPrint makes.
	 */
	public void RequestMultiPrint(int startpage, int endpage)
	{
		m_nPrintEndPage = 0;
		m_nPrintStartPage = 0;
		mbPrintCancel = false;
		m_nPrintStartPage = startpage;
		m_nPrintEndPage = endpage;
		if(TargetModelFeature.getVenderNumber() == TargetModelFeature.ACER ||
			TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS)
		{
			mPrintDir = DEFAULT_PATH + "/" + ".PolarisPrint" + "/";
			File temp = new File(mPrintDir);
			if (!temp.exists()) {
				temp.mkdir();
			}
		}
		else
		{
			File f = new File("polarisPrint");
			String dirName = f.getName();
			File new_dir = m_oActivity.getDir(dirName, Context.MODE_PRIVATE);
			
			
	        if (new_dir.exists()) 
	        	mPrintDir = new_dir.getPath();
	        else
	        	mPrintDir = DEFAULT_PATH;
	        mPrintDir += "/";
		}
		// Every vendor except the first one tested above has its leftover images deleted here,
		// while the folder is kept for the new output.
		if(TargetModelFeature.getVenderNumber() != TargetModelFeature.ACER)
		{
			try
			{
				File temp = new File(mPrintDir);
				if(temp.isDirectory())
				{
					File[] files = temp.listFiles();
					for(File file : files)
					{
						file.delete();
					}
				}
			}
			catch(NullPointerException e)
			{
				CoNotification.Error(m_oActivity, R.string.string_common_msg_dialog_message_error);
				// Returns before mbPrint is set and before any dialog is shown, so no job starts.
				return;
			}
		}
		m_oCoreInterface.SaveBookMark();
		
		m_nBeforePrintOrientationState = m_nPrintOrientationState = m_oActivity.getResources().getConfiguration().orientation;		
		int printOptions = 2;
		// In the sheet editor the end page always comes from the engine's sheet total. A range
		// with equal ends is widened: a request for 3..3 becomes 1..total, say 1..4, with the
		// extra option 1. A request for 2..5 keeps start 2, and its end becomes the total.
		if(m_oActivity instanceof UxSheetEditorActivity)
		{
			printOptions |= 0x100;
			int printoptionsEx = 0;
			if(m_nPrintEndPage == m_nPrintStartPage)
			{
				m_nPrintStartPage = 1;
				printoptionsEx = 1;
			}
			m_nPrintEndPage = m_oCoreInterface.getSheetPrintTotalPage(5, 0, 0, 0, 0, 0, 0, printOptions, printoptionsEx);
		}
		if( m_oPrintProgressBar != null)
		{
			// A range wider than one page gets a determinate bar; for example, 2..5 gives a
			// maximum of 5 - 2 + 1 = 4. A single page shows an indeterminate bar and leaves
			// m_nPrintMaxPage unset.
			if((m_nPrintEndPage - m_nPrintStartPage) > 0)
			{
				m_oPrintProgressBar.setHorizonProgressText(m_oActivity.getString( R.string.string_viewer_print_send_data), null); 
				m_oPrintProgressBar.setIndeterminate(false);
				m_nPrintMaxPage = m_nPrintEndPage - m_nPrintStartPage + 1;
				m_oPrintProgressBar.setProgressMax(m_nPrintMaxPage);
				m_oPrintProgressBar.setProgress(0);
				m_oPrintProgressBar.show(true);	
			}
			else
			{
				m_oPrintProgressBar.setHorizonProgressText(m_oActivity.getString( R.string.string_viewer_print_send_data), null);
				m_oPrintProgressBar.setIndeterminate(true);
				m_oPrintProgressBar.show(true);
			}
		}
		
		// The engine call is posted so it runs after this method returns and the dialog is shown.
		// It reads the fields when it runs, so the sheet-adjusted range applies, and it rebuilds
		// the same options flag.
		Handler handler = new Handler(); 
		handler.post(new Runnable(){ 
			@Override
			public void run()
			{ 

				int printoptions = 2;
				
				if (m_oActivity instanceof UxSheetEditorActivity)
				{
					printoptions |= 0x100;
				}
				m_oCoreInterface.SetPrintEx(5, m_nPrintStartPage, m_nPrintEndPage, null, printoptions, 0, null ,mPrintDir);
				Utils.setLockedOrientation(true, m_oActivity);
			} 
		}); 
		// Zoom is read now, before the posted engine call runs.
		m_nPrintZoom = m_oCoreInterface.getCurrentZoomRatio();
		mbPrint = true;
	}
	
	/**
	 * Final engine callback for a job. The dialog, orientation lock, flag and counters are always
	 * cleared first, so even an ignored or cancelled callback leaves the helper idle.
	 */
	public void OnPrintedCount(int nTotalCount)
	{		
		if(m_oPrintProgressBar != null)
		{
			m_oPrintProgressBar.show(false);
		}
		
		boolean bPrint = mbPrint;
		// The count is copied before it is reset, because the vendor branch below picks multi-page
		// or single-page handling from it.
		int nPrintCount = m_nPrintCount;
		mbPrint = false;
		Utils.setLockedOrientation(false, m_oActivity);	
		m_nPrintCount = 0;
		m_nPrintMaxPage = 0;
		
		if(bPrint == false || mbPrintCancel)
		{
			return;
		}
		
		// No pages rendered counts as a failure, reported through onRequestViewerPrint on a later
		// pass of the message loop.
		if(nTotalCount < 1)
		{
			Handler handler = new Handler(); 
			handler.post(new Runnable(){ 
				@Override
				public void run()
				{ 					
					onRequestViewerPrint(false, false);
				} 
			}); 	
		}
		else if(TargetModelFeature.getVenderNumber() == TargetModelFeature.ACER ||
				TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS)
		{			
			try
			{
				// More than one OnPrintMode call means several images, all sent in one intent.
				if(nPrintCount > 1)	// 멀티 이면 
				{	
					ArrayList<Uri> uris = new ArrayList<Uri>();				
				
					File oPrintPath = null;							
					oPrintPath = new File(mPrintDir);			
			
					if(oPrintPath != null && oPrintPath.exists())	
					{ 			
						File[] oFileList = oPrintPath.listFiles();			
			
						// Sorts newest first; the add(0, ...) calls below then reverse this, so
						// the URI list runs oldest first.
						Arrays.sort(oFileList, new Comparator<File>(){		

							@Override
							public int compare(File f1, File f2)
							{									
								return (int)f2.lastModified() - (int)f1.lastModified();
							}			
						});			
			
						if(oFileList.length > 0)			
						{				
							// One random prefix per job, shared by all of its renamed files.
							String strRendom = Long.toString(new Random(System.currentTimeMillis()).nextLong());	
							
							for (int i = 0; i < oFileList.length; i++) 		
							{						
								File oFile = oFileList[i];						
								
								if(oFile.getName().startsWith("print"))					
								{				
									// Keeps the engine's name from its tenth character on, so each
									// new name is the prefix, an underscore and that tail.
									String strNewFilePath = mPrintDir + strRendom + "_" + oFile.getName().substring(9);								
									File oNewFile = new File(strNewFilePath);				
									
									oFile.renameTo(oNewFile);				
									
									Uri uri = Uri.fromFile(oNewFile);			
									uris.add(0, uri);
								}			
							}
							// The second vendor gets an explicit SEND_MULTIPLE to a named
							// component with a delete flag. The return skips the end of the try
							// block.
							if(TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS)
							{
								Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
								intent.setType("image/*");
								intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);			
								
								intent.putExtra("FileName", Utils.getFileNameFromPath(m_oActivity.m_strOpenPath));
								intent.setClassName("com.eg.anprint", "com.eg.anprint.AnprintHome");
								intent.putExtra("DelFlag", true);
								m_oActivity.startActivityForResult(intent, PRINT_REQUEST_ACTIVITY);
								
								return;
							}
							else
							{
								// Reuses any intent set by setChooseIntent, keeping its component
								// and package, and sets the multi-document action on it.
								if(mChooseIntent == null)
								{
									mChooseIntent = new Intent();
								}
								mChooseIntent.setAction(ACER_WIFI_PRINTING_MULTIPLE);
								mChooseIntent.setType("image/png");
								mChooseIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);		
								mChooseIntent.putExtra("com.directoffice.android.intent.extra.DELETE_FILES", true);
								mChooseIntent.putExtra("com.directoffice.android.intent.extra.TITLE", Utils.getFileNameFromPath(m_oActivity.m_strOpenPath));
								mChooseIntent.putExtra("com.directoffice.android.intent.extra.SOURCE_APPLICATION", "PRIVENEX.POLARIS_OFFICE");
								m_oActivity.startActivityForResult(mChooseIntent, PRINT_REQUEST_ACTIVITY);
								
								return;
							}	
						}				
					}
				}			
				else									// 단면
				{			
					// Single page: the first file whose name starts with "print" is renamed to the
					// prefix plus "_0001.png". If none matches, uri stays null.
					File oPrintPath = null;			
					oPrintPath = new File(mPrintDir);
					
					if(oPrintPath != null && oPrintPath.exists())
					{ 			
						File[] oFileList = oPrintPath.listFiles();			
						
						if(oFileList.length > 0)			
						{				
							String strRendom = Long.toString(new Random(System.currentTimeMillis()).nextLong());	
							Uri uri = null;						
							for (File oFile : oPrintPath.listFiles()) 
							{						
								
								if(oFile.getName().startsWith("print"))					
								{				
									String strNewFilePath = mPrintDir + strRendom + "_0001.png";		
									
									File oNewFile = new File(strNewFilePath);				
									oFile.renameTo(oNewFile);				
									
									uri = Uri.fromFile(oNewFile);		
									break;
								}			
							}
							if(TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS)
							{
								ArrayList<Uri> multiData = new ArrayList<Uri>();
								multiData.add(uri);
								Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
								intent.setType("image/*");
								intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, multiData);			
								
								intent.putExtra("FileName", Utils.getFileNameFromPath(m_oActivity.m_strOpenPath));
								intent.setClassName("com.eg.anprint", "com.eg.anprint.AnprintHome");
								intent.putExtra("DelFlag", true);
								m_oActivity.startActivityForResult(intent, PRINT_REQUEST_ACTIVITY);
								
								return;
							}
							else
							{
								if(mChooseIntent == null)
								{
									mChooseIntent = new Intent();
								}
								mChooseIntent.setAction(ACER_WIFI_PRINTING);
								mChooseIntent.setType("image/png");
								mChooseIntent.putExtra(Intent.EXTRA_STREAM, uri);		
								mChooseIntent.putExtra("com.directoffice.android.intent.extra.DELETE_FILES", true);
								mChooseIntent.putExtra("com.directoffice.android.intent.extra.TITLE", Utils.getFileNameFromPath(m_oActivity.m_strOpenPath));
								mChooseIntent.putExtra("com.directoffice.android.intent.extra.SOURCE_APPLICATION", "PRIVENEX.POLARIS_OFFICE");
								m_oActivity.startActivityForResult(mChooseIntent, PRINT_REQUEST_ACTIVITY);	
								
								return;
							}	
						}				
					}
				}			
			}
			catch(ActivityNotFoundException e)
			{
				// The target print app is not installed: the user sees an error, the counters are
				// reset and the rendered images are deleted.
				CoNotification.Error(m_oActivity, R.string.string_common_msg_dialog_message_error);
				m_nPrintCount = 0;
				m_nPrintMaxPage = 0;
				deletePrintImageFiles();
			}
		}
		else {
			
			if (PlatformVersion.getPlatformVersion() >= 14)	{
				// 다른 앱(인쇄 스풀러)이 인쇄 파일을 읽을 수 있도록 권한을 연다.
				
				File f = new File("polarisPrint");
				String dirName = f.getName();
				
				File new_dir = m_oActivity.getDir(dirName, Context.MODE_PRIVATE);
				
				// Read and execute are granted to everyone (ownerOnly is false), and write stays
				// with the owner, for the folder and each file in it.
				new_dir.setReadable(true, false);
				new_dir.setWritable(true, true);
				new_dir.setExecutable(true, false);
	            
				File[] oPrintFiles = new_dir.listFiles();
	            
	            for (File file : oPrintFiles) {
	            	file.setReadable(true, false);
	            	file.setWritable(true, true);
				}	
	        }
						
			Handler handler = new Handler(); 
			handler.post(new Runnable(){ 
				@Override
				public void run()
				{ 
					// The core engine gets a dummy press event on a later pass of the message
					// loop.
					m_oCoreInterface.sendDummyPressEvent();
				} 
			}); 			
			
			
			// As in onRequestViewerPrint, a registered listener takes precedence over the
			// activity.
			if(m_oPrintListener != null)	// 프린트 인텐트를 실행한다.
				m_oPrintListener.RequestPrintIntent();
			else
				m_oActivity.RequestPrintIntent();
									
		}		
		
	}
	
	/**
	 * Opens a chooser for the vendor printer picker; its result arrives under
	 * CHOOSE_PRINTER_ACTIVITY. If no app handles it, nothing happens.
	 */
	public void choosePrinter()
	{		
		Intent oIntent = new Intent(ACER_WIFI_CHOOSE_PRINTER);	
		oIntent.setType("image/png");			
		oIntent.putExtra("com.directoffice.android.intent.extra.TITLE", m_oActivity.getTitle());			
		oIntent.putExtra("com.directoffice.android.intent.extra.SOURCE_APPLICATION", "PRIVENEX.POLARIS_OFFICE");			
			
		try { 	
			m_oActivity.startActivityForResult(Intent.createChooser(oIntent, "Choose Printer"), CHOOSE_PRINTER_ACTIVITY);	
		} 
		catch (android.content.ActivityNotFoundException e) {	
		}
	}
	
	/**
	 * Engine callback for each rendered page. After a user cancel, a null path is counted instead,
	 * because onCommand has already cancelled the engine and reported the result.
	 */
	public void OnPrintMode(String a_strPrintPath)
	{
		// 경로가 없으면 인쇄 실패로 보고 취소한다.
		if(a_strPrintPath == null && mbPrintCancel == false)
		{
			if (m_oPrintProgressBar != null) 
				m_oPrintProgressBar.show(false);
				
			Handler handler = new Handler(); 
			handler.post(new Runnable(){
				@Override
				public void run()
				{
					m_oCoreInterface.Cancel();
					onRequestViewerPrint(false, false); 
					Utils.setLockedOrientation(false, m_oActivity);	
				} 
			});
		}
		else
		{
			// For example, with m_nPrintMaxPage 4, the third call shows "( 3 / 4 )" and moves the
			// bar to 3.
			m_nPrintCount++;
			if(m_oPrintProgressBar != null)
			{
				if(m_oPrintProgressBar.isShow() && m_nPrintMaxPage > 0)
				{
					m_oPrintProgressBar.setHorizonProgressText(m_oActivity.getString( R.string.string_viewer_print_send_data), "( " +  Integer.valueOf(m_nPrintCount).toString() + " / " + Integer.valueOf(m_nPrintMaxPage).toString() + " )");
					m_oPrintProgressBar.setProgress(m_nPrintCount);
				}
			}
		}
		
	}
	
	public boolean isPrint()
	{
		return mbPrint;
	}
	
	/**
	 * Returns null until a request has set the folder.
	 */
	public String getPrintdir()
	{
		return mPrintDir;
	}
	
	/**
	 * Clearing this makes the next OnPrintedCount clean up without sending anything.
	 */
	public void setPrint(boolean a_bPrint)
	{
		mbPrint = a_bPrint;
	}
	
	/**
	 * 여러 페이지 인쇄를 시작할 때 저장한 확대/축소 비율을 돌려준다.
	 */
	public int getZoomBeforePrint()
	{
		return m_nPrintZoom;
	}
		
	/**
	 * Equals the starting orientation unless the device rotated during the job.
	 */
	public int getPrintBeforeOrientationState()
	{
		return m_nBeforePrintOrientationState;
	}
	
	/**
	 * Reapplies the dialog title and button labels after a language change.
	 */
	public void onLocale( )
	{
		if( m_oPrintProgressBar != null )
		{
			m_oPrintProgressBar.setTitle( m_oActivity.getString( R.string.string_common_mainmenu_print ) );
			m_oPrintProgressBar.relocalButton();
		}
	}
	
	/**
	 * Lets a caller take the print-intent request and the final result instead of the activity.
	 */
	public interface OnPrintListener
	{
		void RequestPrintIntent();
		void onPrintResult(boolean a_bResult, boolean a_bCancle);
	}
	
	/**
	 * On cancel, mbPrintCancel is set before the engine is cancelled, so any later OnPrintMode or
	 * OnPrintedCount does no extra work. The result is then reported as cancelled. The save
	 * confirmation is passed on to the activity.
	 */
	@Override
	public void onCommand(UiUnitView a_oView , EUnitCommand a_eCommand, Object... a_aoArgs ) 
	{
		if( a_eCommand == EUnitCommand.eUC_ProgressCancel )
		{
			mbPrintCancel = true;
			m_oCoreInterface.Cancel();
			onRequestViewerPrint( false, true );
			Utils.setLockedOrientation(false, m_oActivity);
		}
		else if (a_eCommand == EUnitCommand.eUC_Doc_Edit_Print_Save_Confirm)
		{
			m_oActivity.onCommand(a_oView, EUnitCommand.eUC_Doc_Edit_Print_Save_Confirm);
		}
	}
	
	/**
	 * 화면 방향전환에 따라 프린트를 위해 변경해야될 사항을 수행한다.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		// Only during a job: the old orientation moves into the "before" field and the new one
		// becomes current.
		if(mbPrint && newConfig.orientation != m_nPrintOrientationState){
			m_nBeforePrintOrientationState = m_nPrintOrientationState;
			m_nPrintOrientationState = newConfig.orientation;
		}
	}

	/**
	 * Copies the intent and clears its flags, so flags from the incoming intent are not reused
	 * when the copy is started for the print request.
	 */
	public void setChooseIntent(Intent aIntent)
	{
		mChooseIntent = new Intent( aIntent );
		mChooseIntent.setComponent(aIntent.getComponent());
		mChooseIntent.setPackage(aIntent.getPackage());
		
		mChooseIntent.setFlags(0);
	}
	
	/**
	 * Deletes the rendered images and their folder, as onRequestViewerPrint does, but fails
	 * silently when mPrintDir is null.
	 */
	public void deletePrintImageFiles() {

		try {
			File temp = new File(mPrintDir);
			if (temp.isDirectory()) {
				File[] files = temp.listFiles();
				for (File file : files) {
					file.delete();
				}
				temp.delete();
			}
		}

		catch (NullPointerException e) {
		}
	
	}
}
