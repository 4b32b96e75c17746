/*
 * Shows a small floating label next to a selected document object and places it so that it does
 * not cover the object's rotated bounds. Callers pass the object's rectangle through
 * setParentRect, then call setText, which moves the view using that rectangle, the rotation angle
 * and the editor surface. The show and alwaysShow methods control visibility, and a posted
 * runnable hides the label a few seconds after a repeated show. Tapping the label hides it and,
 * depending on the mode and object type given to setEditingMode, opens a resize, rotate, column
 * width or row height dialog. Open resize and rotate dialogs are captured and reopened with their
 * pending values in onConfigurationChanged.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.common.UxPopupPositionHelper;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UiPopupIndicator extends FrameLayout implements View.OnClickListener{
	private CoCoreFunctionInterface m_oCoreFunctionInterface;
	
	/**
	 * Both values are in dp and are converted to pixels in reLocateView. SPACING is the gap
	 * between the object's bounds and the label, and MARGIN keeps a below-the-object placement
	 * away from the editor's bottom edge.
	 */
	private final int SPACING = 50;
	private final int MARGIN = 80;
	
	private TextView mTvText;
	private Rect mRectParent;
	private int m_nEditingMode;
	private int m_nSelectedType;
	private UxDocViewerBase mViewerBase;
	/**
	 * Milliseconds between a repeated show(true), or a show(false), and the runnable that hides
	 * the label.
	 */
	private int DELAY_TIME_INDICATOR_SHOW = 3000;
	/**
	 * Reused by IsPosInIndicator so that each hit test does not allocate a new Rect.
	 */
	private Rect mRectIndicator = new Rect();
	/**
	 * Visibility as set by show, alwaysShow and the hide runnable; show reads it to decide whether
	 * to post a hide.
	 */
	private boolean m_bIsShowingIndicator = false;
    private int		m_nObjType;
    private int nRotationImageHeight;

	/**
	 * Pending dialog values saved by onConfigurationChanged. When m_bIsConfigChanged is set,
	 * rotate and resize use these values instead of the object's current state, and each method
	 * clears the flag after showing its dialog.
	 */
	private int		m_nRotateValue;
	private int		m_nWidthValue;
	private int		m_nHeightValue;
	private boolean	m_bKeepRatio;
	private boolean	m_bIsConfigChanged = false;
	UiRotateDialog m_oRotateDialog;
	UiResizeDialog m_oResizeDialog;
	
	public UiPopupIndicator(Context a_context)
	{
		super(a_context);
		
		initControl(a_context);
		
		// reLocateView, setEditingMode and the dialog methods all dereference mViewerBase, so they
		// need a context that is a UxDocViewerBase; for any other context the field stays null.
		if( a_context instanceof UxDocViewerBase)
			mViewerBase = (UxDocViewerBase)a_context;

		setOnClickListener(this);
		
		m_oCoreFunctionInterface = CoCoreFunctionInterface.getInstance();
	}

	public UiPopupIndicator(Context a_context, AttributeSet a_attrs)
	{
		super(a_context, a_attrs);

		initControl(a_context);
		
		if( a_context instanceof UxDocViewerBase)
			mViewerBase = (UxDocViewerBase)a_context;

		setOnClickListener(this);
		
		m_oCoreFunctionInterface = CoCoreFunctionInterface.getInstance();
	}
	
	public UiPopupIndicator(Context a_context, AttributeSet a_attrs, int a_defStyle)
	{
		super(a_context, a_attrs, a_defStyle);

		initControl(a_context);
		
		if( a_context instanceof UxDocViewerBase)
			mViewerBase = (UxDocViewerBase)a_context;

		setOnClickListener(this);
		
		m_oCoreFunctionInterface = CoCoreFunctionInterface.getInstance();
	}

	public void setParentRect(Rect a_rect)
	{
		// Stores the reference itself, which reLocateView reads, so it has to be set before
		// setText is called.
		mRectParent = a_rect;
	}

	public void setText(String a_strText, int a_nRotate)
	{
		// A null or empty string keeps the previous text, but the view is still repositioned for
		// the new angle.
		if( a_strText != null && a_strText.length() > 0 )
		{
			mTvText.setText(a_strText);
			// Resetting wrap-content params lets the label grow or shrink to fit the new text.
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mTvText.setLayoutParams(param);
		}
		
		reLocateView(a_nRotate);
	}
	
	public void show(boolean a_bShow)
	{
		// Trace: show(true) while hidden makes the label visible with no timer. Any later call
		// while visible, true or false, restarts the hide timer, so the label disappears
		// DELAY_TIME_INDICATOR_SHOW ms after the last call. show(false) while hidden does nothing.
		if( a_bShow == true && m_bIsShowingIndicator == false )
		{
			setVisibility(View.VISIBLE);
			m_bIsShowingIndicator = true;
		}
		else if( m_bIsShowingIndicator == true )
		{
			// Removing the callback first leaves at most one pending hide.
			m_oHandler.removeCallbacks(m_oRunnable);
			m_oHandler.postDelayed(m_oRunnable,DELAY_TIME_INDICATOR_SHOW);
		}
	}
	
	public void alwaysShow(boolean a_bshow)
	{
		if( a_bshow == true )
			setVisibility(View.VISIBLE);
		else
			setVisibility(View.INVISIBLE);
		
		// No hide timer is posted here, unlike in show.
		m_bIsShowingIndicator = a_bshow;
	}
	
	private void initControl(Context a_context)
	{
		BitmapDrawable rotationImage = (BitmapDrawable) getResources().getDrawable(R.drawable.touch_rotation_normal);
        nRotationImageHeight = rotationImage.getBitmap().getHeight();

		mTvText = new TextView(a_context);
		mTvText.setBackgroundResource(R.drawable.transform_bg_selector);
		mTvText.setGravity(Gravity.CENTER);
		// Width and padding are dp converted to pixels, while the height of 48 is in pixels and
		// the text size of 20 is in scaled pixels.
		mTvText.setMinWidth(getMinWidth());
		mTvText.setPadding(getDefaultPadding(), 0, getDefaultPadding(), 0);
		mTvText.setTextSize(20);
		mTvText.setHeight(48);
		mTvText.setTextColor(getResources().getColor(R.drawable.transform_text_color_selector));
		addView(mTvText);
	}
	
	private void reLocateView(int a_nRotate)
	{
		Rect oRectEditor = mViewerBase.getSurfaceRect();
		int nSpacing = Utils.dipToPixel(mViewerBase, SPACING);
		int nMargin = Utils.dipToPixel(mViewerBase, MARGIN);

		// The corners (0,0), (0,h), (w,h) and (w,0) of the object's rectangle are rotated about
		// its top-left corner, and the minimum and maximum of the results give the size of the
		// rotated bounding box. Example: w=100 and h=50 at 90 degrees give x1=-50, y1=0, x2=-50,
		// y2=100, x3=0, y3=100, so the box is 50 wide and 100 tall.
		double lnRadians = Math.toRadians(a_nRotate);  
		double lnCosine  = Math.cos(lnRadians);  
		double lnSine    = Math.sin(lnRadians);  
		int nWidth  = mRectParent.width();  
		int nHeight = mRectParent.height();  

		int x1 = (int) (        - nHeight * lnSine );  
 		int y1 = (int) (          nHeight * lnCosine );  
 		int x2 = (int) (nWidth  * lnCosine - nHeight * lnSine );  
 		int y2 = (int) (nHeight * lnCosine + nWidth  * lnSine );  
 		int x3 = (int) (nWidth  * lnCosine                    );  
 		int y3 = (int) (nWidth  * lnSine                      );  

 		int nMinX = Math.min( 0, Math.min( x1, Math.min( x2, x3 ) ) );  
 		int nMinY = Math.min( 0, Math.min( y1, Math.min( y2, y3 ) ) );  
 		int nMaxX = Math.max( 0, Math.max( x1, Math.max( x2, x3 ) ) );  
 		int nMaxY = Math.max( 0, Math.max( y1, Math.max( y2, y3 ) ) );  
 		int nContainerWidth = nMaxX - nMinX;  
 		int nContainerHeight = nMaxY - nMinY;  
 		
 		// The box is then re-centred on the centre of the unrotated rectangle, so left, top, right
 		// and bottom bound the object as drawn at that angle.
 		int nCX = mRectParent.left + ( nWidth  / 2 );  
 		int nCY = mRectParent.top  + ( nHeight / 2 );  
 		int left   = nCX - ( nContainerWidth  / 2 );  
 		int top    = nCY - ( nContainerHeight / 2 );  
 		int right  = left + nContainerWidth;  
 		int bottom = top  + nContainerHeight;  
		
		// Default spot: horizontally centred above the box. getWidth and getHeight are the label's
		// current laid-out size.
		int nPosX = ((left + right) / 2) - (getWidth() / 2);
		int nPosY = top - nSpacing - (getHeight() );
		
		// The label drops below the box only if placing it above would leave the top edge, below
		// still ends before the editor bottom minus MARGIN, and the object type is neither 12 nor
		// 11. When getDocType() returns 2, the viewer is cast to the sheet editor and the formula
		// edit text's height is added to the drop.
		if( nPosY < 0 && ((bottom + nSpacing) < (oRectEditor.bottom - nMargin)) && m_nObjType != 12 && m_nObjType != 11)
		{
			if (mViewerBase.getDocType() == 2) {
				nPosY = bottom + nSpacing + ((UxSheetEditorActivity)mViewerBase).getFormulaEditText().getHeight();	
			} else {
				nPosY = bottom + nSpacing;
			}
		}
		else
		{
			//오른쪽 공간 여부 계산
			if( (right + nSpacing + getWidth() ) < (oRectEditor.right - oRectEditor.left) )
				nPosX = right + nSpacing;
			//왼쪽 공간 여부 계산
			else if( (left - nSpacing - getWidth() ) > 0 )
				nPosX = left - nSpacing - getWidth();
			
			// If the label's centre still lies within the object's horizontal span, as it does
			// when neither side had room, the label goes below when the space under the object
			// exceeds its top offset, and above otherwise. If not, it sits beside the box,
			// vertically centred. Example: editor 1000 wide, box 400 to 600, spacing 50, label
			// 200: 600+50+200=850 < 1000, so x=650; the centre at 750 lies outside 400..600, and y
			// becomes the box's middle.
			if( (nPosX + (getWidth() / 2)) < mRectParent.right && (nPosX + (getWidth() / 2)) > mRectParent.left )
			{
				if( (oRectEditor.bottom - mRectParent.bottom) > mRectParent.top)
				{
					nPosY = bottom + nSpacing;
				}
				else
				{
					nPosY = top - nSpacing - getHeight();
				}
			}
			else
				nPosY = (top + bottom) / 2;
		}

		// While the slide thumbnail panel is visible, x shifts right by the panel's width.
		if( mViewerBase instanceof UxSlideEditorActivity )
		{
			UxSlideEditorActivity oSlideEditorActivity = (UxSlideEditorActivity)mViewerBase;
			if( oSlideEditorActivity.isSlidePanelVisible() == true )
			{
				nPosX += mViewerBase.getResources().getDimensionPixelSize(R.dimen.slide_thumbnail_panel_width);
			}
		}
		
		// Clamping runs last. The right edge is limited by oRectEditor.right, while the bottom is
		// limited by the surface view's height.
		if( nPosX < 0 )
			nPosX = 0;
		if( (nPosX + getWidth()) > oRectEditor.right )
			nPosX = oRectEditor.right - getWidth();
		
		if( nPosY < 0 )
			nPosY = 0;
		if( (nPosY + getHeight()) > mViewerBase.getSurfaceView().getHeight() )
			nPosY = mViewerBase.getSurfaceView().getHeight() - getHeight();
		
		setX(nPosX);
		setY(nPosY);
	}

	private int getDefaultPadding()
	{
		return (int) Utils.dipToPx(getContext(), 20f);
	}
	
	private int getMinWidth()
	{
		return (int) Utils.dipToPx(getContext(), 84f);
	}
	
	public boolean IsShowingIndicator()
	{
		return m_bIsShowingIndicator;
	}
	
	/**
	 * This Handler uses the looper of the constructing thread; m_oRunnable is the delayed hide
	 * that show posts.
	 */
	Handler m_oHandler = new Handler();
	Runnable m_oRunnable = new Runnable() {
		
		@Override
		public void run() {
			setVisibility(View.INVISIBLE);
			m_bIsShowingIndicator = false;
		}
	};

	/**
	 * Mode 1 makes the label ignore taps, and modes 2 and 3 choose the action in onClick. The
	 * inline popup's current type is captured here and read later by resize and
	 * isHideKeepRatioControl.
	 */
	public void setEditingMode(int mode, int type)
	{
		m_nEditingMode = mode;
		m_nObjType = type;
		if( m_nEditingMode == 1 )
			setClickable(false);
		else
			setClickable(true);
		
		m_nSelectedType = mViewerBase.getInlinePopup().getInlineType();
	}
	
	/*************************************************************
	 * 
	 * 		onClick
	 * 
	 **************************************************************/
	@Override
	public void onClick(View arg0)
	{
		// The label hides before any dialog opens; modes other than 2 and 3 only hide it.
		alwaysShow(false);
		switch( m_nEditingMode )
		{
			case 2:
				if(m_nObjType == 12)
					setColumnWidth();
				else if(m_nObjType == 11)
					setRowHeight();
				else
					resize();
				break;
			case 3:
				rotate();
				break;
		}
	}

	private void rotate()
	{
		// After onConfigurationChanged, the dialog starts from the saved angle rather than the
		// object's, and the flag is cleared once the dialog is shown.
		if (m_bIsConfigChanged == false)
			m_oRotateDialog = new UiRotateDialog(mViewerBase);
		else
			m_oRotateDialog = new UiRotateDialog(mViewerBase, m_nRotateValue);
		// The object's rectangle goes to UxPopupPositionHelper before the dialog shows; each
		// dialog method here repeats this step.
		UxPopupPositionHelper.getInstance().setSelectedObjectArea( mViewerBase.getObjectHandler().getActuallObjectRect() );
		m_oRotateDialog.show();
		m_bIsConfigChanged = false;
	}

	// Tables and sheet cells, rows and columns have no keep-ratio option
	private boolean isHideKeepRatioControl(){
		// m_nSelectedType is used as an index into values(), so it has to be a valid InlineType
		// ordinal or the lookup throws.
		switch( UiInlineFunction.InlineType.values()[m_nSelectedType] ){
		case TABLE:
		case TABLE_MULTI:
		case TABLE_CELL:
		case TABLE_CELL_MULTI:
		case SHEET_CELL:
		case SHEET_CELL_MULTI:
		case SHEET_ROW:
		case SHEET_ROW_MULTI:
		case SHEET_COLUMN:
		case SHEET_COLUMN_MULTI:
			return true;
		}
		return false;
	}

	private void resize()
	{
		int nObjectWidth = mViewerBase.getObjectHandler().getEditingObjectSize().x;
		int nObjectHeight = mViewerBase.getObjectHandler().getEditingObjectSize().y;

		boolean bKeepRatio = false;
		// Keep-ratio starts switched on only for images.
		if( m_nSelectedType == UiInlineFunction.InlineType.IMAGE.ordinal() )
			bKeepRatio = true;
		
		if (m_bIsConfigChanged == false)
			m_oResizeDialog = new UiResizeDialog(mViewerBase, nObjectWidth, nObjectHeight, bKeepRatio);
		else
			m_oResizeDialog = new UiResizeDialog(mViewerBase, m_nWidthValue, m_nHeightValue, m_bKeepRatio);
		
		UxPopupPositionHelper.getInstance().setSelectedObjectArea( mViewerBase.getObjectHandler().getActuallObjectRect() );
		m_oResizeDialog.show();
		m_bIsConfigChanged = false;
		// hideKeepRatioControl is applied after show, to the dialog already on screen.
		if(isHideKeepRatioControl()){
			m_oResizeDialog.hideKeepRatioControl();
		}
	}
	
	//M:	Viewer column width
	private void setColumnWidth() {
		
        UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener oListener = new UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener() 
        {
            @Override
            public void onValueChanged(float a_nValue)
            {
            	// The picker's float is truncated to an int before it goes to the core.
            	m_oCoreFunctionInterface.setColWidth((int)a_nValue, false);
            }
        };
        
        UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() 
        {	
            @Override
            public String format(float value)
            {
                return Integer.toString( (int)value );
            }
        };
        
        // The allowed range runs from 0 to the resource maximum, starting from the sheet's current
        // column width.
        int nCurrentValue = m_oCoreFunctionInterface.getSheetColWidth();
        int nMinValue = 0;
        int nMaxValue = mViewerBase.getResources().getInteger(R.integer.max_edit_length_column_width);
    	UxPopupPositionHelper.getInstance().setSelectedObjectArea( mViewerBase.getObjectHandler().getActuallObjectRect() );
        UiCustomInputKeypadDialog oColumnWidthDialog = new UiCustomInputKeypadDialog( mViewerBase, R.string.string_contextmenu_object_column_width, oListener, nCurrentValue, nMinValue, nMaxValue, UiHorizontalNumberPicker.UniversialButtonType.None );
        oColumnWidthDialog.setFormatter( oFormatter );
        oColumnWidthDialog.show();
	}

	//M:	Viewer row height
	private void setRowHeight() {
		
        UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener oListener = new UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener() 
        {
            @Override
            public void onValueChanged(float a_nValue)
            {
            	m_oCoreFunctionInterface.setRowHeight((int)a_nValue, false);
            }
        };
        
        UiHorizontalNumberPicker.Formatter oFormatter = new UiHorizontalNumberPicker.Formatter() 
        {	
            @Override
            public String format(float value)
            {
                return Integer.toString( (int)value );
            }
        };
        // Same scheme as column width, using the current row height and the row height maximum.
        int nCurrentValue = m_oCoreFunctionInterface.getSheetRowHeight();
        int nMinValue = 0;
        int nMaxValue = mViewerBase.getResources().getInteger(R.integer.max_edit_length_row_height);

        UxPopupPositionHelper.getInstance().setSelectedObjectArea( mViewerBase.getObjectHandler().getActuallObjectRect() );
        UiCustomInputKeypadDialog oRowHeightDialog = new UiCustomInputKeypadDialog( mViewerBase, R.string.string_contextmenu_object_row_height, oListener, nCurrentValue, nMinValue, nMaxValue, UiHorizontalNumberPicker.UniversialButtonType.None );
        oRowHeightDialog.setFormatter( oFormatter );
        oRowHeightDialog.show();	
	}
	
    public boolean IsPosInIndicator(int posX, int posY)
    {
		int location[] = new int[2];
		// The bounds are in window coordinates, so posX and posY have to be window coordinates as
		// well.
		getLocationInWindow(location);
		mRectIndicator.set(location[0], location[1], location[0]+getWidth(), location[1]+getHeight());
    	return mRectIndicator.contains(posX, posY);
    }
    
	public void onConfigurationChanged()
	{
		// Each open dialog's pending values are saved and the dialog is dismissed. After 700 ms it
		// is rebuilt through resize or rotate with m_bIsConfigChanged set, so the new dialog shows
		// the values the user had entered. The two dialogs are checked independently.
		if( m_oResizeDialog != null && m_oResizeDialog.isShowing() )
		{
			m_nWidthValue = m_oResizeDialog.getTmpObjectWidth();
			m_nHeightValue = m_oResizeDialog.getTmpObjectHeight();
			m_bKeepRatio = m_oResizeDialog.getKeepRatio();
			m_oResizeDialog.dismiss();
			mViewerBase.getSurfaceView().postDelayed(new Runnable() {
				
				@Override
				public void run()
				{
					m_bIsConfigChanged = true;
					resize();
				}
			}, 700);
		}
		if( m_oRotateDialog != null && m_oRotateDialog.isShowing() )
		{
			m_nRotateValue = m_oRotateDialog.getTmpRotateValue();
			m_oRotateDialog.dismiss();
			mViewerBase.getSurfaceView().postDelayed(new Runnable() {
				
				@Override
				public void run()
				{
					m_bIsConfigChanged = true;
					rotate();
				}
			}, 700);
		}
	}
}
