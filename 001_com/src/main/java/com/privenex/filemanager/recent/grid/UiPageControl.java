/*
 * Row of page-indicator icons that follows a ViewPager as its page-change listener. setPageSize
 * rebuilds one selector-drawable ImageView per page, and each page selection marks only the
 * matching child as selected. mTotalPageCount and mCurrentPage hold the state between calls.
 */
package com.privenex.filemanager.recent.grid;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.filemanager.R;

public class UiPageControl extends LinearLayout implements ViewPager.OnPageChangeListener {
	
	protected int mTotalPageCount;
	/**
	 * Until the first onPageSelected call, getSelectedPageIndex returns this initial 1; afterwards
	 * it holds the pager's zero-based position.
	 */
	protected int mCurrentPage = 1;
	protected int mIconWidth;
	protected int mIconHeight;
	
	public UiPageControl( Context context, AttributeSet attrs, int defStyle ) {
		super(context, attrs, defStyle);
	}
	
	public UiPageControl(Context context) {
		this(context, null);
	}
	
	public UiPageControl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * A page index outside the child range leaves every icon unselected.
	 */
	protected void setCurrentPage(int currentPage)											// Set Current page number refresh ui
	{
		final int size = getChildCount();
		for (int i = 0; i < size; i++) {
			final View v = getChildAt(i);
			if (i == currentPage) v.setSelected(true);
			else v.setSelected(false);
		}
		invalidate();
	}
	
	public void setPageSize(int size)
	{
		// Rebuilds only when the count changes, so repeated calls with the same size keep the
		// current icons and selection. After a rebuild every new icon stays unselected until the
		// next page selection.
		if (mTotalPageCount != size)
		{
			mTotalPageCount = size;
			removeAllViewsInLayout();
			for (int i = 0; i < size; i++) {
				ImageView v = new ImageView(getContext());
				v.setId(i);
				v.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				v.setImageDrawable(getResources().getDrawable(R.drawable.home_screen_pagecontrol_icon_selector));
				addView(v);
			}
			invalidate();
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentPage(position);
		mCurrentPage = position;
	}
	
	public int getSelectedPageIndex(){
		return mCurrentPage;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
