/*
 * Shows slide show frames by copying one RGB_565 bitmap onto a SurfaceView canvas. getBitmap hands
 * out that bitmap at the requested screen size and recreates it when the size differs.
 * drawAllContents locks the surface canvas, draws the bitmap through onDraw and posts the result.
 * Surface size is tracked as in the GL variant: the first surfaceChanged reports creation, later
 * resizes report the height change and call IChangeScreen, and every surfaceChanged redraws. The
 * handler's only job is to log when a requested bitmap size differs from the surface size. destory
 * recycles the bitmap and clears the field.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.common.CoLog;
import com.privenex.office.evengine.EvInterface;

public class SlideShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	
	private final String LOG_CAT = "SlideShowSurfaceView";
	
	protected Context m_oContext;
	private boolean bSurfaceCreated = false;
	private SurfaceHolder mSurfaceHolder = null;
	private EvInterface mEvInterface = null;
	
	protected Bitmap mBitmap = null;
	
	/**
	 * The only message code the handler acts on; getBitmap sends it.
	 */
	protected final static int SCREEN_SIZE_MISMATCH = 0;
	private int mWidth = 0;
	private int mHeight = 0;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates the view.
	 */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCREEN_SIZE_MISMATCH:
				Bitmap oBitmap = mBitmap;
				// Reads mBitmap once into a local and logs only when a surface size is known and a
				// bitmap exists.
				if(mWidth != 0 && mHeight != 0 && oBitmap != null) {
					CoLog.d(LOG_CAT, "bitmap sizes are different mWidth=" + mWidth+ " mHeight=" + mHeight + " bitmapW=" + oBitmap.getWidth() + " bitmapH=" + oBitmap.getHeight());
				}
				break;
			default:
				break;
			}
			
			super.handleMessage(msg);
		};
	};
	private SlideShowSurfaceViewListener mListener;
	
    public SlideShowSurfaceView(Context context) {
    	 this(context, null);
    }

	public SlideShowSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		
		bSurfaceCreated = false;
		m_oContext = context;
	}
	
	public void setEvInterface(EvInterface evInterface) {
		mEvInterface = evInterface;
	}

	public void setSlideShowSurfaceViewListener(SlideShowSurfaceViewListener listener) {
		mListener = listener;
	}
	
	public void destory() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	public Bitmap getBitmap(int aScreenWidth, int aScreenHeight) {
		// The bitmap is rebuilt only when it is missing or its size differs. For example, a
		// current 800x480 bitmap and a request for 1280x720 recycle the old one and create a new
		// one, while a second 1280x720 request returns the same object.
		if (mBitmap == null || mBitmap.getWidth() != aScreenWidth || mBitmap.getHeight() != aScreenHeight) {
			
			// A mismatch against the surface size only triggers a log message; the bitmap is still
			// built at the requested size.
			if(mWidth != aScreenWidth || mHeight != aScreenHeight) {
				mHandler.sendEmptyMessage(SCREEN_SIZE_MISMATCH);
			}
			
			if(mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
			
			try {
				mBitmap = Bitmap.createBitmap(aScreenWidth, aScreenHeight,  Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError e) {
				mBitmap = null;
			}
		}

		return mBitmap;
	}

	public void drawAllContents() {
		Canvas oCanvas = null;

		try
		{
			// Locks on the holder so drawAllContents calls from different threads do not lock the
			// canvas at the same time.
			synchronized (mSurfaceHolder)
			{
				oCanvas = mSurfaceHolder.lockCanvas();

				if(oCanvas != null)
					onDraw(oCanvas);
			}
        }
		catch(NullPointerException e)
		{}
        finally
        {
            // Unlocking in finally posts the canvas even when onDraw throws, so the surface is not
            // left locked.
            if (oCanvas != null)
            {
            	mSurfaceHolder.unlockCanvasAndPost(oCanvas);
            }
        }
	}

	@Override
    protected void onDraw(Canvas canvas) {
	    try
	    {
	    	// With no bitmap, drawBitmap throws NullPointerException, which is caught here, so the
	    	// posted frame gets no image.
	    	canvas.drawBitmap(mBitmap, 0, 0, null);
	    }
		catch(NullPointerException e)
		{}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int format, int width,
			int height) {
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
					mListener.onSurfaceChanged(mHeight, height);
				}
				mWidth  = width;
				mHeight = height;
				// mEvInterface must be set before any resize reaches this point.
				mEvInterface.IChangeScreen(1, width, height);
			}
		}
		
		drawAllContents();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		CoLog.d(LOG_CAT, "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		CoLog.d(LOG_CAT, "surfaceDestroyed");
	}

	public interface SlideShowSurfaceViewListener {
		void onSurfaceCreated(int width, int height);
		void onSurfaceChanged(int oldHieght, int newHeight);
	}
}
