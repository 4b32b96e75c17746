/*
 * Base activity for the office document screens. On create it subscribes to one
 * notification-center event and makes sure a local file operator exists. On destroy it
 * unsubscribes, and configuration changes are forwarded to the notification center. It also opens
 * the help page from the help menu item, holds the dictionary fragment and keeps the split flag
 * and pending save type for subclasses. The notification handler here is empty, so any reaction to
 * notifications comes from subclasses.
 */
package com.privenex.office.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.CommonContext;
import com.privenex.NotificationCenter;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.R;
import com.privenex.office.texteditor.UiDictionaryFragment;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.accessory.AccessoryActivity;

public class UxOfficeBaseActivity extends AccessoryActivity implements NotificationCenter.OnNotiFromNotiCenter {

    public enum SAVETYPE {
        None, SavingThenClose, SavingThenEmail, SavingThenUpload
    };

    public UiDictionaryFragment m_oDictionaryFragment;

    protected boolean 			m_bSplit = false;
    protected SAVETYPE 			m_eSavingType = SAVETYPE.None;
	protected Menu m_oMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    CoLog.i("[Document]",  null);
	    // Registration happens before super.onCreate, so this activity is already an observer
	    // while the base class initializes.
	    CommonContext.getNotiCenter().addObserver(NotificationCenter.NOTIFY_ALLSHARECAST_CONNECTED, this);

        super.onCreate(savedInstanceState);
        
        if ( FmFileDomain.instance().getCurrentOperator() == null )  // Operator 가 생성되지 않았다면 생성해둔다.
        	FmFileDomain.instance().createOperator(this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
	}
	
	@Override
    protected void onDestroy()
    {
        CoLog.i("[Document]",  null);
        
        CommonContext.getNotiCenter().removeObserver(NotificationCenter.NOTIFY_ALL, this);
        super.onDestroy();
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		CoLog.i("[Document]",  null);
		super.onConfigurationChanged(newConfig);
        // Called after the superclass has processed the change, so observers receive the updated
        // configuration.
        CommonContext.getNotiCenter().orientationChanged(newConfig);
    }
	
	@Override
	public void onNotiFromNotiCenter(int what, Object... arg) {
	}


    public void openHelpPage()
    {
        // Any exception from opening the help URL is swallowed, so a failure leaves the user on
        // the current screen.
        try {
            Utils.OpenHelpUrl(this);
        } 
        catch (Exception e) { }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    if(item.getItemId() == R.id.help){
	        Utils.OpenHelpUrl(this);
	    }
	    
		// The superclass still runs for the help item too, so its result is returned for every
		// item.
		return super.onOptionsItemSelected(item);
	}
	
	public Menu getMenu()
	{
		// Nothing in this class assigns m_oMenu, so this is null unless a subclass sets it.
		return m_oMenu;
	}

	// Dictionary
	
	public void setDictionaryInstace(Activity oActivity)
	{
		m_oDictionaryFragment = new UiDictionaryFragment(oActivity);
	}

	/**
	 * Overload resolution picks this version at compile time when the argument is typed as
	 * UxTextEditorActivity; either version replaces any existing fragment.
	 */
	public void setDictionaryInstace(UxTextEditorActivity oActivity)
	{
		m_oDictionaryFragment = new UiDictionaryFragment(oActivity);
	}
	
    public UiDictionaryFragment getDictionaryInstance()
    {
        return m_oDictionaryFragment;
    }
    
}
