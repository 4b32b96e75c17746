/*
 * Routes touch, tap and pinch gestures on a broadcast slide view either to a registered listener
 * or to the native engine. The constructor swaps in a free-draw advanced detector that calls back
 * into these methods. Single-pointer events go mainly to the listener, while in POINTER mode
 * touch-down and multi-touch events also send HID actions to the engine. Pinch handling shares
 * state with the base class: onScaleBegin records the starting span and zoom, and onScale samples
 * into a ScaleDataManager until it settles on pinch-zoom or pen panning. onScaleEnd clears the
 * samples and sets a late-drag state, which the next single-pointer drag turns back into a drag.
 */
package com.privenex.office.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.common.PlatformVersion;
import com.privenex.common.Utils;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.common.UxDocBroadCastBase;
import com.privenex.office.evengine.E;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.DrawingModeConfig;

import java.lang.reflect.Method;

public class UxBroadCastGetureDetector extends UxGestureDetector implements E.EV_HID_ACTION {

	private static final String LOG_TAG = "UxFreeDrawGestureDetector";

	public interface OnBroadCastGetureDetectorListener {
		public boolean onSingleTapConfirmed(MotionEvent e);

		public boolean onDoubleTap(MotionEvent e);

		public boolean onDoubleTapConfirmed(MotionEvent e);

		public void onLongPress(MotionEvent e);

		public boolean onTouchDown(MotionEvent event);

		public boolean onTouchUp(MotionEvent event);

		public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

		public boolean onMouseRightButtonClick(float x, float y);
	}

	/**
	 * Receives forwarded gestures. It may be null; every forwarding call checks for that, so a
	 * missing listener only skips the forwarding.
	 */
	private OnBroadCastGetureDetectorListener m_oBroadCastGetureDetectorListener;
	private ScaleDataManager	mScaleDataManager;

	/**
	 * Pen mode recorded by setPenMode. onTouchUp restores this value after the hardware eraser
	 * lifts, so a mode set through sethardwarePenMode lasts only until then.
	 */
	protected int						mSavedPenMode		= 0;
	private int[]						m_nX				= new int[256];
	private int[]						m_nY				= new int[256];
	private int[]						mPenDragTime		= new int[256];
	private int[]						mPenPressure		= new int[256];
	private Context		mContext;
	/**
	 * Slide-show pen mode. POINTER makes touch and multi-touch events send HID actions. During
	 * broadcast, MARKER or POINTER blocks the pinch begin and end handling. It is null until
	 * setMode is called, and null counts as neither mode.
	 */
	private UxSlideShowActivity.PenMode	mMode;

	public void setOnBroadCastGetureDetectorListener(OnBroadCastGetureDetectorListener a_oBroadCastGetureDetectorListener) {
		m_oBroadCastGetureDetectorListener = a_oBroadCastGetureDetectorListener;
	}

	public void setMode(UxSlideShowActivity.PenMode mode) {
		mMode = mode;
	}

	/**
	 * The base constructor builds a default advanced detector. It is finalized and replaced by a
	 * free-draw one that calls back into this object, and the view's touch listener is re-pointed
	 * at the new one; without that, touches would still reach the discarded detector.
	 */
	public UxBroadCastGetureDetector(Context context, View view, OnUnRegisterDoublePageModeListener poDoublePageListener) {
		super(context, view, poDoublePageListener);
		mContext = context;

		mAdvGestureDetector.AdvanceGesturefinalize();
		mAdvGestureDetector = new UxAdvanceFreeDrawGestureDetector(context, view, this);
		view.setOnTouchListener(mAdvGestureDetector);

		mScaleDataManager = new ScaleDataManager();
	}

	@Override
	public boolean onTouchDown(MotionEvent event) {
		// Setting drag state on first contact lets a pinch that starts later pass the GESTURE_DRAG
		// check in onScaleBegin.
		m_nGestureStatus = GESTURE_DRAG;

		// switch to the eraser pen while the hardware eraser touches
		if (ishardwareErasekey(event) == true) {
			sethardwarePenMode(9);
		}

		if (m_oBroadCastGetureDetectorListener != null) {
			m_oBroadCastGetureDetectorListener.onTouchDown(event);
		}
		// In POINTER mode the engine also receives action 0 at the touch point. The result is
		// false either way.
		if (mMode == UxSlideShowActivity.PenMode.POINTER)
			m_oNativeInterface.IHIDAction(0, (int) event.getX(), (int) event.getY(), 0, 0, 0);
		return false;
	}

	@Override
	public boolean onTouchUp(MotionEvent event) {
		m_nGestureStatus = GESTURE_NONE;

		if (m_oBroadCastGetureDetectorListener != null) {
			m_oBroadCastGetureDetectorListener.onTouchUp(event);
		}

		// restore the pen mode saved before the hardware eraser was used
		if (ishardwareErasekey(event) == true) {
			sethardwarePenMode(mSavedPenMode);
		}

		return false;
	}

