/*
 * Shows a memo's text in a non-focusable popup placed beside a rectangle given in document view
 * coordinates. create builds and configures the PopupWindow, stores the rectangle and calls show,
 * so show needs a prior create. show asks getDialogPosition for a point relative to the document
 * view, then adds that view's screen location. The popup size comes from the dialog_memo_width and
 * dialog_memo_height dimensions, and the activity must contain both the word editor frame and the
 * document holder layout.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;

/**
 ********************************************************
 * @breif <pre>
 * document memo 관련 Dialog 생성
 * 현재 popup 형태로 memo 입력 지원함
 * </pre>
 ********************************************************
 */
public class UiMemoDialog
{

	private int m_nLeft;
	private int m_nTop;
	private int m_nRight;
	private int m_nBottom;
	private int m_nPopupLeft = 500;
	private int m_nPopupTop;

	protected UxDocEditorBase m_oActivity;
	protected CoCoreFunctionInterface m_oCoreInterface;

	protected LinearLayout m_oLayout;
	protected PopupWindow m_oPopupWindow;

	public UiMemoDialog( UxDocEditorBase a_oActivity )
	{
		m_oActivity = a_oActivity;
		// The core interface is fetched once, when the dialog is constructed.
		m_oCoreInterface = m_oActivity.getCoreInterface();
	}

	/**
	 ********************************************************
	 * @breif <pre>
	 * 	 Popup View 기본 설정
	 * </pre>
	 * 
	 * @return create 성공 여부 boolean
	 ********************************************************
	 */
	public boolean create( String a_strMemoText, int nLeft, int nTop, int nRight, int nBottom )
	{
		m_oLayout = (LinearLayout) View.inflate( m_oActivity, R.layout.frame_dialog_memo, null );
		m_oPopupWindow = new PopupWindow( m_oLayout );

		m_oPopupWindow.setClippingEnabled( true );
		m_oPopupWindow.setFocusable( false );
		m_oPopupWindow.setOutsideTouchable( true );
		// An empty BitmapDrawable gives the window a background, which PopupWindow needs on older
		// Android releases before an outside touch dismisses it.
		m_oPopupWindow.setBackgroundDrawable( new BitmapDrawable( m_oActivity.getResources() ) );
		m_oPopupWindow.setInputMethodMode( PopupWindow.INPUT_METHOD_NOT_NEEDED );

		// popup 초기 값 설정
		if (a_strMemoText != null && a_strMemoText.length() > 0)
		{
			// With null or empty text, the layout's own text stays in place.
			TextView oMemoTextView = (TextView) m_oLayout.findViewById( R.id.dialog_memo_text ); // memo text
			oMemoTextView.setText( a_strMemoText );
		}
		m_nLeft = nLeft;
		m_nTop = nTop;
		m_nRight = nRight;
		m_nBottom = nBottom;

		// create reports whatever show returns, which is always true.
		return show();
	}

	/**
	 ********************************************************
	 * @breif <pre>
	 * 	 Popup View 위치 지정, 크기 설정
	 * </pre>
	 * 
	 * @return Show 성공 여부 boolean
	 ********************************************************
	 */
	public boolean show()
	{
		// getDialogPosition works relative to the document view, so the view's screen origin is
		// added below. For example, point (300, 40) with the view at screen (0, 120) is shown at
		// (300, 160).
		final Point oPos = getDialogPosition();

		// With NO_GRAVITY, the main layout serves only as the parent whose window token hosts the
		// popup; the x and y values are screen coordinates.
		LinearLayout oMainLayout = (LinearLayout) m_oActivity.findViewById( R.id.frame_activity_word_editor );

		int[] location = new int[2];
		RelativeLayout oSurfaceLayout = (RelativeLayout) m_oActivity.findViewById( R.id.holder_layout_word_document_view );
		oSurfaceLayout.getLocationOnScreen( location );
		m_oPopupWindow.setWidth( (int) m_oActivity.getResources().getDimension( R.dimen.dialog_memo_width ) );
		m_oPopupWindow.setHeight( (int) m_oActivity.getResources().getDimension( R.dimen.dialog_memo_height ) );

		m_oPopupWindow.showAtLocation( oMainLayout, Gravity.NO_GRAVITY, oPos.x + location[ 0 ], oPos.y + location[ 1 ] );

		return true;
	}

	/**
	 ********************************************************
	 * @breif <pre>
	 * 	 Popup View 위치를 document view 영역 기준으로 재설정
	 * </pre>
	 * 
	 * @return DialogPosition Point
	 ********************************************************
	 */
	public Point getDialogPosition()
	{
		// Places the popup 18 px right of m_nRight at height m_nTop, shifts it back when it would
		// pass the holder's right or bottom edge, then keeps both coordinates at 10 or more.
		// Example: right 600, width 400, holder right 1000 gives 600 + 500 > 1000, so x becomes
		// 1000 - 500 = 500. Otherwise x would be 618.
		Point oDialogPos = new Point();

		RelativeLayout oSurfaceLayout = (RelativeLayout) m_oActivity.findViewById( R.id.holder_layout_word_document_view );
		int nDialogWidth = (int) m_oActivity.getResources().getDimension( R.dimen.dialog_memo_width );
		int nDialogHeight = (int) m_oActivity.getResources().getDimension( R.dimen.dialog_memo_height );

		oDialogPos.x = m_nRight + 18;
		if (( m_nRight + (nDialogWidth * 5 / 4) ) > oSurfaceLayout.getRight())
			oDialogPos.x = oSurfaceLayout.getRight() - (nDialogWidth * 5 / 4);

		oDialogPos.y = m_nTop;
		if (( m_nTop + nDialogHeight ) > oSurfaceLayout.getBottom())
			oDialogPos.y = oSurfaceLayout.getBottom() - nDialogHeight;

		if (oDialogPos.x < 10)
			oDialogPos.x = 10;
		if (oDialogPos.y < 10)
			oDialogPos.y = 10;

		return oDialogPos;
	}

}
