/*
 * A file list whose items can't be selected: clicks and check changes do nothing. Pausing
 * dismisses any visible dialog fragment, and resuming ends any open action mode.
 */
package com.privenex.uxcontrol.uicontrol;

import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;

public class UiFileTypeListFragment extends UiFileListFragment
{
	@Override
	public void onPause()
	{
		super.onPause( );
		
		if( mFragment != null && mFragment.isVisible() ){
			mFragment.dismissAllowingStateLoss( );
		}
	}
	
	@Override
	public void onResume( )
	{
		super.onResume( );
		
		if( mMode != null )
			mMode.finish( );
	}
	
	@Override
	public void onItemCheckedStateChanged ( ActionMode mode, int position, long id, boolean checked ){
		
		/* item checks are ignored in this list */
		return;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		return;
	}
}
