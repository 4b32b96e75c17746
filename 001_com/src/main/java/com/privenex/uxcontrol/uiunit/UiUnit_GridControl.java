/*
 * Shows a list of Item records in a GridView wrapped as a UiUnitView, each tile showing an image,
 * a name and a comment, and turns taps into unit commands. The grid comes from createNativeView,
 * and the constructors then attach an Adapter over the caller's list. Adapter fills each tile by
 * finding child views tagged "name", "comment" and "image". Selection is stored as a flag on each
 * Item and painted by the adapter, so selection changes edit the list and then call
 * notifyDataSetChanged. Commands reach onCommand through the performItemClick override, through
 * listeners built in constructEvent, or through handleEventFromAdapter.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid 형식으로 Image(ImageView) + Name(TextView)사용 하는 범용 grid control 제공
 * @brief General Usage Grid Object
 */
public class UiUnit_GridControl extends UiUnitView {
	
	private boolean m_bAutoFit = false;
	/**
	 * When true, every item click sends eUC_ItemSelect with the position and then
	 * eUC_DialogPositiveDismiss, before the normal GridView click handling runs.
	 */
	protected boolean m_bIsKeyEventAccepted = false;

	/**
	 * Holds no list of its own beyond ArrayAdapter's, so the Item objects it draws are the same
	 * ones the control marks as selected.
	 */
	public static class Adapter extends ArrayAdapter<Item> {
		
		/**
		 * Grid에 표시될 View를 설정한다 
		 * UiUnit_GridControl 으로 접근시 고정적으로 표시될 View 설정.
		 * */
		int m_nItemViewResourceId;
		/**
		 * Zero means no background was given; getView touches backgrounds only when at least one
		 * of these two is non-zero.
		 */
		private int m_nNormalBg = 0;
		private int m_nSelectedBg = 0;

		public Adapter(Context context, int resourceID, List<Item> items) {
			super(context, resourceID, items);
			m_nItemViewResourceId = resourceID;
		}

		public Adapter(Context context, int resourceID, List<Item> items, int nNormalBackgroundResourceId, int nSelectedBackroundResourceId) {
			super(context, resourceID, items);
			m_nItemViewResourceId = resourceID;
			m_nNormalBg = nNormalBackgroundResourceId;
			m_nSelectedBg = nSelectedBackroundResourceId;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			Item item  = getItem(position);
			// The layout is chosen only when a new view is inflated, from whether this item has an
			// image; a recycled convertView keeps the layout it was first built with.
			if (view == null) {
				int nSpinnerViewLayoutId = R.layout.frame_spinner_common_item_name;
				if (item.m_nImageResourceId != 0) {
					nSpinnerViewLayoutId = R.layout.frame_spinner_colorpicker_item_color;
				}
				
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(nSpinnerViewLayoutId, parent, false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				view.setLayoutParams(params);
			}

			// A tag that is missing from the layout gives null and that field is skipped, so one
			// item layout may use any subset of name, comment and image.
			TextView itemName = (TextView)view.findViewWithTag("name");
			ImageView itemImage = (ImageView)view.findViewWithTag("image");
			if (item.m_strName != null && itemName != null) itemName.setText(item.m_strName);
			if (item.m_nImageResourceId != 0 && itemImage != null) itemImage.setImageResource(item.m_nImageResourceId);
			
			return view;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(m_nItemViewResourceId, null);
			}
			
			Item item = getItem(position);
			
			// If only one of the two backgrounds is set, the other state passes 0 to
			// setBackgroundResource, which removes the background for that state.
			if (m_nNormalBg != 0 || m_nSelectedBg != 0) {
				if (item.m_bIsSelected) {
					view.setBackgroundResource(m_nSelectedBg);
				} else {
					view.setBackgroundResource(m_nNormalBg);
				}
			}

			TextView itemName = (TextView)view.findViewWithTag("name");
			TextView itemComment = (TextView)view.findViewWithTag("comment");
			ImageView itemImage = (ImageView)view.findViewWithTag("image");
			if (item.m_strName != null && itemName != null) itemName.setText(item.m_strName);
			if (item.m_strComment != null && itemComment != null) itemComment.setText(item.m_strComment);
			if (item.m_nImageResourceId != 0 && itemImage != null) itemImage.setImageResource(item.m_nImageResourceId);
			
			return view;
		}
	}
	
