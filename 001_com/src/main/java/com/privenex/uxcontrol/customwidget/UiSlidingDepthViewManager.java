/*
 * Coordinates three stacked UiSlidingDepthView panels found by id in the activity, sliding depth2
 * and depth3 horizontally so each can cover the panel beneath it. Touch listeners on each panel
 * record ACTION_MOVE x positions in a shared deque and turn each step into a drag delta for
 * movingSlidingView. On release, and on a fling, they start a FilckingSlideThread that posts
 * decaying steps to GuiThreadHandler, which applies them through the same method. Depth2's
 * position decides whether the stack is reported closed to the OnSlidingChangedListener.
 * initialize must run before anything else, and OnLayoutChanged places the panels once until
 * resetDefalutScrollPosition asks for it again.
 */
package com.privenex.uxcontrol.customwidget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.privenex.common.Utils;
import com.privenex.filemanager.R;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Listens for layout changes of depth3 only; every panel position is read and set through
 * getConvertNegativeNumScrollX and ConvertNegativeNumscrollTo, and all clamping below works on
 * those values.
 */
public class UiSlidingDepthViewManager implements UiSlidingDepthView.OnLayoutChangedListener {
	/**
	 * Message codes double as target ids: findTargetSlidingView returns them, movingSlidingView
	 * switches on them, and the flick thread puts them in Message.what so removeMessages can drop
	 * a view's pending steps.
	 */
	public final static int MSG_DEPTH1_VIEW = 0;
	public final static int MSG_DEPTH2_VIEW = 1;
	public final static int MSG_DEPTH3_VIEW = 2;
	/**
	 * Set in the constructor from dipToPixel; static, so the last constructed manager decides the
	 * value for all instances.
	 */
	public static int NAVIGATION_MENU_GUIDE_VELOCITY;

	/**
	 * Both widths subtract the shadow width; for example, if 64 dp converts to 128 and 16 dp to
	 * 32, SLIDE_DEPTH1_MIN_WIDTH is 96. SLIDE_DEPTH1_MIN_WIDTH is depth2's closed position, and
	 * SLIDE_DEFAULT_MIN_WIDTH is the smallest gap kept between depth2 and depth3.
	 */
	public static int SLIDE_DEFAULT_MIN_WIDTH;
	public static int SLIDE_DEPTH1_MIN_WIDTH;
	private static int SLIDE_VIEW_SHADOW_WIDTH;
	
	UiSlidingDepthView m_oSlidingViewDepth1 = null;
	UiSlidingDepthView m_oSlidingViewDepth2 = null;
	UiSlidingDepthView m_oSlidingViewDepth3 = null;
	GestureDetector m_Depth1GestureDetector = null;
	GestureDetector m_Depth2GestureDetector = null;
	GestureDetector m_Depth3GestureDetector = null;
	OnSlidingChangedListener m_oSlidingChangedListener = null;
	
	Activity m_oActivity = null;
	
	/**
	 * x coordinates of the current gesture's ACTION_MOVE events, shared by all three panels'
	 * listeners and cleared on ACTION_UP.
	 */
	private LinkedBlockingDeque <Float> m_oQueue = null;
	
	private final int MSG_NONE = -1;
	
   private boolean m_bDepth1ExpendingStart = false;
   private boolean m_bCreateLayout = false;
   /**
    * When true, GuiThreadHandler drops flick steps; stopFlicking sets it and the next thread's run
    * clears it.
    */
   private boolean m_blockHandler = false;
   /**
    * Created unstarted so IsFlicking and stopFlicking can be called before any flick; each new
    * flick replaces it, since a Thread can be started only once.
    */
   FilckingSlideThread oFlickingThread = new FilckingSlideThread();
	
	public UiSlidingDepthViewManager(Activity a_oActivity)
    {
    	m_oActivity = a_oActivity;
    	
    	// The shadow width must be set first because both minimum widths below are derived from
    	// it.
    	SLIDE_VIEW_SHADOW_WIDTH = Utils.dipToPixel(m_oActivity, 16f);
    	
    	SLIDE_DEPTH1_MIN_WIDTH = Utils.dipToPixel(m_oActivity, 64f)-SLIDE_VIEW_SHADOW_WIDTH;
    	SLIDE_DEFAULT_MIN_WIDTH = Utils.dipToPixel(m_oActivity, 102f)-SLIDE_VIEW_SHADOW_WIDTH;
    	NAVIGATION_MENU_GUIDE_VELOCITY = Utils.dipToPixel(m_oActivity, 1400f);
    	
    }
   
