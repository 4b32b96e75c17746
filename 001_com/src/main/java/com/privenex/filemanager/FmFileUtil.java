package com.privenex.filemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.drm.DrmManagerClient;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.PlatformVersion;
import com.privenex.common.UDM;
import com.privenex.external.External;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <pre>
 * file utility class
 */
public class FmFileUtil
{
	private static final String	PREFIXFILENAME	= "Copy_";
	/**
	 * Upper limit, in characters, for names produced during copies. getDuplicateName cuts the base
	 * name so that base, counter and extension fit in 60, and copyFile and copyFolder return -18
	 * when a generated name is still longer.
	 */
	private static final int	MAXFILENAME		= 60;
	private static final int	PERCENT			= 100;
	public static final int		CHANNEL_BUFFER_SIZE = 128 * 1024; // 128KB
	public static final int		HUGE_FILE_SIZE = 5 * 1024 * 1024; // 5MB
	/**
	 * Format of the counter that getDuplicateName puts between base name and extension. Index 2
	 * yields "(2)", so "a.txt" becomes "a(2).txt" and a folder "Photos" becomes "Photos(2)".
	 */
	private static final String DUPLICATE_PREFIX = "(%d)";

	// copy progressbar
	public static Handler m_oHandler;

	// copy/cut progressbar
	private static boolean m_bCancel = false;

	// copy/cut progressbar
	private static int m_nCount = 0;

	// copy/cut progressbar
	private static long m_nFullSize = 0;

	// copy/cut progressbar
	private static long m_nCurSize = 0;

	// copy/cut progressbar
	private static long m_nDeliverySize = 0;

	// folder property totals
	private static long m_nPropertySize = 0;
	/**
	 * These totals live in the outer class but are written by FmFolderSize. They are written both
	 * from the calling thread when a walk starts and from its worker thread while the walk runs.
	 */
	private static long m_nFolderCount = 0;
	private static long m_nFileCount = 0;

	// copy mode : 0 library, 1 android
	private static int m_eMode = 0;
	/**
	 * Chunk size for each transferTo call and buffer size for the stream copy. FileCopyModeOn in
	 * mode 1 changes it; FileCopyModeOff and mode 0 restore 128KB.
	 */
	private static int m_nCopyAmount = 128 * 1024; // 128KB
	/**
	 * Milliseconds slept before every chunk to throttle a copy; 0 skips the sleep entirely.
	 */
	private static int m_nYieldInterval = 0;

	// progressbar copy path
	private static ArrayList<FmFileItem> m_srcPathList = new ArrayList<FmFileItem>();

	// delete path
	private static ArrayList<File> m_deletePathList = new ArrayList<File>();

	// progressbar copy path
	private static ArrayList<String> m_destPathList = new ArrayList<String>();

	// progressbar copy path
	private static String m_strSrcParentPath;

	// toast text
	private static Toast m_oToast = null;

	// duplicate file flag
	private static boolean m_bDuplicated = false;

	// is file browser alive
	private static boolean m_bAliveFileBrowser = false;

	// files at or above this size are copied with streams instead of channels
	private static final long IOEXCEPTION_EOVERFLOW = 2147483647;

	/**
	 * Returns the directory prefix up to and including the last '/', so "/a/b/c.txt" gives
	 * "/a/b/". A path already ending in '/' comes back unchanged, and a name with no '/' gives ""
	 * because the index -1 makes substring(0, 0).
	 */
	public static String getPath( String a_strFullPath )
	{
		String strPath = a_strFullPath;
		int nIndex = strPath.lastIndexOf( '/' );

		if ( nIndex != strPath.length() - 1 )
		{
			strPath = strPath.substring( 0, nIndex + 1 );
		}

		return strPath;
	}

	/**
	 * String.replace swaps every occurrence of the stand path, not only a leading one. With stand
	 * "/sdcard/docs/" and target "/sdcard/docs/a.txt" the result is "/a.txt"; a target that does
	 * not contain the stand path comes back unchanged.
	 */
	public static String getReleativePath( String a_strStandPath, String a_strTargetPath ) // pred, full path
	{
		return a_strTargetPath.replace( a_strStandPath, "/" );
	}

	/**
	 * A missing path gives 0, the same as an empty file, and the long length is narrowed to int.
	 */
	public static int getFileSize( String a_strFilePath )
	{
		File oPathFile = new File( a_strFilePath );
		if ( oPathFile.exists() == false )
		{
			return 0;
		}

		return (int)oPathFile.length();
	}

	/**
	 * The flag is only stored and returned here; no operation in this class depends on it.
	 */
	public static boolean getAliveFileBrowser()
	{
		return m_bAliveFileBrowser;
	}

	public static void setAliveFileBrowser( boolean a_bAliveFileBrowser )
	{
		m_bAliveFileBrowser = a_bAliveFileBrowser;
	}

	/**
	 * <pre>
	 * check file name valid
	 * 
	 * @param a_strFileName
	 *            file name
	 * 
	 * @return true if avialable file name, else false
	 */
	public static boolean isAvailableFilename( String a_strFileName )
	{
		// The name is trimmed only when it contains a space. It is then rejected if it holds any
		// of ? \ / " * < > : |, is blank, or starts with '.'. For example "  .hidden" trims to
		// ".hidden" and fails, while "a b.txt" passes.
		String strTrimedFileName = a_strFileName;

		if ( strTrimedFileName.indexOf( " " ) != -1 )
		{
			strTrimedFileName = strTrimedFileName.trim();
		}

		if ( strTrimedFileName.indexOf( '?' ) == -1 && strTrimedFileName.indexOf( '\\' ) == -1 && strTrimedFileName.indexOf( '/' ) == -1 && strTrimedFileName.indexOf( '"' ) == -1 && strTrimedFileName.indexOf( '*' ) == -1 && strTrimedFileName.indexOf( '<' ) == -1 && strTrimedFileName.indexOf( '>' ) == -1 && strTrimedFileName.indexOf( ':' ) == -1
				&& strTrimedFileName.indexOf( '|' ) == -1 && strTrimedFileName.trim().length() != 0 && strTrimedFileName.indexOf( '.' ) != 0 )
			return true;

		return false;
	}

	/**
	 * Same character rules as isAvailableFilename but without the blank test, so "" and "   " are
	 * accepted here. After trimming to "", no forbidden character is found and indexOf('.') is -1,
	 * not 0.
	 */
	public static boolean isAvailableFoldername( String a_strFileName )
	{
		String strTrimedFileName = a_strFileName;

		if ( strTrimedFileName.indexOf( " " ) != -1 )
		{
			strTrimedFileName = strTrimedFileName.trim();
		}

		if ( strTrimedFileName.indexOf( '?' ) == -1 && strTrimedFileName.indexOf( '\\' ) == -1 && strTrimedFileName.indexOf( '/' ) == -1 && strTrimedFileName.indexOf( '"' ) == -1 && strTrimedFileName.indexOf( '*' ) == -1 && strTrimedFileName.indexOf( '<' ) == -1 && strTrimedFileName.indexOf( '>' ) == -1 && strTrimedFileName.indexOf( ':' ) == -1
				&& strTrimedFileName.indexOf( '|' ) == -1 && strTrimedFileName.indexOf( '.' ) != 0 )
			return true;

		return false;
	}

	/**
	 * <pre>
	 * change file size to string
	 * 
	 * @param a_nSize file's byte size
	 * 
	 * @return string file's size
	 */
	public static String getSizeString( long a_nSize )
	{
		// Picks the largest binary unit the size reaches, then chooses decimals from the number of
		// digits in the integer part. 1536 bytes is 1.5 KB with one digit, giving "1.50 KB"; 15360
		// gives "15.0 KB"; 153600 gives "150 KB". The format follows the default locale, so the
		// decimal separator can differ from the Locale.US int overload further down.
		String strUnit = null;
		float nUnitSize = 0;
		String strBuf = null;

		// Negative sizes return null, so callers must handle a null label.
		if ( a_nSize < 0 )
		{
			return null;
		}
		else if ( a_nSize >= (float)(1024 * 1024 * 1024) )
		{
			nUnitSize = ((float)a_nSize / (float)(1024 * 1024 * 1024));
			strUnit = "GB";
		}
		else if ( a_nSize >= (float)(1024 * 1024) )
		{
			nUnitSize = ((float)a_nSize / (float)(1024 * 1024));
			strUnit = "MB";
		}
		else if ( a_nSize >= (float)1024 )
		{
			nUnitSize = ((float)a_nSize / (float)(1024));
			strUnit = "KB";
		}
		else
		{
			// Sizes below 1024 keep nLen at -1 and fall to the integer format, giving "0 Byte", "1
			// Byte" and "500 Bytes".
			nUnitSize = a_nSize;

			if ( a_nSize < 2 )
			{
				strUnit = "Byte";
			}
			else
			{
				strUnit = "Bytes";
			}
		}

		// Length of the truncated integer part: 1 for values 1 to 9 and 2 for 10 to 99, while
		// three or more digits fall to the default case. 1023.99 KB prints as "1023 KB" because
		// the cast truncates.
		int nLen = -1; // invalid value for switch/case
		if ( a_nSize >= (float)1024 )
			nLen = Integer.toString( (int)nUnitSize ).length(); // INT length

		switch ( nLen )
		{
			case 1: // *.01
				strBuf = String.format( "%.2f %s", nUnitSize, strUnit );
				break;

			case 2: // *.1
				strBuf = String.format( "%.1f %s", nUnitSize, strUnit );
				break;

			default: // *.
				strBuf = String.format( "%d %s", (int)nUnitSize, strUnit );
				break;
		}

		return strBuf;
	}

	/**
	 * <pre>
	 * return extend only support document type
	 * 
	 * @param a_nExtType extend type (as returned by getExtType)
	 * 
	 * @return boolean
	 */
	public static boolean isDocType( int a_nExtType )
	{
		// Every listed document type, templates and plain-text formats included, falls through to
		// the single true assignment. Any other id, ETC among them, gives false.
		boolean bDoc = false;

		switch ( a_nExtType )
		{
			case FmFileDefine.FileType.DOCX:
			case FmFileDefine.FileType.HWP:
			case FmFileDefine.FileType.PDF:
			case FmFileDefine.FileType.PPT:
			case FmFileDefine.FileType.PPTX:
			case FmFileDefine.FileType.SHEET:
			case FmFileDefine.FileType.TXT:
			case FmFileDefine.FileType.WORD:
			case FmFileDefine.FileType.XLSX:
			case FmFileDefine.FileType.PPS:
			case FmFileDefine.FileType.CSV:
			case FmFileDefine.FileType.RTF:
			case FmFileDefine.FileType.PPSX:
			case FmFileDefine.FileType.DOT:
			case FmFileDefine.FileType.DOTX:
			case FmFileDefine.FileType.POT:
			case FmFileDefine.FileType.POTX:
			case FmFileDefine.FileType.XLT:
			case FmFileDefine.FileType.XLTX:
			case FmFileDefine.FileType.ASC:
				bDoc = true;
				break;

			default:
				break;
		}

		return bDoc;
	}

	/**
	 * <pre>
	 * return is available type which ebook's extend type
	 * 
	 * @param a_nExtType extend type
	 * 
	 * @return boolean
	 */
	public static boolean isAviableBroadcast( int a_nExtType )
	{
		// A narrower set than isDocType: HWP, TXT, CSV, RTF, ASC and the template types DOT, DOTX,
		// POT, POTX, XLT and XLTX give false here.
		boolean bAviable = false;

		switch ( a_nExtType )
		{
			case FmFileDefine.FileType.DOCX:
			case FmFileDefine.FileType.PDF:
			case FmFileDefine.FileType.PPT:
			case FmFileDefine.FileType.PPTX:
			case FmFileDefine.FileType.SHEET:
			case FmFileDefine.FileType.WORD:
			case FmFileDefine.FileType.XLSX:
			case FmFileDefine.FileType.PPS:
			case FmFileDefine.FileType.PPSX:
				bAviable = true;
				break;

			default:
				break;
		}

		return bAviable;
	}

	/**
	 * <pre>
	 * whether exist external storage
	 * 
	 * @return boolean
	 */
	public static boolean isExistExtStorage()
	{
		// True when either the SD card path or a USB folder found by getUsbPath is present and
		// readable. getUsbPath lists the system root again on each call.
		if ( isExistSDCard() == true || isExistUSB() == true )
			return true;

		return false;
	}

