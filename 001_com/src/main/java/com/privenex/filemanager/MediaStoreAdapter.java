/*
 * Binds rows of a MediaStore file cursor to list rows of a file list fragment, showing an icon,
 * name, size, date, a selection checkbox and a favorite toggle. newView inflates a row layout and
 * attaches a ViewHolder that looks up child views lazily. bindView then reads the path, size and
 * modified columns from the cursor and fills that holder. Selection lives in the fragment's
 * ListView: CheckableLinearLayout passes check state through to the row's checkbox. The favorite
 * database helper is created in the constructor, before any row asks for favorite state.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment;

import java.io.File;
import java.util.Date;

public class MediaStoreAdapter extends CursorAdapter{

	/**
	 * Row root view made Checkable so the ListView's choice mode can mark a row; the actual state
	 * is held by a child checkbox.
	 */
	public static class CheckableLinearLayout extends LinearLayout implements Checkable {

		private Checkable mCheckablChild;

		public CheckableLinearLayout(Context context) {

			super(context);
		}

		public CheckableLinearLayout(Context context, AttributeSet attrs) {

			super(context, attrs);
		}

		public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {

			super(context, attrs, defStyle);
		}

		public void setCheckableChild(Checkable childLayout) {

			mCheckablChild = childLayout;
		}

		@Override
		public void setChecked(boolean isChecked) {

			// Looks up the R.id.check checkbox on every call and replaces whatever
			// setCheckableChild stored, so check state reaches the checkbox even if bindView has
			// not yet set the child; isChecked and toggle use the stored child and report false or
			// do nothing while it is null.
			mCheckablChild = (CheckBox)findViewById(R.id.check);
			if( mCheckablChild != null ) {
				mCheckablChild.setChecked(isChecked);
			}
		}

		@Override
		public boolean isChecked() {

			return (mCheckablChild != null) ? mCheckablChild.isChecked() : false;
		}

		@Override
		public void toggle() {

			if( mCheckablChild != null ) {
				mCheckablChild.toggle();
			}
		}
	}

	/**
	 * Each holder belongs to one inflated row and is reused when the adapter rebinds that view;
	 * every getter runs findViewById only on first use and returns the cached view afterwards.
	 */
	protected static class ViewHolder {

		private CheckableLinearLayout mView;
		private int mPostion;
		private View mCheckBoxHolder;
		private CheckBox mCheckBox;
		private ImageView mIconView;
		private TextView mNameView;
		private EditText mRenameView;
		private TextView mSizeView;
		private TextView mDateView;
		private ImageView mFavoriteButton;
		private View mFavoriteButtonHolder;
		private View mFileNameSizeHolder;


		public ViewHolder(CheckableLinearLayout view) {

			mView = view;
		}

		public CheckableLinearLayout getView() {

			return mView;
		}

		public void setPosition(int position) {

			mPostion = position;
		}

		public int getPosition() {

			return mPostion;
		}

		public View getCheckBoxHolder() {

			if( mCheckBoxHolder == null ) {
				mCheckBoxHolder = mView.findViewById(R.id.check_holder);
			}
			return mCheckBoxHolder;
		}

		public CheckBox getCheckBox() {

			if( mCheckBox == null ) {
				mCheckBox = (CheckBox)mView.findViewById(R.id.check);
			}
			return mCheckBox;
		}

		public ImageView getIconView() {

			if( mIconView == null ) {
				mIconView = (ImageView)mView.findViewById(R.id.image);
			}
			return mIconView;
		}

		public TextView getNameView() {

			if( mNameView == null ) {
				mNameView = (TextView)mView.findViewById(R.id.name);
			}
			return mNameView;
		}

		public EditText getRenameView() {

			if( mRenameView == null ) {
				mRenameView = (EditText)mView.findViewById(R.id.rename);
			}
			return mRenameView;
		}

		public TextView getSizeView() {

			if( mSizeView == null ) {
				mSizeView = (TextView)mView.findViewById(R.id.size);
			}
			return mSizeView;
		}

		public TextView getDateView() {

			if( mDateView == null ) {
				mDateView = (TextView)mView.findViewById(R.id.date);
			}
			return mDateView;
		}

		public ImageView getFavoriteButton() {

			if( mFavoriteButton == null ) {

				mFavoriteButton = (ImageView)mView.findViewById(R.id.favorite);
			}
			// Runs on every call, not only on the first lookup, so the accessibility description
			// is reapplied each time the button is fetched.
			mFavoriteButton.setContentDescription( (CharSequence) mView.getContext().getString(R.string.string_filemanager_favorite));
			return mFavoriteButton;
		}

		public View getFavoriteButtonHolder(){

			if( mFavoriteButtonHolder == null ) {

				mFavoriteButtonHolder = mView.findViewById(R.id.holder_favorite_btn);
			}
			return mFavoriteButtonHolder;
		}

		public View getFileNameSizeHolder() {
			if( mFileNameSizeHolder == null ) {
				mFileNameSizeHolder = mView.findViewById(R.id.namesize_holder);
			}
			return mFileNameSizeHolder;
		}
	}

	protected UiFileListFragment mFragment;

	public MediaStoreAdapter(UiFileListFragment fragment) {
		// Starts with a null cursor, so the list stays empty until a cursor is handed to the
		// adapter.
		super(fragment.getActivity(), null);

		mFragment = fragment;

		// Must run before any bindView, which calls isFavoriteFile for every row.
		FmFavorite.getInstance().createFavoriteDbHelper(fragment.getActivity());
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		CheckableLinearLayout view = (CheckableLinearLayout) inflater.inflate(R.layout.file_list_item, parent, false);
		// The holder stored as tag is read back in bindView, so views not made by newView cannot
		// be bound here.
		view.setTag(new ViewHolder(view));
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Read on every bind; when the setting is absent, names are shown with their extension.
		SharedPreferences pref = context.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
		boolean bShowFileExt = pref.getBoolean("fm_setting_file_extension", true);
		// The cursor must project DATA, SIZE and DATE_MODIFIED, because each index is used without
		// checking.
		int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
		int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
		int dateModifiedIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
		String path = cursor.getString(pathIndex);
		long size = cursor.getLong(sizeIndex);
		long date = cursor.getLong(dateModifiedIndex);
		String strFileName = FmFileUtil.getFileName(path);
		String strFilenameWithoutExt = FmFileUtil.getFilenameWithoutExt(strFileName);
		// Lower-cased only for the icon lookup; the MIME lookup further down uses the extension as
		// returned.
		String extension = FmFileUtil.getFileExtString(path);
		if( extension != null )
		{
			extension = extension.toLowerCase();
		}
		String readableSize = FmFileUtil.getSizeString(size);
		String readableDate = "-.-.-.-";

		File oTempFile = new File(path);
		if(oTempFile != null)
		{
			// The displayed date comes from the file on disk, not from the cursor's DATE_MODIFIED;
			// for a missing file lastModified returns 0, which formats as the epoch date.
			long nTime = oTempFile.lastModified();
			java.text.DateFormat oLocalDateFormat = android.text.format.DateFormat.getDateFormat(mFragment.getActivity());
			java.text.DateFormat oLocalTimeFormat = android.text.format.DateFormat.getTimeFormat(mFragment.getActivity());
			Date oTemp = new Date(nTime);

			// Landscape puts date and time on one line separated by a space; portrait puts time on
			// a second line.
			if( context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) //Layout 모드별 조절
				readableDate = new StringBuilder(oLocalDateFormat.format(oTemp)).append(" ").append(oLocalTimeFormat.format(oTemp)).toString();
			else
				readableDate = new StringBuilder(oLocalDateFormat.format(oTemp)).append("\n").append(oLocalTimeFormat.format(oTemp)).toString();
		}
		// Captured as final for the click listener; a new listener is set on each bind, so a
		// recycled row toggles its current position and not an old one.
		final int position = cursor.getPosition();
		final ViewHolder holder = (ViewHolder) view.getTag();
		holder.getCheckBoxHolder().setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				mFragment.getListView().setItemChecked( position, !mFragment.getListView().isItemChecked( position ) );
			}
		});

		holder.getIconView().setImageResource(FmFileIcon.getFileResID(extension));
		holder.getSizeView().setText(readableSize);
		holder.getDateView().setText(readableDate);
		if(bShowFileExt)
			holder.getNameView().setText(strFileName);
		else
			holder.getNameView().setText(strFilenameWithoutExt);
		holder.getView().setCheckableChild( holder.getCheckBox() );

		///Favorite button state setting.
		holder.getFavoriteButton().setActivated(FmFavorite.getInstance().isFavoriteFile(path));
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(path));
		// isFavorite holds the opposite of the current button state, i.e. the value a tap will
		// store: a row shown as favorite (activated) builds "false", so tapping removes it.
		// modified carries the cursor's date column as text.
		final FavoriteItem oFavoriteItem = new FavoriteItem.Builder().path(path).
													type(mimeType).
													isFavorite(Boolean.toString(!holder.getFavoriteButton().
													isActivated())).
													size(size).
													modified(Long.toString(date)).
													title(strFileName).build();
		///Favorite button click listener.
		holder.getFavoriteButtonHolder().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the new favorite state, then asks the list to refresh so rows rebind and
				// re-read isFavoriteFile; the listener is told the negation of the button's
				// activation as read at click time.
				FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);
				notifyDataSetChanged();///목록 갱신.
				if(mFragment.getOnFavoriteStateChangeListener() != null)
					mFragment.getOnFavoriteStateChangeListener().onFavoriteStateChanged(path, !holder.getFavoriteButton().isActivated());
			}
		});
	}

	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
}
