/*
 * Manages one floating annotation popup for the PDF viewer. The popup lives inside a holder
 * FrameLayout that is inflated from a ViewStub. addAnnotationPopup swaps in a hidden popup, and
 * show then makes it visible and places it at the right edge beside the annotation's rect.
 * removeAllViews reports any edited text through OnDismissPopup before it clears the holder. A
 * long click on the title bar starts a drag, and the holder's drag listener clamps the drop inside
 * its bounds. A touch down outside the popup dismisses it, and surface changes reposition it after
 * a delay.
 */
package com.privenex.uxcontrol.uicontrol.pdf.helper;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.common.objects.Annotation;
import com.privenex.office.R;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.pdf.EvAnnotationManager;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.uxcontrol.uicontrol.pdf.UiAnnotationDialogLayout;

public class UiPdfAnnotationDialogHelper implements View.OnDragListener, UxSurfaceView.OnSurfaceChangedListener, EvAnnotationManager.OnAnnotationPopupListener, View.OnTouchListener {

	/**
	 * Called from removeAllViews, through updateAnnotation, with the popup's annotation and its
	 * text, but only when that text is non-null.
	 */
	public interface OnDismissPopup {
		public void onDismissPopup(Annotation a_oAnnotation, String a_sText);
	}
	private static final String CoLog_CAT_TAGS 	= "AnnotationManager";

	/**
	 * Only finish and isFinish read or write this static field in this class.
	 */
	private static UiPdfAnnotationDialogHelper m_oHelper		= null;

	private UxPdfViewerActivity	m_oActivity						= null;

	private FrameLayout m_oHolder = null;
	private OnDismissPopup	m_oOnDismissPopup 					= null;

	private CoCoreFunctionInterface m_oCoreInterface 			= null;
	EvAnnotationManager	m_oEvAnnotationManager					= null;

	/**
	 * The one popup on show. It is set by addAnnotationPopup and the long-click listener, and
	 * cleared by removeAllViews. Most methods assume it is non-null whenever the holder has a
	 * child.
	 */
	private UiAnnotationDialogLayout m_oCurrentPopup;
	private UxSurfaceView		m_oSurfaceView;

	public UiPdfAnnotationDialogHelper(UxPdfViewerActivity a_oActivity, UxSurfaceView a_oSurfaceView, EvAnnotationManager a_oEvAnnotationManager, OnDismissPopup a_oOnDismissPopup) {
		m_oActivity = a_oActivity;
		m_oSurfaceView = a_oSurfaceView;
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		m_oEvAnnotationManager = a_oEvAnnotationManager;
		// After the first inflate, the ViewStub is gone from the hierarchy and its id lookup
		// returns null, so the holder is always found by its own id.
		if (m_oHolder == null) {
			ViewStub	oStubAnnotationLayout	= (ViewStub)m_oActivity.findViewById(R.id.stub_annotation_popup_holder_id);
			if(oStubAnnotationLayout != null)
				oStubAnnotationLayout.inflate();

			m_oHolder = (FrameLayout)a_oActivity.findViewById( R.id.annotation_popup_holder_id );
			// The holder receives drops of a dragged popup and touches on the empty area around
			// the popup, which dismiss it.
			m_oHolder.setOnDragListener(this);
			m_oHolder.setOnTouchListener(this);
		}

		m_oSurfaceView.setOnSurfaceChangedListener( this );
		m_oOnDismissPopup = a_oOnDismissPopup;
	}

