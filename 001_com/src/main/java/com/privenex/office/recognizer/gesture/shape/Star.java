package com.privenex.office.recognizer.gesture.shape;

import com.privenex.office.recognizer.gesture.ShapeGesture;

/**
 * Five-pointed star in one stroke from the top point, down to the lower left point first.
 */
public class Star extends ShapeGesture {

	public static final String GESTURE_NAME = "Star";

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
		// Five groups, one for each straight stroke of the star.
		return "(,S,),(,NE,),(,W,),(,SE,),(,N,)";
	}

	@Override
	public String getConstraintExpression() {
		// Shared by all three stars. AREARATIO LT 45 sets them apart from the heart.
		return "PROXIMITY LT 0.2 AND AREARATIO LT 45 AND INCLINATION GT 450";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}
}
