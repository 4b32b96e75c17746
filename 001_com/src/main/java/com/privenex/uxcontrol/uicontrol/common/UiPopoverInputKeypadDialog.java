/*
 * Shows a numeric keypad in a PopupWindow next to an anchor view and turns keypad taps and
 * hardware keys into key events for an attached EditText. When the popup closes, it reports a
 * float to the listener, clamped to the min/max range. The constructor builds the popup and wires
 * the buttons, but typed input only reaches a field once setEditText has been called. setFormatter
 * supplies the text used when typed values cross a bound. On dismiss, the field text is parsed
 * only if an outside tap or Enter set m_bApply; otherwise the original value is reported. A text
 * watcher corrects out-of-range and leading-zero input as it is typed, and a surface change with a
 * new orientation closes the popup.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.Formatter;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.UniversialButtonType;
import com.privenex.uxcontrol.customwidget.UiVerticalNumberPicker;

public class UiPopoverInputKeypadDialog implements OnClickListener, OnKeyListener, OnDismissListener, UxSurfaceView.OnSurfaceChangedListener {

    /** Holder Activity Object */
    private Context m_oContext;

    /**
     * Root of the inflated keypad. It is the popup's content, the focus target and the host of the
     * hardware key listener.
     */
    private LinearLayout m_KeypadLayout;

    /**
     * Multi-purpose key whose label and action follow m_eUniBtnType: blank and disabled, a decimal
     * point, or a minus/plus sign key.
     */
    private Button m_oBtnPoint;

    private PopupWindow m_oPopupWindow;

    private EditText m_oInputEditText;

    /**
     * View the popup is placed against; a UiVerticalNumberPicker anchor changes both the popup
     * width and the side it opens on.
     */
    private View m_AnchorView;

    private UiPopoverInputKeypadDialogListener m_oListener = null;

    public static interface UiPopoverInputKeypadDialogListener {
        abstract public void onValueChanged(float nValue);
    }

    /**
     * Read once when the keys are set up and again on every tap of the extra key or press of the
     * minus key.
     */
    private UniversialButtonType m_eUniBtnType = UniversialButtonType.None;

    /** Value */
    private boolean m_bApply = false;

    /**
     * When true, onDismiss hides and empties the EditText after the popup closes.
     */
    private boolean m_bShowEditText = false;

    /**
     * Reported on dismiss when the input is not applied or cannot be parsed as a float.
     */
    private float m_nCurrentValue;

    /**
     * Inclusive upper bound; the toast receives it truncated to int.
     */
    private float m_nMax;

    /**
     * Inclusive lower bound; the toast receives it truncated to int.
     */
    private float m_nMin;

    /**
     * Text source used to rewrite the field when typed input crosses a bound; when it is null the
     * field is emptied instead.
     */
    public Formatter m_oFormatter;

    /** Device Orientation */
    private int m_nOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Creator
     */
    public UiPopoverInputKeypadDialog(Context a_oContext, View a_AnchorView, UiPopoverInputKeypadDialogListener a_oListener,
            float a_nOriginalValue, float a_nMin, float a_nMax, UniversialButtonType a_eUniversialButtonType) {
        // set context
        m_oContext = a_oContext;
        m_AnchorView = a_AnchorView;
        // set dialog listener
        m_oListener = a_oListener;
        m_nCurrentValue = a_nOriginalValue;

        m_nMax = a_nMax;
        m_nMin = a_nMin;

        // Every field must be set before the popup is built below, because building reads the
        // anchor, the context and the button type.
        m_eUniBtnType = a_eUniversialButtonType;
        // create popover dialog
        createPopupWindow();
    }

    /**
     * 
     * create popover dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void createPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(m_oContext);
        m_KeypadLayout = (LinearLayout) inflater.inflate(R.layout.layout_input_keypad, null);
        int nWidth = 0;
        // Sizes are read now, so an anchor that has not been laid out yet gives a width of 0.
        if (m_AnchorView instanceof UiVerticalNumberPicker) {
            nWidth = m_AnchorView.getHeight();
        } else {
            nWidth = m_AnchorView.getWidth();
        }

        // The final true makes the popup focusable, which it needs so that onKey receives hardware
        // keys.
        m_oPopupWindow = new PopupWindow(m_KeypadLayout, nWidth, m_oContext.getResources().getDimensionPixelSize(R.dimen.common_custom_keypad_popover_height), true);
        m_oPopupWindow.setOnDismissListener(this);
        m_oPopupWindow.setOutsideTouchable(true);
        m_oPopupWindow.setBackgroundDrawable(m_oContext.getResources().getDrawable(R.drawable.popover_keypad_bg));
        // Without focusability in touch mode, the requestFocus in showAsDropDown would not take
        // and hardware keys would not reach onKey.
        m_KeypadLayout.setFocusableInTouchMode(true);
        m_KeypadLayout.setOnKeyListener(this);

        // Touch coordinates are relative to the popup, so a DOWN left of or above it (for example
        // x = -5) or past its size counts as applying the input. m_bApply is set before dismiss so
        // that onDismiss parses the text, and returning true consumes the touch.
        m_oPopupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (event.getX() < 0 || event.getY() < 0 || event.getX() > m_KeypadLayout.getWidth() || event.getY() > m_KeypadLayout.getHeight()) {
                        m_bApply = true;
                        m_oPopupWindow.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        // Stored so that onSurfaceChanged can tell a rotation from other surface changes.
        m_nOrientation = m_oContext.getResources().getConfiguration().orientation;

        // set surface layout callback
        final UxSurfaceView oSurfaceView = (UxSurfaceView) ((Activity) m_oContext).findViewById(R.id.UiCoreView);
        if (oSurfaceView != null) {
            oSurfaceView.setOnSurfaceChangedListener(this);
        }

        initUiKeyPad();
    }

    /**
     * show popover dialog.
     */
    public void showAsDropDown() {
        if (m_oPopupWindow != null) {
            int[] nPoint = new int[2];
            // The visible area is the document holder's screen rectangle if that view exists.
            // Otherwise it is the display size with the action bar height trimmed from the top and
            // the bottom, e.g. 1080x1920 with a 100 px bar gives (0,100,1080,1820).
            View oSurfaceView = ((Activity) m_oContext).findViewById(R.id.holder_layout_word_document_view);

            Rect viewArea = null;

            if (oSurfaceView != null) {
                oSurfaceView.getLocationOnScreen(nPoint);
                viewArea = new Rect(nPoint[0], nPoint[1], nPoint[0] + oSurfaceView.getWidth(), nPoint[1] + oSurfaceView.getHeight());
            } else {
                Window wm = ((Activity) m_oContext).getWindow();
                Display display = ((Activity) m_oContext).getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                Rect rc = new Rect();
                wm.getDecorView().getWindowVisibleDisplayFrame(rc);

                int nActionbarheight = 0;
                if (((Activity) m_oContext).getActionBar() != null) {
                    nActionbarheight = ((Activity) m_oContext).getActionBar().getHeight();
                }
                viewArea = new Rect(0, nActionbarheight, size.x, size.y - nActionbarheight);
            }

            if (m_AnchorView instanceof UiVerticalNumberPicker) {
                m_AnchorView.getLocationOnScreen(nPoint);

                Rect popupArea =
                        new Rect(nPoint[0], nPoint[1], nPoint[0] + m_AnchorView.getWidth() + m_oPopupWindow.getWidth(), nPoint[1] + m_oPopupWindow.getHeight());

                // The y offset is measured from the anchor's bottom, so subtracting the anchor
                // height moves the reference to its top, and the first term centres the popup. For
                // example, an anchor 300 tall and a popup 200 tall give (300-200)/2-300 = -250,
                // putting the popup 50 below the anchor's top.
                int nOffsetY = (m_AnchorView.getHeight() - m_oPopupWindow.getHeight()) / 2 - m_AnchorView.getHeight();

                // The popup opens to the anchor's right unless that would pass the visible right
                // edge; then an x offset of minus the popup width puts it on the left.
                if (viewArea.right < popupArea.right) {
                    m_oPopupWindow.showAsDropDown(m_AnchorView, -m_oPopupWindow.getWidth(), nOffsetY);
                } else {
                    m_oPopupWindow.showAsDropDown(m_AnchorView, m_AnchorView.getWidth(), nOffsetY);
                }
            } else {
                m_AnchorView.getLocationOnScreen(nPoint);

                Rect popupArea =
                        new Rect(nPoint[0], nPoint[1], nPoint[0] + m_oPopupWindow.getWidth(), nPoint[1] + m_AnchorView.getHeight() + m_oPopupWindow.getHeight());

                // The popup drops below the anchor unless it would pass the visible bottom. Then
                // an offset of -(popup height + anchor height) lifts it from the anchor's bottom
                // to just above the anchor's top.
                if (viewArea.bottom < popupArea.bottom) {
                    m_oPopupWindow.showAsDropDown(m_AnchorView, 0, -(m_oPopupWindow.getHeight() + m_AnchorView.getHeight()));
                } else {
                    m_oPopupWindow.showAsDropDown(m_AnchorView);
                }
            }

            // Focus goes to the keypad so that hardware keys arrive through onKey.
            m_KeypadLayout.requestFocus();

            // The field is shown and emptied on every show, so typing starts blank;
            // onUpdateEditText then resets the sign key label.
            if (m_oInputEditText != null) {
                m_oInputEditText.setVisibility(EditText.VISIBLE);
                m_oInputEditText.setText("");
                m_oInputEditText.requestFocus();
                onUpdateEditText();
            }
        }
    }

    public boolean isShowing() {
        if (m_oPopupWindow == null) {
            return false;
        } else {
            return m_oPopupWindow.isShowing();
        }
    }

    public void dismiss() {
        if (m_oPopupWindow != null) {
            m_oPopupWindow.dismiss();
        }
    }

    public void setFormatter(Formatter a_oFormatter) {
        m_oFormatter = a_oFormatter;
    }

    public void setEditText(EditText a_oEdit, boolean bShowEditText) {
        m_oInputEditText = a_oEdit;
        m_bShowEditText = bShowEditText;
        initEditText();
    }

    /**
     * 
     * init UiKeypad.
     */
    private void initUiKeyPad() {
        Button oBtn0 = (Button) m_KeypadLayout.findViewById(R.id.btn_0);
        Button oBtn1 = (Button) m_KeypadLayout.findViewById(R.id.btn_1);
        Button oBtn2 = (Button) m_KeypadLayout.findViewById(R.id.btn_2);
        Button oBtn3 = (Button) m_KeypadLayout.findViewById(R.id.btn_3);
        Button oBtn4 = (Button) m_KeypadLayout.findViewById(R.id.btn_4);
        Button oBtn5 = (Button) m_KeypadLayout.findViewById(R.id.btn_5);
        Button oBtn6 = (Button) m_KeypadLayout.findViewById(R.id.btn_6);
        Button oBtn7 = (Button) m_KeypadLayout.findViewById(R.id.btn_7);
        Button oBtn8 = (Button) m_KeypadLayout.findViewById(R.id.btn_8);
        Button oBtn9 = (Button) m_KeypadLayout.findViewById(R.id.btn_9);
        m_oBtnPoint = (Button) m_KeypadLayout.findViewById(R.id.btn_point);
        ImageButton oBtnClear = (ImageButton) m_KeypadLayout.findViewById(R.id.btn_clear);

        // Point and PlusMinusToggle both show "." and send a period when tapped; only Minus makes
        // the key a sign key. Any other type keeps the layout's label.
        switch (m_eUniBtnType) {
            case None:
                m_oBtnPoint.setText(" ");
                m_oBtnPoint.setEnabled(false);
                break;
            case Point:
            case PlusMinusToggle:
                m_oBtnPoint.setText(".");
                m_oBtnPoint.setEnabled(true);
                break;
            case Minus:
                m_oBtnPoint.setText("-");
                m_oBtnPoint.setEnabled(true);
                break;
            default:
                break;
        }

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

        // A long press on clear empties the whole field at once instead of deleting one character,
        // then refreshes the sign label.
        oBtnClear.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View paramView) {
                m_oInputEditText.setText("");
                onUpdateEditText();
                return true;
            }
        });

    }

    /**
     * 
     * init EditText.
     */
    private void initEditText() {
        m_oInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String szStr = s.toString();
                if (szStr.lastIndexOf(".") != szStr.length()) {
                    try {
                        // An empty field, a lone "-" or a lone "." fails to parse and goes to the
                        // catch below.
                        float nValue = Float.parseFloat(szStr);

                        // Replacing text inside afterTextChanged runs the watcher again on the new
                        // text, so a formatted max is then checked as an in-range value.
                        if (nValue > m_nMax) {
                            s.replace(0, s.length(), m_oFormatter == null ? "" : m_oFormatter.format(m_nMax));
                            Utils.popupInputLimitationToast(m_oContext, (int) m_nMin, (int) m_nMax);
                        } else if (nValue < m_nMin) {
                            Utils.popupInputLimitationToast(m_oContext, (int) m_nMin, (int) m_nMax);
                            if (s.length() > 1) {
                                if (s.toString().startsWith("-")) {
                                    s.replace(0, s.length(), m_oFormatter == null ? "" : m_oFormatter.format(m_nMin));
                                } else if (s.toString().startsWith("0")) {
                                    s.replace(0, 1, m_oFormatter == null ? "" : m_oFormatter.format(m_nMin));
                                }
                            }
                        } else {
                            // first input char is zero
                            if (s.length() > 1) {
                                if (s.toString().startsWith("0")) {
                                    // A leading zero is dropped unless the dot sits right after
                                    // it: "05" becomes "5", "0.5" is kept, and "00.5" becomes
                                    // "0.5".
                                    if (s.toString().indexOf(".") > 1 || s.toString().indexOf(".") < 0) {
                                        s.replace(0, s.length(), s.subSequence(1, s.length()));
                                    }
                                } else if (s.toString().startsWith("-00")) {
                                    // The whole text is replaced, so "-005" becomes just "-0".
                                    s.replace(0, s.length(), "-0");
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        // when input minus key at first.
                        if (!s.toString().startsWith("-")) {
                            // Text that starts with "-" is kept so a sign can be typed first;
                            // anything else that fails to parse, such as ".", is cleared.
                            s.replace(0, s.length(), "");
                        }
                    }
                    onUpdateEditText();
                }
            }
        });
    }

    public void onUpdateEditText() {
        // For the Minus type only, the label shows "+" when the text starts with '-' (pressing it
        // would make the value positive), and "-" otherwise, including when the field is empty.
        if (m_eUniBtnType == UniversialButtonType.Minus) {
            if (m_oInputEditText.getText().length() > 0) {
                if (m_oInputEditText.getText().charAt(0) == '-') {
                    m_oBtnPoint.setText("+");
                } else {
                    m_oBtnPoint.setText("-");
                }
            } else {
                m_oBtnPoint.setText("-");
            }
        }
    }

    @Override
    public void onClick(View oView) {
        if (m_oInputEditText != null) {
            // Each button becomes a key down/up pair sent to the EditText, so insertion follows
            // its cursor and the text watcher runs as if the key were typed.
            int nKeyCode = KeyEvent.KEYCODE_UNKNOWN;
            boolean btogglePlusMinus = false;

            if (oView.getId() == R.id.btn_0) {
                nKeyCode = KeyEvent.KEYCODE_0;
            } else if (oView.getId() == R.id.btn_1) {
                nKeyCode = KeyEvent.KEYCODE_1;
            } else if (oView.getId() == R.id.btn_2) {
                nKeyCode = KeyEvent.KEYCODE_2;
            } else if (oView.getId() == R.id.btn_3) {
                nKeyCode = KeyEvent.KEYCODE_3;
            } else if (oView.getId() == R.id.btn_4) {
                nKeyCode = KeyEvent.KEYCODE_4;
            } else if (oView.getId() == R.id.btn_5) {
                nKeyCode = KeyEvent.KEYCODE_5;
            } else if (oView.getId() == R.id.btn_6) {
                nKeyCode = KeyEvent.KEYCODE_6;
            } else if (oView.getId() == R.id.btn_7) {
                nKeyCode = KeyEvent.KEYCODE_7;
            } else if (oView.getId() == R.id.btn_8) {
                nKeyCode = KeyEvent.KEYCODE_8;
            } else if (oView.getId() == R.id.btn_9) {
                nKeyCode = KeyEvent.KEYCODE_9;
            } else if (oView.getId() == R.id.btn_point) {
                // For the Minus type, an empty field gets a '-', a field holding only "-" loses
                // it, and any other text has its sign toggled through Utils.
                if (m_eUniBtnType == UniversialButtonType.Minus) {
                    if (m_oInputEditText.getText().length() > 0) {
                        if (m_oInputEditText.getText().length() == 1 && m_oInputEditText.getText().charAt(0) == '-') {
                            nKeyCode = KeyEvent.KEYCODE_DEL;
                        } else {
                            btogglePlusMinus = true;
                        }
                    } else {
                        nKeyCode = KeyEvent.KEYCODE_MINUS;
                    }
                } else {
                    nKeyCode = KeyEvent.KEYCODE_PERIOD;
                }
            } else if (oView.getId() == R.id.btn_clear) {
                nKeyCode = KeyEvent.KEYCODE_DEL;
            }

            if (btogglePlusMinus) {
                Utils.togglePlusMinusInEditText(m_oInputEditText);
            } else {
                KeyEvent oEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, nKeyCode);
                KeyEvent oEventUp = new KeyEvent(KeyEvent.ACTION_UP, nKeyCode);

                m_oInputEditText.onKeyDown(nKeyCode, oEventDown);
                m_oInputEditText.onKeyUp(nKeyCode, oEventUp);
            }
        }
    }

    private void inputValue(float nInputValue) {
        // Out-of-range values are clamped, with a toast: with min 1 and max 100, an input of 250
        // reports 100. A NaN fails every comparison and reports nothing.
        if (m_nMin <= nInputValue && nInputValue <= m_nMax) {
            m_oListener.onValueChanged(nInputValue);
        } else {
            if (m_nMin > nInputValue) {
                Utils.popupInputLimitationToast(m_oContext, (int) m_nMin, (int) m_nMax);
                m_oListener.onValueChanged(m_nMin);
            } else if (nInputValue > m_nMax) {
                Utils.popupInputLimitationToast(m_oContext, (int) m_nMin, (int) m_nMax);
                m_oListener.onValueChanged(m_nMax);
            }
        }
    }

    @Override
    public void onDismiss() {
        // The listener is called on every dismiss: with the parsed text when applied, and with the
        // original value when not applied or when parsing fails.
        if (m_bApply) {
            try {
                float nValue = Float.parseFloat(m_oInputEditText.getText().toString());
                inputValue(nValue);
            } catch (NumberFormatException e) {
                inputValue(m_nCurrentValue);
            }
        } else {
            inputValue(m_nCurrentValue);
        }

        // Reset so that the next show starts unapplied unless an outside tap or Enter sets it
        // again.
        m_bApply = false;

        // The field is hidden only when the caller asked for it through setEditText.
        if (m_oInputEditText != null && m_bShowEditText) {
            m_oInputEditText.setVisibility(EditText.GONE);
            m_oInputEditText.setText("");
        }
    }

    @Override
    public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight) {

        // An open popup is closed on rotation without setting m_bApply, so the original value is
        // reported. The stored orientation is updated afterwards.
        if (isShowing()) {
            int nNewOrientation = m_oContext.getResources().getConfiguration().orientation;
            if (m_nOrientation != nNewOrientation) {
                dismiss();
                m_nOrientation = nNewOrientation;
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-up events are acted on; other actions fall through to the final return and are
        // consumed. Enter applies and closes, while Escape closes without applying.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                m_bApply = true;
                dismiss();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                dismiss();
                return true;
            } else {
                int nKeyCode = KeyEvent.KEYCODE_UNKNOWN;
                boolean btogglePlusMinus = false;

                // Numpad digits are mapped to the main-row digit codes before being forwarded to
                // the field.
                if (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_NUMPAD_0) {
                    nKeyCode = KeyEvent.KEYCODE_0;
                } else if (keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_NUMPAD_1) {
                    nKeyCode = KeyEvent.KEYCODE_1;
                } else if (keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_NUMPAD_2) {
                    nKeyCode = KeyEvent.KEYCODE_2;
                } else if (keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_NUMPAD_3) {
                    nKeyCode = KeyEvent.KEYCODE_3;
                } else if (keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_NUMPAD_4) {
                    nKeyCode = KeyEvent.KEYCODE_4;
                } else if (keyCode == KeyEvent.KEYCODE_5 || keyCode == KeyEvent.KEYCODE_NUMPAD_5) {
                    nKeyCode = KeyEvent.KEYCODE_5;
                } else if (keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_NUMPAD_6) {
                    nKeyCode = KeyEvent.KEYCODE_6;
                } else if (keyCode == KeyEvent.KEYCODE_7 || keyCode == KeyEvent.KEYCODE_NUMPAD_7) {
                    nKeyCode = KeyEvent.KEYCODE_7;
                } else if (keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_NUMPAD_8) {
                    nKeyCode = KeyEvent.KEYCODE_8;
                } else if (keyCode == KeyEvent.KEYCODE_9 || keyCode == KeyEvent.KEYCODE_NUMPAD_9) {
                    nKeyCode = KeyEvent.KEYCODE_9;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    nKeyCode = KeyEvent.KEYCODE_DEL;
                } else if (keyCode == KeyEvent.KEYCODE_MINUS) {
                    // The minus key follows the same empty, lone "-" and toggle rules as the
                    // on-screen sign key, but only for the Minus type; for other types it stays
                    // unknown.
                    if (m_eUniBtnType == UniversialButtonType.Minus) {
                        if (m_oInputEditText.getText().length() > 0) {
                            if (m_oInputEditText.getText().length() == 1 && m_oInputEditText.getText().charAt(0) == '-') {
                                nKeyCode = KeyEvent.KEYCODE_DEL;
                            } else {
                                btogglePlusMinus = true;
                            }
                        } else {
                            nKeyCode = KeyEvent.KEYCODE_MINUS;
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
                    nKeyCode = KeyEvent.KEYCODE_PERIOD;
                }

                if (btogglePlusMinus) {
                    Utils.togglePlusMinusInEditText(m_oInputEditText);
                } else if (nKeyCode != KeyEvent.KEYCODE_UNKNOWN) {
                    KeyEvent oEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, nKeyCode);
                    KeyEvent oEventUp = new KeyEvent(KeyEvent.ACTION_UP, nKeyCode);

                    m_oInputEditText.onKeyDown(nKeyCode, oEventDown);
                    m_oInputEditText.onKeyUp(nKeyCode, oEventUp);
                } else {
                    // Keys with no mapping return false so that other handlers can still receive
                    // them.
                    return false;
                }
            }
        }
        return true;
    }
}
