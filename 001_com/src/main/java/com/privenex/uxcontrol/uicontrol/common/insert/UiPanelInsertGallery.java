/*
 * Shows a grid of gallery thumbnails that the user can tap or drag onto the document surface to
 * insert, and buttons that start camera image or video capture. The first onUpdate calls init,
 * which inflates the view stub, attaches the adapter and starts the image media-store query. Each
 * loaded cursor arrives in OnLoadFinished, which cancels any running ThumbnailProcessTask and
 * starts a new one on the thread pool. That task builds thumbnails in the background and queues
 * them, and flushPending moves them into the adapter's list on the UI thread. For slide documents
 * not in 2003 format, a finished image task starts the video query, and the video items are then
 * appended after the images.
 */
package com.privenex.uxcontrol.uicontrol.common.insert;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.uxcontrol.uicontrol.common.gallery.ImageMediaStoreLoaderCallBack;
import com.privenex.uxcontrol.uicontrol.common.gallery.VideoMediaStoreLoaderCallBack;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UiPanelInsertGallery extends UiBasePanel implements View.OnClickListener, AdapterView.OnItemClickListener, VideoMediaStoreLoaderCallBack.OnLoadFinishedListener, View.OnKeyListener {

	public static final String TAG = "Insert gallery";
	/**
	 * Only drags whose clip description carries this label dim the panel in GalleryDragListener.
	 */
	private static final String CLIP_LABEL_GALLERY = "gallery";

	
	// UI컴포넌트
	private GridView			mGalleryGridView;	// 갤러리 Grid View 
	/**
	 * Created in init; every other method reads it, so they all rely on init having run first.
	 */
	private GalleryMediaStoreAdapter	mMediaStoreAdapter;	// Grid View Adapter
	private TextView			mPanelempty;		// 컨텐츠 없음 View
	private View mFragmentView;

	// 데이터 매니저
	private ImageMediaStoreLoaderCallBack mImageLoaderCallback;		// 이미지 데이터 매니저
	private VideoMediaStoreLoaderCallBack mVideoLoaderCallback;		// 비디오 데이터 매니저	
	
	/**
	 * onKey treats the grid as rows of this many items when deciding where a row starts and ends.
	 */
	private static int COLUMN_NUM = 3;
	
	// class : 갤러리 Grid View 아이템 구조
	public class GalleryGridItem{
		/**
		 * Set to null once the adapter's clear or onCancelled has recycled the bitmap, so it must
		 * not be drawn after either runs.
		 */
		public Bitmap Thumnail;		// 비트맵 이미지
		public String szPath;		// 파일 패스
		public boolean isVideo;	// 비디오 여부
		public Uri oUri;
		
		public GalleryGridItem(Bitmap in_Bitmap, String in_szPath, boolean in_isVideo, Uri in_Uri) {			
			Thumnail	= in_Bitmap;
			szPath 		= in_szPath;
			isVideo		= in_isVideo;
			oUri 		= in_Uri; 
		}
	}
	
	// class : 갤러리 Grid View Adapter구조
	public class GalleryMediaStoreAdapter extends BaseAdapter {
		Activity oActivity;
		/**
		 * Changed only on the UI thread, by flushPending and clear; the background task never
		 * touches it directly.
		 */
		ArrayList<GalleryGridItem> oGridArray;
	
		public GalleryMediaStoreAdapter(Activity activity, ArrayList<GalleryGridItem> in_oGridArray) {
			oActivity	= activity;
			oGridArray	= in_oGridArray;
		}
		
		public ArrayList<GalleryGridItem> getArrayList() {
			return oGridArray;
			
		}

		@Override
		public int getCount()	{ 
			return oGridArray.size(); 
		}
		
		@Override
		public Object getItem( int in_nIndex ) {		
			return oGridArray.get( in_nIndex );
		}
		
		@Override
		public long getItemId( int in_nIndex ) {
			// Every row reports id 0, so callers must use the position, not the id, to tell items
			// apart.
			return 0;
		}
		
		@Override
		public View getView( int in_nIndex, View in_oView, ViewGroup in_oParent ) {
			// Recycled views are reused as they are, so the video badge is set explicitly in both
			// branches to drop any state from a previous item.
			GalleryGridItem	oItem	= oGridArray.get( in_nIndex );
			
			if ( in_oView == null ) {
				in_oView = LayoutInflater.from( oActivity ).inflate( R.layout.custom_widget_gridview_gallery_item, in_oParent, false );
			}
			
			ImageView oImage 		= (ImageView) in_oView.findViewById( R.id.image );
			ImageView oVideoImage 	= (ImageView) in_oView.findViewById( R.id.video_image );
			
			if (oItem.isVideo) {
				oVideoImage.setVisibility(View.VISIBLE);
			} else {
				oVideoImage.setVisibility(View.GONE);
			}
			
			oImage.setImageBitmap(oItem.Thumnail);
			return in_oView;
		}	
		
		/**
		 * Recycles each bitmap before emptying the list, so every call site follows it with
		 * notifyDataSetChanged to stop the grid from drawing recycled bitmaps.
		 */
		public void clear() {
			for(int i = 0; i < oGridArray.size(); i++) {
				GalleryGridItem oItem	= oGridArray.get(i);
				if(oItem.Thumnail != null)
					oItem.Thumnail.recycle();
				oItem.Thumnail = null;
			}
			oGridArray.clear();
		}
	}
	
	/**
	 * Turns the rows of one media-store cursor into grid items. The task owns the cursor and
	 * closes it in onPostExecute or onCancelled.
	 */
	public class ThumbnailProcessTask extends AsyncTask<Integer, Integer, Boolean> {	
		Cursor		oData			= null;
		boolean 	isVideo			= false;
		boolean		bManyThumbnail	= false;
		/**
		 * With many rows, the grid is refreshed only when nNotifyReady goes past this value, that
		 * is on every sixth progress update, to limit redraws.
		 */
		final int NOTIFY_READY		= 5;
		int nNotifyReady			= 0;
		/**
		 * Concurrent queue because doInBackground adds to it on a worker thread while flushPending
		 * drains it on the UI thread.
		 */
		final Queue<GalleryGridItem> oPendingItems = new ConcurrentLinkedQueue<GalleryGridItem>();
		
		/**
		 * A cancelled task leaves its queued items in place, so they never reach the list now
		 * owned by a newer load, and onCancelled recycles them instead.
		 */
		private void flushPending() {
			if( isCancelled() )
				return;
			GalleryGridItem oItem;
			while( (oItem = oPendingItems.poll()) != null )
				mMediaStoreAdapter.getArrayList().add( oItem );
			mMediaStoreAdapter.notifyDataSetChanged();
		}
		
		public ThumbnailProcessTask(Cursor in_oData, boolean in_isVideo) {
			oData		= in_oData;	
			isVideo		= in_isVideo;
		}
		
		@Override
		protected void onPreExecute() {
			// Example: a cursor with 16 rows sets the flag and is flushed in batches, while 15
			// rows refresh the grid after every row.
			if(oData.getCount() > 15) bManyThumbnail = true;
				
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Integer... size) {
			Bitmap bmp;
			long id;
			if (!isVideo) {
				// The do-while reads the first row without checking, which relies on
				// OnLoadFinished starting a task only when getCount() > 0.
				oData.moveToFirst();
				// Items are queued from the background thread and moved into the adapter's list
				// on the UI thread just before notifyDataSetChanged.
				Queue<GalleryGridItem> oGridArray = oPendingItems;
				do {			
					// Checking on every row lets cancel(true) from a newer load stop the task
					// before it queues more items for the shared adapter list.
					if(isCancelled())
						return false;
					
					id = oData.getLong( oData.getColumnIndex( MediaStore.Images.Media._ID )); 
					Uri oUri = ContentUris.withAppendedId( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id );		
					bmp = MediaStore.Images.Thumbnails.getThumbnail(mBaseActivity.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
					String path = oData.getString( oData.getColumnIndex( MediaStore.Images.Media.DATA ));
					// The micro thumbnail and the EXIF orientation read from the file at path are
					// passed to Utils.getRotatedBitmap, and the bitmap it returns is the one
					// shown.
					bmp = Utils.getRotatedBitmap(bmp, Utils.getExifOrientation(path));		
					
					// 빈 개체 타입 : 0 = 없음, 1 = 이미지
					if( mDocumentType == UDM.DocumentType.SLIDE ) {
						// In slide documents, images are listed only when getBlankObject() is 0 or
						// 1. Otherwise the row is skipped, but its progress is still published.
						if( mBaseActivity.getBlankObject() == 1 || mBaseActivity.getBlankObject() == 0 ) {
							oGridArray.add( new GalleryGridItem( bmp, path, false, oUri ) );
						}
					} else {
						oGridArray.add( new GalleryGridItem( bmp, path, false, oUri ) );
					}
					// Published for every row, even skipped ones, so the batch counter in
					// onProgressUpdate counts rows rather than added items.
					publishProgress(oData.getPosition());
				
				} while( oData.moveToNext() );
			} else {
				Queue<GalleryGridItem> oGridArray = oPendingItems;
				oData.moveToFirst();
				do {
					if(isCancelled())
						return false;
				
					id		= oData.getLong( oData.getColumnIndex( MediaStore.Video.Media._ID ) );				
					Uri oUri= ContentUris.withAppendedId( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id );
					bmp		= MediaStore.Video.Thumbnails.getThumbnail(mBaseActivity.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
					String imapath = oData.getString(oData.getColumnIndex(MediaStore.Video.Media.DATA));
					
					// 빈 개체 타입 : 0 = 없음, 3 = 비디오
					if( (mDocumentType == UDM.DocumentType.SLIDE && mBaseActivity.getBlankObject() == 3) || mBaseActivity.getBlankObject() == 0 ) {
						// A video is added when getBlankObject() is 0 for any document type, or
						// when it is 3 and the document is a slide.
						oGridArray.add( new GalleryGridItem( bmp, imapath, true, oUri ) );
					}
					publishProgress(oData.getPosition());
					
				} while( oData.moveToNext() );
			}
			return true;
		}
		
		@Override
		protected void onProgressUpdate(Integer... nPosition) {
			// Example with many rows: the counter climbs from 1 to 6, the check 5 < 6 flushes, and
			// it restarts at 0. Items left over are flushed in onPostExecute.
			if (bManyThumbnail) {
				nNotifyReady ++;
				if( NOTIFY_READY < nNotifyReady ){					
					flushPending();
					nNotifyReady = 0;
				}
			} else {
				flushPending();
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (result){
				flushPending();
				// The video query starts only after the image task finishes without cancellation.
				// mVideoLoaderCallback exists only under the same slide and non-2003 condition
				// checked in init.
				if( !isVideo && mDocumentType == UDM.DocumentType.SLIDE && !getCoreInterface().isDocType2003() ){
					mVideoLoaderCallback.StartVideoQuery();
				}
			}
			
			super.onPostExecute(result);
			oData.close();
			// Clearing the field means the next video result finds no running task and does not
			// clear the adapter, so the video items are appended after the images.
			mAsyncTask	= null;
		}

		@Override
		protected void onCancelled(Boolean result) {
			oData.close();
			// When no newer task has replaced this one, the adapter is cleared and its thumbnails
			// are recycled. A replacing task clears the list when it is started, and any partial
			// images from the cancelled run are dropped.
			if( mAsyncTask == this ) {
				mAsyncTask	= null;
				mMediaStoreAdapter.clear();
				mMediaStoreAdapter.notifyDataSetChanged();
			}
			GalleryGridItem oItem;
			while( (oItem = oPendingItems.poll()) != null ) {
				if( oItem.Thumnail != null )
					oItem.Thumnail.recycle();
			}
			
		}
		
	}
	/**
	 * The task whose results currently feed the adapter. onCancelled compares itself to this field
	 * to know whether a newer task has replaced it.
	 */
	private ThumbnailProcessTask mAsyncTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the stub layout is inflated here. The real content is inflated from the ViewStub in
		// init on the first onUpdate.
		mFragmentView = inflater.inflate(R.layout.stub_insert_gallery,container, false);
		return mFragmentView;
	}

	
	/**
	 * Must run only once, because a ViewStub can be inflated a single time; onUpdate guards this
	 * through the null check on mGalleryGridView.
	 */
	private void init() {
		ViewStub viewStub = (ViewStub) mFragmentView.findViewById(R.id.stub_insert_gallery);
		LinearLayout inflatedView = (LinearLayout)viewStub.inflate();
		
		mPanelempty = (TextView)inflatedView.findViewById(R.id.panel_empty);
		mGalleryGridView = (GridView)inflatedView.findViewById(R.id.panel_gridview_gallery);		
		
		mMediaStoreAdapter = new GalleryMediaStoreAdapter(mBaseActivity, new ArrayList<GalleryGridItem>());		
		mGalleryGridView.setAdapter( mMediaStoreAdapter );		
		mGalleryGridView.setOnItemClickListener( this );
		mGalleryGridView.setEmptyView(mPanelempty);	
		
		// 2. 리스너 등록 - 비디오 		
		ImageButton ibVideo 		= (ImageButton) inflatedView.findViewById( R.id.panel_ib_video );
		// The video button and the video loader exist only for slide documents that are not in
		// 2003 format. Elsewhere the button is hidden and mVideoLoaderCallback stays null.
		if( mDocumentType == UDM.DocumentType.SLIDE && !getCoreInterface().isDocType2003() ) {
			ibVideo.setOnClickListener( this );
			ibVideo.setOnKeyListener(this);
			mVideoLoaderCallback = new VideoMediaStoreLoaderCallBack( mBaseActivity );
			mVideoLoaderCallback.setOnLoadFinishedListener(this);
		} else {
			ibVideo.setVisibility(View.GONE);
		}		
		
		// 3. 리스너 등록 - 카메라 
		LinearLayout cameraLayout = (LinearLayout)inflatedView.findViewById(R.id.topPanel);
		ImageButton ibCamera 		= (ImageButton) inflatedView.findViewById( R.id.panel_ib_camera );
		ibCamera.setOnClickListener( this );
		ibCamera.setOnKeyListener(this);
		
		mImageLoaderCallback = new ImageMediaStoreLoaderCallBack( mBaseActivity );
		mImageLoaderCallback.setOnLoadFinishedListener( this );		
		// Its cursor comes back through OnLoadFinished, which starts the thumbnail task.
		mImageLoaderCallback.StartImageQuery();
		
		mGalleryGridView.setOnKeyListener(this);		
		
		// With a single tab host the row holding the camera button is hidden, but its listeners
		// stay registered.
		if (isOneTabHost()) {
			cameraLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onUpdate() {
		// mGalleryGridView is null until init runs, so this acts as a first-call guard.
		if( mGalleryGridView == null ) {
			init();
		}
	}

	@Override
	public void setDragListener() {
		mBaseActivity.getSurfaceView().setOnDragListener(new GalleryDragListener());
	}
	
	private class GalleryDragListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View view, DragEvent event) {
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				// Returning true only for gallery-labelled drags subscribes this listener to the
				// rest of that drag. Any other drag gets false and no further events.
				if(event.getClipDescription() != null && event.getClipDescription().getLabel() != null &&
						event.getClipDescription().getLabel().equals(CLIP_LABEL_GALLERY)) {
					mView.setAlpha(0.3f);
					return true;
				}
				break;
				
			case DragEvent.ACTION_DRAG_ENDED:
				mView.setAlpha(1.0f);
				return true;
				
			case DragEvent.ACTION_DROP:
				// The drag's local state is expected to be the Integer grid position of the
				// dragged item, which is read back from the adapter.
				int index = (Integer) event.getLocalState();
				GalleryGridItem	oItem = (GalleryGridItem)mMediaStoreAdapter.getItem(index);
				if ( oItem.oUri != null)
				{
					final Intent oData = new Intent();		
					oData.setData( oItem.oUri );
				
					if( oItem.isVideo == false ) {
						// A dropped image is inserted at the drop coordinates, whereas a tapped
						// image in onItemClick is inserted at 0, 0. Videos go through
						// OnResultVideoActivity with no position.
						mBaseActivity.insertImage(oData, (int)event.getX(), (int)event.getY());
					} else {
						mBaseActivity.OnResultVideoActivity( oData );
					}
					
					mInsertListener.onObjectInsert(INSERT_TYPE_GALLERY);
				}
				return true;
				
			case DragEvent.ACTION_DRAG_LOCATION:
			case DragEvent.ACTION_DRAG_ENTERED:
			case DragEvent.ACTION_DRAG_EXITED:
				return true;
			}
			return false;
		}
	}
	
	@Override
	public void onCalculatePosition() {
		
	}

	/***********************************************************************
	 * Interface - OnClicklistener
	 ***********************************************************************/
	

	/**
	 * 버튼 클릭 처리 
	 * 카메라 : 이미지 촬영, 비디오 : 비디오 촬영 
	 */
	@Override
	public void onClick( View a_view ) {		
		int viewId = a_view.getId();
		// Both buttons first move focus to the surface view, then ask the activity to start
		// capture.
		if( viewId == R.id.panel_ib_camera ) {	 // 이미지 촬영 Intent
			mBaseActivity.requesFocusToSurfaceView();
			mBaseActivity.insertCameraImage(false);	// 이미지 촬영 
		} else if( viewId == R.id.panel_ib_video ) {	 // 비디오 촬영 Intent
			mBaseActivity.requesFocusToSurfaceView();
			mBaseActivity.insertVideoCapture(false);	// 비디오 촬영
		}
	}

	
	/***********************************************************************
	 * Interface - AdapterView.OnItemClickListener
	 ***********************************************************************/


	@Override
	public void onItemClick( AdapterView<?> a_parent, View view, int a_position, long id ) {		
		Adapter	oListAdapter 	= a_parent.getAdapter();
		// Items without a Uri are ignored, and the insert listener is then not notified.
		GalleryGridItem	oItem		= (GalleryGridItem)oListAdapter.getItem(a_position);
		
		if ( oItem.oUri != null)
		{
			final Intent oData = new Intent();		
			oData.setData( oItem.oUri );
		
			if( oItem.isVideo == false ) {
				mBaseActivity.requesFocusToSurfaceView();
				mBaseActivity.insertImage(oData, 0, 0);
				
			} else {			
				mBaseActivity.requesFocusToSurfaceView();
				mBaseActivity.OnResultVideoActivity( oData );
			}
			
			mInsertListener.onObjectInsert(INSERT_TYPE_GALLERY);
		}
	}
	
	/***********************************************************************
	 * Interface - OnLoadFinishedListener
	 ***********************************************************************/
	
	@Override
	public void OnLoadFinished(Loader<Cursor> a_oLoader, Cursor oData) {			
		// An empty cursor only sets the empty-view text for the current document and blank-object
		// type. It does not clear the adapter or start a task.
		if( oData != null && oData.getCount() >= 0 ) {			
			boolean isVideo			= false;
			
			// Case 1. 미디어에 컨텐츠가 없는 경우.
			if( oData.getCount() == 0 ) {				
				if( mDocumentType == UDM.DocumentType.SLIDE ) {			
					// 빈 개체 타입 : 3 = 비디오, 1 = 이미지
					if( mBaseActivity.getBlankObject() == 3 ) {
						mPanelempty.setText(R.string.gallery_no_video);
					} else if(mBaseActivity.getBlankObject() == 1 ){
						mPanelempty.setText(R.string.gallery_no_image);
					} else {			
						mPanelempty.setText(R.string.gallery_no_image_video);	
					}
				} else {
					mPanelempty.setText(R.string.gallery_no_image);
				}
			} else if( oData.getCount() > 0 ) {
				// The cursor's source is found by comparing loaders. An image result always clears
				// the adapter, because a new image load replaces the whole grid.
				if( mImageLoaderCallback.getLoader() != null && mImageLoaderCallback.getLoader().equals( a_oLoader )) { 
					if( mAsyncTask != null ){
						mAsyncTask.cancel(true);
					}
					mMediaStoreAdapter.clear();
					mMediaStoreAdapter.notifyDataSetChanged();
					mAsyncTask	= new ThumbnailProcessTask( oData, isVideo );
					mAsyncTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, oData.getCount() );
				} else if( mVideoLoaderCallback.getLoader() != null && mVideoLoaderCallback.getLoader().equals( a_oLoader ) ) {
					isVideo = true;
					// The adapter is cleared only if a task is still running. After a completed
					// image task mAsyncTask is null, so the images stay and the videos are
					// appended.
					if( mAsyncTask != null ){
						mAsyncTask.cancel(true);
						mMediaStoreAdapter.clear();
						mMediaStoreAdapter.notifyDataSetChanged();
					}
					mAsyncTask	= new ThumbnailProcessTask( oData, isVideo );
					mAsyncTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, oData.getCount() );
				}
			}
		}
	}

	@Override
	public void OnLoadReset(Loader<Cursor> arg0) {
		
	}


	/**
	 * Returns true only where it handles the key, so every other key keeps the default GridView
	 * and button behaviour.
	 */
	@Override
	public boolean onKey(View view, int keycode, KeyEvent keyevent) {
		boolean	bReturn	= false;
		if( keyevent.getAction() == KeyEvent.ACTION_DOWN ) {			
			switch (keycode ) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				break;	
			case KeyEvent.KEYCODE_DPAD_UP:
				if( view.getId() == R.id.panel_ib_camera || view.getId() == R.id.panel_ib_video ) {
					view.playSoundEffect(SoundEffectConstants.CLICK);
					mTabHost.getCurrentTabView().requestFocus();
					bReturn		= true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:					
				if( mGalleryGridView.getSelectedItemPosition() != 0 ){
					// Left at the start of a row moves to the end of the previous row. Example:
					// position 3 gives 3 % 3 == 0, so the selection moves to 2. Left at position 0
					// is consumed and does nothing.
					if( mGalleryGridView.getSelectedItemPosition() % COLUMN_NUM == 0 ){
						mGalleryGridView.setSelection( mGalleryGridView.getSelectedItemPosition() - 1 );
						bReturn		= true;
					}
				} else {
					// 첫 아이템에서는 이벤트 소비
					bReturn		= true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if( mGalleryGridView.getSelectedItemPosition() != mGalleryGridView.getCount() -1 )
				{
					// Right at the end of a row moves to the start of the next row. Example:
					// position 5 gives 5 % 3 == 2, so the selection moves to 6. Right on the last
					// item is consumed and does nothing.
					if( mGalleryGridView.getSelectedItemPosition() % COLUMN_NUM == COLUMN_NUM - 1 ){
						mGalleryGridView.setSelection( mGalleryGridView.getSelectedItemPosition() + 1 );
						bReturn		= true;
					}
				} else {
					// 마지막 아이템에서는 이벤트 소비
					bReturn		= true;
				}
				break;
			}
		}
		return bReturn;
	}

	
}
