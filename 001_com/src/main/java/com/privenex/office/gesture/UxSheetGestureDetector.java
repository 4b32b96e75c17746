/*
 * Turns touch, pinch, fling, hardware-key and text-input events on the spreadsheet view into
 * changes to the sheet editor's cell-editing state and into native core calls, and passes anything
 * it does not handle to the base detector. Touch-down clears the editor's edit-ready flag and
 * closes an open cell edit. Touch-up and pinch-end set edit-ready again and post a delayed
 * MSG_SHEET_EDIT_CELL_START, so editing resumes only after the gesture settles. Before the usual
 * touch handling, each touch is first tested against the formula error-info rectangle. The last
 * touch-down or touch-up point is kept for popup placement. A flag turns multi-cell selection mode
 * off when a drag starts and back on at touch-up.
 */
package com.privenex.office.gesture;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.common.UDM;
import com.privenex.office.common.EvCaretTask;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.common.UiCoreEventListener;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.UxSheetCoreStatusHelper;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.accessory.KeyboardHandler;

public class UxSheetGestureDetector extends UxEditorGestureDetector
{
	private final int KEYCODE_CLIPBOARD_SAMSUNG = 214;

    /**
     * The context passed to the constructor is cast to this type, so any other context fails at
     * construction with a ClassCastException.
     */
    private UxSheetEditorActivity m_oEditor = null;
    
    /**
     * Told about each touch-down that falls outside the formula error-info rectangle.
     */
    protected UiCoreEventListener m_oUiEventListener = null;
    
    /**
     * Popup anchor in view pixels, truncated to int, taken from the last touch-down or touch-up
     * outside the error-info rectangle; 0 until the first such touch.
     */
    private int nXforPopup = 0;
    private int nYforPopup = 0;
    
	/**
	 * Starts true. A drag over a multi-cell selection clears it so multi-selection is switched off
	 * only once per gesture, and onTouchUp sets it back to true.
	 */
	private boolean m_bMultiSElectionActionMode = true;
	
    public UxSheetGestureDetector(Context context, View a_oView, UiCoreEventListener a_oListener, EvCaretTask a_oCaretTask, EvObjectProc a_oObjectProc, OnUnRegisterDoublePageModeListener a_oUnRegisterDoubleListener)
    {
        super(context, a_oView, a_oCaretTask, a_oObjectProc, a_oUnRegisterDoubleListener);
        m_oEditor = (UxSheetEditorActivity)context;
        m_oUiEventListener = a_oListener;
    }
    
    /**
     * 핀치 이벤트를 처리해 준다.
     * @param a_oDetector the ScaleGestureDetector this event originated from.
     */
    @Override
	public boolean onScale(ScaleGestureDetector a_oDetector)
    {
    	// If a cell edit is open, it is committed with argument 6 and edit-ready is cleared before
    	// the base class zooms; the base class's result is returned unchanged.
    	if(m_oEditor.isEditingCell())
    	{
    		m_oEditor.commitCellEditing(6);
    		m_oEditor.setEditCellReady(false);
    	}
    	
        return super.onScale(a_oDetector);
    }
    
    /**
     * 핀치(Scale) 이벤트가 종료 되었을 때 호출된다.
     * @param a_oDetector the ScaleGestureDetector this event originated from.
     */
    @Override
	public void onScaleEnd(ScaleGestureDetector a_oDetector)
    {
    	// Editing is re-armed only when no fling is running and no cell edit is open; the delayed
    	// MSG_SHEET_EDIT_CELL_START message fires after the zoom has settled.
    	if(!m_oEditor.getFlickingStatus() && !m_oEditor.isEditingCell())
    	{
			m_oEditor.setEditCellReady(true);
			m_oEditor.getHandler().sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_EDIT_CELL_START, 500);
    	}
    		
