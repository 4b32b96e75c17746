/*
 * Describes the new-paragraph mark drawn down and then right. The direction pattern has a south
 * group followed by an east group. The constraint checks the stroke's Stats, and the act points
 * come from the shared ProofreadingGesture helper, called with index 1.
 */
package com.privenex.office.recognizer.gesture.proofreading;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.gesture.ProofreadingGesture;
import com.privenex.office.recognizer.trace.Node;

/**
 * New paragraph: down from the split point, then right.
 */
public class NewParagraph2 extends ProofreadingGesture {

	public static final String GESTURE_NAME = "NewParagraph2";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_ENTER2;
	}

	@Override
	public String getDirectionExpression() {
		return "(,S0,),(,E,)";
	}

	@Override
	public String getConstraintExpression() {
		// Every AND clause must hold. E and S above 0.25 demand real travel in both legs, and
		// STRAIGHT below 0.9 turns away strokes scoring 0.9 or more.
		return "E GT 0.25 AND S GT 0.25 AND STRAIGHT LT 0.9";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * Start: the split point; end: the corner.
	 */
	@Override
	public boolean getGestureExecPos(LineInfo aLineInfo, Node aNode, Point aStartPoint, Point aEndPoint, Point aMiddlePoint) {
		return getExecPos(1, aLineInfo, aNode, aStartPoint, aEndPoint);
	}
}
