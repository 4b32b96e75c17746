package com.privenex.office.recognizer.gesture.shape;

import com.privenex.office.recognizer.gesture.ShapeGesture;

/**
 * Cross (plus sign) outline drawn from the top left corner of the upper arm, down first.
 */
public class Cross extends ShapeGesture {

	public static final String GESTURE_NAME = "Cross";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_CROSS;
	}

	@Override
	public String getDirectionExpression() {
		// Twelve groups, one for each edge of the plus outline, all in plain directions.
		return "(,S,),(,W,),(,S,),(,E,),(,S,),(,E,),(,N,),(,E,),(,N,),(,W,),(,N,),(,W,)";
	}

	@Override
	public String getConstraintExpression() {
		// INCLINATION GT 450, as for the stars, where the polygons ask LT 450.
		return "PROXIMITY LT 0.2 AND ORTHOGONAL GT 0.6 AND INCLINATION GT 450";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}
}
