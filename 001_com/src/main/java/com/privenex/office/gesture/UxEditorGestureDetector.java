/*
 * Turns touch, mouse, hard-key and IME text events into calls on a native document engine for an
 * editable document view, on top of the base gesture detector. Touch callbacks choose between
 * object handling through the object processor and raw HID actions sent to the native interface.
 * They update m_nGestureStatus so that later drag, long-press and double-tap callbacks know which
 * path the gesture started on. IME text changes go through onTextChanged, which uses the shared
 * composing flags, previous text and saved caret position to pick composing inserts, commits or
 * deletes, then reports the selection back to the InputMethodManager through updateCaretPos.
 * Key-up and shortcut handlers map key and meta combinations to editing commands, and subclasses
 * supply doInTouchUp for each document type.
 */
package com.privenex.office.gesture;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.common.util.CMLog;
import com.privenex.define.POSFeatureWrapper;
import com.privenex.office.common.EvCaretTask;
import com.privenex.office.common.EvInputConnection;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.common.UxCoreStatusHelper;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.KeyboardHandler;

public abstract class UxEditorGestureDetector extends UxGestureDetector implements E, E.EV_EDIT_OBJECT_TYPE, E.EV_CHAR_INPUT, E.EV_VKEYS, E.EV_HID_ACTION {
    protected static final int FASTMOVE_EXTERNAL_POINT = 3000;
	private final String LOG_CAT = "UxEditorGestureDetector";
    int index=0;
    /**
     * Selection end last seen by the IME, written by updateCaretPos and onUpdateSelection;
     * deleteString compares against it to work out how many caret moves to issue before deleting.
     */
    int mSavedCaretPos = 0;
    /**
     * The two composing flags can differ: sendEmptyCommit clears only mbPrevComposing, while
     * mbPrevComposingOrg is cleared only by finishComposingText or reset at the end of
     * onTextChanged, so a commit that follows a hard commit can still tell that the text was being
     * composed.
     */
    protected boolean mbPrevComposing = false;	//현재 조합중 여부(Delete)
    protected boolean mbPrevComposingOrg = false;//조합여부(원본)(Hard Commmit 여부)
    /**
     * Largest number of characters passed to one IInsertString call; for example, a 600 character
     * string goes out as 256, 256 and 88.
     */
    private final int BUFFER_SIZE = 256;

    protected EvCaretTask m_oCaretTask = null;
    protected EvObjectProc mEvObjectProc = null;
    protected String m_szPrevText = null;
    protected UxDocEditorBase m_oEditor = null;
    /**
     * Set on every drag event and cleared only after doInTouchUp returns, so onLongPress ignores a
     * press that has already become a drag.
     */
    protected  boolean m_bDrag = false;
    
    /**
     * Set in onTouchDown when the down lands on an object; this class only ever sets it to true
     * and never reads it.
     */
    protected boolean m_bSheetForceDragReady = false;    
    /**
     * Point of the last HID down that may still be filtered, or (-1, -1) once a larger move or
     * action 2 has reset it.
     */
    private Point m_oDownPoint = new Point(-1, -1);
    
	/**
	 * Every IME show or hide in this class, including the handler's soft keyboard message, goes
	 * through this call to the editor.
	 */
	protected final void showIme(boolean isShow)
	{
		m_oEditor.showIme(isShow);
	}

    /**
     * The context is cast to UxDocEditorBase, so building this detector with any other kind of
     * context throws ClassCastException.
     */
    public UxEditorGestureDetector(Context context, View view, EvCaretTask a_oCaret, EvObjectProc a_oObject, OnUnRegisterDoublePageModeListener listener)
    {
        super(context, view, listener);
        m_oEditor = (UxDocEditorBase)context;
        m_oCaretTask = a_oCaret;
        mEvObjectProc = a_oObject;
    }

