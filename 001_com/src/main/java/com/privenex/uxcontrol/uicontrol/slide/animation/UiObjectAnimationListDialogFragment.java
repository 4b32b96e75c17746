/*
 * Lists the current slide's object animations from the core engine in a dialog panel whose rows
 * can be reordered by drag, deleted or opened for editing. onCreateView inflates the panel and
 * keeps it in m_oView, and onActivityCreated then wires the buttons, builds the drag-and-drop list
 * and fills it. onResume and every drop or delete rebuild the shared m_oArrayList from the engine
 * and notify the adapter. Engine entries with animation type 0 are left out of the list, so row
 * positions go through toEngineIndex before any engine call. The panel dismisses itself when its
 * root view loses focus.
 */
package com.privenex.uxcontrol.uicontrol.slide.animation;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.uiunit.UiUnit_DndListControl;

import java.util.ArrayList;
import java.util.List;

public class UiObjectAnimationListDialogFragment extends DialogFragment implements View.OnClickListener, UiUnit_DndListControl.DropListener, AdapterView.OnItemClickListener {
	
	public  final static String TAG = "object animation";
	
	/**
	 * Set to true by onConfigurationChanged and never cleared in this class; it is public, so
	 * other code may read it.
	 */
	public boolean m_bIsOrientationChanged = false;
   
	private View m_oView;
	private LinearLayout m_oHolderAnimationList;
	private ImageButton mAddAnimationBtn;
	private ImageButton mCloseBtn;
	
	/**
	 * Stays null until setOnAddAnimationCloseListener is called; when set, it is handed to each
	 * add-animation dialog opened from onClick.
	 */
	private UiAddObjectAnimationDialogFragment.OnAddAnimationCloseListener m_oCloseListener;
	Activity m_oActivity = null;
	/**
	 * The adapter holds this same list instance, so updateAnimationList clears and refills it in
	 * place rather than replacing it; a new list object would leave the adapter showing stale
	 * rows.
	 */
	private ArrayList<SlideObjectAnimationItem> m_oArrayList;
	private ObjectAnimationListAdapter m_oAdapter;
	public UiUnit_DndListControl m_oListControl;

