/*
 * Turns the editor's text blocks into a PDF for the Android print framework. onStart records the
 * block count and empties a scratch folder on external storage. onLayout converts the paper size
 * to points, removes margins, word-wraps all text into a LineList and reports a page count.
 * onWrite reads that list in order, drawing requested pages and reading past skipped ones so later
 * pages get their own lines. The first onWrite after onStart only clears m_bControlFlag and
 * reports cancellation; onFinish releases the document and list and empties the folder again.
 */
package com.privenex.office.texteditor.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.uiframeworks.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativePrintTextAdapter extends PrintDocumentAdapter
{
	private Context	mContext;
	private EditCtrl mEditCtrl;
	/**
	 * Scratch folder under external storage; printFolderInitialize deletes its files on start and
	 * finish.
	 */
	private final String SDROOT_PATH = Environment.getExternalStorageDirectory().toString() + "/";
	private final String PRINT_PATH = SDROOT_PATH + "." + "polarisOffice5/" + "PolarisPrint";
	private final String mPrintPath = PRINT_PATH;
	
	private PrintAttributes mAttributes;
	private PrintDocumentAdapter.LayoutResultCallback mLayoutResultCallback;
	private PrintDocumentAdapter.WriteResultCallback mWriteResultCallback;
	private PrintedPdfDocument mPdfDocument;
	private LineList mLinelist;
	
	private CancellationSignal mCancellationSignal;
	private ParcelFileDescriptor mParcelFileDescriptor;
	
	/**
	 * Text size and baseline step, both in PDF points; the step sets how many lines fit on a page.
	 */
	private final int PrintedTextSize = 12;
	private final float PrintedTextHeight = 20.58f;
	private float mWidthMargin;
	private float mHeightMargin;					// 상하 여백
	private float m_oneLineWidth;					// 한행의 텍스트 길이 변수
	/**
	 * Stays -1 until onLayout has computed it from the usable page height.
	 */
	private float mPagePerLine = -1;				// 한페이지 줄수
	private float mPageWidth;
	private float mPageHeight;
	private int mTotalBlockCount;
	private int mCurBlockCount;
	
	private boolean m_bControlFlag = false;
	private boolean m_bChanged = false;
	private String mFileName = null;
	private int mTotalPageCount;

	public NativePrintTextAdapter(Context context, EditCtrl a_edit, String fileName)
	{
		super();
		mContext = context;
		mEditCtrl = a_edit;
		// The name passed to PrintDocumentInfo keeps the base name with a .pdf extension, or uses
		// a fixed default when no name is given.
		if(fileName != null)
			mFileName = FmFileUtil.getFilenameWithoutExt(fileName) + ".pdf";
		else
			mFileName = "Print_Document.pdf";
	}

	@Override
	public void onStart()
	{
		// While set, the next onWrite produces no pages and reports cancellation instead.
		m_bControlFlag = true;
		mTotalBlockCount = mEditCtrl.getBlockCount();
		mLinelist = new LineList();
		mHeightMargin = 0;
		mWidthMargin = 0;
		
		printFolderInitialize();
		
		super.onStart();
	}
	
	@Override
	public void onFinish()
	{
		if(mPdfDocument != null) {
			mPdfDocument.close();
			mPdfDocument = null;
		}
		
		if(mLinelist != null) {
			mLinelist.delete();
			mLinelist = null;
		}
		mAttributes = null;
		mWriteResultCallback = null;
		mLayoutResultCallback = null;
		mParcelFileDescriptor = null;
		printFolderInitialize();
		
		super.onFinish();
	}
	
	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata)
	{
		mLayoutResultCallback = callback;
		mAttributes = newAttributes;
		mCancellationSignal = cancellationSignal;		// Respond to cancellation request
		
		if(mCancellationSignal.isCanceled()) {
			mLayoutResultCallback.onLayoutCancelled();
			return;
		}
		
		// getHeightMils()/1000 is integer division, so whole inches are kept before scaling to 72
		// points per inch; 11690 mils gives 11 * 72 = 792 points.
		mPageHeight = newAttributes.getMediaSize().getHeightMils()/1000 * 72;
		mPageWidth = newAttributes.getMediaSize().getWidthMils()/1000 * 72;
		
		// Margins are 13% of the width on each side and 11% of the height at top and bottom; a 576
		// x 792 page keeps 426.24 x 617.76 points for text.
		mWidthMargin = (float) (mPageWidth * 13.0 / 100.0);
		mHeightMargin = (float) (mPageHeight * 11.0 / 100.0);
		
		mPageWidth = mPageWidth - mWidthMargin*2;
		mPageHeight = mPageHeight - mHeightMargin*2;
		
		int totalLineCount = getTextLineResizing();
		
		if(totalLineCount == -1) {
			callback.onLayoutCancelled();
			return;
		}
		
		mTotalPageCount = getPageResizing(totalLineCount);
		
		if(mTotalPageCount == -1) {
			callback.onLayoutCancelled();
			return;
		}
		
		if(mTotalPageCount == 0) {
			callback.onLayoutFailed(mContext.getResources().getString(R.string.dm_print_failed));
		}
		
		// Tells the framework whether the earlier layout changed, which decides whether it asks
		// for a new write.
		if(mAttributes.equals(oldAttributes))
			m_bChanged = false;
		else
			m_bChanged = true;
		
		PrintDocumentInfo info = new PrintDocumentInfo.Builder(mFileName)
			.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
			.setPageCount(mTotalPageCount)
			.build();
		
		callback.onLayoutFinished(info, m_bChanged);
	}
	
	private int getTextLineResizing() {
		Paint paint = new Paint();

		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(PrintedTextSize);
		
		// textLine counts lines added; startPosition marks where the current line begins in the
		// buffer and i is the offset from it.
		int textLine = 0;
		int i = 0;
		int startPosition = 0;
		int parseLength = 1;
		int spaceCount = 10;
		
		boolean bLastPage = false;

		// spaceCount limits how far back a line break searches for a space; a page under 130
		// points wide lowers it, so 120 points gives floor(120/11) - 2 = 8.
		if(mPageWidth < 130)
			spaceCount = (int) Math.floor(mPageWidth/11.0) - 2;
		
		m_oneLineWidth = 0;
		mCurBlockCount = 0;
		
		if(mLinelist != null) {
			mLinelist.delete();
			mLinelist = null;
		}
		mLinelist = new LineList();
		
		StringBuffer mBlockText = new StringBuffer();
		mBlockText.append(mEditCtrl.getBlockText(mCurBlockCount));
		
		// Fast path: when the whole first block fits in one line's width, it is split on newlines
		// and finished, but the returned count is 1.
		if((paint.measureText(mBlockText.substring(0, mBlockText.length()))) < mPageWidth) {
			String[] splitString = mBlockText.substring(0, mBlockText.length()).split("\n");
			for(String oTemp : splitString) {
				mLinelist.add(oTemp);
			}
			textLine++;
			mLinelist.finishAdd();
			return textLine;
		}
		
		while(true) {
			try {
				if(mCancellationSignal.isCanceled()) {
					return -1;
				}

				// Adds the width of the one character just before startPosition + i; an index
				// outside the buffer throws, and the catch below treats that as the end of the
				// buffer.
				m_oneLineWidth += paint.measureText(mBlockText.substring(startPosition + i - parseLength, startPosition + i));
				
				if(m_oneLineWidth > mPageWidth || (mBlockText.charAt(startPosition + i)) == '\n') {
					m_oneLineWidth = 0;
					
					// Newline: the text before it becomes a line and the next line starts just
					// after it.
					if((mBlockText.charAt(startPosition + i)) == '\n') {
						String temp = mBlockText.substring(startPosition, startPosition + i);
						
						mLinelist.add(temp);
						textLine++;
						
						if((mBlockText.charAt(startPosition + i)) == '\n')
							startPosition = startPosition + 1;
						
						startPosition = startPosition + i;
						i = 0;
					}
					else {
						// A space in either of the two previous characters allows a break just
						// before the last measured character.
						if((mBlockText.charAt(startPosition + i - 2) == ' ') || (mBlockText.charAt(startPosition + i - 1)) == ' ') {
							String temp = mBlockText.substring(startPosition, startPosition + i - 1);

							mLinelist.add(temp);
							textLine++;
							
							if((mBlockText.charAt(startPosition + i)) == '\n')
								startPosition = startPosition + 1;
							
							startPosition = startPosition + i - 1;
							i = 0;
						} 
						else {
							// Otherwise it looks back from check - 2 for a space, keeping the
							// space at the end of the line; after spaceCount steps with no space
							// it cuts after check, splitting the word.
							int check = startPosition + i -2;
							
							if((mBlockText.charAt(check -1)) == ' ') {
								String temp = mBlockText.substring(startPosition, check);
								
								mLinelist.add(temp);
								textLine++;
								
								startPosition = check;
								i = 0;
							} else {
								int j = 2;
								
								while(true) {
									if((mBlockText.charAt(check - j)) == ' ') {
										String temp = mBlockText.substring(startPosition, check - j + 1);
										
										mLinelist.add(temp);
										textLine++;
										
										startPosition = check - j + 1;
										i = 0;
										
										break;
									} else {
										if(j > spaceCount) {
											String temp = mBlockText.substring(startPosition, check + 1);
											
											mLinelist.add(temp);
											textLine++;
											
											startPosition = check + 1;
											i = 0;
											
											break;
										}
										
										j++;
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// End of buffer: while blocks remain, the unfinished tail is carried into a new
				// buffer with the next block appended; then one more pass wraps the tail alone;
				// after that the tail becomes the last line and the list is closed.
				if(mCurBlockCount < mTotalBlockCount) {
					String temp = mBlockText.substring(startPosition);
					
					mCurBlockCount++;
					
					mBlockText.setLength(0);
					mBlockText.append(temp);
					mBlockText.append(mEditCtrl.getBlockText(mCurBlockCount));
					
					i = 0;
					startPosition = 0;
					m_oneLineWidth = 0;
				} else if(mCurBlockCount == mTotalBlockCount && bLastPage == false) {
					String temp = mBlockText.substring(startPosition);
					
					mBlockText.setLength(0);
					mBlockText.append(temp);
					
					bLastPage = true;
					i = 0;
					startPosition = 0;
					m_oneLineWidth = 0;
				} else {
					String temp = mBlockText.substring(startPosition);
					
					mLinelist.add(temp);
					textLine++;
					mLinelist.finishAdd();
					
					m_oneLineWidth = 0;
					
					break;
				}
			}
			
			i++;
		}
		return textLine;
	}

	private int getPageResizing(int a_totalLineCount) {
		// Whole lines per page and a rounded-up page count; with 617.76 points, floor(617.76 /
		// 20.58) = 30 lines, so 65 lines need ceil(65 / 30.0) = 3 pages.
		mPagePerLine = ((int)Math.floor(mPageHeight / PrintedTextHeight));
		
		int totalPageCount = (int) Math.ceil(a_totalLineCount / mPagePerLine);

		return totalPageCount;
	}
	
	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor descriptor, CancellationSignal cancellationSignal, WriteResultCallback callback)
	{
		mPdfDocument = new PrintedPdfDocument(mContext, mAttributes);

		mWriteResultCallback = callback;
		mParcelFileDescriptor = descriptor;
		PdfDocument.Page page;
			
		// The write after onStart is turned away here; later writes for the same layout render.
		if(!(m_bControlFlag)) {
			
			mLinelist.reset();
			
			for(int i = 0 ; i < mTotalPageCount ; i++) {
				if(cancellationSignal.isCanceled()) {
					mWriteResultCallback.onWriteCancelled();
					mPdfDocument.close();
					mPdfDocument = null;
					return;
				}
				
				if(pageInRange(pages, i)) {
					page = mPdfDocument.startPage(i);

					drawPage(page, i);
					
					mPdfDocument.finishPage(page);
				}
				else {
					// Once past the end of the last requested range the loop stops, leaving later
					// pages undrawn and unread.
					if(i > pages[pages.length - 1].getEnd())
						break;
					
					// A skipped page calls get() once per line slot, as drawPage does, so pages
					// drawn after it read the lines that belong to them.
					for(int z = 1 ; z <= mPagePerLine ; z++) {
						mLinelist.get();
					}
				}
			}
			
			try {
				// The finished PDF goes to the framework's descriptor; finally closes the document
				// whether or not writing succeeded.
				mPdfDocument.writeTo(new FileOutputStream(mParcelFileDescriptor.getFileDescriptor()));
				// The written result is reported as the requested page ranges that were drawn.
				mWriteResultCallback.onWriteFinished(pages);
			} catch (IOException ioe) {
				mWriteResultCallback.onWriteFailed(mContext.getResources().getString(R.string.dm_print_failed));
			} finally {
				mPdfDocument.close();
				mPdfDocument = null;
			}
		}		
		else {
			m_bControlFlag = false;
			mWriteResultCallback.onWriteCancelled();
		}
	}
	
	private boolean pageInRange(PageRange[] pageRanges, int page)
	{
		// Ranges are inclusive at both ends and zero-based, matching the index passed to
		// startPage.
		for(int i = 0 ; i < pageRanges.length ; i++) {
			if((page >= pageRanges[i].getStart()) && (page <= pageRanges[i].getEnd()))
				return true;
		}
		return false;
	}
	
	private boolean drawPage(PdfDocument.Page a_Page, int a_PageNumber)
	{
		Canvas canvas = a_Page.getCanvas();
		float titleBaseLine = mHeightMargin;
		float leftMargin = mWidthMargin;
		Paint paint = new Paint();

		paint.setColor(Color.BLACK);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(PrintedTextSize);

		// The baseline moves down one step before each draw, so the first line sits 20.58 points
		// below the top margin; a null from the list leaves its row blank.
		for(int i = 0 ; i < mPagePerLine ; i++) {
			titleBaseLine += PrintedTextHeight;

			String temp = mLinelist.get();
			
			if(temp != null) {
				canvas.drawText(temp, leftMargin, titleBaseLine, paint);
			}
		}
		return true;
	}

	/**
	 * 출력용 파일 생성 경로 초기
	 */
	public void printFolderInitialize() {
		File printPath = new File(mPrintPath);
		
		// Only entries that File.delete can remove are cleared; a missing folder is created with
		// its parents.
		if(printPath.exists()) {
			String[] filelist = printPath.list();
			for (int loopCnt = 0; loopCnt < filelist.length; loopCnt++) {
				File tempFile = new File(mPrintPath + "/" + filelist[loopCnt]);
				tempFile.delete();
			}
		} else {
			if (!printPath.isDirectory())
				printPath.mkdirs();
		}
	}
}
