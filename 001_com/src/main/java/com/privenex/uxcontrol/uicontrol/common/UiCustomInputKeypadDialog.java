/*
 * Shows a dialog for entering one number through an on-screen keypad bound to an edit box, while
 * keeping the system soft keyboard hidden. The constructor stores the title, listener, starting
 * value, bounds and keypad button type, and onCreate builds the view from them. A formatter or
 * description set before the dialog is first shown affects that build. DialogTextWatcher checks
 * every edit against the bounds, rewriting the text where needed and switching the OK button on or
 * off. OK parses the text and hands the float to the listener.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.UiKeyPadView;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;

public class UiCustomInputKeypadDialog extends StyleableDialog implements View.OnClickListener, DialogInterface.OnClickListener
{
	private Activity m_oContext;
	private int m_nTitleId;
	/**
	 * Starting value; a negative one is shown as "0" instead of itself.
	 */
	private float m_nCurrentValue;
	/**
	 * Bounds checked on every edit by DialogTextWatcher; the limit toast receives them cast to
	 * int, so fractional bounds are shown truncated.
	 */
	private float m_nMin;
	private float m_nMax;
	
	private String m_strDescription;
	
	private UiCustomInputKeypadDialogListener m_oListener = null;
	
	/**
	 * Read only in onCreate, so a description set after the dialog is first created is not
	 * displayed.
	 */
	private boolean bShowDescription = false;
	/**
	 * When null, values are written with Float.toString, so 100 appears as "100.0".
	 */
	public UiHorizontalNumberPicker.Formatter m_oFormatter = null;
	
	UiKeyPadView m_oKeyPad;
	RelativeLayout m_oKeyPadHolder;
	private UiHorizontalNumberPicker.UniversialButtonType m_eUniBtnType = UiHorizontalNumberPicker.UniversialButtonType.None;

	private ImageButton m_oPlusMinusToggleBtn;

	public UiCustomInputKeypadDialog(Activity a_oContext, int a_nTitleId, UiCustomInputKeypadDialogListener a_oListener, float a_nOriginalValue, float a_nMin, float a_nMax, UiHorizontalNumberPicker.UniversialButtonType a_eUniversialButtonType) {
		super(a_oContext, R.style.Polaris_Panel);
		
		m_nTitleId = a_nTitleId;
		m_oListener = a_oListener;
		m_nCurrentValue = a_nOriginalValue;
		
		m_nMax = a_nMax;
		m_nMin = a_nMin;
		m_eUniBtnType = a_eUniversialButtonType;
		m_oContext = a_oContext;
	}
	
	public void setFormatter(UiHorizontalNumberPicker.Formatter a_oFormatter)
	{
		m_oFormatter = a_oFormatter;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setView(R.layout.dialog_custom_input_keypad);
		String title = null;
		// A zero title id falls back to the common title format filled with an empty string.
		if (m_nTitleId == 0) {
			title = getContext().getResources().getString(R.string.string_uicustom_input_ketpad_title_common, "");
		} else {
			title = getContext().getResources().getString(m_nTitleId);
		}
		setTitle(title);
		setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_ok, this,null);
		setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel, this,null);
		
		final int width_pixel = this.getContext().getResources().getDimensionPixelSize(R.dimen.common_custom_keypad_dialog_width);
		// -2 is WRAP_CONTENT, so only the width is fixed, from a dimension resource.
		getWindow().setLayout(width_pixel, -2);
				
		// 배경 dimming 을 사용하지 않는다.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		m_oEditCommon = (EditText)findViewById(R.id.edit_common);		
		// Attached before the initial setText below, so the starting value also passes through the
		// range checks.
		m_oEditCommon.addTextChangedListener(new DialogTextWatcher());
		// 터치 시 입력 타입을 해제하여 소프트 키보드가 열리지 않도록 한다.
		m_oEditCommon.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean bResult = false;
				// TYPE_NULL is set before the release is handled so the tap does not open the soft
				// keyboard; the click handler restores the text input type afterwards.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					m_oEditCommon.setInputType(InputType.TYPE_NULL);
					bResult = m_oEditCommon.onTouchEvent(event);
				} else {
					bResult = m_oEditCommon.onTouchEvent(event);
				}
				return bResult;
			}
		});
		
		m_oEditCommon.setOnClickListener(new View.OnClickListener() 
		{
		    @Override
			public void onClick(View v) 
		    {
				// Posted so the input type is restored and the text selected after the current
				// touch handling returns.
				m_oEditCommon.post(new Runnable()
				{
					@Override
					public void run() {
						m_oEditCommon.setInputType(InputType.TYPE_CLASS_TEXT);
						
						if( m_oEditCommon.getText() == null || m_oEditCommon.getText().length() == 0 )
						{
							m_oEditCommon.append(m_oFormatter == null ? "0" : m_oFormatter.format(0f));
						}
						m_oEditCommon.selectAll();
					}
				});
		    }
		});
		
		m_oEditCommon.setOnLongClickListener(new View.OnLongClickListener()
		{
			// Returning true consumes the long press, so the select-all below is all that happens.
			@Override
			public boolean onLongClick(View v)
			{
				// Edit Box 값이 없으면 Default(0) 값 넣어 준다. 
				if( m_oEditCommon.getText() == null || m_oEditCommon.getText().length() == 0 )
				{						
					m_oEditCommon.append(m_oFormatter == null ? "0" : m_oFormatter.format(0f));
				}
				m_oEditCommon.selectAll();
				return true;
			}		
		});
		
		m_oKeyPad = (UiKeyPadView) findViewById(R.id.ui_keypad_view);
		m_oKeyPad.setEditText(m_oEditCommon);
		m_oKeyPad.setUniversialButtonType(m_eUniBtnType);
		m_oKeyPadHolder = (RelativeLayout)findViewById(R.id.ui_keypad_view_holder);
		
		// Negative starting values are replaced by "0"; the keypad may still produce negatives
		// through the toggle button.
		if(m_nCurrentValue>=0)
		{
			if(m_oFormatter==null)
			{
				m_oEditCommon.setText(Float.toString(m_nCurrentValue));
			}
			else
			{
				m_oEditCommon.setText(m_oFormatter.format(m_nCurrentValue));
			}
		}
		else
		{
			m_oEditCommon.setText("0");
		}
		m_oEditCommon.selectAll();		
		
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		m_oPlusMinusToggleBtn = (ImageButton)findViewById(R.id.btn_plus_minus_toggle);
		m_oPlusMinusToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sign is toggled only when there is something to sign: empty text or a lone
				// "-" is skipped.
				if (m_oEditCommon.getText().length()>0 &&
					!(m_oEditCommon.getText().length() == 1 && m_oEditCommon.getText().charAt(0) == '-'))
					Utils.togglePlusMinusInEditText(m_oEditCommon);
			}
		});
		// The toggle button is shown only for the PlusMinusToggle keypad type.
		if (m_eUniBtnType == UiHorizontalNumberPicker.UniversialButtonType.PlusMinusToggle) {
			showPlusMinsToggleBtn(true);
		}
		
		if (bShowDescription) {
			TextView oDescriptionText = ((TextView)findViewById(R.id.description_text));
			oDescriptionText.setText(m_strDescription);
			oDescriptionText.setVisibility(View.VISIBLE);
		}
		
		onCalculatePosition();
	}

	// 다이얼로그를 화면 중앙에 배치합니다.
	private void onCalculatePosition()
	{
		getWindow().setGravity(Gravity.CENTER);
	}
	
	/**
	 * Unlike onCreate, a non-zero title id is inserted into the common title format instead of
	 * being used alone.
	 */
	public void onLocale()
	{
		String title = null;
		if (m_nTitleId == 0) {
			title = getContext().getResources().getString(R.string.string_uicustom_input_ketpad_title_common, "");			
		} else {
			title = getContext().getResources().getString(R.string.string_uicustom_input_ketpad_title_common, getContext().getResources().getString(m_nTitleId));
		}
		setTitle(title);
	}

	@Override
	public void onClick(View v)
	{
	}

	private EditText m_oEditCommon;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch( which )
		{
			case DialogInterface.BUTTON_POSITIVE:
				Editable text = m_oEditCommon.getText();
				// Empty text reports 0 and leaves the dialog open; dismiss runs only in the else
				// branch.
				if( text == null || text.length() == 0 )
				{
					m_oListener.onValueChanged(0);
				}
				else
				{
					// Text that fails to parse is reported as 0, since the exception is ignored.
					float value = 0;
					try {
						value = Float.parseFloat(text.toString());
					} catch (NumberFormatException e) {}

					m_oListener.onValueChanged(value);
					dismiss();
				}
				
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dismiss();
				break;
			default:
				break;
		}
	}
	
	protected void showPlusMinsToggleBtn(boolean show) {
		if (m_oPlusMinusToggleBtn != null) {
			if (show) {
				m_oPlusMinusToggleBtn.setVisibility(View.VISIBLE);
			} else {
				m_oPlusMinusToggleBtn.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Only stores the text; onCreate places it, so call this before the dialog is shown.
	 */
	public void setDescriptionText(int ndescriptionResId) {
		m_strDescription = getContext().getResources().getString(ndescriptionResId);
		bShowDescription = true;
	}
	
	public interface UiCustomInputKeypadDialogListener {
		public void onValueChanged(float fValue);
	}
	
	/**
	 * 입력값을 검사하고 범위를 벗어나면 보정하는 TextWatcher
	 */
	class DialogTextWatcher implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			// Empty text disables OK and leaves the toggle button as it was.
			if ( (s == null || s.length() == 0) )
			{
				setButtonEnable(DialogInterface.BUTTON_POSITIVE, false);
			}
			else
			{
				String str = s.toString();
				if (m_oPlusMinusToggleBtn != null) {
					// The button face shows minus for a leading "-" and plus otherwise, and it is
					// disabled for a lone "-".
					if (s.length()>0 && s.charAt(0) == '-')
						m_oPlusMinusToggleBtn.setBackgroundResource(R.drawable.btn_minus_selector);
					else
						m_oPlusMinusToggleBtn.setBackgroundResource(R.drawable.btn_plus_selector);
					if (s.length()>0 && !(s.length() == 1 && s.charAt(0) == '-'))
						m_oPlusMinusToggleBtn.setEnabled(true);
					else
						m_oPlusMinusToggleBtn.setEnabled(false);
				}
				if (!(str.length() == 1 && str.equals("-")) && str.lastIndexOf(".") != str.length()) {
					
					float value = 0;
					try 
					{
						value = Float.parseFloat(str);
						
						// Example: with max 100 and no formatter, "150" becomes "100.0". The
						// replacement re-enters this watcher, which then enables OK because 100 is
						// not above the max.
						if(value > m_nMax)
						{	
							s.replace(0, s.length(), m_oFormatter == null ? Float.toString(m_nMax) : m_oFormatter.format(m_nMax));
							Utils.popupInputLimitationToast(m_oContext, (int) m_nMin, (int) m_nMax);
							
							// Posted so the select-all runs after this text change completes.
							m_oEditCommon.post(new Runnable()
							{
								@Override
								public void run() {					
									m_oEditCommon.selectAll();
								}
							});
							setButtonEnable(DialogInterface.BUTTON_POSITIVE, true);
						}
						else if (value < m_nMin) {
							Utils.popupInputLimitationToast(m_oContext, (int) m_nMin, (int) m_nMax);
							setButtonEnable(DialogInterface.BUTTON_POSITIVE, false);
						}
						else if(s.length() > 1 && s.toString().startsWith("0") && ( s.toString().indexOf(".")>1 || s.toString().indexOf(".") < 0 ) )
						{	
							s.replace(0, s.length(), s.subSequence(1, s.length()));
							setButtonEnable(DialogInterface.BUTTON_POSITIVE, true);
						}
						else
						{
							setButtonEnable(DialogInterface.BUTTON_POSITIVE, true);
						}
					}
					catch (NumberFormatException e)
					{
						// Unparseable text such as "1.2.3" is replaced with zero and then a dot is
						// appended, giving "0." without a formatter; each of these edits re-enters
						// the watcher.
						s.replace(0, s.length(), m_oFormatter == null ? "0" : m_oFormatter.format(0f));
						s.append(".");
					}
				}
			}
		}
	}
}
