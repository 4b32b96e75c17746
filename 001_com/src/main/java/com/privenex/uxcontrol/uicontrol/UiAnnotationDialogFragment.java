/*
 * Shows a small floating note editor placed near a point of the document view, and reports its
 * final text to a listener when it is dismissed. The factory packs x, y and text into the
 * arguments. onCreate measures the screen, the action bar and the dialog size. onCreateDialog
 * builds the untitled, non-modal window and finds the two views. onActivityCreated then places the
 * window and fills in the text, which needs both earlier steps to have run. The note starts as
 * read-only text and switches to an editor when tapped; setText and setPosition write back into
 * the arguments so the latest values are kept there.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.office.R;

public class UiAnnotationDialogFragment extends DialogFragment {
	public static final String TAG = UiAnnotationDialogFragment.class.getSimpleName();

	private EditText mEditView;
	private TextView mTextView;
	
	private Window mWindow;
	
	private int mActionBarHeight;
	private int DOCUMENT_VIEW_WIDTH;
	private int DOCUMENT_VIEW_HEIGHT;
	private int mDialogWidth;
	private int mDialogHeight;
	
	//------------------------------------------------------------------------------
	//
	//	Factory.
	//
	//------------------------------------------------------------------------------
	
	public static UiAnnotationDialogFragment newInstance(int x, int y, String text)
	{
		Bundle out = new Bundle();
	    out.putInt("x", x);
	    out.putInt("y", y);
	    out.putString("text", text);
	    
	    UiAnnotationDialogFragment in = new UiAnnotationDialogFragment();
	    in.setArguments(out);

	    return in;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    
	    mActionBarHeight = getActivity().getActionBar().getHeight();
	    Display display = getActivity().getWindowManager().getDefaultDisplay();
		DOCUMENT_VIEW_WIDTH = display.getWidth();
		// The document area height leaves out the action bar, because setPosition later shifts
		// window y down by this same height.
		DOCUMENT_VIEW_HEIGHT = display.getHeight() - mActionBarHeight;
		
		mDialogWidth = getResources().getDimensionPixelSize(R.dimen.dialog_memo_width);
		mDialogHeight = getResources().getDimensionPixelSize(R.dimen.dialog_memo_height);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle b)
	{
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		
		mWindow = dialog.getWindow();
		mWindow.setBackgroundDrawableResource(R.drawable.memo_bg);
		// Touches outside the window go to the window behind it, and clearing the dim flag keeps
		// the document fully visible under the note.
		mWindow.setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
		mWindow.clearFlags(LayoutParams.FLAG_DIM_BEHIND);
		mWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
		
		dialog.setContentView(R.layout.frame_fragment_pdf_annotation);
		
		mTextView = (TextView)dialog.findViewById(R.id.text);
		mEditView = (EditText)dialog.findViewById(R.id.edit_annotation);
		
		return dialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle in = getArguments();
		
		int x = in.getInt("x", 0);
		int y = in.getInt("y", 0);
		String text = in.getString("text");
		
		// Both calls use mWindow and the two views, which onCreateDialog assigned; running them
		// before it would fail on null.
		setPosition(x, y);
		setText(text);
		
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changedEditMode(true);
			}
		});
		
		// Starting in display mode copies the edit field's text into the text view; setText has
		// just made the two equal.
		changedEditMode(false);
	}
	
	private void changedEditMode(boolean a_bEditMode) {
		if (a_bEditMode) {
			mTextView.setVisibility(View.GONE);
			mEditView.setVisibility(View.VISIBLE);

			// Puts the cursor at the end; in display mode the text view holds a copy of the edit
			// field's text, so the lengths match.
			mEditView.setSelection(mTextView.length());
			mEditView.requestFocus();
			// The keyboard is requested 300 ms later, after the edit field has been made visible
			// and given focus.
			mEditView.postDelayed(new Runnable() {
				@Override
				public void run() {
					Utils.showIme(getActivity(), mEditView);	
				}
			}, 300);
		} else {
			mTextView.setText(mEditView.getText());
			
			mTextView.setVisibility(View.VISIBLE);
			mEditView.setVisibility(View.GONE);
		}
	}
	
	public void setText(String text) {
		mTextView.setText(text);
		mEditView.setText(text);
		
		getArguments().putString("text", text);
	}
	
	public void setPosition(int x, int y) {
		// Moves the note to the other side of the point when it would run past the view. With a
		// 300 px dialog and a 1080 px view, x = 900 gives 1200 > 1080, so x becomes 600. y is
		// checked the same way against the height without the action bar.
		if (mDialogWidth + x > DOCUMENT_VIEW_WIDTH)
			x -= mDialogWidth;
		
		if (mDialogHeight + y > DOCUMENT_VIEW_HEIGHT)
			y -= mDialogHeight;

		mWindow.getAttributes().x = x;
		// Window y counts from the screen top, so the action bar height is added back; the
		// arguments keep the unshifted, possibly moved values.
		mWindow.getAttributes().y = mActionBarHeight + y;
		
		Bundle in = getArguments();
		
	    in.putInt("x", x);
	    in.putInt("y", y);
	}
	
	/**
	 * Reports the text of whichever view is visible. The editor is checked last, so when it is
	 * visible its text wins and unsaved edits are still reported. Nothing is reported without a
	 * listener or when neither view exists.
	 */
	public void onDismiss(DialogInterface dialog) {
		if (mOnAnnotationCloseListener != null) {
			String szText = null;

			if (mTextView != null)
				if (mTextView.getVisibility() == View.VISIBLE)
					szText = mTextView.getText().toString();
			if (mEditView != null)
				if (mEditView.getVisibility() == View.VISIBLE)
					szText = mEditView.getText().toString();
			
			if(szText != null) {
				if(mOnAnnotationCloseListener != null) mOnAnnotationCloseListener.onAnnotationClosed(szText);
			}
		}
	    
	    super.onDismiss(dialog);
	}
	
	//------------------------------------------------------------------------------
	//
	//	Listener.
	//
	//------------------------------------------------------------------------------
		
	public void setOnAnnotationCloseListener(OnAnnotationCloseListener listener)
	{
		mOnAnnotationCloseListener = listener;
	}

	public interface OnAnnotationCloseListener
	{
		public void onAnnotationClosed(String text);
	}		
	private OnAnnotationCloseListener mOnAnnotationCloseListener;

}
