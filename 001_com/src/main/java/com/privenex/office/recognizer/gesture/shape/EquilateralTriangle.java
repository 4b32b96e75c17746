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
		// Five groups for three sides: the base is split into ESE, E0 and ENE so that a sag or a
		// rise still matches.
		return "(,SSW,),(,ESE,),(,E0,),(,ENE,),(,NNW,)";
	}

	@Override
	public String getConstraintExpression() {
		// E GT 0.2 asks for the eastward base. TopDownRight, drawn clockwise, asks W instead.
		return "PROXIMITY LT 0.2 AND E GT 0.2 AND AREARATIO LT 57 AND INCLINATION LT 450";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	// The same triangle from the other corners and either way round.

	/** Drawn from the lower left corner, right first. */
	public static class LowerLeftRight extends EquilateralTriangle {

		@Override
		public String getDirectionExpression() {
			// A rotation of the top-corner cycle, so the inherited E constraint still holds.
			return "(,ESE,),(,E0,),(,ENE,),(,NNW,),(,SSW,)";
		}
	}

	/** Drawn from the lower right corner, up to the top first. */
	public static class LowerRightUp extends EquilateralTriangle {

		@Override
		public String getDirectionExpression() {
			// The same cycle again, starting from the left side.
			return "(,NNW,),(,SSW,),(,ESE,),(,E0,),(,ENE,)";
		}
	}

	/** Drawn from the top corner, down to the right first: clockwise, so the base runs west. */
	public static class TopDownRight extends EquilateralTriangle {

		@Override
		public String getDirectionExpression() {
			// The parent's cycle reversed, so every group points the opposite way.
			return "(,SSE,),(,WSW,),(,W0,),(,WNW,),(,NNE,)";
		}

		@Override
		public String getConstraintExpression() {
			// Only W replaces E. The proximity, area and inclination bounds stay the same.
			return "PROXIMITY LT 0.2 AND W GT 0.2 AND AREARATIO LT 57 AND INCLINATION LT 450";
		}
	}

	/** Drawn from the lower right corner, left first. */
	public static class LowerRightLeft extends TopDownRight {

		@Override
		public String getDirectionExpression() {
			// Extends TopDownRight to inherit the W constraint for its clockwise base.
			return "(,WSW,),(,W0,),(,WNW,),(,NNE,),(,SSE,)";
		}
	}

	/** Drawn from the lower left corner, up to the top first. */
	public static class LowerLeftUp extends TopDownRight {

		@Override
		public String getDirectionExpression() {
			// A rotation of TopDownRight's cycle, starting from its left side.
			return "(,NNE,),(,SSE,),(,WSW,),(,W0,),(,WNW,)";
		}
	}
}