    	super.onScaleEnd(a_oDetector);
    }
    
	// ErrInfo Rect 가 있을때!
	@Override
	public boolean onTouchDown(MotionEvent a_oEvent)
	{
		// A touch inside the error-info rectangle only updates its pressed state and skips the
		// rest. The method returns true either way, so the gesture sequence continues.
		if(!checkFormulaErrInfoRect(a_oEvent, false)) {
			
			super.onTouchDown(a_oEvent);
			nXforPopup = (int)a_oEvent.getX();
			nYforPopup = (int)a_oEvent.getY();
			
			m_oUiEventListener.notifySheetViewTouched(a_oEvent);
			//define keypad can change mode or not when keypad is showed.
			m_oEditor.setChangeKeypadReady(true);
			
			// Clears edit-ready and hides any open cell editor. A running fling is ended, so a
			// touch also stops scrolling.
			m_oEditor.setEditCellReady(false);
			if(m_oEditor.isEditingCell())
				m_oEditor.hideCellEditText();
			if(m_oEditor.getFlickingStatus())
				m_oEditor.callOnFlickingEnd();
    	}
		
		return true;
	}

	// ErrInfo Rect 가 있을때!
	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float dx, float dy)
    {
		// This block runs only while the gesture is in drag state and the object base type is 1.
		if(m_nGestureStatus == GESTURE_DRAG && mEvObjectProc.getObjectBaseType() == 1)
		{
			if(m_oEditor.getSheetKeypadManager() != null && m_oEditor.getSheetKeypadManager().isTargetViewChanged())
			{				
				if(m_oEditor.isSelectActiveObject())
					m_oEditor.getSheetKeypadManager().setIsTargetViewChanged(false);
			}
			
			if(m_oEditor.isEditingCell())
				m_oEditor.hideCellEditText();
			
			boolean isShowEdit = ((UxSheetCoreStatusHelper)m_oEditor.getToolBarUpdater()).isSelectionFunctionMode();
			
			// When the drag covers more than one cell outside selection-function mode, the keypad
			// is hidden before the pending edit is committed.
			if(!isShowEdit &&  !m_oEditor.IsSingleCell() && m_oEditor.getSheetKeypadManager().isKeypadShowing())//Change In Selection Mode
			{
				m_oEditor.hideSheetKeypad();
				m_oEditor.commitCellEditing(6);
			}
			// With an image selected and a forced drag armed, HID action 0 is sent once at the
			// stored touch-down point; the flag is then cleared, and doInTouchUp clears it too.
			if(mEvObjectProc.getObjectInfo().mSelectedImage != 0 && m_bSheetForceDragReady){
				touchHIDAction(0, nXforPopup, nYforPopup);
				m_bSheetForceDragReady = false;
			}
		}
		
		if(// 멀티셀 선택 모드 지원
			m_oEditor.isMultiSelectionActionModeEnabled()&&
			m_bMultiSElectionActionMode&&
			m_oCoreInterface.getCurrentObjectType() == 31 && //멀티셀 선택일때.
			mEvObjectProc.getObjEditingMode() != 0
		)
		{
			// Clears the frame set and turns multi-selection off in both the core interface and
			// the object processor. Clearing the flag keeps this block from running again until
			// onTouchUp.
			EvInterface.getInterface().IClearFrameSet();
			m_oCoreInterface.setMultiSelectionMode(false);
			mEvObjectProc.setMultiSelectionMode(false);
			m_bMultiSElectionActionMode = false;
		}

		// The base drag handling runs in every case, after the sheet-specific steps above.
		return super.onTouchDrag(e1, e2, dx, dy);		
    }

	@Override
	public boolean onTouchUp(MotionEvent a_oEvent)
	{
		// A release inside the error-info rectangle is consumed; the check itself clears the
		// pressed state on ACTION_UP.
		if(checkFormulaErrInfoRect(a_oEvent, false))
			return true;
		
		// The base handling runs first; the popup point is then moved to the release position.
		boolean bRet = super.onTouchUp(a_oEvent);

		nXforPopup = (int)a_oEvent.getX();
		nYforPopup = (int)a_oEvent.getY();
		
		// Sets edit-ready again. The start message is posted after 50 ms, against 500 ms after a
		// pinch, and is not posted while a fling is running.
		m_oEditor.setEditCellReady(true);
		if(!m_oEditor.getFlickingStatus())
			m_oEditor.getHandler().sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_EDIT_CELL_START, 50);

		// A pending format applier is applied only when the selected object type is 1.
		if(m_oEditor.getObjectHandler() != null && m_oEditor.getFormatApplier()!=null && 1 == m_oEditor.getObjectHandler().getObjectType())
			m_oEditor.getFormatApplier().apply();

		// Turns multi-selection back on if a drag turned it off in onTouchDown's gesture.
		if(// 멀티셀 선택 모드 지원
			m_oEditor.isMultiSelectionActionModeEnabled()&&
			!(m_bMultiSElectionActionMode)
		){
			m_oCoreInterface.setMultiSelectionMode(true);
			mEvObjectProc.setMultiSelectionMode(true);
			m_bMultiSElectionActionMode = true;
		}
		
		// Recorded last, after every selection change made above.
		m_oEditor.setOldActiveObjectInfo();
		return bRet;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent a_oEvent)
	{
		// Reads the current object handler from the editor; inside this method that local variable
		// hides the field of the same name.
		EvObjectProc mEvObjectProc = m_oEditor.getObjectHandler();
		
		// Passing true clears the pressed state straight away, because the tap is final.
		if(checkFormulaErrInfoRect(a_oEvent, true))
		{
			int nActionbarHeight = m_oEditor.getActionBar().getHeight();
			int nStatusBarHeight = mEvObjectProc.getStatusBarHeight();
			int nFormulaBarHeight = m_oEditor.getFormulaEditText().getHeight();
			
			// The popup sits at the rectangle's left and its rect[3] value plus the action bar,
			// status bar and formula bar heights. For example, 400 + 56 + 24 + 48 = 528.
			m_oEditor.showFormulaErrInfoPopup(	m_oEditor
					, mEvObjectProc.getSheetFormulaErrInfoRect()[0],
					mEvObjectProc.getSheetFormulaErrInfoRect()[3] + nActionbarHeight + nStatusBarHeight + nFormulaBarHeight);
			
			mEvObjectProc.setPressedFormulaErrInfo(false);

			
		}else if(m_oEditor.isChangeChartDataRangeMode()){
			
		}else if(mEvObjectProc.checkPopupShow() && m_bShowPopup){
			// Outside the error rectangle, the base single-tap runs only when the popup check
			// passes and m_bShowPopup is set. In chart data-range mode, or when either check
			// fails, the tap is consumed and nothing is done. The method always returns true.
			super.onSingleTapConfirmed(a_oEvent);
		}	
		return true;
	}
    
	@Override
	public void onLongPress(MotionEvent a_oEvent)
	{
		// In chart data-range mode long presses are ignored. Object types 1, 11 and 12, or type 0
		// with a current action above 0, go to the editor's own handler at the int-truncated
		// point; everything else goes to the base class.
		if(m_oEditor.isChangeChartDataRangeMode())
		{
			return;
		}
		else if(		
			mEvObjectProc.getObjectType() == 1 
			|| mEvObjectProc.getObjectType() == 11 
			|| mEvObjectProc.getObjectType() == 12
			|| (mEvObjectProc.getObjectType() == 0 && mEvObjectProc.getCurrentAction() > 0)
		)
		{
			m_oEditor.onLongPress((int) a_oEvent.getX(),(int) a_oEvent.getY());
		}
		else
		{
			super.onLongPress(a_oEvent);
		}
	}
	
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent a_oEvent)
	{
		if(m_oEditor.isChangeChartDataRangeMode())
		{
			return true;
		}
		
		// Any nonzero current action sends the double tap to the base handling before the object
		// type is checked.
		if(mEvObjectProc.getCurrentAction() != 0)
		{
			return super.onDoubleTapConfirmed(a_oEvent);			
		}
		
		// 더블탭으로 텍스트 수정모드로 진입시켜준다.
		switch(mEvObjectProc.getObjectType())
		{
			// Starts cell editing; the keypad is shown only when the sheet is not protected and
			// contains no pivot table.
			case 1:{

				m_oEditor.onStartCellEditing();
				if(!m_oCoreInterface.isProtectSheet() && !m_oEditor.IsPivotTableInSheet())
					m_oEditor.showSheetKeypad();
			}break;
			// Object types 6 and 7 open the text-box editor.
			case 6:
			case 7: {
				m_oEditor.onSheetEditTextBox();
				}break;
			// Types 11 and 12 start editing only for a single cell; a multi-cell selection is
			// consumed without action.
			case 11:
			case 12:{
				if(m_oEditor.IsSingleCell()){
					m_oEditor.onStartCellEditing();
					if(!m_oCoreInterface.isProtectSheet() && !m_oEditor.IsPivotTableInSheet())
						m_oEditor.showSheetKeypad();
				}				
			}break;
			// Types 5 and 8 use the base handling; any type not listed is consumed without action.
			case 5:
			case 8:
				return super.onDoubleTapConfirmed(a_oEvent);			
		}
		return true;
	}
	
	/**
	 * 물리 키 버튼 입력을 체크 해 준다.
	 * @param a_nKeyCode int: 입력 키 코드 값.
	 * @param a_oEvent KeyEvent: 키 이벤트 객체
	 * @return boolean:	이벤트 처리 결과 값.
	 */
	@Override
	public boolean onKeyDown(int a_nKeyCode, KeyEvent a_oEvent)
    {
		boolean isHandled = true;
		// Key input clears keypad-change readiness, which onTouchDown sets again.
		m_oEditor.setChangeKeypadReady(false);
		
		boolean bShiftPressed	= a_oEvent.isShiftPressed();
		boolean bCtrlPressed	= a_oEvent.isCtrlPressed();
		boolean bAltPressed		= a_oEvent.isAltPressed();
		// The OR-ed bits are the values of KeyEvent.META_SHIFT_ON, META_ALT_ON and META_CTRL_ON.
		// With Shift and Ctrl held, the result includes 0x1001.
		int nMetaState 			= a_oEvent.getMetaState();
		
		// to get extension keys state.
		if(bShiftPressed) nMetaState |= 0x00000001;
		if(bAltPressed	) nMetaState |= 0x00000002;
		if(bCtrlPressed	) nMetaState |= 0x00001000;
		
		
		switch( a_nKeyCode )
		{
			case KeyEvent.KEYCODE_DPAD_UP:
				// Arrow keys map to caret-move codes 0 to 3 (up, down, left, right) and page keys
				// to 6 and 7; the old active-object info is recorded after each move.
				m_oNativeInterface.ICaretMove( 0, nMetaState );
		        m_oEditor.setOldActiveObjectInfo();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				m_oNativeInterface.ICaretMove( 1, nMetaState );
		        m_oEditor.setOldActiveObjectInfo();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				m_oNativeInterface.ICaretMove( 2, nMetaState );
		        m_oEditor.setOldActiveObjectInfo();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				m_oNativeInterface.ICaretMove( 3, nMetaState );
		        m_oEditor.setOldActiveObjectInfo();
				break;
			// Enter is consumed and never reaches the base class; it starts editing only for
			// object type 0 or 1.
			case KeyEvent.KEYCODE_ENTER:
				// 셀 편집 중이 아니고 수식 입력창이 비어 있으면 셀 편집을 시작한다.
	            if((mEvObjectProc.getObjectType() == 0 || mEvObjectProc.getObjectType() == 1) && !(m_oEditor.isEditingCell()) && m_oEditor.getFormulaEditText().getText().toString().length() <= 0 )
	            {
	            	m_oEditor.onStartCellEditing();
	            }
	            m_oEditor.setOldActiveObjectInfo();
				break;
			case KeyEvent.KEYCODE_PAGE_UP:
				m_oNativeInterface.ICaretMove( 6, nMetaState );
		        m_oEditor.setOldActiveObjectInfo();
				break;
			case KeyEvent.KEYCODE_PAGE_DOWN:
				m_oNativeInterface.ICaretMove( 7, nMetaState );
		        m_oEditor.setOldActiveObjectInfo();
				break;
			default:
				// Keys with no case here are handled by the base class, and its result is
				// returned.
				isHandled = super.onKeyDown(a_nKeyCode, a_oEvent);
				break;
		}
		
		return isHandled;
    }

	/**
	 * 물리 키 버튼 입력을 체크 해 준다.
	 * @param a_nKeyCode int: 입력 키 코드 값.
	 * @param a_oEvent KeyEvent: 키 이벤트 객체
	 * @return boolean:	이벤트 처리 결과 값.
	 */
	@Override
	public boolean onKeyUp(int a_nKeyCode, KeyEvent a_oEvent)
    {
		boolean isHandled = true;
		boolean bAltPressed 	= a_oEvent.isAltPressed();	//to get alt key pressed state.

		boolean bCtrlPressed	= a_oEvent.isCtrlPressed();			
		boolean bShiftPressed	= a_oEvent.isShiftPressed();
		int nMetaState 			= a_oEvent.getMetaState();
		
		// to get extension keys state.
		if(bShiftPressed) nMetaState |= 0x00000001;
		if(bAltPressed	) nMetaState |= 0x00000002;
		if(bCtrlPressed	) nMetaState |= 0x00001000;
		
		switch (a_nKeyCode)
		{
			case KeyEvent.KEYCODE_I:
				// alt key pressed : consumed without action.
				if(bAltPressed)
					return isHandled;
				break;
			case KeyEvent.KEYCODE_N:
				if(bAltPressed)
				{
					// Alt+N calls setMemoviewVisible with arguments 0, 1, 0 and consumes the key.
					m_oCoreInterface.setMemoviewVisible(0, 1, 0);
					return isHandled;
				}
				break;
			case KeyEvent.KEYCODE_R:
				// toggleInlineCellMode runs whenever Alt is held; the key is consumed only if it
				// returns true, otherwise it goes to the base class.
				if(bAltPressed && m_oEditor.toggleInlineCellMode())
					return isHandled;
				break;
			// Delete is always consumed; it starts cell editing only for object type 0 or 1.
			case KeyEvent.KEYCODE_DEL:
				if(mEvObjectProc.getObjectType() == 0 || mEvObjectProc.getObjectType() == 1)
				{
					m_oEditor.onStartCellEditing();
				}
				return isHandled;
			// Ctrl+Home and Ctrl+End send caret-move codes 4 and 5; without Ctrl they go to the
			// base class.
			case KeyEvent.KEYCODE_MOVE_HOME:
				if(bCtrlPressed){
					m_oNativeInterface.ICaretMove(4, nMetaState);
					return isHandled;
				}
				break;
			case KeyEvent.KEYCODE_MOVE_END:
				if(bCtrlPressed){
					m_oNativeInterface.ICaretMove(5, nMetaState);
					return isHandled;
				}
				break;
			// If the inline toggle succeeds, the key is consumed. Otherwise types 6 and 7 open the
			// text-box editor and are consumed, and other types break out to the base class.
			case KeyEvent.KEYCODE_F2:
				if(!m_oEditor.toggleInlineCellMode())
				{
					int nSelectedObjectType = mEvObjectProc.getObjectType();
					if(nSelectedObjectType != 7 && nSelectedObjectType != 6)
						break;
					m_oEditor.onSheetEditTextBox();
				}
				return isHandled;
			case KeyEvent.KEYCODE_F4:
				// Shift is checked first, so Shift+Ctrl+F4 finds the next match instead of
				// closing.
				if(bShiftPressed){
					UxDocEditorBase.FindReplaceController controller = m_oEditor.getFindReplaceController();
					controller.findNext();
					return isHandled;
				}
				if(bAltPressed || bCtrlPressed){
					// The activity finishes only when showCloseConfirm returns false.
					if(!m_oEditor.showCloseConfirm()){
						m_oEditor.finish();
					}
					return isHandled;
				}
				break;
			case KeyEvent.KEYCODE_F5:
				// Shift+F5 opens the find/replace controller; F5 alone goes to the base class.
				if(bShiftPressed){
					UxDocEditorBase.FindReplaceController controller = m_oEditor.getFindReplaceController();
					controller.show();
					return isHandled;
				}
				break;
			default:
				break;
		}
		
		// not consumed above : there may be some other key handling.
		isHandled = super.onKeyUp(a_nKeyCode, a_oEvent);
		return isHandled;
    }
	
	@Override
	public boolean processShortcutKey(int action, int cmdkey, int subkey)
	{
		boolean isHandled = true;
		EV.SHEET_CELL_INFO cellinfo = m_oCoreInterface.getSheetCellInfo();
		
		switch(subkey)
		{
			case KeyEvent.KEYCODE_TAB:
				// Shift+Tab sends input-field code 5 only when the selected range's first column
				// is above 0. Plain Tab sends code 3, and Ctrl+Tab sends nothing. All three are
				// consumed.
				if(cmdkey == KeyboardHandler.SHIFT_KEY)
				{
					if(cellinfo.tSelectedRange.nCol1 > 0)
						m_oCoreInterface.sendSheetInputField(5);
				}
				else if(cmdkey != KeyboardHandler.CTRL_KEY)
				{
					m_oCoreInterface.sendSheetInputField(3);
				}
				m_oEditor.setOldActiveObjectInfo();
				break;
			default:
				isHandled = super.processShortcutKey(action, cmdkey, subkey);
				break;
		}
		
		return isHandled;
	}
    
	/**
	 * An empty override, so a touch-down does not request focus for the surface view.
	 */
	@Override
	protected void requestFocusOnSurfaceViewOnTouchDown()
	{
	}
    
	@Override
	protected boolean doInTouchUp(MotionEvent e)
	{
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		// Touch down point 초기화
		mEvObjectProc.setTouchDownPosition(-1, -1);
		
		// Drag Start
		if( m_nGestureStatus == GESTURE_DRAG )
		{
			// While the caret is shown and mSelectedImage is 1, the caret info is cleared and the
			// caret moves to the release point.
			if( mEvObjectProc.isCaretDisplay() && mEvObjectProc.getObjectInfo().mSelectedImage == 1)
			{
				mEvObjectProc.setCaretInfo(null);
				mEvObjectProc.moveCaret(m_oNativeInterface, x, y); //Selection 		
			}
			else
			{
				// Otherwise release action 2 is sent, the popup flag is recomputed and the object
				// is hit-tested. For types 1, 11 and 12, a dragged multi-cell selection with
				// popups allowed triggers a long click.
				touchHIDAction( 2, x, y );
				
				checkTouchSheetCellControlHandler();
				mEvObjectProc.checkObjectPoint(x, y, false);
				
				if(mEvObjectProc.getObjectType() == 1 ||
						mEvObjectProc.getObjectType() == 12 ||
						mEvObjectProc.getObjectType() == 11)
					if( m_bShowPopup && !m_oEditor.IsSingleCell() && m_bDrag )
						m_oView.performLongClick();
								
				// Editing starts after 100 ms unless a cell edit is already open.
				if(!m_oEditor.isEditingCell())
					m_oEditor.getHandler().sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_EDIT_CELL_START, 100);
			}
		}
		// Drag Mode	
		else if( m_nGestureStatus == GESTURE_FLING )
		{
			// Sent only when no fling is running, with both coordinates moved down by 3000; for
			// example (100, 200) becomes (-2900, -2800).
			if(!m_oEditor.getFlickingStatus())
				touchHIDAction( 2, x - 3000, y - 3000 );			
			
			if(!mEvObjectProc.isCaretDisplay() && mEvObjectProc.getObjectInfo().mSelectedImage != 1)
			{
				checkTouchSheetCellControlHandler();
				
				if(mEvObjectProc.getObjectType() == 1 ||
						mEvObjectProc.getObjectType() == 12 ||
						mEvObjectProc.getObjectType() == 11)
					if( m_bShowPopup && !m_oEditor.IsSingleCell() && m_bDrag )
						m_oView.performLongClick();
			}
		}
		else if( m_nGestureStatus == GESTURE_DOUBLE_TAP )
		{
			// A double tap ends with release action 2 at the release point.
			touchHIDAction( 2, x, y );
		}
		
		// The caret position is updated for every gesture status before the status is reset to
		// none and the forced-drag flag is cleared.
		updateCaretPos(true, true);
		
		m_nGestureStatus = GESTURE_NONE;
		m_bSheetForceDragReady = false;
		
		return true;
	}
	
	/**
	 * m_bShowPopup is false only for object type 1 with mSelectedImage 0; it is true in every
	 * other case.
	 */
	private void checkTouchSheetCellControlHandler()
	{
		if(mEvObjectProc.getObjectType() == 1)
		{
			if(mEvObjectProc.getObjectInfo().mSelectedImage == 0)
				m_bShowPopup = false;
			else
				m_bShowPopup = true;
		} else
			m_bShowPopup = true;
		
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{		
				
		// In selection-function mode, flicking is cleared and false is returned without the base
		// fling. Otherwise flicking is set before the base fling starts, so getFlickingStatus
		// reads true for the whole fling.
		if( ((UxSheetCoreStatusHelper)m_oEditor.getToolBarUpdater()).isSelectionFunctionMode())
		{
			m_oEditor.setOnFlickingStatus(false);
			
			return false;
		}
		
		m_oEditor.setOnFlickingStatus(true);
		
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
	@Override
	public void onTextChanged(boolean a_bComposing, CharSequence s, int start, int before, int count)
	{
		// Typed text starts a cell edit only for object type 1, and only while the formula is
		// being edited or the sheet keypad is showing.
		if(mEvObjectProc.getObjectType() == 1)
		{
			if((m_oEditor.getFormulaEditText().isFormulaBeingEditted() || 
				(m_oEditor.getSheetKeypadManager() != null && m_oEditor.getSheetKeypadManager().isKeypadShowing())))
			{
				// A running fling is stopped and an empty press is sent to the core, so typing
				// does not edit while the sheet scrolls.
				if(m_oEditor.getFlickingStatus())
				{
					m_oEditor.setOnFlickingStatus(false);
					m_oEditor.getCoreInterface().sendSheetEmptyPressEvent();
				}					
				
				
				
				m_oEditor.setForceStartCellEditing(true);
				m_oEditor.onStartCellEditing();
				
				// A single character is passed as the second argument after an empty string, for
				// example "a" gives setInitText("", "a"); longer text such as "ab" is passed
				// whole.
				if(s.length() == 1)
				{
					m_oEditor.setInitText("", s);
				}
				else
				{
					m_oEditor.setInitText(s);
				}
				
				// When the formula field has no focus, the MSG_SHEET_FORMULA_REQ_FOCUS message is posted after a delay of
				// 100 ms.
				if(!m_oEditor.getFormulaEditText().isFocused())
					m_oEditor.getHandler().sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SHEET_FORMULA_REQ_FOCUS, 100);				
			}
		}

		// The surface view's editable is cleared after every text change, whatever the object
		// type.
		m_oEditor.getSurfaceView().clearEditable();
	}
	
	// ErrInfo Rect 가 있을때!
	protected boolean checkFormulaErrInfoRect(MotionEvent a_oEvent, boolean a_isConfirmed)
	{
		EvObjectProc mEvObjectProc = m_oEditor.getObjectHandler();
		
		// Hit-tests the int-truncated point. Pressed is set on DOWN or MOVE inside the rectangle
		// and cleared outside it, on UP or when a_isConfirmed is true. An UP inside therefore
		// returns true with pressed cleared.
		boolean isIn = mEvObjectProc.isPointInErrInfo((int)a_oEvent.getX(), (int)a_oEvent.getY());
		
		if(isIn){
			
			if(a_oEvent.getAction() == MotionEvent.ACTION_DOWN || a_oEvent.getAction() == MotionEvent.ACTION_MOVE)
				mEvObjectProc.setPressedFormulaErrInfo(true);
			
		}else{
			
			mEvObjectProc.setPressedFormulaErrInfo(false);
			
		}
		
		if(a_oEvent.getAction() == MotionEvent.ACTION_UP)
			mEvObjectProc.setPressedFormulaErrInfo(false);
		
		if(a_isConfirmed)
			mEvObjectProc.setPressedFormulaErrInfo(false);
				
		// The view is redrawn on every call, so the pressed highlight follows each state change.
		m_oEditor.OnDrawBitmap(-1, 0);
		
		if(!isIn) return false; else return true;
	}
	
	@Override
	public int getXforPopup()
	{
		return nXforPopup;
	}
	
	@Override
	public int getYforPopup()
	{
		return nYforPopup;
	}
}
