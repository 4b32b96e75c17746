package com.privenex.office.recognizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.privenex.office.gesture.UxGestureDetector;
import com.privenex.office.recognizer.gesture.Gesture;
import com.privenex.office.recognizer.trace.PathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pen layer over the document: records one stroke, has GestureDetector read it when the pen
 * lifts and sends the recognised gesture to the listener. Two fingers go to the document's own
 * gesture detector, to scroll and zoom.
 */
public class ProofreadingDrawingView extends View {

	public interface OnSendGestureEventListener {
		void onSendGestureEvent(Gesture aGesture, Point aStartPoint, Point aEndPoint, Point aMiddlePoint);
	}

	/** The view made last; GestureDetector and Stats report their intermediate results to it. */
	private static ProofreadingDrawingView mInstance = null;

	private GestureDetector mGestureDetector;
	private UxGestureDetector mHoldGestureDetector;
	private OnSendGestureEventListener mOnSendGestureEventListener;

	private ArrayList<Point> mUserPointList = new ArrayList<Point>();
	private ArrayList<Point> mLastPointList = new ArrayList<Point>();
	private Path mUserPath = new Path();
	private Paint mPaint;
	private Paint mCompletePaint;

	private long mDownTime;
	private boolean mMoved;
	private boolean mLongTouch;
	private boolean mMultiTouch;
	private boolean mCorrectionComplete;

	// what the recognizer made of the last stroke
	private Path mFilteredPath;
	private List<Point> mFilteredPoints;
	private List<Point> mAngleFilteredPoints;
	private Point mExecStartPoint;
	private Point mExecEndPoint;

	public ProofreadingDrawingView(Context aContext, int aWidth, int aHeight) {
		super(aContext);
		// Each new view takes over the static slot. From then on, results reported through
		// instance() go to this view and no longer to any earlier one.
		mInstance = this;

		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setMinimumWidth(aWidth);
		setMinimumHeight(aHeight);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		// Copies every setting of mPaint, so the completed stroke differs only in colour.
		mCompletePaint = new Paint(mPaint);
		mCompletePaint.setColor(Color.BLUE);

		mGestureDetector = new GestureDetector();
	}

	public static ProofreadingDrawingView instance() {
		return mInstance;
	}

	public void setOnSendGestureEventListener(OnSendGestureEventListener aListener) {
		mOnSendGestureEventListener = aListener;
	}

	/** Holds the document's gesture detector, or releases it with null. */
	public void sethGestureDetector(UxGestureDetector aGestureDetector) {
		mHoldGestureDetector = aGestureDetector;
	}

	/** Proofreading marks or shapes. */
	public void setGestureFormat(Gesture.GESTURE_FORMAT aGestureFormat) {
		mGestureDetector.initGestureSet(aGestureFormat);
	}

	/** Saves the points of the last finished stroke to a file. */
	public void saveUserPointList() {
		mGestureDetector.savePath(mLastPointList);
	}

	public void clear() {
		// A fresh list is made instead of emptying the old one, because mLastPointList may still
		// hold the old list for saveUserPointList.
		mUserPointList = new ArrayList<Point>();
		mUserPath.reset();
		mCorrectionComplete = false;
		mFilteredPath = null;
		mFilteredPoints = null;
		mAngleFilteredPoints = null;
		mExecStartPoint = null;
		mExecEndPoint = null;
		invalidate();
	}

	public void setFilteredPath(Path aPath) {
		mFilteredPath = aPath;
	}

	public void setFilteredPoints(List<Point> aPoints) {
		mFilteredPoints = aPoints;
	}

	/** The corners Stats kept. */
	public void setAngleFilteredPoints(ArrayList<Point> aPoints) {
		mAngleFilteredPoints = aPoints;
	}

	/** The points where the recognised gesture acts. */
	public void setAngleFilteredPoints(Point aStartPoint, Point aEndPoint) {
		mExecStartPoint = aStartPoint;
		mExecEndPoint = aEndPoint;
	}

