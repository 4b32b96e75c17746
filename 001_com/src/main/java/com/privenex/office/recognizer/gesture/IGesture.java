package com.privenex.office.recognizer.gesture;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.algorithm.RecogniseSet;
import com.privenex.office.recognizer.trace.Node;

/**
 * What each gesture gives the recognizer: its name, kind, sampling, how its stroke is matched and
 * where it acts.
 */
public interface IGesture {

	/**
	 * Not unique per class: the nested corner variants of a shape inherit their parent's name.
	 */
	String getGestureName();

	Gesture.GESTURE_FORMAT getGestureFormat();

	/**
	 * Several gestures return the same type, such as Delete1 and Delete1b or the three stars, so a
	 * caller acts on the type rather than on the class.
	 */
	Gesture.GESTURE_TYPE getGestureType();

	/** Step in path units between the sampled points. */
	int getPathDistance();

	/** Size the drawing is scaled to before sampling; 0 leaves it as drawn. */
	int getScaleSize();

	/** Whether the direction expression must match from the first direction on. */
	boolean isStrictParseMode();

	/** Picks one gesture when several of this format matched; null when none can be chosen. */
	Gesture filterGesture(RecogniseSet aRecogniseSet);

	/** Fills the points where the gesture acts; false when they cannot be found. */
	boolean getGestureExecPos(LineInfo aLineInfo, Node aNode, Point aStartPoint, Point aEndPoint, Point aMiddlePoint);

	/** Direction names and "(" ")" groups, comma separated, as Parser reads them. */
	String getDirectionExpression();

	/** "TOKEN OP value" clauses joined by AND, checked against the stroke's Stats. */
	String getConstraintExpression();

	/** Fully qualified class name, used by clone. */
	String getClassName();
}
