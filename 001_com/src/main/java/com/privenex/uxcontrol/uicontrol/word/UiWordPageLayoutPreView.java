/*
 * Renders a scaled preview of a Word page for the page-layout settings: paper aspect, orientation,
 * column count, four margins and header/footer buttons. initControls inflates the layout, wires
 * listeners, applies the default margins and reads header/footer presence from the core engine.
 * Margins are kept in tenths of a centimetre (the toast divides by 10 and appends "cm"), are
 * clamped to 0..50, and are drawn by sizing strip views at m_fMarginratio pixels per unit.
 * Dragging an indicator drives onTouch, which calls setMargin on every move; on release it reports
 * a WordMarginType through OnMarginListener, possibly after a zero-margin warning dialog.
 * updatePreview sizes the page rectangle and defers indicator placement through a Handler post.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.CoCoreFunctionInterface.WordMarginType;
import com.privenex.office.evengine.CoCoreFunctionInterface.WordPageOrientation;
import com.privenex.office.evengine.CoCoreFunctionInterface.WordPaperType;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPopupTextView;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * The view is its own touch listener for the four margin indicators, its own click listener for
 * the header/footer buttons, and its own key listener for D-pad focus moves between the header and
 * footer rows.
 */
public class UiWordPageLayoutPreView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener, View.OnKeyListener
{

	/**
	 * Shows the current margin value while an indicator is dragged. It is created last in
	 * initControls and added inside mView, and it stays GONE until the first ACTION_DOWN.
	 */
	private UiPopupTextView mTvMarginToastPopup;
    
	private TextView		mTvPaperSize;
	/**
	 * Inflated root of the page-layout UI; createToastPopup casts it to RelativeLayout, so the
	 * layout's root must be one.
	 */
	private View 			mView;
	/**
	 * Page rectangle whose position and size are the frame for placing the indicators.
	 * updatePreview casts its params to LinearLayout.LayoutParams, so its parent must be a
	 * LinearLayout.
	 */
	private RelativeLayout	mRlOrientation;
	private LinearLayout	mLlColumnTwo;
	private LinearLayout	mLlColumnThree;
	private LinearLayout	mLlSpacingOne;
	private LinearLayout	mLlSpacingTwo;
	/**
	 * The top and bottom strips get their heights from setMargin; the six side strips below get
	 * their widths.
	 */
	private LinearLayout	mLlTop;
	private LinearLayout	mLlBottom;
	
	private LinearLayout	mLlPageHeaderAdd, mLlPageHeaderDel;
	private LinearLayout	mLlPageFooterAdd, mLlPageFooterDel;
	
	private LinearLayout  	mLlLeftTop;
	private LinearLayout	mLlRightTop;
	private LinearLayout	mLlLeftMiddle;
	private LinearLayout	mLlRightMiddle;
	private LinearLayout	mLlLeftBottom;
	private LinearLayout	mLlRightBottom;
	private ImageButton 	mIbLeftMarginIndicator;
	private ImageButton 	mIbTopMarginIndicator;
	private ImageButton 	mIbRightMarginIndicator;
	private ImageButton 	mIbBottomMarginIndicator;

	private TextView		mBtnPageHeaderPreView;
	private ImageView		mIbPageHeaderDelete;
	private TextView		mBtnPageFooterPreView;
	private ImageView		mIbPageFooterDelete;
	/**
	 * Pixels per margin unit, taken from Utils.dipToPx for 1 dip. If it returns 3.0, a margin of
	 * 20 becomes a 60 px strip.
	 */
	private float			m_fMarginratio;

	/**
	 * Bound to the looper of the constructing thread; updatePreview posts indicator updates here
	 * so they run after the pending layout pass.
	 */
	private Handler				mMarginHandler			= new Handler();
	private Context 			mContext; 	
	private OnMarginListener	mMarginListener;
	private UiWordTemplateDialogFragment.OnTemplateSelectedListener 		mTemplateListener;
	private OnHeaderFooterEditListener		mHeaderFooterListener;
	
	// page size
	private float 			mPaperRatio	= Page.RATIO_A345;
	
	// page orientation
	private boolean 		mIsVertical	= true;
	
	// margin status ( cm )
	private int 			mMarginLeft 	= Margin.DEFAULT_LEFT;
	private int 			mMarginTop 		= Margin.DEFAULT_TOP;
	private int 			mMarginRight 	= Margin.DEFAULT_RIGHT;
	private int 			mMarginBottom 	= Margin.DEFAULT_BOTTOM;
	/**
	 * Snapshot of the margins taken at ACTION_DOWN; showMarginWarningDialog restores it when the
	 * user rejects zero margins.
	 */
	private int 			mPrevMarginLeft 	= Margin.DEFAULT_LEFT;
	private int 			mPrevMarginTop 		= Margin.DEFAULT_TOP;
	private int 			mPrevMarginRight 	= Margin.DEFAULT_RIGHT;
	private int 			mPrevMarginBottom 	= Margin.DEFAULT_BOTTOM;
	
