/*
 * Drives a slide show from the GL thread as a small state machine. Callers set mStatus through
 * onStartSlideShow or onPlaySlideShow, and the next onDrawFrame runs the matching listener
 * callback and then switches to CONTINUE. Each start or play step records the engine's current
 * page from EvInterface. In CONTINUE, every frame calls onContinue and asks for a seek bar update
 * while the engine's page differs from that record. The renderer sets a black clear color but
 * issues no draw calls of its own.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.privenex.common.CoLog;
import com.privenex.office.evengine.EvInterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SlideShowGLRenderer implements GLSurfaceView.Renderer {
	
	private final String LOG_CAT = "SlideShowGLRenderer";
	
	public class SlideShowStatus {
		public static final int INIT = 0;
		public static final int START = 1;		
		public static final int PREV_PLAY = 2;
		public static final int NEXT_PLAY = 3;
		public static final int PAGE_PLAY = 4;
		public static final int CONTINUE = 5;		
	}
	
	/**
	 * Public so other classes can read it. While it is INIT, onDrawFrame calls no listener method.
	 */
	public int mStatus = SlideShowStatus.INIT;
	private int mWidth;
	private int mHeight;
	private int mCurPage;
	/**
	 * The page passed to onPlay for PAGE_PLAY. Each onPlaySlideShow call resets it to 1.
	 */
	private int mPage = 1;
	
	private EvInterface mEvInterface = null;
	
	private SlideShowGLRendererListener mListener;

	
	public SlideShowGLRenderer(Context act) {
		mEvInterface = EvInterface.getInterface();
	}
	
	public void setSlideShowGLRendererListener(SlideShowGLRendererListener listener) {
		mListener = listener;
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);	// Black Screen
	}
	
	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		mWidth = width;
		mHeight = height;
	}
	
	@Override
	public void onDrawFrame(GL10 unused) {		
		CoLog.d(LOG_CAT, "onDrawFrame - start");
		
		// mListener must be set before mStatus leaves INIT, because every branch below calls it
		// without a null check.
		if(mStatus == SlideShowStatus.START) {
			CoLog.d(LOG_CAT, "onDrawFrame - Slide Show Start");
			mListener.onStart(mWidth, mHeight);

			mStatus = SlideShowStatus.CONTINUE;
			mCurPage = mEvInterface.IGetConfig().nCurPage;
		}		
		else if(mStatus == SlideShowStatus.PREV_PLAY) {
			CoLog.d(LOG_CAT, "onDrawFrame - Slide Show Prev Play");
			
			mListener.onPlay(1, 0);

			mStatus = SlideShowStatus.CONTINUE;
			mCurPage = mEvInterface.IGetConfig().nCurPage;
		}
		else if(mStatus == SlideShowStatus.NEXT_PLAY) {
			CoLog.d(LOG_CAT, "onDrawFrame - Slide Show Next Play");
			
			mListener.onPlay(2, 0);

			mStatus = SlideShowStatus.CONTINUE;
			mCurPage = mEvInterface.IGetConfig().nCurPage;
		}
		else if(mStatus == SlideShowStatus.PAGE_PLAY) {
			CoLog.d(LOG_CAT, "onDrawFrame - Slide Show Page Play");
			
			mListener.onPlay(5, mPage);

			mStatus = SlideShowStatus.CONTINUE;
			mCurPage = mEvInterface.IGetConfig().nCurPage;
		}
		else if(mStatus == SlideShowStatus.CONTINUE) {
			CoLog.d(LOG_CAT, "onDrawFrame - Slide Show Continue");
			mListener.onContinue();
			
			// mCurPage is not refreshed in this branch. Once the engine's page changes,
			// onUpdateSeekBar fires on every later CONTINUE frame until a start or play step
			// records the page again.
			if(mCurPage != mEvInterface.IGetConfig().nCurPage) {
				mListener.onUpdateSeekBar();
			}
		}
		CoLog.d(LOG_CAT, "onDrawFrame - end");
	}
	
	public void onStartSlideShow(int width, int height) {
		mStatus = SlideShowStatus.START;
		mWidth = width;
		mHeight = height;
	}

	/**
	 * Play types are 1 for previous, 2 for next and 5 for a page jump. For example,
	 * onPlaySlideShow(5, 7) makes the next frame call onPlay(5, 7). Any other type leaves mStatus
	 * unchanged and only resets mPage to 1.
	 */
	public void onPlaySlideShow(int nPlayType, int nPage) {
		mPage = 1;
		
		if(nPlayType == 1) {
			mStatus = SlideShowStatus.PREV_PLAY;
		}
		else if(nPlayType == 2) {
			mStatus = SlideShowStatus.NEXT_PLAY;
		}
		else if(nPlayType == 5) {
			mStatus = SlideShowStatus.PAGE_PLAY;
			mPage = nPage;			
		}
	}
	
	public interface SlideShowGLRendererListener {
		void onStart(int width, int height);
		void onPlay(int type, int page);
		void onContinue();
		void onUpdateSeekBar();
	}
}