	/**
	 * <pre>
	 * whether exist /sdcard
	 * 
	 * @return boolean
	 */
	public static boolean isExistSDCard()
	{
		// SD_CARD_PATH must both exist and be readable, so a card that is present but unreadable
		// counts as absent.
		if ( isExist( FmFileDefine.SD_CARD_PATH ) == false || isReadable( FmFileDefine.SD_CARD_PATH ) == false )
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * <pre>
	 * whether exist UsbDrive
	 * 
	 * @return true if a readable usb path is found
	 */
	public static boolean isExistUSB()
	{
		// A USB drive counts as present only when getUsbPath finds a readable matching folder, so
		// this repeats that directory scan each time.
		String path = getUsbPath();
		if ( path == null )
			return false;
		else
			return true;
	}

	/**
	 * <pre>
	 * whether exist file
	 * 
	 * @param a_strName file name
	 * 
	 * @return boolean
	 */
	public static boolean isExist( String a_strName )
	{

		// A null name returns false before reaching the File constructor.
		if ( a_strName == null )
			return false;

		File oNewPathFile = new File( a_strName );
		return oNewPathFile.exists();
	}

	/**
	 * <pre>
	 * whether file is readable
	 * 
	 * @param name file name
	 * 
	 * @return boolean
	 */
	public static boolean isReadable( String name )
	{
		// Unlike isExist there is no null check here, so name must be non-null.
		File oNewPathFile = new File( name );
		return oNewPathFile.canRead();
	}

	/**
	 * <pre>
	 * return file name
	 * 
	 * @param a_strFullPath full path
	 * 
	 * @return file name
	 *         ex when File is /aaa/bbb/ccc.txt
	 *                                  "ccc.txt" return
	 */
	public static String getFileName( String a_strFullPath )
	{
		// Null or empty input gives null. A path without '/' is returned as is, and one ending in
		// '/' gives "", e.g. "/a/b/" returns "".
		if ( a_strFullPath == null || a_strFullPath.length() == 0 )
			return null;

		int nIndex = a_strFullPath.lastIndexOf( '/' );
		if ( nIndex != -1 )
			a_strFullPath = a_strFullPath.substring( nIndex + 1 );

		return a_strFullPath;
	}

	/**
	 * <pre>
	 * return parent Directory path except file name
	 * 
	 * @param a_strFullPath
	 * @return path except file name
	 */
	public static String getFilePath( String a_strFullPath )
	{
		// Drops the last '/' and everything after it: "/a/b/c.txt" gives "/a/b" and "/c.txt" gives
		// "". A string without '/' comes back unchanged.
		if ( a_strFullPath == null || a_strFullPath.length() == 0 )
			return null;

		int nIndex = a_strFullPath.lastIndexOf( '/' );
		if ( nIndex != -1 )
			a_strFullPath = a_strFullPath.substring( 0, nIndex );

		return a_strFullPath;
	}

	/**
	 * <pre>
	 * return the extension for a document type
	 * 
	 * @param a_nDocType
	 *            DocType
	 * @return extension without dot, or null for unknown types
	 */
	public static String getExtStringByDocType( int a_nDocType )
	{
		// Maps numeric document-type codes to extensions without the dot. These codes match the
		// "file_type" extras set in getIntentForExcuteFile, where docx is 18, pptx 19 and xlsx 20.
		// Codes without a case, such as 11 or 13, give null.
		String strKeyword = null;

		switch ( a_nDocType )
		{
			case 1:
				strKeyword = "ppt";
				break;

			case 2:
				strKeyword = "doc";
				break;

			case 3:
				strKeyword = "hwp";
				break;

			case 4:
				strKeyword = "gul";
				break;

			case 5:
				strKeyword = "xls";
				break;

			case 6:
				strKeyword = "pdf";
				break;

			case 7:
				strKeyword = "htm";
				break;

			case 8:
				strKeyword = "html";
				break;

			case 9:
				strKeyword = "mht";
				break;

			case 10:
				strKeyword = "mhtml";
				break;

			case 12:
				strKeyword = "txt";
				break;

			case 18:
				strKeyword = "docx";
				break;

			case 19:
				strKeyword = "pptx";
				break;

			case 20:
				strKeyword = "xlsx";
				break;

			case 39:
				strKeyword = "pps";
				break;

			case 40:
				strKeyword = "ppsx";
				break;

			default:
				break;
		}

		return strKeyword;
	}

	public static String getFileExtString( String a_strFullPath )
	{
		// Taking the name first keeps dots in directory names out of the result. "/my.dir/README"
		// gives null, "a.tar.gz" gives "gz", and "file." gives "".
		String strName = getFileName( a_strFullPath );
		if ( strName == null )
			return null;

		String strExt = null;

		int nIndex = strName.lastIndexOf( '.' );
		if ( nIndex != -1 )
			strExt = strName.substring( nIndex + 1 );

		return strExt;
	}

	/**
	 * returns the file name without its extension
	 * 
	 * @param a_strFilename
	 * @return file name without extension
	 */
	public static String getFilenameWithoutExt( String a_strFilename )
	{
		// Works on the whole string, not only the last path segment. "a.b.txt" gives "a.b", and
		// "/dir.v2/file", whose only dot is in a folder name, is cut there to "/dir". Null and
		// dot-free strings are returned unchanged.
		String strFilename = a_strFilename;
		if ( strFilename != null )
		{
			int nIndex = strFilename.lastIndexOf( "." );
			if ( nIndex != -1 )
			{
				strFilename = strFilename.substring( 0, nIndex );
			}
		}
		return strFilename;
	}

	/**
	 * <pre>
	 * return extend type
	 * 
	 * @param a_strFileName file name
	 * 
	 * @return extend type id
	 */
	public static int getExtType( String a_strFileName )
	{
		// The type comes from the text after the last dot, accepted only when that dot is not the
		// first character and lies within the last five characters. "report.docx" (length 11, dot
		// at 6, above 5) yields "docx". ".txt", "file." and "x.longext" (dot at 1, not above 3)
		// all return ETC.
		String strExtName = null;
		int nExt = FmFileDefine.FileType.ETC;

		if ( a_strFileName == null )
		{
			return nExt;
		}

		int nIndex = a_strFileName.lastIndexOf( '.' );

		// check when extend name is "."
		if ( nIndex > 0 && (nIndex > (a_strFileName.length() - 6)) )
		{
			if ( nIndex != a_strFileName.length() - 1 )
				strExtName = a_strFileName.substring( nIndex + 1 );
		}

		if ( strExtName == null )
			return nExt;

		// Lowercasing makes "PDF" and "pdf" classify alike, since the FmFileIcon lookups below all
		// receive the lowercase string.
		strExtName = strExtName.toLowerCase();

		// The icon resource FmFileIcon assigns to the extension is the classification key. A new
		// extension therefore needs an icon mapping there before it can get a type here, and an
		// extension whose icon matches no branch keeps ETC. Each branch repeats the lookup.
		if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_sound )
		{
			nExt = FmFileDefine.FileType.AUDIO;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_box )
		{
			nExt = FmFileDefine.FileType.BOX;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_contact )
		{
			nExt = FmFileDefine.FileType.CONTACT;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_docx )
		{
			// Extensions that share an icon are told apart by name: "dotx" shares the docx icon
			// but becomes DOTX. The same split happens below for "pot", "potx", "xlt", "xltx" and
			// "dot".
			if ( strExtName.equals( "dotx" ) )
				nExt = FmFileDefine.FileType.DOTX;
			else
				nExt = FmFileDefine.FileType.DOCX;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_drm )
		{
			nExt = FmFileDefine.FileType.DRM;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_folder_normal_normal )
		{
			nExt = FmFileDefine.FileType.FOLDER;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_folder_upfolder )
		{
			nExt = FmFileDefine.FileType.FOLDER_UP;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_google )
		{
			nExt = FmFileDefine.FileType.GOOGLE;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_google_small )
		{
			nExt = FmFileDefine.FileType.GOOGLE_SMALL;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_hwp )
		{
			nExt = FmFileDefine.FileType.HWP;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_photo )
		{
			nExt = FmFileDefine.FileType.IMG;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_apk )
		{
			nExt = FmFileDefine.FileType.INSTALL;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_html )
		{
			nExt = FmFileDefine.FileType.INTERNET;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_not_img )
		{
			nExt = FmFileDefine.FileType.NOT_IMG;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_not_txt )
		{
			nExt = FmFileDefine.FileType.NOT_TXT;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_pdf )
		{
			nExt = FmFileDefine.FileType.PDF;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_ppt )
		{
			if ( strExtName.equals( "pot" ) )
				nExt = FmFileDefine.FileType.POT;
			else
				nExt = FmFileDefine.FileType.PPT;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_pptx )
		{
			if ( strExtName.equals( "potx" ) )
				nExt = FmFileDefine.FileType.POTX;
			else
				nExt = FmFileDefine.FileType.PPTX;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_pps )
		{
			nExt = FmFileDefine.FileType.PPS;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_ppsx )
		{
			nExt = FmFileDefine.FileType.PPSX;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_xls )
		{
			if ( strExtName.equals( "xlt" ) )
				nExt = FmFileDefine.FileType.XLT;
			else
				nExt = FmFileDefine.FileType.SHEET;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_txt )
		{
			nExt = FmFileDefine.FileType.TXT;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_movie )
		{
			nExt = FmFileDefine.FileType.VIDEO;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_doc )
		{
			if ( strExtName.equals( "dot" ) )
				nExt = FmFileDefine.FileType.DOT;
			else
				nExt = FmFileDefine.FileType.WORD;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_xlsx )
		{
			if ( strExtName.equals( "xltx" ) )
				nExt = FmFileDefine.FileType.XLTX;
			else
				nExt = FmFileDefine.FileType.XLSX;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_zip )
		{
			nExt = FmFileDefine.FileType.ZIP;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_vnt )
		{
			nExt = FmFileDefine.FileType.VNT;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_epub )
		{
			nExt = FmFileDefine.FileType.EPUB;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_webarchivexml )
		{
			nExt = FmFileDefine.FileType.WEB_ARCHIVE_XML;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_csv )
		{
			nExt = FmFileDefine.FileType.CSV;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_rtf )
		{
			nExt = FmFileDefine.FileType.RTF;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_ics )
		{
			nExt = FmFileDefine.FileType.ICS;
		}
		else if ( FmFileIcon.getFileResID( strExtName ) == R.drawable.ico_file_snb )
		{
			nExt = FmFileDefine.FileType.SNB;
		}

		return nExt;
	}

	/**
	 * <pre>
	 * return extend thumnail resource id
	 * 
	 * @param a_nFileType extend type
	 * 
	 * @return resource id
	 */
	public static int getThumnailResID( int a_nFileType )
	{
		// Only document types have thumbnails; every other id, images and video included, gets
		// ico_file_etc. Templates reuse their base format's drawable, so DOTX shows the docx one.
		int nId = R.drawable.ico_file_etc;

		switch ( a_nFileType )
		{
			case FmFileDefine.FileType.DOCX:
				nId = R.drawable.homescreen_icon_docx;
				break;

			case FmFileDefine.FileType.HWP:
				nId = R.drawable.ico_file_thumbnail_hwp;
				break;

			case FmFileDefine.FileType.PDF:
				nId = R.drawable.ico_file_thumbnail_pdf;
				break;

			case FmFileDefine.FileType.PPT:
				nId = R.drawable.homescreen_icon_ppt;
				break;

			case FmFileDefine.FileType.PPTX:
				nId = R.drawable.homescreen_icon_pptx;
				break;

			case FmFileDefine.FileType.SHEET:
				nId = R.drawable.homescreen_icon_xls;
				break;

			case FmFileDefine.FileType.TXT:
				nId = R.drawable.homescreen_icon_txt;
				break;

			case FmFileDefine.FileType.WORD:
				nId = R.drawable.homescreen_icon_doc;
				break;

			case FmFileDefine.FileType.XLSX:
				nId = R.drawable.homescreen_icon_xlsx;
				break;

			case FmFileDefine.FileType.CSV:
				nId = R.drawable.ico_file_thumbnail_csv;
				break;

			case FmFileDefine.FileType.RTF:
				nId = R.drawable.ico_file_thumbnail_rtf;
				break;

			case FmFileDefine.FileType.DOT:
				nId = R.drawable.homescreen_icon_doc;
				break;

			case FmFileDefine.FileType.DOTX:
				nId = R.drawable.homescreen_icon_docx;
				break;

			case FmFileDefine.FileType.POT:
				nId = R.drawable.homescreen_icon_ppt;
				break;

			case FmFileDefine.FileType.POTX:
				nId = R.drawable.homescreen_icon_pptx;
				break;

			case FmFileDefine.FileType.XLT:
				nId = R.drawable.homescreen_icon_xls;
				break;

			case FmFileDefine.FileType.XLTX:
				nId = R.drawable.homescreen_icon_xlsx;
				break;

			default:
				nId = R.drawable.ico_file_etc;
				break;
		}

		return nId;
	}

	/**
	 * <pre>
	 * return extend resource id
	 * 
	 * @param a_nFileType extend type
	 * 
	 * @return resource id
	 */
	public static int getResID( int a_nFileType )
	{
		// List icon for a type id, mostly the reverse of getExtType's icon mapping. Ids without a
		// case, such as ETC or ASC, fall back to ico_file_etc.
		int nId = R.drawable.ico_file_etc;

		switch ( a_nFileType )
		{
			case FmFileDefine.FileType.AUDIO:
				nId = R.drawable.ico_file_sound;
				break;

			case FmFileDefine.FileType.BOX:
				nId = R.drawable.ico_file_box;
				break;

			case FmFileDefine.FileType.CONTACT:
				nId = R.drawable.ico_file_contact;
				break;

			case FmFileDefine.FileType.DOCX:
				nId = R.drawable.ico_file_docx;
				break;

			case FmFileDefine.FileType.DRM:
				nId = R.drawable.ico_file_drm;
				break;

			case FmFileDefine.FileType.FOLDER:
				nId = R.drawable.ico_file_folder_normal_normal;
				break;

			case FmFileDefine.FileType.FOLDER_UP:
				nId = R.drawable.ico_file_folder_upfolder;
				break;

			case FmFileDefine.FileType.GOOGLE:
				nId = R.drawable.ico_file_google;
				break;

			case FmFileDefine.FileType.GOOGLE_SMALL:
				nId = R.drawable.ico_file_google_small;
				break;

			case FmFileDefine.FileType.HWP:
				nId = R.drawable.ico_file_hwp;
				break;

			case FmFileDefine.FileType.IMG:
				nId = R.drawable.ico_file_photo;
				break;

			case FmFileDefine.FileType.INSTALL:
				nId = R.drawable.ico_file_apk;
				break;

			case FmFileDefine.FileType.INTERNET:
				nId = R.drawable.ico_file_html;
				break;

			case FmFileDefine.FileType.NOT_IMG:
				nId = R.drawable.ico_file_not_img;
				break;

			case FmFileDefine.FileType.NOT_TXT:
				nId = R.drawable.ico_file_not_txt;
				break;

			case FmFileDefine.FileType.PDF:
				nId = R.drawable.ico_file_pdf;
				break;

			case FmFileDefine.FileType.PPT:
				nId = R.drawable.ico_file_ppt;
				break;

			case FmFileDefine.FileType.PPTX:
				nId = R.drawable.ico_file_pptx;
				break;

			case FmFileDefine.FileType.SHEET:
				nId = R.drawable.ico_file_xls;
				break;

			case FmFileDefine.FileType.TXT:
				nId = R.drawable.ico_file_txt;
				break;

			case FmFileDefine.FileType.VIDEO:
				nId = R.drawable.ico_file_movie;
				break;

			case FmFileDefine.FileType.ZIP:
				nId = R.drawable.ico_file_zip;
				break;

			case FmFileDefine.FileType.WORD:
				nId = R.drawable.ico_file_doc;
				break;

			case FmFileDefine.FileType.XLSX:
				nId = R.drawable.ico_file_xlsx;
				break;

			case FmFileDefine.FileType.PPS:
				nId = R.drawable.ico_file_pps;
				break;

			case FmFileDefine.FileType.VNT:
				nId = R.drawable.ico_file_vnt;
				break;

			case FmFileDefine.FileType.EPUB:
				nId = R.drawable.ico_file_epub;
				break;

			case FmFileDefine.FileType.WEB_ARCHIVE_XML:
				nId = R.drawable.ico_file_webarchivexml;
				break;

			case FmFileDefine.FileType.CSV:
				nId = R.drawable.ico_file_csv;
				break;

			case FmFileDefine.FileType.RTF:
				nId = R.drawable.ico_file_rtf;
				break;

			case FmFileDefine.FileType.ICS:
				nId = R.drawable.ico_file_ics;
				break;

			case FmFileDefine.FileType.SNB:
				nId = R.drawable.ico_file_snb;
				break;

			case FmFileDefine.FileType.PPSX:
				nId = R.drawable.ico_file_ppsx;
				break;

			case FmFileDefine.FileType.DOT:
				nId = R.drawable.ico_file_doc;
				break;

			case FmFileDefine.FileType.DOTX:
				nId = R.drawable.ico_file_docx;
				break;

			case FmFileDefine.FileType.POT:
				nId = R.drawable.ico_file_ppt;
				break;

			case FmFileDefine.FileType.POTX:
				nId = R.drawable.ico_file_pptx;
				break;

			case FmFileDefine.FileType.XLT:
				nId = R.drawable.homescreen_icon_xls;
				break;

			case FmFileDefine.FileType.XLTX:
				nId = R.drawable.homescreen_icon_xlsx;
				break;

			default:
				nId = R.drawable.ico_file_etc;
				break;
		}

		return nId;
	}

