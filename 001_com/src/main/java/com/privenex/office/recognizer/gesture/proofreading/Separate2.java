package com.privenex.office.recognizer.gesture.proofreading;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.gesture.ProofreadingGesture;
import com.privenex.office.recognizer.trace.Node;

/**
 * Insert space: a V drawn right to left (down-left, then up-left) between two letters.
 */
public class Separate2 extends ProofreadingGesture {

	public static final String GESTURE_NAME = "Separate2";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_SPACE2;
	}

	@Override
	public String getDirectionExpression() {
		// Separate1's groups with E and W swapped.
		return "(,SSW,),(,NW,)";
	}

	@Override
	public String getConstraintExpression() {
		// W in place of Separate1's E, with the same 0.2 bound.
		return "W LT 0.2 AND STRAIGHT LT 0.9";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * Start: the top of the first stroke; end: the bottom of the V, where the space goes.
	 */
	@Override
	public boolean getGestureExecPos(LineInfo aLineInfo, Node aNode, Point aStartPoint, Point aEndPoint, Point aMiddlePoint) {
		// Index 1, as in Separate1.
		return getExecPos(1, aLineInfo, aNode, aStartPoint, aEndPoint);
	}
}
