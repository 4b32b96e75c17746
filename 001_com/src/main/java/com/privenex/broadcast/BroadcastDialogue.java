/*
 * Shows a password prompt for a broadcast. The constructor inflates one input view and watches it,
 * and each call to show() wraps that same view in a new AlertDialog. Every keystroke is pushed to
 * the owning BroadcastDialogFragment through setPassword, and Done is enabled only for non-empty
 * text. show() must run before any text changes, because the watcher reads mDialog. Done calls the
 * caller's listener, and Cancel just closes the dialog.
 */
package com.privenex.broadcast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privenex.office.R;

public class BroadcastDialogue
{
	//=======================================================
    // Constants
    //=======================================================
	
	public static final int DIALOG_ID_INPUT_PASSWORD		= 1;

	//=======================================================
    //Member variables.
    //=======================================================
	
	private BroadcastDialogFragment mDialogFragment = null;
	private Context mContext					= null;
	private AlertDialog mDialog					= null;
	/**
	 * Passed as the positive-button listener on every show() call.
	 */
	private DialogInterface.OnClickListener mOnClickListener	= null;
	
	private View mView							= null;
	private EditText mPasswordEditText			= null;
	private TextWatcher mPasswordWatcher		= null;
	/**
	 * Last text seen by the watcher, which is the same value handed to the fragment.
	 */
	private String mPassword					= null;

	//=======================================================
    // Constructor
    //=======================================================
	
	public BroadcastDialogue( BroadcastDialogFragment fragment, DialogInterface.OnClickListener listener )
	{
		mDialogFragment	= fragment;
		mContext		= mDialogFragment.getActivity();
		mOnClickListener= listener;
		
		LayoutInflater layoutInflater = LayoutInflater.from( mContext );
		// Inflated once with no parent and reattached to each new dialog, so text typed earlier
		// stays in the field between shows.
		mView = layoutInflater.inflate( R.layout.bc_input_password_dialog, null );
		mPasswordEditText = (EditText)mView.findViewById( R.id.bc_popup_password_text );
		
		mPasswordWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Every change is forwarded, deletions included, so the fragment always holds the
				// current field content. An empty field gives an empty string, not null.
				mPassword = s.toString();
				mDialogFragment.setPassword( mPassword );
				// Deleting the last character disables Done. Cancel stays enabled in both
				// branches.
				if( mPassword == null || mPassword.length() == 0 )
				{
					mDialog.getButton( DialogInterface.BUTTON_POSITIVE ).setEnabled( false );
					mDialog.getButton( DialogInterface.BUTTON_NEGATIVE ).setEnabled( true );
				}
				else
				{
					mDialog.getButton( DialogInterface.BUTTON_POSITIVE ).setEnabled( true );
					mDialog.getButton( DialogInterface.BUTTON_NEGATIVE ).setEnabled( true );
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		};
		
		mPasswordEditText.addTextChangedListener( mPasswordWatcher );
	}
	
	//=============================================================
	// Public Method
	//=============================================================
	
	public void show( int dialogID )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( mContext );
		// A View can have only one parent, so adding a view still held by the previous dialog's
		// layout would fail when the new dialog attaches it.
		if( mView.getParent() != null )
		{
			((ViewGroup)mView.getParent()).removeView( mView );
		}
		builder.setView( mView );
		builder.setPositiveButton( R.string.cm_btn_done, mOnClickListener );
		// A null listener still closes the dialog on Cancel.
		builder.setNegativeButton( R.string.cm_btn_cancel, null );
		builder.setCancelable( true );
		
		// Other IDs get no title.
		switch( dialogID )
		{
		case DIALOG_ID_INPUT_PASSWORD :
			builder.setTitle( R.string.bc_popup_input_password );
			break;
		}
		
		mDialog = builder.create();
		mDialog.show();
		// getButton returns null until the dialog is shown, so this disable must come after
		// show(). Done stays off until the watcher sees text.
		mDialog.getButton( DialogInterface.BUTTON_POSITIVE ).setEnabled( false );
	}
	
	public boolean isShowing()
	{
		// Returns false before the first show().
		return mDialog == null ? false : mDialog.isShowing();
	}
	
	public void dismiss()
	{
		if( isShowing() )
		{
			mDialog.dismiss();
		}
	}
}
