/*
 * Holds one annotation's page, index, type, style, float bounds, text and drawing attributes as
 * given by the caller. goTo and clear forward the same identity and bounds to the core's
 * gotoAnnotation, differing only in the mode passed first, 0 or 3. A separate integer rectangle is
 * stored only through setRealRect.
 */
package com.privenex.common.objects;

import android.graphics.Rect;
import android.graphics.RectF;

import com.privenex.office.evengine.CoCoreFunctionInterface;

public class Annotation
{
	public enum Type
	{
	}
	
	private int mPageNumber;
	private int mIndex;
	private int mType;
	private int mStyle;
	private RectF mRect;
	private Rect mRealRect;
	private String mText;
	private int mAnnotItem;
	private int mColor, mFillColor;
	private int mThickness;
	private int mSubType;
	private int mLineType;
	
	/**
	 * Bounds are passed as left, top, right, bottom and wrapped in a new RectF; the other
	 * arguments are stored as given.
	 */
	public Annotation (int pageNumber, int index, int type, int style, float left, float top, float right, float bottom, String text, int annotItem, int color, int fillColor, int thickness, int nSubType, int nLineType) 
	{ 
		mPageNumber = pageNumber; 
		mIndex = index; 
		mType = type; 
		mStyle = style;
		mRect = new RectF( left, top, right, bottom );
		mText = text;
		mAnnotItem = annotItem;
		mColor = color;
		mFillColor = fillColor;
		mThickness = thickness;
		mSubType = nSubType;
		mLineType = nLineType;
	}
	
	public int getAnnotItem ()  { return mAnnotItem; }
	
	public int getPageNumber () { return mPageNumber; }
	public int getIndex ()      { return mIndex; }
	public int getType ()       { return mType; }	
	public RectF getRect() { return mRect; }
	public void setText ( String text ) { mText = text; }
	public String getText() { return mText; }
	public void goTo () { CoCoreFunctionInterface.getInstance().gotoAnnotation( 0, mType, mPageNumber, mIndex, mRect.left, mRect.top, mRect.right, mRect.bottom ); }
	public void clear () { CoCoreFunctionInterface.getInstance().gotoAnnotation( 3, mType, mPageNumber, mIndex, mRect.left, mRect.top, mRect.right, mRect.bottom );}
	public int[] getPDFAnnotRectForView () 
	{ 
		int[] oPointarray = new int[4]; 
		return oPointarray;
	}
	public int getColor() {return mColor;}
	public int getFillColor() {return mFillColor;}
	public int getThickness() {return mThickness;}
	public int getStyle() { return mStyle; }
	
	public void setRealRect( int left, int top, int right, int bottom )
	{
		// A new Rect on each call, so a rectangle returned earlier by getRealRect keeps its old
		// values.
		mRealRect = new Rect( left, top, right, bottom );
	}
	
	/**
	 * Null until setRealRect has been called.
	 */
	public Rect getRealRect()
	{
		return mRealRect;
	}
	
	/**
	 * Updates the existing RectF in place, so a RectF returned earlier by getRect sees the new
	 * bounds.
	 */
	public void setRectF( float left, float top, float right, float bottom )
	{
		mRect.set( left, top, right, bottom );
	}
	
	public int getSubType() { return mSubType; }
	public int getLineType() { return mLineType; }
}
