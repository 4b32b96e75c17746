/*
 * Base for the input handlers, giving them hit-testing and focus searches over the activity's
 * window. The decor view is looked up on first use and cached as the root, and the action bar
 * container is cached the same way once found. Coordinate lookups descend from the root to the
 * deepest visible view under a screen point. Containment checks walk parent links back up toward
 * the root. The action-bar search collects focusable candidates through AccessoryUtil and keeps
 * the nearest one in the requested direction.
 */
package com.privenex.uxcontrol.accessory;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AccessoryHandler
{
	protected Activity m_oActivity = null;	
	private View m_oRootView = null;
	private View m_oActionBarRootView = null;
	
	protected AccessoryHandler(Activity act) {
		m_oActivity = act;
	}
	
	/**
	 * A key event of the activity; returns true when the handler consumed it.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The base implementation consumes nothing; subclasses override it.
		return false;
	}
	
	protected View getRootView() {
		
		if( null == m_oRootView)
		{
			m_oRootView = m_oActivity.getWindow().getDecorView();
		}
		
		return m_oRootView;
	}
	
	protected View findViewFromCoordinates(float x, float y)
	{
		if( null == m_oActivity)
		{
			Log.e("Office", "[AccessoryHandler] Activity is not setted!!");
			return null;
		}
		if( null == m_oRootView) {
			m_oRootView = m_oActivity.getWindow().getDecorView();
			
		}
		// The root is cast to ViewGroup. x and y are truncated to whole pixels in screen
		// coordinates, to match getGlobalVisibleRect.
		return findChildViewFromCoordinates( (ViewGroup)m_oRootView, (int)x, (int)y, false);
	}
	
	/**
	 * find view in coordinates.
	 */
	protected View findChildViewFromCoordinates(ViewGroup group, int x, int y, boolean bNext) {
		
		View foundView = null;
		Rect rect = new Rect();
		
		int count = group.getChildCount();
		// Children are scanned from last to first, and the loop stops at the first one containing
		// the point. Where siblings overlap, the one drawn on top wins and the lower one is never
		// searched.
		for( int i =count-1; i >= 0; i--) {
			
			View v = group.getChildAt(i);
			
			if( v.getVisibility() != View.VISIBLE || v.getGlobalVisibleRect(rect) == false)
			{
				continue;
			}
			if( rect.contains(x, y) == false)
				continue;
			
			foundView = v;
			
			//  v가 ViewGroup이면 재귀검색하여 가장 끝에 위치한 view를 find
			if( v instanceof ViewGroup) {
				
				
				if( v instanceof ViewPager) { // search only the current page
					ViewPager pager = (ViewPager)v;
					// Only the child at the index of the current item is searched. If there is no
					// such child, the pager itself stays the result.
					v = pager.getChildAt(  pager.getCurrentItem());
					if( null != v)
						foundView = v;
				}
				if( v instanceof ViewGroup) {
					// The deeper hit is kept when the recursion finds one; otherwise the container
					// found at this level stays the result.
					View ret = findChildViewFromCoordinates((ViewGroup)v, x, y, true);
					if( null != ret)
						foundView = ret;
				}
			}
			break;
		}
		
		// Null when no visible child contains the point.
		return foundView;
	}
	
	
	/**
	 * return first focusable view 
	 */
	protected View findFirstFocusableViewFromRoot() {
		if( null == m_oRootView)
			m_oRootView = m_oActivity.getWindow().getDecorView();
		
		return AccessoryUtil.findFirstFocusableView( (ViewGroup)m_oRootView);
	}
	
	
	protected boolean isContainView(int viewGroupId, View child)
	{
		if( null == m_oRootView)
			m_oRootView = m_oActivity.getWindow().getDecorView();
		
		// If no view with viewGroupId is under the root, the result is false.
		View viewGroup = m_oRootView.findViewById(viewGroupId);
		View vg = child;
		
		if( null != viewGroup)
		{
			while(true)
			{
				if( vg.equals(viewGroup))
					return true;
				
				// Walks up one parent at a time and stops at a null parent or at the root.
				vg = (View)vg.getParent();
				
				if( null == vg || vg.equals(m_oRootView)) //  root view 체크
					break;
			}
		}
		
		return false;
	}
	
	
	protected boolean isContainsActionBar(View child)
	{
		if( null == m_oRootView)
			m_oRootView = m_oActivity.getWindow().getDecorView();
		
		View vg = child;
		
		if( null != vg)
		{
			while(true)
			{
				// The container is looked up and cached on first need. If it is absent, the
				// identity test never matches and the result is false.
				if( null == m_oActionBarRootView)
					m_oActionBarRootView = findActionBarRootView();
				
				if( vg == m_oActionBarRootView) {
					return true;
				}
				vg = (View)vg.getParent();
				
				if( null == vg || vg.equals(m_oRootView)) { // root view 체크
					break;
				}
			}
		}
		return false;
	}
	
	/**
	 * find actionbar view in root view
	 */
	private View findActionBarRootView()
	{
		View root = getRootView();		
		return findActionBarContainer((ViewGroup)root);
	}
	
	private View findActionBarContainer( ViewGroup vg)
	{
		// The container id is resolved by resource name at run time, so the lookup depends on that
		// id existing in the current platform resources.
		int id = m_oActivity.getResources().getIdentifier("android:id/action_bar_container", null, null);
		View actionContainer = m_oActivity.getWindow().getDecorView().findViewById(id);
		return actionContainer;
	}

	
	/**
	 * find context bar view in root view
	 */
	private View findActionBarContextViewByRoot()
	{
		View root = getRootView();		
		return findActionContextBar((ViewGroup)root);
	}
	
	/**
	 * Walks the view hierarchy; no view is matched as the context bar, so this always returns null.
	 */
    private View findActionContextBar( ViewGroup vg)
    {
    	if(vg == null)
    		return null;
    	
    	int count = vg.getChildCount();
    	for( int i=0; i < count; i++)
    	{
    		View child = vg.getChildAt(i);
    		if( child instanceof ViewGroup)
    		{
    			View v = findActionContextBar( (ViewGroup)child);
    			if( v != null)
    				return v;
    		}
    	}
    	
    	return null;
    }
    
	
	/**
	 * from view를 중심으로 지정된 방향의 가장 가까운 view를 찾음.
	 */
	protected View findNearFocusableViewInActionBar( int direction, View fromView)
	{
		//if action context 타입이면 context bar 에서 found, view가 없을 수도 있음.
		View actContextView = findActionBarContextViewByRoot();
		ViewGroup findViewGroup = null;
		
		// findActionContextBar returns null, so the action bar container is the group that gets
		// searched.
		if( null != actContextView && actContextView.getVisibility() == View.VISIBLE)
		{
			findViewGroup = (ViewGroup)actContextView;
		}
		else
		{		
			if( null == m_oActionBarRootView)
				m_oActionBarRootView = findActionBarRootView();
			
			ALog.e("++m_oActionBarRootView=" + m_oActionBarRootView);
			
			//actionbar 가 없는 경우
			if( null == m_oActionBarRootView)
				return null;
			
			findViewGroup = (ViewGroup)m_oActionBarRootView;
		}
		
		Rect fromRect = new Rect();
		// Without a visible start view, a zero-width start rect 30 px tall is placed at the
		// group's top-left corner. For example, a bar at (0,50)-(1080,200) gives (0,50)-(0,80).
		if( null == fromView || fromView.getGlobalVisibleRect(fromRect) == false) 
		{
			findViewGroup.getGlobalVisibleRect(fromRect);
			fromRect.right = fromRect.left;
			fromRect.bottom = fromRect.top + 30;
		}
		
		ArrayList<View> focusableView = new ArrayList<View>();
		
		AccessoryUtil.findFocusableViewToDirection( findViewGroup, focusableView, direction, fromRect, 0);
		
		ALog.e("++ focusable  count=" + focusableView.size());
	
		Rect tmpRect = new Rect();
		Rect nearRect = new Rect();
		View nearView = null;				
		// The first candidate seeds the choice. Later ones replace it only when strictly nearer
		// along the direction, so ties keep the earlier view.
		for( View v : focusableView)
		{
			if( v.equals(fromView) )
				continue;
			
			v.getGlobalVisibleRect(tmpRect);
			if( nearView == null)
			{
				nearView = v;
				nearRect.set( tmpRect);
				continue;
			}
			
			// Nearest means the smallest top going down, the largest bottom going up, the smallest
			// left going right and the largest right going left. Any other direction value keeps
			// the first candidate.
			switch( direction)
			{
			case View.FOCUS_DOWN:
				if( nearRect.top > tmpRect.top) {
					nearRect.set( tmpRect);
					nearView = v;
				}
				break;
			case View.FOCUS_UP:
				if( nearRect.bottom < tmpRect.bottom)
				{
					nearRect.set( tmpRect);
					nearView = v;
				}
				break;
			case View.FOCUS_RIGHT:
				if( nearRect.left > tmpRect.left)
				{
					nearRect.set( tmpRect);
					nearView = v;
				}
				break;
			case View.FOCUS_LEFT:
				if( nearRect.right < tmpRect.right)
				{
					nearRect.set( tmpRect);
					nearView = v;
				}
				break;
			}
		}
		
		ALog.e("++ focusable  nearView=" + nearView);
		// Null when no candidate other than fromView was collected.
		return nearView;
	}
	
	
}
