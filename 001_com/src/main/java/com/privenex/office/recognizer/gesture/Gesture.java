package com.privenex.office.recognizer.gesture;

import android.graphics.Point;

import com.privenex.office.recognizer.algorithm.Common;
import com.privenex.office.recognizer.algorithm.GestureMatcher;
import com.privenex.office.recognizer.algorithm.LineInfo;
import com.privenex.office.recognizer.algorithm.Parser;
import com.privenex.office.recognizer.trace.Node;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.MatchResult;

/**
 * Gesture Feature Model
 */
public abstract class Gesture implements IGesture {

	/**
	 * Field initializers call the overridable getGestureName() and getDirectionExpression() before
	 * any subclass constructor body runs, so subclasses must return constants from them, not
	 * values from their own fields.
	 */
	private String mGestureName = getGestureName();
	private double mAccuracy;
    protected String mGestureDirections = getDirectionExpression();
    protected Point mStartPoint;        // Object Start Point
    protected Point mEndPoint;          // Object End Point
    protected Point mMiddlePoint;       // Object Center Point

    /**
     * The direction expression and the constraint expression are joined with ";", and the
     * constraint is only appended when it is non-empty.
     */
    public Gesture() {
        if(getConstraintExpression() != null && getConstraintExpression().length() > 0) {
            mGestureDirections += ";" + getConstraintExpression();
        }

    }

    @Override
    public Gesture clone() {
    	Gesture oGesture = null;
        try {
            Class<?> myClassType = Class.forName(getClassName());
            oGesture = (Gesture) myClassType.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to load or instantiate the class is turned into an AssertionError, so
            // clone never returns null.
            throw new AssertionError();
        }

        if(oGesture != null) {
            oGesture.setGestureDirections(this.getGestureDirections());
        }

        return oGesture;
    }

	public void setAccuracy(double aAccuracy) {
		this.mAccuracy = aAccuracy;
	}

	public double getAccuracy() {
		return mAccuracy;
	}

	@Override
	public String getGestureName() {
	    return mGestureName;
	}

	public void setGestureDirections(String aGestureDirections){
		mGestureDirections = aGestureDirections;
	}

	public String getGestureDirections() {
	    return mGestureDirections;
	}

	/**
	 * Get Object Start Point.
	 *
	 * @return Object Start Point
	 */
	public Point getStartPoint() {
	    return mStartPoint;
	}

	/**
	 * Get Object End Point.
	 *
	 * @return Object End Point
	 */
	public Point getEndPoint() {
	    return mEndPoint;
	}

	/**
	 * Get Object Middle Point.
	 *
	 * @return Object Middle Point
	 */
	public Point getMiddlePoint() {
        return mMiddlePoint;
    }

	public enum GESTURE_FORMAT {
		GESTURE_PRROFREADING,
		GESTURE_SHAPE,
		GESTURE_LETTER,
		GESTURE_NUMBER
	}

	public enum GESTURE_TYPE {
		GESTURE_SPACE1,
		GESTURE_SPACE2,
		GESTURE_CONNECT1,
		GESTURE_CONNECT2,
		GESTURE_ENTER1,
		GESTURE_ENTER2,
		GESTURE_DELETE1,
		GESTURE_DELETE2,
		GESTURE_MOVE_TO_LEFT1,
		GESTURE_MOVE_TO_LEFT2,
		GESTURE_MOVE_TO_RIGHT1,
		GESTURE_MOVE_TO_RIGHT2,
		GESTURE_NO_PARAGRAPH,
		GESTURE_LINE_ADD,
		GESTURE_LINE_REMOVE,
		GESTURE_TRANSPOSE,

        GESTURE_LINE,
        GESTURE_ARROW,
        GESTURE_BIDIRECTION_ARROW,
        GESTURE_RECT,
        GESTURE_ELLIPSE,
        GESTURE_TRIANGLE,
        GESTURE_ISO_TRIALGLE,
        GESTURE_RIGHT_TRIANGLE,
        GESTURE_EQUILATERAL_TRIANGLE,
        GESTURE_DIAMOND,
        GESTURE_PENTAGON,
        GESTURE_HEXAGON,
        GESTURE_CROSS,
        GESTURE_HEART,
        GESTURE_STAR
	}

	/**
	 * Calculate relative geometry gesture position
	 *
	 * @param a_nSectionIndex
	 * @param oPointList
	 * @param aParsedStrings
	 * @return midpoint between the start and end points of the section
	 */
	protected Point getGestureExecPoint(int a_nSectionIndex, ArrayList<Point> oPointList, ArrayList<String> aParsedStrings) {
		int nStartSection = 0;
		for(int nIndex = 0; nIndex < a_nSectionIndex; nIndex++ ) {
			nStartSection += getPointCount(aParsedStrings.get(nIndex));
		}
		int nEndSection = nStartSection + getPointCount(aParsedStrings.get(a_nSectionIndex));

		Point oStartPos = oPointList.get(nStartSection);
		Point oEndPos = oPointList.get(nEndSection);

		// The midpoint uses integer division, so odd sums round toward zero.
		return new Point((oStartPos.x + oEndPos.x) / 2, (oStartPos.y + oEndPos.y) / 2);
	}