    /* m_nTemplateDialogState
     * Template dialog to re-show on size change.
     * Initially set to -1, 1:Header ~ true, 2:Footer ~ false. 
     */		
	public int m_nTemplateDialogState = -1;

	/**
	 * When set to true -> show warning
	 */
	private boolean m_bWarningEnable = true;
	
	/**
	 * constructor
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public UiWordPageLayoutPreView ( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
		
		mContext	= context;
		
		// initControls reads mContext, so the context must be stored first; all three constructors
		// follow this order.
		initControls();
	}

	/**
	 * constructor
	 * @param context
	 * @param attrs
	 */
	public UiWordPageLayoutPreView ( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		
		mContext	= context;
		
		initControls();
	}

	/**
	 * constructor
	 * @param context
	 */
	public UiWordPageLayoutPreView ( Context context )
	{
		super( context );
		
		mContext	= context;
		
		initControls();
	}
	
	/**
	 * Replaces all three listeners at once. Only the margin listener is null-checked before it is
	 * called.
	 */
	public void setListener(OnMarginListener a_marginListener, UiWordTemplateDialogFragment.OnTemplateSelectedListener a_templateListener,OnHeaderFooterEditListener a_HeaderFooterListener )
	{
		mMarginListener = a_marginListener;
		mTemplateListener = a_templateListener;
		mHeaderFooterListener = a_HeaderFooterListener;
	}
	
	/**
	 * RATIO_LETTER matches 27.9/21.6 ≈ 1.292 and RATIO_A345 matches 29.7/21.0 ≈ 1.414, the ratios
	 * of the size constants below.
	 */
	private interface Page
	{
		// unit : cm
		float RATIO_LETTER = 1.292f;
		float RATIO_A345   = 1.414f;
		float SIZE_LETTER_WIDTH =  21.6f;
		float SIZE_LETTER_HEIGHT =  27.9f;
		float SIZE_A3_WIDTH  =  29.7f;
		float SIZE_A3_HEIGHT =  42.0f;
		float SIZE_A4_WIDTH  =  21.0f;
		float SIZE_A4_HEIGHT =  29.7f;
		float SIZE_A5_WIDTH  =  14.8f;
		float SIZE_A5_HEIGHT =  21.0f;
	}
	
	/**
	 * Values are in the same units as the mMargin fields. MIN_VALUE and MAX_VALUE bound setMargin.
	 * The presets 10, 20 and 30 correspond to Narrow, Basic and Wide, which the toast shows as
	 * 1.0, 2.0 and 3.0 cm.
	 */
	private interface Margin
	{
		int MIN_VALUE 	= 0;
		int MAX_VALUE 	= 50;
		
		int NARROW_TOP 		= 10;
		int NARROW_BOTTOM 	= 10;
		int NARROW_LEFT 	= 10;
		int NARROW_RIGHT 	= 10;
		
		// basic
		int DEFAULT_TOP 	= 20;
		int DEFAULT_BOTTOM 	= 20;
		int DEFAULT_LEFT 	= 20;
		int DEFAULT_RIGHT 	= 20;
		
		int BOLDER_TOP 		= 30;
		int BOLDER_BOTTOM 	= 30;
		int BOLDER_LEFT 	= 30;
		int BOLDER_RIGHT 	= 30;
	}

	public void setTemplateDialogState(int a_nTemplateDialogState)
	{
		m_nTemplateDialogState = a_nTemplateDialogState;
	}
	public int getTemplateDialogState()
	{
		return m_nTemplateDialogState;
	}

