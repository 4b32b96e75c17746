package com.privenex.office.recognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.MotionEvent;

import com.privenex.office.recognizer.gesture.Gesture;
import com.privenex.office.recognizer.gesture.Gesture.GESTURE_TYPE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * Draws each proofreading mark and each shape on the pen layer that CorrectionDrawingHelper puts
 * over the document, and checks the gesture it sends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureRecognitionTest {

	private ProofreadingDrawingView mView;
	private Gesture mGesture;
	private Point mStartPoint;
	private Point mEndPoint;
	private Point mMiddlePoint;

	@Before
	public void setUp() {
		mView = new ProofreadingDrawingView(RuntimeEnvironment.getApplication(), 800, 600);
		mView.setOnSendGestureEventListener(new ProofreadingDrawingView.OnSendGestureEventListener() {
			@Override
			public void onSendGestureEvent(Gesture aGesture, Point aStartPoint, Point aEndPoint, Point aMiddlePoint) {
				mGesture = aGesture;
				mStartPoint = aStartPoint;
				mEndPoint = aEndPoint;
				mMiddlePoint = aMiddlePoint;
			}
		});
	}

	@Test
	public void proofreadingMarks() {
		// the bottom of the V is where the space goes
		assertMark(GESTURE_TYPE.GESTURE_SPACE1, "Separate1", line(100, 100, 125, 150, 150, 100));
		assertNear(125, 150, mEndPoint);
		assertMark(GESTURE_TYPE.GESTURE_SPACE2, "Separate2", line(150, 100, 125, 150, 100, 100));
		assertMark(GESTURE_TYPE.GESTURE_CONNECT1, "Connect1", arc(150, 150, 50, 180, 0));
		assertMark(GESTURE_TYPE.GESTURE_CONNECT2, "Connect2", arc(150, 150, 50, 180, 360));
		assertMark(GESTURE_TYPE.GESTURE_ENTER1, "NewParagraph1", line(100, 100, 180, 100, 170, 180));
		assertMark(GESTURE_TYPE.GESTURE_ENTER2, "NewParagraph2", line(100, 100, 100, 180, 180, 180));
		assertMark(GESTURE_TYPE.GESTURE_DELETE1, "Delete1", join(line(60, 150, 250, 150), arc(250, 130, 20, -90, 270), line(250, 150, 270, 150)));
		assertMark(GESTURE_TYPE.GESTURE_DELETE1, "Delete1b", join(line(60, 150, 250, 150), arc(250, 170, 20, 90, -270), line(250, 150, 270, 150)));
		assertMark(GESTURE_TYPE.GESTURE_DELETE2, "Delete2", join(line(270, 150, 80, 150), arc(80, 130, 20, -90, -450), line(80, 150, 60, 150)));
		assertMark(GESTURE_TYPE.GESTURE_NO_PARAGRAPH, "NoParagraph1", join(line(240, 100, 270, 100), arc(270, 130, 30, 90, -90), line(270, 160, 100, 160)));
		assertMark(GESTURE_TYPE.GESTURE_LINE_ADD, "LineAdd1", line(100, 100, 160, 140, 100, 180));
		assertMark(GESTURE_TYPE.GESTURE_LINE_REMOVE, "LineRemove1", line(160, 100, 100, 140, 160, 180));

		// a transpose gives the point between the two parts as the middle point
		assertMark(GESTURE_TYPE.GESTURE_TRANSPOSE, "Transpose1", join(arc(130, 150, 30, 180, 0), arc(190, 150, 30, 180, 360)));
		assertNear(160, 150, mMiddlePoint);
	}

	@Test
	public void shapes() {
		mView.setGestureFormat(Gesture.GESTURE_FORMAT.GESTURE_SHAPE);

		assertShape(GESTURE_TYPE.GESTURE_EQUILATERAL_TRIANGLE, polygon(3, 1, 90));
		assertShape(GESTURE_TYPE.GESTURE_PENTAGON, polygon(5, 1, 90));
		assertShape(GESTURE_TYPE.GESTURE_HEXAGON, polygon(6, 1, 90));
		assertShape(GESTURE_TYPE.GESTURE_HEXAGON, polygon(6, 1, 120));
		assertShape(GESTURE_TYPE.GESTURE_STAR, polygon(5, 2, 90));
		assertShape(GESTURE_TYPE.GESTURE_STAR, polygon(5, -2, 90));
		assertShape(GESTURE_TYPE.GESTURE_STAR, polygon(5, -2, 162));
		assertShape(GESTURE_TYPE.GESTURE_DIAMOND, line(200, 100, 130, 200, 200, 300, 270, 200, 200, 100));
		assertShape(GESTURE_TYPE.GESTURE_CROSS, line(170, 100, 170, 170, 100, 170, 100, 240, 170, 240, 170, 310, 240, 310,
				240, 240, 310, 240, 310, 170, 240, 170, 240, 100, 170, 100));
		assertShape(GESTURE_TYPE.GESTURE_HEART, join(arc(160, 150, 40, 0, 200), line(122, 164, 200, 260, 278, 164), arc(240, 150, 40, -20, 180)));

		// a shape gives its bounding box as the corner and the size, as drawn
		assertShape(GESTURE_TYPE.GESTURE_RECT, line(100, 100, 100, 250, 300, 250, 300, 100, 100, 100));
		assertNear(100, 100, mStartPoint);
		assertNear(200, 150, mEndPoint);
	}

	@Test
	public void scribbleIsNoGesture() {
		ArrayList<float[]> oScribble = line(100, 100, 160, 130, 110, 150, 170, 170, 100, 190, 180, 120, 120, 210, 190, 200, 140, 110);

		assertNull(draw(oScribble));
		mView.setGestureFormat(Gesture.GESTURE_FORMAT.GESTURE_SHAPE);
		assertNull(draw(oScribble));
	}

	private void assertMark(GESTURE_TYPE aType, String aName, ArrayList<float[]> aStroke) {
		Gesture oGesture = draw(aStroke);
		assertNotNull(aName + " not recognised", oGesture);
		assertEquals(aName, oGesture.getGestureName());
		assertEquals(aType, oGesture.getGestureType());
		assertNotNull(aName + " start point", mStartPoint);
	}

	private void assertShape(GESTURE_TYPE aType, ArrayList<float[]> aStroke) {
		Gesture oGesture = draw(aStroke);
		assertNotNull(aType + " not recognised", oGesture);
		assertEquals(aType, oGesture.getGestureType());
		assertEquals(Gesture.GESTURE_FORMAT.GESTURE_SHAPE, oGesture.getGestureFormat());
	}

	private static void assertNear(int aX, int aY, Point aPoint) {
		assertNotNull(aPoint);
		assertTrue(aPoint + " is not near " + aX + "," + aY, Math.abs(aPoint.x - aX) <= 12 && Math.abs(aPoint.y - aY) <= 12);
	}

	/** Touches down on the first point, moves through the others and lifts on the last. */
	private Gesture draw(ArrayList<float[]> aStroke) {
		mGesture = null;
		mStartPoint = mEndPoint = mMiddlePoint = null;
		mView.clear();

		long nDownTime = 1000;
		for (int nIndex = 0; nIndex < aStroke.size(); nIndex++) {
			int nAction = nIndex == 0 ? MotionEvent.ACTION_DOWN : nIndex == aStroke.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent oEvent = MotionEvent.obtain(nDownTime, nDownTime + nIndex * 8, nAction, aStroke.get(nIndex)[0], aStroke.get(nIndex)[1], 0);
			mView.onTouchEvent(oEvent);
			oEvent.recycle();
		}
		return mGesture;
	}

	/** Touch points every 3 px along the lines through the given x, y pairs. */
	private static ArrayList<float[]> line(float... aXY) {
		ArrayList<float[]> oPoints = new ArrayList<float[]>();
		for (int nIndex = 0; nIndex + 3 < aXY.length; nIndex += 2) {
			float nX = aXY[nIndex], nY = aXY[nIndex + 1], nDX = aXY[nIndex + 2] - nX, nDY = aXY[nIndex + 3] - nY;
			int nSteps = (int) Math.max(1, Math.ceil(Math.hypot(nDX, nDY) / 3));
			for (int nStep = 0; nStep < nSteps; nStep++)
				oPoints.add(new float[] { nX + nDX * nStep / nSteps, nY + nDY * nStep / nSteps });
		}
		oPoints.add(new float[] { aXY[aXY.length - 2], aXY[aXY.length - 1] });
		return oPoints;
	}

	/** An arc round the centre from angle a0 to a1, in degrees counter-clockwise with north up. */
	private static ArrayList<float[]> arc(float aX, float aY, float aRadius, float a0, float a1) {
		ArrayList<float[]> oPoints = new ArrayList<float[]>();
		int nSteps = (int) Math.ceil(Math.abs(Math.toRadians(a1 - a0)) * aRadius / 3);
		for (int nStep = 0; nStep <= nSteps; nStep++) {
			double nAngle = Math.toRadians(a0 + (a1 - a0) * nStep / nSteps);
			oPoints.add(new float[] { (float) (aX + aRadius * Math.cos(nAngle)), (float) (aY - aRadius * Math.sin(nAngle)) });
		}
		return oPoints;
	}

	/** A regular polygon (or star, with aStep 2) of radius 100 round 200,200, from the corner at aStart degrees. */
	private static ArrayList<float[]> polygon(int aCorners, int aStep, float aStart) {
		float[] oXY = new float[2 * (aCorners + 1)];
		for (int nIndex = 0; nIndex <= aCorners; nIndex++) {
			double nAngle = Math.toRadians(aStart + 360.0 * aStep * nIndex / aCorners);
			oXY[2 * nIndex] = (float) (200 + 100 * Math.cos(nAngle));
			oXY[2 * nIndex + 1] = (float) (200 - 100 * Math.sin(nAngle));
		}
		return line(oXY);
	}

	@SafeVarargs
	private static ArrayList<float[]> join(ArrayList<float[]>... aParts) {
		ArrayList<float[]> oPoints = new ArrayList<float[]>();
		for (ArrayList<float[]> oPart : aParts)
			oPoints.addAll(oPoints.isEmpty() ? oPart : oPart.subList(1, oPart.size()));
		return oPoints;
	}
}