	/**
	 * <pre>
	 * return extend name
	 * 
	 * @param a_nFileType extend type
	 * 
	 * @return extend name
	 */
	public static String getExtString( int a_nFileType )
	{
		// Returns extensions without the dot only for the listed cases. Types such as HWP, IMG,
		// CSV or RTF give null, so callers must handle null before building a file name.
		String strExt = null;

		switch ( a_nFileType )
		{
			case FmFileDefine.FileType.DOCX:
				strExt = "docx";
				break;

			case FmFileDefine.FileType.PDF:
				strExt = "pdf";
				break;

			case FmFileDefine.FileType.PPT:
				strExt = "ppt";
				break;

			case FmFileDefine.FileType.PPTX:
				strExt = "pptx";
				break;

			case FmFileDefine.FileType.SHEET:
				strExt = "xls";
				break;

			case FmFileDefine.FileType.TXT:
				strExt = "txt";
				break;

			case FmFileDefine.FileType.ZIP:
				strExt = "zip";
				break;

			case FmFileDefine.FileType.WORD:
				strExt = "doc";
				break;

			case FmFileDefine.FileType.XLSX:
				strExt = "xlsx";
				break;

			case FmFileDefine.FileType.PPS:
				strExt = "pps";
				break;

			case FmFileDefine.FileType.VNT:
				strExt = "vnt";
				break;

			case FmFileDefine.FileType.EPUB:
				strExt = "epub";
				break;

			case FmFileDefine.FileType.WEB_ARCHIVE_XML:
				strExt = "webarchivexml";
				break;

			case FmFileDefine.FileType.PPSX:
				strExt = "ppsx";
				break;

			case FmFileDefine.FileType.DOT:
				strExt = "dot";
				break;

			case FmFileDefine.FileType.DOTX:
				strExt = "dotx";
				break;

			case FmFileDefine.FileType.POT:
				strExt = "pot";
				break;

			case FmFileDefine.FileType.POTX:
				strExt = "potx";
				break;

			case FmFileDefine.FileType.XLT:
				strExt = "xlt";
				break;

			case FmFileDefine.FileType.XLTX:
				strExt = "xltx";
				break;

			default:
				break;
		}

		return strExt;
	}

