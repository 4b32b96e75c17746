/*
 * Handles touch input in shape drawing mode on a sheet view. Touches on the header area are
 * consumed, and fling, double tap and single tap get no action of their own. isEditing routes
 * drags to the base class and touch-up to a HID release plus caret update. Two-finger gestures are
 * sampled by ScaleDataManager until classified as pen panning or pinch zoom; zoom is the starting
 * ratio scaled by the span ratio and clamped. onScaleEnd commits the zoom and moves to late drag,
 * which the next touch-up resets to none.
 */
package com.privenex.common.objects;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.common.CoLog;
import com.privenex.office.common.EvCaretTask;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.OnUnRegisterDoublePageModeListener;
import com.privenex.office.gesture.ScaleDataManager;
import com.privenex.office.gesture.UxAdvanceTextSelectionGestureDetector;
import com.privenex.office.gesture.UxEditorGestureDetector;
import com.privenex.office.gesture.UxGestureDebugging;
import com.privenex.uxcontrol.uicontrol.common.pendrawing.DrawingModeConfig;

public class ShapeDrawingGestureDetector extends UxEditorGestureDetector {

	private static final String LOG_TAG = "ShapeDrawingGestureDetector";

	private ScaleDataManager mScaleDataManager;

	/**
	 * Read by sendTouchEvent, onTouchDrag and doInTouchUp, and reset to false on every touch-up.
	 */
	boolean isEditing = false;

	public ShapeDrawingGestureDetector(Context context, View view, EvCaretTask a_oCaretHandler, EvObjectProc a_oObjectHandler, OnUnRegisterDoublePageModeListener a_doublePageEvent) {
		super(context, view, a_oCaretHandler, a_oObjectHandler, a_doublePageEvent);		

		// replace the inherited advanced gesture detector with a text selection one
		mAdvGestureDetector.AdvanceGesturefinalize();

		// The new detector is installed as the view's touch listener so it receives events instead
		// of the finalized one.
		mAdvGestureDetector = new UxAdvanceTextSelectionGestureDetector( context, view, this );
		view.setOnTouchListener( mAdvGestureDetector );

		mScaleDataManager = new ScaleDataManager();
	}

