package com.privenex.office.recognizer.trace;

import android.graphics.Point;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A point list that can be written to a file: Point is not Serializable, so the coordinates are
 * kept as two int arrays.
 */
public class SerialPoints implements Serializable {

	/**
	 * Kept fixed so that files written earlier still read back. Change it only when the fields
	 * change.
	 */
	private static final long serialVersionUID = 3027491658264817023L;

	private int[] mX;
	private int[] mY;

	public SerialPoints(ArrayList<Point> aPointList) {
		mX = new int[aPointList.size()];
		mY = new int[aPointList.size()];
		for (int nIndex = 0; nIndex < aPointList.size(); nIndex++) {
			mX[nIndex] = aPointList.get(nIndex).x;
			mY[nIndex] = aPointList.get(nIndex).y;
		}
	}

	/**
	 * Builds new Point objects on every call, in the order of the list given to the constructor.
	 */
	public ArrayList<Point> getPointList() {
		ArrayList<Point> oPointList = new ArrayList<Point>();
		for (int nIndex = 0; nIndex < mX.length; nIndex++) {
			oPointList.add(new Point(mX[nIndex], mY[nIndex]));
		}
		return oPointList;
	}
}
