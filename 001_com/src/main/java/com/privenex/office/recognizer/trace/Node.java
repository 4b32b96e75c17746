package com.privenex.office.recognizer.trace;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * One stroke as a list of points, with its bounding box and the geometry helpers the recognizer
 * uses (angle, compass direction and distance between two points).
 */
public class Node {

	/**
	 * Compass directions with north up on the screen. The strict forms (N0 ...) and the half steps
	 * (NNE ...) are only used in direction expressions; getDirection returns the eight plain ones.
	 */
	public enum Dir {
		N, NE, E, SE, S, SW, W, NW,
		N0, NE0, E0, SE0, S0, SW0, W0, NW0,
		/**
		 * The half steps sit between a plain direction and a diagonal, for example NNE between N
		 * and NE.
		 */
		NNE, ENE, ESE, SSE, SSW, WSW, WNW, NNW
	}

	private ArrayList<Point> mPoints;
	private int mBoundingLeft;
	private int mBoundingTop;
	private int mBoundingRight;
	private int mBoundingBottom;

	public Node(ArrayList<Point> aPoints) {
		mPoints = aPoints;

		// An empty stroke leaves all four bounds at 0.
		if (mPoints.size() == 0)
			return;

		mBoundingLeft = mBoundingRight = mPoints.get(0).x;
		mBoundingTop = mBoundingBottom = mPoints.get(0).y;
		for (Point oPoint : mPoints) {
			mBoundingLeft = Math.min(mBoundingLeft, oPoint.x);
			mBoundingRight = Math.max(mBoundingRight, oPoint.x);
			mBoundingTop = Math.min(mBoundingTop, oPoint.y);
			mBoundingBottom = Math.max(mBoundingBottom, oPoint.y);
		}
	}

	public ArrayList<Point> getPoints() {
		return mPoints;
	}

	public int size() {
		return mPoints.size();
	}

	public int getBoundingLeft() {
		return mBoundingLeft;
	}

	public int getBoundingTop() {
		return mBoundingTop;
	}

	public int getBoundingRight() {
		return mBoundingRight;
	}

	public int getBoundingBottom() {
		return mBoundingBottom;
	}

	public double getBoundingWidth() {
		// 0 for a single point or for a vertical stroke.
		return mBoundingRight - mBoundingLeft;
	}

	public double getBoundingHeight() {
		return mBoundingBottom - mBoundingTop;
	}

	/**
	 * Copies the node, first keeping only points at least aDistance from the last kept one (the
	 * last point always ends the copy), then dropping each point where the line turns by less
	 * than aAngle degrees, measured from the last kept point so that slow bends add up. The copy
	 * keeps the bounding box of the whole stroke, corners that were dropped included.
	 */
	public static Node filter(Node aNode, double aDistance, double aAngle) {
		ArrayList<Point> oPoints = aNode.getPoints();
		ArrayList<Point> oDistanceFiltered = new ArrayList<Point>();
		// An empty stroke gives an empty copy, which has 0 bounds.
		if (oPoints.size() == 0)
			return new Node(oDistanceFiltered);

		Point oLastPoint = oPoints.get(0);
		oDistanceFiltered.add(new Point(oLastPoint));
		for (int nIndex = 1; nIndex < oPoints.size(); nIndex++) {
			Point oPoint = oPoints.get(nIndex);
			// Measured from the last kept point, not the previous raw one, so many short steps
			// still add up to a kept point.
			if (getDistance(oLastPoint, oPoint) >= aDistance) {
				oDistanceFiltered.add(new Point(oPoint));
				oLastPoint = oPoint;
			}
		}

		// a tail shorter than aDistance moves the last kept point to the real end
		Point oEndPoint = oPoints.get(oPoints.size() - 1);
		// Skipped when the end is the last kept point or a duplicate of it.
		if (oLastPoint != oEndPoint && !oEndPoint.equals(oLastPoint.x, oLastPoint.y)) {
			// Replaces the last kept point unless that point is the start. With steps at x 0, 10,
			// 20 and 25 and a distance of 10, this keeps 0, 10 and 25.
			if (oDistanceFiltered.size() > 1)
				oDistanceFiltered.set(oDistanceFiltered.size() - 1, new Point(oEndPoint));
			else
				oDistanceFiltered.add(new Point(oEndPoint));
		}

		// Two points have no corner to test, and aAngle at or below 0 turns the angle pass off.
		if (aAngle <= 0 || oDistanceFiltered.size() < 3)
			return keepBounds(new Node(oDistanceFiltered), aNode);

		ArrayList<Point> oAngleFiltered = new ArrayList<Point>();
		Point oStartPoint = oDistanceFiltered.get(0);
		Point oMiddlePoint = oDistanceFiltered.get(1);
		oAngleFiltered.add(oStartPoint);
		for (int nIndex = 2; nIndex < oDistanceFiltered.size(); nIndex++) {
			Point oPoint = oDistanceFiltered.get(nIndex);
			// A repeated point makes an angle NaN, so the turn test is false and the middle point
			// is dropped.
			double nTurn = Math.abs(getAngle(oStartPoint, oMiddlePoint) - getAngle(oMiddlePoint, oPoint));
			// Takes the shorter way round: 170 and -170 give 340, which becomes 20.
			if (nTurn > 180)
				nTurn = 360 - nTurn;

			if (nTurn >= aAngle) {
				oAngleFiltered.add(oMiddlePoint);
				oStartPoint = oMiddlePoint;
			}
			oMiddlePoint = oPoint;
		}
		// The last point is always kept, whatever its turn.
		oAngleFiltered.add(oMiddlePoint);

		return keepBounds(new Node(oAngleFiltered), aNode);
	}

	/**
	 * Writes the fields directly, because the constructor would take the box from the fewer
	 * points.
	 */
	private static Node keepBounds(Node aNode, Node aSource) {
		aNode.mBoundingLeft = aSource.mBoundingLeft;
		aNode.mBoundingTop = aSource.mBoundingTop;
		aNode.mBoundingRight = aSource.mBoundingRight;
		aNode.mBoundingBottom = aSource.mBoundingBottom;
		return aNode;
	}

	/**
	 * Angle in degrees of the line from aFrom to aTo, counter-clockwise from east with north up
	 * (screen y is turned over), in (-180, 180]; NaN when the two points are the same.
	 */
	public static double getAngle(Point aFrom, Point aTo) {
		if (aFrom.x == aTo.x && aFrom.y == aTo.y)
			return Double.NaN;

		// y is reversed because screen y grows downwards: from (0,0) to (0,-10) gives atan2(10,
		// 0), which is 90, north.
		return Math.toDegrees(Math.atan2(aFrom.y - aTo.y, aTo.x - aFrom.x));
	}

	/**
	 * The compass direction whose 45 degree sector holds aAngle, e.g. 30 gives NE and -100 gives S.
	 */
	public static Dir getDirection(double aAngle) {
		final Dir[] aSectors = { Dir.E, Dir.NE, Dir.N, Dir.NW, Dir.W, Dir.SW, Dir.S, Dir.SE };

		// Adding 22.5 centres each sector on its direction: 30 gives floor(52.5/45) = 1, which is
		// NE; -100 gives floor(-77.5/45) = -2.
		int nSector = (int) Math.floor((aAngle + 22.5) / 45);
		// Java's % keeps the sign, so -2 becomes 6, which is S. A NaN angle casts to 0 and gives
		// E.
		return aSectors[((nSector % 8) + 8) % 8];
	}

	public static double getDistance(Point aFrom, Point aTo) {
		return Math.hypot(aTo.x - aFrom.x, aTo.y - aFrom.y);
	}
}
