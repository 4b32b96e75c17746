package com.privenex.common.objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;

/**
 * Layer over the document for shape drawing: the finger draws a stroke, and when it lifts a
 * row of shapes fitting the stroke's box is offered; the one picked is inserted in that box.
 */
public class ShapeDrawingView extends View {

	// a stroke thinner than this (px) on one side is offered as a line
	private static final int LINE_THRESHOLD = 24;

	private final UxDocEditorBase m_oActivity;
	private final Path m_oPath = new Path();
	private final Paint m_oPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF m_oBounds = new RectF();
	private ShapeDrawingSuggestWindow m_oSuggestWindow;
	private int m_nStyle = 1;

	public ShapeDrawingView(UxDocEditorBase a_oActivity) {
		super(a_oActivity);
		m_oActivity = a_oActivity;
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		m_oPaint.setStyle(Paint.Style.STROKE);
		m_oPaint.setStrokeWidth(4f);
		m_oPaint.setColor(Color.BLUE);
		initShapeDrawing(m_nStyle);
	}

	// a_nStyle is the shape style the inserted shapes get
	public void initShapeDrawing(int a_nStyle) {
		m_nStyle = a_nStyle;
		dismissPopup();
		m_oPath.reset();
		invalidate();
	}

	public boolean isShowSuggestPopup() {
		return m_oSuggestWindow != null && m_oSuggestWindow.isShowing();
	}

	public void dismissPopup() {
		if (m_oSuggestWindow != null)
			m_oSuggestWindow.dismissPopup();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke closes any row still offered for the previous one.
			dismissPopup();
			m_oPath.reset();
			m_oPath.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			m_oPath.lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			m_oPath.lineTo(x, y);
			showSuggestion();
			break;
		default:
			break;
		}
		invalidate();
		// Returning true for ACTION_DOWN is what keeps the MOVE and UP events of the stroke coming
		// to this view.
		return true;
	}

	private void showSuggestion() {
		// m_oBounds is kept after the finger lifts because onTypeSelected inserts into this same
		// box. A later ACTION_DOWN clears only the path, so the box changes only on the next lift.
		m_oPath.computeBounds(m_oBounds, true);
		// The window is built once and reused for every later stroke.
		if (m_oSuggestWindow == null)
			m_oSuggestWindow = new ShapeDrawingSuggestWindow(m_oActivity, this);
		m_oSuggestWindow.InitItem();
		// If either side of the stroke's box is under LINE_THRESHOLD (24 px), only 101 is offered.
		// Otherwise 201, 301 and 302 come first and 101 last.
		if (m_oBounds.width() < LINE_THRESHOLD || m_oBounds.height() < LINE_THRESHOLD) {
			m_oSuggestWindow.AddButton(101);
		} else {
			m_oSuggestWindow.AddButton(201);
			m_oSuggestWindow.AddButton(301);
			m_oSuggestWindow.AddButton(302);
			m_oSuggestWindow.AddButton(101);
		}
		// The row is shown only when setRect accepts the box.
		if (m_oSuggestWindow.setRect((int) m_oBounds.left, (int) m_oBounds.top, (int) m_oBounds.right, (int) m_oBounds.bottom))
			m_oSuggestWindow.show();
	}

	/**
	 * Called by the suggest window: 0 drops the stroke, any other id inserts that shape; the
	 * thousands give the rotation (1302 is shape 302 turned once).
	 */
	public void onTypeSelected(int a_nType) {
		if (a_nType != 0) {
			// The float box is cut to whole pixels. For example 1302 inserts shape 302 with
			// rotation 1, and 302 inserts it with rotation 0.
			CoCoreFunctionInterface.getInstance().ShapeInsertEx(a_nType % 1000, a_nType / 1000,
					(int) m_oBounds.left, (int) m_oBounds.top, (int) m_oBounds.width(), (int) m_oBounds.height(), m_nStyle);
		}
		// The stroke is cleared whether a shape was inserted or not.
		m_oPath.reset();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(m_oPath, m_oPaint);
	}
}
