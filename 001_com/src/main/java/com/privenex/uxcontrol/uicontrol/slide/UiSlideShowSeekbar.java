/*
 * Runs the slide-show seek bar: touches on the bar are turned into 1-based page numbers, a
 * floating preview shows that page's thumbnail, and on release the chosen page is sent to the
 * activity's handler as PLAY_TARGET_PAGE. Thumbnails are filled in lazily by HandlerLoop, which
 * every 400 ms asks the engine to render one slide. It prefers pages recently touched, which
 * saveSeekBarHistroy keeps on a stack of at most 10, and otherwise takes the first page still
 * missing a bitmap. OnPptGetSlidesBitmap supplies the bitmap of the requested size and stores it
 * in the page item. initialize must run first, because it finds the views and creates the history
 * stack.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.uxcontrol.uicontrol.common.UiViewerThumbnailPanel.PageItem;

import java.util.ArrayList;
import java.util.Stack;

/**
 * SlideShow 하단 Seekbar Control Class
 */
public class UiSlideShowSeekbar {


	private Activity mActivity;
	private Handler mCallBackHandler;

	private SeekBar mPreviewSeekBar;
	private LinearLayout mLlPreview;
	private ImageView mIvPreview;
	private ImageView mIvPreHideview;
	private TextView mTvPreviewNum;

	/**
	 * One item per page, where index i holds page i+1; a null thumbnail means the page has not
	 * been rendered yet.
	 */
	private ArrayList<PageItem> mPageItems;
	private int mTotalPageNum;
	/**
	 * Recently touched pages, most recent on top, without duplicates.
	 */
	private Stack<Integer> mSeekBarMoveHistory;
	private int mSlideImageWidth;
	private int mSlideImageHeight;
	private HandlerLoop mHandlerLoop = new HandlerLoop();
	/**
	 * Last page computed by addViewToPreviewIamgeLayout; saveSeekBarHistroy records this value,
	 * not the progress.
	 */
	private int mProgressPage;

	private interface SeekbarMsg
	{
		public final int UPDATE_SEEKBAR_POS = 1;
		public final int GET_THUMBNAIL_FROM_ENGINE = 2;
	}
	public class HandlerLoop extends Handler
	{
		/**
		 * Progress value below which every page is known to have a thumbnail; the forward scan
		 * resumes from here.
		 */
		int mLastProgress = 1;
		/**
		 * Once set, startHandlerLoop does nothing and the loop stops rescheduling; nothing in this
		 * class resets it.
		 */
		boolean isDie = false;

		public void startHandlerLoop()
		{
			if( !isDie )
				this.sendEmptyMessageDelayed(SeekbarMsg.GET_THUMBNAIL_FROM_ENGINE, 400 );
		}
		public void stopHandlerLoop()
		{
			this.removeMessages( SeekbarMsg.GET_THUMBNAIL_FROM_ENGINE);
		}
		public void killHandlerLoop()
		{
			isDie = true;
		}

