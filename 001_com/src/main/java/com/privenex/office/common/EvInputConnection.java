/*
 * Connects the soft keyboard to the editor view's local Editable and to the document engine. Each
 * IME callback updates the local text through BaseInputConnection and also passes the change to
 * UxSurfaceView (setPrevText, setComposingText, commitText, finishComposingText), usually together
 * with the composing length from calcComposingLen. Deletions that reach past either edge of the
 * local buffer send the leftover count to the engine singleton through ICharInsert. When
 * setDisableTextInput(true) is in effect, composing and commit calls do nothing but still report
 * success. Batch edits are delegated to the view.
 */
package com.privenex.office.common;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

public class EvInputConnection extends BaseInputConnection implements E.EV_CHAR_INPUT, E.EV_VKEYS
{
	private static final String TAG = "EvInputConnection";
	private static final boolean DEBUG = true;

	public static final int	CAP_MODE_CHARACTERS = 0x00001000;
	public static final int	CAP_MODE_WORDS = 0x00002000;
	public static final int	CAP_MODE_SENTENCES = 0x00004000;

	/**
	 * The view whose editable text backs this connection; composing, commit and finish events are
	 * also passed to it.
	 */
	private final UxSurfaceView mTextView;
	
	/*
	 * Softkeyboard에서 텍스트 입력 비활성화에 대한 처리를 위한 변수
	 */
	private boolean mDisableInputTextMode = false;

	public EvInputConnection(UxSurfaceView targetView)
	{
		// Passing true marks this as a full editor, so BaseInputConnection works on the Editable
		// returned by getEditable().
		super(targetView, true);
		mTextView = targetView;
	}

	@Override
	public Editable getEditable() {

		// Null is returned when there is no view, and callers check for it.
		Editable content = null;

		if(mTextView != null) {
			content = mTextView.getEditableText();
		}
		return content;
	}

	@Override
	public boolean setComposingRegion(int start, int end) {
		CMLog.i(TAG, "=============================================");
		CMLog.e(TAG, "setComposingRegion " + start + " / " + end);

		final Editable content = getEditable();

		if(content != null) {
			// Swaps and clamps a copy of the range so subSequence cannot throw: start 7, end 3 on
			// length 5 becomes 3..5; super still receives the raw values.
			int a = start;
			int b = end;
			if(a > b) {
				int tmp = a;
				a = b;
				b = tmp;
			}

			int len = content.length();
			if (a < 0) a = 0;
			if (b < 0) b = 0;
			if (a > len) a = len;
			if (b > len) b = len;

			CharSequence beforeText = content.subSequence(a, b);
			CMLog.v(TAG, "setPrevText " + beforeText);
			// The text about to be reopened as a composition is handed to the view before super
			// marks it composing.
			mTextView.setPrevText(beforeText);
		}
		return super.setComposingRegion(start, end);
	}

