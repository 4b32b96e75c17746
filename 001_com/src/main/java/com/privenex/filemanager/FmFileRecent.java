/*
 * Keeps a SQLite-backed list of recently opened document paths, and builds ThumbnailItem lists
 * from it for screens and widgets. Most public reads first call loadRecentFileDB. That call copies
 * the locale's guide documents out of assets and rewrites guide rows left from other locales to
 * the current locale's paths. It also drops rows whose files are gone and rebuilds
 * m_strRecentFileList. addRecentDB upserts a path with a seconds timestamp and trims the
 * "recentopen" table; the delete and clear methods also remove cached PNG thumbnails named after
 * row ids. Guide documents are seeded into an empty list once, gated by a static flag and a
 * SharedPreferences key.
 */
package com.privenex.filemanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.common.CoLog;
import com.privenex.filemanager.database.RecentFileDBHelper;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.recent.ThumbnailItem;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Reached through getInstance, which hands out one shared object; the constructor is public,
 * though, so separate instances can exist, and they share only the static guide flag.
 */
public class FmFileRecent
{
	// 0.getInstance
	private static FmFileRecent oFmFileRecent = new FmFileRecent();
	/**
	 * Static, so it is shared by every instance for the life of the process. loadRecentFileDB sets
	 * it on its first run so guide seeding is tried at most once, and clearRecentDB resets it.
	 */
	private static boolean m_bInitGuideDocument = false;

	/**
	 * Checked after each insert in addRecentDB, which deletes at most one oldest row per call; for
	 * example, a 15th row makes the count 15 > 14, so the row with the smallest last_opened is
	 * removed, leaving 14.
	 */
	private final int m_nMaxRecentFileSize = 14;			// 최대 저장 리스트 사이즈
	/**
	 * Passed as the version argument to every RecentFileDBHelper this class creates.
	 */
	private final int m_nDBVersion;
	private final String m_strTableName;
	private final String m_strSummaryTable;
	/**
	 * Created lazily by whichever method runs first, using that call's Context; later calls reuse
	 * it whatever Context they pass.
	 */
	private RecentFileDBHelper m_oRecentDBHelper;
	/**
	 * addPreviewBitmapDrawObject only adds while this list is empty, so it holds at most one
	 * listener at a time.
	 */
	private ArrayList<OnPreviewBitmapDraw> m_PreviewBitmapUsed = null;
	/**
	 * Scratch list filled by GetCounternIternalGuideFilePath and set back to null by
	 * clearCounterInternalGuideFilePathList once each guide conversion finishes.
	 */
	private ArrayList<String> m_oCounterInternalGuideFilePaths = null;
	
	// 0.getInstance
	public static synchronized FmFileRecent getInstance()
	{
		if( oFmFileRecent == null )
		{
			oFmFileRecent = new FmFileRecent();
		}
		return oFmFileRecent;
	}
	
	// Constructor)
	public FmFileRecent()
	{
		m_nDBVersion		= 2;
		m_strTableName		= "recentopen";
		m_strSummaryTable	= "summary";
	}
	
	/**
	 * Paths from "recentopen" whose files existed at the last load, newest first. loadRecentFileDB
	 * clears and refills it, and clearRecentDB empties it; it is public and callers can change it
	 * directly.
	 */
	public ArrayList<String>	m_strRecentFileList = new ArrayList<String>();
	/**
	 * Not a cheap getter: each call runs a full loadRecentFileDB, including asset copies, guide
	 * path rewrites and deletion of stale rows, before counting.
	 */
	public int getRecentFileCount(Context a_oContext)
	{
		loadRecentFileDB(a_oContext);
		return m_strRecentFileList.size();
	}
	
	// 0.Load - Recent File DB
	public synchronized void loadRecentFileDB(final Context a_oContext)
	{
		// Runs first so that guide rows from another locale have already been rewritten to
		// current-locale paths (and the files copied) before the existence checks below.
		convertGuideDocumentsInDB(a_oContext);
		
		CoLog.i("FmFileRecent" , "SELECT * FROM " + m_strTableName);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
		m_strRecentFileList.clear();
		
		// Both cursors are opened before either is read; the summary cursor stays open while the
		// recent rows are being pruned.
		Cursor oCursor = oDB.rawQuery("SELECT _data, last_opened FROM "+  m_strTableName +" ORDER BY last_opened DESC", null);
		Cursor oSummaryCursor = oDB.rawQuery("SELECT _data, last_opened FROM "+ m_strSummaryTable +" ORDER BY last_opened DESC", null);

		try
		{	
			if( oCursor != null)
			{
				File oTempFile;
				String strFilePath;
				while( oCursor.moveToNext() )
				{
					strFilePath = oCursor.getString(0);
					oTempFile = new File(strFilePath);
					// Rows whose file no longer exists are dropped from the database while the
					// cursor is still being read. deleteRecentDB is called with reload=false, so
					// the list is not rebuilt inside this loop.
					if( oTempFile.exists() == true )
						m_strRecentFileList.add(strFilePath);
					else
						deleteRecentDB(a_oContext, strFilePath, false);			
				}
				
				if( oCursor != null && !oCursor.isClosed() )
				{
					oCursor.close();
				}
			}
			
			// deleteRecentDB closes the database it gets from the same helper, which may be this
			// oDB, so it is reopened here before the summary pass.
			if( !oDB.isOpen() )
				oDB = m_oRecentDBHelper.getReadableDatabase();
			
			if( oSummaryCursor != null )
			{
				// The summary query selects _data first, so this index is 0; it is looked up by
				// name rather than by position.
				int PathIndex = oSummaryCursor.getColumnIndex("_data");
				if( oSummaryCursor != null )
				{
					File oTempFile;
					String strFilePath;
					while( oSummaryCursor.moveToNext() )
					{
						strFilePath = oSummaryCursor.getString(PathIndex);
						oTempFile = new File(strFilePath);
						// Passing reload=true makes deleteSummaryDB call loadRecentFileDB again
						// from inside this loop, so m_strRecentFileList is rebuilt by the nested
						// call for each missing summary file.
						if( oTempFile.exists() != true )
							deleteSummaryDB(a_oContext, strFilePath, true);			
					}
					
					if( oSummaryCursor != null )
						oSummaryCursor.close();	
				}
			}
			
			oDB.close();
		}
		catch( Exception exe )
		{
			if( oCursor != null && !oCursor.isClosed() )
				oCursor.close();
			
			if( oSummaryCursor != null && !oSummaryCursor.isClosed() )
				oSummaryCursor.close();
			
			if( oDB != null )
				oDB.close();
		}
		
		// Seeding happens only on the first load in a process and only when that load found no
		// existing files. For example, a fresh install with an empty table copies the guides and
		// adds three guide rows.
		if( !m_bInitGuideDocument )
		{
			m_bInitGuideDocument = true;
			if( m_strRecentFileList.size() == 0 )
			{
				initGuideDocument(a_oContext);
				loadGuideDocument(a_oContext);
			}
		}
		
	}
	
