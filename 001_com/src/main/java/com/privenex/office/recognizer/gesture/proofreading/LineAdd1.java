package com.privenex.office.recognizer.gesture.proofreading;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.gesture.ProofreadingGesture;
import com.privenex.office.recognizer.trace.Node;

/**
 * Add a line: a > in the margin, its point where the line goes.
 */
public class LineAdd1 extends ProofreadingGesture {

	public static final String GESTURE_NAME = "LineAdd1";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_LINE_ADD;
	}

	@Override
	public String getDirectionExpression() {
		// A down-right stroke and then a back stroke slightly below west close the >.
		return "(,SE,),(,WSW,)";
	}

	@Override
	public String getConstraintExpression() {
		// The mirror of LineRemove1, which asks HDIRECTION LT -0.6. The XMEASUABLE bound is shared
		// with it.
		return "XMEASUABLE LT 0.3 AND HDIRECTION GT 0.6";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * Start: the top of the mark; end: its point.
	 */
	@Override
	public boolean getGestureExecPos(LineInfo aLineInfo, Node aNode, Point aStartPoint, Point aEndPoint, Point aMiddlePoint) {
		// Index 1, the same as LineRemove1.
		return getExecPos(1, aLineInfo, aNode, aStartPoint, aEndPoint);
	}
}