	public void addAnnotationPopup(Annotation a_oAnnotation) {
		// Only one popup is kept at a time, so the old one is dismissed first and its text is
		// reported.
		removeAllViews();

		UiAnnotationDialogLayout oUiAnnotationDialogLayout = (UiAnnotationDialogLayout)LayoutInflater.from(m_oActivity).inflate(R.layout.frame_fragment_pdf_annotation, null, false);
		oUiAnnotationDialogLayout.setContentsView(a_oAnnotation);
		oUiAnnotationDialogLayout.findViewById(R.id.titlebar).setOnLongClickListener(m_oLongClickListener);
		// Stays hidden until show has positioned it, so it never appears at the default top-left
		// spot.
		oUiAnnotationDialogLayout.setVisibility(View.GONE);

		m_oHolder.addView(oUiAnnotationDialogLayout);

		setCurrentPopup(oUiAnnotationDialogLayout);
	}
	/**
	 * Needs a popup from addAnnotationPopup; otherwise it does nothing. Passing false removes the
	 * popup and reports its text.
	 */
	public void show(final boolean a_bShow, final boolean bEditMode) {
		if (m_oHolder == null || m_oCurrentPopup == null) {
			return;
		}
		if (a_bShow) {
			if(m_oHolder.getVisibility() != View.VISIBLE) {
				m_oHolder.setVisibility(View.VISIBLE);
				// Posting defers showing and positioning until after the newly visible holder has
				// been laid out, so setInitPopupPosition reads its real width and height.
				m_oHolder.post(new Runnable() {
					@Override
					public void run() {
						if (m_oCurrentPopup != null) {
							m_oCurrentPopup.setVisibility(View.VISIBLE);
							CoLog.d(CoLog_CAT_TAGS, "show 1 S");
							setInitPopupPosition(m_oCurrentPopup, getRealRect(m_oCurrentPopup.getAnnotation()));
							m_oCurrentPopup.changedEditMode(bEditMode);
							CoLog.d(CoLog_CAT_TAGS, "show 1 E");

						}

					}
				});
			} else if (m_oCurrentPopup.getVisibility() != View.VISIBLE) {
				m_oCurrentPopup.setVisibility(View.VISIBLE);
				CoLog.d(CoLog_CAT_TAGS, "show 2 S");
				setInitPopupPosition(m_oCurrentPopup, getRealRect(m_oCurrentPopup.getAnnotation()));
				m_oCurrentPopup.changedEditMode(bEditMode);
				CoLog.d(CoLog_CAT_TAGS, "show 2 E");
			}
			// Lets the annotation manager call removeAnnotationPopup or removeAllAnnotationPopup
			// while the popup is shown.
			m_oEvAnnotationManager.setOnAnnotationPopupListener(UiPdfAnnotationDialogHelper.this);
			m_oCurrentPopup.setOnLayoutChangedListener(new UiAnnotationDialogLayout.OnLayoutChangedListener() {
				@Override
				public void OnLayoutChanged() {
					m_oSurfaceView.invalidate();
				}
			});

		} else {
			// Detached before removal so that a layout change during teardown does not trigger a
			// redraw through this listener.
			m_oCurrentPopup.setOnLayoutChangedListener(null);
			removeAllViews();
		}
	}

	/**
	 * Reads the text while the popup is still attached and passes it on. It returns the popup, or
	 * null if there is none.
	 */
	private View updateAnnotation() {
		CoLog.d(CoLog_CAT_TAGS, "updateAnnotation S");
		UiAnnotationDialogLayout oView = getCurrentPopup();
		if(oView != null) {
			if(oView.getAnnotationText() != null && m_oOnDismissPopup != null) {
				m_oOnDismissPopup.onDismissPopup(oView.getAnnotation(), oView.getAnnotationText());
			}
		}
		CoLog.d(CoLog_CAT_TAGS, "updateAnnotation E");
		return oView;
	}

	public void setCurrentPopup(UiAnnotationDialogLayout a_oCurrentPopup) {
		m_oCurrentPopup = a_oCurrentPopup;
	}
	public UiAnnotationDialogLayout getCurrentPopup() { return m_oCurrentPopup; }

	@Override
	public boolean onDrag(View v, DragEvent event) {
		boolean result = false;
		int action = event.getAction();
		switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				// Returning true for STARTED tells the framework the holder wants the rest of this
				// drag, including the DROP.
				result = true;
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				result = true;
				break;
			case DragEvent.ACTION_DROP:
				if (event.getLocalState() instanceof UiAnnotationDialogLayout) {
					UiAnnotationDialogLayout oLayout = (UiAnnotationDialogLayout) event.getLocalState();
					// PDFShadowBuilder puts the touch point at the shadow's top centre.
					// Subtracting half the width therefore turns the drop point into the popup's
					// left edge, and Y is already its top.
					onDrop(oLayout, event.getX() - oLayout.getWidth()/2, event.getY(), true);
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
			default:
				break;
		}
		return result;
	}

