/*
 * Shows storage headers and file rows taken from a linked ListAdapter whose items must all be
 * SectionListItem objects, adding one extra view type for header rows. Positions map one to one
 * onto the linked adapter. updateSessionCache runs at construction and on each linked change; it
 * records which positions are headers and their names, then notifies this adapter's own observers.
 * Header rows are drawn here with name, icon, arrow, refresh button and progress bar, and other
 * rows are delegated to the linked adapter. Clicks and Enter or Space keys are routed to the
 * listeners set through setOnItemClickListener and setOnClickListener.
 */
package com.privenex.filemanager.formtype;

import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.R;
import com.privenex.filemanager.webstorage.define.WSDefine;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UiSectionHeaderAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, View.OnClickListener, View.OnKeyListener {
	/**
	 * Rebuilds the position cache on both change and invalidation of the linked adapter, so the
	 * cached positions follow its data.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {

		public void onChanged() {
			super.onChanged();
			updateSessionCache();
		}

		public void onInvalidated() {
			super.onInvalidated();
			updateSessionCache();
		}

	};

	/**
	 * Groups a header item with its child items; expanding or collapsing sets every child and then
	 * the header item itself before recording the state here.
	 */
	public static class SectionListEntry {
		private boolean mExpanded = false;
		private List<SectionListItem> mChildren = new LinkedList<SectionListItem>();
		private SectionListItem mItem;

		public SectionListEntry(SectionListItem item) {
			mItem = item;
		}

		public void AddChild(SectionListItem item) {
			mChildren.add(item);
		}

		public void clearChild() {
			mChildren.clear();

		}

		public List<SectionListItem> getChildren() {
			return mChildren;
		}

		public int getChildCount() {
			return mChildren.size();
		}

		public void setItem(SectionListItem item) {
			mItem = item;
		}

		public SectionListItem getItem() {
			return mItem;
		}

		public void setExpanded(boolean expanded) {
			mExpanded = expanded;
		}

		public boolean isExpanded() {
			return mExpanded;
		}

		public void toggleExpanded() {
			if (mExpanded)
				collapse();
			else
				expand();
		}

		public void expand() {
			for (SectionListItem child : mChildren)
				child.expand();
			mItem.expand();
			mExpanded = true;
		}

		public void collapse() {
			for (SectionListItem child : mChildren)
				child.collapse();
			mItem.collapse();
			mExpanded = false;
		}

		public boolean isLeaf() {
			return getChildCount() == 0;
		}
	}

	/**
	 * One linked row: either a header (IsSection true, named by sectionName) or a file row.
	 * Iscollapse starts true, so a new header shows the down arrow and no refresh button; bLoading
	 * swaps the refresh button for the progress bar.
	 */
	public static class SectionListItem {
		public FmFileItem item;
		public String sectionName;
		public boolean IsSection;
		public int nChlidCount;
		public boolean Iscollapse = true;
		public int nStorageType;
		public boolean IsChlidLoaded = false;
		public boolean bLoading = false;
		public String strPath;

		public SectionListItem(FmFileItem item, String sectionName,
				int nStorageType, boolean IsSection) {
			this.item = item;
			this.sectionName = sectionName;
			this.IsSection = IsSection;
			this.nStorageType = nStorageType;

		}

		public SectionListItem(FmFileItem item, String sectionName,
				int nStorageType, boolean IsSection, String a_strPath) {
			this.item = item;
			this.sectionName = sectionName;
			this.IsSection = IsSection;
			this.nStorageType = nStorageType;
			this.strPath = a_strPath;
		}

		public FmFileItem getItem() {
			return item;
		}

		public boolean IsSection() {
			return IsSection;
		}

		public void collapse() {
			Iscollapse = true;
		}

		public void expand() {
			Iscollapse = false;
		}

	}

	/**
	 * Icon per storage type, used by setSectionIcon when the path matches neither the SD card nor
	 * the USB path; SparseIntArray.get returns 0 for an unlisted type.
	 */
	private static final SparseIntArray ICON_MAP = new SparseIntArray();
	static {
		ICON_MAP.append(WSDefine.ServiceType.WS_LOCAL,
				R.drawable.ico_type_cloud_sdcard);
		ICON_MAP.append(WSDefine.ServiceType.WS_DROPBOX,
				R.drawable.ico_type_cloud_drop_box);
		ICON_MAP.append(WSDefine.ServiceType.WS_GOOGLE,
				R.drawable.ico_type_cloud_google);
		ICON_MAP.append(WSDefine.ServiceType.WS_BOXNET,
				R.drawable.ico_type_cloud_box);
		ICON_MAP.append(WSDefine.ServiceType.WS_SELVAFEN,
				R.drawable.ico_type_cloud_selvafen);
	}

	protected final LayoutInflater inflater;
	private final ListAdapter linkedAdapter;

	private int viewTypeCount;
	private View transparentSectionView;
	/**
	 * Filled in ascending position order, which lets makeSectionInvisibleIfFirstInList stop at the
	 * first header past the top.
	 */
	private final Map<Integer, String> sectionPositions = new LinkedHashMap<Integer, String>();
	/**
	 * Own position to linked position; its size is this adapter's count.
	 */
	private final Map<Integer, Integer> itemPositions = new LinkedHashMap<Integer, Integer>();
	/**
	 * Each bound header view with the section name it last showed, so headers can be hidden or
	 * shown while scrolling.
	 */
	private final Map<View, String> currentViewSections = new HashMap<View, String>();
	private UiFileTypeSectionHeaderListView m_oSectionHeaderveiw;

	private AdapterView.OnItemClickListener linkedListener;
	private View.OnClickListener refreshListener;

	public UiSectionHeaderAdapter(final LayoutInflater inflater, final ListAdapter linkedAdapter,
			final UiFileTypeSectionHeaderListView oSectionHeaderveiw) {
		this.linkedAdapter = linkedAdapter;
		this.inflater = inflater;
		m_oSectionHeaderveiw = oSectionHeaderveiw;
		linkedAdapter.registerDataSetObserver(dataSetObserver);
		updateSessionCache();
	}

	private boolean isTheSame(final String previousSection, final String newSection) {
		return previousSection == null ? newSection == null : previousSection.equals(newSection);
	}

	/**
	 * Every linked item gets exactly one position, so currentPosition always equals i and the
	 * mapping is the identity: five items with headers at 0 and 3 give itemPositions {0:0 … 4:4}
	 * and sectionPositions {0, 3}. A non-SectionListItem item makes the cast fail.
	 */
	private synchronized void updateSessionCache() {
		int currentPosition = 0;
		this.sectionPositions.clear();
		this.itemPositions.clear();

		this.viewTypeCount = this.linkedAdapter.getViewTypeCount() + 1;
		int count = this.linkedAdapter.getCount();
		for (int i = 0; i < count; i++) {
			final SectionListItem item = (SectionListItem) this.linkedAdapter.getItem(i);
			if (item.IsSection()) {
				this.sectionPositions.put(currentPosition, item.sectionName);
			}
			this.itemPositions.put(currentPosition, i);
			currentPosition++;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public synchronized int getCount() {
		return itemPositions.size();
	}

	@Override
	synchronized public Object getItem(final int position) {
		if (isSection(position))
			return sectionPositions.get(position);
		else {
			final int linkedItemPosition = this.getLinkedPosition(position);
			return linkedAdapter.getItem(linkedItemPosition);
		}
	}

	/**
	 * Reads the linked item at the same position, valid only because updateSessionCache maps
	 * positions one to one.
	 */
	synchronized public boolean isSection(final int position) {
		return ((SectionListItem) this.linkedAdapter.getItem(position)).IsSection();
	}

	synchronized public String getSectionName(final int position) {
		return isSection(position) ? sectionPositions.get(Integer.valueOf(position)) : null;
	}

	@Override
	public long getItemId(final int position) {
		
		// Positions past the end give 0; a named header uses the name's hash code, so headers with
		// equal names share an id; other rows use the linked id.
		return this.linkedAdapter.getCount() <= position ? 0 :
			isSection(position) ?
						sectionPositions.get(Integer.valueOf(position)) != null ? sectionPositions
								.get(Integer.valueOf(position)).hashCode() : this.linkedAdapter
								.getItemId(getLinkedPosition(position))
								: this.linkedAdapter.getItemId(getLinkedPosition(position));
	}

	protected Integer getLinkedPosition(final int position) {
		return itemPositions.get(Integer.valueOf(position));
	}

	@Override
	public int getItemViewType(final int position) {
		// Returns -1 when empty or out of range; headers take the reserved last type, e.g. a
		// linked adapter with two types gives 0 and 1 to file rows and 2 to headers.
		return this.linkedAdapter.getCount() == 0 ? -1 :
					this.linkedAdapter.getCount() <= position ? -1 : isSection(position) ? viewTypeCount - 1
						: this.linkedAdapter.getItemViewType(getLinkedPosition(position));
	}

	/**
	 * Binds a header, inflating one if nothing is recycled. The position goes into the view's tag
	 * so onClick can pass it to the item listener.
	 */
	private View getSectionView(View convertView, final String section,//
			final int pos) {
		if (convertView == null)
			convertView = createNewSectionView();

		this.setSectionText(section, convertView);
		this.setSectionCountText((SectionListItem) this.linkedAdapter.getItem(pos), convertView);
		this.SetSortOrderMark((SectionListItem) this.linkedAdapter.getItem(pos), convertView);
		this.setSectionIcon((SectionListItem) this.linkedAdapter.getItem(pos), convertView);
		this.SetShowProgress((SectionListItem) this.linkedAdapter.getItem(pos), convertView);
		this.replaceSectionViewsInMaps(section, convertView);
		convertView.setOnClickListener(this);
		convertView.setTag(pos);
		// Pressing up on the header at position 0 moves focus to the list view's sort-by-name
		// view; other keys fall through unhandled.
		convertView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keycode, KeyEvent keyevent) {
				if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {

					int pos = (Integer) v.getTag();
					switch (keycode)
					{
					case KeyEvent.KEYCODE_DPAD_UP:
						// moving up from the first header focuses the sort-by-name view
						if (pos == 0)
						{
							m_oSectionHeaderveiw.getSortByNameView().requestFocus();
							return true;
						}
							
						
						break;
					default:

					}
				}

				return false;
			}
		});
		return convertView;
	}

	protected void setSectionText(final String section,
			final View sectionView) {
		final TextView textView = (TextView) sectionView
				.findViewById(R.id.header_storage_name_text);
		textView.setText(section);
	}

	protected void setSectionIcon(final SectionListItem osectionitem,
			final View sectionView) {
		final ImageView iconView = (ImageView) sectionView
				.findViewById(R.id.header_storage_type_image);

		// The SD card path is tested first, so a path containing both matches the SD card icon; a
		// null USB path skips the USB test.
		String usbPath = FmFileDefine.USB_PATH();
		if (osectionitem.strPath != null
				&& osectionitem.strPath.contains(FmFileDefine.SD_CARD_PATH))
			iconView.setImageResource(R.drawable.ico_type_cloud_external_sdcard);
		else if (osectionitem.strPath != null && usbPath != null
				&& osectionitem.strPath.contains(usbPath))
			iconView.setImageResource(R.drawable.ico_type_cloud_usb);
		else
			iconView.setImageResource(ICON_MAP.get(osectionitem.nStorageType));
	}

	/**
	 * Empty hook for subclasses that show a count on the header.
	 */
	protected void setSectionCountText(final SectionListItem osectionitem, View sectionView) {
	}

	protected void SetSortOrderMark(final SectionListItem osectionitem, final View sectionView) {
		final ImageView orderview = (ImageView) sectionView.findViewById(R.id.header_arrow_image);
		final ImageButton refreshview = (ImageButton) sectionView.findViewById(R.id.header_refresh_image);
		orderview.setVisibility(View.VISIBLE);
		
		
		
		// Expanded headers show refresh only while not loading; the button gets the
		// SectionListItem as its tag for the refresh listener to read.
		if (osectionitem.Iscollapse) {
			orderview.setImageResource(R.drawable.ico_arrow_down_selector);
			refreshview.setVisibility(View.GONE);
		} else {
			orderview.setImageResource(R.drawable.ico_arrow_up_selector);
			if (!osectionitem.bLoading) {
				
				refreshview.setVisibility(View.VISIBLE);
				refreshview.setOnClickListener(this);
				refreshview.setOnKeyListener(this);
				refreshview.setTag(osectionitem);
				
			} else 
				refreshview.setVisibility(View.GONE);
			
		}
	}

	protected void SetShowProgress(final SectionListItem osectionitem, final View sectionView) {
		final ProgressBar progress = (ProgressBar) sectionView.findViewById(R.id.header_storage_document_progress);
		if (osectionitem.bLoading)
			progress.setVisibility(View.VISIBLE);
		else
			progress.setVisibility(View.GONE);
	}

	/**
	 * Removing first keeps one entry per view, updated to the section it now shows, so a recycled
	 * view is not left under its old name.
	 */
	protected synchronized void replaceSectionViewsInMaps(final String section, final View theView) {
		if (this.currentViewSections.containsKey(theView))
			this.currentViewSections.remove(theView);
		this.currentViewSections.put(theView, section);
	}

	protected View createNewSectionView() {
		return inflater.inflate(R.layout.selection_header_list_item, null);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Recycled views reach the linked adapter only for non-header rows, since getItemViewType
		// gives headers their own type.
		return isSection(position) ? getSectionView(convertView,//
				sectionPositions.get(Integer.valueOf(position)), position)
				: linkedAdapter.getView(getLinkedPosition(position), convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public boolean hasStableIds() {
		return linkedAdapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return linkedAdapter.isEmpty();
	}

	@Override
	public void registerDataSetObserver(final DataSetObserver observer) {
		// Observers are attached to this adapter, so they hear changes after the cache is rebuilt.
		super.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(final DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return linkedAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(final int position) {
		return isSection(position) ? true : linkedAdapter.isEnabled(getLinkedPosition(position));
	}

	/**
	 * With no header at firstVisibleItem the name is null and every tracked view stays visible.
	 * The transparent header ends with the last section at or before firstVisibleItem + 1: headers
	 * at 0 and 5 give the name at 0 for a top item of 2, but the name at 5 for 4.
	 */
	public void makeSectionInvisibleIfFirstInList(final int firstVisibleItem) {
		// when the users scroll the ListView section that is on the top,
		// disappears (except the one that follows the current one)
		final String section = getSectionName(firstVisibleItem);
		boolean alreadySetFirstSectionIvisible = false;
		for (final Map.Entry<View, String> itemView : currentViewSections.entrySet()) {
			if (itemView.getValue().equals(section) && !alreadySetFirstSectionIvisible) {
				itemView.getKey().setVisibility(View.INVISIBLE);
				alreadySetFirstSectionIvisible = true;
			} else {
				itemView.getKey().setVisibility(View.VISIBLE);
			}
		}
		// we change the text of the content of the invisible section
		for (final Map.Entry<Integer, String> entry : sectionPositions.entrySet()) {
			if (entry.getKey() <= firstVisibleItem + 1) {
				setSectionText(entry.getValue(), getTransparentSectionView());
			} else {
				break;
			}
		}
	}

	/**
	 * Created once on first use; scrolling only changes its text.
	 */
	public synchronized View getTransparentSectionView() {
		if (transparentSectionView == null) {
			transparentSectionView = createNewSectionView();
		}
		return transparentSectionView;
	}

	protected void sectionClicked(final String section) {

	}

	@Override // OnItemClickListener
	public void onItemClick(final AdapterView<?> listView, final View view, final int position, final long id) {
		// Headers go to the sectionClicked hook with their name; other rows reach the linked
		// listener with the mapped position, or are dropped without one.
		if (isSection(position)) {
			sectionClicked(getSectionName(position));
		} else if (linkedListener != null) {
			linkedListener.onItemClick(listView, view, getLinkedPosition(position), id);
		}
	}

	// OnItemClickListener를 래핑하기 위해 여기서 처리한다.
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		this.linkedListener = listener;
	}

	// OnClickListener를 래핑하기 위해 여기서 처리한다.
	public void setOnClickListener(final View.OnClickListener listener) {
		this.refreshListener = listener;
	}
	
	@Override // OnClickListener
	public void onClick(final View view) {
		// The id check must come first: refresh buttons carry a SectionListItem tag, while header
		// rows carry the Integer position cast below; the item listener then gets a null
		// AdapterView and the view id as row id.
		if (view.getId() == R.id.header_refresh_image) {
			if (refreshListener != null) {
				refreshListener.onClick(view);
			}
		} else {
			if (linkedListener != null) {
				linkedListener.onItemClick(null, view, (Integer) view.getTag(), view.getId());
			}
		}
	}

	public void setRefreshButtonEnabled(final boolean a_bEnabled)
	{
		m_bRefreshButtonEnabled = a_bEnabled;
	}
	
	private  boolean m_bRefreshButtonEnabled = true;

	/**
	 * Enter and Space on key down act like onClick and are consumed even when no listener is set;
	 * other keys and key-up return false.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean bResult = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode) 
			{
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_SPACE:
					if (v.getId() == R.id.header_refresh_image) {
						if (refreshListener != null) {
							refreshListener.onClick(v);
						}
					} else {
						if (linkedListener != null) {
							linkedListener.onItemClick(null, v, (Integer) v.getTag(), v.getId());
						}
					}
					
					bResult = true;
					break;
				default:
					
			}
		}
		
		return bResult;
	}
}
