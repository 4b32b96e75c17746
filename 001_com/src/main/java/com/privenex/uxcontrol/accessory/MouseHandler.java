/*
 * Turns hardware mouse input into UI behaviour: hovering shows a delayed tooltip, the wheel goes
 * to one registered listener, and the right button triggers either a per-view right-click listener
 * or the long click of the view under the pointer. dispatchGenericMotionEvent routes hover events
 * to postShowTooltip, which queues a message on m_oHandler; showTooltip later runs on that handler
 * for the view in m_oPostHoverView. Right clicks search the registered view map first, then walk
 * the view tree from the root view, topmost child first. Each simulated press is undone by a
 * second handler message 200 ms later.
 */
package com.privenex.uxcontrol.accessory;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MouseHandler extends AccessoryHandler
{
	/**
	 * Handler message codes: one shows a tooltip for the hovered view after a delay, and the other
	 * releases the press set by a simulated right click.
	 */
	private final int MSG_SHOW_TOOLTIP = 100;
	private final int MSG_MOUSE_RIGHT_UP_FAKE = 101;
	
	/**
	 * Fixed switch: the tooltip is a Toast placed under the view, and the PopupWindow path in
	 * showTooltip runs only when this is false.
	 */
	private final boolean USE_TOAST = true;
	/**
	 * Minimum gap between two handled right clicks, also reused as the hover delay before a
	 * tooltip appears.
	 */
	private final int MOUSE_RIGHTCLICK_WAIT_MSEC = 500;
	/**
	 * Time of the last right click that found a target; starting at 0 lets the first click
	 * through.
	 */
	private long m_nMouseRightClickTime = 0; 
	
	private Toast m_oToast = null;
	private PopupWindow m_oPopup = null;
	private TextView m_oPopupText = null;
	/**
	 * View whose tooltip is pending or showing; null after hideTooltip, which lets the next hover
	 * on the same view schedule it again.
	 */
	private View m_oPostHoverView = null;
	private OnMouseWheelEventListener m_oWheelListener = null;
	/**
	 * Views registered for right clicks, created on first registration and set back to null by
	 * RightClickViewMapClear.
	 */
	private HashMap<View, OnMouseRightButtonClickListener> m_oRightClick = null;
	/**
	 * Registered views found detached during a scan; they are removed after the iteration ends,
	 * because removing them from the map while its iterator runs would break the iteration.
	 */
	private ArrayList<View> m_oRecycleList = new ArrayList<View>();
	private Handler m_oHandler;
	
	//
	// Inner & Sub Classes
	//

	public interface OnMouseWheelEventListener
	{
		/**
		 *  Called when the mouse wheel is scrolled.
		 *  
		 *  @param view not used
		 *  @param vscroll amount of mouse wheel scrolling
		 *  @return true if the listener has consumed the event, false otherwise.
		 */
		boolean onMouseWheel( View view, float vscroll );
	}
	
	public interface OnMouseRightButtonClickListener
	{
		/**
		 *  Called when the right mouse button is clicked on a registered view.
		 *  
		 *  @param v item selected.
		 *  @param x x-position inside the item selected.
		 *  @param y y-position inside the item selected.
		 */
		boolean onMouseRightButtonClick( View v, float x, float y  );
	}
	
	/**
	 * @brief Constructor
	 * @param act
	 */
	public MouseHandler( Activity act )
	{
		super( act );

		// Bound to the looper of the constructing thread, so delayed tooltips and press releases
		// run there in order.
		m_oHandler = new Handler()
		{
	        @Override
	        public void handleMessage(Message msg)
	        {
	            switch(msg.what)
	            {
		            case MSG_MOUSE_RIGHT_UP_FAKE :
		            	final View v = (View) msg.obj;
		            	setPressedState(v, false);
		            break;
		            
		            case MSG_SHOW_TOOLTIP :
		            	// Anchors at m_oPostHoverView; moving to another view removes pending
		            	// tooltip messages first, so the anchor is the view the message was queued
		            	// for.
		            	showTooltip((CharSequence)msg.obj, m_oPostHoverView);
	                break;
	               
	               default:
						break;
	            }
	        }
	    };
	}
    
	/**
	 * Keyboard (or Hardware Mouse) key event
	 * 
	 * @brief dispatchKeyEvent
	 * @param event
	 * @return true if the event comes from a mouse
	 */
    public boolean dispatchKeyEvent(final KeyEvent event)
    {
    	// Exact match on the source value, so a source carrying extra bits besides SOURCE_MOUSE is
    	// not reported as a mouse.
    	if( event.getSource() == InputDevice.SOURCE_MOUSE)
    	{
    		return true;
    	}
    	
    	return false;
    }

	public boolean dispatchGenericMotionEvent(final MotionEvent ev)
	{
		boolean bConsume = false;

		// Only a pure secondary-button state counts, and only more than 500 ms after the last
		// handled right click. E.g. a hit at t=1000 blocks clicks until t>1500, and events in
		// between fall to the hover branch below.
		if ( ( ev.getButtonState() == MotionEvent.BUTTON_SECONDARY ) && (System.currentTimeMillis() - m_nMouseRightClickTime > MOUSE_RIGHTCLICK_WAIT_MSEC))
		{
			if( findRightClickListenViewByCoordinates( ev.getX(), ev.getY() ) ) 
			{
				// The debounce time advances only when a target was found, so a miss leaves the
				// next click free.
				m_nMouseRightClickTime = System.currentTimeMillis();
				bConsume = true;
			}
		}
		else
		{
			final int nAction = ev.getAction();

			if( nAction == MotionEvent.ACTION_HOVER_EXIT )
			{
				hideTooltip();
			}
			else if (nAction == MotionEvent.ACTION_SCROLL)
			{
				hideTooltip();

				if( m_oWheelListener != null )
				{
					// The listener receives a null view and the vertical axis value; the event is
					// consumed only if the listener returns true.
					final float vscroll = ev.getAxisValue(MotionEvent.AXIS_VSCROLL);
					if( m_oWheelListener.onMouseWheel( null, vscroll ) )
					{
						bConsume = true;
					}
				}
			}
			else
			{
				// Any other action, such as a hover move, schedules the tooltip of the view found
				// at the pointer, or hides the current tooltip when nothing is found.
				final View view = findViewFromCoordinates( ev.getX(), ev.getY() );
				
				if (view != null)
					postShowTooltip(view);
				else
					hideTooltip();
			}
		}

		return bConsume;
	}
	
	private void hideTooltip()
    {
		if( m_oToast != null )
		{
			m_oToast.cancel();
		}
		
		m_oHandler.removeMessages( MSG_SHOW_TOOLTIP );
		
		m_oPostHoverView = null;
    }
	
	/**
	 * True only for a single-line TextView whose line shows an ellipsis; false before layout, when
	 * getLayout is null, or for multi-line text.
	 */
	private boolean isEllipsizedView(TextView view)
	{
		Layout layout = view.getLayout();
		
		if (layout != null)
		{
		    int line = view.getLineCount();
		    
		    if (line == 1)
		    {
		    	if ( layout.getEllipsisCount( line - 1 ) > 0 )
		    		return true;
		    }
		}
		
		return false;
	}
	
	/**
	 * Chooses tooltip text for a hovered view: its content description, unless that only repeats
	 * the fully visible text of a TextView; without a description, the full text of an ellipsized
	 * TextView.
	 */
	private void postShowTooltip( View view )
    {
		// Moves within the same view are ignored, so the 500 ms timer is not restarted on every
		// move.
		if (!view.equals( m_oPostHoverView) )
		{
			hideTooltip();
			// Recorded before any early return, so staying on a view that gets no tooltip does not
			// re-check it on each move.
			m_oPostHoverView = view;
			
			String strTooltip = (String)view.getContentDescription();
			
			if (strTooltip != null && (strTooltip != null && strTooltip.length() > 0))
			{
				// textView이고 ...Ellipsized 된 View이면 ...을 적용하지 않는다.
				if (view instanceof TextView)
				{
					TextView v = (TextView)view;
					
					if (strTooltip.equals(v.getText())) // 동일한 내용이고 ...처리가 되어있는 경우
					{
						if (!isEllipsizedView((TextView)view)) // ...으로 처리되어 있으면 ...을제거한 strTooltip을 사용하고 없으면 그대로.. 빠져나감
							return;						
					}
				}

				// Shown after the same 500 ms delay; hideTooltip or a move to another view removes
				// it first.
				Message msg = m_oHandler.obtainMessage( MSG_SHOW_TOOLTIP, strTooltip );
				m_oHandler.sendMessageDelayed( msg, MOUSE_RIGHTCLICK_WAIT_MSEC );
			}else if (view instanceof TextView)
			{
				// tootip 이 없는 경우 혹시 ...으로 처리된, TextView의 경우 .. 전체 Text를 Toast로 보여준다.
				TextView v = (TextView)view;
				
				if (isEllipsizedView(v))
				{
					strTooltip = v.getText().toString();
					Message msg = m_oHandler.obtainMessage( MSG_SHOW_TOOLTIP, strTooltip );
					m_oHandler.sendMessageDelayed( msg, MOUSE_RIGHTCLICK_WAIT_MSEC );
				}
			}
		}
    }

	/**
	 * Same scheduling with caller-supplied text; a null or empty text only clears the previous
	 * tooltip.
	 */
	public void postShowTooltip( View view, String strTooltip )
    {
		if (!view.equals( m_oPostHoverView) )
		{
			hideTooltip();
			m_oPostHoverView = view;
		
			if (strTooltip != null && strTooltip.length() > 0 )
			{
				Message msg = m_oHandler.obtainMessage( MSG_SHOW_TOOLTIP, strTooltip );
				m_oHandler.sendMessageDelayed( msg, MOUSE_RIGHTCLICK_WAIT_MSEC );
			}		
		}
    }
	
	private void showTooltip( CharSequence strTooltip, View anchor )
    {
		if( anchor != null )
		{
			Rect rect = new Rect();
			
			if( anchor.getGlobalVisibleRect( rect ) )
			{
				// The tooltip's top-left corner goes at the anchor's left edge, just below its
				// bottom, in screen coordinates. E.g. a view visible at (40,100)-(200,140) gets
				// its tooltip at (40,140).
				int xOffset = rect.left;
				int yOffset = rect.bottom;
	
				if(USE_TOAST == true)
				{
					{
						// One toast is created lazily and reused, so new text replaces the old
						// text instead of queuing a second toast.
						if( m_oToast == null )
						{
							m_oToast = makeToast();
						}
						m_oToast.setText( strTooltip );
						m_oToast.setGravity( Gravity.LEFT | Gravity.TOP, xOffset, yOffset );
						m_oToast.show();
					}
				}
				else
				{
					if( m_oPopup == null )
					{
						m_oPopup = makePopupWindow();
					}
					// The popup is re-shown only when it is hidden or when the text differs,
					// ignoring case.
					if( m_oPopup.isShowing() == false ||
						m_oPopupText.getText( ).toString( ).equalsIgnoreCase( strTooltip.toString() )  == false )
					{
						m_oPopupText.setText( strTooltip );
						m_oPopup.showAtLocation( anchor, Gravity.LEFT | Gravity.TOP, xOffset, yOffset );
					}
				}
			}
		}
    }
	
	private Toast makeToast()
	{
		Toast toast = null;
			// The initial text is always replaced by setText in showTooltip before the toast is
			// shown.
			toast = Toast.makeText( m_oActivity, "--", Toast.LENGTH_LONG	);
		
		return toast;
	}
	
	/**
	 * Also assigns m_oPopupText, which showTooltip reads, so this must run before that field is
	 * used.
	 */
	private PopupWindow makePopupWindow()
	{
		FrameLayout flLayout = new FrameLayout( m_oActivity );
		flLayout.setBackgroundColor( Color.BLUE );
		m_oPopupText = new TextView( m_oActivity );
		m_oPopupText.setBackgroundColor( Color.CYAN );
		// Blue frame with one pixel of padding draws a thin border around the cyan text.
		flLayout.setPadding( 1, 1, 1, 1 );
		flLayout.addView( m_oPopupText );
		
		PopupWindow popup = new PopupWindow( flLayout,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
		
		return popup;
	}
	
	public boolean isCtrlPressed(MotionEvent event)
    {
		// Bit test on the meta state; META_CTRL_ON is set for either Ctrl key.
		return (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
    }
	
	public boolean isAltPressed(MotionEvent event)
    {
		return (event.getMetaState() & KeyEvent.META_ALT_ON) != 0;
    }

    public boolean isShiftPressed(MotionEvent event)
    {
		return (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
    }
    
	protected boolean findRightClickListenViewByCoordinates( float x, float y )
	{
		if( m_oActivity == null )
		{
			return false;
		}
		// Pointer coordinates are truncated to whole pixels, and the search starts at the root
		// view.
		return findRightClickListenViewByCoordinates( (ViewGroup) getRootView(), (int)x, (int)y, false );
	}
	
	/**
	 * Two passes: registered views are checked first, then the children of group are walked for a
	 * long-clickable view or a container to descend into. Returns true when a registered listener
	 * ran, otherwise the performLongClick result, or false when nothing is hit. The map is scanned
	 * again at each recursion level, and bNext is not read.
	 */
	@SuppressWarnings( "unused" )
	protected boolean findRightClickListenViewByCoordinates( ViewGroup group, int x, int y, boolean bNext )
	{
		View view = null;
		
		if( group != null )
		{
			final Rect rect = new Rect();
			int i, count;
			
			if( m_oRightClick != null )
			{
				Iterator<Map.Entry<View, OnMouseRightButtonClickListener>> iterator
							= m_oRightClick.entrySet().iterator();
				
				// HashMap order is unspecified, so when several registered views contain the
				// point, which one fires is not fixed.
				while (iterator.hasNext()) 
				{
					 Map.Entry<View, OnMouseRightButtonClickListener> entry = iterator.next();
					 view = entry.getKey();

					 if (view.getVisibility() == View.VISIBLE
							 && view.getGlobalVisibleRect(rect))
					 {
						 // A visible view with no parent is queued for removal from the map
						 // instead of being clicked.
						 if( view.getParent() == null )
						 {
							 m_oRecycleList.add(view);
							 continue;
						 }
						 
						 if (rect.contains(x, y))
						 {
							ViewGroup pp;
							///////// 이상태 의 GridView일 경우 내부 에 포함하고 있는 Item 의 경우 따로 처리해야 한다.
							 if( view.getParent( ) instanceof GridView )
							 {
								 // Grid items are judged through the grid's parent: a detached
								 // grid purges the item, and inside a ViewPager only the grid on
								 // the current page may receive the click.
								 GridView gv = (GridView) view.getParent( );
								 
								 pp = (ViewGroup) gv.getParent();
								 
								 if( pp == null )
								 {
									 m_oRecycleList.add(view);
									 continue;
								 }
								 
								 if( pp instanceof ViewPager )
								 {
									 ViewPager vp = (ViewPager) pp;
									 
									 final View child = findCurrentPageView(vp);
									 
									 if( child == null || child.equals( gv ) ==false)
									 {
										 continue;
									 }
								 }
							 }
							/////////
							 final OnMouseRightButtonClickListener listener = entry.getValue();
							 if (listener != null)
							 {
								// 선처리가 필요하다.
								setPressedState(view, true);

								ALog.d( "++ onMouseRightButtonClick--" + view + " , x=" + x + ", y=" + y );

								// Coordinates passed to the listener are relative to the view's
								// visible rectangle; e.g. a click at (300,500) on a view visible
								// from (200,450) gives (100,50).
								listener.onMouseRightButtonClick(view, x - rect.left, y - rect.top);
								
								{
									 // The handler undoes the press 200 ms later, so the view
									 // shows a short pressed state.
									 Message msg = m_oHandler.obtainMessage( MSG_MOUSE_RIGHT_UP_FAKE, view );
									 m_oHandler.sendMessageDelayed( msg, 200 );
								}
								removeRecycleList( );
								// The listener's return value is ignored; any registered hit
								// counts as consumed.
								return true;
							 }
						 }
					 }
				 }
			}
			// Purges detached views collected during the scan even when no listener fired.
			removeRecycleList( );
			
			// topmost children first
			for (count = group.getChildCount(), i = count - 1; i >= 0; i--)
			{
				view = group.getChildAt(i);
				
				if (view.getVisibility() == View.VISIBLE
						&& view.getGlobalVisibleRect(rect)
						&& rect.contains(x, y))
				{
					// The first long-clickable hit wins, and its long-click result is returned. A
					// hit that is neither long-clickable nor a container is passed over, so lower
					// siblings are still tried.
					if (view.isLongClickable())
					{
						ALog.d( "++ isLongClickable--" + view + " , x=" + x + ", y=" + y );
						setPressedState(view, true);
						Message msg = m_oHandler.obtainMessage( MSG_MOUSE_RIGHT_UP_FAKE, view );
						m_oHandler.sendMessageDelayed( msg, 200 );
						return view.performLongClick();
					}
					
					if (view instanceof ViewGroup)
					{
						if( view instanceof ViewPager )
						{
							ViewPager pager = (ViewPager) view;
							// May yield null when no page covers the centre; the recursive call
							// then returns false because group is null.
							view = findCurrentPageView( pager );
						}
						// Only the first container hit is searched, and its result is returned
						// without trying lower siblings. For a ViewPager, the search descends into
						// the child showing the current page.
						return findRightClickListenViewByCoordinates((ViewGroup) view, x, y, true);
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the non-decor page child that covers the horizontal center of the pager's visible
	 * area, or null if there is none.
	 */
	private View findCurrentPageView( ViewPager pager )
	{
		// E.g. scrollX 2160 and width 1080 give centre 2700, so the child laid out at 2160..3240
		// is returned.
		final int center = pager.getScrollX() + pager.getWidth() / 2;
		for( int i = 0; i < pager.getChildCount(); i++ )
		{
			final View child = pager.getChildAt( i );
			final ViewGroup.LayoutParams lp = child.getLayoutParams();
			if( lp instanceof ViewPager.LayoutParams && ((ViewPager.LayoutParams) lp).isDecor )
			{
				continue;
			}
			if( child.getLeft() <= center && center < child.getRight() )
			{
				return child;
			}
		}
		return null;
	}

	/**
	 * Runs only after the map iteration has ended, so the removals cannot disturb the iterator.
	 */
	private void removeRecycleList( )
	{
		if( m_oRightClick != null )
		{
			for( View v : m_oRecycleList )
			{
				 m_oRightClick.remove(v);
			}
			m_oRecycleList.clear( );
		}
	}

	@SuppressWarnings("deprecation")
	private void setPressedState(View v, boolean bPressed)
	{
		if (v != null)
		{
			if( bPressed == true )
			{
				if( v.isClickable( ) || v.isLongClickable( ) )
				{
					v.setPressed( true );
				}
				else
				{
					ViewGroup parent = (ViewGroup)v.getParent();
					if( parent instanceof AbsListView )
					{
						v.setPressed( true );
					}
				}
			}
			else
			{
				if (v != null && v.isPressed() == true)
					v.setPressed(false);
			}
		}
	}

	public void setOnMouseWheelEvnetListener(OnMouseWheelEventListener omwl)
	{
		m_oWheelListener = omwl;
	}
	/**
	 * A null listener unregisters the view. The map keeps a view until it is unregistered, the map
	 * is cleared, or the view is found detached during a right-click scan.
	 */
	public void setOnMouseRightButtonClickListener(View view, OnMouseRightButtonClickListener l)
	{
		if( view != null )
		{
			if( m_oRightClick == null )
			{
				m_oRightClick = new HashMap<View, OnMouseRightButtonClickListener>();
			}
			
			if( l == null )
			{
				m_oRightClick.remove(view);
			}
			else
			{
				m_oRightClick.put(view, l);
			}
		}
	}
	
	/**
	 * Drops the map entirely; the next registration creates a new one.
	 */
	public void RightClickViewMapClear()
	{
		if( m_oRightClick != null )
		{
			m_oRightClick.clear();
		}
		m_oRightClick = null;
	}
	
}
