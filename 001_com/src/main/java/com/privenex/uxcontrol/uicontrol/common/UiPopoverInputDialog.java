/*
 * Shows a popup holding one EditText over or beside an anchor view, and reports a typed number,
 * clamped to a min/max range, to a listener. The constructor builds the popup, and showAsDropDown
 * picks a position from the anchor's type and the free screen area, then clears and focuses the
 * field. onKey filters hardware keys and afterTextChanged rewrites the text as it changes. Each
 * dismissal runs onDismiss, which reports the typed value if m_bApply was set by Enter or an
 * outside touch, and otherwise reports the original value.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.common.UxSurfaceView.OnSurfaceChangedListener;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.Formatter;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.UniversialButtonType;
import com.privenex.uxcontrol.customwidget.UiVerticalNumberPicker;

/**
 * The instance is its own key, dismiss, surface-change and text listener, so all popup state sits
 * in these fields.
 */
public class UiPopoverInputDialog implements OnKeyListener,
													OnDismissListener,
													OnSurfaceChangedListener,
													TextWatcher{
	
	/**
	 * Called once per dismissal, with a value already clamped to the min/max range.
	 */
	public interface UiPopoverInputDialogListener {
		public void onValueChanged(float a_nValue);
	}
	
	/**
	 * Used only when afterTextChanged swaps in the min or max; while it is null the text is
	 * replaced with an empty string.
	 */
	public Formatter					m_oFormatter;

	private Context m_oContext;
	private LinearLayout m_InputLayout;
	private EditText m_oInputEditText;
	private View m_AnchorView;
	private PopupWindow m_oPopupWindow;
	private UiPopoverInputDialogListener m_oListener = null;
	
	/**
	 * Reported when input is not applied or does not parse; nothing shown here changes it after
	 * construction.
	 */
	private float m_nCurrentValue;
	private float m_nMax;
	private float m_nMin;
	private UniversialButtonType m_eUniBtnType = UniversialButtonType.None;
	private int m_nEditTextWidth;
	private int m_nEditTextHeight;

	/**
	 * Set just before dismiss() by Enter or an outside touch; onDismiss reads it and then clears
	 * it, so the next dismissal starts unapplied.
	 */
	private boolean m_bApply = false;
	/**
	 * When true, the field is made visible on show and hidden again on dismiss.
	 */
	private boolean m_bShowEditText = false;

	private int m_nOrientation=0;
	
	public UiPopoverInputDialog(Context a_oContext, 
							View a_AnchorView, 
							UiPopoverInputDialogListener a_oListener, 
							float a_nOriginalValue, 
							float a_nMin,
							float a_nMax, 
							UniversialButtonType a_eUniversialButtonType, 
							int nWidth, 
							int nHeight) {
		m_oContext = a_oContext;
		m_AnchorView = a_AnchorView;
		
		m_oListener = a_oListener;
		
		m_nCurrentValue = a_nOriginalValue;
		m_nMax = a_nMax;
		m_nMin = a_nMin;
		m_eUniBtnType = a_eUniversialButtonType;
		
		m_nEditTextWidth = nWidth;
		m_nEditTextHeight = nHeight;
		
		// Must run after the size fields above are set, since the EditText layout params read
		// them.
		createPopupWindow();
	}
	
	private void createPopupWindow() {
		m_InputLayout = (LinearLayout)View.inflate(m_oContext, R.layout.layout_input_edittext, null);
		m_oInputEditText = (EditText) m_InputLayout.findViewById(R.id.edittext);
		m_oInputEditText.setOnKeyListener(this);
		m_oInputEditText.addTextChangedListener(this);
		m_oInputEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return false;
			}
		});
		ViewGroup.LayoutParams lp = m_oInputEditText.getLayoutParams();
		lp.width = m_nEditTextWidth;
		lp.height = m_nEditTextHeight;
		m_oInputEditText.setLayoutParams(lp);
		
		// The popup takes the anchor's current size, which is zero if the anchor has not been laid
		// out yet.
		int nWidth = m_AnchorView.getWidth();
		int nHeight = m_AnchorView.getHeight();
		m_oPopupWindow = new PopupWindow(m_InputLayout, nWidth, nHeight, true);
		m_oPopupWindow.setOnDismissListener(this);
		m_oPopupWindow.setOutsideTouchable(true);
		m_oPopupWindow.setBackgroundDrawable(m_oContext.getResources()
				.getDrawable(R.drawable.transparent_dummy));
		// A press outside the content bounds counts as confirming: the typed value is applied and
		// the touch is consumed.
		m_oPopupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
					if (event.getX() < 0 ||
						event.getY() < 0 ||
						event.getX() > m_InputLayout.getWidth() ||
						event.getY() > m_InputLayout.getHeight()) {
						
						// fill in value on dismiss
						m_bApply = true;
						m_oPopupWindow.dismiss();
						return true;
					}
				}
				return false;
			}
		});
		
		// Kept so onSurfaceChanged can tell a real rotation from other surface changes.
		m_nOrientation = m_oContext.getResources().getConfiguration().orientation;
		
		// surfaceview에 rotate listener 등록
		UxSurfaceView oSurfaceView = (UxSurfaceView) ((Activity)m_oContext).findViewById(R.id.UiCoreView);
		if(oSurfaceView != null ){
			oSurfaceView.setOnSurfaceChangedListener(this);
		}
	}
	
	public void showAsDropDown() {
		if(m_oPopupWindow != null) {
			int[] nPoint = new int[2];
	
			Rect viewArea;
			// TableView,SlideView의 경우 Actionbar가 없다. SurfaceView를 기준으로 rect를 만듬
			View oSurfaceView = ((Activity)m_oContext).findViewById(R.id.holder_layout_word_document_view);
			if(oSurfaceView != null ){
				oSurfaceView.getLocationOnScreen(nPoint);
				viewArea = new Rect(nPoint[0], nPoint[1], nPoint[0]+ oSurfaceView.getWidth(), nPoint[1]+oSurfaceView.getHeight());
			} else {
				
				Window wm = ((Activity)m_oContext).getWindow();
				Display display = ((Activity)m_oContext).getWindowManager().getDefaultDisplay();
				Point size = new Point();
				
				display.getSize(size);
				
				Rect rc = new Rect();
				wm.getDecorView().getWindowVisibleDisplayFrame(rc);
				
				int nActionbarheight = 0;
				if(((Activity)m_oContext).getActionBar() != null) {
					nActionbarheight = ((Activity)m_oContext).getActionBar().getHeight();
				}
				
				// Without the document view, the area is the display minus the action bar at top
				// and bottom, e.g. height 1920 and bar 168 give 168 to 1752.
				viewArea = new Rect(0, nActionbarheight, size.x, size.y - nActionbarheight);				
			}
			
			// An anchor that is itself inside a popup gets the popup placed exactly at its screen
			// position rather than dropped below it.
			if(isPopupWindow(m_AnchorView)) {
				//depth가 2개만 되면 바로 아래로 뜨게 됨 (EditText->PopupView(이 팝업뷰) 예외 처리)
				m_AnchorView.getLocationOnScreen(nPoint);
				if(m_oPopupWindow != null){
					m_oPopupWindow.showAtLocation(oSurfaceView != null ? oSurfaceView : m_AnchorView, Gravity.NO_GRAVITY, nPoint[0], nPoint[1]);
					if(m_oPopupWindow.getContentView() != null) {
						m_oPopupWindow.getContentView().bringToFront();
					}
				}
			} else if(m_AnchorView instanceof UiVerticalNumberPicker) {
				m_AnchorView.getLocationOnScreen(nPoint);
				
				Rect popupArea = new Rect(nPoint[0], nPoint[1], nPoint[0]+m_AnchorView.getWidth() + m_oPopupWindow.getWidth(), nPoint[1]+m_oPopupWindow.getHeight());
				
				// Moves the popup up from the anchor's bottom so it is centred on the anchor:
				// anchor 100 and popup 60 give (100-60)/2-100 = -80, putting its top 20 below the
				// anchor's top.
				int nOffsetY = (m_AnchorView.getHeight() - m_oPopupWindow.getHeight()) / 2 - m_AnchorView.getHeight();
				// If the popup would pass the right edge of the view area, it opens to the
				// anchor's left instead.
				if(viewArea.right < popupArea.right) {
					m_oPopupWindow.showAsDropDown(m_AnchorView, -m_oPopupWindow.getWidth(), nOffsetY);
				} else {
					m_oPopupWindow.showAsDropDown(m_AnchorView, 0, nOffsetY);
				}
			} else {
				m_AnchorView.getLocationOnScreen(nPoint);
				Rect popupArea = new Rect(nPoint[0], nPoint[1], nPoint[0]+m_oPopupWindow.getWidth(), nPoint[1]+m_AnchorView.getHeight() + m_oPopupWindow.getHeight());
				
				// If the popup would overflow the bottom, its bottom is aligned with the anchor's
				// bottom; otherwise its top is aligned with the anchor's top, covering the anchor.
				if(viewArea.bottom < popupArea.bottom) {
					m_oPopupWindow.showAsDropDown(m_AnchorView, 0, -m_oPopupWindow.getHeight());
				} else {
					m_oPopupWindow.showAsDropDown(m_AnchorView, 0, -m_AnchorView.getHeight());
				}
			}
			
			if(m_oInputEditText != null) {
				if(m_bShowEditText) {
					m_oInputEditText.setVisibility(View.VISIBLE);
				}
				// Input always starts empty, so an unedited confirm fails to parse and falls back
				// to the original value.
				m_oInputEditText.setText("");
				m_oInputEditText.requestFocus();
			}
		}
	}
	
	public boolean isShowing() {
		return m_oPopupWindow == null ? false : m_oPopupWindow.isShowing();
	}
	
	public void dismiss() {
		if(m_oPopupWindow != null) {
			m_oPopupWindow.dismiss();
		}
	}
	
	public void setFormatter(Formatter a_oFormatter){
		m_oFormatter = a_oFormatter;
	}
	
	public void setEditText(boolean bShowEditText){
		m_bShowEditText = bShowEditText;
	}

	/**
	 * Maximum digits kept after the decimal point; -1 turns truncation off.
	 */
	int mPointValue = -1;
	/**
	 * Values inside the range pass through; values outside show the limit toast and report the
	 * nearer bound, e.g. 150 with range 1 to 100 reports 100.
	 */
	private void inputValue(float nInputValue) {
		// ACCEPT INPUT, CHECK MIN, MAX
		if(m_nMin <= nInputValue && nInputValue <= m_nMax) {
			m_oListener.onValueChanged(nInputValue);
		} else if(m_nMin > nInputValue) {
			Utils.popupInputLimitationToast(m_oContext, (int)m_nMin, (int)m_nMax);
			m_oListener.onValueChanged(m_nMin);
		} else if(nInputValue > m_nMax) {
			Utils.popupInputLimitationToast(m_oContext, (int)m_nMin, (int)m_nMax);
			m_oListener.onValueChanged(m_nMax);
		}
	}
	
	@Override
	public void onDismiss() {
		// An empty or partial entry such as "-" throws NumberFormatException, and the original
		// value is reported instead.
		if(m_bApply) {
			try {
				float nValue = Float.parseFloat(m_oInputEditText.getText().toString());
				
				inputValue(nValue);
			} catch (NumberFormatException nfe) {
				// ERROR - USE PREVIOUS VALUE
				inputValue(m_nCurrentValue);
			}
		} else {
			inputValue(m_nCurrentValue);
		}
		m_bApply = false;
		
		// Only a field shown through setEditText(true) is hidden and cleared here.
		if(m_oInputEditText != null && m_bShowEditText ){
			m_oInputEditText.setVisibility(View.GONE);
			m_oInputEditText.setText("");
		}
	}

	@Override
	public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth,int a_nHeight) {
		// Rotation while showing closes the popup; m_bApply is false then, so the original value
		// is reported.
		if (isShowing()) {

			int nNewOrientation = m_oContext.getResources().getConfiguration().orientation;
			// close the popup when the orientation changes
			if (m_nOrientation != nNewOrientation) {
				dismiss();
				m_nOrientation = nNewOrientation;
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false lets the EditText handle the key and returning true swallows it; key-up
		// events always pass through.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(keyCode) {
			case KeyEvent.KEYCODE_0:
			case KeyEvent.KEYCODE_1:
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_3:
			case KeyEvent.KEYCODE_4:
			case KeyEvent.KEYCODE_5:
			case KeyEvent.KEYCODE_6:
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
			case KeyEvent.KEYCODE_9:
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_NUMPAD_0:
			case KeyEvent.KEYCODE_NUMPAD_1:
			case KeyEvent.KEYCODE_NUMPAD_2:
			case KeyEvent.KEYCODE_NUMPAD_3:
			case KeyEvent.KEYCODE_NUMPAD_4:
			case KeyEvent.KEYCODE_NUMPAD_5:
			case KeyEvent.KEYCODE_NUMPAD_6:
			case KeyEvent.KEYCODE_NUMPAD_7:
			case KeyEvent.KEYCODE_NUMPAD_8:
			case KeyEvent.KEYCODE_NUMPAD_9:
				return false;		
			// A period is accepted only for the Point button type.
			case KeyEvent.KEYCODE_PERIOD:
				if(m_eUniBtnType == UniversialButtonType.Point){
					return false;
				}
				else{ 
					return true;
				}	
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_NUMPAD_ENTER:
				m_bApply = true;
				dismiss();
				return true;
			// Escape closes without applying, then falls through to consume the key, as does every
			// unlisted key.
			case KeyEvent.KEYCODE_ESCAPE:
				dismiss();
			}
			
			return true;
		}
		return false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String szStr = s.toString();

		// Editable.replace calls this watcher again, so each rewrite below is checked once more
		// against the new text.
		if(szStr.length() != 0 && szStr.lastIndexOf(".") != szStr.length()) {
			try {
				float nValue = Float.parseFloat(szStr);
				
				// Text above the max is swapped for the formatted max.
				if(nValue > m_nMax) {
					s.replace(0, s.length(), m_oFormatter==null ? "":m_oFormatter.format(m_nMax));
					Utils.popupInputLimitationToast(m_oContext, (int)m_nMin, (int)m_nMax);
				} else if(nValue < m_nMin) {
					Utils.popupInputLimitationToast(m_oContext, (int)m_nMin, (int)m_nMax);
					// Below the min, text starting with "-" is fully replaced by the min, and a
					// leading "0" alone is swapped for it, e.g. "0.5" with min 1 formatted as "1"
					// becomes "1.5".
					if(s.length() > 1) {
						if(s.toString().startsWith("-")) {
							s.replace(0, s.length(), m_oFormatter==null ? "":m_oFormatter.format(m_nMin));
						} else if(s.toString().startsWith("0")) {
							s.replace(0, 1, m_oFormatter==null ? "":m_oFormatter.format(m_nMin));
						}
					}
				} else if(s.length() > 1) {
					// A leading zero goes unless a decimal point follows it, e.g. "05" becomes "5"
					// but "0.5" stays; "-00" is cut to "-0".
					if(s.toString().startsWith("0") && (s.toString().indexOf(".") > 1 || s.toString().indexOf(".") < 0)) {
						s.replace(0, s.length(), s.subSequence(1, s.length()));
					} 
					else if(s.toString().startsWith("-00")) {
						s.replace(0, s.length(), "-0");
					}
					if(mPointValue != -1){
						int dotIndex = s.toString().indexOf(".");
						if(dotIndex > 0){
							// Excess decimals are dropped, e.g. mPointValue 2 on "3.14159": dot at
							// 1, 7-1 > 3, so the text becomes "3.14".
							if(s.length()-dotIndex > (mPointValue+1)){
								s.replace(0, s.length(), s.subSequence(0, mPointValue+dotIndex+1));
							}
						}
					}
				}
			} catch(NumberFormatException nfe) {
				// Text that does not parse is cleared unless it starts with "-", so a lone minus
				// sign survives while a negative number is typed.
				if(!s.toString().startsWith("-")) {
					s.replace(0, s.length(), "");
				}
			}
		}
	}
	
	public void setPointValue(int a_nPointValue){
		mPointValue = a_nPointValue;
	}
	
	private boolean isPopupWindow(View tokenView) {

		if (tokenView != null && tokenView.getRootView() != null) {
			// Compares class-name strings, so a root view whose class name contains PopupWindow's
			// own, such as a class nested in PopupWindow, counts as a popup.
			String szTokenClass = tokenView.getRootView().getClass().toString();
			String szPopupWindowClass = PopupWindow.class.toString();

			return szTokenClass.contains(szPopupWindowClass);
		}
		return false;
	}
}
