/*
 * An EditText that stays read-only until double-tapped, caps entered text at 500 characters, and
 * leaves editing when Back is released. A GestureDetector fed by the touch listener turns editing
 * on, and mIsViewerMode blocks that switch. setEditable toggles focus, long click and cursor
 * together. setMemoWithoutFilter bypasses the length filter for text set in code.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.privenex.office.R;

public class DoubleTapEditText extends EditText
{
	protected Context mContext;
	protected boolean mIsEditable;
	private InputMethodManager mImm;
	public OnSizeChangedListener mOnSizeChangedListener;
	public boolean mIsViewerMode;
	
	public static final int MAX_MEMO_LENGTH = 500;
	/**
	 * Cleared only around setText in setMemoWithoutFilter; while it is false the filter returns
	 * null, which accepts the change unchanged.
	 */
	private boolean mIsEnableFilter = true;
	
	InputFilter[] mInputFilter = new InputFilter[] 
	{
        new InputFilter.LengthFilter(MAX_MEMO_LENGTH) {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
				CharSequence ret = null;
				
				if (mIsEnableFilter)
				{
					// A warning toast appears when the text is already at the limit and the source
					// range is not 0..0, so deletions, which have an empty source, get no toast.
					// The base LengthFilter still decides what is kept.
					if (dest.length() >= MAX_MEMO_LENGTH)
					{
						if ( mContext != null)
						{
							if ((start != 0 || end != 0))
							{	// Input 된 경우에 메세지를 보여준다
								String formattedString =   mContext.getResources().getString(R.string.fm_err_limit_filelength); 
								String ErrMsg = String.format(formattedString, MAX_MEMO_LENGTH); 
								Toast.makeText(mContext, ErrMsg, Toast.LENGTH_SHORT).show();
							}
						}
					}
					 ret = super.filter(source, start, end, dest, dstart, dend);
				}
				return ret;
			}
			
		} 
	
    };
    
	public DoubleTapEditText(Context context) 
	{
		super(context);
		mContext = context;
		init(mContext);
	}

	public DoubleTapEditText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
		init(mContext);
	}

	public DoubleTapEditText(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		mContext = context;
		init(mContext);
	}

	/**
	 * Starts editable and outside viewer mode.
	 */
	protected void init(Context context)
	{
		setOnTouchListener(new DoubleTapEditTextOnTouchListener(context));
		setEditable(true);
		mIsViewerMode = false;
		setFilters(mInputFilter);
	}
	
	@Override
	public boolean onKeyPreIme( int keyCode, KeyEvent event )
	{
		if ( event.getAction() == KeyEvent.ACTION_UP )
		{
			switch ( keyCode )
			{
				case KeyEvent.KEYCODE_BACK:
					onBackPressed();
					break;
			}
		}
		// Releasing Back ends editing, but the key is still passed on, so it is not consumed here.
		return super.onKeyPreIme( keyCode, event );
	}
	
	public void setIsViewerMode(boolean mode)
	{
		mIsViewerMode = mode;
	}
	
	/**
	 * After this the field is read-only, and a double tap is needed to edit again.
	 */
	public void onBackPressed()
	{
		clearFocus();
		setEditable(false);
		hideIME();
	}
	
	public void setEditable(boolean isEditable) 
	{
		mIsEditable = isEditable;
		
		setFocusable(isEditable);
		setFocusableInTouchMode(isEditable);
		setLongClickable(isEditable);
		setCursorVisible(isEditable);
	}

	public void hideIME() 
	{
		if (mImm == null)
		{
			// The input method service is looked up once and cached.
			mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		
		mImm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
	
	public boolean isEditable() 
	{
		return mIsEditable;
	}
	
	protected class DoubleTapEditTextGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent e) 
		{
			// Returning true from onDown lets the detector go on to report taps and double taps.
			return true;
		}
					
		@Override
		public boolean onDoubleTap(MotionEvent e) 
		{
			boolean bRet = true;
			if (mIsViewerMode)
			{
				return false;
			}
			if (mIsEditable == false) 
			{
				setEditable(true);
				// Re-dispatches the tap once the view is focusable, so it is handled as a normal
				// touch.
				dispatchTouchEvent(e);
			}
			else 
			{
				bRet = super.onDoubleTap(e);
			}				
			return bRet;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) 
		{
			if (mIsEditable==false)
			{
				return true;
			}
			else
			{
				return super.onSingleTapConfirmed(e);				
			}
		}
	};
	
	protected class DoubleTapEditTextOnTouchListener implements OnTouchListener
	{
		GestureDetector mDetector;
		
		protected DoubleTapEditTextOnTouchListener(Context context)
		{
			mDetector = new GestureDetector(context, new DoubleTapEditTextGestureListener());
		}

		public boolean onTouch(View view, MotionEvent motionevent) 
		{
			mDetector.onTouchEvent(motionevent);
			// Returning false keeps the EditText's own touch handling running after the detector
			// has seen the event.
			return false;
		}
	}
	
	public void setOnSizeChangedListener(OnSizeChangedListener listener) 
	{	
		mOnSizeChangedListener = listener;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The listener is notified before the base class handles the size change.
		if(mOnSizeChangedListener != null)
			mOnSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	// 내부 interface Class
	public interface OnSizeChangedListener
	{
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}
	
	public void setMemoWithoutFilter(String strMemo)
	{
		// The filter is off only for this call, so stored text longer than 500 characters is kept
		// whole.
		mIsEnableFilter = false;
		setText(strMemo);
		mIsEnableFilter = true;
	}
}