	@Override
	public boolean sendTouchEvent( MotionEvent e ){

		// Touches at or left of the row-header width, or at or above the column-header height, are
		// consumed unhandled: with a header width of 40, a touch at x=30 is dropped.
		if( e.getX() <= m_oCoreInterface.getSheetHeaderWidth( false ) 
				|| e.getY() <= m_oCoreInterface.getSheetHeaderHeight( false ) ){
			return true;
		}

		if ( !super.sendTouchEvent( e ) ){
			// While editing, moves the base class rejects are still consumed so they do not reach
			// other handlers.
			if ( isEditing && e.getAction() == MotionEvent.ACTION_MOVE ){
				return true;
			}
			return false;
		}

		return true;
	}


	
	/**
	 * Consumes the fling so the base class fling handling does not run.
	 */
	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
		return true;
	}

	
	@Override
	public boolean onDoubleTap( MotionEvent e ) {
		return true;
	}


	@Override
	public boolean onDoubleTapConfirmed( MotionEvent e ) {
		return true;
	}

	@Override
	public boolean onMultiTouchDown( MotionEvent e ) {
		// Enters drag state and sends a HID touch-down at the first pointer position before the
		// base class handles the second finger.
		m_nGestureStatus = GESTURE_DRAG;

		touchHIDAction( MotionEvent.ACTION_DOWN, (int)e.getX(), (int)e.getY() );


		return super.onMultiTouchDown( e );
	}

	@Override
	public boolean onMultiTouchUp( MotionEvent e ) {


		return super.onMultiTouchUp( e );
	}

	
	/**
	 * While editing, clears the stored touch-down position, sends a HID release and updates the
	 * caret; pen panning, pinch zoom and late drag are also reset to none. Returns true if either
	 * case applied.
	 */
	@Override
	protected boolean doInTouchUp( MotionEvent e){
		
		boolean		bResult	= false;
		
		if (isEditing == true) {
			isEditing = false;
			int nX = (int)e.getX();
			int nY = (int)e.getY();
			mEvObjectProc.setTouchDownPosition( -1, -1 );
			// HID action 2: touch up
			touchHIDAction( 2, nX, nY );
			updateCaretPos( true, true );

			m_nGestureStatus = GESTURE_NONE;
			bResult = true;
		}
				
		if( m_nGestureStatus == GESTURE_PEN_PANNING || m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM || m_nGestureStatus == GESTURE_LATE_DRAG ) {
			m_nGestureStatus = GESTURE_NONE;
			bResult = true;
		}

		isEditing = false;
		
		return bResult;
	}

	@Override
	public boolean onTouchDown( MotionEvent e ) {
		return false;
	}

	/**
	 * Editing drags go to the base class, pen panning sends a HID move, pinch zoom is consumed
	 * with no action, and any other state returns false.
	 */
	@Override
	public boolean onTouchDrag( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
		boolean		bResult	= true;
		
		CoLog.d(LOG_TAG, "onTouchDrag");
		if ( isEditing ) {
			bResult	= super.onTouchDrag( e1, e2, distanceX, distanceY );
		}
		else if( m_nGestureStatus == GESTURE_PEN_PANNING ){
			// HID action 1: touch move
			touchHIDAction( 1, (int)e2.getX(), (int)e2.getY() );
		} else if( m_nGestureStatus != GESTURE_PEN_PINCH_ZOOM ) {
			bResult	= false;
		}
			
		return bResult;
	}

	@Override
	public boolean onSingleTapConfirmed( MotionEvent e ) {
		return false;
	}
	
	@Override
	public void onLongPress( MotionEvent e ) { }

	@Override
        public boolean onScaleBegin( ScaleGestureDetector detector ) {

		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleBegin", detector);

		// The starting span and zoom ratio are the baseline onScale scales from for the whole
		// gesture.
		m_fDistPre = detector.getCurrentSpan();
		m_nMultiTouchBeginScale = m_oCoreInterface.getCurrentZoomRatio();
		m_oNativeInterface.IScroll(6, -1, 0, 0, 2);

		return true;
        }

        @Override
        public void onScaleEnd( ScaleGestureDetector detector ) {

		UxGestureDebugging.printScaleLog(LOG_TAG, "onScaleEnd", detector);
		// Clearing the samples makes the next two-finger gesture be classified anew.
		mScaleDataManager.clear();

		if( m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM ){

			m_fDistPre	= 1.f;
			// Late drag keeps the trailing touch consumed until doInTouchUp resets it; the final
			// zoom is then re-applied.
			m_nGestureStatus = GESTURE_LATE_DRAG;

			if(DrawingModeConfig.DEBUG_EXTRACT) Log.d ("Panning", "onScaleEnd:Release");
			m_oNativeInterface.ISetZoom( 0, m_oCoreInterface.getCurrentZoomRatio(), 0, 0, 0, 0, 2, 0, 0, 0, 0 );
		}
        }

	@Override
        public boolean onScale( ScaleGestureDetector detector ) {

		boolean ret = true;

		UxGestureDebugging.printScaleLog(LOG_TAG, "onScale", detector);
		mScaleDataManager.add( detector );

		// Classification runs only until the gesture is panning or zooming, and only once enough
		// samples are collected; after that the state holds until scale end or touch-up.
		if ( m_nGestureStatus != GESTURE_PEN_PANNING && m_nGestureStatus != GESTURE_PEN_PINCH_ZOOM ) {
			if ( mScaleDataManager.isFilled() ) {
				m_nGestureStatus = mScaleDataManager.evaluation( m_nGestureStatus );
			}
		}

		if( m_nGestureStatus == GESTURE_PEN_PINCH_ZOOM ){

			float newDist = detector.getCurrentSpan();

			// Spans of 10 pixels or less are ignored.
			if ( newDist > 10f ) {
				PointF	center 	= new PointF( detector.getFocusX(), detector.getFocusY() );

				// With a starting ratio of 100, a starting span of 200 and a current span of 300,
				// nScale is 100 * 1.5 = 150, then clamped to the core's minimum and maximum ratio.
				int nScale = (int)( (m_nMultiTouchBeginScale * (newDist / m_fDistPre)) );
				nScale = minMax(nScale, m_oCoreInterface.getMinZoomRatio(), m_oCoreInterface.getMaxZoomRatio());

				// leave double page mode once zooming away from the minimum ratio
				if( m_oOnUnRegisterDoublePageModeListener != null && m_oCoreInterface.getCurrentZoomRatio() != m_oCoreInterface.getMinZoomRatio() ){
						m_oOnUnRegisterDoublePageModeListener.onUnRegisterDoublePageMode();
				}

				
				// The zoom is sent only when the clamped ratio differs from the current one,
				// centered on the pinch focus.
				if( m_oCoreInterface.getCurrentZoomRatio() != nScale )
					m_oNativeInterface.ISetZoom( 0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)center.x, (int)center.y );
			}
		} else {
			// Returns false for any state other than pinch zoom.
			ret = false;
		}

		return ret;
        }
}
