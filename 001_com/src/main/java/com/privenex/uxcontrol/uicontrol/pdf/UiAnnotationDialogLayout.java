/*
 * Shows one annotation's memo as either a read-only TextView or an EditText, and switches between
 * them. setContentsView must run after the layout is inflated: it finds the child views, wires the
 * touch, focus, key and click listeners, loads the annotation text into both views and starts in
 * display mode. A click on the text enters edit mode, and loss of focus leaves it, copying the
 * edited text back into the TextView. getAnnotationText reports the text only when it differs from
 * the text loaded at setup. Callers can also save a position through setX/setY, keep an index, and
 * get a callback on every layout pass.
 */
package com.privenex.uxcontrol.uicontrol.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.common.objects.Annotation;
import com.privenex.office.R;

@SuppressLint("ClickableViewAccessibility")
public class UiAnnotationDialogLayout  extends LinearLayout
{
	private static final String CoLog_CAT_TAGS = "AnnotationManager";
	private Annotation m_oAnnotation;
	private OnLayoutChangedListener m_oLayoutChangedListener;
	/**
	 * Text loaded in setContentsView; it is the baseline getAnnotationText compares against.
	 */
	private String m_szInitAnnotationText;

	/**
	 * Position recorded only by setX/setY calls with a_bTempSave true.
	 */
	private float m_nPosX;
	private float m_nPosY;

	private EditText mEditView;
	private TextView mTextView;
	private FrameLayout mEditViewHolder;
	UiAnnotationDialogLayout m_oView;
	/**
	 * Stays -1 until setIndex is called.
	 */
	private int m_nIndex = -1;

	public UiAnnotationDialogLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UiAnnotationDialogLayout(Context context)
    {
        super(context);
    }

