/*
 * Describes a closed pentagon stroke as a ShapeGesture with five direction groups, including a
 * flat east base, checked against a four-clause constraint.
 */
package com.privenex.office.recognizer.gesture.shape;

import com.privenex.office.recognizer.gesture.ShapeGesture;

/**
 * Pentagon drawn from the top corner, down to the left first.
 */
public class Pentagon extends ShapeGesture {

	public static final String GESTURE_NAME = "Pentagon";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_PENTAGON;
	}

	@Override
	public String getDirectionExpression() {
		return "(,SSW,),(,SSE,),(,E0,),(,NNE,),(,NNW,)";
	}

	@Override
	public String getConstraintExpression() {
		// E above 0.12 requires the flat base that Diamond's E below 0.15 mostly excludes.
		// AREARATIO above 58 asks for a fuller outline than Diamond's below 60.
		return "PROXIMITY LT 0.2 AND E GT 0.12 AND AREARATIO GT 58 AND INCLINATION LT 450";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}
}
