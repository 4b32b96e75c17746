/*
 * Extracts ZIP archives, plain or password-protected, into a destination folder through one shared
 * instance. The asynchronous unzipFile stores the listener and starts a worker thread after 100 ms
 * on m_oUnzipHandler. The worker first deletes the newest temporary folder, runs the synchronous
 * unzipFile, and sends 1 or 0 to m_oHandler, which calls the listener. m_arDepthPath is a stack of
 * temporary extraction folders, and getZipFileFullPath, getReleativePath and getFilePath read its
 * top. Cancel sets a flag that the extraction loop polls.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.privenex.common.CoLog;
import com.privenex.define.POLanguageDefine;
import com.privenex.filemanager.zip.ZipDecryptInputStream;
import com.privenex.uiframeworks.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

public class FmFileUnzip {
	
	/**
	 * Single shared instance, created lazily by instance() under the class lock.
	 */
	private static FmFileUnzip g_oZip = null ;
	
	String	m_strFilePath;
	String	m_strDestPath;
	
	String	m_strCharset;
	
	boolean m_bCancel = false;
	/**
	 * Encoding code passed to POLanguageDefine.getEncodingType for entry names; the default 7 maps
	 * to the English label in getEncodingName.
	 */
	int		m_nExtractEncoding = 7;
	
	public class ZipType {
		public static final int NORMAL			= 0;
		public static final int NOT_SUPPORTED	= -1;
		public static final int ENCRYPTION		= -2;
	};
	
	/**
	 * Set by unzipEncryptionFile and cleared by the synchronous unzipFile right after it builds
	 * the decrypting stream, so the password applies to one extraction only.
	 */
	private boolean m_bEncryption = false;
	private String m_strPassword = null;
	/**
	 * Stack of temporary extraction folders. The synchronous unzipFile pushes one when it picks
	 * the destination itself, and RemoveZipTemp pops and deletes it.
	 */
	Vector<String> m_arDepthPath = null;
	
	IZipEventListener m_oIZipEventListener = null;
	Thread m_oUnzipThread = null;
	/**
	 * Made with the no-argument constructor, so this handler and m_oHandler are bound to the
	 * Looper of the thread that first calls instance(). That thread needs a Looper, and listener
	 * callbacks run on it.
	 */
	Handler m_oUnzipHandler = new Handler();
	
    public interface IZipEventListener {
        public void onZipEvent(boolean bRes);
    }

    private FmFileUnzip(){
		m_arDepthPath = new Vector<String>();
    }
    
    public static FmFileUnzip instance() {
    	
		if( g_oZip == null ) {
        	synchronized( FmFileUnzip.class ) {
        		if( g_oZip == null ) {
        			g_oZip = new FmFileUnzip();
        		}
        	}
		}
		
		return g_oZip;
	}
    
    public void setExtractEncodingtype(int a_nEncodingType){
    	m_nExtractEncoding = a_nEncodingType;
    }
    
    public String getZipFileFullPath(){
		CoLog.i("FmFileUnzip", "getZipFileFullPath m_arDepthPath.size:" + m_arDepthPath.size());
    	// Vector.lastElement throws NoSuchElementException when no temporary folder is recorded.
    	return m_arDepthPath.lastElement();
    }
    
    public void RemoveZipTemp(){
    	
	    String strPath = null;
    	if( m_arDepthPath == null || m_arDepthPath.size() <= 0 )
    		return;
    	int nIndex = m_arDepthPath.size() - 1;
    	
    	if( nIndex<0 || nIndex >= m_arDepthPath.size() )
    		return;
    	
    	// Pops the newest temporary folder; the guards above make the method do nothing on an
    	// empty stack.
    	strPath = m_arDepthPath.remove(nIndex);
    	CoLog.i("FmFileUnzip", "RemoveZipTemp m_arDepthPath.remove("+nIndex+"):" + strPath);
		
    	Time otime = new Time();
    	otime.setToNow();

    	File oFolder = new File(strPath);
    	
    	String delPath = new String(oFolder.getParent() + "/." + otime.monthDay+otime.hour+otime.minute);
    	if(delPath.length()>60)
   		 	FmFileUtil.deleteFolder(oFolder);
    	else
    		FmFileUtil.deleteFolder(oFolder);

    }
    
    public static String getReleativePath(String a_strAbsolutePath){
    	String strRelativePath = a_strAbsolutePath;
    	// Starts one character before the end of the top folder so the result keeps a leading "/".
    	// With top "/sd/.a_temp/" (12 chars), "/sd/.a_temp/x/y.txt" becomes "/x/y.txt".
    	strRelativePath = strRelativePath.substring(instance().getZipFileFullPath().length()-1, strRelativePath.length());
    	
    	return strRelativePath;
    }

    public static String getFilePath(String a_strAbsolutePath){
    	String strRelativePath = a_strAbsolutePath;
    	// Drops the top-folder prefix and the last character, then keeps only the first segment.
    	// With top "/sd/.a_temp/", "/sd/.a_temp/x/y/" becomes "x/y" and then "x".
    	strRelativePath = strRelativePath.substring(instance().getZipFileFullPath().length() , strRelativePath.length()-1);
        
    	if(strRelativePath.indexOf("/")>0)
    		strRelativePath=strRelativePath.substring(0, strRelativePath.indexOf("/"));
    	return strRelativePath;
    }

    public void Cancel() {
		// The synchronous unzipFile resets this flag on entry, so a Cancel issued before the
		// worker reaches that call has no effect.
		m_bCancel = true;
	}

    public int unzipEncryptionFile(String a_strFilePath, String a_strDestPath, IZipEventListener a_oIZipEventListener, String a_strPassword) {
		m_strPassword = a_strPassword;
		m_bEncryption = true;		
		return unzipFile(a_strFilePath, a_strDestPath, a_oIZipEventListener);
	}
    
    public String getLastZipFile(){
    	return m_strFilePath;
    }

	/**
	 * Returns 0 at once; the listener later gets true only when the worker's unzip returns
	 * a positive value.
	 */
	public synchronized int unzipFile(String a_strFilePath, String a_strDestPath, IZipEventListener a_oIZipEventListener) 
	{
		CoLog.i("FmFileUnzip", "unzipFile("+a_strFilePath+","+a_strDestPath+")");
		
		m_oIZipEventListener = a_oIZipEventListener;
		m_strFilePath = a_strFilePath;
		m_strDestPath = a_strDestPath;
		
		m_oUnzipThread = new Thread( new Runnable(){
			@Override
			public void run() {
				CoLog.i("FmFileUnzip", "unzipFile m_oUnzipThread start");
				Message msg = Message.obtain();
				int nRes = -1;
				CoLog.i("FmFileUnzip", "call RemoveZipTemp");
				// Deletes the newest temporary folder before extracting, which may push a new one.
				RemoveZipTemp();					
				
				try {
					CoLog.i("FmFileUnzip", "unzipFile("+m_strFilePath+","+m_strDestPath+")");
					
					// Any exception from the synchronous overload ends as what 0, the same as a 0
					// or -1 result.
					nRes = unzipFile(a_strFilePath, a_strDestPath);		
		
					if (nRes > 0) {
						msg.what = 1;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 0;
				}
				// Sending to m_oHandler moves the listener call off the worker and onto that
				// handler's Looper thread.
				m_oHandler.sendMessage(msg);
			}
		});
		final Thread oUnzipThread = m_oUnzipThread;
		// The start is deferred by 100 ms, and the final local copy keeps the thread this call
		// created even if a later call replaces m_oUnzipThread.
		m_oUnzipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				oUnzipThread.start();
			}
		}, 100);
		return 0;
	}
	
	private Handler m_oHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message a_oMessage) {
			if (m_oIZipEventListener != null) {
				int nResult = a_oMessage.what;
				if( nResult == 1 ) {
					m_oIZipEventListener.onZipEvent( true );
				} else {
					m_oIZipEventListener.onZipEvent( false );
				}
			}
		};
	};
	
    public static int getType(String a_strFilePath) 
    {
        // -1 is ZipType.NOT_SUPPORTED. It is kept when nothing throws or when the exception has no
        // message.
        int nType = -1;
        try {
            ZipFile zipFile = new ZipFile(a_strFilePath);
            zipFile.close();
                                
            FileInputStream fis = new FileInputStream(a_strFilePath);
            ZipDecryptInputStream zdis = new ZipDecryptInputStream(fis, "");
            ZipInputStream zis = new ZipInputStream(zdis);
            
            zis.getNextEntry();
            zis.closeEntry();
            zis.close();
        } catch (Exception e) {
            String emsg = e.getMessage(); 
            if (emsg != null) {
	            // Whichever step threw, the message "NOT_ENC" gives NORMAL, and any other non-null
	            // message gives ENCRYPTION.
	            if (emsg.equals("NOT_ENC") == true) {
	                nType = ZipType.NORMAL;
	            } else {
	                nType = ZipType.ENCRYPTION;
	            }
            }
        }
        
        return nType;
    }	

    /**
     * Returns 1 after all entries are handled. It returns 0 on a null path, a parent folder that
     * cannot be created, or an exception in the entry loop, and -1 on cancel. Exceptions while
     * opening the input propagate. Every return is preceded by
     * MTPSyncManager.releaseDataBaseInstance.
     */
    public synchronized int unzipFile(String a_strFilePath, String a_strDestPath) throws Exception
    {
    	CoLog.i("FmFileUnzip", "unzipFile("+a_strFilePath+","+a_strDestPath+")");
    	m_bCancel = false;    	

		boolean bRecordTemp = false;
		if( a_strFilePath != null )
		{
			if(a_strDestPath == null) {
				File oTempFile = new File(a_strFilePath);
	    		int nFolderPathIndex = oTempFile.getName().lastIndexOf(".");
	    		
	    		// With no destination, extracts to a hidden folder named after the archive, e.g.
	    		// "a.zip" gives "/.a_temp/" after the FmFileUtil.getFilePath result, and records
	    		// it on the stack.
	    		a_strDestPath = FmFileUtil.getFilePath( a_strFilePath ) + "/." + oTempFile.getName().substring(0, nFolderPathIndex) + "_temp/";
	    		m_arDepthPath.add(a_strDestPath);
	    		bRecordTemp = true;
	    		CoLog.i("FmFileUnzip", "m_arDepthPath.add:" +a_strDestPath);
			}

    		String strDestPath = a_strDestPath;    		
    		int nNumbering = 0;
			// Append a number until the destination folder name is unused
    		File oTempFile = new File(strDestPath);
			while(oTempFile.exists() == true) {
				nNumbering += 1;
				// The index comes from the original path, so each pass rebuilds from it.
				// "/sd/.a_temp/" (index 11) gives "/sd/.a_temp(1)/", then "/sd/.a_temp(2)/", never
				// "(1)(2)".
				int nIndex = a_strDestPath.lastIndexOf("/");
				strDestPath = strDestPath.substring(0, nIndex);
    			strDestPath = strDestPath + "(" + Integer.toString(nNumbering) + ")" + "/";
    			oTempFile = new File(strDestPath);
			}
    		
    		oTempFile.mkdirs();
    		
    		if( bRecordTemp == true && nNumbering > 0 )
    			m_arDepthPath.set(m_arDepthPath.size() - 1, strDestPath);
    		String strPath = oTempFile.getAbsolutePath();
			if(strPath != null)
			{	
				MTPSyncManager.updateFolderCreated(strPath);
			}
            try {
            	// Opened and closed only as a check; a failure is logged and extraction still goes
            	// ahead.
            	ZipFile zipFile = new ZipFile(new File(a_strFilePath));
            	zipFile.close();
            }
	        catch(Exception e) {	
	        	MTPSyncManager.releaseDataBaseInstance();
	        	e.printStackTrace();
	        }
	    	
    		ZipArchiveInputStream in;    		
    		
    		if( m_bEncryption == true ) {
                FileInputStream fis = new FileInputStream(a_strFilePath);
                ZipDecryptInputStream zdis = new ZipDecryptInputStream(fis, m_strPassword);
                
	    		in = new ZipArchiveInputStream(zdis, POLanguageDefine.getEncodingType(m_nExtractEncoding), true);
	    		m_bEncryption = false;
            } else {
	    		in = new ZipArchiveInputStream(new FileInputStream(a_strFilePath), POLanguageDefine.getEncodingType(m_nExtractEncoding), true);
            }

    		OutputStream out;  
    		
	    	// 40 KB copy buffer, reused for every entry.
	    	byte []buf = new byte[40*1024];

	    	int len = 0;
	    	
	    	try{
	    		ZipArchiveEntry ze;
	    		while((ze=in.getNextZipEntry())!=null) 
	    		{	    			
	    			// Cancel is checked before each entry and after each buffer read, and either
	    			// check returns -1.
	    			if( m_bCancel == true ) {
	    				in.close();
	    	        	MTPSyncManager.releaseDataBaseInstance();
	    				return -1;
	    			}

	    			// Skip entries whose names would lead outside the destination folder
	    			if( !new File(strDestPath, ze.getName()).getCanonicalPath().startsWith(new File(strDestPath).getCanonicalPath() + File.separator) )
	    				continue;
	    			   			
			    	String strTempPath = strDestPath+ze.getName();
			    	
			    	// ZIP entry names use "/", so the text before the last "/" is the entry's
			    	// parent folder.
			    	int nFolderPathIndex = strTempPath.lastIndexOf("/");
			    	strTempPath = strTempPath.substring(0, nFolderPathIndex);	    			    
			    		
			    	oTempFile = new File(strTempPath);
			    	if(oTempFile.exists() == false)
			    	{
			    		// A parent folder that cannot be created aborts with 0, the failure value.
			    		if( oTempFile.mkdirs() == false ) {
		    				in.close();
		    	        	MTPSyncManager.releaseDataBaseInstance();
			    			return 0;
			    		}
			    	}
			    	
	    			// Directory entries only create their folder and notify MTPSyncManager; no
	    			// output file is opened.
	    			if( ze.isDirectory() ) {	    								    		
			    		oTempFile = new File(strDestPath+ze.getName());
			    		oTempFile.mkdirs();
			    		MTPSyncManager.updateFolderCreated(strDestPath+ze.getName());
			    		continue;			    		
			    	}	    		
					
	    			out = new FileOutputStream(strDestPath+ze.getName());
	    			
					while( (len = in.read(buf) ) > 0 ) 
	    			{	    				
	   					if( m_bCancel == true ) {
		    				in.close();
		    	        	MTPSyncManager.releaseDataBaseInstance();
		    				return -1;
		    			}
	   					out.write(buf, 0, len);
	    			}
					
					MTPSyncManager.updateFileCreated(strDestPath+ze.getName());
	    			out.close();
	    			
	    		}
	    		
	    		in.close();
	    	}
	    	catch(Exception e){
	    		in.close();
	        	MTPSyncManager.releaseDataBaseInstance();
	        	e.printStackTrace();
	        	// Here oTempFile is the parent folder of the entry being handled, or the
	        	// destination folder if the failure came before any entry; that folder is deleted.
	        	FmFileUtil.deleteFolder(oTempFile);
	        	
				return 0;
	    	}
		}
		else {
        	MTPSyncManager.releaseDataBaseInstance();
			return 0;
		}
		
    	MTPSyncManager.releaseDataBaseInstance();
		return 1;
    }

    public String getEncodingName(Context c){
    	String	strEncodingName;

    	// Maps the code to a localized label from resources. Code 35 returns the literal "utf-8",
    	// and any unlisted code returns the literal default string.
    	switch(m_nExtractEncoding)
    	{
    		case 8:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_estonian);
    			break;
    		case 7:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_english);
    			break;
    		case 19:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_korean);
    			break;
    		case 17:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_japanese);
    			break;
    		case 35:
    			strEncodingName = "utf-8";
    			break;
    		case 2:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_chinese);
    			break;
    		case 1:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_bulgarian);
    			break;
    		case 3:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_croatian);
    			break;
    		case 4:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_czech);
    			break;
    		case 5:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_danish);
    			break;
    		case 6:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_dutch);
    			break;
    		case 9:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_finnish);
    			break;
    		case 10:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_french);
    			break;
    		case 11:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_german);
    			break;
    		case 12:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_greek);
    			break;
    		case 13:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_hebrew);
    			break;
    		case 14:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_hungarian);
    			break;
    		case 15:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_icelandic);
    			break;
    		case 16:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_italian);
    			break;
    		case 18:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_kazakhstan);
    			break;
    		case 20:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_latvian);
    			break;
    		case 21:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_lithuanian);
    			break;
    		case 22:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_macedonian);
    			break;
    		case 23:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_norwegian);
    			break;
    		case 24:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_polish);
    			break;
    		case 25:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_portuguese);
    			break;
    		case 26:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_romanian);
    			break;
    		case 27:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_russian);
    			break;
    		case 28:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_serbian);
    			break;
    		case 29:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_slovak);
    			break;
    		case 30:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_slovenian);
    			break;
    		case 31:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_spanish);
    			break;
    		case 32:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_swedish);
    			break;
    		case 0:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_arabic);
    			break;
    		case 34:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_vietnamese);
    			break;
    		case 33:
    			strEncodingName = (String)c.getText(R.string.string_encoding_language_turkish);
    			break;

    		default:
    			strEncodingName = "windows-949\t";
    	}
    	return strEncodingName;
    }
}
