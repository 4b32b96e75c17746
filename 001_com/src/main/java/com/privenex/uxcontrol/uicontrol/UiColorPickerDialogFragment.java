/*
 * Lets the user pick a color by dragging in a color view or by entering red, green and blue values
 * from 0 to 255, and reports the result through OnColorChangeListener only when a dialog button is
 * pressed. Every change passes through setColor, which updates the preview swatch and rewrites the
 * three text fields; afterTextChanged then keeps each field's text within range. Numeric entry
 * takes one of two paths: with a hardware keyboard the field itself takes focus and typed text is
 * applied on Enter or focus loss through inputValue, while without one a popover keypad reports
 * values through onValueChanged. The fragment must be created with newInstance, because
 * onActivityCreated reads defaultColor from the arguments after onCreateDialog has built the
 * views.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiColorPickerView;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.common.UiPopoverInputKeypadDialog;

import java.util.Locale;

/**
 * 색상 선택 팝업 Dialog.
 */
public class UiColorPickerDialogFragment extends DialogFragment implements View.OnClickListener, UiPopoverInputKeypadDialog.UiPopoverInputKeypadDialogListener, TextWatcher, View.OnFocusChangeListener, View.OnTouchListener
{
	public static final String TAG = "color picker";
	
	/**
	 * Stores the starting color under defaultColor; onActivityCreated reads it and treats exactly
	 * 0 as transparent.
	 */
	public static UiColorPickerDialogFragment newInstance(int defaultColor)
	{
		Bundle arguments = new Bundle();
		arguments.putInt("defaultColor", defaultColor);
		
		UiColorPickerDialogFragment dialog = new UiColorPickerDialogFragment();
		dialog.setArguments(arguments);
		
		return dialog;
	}

	private UiColorPickerView mColorPickerView;
	private View mColorView;
	private View mBeforeColorView;
	
	/**
	 * mDefaultColor is the starting color forced opaque; mColor is the color currently shown and
	 * the one the OK button sends.
	 */
	private int mDefaultColor;
	private int mColor;

	private LinearLayout mColorEditHolder;
	private EditText mEditRed;		// red EditText
	private EditText mEditGreen;  	// green EditText
	private EditText mEditBlue;	  	// blue EditText

	/**
	 * The channel field that the keypad or the keys act on; onValueChanged uses its id to pick
	 * which channel to change.
	 */
	private EditText mCurText;		// 현재 EditText

	/**
	 * True when the starting color was exactly 0, so Cancel reports 0 instead of the opaque black
	 * that 0 turns into.
	 */
	private boolean m_bTransparentColor = false;
	private Locale m_oLocaleType = null;
	protected int m_nOrientation = 0;
	
	// Popover InputKeypad 
	private UiPopoverInputKeypadDialog mInputKeypad = null;
	
	/**
	 * Channel range used by afterTextChanged and inputValue for clamping and for the range toast.
	 */
	private float m_nMax = 255f; 
	private float m_nMin = 0f;	 
	/**
	 * Field value recorded when the field gained focus; it is the fallback when typed text can't
	 * be parsed and the value Escape restores.
	 */
	private float m_nCurrentValue = 0;
	/**
	 * Set by Enter so the focus loss that follows does not apply the value a second time.
	 */
	private boolean m_bApply = false; 
	

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.frame_fragment_common_color_picker, new FrameLayout(getActivity()), false);

		mColorPickerView = (UiColorPickerView) view.findViewById(R.id.color_picker);
		mColorView = view.findViewById(R.id.color);
		mBeforeColorView = view.findViewById(R.id.before_color);
		
		mColorPickerView.setOnColorChangedListener(new UiColorPickerView.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				setColor(color);
			}
		});
		
		// Tapping the before swatch restores the starting color in both the preview and the
		// picker.
		mBeforeColorView.setClickable(true);
		mBeforeColorView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				setColor(mDefaultColor);
				mColorPickerView.setColor(mDefaultColor);
			}
		});
		
		StyleableDialog dialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
				.setTitle(R.string.string_sheet_contextmenu_format_numbers_percent)
				.setView(view)
				.setPositiveButton(R.string.string_common_button_ok, new DialogInterface.OnClickListener()
				{
					// OK reports the color currently shown, then closes.
					public void onClick(DialogInterface dialog, int which)
					{
						if (mOnColorChangeListener != null)
						{
							mOnColorChangeListener.onColorChanged(mColor);
						}

						dismiss();
					}
				})
				.setNegativeButton(R.string.string_common_button_cancel, new DialogInterface.OnClickListener()
				{
					// Cancel reports the starting color, or 0 if the starting color was 0.
					public void onClick(DialogInterface dialog, int which)
					{
						if (mOnColorChangeListener != null)
						{
							if (m_bTransparentColor)
							{
								mOnColorChangeListener.onColorChanged(0);
							}
							else
							{
								mOnColorChangeListener.onColorChanged(mDefaultColor);
							}
						}

						dismiss();
					}
				}).create();
	
		// The window does not dim what lies behind it; it has a fixed width from resources and a
		// height that fits its content.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.common_color_picker_popup_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		
