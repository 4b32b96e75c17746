/*
 * Shows a dialog listing ten recovery-cycle choices and marks the one saved in the "FmSetting"
 * preferences under "fm_setting_recovery_cycle". The labels are built once in onCreate. The
 * adapter draws each row and checks it against the saved value. Tapping a row passes the position
 * to the caller's listener and closes the dialog, but does not save anything itself. Pressing
 * Enter on the list saves the selected row as a value from 1 to 10 and closes the dialog. Both the
 * adapter and the key handler read m_pref, which is only assigned in onActivityCreated.
 */
package com.privenex.filemanager.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.privenex.filemanager.R;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;

import java.util.ArrayList;

public class UiSettingAutoRecoveryDialog extends DialogFragment implements AdapterView.OnItemClickListener
{
	public static final String TAG = "settingautorecovery";

	/**
	 * Public so callers can reach it; it is also passed as the parent argument when a row click is
	 * forwarded to m_oListener.
	 */
	public ListView m_oListView = null;


	private Activity m_oActivity = null;	
	/**
	 * Labels in display order, where index i stands for the cycle value i + 1.
	 */
	private ArrayList<String> m_oAutoRecoveryCycleItem     = null;
	private AutoRecoveryListAdaptor m_oAutoRecoveryListAdaptor    = null; 
	
	/**
	 * Optional; when null, a row click only dismisses the dialog.
	 */
	private AdapterView.OnItemClickListener m_oListener = null;
	
	private SharedPreferences m_pref = null;	
	
	public static UiSettingAutoRecoveryDialog newInstance()
	{
		UiSettingAutoRecoveryDialog oNewRecoveryFragment = new UiSettingAutoRecoveryDialog();
		return oNewRecoveryFragment;
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setCancelable( true );
		// Theme 0 keeps the default theme for the frameless style.
		setStyle( DialogFragment.STYLE_NO_FRAME, 0 );
		m_oActivity = getActivity();
		
		m_oAutoRecoveryCycleItem = new ArrayList<String>();
		// Runs i = 1..10, so it adds ten labels and index 0 shows the value 1.
		for (int i = 1; i < 11; i++ )
			m_oAutoRecoveryCycleItem.add( String.format( this.getResources().getString( R.string.string_setting_auto_recovery_cycle_item ), i ) );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{   
		LayoutInflater luInflater = LayoutInflater.from( getActivity() );
		View view = luInflater.inflate( R.layout.dialog_auto_recovery_layout, container, false );
		m_oListView = (ListView)view.findViewById( R.id.auto_recovery_list_view );
		m_oAutoRecoveryListAdaptor = new AutoRecoveryListAdaptor();
		m_oListView.setAdapter( m_oAutoRecoveryListAdaptor );
		m_oListView.setFocusable( true );
		m_oListView.setOnKeyListener( new View.OnKeyListener() {
			@Override
			public boolean onKey( View view, int keyCode, KeyEvent event )
			{
				boolean result = true;
				// Only key-up events are consumed; key-down and other keys return false so the
				// list still handles its own navigation.
				if( event.getAction() == KeyEvent.ACTION_UP )
				{
					switch( keyCode )
					{
					    case KeyEvent.KEYCODE_ENTER:
						{
							int position = m_oListView.getSelectedItemPosition();
							SharedPreferences.Editor editPref = m_pref.edit();
							// The zero-based row is stored plus one; for example, selecting row
							// index 4 saves 5.
							editPref.putInt( "fm_setting_recovery_cycle", position + 1 ); // 1~10 
							// commit writes synchronously, so the value is stored before the
							// dialog is dismissed.
							editPref.commit();								
							view.playSoundEffect( SoundEffectConstants.CLICK );								
							dismiss();
							break;
						}
						
					    default:
						    result = false;
						    break;
					}
				}
				else
					result = false;
				return result;
			}

		} );

		return view;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		m_pref = getActivity().getSharedPreferences( "FmSetting", Activity.MODE_PRIVATE);
		
		final Dialog dialog = getDialog();	
		dialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent);
		// Fixed width from a dimension resource, with height wrapping the list.
		dialog.getWindow().setLayout(
				m_oActivity.getResources().getDimensionPixelSize(R.dimen.recover_cycle_layout_width)
				, ViewGroup.LayoutParams.WRAP_CONTENT);		
	}

	public void setOnItemClickListener( AdapterView.OnItemClickListener a_oListener )
	{
		m_oListener = a_oListener;
	}

	/**
	 * Left empty; clicks are handled by the listener that getView attaches to each row holder.
	 */
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		
	}	
	
	class AutoRecoveryListAdaptor extends BaseAdapter
	{
		public AutoRecoveryListAdaptor()
		{
			
		}   			
		
		@Override
		public int getCount()
		{
			return m_oAutoRecoveryCycleItem.size();
		}

		@Override
		public Object getItem( int position )
		{
			return m_oAutoRecoveryCycleItem.get( position );
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent )
		{
			// Reuses a recycled row when one is available and only inflates a new one otherwise.
			if( convertView == null )
				convertView = LayoutInflater.from( getActivity() ).inflate( R.layout.dialog_auto_recovery_mode_item, parent, false );	
			
    		CheckableLinearLayout oListHolder = (CheckableLinearLayout) convertView.findViewById( R.id.auto_recovery_cycle_holder );
	        oListHolder.setTag( m_oAutoRecoveryCycleItem.get(position) );
	        // A new listener is attached on every bind, so a recycled row reports its current
	        // position rather than a stale one.
	        oListHolder.setOnClickListener( new View.OnClickListener() {
			
				@Override
				public void onClick(View v)
				{
					if( m_oListener != null )
						m_oListener.onItemClick( m_oListView, v, position, v.getId() );
					dismiss();
				}
			});			
			

			CheckedTextView oRecoveryMinTextView = (CheckedTextView) convertView.findViewById( R.id.auto_recovery_min_text );			
			oRecoveryMinTextView.setTag( m_oAutoRecoveryCycleItem.get(position) );			
			oRecoveryMinTextView.setText( m_oAutoRecoveryCycleItem.get(position).toString() );			
			
			// With nothing saved, the default 2 checks row index 1; a saved 7 checks row index 6.
			if( (position + 1) == m_pref.getInt( "fm_setting_recovery_cycle", 2 ) ) // 기본 2분 1,2,3,4...10 array 순서대로...
				oListHolder.setChecked( true );
			else
				oListHolder.setChecked( false );	
			oListHolder.setBackgroundResource( R.drawable.common_listitem_check_selector );				
			
			return convertView;
		}		
	}
}