	protected int getPointCount(String aLineString) {

		StringTokenizer expressionTokenizer = new StringTokenizer(aLineString, ",");
		return expressionTokenizer.countTokens();
	}

	private String getRegulaExpression(String aDirection) {

		StringBuilder sb = new StringBuilder();
		sb.append(Common.FILTER_START);
		StringTokenizer tokenizer = new StringTokenizer(aDirection, ",");

		// Tokens that Parser.getDir does not recognise are dropped and leave no gap in the
		// pattern.
		while (tokenizer.hasMoreTokens()) {

			String token = tokenizer.nextToken();
			Node.Dir d = Parser.getDir(token);

			if (d != null) {
				sb.append(Parser.getDirToString(d));
			}
		}
		
		sb.append(Common.END);
		return sb.toString();
	}

	// Returns the direction that occurs most often in the comma-separated direction string
	protected Node.Dir getGroupDirection(String aUserDirectios) {
		int nMaxDirSize = 0;
		Node.Dir oDir = Node.Dir.E;
		// The "<=" test means a tie goes to the later enum constant. If nothing matches, the
		// result is the last constant rather than E.
		for (Node.Dir d : Node.Dir.values()) {
			// The string is wrapped in commas so every token, including the last, is matched as a
			// whole name, and "E" is not found inside "NE".
			int nDirSize = countTokens("," + aUserDirectios + ",", "," + d.name() + ",");
			if (nMaxDirSize <= nDirSize) {
				nMaxDirSize = nDirSize;
				oDir = d;
			}
		}
		return oDir;
	}

	// Counts the occurrences of aDelimiters in aInput
	public int countTokens(String aInput, String aDelimiters) {
		int count = 0;
		int length = aInput.length();
		// Matches may overlap because every start index is tested.
		for (int i = 0; i < length; i++) {
			if (aInput.startsWith(aDelimiters, i)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Sets the start and end points of the longest matched group, shifted by nSelectGroup.
	 *
	 * @param aLineInfo
	 * @param oNode
	 * @param aStartPoint
	 * @param aEndPoint
	 * @return true if a position was found
	 */
	public boolean getGestureExecPos(int nSelectGroup, LineInfo aLineInfo, Node oNode, Point aStartPoint, Point aEndPoint) {
	    // Get Gesture Matcher Expression
		GestureMatcher oGestureMatcher = new GestureMatcher(getGestureName(), getDirectionExpression(), isStrictParseMode());
		MatchResult oMatchResult = oGestureMatcher.isMatch(aLineInfo.getString());

		if (oMatchResult != null) {

			// Calculate the geometry with longest distance
			int nGroupCount = oMatchResult.groupCount();
			int nGroupSize = 0;
			int nTargetGroup = 0;

			// The loop starts at 1 to skip the whole match at group 0, and it stops before
			// groupCount, so the last group is never a candidate. On equal lengths the earliest
			// group wins.
			for (int nIndex = 1; nIndex < nGroupCount; nIndex++) {
				int nSize = oMatchResult.end(nIndex) - oMatchResult.start(nIndex);
				if (nSize > nGroupSize) {
					nGroupSize = nSize;
					nTargetGroup = nIndex;
				}
			}

			// nSelectGroup shifts the choice away from the longest group, for example 1 selects
			// the group that follows it.
			nTargetGroup += nSelectGroup;

			// Out of range
			if(nTargetGroup >= nGroupCount) {
				return false;
			}

			int nGroupBegin = oMatchResult.start(nTargetGroup);
			// end - 1 makes the end inclusive. An empty group gives begin greater than end and is
			// rejected below.
			int nGroupEnd = oMatchResult.end(nTargetGroup) - 1;

			if(nGroupBegin > nGroupEnd) {
				return false;
			}
			int nStartPos = 0;

			// nGroupBegin - 1 leaves out the separator just before the group. When begin is 0 or 1
			// the start index stays 0.
			if (nGroupBegin > 1) {
				nStartPos = getPointCount(aLineInfo.getString().substring(0, nGroupBegin - 1));
			}
			// substring stops before nGroupEnd, so the group's last character is not counted.
			int nEndPos = nStartPos + getPointCount(aLineInfo.getString().substring(nGroupBegin, nGroupEnd));
			Point oStartPos = oNode.getPoints().get(nStartPos);
			Point oEndPos = oNode.getPoints().get(nEndPos);
			aStartPoint.set(oStartPos.x, oStartPos.y);
			aEndPoint.set(oEndPos.x, oEndPos.y);
			// The caller's Point objects are stored by reference, so a later applyScale also
			// changes them.
			mStartPoint = aStartPoint;
			mEndPoint = aEndPoint;
			return true;
		}
		return false;
	}
	
	public void applyScale(float aScale) {
	    // mStartPoint must already be set, for example by getGestureExecPos, or this throws. A
	    // scale of 2 turns (100, 50) into (50, 25), with the result truncated to int.
	    mStartPoint.set((int)(mStartPoint.x / aScale), (int) (mStartPoint.y / aScale));
	    if(mEndPoint != null) {
	        mEndPoint.set((int)(mEndPoint.x / aScale), (int) (mEndPoint.y / aScale));
	    }
        if(mMiddlePoint != null) {
            mMiddlePoint.set((int)(mMiddlePoint.x / aScale), (int) (mMiddlePoint.y / aScale));
        }
	}
}
