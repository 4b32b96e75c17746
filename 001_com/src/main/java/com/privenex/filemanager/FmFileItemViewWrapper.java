/*
 * Caches the child views of one file item, in list or grid form, so each lookup by id runs at most
 * once per wrapped item view. The constructor stores only the root view. Each getter resolves its
 * child on first call with findViewById and keeps it in its field, so later calls return the same
 * object without walking the hierarchy again. A lookup that finds nothing leaves the field null,
 * so that getter searches again on every call and keeps returning null. The position field records
 * an adapter row index chosen by the caller.
 */
package com.privenex.filemanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FmFileItemViewWrapper
{
	/**
	 * Root of the item layout; every getter searches only beneath it, so a null root makes the
	 * first call of each getter throw NullPointerException.
	 */
	private View 				m_oItemView;
	
	private RelativeLayout		m_oThumb;
	private ImageView			m_oThumbBitmap;
    private TextView            m_oNameView;
    private EditText		    m_oRenameView;
    private TextView            m_oCommentView;
    private TextView            m_oSizeView;
    private TextView            m_oDateView;
    private ImageView           m_oImageView;
    private RelativeLayout      m_oImageBackgroundView;
    private CheckBox            m_oCheckBox;
    private ImageButton         m_oFavoriteBtn;
    private ImageView           m_oIconView;
    private LinearLayout        m_oFavoriteHolder;
    /**
     * Stays -1 until setPosition is first called, so -1 is the only value a fresh wrapper reports.
     */
    private int                 m_nPosition = -1;
    private LinearLayout        m_oCheckHolder;
    private LinearLayout        m_oFileNameSizeHolder;
    private LinearLayout        m_oGridCheckHolderName;
    private LinearLayout 		m_oFileManagerGridViewBackground;
    private LinearLayout        m_oInfoHolder;
    private ImageButton         m_oInfoBtn;
    
    
    public FmFileItemViewWrapper(View baseLayout)
    {
    	m_oItemView = baseLayout;
	}

    /**
     * Each getter follows this pattern, and each cast throws ClassCastException if the layout
     * holds a different view type under that id.
     */
    public RelativeLayout getThumb()
	{
		if(m_oThumb == null)
		{
			m_oThumb = (RelativeLayout) m_oItemView.findViewById(R.id.grid_thumbnail);
		}
		
		return m_oThumb;
	}
    
    public ImageView getThumbBitmap()
	{
		if(m_oThumbBitmap == null)
		{
			m_oThumbBitmap = (ImageView) m_oItemView.findViewById(R.id.thumb_bitmap);
		}
    	
		return m_oThumbBitmap;
	}
    
	public TextView getNameView()
	{
		if(m_oNameView == null)
		{
			m_oNameView = (TextView) m_oItemView.findViewById(R.id.name);
		}
				
		return m_oNameView;
	}
	
	public EditText getRenameView()
	{
		if(m_oRenameView == null)
		{
			m_oRenameView = ( EditText ) m_oItemView.findViewById( R.id.rename );
		}
		return m_oRenameView;
	}
	
	public TextView getCommentView()
	{
		if(m_oCommentView == null)
		{
			m_oCommentView = (TextView) m_oItemView.findViewById(R.id.comment);
		}
				
		return m_oCommentView;
	}
	
	public TextView getSizeView()
	{
		if(m_oSizeView == null)
		{
			m_oSizeView = (TextView) m_oItemView.findViewById(R.id.size);
		}
				
		return m_oSizeView;
	}
	public TextView getDateView()
	{
		if(m_oDateView == null)
		{
			m_oDateView = (TextView) m_oItemView.findViewById(R.id.date);
		}
				
		return m_oDateView;
	}

	public ImageView getImageView()
	{
		if(m_oImageView == null)
		{
			m_oImageView = (ImageView) m_oItemView.findViewById(R.id.image);
		}
		return m_oImageView;
	}
	
	/**
	 * The cached object is tied to m_oItemView, so a getter never returns a view from another
	 * item's layout.
	 */
	public RelativeLayout getImageBackgroundView()
	{
		if( m_oImageBackgroundView == null )
		{
			m_oImageBackgroundView = ( RelativeLayout ) m_oItemView.findViewById( R.id.image_background );
		}
		return m_oImageBackgroundView;
	}

	public CheckBox getCheckBox()
	{

		if(m_oCheckBox == null)
		{
			m_oCheckBox = (CheckBox) m_oItemView.findViewById(R.id.check);
		}
				
		return m_oCheckBox;
	}
	
	public ImageButton getFavoriteBtn()
	{
		if(m_oFavoriteBtn == null)
		{
			m_oFavoriteBtn = (ImageButton) m_oItemView.findViewById(R.id.favorite);
		}
				
		return m_oFavoriteBtn;
	}
	
	public ImageView getIconView()
	{
		if(m_oIconView == null)
		{
			m_oIconView = (ImageView) m_oItemView.findViewById(R.id.icon);
		}
				
		return m_oIconView;
	}	
	public LinearLayout getFavoriteHolder() 
	{
		if(m_oFavoriteHolder == null)
		{
			m_oFavoriteHolder = (LinearLayout) m_oItemView.findViewById(R.id.holder_favorite_btn);
		}
				
		return m_oFavoriteHolder;
	}

	/**
	 * Overwrites the stored index with no range check; any int, negative ones included, is
	 * accepted and returned as is by getPosition.
	 */
	public void setPosition(int m_nPosition) {
		this.m_nPosition = m_nPosition;
	}

	public int getPosition() {
		return m_nPosition;
	}

	/**
	 * These holders are cast to LinearLayout, so the layout must use LinearLayout for these ids or
	 * the first call fails.
	 */
	public LinearLayout getCheckHolder() {
	
		if (m_oCheckHolder == null) {
			m_oCheckHolder = (LinearLayout) m_oItemView.findViewById(R.id.check_holder);
		}
				
		return m_oCheckHolder;
	}
	
	public LinearLayout getFileNameSizeHolder() {
		
		if (m_oFileNameSizeHolder == null) {
			m_oFileNameSizeHolder = (LinearLayout) m_oItemView.findViewById(R.id.namesize_holder);
		}
				
		return m_oFileNameSizeHolder;
	}
	public LinearLayout getGridCheckHolderName() {
		
		if (m_oGridCheckHolderName == null) {
			m_oGridCheckHolderName = (LinearLayout) m_oItemView.findViewById(R.id.check_holder_name);
		}
				
		return m_oGridCheckHolderName;
	}
	
	/**
	 * A null result here is cached as nothing, so on layouts without this id each call repeats the
	 * search.
	 */
	public LinearLayout getFileManagerGridViewBackground()
	{
		if( m_oFileManagerGridViewBackground == null )
		{
			m_oFileManagerGridViewBackground = ( LinearLayout ) m_oItemView.findViewById( R.id.filemanager_file_gridview_background );
		}
		return m_oFileManagerGridViewBackground;
	}
}