	/**
	 * Returns false and leaves the popup where it is when it is taller than the holder. Example:
	 * holder 800x600, popup 300x200, rect top 500 with height 100. X is 500 and Y is
	 * 500+50-100=450. Since 450+200 exceeds 600, Y becomes 600-200-5=395.
	 */
	public boolean setInitPopupPosition(UiAnnotationDialogLayout layout, Rect a_oRect) {
		boolean	bResult 	= true;

		int		nPopupWidth		= m_oActivity.getResources().getDimensionPixelSize( R.dimen.dialog_memo_width );
		int		nPopupHeight	= m_oActivity.getResources().getDimensionPixelSize( R.dimen.dialog_memo_height );

		// Caps the height at the surface height, so a short screen still gets a popup that fits.
		if(nPopupHeight > m_oSurfaceView.getHeight())
			nPopupHeight = m_oSurfaceView.getHeight();

		final int nMargin = 5;
		int nVisibleWidth = m_oHolder.getWidth();
		int nVisibleHeight = m_oHolder.getHeight();

		int		nPosX		= 0;
		int		nPosY		= 0;

		if(nPopupHeight > nVisibleHeight)
			bResult 	= false;
		else {
			nPosX = nVisibleWidth - nPopupWidth;
			nPosY = a_oRect.top + (a_oRect.height()/2) - (nPopupHeight/2);

			// check top of popup == top of surfaceView
			if (nPosY < nMargin)
				nPosY = nMargin;

			// check bottom of popup == bottom of surfaceView
			if (nPosY + nPopupHeight > nVisibleHeight) {
				nPosY = nVisibleHeight - nPopupHeight - nMargin;
			}

			layout.setX(nPosX, true);
			layout.setY(nPosY, true);
		}

		return bResult;
	}

	/**
	 * Asks the core for the annotation's rect from its stored rect and type. It stores the result
	 * as the real rect on the current popup's annotation, not on the argument, so callers pass
	 * that same annotation and m_oCurrentPopup must be non-null.
	 */
	private Rect getRealRect(Annotation a_oAnnotation) {
		CoLog.d(CoLog_CAT_TAGS, "getRealRect S");
		Rect oRect = m_oCoreInterface.getAnnotationRect(a_oAnnotation.getAnnotItem(),
				(int)a_oAnnotation.getRect().left, (int)a_oAnnotation.getRect().top, (int)a_oAnnotation.getRect().right, (int)a_oAnnotation.getRect().bottom,
				a_oAnnotation.getType() );
		m_oCurrentPopup.getAnnotation().setRealRect(oRect.left, oRect.top, oRect.right, oRect.bottom);
		CoLog.d(CoLog_CAT_TAGS, "getRealRect E");
		return oRect;
	}

	public boolean isShowing() { return m_oHolder != null  && m_oHolder.getChildCount() > 0; }

	/**
	 * Clamps the top-left corner into the holder. Example: holder width 800, dialog 300, x 600
	 * gives 900, which exceeds 800, so dropX becomes 500. A negative x gives 0. a_bTempSave is
	 * passed through to the layout's setX and setY: true from a drop, false after a surface
	 * change.
	 */
	private void onDrop(UiAnnotationDialogLayout a_oDialog, float x, float y, boolean a_bTempSave) {
		float dropX = 0;
		float dropY = 0;

		int nVisibleWidth = m_oHolder.getWidth();
		int nVisibleHeight = m_oHolder.getHeight();

		if (x < 0) {
			dropX = 0;
		} else if(x + a_oDialog.getWidth() > nVisibleWidth) {
			dropX = nVisibleWidth - a_oDialog.getWidth();
		} else {
			dropX = x;
		}

		if (y < 0) {
			dropY = 0;
		} else if(y + a_oDialog.getHeight() > nVisibleHeight) {
			dropY = nVisibleHeight - a_oDialog.getHeight();
		} else {
			dropY = y;
		}

		a_oDialog.setX(dropX, a_bTempSave);
		a_oDialog.setY(dropY, a_bTempSave);

		m_oSurfaceView.invalidate();
	}