		@Override
		public void handleMessage(Message msg)
		{

			switch ( msg.what )
			{
				case SeekbarMsg.GET_THUMBNAIL_FROM_ENGINE:
				{
						int nPage = 1;
						PageItem item = null;
						// Pops stale entries whose page already has a bitmap and stops at the
						// first touched page still lacking one.
						while( !mSeekBarMoveHistory.isEmpty() )
						{
							nPage = mSeekBarMoveHistory.pop();
							if( mPageItems != null && mPageItems.size() > 0 )
							{
								if( nPage > 0 )
									item = mPageItems.get( nPage -1 );
							}
							// null 이거나 BitmapNull 이 아니면 계속 찾는다.
							if(item != null && item.getThumbnailBitmap() == null )
								break;
						}
						// No touched page needs rendering, so scan forward by progress;
						// mLastProgress only advances over pages that already have bitmaps.
						if( item == null || item.getThumbnailBitmap() != null )
						{
							int nProgress = mLastProgress;
							while ( nProgress <= mPreviewSeekBar.getMax() )
							{
								nPage = UiSlideShowSeekbar.this.getPageFromProgress(nProgress);
								if( mPageItems != null && mPageItems.size() > 0 )
									item = mPageItems.get( nPage -1 );
								if( item != null )
								{
									if( item.getThumbnailBitmap() != null )
										mLastProgress++;
									else
										break;
								}
								nProgress++;
							}
							// Every page up to max has a bitmap, so the loop kills itself and
							// skips the render request.
							if( mLastProgress > mPreviewSeekBar.getMax() )
							{
								this.killHandlerLoop();
								break;
							}
						}

						// Asks the engine to render page nPage at the 174x130 dp size computed in
						// initialize.
						EvInterface.getInterface().ISlideObjStartEx(mSlideImageWidth,mSlideImageHeight, 0.4f, nPage, false);
						if( !isDie && !this.isFinish()  )
						{
							Message reqMsg = new Message();
							reqMsg.what = SeekbarMsg.GET_THUMBNAIL_FROM_ENGINE;
							this.sendMessageDelayed(reqMsg, 400 );
						}
					}
					break;

				case SeekbarMsg.UPDATE_SEEKBAR_POS:
				{
					int nPage = msg.getData().getInt("page");
					// The first and last pages are pinned to 0 and 100 so the thumb reaches the
					// ends exactly; other pages use getProgressFromPage.
					if( nPage == 1 )
					{
						mPreviewSeekBar.setProgress(0);
					}
					else if ( nPage == mTotalPageNum )
					{
						mPreviewSeekBar.setProgress(100);
					}
					else
					{
						int nProgress = getProgressFromPage(nPage);
						mPreviewSeekBar.setProgress(nProgress);
					}
				}
				break;
			}
		}
		public boolean isFinish()
		{
			// True once the scan reaches max; saveSeekBarHistroy then stops recording.
			return mLastProgress == mPreviewSeekBar.getMax();
		}
	};


	/** seekBar Touch 이벤트 처리 */
    private OnTouchListener mPreviewSeekbarListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// On press, the preview is placed at the raw touch x, because the bar's progress has
			// not yet been updated for this event.
			if( event.getAction() == MotionEvent.ACTION_DOWN )
			{
				if( event.getX() >= 0 && event.getX() <= mPreviewSeekBar.getWidth() )
				{
					LayoutParams oIvPreviewParam = (LayoutParams)mLlPreview.getLayoutParams();
					oIvPreviewParam.leftMargin = (int)( event.getX());
					mLlPreview.setLayoutParams( oIvPreviewParam );
				}
				addViewToPreviewIamgeLayout( event );
				mLlPreview.setVisibility( View.VISIBLE );
				
				((UxSlideShowActivity)mActivity).getTimer().cancel();
				saveSeekBarHistroy();
			}
			else if( event.getAction() == MotionEvent.ACTION_MOVE )
			{
				positionPreviewImage( event );	
				addViewToPreviewIamgeLayout( event );
				
				saveSeekBarHistroy();
			}
			else if( event.getAction() == MotionEvent.ACTION_UP )
			{
				mLlPreview.setVisibility( View.INVISIBLE );
				saveSeekBarHistroy();
				
				// 선택한 페이지로 이동 요청
				Message oMessage = mCallBackHandler.obtainMessage();
				oMessage.what = UxSlideShowActivity.SlideShowMsg.PLAY_TARGET_PAGE;
				oMessage.arg1 = getPageFromCurrentProgress();
				mCallBackHandler.sendMessage(oMessage);
				
				((UxSlideShowActivity)mActivity).getTimer().start();
				
				
			}
			
