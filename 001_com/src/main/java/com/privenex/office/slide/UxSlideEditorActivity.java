/*
 * Runs the slide editor screen on top of the shared document editor base. It sets the document
 * type, hands an editor callback, the surface view and a video helper to the core engine
 * interface, and keeps two thumbnail panels and a slide-note view in step with the engine: a side
 * panel in landscape and a horizontal strip in portrait. Most engine results arrive in
 * handleMessage, which closes progress dialogs, refreshes the visible panel and runs the chain of
 * save followed by print, send, email or upload. Closing with a save takes two steps: onCommand
 * sets m_bSavingOnClose and starts the save, and the activity finishes only when
 * MSG_THUMBNAIL_SAVED or savingCloseAfterCreateThumbnail sees that flag. Slide shows and animation
 * previews run in other activities started for a result, and onActivityResult re-registers the
 * engine listeners and restarts its display when they return.
 */
package com.privenex.office.slide;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.common.helpers.EvVideoPlayerHelper;
import com.privenex.common.objects.ShapeDrawingView;
import com.privenex.define.POSFeatureWrapper;
import com.privenex.define.POTargetModelFeature;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.filemanager.database.FmAutoRestoreDataBase;
import com.privenex.office.R;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.gesture.UxFreeDrawGestureDetector;
import com.privenex.office.gesture.UxSlideGestureDetector;
import com.privenex.office.gesture.UxSlideViewerGestureDetector;
import com.privenex.print.AccountDbHelper;
import com.privenex.print.UiAddAccountMsgDialog;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.inlinepopup.UiInlinePopup;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.UiSlideShowMenuFragment;
import com.privenex.uxcontrol.uicontrol.common.UiCloudPrintAccountDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintSelectDialog;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uicontrol.common.insert.UiBaseInsertFragment;
import com.privenex.uxcontrol.uicontrol.slide.UiDataSheetFragment;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideCreateDialog;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideHorizontalThumbnailPanel;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideNote;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideShowDualMonitorDialogFagment;
import com.privenex.uxcontrol.uicontrol.slide.UiSlideThumbnailPanel;
import com.privenex.uxcontrol.uicontrol.slide.animation.UiAddObjectAnimationDialogFragment;
import com.privenex.uxcontrol.uicontrol.slide.animation.UiObjectAnimationListDialogFragment;
import com.privenex.uxcontrol.uicontrol.slide.animation.UiPageAnimationDialogFragment;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

import java.io.File;

