/*
 * Shows a frameless dialog with a checkable list of header or footer page options and passes the
 * chosen values to the document engine when it closes. newInstance stores the current options in
 * the arguments bundle. onCreate turns them into three rows: different first page, different
 * odd/even pages, and a link-to-previous row for either the header or the footer. onCreateView
 * binds the rows to a list and measures the widest title, and onActivityCreated then sizes and
 * places the window from that width. Taps flip a row's flag in place, and onDismiss gathers every
 * flag and sends them all in one setHeaderFooterOption call.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

public class UiHeaderFooterMenuFragment extends DialogFragment implements AdapterView.OnItemClickListener {
	
	public static final String TAG = UiHeaderFooterMenuFragment.class.getSimpleName();
	
	private HeaderFooterListAdaptor mAdapter;
	private ListView mLvHeaderFooter;
	private ArrayList<HeaderFooterItem> mHeaderFooterItems;
	/**
	 * Set once from the arguments in onCreate; it decides whether the third row links the header
	 * or the footer.
	 */
	private boolean mIsHeader;
	/**
	 * Dialog width in pixels. onCreateView computes it and onCalculatePosition reads it, so
	 * onCreateView must run first, which the fragment lifecycle ensures.
	 */
	private float mTextLength;
	
	/**
	 * One list row. mTitleId is both the label resource and the key onDismiss uses to map the row
	 * back to an option. Only the link row can have mIsEnabled set to false.
	 */
	public class HeaderFooterItem {
		public int mTitleId;
		public boolean mIsChecked;
		public boolean mIsEnabled = true;
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////////////////////
	
	static public UiHeaderFooterMenuFragment newInstance(EV.HeaderFooterOption a_headerFooterOption, boolean a_isHeader) {
		// The link options are ints and are stored unchanged. onCreate treats only the value 1 as
		// checked.
		UiHeaderFooterMenuFragment headerFooterMenuFragment = new UiHeaderFooterMenuFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_IS_HEADER, a_isHeader);
		args.putBoolean(ARG_DIFF_FIRST_PAGE, a_headerFooterOption.a_diffFirstPage);
		args.putBoolean(ARG_DIFF_ODD_EVEN_PAGES, a_headerFooterOption.a_diffOddEvenPages);
		args.putInt(ARG_LINK_TO_PREV_HEADER, a_headerFooterOption.a_linkToPrevHeader);
		args.putInt(ARG_LINK_TO_PREV_FOOTER, a_headerFooterOption.a_linkToPrevFooter);
		headerFooterMenuFragment.setArguments(args);
		return headerFooterMenuFragment;
	}
	
	private static final String ARG_IS_HEADER = "isHeader";
	private static final String ARG_DIFF_FIRST_PAGE = "diffFirstPage";
	private static final String ARG_DIFF_ODD_EVEN_PAGES = "diffOddEvenPages";
	private static final String ARG_LINK_TO_PREV_HEADER = "linkToPrevHeader";
	private static final String ARG_LINK_TO_PREV_FOOTER = "linkToPrevFooter";
	
	/**
	 * Used by newInstance and by the framework when it re-creates the fragment. The options are
	 * read back from the arguments bundle set in newInstance.
	 */
	public UiHeaderFooterMenuFragment() {
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// override Method
	//////////////////////////////////////////////////////////////////////////////
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setCancelable(true);
		// A theme of 0 lets the framework pick the default theme for STYLE_NO_FRAME.
		setStyle(DialogFragment.STYLE_NO_FRAME,  0);
		
		// This assumes the fragment was built through newInstance; without that, the bundle would
		// be missing.
		Bundle args = getArguments();
		mIsHeader = args.getBoolean(ARG_IS_HEADER);
		
		mHeaderFooterItems = new ArrayList<HeaderFooterItem>();
		HeaderFooterItem headerFooterItem = null;
		
		headerFooterItem = new HeaderFooterItem();
		headerFooterItem.mTitleId = R.string.string_word_headerfooter_menu_diff_first_page;
		headerFooterItem.mIsChecked = args.getBoolean(ARG_DIFF_FIRST_PAGE);
		mHeaderFooterItems.add(headerFooterItem);
		
		headerFooterItem = new HeaderFooterItem();
		headerFooterItem.mTitleId = R.string.string_word_headerfooter_menu_diff_odd_even_page;
		headerFooterItem.mIsChecked = args.getBoolean(ARG_DIFF_ODD_EVEN_PAGES);
		mHeaderFooterItems.add(headerFooterItem);
		
		// Linking to the previous section is only possible from the second section on
		boolean bLinkEnable = false;
		EvInterface	evInterface = EvInterface.getInterface();
		EV.CONFIG_INFO config = evInterface.IGetConfig();
		// Example: a page in section 1 of 3 leaves the link row disabled, and a page in section 2
		// of 3 enables it. A document with a single section always disables it.
		EV.SECTION_INFO sectionInfo = evInterface.IGetSectionInfo(config.nCurPage);
		if( sectionInfo.nTotalSectionNum > 1 && sectionInfo.nSectionNum > 1 ) {
			bLinkEnable = true;
		}
		
		if( mIsHeader == true ) {
			// Link Header to Previous
			headerFooterItem = new HeaderFooterItem();
			headerFooterItem.mTitleId = R.string.string_word_headerfooter_menu_link_to_prev_header;
			// The stored int is turned into a checkbox state: 1 shows checked, and 0 or any other
			// value shows unchecked.
			headerFooterItem.mIsChecked = args.getInt(ARG_LINK_TO_PREV_HEADER) == 1;
			headerFooterItem.mIsEnabled = bLinkEnable;
			mHeaderFooterItems.add(headerFooterItem);
		}
		else {
			// Link footer to Previous
			headerFooterItem = new HeaderFooterItem();
			headerFooterItem.mTitleId = R.string.string_word_headerfooter_menu_link_to_prev_footer;
			headerFooterItem.mIsChecked = args.getInt(ARG_LINK_TO_PREV_FOOTER) == 1;
			headerFooterItem.mIsEnabled = bLinkEnable;
			mHeaderFooterItems.add(headerFooterItem);
		}
	}

	@Override
	public View onCreateView(LayoutInflater a_inflater, ViewGroup a_container, Bundle a_savedInstanceState) {
		View view = a_inflater.inflate(R.layout.frame_panel_headerfooter_menu, a_container, false);
		
		mAdapter = new HeaderFooterListAdaptor(getActivity(), R.layout.frame_panel_headerfooter_menu_item);
		mLvHeaderFooter = (ListView) view.findViewById(R.id.list);
		mLvHeaderFooter.setAdapter(mAdapter);
		mLvHeaderFooter.setOnItemClickListener(this);
		
		// Measure the widest title to size the dialog
		View listview = a_inflater.inflate(R.layout.frame_panel_headerfooter_menu_item, a_container, false);
		TextView tv = (TextView) listview.findViewById(R.id.headerfooter_item_tv_title);
		
		float maxWidth = 0;
		// Every row counts toward the width, disabled rows included. measureText returns pixels
		// using the title TextView's paint, so the text size and typeface of the layout apply.
		for (HeaderFooterItem item : mHeaderFooterItems) {
			String text = getString(item.mTitleId);
			maxWidth = Math.max(tv.getPaint().measureText(text), maxWidth);
		}
		
		// Example: if the widest title measures 200 px and dipToPixel returns 270 for 90 dp, the
		// dialog is 470 px wide.
		mTextLength = maxWidth + Utils.dipToPixel(getActivity(), 90);
		
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle a_savedInstanceState) {
		super.onActivityCreated(a_savedInstanceState);
		// This runs after onCreateView, so mTextLength is already known and the dialog window
		// exists.
		onCalculatePosition();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		// The position indexes the same list the adapter wraps, so changing the item changes what
		// the adapter shows. A tap on a disabled row does nothing.
		HeaderFooterItem item = mHeaderFooterItems.get(position);
		if( item.mIsEnabled ) {
			item.mIsChecked = !item.mIsChecked;
			mHeaderFooterItems.set(position, item);
			mAdapter.notifyDataSetChanged();
		}
	}

	
	@Override
	public void onDismiss(DialogInterface a_dialog) {
		// Rows are matched by title id rather than by position. An option with no row, such as the
		// link flag of the other kind, keeps the value it had when the dialog opened.
		boolean a_diffFirstPage = false;
		boolean a_diffOddEvenPages = false;
		// The link ints start from the arguments, so the link flag that has no row is sent back
		// unchanged. The two booleans start false, but both always have rows, so the loop always
		// overwrites them.
		int a_linkToPrevHeader = getArguments().getInt(ARG_LINK_TO_PREV_HEADER);
		int a_linkToPrevFooter = getArguments().getInt(ARG_LINK_TO_PREV_FOOTER);
		
		for( HeaderFooterItem item : mHeaderFooterItems ) {
			if( item.mTitleId == R.string.string_word_headerfooter_menu_diff_first_page ) {
				a_diffFirstPage = item.mIsChecked;
			}
			else if( item.mTitleId == R.string.string_word_headerfooter_menu_diff_odd_even_page ) {
				a_diffOddEvenPages = item.mIsChecked;
			}
			else if( item.mTitleId == R.string.string_word_headerfooter_menu_link_to_prev_header ) {
				a_linkToPrevHeader = item.mIsChecked ? 1 : 0;
			}
			else if( item.mTitleId == R.string.string_word_headerfooter_menu_link_to_prev_footer ) {
				a_linkToPrevFooter = item.mIsChecked ? 1 : 0;
			}
		}
		
		// This runs on every dismissal, including the back key and a touch outside the dialog. No
		// path closes the dialog without applying the flags.
		CoCoreFunctionInterface.getInstance().setHeaderFooterOption(a_linkToPrevHeader, a_linkToPrevFooter, a_diffFirstPage, a_diffOddEvenPages);
		super.onDismiss(a_dialog);
	}
	
	/**
	 * Assumes getDialog() is not null. It sets the width first, then sets gravity and offset only
	 * when the fragment is shown as a dialog.
	 */
	public void onCalculatePosition() {
		Window window = getDialog().getWindow();
		window.setLayout((int)mTextLength, LayoutParams.WRAP_CONTENT);
		
		if( getShowsDialog() ) {
			// Anchor the dialog to the top right, below the action bar
			Dialog dialog = getDialog();
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
			// With TOP gravity, y is an offset from the top edge. Using the action bar height
			// places the dialog just below the bar.
			dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight();
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// ListAdaptor
	//////////////////////////////////////////////////////////////////////////////
	private class HeaderFooterListAdaptor extends ArrayAdapter<HeaderFooterItem> {
		public HeaderFooterListAdaptor(Context a_context, int a_resourceId) {
			// The adapter wraps mHeaderFooterItems itself rather than a copy. It must be built
			// after onCreate has filled that list.
			super(a_context, a_resourceId, mHeaderFooterItems);
		}
		
		@Override
		public View getView(int a_position, View a_convertView, ViewGroup a_parent) {
			if (a_convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				a_convertView = inflater.inflate(R.layout.frame_panel_find_replace_menu_item, a_parent, false);
			}
			
			// The row's own click listener handles the tap and forwards the position taken from
			// the tag to onItemClick. Passing null as the AdapterView works because onItemClick
			// never reads that argument.
			a_convertView.setTag(a_position);
			a_convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					 int position = (Integer) arg0.getTag();
					 onItemClick(null, arg0, position, arg0.getId());
				}
			});
			
			HeaderFooterItem item = getItem(a_position);
			// The enabled state is set on both the row and its checkbox, so a disabled link row
			// looks inactive and cannot be toggled.
			a_convertView.setEnabled(item.mIsEnabled);
			
			final TextView tvTitle = (TextView) a_convertView.findViewById(R.id.title);
			tvTitle.setText(getString(item.mTitleId));
			
			final CheckBox cbCheck= (CheckBox) a_convertView.findViewById(R.id.check);
			cbCheck.setChecked(item.mIsChecked);
			cbCheck.setEnabled(item.mIsEnabled);
			
			return a_convertView;
		}
	}
}