	private CoCoreFunctionInterface mCoreInterface;	
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        m_oActivity = getActivity();
        // The cast requires the fragment's container to be a RelativeLayout, or it throws
        // ClassCastException; the rule pins the panel to the parent's right edge.
        ViewGroup.LayoutParams currentParams = getView().getLayoutParams();
        ((RelativeLayout.LayoutParams)currentParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        getView().requestFocus();
        mCoreInterface = CoCoreFunctionInterface.getInstance();

		// m_oView was stored by onCreateView, which runs before onActivityCreated, so these
		// lookups find the inflated panel.
		m_oHolderAnimationList = (LinearLayout)m_oView.findViewById(R.id.holder_object_animation_list);
		mAddAnimationBtn = (ImageButton)m_oView.findViewById(R.id.panel_add_animation_btn);
		mAddAnimationBtn.setOnClickListener(this);
		mCloseBtn = (ImageButton)m_oView.findViewById(R.id.panel_close_btn);
		mCloseBtn.setOnClickListener(this);
    	
		m_oListControl = new UiUnit_DndListControl(m_oActivity, 0, null);
		m_oListControl.getNativeView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        m_oListControl.getNativeView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        m_oListControl.getNativeView().setFocusable(true);
		// Registering this fragment as drop listener routes finished drags to drop().
		m_oListControl.getNativeView().setDropListener(this);

		m_oListControl.m_bIsActiveLongClickDrag = true;
		m_oListControl.m_bRightAlignDrag = true;

		RelativeLayout.LayoutParams oLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_oHolderAnimationList.addView(m_oListControl.getNativeView(), oLayoutParams);
        
		m_oArrayList = new ArrayList<SlideObjectAnimationItem>();

        // Engine animations are numbered 1..count. For example, with a count of 3 and types {5, 0,
        // 7}, two rows are built, from engine numbers 1 and 3.
        int nCount = mCoreInterface.GetSlideAnimationList_Count();
        
        for(int i=0; i<nCount; i++){
        	if(mCoreInterface.GetAnimationInfo(i+1).nAnimationType != 0){
            	m_oArrayList.add(new SlideObjectAnimationItem(mCoreInterface.GetAnimationInfo(i+1))); 
        	}
        }
        
        // The adapter gets the same list reference filled above.
        m_oAdapter = new ObjectAnimationListAdapter(getActivity(), m_oArrayList);
        m_oListControl.getNativeView().setAdapter(m_oAdapter);
		m_oListControl.getNativeView().setOnItemClickListener(this);

        m_oListControl.setDivider(R.color.common_listview_divider);
        // The divider is 1 dp, converted to pixels for the current screen density.
        m_oListControl.setDividerHeight(Utils.dipToPixel(m_oActivity, 1.0f));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The temporary FrameLayout only acts as the parent for reading the layout's root
    	// attributes; attachToRoot is false, so the view is returned unattached.
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.frame_fragment_slide_object_animation_layout, new FrameLayout(getActivity()), false);
    	view.setFocusableInTouchMode(true);
    	((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

    	view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			
				if(hasFocus == false){
					dismiss();
				}
			}
    	});
    	
    	m_oView = view;
        return view;
    }
    
	private void updateAnimationList() {

        // Uses the same type-0 filter as onActivityCreated, so row positions keep the meaning
        // toEngineIndex expects; called from onResume, drop and each row's delete button.
        m_oArrayList.clear();
        
        int nCount = mCoreInterface.GetSlideAnimationList_Count();
        
        for(int i=0; i<nCount; i++){
        	if(mCoreInterface.GetAnimationInfo(i+1).nAnimationType != 0){
            	m_oArrayList.add(new SlideObjectAnimationItem(mCoreInterface.GetAnimationInfo(i+1)));
        	}
        }
        
		m_oAdapter.notifyDataSetChanged();
	}
    
	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		m_bIsOrientationChanged = true;
	}
	
	public void setOnAddAnimationCloseListener(UiAddObjectAnimationDialogFragment.OnAddAnimationCloseListener a_oOnAddAnimationCloseListener) {

		m_oCloseListener = a_oOnAddAnimationCloseListener;
	}	
		
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onClick(View v) {
		
		if( v.getId() == R.id.panel_add_animation_btn ) {
			// The close listener is attached after show() and only when one was set; otherwise the
			// new dialog gets none.
			UiAddObjectAnimationDialogFragment oselectfolderFragment = UiAddObjectAnimationDialogFragment.newInstance();
	    	oselectfolderFragment.show(m_oActivity.getFragmentManager(), "add_animation");

	    	if(m_oCloseListener != null) {
	    		oselectfolderFragment.setOnAddAnimationCloseListener(m_oCloseListener);
	    	}
		} else if( v.getId() == R.id.panel_close_btn ) {
			dismiss();
		}
	}
	
	@Override
	public void onResume() {
		// The list is rebuilt before super.onResume so it reflects the engine state each time the
		// fragment resumes.
		updateAnimationList();
		
		super.onResume();
	}
	
	@Override
	public void drop(int from, int to) {
		// The list is 0-based and skips type-0 entries while the core engine numbers animations
		// from 1, so both positions are mapped to engine numbers before the move; the list is
		// then rebuilt so positions match the engine again.
		mCoreInterface.SetAnimationMove(toEngineIndex(from), toEngineIndex(to));
		updateAnimationList();
	}

	/**
	 * Returns the engine number of the position-th row by counting only entries with a nonzero
	 * type. With types {5, 0, 7} and position 1, engine number 1 decrements position to 0, number
	 * 2 is skipped, and 3 is returned.
	 */
	private int toEngineIndex(int position) {
		int nCount = mCoreInterface.GetSlideAnimationList_Count();
		for(int i=0; i<nCount; i++){
			if(mCoreInterface.GetAnimationInfo(i+1).nAnimationType != 0){
				if(position == 0)
					return i+1;
				position--;
			}
		}
		// Reached when position is at or past the number of rows; with types {5, 0, 7} and
		// position 2, the loop ends with position 0 and this returns 3 + 0 + 1 = 4.
		return nCount + position + 1;
	}
	
	public class ObjectAnimationListAdapter extends BaseAdapter {
        private List<SlideObjectAnimationItem> mAnimationList;
        private Activity m_oActivity;
		/**
		 * Coordinates and row of the last ACTION_DOWN on any row; they are shared by all rows and
		 * replayed by the long-click handler to start a drag.
		 */
		int m_nX;
		int m_nY;
		int m_nRawY;
		int m_nIndex;

        public ObjectAnimationListAdapter(Activity a_oActivity,List<SlideObjectAnimationItem> oAnimationList) {
            mAnimationList = oAnimationList;
            m_oActivity = a_oActivity;
        }

        @Override
        public int getCount() {
            return mAnimationList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAnimationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled view is reused, and every listener and tag below is set again, so the row
            // acts on its current position.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(m_oActivity);
                convertView = inflater.inflate(R.layout.frame_slide_obejct_animation_list_item, parent, false);
            }

            // This position tag is read back by the touch, click and long-click handlers.
            convertView.setTag(position);
            SlideObjectAnimationItem oItem = (SlideObjectAnimationItem) getItem(position);
            
            TextView oNumText = (TextView) convertView.findViewById(R.id.ani_num);
            // Shows the engine's own nIndex, not the row position.
            oNumText.setText(Integer.toString(oItem.nIndex));
            
            ImageView oIconView;
            // Icon and name are set only when setresource found a nonzero resource.
            if (oItem.mResId != 0){
            	oIconView = (ImageView) convertView.findViewById(R.id.ani_icon);
            	oIconView.setImageResource(oItem.mResId);
            }

            TextView oAnimationText;
            if (oItem.mString != 0){
            	oAnimationText = (TextView) convertView.findViewById(R.id.name);
            	oAnimationText.setText(oItem.mString);
            }

            ImageButton oDeleteBtn = (ImageButton) convertView.findViewById(R.id.delete_btn);
            oDeleteBtn.setTag(position);
            oDeleteBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int position = (Integer)v.getTag();
					// The tag holds the 0-based row position set in getView; the engine expects a
					// 1-based animation number, so the position is mapped to it.
					mCoreInterface.SetAnimationDelete(toEngineIndex(position));
					updateAnimationList();
				}
            });
            
            convertView.setOnTouchListener(new View.OnTouchListener() {
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				// Only ACTION_DOWN is recorded; returning false lets the click and long-click
    				// handlers still receive the touch.
    				if ( event.getAction() == MotionEvent.ACTION_DOWN )
    				{
    					m_nX = (int)event.getX();
    					m_nY = (int)event.getY();
    					m_nRawY = (int)event.getRawY();
    					m_nIndex = (Integer) v.getTag();
    				}
    	
    				return false;
    			}
    		});
            
            convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// A plain click ends any drag in progress and clears the drag flag before
					// opening the edit dialog for the tapped item.
					m_oListControl.getNativeView().stopDragging();
					m_oListControl.m_bIsStartDrag = false; // leave drag mode
					
					UiEditObjectAnimationDialogFragment oEditObjectDialogFragment = UiEditObjectAnimationDialogFragment.newInstance((SlideObjectAnimationItem) getItem((Integer) v.getTag()));
			    	oEditObjectDialogFragment.show(getActivity().getFragmentManager(), "edit_animation");
				}
            });

			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The flag makes a long click start a drag only once; it is cleared when a
					// plain click ends the drag. The drag starts from a synthetic down event at
					// the point recorded by the touch listener.
					if(m_oListControl.m_bIsStartDrag == false) {
						m_oListControl.getNativeView().onFakeInterceptTouchEvent(MotionEvent.ACTION_DOWN, m_nX, m_nY, m_nRawY, m_nIndex);
						m_oListControl.m_bIsStartDrag = true;
					}
					return false;
				}
			});
            
            convertView.setBackgroundResource(R.drawable.common_listitem_bg_selector);
            
            return convertView;
        }
	}
    
	/**
	 * Holds a copy of one engine SLIDE_ANIMATION_INFO plus the icon, name and sub-array resources
	 * derived from it.
	 */
	public class SlideObjectAnimationItem implements Parcelable {
		public boolean mIs = false;
		public int mResId = 0;
		public int mString = 0;
		
		public int nPageNum = 0;
		public int nIndex = 0;
		public int nMoveIndex = 0;
		public int nAnimationType = 0;
		public int nDirectionType = 0;
		public int nShapesType = 0;
		public int nSpokesType = 0;
		public int nVanishingPointType = 0;
		public int nPresetType = 0;
		public int nTriggerType = 0;
		public int nDuration = 0;
		public int nDelay = 0;
		public int nOrder = 0;
		public int nFrameType = 0;
		public int nFrameID = 0;
		
		public int subDrawableArrId = 0;
		public int subStringArrId = 0;
		
		public SlideObjectAnimationItem(EV.SLIDE_ANIMATION_INFO a_info) {
			nPageNum = a_info.nPageNum;
			nIndex = a_info.nIndex;
			nMoveIndex = a_info.nMoveIndex;
			nAnimationType = a_info.nAnimationType;
			nDirectionType = a_info.nDirectionType;
			nShapesType = a_info.nShapesType;
			nSpokesType = a_info.nSpokesType;
			nVanishingPointType = a_info.nVanishingPointType;
			nPresetType = a_info.nPresetType;
			nTriggerType = a_info.nTriggerType;
			nDuration = a_info.nDuration;
			nDelay = a_info.nDelay;
			nOrder = a_info.nOrder;
			nFrameType = a_info.nFrameType;
			nFrameID = a_info.nFrameID;
			
			// Runs after the copy because setresource reads nPresetType and nAnimationType.
			setresource();
		}
		
		/**
		 * Preset type 2 uses the entrance map and table, 3 the exit ones; any other preset leaves
		 * mResId, mString and both sub-array ids at 0. The map key whose value equals
		 * nAnimationType becomes mResId, and the first table row whose column 0 matches it
		 * supplies the name string and the two sub-array ids.
		 */
		private void setresource() {
			int Key ;
			int index ;
			int[][] arrTable = null;
			
			if(nPresetType == 2) {// 입장
				index = UiObjectAnimationItemtable.OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.indexOfValue(nAnimationType);
				Key = UiObjectAnimationItemtable.OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.keyAt(index);			
				mResId = Key;
				arrTable = UiObjectAnimationItemtable.mObject_Animation_Entrance_Table;
			} else if(nPresetType == 3) {// 퇴장
				index = UiObjectAnimationItemtable.OBJECT_EXIT_ANIMATION_TYPE_MAP.indexOfValue(nAnimationType);
				Key = UiObjectAnimationItemtable.OBJECT_EXIT_ANIMATION_TYPE_MAP.keyAt(index);			
				mResId = Key;
				arrTable = UiObjectAnimationItemtable.mObject_Animation_Exit_Table;
			}
					
			if(arrTable != null) {
				for(int i=0; i<arrTable.length; i++) {
					if(arrTable[i][0] ==  mResId) {
						mString = arrTable[i][1];
						subDrawableArrId = arrTable[i][2];
						subStringArrId = arrTable[i][3];
						return;
					}
				}
			}
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}	
	}
}
