/*
 * Runs the PDF viewer screen on top of the shared viewer base. It wires the engine callbacks, the
 * gesture detectors and one shared EvPDFObjectProc to the surface view, then handles annotation
 * display and editing, reflow and page modes, the table of contents, find, search lookups and
 * saving. The document is opened only after the surface view reports it is ready. The annotation
 * manager, the annotation popups and the annotation list are built in onTotalLoadComplete, so
 * annotation paths null-check them until then. Flags such as mAnnotationVisible, mReflow,
 * m_bSingleMode and m_bAnnotationListVisible drive the menu check states. Saving goes through
 * doSave, and m_eSavingType picks what onSaveThenProc does after the save: close, upload, email or
 * retitle.
 */
package com.privenex.office.viewer;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.privenex.broadcast.room.CreateRoomDialogFragment;
import com.privenex.common.CoLog;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.Utils;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.common.objects.Annotation;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.office.R;
import com.privenex.office.common.EvPDFObjectProc;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.gesture.UxFreeDrawGestureDetector;
import com.privenex.office.gesture.UxGestureDetector;
import com.privenex.office.gesture.UxPdfViewerGestureDetector;
import com.privenex.office.pdf.EvAnnotationManager;
import com.privenex.office.pdf.UiPDFAnnotatioinListview;
import com.privenex.office.texteditor.UiDictionaryFragment;
import com.privenex.util.UtilShareAPI;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.inlinepopup.UiInlinePopup;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.UiFindActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.UiTableOfContentsDialogFragment;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPDFViewerToolbar;
import com.privenex.uxcontrol.uicontrol.common.UiPopupIndicator;
import com.privenex.uxcontrol.uicontrol.common.UiWikiDictionary;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uicontrol.pdf.UiAnnotationDialogLayout;
import com.privenex.uxcontrol.uicontrol.pdf.helper.UiPdfAnnotationDialogHelper;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * UxPdfViewerActivity class all events of activity.
 */
public class UxPdfViewerActivity extends UxViewerActivity implements UiFileMenuFragment.FileMenuListener, UxSurfaceView.OnSurfaceChangedListener, E.EV_ERROR_CODE, UiFileSaveDialog.OnUploadFilePathSelectedListener {

	public static final	String			TAG							= "UxPdfViewerActivity";
	/**
	 * The activity itself, assigned in onCreate; it is used as the Context for the search dialog
	 * and its adapter.
	 */
	private UxPdfViewerActivity			m_oViewer					= null;
	/**
	 * Receives the PDF engine callbacks; onCreate and setEvListener register it in the last
	 * listener slot, and onCreate also registers it as the PDF listener.
	 */
	ICoPdfViewerCB						m_oPdfViewerCB				= null;
	/**
	 * Mirrors the engine's annotation visibility. Sticky-note insertion requires it, and while it
	 * is true a scroll hides the annotation popups.
	 */
	private	boolean						mAnnotationVisible			= false;
	/**
	 * True while reflow text mode is on. Annotations, table of contents, capture, free drawing and
	 * the tap popups are then blocked or hidden.
	 */
	private	boolean						mReflow						= false;
	private	UiFindActionModeCallback	m_oFindActionCB				= null;
	private	UiPDFViewerToolbar			m_oPDFViewerToolbar			= null;
	private UiMessageDialog				m_oMessageDialog;
	/**
	 * Page count cached in onLoadComplete; the page-change listener compares the current page
	 * index with it to enable or disable next and previous.
	 */
	private int							FINAL_PAGE					= 0;
	private EvPDFObjectProc				m_oPDFObjectHandler;

	/**
	 * Orientation last recorded in onConfigurationChanged; a different new orientation makes that
	 * method hide the annotation popups.
	 */
	private int							m_bOrientationType;
	/**
	 * Check state of the page_mode item: true selects PDF_SINGLE_PAGE and false selects
	 * CONTINOUS_PAGE through setSinglePageMode.
	 */
	private boolean						m_bSingleMode;
	/**
	 * Annotation picked in onSelectAnnotation. It is the target of edit, delete and property
	 * editing and anchors the selected-annotation popup, and it is cleared on delete or when a
	 * multi selection starts.
	 */
	private Annotation					m_oSelectedAnnotation;
	private	boolean						m_bAnnotationListVisible	= false;
	/**
	 * Set through setStateSingleTapPopupInvisible; while true, OnSingleTap and OnMouseRightClick
	 * return before any popup.
	 */
	private	boolean						m_bSelectedAnnotation		= false;
	private	boolean						m_bBookMarkVisible			= false;
	/**
	 * While true, single taps, right clicks, double taps and multi selection all return without
	 * acting.
	 */
	private boolean						mIsBackPressSave			= false;