    /**
     * Messages are handled on the thread that builds this detector; what MSG_SHOW_SOFTKEYBOARD asks for is showing
     * the IME.
     */
    public final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only MSG_SHOW_SOFTKEYBOARD does anything here; every other message goes straight to
            // the superclass handler.
            switch(msg.what)
            {
                // IME 표시 요청
                case UDM.USER_DEFINE_MESSAGE.MSG_SHOW_SOFTKEYBOARD:
                {
                    showIme(true);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * @brief touch down<br>
     *        move<br>
     *        up 에 대한 HID Event에 대해 한번 필터링하여 전송한다.<br>
     *        ex) touchdown > up 이면서 touch down 한 지점과 up 한 지점이 거의 같을 때 GD가 up을 무시하지 못해
     *            core 에 up 이벤트가 들어가 object 선택 상태로 변경하여 캐럿이 object에 붙게 된다.<br>
     *     이를 막기 위해 HID Event marshalling<br>   
     */
    protected void touchHIDAction(int a_nAction, int a_nX, int a_nY)
    {
        // Action 0 records the point; action 1 is dropped when it lies less than 5 px from that
        // point on both axes. For example, a down at (100,100) followed by (103,98) sends nothing,
        // while (106,100) is sent and clears the stored point. Action 2 also clears it.
        switch ( a_nAction )
        {
            case 0:
                m_oDownPoint.set(a_nX, a_nY);
                break;
                
            case 1:
                // Returning here skips the native call as well, so a small move never reaches the
                // core.
                if ( Math.abs(m_oDownPoint.x - a_nX) < 5 && Math.abs(m_oDownPoint.y - a_nY) < 5 ) {
                    return;
                }     
                m_oDownPoint.set(-1, -1);
                break;
                
            case 2:
                m_oDownPoint.set(-1, -1);
                break;
                
            default:
                break;
        }
        
        // Ctrl gives meta 17 and Shift gives 16; Shift is checked last, so when both are held 16
        // is sent.
        int nMeta = 0;
        if (KeyboardHandler.isCtrlPressed())
        {
            nMeta = 17;
        }
        if (KeyboardHandler.isShiftPressed())
        {
            nMeta = 16;
        }
        // The last two arguments are always 0 from this helper, unlike the long-press path, which
        // sends the event time and pressure.
        m_oNativeInterface.IHIDAction(a_nAction, a_nX, a_nY, nMeta, 0, 0);
    }
   
	@Override
    public boolean onTouchDown(MotionEvent e)
    {
		// Keeps a private copy of the down event, recycling the previous copy first; cancelGesture
		// reads its coordinates later.
		if(m_oCurDownEvent != null)
		    m_oCurDownEvent.recycle();
		m_oCurDownEvent = MotionEvent.obtain(e);
		
        // Focus is not taken in search mode, so the view stays unfocused while searching.
        if(!m_bSearchMode)
        {
        	requestFocusOnSurfaceViewOnTouchDown();
        }
        // The object processor gets the raw down position on every down, whatever the gesture
        // status.
        mEvObjectProc.setTouchDownPosition((int)e.getX(), (int)e.getY());

        // While a double tap is in progress, a down event only updates focus and the touch
        // position; no HID down is sent and no object is hit-tested.
        if(m_nGestureStatus != GESTURE_DOUBLE_TAP)
        {
            // A new gesture starts only from GESTURE_NONE, and it is marked as a drag at once so
            // that onTouchDrag sends later moves as HID action 1.
            if(m_nGestureStatus == GESTURE_NONE)
            {
        	    int nX = (int)e.getX();
        	    int nY = (int)e.getY();

        	    m_nGestureStatus = GESTURE_DRAG;

        	    // For base types 2 and 4, the HID down is always sent and checkObjectPoint runs
        	    // only for its effects. For other types, a nonzero hit means the object takes the
        	    // touch and no HID down is sent.
        	    if(mEvObjectProc.getObjectBaseType() == 2 || mEvObjectProc.getObjectBaseType() == 4)
        	    {
        	    	touchHIDAction(0, nX, nY);
        	        mEvObjectProc.checkObjectPoint(nX, nY, true);
        	    }
        	    else if(mEvObjectProc.checkObjectPoint(nX, nY, true) != 0)
        	    {
        	    	// 객체 동작인 경우...
        	    	m_bSheetForceDragReady = true;
        	    }
        	    else
        	    {
        	    	// 객체 동작이 아닌 경우...
        	    	touchHIDAction(0, nX, nY);
        	    }
        	}

            // Multi-selection starts when an object of a type other than 0, 1 or 2 is selected,
            // multi-selection is not already on, and Ctrl or Shift is held.
            if(mEvObjectProc.getObjectType() != 0 && mEvObjectProc.getObjectType() != 1 && mEvObjectProc.getObjectType() != 2
                && !mEvObjectProc.isMultiselectionMode() && (KeyboardHandler.isCtrlPressed() || KeyboardHandler.isShiftPressed()) )
            {
                m_oEditor.onMultiSelectionMode();
            }
        }
        // The down is always consumed, even when it was ignored during a double tap.
        return true;
    }

    /**
     * @brief touch drag 를 처리한다.<br>
     * @param e1 touch down event
     * @param e2 touch drag event
     * @param distanceX 이벤트 사이의 X 거리
     * @param distanceY 이벤트 사이의 Y 거리
     * @return 항상 true
     */
	@Override
    public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
        // Set before the ignore check, so even an ignored drag stops a later long press.
        m_bDrag = true;
        
        if(m_bIgnoreTouch == false)
        {
        	// This needs an exact SOURCE_MOUSE match and no selected object; it sends action 3 at
        	// the down event's (e1) coordinates, not the current ones, in addition to the routing
        	// below.
        	if(e2.getSource() == InputDevice.SOURCE_MOUSE && mEvObjectProc.getObjectType() == 0)
        	{
				// Mouse
        		m_oNativeInterface.IHIDAction(3, (int)e1.getX(), (int)e1.getY(), 0, 0, 0);
			}

            // After a late drag, the first move becomes a fresh HID down at the current point,
            // unless it hits an object. The status becomes DRAG, so the next moves go to the
            // branch below.
            if(m_nGestureStatus == GESTURE_LATE_DRAG)
            {
                m_nGestureStatus = GESTURE_DRAG;
                if(mEvObjectProc.checkObjectPoint((int)e2.getX(), (int)e2.getY(), true) == 0)
                {
                	touchHIDAction(0, (int)e2.getX(), (int)e2.getY());
                }
            }
            //	ObjectControl
            else if(m_nGestureStatus == GESTURE_DRAG || m_nGestureStatus == GESTURE_DOUBLE_TAP)
            {
            	// When the caret is shown and mSelectedImage is 1, the caret is moved directly;
            	// otherwise the move goes out as action 1 and is subject to the 5 px filter in
            	// touchHIDAction.
            	if(mEvObjectProc.isCaretDisplay() && mEvObjectProc.getObjectInfo().mSelectedImage == 1)
            	{
                	mEvObjectProc.moveCaret(m_oNativeInterface, (int)e2.getX(), (int)e2.getY());
            	}
            	else
            	{
            		touchHIDAction(1, (int)e2.getX(), (int)e2.getY());
            	}
            }

            // Any drag closes a toast menu that is showing.
            if(m_oEditor.isToastMenuAvailable()) {
            	m_oEditor.dismissToastMenu();
            }
            // Soft and hard commit on every drag event: a composition in progress is ended and the
            // IME is restarted before the caret moves.
            updateCaretPos(true, true);
        }
        return true;       
    }

    /**
     * @brief doc editor 타입별로 구분하여 touch up 을 처리한다.
     * @param e 이벤트 정보
     * @return doInTouchUp 의 결과
     */
    @Override
    public boolean onTouchUp(MotionEvent e)
    {
    	// The drag flag is cleared only after the subclass handler runs, so doInTouchUp can still
    	// tell a tap from a drag.
    	boolean bResult = doInTouchUp(e);
        m_bDrag = false;
        return bResult;
    }
    
    abstract protected boolean doInTouchUp(MotionEvent e);

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
    	// Returns false, leaving the fling unhandled, when the object processor or either event is
    	// missing, or when flings are turned off through setIgnoreFling.
    	if(mEvObjectProc == null || mIsIgnoreFling || e1 == null || e2 == null)
    		return false;
    	
    	boolean bResult = true;
        // When an object action is in progress (getCurrentAction() > 0), nothing is done and true
        // is returned, so the fling is swallowed.
        if(mEvObjectProc.getCurrentAction() <= 0)
        {
            // The object fling is tried first and hit-testing at the down point runs with its flag
            // false; only when FlingObjCtrl returns false does the base class scroll.
            bResult = mEvObjectProc.FlingObjCtrl();
            mEvObjectProc.checkObjectPoint((int)e1.getX(), (int)e1.getY(), false);
            if(bResult == false)
                bResult = super.onFling(e1, e2, velocityX, velocityY);
        }

