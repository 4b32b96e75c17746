/*
 * Lets the user mark proofreading corrections or shapes by drawing on the document, then hands
 * each recognised gesture to the editor core. The constructor builds a drawing view sized to the
 * editor surface and registers this object as its gesture listener. show() puts that view into the
 * shape-drawing layout with a help button, and dismiss() takes it out; isShowing() guards both.
 * Each recognised gesture is stored in shared fields (type and up to three points), a toast names
 * it, and a runnable posted 200 ms later reads those fields and calls the core. The help dialog
 * calls back to save the user's strokes or to switch the view into shape recognition.
 */
package com.privenex.common.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.recognizer.ProofreadingDrawingView;
import com.privenex.office.recognizer.ProofreadingHelpDialog;
import com.privenex.office.recognizer.gesture.Gesture;
import com.privenex.uxcontrol.uiunit.UiEnum;

/**
 * Correction Drawing for Text Edit Object
 *
 */
public class CorrectionDrawingHelper implements ProofreadingDrawingView.OnSendGestureEventListener,
		ProofreadingHelpDialog.OnHelpEventListener {

	/**
	 * Name of the private preferences file whose PREF_HELP_HIDE flag decides whether show() opens
	 * the help dialog by itself.
	 */
	public static String PROOFREADING_PREFERENCE = "Pref_Proofreading";
	public static String PREF_HELP_HIDE = "Pref_PR_Help_Hide";
	
	/**
	 * Integer codes 0 to 15 in the same order as the core indices that the proofreading runnable
	 * sends for each gesture type.
	 */
	public static final int GESTURE_SPACE1 = 0;
	public static final int GESTURE_SPACE2 = 1;
	public static final int GESTURE_CONNECT1 = 2;
	public static final int GESTURE_CONNECT2 = 3;
	public static final int GESTURE_ENTER1 = 4;
	public static final int GESTURE_ENTER2 = 5;
	public static final int GESTURE_DELETE1 = 6;
	public static final int GESTURE_DELETE2 = 7;
	public static final int GESTURE_MOVE_TO_LEFT1 = 8;
	public static final int GESTURE_MOVE_TO_LEFT2 = 9;
	public static final int GESTURE_MOVE_TO_RIGHT1 = 10;
	public static final int GESTURE_MOVE_TO_RIGHT2 = 11;
	public static final int GESTURE_NO_PARAGRAPH = 12;
	public static final int GESTURE_LINE_ADD = 13;
	public static final int GESTURE_LINE_REMOVE = 14;
	public static final int GESTURE_TRANSPOSE = 15;
	
	private UxDocEditorBase m_oActivity;	
	/**
	 * Type of the last recognised gesture; the delayed runnables read it when they run, not when
	 * they are posted.
	 */
	private Gesture.GESTURE_TYPE mGestureType;
	/**
	 * Start point of the last gesture; point 2 is the middle or end point and point 3 the end of a
	 * two-stroke gesture. A field that a gesture does not supply keeps its value from an earlier
	 * gesture.
	 */
	private int mXPos1;
	private int mYPos1;
	private int mXPos2;
	private int mYPos2;
	private int mXPos3;
	private int mYPos3;
	/**
	 * One toast is reused for every gesture, so a new gesture replaces the previous message
	 * instead of queuing behind it.
	 */
	private Toast mGestureToast;
	private ProofreadingDrawingView m_oProofreadingDrawingView;
	private LinearLayout m_oDrawingViewHolder;
	private ProofreadingHelpDialog mProofreadingHelpDialog;
	/**
	 * Created again on each show() and only hidden by dismiss().
	 */
	ImageButton m_oCorrectionHelpBtn;
	
	/**
	 * constructor
	 * 
	 * @param a_oActivity
	 */
	public CorrectionDrawingHelper(UxDocEditorBase a_oActivity) {
		m_oActivity = a_oActivity;

		// The drawing view is sized from the surface view's width and height at this moment, so
		// the surface must already be laid out.
		init();	
	}	
	
	/**
	 * Init Properties
	 */
	private void init(){
	
		// Create ProofreadingDrawingView
		m_oProofreadingDrawingView = new ProofreadingDrawingView(m_oActivity, m_oActivity.getSurfaceView().getWidth(), m_oActivity.getSurfaceView().getHeight());		
		m_oProofreadingDrawingView.setOnSendGestureEventListener(this);
	
		// Proofreading
		mProofreadingGestureRunnable = new Runnable() {
			public void run() {
				// 실제 드로잉 검출 이벤트. 핸들러를 사용.
				m_oProofreadingDrawingView.clear();
				
				// Each proofreading enum constant maps to its core index 0 to 15. For example,
				// GESTURE_DELETE2 gives 7. Any other type leaves -1, and the core is not called.
				int nProofreadingType = -1;
				switch (mGestureType) {
				case GESTURE_SPACE1:
					nProofreadingType = 0; break;
				case GESTURE_SPACE2:
					nProofreadingType = 1; break;
				case GESTURE_CONNECT1:
					nProofreadingType = 2; break;
				case GESTURE_CONNECT2:
					nProofreadingType = 3; break;
				case GESTURE_ENTER1:
					nProofreadingType = 4; break;
				case GESTURE_ENTER2:
					nProofreadingType = 5; break;
				case GESTURE_DELETE1:
					nProofreadingType = 6; break;
				case GESTURE_DELETE2:
					nProofreadingType = 7; break;
				case GESTURE_MOVE_TO_LEFT1:
					nProofreadingType = 8; break;
				case GESTURE_MOVE_TO_LEFT2:
					nProofreadingType = 9; break;
				case GESTURE_MOVE_TO_RIGHT1:
					nProofreadingType = 10; break;
				case GESTURE_MOVE_TO_RIGHT2:
					nProofreadingType = 11; break;
				case GESTURE_NO_PARAGRAPH:
					nProofreadingType = 12; break;
				case GESTURE_LINE_ADD:
					nProofreadingType = 13; break;
				case GESTURE_LINE_REMOVE:
					nProofreadingType = 14; break;
				case GESTURE_TRANSPOSE:
					nProofreadingType = 15; break;
				default:
					break;
				}
				
				if (nProofreadingType >= 0) {
					// 3개의 touch 좌표를 core에 전달한다.
					m_oActivity.getCoreInterface().setGestureEvent(nProofreadingType, mXPos1, mYPos1, mXPos2, mYPos2, mXPos3, mYPos3);
					m_oActivity.onCorrectionChanged();
				}
			}
		};
		
		// Shape
		mShapeGestureRunnable = new Runnable() {
			public void run() {
				// Maps shape gesture types to core tool codes; the three general triangle variants
				// share one code. Any unlisted type leaves 0, and ShapeInsertEx is still called
				// with it.
				int nTool = 0;
				switch (mGestureType) {
					case GESTURE_LINE:
						nTool = 101;
						break;
					case GESTURE_ARROW:
						nTool = 102;
						break;
					case GESTURE_BIDIRECTION_ARROW:
						nTool = 103;
						break;
					case GESTURE_RECT:
						nTool = 201;
						break;
					case GESTURE_ELLIPSE:
						nTool = 301;
						break;
					case GESTURE_TRIANGLE:
						nTool = 302;
						break;
					case GESTURE_ISO_TRIALGLE:
						nTool = 302;
						break;
					case GESTURE_RIGHT_TRIANGLE:
						nTool = 303;
						break;
					case GESTURE_EQUILATERAL_TRIANGLE:
						nTool = 302;
						break;
					case GESTURE_DIAMOND:
						nTool = 306;
						break;
					case GESTURE_PENTAGON:
						nTool = 307;
						break;
					case GESTURE_HEXAGON:
						nTool = 308;
						break;
					case GESTURE_CROSS:
						nTool = 320;
						break;
					case GESTURE_HEART:
						nTool = 330;
						break;
					case GESTURE_STAR:
						nTool = 704;
						break;
					default:
						break;
				}
				// Uses only points 1 and 2 as the shape's bounding corners.
				m_oActivity.getCoreInterface().ShapeInsertEx(nTool, 2, mXPos1, mYPos1, mXPos2, mYPos2, 0);
				m_oActivity.onCorrectionChanged();
			}
		};
		// Created on the thread that constructs the helper, so both runnables run on that thread's
		// looper.
		m_oGestureHandler = new Handler();	
	}
	
	// Property
    private Runnable mProofreadingGestureRunnable;        // Proofreading 처리를 위한 Runnable
    private Runnable mShapeGestureRunnable;             // Shape 삽입을 위한 Runnable
    private Handler m_oGestureHandler;            // Posting Handler
	
	/**
	 * Show Correction Drawing
	 */
	public void show(){
		
		if(m_oProofreadingDrawingView == null){
			m_oProofreadingDrawingView = new ProofreadingDrawingView(m_oActivity, m_oActivity.getSurfaceView().getWidth(), m_oActivity.getSurfaceView().getHeight());
			m_oProofreadingDrawingView.setOnSendGestureEventListener(this);
		}
		
		// Setup runs only when the drawing view is not on screen, so calling show() again does not
		// add the view or the button twice.
		if ( isShowing() == false )
		{
			// Switches the editor into text-correction drawing mode before the overlay is
			// attached.
			m_oActivity.onStartShapeDrawing(UiEnum.EDrawingMode.TEXT_CORRECTION);
			
			//Hold GestureDetector
			m_oProofreadingDrawingView.sethGestureDetector(m_oActivity.getGestureDetector());
			
			if (m_oActivity.getSurfaceView() != null) {
				m_oActivity.getSurfaceView().drawAllContents();
			}
			
			//Inflate ShapeDrawing Layout
			ViewStub oStub = (ViewStub) m_oActivity.findViewById(R.id.stub_shape_drawing);
			// A ViewStub is replaced by its layout when inflated, so on later calls the lookup
			// returns null and inflation is skipped.
			if ( oStub != null )
				oStub.inflate();

			//Correction Drawing Layout
			m_oDrawingViewHolder = (LinearLayout) m_oActivity.findViewById(R.id.holder_shape_drawing_view);
			m_oDrawingViewHolder.addView(m_oProofreadingDrawingView);
			
	     	m_oCorrectionHelpBtn = new ImageButton(m_oActivity); 
	     	m_oCorrectionHelpBtn.setBackgroundResource(R.drawable.free_draw_proofreading_info);
	    	m_oCorrectionHelpBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CorrectionDrawingHelper.this.showHelpDialog();
				}
			});
	     	
			ViewStub oHelpStub = (ViewStub) m_oActivity.findViewById(R.id.stub_correction_help);
			if ( oHelpStub != null )
				oHelpStub.inflate();
			
			FrameLayout oSlideNoteBtnLayout = (FrameLayout)m_oActivity.findViewById(R.id.UiCorrectionHelpBtn);
    		FrameLayout.LayoutParams oBtnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    		oSlideNoteBtnLayout.addView(m_oCorrectionHelpBtn, oBtnParams);
    		
			//Show Help Dialog
			if ( isHideHelpDialog() == false )
				showHelpDialog();
		}
	}
	
	/**
	 * Dismiss Correction Drawing
	 */
	public void dismiss(){
		
		// Does nothing if the overlay is not on screen, so it is harmless to call more than once.
		if ( isShowing() == true ){
			
			m_oCorrectionHelpBtn.setVisibility(View.GONE);
			if ( mProofreadingHelpDialog != null )
				mProofreadingHelpDialog.dismiss();
			
			m_oProofreadingDrawingView.sethGestureDetector(null);
			
			//Remove From Shape Drawing View
			LinearLayout oDocView = (LinearLayout)m_oActivity.findViewById(R.id.holder_shape_drawing_view);
			// Removing the view makes isShowing() false, so a later show() rebuilds the overlay in
			// the same holder.
			oDocView.removeView(m_oProofreadingDrawingView);
			
			//re Draw All
			if (m_oActivity.getSurfaceView() != null) {
				m_oActivity.getSurfaceView().drawAllContents();
			}
			// Leaves drawing mode after the surface is redrawn without the overlay.
			m_oActivity.onStopDrawingMode();
		}	
	}
	
	/**
	 * check Correction Drawing isShowing
	 */
	public boolean isShowing(){
		// isShown() is true only while the view and all its ancestors are visible and attached, so
		// a created but detached view counts as not showing.
		if ( m_oProofreadingDrawingView != null && m_oProofreadingDrawingView.isShown() == true )
			return true;
		return false;
	}
	
	/**
	 * on Send Gesture Event.
	 */
	@Override
	public void onSendGestureEvent(Gesture aGesture , Point aStartPoint , Point aEndPoint	 , Point aMiddlePoint ) {
		// A gesture without a start point is dropped; the fields and the toast are left as they
		// were.
		if(aStartPoint == null)
		{
			return;
		}
		
		// The view's gesture format decides the path: proofreading marks go to the correction
		// handler and shapes to the shape handler. Any other format is ignored.
		switch(aGesture.getGestureFormat()){
		case GESTURE_PRROFREADING: onProofreadingGesture(aGesture, aStartPoint, aEndPoint, aMiddlePoint); break;
		case GESTURE_SHAPE : onShapeGesture(aGesture, aStartPoint, aEndPoint); break;
		default: break;
		}
	}
	
	/**
	 * Gesture Event 'ProofreadingGesture'
	 */
	private void onProofreadingGesture(Gesture aGesture , Point aStartPoint , Point aEndPoint	 , Point aMiddlePoint ) {
		mGestureType = aGesture.getGestureType();
		mXPos1 = aStartPoint.x;
		mYPos1 = aStartPoint.y;
		
		// With a middle point, the positions are start, middle and end. For a single line with no
		// middle point, the end becomes point 2 and point 3 keeps its old value.
		if(aMiddlePoint != null){
			// 2 Gesture
			mXPos2 = aMiddlePoint.x;
			mYPos2 = aMiddlePoint.y;
			
			if(aEndPoint != null){
				mXPos3 = aEndPoint.x;
				mYPos3 = aEndPoint.y;
			}
			
		}else {
			// 1 Gesture (Line)
			if(aEndPoint != null){
				mXPos2 = aEndPoint.x;
				mYPos2 = aEndPoint.y;
			}
		}
		
		// Gesture Toast: a text toast has no view to ask whether it shows (API 30+), so it is cancelled in any case
		if (mGestureToast != null) {
			mGestureToast.cancel();
		}

		if (mGestureToast == null) {
			mGestureToast = Toast.makeText(m_oActivity, getProofreadingMessage(), Toast.LENGTH_SHORT);
		} else {
			mGestureToast.setText(getProofreadingMessage());
		}

		// The runnable reads the fields when it runs. If a second gesture arrives within 200 ms,
		// both posted runs send the second gesture's values.
		m_oGestureHandler.postDelayed(mProofreadingGestureRunnable, 200);
		mGestureToast.show();
	}
	
	/**
	 * Gesture Event 'ShapeGesture'
	 */
	private void onShapeGesture(Gesture aGesture , Point aStartPoint , Point aEndPoint){
		
		mGestureType = aGesture.getGestureType();
		mXPos1 = aStartPoint.x;
		mYPos1 = aStartPoint.y;
		
		if(aEndPoint != null){
			mXPos2 = aEndPoint.x;
			mYPos2 = aEndPoint.y;
		}
		
		if (mGestureToast != null) {
			mGestureToast.cancel();
		}

		if (mGestureToast == null) {
			mGestureToast = Toast.makeText(m_oActivity, aGesture.getGestureName(),	Toast.LENGTH_SHORT);
		} else {
			mGestureToast.setText(aGesture.getGestureName());
		}
		
		// Clears the strokes here, before the delay, unlike the proofreading path, which clears
		// them inside its runnable.
		m_oProofreadingDrawingView.clear();
		m_oGestureHandler.postDelayed(mShapeGestureRunnable, 200);
		mGestureToast.show();
	}
	
	/**
	 * Get ProofreadingMessage
	 */
	private int getProofreadingMessage() {
		int nResIdMessage;
		// Each pair of stroke variants shares one message. Any other type, such as a gesture the
		// core would not receive, shows the failure message.
		switch (mGestureType) {
		case GESTURE_SPACE1:
		case GESTURE_SPACE2:		nResIdMessage = R.string.proofreading_insert_space; break;
		case GESTURE_CONNECT1:
		case GESTURE_CONNECT2:		nResIdMessage = R.string.proofreading_close_up; break;
		case GESTURE_ENTER1:
		case GESTURE_ENTER2:		nResIdMessage = R.string.proofreading_start_new_paragraph; break;
		case GESTURE_DELETE1:
		case GESTURE_DELETE2:		nResIdMessage = R.string.proofreading_delete_letters; break;
		case GESTURE_MOVE_TO_LEFT1:
		case GESTURE_MOVE_TO_LEFT2:	nResIdMessage = R.string.proofreading_move_left; break;
		case GESTURE_MOVE_TO_RIGHT1:
		case GESTURE_MOVE_TO_RIGHT2:nResIdMessage = R.string.proofreading_move_right; break;	
		case GESTURE_NO_PARAGRAPH :	nResIdMessage = R.string.proofreading_connect_line; break;
		case GESTURE_LINE_ADD : nResIdMessage = R.string.proofreading_line_add; break;
		case GESTURE_LINE_REMOVE: nResIdMessage = R.string.proofreading_line_remove; break;
		case GESTURE_TRANSPOSE: nResIdMessage = R.string.proofreading_transpose; break;
		default : nResIdMessage = R.string.proofreading_fail;
		}
		
		return nResIdMessage;
	}
	
	/**
	 * Show Help Dialog
	 */
    private void showHelpDialog() {
    	// Created once, on first use, and reused afterwards so that onLocale and
    	// ProofHelpDialogCalculate can reach it.
    	if(mProofreadingHelpDialog == null){
    		mProofreadingHelpDialog = new ProofreadingHelpDialog(m_oActivity, this);
    	}
    	mProofreadingHelpDialog.showHelpdialog();
	}
    
    /**
     * Save Event for Proofreading
     */
	@Override
	public void onSaveEvent() {
		// Called by the help dialog; asks the drawing view to store the points the user has drawn.
		m_oProofreadingDrawingView.saveUserPointList();
	}
	
	/**
	 * ShapeMode Event for Proofreading
	 */
	@Override
	public void onShapeModeEvent() {
		// After this call, gestures from the view arrive with the shape format and go to
		// onShapeGesture.
		m_oProofreadingDrawingView.setGestureFormat(Gesture.GESTURE_FORMAT.GESTURE_SHAPE);
	}
	
	/**
	 * check Hide HelpDialog
	 */
	private boolean isHideHelpDialog()
	{
    	SharedPreferences pref = m_oActivity.getSharedPreferences(PROOFREADING_PREFERENCE, Context.MODE_PRIVATE);
		// If the preferences cannot be read, the dialog is treated as hidden.
		if ( pref == null )
			return true;
		
		// Defaults to false, so the help opens until the flag is stored as true.
		return pref.getBoolean(PREF_HELP_HIDE, false);
	}
	
	public void ProofHelpDialogCalculate(){
    	// Forwarded only if the help dialog has been created; before the first showHelpDialog()
    	// this does nothing.
    	if ( mProofreadingHelpDialog != null )
    		mProofreadingHelpDialog.ProofHelpDialogCalculate();
	}
	
	public void onLocale(){
		
    	// Passes a locale change on to the help dialog, if one exists.
    	if ( mProofreadingHelpDialog != null )
    		mProofreadingHelpDialog.onLocale();
	}


}
