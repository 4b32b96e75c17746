/*
 * Dialog for resizing the selected object, optionally keeping its aspect ratio. The constructor
 * only stores the original size and the ratio flag. onCreate() builds the window, wires a
 * UiResizeView and an on-screen keypad, and places the dialog next to the selection. The resize
 * view reports back through two callbacks. One enables or disables OK; the other moves the keypad
 * to whichever edit field has focus. On OK, the entered size goes to the core interface through
 * one of two calls, chosen by document type, and the dialog then closes.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.common.UiKeyPadView;
import com.privenex.common.Utils;
import com.privenex.common.UxPopupPositionHelper;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;

public class UiResizeDialog extends StyleableDialog implements DialogInterface.OnClickListener, UiResizeView.ResizeConfirmListener{
	
	/**
	 * Size limits shown in the out-of-range toast that UiResizeRotateDialog raises.
	 */
	public final int MIN_OBJECTSIZE = 2;
	public final int MAX_OBJECTSIZE = 558;
	/*****************************************************************************
	 *
	 * Dialog Variable
	 *
	 *****************************************************************************/
	
	private CoCoreFunctionInterface		m_oCoreInterface;
	
	/**
	 * The original size and ratio flag are kept here until onCreate() hands them to the resize
	 * view, because the views do not exist yet in the constructor.
	 */
	private boolean			m_bKeepRatio;
	private int				m_nOriWidth;
	private int				m_nOriHeight;

	// Keypad
	UiKeyPadView 			m_oKeyPad;
	RelativeLayout 			m_oKeyPadHolder;
	
	/*****************************************************************************
	 *
	 * View Variable
	 *
	 *****************************************************************************/
	
	UxDocViewerBase 		m_oActivity;

	UiResizeView			mResizeView;
	
	/*****************************************************************************
	 *
	 * Dialog Constructor
	 *
	 *****************************************************************************/

	
	public UiResizeDialog(UxDocViewerBase a_oActivity, int a_nOriWidth, int a_nOriHeight, boolean a_bKeepRatio) {
		super(a_oActivity, R.style.Polaris_Panel);
		m_oActivity = a_oActivity;
		m_oCoreInterface = m_oActivity.getCoreInterface();
		
		m_nOriWidth  = a_nOriWidth;
		m_nOriHeight = a_nOriHeight;	
		
		m_bKeepRatio = a_bKeepRatio;
	}
	
	public void hideKeepRatioControl() {
		LinearLayout oKeepRatioLayout = (LinearLayout)findViewById(R.id.resize_dialog_keep_ratio);
		// A null check makes this a no-op when the keep-ratio row is absent from the current
		// layout.
		if(oKeepRatioLayout != null) {
			oKeepRatioLayout.setVisibility(View.GONE);
		}
	}
	
	/*****************************************************************************
	 *
	 * Dialog Create/ Locale/ CalculatePosition
	 *
	 *****************************************************************************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 하위 클래스(UiResizeRotateDialog)는 회전 레이아웃을 사용한다.
		if(this instanceof UiResizeRotateDialog) {
			setView(R.layout.dialog_resize_rotate);
		} else {
			setView(R.layout.dialog_resize);
		}
		setTitle(R.string.string_contextmenu_object_resize);
		setButton(BUTTON_POSITIVE, R.string.string_common_button_ok, this, null);
		setButton(BUTTON_NEGATIVE, R.string.string_common_button_cancel, this, null);
		
		// The window width of 394 dp must stay equal to the width used in onCalculatePosition(),
		// or the position helper would place a rectangle of the wrong size.
		getWindow().setLayout( (int)Utils.dipToPx(m_oActivity, 394) , WindowManager.LayoutParams.WRAP_CONTENT);
		// Clearing the dim flag leaves the document behind the dialog at full brightness.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		super.onCreate(savedInstanceState);
		
		// Initialize Resize View
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mResizeView = (UiResizeView)findViewById(R.id.uiresize_view);
		mResizeView.setResizeConfirmListener(this);
		mResizeView.setOriginSize(new Point(m_nOriWidth, m_nOriHeight));
		mResizeView.setKeepRatio(m_bKeepRatio);
		
		// Iniitalize Keypad
		m_oKeyPad = (UiKeyPadView)findViewById(R.id.ui_keypad_view);
		m_oKeyPad.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		// The keypad starts on the resize view's current field; OnResizeHasFocus later moves it
		// when another field gains focus.
		m_oKeyPad.setEditText(mResizeView.getCurrentEdit());
		
		m_oKeyPadHolder = (RelativeLayout)findViewById(R.id.ui_keypad_view_holder);
		
		// Calculate Position
		onCalculatePosition();
	}
	
	public void onLocale() {
		setTitle(R.string.string_contextmenu_object_resize);
	}
	
	/*****************************************************************************
	 *
	 * Dialog Event Handler
	 *
	 *****************************************************************************/
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case BUTTON_POSITIVE: {
			// A null size means nothing is applied, but the dialog still closes. Document type 2
			// sends the size through setShapeResizeInfo; every other type uses setObjectResize.
			Point InputSize = mResizeView.getInputtedSize();
			if (InputSize != null) {
				if (m_oActivity.getDocType() == 2) {
					m_oCoreInterface.setShapeResizeInfo(InputSize.x, InputSize.y, false);
				} else {
					m_oCoreInterface.setObjectResize(InputSize.x, InputSize.y);
				 }
			}
			dismiss();
			return;
		}
		case BUTTON_NEGATIVE: {
			dismiss();
			return;
		}
		}
	}
	
	@Override
	public void OnResizeConfirmStateChanged(boolean bPossible) {
		// OK is enabled only while the resize view reports the input as acceptable.
		setButtonEnable(BUTTON_POSITIVE, bPossible);
	}
	
	@Override
	public void OnResizeHasFocus(EditText editText) {
		m_oKeyPad.setEditText(editText);
	}

	/*****************************************************************************
	 *
	 * Calculate Position
	 *
	 *****************************************************************************/
	
	private void onCalculatePosition() {
		LinearLayout oDialogLayout = (LinearLayout)findViewById(R.id.parentPanel);
		
		// Both measure specs are 0, which is UNSPECIFIED mode, so the panel reports its natural
		// height for the rectangle.
		oDialogLayout.measure(0, 0);
		Rect oDialogRect = new Rect(0,0, (int)Utils.dipToPx(m_oActivity, 394) , oDialogLayout.getMeasuredHeight());
		
        Point oPopupPoint = UxPopupPositionHelper.getInstance().getPosition(m_oActivity, oDialogRect);
		
		// If the helper returns null, the window keeps its default gravity and position.
		if (oPopupPoint != null) {
            // LEFT|TOP gravity makes x and y offsets from the screen's top-left corner, which is
            // what the helper's point is applied as.
            getWindow().setGravity(Gravity.LEFT | Gravity.TOP);

            //gravity를 고려하여 계산된 layout parameter 설정.
            WindowManager.LayoutParams oParam = getWindow().getAttributes();
            oParam.x = oPopupPoint.x;
            oParam.y = oPopupPoint.y;
        }
	}
	
	/*****************************************************************************
	 *
	 * etc
	 *
	 *****************************************************************************/
	
	public int getTmpObjectWidth() {
		// Returns 0 when the field text is not an integer: "120" gives 120, while "" or "abc" give
		// 0.
		int tmpObjectWidth = 0;
		try {
			tmpObjectWidth = Integer.parseInt(mResizeView.getWidthValue());
		} catch(NumberFormatException nfe) {
		}
		return tmpObjectWidth;
	}
	
	public int getTmpObjectHeight() {
		int tmpObjectHeight = 0;
		try{
			// Unlike the width getter, this one catches any exception, and it also falls back to
			// 0.
			tmpObjectHeight = Integer.parseInt(mResizeView.getHeightValue());
		} catch(Exception e) {
		}
		return tmpObjectHeight;	
	}
	
	public boolean getKeepRatio() {
		return mResizeView.getKeepRatio();
	}
}
