package com.privenex.office.recognizer.gesture.proofreading;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.gesture.ProofreadingGesture;
import com.privenex.office.recognizer.trace.Node;

/**
 * Close up: a bow under the gap, drawn left to right.
 */
public class Connect2 extends ProofreadingGesture {

	public static final String GESTURE_NAME = "Connect2";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_CONNECT2;
	}

	@Override
	public String getDirectionExpression() {
		// Connect1's groups in reverse order of rise and fall: first down, then flat east, then
		// up.
		return "(,SE,),(,E0,),(,NE,)";
	}

	@Override
	public String getConstraintExpression() {
		// Beyond Connect1's checks, this asks E GTE 0.2, the exact complement of Separate1's E LT
		// 0.2.
		return "E GTE 0.2 AND VDIRECTION GT 0.4 AND STRAIGHT LT 0.9";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * Start and end: the two ends of the bow, on the letters to join.
	 */
	@Override
	public boolean getGestureExecPos(LineInfo aLineInfo, Node aNode, Point aStartPoint, Point aEndPoint, Point aMiddlePoint) {
		// Index 0, as in Connect1, so both bows report their ends the same way.
		return getExecPos(0, aLineInfo, aNode, aStartPoint, aEndPoint);
	}
}