	@Override
	public boolean deleteSurroundingText(int leftLength, int rightLength) {
		CMLog.i(TAG, "=============================================");
		CMLog.e(TAG, "deleteSurroundingText " + leftLength + " / " + rightLength);
		beginBatchEdit();
		final Editable content = getEditable();


		if(content == null)
			return false;

		// 선택 영역의 시작과 끝 위치를 얻는다.
		int start = Selection.getSelectionStart(content);
		int end = Selection.getSelectionEnd(content);
		if (start > end) {
			int tmp = start;
			start = end;
			end = tmp;
		}

		// Composing시작과 끝 위치를 얻는다.
		int cstart = getComposingSpanStart(content);
		int cend = getComposingSpanEnd(content);
		if (cend < cstart) {
			int tmp = cstart;
			cstart = cend;
			cend = tmp;
		}

		// Widens the selection to cover the composing span, so deletions are measured from the
		// edges of the composing text.
		if (cstart != -1 && cend != -1) {
			if (cstart < start) start = cstart;
			if (cend > end) end = cend;
		}

		String composing = "";
		// For a left-only delete, the composing text is committed first and restored after the
		// deletion: with "abcXY", composing XY at 3..5 and leftLength 1, delete(2,5) removes "cXY"
		// and setComposingText puts "XY" back, so only "c" is lost.
		if (rightLength == 0 && cstart != -1 && cend != -1) {
			composing = content.subSequence(cstart, cend).toString();
			commitText(composing, 1);
		}

		// Counts the characters removed by a plain backspace, so the forward delete below can
		// shift its end left by that amount.
		int testStart = 0;

		// 커서 기준으로 왼쪽 글자지우기. 즉, Backspace
		if(leftLength > 0) {
			EvInterface evInterface = EvInterface.getInterface();
			if(content.length() > 0) {
				// A negative target means the backspace reaches before the buffer start; the
				// shortfall goes to the engine, e.g. start 1, leftLength 3 gives to -2, clamps to
				// 0 and sends 2.
				int to = start - leftLength;
				int toback = to;
				if (to < 0) to = 0;
				if (composing.length() > 0) {
					// Composing이 앞에 있으면 해당 영역삭제.
					content.delete(to, end);
				} else {
					content.delete(to, start);
					testStart = start - to;
				}
				// Composing text가 모자른 경우에만 delete text 를 삽입
				if(toback < 0) {
					toback = Math.abs(toback);
					evInterface.ICharInsert(2, 8, toback);
				}

				if (composing.length() > 0) {
					CMLog.v(TAG, "length = " + composing.length() + " text = " + composing);
					setComposingText(composing, 1);
				}

			} else {
				// An empty local buffer cannot absorb any deletion, so the whole count is sent to
				// the engine.
				evInterface.ICharInsert(2, 8, leftLength);
			}
		}
		
		// 커서 기준으로 오른쪽 글자지우기. 즉, Forward
		if(rightLength > 0) {
			EvInterface evInterface = EvInterface.getInterface();
			if(content.length() > 0) {
				// Removing testStart characters before the cursor moved the old end left:
				// start=end=4, leftLength 2 deletes 2..4, so end becomes 2.
				if(testStart > 0)	// Start에서 백스페이스시 영역 정리
					end = end - testStart;
				int to = end + rightLength;
				int doc = 0;
				// Overrun past the buffer end goes to the engine: length 5, end 3, rightLength 4
				// deletes 3..5 and sends 2.
				if (to > content.length()) {
					doc = to - content.length();
					to = content.length();
				}
				content.delete(end, to);
				// Composing text가 모자른 경우 delete text 를 삽입
				if(doc > 0)
					evInterface.ICharInsert(2, 46, doc);
			} else {
				evInterface.ICharInsert(2, 46, rightLength);
			}
		}
		endBatchEdit();
		// True is returned even when part or all of the deletion was handed to the engine.
		return true;
	}

	@Override
	public boolean beginBatchEdit() {
		return mTextView.beginBatchEdit();
	}

	@Override
	public boolean endBatchEdit() {		
		return mTextView.endBatchEdit();
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request,
			int flags) {

		CMLog.i(TAG, "=============================================");
		CMLog.e(TAG, "getExtractedText flags = " + flags);
		
		ExtractedText text = null;
				
		// mTextView가 Null일 가능성에 대한 처리
		if(mTextView != null) {
			// Defaults to empty text with a zero selection; null is returned only when there is no
			// view.
			text = new ExtractedText();
			text.flags = 0;
			text.partialStartOffset = -1;
			text.partialEndOffset = -1;
			text.startOffset = 0;
			text.text = "";
			text.selectionStart = 0;
			text.selectionEnd = 0;
			
			final Editable content = mTextView.getEditableText();
			
			String strText = content.toString();
			
			if(strText.length() != 0) {
				text.text = strText;
				
				int nSelectionTest = 0 ;

				if (nSelectionTest > 0) {
					text.selectionStart = 0;
					text.selectionEnd = text.selectionStart + nSelectionTest;
				}
				// Cursor가 있는 경우
				else {
					// The selection comes from the Selection spans on the view's Editable.
					text.selectionStart = Selection.getSelectionStart(content);
					text.selectionEnd = Selection.getSelectionEnd(content);						
				}					
			}
			
			CMLog.v(TAG, "getExtractedText length = " + strText.length() + " text = " + strText);
		}
		
		return text;
	}
	
	@Override
	public boolean setSelection(int start, int end) {
		CMLog.i(TAG, "=============================================");
		CMLog.v(TAG, "setSelection " + start + ", " + end);
		// Negative positions are swallowed and reported as handled, so super never sees them.
		if (start < 0 || end < 0)
			return true;

		return super.setSelection(start, end);
	}

	@Override
	public int getCursorCapsMode(int reqModes) {
		CMLog.i(TAG, "=============================================");
		CMLog.v(TAG, "getCursorCapsMode");
		int mode = 0;
		// CHARACTERS is set whenever it is requested, without asking the engine.
		if ((reqModes & TextUtils.CAP_MODE_CHARACTERS) != 0) {
			mode |= CAP_MODE_CHARACTERS;
			CMLog.v(TAG, "getCursorCapsMode set mode " + mode);
		}
		
		// The engine is queried only when word or sentence caps are requested.
		if ((reqModes & (TextUtils.CAP_MODE_WORDS | TextUtils.CAP_MODE_SENTENCES)) == 0) {
			CMLog.v(TAG, "getCursorCapsMode reutn mode " + mode);
			return mode;
		}

		final EvInterface evInterface = EvInterface.getInterface();
		CMLog.v(TAG, "getCursorCapsMode " + evInterface.IsStartOfSentence_Editor());
		// At a sentence start the WORDS bit is returned, even if only SENTENCES was requested.
		if(evInterface.IsStartOfSentence_Editor() == 1) {
			mode |= CAP_MODE_WORDS;
			CMLog.v(TAG, "getCursorCapsMode return mode " + mode);
		}
		else {
			CMLog.v(TAG, "getCursorCapsMode reutn mode " + mode);
		}

		return mode;
	}

