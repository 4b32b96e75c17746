/*
 * Connects the Android print framework to the document engine. onStart reads the page count and
 * prepares a temporary PDF path, and onLayout reports that count. onWrite turns the requested
 * ranges into a 1-based page list and asks the engine to export a PDF, then makePdf copies that
 * file into the print destination and reports the result. The write callback, cancellation signal
 * and printing flag are static, so examinCancelPrint and isPrinting act on the most recent write,
 * and onFinish clears that state and deletes the temporary file.
 */
package com.privenex.print;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativePdfExportPrintAdapter extends PrintDocumentAdapter implements E.EV_DOCTYPE 
{
	
	// Printing Variable
    private PrintAttributes mAttributes;
    private int mFromIndex;
    private int mToIndex=0;
    private boolean m_bChanged = false;
    private int mPageCount;
    private int mTotalPageCount;
    private boolean m_bControlFlag;
    private ParcelFileDescriptor mParcelFileDescriptor=null;
    private PageRange[] mWrittenPages=null;
    /**
     * Static so that the static examinCancelPrint can reach it, which means only one job's
     * callback is held at a time.
     */
    private static WriteResultCallback mWriteResultCallback=null;
    private static boolean m_isPrinting=false;
    private static CancellationSignal mCancellationSignal;
    
    //filepath
    private String mPrintPath;
    
    // Ev
	public EvInterface mEvInterface=null;
    
	// Doc Type
	private int mDocType=-1;
	private String mDocumentName=null;
	
	// sdcard
	private final String SDROOT_PATH = Environment.getExternalStorageDirectory().toString()+"/"; 
	private final String TEMP_DIR_NAME = "polarisTemp";
	private final String TEMP_PATH = SDROOT_PATH+TEMP_DIR_NAME;
	
	/**
	 * Appends .pdf to whatever FmFileUtil.getFilenameWithoutExt returns, and falls back to a fixed
	 * name when none is given.
	 */
	public NativePdfExportPrintAdapter(int DocType, String DocumentName)
	{
		mDocType = DocType;
		if(DocumentName!=null)
			mDocumentName = FmFileUtil.getFilenameWithoutExt(DocumentName)+".pdf";
		else
			mDocumentName = "Print_Document.pdf";
	}
	
	public NativePdfExportPrintAdapter(String DocumentName)
	{
		mDocumentName = DocumentName;
	}
	
	/**
	 * Reads the static signal and callback that onWrite stores, so it must not run before onWrite.
	 * On cancellation it stops the engine and reports the write as cancelled.
	 */
	public static void examinCancelPrint() {
		if (mCancellationSignal.isCanceled()) {
			EvInterface.getInterface().ICancel();
			m_isPrinting = false;
			mWriteResultCallback.onWriteCancelled();
		}
	}

	@Override
    public void onFinish()
    {	
		m_isPrinting = false;
		mAttributes = null;
		mWriteResultCallback = null;
		mParcelFileDescriptor=null;
		if(mPrintPath != null)
			new File(mPrintPath).delete();
		super.onFinish();
    }

	@Override
	public void onStart() 
	{
		// Core Handle
		mEvInterface = EvInterface.getInterface();		
	
		if(mDocType == 2)
			mTotalPageCount = 1; // this document type is printed as a single page
		else
			mTotalPageCount = mEvInterface.IGetConfig().nTotalPages;
		
		// Initializing Page Count
		mPageCount=1;
		mToIndex=1;
		mFromIndex=1;
		// Arms the skip of the first onWrite call.
		m_bControlFlag = true;
	
		// Create Print Folder
		printFolderInitialize();
		
		super.onStart();
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes,
			PrintAttributes newAttributes,
			CancellationSignal cancellationSignal,
			LayoutResultCallback callback, Bundle metadata) {
		mAttributes =  newAttributes;
	
		if(cancellationSignal.isCanceled())
		{
			callback.onLayoutCancelled();
		} 
		else 
		{
			if(mTotalPageCount < 1 )
			{
				callback.onLayoutFailed("Page count calculation failed.");
			}
			m_bChanged = mAttributes.equals(oldAttributes);		

			PrintDocumentInfo info = new PrintDocumentInfo.Builder(mDocumentName)
					.setContentType(
							PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
					.setPageCount(mTotalPageCount).build();

			callback.onLayoutFinished(info, m_bChanged);
		}
	}
	
	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback)
	{
		mWriteResultCallback = callback;
		mParcelFileDescriptor=destination;
		mCancellationSignal=cancellationSignal;
		
		int[] nPageNum=new int[1];
		
		if (m_bControlFlag) 
		{
			// the first write request is cancelled
			m_bControlFlag = false;
			mWriteResultCallback.onWriteCancelled();
		} 
		else 
		{
			
			// These defaults are what an ALL_PAGES request ends with: a page count of 0 and a
			// one-entry page list holding 0.
			mFromIndex=0;
			mToIndex=mTotalPageCount;
			mPageCount=0;
			nPageNum[0]=0;
			
			if (pages.length == 1
					&& pages[0].equals(PageRange.ALL_PAGES)) 
			{
				mFromIndex = 0;
				mToIndex = mTotalPageCount;
				mPageCount = 0;
				nPageNum = new int[1];
				nPageNum[0] = 0;
			}

			else 
			{	
				// Framework ranges are 0-based and the engine list is 1-based. For ranges 0-1 and
				// 4-4, mPageCount is 2+1=3, nPageNum is {1,2,5}, mFromIndex is 1 and mToIndex is
				// 5.
				mFromIndex=pages[0].getStart()+1;
				mToIndex=pages[pages.length-1].getEnd()+1;
				mPageCount=0;
				for (PageRange range : pages)
					mPageCount += range.getEnd()-range.getStart()+1;
				nPageNum = new int[mPageCount];
			
				int n = 0;
				for (PageRange range : pages)
					for (int p = range.getStart(); p <= range.getEnd(); p++)
						nPageNum[n++] = p + 1;
			}
			// Kept so that makePdf reports exactly these ranges as written.
			mWrittenPages = pages;
		
			// Export PDF - For printing only	
			
			m_isPrinting = true; // Print Status

			// The engine writes to mPrintPath, and makePdf later copies that file into
			// mParcelFileDescriptor.
			mEvInterface.IExportPDF(mPrintPath, mPageCount, nPageNum);
		}	
	}

	
	/**
	 * Depends on onWrite having stored the destination, signal and callback. It copies in 32 KB
	 * chunks, and on any exception it closes whichever streams were opened and reports failure.
	 */
	public void makePdf() {
		// Print Status
		m_isPrinting = false;

		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			fis = new FileInputStream(mPrintPath);
			fos = new FileOutputStream(mParcelFileDescriptor.getFileDescriptor());
			byte[] buffer = new byte[32768];
			int count = 0;

			while (true) {
				// check for cancellation every 32 buffers
				if (count == 32) {
					count = 0;
					if (mCancellationSignal.isCanceled()) {
						mWriteResultCallback.onWriteCancelled();
						break;
					}
				}

				int len = fis.read(buffer);
				if (len <= 0) break;

				fos.write(buffer, 0, len);
				++count;
			}

			fis.close();
			fos.close();
			// Falls back to ALL_PAGES when no ranges were recorded.
			mWriteResultCallback.onWriteFinished(mWrittenPages != null ? mWrittenPages : new PageRange[] { PageRange.ALL_PAGES });

		} 
		catch (Exception e) {
			try {
				if (fis != null)
					fis.close();
				if (fos != null)
					fos.close();
			} 
			catch (IOException e1) {
				e1.printStackTrace();
			}
			
			e.printStackTrace();
			mWriteResultCallback.onWriteFailed("Error writing printed content");
		}
	}
	
	public static Boolean isPrinting() {
		return m_isPrinting;
	}
	
	// -----------------------[ PDF Printing ]-----------------------// 
	// Create Print Folder 
	public void printFolderInitialize()
	{	
		File defaultDir = new File(TEMP_PATH);				
		// Every job reuses the same printFile.pdf under this folder, and onFinish deletes that
		// file.
		String mTempPrintPath = defaultDir.getAbsolutePath() + "/" + "CloudPrint";

		makeDirectories(mTempPrintPath);
		mPrintPath = mTempPrintPath + "/" + "printFile" + ".pdf";
	}
	
	public static void deleteDirectory(String str)
	{		
		if(str != null)
		{
			File dir = new File(str);
			deleteDirectory(dir, true);
		}
	}
	
	/**
	 * Deletes children depth-first so each directory is empty before its own delete. With
	 * deleteSelfDir false, only the contents are removed, and the catch covers listFiles returning
	 * null.
	 */
	public static void deleteDirectory(File dir, boolean deleteSelfDir)
	{
		if(dir == null)
			return;
		
		if(!dir.exists())
			return;
		
		if(!dir.isDirectory())
			return;
		
		try
		{
			File[] list = dir.listFiles();
			for(File f : list)
			{
				if(f.isDirectory())
					deleteDirectory(f, true);
				else
					f.delete();
			}
		}
		catch(NullPointerException e)
		{
			
		}
		
		if(deleteSelfDir)
			dir.delete();
	}
	
	/**
	 * With bNomedia true or no context, only the last path segment is created with mkdir, so its
	 * parent must already exist. Otherwise it uses an app-private directory named after that
	 * segment, and it returns null if the directory is missing afterwards.
	 */
	public static String makeDirectory(String path, boolean bNomedia, Context context)
	{
		String resultPath = null;
		File file = new File(path);
		String folderName = file.getName();
		File dir = null;
		
		if(bNomedia == true || context == null)
		{
			dir = new File(path);
			if(!dir.exists())
				dir.mkdir();
		}
		else
			dir = context.getDir(folderName, Context.MODE_PRIVATE);
		
		if(dir.exists())
			resultPath = dir.getPath();
		
		return resultPath;
	}
	
	public static String makeDirectories(String path)
	{
		File dir = new File(path);

		// Returns the path if it already exists or mkdirs creates it, and null if creation fails.
		return ((!dir.exists() && !dir.mkdirs())) ? null : dir.getPath();
	}
}
