/*
 * Connects the document engine's copy, cut and paste with two clipboards: the Android system
 * ClipboardManager and a BrClipboardManager store that holds "text", "html" and "imgpath" entries
 * plus a caller tag. OnEditCopyCut receives each engine copy or cut, remembers its data in
 * mClipboardBackupHtml, and writes either to the system clipboard (export mode) or to the store,
 * then mirrors the text to the system clipboard. doPaste reads both clipboards back, picks image
 * path, HTML or text, and calls IEditDocument with mode 2. It passes null instead of the payload
 * when the payload matches the remembered copy. Each constructor call becomes the static instance
 * returned by getInstance, until ClipBoardfinalize clears it. Pastes posted through fillMsg run in
 * messageHandler and go either to a listener or to the engine.
 */
package com.privenex.common.helpers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privenex.common.PlatformVersion;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.util.FileUtils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.viewer.UxViewerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EvClipboardHelper
{
	/**
	 * Data-type codes passed to IEditDocument and setData and carried in message bundles; in
	 * OnEditCopyCut they also decide which store key, "html" or "imgpath", receives the data.
	 */
	public static final int CLIPBOARD_DATA_TYPE_TEXT = 0x00000000;
	public static final int CLIPBOARD_DATA_TYPE_HTML = 0x00000001;
	public static final int CLIPBOARD_DATA_TYPE_IMGPATH = 0x00000002;
	
	
	
	/**
	 * Bundle keys written by fillMsg and read back by messageHandler, so both sides must use the
	 * same constants.
	 */
	protected static final String BNATIVE = "bNative";
	protected static final String DATATYPE = "nDataType";
	protected static final String DATA = "DataString";
	protected static final String VALUE = "value";
	
	/**
	 * Overwritten by every constructor call and cleared by Instancefinalize, so getInstance
	 * returns the most recently built helper, or null after finalize.
	 */
	private static EvClipboardHelper m_oInstance = null;
	/**
	 * Raised while messageHandler dispatches a paste; the handler writes the field directly, while
	 * other threads are meant to use the synchronized accessors below.
	 */
	public boolean m_bIsPasteProcessing = false;
    public synchronized void setNowProgress( boolean flag)
    {
    	m_bIsPasteProcessing = flag;
    }
    public synchronized boolean getNowProgress()
    {
    	return m_bIsPasteProcessing;
    }

	/**
	 * Data string from the last successful copy or cut; doPaste compares the stored HTML or image
	 * path against it to decide between sending the payload and sending null.
	 */
	private String		mClipboardBackupHtml = new String(); 
	
	private EvInterface mEvInterface = null;

	private boolean mIsValue = false;
	

	/**
	 * When a listener is set, messageHandler passes the pasted string to it instead of the engine
	 * and skips the caret update.
	 */
	public interface OnClipboardPasteListener
	{
		public void OnClipboardPasted( String a_strPasteItem);
	}
	
	private OnClipboardPasteListener m_oPasteListener = null;

	
	/**
	 * Created without a looper argument, so it delivers messages on the looper of the thread that
	 * constructs this helper; insertSheetShape posts its image pastes here.
	 */
	protected final Handler messageHandler = new Handler( ) 
	{
		@Override
		public void handleMessage(Message msg)
		{		
			Bundle b = msg.getData();
			int nNative = b.getInt( BNATIVE );
			int nDataType = b.getInt( DATATYPE );
			String strData = b.getString( DATA );
			boolean bvalue = b.getBoolean( VALUE );			
			
			m_bIsPasteProcessing = true;
			
			if( m_oPasteListener != null)
			{
				m_oPasteListener.OnClipboardPasted( strData);
				m_bIsPasteProcessing = false;
			}
			else
			{
				// Image paths are decoded and inserted as a bitmap by doImagePaste; its boolean
				// result is not checked here.
				if( nDataType == CLIPBOARD_DATA_TYPE_IMGPATH ){
					
						doImagePaste( strData );
						
				}else{
					if( strData != null ){
						// bvalue selects engine mode 3, the same call doPasteValue makes, instead
						// of mode 2, the plain paste used by doPaste.
						if(nNative == 1) {
							// C/C++ Layer의 Clipboard에 저장되어있을 내용을 를 이용해서 Paste
							// 실제 C/C++ Layer의 클립보드 내용을 사용할 것이므로 strData는 null 이다.
							if( bvalue ) {
								mEvInterface.IEditDocument( 3, nDataType, null );
							} else {
								mEvInterface.IEditDocument( 2, nDataType, null );
							}
						} else {
							if( bvalue ) {
								mEvInterface.IEditDocument( 3, nDataType, strData );
							} else {
								mEvInterface.IEditDocument( 2, nDataType, strData );
							}
						}
					}
				}
				((UxDocEditorBase)mActivity).m_oHandler.sendEmptyMessage( UDM.USER_DEFINE_MESSAGE.MSG_UPDATE_CARET );
				
				// Cleared only after the engine call and the caret-update request; that request
				// casts mActivity to UxDocEditorBase, so this branch needs an editor activity.
				m_bIsPasteProcessing = false;
			}		    
		}
		
		
	};
	private int m_nDoctype = -1;
	private ClipboardManager mClipboardManager;
	private Activity mActivity;
	
	/**
	 * Obtains the Message from messageHandler so that sendMessage delivers it there; nMsgID goes
	 * into what, which handleMessage never reads.
	 */
	private Message fillMsg( int nMsgID, int nNative, int nDataType, String strData, boolean value )
	{
		Message msg = messageHandler.obtainMessage( );
	    msg.what = nMsgID;

	    Bundle b = new Bundle();
	    b.putInt( BNATIVE, nNative );
	    b.putInt( DATATYPE, nDataType );
	    b.putString( DATA, strData );
	    b.putBoolean( VALUE, value );
	    msg.setData(b);

		return msg;
	}	
	
	/**
	 * Drops the activity and system clipboard and clears the static instance; afterwards, the
	 * methods that test mClipboardManager return early.
	 */
	public void ClipBoardfinalize()
	{
		mClipboardManager = null;
		mActivity = null;
		Instancefinalize();
	}
	
	synchronized private void Instancefinalize()
	{
		m_oInstance = null;
	}

	
	/**
	 * The try only covers the engine and system lookups: a NoClassDefFoundError leaves
	 * mClipboardManager null, so the system-clipboard methods become no-ops while the store
	 * methods still work.
	 */
	public EvClipboardHelper( Activity activity, int a_nDocExtensionType )
	{	
		try
		{
			m_nDoctype =  a_nDocExtensionType;	
			mEvInterface = EvInterface.getInterface();
			this.m_bIsPasteProcessing = false;
			m_oInstance = this;
			mClipboardManager = (ClipboardManager)activity.getSystemService( Context.CLIPBOARD_SERVICE );
		}
		catch( NoClassDefFoundError e )
		{

		}
		
		mActivity = activity;
		createClipboardDirectoty();
		
		mClipboardBackupHtml = "";
	}
	
	public static EvClipboardHelper getInstance()
	{
		return m_oInstance;
	}

	public void setClipboardPasteListenr( OnClipboardPasteListener a_oPasteListener) 
	{
		m_oPasteListener = a_oPasteListener;
	}

	
	/**
	 * True when any of the three store entries decodes to a non-empty string; the system clipboard
	 * is not consulted.
	 */
	public boolean hasText()
	{
		BrClipboardManager mgr = new BrClipboardManager();
		mgr.Open("get", "");
		byte[] html = mgr.GetData("html");
		byte[] imgpath = mgr.GetData("imgpath");
		byte[] text = mgr.GetData("text");
		String caller = mgr.GetCaller();
		mgr.Close();
		
		String strhtml = "";
		if(html != null) strhtml = new String(html);
		
		String strimgpath = "";
		if(imgpath != null) strimgpath = new String(imgpath);
		
		String strtext = "";
		if(text != null) strtext = new String(text);
	
		if( strhtml.length() != 0||strimgpath.length() != 0||strtext.length() != 0 ) return true;
	
		return false;
	}
	
	/**
	 * If hasPrimaryClip raises NoSuchMethodError, the manager is nulled so every later
	 * system-clipboard call is skipped for the life of this helper.
	 */
	public boolean hasClipboardData()
	{
		if( mClipboardManager == null ) return false;
		try{
			if( mClipboardManager.hasPrimaryClip() ) return true;
		} catch(NoSuchMethodError e) {
			mClipboardManager = null;
		}
		
		return false;
	}
	
	/**
	 * Reads only the store's "text" entry, decoded with the default charset; returns "" when the
	 * entry is absent.
	 */
	public String getText()
	{
		String strText = "";
		BrClipboardManager mgr = new BrClipboardManager();		
		mgr.Open("get", "");		
		byte[] text = mgr.GetData("text");
		mgr.Close();		
		if( text != null ) 
			strText = new String(text);
		
		return strText;
	}
	
	/**
	 * Only the first clip item counts; a null item or an item with no text leaves the result "".
	 */
	public String getClipboardText() {
		if(mClipboardManager == null) return "";
		
		String strText = "";
		
		ClipData cd = mClipboardManager.getPrimaryClip();
		if( cd != null ) {
			ItemCount : if(cd.getItemCount() > 0 ) {
				ClipData.Item item = cd.getItemAt(0);
				if( item == null ) break ItemCount;
				CharSequence seq = item.getText();
				
				if( seq != null ) 
					strText = seq.toString();

			}
		}
		
		return strText;
	}
	
	public void setText( String seq ) {
		if( mClipboardManager == null ) return;
		
		ClipData cd = ClipData.newPlainText( "", seq );
		mClipboardManager.setPrimaryClip( cd );
	}
	
	/**
	 * Writes to the store under caller "po_text" before touching the system clipboard, so the
	 * store is updated even when mClipboardManager is null; seq must not be null because of
	 * getBytes.
	 */
	public void setText( String seq, boolean exportClipboard )
	{
		{
			BrClipboardManager mgr = new BrClipboardManager();		
			mgr.Open("set", "po_text");		
			boolean result =  mgr.SetData("text", seq.getBytes());
			mgr.Close();
		}
	
		if( mClipboardManager == null ) return ;
		
		ClipData cd = ClipData.newPlainText( "", seq );
		mClipboardManager.setPrimaryClip( cd );
	}
	
	/**
	 * Text and image path both go to the system clipboard as plain text; for HTML, str is sent as
	 * the "htmlPath" extra of a broadcast on JB-plus platforms, and stored as plain text
	 * otherwise.
	 */
	public void setData( int nType, String str )
	{
		if( mClipboardManager == null ) return ;
			
		if( nType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT )
		{
			ClipData cd = ClipData.newPlainText( "", str );
			mClipboardManager.setPrimaryClip( cd );
		}
		else if( nType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH ) {
			ClipData cd = ClipData.newPlainText( "", str );
			mClipboardManager.setPrimaryClip( cd );
		}
		else if( nType == EvClipboardHelper.CLIPBOARD_DATA_TYPE_HTML )
		{
			if( PlatformVersion.isOverJBPlus()){
	        	Intent oIntent = null;
	        	String szAction = "com.samsung.clipboardsaveservice.CLIPBOARD_COPY_HTML_RECEIVER";
	        	
	        	// Switches to the com.android action string only when that package is installed;
	        	// otherwise the first action string stays.
	        	if( Utils.isInstalled( mActivity, "com.android.clipboardsaveservice" ) )
	        	{
	        		szAction = "com.android.clipboardsaveservice.CLIPBOARD_COPY_HTML_RECEIVER";	        		
	        	}
	        	
	    	    oIntent = new Intent( szAction );
	    	    // Without this flag the platform skips receivers in stopped packages, so the save
	    	    // service would not get the broadcast while stopped.
	    	    oIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	    	    oIntent.putExtra("htmlPath", str);
	    	    oIntent.putExtra("darkTheme", false);
	    	    
	    	    // 클립보드에 데이터 셋 
	    	    mActivity.sendBroadcast( oIntent );
			}
			else{
				ClipData cd = ClipData.newPlainText( "", str );
				mClipboardManager.setPrimaryClip( cd );
			}
		}
	}
	
	public void doPaste( boolean a_bValue )
	{
		BrClipboardManager mgr = new BrClipboardManager();
		mgr.Open("get", "");
		byte[] html = mgr.GetData("html");
		byte[] imgpath = mgr.GetData("imgpath");
		byte[] text = mgr.GetData("text");
		String caller = mgr.GetCaller();
		mgr.Close();
		String strhtml = "";
		if(html != null) strhtml = new String(html);
		String strimgpath = "";
		if(imgpath != null) strimgpath = new String(imgpath);
		String strtext = "";
		if(text != null) strtext = new String(text);	

		if( caller.compareTo("po_word") == 0 )
		{			
		}
		else if( caller.compareTo("po_sheet") == 0 )
		{			
		}
		else if( caller.compareTo("po_slide") == 0 )
		{			
		}

		// System text is the freshness check: if it still equals the store's text, the store holds
		// the latest copy; otherwise another source copied later and its text is pasted instead.
		String strSystem = getClipboardText();		
		
		if( mEvInterface.IGetEditorMode_Editor() != 2 )
		{
			EV.BWP_OP_INFO oWPOpInfo = mEvInterface.IGetBWPOpInfo_Editor();
			if( oWPOpInfo != null )
			{
				if( (oWPOpInfo.nStatusOP & 0x1000000) == 0 )
				{
					
				}
			}
		}
		
		// For doc types 20 and 5 the freshness check is skipped and the store is always used;
		// image path wins over HTML, and HTML over text.
		if( m_nDoctype != 20 && m_nDoctype != 5 )
		{
			// Example: a copy in this app writes "abc" to both clipboards, so "abc" equals "abc"
			// and the store is used; if another app then copies "xyz", the strings differ and
			// "xyz" is pasted as plain text.
			if( strSystem != null && strSystem.compareTo(strtext)==0 )
			{
				if( strimgpath.length() > 0 )
				{
					// A match means the path came from this helper's own last copy, so null is
					// sent, as in messageHandler's native branch.
					if( strimgpath.compareTo(mClipboardBackupHtml)==0 )
					{
						mEvInterface.IEditDocument( 2, EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH, null );
					}
					else
					{
						mEvInterface.IEditDocument( 2, EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH, strimgpath );
					}
				}
				else if( strhtml.length() > 0 )
				{					
					if( strhtml.compareTo(mClipboardBackupHtml)==0 )
					{
						mEvInterface.IEditDocument( 2, EvClipboardHelper.CLIPBOARD_DATA_TYPE_HTML, null );
					}
					else
					{
						mEvInterface.IEditDocument( 2, EvClipboardHelper.CLIPBOARD_DATA_TYPE_HTML, strhtml );
					}
				}
				else
				{
					mEvInterface.IEditDocument( 2, EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT, strtext );
				}
			}
			else
			{
				mEvInterface.IEditDocument( 2, EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT, strSystem );
			}
		}
		else 
		{			
			if( strimgpath.length() > 0 )
			{
				if( strimgpath.compareTo(mClipboardBackupHtml)==0 )
				{
					mEvInterface.IEditDocument( 2, EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH, null );
				}
				else
				{
					mEvInterface.IEditDocument( 2, EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH, strimgpath );
				}
			}
			else if( strhtml.length() > 0 ){		
				
				// Here null is sent only when edit-status bit 0x200 is also set; otherwise the
				// HTML string itself is passed even if it matches the remembered copy.
				if( (mEvInterface.IGetEditStauts_Editor( ) & 0x200L) != 0 &&strhtml.compareTo(mClipboardBackupHtml)==0)
				{
					mEvInterface.IEditDocument( 2, EvClipboardHelper.CLIPBOARD_DATA_TYPE_HTML, null );
				}
				else
				{
					mEvInterface.IEditDocument( 2, EvClipboardHelper.CLIPBOARD_DATA_TYPE_HTML, strhtml );
				}
			}
			else
			{
				mEvInterface.IEditDocument( 2, EvClipboardHelper.CLIPBOARD_DATA_TYPE_TEXT, strtext );
			}
		}
	}
	
	/**
	 * Engine modes 6 and 4 take no type and no payload.
	 */
	public void doPasteFormula() { mEvInterface.IEditDocument( 6, 0, null ); }
	public void doPasteFormat() { mEvInterface.IEditDocument( 4, 0, null ); }
	
	public void doPasteValue()
	{
		getText();
		mEvInterface.IEditDocument( 3, 0, null );
	}


	/**
	 * The size argument is 2500 for most doc types and 640 for types 20 and 5; returns false
	 * without touching the document when no bitmap is produced.
	 */
	public boolean doImagePaste( String a_strImagePath )
	{
		boolean bResult = false;
		
		Bitmap tBm;
		if( m_nDoctype != 20 && m_nDoctype != 5 )
		{
			tBm = Utils.getResizedImageFromFilePath( a_strImagePath, false, 2500 );
		}
		else
		{
			tBm = Utils.getResizedImageFromFilePath( a_strImagePath, false, 640 );
		}
		
		
		if( tBm != null )
		{
			mEvInterface.IImageInsert( null, tBm, tBm.getWidth(), tBm.getHeight(), false, false, 0, 0 );
			bResult = true;
		}
		return bResult;
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 85; returns false if the file cannot be opened or if
	 * flushing or closing fails.
	 */
	public static boolean bitmap2File(Bitmap bm, String path)
	{
		File file = new File(path);
		FileOutputStream fOut = null;
		try
		{
			fOut = new FileOutputStream(file);
		}
		catch (FileNotFoundException e)
		{
			return false;
		}
		bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
		try
		{
			fOut.flush();
			fOut.close();
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns null both when decoding yields nothing and when decodeFile throws.
	 */
	public static Bitmap file2Bitmap(String path)
	{
		Bitmap bmp = null;
		try
		{
			bmp = BitmapFactory.decodeFile(path);
		}
		catch (Exception e)
		{
			return null;
		}
		return bmp;
	}

	/**
	 * Called after the engine copies or cuts. nMode is 0 for cut, 1 for copy and 2 for paste. If
	 * only one of data or text is null, it is treated as an empty string.
	 */
	public void OnEditCopyCut( int caller, int nType, int nResult, String text, String data, int nMode )
	{
		// Example: text "abc" with null data becomes data "" and continues; only both-null or
		// both-empty input returns here.
		if( data == null && text == null ) return;
		if( data == null ) data = "";
		if( text == null ) text = "";
		if( data.length() == 0 && text.length() == 0 ) return;

		// The paste toast assumes mActivity is a UxDocEditorBase and is shown before any clipboard
		// work.
		if( nMode == 2 ) {
			((UxDocEditorBase)mActivity).showToast( mActivity.getResources().getString(R.string.paste_has_done), Toast.LENGTH_SHORT);
		}
		
		// A failed copy returns before mClipboardBackupHtml changes, so the previous copy stays
		// the reference for doPaste; a failed cut does not stop here.
		if (nResult < 1 && nMode == 1) {
			if (mActivity instanceof UxDocEditorBase) {
				((UxDocEditorBase) mActivity).showToast(mActivity.getResources().getString(R.string.string_filemanager_copy_fail_msg), Toast.LENGTH_SHORT);
			} else if (mActivity instanceof UxPdfViewerActivity) {
				((UxPdfViewerActivity) mActivity).showToast(mActivity.getResources().getString(R.string.string_filemanager_copy_fail_msg), Toast.LENGTH_SHORT);
			} else if (mActivity instanceof UxViewerActivity) {
				((UxViewerActivity) mActivity).showToast(mActivity.getResources().getString(R.string.string_filemanager_copy_fail_msg), Toast.LENGTH_SHORT);
			}
			
			return;
		}
		
		// Saved before any clipboard write so a later doPaste can recognise this content as its
		// own.
		mClipboardBackupHtml = data;
		
		// In export mode the data goes only to the system clipboard through setData, and the store
		// is left unchanged.
		if( CoCoreFunctionInterface.getInstance().isExportClipboard() )
		{
			setData( nType, data );
		}
		else
		{
			// Caller codes 1, 2 and 3 map to the tags doPaste reads back; any other code gives an
			// empty tag.
			String szCaller = "";
			if( caller == 1 )
			{
				szCaller = "po_word";
			}
			else if( caller == 2 )
			{
				szCaller = "po_sheet";
			}
			else if( caller == 3 )
			{
				szCaller = "po_slide";
			}
			
			boolean result = false;
			BrClipboardManager mgr = new BrClipboardManager();		
			mgr.Open("set", szCaller);		
			// Text is always stored; data is added only for HTML or image types, and result keeps
			// the last SetData outcome.
			result = mgr.SetData("text", text.getBytes());
			if( data != null && data.length() > 0 )
			{			
				if( nType == CLIPBOARD_DATA_TYPE_HTML )
				{
					result = mgr.SetData("html", data.getBytes());
				}
				else if( nType == CLIPBOARD_DATA_TYPE_IMGPATH )
				{
					result = mgr.SetData("imgpath", data.getBytes());
				}
			}
			// The toast depends only on the last write succeeding; mode 2 has no case here.
			if( result )
			{
				switch( nMode )
				{
				case 0: // cut
					if (mActivity instanceof UxDocEditorBase) {
						((UxDocEditorBase) mActivity).showToast(mActivity.getResources().getString(R.string.cut_has_done), Toast.LENGTH_SHORT);
					} else if (mActivity instanceof UxPdfViewerActivity) {
						((UxPdfViewerActivity) mActivity).showToast(mActivity.getResources().getString(R.string.cut_has_done), Toast.LENGTH_SHORT);
					}
					break;
				case 1: // copy
					if (mActivity instanceof UxDocEditorBase) {
						((UxDocEditorBase) mActivity).showToast(mActivity.getResources().getString(R.string.copy_has_done), Toast.LENGTH_SHORT);
					} else if (mActivity instanceof UxPdfViewerActivity) {
						((UxPdfViewerActivity) mActivity).showToast(mActivity.getResources().getString(R.string.copy_has_done), Toast.LENGTH_SHORT);
					} else if (mActivity instanceof UxViewerActivity) {
						((UxViewerActivity) mActivity).showToast(mActivity.getResources().getString(R.string.copy_has_done), Toast.LENGTH_SHORT);
					}
					break;
				}
			}
			mgr.Close();
		}
		// Mirrors the text into the system clipboard in both modes; for text and image types in
		// export mode, it replaces the clip setData just set, and it keeps system text equal to
		// stored text for doPaste's check.
		if( mClipboardManager != null )
			setText(text);
	}
	

	
	
	/**
	 * A plain file at CLIPBOARD_ROOT_PATH is deleted and replaced by a directory; mkdir creates
	 * one level only, so the parent must already exist; returns false on any failed delete or
	 * mkdir.
	 */
	protected boolean createClipboardDirectoty() 
	{
		boolean bIsSuccess = true;
		
		File oFile = new File( FileUtils.CLIPBOARD_ROOT_PATH );
		if (oFile.exists()) {
			if ( !oFile.isDirectory() ) {
				if ( oFile.delete() ) {
					if( !oFile.mkdir() )
						bIsSuccess = false;
				} else
					bIsSuccess = false;
			}
		} else	{
			if( !oFile.mkdir() )
				bIsSuccess = false;
		}
		
		return bIsSuccess;
	}

	private boolean insertSheetShape( String a_szHtml ){
		
		boolean bResult = false;
		
		if(a_szHtml == null || !a_szHtml.contains("vml") ){
			//shape가 아닌 Data
			return bResult;
		}
		
		if( !a_szHtml.contains("<img") || !a_szHtml.contains("src=") ) {
			return bResult;
		}
		
		int iStart = a_szHtml.indexOf("src=") + "src=".length() +1;
		int iEnd = a_szHtml.indexOf("\"", iStart);
		
		String szImagePath = a_szHtml.substring(iStart, iEnd);
		if( szImagePath != null ){
			if( szImagePath.contains("file://") ) {
				szImagePath = szImagePath.replace("file://", "");
			}
			
			messageHandler.sendMessage( fillMsg( 0, 0, EvClipboardHelper.CLIPBOARD_DATA_TYPE_IMGPATH, szImagePath, false ));
			
			bResult = true;
		}
		
		return bResult;
	}

	

}
