package com.privenex.office.recognizer.gesture.shape;

import com.privenex.office.recognizer.gesture.ShapeGesture;

/**
 * Triangle drawn from the top corner, down to the left first.
 */
public class EquilateralTriangle extends ShapeGesture {

	public static final String GESTURE_NAME = "EquilateralTriangle";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_EQUILATERAL_TRIANGLE;
	}

	@Override
	public String getDirectionExpression() {
		return "(,SSW,),(,ESE,),(,E0,),(,ENE,),(,NNW,)";
	}

	@Override
	public String getConstraintExpression() {
		return "PROXIMITY LT 0.2 AND E GT 0.2 AND AREARATIO LT 57 AND INCLINATION LT 450";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}
}
