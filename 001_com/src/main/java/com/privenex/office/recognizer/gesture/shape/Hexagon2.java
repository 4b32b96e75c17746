package com.privenex.office.recognizer.gesture.shape;

import com.privenex.office.recognizer.gesture.ShapeGesture;

/**
 * Hexagon with a flat top, drawn from its top left corner down to the left first.
 */
public class Hexagon2 extends ShapeGesture {

	public static final String GESTURE_NAME = "Hexagon2";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		// Shares GESTURE_HEXAGON with Hexagon, so both orientations lead to the same action.
		return GESTURE_TYPE.GESTURE_HEXAGON;
	}

	@Override
	public String getDirectionExpression() {
		// Seven groups for six sides, and the flat top is reached last through NNW and WNW.
		return "(,SSW,),(,SSE,),(,ESE,),(,ENE,),(,NNE,),(,NNW,),(,WNW,)";
	}

	@Override
	public String getConstraintExpression() {
		return "PROXIMITY LT 0.2 AND W GT 0.08 AND DIAGONAL GT 0.25 AND AREARATIO GT 58 AND INCLINATION LT 450";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}
}
