package com.privenex.office.recognizer.trace;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

/**
 * The user's drawing: its strokes as nodes, the drawn path, the path length and whether the pen
 * was held down before it moved.
 */
public class Route {

	/**
	 * Spacing of the filtered points, so that each direction in LineInfo stands for the same length
	 * of stroke.
	 */
	public static final double FILTER_DISTANCE = 10;

	private ArrayList<Node> mNodes;
	private Path mDrawingPath;
	private double mWholeDistance;
	private boolean mLongTouch;

	public Route(ArrayList<Node> aNodes, Path aDrawingPath, double aWholeDistance, boolean aLongTouch) {
		mNodes = aNodes;
		mDrawingPath = aDrawingPath;
		mWholeDistance = aWholeDistance;
		mLongTouch = aLongTouch;
	}

	public static Route createRoute(ArrayList<Point> aPoints, Path aDrawingPath, double aWholeDistance, boolean aLongTouch) {
		ArrayList<Node> oNodes = new ArrayList<Node>();
		// The node gets its own list, so later changes to aPoints do not reach the route. The
		// Point objects themselves are shared.
		oNodes.add(new Node(new ArrayList<Point>(aPoints)));
		return new Route(oNodes, aDrawingPath, aWholeDistance, aLongTouch);
	}

	/**
	 * A route whose nodes keep only points FILTER_DISTANCE apart; straight runs keep all their
	 * points, so direction counts follow the length drawn in each direction.
	 */
	public static Route filter(Route aRoute) {
		ArrayList<Node> oNodes = new ArrayList<Node>();
		for (Node oNode : aRoute.getNodes()) {
			// Each node is filtered on its own. The drawing path, length and long-touch flag carry
			// over unchanged.
			oNodes.add(Node.filter(oNode, FILTER_DISTANCE, 0));
		}
		return new Route(oNodes, aRoute.getDrawingPath(), aRoute.getWholeDistance(), aRoute.isLongTouch());
	}

	@Override
	public Route clone() {
		ArrayList<Node> oNodes = new ArrayList<Node>();
		for (Node oNode : mNodes) {
			ArrayList<Point> oPoints = new ArrayList<Point>();
			for (Point oPoint : oNode.getPoints()) {
				oPoints.add(new Point(oPoint));
			}
			oNodes.add(new Node(oPoints));
		}
		return new Route(oNodes, new Path(mDrawingPath), mWholeDistance, mLongTouch);
	}

	/**
	 * All points of all nodes, in drawing order.
	 */
	public ArrayList<Point> getPoints() {
		// This is a new list on every call, but it holds the nodes' own Point objects.
		ArrayList<Point> oPoints = new ArrayList<Point>();
		for (Node oNode : mNodes) {
			oPoints.addAll(oNode.getPoints());
		}
		return oPoints;
	}

	public ArrayList<Node> getNodes() {
		return mNodes;
	}

	/**
	 * Needs at least one node; an empty route throws IndexOutOfBoundsException. getStartPoint and
	 * getEndPoint also need that node to hold a point.
	 */
	public Node getStartNode() {
		return mNodes.get(0);
	}

	public Node getEndNode() {
		return mNodes.get(mNodes.size() - 1);
	}

	public Point getStartPoint() {
		return getStartNode().getPoints().get(0);
	}

	public Point getEndPoint() {
		ArrayList<Point> oPoints = getEndNode().getPoints();
		return oPoints.get(oPoints.size() - 1);
	}

	public double getWholeDistance() {
		return mWholeDistance;
	}

	public double getBoundingLeft() {
		// With no nodes the result stays Integer.MAX_VALUE; the right and bottom edges likewise
		// stay at Integer.MIN_VALUE.
		int nLeft = Integer.MAX_VALUE;
		for (Node oNode : mNodes) {
			nLeft = Math.min(nLeft, oNode.getBoundingLeft());
		}
		return nLeft;
	}

	public double getBoundingTop() {
		int nTop = Integer.MAX_VALUE;
		for (Node oNode : mNodes) {
			nTop = Math.min(nTop, oNode.getBoundingTop());
		}
		return nTop;
	}

	public double getBoundingRight() {
		int nRight = Integer.MIN_VALUE;
		for (Node oNode : mNodes) {
			nRight = Math.max(nRight, oNode.getBoundingRight());
		}
		return nRight;
	}

	public double getBoundingBottom() {
		int nBottom = Integer.MIN_VALUE;
		for (Node oNode : mNodes) {
			nBottom = Math.max(nBottom, oNode.getBoundingBottom());
		}
		return nBottom;
	}

	public double getBoundingWidth() {
		return getBoundingRight() - getBoundingLeft();
	}

	public double getBoundingHeight() {
		return getBoundingBottom() - getBoundingTop();
	}

	public double getBoundingDiagonal() {
		// For example, 30 wide and 40 high gives a diagonal of 50.
		return Math.hypot(getBoundingWidth(), getBoundingHeight());
	}

	public Path getDrawingPath() {
		return mDrawingPath;
	}

	public boolean isLongTouch() {
		return mLongTouch;
	}
}
