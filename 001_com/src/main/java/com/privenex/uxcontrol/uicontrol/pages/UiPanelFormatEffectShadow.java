/*
 * Builds the shadow tab of the shape-format panel: one inflated layout holds two alternative
 * groups of preset grids plus a no-shadow checkbox, and only the _2003 group is wired up when
 * isDocType2003() or isWord2007() is true. A grid click turns its 1-based position into an engine
 * preset with swapShadowEffectPreset and sends it with SetShapeEffectShadow. refreshShadow reads
 * the preset back and updateUI maps it the other way to check one cell. m_bUpdateUI is raised
 * while updateUI runs so the listeners fired by its own setChecked calls do not write back to the
 * engine. onCreateView must run first because it assigns every view field the other methods use.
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
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.uicontrol.UiPropertyViewFactory;

public class UiPanelFormatEffectShadow extends UiPanelFormatEffectTabContent implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, E.EV_SHAPE_SHADOW_PRESET, View.OnKeyListener, View.OnClickListener {
	
	/**
	 * Cell counts per grid, used to lay the three grids out in one 1-based index space: outer 1–9,
	 * inner 10–18, perspective 19–23.
	 */
	public static final int SHAPE_OUTER_SHADOW_COUNT = 9;
	public static final int SHAPE_INNER_SHADOW_COUNT = 9;
	public static final int SHAPE_PERSPECTIVE_SHADOW_COUNT = 5;
	/**
	 * Offset that makes grid positions start at 1, leaving 0 free to mean no shadow in
	 * swapShadowEffectPreset and updateUI.
	 */
	public static final int SHADOW_START_INDEX = 1;
	
	private GridView m_oOutlineGridView;
	private GridView m_oInLineGridView; 
	private GridView m_oPerspectiveGridView;
	private CheckBox m_oNoShadowCheckBox;
	// 0: no shadow preset
	private int m_nCurrentPresetType = 0;
	/**
	 * True only while updateUI is running, so onCheckedChanged and onItemClick ignore the events
	 * its setChecked calls trigger.
	 */
	private boolean m_bUpdateUI = false; 

	/**
	 * Container of the non-2003 grids; setAllEffectEnable dims it to alpha 0.3 while no shadow is
	 * selected.
	 */
	private LinearLayout m_oEffectHolder;

	//2003
	public final static int SHAPE_OUTER_SHADOW_COUNT_2003 = 4;
	/**
	 * The _2003 index space is outer 1–4, then perspective 5–8.
	 */
	public final static int SHAPE_PERSPECTIVE_SHADOW_COUNT_2003 = 4;

	private GridView m_oOutlineGridView_2003;
	private GridView m_oPerspectiveGridView_2003;
	private CheckBox m_oNoShadowCheckBox_2003;
	private LinearLayout m_oEffect_shadow_2007;
	private LinearLayout m_oEffect_shadow_2003;
	private LinearLayout m_oEffectHolder_2003;
	private TextView m_oPrespectiveTextView;
	
	public UiPanelFormatEffectShadow(Activity oActivity) {
		m_oActivity = oActivity;
	}

	@Override
	public void onCreateView(View rootView) {
		// Both view groups come from the same layout, but only the branch below gives its grids
		// adapters and listeners, so the other group's grids stay empty.
		View oView = PropertyViewFactory.getView(R.layout.frame_panel_effect_shadow_layout);
		// MS OFFICE 2007 
		m_oView = oView;
		m_oOutlineGridView = (GridView) oView.findViewById(R.id.outline_effect_gridview);
		m_oInLineGridView = (GridView) oView.findViewById(R.id.inline_effect_gridview);
		m_oPerspectiveGridView = (GridView) oView.findViewById(R.id.perspective_effect_gridview);
		m_oNoShadowCheckBox = (CheckBox) oView.findViewById(R.id.checkbox_no_shadow);
		m_oEffect_shadow_2007 = (LinearLayout) oView.findViewById(R.id.effect_shadow_2007);
		m_oEffectHolder = (LinearLayout) oView.findViewById(R.id.effect_holder);
		
		// MS OFFICE2003
		m_oOutlineGridView_2003 = (GridView) oView.findViewById(R.id.outline_effect_gridview_2003);
		m_oPerspectiveGridView_2003 = (GridView) oView.findViewById(R.id.perspective_effect_gridview_2003);
		m_oNoShadowCheckBox_2003 = (CheckBox) oView.findViewById(R.id.checkbox_no_shadow_2003);
		m_oEffect_shadow_2003 = (LinearLayout) oView.findViewById(R.id.effect_shadow_2003);
		m_oEffectHolder_2003 = (LinearLayout) oView.findViewById(R.id.effect_holder_2003);
		
		m_oPrespectiveTextView = (TextView) oView.findViewById(R.id.textview_perspective);
		
		// The same condition picks the branch in setClearCheck, setAllEffectEnable,
		// swapShadowEffectPreset, updateUI and the adapter's getView, so all of them act on the
		// same view group.
		if( getCoreInterface().isDocType2003() || getCoreInterface().isWord2007() )	
		{
			m_oEffect_shadow_2007.setVisibility(View.GONE);
			m_oEffect_shadow_2003.setVisibility(View.VISIBLE);
			
			EffectGridAdapter oOutlineAdapter = new EffectGridAdapter(m_oActivity, R.array.array_effect_shadow_outer_2003);
			m_oOutlineGridView_2003.setAdapter(oOutlineAdapter);
			// In touch mode the grid is made non-focusable so a touch selects a cell directly
			// instead of first moving focus.
			if(m_oOutlineGridView_2003.isInTouchMode())
				m_oOutlineGridView_2003.setFocusable(false);			
			m_oOutlineGridView_2003.setOnItemClickListener(this);
			
			EffectGridAdapter oPerspectiveAdapter = new EffectGridAdapter(m_oActivity, R.array.array_effect_shadow_perspective_2003);
			m_oPerspectiveGridView_2003.setAdapter(oPerspectiveAdapter);
			if(m_oPerspectiveGridView_2003.isInTouchMode())
				m_oPerspectiveGridView_2003.setFocusable(false);			
			m_oPerspectiveGridView_2003.setOnItemClickListener(this);
			m_oNoShadowCheckBox_2003.setOnCheckedChangeListener(this );
			m_oNoShadowCheckBox_2003.setOnClickListener( this );
			
			// Video and image objects get no perspective row in this group.
			if(isVideoObjectSelected() || isImageObjectSelected()){
				m_oPerspectiveGridView_2003.setVisibility(View.GONE);
				m_oPrespectiveTextView.setVisibility(View.GONE);
			}
		}
		else
		{
			EffectGridAdapter oOutlineAdapter = new EffectGridAdapter(m_oActivity, R.array.array_effect_shadow_outer);
			m_oOutlineGridView.setAdapter(oOutlineAdapter);
			if(m_oOutlineGridView.isInTouchMode())
				m_oOutlineGridView.setFocusable(false);			
			m_oOutlineGridView.setOnItemClickListener(this);
			
			EffectGridAdapter oInLineAdapter = new EffectGridAdapter(m_oActivity, R.array.array_effect_shadow_inner);
			m_oInLineGridView.setAdapter(oInLineAdapter);
			if(m_oInLineGridView.isInTouchMode())
				m_oInLineGridView.setFocusable(false);			
			m_oInLineGridView.setOnItemClickListener(this);
			
			LinearLayout oInlineEffectHolder =  (LinearLayout) oView.findViewById(R.id.inline_effect_holder);
			// Only video hides the inner row here; images keep all three grids.
			if(isVideoObjectSelected()){
				oInlineEffectHolder.setVisibility(View.GONE);
			}else{
				oInlineEffectHolder.setVisibility(View.VISIBLE);
			}
	
			EffectGridAdapter oPerspectiveAdapter = new EffectGridAdapter(m_oActivity, R.array.array_effect_shadow_perspective);
			m_oPerspectiveGridView.setAdapter(oPerspectiveAdapter);
			if(m_oPerspectiveGridView.isInTouchMode())
				m_oPerspectiveGridView.setFocusable(false);			
			m_oPerspectiveGridView.setOnItemClickListener(this);
			m_oNoShadowCheckBox.setOnCheckedChangeListener(this);
			
			m_oNoShadowCheckBox.setOnClickListener( this );
			m_oNoShadowCheckBox.setOnKeyListener( this );
			
		}
	}
	
	@Override
	public void onTabChanged() {		
		// Each time the tab is shown the checks are rebuilt from the engine's current shadow, not
		// from earlier clicks.
		refreshShadow();
	}
	
	@Override
	public void setEnabled(boolean bEnabled) {
	}

	/**
	 * Checking the box clears the grids, dims them and sends preset 0. Unchecking re-enables them
	 * and re-sends the last preset, or 9 if none was stored, after updateUI has checked its cell.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(!m_bUpdateUI) {
			if(buttonView.isChecked()) {
				setClearCheck();
				setAllEffectEnable(false);
				getCoreInterface().SetShapeEffectShadow(0, true);
			} else {
				setAllEffectEnable(true);
				// fall back to the first outer shadow preset
				if(m_nCurrentPresetType == 0)
					m_nCurrentPresetType = 9;
				updateUI(m_nCurrentPresetType);
				getCoreInterface().SetShapeEffectShadow(m_nCurrentPresetType, true);
			}
		}
	}

	/**
	 * When the no-shadow box is checked, unchecking it here fires onCheckedChanged first, which
	 * re-enables the grids and re-sends the stored preset before the clicked one is sent below.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(!m_bUpdateUI) {
			if(m_oNoShadowCheckBox.isChecked())
				m_oNoShadowCheckBox.setChecked(false);
				
			setClearCheck();
			int nIndex = 0;
			// The grid is identified by view id, and each grid adds the cell counts of the grids
			// before it. Example: third inner cell, arg2 = 2, gives 2 + 9 + 1 = 12, which maps to
			// preset 17.
			if(arg0.getId() == R.id.outline_effect_gridview) {
				nIndex = swapShadowEffectPreset(arg2 + SHADOW_START_INDEX);
				getCoreInterface().SetShapeEffectShadow(nIndex, true);
				m_oOutlineGridView.setItemChecked(arg2, true);
			}
			else if(arg0.getId() == R.id.inline_effect_gridview) {
				nIndex = swapShadowEffectPreset(arg2 + SHAPE_OUTER_SHADOW_COUNT + SHADOW_START_INDEX);
				getCoreInterface().SetShapeEffectShadow(nIndex, true);
				m_oInLineGridView.setItemChecked(arg2, true);
			}
			else if(arg0.getId() == R.id.perspective_effect_gridview) {
				nIndex = swapShadowEffectPreset(arg2 + SHAPE_OUTER_SHADOW_COUNT + SHAPE_INNER_SHADOW_COUNT + SHADOW_START_INDEX);
				getCoreInterface().SetShapeEffectShadow(nIndex, true);
				m_oPerspectiveGridView.setItemChecked(arg2, true);				
			}
			
			// 2003
			else if(arg0.getId() == R.id.outline_effect_gridview_2003) {
				nIndex = swapShadowEffectPreset(arg2 + SHADOW_START_INDEX);
				getCoreInterface().SetShapeEffectShadow(nIndex, true);
				m_oOutlineGridView_2003.setItemChecked(arg2, true);
			}
			
			else if(arg0.getId() == R.id.perspective_effect_gridview_2003) {
				nIndex = swapShadowEffectPreset(arg2 + SHAPE_OUTER_SHADOW_COUNT_2003 + SHADOW_START_INDEX);
				getCoreInterface().SetShapeEffectShadow(nIndex, true);
				m_oPerspectiveGridView_2003.setItemChecked(arg2, true);				
			}
			
			// If the id matches none of the grids, nIndex stays 0 and the stored preset becomes no
			// shadow.
			m_nCurrentPresetType = nIndex;
		}
	}
	
	/**
	 * Each grid keeps its own checked state, so every cell of every grid in the active group is
	 * unchecked to keep at most one selection across the group.
	 */
	public void setClearCheck() {
		
		if( getCoreInterface().isDocType2003() || getCoreInterface().isWord2007() )
		{
			for(int i=0;i<m_oOutlineGridView_2003.getCount();i++) 
				m_oOutlineGridView_2003.setItemChecked(i, false);
				
			for(int i=0;i<m_oPerspectiveGridView_2003.getCount();i++) 
				m_oPerspectiveGridView_2003.setItemChecked(i, false);
		}
		else 
		{
			for(int i=0;i<m_oOutlineGridView.getCount();i++) 
				m_oOutlineGridView.setItemChecked(i, false);
				
			
			for(int i=0;i<m_oInLineGridView.getCount();i++) 
				m_oInLineGridView.setItemChecked(i, false);
				
			
			for(int i=0;i<m_oPerspectiveGridView.getCount();i++) 
				m_oPerspectiveGridView.setItemChecked(i, false);
		}
	}

	/**
	 * Dims the active group's container and turns off both enabled and focusable on its grids; the
	 * opposite call restores alpha 1.0.
	 */
	public void setAllEffectEnable(boolean bEnable) {
		
		if( getCoreInterface().isDocType2003() || getCoreInterface().isWord2007())
		{
			if( bEnable == true )
				m_oEffectHolder_2003.setAlpha(1.0f);
			else
				m_oEffectHolder_2003.setAlpha(0.3f);
			
			
			m_oOutlineGridView_2003.setEnabled(bEnable);
			m_oOutlineGridView_2003.setFocusable(bEnable);
			
			m_oPerspectiveGridView_2003.setEnabled(bEnable);
			m_oPerspectiveGridView_2003.setFocusable(bEnable);
		}
		else
		{
			if( bEnable == true )
				m_oEffectHolder.setAlpha(1.0f);
			else
				m_oEffectHolder.setAlpha(0.3f);
			
			
			m_oOutlineGridView.setEnabled(bEnable);
			m_oOutlineGridView.setFocusable(bEnable);
			
			m_oInLineGridView.setEnabled(bEnable);
			m_oInLineGridView.setFocusable(bEnable);
			
			m_oPerspectiveGridView.setEnabled(bEnable);
			m_oPerspectiveGridView.setFocusable(bEnable);
		}
	}
	
	// Maps a 1-based grid position to the engine's shadow preset type
	private int swapShadowEffectPreset(int nIndex) {
		int nShadowPresetType = 0;
		
		if( getCoreInterface().isDocType2003() || getCoreInterface().isWord2007())
		{
			switch(nIndex) {
			case 1: nShadowPresetType = 9; break;
			case 2: nShadowPresetType = 8; break;
			case 3: nShadowPresetType = 7; break;
			case 4: nShadowPresetType = 6; break;
			
			case 5: nShadowPresetType = 20; break;
			case 6: nShadowPresetType = 21; break;
			case 7: nShadowPresetType = 23; break;
			case 8: nShadowPresetType = 24; break;
			}
		}
		else
		{
			switch(nIndex) {
			case 1: nShadowPresetType = 9; break;
			case 2: nShadowPresetType = 4; break;
			case 3: nShadowPresetType = 8; break;
			case 4: nShadowPresetType = 2; break;
			case 5: nShadowPresetType = 10; break;
			case 6: nShadowPresetType = 3; break;
			case 7: nShadowPresetType = 7; break;
			case 8: nShadowPresetType = 5; break;
			case 9: nShadowPresetType = 6; break;
			case 10: nShadowPresetType = 18; break;
			case 11: nShadowPresetType = 13; break;
			case 12: nShadowPresetType = 17; break;
			case 13: nShadowPresetType = 11; break;
			case 14: nShadowPresetType = 19; break;
			case 15: nShadowPresetType = 12; break;
			case 16: nShadowPresetType = 16; break;
			case 17: nShadowPresetType = 14; break;
			case 18: nShadowPresetType = 15; break;
			case 19: nShadowPresetType = 20; break;
			case 20: nShadowPresetType = 21; break;
			case 21: nShadowPresetType = 22; break;
			case 22: nShadowPresetType = 23; break;
			case 23: nShadowPresetType = 24; break;
			}
			
		}
		
		return nShadowPresetType;
	}
	
	/**
	 * A null shadow leaves the UI as it was.
	 */
	private void refreshShadow() {
		EV.SHAPE_SHADOW pShadow = getCoreInterface().GetShapeEffectShadow();
		if(pShadow != null)
			updateUI(pShadow.nPreset);
	}
	
	/**
	 * Inverse of swapShadowEffectPreset: preset to 1-based index, with 0 for no shadow and -1 for
	 * presets that check nothing. Presets missing from a switch keep index 0 and so are shown as
	 * no shadow.
	 */
	private void updateUI(int nPreset) {
		m_bUpdateUI = true;
		int nShadowIndex = 0;
		
		if( getCoreInterface().isDocType2003() || getCoreInterface().isWord2007())
		{
			// Example: preset 21 maps to index 6, so nIndex 5 minus 4 outer cells checks
			// perspective cell 1.
			switch (nPreset) {
			case 0: nShadowIndex = 0; break;
			case 1: nShadowIndex = -1; break;

			case 8: nShadowIndex = 2; break;
			case 7: nShadowIndex = 3; break;
			case 6: nShadowIndex = 4; break;
					
			case 24: nShadowIndex = 8; break;
			case 23: nShadowIndex = 7; break;
			case 21: nShadowIndex = 6; break;
			case 20: nShadowIndex = 5; break;
			
			case 9: nShadowIndex = 1; break;

			case 25: nShadowIndex = -1; break;
			}
			
			// Index 0 checks the box and disables the grids; the box's listener is silenced by
			// m_bUpdateUI.
			if(nShadowIndex == 0) {
				m_oNoShadowCheckBox_2003.setChecked(true);
				setClearCheck();
				setAllEffectEnable(false);
			}
			else if(nShadowIndex >= 1 && nShadowIndex <= 9) {
				int nIndex = nShadowIndex - 1;
				m_oNoShadowCheckBox_2003.setChecked(false);
				setClearCheck();
				setAllEffectEnable(true);
				
				if(nShadowIndex <= SHAPE_OUTER_SHADOW_COUNT_2003)	//1 ~ 4
					m_oOutlineGridView_2003.setItemChecked(nIndex, true);
				else if(nShadowIndex <= SHAPE_OUTER_SHADOW_COUNT_2003 + SHAPE_PERSPECTIVE_SHADOW_COUNT_2003)	// 5~ 8
				{
					nIndex = nIndex - SHAPE_OUTER_SHADOW_COUNT_2003;
					m_oPerspectiveGridView_2003.setItemChecked(nIndex, true);
				}
			}
		}
		else
		{
			// Example: preset 17 maps to index 12, so nIndex 11 minus 9 outer cells checks inner
			// cell 2, the cell that produced 17 in onItemClick.
			switch (nPreset) {
			case 0: nShadowIndex = 0; break;
			case 1: nShadowIndex = -1; break;

			// Shadow Outer
			case 9: nShadowIndex = 1; break;
			case 4: nShadowIndex = 2; break;
			case 8: nShadowIndex = 3; break;
			case 2: nShadowIndex = 4; break;
			case 10: nShadowIndex = 5; break;
			case 3: nShadowIndex = 6; break;
			case 7: nShadowIndex = 7; break;
			case 5: nShadowIndex = 8; break;
			case 6: nShadowIndex = 9; break;


			// Shadow Inner
			case 18: nShadowIndex = 10; break;
			case 13: nShadowIndex = 11; break;
			case 17: nShadowIndex = 12; break;
			case 11: nShadowIndex = 13; break;
			case 19: nShadowIndex = 14; break;
			case 12: nShadowIndex = 15; break;
			case 16: nShadowIndex = 16; break;
			case 14: nShadowIndex = 17; break;
			case 15: nShadowIndex = 18; break;

			// Shadow Perspective
			case 20: nShadowIndex = 19; break;
			case 21: nShadowIndex = 20; break;
			case 22: nShadowIndex = 21; break;
			case 23: nShadowIndex = 22; break;
			case 24: nShadowIndex = 23; break;

			case 25: nShadowIndex = -1; break;
			}
			if(nShadowIndex == 0) {
				m_oNoShadowCheckBox.setChecked(true);
				setClearCheck();
				setAllEffectEnable(false);
			}
			else if(nShadowIndex >= 1 && nShadowIndex <= 24) {
				int nIndex = nShadowIndex - 1;
				m_oNoShadowCheckBox.setChecked(false);
				setClearCheck();
				setAllEffectEnable(true);
				
				if(nShadowIndex <= SHAPE_OUTER_SHADOW_COUNT)	//1 ~ 9
					m_oOutlineGridView.setItemChecked(nIndex, true);
				else if(nShadowIndex <= SHAPE_OUTER_SHADOW_COUNT + SHAPE_INNER_SHADOW_COUNT)	// 10~ 18
				{
					nIndex = nIndex - SHAPE_OUTER_SHADOW_COUNT;
					m_oInLineGridView.setItemChecked(nIndex, true);
				}						
				else if(nShadowIndex <= SHAPE_OUTER_SHADOW_COUNT + SHAPE_INNER_SHADOW_COUNT + SHAPE_PERSPECTIVE_SHADOW_COUNT)	// 19 ~ 23
				{
					nIndex = nIndex - SHAPE_OUTER_SHADOW_COUNT - SHAPE_INNER_SHADOW_COUNT;
					m_oPerspectiveGridView.setItemChecked(nIndex, true);
				}
			}
		}
		
		// Stored even for the -1 presets, so a later uncheck of no-shadow re-sends exactly this
		// preset.
		m_nCurrentPresetType = nPreset;
		m_bUpdateUI = false;
	}
	
	/**
	 * Requires m_oActivity to be a UxDocEditorBase, or the cast throws; the type comes from the
	 * object handler's current object.
	 */
	private boolean isVideoObjectSelected(){
		EvObjectProc oProc = ((UxDocEditorBase)m_oActivity).getObjectHandler();
		int iObjectType = oProc.getObjectType();
		// 16: video object
		if(16 ==  iObjectType){
			return true;
		}
		
		return false;
	}
	
	private boolean isImageObjectSelected(){
		EvObjectProc oProc = ((UxDocEditorBase)m_oActivity).getObjectHandler();
		int iObjectType = oProc.getObjectType();
		// 5: image object
		if(5 ==  iObjectType){
			return true;
		}
		return false;
	}

	/**
	 * Only key-down events are handled, and returning true consumes the key. Space flips the
	 * checkbox, which then runs onCheckedChanged like a tap. Up plays a click sound and hands
	 * focus to requestFocusFormatEffectCurrentTabView.
	 */
	@Override
	public boolean onKey(View vKey, int keyCode, KeyEvent eEvent) {
		boolean bResult = false;		
		int iAction = eEvent.getAction();
		
		if( iAction != KeyEvent.ACTION_DOWN )
			return bResult;
		
		if( vKey instanceof CheckBox ) {
			switch( keyCode) {
			case KeyEvent.KEYCODE_SPACE:
				boolean bChecked = ((CheckBox)vKey).isChecked();
				((CheckBox)vKey).setChecked( !bChecked );
				bResult = true;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				vKey.playSoundEffect(SoundEffectConstants.CLICK);
				requestFocusFormatEffectCurrentTabView();
				bResult = true;
				break;
			}
		}
		
		return bResult;
	}

	/**
	 * Registered on the no-shadow checkboxes, but state changes are handled in onCheckedChanged,
	 * so a click does nothing here.
	 */
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Grid adapter whose drawables come from the array resource passed as nID.
	 */
	private class EffectGridAdapter extends RadioGridImageArrayAdaptor {

		public EffectGridAdapter(Activity oActivity, int nID) {
			super(oActivity, UiPropertyViewFactory.getDrawables(nID), 3);
		}
		
		/**
		 * The layout branch is chosen on every call. A recycled convertView is reused and only a
		 * null one is inflated, so the image and its press/select background are set again on each
		 * call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if( getCoreInterface().isDocType2003()|| getCoreInterface().isWord2007() )
			{
				CheckableLinearLayout oView = (CheckableLinearLayout) convertView;				
				if (oView == null) {
					oView = (CheckableLinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.panel_shape_format_effect_gridview_item_2003, parent, false);
				}
				
				ImageView oView1 = (ImageView) oView.findViewById(R.id.image);
				oView1.setImageDrawable(m_arrResID[position]);
				oView1.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
				return oView;	
				
			}
			else {
				
				CheckableLinearLayout oView = (CheckableLinearLayout) convertView;
				if (oView == null) {
					oView = (CheckableLinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.panel_shape_format_effect_gridview_item, parent, false);
				}
				
				ImageView oView1 = (ImageView) oView.findViewById(R.id.image);
				oView1.setImageDrawable(m_arrResID[position]);
				oView1.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);	
				return oView;	
					
			}
				
		}
	}
}
