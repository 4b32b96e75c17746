package com.privenex.office.recognizer.gesture.proofreading;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.gesture.ProofreadingGesture;
import com.privenex.office.recognizer.trace.Node;

/**
 * Join lines: from the end of a line round to the right and back left to the start of the
 * next line.
 */
public class NoParagraph1 extends ProofreadingGesture {

	public static final String GESTURE_NAME = "NoParagraph1";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_NO_PARAGRAPH;
	}

	@Override
	public String getDirectionExpression() {
		// The same first three groups as Delete1b, without its closing E.
		return "(,E,),(,S,),(,W,)";
	}

	@Override
	public String getConstraintExpression() {
		// The ATANGENT range of ±1.2 is wider than Delete2's ±0.8. W GT 0.3 asks for a real back
		// stroke.
		return "ATANGENT GT -1.2 AND ATANGENT LT 1.2 AND W GT 0.3";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * Start: the end of the first line; end: the start of the next.
	 */
	@Override
	public boolean getGestureExecPos(LineInfo aLineInfo, Node aNode, Point aStartPoint, Point aEndPoint, Point aMiddlePoint) {
		// Index 0, the ends of the whole mark, as with the connect bows.
		return getExecPos(0, aLineInfo, aNode, aStartPoint, aEndPoint);
	}
}