	/**
	 * Adds the guide paths to the recent table once per installation: the Load_Guide preference is
	 * written and committed before the rows are added, and stays true until clearRecentDB resets
	 * it.
	 */
	private void loadGuideDocument(Context a_oContext)
	{
		SharedPreferences oSharedPref = a_oContext.getSharedPreferences("load_guide_file", Context.MODE_PRIVATE);
		boolean fLoadGuideFile = oSharedPref.getBoolean("Load_Guide", false);
		if( fLoadGuideFile )
		{
			// Nothing to do. Skip
		}
		else
		{
			SharedPreferences.Editor edit = oSharedPref.edit();
			edit.putBoolean("Load_Guide", true);
			edit.commit();
			
			// A limit of 3 yields all three guides in the order spreadsheet, presentation,
			// document. Each addRecentDB stamps the current second, so these rows may share a
			// last_opened value.
			ArrayList<ThumbnailItem> oGuideItems = getGuideItems(a_oContext, 3);
			for( ThumbnailItem thumbnailItem : oGuideItems )
			{
				addRecentDB(a_oContext, thumbnailItem.getFullPath());
			}
		}
	}
	
	// Korean Locale 체크.
	private boolean isKoreanLocal(Context a_oContext)
	{
		Configuration oConfiguration = a_oContext.getResources().getConfiguration();
		Locale oLocale = oConfiguration.locale;
		if( oLocale != null && oLocale.getCountry().equalsIgnoreCase("kr"))
		{
			return true;
		}
		return false;
	}
	
	// China Locale 체크.
	private boolean isChineseLocal(Context a_oContext)
	{
		Configuration oConfiguration = a_oContext.getResources().getConfiguration();
		Locale oLocale = oConfiguration.locale;
		if( oLocale != null && oLocale.getCountry().equalsIgnoreCase("cn"))
		{
			return true;
		}
		return false;
	}
	
	// 언어별 샘플 문서 위치. (Asset)
	private String GetGuideFilePath(Context a_oContext)
	{
		String strGuidePath = "guide/en/";
		if( isKoreanLocal(a_oContext) )
		{
			strGuidePath = "guide/ko/";
		}
		else if( isChineseLocal(a_oContext) )
			strGuidePath = "guide/cn/";
		
		return strGuidePath;
	}
	
	// 국가별 내부에 저장된 샘플 문서 경로 설정.
	private String GetInternalGuideFilePath(Context a_oContext)
	{
		String strInternalGuidePath = FmFileDefine.INTERNAL_GUIDE_PATH_EN;
		if( isKoreanLocal(a_oContext))
			strInternalGuidePath = FmFileDefine.INTERNAL_GUIDE_PATH_KO;
		else if( isChineseLocal(a_oContext) )
			strInternalGuidePath = FmFileDefine.INTERNAL_GUIDE_PATH_CN;
		
		return strInternalGuidePath;
	}
	
	/**
	 * Returns the internal guide paths of the two locales that are not current, for example EN and
	 * CN on a Korean device. The list returned is the shared field itself, so it is emptied when
	 * clearCounterInternalGuideFilePathList runs.
	 */
	private ArrayList<String> GetCounternIternalGuideFilePath(Context a_oContext)
	{
		if( m_oCounterInternalGuideFilePaths == null )
		{
			m_oCounterInternalGuideFilePaths = new ArrayList<String>();
		}
		else
		{
			m_oCounterInternalGuideFilePaths.clear();
		}
		
		if( isKoreanLocal(a_oContext) )
		{
			// 영어 샘플 가이드 문서.
			m_oCounterInternalGuideFilePaths.add(FmFileDefine.INTERNAL_GUIDE_PATH_EN);
			// 중국어 샘플 가이드 문서.
			m_oCounterInternalGuideFilePaths.add(FmFileDefine.INTERNAL_GUIDE_PATH_CN);
		}
		else if( isChineseLocal(a_oContext) )
		{
			// 영어 샘플 가이드 문서.
			m_oCounterInternalGuideFilePaths.add(FmFileDefine.INTERNAL_GUIDE_PATH_EN);
			// 한국어 샘플 가이드 문서.
			m_oCounterInternalGuideFilePaths.add(FmFileDefine.INTERNAL_GUIDE_PATH_KO);
		}
		else
		{
			// 중국어 샘플 가이드 문서.
			m_oCounterInternalGuideFilePaths.add(FmFileDefine.INTERNAL_GUIDE_PATH_CN);
			// 한국어 샘플 가이드 문서.
			m_oCounterInternalGuideFilePaths.add(FmFileDefine.INTERNAL_GUIDE_PATH_KO);
		}
		
		return m_oCounterInternalGuideFilePaths;
	}
	
	// Initialize Sample document
	private void initGuideDocument(Context a_oContext)
	{
		String strInternalGuidePath = GetInternalGuideFilePath(a_oContext);
		File oFileGuide = new File(strInternalGuidePath);
		
		if( !oFileGuide.exists() )
		{
			File oFileGuideRoot = new File(FmFileDefine.INTERNAL_GUIDE_PATH);
			if( !oFileGuideRoot.exists() )
				oFileGuideRoot.mkdir();
			oFileGuide.mkdir();
		}	
	
		extrtactGuideDocument(a_oContext, "Guide.docx");
		extrtactGuideDocument(a_oContext, "Guide.xlsx");
		extrtactGuideDocument(a_oContext, "Guide.pptx");
	}
	
	/**
	 * Adds guides in the fixed order spreadsheet, presentation, document, one per unit of the
	 * limit. For example, a limit of 2 gives the xlsx and pptx guides, and a limit of 0 or less
	 * gives an empty list.
	 */
	private ArrayList<ThumbnailItem> getGuideItems( Context a_oContext, int a_nLimitCount )
	{
		ArrayList<ThumbnailItem> oGuideItems = new ArrayList<ThumbnailItem>();
		
		int nCount = a_nLimitCount;
		
		ThumbnailItem oTempItem = null;
		
		if( nCount > 0 )
		{
			// Guide Document 추가.
			oTempItem = getGuideDocument(a_oContext, ThumbnailItem.DocType.Spreadsheet);
			oGuideItems.add(oTempItem);
		}
		nCount--;
		if( nCount > 0 )
		{
			// Guide Document 추가.
			oTempItem = getGuideDocument(a_oContext, ThumbnailItem.DocType.Presentation);
			oGuideItems.add(oTempItem);
		}
		nCount--;
		if( nCount > 0 )
		{
			// Guide Document 추가.
			oTempItem = getGuideDocument(a_oContext, ThumbnailItem.DocType.Document);
			oGuideItems.add(oTempItem);
		}
		
		return oGuideItems;
	}
	
	/**
	 * Returns null for any type other than Document, Spreadsheet or Presentation. The name is the
	 * text after the last '/' of the current locale's guide path, for example "Guide.pptx".
	 */
	private ThumbnailItem getGuideDocument(Context a_oContext, ThumbnailItem.DocType a_oDocType)
	{
		ThumbnailItem oGuideDocItem = null;
		
		if(		a_oDocType != ThumbnailItem.DocType.Document &&
				a_oDocType != ThumbnailItem.DocType.Spreadsheet &&
				a_oDocType != ThumbnailItem.DocType.Presentation)
			return oGuideDocItem;
			
		String strFullPath = GetInternalGuideFilePath(a_oContext);
		if( a_oDocType == ThumbnailItem.DocType.Document )
			strFullPath += "Guide.docx";
		else if( a_oDocType == ThumbnailItem.DocType.Spreadsheet )
			strFullPath += "Guide.xlsx";
		else
			strFullPath += "Guide.pptx";
		
		oGuideDocItem = new ThumbnailItem(strFullPath);
		oGuideDocItem.setGuide(true);
		
		int nIndex = strFullPath.lastIndexOf("/");
		oGuideDocItem.setName(strFullPath.substring(nIndex + 1, strFullPath.length()));
		
		oGuideDocItem.setType(a_oDocType);
		
		return oGuideDocItem;
	}
	
