/*
 * Stores favorite file paths in a database reached through FmFavoriteDbHelper and mirrors them in
 * an in-memory path list. The single instance is built when the class loads, and its constructor
 * fills the list from the database. Lookups such as isFavoriteFile therefore read only memory,
 * while setFavoriteFile and deleteFileFromFavoriteList write to the database first and then update
 * the list.
 */
package com.privenex.filemanager.favorite;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

import com.privenex.CommonContext;
import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;

public class FmFavorite {

	private static final FmFavorite m_oInstance = new FmFavorite();

	private static final boolean USING_CACHE = true;
	private static ArrayList<String> m_oCache;

	private static FmFavoriteDbHelper m_oFavoriteDbHelper;

	private static final int FAVORITE_DB_VERSION = 1;

	// private constructor to avoid client applications to use constructor
	private FmFavorite() {
		if (USING_CACHE == true) {
			// Copies the list that getFavoriteFileList returns ordered by "isfavorite" ascending;
			// this runs during class initialization, before any caller can pass a context.
			m_oCache = (ArrayList<String>) getFavoriteFileList("isfavorite",true).clone();
		}
	}

	public static FmFavorite getInstance() {
		return m_oInstance;
	}

	/**
	 * The argument is not read; the helper is built once from the application context, which is
	 * why other methods call this with null.
	 */
	public void createFavoriteDbHelper(Context a_oContext) {
		if (m_oFavoriteDbHelper == null) {
			m_oFavoriteDbHelper = new FmFavoriteDbHelper(CommonContext.getApplicationContext(), null, FAVORITE_DB_VERSION);
		}
	}

	public boolean isFavoriteFileFromCache(String a_strFilePath) {
		return (m_oCache.contains(a_strFilePath));
	}

	public boolean isFavoriteFile(String a_strFilePath) {
		return isFavoriteFileFromCache(a_strFilePath);
	}
	
	public boolean deleteFileFromFavoriteList(String a_strFilePath) {
		// DB에 즐겨찾기 해제함
		if (m_oFavoriteDbHelper == null) {
			createFavoriteDbHelper(null);
			if (m_oFavoriteDbHelper == null) {
				return false;
			}
		}
		m_oFavoriteDbHelper.deleteFavorite(a_strFilePath);
		// 캐쉬에서도 제거 해제
		m_oCache.remove(a_strFilePath);
		return true;
	}

	/**
	 * Returns null when the helper is missing, the cursor is null or reading fails; otherwise it
	 * returns one "filepath" value per row in cursor order. The cursor is closed in each case.
	 */
	public ArrayList<String> getFavoriteFileList(String orderBy, boolean isAscending) {
		if (m_oFavoriteDbHelper == null) {
			createFavoriteDbHelper(null);
			if (m_oFavoriteDbHelper == null) {
				return null;
			}
		}
		ArrayList<String> arrFavoriteFileList = null;
		Cursor cursor = m_oFavoriteDbHelper.getFavoriteFileList(orderBy , isAscending);
		if (cursor == null)
			return null;

		try {
			arrFavoriteFileList = new ArrayList<String>();
			while (cursor.moveToNext() == true) {
				arrFavoriteFileList.add(cursor.getString(cursor.getColumnIndex("filepath")));
			}

		} catch (Exception e) {
			e.printStackTrace();
			arrFavoriteFileList = null;
		} finally {
			cursor.close();
		}
		return arrFavoriteFileList;
	}

	public FmFileItem getFavoriteFileInfo() {
		return null;
	}

	public boolean IsExistFromCache(String a_oFilePath) {
		return (m_oCache.contains(a_oFilePath));
	}

	public boolean setFavoriteFile(FavoriteItem a_oFavoriteItem) {
		boolean bResult = true;
		// DB에 즐겨찾기 설정/해제함
		if (m_oFavoriteDbHelper == null) {
			createFavoriteDbHelper(null);
			if (m_oFavoriteDbHelper == null) {
				return false;
			}

		}
		// Acts only when the request changes the state: a cached path now marked false is deleted,
		// and an absent path marked true is inserted. A repeated request does nothing, and the
		// result is true whenever the helper exists.
		boolean bIsExist = IsExistFromCache(a_oFavoriteItem.path);
		boolean bIsFavorite = Boolean.parseBoolean(a_oFavoriteItem.isFavorite);

		if (!bIsExist || !bIsFavorite) {
			if (bIsExist && !bIsFavorite) {
				m_oFavoriteDbHelper.deleteFavorite(a_oFavoriteItem.path);
				if (USING_CACHE == true)
					m_oCache.remove(a_oFavoriteItem.path);
			} else if (!bIsExist && bIsFavorite) {
				m_oFavoriteDbHelper.InsertFavorite(a_oFavoriteItem);
				if (USING_CACHE == true)
					m_oCache.add(a_oFavoriteItem.path);
			}
		}
		return bResult;
	}

	/**
	 * Uses the helper directly without creating it, so it relies on an earlier call such as the
	 * constructor's load having created it.
	 */
	public CursorLoader getCursorLoader(Context a_oContex) {
		return m_oFavoriteDbHelper.getCursorLoader(a_oContex);
	}
	
	public Cursor getFavoriteFileListCursor(String orderBy, boolean isAscending) {
		return m_oFavoriteDbHelper.getFavoriteFileList(orderBy, isAscending);
	}
	
}
