/*
 * Shows a dropdown list of menu entries next to an anchor view. The entries come from an array
 * resource laid out as repeated triples of id, icon and title. The constructor builds the inner
 * Menu first and then the ListView, adapter and PopupWindow, because the adapter reads its count
 * and rows from mMenu. A tap on an enabled row passes that row's MenuItem to the registered
 * listener, if there is one, and then closes the popup.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;

import java.util.ArrayList;
import java.util.List;

public class UiPopupMenuHelper implements AdapterView.OnItemClickListener {

	private MenuItemAdapter mAdapter;
	private Menu 			mMenu;
	private UxDocEditorBase mContext;
	private ListView 		mListView;
	private PopupWindow 	mPopupWindow;
	private View            mAnchor;
	private OnMenuItemSelectListener 	mListener;
	
	public UiPopupMenuHelper(UxDocEditorBase context, View anchor, int menuResourceId) {
		// Menu is an inner class and reads mContext while parsing, so the context must be assigned
		// before the Menu is built.
		mContext = context;
		mMenu = new Menu(menuResourceId);
		setupListPopupWindow(anchor);
	}

	private void setupListPopupWindow(View anchor) {
		mListView = new ListView(mContext);
		
		int nListPadding = mContext.getResources().getDimensionPixelSize(R.dimen.common_insert_dialog_list_padding); 
		mListView.setPadding(nListPadding, nListPadding, nListPadding, nListPadding);
		mAdapter = new MenuItemAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// The fourth argument makes the window focusable, so it takes input focus while shown; its
		// width comes from a dimension and its height wraps the list.
		mPopupWindow = new PopupWindow( mListView,
				mContext.getResources().getDimensionPixelSize(R.dimen.common_insert_dialog_width),	//width
				ViewGroup.LayoutParams.WRAP_CONTENT,
				true );

		// The background is the first attribute of the PopupMenuHelper styleable, resolved from
		// the context's theme; the TypedArray is recycled once the drawable has been read.
		TypedArray a = mContext.obtainStyledAttributes(R.styleable.PopupMenuHelper);
		Drawable drawable = a.getDrawable(0);
		mPopupWindow.setBackgroundDrawable(drawable);
		a.recycle();
		
		mAnchor = anchor;
	}
	
	public class Menu {
		
		private List<MenuItem> mItems;
		private SparseArray<MenuItem> mIdToItemMap;
		
		public Menu(int menuResourceId) {
			generateMenuItems(menuResourceId);
		}
		
		public boolean getEnable(int position) {
			return mItems.get(position).getEnable();
		}
		
		private void generateMenuItems(int menuResourceId) {
			TypedArray a = mContext.getResources().obtainTypedArray(menuResourceId);
			if(a == null) {
				throw new IllegalArgumentException("menuResourceId is not a valid array resource ID");
			}
		
			// The entry count must divide by three: 9 entries give 3 items, while 7 entries leave
			// 7 % 3 = 1 and are rejected before any item is built.
			if(a.length() % 3 > 0) {
				throw new IllegalArgumentException("Array should be sequences of ID, icon, title");
			}
			
			int numItems = a.length() / 3;
			
			mItems = new ArrayList<MenuItem>();
			mIdToItemMap = new SparseArray<MenuItem>();
			
			for(int index = 0; index < numItems; index++) {
				// Item n reads entries 3n, 3n+1 and 3n+2, so item 1 takes its id, icon and title
				// from entries 3, 4 and 5; a missing id or icon reads as 0.
				int id = a.getResourceId(index * 3, 0);
				int icon = a.getResourceId(index * 3 + 1, 0);
				String title = a.getString(index * 3 + 2);
				MenuItem item = new MenuItem(id, icon, title);
				verification(item);
				mItems.add(item);
				// If two items share an id, both stay in the list, but the map keeps only the
				// later one, so findItem returns the last item with that id.
				mIdToItemMap.put(id, item);
			}
			
			a.recycle();
		}
		
		private void verification(MenuItem item) {
			item.getId();
		}
		
		public MenuItem findItem(int id) {
			return mIdToItemMap.get(id);
		}
		
		public MenuItem getItem(int position) {
			return mItems.get(position);
		}
		
		public int size() {
			return mItems.size();
		}
	}
	
	public class MenuItem {
		
		private int mId;
		private int mIcon;
		private CharSequence mTitle;
		private boolean mEnable = true;
		
		public MenuItem(int id, int icon, String title) {
			mId = id;
			mIcon = icon;
			mTitle = title;
		}
		
		public void setTitle(CharSequence title) {
			mTitle = title;
			// Notifying the adapter makes an open list rebind its rows, so the new title appears
			// straight away.
			mAdapter.notifyDataSetChanged();
		}
		
		public void setTitle(int title) {
			setTitle(mContext.getText(title));
		}
		
		public int getId() {
			return mId;
		}
		
		/**
		 * Unlike setTitle, this does not notify the adapter, so a list already on screen shows the
		 * change only when its rows are next rebound.
		 */
		public void setEnable(boolean enable){
			mEnable = enable;
		}

		public boolean getEnable(){
			return mEnable;
		}
	}
	public interface OnMenuItemSelectListener {
		abstract public void onPreparePopupMenu(Menu menu);
		abstract public void onPopupMenuItemSelected(MenuItem id);};
		
	public boolean isShow() {
		return mPopupWindow.isShowing();
	}
	
	public void show() {
		mPopupWindow.showAsDropDown(mAnchor);
	}
	
	public void dismiss() {
		mPopupWindow.dismiss();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (mListener != null){
			// The item is looked up by list position, which matches its index in mMenu because
			// getItemId and getItem are both position based.
			mListener.onPopupMenuItemSelected(mMenu.getItem(position));
        }
		
		// The popup closes after every delivered click, whether or not a listener is set.
		mPopupWindow.dismiss();
	}
	
	public void setOnMenuItemSelectListener(OnMenuItemSelectListener l) {
		mListener = l;
	}
	
	private class MenuItemAdapter extends BaseAdapter {
		
		private int mItemHeight = UiPopupMenuHelper.this.mContext.getResources().
				getDimensionPixelSize(R.dimen.actionbar_popupmenu_dropdown_height);

		public MenuItemAdapter() {
		}
		
		@Override
		public int getCount() {
			return UiPopupMenuHelper.this.mMenu.size();
		}
		
		@Override
		public MenuItem getItem(int position) {
			return UiPopupMenuHelper.this.mMenu.getItem(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			
			if(view == null) {
				view = LayoutInflater.from(UiPopupMenuHelper.this.mContext).
										inflate(R.layout.popupmenu_list_item, parent, false);
								
				// The fixed row height is applied only to freshly inflated rows; recycled rows
				// already carry it.
				view.getLayoutParams().height = mItemHeight;
			}
			
			MenuItem item = getItem(position);
			
			ImageView iconView = (ImageView) view.findViewById(android.R.id.icon);
			iconView.setImageResource(item.mIcon);
			
			TextView nameView = (TextView) view.findViewById(android.R.id.text1);
			nameView.setText(item.mTitle);
			
			boolean bEnable = item.getEnable();
			// Only the title is dimmed for a disabled item; the icon is drawn unchanged.
			nameView.setEnabled(bEnable);
			
			return view;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Returning false here stops the ListView from delivering clicks for that row, so
			// onItemClick never sees disabled items.
			return mMenu.getEnable(position);
		}
		
	}

}