	/**
	 * <pre>
	 * rename file or folder name
	 * 
	 * @param a_oContext UI context
	 * @param a_strCurPath current absolute path
	 * @param a_strOldName old file or folder name
	 * @param a_strNewName new file or folder name
	 * 
	 * @return boolean
	 */
	public static boolean rename( Context a_oContext, String a_strCurPath, String a_strOldName, String a_strNewName )
	{
		// Both names are appended directly to a_strCurPath, which must therefore end with '/'.
		// False comes back when a name has '/' after its first character, when the target already
		// exists, or when File.renameTo fails.
		boolean bRet = false;
		File oNewFile = null;
		File oOldFile = null;
		String strOldFilePath = null;

		if ( a_strOldName.indexOf( "/" ) > 0 || a_strNewName.indexOf( "/" ) > 0 )
			return bRet;

		strOldFilePath = new StringBuilder( a_strCurPath ).append( a_strOldName ).toString();

		// The new name is resolved against a_strCurPath, like the old name.
		oNewFile = new File( new StringBuilder( a_strCurPath ).append( a_strNewName ).toString() );
		// An existing target ends the call with false before renameTo is attempted, leaving both
		// entries as they were.
		if ( oNewFile.exists() )
		{
			return bRet;
		}
		else
		{
			oOldFile = new File( strOldFilePath );

			if ( oOldFile.renameTo( oNewFile ) == true )
			{
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * <pre>
	 * make new folder
	 * 
	 * @param a_oContext UI context
	 * @param a_strCurPath absolute path which inserts new folder
	 * @param a_strFolderName new folder name
	 * 
	 * @return 0 on success, -10 for an invalid name, -3 when the folder could not be created
	 */
	public static int makeNewFolder( Context a_oContext, String a_strCurPath, String a_strFolderName )
	{
		String strNewFolderPath = null;

		// Validation uses the file-name rules, so a blank folder name is refused here even though
		// isAvailableFoldername would accept it.
		if ( !isAvailableFilename( a_strFolderName ) )
		{
			// invalid characters in the name
			return -10;
		}

		strNewFolderPath = new StringBuilder( a_strCurPath ).append( a_strFolderName ).toString();
		File oNewPathFile = new File( strNewFolderPath );

		// mkdir creates only the last path segment, so the parent must exist. It also returns
		// false when the folder already exists, which copyFolder reads as a duplicate through the
		// -3 result.
		boolean bMakeDirectory = oNewPathFile.mkdir();
		if ( !bMakeDirectory )
			return -3;

		// Hidden folders are created but not reported to MTPSyncManager.
		if ( oNewPathFile.isHidden() == false )
		{
			MTPSyncManager.updateFolderCreated( strNewFolderPath );
		}

		// notify the copy progress handler
		Message oMessage = Message.obtain();
		// A full 100 percent is reported for each new folder, so on the copy progress handler a
		// created folder counts as one finished item.
		oMessage.what = FmFileDefine.Operation.COPYPROGRESS;
		oMessage.arg1 = PERCENT;
		if ( m_oHandler != null )
			m_oHandler.sendMessage( oMessage );

		return 0;
	}

	/**
	 * <pre>
	 * make new file
	 * 
	 * @param a_oContext UI context
	 * @param a_strCurPath absolute path which inserts file
	 * @param a_strFileName new file name
	 * 
	 * @return boolean
	 */
	public static boolean makeNewFile( Context a_oContext, String a_strCurPath, String a_strFileName )
	{
		// As in rename, the name is appended to a_strCurPath unchanged. createNewFile returns
		// false when the file already exists, and an IOException, for instance from a missing
		// parent, also yields false after its stack trace is printed.
		boolean bRet = false;
		String strNewFilePath = null;

		if ( a_strFileName.indexOf( "/" ) > 0 )
			return bRet;

		strNewFilePath = new StringBuilder( a_strCurPath ).append( a_strFileName ).toString();
		File oNewPathFile = null;

		oNewPathFile = new File( strNewFilePath );
		try
		{
			if ( oNewPathFile.createNewFile() == true )
			{
				bRet = true;
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}

		return bRet;
	}

	/**
	 * path must not end with '/', because '/' and name are appended to it. When name is free, the
	 * absolute path of path/name is returned rather than a bare name. Otherwise indexes 1 to 999
	 * are tried and the first free name is returned, or "" when all are taken.
	 */
	private static String getDuplicateName( String path, String name )
	{
		File tempFile = new File( path + "/" + name );
		if ( tempFile.exists() )
		{
			for ( int index = 1; index < 1000; index++ )
			{
				String preFix = String.format( DUPLICATE_PREFIX, index );
				// The name is re-read from tempFile on every pass, so extension splitting and
				// truncation start fresh for each index and never accumulate.
				String fileName = tempFile.getName();
				String fileExt = "";
				if ( !tempFile.isDirectory() )
				{
					// The extension is split at the last dot when the dot is past the start, or
					// when a leading-dot name is at most five characters long. "report.pdf"
					// becomes "report", "(1)", ".pdf", while ".txt" is taken as all extension,
					// giving "(1).txt". Folders are never split.
					int dotPos = fileName.lastIndexOf( '.' );
					if ( dotPos != -1 && (dotPos > 0 || (fileName.length() - dotPos) <= 5) )
					{
						fileExt = fileName.substring( dotPos );
						fileName = fileName.substring( 0, dotPos );
					}
				}

				// A 58-character base with "(1)" and ".pdf" totals 65, so nOverSize is -5 and the
				// base is cut to 60 - 7 = 53 characters, making the result exactly 60.
				int nOverSize = FmFileUtil.MAXFILENAME - ( fileName + preFix + fileExt ).length();

				if ( nOverSize < 0 )
				{
					fileName = fileName.substring( 0, FmFileUtil.MAXFILENAME - ( preFix + fileExt ).length() );
				}

				File targetFile = new File( path + "/" + fileName + preFix + fileExt );
				if ( !targetFile.exists() )
				{
					return targetFile.getName();
				}
			}
			return "";
		}
		else
		{
			return tempFile.getAbsolutePath();
		}
	}

	/**
	 * <pre>
	 * copy file or cut file
	 * 
	 * @param srcFile source file
	 * @param destFile destination file
	 * @param abKeepSrcFile true if is copying action, else false
	 * 
	 * @return 0 on success, negative error code otherwise
	 */
	public static int copyFile( File srcFile, File destFile, boolean abKeepSrcFile )
	{
		// Result codes in this method: 0 done; -1 exception or close failure; -3 first conflict
		// with an existing target in another folder; -13 not enough space or a StatFs query
		// failure; -18 generated name too long; -22 cancelled or StatFs not constructed.
		int nReturn = 0;

		String strSrcPath = srcFile.getParent();
		String strDestPath = destFile.getParent();

		// Only a copy into the source's own folder over an existing name gets a fresh name. A move
		// into the same folder skips both this branch and the conflict branch below.
		if ( abKeepSrcFile && strSrcPath.compareTo( strDestPath ) == 0 && destFile.exists() )
		{
			// copying into the same folder: pick a new unique name
			String strPrefixFileName;
			String strPath;

			// getParent normally has no trailing '/', but a root parent "/" does, and it is
			// stripped before getDuplicateName appends its own separator.
			if ( strDestPath.charAt( strDestPath.length() - 1 ) == '/' )
			{
				strPrefixFileName = getDuplicateName( strDestPath.substring( 0, strDestPath.length() - 1 ), destFile.getName() );
				strPath = strDestPath + strPrefixFileName;
			}
			else
			{
				strPrefixFileName = getDuplicateName( strDestPath, destFile.getName() );
				strPath = strDestPath + "/" + strPrefixFileName;
			}

			// name too long
			if ( strPrefixFileName.length() > FmFileUtil.MAXFILENAME )
			{
				return -18;
			}

			destFile = new File( strPath );
		}
		else
		{
			// In a different folder, an existing target is reported once as -3 and m_bDuplicated
			// is set. Later calls, until clearFlags, delete the existing target through deleteFile
			// and write over its name.
			if ( strSrcPath.compareTo( strDestPath ) != 0 )
			{
				if ( destFile.exists() )
				{
					if ( m_bDuplicated == false )
					{
						m_bDuplicated = true;
						return -3;
					}
					else if ( m_bDuplicated == true )
					{
						deleteFile( destFile.getPath() );
					}

				}
			}
		}

		StatFs sf = null;
		int nFreeBlock = 0;
		int nBlockSize = 0;
		long nExpect;

		// Moves first try File.renameTo, which keeps the data where it is on disk. The file is
		// copied and the source removed only when the rename fails.
		if ( !abKeepSrcFile )
		{
			// move
			long nfilesize = 0;
			int nProgress = 0;

			try
			{
				sf = new StatFs( destFile.getParent() );
				nFreeBlock = sf.getAvailableBlocks();
				nBlockSize = sf.getBlockSize();
			}
			catch ( IllegalArgumentException e )
			{
				// An IllegalArgumentException from the StatFs constructor leaves sf null and
				// returns -22. One thrown by the block queries after construction returns -13.
				if ( sf == null )
					return -22; // Cancel

				return -13; // no available space
			}

			nfilesize = srcFile.length();
			// Required space is 1.5 times the file size, capped at 15 * 512KB = 7,864,320 bytes
			// for files over 5MB. A 2MB file needs 3,145,728 bytes, which with 4096-byte blocks is
			// 768 free blocks; the division truncates to whole blocks.
			nExpect = ( nfilesize > 5 * 1024 * 1024 ) ? (15 * 512 * 1024) : (nfilesize + (nfilesize / 2));
			if ( nFreeBlock < nExpect / nBlockSize )
				return ( -13 );

			try
			{
				// Cancel is checked once before the rename, since a rename has no chunks to poll
				// between.
				if ( m_bCancel == true )
				{
					return -22;
				}

				boolean bRenameSuccess = srcFile.renameTo( destFile );

				if ( bRenameSuccess == false )
				{
					// rename failed (e.g. other volume): copy, then delete the source
					nReturn = copyFile( srcFile, destFile, true );

					// The recursive call takes the keep-source path, so it reports progress and
					// sends the copy notifications itself. The source is deleted only when that
					// copy returned 0, and the move notifications at the end of this branch are
					// skipped.
					if ( nReturn == 0 )
						deleteFile( srcFile.getAbsolutePath() );

					return nReturn;
				}
				else
				{
					// After a rename the whole file counts at once. With m_nCurSize at 0 and a
					// 1000-byte file, 1000 * 100 / 1000 gives 100, which is sent, and 1000 - 10 *
					// 100 leaves 0 to carry. An empty file sends 100 directly.
					m_nCurSize += nfilesize;
					if ( nfilesize == 0 )
					{
						Message oMessage = Message.obtain();
						oMessage.what = FmFileDefine.Operation.COPYPROGRESS;
						oMessage.arg1 = FmFileUtil.PERCENT;
						if ( m_oHandler != null )
							m_oHandler.sendMessage( oMessage );
					}
					else
					{
						nProgress = (int)(m_nCurSize * 100 / nfilesize);
						if ( nProgress > 0 )
						{
							m_nCurSize = m_nCurSize - (nfilesize / 100) * nProgress;

							Message oMessage = Message.obtain();
							oMessage.what = FmFileDefine.Operation.COPYPROGRESS;
							oMessage.arg1 = nProgress;
							if ( m_oHandler != null )
								m_oHandler.sendMessage( oMessage );
						}
					}
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				return -1;
			}
			// Book clips and MTP learn of the new location only after a successful rename.
			BookClipHelper book = new BookClipHelper();
			book.MoveFile( srcFile.getPath(), destFile.getPath() );
			MTPSyncManager.updateItemMoved( srcFile.getPath(), destFile.getPath() );
			nReturn = 0;
		}
		else
		{
			FileInputStream fis = null;
			FileOutputStream fos = null;
			FileChannel fcIn = null;
			FileChannel fcOut = null;

			try
			{
				sf = new StatFs( destFile.getParent() );
				nFreeBlock = sf.getAvailableBlocks();
				nBlockSize = sf.getBlockSize();
			}
			catch ( IllegalArgumentException e )
			{
				if ( sf == null )
					return -22; // Cancel

				// An existing destination file is removed before -13 is returned.
				destFile.delete();
				return -13; // no available space
			}

			// channel transfer for files below 2GB, plain stream copy for larger ones
			if ( srcFile.length() < IOEXCEPTION_EOVERFLOW )
			{
				try
				{
					long nfilesize = 0;
					fis = new FileInputStream( srcFile );
					fcIn = fis.getChannel(); // InputFileChannel

					// The channel size, read before the destination is opened, fixes how many
					// bytes the loop copies.
					long nSize = fcIn.size();
					// Opening the output stream creates or truncates the destination, which is why
					// every early exit after this point deletes destFile.
					fos = new FileOutputStream( destFile );
					fcOut = fos.getChannel(); // OutputFileChannel

					nfilesize = nSize;

					nExpect = ( nfilesize > 5 * 1024 * 1024 ) ? (15 * 512 * 1024) : (nfilesize + (nfilesize / 2));

					// Same 1.5 times estimate as the move branch. On failure all four handles are
					// closed and the still empty destination is removed.
					if ( nFreeBlock < nExpect / nBlockSize )
					{
						if ( fcIn != null )
						{
							fcIn.close();
						}
						if ( fis != null )
						{
							fis.close();
						}
						if ( fcOut != null )
						{
							fcOut.close();
						}
						if ( fos != null )
						{
							fos.close();
						}
						destFile.delete();
						return ( -13 );
					}

					long nCurrPos = 0;
					long nCurreadSize = 0;
					int nProgress = 0;

					// main loop
					while ( nCurrPos < nfilesize )
					{
						// Cancellation is polled before each chunk, so at most one more chunk is
						// written after setCancel(true). The partial copy is then deleted and -22
						// returned.
						if ( m_bCancel == true )
						{
							// stream close
							if ( fcIn != null )
							{
								fcIn.close();
							}
							if ( fis != null )
							{
								fis.close();
							}
							if ( fcOut != null )
							{
								fcOut.close();
							}
							if ( fos != null )
							{
								fos.close();
							}
							destFile.delete();
							return -22;
						}

						if ( m_nYieldInterval != 0 )
						{
							Thread.sleep( m_nYieldInterval );
						}

						// read data from file stream
						nCurreadSize = fcIn.transferTo( nCurrPos, m_nCopyAmount, fcOut );

						// increase offset
						nCurrPos += nCurreadSize;
						// transferTo moves up to m_nCopyAmount bytes from nCurrPos and may move
						// fewer, so the position advances by the returned count. A 300KB file with
						// 128KB chunks takes 131072, 131072 and 45056 bytes.
						m_nCurSize += nCurreadSize;

						if ( nfilesize == 0 )
						{
							Message oMessage = Message.obtain();
							oMessage.what = FmFileDefine.Operation.COPYPROGRESS;
							oMessage.arg1 = FmFileUtil.PERCENT;
							if ( m_oHandler != null )
								m_oHandler.sendMessage( oMessage );
						}
						else
						{
							// arg1 is the percent of this file covered since the last report, not
							// a running total. For a 1,000,000-byte file and a 131,072-byte chunk,
							// 13,107,200 / 1,000,000 gives 13. Then 10,000 * 13 = 130,000 is
							// subtracted, leaving 1,072 bytes toward the next report.
							nProgress = (int)(m_nCurSize * 100 / nfilesize);
							if ( nProgress > 0 )
							{
								m_nCurSize = m_nCurSize - (nfilesize / 100) * nProgress;

								Message oMessage = Message.obtain();
								oMessage.what = FmFileDefine.Operation.COPYPROGRESS;
								oMessage.arg1 = nProgress;
								if ( m_oHandler != null )
									m_oHandler.sendMessage( oMessage );
							}
						}
					}

					// This -1 is replaced by 0 at the end of the branch once the finally block has
					// closed the handles cleanly. A close failure returns -1 from the finally
					// block instead.
					nReturn = -1;
				}
				catch ( Exception e )
				{
					e.printStackTrace();
					return -1;
				}
				finally
				{
					// Runs on every exit, including the early returns above that already closed
					// the handles, so a handle can be closed a second time here.
					try
					{
						if ( fcIn != null )
						{
							fcIn.close();
						}
						if ( fis != null )
						{
							fis.close();
						}
						if ( fcOut != null )
						{
							fcOut.close();
						}
						if ( fos != null )
						{
							fos.close();
						}
					}
					catch ( IOException e )
					{
						return -1;
					}
				}
			}
			else
			{
				// Files of 2,147,483,647 bytes or more take this path. They are read through a
				// plain byte buffer of m_nCopyAmount bytes instead of channel transfers.
				try
				{
					long nfilesize = 0;
					fis = new FileInputStream( srcFile );
					fos = new FileOutputStream( destFile );

					// The buffer is allocated per call from the current chunk size, so a
					// FileCopyModeOn change takes effect on the next file.
					byte[] buffer = new byte[m_nCopyAmount];
					nfilesize = srcFile.length();

					nExpect = ( nfilesize > 5 * 1024 * 1024 ) ? (15 * 512 * 1024) : (nfilesize + (nfilesize / 2));

					if ( nFreeBlock < nExpect / nBlockSize )
					{
						if ( fis != null )
						{
							fis.close();
						}
						if ( fos != null )
						{
							fos.close();
						}

						destFile.delete();
						return -13;
					}

					long nCurrPos = 0;
					long nCurreadSize = 0;
					int nProgress = 0;

					// main loop
					while ( nCurrPos < nfilesize || nCurreadSize == -1 )
					{
						if ( m_bCancel == true )
						{
							// stream close
							if ( fis != null )
							{
								fis.close();
							}
							if ( fos != null )
							{
								fos.close();
							}
							destFile.delete();
							return -22;
						}

						if ( m_nYieldInterval != 0 )
						{
							Thread.sleep( m_nYieldInterval );
						}

						// read data from file stream
						nCurreadSize = fis.read( buffer ); // return -1 -> End of File
						// read returns -1 at end of file. Any other count is written back exactly,
						// so a short final read writes only the bytes it received.
						if ( nCurreadSize != -1 )
						{
							fos.write( buffer, 0, (int)nCurreadSize );

							// increase offset
							nCurrPos += nCurreadSize;
							m_nCurSize += nCurreadSize;

							if ( nfilesize == 0 )
							{
								Message oMessage = Message.obtain();
								oMessage.what = FmFileDefine.Operation.COPYPROGRESS;
								oMessage.arg1 = FmFileUtil.PERCENT;
								if ( m_oHandler != null )
									m_oHandler.sendMessage( oMessage );
							}
							else
							{
								nProgress = (int)(m_nCurSize * 100 / nfilesize);
								if ( nProgress > 0 )
								{
									m_nCurSize = m_nCurSize - (nfilesize / 100) * nProgress;

									Message oMessage = Message.obtain();
									oMessage.what = FmFileDefine.Operation.COPYPROGRESS;
									oMessage.arg1 = nProgress;
									if ( m_oHandler != null )
										m_oHandler.sendMessage( oMessage );
								}
							}
						}
						else
						{
							// Reaching end of file closes both streams and leaves the loop; the
							// finally block then closes them again.
							if ( fis != null )
							{
								fis.close();
							}
							if ( fos != null )
							{
								fos.close();
							}
							break;
						}
					}

					nReturn = -1;
				}
				catch ( Exception e )
				{
					e.printStackTrace();
					return -1;
				}
				finally
				{
					try
					{
						if ( fis != null )
						{
							fis.close();
						}
						if ( fos != null )
						{
							fos.close();
						}
					}
					catch ( IOException e )
					{
						return -1;
					}
				}
			}

			// Copy notifications go out only after the streams closed without error.
			BookClipHelper book = new BookClipHelper();
			book.CopyFile( srcFile.getPath(), destFile.getPath() );
			MTPSyncManager.updateItemCopied( srcFile.getPath(), destFile.getPath() );
			nReturn = 0;
		}
		return nReturn;
	}

	/**
	 * <pre>
	 * copy folder or cut folder
	 * 
	 * @param a_oContext UI context
	 * @param a_oSrcPathFile source folder
	 * @param a_oDestPathFile destination folder
	 * @param a_bKeepSrcFile true if is copying action, else false
	 * 
	 * @return result
	 */
	public static int copyFolder( Context a_oContext, File a_oSrcPathFile, File a_oDestPathFile, boolean a_bKeepSrcFile )
	{
		// Only the destination folder itself is created here; no files are copied by this method.
		// Results: -22 cancel, -13 space, -2 destination equals source, -21 destination inside
		// source, -18 name too long, -10 invalid name, -3 first existing-folder conflict,
		// otherwise 0.
		String strDestPath = null;
		int nReturn = 0;

		if ( m_bCancel == true )
			return -22;

		strDestPath = a_oDestPathFile.getParent();
		// File.length() is taken of the source folder entry itself; its contents are not summed
		// for this comparison.
		if ( FmMemoryStatus.getAvailableExternalMemorySize() <= a_oSrcPathFile.length() )
		{
			return -13;
		}

		String strSrcPath = a_oSrcPathFile.getParent();

		// All three paths get a trailing '/', so the prefix test below cannot match a sibling
		// whose name merely starts with the same letters.
		if ( strSrcPath.charAt( strSrcPath.length() - 1 ) != '/' )
			strSrcPath += "/";

		if ( strDestPath.charAt( strDestPath.length() - 1 ) != '/' )
			strDestPath += "/";

		String strSrcTempPath = a_oSrcPathFile.getAbsolutePath();
		if ( strSrcTempPath.charAt( strSrcTempPath.length() - 1 ) != '/' )
			strSrcTempPath += "/";

		// destination is the source itself or one of its subdirectories
		if ( strSrcTempPath.regionMatches( true, 0, strDestPath, 0, strSrcTempPath.length() ) == true )
		{
			// The match is case-insensitive over the length of the source path. With source
			// "/sdcard/A/", a destination parent "/sdcard/A/" gives -2 and "/sdcard/A/B/" gives
			// -21. "/sdcard/AB/" does not match because of the trailing '/'.
			if ( strSrcTempPath.length() == strDestPath.length() )
			{
				// same
				return -2;
			}
			else if ( strSrcTempPath.length() < strDestPath.length() )
			{
				// sub directory
				return -21;
			}
		}

		// copying into the same folder: rename the new folder
		if ( a_bKeepSrcFile && strSrcPath.compareTo( strDestPath ) == 0 && a_oDestPathFile.exists() )
		{
			String strPrefixFileName;
			String strNewPath;
			int nNum = 1;

			// strDestPath already ends in '/' and getDuplicateName inserts another; File collapses
			// the doubled separator when the path is built.
			strPrefixFileName = getDuplicateName( strDestPath, a_oDestPathFile.getName() );
			strNewPath = strDestPath + strPrefixFileName;

			// name too long
			if ( strPrefixFileName.length() > FmFileUtil.MAXFILENAME )
			{
				return -18;
			}

			a_oDestPathFile = new File( strNewPath );
			// keep appending " (n)" while a folder with that name exists
			do
			{
				// nNum starts at 2, so if the generated name is still taken the candidates are
				// "Photos(1) (2)", "Photos(1) (3)" and so on. Each is built from
				// strPrefixFileName, not from the previous candidate.
				nNum++;

				// strSrcPath and strDestPath do not change inside the loop and are equal on this
				// branch, so only the existence test ends it.
				if ( strSrcPath.compareTo( strDestPath ) == 0 )
				{
					if ( a_oDestPathFile.exists() == false )
						break;
				}
				else
				{
					break;
				}

				String strPostfixFileName = strPrefixFileName + " (" + nNum + ")";
				strNewPath = strDestPath + strPostfixFileName;

				if ( strPostfixFileName.length() > FmFileUtil.MAXFILENAME )
				{
					return -18;
				}

				a_oDestPathFile = new File( strNewPath );

			}
			while ( true );

			// makeNewFolder also sends a 100 percent progress message for the new folder.
			nReturn = makeNewFolder( a_oContext, strDestPath, a_oDestPathFile.getName() );

			// countDuplicate queues strNewPath-based destinations for every entry under the
			// source, so getDestPath hands out folders inside the renamed copy in listing order.
			countDuplicate( a_oSrcPathFile, strNewPath );
		}
		else
		{
			// The plain name is checked against MAXFILENAME before creating; anything longer than
			// 60 characters returns -18.
			if ( a_oDestPathFile.getName().length() > FmFileUtil.MAXFILENAME )
			{
				// name too long
				return -18;
			}

			nReturn = makeNewFolder( a_oContext, strDestPath, a_oDestPathFile.getName() );

			if ( nReturn != 0 )
			{
				switch ( nReturn )
				{
					case -10:
						return -10;
					// mkdir also fails when the folder already exists. The first such failure
					// returns -3 with m_bDuplicated set, and later ones fall through to 0, so the
					// copy proceeds into the existing folder.
					case -3:
						if ( m_bDuplicated == false )
						{
							m_bDuplicated = true;
							return -3;
						}
						break;

					default:
						break;
				}

			}
		}

		return 0;
	}

	/**
	 * <pre>
	 * attach the file to all the application that can process the file
	 * 
	 * @param a_oContext UI context
	 * @param fileName absolute path of the attached file
	 */
	public static void onAttachFile( Activity a_oContext, String fileName )
	{
		if ( fileName != null )
		{
			// With no dot, idx_exe is -1 and temp becomes the whole path, which then feeds the
			// fallback mime type.
			int idx_exe = fileName.lastIndexOf( '.' );
			String temp = fileName.substring( idx_exe + 1 );
			Intent oIntent = new Intent( Intent.ACTION_SEND );
			UDM.MimeInfo oMimeInfo = getMimeInfo( a_oContext, fileName );
			if ( oMimeInfo == null )
			{
				onToastText( a_oContext, a_oContext.getString( R.string.string_user_registration_error_regist_unknown ) );
				return;
			}

			// A rights status of 2 from DrmManagerClient blocks sending and shows a toast.
			DrmManagerClient oDrmManagerClient = new DrmManagerClient( a_oContext );
			if ( oDrmManagerClient.checkRightsStatus( fileName ) == 2 )
			{
				onToastText( a_oContext, a_oContext.getString( R.string.string_dont_send_drm ) );
				return;
			}

			// Files known to MediaStore are shared by content Uri; all others use the file Uri
			// held in MimeInfo.
			if ( oMimeInfo.mediaType != 0 )
			{
				oIntent.putExtra( Intent.EXTRA_STREAM, oMimeInfo.contentUri );
			}
			else
			{
				oIntent.putExtra( Intent.EXTRA_STREAM, oMimeInfo.fileUri );
			}
			// mimeType stays null when MimeTypeMap knows no type for the extension. "application/"
			// plus the lowercased extension is used instead, e.g. "application/xyz".
			if ( oMimeInfo.mimeType == null )
			{
				oMimeInfo.mimeType = "application/" + temp.toLowerCase();
			}

			// txt files are sent with a generic mime type
			if ( temp.equals( "txt" ) )
			{
				// Only exactly lowercase "txt" matches here; "TXT" keeps its resolved type.
				oMimeInfo.mimeType = "application/*";
			}
			oIntent.setType( oMimeInfo.mimeType );

			// Wrapping in a chooser shows the app picker on every send, and a failure to start
			// shows the generic error toast.
			Intent wrapperIntent = Intent.createChooser( oIntent, a_oContext.getText( R.string.string_filemanager_context_sendfiles ) );

			try
			{
				a_oContext.startActivity( wrapperIntent );
			}
			catch ( Exception e )
			{
				onToastText( a_oContext, a_oContext.getString( R.string.string_user_registration_error_regist_unknown ) );
			}
		}
	}

	/**
	 * <pre>
	 * send several files through an application chooser
	 * 
	 * @param a_oContext UI context
	 * @param fileNameList list of the attached file
	 */
	public static void onAttachFileList( Activity a_oContext, List<String> fileNameList )
	{
		// A null list returns quietly. A single file goes through onAttachFile so it gets
		// MediaStore content Uris and a specific mime type.
		if ( fileNameList == null )
			return;

		if ( fileNameList != null && fileNameList.size() == 1 )
		{
			onAttachFile( a_oContext, fileNameList.get( 0 ) );
			return;
		}

		int nNumber = 0;

		ArrayList<Uri> uris = new ArrayList<Uri>();

		DrmManagerClient oDrmManagerClient = new DrmManagerClient( a_oContext );
		for ( String fileName : fileNameList )
		{
			nNumber++;
			File f = new File( fileName );
			Uri uri = Uri.fromFile( f );
			uris.add( uri );
			if ( oDrmManagerClient.checkRightsStatus( fileName ) == 2 )
			{
				onToastText( a_oContext, a_oContext.getString( R.string.string_dont_send_drm ) );
				return;
			}

			// at most 100 files
			if ( nNumber == 100 )
			{
				break;
			}
		}
		Intent oIntent = new Intent( Intent.ACTION_SEND_MULTIPLE );
		oIntent.setType( "application/*" );

		oIntent.putParcelableArrayListExtra( Intent.EXTRA_STREAM, uris );

		Intent wrapperIntent = Intent.createChooser( oIntent, a_oContext.getText( R.string.string_filemanager_context_sendfiles ) );

		try
		{
			a_oContext.startActivity( wrapperIntent );
		}
		catch ( Exception e )
		{
			onToastText( a_oContext, a_oContext.getString( R.string.string_user_registration_error_regist_unknown ) );
		}

	}

	/**
	 * <pre>
	 * get mime information from file name
	 * 
	 * @param context UI context
	 * @param fileName absolute path of the file
	 * 
	 * @return mime information structure
	 */
	public static UDM.MimeInfo getMimeInfo( Context context, String fileName )
	{
		// Tries MediaStore images, then audio, then video; the first table holding a row for this
		// path wins.
		ContentResolver resolver = context.getContentResolver();
		UDM.MimeInfo info = null;
		info = getMimeInfo( resolver, fileName, 1 );
		if ( info != null )
		{
			return info;
		}

		info = getMimeInfo( resolver, fileName, 2 );
		if ( info != null )
		{
			return info;
		}

		info = getMimeInfo( resolver, fileName, 3 );
		if ( info != null )
		{
			return info;
		}

		// Fallback when MediaStore has no row. "snb" and "xml" get fixed types and everything else
		// goes to MimeTypeMap by lowercased extension; a name without a dot uses "" as its
		// extension. This overload never returns null.
		String ext = "";
		int idx_ext = fileName.lastIndexOf( '.' );
		if ( idx_ext >= 0 )
		{
			ext = fileName.substring( idx_ext + 1 );
		}

		info = new UDM.MimeInfo( fileName );
		if ( ext.toLowerCase().equalsIgnoreCase( "snb" ) )
		{
			info.mimeType = "application/snb";
		}
		else if ( ext.toLowerCase().equalsIgnoreCase( "xml" ) )
		{
			info.mimeType = "application/xhtml+xml";
		}
		else
		{
			info.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension( ext.toLowerCase() );
		}

		return info;
	}

	/**
	 * <pre>
	 * get mime information from file name and media type
	 * 
	 * @param resolver ContentResolver
	 * @param fileName absolute path of the file
	 * @param mediaType file's media type (1 image, 2 audio, 3 video)
	 * 
	 * @return mime information structure
	 */
	public static UDM.MimeInfo getMimeInfo( ContentResolver resolver, String fileName, int mediaType )
	{
		// Looks up the row whose _data column equals fileName in the images, audio or video table
		// chosen by mediaType 1, 2 or 3. Other values, no matching row, or any exception give
		// null.
		Cursor cursor = null;
		boolean bFound = false;
		int mediaID = -1;
		UDM.MimeInfo info = new UDM.MimeInfo( fileName );

		try
		{
			switch ( mediaType )
			{
				case 1:
					cursor = resolver.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[] { fileName }, null );

					if ( cursor != null )
					{
						bFound = cursor.moveToFirst();
						// With a null projection, column 0 is read as the row id. That id builds
						// contentUri through ContentUris.withAppendedId.
						mediaID = bFound ? cursor.getInt( 0 ) : -1;

						if ( mediaID != -1 )
						{
							info.id = mediaID;
							info.mediaType = 1;
							info.mimeType = cursor.getString( cursor.getColumnIndex( MediaStore.Images.Media.MIME_TYPE ) );
							info.mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							info.contentUri = ContentUris.withAppendedId( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaID );

							// The cursor is closed before the early return. The finally block
							// closes only cursors still open, which covers the no-row and
							// exception paths.
							cursor.close();
							return info;
						}
						else
						{
							cursor.close();
						}
					}
					break;

				case 2:
					cursor = resolver.query( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[] { fileName }, null );

					if ( cursor != null )
					{
						bFound = cursor.moveToFirst();
						mediaID = bFound ? cursor.getInt( 0 ) : -1;

						if ( mediaID != -1 )
						{
							info.id = mediaID;
							info.mediaType = 2;
							info.mimeType = cursor.getString( cursor.getColumnIndex( MediaStore.Audio.Media.MIME_TYPE ) );
							info.mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
							info.contentUri = ContentUris.withAppendedId( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaID );

							cursor.close();
							return info;
						}
						else
						{
							cursor.close();
						}
					}

					break;

				case 3:
					cursor = resolver.query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[] { fileName }, null );

					if ( cursor != null )
					{

						bFound = cursor.moveToFirst();
						mediaID = bFound ? cursor.getInt( 0 ) : -1;

						if ( mediaID != -1 )
						{
							info.id = mediaID;
							info.mediaType = 3;
							info.mimeType = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Media.MIME_TYPE ) );
							info.mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
							info.contentUri = ContentUris.withAppendedId( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaID );

							cursor.close();
							return info;
						}
						else
						{
							cursor.close();
						}
					}
					break;
			}

		}
		catch ( Exception e )
		{

		}
		finally
		{
			if ( cursor != null )
			{
				if ( !cursor.isClosed() )
				{
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * <pre>
	 * open the file with the application that can process the file
	 * 
	 * @param a_oContext UI context
	 * @param fileName absolute path of the opened file
	 */
	public static void onViewFile( Context a_oContext, String fileName )
	{
		UDM.MimeInfo oMimeInfo = null;

		oMimeInfo = getMimeInfo( a_oContext, fileName );

		// onCheckMultiWindowIntent returns false, so execution always continues past this test.
		if ( a_oContext instanceof Activity && onCheckMultiWindowIntent( (Activity)a_oContext, oMimeInfo ) )
			return;

		Intent intent = new Intent( Intent.ACTION_VIEW );
		// FLAG_ACTIVITY_NEW_TASK is added when PlatformVersion.isICS() is true, which lets a
		// non-Activity context start the viewer.
		if ( PlatformVersion.isICS() )
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		if ( oMimeInfo == null )
		{
			onToastText( a_oContext, a_oContext.getString( R.string.string_filemanager_web_upload_fail_not_support ) );
			return;
		}

		// MediaStore items open by content Uri, and any exception shows the unsupported toast.
		// Other files first ask PackageManager for matching activities with MATCH_DEFAULT_ONLY and
		// show the toast when none exist.
		if ( oMimeInfo.mediaType != 0 )
		{
			intent.setDataAndType( oMimeInfo.contentUri, oMimeInfo.mimeType );
			try
			{
				a_oContext.startActivity( intent );
			}
			catch ( Exception e )
			{
				onToastText( a_oContext, a_oContext.getString( R.string.string_filemanager_web_upload_fail_not_support ) );
			}
		}
		else
		{
			intent.setDataAndType( oMimeInfo.fileUri, oMimeInfo.mimeType );
			PackageManager packageManager = a_oContext.getPackageManager();
			List<ResolveInfo> Apps = packageManager.queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );

			if ( Apps.size() > 0 )
			{
				try
				{
					a_oContext.startActivity( intent );
				}
				catch ( ActivityNotFoundException e )
				{
					onToastText( a_oContext, a_oContext.getString( R.string.string_filemanager_web_upload_fail_not_support ) );
				}
			}
			else
			{
				onToastText( a_oContext, a_oContext.getString( R.string.string_filemanager_web_upload_fail_not_support ) );
			}

		}

	}

	/**
	 * <pre>
	 * check Intent for caused by multi window 
	 * 
	 * @param a_oContext UI context
	 * @param oMimeInfo Mime info
	 * 
	 * @return always false
	 */
	private static boolean onCheckMultiWindowIntent( Activity a_oContext, UDM.MimeInfo oMimeInfo )
	{
		return false;
	}

	/**
	 * <pre>
	 * Toast text 
	 * 
	 * @param a_oContext UI context
	 * @param a_strToastText toast text
	 */
	private static void onToastText( Context a_oContext, String a_strToastText )
	{
		// context may be null when called from a handler
		if ( a_oContext != null )
		{
			// One Toast is shared across calls and built with the first context passed; later
			// calls only replace its text. If it is already visible it is cancelled before show(),
			// so the new text gets a fresh display period.
			if ( m_oToast == null )
			{
				m_oToast = Toast.makeText( a_oContext, a_strToastText, Toast.LENGTH_SHORT );
			}
			else
			{
				m_oToast.setText( a_strToastText );

				// if toast is showed, cancel showed
				if ( true == m_oToast.getView().isShown() )
				{
					m_oToast.cancel();
				}
			}
			m_oToast.show();
		}
	}

	/**
	 * Returns 0 for any input; folder totals are produced asynchronously by FmFolderSize.
	 */
	public static int getFolderSize( Context a_oContext, String a_strCurPath )
	{
		return 0;
	}

	/**
	 * <pre>
	 * delete file
	 * 
	 * @param a_strFilePath absolute path of deleted file
	 */
	public static void deleteFile( String a_strFilePath )
	{
		// Only an existing path is handled. MTP and the favorite list are updated only when
		// delete() succeeds, but BookClipHelper.DeleteFile runs whenever the path existed.
		// File.delete removes a directory only when it is empty.
		File oFile = new File( a_strFilePath );
		if ( oFile.exists() == true )
		{
			if ( oFile.delete() )
			{
				String strAbsolutePath = oFile.getAbsolutePath();
				MTPSyncManager.updateItemDeleted( strAbsolutePath );

				// keep the favorite list in sync with deleted files
				FmFavorite.getInstance().deleteFileFromFavoriteList( strAbsolutePath );
			}

			BookClipHelper book = new BookClipHelper();
			book.DeleteFile( a_strFilePath );
		}
	}

	/**
	 * <pre>
	 * delete folder except file 
	 * 
	 *  @param a_strFolderName absolute path of folder
	 *  @param a_strExceptionFileName absolute path of file except deleted
	 */
	public static void deleteFolderExceptFile( String a_strFolderName, String a_strExceptionFileName )
	{
		// The folder itself is kept, and so is the one direct file whose getPath() equals
		// a_strExceptionFileName. The comparison is plain string equality, so the exception path
		// must be spelled exactly as File builds it, e.g. "/a/b/c.txt" rather than "/a//b/c.txt".
		// Subfolders are removed entirely by deleteFolder.
		File oFolder = new File( a_strFolderName );
		File oChildFile[] = oFolder.listFiles();
		int nFileCount = 0;

		// A missing or unlistable folder makes listFiles return null, and the method returns
		// without deleting anything.
		if ( oChildFile != null )
			nFileCount = oChildFile.length;
		else
			return;

		if ( nFileCount > 0 )
		{
			for ( int index = 0; index < nFileCount && m_bCancel == false; index++ )
			{
				if ( oChildFile[index].isDirectory() == false )
				{
					if ( oChildFile[index].getPath().equals( a_strExceptionFileName ) == false )
					{
						// Files directly in the folder are removed with plain delete(), without
						// the MTP and favorite updates that deleteFolder performs.
						oChildFile[index].delete();
					}
				}
				else
				{
					deleteFolder( oChildFile[index] );
				}
			}
		}
	}

	/**
	 * <pre>
	 * delete all file in folder 
	 * 
	 *  @param a_strFolderName absolute path of folder
	 */
	public static void deleteFileInFolder( String a_strFolderName )
	{
		// Empties the folder but keeps it, with the same per-entry cancel check and plain delete()
		// for the top-level files.
		File oFolder = new File( a_strFolderName );
		File oChildFile[] = oFolder.listFiles();
		int nFileCount = 0;

		if ( oChildFile != null )
		{
			nFileCount = oChildFile.length;
		}
		else
			return;

		if ( nFileCount > 0 )
		{
			for ( int index = 0; index < nFileCount && m_bCancel == false; index++ )
			{
				if ( oChildFile[index].isDirectory() == false )
				{
					oChildFile[index].delete();
				}
				else
				{
					deleteFolder( oChildFile[index] );
				}
			}
		}
	}

	/**
	 * <pre>
	 * delete folder 
	 * 
	 *  @param a_oTargetFolder folder to delete
	 */
	public static void deleteFolder( File a_oTargetFolder )
	{
		// Depth-first removal. In each folder, files are deleted with MTP and favorite updates and
		// subfolders are recursed into. The folder itself is removed last, since File.delete
		// refuses a non-empty directory.
		if ( a_oTargetFolder.exists() == true )
		{
			File oChildFile[] = a_oTargetFolder.listFiles();
			int nFileCount = 0;

			// listFiles returns null for a file that cannot be listed; its count is then 0.
			nFileCount = ( oChildFile != null ) ? oChildFile.length : 0;

			if ( nFileCount > 0 )
			{
				for ( int index = 0; index < nFileCount; index++ )
				{
					// Cancellation returns before the folder's own delete. Each enclosing level
					// sees the flag at its next child and returns too, leaving the tree partly
					// deleted.
					if ( m_bCancel == true )
					{
						return;
					}

					if ( oChildFile[index].isDirectory() == false )
					{
						if ( oChildFile[index].delete() )
						{
							String strAbsolutePath = oChildFile[index].getAbsolutePath();
							MTPSyncManager.updateItemDeleted( strAbsolutePath );
							FmFavorite.getInstance().deleteFileFromFavoriteList( strAbsolutePath );
						}

					}
					else
					{
						deleteFolder( oChildFile[index] );
					}
				}
			}

			// Only folders actually removed are reported. A folder still holding an undeletable
			// child stays in place and is not reported.
			if ( a_oTargetFolder.delete() )
			{
				MTPSyncManager.updateItemDeleted( a_oTargetFolder.getAbsolutePath() );
			}
		}
	}

	/**
	 * <pre>
	 * get file type string
	 * 
	 * @param a_nFileType type id
	 * 
	 * @return string resource id
	 */
	public static int getFileTypeStringResID( int a_nFileType )
	{
		// Label resource for the properties view. Types without a label of their own, such as BOX,
		// CONTACT, DRM, GOOGLE and the NOT_ types, fall back to fm_property_type_unknown, and
		// templates share their base format's label.
		int nId = R.string.fm_property_type_unknown;

		switch ( a_nFileType )
		{
			case FmFileDefine.FileType.AUDIO:
				nId = R.string.fm_property_type_audio;
				break;

			case FmFileDefine.FileType.BOX:
				nId = R.string.fm_property_type_unknown;
				break;

			case FmFileDefine.FileType.CONTACT:
				nId = R.string.fm_property_type_unknown;
				break;

			case FmFileDefine.FileType.DOCX:
				nId = R.string.fm_property_type_docx;
				break;

			case FmFileDefine.FileType.DRM:
				nId = R.string.fm_property_type_unknown;
				break;

			case FmFileDefine.FileType.FOLDER:
				nId = R.string.fm_property_type_folder;
				break;

			case FmFileDefine.FileType.FOLDER_UP:
				nId = R.string.fm_property_type_folder;
				break;

			case FmFileDefine.FileType.GOOGLE:
				nId = R.string.fm_property_type_unknown;
				break;

			case FmFileDefine.FileType.GOOGLE_SMALL:
				nId = R.string.fm_property_type_unknown;
				break;

			case FmFileDefine.FileType.HWP:
				nId = R.string.fm_property_type_hwp;
				break;

			case FmFileDefine.FileType.IMG:
				nId = R.string.fm_property_type_image;
				break;

			case FmFileDefine.FileType.INSTALL:
				nId = R.string.fm_property_type_app;
				break;

			case FmFileDefine.FileType.INTERNET:
				nId = R.string.fm_property_type_html;
				break;

			case FmFileDefine.FileType.NOT_IMG:
				nId = R.string.fm_property_type_unknown;
				break;

			case FmFileDefine.FileType.NOT_TXT:
				nId = R.string.fm_property_type_unknown;
				break;

			case FmFileDefine.FileType.PDF:
				nId = R.string.fm_property_type_pdf;
				break;

			case FmFileDefine.FileType.PPT:
				nId = R.string.fm_property_type_ppt;
				break;

			case FmFileDefine.FileType.PPTX:
				nId = R.string.fm_property_type_pptx;
				break;

			case FmFileDefine.FileType.SHEET:
				nId = R.string.fm_property_type_xls;
				break;

			case FmFileDefine.FileType.TXT:
				nId = R.string.fm_property_type_text;
				break;

			case FmFileDefine.FileType.VIDEO:
				nId = R.string.fm_property_type_video;
				break;

			case FmFileDefine.FileType.ZIP:
				nId = R.string.fm_property_type_zip;
				break;

			case FmFileDefine.FileType.WORD:
				nId = R.string.fm_property_type_doc;
				break;

			case FmFileDefine.FileType.XLSX:
				nId = R.string.fm_property_type_xlsx;
				break;

			case FmFileDefine.FileType.PPS:
				nId = R.string.fm_property_type_pps;
				break;

			case FmFileDefine.FileType.VNT:
				nId = R.string.fm_property_type_text;
				break;

			case FmFileDefine.FileType.EPUB:
				nId = R.string.fm_property_type_text;
				break;

			case FmFileDefine.FileType.WEB_ARCHIVE_XML:
				nId = R.string.fm_property_type_html;
				break;

			case FmFileDefine.FileType.CSV:
				nId = R.string.fm_property_type_csv;
				break;

			case FmFileDefine.FileType.RTF:
				nId = R.string.fm_property_type_rtf;
				break;

			case FmFileDefine.FileType.PPSX:
				nId = R.string.fm_property_type_pps;
				break;

			case FmFileDefine.FileType.DOT:
				nId = R.string.fm_property_type_doc;
				break;

			case FmFileDefine.FileType.DOTX:
				nId = R.string.fm_property_type_docx;
				break;

			case FmFileDefine.FileType.POT:
				nId = R.string.fm_property_type_ppt;
				break;

			case FmFileDefine.FileType.POTX:
				nId = R.string.fm_property_type_pptx;
				break;

			case FmFileDefine.FileType.ASC:
				nId = R.string.fm_property_type_asc;
				break;

			default:
				nId = R.string.fm_property_type_unknown;
				break;
		}

		return nId;
	}

	/**
	 * <pre>
	 * get media file count under absolute path, 
	 * this methode is called by copyFolder or getCount(File) or recursive self mehtode
	 * 
	 * @param a_oSrcPathFile absolute file of parent folder
	 * 
	 * @return count in folder
	 */
	public static int getCount( File a_oSrcPathFile, String a_strDestPath, boolean a_bKeepSrcFile )
	{
		// setSrcParentPath must have stored a non-empty path first, since its last character is
		// read. A missing '/' is appended to that static path and kept for later calls.
		if ( m_bCancel == true )
		{
			return -22;
		}

		if ( m_strSrcParentPath.charAt( m_strSrcParentPath.length() - 1 ) != '/' )
			m_strSrcParentPath += "/";

		// The trailing '/' on the destination lets it equal the normalized source parent when both
		// name the same folder.
		if ( a_strDestPath.charAt( a_strDestPath.length() - 1 ) != '/' )
			a_strDestPath += "/";

		// a move into the source's own parent is not counted

		if ( a_oSrcPathFile.isDirectory() == false )
		{
			// is a file
			m_nFullSize = m_nFullSize + a_oSrcPathFile.length();
			m_nCount++;

			// For a move whose destination equals the source's parent, the item still counts and
			// its size is added, but it is not queued for copying.
			if ( a_bKeepSrcFile == false && m_strSrcParentPath.compareTo( a_strDestPath ) == 0 && a_oSrcPathFile.exists() )
			{
				return m_nCount;
			}
			else
			{
				m_srcPathList.add( new FmFileItem( a_oSrcPathFile ) );
				return m_nCount;
			}
		}
		else
		{
			m_nCount++;

			if ( a_bKeepSrcFile == false && m_strSrcParentPath.compareTo( a_strDestPath ) == 0 && a_oSrcPathFile.exists() )
			{
				return m_nCount;
			}
			else
			{
				// For moves, folders also go on the delete list, each parent before its children,
				// because a folder is added before its contents are visited.
				if ( a_bKeepSrcFile == false )
					m_deletePathList.add( a_oSrcPathFile );

				m_srcPathList.add( new FmFileItem( a_oSrcPathFile ) );
			}
		}

		// An unlistable directory returns -22, the same code as cancellation, and each parent
		// turns any negative child result into -22.
		File oSrcChildFile[] = a_oSrcPathFile.listFiles();
		if ( oSrcChildFile == null )
		{
			return -22;
		}

		int nFileCount = oSrcChildFile.length;

		if ( nFileCount > 0 )
		{
			// Example: folder A holding files x (10 bytes) and y (20 bytes) and subfolder B with z
			// (5 bytes). It adds 5 to m_nCount and 35 bytes to m_nFullSize, and queues A, x, y, B,
			// z in listing order. A subfolder re-runs the same-parent test against its own parent.
			for ( int index = 0; index < nFileCount; index++ )
			{
				if ( oSrcChildFile[index].isDirectory() == false )
				{
					m_nFullSize = m_nFullSize + oSrcChildFile[index].length();
					m_nCount++;

					m_srcPathList.add( new FmFileItem( oSrcChildFile[index] ) );
				}
				else
				{
					if ( getCount( oSrcChildFile[index], a_strDestPath, a_bKeepSrcFile ) < 0 )
						return -22;
				}
			}
		}
		return m_nCount;
	}

	/**
	 * <pre>
	 * Is the directory has a sub-directory?
	 * 
	 * @param a_oSrcPathFile absolute file of parent folder
	 * 
	 * @return boolean
	 **/
	public static boolean hasChild( File a_oSrcPathFile )
	{
		// Hidden entries are filtered out before looking for a folder. A directory whose only
		// subfolders are hidden therefore reports false, and so does an unlistable one.
		File oSrcChildFile[] = a_oSrcPathFile.listFiles( new FileFilter()
		{
			@Override
			public boolean accept( File pathname )
			{
				if ( !pathname.isHidden() )
					return true;
				else
					return false;
			}

		} );
		if ( oSrcChildFile == null )
			return false;
		int nFileCount = oSrcChildFile.length;

		if ( nFileCount > 0 )
		{
			for ( int index = 0; index < nFileCount; index++ )
			{
				if ( oSrcChildFile[index].isDirectory() == true )
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * <pre>
	 * queue destination paths for a renamed folder copy
	 * 
	 * @param a_oSrcPathFile absolute file of parent folder
	 * @param a_strDestPath destination path
	 */
	public static void countDuplicate( File a_oSrcPathFile, String a_strDestPath )
	{
		// Records, for each entry under the source in listing order, the destination folder it
		// belongs in; the source folder itself is not recorded. For source P holding a.txt and
		// Q/b.txt with destination "/s/P(1)", the queue gets "/s/P(1)" for a.txt, "/s/P(1)" for Q,
		// then "/s/P(1)/Q" for b.txt.
		if ( a_oSrcPathFile.isDirectory() == false )
		{
			m_destPathList.add( a_strDestPath );
		}
		else
		{
			File oSrcChildFile[] = a_oSrcPathFile.listFiles();

			if ( oSrcChildFile != null )
			{
				int nFileCount = oSrcChildFile.length;
				if ( nFileCount > 0 )
				{
					for ( int index = 0; index < nFileCount; index++ )
					{
						if ( oSrcChildFile[index].isDirectory() == false )
						{
							m_destPathList.add( a_strDestPath );
						}
						else
						{
							// sub folder: add and visit it
							m_destPathList.add( a_strDestPath );

							String strNewPath;
							// The child's destination is joined with '/' only when the current
							// destination has no trailing separator.
							if ( a_strDestPath.charAt( a_strDestPath.length() - 1 ) != '/' )
								strNewPath = a_strDestPath + "/" + oSrcChildFile[index].getName();
							else
								strNewPath = a_strDestPath + oSrcChildFile[index].getName();

							countDuplicate( oSrcChildFile[index], strNewPath );
						}
					}
				}
			}
		}
	}

	public static void IsFileExist( String a_strDestPath )
	{
	}

	/**
	 * <pre>
	 * copy or move's total size
	 * 
	 * @return result
	 */
	public static long getFullSize()
	{
		return m_nFullSize;
	}

	public static long getDeliverySize()
	{
		return m_nDeliverySize;
	}

	/**
	 * <pre>
	 * get folder's file count in 1 depth
	 * 
	 * @param a_oSrcPathFile absolute path of folder
	 * 
	 * @return count
	 */
	public static int get1DepthCount( File a_oSrcPathFile )
	{
		// Counts immediate entries only, hidden ones included. A plain file or an unlistable
		// folder gives 0.
		if ( a_oSrcPathFile.isDirectory() == false )
		{
			return 0;
		}
		else
		{
			File oSrcChildFile[] = a_oSrcPathFile.listFiles();
			return ( oSrcChildFile != null ) ? oSrcChildFile.length : 0;
		}
	}

	/**
	 *<pre>
	 * clear file's count
	 */
	public static void clearCount()
	{
		m_nCount = 0;
	}

	/**
	 *<pre>
	 * clear file's size
	 */
	public static void clearSize()
	{
		// Clearing m_nCurSize matters because the copy loops carry unreported bytes from one file
		// into the next.
		m_nFullSize = 0;
		m_nCurSize = 0;
		m_nDeliverySize = 0;
	}

	/**
	 *<pre>
	 * set handler for copy or move process
	 * 
	 * @param a_oHandler UI handle
	 */
	public static void setMessageHandler( Handler a_oHandler )
	{
		m_oHandler = a_oHandler;
	}

	/**
	 *<pre>
	 * cancel copy or move process
	 * 
	 * @param a_bCancel
	 */
	public static void setCancel( boolean a_bCancel )
	{
		// Copy loops, copyFolder, getCount and the delete helpers read this flag but never clear
		// it, so a new operation needs setCancel(false) first.
		m_bCancel = a_bCancel;
	}

	/**
	 *<pre>
	 * get flag, is or isnt cancelled
	 * 
	 * @return true if cancelled
	 */
	public static boolean getCancel()
	{
		return m_bCancel;
	}

	/**
	 *<pre>
	 * get queue include source path 
	 * 
	 * @return source path's queue
	 */
	public static ArrayList<FmFileItem> getSrcPathList()
	{
		// Returns the live list, so callers see later additions, and clearPathList empties what
		// they hold.
		return m_srcPathList;
	}

	/**
	 *<pre>
	 * take the next path from the destination path queue
	 * 
	 * @return destination path, or null if the queue is empty
	 */
	public static String getDestPath()
	{
		// Queue order: each call removes and returns the oldest entry countDuplicate added, and
		// null once the queue is empty.
		return (m_destPathList.size() > 0) ? m_destPathList.remove( 0 ) : null;
	}

	public static ArrayList<File> getDeletePathList()
	{
		return m_deletePathList;
	}

	/**
	 *<pre>
	 * set source's parent path
	 * 
	 * @param a_strStcPath source's parent path
	 */
	public static void setSrcParentPath( String a_strStcPath )
	{
		// getCount appends '/' to this value when it is missing and stores the result back here.
		m_strSrcParentPath = a_strStcPath;
	}

	/**
	 *<pre>
	 * get the source's parent path
	 * 
	 * @return source's parent
	 */
	public static String getSrcParentPath()
	{
		return m_strSrcParentPath;
	}

	/**
	 *<pre>
	 * remove all records include source path
	 */
	public static void clearPathList()
	{
		m_srcPathList.clear();
		m_deletePathList.clear();
		m_destPathList.clear();
	}

	public static void clearFlags()
	{
		// Resets m_bDuplicated so the next file or folder conflict again returns -3 instead of
		// being overwritten or merged.
		m_bDuplicated = false;
	}

	/**
	 * <pre>
	 * change file size to string
	 * 
	 * @param a_nSize file's byte size
	 * 
	 * @return string file's size
	 */
	public String getSizeString( int a_nSize )
	{
		// Same unit and digit rules as the static long version, but as an instance method and with
		// Locale.US, so the separator is always '.'. For example 1,073,741,824 gives "1.00 GB".
		// The int parameter keeps input below 2GB.
		String strUnit = null;
		float nUnitSize = 0;
		String strBuf = null;

		if ( a_nSize < 0 )
		{
			return null;
		}
		else if ( a_nSize >= (float)(1024 * 1024 * 1024) )
		{
			nUnitSize = ((float)a_nSize / (float)(1024 * 1024 * 1024));
			strUnit = "GB";
		}
		else if ( a_nSize >= (float)(1024 * 1024) )
		{
			nUnitSize = ((float)a_nSize / (float)(1024 * 1024));
			strUnit = "MB";
		}
		else if ( a_nSize >= (float)1024 )
		{
			nUnitSize = ((float)a_nSize / (float)(1024));
			strUnit = "KB";
		}
		else
		{
			nUnitSize = a_nSize;

			if ( a_nSize < 2 )
			{
				strUnit = "Byte";
			}
			else
			{
				strUnit = "Bytes";
			}
		}

		int nLen = -1; // invalid value for switch/case
		if ( a_nSize >= (float)1024 )
			nLen = Integer.toString( (int)nUnitSize ).length(); // INT length

		switch ( nLen )
		{
			case 1: // *.01
				strBuf = String.format( Locale.US, "%.2f %s", nUnitSize, strUnit );
				break;

			case 2: // *.1
				strBuf = String.format( Locale.US, "%.1f %s", nUnitSize, strUnit );
				break;

			default: // *.
				strBuf = String.format( Locale.US, "%d %s", (int)nUnitSize, strUnit );
				break;
		}

		return strBuf;
	}

	/**
	 * <pre>
	 * FileCopyModeOn
	 * 
	 * @param a_eMode 0 library mode, 1 android mode
	 * @param a_nCopyAmount file copy block unit (with byte size)
	 * @param a_nYieldInterval interval (with milli second for each unit)
	 */
	public static void FileCopyModeOn( int a_eMode, int a_nCopyAmount, int a_nYieldInterval )
	{
		// Mode 1 takes the given chunk size and pause, replacing non-positive values with 128KB
		// and 0. Mode 0 restores the defaults, and any other mode leaves all three settings
		// unchanged.
		switch ( a_eMode )
		{
			case 1:
				m_eMode = a_eMode;

				// set default value if (a_nCopyAmount <= 0)
				m_nCopyAmount = (a_nCopyAmount <= 0) ? 128 * 1024 : a_nCopyAmount;
				m_nYieldInterval = (a_nYieldInterval <= 0) ? 0 : a_nYieldInterval;
				break;

			case 0:
				m_eMode = 0;
				m_nCopyAmount = 128 * 1024;
				m_nYieldInterval = 0;
				break;
		}
	}

	/**
	 * <pre>
	 * Default Setting (Library Copy Mode)
	 */
	public static void FileCopyModeOff()
	{
		// Restores the same defaults as mode 0 of FileCopyModeOn.
		m_eMode = 0;
		m_nCopyAmount = 128 * 1024;
		m_nYieldInterval = 0;
	}

	/**
	 * <pre>
	 * Convert data File size
	 * 
	 * @param size data File size
	 * 
	 * @return string file's size
	 */
	public static String getReadableFileSize( long size )
	{
		// Zero and negative sizes give "0" with no unit.
		if ( size <= 0 )
		{
			return "0";
		}

		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// digitGroups is the truncated log base 1024 of size. 1536 gives about 1.057, so group 1
		// and "1.5 KB"; 1,000,000 gives about 1.99, still group 1, and "976.6 KB". The pattern
		// "#,##0.#" adds grouping separators and at most one decimal.
		int digitGroups = (int)(Math.log10( size ) / Math.log10( 1024 ));
		String fileSize = new DecimalFormat( "#,##0.#" ).format( size / Math.pow( 1024, digitGroups ) ) + " " + units[digitGroups];
		return fileSize;
	}

	/**
	 * <pre>
	 * getAvailableSpace
	 * 
	 * @param a_szPath check path
	 */
	public static long getAvailableSpace( String a_szPath )
	{
		// Returns the usable space of the volume holding the path. For a path that does not exist,
		// the data directory's volume is measured instead.
		long nAvailableSize = 0;
		File oFile = new File( a_szPath );
		if ( oFile.exists() )
		{
			nAvailableSize = oFile.getUsableSpace();
		}
		else
		{
			// fall back to the data directory when the path does not exist
			nAvailableSize = Environment.getDataDirectory().getUsableSpace();
		}
		return nAvailableSize;
	}

	/**
	 * <pre>
	 * strip the last '/' notation if exists
	 * 
	 * @param orgPath filePath
	 */
	public static String getRidOfLastPathSeperator( String orgPath )
	{
		String retPath = orgPath;
		// Strips one trailing '/': "/sdcard/" becomes "/sdcard" and "/a//" becomes "/a/". The root
		// "/" stays as is because its slash sits at index 0.
		int lastPos = orgPath.lastIndexOf( "/" );
		if ( lastPos > 0 && lastPos == (orgPath.length() - 1) )
		{
			retPath = orgPath.substring( 0, lastPos );
		}
		return retPath;
	}

	/**
	 * <pre>
	 * add '/' notation
	 */
	public static String addPathDelemeter( String path )
	{
		// Null and paths already ending in '/' are returned unchanged.
		if ( path != null && !path.endsWith( "/" ) )
		{
			return new StringBuilder( path ).append( "/" ).toString();
		}
		return path;
	}

	/**
	 * <pre>
	 * checking FileManager Root Path
	 * 
	 * @param item filePath
	 * 
	 * @return true when equal filePath, else false
	 */
	public static boolean isFileManagerRootPath( FmFileItem item )
	{
		// A null item becomes a null path, which each String overload treats as false.
		String path = null;
		if ( item == null )
		{
			path = null;
		}
		else
		{
			path = item.getAbsolutePath();
		}

		return isFileManagerRootPath( path );
	}

	/**
	 * <pre>
	 * checking External Storage Root Path
	 * 
	 * @param item filePath
	 * 
	 * @return true when equal filePath, else false
	 */
	public static boolean isExtStorageRootPath( FmFileItem item )
	{
		String path = null;

		if ( item == null )
		{
			path = null;
		}
		else
		{
			path = item.getAbsolutePath();
		}

		return isExtStorageRootPath( path );
	}

	/**
	 * <pre>
	 * checking External USB Root Path
	 * 
	 * @param item filePath
	 * 
	 * @return true when equal filePath, else false
	 */
	public static boolean isExtUSBRootPath( FmFileItem item )
	{
		String path = null;

		if ( item == null )
		{
			path = null;
		}
		else
		{
			path = item.getAbsolutePath();
		}

		return isExtUSBRootPath( path );
	}

	/**
	 * <pre>
	 * is path end of local storage Path
	 * 
	 * @param item filePath
	 * 
	 * @return boolean
	 */
	public static boolean isLocalStorageRootPath( FmFileItem item )
	{
		// Besides the three fixed roots, the USB folder found by getUsbPath also counts. That
		// second test reads item's path, so item must be non-null whenever a USB drive is found.
		if ( isFileManagerRootPath( item ) == true || isExtStorageRootPath( item ) == true || isExtUSBRootPath( item ) == true )
			return true;

		String path = getUsbPath();
		if ( path != null && item.getAbsolutePath().equals( path ) )
		{
			return true;
		}

		return false;
	}

	/**
	 * <pre>
	 * checking FileManager Root Path
	 * 
	 * @param path filePath
	 * 
	 * @return return true when equal filePath, else false
	 */
	public static boolean isFileManagerRootPath( String path )
	{
		// Exact string equality, so the path must match ROOT_FILE_MANAGER_PATH character for
		// character, trailing '/' included.
		return path != null && path.equals( FmFileDefine.ROOT_FILE_MANAGER_PATH );
	}

	/**
	 * <pre>
	 * checking External Storage Root Path
	 * 
	 * @param path filePath
	 * 
	 * @return true when equal filePath, else false
	 */
	public static boolean isExtStorageRootPath( String path )
	{
		return path != null && path.equals( FmFileDefine.SD_CARD_PATH );
	}

	/**
	 * <pre>
	 * checking External USB Root Path
	 * 
	 * @param path filePath
	 * 
	 * @return true when equal filePath, else false
	 */
	public static boolean isExtUSBRootPath( String path )
	{
		// Compares with FmFileDefine.USB_PATH(), a method call made on every test rather than a
		// constant.
		return path != null&&path.equals( FmFileDefine.USB_PATH() );
	}

	/**
	 * <pre>
	 * checking End of local storage path
	 * 
	 * @param path filePath
	 * 
	 * @return true when equal filePath, false not local storage path
	 */
	public static boolean isLocalStorageRootPath( String path )
	{
		return isFileManagerRootPath( path ) || isExtStorageRootPath( path ) || isExtUSBRootPath( path );
	}

	/**
	 * <pre>
	 * checking is sub path
	 * 
	 * @param parentPath  부모경로
	 * @param childPath     자식경로
	 * 
	 * @return true when sub path, false is not path
	 */
	public static boolean isSubPath( String parentPath, String childPath )
	{
		// Uses substring containment rather than a prefix test, so "/sdcard/AB/x" counts as under
		// "/sdcard/A". Both arguments must be non-null.
		if ( childPath.contains( parentPath ) )
		{
			return true;
		}

		return false;

	}

	// true for template types (dot, dotx, pot, potx, xlt, xltx)
	public static boolean isFormatDocumentsType( String currentPath )
	{
		// getExtType reads only the last dot, so a full path works: "/docs/plan.xltx" gives XLTX
		// and true.
		int currentExtType = getExtType( currentPath );
		boolean result = false;

		switch ( currentExtType )
		{
			case FmFileDefine.FileType.DOT:
			case FmFileDefine.FileType.DOTX:
			case FmFileDefine.FileType.POT:
			case FmFileDefine.FileType.POTX:
			case FmFileDefine.FileType.XLT:
			case FmFileDefine.FileType.XLTX:
				result = true;
				break;

			default:
				break;
		}

		return result;
	}

	public static String getDefaultFolderPath( Context a_oContext )
	{
		// When no preference is stored at all, web storage starts at "/" and every other mode at
		// ROOT_FILE_MANAGER_PATH.
		SharedPreferences oPrefs = a_oContext.getSharedPreferences( "Pref_default_folder", Activity.MODE_PRIVATE );
		Map<String, ?> mapAllPrefs = oPrefs.getAll();
		String DefaultFolderPath = null;
		if ( mapAllPrefs.size() == 0 )
		{
			// The adapter mode of the domain's current operator decides both the default and the
			// key used; it is read again for each comparison.
			if ( FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
			{
				DefaultFolderPath = "/";
			}
			else
			{
				DefaultFolderPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
			}
		}
		else
		{
			String szKey = null;
			// The key is service type and account id from FmWebStorageAccount for web storage, or
			// the SdCard ordinal with ",Device storage" for both local modes. Any other mode
			// leaves szKey null. An empty stored value falls back to the same defaults.
			if ( FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
			{
				szKey = FmWebStorageAccount.m_nCurrentServiceType + "," + FmWebStorageAccount.m_strCurrentID;
			}
			else if ( FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL || FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER )
			{
				szKey = FmFileDefine.NavigationType.SdCard.ordinal() + "," + "Device storage";
			}
			DefaultFolderPath = oPrefs.getString( szKey, "" );

			if ( DefaultFolderPath == null || DefaultFolderPath.equals( "" ) )
			{
				if ( FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
				{
					DefaultFolderPath = "/";
				}
				else
				{
					DefaultFolderPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
				}
			}
		}
		return DefaultFolderPath;
	}

	public static boolean isNavigationGuideShow( Context a_oContext )
	{
		SharedPreferences pref = a_oContext.getSharedPreferences( "navigation_guide_show_count", Activity.MODE_PRIVATE );
		int nShowCount = pref.getInt( "navigation_guide_count", 0 );

		// True while the stored count is 0, 1 or 2; addNavigationGuideShowCount moves it toward 3.
		return nShowCount < 3 ? true : false;
	}

	public static void addNavigationGuideShowCount( Context a_oContext )
	{
		SharedPreferences pref = a_oContext.getSharedPreferences( "navigation_guide_show_count", Activity.MODE_PRIVATE );
		SharedPreferences.Editor edit = pref.edit();
		// Read, increment and write on one key; commit writes synchronously before returning.
		int nShowCount = pref.getInt( "navigation_guide_count", 0 );
		nShowCount += 1;
		edit.putInt( "navigation_guide_count", nShowCount );
		edit.commit();
	}

	public static boolean isNetworkConnectionAvailable( Context a_oContext )
	{
		// Starts true and is cleared in two cases: none of the mobile, Wi-Fi, Bluetooth or
		// Ethernet infos is both non-null and available, or none is connected. The available
		// network and the connected one need not be the same. A null info counts as neither.
		boolean bResult = true;

		ConnectivityManager connManager = (ConnectivityManager)a_oContext.getSystemService( Context.CONNECTIVITY_SERVICE );

		NetworkInfo mobileInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
		NetworkInfo wifiInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
		NetworkInfo bluetoothInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_BLUETOOTH );
		NetworkInfo ethernet = connManager.getNetworkInfo( ConnectivityManager.TYPE_ETHERNET );

		if ( !((mobileInfo != null && (mobileInfo == null || mobileInfo.isAvailable())) || (wifiInfo != null && (wifiInfo == null || wifiInfo.isAvailable())) || (bluetoothInfo != null && (bluetoothInfo == null || bluetoothInfo.isAvailable())) || (ethernet != null && (ethernet == null || ethernet.isAvailable()))) )
			bResult = false;

		if ( (mobileInfo == null || (mobileInfo != null && mobileInfo.isConnected() == false)) && (wifiInfo == null || (wifiInfo != null && wifiInfo.isConnected() == false)) && (bluetoothInfo == null || (bluetoothInfo != null && bluetoothInfo.isConnected() == false)) && (ethernet == null || (ethernet != null && ethernet.isConnected() == false)) )
			bResult = false;

		return bResult;
	}

	public static boolean isMobileDataNetWorkSetting( Context a_oContext )
	{
		// 3G 설정되어 있고 WiFi는 설정이 되어있지 않은 경우
		ConnectivityManager connManager = (ConnectivityManager)a_oContext.getSystemService( Context.CONNECTIVITY_SERVICE );

		NetworkInfo mobileInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
		NetworkInfo wifiInfo = connManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );

		// True only when mobile data is connected and Wi-Fi is absent or not connected.
		if ( (mobileInfo != null && mobileInfo.isConnected()) && (wifiInfo == null || wifiInfo.isConnected() == false) )
			return true;

		return false;
	}

	// 3G 사용자가 환경설정에서 데이터망 사용을 허용하였는지 확인
	public static boolean isSettingDataNetwork( Context a_oContext )
	{
		SharedPreferences prefs = a_oContext.getSharedPreferences( "FmSetting", Activity.MODE_PRIVATE );
		// Reads the flag that setDataNetworkPref writes; it is false until the user enables it.
		boolean bUserSetting = prefs.getBoolean( "fm_setting_data_network", false );			// false가 기본
		return bUserSetting;
	}

	public static String[] getDocumentStringByType( UiEnum.eDocumentType a_eExt )
	{

		String[] strKeyword = null;
		// Selects by enum ordinal, so reordering UiEnum.eDocumentType changes which list is
		// returned. Ordinals above 4 give null.
		int ndocumnetType = a_eExt.ordinal();
		switch ( ndocumnetType )
		{
			case 0:			// document
				strKeyword = new String[] { "doc", "docx", "dot", "dotx" };
				break;

			case 1:			// sheet
				strKeyword = new String[] { "xls", "xlsx", "xlt", "xltx" };
				break;

			case 2:			// presentation
				strKeyword = new String[] { "ppt", "pptx", "pot", "potx", "pps", "ppsx" };
				break;

			case 3:			// text
				strKeyword = new String[] { "txt", "asc", "hwp", "rtf" };
				break;

			case 4:			// pdf
				strKeyword = new String[] { "pdf" };
				break;
		}
		return strKeyword;
	}

	/**
	 * 사용자가 선택한 파일을 실행하기 위한 intent를 가져온다.
	 * @param a_oActivity
	 * @param a_strAbsolutePath
	 * @param a_nExtType
	 * @return intent, or null when the file was handed to onViewFile
	 */
	public static Intent getIntentForExcuteFile( Activity a_oActivity, String a_strAbsolutePath, int a_nExtType )
	{
		// Builds an explicit intent for the in-app viewer class External reports for the type. The
		// intent carries a "file_type" code from the same numbering as getExtStringByDocType, with
		// templates using their base format's code. When External has no class, or the type has no
		// case, onViewFile launches an outside app and null comes back.
		Intent oIntent = null;

		switch ( a_nExtType )
		{
			case FmFileDefine.FileType.DOCX:
			case FmFileDefine.FileType.DOTX:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "file_type", 18 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.HWP:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "file_type", 3 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.PDF:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "file_type", 6 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.PPT:
			case FmFileDefine.FileType.POT:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "file_type", 1 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.PPTX:
			case FmFileDefine.FileType.POTX:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "file_type", 19 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.SHEET:
			case FmFileDefine.FileType.XLT:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "file_type", 5 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.TXT:
			case FmFileDefine.FileType.ASC:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "file_type", 12 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.ZIP:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					// ZIP passes the archive path as "defaultpath" instead of a type code; the
					// document cases put no path on the intent.
					oIntent.putExtra( "defaultpath", a_strAbsolutePath );
				}
				else
					onViewFile( a_oActivity, a_strAbsolutePath );
				break;
			}

			case FmFileDefine.FileType.WORD:
			case FmFileDefine.FileType.DOT:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "file_type", 2 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.XLSX:
			case FmFileDefine.FileType.XLTX:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "file_type", 20 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.PPS:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "key_pps", true );	// slide show files are opened for playing only
					// PPS uses the PPT code 1 plus key_pps, and PPSX below uses the PPTX code 19
					// the same way.
					oIntent.putExtra( "file_type", 1 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.CSV:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					// CSV and RTF use codes 38 and 37, which getExtStringByDocType has no case
					// for.
					oIntent.putExtra( "file_type", 38 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.RTF:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "file_type", 37 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.PPSX:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oActivity, fileTypeClass );
					oIntent.putExtra( "key_pps", true );	// slide show files are opened for playing only
					oIntent.putExtra( "file_type", 19 );
				}
				else
				{
					onViewFile( a_oActivity, a_strAbsolutePath );
				}
				break;
			}

			default:
			{
				// unknown types are handed to an external application
				onViewFile( a_oActivity, a_strAbsolutePath );
			}
		}
		
		return oIntent;
	}
	
	/**
	 * 사용자가 선택한 파일을 실행하기 위한 intent를 가져온다.
	 * @param a_oContext 
	 * @param a_strAbsolutePath
	 * @param a_nExtType
	 * @return intent, or null when the file was handed to onViewFile
	 */
	public static Intent getIntentForExcuteFile( Context a_oContext, String a_strAbsolutePath, int a_nExtType )
	{
		// Same dispatch as the Activity overload for the base formats. Template types get their
		// own case here, which produces an intent with no "file_type" extra.
		Intent oIntent = null;

		switch ( a_nExtType )
		{
			case FmFileDefine.FileType.DOCX:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "file_type", 18 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.HWP:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "file_type", 3 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.PDF:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "file_type", 6 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.PPT:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "file_type", 1 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.PPTX:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "file_type", 19 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.SHEET:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "file_type", 5 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.TXT:
			case FmFileDefine.FileType.ASC:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "file_type", 12 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.ZIP:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "defaultpath", a_strAbsolutePath );
				}
				else
					onViewFile( a_oContext, a_strAbsolutePath );
				break;
			}

			case FmFileDefine.FileType.WORD:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "file_type", 2 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.XLSX:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "file_type", 20 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.PPS:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "key_pps", true );	// slide show files are opened for playing only
					oIntent.putExtra( "file_type", 1 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.CSV:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "file_type", 38 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.RTF:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "file_type", 37 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.PPSX:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					oIntent = new Intent( a_oContext, fileTypeClass );
					oIntent.putExtra( "key_pps", true );	// slide show files are opened for playing only
					oIntent.putExtra( "file_type", 19 );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			case FmFileDefine.FileType.DOT:
			case FmFileDefine.FileType.DOTX:
			case FmFileDefine.FileType.POT:
			case FmFileDefine.FileType.POTX:
			case FmFileDefine.FileType.XLT:
			case FmFileDefine.FileType.XLTX:
			{
				Class<?> fileTypeClass = External.getActivityClassByExtensionType( a_nExtType );

				if ( fileTypeClass != null )
				{
					// Template types get a bare intent to the viewer class without a type code.
					oIntent = new Intent( a_oContext, fileTypeClass );
				}
				else
				{
					onViewFile( a_oContext, a_strAbsolutePath );
				}
				break;
			}

			default:
			{
				// unknown types are handed to an external application
				onViewFile( a_oContext, a_strAbsolutePath );
			}
		}
		return oIntent;
	}

	/**
	 * gets usb path
	 * 
	 * @return usb path
	 */
	public static String getUsbPath()
	{
		// Returns the first readable directory under SYSTEM_ROOT_PATH whose name contains
		// "UsbDrive", as SYSTEM_ROOT_PATH + "/" + name. With several drives the listing order
		// decides, and an unlistable root gives null.
		File oFolder = new File( FmFileDefine.SYSTEM_ROOT_PATH );
		File oChildFile[] = oFolder.listFiles();
		int nFileCount = 0;

		if ( oChildFile != null )
		{
			nFileCount = oChildFile.length;
		}
		else
			return null;

		if ( nFileCount > 0 )
		{
			for ( int index = 0; index < nFileCount; index++ )
			{
				if ( oChildFile[index].isDirectory() == true && oChildFile[index].getName().contains( "UsbDrive" ) && isExist( FmFileDefine.SYSTEM_ROOT_PATH + "/" + oChildFile[index].getName() ) && isReadable( FmFileDefine.SYSTEM_ROOT_PATH + "/" + oChildFile[index].getName() ))
					return ( FmFileDefine.SYSTEM_ROOT_PATH + "/" + oChildFile[index].getName() );
			}
		}
		return null;
	}

	/**
	 * send broadcast to widget when file manager file is added, updated, deleted 
	 * 
	 * @param a_oContext context
	 */
	public static void sendWidgetBroadcast( Context a_oContext )
	{
		// An implicit broadcast with no extras; any receiver registered for INTENT_WIDGET_UPDATE
		// gets it.
		Intent ointent = new Intent( FmFileDefine.INTENT_WIDGET_UPDATE );
		a_oContext.sendBroadcast( ointent );
	}

	/**
	 * 확장자에 해당하는 파일명을 가져오기
	 * @param strExt
	 * @return fileName
	 */
	public static String getNewFileName( String strExt )
	{
		// Case-sensitive match of the extension to a localized default name from resources. "jpeg"
		// gives the fixed "Capture"; null, empty or unlisted extensions give "".
		if ( strExt != null && strExt.length() > 0 )
		{
			if ( strExt.equals( "doc" ) || strExt.equals( "docx" ) )
			{
				return CommonContext.getApplicationContext().getResources().getString( R.string.cm_default_file_name_doc );
			}
			else if ( strExt.equals( "xls" ) || strExt.equals( "xlsx" ) )
			{
				return CommonContext.getApplicationContext().getResources().getString( R.string.cm_default_file_name_xls );
			}
			else if ( strExt.equals( "ppt" ) || strExt.equals( "pptx" ) )
			{
				return CommonContext.getApplicationContext().getResources().getString( R.string.cm_default_file_name_ppt );
			}
			else if ( strExt.equals( "txt" ) )
			{
				return CommonContext.getApplicationContext().getResources().getString( R.string.cm_default_file_name_txt );
			}
			else if ( strExt.equals( "jpeg" ) )
			{
				return "Capture";
			}
		}
		return "";
	}

	/**
	 * Destination Folder Size is Source Folder x1.5
	 * @param srcPath
	 * @param destPath
	 * @return
	 */
	public static boolean isAvailableFileSize( String srcPath, String destPath )
	{
		boolean bResult = true;
		// Null paths pass the check without measuring anything.
		if ( destPath == null || srcPath == null )
			return true;

		String usbPath = getUsbPath();
		StatFs stat;
		// Chooses the volume to measure. The SD card is used when present and destPath contains
		// its path, the USB drive when destPath contains that path, and the data directory
		// otherwise.
		if ( isExistSDCard() == false || destPath.contains( FmFileDefine.SD_CARD_PATH ) == false )
		{
			if ( usbPath != null && destPath.contains( usbPath ) == true )
			{
				stat = new StatFs( usbPath );
			}
			else
			{
				stat = new StatFs( Environment.getDataDirectory().getPath() );
			}
		}
		else
		{
			stat = new StatFs( FmFileDefine.SD_CARD_PATH );
		}

		double destFreeSize = 0;
		if ( stat != null )
		{
			destFreeSize = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize());
		}

		// Requires free space above 1.5 times the source length, so a 100MB source needs more than
		// 150MB free.
		long srcFileSize = new File( srcPath ).length();

		// Destination Folder Size is Source Folder x1.5
		if ( destFreeSize > (srcFileSize * 1.5) )
		{
			bResult = true;
		}
		else
		{
			bResult = false;
		}

		return bResult;
	}