	/**
	 * Values of mMoreMenu read by OnEditCopyCut. Each handled value is reset to NO_MORE, so the
	 * next copy or cut event goes to the clipboard helper.
	 */
	private static final int			NO_MORE						= 0;
	private static final int			MORE_SHARE					= 1;
	private static final int			MORE_GOOGLE_SEARCH			= 2;
	private static final int			MORE_WIKI_SEARCH			= 3;
	private static final int			MORE_DIC_SEARCH				= 4;
	/**
	 * Page index that the page-change listener treats as the first page and so disables
	 * previous_page.
	 */
	private static final int			FIRST_PAGE					= 1;
	private static final String			CoLog_CAT_TAGS				= "AnnotationManager";
	private UiFileSaveDialog			m_oFileSaveDialog;
	private EvAnnotationManager			m_oEvAnnotationManager		= null;
	/**
	 * Style codes matched against the style passed to onSelectAnnotation and against
	 * Annotation.getStyle() in onInlineMenuClick, to pick the popup kind and the property layout.
	 */
	public static final int				ANNOT_STYLE_TEXT_HIGHLIGHT	= 2;       ///< Highlight
	public static final int				ANNOT_STYLE_TEXT_UNDERLINE	= 3;       ///< Underline
	public static final int				ANNOT_STYLE_TEXT_CANCELLINE	= 12;      ///< StrikeOut
	public static final int				ANNOT_STYLE_STAMP			= 13;      ///< Rubber Stamp
	public static final int				ANNOT_STYLE_FREETEXT		= 10;      ///< FreeText
	public static final int				ANNOT_STYLE_STICKY_NOTE		= 26;      ///< Text
	public static final int				ANNOT_STYLE_POLYGON			= 7;
	public static final int				ANNOT_STYLE_POLYGON_CLOUDE	= 30;    
	public static final int				ANNOT_STYLE_POLYLINE		= 8;
	public static final int				ANNOT_STYLE_POPUP			= 16;      ///< Popup
	public static final int				ANNOT_STYLE_FREE_DRAW		= 15;      ///< Ink
	public static final int				ANNOT_STYLE_SHAPE_LINE		= 27;
	public static final int				ANNOT_STYLE_SHAPE_RECTANGLE	= 28;
	public static final int				ANNOT_STYLE_SHAPE_OVAL		= 29;
	private	UiPdfAnnotationDialogHelper	m_oAnnotationDialogHelper   = null;
	private	UiPDFAnnotatioinListview	m_oUiAnnotationListView		= null;
	/**
	 * Container for the table-of-contents fragment, inflated from its ViewStub on first use; its
	 * child count serves as the "contents shown" test.
	 */
	private LinearLayout				m_oHolder;
	private	UiPropertyEditFragment		m_oDrawingPropertyFragment;
	private UiDictionaryFragment		m_oDictionaryFragment;
	private UiZoomBar					m_oZoomBar;
	protected UiPopupIndicator			m_oIndicator				= null;
	/**
	 * Set by insertAnnotation so that the next sticky-note selection opens its edit dialog rather
	 * than the inline popup; onSelectAnnotation clears it at its end.
	 */
	private boolean						m_bCreateStickyNote 		= false;
	private boolean						m_bisOrientationChanged		= false;
	/**
	 * Bounds of a multi-annotation selection from OnSelectAnnots. It anchors the multi popup and
	 * enables multi delete and property editing, and it is allocated once and then overwritten in
	 * place.
	 */
	private	Rect						m_oAnnotationFreeMulit		= null;
	private boolean						m_bSingleTapInPDF			= false;
	public UxPdfViewerActivity()
	{
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The doc type is set before super.onCreate, and getDocType() is read back below when the
		// object handler is built.
		setDocType(5);
		super.onCreate(savedInstanceState);
		CoLog.d(CoLog_CAT_TAGS, "PDF_onCreate");
		m_bOrientationType = getResources().getConfiguration().orientation;
		CoLog.i("[Document]", null);
		m_oViewer = this;
		// A single object handler is shared by the inline popup, the PDF callback and the surface
		// view, so selection and touch state set through one is seen by all.
		m_oPDFObjectHandler = new EvPDFObjectProc(this, m_oSurfaceView, getDocType());
		mInlinePopup = new UiInlinePopup(this, m_oPDFObjectHandler);
		m_oClipBoard = new EvClipboardHelper(this, m_nDocExtensionType);
		m_oPdfViewerCB  = new ICoPdfViewerCB(m_oSurfaceView, this, m_oPDFObjectHandler);
		// Registers the viewer callback and the PDF callback with the engine; setEvListener
		// repeats the same registration.
		m_oCoreInterface.setListener(m_oViewerCB, null, null, null, null, m_oPdfViewerCB);
		m_oCoreInterface.setPDFListener(m_oPdfViewerCB);
		m_oSurfaceView.setObjectHandler(m_oPDFObjectHandler);
		// The popup indicator is added over the content as a wrap-content view and starts hidden.
		m_oIndicator	= new UiPopupIndicator(this);
		m_oPDFObjectHandler.setIndicator(m_oIndicator);
		FrameLayout.LayoutParams oParam		= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		this.addContentView(m_oIndicator, oParam);
		m_oIndicator.alwaysShow(false);
		// 컨텍스트 메뉴 블록 처리를 위한 설정!
		m_oSurfaceView.setOnCreateContextMenuListener(this);
		// The gesture detector is created and the document opened only when the surface reports it
		// is ready. The scroll hook added after openDocument hides annotation popups whenever they
		// are visible.
		m_oSurfaceView.setOpenDocumentListener(new UxSurfaceView.OpenDocumentListener() 
		{
			@Override
			public void onReadyToOpenDocument() 
			{
				m_oGestureDetector = new UxPdfViewerGestureDetector(UxPdfViewerActivity.this, m_oSurfaceView, m_oPDFObjectHandler, UxPdfViewerActivity.this);
				m_oSurfaceView.setGestureHandler(m_oGestureDetector);
				UxPdfViewerActivity.this.openDocument();
				((UxPdfViewerGestureDetector)m_oGestureDetector).setOnScrollListener(new UxPdfViewerGestureDetector.OnScrollListener() {
					@Override
					public void onScroll() {
						if(mAnnotationVisible) 
							UxPdfViewerActivity.this.hideAnnotation();
					}
				});
			}
		});
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		m_oViewer.setSelectionMode(true);
		m_oPDFViewerToolbar	= new UiPDFViewerToolbar(this);
		m_oFindActionCB		= new UiFindActionModeCallback(this);
		
		int [] groupIds = {R.id.holder_layout_word_document_view, R.id.right_panel, R.id.right_panel_annotation};
		setCtrlTabGroups(groupIds);
		
		// ActionBar home icon click listener
		ImageView homeView = (ImageView)findViewById(android.R.id.home);
		// Tapping the home icon closes the drawing toolbar and opens the file menu.
		homeView.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) 
            {
            	if( m_oPDFViewerToolbar != null && m_oPDFViewerToolbar.isShowing() )
            		m_oPDFViewerToolbar.show(false);
            	if ( isShowingIme() == true )
            		Utils.showIme(getBaseContext(), m_oSurfaceView);
            	createFileMenu();
            }
        });
	}
	
	@Override
	public void onDestroy() 
	{
		CoLog.i("[Document]", null);
		removeProgress();
		// Each static annotation helper is finished only while its isFinish() reports false;
		// finish() runs the same teardown.
		if(!UiPdfAnnotationDialogHelper.isFinish())
			UiPdfAnnotationDialogHelper.finish();
		if(!UiPDFAnnotatioinListview.isFinish())
			UiPDFAnnotatioinListview.finish();
		if(!EvAnnotationManager.isFinish())
			EvAnnotationManager.finish();
		
		super.onDestroy();
	}
	// ui thread handler
	public void sendUiRunnable(Runnable a_oRunnable)
	{
		// runOnUiThread runs the task at once when already on the UI thread, otherwise it posts it
		// to the UI thread.
		runOnUiThread(a_oRunnable);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Only sets the check when annotations are visible; clearing it relies on the state set in
		// onCreateOptionsMenu.
		if( mAnnotationVisible == true )
		{
			menu.findItem(R.id.annotation).setChecked(mAnnotationVisible); 
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pdf_viewer_activity, menu);
		
		// Page mode is disabled in PDF double-page mode. Capture is disabled in either double-page
		// mode and otherwise follows reflow, and free drawing is hidden during reflow.
		menu.findItem(R.id.page_mode).setChecked(m_bSingleMode);
		menu.findItem(R.id.page_mode).setEnabled(mPageMode != PageMode.PDF_DOUBLE_PAGE);
		menu.findItem(R.id.annotation).setChecked(mAnnotationVisible); 
		menu.findItem(R.id.reflow).setChecked(mReflow);
		menu.findItem(R.id.annotation_list).setChecked(m_bAnnotationListVisible);
		if( mPageMode == PageMode.PDF_DOUBLE_PAGE || mPageMode == PageMode.DOUBLE_PAGE )
			menu.findItem(R.id.capture).setEnabled(false);
		else
			menu.findItem(R.id.capture).setEnabled(!mReflow);
		menu.findItem(R.id.free_draw).setVisible(!mReflow); 
		// Kept for later updates by refreshOptionsMenu, the page-change listener and
		// onUpdateReflowButton; it is null until this first runs.
		m_oMenu = menu;
		return true;
	}
	
	@Override
	protected void refreshOptionsMenu()
	{
		// Nothing is refreshed until loading completes, because the bookmark count below comes
		// from the loaded document.
		if ( m_bLoadComplete == false )
			return;
		
		m_oMenu.findItem(R.id.find).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		m_oMenu.findItem(R.id.find).setIcon(R.drawable.actionbar_icon_find_selector);
		
		m_oMenu.findItem(R.id.table_of_contents).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		m_oMenu.findItem(R.id.table_of_contents).setIcon(R.drawable.menu_icon_bookmark_selector);
		m_oMenu.findItem(R.id.table_of_contents).setChecked(m_bBookMarkVisible);
		// A document with no bookmarks leaves the table-of-contents item disabled.
		if(m_oCoreInterface.getPdfBookmarkCount(0L) == 0)
			m_oMenu.findItem(R.id.table_of_contents).setEnabled(false);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The soft keyboard is hidden for every menu item before dispatch.
		Utils.hideIme(this, m_oSurfaceView.getWindowToken());
		
		
		if (item.getItemId() == android.R.id.home )
		{
			createFileMenu();
		}
		else if (item.getItemId() == R.id.previous_page)
		{
			m_oCoreInterface.movePage(1);
		}
		else if (item.getItemId() == R.id.next_page)
		{
			m_oCoreInterface.movePage(3);
		}
		else if (item.getItemId() == R.id.find)
		{
			CoLog.d(CoLog_CAT_TAGS, "R.id.find");
			// The drawing toolbar is closed before find mode starts, so the two bars are not shown
			// together.
			if( m_oPDFViewerToolbar != null && m_oPDFViewerToolbar.isShowing() )
				m_oPDFViewerToolbar.show(false);
			m_oCoreInterface.sendEmptyPressEvent();
			startActionMode(m_oFindActionCB);
			m_oFindActionCB.updateFindOptionMenu(false);
		}
		else if (item.getItemId() == R.id.table_of_contents)
		{
			CoLog.d(CoLog_CAT_TAGS, "R.id.table_of_contents");
			// Works only when resumed and not in reflow; an empty holder means the contents are
			// hidden, so the call shows them, otherwise hides them.
			if( checkResumed() == true && checkReFlow() == false )
			{
				if(m_oHolder == null)
				{
					ViewStub stub = (ViewStub) findViewById(R.id.stub_holder_pdf_table_contents);
	 				if (stub != null) 
						stub.inflate();			
					m_oHolder = (LinearLayout) findViewById(R.id.holder_pdf_table_contents);
				}
				setTOCDialogVisible( m_oHolder.getChildCount() <= 0 );
			}
		}
		else if(item.getItemId() == R.id.annotation)
		{
			CoLog.d(CoLog_CAT_TAGS, "R.id.annotation");
			if(checkReFlow() == false)
			{
				onAnnotation();
				item.setChecked(mAnnotationVisible);
			}
		}
		else if(item.getItemId() == R.id.reflow)
		{
			CoLog.d(CoLog_CAT_TAGS, "R.id.reflow");
			// The flag flips first and the engine's reflow call follows. Entering reflow then
			// turns off annotations, the list, the table of contents and the popups.
			mReflow	= !mReflow;
			m_oCoreInterface.setReflowTextMode();
			invalidateOptionsMenu();
			item.setChecked(mReflow);
			if(mReflow)
			{
				showAnnotation(false);
				setAnnotationListVisible(false);
				setTOCDialogVisible(false);
				hideAnnotation();
			}
		}
		else if(item.getItemId() == R.id.zoom)
		{
			// The zoom bar is created once from the surface view and reused.
			if ( null == m_oZoomBar )
				m_oZoomBar	= getSurfaceView().createZoomBar();
			m_oZoomBar.setPdfContext(this);
			m_oZoomBar.showZoomBar(true);
		}
		else if(item.getItemId() == R.id.free_draw)
		{
			CoLog.d(CoLog_CAT_TAGS, "R.id.free_draw");
			hideDictionaryView();
			if(checkReFlow() == false)
			{
				// Free drawing forces annotations visible, toggles the drawing toolbar through
				// OnChangedDrawingMode and pushes visibility to the engine.
				mAnnotationVisible	= true;
				if(mAnnotationVisible)
				{
					OnChangedDrawingMode();
					m_oCoreInterface.setAnnotationVisible(mAnnotationVisible);
				}
				else
				{
					onAnnotation();
					MenuItem oMenuAnnotation = m_oMenu.findItem(R.id.annotation);
					if(oMenuAnnotation != null)
						oMenuAnnotation.setChecked(true);
					OnChangedDrawingMode();
				}
			}
		}
		else if(item.getItemId() == R.id.annotation_list)
		{
			CoLog.d(CoLog_CAT_TAGS, "R.id.annotation_list");
			// The list can be toggled only after onTotalLoadComplete has built it and while reflow
			// is off.
			if(m_oUiAnnotationListView != null)
			{
				if(!checkReFlow())
				{
					setAnnotationListVisible(!m_bAnnotationListVisible);
					hideDictionaryView();
				}
			}
		}
		else if(item.getItemId() == R.id.page_mode)
		{
			CoLog.d(CoLog_CAT_TAGS, "R.id.page_mode");
			// The item's current check is the old state, so its inverse is the requested mode.
			m_bSingleMode = !item.isChecked();
			setSinglePageMode(m_bSingleMode);
		}
		else
		{
			super.onOptionsItemSelected(item);
		}
		
		// Every item reports as handled, including those passed to the base class.
		return true;
	}

	public void onUpdateReflowButton()
	{
		// The reflow flag is cleared when the engine view status is 1 or 4, and the menu check is
		// then synced to the flag.
		if(m_oCoreInterface.getViewStatus() == 1 || m_oCoreInterface.getViewStatus() == 4)
			mReflow	= false;
		m_oMenu.findItem(R.id.reflow).setChecked(mReflow);
	}
	
	public	void hideAnnotation()
	{
		// Removes all open annotation popups; does nothing before the dialog helper exists.
		if(m_oAnnotationDialogHelper != null)
		{
			m_oAnnotationDialogHelper.removeAllAnnotationPopup();
		}
	}

	private void	OnStartDrawing()
	{
		// The toolbar is created lazily here as well as in onCreate and OnChangedDrawingMode.
		if(m_oPDFViewerToolbar == null)
			m_oPDFViewerToolbar	= new UiPDFViewerToolbar(this);
		if(!m_oPDFViewerToolbar.isShowing())
			m_oPDFViewerToolbar.show(true);
	}

	private void	OnStopDrawing() 
	{
		if(m_oPDFViewerToolbar != null && m_oPDFViewerToolbar.isShowing())
			m_oPDFViewerToolbar.show(false);
	}




	public void		showAnnotation(Annotation annotation, boolean bEditMode)
	{
		if(m_oAnnotationDialogHelper != null)
		{
			// The annotation is added as a popup first and then shown, in edit mode when bEditMode
			// is true.
			m_oAnnotationDialogHelper.addAnnotationPopup(annotation);
			m_oAnnotationDialogHelper.show(true,bEditMode);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
    public void onStop()
	{
		super.onStop();
    }

	public void onClickHyperlink(String uri)
	{
		Intent intent = new Intent();
		intent.setData(Uri.parse(uri));
		// Only http, https and mailto get an explicit action; other schemes start an intent with
		// data and no action, which may find no handler.
		if(uri.startsWith("http://") || uri.startsWith("https://"))
		{
			intent.setAction(Intent.ACTION_VIEW);
		}
		else if(uri.startsWith("mailto:"))
		{
			intent.setAction(Intent.ACTION_SENDTO);
		}
		
		// ActivityNotFoundException is caught and only printed, so a link with no handler leaves
		// the screen unchanged.
		try
		{
			startActivity(intent);
		}
		catch(ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}
		
	@Override
	public void setEvListener() {
		// Re-registers the same listeners that onCreate set up.
		m_oCoreInterface.setListener(m_oViewerCB, null, null, null, null, m_oPdfViewerCB);
	}
	
	@Override
	public void	onLocale()
	{
		// Only components that are currently showing are relocalized, before the base class
		// handles the rest.
		if(	m_oFindActionCB != null && m_oFindActionCB.isShow() )
			m_oFindActionCB.onLocale();
		if(m_oZoomBar != null && m_oZoomBar.isZoomBarVisible())
			m_oZoomBar.getZoomActionModeCallback().onLocale();
		if(m_oUiAnnotationListView != null && m_oUiAnnotationListView.isShowing())
			m_oUiAnnotationListView.onLocale();
		super.onLocale();
	}

	private	String TempText;
	public void	OnEditCopyCut( int caller, int nType, int nResult, String strFindText, String strSaveText, int nOption )
	{
		// The save text wins over the find text. For example, find "abc" with save null gives
		// TempText "abc", and strSaveText is also set to "abc" for the clipboard helper.
		TempText = "";
		if ( null != strFindText )
			TempText = strFindText;
		
		if ( null != strSaveText )
			TempText = strSaveText;
		else
			strSaveText = TempText;
		
		// When both inputs are empty, the text typed in the find box is used instead.
		if ( true == TempText.equals("") && null != m_oFindActionCB && null != m_oFindActionCB.getmFindEditText() )
		{
			TempText = m_oFindActionCB.getmFindEditText().getText().toString();
			strSaveText = TempText;
		}
		
		// A pending more-menu choice takes the text instead of the clipboard; with no choice
		// pending, the event goes to the clipboard helper.
		switch ( mMoreMenu )
		{
		case MORE_SHARE:
			mMoreMenu = NO_MORE;
			UtilShareAPI.SendText(this, TempText);
			break;
			
		case MORE_GOOGLE_SEARCH:
			mMoreMenu = NO_MORE;
			// The search chooser opens only for non-empty text; its three rows are added in the
			// order the item-click listener expects.
			if ( TempText.length() > 0 )
			{
				ArrayList<CharSequence> oSearchArrayList = new ArrayList<CharSequence>();
				oSearchArrayList.add( getString(R.string.string_contextmenu_object_google) );
				oSearchArrayList.add( getString(R.string.string_contextmenu_object_wikipedia) );
				oSearchArrayList.add( getString(R.string.string_contextmenu_object_dictionary) );
				
				ArrayAdapter<CharSequence> oSearchListAdapter = new ArrayAdapter<CharSequence>(m_oViewer, R.xml.search_list_item, oSearchArrayList);
				UiUnitBuilder oBuilder = new UiUnitBuilder(m_oViewer);
				oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_DialogNoButton, R.layout.frame_dialog_common_search);
				oDialog.setTitle( this.getResources().getString(R.string.string_contextmenu_object_search) );
				
				ListView oSearchListView = (ListView)oDialog.getNativeDialog().findViewById(R.id.dialog_search_list);
				oSearchListView.setAdapter(oSearchListAdapter);
				oSearchListView.setOnItemClickListener(mOnItemClickListener);
				oDialog.show(true);
			}
			break;
			
		case MORE_WIKI_SEARCH:
			mMoreMenu = NO_MORE;
			if(TempText != null)
			{
				// The locale language becomes the lookup site's language, with "en" used when it
				// is null.
				String lang = this.getResources().getConfiguration().locale.getLanguage();
				if(lang == null)
					lang = "en";
				Uri uri = Uri.parse(buildLookupUrl(TempText, lang));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
			break;
			
		case MORE_DIC_SEARCH:
			mMoreMenu = NO_MORE;
			if( TempText != null )
				onSearchDictionary(TempText);
			break;
			
		default:
			m_oClipBoard.OnEditCopyCut(caller, nType, nResult, strFindText, strSaveText, nOption);
			break;
		}
	}
	
	private UiUnit_Dialog oDialog;
	/**
	 * Positions follow the order the rows were added: 0 is a web search, 1 the wiki dictionary
	 * near the touch point, and 2 the dictionary fragment. Each closes the dialog first and uses
	 * the shared TempText.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			switch( position )
			{
			case 0:
				{
					oDialog.show(false);
					Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
					intent.putExtra( SearchManager.QUERY, TempText );
					startActivity(intent);
				}
				break;
				
			case 1:
				{
					oDialog.show(false);
					UiWikiDictionary oWikiDic = getWikiDictionary();
					oWikiDic.operateDictionary(TempText, null, getObjectHandler().getTouchPosition().x, getObjectHandler().getTouchPosition().y+63);
				}
				break;
				
			case 2:
				oDialog.show(false);
				onSearchDictionary(TempText);
				break;
			}
		}
	};

	public void onSearchDictionary(String a_strWord)
	{
		// The dictionary fragment is created once and reused for later lookups.
		if( m_oDictionaryFragment == null )
			m_oDictionaryFragment = new UiDictionaryFragment(this);
		m_oDictionaryFragment.setSearchKeyword(a_strWord);
	}
	
	@Override
	protected void onLoadComplete() 
	{
		super.onLoadComplete();
		
		// A document the engine reports as not saveable shows the cannot-save dialog once loading
		// completes.
		if( !m_oCoreInterface.isPDFSaveAble() )
		{
			onCannotSaveDialog();
		}
		FINAL_PAGE = m_oCoreInterface.getPageCount();
		// Example with FINAL_PAGE 10: index 1 disables previous only, index 10 disables next only,
		// index 5 enables both. A one-page document disables both at index 1.
		setOnHandlerPdfPageChangeListener( new handlerPdfPageChange()
		{
			@Override
			public void onPageChange()
			{
				int nCurrentPageIndex = m_oCoreInterface.getCurrentPageIndex();
									  
				if (nCurrentPageIndex == FIRST_PAGE) 
				{
					m_oMenu.findItem(R.id.previous_page).setEnabled(false);
					m_oMenu.findItem(R.id.next_page).setEnabled(true);
					if(FINAL_PAGE == 1)			// current page is last page
						m_oMenu.findItem(R.id.next_page).setEnabled(false);
				}
				else if (nCurrentPageIndex == FINAL_PAGE) 
				{
					m_oMenu.findItem(R.id.previous_page).setEnabled(true);
					m_oMenu.findItem(R.id.next_page).setEnabled(false);
				}
				else 
				{
					m_oMenu.findItem(R.id.previous_page).setEnabled(true);
					m_oMenu.findItem(R.id.next_page).setEnabled(true);
				}				
			}
		});
		// The page mode is reset to continuous and single mode cleared after each load, and the
		// engine is told the current orientation and surface size.
		mPageMode = PageMode.CONTINOUS_PAGE;
		m_bSingleMode = false;	
		if(m_bBroadcastMode)
			m_bSingleMode = false;
		m_oCoreInterface.ChangeScreen(getResources().getConfiguration().orientation, m_oSurfaceView.getWidth(), m_oSurfaceView.getHeight());
		
	}
//============================================================================================================
	public void OnSingleTap(int posX, int posY, boolean bMouseClick) {
		// No popup while an annotation is selected, while the drawing toolbar is open or during
		// reflow.
		if (m_bSelectedAnnotation || mIsBackPressSave)
            return;
		
		if(  ( m_oPDFViewerToolbar !=null && m_oPDFViewerToolbar.isShowing() )|| mReflow ) // if reflow mode popup not shown. 	
				return;

		// The tap point is stored before the popup is chosen, because showInlinePopup and
		// insertAnnotation read it.
		m_nInsertAnnotationPosX = posX;
		m_nInsertAnnotationPosY	= posY;
		int selectedObjectType	= mEvViewerObjectProc.getObjectBaseType();
		// A mouse click stores the position but shows no popup.
		if ( false == bMouseClick )
		{
			if ( selectedObjectType == 3 )	// pdf text block
				showInlinePopup(UiInlineFunction.InlineType.TEXT_BLOCK.ordinal());
			else	// pdf space, pdf picture
				showInlinePopup(UiInlineFunction.InlineType.INSERT_ANNOTATION.ordinal());
		}
		// Clears the flag that setSingleTapInPDF sets, whether or not a popup was shown.
		m_bSingleTapInPDF = false;
	}
	
	public void OnMouseRightClick(int posX, int posY)
	{
		if (m_bSelectedAnnotation || mIsBackPressSave)
            return;
		if(  ( m_oPDFViewerToolbar !=null && m_oPDFViewerToolbar.isShowing() )|| mReflow ) // if reflow mode popup not shown. 	
			return;
		
		// A right click always offers the insert-annotation popup at the click point, after the
		// same guards as a single tap.
		m_nInsertAnnotationPosX = posX;
		m_nInsertAnnotationPosY	= posY;
		showInlinePopup(UiInlineFunction.InlineType.INSERT_ANNOTATION.ordinal());
	}

	public void showInlinePopup( int a_inlineType )
	{
		Rect oRect;
		// Defaults to the stored tap point; the selected-annotation types move the anchor to the
		// annotation, and the multi type moves it to the stored multi-selection rectangle.
		int inlinePopupPosX = m_nInsertAnnotationPosX;
		int inlinePopupPosY  = m_nInsertAnnotationPosY;
		
		if ( a_inlineType == UiInlineFunction.InlineType.INSERT_ANNOTATION.ordinal() )
		{
			inlinePopupPosX = m_nInsertAnnotationPosX;
			inlinePopupPosY  = m_nInsertAnnotationPosY;
		}
		else if ( a_inlineType == UiInlineFunction.InlineType.SELECTED_ANNOTATION_TAG.ordinal() || a_inlineType == UiInlineFunction.InlineType.SELECTED_ANNOTATION_FREE_DRAWING.ordinal() )
		{
			// Needs m_oSelectedAnnotation set. The engine maps the annotation to a screen
			// rectangle, and the anchor is its horizontal center at the top edge, raised 15 for
			// free drawing: left 100, width 40, top 200 gives (120, 185).
			oRect			= m_oCoreInterface.getAnnotationRect( m_oSelectedAnnotation.getAnnotItem(), (int)m_oSelectedAnnotation.getRect().left, (int)m_oSelectedAnnotation.getRect().top, (int)m_oSelectedAnnotation.getRect().right, (int)m_oSelectedAnnotation.getRect().bottom, m_oSelectedAnnotation.getType());
			inlinePopupPosX	= oRect.left+(oRect.width()/2);
			if ( a_inlineType == UiInlineFunction.InlineType.SELECTED_ANNOTATION_FREE_DRAWING.ordinal() )
				inlinePopupPosY = oRect.top-15;
			else
				inlinePopupPosY = oRect.top;
		}
		else if ( a_inlineType == UiInlineFunction.InlineType.SELECTED_ANNOTATION_FREE_DRAWING_MULTI.ordinal() )
		{
			// Needs m_oAnnotationFreeMulit from OnSelectAnnots; the anchor is that rectangle's
			// top-center point.
			inlinePopupPosX	= m_oAnnotationFreeMulit.left+(((m_oAnnotationFreeMulit.width()))/2);
			inlinePopupPosY	= m_oAnnotationFreeMulit.top;
		}
	
		// The anchor goes to the object handler before create, which builds the popup for that
		// position.
		m_oPDFObjectHandler.setTouchPosition(inlinePopupPosX, inlinePopupPosY);
		// The popup is shown and the indicator hidden only when create succeeds.
		if ( mInlinePopup.create(a_inlineType) )
		{
			mInlinePopup.show(false);
			if(m_oIndicator != null)
				m_oIndicator.alwaysShow(false);
		}
	}
	
	
	private void insertAnnotation() {
		// The flag is set before the engine call so that, if onSelectAnnotation runs for the new
		// note, it opens the edit dialog; showAnnotation(true) makes annotations visible first.
		m_bCreateStickyNote = true;
		showAnnotation(true);
		m_oCoreInterface.createStickyNote(m_nInsertAnnotationPosX,m_nInsertAnnotationPosY);
	}
	
	private void deleteAnnotation() {
		// A single selection is removed and cleared. Otherwise a multi selection is removed only
		// while the toolbar pen mode is 8.
		if(m_oSelectedAnnotation != null)
		{
			m_oEvAnnotationManager.removeAnnotationItem(m_oSelectedAnnotation);
			m_oSelectedAnnotation = null;
		}
		else if(m_oAnnotationFreeMulit != null)
		{
			if(m_oPDFViewerToolbar.getPenMode() == 8)
				m_oEvAnnotationManager.removeAnnotationItemMulti();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Each press closes only the topmost layer, in order: dictionary, drawing toolbar,
		// annotation popups, annotation list, then an unsaved-annotation prompt, and only then the
		// base back action.
		if( getDictionaryInstance() != null && getDictionaryInstance().isShown() )
			getDictionaryInstance().showDictionary(false);
		else if( m_oPDFViewerToolbar !=null && m_oPDFViewerToolbar.isShowing() )
			m_oPDFViewerToolbar.show(false);
		else if( m_oAnnotationDialogHelper !=null && m_oAnnotationDialogHelper.isShowing())
		{
			m_oAnnotationDialogHelper.removeAllAnnotationPopup();
		}
		else if( m_oUiAnnotationListView !=null && m_oUiAnnotationListView.isShowing() )
			setAnnotationListVisible(false);
		else if( m_oCoreInterface != null && m_oCoreInterface.isUpdatedAnnot() )
		{
			showAnnotSaveDialog();
		}
		else
			super.onBackPressed();
	}

	private void showAnnotSaveDialog() {
		// The dialog is built once; later calls reuse it and reset the title and message.
		if ( m_oMessageDialog == null )
		{
			m_oMessageDialog = new UiMessageDialog( this, getResources().getString(R.string.string_doc_close_save_confirm_Title),
																getResources().getString(R.string.string_doc_close_save_confirm_message), UiEnum.EUnitStyle.eUS_Dialog3Button );
			m_oMessageDialog.createView();
		}
		else
		{
			m_oMessageDialog.setTitle( getResources().getString(R.string.string_doc_close_save_confirm_Title) );
			m_oMessageDialog.setTextMessage( getResources().getString(R.string.string_doc_close_save_confirm_message) );
		}
		m_oMessageDialog.setPositiveText( R.string.string_filesave_save );
		m_oMessageDialog.setNeutralText( R.string.string_filesave_nosave );
		m_oMessageDialog.setNagativeText( R.string.string_common_button_cancel );
		// Save, don't-save and cancel map to the close-save commands handled in onCommand.
		m_oMessageDialog.setPositiveDismissCommand( UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0 );
		m_oMessageDialog.setNeutralDismissCommand( UiEnum.EUnitCommand.eUC_Doc_Close_Save_No, 0 );
		m_oMessageDialog.setNagativeDismissCommand( UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0 );
		m_oMessageDialog.registerCommandListener(this);
		m_oMessageDialog.show(true);
	}
	
	/**
	 * Always opens the save prompt and returns true.
	 */
	public boolean showCloseConfirm() {
		showAnnotSaveDialog();
		return true;
	}
	
	@Override
	public void doSaveAs()
	{
		showSaveAsDialog();
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
		CoLog.i("[Document]", null);
    	// The toolbar update is delayed 300 ms, after the base class has handled the new
    	// configuration.
    	m_oSurfaceView.postDelayed(new Runnable() 
    	{
			@Override
			public void run() 
			{
				if (m_oPDFViewerToolbar!=null)
					m_oPDFViewerToolbar.onConfigurationChanged();
			}
    	}
    	, 300L);
		
    	// Popups are hidden when the new orientation differs from the stored one; the stored type is
    	// then updated for the next change.
    	if (newConfig.orientation != m_bOrientationType)
    	{
    		hideAnnotation();
    	}
    	
		// Any orientation other than portrait, including undefined, is recorded as landscape.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			m_bOrientationType =  Configuration.ORIENTATION_PORTRAIT;
		}
		else 
		{
			m_bOrientationType = Configuration.ORIENTATION_LANDSCAPE;
		}
		// An open save dialog is told about the change so it can relayout.
		if( m_oFileSaveDialog != null && m_oFileSaveDialog.isShow() )
		{
			m_oFileSaveDialog.onConfigurationChanged();
		}
		
    	super.onConfigurationChanged(newConfig);
    }

	public void onSelectAnnotation(Annotation a_oAnnotation, int a_nStyle)
	{
		// Marks an annotation as selected, so following single taps show no popup.
		setStateSingleTapPopupInvisible(true);
		m_oSelectedAnnotation = a_oAnnotation;
		switch( a_nStyle )
		{
		case ANNOT_STYLE_TEXT_HIGHLIGHT:
		case ANNOT_STYLE_TEXT_UNDERLINE:
		case ANNOT_STYLE_TEXT_CANCELLINE:
		case ANNOT_STYLE_STAMP:
		case ANNOT_STYLE_FREE_DRAW:
		case ANNOT_STYLE_SHAPE_LINE:
		case ANNOT_STYLE_SHAPE_RECTANGLE:
		case ANNOT_STYLE_SHAPE_OVAL:
			// These styles show the free-drawing popup after a 500 ms delay, through the activity
			// handler.
			m_oHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					showInlinePopup(UiInlineFunction.InlineType.SELECTED_ANNOTATION_FREE_DRAWING.ordinal());
				}
			}, 500L);
			break;
		case ANNOT_STYLE_STICKY_NOTE:
			// A sticky note opens its edit dialog when the toolbar is in pen mode 13 or a note was
			// just inserted; otherwise it gets the same inline popup as the other styles.
			if( ( m_oPDFViewerToolbar != null && m_oPDFViewerToolbar.isShowing() && m_oPDFViewerToolbar.getPenMode() == 13 ) || m_bCreateStickyNote )
			{
				if( a_oAnnotation.getStyle() == ANNOT_STYLE_STICKY_NOTE )
				{
					m_oSelectedAnnotation = a_oAnnotation;
					showAnnotation(a_oAnnotation, true);
				}
			}
			else
				showInlinePopup(UiInlineFunction.InlineType.SELECTED_ANNOTATION_FREE_DRAWING.ordinal());
			break;
		default:
			break;
		}
		// The insert flag is cleared after every selection, so it applies to one selection only.
		m_bCreateStickyNote = false;
	}

	@Override
	public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight) 
	{
	}
