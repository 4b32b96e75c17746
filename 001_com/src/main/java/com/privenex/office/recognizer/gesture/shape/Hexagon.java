package com.privenex.office.recognizer.gesture.shape;

import com.privenex.office.recognizer.gesture.ShapeGesture;

/**
 * Hexagon with a corner at the top, drawn from it down to the left first.
 */
public class Hexagon extends ShapeGesture {

	public static final String GESTURE_NAME = "Hexagon";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_HEXAGON;
	}

	@Override
	public String getDirectionExpression() {
		// Six sides, with S0 and N0 strict for the vertical sides.
		return "(,WSW,),(,S0,),(,ESE,),(,ENE,),(,N0,),(,WNW,)";
	}

	@Override
	public String getConstraintExpression() {
		// SE and NE above 0.1 require the slanted lower-right sides to be present.
		return "PROXIMITY LT 0.2 AND SE GT 0.1 AND NE GT 0.1 AND AREARATIO GT 58 AND INCLINATION LT 450";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}
}
