/*
 * Shows a PDF's bookmarks as an expandable tree in a dialog and opens a bookmark when it is
 * picked. onCreateView inflates the layout and, when the engine reports no top-level bookmarks,
 * swaps the tree for a placeholder image and message. onActivityCreated then runs, stores the core
 * interface in a static field and builds the first two levels through traverseBookmarkTree.
 * Picking a row either moves to the bookmark's page or sends its URL to an ACTION_VIEW intent, and
 * expanding a row in TocAdapter loads one further level. Dismissal calls the optional PopupWindow
 * listener and unregisters from the surface view, and a locale change rewrites the visible texts.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.office.R;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.common.UxSurfaceView.OnSurfaceChangedListener;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.CoCoreFunctionInterface.PdfBookmarkItem;
import com.privenex.office.evengine.CoCoreFunctionInterface.PdfBookmarkType;
import com.privenex.office.evengine.EV.PDF_BOOKMARK_LIST_ITEM;
import com.privenex.office.evengine.EvInterface;
import com.privenex.uxcontrol.customwidget.UiTreeListAdapter;
import com.privenex.uxcontrol.customwidget.UiTreeListAdapter.TreeEntry;
import com.privenex.uxcontrol.customwidget.UiTreeListView;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class UiTableOfContentsDialogFragment extends DialogFragment implements OnItemClickListener, OnSurfaceChangedListener
{
	public static final String TAG = "UiTableOfContentsDialogFragment";
	
	/**
	 * Root view inflated in onCreateView; onActivityCreated looks up the cancel button in it,
	 * which relies on the lifecycle running onCreateView first.
	 */
	private View m_oView;
	private PopupWindow.OnDismissListener m_oListener;
	
	/**
	 * Engine index that asks for top-level bookmarks; traverseBookmarkTree uses it when it is
	 * given no parent entry.
	 */
	private static final long ROOT_ITEM_INDEX = 0;
	/**
	 * Shared by every instance and by the static traverseBookmarkTree; it stays null until
	 * onActivityCreated assigns it, so traversal can only run after that.
	 */
	private static CoCoreFunctionInterface mCoreInterface;
	private TextView m_oTitleTv;
	/**
	 * Placeholder message, created only when there are no bookmarks; onLocale therefore checks it
	 * for null.
	 */
	private TextView noChildView;
	private TocAdapter mAdapter;
	private UiTreeListView mTreeListView;
	
	/**
	 * Last locale seen, compared in onConfigurationChanged to detect a language switch.
	 */
	private Locale m_oLocaleType = null;
	private UxSurfaceView m_oSurfaceView;
	
	public UiTableOfContentsDialogFragment(UxSurfaceView a_oSurfaceView) {
		super();
		CoLog.d("AnnotationManager", "UiTableOfContentsDialogFragment UiTableOfContentsDialogFragment(UxSurfaceView a_oSurfaceView)");
		m_oSurfaceView = a_oSurfaceView;
	}
	
	public UiTableOfContentsDialogFragment() {
		super();
		CoLog.d("AnnotationManager", "UiTableOfContentsDialogFraCoLognt()");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		CoLog.d("AnnotationManager", "onActivityCreated");
		// The surface view comes from the one-argument constructor; an instance made with the
		// no-argument constructor has none, and then no surface listener is set.
		if (m_oSurfaceView != null)
			m_oSurfaceView.setOnSurfaceChangedListener(this);
		m_oLocaleType = getResources().getConfiguration().locale;
		
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		
		// Top level first; each root entry gets a null parent.
		List<TreeEntry<PdfBookmarkItem>> oRootEntry = traverseBookmarkTree(null);
		List<TreeEntry<PdfBookmarkItem>> oEntry = new LinkedList<TreeEntry<PdfBookmarkItem>>();
		
		oEntry.addAll(oRootEntry);
		
		// insert the children of each root entry right after it
		for (int i=0; i<oRootEntry.size(); i++)
		{
			List<TreeEntry<PdfBookmarkItem>> oChildEntry = traverseBookmarkTree(oRootEntry.get(i));
			// indexOf is used instead of i + 1 because earlier insertions shift positions: with
			// roots A and B where A has two children, the list becomes A, a1, a2, B, so B's
			// children go after index 3, not 1.
			oEntry.addAll(oEntry.indexOf(oRootEntry.get(i)) + 1, oChildEntry);
		}
		
		// Only two levels are loaded here; deeper levels are added by TocAdapter.onClick when a
		// row is expanded.
		mAdapter = new TocAdapter(getActivity(), oEntry);
		
		mTreeListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mTreeListView.setOnItemClickListener(this);
		
		ImageView oCancelButton = (ImageView) m_oView.findViewById(R.id.cancel);
		if (oCancelButton != null) {
			oCancelButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					CoLog.d("AnnotationManager", "oCancelButton onClick");
					dismiss();
				}
			});
		}
	}
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		CoLog.d("AnnotationManager", "onCreateView");
		// The throwaway FrameLayout only lets the inflater resolve the root's layout params; with
		// attach false the view is not added to it.
		m_oView = LayoutInflater.from(UiTableOfContentsDialogFragment.this.getActivity()).inflate(R.layout.frame_fragment_pdf_table_of_contents, new FrameLayout(UiTableOfContentsDialogFragment.this.getActivity()), false);
		mTreeListView = (UiTreeListView) m_oView.findViewById(R.id.tree);
		m_oTitleTv = (TextView) m_oView.findViewById(R.id.title);
		
		// no table of contents: show an image and a text instead of the tree
		if(CoCoreFunctionInterface.getInstance().getPdfBookmarkCount(0) == 0)
		{
			ImageView noImageView = new ImageView(this.getActivity());
			noImageView.setImageResource(R.drawable.filemanager_ico_toc_no_found);
			noImageView.setContentDescription(UiTableOfContentsDialogFragment.this.getActivity().getResources().getText(R.string.string_pdf_no_TOC_item));
			noChildView = new TextView(this.getActivity());
			noChildView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			noChildView.setText(UiTableOfContentsDialogFragment.this.getActivity().getResources().getText(R.string.string_pdf_no_TOC_item));
			noChildView.setContentDescription(UiTableOfContentsDialogFragment.this.getActivity().getResources().getText(R.string.string_pdf_no_TOC_item));
			noChildView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.pdf_no_table_of_contents_textsize));
			noChildView.setTextColor(0xFF5998CF);
			noChildView.setMinHeight((int)getActivity().getResources().getDimension(R.dimen.pdf_no_table_of_contents_textview_size));
			
			LinearLayout oLinearLayout = (LinearLayout)m_oView.findViewById(R.id.no_content_layout);
			oLinearLayout.setBackgroundColor(0xFFF2F2F2);
			oLinearLayout.addView(noImageView);
			oLinearLayout.addView(noChildView);
			
			oLinearLayout.setVisibility(View.VISIBLE);
			m_oView.findViewById(R.id.tree).setVisibility(View.GONE);
			
		}
		
		return m_oView;
	}
					
	/**
	 * Returns the direct children of an entry, or the top-level bookmarks when given null, each
	 * wrapped in a TreeEntry whose parent is the given entry. The engine index is taken from the
	 * parent item's nItem. With zero children the array is empty and the returned list is empty.
	 */
	public static List<TreeEntry<PdfBookmarkItem>> traverseBookmarkTree(TreeEntry<PdfBookmarkItem> a_oLocalteRoot)
	{
		CoLog.d("AnnotationManager", "traverseBookmarkTree");
		List<TreeEntry<PdfBookmarkItem>> oChildTreeEntry = new LinkedList<TreeEntry<PdfBookmarkItem>>();
		
		long lnLocaleItemIndex = ROOT_ITEM_INDEX;

		if (a_oLocalteRoot != null)
			lnLocaleItemIndex = a_oLocalteRoot.getItem().nItem;
		
		int nItemCount = mCoreInterface.getPdfBookmarkCount(lnLocaleItemIndex);

		// One slot per child is allocated, and IGetPDFBookmarkList fills them in place; the second
		// argument is the last index, so three children give 0..2. Each slot is its own item (the
		// engine interface's shared item would leave every slot holding the last child).
		PDF_BOOKMARK_LIST_ITEM[] uiBookmarkItem = new PDF_BOOKMARK_LIST_ITEM[nItemCount];

		for (int i = 0; i < uiBookmarkItem.length; i++)
			uiBookmarkItem[i] = new PDF_BOOKMARK_LIST_ITEM();

		EvInterface.getInterface().IGetPDFBookmarkList(lnLocaleItemIndex, uiBookmarkItem.length - 1, uiBookmarkItem);

		for (int i = 0; i < uiBookmarkItem.length; i++)
		{
			// Turns each filled engine record into the bookmark item the adapter shows; the list
			// keeps the engine's slot order.
			PdfBookmarkItem oLocale = mCoreInterface.getPdfBookmarkList(uiBookmarkItem[i]);
			TreeEntry<PdfBookmarkItem> oItem = new TreeEntry<PdfBookmarkItem>(oLocale, a_oLocalteRoot);
			oChildTreeEntry.add(oItem);
		}
		
		return oChildTreeEntry;
	} 
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only PAGE and URL bookmarks act; any other type is ignored.
		PdfBookmarkItem oBookmarkItem = mAdapter.getItem(position);
		CoLog.d("AnnotationManager", "onItemClick "+position);
		if(oBookmarkItem.eBookmarkType == PdfBookmarkType.PAGE)
		{
			oBookmarkItem.goTo();
		}
		else if(oBookmarkItem.eBookmarkType == PdfBookmarkType.URL)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(oBookmarkItem.strUrl));
			startActivity(intent);
		}
	}
	
	/**
	 * Renders each bookmark as one text row and, when an entry is first expanded, inserts the next
	 * level under that entry's children.
	 */
	static class TocAdapter extends UiTreeListAdapter<PdfBookmarkItem>
	{
		private List<TreeEntry<PdfBookmarkItem>> m_oEntry;
		
		public TocAdapter(Context context, List<TreeEntry<PdfBookmarkItem>> entries) {
			super(context, entries);
			CoLog.d("AnnotationManager", "TocAdapter");
			m_oEntry = entries;
		}

		@Override
		public View getView(TreeEntry<PdfBookmarkItem> entry, View convertView, ViewGroup parent)
		{
			// A recycled row is reused as it is; styling is applied only to a newly created
			// TextView.
			TextView view = (TextView) convertView;
			if(view == null)
			{
				view = new TextView(getContext());
				view.setGravity(Gravity.CENTER_VERTICAL);
				view.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
				view.setClickable(false);
				view.setFocusable(false);
				view.setDuplicateParentStateEnabled(true);
				view.setTextColor(getContext().getResources().getColorStateList(R.color.pdf_toc_text_selector));
			}
			view.setText(entry.getItem().strTitle);
			
			// The row position is read from the parent's tag, which must hold an Integer. Both
			// listeners are set again on every getView call, replacing earlier ones and capturing
			// this position.
			final int pos = (Integer) parent.getTag();
			parent.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					PdfBookmarkItem oBookmarkItem = getItem(pos);
					CoLog.d("AnnotationManager", "parent onClick");
					if(oBookmarkItem.eBookmarkType == PdfBookmarkType.PAGE)
					{
						oBookmarkItem.goTo();
					}
					else if(oBookmarkItem.eBookmarkType == PdfBookmarkType.URL)
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(oBookmarkItem.strUrl));
						getContext().startActivity(intent);
					}
				}
			});
			
			parent.setOnKeyListener(new View.OnKeyListener()
			{
				@Override public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					// Only ENTER on key-down acts and is consumed; every other key or action
					// returns false so normal handling goes on.
					switch (event.getAction()) {
					case KeyEvent.ACTION_DOWN:
						CoLog.d("AnnotationManager", "parent OnKey");
						switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER:
							v.setPressed(true);
							final PdfBookmarkItem item = getItem(pos);
							{
								if(item.eBookmarkType == PdfBookmarkType.PAGE)
								{
									// The page jump is posted to the current thread's Handler, so
									// it runs after this key event has finished.
									new Handler().post(new Runnable()
									{
										@Override public void run() {
											item.goTo();
										}
									});
								}
								else if(item.eBookmarkType == PdfBookmarkType.URL)
								{
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.strUrl));
									getContext().startActivity(intent);
								}
							}
							return true;
						default:
							break;
						}
					default :
						break;
					}
					return false;
				}
			});
			return view;
		}
		
		@Override
		public void onClick(View v)
		{
			// The clicked row's position comes from its tag and selects the entry to expand.
			int position = (Integer) v.getTag();
			TreeEntry<PdfBookmarkItem> entry = getEntry(position);
			
			CoLog.d("AnnotationManager", "onClick TocAdapter");
			// The clicked flag makes loading happen once per entry, so a later collapse or
			// re-expand adds no duplicate rows. Each child already in the list gets its own
			// children inserted right after it, so the next expansion has data ready.
			if(!entry.isClicked()){
				entry.setClick();
				
				List<TreeEntry<PdfBookmarkItem>> oRootEntry = entry.getChildren();
				
				// load the next level below the expanded entry's children
				for (int i=0; i<oRootEntry.size(); i++)
				{
					List<TreeEntry<PdfBookmarkItem>> oChildEntry = traverseBookmarkTree(oRootEntry.get(i));
					m_oEntry.addAll(m_oEntry.indexOf(oRootEntry.get(i)) + 1, oChildEntry);
				}
			}
			
			// Runs after the insertions, so the base class handles the click with the grown list.
			super.onClick(v);
		}
				
	}
	
	@Override
	public void onSurfaceChanged(boolean isOrientationPortrait, int width, int height)
	{
	}
	
	// DialogFragment class
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Also reached when the dialog closes without dismiss(), such as by the back key, so the
		// surface listener is removed on that path too.
		if (m_oSurfaceView != null)
			m_oSurfaceView.removeOnSurfaceChangedListener(this);
		super.onDismiss(dialog);
	}
	
	@Override
	public void dismiss() {
		// Only dismiss() notifies the outside listener; closing through onDismiss alone does not.
		if (m_oListener != null) {
			m_oListener.onDismiss();
		}
		
		if (m_oSurfaceView != null)
			m_oSurfaceView.removeOnSurfaceChangedListener(this);
		super.dismiss();
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// The first change with no stored locale only records it and does not refresh texts.
		if(m_oLocaleType ==  null){
			m_oLocaleType = newConfig.locale;		
		}else{
			if(!m_oLocaleType.equals(newConfig.locale))
			{
				m_oLocaleType = newConfig.locale;		
				onLocale();
			}
		}
	}

	/**
	 * Reloads the title and, if present, the placeholder message from resources so they follow the
	 * new locale; m_oTitleTv must already be set by onCreateView.
	 */
	public void onLocale() {
		m_oTitleTv.setText(R.string.string_word_contextmenu_insert_bookmark);
		
		if(noChildView != null)
			noChildView.setText(UiTableOfContentsDialogFragment.this.getActivity().getResources().getText(R.string.string_pdf_no_TOC_item));
	}
	public void setOnDismissListener(PopupWindow.OnDismissListener a_oListener) {
		m_oListener = a_oListener;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_oListener != null) {
			m_oListener = null;
		}
	}
}
