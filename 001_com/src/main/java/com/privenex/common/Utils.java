/*
 * Stateless helpers for the app's screens, mostly thin wrappers around platform services or the
 * file manager's FmFileUtil. The only shared state is the two static toasts, which let a new tip
 * or range message replace the one showing instead of stacking. Message helpers put values in a
 * Bundle on a Message obtained from the target handler, and the send variants do nothing for a
 * null handler. Image helpers decode in two passes and recycle each bitmap they replace, so a
 * caller must go on with the returned bitmap, not the one passed in.
 */
package com.privenex.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.broadcast.BroadcastDialogFragment;
import com.privenex.common.util.CMLog;
import com.privenex.filemanager.FmFavoriteFileListActivity;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.R;

/**
 * Static helpers shared by the screens: sizes, IME and tips, handler messages, paths and names,
 * locale, network and packages, accounts, images and small UI jobs.
 */
public class Utils {

	/**
	 * The tip now showing, kept so the next showToolTip or hideToolTip can cancel it.
	 */
	private static Toast		m_oToolTip = null;
	/**
	 * Made once from the application context and then reused, so repeated range warnings change
	 * one toast's text instead of queueing new toasts.
	 */
	private static Toast		m_oInputLimitationToast = null;

	// Web files are saved back to their storage, not as a local copy.
	private static final boolean	SAVE_AS_WEB_FILE = false;

	// Longest side of an image decoded by the two-argument getResizedImageFromFilePath.
	private static final int	DEFAULT_IMAGE_MAX_SIZE = 512;

	/*************************** sizes ***************************/