	/**
	 * stores whether the user allows the data network
	 * @param a_eCommand ( EUnitCommand.eUC_Setting_DataNetWork_check or EUnitCommand.eUC_Setting_DataNetWork_Uncheck )
	 */
	public static void setDataNetworkPref( Activity a_oActivity, UiEnum.EUnitCommand a_eCommand )
	{
		SharedPreferences pref = a_oActivity.getSharedPreferences( "FmSetting", Activity.MODE_PRIVATE );
		// Only eUC_Setting_DataNetWork_check stores true; any other command stores false.
		boolean bUseNetwork = false;
		if ( a_eCommand == UiEnum.EUnitCommand.eUC_Setting_DataNetWork_check )
			bUseNetwork = true;
		else if ( a_eCommand == UiEnum.EUnitCommand.eUC_Setting_DataNetWork_Uncheck )
			bUseNetwork = false;

		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean( "fm_setting_data_network", bUseNetwork );
		editor.commit();
	}

	/**
	 * checks that more than 20MB of external storage is free
	 * @return boolean (true when there is enough space)
	 */
	public static boolean isAvailableMemorySpace()
	{
		// 20 * 1024 * 1024 is 20,971,520 bytes, and the check below is strictly greater than that.
		long a_nAvailableMemorySize = 20 * 1024 * 1024;

		StatFs stat = new StatFs( Environment.getExternalStorageDirectory().getAbsolutePath() );
		// Block size and count are held in long variables, so their product does not overflow int
		// on large volumes.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		return (availableBlocks * blockSize) > a_nAvailableMemorySize;
	}

