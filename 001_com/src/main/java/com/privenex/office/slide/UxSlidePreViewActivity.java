/*
 * Full-screen activity that plays a slide show preview from a start page through the shared
 * EvInterface engine, using a GL surface view for transition effects and a plain surface view for
 * static frames. onCreate registers the activity with the engine, reads START_PAGE_NUM, wires the
 * view and renderer listeners, and locks the screen to its current orientation. Once the GL
 * surface exists the engine gets its size and the renderer's onStart begins the show. When the
 * engine reports that an effect has ended, mHandler switches to the plain view, then either
 * finishes 500 ms later on the last slide or plays the next slide through the GL view. Most engine
 * callbacks are empty; GetBitmap and OnDrawBitmap do work only after mbSlideShow is set.
 */
package com.privenex.office.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.common.CoLog;
import com.privenex.office.R;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.uxcontrol.uicontrol.slide.SlideShowGLRenderer;
import com.privenex.uxcontrol.uicontrol.slide.SlideShowGLSurfaceView;
import com.privenex.uxcontrol.uicontrol.slide.SlideShowSurfaceView;

public class UxSlidePreViewActivity extends Activity 
	implements EvListener.ViewerListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE {
	final private String LOG_CAT = "SlidePreviewActivity";
	/**
	 * Message codes handled by mHandler; engine callbacks and setViewMode post these instead of
	 * changing views directly.
	 */
	final public static int MSG_NORMAL_VIEW_MODE = 1;
	final public static int MSG_GL_VIEW_MODE = 2;
	final public static int MSG_START_SLIDE_SHOW = 3;
	final public static int MSG_END_SLIDE_SHOW = 4;
	final public static int MSG_NEXT_SLIDE_SHOW = 5;

	private EvInterface mEvInterface = null;

	private SlideShowSurfaceView mSlideImage = null;
	private SlideShowGLSurfaceView mSlideGLImage = null;
	
	private int mStartPage = 1;
	/**
	 * Starts true, so the first switch to the plain view passes the change check in setViewMode.
	 */
	private boolean m_bIsUseGLES = true;
	/**
	 * Set in the renderer's onStart; until then GetBitmap returns null and OnDrawBitmap draws
	 * nothing.
	 */
	private boolean mbSlideShow = false;

	@Override
	public void onBackPressed() {
		// Any running transition effect is stopped before the activity is left.
		mEvInterface.IStopSlideEffect();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CoLog.i("[Document]", null);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    int orientation = display.getRotation();
	    
        // Window features must be requested before setContentView, which is why this runs ahead of
        // the layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.slide_preview);
		
		mEvInterface = EvInterface.getInterface();
		// This activity fills two of the engine's listener slots; the others are left null.
		mEvInterface.ISetListener(this, null, null, this, null, null);

		Intent intent = getIntent();
		// Falls back to page 1 when the intent carries no start page.
		mStartPage = intent.getIntExtra("START_PAGE_NUM", 1);
		
		mSlideGLImage = (SlideShowGLSurfaceView) findViewById(R.id.slide_preview_gl_image);
		mSlideImage = (SlideShowSurfaceView) findViewById(R.id.slide_preview_image);
		
		intent.getIntExtra("ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The GL view stays hidden until the plain surface exists (see its onSurfaceCreated), so
		// both views have surfaces before the show starts.
		mSlideGLImage.setVisibility(View.INVISIBLE);
		mSlideGLImage.setEvInterface(mEvInterface);
		mSlideGLImage.setSlideShowSurfaceViewListener(mSlideShowGLSurfaceViewListener);
		
		mSlideImage.setEvInterface(mEvInterface);
		mSlideImage.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);
		
		mSlideGLImage.myRenderer.setSlideShowGLRendererListener(mSlideShowGLRendererListener);
		
		// Works out whether the natural orientation is portrait (taller at 0 or 180 degrees, wider
		// at 90 or 270) and locks the current orientation. Example: a portrait-natural phone at
		// ROTATION_90 reports width greater than height, takes the first branch and gets
		// LANDSCAPE; a landscape-natural tablet at ROTATION_0 is wider than tall, takes the else
		// branch and also gets LANDSCAPE.
		if (( orientation == Surface.ROTATION_0    && display.getWidth() <  display.getHeight() ||
		       orientation == Surface.ROTATION_180 && display.getWidth() <  display.getHeight() ||
		       orientation == Surface.ROTATION_90  && display.getWidth() >  display.getHeight() ||
		       orientation == Surface.ROTATION_270 && display.getWidth() >  display.getHeight() ) ) {
			switch ( orientation ) {
			  case Surface.ROTATION_0:		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ); break;
			  case Surface.ROTATION_90:		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ); break;
			  case Surface.ROTATION_180:	setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ); break;
			  case Surface.ROTATION_270:	setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ); break;
			}
		} 
		else {
			switch ( orientation ) {
			  case Surface.ROTATION_0:		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ); break;
			  case Surface.ROTATION_90:		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ); break;
			  case Surface.ROTATION_180:	setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ); break;
			  case Surface.ROTATION_270:	setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ); break;
			}
		}
  }

	private SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener mSlideShowGLSurfaceViewListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener() {

		@Override
		public void onSurfaceCreated(int width, int height) {
			// The engine learns the GL surface size before the renderer starts the show at that
			// size.
			mEvInterface.IChangeScreen( 1, width, height );
			mSlideGLImage.myRenderer.onStartSlideShow(width, height);
		}

		@Override
		public void onSurfaceChanged(int oldHeight, int newHeight) {
			
		}

		@Override
		public void onSurfaceDestroyed() {
			
		}
	};
	
	private SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {
		@Override
		public void onSurfaceCreated(int width, int height) {
			mSlideGLImage.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSurfaceChanged(int width, int height) {
		}
	};
	
	protected void setViewMode(boolean isGLES) {

		// Asking for the mode already in use does nothing, so repeated messages are harmless.
		if( m_bIsUseGLES != isGLES ) {
			m_bIsUseGLES = isGLES;
			
			if( m_bIsUseGLES == true ) {
				//Slideshow 모드를 전환한다.
				mSlideGLImage.setVisibility(View.VISIBLE);
			}
			else {
				// A static frame is drawn to the plain view before the GL view is hidden, so the
				// screen is not left empty.
				mSlideImage.drawAllContents();
				mSlideGLImage.setVisibility(View.INVISIBLE);

				// On the last slide the activity finishes after 500 ms; otherwise the next slide
				// is played.
				if( mEvInterface.IIsLastSlideShow(true)==1 ) {
					mHandler.sendEmptyMessageDelayed(MSG_END_SLIDE_SHOW, 500);
				}
				else {
					mHandler.sendEmptyMessage(MSG_NEXT_SLIDE_SHOW);
				}
			}
		}
	}
	
	private SlideShowGLRenderer.SlideShowGLRendererListener mSlideShowGLRendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener(){
		@Override
		public void onStart(int width, int height) {

			// Clears any leftover effect before the show starts, and mbSlideShow is set before
			// ISlideShow so drawing callbacks are served from then on.
			mEvInterface.IStopSlideEffect();
			
			mbSlideShow = true;

			mEvInterface.ISlideShow(width, height, mStartPage, 0, 0, true);
		}

		@Override	
		public void onContinue() {
			// The preview covers only its start page: once the engine's current page differs, the
			// activity closes instead of continuing.
			if( mStartPage != mEvInterface.IGetConfig().nCurPage ) {
				finish();
			}
			else{
				mEvInterface.ISlideShowContinue();
			}		
		}

		@Override
		public void onPlay(int nPlayType, int nPage) {
		  // Only play type 2 is forwarded to the engine; other types are ignored.
		  if ( nPlayType == 2 )
		    mEvInterface.ISlideShowPlay(2);
		}

		@Override
		public void onUpdateSeekBar() {
			
			
		}
	};

	@Override
	protected void onResume() {
		CoLog.i("[Document]", null);

		super.onResume();
		
		// Registers again on resume so the shared engine calls back into this activity after it
		// comes back to the front.
		mEvInterface.ISetListener(this, null, null, this, null, null);
	}
	
	@Override
	protected void onRestart() {
		
		CoLog.i("[Document]", null);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    // Sends the current display size to the engine before the activity becomes visible again.
	    mEvInterface.IChangeScreen( 0, display.getWidth(), display.getHeight() );
		
	    super.onRestart();
	}
	
	/**
	 * The no-argument Handler uses the looper of the thread that builds the activity, so view
	 * changes posted here run on that thread.
	 */
	private Handler mHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case MSG_NORMAL_VIEW_MODE :
			     setViewMode(false);
			     break;
			 case MSG_GL_VIEW_MODE :
				 setViewMode(true);
				 break;
			 case MSG_START_SLIDE_SHOW :
				 mSlideGLImage.setVisibility(View.VISIBLE);
				 break;
			 case MSG_END_SLIDE_SHOW :
				 finish();
				 break;
			 case MSG_NEXT_SLIDE_SHOW :
				 // The renderer is told to play with type 2, the GL view is shown again, and a
				 // redraw is requested so the next slide's effect appears.
				 mSlideGLImage.myRenderer.onPlaySlideShow( 2, 0 );
				 setViewMode(true);
				 mSlideGLImage.requestRender();
				 
				 break;
				default :
					break;
			 }
		 }
	};

	@Override
	public void OnPptSlidenoteStart() {
		
	}

	@Override
	public void OnPptSlideexInsert() {
		
	}

	@Override
	public void OnPptSlideMovePrev() {
		
	}

	@Override
	public void OnPptSlideMoveNext() {
		
	}

	@Override
	public void OnPptSlideDelete() {
		
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int nWidth, int nHeight, boolean isHideSlide, String strSlideTitle) {
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight) {
		return null;
	}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight) {
		return null;
	}

	@Override
	public void OnPptSlideShowDrawBitmap() {
		
	}

	@Override
	public void OnPptOnDrawSlidenote(int nPageNum) {
		
	}

	@Override
	public void OnLoadComplete(boolean bLastPageInfo) {
		
	}
	
	@Override
	public void OnTotalLoadComplete() {
		
	}
	
	@Override
	public void OnLoadFail(int nErrorCode) {
		
	}

	@Override
	public void OnCloseDoc() {
	}

	@Override
	public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode) {
	}

	@Override
	public void OnProgressStart(int nProgressType) {
	}

	@Override
	public void OnProgress(int nProgressType, int nPercent) {
		
	}

	@Override
	public void OnTerminate() {
		
	}

	@Override
	public void OnSearchMode(int nSearchType, int nFoundedCount, int nPages,int nReplaced) {
		
	}

	@Override
	public Bitmap GetThumbnailBitmap(int page, int width, int height) {
		return null;
	}
	
	@Override
	public void OnDrawThumbnailBitmap(int nPageNum) {
		
	}
	
	@Override
	public void OnDrawGetPageThumbnail(int nPageNum) {
		
	}
	
	@Override
	public Bitmap GetPageThumbnailBitmap(int nPageNum, int width, int height) {
		return null;
	}
	
	@Override
	public Bitmap GetBitmap(int width, int height) {
		
		// The engine draws into a bitmap from the plain view only while the show is running.
		if (mbSlideShow) 
			return mSlideImage.getBitmap(width, height);
		else
			return null;
	}

	@Override
	public void OnDrawBitmap(int nCallID, int SlideState) {
		// Draws on whichever view is current: GL during effects, plain otherwise.
		if (mbSlideShow) {
			if (m_bIsUseGLES) {
				mSlideGLImage.drawAllContents();
			} else {
				mSlideImage.drawAllContents();
			}
		}
	}

	@Override
	public void OnPptSlideShowEffectEnd() {
		// The view switch is posted to mHandler rather than done here, and it leads to either
		// finishing or the next slide via setViewMode(false).
		mHandler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);
	}
	
	@Override
	public void OnPrintMode(String FilePath) {
	}

	@Override
	public void OnPrintedCount(int CurPage) {
	}

	@Override
	public void OnTextToSpeachString(String CopyString) {
		
	}

	@Override
	public String OnGetResID(int ResID) {
		// Gives an empty string for every resource id.
		return "";
	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) {
		
	}
	
	@Override
	public Bitmap GetPrintBitmap(int nWidth, int nHeight) {
		return null;
	}

	@Override
	public void OnPrintCompleted(int nPage) {
		
	}

	@Override
	public void OnBFinalDrawBitmap(int nResult) {
		
	}

	@Override
	public void OnEditCopyCut(int action, int count_x, int count_y, String strFileName, String strData, int nOffset) {
		
	}

	@Override
	public void OnPptDrawSlidesBitmap(int pageNum) {}
	@Override
	public Bitmap GetChartThumbnailBitmap(int index, int width, int height) { return null; }
	@Override
	public void OnDrawGetChartThumbnail(int index) { }
	@Override
	public void OnSaveDoc(int error) {}
	@Override
	public void OnFlickingEnd() {}
	@Override
	public void OnPptInsertchart( int nPPTChartStatus ) { }
	@Override
	public void OnSeekListResult(int _listId, int _seekObjectNum, String _szText, int _nLength1, int _nLength2) {}

	public void onLocaleChange(int nLocale) {}
	
}
