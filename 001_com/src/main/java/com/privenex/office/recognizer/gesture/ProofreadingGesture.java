/*
 * Groups the proofreading marks: the settings they all inherit, the factory that builds their set,
 * a fallback anchor for a mark's position and the rule that picks one mark when recognition
 * returns two. GestureSet.createGestureSet returns this factory's set for GESTURE_PRROFREADING,
 * isStrictParseMode feeds the GestureMatcher built in getGestureExecPos, and getExecPos wraps that
 * method for subclasses.
 */
package com.privenex.office.recognizer.gesture;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.algorithm.RecogniseSet;
import com.privenex.office.recognizer.gesture.proofreading.Connect1;
import com.privenex.office.recognizer.gesture.proofreading.Connect2;
import com.privenex.office.recognizer.gesture.proofreading.Delete1;
import com.privenex.office.recognizer.gesture.proofreading.Delete1b;
import com.privenex.office.recognizer.gesture.proofreading.Delete2;
import com.privenex.office.recognizer.gesture.proofreading.LineAdd1;
import com.privenex.office.recognizer.gesture.proofreading.LineRemove1;
import com.privenex.office.recognizer.gesture.proofreading.NewParagraph1;
import com.privenex.office.recognizer.gesture.proofreading.NewParagraph2;
import com.privenex.office.recognizer.gesture.proofreading.NoParagraph1;
import com.privenex.office.recognizer.gesture.proofreading.Separate1;
import com.privenex.office.recognizer.gesture.proofreading.Separate2;
import com.privenex.office.recognizer.gesture.proofreading.Transpose1;
import com.privenex.office.recognizer.trace.Node;

public abstract class ProofreadingGesture extends Gesture {

	@Override
	public GESTURE_FORMAT getGestureFormat() {
		return GESTURE_FORMAT.GESTURE_PRROFREADING;
	}

	/**
	 * GestureSet.getPathDistance and getScaleSize read these values from the first gesture of a
	 * set, so for the set built below they come from Separate1 unless it overrides them.
	 */
	@Override
	public int getPathDistance() {
		return 5;
	}

	@Override
	public int getScaleSize() {
	    return 0;
	}

	/**
	 * Passed as the strict flag of the GestureMatcher built in getGestureExecPos; shapes pass
	 * true.
	 */
	@Override
	public boolean isStrictParseMode() {
		return false;
	}

	/**
	 * Builds a fresh set of thirteen marks on each call, kept in the order added.
	 */
	public static GestureSet createGestureSet() {

		GestureSet gestureSet = new GestureSet("ProofreadingGestureSet");

		Gesture oGesture = new Separate1();
		gestureSet.addGesture(oGesture);

		Gesture oGesture1 = new Separate2();
		gestureSet.addGesture(oGesture1);

		Gesture oGesture2 = new Connect1();
		gestureSet.addGesture(oGesture2);

		Gesture oGesture3 = new Connect2();
		gestureSet.addGesture(oGesture3);

		Gesture oGesture4 = new NewParagraph1();
		gestureSet.addGesture(oGesture4);

		Gesture oGesture5 = new NewParagraph2();
		gestureSet.addGesture(oGesture5);

		Gesture oGesture6 = new Delete1();
		gestureSet.addGesture(oGesture6);

		Gesture oGesture6b = new Delete1b();
		gestureSet.addGesture(oGesture6b);

		Gesture oGesture7 = new Delete2();
		gestureSet.addGesture(oGesture7);

        Gesture oGesture8 = new Transpose1();
		gestureSet.addGesture(oGesture8);

		Gesture oGesture9 = new NoParagraph1();
		gestureSet.addGesture(oGesture9);

		Gesture oGesture10 = new LineAdd1();
		gestureSet.addGesture(oGesture10);

		Gesture oGesture11 = new LineRemove1();
		gestureSet.addGesture(oGesture11);

		return gestureSet;
	}

	/**
	 * Anchors from the direction group nSelectGroup after the whole mark, as in
	 * getGestureExecPos(int, ...); when that group can't be found the start point is still set, to
	 * the first point of the stroke.
	 */
	protected boolean getExecPos(int nSelectGroup, LineInfo aLineInfo, Node aNode, Point aStartPoint, Point aEndPoint) {
		if (getGestureExecPos(nSelectGroup, aLineInfo, aNode, aStartPoint, aEndPoint))
			return true;

		// On this path the end point and mEndPoint keep their old values and the caller still gets
		// false, so only the start point is meaningful; the stroke needs at least one point.
		Point oFirstPoint = aNode.getPoints().get(0);
		aStartPoint.set(oFirstPoint.x, oFirstPoint.y);
		mStartPoint = aStartPoint;
		return false;
	}

	/**
	 * Picks one mark from the candidates; more than two gives null at once. Both indexes are read,
	 * so the set is taken to hold exactly two. Later rules overwrite an earlier choice, and when
	 * none applies the result is null.
	 */
	@Override
	public Gesture filterGesture(RecogniseSet aRecogniseSet) {
		Gesture gesture = null;

		if (aRecogniseSet.size() > 2) {
			return gesture;
		}

		Gesture oGesture1 = aRecogniseSet.getGestureList().get(0);
		Gesture oGesture2 = aRecogniseSet.getGestureList().get(1);

		if ((oGesture1.getGestureType() == GESTURE_TYPE.GESTURE_CONNECT1 || oGesture1.getGestureType() == GESTURE_TYPE.GESTURE_CONNECT2)
				&& (oGesture2.getGestureType() == GESTURE_TYPE.GESTURE_CONNECT1 || oGesture2.getGestureType() == GESTURE_TYPE.GESTURE_CONNECT2)) {
			gesture = oGesture1;
		}

		if (oGesture1.getGestureType() == GESTURE_TYPE.GESTURE_DELETE1 || oGesture2.getGestureType() == GESTURE_TYPE.GESTURE_DELETE1) {
			// Prefers Delete1b by class name: with [Delete1b, X] the first is kept, while with [X,
			// Y] where X is not Delete1b the second is returned, whatever it is.
			gesture = oGesture1.getGestureName().equalsIgnoreCase(Delete1b.class.getSimpleName()) ? oGesture1 : oGesture2;
		}

		if ((oGesture1.getGestureType() == GESTURE_TYPE.GESTURE_ENTER1 || oGesture2.getGestureType() == GESTURE_TYPE.GESTURE_ENTER1)) {
			// Only the first candidate can win here: [NewParagraph2, Y] returns it, but with [Y,
			// NewParagraph2] the choice from the earlier rules stands.
			if (oGesture1.getGestureName().equalsIgnoreCase(NewParagraph2.class.getSimpleName())) {
				gesture = oGesture1;
			}
		}

		return gesture;
	}
}
