/*
 * Collects a login id and password for a new cloud storage account and hands them to a listener.
 * The OK button is disabled the first time the id field gains focus. After that it is enabled only
 * while the id matches the email pattern and the password is non-empty, and each field's watcher
 * checks both fields. On OK, the account is rejected with a toast if one with the same service
 * name and id already exists; otherwise it is passed on. The password is capped at 50 characters
 * with countdown toasts, and the focused field's selection is saved in shared preferences on pause
 * and restored on resume.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.R;
import com.privenex.filemanager.inputfilter.EmailInputFilter;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class UiCloudAccountAddDialogFragment extends DialogFragment {
	public static final String TAG = "cloud account add";
	
	public static final int GOOGLE_DOCS = 0;
	public static final int BOX_NET = 1;
	public static final int SELVAFEN = 2;
	public static final int DROPBOX = 3;
	
	private Toast m_oToast;
	
	private TextView mIdLabelView;
	private EditText mIdView;
	private EditText mPasswordView;
	
	private int mServiceType;
	private String mServiceName;
	
	private View m_oView;	
	
	public static UiCloudAccountAddDialogFragment newInstance(int service, int serviceIndex, String serviceName) {
		UiCloudAccountAddDialogFragment f = new UiCloudAccountAddDialogFragment();
		
		Bundle args = new Bundle();
        args.putInt("service", service);
        args.putInt("service_index", serviceIndex);
		args.putString("service_name", serviceName);
		
		f.setArguments(args);
		
		return f;
	}
	
	/**
	 * Shows the string resource as a short toast, reusing one Toast. An id of 0 does nothing, so
	 * the watchers' calls with 0 show nothing. A toast already on screen is cancelled before show
	 * so the new message appears.
	 */
	private void setErrormessage(int a_nErrorID)
	{
		if( a_nErrorID != 0 )
		{
			if( m_oToast == null )
				m_oToast = Toast.makeText(getActivity(), null, Toast.LENGTH_SHORT);

			String strErrorMeeesage = getActivity().getResources().getString(a_nErrorID);
			m_oToast.setText(strErrorMeeesage);

			if( m_oToast.getView().isShown() == true )
				m_oToast.cancel();

			m_oToast.show();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
        if( m_oToast == null )
			m_oToast = Toast.makeText(getActivity(), null, Toast.LENGTH_SHORT);			
        
		mServiceType = getArguments().getInt("service");
		mServiceName = getArguments().getString("service_name");
        // A missing or empty service name falls back to a fixed name. That name then heads the
        // title and is also the service checked for duplicate accounts.
        if( mServiceName == null || mServiceName.length() == 0 )
        	mServiceName = "SelvaFen";
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		LayoutInflater li = LayoutInflater.from(getActivity());
 		// Inflated against a throwaway parent so layout params are built without attaching. The
 		// view is kept because onActivityCreated looks up the fields in it.
 		View addView = li.inflate(R.layout.frame_fragment_filemanager_cloud_account_add, new FrameLayout(getActivity()), false);
		m_oView = addView;
		
		// dialog
		StyleableDialog dlg = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
        .setTitle(mServiceName + " " + getResources().getText(R.string.string_filemanager_enter_account_information))
        .setView(addView)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int which) {
            	InputMethodManager oImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before any toast or dismissal.
                oImm.hideSoftInputFromWindow(mIdView.getWindowToken(), 0);
            	if (which == DialogInterface.BUTTON_POSITIVE) {
					
            		String loginId = mIdView.getText().toString().trim();
					String password = mPasswordView.getText().toString().trim();
                    
                    // Account exist check
                    boolean isExist = FmWebStorageAccount.isExist(getActivity(), mServiceName, loginId);
                    // Duplicates are matched on the trimmed id under the service name.
                    if(isExist) {
                    	setErrormessage(R.string.string_filemanager_contextmenu_account_exist);
                    } else {
                    	if (mOnAccountAddListener != null)
                    	{
                    		if( isValidEmailAddress(mIdView.getText()) )
							{
								// The service type from the arguments goes in the first slot, and
								// remember is always false from this dialog.
								mOnAccountAddListener.OnAccountAdded(mServiceType, loginId, password, false);
							}
							else{
								setErrormessage(R.string.cm_err_invalid_account);
							}
						}
                	}
				}
				
				// Runs in every case, including after an error toast, so a rejected entry also
				// closes the dialog.
				dismiss();
			}
		}).setNegativeButton(android.R.string.cancel, null).create();
        
        // Dims the activity behind at 0.75 and takes the width from a dimension resource.
        dlg.getWindow().getAttributes().dimAmount = 0.75f;
        dlg.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.file_add_account_dialog_width), LayoutParams.WRAP_CONTENT);
		
		return dlg;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);	
		
		ArrayList<String> WSNameList = WebStorageAPI.getInstance().WSNameList;
		// Fields are found in the view kept by onCreateDialog, which must have run first.
		mIdLabelView = (TextView)m_oView.findViewById(R.id.id_label);
		mIdView = (EditText)m_oView.findViewById(R.id.id);
		mPasswordView = (EditText)m_oView.findViewById(R.id.password);		
		InputFilter[] fArray = new InputFilter[1];
		// Caps the password at MAX_INPUT_LENGTH, 50 characters.
		fArray[0] = new InputFilter.LengthFilter(MAX_INPUT_LENGTH);
		mPasswordView.setFilters(fArray);

		mIdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On the id field's first focus, OK is disabled and the listener removes itself.
				// Later focus changes therefore leave the button to the watchers.
				if (hasFocus) {
					((StyleableDialog)getDialog()).setButtonEnable(DialogInterface.BUTTON_POSITIVE, false);
					v.setOnFocusChangeListener(null);
				}
			}
		});

		mIdView.setFilters(new EmailInputFilter(getActivity()).getFilters());

		// Each watcher rechecks both fields, so typing in either one updates OK.
		mIdView.addTextChangedListener(mIdFieldValidator);
		mPasswordView.addTextChangedListener(mPasswordFieldValidator);
	}
	
	/**
     * This implements a simple regex for email validation.  It's not meant to be exact, but it
     * does eliminate grossly invalid email addresses.
     */
    private boolean isValidEmailAddress(CharSequence address) {
        return EMAIL_ADDRESS_PATTERN.matcher(address).matches();
    }
	
	private static final Pattern EMAIL_ADDRESS_PATTERN =
          Pattern.compile(
                  "[A-Za-z0-9_.-]+" +
                  "@" +
                  "([A-Za-z0-9_-]+\\.)+[A-Za-z]{2,}"
      );
	
	private TextWatcher mIdFieldValidator = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
       		ArrayList<String> WSNameList = WebStorageAPI.getInstance().WSNameList;
    		
       		boolean bIDValid = true;
       		
       		// An empty id also fails the pattern check below, so either way OK stays disabled.
       		if( mIdView.getText().length() == 0 )
       			bIDValid = false;
       		else
       			setErrormessage(0);
       
       			/********PatternMatch check START ********/
       		if( !isValidEmailAddress(mIdView.getText()) )
       		{		
       			bIDValid = false;
       		}
         /********PatternMatch check END ********/
       	
       		((StyleableDialog)getDialog()).setButtonEnable(DialogInterface.BUTTON_POSITIVE, bIDValid && hasValidPassword());

			
		}
	};
	
	private TextWatcher mPasswordFieldValidator = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//LENGTH_FILTER True 50
			if( mPasswordView.getText().length() != 0 )
			{
				Editable editable = mPasswordView.getText();
				// len is where the change starts, and count becomes the net number of characters
				// added.
				int len = start;
				count = count - before;

				String str = "";
				if(editable.length() > MAX_INPUT_LENGTH ) {
					// Removes the overflow from the end of the just-inserted run. With 48
					// characters and 5 pasted at start 48 (before 0), the length is 53, so
					// delete(5-3+48, 48+5) = delete(50, 53), which leaves 50.
					editable.delete(count-(editable.length()-MAX_INPUT_LENGTH)+len, len+count);
					str = (String) getActivity().getText(R.string.filemanager_password_limit_msg);
					m_oToast.setText(str);

					if( m_oToast.getView().isShown() == true )
						m_oToast.cancel();
					m_oToast.show();
				}else if(editable.length() < MAX_INPUT_LENGTH-10){
					if( m_oToast != null && m_oToast.getView().isShown() == true )
						m_oToast.cancel();
				}else if(editable.length() >= MAX_INPUT_LENGTH-10 && editable.length() < MAX_INPUT_LENGTH){
					str = String.format(getActivity().getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(MAX_INPUT_LENGTH - editable.length()));
					m_oToast.setText(str);

					if( m_oToast.getView().isShown() == true )
						m_oToast.cancel();
					m_oToast.show();
				}else if(editable.length() == MAX_INPUT_LENGTH){
					str = (String) getActivity().getText(R.string.filemanager_password_limit_msg);
					m_oToast.setText(str);

					if( m_oToast.getView().isShown() == true )
						m_oToast.cancel();
					m_oToast.show();
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			boolean bPWValid = true;
			// OK needs a non-empty password and a valid id together.
			if( mPasswordView.getText().length() == 0 )
				bPWValid = false;
			else
				setErrormessage(0);
			
			((StyleableDialog)getDialog()).setButtonEnable(DialogInterface.BUTTON_POSITIVE, bPWValid && hasValidUserName());
		}
	};
	
	private boolean hasValidUserName() {
		CharSequence uName = mIdView.getText();
		return (uName.length() > 0 && isValidEmailAddress(uName));
	}

	
	private boolean hasValidPassword() {
		return (mPasswordView.getText().length() > 0);
	}
	
	//------------------------------------------------------------------------------
	//
	//	Listener.
	//
	//------------------------------------------------------------------------------
	
	public void setOnAccountAddListener(OnAccountAddListener listener) {
		mOnAccountAddListener = listener;
	}
	
	public interface OnAccountAddListener {
		public void OnAccountAdded(int resId, String id, String password, boolean remember);
	}
	
	private OnAccountAddListener mOnAccountAddListener;
	/**
	 * Shared by the password's length filter and its countdown thresholds.
	 */
	public final int MAX_INPUT_LENGTH = 50;
	/**
	 * Selection bounds carried from onPause to onResume through preferences.
	 */
	int startIndex = 0;  
	int endIndex = 0;
	
	@Override
	public void onPause()
	{
	     // Saves the selection of the id field if it has focus, otherwise of the password field,
	     // along with a flag saying which. They go into the private preferences file SelectedPref,
	     // and commit writes them before the fragment pauses.
	     Boolean bIsIdView  = true;  
	     startIndex = 0;  
	      endIndex = 0;  
	      
	      
	      if(mIdView.isFocused())  
	      {  
	       startIndex = mIdView.getSelectionStart();  
	       endIndex = mIdView.getSelectionEnd();  
	       bIsIdView = true;
	      }else
	      {  
	       startIndex = mPasswordView.getSelectionStart();  
	       endIndex = mPasswordView.getSelectionEnd(); 
	       bIsIdView = false;
	      } 

	      SharedPreferences prefs = getActivity().getSharedPreferences("SelectedPref", getActivity().MODE_PRIVATE);  
	      SharedPreferences.Editor editor = prefs.edit();   
	      editor.putInt("StartIndex", startIndex);  
	      editor.putInt("EndIndex", endIndex);  
	      editor.putBoolean("IsIdView", bIsIdView);   
	      editor.commit();   
	       
	      super.onPause(); 
	}
	
	@Override
	public void onResume()
	{
		Boolean bIsIdView = true;
		
		SharedPreferences prefs = getActivity().getSharedPreferences("SelectedPref", getActivity().MODE_PRIVATE);  
	    if(prefs!=null)  
	    {  
	        bIsIdView = prefs.getBoolean("IsIdView", true);  
	      
	        startIndex = prefs.getInt("StartIndex", 0);  
	        endIndex = prefs.getInt("EndIndex", 0);  
	       
	        // Restores the saved range in the field named by the flag only when that field is
	        // non-empty and at least endIndex long, so a range past the end of shorter text is
	        // skipped.
	        if(bIsIdView) {
	        	if( mIdView.getText().length() > 0 )
				{
					if(mIdView.getText().length() >= endIndex)
					{
						mIdView.setSelection(startIndex, endIndex);
					}
				}
	        } else {
				if( mPasswordView.getText().length() > 0 )
				{
					if(mPasswordView.getText().length() >= endIndex)
					{
						mPasswordView.setSelection(startIndex, endIndex);
					}
				}
	        }
	    }    
	     
	    super.onResume();
	}
}