			// Returning false leaves the event unconsumed, so the SeekBar still moves its thumb
			// itself.
			return false;
		}

	};

	public UiSlideShowSeekbar(Activity oActivity, Handler oHandler)
	{
		mActivity = oActivity;
		mCallBackHandler = oHandler;
    }
	
	/** 컨트롤 초기화 */
    public void initialize()
    {
    	mSeekBarMoveHistory = new Stack<Integer>();
    	// Thumbnail request size in pixels, passed to ISlideObjStartEx.
    	mSlideImageWidth = (int)Utils.dipToPx(mActivity, 174);
    	mSlideImageHeight = (int)Utils.dipToPx(mActivity, 130);
    	
    	mLlPreview = (LinearLayout)mActivity.findViewById( R.id.slide_show_preview_frame);
    	mIvPreview = (ImageView)mActivity.findViewById( R.id.slide_show_preview_image);
    	mIvPreHideview = (ImageView)mActivity.findViewById(R.id.hidden_slide);
    	mTvPreviewNum = (TextView)mActivity.findViewById( R.id.slide_show_preview_pagenum);
    	mPreviewSeekBar = (SeekBar)mActivity.findViewById( R.id.slide_show_preview_seekbar );
    	mPreviewSeekBar.setOnTouchListener(mPreviewSeekbarListener);

    	if( mPageItems == null )
    		mPageItems = new ArrayList < PageItem >();

    	mTotalPageNum = CoCoreFunctionInterface.getInstance().getPageCount();
    	
    	for(int i = 0; i < mTotalPageNum; i++)
    	{
    		// Page index is 0-based here, while IGetIsSlideHide takes the 1-based page number.
    		mPageItems.add(new PageItem(i, null));
    		mPageItems.get(i).m_bIsHide = EvInterface.getInterface().IGetIsSlideHide(i+1);
    	}
    }
    
    /**
	 * SeekBar Active 처리.
	 * @param enabled - true : 설정, false : 해제
	 */
    public void setEnabled(boolean enabled)
	{
		mPreviewSeekBar.setEnabled(enabled);
		// A disabled bar is dimmed to 30% opacity.
		mPreviewSeekBar.setAlpha(enabled?1.0f:0.3f);
	}

    /** SeekBar 위치 변경 */
	public void updateSeekBarPos()
	{
		// Posts the position change to the handler instead of setting it directly, so the update
		// runs on the handler's thread.
		int nCurrentPageNum = CoCoreFunctionInterface.getInstance().getCurrentPageIndex();
		Message oMsg = new Message();
		oMsg.what = SeekbarMsg.UPDATE_SEEKBAR_POS;
		Bundle data = new Bundle();
		data.putInt("page", nCurrentPageNum);
		oMsg.setData(data);
		mHandlerLoop.sendMessage(oMsg);
	}

	/** seekbar 위치별 Preview 데이터 팝업 */
	public void positionPreviewImage( MotionEvent event )
	{
		int nSeekBarClickPoint;
		// Estimates the thumb's x as the progress fraction of the track width plus the bar's left
		// edge and padding, then centers the preview on it. Example: width 500, padding 20 each,
		// drawable width 40, thumb offset 10, progress 50 of 100, left 0 gives
		// (440+20)*0.5+0+20+10 = 260; a 200 px preview gets leftMargin 160.
		int nOffsetLeft = mPreviewSeekBar.getWidth() - mPreviewSeekBar.getPaddingLeft() - mPreviewSeekBar.getPaddingRight();
		int nDrawableOffset = mPreviewSeekBar.getProgressDrawable().getIntrinsicWidth()/2;
		nSeekBarClickPoint = (int)(((nOffsetLeft - nDrawableOffset) + ( mPreviewSeekBar.getThumbOffset()*2)) * mPreviewSeekBar.getScaleX()
				* mPreviewSeekBar.getProgress() / mPreviewSeekBar.getMax() + mPreviewSeekBar.getLeft() + mPreviewSeekBar.getPaddingLeft() + (nDrawableOffset/2));

		
		LayoutParams oIvPreviewParam = (LayoutParams)mLlPreview.getLayoutParams();
		
		if( event.getX() >= 0 && event.getX() <= mPreviewSeekBar.getWidth() )
			oIvPreviewParam.leftMargin = nSeekBarClickPoint - (mLlPreview.getWidth()/2);
		else if( event.getX() < 0 )
		{
			oIvPreviewParam.leftMargin = mPreviewSeekBar.getLeft() - (mLlPreview.getWidth()/2) + mPreviewSeekBar.getPaddingLeft() + (nDrawableOffset/2);
		}
		else
		{
			oIvPreviewParam.leftMargin = mPreviewSeekBar.getRight() - (mLlPreview.getWidth()/2) - mPreviewSeekBar.getPaddingRight() - (nDrawableOffset/2);
		}

		mLlPreview.setLayoutParams( oIvPreviewParam );

	}
	
	public void addViewToPreviewIamgeLayout( MotionEvent event )
	{
		int nProgress = 0;
		
		if( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			// Converts raw x to a 0..100 progress. Example: width 500, padding 20 each, drawable
			// width 40, thumb offset 10 gives a divisor of 460, so x 230 maps to progress 50.
			int nOffsetLeft = mPreviewSeekBar.getWidth() - mPreviewSeekBar.getPaddingLeft() - mPreviewSeekBar.getPaddingRight() - mPreviewSeekBar.getProgressDrawable().getIntrinsicWidth()/2 + (mPreviewSeekBar.getThumbOffset()*2) ;
			nProgress = (int)( event.getX() / nOffsetLeft * mPreviewSeekBar.getScaleX() * 100 );
		}
		else
			nProgress = mPreviewSeekBar.getProgress();

		int nPageNum = getPageFromProgress( nProgress );

		// Clamps to 1..mTotalPageNum, because progress 100 maps to one past the last page.
		if( nPageNum < 1 )
			nPageNum = 1;
		else if( nPageNum >= mTotalPageNum )
			nPageNum = mTotalPageNum;
		mProgressPage = nPageNum;

		if( mPageItems == null || mPageItems.size() == 0 || mPageItems.size()-1 < nPageNum-1)
			return;

		PageItem item = mPageItems.get(nPageNum-1);

		// Hidden slides get no preview at all.
		if(item.m_bIsHide)
		{
			mLlPreview.setVisibility( View.INVISIBLE );
			return ;
		}
		else
		{
			mLlPreview.setVisibility( View.VISIBLE );
		}
		// Without a rendered thumbnail, the preview keeps showing the previous image and page
		// number.
		if( item.getThumbnailBitmap() != null )
		{
			mIvPreview.setImageBitmap( item.getThumbnailBitmap() );
			mTvPreviewNum.setText(Integer.toString( nPageNum ) );
			mIvPreHideview.setVisibility(EvInterface.getInterface().IGetIsSlideHide(nPageNum) ? View.VISIBLE : View.INVISIBLE);// 뷰 창을 가릴때 사용
		}
	}
	
	public void loadThumbnaiList()
	{
		// Rebuilds every item with no thumbnail, so all pages will be rendered again, and reloads
		// the hidden flags.
		if( mPageItems == null )
    		mPageItems = new ArrayList < PageItem >();

		mPageItems.clear();
		mTotalPageNum = CoCoreFunctionInterface.getInstance().getPageCount();

		for( int i = 0; i < mTotalPageNum; i++)
		{
			mPageItems.add( new PageItem( i, null ) );
    		mPageItems.get(i).m_bIsHide = EvInterface.getInterface().IGetIsSlideHide(i+1);
		}
	}
	
	/** Thread Loop 정지 */
	public void stopHandlerLoop()
	{
		mHandlerLoop.stopHandlerLoop();
	}

	/** Thread Loop 시작 */
	public void startHandlerLoop()
	{
		mHandlerLoop.startHandlerLoop();
	}
	
	public void killHandlerLoop()
	{
		mHandlerLoop.killHandlerLoop();
	}

	public Bitmap OnPptGetSlidesBitmap(int pOperationHandlerIndex, int nPageNum, int nWidth, int nHeight, boolean bRGBA, String strFullPath) {

		Bitmap oSlideBitmap = null;
		// A zero width or height yields null and leaves the stored thumbnail untouched.
		if(nWidth == 0 || nHeight == 0) {
			return null;
		}

		if( mPageItems.get( nPageNum-1 ).m_oThumbnail != null )
			oSlideBitmap = mPageItems.get( nPageNum-1 ).m_oThumbnail;


		if( oSlideBitmap != null )
		{
			// A stored bitmap of a different size is recycled and replaced by a new RGB_565
			// bitmap; one of the same size is reused and returned.
			if( oSlideBitmap.getWidth() != nWidth || oSlideBitmap.getHeight() != nHeight )
			{
				oSlideBitmap.recycle();
				oSlideBitmap = null;
			}
		}

		if( oSlideBitmap == null )
			oSlideBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);

		mPageItems.get( nPageNum-1 ).setThumbnailBitmap( oSlideBitmap );

		return oSlideBitmap;
	}
	
	/** 페이지번호로 seekbar progress 정보를 알아낸다. */
	 public int getProgressFromPage( int pageNum )
	 {
		 // Progress is treated as 0..100, with pages spread evenly across it. Example: 10 pages,
		 // page 4 gives 100/9*3 = 33.
		 float oneProgress = 100.f/(float)( mTotalPageNum - 1 );
		 
		int progress = (int)( oneProgress*( pageNum-1 ) );

		 return progress;
	 }

	 /** 현재 progress의 페이지 번호 알아내기 */
	 public int getPageFromCurrentProgress()
	 {
		 float fProgress = (float)mPreviewSeekBar.getProgress();
		 fProgress = fProgress/100;
		 // Example: 10 pages at progress 33 gives (int)3.3+1 = 4.
		 int index = (int)( mTotalPageNum * fProgress ) + 1;
		 if( index < 1 )
			 index = 1;
		 else if ( index > mTotalPageNum )
			 index = mTotalPageNum;

		 return index;
	 }

	 /** progress 별 페이지 번호 알아내기 */
	 public int getPageFromProgress( int nProgress )
	 {
		 float fProgress = (float)nProgress;
		 fProgress = fProgress/100;
		 // Example: 10 pages at progress 35 gives (int)3.5+1 = 4; progress 100 gives 11, which is
		 // clamped to 10.
		 int index = (int)( mTotalPageNum * fProgress ) + 1;
		 if( index < 1 )
			 index = 1;
		 else if ( index > mTotalPageNum )
			 index = mTotalPageNum;

		 return index;
	 }

	 
	 /* 가로, 세로 화면 전환 중 preview 제거 및 페이지 이동 */
	 public void setChangeScreenHidePreview()
	 {
		 mLlPreview.setVisibility( View.INVISIBLE );
		 saveSeekBarHistroy();

		 int nCurrentProgressPage = getPageFromCurrentProgress();
		 
		 // A move is only requested when the bar's page differs from the engine's current page
		 // index.
		 if( nCurrentProgressPage != CoCoreFunctionInterface.getInstance().getCurrentPageIndex() )
		 {
			 // 선택한 페이지로 이동 요청
			 Message oMessage = mCallBackHandler.obtainMessage();
				oMessage.what = UxSlideShowActivity.SlideShowMsg.PLAY_TARGET_PAGE;
				oMessage.arg1 = nCurrentProgressPage;
				mCallBackHandler.sendMessage(oMessage);
		 }
		 
	 }
	 

	 /* seekbar의 이동 히스토리 저장 (Thumnail Update 용도) */
	 private void saveSeekBarHistroy()
	 {
		 // After the scan has finished, all thumbnails exist, so history is no longer needed.
		 if( !mHandlerLoop.isFinish() )
		 {
			 if( mSeekBarMoveHistory.isEmpty() )
			 {
				 mSeekBarMoveHistory.push(mProgressPage);
			 }
			 else
			 {
				 if( mSeekBarMoveHistory.contains(mProgressPage))
				 {
					 // Boxing makes this remove by value; remove(int) would remove by index.
					 mSeekBarMoveHistory.remove( new Integer(mProgressPage) );
					 mSeekBarMoveHistory.push( mProgressPage );
				 }
				 else
				 {
					 mSeekBarMoveHistory.push( mProgressPage );
				 }
			 }

			 // The oldest entry sits at index 0, so this keeps the 10 most recent pages.
			 if( mSeekBarMoveHistory.size() > 10 )
			 {
				 mSeekBarMoveHistory.remove( 0 );
			 }
		 }
	 }
	 public void movePagePosition(int page) {
		 // Moves the thumb without touching the preview or the history.
		 mPreviewSeekBar.setProgress(getProgressFromPage(page)); 
	 }
	 public void movemaxProgressPosition() {
		 mPreviewSeekBar.setProgress(mPreviewSeekBar.getMax());
	 }
	 public void setHideSeekBar() {
		 mPreviewSeekBar.setVisibility(View.GONE);
	 }
	 public void setShowSeekBar() {
		 mPreviewSeekBar.setVisibility(View.VISIBLE);
	 }
}
