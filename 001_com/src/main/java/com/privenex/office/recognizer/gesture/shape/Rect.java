package com.privenex.office.recognizer.gesture.shape;

import com.privenex.office.recognizer.gesture.ShapeGesture;

/**
 * Rectangle drawn from the top left corner, down first.
 */
public class Rect extends ShapeGesture {

	public static final String GESTURE_NAME = "Rect";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_RECT;
	}

	@Override
	public String getDirectionExpression() {
		return "(,SSE,),(,ENE,),(,NNW,),(,WSW,)";
	}

	@Override
	public String getConstraintExpression() {
		return "PROXIMITY LT 0.2 AND AREARATIO GT 65 AND INCLINATION LT 450";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}
}
