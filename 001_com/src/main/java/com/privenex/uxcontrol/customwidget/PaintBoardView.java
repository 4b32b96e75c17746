/*
 * Surface view that puts a pen over a shown document. In pointer mode it tracks the finger itself
 * and draws a pointer image over the page. Marker and eraser touches go to the core engine as HID
 * actions, or as batched pen positions for the four slide document types. When the broadcast flags
 * make this view the master, each event is also sent through ServerCommandManager with the edge
 * offsets removed and, for non-slide documents, the zoom ratio added; as a slave, local touch is
 * refused. mPath holds the pointer stroke, a delayed runnable empties it, and draw() repaints
 * mBitmap and the pointer image under a lock on the surface holder.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.gesture.UxBroadCastGetureDetector;
import com.privenex.office.slide.UxSlideShowActivity.PenMode;
import com.privenex.uxcontrol.uicontrol.slide.SlideShowSurfaceView;

public class PaintBoardView extends SlideShowSurfaceView
								implements SurfaceHolder.Callback, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_ZOOM_TYPE, UxBroadCastGetureDetector.OnBroadCastGetureDetectorListener {
	
	private static final int DEFAULT_COLOR = 0xffe60f0f;			// PointerColor로 사용할 값 
	private static final int MARKER_DEFAULT_COLOR = Color.BLACK;
	private static final int DEFAULT_WIDTH_FOR_POINTER = 2;
	private static final int DEFAULT_WIDTH_FOR_MARKER = 3;
	private static final int DEFAULT_OPACITY = 100;
	
	private interface HardWareMode{
		int AMETA_ERASER_ON 		= 0x04000000;
		int AMETA_SIDE_SWITCH_ON	= 0x08000000;
		int TOOL_TYPE_ERASER 		= 4;
	}
	
	// MotionEvent action -> core HID event
	private static final SparseIntArray UI_TO_CORE_EVENT_MAP = new SparseIntArray();
	static {
		// Maps a touch action to the core's HID codes: down 0, move 1, up 2. SparseIntArray.get
		// returns 0 for an action with no entry, and getAction() values that carry a pointer index
		// do not match the POINTER_DOWN or POINTER_UP keys.
		UI_TO_CORE_EVENT_MAP.append(MotionEvent.ACTION_DOWN, 	0);
		UI_TO_CORE_EVENT_MAP.append(MotionEvent.ACTION_MOVE, 	1);
		UI_TO_CORE_EVENT_MAP.append(MotionEvent.ACTION_UP, 		2);
		UI_TO_CORE_EVENT_MAP.append(MotionEvent.ACTION_POINTER_DOWN, 0);
		UI_TO_CORE_EVENT_MAP.append(MotionEvent.ACTION_POINTER_UP, 2);
	}	
	protected UxBroadCastGetureDetector m_oGestureDetector = null;
	protected ScaleGestureDetector mScaleDetector;
	private EvInterface mEvInterface = EvInterface.getInterface(); 		// for Touch Action..
	private CoCoreFunctionInterface mCoreInterface = CoCoreFunctionInterface.getInstance();
	private Handler mHandler = new Handler();
	/**
	 * Pointer color to pointer image. The five keys are the only pointer colors that have an
	 * image.
	 */
	private final SparseArray<Drawable> mColorToDrawableMap = new SparseArray<Drawable>();
	private int mMarkerWidth = DEFAULT_WIDTH_FOR_MARKER;
	private int mMarkerPixelWidth = 3;
	private int mMarkerColor = MARKER_DEFAULT_COLOR;
	private int mMarkerOpacity = DEFAULT_OPACITY;
	private Paint mPaint;
	private Path mPath;
	private float mLastMoveX;
	private float mLastMoveY;
	private boolean mMoving;
	private SurfaceHolder mSurfaceHolder = null;
	private PenMode mMode;
	private Drawable mPointerDrawable;
	/**
	 * Empties mPath and repaints; because draw() shows the pointer image only while mPath is not
	 * empty, this hides the pointer after a stroke ends.
	 */
	private Runnable mTrailEater;
	private int m_nDocExtensionType;
	private boolean mIsBroadcastMode;			// True: Broadcast, False: Normal Show
	private boolean mIsBroadcastMaster;			// Broadcast Master (True: Master, False: Slave)
	private boolean mIsBroadcastSingle;			// Single Broadcast
	
	/**
	 * Scratch buffers reused for every batched marker move; callers keep the history count below
	 * 100, well inside the 256 slots.
	 */
	private int[] m_nX = new int[0x100];
	private int[] m_nY = new int[0x100];
	private int[] mPenDragTime = new int[0x100];
	private int[] mPenPressure = new int[0x100];
	private boolean mIsPainted = false;					// Marker로 Paint가 있었는지 체크

	protected float m_fDistPre = 0;
	protected int m_nMultiTouchBeginScale = 0;
	private boolean mMultiPoint;
	private OnPaintBoardUpdateListener m_oOnPaintBoardUpdateListener;
	private OnPaintBoardSurfaceViewChangedListener m_OnPaintBoardSurfaceViewChangedListener;
	private OnPaintBoardDrawListener m_OnPaintBoardDrawListener;
	
	/**
	 * Set by a marker or eraser down and cleared by up, any other action or cancelDrawing; a move
	 * or up that arrives while it is false is consumed without reaching the core.
	 */
	private boolean m_bTouchDownNotCanceled = false;

	/**
	 * Pixel offsets subtracted from coordinates before they go to slaves; with an edge of (40, 0),
	 * a touch at (140, 300) is sent as (100, 300).
	 */
	private int mEdgeWidth = 0, mEdgeHeight = 0;
	
	public PaintBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
				
		// Registering the callback lets surfaceChanged below run, which also notifies the size
		// listener.
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		
		// Starts in VIEW mode, where onTouchEvent refuses every touch until setMode picks a pen.
		mMode = PenMode.VIEW;
		
		mPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(DEFAULT_COLOR);
		mPaint.setStrokeWidth(DEFAULT_WIDTH_FOR_POINTER);
		mPath = new Path();
		
		mColorToDrawableMap.append(DEFAULT_COLOR, getResources().getDrawable(R.drawable.pointer_red));
		mColorToDrawableMap.append(0xffffcc00, getResources().getDrawable(R.drawable.pointer_yellow));
		mColorToDrawableMap.append(0xff44a000, getResources().getDrawable(R.drawable.pointer_green));
		mColorToDrawableMap.append(0xff005dd1, getResources().getDrawable(R.drawable.pointer_blue));
		mColorToDrawableMap.append(0xffa500db, getResources().getDrawable(R.drawable.pointer_purple));

		mPointerDrawable = mColorToDrawableMap.get(DEFAULT_COLOR);
		
		// gesture detactor  추가
		m_oGestureDetector = new UxBroadCastGetureDetector(m_oContext, this, null);
		
		// pointer trail eraser
		mTrailEater = new Runnable() {
			@Override
			public void run() {
				// Runs 1000 ms after a pointer up from onTouchEvent, or 200 ms after one from
				// onDrawPoint, unless clear() removes it first.
				mPath.reset();
				draw();
			}
		};
	}
	
	
	/**
	 * Marker 설정 초기화 - 값은 Default... Pointer는 Draw에서 사용하기 때문에 
	 * 					 여기선 Marker값만 설정한다.
	 */
	public void initMarkerSetting() {
		// Only the core is updated here; mMarkerColor and mMarkerWidth keep their current values,
		// while the opacity sent is the current mMarkerOpacity rather than DEFAULT_OPACITY.
		mCoreInterface.setSlideShowPenColor(MARKER_DEFAULT_COLOR);
		mCoreInterface.setSlideShowPenSize(DEFAULT_WIDTH_FOR_MARKER);
		mCoreInterface.setSlideShowOpacity(mMarkerOpacity);
	}
	
	public interface OnPaintBoardUpdateListener {
		public void OnPaintBoardUpdate();
	}
	
	public interface OnPaintBoardSurfaceViewChangedListener {
		public void OnPaintBoardSurfaceViewChanged(int a_nWidth, int a_nHeight);
	}
	
	public interface OnPaintBoardDrawListener {
		public void OnDrawStart();
		public void OnDrawStop();
	}
	
	public void setOnPaintBoardUpdateListener(OnPaintBoardUpdateListener a_oOnPaintBoardUpdateListener) {
		m_oOnPaintBoardUpdateListener = a_oOnPaintBoardUpdateListener;
	}
	
	public void setOnPaintBoardSurfaceViewChangedListener(OnPaintBoardSurfaceViewChangedListener a_oOnPaintBoardSurfaceViewChangedListener) {
		m_OnPaintBoardSurfaceViewChangedListener = a_oOnPaintBoardSurfaceViewChangedListener;
	}
	
	public void setOnPaintBoardDrawListener(OnPaintBoardDrawListener a_oOnPaintBoardDrawListener) {
		m_OnPaintBoardDrawListener = a_oOnPaintBoardDrawListener;
	}
	
	/**
	 * The pointer width comes from mPaint; the marker width is the value last sent to the core;
	 * VIEW and ERASER give 0.
	 */
	public int getPenWidth() {
		if (mMode == PenMode.POINTER)
			return (int) mPaint.getStrokeWidth();
		else if (mMode == PenMode.MARKER)
			return mMarkerWidth;
		else
			return 0;
	}
	
	/**
	 * Ignored unless in MARKER mode; use setMarkerPenWidth to change the marker size in any mode.
	 */
	public void setPenWidth(int width) {
		if (mMode == PenMode.POINTER)
			return;
		else if (mMode == PenMode.MARKER) {
			mCoreInterface.setSlideShowPenSize(width);
			mMarkerWidth = width;
		}
		else
			return;
	}
	
	/**
	 *  Pen width를 Pixel 단위로 구한다.
	 */
	public int getPenPixelWidth() {
		if (mMode == PenMode.POINTER)
			return (int) mPaint.getStrokeWidth();
		else if (mMode == PenMode.MARKER)
			return mMarkerPixelWidth;
		else
			return 0;
	}
	
	/**
	 * Stored locally only, for getPenPixelWidth; nothing is sent to the core.
	 */
	public void setPenPixelWidth(int width) {
		
		if (mMode == PenMode.POINTER)
			return;
		else if (mMode == PenMode.MARKER) {
			mMarkerPixelWidth = width;
		}
		else
			return;
	}
	
	public int getPenColor() {
		if (mMode == PenMode.POINTER)
			return mPaint.getColor();
		else if (mMode == PenMode.MARKER)
			return mMarkerColor;
		else
			return 0;
	}
	
	/**
	 *  Marker Opacity를 구한다.
	 */
	public int getOpacity() {
		return mMarkerOpacity;
	}
	
	public void setPenColor(int color) {
		if (mMode == PenMode.POINTER) {
			mPaint.setColor(color);
			// A color outside the five map keys gives a null image; draw() then hits a
			// NullPointerException, catches it and shows only the bitmap.
			mPointerDrawable = mColorToDrawableMap.get(color);
		}
		else if (mMode == PenMode.MARKER) {
			mCoreInterface.setSlideShowPenColor(color);
			mMarkerColor = color;
		}
		else
			return;
	}
	
	/**
	 *  Marker Opacity를 설정한다.
	 */
	public void setOpacity(int a_nOpacity) {
		if (mMode == PenMode.POINTER)
			return;
		else if (mMode == PenMode.MARKER) {
			mCoreInterface.setSlideShowOpacity(a_nOpacity);
			mMarkerOpacity = a_nOpacity;
		}
		else 
			return;
	}
	
	/**
	 * Unlike setPenWidth, this and the three setters below apply whatever the current mode is.
	 */
	public void setMarkerPenWidth(int width) {
		mCoreInterface.setSlideShowPenSize(width);
		mMarkerWidth = width;
	}
	
	public void setMarkerPenColor(int color) {
		mCoreInterface.setSlideShowPenColor(color);
		mMarkerColor = color;
	}
	
	public void setPointerPenColor(int color) {
		mPaint.setColor(color);
		mPointerDrawable = mColorToDrawableMap.get(color);
	}
	
	public void setMarkerOpacity(int a_nOpacity) {
		mCoreInterface.setSlideShowOpacity(a_nOpacity);
		mMarkerOpacity = a_nOpacity;
	}
	
	/** Broadcast Info 설정
	 *
	 *  param a_bBroadcastMode - 현재의 상태가 Broadcast 모드인지 아닌지 설정
	 *  param a_bBroadcastMaster - Broadcast 모드일 경우 Master인지 Slave 인지 설정 
	 *  param a_bBroadcastSingle - Single Broadcast인지 설정
	 */
	public void setBroadCastInfo(boolean a_bBroadcastMode, boolean a_bBroadcastMaster, boolean a_bBroadcastSingle) {
		mIsBroadcastMode = a_bBroadcastMode;
		mIsBroadcastMaster = a_bBroadcastMaster;
		mIsBroadcastSingle = a_bBroadcastSingle;
	}
	
	/** The pen (pointer, marker, eraser) takes the touch before the gesture listener, which keeps every touch it gets. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// onTouchEvent runs first; only when it returns false, as in VIEW mode or as a slave, does
		// the superclass dispatch the event.
		return onTouchEvent(event) || super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here sends the event on to super.dispatchTouchEvent.
		if(mMode == PenMode.VIEW)
			return false;

		if(isBroadcastSlave())
			return false;
		
		// Draw start and stop are reported for plain down and up only, before the mode checks
		// below, so in pointer mode an ignored up still reports a stop.
		if(m_OnPaintBoardDrawListener != null) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				m_OnPaintBoardDrawListener.OnDrawStart();
			}
			else if(event.getAction() == MotionEvent.ACTION_UP) {
				m_OnPaintBoardDrawListener.OnDrawStop();
			}
		}
		
		float x = event.getX();
		float y = event.getY();
		if(mMode == PenMode.POINTER) {			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// clear() also removes a pending trail eraser, so a stroke started within the
				// delay is not wiped by the previous stroke's timer.
				clear();
				mPath.moveTo(x, y);
				mLastMoveX = x;
				mLastMoveY = y;
				mMoving = true;
				break;

			case MotionEvent.ACTION_MOVE:
				
				// While mMultiPoint is set, moves are left to the superclass dispatch.
				if(mMultiPoint)
					return false;
				
				if(!mMoving)
					return false;
				
				final float dx = Math.abs(x - mLastMoveX); 
				final float dy = Math.abs(y - mLastMoveY);
				// Points closer than 4 px on both axes are skipped. Example: last point (100,
				// 100), touch at (103, 110): dy is 10, so a curve with control (100, 100) ends at
				// the midpoint (101.5, 105), and the pointer moves to (103, 110).
				if(dx >= 4.0F || dy >= 4.0F) {
					mPath.quadTo(mLastMoveX, mLastMoveY, (mLastMoveX + x) / 2, (mLastMoveY + y) / 2);
					
					mLastMoveX = x;
					mLastMoveY = y;
				}
				break;

			case MotionEvent.ACTION_UP:
				
				if(!mMoving)
					return false;
				
				mPath.lineTo(mLastMoveX, mLastMoveY);
				mMoving = false;
				mMultiPoint = false;
				// The trail stays visible for one second, then mTrailEater clears it.
				mHandler.postDelayed(mTrailEater, 1000);
				break;				
			}
			
			// The raw action is sent, not the core code, so slaves replay it as a pointer event;
			// coordinates lose the edge offset first.
			if (isBroadcastMaster() == true) {
				if (isSlideDocument() == true)
					ServerCommandManager.getInstance().sendPointerEvent(event.getAction(), x - (float)mEdgeWidth, y - (float)mEdgeHeight);
				else {
					int nZoom = mEvInterface.IGetConfig().nZoomRatio;
					ServerCommandManager.getInstance().sendPointerEvent(event.getAction(), x - (float)mEdgeWidth, y - (float)mEdgeHeight, nZoom);
				}
			}
			
			draw();
			
		} else if(mMode == PenMode.MARKER || mMode == PenMode.ERASER) {
			
			int nEventType = event.getAction();
			if(nEventType == MotionEvent.ACTION_MOVE) {
				// A move with no accepted down, for example after cancelDrawing, is consumed
				// without reaching the core.
				if ( m_bTouchDownNotCanceled == false )
					return true;
				
				// Same type codes as isSlideDocument: slides batch the history into one
				// ISetPenPosition call, while other documents send a single HID move.
				if( m_nDocExtensionType == 1 ||
					m_nDocExtensionType == 19 || 
					m_nDocExtensionType == 39 || 
					m_nDocExtensionType == 40) {
					
					int nHistoryCount = event.getHistorySize();
					
					// With no history, or with 100 or more samples, only the event's current point
					// is sent as a batch of one.
					if(nHistoryCount <= 0 || nHistoryCount >= 100) {
						if(nHistoryCount == 0) {
							m_nX[0] = (int)event.getX();
							m_nY[0] = (int)event.getY();
							mPenDragTime[0] = (int)event.getEventTime();
							mPenPressure[0] = Utils.getPressure(event, -1);
							nHistoryCount = 1;
							onTouchMarkerMove(m_nX, m_nY, mPenDragTime, mPenPressure, nHistoryCount);
						}
						else {
							m_nX[0] = (int)event.getX();
							m_nY[0] = (int)event.getY();
							mPenDragTime[0] = (int)event.getEventTime();
							mPenPressure[0] = Utils.getPressure(event, -1);
							nHistoryCount = 1;
							onTouchMarkerMove(m_nX, m_nY, mPenDragTime, mPenPressure, nHistoryCount);
						}						
					}
					else{
						// Each historical sample is copied in order, oldest first; the event's
						// current position is not added to this batch.
						for( int i = 0; i < nHistoryCount; i++ ) {
							m_nX[i] = (int)event.getHistoricalX(i);
							m_nY[i] = (int)event.getHistoricalY(i);
							mPenDragTime[i] = (int)event.getHistoricalEventTime(i);
							mPenPressure[i] = Utils.getPressure(event, i);
						}
						
						onTouchMarkerMove(m_nX, m_nY, mPenDragTime, mPenPressure, nHistoryCount);
					}
				}
				else {
					// Only the current point goes to the core, so historical samples between
					// events are dropped for non-slide documents.
					int ix = (int)event.getX();
					int iy = (int)event.getY();
					mEvInterface.IHIDAction(1, ix, iy, 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
					
					int nZoom = mEvInterface.IGetConfig().nZoomRatio;
					if(isBroadcastMaster() == true) {
						ServerCommandManager.getInstance().sendHIDAction(UI_TO_CORE_EVENT_MAP.get(nEventType), ix - mEdgeWidth, iy - mEdgeHeight, (int)event.getEventTime(), Utils.getPressure(event, -1), nZoom);
					}
					
				} 
				return true;
				
			} else if( nEventType == MotionEvent.ACTION_DOWN) {
				int ix = (int)event.getX();
				int iy = (int)event.getY();
				
				
				// Code 0 is the HID down; the flag set next lets the following moves and the up
				// through.
				mEvInterface.IHIDAction(0, ix, iy, 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
				m_bTouchDownNotCanceled = true;
				if(isBroadcastMaster() == true) {
					int nZoom = mEvInterface.IGetConfig().nZoomRatio; 
					ServerCommandManager.getInstance().sendHIDAction(UI_TO_CORE_EVENT_MAP.get(nEventType), ix - mEdgeWidth, iy - mEdgeHeight, (int)event.getEventTime(), Utils.getPressure(event, -1), nZoom);
				}
								
			} else {
				
				// Marker로 그린 후 Up이면 Paint가 있었음을 저장
				if((MotionEvent.ACTION_UP == nEventType) && (PenMode.MARKER == mMode)) {					
					// Recorded before the down check, so an up that the next check consumes still
					// marks the page as painted.
					mIsPainted = true;
				}
				
				// Only ACTION_UP is gated; any other action reaching this branch, such as a
				// cancel, sends the HID up code even without a prior down.
				if ( event.getAction() == MotionEvent.ACTION_UP && m_bTouchDownNotCanceled == false )
					return true;

				int ix = (int)event.getX();
				int iy = (int)event.getY();
				
				mEvInterface.IHIDAction(2, ix, iy, 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
				m_bTouchDownNotCanceled = false;
				if(isBroadcastMaster() == true) {
					int nZoom = mEvInterface.IGetConfig().nZoomRatio;
					// The slave is sent the same up code (2) that the local core received, since
					// UI_TO_CORE_EVENT_MAP has no entry for cancel or indexed actions.
					ServerCommandManager.getInstance().sendHIDAction(2, ix - mEdgeWidth, iy - mEdgeHeight, (int)event.getEventTime(), Utils.getPressure(event, -1), nZoom);
				}
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	@Override	
	protected void onDraw(Canvas canvas) {
		
		try {
			// A NullPointerException, such as one from a missing mBitmap, is caught and the frame
			// is skipped without notifying the update listener.
			canvas.drawBitmap(mBitmap, 0, 0, null);
		
			if(m_oOnPaintBoardUpdateListener != null)
				m_oOnPaintBoardUpdateListener.OnPaintBoardUpdate();
		}  catch (NullPointerException ne) {}
	}
	
	/**
	 * Pointer 전용 Draw
	 * 
	 */
	public void onDrawPoint(MotionEvent event) {		
		// Set when the trail changed, so draw() runs only then; moves under the 15 px threshold
		// cause no repaint.
		boolean m_SkeepPoint = false;
		float x = event.getX();
		float y = event.getY();

		if(mMode == PenMode.POINTER) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					clear();
					mPath.moveTo(x, y);
					mLastMoveX = x;
					mLastMoveY = y;
					mMoving = true;					
					m_SkeepPoint = true;
					break;

				case MotionEvent.ACTION_MOVE:
					final float dx = Math.abs(x - mLastMoveX);
					final float dy = Math.abs(y - mLastMoveY);
					// A coarser 15 px step than the 4 px used for local touch, with the same
					// midpoint curve.
					if (dx >= 15.0F || dy >= 15.0F) {
						mPath.quadTo(mLastMoveX, mLastMoveY, (mLastMoveX + x) / 2, (mLastMoveY + y) / 2);
						mLastMoveX = x;
						mLastMoveY = y;						
						m_SkeepPoint = true;
					}
					break;

				case MotionEvent.ACTION_UP:
					mPath.lineTo(mLastMoveX, mLastMoveY);
					mMoving = false;
					// No mMoving check here, so an up always ends the stroke and clears the trail
					// 200 ms later.
					mHandler.postDelayed(mTrailEater, 200);
					m_SkeepPoint = true;
					break;
				// Multi Touch 중지 event를 처리한다.
				case MotionEvent.ACTION_CANCEL:
					// A cancel drops the trail at once instead of waiting for the trail eraser.
					mMoving = false;
					mPath.reset();
					draw();
					break;
			}

			if( m_SkeepPoint )
				draw();
		}
	}
	
	private void onTouchMarkerMove(int[] a_nX, int[] a_nY, int[] a_nPenDragTime, int[] a_nPenPressure, int nHistoryCount) {
		
		// The core gets the coordinates before the edge shift below, which rewrites the caller's
		// arrays in place; those are the reused scratch buffers, refilled on the next move.
		if( isBroadcastSlave() == false) {
			mEvInterface.ISetPenPosition(a_nX, a_nY, a_nPenDragTime, a_nPenPressure, nHistoryCount);
			if(isBroadcastMaster() == true) {
				// 보내기 전 Slave 영역의 x, y 값으로 변화시킨다.
				if((0 != mEdgeWidth) || (0 != mEdgeHeight)) {
					// Shifts only the first nHistoryCount entries, the only ones sent.
					for( int i = 0; i < nHistoryCount; i++ ) {
						a_nX[i] = a_nX[i] - mEdgeWidth;
						a_nY[i] = a_nY[i] - mEdgeHeight;
					}
				}
				
				// Slide documents send positions alone; others add the core's current zoom ratio.
				if (isSlideDocument() == true)
					ServerCommandManager.getInstance().sendPenPosition(a_nX, a_nY, a_nPenDragTime, a_nPenPressure, nHistoryCount);
				else {
					int nZoom = mEvInterface.IGetConfig().nZoomRatio;
					ServerCommandManager.getInstance().sendPenPosition(a_nX, a_nY, a_nPenDragTime, a_nPenPressure, nHistoryCount, nZoom);
				}
			}
		}
	}
	
	public PenMode getMode() {
		return mMode;
	}
	
	public void setMode(PenMode aMode) {
		mMode = aMode;
		// gesture detecter 에 펜모드 설정
		m_oGestureDetector.setMode(aMode);
		// Clearing also cancels any pending trail eraser, so no pointer image carries over into
		// the new mode.
		clear();
	}
	
	public void clear() {
		// Without this, an earlier delayed reset could empty the path of a stroke that has just
		// started.
		mHandler.removeCallbacks(mTrailEater);
		mPath.reset();
		draw();
	}
	
	public void draw() {
		Canvas canvas = null; 
		try {
			// The holder is also the monitor, so repaints from the touch thread and the handler's
			// trail eraser do not overlap.
			synchronized (mSurfaceHolder) {
				canvas = mSurfaceHolder.lockCanvas();
				// Returning here still goes through finally, so a locked canvas is posted even
				// when mBitmap is missing.
				if(canvas == null || mBitmap == null)
					return;
				
				canvas.drawBitmap(mBitmap, 0, 0, null);

				if(mMode == PenMode.POINTER && !mPath.isEmpty()){
					// The pressed state is shown while a stroke is in progress, the plain state
					// after it ends.
					mPointerDrawable.setState(mMoving ? PRESSED_ENABLED_STATE_SET : EMPTY_STATE_SET);
					final int halfWidth = mPointerDrawable.getIntrinsicWidth() / 2;
					final int halfHeight = mPointerDrawable.getIntrinsicHeight() / 2;
					// Centers the image on the last point. Example: a 40×40 image at (100, 100)
					// gets bounds (80, 80, 120, 120).
					mPointerDrawable.setBounds((int)mLastMoveX - halfWidth, (int)mLastMoveY - halfHeight, 
							(int)mLastMoveX + halfWidth, (int)mLastMoveY + halfHeight);
					mPointerDrawable.draw(canvas);
				}
			}
		} catch (NullPointerException ne) {
		} finally { 
			// Every successful lockCanvas must be matched by unlockCanvasAndPost, or the surface
			// stays locked.
			if (canvas != null)
				mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
	
	public void setExtentionDoctype(int a_nDocExtensionType) {
		m_nDocExtensionType = a_nDocExtensionType;
	}
	
	public boolean isBroadcastMaster() {
		return mIsBroadcastMode && mIsBroadcastMaster;
	}
	
	public boolean isBroadcastSlave() {
		// Both helpers need broadcast mode on, so with it off the view is neither master nor slave
		// whatever mIsBroadcastMaster holds.
		return mIsBroadcastMode && !mIsBroadcastMaster;
	}
	
	public boolean isBroadcastSingle() {
		return mIsBroadcastMode && mIsBroadcastSingle;
	}
	
	public boolean isPainted() {
		return mIsPainted;
	}
	
	public void setPainted(boolean a_isPainted) {
		mIsPainted = a_isPainted;
	}
	
	/**
	 * The same four type codes choose batched pen positions in onTouchEvent and leave out the zoom
	 * ratio in messages to slaves.
	 */
	public boolean isSlideDocument() {
		// 슬라이드인지 여부를 리턴
		return (m_nDocExtensionType == 1 ||
				m_nDocExtensionType == 19 ||	
				m_nDocExtensionType == 39 ||
				m_nDocExtensionType == 40);
	}
	
	@Override
	public boolean onTouchDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onTouchUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchDrag(final MotionEvent e1, final MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		return false;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The listener hears the new size before the superclass handles the change.
		if(m_OnPaintBoardSurfaceViewChangedListener != null)
			m_OnPaintBoardSurfaceViewChangedListener.OnPaintBoardSurfaceViewChanged(width, height);
					
		super.surfaceChanged(holder, format, width, height);
	}
	
	public void cancelDrawing() {		
		
		if(mMode == PenMode.MARKER || mMode == PenMode.ERASER) {
			// Code 5 tells the core to drop the stroke in progress; the same code goes to slaves
			// with zeroed arguments.
			mEvInterface.IHIDAction(5, 0, 0, 0, 0, 0);
			m_bTouchDownNotCanceled = false;
			if(isBroadcastMaster()) {			
				ServerCommandManager.getInstance().sendHIDAction(5, 0, 0, 0, 0, 0);
			}
		}
		else if(mMode == PenMode.POINTER) {		
			mMoving = false;			  
			mPath.reset();
			draw();
			
			if(isBroadcastMaster()){
				// Slaves get ACTION_CANCEL at (0, 0) so they clear their pointer trail as well.
				if (isSlideDocument() == true)
					ServerCommandManager.getInstance().sendPointerEvent(MotionEvent.ACTION_CANCEL, 0, 0);
				else {
					int nZoom = mEvInterface.IGetConfig().nZoomRatio;
					ServerCommandManager.getInstance().sendPointerEvent(MotionEvent.ACTION_CANCEL, 0, 0, nZoom);
				}
			}
		}
	}

	@Override
	public boolean onMouseRightButtonClick(float a_fX, float a_fY) {
		return false;
	}
	
	public void setEdge(int nWidth, int nHeight) {
		// Set before a broadcast starts; the offsets are read only when sending to slaves, never
		// for the local core.
		mEdgeWidth = nWidth;
		mEdgeHeight = nHeight;	
	}
}
