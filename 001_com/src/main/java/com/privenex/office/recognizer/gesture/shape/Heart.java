/*
 * Describes a closed heart stroke as a ShapeGesture with six diagonal direction groups, checked
 * against a three-clause constraint.
 */
package com.privenex.office.recognizer.gesture.shape;

import com.privenex.office.recognizer.gesture.ShapeGesture;

/**
 * Heart drawn from the notch at the top, round the left half first.
 */
public class Heart extends ShapeGesture {

	public static final String GESTURE_NAME = "Heart";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_HEART;
	}

	@Override
	public String getDirectionExpression() {
		return "(,NW,),(,SW,),(,SE,),(,NE,),(,NW,),(,SW,)";
	}

	@Override
	public String getConstraintExpression() {
		// Unlike the other shapes here, this one requires INCLINATION above 400 rather than below
		// 450, along with AREARATIO above 45.
		return "PROXIMITY LT 0.2 AND AREARATIO GT 45 AND INCLINATION GT 400";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}
}
