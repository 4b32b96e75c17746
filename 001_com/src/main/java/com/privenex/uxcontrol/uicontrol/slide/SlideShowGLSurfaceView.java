/*
 * Hosts SlideShowGLRenderer on an OpenGL ES 2.0 surface that renders on request instead of
 * continuously. The view tracks the surface size itself. The first surfaceChanged reports creation
 * to the listener; later calls with a new size report the height change and tell the engine
 * through IChangeScreen. Both paths then call drawAllContents. drawAllContents does nothing until
 * the renderer leaves INIT. In CONTINUE it asks the engine to continue the show when IIsSlideShow
 * is false, and otherwise requests a frame. mEvInterface must be set through setEvInterface before
 * a resize or continue step reaches it.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.privenex.common.CoLog;
import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EvInterface;

public class SlideShowGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback {
	
	private final String LOG_CAT = "SlideShowGLSurfaceView";
	
	private boolean bSurfaceCreated = false;
	private SurfaceHolder mSurfaceHolder = null;
	private EvInterface mEvInterface = null;
	
	/**
	 * Public, so outside code can reach the renderer's state setters and its mStatus.
	 */
	public SlideShowGLRenderer myRenderer = null;
	
	private int mWidth = 0;
	private int mHeight = 0;

	private SlideShowGLSurfaceViewListener mListener;
	
    public SlideShowGLSurfaceView(Context context) {
        this(context, null);
    }
	
	public SlideShowGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		
		// Create an OpenGL ES 2.0 context.
        this.setEGLContextClientVersion(2);
        
        // Set the Renderer for drawing on the GLSurfaceView
        myRenderer = new SlideShowGLRenderer(context);
        this.setRenderer(myRenderer);
        // With RENDERMODE_WHEN_DIRTY, onDrawFrame follows requestRender calls such as those in
        // drawAllContents, so a state set on the renderer waits for such a request.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        
        bSurfaceCreated = false;
	}
	
	public void setEvInterface(EvInterface evInterface) {
		mEvInterface = evInterface;
	}

	public void setSlideShowSurfaceViewListener(SlideShowGLSurfaceViewListener listener) {
		mListener = listener;
	}

	public void drawAllContents() {
		CMLog.d(LOG_CAT, "drawAllContents" + myRenderer.mStatus);
		
		// In CONTINUE, whether the engine still reports a running show decides between asking it
		// to continue and requesting a frame. Every other non-INIT state always requests a frame.
		if(myRenderer.mStatus != SlideShowGLRenderer.SlideShowStatus.INIT) {
			if(myRenderer.mStatus == SlideShowGLRenderer.SlideShowStatus.CONTINUE) {
				if(!mEvInterface.IIsSlideShow())
					mEvInterface.ISlideShowContinue();
				else
					this.requestRender();
			}
			else
				this.requestRender();
		}
	}

	/**
	 * Overridden with an empty body, so this view does no Canvas drawing of its own.
	 */
	@Override
    protected void onDraw(Canvas canvas) {	
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int format, int width,
			int height) {
		super.surfaceChanged(arg0, format, width, height);
		
		// bSurfaceCreated splits the first size report, treated as creation, from later ones,
		// which count only when width or height differs from the stored size.
		if(bSurfaceCreated == false) {
			CoLog.d(LOG_CAT, "surfaceChanged_create " + "width=" + width + ", height=" + height);
			if(mListener != null) {
				mListener.onSurfaceCreated(width, height);
			}
			mWidth  = width;
			mHeight = height;
			bSurfaceCreated = true;
		}
		else {
			if(mWidth != width || mHeight != height) {
				CoLog.d(LOG_CAT, "surfaceChanged_resize "+ "width=" + width + ", height=" + height);
				if(mListener != null) {
					// Passes the stored old height and the new height; a change in width is not
					// reported to the listener.
					mListener.onSurfaceChanged(mHeight, height);
				}
				mWidth  = width;
				mHeight = height;
				mEvInterface.IChangeScreen(1, width, height);
			}
		}
		
		drawAllContents();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);	
		CoLog.d(LOG_CAT, "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		
		CoLog.d(LOG_CAT, "surfaceDestroyed");
		mListener.onSurfaceDestroyed();
	}
	
	public interface SlideShowGLSurfaceViewListener {
		void onSurfaceCreated(int width, int height);
		void onSurfaceChanged(int oldHieght, int newHeight);
		void onSurfaceDestroyed();
	}
}
