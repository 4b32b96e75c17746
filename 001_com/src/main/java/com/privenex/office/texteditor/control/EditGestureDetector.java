/*
 * Turns gesture callbacks into caret, selection, popup and soft keyboard actions on an EditCtrl. A
 * mouse press in onDown records an anchor offset, and a mouse fling selects from that anchor to
 * the release point before scrolling. Any press that interrupts a running fling sets a flag, so
 * the next confirmed tap or right click is swallowed and the flag is cleared. onScroll drags
 * whichever selection handle EditCtrl reports as held, or moves the caret. Find mode blocks tap,
 * double tap, long press and right click actions.
 */
package com.privenex.office.texteditor.control;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.privenex.office.texteditor.UxTextEditorActivity;

public class EditGestureDetector extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Every callback reads and changes this control; it is set only in the constructor and is
	 * never null-checked.
	 */
	EditCtrl	m_Edit = null;

	/**
	 * Written only by onDown for mouse presses and read by onFling as the selection anchor; for
	 * touch input it keeps its previous value or 0.
	 */
	private int m_StartPos;
	private int m_EndPos;
	
	/**
	 * Keeps the press that stops a fling from also moving the caret or changing the selection on
	 * the tap that follows.
	 */
	private boolean m_bAfterFling = false;
	// Constructor
	public EditGestureDetector(EditCtrl aEdit){
		m_Edit = aEdit;
	}	
	
	public boolean onDown (MotionEvent evt) {
		
		if(evt.getSource() == InputDevice.SOURCE_MOUSE) {
			m_StartPos = m_Edit.getTouchOffset((int)evt.getX(), (int)evt.getY());
		}
		
		if(m_Edit.isFlingFinished() == false){
			m_Edit.stopFling();
			m_bAfterFling = true;
		}
		
		// Returns false, so the detector does not report this press as consumed.
		return false;
	}
	
	public boolean onSingleTapUp(MotionEvent evt) {
		// Tap work waits for onSingleTapConfirmed, so the first tap of a double tap is not also
		// handled as a single tap.
		return false;
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if(e2.getSource() == InputDevice.SOURCE_MOUSE) {
			m_EndPos = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY());
			m_Edit.setSelection(m_StartPos, m_EndPos);
			// The popup state is 2 in view mode 2, 1 when the selection is empty, and 0 otherwise;
			// the same pattern recurs in the other handlers.
			if(m_Edit.getViewMode() == 2) {
				m_Edit.setToastPopupState(2);
			} else if(m_Edit.getSelectEnd() == m_Edit.getSelectBegin()) {
				m_Edit.setToastPopupState(1);
			} else {
				m_Edit.setToastPopupState(0);
			}
			m_Edit.showToastPopup(false);
		}
		
		// Only vertical speeds beyond 300 either way set flicking, but flickProcess runs for every
		// fling; velocityY is negated, so an upward fling of -800 passes 800.
		if(velocityY < -300 || velocityY > 300){
			m_Edit.setFlickingStatus(true);
		}
		
		m_Edit.hideSoftKeyboard();
		m_Edit.flickProcess((int)-velocityY);
		
		
		return true;
	}
	
	//call sequence : onSingleTapUp -> onSingleTapConfirmed 
	public boolean onSingleTapConfirmed(MotionEvent evt) {
		//find 모드일 경우 click action 금지
		boolean bFindMode = m_Edit.getFindMode();	
		if(m_bAfterFling == true){
			m_bAfterFling = false;
			return false;
		}else{
			if (bFindMode == false)	{
				// In view mode 2 with no selection, the tap is consumed and the caret stays put.
				if(m_Edit.getViewMode() == 2 && m_Edit.getSelectEnd()-m_Edit.getSelectBegin() == 0) {
					return true;
				}
				
				if(m_Edit.getSelectEnd()-m_Edit.getSelectBegin() > 0) {
					if(!m_Edit.isFocused())
						m_Edit.requestFocus();
					
					// 현재 선택 영역과 다른 부분을 터치하면 선택 영역 해제 후 선택처리
					if(m_Edit.isFitTouchSelectionStart((int)evt.getX(), (int)evt.getY()) || m_Edit.isFitTouchSelectionEnd((int)evt.getX(), (int)evt.getY())) {
						if(evt.getSource() != InputDevice.SOURCE_MOUSE) {
							if(m_Edit.getViewMode() == 2) {
								m_Edit.setToastPopupState(2);
							} else {
								m_Edit.setToastPopupState(0);
							}
							m_Edit.showToastPopup(false);
						}
					} else {
						m_Edit.setSelection(m_Edit.getTouchOffset((int)evt.getX(), (int)evt.getY()));
						if(m_Edit.getViewMode() == 0) {
							m_Edit.setToastPopupState(1);
						}
						m_Edit.showSoftKeyboard();
					}
					
				}
				// Selection이 없으면 가장 가까운 Cursor위치로 이동, SoftInputWindow를 Show한다.
				else {
					if(!m_Edit.isFocused() && m_Edit.getViewMode() == 0)
						m_Edit.requestFocus();
					
					// A tap on the caret's own handle leaves the caret where it is, but the
					// keyboard is still shown.
					if(!m_Edit.isFitTouchSelectionEnd((int)evt.getX(), (int)evt.getY())) {
						m_Edit.setSelection(m_Edit.getTouchOffset((int)evt.getX(), (int)evt.getY()));
						if(evt.getSource() != InputDevice.SOURCE_MOUSE && m_Edit.getViewMode() == 0) {
							m_Edit.setToastPopupState(1);
							m_Edit.showToastPopup(false);
						}
					}
					
					m_Edit.showSoftKeyboard();
				}
				return false;
			}
		}
		// Reached only in find mode.
		return true;
		
	}
	
	public boolean onDoubleTap(MotionEvent evt) {
		//find 모드일 경우 click action 금지
		boolean bFindMode = m_Edit.getFindMode();
		if (bFindMode == false)	{
			// 더블 탭 했을 경우 현재 터치된 곳의 word를 선택하고, 팝업 메뉴와 Dictionary가 표시 중이면 Dictionary 업데이트
			m_Edit.setSelectWord((int)evt.getX(), (int)evt.getY());
			
			if(evt.getSource() != InputDevice.SOURCE_MOUSE) {
				if(m_Edit.getViewMode() == 2) {
					m_Edit.setToastPopupState(2);
				} else if(m_Edit.getSelectEnd() == m_Edit.getSelectBegin()) {
					m_Edit.setToastPopupState(1);
				} else {
					m_Edit.setToastPopupState(0);
				}
				
				// The cast requires getActParent to return a UxTextEditorActivity.
				if(((UxTextEditorActivity)m_Edit.getActParent()).getDictionaryInstance() != null && ((UxTextEditorActivity)m_Edit.getActParent()).getDictionaryInstance().isShown()){
					((UxTextEditorActivity)m_Edit.getActParent()).getDictionaryInstance().setSearchKeyword(m_Edit.getMarkedString());							
				}
				m_Edit.showToastPopup(false);
			}
		}
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) 
	{
		if(m_Edit.getLayout() != null){			
			if(m_Edit.getSelectEnd()-m_Edit.getSelectBegin() >0 ){
				int nCurEnd = m_Edit.getSelectEnd();
				int nCurSelStart=m_Edit.getSelectBegin();
				if(m_Edit.isSelStartDown())
				{
				
					// The hit point is shifted by 21 plus half a line: above the finger when the
					// start is on the first line, below it otherwise.
					if(m_Edit.getLayout().getLineForOffset(m_Edit.getSelectBegin()) == 0){
						nCurSelStart = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() - 21 - m_Edit.getLineHeight()/2);
					}
					else{							
						nCurSelStart = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() + 21 + m_Edit.getLineHeight()/2);
					}
					
					// This keeps the selection at least one character long: with end 10 and a
					// probe at 12, start becomes 9 and selDownChange is called.
					if(nCurSelStart >= nCurEnd )
					{
						nCurSelStart = nCurEnd-1;
						m_Edit.selDownChange();
					}
											
					m_Edit.setSelection(nCurSelStart, nCurEnd);
				}
				else if(m_Edit.isSelEndDown())
				{
					Rect	rec = new Rect();
					m_Edit.getDrawingRect(rec);
					// The end probe goes below the finger only when the end is on the last or
					// second-last line, there is more than one line, and the drawing rect top is
					// not 0; otherwise it goes above.
					if(((m_Edit.getLayout().getLineForOffset(m_Edit.getSelectionEnd()) == m_Edit.getLineCount() - 1) ||
							(m_Edit.getLayout().getLineForOffset(m_Edit.getSelectionEnd()) == m_Edit.getLineCount() - 2)) && m_Edit.getLineCount() != 1 && rec.top != 0)
					{																
						nCurEnd = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() + 21 + m_Edit.getLineHeight()/2);
					}
					else
					{							
						nCurEnd = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() - 21 - m_Edit.getLineHeight()/2);
					}								
					
					if(nCurEnd <= nCurSelStart)
					{
						// This mirrors the start case: with start 5 and a probe at 3, the end
						// becomes 6.
						nCurEnd = 1+nCurSelStart;
						m_Edit.selDownChange();
					}
							
					m_Edit.setSelection(nCurSelStart, nCurEnd);
				}					
			}
			//selectionMode 아닐때 : 커서를 이동시킨다.
			else
			{								
				// With no selection, the caret moves only while the end handle is held.
				int nCurEnd = m_Edit.getSelectBegin();
				if(m_Edit.isSelEndDown())
				{
					Rect	rec = new Rect();
					m_Edit.getDrawingRect(rec);
					if((m_Edit.getLayout().getLineForOffset(nCurEnd) == m_Edit.getLineCount() - 1 ||
							m_Edit.getLayout().getLineForOffset(nCurEnd) == m_Edit.getLineCount() -2) && m_Edit.getLineCount() != 1 && rec.top != 0){
						nCurEnd = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() + 21 + m_Edit.getLineHeight()/2);
					}
					else{						
						nCurEnd = m_Edit.getTouchOffset((int)e2.getX(), (int)e2.getY() - 21 - m_Edit.getLineHeight()/2);
					}		
					m_Edit.setSelection(nCurEnd);
				}					
			}
			
			m_Edit.setScrollingStatus(true);
			
		}
		// Returns false in every case, so the drag is never reported as consumed.
		return false;
	}
	
	/**
	 * Takes view coordinates and follows onSingleTapConfirmed, but it has no view-mode-2 early
	 * return and no touch-only popup check.
	 */
	public void onMouseRightClick(int x, int y) {
		//findMode
		if(m_bAfterFling == true) {
			m_bAfterFling = false;
		} else {
			boolean bFindMode = m_Edit.getFindMode();
			if (bFindMode == false){
				if(m_Edit.getSelectEnd()-m_Edit.getSelectBegin() > 0) {
					if(!m_Edit.isFocused())
						m_Edit.requestFocus();
					
					// 현재 선택 영역과 다른 부분을 클릭하면 선택 영역 해제 후 선택처리
					if(m_Edit.isFitTouchSelectionStart(x, y) || m_Edit.isFitTouchSelectionEnd(x, y)) {
						if(m_Edit.getViewMode() == 2) {
							m_Edit.setToastPopupState(2);
						} else {
							m_Edit.setToastPopupState(0);
						}
						m_Edit.showToastPopup(false);
					} else {
						m_Edit.setSelection(m_Edit.getTouchOffset(x, y));
					}
				}
				// Selection이 없으면 가장 가까운 Cursor위치로 이동, SoftInputWindow를 Show한다.
				else {
					if(!m_Edit.isFocused())
						m_Edit.requestFocus();
					
					m_Edit.setSelection(m_Edit.getTouchOffset(x, y));
					if(m_Edit.getViewMode() == 0) {
						m_Edit.setToastPopupState(1);
						m_Edit.showToastPopup(false);
					}
					
					m_Edit.showSoftKeyboard();
				}
			}
		}
	}
	
	public void onLongPress(MotionEvent evt) {
		//find 모드일 경우 click action 금지
		boolean bFindMode = m_Edit.getFindMode();
		if (bFindMode == true)
			return;
		
		m_Edit.setSelectWord((int)evt.getX(), (int)evt.getY());
		
		// Here an empty selection in view mode 0 is tested before view mode 2, so this order
		// differs from the other handlers.
		if(m_Edit.getSelectEnd() == m_Edit.getSelectBegin() && m_Edit.getViewMode() == 0) {
			m_Edit.setToastPopupState(1);
		} else if(m_Edit.getViewMode() == 2) {
			m_Edit.setToastPopupState(2);
		} else {
			m_Edit.setToastPopupState(0);
		}
		
		m_Edit.showToastPopup(false);
	}
}
