package com.privenex.office.recognizer.gesture.proofreading;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.gesture.ProofreadingGesture;
import com.privenex.office.recognizer.trace.Node;

/**
 * Transpose: a lying S, over the first part and under the second, drawn left to right.
 */
public class Transpose1 extends ProofreadingGesture {

	public static final String GESTURE_NAME = "Transpose1";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_TRANSPOSE;
	}

	@Override
	public String getDirectionExpression() {
		return "(,NE,),(,E0,),(,S,),(,E0,),(,NE,)";
	}

	@Override
	public String getConstraintExpression() {
		// A band around zero, between Connect1's LT -0.4 and Connect2's GT 0.4.
		return "VDIRECTION GT -0.5 AND VDIRECTION LT 0.5";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * Start and end: the ends of the mark; middle: where the two bows meet, between the parts
	 * to swap.
	 */
	@Override
	public boolean getGestureExecPos(LineInfo aLineInfo, Node aNode, Point aStartPoint, Point aEndPoint, Point aMiddlePoint) {
		// The whole-mark ends come first. If they fail, false is returned before the middle point
		// is touched.
		if (getExecPos(0, aLineInfo, aNode, aStartPoint, aEndPoint) == false)
			return false;

		// the S group, five groups on from the whole mark, runs from the top of the first bow to the
		// bottom of the second: the parts meet halfway along it
		Point oDownStart = new Point();
		Point oDownEnd = new Point();
		if (getGestureExecPos(5, aLineInfo, aNode, oDownStart, oDownEnd)) {
			// Integer division truncates, so the S group running from y 3 to y 8 gives a middle y
			// of 5.
			aMiddlePoint.set((oDownStart.x + oDownEnd.x) / 2, (oDownStart.y + oDownEnd.y) / 2);
			// Set only when the S group is found. Otherwise aMiddlePoint keeps what the caller
			// passed in.
			mMiddlePoint = aMiddlePoint;
		}
		// Stored, and true returned, even when no middle point was found.
		mStartPoint = aStartPoint;
		mEndPoint = aEndPoint;
		return true;
	}
}