//=======================================================================
	   
    public void showAnnotation(boolean a_bAnnotation)
    {
    	// Pushes visibility to the engine and rebuilds the menu; hiding also closes the drawing
    	// toolbar.
    	mAnnotationVisible	= a_bAnnotation;
    	m_oCoreInterface.setAnnotationVisible(mAnnotationVisible);
    	invalidateOptionsMenu();
    	if(!a_bAnnotation)
    		OnStopDrawing();
    }
    
    public boolean isShowAnnotation()
    {
    	return mAnnotationVisible;
    }
    
    public UiPDFViewerToolbar getToolbar()
    {
    	return m_oPDFViewerToolbar;
    }
    
    /**
     * Updates only the list flag and the menu; unlike setAnnotationListVisible, it neither shows
     * nor hides the list view.
     */
    public void	setAnnotationVisible(boolean a_bShow)
    {
    	m_bAnnotationListVisible	= a_bShow;
    	invalidateOptionsMenu();
    }
   
    public	void	setStateSingleTapPopupInvisible(boolean a_bVisible) 
    {
    	// Stores the flag that suppresses single-tap and right-click popups.
    	m_bSelectedAnnotation	= a_bVisible;
    }
    private int	m_nInsertAnnotationPosX;
	private int	m_nInsertAnnotationPosY;
	/**
	 * Sets the point used by insertAnnotation and by the insert-annotation popup.
	 */
	public void		setTempPos(int x, int y)
	{
		m_nInsertAnnotationPosX = x;
		m_nInsertAnnotationPosY	= y;
	}