	/**
	 * Returns null rather than an empty list when the limit allows no guides, so callers iterating
	 * the result must pass a positive count.
	 */
	private ArrayList<String> getGuideItemNames( Context a_oContext, int a_nLimitCount )
	{
		ArrayList<String> oGuideItemName = null;
		ArrayList<ThumbnailItem> oGuideItems = getGuideItems(a_oContext, a_nLimitCount);
		if( oGuideItems != null && oGuideItems.size() > 0 )
		{
			oGuideItemName = new ArrayList<String>();
			for( ThumbnailItem item : oGuideItems )
				oGuideItemName.add(item.getFullPath());
		}
		
		return oGuideItemName;
	}
	
	/**
	 * Copies one asset into the current locale's internal guide folder; an IOException is printed
	 * and then ignored, so the caller gets no signal that the copy failed.
	 */
	public void extrtactGuideDocument(Context a_oContext, String a_strGuideFileName)	// 샘플 문서 복사. (Asset -> 내부 가이드 경로)
	{
		String strInternalGuidePath = GetInternalGuideFilePath(a_oContext);
		String strGuideFilePath = strInternalGuidePath;

		File oSampleFile = new File(strGuideFilePath + a_strGuideFileName);
		// A file that already exists is never overwritten, so each locale's guide is copied once
		// and later edits to it are kept.
		if( !oSampleFile.exists() )
		{
			AssetManager oAssetManager = a_oContext.getAssets();
			InputStream oInputStream = null;
			
			try
			{
				String strGuideFilePathSource = GetGuideFilePath(a_oContext);
				oInputStream =  oAssetManager.open( strGuideFilePathSource + a_strGuideFileName );
				File oNewFile = new File(strInternalGuidePath + a_strGuideFileName);
				FileOutputStream oFout = new FileOutputStream(oNewFile);
				// Transfer bytes from in to out
				byte oByteBuffer[] = new byte[1024];
				int nLength;
				// The loop ends when read returns -1 at end of stream, or 0.
				while( (nLength = oInputStream.read(oByteBuffer)) > 0 )
				{
					oFout.write(oByteBuffer, 0, nLength);
				}
				oInputStream.close();
				oFout.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// 1.Add - Recent DB
	public void addRecentDB(Context a_oContext, String a_strFilePath)
	{
		String strFilePath = RemoveSlush(a_strFilePath);
		// Summarydb에 추가
		addSummaryDB(a_oContext, a_strFilePath);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		
		SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
		if( oDB != null )
		{
			ContentValues oValue = new ContentValues();
			oValue.put("_data", strFilePath);
			// Seconds since the epoch; every newest-first query sorts on this, so two opens within
			// the same second tie.
			oValue.put("last_opened", (System.currentTimeMillis() / 1000) );
			
			// UPDATE or INSERT
			Cursor oCursor = oDB.rawQuery("SELECT _data FROM " + m_strTableName + " WHERE _data = ?", new String[] { strFilePath });
			// The update path is taken only when exactly one row matches. No match, or more than
			// one, goes to the insert branch.
			if( oCursor != null && oCursor.moveToFirst() && oCursor.getCount() == 1 )
			{
				CoLog.i("FmFileRecent" , "UPDATE '_data='" +  strFilePath + "'");
				if( oDB.update(m_strTableName, oValue, "_data=?", new String[] { strFilePath }) < 0 )
				{
					oDB.close();
					if( oCursor != null )
						oCursor.close();
					return;
				}
			}
			else
			{
				CoLog.i("FmFileRecent" , "INSERT '_data='" +  strFilePath + "'");
				// SQLiteDatabase.insert returns -1 on failure; the method then closes everything
				// and returns without trimming or sending the widget broadcast.
				if( oDB.insert(m_strTableName, null, oValue) < 0 )
				{
					oDB.close();
					if( oCursor != null )
						oCursor.close();
					return;
				}
			}
			
			if( oCursor != null )
				oCursor.close();
			
			// 15개 이상일 시 삭제
			oCursor = oDB.rawQuery("SELECT _id, _data, last_opened FROM " + m_strTableName + " ORDER BY last_opened ASC", null);
			if( oCursor != null )
			{
				if( oCursor.getCount() > m_nMaxRecentFileSize )
				{
					oCursor.moveToFirst();
					oDB.delete(m_strTableName, "_id = \"" + oCursor.getLong(0) + "\"", null);
				}
				oCursor.close();
			}

			if( oDB != null )
				oDB.close();
			
			if( oCursor != null )
				oCursor.close();
			
			// Widgets are notified only when a row was actually written; failed writes return
			// earlier.
			FmFileUtil.sendWidgetBroadcast(a_oContext);
		}
	}
	
	// 2.Delete - Recent DB
	public void deleteRecentDB(Context a_oContext, String a_strPath, boolean a_fReloadDB)
	{
		String strFilePath = RemoveSlush(a_strPath);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

		SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
		ContentValues oValue = new ContentValues();
		oValue.put("_data", strFilePath);
		oValue.put("last_opened", (System.currentTimeMillis() / 1000) );
		
		CoLog.i("FmFileRecent" , "DELETE _data=\"" + strFilePath + "\"");
		
		int nID = -1;
		Cursor oCursor = oDB.rawQuery("SELECT _id FROM "+ m_strTableName +" WHERE _data = ?", new String[] { strFilePath });
		if( oCursor != null && oCursor.getCount() > 0)
		{
			oCursor.moveToFirst();
			while( !oCursor.isAfterLast() )
			{
				nID = oCursor.getInt(0);
				oCursor.moveToNext();
			}
			oCursor.close();
		}
		
		// Deletion is by path rather than by id, so all duplicate rows for the path go at once.
		oDB.delete(m_strTableName, "_data = ?", new String[] { strFilePath });
		// Thumb Nail Delete.
		FmFileUtil.deleteFile(FmFileDefine.INTERNAL_THUMBNAIL_PATH + Integer.toString(nID) + ".png");


		oDB.close();
		
		// loadRecentFileDB passes false here because it is already iterating; other callers pass
		// true to refresh m_strRecentFileList right away.
		if( a_fReloadDB )
		{
			loadRecentFileDB(a_oContext);
		}
		
		FmFileUtil.sendWidgetBroadcast(a_oContext);
	}
	
	// 2.1.Delete path in summary db
	public void deleteSummaryDB(Context a_oContext, String a_strPath, boolean a_fReloadDB)
	{
		String strFilePath = RemoveSlush(a_strPath);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

		SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
		ContentValues oValue = new ContentValues();
		oValue.put("_data", strFilePath);
		oValue.put("last_opened", (System.currentTimeMillis() / 1000) );
		
		CoLog.i("FmFileRecent" , "DELETE _data=\"" + strFilePath + "\"");
		
		oDB.delete(m_strSummaryTable, "_data = ?", new String[] { strFilePath });

		oDB.close();
		
		if( a_fReloadDB )
		{
			loadRecentFileDB(a_oContext);
		}
	}
	
	// 3.Clear - Recent DB
	public void clearRecentDB(Context a_oContext)
	{
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		
		// SQLite LIKE ignores ASCII case, so "%.doc" also matches ".DOC"; "%.ppt%" and "%.xls%"
		// also match any path containing ".ppt" or ".xls" followed by more text.
		ArrayList<ThumbnailItem> oDBItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.doc' OR _data LIKE '%.docx' OR _data LIKE '%.dot' OR _data LIKE '%.dotx' OR _data LIKE '%.ppt%' OR _data LIKE '%.pptx' OR _data LIKE '%.pot' OR _data LIKE '%.potx' OR _data LIKE '%.pdf' OR _data LIKE '%.txt' OR _data LIKE '%.xls%' OR _data LIKE '%.xlsx' OR _data LIKE '%.xlt' OR _data LIKE '%.xltx' OR _data LIKE '%.hwp' OR _data LIKE '%.csv' OR _data LIKE '%.rtf' OR _data LIKE '%.asc' ORDER BY last_opened DESC LIMIT 14", ThumbnailItem.DocType.Document);
		SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
		
		CoLog.i("FmFileRecent" , "DELETE FROM " + m_strTableName + " WHERE _id > -1");

		if( oDBItems != null && oDBItems.size() > 0 )
		{
			for( ThumbnailItem oItem : oDBItems )
			{
				// Guide Document는 삭제 하지 않음.
				if( !isGuideFile(a_oContext, oItem.getFullPath() ) )
					oDB.delete(m_strTableName, "_data = ?", new String[] { oItem.getFullPath() });
			}
		}
		// Cleared here because the cache is not rebuilt until the loadRecentFileDB call at the end
		// of this method.
		m_strRecentFileList.clear();
		
		oDB.close();

		// Row ids are reused by no code here, but the id-named PNG files are all deleted so none
		// can be shown for a later row.
		File oFileTemp = new File(FmFileDefine.INTERNAL_THUMBNAIL_PATH);
		if( oFileTemp.exists() )
		{
			if( oFileTemp.isDirectory() )
			{
				File[] oFiles = oFileTemp.listFiles();
				for( File file : oFiles )
				{
					file.delete();
				}

				oFileTemp.delete();
			}
		}
		
		// Resetting Load_Guide to false is what lets loadGuideDocument below add the three guide
		// rows again.
		SharedPreferences oSharedPref = a_oContext.getSharedPreferences("load_guide_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = oSharedPref.edit();
		edit.putBoolean("Load_Guide", false);
		edit.commit();
		
		// The final loadRecentFileDB sets this back to true; because the guide rows now exist the
		// list is not empty, so no second seeding happens.
		m_bInitGuideDocument = false;
		
		// 한번 초기화
		initGuideDocument(a_oContext);
		loadGuideDocument(a_oContext);
		
		// 한번더 불러옴
		loadRecentFileDB(a_oContext);
		
		FmFileUtil.sendWidgetBroadcast(a_oContext);
	}
	
	/**
	 * Removes a single trailing '/': "/a/b/" becomes "/a/b", "/a//" becomes "/a/", and null or ""
	 * becomes "". Every key lookup in this class passes through it, so stored paths and queried
	 * paths compare the same way.
	 */
	private String RemoveSlush(String a_strString)
	{
		String strString = "";
		if( a_strString != null && a_strString.length() != 0 )
		{
			strString = a_strString;
			int nPosition = strString.length() - 1;
			if( strString.lastIndexOf("/") == nPosition )
			{
				strString = strString.substring(0, nPosition);
			}
		}
		
		return strString;
	}
	
	/**
	 * Runs caller-supplied SQL after a reload. ConvertToThumbnailItem reads column 0 as the id and
	 * column 1 as the path, so the query must return them in that order. Returns null instead of
	 * an empty list when no rows match.
	 */
	public synchronized ArrayList<ThumbnailItem> getDBItems(Context a_oContext, String a_strQueryString, ThumbnailItem.DocType a_eDocType)
	{
		loadRecentFileDB(a_oContext);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		
		ArrayList<ThumbnailItem> oDBItems = new ArrayList<ThumbnailItem>();
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
		
		CoLog.i("FmFileRecent" , "getDocList");

		Cursor oCursor = oDB.rawQuery(a_strQueryString, null);
		if( oCursor == null || (oCursor != null && oCursor.getCount() <= 0) )
		{
			if( oCursor != null )
			{
				oCursor.close();
			}
			oDB.close();
			
			return null;
		}
		
		ThumbnailItem oItem = null;
		while( oCursor.moveToNext() )
		{
			oItem = ConvertToThumbnailItem(oCursor, a_eDocType);
			oDBItems.add(oItem);
		}
		
		oCursor.close();
		oDB.close();
		
		return oDBItems;
	}
	
	/**
	 * Returns column 1 of each row, which the "SELECT *" callers rely on being _data; like
	 * getDBItems it returns null when nothing matches.
	 */
	public ArrayList<String> getDBItemsAsString(Context a_oContext, String a_strQueryString )
	{
		loadRecentFileDB(a_oContext);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		
		ArrayList<String> oDBItems = new ArrayList<String>();
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
		
		CoLog.i("FmFileRecent" , "getDocList");

		Cursor oCursor = oDB.rawQuery(a_strQueryString, null);
		if( oCursor == null || (oCursor != null && oCursor.getCount() <= 0 ))
		{
			if( oCursor != null )
				oCursor.close();
			oDB.close();
			
			return null;
		}
		
		while( oCursor.moveToNext() )
		{
			String strFilePath = oCursor.getString(1);
			oDBItems.add(strFilePath);
		}
		
		oCursor.close();
		oDB.close();
		
		return oDBItems;
	}
	
	/**
	 * Returns null when the cursor is null, when no rows match, or on any exception; a matching
	 * row with a NULL author gives null from getString as well.
	 */
	public String getDBAuthorAsString(Context a_oContext, String a_strQueryString )
	{
		loadRecentFileDB(a_oContext);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

		String strAuthor = new String();
		Cursor oCursor = null;
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
		try
		{
			oCursor = oDB.rawQuery(a_strQueryString, null);
			if( oCursor == null )
			{
				if( oDB.isOpen() )
					oDB.close();
				return null;
			}

			// This method reads the "author" column. When several
			// rows match, the last row's value is returned.
			int Author_Index = oCursor.getColumnIndex("author");
			if( oCursor != null && oCursor.getCount() > 0 )
			{
				while( oCursor.moveToNext() )
				{
					strAuthor = oCursor.getString(Author_Index);
				}
				
				oCursor.close();
				oDB.close();
			}
			else
			{
				if( oCursor != null )
					oCursor.close();
				oDB.close();
				
				return null;
			}
		}
		catch( Exception exe )
		{
			if( oCursor != null )
				oCursor.close();
			if( oDB != null )
				oDB.close();
			return null;
		}
		
		return strAuthor;
	}
	
	/**
	 * Works like getDBAuthorAsString but reads the "modifiedby" column, again keeping the last
	 * matching row's value.
	 */
	public String getDBModifiedByAsString(Context a_oContext, String a_strQueryString )
	{
		CoLog.i("FmFileRecent" , "getDocList");
		loadRecentFileDB(a_oContext);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		
		String strModifiedBy = new String();
		Cursor oCursor = null;
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();

		try
		{
			oDB = m_oRecentDBHelper.getReadableDatabase();
			oCursor = oDB.rawQuery(a_strQueryString, null);
			if( oCursor == null )
			{
				if( oDB.isOpen() )
					oDB.close();
				return null;
			}

			int Author_Index = oCursor.getColumnIndex("modifiedby");
			if( oCursor != null && oCursor.getCount() > 0 )
			{
				while( oCursor.moveToNext() )
				{
					strModifiedBy = oCursor.getString(Author_Index);
				}
				
				oCursor.close();
				oDB.close();
			}
			else
			{
				if( oCursor != null )
					oCursor.close();
				oDB.close();
				return null;
			}
		}
		catch( Exception exe )
		{
			if( oCursor != null )
				oCursor.close();
			if( oDB != null )
				oDB.close();
			return null;
		}
		
		return strModifiedBy;
	}
	
	/**
	 * Compares full paths with equals, so the check is case-sensitive and a trailing '/' makes two
	 * paths differ.
	 */
	private boolean hasItem( ArrayList<ThumbnailItem> a_oItems, ThumbnailItem a_oItem )
	{
		boolean fExist = false;
		if( a_oItems == null || a_oItem == null )
			return fExist;
		
		for( ThumbnailItem item : a_oItems )
		{
			if( item.getFullPath().equals(a_oItem.getFullPath()) )
			{
				fExist = true;
				return fExist;
			}
		}
		
		return fExist;
	}
	
	/**
	 * Only sets the guide flag, never clears it; matching uses the current locale's guide paths
	 * only.
	 */
	private void checkGuideItem( Context a_oContext, ArrayList<ThumbnailItem> a_oItems )
	{
		for( ThumbnailItem item : a_oItems )
		{
			if( isGuideFile(a_oContext, item.getFullPath()) )
			{
				item.setGuide(true);
			}
		}
	}
	
	/**
	 * Sets the favorite flag both ways from FmFavorite, so a stale true on a reused item is
	 * overwritten.
	 */
	private void checkFavoriteItem( ArrayList<ThumbnailItem> a_oItems )
	{
		for( ThumbnailItem item : a_oItems )
		{
			if( FmFavorite.getInstance().isFavoriteFile(item.getFullPath()))
				item.setFavorite(true);
			else
				item.setFavorite(false);
		}
	}
	
	/**
	 * Runs on every loadRecentFileDB and on the update paths of the typed getters. It recreates
	 * missing guide folders and files, then moves rows from other locales' guide paths to the
	 * current one. For example, after switching from Korean to English, the KO path plus
	 * "Guide.docx" becomes the EN path plus "Guide.docx".
	 */
	private void convertGuideDocumentsInDB(Context a_oContext)
	{
		ArrayList<String> oCounterInternalGuideFilePaths = GetCounternIternalGuideFilePath(a_oContext);
		String strInternalGuidePath = GetInternalGuideFilePath(a_oContext);
		
		File oFileGuide = new File(strInternalGuidePath);
		
		if( !oFileGuide.exists() )
		{
			File oFileGuideRoot = new File(FmFileDefine.INTERNAL_GUIDE_PATH);
			if( !oFileGuideRoot.exists() )
				oFileGuideRoot.mkdir();
			oFileGuide.mkdir();
		}	
	
		extrtactGuideDocument(a_oContext, "Guide.docx");
		extrtactGuideDocument(a_oContext, "Guide.xlsx");
		extrtactGuideDocument(a_oContext, "Guide.pptx");
		
		// 다른 언어의 가이드 문서 경로를 현재 언어의 경로로 변경
		for( String strPath : oCounterInternalGuideFilePaths )
		{
			// When the target path already exists and the update raises SQLiteConstraintException,
			// updateData deletes the old-locale row instead of renaming it.
			updateData(a_oContext, strPath + "Guide.docx", strInternalGuidePath + "Guide.docx");
			updateData(a_oContext, strPath + "Guide.xlsx", strInternalGuidePath + "Guide.xlsx");
			updateData(a_oContext, strPath + "Guide.pptx", strInternalGuidePath + "Guide.pptx"); 
		}
		
		clearCounterInternalGuideFilePathList();
	}
	
	private void clearCounterInternalGuideFilePathList()
	{
		if( m_oCounterInternalGuideFilePaths != null )
		{
			m_oCounterInternalGuideFilePaths.clear();
			m_oCounterInternalGuideFilePaths = null;
		}
	}
	
	/**
	 * Returns true when at least one row was renamed. Only the old path has a trailing '/'
	 * removed; the new path is stored exactly as given.
	 */
	public synchronized boolean updateData( Context a_oContext, String a_oOldPath, String a_oRecentPath )
	{
		String strFilePath = RemoveSlush(a_oOldPath);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

		SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
		ContentValues oValue = new ContentValues();
		oValue.put("_data", a_oRecentPath);
	
		
		int nUpdateCount = -1;
		try
		{
			// A constraint failure is caught so the old row can be removed with reload=false; this
			// avoids recursing back into loadRecentFileDB from inside a conversion.
			nUpdateCount = oDB.update(m_strTableName, oValue, "_data = ?", new String[] { strFilePath });	
		}
		catch( SQLiteConstraintException exe )
		{
			deleteRecentDB(a_oContext, strFilePath, false);
		}

		oDB.close();
		if( nUpdateCount > 0 )
			return true;
		else
			return false;
	}
	
	// 요약db에 업데이트
	public boolean updateSummaryData( Context a_oContext, String a_strPath, String a_strAuthor, String a_strModifiedBy )
	{
		String strFilePath = RemoveSlush(a_strPath);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

		SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
		ContentValues oValue = new ContentValues();
		oValue.put("_data", a_strPath);
	
		if( a_strAuthor == null || a_strAuthor.equals("") )
			oValue.put("author", "");
		else
			oValue.put("author", a_strAuthor);
		
		if( a_strModifiedBy == null || a_strModifiedBy.equals("") )
			oValue.put("modifiedby", a_strModifiedBy);
		else
			oValue.put("modifiedby", a_strModifiedBy);
		
		int nUpdateCount = -1;
		nUpdateCount = oDB.update(m_strSummaryTable, oValue, "_data = ?", new String[] { strFilePath });	

		oDB.close();
		if( nUpdateCount > 0 )
			return true;
		else
			return false;
	}
	
	/**
	 * Returns at most 14 of the newest document-type rows, each marked as guide or favorite;
	 * returns null when none match.
	 */
	public ArrayList<ThumbnailItem> getLimitedItems( Context a_oContext )
	{
		ArrayList<ThumbnailItem> oLimitedItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.doc' OR _data LIKE '%.docx' OR _data LIKE '%.dot' OR _data LIKE '%.dotx' OR _data LIKE '%.ppt%' OR _data LIKE '%.pptx' OR _data LIKE '%.pot' OR _data LIKE '%.potx' OR _data LIKE '%.pdf' OR _data LIKE '%.txt' OR _data LIKE '%.xls%' OR _data LIKE '%.xlsx' OR _data LIKE '%.xlt' OR _data LIKE '%.xltx' OR _data LIKE '%.hwp' OR _data LIKE '%.csv' OR _data LIKE '%.rtf' OR _data LIKE '%.asc' ORDER BY last_opened DESC LIMIT 14", ThumbnailItem.DocType.Document);
		if( oLimitedItems != null && oLimitedItems.size() > 0 )
		{
			if( oLimitedItems.size() <= 14 )
			{
				checkGuideItem(a_oContext, oLimitedItems);
				checkFavoriteItem(oLimitedItems);
			}
		}
		
		return oLimitedItems;
	}
	
	
	/**
	 * Returns up to a_nLimitedCount recent document paths and pads the list with guide paths. For
	 * example, a limit of 5 with 3 rows asks for 2 guides (xlsx, then pptx) and adds any not
	 * already present. With no rows it returns all three guide paths, whatever the limit.
	 */
	public ArrayList<String> getOnlyPathLimitedItems(Context a_oContext, int a_nLimitedCount )
	{
		// Guide 파일이 지워졌을 경우 복원.
		convertGuideDocumentsInDB(a_oContext);
		ArrayList<String> oOnlyLimitedItems = getDBItemsAsString(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.doc' OR _data LIKE '%.docx' OR _data LIKE '%.dot' OR _data LIKE '%.dotx' OR _data LIKE '%.ppt%' OR _data LIKE '%.pptx' OR _data LIKE '%.pot' OR _data LIKE '%.potx' OR _data LIKE '%.pdf' OR _data LIKE '%.txt' OR _data LIKE '%.xls%' OR _data LIKE '%.xlsx'OR _data LIKE '%.xlt' OR _data LIKE '%.xltx' OR _data LIKE '%.hwp' OR _data LIKE '%.rtf' OR _data LIKE '%.csv' OR _data LIKE '%.asc' ORDER BY last_opened DESC LIMIT " + a_nLimitedCount );
		
		if( oOnlyLimitedItems == null || oOnlyLimitedItems != null && oOnlyLimitedItems.size() <= 0 )
		{
			oOnlyLimitedItems = getGuideItemNames(a_oContext, 3);
		}
		else if( oOnlyLimitedItems != null && oOnlyLimitedItems.size() > 0 )
		{
			if( oOnlyLimitedItems.size() < a_nLimitedCount )
			{
				ArrayList<String> oTempGuideDoc = getGuideItemNames(a_oContext, a_nLimitedCount - oOnlyLimitedItems.size());
				for( String strItem : oTempGuideDoc )
				{
					if( !oOnlyLimitedItems.contains(strItem) )
						oOnlyLimitedItems.add(strItem);
				}
			}
		}
		
		return oOnlyLimitedItems;
	}
	
	/**
	 * Never returns null: the current locale's docx guide is appended at the end when missing, or
	 * is the only item when no rows match.
	 */
	public synchronized ArrayList<ThumbnailItem> getDocItems(Context a_oContext, boolean a_fUpdate)
	{
		if( a_fUpdate )
		{	
			// Guide 파일이 지워졌을 경우 복원.
			convertGuideDocumentsInDB(a_oContext);
		}
		
		ArrayList<ThumbnailItem> oDocItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.doc' OR _data LIKE '%.docx' OR _data LIKE '%.dot' OR _data LIKE '%.dotx' ORDER BY last_opened DESC", ThumbnailItem.DocType.Document);
		
		ThumbnailItem oItem = getGuideDocument(a_oContext, ThumbnailItem.DocType.Document);
		if( oDocItems != null && oDocItems.size() > 0 )
		{
			if( !hasItem(oDocItems, oItem) )
			{
				oDocItems.add(oItem);
			}
		}
		else
		{
			oDocItems = new ArrayList<ThumbnailItem>();
			oDocItems.add(oItem);
		}
		return oDocItems;
	}
	/**
	 * Unlike getDocItems, it adds no guide item and skips the conversion step, so it returns null
	 * when nothing matches.
	 */
	public ArrayList<ThumbnailItem> getWidgetDocItems(Context a_oContext)
	{
		ArrayList<ThumbnailItem> oDocItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.doc' OR _data LIKE '%.docx' OR _data LIKE '%.dot' OR _data LIKE '%.dotx' ORDER BY last_opened DESC", ThumbnailItem.DocType.Document);
		return oDocItems;
	}
	
	/**
	 * Same pattern as getDocItems, using spreadsheet extensions and the xlsx guide.
	 */
	public synchronized ArrayList<ThumbnailItem> getSheetItems(Context a_oContext, boolean a_fUpdate)
	{
		if( a_fUpdate )
		{	
			// Guide 파일이 지워졌을 경우 복원.
			convertGuideDocumentsInDB(a_oContext);
		}
		
		ArrayList<ThumbnailItem> oSheetItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.xls%' OR _data LIKE '%.xlsx' OR _data LIKE '%.xlt' OR _data LIKE '%.xltx' ORDER BY last_opened DESC", ThumbnailItem.DocType.Spreadsheet);
		ThumbnailItem oItem = getGuideDocument(a_oContext, ThumbnailItem.DocType.Spreadsheet);
		if( oSheetItems != null && oSheetItems.size() > 0 )
		{
			if( !hasItem(oSheetItems, oItem) )
			{
				oSheetItems.add(oItem);
			}	
		}
		else
		{
			oSheetItems = new ArrayList<ThumbnailItem>();
			oSheetItems.add(oItem);
		}
		
		return oSheetItems;
	}
	
	/**
	 * No guide item is added here; the result is null when no spreadsheet rows exist.
	 */
	public ArrayList<ThumbnailItem> getWidgetSheetItems(Context a_oContext)
	{
		ArrayList<ThumbnailItem> oSheetItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.xls%' OR _data LIKE '%.xlsx' OR _data LIKE '%.xlt' OR _data LIKE '%.xltx' ORDER BY last_opened DESC", ThumbnailItem.DocType.Spreadsheet);
		return oSheetItems;
	}
	
	/**
	 * Same pattern as getDocItems, using presentation extensions and the pptx guide.
	 */
	public synchronized ArrayList<ThumbnailItem> getSlideItems(Context a_oContext, boolean a_fUpdate)
	{
		if( a_fUpdate )
		{	
			// Guide 파일이 지워졌을 경우 복원.
			convertGuideDocumentsInDB(a_oContext);
		}
		
		ArrayList<ThumbnailItem> oSlideItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.ppt%' OR _data LIKE '%.pptx' OR _data LIKE '%.pot' OR _data LIKE '%.potx' ORDER BY last_opened DESC", ThumbnailItem.DocType.Presentation);
		ThumbnailItem oItem = getGuideDocument(a_oContext, ThumbnailItem.DocType.Presentation);
		if( oSlideItems != null && oSlideItems.size() > 0 )
		{
			if( !hasItem(oSlideItems, oItem) )
				oSlideItems.add(oItem);
		}
		else
		{
			oSlideItems = new ArrayList<ThumbnailItem>();
			oSlideItems.add(oItem);
		}
		
		return oSlideItems;
	}
	
	/**
	 * No guide item is added here; the result is null when no presentation rows exist.
	 */
	public ArrayList<ThumbnailItem> getWidgetSlideItems(Context a_oContext)
	{
		ArrayList<ThumbnailItem> oSlideItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.ppt%' OR _data LIKE '%.pptx' OR _data LIKE '%.pot' OR _data LIKE '%.potx' ORDER BY last_opened DESC", ThumbnailItem.DocType.Presentation);
		return oSlideItems;
	}
	
	/**
	 * pdf and txt rows are both tagged PdfNote; the result is null when none match.
	 */
	public ArrayList<ThumbnailItem> getPdfNoteItems(Context a_oContext)
	{
		ArrayList<ThumbnailItem> oPdfNoteItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.pdf' OR _data LIKE '%.txt' ORDER BY last_opened DESC", ThumbnailItem.DocType.PdfNote);
		return oPdfNoteItems;
	}
	
	public ArrayList<ThumbnailItem> getPdfItems(Context a_oContext)
	{
		ArrayList<ThumbnailItem> oPdfNoteItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.pdf' ORDER BY last_opened DESC", ThumbnailItem.DocType.PdfNote);
		return oPdfNoteItems;
	}
	
	/**
	 * txt, asc, hwp and rtf rows are all tagged PdfNote here, whatever type getTypeByName would
	 * give them.
	 */
	public ArrayList<ThumbnailItem> getTextItems(Context a_oContext)
	{
		ArrayList<ThumbnailItem> oPdfNoteItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.txt' OR _data LIKE '%.asc' OR _data LIKE '%.hwp' OR _data LIKE '%.rtf' ORDER BY last_opened DESC", ThumbnailItem.DocType.PdfNote);
		return oPdfNoteItems;
	}
	
	public ArrayList<ThumbnailItem> getCsvItems(Context a_oContext)
	{
		ArrayList<ThumbnailItem> oCsvNoteItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.csv' ORDER BY last_opened DESC", ThumbnailItem.DocType.Csv);
		return oCsvNoteItems;
	}
	
	public ArrayList<ThumbnailItem> getRtfItems(Context a_oContext)
	{
		ArrayList<ThumbnailItem> oRtfNoteItems = getDBItems(a_oContext, "SELECT * FROM recentopen WHERE _data LIKE '%.rtf' ORDER BY last_opened DESC", ThumbnailItem.DocType.Rtf);
		return oRtfNoteItems;
	}
	
	/**
	 * Passes a null DocType, so each item's type comes from getTypeByName on its file name.
	 */
	public ArrayList<ThumbnailItem> getAllItems(Context a_oContext)
	{
		ArrayList<ThumbnailItem> oAllItems = getDBItems(a_oContext, "SELECT * FROM recentopen ORDER BY last_opened DESC", null);
		return oAllItems;
	}
	
	/**
	 * Builds an item from column 1 (path) and column 0 (id), then loads the thumbnail file named
	 * after the id if one exists. A decode exception still returns the item without a thumbnail.
	 * An IOException while closing returns null, because a return inside finally replaces the
	 * earlier result.
	 */
	public ThumbnailItem ConvertToThumbnailItem(Cursor a_oCursor, ThumbnailItem.DocType a_eDocType)
	{
		ThumbnailItem oItem = null;
		if( a_oCursor == null )
			return oItem;
		
		String strFilePath = a_oCursor.getString(1);
		
		oItem = new ThumbnailItem(strFilePath);
		
		int nLastIndexOfSlush = strFilePath.lastIndexOf("/");
		oItem.setName(strFilePath.substring(nLastIndexOfSlush + 1, strFilePath.length()));
		
		
		if( a_eDocType == null )
			oItem.setType(getTypeByName(oItem.getName()));
		else
			oItem.setType(a_eDocType);
		
		int nID = a_oCursor.getInt(0);
		oItem.m_nId = nID;
		
		File oTempFile = new File(FmFileDefine.INTERNAL_THUMBNAIL_PATH + Integer.toString(nID) + ".png");
		if( oTempFile.exists() )
		{
			FileInputStream oFileInputStream = null;
			BufferedInputStream oBufferedInputStream = null;
			try
			{
				oFileInputStream = new FileInputStream(oTempFile);
				oBufferedInputStream = new BufferedInputStream(oFileInputStream);
				Bitmap oBitmap = BitmapFactory.decodeStream(oBufferedInputStream);
				oItem.setThumbnail(oBitmap);
			}
			catch( Exception exe )
			{
				CoLog.e("FmFileRecent:Error reading file->", exe.toString());
				return oItem;
			}
			finally
			{
				try
				{
					if( oFileInputStream != null )
						oFileInputStream.close();
					if( oBufferedInputStream != null )
						oBufferedInputStream.close();
				}
				catch( IOException e )
				{
					return null;
				}
			}
		}
		
		return oItem;
	}
	
	/**
	 * The endsWith checks are case-sensitive and anything unmatched defaults to Document. For
	 * example, "a.XLSX" gives Document, even though the case-insensitive SQL LIKE matched it as a
	 * spreadsheet; ".hwp" also gives Document.
	 */
	private ThumbnailItem.DocType getTypeByName(String a_strFileName)
	{
		ThumbnailItem.DocType eType = ThumbnailItem.DocType.Document;
		
		if( a_strFileName.endsWith(".doc") ||  a_strFileName.endsWith(".docx") || a_strFileName.endsWith(".dot") ||  a_strFileName.endsWith(".dotx") )
		{
			eType = ThumbnailItem.DocType.Document;
		}
		else if( a_strFileName.endsWith(".xls") || a_strFileName.endsWith(".xlsx") || a_strFileName.endsWith(".xlt") ||  a_strFileName.endsWith(".xltx") )
		{
			eType = ThumbnailItem.DocType.Spreadsheet;
		}
		else if( a_strFileName.endsWith(".ppt") || a_strFileName.endsWith(".pptx") || a_strFileName.endsWith(".pot") ||  a_strFileName.endsWith(".potx") )
		{
			eType = ThumbnailItem.DocType.Presentation;
		}
		else if( a_strFileName.endsWith(".pdf") || a_strFileName.endsWith(".txt") || a_strFileName.endsWith(".asc") )
		{
			eType = ThumbnailItem.DocType.PdfNote;
		}
		else if( a_strFileName.endsWith(".rtf") )
		{
			eType = ThumbnailItem.DocType.Rtf;
		}
		else if( a_strFileName.endsWith(".csv") )
		{
			eType = ThumbnailItem.DocType.Csv;
		}
		
		return eType;
	}
	
	/**
	 * Stores the bitmap as PNG bytes in the thumbnail_data column of the path's row (PNG is
	 * lossless, so the quality value 100 has no effect). Returns false whatever the update did.
	 */
	public boolean setThumbnailData(Context a_oContext, String a_strPath, Bitmap a_oThumbnailData)
	{
		String strFilePath = RemoveSlush(a_strPath);
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		
		SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
		
		CoLog.i("FmFileRecent" , "setThumbnailData");
		
		ByteArrayOutputStream oByteOutputStream = new ByteArrayOutputStream();
		a_oThumbnailData.compress(Bitmap.CompressFormat.PNG, 100, oByteOutputStream);
		
		ContentValues oValues = new ContentValues();
		oValues.put("thumbnail_data", oByteOutputStream.toByteArray());
		oDB.update(m_strTableName, oValues, "_data = ?", new String[] { strFilePath });

		oDB.close();

		return false;
	}
	
	/**
	 * The path is bound as a LIKE pattern, so '%' and '_' in it act as wildcards and ASCII case is
	 * ignored. The result is true only when exactly one row matches.
	 */
	public boolean isThumbnailExist(Context a_oContext, String a_strPath)
	{
		String strFilePath = RemoveSlush(a_strPath);
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
		
		CoLog.i("FmFileRecent" , "isThumbnailExist");
		
		Cursor oCursor = oDB.rawQuery("SELECT * FROM "+ m_strTableName +" WHERE _data LIKE ?", new String[] { strFilePath });
		if( oCursor != null && oCursor.moveToNext() && oCursor.getCount() == 1 )
		{
			oCursor.close();
			oDB.close();
			return true;
		}
		else
		{
			if( oCursor != null )
				oCursor.close();
			oDB.close();
			return false;
		}
	}

	/**
	 * Returns column 0 of the single row whose _data matches the path as a LIKE pattern. Zero or
	 * several matches give -1, and this id is the number used for the thumbnail file name.
	 */
	public synchronized int getRecentID(Context a_oContext, String a_strFilePath)
	{
		String strFilePath = RemoveSlush(a_strFilePath);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
		
		CoLog.i("FmFileRecent" , "getThumbnailID");

		Cursor oCursor = oDB.rawQuery("SELECT * FROM "+ m_strTableName +" WHERE _data LIKE ?", new String[] { strFilePath });
		if( oCursor != null && oCursor.moveToNext() && oCursor.getCount() == 1 )
		{
			int nID = oCursor.getInt(0);
			oCursor.close();
			oDB.close();
			return nID;
		}
		if( oCursor != null )
			oCursor.close();
		oDB.close();
		
		return -1;
	}
	
	// get _id in summarydb
	public int getSummaryId(Context a_oContext, String a_strFilePath)
	{
		String strFilePath = RemoveSlush(a_strFilePath);
		
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
		
		CoLog.i("FmFileRecent" , "getThumbnailID");

		Cursor oCursor = oDB.rawQuery("SELECT * FROM "+ m_strSummaryTable +" WHERE _data LIKE ?", new String[] { strFilePath });
		if( oCursor != null && oCursor.moveToNext() && oCursor.getCount() == 1 )
		{
			int nID = oCursor.getInt(0);
			oCursor.close();
			oDB.close();
			return nID;
		}
		if( oCursor != null )
			oCursor.close();
		oDB.close();
		
		return -1;
	}
	
	/**
	 * isNotify decides whether a listener wants a given path, and OnPrevieBitmapDraw is then
	 * called with that same path.
	 */
	public interface OnPreviewBitmapDraw
	{	
		public void OnPrevieBitmapDraw( String a_strNotifyPath);
		public boolean isNotify( String a_strNotifyPath);
	}
	
	/**
	 * Accepts a listener only while none is registered, so a second registration returns false
	 * until the first is removed.
	 */
	public boolean addPreviewBitmapDrawObject( OnPreviewBitmapDraw a_oPreviewBitmapDrawObject )
	{
		boolean fAdd = false;
		if( a_oPreviewBitmapDrawObject == null )
			return fAdd;
		
		if( m_PreviewBitmapUsed == null )
		{
			m_PreviewBitmapUsed = new ArrayList<OnPreviewBitmapDraw>();
		}
		
		if( m_PreviewBitmapUsed.size() <= 0 )
		{
			m_PreviewBitmapUsed.add(a_oPreviewBitmapDrawObject);
			fAdd = true;
			CoLog.d("thumbnail debug", "FmFileRecent addPreviewBitmapDrawObject size : " + m_PreviewBitmapUsed.size());
		}
		return fAdd;
	}
	
	/**
	 * Removal uses equals on the listener; the result tells whether it was registered.
	 */
	public boolean removePreviewBitmapDrawObject( OnPreviewBitmapDraw a_oPreviewBitmapDrawObject )
	{
		boolean fRemove = false;
		if( a_oPreviewBitmapDrawObject == null || m_PreviewBitmapUsed == null )
			return fRemove;
		
		fRemove = m_PreviewBitmapUsed.remove(a_oPreviewBitmapDrawObject);
		CoLog.d("thumbnail debug", "FmFileRecent removePreviewBitmapDrawObject size : " + m_PreviewBitmapUsed.size());
		return fRemove;
	}
	
	/**
	 * Callbacks run on the caller's thread inside the loop; a callback that adds or removes a
	 * listener during iteration makes ArrayList's iterator throw ConcurrentModificationException.
	 */
	public void notify( String a_strNotifyPath )
	{
		if( m_PreviewBitmapUsed == null )
		{
			return;
		}
		
		for( OnPreviewBitmapDraw previewBitmapDraw : m_PreviewBitmapUsed )
		{
			if( previewBitmapDraw.isNotify(a_strNotifyPath) )
				previewBitmapDraw.OnPrevieBitmapDraw(a_strNotifyPath);
		}
	}
	
	/**
	 * Exact string match against the current locale's three guide paths, so guide paths of other
	 * locales, or with a trailing '/', return false.
	 */
	public boolean isGuideFile(Context a_oContext, String a_strFilePath)
	{
		boolean fGuideFile = false;
		if( a_strFilePath == null )
			return fGuideFile;
		
		String strInternalGuidePath = GetInternalGuideFilePath(a_oContext);
		if( a_strFilePath.equals(strInternalGuidePath + "Guide.docx") )
			fGuideFile = true;
		else if( a_strFilePath.equals(strInternalGuidePath + "Guide.xlsx") )
			fGuideFile = true;
		else if( a_strFilePath.equals(strInternalGuidePath + "Guide.pptx") )
			fGuideFile = true;
		
		return fGuideFile;
	}
	
	/**
	 * Writes the trimmed path and the current time in seconds to the summary table; exceptions are
	 * caught, so a failure is silent to the caller.
	 */
	public void addSummaryDB(Context a_oContext, String a_strFilePath)
	{
		String strFilePath = RemoveSlush(a_strFilePath);
		if( m_oRecentDBHelper == null )
			m_oRecentDBHelper		= new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		
		SQLiteDatabase oDB = null;
		Cursor oCursor = null;
		
		try
		{
			oDB = m_oRecentDBHelper.getWritableDatabase();
			if( oDB != null )
			{
				ContentValues oValue = new ContentValues();
				oValue.put("_data", strFilePath);
				oValue.put("last_opened", (System.currentTimeMillis() / 1000) );
				
				// UPDATE or INSERT
				oCursor = oDB.rawQuery("SELECT _data FROM " + m_strTableName + " WHERE _data = ?", new String[] { strFilePath });
				if( oCursor != null && oCursor.moveToFirst() && oCursor.getCount() == 1 )
				{
					CoLog.i("FmFileRecent" , "UPDATE '_data='" +  strFilePath + "'");
					if( oDB.update(m_strSummaryTable, oValue, "_data=?", new String[] { strFilePath }) < 0 )
					{
						if( oCursor != null )
							oCursor.close();
						
						return;
					}
				}
				else
				{
					CoLog.i("FmFileRecent" , "INSERT '_data='" +  strFilePath + "'");
					if( oDB.insert(m_strSummaryTable, null, oValue) < 0 )
					{
						if( oCursor != null )
							oCursor.close();

						return;
					}
				}
				
				if( oCursor != null )
					oCursor.close();
			}
		}
		catch( Exception exe )
		{
			if( oDB != null )
				oDB.close();
			if( oCursor != null )
				oCursor.close();
		}
	}
	
	/**
	 * Reports the static flag that loadRecentFileDB sets on its first run and that clearRecentDB
	 * resets.
	 */
	public boolean getGuideFileInit()
	{
		return m_bInitGuideDocument;
	}
}
