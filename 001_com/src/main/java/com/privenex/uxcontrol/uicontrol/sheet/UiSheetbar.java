/*
 * Builds and drives the spreadsheet's sheet tab bar: one compound-button tab per sheet inside a
 * horizontal scroll view, followed by an add button, with a second fixed add button used when the
 * tabs overflow. The core interface holds the real sheet list and current sheet; most actions call
 * it and then constructSheetbar, which rebuilds every tab and the index-aligned m_oSheetItems list
 * from it. Taps, double taps, long presses and popup-menu clicks arrive through onCommand and
 * onClick and become select, rename, add, duplicate, delete or drag-move operations. Renaming
 * swaps a tab's label for an EditText until endRenameEditMode validates and commits the name.
 * createView must run before any other method, since it creates the views, handlers and listeners
 * the rest use.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.accessory.MouseHandler.OnMouseRightButtonClickListener;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiToastButton;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_CompoundButton;
import com.privenex.uxcontrol.uiunit.UiUnit_Toolbar;

import java.util.ArrayList;

public class UiSheetbar implements UiUnitView.OnCommandListener , UiToastButton.IUiToastButtonClickListener {
	
	/**
	 * Set by constructSheetbar to the core's current sheet index, not to a sheet count;
	 * getTotalSheetIndex returns this snapshot from the last rebuild.
	 */
	public int m_nTotalSheetIndex = 0;
	/**
	 * Left margin in pixels given only to the first tab, both when it is added and when selection
	 * styling is reset.
	 */
	private int m_nLeftMargin = 3;
	private LinearLayout m_oSheetbarHolder;
	/**
	 * Pairs a sheet name with its tab view; m_bSelected marks the one tab drawn as selected, and
	 * getSelectedIndex searches for it.
	 */
	public static class SheetItem
	{
		public int m_nIndex;
		public String m_aszSheetName;
		public UiUnit_CompoundButton m_oSheetButton;
		public boolean m_bSelected;
		
		public SheetItem(String a_aszSheetName, UiUnit_CompoundButton a_oSheetButton)
		{
			m_aszSheetName = a_aszSheetName;
			m_oSheetButton = a_oSheetButton;
			m_bSelected = false;	
		}
	}
	private HorizontalScrollView m_oScrollView;
	private UiSheetbarDragListener m_oSheetDragListener;
	private UiUnit_Toolbar m_oUnitToolbar;
	private UiUnit_CompoundButton m_oAddButton;
	private UiMessageDialog m_oSheetDeleteWarningDlg;
	/** Index of the sheet whose suffix number the copy's name follows, or of the sheet being duplicated. */
	private int lastDuplicateIndex;
	class lastDuplicateNumClass {	// class for storing same sheet name's largest duplicate number
		int lastDuplicateNum;
		public lastDuplicateNumClass()
		{
			lastDuplicateNum = 1;
		}
		public void init()
		{
			lastDuplicateNum = 1;
		}
	}
	/**
	 * Created lazily by makeDuplicateSheetName and reset to 1 on each later call before use.
	 */
	private lastDuplicateNumClass lastDuplicateNum;
	
	/**
	 * Same order as the tabs in the toolbar layout, so a position here is a sheet index in the
	 * core and a child index in the toolbar.
	 */
	private ArrayList<SheetItem> m_oSheetItems;
	private InputMethodManager m_oImm;
	/**
	 * Index of the tab being dragged, set from outside through setDragSelectIndex and read when
	 * the drop arrives.
	 */
	private int m_nDragSelectIndex = 0;
	/**
	 * Insertion slot under the pointer, set by getViewFromPosition; it equals the sheet count when
	 * the pointer is past the last tab.
	 */
	private int m_nDragTargetIndex = 0;
	/**
	 * Pixel width of the band at each edge of the scroll view in which a dragged-over tab triggers
	 * scrolling.
	 */
	private final int SCROLLRANGE = 100;
	/**
	 * Pixels scrolled per drag-location event once a tab enters that edge band.
	 */
	private final int SCROLLMOVEMENT = 20;
	
	private View m_oParentViewOfNameView;
    private RenameTextWatcher m_oTextWatcher;
	
	/**
	 * Maximum sheet-name length enforced by the rename length filter and the text watcher's
	 * warnings.
	 */
	private final int MAX_SHEET_NAME = 31;
	private boolean m_bViewerModeflag = false;
	private boolean m_oSheetEditable = false;
	/**
	 * Gate for starting rename on a double tap: rebuilds and sheet switches set it, while select,
	 * add, move and drag commands clear it.
	 */
	private boolean m_bInRenameReady = false;
	/**
	 * True from startRenameEditMode until endRenameEditMode accepts or drops the edited name; the
	 * rename EditText's parent is then held in m_oParentViewOfNameView.
	 */
	private boolean m_bInRenameMode = false;
	private boolean m_bSheetTabChange = false;
	
	private Handler		m_oScrolbarHandler;
	private ImageButton m_oFixedAddButton;
	private LinearLayout m_oToolbarLayout;
	private LinearLayout m_oHolderFixedAddButton;
	private UxSheetEditorActivity m_oActivity;
	private CoCoreFunctionInterface m_oCoreInterface;
	private UiToastButton m_oButtons;
	private UiSheetbar m_oThis;
	/**
	 * Sheet index awaiting the delete confirmation dialog; -1 until removeSheet records one.
	 */
	private int m_nRemovableSheetIndex;
	private Toast m_oToast = null;
	/**
	 * Name the tab showed when rename began; restored to the label when the edited name is empty.
	 */
	private String m_oRenameSheetNameTmp = null;
	/**
	 * When true, endRenameEditMode closes rename mode even for an invalid or empty name instead of
	 * showing a dialog; it is reset to false after each completed end.
	 */
	private boolean m_bOldNameCommit = false;
	
	public void setOldNameCommit( boolean bOldNameCommit ) { m_bOldNameCommit = bOldNameCommit; };

	/**
	 * Only stores references; no views exist until createView runs.
	 */
	public UiSheetbar(UxDocEditorBase a_oActivity, boolean a_bEditable)
	{
		m_oActivity = (UxSheetEditorActivity)a_oActivity;
		m_oCoreInterface = m_oActivity.getCoreInterface();
		m_oSheetItems = new ArrayList<SheetItem>();
		m_oSheetEditable = a_bEditable; 
		m_nRemovableSheetIndex = -1;
		m_oThis = this;
	}
	
	public void createView()
	{
		// The stub is found only before its first inflate, so a second createView call skips
		// inflating and reuses the existing holder.
		ViewStub stub = (ViewStub) m_oActivity.findViewById(R.id.stub_sheetbar_holder);
		if(stub != null)
		{
			stub.inflate();
		}
		
		m_oSheetbarHolder = (LinearLayout)m_oActivity.findViewById(R.id.sheetbar_holder);
		
		
		m_oScrollView = (HorizontalScrollView)m_oActivity.findViewById(R.id.frame_sheetbar_scroll);
		m_oUnitToolbar = new UiUnit_Toolbar(m_oActivity, R.layout.frame_toolbar_sheet_sheetbar);
		m_oToolbarLayout = (LinearLayout)m_oActivity.findViewById(R.id.holder_layout_sheetbar);
		
		LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_oToolbarLayout.addView(m_oUnitToolbar.getNativeView(), oLayoutParams);
		
		// Handler on the creating thread; every message first re-checks tab overflow, and a
		// message whose what matches no case, such as the -256 sent elsewhere, does only that
		// check.
		m_oScrolbarHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				
				checkSheetItemsScreenOver();
				
				switch(msg.what)
				{
				case UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLLLEFT:	// scroll left
					m_oScrollView.scrollBy(-msg.arg1, 0);
					break;
				case UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLLRIGHT:	// scroll right
					m_oScrollView.scrollBy(msg.arg1, 0);
					break;
				case UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLFULLRIGHT:	// scroll to the right end
					m_oScrollView.fullScroll(View.FOCUS_RIGHT);
					break;
				default:
					break;
				}
			}
		};
		
		m_oImm = (InputMethodManager)m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		m_oUnitToolbar.registerCommandListener(this);
		
		m_oSheetDragListener = new UiSheetbarDragListener(this, m_oActivity);
		
		m_oAddButton = new UiUnit_CompoundButton(m_oActivity, R.layout.frame_panel_sheet_selector_add);
		
		m_oHolderFixedAddButton = (LinearLayout)m_oActivity.findViewById(R.id.holder_sheet_add_fixed);
		m_oFixedAddButton  =  (ImageButton)m_oActivity.findViewById(R.id.btn_sheet_add_fixed);
		
		// The fixed button issues the same add command as the inline one, so both paths share
		// onCommand's add handling.
		m_oFixedAddButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				onCommand(m_oAddButton, EUnitCommand.eUC_SheetAddSheet);
			}});
	}
	
	/**
	 * Any rename in progress is ended first so a change of editability does not leave the EditText
	 * open; the item argument is not used.
	 */
	public void setSheetEditable(boolean a_bEditable, int a_nItem)
	{
		if(m_bInRenameMode)
		{
			endRenameEditMode();
		}
		m_oSheetEditable = a_bEditable;
	}
	public ArrayList<SheetItem> getSheetItem()
	{
		return m_oSheetItems;
	}
	/**
	 * Rebuilds the tab bar from scratch from the core's sheet info; if the core returns no info
	 * the bar is left empty.
	 */
	public void constructSheetbar()
	{
		m_oSheetItems.clear();
		m_oUnitToolbar.getNativeView().removeAllViews();
		
		UserClasses.SheetNameIndexInfo oSheetNameIndexInfo = m_oCoreInterface.getSheetInfo();
			
		if(oSheetNameIndexInfo == null) return;
	
		m_nTotalSheetIndex = oSheetNameIndexInfo.nCurrentSheetIndex;
		
		int nIndex = 0;
		for(nIndex = 0 ; nIndex < oSheetNameIndexInfo.aszSheetNameList.size() ; nIndex++)
		{	
			// Tabs are appended in list order, so each addSheet call inserts at the current end of
			// the toolbar.
			addSheet(oSheetNameIndexInfo.aszSheetNameList.get(nIndex), nIndex);
		}
	
		m_bViewerModeflag = false;
		
		// The add button exists only for non-password documents in view mode 0; view mode 1
		// instead marks the bar as viewer mode, which hides the fixed add button and blocks
		// editing commands.
		if((!m_oCoreInterface.isPasswordDoc()) && (m_oActivity.getViewMode() == 0))
		{
			addSheetButton(); 
		}
	 	else if(m_oActivity.getViewMode() == 1){
	 			m_bViewerModeflag = true;
	 	}
		

		// Selection is restored by index, which assumes the core's current index lies inside the
		// rebuilt list.
		setSelectedSheet(m_nTotalSheetIndex);
		
		m_bInRenameReady = true;
		
    	if(!m_oActivity.isEditingCell()) {
    		m_oActivity.getHandler().sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_EDIT_CELL_START, 100);
    	}
		// Delayed so the new tabs have been laid out and have widths before the overflow check
		// runs.
		m_oScrolbarHandler.sendEmptyMessageDelayed(-256, 100);
	}
			
	/**
	 * Appends the inline add button after the last tab; it carries the drag listener so a drop
	 * past the last tab targets the end slot.
	 */
	public void addSheetButton()
	{
		
    	LinearLayout oLinearLayout = (LinearLayout)m_oUnitToolbar.getNativeView();
		
    	ImageButton oAddButton = (ImageButton)m_oAddButton.getNativeView().findViewById(R.id.add_button);
    	{
	    	oAddButton.setOnClickListener(new  OnClickListener(){
	
				@Override
				public void onClick(View v) {
					onCommand(m_oAddButton, EUnitCommand.eUC_SheetAddSheet);
				}});
    	}

    	LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	
		oLayoutParams.gravity = Gravity.TOP;
		
		oLinearLayout.addView(m_oAddButton.getNativeView(), oLayoutParams);
		
		m_oAddButton.getNativeView().setFocusable(false);
		m_oAddButton.getNativeView().setOnDragListener(m_oSheetDragListener);
		
	}
	
	/**
	 * Creates one tab for a sheet and wires its events; it must be called in index order with the
	 * add button not yet present, because the view is inserted at child position a_nIndex.
	 */
	public void addSheet(String a_szSheetName, int a_nIndex)
	{
		final int nIndex = a_nIndex;
    	LinearLayout oLinearLayout = (LinearLayout)m_oUnitToolbar.getNativeView();
    	
    	UiUnit_CompoundButton oUnitSheetSelector = new UiUnit_CompoundButton(m_oActivity, R.layout.frame_panel_sheet_selector);
    	
    	// In touch mode selection fires on a confirmed single tap so a double tap can reach
    	// rename; otherwise a plain click selects.
    	if(oLinearLayout.isInTouchMode())
    	{
    		oUnitSheetSelector.setEvent(EUnitEvent.eUE_SingleTap, EUnitCommand.eUC_SheetSelectSheet);
    	}
    	else
    	{
    		oUnitSheetSelector.setEvent(EUnitEvent.eUE_Click, EUnitCommand.eUC_SheetSelectSheet);
    	}
    	
    	oUnitSheetSelector.setEvent(EUnitEvent.eUE_ItemLongClicked, EUnitCommand.eUC_SheetContext);
    	oUnitSheetSelector.setEvent(EUnitEvent.eUE_DoubleClick, EUnitCommand.eUC_SheetRenameSheet);
    	// The sheet index stored here is what remove, rename and drag commands read back with
    	// getUserData.
    	oUnitSheetSelector.setUserData(a_nIndex);
	    
    	oUnitSheetSelector.getNativeView().setFocusable(false);
    	
    	oUnitSheetSelector.registerCommandListener(this);
    	
    	LinearLayout oSheetSelector = (LinearLayout)oUnitSheetSelector.getNativeView();
    	// To add the sheet protection icon to the sheet tab
    	LinearLayout.LayoutParams oSelectorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	LayoutInflater oInflater = (LayoutInflater) m_oActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// With a non-null root, inflate attaches the layout to the selector and returns the
    	// selector itself, so the lookups below search the whole tab.
    	View oView = oInflater.inflate(R.layout.layout_sheetbar_sheet_btn, oSheetSelector);
    	
		TextView oTextView = (TextView) oView.findViewById(R.id.textview_sheet_name);
		final ImageButton oProtectedIcon = (ImageButton) oView.findViewById(R.id.image_sheet_protected);
		
		//protect modify
		if(oProtectedIcon != null)
		{
			if(m_oCoreInterface.isProtectSheet(a_nIndex))
			{
				oProtectedIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				oProtectedIcon.setVisibility(View.GONE);
			}
		}
		
		//defult sheet page
		oSheetSelector.setBackgroundResource(R.drawable.sheet_tab_selector);
	    oSheetSelector.setGravity(Gravity.CENTER);
	    oTextView.setText(a_szSheetName);
	    oSelectorParams.gravity = Gravity.TOP;
	   
	    // Only the first tab gets the left margin; with m_nLeftMargin of 3 the bar starts 3 pixels
	    // in.
	    if(m_oSheetItems.size() == 0)
	    {
	    	oSelectorParams.setMargins(m_nLeftMargin, 0, 0, 0);
	    }
	    else
	    {
	    	oSelectorParams.setMargins(0, 0, 0, 0);
	    }
	    
	    final UiUnit_CompoundButton oCurrentSheetSelector = oUnitSheetSelector; 
	    oSheetSelector.setFocusable(true);
	    oSheetSelector.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keycode, KeyEvent keyevent) {
				if(keyevent.getAction() == KeyEvent.ACTION_DOWN) {
					switch(keycode) {
						case KeyEvent.KEYCODE_ENTER:
							setCurrentSheet(oCurrentSheetSelector, EUnitCommand.eUC_SheetSelectSheet);
							return true;
					}
				}
				return false;
			}
		});

	    oLinearLayout.addView(oSheetSelector, nIndex, oSelectorParams);
	    
	    // Right clicks are ignored in viewer mode but still reported as handled.
	    m_oActivity.setOnMouseRightButtonClickListener(oSheetSelector, new OnMouseRightButtonClickListener() {
			
			@Override
			public boolean onMouseRightButtonClick(View v, float x, float y) {
			    if(!m_bViewerModeflag)
			    {
			    	setCurrentSheetByMouseRight(v);
			    }
			    
			    return true;
			}
		});
	    
	    UiSheetbar.SheetItem oItem = new UiSheetbar.SheetItem(a_szSheetName, oUnitSheetSelector);
	    
	    oSheetSelector.setOnDragListener(m_oSheetDragListener);
	    
	    m_oSheetItems.add(oItem);


    }
	
	/**
	 * Sums the widths of every tab plus the inline add button and compares with the scroll view
	 * width; on overflow the fixed add button outside the scroll view replaces the inline one.
	 */
	private void checkSheetItemsScreenOver()
	{
		if(!m_bViewerModeflag)
		{
			int nScreenWidth = m_oScrollView.getWidth();
			int nSheetItemsWidth = m_oAddButton.getNativeView().getWidth();
			
			int len = m_oSheetItems.size();
			for(int i=0; i<len; i++)
			{
				View oSheetTab = m_oSheetItems.get(i).m_oSheetButton.getNativeView();	
				int nSheetTabWidth = oSheetTab.getWidth();
				nSheetItemsWidth += nSheetTabWidth;
			}
			if(nSheetItemsWidth > nScreenWidth)
			{
				m_oHolderFixedAddButton.setVisibility(View.VISIBLE);
				m_oFixedAddButton.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the inline button's space, so the measured total stays stable
				// between checks.
				m_oAddButton.getNativeView().setVisibility(View.INVISIBLE);
			}
			else
			{
				m_oHolderFixedAddButton.setVisibility(View.GONE);
				m_oFixedAddButton.setVisibility(View.GONE);
				m_oAddButton.getNativeView().setVisibility(View.VISIBLE);
			}
		}
		else
		{
			m_oHolderFixedAddButton.setVisibility(View.GONE);
			m_oFixedAddButton.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Does nothing until createView has created the toolbar.
	 */
	public void show(boolean a_bShow)
	{
		if(m_oUnitToolbar != null)
		{
			if(a_bShow == true)
			{
				m_oSheetbarHolder.setVisibility(View.VISIBLE);
				m_oScrollView.setVisibility(View.VISIBLE);
			}
			else
			{
				m_oSheetbarHolder.setVisibility(View.GONE);
				m_oScrollView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Clears the styling of whichever tab was flagged selected, resetting its background, text
	 * colour, lock icon and margin, then marks a_nIndex as selected; any open popup menu is hidden
	 * first.
	 */
	public void setSelectedSheet(int a_nIndex)
	{
		if(m_oButtons != null)
		{
			m_oButtons.hide();
		}
		
		//shhet selected button edit
		for(int i=0; i<m_oSheetItems.size(); i++)
		{
			SheetItem oSheetItem = m_oSheetItems.get(i);
			LinearLayout.LayoutParams oSelectorParams = (LinearLayout.LayoutParams)oSheetItem.m_oSheetButton.getNativeView().getLayoutParams();
			
			if(oSheetItem.m_bSelected)
			{	
				oSheetItem.m_bSelected = false;
				TextView oTextView = (TextView)oSheetItem.m_oSheetButton.getNativeView().findViewById(R.id.textview_sheet_name);
				String strColor = "#ffffff";
				oTextView.setTextColor(Color.parseColor(strColor));
				//lock icon changed image
				ImageButton oProtectedIcon = (ImageButton)oSheetItem.m_oSheetButton.getNativeView().findViewById(R.id.image_sheet_protected);
				oProtectedIcon.setBackgroundResource(R.drawable.sheet_tab_lock_n);
								
				if(i+1 > m_oSheetItems.size()) return;
				
				if(m_oSheetItems.get(i) != null)
				{
					if(i == 0)
					{
						oSelectorParams.setMargins(m_nLeftMargin, 0, 0, 0);
					}
					else
					{
						oSelectorParams.setMargins(0, 0, 0, 0);
					}
					oSheetItem.m_oSheetButton.getNativeView().setBackgroundResource(R.drawable.sheet_tab_selector);
					oSheetItem.m_oSheetButton.getNativeView().setLayoutParams(oSelectorParams);
				}
			}
		}
		setButtonSelected(a_nIndex);
	}
	
	/**
	 * Requires a_nCurrentIndex to lie within the list whenever the list is non-empty; with no tabs
	 * it returns without change.
	 */
	private void setButtonSelected(int a_nCurrentIndex)
	{
		if(m_oSheetItems.size() < 1) return;
		
		SheetItem oSheetItem = m_oSheetItems.get(a_nCurrentIndex);
		Resources oResources = m_oActivity.getResources();
		
		oSheetItem.m_bSelected = true;
		oSheetItem.m_oSheetButton.getNativeView().setBackgroundResource(R.drawable.sheet_tab_selected_selector);
		m_oSheetItems.get(a_nCurrentIndex).m_oSheetButton.getNativeView().setFocusable(true);
		
		//chnaged char color
		TextView oTextView = (TextView)oSheetItem.m_oSheetButton.getNativeView().findViewById(R.id.textview_sheet_name);
		oTextView.setTextColor(oResources.getColorStateList(R.color.sheet_tap_text_selected_color));
		
		//lock icon changed image
		ImageButton oProtectedIcon = (ImageButton)oSheetItem.m_oSheetButton.getNativeView().findViewById(R.id.image_sheet_protected);
		oProtectedIcon.setBackgroundResource(R.drawable.sheet_tab_lock_selected_selector);
		
		if(a_nCurrentIndex + 1 > m_oSheetItems.size()) return;
		
		if(m_oSheetItems.get(a_nCurrentIndex) != null)
		{

			m_oSheetItems.get(a_nCurrentIndex).m_oSheetButton.getNativeView().setBackgroundResource(R.drawable.sheet_tab_selected_selector);
		}
	}
	
	/**
	 * Installs a fresh drag listener on the sheet surface at each drag start so pointer movement
	 * over the document can choose the drop slot.
	 */
	private void onStartSheetTabDrag()
	{		
		m_oActivity.getSurfaceView().setOnDragListener(new OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event) 
			{				
				int nAction = event.getAction();
				int nX 		= (int)event.getX();
				
				switch (nAction)
				{
				case DragEvent.ACTION_DRAG_ENTERED:	break;
				case DragEvent.ACTION_DRAG_EXITED: break;
				case DragEvent.ACTION_DRAG_LOCATION: 
					
					onSheetTabDrag(nX);
					break;
				case DragEvent.ACTION_DROP: 
				
					// Uses the dragged index recorded by setDragSelectIndex and the slot computed
					// by the last location event.
					moveSheet(m_nDragSelectIndex, m_nDragTargetIndex);
					break;
				case DragEvent.ACTION_DRAG_ENDED: 
					initSheetbarIndicator();
					break;
				}
					
				// Returning true for every action keeps the surface receiving later events of the
				// same drag, including the drop.
				return true; 
			}
		});
		
	}
	
	public void setDragSelectIndex(int a_nFrom)
	{
		m_nDragSelectIndex = a_nFrom;
	}
	
	/**
	 * Clears all indicators, then shows one on the tab under x, and scrolls when that tab nears an
	 * edge.
	 */
	private void onSheetTabDrag(int nX)
	{
		initSheetbarIndicator();
		 
		View vTargetSheetTab = getViewFromPosition(nX);
		showSheetbarIndicator(vTargetSheetTab, true);
		
		checkSheetbarScroll(vTargetSheetTab);

	}
	
	/**
	 * Compares the tab's window position with the scroll view width; for example with width 1000 a
	 * tab whose right edge is at 950 passes 1000 - 100 and scrolls right by 20.
	 */
	public void checkSheetbarScroll(View vSheetTab)
	{		   
		int nScreenWidth = m_oScrollView.getWidth();
		
		int [] location = new int[2];
		vSheetTab.getLocationInWindow(location);
		
		int nViewRightX = location[0] + vSheetTab.getWidth();
		int nViewLeftX = location[0];
			
		if(nViewRightX > nScreenWidth - SCROLLRANGE)
		{
			Message oMsg = new Message();
			oMsg.what = UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLLRIGHT;
			oMsg.arg1 = SCROLLMOVEMENT;
			getHandler().sendMessage(oMsg);
		}
		else if(nViewLeftX < SCROLLRANGE)
		{
			Message oMsg = new Message();
			oMsg.what = UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLLLEFT;
			oMsg.arg1 = SCROLLMOVEMENT;
			getHandler().sendMessage(oMsg);
		}
		
	}
	
	/**
	 * Maps a window x to the tab that spans it and records that slot as the drag target; x beyond
	 * every tab falls through to the add button and slot size().
	 */
	private View getViewFromPosition(int nX)
	{
		int len = m_oSheetItems.size();
		int [] location = new int[2];
		
		View oSheetTab;
		for(int i=0; i<len; i++)
		{
			oSheetTab = m_oSheetItems.get(i).m_oSheetButton.getNativeView();	
			oSheetTab.getLocationInWindow(location);
		
			int nViewRightX = location[0] + oSheetTab.getWidth();
			int nViewLeftX = location[0];
		
			
			// The first tab's left edge is taken as 0 so a pointer left of the bar still targets
			// slot 0.
			if(i == 0)
			{
				nViewLeftX = 0; 
			}
			
			if( nViewLeftX <= nX && nX <= nViewRightX)
			{
				m_nDragTargetIndex = i;
				return oSheetTab;
			}	
		}
		
		View oSheetAddButton = m_oAddButton.getNativeView();
		
		{
		
			// For the add button getIndexFromView returns the sheet count, meaning insert after
			// the last sheet.
			m_nDragTargetIndex = getIndexFromView(oSheetAddButton);
			
			return oSheetAddButton;
		}
	}
	
	public void initSheetbarIndicator()
	{
		int len = m_oSheetItems.size();
		for(int i=0; i<len; i++)
		{
			View oSheetTab = m_oSheetItems.get(i).m_oSheetButton.getNativeView();	
			showSheetbarIndicator(oSheetTab, false);
		}
		
		showSheetbarIndicator(m_oAddButton.getNativeView(), false);
	}
	
	/**
	 * Each tab layout, and the add button's, must contain a tab_indicator child; the activity's
	 * shared indicator is moved to the button's left window x.
	 */
	public void showSheetbarIndicator(View vButton, boolean bShow)
	{
		int [] location = new int[2];
		vButton.getLocationInWindow(location);
		
		LinearLayout oTabIndicator = (LinearLayout)vButton.findViewById(R.id.tab_indicator);
		
		if(bShow)
		{
			m_oActivity.showSheetbarIndicator(true);
			m_oActivity.setIndicatorX(location[0]);
			oTabIndicator.setVisibility(View.VISIBLE);
		}
		else
		{
			m_oActivity.showSheetbarIndicator(false);
			oTabIndicator.setVisibility(View.GONE);
		}
	}
	
	/**
	 * a_nTo is an insertion slot counted before the sheet is removed; -1 from either side means no
	 * valid source or target and nothing happens.
	 */
	public void moveSheet(int a_nFrom, int a_nTo)
	{	
		if(a_nTo == -1 || a_nFrom == -1) return;
		
		// Dropping a tab on itself only restarts cell editing when it is not already active.
		if(a_nFrom == a_nTo) {
			if(!m_oActivity.isEditingCell()) {
				m_oActivity.getHandler().sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_EDIT_CELL_START, 100);
			}
			return;
		}
		
		// Moving right shifts the slot down by one because removing the source closes the gap;
		// e.g. with 4 sheets, dragging 0 onto tab 3 gives 2, and onto the add button (slot 4)
		// gives 3.
		if(a_nFrom < a_nTo)
		{
			if(a_nTo <= 0) a_nTo = 0;
			else if(a_nTo < m_oSheetItems.size()) a_nTo--;
			else if(a_nTo >= m_oSheetItems.size()) a_nTo = m_oSheetItems.size() - 1;
		}
		else
		{
			if(a_nTo <= 0) a_nTo = 0;
			else if(a_nTo >= m_oSheetItems.size()) a_nTo = m_oSheetItems.size() - 1;	
		}
		
		if(m_oSheetItems.get(a_nFrom) == null || m_oSheetItems.get(a_nTo) == null) return;
		m_oCoreInterface.moveSheet(a_nFrom, a_nTo);
		initializeSheetCellInfo();
		
		int nSelectedIdx = getSelectedIndex();
		int nIdx;
		// If the moved sheet was selected it stays selected at its new index; otherwise the core's
		// current index is kept.
		if(nSelectedIdx == a_nFrom) {
			nIdx = a_nTo;
		} else {
			nIdx = m_oCoreInterface.getCurrentSheetIndex();
		}
		if(m_oActivity instanceof UxSheetEditorActivity) {
			// The activity's page index is 1-based, hence the +1.
			m_oActivity.syncPageIndex(nIdx + 1);
		}
		
		
		// The bar is rebuilt before selecting so the index refers to the reordered tabs.
		constructSheetbar();
		setCurrentSheet(m_oSheetItems.get(nIdx).m_oSheetButton, null);
	}
	
	/**
	 * Returns the first flagged tab's index, or -1 when no tab is flagged.
	 */
	public int getSelectedIndex()
	{
		int i = 0;
		for(i = 0; m_oSheetItems.size() > i; i++)
		{
			if(m_oSheetItems.get(i).m_bSelected) return i;
		}
		
		return -1;
	}
	
	/**
	 * Returns the tab's index, the sheet count for the add button, or -1 for any other view.
	 */
	public int getIndexFromView(View a_oView)
	{
		int i=0;
		for(i=0; i<m_oSheetItems.size(); i++)
		{
			if(a_oView.equals(m_oSheetItems.get(i).m_oSheetButton.getNativeView()))
			{
				return i;
			}
		}
		
		if(a_oView == m_oAddButton.getNativeView()) 
		{
			return m_oSheetItems.size();
		}
		
		return -1;
	}
	
	/**
	 * Hides the tab's label and lock icon and shows its EditText holding the current label; focus,
	 * the keyboard and select-all are applied after a 500 ms delay so the EditText is visible and
	 * laid out first.
	 */
	public void startRenameEditMode(View a_oParentView)
	{
		m_oActivity.onStartRenameSheetTab(true);
		m_bInRenameMode = true;
		m_oParentViewOfNameView = a_oParentView;
		// Captures the core's current sheet name, which the label text replaces below if they
		// differ.
		m_oRenameSheetNameTmp = m_oCoreInterface.getSheetInfo().szCurrentSheetName;
		
		LinearLayout oTextViewHolder = (LinearLayout)a_oParentView.findViewById(R.id.holder_sheet_tab_textview);
		TextView oTextView = (TextView)a_oParentView.findViewById(R.id.textview_sheet_name);
		final EditText oRenameView = (EditText)a_oParentView.findViewById(R.id.edittext_sheet_rename);
		ImageButton oProtectedIcon = (ImageButton)a_oParentView.findViewById(R.id.image_sheet_protected);
		if (oProtectedIcon != null) {
			oProtectedIcon.setVisibility(View.GONE);
		}
		String oString = oTextView.getText().toString();
		oRenameView.setText(oString);
		
		oTextViewHolder.setVisibility(View.GONE);
		
	    oRenameView.setVisibility(View.VISIBLE);
	    
   if(!m_oRenameSheetNameTmp.equals(oString)){
	    	m_oRenameSheetNameTmp = oString;
        }
	    
		// Runs only if the EditText is still shown, so a rename ended within the delay gets no
		// focus or keyboard.
		m_oHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(oRenameView != null && oRenameView.getVisibility() == View.VISIBLE) {
					oRenameView.requestFocus();

					if( null != m_oImm )
						m_oImm.showSoftInput(oRenameView, InputMethodManager.SHOW_IMPLICIT);
					
					oRenameView.selectAll();
					UiSheetNameFilter inputFilter = new UiSheetNameFilter(m_oActivity);
					// setFilters replaces the whole filter array, so once this runs the name
					// filters take the place of the length filter installed below.
					oRenameView.setFilters( inputFilter.getFilters() );
				}
			}
		}, 500);
		
	    oRenameView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
	    oRenameView.setImeOptions(EditorInfo.IME_ACTION_DONE);
	    
	    // A new watcher is added on every rename start; it warns as the length nears
	    // MAX_SHEET_NAME.
	    m_oTextWatcher = new RenameTextWatcher(MAX_SHEET_NAME);
	    oRenameView.addTextChangedListener( m_oTextWatcher );
	    InputFilter FilterArray[] = new InputFilter[1];
	    FilterArray[0] = new InputFilter.LengthFilter(MAX_SHEET_NAME);
	    oRenameView.setFilters(FilterArray);

	    oRenameView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				oRenameView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			    oRenameView.setImeOptions(EditorInfo.IME_ACTION_DONE);
			}
	    });
	    
	    oRenameView.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,  KeyEvent event) {
				if(( actionId == EditorInfo.IME_ACTION_DONE ) 
				|| (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					endRenameEditMode();
					return true;
				}
				return false;	
			}
        });
	    
	    // Losing focus ends rename; it is posted so it runs after the focus change has finished
	    // dispatching.
	    oRenameView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					m_oHandler.post(new Runnable() {
						@Override
						public void run() {
							endRenameEditMode();
						}
					});
				}
			}
        });
	}
	
	/**
	 * Validates the edited name and, if accepted, writes it to the label and the core; on
	 * rejection it shows a dialog, unless m_bOldNameCommit is set, and stays in rename mode.
	 */
	public void endRenameEditMode()
	{
		if(!m_bInRenameMode || m_oParentViewOfNameView == null) return;
		LinearLayout oTextViewHolder = (LinearLayout)m_oParentViewOfNameView.findViewById(R.id.holder_sheet_tab_textview);
		TextView oTextView = (TextView)m_oParentViewOfNameView.findViewById(R.id.textview_sheet_name);
		final EditText oRenameView = (EditText)m_oParentViewOfNameView.findViewById(R.id.edittext_sheet_rename);

		
		String strOldName = oTextView.getText().toString();
		String strNewName = oRenameView.getText().toString();
		
		String message = m_oActivity.getResources().getString(R.string.string_sheet_renamesheet_edit);
		UiMessageDialog MsgDialog = new UiMessageDialog(m_oActivity,
				m_oActivity.getResources().getString(R.string.string_sheet_renamesheet),
				message,
		EUnitStyle.eUS_Dialog1Button);

		MsgDialog.createView();
		// The dialog's only action refocuses the EditText, selects its text and reopens the
		// keyboard after 500 ms, letting the user correct the name.
		MsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {  
	        @Override  
	        public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
	        	
	        	m_oActivity.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						oRenameView.requestFocus();
						oRenameView.selectAll();
						showIme(oRenameView);
					}}, 500);
	        }
	    });
		        
		
		// Whitespace-only names go to the empty-name branch below.
		if(strNewName.length() > 0 && strNewName.trim().length() > 0)
		{
			if(!isAvailbleSheetname(strOldName, strNewName)) 
			{
	
				// When forced, an invalid name is dropped and rename ends with the old label
				// unchanged.
				if(!m_bOldNameCommit) {
					message = m_oActivity.getResources().getString(R.string.string_sheet_renamesheet_edit_error);
					MsgDialog.setTextMessage(message);
					MsgDialog.showInsertSheetNameDialog();
					
					// The rejected text is replaced with the old name while the dialog is up.
					oRenameView.setText(strOldName);
					return;
				}
				
			}
			else
			{
				oTextView.setText(strNewName);
				m_oCoreInterface.changeSheetName(strOldName, strNewName);
			}
		}
		else
		{
			m_oCoreInterface.getSheetInfo();
			// An empty name restores the label captured when rename began.
			oTextView.setText(m_oRenameSheetNameTmp);
			if(!m_bOldNameCommit) {
				message = m_oActivity.getResources().getString(R.string.string_sheet_renamesheet_edit);
				MsgDialog.setTextMessage(message);
				MsgDialog.showInsertSheetNameDialog();
				return;
			}
		}
		
		// From here rename mode is over: flags are reset, focus returns to the sheet surface and
		// the keyboard is hidden.
		m_bInRenameMode = false;
		
		setOldNameCommit(false);
		
	    m_oRenameSheetNameTmp = "";

		m_oActivity.getSurfaceView().requestFocus();
	    m_oActivity.onStartRenameSheetTab(false);
		oTextViewHolder.setVisibility(View.VISIBLE);
		oRenameView.setVisibility(View.GONE);
		

		m_oParentViewOfNameView = null;
		
		m_oImm.hideSoftInputFromWindow(oRenameView.getWindowToken(), 0);
		// The rebuild is posted so it runs after the current event, replacing the tab that held
		// the EditText.
		m_oHandler.post(new Runnable(){
				@Override
				public void run() {
					constructSheetbar();
				}
		});
	}
	
	public boolean isRenameMode()
	{
		return m_bInRenameMode;
	}
	
	/**
	 * Only records the index and asks for confirmation; the deletion happens when the dialog sends
	 * eUC_DialogPositiveDismiss back to onCommand.
	 */
	public void removeSheet(int a_nSheetIndex)
	{	
		m_nRemovableSheetIndex = a_nSheetIndex; 
		Resources oResource = m_oActivity.getResources();
		String strDeleteTitle = oResource.getString(R.string.string_sheet_dialog_sheetdelete_title);
		String strDeleteMessage = String.format(oResource.getString(R.string.string_common_delete), 
				getSheetItem().get(m_nRemovableSheetIndex).m_aszSheetName);
		
		m_oSheetDeleteWarningDlg = new UiMessageDialog(m_oActivity, 
				strDeleteTitle, 
				strDeleteMessage, 
				EUnitStyle.eUS_Dialog2Button);
		m_oSheetDeleteWarningDlg.createView();
		m_oSheetDeleteWarningDlg.show(true);
		m_oSheetDeleteWarningDlg.registerCommandListener(this);
	}
	
	public View getNativeView()
	{
		return m_oUnitToolbar.getNativeView();
	}
	
	/**
	 * Finds the tab's index, falling back to 0 if the view is not in the list, and switches the
	 * core to that sheet; tapping the already current tab instead commits cell editing and may
	 * open the popup menu.
	 */
	private void setCurrentSheet(final UiUnitView a_oView, EUnitCommand a_nCommand)
	{
		// Switching to another tab while renaming forces the rename to close even if the edited
		// name is invalid.
		if(m_bInRenameMode && !a_oView.getNativeView().equals(m_oParentViewOfNameView))
		{
			setOldNameCommit(true);
			endRenameEditMode();
		}
		
		int nCurrentLocation = 0;
		for(int i=0; i<m_oSheetItems.size(); i++)
		{
			if(a_oView.equals(m_oSheetItems.get(i).m_oSheetButton))
			{
				nCurrentLocation = i;
				break;
			}
		}
		
		// Sheet filters and formula error marks are cleared before the displayed sheet changes.
		if(m_oCoreInterface.getCurrentSheetIndex() != nCurrentLocation)
		{
			initializeSheetCellInfo();
			m_oCoreInterface.setDisplaySheet(nCurrentLocation);
			if(m_oActivity.isBroadcastMaster()) {
				// Broadcast page numbers are 1-based.
				ServerCommandManager.getInstance().sendPageMove(nCurrentLocation + 1);
			}
			m_bInRenameReady = true;
		}
		else
		{
			if(m_oActivity.isEditingCell()) {
				m_oActivity.commitCellEditing(EditorInfo.IME_ACTION_DONE);
			}
			
			// a second tap on the current tab shows the sheet popup menu
			if(!m_oCoreInterface.isPasswordDoc() && !m_bInRenameMode 
					&& a_nCommand == EUnitCommand.eUC_SheetSelectSheet && !m_bViewerModeflag
					&& !((UiUnit_CompoundButton)a_oView).isMouseClickEvent())
			{
				// Only touch selections reach here; a mouse click on the current tab opens no
				// popup, and rename readiness is restored after the delay.
				final int nCurrentindex = nCurrentLocation;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showPopupButton(a_oView.getNativeView(), nCurrentindex);
						m_bInRenameReady = true;
					}
				}, 500);
			}
		}
	}
	
	/**
	 * Same sheet switch as setCurrentSheet, but driven by a right mouse click; it then shows the
	 * popup menu after 300 ms in both the switch and the same-sheet case, except for the early
	 * return below.
	 */
	private void setCurrentSheetByMouseRight(final View a_oView)
	{
		if(m_bInRenameMode && !a_oView.equals(m_oParentViewOfNameView))
		{
			endRenameEditMode();
		}
		
		int nCurrentLocation = 0;
		for(int i=0; i<m_oSheetItems.size(); i++)
		{
			if(a_oView.equals(m_oSheetItems.get(i).m_oSheetButton.getNativeView()))
			{
				nCurrentLocation = i;
				break;
			}
		}
		
		if(m_oCoreInterface.getCurrentSheetIndex() != nCurrentLocation)
		{
			initializeSheetCellInfo();
			setbChangeSheetTab(true);
			m_oCoreInterface.setDisplaySheet(nCurrentLocation);
			if(m_oActivity.isBroadcastMaster()) {
				ServerCommandManager.getInstance().sendPageMove(nCurrentLocation + 1);
			}
		}
		else
		{
			if(m_oActivity.isEditingCell()) {
				m_oActivity.commitCellEditing(EditorInfo.IME_ACTION_DONE);
			}
			// Returns without a popup only when the document has no password, is not view-only,
			// rename is not active and the bar is in viewer mode.
			if(!m_oCoreInterface.isPasswordDoc() && !m_oCoreInterface.isOnlyViewer() && !m_bInRenameMode && m_bViewerModeflag)
			{
				return;
			}
		}
		
		final int nCurrentindex = nCurrentLocation;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showPopupButton(a_oView, nCurrentindex);
			}
		}, 300);
	}
	
	/**
	 * Shows add and duplicate buttons, plus delete when more than one sheet exists; the button
	 * position is the buttonIndex passed to onClick, so 0 add, 1 duplicate, 2 delete.
	 */
	public void showPopupButton(View a_oView, int nCurrentindex)
	{
		dissmissPopupButton();
		
		// A protected current sheet gets no popup at all.
		if(m_oCoreInterface.isProtectSheet()) return;
		
		Rect oRect = new Rect();
		m_oSheetItems.get(nCurrentindex).m_oSheetButton.getNativeView().getGlobalVisibleRect(oRect);
		// Lifts the anchor rectangle by 5 dp so the menu sits slightly above the tab.
		oRect.top -= (int)Utils.dipToPx(m_oActivity, 5.0f);
		
		ArrayList<Integer> listButtonContentDescription = new ArrayList<Integer>();
		listButtonContentDescription.add(R.string.dm_add_sheet);
		listButtonContentDescription.add(R.string.string_slide_contextmenu_thumnail_duplicate_slide);
		if(m_oSheetItems.size() > 1)
		{
			listButtonContentDescription.add(R.string.string_slide_contextmenu_thumnail_delete);
		}
		
		ArrayList<Integer> listButtonImageResources = new ArrayList<Integer>();
		listButtonImageResources.add(R.drawable.inline_icon_sheetinsert_selector);
		listButtonImageResources.add(R.drawable.inline_icon_sheetreproduce_selector);
		if(m_oSheetItems.size() > 1)
		{
			listButtonImageResources.add(R.drawable.inline_icon_sheetdelete_selector);
		}
		
		m_oButtons = new UiToastButton.Builder(m_oActivity, R.layout.toast_menu_popup, a_oView)
				.button(listButtonImageResources)
				.setContentDescription(listButtonContentDescription)
				.index(nCurrentindex)
				.registerListener(m_oThis)
				.fixedRect(oRect)
				.setMenuIdList(listButtonImageResources)
				.align(UiToastButton.Align.TOP)
				.build();
		m_oButtons.create();
		m_oButtons.show();
	}
	
	public void dissmissPopupButton()
	{
		if(m_oButtons != null)
		{
			m_oButtons.hide();
		}
	}
	
	/**
	 * Inserts a sheet at a_nInsertIndex and rebuilds; the scroll message chosen before inserting
	 * is delayed 500 ms so it runs after the rebuild.
	 */
	public void addSheet(int a_nInsertIndex)
	{
		if(m_oCoreInterface.getCurrentSheetIndex() != a_nInsertIndex)
		{
			m_oScrolbarHandler.sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLFULLRIGHT, 500);
		}
		else
		{
			m_oScrolbarHandler.sendEmptyMessageDelayed(-256, 500);
		}
		
		m_oCoreInterface.insertSheet(null, a_nInsertIndex, false);
		m_oCoreInterface.setZoom(10000);
		constructSheetbar();
		
		if(m_oActivity instanceof UxSheetEditorActivity) {
			// The page index is synced to the core's current sheet after insertion, 1-based.
			m_oActivity.syncPageIndex(m_oCoreInterface.getCurrentSheetIndex() + 1);
		}
		m_oActivity.m_oHandler.sendEmptyMessage(-517);
	}
	
	/**
	 * Central dispatcher for tab events, dialog results and the add buttons; it ignores everything
	 * while a progress display is active.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{	
		if(m_oActivity.g_bProgressFlag == true && m_oActivity.isShowProgress() == true) return;
 		
		if ( m_oCoreInterface == null ) {
			m_oCoreInterface = m_oActivity.getCoreInterface();
		}		
		
		if(a_eCommand == null) return;

		m_oActivity.onSheetViewTouched(null);
		// In viewer mode rename taps only select the sheet and editing commands are dropped;
		// commands not listed, such as eUC_SheetSelectSheet, fall through to the main switch.
		if(m_bViewerModeflag)
		{
			switch(a_eCommand)
			{
			case eUC_SheetRenameSheet:
				if(m_oActivity.isBroadcastSlave() && m_oActivity.isBroadcastSingle() == false) return;
				setCurrentSheet(a_oView, a_eCommand);
				return;
			case eUC_DialogPositiveDismiss:
			case eUC_SheetAddSheet:
			case eUC_SheetRemoveSheet:
			case eUC_SheetMoveSheet:
			case eUC_SheetContext:
			return ;
			
			
			}
		}
 		
		switch(a_eCommand)
		{
		case eUC_DialogPositiveDismiss:
			// The positive result comes from the delete dialog created in removeSheet, which
			// registered this class as its listener.
			if(m_oSheetDeleteWarningDlg != null)
			{
				// A sheet with a pivot table is not deleted; a short toast is shown instead.
				if ( m_oActivity.IsPivotTableInSheet() ) {
					if( null == m_oToast ) {
						m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);
					}
					String strToastMsg = (String)m_oActivity.getText(R.string.dm_cannot_modified_pivottable_sheet);
					m_oToast.setText(strToastMsg); 
					if (m_oToast.getView() == null || m_oToast.getView().isShown()) { // text toasts have no view from API 30
						m_oToast.cancel();
					}
					m_oToast.show();
				} else {
					// When the core reports the sheet protected, setSheetProtection is called
					// before deleteSheet.
					if (m_oCoreInterface.isProtectSheet()) {
						m_oCoreInterface.setSheetProtection();
					}
					m_oCoreInterface.deleteSheet(m_nRemovableSheetIndex);
					constructSheetbar();
				}
				
			}
			break;
		case eUC_SheetSelectSheet:
			a_oView.getNativeView().playSoundEffect(SoundEffectConstants.CLICK);
		    // A broadcast slave not in single mode hears the click but does not change sheets.
		    if(m_oActivity.isBroadcastSlave() && m_oActivity.isBroadcastSingle() == false) break;
		    
		    m_bInRenameReady = false;
			
			setCurrentSheet(a_oView, a_eCommand);
			UxSheetEditorActivity oParent = m_oActivity;
			
			// Page indexes are 1-based and getSelectedIndex is 0-based, so the keypad is hidden
			// when both name the same sheet.
			if( m_oCoreInterface.getCurrentPageIndex() == getSelectedIndex() +1) {
			oParent.getSheetKeypadManager().hideCurrentKeypad();
			}
			break;
		case eUC_SheetAddSheet:
		    m_bInRenameReady = false;
		    // An open rename is force-closed before a new sheet is added.
		    if(m_bInRenameMode) {
		    	setOldNameCommit(true);
				endRenameEditMode();
		    }
			// Inserting at the page count appends the new sheet after the last one.
			addSheet(m_oCoreInterface.getPageCount());
			initializeSheetCellInfo();
			break;
		case eUC_SheetRemoveSheet:
		    m_bInRenameReady = false;
			removeSheet((Integer)a_oView.getUserData());
			break;
		case eUC_SheetRenameSheet:
			if(m_oActivity.isEditingCell()) {
				m_oActivity.commitCellEditing(EditorInfo.IME_ACTION_DONE);
			}
			// A double tap while already renaming only selects the tapped tab, which closes the
			// open rename if it is a different tab.
			if(m_bInRenameMode)
			{
				setCurrentSheet(a_oView, a_eCommand);
				return;
			}
			SheetItem oSheetItem = getSheetItem().get((Integer)a_oView.getUserData());
			
			if(!oSheetItem.m_bSelected)
			{
				setCurrentSheet(a_oView, a_eCommand);
			}

			// Rename starts only after the previous selection has settled and set
			// m_bInRenameReady, and never in password documents.
			if(!m_oCoreInterface.isPasswordDoc() && m_bInRenameReady)
			{
				startRenameEditMode(oSheetItem.m_oSheetButton.getNativeView());
				oSheetItem.m_oSheetButton.getNativeView().playSoundEffect(SoundEffectConstants.CLICK);
			}
			break;
		case eUC_SheetMoveSheet:
			m_bInRenameReady = false;
			int nFrom = (Integer)a_aoArgs[0];
			int nTo = (Integer)a_aoArgs[1];
			
			// Same slot convention as moveSheet: moving right from 1 to slot 3 becomes index 2.
			if(nTo > nFrom && nTo > 0)
			{
				nTo--;
			}
			
			// A source index beyond the current tabs is ignored.
			if(m_oSheetItems == null || m_oSheetItems.size() <= nFrom) break;
			
			boolean bSheetSelected = m_oSheetItems.get(nFrom).m_bSelected;
			Rect oRect = new Rect();
			
			if(nFrom != nTo) {
			
				initializeSheetCellInfo();
				m_oCoreInterface.moveSheet(nFrom, nTo);
				
				if(m_oActivity instanceof UxSheetEditorActivity) {
					m_oActivity.syncPageIndex(nTo + 1);
				}
				
				if(bSheetSelected)
				{	
					// An empty rectangle is requested on screen for the toolbar when the moved
					// sheet was selected.
					m_oScrollView.requestChildRectangleOnScreen(m_oToolbarLayout, 
							oRect, false);
				}
				
				if(!m_oActivity.isEditingCell()) {
					m_oActivity.getHandler().sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_EDIT_CELL_START, 100);
				}
			}
			break;
		// A long press starts a drag of the tab; the case has no break and falls into the empty
		// default.
		case eUC_SheetContext:
			m_bInRenameReady = false;
			onStartSheetTabDrag();
			
			int nIndex = (Integer)a_oView.getUserData();
			UiUnit_CompoundButton oButton = (UiUnit_CompoundButton)a_oView;
			
			LayoutInflater oInflater = m_oActivity.getLayoutInflater();
			// The shadow view is inflated without attaching to a parent, so it has to be measured
			// and laid out by hand below to get a size for the drag shadow.
			FrameLayout oTabMoveIcon = (FrameLayout)oInflater.inflate(R.layout.frame_panel_sheet_selector_move,oButton.getNativeView(), false);
			TextView oTextView = (TextView)oTabMoveIcon.findViewById(R.id.text);
			oTextView.setText(m_oSheetItems.get(nIndex).m_aszSheetName);
			
			ImageButton oProtectedIcon = (ImageButton)oTabMoveIcon.findViewById(R.id.image_sheet_protected);
			
			//protect modify
			if(oProtectedIcon != null)
			{
				
				if(m_oCoreInterface.isProtectSheet(nIndex))
				{
					oProtectedIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					oProtectedIcon.setVisibility(View.GONE);
				}
			}
			
			
			oTabMoveIcon.setAlpha(0.7f);
			
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			oTabMoveIcon.measure(widthSpec, heightSpec);
			oTabMoveIcon.layout(0, 0, oTabMoveIcon.getMeasuredWidth(), oTabMoveIcon.getMeasuredHeight());
			
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(oTabMoveIcon);
			// The button is passed as the drag's local state so listeners can see which tab is
			// moving.
			oButton.getNativeView().startDrag(null, shadowBuilder, oButton, 0);
			
		default:
			break;
		}
	}
	
	public Handler getHandler()
	{
		return m_oScrolbarHandler;
	}
	
	/**
	 * Created as a field initializer so it exists before createView; runnables posted here run
	 * directly, while handleMessage only handles messages whose obj is an EditText.
	 */
	Handler m_oHandler = new Handler()
    {
    	public void handleMessage(Message msg)
    	{
        	EditText oRenameView = (EditText) msg.obj;
    		oRenameView.requestFocus();
    	}
    };
	
	public void setEnable(boolean a_bEnable)
	{
		for(int i=0; i<m_oSheetItems.size(); i++)
		{
			m_oSheetItems.get(i).m_oSheetButton.getNativeView().setEnabled(a_bEnable);
		}
		m_oAddButton.getNativeView().setEnabled(a_bEnable);
		
	}

	/**
	 * Popup menu callback; itemIndex is the sheet the menu was opened for, and cell info is
	 * cleared after every button.
	 */
	@Override
	public boolean onClick(int itemIndex, int buttonIndex,
			ArrayList<Integer> listMenuId) {
        switch (buttonIndex) {
        	case 0:
			{
				// Add from the popup inserts at the current sheet index rather than at the end.
				addSheet(m_oCoreInterface.getCurrentSheetIndex());
			}
	        break;
        	case 1:
			{
				duplicateSheet(itemIndex);
			}
	        break;
        	case 2:
			{
				removeSheet(itemIndex);
			}
	        break;
		}
		initializeSheetCellInfo();
		return true;
	}
	
	/**
	 * Rejects names containing ?, / or * anywhere, or starting with [ or ], and names that match
	 * another sheet case-insensitively; the sheet being renamed is excluded from the comparison,
	 * so renaming Data to DATA is allowed.
	 */
	public boolean isAvailbleSheetname(String a_strOldName, String a_strNewName)
	{
		String strTrimedName;
		
		// trim removes leading and trailing whitespace, and the result is lowercased so the
		// duplicate check ignores case.
		if(a_strNewName.indexOf(" ") != -1) {
			strTrimedName = a_strNewName.trim();
		} else {
			strTrimedName = a_strNewName;
		}
		
		strTrimedName = strTrimedName.toLowerCase();
		
		if(strTrimedName.indexOf('?') != -1 ||
		strTrimedName.indexOf('/') != -1 ||
		strTrimedName.indexOf('*') != -1 ||
		strTrimedName.indexOf('[') == 0 ||
		strTrimedName.indexOf(']') == 0) return false;
		
		for(int i=0; i<m_oSheetItems.size(); i++) {
			int nCurrentIndex = m_oCoreInterface.getCurrentSheetIndex();
			if(nCurrentIndex > m_oSheetItems.size()) nCurrentIndex = m_oSheetItems.size();
			
			SheetItem oCurrentSheetItem = m_oSheetItems.get(nCurrentIndex);
			SheetItem oSheetItem = m_oSheetItems.get(i);
				
			boolean bCondition = false;
			
			// If the current sheet holds the old name only its index is skipped; otherwise every
			// sheet named like the old name is skipped.
			if(oCurrentSheetItem.m_aszSheetName.equals(a_strOldName)) {
				bCondition = (nCurrentIndex == i);
			} else {
				bCondition = oSheetItem.m_aszSheetName.equals(a_strOldName);
			}
			
			if(!bCondition && oSheetItem.m_aszSheetName.toLowerCase().equals(strTrimedName)) return false;
		}
		return true;
	}
	
	/**
	 * Builds a numbered copy name and inserts the copy with it; the rebuild that follows makes the
	 * new tab list current before the selected tab is scrolled into view.
	 */
	private void duplicateSheet(int itemIndex) {
		String aszNewSheetName = makeDuplicateSheetName(itemIndex);
		
		// The copy goes in right after the copy whose number its name follows, or after the sheet
		// it copies when there is none or that one stands earlier. The suffix numbers say nothing
		// of where the sheets stand (other copies may have been renamed or moved).
		m_oCoreInterface.insertSheet(aszNewSheetName, lastDuplicateIndex + 1, true);
		
		constructSheetbar();
		m_oScrollView.requestChildFocus(null, m_oSheetItems.get(getSelectedIndex()).m_oSheetButton.getNativeView());

	}

	/**
	 * Clears the formula error info type and rectangle and redraws the sheet surface; called
	 * before sheet changes and after popup actions.
	 */
	public void initializeSheetCellInfo() {
		m_oActivity.getObjectHandler().setSheetFormulaErrInfoType(0);
		m_oActivity.getObjectHandler().setSheetFormulaErrInfoRect(null);
		m_oActivity.getSurfaceView().drawAllContents();
	}

	/**
	 * Finds the largest (n) suffix among sheet names containing the base name and returns the base
	 * name with that number plus one; it also sets lastDuplicateIndex to the sheet holding that
	 * largest suffix when it lies after the source sheet.
	 */
	private String makeDuplicateSheetName(int a_duplicateSheet_index) {
		String[] pPageList;
		String CurSheetName = null;
		lastDuplicateIndex = a_duplicateSheet_index;
		pPageList = m_oCoreInterface.GetSheetNameList();
		
		int nIndex;
		int startIndex = 0;
		
		// Returns null when the core has no name list, its first entry is null, or the index lies
		// outside it.
		if (pPageList == null) {
		return null;
		}
		if (pPageList[0] == null) {
		return null;
		}
		if (pPageList.length > a_duplicateSheet_index) {
		CurSheetName = pPageList[a_duplicateSheet_index];
		}
		if (CurSheetName == null) {
		return null;
		} else {
		// Scans from the end for the last '(' so in A(1)(2) only (2) counts as the suffix.
		for (nIndex = CurSheetName.length() - 1; nIndex >= 0; nIndex--) {
		if (CurSheetName.charAt(nIndex) == '(') {
		startIndex = nIndex;
		break;
		}
		}
		if (lastDuplicateNum != null) {
		lastDuplicateNum.init();
		} else {
		lastDuplicateNum = new lastDuplicateNumClass();
		}

		boolean bIsNum = whatIsDuplicateNum(CurSheetName,
		lastDuplicateNum);
		String DuplicateIndicator;
		if (bIsNum) { //sheet has duplicate number
		
		// The base name is the text before the last '('; e.g. Sheet1(2) gives Sheet1.
		String pureSheetName = CurSheetName.substring(0, startIndex);
		for (nIndex = 0; nIndex < pPageList.length; nIndex++) {
		// contains matches anywhere, so a name like MySheet1(5) also counts toward the largest
		// number for Sheet1.
		if (pPageList[nIndex].toLowerCase().contains(pureSheetName
		.toLowerCase())) {
		String tempStr = pPageList[nIndex].toLowerCase();

		lastDuplicateNumClass tempLastDuplicateNum = new lastDuplicateNumClass();
		if (whatIsDuplicateNum(tempStr, tempLastDuplicateNum)) {
		if (lastDuplicateNum.lastDuplicateNum < tempLastDuplicateNum.lastDuplicateNum) {
		lastDuplicateNum.lastDuplicateNum = tempLastDuplicateNum.lastDuplicateNum;
		lastDuplicateIndex = Math.max(nIndex, a_duplicateSheet_index);
		}
		}
		}
		}
		// With sheets Sheet1(2) and Sheet1(4), copying Sheet1(2) finds 4 and produces Sheet1(5).
		lastDuplicateNum.lastDuplicateNum++;
		DuplicateIndicator = "(" + Integer.toString(lastDuplicateNum.lastDuplicateNum) + ")";
		return pureSheetName + DuplicateIndicator;
		} else { //sheet doesn't have any number like (^$^^^)
		// No numeric suffix: the counter starts at 1, so the first copy of Sheet1 is Sheet1(2).
		String pureSheetName = CurSheetName;
		DuplicateIndicator = "(" + Integer.toString(lastDuplicateNum.lastDuplicateNum) + ")";

		// With sheets Sheet1, Sheet1(2) and Data, copying index 0 finds 2 at index 1 and so
		// returns Sheet1(3), which duplicateSheet inserts at index 2.
		for (nIndex = 0; nIndex < pPageList.length; nIndex++) {
		if (pPageList[nIndex].toLowerCase().contains(pureSheetName.toLowerCase())) {
		String tempStr = pPageList[nIndex].toLowerCase();

		lastDuplicateNumClass tempLastDuplicateNum = new lastDuplicateNumClass();
		if (whatIsDuplicateNum( tempStr, tempLastDuplicateNum)) {
		if (lastDuplicateNum.lastDuplicateNum < tempLastDuplicateNum.lastDuplicateNum) {
		lastDuplicateNum.lastDuplicateNum = tempLastDuplicateNum.lastDuplicateNum;
		lastDuplicateIndex = Math.max(nIndex, a_duplicateSheet_index);
		}
		}
		}
		}
		lastDuplicateNum.lastDuplicateNum++;
		DuplicateIndicator = "(" + Integer.toString(lastDuplicateNum.lastDuplicateNum) + ")";

		// If name plus suffix would reach 31 characters, the suffix's length is cut from the end
		// of the name; e.g. a 29-character name with (2) keeps 26 characters and totals 29.
		if ((pPageList[a_duplicateSheet_index].length() + DuplicateIndicator.length()) < 31) {
		return pPageList[a_duplicateSheet_index]
								+ DuplicateIndicator;
		} else {
		return pPageList[a_duplicateSheet_index]
		.substring(
		0,
		pPageList[a_duplicateSheet_index].length() - DuplicateIndicator.length()) + DuplicateIndicator;
	}
		}
	}	
	}
	
	/**
	 * Stores the number found between the last '(' and the next ')' into the holder and returns
	 * true; a '(' at position 0 is treated like no '(' at all.
	 */
	private boolean whatIsDuplicateNum(String CurSheetName, lastDuplicateNumClass a_lastDuplicateNum) {
		int nIndex;
		int startIndex = 0;
		
		for (nIndex = CurSheetName.length() - 1; nIndex >= 0; nIndex--) {
		if (CurSheetName.charAt(nIndex) == '(') {
		startIndex = nIndex;
		break;
		}
		}

		boolean bIsNum = false;
		int duplicateNumberInt;
		String duplicateNumberStr;

		if (startIndex != 0) {
		int endIndex = CurSheetName.indexOf(')', startIndex);
		if (endIndex != -1) {
		duplicateNumberStr = CurSheetName.substring(startIndex + 1,
		endIndex);
		try {
		duplicateNumberInt = Integer.parseInt(duplicateNumberStr);
		// Non-numeric text such as (a) throws and is ignored, leaving the holder unchanged and the
		// result false.
		if (duplicateNumberInt >= 0) {
		bIsNum = true;
		a_lastDuplicateNum.lastDuplicateNum = duplicateNumberInt;
		}
		} catch (NumberFormatException e) {
		}
		}
		}
		
		return bIsNum;
	}
	public int getTotalSheetIndex() {
		return m_nTotalSheetIndex;
	}
	public boolean isSheetTabChange() {
		return m_bSheetTabChange;
	}
	public void setbChangeSheetTab(boolean bChange) {
		m_bSheetTabChange = bChange;
	}
	
	public void setNewSheetBtnEnabled(boolean a_bEnabled) {
		m_oFixedAddButton.setEnabled(a_bEnabled);
		m_oAddButton.getNativeView().findViewById(R.id.add_button).setEnabled(a_bEnabled);
	}
	
	/**
	 * Forces any open rename to close, since its own ending rebuilds the bar, or rebuilds directly
	 * otherwise; leaving viewer mode also queues an overflow check.
	 */
	public void onEditViewModeChanged(boolean viewerMode)
	{
		setOldNameCommit(true);
		if ( !m_bInRenameMode )
			constructSheetbar();
		else
			endRenameEditMode();
		
		if ( !viewerMode ) {
			m_oScrolbarHandler.sendEmptyMessageDelayed(-256, 500);
		}
	}
	

	
	/**
	 * Shows length toasts while a sheet name is typed; with a limit of 31 it warns of the
	 * remaining count from 21 to 30 characters and hides the toast below 21.
	 */
	class RenameTextWatcher implements TextWatcher {

		private int	m_nLength;
	    private int m_nPosition;
	    private int m_nMax; 
	    
	    public RenameTextWatcher( int a_nMax ) {
	    	m_nMax = a_nMax;
	    }
	    
	    public void setExtSize( int size ) {
	    	m_nMax = 60;
	    }
		
		public void afterTextChanged(Editable s) { }

		public void beforeTextChanged(CharSequence s, int start, int count,	int after) { }

		public void onTextChanged(CharSequence s, int start, int before, int count) { 

    		//toast. limit count
			if(m_oToast == null) {
				m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);
			}
			
			// Above the limit, and exactly at it in the last branch, the limit message is shown.
			if ( s.length() >  m_nMax ) {				
				String strToastMsg = (String)m_oActivity.getText(R.string.sheetname_limit_msg);
				m_oToast.setText(strToastMsg);
				if (m_oToast.getView() == null || m_oToast.getView().isShown()) { // text toasts have no view from API 30
					m_oToast.cancel();
				}
				m_oToast.show();
			}
			else if ( s.length() < ( m_nMax - 10 ) ) {
				if (m_oToast.getView() == null || m_oToast.getView().isShown()) { // text toasts have no view from API 30
					m_oToast.cancel();
				}
			}
			else if ( s.length() >= ( m_nMax - 10 ) && s.length() < m_nMax ) {
				// For example 25 characters of 31 shows a remaining count of 6.
				String msg = String.format(m_oActivity.getText(R.string.sheetname_alert_msg).toString(), Integer.toString(m_nMax - s.length()));
				m_oToast.setText(msg);
				if (m_oToast.getView() == null || m_oToast.getView().isShown()) { // text toasts have no view from API 30
					m_oToast.cancel();
				}
				m_oToast.show();
			}
			else if ( s.length() == m_nMax ) {
				String strToastMsg = (String)m_oActivity.getText(R.string.sheetname_limit_msg);
				m_oToast.setText(strToastMsg); 
				if (m_oToast.getView() == null || m_oToast.getView().isShown()) { // text toasts have no view from API 30
					m_oToast.cancel();
				}
				m_oToast.show();
			}
		}
	}
	
		/**
		 * Opens the keyboard for the view 100 ms later, on the UI thread.
		 */
		public void showIme(final View view) {
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					m_oActivity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							Utils.showIme(m_oActivity, view);
						}
					});	
				}
			}, 100);
		}
	
		/**
		 * Reloads the add button's content description from resources so it matches the current
		 * locale.
		 */
		public void onLocale() {
			m_oAddButton.getNativeView().findViewById(R.id.add_button).setContentDescription(m_oActivity.getResources().getString(R.string.dm_add_sheet));
		}
}