	//Work On Folder Size Property
	public static class FmFolderSize
	{
		/**
		 * Receives every progress message; when null, totals are still computed but never
		 * delivered.
		 */
		IFolderSizeEventListener	m_oIFolderSizeEventListener	= null;
		/**
		 * Holds the latest walk's thread, which is only started here and never joined or
		 * interrupted.
		 */
		Thread						m_oFolderSizeThread			= null;

		/**
		 * The worker thread reads from this copy of the caller's paths.
		 */
		List<String> m_strFolderPath = new ArrayList<String>();

		/**
		 * Static, so setPropertyFolderSizeCancel stops the walks of every instance, and each new
		 * getFolderSize call clears it for all of them.
		 */
		static boolean m_bCanceled = false;

		/**
		 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
		 * that constructs FmFolderSize. Messages posted by the worker are handled on that thread.
		 */
		private Handler						m_oHandler			= new Handler()
		{
			@Override
			public void handleMessage( Message msg )
			{
				// forward the current totals to the listener
				if ( m_oIFolderSizeEventListener != null )
				{
					// msg.what becomes the mode, obj the byte total, and the bundle carries the
					// file and folder counts. obj was boxed when the message was built, so each
					// delivery is a snapshot.
					Bundle oBundle = msg.getData();
					m_oIFolderSizeEventListener.onFolderSize( msg.what, (Long)msg.obj, oBundle.getLong( "FileCount" ), oBundle.getLong( "FolderCount" ) );
				}
			}
		};

