/*
 * Shows a dialog whose content layout comes from a style attribute, with a title, an optional
 * custom view and up to three buttons. The title, view and button settings must be made before the
 * first show, because onCreate reads them only once when it builds the layout; the Button fields
 * stay null until then. A click goes to mButtonHandler, which sends a copy of that button's stored
 * Message; ButtonHandler then calls the DialogInterface.OnClickListener and, when dismissing on
 * click is on, also dismisses the dialog. Builder collects the same settings and applies them in
 * create. A finger lift anywhere in the dialog resets the shared auto-save timer.
 */
package com.privenex.uxcontrol.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.uiframeworks.R;

import java.lang.ref.WeakReference;

/********************************************************************************
*   StyleableDialog
*    
*	Dialog Class.
* 스타일 리소스에 지정된 레이아웃으로 Dialog를 생성한다.
*********************************************************************************/
public class StyleableDialog extends Dialog {

	/**
	 * Custom content added into the custom frame in setupView; when it is null, customPanel is
	 * hidden.
	 */
	private View mView;
	
	/** The layout resource ID to inflate and use as the content area, if any. */
	private int mLayoutId;

	/** The dialog title. */
	private CharSequence mTitle;

	/** The title view. */
	private TextView mTitleView;

	/** Messages to be sent on button clicks. */
	private Message mButtonPositiveMessage;
	private Message mButtonNegativeMessage;
	private Message mButtonNeutralMessage;
	
	/**
	 * String resource ids for the button labels; 0 means setupButtons hides that button.
	 */
	private int mButtonPositiveText;
	private int mButtonNegativeText;
	private int mButtonNeutralText;
	/**
	 * Looked up in setupButtons during onCreate, so the enable, focus and text setters below do
	 * nothing before the dialog is created.
	 */
	private Button mButtonPositive;
	private Button mButtonNegative;
	private Button mButtonNeutral;
	
	/** Handler for buttons and other click events. */
	private Handler mHandler;
	
	/**
	 * Checked on every button click, not only the positive one; when true, the click also
	 * dismisses the dialog.
	 */
	private boolean mbClickDismiss = true;
	
	/**
	 * Remembered so the padding can be applied again once the title view exists.
	 */
	private int mTitlePaddingLeft = 0;

	public StyleableDialog(Context context) {
		this(context, R.style.Polaris_StyleableDialog);
	}

	public StyleableDialog(Context context, int theme) {
		// The window theme is always the same; the theme argument only selects where the layout
		// attribute is read.
		super(context, R.style.Theme_Polaris_StyleableDialog );
		TypedArray a = context.obtainStyledAttributes(theme, R.styleable.StyleableDialog);

		// Reads the first styleable attribute as the layout id; a style without it yields 0 and
		// the constructor throws.
		mLayoutId = a.getResourceId(0, 0);
		a.recycle();

		if (mLayoutId == 0) throw new IllegalArgumentException();
		
		// Every style except the default one gets a transparent window background.
		if(theme != R.style.Polaris_StyleableDialog)
		{
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}

		// A no-argument Handler is bound to the looper of the thread that constructs the dialog.
		mHandler = new ButtonHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The window's position, size and dim are captured before the layout is set and written
		// back after, so those values survive setContentView.
		int nX = getWindow().getAttributes().x;
		int nY = getWindow().getAttributes().y;
		int nWidth = getWindow().getAttributes().width;
		int nHeight = getWindow().getAttributes().height;
		float fDimAmount = getWindow().getAttributes().dimAmount;
		
		// The layout must contain topPanel, alertTitle, buttonPanel, button1 to button3, custom
		// and customPanel, because setupView and setupButtons look all of them up.
		setContentView(mLayoutId);
		
		getWindow().getAttributes().x = nX;
		getWindow().getAttributes().y = nY;
		getWindow().getAttributes().width = nWidth;
		getWindow().getAttributes().height = nHeight;
		getWindow().getAttributes().dimAmount = fDimAmount;
		
		setupView();
				
		// Assigned here so that setTitle and setTitlePaddingLeft called after creation update the
		// visible title.
		mTitleView = (TextView) findViewById(R.id.alertTitle);
	}
	
