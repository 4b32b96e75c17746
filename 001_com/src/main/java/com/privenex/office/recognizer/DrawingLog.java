/*
 * Collects debug text about one gesture recognition pass and shows it in a list adapter and a
 * status TextView. Touch events become lines in the log list. The filtering stages report their
 * point counts and coordinates, which build up in buffers until clear() empties them.
 * setNearCompletePointCount, setUserGestureDirection and setRecognisedGesture(RecogniseSet)
 * rebuild the status and push it through flushStatus. Apart from setUserPointCount, every public
 * method does nothing while mDebugLog is false, which is its initial value.
 */
package com.privenex.office.recognizer;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privenex.office.recognizer.algorithm.RecogniseSet;
import com.privenex.office.recognizer.gesture.Gesture;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingLog
{
    /**
     * Gate read by each method below; when false, putTouchTrace returns false and the setters
     * store no text.
     */
    private boolean mDebugLog = false;

    DrawingLog oDrawingLog = null;
    ArrayList<String> mLogItems = null;
    ArrayAdapter<String> mLogAdapter = null;
    TextView mStatusTextView = null;

    String mPointInfo;
    String mUserDirection;
    StringBuffer mDistanceFilteredPoint;
    StringBuffer mAngleFilteredPoint;
    StringBuffer mGestureString;

    int nUserPointCount;// distance filtering 이전의 전체 point 수
    int nDistanceFilteredPointCount;// distance filtering 이후의 point 수
    int nAngleFilteredPointCount;// angle filtering 이후의 point 수
    int nNearCompletePointCount;

    public DrawingLog()
    {
        mDistanceFilteredPoint = new StringBuffer();
        mAngleFilteredPoint = new StringBuffer();
        mGestureString = new StringBuffer();
    }

    /**
     * putTouchTrace uses the list and adapter, and flushStatus uses the TextView, so only an
     * object built here can show output; the no-argument constructor leaves all three null.
     */
    public DrawingLog(Context aContext, ArrayList<String> aLogItems, ArrayAdapter<String> aLogAdapter, TextView aStatusTextView)
    {
        this();

        oDrawingLog = this;
        mLogItems = aLogItems;
        mLogAdapter = aLogAdapter;
        mStatusTextView = aStatusTextView;
    }

    /**
     * Returns a new object on every call, built without views, so values set on it are not shared
     * with other callers.
     */
    public static DrawingLog instance()
    {
        DrawingLog oDrawingLog =  new DrawingLog();
        return oDrawingLog;
    }

    /**
     * Returns true when the action was logged or handled and false otherwise. Down, move and up
     * each append one line with coordinates truncated to int, so a move at (12.7, 40.2) adds "Move
     * 12, 40", and then the adapter is notified so the list redraws. Cancel and outside clear the
     * view's background instead of logging.
     */
    public boolean putTouchTrace(View v, MotionEvent event)
    {
        if (!mDebugLog)
            return false;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLogItems.add("Down " + (int) event.getX() + ", " + (int) event.getY());
            mLogAdapter.notifyDataSetChanged();
            return true;

        case MotionEvent.ACTION_MOVE:
            mLogItems.add("Move " + (int) event.getX() + ", " + (int) event.getY());
            mLogAdapter.notifyDataSetChanged();
            return true;

        case MotionEvent.ACTION_UP:
            mLogItems.add("Up " + (int) event.getX() + ", " + (int) event.getY());
            mLogAdapter.notifyDataSetChanged();
            return true;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            v.setBackgroundDrawable(null);
            return true;

        }
        return false;
    }

    /**
     * Not gated by mDebugLog, so the count is kept even while logging is off;
     * setNearCompletePointCount reads it later when it builds the status text.
     */
    public void setUserPointCount( int aCount )
    {
        nUserPointCount = aCount;
    }

    public void setNearCompletePointCount( int aCount )
    {
        if( !mDebugLog )
            return;

        nNearCompletePointCount = aCount;

        // The text uses counts and point strings from earlier setter calls, so the distance and
        // angle setters must run before this one for their values to appear in the same status.
        mPointInfo = "User Point: " + nUserPointCount +
            "\nDistance Filtered: " + nDistanceFilteredPointCount +
            " - " + mDistanceFilteredPoint.toString() +
            "\nAngle Filtered: " + nAngleFilteredPointCount +
            " - " + mAngleFilteredPoint.toString() +
            "\nCompletion Point: " + nNearCompletePointCount;
        flushStatus();
    }

    public void setDistanceFilteredPointCount ( ArrayList<Point> aPoint )
    {
        if( !mDebugLog )
            return;

        // Points are appended without clearing, so a second call before clear() adds to the
        // earlier string; two points (3,4) and (5,6) add "3,4 5,6 ".
        nDistanceFilteredPointCount = aPoint.size();
        for (Point oPoint : aPoint)
        {
            mDistanceFilteredPoint.append( new String( oPoint.x + "," + oPoint.y + " " ) );
        }
    }

    public void setAngleFilteredPointCount ( ArrayList<Point> aPoint )
    {
        if( !mDebugLog )
            return;

        nAngleFilteredPointCount = aPoint.size();
        for (Point oPoint : aPoint)
        {
            mAngleFilteredPoint.append( new String( oPoint.x + "," + oPoint.y + " " ) );
        }
    }

    public void setRecognisedGesture ( Gesture aGesture )
    {
        if( !mDebugLog )
            return;

        // Accuracy is multiplied by 100 and truncated, so 0.876 shows as 87%.
        mGestureString.append( aGesture.getGestureName() + " - " + (int)(aGesture.getAccuracy() * 100) + "% (" + aGesture.getGestureDirections() + ")\n" );
    }

    private void flushStatus()
    {
        if( !mDebugLog )
            return;

        // Point info, direction and gesture lines are joined by newlines; a part that has not been
        // set yet prints as "null".
        mStatusTextView.setText(mPointInfo + "\n" + mUserDirection + "\n" + mGestureString.toString() );
    }

    public void clear()
    {
        if( !mDebugLog )
            return;

        // Only the text buffers are reset; the counts, mPointInfo and mUserDirection keep their
        // last values.
        mGestureString.setLength(0);
        mDistanceFilteredPoint.setLength(0);
        mAngleFilteredPoint.setLength(0);
    }

    public void setUserGestureDirection(String aUserDirection)
    {
        if( !mDebugLog )
            return;

        mUserDirection = "User Direction : " + aUserDirection ;
        flushStatus();
    }

    /**
     * Appends one line per candidate gesture in list order, then refreshes the status once.
     */
    public void setRecognisedGesture(RecogniseSet aRecogniseSet)
    {
        if( !mDebugLog )
            return;

        Iterator<Gesture> aIterator = aRecogniseSet.getGestureList().iterator();
        while (aIterator.hasNext())
        {
            Gesture gesture = aIterator.next();
            setRecognisedGesture(gesture);
        }
        flushStatus();
    }
}