	/**
	 * Views must be looked up before setMargin resizes them. At this point the view is not yet
	 * laid out, so the indicator placement that setMargin triggers uses zero sizes; the
	 * updatePreview post corrects it later. updateHeaderFooter queries CoCoreFunctionInterface, so
	 * the engine must already have a section to report.
	 */
	private void initControls ( )
	{
		LayoutInflater	oInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
		// Inflated without attaching so the next line can add it explicitly as the only direct
		// child.
		mView			= oInflater.inflate( R.layout.view_word_page_layout, this, false );
		addView( mView );
		mRlOrientation	= (RelativeLayout)mView.findViewById( R.id.page_layout_paper );
		mLlColumnTwo	= (LinearLayout)mView.findViewById( R.id.ll_column_two );
		mLlColumnThree	= (LinearLayout)mView.findViewById( R.id.ll_column_three );
		
		mLlSpacingOne	= (LinearLayout)mView.findViewById( R.id.ll_spacing_one );
		mLlSpacingTwo	= (LinearLayout)mView.findViewById( R.id.ll_spacing_two );
		
		mLlTop		= (LinearLayout)mView.findViewById( R.id.page_layout_top );
		mLlBottom	= (LinearLayout)mView.findViewById( R.id.page_layout_bottom );
		mLlLeftTop	= (LinearLayout)mView.findViewById( R.id.page_layout_left_top );
		mLlRightTop	= (LinearLayout)mView.findViewById( R.id.page_layout_right_top );

		mLlLeftMiddle	= (LinearLayout)mView.findViewById( R.id.page_layout_left_middle );
		mLlRightMiddle	= (LinearLayout)mView.findViewById( R.id.page_layout_right_middle );

		mLlLeftBottom	= (LinearLayout)mView.findViewById( R.id.page_layout_left_bottom );
		mLlRightBottom	= (LinearLayout)mView.findViewById( R.id.page_layout_right_bottom );

		mTvPaperSize					= (TextView)mView.findViewById(R.id.page_size_text);
		mIbLeftMarginIndicator	= (ImageButton)mView.findViewById(R.id.left_margin_indicator);
		mIbTopMarginIndicator	= (ImageButton)mView.findViewById(R.id.top_margin_indicator);
		mIbRightMarginIndicator	= (ImageButton)mView.findViewById(R.id.right_margin_indicator);
		mIbBottomMarginIndicator	= (ImageButton)mView.findViewById(R.id.bottom_margin_indicator);
		
		// Drags on the indicators reach onTouch, which turns movement into margin changes.
		mIbLeftMarginIndicator.setOnTouchListener(this);
		mIbTopMarginIndicator.setOnTouchListener(this);
		mIbRightMarginIndicator.setOnTouchListener(this);
		mIbBottomMarginIndicator.setOnTouchListener(this);
		
		// Keeps the indicators out of D-pad focus traversal, so key navigation moves only among
		// the header/footer rows handled in onKey.
		mIbLeftMarginIndicator.setFocusable(false);
		mIbTopMarginIndicator.setFocusable(false);
		mIbRightMarginIndicator.setFocusable(false);
		mIbBottomMarginIndicator.setFocusable(false);
		
		mLlPageHeaderAdd	= (LinearLayout) mView.findViewById(R.id.btn_page_header_add);
		mLlPageHeaderAdd.setOnClickListener(this);
		mLlPageHeaderAdd.setOnKeyListener(this);
		// This row is visible only when a header exists (see updateHeaderFooter). A click opens
		// editing through mHeaderFooterListener, and FORWARD_DEL on it deletes the header in
		// onKey.
		mLlPageHeaderDel	= (LinearLayout) mView.findViewById(R.id.btn_page_header_left);	
		mLlPageHeaderDel.setOnClickListener(this);
		mLlPageHeaderDel.setOnKeyListener(this);
		
		mLlPageFooterAdd	= (LinearLayout) mView.findViewById(R.id.btn_page_footer_add);
		mLlPageFooterAdd.setOnClickListener(this);
		mLlPageFooterAdd.setOnKeyListener(this);
		mLlPageFooterDel	= (LinearLayout) mView.findViewById(R.id.btn_page_footer_left);
		mLlPageFooterDel.setOnClickListener(this);
		mLlPageFooterDel.setOnKeyListener(this);
		

		mBtnPageHeaderPreView	= (TextView) mView.findViewById(R.id.btn_page_header_preview);
		mBtnPageHeaderPreView.setOnClickListener(this);
		mIbPageHeaderDelete	= (ImageView) mView.findViewById(R.id.btn_page_header_delete);	
		mIbPageHeaderDelete.setOnClickListener(this);
		mBtnPageFooterPreView		= (TextView) mView.findViewById(R.id.btn_page_footer_preview);
		mBtnPageFooterPreView.setOnClickListener(this);
		mIbPageFooterDelete	= (ImageView) mView.findViewById(R.id.btn_page_footer_delete);
		mIbPageFooterDelete.setOnClickListener(this);
		
		// margin status ( cm )
		m_fMarginratio = Utils.dipToPx(mContext, 1f);
		

		// Sizes the margin strips before the first layout, so the preview starts at the Basic
		// preset.
		setMargin(Margin.DEFAULT_LEFT, Margin.DEFAULT_TOP, Margin.DEFAULT_RIGHT, Margin.DEFAULT_BOTTOM);
		// Shows either the add row or the edit/delete controls for header and footer, according to
		// what the engine reports.
		updateHeaderFooter();
		
		// Margin Toast Popup
		createToastPopup();
	}
	
	private void createToastPopup ( )
	{
		mTvMarginToastPopup	= new UiPopupTextView( mContext );
		mTvMarginToastPopup.setLayoutParams( new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
		mTvMarginToastPopup.setBackgroundResource( R.drawable.page_layout_number );
		mTvMarginToastPopup.setGravity( Gravity.CENTER );
		// Minimum width and text size are converted from dip to pixels; the text size is passed as
		// COMPLEX_UNIT_PX so it is not scaled a second time.
		mTvMarginToastPopup.setMinWidth(Utils.dipToPixel(mContext, 50f));
		mTvMarginToastPopup.setTextColor( Color.WHITE );
		mTvMarginToastPopup.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dipToPixel(mContext, 12f));
		mTvMarginToastPopup.setVisibility( View.GONE );

		((RelativeLayout)mView).addView( mTvMarginToastPopup );
	}
	
	/**
	 * Columns are shown by visibility alone: 1 hides the second and third columns and both
	 * spacings, 2 shows one extra column and one spacing, 3 shows all. Values outside 1..3 are
	 * ignored.
	 */
	public void setColumn(int a_nColumn) {
		if(a_nColumn < 1 || a_nColumn > 3)
			return;

		if(a_nColumn == 1) {
			setSingleColumn();
		}
		else if(a_nColumn == 2) {
			setDoubleColumn();
		}
		else {
			setTripleColumn();
		}
	}
	
