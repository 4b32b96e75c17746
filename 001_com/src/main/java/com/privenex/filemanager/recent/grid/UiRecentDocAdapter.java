/*
 * Grid adapter for recent documents that binds each ThumbnailItem to a home tile view and fills in
 * thumbnails as they arrive. On construction it adds itself to FmFileRecent's preview-draw objects
 * and sets itself as the listener of the thumbnail cache's document queue. getView shows an item's
 * stored bitmap; when there is none, it requests a preview and shows a placeholder.
 * onLoadThumbnail and OnPrevieBitmapDraw later store a real bitmap on every item with a matching
 * path and call notifyDataSetChanged so the tile redraws. A TileSizeRuler gives the size used to
 * decide whether a recycled view can be reused.
 */
package com.privenex.filemanager.recent.grid;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.CommonContext;
import com.privenex.common.EvMultiPrevieHelper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.R;
import com.privenex.filemanager.recent.ThumbnailItem;
import com.privenex.filemanager.recent.UiRecentBaseAdapter;
import com.privenex.thumbnail.ThumbnailDbAdapter;
import com.privenex.thumbnail.ThumbnailQueue;
import com.privenex.thumbnail.ThumbnailResultListener;
import com.privenex.uxcontrol.accessory.AccessoryActivity;
import com.privenex.uxcontrol.accessory.MouseHandler;

import java.util.ArrayList;

class UiRecentDocAdapter extends UiRecentBaseAdapter implements FmFileRecent.OnPreviewBitmapDraw, ThumbnailResultListener {

	private String TAG = "UiRecentDocAdapter";
	protected TileSizeRuler mRuler;
	protected ViewGroup mParentView;
	protected EvMultiPrevieHelper mHelper;
	private MouseHandler.OnMouseRightButtonClickListener m_oMouseRightClick = null;

	private UiRecentDocAdapter (Context c, ArrayList<ThumbnailItem> thumbnailItems ) {
		super( c , thumbnailItems );
	}
	
	public UiRecentDocAdapter(Context c, ArrayList<ThumbnailItem> thumbnailItems, TileSizeRuler ruler, MouseHandler.OnMouseRightButtonClickListener l) {
		super( c, thumbnailItems );
		mRuler = ruler;
		m_oMouseRightClick = l;
		FmFileRecent.getInstance().addPreviewBitmapDrawObject( this ); // add object
		// Recent documents take their thumbnails from the thumbnail cache's document queue.
		ThumbnailDbAdapter.getInstance().createQueue( ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_DOCUMENTS, ThumbnailQueue.E_THUMBNAIL_QUEUE_USE_TYPE.ALL_QUEUE );
		ThumbnailDbAdapter.getInstance().setThumbnailListener( ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_DOCUMENTS, this );
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Overwritten on every bind, and the touch listener scans whichever parent was stored
		// last.
		mParentView = parent;
		ThumbnailItem item = getThumbnailItem( position );
		PointF size = mRuler.getTileSize();
		
		// A recycled view is reused only when its size equals the ruler's tile size. Otherwise a
		// fresh layout is inflated with a wrapper set as its tag, which the getTag cast below
		// relies on.
		if (convertView == null 
		|| convertView.getWidth() != size.x
		|| convertView.getHeight() != size.y) {
			convertView = View.inflate( mContext, R.layout.home_grid_item_layout, null );
			convertView.setLayoutParams(new AbsListView.LayoutParams( 
					CommonContext.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.home_recent_grid_item_width), 
					CommonContext.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.home_recent_grid_item_height)));

