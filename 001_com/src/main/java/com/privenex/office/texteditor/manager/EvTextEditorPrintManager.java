/*
 * Turns the editor's text into print output on a background thread and reports progress and the
 * outcome back through a Handler. print() clears the output folder, then resets per-run state,
 * builds the progress dialog and computes the printable width for the chosen resolution. A worker
 * thread wraps the editor text into lines in m_linelist and hands them, with the output folder, to
 * the image maker. The worker posts Message codes to m_oPrintHandler, which updates the dialog
 * and, on success, makes the folder's files readable and asks the listener to send the print
 * intent. The dialog's cancel command sets a flag that the worker polls.
 */
package com.privenex.office.texteditor.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoNotification;
import com.privenex.common.PlatformVersion;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.R;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;

public class EvTextEditorPrintManager implements UiUnitView.OnCommandListener{
	
	/**
	 * Values for m_dpiInfo. initialize() and getDpiMultiplier() map each one to a page width and a
	 * scale, and any other value stops print() from starting the worker.
	 */
	public static final int DPIINFO_A4_72 = 0;
	public static final int DPIINFO_A4_100 = 1;
	public static final int DPIINFO_A4_150 = 2;
	public static final int DPIINFO_A4_200 = 3;
	public static final int DPIINFO_A4_300 = 4;
	public static final int DPIINFO_A4_600 = 5;
	
	/**
	 * Returned by draw() while no image has been made. It equals PRINT_RESULT_FAILED, so the
	 * worker's check maps it straight onto that message code.
	 */
	public static final int PRINT_FAILED = -1;
	
	/**
	 * Each multiplier is close to the resolution divided by 72, e.g. 150 / 72 ≈ 2.08. It scales
	 * widths measured by a default Paint, and the margin, to pixels at the chosen resolution.
	 */
	private static final float DPI_MULTIPLIER_100 = 1.39f;
	private static final float DPI_MULTIPLIER_150 = 2.08f;
	private static final float DPI_MULTIPLIER_200 = 2.78f;
	private static final float DPI_MULTIPLIER_300 = 4.17f;
	private static final float DPI_MULTIPLIER_600 = 8.33f;
	
	private Activity m_oActivity = null;
	private EditCtrl m_EditText = null;
	private TextImageMaker m_oImageMaker = null;
	/**
	 * initialize() overwrites this with 80.98 before any width is computed.
	 */
	private float m_marginDefault = 92.6f;
	/**
	 * Running width of the line being built in separateEditorLine(). It is reset to 0 whenever a
	 * line is cut or another block is appended.
	 */
	private float m_oneLineWidth = 0;
	private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH;
	private boolean m_bIsSupportDPI = true;
	private String mPrintDir = null;
	private boolean m_bPrintCancel = false;
	private int m_bitmapWidth = 0;
	private int m_dpiInfo = DPIINFO_A4_72;
	/**
	 * Total block count, and the 1-based number of the last block appended to m_blockText; the
	 * editor text is read one block at a time.
	 */
	private int m_blockCnt = 1;
	private int m_currentBlockCnt = 1;
	private int m_nPrintMaxPage = 0;
	private LineList m_linelist = null;
	/**
	 * Text still to be wrapped; the already wrapped front is dropped whenever another block is
	 * appended.
	 */
	private StringBuffer m_blockText;
	
	protected UiProgressDialog m_oPrintProgressBar;
	
	/**
	 * Message.what codes handled by m_oPrintHandler. arg1 carries the page count for MAX_PAGE and
	 * the current page for PROCEESS_MAKEIMAGE.
	 */
	public static final int PRINT_RESULT_FAILED = -1;
	public static final int PRINT_RESULT_CANCELED = -2;
	public static final int PRINT_RESULT_MAX_PAGE = -3;
	public static final int PRINT_RESULT_PROCEESS_MAKEIMAGE = -4;
	public static final int PRINT_RESULT_SUCCESS = 1;
	
