/*
 * Drives the 3D rotation tab of the shape format effect panel: a grid of rotation preset images
 * plus a "no 3D" check box, both of which write the chosen rotation to the core interface.
 * onCreateView must run first to inflate the layout and wire the listeners. onTabChanged then
 * reads the current rotation back and mirrors it in the check box and the grid. User actions
 * arrive through onItemClick and onCheckedChanged, while updates made by the code itself set
 * m_bUpdateUI so those listeners don't send the refresh back to the core.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.uicontrol.UiPropertyViewFactory;

public class UiPanelFormatEffect3d extends UiPanelFormatEffectTabContent implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, E.EV_SHAPE_3DROTATION_PRESET,  
		View.OnKeyListener, View.OnClickListener  {
	GridView m_o3DGridView = null;
	CheckBox m_oNo3DCheckBox = null;
	TextView m_oNo3DTextView = null;
	private LinearLayout 		m_oEffectHolder;
	/**
	 * Zero-based grid position of the selected preset, or -1 when the current rotation is a custom
	 * preset that has no grid cell.
	 */
	private int 				m_nCurrentIndex = 0;
	/**
	 * Set while this class changes the widgets itself, so the listener callbacks skip sending
	 * values to the core.
	 */
	private boolean m_bUpdateUI = false;
	/**
	 * Offset from a zero-based grid position to the 1-based index that getPresetByIndex expects.
	 */
	private final int START_INDEX = 1;
	
	public UiPanelFormatEffect3d(Activity a_oActivity) {
		m_oActivity = a_oActivity;
	}
	
	@Override
	public void onCreateView(View a_oParent) {
		View oVireRoot		= PropertyViewFactory.getView(R.layout.frame_panel_effect_3d_layout);
		m_oView = oVireRoot;
		m_oEffectHolder		= (LinearLayout) oVireRoot.findViewById(R.id.effect_holder);

		// The adapter fills the grid from the image array in order, so grid position n shows the
		// n-th drawable.
		ThreeDEffectGridAdapter oAdater = new ThreeDEffectGridAdapter(m_oActivity, R.array.array_effect_3d_image);
		m_o3DGridView = (GridView)oVireRoot.findViewById(R.id.threed_effect_gridview);
		m_o3DGridView.setAdapter( oAdater );
		m_o3DGridView.setOnItemClickListener( this );
		
		m_oNo3DCheckBox = (CheckBox)oVireRoot.findViewById( R.id.checkbox_no_3d );
		m_oNo3DCheckBox.setOnCheckedChangeListener( this );
		m_oNo3DCheckBox.setOnKeyListener(this);
		m_oNo3DCheckBox.setOnClickListener(this);
		
		m_oNo3DTextView = (TextView)oVireRoot.findViewById( R.id.textview_no_3d );
	}
	
	@Override
	public void onTabChanged() {
		refresh3DRotation();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if( !m_bUpdateUI) {
			// Clicks are ignored while "no 3D" is checked. Otherwise position 0 becomes index 1,
			// which is sent as preset code 1.
			if( !m_oNo3DCheckBox.isChecked() ) {	
				m_nCurrentIndex = position;			
				getCoreInterface().SetShapeEffect3DRotation( getPresetByIndex(m_nCurrentIndex+START_INDEX), true);
			}
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton vButton, boolean bCheck) {
		if( !m_bUpdateUI) {
			// Checking "no 3D" turns rotation off and sends code 0. Unchecking restores the
			// remembered grid choice, or sends code 2 when the previous rotation was custom and no
			// cell is remembered.
			if( vButton.isChecked() ) {
				getPanelFormatEffectProperty().setbRotateApply(false);
				setAllEffectEnable(false);
				getCoreInterface().SetShapeEffect3DRotation( 0, true);
			} else {
				getPanelFormatEffectProperty().setbRotateApply(true);
				setAllEffectEnable(true);
				if( m_nCurrentIndex == -1 )	{
					getCoreInterface().SetShapeEffect3DRotation( 2, true);
				} else {
					m_o3DGridView.setItemChecked(m_nCurrentIndex, true);
					getCoreInterface().SetShapeEffect3DRotation( getPresetByIndex(m_nCurrentIndex+START_INDEX), true);
				}
			}
		}
	}

	public void setAllEffectEnable(boolean bEnable) { 
		// Clearing the check state first means a disabled grid shows no highlighted cell; callers
		// that enable the grid re-check a cell afterwards.
		setClearCheck();
		if(bEnable)
			m_oEffectHolder.setAlpha(1f); 
		else
			m_oEffectHolder.setAlpha((float) 0.3);
			
		m_o3DGridView.setEnabled(bEnable);
		m_o3DGridView.setFocusable(bEnable);
	}
	
	public void setClearCheck() {
		m_bUpdateUI = true;
		for(int i=0;i<m_o3DGridView.getCount();i++ ) {
			m_o3DGridView.setItemChecked(i, false);
		}
		m_bUpdateUI = false;
	}
	
	/**
	 * Reads the core rotation and converts it in two stages. The first switch turns the core
	 * preset into the code that getPresetByIndex returns, and the second turns that code into a
	 * 1-based grid index. Example: core preset 7 gives code 2, then index 6 and grid position 5,
	 * and clicking position 5 sends getPresetByIndex(6) = 2 again.
	 */
	private void refresh3DRotation() {
		m_bUpdateUI = true;
		EV.SHAPE_3D_ROTATION p3DRotation = getCoreInterface().GetShapeEffect3DRotation();
		if( p3DRotation != null ) {
			// Core presets outside the listed cases keep 0 and are shown as no rotation.
			int nPreset = 0;
			switch( p3DRotation.nPreset ) {
			// None
			case 0:
				nPreset = 0;
				break;

			// Custom
			case 1:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:		
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
				// Custom rotations leave every cell unchecked, because setAllEffectEnable clears
				// the grid.
				nPreset = -1;
				break;

			case 2:
				nPreset = 3;
				break;
			case 3:
				nPreset = 4;
				break;
			case 4:
				nPreset = 7;
				break;
			case 5:
				nPreset = 8;
				break;
			case 6:
				nPreset = 5;
				break;
			
			case 7:
				nPreset = 2;
				break;
			case 8:
				nPreset = 10;
				break;
			case 9:
				nPreset = 1;
				break;
			case 10:
				nPreset = 6;
				break;
			case 11:
				nPreset = 9;
				break;
			}

			if( nPreset == 0 ) {
				m_oNo3DCheckBox.setChecked(true);
				setAllEffectEnable(false);
			} else if( nPreset == -1 ) {
				m_oNo3DCheckBox.setChecked(false);
				setAllEffectEnable(true);
				m_nCurrentIndex = -1;
			} else {
				m_oNo3DCheckBox.setChecked(false);
				setAllEffectEnable(true);
				int nIndex = 0;
				switch (nPreset) 
				{
				case 1:
					nIndex = 1;
					break;
				case 2:
					nIndex = 6;
					break;
				case 3:
					nIndex = 2;
					break;
				case 4:
					nIndex = 7;
					break;
				case 5:
					nIndex = 3;
					break;	
				case 6:
					nIndex = 8;
					break;
				case 7:
					nIndex = 4;
					break;
				case 8:
					nIndex = 9;
					break;
				case 9:
					nIndex = 5;
					break;
				case 10:
					nIndex = 10;
					break;
				}
				// For example, code 10 maps to index 10, which is grid position 9, the last of ten
				// cells.
				m_nCurrentIndex = nIndex-START_INDEX;
				m_o3DGridView.setItemChecked( m_nCurrentIndex, true );								
			}
			m_bUpdateUI = false;
		}
	}
	
	/**
	 * Maps a 1-based grid index to the code passed to SetShapeEffect3DRotation. Indices 1-5 give
	 * the odd codes 1-9 and indices 6-10 give the even codes 2-10. Any other index gives 0, the
	 * same code the "no 3D" box sends.
	 */
	private int getPresetByIndex( int nIndex ) {
		int nPreset = 0;
		switch( nIndex ) {
		case 1:
			nPreset = 1;
			break;
		case 2:
			nPreset = 3;
			break;
		case 3:
			nPreset = 5;
			break;
		case 4:
			nPreset = 7;
			break;
		case 5:
			nPreset = 9;
			break;
		case 6:
			nPreset = 2;
			break;
		case 7:
			nPreset = 4;
			break;
		case 8:
			nPreset = 6;
			break;
		case 9:
			nPreset = 8;
			break;
		case 10:
			nPreset = 10;
			break;
		}		
		return nPreset;
	}

	/**
	 * Grid adapter that renders each preset drawable in a checkable cell, so the grid's checked
	 * position shows as the selected preset.
	 */
	private class ThreeDEffectGridAdapter extends RadioGridImageArrayAdaptor {
	    public ThreeDEffectGridAdapter(Activity a_oActivity, int arrayId) {
	    	super(a_oActivity, UiPropertyViewFactory.getDrawables( arrayId ), 3);
	    }
	    
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
			CheckableLinearLayout gridItemView = null;
	        // Reuses a recycled cell when the grid supplies one and inflates a new cell only for
	        // the first use.
	        if(convertView == null) {        
	        	gridItemView = (CheckableLinearLayout)LayoutInflater.from( m_oActivity ).inflate(R.layout.custom_widget_gridview_3d_image_item, parent, false);
	        } else {
	        	gridItemView = (CheckableLinearLayout)convertView;
	        }
	        	        
	        ImageView oView = (ImageView)gridItemView.findViewById(R.id.image);
	        // Images are taken from m_arrResID by position, so the drawable array order must match
	        // the grid positions the mapping switches assume.
	        oView.setImageDrawable( m_arrResID[position] );      
	        oView.setBackgroundResource( R.drawable.panel_icon_press_select_gridview );
	        return gridItemView;
	    }
	}

	
	@Override
	public void setEnabled(boolean a_bEnabled) {
		m_oNo3DCheckBox.setEnabled(a_bEnabled);
		m_oNo3DCheckBox.setFocusable(a_bEnabled);
		
		m_oNo3DTextView.setAlpha(a_bEnabled ? 1.0f : 0.3f);
		
		m_o3DGridView.setEnabled(a_bEnabled);
		m_o3DGridView.setFocusable(a_bEnabled);
		
		m_o3DGridView.setAlpha(a_bEnabled ? 1.0f : 0.3f);
		
	}
	
	@Override
	public boolean onKey(View view, int keycode, KeyEvent event) {
		boolean bKeyRsrvd = false;
		
		if( event.getAction() != KeyEvent.ACTION_DOWN )
			return false;
		
		if ( view instanceof CheckBox )
		{
			switch(keycode)
			{
			case KeyEvent.KEYCODE_DPAD_UP:
				view.playSoundEffect(SoundEffectConstants.CLICK);
				requestFocusFormatEffectCurrentTabView();
				
				bKeyRsrvd = true;
				break;
				
			case KeyEvent.KEYCODE_SPACE:					
				// Toggling here fires onCheckedChanged, so the space key applies the same change
				// as a tap.
				boolean state = ((CheckBox)view).isChecked();
				((CheckBox)view).setChecked(!state);
				
				bKeyRsrvd = true;
				break;
			}
		}
		
		return bKeyRsrvd;
	}

	@Override
	public void onClick(View v) {
		
		
	}


}
