/*
 * Loads office and text documents from the MediaStore files table for a file list fragment and
 * feeds the resulting cursor into a CursorAdapter. setDocumentType picks one extension group and
 * restarts loader 0. onCreateLoader then builds a LIKE selection that skips hidden paths, adds an
 * optional title filter from the args bundle, and turns the fragment's sort mode into a SQL order.
 * The loader runs the query in the background and, for type or favorite sorting, wraps the cursor
 * so that positions map to a reordered row list. onLoadFinished hands the cursor to the adapter,
 * waiting while a list animation runs.
 */
package com.privenex.filemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaStoreLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

    protected final UiFileListFragment mFragment;
    protected final CursorAdapter mAdapter;
    /**
     * Previous type, kept only so setDocumentType can tell whether the type changed.
     */
    private int mPreDocumentType;
    private int mDocumentType;

    public MediaStoreLoaderCallback(UiFileListFragment fragment, CursorAdapter adapter) {
        mFragment = fragment;
        // Starts on group 0, the .doc/.docx/.dot/.dotx set, so a load made before any
        // setDocumentType call lists those files.
        mDocumentType = 0;
        mAdapter = adapter;
    }

    public void setDocumentType(int nType) {
        mPreDocumentType = mDocumentType;
        mDocumentType = nType;

        // Restarting with a null bundle calls onCreateLoader again with no title filter; setting
        // the same type again does nothing, so no repeated query runs.
        if(mPreDocumentType != mDocumentType) {
            mFragment.getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MediaStore.Files.getContentUri("external");

        String filter = null;
        // The title filter comes only from the bundle's "filter" key; the restart in
        // setDocumentType passes null, so no filter applies then.
        if ((args != null)) {
            filter = args.getString("filter");
        }

        final String[] PROJECTION = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED
        };
        String[] selectionArgs = null;
        // Each group's patterns become bound LIKE arguments, one for each placeholder built below.
        switch(mDocumentType)
        {
            case 0:
            {
                selectionArgs = new String[] { "%.doc", "%.docx", "%.dot", "%.dotx" };
                break;
            }
            case 1:
            {
                selectionArgs = new String[] { "%.xls", "%.xlsx" };
                break;
            }
            case 2:
            {
                selectionArgs = new String[] { "%.ppt", "%.pptx", "%.pot", "%.potx" };
                break;
            }
            case 3:
            {
                selectionArgs = new String[] { "%.txt" };
                break;
            }
            case 4:
            {
                selectionArgs = new String[] { "%.pdf" };
                break;
            }
        }

        // Excludes any path with a segment that starts with a dot, such as /sdcard/.cache/a.doc,
        // so hidden folders and files are skipped.
        StringBuilder SelectionSB = new StringBuilder(MediaStore.Files.FileColumns.DATA + " NOT LIKE '%/.%'");

        // One LIKE placeholder per pattern, joined with OR inside parentheses; for type 1 this
        // gives (DATA LIKE ? OR DATA LIKE ?), bound to %.xls and %.xlsx.
        SelectionSB.append(" AND (").append(MediaStore.Files.FileColumns.DATA + " LIKE ?");
        if (selectionArgs != null && selectionArgs.length > 1) {
            for (int i = 1; i < selectionArgs.length; ++i) {
                SelectionSB.append(" OR ").append(MediaStore.Files.FileColumns.DATA + " LIKE ?");
            }
        }
        SelectionSB.append(")");

        if (filter != null) {
            // The user text is escaped and quoted as a literal rather than bound, so quotes in it
            // cannot break the statement; the filter rep matches any title containing rep.
            SelectionSB.append(" AND ").append(MediaStore.Files.FileColumns.TITLE + " LIKE "
                    + DatabaseUtils.sqlEscapeString("%" + filter + "%"));
        }

        final UiFileListFragment.SortMode sortMode = mFragment.getSortMode();

        String sortOrder = null;
        // TYPE orders by MIME type here, but the background loader reorders by extension
        // afterwards; FAVORITE takes the default title order before the favorite wrapper reorders
        // it.
        switch (sortMode) {
            case NAME: sortOrder = MediaStore.Files.FileColumns.TITLE + " COLLATE LOCALIZED"; 		break;
            case TYPE: sortOrder = MediaStore.Files.FileColumns.MIME_TYPE; 							break;
            case SIZE: sortOrder = MediaStore.Files.FileColumns.SIZE; 								break;
            case DATE: sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED; 						break;
            default:sortOrder = MediaStore.Files.FileColumns.TITLE + " COLLATE LOCALIZED"; 			break;
        }

        // favorite mode is always ascending
        sortOrder += (sortMode != UiFileListFragment.SortMode.FAVORITE && !mFragment.isSortOrderAscending()) ? " DESC" : " ASC";
        // Example: SIZE with a descending fragment order appends DESC to the size column.
        return new MediaStoreCursorLoader(mFragment, uri, PROJECTION, SelectionSB.toString(), selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        // The list view's tag may hold the ObjectAnimator of a running fade. The swap and the
        // fade-in wait for it to end so rows do not change while they are fading.
        ListView listView = (ListView) mFragment.getView().findViewById(android.R.id.list);
        ObjectAnimator runningAnimation = (ObjectAnimator)listView.getTag();
        if (runningAnimation != null && runningAnimation.isRunning()) {
            runningAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAdapter.swapCursor(data);
                    mFragment.fadeInListView();
                }
            });
        } else {
            mAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the old cursor so the loader can release it.
        mAdapter.swapCursor(null);
    }

    /**
     * Pairs a row index of the query cursor with its path, so rows can be sorted without moving
     * the cursor.
     */
    private static class Entry {
        public int position;
        public String path;

        public Entry(int position, String path) {
            this.position = position;
            this.path = path;
        }
    }

    private static final class EntryTypeComparator implements Comparator<Entry> {
        private boolean mAscending;

        public EntryTypeComparator(boolean ascending) {
            mAscending = ascending;
        }

        /**
         * Compares the text after the last dot; a path with no dot compares as the whole path
         * because lastIndexOf gives -1. Example: a.pdf against b.docx compares pdf with docx, so
         * docx comes first when ascending.
         */
        public int compare(Entry object1, Entry object2) {
            int multiplier = mAscending ? 1 : -1;
            String path1 = object1.path.substring(object1.path.lastIndexOf(".") + 1);
            String path2 = object2.path.substring(object2.path.lastIndexOf(".") + 1);
            return path1.compareTo(path2) * multiplier;
        }
    }

    /**
     * Query loader that applies sort orders SQL cannot express by wrapping the result cursor.
     */
    private static class MediaStoreCursorLoader extends CursorLoader {

        private UiFileListFragment mFragment;

        public MediaStoreCursorLoader(UiFileListFragment fragment, Uri uri,
                String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            super(fragment.getActivity(), uri, projection, selection, selectionArgs, sortOrder);

            this.mFragment = fragment;
        }

        @Override
        public Cursor loadInBackground() {
            // Runs the query on the loader's background thread; the sort mode is read again here,
            // so it reflects the fragment's state at load time.
            Cursor cursor = super.loadInBackground();

            if (cursor == null) {
                return null;
            }

            // Both wrappers read the first row without checking, so null and empty results are
            // returned unwrapped.
            if (cursor.getCount() == 0) {
                return cursor;
            }

            final UiFileListFragment.SortMode sortMode = mFragment.getSortMode();
            boolean isSortOrderAscending = mFragment.isSortOrderAscending();

            if (sortMode == UiFileListFragment.SortMode.TYPE) {
                cursor = new TypeCursorWrapper(cursor, isSortOrderAscending);
            } else if (sortMode == UiFileListFragment.SortMode.FAVORITE) {
                cursor = new FavoriteCursorWrapper(cursor, isSortOrderAscending);
            }
            return cursor;
        }
    }

    /**
     * Presents rows in extension order by mapping each displayed position to a row of the wrapped
     * cursor.
     */
    private static class TypeCursorWrapper extends CursorWrapper {

        private SparseIntArray mPositionMap;

        public TypeCursorWrapper(Cursor cursor, boolean ascending) {
            super(cursor);
            buildPositionMap(ascending);
        }

        private void buildPositionMap(boolean ascending) {
            mPositionMap = new SparseIntArray();
            // Walks every row once; the do-while needs at least one row, which loadInBackground
            // guarantees before wrapping.
            Cursor cursor = getWrappedCursor();
            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            List<Entry> entryList = new ArrayList<MediaStoreLoaderCallback.Entry>();
            cursor.moveToFirst();
            do {
                String path = cursor.getString(dataIndex);
                entryList.add(new Entry(cursor.getPosition(), path));
            } while (cursor.moveToNext());

            // Collections.sort is stable, so rows with the same extension keep the SQL order from
            // the query.
            Collections.sort(entryList, new EntryTypeComparator(ascending));
            final int count = entryList.size();
            for (int i = 0; i < count; i++) {
                Entry entry = entryList.get(i);
                // Keys are appended in increasing order, which SparseIntArray.append stores
                // without a search.
                mPositionMap.append(i, entry.position);
            }

            // Puts the wrapped cursor back before the first row, where a fresh cursor starts.
            cursor.moveToPosition(-1);
        }

        @Override
        public boolean moveToPosition(int position) {
            // Only moveToPosition is remapped; CursorAdapter positions rows through it, while
            // CursorWrapper's other move calls go straight to the wrapped cursor.
            int newPosition = mPositionMap.get(position);
            return super.moveToPosition(newPosition);
        }
    }

    /**
     * Moves rows whose path is in the favorite list to one side of the order, keeping the query
     * order within each side.
     */
    private static class FavoriteCursorWrapper extends CursorWrapper {

        private SparseIntArray mPositionMap;

        public FavoriteCursorWrapper(Cursor cursor, boolean ascending) {
            super(cursor);
            buildPositionMap(ascending);
        }

        private void buildPositionMap(boolean ascending) {
            mPositionMap = new SparseIntArray();
            Cursor cursor = getWrappedCursor();
            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            List<Entry> entryList = new ArrayList<MediaStoreLoaderCallback.Entry>();

            // Membership is an exact path match through List.contains, a linear scan for each row.
            List<String> oFavoriteList = FmFavorite.getInstance().getFavoriteFileList("date", ascending);
            if (oFavoriteList != null) {
                String path;
                int nIndex = 0;
                // Ascending: favorites are inserted at nIndex, the end of the favorite block at
                // the front, and the rest are appended. Rows A(fav), B, C(fav) become A, C, B.
                if (ascending) {
                    cursor.moveToFirst();
                    do {
                        path = cursor.getString(dataIndex);
                        if (oFavoriteList.contains(path)) {
                            entryList.add(nIndex, new Entry(cursor.getPosition(), path));
                            ++nIndex;
                        } else {
                            entryList.add(new Entry(cursor.getPosition(), path));
                        }
                    } while (cursor.moveToNext());

                } else {
                    // Descending walks from the last row: non-favorites fill the front block in
                    // reverse and favorites are appended. Rows A(fav), B, C(fav), D become D, B,
                    // C, A.
                    cursor.moveToLast();
                    do {
                        path = cursor.getString(dataIndex);
                        if (oFavoriteList.contains(path)) {
                            entryList.add(new Entry(cursor.getPosition(), path));
                        } else {
                            entryList.add(nIndex, new Entry(cursor.getPosition(), path));
                            ++nIndex;
                        }
                    } while (cursor.moveToPrevious());
                }


                final int count = entryList.size();
                for (int i = 0; i < count; i++) {
                    Entry entry = entryList.get(i);
                    mPositionMap.append(i, entry.position);
                }
            }
        }

        @Override
        public boolean moveToPosition(int position) {
            int newPosition = mPositionMap.get(position);
            return super.moveToPosition(newPosition);
        }
    }
}