public class UxSlideEditorActivity extends UxDocEditorBase
		implements E.EV_VIEW_MODE, UDM.USER_DEFINE_MESSAGE, View.OnFocusChangeListener, UxSurfaceView.OnSurfaceChangedListener,
					UiSlideShowMenuFragment.FileMenuListener {

	/**
	 * Left thumbnail panel, used in landscape. It stays null until the first landscape layout or a
	 * MSG_SLIDE_EDITOR_UI_SHOW message creates it.
	 */
	private UiSlideThumbnailPanel 				mSlidePanel;
	/**
	 * Horizontal thumbnail strip used in portrait. Like mSlidePanel it is created on demand, so
	 * most code first checks that it is non-null and visible before using it.
	 */
	private UiSlideHorizontalThumbnailPanel 	mSlideHPanel;
	/**
	 * Slide-note view. initSlideNote creates it only after a load that has no processing error, so
	 * it is null until onLoadComplete, and most callers check for that first.
	 */
	private UiSlideNote							mSlideNote;

    /**
     * Slide callback handed to the engine. onCreate also stores it in the base class's
     * m_oEditorCB, and setEvListener registers it in two listener slots.
     */
    private ICoSlideEditorCB m_oSlideCB = null;
    /**
     * Target path for eUC_File_SaveAsOverwite. It is set only when saving to the 2003 format finds
     * an existing file at the opened path with its last character dropped.
     */
    private String m_strOverwritePath = "";
    
    /**
     * Zoom bar, created by the surface view the first time the zoom menu item is chosen and reused
     * after that.
     */
    private UiZoomBar m_oZoomBar;

    /**
     * Set by onBackPressed and by a don't-save close during a save-on-close. onPause resets both
     * on every call.
     */
    private boolean mIsPausedByOnBackPressed = false;
    private boolean mIsPausedByDontSave = false;
	/**
	 * Slide-creation dialog, built only when the starting intent carries widget_open set to true.
	 */
	private UiSlideCreateDialog m_widgetDialog;

    /**
     * Nonzero while the HDMI broadcast reports a plugged display. This field or
     * mWIFIDisplayResolution being nonzero makes onSlideShowSelected offer the dual-monitor dialog
     * instead of starting the show at once.
     */
    private int mHDMIResolution = 0;
    /**
     * Row index into ExternalDisplayResolution for the best mode of a connected Wi-Fi display, or
     * 0 when none is connected.
     */
    private int mWIFIDisplayResolution = 0;
    /**
     * The receiver listens for both actions only when the model supports an external display.
     */
    private static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
    private static final String ACTION_WIFI_DISPLAY = "android.intent.action.WIFI_DISPLAY";

    /**
     * Video player helper. onCreate creates it with the viewer or editor object handler.
     * onLoadComplete and onEditViewModeChanged repoint it when the view mode changes.
     */
    EvVideoPlayerHelper m_oEvVideoPlayerHelper = null;

    /**
     * Guards the automatic zoom in onLoadComplete so that it runs on the first successful load
     * only and later loads keep the user's zoom.
     */
    private boolean mIsZoomInit = false;

    /**
     * True from onMenuOpened until onPanelClosed. While it is set, openObjectToastMenu shows no
     * inline popup.
     */
    private boolean mNotAllowInlinePopup = false;

    /**
     * Engine page index (1-based), recorded just before the animation preview starts. On
     * RESULT_SLIDE_PREVIEW_ACTIVITY it is reduced by one to put the panels and the displayed page
     * back where they were.
     */
    private int mBackupCurrentPage = 0;

    /**
     * Page animation panel created by showPageAnimationDialogFragment. onResume checks it to
     * decide whether to reopen the keyboard.
     */
    private UiPageAnimationDialogFragment animationDialogFragment = null;

	/**
	 * Object animation list panel. getObjectAnimationListDialogFragment replaces it with the
	 * attached fragment, or with a fresh one when none is attached.
	 */
	private UiObjectAnimationListDialogFragment  objectAnimationListDialogFragment = null;
    /**
     * Advance time handed back when the page animation panel closes. It is stored after the
     * preview activity has been started.
     */
    private int mAdvTime = 0;
    private int mPortraitDisplayWidth = 600;

    /**
     * Engine page index (1-based) captured in showSlideThumbnailPanel. The posted runnable selects
     * this value minus one, and skips the selection if the result would be negative.
     */
    private int mCurrentThumbnailIndex = 0;
    /**
     * Records that a thumbnail panel was visible when image-mask mode hid it, so doneImageMaskMode
     * can show it again and then clear the flag.
     */
    private boolean m_bSavedVisbleState = false;

    /**
     * Whether the pending slide show starts at the current slide (true) or at the first.
     * onSlideShowSelected sets it, and onCommand reads it when the dual-monitor dialog returns a
     * choice.
     */
    private boolean m_bSlideShowCurrent = false;
    /**
     * Zoom ratio saved in onPause and onTotalLoadComplete. onResume applies it once on the
     * surface's queue and then resets it to 0, which means there is nothing to restore.
     */
    public int mCurrentZoomRatio = 0;
    /**
     * Orientation last handled, so that onConfigurationChanged rebuilds the thumbnail panel only
     * when the orientation has really changed.
     */
    private int mCurrentOrient;

    /**
     * Last-modified page marker read from the visible panel in onPause and handed back to the
     * visible panel in onResume.
     */
    private int mLastModifiedIndex = 0;

	/**
	 * Checked state of the slide-note menu item. It is reapplied every time the menu is created or
	 * prepared, so it survives menu rebuilds.
	 */
	public boolean mSlideNoteCheck = false;

	public enum ActionMenuType {
		SAVE,
		UNDO,
		REDO,
		SLIDESHOW,
		INSERT,
		EDIT;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// setDocType runs before super.onCreate. Everything after super.onCreate uses objects this
		// class never creates, such as m_oSurfaceView, mEvObjectProc and m_oCoreInterface.
		CoLog.i( "[Document]", null );

        // Document Type 설정
        setDocType( 3 );

		// Create
		super.onCreate( savedInstanceState );

		// Document Toast Menu Create callback을 설정한다
        mInlinePopup	= new UiInlinePopup( this, mEvObjectProc);

        // CALLBACK
		m_oSlideCB = new ICoSlideEditorCB( this, mEvObjectProc, m_oClipBoard );
		// The base class reaches the slide callback through m_oEditorCB. Both fields refer to the
		// same object.
		m_oEditorCB = m_oSlideCB;

        // sub UI intilaize
		m_oSurfaceView.setOnFocusChangeListener( this );
        m_oSurfaceView.setObjectHandler( mEvObjectProc );
        m_oSurfaceView.setOnCreateContextMenuListener( this );
        // The document is not opened here. The surface calls back when it is ready, and only then
        // does openDocument run.
        m_oSurfaceView.setOpenDocumentListener( new UxSurfaceView.OpenDocumentListener() {
			
			@Override
			public void onReadyToOpenDocument() {
		        openDocument();
			}
		} );
        
        // View mode 1 gets the viewer object handler and any other mode gets the editor handler.
        // The helper is created here only if it does not already exist.
        if( m_oEvVideoPlayerHelper == null )
        	m_oEvVideoPlayerHelper = new EvVideoPlayerHelper( this, getViewMode() == 1 ? mEvViewerObjectProc : mEvObjectProc );
        
        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
                
        // The receiver is registered only when external displays are supported. onDestroy
        // unregisters it under the same test, so registration and removal stay paired.
        if( POTargetModelFeature.isSupportExternalDisplay() )
        {
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction(ACTION_HDMI_PLUGGED);
	        intentFilter.addAction(ACTION_WIFI_DISPLAY);
	        registerReceiver(mBroadcastReceiver, intentFilter);
        }

    	// Builds the thumbnail panel that matches the starting orientation.
    	showSlideThumbnailPanel();
    	
    	// Ctrl+Tab moves focus between the areas in m_arrAreaGroup. The listener below chooses
    	// which child inside the entered group gets focus.
    	setCtrlTabGroups( m_arrAreaGroup );
		m_oKeyboardHandler.setOnCtrlTabFocusListener( new KeyboardHandler.OnCtrlTabFocusListener() {
			
			@Override
			public void onCtrlTabFocus( int focusGroupId, View focusedChild ) {

				// In the page animation area, focus goes to the apply-to-all-pages button.
				if( focusGroupId == R.id.frame_fragment_slide_page_animation_layout ) {
					// ApplyAllPage Button
					View groupView = findViewById( focusGroupId );
					View child = groupView.findViewById( R.id.slide_apply_all_page_btn );
					if( child != null )
						child.requestFocus();
					
				} else if( focusGroupId == R.id.holder_object_animation_layout ) {
					
					// In the object animation area, focus goes to the first list row when the
					// engine reports animations. It goes to the add button when the list has no
					// rows or when there are no animations, and to the close button when the list
					// control does not exist yet.
					View groupView = findViewById( focusGroupId );

	                int nCount = m_oCoreInterface.GetSlideAnimationList_Count();
	                
	                if( nCount > 0 ) {
	                	View child = groupView.findViewById( R.id.holder_object_animation_list );
	                	if( child != null ) {
	                		
	            			if( getObjectAnimationListDialogFragment().m_oListControl != null ) {
		                		View view = getObjectAnimationListDialogFragment().m_oListControl.getNativeView().getChildAt( 0 );
		                		
		                		if( view != null ) {
			                		view.findViewById( R.id.slide_animation_list_item );
			 	                	view.requestFocus();
		                		} else {
		                        	View nextRequestView = groupView.findViewById( R.id.panel_add_animation_btn );
		                        	nextRequestView.requestFocus();
		                		}
		                		
		                	} else {
		                        View nextRequestView = groupView.findViewById( R.id.panel_close_btn );
		                        if( nextRequestView != null )
		                        	nextRequestView.requestFocus();
		                	}
	                	}
	                	
	                } else {
	                	View child = groupView.findViewById( R.id.panel_add_animation_btn );
	                	child.requestFocus();
	                }
					
				} else if( focusGroupId == R.id.holder_frame_fragment_common_base_insert ) {
					
					// In the insert area, focus goes to the content of the tab host.
					View groupView = findViewById( focusGroupId );
					View child = groupView.findViewById( R.id.tabHost );
					if( child != null ) {
						TabHost th = (TabHost)child;
						View tw = th.getTabContentView();
						tw.requestFocus();
		            }
					
				} else if( focusGroupId == R.id.holder_frame_fragment_common_insert_gallery ) {
					View groupView = findViewById( focusGroupId );
					View child = groupView.findViewById( R.id.panel_gridview_gallery );
					if( child != null )
						child.requestFocus();
					
				} else if( focusGroupId == R.id.holder_panel_common_bottom ) {
					
					// In the bottom area, the horizontal strip's list is made focusable first,
					// because a view that is not focusable cannot take focus through requestFocus.
					if( mSlideHPanel != null && mSlideHPanel.isVisible() ) {
						mSlideHPanel.getListControl().getNativeView().setFocusable(true);
						mSlideHPanel.getListControl().getNativeView().requestFocus();
					}
				}
			}
		} );

		// The slide-creation dialog sends its commands back to this activity's onCommand.
		if( getIntent().getBooleanExtra( "widget_open", false ) == true ) {
			m_widgetDialog = new UiSlideCreateDialog( UxSlideEditorActivity.this );
			m_widgetDialog.registerCommandListener( UxSlideEditorActivity.this );
			m_widgetDialog.show( true );
		}

		// Auto orientation 을 위해... 
		mCurrentOrient = getResources().getConfiguration().orientation;
		
    }
    
	@Override
	public void onResume() {
		
		CoLog.i( "[Document]", null );
		
		// The title progress is turned off before the base class resumes.
		showTitleProgress( false );
        super.onResume();
        
        // Gives the last-modified marker saved in onPause to whichever panel is now visible, which
        // may be a different panel after a rotation.
        if( mSlidePanel != null && mSlidePanel.isVisible() == true )
        	mSlidePanel.setLatestModifyCheckPageIndex( mLastModifiedIndex );
        else if( mSlideHPanel != null && mSlideHPanel.isVisible() == true ) {
        	mSlideHPanel.setLatestModifyCheckPageIndex( mLastModifiedIndex );
        }
        
        // View mode 0 is editing, 1 is viewing. In editing the keyboard is reopened after 500 ms
        // through MSG_SHOW_SOFTKEYBOARD, unless find/replace or the page or object animation panel owns the screen.
        if( getViewMode() == 0 ) {
        	// Find & Replace, Animation이 띄어져 있으면 keyboard를 view 하지 않는다
	        if( (mFindReplaceActionModeCallback != null && mFindReplaceActionModeCallback.isShow()) || 
	        	(animationDialogFragment != null && animationDialogFragment.isVisible()) ||
	        	(objectAnimationListDialogFragment != null && objectAnimationListDialogFragment.isVisible()) )
	        {
	        	;
	        }
	        else {
				m_oHandler.sendEmptyMessageDelayed( MSG_SHOW_SOFTKEYBOARD, 500 );
	        }
        }
        else if( getViewMode() == 1 ) {
        	// Find가 띄어져 있으면 검색 입력창에 keyboard를 다시 띄운다
        	if( mFindActionModeCallback != null && mFindActionModeCallback.isShow() )
        		m_oHandler.sendEmptyMessageDelayed( MSG_SHOW_SOFTKEYBOARD_FIND_MODE, 500 );
        }
        
    	// Refreshes every thumbnail in the panel for the current orientation, because the document
    	// or the orientation may have changed while the activity was paused.
    	updateThumbnailPanel();

		// The saved zoom is applied from the surface's message queue, after this method returns,
		// and then cleared. A ratio of 0 means onPause saved nothing, so the zoom is left alone.
		m_oSurfaceView.post(new Runnable() {
			public void run() {
				if(mCurrentZoomRatio != 0) {
					m_oCoreInterface.setZoom(mCurrentZoomRatio);
				}
				mCurrentZoomRatio = 0;
			}
		});

    }
	
	/**
	 * Refreshes every thumbnail of the panel that belongs to the current orientation: the side
	 * panel in landscape, the strip otherwise. It does nothing if that panel has not been created
	 * yet.
	 */
	public void updateThumbnailPanel()
	{
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			if( mSlidePanel != null ) 
				mSlidePanel.updateAllPanel();
        }
        else {
        	if( mSlideHPanel != null ) 
        		mSlideHPanel.updateAllPanel();
        }	
	}
	
    /**
     * Hides both panels first, so that after a rotation only the panel for the new orientation is
     * on screen. It then creates that panel if needed, shows it, and selects the current page in a
     * posted runnable. The engine index is 1-based: page 3 selects thumbnail 2.
     */
    public void showSlideThumbnailPanel() {
        hideSlideThumbnailPanel();

        mCurrentThumbnailIndex = m_oCoreInterface.getCurrentPageIndex();
        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
        	if( mSlidePanel == null ) {
        		mSlidePanel = new UiSlideThumbnailPanel( UxSlideEditorActivity.this );
        	    mSlidePanel.createView();
        	    mSlidePanel.showPanelOnly( true );
        	} else
        		mSlidePanel.showPanelOnly( true );
        	mSlidePanel.updatePanel();
    		mSlidePanel.getNativeView().post( new Runnable() {
	            @Override
	            public void run() {
	                mSlidePanel.updateAllPanel();
	                if( mCurrentThumbnailIndex -1>=0) {
	                	mSlidePanel.setCurrentPage( mCurrentThumbnailIndex -1);
	                }
	            }
	        });
        } else {
        	if( mSlideHPanel == null ) {
        		mSlideHPanel = new UiSlideHorizontalThumbnailPanel( UxSlideEditorActivity.this );
        		mSlideHPanel.createView();	
        		mSlideHPanel.showPanelOnly( true );
        	}
        	else
        		mSlideHPanel.showPanelOnly( true );
        	
        	// In portrait, if the landscape panel exists but is not visible, the strip is hidden
        	// as well and the note is told that the thumbnails are not over it. Otherwise the note
        	// is told that they are.
        	if( mSlidePanel != null && !mSlidePanel.isVisible() ) {
        		mSlideHPanel.show( false );
        		if(mSlideNote != null) {
        			mSlideNote.setThumbnailOverNote( false );
        		}
        	}
        	else {
        		if(mSlideNote != null) {
        			mSlideNote.setThumbnailOverNote( true );
        		}
        	}
        	mSlideHPanel.updatePanel();
        	
        	// While the slide note is visible, it takes the strip's place, so the strip stays
        	// hidden.
        	if( mSlideNote != null && mSlideNote.isNoteVisible() ) {
        		mSlideHPanel.show( false );
        	}
    		mSlideHPanel.getNativeView().post( new Runnable() {
	            @Override
	            public void run() {
	            mSlideHPanel.updateAllPanel();
	                if( mCurrentThumbnailIndex -1>=0) {
	                	mSlideHPanel.setCurrentPage( mCurrentThumbnailIndex -1);
	                }
	            }
	        });
        }
    }

    /**
     * Closes any format panel and hides both thumbnail panels. The panel objects are kept so that
     * they can be shown again later.
     */
    public void hideSlideThumbnailPanel() {

		if( mSlidePanel != null ) {
	        mSlidePanel.hideFormatPanel();
	        mSlidePanel.showPanelOnly( false );
		}

        if( mSlideHPanel != null ) {
        	mSlideHPanel.hideFormatPanel();
        	mSlideHPanel.showPanelOnly( false );
        }
    }

    /**
     * Hides only the horizontal strip, so the slide note can take its place. The side panel is not
     * touched.
     */
    public void hideThumbnailPanelbySlideNote() {
    	if( mSlideHPanel != null ) {
    		mSlideHPanel.hideFormatPanel();
    		mSlideHPanel.show( false );
    	}
    }

    public void showThumbnailpanelbySlideNote() {
    	if( mSlideHPanel != null ) {
    		mSlideHPanel.show( true );
    	}
    }

    public void hideSlideNotebyThumbnailPanel() {
    	if( mSlideNote != null ) {
    		mSlideNote.show( true );
    	}
    }

    public void showSlidenote() {

    	if( mSlideNote != null )
    		mSlideNote.showSlideNote();
    }

    /**
     * Returns true only when the note exists and is visible, after giving it focus. On false the
     * caller can send focus somewhere else.
     */
    public boolean focusSlidenote() {

    	boolean bVisible = false;

    	if( mSlideNote != null && mSlideNote.isNoteVisible() ) {
    		mSlideNote.requestFocus();
    		bVisible = true;
    	}

    	return bVisible;
    }

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {

		// Handles the return from the slide show and from the animation preview. Both paths
		// re-register the engine listeners with setEvListener and restart the engine display at
		// the surface size before syncing the panels to the engine's page.
		SharedPreferences pref = getSharedPreferences( "DOC_VIEW_SETTING", MODE_PRIVATE );

        switch( requestCode ) {
        case UiEnum.ACTIVITY_REQUEST.REQ_ACTION_SLIDESHOW:		// SlideShow
			// RESULT_OK from the slide show ends the editor too: the engine is closed and the
			// activity finishes.
			if( resultCode == Activity.RESULT_OK ) {
				m_oCoreInterface.closeEngine();
				finish();
			}
			else {
				setEvListener();
                // Panel, viewer-callback and note indexes are 0-based, so each receives the
                // engine's 1-based page index minus one.
                m_oCoreInterface.startSlideShow( m_oSurfaceView.getWidth(), m_oSurfaceView.getHeight(), 0, 0, 0, false );
                if( mSlidePanel != null && mSlidePanel.isVisible() == true )
                	mSlidePanel.setCurrentPage( m_oCoreInterface.getCurrentPageIndex() -1 );
                else if( mSlideHPanel != null && mSlideHPanel.isVisible() == true )
                	mSlideHPanel.setCurrentPage( m_oCoreInterface.getCurrentPageIndex() -1 );
                if( m_oViewerCB != null )
					m_oViewerCB.changeCurrentPageIndex( m_oCoreInterface.getCurrentPageIndex() -1 );
				if(mSlideNote != null)
					mSlideNote.setCurrentPage( m_oCoreInterface.getCurrentPageIndex() -1 );
				m_oCaretHandler.updateCaret();
			}
			// In both branches, the saved single-slide preference (default true) is applied to the
			// engine again and any progress dialog is closed.
			m_oCoreInterface.setSingleSlideMode( pref.getBoolean( "slide_single_slide", true ));
			if( m_oProgressDialog != null && m_oProgressDialog.isShow() )
				m_oProgressDialog.show(false);
			break;

		case UiEnum.ACTIVITY_REQUEST.RESULT_SLIDE_PREVIEW_ACTIVITY:

			setEvListener();

			// Same restart as after a slide show, but with the last argument true.
			m_oCoreInterface.startSlideShow(
					m_oSurfaceView.getWidth(),
					m_oSurfaceView.getHeight(),
					0, 0, 0, true);

			if( mSlidePanel != null && mSlidePanel.isVisible() == true ) {
				mSlidePanel.setCurrentPage(mBackupCurrentPage -1);
			} else if( mSlideHPanel != null && mSlideHPanel.isVisible() == true ) {
				mSlideHPanel.setCurrentPage(mBackupCurrentPage -1);
			}

			// The page recorded before the preview becomes the displayed page again. For example,
			// a recorded value of 4 displays index 3.
			m_oCoreInterface.setDisplayPage(mBackupCurrentPage -1);
			// ChangeScreen is called twice: first with bReversedLandscape (0) and the surface's
			// width and height, then with bLandScape (1) and the two sizes swapped.
			int bLandScape = 1;
			int bReversedLandscape = 0;
			m_oCoreInterface.ChangeScreen(bReversedLandscape, m_oSurfaceView.getWidth(), m_oSurfaceView.getHeight());
			m_oCoreInterface.ChangeScreen(bLandScape, m_oSurfaceView.getHeight(), m_oSurfaceView.getWidth());

            // The page animation panel, if attached, updates itself for the page now displayed.
            if( isShowingPageAnimationDialogFragment() ) {
            	UiPageAnimationDialogFragment animationDialogFragment = (UiPageAnimationDialogFragment) getFragmentManager().findFragmentByTag("page animation");
             	animationDialogFragment.updateUI();
            }
			break;

		default :
			break;
        }
        
        // The base class gets the result after the slide-specific handling above.
        super.onActivityResult( requestCode, resultCode, data );
	}
	
	@Override
	protected int getContexResID() {
		return 0;
	}
	
	@Override
	public void handleMessage( Message msg ) {
		// Runs on the UI thread for messages from the engine callbacks and from this class. The
		// base class handles each message first. Any message not listed here with a positive what
		// is passed to showToast as a resource id.
		super.handleMessage( msg );
		
		Bundle oBundle = msg.getData();
		// Default progress title, used only by MSG_SEARCH_LOADINGPROGRESS_WAIT.
		String	szTitle = getResources().getString( R.string.string_progress_app_name_version );
		String szContent = "";
		
		switch( msg.what )
		{
			// 파일 저장 완료
			case MSG_SAVE_DOCUMENT_RESULT:
				
				// Handles the result of a save along three paths. An auto-save records its backup
				// in the restore database. A save for email sending attaches the file. A normal
				// save reports success or failure from msg.arg1, where 0 is success.
				if( m_oProgressDialog.isShow() == true )
					m_oProgressDialog.show( false );
				if( m_oPDFExportProgressDialog.isShow() == true )
					m_oPDFExportProgressDialog.show( false );
				g_bProgressFlag = false;
				
				if( m_bAutoSaveMode == true )
				{
					// The flag is cleared at once, so the next save result takes the normal path.
					m_bAutoSaveMode = false;
					// Print, send or email was waiting on this save, so it continues through
					// MSG_PROCESS_AFTER_SAVE.
					if( mbPrintSave == true || mbSendSave == true || mbSendEmailSave == true )	// 저장 후에 동작하도록
						m_oHandler.sendEmptyMessage( MSG_PROCESS_AFTER_SAVE );
					
					// The restore record links the backup to its origin. That origin is the
					// default folder, with a trailing slash added if missing, whenever
					// m_nFileOption is not OPTION_NONE; otherwise it is the opened path.
					String szOriginPath;
					
					if( m_nFileOption != FILE_OPTION.OPTION_NONE )
					{
						szOriginPath = FmFileUtil.getDefaultFolderPath( this );
						if( szOriginPath.endsWith( "/" ) == false )
							 szOriginPath = szOriginPath + "/";
					}
					else
						szOriginPath = m_strOpenPath;
					
					FmAutoRestoreDataBase.getInstance().addAutoRestoreDB( this, m_szAutoSavePath, szOriginPath );
			        
			        // 키보드 처리
			    	m_oHandler.postDelayed(new Runnable() {
						public void run() {
					    	if( m_bShowIME == true  )
					    	{
					    		InputMethodManager Imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					    		Imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
					    	}
						}
					}, 500 );
				}
				else if( m_bEmailSendingMode == true )
				{
					// Email 첨부 전송
					sendEmailIntent();
				}
				else
				{
					// 메시지 처리
					if( msg.arg1 == 0 )
					{
						// 메시지 처리
						showToast( getResources().getString( R.string.string_common_filesave_resultmsg_saved), Toast.LENGTH_SHORT );

						// Undo/Redo 데이타 초기화
						m_oCoreInterface.SetResetUndoData();
						m_oSurfaceView.requestLayout();	// 화면 다시 그린다(Undo/Redo) 버튼 처리관련

						// Upload continues in MSG_PROCESS_AFTER_SAVE, which also clears m_strSavePath, so the rest
						// of this branch must not run.
						if( mbUploadSave == true )
						{
							// The upload continues in MSG_PROCESS_AFTER_SAVE, which uses
							// m_strSavePath and then clears it. The break skips the clearing at
							// the end of this case.
							m_oHandler.sendEmptyMessage( MSG_PROCESS_AFTER_SAVE );
							break;
						}

						// AutoRestore 파일인 경우에 별도로 처리해준다.
						if( m_szAutoSavePath != null )
						{
							// If this document has a restore record, the record's original path is
							// updated to the new save path.
							if( FmAutoRestoreDataBase.getInstance().isExistAutoRestoreDoc( this, m_szAutoSavePath ) == true )
							{
								FmAutoRestoreDataBase.getInstance().updateAutoRestoreOriginalPath( this, m_szAutoSavePath, m_strSavePath );
							}
						}
						
						// 파일타입 별도 처리
						boolean bIsPdfFileSaved = false;
						// The extension is compared without regard to case, so "deck.PDF" counts
						// as a PDF. A PDF save is treated as an export: it is not added to recent
						// files, and the open path and file option stay as they were.
						if( m_strSavePath != null )
						{
							bIsPdfFileSaved = FmFileUtil.getFileExtString( m_strSavePath ).equalsIgnoreCase( "pdf" );	
						}
						
						// 저장된 파일을 Recent에 반영해준다.
						if( bIsPdfFileSaved == false ) FmFileRecent.getInstance().addRecentDB( this, m_strSavePath );
						
						// PDF 저장이 아닌 경우에만 처리한다
						if( bIsPdfFileSaved == false && mbSendEmailSave == false )
						{
							// Option별 처리
							switch( m_nFileOption )
							{
								// New and template files become ordinary files once saved, so
								// later saves can write over them.
								case OPTION_NEW_FILE:
								case OPTION_NEW_TEMPLATE_FILE:
									m_nFileOption = FILE_OPTION.OPTION_NONE;
									
									// MediaStore Database 에 업데이트 해준다
									updateDatabase();
									
									break;
								// A web or external file triggers the MediaStore update only when
								// it was saved under a different path, or when the opened file was
								// deleted.
								case OPTION_WEB_FILE:
								case OPTION_EXTERNAL_FILE:
									
									if( bIsPdfFileSaved == false ) {
										m_nFileOption = FILE_OPTION.OPTION_NONE;
									}
									
									// 파일명이 다를경우에 처리해준다.
									if( m_strOpenPath.equals( m_strSavePath ) == false || m_bDeletedFile == true )
									{
										// MediaStore Database 에 업데이트 해준다
										updateDatabase();
									}
									break;
								// For a restore file, the file at the opened path is deleted after
								// the successful save.
								case OPTION_RESTORE_FILE:
									new File( m_strOpenPath ).delete();
									
									// MediaStore Database 에 업데이트 해준다
									updateDatabase();
									
									break;
								default:
									
									// MediaStore Database 에 업데이트 해준다
									updateDatabase();
									
									break;
							}
							
							// Guide File을 Swaping 한 후에 설정 플레그를 FALSE로 처리해준다
							if( isGuideFile() )
								setGuideFile( false );
							
							// 기본 OPERATOR 생성
							if( FmFileDomain.instance().getOperator( FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL ) == null )
								FmFileDomain.instance().createOperator( this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL );
						}
						
						// After a PDF export, the save dialog's fixed extension is cleared, so the
						// next Save As can choose any type.
						if( m_strSavePath != null && bIsPdfFileSaved == true )
						{
							if( m_oFileSaveDialog != null )
								m_oFileSaveDialog.setFixedExtension( null );
													
							// 저장완료후 MediaStore Database 에 업데이트 해준다
							updateDatabase();
						}
						else if( m_strSavePath != null )
						{
							// When the document was saved under a new path,
							// BookClipHelper.CopyFile gets the old path and the new one. The new
							// path then becomes m_strOpenPath and the action bar is rebuilt.
							if( m_strSavePath.equals( m_strOpenPath ) == false )
							{
								BookClipHelper bookClip = new BookClipHelper();
								bookClip.CopyFile( m_strOpenPath, m_strSavePath );
							}
							
							m_strOpenPath				= m_strSavePath;
							m_bFormatTemplateFile		= false;
							setCustomActionBar();
						}
						
						// When saving on close, the engine later sends MSG_THUMBNAIL_SAVED, or
						// savingCloseAfterCreateThumbnail runs, and that closes the activity.
						// Nothing further is needed here.
						if( m_bSavingOnClose == true )
							return;
						
						// Print, send and email continue in MSG_PROCESS_AFTER_SAVE once the save
						// has succeeded.
						if( mbPrintSave == true || mbSendSave == true || mbSendEmailSave == true )
							m_oHandler.sendEmptyMessage( MSG_PROCESS_AFTER_SAVE );
						
						invalidateOptionsMenu();
					}
					else
					{
						// 메시지 처리
						if( m_oFileSaveDialog != null )
							m_oFileSaveDialog.setFixedExtension( null );
						// On failure, no print, send or upload follows, and any fixed extension is
						// cleared.
						showToast( getResources().getString( R.string.string_common_filesave_resultmsg_error), Toast.LENGTH_SHORT );
					}
					
					// Reached by the normal-save paths except the upload and save-on-close exits
					// above.
					m_strSavePath = null;
				}
				
				break;
				
			// 저장 후 인쇄, 전송, 업로드 처리
			case MSG_PROCESS_AFTER_SAVE:
			{
				// Runs whatever action was waiting for the save. Each flag is cleared before its
				// action runs, so a repeated message does not repeat the action. More than one
				// flag can be set; they run in the order print, send, email, upload.
				if( mbPrintSave == true )
				{
					mbPrintSave = false;
					// One vendor number goes straight to the print helper's printer chooser. Every
					// other vendor gets a select dialog, where choice 0 opens the page-range
					// dialog and choice 1 starts cloud printing.
					if( TargetModelFeature.getVenderNumber() == TargetModelFeature.ACER )
					{
						m_oPrintHelper.choosePrinter();
					}
					else
					{
						final UiPrintSelectDialog oPrintSelectDialog = new UiPrintSelectDialog( this );
						oPrintSelectDialog.createView();
						oPrintSelectDialog.setOnPrinterClickListener( new UiPrintSelectDialog.OnPrinterClickListener() {
							
							@Override
							public void onClick( int which ) {
								switch( which )
								{
								case 0:
									oPrintRangeDialog = new UiPrintRangeDialog( UxSlideEditorActivity.this, getString( R.string.string_viewer_print_print_range ), EUnitStyle.eUS_Dialog2Button, getDocType() );
									oPrintRangeDialog.createView();
									oPrintRangeDialog.show( true );
									break;
									
								case 1:
								{
									// Cloud printing needs an account. If the device has no
									// account of the queried type and the account database has no
									// rows, the add-account message appears instead of the account
									// dialog.
									Account[] m_oAccountArray = AccountManager.get( getApplicationContext() ).getAccountsByType( "com.google" );
									AccountDbHelper mAccountDbOpenHelper = new AccountDbHelper( getApplicationContext() );
									mAccountDbOpenHelper.open();
									Cursor mCursor = mAccountDbOpenHelper.getAllColumns();
									int dbCount = 0;
									if( mCursor != null )
									{
										dbCount = mCursor.getCount();
										// The cursor is closed before its helper, and only its row
										// count is kept.
										mCursor.close();
									}
									mAccountDbOpenHelper.close();
									
									if( m_oAccountArray.length < 1 && dbCount < 1 )
									{
										UiAddAccountMsgDialog oAddAccountMsgDialog = new UiAddAccountMsgDialog( UxSlideEditorActivity.this );
										oAddAccountMsgDialog.createView();
									}
									else
									{
										oCloudPrintAccountDialog2 = new UiCloudPrintAccountDialog( UxSlideEditorActivity.this, getResources().getString( R.string.string_cloudprint_print ), EUnitStyle.eUS_DialogNoButton );
										oCloudPrintAccountDialog2.createView();
										oCloudPrintAccountDialog2.show( true );
										oCloudPrintAccountDialog2.setSelectedItem();
									}
								}
									break;
									
								default:
									break;
								}
								oPrintSelectDialog.show( false );
							}
						} );
						oPrintSelectDialog.show( true );
					}
				}
				
				if( mbSendSave == true )
				{
					mbSendSave = false;
					// Attaches the file at m_strOpenPath. A successful non-PDF save has already
					// moved that field to the saved path.
					FmFileUtil.onAttachFile( this, m_strOpenPath );
				}
				
				if( mbSendEmailSave == true )
				{
					mbSendEmailSave = false;
					sendEmail();
				}
				
				if( mbUploadSave == true )
				{
					mbUploadSave = false;
					// Uses m_strSavePath, which the normal-save path left in place for this step,
					// and clears it afterwards.
					startUpload( m_strSavePath, m_strUploadSavePath );
					updateForUpload();
					m_strSavePath = null;
				}
			}
				break;
				
			case MSG_WHOLEPAGE_LOADED:
				// After the whole document has loaded, the visible panel refreshes, with the
				// landscape panel checked first.
				if( mSlidePanel != null && mSlidePanel.isVisible() == true )
    				mSlidePanel.updatePanel();
				else if( mSlideHPanel != null && mSlideHPanel.isVisible() == true )
    				mSlideHPanel.updatePanel();
	        	break;
	        	
	        case MSG_THUMBNAIL_UNREDO_HIDE:
	        	// The hidden flag is read back from the engine instead of the message, so the
	        	// panel shows the engine's state after undo or redo.
	        	int nPageIndex1 = oBundle.getInt( "nIndex" );
	        	if( mSlidePanel != null && mSlidePanel.isVisible() == true ) {
					mSlidePanel.updateHideData( nPageIndex1, m_oCoreInterface.isSlideHide( nPageIndex1 ) );
				} else if( mSlideHPanel != null && mSlideHPanel.isVisible() == true ) {
					mSlideHPanel.updateHideData( nPageIndex1, m_oCoreInterface.isSlideHide( nPageIndex1 ));
				}
	        	break;
	        	
	        // MSG_THUMBNAIL_UNREDO_MOVE, MSG_THUMBNAIL_UNREDO_DEL and MSG_THUMBNAIL_UNREDO_ADD are forwarded unchanged to the visible panel's handler. With no
	        // panel visible, any progress dialog is closed so it is not left spinning.
	        case MSG_THUMBNAIL_UNREDO_MOVE:
	        	if( mSlidePanel != null && mSlidePanel.isVisible() == true ) {
					Message oMsg = mSlidePanel.m_oUiUpdateHandler.obtainMessage();
					oMsg.what = msg.what;
					oMsg.setData( msg.getData() );
					mSlidePanel.m_oUiUpdateHandler.sendMessage( oMsg );
				} else if( mSlideHPanel != null && mSlideHPanel.isVisible() == true ) {
					Message oMsg = mSlideHPanel.m_oUiUpdateHandler.obtainMessage();
					oMsg.what = msg.what;
					oMsg.setData( msg.getData() );
					mSlideHPanel.m_oUiUpdateHandler.sendMessage( oMsg );
				} else if( m_oProgressDialog != null && m_oProgressDialog.isShow() ) {
		        	m_oProgressDialog.show( false );
					g_bProgressFlag = false;
		        }
	        	break;
	        	
	        case MSG_THUMBNAIL_UNREDO_DEL:
	        	if( mSlidePanel != null && mSlidePanel.isVisible() == true ) {
					Message oMsg = mSlidePanel.m_oUiUpdateHandler.obtainMessage();
					oMsg.what = msg.what;
					oMsg.setData( msg.getData() );
					mSlidePanel.m_oUiUpdateHandler.sendMessage( oMsg );
				} else if( mSlideHPanel != null && mSlideHPanel.isVisible() == true ) {
					Message oMsg = mSlideHPanel.m_oUiUpdateHandler.obtainMessage();
					oMsg.what = msg.what;
					oMsg.setData( msg.getData() );
					mSlideHPanel.m_oUiUpdateHandler.sendMessage( oMsg );
				} else if( m_oProgressDialog != null && m_oProgressDialog.isShow() ) {
		        	m_oProgressDialog.show( false );
					g_bProgressFlag = false;
		        }
	        	break;
	        	
	        case MSG_THUMBNAIL_UNREDO_ADD:
	        	if( mSlidePanel != null && mSlidePanel.isVisible() == true ) {
					Message oMsg = mSlidePanel.m_oUiUpdateHandler.obtainMessage();
					oMsg.what = msg.what;
					oMsg.setData( msg.getData() );
					mSlidePanel.m_oUiUpdateHandler.sendMessage( oMsg );
				} else if( mSlideHPanel != null && mSlideHPanel.isVisible() == true ) {
					Message oMsg = mSlideHPanel.m_oUiUpdateHandler.obtainMessage();
					oMsg.what = msg.what;
					oMsg.setData( msg.getData() );
					mSlideHPanel.m_oUiUpdateHandler.sendMessage( oMsg );
				} else if( m_oProgressDialog != null && m_oProgressDialog.isShow() ) {
		        	m_oProgressDialog.show( false );
					g_bProgressFlag = false;
		        }
	        	break;
	        	
	        // Unlike MSG_THUMBNAIL_UNREDO_HIDE, this updates both panels even when one is hidden, so they agree after a
	        // rotation.
	        case MSG_SLIDE_PANEL_HIDE_UPDATE:
	        	int pagenum = oBundle.getInt( "PageNum" );
	        	boolean isHide = oBundle.getBoolean( "isHideSlide" );
	        	if( mSlidePanel != null ) {
					mSlidePanel.updateHideData( pagenum, isHide );
				}
	        	if( mSlideHPanel != null ) {
					mSlideHPanel.updateHideData( pagenum, isHide );
				}
	        	break;

	        // Always builds a new panel for the current orientation, replacing any earlier
	        // reference, and leaves it hidden. The note is made editable and shown.
	        case MSG_SLIDE_EDITOR_UI_SHOW:
	        	if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
	        		mSlidePanel = new UiSlideThumbnailPanel( UxSlideEditorActivity.this );
	        		mSlidePanel.createView();
	        		mSlidePanel.show( false );
	        	} else {
	        		mSlideHPanel = new UiSlideHorizontalThumbnailPanel( UxSlideEditorActivity.this );
	        		mSlideHPanel.createView();
	        		mSlideHPanel.show( false );
	        	}
	        	if( mSlideNote != null ) {
	        		mSlideNote.setSlidenoteEditable(true);
	        		mSlideNote.show( true );
	        	}
	        	break;
				
			case MSG_THUMBNAIL_UPDATE:
				// Messages from onCommitAnythingToEngine and onDraw carry a null bitmap. A null
				// bitmap redraws that page from the engine in whichever panel exists, even a
				// hidden one, with the side panel checked first. A real bitmap goes only into a
				// visible panel. With neither, the title progress is turned off.
				int nPageIndex = oBundle.getInt( "PageIndex" );
				Bitmap oBitmap = oBundle.getParcelable( "Thumbnail" );
	
				// FileInfo에서는 수행하지 않는다
				if( getFragmentManager().findFragmentByTag( "UiFileInfoFragment" ) == null || nPageIndex != 1 )
				{
					if( oBitmap == null && mSlidePanel != null )
						mSlidePanel.updatePanel( nPageIndex );
					else if( oBitmap == null && mSlideHPanel != null )
						mSlideHPanel.updatePanel( nPageIndex );
					else if( mSlidePanel != null && mSlidePanel.isVisible() == true )
					{
						mSlidePanel.setThumbnailImage( nPageIndex, oBitmap );
					}
					else if( mSlideHPanel != null && mSlideHPanel.isVisible() == true )
					{
						mSlideHPanel.setThumbnailImage( nPageIndex, oBitmap );
					}
					else showTitleProgress( false );
				}
	
				// 300 ms later the visible panel receives MSG_SLIDE_NEXT_THUMBNAIL to finish the refresh.
				if( mSlideHPanel != null && mSlideHPanel.isVisible() == true )
					mSlideHPanel.m_oUiUpdateHandler.sendEmptyMessageDelayed( MSG_SLIDE_NEXT_THUMBNAIL, 300 );	
				else if( mSlidePanel != null && mSlidePanel.isVisible() == true )
					mSlidePanel.m_oUiUpdateHandler.sendEmptyMessageDelayed( MSG_SLIDE_NEXT_THUMBNAIL, 300 );	
				break;
	
			case MSG_IMAGE_PROCESSING:
				// Progress shown while an image is being inserted. MSG_IMAGE_CANNOT_WRITE or
				// MSG_IMAGE_INSERT_FAIL closes it if the insertion fails.
				szTitle = getResources().getString( R.string.app_name );
				szContent = getResources().getString( R.string.string_info_inserting_image );
				m_oProgressDialog.setProgressText( szTitle, szContent );
				m_oProgressDialog.show( true );
				break;
	
			case MSG_REQUEST_FOCUS_SURFACE:
				// The surface is made focusable in both touch and non-touch mode before it asks
				// for focus, so the request is not ignored.
				if( m_oSurfaceView != null ) {
					if( m_oSurfaceView.isFocusable() == false ) {
						m_oSurfaceView.setFocusable( true );
						m_oSurfaceView.setFocusableInTouchMode( true );
					}
					m_oSurfaceView.requestFocus();
				}
				break;
	
			// MSG_IMAGE_CANNOT_WRITE and MSG_IMAGE_INSERT_FAIL show an error dialog with one button that just closes it. The progress
			// flag is cleared first so other commands are not blocked.
			case MSG_IMAGE_CANNOT_WRITE:
				if( m_oProgressDialog.isShow() == true )
					m_oProgressDialog.show( false );
				g_bProgressFlag = false;
	
				int nStrId	= R.string.string_err_cannot_write_on_sdcard;
				m_oMsgDialog = new UiMessageDialog( this, getResources().getString( R.string.string_errmsg_title_error ), getResources().getString( nStrId ), EUnitStyle.eUS_Dialog1Button );
				m_oMsgDialog.createView();
				m_oMsgDialog.registerCommandListener( new OnCommandListener()
				{
					@Override
					public void onCommand( UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs )
					{
						m_oMsgDialog.show( false );
					}
				});
				m_oMsgDialog.show( true );
				break;
				
			case MSG_IMAGE_INSERT_FAIL:
				if( m_oProgressDialog.isShow() == true )
					m_oProgressDialog.show( false );
				g_bProgressFlag = false;
				
				nStrId	= R.string.string_err_image_insert_fail;
	    		m_oMsgDialog = new UiMessageDialog( this, getResources().getString( R.string.string_errmsg_title_error ), getResources().getString( nStrId ), EUnitStyle.eUS_Dialog1Button );
	    		m_oMsgDialog.createView();
	    		m_oMsgDialog.registerCommandListener( new OnCommandListener()
					{
						@Override
						public void onCommand( UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs )
						{
							m_oMsgDialog.show( false );
						}
	    		});
	    		m_oMsgDialog.show( true );
				break;
				
			case MSG_UPDATE_CARET:
				m_oCaretHandler.updateCaret();
				break;
	        	
			case MSG_SHOW_SOFTKEYBOARD_FIND_MODE:
				// The keyboard reopens only if the find bar is still shown and its edit field has
				// focus.
				if( mFindActionModeCallback != null && mFindActionModeCallback.isShow() == true && mFindActionModeCallback.isEditTextFocused() )
					Utils.showIme( this, mFindActionModeCallback.getmFindEditText() );
				break;
					
			case MSG_SHOW_SOFTKEYBOARD:
				// The keyboard goes to the note when the note has focus. Otherwise the surface
				// takes focus, and the keyboard opens only if updateCaret reports a caret. Outside
				// touch mode, focus is requested again if the surface still lacks it.
				if( mSlideNote != null && mSlideNote.isFocused() ){
					Utils.showIme( this, mSlideNote.getSlideNoteEdit() );
				}else{
					m_oSurfaceView.requestFocus();
					if( m_oCaretHandler.updateCaret() == true )
	        			showIme( true );
					if( m_oSurfaceView.isInTouchMode() == false && m_oSurfaceView.isFocused() == false )
						m_oSurfaceView.requestFocus();
				}
				break;
	        	
	        case MSG_SLIDE_FIT_WIDTH:
	        	m_oCoreInterface.setZoomMode( UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH );
	        	break;
	        	
	        case MSG_SLIDE_CAPTURE:
	        	// The captured page bitmap is passed to the screenshot flow as is.
	        	Bitmap thumbnailBitmaP = (Bitmap)oBundle.getParcelable( "Thumbnail" );
	        	startScreenShot( thumbnailBitmaP );
	        	break;
	        	
	        case MSG_UPDATE_CORE_EDIT_INFO:
	        	// Engine edit info changed: status is refreshed and a thumbnail update is
	        	// scheduled.
	        	onCommitAnythingToEngine();
	        	break;
				
	        case MSG_PRINTSAVINGPROGRESS_END: {
	        	
	        	// After a save for printing, progress is closed and the slide listeners are
	        	// registered with the engine again.
	        	if( m_oProgressDialog.isShow() == true )
					m_oProgressDialog.show( false );
				g_bProgressFlag = false;
				
	        	setEvListener();
				}
				break;
				
			case MSG_SYNC_ZOOM_MODE:
				
				// Applies the engine's current fit mode again so the view fits once more. Any
				// other zoom mode is left unchanged.
				if( m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE )
				{
					m_oCoreInterface.setZoomMode( UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE );
				}
				else if( m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH )
				{
					m_oCoreInterface.setZoomMode( UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH );
				}
				break;
	        	
			case MSG_FINISH_ACTIVITY:
				finish();
				break;
				
			case MSG_SEARCH_FAIL:
				// The three search results all close progress, clear the busy flag and differ only
				// in their toast text.
				if( m_oProgressDialog.isShow() )
					m_oProgressDialog.show(false);
				
				g_bProgressFlag = false;
				showToast( getResources().getString( R.string.string_common_search_fail ),  Toast.LENGTH_SHORT );
				break;
				
			case MSG_SEARCH_END:
				if( m_oProgressDialog.isShow() )
					m_oProgressDialog.show(false);
				
				g_bProgressFlag = false;
				showToast( getResources().getString( R.string.string_common_search_end ),  Toast.LENGTH_SHORT );
				break;
				
			case MSG_SEARCH_NO:
				if( m_oProgressDialog.isShow() )
					m_oProgressDialog.show(false);
				
				g_bProgressFlag = false;
				showToast( getResources().getString( R.string.string_common_search_no ),  Toast.LENGTH_SHORT );
				break;
				
			case MSG_SEARCH_LOADINGPROGRESS_WAIT:
				// Shown only if the operation is still running (g_bProgressFlag). The text follows
				// the replace mode, and stays empty without a find/replace controller. Cancelling
				// the dialog stops the engine search.
				if( g_bProgressFlag == true )
				{
			    	if( mFindReplaceActionModeCallback != null )
			    	{
			            if( mFindReplaceActionModeCallback.getReplaceMode() == UserClasses.REPLACE_MODE.FIND_ONLY ) szContent = getResources().getString( R.string.string_progress_searching );
			            else if( mFindReplaceActionModeCallback.getReplaceMode() == UserClasses.REPLACE_MODE.REPLACE_CURRENT_ONLY ) szContent = getResources().getString( R.string.string_progress_replacing );
			            else if( mFindReplaceActionModeCallback.getReplaceMode() == UserClasses.REPLACE_MODE.REPLACE_ALL ) szContent = getResources().getString( R.string.string_progress_all_replacing );
			    	}
			    	
					m_oProgressDialog.setProgressText( szTitle, szContent );
					m_oProgressDialog.setCancelable(true);
					m_oProgressDialog.registerCommandListener(new OnCommandListener() {
						
						@Override
						public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
							if (a_eCommand == EUnitCommand.eUC_ProgressCancel) {
								m_oCoreInterface.findTextStop();
							}
						}
					});
					m_oProgressDialog.show( true );
				}
				
				break;
				
			case MSG_REPLACEALL_DONE:
				if( m_oProgressDialog.isShow() )
					m_oProgressDialog.show(false);
				g_bProgressFlag = false;
				
				if( oBundle != null )
				{
					int nReplaceCount = oBundle.getInt( "Count", 0 );

					String strMessage;
					// A count of 0 reports that nothing was replaced. Exactly 100 shows the
					// replace-all-again text instead of a number. Any other count fills the
					// replaced message; for example, 7 reports 7.
					if( nReplaceCount == 0 )
					{
						strMessage = getResources().getString( R.string.string_search_no_replaced );
					}
					else if( nReplaceCount == 100 )
					{
						strMessage = getString( R.string.string_text_editor_replace_all_again );
					}
					else
					{
						strMessage = getString( R.string.string_search_replaced, nReplaceCount );
					}

					showToast( strMessage, Toast.LENGTH_SHORT );
				}
				break;
				
			case MSG_SEARCH_MOVE:
				if( m_oProgressDialog.isShow() )
					m_oProgressDialog.show(false);
				
				g_bProgressFlag = false;
				break;
			
			case MSG_PAGE_CHANGED:{
				// nIndex is used as is for the panel, note and animation panel, with no index
				// conversion. The keyboard is hidden whenever a note exists.
				int nIndex = oBundle.getInt( "nIndex" );
				View nDrawingMode = null;
				if( m_oViewerDrawingToolbar != null && m_oViewerDrawingToolbar.isShowing() )
					nDrawingMode = m_oViewerDrawingToolbar.getDrawMode();// Viewer에서 사용중인 Drawing mode를 보관
				
				if( getDocType() == 3 )
				{
					if( mSlidePanel != null && mSlidePanel.isVisible() == true )
						mSlidePanel.setCurrentPage( nIndex );
					else if( mSlideHPanel != null && mSlideHPanel.isVisible() == true )
						mSlideHPanel.setCurrentPage( nIndex );
				}
				
				if( mSlideNote != null )
				{
					mSlideNote.setCurrentPage( nIndex );
					Utils.hideIme( this, m_oSurfaceView.getWindowToken() );
				}
				
				if( isShowingPageAnimationDialogFragment() )
				{
					UiPageAnimationDialogFragment animationDialogFragment = (UiPageAnimationDialogFragment) getFragmentManager().findFragmentByTag("page animation");
					animationDialogFragment.updateUI();
				}
				if( m_oViewerDrawingToolbar != null && m_oViewerDrawingToolbar.isShowing() )
					m_oViewerDrawingToolbar.onClick( nDrawingMode );// 보관한 Drawing mode를 다시 설정한다.
				}break;
				
			case MSG_THUMBNAIL_SAVED:
				// A save that was started by closing ends here, once the engine reports the
				// thumbnail saved.
				if( m_bSavingOnClose == true )
				{
					m_oCoreInterface.closeEngine();
					finish();
				}
				break;
			
			default:
				if( msg.what > 0 )
					showToast( msg.what, Toast.LENGTH_SHORT );
				break;
		}
	}
	
	/**
	 * Runs after an edit is committed. It refreshes status and schedules one thumbnail update for
	 * the current page 500 ms later. Removing the pending update first merges a burst of edits:
	 * three edits 100 ms apart give one update, 500 ms after the last.
	 */
	public void onCommitAnythingToEngine()
	{
		m_oCoreStatusHelper.update();
		m_oHandler.removeMessages( MSG_THUMBNAIL_UPDATE );
		
		Message msg = m_oHandler.obtainMessage();
		msg.what = MSG_THUMBNAIL_UPDATE;
		
		Bundle oBundle = new Bundle();
		// The engine's 1-based page index becomes the panel's 0-based index.
		oBundle.putInt( "PageIndex", m_oCoreInterface.getCurrentPageIndex() -1 );
		oBundle.putParcelable( "Thumbnail", null );
		msg.setData( oBundle );
		
		m_oHandler.sendMessageDelayed( msg, 500 );
	}
	
	/**
	 *	Configuration 변경 처리<BR>
	 *	Configuration이 변경될 때 처리해준다.
	 */
	@Override
	public void onConfigurationChanged( android.content.res.Configuration newConfig ) {
		
		// On each configuration change, the note changes orientation and the find/replace bar
		// refreshes. The panel is rebuilt only when the orientation really differs from
		// mCurrentOrient.
		CoLog.i( "[Document]", null );
		
		super.onConfigurationChanged( newConfig );
		
		if( mSlideNote != null && mSlideNote.isNoteVisible() == true )
			mSlideNote.changeOrientation();
        
        // Refresh 처리
        if( mFindReplaceActionModeCallback != null && mFindReplaceActionModeCallback.isShow() )
        	mFindReplaceActionModeCallback.onConfigurationChanged();

        // Single Slide Mode ON <-> OFF Delayed 후에 처리해준다
        new Handler().postDelayed( new Runnable() {

			public void run() {
				// 300 ms after the change, portrait applies the saved single-slide preference
				// again (only if the strip exists). setOnlySingleSlideMode then forces
				// single-slide mode in landscape.
				SharedPreferences pref = getSharedPreferences( "DOC_VIEW_SETTING", MODE_PRIVATE );

				if( mSlideHPanel != null ) {
					if( (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) )
						m_oCoreInterface.setSingleSlideMode( pref.getBoolean( "slide_single_slide", true ));
				}
				setOnlySingleSlideMode();
			}
		}, 300 );

        if( mCurrentOrient != newConfig.orientation )
        {
        	// Switches from one thumbnail panel to the other and repositions an open save dialog.
        	showSlideThumbnailPanel();
        	
        	if( m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() )
        		m_oFileSaveDialog.onConfigurationChanged();
        }

        if( getActionBar() != null && getActionBar().getCustomView() != null ) {

        	// The slide-show menu fragment recalculates its position from the action bar's queue
        	// and again from the surface's queue.
        	getActionBar().getCustomView().post(new Runnable() {
				public void run() {
					if( m_oSlideShowFragment != null && m_oSlideShowFragment.isVisible() ) 
						m_oSlideShowFragment.onCalculatePosition();
				}
        	});
        }

        m_oSurfaceView.post(new Runnable() {
			public void run() {
				if( m_oSlideShowFragment != null && m_oSlideShowFragment.isVisible() )
					m_oSlideShowFragment.onCalculatePosition();
			}
        });

        // Saved last, so the check above compares against the previous orientation.
        mCurrentOrient = newConfig.orientation;
    }
	
	@Override
	public void onLocale()
	{
		// On a language change the menu is rebuilt. The page animation panel, status helper,
		// visible thumbnail panel (its view created again), zoom bar and note reload their text,
		// and the surface gets MSG_TEMP_RESIZE before the base class runs.
		invalidateOptionsMenu();

        if( isShowingPageAnimationDialogFragment() ) {
        	animationDialogFragment.onLocale();
        }
        
        if(m_oCoreStatusHelper != null)
			m_oCoreStatusHelper.update();
		if(mSlidePanel != null && mSlidePanel.isVisible() == true){
			mSlidePanel.createView();
			mSlidePanel.onLocaleChanged();
		}
		else if(mSlideHPanel != null && mSlideHPanel.isVisible() == true) {
			mSlideHPanel.createView();
			mSlideHPanel.onLocaleChanged();
		}
        if(m_oZoomBar != null && m_oZoomBar.isZoomBarVisible())
        {
        	m_oZoomBar.getZoomActionModeCallback().onLocale();
        }
        m_oSurfaceView.mHandler.sendEmptyMessage( MSG_TEMP_RESIZE );
        
        if( mSlideNote != null )
			mSlideNote.onLocaleChange();
        
        super.onLocale();
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {

		// Inflates the viewer or editor menu by view mode and records the mode in
		// m_nCreateOptionMenu. onPrepareOptionsMenu returns false when the mode has changed since,
		// so a menu built for the other mode is not shown.
		SharedPreferences pref = getSharedPreferences( "DOC_VIEW_SETTING", MODE_PRIVATE );
		int menuId;

		if( getViewMode() == 1 )
		{
			m_nCreateOptionMenu = 1;
			menuId = R.menu.slide_editor_viewmode_activity;
		}
		else
		{
	        m_nCreateOptionMenu = 0;
	        menuId = R.menu.slide_editor_activity;
		}
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( menuId, menu );
        
        // backup Menu
        m_oMenu = menu;
        
        if(getViewMode() == 1)
        {
        	MenuItem item = menu.findItem( R.id.single_slide_view );

        	// In viewing mode the saved preference (default true) is applied to the engine first.
        	// The single-slide item is then checked to match the engine in either orientation, and
        	// setOnlySingleSlideMode disables it in landscape.
        	m_oCoreInterface.setSingleSlideMode( pref.getBoolean( "slide_single_slide", true ));
			boolean bIsSingleViewMode = m_oCoreInterface.isSingleSlideMode();

        	if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				if( bIsSingleViewMode )
					item.setChecked( true );
				else
				{
					item.setChecked( false );
				}
			}
        	else
			{
				if( !bIsSingleViewMode )
				{
					item.setChecked( false );
				}
				else
				{
					item.setChecked( true );
				}
			}
        	setOnlySingleSlideMode();
        }
        
        // Both menus must contain the slide_note item, because findItem is used here without a
        // null check.
        menu.findItem( R.id.slide_note ).setChecked( mSlideNoteCheck );
        
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

    	if( getViewMode() != m_nCreateOptionMenu ) {
    		return false;
    	} else {
    		menu.findItem( R.id.slide_note ).setChecked( mSlideNoteCheck );
    		return super.onPrepareOptionsMenu(menu);
    	}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void refreshOptionsMenu() {
    	super.refreshOptionsMenu();
    	
    	// Crop 모드가 아닐 때만 SlideShow 메뉴를 보여준다
    	if( m_bLoadComplete == false || m_oMenu == null || m_oMenu.findItem(R.id.slideshow) == null )
    		return;
    	
    	// The slideshow item is hidden while the engine is in crop mode. The update is skipped
    	// until the load completes, or when the menu has no such item.
    	m_oMenu.findItem( R.id.slideshow ).setVisible( !m_oCoreInterface.getIsCropMode()  );
    }

	@Override
	public void showPropertyEditFragment()
	{
		// property edit 중이거나 resume이 완료되지 않았으면 edit panel을 띄우지 않는다
		if( isShowPropertyEditFragment() || m_bIsFinishedResume == false )
			return;
		
		// Picks a property-panel XML resource from the selected object's type code and shows a
		// UiPropertyEditFragment with it. Codes not listed return without a panel.
		int nObjectBasetype = mEvObjectProc.getObjectBaseType();
		boolean bPureImage = mEvObjectProc.isPureImage();
		boolean bShowIndentUI = true;
		boolean bMultiObjSelected = false;
		
		int nXmlConfigration = 0;
		switch( mEvObjectProc.getObjectType() )
		{
		case 0:
			nXmlConfigration = R.xml.slide_textmark_property_configuration;
			break;
			
		case 2:
		case 4:
			// Codes 2 and 4 use the cell layout when the base type is 1, and the table layout
			// otherwise.
			if( nObjectBasetype == 1 )
				nXmlConfigration = R.xml.slide_table_cell_property_configuration;
			else
				nXmlConfigration = R.xml.slide_table_property_configuration;
			break;
			
		case 3:
			nXmlConfigration = R.xml.slide_textmark_property_configuration;
			break;
			
		case 5:
		case 17:
			nXmlConfigration = R.xml.common_image_property_configuration;
			// Image codes 5 and 17 switch to the no-style image layout when the document's ext
			// type is 1.
			if( m_oCoreInterface.getDocumentExtType() == 1 )
				nXmlConfigration = R.xml.common_image_property_no_style_conguration;
			break;
			
		case 6:
			nXmlConfigration = R.xml.slide_shape_property_configuration;
			break;
			
		case 7:
		case 18:
			// Codes 7 and 18 share the shape layout but without the indent controls.
			bShowIndentUI = false;
			nXmlConfigration = R.xml.slide_shape_property_configuration;
			break;
	
		case 8:
			nXmlConfigration = R.xml.sheet_chart_property_configuration;
			break;
	
		case 9:
		case 15:
		case 96:
			nXmlConfigration = R.xml.common_line_property_configuration;
			break;
	
		case 10:
			nXmlConfigration = R.xml.common_group_property_configuration;
			break;
	
		case 14:
		case 16:
			nXmlConfigration = R.xml.common_video_property_configuration;
			break;
	
		case 31:
			// Code 31 is a multi-selection. Its layout is chosen below from the selected objects.
			bMultiObjSelected = true;
			break;
			
		default:
			return;
		}
	
		
		if( bMultiObjSelected == true )
		{
			// type을 판단 해서 알맛는 panel을 띄어줘야 한다
			
			// 조건 모든 개체가 line
			// 모든 개체가 도형
			int nMultiObjCount = mEvObjectProc.getMultiInfo().nObjectCount;
			
			// The loop scans the selected objects. Codes 5, 8, 14 and 16 stop it with both flags
			// cleared. A mix of codes 6/7 with 9/96 also stops it. Examples: 6 and 7 give the
			// multi-shape layout, 9 and 96 give the multi-line layout, and 6 with 9 or 6 with 5
			// give the generic one. Other codes are skipped, so 6 with 0 still gives the
			// multi-shape layout.
			boolean bOnlyLine = false;
			boolean bOnlyShape = false;
			boolean bIsShapeNLine = true;

			boolean bShapeExist = false;
			boolean bLineExist = false;
			for( int i = 0; i < nMultiObjCount && bIsShapeNLine; ++i )
			{
				int nObjType = mEvObjectProc.getMultiInfo().mMultiItems[i].mObjectType;
				switch( nObjType )
				{
					case 5:
					case 8:
					case 14:
					case 16:
						bIsShapeNLine = false;
						bShapeExist = false;
						bLineExist = false;
						break;
						
					case 6:
					case 7:
						if( bLineExist )
						{
							bIsShapeNLine = false;
						}
						else
						{
							bShapeExist = true;
						}
						break;

					case 9:
					case 96:
						if( bShapeExist )
						{
							bIsShapeNLine = false;
						}
						else
						{
							bLineExist = true;
						}
						break;

					default :
						break;
				}
			}
			
			{	// 조건, 라인과 도형은 한 쌍으로만 존재 해야한다.
				bOnlyShape = bShapeExist && bIsShapeNLine;
				bOnlyLine = bLineExist && bIsShapeNLine;
			}
			
			if( bOnlyShape == false && bOnlyLine == false )
				nXmlConfigration = R.xml.common_multi_property_configuration;
			else
			{
				if( bOnlyShape == true )
					nXmlConfigration = R.xml.slide_multi_shape_property_configuration;
				if( bOnlyLine == true )
					nXmlConfigration = R.xml.common_multi_line_property_configuration;
			}
		}
		
		// The engine is told the object type and the multi-selection count before the fragment is
		// built.
		m_oCoreInterface.setCurrentObjectType( mEvObjectProc.getObjectType() );
		m_oCoreInterface.setMultiObjectCount( mEvObjectProc.getMultiObjCount() );

		/*
		 * PrefrenceFragment 에서 사용할 PreferenceScreen을 결정하기위해 XML id 값을 넘겨준다.
		 */
		if( m_PropertyViewFactory == null )
			OnPreparePropertyViewFactory();
	
		// The property view factory is prepared only on first use. The fragment gets the layout,
		// the pure-image flag and the indent flag.
		UiPropertyEditFragment fragment = UiPropertyEditFragment.newInstance( nXmlConfigration, bPureImage, bShowIndentUI, m_PropertyViewFactory );
		fragment.show( getFragmentManager(), "PropertyEditFragment" );
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem a_menuItem ) {
		
		// Initialize SharedPreference
		SharedPreferences pref = getSharedPreferences( "DOC_VIEW_SETTING", MODE_PRIVATE );
		SharedPreferences.Editor editor = pref.edit();
		
		// Items are ignored while an action mode is active or an engine operation holds
		// g_bProgressFlag, and the method then returns false. Otherwise an active image mask is
		// applied and the keyboard hidden before the item runs.
		boolean bHandled = false;
		
		if(!isActionModeEnabled() && !g_bProgressFlag)
		{
			// imageMake 처리
			if(isImageMaskMode())
			{
				m_oCoreInterface.setApplyCrop();
				doneImageMaskMode();
			}
			
			Utils.hideIme( this, m_oSurfaceView.getWindowToken() );
	        
			int itemId = a_menuItem.getItemId();
	        if( itemId == android.R.id.home ) {
	        	createFileMenu();
	        }
	        else if( itemId == R.id.undo ) {
	   			// Undo and redo set g_bProgressFlag, which blocks other items until it is cleared.
	   			// The note moves to the engine's page index and is closed if open.
	   			g_bProgressFlag = true;
	   			m_oCoreInterface.unDo();
	   			mSlideNote.setCurrentPage( m_oCoreInterface.getCurrentPageIndex() );
	   			mSlideNote.checkSlideNoteBtnState();
	   			if(mSlideNote.isNoteVisible())
	   			{
	   				mSlideNote.closeSlideNote();
	   			}
	        }
	        else if( itemId == R.id.redo ) {
	   			g_bProgressFlag = true;
	   			m_oCoreInterface.reDo();
	   			mSlideNote.setCurrentPage( m_oCoreInterface.getCurrentPageIndex() );
	   			mSlideNote.checkSlideNoteBtnState();
	   			if(mSlideNote.isNoteVisible())
   				{
   					mSlideNote.closeSlideNote();
   				}
	        }
	        else if( itemId == R.id.insert ) {
				// Insert first hides the inline popup if shown, otherwise it cancels a pending
				// long-press on the surface, so neither competes with the insert menu.
				if( mInlinePopup.isShow() ) {
					mInlinePopup.hide();
				}
				else {
					m_oSurfaceView.cancelPerformLongClick();
				}
            	createInsertMenu();
	        }
	        else if( itemId == R.id.change_mode ) {
	        	changeEditViewMode( getViewMode() == 1 ? 0 : 1, 3 );
	        }
	        else if( itemId == R.id.edit ) {
				// Property editing is refused with a toast when the status helper says the
				// selection cannot be edited.
				if( m_oCoreStatusHelper.canEditProperty() == false )
				{
					showToast( R.string.string_panel_edit_disabled, Toast.LENGTH_LONG );
				}
				else
				{
					showPropertyEditFragment();
				}
	        }
	        else if( itemId == R.id.slideshow ) {
				m_oSlideShowFragment = UiSlideShowMenuFragment.newInstance( this );
		        m_oSlideShowFragment.show( getFragmentManager(), "file menu" );
	        }
	        else if( itemId == R.id.zoom ) {
	            if( m_oZoomBar == null )
	            {
		        	m_oZoomBar = getSurfaceView().createZoomBar();
	            }
	            
	            m_oZoomBar.showZoomBar( true );
	        }
	        else if( itemId == R.id.page_animation ) {

				if( mInlinePopup.isShow() ) {
					mInlinePopup.hide();
				}

				showPageAnimationDialogFragment();
	        }
	        else if( itemId == R.id.single_slide_view ) {
				// Flips the engine's single-slide mode and saves the new value. For example, true
				// becomes false, and false is committed under slide_single_slide.
				boolean bIsSingleViewMode = m_oCoreInterface.isSingleSlideMode();
				m_oCoreInterface.setSingleSlideMode( !bIsSingleViewMode );
				boolean bSingle = false;
				if( !bIsSingleViewMode )
					bSingle = true;
				editor.putBoolean( "slide_single_slide", bSingle );
				editor.commit();
				
				setOnlySingleSlideMode();
	        }
	        else if( itemId == R.id.slide_note ) {
				// In portrait, with the strip visible, the strip is hidden first and the note
				// opens on the next message-loop pass. The menu check state follows the note.
				if( mSlideNote.isNoteVisible() ) {
					mSlideNote.closeSlideNote();
					mSlideNoteCheck = false;
				} else {
					if( isSlideHPanelVisible() ) {
						hideThumbnailPanelbySlideNote();
						new Handler().post( new Runnable() {
							
							@Override
							public void run() {
								mSlideNote.showSlideNote();
							}
						} );
					} else {

						mSlideNote.showSlideNote();
					}
					mSlideNoteCheck = true;
				}
	        }
	        
	        // The base class sees every item that passes the check above.
	        super.onOptionsItemSelected( a_menuItem );
	        bHandled = true;
		}
        
        return bHandled;
    }
	
	/**
	 * Opens the object's hyperlink. http(s) links use VIEW and mailto uses SENDTO; other schemes
	 * are not opened.
	 */
	@Override
	public void runHyperlink()
	{
        EV.HYPERLINK_INFO oInfo = m_oCoreInterface.GetHyperLinkInfo();
        if( oInfo != null )
        {
	        if( oInfo.szHyperLink != null && oInfo.szHyperLink.length() > 0 )
	        {
				String szHyperLink = oInfo.szHyperLink;
				Intent intent        = new Intent();
				intent.setData( Uri.parse( szHyperLink ) );

				if( szHyperLink.startsWith( "http://" ) || szHyperLink.startsWith( "https://" ) )
					intent.setAction( "android.intent.action.VIEW" );
				else if( szHyperLink.startsWith( "mailto:" ) )
					intent.setAction( "android.intent.action.SENDTO" );
				else
					return;
				
				try
				{
					startActivity(intent);
				}
				catch( ActivityNotFoundException e )
				{
					CoLog.i( "[Document]", e.toString() );
				}
	        }
        }
	}

	@Override
	public void onPause() {
		CoLog.i( "[Document]", null );

		// Saves the zoom and the visible panel's last-modified page for onResume. It also closes
		// the menu, resets the two close flags and stops any playing video before the base class
		// pauses.
		mCurrentZoomRatio = m_oCoreInterface.getCurrentZoomRatio();
		if( mSlidePanel != null && mSlidePanel.isVisible() ) {
			mLastModifiedIndex = mSlidePanel.getLatestModifyCheckPageIndex();
		} else if( mSlideHPanel != null && mSlideHPanel.isVisible() ) {
			mLastModifiedIndex = mSlideHPanel.getLatestModifyCheckPageIndex();
		}

		if( m_oMenu != null )
			m_oMenu.close();

		mIsPausedByOnBackPressed = false;
        mIsPausedByDontSave = false;
        if(getPlayVideoStatus() != 0)
        	removeVideoView();

        super.onPause();
	}
	
	public void initSlideNote() {
		// Creates a new note view on every call, replacing any earlier one, and makes it editable
		// before loading the note text.
		mSlideNote = new UiSlideNote( UxSlideEditorActivity.this );
		mSlideNote.createView();
		mSlideNote.show( true );
		mSlideNote.setSlidenoteEditable( true );
		mSlideNote.reLoadSlidenote(); 
	}
	
	public UiSlideNote getSlideNote() { 
		return mSlideNote;
	}
	
	@Override
	public void onBackPressed() {

		// Each press closes one thing, in this order: dictionary, shape-suggest popup, inline
		// popup, drawing toolbar, fragment back stack, object selection, TTS panel. Only when none
		// of these applies does it go on to close. Nothing happens while m_bBackpressLock is set
		// or before the load completes.
		mIsPausedByOnBackPressed = true;

		if( m_bBackpressLock == false && m_bLoadComplete == true )
		{
			if( getDictionaryInstance() != null && getDictionaryInstance().isShown() )
			{
				getDictionaryInstance().showDictionary( false );
			}
			else
			{
				if( m_oEditorDrawingToolbar != null ) {
					ShapeDrawingView sdv = m_oEditorDrawingToolbar.getShapeDrawingView();
					
					if( sdv != null && sdv.isShowSuggestPopup() == true ) {
						
						sdv.dismissPopup();
						
						return;
					}
				}
				
				if( mInlinePopup != null && mInlinePopup.isShow() ) {
					mInlinePopup.hide();
				} else if( m_oDrawingToolbar != null && m_oDrawingToolbar.isShowing() ) {
					toggleDrawingOnOff();
				}
				else if( getFragmentManager().getBackStackEntryCount() > 0 )
					getFragmentManager().popBackStack();
				else if( releaseObject() == false ) {
					
					if( m_oTTSSelectPanel != null && m_oTTSSelectPanel.isVisible() ) {
						m_oTTSSelectPanel.show( false );	
						invalidateOptionsMenu();
					} else {
						// A false return from showCloseConfirm means no prompt is shown, so the
						// engine closes at once. A new or template file drops its option, and a
						// web file at the opened path is deleted before finishing.
						if( showCloseConfirm() == false ) {
			                m_oCoreInterface.closeEngine();
			                switch( m_nFileOption )
							{
								case OPTION_NEW_TEMPLATE_FILE:	
								case OPTION_NEW_FILE:
									m_nFileOption = FILE_OPTION.OPTION_NONE; 
									break;
									
								case OPTION_WEB_FILE:
									m_nFileOption = FILE_OPTION.OPTION_NONE;

									FmFileUtil.deleteFile( m_strOpenPath );
									break;
									
								default :	break;
							}
			                
			                finish();
						}
					}
				}
			}
		}
	}

	@Override
	public void onCommand( UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs ) {
		
		switch( a_eCommand ) {
		case eUC_File_SaveDialog_Dismiss:
			// Dismissing the save dialog cancels every action waiting on a save, including a
			// save-on-close.
			mbPrintSave = false;
			mbSendSave = false;
			m_bSavingOnClose = false;
			mbSendEmailSave = false;
			break;

		case eUC_File_SaveAs:
		{
			// The note being edited is pushed to the engine with saveSlideNote before the save
			// starts, as in every save path here.
			String strFullPath = new String((String)a_aoArgs[ 0 ]);
			if(m_oCoreInterface != null) {
				saveSlideNote();
				
				setSavePath(strFullPath);
				showSaveProgressBar(MSG_LOADINGPROGRESS_SAVING);
				m_oCoreInterface.saveDocumentAs(this, strFullPath);
				}
			}
			break;
			
		case eUC_File_SaveAsOverwite:
			saveSlideNote();
			
			setSavePath( m_strOverwritePath );
			showSaveProgressBar( MSG_LOADINGPROGRESS_SAVING );
			m_oCoreInterface.saveDocument( this, m_strOverwritePath );
			break;
			
		case eUC_File_SaveWebUpload:
			String strFullPath = new String((String)a_aoArgs[0]);
			// Only records the upload path; the upload itself runs after the save, in
			// MSG_PROCESS_AFTER_SAVE.
			setWebUploadSavePath( strFullPath );
			break;
			
		case eUC_File_PptTypeIndex:
			int selectedLayout = (Integer) a_aoArgs[0];
			// The engine layout is changed only when it differs from the chosen index.
			if(m_oCoreInterface.getLayoutSlide() != selectedLayout ) {
				m_oCoreInterface.layoutSlide(selectedLayout);
			}
			break;
			
		case eUC_Doc_Close_Save_Confirm:
			
			// 덮어쓰기가 불가능한 문서는 SaveAs 다이얼로그로 저장한다.
			
			if( isGuideFile() || isNewFile() || isReadOnly() || isNewTemplateFile() || isWebFile() || m_bPreviewTempFile == true || FmFileUtil.isFormatDocumentsType(m_strOpenPath) || isRestoreFile() || Utils.isExtSdCardPathOnKK(m_strOpenPath) )
			{
				if( m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() )
					break;

				doSaveAs();
				m_bSavingOnClose = true;
				break;
			}

			if( m_oCoreInterface != null )
			{
				if( m_bPasswordDoc ) doSaveAs();
				else onSave();
			}

			m_bSavingOnClose = true;
			break;

		case eUC_Doc_Close_Save_No:
			
			// File Close (별도 Flag 처리 관련 없음)
			if( m_bSavingOnClose == true )
			{
				mIsPausedByDontSave = true;
				m_oCoreInterface.closeEngine();
			}
			else
			{
				if (isRestoreFile()) {
					new File(m_strOpenPath).delete();
				}
				m_oCoreInterface.closeEngine();
				finish();
			}
			break;
			
		case eUC_Doc_Close_Save_Cancel:
			// File Close (별도 Flag 처리 관련 없음)
			m_bSavingOnClose = false;
			onSaveConfirmCancel();
			break;

		case eUC_Doc_Edit_Print_Save_Confirm:
			// mbPrintSave is set before the dialog opens, so MSG_PROCESS_AFTER_SAVE prints after
			// the save. A template file defaults to the current folder, a restore file to the
			// default folder, and others to the folder of the opened file.
			mbPrintSave = true;

			if( m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() )
				break;

			if( m_oFileSaveDialog == null )
		        m_oFileSaveDialog = new UiFileSaveDialog( this, getResources().getConfiguration().orientation );

			if( isNewTemplateFile() ) {
				m_oFileSaveDialog.setDefaultSavePath( m_strCurrentPath );
			} else if(isRestoreFile()){
				m_oFileSaveDialog.setDefaultSavePath( FmFileUtil.getDefaultFolderPath( this ));
			}
			else
				m_oFileSaveDialog.setDefaultSavePath( Utils.getPath( m_strOpenPath ) );
			
			m_oFileSaveDialog.createView();
			m_oFileSaveDialog.registerCommandListener( this );
			m_oFileSaveDialog.show( true );
			break;

		case eUC_Doc_Edit_Send_Save_Confirm:
			// Same as the print confirmation, but mbSendSave makes the saved file an attachment
			// afterwards.
			mbSendSave = true;
			
			if( m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() )
				break;
			
			if( m_oFileSaveDialog == null )
		        m_oFileSaveDialog = new UiFileSaveDialog( this, getResources().getConfiguration().orientation );
			else if( isNewTemplateFile() || isNewFile() || isWebFile() || isGuideFile() || isRestoreFile() )
				m_oFileSaveDialog.setDefaultSavePath( FmFileUtil.getDefaultFolderPath( this ) );
			else
				m_oFileSaveDialog.setDefaultSavePath( Utils.getPath( m_strOpenPath ) );

			m_oFileSaveDialog.createView();
			m_oFileSaveDialog.registerCommandListener( this );
			m_oFileSaveDialog.show( true );
			break;
			
		case eUC_Save_to_2003_format_Confirm: {
			String szExt = FmFileUtil.getFileExtString( m_strOpenPath );

			// With a four-letter extension, the path minus its last character is tried; for
			// example, "deck.pptx" becomes "deck.ppt". If that file exists, the user confirms an
			// overwrite that returns as eUC_File_SaveAsOverwite. Otherwise the document is saved
			// to the opened path.
			if( szExt.length() == 4 ) {
				String szTmpFilePath = m_strOpenPath.substring( 0, m_strOpenPath.length() - 1);
				if( FmFileUtil.isExist( szTmpFilePath ) == true ) {
					CoNotification.Confirm( this, this, R.string.string_common_contextmenu_saveas, R.string.string_common_filesave_overwrite, EUnitCommand.eUC_File_SaveAsOverwite );
					m_strOverwritePath = szTmpFilePath;
					break;
				}
			}
			
			saveSlideNote();
			
			setSavePath( m_strOpenPath );
			showSaveProgressBar( MSG_LOADINGPROGRESS_SAVING );
			m_oCoreInterface.saveDocument( this, m_strOpenPath );
		}
		break;

		// User chose where to present while an external display is connected: on this device, on
		// the external display, or there with this device as controller and notes. The show
		// starts from the current slide or the first slide, as recorded in onSlideShowSelected.
		case eUC_DualMonitor_Primary:
		case eUC_DualMonitor_DualMonitor:
		case eUC_DualMonitor_ControllerNote:
			// An empty press event is sent to the engine before the slide show activity starts.
			m_oCoreInterface.sendEmptyPressEvent();

			Intent oIntent = new Intent( this, UxSlideShowActivity.class );
			if(m_bSlideShowCurrent)
			{
				oIntent.putExtra( UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_CURRENT );
			}
			else
			{
				oIntent.putExtra( UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST );
			}
			oIntent.putExtra("ZOOMRATIO", m_oCoreInterface.getCurrentZoomRatio());
			oIntent.putExtra("file_type", m_nDocExtensionType);
			// Primary adds no display-mode extra, so the show uses the activity's default display
			// mode.
			if( a_eCommand == EUnitCommand.eUC_DualMonitor_DualMonitor )
				oIntent.putExtra( "SlideShowDisplayMode", UxSlideShowActivity.SlideShowType.DUAL_MONITOR );
			else if( a_eCommand == EUnitCommand.eUC_DualMonitor_ControllerNote )
				oIntent.putExtra( "SlideShowDisplayMode", UxSlideShowActivity.SlideShowType.CONTROLLER_AND_NOTE );

			startActivityForResult( oIntent, UiEnum.ACTIVITY_REQUEST.REQ_ACTION_SLIDESHOW );
			break;

		default :
			break;
		}
	}

	@Override
	public void onDestroy()
	{
		CoLog.i( "[Document]", null );
		
		// Unregistered under the same condition used for registration in onCreate.
		if( POTargetModelFeature.isSupportExternalDisplay() )
			unregisterReceiver(mBroadcastReceiver);
		
		super.onDestroy();
	};
	
	/* (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Any action mode ends whichever way the surface's focus goes. Losing focus stops the
		// caret timer and gaining it updates the caret.
		if( m_oSurfaceView != null && v == m_oSurfaceView )
		{
			if( hasFocus == false )
			{
				m_oCaretHandler.setTimerOff();
				finishActionMode();
			}
			else
			{
				m_oCaretHandler.updateCaret();
				finishActionMode();
			}
		}
	}
    
    @Override
    public void onSave() {
    	// The note being edited is written to the engine before the base class saves.
    	saveSlideNote();
    	super.onSave();
    }
    
    public void saveSlideNote() {
    	if( mSlideNote != null ) {
    		mSlideNote.saveCurrentSlideNote();
    	}
    }

	@Override
	public boolean processShortcutKey( View view, int action, int cmdkey, int subkey )
	{
		boolean bHandled = true;

		// Ctrl+M adds a slide through the landscape side panel only. With no side panel nothing
		// happens, but the key still counts as handled. F5 on key-down starts the show from the
		// first slide and Shift+F5 from the current one. An F5 key-up is also reported as handled.
		switch( subkey )
		{
			case KeyEvent.KEYCODE_M:
				if( cmdkey == KeyboardHandler.CTRL_KEY )
				{
					if( mSlidePanel != null ) {
						mSlidePanel.addSlide();
					}
				}
				else
					bHandled = super.processShortcutKey( view, action, cmdkey, subkey );
				break;

			case KeyEvent.KEYCODE_F5:
				if( action == KeyEvent.ACTION_DOWN ) {
					Intent oIntent = new Intent( this, UxSlideShowActivity.class );
					if( cmdkey == KeyboardHandler.SHIFT_KEY )
					{
						oIntent.putExtra( UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_CURRENT );
					}
					else
					{
						oIntent.putExtra( UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST );
					}
					oIntent.putExtra( "ZOOMRATIO", m_oCoreInterface.getCurrentZoomRatio() );
					oIntent.putExtra( "file_type", m_nDocExtensionType );

					startActivityForResult( oIntent, UiEnum.ACTIVITY_REQUEST.REQ_ACTION_SLIDESHOW );
				}
				break;

			default:
				bHandled = super.processShortcutKey( view, action, cmdkey, subkey );
				break;
		}

		return bHandled;
	}

	@Override
	public boolean processCommonShortcutKey( View view, int action, int cmdkey, int subkey, boolean bByEditable )
	{
		boolean bHandled = true;

		// Shift+F10 opens the object toast menu on key-up after updating its buttons. Key-down is
		// reported as handled without doing anything.
		switch( subkey )
		{
			case KeyEvent.KEYCODE_F10:
				if(cmdkey == KeyboardHandler.SHIFT_KEY )
				{
					if( action == KeyEvent.ACTION_UP )
					{
						updateEnabledObjectToastButtons();
						getObjectToastMenuController().show(false, true);
					}
				}
				else
					bHandled = super.processCommonShortcutKey( view, action, cmdkey, subkey, bByEditable );
				break;

			default:
				bHandled = super.processCommonShortcutKey( view, action, cmdkey, subkey, bByEditable );
				break;
		}

		return bHandled;
	}

	@Override
	public void sendDummyEvent()
	{
		// The surface is made focusable again before the base class sends its dummy event.
		toolbarDefocus();
		super.sendDummyEvent();
	}
	
	@Override
	public void toolbarDefocus()
	{
		// Only restores the surface's focusability; the surface does not request focus here.
		m_oSurfaceView.setFocusable( true );
	}

	@Override
	protected void setGestureDetector( GestureStatus status )
	{
		// Free drawing uses the viewer object handler. Other statuses go to the base class, and
		// the return skips the setGestureHandler call below.
		switch( status )
		{
		case Viewer:
			m_oGestureDetector = new UxSlideViewerGestureDetector( this, m_oSurfaceView, mEvViewerObjectProc, null );
			break;
			
		case Editor:
			m_oGestureDetector = new UxSlideGestureDetector( this, m_oSurfaceView, m_oCaretHandler, mEvObjectProc, getDocType(), null );
			break;

		case FreeDraw:
			m_oGestureDetector = new UxFreeDrawGestureDetector( this, m_oSurfaceView, mEvViewerObjectProc, null );
			break;
		default:
			super.setGestureDetector(status);
			return;
		}
		m_oSurfaceView.setGestureHandler( m_oGestureDetector );
	}
	
	@Override
	public void onImageMaskMode()
	{
		// The visible panel is hidden and remembered in m_bSavedVisbleState. The insert fragment
		// tagged "Base Insert" is removed if present.
		super.onImageMaskMode();

		// Image Mask UI가 진입시에 접어준다.
		if(mSlidePanel != null && mSlidePanel.isVisible())
		{
			if(mSlidePanel.isVisible())
				m_bSavedVisbleState = true;
			mSlidePanel.show(false);
		}
		else if( mSlideHPanel != null && mSlideHPanel.isVisible() )
		{
			if(mSlideHPanel.isVisible())
				m_bSavedVisbleState = true;
			mSlideHPanel.show(false);
		}
		
		UiBaseInsertFragment fragment = (UiBaseInsertFragment) getFragmentManager().findFragmentByTag( "Base Insert" );
		if( fragment != null )
			getFragmentManager().beginTransaction().remove(fragment).commit();
	}

	@Override
    public void finishImageMaskMode()
    {
		// Only a panel still visible is refreshed. One hidden on entry stays hidden until
		// doneImageMaskMode.
		super.finishImageMaskMode();
        
        // Image Mask UI가 종료시에 패널을 원복한다.
		if(mSlidePanel != null && mSlidePanel.isVisible())
			mSlidePanel.updatePanel();
		else if( mSlideHPanel != null && mSlideHPanel.isVisible() )
			mSlideHPanel.updatePanel();
    }
	
	@Override
	public void doneImageMaskMode()
	{
        super.doneImageMaskMode();
        
		// The slideshow item comes back, and a panel is shown again only if it matches the current
		// orientation and was visible on entry.
		m_oMenu.findItem(R.id.slideshow).setVisible(true);
		
		if( mSlidePanel != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			if(m_bSavedVisbleState)
			{
				mSlidePanel.show(true);
				m_bSavedVisbleState = false;
			}
			mSlidePanel.updatePanel();
		}
		else if( mSlideHPanel != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			if(m_bSavedVisbleState)
			{
				mSlideHPanel.show(true);
				m_bSavedVisbleState = false;
			}
			mSlideHPanel.updatePanel();
		}	
	}
	
	@Override
	public void onTotalLoadComplete() {
		super.onTotalLoadComplete();
		
		// Totally Load 완료후에 Search 처리를 해 줍니다
    	if( m_sOpenSearchKey != null && m_sOpenSearchKey.length() != 0 ) {
    		
    		// When the document was opened with a search key, the search runs after the engine's
    		// timer stops. The find bar then opens with the key filled in.
    		Runnable findnext = new Runnable () {
    			public void run() {
	    			m_oCoreInterface.findText( m_sOpenSearchKey, false, false, true, false );
	    			mFindReplaceController.show();
	    			mFindReplaceController.setFindEditText( m_sOpenSearchKey );
    			} 
    		};
    		
    		EvInterface.getInterface().setNextRunOnTimerStop( findnext );    		
    	}
    	
    	// The zoom after the full load becomes the value that onResume restores.
    	mCurrentZoomRatio = m_oCoreInterface.getCurrentZoomRatio();
	}
	
	@Override
	protected void onLoadComplete()
	{
		// The status helper is created once and refreshed on every load. The rest runs only
		// without a processing error: note, panel, surface listener, video handler, first-time
		// zoom and the view preferences.
		super.onLoadComplete();
		SharedPreferences pref = getSharedPreferences( "DOC_VIEW_SETTING", MODE_PRIVATE ); 
		setActionBarBackground();
		
		if( m_oCoreStatusHelper == null )
			m_oCoreStatusHelper = new UxSlideCoreStatusHelper( this, m_oClipBoard, mEvObjectProc );
		m_oCoreStatusHelper.update();
		if( !m_bProcessingError )
		{
			initSlideNote();
			
			if( mSlidePanel != null && mSlidePanel.isVisible() ) {
				mSlidePanel.updatePanel();
				mSlidePanel.showByEditMode();
			} else if( mSlideHPanel != null && mSlideHPanel.isVisible() ) {
				mSlideHPanel.updatePanel();
				mSlideHPanel.showByEditMode();
			}
			
			m_oSurfaceView.setOnSurfaceChangedListener( this );
			
			m_oEvVideoPlayerHelper.setObjectHandler( getViewMode() == 1 ? mEvViewerObjectProc : mEvObjectProc );
			
			// Auto-fit runs once, on the first successful load, when the document is a guide file,
			// when m_bOpenFileSetZoom is set, or when fm_setting_auto_fit (default true) allows
			// it.
			if( !mIsZoomInit ) {
				
				mIsZoomInit = true;

				SharedPreferences oPref = getSharedPreferences( "FmSetting", Context.MODE_PRIVATE );			
				if( isGuideFile() || m_bOpenFileSetZoom || oPref.getBoolean( "fm_setting_auto_fit", true ) ) {
					onChangeZoomMode( true );
				}
			}

			// Single-slide mode and smart guide both default to on when the preferences are
			// missing.
			m_oCoreInterface.setSingleSlideMode( pref.getBoolean( "slide_single_slide", true ));
			m_oCoreInterface.setSmartGuide( pref.getBoolean( "slide_smart_guide", true ));
		}
	}
	
	@Override
	public void showObjectAnimationDialogFragment() {

		// A new fragment is added over the document view and onto the back stack, so Back removes
		// it. Closing its add dialog starts the preview from the current page, and
		// mBackupCurrentPage lets onActivityResult go back there.
		objectAnimationListDialogFragment = new UiObjectAnimationListDialogFragment();

		getFragmentManager().beginTransaction().add(R.id.holder_layout_word_document_view, objectAnimationListDialogFragment, "object animation").addToBackStack( null ).commit();

		objectAnimationListDialogFragment.setOnAddAnimationCloseListener(new UiAddObjectAnimationDialogFragment.OnAddAnimationCloseListener() {
			
			@Override
			public void OnAddAnimationCloseListener() {
				mBackupCurrentPage =  m_oCoreInterface.getCurrentPageIndex();
				Intent intent = new Intent(UxSlideEditorActivity.this, UxSlidePreViewActivity.class);
				intent.putExtra("START_PAGE_NUM",  m_oCoreInterface.getCurrentPageIndex());
				intent.putExtra("ORIENTATION",  UxSlideEditorActivity.this.getResources().getConfiguration().orientation);
				startActivityForResult(intent, UiEnum.ACTIVITY_REQUEST.RESULT_SLIDE_PREVIEW_ACTIVITY);
			}
		});
	}
	
	public void showPageAnimationDialogFragment() {
	
		// Uses commitAllowingStateLoss, so the panel is added even after the activity state has
		// been saved. Its close listener starts the preview like the object animation panel.
		animationDialogFragment = new UiPageAnimationDialogFragment();

		getFragmentManager().beginTransaction().add(R.id.holder_layout_word_document_view, animationDialogFragment, "page animation").addToBackStack( null ).commitAllowingStateLoss();
		
		animationDialogFragment.SetOnPageAnimationCloseListener(new UiPageAnimationDialogFragment.OnPageAnimationCloseListener() {
			
			@Override
			public void OnPageAnimationCloseListener(int nAdvTime) {
				mBackupCurrentPage =  m_oCoreInterface.getCurrentPageIndex();
				Intent intent = new Intent(UxSlideEditorActivity.this, UxSlidePreViewActivity.class);
				intent.putExtra("START_PAGE_NUM",  m_oCoreInterface.getCurrentPageIndex());
				intent.putExtra("ORIENTATION",  UxSlideEditorActivity.this.getResources().getConfiguration().orientation);
				startActivityForResult(intent, UiEnum.ACTIVITY_REQUEST.RESULT_SLIDE_PREVIEW_ACTIVITY);
				mAdvTime = nAdvTime;
			}
		});
	}
	
	  public boolean isShowingPageAnimationDialogFragment() {
	    	// True while a fragment tagged "page animation" is attached, whether or not it is
	    	// visible.
	    	return getFragmentManager().findFragmentByTag("page animation") != null;
	    }
	  
	  public UiObjectAnimationListDialogFragment getObjectAnimationListDialogFragment() {
		  
		  // Returns the attached object animation fragment, or a new unattached one, and stores
		  // the result in the field in both cases.
		  if( getFragmentManager().findFragmentByTag("object animation") != null )
			  objectAnimationListDialogFragment = (UiObjectAnimationListDialogFragment)getFragmentManager().findFragmentByTag("object animation");
		  else objectAnimationListDialogFragment = new UiObjectAnimationListDialogFragment();
		  
		  return objectAnimationListDialogFragment;
	  }
	  

	private void onLaunchSlideShow( boolean a_bBroadcastMode, boolean a_bStartFirst ) {
		
		// Broadcast mode uses the broadcast show activity and adds the file path and the action
		// bar height. Both kinds carry the start page, zoom and file type and return to
		// onActivityResult as REQ_ACTION_SLIDESHOW.
		EvInterface.getInterface().ICaretMark( 4, 0 );
		Intent oIntent;
		if( a_bBroadcastMode == true ) {
			oIntent = new Intent( this, UxBroadCastSlideShowActivity.class );
			oIntent.putExtra( "key_broadcast_master", a_bBroadcastMode );
			oIntent.putExtra( "key_filename", m_strOpenPath );
			oIntent.putExtra( "actionbar_height", getActionBar().getHeight() );
		}
		else {
			oIntent = new Intent( this, UxSlideShowActivity.class );
		}
		
		if( a_bStartFirst == true ) {
			oIntent.putExtra( UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST );
		} 
		else {
			oIntent.putExtra( UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_CURRENT );
		}
		oIntent.putExtra("ZOOMRATIO", m_oCoreInterface.getCurrentZoomRatio());
		oIntent.putExtra("file_type", m_nDocExtensionType);
		startActivityForResult( oIntent, UiEnum.ACTIVITY_REQUEST.REQ_ACTION_SLIDESHOW );
	}
	  
	@Override
	public void onChartEditMode() {
		
		// Three seconds after the data sheet appears, it is closed with a toast if the selected
		// object's type is no longer 8.
		final UiDataSheetFragment dataSheetFragment = UiDataSheetFragment.newInstance( mEvObjectProc );
		dataSheetFragment.show( getFragmentManager(), "Data Sheet" );
		
		dataSheetFragment.setOnShowListener( new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				m_oHandler.postDelayed( new Runnable() {
					
					@Override
					public void run() {
						
						// 차트 선택이 해제되면 Data Sheet를 닫는다
						if( 8 != mEvObjectProc.getObjectType() ) {
							if( dataSheetFragment != null )
								dataSheetFragment.dismiss();
							
							showToast( R.string.string_chart_unselected, Toast.LENGTH_SHORT );
						}
					}
				}, 3000 );
			}
		} );
	}
	
	@Override
	public void setEvListener() {
		// The slide callback fills two listener slots and the viewer callback the first; the other
		// slots are null.
		m_oCoreInterface.setListener( m_oViewerCB, m_oSlideCB, null, m_oSlideCB, null, null );
	}
	
	@Override
	public void onDraw( Canvas canvas, Bitmap content)
	{
		// Every draw of a modified page schedules the same delayed thumbnail update as
		// onCommitAnythingToEngine. Repeated draws keep pushing it back, so only one refresh
		// follows.
		if(m_oCoreInterface.isPageModified(m_oCoreInterface.getCurrentPageIndex()))
		{
			m_oHandler.removeMessages( MSG_THUMBNAIL_UPDATE );
			
			Message msg = m_oHandler.obtainMessage();
			msg.what = MSG_THUMBNAIL_UPDATE;
			
			Bundle oBundle = new Bundle();
			oBundle.putInt( "PageIndex", m_oCoreInterface.getCurrentPageIndex() -1 );
			oBundle.putParcelable( "Thumbnail", null );
			msg.setData( oBundle );
			
			m_oHandler.sendMessageDelayed( msg, 500 );
		}
	}
	
	@Override
	public void onInsertTextBox( boolean bVertical ) {
		// The soft keyboard is requested after 500 ms only when the device has no hardware
		// keyboard.
		m_oCoreInterface.insertTextbox( bVertical );
		requesFocusToSurfaceView();
		m_oSurfaceView.clearEditable();
		if(getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS)
			m_oHandler.sendEmptyMessageDelayed( MSG_SHOW_SOFTKEYBOARD, 500 );
	}
	
	public void updateDatabase() {
		// Reports m_strSavePath as a created file. The save handling calls this before it clears
		// m_strSavePath, and it must stay in that order.
		MTPSyncManager.createDataBaseInstance( this );
		MTPSyncManager.updateFileCreated( m_strSavePath );
		MTPSyncManager.releaseDataBaseInstance();
	}
	
	@Override
	protected void OnStartDrawing() {
		// The note is hidden while drawing, and shown again when drawing stops or the toolbar is
		// dismissed.
		if( mSlideNote != null )
			mSlideNote.show( false );
		super.OnStartDrawing();
	}
	
	@Override
	protected void onStopDrawing() {
		if( mSlideNote != null )
			mSlideNote.show( true );
		super.onStopDrawing();
	}
	
	@Override
	protected void onDrawingToolbarDismiss() {
		if( mSlideNote != null )
			mSlideNote.show( true );
	}

	@Override
	public void onUnRegisterDoublePageMode()
	{}

	@Override
	public void onEditViewModeChanged()
	{
		// After a mode change the action bar background changes and the panel for the current
		// orientation is created if missing, then laid out for the new mode. In editing mode the
		// landscape panel is forced visible and the portrait note sits over the strip.
		super.onEditViewModeChanged();

		// 모드에 맞게 액션바 배경을 변경한다.
		setActionBarBackground();

		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			if( mSlidePanel == null ) {
				mSlidePanel = new UiSlideThumbnailPanel( UxSlideEditorActivity.this );
				mSlidePanel.createView();
			}
			mSlidePanel.showByEditMode();
			mSlidePanel.updatePanel();
		} else {
			if( mSlideHPanel == null ) {
				mSlideHPanel = new UiSlideHorizontalThumbnailPanel( UxSlideEditorActivity.this );
				mSlideHPanel.createView();
			}
			mSlideHPanel.showByEditMode();
			mSlideHPanel.updatePanel();
		}
		
		if(getViewMode() == 0){
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
				mSlidePanel.show( true );
				mSlidePanel.initializePanel();
			}
			else{
				mSlideHPanel.initializePanel();
				mSlideNote.setThumbnailOverNote( true );
			}
		}
		
		if(mSlideNote != null)
			mSlideNote.updateEnable();

		// 재생중인 비디오를 종료한다
		if(getPlayVideoStatus() != 0)
			removeVideoView();
		
		// An open page animation panel is dismissed and popped from the back stack, because it
		// belongs to the previous mode.
		FragmentManager fragmentManager = getFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag( "page animation" );
		if( fragment != null && fragment.isVisible() ) {
			((UiPageAnimationDialogFragment) fragment).dismiss();
			fragmentManager.popBackStack();
		}

		// The video helper follows the new mode's object handler.
		m_oEvVideoPlayerHelper.setObjectHandler( getViewMode() == 1 ? mEvViewerObjectProc : mEvObjectProc );

		// ReadingMode인 경우 intelligent input Off
		if( getViewMode() == 0 )
			POSFeatureWrapper.getInstance().turnOnWritingBuddy( mSlideNote.getSlideNoteEdit() );
		else
			POSFeatureWrapper.getInstance().turnOffWritingBuddy( mSlideNote.getSlideNoteEdit() );
	}

	@Override
	public void onChangeScreen( int nType )
	{
		// portrait -> landscape, landscape -> portrate 전환시에 비디오를 plyer를 정지 시킨다.
		if( getPlayVideoStatus() != 0 )
			removeVideoView();
	}

	@Override
	public void openObjectToastMenu(boolean bFocusable) {
		// Nothing opens while a menu is open. In editing mode a selected object of type 8 gets a
		// hint toast instead of a menu. A type 0 selection gets nothing while find/replace is
		// shown.
		if (mNotAllowInlinePopup == false) {
			int nObjectBasetype = mEvObjectProc.getObjectType();
			if (8 == nObjectBasetype && getViewMode() == 0) {
				Toast.makeText(UxSlideEditorActivity.this, R.string.string_slide_chart_double_tab, Toast.LENGTH_LONG).show();
			} else if (nObjectBasetype == 0 && mFindReplaceActionModeCallback != null && mFindReplaceActionModeCallback.isShow()) {
				return;
			} else if (getViewMode() == 0 && (nObjectBasetype == 6 || nObjectBasetype == 7 || nObjectBasetype == 15)) {
				// In edit mode a selected shape gets the shape menu (cut, copy, delete... and its animations).
				if (mInlinePopup.create(UiInlineFunction.InlineType.SHAPE.ordinal()))
					mInlinePopup.show(bFocusable);
				return;
			}

			super.openObjectToastMenu(bFocusable);
		}
	}

	@Override
	protected void onStartBroadcast()
	{
		// Starts a broadcast show from the first slide 500 ms later, through a one-off Handler.
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				onLaunchSlideShow( true, true );
			}
		}
		.sendEmptyMessageDelayed( 0,  500 );
	}
	
	/**
	 * Ctrl+Tab focus groups in order. Field initializers run at construction, so the array is
	 * ready when onCreate passes it on. The listener there handles five of these groups specially.
	 */
	final int[] m_arrAreaGroup = { 
			R.id.holder_panel_common_left, R.id.holder_panel_common_bottom, 
			R.id.frame_fragment_slide_page_animation_layout,
			R.id.holder_object_animation_layout,
			R.id.holder_layout_word_document_view, 
			R.id.holder_button_thumbnailview_handle_holder,
			R.id.frame_slide_slidenoteview,
			R.id.holder_frame_fragment_common_base_insert,
			R.id.holder_frame_fragment_common_insert_gallery
	};
	
	private void setOnlySingleSlideMode()
	{
		// Landscape forces single-slide mode on and disables the item. Portrait enables the item
		// and checks it to match the engine. Before the menu exists nothing changes, not even the
		// engine mode.
		MenuItem item = null;
		
		if(m_oMenu != null)
			item = m_oMenu.findItem( R.id.single_slide_view );
		
		if(item != null)
		{
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				m_oCoreInterface.setSingleSlideMode( true );
				item.setEnabled( false );
			}
			else
			{
				item.setEnabled( true );
				boolean bIsSingleViewMode = m_oCoreInterface.isSingleSlideMode();
				if( !bIsSingleViewMode )
				{
					item.setChecked( false );
				}
				else
				{
					item.setChecked( true );
				}
			}
		}
	}
	
	/**
	 * Hyper Link를 View 모드일때 실행한다.
	 */
	@Override
	public void showHyperLinkInViewerMode()
	{
		// Viewing mode opens hyperlinks with the same rules as runHyperlink.
		runHyperlink();
	}
	
	@Override
	public void cancelAnyOtherInlinePopup()
	{
		// Both thumbnail panels drop their toast popups, so only one inline popup is on screen at
		// a time.
		if( mSlidePanel != null )
			mSlidePanel.hideToastPopup();
		if( mSlideHPanel != null )
			mSlideHPanel.hideToastPopup();
	}

	@Override
	public boolean playVideo( int x, int y, EvObjectProc evObjectProc )
	{
		// The helper is created on first use with the given handler, and gets the open file path
		// on every call.
		if( m_oEvVideoPlayerHelper == null )
			m_oEvVideoPlayerHelper = new EvVideoPlayerHelper( this, evObjectProc );
		
		m_oEvVideoPlayerHelper.setOpenFilePath( m_strOpenPath );
    	return m_oEvVideoPlayerHelper.playVideo( x, y );
	}

	@Override
	public int getPlayVideoStatus()
	{
		// 0 when no helper exists. Callers treat any nonzero status as a video that must be
		// removed.
		return m_oEvVideoPlayerHelper == null ? 0 : m_oEvVideoPlayerHelper.getPlayVideoStatus();
	}

	@Override
	public boolean pausePlayVideo( int x, int y )
	{
		return m_oEvVideoPlayerHelper == null ? false : m_oEvVideoPlayerHelper.pauseVideoView( x, y );
	}
	
	@Override
	public void removeVideoView()
	{
		if( m_oEvVideoPlayerHelper != null )
			m_oEvVideoPlayerHelper.removeVideoView();
	}
	
	@Override
	public boolean resumeVideo( int x, int y )
	{
		return m_oEvVideoPlayerHelper == null ? false : m_oEvVideoPlayerHelper.resumeVideo(x, y);
	}

	@Override
	public String getCurrentVideoPath()
	{
		return m_oEvVideoPlayerHelper == null ? null : m_oEvVideoPlayerHelper.getCurrentVideoFilePath();
	}

	@Override
	protected void onChangeZoomMode( boolean bFileSetZoom ) {

		// Fits only for a guide file or when asked: fit-to-width in portrait, fit-to-page
		// otherwise.
		if( isGuideFile() || bFileSetZoom ) {

			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
				fitWidthMode();
			else
				fitPageMode();
		}
	}

    @Override
    public void onSurfaceChanged( boolean a_bHorizontal, int a_nWidth, int a_nHeight ) {
    	
    	// 재생중인 비디오를 종료 한다
        if( getPlayVideoStatus() != 0 )
        	removeVideoView();
        // Video is stopped before the base class handles the new surface size.
        super.onSurfaceChanged( a_bHorizontal, a_nWidth, a_nHeight );
    }

	@Override
	public boolean onMenuOpened( int featureId, Menu menu ) {
		// While a menu is open, object toast menus are suppressed; onPanelClosed lifts that.
		mNotAllowInlinePopup = true;
		return super.onMenuOpened( featureId, menu );
	}

	@Override
	public void onPanelClosed( int featureId, Menu menu ) {
		mNotAllowInlinePopup = false;
		super.onPanelClosed( featureId, menu );
	}

	// Action Bar Backgroud 변경
	public void setActionBarBackground(){

		// Editing mode gets one action bar background and viewing mode the slide one.
		if( getViewMode() == 0 )
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_n));
		else
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_slide));
	}

	@Override
	public void notifyWillPageMove()
	{
		// Any playing video is stopped before the page moves.
		if( getPlayVideoStatus() != 0 )
			removeVideoView();
	}
	
	@Override
	public void savingCloseAfterCreateThumbnail()
	{
		// The other end of a save-on-close; does nothing unless that flag is set.
		if( m_bSavingOnClose == true )
		{
			m_oCoreInterface.closeEngine();
			finish();
		}
	}

	public boolean isSlidePanelVisible() {
    	// False when the panel has not been created.
    	return mSlidePanel != null ? mSlidePanel.isVisible() : false;
    }
	
	public boolean isSlideHPanelVisible() {
    	return mSlideHPanel != null ? mSlideHPanel.isVisible() : false;
    }
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	 
	     @Override
	     public void onReceive(Context context, Intent intent) {
	    	 
	        // HDMI sets a fixed nonzero value when plugged and 0 when unplugged. For Wi-Fi state
	        // 1, the rows whose bit is in resBitMask are compared by width, then height. For
	        // example, mask 0b11000 matches rows 4 (1280×720) and 5 (1920×1080) and chooses 5.
	        // State 0 clears the value.
	        String action = intent.getAction();
	        if (ACTION_HDMI_PLUGGED.equals(action)) 
	        {
	            boolean state = intent.getBooleanExtra("state", false);
	            if (state) {
	            	// HDMI Connected
	            	mHDMIResolution = 4;
	            } else {
	            	// HDMI Disconnected
	            	mHDMIResolution = 0;
	            }
	        }else if(ACTION_WIFI_DISPLAY.equals(action)){
	        	
	        	int state = intent.getIntExtra("state", -1);
	        	if(state == 1){
	        			// WIFI Connected, 지원 해상도 중 가장 큰 해상도를 선택
		        		mWIFIDisplayResolution = 0;
		        		int resBitMask = intent.getIntExtra("resBitMask", -1);
			    	    for(int index = 1; index < ExternalDisplayResolution.length; index++){
			    	    	if((ExternalDisplayResolution[index][0] & resBitMask) == 0){
			    	    		continue;
			    	    	}
			    	    	if((ExternalDisplayResolution[mWIFIDisplayResolution][1] < ExternalDisplayResolution[index][1])){
			    	    		mWIFIDisplayResolution = index;
			    	    	}else if((ExternalDisplayResolution[mWIFIDisplayResolution][1] == ExternalDisplayResolution[index][1])){
			    	    		if(ExternalDisplayResolution[mWIFIDisplayResolution][2] < ExternalDisplayResolution[index][2]){
			    	    			mWIFIDisplayResolution = index;
			    	    		}
		    	    		}
			    	    }
	        	}else if(state == 0){
	        			// WIFI Disconnected
	        		mWIFIDisplayResolution = 0;
	        	}
	        }
	     }
	};
	
	/**
	 * Row 0 is the empty choice. Row i (from 1) holds bit 1 << (i-1), then width and height, and
	 * the receiver matches these bits against resBitMask.
	 */
	public final static int[][]	ExternalDisplayResolution = {
		{
			0, 0, 0 
		},
		{
			1 << 0, 640, 480
		},		// 640x480p
		{
			1 << 1, 720, 480
		},		// 720x480p
		{
			1 << 2, 720, 576
		},		// 720x576p
		{
			1 << 3, 1280, 720
		},		// 1280x720p
		{
			1 << 4, 1920, 1080
		},		// 1920x1080p
		{
			1 << 5, 800, 600
		},		// 800x600
		{
			1 << 6, 1024, 768
		},		// 1024x768
		{
			1 << 7, 1152, 864
		},		// 1152x864
		{
			1 << 8, 1280, 768
		},		// 1280x768
		{
			1 << 9, 1280, 800
		},		// 1280x800
		{
			1 << 10, 1360, 768
		},		// 1360x768
		{
			1 << 11, 1366, 768
		},		// 1366x768
		{
			1 << 12, 1280, 1024
		},		// 1280x1024
		{
			1 << 13, 1400, 1050
		},		// 1400x1050
		{
			1 << 14, 1400, 900
		},		// 1400x900
		{
			1 << 15, 1600, 900
		},		// 1600x900
		{
			1 << 16, 1600, 1200
		},		// 1600x1200
		{
			1 << 17, 1680, 1024
		},		// 1680x1024
		{
			1 << 18, 1680, 1050
		},		// 1680x1050
		{
			1 << 19, 1920, 1200
		},		// 1920x1200
		{
			1 << 20, 800, 480
		},		// 800x480
		{
			1 << 21, 854, 480
		},		// 854x480
		{
			1 << 22, 864, 480
		},		// 864x480
		{
			1 << 23, 640, 360
		},		// 640x360
	};

	@Override
	public boolean isFileSaveDialogShow() {
		// False when no save dialog has been created.
		return m_oFileSaveDialog != null && m_oFileSaveDialog.isShow();
	}

	@Override
	protected void onPrepareBroadCastMode()
	{}

	@Override
	public void onSlideShowSelected(int what) {
		// 0 starts from the first slide and 1 from the current one. With an external display
		// connected, the dual-monitor dialog asks where to show it, and nothing starts if
		// checkResumed is false.
		switch( what ) {
			
			case 0:
				m_bSlideShowCurrent = false;
				if( mHDMIResolution != 0 || mWIFIDisplayResolution != 0 ) {
					
					if(checkResumed()) {
						
						UiSlideShowDualMonitorDialogFagment fragment = new UiSlideShowDualMonitorDialogFagment();
						fragment.registerCommandListener( this );
						fragment.show( getFragmentManager(), null );
					}
				}
				else onLaunchSlideShow( false, true );
				break; 
				
			case 1:
				m_bSlideShowCurrent = true;
				if( mHDMIResolution != 0 || mWIFIDisplayResolution != 0 ) {
					
					if(checkResumed()) {
						
						UiSlideShowDualMonitorDialogFagment fragment = new UiSlideShowDualMonitorDialogFagment();
						fragment.registerCommandListener( this );
						fragment.show( getFragmentManager(), null );
					}
				}				
				else onLaunchSlideShow( false, false );
				break;
				
			default:
				break;
		}
	}
	
	public UiSlideThumbnailPanel getThumbnailPanel() {
		return mSlidePanel;
	}
	
	public UiSlideHorizontalThumbnailPanel getThumbnailHorizontalPanel() {
		return mSlideHPanel;
	}
	
	public int getSlidePanelWidth()
	{
		// 0 when the side panel is missing or hidden, otherwise its view's current width.
		int nWidth = 0;
		if( isSlidePanelVisible() )
		{
			nWidth = mSlidePanel.getNativeView().getWidth();
		}
		return nWidth;
	}
	
	public int getSlidePanelHHeight()
	{
		// 0 when the strip is missing or hidden, otherwise its view's current height.
		int nHeight = 0;
		if( isSlideHPanelVisible() )
		{
			nHeight = mSlideHPanel.getNativeView().getHeight();
		}
		return nHeight;
	}

	@Override
	public void finish() {

		// Thumbnails of both panels are finalized on every finish call, including those that
		// follow closeEngine.
		if( mSlidePanel != null )
			mSlidePanel.ThumbnailFinalize();

		if( mSlideHPanel != null )
			mSlideHPanel.ThumbnailFinalize();

		super.finish();
	}

	@Override
	public void onInsertItemSelected(int what) {
		super.onInsertItemSelected(what);
	}
}