//================ 저장 관련 스테이트 /시작
	
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,Object... a_aoArgs) 
	{
		// Dismissing the save dialog or cancelling the close prompt clears the save-on-close flag.
		switch(a_eCommand) 
		{
		case eUC_File_SaveDialog_Dismiss:
		case eUC_Doc_Close_Save_Cancel:
			m_bSavingOnClose = false;
			break;
		case eUC_File_SaveAs:
		{
			// Save As receives the chosen full path as the first argument.
			String szFullPath = new String( (String)a_aoArgs[0] );
			doSave(szFullPath);
		}
			break;
		case eUC_File_SaveWebUpload:
		{
			final String szFullPath = new String( (String)a_aoArgs[0] );
			setWebUploadSavePath(szFullPath);
		}
			break;
		case eUC_Doc_Close_Save_Confirm:
			// The close prompt's save choice marks the save as save-then-close; onSaveThenProc
			// then closes the engine and finishes.
			m_eSavingType	= UxOfficeBaseActivity.SAVETYPE.SavingThenClose;
			m_bSavingOnClose = true;
			doSave(null);
			break;
		case eUC_Doc_Close_Save_No:
		case eUC_Multiple_Close:
		case eUC_Multiple_Cancel:
			// Closing without saving shuts down the engine before the activity finishes.
			m_oCoreInterface.closeEngine();
			this.finish();
			break;
		default:
			super.onCommand(a_oView, a_eCommand, a_aoArgs);
			break;
		}
	}
	
	private String m_strSaveTempPath;
	
	private void doSave(String a_nFullPath)
	{
		// A null path saves in place, except that a web file or an external SD path on KK opens
		// the Save As dialog instead.
		if (a_nFullPath == null)
		{
			if(isWebFile() || Utils.isExtSdCardPathOnKK(m_strOpenPath))
				showSaveAsDialog();
			else 
			{
				showSavingProgress();
				m_oCoreInterface.saveDocument(this, m_strOpenPath);
			}
		}
		else 
		{
			showSavingProgress();
			// An upload save keeps its path in m_strSaveTempPath so the open path is unchanged;
			// any other Save As makes the new path the open path.
			if(m_eSavingType == UxOfficeBaseActivity.SAVETYPE.SavingThenUpload)
				m_strSaveTempPath = a_nFullPath;
			else
				m_strOpenPath = a_nFullPath;		
			m_oCoreInterface.saveDocumentAs(this, a_nFullPath);
		}
	}	
	
	private void showSaveAsDialog()
	{
		// Does nothing while the dialog is already showing; the dialog is built on first use.
		if( m_oFileSaveDialog == null || m_oFileSaveDialog.isShow() == false )
		{
			if ( m_oFileSaveDialog == null )
				m_oFileSaveDialog = new UiFileSaveDialog(this, this.getResources().getConfiguration().orientation );
			// New, template and web files default to the current path's folder, or to the app
			// default folder when that has none. Preview temp files default to the internal SD
			// card, and others to the open file's folder.
			if(isNewTemplateFile() || isNewFile() || isWebFile())
			{
				String strPath = Utils.getPath(m_strCurrentPath);
				if(strPath == null)
					strPath = FmFileUtil.getDefaultFolderPath(this);
				m_oFileSaveDialog.setDefaultSavePath(strPath);
			}
			else
			{
				if(m_bPreviewTempFile)
					m_oFileSaveDialog.setDefaultSavePath(FmFileDefine.INTERNAL_SD_CARD_PATH);
				else if(!isWebFile())
					m_oFileSaveDialog.setDefaultSavePath(Utils.getPath(m_strOpenPath));
			}
			m_oFileSaveDialog.createView();
			m_oFileSaveDialog.registerCommandListener(this);
			// The extension is fixed to pdf and the open path is offered as the file name.
			m_oFileSaveDialog.setFixedExtension("pdf");
			m_oFileSaveDialog.setFileName(m_strOpenPath);
			m_oFileSaveDialog.setOnUploadFilePathSelectedListener( this );
			m_oFileSaveDialog.show(true);			
		}
	}
	
	@Override
	public void	savingCloseAfterCreateThumbnail()
	{
		// Continues to onSaveThenProc only when the save was started from the close prompt.
		if(m_bSavingOnClose)
			onSaveThenProc();
	}
	
	@Override
	public void	onSaveThenProc()
	{
		// An upload closes the engine and uploads the saved copy, a close finishes the activity,
		// an email sends the file, and a plain save retitles with the new path.
		if(m_eSavingType == UxOfficeBaseActivity.SAVETYPE.SavingThenUpload)
		{
			m_oCoreInterface.closeEngine();
			startUpload(m_strSaveTempPath, m_strUploadSavePath);
		}
		else if( m_eSavingType == UxOfficeBaseActivity.SAVETYPE.SavingThenClose )
		{
			m_oCoreInterface.closeEngine();
			this.finish();
		}
		else if( m_eSavingType == UxOfficeBaseActivity.SAVETYPE.SavingThenEmail )
		{
			sendEmail();
		}
		else if( m_eSavingType == UxOfficeBaseActivity.SAVETYPE.None )
		{
			if ( null != this.getActionBar() && null != m_strOpenPath )
				this.getActionBar().setTitle(Utils.getTitleName(m_strOpenPath));
			this.setTitle(m_strOpenPath);
		}
		
		// Runs after every branch, including after finish() has been requested.
		updateDatabase();
	}
