/*
 * Shows table style thumbnails in a grid with four check boxes for table style options, and writes
 * both to the document core. The grid position and the core style id are mapped by getStyle and
 * setStyle: positions 1 and 2 are cells with no image that no core id maps to, position 0 stands
 * for core ids 0 and 1, and every later position sits one above its id. Option check boxes are
 * enabled only for positions 3 and above, and after every style change the boxes are reread from
 * the core. Check box clicks and space key presses pack the four boxes into a bit mask and write
 * it back.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/****[문서편집]*************************************
 * 옵션 -> Table Style
 ****************************************************/
public class UiPanelStyleTablePropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, E.EV_TABLE_STYPE_OPTION, View.OnClickListener, View.OnKeyListener, AdapterView.OnItemSelectedListener{

    /**
     * Holds either a grid position or a core style id depending on the step; setStyle and getStyle
     * convert it in place, so its meaning changes during onItemClick.
     */
    private int mStyleNumber;
    private GridView mGridStyle;
    private CheckBox mCbHeadrow, mCbSummaryrow, mCbRanded, mCbFirstCol;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = PropertyViewFactory.getView(R.layout.frame_page_word_property_style_table);
        mGridStyle = (GridView)view.findViewById(R.id.style_grid);
        // A transparent selector leaves the checked look to the cell layouts rather than the
        // grid's default highlight.
        mGridStyle.setSelector(android.R.color.transparent);
        
        mCbHeadrow = (CheckBox)view.findViewById(R.id.table_style_head_row);
        mCbHeadrow.setOnCheckedChangeListener(this);
        mCbHeadrow.setOnClickListener(this);
        mCbHeadrow.setOnKeyListener(this);
        mCbSummaryrow = (CheckBox)view.findViewById(R.id.table_style_summary_row);
        mCbSummaryrow.setOnCheckedChangeListener(this);
        mCbSummaryrow.setOnClickListener(this);
        mCbSummaryrow.setOnKeyListener(this);
        mCbRanded = (CheckBox)view.findViewById(R.id.table_style_randed_row);
        mCbRanded.setOnCheckedChangeListener(this);
        mCbRanded.setOnClickListener(this);
        mCbRanded.setOnKeyListener(this);
        mCbFirstCol = (CheckBox)view.findViewById(R.id.table_style_first_col);
        mCbFirstCol.setOnCheckedChangeListener(this);
        mCbFirstCol.setOnClickListener(this);
        mCbFirstCol.setOnKeyListener(this);
        
