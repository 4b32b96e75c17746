/*
 * Renders a folder tree as rows of an Android list, one row per entry. getView reuses a recycled
 * row or inflates a new one, and a ListItemViewHolder finds each child view once and caches it.
 * For each entry the row gets indentation connector lines from its depth and its ancestors'
 * last-child status, plus an icon and a label chosen by storage-root checks and by expansion and
 * focus state. The whole row is then shifted left by a margin taken from FolderTreeManager's
 * depth. Removing an entry removes its descendants first, and icon clicks reach an optional
 * OnIndicatorClickListener.
 */
package com.privenex.filemanager.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.R;
import com.privenex.filemanager.webstorage.WebStorageAPI;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * TreeListAdapter class
 * <p>
 * adapter for list view
 *
 */
public class TreeListAdapter <T extends IFolderTreeEntry> extends ArrayAdapter<T> {

	/**
	 * class encloses an entry list item of the list view
	 */
	public class ListItemViewHolder {

		/**
		 * Adapter position of the entry this row last showed; getView rewrites it on every bind.
		 */
		int m_nPosition;

		View m_oView;
		LinearLayout m_oFocusableArea;
		LinearLayout m_oTreeItemHolder;
		LinearLayout m_oIndicatorLineHolder;
		ImageView m_oIcon;
		TextView m_oName;

		/**
		 * Keeps only the row root; each getter below calls findViewById on first use and caches
		 * the result, so a recycled row does not search its views again.
		 */
		ListItemViewHolder(View a_bView) {
			m_oView = a_bView;
		}

		void setPosition(int a_nPosition) {
			m_nPosition = a_nPosition;
		}

		LinearLayout getIndicatorLineHolder() {
			if (null == m_oIndicatorLineHolder) {
				m_oIndicatorLineHolder = (LinearLayout) m_oView.findViewById(R.id.indicator_line_holder);
			}
			return m_oIndicatorLineHolder;
		}

		LinearLayout getTreeItemHolder() {
			if (null == m_oTreeItemHolder) {
				m_oTreeItemHolder = (LinearLayout) m_oView.findViewById(R.id.listcontrol_item_holder);
			}
			return m_oTreeItemHolder;
		}

		LinearLayout getFocusableArea() {
			if (null == m_oFocusableArea) {
				m_oFocusableArea = (LinearLayout) m_oView.findViewById(R.id.focusable_area);
			}
			return m_oFocusableArea;
		}

		ImageView getIcon() {
			if (null == m_oIcon) {
				m_oIcon = (ImageView) m_oView.findViewById(R.id.icon);
			}
			return m_oIcon;
		}

		TextView getName() {
			if (null == m_oName) {
				m_oName = (TextView) m_oView.findViewById(R.id.name);
			}
			return m_oName;
		}

		public int getPosition() {
			return m_nPosition;
		}

	}

    /**
     * Receives the clicked icon view and the adapter position read from that view's tag.
     */
    public interface OnIndicatorClickListener {
        public void onClick(View v, int position);
    }

    /**
     * While null, icon clicks do nothing.
     */
    protected OnIndicatorClickListener mOnIndicatorClickListener;

	private Context m_oContext = null;