	@Override
	public boolean finishComposingText() {
		CMLog.v(TAG, "finishComposingText");

		// Super runs first so the local composing span is cleared before the view is told.
		final boolean bRet = super.finishComposingText();
		mTextView.finishComposingText();
		
		return bRet;
	}

	@Override
	public boolean commitCompletion(CompletionInfo text) {
		CMLog.v(TAG, "commitCompletion");
		// Completions are always declined.
		return false;
	}
	
	@Override
	public CharSequence getTextBeforeCursor(int length, int flags) {
		CMLog.i(TAG, "=============================================");
		CMLog.e(TAG, "getTextBeforeCursor " + length);
		return super.getTextBeforeCursor(length, flags);
	}
	
	@Override
	public CharSequence getTextAfterCursor(int length, int flags) {
		CMLog.i(TAG, "=============================================");
		CMLog.e(TAG, "getTextAfterCursor " + length);
		return super.getTextAfterCursor(length, flags);
	}

	/**
	 * Returns the composing span length or, when there is none, the selection length: composing
	 * 2..5 gives 3, and a bare cursor gives 0. The composing and commit calls pass this count to
	 * the view.
	 */
	public int calcComposingLen() {
		final Editable content = getEditable();
		if(content == null)
			return 0;

		int a = 0;
		int b = 0;
				
		final int start = getComposingSpanStart(content);
		final int end = getComposingSpanEnd(content);
		CMLog.v(TAG, "Composing span: " + start + " to " + end);

		a = start;
		b = end;
		if (b < a) {
			int tmp = a;
			a = b;
			b = tmp;
		}

		// Composing 영역이 없으면 선택 영역의 길이를 사용
		if(a == -1 || b == -1) {
			a = Selection.getSelectionStart(content);
			b = Selection.getSelectionEnd(content);

			if (a < 0) a = 0;
			if (b < 0) b = 0;
			if (b < a) {
				int tmp = a;
				a = b;
				b = tmp;
			}
		}

		return b - a;
	}
	

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		// Softkeyboard에서 텍스트 입력 비활성화에 대한 처리
		if(mDisableInputTextMode == true)
			return true;
		
		CMLog.i(TAG, "=============================================");
		final Editable content = mTextView.getEditableText();
		String currentText = content.toString();
		CMLog.e(TAG, "setComposingText newCursorPosition " + newCursorPosition + " text: " + text.toString() + " content: " + currentText);

		// Measured before super replaces the region, so the view learns how many old characters
		// the new text covers.
		int length = calcComposingLen();
		mTextView.setComposingText(text, length);

		return super.setComposingText(text, newCursorPosition);
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		// Softkeyboard에서 텍스트 입력 비활성화에 대한 처리
		if(mDisableInputTextMode == true)
			return true;
		
		CMLog.i(TAG, "=============================================");
		final Editable content = mTextView.getEditableText();
		String currentText = content.toString();
		CMLog.e(TAG, "commitText newCursorPosition " + newCursorPosition + " text: " + text.toString() + " content: " + currentText );
		
		int length = calcComposingLen();	
		
		mTextView.commitText(text, length);

		return super.commitText(text, newCursorPosition);
	}

	@Override
	public boolean clearMetaKeyStates(int states) {
		final Editable content = getEditable();
		if(content == null)
			return false;
		final KeyListener kl = mTextView.getKeyListener();
		if(kl != null) {
			try {
				kl.clearMetaKeyState(mTextView, content, states);
			} catch (AbstractMethodError e) {
				// This is an old listener that doesn't implement the
				// new method.
			}
		}
		// Reports success even when the view has no KeyListener.
		return true;
	}

	@Override
	public boolean performContextMenuAction(int id) {
		CMLog.v(TAG, "performContextMenuAction " + id);
		if(mTextView != null) {
			// The menu id is forwarded unchanged; true is returned even with no view.
			mTextView.onTextContextMenuItem(id);
		}
		return true;
	}

	/*
	 * Softkeyboard에서 텍스트 입력 비활성화에 대한 처리
	 */
	public void setDisableTextInput(boolean set) {
		mDisableInputTextMode = set;
	}
	
	public boolean getDisableTextInput() {
		return mDisableInputTextMode;
	}
	
}