        return view;
    }

    @Override
    public void onCreate() {
        mGridStyle.setOnItemClickListener(this);
        mGridStyle.setOnItemSelectedListener(this);
        mGridStyle.setAdapter(new TableStyleAdaptor(R.array.style_table));
        // getStyle also sets the check boxes' enabled state, so they match the stored style before
        // updataStyleOption sets their checked state.
        mGridStyle.setItemChecked(getStyle(), true);
        updataStyleOption();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Order matters: enabled state follows the grid position, setStyle then turns mStyleNumber
        // into a core id, and the option boxes are reread afterwards so they show the options the
        // core holds after the new style is applied.
        setItemEnabled(position);
        mStyleNumber = position;
        setStyle();
        updataStyleOption();
    }

    /**
     * Disables all four option boxes for positions 0, 1 and 2 and enables them for every other
     * position.
     */
    public void setItemEnabled(int position) {
    	switch (position) {
    	
    		case 0:
    			mCbHeadrow.setEnabled(false);
    			mCbSummaryrow.setEnabled(false);
    			mCbRanded.setEnabled(false);
    			mCbFirstCol.setEnabled(false);
    			break;
    		case 1:
    		case 2:
    			mCbHeadrow.setEnabled(false);
    			mCbSummaryrow.setEnabled(false);
    			mCbRanded.setEnabled(false);
    			mCbFirstCol.setEnabled(false);
    			break;
    		default:
    			mCbHeadrow.setEnabled(true);
    			mCbSummaryrow.setEnabled(true);
    			mCbRanded.setEnabled(true);
    			mCbFirstCol.setEnabled(true);
    			break;
    	}		
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
    
    /**
     * Converts a grid position to a core id: position 0 sends 1, positions 1 and 2 send -1, and
     * any other position sends itself minus one, so position 5 sends id 4.
     */
    private void setStyle() {
    	if(mStyleNumber==0) {
            mStyleNumber++;
    	} else if(mStyleNumber==1 || mStyleNumber==2) {
    		mStyleNumber=-1;
    	} else {
            mStyleNumber--;
        }
    	// The first argument is 1 here and 2 in setStyleOption, which is how the two kinds of
    	// write are told apart in this page.
    	getCoreInterface().setTableStyle(1, mStyleNumber, 0);
    }
    
    private int getStyle() {
        EV.TABLE_STYLE_INFO data = getCoreInterface().getTableStyle();
        mStyleNumber = data.nID;
        // Inverse of setStyle: ids 0 and 1 check position 0, and id 4 checks position 5; no id
        // reaches positions 1 or 2.
        int position = mStyleNumber<=1 ? 0 : mStyleNumber+1;
        setItemEnabled(position);
        return position;
    }

    private void setStyleOption() {
    	
    	// Bit mask built from the boxes: head row 1, summary row 2, banded rows 0xc (two bits
    	// together), first column 0x10; head row plus first column gives 0x11.
    	int styleOption = 0;

    	if(mCbHeadrow.isChecked()) {
    		styleOption |= 1;
    	}
    	if(mCbSummaryrow.isChecked()) {
    		styleOption |= 2;
    	}
    	if(mCbRanded.isChecked()) {
    		styleOption |= 0xc;
    	}
    	if(mCbFirstCol.isChecked()) {
    		styleOption |= 0x10;
    	}

        // Sends only the option mask; the style id argument is 0 for this write.
        getCoreInterface().setTableStyle(2, 0, styleOption);
    }


    private void updataStyleOption() {
        EV.TABLE_STYLE_INFO data = getCoreInterface().getTableStyle();
        int nOption = data.nOption;

        // Each box is checked if any of its bits is set, so the banded box shows checked when
        // either bit of 0xc is set even though setStyleOption always writes both.
        if ((nOption&1)!=0) {
        	mCbHeadrow.setChecked(true);
        } else {
        	mCbHeadrow.setChecked(false);
        }

        if ((nOption&2)!=0) {
        	mCbSummaryrow.setChecked(true);
        } else {
        	mCbSummaryrow.setChecked(false);
        }
        
        if ((nOption&0xc)!=0) {
        	mCbRanded.setChecked(true);
        } else {
        	mCbRanded.setChecked(false);
        }
        
        if ((nOption&0x10)!=0) {
        	mCbFirstCol.setChecked(true);
        } else {
        	mCbFirstCol.setChecked(false);
        }
    }

    private class TableStyleAdaptor extends BaseAdapter {

        int[] m_nResourceIds;

        public TableStyleAdaptor(int array) {
            TypedArray ar = getActivity().getResources().obtainTypedArray(array);
            m_nResourceIds = new int[ar.length()];
            
            for (int i = 0; i < ar.length(); i++) {
                m_nResourceIds[i] = ar.getResourceId(i, android.R.color.transparent);
            }
        }

        @Override
        public int getCount() {
            return m_nResourceIds.length;
        }
        
        @Override
        public Integer getItem(int position) {
            return m_nResourceIds[position];
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckableLinearLayout view = (CheckableLinearLayout)convertView;
          
            if (view == null) {
                view = (CheckableLinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.layout_table_style_gridview_item, parent, false);
            }
            
            ImageView oView = (ImageView) view.findViewById(R.id.image);
            CheckableLinearLayout oViewBackground = (CheckableLinearLayout) view.findViewById(R.id.image_background);
            // Positions 1 and 2 get transparent press backgrounds and no image, so they show as
            // blank cells; onItemSelected also moves the selection away from them.
            if(position == 1 || position == 2){
            	oView.setBackgroundResource(R.drawable.panel_icon_press_select_transparent);
            	oViewBackground.setBackgroundResource(R.drawable.panel_icon_press_select_transparent);
            }else{
            	if (oView != null) {
                    oView.setImageResource(m_nResourceIds[position]);
                }
            }
            return view;
         }
    }

	/**
	 * A CheckBox toggles itself before calling its click listener, so setStyleOption sees the new
	 * checked state.
	 */
	@Override
	public void onClick(View v) {
		setStyleOption();
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {
			if(v instanceof CheckBox) {
				switch( keyCode ) {
					case KeyEvent.KEYCODE_SPACE:
						// Space toggles the box by hand and writes the mask at once, and returning
						// true keeps the key from being handled again.
						boolean isChecked = ((CheckBox)v).isChecked();
						((CheckBox)v).setChecked(!isChecked);
						setStyleOption();
						result = true;
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						// The head row and summary row boxes are taken as the top of the page, so
						// up from either moves focus to the current tab.
						if(v == mCbHeadrow || v == mCbSummaryrow) {
							v.playSoundEffect(SoundEffectConstants.CLICK);
							mTabHost.getCurrentTabView().requestFocus();
							result = true;
				   		}
						break;
				}
			}
		}
		return result;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// When selection lands on blank cell 1 or 2 it is sent back to position 0.
		if(position == 1 || position == 2){
			parent.setSelection(0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
