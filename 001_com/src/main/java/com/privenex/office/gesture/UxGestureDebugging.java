/*
 * Writes pinch-scale detector readings and gesture-state names to the debug log, each line
 * prefixed with the caller's function name. Both methods do nothing unless
 * DrawingModeConfig.DEBUG_EXTRACT is set.
 */
package com.privenex.office.gesture;

import android.util.Log;
import android.view.ScaleGestureDetector;

import com.privenex.uxcontrol.uicontrol.common.pendrawing.DrawingModeConfig;

public class UxGestureDebugging
{
	/**
	 * Reads ten values from the detector passed in by a scale callback, so the log shows the event
	 * currently being handled, one line per value.
	 */
	public static void printScaleLog(final String LOG_TAG, String functionName, ScaleGestureDetector detector)
	{
		if( DrawingModeConfig.DEBUG_EXTRACT )
		{
			Log.d(LOG_TAG, functionName	+ "detector.getCurrentSpan()::"	+ detector.getCurrentSpan());
			Log.d(LOG_TAG, functionName	+ "detector.getCurrentSpanX()::"+ detector.getCurrentSpanX());
			Log.d(LOG_TAG, functionName	+ "detector.getCurrentSpanY()::"+ detector.getCurrentSpanY());
			Log.d(LOG_TAG, functionName	+ "detector.getFocusX()::"		+ detector.getFocusX());
			Log.d(LOG_TAG, functionName	+ "detector.getFocusY()::"		+ detector.getFocusY());
			Log.d(LOG_TAG, functionName	+ "detector.getPreviousSpan()::"+ detector.getPreviousSpan());
			Log.d(LOG_TAG, functionName	+ "detector.getPreviousSpanX()::"+ detector.getPreviousSpanX());
			Log.d(LOG_TAG, functionName	+ "detector.getPreviousSpanY()::"+ detector.getPreviousSpanY());
			Log.d(LOG_TAG, functionName	+ "detector.getScaleFactor()::"+ detector.getScaleFactor());
			Log.d(LOG_TAG, functionName	+ "detector.getTimeDelta()::"+ detector.getTimeDelta());
		}
	}
	
	/**
	 * Maps a UxGestureDetector state constant to its name before logging it.
	 */
	public static void printCurrentState(final String LOG_TAG, String functionName, int gestureStatus)
	{
		if( DrawingModeConfig.DEBUG_EXTRACT )
		{
			String status = null;
			
			// The cases cover the twelve GESTURE_ constants, 0 to 11. Any other value leaves
			// status null, which the string concatenation prints as "null".
			switch(gestureStatus)
			{
			case UxGestureDetector.GESTURE_NONE :			status = "GESTURE_NONE"; break;
			case UxGestureDetector.GESTURE_DRAG :			status = "GESTURE_DRAG"; break;
			case UxGestureDetector.GESTURE_CHANGE_SCALE :	status = "GESTURE_CHANGE_SCALE"; break;
			case UxGestureDetector.GESTURE_FLING :			status = "GESTURE_FLING"; break;
			case UxGestureDetector.GESTURE_LATE_DRAG :		status = "GESTURE_LATE_DRAG"; break;
			case UxGestureDetector.GESTURE_DOUBLE_TAP :		status = "GESTURE_DOUBLE_TAP"; break;
			case UxGestureDetector.GESTURE_LONG_PRESS :		status = "GESTURE_LONG_PRESS"; break;
			case UxGestureDetector.GESTURE_SINGLE_UP :		status = "GESTURE_SINGLE_UP"; break;
			case UxGestureDetector.GESTURE_MULTI_TOUCH_DOWN :status = "GESTURE_MULTI_TOUCH_DOWN"; break;
			case UxGestureDetector.GESTURE_MULTI_TOUCH_MOVE :status = "GESTURE_MULTI_TOUCH_MOVE"; break;
			case UxGestureDetector.GESTURE_PEN_PANNING :	status = "GESTURE_PEN_PANNING"; break;
			case UxGestureDetector.GESTURE_PEN_PINCH_ZOOM :	status = "GESTURE_PEN_PINCH_ZOOM"; break;
			}

			Log.d(LOG_TAG, functionName	+ "::status:" + status);
		}
	}
}