	/**
	 * getView inflates its own row layout, so textViewResourceId does not shape the rows this
	 * adapter draws.
	 */
	public TreeListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);

		this.m_oContext = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemViewHolder listItemHolder;
		// A new row gets a fixed height from a dimension resource, and its holder is stored as the
		// tag so later recycling finds it.
		if (null == convertView) {

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = inflater.inflate(R.layout.frame_listcontrol_filemanager_treeitem, null);
		    AbsListView.LayoutParams oParams = new AbsListView.LayoutParams(
	        		AbsListView.LayoutParams.MATCH_PARENT,
	        		m_oContext.getResources().getDimensionPixelSize(R.dimen.filemanager_foldertree_list_height)
	        );
		    convertView.setLayoutParams(oParams);

			listItemHolder = new ListItemViewHolder(convertView);
			AbsListView.LayoutParams convertViewLayoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
			convertView.setTag(listItemHolder);

		} else {
			listItemHolder = (ListItemViewHolder) convertView.getTag();

			AbsListView.LayoutParams convertViewLayoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();

			convertView.setLayoutParams(convertViewLayoutParams);
		}
		// A recycled holder may have served another row, so its position is set again on every
		// bind.
		listItemHolder.setPosition(position);

		// The cast requires stored items to be FolderTreeEntry and not merely IFolderTreeEntry;
		// any other type throws ClassCastException.
		FolderTreeEntry item = (FolderTreeEntry) getItem(position);
        FmFileItem oFileItem = item.getFileItem();

        String strFilieName = oFileItem.m_strName;
        int nAdapterType = oFileItem.m_nType;

		// < design indicator line holder>
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout oLineHolder = listItemHolder.getIndicatorLineHolder();
		// A recycled row still holds the previous entry's segments; without clearing them,
		// segments would pile up on each bind.
		oLineHolder.removeAllViews();
		oLineHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if ( item.getDepth() > 0 ) {
			oLineHolder.setVisibility(View.VISIBLE);
		}

		// Adds one segment per depth level. For depth 3, indices 0 and 1 are ancestor columns and
		// index 2 is the entry's own connector; depth 0 adds none.
		for (int depthIndex = 0; depthIndex < item.getDepth(); depthIndex++) {

			// The innermost column joins this entry to its parent: the end shape when it is the
			// last child, the middle shape when more siblings follow.
			if (depthIndex == item.getDepth() - 1) {
				if (item.isLastChild()) {
					LinearLayout oIndicatorLineEnd = (LinearLayout) inflater.inflate(
							R.layout.frame_filemanager_tree_indicator_line, null);
					oIndicatorLineEnd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
					((LinearLayout) oIndicatorLineEnd.findViewById(R.id.indicator_line_middle)).setVisibility(View.GONE);
					((LinearLayout) oIndicatorLineEnd.findViewById(R.id.indicator_line_end)).setVisibility(View.VISIBLE);

					oLineHolder.addView(oIndicatorLineEnd, depthIndex);
				} else {
					LinearLayout oIndicatorLineMiddle = (LinearLayout) inflater.inflate(
							R.layout.frame_filemanager_tree_indicator_line, null);
					oIndicatorLineMiddle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
					((LinearLayout) oIndicatorLineMiddle.findViewById(R.id.indicator_line_end)).setVisibility(View.GONE);
					((LinearLayout) oIndicatorLineMiddle.findViewById(R.id.indicator_line_middle)).setVisibility(View.VISIBLE);

					oLineHolder.addView(oIndicatorLineMiddle, depthIndex);
				}
			} else {
				LinearLayout oIndicatorLineMiddle = (LinearLayout) inflater.inflate(
						R.layout.frame_filemanager_tree_indicator_line, null);
				oIndicatorLineMiddle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				FolderTreeEntry oFindEntry = item;
				// Climbs depth-1-depthIndex parents to reach the ancestor that owns this column.
				// At depth 3, column 0 climbs two steps to the grandparent and column 1 climbs one
				// step to the parent.
				for (int findParent = 0; findParent < (item.getDepth() - 1 - depthIndex); findParent++) {
					if (null != oFindEntry) {
						oFindEntry = oFindEntry.getParent();
					}
				}
				// A last-child ancestor has no later siblings, so its vertical line is hidden.
				// INVISIBLE keeps the column's width, which keeps the deeper columns aligned.
				if (null != oFindEntry && oFindEntry.isLastChild()) {
					((LinearLayout) oIndicatorLineMiddle.findViewById(R.id.indicator_line_middle)).setVisibility(View.INVISIBLE);
				} else {
					((LinearLayout) oIndicatorLineMiddle.findViewById(R.id.indicator_line_middle)).setVisibility(View.VISIBLE);
				}
				((LinearLayout) oIndicatorLineMiddle.findViewById(R.id.indicator_line_end)).setVisibility(View.GONE);
				oLineHolder.addView(oIndicatorLineMiddle, depthIndex);
			}
		}

		// < design Icon & Expand Button>
		ImageView icon = listItemHolder.getIcon();

		// Storage roots get a storage icon, and their descriptions come from the last path
		// segment.
		if (FmFileUtil.isLocalStorageRootPath(oFileItem)) {
			String strExternalSD = Utils.getExtSdCardPath();
			// lastIndexOf gives -1 when there is no slash, so substring(0) keeps the whole string.
			int nIndexEXT = strExternalSD.lastIndexOf('/');
			strExternalSD = strExternalSD.substring(nIndexEXT + 1);
			if (FmFileUtil.isFileManagerRootPath(oFileItem)) {
				icon.setBackgroundResource(R.drawable.ico_file_sdcard);
				icon.setContentDescription(m_oContext.getString(R.string.string_filemanager_device_storage));
			} else if (FmFileUtil.isExtStorageRootPath(oFileItem)) {
				icon.setBackgroundResource(R.drawable.ico_file_externalsd);
				icon.setContentDescription(strExternalSD);
			} else {
				// When USB_PATH() is null, neither the icon nor its description is set here.
				if (null != FmFileDefine.USB_PATH()) {
					String strUSB = FmFileDefine.USB_PATH().toString();
					int nIndexUSB = strUSB.lastIndexOf('/');
					strUSB = strUSB.substring(nIndexUSB + 1);
					icon.setBackgroundResource(R.drawable.ico_file_usb);
					icon.setContentDescription(strUSB);
				}
			}
		} else {
			// For ordinary folders the icon depends on children, expansion and focus. An expanded
			// folder with no children shows the "opened, no sub" image only while it is focused.
			if (!item.hasChildren() && item.isExpandedItself() && item.IsFocusEntry()) {
				icon.setBackgroundResource(R.drawable.ico_file_tree_folder_opened_nosub);
			} else if (!item.hasChildren() && item.isExpandedItself() && !item.IsFocusEntry()) {
				icon.setBackgroundResource(R.drawable.ico_file_tree_folder_normal);
			} else if (!item.hasChildren() && !item.isExpandedItself()) {
				icon.setBackgroundResource(R.drawable.ico_file_tree_folder_normal);
			} else if (item.hasChildren() && item.isExpandedItself()) {
				icon.setBackgroundResource(R.drawable.ico_file_tree_folder_opened);
			} else if (item.hasChildren() && !item.isExpandedItself()) {
				icon.setBackgroundResource(R.drawable.ico_file_tree_folder_closed);
			}
			icon.setContentDescription(strFilieName);
		}
    	icon.setClickable(false);
    	icon.setFocusable(false);
    	// The position is rewritten in the tag on every bind, so a click on a recycled row reports
    	// the row it currently shows.
    	icon.setTag(position);
    	icon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (null != mOnIndicatorClickListener) {
					mOnIndicatorClickListener.onClick(v, (Integer) v.getTag());
				}
			}
    	});

		TextView textView = listItemHolder.getName();
        ViewGroup.LayoutParams oLayoutParams1 = textView.getLayoutParams();
        // The width is forced to match the parent while the existing height is kept.
        oLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, oLayoutParams1.height);
		textView.setLayoutParams(oLayoutParams1);
        // An empty name marks a root. Type 4 is labelled from the web storage name list, type 0 by
        // local storage kind, and any other type shows the empty name.
        if (0 == strFilieName.length()) {
			if (nAdapterType == 4) {
				//webStorage root folder
				ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
				int nServiceType = FmWebStorageAccount.m_nCurrentServiceType;
				try {
					// The current service type indexes the name list; an index out of range shows
					// "/".
					textView.setText(nameList.get(nServiceType).toString());
				} catch (IndexOutOfBoundsException e1) {
					try {
						textView.setText("/");
					} catch (IndexOutOfBoundsException e2) {
						textView.setText("/");
					}
				}
			} else if (nAdapterType == 0) {
				if (FmFileUtil.isFileManagerRootPath(oFileItem)) {
					textView.setText(m_oContext.getString(R.string.string_filemanager_device_storage));
				} else if (FmFileUtil.isExtStorageRootPath(oFileItem)) {
					textView.setText(m_oContext.getString(R.string.string_filemanager_sd_memory_card));
				} else {
					textView.setText(m_oContext.getString(R.string.string_filemanager_file_USB_name));
				}
			} else {
				textView.setText(strFilieName);
			}
        } else {
            // The stored auto-restore path has its trailing separator removed before the
            // comparison, so a match gets the localized auto-restore label.
            if ( oFileItem.getAbsolutePath().equals(FmFileUtil.getRidOfLastPathSeperator(FmFileDefine.AUTO_RESTORE_PATH)) == true ) {
                textView.setText(m_oContext.getString(R.string.string_filemanager_auto_restore));
            } else {
                textView.setText(strFilieName);
            }
        }

		// < design List Background>
		int nViewPort = FolderTreeManager.getDepth() / 3;
		if ( nViewPort == 1 ) {
			nViewPort = m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_treelist_indicator_margin_multiplier) / 3;
		} else if ( nViewPort >= 2){
			nViewPort = m_oContext.getResources().getDimensionPixelSize(R.dimen.listcontrol_treelist_indicator_margin_multiplier) * ( nViewPort - 1);
		}

		LinearLayout indicator = listItemHolder.getTreeItemHolder();
		ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        ((FrameLayout.LayoutParams) layoutParams).leftMargin = nViewPort * -1;
		indicator.setLayoutParams(layoutParams);
		// The focused entry gets a fixed highlight background, and the others use a selector
		// background.
		if (item.IsFocusEntry()) {
			indicator.setBackgroundResource(R.drawable.tree_list_selected);
		} else {
			indicator.setBackgroundResource(R.drawable.listcontrol_item_holder_selector);
		}

		return convertView;
	}

	/**
	 * Removes descendants depth-first through recursion before the entry itself, so a collapsed
	 * subtree leaves no orphan rows.
	 */
	@Override
	public void remove( T object) {

		T  child;
		if (object.hasChildren()) {
			Iterator oIterator = object.getChildren().iterator();
			while (oIterator.hasNext()) {
				// An unchecked cast that assumes every child has the adapter's item type.
				child = (T) oIterator.next();
				remove(child);
			}
		}
		super.remove(object);
	}

	/**
	 * Protected, so it can be set only from this package or a subclass.
	 */
	protected void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
	    mOnIndicatorClickListener = listener;
	}
}
