/*
 * Loads the favorites list for a file-list fragment through a cursor loader, picking the sort
 * column from the fragment's sort mode and passing the sort direction along, then hands the
 * finished cursor to the adapter. If the list view is still fading out, its animator being kept as
 * the list view's tag, the cursor swap and fade-in wait for that animation to end; otherwise the
 * swap happens at once. A "no favorites" view is shown or hidden from the cursor's row count.
 * Nested comparators and cursor wrappers turn a cursor's "date" or "filepath" column into a map
 * from sorted index to original row, built once when a wrapper is constructed.
 */
package com.privenex.filemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

import com.privenex.filemanager.favorite.CustomCursorLoader;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoriteStoreLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {
    private UiFileListFragment mFragment;
    private FavoriteStoreAdapter mAdapter;

    public FavoriteStoreLoaderCallback(UiFileListFragment fragment, FavoriteStoreAdapter adapter) {
        mFragment = fragment;
        mAdapter = adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Stays null for any sort mode not listed below, so the loader then gets no explicit order
        // column.
        String orderBy = null;
        UiFileListFragment.SortMode sortMode = mFragment.getSortMode();
        switch ( sortMode ) {
        case TYPE:
            orderBy = MediaStore.Files.FileColumns.MIME_TYPE;
            break;
        case NAME:
            // COLLATE LOCALIZED makes the title order follow the device locale's rules rather than
            // raw character codes.
            orderBy = MediaStore.MediaColumns.TITLE + " COLLATE LOCALIZED";
            break;
        case SIZE:
            orderBy = MediaStore.MediaColumns.SIZE;
            break;
        case DATE:
            orderBy = MediaStore.MediaColumns.DATE_MODIFIED;
            break;
        case FAVORITE:
            // The favorite mode sorts on a column literally named "date", the same column
            // FavoriteCursorWrapper reads.
            orderBy = "date";
            break;
        default:
            break;
        }
        return new FavoriteCursorLoader(mFragment, orderBy, mFragment.isSortOrderAscending());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
    	ListView listView = (ListView) mFragment.getView().findViewById( android.R.id.list );
    	// The tag must be an ObjectAnimator or null; any other tag object makes this cast throw
    	// ClassCastException.
    	ObjectAnimator fadeOutAnimator = (ObjectAnimator) listView.getTag();
    	
    	// While the fade-out runs, swapping now would change rows under a fading list, so the swap
    	// and the fade-in are queued for the animation's end.
    	if(fadeOutAnimator != null && fadeOutAnimator.isRunning())
    	{
    		fadeOutAnimator.addListener(new AnimatorListenerAdapter()
    			{
    				@Override
    				public void onAnimationEnd(Animator animation)
    				{
    					// data is final so this listener can still use it after onLoadFinished has
    					// returned.
    					mAdapter.swapCursor(data);
    					mFragment.fadeInListView();
    				}
    			});
    	}
    	else
    	{
    		mAdapter.swapCursor(data);
    		mAdapter.finishLoading();
    	}
    	
    	// This check runs at once even when the swap is deferred, so the notification can change
    	// before the list content does.
    	if(data == null || data.getCount() == 0)
    	{
    		mFragment.getView().findViewById( R.id.no_list_favorite_notification ).setVisibility( View.VISIBLE );
    	}
    	else
    	{
    		mFragment.getView().findViewById( R.id.no_list_favorite_notification ).setVisibility( View.GONE );
    	}
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the old cursor once the loader resets it.
        mAdapter.swapCursor(null);
    }
    /**
     * Pairs a cursor row index with its sort key; despite the field name, TypeCursorWrapper stores
     * a file path in date.
     */
    private static class Entry {
        public int position;
        public String date;

        public Entry(int position, String date) {
            this.position = position;
            this.date = date;
        }
    }

    private static final class EntryFavoriteComparator implements Comparator<Entry> {
        private boolean mAscending;

        public EntryFavoriteComparator(boolean ascending) {
            mAscending = ascending;
        }

        @Override
        public int compare(Entry object1, Entry object2) {
            // The sign multiplier flips order for descending: "a" vs "b" gives a negative
            // compareTo, times -1 becomes positive, so "b" sorts first.
            int i = mAscending ? 1 : -1;
            String ext1 = object1.date;
            String ext2 = object2.date;
            return ext1.compareTo( ext2 ) * i;
        }

    }
    private static final class EntryTypeComparator implements Comparator<Entry> {
        private boolean mAscending;

        public EntryTypeComparator(boolean ascending) {
            mAscending = ascending;
        }

        @Override
        public int compare(Entry object1, Entry object2) {
            int i = mAscending ? 1 : -1;
            // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and +1 gives 0,
            // so the whole string is used. "/sd/a.PDF" yields "PDF", compared case-sensitively.
            String ext1 = object1.date.substring(object1.date.lastIndexOf(".")+1);
            String ext2 = object2.date.substring(object2.date.lastIndexOf(".")+1);
            return ext1.compareTo( ext2 ) * i;
        }

    }

    private static class FavoriteCursorLoader extends CustomCursorLoader {
    	private UiFileListFragment mFragment;
        public FavoriteCursorLoader(UiFileListFragment fragment, String sortType, boolean isAscending) {
        	super(fragment.getActivity(), sortType, isAscending);
        	mFragment = fragment;
        }

        @Override
        public Cursor loadInBackground() {
            Cursor nativeCursor = super.loadInBackground();
            // A null result passes straight through to onLoadFinished, which then shows the empty
            // notification.
            if ( nativeCursor == null ) {
                return null;
            }
            // An empty cursor is returned as is, before any further work.
            if ( nativeCursor.getCount() == 0)
            {
            	return nativeCursor;
            }
            mFragment.getSortMode();
            mFragment.isSortOrderAscending();
            return nativeCursor;
        }
    }


    private static class FavoriteCursorWrapper extends CursorWrapper {
        private SparseIntArray mPositionMap;

        public FavoriteCursorWrapper(Cursor cursor, boolean ascending) {
            super( cursor );
            buildPositionMap( ascending );
        }

        private void buildPositionMap(boolean ascending) {
            mPositionMap = new SparseIntArray();
            Cursor cursor = getWrappedCursor();
            final int dataColumnIndex = cursor.getColumnIndex( "date" );
            List<Entry> entries = new ArrayList<Entry>();
            // The do-while reads the first row before testing, so the wrapped cursor must hold at
            // least one row.
            cursor.moveToFirst();
            do {
                String date = cursor.getString( dataColumnIndex );
                entries.add( new Entry( cursor.getPosition(), date ) );
            } while ( cursor.moveToNext() );

            Collections.sort( entries, new EntryFavoriteComparator( ascending ) );
            for ( int index = 0; index < entries.size(); index++ ) {
                // Keys are sorted indexes in rising order, values are original rows. For dates
                // ["b","a"] ascending, sorted entries are (1,"a"),(0,"b"), giving 0→1 and 1→0.
                mPositionMap.append( index, entries.get( index ).position );
            }
        }

        @Override
        public boolean moveToPosition(int position) {
            return super.moveToPosition( position );
        }


    }
    private static class TypeCursorWrapper extends CursorWrapper {
        private SparseIntArray mPositionMap;

        public TypeCursorWrapper(Cursor cursor, boolean ascending) {
            super( cursor );
            buildPositionMap( ascending );
        }

        private void buildPositionMap(boolean ascending) {
            mPositionMap = new SparseIntArray();
            Cursor cursor = getWrappedCursor();
            // Same scheme as FavoriteCursorWrapper, but keyed on the file path and ordered by its
            // extension.
            final int dataColumnIndex = cursor.getColumnIndex("filepath");
            List<Entry> entries = new ArrayList<Entry>();
            cursor.moveToFirst();
            do {
                String path = cursor.getString( dataColumnIndex );
                entries.add( new Entry( cursor.getPosition(), path ) );
            } while ( cursor.moveToNext() );

            Collections.sort( entries, new EntryTypeComparator( ascending ) );
            for ( int index = 0; index < entries.size(); index++ ) {
                mPositionMap.append( index, entries.get( index ).position );
            }
        }

        @Override
        public boolean moveToPosition(int position) {
            return super.moveToPosition( position );
        }


    }
}
