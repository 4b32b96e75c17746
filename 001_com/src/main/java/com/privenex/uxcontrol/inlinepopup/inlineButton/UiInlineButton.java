/*
 * Builds the inline toolbar shown over a document: a row of image buttons in a main popup, an
 * optional overflow list in a "more" popup, and a titled list in a sub popup, each wrapped in a
 * PopupWindow. Subclasses choose, through the abstract hooks, which function ids apply to the
 * current document type and whether each one is enabled. createMainPopup has to run first, because
 * it stores mInlineId, which createMorePopup and the main-menu measure getters depend on. One
 * shared focus flag, set through setFocusable, decides whether the popups and their items take key
 * focus. Dismissing the more popup also closes the main popup.
 */
package com.privenex.uxcontrol.inlinepopup.inlineButton;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.privenex.common.TargetScreenDpi;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns lists of integer function ids into views. Each id is an ordinal of
 * UiInlineFunction.FunctionType, and each menu id is an ordinal of UiInlineFunction.InlineType.
 */
abstract public class UiInlineButton
{
	protected Activity mActivity = null;
	/**
	 * Index into UiInlineFunction.InlineType.values(). It is only updated when createMainPopup
	 * gets an id other than -1, so createMorePopup reuses whatever menu was built last.
	 */
	protected int mInlineId;
	
	private LinearLayout mLlMainMenu = null;
	private LinearLayout mLlMoreMenu = null;
	private LinearLayout mLlSubMenu = null;
	private PopupWindow mMainPopup = null;
	private PopupWindow mMorePopup = null;
	private PopupWindow mSubPopup = null;
	/**
	 * Comes from the constructor and is attached by MoreArrayAdapter to every enabled overflow
	 * row. It is separate from the listener on the More toggle button, which is passed to
	 * createMainPopup.
	 */
	private OnClickListener mOnClickMoreListener = null;
	/**
	 * Assigned in createSubMenuButtons before the sub adapter builds any row, so every sub row
	 * gets the listener of the latest createSubPopup call.
	 */
	private OnClickListener mOnClickSubListener = null;
	
	/**
	 * The object state flags are written only by enableObjectState in this class. They are
	 * protected so that subclasses can read them.
	 */
	protected boolean mIsMemo = false;
	protected boolean mIsHyperLink = false;
	protected boolean mIsPhoneNumber = false;
	protected boolean mIsAddMemo = false;
	protected boolean mIsChangeCase = false;
	
	/**
	 * Effective focus flag, read each time a popup or item view is created. Views that already
	 * exist are updated only by setFocusablePopup.
	 */
	private boolean m_bFocusable = false;

	/**
	 * After createMainButtons runs, this holds the last main button that was built. The More
	 * button's left key moves focus here, and its background may be swapped for the right-edge
	 * style.
	 */
	ImageButton ibMenuItem = null;

	LinearLayout llButton = null;
	
	/**
	 * Decides whether a function id appears at all. getButtonTypeList drops any id for which this
	 * returns false.
	 */
	protected abstract boolean isEnableFunction(int a_nFunctionType);
	/**
	 * Decides whether a listed id is enabled. A main button that is not enabled is hidden, and a
	 * disabled more row is hidden or removed.
	 */
	protected abstract boolean checkEnable(int a_nFunctionType);
	protected abstract boolean checkVisiable(int a_nFunctionType);
	/**
	 * Document type code passed to getFunctionList and getMoreFunctionList to select the ids for
	 * the current document.
	 */
	protected abstract int convertDocType();
	
	public UiInlineButton(Activity a_activity, OnClickListener a_listener)
	{
		mActivity = a_activity;
		mOnClickMoreListener = a_listener;
	}

