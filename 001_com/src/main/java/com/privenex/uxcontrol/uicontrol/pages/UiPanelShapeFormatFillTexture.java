/*
 * Shows the texture tab of the shape-fill panel as a grid of thumbnails, and sends the matching
 * full bitmap to the core as the shape fill when one is tapped. Building the adapter loads two
 * parallel arrays: thumbnail resource ids for display, and decoded bitmaps in m_oPatternArray,
 * both indexed by grid position. updateUI copies the core's current fill into the grid's check
 * state while m_bUpdateUI is set, so onItemClick ignores clicks during that sync. Grid positions
 * are zero-based, while the core's texture type is one higher.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.customwidget.CheckableFrameLayout;

public class UiPanelShapeFormatFillTexture extends UiPanelFormatEffectTabContent
										implements AdapterView.OnItemClickListener, View.OnKeyListener
{
	/**
	 * Grid column count, also used by onKey to tell which positions form the top row.
	 */
	private static final int TEXTURE_COLUMN_COUNT = 4;

	private GridView m_oTextureGridView;
	private boolean m_bUpdateUI = false;
	/**
	 * Filled by the adapter's constructor, so onCreateView must have run before onItemClick
	 * indexes into it.
	 */
	private Bitmap[] m_oPatternArray;

	public UiPanelShapeFormatFillTexture(Activity a_oActivity)
	{
		m_oActivity = a_oActivity;
	}

	@Override
	public void onCreateView(View a_oParent)
	{
		m_oView = PropertyViewFactory.getView(R.layout.frame_page_common_property_shape_format_texture);
		m_oTextureGridView = (GridView) m_oView.findViewById(R.id.texture_gridview);
		m_oTextureGridView.setAdapter(new TextureGridAdapter(R.array.array_fill_texture_ico, R.array.array_fill_texture));
		Utils.setGridViewHeightWrapContent(m_oTextureGridView, TEXTURE_COLUMN_COUNT, 5);
		m_oTextureGridView.setOnItemClickListener(this);
		m_oTextureGridView.setOnKeyListener(this);
	}

	@Override
	public void onTabChanged() 
	{
		updateUI();
	}
	
	private void updateUI()
	{
		m_bUpdateUI = true;

		EV.SHAPE_FILL pFillInfo = getCoreInterface().getShapeFillInfo();
		// Only selector 3 reads the picture-texture detail; any other fill clears every check so
		// no texture looks selected.
		if (pFillInfo.nFillSelector == 3)
		{
			int nPosition = pFillInfo.stPictureTextureDetail.nPictureTextureType;
			// Texture type is one-based: type 3 checks position 2, while type 0 is kept at 0 and
			// so checks the same cell as type 1.
			if(nPosition > 0)
				nPosition--;
			m_oTextureGridView.setItemChecked(nPosition, true);
		}
		else
		{
			for(int i=0; i<m_oTextureGridView.getCount(); ++i)
				m_oTextureGridView.setItemChecked(i, false);
		}
		
		m_bUpdateUI = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		if(m_bUpdateUI ==false)
		{
			// Position 2 is sent as texture type 3, the inverse of the shift in updateUI. The
			// bitmap sent is the decoded pattern, not the thumbnail shown in the grid.
			getCoreInterface().setShapeFillTexture(position + 1, m_oPatternArray[position], true);

			onRefresh();

			// After the fill changes, the transparency page is told to refresh its value.
			final UiPanelFormatTransparencyPropertyEditPage transparenyInstance = UiPanelFormatTransparencyPropertyEditPage.getInstance();
			transparenyInstance.updateLineTransparencyVaule();
		}
	}
	
	private class TextureGridAdapter extends BaseAdapter
	{
		int[] m_nResourceIds;

		public TextureGridAdapter(int nResIdArray, int nPatternIdArray)
		{
			TypedArray aResIdArray = m_oActivity.getResources().obtainTypedArray(nResIdArray);
			m_nResourceIds = new int[aResIdArray.length()];
			for (int index = 0; index < aResIdArray.length(); index++)
			{
				// Missing entries fall back to the transparent color id, so those cells show
				// nothing.
				m_nResourceIds[index] = aResIdArray.getResourceId(index, android.R.color.transparent);
			}

			TypedArray aPatternIdArray = m_oActivity.getResources().obtainTypedArray(nPatternIdArray);
			m_oPatternArray = new Bitmap[aPatternIdArray.length()];
			for (int index = 0; index < aPatternIdArray.length(); index++)
			{
				m_oPatternArray[index] = BitmapFactory.decodeResource(m_oActivity.getResources(), aPatternIdArray.getResourceId(index, android.R.color.transparent));
			}
		}
		
		@Override
		public int getCount()
		{
			return m_nResourceIds.length;
		}
		
		@Override
		public Object getItem(int position)
		{
			return m_nResourceIds[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses the recycled cell when there is one, and inflates a new one only when
			// convertView is null.
			CheckableFrameLayout view = (CheckableFrameLayout) convertView;
			if (view == null)
			{
				view = (CheckableFrameLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.custom_widget_gridview_texture_item, parent, false);
			}

			ImageView oImageView = (ImageView) view.findViewById(R.id.image);
			if (oImageView != null)
				oImageView.setImageResource(m_nResourceIds[position]);

			return view;
		}
	}
	
	@Override
	public void setEnabled(boolean a_bEnabled )
	{
	}

	//keycode
	@Override
	public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
		boolean ret = false;
		
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keycode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					int position = m_oTextureGridView.getSelectedItemPosition();
					// With 4 columns, positions 0 to 3 are the top row, and UP there moves focus
					// to the fill tab. Position 5 is in the second row, so the grid handles it
					// itself.
					if (position < TEXTURE_COLUMN_COUNT) {
						view.playSoundEffect(SoundEffectConstants.CLICK);
						requestFocusFormatFillCurrentTabView();
						ret = true;
					}
					break;
			}
		}
		return ret;
	}
}