	@Override
	public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean	isExecute = false;
		// With one pointer, a late drag left by a finished pinch becomes a plain drag and is
		// forwarded, and the method still returns false. With two pointers, only pen panning sends
		// action 1 with e2's time and pressure and returns true. Any other state, or a null e1,
		// returns false.
		if (e1 != null && e1.getPointerCount() == 1) {
			if (m_nGestureStatus == GESTURE_LATE_DRAG) {
				m_nGestureStatus = GESTURE_DRAG;
			}

			if (m_oBroadCastGetureDetectorListener != null) {
				m_oBroadCastGetureDetectorListener.onTouchDrag(e1, e2, distanceX, distanceY);
			}

		} else if (e1 != null && e1.getPointerCount() == 2) {
			if (m_nGestureStatus != GESTURE_PEN_PANNING) {
				return false;
			}
			m_oNativeInterface.IHIDAction(1, (int) e2.getX(), (int) e2.getY(), 0,
					(int) e2.getEventTime(), Utils.getPressure(e2, -1));
			isExecute = true;
		}
		return isExecute;
	}

	@Override
	public boolean onMultiTouchDrag(MotionEvent poEvent) {
		return super.onMultiTouchDrag(poEvent);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (m_oBroadCastGetureDetectorListener != null) {
			m_oBroadCastGetureDetectorListener.onSingleTapConfirmed(e);
		}
		// The listener's result is ignored here and in the other tap callbacks, which all report
		// false.
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (m_oBroadCastGetureDetectorListener != null) {
			m_oBroadCastGetureDetectorListener.onDoubleTap(e);
		}
		return false;
	}

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		if (m_oBroadCastGetureDetectorListener != null) {
			m_oBroadCastGetureDetectorListener.onDoubleTapConfirmed(e);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (m_oBroadCastGetureDetectorListener != null) {
			m_oBroadCastGetureDetectorListener.onLongPress(e);
		}
	}
	@Override
	public void onLongPressConfirmed(MotionEvent e) {
	}

	/**
	 * Changes the engine's pen mode without touching mSavedPenMode, so onTouchUp can return to the
	 * earlier mode.
	 */
	public void sethardwarePenMode(int nMode) {
		m_oNativeInterface.ISetPenMode(nMode, true);
	}

	public int getPenMode() {
		return mSavedPenMode;
	}

	/**
	 * Use this for user choices: it applies the mode and also records it as the one restored when
	 * the hardware eraser lifts.
	 */
	public void setPenMode(int nMode) {
		m_oNativeInterface.ISetPenMode(nMode, true);
		mSavedPenMode = nMode;
	}

	/**
	 * Same value as the Android MotionEvent eraser tool type.
	 */
	private final static int TOOL_TYPE_ERASER =  0x00000004;
	private final static int AMETA_ERASER_ON   = 0x04000000;
	private final static int AMETA_SIDE_SWITCH_ON   = 0x08000000;

	public static boolean ishardwareErasekey(MotionEvent ev) {
		// API level 14 is where MotionEvent gained getToolType; older levels fall back to the
		// meta-state bit.
		if (PlatformVersion.getPlatformVersion() >= 14) {
			try {
				Class<?> PlatformObject = ev.getClass();
				// getToolType is found by reflection and called with index 0, so only the first
				// pointer is tested. Any exception, such as a missing method, yields false.
				Method getToolTypeMethod =  PlatformObject.getMethod("getToolType", new Class[]{int.class});
				Object ret	= getToolTypeMethod.invoke(ev, new Object[]{0});
				Integer intObj		= (Integer)ret;
				return  intObj.intValue() == TOOL_TYPE_ERASER ? true : false;

			} catch (Exception e) {
				return false;
			}
		} else {
			// older platforms report the eraser through the meta state
			int metastate = ev.getMetaState();
			return (metastate & AMETA_ERASER_ON) == AMETA_ERASER_ON ? true : false;
		}
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		boolean retVal = false;

		// By operator precedence this passes when not broadcasting, or when broadcasting with a
		// mode other than MARKER and POINTER; a null mMode passes. The context must be a
		// UxDocBroadCastBase, or the cast throws.
		if (!((UxDocBroadCastBase) mContext).isBroadcastMode()
				|| mMode != UxSlideShowActivity.PenMode.MARKER && mMode != UxSlideShowActivity.PenMode.POINTER) {
			UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleBegin", detector);
			// Only a pinch that starts from a drag is taken. Its start span and zoom become the
			// base for onScale's ratio.
			if (m_nGestureStatus == GESTURE_DRAG) {
				m_fDistPre = detector.getCurrentSpan();
				m_nMultiTouchBeginScale = m_oCoreInterface.getCurrentZoomRatio();
				m_oNativeInterface.IScroll(6, -1, 0, 0, 2);
				retVal = true;
			}
		}
		return retVal;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if (!((UxDocBroadCastBase) mContext).isBroadcastMode()
				|| mMode != UxSlideShowActivity.PenMode.MARKER && mMode != UxSlideShowActivity.PenMode.POINTER) {
			UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleEnd", detector);
			// Clearing the samples lets the next pinch be classified from scratch.
			mScaleDataManager.clear();
			if (m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM) {
				// Resetting the base span and switching to late drag ends zooming. ISetZoom is
				// then sent once more with the current ratio.
				m_fDistPre = 1f;
				m_nGestureStatus = GESTURE_LATE_DRAG;
				if (DrawingModeConfig.DEBUG_EXTRACT) {
					Log.d("Panning", "onScaleEnd:Release");
				}
				m_oNativeInterface.ISetZoom(0, m_oCoreInterface.getCurrentZoomRatio(), 0, 0, 0, 0, 2, 0, 0, 0, 0);
			}
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean retVal = true;
		UxGestureDebugging.printScaleLog(LOG_TAG, "onScale", detector);

		// Unlike begin and end, sampling and classification here are not gated by broadcast mode
		// or pen mode.
		mScaleDataManager.add(detector);

		// Once the state is pinch-zoom or pen panning, it stays fixed until onScaleEnd. Before
		// that, evaluation runs only after the sample buffer is full.
		if (m_nGestureStatus != GESTURE_PEN_PINCH_ZOOM && m_nGestureStatus != GESTURE_PEN_PANNING) {
			if (mScaleDataManager.isFilled()) {
				m_nGestureStatus = mScaleDataManager.evaluation(m_nGestureStatus);
			}
		}

		if (m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM) {
			float newDist = detector.getCurrentSpan();
			// Spans of 10 pixels or less are ignored.
			if (newDist > 10f) {
				PointF pt = new PointF(detector.getFocusX(), detector.getFocusY());
				// Zoom follows the span ratio. Starting at 100 with a 200 px span, a 300 px span
				// gives 100 × 300 / 200 = 150, which is then clamped to the core's min and max.
				int nScale = (int) (m_nMultiTouchBeginScale * (newDist/m_fDistPre));
				nScale = minMax(nScale, m_oCoreInterface.getMinZoomRatio(), m_oCoreInterface.getMaxZoomRatio());

				if( m_oOnUnRegisterDoublePageModeListener != null ){

					// Leaving double-page mode is requested on every such scale event while the
					// current zoom differs from the minimum.
					if( m_oCoreInterface.getCurrentZoomRatio() != m_oCoreInterface.getMinZoomRatio() ){

						m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();

					}
				}

				// Skips the engine call when the clamped value equals the current zoom, for
				// example when already at a limit.
				if(m_oCoreInterface.getCurrentZoomRatio() != nScale)
				{
					m_oNativeInterface.ISetZoom(0, nScale, 0, 0, 0, 0, 2,
							0, 1, (int) pt.x, (int) pt.y);
				}
			}
		} else {
			retVal = false;
		}
		return retVal;
	}

	@Override
	void setTwoPageMode(boolean bTwoPageMode) {
	}

	@Override
	public boolean onMultiTouchDown(MotionEvent event){
		if (mMode == UxSlideShowActivity.PenMode.POINTER)
			m_oNativeInterface.IHIDAction(0, (int) event.getX(), (int) event.getY(), 0, 0, 0);

		// Pen draw view mode is set to 3 while a second finger is down and back to 1 in
		// onMultiTouchUp. Both then run the base handling.
		m_oCoreInterface.setPenDrawViewMode(3);

		return super.onMultiTouchDown(event);
	}

	@Override
	public boolean onMultiTouchUp(MotionEvent event){
		// POINTER mode pairs action 0 on multi-touch down with action 2 here.
		if (mMode == UxSlideShowActivity.PenMode.POINTER) {
			m_oNativeInterface.IHIDAction(2, (int)event.getX(), (int)event.getY(), 0, 0, 0);
		}
		m_oCoreInterface.setPenDrawViewMode(1);
		return super.onMultiTouchUp(event);
	}

	@Override
	public boolean onMouseRightButtonClick(float x, float y) {

		// Only this callback returns the listener's answer. Without a listener it reports false.
		if (m_oBroadCastGetureDetectorListener != null) {
			return m_oBroadCastGetureDetectorListener.onMouseRightButtonClick(x, y);
		}

		return false;
	}

}
