/*
 * Abstract base for a page that builds its own view in onCreateView and stores it with setView.
 * The format applier and the activity are held through weak references, so getApplier and
 * getActivity return null when unset or once the referent has been collected. onResume, onPause
 * and onLocale are empty hooks, and isObserver returns false unless overridden. The first and last
 * view flags are only stored for subclasses to read, and getType and getDocumentType return the
 * same field.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.UDM;
import com.privenex.office.common.UxFormatApplier;

import java.lang.ref.WeakReference;

public abstract class UiFastFormatPage 
{
	WeakReference<UxFormatApplier> mApplier;
	WeakReference<Activity> mActivity;
	private View mView;
	private UDM.DocumentType mType;
	
	protected boolean mbFirstView = false;
	protected boolean mbLastView = false;
	
	public abstract View onCreateView(LayoutInflater inflator, ViewGroup container);

	public final View getView()
	{
		return mView;
	}
	
	public final UDM.DocumentType getType()
	{
		return mType;
	}
	
	public void setView(View view)
	{
		mView = view;
	}
	
	public void setApplier( UxFormatApplier applier)
	{
		mApplier = new WeakReference<UxFormatApplier>(applier);
	}
	
	public UxFormatApplier getApplier()
	{
		UxFormatApplier applier = null;
		
		if( mApplier != null )
		{
			applier = mApplier.get();
			
			if(applier == null)
			{
				applier = null;
			}
		}
		
		return applier;
	}
	
	/**
	 * Takes the caller's weak reference as it is, rather than wrapping the object as setApplier
	 * does.
	 */
	public void setActivity( WeakReference<Activity> activity)
	{
		mActivity = activity;		
	}
	
	public Activity getActivity()
	{
		Activity activity = null;

		if( mActivity != null )
		{
			activity = mActivity.get();
			
			if(activity == null)
			{
				activity = null;
			}
		}		
		
		return activity;
	}	
	
	public void setDocumentType(UDM.DocumentType type)
	{
		mType = type;
	}
	
	public UDM.DocumentType getDocumentType()
	{
		return mType;
	}
	
	public void onResume()
	{
		
	}
	
	public void onPause()
	{
		
	}
	
	public boolean isObserver()
	{
		return false;
	}
	
    public void setFirstView(boolean bcheck)
    {
    	mbFirstView = bcheck;
    }
    
    public void setLastView(boolean bcheck)
    {
    	mbLastView = bcheck;
    }
    
    public void onLocale()
    {
    	
    }
}
