/*
 * Feeds a list view with BroadcastData rows whose layout depends on the network type. For WIFI,
 * each row shows a lock icon when a password is used, plus the room title, the date and the
 * attendee count. For BLUETOOTH, it shows an icon for the device type and the device name. Rows
 * are recycled through a ViewHolder kept as the view's tag.
 */
package com.privenex.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.broadcast.data.BroadcastData;
import com.privenex.broadcast.define.BCDefine;
import com.privenex.office.R;

import java.util.ArrayList;

//=======================================================
// Class & Interface declaration.
//=======================================================

public class BroadcastListAdapter extends BaseAdapter
{
	//=======================================================
    // Member variables.
    //=======================================================

	private LayoutInflater mInflater				= null;
	/**
	 * Must be non-null, because getCount and getItem index it directly.
	 */
	private ArrayList<BroadcastData> mBroadcastDataList	= null;
	
	/**
	 * Checked against the BCDefine.NetworkType values in getView. Any other value leaves a
	 * recycled row's content unchanged.
	 */
	private int mNetworkType						= 0;
	
	//=======================================================
    // Constructor.
    //=======================================================
	
	public BroadcastListAdapter( Context context, ArrayList<BroadcastData> broadcastDataList, int nType )
	{
		mBroadcastDataList = broadcastDataList;
		mNetworkType = nType;
		
		mInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	//=============================================================
	// Public Method
	//=============================================================
	
	public void setNetworkType( ArrayList<BroadcastData> broadcastDataList, int nType )
	{
		// Swaps the list and the type together. Nothing is notified here, so the caller must
		// trigger the redraw.
		mBroadcastDataList = broadcastDataList;
		mNetworkType = nType;
	}

	//=============================================================
	// Override Method
	//=============================================================
	
	@Override
	public int getCount()
	{
		return mBroadcastDataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mBroadcastDataList.get( position );
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an item's id changes when rows are added or removed
		// ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		// inflate된 뷰가 없는 경우에만 inflate
		if( convertView == null )
		{
			convertView = mInflater.inflate( R.layout.bc_list_item_view, parent, false );
			holder = new ViewHolder();
			holder.m_ivIcon		= (ImageView)convertView.findViewById( R.id.bc_list_item_icon );
			holder.m_ivLock		= (ImageView)convertView.findViewById( R.id.bc_list_item_lock );
			holder.m_tvName		= (TextView)convertView.findViewById( R.id.bc_list_item_name );
			holder.m_tvDate		= (TextView)convertView.findViewById( R.id.bc_list_item_date );
			holder.m_tvCount	= (TextView)convertView.findViewById( R.id.bc_list_item_count );
			
			convertView.setTag( holder );
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		BroadcastData broadcastData = (BroadcastData)getItem( position );
		// A null entry yields a null row view.
		if( broadcastData == null )
		{
			convertView = null;
		}
		else
		{
			// Rows are recycled, so each branch sets the visibility of every view it uses; that
			// clears stale state left by the other network type.
			holder.m_tvName.setVisibility( View.VISIBLE );
			
			switch( mNetworkType )
			{
			case BCDefine.NetworkType.WIFI :
				holder.m_ivIcon.setVisibility( View.GONE );
				if( broadcastData.usePassword() )
				{
					holder.m_ivLock.setVisibility( View.VISIBLE );
					// The title is padded with four leading spaces whenever the lock icon is
					// visible.
					holder.m_tvName.setText( "    " + broadcastData.getRoomTitle() );
				}
				else
				{
					holder.m_ivLock.setVisibility( View.GONE );
					holder.m_tvName.setText( broadcastData.getRoomTitle() );
				}
				holder.m_tvDate.setVisibility( View.VISIBLE );
				holder.m_tvDate.setText( broadcastData.getDate() );
				holder.m_tvCount.setVisibility( View.VISIBLE );
				holder.m_tvCount.setText( String.valueOf( broadcastData.getAttendeeCount() ) );
				break;
			case BCDefine.NetworkType.BLUETOOTH :
				holder.m_ivIcon.setVisibility( View.VISIBLE );
				// Device types other than these three keep whatever icon the recycled row had.
				switch( broadcastData.getDeviceType() )
				{
				case BCDefine.DeviceType.UNKNOWN :
					holder.m_ivIcon.setImageResource( R.drawable.popup_list_ico_broadcast_unknown_selector );
					break;
				case BCDefine.DeviceType.PHONE :
					holder.m_ivIcon.setImageResource( R.drawable.popup_list_ico_broadcast_phone_selector );
					break;
				case BCDefine.DeviceType.TABLET :
					holder.m_ivIcon.setImageResource( R.drawable.popup_list_ico_broadcast_tablet_selector );
					break;
				}
				holder.m_ivLock.setVisibility( View.GONE );
				holder.m_tvName.setText( broadcastData.getDeviceName() );
				holder.m_tvDate.setVisibility( View.GONE );
				holder.m_tvCount.setVisibility( View.GONE );
				break;
			}
		}
		
		return convertView;
	}

	//=============================================================
    // View holder
    //=============================================================
	
	private class ViewHolder
	{
		/**
		 * Child views of one row, looked up once at inflate time and reused on every rebind.
		 */
		ImageView m_ivIcon;
		ImageView m_ivLock;
		TextView m_tvName;
		TextView m_tvDate;
		TextView m_tvCount;
	}
}
