package com.privenex.uxcontrol.customwidget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.uiframeworks.R;

/**
 * Adapter of a UiTreeListView. It holds the entries of the tree in display order (each entry
 * right after its parent's earlier rows) and shows those whose ancestors are all expanded. Each
 * row is an expander, indented by the entry's depth, and the view that getView(TreeEntry, ...)
 * makes; a click on the expander expands or collapses the entry.
 */
public abstract class UiTreeListAdapter<T> extends BaseAdapter implements View.OnClickListener {

	/**
	 * One node of the tree. A new entry adds itself to its parent's children.
	 */
	public static class TreeEntry<T> {
		private final T						m_oItem;
		private final TreeEntry<T>			m_oParent;
		private final List<TreeEntry<T>>	m_oChildren = new ArrayList<TreeEntry<T>>();
		private boolean						m_bExpanded = false;
		private boolean						m_bClicked = false;

		public TreeEntry( T a_oItem, TreeEntry<T> a_oParent )
		{
			m_oItem = a_oItem;
			m_oParent = a_oParent;
			// Children are kept in creation order. Constructing an entry twice with the same
			// parent adds it twice.
			if( a_oParent != null )
				a_oParent.m_oChildren.add( this );
		}

		public T getItem()
		{
			return m_oItem;
		}

		public TreeEntry<T> getParent()
		{
			return m_oParent;
		}

		public List<TreeEntry<T>> getChildren()
		{
			return m_oChildren;
		}

		public boolean hasChildren()
		{
			return !m_oChildren.isEmpty();
		}

		public int getDepth()
		{
			// Computed by walking the parents on each call. A root has depth 0.
			return m_oParent == null ? 0 : m_oParent.getDepth() + 1;
		}

		public boolean isExpanded()
		{
			return m_bExpanded;
		}

		public void setExpanded( boolean a_bExpanded )
		{
			m_bExpanded = a_bExpanded;
		}

		/**
		 * Whether the entry has been clicked (expanded) once.
		 */
		public boolean isClicked()
		{
			return m_bClicked;
		}

		public void setClick()
		{
			m_bClicked = true;
		}

		/**
		 * Shown when every ancestor is expanded.
		 */
		public boolean isVisible()
		{
			// Only ancestors count; the entry's own expanded flag does not. A root is always
			// visible.
			for( TreeEntry<T> oParent = m_oParent; oParent != null; oParent = oParent.m_oParent )
			{
				if( !oParent.m_bExpanded )
					return false;
			}
			return true;
		}
	}

	private static final int[] STATE_EXPANDED = { R.attr.state_expanded };
	private static final int[] STATE_LEAF = { R.attr.state_leaf };

	private final Context				m_oContext;
	private final List<TreeEntry<T>>	m_oEntries;
	private final List<TreeEntry<T>>	m_oVisibleEntries = new ArrayList<TreeEntry<T>>();
	private Drawable					m_oExpanderDrawable = null;
	private int							m_nIndent;

	public UiTreeListAdapter( Context context, List<TreeEntry<T>> entries )
	{
		m_oContext = context;
		// The list is kept as given, not copied. After changing it, call notifyDataSetChanged to
		// rebuild the visible rows.
		m_oEntries = entries;
		// Default indent is 20 dp, e.g. density 2.0 gives 40 px.
		m_nIndent = (int)( 20 * context.getResources().getDisplayMetrics().density );
		refreshVisibleEntries();
	}

	public Context getContext()
	{
		return m_oContext;
	}

	/**
	 * The expander drawable (may use state_expanded and state_leaf) and the indent of one level,
	 * as UiTreeListView reads them from its attributes.
	 */
	void setExpanderDrawable( Drawable a_oDrawable, int a_nIndent )
	{
		m_oExpanderDrawable = a_oDrawable;
		// A negative indent keeps the current one.
		if( a_nIndent >= 0 )
			m_nIndent = a_nIndent;
		notifyDataSetChanged();
	}

	private void refreshVisibleEntries()
	{
		m_oVisibleEntries.clear();
		for( TreeEntry<T> oEntry : m_oEntries )
		{
			// Only filters m_oEntries, so display order is exactly that list's order.
			if( oEntry.isVisible() )
				m_oVisibleEntries.add( oEntry );
		}
	}

