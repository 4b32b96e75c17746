package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privenex.uiframeworks.R;

/**
 * A list that shows a tree through a UiTreeListAdapter. The attributes expander (a drawable
 * with the states state_expanded and state_leaf) and indent (one level's indent) come from
 * the TreeListView styleable.
 */
public class UiTreeListView extends ListView {

	/**
	 * Stays null when the style gives no expander; it is handed to the adapter as it is.
	 */
	private Drawable	m_oExpanderDrawable = null;
	/**
	 * -1 means the style sets no indent; the adapter gets -1 as it is.
	 */
	private int			m_nIndent = -1;

	public UiTreeListView( Context context )
	{
		this( context, null );
	}

	public UiTreeListView( Context context, AttributeSet attrs )
	{
		this( context, attrs, android.R.attr.listViewStyle );
	}

	public UiTreeListView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		// Read once at construction, so a later style change does not reach an adapter set
		// afterwards.
		TypedArray oArray = context.obtainStyledAttributes( attrs, R.styleable.TreeListView, defStyle, 0 );
		m_oExpanderDrawable = oArray.getDrawable( R.styleable.TreeListView_expander );
		m_nIndent = oArray.getDimensionPixelSize( R.styleable.TreeListView_indent, -1 );
		oArray.recycle();
	}

	@Override
	public void setAdapter( ListAdapter adapter )
	{
		// Only a UiTreeListAdapter takes the expander and indent. It gets them before
		// super.setAdapter, so the list never asks it for rows without them.
		if( adapter instanceof UiTreeListAdapter )
			((UiTreeListAdapter<?>)adapter).setExpanderDrawable( m_oExpanderDrawable, m_nIndent );
		super.setAdapter( adapter );
	}
}