		/**
		 * <pre>
		 * Get Folder Size throw Path ,using Thread
		 * 
		 *  @param a_oEventListener IFolderSizeEventListener to send Activity
		 *  @param a_strFolderPath getpath folder path
		 * 
		 * @return 0L
		 */
		public long getFolderSize( IFolderSizeEventListener a_oEventListener, List<String> a_strFolderPath )
		{

			// Runs on the caller's thread: resets the shared totals, counts the listed top-level
			// entries, starts the worker and returns 0 at once. Results arrive only through the
			// listener.
			m_oIFolderSizeEventListener = a_oEventListener;
			// A copy of the caller's list replaces the field, so the caller's list is left
			// untouched.
			m_strFolderPath = new ArrayList<String>();
			m_strFolderPath.addAll( a_strFolderPath );

			m_nPropertySize = 0L;
			m_nFolderCount = 0L;
			m_nFileCount = 0L;
			m_bCanceled = false;

			int nFileSize = m_strFolderPath.size();

			// Top-level files add their size here, so the worker does not add them again. For
			// [folder F, file g of 100 bytes] the walk starts at 1 folder, 1 file and 100 bytes,
			// and reaching g only posts those totals.
			for ( int nIndex = 0; nIndex < nFileSize; nIndex++ )
			{
				File oTemFile = new File( m_strFolderPath.get( nIndex ) );
				if ( oTemFile.exists() == true )
				{
					// directories and files are counted separately
					if(oTemFile.isDirectory())
						m_nFolderCount++;
					else
					{
						m_nFileCount++;
						m_nPropertySize += oTemFile.length();
					}
				}
			}

			// create & start folder size thread
			m_oFolderSizeThread = new Thread( new Runnable()
			{
				public void run()
				{
					// The loop condition re-reads the cancel flag, so a cancel also skips the
					// remaining top-level paths.
					for ( int nIndex = 0; nIndex < m_strFolderPath.size() && m_bCanceled == false; nIndex++ )
					{
						getFolderSize( new File( m_strFolderPath.get( nIndex ) ) );
					}
				}
			} );

			m_oFolderSizeThread.start();

			return 0L;
		}