	/**
	 * OnSlidingCloseChanged is sent after every move with whether depth2 sits at its minimum;
	 * OnSlidingLayoutCreated is sent each time OnLayoutChanged does its initial placement.
	 */
	public interface OnSlidingChangedListener {
		public void OnSlidingCloseChanged(boolean a_bClose);
		public void OnSlidingLayoutCreated();
	}
	
	/**
	 * Must run after the activity's content holds the three ids; throws IllegalStateException if
	 * any is missing or depth1's parent is not a RelativeLayout. The flag chooses whether
	 * OnLayoutChanged starts depth2 fully open or closed.
	 */
	public void initialize(boolean a_bExpendingStart)
    {
		m_oSlidingViewDepth1 = (UiSlidingDepthView)m_oActivity.findViewById(R.id.depth1);
		m_oSlidingViewDepth2 = (UiSlidingDepthView)m_oActivity.findViewById(R.id.depth2);
		m_oSlidingViewDepth3 = (UiSlidingDepthView)m_oActivity.findViewById(R.id.depth3);
		
		m_oQueue = new LinkedBlockingDeque<Float>();
		
		if(m_oSlidingViewDepth1 == null 
				|| m_oSlidingViewDepth2 == null 
				|| m_oSlidingViewDepth3 == null)
			throw new IllegalStateException("SlidingStackView is not exist");
		
		if((m_oSlidingViewDepth1.getParent() instanceof RelativeLayout) == false)
			throw new IllegalStateException("SlidingStackView's parents be must RelativeLayout");
		
		m_bDepth1ExpendingStart = a_bExpendingStart;
		
		setEventListener();
    }
	
	/**
	 * MSG_DEPTH2_VIEW closes depth2 to its minimum; MSG_DEPTH3_VIEW docks depth3 against depth2's
	 * right edge, and clearing m_bCreateLayout lets the next OnLayoutChanged repeat the initial
	 * placement. Other codes do nothing.
	 */
	public void resetDefalutScrollPosition(int a_nTargetMessage)
	{
		if (a_nTargetMessage == MSG_DEPTH2_VIEW) {
			m_oSlidingViewDepth2.ConvertNegativeNumscrollTo(SLIDE_DEPTH1_MIN_WIDTH, 0);
		} else if (a_nTargetMessage == MSG_DEPTH3_VIEW) {
			// Depth2's child is read only when depth3 has content, matching the placement in
			// OnLayoutChanged.
			if(m_oSlidingViewDepth3.getChildCount() > 0) {
				m_oSlidingViewDepth3.ConvertNegativeNumscrollTo(m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+m_oSlidingViewDepth2.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH, 0);
			}
			m_bCreateLayout = false;
			m_oSlidingViewDepth3.requestLayout();
		}
	}
	
	public void setOnSlidingChangedListener(OnSlidingChangedListener a_OnSlidingChangedListener) {
		m_oSlidingChangedListener = a_OnSlidingChangedListener;
	}
	
	/**
	 * Plays a hint: after 1 s depth1 flicks one way, and at 1.7 s any flick still running is
	 * stopped and one the other way starts, both through the normal handler path.
	 */
	public void showNavigationMenuGuide() {

		GuiThreadHandler.postDelayed(new Runnable() { @Override
		public void run() {
			oFlickingThread = new FilckingSlideThread();
			oFlickingThread.SetTargetSlideView(m_oSlidingViewDepth1);
			// Whatever dipToPixel returns is divided by 45 and clamped to a magnitude between 20
			// and 80 by SetVelocity.
			oFlickingThread.SetVelocity(Utils.dipToPixel(m_oActivity, NAVIGATION_MENU_GUIDE_VELOCITY));
			oFlickingThread.start();
		}}, 1000);
		
		GuiThreadHandler.postDelayed(new Runnable() { @Override
		public void run() {
			if(oFlickingThread.IsFlicking()) { oFlickingThread.stopFlicking(); }
			oFlickingThread = new FilckingSlideThread();
			oFlickingThread.SetTargetSlideView(m_oSlidingViewDepth1);
			oFlickingThread.SetVelocity(Utils.dipToPixel(m_oActivity, -NAVIGATION_MENU_GUIDE_VELOCITY));
			oFlickingThread.start();
		}}, 1700);
		
	}
	/**
	 * Runs off the UI thread and only posts messages; all view changes happen in GuiThreadHandler.
	 */
	class FilckingSlideThread extends Thread
	{
		/**
		 * Limits on one step after dividing by DIVIDE_VELOCITY_VALUE: 1200 gives 26.7 and is kept,
		 * a fling of 5000 gives 111 and is cut to 80, and 450 gives 10 and is raised to 20.
		 */
		public static final int MIN_FLICKING_VELOCITY = 20;
		public static final int MAX_FLICKING_VELOCITY = 80;
		public static final int DIVIDE_VELOCITY_VALUE = 45;
	
