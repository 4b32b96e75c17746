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
		// All eight variants inherit this type and GESTURE_NAME.
		return GESTURE_TYPE.GESTURE_RECT;
	}

	@Override
	public String getDirectionExpression() {
		// Counter-clockwise on screen: down, right, up, left. The first three nested classes
		// rotate this cycle.
		return "(,SSE,),(,ENE,),(,NNW,),(,WSW,)";
	}

	// Mostly straight across and up or down, so that a pentagon, hexagon or circle, whose slanted
	// sides the diagonals in these patterns would take, is not a rectangle.
	@Override
	public String getConstraintExpression() {
		return "PROXIMITY LT 0.2 AND ORTHOGONAL GT 0.8 AND AREARATIO GT 65 AND INCLINATION LT 450";
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	// The same rectangle from the other corners and either way round. Each side also takes the
	// diagonal an eighth of a turn clockwise of it, which holds the cut corner whichever way the pen
	// turns.

	/** Drawn from the bottom left corner, right first. */
	public static class BottomLeftRight extends Rect {

		@Override
		public String getDirectionExpression() {
			// The base cycle rotated by one side.
			return "(,ESE,),(,NNE,),(,WNW,),(,SSW,)";
		}
	}

	/** Drawn from the bottom right corner, up first. */
	public static class BottomRightUp extends Rect {

		@Override
		public String getDirectionExpression() {
			// Rotated by two sides.
			return "(,NNE,),(,WNW,),(,SSW,),(,ESE,)";
		}
	}

	/** Drawn from the top right corner, left first. */
	public static class TopRightLeft extends Rect {

		@Override
		public String getDirectionExpression() {
			// Rotated by three sides, which completes the counter-clockwise starts.
			return "(,WNW,),(,SSW,),(,ESE,),(,NNE,)";
		}
	}

	/** Drawn from the top left corner, right first. */
	public static class TopLeftRight extends Rect {

		@Override
		public String getDirectionExpression() {
			// From here on the same four tokens run clockwise, and the last three classes rotate
			// this reversed cycle.
			return "(,ESE,),(,SSW,),(,WNW,),(,NNE,)";
		}
	}

	/** Drawn from the top right corner, down first. */
	public static class TopRightDown extends Rect {

		@Override
		public String getDirectionExpression() {
			// The reversed cycle rotated by one side.
			return "(,SSW,),(,WNW,),(,NNE,),(,ESE,)";
		}
	}

	/** Drawn from the bottom right corner, left first. */
	public static class BottomRightLeft extends Rect {

		@Override
		public String getDirectionExpression() {
			return "(,WNW,),(,NNE,),(,ESE,),(,SSW,)";
		}
	}

	/** Drawn from the bottom left corner, up first. */
	public static class BottomLeftUp extends Rect {

		@Override
		public String getDirectionExpression() {
			return "(,NNE,),(,ESE,),(,SSW,),(,WNW,)";
		}
	}
}
