package com.privenex.office.recognizer.gesture.shape;

import com.privenex.office.recognizer.gesture.ShapeGesture;

/**
 * Five-pointed star in one stroke from the left point, across to the right point first.
 */
public class Star3 extends ShapeGesture {

	public static final String GESTURE_NAME = "Star3";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_STAR;
	}

	@Override
	public String getDirectionExpression() {
		// The same five strokes, started from a different point.
		return "(,E,),(,SW,),(,N,),(,S,),(,NW,)";
	}

	@Override
	public String getConstraintExpression() {
		// The same bounds as Star.
		return "PROXIMITY LT 0.2 AND AREARATIO LT 45 AND INCLINATION GT 450";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}
}
