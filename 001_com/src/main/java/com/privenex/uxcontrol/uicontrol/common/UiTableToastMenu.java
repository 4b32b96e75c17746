/*
 * Shows a small floating table control over a table object, with a centre toggle and four
 * direction buttons, and closes it by itself after three seconds. The centre button flips between
 * plus and minus modes. In plus mode the four buttons map to ADD_ values; in minus mode only top
 * and left stay visible and map to DELETE_ values. Each direction press calls
 * EvInterface.ICellEdit with a fixed argument pair and then closes the popup. A Handler posts the
 * auto-hide runnable. Showing the popup or toggling the mode restarts its timer, and dismiss
 * cancels it.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.privenex.office.R;
import com.privenex.office.evengine.EvInterface;

public class UiTableToastMenu extends PopupWindow implements View.OnClickListener {

	private Handler 	mTablePopupHandler;
	
	/**
	 * True means plus mode; it starts true and only the centre button flips it.
	 */
	private boolean		mIsPlusMode;
	
	private ImageButton mIbCenter;
	private ImageButton mIbRight;
	private ImageButton mIbLeft;
	private ImageButton mIbTop;
	private ImageButton mIbBottom;
	
	
	public UiTableToastMenu(Context a_context) {
		super(a_context);
		
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		LayoutInflater inflator = (LayoutInflater)a_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflator.inflate(R.layout.toast_menu_popup_table, null);
		// mPopupTouchListener is set by a field initializer, which Java runs before this
		// constructor body, so it is already non-null here.
		popupView.setOnTouchListener(mPopupTouchListener);
		setContentView(popupView);
		
		mTablePopupHandler = new Handler();
		
		mIsPlusMode = true;
		
		mIbCenter = (ImageButton)popupView.findViewById(R.id.toast_popup_table_iv_center);
		mIbCenter.setOnClickListener(this);
		
		mIbRight = (ImageButton)popupView.findViewById(R.id.toast_popup_table_iv_right);
		mIbRight.setOnClickListener(this);
		
		mIbLeft = (ImageButton)popupView.findViewById(R.id.toast_popup_table_iv_left);
		mIbLeft.setOnClickListener(this);
		
		mIbTop = (ImageButton)popupView.findViewById(R.id.toast_popup_table_iv_top);
		mIbTop.setOnClickListener(this);
		
		mIbBottom = (ImageButton)popupView.findViewById(R.id.toast_popup_table_iv_bottom);
		mIbBottom.setOnClickListener(this);
		
		setTouchable(true);
		setFocusable(false);
		// Outside touches reach the popup as ACTION_OUTSIDE, and the touch listener turns them
		// into dismiss.
		setOutsideTouchable(true);
		
		setBackgroundDrawable(null);
	}
	
	
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Drops the pending auto-hide so it cannot call dismiss again later.
		mTablePopupHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void showAtLocation(View a_parentView, int a_gravity, int a_x, int a_y) {
		super.showAtLocation(a_parentView, a_gravity, a_x, a_y);
		// Every show, including through the Point overload below, restarts the 3-second timer.
		updateHideRunnable();
	}
	
	
	@Override
	public void onClick( View a_view ) {
		int executeId = 0;
		int viewId = a_view.getId();
		if ( viewId== R.id.toast_popup_table_iv_center) {
			// Plus Mode <-> Minus Mode 변환
			mIsPlusMode = mIsPlusMode ? false : true;
			updateUI();
		}else {
			if ( viewId == R.id.toast_popup_table_iv_top) {
				if ( mIsPlusMode) {
					executeId = BtnDirection.ADD_TOP;
				}else {
					executeId = BtnDirection.DELETE_TOP;
				}
				
			}else if ( viewId == R.id.toast_popup_table_iv_bottom) {
				executeId = BtnDirection.ADD_BOTTOM;
			}else if ( viewId == R.id.toast_popup_table_iv_left) {
				if ( mIsPlusMode) {
					executeId = BtnDirection.ADD_LEFT;
				}else {
					executeId = BtnDirection.DELETE_LEFT;
				}
			}else if ( viewId == R.id.toast_popup_table_iv_right) {
				executeId = BtnDirection.ADD_RIGHT;
			}
			reviseCell( executeId);
		}
	}
	
	
	/**
	 * Centres the popup on the midpoint of the object's start and end points, offset by the
	 * parent's global visible rect. Example: start (100,200), end (300,400), visible rect left 0
	 * top 50 and a 120×80 popup give x = 200 + 0 − 60 = 140 and y = 300 + 50 − 40 = 310.
	 */
	public void showAtLocation( View a_parentView, Point a_ptObjectStart, Point a_ptObjectEnd ) {
		
		Rect visibleRect = new Rect();
		a_parentView.getGlobalVisibleRect(visibleRect);
		
		View contentView = getContentView();
		// Measured without constraints so its size is known before it is shown.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		
		Point ptTableToast = new Point(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
		
		int axisX = (a_ptObjectStart.x + a_ptObjectEnd.x) / 2 + visibleRect.left - ptTableToast.x / 2;
		int axisY = (a_ptObjectStart.y + a_ptObjectEnd.y) / 2 + visibleRect.top - ptTableToast.y / 2;
		
		showAtLocation( a_parentView, Gravity.NO_GRAVITY, axisX, axisY );
	}
	
	
	
	// Plus Mode <-> Minus Mode 상태에 맞게 Control UI를 갱신
	private void updateUI() {
		if ( mIsPlusMode) {
			// In plus mode the centre shows the minus selector, the mode a tap switches to, while
			// left and top show plus selectors.
			mIbCenter.setImageResource( R.drawable.touch_table_center_minus_selector );
			mIbLeft.setImageResource( R.drawable.touch_table_plus_left_selector );
			mIbTop.setImageResource( R.drawable.touch_table_plus_top_selector );
			
			mIbRight.setVisibility( View.VISIBLE );
			mIbBottom.setVisibility( View.VISIBLE );
		}else {
			mIbCenter.setImageResource( R.drawable.touch_table_center_plus_selector );
			mIbLeft.setImageResource( R.drawable.touch_table_minus_row_selector );
			mIbTop.setImageResource( R.drawable.touch_table_minus_column_selector );
			
			// INVISIBLE rather than GONE keeps their layout space, so the remaining buttons do not
			// shift.
			mIbRight.setVisibility( View.INVISIBLE );
			mIbBottom.setVisibility( View.INVISIBLE );
		}
		
		// Reapplies the popup window after the content change, and the hide timer restarts from
		// this toggle.
		update();
		updateHideRunnable();
	}
	
	
	private View.OnTouchListener mPopupTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View a_view, MotionEvent a_event) {
			if ( a_event.getAction() == MotionEvent.ACTION_OUTSIDE ) {
				dismiss();
			}
			// Returns false so the touch is not consumed.
			return false;
		}
	};
	
	private Runnable mHideRunnable = new Runnable() {
		
		@Override
		public void run() {
			dismiss();
		}
	};
	
	/**
	 * Removing before posting keeps at most one hide pending.
	 */
	private void updateHideRunnable() {
		mTablePopupHandler.removeCallbacks(mHideRunnable);
		mTablePopupHandler.postDelayed( mHideRunnable, getHideTime() );
	}
	
	private interface BtnDirection {
		int ADD_TOP = 1;
		int ADD_BOTTOM = 2;
		int ADD_LEFT = 3;
		int ADD_RIGHT = 4;
		int DELETE_TOP = 5;
		int DELETE_LEFT = 6;
	}
	
	
	/**
	 * Each direction passes a fixed argument pair to ICellEdit; for example ADD_TOP sends (0, 2)
	 * and DELETE_LEFT sends (1, 0). An id of 0 or any other unlisted value makes no call, but the
	 * popup is dismissed in every case.
	 */
	private void reviseCell( int a_btnId ) {
		switch ( a_btnId ) {
		case BtnDirection.ADD_TOP:
			EvInterface.getInterface().ICellEdit( 0, 2 );
			break;
		case BtnDirection.ADD_BOTTOM:
			EvInterface.getInterface().ICellEdit( 0, 3 );
			break;
		case BtnDirection.ADD_LEFT:
			EvInterface.getInterface().ICellEdit( 0, 0 );
			break;
		case BtnDirection.ADD_RIGHT:
			EvInterface.getInterface().ICellEdit( 0, 1 );
			break;
		case BtnDirection.DELETE_TOP:
			EvInterface.getInterface().ICellEdit( 1, 1 );
			break;
		case BtnDirection.DELETE_LEFT:
			EvInterface.getInterface().ICellEdit( 1, 0 );
			break;
		}
		dismiss();
	}
	
	private int getHideTime() {
		return 3000;
	}

}
