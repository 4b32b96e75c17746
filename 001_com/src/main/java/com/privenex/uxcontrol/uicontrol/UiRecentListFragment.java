/*
 * Shows up to five recently opened files of one document category as a thumbnail list and opens
 * the tapped file. setDocumentType builds a RecentFileAdapter, which reads the category's entries
 * from the FmFileRecent singleton and registers with it for preview callbacks. When a thumbnail is
 * missing, the adapter asks an EvMultiPrevieHelper for a preview and shows a per-type placeholder
 * until a callback triggers a reload. onResume posts a delayed refresh message, and the handler
 * applies it only while bActivated is true. Lifecycle methods flip bActivated and cancel pending
 * preview requests.
 */
package com.privenex.uxcontrol.uicontrol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.common.EvMultiPrevieHelper;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.R;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.recent.ThumbnailItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UiRecentListFragment extends ListFragment
{
    /**
     * Message code for the delayed reload posted by onRefresh and handled by mHandler.
     */
    private static final int MSG_REFRESH_DATA = -1;
    private final static int THUMB_PORT_WIDTH = 133; // thumb size
    private final static int THUMB_PORT_HEIGHT = 183;// thumb size
    private final static int THUMB_LAND_WIDTH = 183; // thumb size
    private final static int THUMB_LAND_HEIGHT = 133;// thumb size
    /**
     * Category code passed to RecentFileAdapter. It stays -1 until setDocumentType or a saved
     * state sets it, and 5 selects favorites.
     */
    private int mDocumentType = -1;
    private FmFileOperator mFileOperator;
    private RecentFileAdapter adapter;
    private TextView mEmptyView;
    private LinearLayout mEmptyParent;
    private View m_oView;
    /**
     * Gate for the delayed refresh. It is true while the view is alive and resumed, and false
     * after onPause, onDestroyView or a list click, so a pending refresh is dropped in those
     * states.
     */
    private boolean bActivated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        CoLog.i(UiRecentListFragment.class.getSimpleName(), "UiRecentListFragment onCreateView");
        View view = inflater.inflate(R.layout.frame_fragment_filemanager_recent_files, container, false);
        
        m_oView = view;
        
        mEmptyView = (TextView)view.findViewById(R.id.empty_text);
        mEmptyParent = (LinearLayout)view.findViewById(R.id.frame_no_recentfile);
        bActivated = true;
        return view;
    }

    @Override
    public void onDestroyView()
    {
        CoLog.i(UiRecentListFragment.class.getSimpleName(), "UiRecentListFragment onDestroyView");
        
        // Unregisters the adapter so FmFileRecent stops delivering preview callbacks to a list
        // whose view is gone.
        if( adapter != null )
            FmFileRecent.getInstance().removePreviewBitmapDrawObject( adapter );
        bActivated = false;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	CoLog.i(UiRecentListFragment.class.getSimpleName(), "UiRecentListFragment onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        

        // Restores the category only when nothing has set it yet, with 0 as the fallback if the
        // key is absent; a value set by setDocumentType before this point wins.
        if (savedInstanceState != null)
        {
            if (mDocumentType == -1)
            {
                mDocumentType = savedInstanceState.getInt("type", 0);
            }
        }
        // The operator is created for local files and is later used by onListItemClick to launch
        // the tapped file.
        mFileOperator = FmFileDomain.instance().createOperator(getActivity(), FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
        bActivated = true;
	}

    @Override
    public void onResume()
    {
    	CoLog.i(UiRecentListFragment.class.getSimpleName(), "UiRecentListFragment onResume");
        bActivated = true;
    	super.onResume();
    	// Reloads on every resume, because files may have been opened elsewhere while this
    	// fragment was hidden.
    	onRefresh();
    }
    
    @Override
    public void onPause()
    {
    	bActivated = false;
    	// Cancels outstanding preview requests so no thumbnails keep being produced while the
    	// fragment is not visible.
    	if ( adapter != null )
            adapter.canAllPreviewRequest();
    	super.onPause();
    }

    public void onRefresh()
    {
    	// The reload runs 2000 ms later on mHandler, not immediately. If bActivated has become
    	// false by then, the message is ignored.
    	mHandler.sendEmptyMessageDelayed(MSG_REFRESH_DATA, 2000);
	}

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("type", mDocumentType);
    }

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
	    // Clearing the flag makes a refresh still queued from onResume do nothing while the chosen
	    // file opens.
	    bActivated = false;
		if ( adapter != null )
			adapter.canAllPreviewRequest();
		//TODO : null file check
		ThumbnailItem item = (ThumbnailItem) l.getItemAtPosition(position);
		String str = item.getFullPath();
        // The extension type comes from the full path and selects how the operator opens the file.
        mFileOperator.excuteFile( getActivity(), str, FmFileUtil.getExtType( str ), true, false );
	}

    /**
     * Needs onCreateView to have run, because it uses mEmptyView, mEmptyParent and getListView().
     * Each call replaces the adapter, so the adapter reloads its items from the database.
     */
    public void setDocumentType(int type)
    {
    	
        mDocumentType = type;
        
        // 5 = favorite
        if(mDocumentType == 5)
        {
        	mEmptyView.setText(R.string.no_recent_favorite);
        }
        else
        {
        	mEmptyView.setText(R.string.no_recent_file);
        }
        
        // The previous adapter is unregistered before a new one is made, so only the current
        // adapter stays registered from this fragment.
        if ( adapter != null )
			FmFileRecent.getInstance().removePreviewBitmapDrawObject( adapter );
        
        adapter = new RecentFileAdapter(getActivity(),getActivity(), mDocumentType);
		setListAdapter(adapter);
		FmFileRecent.getInstance().addPreviewBitmapDrawObject( adapter );
		
	    // The adapter's constructor has already loaded the items, so the count is current here and
	    // decides whether the empty placeholder shows.
	    if (adapter.getCount() == 0)
	    {
	    	mEmptyParent.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	mEmptyParent.setVisibility(View.GONE);
	    }
		
		// The list view's tag may carry an ObjectAnimator. Only if it is still running is a
		// fade-in chained to its end; otherwise no fade-in starts here.
		ObjectAnimator fadeOutAnimator = (ObjectAnimator) getListView().getTag();
		if(fadeOutAnimator != null && fadeOutAnimator.isRunning() == true)
		{
			fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
			    @Override
			    public void onAnimationEnd(Animator animation) {
			    	fadeInListView();
			    }
			});			
		}
    }
    
    /**
     * Re-enables the list and animates its alpha from 0.3 to 1 over the platform's short animation
     * time.
     */
    private void fadeInListView() {
		final ListView listView = getListView();
		listView.setEnabled(true);
		
		int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
		
		// 페이드 인
		ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(listView, "alpha", 0.3f, 1f);
		fadeInAnimator.setDuration(duration);
		fadeInAnimator.start();
    }
    
    /**
     * Re-applies localized strings to the title and empty text after a language change, using the
     * same favorites rule as setDocumentType.
     */
    public void onLocale()
    {    
    	TextView oTitle = (TextView) m_oView.findViewById(R.id.recentfile_title);
    	oTitle.setText(R.string.string_localfilelist_mainmenu_recentfile);
    	
    	if(mDocumentType == 5)
    	{
    		mEmptyView.setText(R.string.no_recent_favorite);
    	}
    	else
    		mEmptyView.setText(R.string.no_recent_file);
    }
    
    public int getDocumnetType()
    {
    	return mDocumentType;
    }

    /** Async동작으로 들어오는 Renew Data 처리부분을 만들어준다. **/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			if ( msg.what == MSG_REFRESH_DATA ) {
			    CoLog.i(UiRecentListFragment.class.getSimpleName(), "UiRecentListFragment handleMessage MSG_REFRESH_DATA");
					BaseAdapter adapter = (BaseAdapter) getListAdapter();
					if ( adapter != null && bActivated == true )
					{
						adapter.notifyDataSetChanged();
						if (adapter.getCount() == 0)
					    {
					    	mEmptyParent.setVisibility(View.VISIBLE);
					    	
					    }
					    else
					    {
					    	mEmptyParent.setVisibility(View.GONE);
					    }
					}
			}
		}
	};

    /**
     * Holds at most MAX_ITEM entries of one category and redraws them when FmFileRecent reports a
     * finished preview. Because notifyDataSetChanged is overridden to re-query first, every
     * notify, whether from the handler or a preview callback, reloads the list.
     */
    private static class RecentFileAdapter extends BaseAdapter implements FmFileRecent.OnPreviewBitmapDraw
    {
        private static final int ITEM_VIEW_TYPE_LANDSCAPE = 0;
        private static final int ITEM_VIEW_TYPE_PORTRAIT = 1;
        /**
         * Only its length is used; it sets getViewTypeCount to 2.
         */
        private static final int ITEM_VIEW_TYPES[] = new int[] {
                ITEM_VIEW_TYPE_LANDSCAPE, ITEM_VIEW_TYPE_PORTRAIT
        };

        private static final int MAX_ITEM = 5;

        private Context mContext;
        private int mType;
        private List<ThumbnailItem> mItems;
        /**
         * Created lazily by requestThumbnailImage, so it stays null until some item lacks a
         * thumbnail.
         */
        private EvMultiPrevieHelper helper = null;
        private Activity mActivity = null;;

        public RecentFileAdapter(Context context,Activity activity, int type)
        {
            this.mContext = context;
            this.mActivity =activity;
            this.mType = type;
            mItems = new ArrayList<ThumbnailItem>(MAX_ITEM);
            FmFileRecent database = FmFileRecent.getInstance();
            // Loads the recent-file store before the first refreshData, which reads from it.
            database.loadRecentFileDB(this.mContext);

            refreshData();
        }
        
        private void canAllPreviewRequest()
        {
        	if ( helper != null )
        		helper.cancelAll();
        }
        
        /**
         * Picks the source list by mType: 0 documents, 1 sheets, 2 slides, 3 text, 4 PDF, 5
         * favorites, 6 CSV, 7 RTF. Any other value leaves wholeItems null, so the list ends up
         * empty. For 5, every recent item is filtered through FmFavorite by full path.
         */
        private void refreshData()
        {
        	CoLog.i(UiRecentListFragment.class.getSimpleName(), "RecentFileAdapter refreshData");
            FmFileRecent database = FmFileRecent.getInstance();
            List<ThumbnailItem> wholeItems = null;
            switch (mType)
            {
                case 0:
                    wholeItems = database.getDocItems(this.mContext, true); // true for guide thumbnail
                    break;

                case 1:
                    wholeItems = database.getSheetItems(this.mContext, true); // true for guide thumbnail
                    break;

                case 2:
                    wholeItems = database.getSlideItems(this.mContext, true); // true for guide thumbnail
                    break;

                case 3:
                    wholeItems = database.getTextItems(this.mContext);
                    break;

                case 4:
                    wholeItems = database.getPdfItems(this.mContext);
                    break;

                case 5:
                    FmFavorite favoriteHelper = FmFavorite.getInstance();
                    List<ThumbnailItem> items = database.getAllItems(this.mContext);

                    // A null list from the database leaves wholeItems null, so the favorites view
                    // shows empty.
                    if (items != null)
                    {
                        wholeItems = new ArrayList<ThumbnailItem>();
                        for (ThumbnailItem item : items)
                        {
                            if (favoriteHelper.isFavoriteFile(item.getFullPath()))
                            {
                                wholeItems.add(item);
                            }
                        }
                    }
                    break;

                case 6:
                    wholeItems = database.getCsvItems(this.mContext);
                    break;

                case 7:
                    wholeItems = database.getRtfItems(this.mContext);
                    break;
            }

            mItems.clear();
            
            // Copies only the first MAX_ITEM entries into the adapter's own list; with 8 entries,
            // indices 0 to 4 are kept.
            if ( wholeItems != null )
            	mItems.addAll(wholeItems.subList(0, Math.min(wholeItems.size(), MAX_ITEM)));
        }

        @Override
        public int getCount()
        {
            return mItems.size();
        }

        @Override
        public ThumbnailItem getItem(int position)
        {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            CoLog.i(UiRecentListFragment.class.getSimpleName(), "RecentFileAdapter getView "+ position);

            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; its ViewHolder is
            // stored as the tag and read back further down.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.recent_files_item, parent, false); // use recent thumbnail view

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            final ThumbnailItem item = mItems.get(position);
            int nType = FmFileUtil.getExtType( item.getName() );
            final int fileTypeResourceId = FmFileUtil.getResID( nType );
            Bitmap ChangedBitmap = null;
            // A null thumbnail means no preview exists yet for this item object. The item then
            // gets a placeholder, and a preview is requested unless it is a guide file.
            Bitmap tmpBitmap = item.getThumbnail();
            
            int width = mContext.getResources().getDimensionPixelSize(R.dimen.recent_width);
            int height = mContext.getResources().getDimensionPixelSize(R.dimen.recent_height);
                        
            //Preview None by guide doc
            String thumbNailFilePath = item.getFullPath();            
            // Guide files never get a preview request and use their dedicated sample images
            // instead of the generic defaults.
            boolean bGuideFile = FmFileRecent.getInstance().isGuideFile(mContext, thumbNailFilePath);
            
			try
			{
				// The bitmap chosen here is stored back on the item below. For the same item
				// object, a later call therefore finds a non-null thumbnail, takes the scaling
				// branch and does not request a preview again.
				if (tmpBitmap == null)
				{
					//Preview None by guide doc
					if(!bGuideFile)
						requestThumbnailImage(thumbNailFilePath);
					
					// Word-family, PDF, text and HWP placeholders pass height as the width
					// argument. Slide placeholders pass width first, and sheets do so only for
					// guide files, so the two groups come out with swapped dimensions.
					switch (nType)
					{   
					// 문서
					case FmFileDefine.FileType.DOCX : case FmFileDefine.FileType.DOTX : case FmFileDefine.FileType.WORD: case FmFileDefine.FileType.RTF: case FmFileDefine.FileType.DOT:
				        // If decoding succeeds but scaling runs out of memory, ChangedBitmap keeps
				        // the unscaled decoded image; if decoding fails, it stays null.
				        try{
				            if(bGuideFile){
								ChangedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_thumbnail_sampledoc_word);
								ChangedBitmap = Bitmap.createScaledBitmap(ChangedBitmap, height, width, true );
							}
							else{
								ChangedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_default_thmbnail_doc);
								ChangedBitmap = Bitmap.createScaledBitmap(ChangedBitmap, height, width, true );
							}
				        }catch(OutOfMemoryError e){}							
					break;

					// 슬라이드
					case FmFileDefine.FileType.PPT: case FmFileDefine.FileType.PPTX: case FmFileDefine.FileType.PPSX: case FmFileDefine.FileType.PPS: case FmFileDefine.FileType.POT: case FmFileDefine.FileType.POTX:
				        try{
				            if(bGuideFile){
								ChangedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_thumbnail_sampledoc_slide);
								ChangedBitmap = Bitmap.createScaledBitmap(ChangedBitmap, width, height, true);
							}
							else{
								ChangedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_default_thmbnail_slide);
								ChangedBitmap = Bitmap.createScaledBitmap(ChangedBitmap, width, height, true);
							}
				        }catch(OutOfMemoryError e){}
					    break;

                    // 스프레드 시트
					case FmFileDefine.FileType.SHEET: case FmFileDefine.FileType.XLSX: case FmFileDefine.FileType.CSV:
				        try{
				            if(bGuideFile){
								ChangedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_thumbnail_sampledoc_sheet);
								ChangedBitmap = Bitmap.createScaledBitmap(ChangedBitmap, width, height, true);
			        		}
				            else{
								ChangedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_default_thmbnail_sheet);
								ChangedBitmap = Bitmap.createScaledBitmap(ChangedBitmap, height, width, true);
							}
				        }catch(OutOfMemoryError e){}
				        break;

					// PDF
					case FmFileDefine.FileType.PDF: case FmFileDefine.FileType.TXT: case FmFileDefine.FileType.HWP:
				        try{
							ChangedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_default_thmbnail_pdf);
							ChangedBitmap = Bitmap.createScaledBitmap(ChangedBitmap, height, width, true);
				        }catch(OutOfMemoryError e){}
				        break;

					// Unknown types store null on the item, so the row shows no thumbnail.
					default:
						ChangedBitmap = null;
					break;
					}
				} else {
				    try{
						if(bGuideFile){
							// For guide files, orientation follows the item's DocType (Document
							// uses height-first). Other files follow getItemViewType, where
							// presentations are landscape and everything else is portrait.
							ThumbnailItem.DocType type = item.getType();
							if(type == ThumbnailItem.DocType.Document)
								ChangedBitmap = Bitmap.createScaledBitmap(tmpBitmap, height, width, true);
							else
								ChangedBitmap = Bitmap.createScaledBitmap(tmpBitmap,  width, height, true);
						}
						else{									
							if(getItemViewType(position) == ITEM_VIEW_TYPE_PORTRAIT)
								ChangedBitmap = Bitmap.createScaledBitmap(tmpBitmap, height, width, true);
							else if(getItemViewType(position) == ITEM_VIEW_TYPE_LANDSCAPE)
								ChangedBitmap = Bitmap.createScaledBitmap(tmpBitmap, width, height, true);
						}
						// createScaledBitmap may hand back the source itself when the size is unchanged
						if(ChangedBitmap != tmpBitmap)
							tmpBitmap.recycle();
				    }catch(OutOfMemoryError e){}
				}
			}
			catch (OutOfMemoryError e)
			{
				;	
			}

			
            // Replaces the item's thumbnail with the scaled or placeholder bitmap, which the next
            // getView for this item will scale again from.
            item.setThumbnail(ChangedBitmap);
            
            holder = (ViewHolder) convertView.getTag();
            
            int nSmallestWidth = mActivity.getResources().getConfiguration().smallestScreenWidthDp;
            // Only an exact smallest width of 600 dp gets the taller thumbnail and name-area
            // heights. The layout params of the reused view are changed in place.
            if(nSmallestWidth == 600)
            {
                //Recent Tag 리스트의 썸네일 높이 조절
                ImageView thumbView = holder.getThumbnailView();
                
                FrameLayout.LayoutParams thumbParm = (FrameLayout.LayoutParams) thumbView.getLayoutParams(); 
                thumbParm.height = mActivity.getResources().getDimensionPixelSize(R.dimen.recent_imageview_height);
                thumbView.setLayoutParams(thumbParm);

                //Recent Tag 텍스트 영역 높이 조절
                LinearLayout oNameLayout = (LinearLayout) convertView.findViewById(R.id.recent_namearea);
                LinearLayout.LayoutParams NameParm = (LinearLayout.LayoutParams) oNameLayout.getLayoutParams(); 
                NameParm.height = mActivity.getResources().getDimensionPixelSize(R.dimen.recent_textview_height);
                oNameLayout.setLayoutParams(NameParm);
            }
            
            holder.getThumbnailView().setImageBitmap(item.getThumbnail());
            holder.getTypeView().setImageResource(fileTypeResourceId);
            
            //확장자 설정에 따라서 확장자 추가해서 보여줌.
            SharedPreferences pref = mContext.getSharedPreferences("FmSetting", Activity.MODE_PRIVATE);
            // defalt = extension show
            boolean bShowFileExt = pref.getBoolean("fm_setting_file_extension", true);
           
            String fileName = item.getName();
            
            // The SharedPreferences flag defaults to true, so names show as stored until the user
            // turns it off. When it is off, the name goes through Utils.getFileNameFromPath.
            if(bShowFileExt == true)
            {
            	holder.getNameView().setText(fileName);
            }
            else
            {
            	holder.getNameView().setText(Utils.getFileNameFromPath(fileName));
            }

            return convertView;
        }

        @Override
        public int getItemViewType(int position)
        {
            ThumbnailItem item = mItems.get(position);
            ThumbnailItem.DocType type = item.getType();

            int viewType = ITEM_VIEW_TYPE_PORTRAIT;
            if (type == ThumbnailItem.DocType.Presentation)
            {
                viewType = ITEM_VIEW_TYPE_LANDSCAPE;
            }

            return viewType;
        }

        @Override
        public int getViewTypeCount()
        {
            return ITEM_VIEW_TYPES.length;
        }

        @Override
        public void notifyDataSetChanged()
        {
            // Re-queries before notifying, so observers see fresh rows rather than the cached
            // list.
            refreshData();
            super.notifyDataSetChanged();
        }

		@Override
		public void OnPrevieBitmapDraw( String previewRequestedFilePath )
		{
		    CoLog.i( UiRecentListFragment.class.getSimpleName(), "RecentFileAdapter OnPrevieBitmapDraw " );
			notifyDataSetChanged();
		}

		@Override
		public boolean isNotify( String previewRequestedFilePath )
		{
			boolean result = false;
            if( mItems != null )
            {
                CoLog.i( UiRecentListFragment.class.getSimpleName(), "RecentFileAdapter isNotify "+previewRequestedFilePath );
                for (Iterator<ThumbnailItem> it = mItems.iterator(); it.hasNext();) {
                    ThumbnailItem each = it.next();
                    if( each.getFullPath().equals(previewRequestedFilePath) ) {
                        result = true;
                        break;
                    }
                }
            }
            return result;
		}
		
		/**
		 * Creates the helper on first use, with the activity, and queues one preview per call.
		 * canAllPreviewRequest can cancel the queued requests.
		 */
		public void requestThumbnailImage( String path )
		{
		    CoLog.i( UiRecentListFragment.class.getSimpleName(), "RecentFileAdapter requestThumbnailImage "+path );
			if ( helper == null )
				helper = new EvMultiPrevieHelper( mActivity );
			helper.requestPreview( path );
		}

    }

    /**
     * Looks up child views on first access and caches them, so recycled rows skip repeated
     * findViewById calls.
     */
    private static class ViewHolder
    {
        private ImageView mThumbnailView;
        private ImageView mTypeView;
        private TextView mNameView;
        private View mView;

        ViewHolder(View view)
        {
            this.mView = view;
        }

        ImageView getThumbnailView()
        {
            if (mThumbnailView == null)
            {
                mThumbnailView = (ImageView) mView.findViewById(R.id.thumbnail);
            }

            return mThumbnailView;
        }

        ImageView getTypeView()
        {
            if (mTypeView == null)
            {
                mTypeView = (ImageView) mView.findViewById(R.id.type);
            }

            return mTypeView;
        }

        TextView getNameView()
        {
            if (mNameView == null)
            {
                mNameView = (TextView) mView.findViewById(R.id.name);
            }

            return mNameView;
        }
    }

}
