/*
 * Shows a slide video inline in an overlay frame above the document, or hands it to an external
 * player app. playVideo asks the core interface for the video path once and caches it, then picks
 * inline or full-screen playback. Inline playback places and sizes the frame to the rectangle the
 * engine returns for the touch point, then starts the VideoView. The completion listener calls
 * removeVideoView, which hides the overlay and clears both cached paths, so the next playVideo
 * queries the core again. isPlay is set by the playback steps, while getPlayVideoStatus reads the
 * VideoView itself.
 */
package com.privenex.common.helpers;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.privenex.common.UDM;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.R;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.EvInterface;

public class EvVideoPlayerHelper {

	public static final int VIDEO_NONE = 0;
	public static final int VIDEO_START = 1;
	public static final int VIDEO_PLAING = 2;
	public static final int VIDEO_STOP = 3;

	private UxDocViewerBase mActivity = null;
	private EvObjectProc m_oObjectHandler = null;

	private boolean m_bInlineVideoPlay = true;
	
	// file path
	protected String mstrOpenFilePath = null;
	protected String mstrVideoFilePath = null;
	protected String mstrCurrentVideoPath = null;
	
	private RelativeLayout	m_VideoFrame = null;
	private ImageView 		mVideobtn = null;
	private VideoView 		mVideo = null;
	
	public int isPlay = VIDEO_NONE;
	
	/**
	 * Inflates the video stub only if it is still in the layout, then looks up the frame, button
	 * and VideoView; setZOrderOnTop draws the video surface above the window so it is not hidden
	 * by the document view.
	 */
	public EvVideoPlayerHelper( UxDocViewerBase a_oActivity, EvObjectProc a_oObjectHandler  ){
		mActivity = a_oActivity;
		m_oObjectHandler = a_oObjectHandler;
		
		ViewStub infraGripStub = (ViewStub) mActivity.findViewById( R.id.stub_video_frame );
        if( infraGripStub != null )
        	infraGripStub.inflate();
		
		// video
		m_VideoFrame = (RelativeLayout)mActivity.findViewById(R.id.videoframelayout);	
		mVideobtn = (ImageView)mActivity.findViewById(R.id.slide_video_btn);
		mVideo = (VideoView)mActivity.findViewById(R.id.videoview);
		mVideo.setZOrderOnTop( true );
	}
	
	public void setOpenFilePath( String a_strOpenFilePath ){
		mstrOpenFilePath = a_strOpenFilePath;
	}
	
	public void setObjectHandler( EvObjectProc a_oObjectHandler ){
		m_oObjectHandler = a_oObjectHandler;
	}
	
	public boolean playVideo(int x, int y){
		boolean bRet = false;
		
		// The cached path is reused across calls until removeVideoView or a miss in
		// playInlineVideo sets it back to null.
		if( null == mstrVideoFilePath ){
			mstrVideoFilePath = getVideoFilePath();
		}
		
		if( null != mstrVideoFilePath ){
			if( true == m_bInlineVideoPlay ){
				
				// Nexus models play the video full screen instead of inline
				if( Build.MODEL.contains("Nexus") ){
					playFullScreenVideo(x,y);
				}else{
					playInlineVideo(x, y);
				}
			}else{
				bRet = playFullScreenVideo(x,y);
			}
		}else{
			bRet = false;
		}
		
		return bRet;
	}
	
	private String getVideoFilePath() {
		
		String szVideoPath = mActivity.getCoreInterface().IGetVideoPath();
		if ( szVideoPath == null ) {
			szVideoPath = null;
		}
		
		return szVideoPath;
	}

