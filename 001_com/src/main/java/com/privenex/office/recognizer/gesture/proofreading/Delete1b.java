package com.privenex.office.recognizer.gesture.proofreading;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.gesture.ProofreadingGesture;
import com.privenex.office.recognizer.trace.Node;

/**
 * Delete: a line through the letters, left to right, ending in a loop drawn downwards.
 */
public class Delete1b extends ProofreadingGesture {

	public static final String GESTURE_NAME = "Delete1b";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		// Shares GESTURE_DELETE1 with Delete1, so either loop direction leads to the same action.
		return GESTURE_TYPE.GESTURE_DELETE1;
	}

	@Override
	public String getDirectionExpression() {
		// Delete1's groups with N and S swapped: the loop goes down before it comes back up.
		return "(,E,),(,S,),(,W,),(,N,),(,E,)";
	}

	@Override
	public String getConstraintExpression() {
		return "TANGENT GT -0.8 AND TANGENT LT 0.8";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * Start and end: the line through the letters to delete, up to the loop.
	 */
	@Override
	public boolean getGestureExecPos(LineInfo aLineInfo, Node aNode, Point aStartPoint, Point aEndPoint, Point aMiddlePoint) {
		// Index 1, matching Delete1, so both loop directions report the same points.
		return getExecPos(1, aLineInfo, aNode, aStartPoint, aEndPoint);
	}
}