		private float 			nVelocity = 0;
		private UiSlidingDepthView	targetSlideView = null;
		private boolean mIsFilick = false;
		private boolean mFlickingStop = false;
		
		/**
		 * A zero velocity or missing target returns at once, which covers onSlindingByMotionup
		 * when the touch hit no panel. Each pass divides the velocity by 1.05, posts it as one
		 * step and sleeps 20 ms; from 80 it takes about 76 passes (ln 40 / ln 1.05) to fall below
		 * 2, roughly 1.5 s, and from 20 about 48.
		 */
		public void run()
		{
			if(nVelocity == 0 || targetSlideView == null)
				return;
			
			mIsFilick = true;
			// Reopens the handler that an earlier stopFlicking blocked.
			m_blockHandler = false;
			
			while (true) {
				
				// decelerate until the velocity becomes negligible
				nVelocity = (float) (nVelocity / 1.05);

				if (nVelocity < 2 && nVelocity > -2) {
					break;
				}
				else
				{
					Message oMessage = GuiThreadHandler.obtainMessage();
					// The target is matched against the depth fields so the code routes the step
					// in movingSlidingView; anything other than depth1 or depth2 is treated as
					// depth3.
					if(targetSlideView.equals(m_oSlidingViewDepth1))
						oMessage.what = MSG_DEPTH1_VIEW;
					else if(targetSlideView.equals(m_oSlidingViewDepth2))
						oMessage.what = MSG_DEPTH2_VIEW;
					else
						oMessage.what = MSG_DEPTH3_VIEW;
					
					// arg1 is an int, so the step is converted and truncated here.
					oMessage.arg1 = Utils.dipToPixel(m_oActivity, nVelocity);
					
					if(mFlickingStop == false)
						GuiThreadHandler.sendMessage(oMessage);
					else
					{
						// Drops steps already queued for this panel so none is applied after the
						// stop.
						GuiThreadHandler.removeMessages(oMessage.what);
						break;
					}
				}
				
				// An interrupt from stopFlicking only ends the sleep early; the loop leaves on its
				// next pass through the mFlickingStop check.
				try {
					sleep(20);
				} catch (InterruptedException e) {
					mIsFilick = false;
				}
			}			
			mIsFilick = false;
			
		}
		
		public void SetTargetSlideView(UiSlidingDepthView a_oSlidingView)
		{
			targetSlideView = a_oSlidingView;
		}
		
		/**
		 * The sign is kept and the magnitude forced into [20, 80]; zero stays zero, so run returns
		 * without moving anything.
		 */
		public void SetVelocity(float a_nVelocity)
		{
			nVelocity = a_nVelocity / DIVIDE_VELOCITY_VALUE;
			
			if(nVelocity > 0 && nVelocity < MIN_FLICKING_VELOCITY)
				nVelocity = MIN_FLICKING_VELOCITY;
			else if(nVelocity < 0 && nVelocity > -MIN_FLICKING_VELOCITY)
				nVelocity = -MIN_FLICKING_VELOCITY;
			else if(nVelocity >= MAX_FLICKING_VELOCITY)
				nVelocity = MAX_FLICKING_VELOCITY;
			else if(nVelocity <= -MAX_FLICKING_VELOCITY)
				nVelocity = -MAX_FLICKING_VELOCITY;			
		}
		
		public boolean IsFlicking()
		{
			return mIsFilick;
		}
		
		/**
		 * The interrupt wakes the sleeping thread, the stop flag makes it leave its loop, and
		 * m_blockHandler makes GuiThreadHandler ignore steps already delivered. Called on a
		 * finished or unstarted thread, it still blocks the handler until the next flick runs.
		 */
		public void stopFlicking()
		{
			this.interrupt();
			mFlickingStop = true;
			m_blockHandler = true;
		}
	}
	