	public PopupWindow createMainPopup(int a_nInlineId, OnClickListener a_menuListener, OnClickListener a_moreListener)
	{
		// -1 means no menu. The method returns null before any state changes, so mInlineId keeps
		// its previous value.
		if ( a_nInlineId == -1 )
		{
			return null;
		}
		else
		{
			mInlineId = a_nInlineId;
		}
	
		// A fresh layout is inflated on every call, so buttons from an earlier call are never
		// reused.
		mLlMainMenu = (LinearLayout)View.inflate(mActivity, R.layout.toast_menu_popup, null);
		boolean isSuccess = createMainButtons(a_menuListener, a_moreListener);
		// createMainButtons returns false when no main button ended up enabled, and no popup is
		// created in that case.
		if(isSuccess == false)
		{
			return null;
		}
		else
		{
			// Closes the previous window before its reference is overwritten. Otherwise it would
			// stay on screen with nothing left to dismiss it.
			if(mMainPopup != null && mMainPopup.isShowing())
				mMainPopup.dismiss();
			
			mMainPopup = new PopupWindow(mLlMainMenu);
			mMainPopup.setClippingEnabled(true);
			if(m_bFocusable)
			{
				mMainPopup.setFocusable(true);
			}
			else
			{
				mMainPopup.setFocusable(false);
			}
			mMainPopup.setOutsideTouchable(true);
			// On older Android versions a PopupWindow only reacts to outside touches and dismissal
			// when it has a background drawable, so an empty one is set here.
			mMainPopup.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources()));
			mMainPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			// An ACTION_DOWN outside the popup's bounds closes it, for example x = -5, or y
			// greater than getHeight(). Returning false lets every touch continue through normal
			// dispatch.
			mMainPopup.setTouchInterceptor(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View a_view, MotionEvent a_event)
				{
					if (a_event.getAction() == MotionEvent.ACTION_DOWN)
					{
						if (a_event.getX() < 0 || a_event.getY() < 0 || a_event.getX() > mMainPopup.getWidth() || a_event.getY() > mMainPopup.getHeight())
						{
							mMainPopup.setFocusable(false);
							mMainPopup.setTouchable(true);
							mMainPopup.setOutsideTouchable(true);
							mMainPopup.dismiss();
						}
					}			
					
					return false;
				}
			});
			
			return mMainPopup;
		}
	}

	/**
	 * The effective flag is true when focus is requested or when accessibility is on. For example,
	 * a request for false while an accessibility service is enabled still yields true. The flag is
	 * applied to any popups and the button holder that already exist.
	 */
	private void setFocusablePopup(boolean bFocusable)
	{
		//setFocus 방향키 동작 
		AccessibilityManager am = (AccessibilityManager)mActivity.getSystemService(mActivity.ACCESSIBILITY_SERVICE);
		m_bFocusable = bFocusable ;
		if(am.isEnabled() || m_bFocusable)
			m_bFocusable = true;
		if(mMainPopup != null)
		{
			mMainPopup.setFocusable(m_bFocusable) ;
		}
		if(mMorePopup != null)
		{
			mMorePopup.setFocusable(m_bFocusable) ;
		}
		if(mSubPopup != null)
		{
			mSubPopup.setFocusable(m_bFocusable) ;
		}
		if(mLlMainMenu !=null)
		{
			View v = mLlMainMenu.findViewById(R.id.toast_menuitem_button_holder) ;
			if( v!= null)
			{
				v.setFocusable(m_bFocusable);
			}
		}
	}
	
	/**
	 * Depends on mInlineId from an earlier createMainPopup call. Returns null when none of the
	 * overflow rows is enabled.
	 */
	public PopupWindow createMorePopup()
	{
		mLlMoreMenu = (LinearLayout)View.inflate(mActivity, R.layout.toast_menu_popup_more, null);
		boolean isSuccess = createMoreButtons();
		if(isSuccess == false)
		{
			return null;
		}
		else
		{
			if(mMorePopup != null && mMorePopup.isShowing())
				mMorePopup.dismiss();

			mMorePopup = new PopupWindow(mLlMoreMenu);
			mMorePopup.setClippingEnabled(true);
			if(m_bFocusable)
			{
				mMorePopup.setFocusable(true);
			}
			else
			{
				mMorePopup.setFocusable(false);
			}
			mMorePopup.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources()));
			mMorePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			// Closing the overflow list also closes the main row, so the two never stay open
			// apart.
			mMorePopup.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					if(mMainPopup != null && mMainPopup.isShowing())
						mMainPopup.dismiss();
				}
			});
			
			mMorePopup.setTouchInterceptor(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View a_view, MotionEvent a_event)
				{
					if (a_event.getAction() == MotionEvent.ACTION_DOWN)
					{
						// A touch outside the overflow popup closes it and the main popup
						// together.
						if (a_event.getX() < 0 || a_event.getY() < 0 || a_event.getX() > mMorePopup.getWidth() || a_event.getY() > mMorePopup.getHeight())
						{
							mMorePopup.setFocusable(false);
							mMorePopup.setTouchable(true);
							mMorePopup.setOutsideTouchable(true);
							mMorePopup.dismiss();
							
							if(mMainPopup != null && mMainPopup.isShowing())
								mMainPopup.dismiss();
						}
					}			
					
					return false;
				}
			});
			
			// The window is sized from an unconstrained measure of the layout. This happens after
			// createMoreButtons has set the list height.
			mLlMoreMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			mMorePopup.setWidth(mLlMoreMenu.getMeasuredWidth());
			mMorePopup.setHeight(mLlMoreMenu.getMeasuredHeight());
			
			return mMorePopup;
		}
	}

	/**
	 * a_nMainInlineId indexes InlineType. Only the four SUBMENU types set a title; any other id
	 * keeps the layout's default title text.
	 */
	public PopupWindow createSubPopup(int a_nMainInlineId, OnClickListener a_menuListener)
	{
		mLlSubMenu = (LinearLayout)View.inflate(mActivity, R.layout.toast_menu_popup_sub, null);
		TextView subPopupTitle = (TextView)mLlSubMenu.findViewById(R.id.toast_menuitem_popup_sub_title);

		if ( a_nMainInlineId == UiInlineFunction.InlineType.SUBMENU_INSERT.ordinal() )
			subPopupTitle.setText(R.string.string_sheet_subtoolbar_cell_insert_cell);
		else if ( a_nMainInlineId == UiInlineFunction.InlineType.SUBMENU_DELETE.ordinal() )
			subPopupTitle.setText(R.string.string_contextmenu_object_delete_cell);
		else if ( a_nMainInlineId == UiInlineFunction.InlineType.SUBMENU_CLEAR.ordinal() )
			subPopupTitle.setText(R.string.string_contextmenu_object_clear);
		else if ( a_nMainInlineId == UiInlineFunction.InlineType.SUBMENU_REPLACE.ordinal() )
			subPopupTitle.setText(R.string.string_contextmenu_object_replace);

		boolean isSuccess = createSubMenuButtons(a_nMainInlineId, a_menuListener);
		if(isSuccess == false)
		{
			return null;
		}
		else
		{
			mSubPopup = new PopupWindow(mLlSubMenu);
			mSubPopup.setClippingEnabled(true);
			if(m_bFocusable)
			{
				mSubPopup.setFocusable(true);
			}
			else
			{
				mSubPopup.setFocusable(false);
			}
			mSubPopup.setOutsideTouchable(true);
			mSubPopup.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources()));
			mSubPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

			mSubPopup.setTouchInterceptor(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View a_view, MotionEvent a_event)
				{
					if (a_event.getAction() == MotionEvent.ACTION_DOWN)
					{
						if (a_event.getX() < 0 || a_event.getY() < 0 || a_event.getX() > mSubPopup.getWidth() || a_event.getY() > mSubPopup.getHeight())
						{
							mSubPopup.setFocusable(false);
							mSubPopup.setTouchable(true);
							mSubPopup.setOutsideTouchable(true);
							mSubPopup.dismiss();
						}
					}
					return false;
				}
			});

			// Sized the same way as the more popup, after createSubMenuButtons has fixed the list
			// height.
			mLlSubMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			mSubPopup.setWidth(mLlSubMenu.getMeasuredWidth());
			mSubPopup.setHeight(mLlSubMenu.getMeasuredHeight());

			return mSubPopup;
		}
	}

	public int getInlineId()
	{
		return mInlineId;
	}
	
	/**
	 * Measures again on every call. mLlMainMenu only exists after createMainPopup has inflated it.
	 */
	public int getMenuMeasuredWidth()
	{
		mLlMainMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return mLlMainMenu.getMeasuredWidth();
	}

	public int getMenuMeasuredHeight()
	{
		mLlMainMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return mLlMainMenu.getMeasuredHeight();
	}
	
	/**
	 * Needs createMorePopup to have run first, since mLlMoreMenu is inflated there.
	 */
	public int getMoreMeasuredWidth()
	{
		mLlMoreMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return mLlMoreMenu.getMeasuredWidth();
	}
	
	public int getMoreMeasuredHeight()
	{
		mLlMoreMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return mLlMoreMenu.getMeasuredHeight();
	}

	/**
	 * Adds one wrapper per listed id to mLlMainMenu, plus a More toggle when at least one overflow
	 * item is enabled. Returns true only if at least one main button is enabled.
	 */
	private boolean createMainButtons(OnClickListener a_menuListener, OnClickListener a_moreListener)
	{
		ArrayList<Integer> lButtonIds = getButtonTypeList(UiInlineFunction.InlineType.values()[mInlineId].getFunctionList(convertDocType()));
		
		if( lButtonIds == null || lButtonIds.size() <= 0 )
			return false;

		Iterator<Integer> iteratorBtnId = lButtonIds.iterator();
		boolean btExistedButton = false;
		int nBtnId = 0;
		int nBtnIdSize = lButtonIds.size();
		
		// The wrapper layout depends on position. A lone button with no overflow ids gets the
		// single layout. The first button gets the left layout. The last one gets the middle
		// layout if a More button may follow, otherwise the right layout. All others get the
		// middle layout. The single-button check uses the filtered overflow list, while the
		// last-button check uses the unfiltered one.
		for(int i = 0; i < nBtnIdSize; ++i)
		{
			nBtnId = iteratorBtnId.next().intValue();
			
			// 버튼이 한개고 More 메뉴가 없는 경우
			if( nBtnIdSize == 1 && getButtonTypeList(UiInlineFunction.InlineType.values()[mInlineId].getMoreFunctionList(convertDocType())).size() < 1 )
				llButton = (LinearLayout)View.inflate(mActivity, R.layout.toast_menu_single_button, null);
			else if ( i == 0 )
				llButton = (LinearLayout)View.inflate(mActivity, R.layout.toast_menu_left_buttons, null);
			else if ( i == nBtnIdSize - 1 )
			{
				// More 메뉴가 있는 경우
				if ( UiInlineFunction.InlineType.values()[mInlineId].getMoreFunctionList(convertDocType()).size() > 0 )
					llButton = (LinearLayout)View.inflate(mActivity, R.layout.toast_menu_buttons, null);
				else
					llButton = (LinearLayout)View.inflate(mActivity, R.layout.toast_menu_right_buttons, null);
			}
			else
				llButton = (LinearLayout)View.inflate(mActivity, R.layout.toast_menu_buttons, null);
		
			ibMenuItem = (ImageButton)llButton.findViewById(R.id.toast_menuitem_button);
			ibMenuItem.setImageResource(getIconResID(nBtnId));
			// The tag holds the function id, so the shared a_menuListener can tell which button
			// was clicked.
			ibMenuItem.setTag(nBtnId);
			ibMenuItem.setContentDescription(mActivity.getResources().getString(getTextResId(nBtnId)));
			
			ibMenuItem.setEnabled(checkEnable(nBtnId));
			ibMenuItem.setOnClickListener(a_menuListener);
			// Pressing right on the second-to-last child moves focus to the last child, which is
			// the More wrapper when one was added. The key is consumed only in that case.
			ibMenuItem.setOnKeyListener(new View.OnKeyListener()
			{
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					boolean consumed = false;
					
					if(event.getAction() == KeyEvent.ACTION_DOWN)
					{
						switch(keyCode)
						{
							case KeyEvent.KEYCODE_DPAD_RIGHT:
							{
								if( mLlMainMenu.getFocusedChild() == mLlMainMenu.getChildAt(mLlMainMenu.getChildCount() -2))
								{
									mLlMainMenu.getChildAt(mLlMainMenu.getChildCount() - 1).setFocusable(true);
									mLlMainMenu.getChildAt(mLlMainMenu.getChildCount() - 1).requestFocus();
									consumed = true;
								}	
							}
							break;							
						}
					}
					
					return consumed;
				}
			});

			// Disabled buttons are hidden but their wrappers are still added. This keeps the left,
			// middle and right styling in list order.
			if(ibMenuItem.isEnabled())
			{
				btExistedButton = true;
			}
			else
			{
				ibMenuItem.setVisibility(View.GONE);
			}
			mLlMainMenu.addView(llButton);
		}

		if ( UiInlineFunction.InlineType.values()[mInlineId].getMoreFunctionList(convertDocType()).size() > 0 )
		{
			boolean btMoreExisted = false;

			ArrayList<Integer> moreButtonIds = getButtonTypeList(UiInlineFunction.InlineType.values()[mInlineId].getMoreFunctionList(convertDocType()));
			if(moreButtonIds != null && moreButtonIds.size() > 0 )
			{
				// The adapter is used here only to ask checkEnable about each overflow id. No list
				// is shown from it.
				MoreArrayAdapter listAdapter = new MoreArrayAdapter(mActivity, R.layout.toast_more_popup_item, moreButtonIds);

				for(int i = 0; i < moreButtonIds.size(); ++i )
				{
					if(listAdapter.isItemEnabledbyPosition(i) == true)
					{
						btMoreExisted = true;
					}
				}
			}
			else
			{
				btMoreExisted = false;
			}
		
			// Without an enabled overflow item, no More button is added. In that case the last
			// button takes the right-edge background, unless it is the only button.
			if ( btMoreExisted )
			{
				CheckableLinearLayout llCheckableMore = (CheckableLinearLayout)View.inflate(mActivity, R.layout.toast_menu_buttons_more, null);
				llCheckableMore.setOnClickListener(a_moreListener);
				llCheckableMore.setContentDescription(mActivity.getResources().getString(R.string.string_contextmenu_object_more));
				
				if(m_bFocusable)
				{
					llCheckableMore.setFocusable(true);
				}
				else
				{
					llCheckableMore.setFocusable(false);
				}
				llCheckableMore.setOnKeyListener(new View.OnKeyListener()
				{
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event)
					{
						boolean consumed = false;
						
						if(event.getAction() == KeyEvent.ACTION_DOWN)
						{
							switch(keyCode)
							{
								// Left moves focus to ibMenuItem, the last main button built.
								// Right is consumed so that focus cannot leave the row.
								case KeyEvent.KEYCODE_DPAD_LEFT:
									ibMenuItem.setFocusable(true) ;
									ibMenuItem.requestFocus() ;
									consumed = true ;
									break;								
								case KeyEvent.KEYCODE_DPAD_RIGHT:
									consumed = true ;
									break;							
							}
						}
						
						return consumed;
					}
				});

	
				ImageButton ivMore = (ImageButton)llCheckableMore.findViewById(R.id.toast_menuitem_button);
				// Tagged MORE so it is marked the same way as the function buttons.
				ivMore.setTag(UiInlineFunction.FunctionType.MORE.ordinal());
				ivMore.setContentDescription(mActivity.getResources().getString(R.string.string_contextmenu_object_more));
				mLlMainMenu.addView(llCheckableMore);
			} 
			else 
			{
				if( nBtnIdSize != 1 )
					ibMenuItem.setBackgroundResource(R.drawable.inline_popup_right_selector);
			}
		}
		
		return btExistedButton;
	}
	
	/**
	 * Removes disabled ids in place and advances the index only when an id is kept. For [a, b, c]
	 * with b and c disabled: a is kept and i becomes 1, b is removed leaving [a, c], then c at i =
	 * 1 is removed, leaving [a].
	 */
	private boolean createMoreButtons()
	{
		ArrayList<Integer> buttonIds = getButtonTypeList(UiInlineFunction.InlineType.values()[mInlineId].getMoreFunctionList(convertDocType()));
		if(buttonIds == null || buttonIds.size() <= 0 )
			return false;
		
		for(int i = 0; i < buttonIds.size(); )
		{
			if(checkEnable(buttonIds.get(i)) == false)
			{
				buttonIds.remove(i);	
			}
			else
			{
				++i;
			}
		}
		
		MoreArrayAdapter listAdapter = new MoreArrayAdapter(mActivity, R.layout.toast_more_popup_item, buttonIds);
		ListView moreListView = (ListView)mLlMoreMenu.findViewById(R.id.inline_more_popup_list);
		moreListView.setItemsCanFocus(true) ;
		moreListView.setAdapter(listAdapter);
		
		int totalHeight = 0;

		boolean btIsExistedButton = false;
		// The list height covers at most getMaxCisibleMorePopup rows. The row views built here are
		// only measured; the ListView inflates its own.
		int nItemCount = Math.min( getMaxCisibleMorePopup(), listAdapter.getCount() );
		
		for(int i = 0; i < nItemCount; i++)
		{
			View listItem = listAdapter.getView(i, null, moreListView);

			if( listItem == null || false == listItem.isEnabled() ) continue;

			btIsExistedButton = true ;

			listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}
		
		// When more rows exist than fit, half of a row's height is added so the cut-off row shows
		// that the list scrolls. For example, with 6 rows of 48 px and a limit of 5, the height is
		// 5 × 48 + 24 = 264 before dividers.
		if(listAdapter.getCount() > getMaxCisibleMorePopup())
		{
			View listItem = listAdapter.getView(0, null, moreListView);
			if ( listItem != null )
			{
				listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				totalHeight += (listItem.getMeasuredHeight() / 2);
			}
		}
		
		// This reads the ListView's divider height before the line below changes it to 1. For
		// example, a 2 px divider and 5 rows give 2 × 7 = 14.
		int nDividerHeight = moreListView.getDividerHeight() * (nItemCount + 2);
		
		//set line devider
		//-------------------------------
		moreListView.setDivider(new ColorDrawable(Color.rgb(172, 174, 173)));
		moreListView.setDividerHeight(1);
		//-------------------------------
		
		mLlMoreMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		ViewGroup.LayoutParams params = moreListView.getLayoutParams();
		params.width = mLlMoreMenu.getMeasuredWidth();
		params.height = (totalHeight + nDividerHeight);
		moreListView.setLayoutParams(params);
		moreListView.requestLayout();

		// False when none of the measured rows is enabled, in which case createMorePopup returns
		// null.
		return btIsExistedButton;
	}
	
	/**
	 * Unlike the overflow list, every row is measured here, not just the visible ones. The adapter
	 * never disables rows, so isEnabled reflects the row layout's default state.
	 */
	private boolean createSubMenuButtons(int a_nInlineId, OnClickListener a_menuListener)
	{
		ArrayList<Integer> buttonIds = getButtonTypeList(UiInlineFunction.InlineType.values()[a_nInlineId].getFunctionList(convertDocType()));
		if(buttonIds == null || buttonIds.size() <= 0 )
			return false;

		mOnClickSubListener = a_menuListener;
		SubArrayAdapter listAdapter = new SubArrayAdapter(mActivity, R.layout.toast_sub_popup_buttons, buttonIds);
		ListView moreListView = (ListView)mLlSubMenu.findViewById(R.id.toast_menuitem_popup_sub_content);
		moreListView.setItemsCanFocus(true) ;
		moreListView.setAdapter(listAdapter);

		int totalHeight = 0;
		int nItemCount = Math.min( getMaxCisibleMorePopup(), listAdapter.getCount() );
		boolean btIsExistedButton = false;
		
		for(int i = 0; i < buttonIds.size(); ++i)
		{
			View listItem = listAdapter.getView(i, null, moreListView);
			if(listItem != null)
			{
				listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				totalHeight += listItem.getMeasuredHeight();
			}
			
			if(listItem.isEnabled() == true)
			{
				btIsExistedButton = true ;
			}
		}

		// Adds half a row for the scroll hint once there are more than five items.
		if(listAdapter.getCount() > 5)
		{
			View listItem = listAdapter.getView(0, null, moreListView);
			listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			totalHeight += (listItem.getMeasuredHeight() / 2);
		}

		// Again uses the divider height from before the change below, times the visible count plus
		// 3. The new divider is 1 dp converted to pixels.
		int nDividerHeight = moreListView.getDividerHeight() * (nItemCount + 3);
		
		//set line devider
		//-------------------------------
		moreListView.setDivider(new ColorDrawable(Color.rgb(172, 174, 173)));
		moreListView.setDividerHeight(Utils.dipToPixel(mActivity, 1.0F ));
		//-------------------------------
		
		mLlSubMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		ViewGroup.LayoutParams params = moreListView.getLayoutParams();
		params.width = mLlSubMenu.getMeasuredWidth();
		params.height = (totalHeight + nDividerHeight);
		moreListView.setLayoutParams(params);
		moreListView.requestLayout();
		
		return btIsExistedButton;
	}

	/**
	 * State codes 0, 1, 2, 4 and 5 each map to a flag. Code 3, and any other value, is ignored.
	 */
	public void enableObjectState(int a_nObjectStateType, boolean a_nFlag)
	{
		switch(a_nObjectStateType)
		{
			case 0:
				mIsMemo = a_nFlag;
				break;
			case 1:
				mIsHyperLink = a_nFlag;
				break;
			case 2:
				mIsPhoneNumber = a_nFlag;
				break;
			case 4:
				mIsAddMemo = a_nFlag;
				break;
			case 5:
				mIsChangeCase = a_nFlag;
				break;
		}
	}
	

	
	/**
	 * Keeps the ids that isEnableFunction accepts, in their original order. It returns a new list,
	 * which is empty, never null, when nothing passes.
	 */
	private ArrayList<Integer> getButtonTypeList(ArrayList<Integer> a_FunctionList)
	{
		ArrayList<Integer> buttonIds = new ArrayList<Integer>();

		for (int functionId : a_FunctionList)
		{
			if (isEnableFunction(functionId))
				buttonIds.add(functionId);
		}
		
		return buttonIds;
	}
	
	/**
	 * The function id is a FunctionType ordinal, so an id outside that enum throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int getTextResId(int a_nFunctionId)
	{
		return UiInlineFunction.FunctionType.values()[a_nFunctionId].getTextId();
	}
	
	private int getIconResID(int a_nFunctionId)
	{
		return UiInlineFunction.FunctionType.values()[a_nFunctionId].getIconId();
	}
	
	/**
	 * Builds sub rows with text, a left icon, the id as a tag and mOnClickSubListener. Rows are
	 * never disabled or hidden here.
	 */
	private class SubArrayAdapter  extends ArrayAdapter<Integer>
	{
		private int mResId;

		public SubArrayAdapter(Context context, int viewResourceId, List<Integer> objects)
		{
			super(context, viewResourceId, objects);
			mResId = viewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			int nPosType = getItem(position);
			// A recycled view is reused as given. Otherwise the row is inflated without a parent.
			if(convertView == null)
			{
				LayoutInflater inflator = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(mResId, null);
			}

			TextView functionView = (TextView)convertView.findViewById(R.id.toast_menuitem_sub_text);
			functionView.setText(getTextResId(nPosType));

			functionView.setCompoundDrawablesWithIntrinsicBounds(getIconResID(nPosType), 0, 0, 0);
			
			convertView.setTag(nPosType);
			convertView.setOnClickListener(mOnClickSubListener);
			if(m_bFocusable)
			{
				convertView.setFocusable(true);
			}
			else
			{
				convertView.setFocusable(false);
			}
			return convertView;
		};
	}

	/**
	 * Disabled overflow rows are set to GONE and get no tag or listener, but they keep their
	 * position in the adapter.
	 */
	private class MoreArrayAdapter  extends ArrayAdapter<Integer>
	{
		private int mResId;

		public MoreArrayAdapter(Context context, int viewResourceId, ArrayList<Integer> oMoreFunctionList)
		{
			super(context, viewResourceId, oMoreFunctionList);
			mResId = viewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			int nPosType = getItem(position);
			if(convertView == null)
			{
				LayoutInflater inflator = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(mResId, null);
			}

			TextView functionView = (TextView)convertView.findViewById(R.id.toast_menuitem_text);
			functionView.setText(getTextResId(nPosType));

			convertView.setEnabled(checkEnable(nPosType));
			
			if(convertView.isEnabled() == false)
			{
		 		convertView.setVisibility(View.GONE);
			}
			else
			{
				convertView.setTag(nPosType);
				convertView.setOnClickListener(mOnClickMoreListener);
				if(m_bFocusable)
				{
					convertView.setFocusable(true);
				}
				else
				{
					convertView.setFocusable(false);
				}
			}
			return convertView;
		};

		/**
		 * Checks enablement by position without inflating a view.
		 */
		public boolean isItemEnabledbyPosition(int position)
		{
			int nPosType = getItem(position);
			return checkEnable(nPosType);
		}
	}
	
	/**
	 * Three rows fit in landscape at MDPI density, and five rows in every other case.
	 */
	private int getMaxCisibleMorePopup()
	{
		return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.MDPI ? 3 : 5;
	}

	/**
	 * Public entry point. Popups and items created later read the same flag.
	 */
	public void setFocusable(boolean bFocusable) {
		setFocusablePopup(bFocusable) ;
	}
}