	/** The stroke was recognised: it is drawn in the completion colour until cleared. */
	public void setCorrectionComplete() {
		mCorrectionComplete = true;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent aEvent) {
		int nAction = aEvent.getActionMasked();

		// Once a second finger has touched, mMultiTouch keeps routing events to the document
		// detector even after fingers drop back to one. Only the last finger going up, or a
		// cancel, ends it.
		if (aEvent.getPointerCount() > 1 || mMultiTouch) {
			// a second finger drops the stroke and scrolls or zooms until all fingers are up
			if (mMultiTouch == false) {
				mMultiTouch = true;
				// The partly drawn stroke is discarded, so the single-finger start of a scroll or
				// zoom is never recognised as a gesture.
				clear();
			}
			// With no document detector held, multi-finger events are still consumed and simply do
			// nothing.
			if (mHoldGestureDetector != null)
				mHoldGestureDetector.sendTouchEvent(aEvent);
			if (nAction == MotionEvent.ACTION_UP || nAction == MotionEvent.ACTION_CANCEL)
				mMultiTouch = false;
			return true;
		}

		switch (nAction) {
		case MotionEvent.ACTION_DOWN:
			clear();
			mDownTime = aEvent.getEventTime();
			mMoved = false;
			mLongTouch = false;
			addUserPoint(aEvent.getX(), aEvent.getY());
			break;

		case MotionEvent.ACTION_MOVE:
			// Historical samples are added before the current position, so points batched between
			// move events keep their order in the stroke.
			for (int nIndex = 0; nIndex < aEvent.getHistorySize(); nIndex++) {
				addUserPoint(aEvent.getHistoricalX(nIndex), aEvent.getHistoricalY(nIndex));
			}
			addUserPoint(aEvent.getX(), aEvent.getY());
			checkLongTouch(aEvent);
			break;

		case MotionEvent.ACTION_UP:
			addUserPoint(aEvent.getX(), aEvent.getY());
			// The lift position can still mark the stroke as moved before recognition reads
			// mLongTouch.
			checkLongTouch(aEvent);
			recogniseGesture();
			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancel drops the stroke without recognising it.
			clear();
			break;
		}

		invalidate();
		return true;
	}

	/**
	 * A pen held still for the long-press time before it moves makes a long touch.
	 */
	private void checkLongTouch(MotionEvent aEvent) {
		// Once the pen has left the touch slop it can no longer become a long touch. A long touch
		// already set stays set even if the pen moves afterwards.
		if (mMoved)
			return;

		// Index 0 is the down point. Every call comes after an addUserPoint, so the list is not
		// empty here.
		Point oDownPoint = mUserPointList.get(0);
		// Distance is measured from the down point, and hold time from the down event's time, not
		// from the previous move.
		if (Math.hypot(aEvent.getX() - oDownPoint.x, aEvent.getY() - oDownPoint.y) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
			mMoved = true;
		else if (aEvent.getEventTime() - mDownTime >= ViewConfiguration.getLongPressTimeout())
			mLongTouch = true;
	}

	private void addUserPoint(float aX, float aY) {
		// Coordinates are truncated to whole pixels, so 12.7 becomes 12.
		Point oPoint = new Point((int) aX, (int) aY);
		if (mUserPointList.size() == 0)
			mUserPath.moveTo(oPoint.x, oPoint.y);
		else
			mUserPath.lineTo(oPoint.x, oPoint.y);
		mUserPointList.add(oPoint);
	}

	private void recogniseGesture() {
		// The finished list is kept for saveUserPointList. clear() replaces mUserPointList rather
		// than emptying it, so this reference survives the next stroke.
		mLastPointList = mUserPointList;

		// The recognizer gets a new path built from the recorded points, not the mUserPath drawn
		// on screen.
		mGestureDetector.setUserDrawInfo(PathUtil.convertPointListToPath(mUserPointList), mLongTouch);
		Gesture oGesture = mGestureDetector.detectGesture();

		// An unrecognised stroke is wiped at once. A recognised one stays on screen until the next
		// down, a cancel or another clear().
		if (oGesture == null) {
			clear();
			return;
		}

		if (mOnSendGestureEventListener != null)
			mOnSendGestureEventListener.onSendGestureEvent(oGesture, oGesture.getStartPoint(), oGesture.getEndPoint(), oGesture.getMiddlePoint());
	}

	@Override
	protected void onDraw(Canvas aCanvas) {
		super.onDraw(aCanvas);

		// The stroke is red while drawing and blue once setCorrectionComplete has been called.
		aCanvas.drawPath(mUserPath, mCorrectionComplete ? mCompletePaint : mPaint);
	}
}
