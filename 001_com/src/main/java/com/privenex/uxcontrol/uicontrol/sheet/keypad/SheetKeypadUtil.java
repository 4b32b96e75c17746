package com.privenex.uxcontrol.uicontrol.sheet.keypad;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.EditText;

import com.privenex.common.CoLog;

public class SheetKeypadUtil {
	/**
	 * 에디트텍스트 좌표에서 문자열 인덱스를 얻는 함수
	 */
	public static int getTextIndex(Activity activity, EditText v, MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		int p = 0; // index starts 0

		if (v != null) {
			try {
				// Specify the amount of padding you want to ignore
				// default padding value's equal to top and left padding.
				int xPadding = v.getTotalPaddingLeft();
				int yPadding = v.getTotalPaddingTop();

				x -= xPadding;
				y -= yPadding;

				// Add the scrolling position
				x += v.getScrollX();
				y += v.getScrollY();

				// The touch y is shifted up by the content view's top so it lines up with the
				// layout's vertical coordinates.
				y -= getcontentViewTop(activity);
				// Rounds up to a one-based line number, e.g. y 45 with line height 20 gives 3.
				int lineNo = y / v.getLineHeight();

				if (y % v.getLineHeight() != 0)
					lineNo++;

				if (lineNo > v.getLineCount())
				{
				}

				Layout layout = v.getLayout();
				// The layout lookup uses y directly; lineNo is not used for the result.
				int index = layout.getLineForVertical(y); // this expects
															// zero-based line
															// number
				p = layout.getOffsetForHorizontal(index, x);
			} catch (Exception e) {
				CoLog.e("#####", "Exception has occured : " + e.getMessage());
			}
		}

		return p;
	}

	/**
	 * Top of the content view inside the window, e.g. the height taken by a title bar.
	 */
	private static int getcontentViewTop(Activity activity) {
		Rect rect = new Rect();
		Window window = activity.getWindow();

		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		int contentViewTop = window
				.findViewById(Window.ID_ANDROID_CONTENT).getTop();

		return contentViewTop;
	}

	/**
	 * 에디트텍스트 셀렉트 삭제 함수
	 * @param string 원본문자열
	 * @param start 셀렉션 시작인덱스
	 * @param end 셀렉션 끝인덱스
	 * @return 삭제된 문자열
	 */
	public static String getSelectRemoveString(String string, int start, int end){
		// Expects 0 <= start <= end <= length; otherwise the array indexing throws.
		int gab = end - start;
		char[] value = string.toCharArray();
		char[] tmp = new char[string.length() - (end - start)];

		for(int i=0; i<string.length(); i++){
			if(i < start){
				tmp[i] = value[i];

			}else if(start<=i && i< end){
				//del..

			}else{
				// Characters after the selection move left by gab, e.g. "abcdef" with start 1 and
				// end 3 gives "adef".
				tmp[i-gab] = value[i];
			}
		}

		return String.copyValueOf(tmp);
	}
}