	/**
	 * Handler() binds to the Looper of the thread that constructs this manager, so the dialog and
	 * listener calls below run there, not on the worker thread.
	 */
	private Handler m_oPrintHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			// Failure closes the dialog and reports (false, false) without deleting the generated
			// files.
			case PRINT_RESULT_FAILED:
				m_oPrintProgressBar.show(false);
				if(m_oPrintListener != null)
					m_oPrintListener.onPrintResult(false,false);
				break;
			// Cancel goes through onRequestViewerPrint(), which also deletes the output folder
			// before reporting (false, true).
			case PRINT_RESULT_CANCELED:
				m_oPrintProgressBar.show(false);
				onRequestViewerPrint(false, true);
				break;
			// Switches the dialog from indeterminate to a bar running from 0 to arg1 pages.
			case PRINT_RESULT_MAX_PAGE:
				m_oPrintProgressBar.setIndeterminate(false);
				m_oPrintProgressBar.setHorizonProgressText(m_oActivity.getString(R.string.string_viewer_print_send_data), "( "+ Integer.valueOf(0).toString() + " / " +Integer.valueOf(m_nPrintMaxPage).toString() + " )");
				m_oPrintProgressBar.setProgressMax(msg.arg1);
				break;
			// This class never sends this code itself; the image maker is handed this handler in
			// initialize().
			case PRINT_RESULT_PROCEESS_MAKEIMAGE:
				m_oPrintProgressBar.setHorizonProgressText(m_oActivity.getString(R.string.string_viewer_print_send_data), "( "+Integer.valueOf(msg.arg1).toString() + " / "+ Integer.valueOf(m_nPrintMaxPage).toString() + " )");
				m_oPrintProgressBar.setProgress(msg.arg1);
				break;
			case PRINT_RESULT_SUCCESS:
				m_oPrintProgressBar.show(false);
				// From platform version 14, the private folder and each file in it are made
				// readable by everyone (ownerOnly false) before the listener is asked for the
				// print intent.
				if(PlatformVersion.getPlatformVersion()>=14)
				{
					File f = new File("polarisPrint");
				    String dirName = f.getName();

				    // getDir returns the same private folder that folderInitialize() picks when it
				    // exists.
				    File new_dir = m_oActivity.getDir(dirName, Context.MODE_PRIVATE);
				    new_dir.setReadable(true, false);
				    new_dir.setExecutable(true, false);
				    
				    File[] oPrintFiles = new_dir.listFiles();
				    for(File file : oPrintFiles)
				    {
				         file.setReadable(true, false);
				    }
				}
				if(m_oPrintListener != null)
					m_oPrintListener.RequestPrintIntent();
				break;
			default:
				break;
			}
			return;
		}
	};
	
	public interface OnPrintListener{		
        void onPrintResult(boolean a_bResult, boolean a_bCancle);
        
        // 페이지 이미지가 준비된 뒤 인쇄 요청을 수행함.
        public void RequestPrintIntent();
    }	
	
	private OnPrintListener m_oPrintListener;
	
	/**
	 * Stores the inputs only; nothing is prepared until print() is called.
	 */
	public EvTextEditorPrintManager(EditCtrl edit, int dpi, Activity a_oActivity, OnPrintListener oPrintListener){
		m_EditText = edit;
		m_dpiInfo = dpi;
		m_oPrintListener = oPrintListener;
		m_oActivity = a_oActivity;
	}
	
	/**
	 * Uses the app-private folder when it exists and DEFAULT_PATH otherwise, adds a trailing slash
	 * and deletes the entries directly in it, so no output of an earlier run remains. A
	 * NullPointerException while listing shows a generic error.
	 */
	public void folderInitialize(){	
		File f = new File("polarisPrint");
	    String dirName = f.getName();
	    File new_dir = m_oActivity.getDir(dirName, Context.MODE_PRIVATE);
	    if(new_dir.exists()){
	    	
        	mPrintDir = new_dir.getPath();          	
        }else{
        	mPrintDir = DEFAULT_PATH;
        }
		
	    mPrintDir += "/";
	    File temp;
	    
	    try
	    {
		    temp = new File(mPrintDir);			
			if (temp.isDirectory() == true) {				
				File[] oPrintFiles = temp.listFiles();
				for(File file : oPrintFiles)
				{
					file.delete();
				}
			}
	    } catch(NullPointerException e){
			CoNotification.Error(m_oActivity, R.string.string_common_msg_dialog_message_error);
	    }
	}
	
	/**
	 * Deletes the folder's files and then the folder, and passes both flags on to the listener.
	 */
	public void onRequestViewerPrint(boolean a_bResult, boolean a_bCancle){
		
		File temp;
	    
	    try
	    {
		    temp = new File(mPrintDir);			
			if (temp.isDirectory() == true) {				
				File[] oPrintFiles = temp.listFiles();
				for(File file : oPrintFiles)
				{
					file.delete();
				}
				temp.delete();
			}
	    } catch(NullPointerException e){
			CoNotification.Error(m_oActivity, R.string.string_common_msg_dialog_message_error);
	    }
		
		
		if(m_oPrintListener != null)
    		m_oPrintListener.onPrintResult(a_bResult, a_bCancle);
	}
	
	/**
	 * Loads block 1 of the editor text, clears the cancel flag and page count, and builds the
	 * progress dialog. The dialog starts indeterminate and sends its cancel command to this
	 * manager.
	 */
	private void initialize(){
		m_marginDefault = 80.98f;
		m_oImageMaker = new TextImageMaker();
		m_oImageMaker.setImageProcessingHandler(m_oPrintHandler);
		
		
		m_blockText = new StringBuffer();
		m_currentBlockCnt = 1;		
		m_blockText.append(m_EditText.getBlockText(m_currentBlockCnt));
		m_blockCnt = m_EditText.getBlockCount();		
		
		m_linelist = new LineList();
		m_bPrintCancel = false;
		m_nPrintMaxPage = 0;
		
		
		this.m_oPrintProgressBar = new UiProgressDialog(this.m_oActivity);
		this.m_oPrintProgressBar.createView(m_oActivity.getString(R.string.string_common_mainmenu_print), true, true);				
		this.m_oPrintProgressBar.setHorizonProgressText(m_oActivity.getString(R.string.string_viewer_print_send_data), null);
		this.m_oPrintProgressBar.registerCommandListener(this);
		this.m_oPrintProgressBar.setIndeterminate(true);
		
		// The width is the A4 width in pixels at the resolution minus both margins scaled by the
		// same multiplier. For DPIINFO_A4_72 that is 595 - (int)(80.98 * 2) = 595 - 161 = 434; for
		// DPIINFO_A4_100 it is 826 - (int)(80.98 * 1.39 * 2) = 826 - 225 = 601.
		switch(m_dpiInfo){
		case DPIINFO_A4_72:
			m_bitmapWidth = 595 - (int)(m_marginDefault * 2.0f);
			break;
		case DPIINFO_A4_100:
			m_bitmapWidth = 826 - (int)(m_marginDefault * DPI_MULTIPLIER_100 * 2.0f);
			break;
		case DPIINFO_A4_150:
			m_bitmapWidth = 1240 - (int)(m_marginDefault * DPI_MULTIPLIER_150 * 2.0f);
			break;
		case DPIINFO_A4_200:
			m_bitmapWidth = 1653 - (int)(m_marginDefault * DPI_MULTIPLIER_200 * 2.0f);
			break;
		case DPIINFO_A4_300:
			m_bitmapWidth = 2480 - (int)(m_marginDefault * DPI_MULTIPLIER_300 * 2.0f);
			break;
		case DPIINFO_A4_600:
			m_bitmapWidth = 4961 - (int)(m_marginDefault * DPI_MULTIPLIER_600 * 2.0f);
			break;
		default:
			// An unknown resolution leaves m_bitmapWidth unchanged, and print() then returns
			// without starting the worker or calling the listener.
			m_bIsSupportDPI = false;
		}
	}
	
	/**
	 * The folder is chosen and cleared first because draw() hands mPrintDir to the image maker.
	 */
	public void print(){
		
		folderInitialize();
		
		initialize();
		
		if(m_bIsSupportDPI){
			printProcess();
		}
	}
	
	private void printProcess(){
		
		// The dialog is shown 300 ms later on the calling thread's Looper.
		Handler oHandler = new Handler();
		oHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				m_oPrintProgressBar.show(true);
			}
		}, 300);
	
		new Thread() {
			@Override
			public void run() {
					separateEditorLine();
					int result = draw();
					try{
						m_linelist.finishGet();
					}catch(NullPointerException e)
					{
					}
					
					// A positive result counts as success, and PRINT_FAILED and
					// PRINT_RESULT_CANCELED map to their own messages. Any other value, such as 0,
					// sends no message.
					if(result > 0){
						Message oMessage = Message.obtain();						
						oMessage.what = PRINT_RESULT_SUCCESS;
						oMessage.arg1 = result;
						m_oPrintHandler.sendMessage(oMessage);
					} else if(result == PRINT_FAILED){
						Message oMessage = Message.obtain();						
						oMessage.what = PRINT_RESULT_FAILED;
						m_oPrintHandler.sendMessage(oMessage);
					} else if(result == PRINT_RESULT_CANCELED){
						
						
						Message oMessage = Message.obtain();						
						oMessage.what = PRINT_RESULT_CANCELED;
						m_oPrintHandler.sendMessage(oMessage);
					}
			}
		}.start();
	}
	
	/**
	 * Wraps m_blockText into lines no wider than m_bitmapWidth, adds them to m_linelist and then
	 * calls finishAdd(). If block 1 as a whole measures narrower than one line, it is only split
	 * on newlines.
	 */
	private void separateEditorLine(){
		Paint measurePaint = new Paint();
		
		int printPointStart = 0;		
		String oTemp = null;
		boolean isLast = false;
		
		int maxWidth = m_bitmapWidth;
		
		// split drops trailing empty strings, so blank lines at the very end are not added.
		if( (measurePaint.measureText(m_blockText.substring(0, m_blockText.length()))*getDpiMultiplier()) < maxWidth){
			String[] splitString = m_blockText.substring(0, m_blockText.length()).split("\n");
			
			for(String a_oTemp : splitString){
				m_linelist.add(a_oTemp);
			}
			
			m_linelist.finishAdd();
			return;
		}
		
		// i counts from printPointStart: each pass adds the width of the character at
		// printPointStart + i - 1, then looks at the one at printPointStart + i. A reset sets i =
		// 0 and the loop then increments it, so the next line starts with i = 1.
		lineLoop:
		for(int i = 0; !m_bPrintCancel; i++){
			try {
				// With printPointStart = 0 and i = 0 the begin index is -1, so the first pass
				// always throws into the catch. The catch appends the next block, or marks the
				// last pass.
				m_oneLineWidth += (measurePaint.measureText(m_blockText.substring((printPointStart + i - 1), (printPointStart + i)))*getDpiMultiplier()) ;
				
				if(m_oneLineWidth > maxWidth || m_blockText.charAt(printPointStart + i) == '\n'){		// 한 줄이 완성되면 폭을 초기화 한다.
					m_oneLineWidth = 0;
					
					// A newline ends the line just before it, and printPointStart moves past it,
					// so the newline belongs to neither line.
					if(m_blockText.charAt(printPointStart + i) == '\n'){
						oTemp = m_blockText.substring(printPointStart, (printPointStart + i));
						m_linelist.add(oTemp);
						
						if(m_blockText.charAt(printPointStart + i) == '\n'){
							printPointStart++;
						}
						printPointStart += i;
						i = 0;						
					} else if(m_blockText.charAt(printPointStart + i - 2) == ' '
									|| m_blockText.charAt(printPointStart + i - 1) == ' '){
						// The character at printPointStart + i - 1 made the width overflow. When
						// it, or the one before it, is a space, the line ends just before it: for
						// "hello world" overflowing at 'w' (i = 7), the line is "hello " and the
						// next starts at 'w'.
						oTemp = m_blockText.substring(printPointStart, (printPointStart + i - 1));
						m_linelist.add(oTemp);
						
						if(m_blockText.charAt(printPointStart + i) == '\n'){
							printPointStart++;
						}
						printPointStart += (i - 1);
						i = 0;
					} else{
						
						int iWordBuffer = printPointStart + i - 2;			// 단어 경계를 찾기 위한 기준 위치
						
						// iWordBuffer is the last character that fit. When a space precedes it,
						// the line keeps that space and the next line starts at iWordBuffer.
						if(m_blockText.charAt(iWordBuffer - 1) == ' '){
							oTemp = m_blockText.substring(printPointStart, (iWordBuffer));	// 공백 앞 까지만 String을 따옴
							m_linelist.add(oTemp);
							
							printPointStart = iWordBuffer;
							i = 0;
						}else{
							int j;
							// Looks back from iWordBuffer - 2 for a space, at most as far as
							// iWordBuffer - 11. With none found, the line is cut by force after
							// iWordBuffer; otherwise it ends with the space found and the next
							// line starts after it.
							for(j = 2; m_blockText.charAt(iWordBuffer - j) != ' ' ; j++){
								if(j > 10){
									oTemp = m_blockText.substring(printPointStart, (iWordBuffer + 1));	// 공백을 찾지 못하면 강제로 자름
									m_linelist.add(oTemp);
									
									printPointStart = iWordBuffer + 1;
									i = 0;
									continue lineLoop;
								}
							}
							oTemp = m_blockText.substring(printPointStart, (iWordBuffer - j + 1));	// 공백 앞 까지만 String을 따옴
							m_linelist.add(oTemp);
							
							printPointStart = iWordBuffer - j + 1;
							i = 0;
						}
						
					}
				}
			} catch(Exception e){
//				Editor의 내용이 여러개의 block으로 쪼개졌을 시, 현재 블록수가 최대 블록수보다 작다면
//				m_blockText로 다음 Block을 더해주며 loop 수행.
//				현재 블록수와 최대 블록수가 같을 경우, 남은 텍스트로 한번 더 수행한 후 나머지를 line으로 추가하고 break;
//				it is a logic for editor overflow.
				
				if(m_currentBlockCnt < m_blockCnt){
					// An index past either end of m_blockText throws into this catch. While blocks
					// remain, the unwrapped remainder is kept and the next block is appended after
					// it.
					String temp = m_blockText.substring(printPointStart);
					m_currentBlockCnt++;
					m_blockText.setLength(0);
					m_blockText.append(temp);
					m_blockText.append(m_EditText.getBlockText(m_currentBlockCnt));
					printPointStart = 0;
					i = 0;
					m_oneLineWidth = 0;
				} else if(m_currentBlockCnt == m_blockCnt && !isLast){
					String temp = m_blockText.substring(printPointStart);
					m_blockText.setLength(0);
					m_blockText.append(temp);
					isLast = true;
					printPointStart = 0;
					i = 0;
					m_oneLineWidth = 0;
				} else{
					// On the following overflow, whatever is left becomes the final line and the
					// list is closed.
					oTemp = m_blockText.substring(printPointStart);
					m_linelist.add(oTemp);
					m_linelist.finishAdd();
					m_oneLineWidth = 0;
					break;
				}
			}
		}
		
	}
	
	/**
	 * Counts the lines by reading m_linelist until get() returns null, then rewinds it with
	 * reset() and passes the count and folder to the image maker. Lines go to MakeImage() while it
	 * returns PRINT_FAILED, and the first other value is returned. PRINT_FAILED comes back when
	 * SetInitializeInfo() returns false or no call yields another value.
	 */
	private int draw(){
		int size = 0;
		
		while(true){
			String result = m_linelist.get();
			if(result == null)
				break;
			size++;			
		}
		m_linelist.reset();
		int result = PRINT_FAILED;		
		int maxLine = size;
		boolean make =m_oImageMaker.SetInitializeInfo(mPrintDir, m_dpiInfo, maxLine);
		
		int maxpagenum = m_oImageMaker.calculatMaxPageNum();
		Message oMessage = Message.obtain();		
		oMessage.what = PRINT_RESULT_MAX_PAGE;
		oMessage.arg1 = maxpagenum;
		m_nPrintMaxPage= maxpagenum;
		// With a single page no count is sent, so the dialog stays indeterminate.
		if(maxpagenum>1){
			m_oPrintHandler.sendMessage(oMessage);
		}
		
		if(make){
			for(int i = 0; i < maxLine; i++){
				// The flag is checked before each line, so a cancel takes effect between
				// MakeImage() calls.
				if(m_bPrintCancel)
					return PRINT_RESULT_CANCELED;
				
				try {
					String resultStr = m_linelist.get();
					if(resultStr != null)
						result = m_oImageMaker.MakeImage(resultStr);
					
					if(result != PRINT_FAILED)
						break;
				}catch(Exception e){
					// result is still PRINT_FAILED here, since any other value would already have
					// ended the loop.
					return result;
				}
			}
		}
				
		return result;
	}
	
	public String getPrintdir()
	{
		return mPrintDir;
	}
	
	/**
	 * Returns 1.0 for DPIINFO_A4_72 and for unknown values.
	 */
	private float getDpiMultiplier()
	{
		switch(m_dpiInfo){
		case DPIINFO_A4_100:
			return DPI_MULTIPLIER_100;
		case DPIINFO_A4_150:
			return DPI_MULTIPLIER_150;
		case DPIINFO_A4_200:
			return DPI_MULTIPLIER_200;
		case DPIINFO_A4_300:
			return DPI_MULTIPLIER_300;
		case DPIINFO_A4_600:
			return DPI_MULTIPLIER_600;
		default:
			return 1.0f;
		}
	}

	/**
	 * Only the dialog's cancel command is handled. It sets m_bPrintCancel, which
	 * separateEditorLine() and draw() poll on the worker thread.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,
			Object... a_aoArgs) {
		if(a_eCommand == UiEnum.EUnitCommand.eUC_ProgressCancel)
		{
			m_bPrintCancel = true;
		} 
	}
}
