/*
 * Shows a dialog with the properties of one or more file items: name, type, location, size, file
 * and folder counts, dates, attributes, author and a thumbnail. newInstance packs the items into
 * the arguments, onCreate unpacks them and takes the current file operator, onCreateView binds the
 * views, and onActivityCreated positions the window and calls setDetails. setDetails fills what it
 * can read at once, starts ThumbnailAsyncTask for the picture and asks the operator for counts and
 * sizes, which come back through setData and then onComplete. For documents the task drives the
 * preview engine and waits for its callbacks. onDestroy cancels both background jobs.
 */
package com.privenex.uxcontrol.uicontrol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;
import com.privenex.common.PreviewManager;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.R;
import com.privenex.filemanager.database.FmThumbnailIgnoreDocManager;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.office.evengine.EvInterfacePrev;
import com.privenex.office.evengine.EvListener;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the operator's property listener so that counts and total size computed by the
 * operator are reported back into this dialog.
 */
public class UiFilePropertyFragment extends DialogFragment
				implements View.OnClickListener, FmFileOperator.OnPropertyListener
{

	private final String			LOG_TAG = UiFilePropertyFragment.class.getSimpleName( );

	public 	static final String		TAG = "property";

	private static final String 	EXTRA_FILE_ITEM = "file_item";

	private 		 UiUnitView.OnCommandListener	m_oCommandListener;

	/**
	 * The operator that is current when onCreate runs. It computes the property totals and is told
	 * to stop in onDestroy.
	 */
	private 		 FmFileOperator 	m_oFileOperator;
	/**
	 * Selected items in argument order. Index 0 supplies the name, type and thumbnail source when
	 * one item is shown, and the location in every case.
	 */
	private 		 ArrayList<FmFileItem>	mlistFileItem;

	/**
	 * These totals are stored by setData and displayed by onComplete.
	 */
	private 		   int 		mFileCount;
	private 		   int 		mDirectoryCount;
	private 		  long 		mSize;
	/**
	 * When true, onComplete shows the formatted total size. When false, the size row is hidden.
	 */
	private 		  boolean 	mSizeAvailable;

	private ProgressBar 		mSizeProgressBar;

	private ProgressBar 		mThumbnailProgressBar;
	private ImageView 			mThumbnailPortraitView;
	private ImageView 			mThumbnailLandscapeView;
	private ImageView 			mThumbnailView;
	private TextView 			mNameView;
	private TextView 			mTypeView;
	private TextView 			mLocationView;
	private TextView			mSizeView;

	private ProgressBar 		mNumberOfFilesProgressBar;
	private ProgressBar 		mNumberOfDirectoriesProgressBar;
	private TextView 			mNumberOfFilesView;
	private TextView 			mNumberOfDirectoriesView;
	private TextView 			mLastModifiedView;

	private TextView			mFileNumber;
	private TextView			mFolderNumber;

	private TextView			mSlash;

	private View 				mAttributeHolder;
	private TextView 			mAttributeView;

	private ImageView			mSmallIconView;

	private View 				mNumberHolder;
	private View 				mWritterHolder;
	private TextView 			mWritterView;

	private View 				mLastModifiedHolder;
	private View 				mLastModifiedEditorHolder;
	private TextView 			mLastModifiedEditorView;

	private View				sizeHolder;

	/**
	 * Set through setOpenLocationEnabled before the dialog is shown. setDetails reads it to decide
	 * whether the location is a clickable link.
	 */
	private boolean	mOpenLocationEnabled;

	/**
	 * Created with the looper of the thread that constructs the fragment, so document preview
	 * calls posted from the background task run on that thread.
	 */
	private Handler m_oCoreInterfaceHandler 		= new Handler();

	/**
	 * These start as dp numbers, and onCreate overwrites them with the values from
	 * Utils.dipToPixel. Because they are static, the latest onCreate sets them for every instance.
	 */
	private static int THUMBNAIL_NARROWER_SIDE 	= 176;
	private static int THUMBNAIL_WIDER_SIDE = 238;

	private static int FILE_PROPERTY_DIALOG_WIDTH = 360;
	private static int FILE_PROPERTY_DIALOG_HEIGHT = 615;

	/**
	 * Written by the thumbnail task while it picks a document preview. Read when the thumbnail
	 * animation ends, to choose the portrait or landscape frame.
	 */
	private boolean 	mbLandscape;
	private boolean		mbDocument;
	private LinearLayout mLocationLayout;

	/**
	 * Kept so that onDestroy can cancel a thumbnail load that is still running.
	 */
	private AsyncTask<FmFileItem, Void, PropertyResources> mThumbnailTask;

	/**
	 * Wraps one item in a list. A null item is rejected before any fragment is created.
	 */
	public static UiFilePropertyFragment newInstance(FmFileItem fileItem)
	{
		if (fileItem == null)		throw new IllegalArgumentException("path should not be null");

		List<FmFileItem> listFileItem = new ArrayList<>();
		listFileItem.add(fileItem);
		return newInstance(listFileItem);
	}

	public static UiFilePropertyFragment newInstance(List<FmFileItem> listFileItem)
	{
		// Both checks matter because onCreate and setDetails read the first item, so an empty
		// array would fail there instead.
		if (listFileItem == null)					throw new IllegalArgumentException("paths should not be null");
		if (listFileItem.size() == 0)		throw new IllegalArgumentException("paths should not be empty");

		UiFilePropertyFragment fragment = new UiFilePropertyFragment();

		Bundle bundle = new Bundle(1);
		// The items travel as a parcelable array in the arguments so they are kept when the
		// fragment is re-created. onCreate rebuilds the list from this array.
		bundle.putParcelableArray(EXTRA_FILE_ITEM, listFileItem.toArray(new FmFileItem[listFileItem.size()]));
		fragment.setArguments(bundle);

		return fragment;
	}

	public void registerCommandListener( UiUnitView.OnCommandListener a_oOnCommandListener )
	{
		m_oCommandListener = a_oOnCommandListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		THUMBNAIL_NARROWER_SIDE = Utils.dipToPixel(getActivity(), 176.0F );
		THUMBNAIL_WIDER_SIDE = Utils.dipToPixel(getActivity(), 238.0F );

		FILE_PROPERTY_DIALOG_WIDTH = Utils.dipToPixel(getActivity(), 360.0F);
		FILE_PROPERTY_DIALOG_HEIGHT = Utils.dipToPixel(getActivity(), 615.0F);

		FmFileItem[] paths = (FmFileItem[]) getArguments().getParcelableArray(EXTRA_FILE_ITEM);
		mlistFileItem 		 = new ArrayList<>();
		for (FmFileItem path : paths)
			mlistFileItem.add(path);

		// The operator active at this moment is the one asked for properties later. A change of
		// operator after this point does not reach this dialog.
		m_oFileOperator = FmFileDomain.instance().getCurrentOperator();

		setCancelable(true);
		// Uses the no-frame style; the window size and position are set later in
		// onCalculatePosition.
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.frame_panel_filemanager_property, container, false);


		mThumbnailProgressBar 			= (ProgressBar) view.findViewById(R.id.thumbnail_progressbar);
		mThumbnailPortraitView			= (ImageView) view.findViewById(R.id.thumbnail_portrait);
		mThumbnailLandscapeView 		= (ImageView) view.findViewById(R.id.thumbnail_landscape);
		mThumbnailView					= (ImageView) view.findViewById(R.id.thumbnail);

		mNameView 						= (TextView) view.findViewById(R.id.name);
		mTypeView						= (TextView) view.findViewById(R.id.type);
		mLocationView 					= (TextView) view.findViewById(R.id.location);
		mSizeView						= (TextView) view.findViewById(R.id.size);
		mSizeProgressBar 				= (ProgressBar) view.findViewById(R.id.size_progressbar);

		sizeHolder 						= view.findViewById(R.id.size_holder);
		mNumberHolder					= view.findViewById(R.id.number_holder);
		mNumberOfFilesView				= (TextView) view.findViewById(R.id.number_of_files);
		mNumberOfDirectoriesView		= (TextView) view.findViewById(R.id.number_of_directories);
		mNumberOfFilesProgressBar 		= (ProgressBar) view.findViewById(R.id.number_of_files_progressbar);
		mNumberOfDirectoriesProgressBar = (ProgressBar) view.findViewById(R.id.number_of_directories_progressbar);

		mLastModifiedHolder 			= view.findViewById(R.id.last_modified_holder);
		mLastModifiedView				= (TextView) view.findViewById(R.id.last_modified);
		mLastModifiedEditorHolder 		= view.findViewById(R.id.last_modified_editor_holder);
		mLastModifiedEditorView			= (TextView) view.findViewById(R.id.last_modified_editor);

		mAttributeHolder			= view.findViewById(R.id.attribute_holder);
		mAttributeView				= (TextView) view.findViewById(R.id.attributes);

		mSmallIconView				= (ImageView) view.findViewById(R.id.small_icon);

		mWritterHolder 				= view.findViewById(R.id.writer_holder);
		mWritterView				= (TextView) view.findViewById(R.id.writer);

		mFileNumber 				= (TextView) view.findViewById(R.id.string_file_number);
		mFolderNumber				= (TextView) view.findViewById(R.id.string_folder_number);

		mSlash						= (TextView) view.findViewById(R.id.slash);

		mLocationLayout				= (LinearLayout) view.findViewById(R.id.location_layout);


		// On screens whose smallest width equals FmFileDefine.MILLET_SMALLEST_SCREEN_WIDTH_DP, the
		// portrait frame is forced to narrower by wider, which is 176 by 238 in dp terms.
		if( Utils.getSmallestWidth(getActivity()) == FmFileDefine.MILLET_SMALLEST_SCREEN_WIDTH_DP )
		{
			FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) mThumbnailPortraitView.getLayoutParams();
			parms.width = THUMBNAIL_NARROWER_SIDE;
			parms.height = THUMBNAIL_WIDER_SIDE;

			mThumbnailPortraitView.setLayoutParams(parms);
		}
		return view;
	}

	/**
	 * Needs the dialog to exist, which is why onActivityCreated calls it. Anchors the window to
	 * the top-right corner without dimming behind it, and offsets it down by the action bar height
	 * so it sits just below the bar.
	 */
	public void onCalculatePosition( )
	{
		Dialog dialog = getDialog();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );

		dialog.getWindow().setLayout( FILE_PROPERTY_DIALOG_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT );
		dialog.getWindow().setGravity( Gravity.RIGHT | Gravity.TOP );
		dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// setDetails writes into the views bound in onCreateView, which has already run by the
		// time onActivityCreated is called.
		onCalculatePosition();
		setDetails();
	}

	@Override
	public void onDestroy() {
		// cancel(true) also interrupts the task thread. When doInBackground returns, onCancelled
		// releases the bitmap and exits the engine preview.
		if (mThumbnailTask != null) {
			mThumbnailTask.cancel(true);
		}
		if (m_oFileOperator != null)
			m_oFileOperator.cancelPropertyThread( );

		super.onDestroy();

	}

	/****************************************************************************
	*
	*							SET TEXT ITALIC
	*
	****************************************************************************/
	private static CharSequence setTextStyleItalic(CharSequence text)
	{
	    // The italic span covers the whole text, from 0 to its length. An empty text gets an empty
	    // span.
	    StyleSpan style  = new StyleSpan(Typeface.ITALIC);
	    SpannableString str = new SpannableString(text);
	    str.setSpan(style, 0, text.length(), 0);

	    return str;

	}

	private void setDetails( )
	{


		// The first item stands for the whole selection wherever a single value is needed; its
		// parent directory is the location that is shown.
		FmFileItem oFirstFileItem 	= mlistFileItem.get( 0 );
		File oFirstFile 			= new File( oFirstFileItem.getAbsolutePath() );

		// Array copy handed to the thumbnail task, which uses its length to tell a multi-selection
		// from a single item.
		FmFileItem fileArray[] = mlistFileItem.toArray(new FmFileItem[mlistFileItem.size()]);

		mFileNumber.setText(setTextStyleItalic(getString(R.string.string_filemanager_contextmenu_property_files)));
		mFolderNumber.setText(setTextStyleItalic(getString(R.string.string_filemanager_contextmenu_property_folders)));

		mSlash.setText(setTextStyleItalic(" / "));


		boolean bSamePath = false;

		// With open location enabled, a single item, or items whose paths all match ignoring case,
		// get a clickable underlined parent path, and mixed paths show the multiple-location text.
		// Without it, matching paths show the plain parent path. Mixed paths and a single item
		// hide the row, because bSamePath stays false when the loop never runs.
		if( mOpenLocationEnabled )
		{
			if( mlistFileItem.size( ) > 1 )
			{
				for(int i = 1 ; i < mlistFileItem.size(); i++)
				{
					// Each item is compared with the first ignoring case, so /Docs and /docs count
					// as the same location. The first mismatch ends the loop with false.
					if( mlistFileItem.get( 0 ).getPath().equalsIgnoreCase( mlistFileItem.get( i ).getPath( ) ))
					{
						bSamePath = true;
					}
					else
					{
						bSamePath = false;
						break;
					}
				}

				if (bSamePath)
				{
					mLocationView.setPaintFlags( mLocationView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					mLocationView.setTextColor(0xFF0D75EA);
					mLocationView.setText(setTextStyleItalic( oFirstFile.getParent() ));
					mLocationView.setClickable( true );
					// A click opens the tree list at the first item's path; see onClick.
					mLocationView.setOnClickListener( this );
				}
				else
				{
					mLocationView.setText(setTextStyleItalic(getString(R.string.string_common_property_multiple_location)));
					mLocationView.setClickable( false );
				}
			}
			else
			{


				mLocationView.setPaintFlags( mLocationView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				mLocationView.setTextColor(0xFF0D75EA);
				mLocationView.setText(setTextStyleItalic( oFirstFile.getParent() ));
				mLocationView.setClickable( true );
				mLocationView.setOnClickListener( this );
			}
		}
		else
		{
			if( mlistFileItem.size( ) > 1 )
			{

				for(int i = 1 ; i < mlistFileItem.size(); i++)
				{
					if( mlistFileItem.get( 0 ).getPath().equalsIgnoreCase( mlistFileItem.get( i ).getPath( ) ))
					{
						bSamePath = true;
					}
					else
					{
						bSamePath = false;
						break;
					}
				}
			}

			if (bSamePath)
			{

				mLocationView.setText(setTextStyleItalic(oFirstFile.getParent()));
				mLocationView.setClickable(false);
			}
			else
			{
				mLocationView.setVisibility(View.GONE);
				mLocationLayout.setVisibility(View.GONE);

			}
		}

		// A single plain file has no file or folder counts, so the number row is hidden. Folders
		// and multi-selections keep it.
		if( oFirstFileItem.m_bIsFolder == false && mlistFileItem.size( ) == 1 )
			mNumberHolder.setVisibility(View.GONE);

		if( mlistFileItem.size( ) == 1 )
		{
			mNameView.setText( oFirstFileItem.getFileName() );

			if( oFirstFileItem.m_bIsFolder )
			{
				mTypeView.setText(setTextStyleItalic(getString(R.string.fm_property_type_folder)));
			}
			else
			{
				mTypeView.setText( setTextStyleItalic(getString( FmFileUtil.getFileTypeStringResID( oFirstFileItem.getFileExtType() ))) );
			}

			mLastModifiedView.setText(setTextStyleItalic(oFirstFileItem.getSingleLineDateString(getActivity())));

			// Items whose m_nType is 2 skip the permission check and hide the attribute row. Other
			// items show the row only when getPermisionString returns a label.
			if( oFirstFileItem.m_nType != 2 )
			{
				String permissions = getPermisionString(oFirstFile);
				if (permissions == null) mAttributeHolder.setVisibility(View.GONE);
				else mAttributeView.setText(setTextStyleItalic(permissions));
			}
			else
				mAttributeHolder.setVisibility(View.GONE);

			if( mSmallIconView != null )
			{
				mSmallIconView.setBackgroundResource( oFirstFileItem.getFileResID() );
			}

			String szWritter = null;
			String szModifiedby = null;
			int extType = oFirstFileItem.getFileExtType();

			// Office-type documents look up author and last editor in the recent-files summary
			// table. Audio and video use the media store artist. Any other type gets no author.
			switch(extType)
			{
				case FmFileDefine.FileType.DOCX:
				case FmFileDefine.FileType.HWP:
				case FmFileDefine.FileType.PPT:
				case FmFileDefine.FileType.PPTX:
				case FmFileDefine.FileType.SHEET:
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
					int nId = FmFileRecent.getInstance().getSummaryId(getActivity(), oFirstFileItem.getAbsolutePath());
					// A summary id above zero means the recent-files store holds a row for this
					// path, so the two queries run only in that case.
					if(  nId > 0 )
					{
						// Quotes in the path are doubled so they stay inside the SQL string literal
						szWritter = FmFileRecent.getInstance().getDBAuthorAsString(getActivity(),
								"SELECT * FROM summary WHERE _data" + "='" + oFirstFileItem.getAbsolutePath().replace("'", "''") + "'");
						szModifiedby = FmFileRecent.getInstance().getDBModifiedByAsString(getActivity(),
									"SELECT * FROM summary WHERE _data" + "='" + oFirstFileItem.getAbsolutePath().replace("'", "''") + "'");

					}

					break;
				case FmFileDefine.FileType.AUDIO:
					szWritter = getAudioWriter(oFirstFileItem);
					break;

				case FmFileDefine.FileType.VIDEO:
					szWritter = getVideoWriter(oFirstFileItem);
					break;
			}

			// These rows are made visible only when a non-empty value was found; otherwise they
			// keep the visibility set by the layout.
			if (szWritter != null && szWritter.length() > 0) {
				mWritterHolder.setVisibility(View.VISIBLE);
				mWritterView.setText(setTextStyleItalic(szWritter));
			}

			if (szModifiedby != null && szModifiedby.length() > 0) {
				mLastModifiedEditorHolder.setVisibility(View.VISIBLE);
				mLastModifiedEditorView.setText(setTextStyleItalic(szModifiedby));
			}

		}
		else
		{
			// A multi-selection shows the generic multiple type and hides the rows that only apply
			// to one item.
			mTypeView.setText(setTextStyleItalic(getString(R.string.string_common_property_multiple)));
			mWritterHolder.setVisibility(View.GONE);
			mNameView.setVisibility(View.GONE);
			mLastModifiedHolder.setVisibility(View.GONE);
			mAttributeHolder.setVisibility(View.GONE);
			mLastModifiedEditorHolder.setVisibility(View.GONE);
		}

		// Both background jobs start here: the thumbnail task, and the operator's property scan
		// whose results arrive through setData and onComplete.
		mThumbnailTask = new ThumbnailAsyncTask( ).execute( fileArray );

		// The listener is set before getProperty so that the results are delivered to this
		// fragment.
		m_oFileOperator.setPropertyListener( this );
		m_oFileOperator.getProperty( mlistFileItem );
	}

	/**
	 * Reads the artist column from the external media store row whose data path matches the item.
	 * Returns null when there is no resolver, no cursor, no row or no value.
	 */
	private String getAudioWriter( FmFileItem oFileItem )
	{
		String szWritter = null;

		ContentResolver resolver = getActivity().getContentResolver();
		if (resolver == null) return null;

		Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external")
				, new String[] { MediaStore.Audio.Media.ARTIST }, MediaStore.Files.FileColumns.DATA + " LIKE ?",
				new String[] { oFileItem.getAbsolutePath() }, null);

		if ( cursor == null) {
			return null;
		}

		// An empty cursor is closed before returning so that it does not stay open.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		int aIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);

		szWritter = cursor.getString( aIndex );
		cursor.close();

		if (szWritter != null)
			return szWritter;

		return null;
	}

	/**
	 * Same lookup as getAudioWriter, but reads the video artist column.
	 */
	private String getVideoWriter( FmFileItem oFileItem )
	{
		String szWritter = null;
		ContentResolver resolver = getActivity().getContentResolver();
		if (resolver == null) return null;

		Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external")
				, new String[] { MediaStore.Video.Media.ARTIST }, MediaStore.Files.FileColumns.DATA + " LIKE ?",
				new String[] { oFileItem.getAbsolutePath() }, null);

		if ( cursor == null) {
			return null;
		}

		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		int aIndex = cursor.getColumnIndex(MediaStore.Video.Media.ARTIST);

		szWritter = cursor.getString(aIndex);
		cursor.close();

		if (szWritter != null)
			return szWritter;

		return null;
	}


	public void setOpenLocationEnabled(boolean abEnable)
	{
		mOpenLocationEnabled = abEnable;
	}

	@Override
	public void onClick(View v)
	{
		// Only the location view registers this listener. Makes sure an operator exists for the
		// item's storage, local when serviceType is -1 and web storage otherwise. Then opens the
		// tree list at the first item's absolute path and finishes the host activity.
		FmFileItem oFileItem = mlistFileItem.get(0);

		if ( oFileItem.serviceType == -1 )
		{
			FmFileOperator oFileOperator = FmFileDomain.instance( ).getOperator( FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL );
			if( oFileOperator == null )
				FmFileDomain.instance( ).createOperator( getActivity(), FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL );
		}
		else
		{
			FmFileOperator oFileOperator = FmFileDomain.instance( ).getOperator( FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE );
			if( oFileOperator == null )
				FmFileDomain.instance( ).createOperator( getActivity(), FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE );
		}

		Intent oTreeList = new Intent(getActivity( ), FmFileTreeListActivity.class);

		oTreeList.putExtra( "defaultpath", oFileItem.getAbsolutePath() );

		startActivityForResult(oTreeList, 0);
		this.getActivity().finish( );
	}

	/**
	 * Returns the system label when the file can be neither read, written nor executed, and the
	 * read-only label when it is readable but not writable. Otherwise returns null, which hides
	 * the attribute row. A missing file reports false for all three checks, so it is labelled
	 * system.
	 */
	private String getPermisionString(final File file) {
		String szPermission = null;
		String szSystem = getResources().getString(R.string.string_file_property_system);
		String szReadOnly = getResources().getString(R.string.string_file_property_readonly);

		if (!file.canRead() && !file.canWrite() && !file.canExecute()) {
			szPermission = szSystem;
		} else if(file.canRead() && !file.canWrite()){
			szPermission = szReadOnly;
		}
		return szPermission;
	}

	/**
	 * The progress bar fades out first. When that ends, the thumbnail is made visible, together
	 * with the portrait or landscape frame for documents, and then the thumbnail fades in from
	 * transparent. Each step lasts the platform's medium animation time.
	 */
	private void animateThumbnailChange() {
		//Animate the thumbnail from transparent to opaque
		ValueAnimator showAnimator = ObjectAnimator.ofFloat(mThumbnailView, "alpha", 0f, 1f);
		showAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));

		//Animate the disappearence of the progress bar
		ValueAnimator hideAnimator = ObjectAnimator.ofFloat(mThumbnailProgressBar, "alpha", 1f, 0f);
		hideAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
		hideAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator paramAnimator) {
				mThumbnailProgressBar.setVisibility(View.GONE);
				if( mbDocument )
				{
					if( mbLandscape )
						mThumbnailLandscapeView.setVisibility(View.VISIBLE);
					else
						mThumbnailPortraitView.setVisibility(View.VISIBLE);
				}
				mThumbnailView.setVisibility(View.VISIBLE);
			}
		});

		//Play the animations sequentially
		AnimatorSet publishAnimatorSet = new AnimatorSet();
		publishAnimatorSet.play(hideAnimator).before(showAnimator);
		publishAnimatorSet.start();
	}

	@Override
	public void setData(int folderCount, int fileCount, long totalSize,
			boolean disableSizeProperty) {

			// Only stores the totals; the views change in onComplete, which reads these fields, so
			// the totals must arrive before it.
			mFileCount = fileCount;
			mDirectoryCount = folderCount;
			mSize = totalSize;
			// The size row is shown when this flag is true; see onComplete.
			mSizeAvailable = disableSizeProperty;
	}

	@Override
	public void onComplete() {
		// Each count gets a leading space to separate it from its italic label, for example " 3"
		// after the files label.
		mNumberOfFilesView.setText(setTextStyleItalic(" " + Integer.toString(mFileCount)));
		mNumberOfDirectoriesView.setText(setTextStyleItalic(" " + Integer.toString(mDirectoryCount)));

		mNumberOfFilesView.setVisibility(View.VISIBLE);
		mNumberOfDirectoriesView.setVisibility(View.VISIBLE);

		mNumberOfFilesProgressBar.setVisibility(View.GONE);
		mNumberOfDirectoriesProgressBar.setVisibility(View.GONE);

		if (mSizeAvailable) {
			String readableSize = FmFileUtil.getSizeString(mSize);
			mSizeView.setText(setTextStyleItalic(readableSize));
			mSizeView.setVisibility(View.VISIBLE);
		} else {
			sizeHolder.setVisibility(View.GONE);
			mSizeView.setVisibility(View.GONE);	
		}
		mSizeProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Thumbnail result: either a decoded bitmap or, when decoding failed, a drawable id that
	 * onPostExecute sets as the background.
	 */
	private class PropertyResources
	{
		int nResID = 0;
		Bitmap oBitmap = null;

		public PropertyResources()
		{
			nResID = 0;
			oBitmap = null;
		}
	}

	/**
	 * Async task executed to animate the thumbnail preview
	 */
	private class ThumbnailAsyncTask extends AsyncTask<FmFileItem, Void, PropertyResources> implements
			EvListener.PreviewListener {

		/**
		 * Bitmap the engine draws into. It is created in OnGetPreviewBitmap, then copied and
		 * recycled in getDocumentThumbnail.
		 */
		private Bitmap mCoreBitmap;
		FmFileItem fileItem;
		//Core engine preview interface
		private final EvInterfacePrev mEngineInterface;
		/**
		 * Polled by getDocumentThumbnail and set when the engine reports leaving preview mode.
		 */
		private boolean mDone;

		/**
		 * Construction obtains the shared engine preview interface. getDocumentThumbnail registers
		 * the listener again after setting the handle.
		 */
		public ThumbnailAsyncTask() {
			//Set listener for engine preview notifications
			mEngineInterface = EvInterfacePrev.getInterface();
			mEngineInterface.ISetPreviewListener(this);
		}

		@Override
		protected PropertyResources doInBackground(FmFileItem... paths)
		{
			PropertyResources oResource = new PropertyResources( );

			// More than one item always gets the generic multi icon.
			if( paths.length > 1 ) 	// Multi Selected File
			{
				oResource.oBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.file_info_multi);

				if( oResource.oBitmap == null )
					oResource.nResID = R.drawable.file_info_multi;
			}
			else 									// Single Selected File
			{
				fileItem = paths[0];
				int nFileExtType = fileItem.getFileExtType();

				if( fileItem.m_bIsFolder )
				{
					// BitmapFactory.decodeResource returns null for a drawable it cannot decode as
					// a bitmap, such as an XML selector. In that case the id is kept so
					// onPostExecute sets it as a background.
					oResource.oBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.filemanager_grid_icon_folder_selector);

					if( oResource.oBitmap == null )
						oResource.nResID = R.drawable.filemanager_grid_icon_folder_selector;
				}
				else
				{
					// Types not listed here, and listed types whose loader returns null, fall back
					// to the item's grid icon below. mbDocument later decides whether a document
					// frame is shown.
					switch (nFileExtType)
					{
					case FmFileDefine.FileType.DOCX:
					case FmFileDefine.FileType.HWP:
					case FmFileDefine.FileType.PDF:
					case FmFileDefine.FileType.PPT:
					case FmFileDefine.FileType.PPTX:
					case FmFileDefine.FileType.SHEET:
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
						oResource.oBitmap = getDocumentThumbnail(fileItem, nFileExtType);
						mbDocument = true;
						break;
					case FmFileDefine.FileType.IMG:
						oResource.oBitmap = getImageThumbnail(fileItem);
						mbDocument = false;
						break;
					case FmFileDefine.FileType.VIDEO:
						oResource.oBitmap = getVideoThumbnail(fileItem);
						mbDocument = false;
						break;
					case FmFileDefine.FileType.AUDIO:
						oResource.oBitmap = getAudioThumbnail(fileItem);
						mbDocument = false;
						break;
					case FmFileDefine.FileType.TXT:
					case FmFileDefine.FileType.ASC:
						oResource.oBitmap = getTxtThumbnail(fileItem);
						mbDocument = true;
						break;
					}

					if( oResource.oBitmap == null )
					{
						oResource.oBitmap = BitmapFactory.decodeResource( getResources(), fileItem.getFileGridResID( ));

						if( oResource.oBitmap == null )
							oResource.nResID = fileItem.getFileGridResID( );
					}
				}
			}

			return oResource;
		}

		/**
		 * Renders a text preview through PreviewManager at narrower by wider size, which is a
		 * portrait page.
		 */
		private Bitmap getTxtThumbnail(FmFileItem fileItem) {
			PreviewManager oPreviewManager = new PreviewManager( getActivity(), fileItem.getAbsolutePath(), THUMBNAIL_NARROWER_SIDE, THUMBNAIL_WIDER_SIDE, 1 );

			Bitmap oBitmap = oPreviewManager.getPreview( );

			if( oBitmap == null )
				oBitmap = null;

			return oBitmap;
		}

		private Bitmap getImageThumbnail(FmFileItem fileItem) {
			Bitmap oBitmap = Utils.getResizedImageFromFilePath(fileItem.getAbsolutePath(), false);

			if( oBitmap == null )
				oBitmap = null;

			return oBitmap;
		}

		/**
		 * Takes the mini video thumbnail and crops and scales it to wider by narrower, a landscape
		 * shape.
		 */
		private Bitmap getVideoThumbnail(FmFileItem fileItem) {
			Bitmap oBitmap = ThumbnailUtils.createVideoThumbnail(fileItem.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);

			if( oBitmap == null )
				return null;

			return ThumbnailUtils.extractThumbnail(oBitmap, THUMBNAIL_WIDER_SIDE, THUMBNAIL_NARROWER_SIDE);
		}

		private Bitmap getAudioThumbnail(FmFileItem fileItem) {
			ContentResolver resolver = getActivity().getContentResolver();
			if (resolver == null) return null;

			Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external")
					, new String[] { MediaStore.Audio.Media.ALBUM_ID }, MediaStore.Files.FileColumns.DATA + " LIKE ?",
					new String[] { fileItem.getAbsolutePath() }, null);

			if ( cursor == null) {
				return null;
			}

			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}

			int aIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

			cursor.getInt(aIndex);
			cursor.close();

			return null;
		}

		/**
		 * Loads the core bitmap and engine interface
		 * @param fileItem The document file item
		 * @param type The document file type
		 * @return The document file thumbnail
		 */
		private Bitmap getDocumentThumbnail(FmFileItem fileItem, int type) {
			//Only local files get a document preview
			if (fileItem.serviceType >= 0)
				return null;
			//Preview the document thumbnail
			//Set orientation
			mbLandscape =  false;
			// Presentations and spreadsheets are previewed in landscape, so width and height swap:
			// 238 by 176 in dp terms instead of 176 by 238.
			if( type == FmFileDefine.FileType.PPT	|| type == FmFileDefine.FileType.PPTX
				|| type == FmFileDefine.FileType.POT	|| type == FmFileDefine.FileType.POTX
				|| type == FmFileDefine.FileType.PPS || type == FmFileDefine.FileType.PPSX
				|| type == FmFileDefine.FileType.SHEET || type == FmFileDefine.FileType.XLSX || type == FmFileDefine.FileType.XLT || type == FmFileDefine.FileType.XLTX || type == FmFileDefine.FileType.CSV)
			{
				mbLandscape = true;
			}
			// A zero handle means the engine interface could not be set up, and no preview is
			// attempted.
			int handle = mEngineInterface.IInitInterfaceHandleAddress();
			if (handle != 0)
			{
				mEngineInterface.SetInterfaceHandleAddress(handle, null);
				//Set listener for engine preview notifications
				mEngineInterface.ISetPreviewListener(this);
				mDone = false;
				//Start the core thumbanail
				m_oCoreInterfaceHandler.post(new Runnable() {
					@Override
					public void run() {
						// Landscape requests wider by narrower. The path is also marked as being
						// processed in the thumbnail-ignore store until OnExitPreviewMode or
						// onCancelled clears the mark.
						mEngineInterface.ISetPreview(mbLandscape? THUMBNAIL_WIDER_SIDE : THUMBNAIL_NARROWER_SIDE, mbLandscape? THUMBNAIL_NARROWER_SIDE : THUMBNAIL_WIDER_SIDE, fileItem.getAbsolutePath());
						FmThumbnailIgnoreDocManager.getInstance().setThumbnailProcess(CommonContext.getApplicationContext(), fileItem.getAbsolutePath(), true);
					}
				});
				//Wait until the core bitmap is considered ready
				while (!mDone) {
					try {
						// The background thread sleeps in 20 ms steps until OnExitPreviewMode sets
						// mDone. An interrupt is printed and the wait continues.
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//Copy the core bitmap
				if (mCoreBitmap == null) {
					return null;
				}

				// The copy is what gets returned. The engine's bitmap is recycled and cleared, so
				// the next request starts with a fresh one.
				Bitmap bitmap =  Bitmap.createBitmap(mCoreBitmap);

				//Clear the core bitmap
				mCoreBitmap.recycle();
				mCoreBitmap = null;
				
				return bitmap;
			}

			return null;
		}

		@Override
		protected void onCancelled(PropertyResources result)
		{
			// A result produced after cancellation is never shown, so its bitmap is recycled here.
			if( result != null && result.oBitmap != null )
			{
				result.oBitmap.recycle( );
			}

			// Exits the engine preview and clears the processing mark. fileItem is null for
			// multi-selections, which never set a mark.
			mEngineInterface.IExitPreview();
			if( fileItem != null )
				FmThumbnailIgnoreDocManager.getInstance().setThumbnailProcess(CommonContext.getApplicationContext(), fileItem.getAbsolutePath(), false);
		}

		@Override
		protected void onPostExecute(PropertyResources result)
		{
			// The bitmap takes precedence. When oBitmap is null, the task has stored a drawable id
			// instead.
			if( result != null )
			{
				if( result.oBitmap != null  )
					mThumbnailView.setImageBitmap(result.oBitmap);
				else
					mThumbnailView.setBackgroundResource(result.nResID);
			}

			animateThumbnailChange();
		}

		/**
		 * The engine calls this to get a surface to draw on, and the previous bitmap is recycled
		 * first. Non-positive sizes or an out-of-memory failure return null, which
		 * getDocumentThumbnail treats as having no preview.
		 */
		@Override
		public Bitmap OnGetPreviewBitmap(final int width, final int height) {
			//Clear the old core bitmap
			if (mCoreBitmap != null && !mCoreBitmap.isRecycled()) {
				mCoreBitmap.recycle();
			}
			mCoreBitmap = null;
			CoLog.d(LOG_TAG, "OnGetPreviewBitmap w=" + width + " h=" + height);
			if ( width > 0 && height > 0 ) {
				try {
					mCoreBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				} catch (OutOfMemoryError e) {
					mCoreBitmap = null;
				}
			}
			//Return the core bitmap
			return mCoreBitmap;
		}

		@Override
		public void OnDrawPreviewBitmap() {
			CoLog.d(LOG_TAG, "OnDrawPreviewBitmap");
		}

		@Override
		public void OnExitPreviewMode(int a_nError) {
			CoLog.d(LOG_TAG, "OnExitPreviewMode");
			// Clears the processing mark and releases the wait in getDocumentThumbnail. This is
			// the only place where mDone becomes true.
			FmThumbnailIgnoreDocManager.getInstance().setThumbnailProcess(CommonContext.getApplicationContext(), fileItem.getAbsolutePath(), false);
			//Warn that the core bitmap is ready
			mDone = true;
		}
	}

}