	public String getCurrentVideoFilePath(){
		return mstrCurrentVideoPath;
	}
	/**
	 * Starts only when the touch falls inside the play-button rectangle: with a button at
	 * (100,100,200,200), a touch at (150,150) opens the chooser and a touch at (250,150) returns
	 * false without a toast.
	 */
	public boolean playFullScreenVideo(int x, int y){
		boolean bRet = false;
		
		if( mstrVideoFilePath != null ){
			if( mstrVideoFilePath.length() > 0 ){
				Rect rcPlayBtn = new Rect();
				rcPlayBtn.set( m_oObjectHandler.getVideoPlayBtnRc() );
				
				// only a touch on the play button starts the video
				if( rcPlayBtn.contains( x, y ) ){
					Intent videoIntent = getVideoPlayIntent( mstrVideoFilePath );
					
					if( videoIntent == null ){
						Toast.makeText( mActivity, mActivity.getString( R.string.po_msg_not_support_app ), Toast.LENGTH_SHORT).show();
					}else{
						try{
							// The chooser lets the user pick the player app; a failure to start it
							// is caught below and shown as the same toast as a missing app.
							Intent wrapperVideoIntent = Intent.createChooser(videoIntent, mActivity.getString( R.string.po_menu_title_send ) );
				        	mActivity.startActivity( wrapperVideoIntent );
				        	
				        	bRet = true;
						}catch( Exception e ){
							Toast.makeText( mActivity, mActivity.getString( R.string.po_msg_not_support_app ), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
		
		return bRet;
		
	}
	
	/**
	 * Returns false when the path is missing or empty, or when a visible play button is missed;
	 * otherwise true, including when the handler has no button rectangle and nothing is played.
	 */
	public boolean playInlineVideo(int x, int y){
		boolean bRet = true;
		
		if( mstrVideoFilePath != null ){
			if( mstrVideoFilePath.length() > 0 ){
				Rect rcVideo = new Rect();
				
				if( null != m_oObjectHandler.getVideoPlayBtnRc() ){
					Rect rcPlayBtn = new Rect();
					rcPlayBtn.set( m_oObjectHandler.getVideoPlayBtnRc() );
		
					// when a play button is shown, only a touch on it starts the video
					if( m_oObjectHandler.getVideoPlayBtnRc().centerX() != 0
							&& m_oObjectHandler.getVideoPlayBtnRc().centerY() != 0 ){
						
						if( rcPlayBtn.contains( x, y ) ){
							// The engine fills rcVideo with the video's on-screen rectangle for
							// this point; setVideobtn must place the frame before StartPlayVideo
							// sizes the VideoView inside it.
							mstrCurrentVideoPath = new String( EvInterface.getInterface().IGetSlideShowVideoInfo( x, y, rcVideo ) );
							setVideobtn( rcVideo );
							StartPlayVideo( rcVideo, mstrVideoFilePath );
						}else{
							// Dropping the cached path makes the next playVideo fetch it from the
							// core again.
							mstrVideoFilePath = null;
							bRet = false;
						}
											
					}else{
						mstrCurrentVideoPath = new String( EvInterface.getInterface().IGetSlideShowVideoInfo( x, y, rcVideo ) );
						setVideobtn( rcVideo );
						StartPlayVideo( rcVideo, mstrVideoFilePath );
						
					}
				}
			} else { bRet = false; }
		} else { bRet = false; }
		
		return bRet;
	}
	
	/**
	 * Builds a view intent for playing the given video file.
	 */
	private Intent getVideoPlayIntent( String a_strVideoFilePath ){

		Intent videoIntent;

		// Returns null when no MIME info can be resolved; video and audio use the content URI, any
		// other type the file URI.
		UDM.MimeInfo mimeInfo = FmFileUtil.getMimeInfo(mActivity, a_strVideoFilePath);
		if (mimeInfo == null) {
			videoIntent = null;
		} else {
			videoIntent = new Intent(Intent.ACTION_VIEW);
			if (mimeInfo.mediaType == UDM.MediaType.VIDEO
				|| mimeInfo.mediaType == UDM.MediaType.AUDIO)
				videoIntent.setDataAndType(mimeInfo.contentUri, mimeInfo.mimeType);
			else
				videoIntent.setDataAndType(mimeInfo.fileUri, mimeInfo.mimeType);
		}

		return videoIntent;
	}
	
	/**
	 * Shows the frame and, only when a play button is shown, the button image, then moves and
	 * sizes the frame to oRect and marks playback as started.
	 */
	private void setVideobtn(Rect oRect){
		
		m_VideoFrame = (RelativeLayout)mActivity.findViewById(R.id.videoframelayout);
		mVideobtn = (ImageView)mActivity.findViewById(R.id.slide_video_btn);
		
		m_VideoFrame.setVisibility(View.VISIBLE);
		
		if( m_oObjectHandler.getVideoPlayBtnRc().centerX() != 0
				&& m_oObjectHandler.getVideoPlayBtnRc().centerY() != 0 ){
			mVideobtn.setVisibility(View.VISIBLE);  
		}
		
		RelativeLayout.LayoutParams oHolderParam = (RelativeLayout.LayoutParams)m_VideoFrame.getLayoutParams();
		oHolderParam.width = oRect.width();
		oHolderParam.height = oRect.height();
		
		m_VideoFrame.setX(oRect.left);
		m_VideoFrame.setY(oRect.top);		
		m_VideoFrame.requestLayout();
		isPlay = VIDEO_START;
	}
	

	/**
	 * Hides the button, shows the VideoView, loads the path and sizes the view to the video
	 * rectangle before starting; the completion listener tears the overlay down when playback
	 * ends.
	 */
	private void StartPlayVideo(Rect a_rcVideo, String rcPath) {
				
		mVideobtn.setVisibility(View.INVISIBLE);  
		mVideo.setVisibility(View.VISIBLE);
		mVideo.setVideoPath(rcPath);

		ViewGroup.LayoutParams oParams = mVideo.getLayoutParams();
		oParams.width = a_rcVideo.width();
		oParams.height = a_rcVideo.height();
		
		m_VideoFrame.requestLayout();
		mVideo.start();
		isPlay = VIDEO_PLAING;
		
		mVideo.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				
				removeVideoView();
			}
		});
	}
	
	/**
	 * Stops playback if running, shrinks the VideoView to one pixel, detaches the listener, hides
	 * all three views and resets isPlay and both cached paths.
	 */
	public void removeVideoView(){
		
		if( null == mVideo ){
			return;
		}
		
		if( mVideo.isPlaying() ){
			mVideo.stopPlayback();
		}

		ViewGroup.LayoutParams oParams = mVideo.getLayoutParams();
		oParams.width = 1;
		oParams.height = 1;

		mVideo.setOnCompletionListener(null);
		m_VideoFrame.setVisibility(View.INVISIBLE);
		mVideobtn.setVisibility(View.INVISIBLE);
		mVideo.setVisibility(View.INVISIBLE);
		isPlay = VIDEO_NONE;
		mstrCurrentVideoPath = null;
		mstrVideoFilePath = null;
	}
	
	/**
	 * The coordinates are not used; playback restarts from the paused position and the result is
	 * always true.
	 */
	public boolean resumeVideo(int x, int y){
		boolean bRet = true;
		
		if( null != mVideo ){
			mVideo.start();
		}
		
		return bRet;
	}
	
	/**
	 * Pauses only when playing and pausable; a stream that cannot pause is removed instead; a
	 * pausable but idle video is left as is. Returns false only without a VideoView.
	 */
	public boolean pauseVideoView(int x, int y ){
		boolean bRet = true;
		
		if( mVideo == null ) {
			bRet = false;
		}
		else {
			if( mVideo.isPlaying() && mVideo.canPause() ) {
	                mVideo.pause();
			}
			else if( !mVideo.canPause() ) {
					removeVideoView();
			}
		}
		
		return bRet;
	}
	
	/**
	 * Derived from the VideoView rather than isPlay: hidden gives VIDEO_NONE, visible and playing
	 * gives VIDEO_PLAING, visible but paused gives VIDEO_STOP.
	 */
	public int getPlayVideoStatus(){
		int bRet = VIDEO_NONE;
		
		if( null == mVideo ){
			bRet = VIDEO_NONE;
		}else{
			if( mVideo.getVisibility() == View.INVISIBLE ){
				bRet = VIDEO_NONE;
			}else{
				if( mVideo.isPlaying() ){
					bRet = VIDEO_PLAING;
				}else{
					bRet = VIDEO_STOP;
				}
			}
		}
		
		return bRet;
	}
}