	@Override
	public void notifyDataSetChanged()
	{
		// The visible list is rebuilt before super so observers see the new count.
		refreshVisibleEntries();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return m_oVisibleEntries.size();
	}

	public TreeEntry<T> getEntry( int position )
	{
		// Positions count only visible rows.
		return m_oVisibleEntries.get( position );
	}

	@Override
	public T getItem( int position )
	{
		return getEntry( position ).getItem();
	}

	@Override
	public long getItemId( int position )
	{
		// The id is the position, so an entry's id changes when rows above it expand or collapse.
		return position;
	}

	/**
	 * Makes the view of one entry; parent is the row, whose tag is the row's position.
	 */
	public abstract View getView( TreeEntry<T> entry, View convertView, ViewGroup parent );

	@Override
	public final View getView( int position, View convertView, ViewGroup parent )
	{
		TreeEntry<T> oEntry = getEntry( position );
		LinearLayout oRow = (LinearLayout)convertView;
		ExpanderView oExpander;
		View oContent = null;
		if( oRow == null )
		{
			oRow = new LinearLayout( m_oContext );
			oRow.setOrientation( LinearLayout.HORIZONTAL );
			oRow.setGravity( Gravity.CENTER_VERTICAL );
			oExpander = new ExpanderView( m_oContext );
			oExpander.setOnClickListener( this );
			oRow.addView( oExpander, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		}
		else
		{
			// A recycled row holds the expander at index 0 and the content at index 1.
			oExpander = (ExpanderView)oRow.getChildAt( 0 );
			oContent = oRow.getChildAt( 1 );
		}
		// Tags are set on every bind because recycled rows move between positions. onClick reads
		// the expander's tag.
		oRow.setTag( position );
		// For example, depth 2 with a 40 px indent gives 80 px left padding.
		oRow.setPadding( m_nIndent * oEntry.getDepth(), 0, 0, 0 );

		oExpander.setTag( position );
		oExpander.setState( oEntry.isExpanded(), !oEntry.hasChildren() );
		if( m_oExpanderDrawable != null )
			oExpander.setImageDrawable( m_oExpanderDrawable.getConstantState() != null ? m_oExpanderDrawable.getConstantState().newDrawable().mutate() : m_oExpanderDrawable );
		else if( !oEntry.hasChildren() )
			oExpander.setImageDrawable( null );
		else
			oExpander.setImageResource( oEntry.isExpanded() ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float );
		// The expander is at least one indent wide even when empty, so leaf content lines up with
		// siblings that have an expander.
		oExpander.setMinimumWidth( m_nIndent );

		View oNewContent = getView( oEntry, oContent, oRow );
		// The content is replaced only when the subclass returns a different view. Weight 1 gives
		// it the rest of the row.
		if( oNewContent != oContent )
		{
			if( oContent != null )
				oRow.removeView( oContent );
			oRow.addView( oNewContent, new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1 ) );
		}
		return oRow;
	}

	/**
	 * A click on an expander (its tag is the row position) expands or collapses that entry.
	 */
	@Override
	public void onClick( View v )
	{
		TreeEntry<T> oEntry = getEntry( (Integer)v.getTag() );
		// Leaves have nothing to expand.
		if( !oEntry.hasChildren() )
			return;
		oEntry.setExpanded( !oEntry.isExpanded() );
		notifyDataSetChanged();
	}

	private static class ExpanderView extends ImageView {
		private boolean m_bExpanded = false;
		private boolean m_bLeaf = false;

		ExpanderView( Context context )
		{
			super( context );
			setScaleType( ScaleType.CENTER );
			setFocusable( false );
		}

		void setState( boolean a_bExpanded, boolean a_bLeaf )
		{
			m_bExpanded = a_bExpanded;
			m_bLeaf = a_bLeaf;
			refreshDrawableState();
		}

		@Override
		public int[] onCreateDrawableState( int extraSpace )
		{
			// Two extra slots hold the expanded and leaf states that may be merged below.
			int[] anState = super.onCreateDrawableState( extraSpace + 2 );
			if( m_bExpanded )
				mergeDrawableStates( anState, STATE_EXPANDED );
			if( m_bLeaf )
				mergeDrawableStates( anState, STATE_LEAF );
			return anState;
		}
	}
}