	/**
	 * Sets only the popup's layout height, to the memo height capped at the surface height. The
	 * layout argument and the rect are not used.
	 */
	public void onCalculatePosition(UiAnnotationDialogLayout layout, Rect a_oRect) {
		m_oActivity.getResources().getDimensionPixelSize( R.dimen.dialog_memo_width );
		int		nPopupHeight	= m_oActivity.getResources().getDimensionPixelSize( R.dimen.dialog_memo_height );

		if(nPopupHeight > m_oSurfaceView.getHeight())
			nPopupHeight = m_oSurfaceView.getHeight();

		ViewGroup.LayoutParams nCurrentLayoutParams = m_oCurrentPopup.getLayoutParams();
		nCurrentLayoutParams.height = nPopupHeight;
		m_oCurrentPopup.setLayoutParams(nCurrentLayoutParams);

	}
	@Override
	public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight) {
		// Waits 200 ms before reading the holder size. The popup is checked again inside the
		// runnable because it may have been removed in the meantime. The steps run in order:
		// resize, re-clamp the saved temporary position, then recompute the initial position,
		// which overrides the clamped one whenever it succeeds.
		m_oHolder.postDelayed(new Runnable() {
			@Override
			public void run() {
                if (m_oHolder != null && m_oHolder.getChildCount() > 0 && getCurrentPopup() != null) {
                    onCalculatePosition(getCurrentPopup(), getRealRect(getCurrentPopup().getAnnotation()));
                    onDrop(getCurrentPopup(), getCurrentPopup().getTempX(), getCurrentPopup().getTempY(), false);
                    setInitPopupPosition(getCurrentPopup(), getRealRect(getCurrentPopup().getAnnotation()));
                }
			}
		}, 200);
	}

	@Override
	public void removeAnnotationPopup(Annotation a_oAnnotation) {
		CoLog.d(CoLog_CAT_TAGS, "removeAnnotationPopup S");
		if (isShowing()) {
			// Compares annotation items by reference, so only the popup for that exact item is
			// removed.
			if(a_oAnnotation.getAnnotItem() == getCurrentPopup().getAnnotation().getAnnotItem()) {
				removeAllViews();
			}
		}

		m_oSurfaceView.invalidate();
		CoLog.d(CoLog_CAT_TAGS, "removeAnnotationPopup E");
	}

	@Override
	public void removeAllAnnotationPopup() {
		removeAllViews();
	}

	/**
	 * Returns false and does nothing when the holder has no child. The text is reported and the
	 * keyboard hidden while the popup is still attached, because its edit field's window token is
	 * needed first.
	 */
	public boolean removeAllViews() {
		boolean	bResult 	= false;
		if (isShowing()) {
			updateAnnotation();
			Utils.hideIme(m_oActivity, m_oCurrentPopup.findViewById(R.id.edit_annotation).getWindowToken());
			
			m_oHolder.removeAllViews();
			setCurrentPopup(null);
			m_oActivity.setStateSingleTapPopupInvisible(false);

			m_oSurfaceView.invalidate();
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Clears the static reference so that isFinish reports true.
	 */
	public static void finish() {
		m_oHelper = null;
	}

	public static boolean isFinish() {
		return (m_oHelper == null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean	bResult 	= false;
		int nAction = event.getAction();
		switch(nAction) {
			case MotionEvent.ACTION_DOWN:
				if (isShowing()) {
					// The popup's bounds in holder coordinates. The event is consumed only when a
					// touch outside them dismisses the popup.
					RectF oRect = new RectF( m_oCurrentPopup.getX(), m_oCurrentPopup.getY(),
							m_oCurrentPopup.getX() + (float)m_oCurrentPopup.getWidth(), m_oCurrentPopup.getY() + (float)m_oCurrentPopup.getHeight() );
					boolean oOutside = oRect.contains( event.getX(), event.getY() ) ? false : true;
					if(oOutside) {
						bResult = removeAllViews();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			default:
				break;

		}
		return bResult;
	}

	/**
	 * Anchors the shadow at its top centre, which onDrag relies on when it converts the drop
	 * point.
	 */
	public class PDFShadowBuilder extends View.DragShadowBuilder {
		public PDFShadowBuilder(View v) {
			super(v);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
			super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
			shadowTouchPoint.set(getView().getWidth() / 2, 0);
		}
	}
	
	View.OnLongClickListener m_oLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// The listener is set on the title bar, and its parent is taken to be the popup
			// layout. Edit mode is left before the drag, and the layout is passed as local state
			// so onDrag can recognise it.
			UiAnnotationDialogLayout oView = (UiAnnotationDialogLayout)v.getParent();
			setCurrentPopup(oView);

			oView.changedEditMode(false);
			oView.startDrag(null, new PDFShadowBuilder(oView), oView, 0);
			return true;
		}
	};
}