			RecentItemViewWrapper oViewWrapper  = new RecentItemViewWrapper(convertView);
			convertView.setTag(oViewWrapper);
		}
		// The right-click listener is reattached on every bind, and only when the context is an
		// AccessoryActivity.
		if(mContext instanceof AccessoryActivity)
			((AccessoryActivity)mContext).setOnMouseRightButtonClickListener(convertView, m_oMouseRightClick);
		RecentItemViewWrapper oViewWrapper = (RecentItemViewWrapper)convertView.getTag();
		// Rewritten on each bind because a recycled wrapper still holds its previous tile's
		// values.
		oViewWrapper.position = position;
		oViewWrapper.thumbnailItem = item;
		final ImageView thumbImgView = oViewWrapper.getThumbImageView();
		final ImageView favoriteImgView = oViewWrapper.getFavoriteImageView();
		final ImageView ftypeImgView = oViewWrapper.getFiletypeImageView();
		final TextView fnameTxtView = oViewWrapper.getFilenameTextView();

		Bitmap docThumbBit = null;
		
		// Extensions are shown unless the "fm_setting_file_extension" flag in the "FmSetting"
		// preferences is false. With the flag off and a null name, the text view keeps whatever a
		// recycled view last showed.
		SharedPreferences pref = mContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
		boolean isShowFileExtension = pref.getBoolean( "fm_setting_file_extension", true );
	
		if( !isShowFileExtension )
		{
			if ( item.getName() != null )
				fnameTxtView.setText( FmFileUtil.getFilenameWithoutExt(item.getName()) );
		}
		else {
			fnameTxtView.setText( item.getName() );
		}
		
		docThumbBit = item.getThumbnail();
		// With no bitmap, a preview is requested and a placeholder is stored on the item, so later
		// binds skip the request. If the placeholder itself is null (unmatched extension or out of
		// memory), every bind requests again.
		if ( docThumbBit == null ) {
			FmFileRecent.getInstance().isGuideFile( mContext, item.getFullPath() );
			requestThumbnailImage( item.getFullPath() );
			
			// show a placeholder until the preview arrives
			thumbImgView.setTag( item.getFullPath() );
			docThumbBit = createDummyThumbnail( position );
			item.setThumbnail( docThumbBit );
		}
			
		if ( docThumbBit != null ) {
			
			int w = docThumbBit.getWidth(); 
			int h = docThumbBit.getHeight(); 
			
			// Wider-than-tall bitmaps, such as 200x150, get the landscape image size, while square
			// or taller ones get the portrait size. Layout params are written only when they
			// differ.
			if( w > h ) {
				w = mContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_land_imageview_width);
				h = mContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_land_imageview_height);
			} else {
				w = mContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_width);
				h = mContext.getResources().getDimensionPixelSize(R.dimen.home_recent_grid_port_imageview_height);
			}
			
			if ( thumbImgView.getLayoutParams().width != w )
				thumbImgView.getLayoutParams().width = w; 
			
			if ( thumbImgView.getLayoutParams().height != h )
				thumbImgView.getLayoutParams().height = h; 
			
			thumbImgView.setImageBitmap( docThumbBit );
		}
		
		// favorite icon
		if( item.isFavorite() ){
			favoriteImgView.setVisibility( View.VISIBLE );
		} else {
			favoriteImgView.setVisibility( View.GONE );
		}
		
		// file type icon
		int nType = FmFileUtil.getExtType( item.getName() ); 
		// The type icon comes from the name's extension, whichever thumbnail is shown.
		int nDrawableId = FmFileUtil.getThumnailResID( nType );
		Drawable icon = mContext.getResources().getDrawable( nDrawableId );
		ftypeImgView.setImageDrawable(icon);


		// trash icon
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// A touch on a tile first hides the first visible trash button found on another
				// child and consumes the event. Only when none is open does the touch pass on.
				int nCount = mParentView.getChildCount();
				for ( int i =0; i < nCount; i++ ) {
					View oParent = mParentView.getChildAt(i);
					View tv = oParent.findViewById(R.id.home_screen_thumbnail_trash_btn);
					
					if ( oParent != v && tv.isShown() ) {
						tv.setVisibility( View.GONE );
						return true;
					}
				}
				return false;
			}
		});
		

		return convertView;
	}

	/**
	 * Caches a tile's child views on first lookup so rebinding avoids repeated findViewById.
	 * position and thumbnailItem record what the tile currently shows.
	 */
	public class RecentItemViewWrapper
	{
		public int position;
		public ThumbnailItem thumbnailItem;
		ImageView mthumbImgView;
		TextView  mfnameTxtView;
		ImageView mftypeImgView;
		ImageView mfavoriteImgView;
		View m_oItemView;
		
		public RecentItemViewWrapper( View a_oItemView)
		{	
			mthumbImgView = null;
			mfnameTxtView = null;
			mftypeImgView = null;
			mfavoriteImgView = null;
			position = -1;
			thumbnailItem = null;
			m_oItemView = a_oItemView;
		}
		
		public ImageView getThumbImageView()
		{
			if(mthumbImgView == null)
				mthumbImgView = (ImageView)m_oItemView.findViewById(R.id.home_screen_thumbnail_img);
			
			return mthumbImgView;
		}
		
		public ImageView getFavoriteImageView()
		{
			if(mfavoriteImgView == null)
				mfavoriteImgView = (ImageView)m_oItemView.findViewById(R.id.home_screen_thumbnail_favorite_icon_img);
			
			return mfavoriteImgView;
		}
		
		public ImageView getFiletypeImageView()
		{
			if(mftypeImgView == null)
				mftypeImgView = (ImageView)m_oItemView.findViewById(R.id.home_screen_thumbnail_file_type_icon);
			
			return mftypeImgView;
		}
		
		public TextView getFilenameTextView()
		{
			if(mfnameTxtView == null)
				mfnameTxtView = (TextView)m_oItemView.findViewById(R.id.home_screen_thumbnail_file_name);
			
			return mfnameTxtView;
		}

		
	}	
	/**
	 * For each item with this exact path, loads the drawn preview named by its m_nId from the
	 * internal thumbnail folder. decodeFile returns null for a missing or unreadable file, which
	 * clears the item's bitmap so the next bind requests again.
	 */
	@Override
	public void OnPrevieBitmapDraw(String previewRequestedFilePath)
	{
		for(ThumbnailItem v : m_oThumbnailItems)
		{   
			if( (v.getFullPath()).equals(previewRequestedFilePath) ) 
			{
				Bitmap thumbBitmap=null;
				thumbBitmap=BitmapFactory.decodeFile(FmFileDefine.INTERNAL_THUMBNAIL_PATH+Integer.toString(v.m_nId)+".png");
				v.setThumbnail(thumbBitmap);
				notifyDataSetChanged();
			}
		}
		
	}
	/**
	 * Reports true when any item has exactly this path.
	 */
	@Override
	public boolean isNotify(String previewRequestedFilePath) {
		for(ThumbnailItem v : m_oThumbnailItems) 
		{
			if( (v.getFullPath()).equals(previewRequestedFilePath) ) 
			{
				return true;
			}
		}
		return false;
	}
	protected void requestThumbnailImage(String path) {
	
		// The cache queues the path and starts its queue (the list request does both), answering through
		// onLoadThumbnail; without its DB helper the preview helper makes it.
		if ( ThumbnailDbAdapter.getInstance().requestThumbnail( ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_DOCUMENTS, new ArrayList<String>( java.util.Collections.singletonList( path ) ) ) )
			return;
		// The helper is created on first fallback and reused after that.
		if ( mHelper == null )
			mHelper = new EvMultiPrevieHelper( mContext );
		
		mHelper.requestPreview( path );
	}
	
	
	@Override
	public void onLoadThumbnail(int a_eRequestType, String a_strFilePath, Bitmap a_oBitmap, int a_eResult) {
		// Failed or bitmap-less results are ignored, so the placeholder stays.
		if ( a_eResult != ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED || a_oBitmap == null )
			return;
		for(ThumbnailItem v : m_oThumbnailItems)
		{
			if( (v.getFullPath()).equals(a_strFilePath) )
			{
				// the tile keeps a copy of its own: home recycles its tiles' bitmaps, the cache hands its bitmap out again
				v.setThumbnail(a_oBitmap.copy(a_oBitmap.getConfig(), false));
				// Runs once per matching item, so duplicate paths each trigger a refresh.
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCancelLoading(int a_eRequestType) {
	}

	@Override
	public void onCancelLoadingAll(int a_eCallerReqType) {
	}

	/**
	 * Implemented by the grid view, and getView compares recycled tile sizes against its answer.
	 */
	public interface TileSizeRuler {
		PointF getTileSize();
	}
}
