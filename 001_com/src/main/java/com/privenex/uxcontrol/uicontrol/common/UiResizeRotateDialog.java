/*
 * Extends the resize dialog with a rotation control that shares the same resize view. The
 * superclass onCreate() already picks the rotate layout for this type; this class then sets its
 * own title, wires a UiRotateView with the angle stored by setRotateValue(), and places the dialog
 * again. Choosing a radio option or pressing OK rotates only when the resize input is valid, and
 * otherwise shows a toast with the 2 to 558 limits. The activity passed in must also be a
 * UxDocEditorBase, because the constructor casts it to read the multi-selection state.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.common.Utils;
import com.privenex.common.UxPopupPositionHelper;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;

public class UiResizeRotateDialog extends UiResizeDialog implements UiRotateView.RotateConfirmListener{

	/*****************************************************************************
	 *
	 * Dialog Variable
	 *
	 *****************************************************************************/
	
	private	int				m_nRotate;

	/**
	 * Read once when the dialog is built and passed to every rotate call, so a later change in
	 * selection mode is not seen by an open dialog.
	 */
	private boolean m_bIsMultiMode = false; //multi mode인지 알기위한 변수
	
	/*****************************************************************************
	 *
	 * View Variable
	 *
	 *****************************************************************************/

	UiRotateView			mRotateView;
	RadioGroup				mRotateRadioGroup;
	
	/*****************************************************************************
	 *
	 * Dialog Constructor
	 *
	 *****************************************************************************/
	
	public UiResizeRotateDialog(UxDocViewerBase a_oActivity, int a_nOriWidth, int a_nOriHeight, boolean a_bKeepRatio) {
		super(a_oActivity, a_nOriWidth, a_nOriHeight, a_bKeepRatio);
		m_bIsMultiMode = ((UxDocEditorBase) a_oActivity).isMultiSelectionActionModeEnabled();
	}

	/*****************************************************************************
	 *
	 * Dialog Create/ Locale/ CalculatePosition
	 *
	 *****************************************************************************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.string_contextmenu_object_resize_rotate);
		
		mRotateView = (UiRotateView)findViewById(R.id.uirotate_view);
		mRotateView.setRotateConfirmListener(this);
		mRotateView.setResizeView(mResizeView);
		// The preset angle is read only here, so setRotateValue() must be called before the dialog
		// is first created; m_nRotate is 0 by default.
		mRotateView.setRotateAngle(m_nRotate);
		
		mRotateRadioGroup = (RadioGroup)mRotateView.findViewById(R.id.grp_alignment_horizontal);
		mRotateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedID) {
				// clearCheck() below calls this listener again with -1, and this guard ignores
				// that call. The dialog closes after every real choice, whether the input was
				// valid or not.
				if ( checkedID > -1 )
				{
					if(UiResizeRotateDialog.this.mResizeView.getIsConfirmButton()) {
						mRotateView.excute(m_oActivity.getDocType(), m_bIsMultiMode);
					} else {
						Utils.popupInputLimitationToast(getContext(), MIN_OBJECTSIZE, MAX_OBJECTSIZE);
						mRotateRadioGroup.clearCheck();
					}
					dismiss();
				}
			}
		});
		
		// This runs after the superclass has already positioned the dialog once, and it measures
		// the panel again now that the rotate controls are set up.
		onCalculatePosition();
	}
	
	/*****************************************************************************
	 *
	 * Dialog Evnet Handler
	 *
	 *****************************************************************************/
	
	@Override
	public void OnResizeConfirmStateChanged(boolean bPossible) {
		setButtonEnable(BUTTON_POSITIVE, bPossible);
	}
	
	@Override
	public void OnRotateConfirmStateChanged(boolean bPossible) {
		// Rotate and resize share one OK button, so the last view to report sets whether it is
		// enabled.
		OnResizeConfirmStateChanged(bPossible);
	}
	
	@Override
	public void OnRotateHasFocus(EditText editText) {
		m_oKeyPad.setEditText(editText);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// If the input is valid, the rotation runs first, and execution then leaves the switch so
		// that super.onClick() applies the size and closes the dialog. If the input is invalid,
		// the early return keeps the dialog open. Cancel goes straight to super.onClick(), which
		// only closes the dialog.
		case BUTTON_POSITIVE: {
			if(mResizeView.getIsConfirmButton()) {
				mRotateView.excute(m_oActivity.getDocType(), m_bIsMultiMode);
			} else {
				Utils.popupInputLimitationToast(getContext(), MIN_OBJECTSIZE, MAX_OBJECTSIZE);
				mRotateRadioGroup.clearCheck();
				return;
			}
		}
		}
		super.onClick(dialog, which);
	}
	
	/*****************************************************************************
	 *
	 * Locale, Positive Event, Calculate Position
	 *
	 *****************************************************************************/
	
	public void onLocale() {
		setTitle(R.string.string_contextmenu_object_resize_rotate);
	}
	
	private void setPositive() {
		onClick(this, BUTTON_POSITIVE);
	}
	
	private void onCalculatePosition() {
		LinearLayout oDialogLayout = (LinearLayout)findViewById(R.id.parentPanel);
		
		oDialogLayout.measure(0, 0);
		Rect oDialogRect = new Rect(0,0, (int)Utils.dipToPx(m_oActivity, 394) , oDialogLayout.getMeasuredHeight());
		
        Point oPopupPoint = UxPopupPositionHelper.getInstance().getPosition(m_oActivity, oDialogRect);
		
		if (oPopupPoint != null) {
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

	@Override
	public int getTmpObjectWidth() {
		int tmpObjectWidth = 0;
		try {
			tmpObjectWidth = Integer.parseInt(mResizeView.getWidthValue());
		} catch(NumberFormatException nfe) {
		}
		return tmpObjectWidth;
	}
	
	@Override
	public int getTmpObjectHeight() {
		int tmpObjectHeight = 0;
		try{
			tmpObjectHeight = Integer.parseInt(mResizeView.getHeightValue());
		} catch(Exception e) {
		}
		return tmpObjectHeight;	
	}
	
	public int getTmpRotateValue() {
		int tmpRotateValue = 0;
		try {
			// Returns 0 when the angle text is not an integer: "45" gives 45, while "" gives 0.
			tmpRotateValue = Integer.parseInt(mRotateView.getRotateEditText().getText().toString());
		} catch(Exception e) {	
		}
		return tmpRotateValue;
	}
	
	public void setRotateValue(int nValue) {
		// Only stores the angle; onCreate() later applies it to the rotate view.
		m_nRotate = nValue;
	}
}
