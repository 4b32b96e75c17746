/*
 * Drives the PDF viewer's annotation drawing toolbar: it inflates the toolbar into the activity,
 * wires each button to a click handler, and turns each press into a numeric pen mode sent to the
 * core interface. setPenMode is the single path that both records the mode in m_nPenMode and
 * forwards it, so getPenMode always reports the last value sent. Each click also updates which
 * button looks selected, toggles the activity's panning mode and hides annotations unless the
 * annotation-tag button is selected. Shape modes are chosen later, through a dialog whose listener
 * calls back into setPenMode.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.gesture.UxFreeDrawGestureDetector;
import com.privenex.office.gesture.UxGestureDetector;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.uicontrol.UiPDFShapeMenuDialog;

public class UiPDFViewerToolbar implements E.EV_PEN_MODE, View.OnLongClickListener {

	public static final String TAG = "UiPDFViewerToolbar";

	// defulat pen, shape size
	private static final int DEFAULT_PEN_SIZE = 3;
	private static final int DEFAULT_SHAPE_SIZE = 3;

    /**
     * Last mode passed through setPenMode; the panning branch pushes it to the free-draw gesture
     * detector, and getPenMode returns it.
     */
    private int m_nPenMode;				// Annotation pen mode 관련 attribute

    /**
     * Null until the shape button is first pressed; each press replaces it with a new dialog, so
     * onConfigurationChanged only repositions the newest one.
     */
    private UiPDFShapeMenuDialog m_oShapeMenuDialog;
	protected UxPdfViewerActivity m_oActivity;

	protected LinearLayout			m_oDrawingToolbar;
	protected UxSurfaceView 		m_oSurfaceView;

	protected CoCoreFunctionInterface	m_oCoreInterface;

	ImageButton m_oBtnPanningButton;
	ImageButton m_oBtnAnnotationTagMode;
	ImageButton m_oBtnHighLightMode;
	ImageButton m_oBtnUnderLineMode;
	ImageButton m_oBtnStrikeThroughMode;
	ImageButton m_oBtnShapeMenu;
	ImageButton m_oBtnFreeMode;
	ImageButton m_oBtnLassoMode;

	/**
	 * The two steps must run in this order, because setButtonListener looks its buttons up inside
	 * the view that inflateDrawingToolbar assigns to m_oDrawingToolbar.
	 */
	public UiPDFViewerToolbar(UxPdfViewerActivity a_oActivity) {
		m_oActivity 				= a_oActivity;
		m_oSurfaceView				= m_oActivity.getSurfaceView();
		m_oCoreInterface 			= m_oActivity.getCoreInterface();

		inflateDrawingToolbar();
		setButtonListener();
	}

	private void inflateDrawingToolbar() {

		ViewStub stub = (ViewStub) m_oActivity.findViewById(R.id.stub_drawing_toolbar);
		// A ViewStub leaves the hierarchy once inflated, so a later lookup returns null and the
		// inflate is skipped rather than failing.
		if (stub != null ) { stub.inflate(); }
		m_oDrawingToolbar = (LinearLayout) m_oActivity.findViewById(R.id.holder_toolbar_drawing);
		// Attaches the toolbar buttons inside the holder; the button lookups that follow depend on
		// this layout being present.
		View.inflate(m_oActivity, R.layout.frame_toolbar_viewer_pdf, m_oDrawingToolbar);
	}

	private void setButtonListener() {

		m_oBtnAnnotationTagMode = (ImageButton)m_oDrawingToolbar.findViewById(R.id.drawing_pdf_free_draw);
		m_oBtnAnnotationTagMode.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);

		m_oBtnHighLightMode = (ImageButton)m_oDrawingToolbar.findViewById(R.id.drawing_pdf_highlight);
		m_oBtnHighLightMode.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);

		m_oBtnUnderLineMode = (ImageButton)m_oDrawingToolbar.findViewById(R.id.drawing_pdf_underline);
		m_oBtnUnderLineMode.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);

		m_oBtnStrikeThroughMode = (ImageButton)m_oDrawingToolbar.findViewById(R.id.drawing_pdf_strikethrough);
		m_oBtnStrikeThroughMode.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);

		m_oBtnShapeMenu = (ImageButton)m_oDrawingToolbar.findViewById(R.id.drawing_pdf_shape_01);
		m_oBtnShapeMenu.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);

		m_oBtnFreeMode = (ImageButton)m_oDrawingToolbar.findViewById(R.id.drawing_pdf_free_line);
		m_oBtnFreeMode.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);

		m_oBtnLassoMode = (ImageButton)m_oDrawingToolbar.findViewById(R.id.drawing_lasso);
		m_oBtnLassoMode.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);

		m_oBtnPanningButton = (ImageButton)m_oDrawingToolbar.findViewById(R.id.drawing_panning);
		m_oBtnPanningButton.setOnClickListener(m_oDrawingToolbarBtnOnClickListener);
	}

	protected View.OnClickListener m_oDrawingToolbarBtnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int toolbarBtnId = v.getId();

			// Each branch sends a fixed pen mode number to the core; panning sends 0.
			if( toolbarBtnId == R.id.drawing_pdf_free_draw ) {
				setPenMode( 13 );
			} else if ( toolbarBtnId == R.id.drawing_pdf_highlight) {
				setTextHighLight();
			} else if ( toolbarBtnId == R.id.drawing_pdf_underline) {
				setTextUnderLine();
			} else if ( toolbarBtnId == R.id.drawing_pdf_strikethrough) {
				setTextStrikeThrough();
			} else if ( toolbarBtnId == R.id.drawing_pdf_shape_01 ) {
				showShapeDialog( toolbarBtnId );
			} else if(toolbarBtnId == R.id.drawing_pdf_free_line) {
				setPenMode( 1 );
				m_oCoreInterface.setPenSize( DEFAULT_PEN_SIZE );
			} else if ( toolbarBtnId == R.id.drawing_lasso ) {
				// The core receives mode 0 before mode 8, so lasso is always entered from the
				// reset mode.
				setPenMode( 0 );
				setPenMode( 8 );
				m_oCoreInterface.setPenSize( DEFAULT_SHAPE_SIZE );
			} else if( toolbarBtnId == R.id.drawing_panning ) {
				setPenMode( 0 );
			}

			// Runs for every button, after its mode is set, so the pressed button is the only one
			// that appears selected.
			setSelctedChanged( toolbarBtnId );

			// Any button other than the annotation-tag button leaves it unselected, so annotations
			// are hidden whenever another tool is picked.
			if(!m_oBtnAnnotationTagMode.isSelected()) {
				m_oActivity.hideAnnotation();
			}

			// Panning is enabled only for the panning button and switched off for all other tools.
			m_oActivity.setPanningMode( toolbarBtnId == R.id.drawing_panning? true:false );

			//to care free drawing
			if(toolbarBtnId == R.id.drawing_panning) {
				UxGestureDetector oGesture = m_oSurfaceView.getGestureDetector();
				if(oGesture == null)
					return;
				// After a panning click m_nPenMode is 0, so a free-draw detector is reset to mode
				// 0 as well; other detector types are left alone.
				if(oGesture instanceof UxFreeDrawGestureDetector) {
					((UxFreeDrawGestureDetector)oGesture).setPenMode(m_nPenMode);
				}
			}
		}
	};

	/**
	 * 버튼 선택 변경
	 * @param a_nId
	 */
	private void setSelctedChanged(int a_nId) {
		// Selection is a one-hot match on the id; an id not in this list would leave every button
		// unselected.
		m_oBtnAnnotationTagMode		.setSelected( a_nId == R.id.drawing_pdf_free_draw	);
		m_oBtnHighLightMode			.setSelected( a_nId == R.id.drawing_pdf_highlight	);
		m_oBtnUnderLineMode			.setSelected( a_nId == R.id.drawing_pdf_underline	);
		m_oBtnStrikeThroughMode		.setSelected( a_nId == R.id.drawing_pdf_strikethrough );
		m_oBtnShapeMenu				.setSelected( a_nId == R.id.drawing_pdf_shape_01	);
		m_oBtnFreeMode				.setSelected( a_nId == R.id.drawing_pdf_free_line	);
		m_oBtnLassoMode				.setSelected( a_nId == R.id.drawing_lasso			);
		m_oBtnPanningButton			.setSelected( a_nId == R.id.drawing_panning			);
	}
	private void showShapeDialog( int a_nToolbarBtnId ) {
		// Receives the shape button, and the listener below applies whichever shape the user then
		// picks.
		m_oShapeMenuDialog = new UiPDFShapeMenuDialog(m_oActivity, a_nToolbarBtnId, m_oBtnShapeMenu );
		m_oShapeMenuDialog.setShapeMenuListener(setShapeSelectedListener());
		m_oShapeMenuDialog.show();
	}

	private void setTextHighLight() {
		// Each text-markup helper sends its mode only when a core interface exists.
		if(m_oCoreInterface != null){
			setPenMode(10);
		}
	}
	private void setTextUnderLine() {
		if(m_oCoreInterface != null){
			setPenMode(11);
		}
	}
	private void setTextStrikeThrough() {
		if(m_oCoreInterface != null) {
			setPenMode(12);
		}
	}

    /**
     * Showing re-registers the close button listeners on every call and then clicks the
     * annotation-tag button, so the toolbar always opens in pen mode 13 with that button selected.
     */
    public void show( boolean isShow ) {
        if ( isShow ) {
        	m_oDrawingToolbar.setVisibility( View.VISIBLE );
    		ImageButton closeBtn = (ImageButton) m_oDrawingToolbar.findViewById( R.id.drawing_close );
    		closeBtn.setOnLongClickListener( new View.OnLongClickListener() {
				@Override
				public boolean onLongClick( View v ) {
					Utils.showToolTip( m_oActivity, v, R.string.string_doc_close_save_confirm_Title );
					return false;
				}
			} );
    		closeBtn.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					show( false );
				}
			} );
        	m_oBtnAnnotationTagMode.callOnClick();
		}
        else {
        	// Hiding also turns panning off and resets the pen mode to 0, so no drawing mode stays
        	// active while the toolbar is gone.
        	m_oDrawingToolbar.setVisibility( View.GONE );

    		m_oActivity.setPanningMode( false );
        	if( m_oCoreInterface != null ){
        		setPenMode(0);
        	}
        }
    }

    public boolean isShowing() {

    	boolean isShowing = false;
		// Only VISIBLE yields true; INVISIBLE matches neither case and keeps the false default.
		switch ( m_oDrawingToolbar.getVisibility() ) {
    	case View.VISIBLE :
    		isShowing = true;
    		break;
    	case View.GONE :
    		isShowing = false;
    		break;
    	}

    	return isShowing;
    }

    public UiPDFShapeMenuDialog.ShapeMenuListener setShapeSelectedListener() {
		return new UiPDFShapeMenuDialog.ShapeMenuListener() {

			@Override
			public void onShapeMenuSelected(int position) {

				// Positions 0 to 3 map to modes 16, 17, 14 and 15. For example, position 2 sends
				// 14, while position 5 leaves the mode unchanged but still resets the size.
				switch (position) {

				case 0:
					setPenMode(16);
					break;
				case 1:
					setPenMode(17);
					break;
				case 2:
					setPenMode(14);
					break;
				case 3:
					setPenMode(15);
					break;
				default:
					break;
				}

				// default size 3으로 설정
				m_oCoreInterface.setPenSize( DEFAULT_SHAPE_SIZE );
			}
		};
	}

    public void onConfigurationChanged()
    {
        // orientation 변경시 popup위치를 변경해준다,
        if(m_oShapeMenuDialog != null)
            m_oShapeMenuDialog.setDialogPosition();
    }

	public int getHeight() {
		// Reports 0 while the toolbar is hidden, so a caller can use the result directly as a
		// layout offset.
		return m_oDrawingToolbar != null && isShowing() ? m_oDrawingToolbar.getHeight() : 0;
	}

	public View getView() {
		return m_oDrawingToolbar;
	}

    /**
     * Storing the mode before sending it keeps m_nPenMode in step with the core for the panning
     * branch and getPenMode.
     */
    private void setPenMode(int nPenMode)
    {
    	m_nPenMode = nPenMode;		// Pen Mode 저장,,
    	m_oCoreInterface.setPenMode( m_nPenMode );
    }

    public int getPenMode()
    {
    	return m_nPenMode;
    }

	@Override
	public boolean onLongClick( View v ) {
		// Chooses a tooltip string for each toolbar button and returns true for every view,
		// including ids it has no tooltip for.
		int nId = v.getId();
		if( nId == R.id.drawing_pdf_free_draw ) {
			Utils.showToolTip(m_oActivity, v, R.string.cm_action_bar_sticky_note);
		} else if( nId == R.id.drawing_pdf_highlight ) {
			Utils.showToolTip(m_oActivity, v, R.string.dm_PDFHighlight);
		} else if( nId == R.id.drawing_pdf_underline ) {
			Utils.showToolTip(m_oActivity, v, R.string.string_word_subtoolbar_fontstyle_underline);
		} else if( nId == R.id.drawing_pdf_strikethrough ) {
			Utils.showToolTip(m_oActivity, v, R.string.dm_PDFStrikeOut);
		} else if( nId == R.id.drawing_pdf_shape_01 ) {
			Utils.showToolTip(m_oActivity, v, R.string.cm_action_bar_shape_annot);
		} else if( nId == R.id.drawing_pdf_free_line ) {
			Utils.showToolTip(m_oActivity, v, R.string.string_word_insert_freeform_line);
		} else if( nId == R.id.drawing_lasso ) {
			Utils.showToolTip(m_oActivity, v, R.string.cm_action_bar_pendraw_lasso);
		} else if ( nId == R.id.drawing_panning ) {
			Utils.showToolTip(m_oActivity, v, R.string.string_common_button_move);
		}
		return true;
	}
}
