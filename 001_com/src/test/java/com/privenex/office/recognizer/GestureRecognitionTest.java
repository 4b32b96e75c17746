package com.privenex.office.recognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.office.R;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.stubs.ShadowEvNative;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Draws each proofreading mark and each shape with the pen's text-correction tool in an open word
 * document, and checks the call CorrectionDrawingHelper makes to the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureRecognitionTest {

	private ProofreadingDrawingView mView;
	private ActivityController<UxWordEditorActivity> mController;

	/** Opens a docx as the file list does, turns editing on and picks the pen's text-correction tool. */
	private void open() throws Exception {
		File oFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "marks.docx");
		// The smallest docx the test needs: a zip holding only word/document.xml, with one
		// paragraph.
		ZipOutputStream oZip = new ZipOutputStream(new FileOutputStream(oFile));
		oZip.putNextEntry(new ZipEntry("word/document.xml"));
		oZip.write("<w:document><w:body><w:p><w:r><w:t>Hello world</w:t></w:r></w:p></w:body></w:document>".getBytes("UTF-8"));
		oZip.close();
		// StatFs on external storage reports these block counts instead of none.
		ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		FmLauncherActivity oLauncher = Robolectric.buildActivity(FmLauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(oFile))).setup().get();
		// The editor is built from the intent the launcher started, so it opens the file as the
		// file list passes it. Null here means the launcher started nothing.
		mController = Robolectric.buildActivity(UxWordEditorActivity.class, shadowOf(oLauncher).getNextStartedActivity()).setup();
		UxWordEditorActivity oWord = mController.get();
		// Robolectric never creates the surface, so its callbacks are run by hand with an 800 by
		// 1200 size.
		ShadowSurfaceView.FakeSurfaceHolder oHolder = shadowOf(oWord.getSurfaceView()).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : oHolder.getCallbacks()) {
			cb.surfaceCreated(oHolder);
			cb.surfaceChanged(oHolder, 0, 800, 1200);
		}
		idle(0);
		shadowOf(oWord).clickMenuItem(R.id.change_mode);

		// the pen toolbar, from the main menu
		shadowOf(oWord).clickMenuItem(R.id.change_drawing_mode);
		oWord.findViewById(R.id.drawing_text_correction).performClick();
		idle(300);
		mView = ProofreadingDrawingView.instance();
		assertTrue(mView.isShown());
	}

	@After
	public void close() {
		// Null when open() failed before the editor was built.
		if (mController != null)
			mController.pause().stop().destroy();
		idle(0);
	}

	private static void idle(int aMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(aMillis));
	}

	@Test
	public void marksShapesAndScribbles() throws Exception {
		open();

		// the bottom of the V is where the space goes
		int[] oCall = assertMark(0, line(100, 100, 125, 150, 150, 100));
		// Arguments 3 and 4 of a mark call are its point, checked to within 12 px.
		assertNear(125, 150, oCall[3], oCall[4]);
		assertMark(1, line(150, 100, 125, 150, 100, 100));
		assertMark(2, arc(150, 150, 50, 180, 0));
		assertMark(3, arc(150, 150, 50, 180, 360));
		assertMark(4, line(100, 100, 180, 100, 170, 180));
		assertMark(5, line(100, 100, 100, 180, 180, 180));
		// The same mark with its loop above the line, then below it.
		assertMark(6, join(line(60, 150, 250, 150), arc(250, 130, 20, -90, 270), line(250, 150, 270, 150)));
		assertMark(6, join(line(60, 150, 250, 150), arc(250, 170, 20, 90, -270), line(250, 150, 270, 150)));
		assertMark(7, join(line(270, 150, 80, 150), arc(80, 130, 20, -90, -450), line(80, 150, 60, 150)));
		assertMark(12, join(line(240, 100, 270, 100), arc(270, 130, 30, 90, -90), line(270, 160, 100, 160)));
		assertMark(13, line(100, 100, 160, 140, 100, 180));
		assertMark(14, line(160, 100, 100, 140, 160, 180));

		// a transpose gives the point between the two parts as the middle point
		oCall = assertMark(15, join(arc(130, 150, 30, 180, 0), arc(190, 150, 30, 180, 360)));
		assertNear(160, 150, oCall[3], oCall[4]);

		// A zigzag that matches nothing gives no engine call, both in mark mode here and in shape
		// mode after the switch.
		ArrayList<float[]> oScribble = line(100, 100, 160, 130, 110, 150, 170, 170, 100, 190, 180, 120, 120, 210, 190, 200, 140, 110);
		assertNull(draw(oScribble));

		// a long press on the help's title switches the pen to shapes
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.proofreading_help_title).performLongClick());
		assertNull(draw(oScribble));

		assertShape(302, polygon(3, 1, 90));
		assertShape(307, polygon(5, 1, 90));
		assertShape(308, polygon(6, 1, 90));
		// The same hexagon started from another corner.
		assertShape(308, polygon(6, 1, 120));
		assertShape(704, polygon(5, 2, 90));
		// The star drawn the other way round, and then from another corner.
		assertShape(704, polygon(5, -2, 90));
		assertShape(704, polygon(5, -2, 162));
		assertShape(306, line(200, 100, 130, 200, 200, 300, 270, 200, 200, 100));
		assertShape(320, line(170, 100, 170, 170, 100, 170, 100, 240, 170, 240, 170, 310, 240, 310,
				240, 240, 310, 240, 310, 170, 240, 170, 240, 100, 170, 100));
		assertShape(330, join(arc(160, 150, 40, 0, 200), line(122, 164, 200, 260, 278, 164), arc(240, 150, 40, -20, 180)));

		// a shape is inserted at its bounding box as drawn: corner, then size
		oCall = assertShape(201, line(100, 100, 100, 250, 300, 250, 300, 100, 100, 100));
		assertNear(100, 100, oCall[2], oCall[3]);
		// The rectangle spans 100 to 300 by 100 to 250, so its size is 200 by 150.
		assertNear(200, 150, oCall[4], oCall[5]);
	}

	@Test
	public void rectanglesAndTrianglesFromAnyCornerEitherWayRound() throws Exception {
		open();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.proofreading_help_title).performLongClick());

		// a rectangle from its top left corner clockwise, and a large square from its bottom right corner both ways
		assertShape(201, line(100, 100, 300, 100, 300, 250, 100, 250, 100, 100));
		assertShape(201, line(400, 400, 100, 400, 100, 100, 400, 100, 400, 400));
		assertShape(201, line(400, 400, 400, 100, 100, 100, 100, 400, 400, 400));

		// a triangle from its apex clockwise, and from its lower left corner both ways
		assertShape(302, polygon(3, -1, 90));
		assertShape(302, polygon(3, 1, 210));
		assertShape(302, polygon(3, -1, 210));

		// a pentagon drawn clockwise is neither
		assertNull(draw(polygon(5, -1, 90)));
	}

	private int[] assertMark(int aType, ArrayList<float[]> aStroke) {
		return assertCall("ISetGestureEvent", aType, aStroke);
	}

	private int[] assertShape(int aTool, ArrayList<float[]> aStroke) {
		return assertCall("IShapeInsertEx", aTool, aStroke);
	}

	private int[] assertCall(String aName, int aFirst, ArrayList<float[]> aStroke) {
		String[] oCall = draw(aStroke);
		assertNotNull(aName + " " + aFirst + " not recognised", oCall);
		assertEquals(aName, oCall[0]);
		// Every token after the name must be an integer, or parseInt throws. Index 0 of the result
		// is the type or tool.
		int[] oArgs = new int[oCall.length - 1];
		for (int nIndex = 0; nIndex < oArgs.length; nIndex++)
			oArgs[nIndex] = Integer.parseInt(oCall[nIndex + 1]);
		assertEquals(aName, aFirst, oArgs[0]);
		return oArgs;
	}

	private static void assertNear(int aX, int aY, int aPointX, int aPointY) {
		assertTrue(aPointX + "," + aPointY + " is not near " + aX + "," + aY, Math.abs(aPointX - aX) <= 12 && Math.abs(aPointY - aY) <= 12);
	}

	/** Touches down on the first point, moves through the others and lifts on the last; returns the engine call it led to. */
	private String[] draw(ArrayList<float[]> aStroke) {
		// Cleared so that a stroke leading to no call returns null rather than the previous
		// stroke's call.
		ShadowEvNative.s_szLastPenCall = null;
		long nDownTime = 1000;
		for (int nIndex = 0; nIndex < aStroke.size(); nIndex++) {
			// The first point is a down and the last an up. A one-point stroke sends only a down.
			int nAction = nIndex == 0 ? MotionEvent.ACTION_DOWN : nIndex == aStroke.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Events are 8 ms apart, starting from a down time of 1000.
			MotionEvent oEvent = MotionEvent.obtain(nDownTime, nDownTime + nIndex * 8, nAction, aStroke.get(nIndex)[0], aStroke.get(nIndex)[1], 0);
			mView.dispatchTouchEvent(oEvent);
			oEvent.recycle();
		}
		// Lets work posted after the lift run before the call is read.
		idle(250);
		return ShadowEvNative.s_szLastPenCall == null ? null : ShadowEvNative.s_szLastPenCall.split(" ");
	}

	/** Touch points every 3 px along the lines through the given x, y pairs. */
	private static ArrayList<float[]> line(float... aXY) {
		ArrayList<float[]> oPoints = new ArrayList<float[]>();
		for (int nIndex = 0; nIndex + 3 < aXY.length; nIndex += 2) {
			float nX = aXY[nIndex], nY = aXY[nIndex + 1], nDX = aXY[nIndex + 2] - nX, nDY = aXY[nIndex + 3] - nY;
			// One point per 3 px, and at least one per segment. Each segment adds its start but
			// not its end, and the last end is added after the loop. For example, 100,100 to
			// 125,150 is 55.9 px, giving 19 points, then the end.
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
		// Steps follow arc length: radius 50 over 180 degrees is 157 px, giving 53 steps and 54
		// points with both ends.
		int nSteps = (int) Math.ceil(Math.abs(Math.toRadians(a1 - a0)) * aRadius / 3);
		for (int nStep = 0; nStep <= nSteps; nStep++) {
			double nAngle = Math.toRadians(a0 + (a1 - a0) * nStep / nSteps);
			// Screen y grows downward, so y subtracts the sine to keep angles counter-clockwise
			// with 90 at the top.
			oPoints.add(new float[] { (float) (aX + aRadius * Math.cos(nAngle)), (float) (aY - aRadius * Math.sin(nAngle)) });
		}
		return oPoints;
	}

	/** A regular polygon (or star, with aStep 2) of radius 100 round 200,200, from the corner at aStart degrees. */
	private static ArrayList<float[]> polygon(int aCorners, int aStep, float aStart) {
		float[] oXY = new float[2 * (aCorners + 1)];
		for (int nIndex = 0; nIndex <= aCorners; nIndex++) {
			// A negative aStep goes clockwise, and corner aCorners repeats the start to close the
			// outline. polygon(3, 1, 90) runs 200,100, then 113.4,250, then 286.6,250, and back to
			// 200,100.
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
