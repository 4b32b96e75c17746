/*
 * Holds the settings shared by the shape gestures and the factory for their set, which
 * GestureSet.createGestureSet returns for GESTURE_SHAPE. Shapes use strict parsing and a scale
 * size of 100, pick no winner among several candidates, and report their position as the stroke's
 * bounding box rather than a matched direction group.
 */
package com.privenex.office.recognizer.gesture;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.algorithm.RecogniseSet;
import com.privenex.office.recognizer.gesture.shape.Cross;
import com.privenex.office.recognizer.gesture.shape.Diamond;
import com.privenex.office.recognizer.gesture.shape.EquilateralTriangle;
import com.privenex.office.recognizer.gesture.shape.Heart;
import com.privenex.office.recognizer.gesture.shape.Hexagon;
import com.privenex.office.recognizer.gesture.shape.Hexagon2;
import com.privenex.office.recognizer.gesture.shape.Pentagon;
import com.privenex.office.recognizer.gesture.shape.Rect;
import com.privenex.office.recognizer.gesture.shape.Star;
import com.privenex.office.recognizer.gesture.shape.Star2;
import com.privenex.office.recognizer.gesture.shape.Star3;
import com.privenex.office.recognizer.trace.Node;

public abstract class ShapeGesture extends Gesture {
	
	@Override
	public GESTURE_FORMAT getGestureFormat() {
		return GESTURE_FORMAT.GESTURE_SHAPE;
	}

	@Override
	public int getPathDistance() {
		return 5;
	}
	
	/**
	 * Unlike the proofreading marks' 0; GestureSet.getScaleSize reads it from the set's first
	 * gesture, EquilateralTriangle here.
	 */
	@Override
	public int getScaleSize() {
	    return 100;
	}

	@Override
	public boolean isStrictParseMode() {
		return true;
	}
	
	/**
	 * Creates a new set of twenty-three gestures on each call: eleven base shapes, then seven Rect
	 * and five EquilateralTriangle variants nested in those classes.
	 */
	public static  GestureSet createGestureSet() {
		GestureSet gestureSet = new GestureSet("ShapeGestureSet");

		Gesture oGesture = new EquilateralTriangle();
		gestureSet.addGesture(oGesture);

		Gesture oGesture1 = new Heart();
		gestureSet.addGesture(oGesture1);

		Gesture oGesture2 = new Hexagon();
		gestureSet.addGesture(oGesture2);

		Gesture oGesture3 = new Hexagon2();
		gestureSet.addGesture(oGesture3);

		Gesture oGesture4 = new Pentagon();
		gestureSet.addGesture(oGesture4);

		Gesture oGesture5 = new Rect();
		gestureSet.addGesture(oGesture5);

		Gesture oGesture6 = new Star();
		gestureSet.addGesture(oGesture6);

		Gesture oGesture7 = new Star2();
		gestureSet.addGesture(oGesture7);

		Gesture oGesture8 = new Star3();
		gestureSet.addGesture(oGesture8);

		Gesture oGesture9 = new Diamond();
		gestureSet.addGesture(oGesture9);
		
		Gesture oGesture10 = new Cross();
        gestureSet.addGesture(oGesture10);

		// a rectangle and a triangle from every corner, either way round
		gestureSet.addGesture(new Rect.BottomLeftRight());
		gestureSet.addGesture(new Rect.BottomRightUp());
		gestureSet.addGesture(new Rect.TopRightLeft());
		gestureSet.addGesture(new Rect.TopLeftRight());
		gestureSet.addGesture(new Rect.TopRightDown());
		gestureSet.addGesture(new Rect.BottomRightLeft());
		gestureSet.addGesture(new Rect.BottomLeftUp());
		gestureSet.addGesture(new EquilateralTriangle.LowerLeftRight());
		gestureSet.addGesture(new EquilateralTriangle.LowerRightUp());
		gestureSet.addGesture(new EquilateralTriangle.TopDownRight());
		gestureSet.addGesture(new EquilateralTriangle.LowerRightLeft());
		gestureSet.addGesture(new EquilateralTriangle.LowerLeftUp());

        return gestureSet;
	}

    /**
     * Returns null for any candidate set, so this method resolves no choice among several matching
     * shapes.
     */
    @Override
    public Gesture filterGesture(RecogniseSet aRecogniseSet) {

        return null;
    }

    /**
     * Uses the bounding box rather than matched direction groups; a null node gives false and
     * leaves both points untouched, and neither aMiddlePoint nor mMiddlePoint is set.
     */
    @Override
    public boolean getGestureExecPos(LineInfo aLineInfo, Node aNode, Point aStartPoint, Point aEndPoint, Point aMiddlePoint) {
        if(aNode == null) {
            return false;
        }
        aStartPoint.set(aNode.getBoundingLeft(), aNode.getBoundingTop());
        // The end point holds the box's width and height, not its far corner: a box at (10, 20)
        // that is 30 wide and 40 high gives start (10, 20) and end (30, 40). The cast drops any
        // fraction, and applyScale later divides these sizes like the start coordinates.
        aEndPoint.set((int)aNode.getBoundingWidth(), (int)aNode.getBoundingHeight());        
        mStartPoint = aStartPoint;
        mEndPoint = aEndPoint;
        return true;
    }
}