        return bResult;
    }

	@Override
    public boolean onDoubleTap(MotionEvent e)
    {
        CoLog.d(LOG_CAT, "onDoubleTap");
        // Skipped in search mode, and in document type 1 while its drawing toolbar is showing.
        if((m_oEditor.getDocType() != 1 || m_oEditor.m_oDrawingToolbar == null || !m_oEditor.m_oDrawingToolbar.isShowing()) && !m_bSearchMode )
    	{
            // Sends action 3 at the tap and marks the status DOUBLE_TAP; onTouchDown then skips
            // its down handling and onTouchDrag sends moves as action 1 to extend the selection.
            touchHIDAction(3, (int)e.getX(), (int)e.getY());
            m_nGestureStatus = GESTURE_DOUBLE_TAP;

            // A dictionary panel that is showing is given the core's selected string as its new
            // keyword.
            if(m_oEditor.getDictionaryInstance() != null && m_oEditor.getDictionaryInstance().isShown())
            	m_oEditor.getDictionaryInstance().setSearchKeyword(m_oCoreInterface.getSelectedString());
    	}

        // Always returns false, whether or not the tap was handled.
        return false;
    }

    /**
     * 단어 선택.
     */
	@Override
    public boolean onDoubleTapConfirmed(MotionEvent e)
    {
		// In TTS mode the confirmation is consumed with no caret, IME or menu change.
		if(m_oEditor.isTTSMode()) {
			return true;
		}

        // In search mode only the caret timer is stopped.
        if(m_bSearchMode)
        {
            m_oCaretTask.TimerOff();
        }
        else
        {
            // Type 8 opens chart editing and type 5 does nothing; every other type goes through
            // the caret, IME and menu handling below.
            switch(mEvObjectProc.getObjectType())
            {
            	case 8:
            		m_oEditor.onChartEditMode();
            		break;
            	case 5:
            		break;
            	default:
            		m_oEditor.updateEnabledObjectToastButtons();
            		
	                EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
	                // CaretOnOff updates the caret from the engine's caret info, and its result
	                // decides whether the IME should show.
	                boolean bShowIme = m_oCaretTask.CaretOnOff(oInfo);

                    // For non-3 types, document ext types 5 and 20 follow the caret result
                    // directly. Other ext types use it only when neither bit 0x4000000 nor bit
                    // 0x8000000 of nStatusOP is set; otherwise the IME is left as it is.
                    if(mEvObjectProc.getObjectType() != 3)
                    {
                    	if(m_oCoreInterface.getDocumentExtType() != 5 && m_oCoreInterface.getDocumentExtType() != 20)
                    	{
                            EV.BWP_OP_INFO stOP_Info = m_oCoreInterface.getBWPInfo();
                            if((stOP_Info.nStatusOP & 0x4000000) != 0x4000000 && (stOP_Info.nStatusOP & 0x8000000) != 0x8000000)
                            {
                                showIme(bShowIme);
                            }
                    	}
                    	else
                    	{
                            showIme(bShowIme);
                    	}
	                }
	                else
                    {
                        // For type 3, the IME is only ever shown here: one of the two nStatusOP
                        // bits must be set and bCaret must be 2.
                        EV.BWP_OP_INFO stOP_Info = m_oCoreInterface.getBWPInfo();
                        if(((stOP_Info.nStatusOP & 0x4000000) == 0x4000000 || (stOP_Info.nStatusOP & 0x8000000) == 0x8000000) && oInfo.bCaret == 2)
                        {
                            showIme(true);
                        }
	                }

                    // Touch input only. The long-click menu is placed at the caret when the IME is
                    // shown, otherwise at the tap, and type 3 always gets the menu.
                    if(e.getSource() != InputDevice.SOURCE_MOUSE && (bShowIme || mEvObjectProc.getObjectType() == 3))
                    {
                        if(bShowIme)
                            mEvObjectProc.setTouchPosition(oInfo.nX, oInfo.nY);
                        else
                            mEvObjectProc.setTouchPosition((int)e.getX(), (int)e.getY());
                        m_oView.performLongClick();
                    }            		
            		break;
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        // Starts false, so the IME is hidden at the end unless a branch below sets it.
        boolean bShowIme = false;
        
        if( m_bSearchMode )
        {
            m_oCaretTask.TimerOff();
        }
        else
        {
            m_oEditor.updateEnabledObjectToastButtons();
            
            // With no object selected, a mouse tap leaves bShowIme false, so the IME is hidden
            // below unless the document type is 2.
            if(mEvObjectProc.getObjectType() == 0)
            {
                // 삽입모드 일 때 캐럿, IME 처리.
	            if( e.getSource() != InputDevice.SOURCE_MOUSE ) {
	            	EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
	                // 캐럿이 표시 됐을때만 IME 처리.
	                bShowIme = m_oCaretTask.CaretOnOff(oInfo);

	                if( bShowIme ) {
	                	mEvObjectProc.setTouchPosition(oInfo.nX, oInfo.nY);
	                    m_oView.performLongClick();
	            	}
				}
            }
            else if(mEvObjectProc.getObjectType() == 3 || mEvObjectProc.getObjectType() == 2)
            {
            	if(mEvObjectProc.getObjectType() == 3)
            	{
                    EV.BWP_OP_INFO stOP_Info = m_oCoreInterface.getBWPInfo();
                    // BWP Option 중 텍스트 편집가능으로 처리되는 경우 IME에 대해 처리를 한다.
                    if(((stOP_Info.nStatusOP & 0x4000000) == 0x4000000) || (stOP_Info.nStatusOP & 0x8000000) == 0x8000000)
                    {
                    	if (m_oCoreInterface.getCaretInfo().bCaret == 2)
                        {
                            bShowIme = true;
                        }
                    }
            	}
            }
            else
            {
                // 이미지, 다른 오브젝트 선택시 롱 탭으로 메뉴 표시해야되기 때문에.
            	if(e.getSource() != InputDevice.SOURCE_MOUSE) {
					// Other selected objects get their menu at the tap point, through the view's
					// long click.
					mEvObjectProc.setTouchPosition((int)e.getX(), (int)e.getY());
	                m_oView.performLongClick();
				}
            }
            
            // Document type 2 skips both the caret update and the IME change.
            if(m_oEditor.getDocType() != 2 && !m_bSearchMode)
            {
                m_oCaretTask.updateCaret();
            	showIme(bShowIme);
            }
            // Every tap outside search mode ends the editor's action mode.
            m_oEditor.finishActionMode();
        }
        return true;
    }

	@Override
    public void onLongPress(MotionEvent a_event)
    {
		if(m_oEditor.isTTSMode()) {
			return ;
		}

        // Ignored in search mode and once the gesture has become a drag.
        if(m_bSearchMode || m_bDrag)
            return ;
        
        // Checked before the status changes to GESTURE_LONG_PRESS.
        boolean isValidLongPress = mEvObjectProc.isLongPressObjCtrl((int)a_event.getX(), (int)a_event.getY());
        m_nGestureStatus = GESTURE_LONG_PRESS;
        
        // Cancels the view's own pending long click; if the view is not a UxSurfaceView, the cast
        // error is printed and handling goes on.
        try {
            ((UxSurfaceView)m_oView).cancelPerformLongClick();
        }
		catch (ClassCastException e) {
			e.printStackTrace();
		}
        
        // 롱탭 처리
        if(isValidLongPress && mEvObjectProc.getObjectType() != 0 && mEvObjectProc.getObjectType() != 2 )
        {
            // A valid long press on an object other than types 0 and 2 toggles multi-selection. It
            // is turned off if it is on; otherwise it is turned on unless crop mode is active or
            // the text wrap is InlineWithLine.
            if(mEvObjectProc.isMultiselectionMode())
            {
            	// 멀티 선택이면 해제..
                m_oEditor.finishMultiSelectionMode();
            } else {
                // Crop 모드가 아니고 Text Inline이 아닌 경우에 multiselect mode로 전환
            	CoCoreFunctionInterface coreCompat = CoCoreFunctionInterface.getInstance();
        		CoCoreFunctionInterface.TextWrapType textWrapType = coreCompat.getTextWrapType();
	    	    boolean isInlineWithLine = CoCoreFunctionInterface.TextWrapType.InlineWithLine.equals(textWrapType);
        		if (!m_oCoreInterface.getIsCropMode() && !isInlineWithLine) {
            		m_oEditor.onMultiSelectionMode();
				}
            }
        }
        else if(mEvObjectProc.getObjectType() == 2)
		{
        	// Tables open their toast menu instead of entering multi-selection.
        	m_oEditor.openTableToastMenu();
		}
        else if(mEvObjectProc.getObjectType() == 0)
        {
        	// With no object selected, actions 2 then 3 are sent at the press point, with time and
        	// pressure 0.
        	m_oNativeInterface.IHIDAction(2, (int)a_event.getX(), (int)a_event.getY(), 0, 0, 0);
        	m_oNativeInterface.IHIDAction(3, (int)a_event.getX(), (int)a_event.getY(), 0, 0, 0);
        }
        else if(m_oEditor.getDocType() != 2){
            m_oNativeInterface.IHIDAction(2, (int)a_event.getX(), (int)a_event.getY(), 0, (int)a_event.getEventTime(), Utils.getPressure(a_event, -1));
            m_oNativeInterface.IHIDAction(3, (int)a_event.getX(), (int)a_event.getY(), 0, (int)a_event.getEventTime(), Utils.getPressure(a_event, -1));
            m_nGestureStatus = GESTURE_DOUBLE_TAP;
        }    	
    }

    @Override
    public void onLongPressConfirmed(MotionEvent e)
    {

		if(m_oEditor.isTTSMode()) {
			return ;
		}

        if(m_bSearchMode)
            m_oCaretTask.TimerOff();
        else
        {
            // Same caret handling as onDoubleTapConfirmed, but without the document ext type and
            // nStatusOP checks.
            EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
            boolean bShowIme = m_oCaretTask.CaretOnOff(oInfo);

            // For type 3, the IME is left untouched here, whatever the caret result.
            if(mEvObjectProc.getObjectType() != 3)
                showIme(bShowIme);

            // Unlike the tap handlers, this one does not check for mouse input before opening the
            // long-click menu.
            if(bShowIme || mEvObjectProc.getObjectType() == 3)
            {
                if(bShowIme)
                    mEvObjectProc.setTouchPosition(oInfo.nX, oInfo.nY);
                else
                    mEvObjectProc.setTouchPosition((int)e.getX(), (int)e.getY());

                m_oView.performLongClick();
            }
        }    
    }

    protected boolean m_bShowPopup = true;
	private boolean mIsIgnoreFling = false;

	private EvObjectProc.OBJECT_INFO m_oLastSelectedObject = null;
	private boolean m_bIgnoreTouch = false;
    /**
     * Finish Composing Text
     */
    @Override
    public boolean finishComposingText()
    {
        // The original composing flag is cleared first, so that a following commit in
        // onTextChanged inserts its text instead of sending an empty finish commit.
        setPrevComposingOrg(false);
        sendEmptyCommit(true);
        return true;
    }

    /*
     * IME 에서 변경된 텍스트를 조합중 여부에 따라 에디터에 반영한다.
     */
    @Override
	public void onTextChanged(boolean a_bComposing, CharSequence text, int start, int before, int count)
	{
		// Text changes are dropped while the caret state is 0 or 7; this asks the engine for caret
		// info up to twice.
		if(m_oNativeInterface.IGetCaretInfo_Editor().bCaret == 0||m_oNativeInterface.IGetCaretInfo_Editor().bCaret == 7){    	
	        return;
	    }    
	
	    // strText is the span text[start, start+count), the characters the IME has just placed.
	    String strText = text.subSequence(start, start+count).toString();
		int prevPos = 0, compPos = 0, delPos = 0;
		// endPos is the whole editable length; an empty editable with nothing removed means the
		// composition has ended.
		int endPos = text.length();
		
	    // An empty editable with nothing removed only closes the composition, through an empty
	    // commit.
	    if(endPos == 0 && before == 0)
	    {
	        // Composing Mode 에 대한 End 처리.
	        sendEmptyCommit(true);
	        return;
	    }
	
	    CMLog.i("UxEditorGestureDetector", "=============================================");
	
	    // The composing branch sends the composition again at compPos, which counts from the start
	    // of the previous composing text.
	    if(a_bComposing)	//글자가 조합중인 경우
		{
			prevPos = getPrevTextLen();	//update되기 전 text길이
	 		delPos = before;			//백스페이스 카운드 
			// For example, a previous composition of 3 characters with before = 1 gives compPos =
			// 2.
			compPos = prevPos - delPos;	//현재 조합되는 시작 위치
			int compLen = count - delPos;		//조합 글자수
			
			CMLog.d("UxEditorGestureDetector", "onTextChanged0-0" + "  prevPos : " + prevPos + " compPos : " + compPos);
			CMLog.d("UxEditorGestureDetector", "onTextChanged0-1" + "  mbPrevComposing : " + isPrevComposing() + " endPos : " + endPos);
			// A backspace with no composition in progress deletes real document text first, and
			// the composition then starts again at position 0.
			if(delPos > 0 && isPrevComposing() == false)	//이전 조합중이 없는 상태에서 백키 입력이 들어온 경우
			{
					// deleteString may first move the caret, based on the saved caret position, so
					// that the deletion covers the right range.
					deleteString(start, delPos);
					compPos = 0;
					
					CMLog.i("UxEditorGestureDetector", "onTextChanged3 compPos=" + compPos + " compLen=" + compLen + " :" + strText);
			}
		
			CMLog.e("UxEditorGestureDetector", "comp onTextChanged0-3 compPos=" + compPos  + " Len=" + strText.length() + " :" + strText);
			// compType 0 marks the insert as composing text; the string is split into chunks of at
			// most 256 characters.
			insertString(strText, 0, compPos);
			
			// Reports the selection and the composing span to the IME, with no commit.
			updateCaretPos(false, false);
			 
			//이전 text 갱신
			if( count > 0)		// 조합중인 글자
			{
				// Non-empty composing text replaces the stored previous text as a whole.
				setPrevText(text.subSequence(start, start + count).toString());
			}
			else if  (mPrevText != null) // 빈글자이면 delnum만큼 지움
			{
				// An empty change shortens the stored text by delPos characters: "abc" with delPos
				// 1 becomes "ab", and delPos 3 or more clears it.
				int t = mPrevText.length();
				if( t > 0 && t > delPos  ) 
				{
					setPrevText(mPrevText.subSequence(0, t-delPos).toString());
				}
				else
				{
					setPrevText("");
				}
			}

	    }	// composing
		else
		{				
			// compPos is still 0 here, so committed text always goes to position 0.
			if(before == 0)		//backspace가 없는 경우	
			{
			    CMLog.e("UxEditorGestureDetector", "commmit onTextChanged compPos=" + compPos  + " Len=" + strText.length() + " :" + strText);
			    
			    // When the text was just being composed it is already in the document, so only an
			    // empty type 1 commit is sent to finish it.
			    if(isPrevComposingOrg()) // 조합중인 내용이 종료된 것이면 Finished상태를 보내준다.
			    {
			        insertString("", 1, compPos);
			    }
			    else
			    {
			        insertString(strText, 1, compPos);
			    }
			}
			else if( isPrevComposing() )	//조합중이던 내용이 있는 경우
			{
				// A replacement of composing text is sent again as a composition and then closed
				// with an empty commit.
				CMLog.e("UxEditorGestureDetector", "comp onTextChanged compPos=0 Len=" + strText.length() + " :" + strText);
				insertString(strText, 0, 0);
				CMLog.e("UxEditorGestureDetector", "commmit onTextChanged compPos=0 Len=0 :" + strText);
				insertString("", 1, 0);
			}
			else if( strText.length() > 0 || before != 2 || ((UxSurfaceView)m_oView).isBackkeyPressed())	//백스페이스가 있는 경우
			{
                // Deletes and then commits the new text. The branch is skipped only when strText
                // is empty, before is exactly 2 and the back key flag is not set.
                deleteString(start, before);
                insertString(strText, 1, 0);
			}
			// Soft commit report: the IME gets the selection without a composing span.
			updateCaretPos(true, false);
			
			// After any commit, no previous composing text remains.
			setPrevText("");
		}

		// Both flags follow the current event, so the next call compares against this one.
		setPrevComposing(a_bComposing);
		setPrevComposingOrg(a_bComposing);	// 조합여부 정보 저장
	
		// Shows the caret again if the object processor reports it hidden after the edit.
		if(!mEvObjectProc.isCaretDisplay())
		    m_oCaretTask.CaretOnOff(m_oNativeInterface.IGetCaretInfo_Editor());
	}
	
	/**
	 * 현재 커서 & composing 위치 정보 전달 (입력중 문맥변경을 위해 필요)
	 * @param bSoftCommit
	 * @param bHardCommit
	 */
    @Override
	public void updateCaretPos(boolean bSoftCommit, boolean bHardCommit)
	{
		// Does nothing when there is no view or the IME is not active for it.
		if(m_oView != null)
		{
			InputMethodManager imm = (InputMethodManager)m_oView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm == null || !imm.isActive(m_oView)) {	// Input Method가 비활성화 되었으면 나감
			    return;
			}
			else
			{
				// Both the nesting count and the editable come from the view, so m_oView must be a
				// UxSurfaceView here.
				int batchEdit = ((UxSurfaceView)m_oView).getBatchEditNesting();

				CMLog.i("UxEditorGestureDetector", "=============================================");
				CMLog.e("UxEditorGestureDetector", "updateCaretPos bSoftCommit=" + bSoftCommit + " bHardCommit=" + bHardCommit + " batchEdit=" + batchEdit);
			
		    	// Nothing is reported while the view says batch edits are nested.
		    	if(batchEdit == 0)
		    	{
		    		// A soft and hard commit during a composition resets the IME selection to 0
		    		// with no composing span, then restarts input so the IME drops its
		    		// composition.
		    		if(bSoftCommit && bHardCommit && isPrevComposing())
		    		{
		    		    CMLog.v("UxEditorGestureDetector", "updateCaretPos restartInput");
		    			imm.updateSelection(m_oView,  0, 0, -1, -1);
		   		        imm.restartInput(m_oView);
		    		
		    		}

                    // The view's editable is cleared before the empty commit, so the selection
                    // read below comes from the cleared buffer.
                    if(bHardCommit)
                    {
                        //clear 먼저 해주고..
                        ((UxSurfaceView)m_oView).clearEditable();
                        
                        //Commit을 발생시켜 강제로 조합을 종료시킨다
                        sendEmptyCommit(true);
                    }
                    
                    
					// Selection and composing span are read from the view's editable after any
					// clearing above.
					Editable text = ((UxSurfaceView)m_oView).getEditableText();
					int selStart = Selection.getSelectionStart(text);
					int selEnd = Selection.getSelectionEnd(text);
		
					int candStart = -1;
					int candEnd = -1;
					
					// The composing span is reported only for a non-soft update with non-empty
					// text; otherwise -1,-1 tells the IME there is no composing region.
					if(text.length() > 0 && !bSoftCommit)
					{
					    // 조합문자열 정보 추출.
					    candStart = EvInputConnection.getComposingSpanStart(text);
					    candEnd = EvInputConnection.getComposingSpanEnd(text);
					}
					
					// Stored so that deleteString can later measure how far the IME's deletion
					// lies to the right of the caret.
					setSavedCaretPos(selEnd);
					CMLog.v("UxEditorGestureDetector", "updateCaretPos selStart=" + selStart +" sedEnd=" + selEnd + " candStart=" + candStart + " candEnd=" + candEnd);
					// 조합정보 및 캐럿정보를 전달.
					imm.updateSelection(m_oView,  selStart, selEnd, candStart, candEnd );	
		    	}
			}
		}
	}

    /*
     * 실제 에디터로 문자열을 BUFFER_SIZE 단위로 나누어 삽입해주는 함수.
     */
    public void insertString(String strText, int compType, int compPos)
    {
		// Each chunk is inserted at compPos + offset with its own length. For example, 600
		// characters at compPos 0 go out as (0,256), (256,256) and (512,88).
		int offset = 0;
        int len = strText.length();
        if(len != 0)
        {
            // len drops by BUFFER_SIZE on each pass, so the last pass takes the smaller branch
            // with whatever remains.
            while(len > 0)
            {
                if(len > BUFFER_SIZE)
                {
                    String strChunk = strText.substring(offset, offset+BUFFER_SIZE);
                    CMLog.e("UxEditorGestureDetector", "insertString1 comptype=" + compType + " comppos=" + compPos + offset + " len=" + BUFFER_SIZE +"text="+strChunk);
                    m_oNativeInterface.IInsertString(strChunk, compType, compPos+offset, BUFFER_SIZE);
                } else {
                    String strChunk = strText.substring(offset, offset+len);
                    CMLog.e("UxEditorGestureDetector", "insertString2 comptype=" + compType + " comppos=" + compPos + offset + " len=" + len + "text="+strChunk);
                    m_oNativeInterface.IInsertString(strChunk, compType, compPos+offset, len);
                }
                
                // On the last pass len can go negative; that only ends the loop.
                len -= BUFFER_SIZE;
                offset+= BUFFER_SIZE;
            }
        }
        else
        {
            CMLog.e("UxEditorGestureDetector", "insertString commit or delete");
            // An empty string becomes one zero-length insert; callers use this with compType 1 as
            // a commit or finish signal.
            m_oNativeInterface.IInsertString(strText, compType, compPos, len);
        }
	}

    public void deleteString(int start, int before)
    {
        CMLog.i("UxEditorGestureDetector", "=============================================");

        // A zero or negative count deletes nothing and leaves the back key flag as it is.
        if(before > 0)
        {
        	// right is how far the end of the deleted range lies past the saved caret. For
        	// example, start 5, before 2 and saved caret 4 give 3, so ICaretMove(3, 0) is issued
        	// three times.
        	int right = start + before - getSavedCaretPos();
        	CMLog.v("UxEditorGestureDetector","deleteString oldsel : "+getSavedCaretPos()+" right : "+right+" before : "+before);
        	if(right > 0) {
        		for (int t = right; t > 0; t--) {
        			m_oNativeInterface.ICaretMove(3, 0);
				}
        	}
			// With a marked string, one ICharInsert(2, 8, 1) is sent whatever before is. Without
			// one, before is passed as the count, except that a back key press with before 2 sends
			// 1.
			String strMarkString = m_oNativeInterface.IGetMarkString();
			if(strMarkString == null || strMarkString.length() <= 0) {
				if(((UxSurfaceView)m_oView).isBackkeyPressed() && before == 2) {
	                m_oNativeInterface.ICharInsert(2, 8, 1);
	            } else {
					m_oNativeInterface.ICharInsert(2, 8, before);
				}
			} else {
				m_oNativeInterface.ICharInsert(2, 8, 1);
			}
            ((UxSurfaceView)m_oView).setBackkeyPressed(false);
        }
    }
    


    public void sendEmptyCommit(boolean bPrevClear)
    {
        CMLog.v("UxEditorGestureDetector", "sendEmptyCommit");
                
	    // The engine commit is sent only when there is stored composing text; with bPrevClear
	    // false, that text is kept.
	    if(mPrevText != null && mPrevText.length() > 0)
        {
            if(bPrevClear)
                setPrevText("");
            m_oNativeInterface.IInsertString("", 1, 0, 0);
        }
        
        // The composing flag is cleared even when nothing was sent, but the original flag is left
        // alone.
        setPrevComposing(false);
    }



    /**
     * Last composing text sent to the engine; null until first set, and treated as length 0 by
     * getPrevTextLen.
     */
    protected String mPrevText = null;
    
    @Override
    public void setPrevText(CharSequence text)
    {
        CMLog.v("UxEditorGestureDetector", "setPrevText : " + text);
        // text must not be null, since toString is called on it.
        mPrevText = text.toString();
    }

    public int getPrevTextLen()
    {
        return (mPrevText != null? mPrevText.length() : 0);
    }

    public boolean isPrevComposing()
    {
        return mbPrevComposing;
    }
    
    public boolean isPrevComposingOrg()
    {
        return mbPrevComposingOrg;
    }
    
    public void setPrevComposing(boolean bComposing)
    {
        CMLog.v("UxEditorGestureDetector", "setPrevComposing : " + bComposing);
        mbPrevComposing = bComposing;
    }

    public void setPrevComposingOrg(boolean bComposing)
    {
        CMLog.v("UxEditorGestureDetector", "setPrevComposingOrg : " + bComposing);
        mbPrevComposingOrg = bComposing;
    }

    public void setSavedCaretPos(int nPos)
    {
        CMLog.v("UxEditorGestureDetector", "setSavedCaretPos : " + nPos);
    	mSavedCaretPos = nPos;
    }
    
    public int getSavedCaretPos()
    {
    	return mSavedCaretPos;
    }

	@Override
	public void onUpdateSelection(int nPos) {
        CMLog.v("UxEditorGestureDetector", "onUpdateSelection : " + nPos);
	    // Keeps the saved caret in step with selection changes reported from outside
	    // updateCaretPos.
	    if(nPos != getSavedCaretPos()) {
	    	setSavedCaretPos(nPos);
	    }
	}

    /**
     * @brief hard key down
     * @param a_nKeyCode 키 코드
     * @param event 이벤트 정보
     */
	@Override
    public boolean onKeyDown(int a_nKeyCode, KeyEvent event)
    {		
		// The clipboard key only makes sure the clipboard helper instance exists; the key is not
		// consumed.
		if(a_nKeyCode == POSFeatureWrapper.getInstance().getClipboardKeyCode()) {
			EvClipboardHelper.getInstance();
		}
		
		// Shift downs are consumed so that Shift is not sent on as a key; every other key returns
		// false.
		switch(a_nKeyCode)
		{
			case KeyEvent.KEYCODE_SHIFT_LEFT:
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
				return true;
		}
		
        return false;
    }

    /**
     * @brief hard key up
     * @param a_nKeyCode 키 코드
     * @param event 이벤트 정보
     */
	@Override
    public boolean onKeyUp(int a_nKeyCode, KeyEvent event) 
	{
		// Modifier state comes from the key-up event itself, not from KeyboardHandler.
		boolean bAltPressed = event.isAltPressed();
		boolean bCtrlPressed = event.isCtrlPressed();
		boolean bShiftPressed = event.isShiftPressed();
		// Read once, before any command can change the selection.
		int nSelectedObjectType = mEvObjectProc.getObjectType();
		
		UxCoreStatusHelper oCoreStatusHelper = null;
		if(m_oEditor != null) 
		{
			oCoreStatusHelper = m_oEditor.getToolBarUpdater();
		}
		switch (a_nKeyCode)
		{
		// SHIFT
		case KeyEvent.KEYCODE_SHIFT_LEFT:
		case KeyEvent.KEYCODE_SHIFT_RIGHT:
			// Releasing Shift or Ctrl ends multi-selection and is consumed only when that mode was
			// on.
			if(mEvObjectProc.isMultiselectionMode()) {
				m_oEditor.setBTmultiSelect(true);
				m_oEditor.finishMultiSelectionMode();
				return true;
			} 
			break;
			
		// SPACE
		case KeyEvent.KEYCODE_SPACE:
			// Ctrl+Space is consumed only when the toast menu actually shows; otherwise the method
			// returns false.
			if(bCtrlPressed) {
				UxDocEditorBase.ObjectToastMenuController oController = m_oEditor.getObjectToastMenuController();
				if(oController.show(true, true))
					return true;
				break;
			}
			// Alt+Space is always consumed, and undo runs only when the toolbar helper allows it.
			if(bAltPressed) {
				if(oCoreStatusHelper != null && oCoreStatusHelper.canUndo()) {
					m_oCoreInterface.unDo();
				}
				return true;
			}
			break;
			
        case KeyEvent.KEYCODE_ENTER:
            // Shift+Enter is checked before the object type, so it wins over the Enter cases for
            // types 17 and 7.
            if(bShiftPressed) {
                m_oNativeInterface.ICaretMove(1, 0);
                return true;
            }
            if(nSelectedObjectType == 17) {                    
                UxDocEditorBase.ObjectToastMenuController oObjectController = m_oEditor.getObjectToastMenuController();
                if(oObjectController.show(true, true))
                    return true;
                break;
            }
            // Enter on a type 7 object switches it into text editing and refreshes the caret.
            if(nSelectedObjectType == 7) {
                m_oCoreInterface.setObjectTextEdit();
                m_oCaretTask.updateCaret();
                return true;
            }
            break;
		
			// Page Up
		case KeyEvent.KEYCODE_PAGE_UP:
			// Ctrl with Page Up, Page Down, Home or End calls IMovePage with codes 1, 3, 0 and 5;
			// without Ctrl these keys are not handled.
			if(bCtrlPressed) {
				m_oNativeInterface.IMovePage(1, 0);
				return true;
			}
			break;
			
			// Page Down
		case KeyEvent.KEYCODE_PAGE_DOWN:
			if(bCtrlPressed) {
				m_oNativeInterface.IMovePage(3, 0);
				return true;
			}
			break;
			
		// CTRL
		case KeyEvent.KEYCODE_CTRL_LEFT:
		case KeyEvent.KEYCODE_CTRL_RIGHT:
			if(mEvObjectProc.isMultiselectionMode()) {
				m_oEditor.setBTmultiSelect(true);
				m_oEditor.finishMultiSelectionMode();
				return true;
			} 
			break;
			
		// META
		case KeyEvent.KEYCODE_META_LEFT:
		{
			// Left Meta opens the toast menu whatever other modifiers are held.
			UxDocEditorBase.ObjectToastMenuController oController = m_oEditor.getObjectToastMenuController();
			if(oController.show(true, true))
				return true;
			break;
		}
			
			// Home
		case KeyEvent.KEYCODE_MOVE_HOME:
			if(bCtrlPressed) {
				m_oNativeInterface.IMovePage(0, 0);
				return true;
			}
			break;
			
			// END
		case KeyEvent.KEYCODE_MOVE_END:
			if(bCtrlPressed) {
				m_oNativeInterface.IMovePage(5, 0);
				return true;
			}
			break;
				
		// F2 starts object text editing for types 7 and 6 only.
		case KeyEvent.KEYCODE_F2:
			if(nSelectedObjectType == 7 || nSelectedObjectType == 6)
			{
				m_oCoreInterface.setObjectTextEdit();
				m_oCaretTask.updateCaret();
				return true;
			}
			break;
        
		default:
			break;
		}
        
        return false;
    }
	
	@Override
	public boolean processShortcutKey(int nKeyCmd, int nKeyMeta, int nKeyCode)
	{
	    ALog.d(">> processShortcutKey " + KeyboardHandler.KeycodeToChar(nKeyCode));
	    
		// Object type and toolbar helper are read once and shared by the cases below. Any case
		// that breaks falls through to the superclass.
		int nSelectedObjectType = mEvObjectProc.getObjectType();
		
		UxCoreStatusHelper oCoreStatusHelper = null;
		if(m_oEditor != null) 
		{
			oCoreStatusHelper = m_oEditor.getToolBarUpdater();
		}
		
		
		switch ( nKeyCode )
		{
			/** Select all   **/
			case KeyEvent.KEYCODE_A:
				// Ctrl is matched exactly against KeyboardHandler.CTRL_KEY, so extra modifiers
				// skip these Ctrl cases.
				if(nKeyMeta == KeyboardHandler.CTRL_KEY)
				{
				    m_oCoreInterface.selectAll();
				    return true;
				}
				break;
				
			/** Bold   **/	
			case KeyEvent.KEYCODE_B:
                // Bold, italic and underline toggle by reading the current font info, flipping one
                // flag and writing it back.
                if(nKeyMeta == KeyboardHandler.CTRL_KEY)
                {
                    CoCoreFunctionInterface.FontInfo fontInfo = m_oCoreInterface.getFontInfo();
                    fontInfo.bBold = !fontInfo.bBold;
                    m_oCoreInterface.setFontInfo(fontInfo);
                    
                    return true;    
                }
				break;
				
			/** Copy / format copy   **/
            case KeyEvent.KEYCODE_C:
                // Ctrl+C is consumed even when copying is not allowed; meta 5 instead copies the
                // format, and in document type 2 copies and marks the cell format as pasteable.
                if(nKeyMeta == KeyboardHandler.CTRL_KEY)
                {
                    if(oCoreStatusHelper != null && oCoreStatusHelper.canCopyCut()) {
                        m_oCoreInterface.copy();
                    }
                    return true;
                }
				else if(nKeyMeta == 5)
				{
					if(m_oEditor.getDocType() == 2) {
						m_oCoreInterface.copy();
						m_oEditor.setbCanPasteFormatCell(true);
					} else {
						m_oCoreInterface.setFormatCopyPaste(CoCoreFunctionInterface.FormatCopyPasteMode.Copy);
					}
					return true;
				}
				break;

			/** Duplicate (copy & paste)   **/
			case KeyEvent.KEYCODE_D:
                // Duplicate needs a selected object, copies it, and pastes with a delay only when
                // both copy and paste are allowed; it is consumed either way.
                if(nKeyMeta == KeyboardHandler.CTRL_KEY)
                {
                    if( nSelectedObjectType != 0 ) {
                        if(oCoreStatusHelper != null && oCoreStatusHelper.canCopyCut()) {
                        	m_oCoreInterface.copy();
                            if(oCoreStatusHelper.canPaste()) {
                                m_oEditor.pasteDelayed();
                            }
                        }
					}
                    return true;   
                }
				break;
				
			/** Align center   **/
			case KeyEvent.KEYCODE_E:
				if ( nKeyMeta == KeyboardHandler.CTRL_KEY ) {
					m_oCoreInterface.setParagraphAlign(CoCoreFunctionInterface.AlignMode.HCenter);
					return true;
				}
				break;
				
			// Ctrl+F, Ctrl+G and Ctrl+H are consumed with no action, which keeps them away from
			// the superclass.
			case KeyEvent.KEYCODE_F:
                if(nKeyMeta == KeyboardHandler.CTRL_KEY)
                {
                    return true;   
                }
				break;

			/** Group   **/
			case KeyEvent.KEYCODE_G:
				if(nKeyMeta == KeyboardHandler.CTRL_KEY)
				{
					return true;
				}
				// Meta 5 with G groups the selected objects, and with H ungroups them.
				if(nKeyMeta == 5)
				{
					m_oCoreInterface.SetObjectGroup(true);
					return true;
				}
				break;

			/** Ungroup   **/
			case KeyEvent.KEYCODE_H:
				if(nKeyMeta == 5)
				{
					m_oCoreInterface.SetObjectGroup(false);
					return true;
				}
				if(nKeyMeta == KeyboardHandler.CTRL_KEY)
				{
					return true;
				}
				break;

			/** Italic   **/
			case KeyEvent.KEYCODE_I:
                if(nKeyMeta == KeyboardHandler.CTRL_KEY)
                {
                    CoCoreFunctionInterface.FontInfo fontInfo = m_oCoreInterface.getFontInfo();
                    fontInfo.bItalic = !fontInfo.bItalic;
                    m_oCoreInterface.setFontInfo(fontInfo);
                    
                    return true;    
                }
				break;

			/** Justify   **/
			case KeyEvent.KEYCODE_J:
                if(nKeyMeta == KeyboardHandler.CTRL_KEY)
                {
                    m_oCoreInterface.setParagraphAlign(CoCoreFunctionInterface.AlignMode.HJustfy);
                    return true;
                }
				break;

			/** Align left   **/
			case KeyEvent.KEYCODE_L:
				if ( nKeyMeta == KeyboardHandler.CTRL_KEY ) {
					m_oCoreInterface.setParagraphAlign(CoCoreFunctionInterface.AlignMode.HLeft);
					return true;
				}
				break;

			/** Align right   **/
			case KeyEvent.KEYCODE_R:
				if ( nKeyMeta == KeyboardHandler.CTRL_KEY) {
					m_oCoreInterface.setParagraphAlign(CoCoreFunctionInterface.AlignMode.HRight);
					return true;
				}
				break;
			
			/** Underline  **/
			case KeyEvent.KEYCODE_U:
                // Turning underline on when no underline style is set picks UnderLindeStyle1, so
                // the toggle has a visible effect.
                if(nKeyMeta == KeyboardHandler.CTRL_KEY)
                {
                    CoCoreFunctionInterface.FontInfo oFontInfo = m_oCoreInterface.getFontInfo();
                    
                    oFontInfo.bUnderLine = !oFontInfo.bUnderLine;
                    
                    if(oFontInfo.bUnderLine && oFontInfo.nUnderLine == CoCoreFunctionInterface.FontUnderLine.None)
                        oFontInfo.nUnderLine = CoCoreFunctionInterface.FontUnderLine.UnderLindeStyle1;
                    m_oCoreInterface.setFontInfo(oFontInfo);
                    
                    return true;    
                }
				break;
			/** Paste / format paste   **/
			case KeyEvent.KEYCODE_V:
			{
				// Ctrl+V is consumed even when pasting is not allowed; meta 5 pastes formatting,
				// through the clipboard helper in document type 2.
				if(nKeyMeta == KeyboardHandler.CTRL_KEY)
				{
				    if(oCoreStatusHelper != null && oCoreStatusHelper.canPaste()) {
                        m_oEditor.pasteDelayed();
					}
					return true;
				}
				if(nKeyMeta == 5)
				{
					if(m_oEditor.getDocType() == 2){
						EvClipboardHelper oHelper = m_oEditor.getClipboardManager();
						oHelper.doPasteFormat();
					} else{
						m_oCoreInterface.setFormatCopyPaste(CoCoreFunctionInterface.FormatCopyPasteMode.Paste);
					}
					return true;
				}
				break;
			}

			/** Cut   **/
			case KeyEvent.KEYCODE_X:
                if(nKeyMeta == KeyboardHandler.CTRL_KEY)
                {
                    if(oCoreStatusHelper != null && oCoreStatusHelper.canCopyCut()) {
                        m_oCoreInterface.cut();
                    }
                    return true;   
                }
				break;

			/** Redo                        **/
			case KeyEvent.KEYCODE_Y:
				if(nKeyMeta == KeyboardHandler.CTRL_KEY)
				{
				    if(oCoreStatusHelper != null && oCoreStatusHelper.canRedo()) {
				        m_oCoreInterface.reDo();
					}
					return true;
				}
				break;

			/** Undo                        **/
			case KeyEvent.KEYCODE_Z:
				if(nKeyMeta == KeyboardHandler.CTRL_KEY)
				{
				    if(oCoreStatusHelper != null && oCoreStatusHelper.canUndo()) {
				        m_oCoreInterface.unDo();
					}
					return true;
				}
				break;

			/** 글자크기 줄임                   **/
			case KeyEvent.KEYCODE_COMMA:
				if(nKeyMeta == 5)
				{
				    // Meta 5 with comma or period changes the font size by one point down or up;
				    // Ctrl with the bracket keys does the same further below. No bounds are
				    // checked here.
				    int a_nFontSize = m_oCoreInterface.getFontInfo().nFontSize;
				    m_oCoreInterface.setFontSize(--a_nFontSize);
					return true;
				}
				break;

			/** 글자크기 증가 					**/
			case KeyEvent.KEYCODE_PERIOD:
				if(nKeyMeta == 5)
				{
                    int a_nFontSize = m_oCoreInterface.getFontInfo().nFontSize;
                    m_oCoreInterface.setFontSize(++a_nFontSize);
				    return true;
				}
				break;

			/** Tab 입력   **/
			case KeyEvent.KEYCODE_TAB:
			{
				((UxSurfaceView)m_oView).setForceClear(true);
				// Force clear is set before the meta check, so even Ctrl+Tab sets it before
				// falling through to the superclass.
				if(nKeyMeta != 0 && nKeyMeta != KeyboardHandler.SHIFT_KEY)
					break;
				// Only plain Tab and Shift+Tab reach this point; Shift sets bit 1 of the meta
				// state sent with the tab character.
				int nMetaState = 0;
				if(nKeyMeta == KeyboardHandler.SHIFT_KEY)
					nMetaState |= 1;
				ALog.d("++ nMetaState=" + nMetaState);
				m_oNativeInterface.ICharInsert(0, 9, nMetaState);
				updateCaretPos(true, true);
				return true;
			}

			/** Object toast menu   **/
			case KeyEvent.KEYCODE_SPACE:
				if(nKeyMeta == KeyboardHandler.CTRL_KEY)
				{
					m_oEditor.getObjectToastMenuController().show(false, true);
					return true;
				}
				break;

			case KeyEvent.KEYCODE_ENTER:
				if(nKeyMeta == KeyboardHandler.SHIFT_KEY)
				{
					return true;
				}
				break;

			case KeyEvent.KEYCODE_DEL:
    			// Delete is handled here only with no modifier and an object selected; plain text
    			// deletes fall through to the superclass.
    			if( nKeyMeta == 0 && nSelectedObjectType != 0 )	{
    				m_oNativeInterface.ICharInsert(2, 8, 0);
    				m_oCaretTask.updateCaret();
    				updateCaretPos(true, false);
    				return true;
    			}
    			break;

			/** 글자크기 줄임                   **/
			case KeyEvent.KEYCODE_LEFT_BRACKET:
                // Same one-point font size step as meta 5 with comma and period, bound here to
                // Ctrl with the brackets.
                if(nKeyMeta == KeyboardHandler.CTRL_KEY)
                {
                    int a_nFontSize = m_oCoreInterface.getFontInfo().nFontSize;
                    m_oCoreInterface.setFontSize(--a_nFontSize);
                    return true;
                }
				break;

			/** 글자크기 증가 					**/
			case KeyEvent.KEYCODE_RIGHT_BRACKET:
                if(nKeyMeta == KeyboardHandler.CTRL_KEY)
                {
                    int a_nFontSize = m_oCoreInterface.getFontInfo().nFontSize;
                    m_oCoreInterface.setFontSize(++a_nFontSize);
                    return true;
                }
				break;

			case KeyEvent.KEYCODE_FORWARD_DEL:
				if(nKeyMeta == 0)
				{
					// Forward delete with no modifier is handled whatever the selection, then does
					// a soft and hard commit so the IME drops any composition.
					m_oNativeInterface.ICharInsert(2, 46, 0);
					m_oCaretTask.updateCaret();
					updateCaretPos(true, true);
					return true;
				}
				break;
			default:
				break;
		}
		
				
		ALog.d("-- processShortcutKey " + KeyboardHandler.KeycodeToChar(nKeyCode) + " no handled..");
		// Unhandled combinations, including every case that breaks above, go to the base detector.
		return super.processShortcutKey(nKeyCmd, nKeyMeta, nKeyCode);
	}
    
    public void setIgnoreFling (boolean a_isIgnore) {
    	// While set, onFling returns false before any object or scroll handling.
    	mIsIgnoreFling = a_isIgnore;
    }
    
    public boolean hasSelected() {
    	return (m_oLastSelectedObject != null ? true : false);
    }

    protected void requestFocusOnSurfaceViewOnTouchDown()
    {
    	// Focus is requested when the view exists and is either unfocused or not focusable; it is
    	// made focusable in touch mode first.
    	if((m_oView != null && !m_oView.isFocused() ) || ( m_oView != null && !m_oView.isFocusable() ) )
        {
    	    m_oView.setFocusable(true);            
    	    m_oView.setFocusableInTouchMode(true);
    	    m_oView.requestFocus();
        }    	
    }    
    
	/** Multi Touch Group */
	@Override
	public boolean onMultiTouchDown(MotionEvent e) {
		// Multi-touch events are not handled here; all three callbacks return false.
		return false;
	}

	@Override
	public boolean onMultiTouchUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onMultiTouchDrag(MotionEvent e) {
		return false;
	}

	@Override
	public void setTwoPageMode(boolean bTwoPageMode) {
		// Only document type 1 changes page mode; other types ignore the request.
		if(m_oEditor.getDocType() == 1) {
			// A one-page document stays in single-page mode.
			if(m_oCoreInterface.getPageCount() <= 1) return; // 1페이지 이면 한쪽 모드 고정
			Configuration config = m_oEditor.getResources().getConfiguration();
			// Two-page mode is accepted only in landscape; switching back to single page is always
			// allowed.
			if(bTwoPageMode && config.orientation != Configuration.ORIENTATION_LANDSCAPE) return; // 가로화면 고정 (Landscape = 2)
			m_oEditor.setPageMode(bTwoPageMode ? UxDocViewerBase.PageMode.DOUBLE_PAGE : UxDocViewerBase.PageMode.SINGLE_PAGE);
		}
	}

	@Override
	public boolean onMouseRightButtonClick(float x, float y) {
		// Right Click - Like Longtab
		 if(m_oEditor.isTTSMode() || m_bSearchMode) {
	            // In TTS mode or search mode the click is consumed with no effect.
	            return true;
	        }

		 	m_oEditor.updateEnabledObjectToastButtons();
	        
        	// Types 0 and 3 place the menu at the caret when CaretOnOff returns true, otherwise at
        	// the click point.
        	int nObjType = mEvObjectProc.getObjectType();
	        if( nObjType == 0 || nObjType == 3 ) {
	        	EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
	            if(m_oCaretTask.CaretOnOff(oInfo)) {
	            	mEvObjectProc.setTouchPosition(oInfo.nX, oInfo.nY);
	            	} else {
	                mEvObjectProc.setTouchPosition((int)x, (int)y);
	            }
	            m_oView.performLongClick();
	        } else if(nObjType == 3 || nObjType != 2 ) {
	            mEvObjectProc.setTouchPosition((int)x, (int)y);
	            m_oView.performLongClick();
	        }
	        // Action mode ends on every right click that gets past the TTS and search check.
	        m_oEditor.finishActionMode();
		return true;
	}

	@Override
	public void cancelGesture() {
		// Sends action 5 at the stored down point only when a gesture is active; the gesture
		// status is not reset here.
		if(m_nGestureStatus != GESTURE_NONE && m_oCurDownEvent != null) {
			m_oNativeInterface.IHIDAction(5, (int)m_oCurDownEvent.getX(), (int)m_oCurDownEvent.getY(), 0, 0, 0);
		}
	}
}
