/*
 * Static helpers that walk a view tree to pick keyboard focus targets: the first or last focusable
 * view in depth-first order, and every focusable view lying in a given direction from a source
 * rectangle. A child is considered only when it is VISIBLE and getGlobalVisibleRect reports some
 * on-screen area. The directional walk uses isToDirectionOf for its geometric test.
 */
package com.privenex.uxcontrol.accessory;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SearchView;

import java.util.ArrayList;

public class AccessoryUtil {
	/**
	 * Utility
	 */
	
	/**
	 * View 가 화면에 보이는지 확인.
	 * @param v
	 * @return
	 */
	public static boolean isInScreen(View v) {
		// getGlobalVisibleRect returns false when no part of the view is visible on screen; the
		// filled rectangle itself is discarded.
		Rect mrectRoot = new Rect();
		if(v.getGlobalVisibleRect(mrectRoot)) {
			return true;
		}
		return false;		
	}
	
	/**
	 * 첫번째 focusable 한 view 를 찾는다.
	 * @param group
	 * @return
	 */
    public static View findFirstFocusableView(ViewGroup group) {
    	Rect rect = new Rect();
		if(group != null) {
			final int nChildCount = group.getChildCount(); 
			for(int i=0; i<nChildCount; i++) {
				View v = group.getChildAt(i);
				if(v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(rect)) {
					// Descends before testing the group itself, so a focusable descendant wins
					// over a focusable container; the container is returned only when nothing
					// inside it qualifies.
					if(v instanceof ViewGroup) {
						View findView = findFirstFocusableView((ViewGroup)v);
						if(findView != null) {
							v = findView;
							return v;
						} else {
							if(v.isFocusable()) {
								return v;
							}					
						}
					} else {
						if(v.isFocusable()) {
							return v;	
						}
					}
				}
			}
		}
		return null;
    }
    
    public static View findLastFocusableView(ViewGroup group) {
    	Rect rect = new Rect();
		if(group != null) {
			final int nChildCount = group.getChildCount();
			// Walks children from last to first and recurses the same way, giving the mirror image
			// of findFirstFocusableView.
			for(int i=nChildCount-1; i >= 0; i--) {
				View v = group.getChildAt(i);
				if(v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(rect)) {
					if(v instanceof ViewGroup) {
						View findView = findLastFocusableView((ViewGroup)v);
						if(findView != null) {
							v = findView;
							return v;
						} else {
							if(v.isFocusable()) {
								return v;
							}					
						}
					} else {
						if(v.isFocusable()) {
							return v;	
						}
					}
				}
			}
		}
		return null;
    }
    
    /**
     * findFocusableViewToDirection
     * 
     * @param group
     * @param arrFocusable
     * @param nDirection
     * @param rectDirection
     * @param nDepth
     */
    public static void findFocusableViewToDirection( ViewGroup group, ArrayList<View> arrFocusable, 
    		int nDirection, Rect rectDirection, int nDepth ) {
    	if( group == null || arrFocusable == null) {
			return;
		}
    			
		Rect rect = new Rect();
		final int nChildCount = group.getChildCount(); 
		for( int i = 0; i < nChildCount; i++ ) {
			View v = group.getChildAt( i );
			
			if( v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect( rect ) )
				continue;
			
			boolean bInDirection = isToDirectionOf(nDirection, rectDirection, rect);
			if( !bInDirection )
				continue;
						
			// A matching focusable view is collected without searching its children, except scroll
			// and search views, which fall through so that their focusable children are collected
			// instead.
			if( v.isFocusable() && !(v instanceof HorizontalScrollView) && !(v instanceof SearchView) ) {
				arrFocusable.add( v );
				continue;
			} 
			
			if( v instanceof ViewGroup )
				findFocusableViewToDirection( (ViewGroup)v, arrFocusable, nDirection, rectDirection, nDepth+1 );
			
		}
    }
    
    /**
     * 각 방향에 포함 되는지 확인
     * @param nDirection
     * @param srcRect
     * @param destRect
     */
    public static boolean isToDirectionOf(int nDirection, Rect srcRect, Rect destRect) {
		boolean bInDirection = false;
		
		// Up and down need only full separation on the vertical axis; left and right also require
		// vertical overlap. Example for left: source (100,50,200,80) and target (20,60,90,100)
		// give 100>=20, 80>=60 and 50<=100, so the target counts.
		switch(nDirection){
		// UP
		case View.FOCUS_UP:
			if( srcRect.top >= destRect.bottom )
				bInDirection = true;
			break;
			
		// DOWN
		case View.FOCUS_DOWN:
			if( srcRect.bottom <= destRect.top )
				bInDirection = true;
			break;
			
		// LEFT
		case View.FOCUS_LEFT:
			if( srcRect.left >= destRect.left && srcRect.bottom >= destRect.top && srcRect.top <= destRect.bottom )
				bInDirection = true;
			break;
			
		// RIGHT
		case View.FOCUS_RIGHT:
			if( srcRect.right <= destRect.right && srcRect.bottom >= destRect.top && srcRect.top <= destRect.bottom )
				bInDirection = true;
			break;
		}
	
		return bInDirection;
    }
}
