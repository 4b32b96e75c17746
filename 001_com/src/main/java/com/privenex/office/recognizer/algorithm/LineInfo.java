/*
 * Turns a route into direction data. The constructor filters a clone of the route, converts each
 * consecutive point pair into a Dir, and computes Stats from those directions and the filtered
 * route. getString joins the directions lazily into a comma-terminated string and caches it.
 */
package com.privenex.office.recognizer.algorithm;

import android.graphics.Point;

import com.privenex.office.recognizer.trace.Node;
import com.privenex.office.recognizer.trace.Node.Dir;
import com.privenex.office.recognizer.trace.Route;

import java.util.ArrayList;
import java.util.List;

public class LineInfo {
    
    private String mDirectionString;
    private Stats mStats;
    
    // Filtered Route
    private Route mRoute;
    private List<Dir> mDirections;
    
    public LineInfo(Route aRoute) {
        
    	// Filter
    	aRoute = Route.filter(aRoute.clone());
        mRoute = aRoute;

        // Get directions
        List<Dir> oDirections = new ArrayList<Dir>();
        List<Point> oPointList = aRoute.getPoints();
        // n points give at most n-1 directions, and a pair whose angle comes back NaN adds none.
        for (int i = 1; i < oPointList.size(); i++) {
            double angle = Node.getAngle(oPointList.get(i - 1), oPointList.get(i));
            if (!Double.isNaN(angle))
                oDirections.add(Node.getDirection(angle));
        }
        mDirections = oDirections;
        
        // Get stats
        mStats = new Stats(oDirections, aRoute);
    }
    
    public Route getFilteredRoute() {
        
    	return mRoute;
    }
    
    public String getString() {
        
    	// An empty cache is rebuilt on every call, so a line with no directions builds an empty
    	// string again each time.
    	if (mDirectionString == null || mDirectionString.length() <= 0) {

    		// List<Dir> => "NE,NE,NE,SW,SE,SE..."
    		StringBuilder oStringBuilder = new StringBuilder();
    		for (Dir eDir : mDirections) {
    			// Every token gets a trailing comma, e.g. [NE, SW] becomes "NE,SW,", which is the
    			// form the Common fragments expect.
    			oStringBuilder.append(eDir.name() + ",");
    		}
    		mDirectionString = oStringBuilder.toString();
    		return mDirectionString;
        }
    	else {
    		return mDirectionString;
    	}
    }
    
    public Stats getStats() {
        
    	return mStats;
    }
    
    public List<Dir> getDirections() {
    	
    	return mDirections;
    }
}
