/*
 * Drives a selectable list for the settings screen: the inner adapter draws each row's name and
 * comment, and an item-select command from the list view is passed on to a registered listener as
 * an account-select command. The adapter reads the outer adapter mode, so mode 4 disables every
 * row it draws. registerCommandListener has to be called before any item is selected.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.filemanager.R;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.util.Arrays;
import java.util.List;

public class UiFileSettingAccountList implements UiUnitView.OnCommandListener
{
	
	Toast      m_oToast = null;
	/**
	 * Starts at -1, meaning no row is selected, and then holds the last index that came in with an
	 * item-select command.
	 */
	public int	m_nFocusedIndex=-1;
	Activity   m_oActivity;
	
	/**
	 * Set once in the constructor and read by every row the inner adapter draws.
	 */
	private int 							m_nAdapterMode = 0;
	
	/** 커맨드 리스너 */
	private UiUnitView.OnCommandListener					m_oCommandListener;
	
	
	public UiFileSettingAccountList( Activity a_oActivity, int a_nAdapterMode )
	{
		this.m_oActivity = a_oActivity;
		m_oToast = Toast.makeText( m_oActivity, null, Toast.LENGTH_SHORT );
		
		m_nAdapterMode = a_nAdapterMode;
	}
	
	public void createView()
	{
		return;
	}
	
	@Override
	public void onCommand( UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs )
	{
		switch( a_eCommand )
		{
			case eUC_ItemSelect:
				// The first argument must be an Integer holding the row index; any other type
				// throws a ClassCastException.
				int nIndex = (int) ((Integer)a_aoArgs[0]);
				m_nFocusedIndex = nIndex;
			
				// The listener is called without a null check, so it must already be registered;
				// the stored index is passed on unchanged.
				m_oCommandListener.onCommand( a_oView, UiEnum.EUnitCommand.eUC_File_SelectAccount, m_nFocusedIndex ); // 항목 선택
				break;
			default:
				break;
		}
	}
	
	public void defocusList()
	{
		return;
	}
	
	public void setFocusList( int a_nPosition )
	{
		return;
	}
	
	public void updateList()
	{
		return;
	}
	
	public List< UiUnit_ListControl.Item > makeListControlItem()
	{
		UiUnit_ListControl.Item[] item = new UiUnit_ListControl.Item[]
		{};
		// Returns an empty, fixed-size list, so adding to it throws UnsupportedOperationException.
		return Arrays.asList( item );
	}
	
	public void registerCommandListener( UiUnitView.OnCommandListener a_oOnCommandListener )
	{
		this.m_oCommandListener = a_oOnCommandListener;
	}
	
	class AccountListAdapter extends UiCustomAdapter<UiUnit_ListControl.Item>
	{
		/**
		 * Row to highlight, fixed when the adapter is built; -1 matches no position, so every row
		 * gets the normal selector.
		 */
		private int					m_nFocusedItem	= -1;
		
		public AccountListAdapter( Context context, int a_nItemViewResourceId, List<UiUnit_ListControl.Item> objects, UiUnit_ListControl a_oOwner, int a_nFocusedItem )
		{
			super(context, a_nItemViewResourceId, objects, a_oOwner );
			
			this.m_nFocusedItem = a_nFocusedItem;
		}
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			UiUnit_ListControl.Item oItem = getItem( position );
			
			// Inflates a new row only when there is no recycled view to reuse.
			if( convertView == null )
			{
				LayoutInflater oInflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				convertView = oInflater.inflate( this.m_nItemViewResourceId, parent, false );
			}
			
			TextView oItemNameView = (TextView) convertView.findViewById( R.id.name );
			TextView oItemCommentView = (TextView) convertView.findViewById( R.id.comment );

			// Mode 4 shows the list disabled
			if(m_nAdapterMode == 4)
				convertView.setEnabled(false);
			else
				convertView.setEnabled(true);
			
			if( oItemNameView != null )
			{
				oItemNameView.setEllipsize( TextUtils.TruncateAt.END );
				oItemNameView.setText( oItem.m_strName );
				
				if(m_nAdapterMode == 4)
					oItemNameView.setEnabled(false);
				else
					oItemNameView.setEnabled(true);

			}
			
			if( oItemCommentView != null )
			{
				// A null comment sets the view to GONE, so it takes up no space and the name is
				// the only visible text.
				if( oItem.m_strComment == null )
				{
					oItemCommentView.setVisibility( View.GONE );
				}
				else
				{
					oItemCommentView.setVisibility( View.VISIBLE );
				}

				oItemCommentView.setText( oItem.m_strComment );
				// The comment follows the item's own enabled flag, not the adapter mode.
				oItemCommentView.setEnabled( oItem.m_bIsEnable );
			}

			// Focus 처리
			if( m_nFocusedItem == position )
			{
				convertView.setBackgroundResource( R.drawable.settings_list_pressed );
			}
			else
			{
				convertView.setBackgroundResource( R.drawable.dropdown_selector_common );
			}
			
			return convertView;
		}
	}
}