	/**
	 * Applies a preset and re-enables the zero-margin warning. A null type or any type without a
	 * case, such as User, leaves the margins unchanged. No listener is notified here.
	 */
	public void setMargin(CoCoreFunctionInterface.WordMarginType a_eType) {
		if ( a_eType == null)
			return;
		
		switch(a_eType) {
		   case Basic:
			   setMargin(Margin.DEFAULT_LEFT, Margin.DEFAULT_TOP, Margin.DEFAULT_RIGHT, Margin.DEFAULT_BOTTOM);
				m_bWarningEnable = true;
		        break;
		
		   case Narrow:
			   setMargin(Margin.NARROW_LEFT, Margin.NARROW_TOP, Margin.NARROW_RIGHT, Margin.NARROW_BOTTOM);
				m_bWarningEnable = true;
		        break;
		       
		   case Wide:
			   setMargin(Margin.BOLDER_LEFT, Margin.BOLDER_TOP, Margin.BOLDER_RIGHT, Margin.BOLDER_BOTTOM);
				m_bWarningEnable = true;
		        break;
		       
		   default:
			   break;
		}
		
	} 
	
	/**
	 * Needs an exact match of all four values with one preset. For example, (20,20,20,20) gives
	 * Basic, while (20,20,20,10) gives User.
	 */
	public WordMarginType getMarginType(int a_nLeft, int a_nTop, int a_nRight, int a_nBottom) {
		
		if(a_nLeft == Margin.DEFAULT_LEFT && a_nTop == Margin.DEFAULT_TOP && a_nRight == Margin.DEFAULT_RIGHT && a_nBottom == Margin.DEFAULT_BOTTOM) {
			return WordMarginType.Basic;
		}
		else if(a_nLeft == Margin.NARROW_LEFT && a_nTop == Margin.NARROW_TOP && a_nRight == Margin.NARROW_RIGHT && a_nBottom == Margin.NARROW_BOTTOM) {
			return WordMarginType.Narrow;
		}
		else if(a_nLeft == Margin.BOLDER_LEFT && a_nTop == Margin.BOLDER_TOP && a_nRight == Margin.BOLDER_RIGHT && a_nBottom == Margin.BOLDER_BOTTOM) {
			return WordMarginType.Wide;
		}
		return CoCoreFunctionInterface.WordMarginType.User;
	}
	
	/**
	 * Clamps each side to 0..50, so -3 becomes 0 and 57 becomes 50. It stores the results and
	 * resizes the strips: top and bottom heights, and left and right widths applied to all three
	 * strips on each side so every row keeps the same inset. Finally it moves the indicators. It
	 * does not notify mMarginListener.
	 */
	public void setMargin (int nLeft, int nTop, int nRight, int nBottom) {
		CoLog.i( "office","setMargin left - " + nLeft + " top - " + nTop + " Right - " + nRight + " bottom - " + nBottom );
		// check value range.
		if ( nLeft  < Margin.MIN_VALUE ) nLeft   = Margin.MIN_VALUE;
		if ( nTop   < Margin.MIN_VALUE ) nTop    = Margin.MIN_VALUE;
		if ( nRight < Margin.MIN_VALUE ) nRight  = Margin.MIN_VALUE;
		if ( nBottom< Margin.MIN_VALUE ) nBottom = Margin.MIN_VALUE;
		if ( nLeft  > Margin.MAX_VALUE ) nLeft   = Margin.MAX_VALUE;
		if ( nTop   > Margin.MAX_VALUE ) nTop    = Margin.MAX_VALUE;
		if ( nRight > Margin.MAX_VALUE ) nRight  = Margin.MAX_VALUE;
		if ( nBottom> Margin.MAX_VALUE ) nBottom = Margin.MAX_VALUE;
		
		this.mMarginLeft   = nLeft;
		this.mMarginTop    = nTop;
		this.mMarginRight  = nRight;
		this.mMarginBottom = nBottom;
		
		LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams)mLlTop.getLayoutParams();
		// The int cast truncates, so a fractional pixel count rounds down.
		oParams.height = (int)(nTop * m_fMarginratio);
		mLlTop.setLayoutParams( oParams );
		oParams = (LinearLayout.LayoutParams)mLlBottom.getLayoutParams();
		oParams.height = (int)(nBottom * m_fMarginratio);
		mLlBottom.setLayoutParams( oParams );

		oParams = (LinearLayout.LayoutParams)mLlLeftTop.getLayoutParams();
		oParams.width = (int)(nLeft * m_fMarginratio);
		mLlLeftTop.setLayoutParams( oParams );
		oParams = (LinearLayout.LayoutParams)mLlLeftMiddle.getLayoutParams();
		oParams.width = (int)(nLeft * m_fMarginratio);
		mLlLeftMiddle.setLayoutParams( oParams );
		oParams = (LinearLayout.LayoutParams)mLlLeftBottom.getLayoutParams();
		oParams.width = (int)(nLeft * m_fMarginratio);
		mLlLeftBottom.setLayoutParams( oParams );