// PickerView
		mColorPickerView = (UiColorPickerView) view.findViewById(R.id.color_picker);
		mColorView = view.findViewById(R.id.color);
		mBeforeColorView = view.findViewById(R.id.before_color);
		mColorEditHolder = (LinearLayout) view.findViewById(R.id.color_text);
		
// Edit fields
		mEditRed = (EditText) view.findViewById(R.id.color_edit_red);
		mEditGreen = (EditText) view.findViewById(R.id.color_edit_green);
		mEditBlue = (EditText) view.findViewById(R.id.color_edit_blue);

		mEditRed.setOnClickListener(this);
		mEditGreen.setOnClickListener(this);
		mEditBlue.setOnClickListener(this);

		// The fields stay unfocusable until onClick, onTouch or Enter on a dummy container makes
		// one focusable; losing focus makes it unfocusable again.
		mEditRed.setFocusable(false);
		mEditGreen.setFocusable(false);
		mEditBlue.setFocusable(false);

		mEditRed.setLongClickable(false);
		mEditGreen.setLongClickable(false);
		mEditBlue.setLongClickable(false);
		
		// All three fields share this fragment's afterTextChanged, which also runs whenever
		// setColor rewrites their text.
		mEditRed.addTextChangedListener(this);
		mEditGreen.addTextChangedListener(this);
		mEditBlue.addTextChangedListener(this);

