/*
 * Describes a closed diamond stroke as a ShapeGesture with four diagonal-leaning direction groups,
 * checked against a four-clause constraint.
 */
package com.privenex.office.recognizer.gesture.shape;

import com.privenex.office.recognizer.gesture.ShapeGesture;

/**
 * Diamond drawn from the top corner, down to the left first.
 */
public class Diamond extends ShapeGesture {

	public static final String GESTURE_NAME = "Diamond";

	@Override
	public String getGestureName() {
		return GESTURE_NAME;
	}

	@Override
	public GESTURE_TYPE getGestureType() {
		return GESTURE_TYPE.GESTURE_DIAMOND;
	}

	@Override
	public String getDirectionExpression() {
		return "(,SSW,),(,SE,),(,NNE,),(,NNW,)";
	}

	@Override
	public String getConstraintExpression() {
		// E below 0.15 sets this apart from Pentagon, which needs E above 0.12. AREARATIO below 60
		// versus Pentagon's above 58 narrows the overlap further.
		return "PROXIMITY LT 0.2 AND E LT 0.15 AND AREARATIO LT 60 AND INCLINATION LT 450";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}
}
