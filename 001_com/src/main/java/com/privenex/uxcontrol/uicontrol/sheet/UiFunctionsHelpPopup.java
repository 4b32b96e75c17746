/*
 * Shows a function's format in a small floating window below the formula editor, with part of the
 * text in bold and a close button. Each drawPopup call first removes the previous window, then
 * inflates a fresh view and adds it through the WindowManager. In DEFAULT_MODE the window is
 * placed at the editor's bottom-left before it is added. In INLINE_CELL_MODE the text view's
 * onSizeChanged computes size and position, and a global layout listener applies them once the
 * layout-pass counter reaches m_nNumberOfViews after a size change. deleteView removes the window,
 * and isShowFunctionPopup reports whether one is present.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.privenex.office.R;
import com.privenex.office.sheet.UxSheetEditorActivity;

public class UiFunctionsHelpPopup 
{
	private UxSheetEditorActivity m_oActivity;
	EditText m_oInlineCellEdit;
	View m_oView;
	private TextView m_oTextView;
	private ImageButton m_oImageBtn;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowParams;
	int m_nDrawMode = 0;
	Rect m_oSurfaceRect;
	Boolean m_bAfterViewSizeChanged = false;
	/**
	 * The number of layout passes the listener waits for before it applies the computed window
	 * params; m_nCount holds the running count and m_bAfterViewSizeChanged marks that new params
	 * are ready.
	 */
	int m_nNumberOfViews = 2;
	int m_nCount = 0;
	public static final int DEFAULT_MODE = 0; 	
	public static final int INLINE_CELL_MODE = DEFAULT_MODE + 1;
		
	/**
	 * Captures the formula editor once; every popup is positioned against this view.
	 */
	public UiFunctionsHelpPopup(UxSheetEditorActivity a_oActivity)
	{
		this.m_oActivity = a_oActivity;
		m_oInlineCellEdit = this.m_oActivity.getFormulaEditText();
		m_oSurfaceRect = new Rect();
		m_oActivity.getSurfaceView().getGlobalVisibleRect(m_oSurfaceRect);
	}
	
	public void drawPopup(String a_strStringToDraw, int a_nStartPos, int a_nEndPos, int a_nMode)
	{
		// Only one window exists at a time, so the old one is removed before m_oView is replaced.
		deleteView();
		
		m_nDrawMode = a_nMode;
		
		LayoutInflater inflater = (LayoutInflater)m_oActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		m_oView = inflater.inflate(R.layout.popup_function_help, null);
		LinearLayout oHolder = (LinearLayout)m_oView.findViewById(R.id.holder_function_popup);
		
		m_oTextView = new TextView(m_oActivity)
		{
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) 
			{
				super.onSizeChanged(w, h, oldw, oldh);
				// Example: a text width of 200 and a 48-pixel button give a window 273 wide; a
				// text height of 30 beside a 36-pixel button gives a height of 41, and a text
				// height of 40 gives 44.
				if(m_nDrawMode == INLINE_CELL_MODE)
				{
					Rect oRect = new Rect();
					m_oInlineCellEdit.getGlobalVisibleRect(oRect);
					int nImageBtnWidth = m_oImageBtn.getMeasuredWidth();
					int nImageBtnHeight = m_oImageBtn.getMeasuredHeight();
					
					if(w > 0 && nImageBtnWidth > 0)
					{
						mWindowParams.width = w + nImageBtnWidth + 25;
						mWindowParams.height = h > nImageBtnHeight ? h + 4 : nImageBtnHeight + 5;
					}
					
					mWindowParams.x = oRect.left;
					mWindowParams.y = oRect.bottom;
					m_bAfterViewSizeChanged = true;
				}
			}
		};
		
		m_oTextView.setText(a_strStringToDraw, BufferType.EDITABLE);
		m_oTextView.setBackgroundResource(android.R.color.transparent);
		
		StyleSpan oStyle = new StyleSpan(Typeface.BOLD);
		// Start and end index the drawn string directly, with the end inclusive, unlike the list
		// rows, which offset for a leading "="; an empty range leaves the text plain.
		if(a_nStartPos <= a_nEndPos)
		{
			m_oTextView.getEditableText().setSpan(oStyle, a_nStartPos, a_nEndPos + 1,0);
		}
		
		LinearLayout.LayoutParams oLinearLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		oLinearLayout.gravity = Gravity.CENTER_VERTICAL;
		oLinearLayout.leftMargin = 6;
		oHolder.addView(m_oTextView, 0 , oLinearLayout);
		
        m_oImageBtn = (ImageButton)m_oView.findViewById(R.id.btn_delete_popup);
        m_oImageBtn.setOnClickListener(new  View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) {
				deleteView();
			}
		});
       
		////////////////////////////////////////////////////////////////////////////
		// for popup at m_nDrawMode
		////////////////////////////////////////////////////////////////////////////
		mWindowParams = new WindowManager.LayoutParams();
		// Both modes start at wrap-content size; in INLINE_CELL_MODE, onSizeChanged later replaces
		// the size and the position.
		mWindowParams.height = LayoutParams.WRAP_CONTENT;
		mWindowParams.width  = LayoutParams.WRAP_CONTENT;
		mWindowParams.gravity = Gravity.LEFT  | Gravity.TOP;
		
		if(a_nMode == DEFAULT_MODE)
		{
			Rect oRect = new Rect();
			m_oInlineCellEdit.getGlobalVisibleRect(oRect);
			mWindowParams.x = oRect.left;
			mWindowParams.y = oRect.bottom;
		}
		
		// The window takes no focus and lets touches outside it reach the activity beneath, so
		// keyboard input stays with the editor while the window shows; it also keeps the screen
		// on.
		mWindowParams.flags = 
	         WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
	         WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
	         WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
	         WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		 
		mWindowParams.format = PixelFormat.TRANSLUCENT;
		mWindowParams.windowAnimations = 0;
		
		mWindowManager = (WindowManager)m_oActivity.getSystemService(Context.WINDOW_SERVICE);

		m_oView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() 
		{
			
			@Override
			public void onGlobalLayout() 
			{
				
				m_nCount++;
				if(m_nDrawMode == INLINE_CELL_MODE)
				{
					try 
					{
						// updateViewLayout runs only after onSizeChanged has filled mWindowParams
						// and at the m_nNumberOfViews-th pass, after which the flag and the
						// counter reset. Any exception from the update is ignored.
						if(m_bAfterViewSizeChanged)
						{
							if(m_nCount == m_nNumberOfViews)
							{
								mWindowManager.updateViewLayout(m_oView, mWindowParams);
								m_bAfterViewSizeChanged = false;
								m_nCount = 0;
							}							
						}	    
					}
					catch (Exception e) {
					}
				}
			}
		});
		
		// Counting starts afresh for the new window.
		m_nCount = 0;
		mWindowManager.addView(m_oView, mWindowParams);
		
	}
	
	/**
	 * Does nothing when no window is shown, so both the close button and a new drawPopup can call
	 * it.
	 */
	public void deleteView()
	{
		if(m_oView != null)
		{
			mWindowManager.removeView(m_oView);
			m_oView = null;
		}
	}
	
	public boolean isShowFunctionPopup()
	{
		return m_oView != null ? true : false;
	}
}