	/**
	 * Closed means depth2 at or below its minimum position; the listener is told on every call,
	 * not only when the state changes.
	 */
	private void checkingSlidingOpenClose() {
		if(m_oSlidingChangedListener != null)
		{
			if(m_oSlidingViewDepth2.getConvertNegativeNumScrollX() <= SLIDE_DEPTH1_MIN_WIDTH)
				m_oSlidingChangedListener.OnSlidingCloseChanged(true);
			else
				m_oSlidingChangedListener.OnSlidingCloseChanged(false);
		}
	}
	
	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread constructing the
	 * manager; every flick step arrives here and moves a panel with isFlick set.
	 */
	private Handler GuiThreadHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
	    {
	    	if(m_blockHandler == false)
	    		movingSlidingView(msg.what, msg.arg1, true);
	    }
	};
	
	/**
	 * Moves depth2 by distanceX within [SLIDE_DEPTH1_MIN_WIDTH, depth1 child width minus shadow];
	 * with limits 96 and 568, depth2 at 560 and a distance of 20 give 580, clamped to 568.
	 */
	private void AdditionalMoveDepth2(float distanceX) {
		int nScollDistanceX = (int)(m_oSlidingViewDepth2.getConvertNegativeNumScrollX() + distanceX);
		
		if(nScollDistanceX > m_oSlidingViewDepth1.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH)
			nScollDistanceX = m_oSlidingViewDepth1.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH;
		if(nScollDistanceX < SLIDE_DEPTH1_MIN_WIDTH)
			nScollDistanceX = SLIDE_DEPTH1_MIN_WIDTH;
		
		m_oSlidingViewDepth2.ConvertNegativeNumscrollTo(nScollDistanceX, 0);
		
		checkingSlidingOpenClose();
	}
	
	/**
	 * Maps a touch x to the panel it lies over, using the depth2 and depth3 positions as
	 * boundaries, and returns -1 when no branch matches, e.g. x equal to depth2's position while
	 * depth3 has content. With depth2 at 96 and depth3 at 400 holding content, x 50 is depth1, 200
	 * is depth2 and 450 is depth3.
	 */
	private int findTargetSlidingView(float x)
	{
		int msg = -1;
		
		if(x < m_oSlidingViewDepth2.getConvertNegativeNumScrollX())
			msg = UiSlidingDepthViewManager.MSG_DEPTH1_VIEW;
		else if((m_oSlidingViewDepth3.getChildCount() < 1 && x >= m_oSlidingViewDepth1.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH) || ((x < m_oSlidingViewDepth3.getConvertNegativeNumScrollX()) && x > m_oSlidingViewDepth2.getConvertNegativeNumScrollX()))
			msg = UiSlidingDepthViewManager.MSG_DEPTH2_VIEW;
		else if(x >= m_oSlidingViewDepth3.getConvertNegativeNumScrollX())
			msg = UiSlidingDepthViewManager.MSG_DEPTH3_VIEW;
		
		return msg;
	}
	
	/**
	 * A drag cancels any running flick before moving the touched panel, so finger and flick never
	 * both move the views.
	 */
	private boolean onScroll(MotionEvent e, float distanceX, float distanceY){
		oFlickingThread.stopFlicking();
		movingSlidingView(findTargetSlidingView(e.getX()), distanceX, false);

		return true;
	}

	/**
	 * Applies one horizontal step according to the targeted panel; depth2 stays within
	 * [SLIDE_DEPTH1_MIN_WIDTH, depth1 width minus shadow] and depth3 between depth2 plus
	 * SLIDE_DEFAULT_MIN_WIDTH and depth2's right edge. With isFlick set, reaching a limit stops
	 * the flick. An unknown code moves nothing but still reports open or closed.
	 */
	private void movingSlidingView(int a_nTargetMessage, float distanceX, boolean isFlick) {
		switch(a_nTargetMessage)
		{
			case MSG_DEPTH1_VIEW:
			{
				int nScollToX = (int)(m_oSlidingViewDepth2.getConvertNegativeNumScrollX() + distanceX);
				
				if(nScollToX > m_oSlidingViewDepth1.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH)
					nScollToX = m_oSlidingViewDepth1.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH;
				if(nScollToX < SLIDE_DEPTH1_MIN_WIDTH)
					nScollToX = SLIDE_DEPTH1_MIN_WIDTH;
				
				// Depth3 is shifted before depth2 moves so the delta uses depth2's old position;
				// with depth2 going from 96 to 130, depth3 also moves 34.
				m_oSlidingViewDepth3.ConvertNegativeNumscrollTo(m_oSlidingViewDepth3.getConvertNegativeNumScrollX()+(nScollToX-m_oSlidingViewDepth2.getConvertNegativeNumScrollX()), 0);
				m_oSlidingViewDepth2.ConvertNegativeNumscrollTo(nScollToX, 0);
				
				break;
			}
			case MSG_DEPTH2_VIEW:
			{
				// Without depth3 content only depth2 slides, under the same clamps as the depth1
				// case.
				if(m_oSlidingViewDepth3.getChildCount() < 1)
				{
					int nScollToX = (int)(m_oSlidingViewDepth2.getConvertNegativeNumScrollX() + distanceX);
					
					if(nScollToX > m_oSlidingViewDepth1.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH)
						nScollToX = m_oSlidingViewDepth1.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH;
					
					if(nScollToX < SLIDE_DEPTH1_MIN_WIDTH)
						nScollToX = SLIDE_DEPTH1_MIN_WIDTH;
					
					m_oSlidingViewDepth2.ConvertNegativeNumscrollTo(nScollToX, 0);
					m_oSlidingViewDepth3.ConvertNegativeNumscrollTo(m_oSlidingViewDepth3.getConvertNegativeNumScrollX()+(nScollToX-m_oSlidingViewDepth2.getConvertNegativeNumScrollX()), 0);
					
					checkingSlidingOpenClose();
				}
				else
				{
					// Dragging right moves depth3 right and pulls depth2 along when depth3 is
					// docked to depth2's right edge or depth2 is partly open.
					if(distanceX > 0)
					{
						int nScollToX = (int)(m_oSlidingViewDepth3.getConvertNegativeNumScrollX() + distanceX);
						// Docked case: depth2 moves and depth3 is re-docked to depth2's new right
						// edge.
						if(m_oSlidingViewDepth3.getConvertNegativeNumScrollX() == (m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+m_oSlidingViewDepth2.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH))
						{
							AdditionalMoveDepth2(distanceX);
							
							nScollToX = m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+m_oSlidingViewDepth2.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH;
						}
						
						else if(m_oSlidingViewDepth2.getConvertNegativeNumScrollX() > SLIDE_DEPTH1_MIN_WIDTH && m_oSlidingViewDepth2.getConvertNegativeNumScrollX() < (m_oSlidingViewDepth1.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH))
							AdditionalMoveDepth2(distanceX);
						else if(nScollToX >= (m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+m_oSlidingViewDepth2.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH))
						{
							// Depth3 has reached depth2's right edge: a drag carries depth2 on, a
							// flick stops there, and depth3 is docked.
							if(isFlick == false)
								AdditionalMoveDepth2(distanceX);
							else {
								oFlickingThread.stopFlicking();
							}
							nScollToX = m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+m_oSlidingViewDepth2.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH;
						}
						
						m_oSlidingViewDepth3.ConvertNegativeNumscrollTo(nScollToX, 0);
					}
					else
					{
						//기본상태 :102~maxWidth
						if(m_oSlidingViewDepth2.getConvertNegativeNumScrollX() == SLIDE_DEPTH1_MIN_WIDTH)
						{
							// With depth2 closed, only depth3 moves left, held no nearer to depth2
							// than SLIDE_DEFAULT_MIN_WIDTH.
							if((m_oSlidingViewDepth3.getConvertNegativeNumScrollX()+distanceX) < (m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+SLIDE_DEFAULT_MIN_WIDTH))
							{
								int nScollToX = m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+SLIDE_DEFAULT_MIN_WIDTH;
								m_oSlidingViewDepth3.ConvertNegativeNumscrollTo(nScollToX, 0);
							}
							else
							{
								m_oSlidingViewDepth3.ConvertNegativeNumscrollTo( (int)(m_oSlidingViewDepth3.getConvertNegativeNumScrollX()+distanceX), 0);
							}
						}
						else
						{
							// With depth2 open, a left step closes depth2 toward its minimum and
							// depth3 follows by the same delta, computed before depth2 moves;
							// hitting the minimum ends a flick.
							int nScollToX = (int)(m_oSlidingViewDepth2.getConvertNegativeNumScrollX() + distanceX);
							if(nScollToX <= SLIDE_DEPTH1_MIN_WIDTH)
							{
								nScollToX = SLIDE_DEPTH1_MIN_WIDTH;
								
								if(isFlick)
									oFlickingThread.stopFlicking();
							}

							m_oSlidingViewDepth3.ConvertNegativeNumscrollTo(m_oSlidingViewDepth3.getConvertNegativeNumScrollX()+(nScollToX-m_oSlidingViewDepth2.getConvertNegativeNumScrollX()), 0);
							m_oSlidingViewDepth2.ConvertNegativeNumscrollTo(nScollToX, 0);	
						}
					}
				}
				
				break;
			}
			case MSG_DEPTH3_VIEW:
			{
				// Same rightward rules as the depth2 case, except that at depth2's right edge
				// depth3 stops and a flick ends without moving depth2.
				if(distanceX > 0)
				{
					int nScollToX = (int)(m_oSlidingViewDepth3.getConvertNegativeNumScrollX() + distanceX);
					
					if(m_oSlidingViewDepth3.getConvertNegativeNumScrollX() == (m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+m_oSlidingViewDepth2.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH))
					{
						AdditionalMoveDepth2(distanceX);
						
						nScollToX = m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+m_oSlidingViewDepth2.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH;
					}
					else if(m_oSlidingViewDepth2.getConvertNegativeNumScrollX() > SLIDE_DEPTH1_MIN_WIDTH && m_oSlidingViewDepth2.getConvertNegativeNumScrollX() < (m_oSlidingViewDepth1.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH))
						AdditionalMoveDepth2(distanceX);
					else if(nScollToX >= (m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+m_oSlidingViewDepth2.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH))					
					{
						nScollToX = m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+m_oSlidingViewDepth2.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH;
						if(isFlick == true)
							oFlickingThread.stopFlicking();
					}
					
					m_oSlidingViewDepth3.ConvertNegativeNumscrollTo(nScollToX, 0);
				}
				else
				{
					// Depth3 sits at the minimum gap from depth2, so the left step goes to depth2
					// and depth3 follows: with a gap of 172, depth2 at 300, depth3 at 472 and a
					// distance of -50 give 250 and 422.
					if((m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+SLIDE_DEFAULT_MIN_WIDTH) == m_oSlidingViewDepth3.getConvertNegativeNumScrollX())
					{
						int nScollToX = (int)(m_oSlidingViewDepth2.getConvertNegativeNumScrollX() + distanceX);
						if(nScollToX <= SLIDE_DEPTH1_MIN_WIDTH) { 
							nScollToX = SLIDE_DEPTH1_MIN_WIDTH;
							if(isFlick)
								oFlickingThread.stopFlicking();
						}

						m_oSlidingViewDepth3.ConvertNegativeNumscrollTo(m_oSlidingViewDepth3.getConvertNegativeNumScrollX()+(nScollToX-m_oSlidingViewDepth2.getConvertNegativeNumScrollX()), 0);
						m_oSlidingViewDepth2.ConvertNegativeNumscrollTo(nScollToX, 0);
					}
					else
					{
						// Otherwise depth3 moves left alone until it meets depth2 plus
						// SLIDE_DEFAULT_MIN_WIDTH, where it is pinned and any flick ends.
						if( (m_oSlidingViewDepth3.getConvertNegativeNumScrollX()+distanceX) <= (m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+SLIDE_DEFAULT_MIN_WIDTH) )
						{
							int nScollToX = m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+SLIDE_DEFAULT_MIN_WIDTH;
							if(isFlick)
								oFlickingThread.stopFlicking();
							m_oSlidingViewDepth3.ConvertNegativeNumscrollTo(nScollToX, 0);
						}
						else
						{
							m_oSlidingViewDepth3.ConvertNegativeNumscrollTo((int) (m_oSlidingViewDepth3.getConvertNegativeNumScrollX()+distanceX), 0);
						}
					}
				}
				break;
			}
		}	
		
		checkingSlidingOpenClose();
	}

	/**
	 * Called on ACTION_UP with the whole gesture's displacement; only its sign is used, giving a
	 * fixed flick of 1200 or -1200 (26.7 per step after SetVelocity) on the panel under the lift
	 * point. A zero displacement counts as leftward.
	 */
	private void onSlindingByMotionup(MotionEvent e, float distanceX){
		UiSlidingDepthView retTargetView = null;
		int msg = findTargetSlidingView(e.getX());

	    switch(msg){
		    case UiSlidingDepthViewManager.MSG_DEPTH1_VIEW:{
				retTargetView = m_oSlidingViewDepth1;
				break;
		    }
		    case UiSlidingDepthViewManager.MSG_DEPTH2_VIEW:{
		        retTargetView = m_oSlidingViewDepth2;
				break;
		    }
		    
		    case UiSlidingDepthViewManager.MSG_DEPTH3_VIEW:{
				retTargetView = m_oSlidingViewDepth3;
				break;
		    }
	    }
		
	    // The 20 ms delay runs the check after the gesture detector has seen the same ACTION_UP,
	    // so a flick that onFling started and that is already running is not replaced.
	    final UiSlidingDepthView finalRetTargetView = retTargetView;
	    GuiThreadHandler.postDelayed(new Runnable() { @Override
		public void run() {   
			    if(oFlickingThread.IsFlicking() == false)
				{ 
					oFlickingThread = new FilckingSlideThread();
					oFlickingThread.SetTargetSlideView(finalRetTargetView);
					oFlickingThread.SetVelocity(distanceX>0 ? 1200:-1200);
					oFlickingThread.start();
				}
			}}, 20);
	}
	
	
	/**
	 **************************************************************************************
	 *	device event.
	 **************************************************************************************
	 */
	public void setEventListener() {
		
		// The three detectors differ only in the flick target; onDown returns true so the detector
		// keeps the gesture and can report onFling, while scrolling is left to the MOVE handling
		// in the touch listeners.
		m_Depth1GestureDetector = new GestureDetector(m_oActivity, new GestureDetector.SimpleOnGestureListener() {			
			   @Override
			   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					if(oFlickingThread.IsFlicking()) { oFlickingThread.stopFlicking(); }
					oFlickingThread = new FilckingSlideThread();
					oFlickingThread.SetTargetSlideView(m_oSlidingViewDepth1);
					oFlickingThread.SetVelocity(velocityX);
					oFlickingThread.start();
					return true;
			    } 
			   @Override
			   public boolean onDown(MotionEvent e) {
				   return true;
			   }
			   @Override
			   public void onShowPress(MotionEvent e) {
			   }
			   @Override
			    public void onLongPress(MotionEvent e) {} 
		
			   @Override
			   public boolean onSingleTapUp(MotionEvent e) {
				   return false;
			   }
	
			   @Override
			   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				   return true;
			   }
		});
		
		m_Depth2GestureDetector = new GestureDetector(m_oActivity, new GestureDetector.SimpleOnGestureListener()
		{
			   @Override
			   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					if(oFlickingThread.IsFlicking()) { oFlickingThread.stopFlicking(); }
					oFlickingThread = new FilckingSlideThread();
					oFlickingThread.SetTargetSlideView(m_oSlidingViewDepth2);
					oFlickingThread.SetVelocity(velocityX);
					oFlickingThread.start();
					return true;
			    } 
			   @Override
			   public boolean onDown(MotionEvent e) {
				   return true;
			   }
			   @Override
			   public void onShowPress(MotionEvent e) {
			   }
			   @Override
			    public void onLongPress(MotionEvent e) {} 
		
			   @Override
			   public boolean onSingleTapUp(MotionEvent e) {
				   return false;
			   }
	
			   @Override
			   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				   return true;
			   }
		});
		
		m_Depth3GestureDetector = new GestureDetector(m_oActivity, new GestureDetector.SimpleOnGestureListener()
		{
			   @Override
			   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				   	if(oFlickingThread.IsFlicking()) { oFlickingThread.stopFlicking(); }
					oFlickingThread = new FilckingSlideThread();
					oFlickingThread.SetTargetSlideView(m_oSlidingViewDepth3);
					oFlickingThread.SetVelocity(velocityX);
					oFlickingThread.start();
					return true;
			    } 
			   @Override
			   public boolean onDown(MotionEvent e) {
				   return true;
			   }
			   @Override
			   public void onShowPress(MotionEvent e) {
			   }
			   @Override
			    public void onLongPress(MotionEvent e) {} 
		
			   @Override
			   public boolean onSingleTapUp(MotionEvent e) {
				   return false;
			   }
	
			   @Override
			   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				   return true;
			   }
		});
		
		// The three listeners share m_oQueue: each MOVE after the first yields a delta from the
		// previous x, and UP measures from the first recorded x. For MOVEs at 100, 110 and 125 and
		// UP at 130, the steps are +10 and +15 and the release flick goes right (130 - 100 = 30).
		m_oSlidingViewDepth1.setOnTouchSlidingListener(new UiSlidingDepthView.OnTouchSlidingListener() {
			@Override
			public boolean OnTouchSliding(MotionEvent ev) {
				boolean isTouchEvent = false;
				
				if(ev.getAction() == MotionEvent.ACTION_MOVE)
				{
					if(m_oQueue.size() > 0)
						onScroll(ev, ev.getX()-m_oQueue.getLast(), 0);
					
					m_oQueue.add(ev.getX());
				}
				else if(ev.getAction() == MotionEvent.ACTION_UP)
				{
					if(m_oQueue.size() > 0)
						onSlindingByMotionup(ev, (ev.getX()-m_oQueue.getFirst()));

					m_oQueue.clear();
				}
				else if(ev.getAction() == MotionEvent.ACTION_CANCEL)
					return false;

				// Events reach the detector only while over depth1's region, and the return value
				// tells the panel whether the event was consumed.
				if(findTargetSlidingView(ev.getX()) == UiSlidingDepthViewManager.MSG_DEPTH1_VIEW)
				{
					m_Depth1GestureDetector.onTouchEvent(ev);
					isTouchEvent = true;
				}
				
				return isTouchEvent;
			}
		});
		
		m_oSlidingViewDepth2.setOnTouchSlidingListener(new UiSlidingDepthView.OnTouchSlidingListener() {
			@Override
			public boolean OnTouchSliding(MotionEvent ev) {
				boolean isTouchEvent = false;

				if(ev.getAction() == MotionEvent.ACTION_MOVE)
				{
					if(m_oQueue.size() > 0)
						onScroll(ev, ev.getX()-m_oQueue.getLast(), 0);
					
					m_oQueue.add(ev.getX());
				}
				else if(ev.getAction() == MotionEvent.ACTION_UP)
				{
					if(m_oQueue.size() > 0)
						onSlindingByMotionup(ev, (ev.getX()-m_oQueue.getFirst()));

					m_oQueue.clear();
				}
				else if(ev.getAction() == MotionEvent.ACTION_CANCEL)
					return false;

				if(findTargetSlidingView(ev.getX()) == UiSlidingDepthViewManager.MSG_DEPTH2_VIEW)
				{
					m_Depth2GestureDetector.onTouchEvent(ev);
					isTouchEvent = true;
				}
				
				return isTouchEvent;
			}
		});
		
		m_oSlidingViewDepth3.setOnTouchSlidingListener(new UiSlidingDepthView.OnTouchSlidingListener() {
			@Override
			public boolean OnTouchSliding(MotionEvent ev) {
				boolean isTouchEvent = false;
				
				if(m_oSlidingViewDepth3.getChildCount() < 1)
					return false; //when not depth 3 view ,  touch event block
				
				if(ev.getAction() == MotionEvent.ACTION_MOVE)
				{
					if(m_oQueue.size() > 0)
						onScroll(ev, ev.getX()-m_oQueue.getLast(), 0);
					
					m_oQueue.add(ev.getX());
				}
				else if(ev.getAction() == MotionEvent.ACTION_UP)
				{
					if(m_oQueue.size() > 0)
						onSlindingByMotionup(ev, (ev.getX()-m_oQueue.getFirst()));
					
					m_oQueue.clear();
				}
				else if(ev.getAction() == MotionEvent.ACTION_CANCEL)
					return false;

				if(findTargetSlidingView(ev.getX()) == UiSlidingDepthViewManager.MSG_DEPTH3_VIEW)
				{
					m_Depth3GestureDetector.onTouchEvent(ev);
					isTouchEvent = true;
				}
				
				return isTouchEvent;
			}
		});
		
		// Only depth3's layout callback drives the initial placement.
		m_oSlidingViewDepth3.setOnLayoutChangedListener(this);
	}
	
	/**
	 * Does its work once until resetDefalutScrollPosition clears m_bCreateLayout: places depth2
	 * open or closed as initialize chose, docks depth3 to depth2's right edge when it has content,
	 * then notifies the listener.
	 */
	@Override
	public void OnLayoutChanged() {
		if(m_bCreateLayout == false)
		{
			if(m_bDepth1ExpendingStart)
				m_oSlidingViewDepth2.ConvertNegativeNumscrollTo(m_oSlidingViewDepth1.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH, 0);
			else
				m_oSlidingViewDepth2.ConvertNegativeNumscrollTo(SLIDE_DEPTH1_MIN_WIDTH, 0);
				
			if(m_oSlidingViewDepth3.getChildCount() > 0)
			{
				m_oSlidingViewDepth3.ConvertNegativeNumscrollTo(m_oSlidingViewDepth2.getConvertNegativeNumScrollX()+m_oSlidingViewDepth2.getChildAt(0).getWidth()-SLIDE_VIEW_SHADOW_WIDTH, 0);
			}
			// The paddings above are set inside this layout pass, which lays nothing out again: the next pass does.
			m_oSlidingViewDepth3.post(new Runnable() { @Override public void run() { m_oSlidingViewDepth3.requestLayout(); }});
			
			if(m_oSlidingChangedListener != null)
				m_oSlidingChangedListener.OnSlidingLayoutCreated();
			
			checkingSlidingOpenClose();
			
			// Set last so later layout passes do not reset positions the user has dragged.
			m_bCreateLayout = true;
		}
	}
	
	/**
	 * Treats an outside horizontal drag as a depth3 drag, with the same limits and without flick
	 * stops.
	 */
	public void moveSlidingViewOnGrid(float distanceX) {
		movingSlidingView(MSG_DEPTH3_VIEW, distanceX, false);
	}
	
	public void moveSlidingViewOnGridToEnd() {
		// 134 dp is 48 dp (closed depth2, 64 - 16) plus 86 dp (SLIDE_DEFAULT_MIN_WIDTH, 102 - 16),
		// so depth3 lands at its leftmost allowed position, up to pixel rounding.
		m_oSlidingViewDepth3.ConvertNegativeNumscrollTo(Utils.dipToPixel(m_oActivity, 134f), 0);
		m_oSlidingViewDepth2.ConvertNegativeNumscrollTo(SLIDE_DEPTH1_MIN_WIDTH, 0);
		checkingSlidingOpenClose();
	}
}