// Dummy Edit fields
		LinearLayout dummyEditRed = (LinearLayout) view.findViewById(R.id.dummy_edit_red);
		LinearLayout dummyEditBlue = (LinearLayout) view.findViewById(R.id.dummy_edit_blue);
		LinearLayout dummyEditGreen = (LinearLayout) view.findViewById(R.id.dummy_edit_green);
		
		// The dummy containers let Enter from a hardware keyboard move into the matching channel
		// field.
		dummyEditRed.setOnKeyListener(m_DummyOnKeyListener);
		dummyEditBlue.setOnKeyListener(m_DummyOnKeyListener);
		dummyEditGreen.setOnKeyListener(m_DummyOnKeyListener);

		mEditRed.setOnKeyListener(m_OnKeyListener);
		mEditGreen.setOnKeyListener(m_OnKeyListener);
		mEditBlue.setOnKeyListener(m_OnKeyListener);
		
		mEditRed.setOnFocusChangeListener(this);
		mEditGreen.setOnFocusChangeListener(this);
		mEditBlue.setOnFocusChangeListener(this);
		mEditRed.setOnTouchListener(this);
		mEditGreen.setOnTouchListener(this);
		mEditBlue.setOnTouchListener(this);
		
		mColorPickerView.setOnColorChangedListener(new UiColorPickerView.OnColorChangedListener() 
		{
			@Override
			public void onColorChanged(int color) 
			{
				setColor(color);
			}
		});

		
		// Kept so onConfigurationChanged can tell when the orientation really changed and
		// reposition the dialog.
		m_nOrientation = getResources().getConfiguration().orientation;
		
		setColor(getArguments().getInt("color"));
		
		return dialog;
	}
	
	/**
	 * Only when shown as a dialog: replaces the builder's title, allows closing by a touch
	 * outside, and anchors the window at top right. x is the preference dialog width minus this
	 * popup's width minus a fixed offset; y, set only when the activity has an action bar, places
	 * the window below the action bar and the subpanel height plus fixed offsets.
	 */
	public void onCalculatePosition()
	{
		if (getShowsDialog())
		{
			final Dialog dialog = getDialog();
			String dlgTitle = getResources().getString(R.string.string_panel_font_color_picker);
			dialog.setTitle(dlgTitle);
			dialog.setCanceledOnTouchOutside(true);
			
			// 위치 계산
			dialog.getWindow().getAttributes().x = getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_width) - getResources().getDimensionPixelSize(R.dimen.common_color_picker_popup_width) - 13;
			dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
			if (getActivity().getActionBar() != null)
				dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2 + getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_subpanel_height) + 13;		
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// Recorded so onConfigurationChanged can detect a later locale change.
		m_oLocaleType = getResources().getConfiguration().locale;
		
		onCalculatePosition();
		
		mDefaultColor = getArguments().getInt("defaultColor");
		
		// Only exactly 0 counts as transparent; any other value, even one with zero alpha such as
		// 0x00FF0000, is treated as a color.
		if(mDefaultColor == 0)
		{
			m_bTransparentColor = true;
		}
		else
		{
			m_bTransparentColor = false;
		}
		
		// OR with 0xff000000 sets alpha to full, so 0 becomes opaque black and 0x00FF0000 becomes
		// 0xFFFF0000.
		mDefaultColor = (mDefaultColor | 0xff000000);
		mColorPickerView.setColor(mDefaultColor); 
		mColor = mDefaultColor;
		mColorView.setBackgroundColor(mDefaultColor);
		mBeforeColorView.setBackgroundColor(mDefaultColor);
		
		mEditRed.setText(Integer.toString(Color.red(mColor)));
		mEditGreen.setText(Integer.toString(Color.green(mColor)));
		mEditBlue.setText(Integer.toString(Color.blue(mColor)));
	}
	
	/**
	 * @return 현재 설정된 색상을 반환한다.
	 */
	public int getColor() 
	{
		return mColor;
	}
	
	protected OnColorChangeListener mOnColorChangeListener;
	
	public void setOnColorChangeListener(OnColorChangeListener l) 
	{
		mOnColorChangeListener = l;
	}
	
	public interface OnColorChangeListener 
	{
		void onColorChanged(int color);
	}
	
	/**
	 * 색상 변경.
	 * @param color
	 */
	private void setColor(int color) 
	{
		// Does not move the picker view; callers whose change did not come from the picker also
		// call mColorPickerView.setColor. Rewriting the three fields fires afterTextChanged on
		// each.
		mColor = color;
		mColorView.setBackgroundColor(color);

		mEditRed.setText(Integer.toString(Color.red(mColor)));
		mEditGreen.setText(Integer.toString(Color.green(mColor)));
		mEditBlue.setText(Integer.toString(Color.blue(mColor)));
	}
	
	@Override
	public void onClick(View paramView) 
	{
		// Ignored while the keypad is already open; a null view keeps the previous mCurText.
		if( mInputKeypad == null || mInputKeypad.isShowing() == false)
		{
			if( paramView != null )
			{
				mCurText = (EditText)paramView;
			}
			
			// With a hardware keyboard the field is focused and cleared for typing, and the value
			// is applied later by the key or focus listeners.
			if( getActivity().getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS ) // 외부 키보드 연결
			{
				mCurText.setFocusable(true);
				mCurText.requestFocus();
				mCurText.setText("");
			}
			else
			{
				// Without one, the popover keypad opens below the fields, seeded with the field's
				// value (0 if it doesn't parse) and limited to 0 to 255; it writes into mCurText
				// and reports through onValueChanged.
				String strValue = mCurText.getText().toString();
				float nValue = 0;
				
				try
				{
					nValue = Float.parseFloat(strValue);				
				}
				catch (NumberFormatException e) {}
				
				mInputKeypad = new UiPopoverInputKeypadDialog( getActivity(), mColorEditHolder, UiColorPickerDialogFragment.this, nValue, 0, 255, UiHorizontalNumberPicker.UniversialButtonType.None);

				mInputKeypad.setFormatter( m_oFormatter );
				mInputKeypad.setEditText(mCurText, false);
				mInputKeypad.showAsDropDown();
			}
		}		
	}
	
	/**
	 * 색상값 변경 이벤트
	 * @param a_nValue 변경된 수치.
	 */
	@Override
	public void onValueChanged(float a_nValue) 
	{
		// Truncates the value and replaces only the channel of mCurText, keeping the other two
		// from mColor; e.g. with mColor 0xFF102030 and the red field current, 200.7 gives
		// Color.rgb(200, 0x20, 0x30), which is always opaque. Nothing changes when no field is
		// current.
		int nValue = (int)a_nValue;
		
		int nRed = Color.red(mColor);
		int nGreen = Color.green(mColor);
		int nBlue = Color.blue(mColor);
		
		if( mCurText != null )
		{
			int nId = mCurText.getId();
			
			if( nId == R.id.color_edit_red )
			{
				nRed = nValue;
			}
			else if( nId == R.id.color_edit_green )
			{
				nGreen = nValue;
			}
			else if( nId == R.id.color_edit_blue )
			{
				nBlue = nValue;
			}
			
			int nNewColor = Color.rgb(nRed, nGreen, nBlue);
			
			setColor( nNewColor );
			mColorPickerView.setColor( nNewColor );
		}
	}
	
	/**
	 * Shows values as whole numbers by truncation, e.g. 255.0 as 255; afterTextChanged also uses
	 * it for clamped text.
	 */
	UiHorizontalNumberPicker.Formatter m_oFormatter = new UiHorizontalNumberPicker.Formatter()
	{
		@Override
		public String format(float value) 
		{
			return Integer.toString( (int)value );
		}
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// A locale change closes the dialog; an orientation change only repositions it.
		if(m_oLocaleType == null)
			m_oLocaleType = newConfig.locale;
		else if(!m_oLocaleType.equals(newConfig.locale))
		{
			m_oLocaleType = newConfig.locale;
			onLocale();
		}
		
		
		if(m_nOrientation != newConfig.orientation)
		{
			m_nOrientation = newConfig.orientation;
			onCalculatePosition();
		}
		
	}
	
	private void onLocale()
	{
		// Dismissal is posted to run after this configuration callback returns, and the keypad is
		// closed along with the dialog if it is showing.
		Handler oHandler = new Handler();
		oHandler.post(new Runnable() 
		{
			public void run() 
			{
				UiColorPickerDialogFragment.this.dismiss();
				
				if(mInputKeypad != null && mInputKeypad.isShowing())
				{
					mInputKeypad.dismiss();
				}
			}
		});
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		// Normalizes a field's text as it is edited. Replacing the text inside this callback calls
		// it again on the new text, so the cases below repeat until the text settles.
		String szStr = s.toString();
		
		if (szStr.lastIndexOf(".") == szStr.length())
		{
			return;
		}
		
		try
		{
			float nValue = Float.parseFloat(szStr);
			
			// Above 255 the whole text becomes 255 with a range toast, e.g. 300 becomes 255.
			if( nValue > m_nMax )
			{
				s.replace(0,
						  s.length(),
						  m_oFormatter == null ? "" : m_oFormatter.format( m_nMax ));
				
				Utils.popupInputLimitationToast(getActivity(), (int)m_nMin, (int)m_nMax);
			}			
			else if( nValue < m_nMin )
			{
				// Below 0 there is always a toast, and a longer negative such as -5 becomes 0; a
				// lone minus sign fails to parse and is handled in the catch.
				Utils.popupInputLimitationToast(getActivity(), (int)m_nMin, (int)m_nMax);

				if(s.length() > 1)
				{
					if (s.toString().startsWith("-"))
					{
						s.replace(	0,
								s.length(),
								m_oFormatter == null ? "" : m_oFormatter.format( m_nMin ));
					}
					else if (s.toString().startsWith("0"))
					{
						s.replace(	0, 
								1,
								m_oFormatter == null ? "" : m_oFormatter.format( m_nMin ));
					}	
				}
			}
			else
			{
				// In range, a leading zero before more digits is dropped, e.g. 07 becomes 7,
				// unless a decimal point follows it directly, as in 0.5.
				if( s.length() > 1)
				{
					if(s.toString().startsWith("0"))
					{
						if(s.toString().indexOf(".") > 1 || s.toString().indexOf(".") < 0)
						{
							s.replace(	0, 
									s.length(),
									s.subSequence(1, s.length()));
						}
			
					}
					else if(s.toString().startsWith("-00"))
					{
						s.replace(	0, 
								s.length(),
								"-0");
					}
				}	
			}
		
		}
		catch( NumberFormatException e )
		{ // -, . 의 NumberFormatException
			// Text that does not parse is cleared, except text starting with a minus sign, so a
			// lone - can still be typed.
			if( s.toString().startsWith("-") == false)
			{
				 s.replace(	0, 
						 s.length(),
						 "");
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	/**
	 * Check MaxValue, MinValue
	 * @param nInputValue
	 */
	private void inputValue(float nInputValue)
	{
		// Clamps to 0 to 255 before applying: e.g. 300 shows the range toast and applies 255, and
		// -4 applies 0.
		if( m_nMin <= nInputValue && nInputValue <= m_nMax )
		{
			onValueChanged( nInputValue );
		}
		else if( m_nMin > nInputValue )
		{
			Utils.popupInputLimitationToast(getActivity(), (int)m_nMin, (int)m_nMax);
			
			this.onValueChanged( m_nMin );
		}
		else if( nInputValue > m_nMax )
		{
			Utils.popupInputLimitationToast(getActivity(), (int)m_nMin, (int)m_nMax);

			this.onValueChanged( m_nMax );
		}		
	}

	
	@Override
	public void onFocusChange(View view, boolean hasFocus) 
	{
		// Gaining focus records the field's current value as the fallback and clears m_bApply.
		if(hasFocus)
		{
			m_bApply = false;
			setCurrentEditText((EditText)view);
		}
		else 
		{
			// Losing focus without a preceding Enter applies a value: with a hardware keyboard the
			// typed text, or the recorded value if it doesn't parse; otherwise the recorded value.
			// The field is then made unfocusable again.
			if( m_bApply == false ) 
			{
				if( getActivity().getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS )// 외부 키보드 연결
				{
					EditText oEditText = (EditText)view;
					String szText = oEditText.getText().toString();					
					float nInputValue = 0;
					
					try
					{
						nInputValue = Float.parseFloat(szText);
					}
					catch( NumberFormatException e )
					{
						nInputValue = this.m_nCurrentValue;
					}
					
					view.setFocusable(false);
					inputValue(nInputValue);
				}
				else
				{
					float nInputValue = this.m_nCurrentValue;
					
					inputValue(nInputValue);
					
					view.setFocusable(false);
				}
				
			}
		}
	}
	
	public void setCurrentEditText(EditText et)
	{
		mCurText = et;
		// m_nCurrentValue keeps its old value if the text doesn't parse.
		String strValue = mCurText.getText().toString();
		
		try
		{
			m_nCurrentValue = Float.parseFloat(strValue);
		}
		catch (NumberFormatException e) {}
	}

	
	@Override
	public boolean onTouch(View view, MotionEvent motionevent) 
	{
		// With a hardware keyboard the touch is consumed, so no click follows, and the field is
		// focused and cleared for typing; otherwise returning false lets the click reach onClick
		// and the keypad.
		if( getActivity().getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS ) // 외부 키보드 연결
		{
			EditText oEditText = (EditText)view;
			oEditText.setFocusable(true);
			oEditText.setFocusableInTouchMode(true);
			oEditText.requestFocus();
			oEditText.setText("");
			
			return true;
		}		
		
		return false;
	}
	
	private View.OnKeyListener m_DummyOnKeyListener = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View view, int keycode, KeyEvent keyevent) 
		{
			// On Enter pressed over a dummy container, focuses and clears the matching field; the
			// event is never consumed.
			switch( keyevent.getAction() )
			{
				case KeyEvent.ACTION_DOWN:
					switch(keycode)
					{
						case KeyEvent.KEYCODE_ENTER:
							{							
								if(view.getId() == R.id.dummy_edit_red)
								{
									mEditRed.setFocusable(true);
									mEditRed.requestFocus();
									mEditRed.setText("");
								}
								else if(view.getId() == R.id.dummy_edit_green)
								{
									mEditGreen.setFocusable(true);
									mEditGreen.requestFocus();
									mEditGreen.setText("");
								}
								else if(view.getId() == R.id.dummy_edit_blue)
								{
									mEditBlue.setFocusable(true);
									mEditBlue.requestFocus();
									mEditBlue.setText("");
								}
								
								
							}break;
					}
										
				default:
					break;
			}
			
			return false;
		}		
	};
	
	private View.OnKeyListener m_OnKeyListener = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View view, int keycode, KeyEvent keyevent) 
		{
			switch( keyevent.getAction() )
			{
				case KeyEvent.ACTION_DOWN:
					switch(keycode)
					{
						// Escape leaves the field, moves focus to its parent, then reapplies the
						// value recorded when the field gained focus.
						case KeyEvent.KEYCODE_ESCAPE:
							{
								m_bApply = false;
								view.setFocusable(false);
								view.setFocusableInTouchMode(false);
								View vsubView = (View)view.getParent();
								vsubView.requestFocus();
								inputValue( m_nCurrentValue );
							}return true;
							
						case KeyEvent.KEYCODE_ENTER:
						{
							// Enter marks the value as applied so the focus loss that follows
							// skips its own apply; text that doesn't parse is applied as 0.
							m_bApply = true;
							EditText oEditText = (EditText)view;
							String szText = oEditText.getText().toString();
							float nInputValue = 0;
							try
							{
								nInputValue = Float.parseFloat(szText);
							}
							catch( NumberFormatException e )
							{
								
							}
							view.setFocusable(false);
							View vsubView = (View)view.getParent();
							vsubView.requestFocus();
							inputValue( nInputValue );
						}return true;
						
						// Arrow keys are consumed so they don't move focus out of the field.
						case KeyEvent.KEYCODE_DPAD_LEFT: 
						case KeyEvent.KEYCODE_DPAD_UP: 
						case KeyEvent.KEYCODE_DPAD_RIGHT: 
						case KeyEvent.KEYCODE_DPAD_DOWN:
							{
								return true;
							}
					}
										
				default:
					break;
			}
			
			return false;
		}		
	};
}
