package com.privenex.office.recognizer.gesture.proofreading;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.gesture.ProofreadingGesture;
import com.privenex.office.recognizer.trace.Node;

/**
 * New paragraph: right along the line, then down.
 */
public class NewParagraph1 extends ProofreadingGesture {

	public static final String GESTURE_NAME = "NewParagraph1";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_ENTER1;
	}

	@Override
	public String getDirectionExpression() {
		// E0 must be strictly east, so a slanted first leg does not match.
		return "(,E0,),(,S,)";
	}

	@Override
	public String getConstraintExpression() {
		// The same constraint as NewParagraph2. The two differ only in the order of the groups and
		// in type.
		return "E GT 0.25 AND S GT 0.25 AND STRAIGHT LT 0.9";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * Start: the beginning of the stroke; end: the corner, where the paragraph is split.
	 */
	@Override
	public boolean getGestureExecPos(LineInfo aLineInfo, Node aNode, Point aStartPoint, Point aEndPoint, Point aMiddlePoint) {
		// Index 1, as in NewParagraph2.
		return getExecPos(1, aLineInfo, aNode, aStartPoint, aEndPoint);
	}
}