	private List<Item> m_oItemList;
	private Adapter m_oAdapter;
	private int m_nItemLayoutResourceId;
	private int m_nNormalBackgroundResourceId;
	private int m_nSelectedBackgroundResourceId;
	/**
	 * @brief Constructor of UiUnit_ GridControl
	 * @param a_oActivity
	 * @param a_nGridViewResourcedId
	 * @param a_oItemList
	 */
	public UiUnit_GridControl(Activity a_oActivity, int a_nGridViewResourcedId, List<Item> a_oItemList) {
		super(a_oActivity, a_nGridViewResourcedId);
		// The same resource id goes to the superclass and is also used as the item tile layout for
		// every adapter this control builds.
		m_nItemLayoutResourceId = a_nGridViewResourcedId;
		// createAdapter calls getNativeView().setAdapter, so the grid must already exist once
		// super returns; a null list leaves the grid without an adapter and m_oItemList null.
		createAdapter(m_nItemLayoutResourceId, a_oItemList);
	}

	public UiUnit_GridControl(Activity a_oActivity, int a_nGridViewResourcedId, List<Item> a_oItemList, int nNormalBackgroundResourceId, int nSelectedBackroundResourceId) {
		super(a_oActivity, a_nGridViewResourcedId);
		m_nItemLayoutResourceId = a_nGridViewResourcedId;
		m_nNormalBackgroundResourceId = nNormalBackgroundResourceId;
		m_nSelectedBackgroundResourceId = nSelectedBackroundResourceId;
		createAdapter(m_nItemLayoutResourceId, a_oItemList, nNormalBackgroundResourceId, nSelectedBackroundResourceId);
	}

