/*
 * Shows a page-number or zoom-button overlay and scroll bars over the document surface for a short
 * time after engine callbacks. setPageInfoTimer maps a callback ID to an info type (1 page number,
 * 2 zoom buttons), shows the matching layout and starts a 50 ms repeating PageInfoTask. Each tick
 * refreshes the overlay text, lowers the scroll bar alpha and redraws the surface until 1500 ms
 * have passed, then the task resets the type to 0. onDraw paints the bars from engine scroll info
 * while mbScrollbar is set. The timer task, the draw path and both inner layout classes share
 * mPageInfoType, mScrollBarAlpha, mbScrollbar and mPageInfoTimer.
 */
package com.privenex.office.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.EvMessageTimer;
import com.privenex.common.EvMessageTimerTask;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class UxPageInfo implements E.EDVA_PAGE_INFO_TYPE, E.EV_GUI_EVENT, E.EV_DOCTYPE, E.EV_DOCEXTENSION_TYPE
{
	// 0: nothing shown, 1: page number, 2: zoom buttons
	protected int		mPageInfoType = 0;
	/**
	 * Holds a timer only while a display cycle is running; setPageInfoTimer, the task itself and
	 * killPageInfoTimer cancel it and set it back to null.
	 */
	protected EvMessageTimer	mPageInfoTimer = null;
	
	protected PageInfoLayout mPageInfo = null;
	protected ZoomSetLayout mZoomSet = null;
	
	/**
	 * Opacity each cycle starts from; PageInfoTask counts mScrollBarAlpha down from this value to
	 * 0.
	 */
	protected final int mInitialScrollBarAlpha = 230;
	protected int mScrollBarAlpha = mInitialScrollBarAlpha;
	protected boolean mbScrollbar = false;
	
	/**
	 * setScrollBarSize passes thickness and margin through Utils.dipToPx and rebuilds the minimum
	 * size from the new thickness, so calling it a second time would convert already converted
	 * values again.
	 */
	protected float mScrollBarThickness = 8.f;
	protected float mScrollBarMinSize = mScrollBarThickness * 3.f;
	protected float mScrollBarMargin = mScrollBarThickness/2.f;
	
	EvInterface				m_oEngineInterface = null;
	UxDocViewerBase			m_oActivity;
	UxSurfaceView			m_oSurfaceView = null;
	private CoCoreFunctionInterface m_oCoreInterface = null;
	
	UxPageInfo(Activity activity, UxSurfaceView a_oView, EvInterface a_oInterface)
	{
		m_oActivity = (UxDocViewerBase)activity;
		m_oEngineInterface = a_oInterface;
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		m_oSurfaceView = a_oView;
		
		BitmapFactory.Options oOptions = new BitmapFactory.Options();
		oOptions.inDither = true;
		oOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		// Both layout constructors look up views by id in the activity, so its content view must
		// already be set.
		mPageInfo = new PageInfoLayout(activity);
		mZoomSet = new ZoomSetLayout(activity);
		
		setScrollBarSize(activity);
	}
	
	protected void setScrollBarSize(Activity activity)
	{
		mScrollBarThickness = Utils.dipToPx(activity, mScrollBarThickness);
		mScrollBarMinSize = mScrollBarThickness * 3;
		mScrollBarMargin = Utils.dipToPx(activity, mScrollBarMargin);
	}
	
	public void killPageInfoTimer()
	{
		if(mPageInfoTimer != null)
		{
			mPageInfoTimer.cancel();
			mPageInfoTimer = null;
		}
	}
	
	/**
	 * For extension types 5 and 20 only callbacks 14 and 16 to 19 give type 2, and no page number
	 * is ever shown; other types also map 2, 5 to 11, 27, 61 and 284 to type 1. For example,
	 * callback 6 gives 0 under type 20 but 1 under any other type, and unlisted IDs give 0.
	 */
	protected int getPageInfoType(int nCallBackID)
	{
		int nType = 0;
		
		if( m_oSurfaceView.m_nDocExtensionType == 5 || m_oSurfaceView.m_nDocExtensionType == 20 )
		{
			switch(nCallBackID)
			{
				case 14:
				case 16:
				case 17:
				case 18:
				case 19:
					nType = 2;
					break;
			}
		}
		else
		{
			switch(nCallBackID)
			{
				case 2:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 27:
				case 61:
				case 284:
					nType = 1;
					break;
				case 14:
				case 16:
				case 17:
				case 18:
				case 19:
					nType = 2;
					break;
			}
		}
		return nType;
	}

	/**
	 * Type 0 leaves any running cycle untouched. Otherwise the old timer is cancelled first, so a
	 * burst of callbacks restarts the 1500 ms countdown from the latest one instead of stacking
	 * tasks.
	 */
	public void setPageInfoTimer(int nCallBackID) 
	{
		int nType = getPageInfoType(nCallBackID);
		if(nType != 0 )
		{
			if(mPageInfoTimer != null)
			{
				mPageInfoTimer.cancel();
				mPageInfoTimer = null;
			}
			mbScrollbar = true;
			setPageInfoType(nType);
			
			if(mPageInfoTimer == null)
			{
				mPageInfoTimer = new EvMessageTimer();
				mPageInfoTimer.schedule(new PageInfoTask(System.currentTimeMillis()), 0, 50);
			}
		}
	}
	
	/**
	 * Timeline per tick: before 650 ms only the text is refreshed; from 650 to 850 ms alpha falls
	 * linearly at 230/200 = 1.15 per ms, so at 750 ms it is 230 - 100*1.15 = 115; at 1500 ms or
	 * later the cycle ends.
	 */
	class PageInfoTask extends EvMessageTimerTask
	{
		protected final long mInfoInterval = 1500;
		protected final long mScrollBarInterval = 650;
		protected final long mAnimInterval = 200;
		protected final float mMinusRatio = mInitialScrollBarAlpha/(float)(mAnimInterval);
		
		long m_nStartTime = 0;
		PageInfoTask(long nStartTime)
		{
			m_nStartTime = nStartTime;
			// Resets the shared alpha so a restarted cycle begins fully opaque, even if the
			// previous one was mid-fade.
			mScrollBarAlpha = mInitialScrollBarAlpha;
		}
		
		@Override
		public void run() 
		{			
			getPageInfo().setText();
			
			long diffTime = (System.currentTimeMillis() - m_nStartTime);
			if(diffTime >= mScrollBarInterval)
			{
				if(diffTime >= mInfoInterval)
				{
					mScrollBarAlpha = 0;

					// The task cancels its own timer through the shared field, which still points
					// to it because setPageInfoTimer replaces the field only after cancelling.
					mPageInfoTimer.cancel();
					mPageInfoTimer = null;
					mbScrollbar = false;
					
					setPageInfoType(0);
				}
				else	
				{
					// fade the scroll bar out over mAnimInterval
					if(diffTime > mScrollBarInterval && diffTime < mScrollBarInterval + mAnimInterval)
					{
						mScrollBarAlpha = (int)(mInitialScrollBarAlpha - (float)(diffTime-mScrollBarInterval) * mMinusRatio );
					}
					else	mScrollBarAlpha = 0;
				}
				
				try
				{
					m_oSurfaceView.drawAllContents();
				}
				catch(NullPointerException e)
				{
					if(mPageInfoTimer != null)
					{
						mPageInfoTimer.cancel();
						mPageInfoTimer = null;
					}
				}
			}
		}
	}
	
	/**
	 * The type is stored before the layouts are updated because ZoomSetLayout.setInfoType and
	 * PageInfoLayout.setText read mPageInfoType rather than their argument.
	 */
	protected void setPageInfoType(int nInfoType)
	{
		mPageInfoType = nInfoType;
		mPageInfo.setInfoType(nInfoType);
		mZoomSet.setInfoType(nInfoType);
	}
	
	public void onDraw(Canvas canvas, Bitmap screenbuffer)
	{
		if(mbScrollbar)
		{
			RectF hor = new RectF();
			RectF ver = new RectF();
			
			getScrollBarRect(hor, ver);
			
			drawScrollBar(canvas, hor, ver);
		}
	}
	
	public void getScrollBarRect(RectF a_oHor, RectF a_oVer)
	{
		EV.SCROLLINFO_EDITOR a_oScrollInfo = m_oEngineInterface.IGetScrollInfo_Editor();
		getScrollBarRect(a_oHor, a_oVer, a_oScrollInfo.nCurPosX, a_oScrollInfo.nCurPosY, a_oScrollInfo.nWidth, a_oScrollInfo.nHeight);

	}
	
	/**
	 * The horizontal bar appears only when the content is wider than the view and nReflowState is
	 * 0. Its track stops short of the right edge to leave room for the vertical bar. Example: view
	 * width 1000, margin 8, thickness 16 gives a track 968 wide; with total 4000 and position
	 * 2000, sx = 8 + 968*0.5 = 492 and the length is 968*1000/4000 = 242. A rect of all -1 means
	 * no bar.
	 */
	final protected void getScrollBarRect(RectF h, RectF v, float nCurX, float nCurY, float nTotalX, float nTotalY)
	{
		RectF rectf = new RectF(0, 0, m_oSurfaceView.getWidth(), m_oSurfaceView.getHeight());
		if(nTotalX > rectf.width() && m_oEngineInterface.EV().getConfigInfo().nReflowState == 0 )
		{
			RectF hOutline = new RectF(mScrollBarMargin, mScrollBarMargin, rectf.right-mScrollBarMargin-mScrollBarThickness, rectf.bottom-mScrollBarMargin);
			float sx = hOutline.left + hOutline.width()*nCurX/nTotalX;
			float sy = hOutline.bottom - mScrollBarThickness;
			float width = hOutline.width()*rectf.width()/nTotalX;
			if(width < mScrollBarMinSize)	width = mScrollBarMinSize;
			if( sx + mScrollBarMinSize > rectf.right)
			{
				sx = hOutline.right - mScrollBarMinSize;
				
			}
			
			h.set(sx, sy, sx + width, sy + mScrollBarThickness);
		}
		else
		{
			h.set(-1, -1, -1, -1);
		}
		
		if(nTotalY > rectf.height())
		{
			// The vertical track stops short of the bottom for the horizontal bar, and sy is
			// pulled up so a bar of minimum length still ends inside the track.
			RectF vOutline = new RectF(mScrollBarMargin, mScrollBarMargin, rectf.right-mScrollBarMargin, rectf.bottom-mScrollBarMargin-mScrollBarThickness);
			
			float sx = vOutline.right - mScrollBarThickness;
			float sy = vOutline.top + vOutline.height()*nCurY/nTotalY;
			float height = vOutline.height()*rectf.height()/nTotalY;
			
			if(height < mScrollBarMinSize) height = mScrollBarMinSize;
			if(sy + mScrollBarMinSize > vOutline.bottom) sy = vOutline.bottom-mScrollBarMinSize;
			
			v.set(sx, sy, sx + mScrollBarThickness, sy + height);
		}
		else
		{
			v.set(-1, -1, -1, -1);
		}
	}
	
	/**
	 * Both bars use a fixed dark grey with 5 px corners; an all -1 rect has zero size, so nothing
	 * is drawn for a hidden bar.
	 */
	protected void drawScrollBar(Canvas canvas, RectF hor, RectF ver)
	{
		Paint paint = new Paint();
		paint.setColor(0xff444444);
		canvas.drawRoundRect(hor, 5.0f, 5.0f, paint);
		canvas.drawRoundRect(ver, 5.0f, 5.0f, paint);
	}
	
	public void setSheetIndicator()
	{
	}
	
	public void showPageInfo(boolean bShow) 
	{
	}
	
	
	public PageInfoLayout getPageInfo()
	{
		return mPageInfo;
	}
	
	public class PageInfoLayout 
	{
		protected FrameLayout mPageInfoLayout = null;
		
		protected TextView 	mPageInfoCurrent = null;
		protected TextView	mPageInfoTotal = null;
		protected TextView	mPageInfoZoom = null;
		protected LinearLayout	mPageInfoPage = null;
		
		public PageInfoLayout(Activity activity)
		{
			// A ViewStub is replaced by its layout when inflated, so on a later construction the
			// lookup returns null and inflation is skipped.
			ViewStub stub_page_info = (ViewStub)m_oActivity.findViewById(R.id.stub_page_info);
			if( stub_page_info != null )
				stub_page_info.inflate();

			mPageInfoLayout = (FrameLayout)activity.findViewById(R.id.pageinfo);
			activity.getLayoutInflater().inflate(R.layout.page_zoom_info, mPageInfoLayout);
			
			mPageInfoPage = (LinearLayout)mPageInfoLayout.findViewById(R.id.page_info);
			mPageInfoCurrent = (TextView)mPageInfoLayout.findViewById(R.id.current_page);
			mPageInfoTotal = (TextView)mPageInfoLayout.findViewById(R.id.total_page);
			mPageInfoZoom = (TextView)mPageInfoLayout.findViewById(R.id.zoom_percent);
			// The zoom text starts hidden so that the page-number group shows first; setText swaps
			// the two later.
			mPageInfoZoom.setVisibility(View.INVISIBLE);
		}
		
		public void PageInfofinalize(){
			
			mPageInfoLayout.removeAllViews();
			mPageInfoLayout = null;
		}
		
		public void setInfoType(int nInfoType)
		{
			if(nInfoType != 0)
			{
				setVisibility(View.VISIBLE);
			}
			else
			{
				setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Nothing changes unless both the current and total page counts are positive. Type 1 shows
		 * "current/" and the total; any other type shows nZoomRatio/100 as a percentage, so 15000
		 * becomes "150%". Text is set only when it differs, so the 50 ms ticks leave unchanged
		 * views alone.
		 */
		public void setText()
		{
			EV.CONFIG_INFO oInfo = m_oEngineInterface.IGetConfig();
			int nCurPage = oInfo.nCurPage;
			int nTotalPage = oInfo.nTotalPages;

			if(nCurPage > 0 && nTotalPage > 0)
			{
				if(mPageInfoType == 1)
				{
					String strOut = Integer.toString(nCurPage);
					strOut = strOut + "/";
					if(!strOut.equals(mPageInfoCurrent.getText()))	mPageInfoCurrent.setText(strOut);
					if(!Integer.toString(nTotalPage).equals(mPageInfoTotal.getText()))	mPageInfoTotal.setText(Integer.toString(nTotalPage));
					if(mPageInfoZoom.getVisibility() == View.VISIBLE)
					{
						mPageInfoZoom.setVisibility(View.GONE);
						mPageInfoPage.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					String strZoom = Integer.toString(oInfo.nZoomRatio/100) + "%";
					if(!strZoom.equals(mPageInfoZoom.getText()))
					{
						mPageInfoZoom.setText(strZoom);
					}
					if(mPageInfoPage.getVisibility() == View.VISIBLE)
					{
						mPageInfoPage.setVisibility(View.GONE);
						mPageInfoZoom.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		private void setVisibility(int mode)
		{
			// When the activity is a broadcast slave, and not in single mode, the overlay is never
			// shown or hidden here. The text is refreshed before the layout is made visible.
			if ( ( m_oActivity.isBroadcastSlave() == false ) || m_oActivity.isBroadcastSingle() )
			{
				if (mode == View.VISIBLE )
					setText();
				if (mPageInfoLayout != null )
					mPageInfoLayout.setVisibility(mode);
			}
		}
	}
	
	public class ZoomSetLayout{
		
		protected FrameLayout mZoomSetLayout = null;
		
		ImageButton mTwoPage = null;
		ImageButton mFitPage = null;
		ImageButton mFitWidth = null;
		
		public ZoomSetLayout(Activity activity)
		{
			ViewStub stub_zoomset = (ViewStub)m_oActivity.findViewById(R.id.stub_zoomset);
			if( stub_zoomset != null )
				stub_zoomset.inflate();
			
			mZoomSetLayout = (FrameLayout)activity.findViewById(R.id.zoomset);
			activity.getLayoutInflater().inflate(R.layout.zoom_set, mZoomSetLayout);
			mTwoPage = (ImageButton)mZoomSetLayout.findViewById(R.id.twopage_btn);
			mFitPage = (ImageButton)mZoomSetLayout.findViewById(R.id.fitpage_btn);
			mFitWidth = (ImageButton)mZoomSetLayout.findViewById(R.id.fitwidth_btn);
			
			mTwoPage.setOnClickListener(new ImageButton.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Documents whose core doc type converts to 5 use the PDF double-page mode;
					// every other type uses the normal double-page mode.
					if(m_oCoreInterface.convetToEvDocType(m_oCoreInterface.getDocumentExtType()) == 5) 
					{
						m_oActivity.setPageMode(UxDocViewerBase.PageMode.PDF_DOUBLE_PAGE);
					} else {
						m_oActivity.setPageMode(UxDocViewerBase.PageMode.DOUBLE_PAGE);
					}
				}
			});
			
			mFitPage.setOnClickListener(new ImageButton.OnClickListener() {

				@Override
				public void onClick(View v) {
					EV.CONFIG_INFO ci = m_oEngineInterface.IGetConfig();
					
					// fit page uses the smaller of the fit-to-height and fit-to-width zoom
					int nZoomValue = 0;
					if(ci.nFitToHeightZoomValue < ci.nFitToWidthZoomValue ) {
						nZoomValue = ci.nFitToHeightZoomValue;
					} else {
						nZoomValue = ci.nFitToWidthZoomValue;
					}
					
					// setZoom is called only when the fitted zoom differs from the current ratio.
					if(nZoomValue != ci.nZoomRatio)
					{
						m_oCoreInterface.setZoom(nZoomValue);
					}
				}
			});
			
			mFitWidth.setOnClickListener(new ImageButton.OnClickListener() {

				@Override
				public void onClick(View v) {
					EV.CONFIG_INFO ci = m_oEngineInterface.IGetConfig();
					int nZoomValue = ci.nFitToWidthZoomValue;
					
					if(nZoomValue != ci.nZoomRatio)
					{
						m_oCoreInterface.setZoom(nZoomValue);
					}
				}
			});
		}
		
		public void ZoomSetfinalize(){
			
			mZoomSetLayout.removeAllViews();
			mZoomSetLayout = null;
		}
		
		/**
		 * The argument is ignored; visibility follows mPageInfoType, which setPageInfoType stores
		 * before calling this.
		 */
		public void setInfoType(int nInfoType)
		{
			if(mPageInfoType == 2)
			{
				setVisibility(View.VISIBLE);
			}
			else
			{
				setVisibility(View.INVISIBLE);
			}
		}
		
		private void setVisibility(int mode)
		{
			if ( ( m_oActivity.isBroadcastSlave() == false ) || m_oActivity.isBroadcastSingle() )
			{
				checkAndShowButton();
				
				mZoomSetLayout.setVisibility(mode);
			}
		}
		
		private void checkAndShowButton(){
			
			// The two-page button shows only in landscape, outside reflow text mode, and for
			// converted doc types other than 2 and 3.
			if( (mZoomSetLayout.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && !m_oActivity.isReflowTextMode()){
				
				int docType = m_oCoreInterface.convetToEvDocType(m_oCoreInterface.getDocumentExtType());
				
				if(docType == 2 || docType == 3){
					mTwoPage.setVisibility(View.GONE);
				}
				else{
					mTwoPage.setVisibility(View.VISIBLE);
				}
			}
			else{
				mTwoPage.setVisibility(View.GONE);
			}
			mZoomSetLayout.requestLayout();
		}
	}
}
