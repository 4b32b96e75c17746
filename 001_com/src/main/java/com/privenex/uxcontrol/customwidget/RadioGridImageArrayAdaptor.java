/*
 * Supplies the cells of a grid view that works like a radio group, each cell showing one drawable.
 * The drawables come from a typed-array resource, from a given array, or, when that array is null,
 * from three rows of one placeholder image. getView inflates or reuses a CheckableLinearLayout per
 * cell and gives its image a left, center or right background from the cell's column.
 * getItemPosition maps a drawable resource id back to the first cell holding an image loaded from
 * that resource.
 */
package com.privenex.uxcontrol.customwidget;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privenex.uiframeworks.R;

import java.util.Arrays;

/********************************************************************************
*   RadioGridImageArrayAdaptor
*    
*	Radio형식의  그리드뷰에 이미지를 가변적으로 생성할 수 있는 class
*********************************************************************************/
public class RadioGridImageArrayAdaptor extends BaseAdapter {
	
	/**
	 * One drawable per grid position; its length is the item count reported by getCount.
	 */
	protected Drawable[] m_arrResID;
	/**
	 * Cells per row; getView takes the position modulo this value, so it must be nonzero before
	 * any cell is drawn.
	 */
	protected int m_nItemCountInRow = 0;
	
	protected Activity m_oActivity = null;

	public RadioGridImageArrayAdaptor(Activity a_oActivity, int a_nArrayId, int a_nItemCountInRow) {
		
		m_oActivity = a_oActivity;
		
		// All drawables are loaded up front, and the typed array is recycled once they are copied
		// out.
		TypedArray typedArray = m_oActivity.getResources().obtainTypedArray( a_nArrayId );	
		m_arrResID = new Drawable[ typedArray.length() ];
		
		for( int i = 0 ; i < typedArray.length() ; i++ )
		{
			m_arrResID[i] =  typedArray.getDrawable(i);
		}
		typedArray.recycle();
		
		m_nItemCountInRow = a_nItemCountInRow;
	}

	public RadioGridImageArrayAdaptor( Activity a_oActivity, Drawable[] arrDrawable, int a_nItemCountInRow){
		
		m_oActivity = a_oActivity;
		m_arrResID = arrDrawable;
		m_nItemCountInRow = a_nItemCountInRow;

		if (m_arrResID == null) {	// no drawables given: fill three rows with a placeholder image
			Drawable dummy = m_oActivity.getResources().getDrawable(R.drawable.touch_crop_middle_bottom_n);
			// For example, 4 cells per row gives 12 entries that all point to the same placeholder
			// drawable.
			m_arrResID = new Drawable[m_nItemCountInRow*3];
			for (int i = 0; i < m_nItemCountInRow*3; i++) {
				m_arrResID[i] = dummy;
			}
		}
				
	}

	public int getCount() {
		
		return m_arrResID.length;
	}

	public Object getItem(int position) {
		
		return m_arrResID[position];
	}

	public long getItemId(int position) {
		
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Reuses the recycled cell when the grid passes one and inflates a new one only otherwise.
		CheckableLinearLayout item = (CheckableLinearLayout) convertView;
		if (item == null) {
			item = (CheckableLinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.custom_widget_gridview_image_item, parent, false);
		}
		
		// 이미지 뷰
		ImageView oView = (ImageView) item.findViewById(R.id.image);
		oView.setImageDrawable(m_arrResID[position]);
		
		// With 3 cells per row, positions 0 and 3 get the left background, 2 and 5 the right, and
		// 1 and 4 the center. With 1 cell per row, every position is 0 modulo 1, so every cell
		// gets the left background.
		if(position % m_nItemCountInRow == 0)
			oView.setBackgroundResource(R.drawable.select_btn01_left_radiogrid );
		else if(position % m_nItemCountInRow == m_nItemCountInRow - 1 )
			oView.setBackgroundResource(R.drawable.select_btn01_right_radiogrid );
		else 
			oView.setBackgroundResource(R.drawable.select_btn01_center_radiogrid );
		
		return item;
	}

	public int getItemPosition( int nResId){
		
		// Loads the drawable for the id and returns the first cell sharing its constant state,
		// or -1 when none matches or the id is not a drawable.
		Drawable.ConstantState oState;
		try {
			oState = m_oActivity.getResources().getDrawable(nResId).getConstantState();
		} catch (Resources.NotFoundException e) {
			return -1;
		}
		// Cells are compared by identity of their constant state, so a match needs a drawable that
		// shares its state object with the one loaded here. A null state skips the loop and the
		// method returns -1.
		for (int i = 0; oState != null && i < m_arrResID.length; i++) {
			if (m_arrResID[i] != null && m_arrResID[i].getConstantState() == oState)
				return i;
		}
		return -1;
	}
}
