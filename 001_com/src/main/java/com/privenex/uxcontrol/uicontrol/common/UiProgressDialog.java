/*
 * Wraps a builder-made dialog holding a progress bar in one of two layouts: a horizontal one with
 * a determinate bar and two text lines, or a plain one with a title and one message text.
 * createView must run before the other methods, since several of them use m_oDialog without a null
 * check. The object registers itself as the dialog's command listener. A negative-dismiss command
 * then hides the dialog and bar and is passed on as eUC_ProgressCancel to the listener given
 * through registerCommandListener. show keeps the bar, the dialog and the optional cancel button
 * visible or hidden together.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Button;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;

public class UiProgressDialog implements UiUnitView.OnCommandListener{
	
	/**
	 * Context handed to the builder, the progress bar and the button, and used by getResourceName
	 * to read text.
	 */
	protected Activity m_oActivity;
	protected UiUnit_Dialog m_oDialog;
	protected UiUnitView.OnCommandListener m_oCommandListener;
	/**
	 * Layout chosen in createView; the progress, max and indeterminate setters act only when it is
	 * true, and setProgressText acts only when it is false.
	 */
	protected boolean m_bHorizontal;
	protected UiUnit_Button m_oButton;
	private UiUnit_Progressbar m_oProgressbar;
	private TextView m_oProgressMessageTextView;
	public UiProgressDialog(Activity a_oActivity)
	{
		this.m_oActivity = a_oActivity;
	}
	
	public void createView(CharSequence a_szTitle, boolean a_bHorizontal)
	{
		createView(a_szTitle, a_bHorizontal, false);
	}
	
	/**
	 * Picks the dialog style from a_bShowCancelButton, e.g. createView(t, true, true) builds the
	 * horizontal layout with eUS_Dialog1CancelButton. A later call replaces the dialog and bar,
	 * but m_oButton is only overwritten when a cancel button is requested again.
	 */
	public void createView(CharSequence a_szTitle, boolean a_bHorizontal, boolean a_bShowCancelButton)
	{
		m_bHorizontal = a_bHorizontal;
		
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		if(m_bHorizontal)
		{
			UiEnum.EUnitStyle eProgressStyle = UiEnum.EUnitStyle.eUS_DialogNoButton;
			if(a_bShowCancelButton)
			{
				eProgressStyle = UiEnum.EUnitStyle.eUS_Dialog1CancelButton;
			}
			m_oDialog = oBuilder.createDialog(eProgressStyle,R.layout.frame_dialog_common_horizontal_progressbar );
			
			m_oProgressbar = new UiUnit_Progressbar(m_oActivity, R.drawable.progress_drawble, true);
			FrameLayout oFrameLayout = (FrameLayout)m_oDialog.getNativeDialog().findViewById(R.id.content);
			// The horizontal layout keeps the content frame's side and top padding and zeroes only
			// the bottom, while the other layout zeroes all four.
			oFrameLayout.setPadding(oFrameLayout.getPaddingLeft(),
					oFrameLayout.getPaddingTop(), oFrameLayout.getPaddingRight(), 0);
			m_oDialog.addComponent(R.id.holder_common_horizontal_progressbar, m_oProgressbar);
			m_oDialog.registerCommandListener(this);
			
			m_oProgressMessageTextView = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.common_horizontal_progressbar_text_2);
		}
		else
		{
			UiEnum.EUnitStyle eProgressStyle = UiEnum.EUnitStyle.eUS_DialogNoButton;
			if(a_bShowCancelButton)
			{
				eProgressStyle = UiEnum.EUnitStyle.eUS_Dialog1CancelButton;
			}
			m_oDialog = oBuilder.createDialog(eProgressStyle,R.layout.frame_dialog_common_progressbar );
			FrameLayout oFrameLayout = (FrameLayout)m_oDialog.getNativeDialog().findViewById(R.id.content);
			oFrameLayout.setPadding(0,0,0,0);
			m_oProgressbar = new UiUnit_Progressbar(m_oActivity, 0, false);
			m_oDialog.addComponent(R.id.holder_common_progressbar, m_oProgressbar);
		}
		// Clearing FLAG_DIM_BEHIND leaves the window behind the progress dialog undimmed.
		m_oDialog.getNativeDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		

		m_oDialog.setTitle(a_szTitle);
		m_oDialog.registerCommandListener(this);
		
		// The cancel button of the dialog's footer, shown and hidden with the progress.
		if(a_bShowCancelButton)
		{
			m_oButton = new UiUnit_Button(m_oActivity, 0);
			m_oButton.setNativeView(m_oDialog.getNativeDialog().findViewById(R.id.negativeButton));
		}
	}
	
	/**
	 * Sets the negative button's label again from the cancel string resource, and does nothing
	 * before createView.
	 */
	public void relocalButton()
	{
		if( null != m_oDialog )
			m_oDialog.setButton(AlertDialog.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
	}
	
	public void show(boolean a_bShow)
	{
		// Calls made before createView return silently here instead of failing.
		if(m_oDialog == null) return;
		if(m_oProgressbar == null) return;
		
		m_oProgressbar.show(a_bShow);
        // The isShow check means the dialog's show is called only when the visible state actually
        // changes.
        if(a_bShow && !isShow())
        {
            m_oDialog.show(true);
        }
                            
        if(!a_bShow && isShow())
        {
            m_oDialog.show(false);
        }
        // m_oButton is set only when the dialog was made with a cancel button.
        if(m_oButton!=null)
        {
            m_oButton.show(a_bShow);
        }
	}
	
    /**
     * Same effect as setMax, and ignored for the non-horizontal layout.
     */
    public void setProgressMax(int a_nmax)
    {
        if(m_bHorizontal)
        {
            m_oProgressbar.setMax(a_nmax);
        }
    }
	
    /**
     * Throws NullPointerException if called before createView, because m_oDialog is still null
     * then.
     */
    public boolean isShow()
    {
        return m_oDialog.isVisible();
    }
    
    public void setCancelable(boolean cancelable)
    {
    	m_oDialog.getNativeDialog().setCancelable(cancelable);
    }
    
    public void setCanceledOnTouchOutside(boolean bCancel)
    {
    	m_oDialog.getNativeDialog().setCanceledOnTouchOutside(bCancel);
    }
    
    /**
     * A null argument leaves that part unchanged, and the message view is looked up again on each
     * call.
     */
    public void setProgressText(CharSequence a_szTitleText, CharSequence a_szProgressText)
    {
        if(!m_bHorizontal)
        {
            if(a_szTitleText != null)
            {
            	m_oDialog.setTitle(a_szTitleText);
            }
            if(a_szProgressText != null)
    		{
            	TextView oTextView = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.common_progressbar_textbox);
            	if(oTextView != null)
            	{
            		oTextView.setText(a_szProgressText);
            	}
    		}
        }
    }
    
    /**
     * Unlike setProgressText, null texts are passed straight to setText, and the second line is
     * cut with an ellipsis at its end when too long.
     */
    public void setHorizonProgressText(CharSequence a_szText_1, CharSequence a_szText_2)
    {
        if(m_bHorizontal)
        {
        	TextView oTextView_1 = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.common_horizontal_progressbar_text_1);
            if(oTextView_1 != null)
            {
            	oTextView_1.setText(a_szText_1);
            }
            
        	TextView oTextView_2 = (TextView)m_oDialog.getNativeDialog().findViewById(R.id.common_horizontal_progressbar_text_2);
            if(oTextView_2 != null)
            {
            	oTextView_2.setText(a_szText_2);
            	oTextView_2.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * A null title is ignored, leaving the current one in place.
     */
    public void setTitle(CharSequence a_szTitleText)
    {
        if(a_szTitleText != null)
        {
        	m_oDialog.setTitle(a_szTitleText);
        }
    }
    
    public void setProgress(int a_nProgressStatus)
    {
    	
        if(m_bHorizontal )
        {
        	
            m_oProgressbar.setProgress(a_nProgressStatus);
        }
    }
    
    public void setMax(int a_nmax)
    {
        if(m_bHorizontal)
        {
            m_oProgressbar.setMax(a_nmax);
        }
    }
    
    public void setIndeterminate(boolean a_bIndeterminate)
    {
        if(m_bHorizontal)
        {
            m_oProgressbar.setIndeterminate(a_bIndeterminate);
        }
    }
    
	/**
	 * Only eUC_DialogNegativeDismiss is handled; the dialog and bar are hidden first, then the
	 * caller's listener gets eUC_ProgressCancel with the original view and arguments. Other
	 * commands are ignored.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,
			Object... a_aoArgs) 
	{
		switch(a_eCommand)
		{
		case eUC_DialogNegativeDismiss:
			m_oDialog.show(false);
			m_oProgressbar.show(false);
			if(m_oCommandListener!=null)
			{
				m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_ProgressCancel, a_aoArgs);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Has no effect when the dialog was created without a cancel button.
	 */
	public void ShowCancelButton(boolean a_bShow)
    {

        if(m_oButton != null)
        {
            m_oButton.show(a_bShow);
        }
    }
	
	public void setProgressGravity(int a_nGravity)
	{
		if(m_oDialog != null)
		{
			m_oDialog.getNativeDialog().getWindow().setGravity(a_nGravity);
		}
	}
	
	public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener)
	{
		m_oCommandListener = a_oOnCommandListener;
	}
	
	
	/**
	 * Returns the resource's text read through the activity and converted to a String, not the
	 * resource's identifier name.
	 */
	public String getResourceName(int a_nResourceID)
	{
		return m_oActivity.getText(a_nResourceID).toString();
	}
	
	/**
	 * The listener goes on the native dialog and replaces any earlier one, and it is ignored
	 * before createView.
	 */
	public void setOnShowListener(DialogInterface.OnShowListener listener)
	{
		if(m_oDialog != null)
		{
		    m_oDialog.getNativeDialog().setOnShowListener(listener);
		}
	}
	
    /**
     * Like setOnShowListener, ignored before createView and replacing any earlier dismiss
     * listener.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
	{	        
        if(m_oDialog != null)
        {
        	m_oDialog.getNativeDialog().setOnDismissListener(listener);
        }
	 }
	
}