    public UiAnnotationDialogLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setContentsView(Annotation a_oAnnotation)
    {
		mTextView = (TextView)findViewById(R.id.text);
		mEditView = (EditText)findViewById(R.id.edit_annotation);
		mEditViewHolder = (FrameLayout) findViewById(R.id.edit_annotation_holder);
		mEditViewHolder.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reopens the soft keyboard after 300 ms when the user touches the holder while
				// the editor already has focus; returning false lets the touch continue.
				if (mEditView.isFocused())
				{
					mEditView.postDelayed(new Runnable() {
						@Override
						public void run()
						{
							Utils.showIme(getContext(), mEditView);
						}
					}, 300);
				}
				return false;
			}
		});
		mEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus is the way edit mode ends and the text is copied to the TextView.
				if (!hasFocus)
					changedEditMode(false);
			}
		});
		mEditView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Each arrow key is consumed (returns true) when the cursor is already at the edge
				// in that direction, so the key goes no further while the editor holds focus.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP: {
							String[] arr_text = mEditView.getText().toString().split("\n");
							int firstLineLength = arr_text.length > 0 ? arr_text[0].length() : 0;

							// Up is consumed while the cursor is on the first line. Text made
							// only of newlines splits to no elements, so its first line is empty.
							if (mEditView.getSelectionStart() <= firstLineLength)
								return true;
							break;
						}
						case KeyEvent.KEYCODE_DPAD_DOWN: {
							String[] arr_text = mEditView.getText().toString().split("\n");
							int textLength = mEditView.length();

							// getLineCount counts wrapped lines, and split drops trailing empty
							// lines, so the counts differ for wrapped text or a trailing newline;
							// then only the very end of the text counts as the last line.
							if (mEditView.getLineCount() != arr_text.length) {
								if (textLength == mEditView.getSelectionStart())
									return true;
							} else {
								int lastLineLength = arr_text[arr_text.length - 1].length();
								if (textLength - lastLineLength <= mEditView.getSelectionStart())
									return true;
							}
							break;
						}
						case KeyEvent.KEYCODE_DPAD_LEFT: {
							if (mEditView.getSelectionStart() == 0)
								return true;
							break;
						}
						case KeyEvent.KEYCODE_DPAD_RIGHT: {
							if (mEditView.length() == mEditView.getSelectionStart())
								return true;
							break;
						}
						default:
							break;
					}
				}
				return false;
			}
		});

		mTextView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changedEditMode(true);
			}
		});
	
		setAnnotation(a_oAnnotation);
		m_szInitAnnotationText = a_oAnnotation.getText();
		setText(m_szInitAnnotationText);
		// Starts in display mode; this also copies the EditText's text into the TextView.
		changedEditMode(false);

		LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.dialog_memo_width), getContext().getResources().getDimensionPixelSize(R.dimen.dialog_memo_height));
		// The memo size comes from the dialog_memo_width and dialog_memo_height dimensions, placed
		// at the parent's top right.
		oLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		setLayoutParams(oLayoutParams);
    }
    
    public interface OnLayoutChangedListener 
    {
    	public void OnLayoutChanged();
	}
	
	public void setOnLayoutChangedListener(OnLayoutChangedListener a_oLayoutChangedListener)
	{
		this.m_oLayoutChangedListener = a_oLayoutChangedListener;
	}
	
    public void changedEditMode(boolean a_bEditMode) 
	{
    	if (a_bEditMode)
    	{
			mTextView.setVisibility(View.GONE);
			mEditView.setVisibility(View.VISIBLE);
			// The two views hold the same text here, so this puts the cursor at the end of the
			// text.
			mEditView.setSelection(mTextView.length());
            mEditView.requestFocus();

            mEditView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Shows the soft keyboard 300 ms after focus is requested, and only when the
					// device reports no hardware keyboard.
					if(getContext().getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS)
						Utils.showIme(getContext(), mEditView);
				}
			}, 300);
    	}
    	else
    	{
			mTextView.setText(mEditView.getText());
			mTextView.setVisibility(View.VISIBLE);
			mEditView.setVisibility(View.GONE);
    	}
	}

	public void setText(String a_szText) 
	{
		mTextView.setText(a_szText);
		mEditView.setText(a_szText);
	}    
	
	public void setAnnotation(Annotation a_oAnnotation) 
	{
		CoLog.d(CoLog_CAT_TAGS, "setAnnotation");
		this.m_oAnnotation = a_oAnnotation;
	}
	
	public Annotation getAnnotation()
	{
		return m_oAnnotation;
	}
	
	/**
	 * Reads whichever view is visible, e.g. a memo loaded as "memo" and still "memo" gives null,
	 * while "memo2" gives "memo2". It also returns null when no text was loaded or neither view is
	 * visible.
	 */
	public String getAnnotationText()
	{
		String szAnnotationText = null;
		if (mTextView != null && mTextView.getVisibility() == View.VISIBLE)
			szAnnotationText = mTextView.getText().toString();
		else if (mEditView != null && mEditView.getVisibility() == View.VISIBLE)
			szAnnotationText = mEditView.getText().toString();
		if (m_szInitAnnotationText == null || m_szInitAnnotationText.equals(szAnnotationText))
			szAnnotationText = null;
		
		return szAnnotationText;
	}
	
	/**
	 * Passing a_bTempSave false moves the view without changing the position getTempX returns.
	 */
	public void setX(float a_nX, boolean a_bTempSave) 
	{
		if (a_bTempSave)
		{
			m_nPosX = a_nX;
		}
		super.setX(a_nX);
	}
	
	public void setY(float a_nY, boolean a_bTempSave)
	{
		if (a_bTempSave)
		{
			m_nPosY = a_nY;
		}
		super.setY(a_nY);
	}
	
	public float getTempX()
	{
		return m_nPosX;
	}
	
	public float getTempY()
	{
		return m_nPosY;
	}
	
	public void setIndex(int a_nIndex)
	{
		this.m_nIndex = a_nIndex;
	}
	
	public int getIndex()
	{
		return m_nIndex;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Fires on every layout pass, before super.onLayout positions the children.
		if (m_oLayoutChangedListener != null)
			m_oLayoutChangedListener.OnLayoutChanged();
		
		super.onLayout(changed, l, t, r, b);
	}
}