	/**
	 * Clears every flag and then sets one, so at most one item is selected afterwards. For
	 * example, with three items and nIndex 1, only item 1 is drawn with the selected background.
	 * Needs a non-null item list and an index inside it.
	 */
	public void setGridItemSelected(int nIndex) {
		for (int i=0; i < m_oItemList.size(); i++) {
			m_oItemList.get(i).setItemSelected(false);
		}
		
		m_oItemList.get(nIndex).setItemSelected(true);
		
		if ( m_oAdapter != null)
			m_oAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the flag on every item, so after the refresh each tile uses the normal background
	 * when backgrounds were given.
	 */
	public void resetGridItemSelected() {
		for ( int i=0; i < m_oItemList.size(); i++)
			m_oItemList.get(i).setItemSelected(false);
		
		if ( m_oAdapter != null)
			m_oAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Never shrinks the grid below its natural width and returns the width it applied, or 0 when
	 * there is no grid. With a measured width of 120, a request of 100 gives 120 and a request of
	 * 150 gives 150.
	 */
	public int setMinimumWidth(int nWidth) {
		if(getNativeView() == null) {
			nWidth = 0;
		}else{
			int width = getMeasuredWidth();
			if(nWidth < width) {
				nWidth = width;
			}
			setWidth(nWidth);
		}
		return nWidth;
	}
	
	public void setWidth(int nWidth){
		if(getNativeView() != null) {
			// The height always wraps its content; LinearLayout params mean the grid is expected
			// to sit inside a LinearLayout.
			LinearLayout.LayoutParams oLayoutParam = new LinearLayout.LayoutParams(nWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			getNativeView().setLayoutParams(oLayoutParam);
		}
	}
	
	public void setKeyboardEventAccepted(boolean a_bAccept) {
		m_bIsKeyEventAccepted = a_bAccept;
	}

	private int getMeasuredWidth(){
		// Measuring with no constraint in either direction yields the grid's natural width, which
		// setMinimumWidth uses as its floor.
		getNativeView().measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
		return getNativeView().getMeasuredWidth();
	}
	
	@Override
	protected void createNativeView(int a_nResourceId) {
		setNativeView(new GridView(m_oActivity){
			@Override
			public boolean performItemClick (View view, int position, long id) {
				// These commands are sent before super.performItemClick, which goes on to call any
				// OnItemClickListener set in constructEvent.
				if (m_bIsKeyEventAccepted) {
					onCommand(UiUnit_GridControl.this, EUnitCommand.eUC_ItemSelect, position);
					onCommand(UiUnit_GridControl.this, EUnitCommand.eUC_DialogPositiveDismiss);
				}
				return super.performItemClick(view, position, id);
			}
		} );
		getNativeView().setCacheColorHint(0);
		// Fixed grid look: four columns, small padding and spacing, and a transparent selector so
		// the adapter's backgrounds alone show selection.
		getNativeView().setNumColumns(4);
		getNativeView().setPadding(4, 5, 4, 4);
		getNativeView().setHorizontalSpacing(4);
		getNativeView().setVerticalSpacing(5);
		getNativeView().setSelector(android.R.color.transparent);
	}

	/**
	 * @param a_oItemList Create Adapter : Pass Item List for Adaptor
	 */
	private void createAdapter(int a_nItemResourceId, List<Item> a_oItemList) {
		// A null list changes nothing, so the previous list and adapter fields stay as they were.
		if (a_oItemList != null) {
			m_oItemList = a_oItemList;
			m_oAdapter = new Adapter(m_oActivity, a_nItemResourceId, m_oItemList);
			getNativeView().setAdapter(m_oAdapter);
		}
	}

	private void createAdapter(int a_nItemResourceId, List<Item> a_oItemList, int nNormalBackgroundResourceId, int nSelectedBackroundResourceId) {
		if (a_oItemList != null) {
			m_oItemList = a_oItemList;
			m_oAdapter = new Adapter(m_oActivity, a_nItemResourceId, m_oItemList, nNormalBackgroundResourceId, nSelectedBackroundResourceId);
			getNativeView().setAdapter(m_oAdapter);
		}
	}

	@Override
	public GridView getNativeView() {
		return (GridView)super.getNativeView();
	}
	
	public ArrayAdapter<Item> getAdapter() {
		return m_oAdapter;
	}

	
	public ArrayAdapter<Item> getGridAdapter() {
		// Unlike getAdapter, this returns whatever the grid holds right now, which after
		// setCustomAdapter is the custom adapter; the cast is unchecked.
		return (ArrayAdapter<Item>)getNativeView().getAdapter();
	}
	
	/**
	 * The new adapter is built with the selected and normal backgrounds given to the constructor,
	 * so they are carried over.
	 */
	public void setData(List<Item> a_oItemList){
		// Detaching first means a null list leaves the grid empty, while m_oItemList and
		// m_oAdapter keep their earlier values.
		getNativeView().setAdapter(null);
		createAdapter(m_nItemLayoutResourceId, a_oItemList, m_nNormalBackgroundResourceId, m_nSelectedBackgroundResourceId);
	}
	
	public void setCustomAdapter(UiCustomAdapter<?> a_oAdapter){
		getNativeView().setAdapter(null);
		getNativeView().setAdapter(a_oAdapter);
	}

	public UiCustomAdapter<?> getCustomAdapter(){
		// The cast assumes setCustomAdapter installed the grid's current adapter.
		return (UiCustomAdapter<?>)getNativeView().getAdapter();
	}

	@Override
	protected void constructEvent() {
		for(EUnitEvent eUnitEvent : m_oEventMap.keySet()) {
			// Each command is final and captured by its own listener, so every event keeps the
			// command it was mapped to.
			final EUnitCommand eUnitCommand = m_oEventMap.get(eUnitEvent);
			
			switch(eUnitEvent) {
			case eUE_ItemSelected:
				getNativeView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Forwards the mapped command with the tapped position, then asks for the
						// positive dismissal, in that order.
						onCommand(UiUnit_GridControl.this, eUnitCommand, position);
						onCommand(UiUnit_GridControl.this, EUnitCommand.eUC_DialogPositiveDismiss);
					}
				});
				break;
				
			case eUE_ItemLongClicked:
				getNativeView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						onCommand(UiUnit_GridControl.this, eUnitCommand, position);
						// Returning true consumes the long press, so no item click follows it.
						return true;
					}
				});
				break;
			default:
				break;
			}
		}
	}	
	
	
	public void handleEventFromAdapter(EUnitEvent a_eUnitEvent, int position) {
		// Acts only on events that m_oGestureEventMap maps to a command; unmapped events are
		// ignored.
		EUnitCommand eUnitCommand = m_oGestureEventMap.get(a_eUnitEvent);
		
		if (eUnitCommand != null) {
			switch (a_eUnitEvent) {
			case eUE_DoubleClick:
				onCommand(UiUnit_GridControl.this, eUnitCommand, position);
				break;
			case eUE_ItemSelected:
				// Forwards a selection only when the control was built without an item list, which
				// is the case when an outside adapter drives the grid.
				if (m_oItemList == null) {
					onCommand(UiUnit_GridControl.this, eUnitCommand, position);
					onCommand(UiUnit_GridControl.this, EUnitCommand.eUC_DialogPositiveDismiss);
				}
				break;
			default:
				break;
			}
		}
	}
	
	public void handleEventFromAdapter(EUnitCommand a_eUnitCommand, int position) {
		// Only eUC_ItemSelect is handled; it always sends the fixed select command and then the
		// dismissal, whatever the event maps hold.
		switch (a_eUnitCommand) {
		case eUC_ItemSelect:
			onCommand(UiUnit_GridControl.this, EUnitCommand.eUC_ItemSelect, position);
			onCommand(UiUnit_GridControl.this, EUnitCommand.eUC_DialogPositiveDismiss);
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * @brief Grid Item
	 * Available Item Properties : name, comment, image
	 */
	public static class Item {
		public String m_strName;
		public String m_strComment;
		/**
		 * Zero means no image: the adapter then leaves the tile's image view untouched and
		 * getDropDownView picks the name-only layout.
		 */
		public int m_nImageResourceId;
		/**
		 * Read by Adapter.getView to choose between the normal and the selected background.
		 */
		public boolean m_bIsSelected = false;
		public Item(String a_strName, String a_strComment, int a_nImageResourceId) {
			m_strName = a_strName;
			m_strComment = a_strComment;
			m_nImageResourceId = a_nImageResourceId;
		}

		

		public Item(String a_strName, String a_strComment) { this(a_strName, a_strComment, 0); }
		public Item(String a_strName, int a_nImageResourceId) { this(a_strName, null, a_nImageResourceId); }
		public Item(String a_strName) { this(a_strName, null, 0); }

		public void setItemSelected( boolean selected ) {
			m_bIsSelected = selected;
		}

		public static Item[] createFromArrays(Activity a_oActivity, int a_nNameStringArrayId, int a_nImageArrayId) {
			String[] aszName = null;
			TypedArray oImageArray = null;
			
			if (a_nNameStringArrayId != 0) aszName = a_oActivity.getResources().getStringArray(a_nNameStringArrayId);
			// Returns null when no name array id is given, so callers must check for null.
			if (aszName == null) return null;
			
			if (a_nImageArrayId != 0) oImageArray = a_oActivity.getResources().obtainTypedArray(a_nImageArrayId);
			
			// Also returns null when no image array id is given. For example, names {A, B} with
			// images {x, y} give Item(A, x) and Item(B, y).
			if (oImageArray != null){
				ArrayList<Item> arrItemArray = new ArrayList<Item>(aszName.length);
				for (int i = 0; i < aszName.length; i++) {
					int i1 = oImageArray == null ? 0 : oImageArray.getResourceId(i, 0);
					arrItemArray.add(new Item(aszName[i], i1));
				}
				// The TypedArray is recycled only after every resource id has been read from it.
				if (oImageArray != null) oImageArray.recycle();
				
				return arrItemArray.toArray(new Item[arrItemArray.size()]);
			}else {
				return null;
			}
		}
	}
}