//===========================================================
	@Override
	public void onFileItemSelected(int what)
	{
		switch( what )
		{
		// Save does anything only when the engine reports updated annotations.
		case UiFileMenuFragment.FileMenuListener.SAVE:	//	Save
			if( m_oCoreInterface != null && m_oCoreInterface.isUpdatedAnnot() )
			{
				m_eSavingType = UxOfficeBaseActivity.SAVETYPE.None;
				doSave(null);
			}
			break;
		case UiFileMenuFragment.FileMenuListener.SAVE_AS:	//	Save As
			m_eSavingType = UxOfficeBaseActivity.SAVETYPE.None;
			showSaveAsDialog();
			break;
		case UiFileMenuFragment.FileMenuListener.SEND_TO_MAIL:	//	Send Email
			// With unsaved annotations the file is saved first and the email follows from
			// onSaveThenProc; otherwise it is sent at once.
			if( m_oCoreInterface != null && m_oCoreInterface.isUpdatedAnnot() )
			{
				m_eSavingType = UxOfficeBaseActivity.SAVETYPE.SavingThenEmail;
				doSave(null);
				m_bEmailSendingMode = true;
			}
			else
			{
				m_bEmailSendingMode = true;
				sendEmail();
			}
			break;
		default:
			super.onFileItemSelected(what);
			break;
		}
	}

	@Override
	public boolean isFileMenuItemEnable( final int what )
	{
		boolean bEnable = true;
		switch( what )
		{
		case UiFileMenuFragment.FileMenuListener.SAVE:	// Save
			// && binds tighter than ||, so Save is disabled for a password-protected preview temp
			// file or for an external SD path on the standard vendor. Otherwise it is enabled only
			// with updated annotations.
			if(	( m_bPreviewTempFile && m_oCoreInterface.isPasswordDoc() )
				|| Utils.isExtSdCardPathOnKK(m_strOpenPath) && TargetModelFeature.getVenderNumber() == TargetModelFeature.STANDARD)
				bEnable = false;
			else if ( m_oCoreInterface == null || m_oCoreInterface.isUpdatedAnnot() == false)
			{
				bEnable = false;
			}
			break;
		case UiFileMenuFragment.FileMenuListener.SAVE_AS:	// SaveAs
			if( m_oCoreInterface.isPasswordDoc() || mReflow )
				bEnable = false;
			break;
		// Item 4 is disabled while there are unsaved annotation changes.
		case 4:	// Print
			if ( m_oCoreInterface != null && m_oCoreInterface.isUpdatedAnnot() )
				bEnable = false;
			break;
		default:
			bEnable = super.isFileMenuItemEnable( what );
			break;
		}
		return bEnable;
	}
	
	@Override
	public boolean isFileMenuItemVisible( final int what )
	{
		boolean		bVisible	= false;
		
		switch( what )
		{
			// Save and Save As appear only when the engine reports the PDF as saveable.
			case UiFileMenuFragment.FileMenuListener.SAVE:
				if(m_oCoreInterface.isPDFSaveAble())
					bVisible = true;
				break;
			case UiFileMenuFragment.FileMenuListener.SAVE_AS:
			{
				if(m_oCoreInterface.isPDFSaveAble())
					bVisible = true;
					
			}
				break;
			// Item 4 is hidden when the viewer was launched by another app.
			case 4:	// Print
				if( !m_bExcuteByOtherApp )
					bVisible = true;
				break;
			default:
				bVisible = super.isFileMenuItemVisible( what );
				break;
		}
		
		return bVisible;
	}
	
	public void OnChangedDrawingMode()
	{
		// Toggles the drawing toolbar, creating it first when needed.
		if(m_oPDFViewerToolbar == null)
			m_oPDFViewerToolbar	= new UiPDFViewerToolbar(this);
				
		if( m_oPDFViewerToolbar!=null && m_oPDFViewerToolbar.isShowing() )
		{
			m_oPDFViewerToolbar.show(false);
		}
		else
			m_oPDFViewerToolbar.show(true);
	}
	private String buildLookupUrl(String select, String lang)
	{
		String 	m_strTargetLanguage = lang;
		String	m_strLookupWord = select;
		String	m_strLookupUrl = null;
		try
		{
			// The language code becomes the site subdomain and the word is form-encoded as UTF-8,
			// so "foo bar" becomes "foo+bar".
			m_strLookupUrl = "http://" + m_strTargetLanguage + ".wikipedia.org/wiki/" + URLEncoder.encode(m_strLookupWord, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return m_strLookupUrl;
	}
	
	public Annotation getSelectedAnnotation()
	{
		return m_oSelectedAnnotation;
	}
	
	@Override
	public void onInlineMenuClick(int a_menuId) 
	{
		int nXmlConfigration;
		
		// Inserting requires visible annotations; otherwise a toast explains why nothing happens.
		if ( a_menuId == UiInlineFunction.FunctionType.ANNOTATION_INSERT.ordinal() )
		{
			if(mAnnotationVisible)
				insertAnnotation();
			else			
			{
				Toast.makeText(this, getResources().getString(R.string.pdf_not_annotation_visible), Toast.LENGTH_LONG).show();
			}
		}
		else if ( a_menuId == UiInlineFunction.FunctionType.ANNOTATION_EDIT.ordinal() )
		{
			showAnnotation(m_oSelectedAnnotation, false);
		}
		else if ( a_menuId == UiInlineFunction.FunctionType.ANNOTATION_DELETE.ordinal() )
		{
			deleteAnnotation();
		} 
		else if ( a_menuId == UiInlineFunction.FunctionType.ANNOTATION_DRAWING_PROPERTY.ordinal() )
		{
			// -1 means no layout applies. For example, style 28 (rectangle) picks the shape layout
			// and style 26 (sticky note) the sticky-note layout.
			nXmlConfigration = -1;
			
			if ( null != m_oSelectedAnnotation )
			{
				int nStyle = m_oSelectedAnnotation.getStyle();
				if ( nStyle == ANNOT_STYLE_FREE_DRAW || nStyle == ANNOT_STYLE_STAMP || nStyle == ANNOT_STYLE_SHAPE_LINE )
					nXmlConfigration = R.xml.common_drawing_property_configuration;
				else if( nStyle == ANNOT_STYLE_STICKY_NOTE || nStyle == ANNOT_STYLE_TEXT_HIGHLIGHT || nStyle == ANNOT_STYLE_TEXT_UNDERLINE || nStyle == ANNOT_STYLE_TEXT_CANCELLINE )
					nXmlConfigration = R.xml.common_sticky_note_property_configuration;
				else if( nStyle == ANNOT_STYLE_SHAPE_RECTANGLE || nStyle == ANNOT_STYLE_SHAPE_OVAL )
					nXmlConfigration = R.xml.common_shape_property_configuration;
			}
			else if ( null != m_oAnnotationFreeMulit && m_oPDFObjectHandler.getObjectType() == 31 )
			{
				nXmlConfigration = R.xml.common_drawing_property_configuration;
			}
			
			if ( -1 != nXmlConfigration )
			{
				m_oDrawingPropertyFragment = UiPropertyEditFragment.newInstance(nXmlConfigration, false, false);
				m_oDrawingPropertyFragment.show(getFragmentManager(), "PropertyEditFragment");
			}
		}
		
		// The base class gets every menu id, including those handled above.
		super.onInlineMenuClick(a_menuId);
	}
	
	@Override
	public void finish()
	{
		// Same static helper teardown as onDestroy, done here so it happens as soon as finishing
		// starts.
		removeProgress();
		if(!UiPdfAnnotationDialogHelper.isFinish())
			UiPdfAnnotationDialogHelper.finish();
		if(!UiPDFAnnotatioinListview.isFinish())
			UiPDFAnnotatioinListview.finish();
		if(!EvAnnotationManager.isFinish())
			EvAnnotationManager.finish();
		
		super.finish();
	}

	private boolean checkReFlow()
	{
		// Shows the reflow error toast and returns true while reflow is on, so callers skip the
		// action.
		if( mReflow )
		{
			Toast.makeText(this, getResources().getString(R.string.pdf_annotation_visible_error_msg), Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}
	
	public void setAnnotationListVisible(boolean a_bVisible) 
	{
		m_bAnnotationListVisible	= a_bVisible;
		// Showing the list forces annotations on and closes the table of contents, so only one
		// side panel is open.
		if(m_bAnnotationListVisible)
		{
			showAnnotation(true);
			setTOCDialogVisible(false);
		}
		if(m_oUiAnnotationListView != null)
			m_oUiAnnotationListView.show(m_bAnnotationListVisible);
		invalidateOptionsMenu();
	}
	
	@Override
	public void onUnRegisterDoublePageMode() {
		// Reapplies the single-page choice when leaving PDF double-page mode, but only once the
		// menu exists.
		if ( mPageMode == PageMode.PDF_DOUBLE_PAGE && m_oMenu != null )
		{
			MenuItem oMenuItem = m_oMenu.findItem(R.id.page_mode);
			if ( oMenuItem != null ) 
			{
				setSinglePageMode(m_bSingleMode);
			}
		}
	}
	
	public void setSinglePageMode(boolean a_bSinglePageMode) {
		if(a_bSinglePageMode)
			this.setPageMode(PageMode.PDF_SINGLE_PAGE);
		else
			this.setPageMode(PageMode.CONTINOUS_PAGE);
	}

	public void removeAnnotationItem(Annotation item) {
		// Removes one item's popup; does nothing before the dialog helper exists.
		if(m_oAnnotationDialogHelper != null)
			m_oAnnotationDialogHelper.removeAnnotationPopup(item);		
	}
	
	public Rect getAnnotationCurrentPopupRect()
	{
		if(m_oAnnotationDialogHelper != null)
		{
			UiAnnotationDialogLayout oCurruntPopup = m_oAnnotationDialogHelper.getCurrentPopup();
			// The rectangle comes from the popup's position and size: x 10, y 20, width 100,
			// height 50 gives (10, 20, 110, 70). It is null when there is no helper or no current
			// popup.
			if(oCurruntPopup != null)
				return new Rect((int)oCurruntPopup.getX(), (int)oCurruntPopup.getY(), (int)oCurruntPopup.getX() + oCurruntPopup.getWidth(), (int)oCurruntPopup.getY() + oCurruntPopup.getHeight());
		}
		return null;
	}

	@Override
	public void onTotalLoadComplete() {
		super.onTotalLoadComplete();
		// The manager is created first because the dialog helper and the list view both take it.
		m_oEvAnnotationManager	= new EvAnnotationManager(this, m_oCoreInterface);
		m_oAnnotationDialogHelper	= new UiPdfAnnotationDialogHelper(this, m_oSurfaceView, m_oEvAnnotationManager, m_oDismissAnnotationPopupListener);
		m_oUiAnnotationListView	= new UiPDFAnnotatioinListview(this,	m_oEvAnnotationManager);
	}
	
	UiPdfAnnotationDialogHelper.OnDismissPopup m_oDismissAnnotationPopupListener	= new UiPdfAnnotationDialogHelper.OnDismissPopup()
	{

		@Override
		public void onDismissPopup(Annotation item, String text) 
		{
			// Popup text is written back only while the manager still holds the item: first to the
			// engine, then to the item and the manager.
			if(m_oEvAnnotationManager.hasAnnotationItem(item.getAnnotItem()))
			{
				m_oCoreInterface.updateAnnotation(item.getAnnotItem(), text, item.getColor());
				item.setText(text);
				m_oEvAnnotationManager.updateAnnotation(item);
			}
		}
		
	};

	public void setTOCDialogVisible(boolean a_bShow)
	{
		CoLog.d(CoLog_CAT_TAGS, "setTOCDialogVisible");
		// Showing the contents closes the annotation list, the inverse of
		// setAnnotationListVisible.
		if( a_bShow && m_bAnnotationListVisible )
			setAnnotationListVisible(false);
		
		if (m_oHolder == null) 
		{
			ViewStub stub = (ViewStub) findViewById(R.id.stub_holder_pdf_table_contents);
			if (stub != null) 
				stub.inflate();			
			m_oHolder = (LinearLayout) findViewById(R.id.holder_pdf_table_contents);
		}
		if( a_bShow )
		{
			// A fragment is added only when the holder is empty, so repeated show calls add no
			// second copy.
			if( m_oHolder.getChildCount() <= 0 )
			{
				FragmentTransaction		ft = getFragmentManager().beginTransaction();
				UiTableOfContentsDialogFragment fragment = new UiTableOfContentsDialogFragment(m_oSurfaceView);
				fragment.setOnDismissListener(new PopupWindow.OnDismissListener() 
				{
					@Override
					public void onDismiss() 
					{
						m_bBookMarkVisible = false;
					}
				});
				m_oHolder.setVisibility(View.VISIBLE);
				ft.add(m_oHolder.getId(), fragment, "UiTableOfContentsDialogFragment");
				ft.commit();
				m_bBookMarkVisible	= true;
			}
		} 
		else
		{
			// Hiding dismisses the fragment found by its tag, empties the holder and clears the
			// bookmark flag.
			Fragment oFragment =  getFragmentManager().findFragmentByTag("UiTableOfContentsDialogFragment");
			if(oFragment != null)
				((UiTableOfContentsDialogFragment)oFragment).dismiss();
			if(m_oHolder.getChildCount() > 0)
				m_oHolder.removeAllViews();
			m_bBookMarkVisible	= false;
		}
	}

	public void onCreateAnnotation(Annotation annotation, long nTime) 
	{
		// The list view's presence is the test that onTotalLoadComplete has built the manager.
		if(m_oUiAnnotationListView != null)
		{
			m_oEvAnnotationManager.createAnnotation(annotation, nTime);
		}
	}

	public void onMoveAnnotation(int AnnotItem, float left, float top, float right, float bottom)
	{
		// Moves are forwarded to the manager only while the list is showing.
		if(m_oUiAnnotationListView != null && m_oUiAnnotationListView.isShowing())
			m_oEvAnnotationManager.onMoveAnnotation(AnnotItem, left, top, right, bottom);
	}

	@Override
	public void changeBroadcastMode()
	{
		// Broadcast starts in continuous mode with page_mode unchecked, and the broadcast begins
		// when the room dialog is dismissed.
		setSinglePageMode(false);
		m_oMenu.findItem(R.id.page_mode).setChecked(false);
		CreateRoomDialogFragment fragment = new CreateRoomDialogFragment();
		fragment.setBroadcastFilePath(m_strOpenPath);
		fragment.show(getFragmentManager(), null);
		fragment.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				onStartBroadcast();
			}
		});
	}

	@Override
	public void OnUploadFilePathSelected( String a_szPath )
	{
		// The save type is set before the path is stored, so the following save uploads the
		// result.
		m_eSavingType	= UxOfficeBaseActivity.SAVETYPE.SavingThenUpload;
		setWebUploadSavePath( a_szPath );
	}

	public int OnPDFAnnotationCount(int nAnnotCnt) {
		// Forwards the count to the manager once it exists and returns it unchanged.
		if(m_oEvAnnotationManager != null)
			m_oEvAnnotationManager.OnPDFAnnotationCount( nAnnotCnt );
		return nAnnotCnt;
	}

	public void setPanningMode(boolean isPanningMode) 
	{
		// Panning mode swaps in the free-draw detector, and leaving it restores the viewer
		// detector; either way the new one is installed on the surface.
		if(isPanningMode)
			m_oGestureDetector = new UxFreeDrawGestureDetector(this, m_oSurfaceView, m_oPDFObjectHandler, this);
		else
			m_oGestureDetector = new UxPdfViewerGestureDetector(this, m_oSurfaceView, m_oPDFObjectHandler, this);
		m_oSurfaceView.setGestureHandler( m_oGestureDetector );
		
	}

	public int getToolbarHeight() 
	{
		// Zero while the toolbar is absent or hidden.
		return m_oPDFViewerToolbar != null && m_oPDFViewerToolbar.isShowing() ? m_oPDFViewerToolbar.getHeight() : 0;
	}
	
	public EvPDFObjectProc getPDFObjectProc() 
	{
		return m_oPDFObjectHandler;
	}

	public boolean isOnlyFristPage() 
	{
		int	nPageCount	= m_oCoreInterface.getPageCount();
		// True only for a one-page document.
		return (nPageCount == 1);
	}
	
	public boolean isMinZoom()
	{
		// Exact equality of the minimum and current zoom ratios.
		return m_oCoreInterface.getMinZoomRatio() == m_oCoreInterface.getCurrentZoomRatio();
	}
	
	
	
	/********************************************************************************
     * 
     * 단축키 처리를 위한 핸들러 
     * 
     ********************************************************************************/

	/*
	 * Keyboard Short Cut
	 * Ctrl + A : select all
	 * Ctrl + C : copy
	 * Ctrl + F : find
	 */
	
	@Override
	public boolean processShortcutKey(View view, int action, int cmdkey, int subkey)
	{
		boolean ans = true;
		ALog.d(">> processSonShortcutKeyClickhortcutKey action=" + action + ", " + KeyboardHandler.KeycodeToChar(subkey));
		
		// Ctrl+A selects all and Ctrl+C exports to the clipboard; any other key or modifier goes
		// to the base class.
		switch(subkey)
		{
		case KeyEvent.KEYCODE_A:	// ctrl+a
			if(cmdkey == KeyboardHandler.CTRL_KEY)
			{
				m_oCoreInterface.selectAll();
				return ans;
			}
			break;
		case KeyEvent.KEYCODE_C:	// ctrl+c
			if(cmdkey == KeyboardHandler.CTRL_KEY)
			{
				m_oCoreInterface.exportClipboard();
				return ans;
			}
			break;
		case KeyEvent.KEYCODE_F:
			if( cmdkey == KeyboardHandler.CTRL_KEY )
			{
				// Find mode is posted so that it starts after the current key event has been
				// handled.
				new Handler().post(new Runnable()
				{
					@Override
					public void run()
					{
						if( m_oPDFViewerToolbar != null && m_oPDFViewerToolbar.isShowing() )
							m_oPDFViewerToolbar.show(false);
						startActionMode(m_oFindActionCB);
						m_oFindActionCB.updateFindOptionMenu(false);
					}
				});
				return ans;
			}
			break;
		default:
			break;
		}
		
		// 처리할 단축키가 없으면 상위로 넘긴다
		ans = super.processShortcutKey(view, action, cmdkey, subkey);
		return ans;
	}

	@Override
	public boolean onMouseRightButtonClick(View view, float x, float y)
	{
		// Always returns false, even after the detector has handled the click.
		if(m_oGestureDetector != null)
			m_oGestureDetector.onMouseRightButtonClick(x, y);
		return false;
	}

	/**
	 * Minimum gap in milliseconds between two wheel zooms.
	 */
	private final int EVENT_PROCESS_TIME = 350;
	private long m_nZoomTime = 0;
	/**
	 * Wheel movement summed since the last zoom; the compound assignment narrows each sum to int.
	 */
	private int m_nAxisValue = 0; 

	@Override
	public boolean onMouseWheel(View view, float vscroll)
	{
		boolean ans = false;	// 일단 처리 안된걸로...
		
		if(KeyboardHandler.isCtrlPressed())
		{
			// Movement is added before the time check, so wheel events inside the gap are kept and
			// applied by the next zoom.
			m_nAxisValue +=vscroll;
			
			// zoom at most once per EVENT_PROCESS_TIME ms
			if((System.currentTimeMillis()-m_nZoomTime )<= EVENT_PROCESS_TIME)
				return true;

			// ctrl 누른 상태에서 마우스 휠 발생, 확대 처리.
			int nMinZoom = m_oCoreInterface.getMinZoomRatio();
			// The upper limit is the last preferred zoom rate times 100; the lower limit is the
			// engine's minimum.
			int nMaxZoom= UxGestureDetector.PREFERED_ZOOMRATE[UxGestureDetector.PREFERED_ZOOMRATE.length - 1] * 100;
			int nZoomRatio = m_oCoreInterface.getCurrentZoomRatio();				
					
			// Each unit of accumulated movement changes zoom by 1000. Example: ratio 10000 and
			// three held ticks of 1 give 13000, which is then clamped to the limits.
			nZoomRatio +=  m_nAxisValue * 1000;

			if( nZoomRatio > nMaxZoom )
				nZoomRatio = nMaxZoom;
			if( nZoomRatio < nMinZoom )
				nZoomRatio = nMinZoom;
			
			m_oCoreInterface.setZoom(nZoomRatio);
			
			m_nZoomTime	= System.currentTimeMillis();
			
			// The sum is reset only after a zoom is applied.
			m_nAxisValue	= 0;
			
			ans	= true;

		}
		
		return ans;
	}

	public void OnSelectAnnots(int left, int top, int right, int bottom)
	{
		// Broadcast mode and back-press saving ignore multi selection.
		if(m_bBroadcastMode || mIsBackPressSave)
			return;
		if(m_oSelectedAnnotation != null)
			m_oSelectedAnnotation	=	null;
		// Only pen mode 8 records the rectangle and shows the multi popup; the single selection is
		// cleared in every case.
		if ( m_oPDFViewerToolbar.getPenMode() == 8 ) 
		{
			if(m_oAnnotationFreeMulit == null)
				m_oAnnotationFreeMulit = new Rect(left, top, right, bottom);
			else
				m_oAnnotationFreeMulit.set(left, top, right, bottom);
			showInlinePopup(UiInlineFunction.InlineType.SELECTED_ANNOTATION_FREE_DRAWING_MULTI.ordinal());
		}
		
	}

	public UiFindActionModeCallback getFindActionCB() 
	{
		return m_oFindActionCB;
	}
	
	private void onAnnotation()
	{
		// Toggles visibility, pushes it to the engine and refreshes the menu. It then closes
		// popups when hiding, and closes the toolbar and the list in either case.
		mAnnotationVisible	= !mAnnotationVisible;
		m_oCoreInterface.setAnnotationVisible(mAnnotationVisible);
		refreshOptionsMenu();
		
		if(!mAnnotationVisible)
				hideAnnotation();
		
		if( m_oPDFViewerToolbar!=null && m_oPDFViewerToolbar.isShowing() )
			m_oPDFViewerToolbar.show(false);
		
		if(m_oUiAnnotationListView != null && m_oUiAnnotationListView.isShowing())
			m_oUiAnnotationListView.show(false);
	}

	public void onDoubleTapConfirmed(int posX, int posY, boolean bMouseClick) {
		if (mIsBackPressSave)
			return;
		if(  ( m_oPDFViewerToolbar !=null && m_oPDFViewerToolbar.isShowing() )|| mReflow ) // if reflow mode popup not shown. 	
				return;
		
		m_nInsertAnnotationPosX = posX;
		m_nInsertAnnotationPosY	= posY;
		// A double tap on object base type 3 opens the text-block popup, unless a popup is already
		// showing or the tap came from a mouse.
		if( !bMouseClick && !mInlinePopup.isShow()&& mEvViewerObjectProc.getObjectBaseType() == 3 ) 
		{
			if( mInlinePopup.create( UiInlineFunction.InlineType.TEXT_BLOCK.ordinal() ) )
			{
				mInlinePopup.show(false);
			}
				
		}
	}
	
	public void setSingleTapInPDF(boolean a_bSingleTapInPDF)
	{
		m_bSingleTapInPDF	= a_bSingleTapInPDF;
	}

	@Override
	protected void onPrepareBroadCastMode() 
	{
		// Reflow is turned off with the same engine call that turned it on, single mode is reset,
		// and all annotation panels and the toolbar are closed before broadcasting.
		if( mReflow )
		{
			mReflow = false;
			m_oCoreInterface.setReflowTextMode();
		}
		if( m_bSingleMode )
		{
			m_bSingleMode = false;
			setSinglePageMode( m_bSingleMode );
		}
		showAnnotation( false );
		setAnnotationListVisible( false );
		setTOCDialogVisible( false );
		hideAnnotation();
		if( m_oPDFViewerToolbar != null && m_oPDFViewerToolbar.isShowing() )
			m_oPDFViewerToolbar.show( false );
	}
	
	@Override
	protected void createFileMenu()
	{
		// The toolbar and annotation popups are closed before the base file menu opens.
		if( m_oPDFViewerToolbar != null && m_oPDFViewerToolbar.isShowing() )
			m_oPDFViewerToolbar.show( false );
		if( m_oAnnotationDialogHelper != null && m_oAnnotationDialogHelper.isShowing() )
			m_oAnnotationDialogHelper.removeAllAnnotationPopup(); 
		
		super.createFileMenu();
	}
	
	public void updateDatabase()
	{
		// The database instance is created, updated for the open path and released, in that order.
		MTPSyncManager.createDataBaseInstance(this);
		MTPSyncManager.updateFileCreated(m_strOpenPath);
		MTPSyncManager.releaseDataBaseInstance();
	}

   @Override
   public void onResume(){
	   super.onResume();
	   CoLog.i("[Document]", null);
   }
   
   @Override
	public void onPause(){
	   super.onPause();
	   CoLog.i("[Document]", null);

	}
   
    @Override
	public boolean onMenuOpened(int featureId, Menu menu) 
	{
		// Like onPrepareOptionsMenu, it only sets the annotation check while annotations are
		// visible.
		if (menu != null && mAnnotationVisible) {
			menu.findItem(R.id.annotation).setChecked(mAnnotationVisible);
		}
		
		return super.onMenuOpened(featureId, menu);
	}
}
