/*
 * A numeric on-screen keypad that inflates its own button layout and turns each tap into a
 * key-down and key-up pair sent to a target EditText. setEditText must be called before taps have
 * any effect; until then, clicks and the long-press clear do nothing. setUniversialButtonType
 * relabels the single extra button, and onClick reads the stored type to decide whether that
 * button sends a minus or a period key. Long-pressing the clear button empties the field at once
 * instead of deleting one character.
 */
package com.privenex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.UniversialButtonType;

public class UiKeyPadView extends LinearLayout implements View.OnClickListener {

	
	Context m_oContext = null;
	private EditText m_oEdit = null;
	private Button m_oBtnPoint = null;
	/**
	 * Read by onClick to pick the extra button's key code; the button's label and enabled state
	 * change only when setUniversialButtonType is called.
	 */
	private UniversialButtonType m_eUniBtnType = UniversialButtonType.None;
	
    public UiKeyPadView(Context context) {
        super(context);
        m_oContext = context;
        initUiKeyPad();
    }


	public UiKeyPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_oContext = context;
        initUiKeyPad();
    }


	public UiKeyPadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        m_oContext = context;
        initUiKeyPad();
	}

	private void initUiKeyPad() {
    	// Inflater를 만들어서..
		LayoutInflater oInflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with attachToRoot false and added by addView at the end, so the layout root
		// becomes the single child of this LinearLayout.
		View oView = oInflater.inflate(R.layout.uikeypadview, this, false);
		
		Button oBtn0 = (Button) oView.findViewById(R.id.btn_0);
		Button oBtn1 = (Button) oView.findViewById(R.id.btn_1);
		Button oBtn2 = (Button) oView.findViewById(R.id.btn_2);
		Button oBtn3 = (Button) oView.findViewById(R.id.btn_3);
		Button oBtn4 = (Button) oView.findViewById(R.id.btn_4);
		Button oBtn5 = (Button) oView.findViewById(R.id.btn_5);
		Button oBtn6 = (Button) oView.findViewById(R.id.btn_6);
		Button oBtn7 = (Button) oView.findViewById(R.id.btn_7);
		Button oBtn8 = (Button) oView.findViewById(R.id.btn_8);
		Button oBtn9 = (Button) oView.findViewById(R.id.btn_9);
		m_oBtnPoint = (Button) oView.findViewById(R.id.btn_point);
		ImageButton oBtnClear = (ImageButton) oView.findViewById(R.id.btn_clear);
		
		oBtn0.setOnClickListener(this);
		oBtn1.setOnClickListener(this);
		oBtn2.setOnClickListener(this);
		oBtn3.setOnClickListener(this);
		oBtn4.setOnClickListener(this);
		oBtn5.setOnClickListener(this);
		oBtn6.setOnClickListener(this);
		oBtn7.setOnClickListener(this);
		oBtn8.setOnClickListener(this);
		oBtn9.setOnClickListener(this);

		m_oBtnPoint.setOnClickListener(this);

		oBtnClear.setOnClickListener(this);
		// 길게 누름.
		oBtnClear.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View paramView) {
				if (m_oEdit != null)
					m_oEdit.setText("");
				return true;
			}
		});
		
    	addView(oView);
    }
	
	public void setEditText(EditText a_oEdit) {
		m_oEdit = a_oEdit;
	}

	public void setUniversialButtonType(UniversialButtonType a_eType) {
		m_eUniBtnType = a_eType;

		// PlusMinusToggle gets the same period label as Point, and onClick also sends a period for
		// it, because only Minus is checked there.
		if (m_oBtnPoint != null) {
			switch (a_eType) {
			case None:
				m_oBtnPoint.setText(" ");
				m_oBtnPoint.setEnabled(false);
				break;
			case PlusMinusToggle : case Point:
				m_oBtnPoint.setText(".");
				m_oBtnPoint.setEnabled(true);
				break;
			case Minus:
				m_oBtnPoint.setText("-");
				m_oBtnPoint.setEnabled(true);
				break;
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		if(m_oEdit != null)  {
			// Stays 0 (KEYCODE_UNKNOWN) for a view id not matched below, and that code is still
			// dispatched.
			int nKeyCode = 0;
			if(v.getId() == R.id.btn_0)
				nKeyCode = KeyEvent.KEYCODE_0;
			else if (v.getId() == R.id.btn_1)
	            nKeyCode = KeyEvent.KEYCODE_1;
			else if (v.getId() == R.id.btn_2)
	            nKeyCode = KeyEvent.KEYCODE_2;
	        else if (v.getId() == R.id.btn_3)
	            nKeyCode = KeyEvent.KEYCODE_3;
			else if (v.getId() == R.id.btn_4)
	            nKeyCode = KeyEvent.KEYCODE_4;
			else if (v.getId() == R.id.btn_5)
	            nKeyCode = KeyEvent.KEYCODE_5;
	        else if (v.getId() == R.id.btn_6)
	            nKeyCode = KeyEvent.KEYCODE_6;
			else if (v.getId() == R.id.btn_7)
	            nKeyCode = KeyEvent.KEYCODE_7;
			else if (v.getId() == R.id.btn_8)
	            nKeyCode = KeyEvent.KEYCODE_8;
	        else if (v.getId() == R.id.btn_9)
	            nKeyCode = KeyEvent.KEYCODE_9;
	        else if (v.getId() == R.id.btn_point) {
	        	// Must agree with the label set in setUniversialButtonType, where Minus is the
	        	// only type showing "-".
	        	if (m_eUniBtnType == UniversialButtonType.Minus) {
		        	nKeyCode = KeyEvent.KEYCODE_MINUS;
	        	}
	        	else {
		            nKeyCode = KeyEvent.KEYCODE_PERIOD;
	        	}
	        }
	        else if (v.getId() == R.id.btn_clear)
	        {
	            nKeyCode = KeyEvent.KEYCODE_DEL;
	        }

		    // The events go straight to the EditText's key handlers, so the key acts as if typed
		    // at the cursor; for example, tapping btn_7 sends KEYCODE_7 down and then up, and
		    // btn_clear sends KEYCODE_DEL, which removes one character.
		    KeyEvent oEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, nKeyCode);
		    KeyEvent oEventUp = new KeyEvent(KeyEvent.ACTION_UP, nKeyCode);
		    
		    m_oEdit.onKeyDown(nKeyCode, oEventDown);
		    m_oEdit.onKeyUp(nKeyCode, oEventUp);
		}
	}

}