	public static float dipToPx( Context a_oContext, float a_fDip )
	{
		// Multiplies by the display density: 16 dp at density 2.0 gives 32.0.
		return TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, a_fDip, a_oContext.getResources().getDisplayMetrics() );
	}

	public static int dipToPixel( Context a_oContext, float a_fDip )
	{
		// Adds 0.5 before truncating, so positive values round half up: 10.5 dp at density 1.5 is
		// 15.75, which becomes 16.
		return (int)( dipToPx( a_oContext, a_fDip ) + 0.5f );
	}

	public static int getDimenByResolution( Context a_oContext, int a_nResId )
	{
		// The resource system picks the value for the current configuration and converts it to
		// whole pixels.
		return a_oContext.getResources().getDimensionPixelSize( a_nResId );
	}

	/**
	 * The smallest screen width in dp.
	 */
	public static int getSmallestWidth( Context a_oContext )
	{
		// The smaller of the screen's width and height in dp, so it does not change when the
		// device is rotated.
		return a_oContext.getResources().getConfiguration().smallestScreenWidthDp;
	}

	/**
	 * Status bar plus action bar height, in pixels.
	 */
	public static int getTopBarHeight( Activity a_oActivity )
	{
		Rect oFrame = new Rect();
		a_oActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame( oFrame );
		// The top of the visible frame lies just below the status bar, so it gives the status
		// bar's height.
		int nHeight = oFrame.top;
		ActionBar oActionBar = a_oActivity.getActionBar();
		// A hidden action bar adds nothing.
		if( oActionBar != null && oActionBar.isShowing() )
			nHeight += oActionBar.getHeight();
		return nHeight;
	}

	/*************************** IME and tips ***************************/

	public static void showIme( Context a_oContext, View a_oView )
	{
		if( a_oView == null )
			return;
		InputMethodManager oImm = (InputMethodManager)a_oContext.getSystemService( Context.INPUT_METHOD_SERVICE );
		// Focus is requested first because showSoftInput acts on the view that has focus.
		a_oView.requestFocus();
		oImm.showSoftInput( a_oView, InputMethodManager.SHOW_IMPLICIT );
	}

	public static void hideIme( Context a_oContext, IBinder a_oWindowToken )
	{
		InputMethodManager oImm = (InputMethodManager)a_oContext.getSystemService( Context.INPUT_METHOD_SERVICE );
		oImm.hideSoftInputFromWindow( a_oWindowToken, 0 );
	}

	/**
	 * Hides the IME of whatever window of the activity has it.
	 */
	public static void hideImeBroadcast( Context a_oContext )
	{
		InputMethodManager oImm = (InputMethodManager)a_oContext.getSystemService( Context.INPUT_METHOD_SERVICE );
		if( a_oContext instanceof Activity )
		{
			View oFocus = ((Activity)a_oContext).getCurrentFocus();
			// Without a focused view the decor view's token is used; a context that is not an
			// Activity hides nothing.
			if( oFocus == null )
				oFocus = ((Activity)a_oContext).getWindow().getDecorView();
			oImm.hideSoftInputFromWindow( oFocus.getWindowToken(), 0 );
		}
	}

	public static void showToolTip( Context a_oContext, View a_oView, int a_nStrId )
	{
		showToolTip( a_oContext, a_oView, a_oContext.getString( a_nStrId ) );
	}

	/**
	 * Shows the text in a short toast just below the view; a tip already showing is replaced.
	 */
	public static void showToolTip( Context a_oContext, View a_oView, String a_strText )
	{
		// The previous tip is cancelled first, so at most one tip is ever kept.
		hideToolTip();
		m_oToolTip = Toast.makeText( a_oContext, a_strText, Toast.LENGTH_SHORT );
		if( a_oView != null )
		{
			int[] anPos = new int[2];
			a_oView.getLocationOnScreen( anPos );
			// Puts the toast's top-left corner at the view's bottom-left corner: a view at (40,
			// 300) with height 50 places it at (40, 350).
			m_oToolTip.setGravity( Gravity.TOP | Gravity.LEFT, anPos[0], anPos[1] + a_oView.getHeight() );
		}
		m_oToolTip.show();
	}

	public static void hideToolTip()
	{
		if( m_oToolTip != null )
		{
			m_oToolTip.cancel();
			m_oToolTip = null;
		}
	}

	/**
	 * Tells the user the value must lie between a_nMin and a_nMax.
	 */
	public static void popupInputLimitationToast( Context a_oContext, int a_nMin, int a_nMax )
	{
		String strMsg = a_oContext.getString( R.string.string_input_range_x_to_y, a_nMin, a_nMax );
		if( m_oInputLimitationToast == null )
			m_oInputLimitationToast = Toast.makeText( a_oContext.getApplicationContext(), strMsg, Toast.LENGTH_SHORT );
		else
			m_oInputLimitationToast.setText( strMsg );
		m_oInputLimitationToast.show();
	}

	public static void hideInputLimitationToast()
	{
		if( m_oInputLimitationToast != null )
			m_oInputLimitationToast.cancel();
	}

	public static void showToast( Context a_oContext, int a_nStrId, boolean a_bLong )
	{
		Toast.makeText( a_oContext, a_nStrId, a_bLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT ).show();
	}

	/*************************** messages ***************************/

	public static Message createMessage( Handler a_oHandler, int a_nWhat, String a_strKey, int a_nValue )
	{
		Bundle oBundle = new Bundle();
		oBundle.putInt( a_strKey, a_nValue );
		return createMessage( a_oHandler, a_nWhat, oBundle );
	}

	public static Message createMessage( Handler a_oHandler, int a_nWhat, String a_strKey, String a_strValue )
	{
		Bundle oBundle = new Bundle();
		oBundle.putString( a_strKey, a_strValue );
		return createMessage( a_oHandler, a_nWhat, oBundle );
	}

	public static Message createMessage( Handler a_oHandler, int a_nWhat, String a_strKey1, int a_nValue1, String a_strKey2, int a_nValue2 )
	{
		Bundle oBundle = new Bundle();
		oBundle.putInt( a_strKey1, a_nValue1 );
		oBundle.putInt( a_strKey2, a_nValue2 );
		return createMessage( a_oHandler, a_nWhat, oBundle );
	}

	private static Message createMessage( Handler a_oHandler, int a_nWhat, Bundle a_oBundle )
	{
		// Obtained with the handler as its target, so the returned message can also be sent with
		// sendToTarget.
		Message oMsg = a_oHandler.obtainMessage( a_nWhat );
		oMsg.setData( a_oBundle );
		return oMsg;
	}

	public static void sendUserMessage( Handler a_oHandler, int a_nWhat, String a_strKey, int a_nValue )
	{
		// A null handler is ignored, so callers may send before their handler exists.
		if( a_oHandler != null )
			a_oHandler.sendMessage( createMessage( a_oHandler, a_nWhat, a_strKey, a_nValue ) );
	}

	public static void sendUserMessage( Handler a_oHandler, int a_nWhat, String a_strKey1, int a_nValue1, String a_strKey2, int a_nValue2 )
	{
		if( a_oHandler != null )
			a_oHandler.sendMessage( createMessage( a_oHandler, a_nWhat, a_strKey1, a_nValue1, a_strKey2, a_nValue2 ) );
	}

	public static void sendUserMessageDelayed( Handler a_oHandler, int a_nWhat, String a_strKey, int a_nValue, long a_lDelay )
	{
		if( a_oHandler != null )
			a_oHandler.sendMessageDelayed( createMessage( a_oHandler, a_nWhat, a_strKey, a_nValue ), a_lDelay );
	}

	public static void sendUserMessageDelayed( Handler a_oHandler, int a_nWhat, String a_strKey, String a_strValue, long a_lDelay )
	{
		if( a_oHandler != null )
			a_oHandler.sendMessageDelayed( createMessage( a_oHandler, a_nWhat, a_strKey, a_strValue ), a_lDelay );
	}

	/**
	 * The handler reads "PageIndex" with getInt and "Thumbnail" with getParcelable.
	 */
	public static void sendThumbnailMessage( Handler a_oHandler, int a_nWhat, int a_nPageIndex, Bitmap a_oThumbnail )
	{
		if( a_oHandler == null )
			return;
		Bundle oBundle = new Bundle();
		// These keys must match the receiving handler, which reads them back by name.
		oBundle.putInt( "PageIndex", a_nPageIndex );
		oBundle.putParcelable( "Thumbnail", a_oThumbnail );
		a_oHandler.sendMessage( createMessage( a_oHandler, a_nWhat, oBundle ) );
	}

	/*************************** paths and names ***************************/

	/**
	 * The folder part of the path, ending with '/'; null for a null path.
	 */
	public static String getPath( String a_strFullPath )
	{
		// Null is answered here and never reaches FmFileUtil.
		if( a_strFullPath == null )
			return null;
		return FmFileUtil.getPath( a_strFullPath );
	}

	/**
	 * The file name without folder and extension: "/a/b/c.doc" gives "c".
	 */
	public static String getFileNameFromPath( String a_strFullPath )
	{
		// Takes the name with its extension first, then strips the extension.
		return FmFileUtil.getFilenameWithoutExt( FmFileUtil.getFileName( a_strFullPath ) );
	}

	public static String getFileNameWithoutExtension( String a_strFullPath )
	{
		return getFileNameFromPath( a_strFullPath );
	}

	/**
	 * The file name with its extension: "/a/b/c.doc" gives "c.doc".
	 */
	public static String getFileNameWighPathFromPath( String a_strFullPath )
	{
		return FmFileUtil.getFileName( a_strFullPath );
	}

	public static String getFullName( String a_strFullPath )
	{
		return FmFileUtil.getFileName( a_strFullPath );
	}

	public static String getTitleName( String a_strFullPath )
	{
		return FmFileUtil.getFileName( a_strFullPath );
	}

	public static String getFileExtFromPath( String a_strFullPath )
	{
		return FmFileUtil.getFileExtString( a_strFullPath );
	}

	/**
	 * The extension a document of this type is saved with, or null for a type that is not saved.
	 */
	public static String getSaveExtByDocType( int a_nDocType )
	{
		return FmFileUtil.getExtStringByDocType( a_nDocType );
	}

	/**
	 * True when a name typed with extension a_strExt may be saved as a document whose save
	 * extension is a_strSaveExt without adding that extension (show and template forms).
	 */
	public static boolean isCompatibleExtType( String a_strExt, String a_strSaveExt )
	{
		// Null on either side is never compatible.
		if( a_strExt == null || a_strSaveExt == null )
			return false;
		// Both extensions must fall in the same group, compared ignoring case: "PPS" with "ppt"
		// gives true, "pps" with "pptx" gives false, and two equal extensions outside every group,
		// such as "pdf" and "pdf", also give false.
		String[][] astrGroups = {
			{ "ppt", "pps", "pot" },
			{ "pptx", "ppsx", "potx" },
			{ "doc", "dot" },
			{ "docx", "dotx" },
			{ "xls", "xlt" },
			{ "xlsx", "xltx" },
			{ "txt", "asc" } };
		for( String[] astrGroup : astrGroups )
		{
			boolean bExt = false, bSaveExt = false;
			for( String strExt : astrGroup )
			{
				bExt |= strExt.equalsIgnoreCase( a_strExt );
				bSaveExt |= strExt.equalsIgnoreCase( a_strSaveExt );
			}
			if( bExt && bSaveExt )
				return true;
		}
		return false;
	}

	public static String getExtSdCardPath()
	{
		return FmFileDefine.SD_CARD_PATH;
	}

	/**
	 * From KitKat on, apps may not write to the external SD card.
	 */
	public static boolean isExtSdCardPathOnKK( String a_strPath )
	{
		String strSdCard = getExtSdCardPath();
		// False below KitKat, for a null path or a null card path; otherwise a plain prefix test
		// on the path.
		return PlatformVersion.isOverKK() && a_strPath != null && strSdCard != null && a_strPath.startsWith( strSdCard );
	}

	public static boolean isSaveAsWebFile()
	{
		return SAVE_AS_WEB_FILE;
	}

	public static UDM.MimeInfo getMimeInfo( Context a_oContext, String a_strFileName )
	{
		return FmFileUtil.getMimeInfo( a_oContext, a_strFileName );
	}

	/**
	 * Copies in 8 KB blocks, creating or truncating the destination; failing to open, read or
	 * write gives false, while errors on close are ignored.
	 */
	public static boolean copyFile( String a_strSrcPath, String a_strDstPath )
	{
		InputStream oIn = null;
		OutputStream oOut = null;
		try {
			oIn = new FileInputStream( a_strSrcPath );
			oOut = new FileOutputStream( a_strDstPath );
			byte[] abBuf = new byte[8192];
			int nRead;
			while( ( nRead = oIn.read( abBuf ) ) > 0 )
				oOut.write( abBuf, 0, nRead );
			return true;
		} catch( IOException e ) {
			return false;
		} finally {
			try { if( oIn != null ) oIn.close(); } catch( IOException e ) { }
			try { if( oOut != null ) oOut.close(); } catch( IOException e ) { }
		}
	}

	/*************************** locale ***************************/

	public static int getCurrentLocaleType( Resources a_oResources )
	{
		// Uses the locale of the current resource configuration.
		return getLocaleType( a_oResources.getConfiguration().locale );
	}

	/**
	 * Maps a locale to a UDM.LocaleType value; a locale with a country of its own in UDM.LocaleStr
	 * is matched first, then the language; anything else is UK English.
	 */
	public static int getLocaleType( Locale a_oLocale )
	{
		if( a_oLocale == null )
			return UDM.LocaleType.DM_UK_ENGLISH;
		String strLang = a_oLocale.getLanguage();
		// Language and country joined by '_', for example "pt_BR" for Locale("pt", "BR").
		String strFull = strLang + "_" + a_oLocale.getCountry();
		String[] astrFull = { UDM.LocaleStr.DML_STR_S_CHINESE, UDM.LocaleStr.DML_STR_T_CHINESE_TW, UDM.LocaleStr.DML_STR_T_CHINESE_HK,
				UDM.LocaleStr.DML_STR_BRAZILIAN_PORTUGUESE, UDM.LocaleStr.DML_STR_SPANISH_MEXICO, UDM.LocaleStr.DML_STR_CANADIAN_FRENCH,
				UDM.LocaleStr.DML_STR_US_ENGLISH, UDM.LocaleStr.DML_STR_DUTCH_BELGIUM, UDM.LocaleStr.DML_STR_ENGLISH_AUSTRAILIA,
				UDM.LocaleStr.DML_STR_ENGLISH_CANADA, UDM.LocaleStr.DML_STR_ENGLISH_IRELAND, UDM.LocaleStr.DML_STR_FRENCH_SWITZERLAND,
				UDM.LocaleStr.DML_STR_FRENCH_BELGIUM, UDM.LocaleStr.DML_STR_GERMAN_SWITZERLAND, UDM.LocaleStr.DML_STR_ITALIAN_SWITZERLAND,
				UDM.LocaleStr.DML_STR_RUSSIAN_ISRAEL };
		int[] anFull = { UDM.LocaleType.DM_S_CHINESE, UDM.LocaleType.DM_T_CHINESE_TW, UDM.LocaleType.DM_T_CHINESE_HK,
				UDM.LocaleType.DM_BRAZILIAN_PORTUGUESE, UDM.LocaleType.DM_SPANISH_MEXICO, UDM.LocaleType.DM_CANADIAN_FRENCH,
				UDM.LocaleType.DM_US_ENGLISH, UDM.LocaleType.DM_DUTCH_BELGIUM, UDM.LocaleType.DM_ENGLISH_AUSTRAILIA,
				UDM.LocaleType.DM_ENGLISH_CANADA, UDM.LocaleType.DM_ENGLISH_IRELAND, UDM.LocaleType.DM_FRENCH_SWIITZERLAND,
				UDM.LocaleType.DM_FRENCH_BELGIUM, UDM.LocaleType.DM_GERMAN_SWITZERLAND, UDM.LocaleType.DM_ITALIAN_SWITZERLAND,
				UDM.LocaleType.DM_RUSSIAN_ISRAEL };
		// The string and type arrays are parallel: index i of one maps to index i of the other, so
		// a new locale needs an entry at the same position in both.
		for( int i = 0; i < astrFull.length; i++ )
		{
			if( astrFull[i].equals( strFull ) )
				return anFull[i];
		}
		// Second pass on the language alone; the literal "el" maps to DM_GREEK, and "nb" maps to
		// DM_NORWEGIAN just like DML_STR_NORWEGIAN.
		String[] astrLang = { UDM.LocaleStr.DML_STR_UK_ENGLISH, UDM.LocaleStr.DML_STR_KOREAN, UDM.LocaleStr.DML_STR_BULGARIAN,
				UDM.LocaleStr.DML_STR_CROATIAN, UDM.LocaleStr.DML_STR_CZECH, UDM.LocaleStr.DML_STR_DANISH, UDM.LocaleStr.DML_STR_DUTCH,
				UDM.LocaleStr.DML_STR_FINNISH, UDM.LocaleStr.DML_STR_FRENCH, UDM.LocaleStr.DML_STR_GERMAN, "el",
				UDM.LocaleStr.DML_STR_HUNGARIAN, UDM.LocaleStr.DML_STR_ICELANDIC, UDM.LocaleStr.DML_STR_ITALIAN,
				UDM.LocaleStr.DML_STR_MACEDONIAN_FYROM, UDM.LocaleStr.DML_STR_NORWEGIAN, "nb", UDM.LocaleStr.DML_STR_POLISH,
				UDM.LocaleStr.DML_STR_PORTUGUESE, UDM.LocaleStr.DML_STR_ROMANIAN, UDM.LocaleStr.DML_STR_SERBIAN,
				UDM.LocaleStr.DML_STR_SLOVAK, UDM.LocaleStr.DML_STR_SLOVENIAN, UDM.LocaleStr.DML_STR_SPANISH,
				UDM.LocaleStr.DML_STR_SWEDISH, UDM.LocaleStr.DML_STR_TURKISH, UDM.LocaleStr.DML_STR_RUSSIAN,
				UDM.LocaleStr.DML_STR_ARABIC, UDM.LocaleStr.DML_STR_HEBREW, UDM.LocaleStr.DML_STR_CHINESE,
				UDM.LocaleStr.DML_STR_JAPANESE, UDM.LocaleStr.DML_STR_KAZAKHSTAN, UDM.LocaleStr.DML_STR_LITHUANIAN,
				UDM.LocaleStr.DML_STR_LATVIAN, UDM.LocaleStr.DML_STR_ESTONIAN, UDM.LocaleStr.DML_STR_VIETNAMESE,
				UDM.LocaleStr.DM_STR_HEBREW2, UDM.LocaleStr.DM_STR_FARSI, UDM.LocaleStr.DM_STR_URDU };
		int[] anLang = { UDM.LocaleType.DM_UK_ENGLISH, UDM.LocaleType.DM_KOREAN, UDM.LocaleType.DM_BULGARIAN,
				UDM.LocaleType.DM_CROATIAN, UDM.LocaleType.DM_CZECH, UDM.LocaleType.DM_DANISH, UDM.LocaleType.DM_DUTCH,
				UDM.LocaleType.DM_FINNISH, UDM.LocaleType.DM_FRENCH, UDM.LocaleType.DM_GERMAN, UDM.LocaleType.DM_GREEK,
				UDM.LocaleType.DM_HUNGARIAN, UDM.LocaleType.DM_ICELANDIC, UDM.LocaleType.DM_ITALIAN,
				UDM.LocaleType.DM_MACEDONIAN_FYROM, UDM.LocaleType.DM_NORWEGIAN, UDM.LocaleType.DM_NORWEGIAN, UDM.LocaleType.DM_POLISH,
				UDM.LocaleType.DM_PORTUGUESE, UDM.LocaleType.DM_ROMANIAN, UDM.LocaleType.DM_SERBIAN,
				UDM.LocaleType.DM_SLOVAK, UDM.LocaleType.DM_SLOVENIAN, UDM.LocaleType.DM_SPANISH,
				UDM.LocaleType.DM_SWEDISH, UDM.LocaleType.DM_TURKISH, UDM.LocaleType.DM_RUSSIAN,
				UDM.LocaleType.DM_ARABIC, UDM.LocaleType.DM_HEBREW, UDM.LocaleType.DM_S_CHINESE,
				UDM.LocaleType.DM_JAPANESE, UDM.LocaleType.DM_KAZAKHSTAN, UDM.LocaleType.DM_LITHUANIAN,
				UDM.LocaleType.DM_LATVIAN, UDM.LocaleType.DM_ESTONIAN, UDM.LocaleType.DM_VIETNAMESE,
				UDM.LocaleType.DM_HEBREW2, UDM.LocaleType.DM_FARSI, UDM.LocaleType.DM_URDU };
		for( int i = 0; i < astrLang.length; i++ )
		{
			if( astrLang[i].equals( strLang ) )
				return anLang[i];
		}
		return UDM.LocaleType.DM_UK_ENGLISH;
	}

	/**
	 * True for the right-to-left languages (Arabic, Hebrew, Farsi, Urdu).
	 */
	public static boolean isRtolLocaleType( String a_strLanguage )
	{
		// Calling equals on the constants makes a null language give false.
		return UDM.LocaleStr.DML_STR_ARABIC.equals( a_strLanguage ) || UDM.LocaleStr.DML_STR_HEBREW.equals( a_strLanguage )
				|| UDM.LocaleStr.DM_STR_HEBREW2.equals( a_strLanguage ) || UDM.LocaleStr.DM_STR_FARSI.equals( a_strLanguage )
				|| UDM.LocaleStr.DM_STR_URDU.equals( a_strLanguage );
	}

	public static boolean isKoreanLocale( Context a_oContext )
	{
		// Only the language is compared, whatever the country.
		return UDM.LocaleStr.DML_STR_KOREAN.equals( a_oContext.getResources().getConfiguration().locale.getLanguage() );
	}

	/*************************** network and packages ***************************/

	public static boolean isWiFiConnected( Context a_oContext )
	{
		ConnectivityManager oManager = (ConnectivityManager)a_oContext.getSystemService( Context.CONNECTIVITY_SERVICE );
		// Checks the Wi-Fi network itself, whether or not it is the active one.
		NetworkInfo oInfo = oManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
		return oInfo != null && oInfo.isConnected();
	}

	public static boolean isNetworkConnected( Context a_oContext )
	{
		ConnectivityManager oManager = (ConnectivityManager)a_oContext.getSystemService( Context.CONNECTIVITY_SERVICE );
		// The active network may be of any type, Wi-Fi or mobile.
		NetworkInfo oInfo = oManager.getActiveNetworkInfo();
		return oInfo != null && oInfo.isConnected();
	}

	/**
	 * True when the device has a mobile data network at all.
	 */
	public static boolean isCanUsedMobileNetwork()
	{
		ConnectivityManager oManager = (ConnectivityManager)CommonContext.getApplicationContext().getSystemService( Context.CONNECTIVITY_SERVICE );
		// Only asks whether the type exists on the device, not whether it is connected.
		return oManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ) != null;
	}

	public static boolean isInstalled( Context a_oContext, String a_strPackageName )
	{
		try {
			a_oContext.getPackageManager().getPackageInfo( a_strPackageName, 0 );
			return true;
		} catch( PackageManager.NameNotFoundException e ) {
			return false;
		}
	}

	/**
	 * True when the package is installed with a version code below a_nVersion.
	 */
	public static boolean isFormerVersion( Context a_oContext, String a_strPackageName, int a_nVersion )
	{
		try {
			PackageInfo oInfo = a_oContext.getPackageManager().getPackageInfo( a_strPackageName, 0 );
			// A package that is not installed also gives false, so false does not mean the
			// installed version is current.
			return oInfo.versionCode < a_nVersion;
		} catch( PackageManager.NameNotFoundException e ) {
			return false;
		}
	}

	/**
	 * The version code of the cloud plug-in APK bundled in assets/apk, 0 when it is not there.
	 */
	public static int getCloudAPKVersion( Context a_oContext, String a_strApkName )
	{
		// The asset is copied to the cache because getPackageArchiveInfo reads from a file path.
		File oApk = new File( a_oContext.getCacheDir(), a_strApkName );
		InputStream oIn = null;
		OutputStream oOut = null;
		try {
			oIn = a_oContext.getAssets().open( "apk/" + a_strApkName );
			oOut = new FileOutputStream( oApk );
			byte[] abBuf = new byte[8192];
			int nRead;
			while( ( nRead = oIn.read( abBuf ) ) > 0 )
				oOut.write( abBuf, 0, nRead );
		} catch( IOException e ) {
			// A missing asset or a failed copy gives 0.
			return 0;
		} finally {
			try { if( oIn != null ) oIn.close(); } catch( IOException e ) { }
			try { if( oOut != null ) oOut.close(); } catch( IOException e ) { }
		}
		// The copy is parsed and then deleted whatever the result; an archive that cannot be
		// parsed gives 0.
		PackageInfo oInfo = a_oContext.getPackageManager().getPackageArchiveInfo( oApk.getAbsolutePath(), 0 );
		oApk.delete();
		return oInfo != null ? oInfo.versionCode : 0;
	}

	/**
	 * Asks the installed cloud plug-ins to register with the file manager.
	 */
	public static void addWebStorage( Context a_oContext )
	{
		Intent oIntent = new Intent( "com.privenex.filemanager.webstorage.CONNECTION" );
		oIntent.putExtra( "com.privenex.filemanager.webstorage.FM_PACKAGE", a_oContext.getPackageName() );
		oIntent.putExtra( "com.privenex.filemanager.webstorage.FM_ACTION", "com.privenex.filemanager.webstorage.FM_INIT_ACTION" );
		// On versions above 11 the flag lets plug-ins that have never been started receive the
		// broadcast; setFlags replaces any other flags.
		if( PlatformVersion.getPlatformVersion() > 11 )
			oIntent.setFlags( Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
		// Only receivers holding the named permission get the broadcast.
		a_oContext.sendBroadcast( oIntent, "com.privenex.filemanager.webstorage.PERMISSION" );
	}

	/*************************** accounts ***************************/

	/**
	 * The name of the first Google account on the device, or null.
	 */
	public static String getSystemEmail( Context a_oContext )
	{
		try {
			// Without permission to read accounts the SecurityException is swallowed and null is
			// returned.
			Account[] aoAccounts = AccountManager.get( a_oContext ).getAccountsByType( "com.google" );
			if( aoAccounts != null && aoAccounts.length > 0 )
				return aoAccounts[0].name;
		} catch( SecurityException e ) {
		}
		return null;
	}

	/**
	 * The user's name for document authors: the part of the system account before '@', or null.
	 */
	public static String getUserName( Context a_oContext )
	{
		String strEmail = getSystemEmail( a_oContext );
		if( strEmail == null || strEmail.length() == 0 )
			return null;
		int nIndex = strEmail.indexOf( '@' );
		// "user@host" gives "user"; a name with no '@', or one starting with '@', is returned
		// whole.
		return nIndex > 0 ? strEmail.substring( 0, nIndex ) : strEmail;
	}

	/*************************** images ***************************/

	public static Bitmap getRotatedBitmap( Bitmap a_oBitmap, int a_nDegrees )
	{
		// Null or zero degrees returns the same object, which is then not recycled.
		if( a_oBitmap == null || a_nDegrees == 0 )
			return a_oBitmap;
		Matrix oMatrix = new Matrix();
		// Rotates about the centre; createBitmap sizes the result to the rotated bounds and
		// filters it.
		oMatrix.setRotate( a_nDegrees, a_oBitmap.getWidth() / 2f, a_oBitmap.getHeight() / 2f );
		Bitmap oRotated = Bitmap.createBitmap( a_oBitmap, 0, 0, a_oBitmap.getWidth(), a_oBitmap.getHeight(), oMatrix, true );
		// The source is recycled whenever a new bitmap was made, so the caller must use the
		// returned one.
		if( oRotated != a_oBitmap )
			a_oBitmap.recycle();
		return oRotated;
	}

	/**
	 * The rotation in degrees that the image's EXIF orientation asks for.
	 */
	public static int getExifOrientation( String a_strPath )
	{
		if( a_strPath == null )
			return 0;
		try {
			ExifInterface oExif = new ExifInterface( a_strPath );
			// A missing tag reads as ORIENTATION_NORMAL; mirrored and transposed values also give
			// 0.
			switch( oExif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL ) )
			{
			case ExifInterface.ORIENTATION_ROTATE_90:	return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:	return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:	return 270;
			default:									return 0;
			}
		} catch( IOException e ) {
			// An unreadable file gives no rotation.
			return 0;
		}
	}

	public static Bitmap getResizedImageFromFilePath( String a_strPath, boolean a_bApplyExif )
	{
		return getResizedImageFromFilePath( a_strPath, a_bApplyExif, DEFAULT_IMAGE_MAX_SIZE );
	}

	/**
	 * Decodes the image so that its longer side is at most a_nMaxSize pixels; with a_bApplyExif
	 * it is turned as its EXIF orientation says.
	 */
	public static Bitmap getResizedImageFromFilePath( String a_strPath, boolean a_bApplyExif, int a_nMaxSize )
	{
		BitmapFactory.Options oOptions = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		oOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile( a_strPath, oOptions );
		// A file that cannot be decoded leaves the dimensions at 0 or below and gives null.
		if( oOptions.outWidth <= 0 || oOptions.outHeight <= 0 )
			return null;

		int nSample = 1;
		// Doubles the sample while halving once more would still reach the limit: 4000x3000 with a
		// limit of 512 tries 2000 and 1000, both at least 512, then stops at 500, leaving a sample
		// of 4 and a decode near 1000x750.
		while( Math.max( oOptions.outWidth, oOptions.outHeight ) / ( nSample * 2 ) >= a_nMaxSize )
			nSample *= 2;
		oOptions.inJustDecodeBounds = false;
		oOptions.inSampleSize = nSample;
		Bitmap oBitmap = BitmapFactory.decodeFile( a_strPath, oOptions );
		if( oBitmap == null )
			return null;

		int nLong = Math.max( oBitmap.getWidth(), oBitmap.getHeight() );
		// Sampling alone may leave the image too large; the 1000x750 decode is scaled by 512/1000
		// to 512x384.
		if( nLong > a_nMaxSize )
		{
			float fScale = (float)a_nMaxSize / nLong;
			// Math.max keeps a very thin image at least 1 pixel wide and high.
			Bitmap oScaled = Bitmap.createScaledBitmap( oBitmap, Math.max( 1, Math.round( oBitmap.getWidth() * fScale ) ),
					Math.max( 1, Math.round( oBitmap.getHeight() * fScale ) ), true );
			if( oScaled != oBitmap )
				oBitmap.recycle();
			oBitmap = oScaled;
		}
		if( a_bApplyExif )
			oBitmap = getRotatedBitmap( oBitmap, getExifOrientation( a_strPath ) );
		return oBitmap;
	}

	/**
	 * Writes the bitmap as a JPEG file.
	 */
	public static boolean bitmap2File( Bitmap a_oBitmap, String a_strPath )
	{
		if( a_oBitmap == null )
			return false;
		OutputStream oOut = null;
		try {
			oOut = new FileOutputStream( a_strPath );
			// Quality 100, and the result of compress is returned as the method's result.
			return a_oBitmap.compress( Bitmap.CompressFormat.JPEG, 100, oOut );
		} catch( IOException e ) {
			return false;
		} finally {
			try { if( oOut != null ) oOut.close(); } catch( IOException e ) { }
		}
	}

	/**
	 * An intent for the system crop screen that reads a_strSrcPath and writes a_strDstPath; null
	 * when the source does not exist.
	 */
	public static Intent createCropIntent( String a_strSrcPath, String a_strDstPath )
	{
		// Only the source is checked; the destination's folder is not created here.
		if( a_strSrcPath == null || !new File( a_strSrcPath ).exists() )
			return null;
		Intent oIntent = new Intent( "com.android.camera.action.CROP" );
		oIntent.setDataAndType( Uri.fromFile( new File( a_strSrcPath ) ), "image/*" );
		oIntent.putExtra( "crop", "true" );
		oIntent.putExtra( "scale", true );
		// The crop screen is asked to write its result to the output Uri rather than return the
		// image data in the result intent.
		oIntent.putExtra( "return-data", false );
		oIntent.putExtra( "output", Uri.fromFile( new File( a_strDstPath ) ) );
		oIntent.putExtra( "outputFormat", Bitmap.CompressFormat.JPEG.toString() );
		return oIntent;
	}

	/*************************** UI ***************************/

	/**
	 * Sets the grid's height to hold all its rows: a_nColumns items a row, a_nSpacingDip dp between
	 * rows.
	 */
	public static void setGridViewHeightWrapContent( GridView a_oGridView, int a_nColumns, int a_nSpacingDip )
	{
		ListAdapter oAdapter = a_oGridView.getAdapter();
		// With no items or no columns there is nothing to measure, and the height is left as it
		// was.
		if( oAdapter == null || oAdapter.getCount() == 0 || a_nColumns <= 0 )
			return;
		// Only the first item is measured, so every row is assumed to be as tall as it.
		View oItem = oAdapter.getView( 0, null, a_oGridView );
		oItem.measure( View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ),
				View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ) );
		// Rounds up: 7 items in 3 columns give 3 rows. With items 100 px high and 8 dp spacing at
		// density 2 (16 px) that is 300 + 32 px, plus the grid's padding.
		int nRows = ( oAdapter.getCount() + a_nColumns - 1 ) / a_nColumns;
		int nSpacing = dipToPixel( a_oGridView.getContext(), a_nSpacingDip );
		ViewGroup.LayoutParams oParams = a_oGridView.getLayoutParams();
		int nHeight = nRows * oItem.getMeasuredHeight() + ( nRows - 1 ) * nSpacing
				+ a_oGridView.getPaddingTop() + a_oGridView.getPaddingBottom();
		if( oParams == null )
			oParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, nHeight );
		else
			oParams.height = nHeight;
		a_oGridView.setLayoutParams( oParams );
	}

	public static void clearChoice( AbsListView a_oListView )
	{
		if( a_oListView == null )
			return;
		// clearChoices resets the list's checked state; the visible children still show their old
		// marks until rebound, so each is unchecked directly.
		a_oListView.clearChoices();
		for( int i = 0; i < a_oListView.getChildCount(); i++ )
		{
			View oChild = a_oListView.getChildAt( i );
			// Checkable children are unchecked; any other child has its activated state cleared
			// instead.
			if( oChild instanceof android.widget.Checkable )
				((android.widget.Checkable)oChild).setChecked( false );
			else
				oChild.setActivated( false );
		}
		a_oListView.requestLayout();
	}

	/**
	 * Gives the action mode's close ("done") button the text and icon given.
	 */
	public static void customizeActionModeDoneButton( Activity a_oActivity, int a_nStrId, int a_nDrawableId )
	{
		// The framework id is looked up by name at run time; 0 means the platform has no such view
		// and nothing is changed.
		int nId = a_oActivity.getResources().getIdentifier( "android:id/action_mode_close_button", null, null );
		if( nId == 0 )
			return;
		// Searched in the decor view, so the action mode must already be showing.
		View oDone = a_oActivity.getWindow().getDecorView().findViewById( nId );
		if( oDone == null )
			return;
		oDone.setContentDescription( a_oActivity.getString( a_nStrId ) );
		// The button may be a single image or a group; in a group every image gets the icon and
		// every text view gets the string.
		if( oDone instanceof ImageView )
			((ImageView)oDone).setImageResource( a_nDrawableId );
		else if( oDone instanceof ViewGroup )
		{
			ViewGroup oGroup = (ViewGroup)oDone;
			for( int i = 0; i < oGroup.getChildCount(); i++ )
			{
				View oChild = oGroup.getChildAt( i );
				if( oChild instanceof ImageView )
					((ImageView)oChild).setImageResource( a_nDrawableId );
				else if( oChild instanceof android.widget.TextView )
					((android.widget.TextView)oChild).setText( a_nStrId );
			}
		}
	}

	/**
	 * The pen pressure of the event scaled to 0..255; a_nPointerIndex -1 means the event's own
	 * pressure.
	 */
	public static int getPressure( MotionEvent a_oEvent, int a_nPointerIndex )
	{
		// Any negative index uses the event's own pressure; otherwise that pointer's pressure is
		// read.
		float fPressure = a_nPointerIndex < 0 ? a_oEvent.getPressure() : a_oEvent.getPressure( a_nPointerIndex );
		int nPressure = (int)( fPressure * 255 );
		// Clamped to 0..255: 0.5 gives 127, and pressures above 1.0 give 255.
		return Math.max( 0, Math.min( 255, nPressure ) );
	}

	/**
	 * The list background of a font's row in the font panels.
	 */
	public static int getFontImageResource( String a_strFontName )
	{
		// A null or unknown font name gets the plain middle selector.
		if( a_strFontName == null )
			return R.drawable.panel_list_middle_selector;
		// Exact, case-sensitive matches against a fixed set of font names, each with its own
		// selector.
		if( a_strFontName.equals( "Arial" ) )				return R.drawable.panel_list_arial_selector;
		if( a_strFontName.equals( "Times New Roman" ) )	return R.drawable.panel_list_times_selector;
		if( a_strFontName.equals( "Tahoma" ) )			return R.drawable.panel_list_tahoma_selector;
		if( a_strFontName.equals( "Courier New" ) )		return R.drawable.panel_list_courier_selector;
		if( a_strFontName.equals( "Verdana" ) )			return R.drawable.panel_list_verdana_selector;
		if( a_strFontName.equals( "Gulim" ) )				return R.drawable.panel_list_gulim_selector;
		if( a_strFontName.equals( "Dotum" ) )				return R.drawable.panel_list_dotum_selector;
		if( a_strFontName.equals( "Batang" ) )			return R.drawable.panel_list_batang_selector;
		return R.drawable.panel_list_middle_selector;
	}

	/**
	 * Adds a leading '-' to the number in the field, or takes it away; the cursor goes to the end.
	 */
	public static void togglePlusMinusInEditText( EditText a_oEditText )
	{
		togglePlusMinus( a_oEditText, 0 );
	}

	/**
	 * Like togglePlusMinusInEditText, but a formula's leading '=' stays first.
	 */
	public static void togglePlusMinusInSheetEditText( EditText a_oEditText )
	{
		Editable oText = a_oEditText.getText();
		// A leading '=' moves the insertion point past it: "=A1" becomes "=-A1".
		togglePlusMinus( a_oEditText, ( oText.length() > 0 && oText.charAt( 0 ) == '=' ) ? 1 : 0 );
	}

	private static void togglePlusMinus( EditText a_oEditText, int a_nStart )
	{
		Editable oText = a_oEditText.getText();
		// "12" becomes "-12", "-12" becomes "12", and an empty field becomes "-".
		if( oText.length() > a_nStart && oText.charAt( a_nStart ) == '-' )
			oText.delete( a_nStart, a_nStart + 1 );
		else
			oText.insert( a_nStart, "-" );
		// The cursor always goes to the end, wherever it was before.
		a_oEditText.setSelection( oText.length() );
	}

	/**
	 * With a_bLower true: whether every Latin letter in the text is lower case; with false:
	 * whether every one is upper case. Other characters do not count.
	 */
	public static boolean checkLowerUpperCase( String a_strText, boolean a_bLower )
	{
		// Null gives false; an empty string, or one with no Latin letters, gives true.
		if( a_strText == null )
			return false;
		for( int i = 0; i < a_strText.length(); i++ )
		{
			char c = a_strText.charAt( i );
			// Only ASCII letters count, so accented or non-Latin letters never make the result
			// false.
			if( a_bLower && c >= 'A' && c <= 'Z' )
				return false;
			if( !a_bLower && c >= 'a' && c <= 'z' )
				return false;
		}
		return true;
	}

	public static void setLockedOrientation( boolean a_bLock, Activity a_oActivity )
	{
		if( !a_bLock )
		{
			a_oActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
			return;
		}
		// Locks to landscape when the current orientation is landscape; any other orientation
		// locks to portrait.
		if( a_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			a_oActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
		else
			a_oActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	}

	public static void showBroadcastDialog( Activity a_oActivity, PopupWindow.OnDismissListener a_oDismissListener )
	{
		BroadcastDialogFragment oDialog = BroadcastDialogFragment.newInstance();
		oDialog.setOnDismissListener( a_oDismissListener );
		oDialog.show( a_oActivity.getFragmentManager(), BroadcastDialogFragment.TAG );
	}

	/**
	 * Lets a debug build switch the UI and engine logs on and off.
	 */
	public static void showDebuggingLogDialog( Activity a_oActivity )
	{
		final String[] astrItems = { "UI log", "Engine log" };
		// The boxes start from the current log flags; changes are written only on OK, and Cancel
		// leaves the flags as they were.
		final boolean[] abChecked = { CoLog.DEBUG_EXTRACT, CMLog.DEBUG_ENGINE_EXTRACT };
		new AlertDialog.Builder( a_oActivity )
			.setTitle( "Debug" )
			.setMultiChoiceItems( astrItems, abChecked, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which, boolean isChecked ) {
					// Only the local copy changes until OK is pressed.
					abChecked[which] = isChecked;
				}
			} )
			.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which ) {
					CoLog.DEBUG_EXTRACT = abChecked[0];
					CMLog.DEBUG_ENGINE_EXTRACT = abChecked[1];
				}
			} )
			.setNegativeButton( android.R.string.cancel, null )
			.show();
	}

	/**
	 * Opens the help page: the main URL from notice_info, else the built-in help URL.
	 */
	public static void OpenHelpUrl( Activity a_oActivity )
	{
		// The favourite-file list activity opens its help page itself, and nothing else here runs.
		if( a_oActivity instanceof FmFavoriteFileListActivity )
		{
			((FmFavoriteFileListActivity)a_oActivity).openHelpPage();
			return;
		}
		SharedPreferences oPrefs = a_oActivity.getSharedPreferences( FmFileDefine.NOTICE_INFO, Context.MODE_PRIVATE );
		String strHomeUrl = oPrefs.getString( FmFileDefine.MAIN_URL, null );
		// A stored main URL wins; without one the help URL from resources is opened.
		Uri oUrl = strHomeUrl != null ? Uri.parse( strHomeUrl ) : Uri.parse( a_oActivity.getString( R.string.setting_help_url ) );
		Intent oBrowserIntent = new Intent( Intent.ACTION_VIEW );
		oBrowserIntent.setData( oUrl );
		a_oActivity.startActivity( oBrowserIntent );
	}
}