	private void setupView() {
		
		// Buttons are set up first so their result can decide whether the button panel is hidden.
		final boolean hasButtons = setupButtons(); 

		final LinearLayout topPanel = (LinearLayout) findViewById(R.id.topPanel);
		
		setupTitle(topPanel);
		
		// Padding requested before the title view existed is applied now; 0 means none was
		// requested.
		if( mTitlePaddingLeft != 0)
		{
			setTitlePaddingLeft( mTitlePaddingLeft );
		}
		
		final View buttonPanel = findViewById(R.id.buttonPanel);
		if (!hasButtons) {
			buttonPanel.setVisibility(View.GONE);
		}

		if ( mView != null) {
			final FrameLayout customPanel = (FrameLayout) findViewById(R.id.custom);
			customPanel.addView(mView, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ));
		}
		else
		{
			findViewById(R.id.customPanel).setVisibility(View.GONE);
		}
	}
	
	private boolean setupTitle(LinearLayout topPanel) {
		// A null or empty title hides the whole top panel.
		boolean hasTextTitle = !TextUtils.isEmpty(mTitle);

		if (hasTextTitle)
		{
			mTitleView = (TextView) findViewById(R.id.alertTitle);
			mTitleView.setText(mTitle);
			
		} 
		else 
		{
			findViewById(R.id.parentPanel);
			topPanel.setVisibility(View.GONE);
			hasTextTitle = false;
		}

		return hasTextTitle;
	}
	
	public boolean setupButtons() {
		int BIT_BUTTON_POSITIVE = 1;
		int BIT_BUTTON_NEGATIVE = 2;
		int BIT_BUTTON_NEUTRAL = 4;
		int whichButtons = 0;
		View defButton = null;	// default button

		// Positive maps to button2, negative to button1 and neutral to button3 in the layout.
		mButtonPositive = (Button) findViewById(R.id.button2);
		mButtonPositive.setOnClickListener(mButtonHandler);

		if (mButtonPositiveText == 0) {
			mButtonPositive.setVisibility(View.GONE);
		} else {
			mButtonPositive.setText( mButtonPositiveText );
			mButtonPositive.setVisibility(View.VISIBLE);

			whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
			defButton = mButtonPositive;
		}

		mButtonNegative = (Button) findViewById(R.id.button1);
		mButtonNegative.setOnClickListener(mButtonHandler);

		if (mButtonNegativeText == 0) {
			mButtonNegative.setVisibility(View.GONE);
		} else {
			mButtonNegative.setText( mButtonNegativeText );
			mButtonNegative.setVisibility(View.VISIBLE);

			whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
			if (defButton == null)
				defButton = mButtonNegative;
		}

		mButtonNeutral = (Button) findViewById(R.id.button3);
		mButtonNeutral.setOnClickListener(mButtonHandler);

		if (mButtonNeutralText == 0) {
			mButtonNeutral.setVisibility(View.GONE);
		} else {
			mButtonNeutral.setText( mButtonNeutralText );
			mButtonNeutral.setVisibility(View.VISIBLE);

			whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
			if (defButton == null)
				defButton = mButtonNeutral;
		}

		// Only a single visible button is centred. For example, whichButtons 2 means only the
		// negative button; 3 (positive plus negative) keeps the layout's own placement.
		if (whichButtons == BIT_BUTTON_POSITIVE)
		{
			centerButton(mButtonPositive);
		}
		else if (whichButtons == BIT_BUTTON_NEGATIVE)
		{
			centerButton(mButtonNegative);
		}
		else if (whichButtons == BIT_BUTTON_NEUTRAL)
		{
			centerButton(mButtonNeutral);
		}
		
		// False makes setupView hide the button panel.
		return (whichButtons != 0);
	}
	
	private void centerButton(Button button) {
		// The cast requires each button's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 1.0f;
		button.setLayoutParams(params);
	}
	
	/**
	 * Sets the view to display in the dialog.
	 * 
	 * @param a_layoutResId The layout resource ID to be inflated.
	 */
	public void setView( int a_layoutResId ) {
		
		// A throwaway FrameLayout is passed as parent so the root's layout params are resolved
		// without attaching it.
		mView = getLayoutInflater().inflate(a_layoutResId, new FrameLayout(getContext()), false);
	}
	
	public void setView( View a_view ) {
		mView = a_view;
	}
	
	public void setPositiveDismiss( boolean a_bDismiss ) {
		
		mbClickDismiss = a_bDismiss;
	}
	
	@Override
	public void setTitle( CharSequence a_title ) {
		
		// The title is stored so setupTitle can use it during onCreate; the view is updated only
		// if it already exists.
		super.setTitle( a_title );
		
		if( mTitleView != null)
			mTitleView.setText( a_title );
		
		mTitle = a_title;
	}
	
	@Override
	public void setTitle( int a_title ) {
		
		super.setTitle( a_title );
		
		if( mTitleView != null)
			mTitleView.setText( a_title );
		
		mTitle = getContext().getText( a_title );
	}
	
	public void setTitlePaddingLeft( int a_nPadding )
	{
		mTitlePaddingLeft = a_nPadding;
		
		if( mTitleView != null)
			mTitleView.setPadding( a_nPadding, mTitleView.getPaddingTop(), mTitleView.getPaddingRight(), mTitleView.getPaddingBottom() );
	}
	
	/**
	 * A listener given without a message is wrapped in one whose what is the button constant and
	 * whose obj is the listener, which ButtonHandler decodes. A given message is stored as is. A
	 * text id of 0 hides that button, and an unknown which throws.
	 */
	public void setButton( int a_nWhich, int a_nResID, OnClickListener a_oListener, Message a_oMsg ) {
		
		if ( a_oMsg == null && a_oListener != null ) {
			a_oMsg = mHandler.obtainMessage( a_nWhich, a_oListener);
		}
		
		switch ( a_nWhich ) {
			case DialogInterface.BUTTON_POSITIVE:
				mButtonPositiveText = a_nResID;
				mButtonPositiveMessage = a_oMsg;
				break;
				
			case DialogInterface.BUTTON_NEGATIVE:
				mButtonNegativeText = a_nResID;
				mButtonNegativeMessage = a_oMsg;	
				break;
				
			case DialogInterface.BUTTON_NEUTRAL:
				mButtonNeutralText = a_nResID;
				mButtonNeutralMessage = a_oMsg;
				break;
				
			default:
				throw new IllegalArgumentException("Button does not exist");
		}		
	}
	
	/**
	 * Has no effect before onCreate, and an unknown which is ignored.
	 */
	public void setButtonEnable( int a_nWhich, boolean a_bEnable ) {
	
		switch( a_nWhich ) {
			case DialogInterface.BUTTON_POSITIVE:
				if (mButtonPositive != null)
					mButtonPositive.setEnabled(a_bEnable);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				if (mButtonNegative != null)
					mButtonNegative.setEnabled( a_bEnable );
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				if (mButtonNeutral != null)
					mButtonNeutral.setEnabled(a_bEnable);
				break;
		}
	}
	
	/**
	 * Like setButtonEnable, this does nothing before onCreate or for an unknown button.
	 */
	public void setButtonFocusable( int a_nWhich, boolean a_bFocusable ) {
		
		switch( a_nWhich ) {
		case DialogInterface.BUTTON_POSITIVE:
			if (mButtonPositive != null)
				mButtonPositive.setFocusable(a_bFocusable);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			if (mButtonNegative != null)
				mButtonNegative.setFocusable( a_bFocusable );
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			if (mButtonNeutral != null)
				mButtonNeutral.setFocusable(a_bFocusable);
			break;
		}
	}
	
	/**
	 * Listener to be added to each button.
	 */
	View.OnClickListener mButtonHandler = new View.OnClickListener() {
		public void onClick(View v) {
			Message m = null;
			// A copy is sent each time, so the stored message stays usable for later clicks.
			if (v == mButtonPositive && mButtonPositiveMessage != null) {
				m = Message.obtain(mButtonPositiveMessage);
			} else if (v == mButtonNegative && mButtonNegativeMessage != null) {
				m = Message.obtain(mButtonNegativeMessage);
			} else if (v == mButtonNeutral && mButtonNeutralMessage != null) {
				m = Message.obtain(mButtonNeutralMessage);
			}
			if (m != null) {
				m.sendToTarget();
			}

			// The dismiss is queued after the click message. When both go to the same handler, as
			// messages built by setButton do, the listener runs before the dialog closes.
			if (mbClickDismiss)
				mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, StyleableDialog.this).sendToTarget();
		}
	};
	
	/**
	 * Implements handling of button clicks through a {@link Handler} on the UI
	 * thread.
	 */
	private static final class ButtonHandler extends Handler {
		// Button clicks have Message.what as the DialogInterface.BUTTON_* constant
		private static final int MSG_DISMISS_DIALOG = 1;
		
		/**
		 * Held weakly so queued messages do not keep the dialog alive; get() can return null, and
		 * that null is passed to the listener as is.
		 */
		private WeakReference<DialogInterface> mDialog;
		
		public ButtonHandler(DialogInterface dialog) {
			mDialog = new WeakReference<DialogInterface>(dialog);
		}
		@Override
		public void handleMessage(Message msg) {
			// MSG_DISMISS_DIALOG is 1, while the DialogInterface button constants are negative, so
			// the cases cannot collide.
			switch (msg.what) {

			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
				break;

			case MSG_DISMISS_DIALOG:
				((DialogInterface) msg.obj).dismiss();
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent a_event) {	
		
		// Only ACTION_UP resets the auto-save timer, and every event is still dispatched normally.
		if( a_event.getAction() == MotionEvent.ACTION_UP)
			EvAutoSaveProc.getInstance().resetTimer();		
		
		return super.dispatchTouchEvent( a_event );
	}
	
	public Button getButtonPositive() {
		return mButtonPositive == null ? null : mButtonPositive;
	}
	public Button getButtonNegative() {
		return mButtonNegative == null ? null : mButtonNegative;
	}
	public void setButtonPositiveText( int a_name ) {
		if (mButtonPositive != null) {
			mButtonPositive.setText( a_name );
		}
	}
	public void setButtonNegativeText( int a_name ) {
		if (mButtonNegative != null) {
			mButtonNegative.setText( a_name );
		}
	}
	public void setButtonNeutralText( int a_name ) {
		if (mButtonNeutral != null) {
			mButtonNeutral.setText( a_name );
		}
	}
	
	public void onBackPressed() {
		this.dismiss();
		super.onBackPressed();
	}	
	/********************************************************************************
	*   Inner Class Builder
	*    
	*	StyleableDialog Builder.
	*********************************************************************************/
	public static class Builder {
		
		/**
		 * 0 makes create use the default style constructor.
		 */
		private int mTheme = 0;
		private Context mContext;
		
		private DialogInterface.OnClickListener mPositiveButtonListener;
		private DialogInterface.OnClickListener mNegativeButtonListener;
		private DialogInterface.OnClickListener mNeutralButtonListener;
		
		private int mPositiveButtonText;
		private int mNegativeButtonText;
		private int mNeutralButtonText;
		
		private OnCancelListener mOnCancelListener;
		private OnKeyListener mOnKeyListener;
		
		private CharSequence mTitle;
		private View mView;
		
		/**
		 * Defaults to false, so a built dialog cannot be cancelled unless setCancelable(true) is
		 * called.
		 */
		private boolean mCancelable;
		private boolean mbClickDismiss = true;
		
		public Builder(Context context) {
			this( context, 0 );
		}

		public Builder(Context context, int a_nTheme) {
			
			mContext = context;
			mTheme = a_nTheme;
		}
		
		/**
		 * Buttons whose text id is 0 are skipped. A button with text but no listener gets a null
		 * message, so clicking it only dismisses, and only when dismissing on click is on.
		 */
		public StyleableDialog create() {
			
			StyleableDialog dialog;
			if (mTheme == 0) {
				dialog = new StyleableDialog(mContext);
			} else {
				dialog = new StyleableDialog(mContext, mTheme);
			}
			
			if (mTitle != null) {
				dialog.setTitle(mTitle);
			}
			if (mView != null) {
				dialog.setView(mView);
			}
			if (mPositiveButtonText != 0) {
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText,
						mPositiveButtonListener, null);
			}
			if (mNegativeButtonText != 0) {
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText,
						mNegativeButtonListener, null);
			}
			if (mNeutralButtonText != 0) {
				dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener, null);
			}
			dialog.setCancelable(mCancelable);
			dialog.setPositiveDismiss( mbClickDismiss );
			// Always applied, so a null listener replaces any earlier one.
			dialog.setOnCancelListener(mOnCancelListener);
			if (mOnKeyListener != null) {
				dialog.setOnKeyListener(mOnKeyListener);
			}
			return dialog;
			
		}
		
		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			mNegativeButtonText = textId;
			mNegativeButtonListener = listener;
			return this;
		}
		
		public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
			mNeutralButtonText = textId;
			mNeutralButtonListener = listener;
			return this;
		}
		
		public Builder setCancelable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}
		
		public Builder setOnCancelListener(OnCancelListener onCancelListener) {
			mOnCancelListener = onCancelListener;
			return this;
		}
		
		public Builder setOnKeyListener(OnKeyListener onKeyListener) {
			mOnKeyListener = onKeyListener;
			return this;
		}
		
		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			mPositiveButtonText = textId;
			mPositiveButtonListener = listener;
			return this;
		}
		
		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}
		
		public Builder setTitle( int titleId ) {
			// The text is resolved now, when this is called.
			mTitle = mContext.getText( titleId );
			return this;
		}
		
		public Builder setView(View view) {
			mView = view;
			return this;
		}		
		
		public Builder setPositiveDismiss( boolean a_bClickDismiss ) {
			mbClickDismiss = a_bClickDismiss;
			return this;
		}
		
		/**
		 * Builds the dialog with create and shows it, which runs onCreate and so builds the layout
		 * from the settings.
		 */
		public StyleableDialog show() {
			StyleableDialog dialog = create();
			dialog.show();
			return dialog;
		}
		
	}
}