		/**
		 * <pre>
		 * Property FolderSize / FileSize
		 * this methode is called by getFolderSize() or recursive self methode
		 * 
		 * @param a_oFile file or folder to measure
		 */
		final void getFolderSize( File a_oFile )
		{
			// For a file argument the current totals are posted unchanged. listFiles then returns
			// null for it, so nothing more happens.
			if ( a_oFile.exists() == true )
			{
				if(a_oFile.isDirectory() != true)
				{
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = FmFileUtil.m_nPropertySize;
					Bundle oBundle = new Bundle();
					oBundle.putLong( "FileCount", FmFileUtil.m_nFileCount );
					oBundle.putLong( "FolderCount", FmFileUtil.m_nFolderCount );
					msg.setData( oBundle );
					m_oHandler.sendMessage( msg );
				}

				File[] children = a_oFile.listFiles();
				if ( children != null )
				{
					for ( int i = 0; i < children.length && m_bCanceled == false; i++ )
					{
						if ( children[i].isDirectory() != true )
						{
							// Entries whose names start with '.' are skipped, as are entries that
							// MTPSyncManager.isFieldExist rejects, so the totals can be lower than
							// what the file system holds.
							if ( children[i].getName().charAt( 0 ) != '.' )
							{
								//Check MTP exist
								if ( MTPSyncManager.isFieldExist( children[i].getAbsolutePath() ) == false )
									continue;
								

								// Totals grow on the worker thread, and each counted file sends a
								// message with the new values.
								m_nPropertySize += children[i].length();
								m_nFileCount++;

								Message msg = Message.obtain();
								msg.what = 1;
								msg.obj = FmFileUtil.m_nPropertySize;
								Bundle oBundle = new Bundle();
								oBundle.putLong( "FileCount", FmFileUtil.m_nFileCount );
								oBundle.putLong( "FolderCount", FmFileUtil.m_nFolderCount );
								msg.setData( oBundle );
								m_oHandler.sendMessage( msg );

							}
						}
						else
						{
							if ( children[i].getName().charAt( 0 ) != '.' )
							{
								//Check MTP exist
								if ( MTPSyncManager.isFieldExist( children[i].getAbsolutePath() ) == false )
									continue;				

								// A subfolder is counted and reported before it is walked, so the
								// folder count rises ahead of the sizes of its contents.
								m_nFolderCount++;

								// report the current state before visiting the sub folder
								Message msg = Message.obtain();
								msg.what = 1;
								msg.obj = FmFileUtil.m_nPropertySize;
								Bundle oBundle = new Bundle();
								oBundle.putLong( "FileCount", FmFileUtil.m_nFileCount );
								oBundle.putLong( "FolderCount", FmFileUtil.m_nFolderCount );
								msg.setData( oBundle );
								m_oHandler.sendMessage( msg );

								getFolderSize( children[i] );
							}
						}
					}
				}
			}
		}

		/**
		 * Sets the static flag; a running walk stops at its next child check.
		 */
		public static void setPropertyFolderSizeCancel( boolean a_bCanceled )
		{
			m_bCanceled = a_bCanceled;
		}

	}

	/* File Property */
	public interface IFolderSizeEventListener
	{
		/**
		 * Called on the handler's Looper thread once per message. a_nMode comes from msg.what,
		 * which is 1 for every message sent in this class.
		 */
		void onFolderSize( int a_nMode, long a_nSize, long a_nFileCount, long a_nFolderCount );
	}
}
