package com.privenex.uxcontrol.inlinepopup;

/**
 * <pre>
 * 팝업 스타일 클레스 정의.
 * 수평, 수직, 나타나는 위치에 대한 정보를 가지고 있다.
 * </pre>
 */
public class PopupStyle {
	
	public interface PopupGravity {
		/** 가운데 수평 정렬. */
		public static final int HORIZONTAL_CENTER	= 0x0004;
		/** 오른쪽 수평 정렬. */
		public static final int RIGHT				= 0x0002;
		/** 왼쪽 수평 정렬. */
		public static final int LEFT				= 0x0001;
		
		/** 아래쪽 수직 정렬. */
		public static final int BOTTOM				= 0x0008;
		/** 위쪽 수직 정렬. */
		public static final int TOP					= 0x0010;
		
	}
	
	public interface TextPopupGravity {
		/**
		 * These are sequential state codes, not bit flags, so they must be compared with == and
		 * never combined.
		 */
		public static final int TOASTPOPUP_TYPE_UP_LEFT		    = 0x0000;
		public static final int TOASTPOPUP_TYPE_UP_CENTER		= 0x0001;
		public static final int TOASTPOPUP_TYPE_UP_RIGHT		= 0x0002;
		public static final int TOASTPOPUP_TYPE_DOWN_LEFT		= 0x0003;
		public static final int TOASTPOPUP_TYPE_DOWN_CENTER		= 0x0004;
		public static final int TOASTPOPUP_TYPE_DOWN_RIGHT 		= 0x0005;
		public static final int TOASTPOPUP_TYPE_MORE			= 0x0006;
	}
	
	private int mPopupStyle;
	
	public PopupStyle() {
		initSytle();
	}
	
	/**
	 * <pre>
	 * 스타일 초기화.
	 * 가운데 정렬, 위쪽 정렬로 스타일 값을 변경한다.
	 * </pre>
	 */
	public void initSytle() {
		// Default value is 0x0004 | 0x0010 = 0x0014. The horizontal and vertical groups use
		// disjoint bits, so each can be masked out separately.
		mPopupStyle = PopupGravity.HORIZONTAL_CENTER | PopupGravity.TOP;
	}
	
	/**인라인 메뉴 버튼 가로 정보 변경 */
	public void setHorizontal(int a_style) {
		if(PopupGravity.HORIZONTAL_CENTER >= a_style) {
			// Clears the horizontal bits (0x0001, 0x0002, 0x0004) and keeps only the vertical bits
			// 0x0018 before OR-ing in the new value. Any a_style above HORIZONTAL_CENTER (4) is
			// ignored.
			mPopupStyle &= 0x0018;
			mPopupStyle |= a_style;
		}
	}
	
	/** 인라인 메뉴 버튼 세로 정보 변경 */
	public void setVertical(int a_style) {
		if(PopupGravity.BOTTOM <= a_style) {
			// Keeps only the horizontal bits 0x0007 and replaces the vertical part. Values below
			// BOTTOM (8) are ignored. For example, setVertical(TOP) on the default 0x0014 gives
			// 0x0004 | 0x0010 = 0x0014.
			mPopupStyle &= 0x0007;
			mPopupStyle |= a_style;
		}
	}
	
	/** 인라인 메뉴 버튼 스타일 반환 */
	public int getStyle() {
		return mPopupStyle;
	}
	
	/** 인라인 메뉴 버튼 가로 정보 반환 */
	public int getHorizontalStyle() {
		return (mPopupStyle & 0x0007);
	}
	
	/** 인라인 메뉴 버튼 세로 정보 반환 */
	public int getVerticalStyle() {
		return (mPopupStyle & 0x0018);
	}
	
}
