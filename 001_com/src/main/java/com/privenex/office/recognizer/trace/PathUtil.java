/*
 * Builds an android.graphics.Path from a stroke's points so it can be drawn; an empty list gives
 * an empty Path.
 */
package com.privenex.office.recognizer.trace;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

public class PathUtil {

	/**
	 * The polyline through the points, in order.
	 */
	public static Path convertPointListToPath(ArrayList<Point> aPointList) {
		Path oPath = new Path();
		for (int nIndex = 0; nIndex < aPointList.size(); nIndex++) {
			Point oPoint = aPointList.get(nIndex);
			// Only the first point moves the pen, so the whole list becomes one connected figure.
			if (nIndex == 0)
				oPath.moveTo(oPoint.x, oPoint.y);
			else
				oPath.lineTo(oPoint.x, oPoint.y);
		}
		return oPath;
	}
}