		oParams = (LinearLayout.LayoutParams)mLlRightTop.getLayoutParams();
		oParams.width = (int)(nRight * m_fMarginratio);
		mLlRightTop.setLayoutParams( oParams );
		oParams = (LinearLayout.LayoutParams)mLlRightMiddle.getLayoutParams();
		oParams.width = (int)(nRight * m_fMarginratio);
		mLlRightMiddle.setLayoutParams( oParams );
		oParams = (LinearLayout.LayoutParams)mLlRightBottom.getLayoutParams();
		oParams.width = (int)(nRight * m_fMarginratio);
		mLlRightBottom.setLayoutParams( oParams );
		updateMarginIndicator();

	}
	
	/**
	 * A new size needs the page rectangle recomputed. A pending template dialog (state 1 or 2) is
	 * shown again here.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		updatePreview();
		
		if ( m_nTemplateDialogState == 1 ) {
			showTemplateDialogFragment(true);
		}
		else if( m_nTemplateDialogState == 2 ) {
			showTemplateDialogFragment(false);
		}
	}
	
	/**
	 * Recomputes the page size on every draw pass, which is how paper changes from setPaper reach
	 * the page rectangle; each call also posts another indicator update.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		updatePreview();
	}
	
	/**
	 * Positions are computed from mRlOrientation's x and y. The left and top indicators end 1 px
	 * before the margin line; the right and bottom indicators start on it. Example: page x = 100,
	 * mMarginLeft = 20, ratio 3.0 and indicator width 24 give a left indicator x of 100 + 60 - 24
	 * - 1 = 135. Centring uses integer division of the widths and heights.
	 */
	private void updateMarginIndicator() {
        // -- Left Indicator Updating Position. -- //
		float fXPos = mRlOrientation.getX() + (mMarginLeft * m_fMarginratio) - mIbLeftMarginIndicator.getWidth() - 1;
		float fYPos = mRlOrientation.getY() + (mRlOrientation.getHeight() / 2 ) - mIbLeftMarginIndicator.getHeight() / 2;
		mIbLeftMarginIndicator.setX(fXPos);
		mIbLeftMarginIndicator.setY(fYPos);
		
		// -- Top Indicator Updating Position. -- //
		fXPos = mRlOrientation.getX() + (mRlOrientation.getWidth() / 2) - mIbTopMarginIndicator.getWidth() / 2;
		fYPos = mRlOrientation.getY() + (mMarginTop * m_fMarginratio) - mIbTopMarginIndicator.getHeight() - 1;
		mIbTopMarginIndicator.setX(fXPos);
		mIbTopMarginIndicator.setY(fYPos);
		
		// -- Right Indicator Updating Position. -- //
		fXPos = mRlOrientation.getX() + mRlOrientation.getWidth() - (mMarginRight * m_fMarginratio);
		fYPos = mRlOrientation.getY() + (mRlOrientation.getHeight() / 2 ) - mIbRightMarginIndicator.getHeight() / 2;
		mIbRightMarginIndicator.setX(fXPos);
		mIbRightMarginIndicator.setY(fYPos);
		
		// -- Bottom Indicator Updating Position. -- //
		fXPos = mRlOrientation.getX() + (mRlOrientation.getWidth() / 2) - mIbBottomMarginIndicator.getWidth() / 2;
		fYPos = mRlOrientation.getY() + mRlOrientation.getHeight() - (mMarginBottom * m_fMarginratio);
		mIbBottomMarginIndicator.setX(fXPos);
		mIbBottomMarginIndicator.setY(fYPos);
	}
	
	
	/**
	 * Any value other than Portrait, including null, gives the landscape preview.
	 */
	public void setPageOrientation ( WordPageOrientation a_eOrientation ) {
		mIsVertical	= ( a_eOrientation == WordPageOrientation.Portrait );
		updatePreview();
	}
	
	/**
	 * Null and every non-Letter type use the A-series ratio. The label changes only for the four
	 * named types. The page rectangle is not resized here; that waits for the next updatePreview
	 * from onDraw or onSizeChanged.
	 */
	public void setPaper ( WordPaperType a_ePaper ) {
		if ( a_ePaper == WordPaperType.Letter )
			mPaperRatio	= Page.RATIO_LETTER;
		else
			mPaperRatio	= Page.RATIO_A345;
		
		if ( a_ePaper == WordPaperType.Letter ) {
			mTvPaperSize.setText("Letter");
		}
		else if ( a_ePaper == WordPaperType.A3) {
			mTvPaperSize.setText("A3");
		}
		else if ( a_ePaper == WordPaperType.A4) {
			mTvPaperSize.setText("A4");
		}
		else if ( a_ePaper == WordPaperType.A5) {
			mTvPaperSize.setText("A5");
		}

		updateMarginIndicator();
	}
	
	/**
	 * Returns early until the view has been measured. Landscape uses the landscape maximum height
	 * and width = height × ratio. Portrait uses the portrait maximum height and width = height /
	 * ratio. Example: a portrait height of 300 px on A4 gives (int)(300 / 1.414) = 212 px wide; a
	 * landscape height of 200 px gives (int)(282.8) = 282 px. The view's own size is used only for
	 * the zero check.
	 */
	public void updatePreview ( )
	{
		LinearLayout.LayoutParams	oParams	= (LinearLayout.LayoutParams)mRlOrientation.getLayoutParams();
		
		int nDialogWidth	= this.getWidth();
		int nDialogHeight	= this.getHeight();
		
		if ( nDialogHeight == 0 || nDialogWidth == 0)
			return;

		int nMaxHeight_Land = (int)mContext.getResources().getDimension( R.dimen.word_page_layout_land_maxheight );
		int nMaxHeight_Port = (int)mContext.getResources().getDimension( R.dimen.word_page_layout_port_maxheight );
		  
		int nHeight	= nMaxHeight_Land;
		int nWidth	= (int)(nHeight * mPaperRatio);
		
		if ( mIsVertical )
		{
			nHeight	= nMaxHeight_Port;
			nWidth	= (int)(nHeight * 1/mPaperRatio);
		}

		oParams.width	= nWidth;
		oParams.height	= nHeight;
		
		mRlOrientation.setLayoutParams( oParams );
		
	
		// update margin indicator.
		mMarginHandler.post( new Runnable() {
			@Override
			public void run() {
				updateMarginIndicator();
			}
		});
	}
	
	private void setSingleColumn ( )
	{
		mLlColumnTwo.setVisibility( View.GONE );
		mLlColumnThree.setVisibility( View.GONE );
		mLlSpacingOne.setVisibility( View.GONE );
		mLlSpacingTwo.setVisibility( View.GONE );
	}
	
	/**
	 * Shows the second column with one spacing and hides the third column with its spacing.
	 */
	private void setDoubleColumn ( )
	{
		mLlColumnTwo.setVisibility( View.VISIBLE );
		mLlColumnThree.setVisibility( View.GONE );			
		mLlSpacingOne.setVisibility( View.VISIBLE );
		mLlSpacingTwo.setVisibility( View.GONE );
	}
	
	private void setTripleColumn ( )
	{
		mLlColumnTwo.setVisibility( View.VISIBLE );
		mLlColumnThree.setVisibility( View.VISIBLE );			
		mLlSpacingOne.setVisibility( View.VISIBLE );
		mLlSpacingTwo.setVisibility( View.VISIBLE );
	}
	
	/**
	 * Makes the popup visible and anchors it to the indicator being dragged. Example: mMarginLeft
	 * = 25 shows "2.5cm", and 20 shows "2.0cm" because Float.toString keeps one decimal. An
	 * unrecognised id only makes the popup visible.
	 */
	private void showMarginToastPopup( int nSelectIndicatorId ) {
		
		if ( mTvMarginToastPopup.getVisibility() == View.GONE )
			mTvMarginToastPopup.setVisibility( View.VISIBLE );
		
		if ( nSelectIndicatorId == R.id.left_margin_indicator )
		{

			float value = (float)mMarginLeft/10;
			mTvMarginToastPopup.setText( Float.toString(value) + "cm" );
			mTvMarginToastPopup.setBaseView( mView, mIbLeftMarginIndicator );
			mTvMarginToastPopup.update();
		}
		else if ( nSelectIndicatorId == R.id.top_margin_indicator )
		{

			float value = (float)mMarginTop/10;
			mTvMarginToastPopup.setText( Float.toString(value) + "cm" );
			mTvMarginToastPopup.setBaseView( mView, mIbTopMarginIndicator );
			mTvMarginToastPopup.update();
		}
		else if ( nSelectIndicatorId == R.id.right_margin_indicator )
		{

			float value = (float)mMarginRight/10;
			mTvMarginToastPopup.setText( Float.toString(value) + "cm" );
			mTvMarginToastPopup.setBaseView( mView, mIbRightMarginIndicator );
			mTvMarginToastPopup.update();
		}
		else if ( nSelectIndicatorId == R.id.bottom_margin_indicator )
		{

			float value = (float)mMarginBottom/10;
			mTvMarginToastPopup.setText( Float.toString(value) + "cm" );
			mTvMarginToastPopup.setBaseView( mView, mIbBottomMarginIndicator );
			mTvMarginToastPopup.update();
		}
	}
	
	private void hideMarginToastPopup ( ) {
		mTvMarginToastPopup.setVisibility( View.GONE );
	}
	
	public int getMarginLeft() {
		return mMarginLeft;
	}
	
	public int getMarginTop() {
		return mMarginTop;
	}
	
	public int getMarginRight() {
		return mMarginRight;
	}
	
	public int getMarginBottom() {
		return mMarginBottom;
	}
	
	/**
	 * Anchor of the drag in raw screen pixels; reset to 0 on ACTION_UP.
	 */
	private int mDragX		= 0;
	private int mDragY		= 0;
	
	
	/**
	 * Every 2 px of finger movement changes the margin by 1 unit. Moving right grows the left
	 * margin and shrinks the right one; moving down grows the top and shrinks the bottom. Example:
	 * anchor x 500, raw x 507 gives (int)(-7)/2 = -3, so the left margin grows by 3 and the anchor
	 * becomes 506. The method always returns false, so the event also reaches the view's own
	 * handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if ( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			mDragX	= (int)event.getRawX();
			mDragY	= (int)event.getRawY();
			mPrevMarginLeft   = mMarginLeft;
			mPrevMarginTop    = mMarginTop;
			mPrevMarginRight  = mMarginRight;
			mPrevMarginBottom = mMarginBottom;
			showMarginToastPopup( v.getId() );
		}
		else if ( event.getAction() == MotionEvent.ACTION_MOVE )
		{
			if ( v.getId() == R.id.left_margin_indicator )
				setMargin( mMarginLeft-(int)(mDragX-event.getRawX())/2, mMarginTop, mMarginRight, mMarginBottom );
			else if ( v.getId() == R.id.top_margin_indicator )
				setMargin( mMarginLeft, mMarginTop-(int)(mDragY-event.getRawY())/2, mMarginRight, mMarginBottom );
			else if ( v.getId() == R.id.right_margin_indicator )
				setMargin( mMarginLeft, mMarginTop, mMarginRight+(int)(mDragX-event.getRawX())/2, mMarginBottom );
			else if ( v.getId() == R.id.bottom_margin_indicator )
				setMargin( mMarginLeft, mMarginTop, mMarginRight, mMarginBottom+(int)(mDragY-event.getRawY())/2 );
		
			showMarginToastPopup( v.getId() );
			
			// The anchor advances only by the distance already applied, so each ACTION_MOVE
			// carries any leftover pixel into the next event.
			mDragX	= mDragX - (int)(mDragX-event.getRawX())/2*2;
			mDragY	= mDragY - (int)(mDragY-event.getRawY())/2*2;
		}
		else if ( event.getAction() == MotionEvent.ACTION_UP )
		{
			mDragX	= 0;
			mDragY	= 0;
			
			hideMarginToastPopup();
			// notify margin value changed; warn first if any margin is 0.
			if( ( (mMarginLeft == 0 || mMarginTop ==0 || mMarginRight ==0 || mMarginBottom ==0) && (m_bWarningEnable) ) ) {
				showMarginWarningDialog();
			} else { 
				if( mMarginLeft != 0 && mMarginTop !=0 && mMarginRight !=0 && mMarginBottom !=0) {
					m_bWarningEnable = true;
				}
				if ( mMarginListener != null ) {
					mMarginListener.onMarginChange( getMarginType( mMarginLeft, mMarginTop, mMarginRight, mMarginBottom));
				}}
		}
		return false;
	}
	
	/**
	 * Requires mContext to be an Activity. The header flag is passed both to newInstance and
	 * through the arguments bundle. Recording 1 or 2 lets onSizeChanged show the dialog again.
	 */
	private void showTemplateDialogFragment( boolean isHeader ) {                    
	    
		UiWordTemplateDialogFragment templateDialog = UiWordTemplateDialogFragment.newInstance( isHeader );
		templateDialog.setOnTemplateSelectedListener( mTemplateListener );
	    Bundle args = new Bundle();
		args.putBoolean("header", isHeader );
		templateDialog.setArguments( args );
		templateDialog.setRetainInstance(true);
		templateDialog.show( ((Activity)mContext).getFragmentManager(), "wordtemplate" );  
		m_nTemplateDialogState	=	isHeader ? 1 : 2;
	}
	
	/**
	 * The add rows open the template dialog, and the edit rows and preview texts open editing
	 * through mHeaderFooterListener. The delete icons remove the header (1) or the footer (2) and
	 * refresh the controls.
	 */
	@Override
	public void onClick( View a_view) {
		
		int nViewId	= a_view.getId();
		
		if( nViewId == R.id.btn_page_header_add ) {
			showTemplateDialogFragment( true );
		}
		else if( nViewId == R.id.btn_page_footer_add ) {
			showTemplateDialogFragment( false );
		}
		else if( nViewId == R.id.btn_page_header_left ) {
			mHeaderFooterListener.onHeaderFooterEdit( true );
		}
		else if( nViewId == R.id.btn_page_footer_left ) {
			mHeaderFooterListener.onHeaderFooterEdit( false );
		}
		else if( nViewId == R.id.btn_page_header_preview ) {
			mHeaderFooterListener.onHeaderFooterEdit( true );
		}
		else if( nViewId == R.id.btn_page_header_delete ) {
			deleteHeaderFooter( 1 );
		}
		else if( nViewId == R.id.btn_page_footer_preview ) {
			mHeaderFooterListener.onHeaderFooterEdit( false );
		}
		else if( nViewId == R.id.btn_page_footer_delete ) {
			deleteHeaderFooter( 2 );
		}
	}
	
	/**
	 * Receives the preset matching the new margins, or User when they match none or after the
	 * warning dialog.
	 */
	public interface OnMarginListener {
		void onMarginChange ( WordMarginType eMarginType );
	}
	
	public interface OnHeaderFooterEditListener
	{
		void onHeaderFooterEdit( boolean bHeader );
	}
	
	/**
	 * Asks the core engine to change the header (1) or footer (2), then re-reads the section so
	 * the buttons match the engine's state.
	 */
	private void deleteHeaderFooter( int a_type) {
		
		CoCoreFunctionInterface.getInstance().setHeaderFooterAction( a_type, 2, 0 );
		updateHeaderFooter();
	}
	
	/**
	 * For the header, and separately for the footer, shows either the add row or the edit row with
	 * its preview and delete controls, never both.
	 */
	private void updateHeaderFooter()
	{
		EV.SECTION_INFO info = CoCoreFunctionInterface.getInstance().getSectionInfo();
		
		if( info.bPageHasHeader == true)
		{
			mLlPageHeaderDel.setVisibility(View.VISIBLE);
			mBtnPageHeaderPreView.setVisibility(View.VISIBLE);
			mIbPageHeaderDelete.setVisibility(View.VISIBLE);
			mLlPageHeaderAdd.setVisibility(View.GONE);
		}
		else
		{
			mBtnPageHeaderPreView.setVisibility(View.GONE);
			mIbPageHeaderDelete.setVisibility(View.GONE);
		
			mLlPageHeaderDel.setVisibility(View.GONE);
			mLlPageHeaderAdd.setVisibility(View.VISIBLE);
		}
		if( info.bPageHasFooter == true)
		{
			mLlPageFooterDel.setVisibility(View.VISIBLE);
			mBtnPageFooterPreView.setVisibility(View.VISIBLE);
			mIbPageFooterDelete.setVisibility(View.VISIBLE);
			mLlPageFooterAdd.setVisibility(View.GONE);
		}
		else
		{
			mBtnPageFooterPreView.setVisibility(View.GONE);
			mIbPageFooterDelete.setVisibility(View.GONE);
		
			mLlPageFooterDel.setVisibility(View.GONE);
			mLlPageFooterAdd.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Positive keeps the zero margins and turns off further warnings. Negative restores the
	 * snapshot taken at ACTION_DOWN and keeps warnings on. Both report User regardless of the
	 * resulting values. The cast requires mContext to be an Activity.
	 */
	private void showMarginWarningDialog() {
		UiMessageDialog msgDialog = new UiMessageDialog( (Activity) mContext, getResources().getText(R.string.string_word_radio_custom), getResources().getText(R.string.po_msg_pagelayout_custom_maring_all_zero), UiEnum.EUnitStyle.eUS_Dialog2Button );
		msgDialog.createView();
		msgDialog.registerCommandListener(new UiUnitView.OnCommandListener () {
			@Override
			public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
				switch(a_eCommand) {
				case eUC_DialogPositiveDismiss:
					m_bWarningEnable = false;
					if ( mMarginListener != null ) {
						mMarginListener.onMarginChange( WordMarginType.User );
					}
					break;
				case eUC_DialogNegativeDismiss:
					m_bWarningEnable = true;
					setMargin(mPrevMarginLeft, mPrevMarginTop, mPrevMarginRight, mPrevMarginBottom);
					if ( mMarginListener != null ) {
						mMarginListener.onMarginChange( WordMarginType.User );
					}
					break;
				default:
					break;
				}
			}
		});
		msgDialog.show(true);
	}

	
	/**
	 * D-pad down from a header row focuses whichever footer row is visible, and up does the
	 * reverse. FORWARD_DEL on an edit row deletes that header or footer. Returns true only when
	 * focus was moved; otherwise the key continues to default handling.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		int nViewId	= view.getId();
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_DOWN :

				if( nViewId == R.id.btn_page_header_left || nViewId == R.id.btn_page_header_add ) {
					
					if (mLlPageFooterAdd.getVisibility() == View.VISIBLE)
					{
						view.playSoundEffect(SoundEffectConstants.CLICK);
						mLlPageFooterAdd.requestFocus();
						
						return true;
					}	
					else if (mLlPageFooterDel.getVisibility() == View.VISIBLE)
					{
						view.playSoundEffect(SoundEffectConstants.CLICK);
						mLlPageFooterDel.requestFocus();
						
						return true;
					}	
				}
				
				break;
			case KeyEvent.KEYCODE_DPAD_UP :
				
				if( nViewId == R.id.btn_page_footer_left || nViewId == R.id.btn_page_footer_add ) {

					if (mLlPageHeaderAdd.getVisibility() == View.VISIBLE)
					{
						view.playSoundEffect(SoundEffectConstants.CLICK);
						mLlPageHeaderAdd.requestFocus();
						
						return true;
					}	
					else if (mLlPageHeaderDel.getVisibility() == View.VISIBLE)
					{
						view.playSoundEffect(SoundEffectConstants.CLICK);
						mLlPageHeaderDel.requestFocus();
						
						return true;
					}	
				}
				
				break;
			case KeyEvent.KEYCODE_FORWARD_DEL :
				if( nViewId == R.id.btn_page_header_left ) {
					deleteHeaderFooter(1);
				}
				else if( nViewId == R.id.btn_page_footer_left ) {
					deleteHeaderFooter(2);
				}
				
				break;
			default :
				break;
			}
		}

		return false;
	}



}
