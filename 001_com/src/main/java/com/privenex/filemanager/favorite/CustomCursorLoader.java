/*
 * Skips the content resolver and asks FmFavorite for the favourites cursor on the loader's
 * background thread, in the given column and direction.
 */
package com.privenex.filemanager.favorite;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

/**
 * Loads the favourite list of favoritedb.db, sorted by a column.
 */
public class CustomCursorLoader extends CursorLoader {
	private final String m_strSort;
	private final boolean m_bAscending;

	public CustomCursorLoader(Context a_oContext, String a_strSort, boolean a_bAscending) {
		super(a_oContext);
		m_strSort = a_strSort;
		m_bAscending = a_bAscending;
	}

	@Override
	public Cursor loadInBackground() {
		Cursor oCursor = FmFavorite.getInstance().getFavoriteFileListCursor(m_strSort, m_bAscending);
		// getCount makes the cursor run its query here, off the UI thread; a null cursor is passed
		// on as is.
		if (oCursor != null)
			oCursor.getCount();
		return oCursor;
	}
}
