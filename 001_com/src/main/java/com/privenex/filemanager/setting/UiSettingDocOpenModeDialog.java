/*
 * Shows a two-choice dialog for how documents open: index 0 is the built-in viewer and index 1 is
 * the editor. The choice is stored as that zero-based index in the "FmSetting" preferences under
 * "fm_setting_open_mode". The adapter checks the row equal to the stored index, defaulting to 0.
 * Pressing Enter saves the selected index and closes the dialog. Tapping a row only forwards the
 * position to the caller's listener and closes the dialog. m_pref is assigned in
 * onActivityCreated, and both the key handler and the adapter depend on it.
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

public class UiSettingDocOpenModeDialog extends DialogFragment implements AdapterView.OnItemClickListener
{
	public static final String TAG = "settingdocopenmode";

	/**
	 * Public, and passed as the parent argument when a row click is forwarded to m_oListener.
	 */
	public ListView m_oListView = null;


	private Activity m_oActivity = null;	
	/**
	 * A label's position is the exact value stored in preferences.
	 */
	private ArrayList<String> m_oDocOpenModeList     = null;
	private DocOpenModeListAdapter m_oDocOpenModeListAdapter    = null; 
	
	/**
	 * Optional; when null, a row tap only dismisses the dialog.
	 */
	private AdapterView.OnItemClickListener m_oListener = null;
	
	private SharedPreferences m_pref = null;	
	
	public static UiSettingDocOpenModeDialog newInstance()
	{
		UiSettingDocOpenModeDialog oNewDocOpenModeFragment = new UiSettingDocOpenModeDialog();
		return oNewDocOpenModeFragment;
	}
	
	public void setOnItemClickListener( AdapterView.OnItemClickListener a_oListener )
	{
		m_oListener = a_oListener;
	}

	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setCancelable( true );
		setStyle( DialogFragment.STYLE_NO_FRAME, 0 );
		// The activity is already attached in onCreate, so it can be used right away to load the
		// two labels.
		m_oActivity = getActivity();
		
		m_oDocOpenModeList = new ArrayList<String>();
		m_oDocOpenModeList.add( m_oActivity.getString( R.string.string_mainmenu_view_mode ) );	// 내장 뷰어( just view )
		m_oDocOpenModeList.add( m_oActivity.getString( R.string.string_viewer_mainmenu_editmode ) );	// 내장 에디터
		
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{   
		LayoutInflater luInflater = LayoutInflater.from( getActivity() );
		View view = luInflater.inflate( R.layout.dialog_docopen_mode_layout, container, false );
		m_oListView = (ListView)view.findViewById( R.id.doc_open_list_view );
		m_oDocOpenModeListAdapter = new DocOpenModeListAdapter();
		m_oListView.setAdapter( m_oDocOpenModeListAdapter );
		m_oListView.setFocusable( true );
		m_oListView.setOnKeyListener( new View.OnKeyListener() {
			@Override
			public boolean onKey( View view, int keyCode, KeyEvent event )
			{
				boolean result = false;
				// Enter is acted on at key-down; every other key or action leaves result false so
				// the list keeps its default handling.
				if( event.getAction() == KeyEvent.ACTION_DOWN )
				{
					switch( keyCode )
					{
					    case KeyEvent.KEYCODE_ENTER:
						{
							int position = m_oListView.getSelectedItemPosition();
							SharedPreferences.Editor editPref = m_pref.edit();
							// Stored as the zero-based index itself; for example, the second row
							// saves 1.
							editPref.putInt( "fm_setting_open_mode", position );
							editPref.commit();								
							view.playSoundEffect( SoundEffectConstants.CLICK );								
							dismiss();
							result = true;
							break;
						}
						
					    default:
						    break;
					}
				}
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
		// Reuses the same width dimension as the recovery-cycle dialog, with height wrapping the
		// content.
		dialog.getWindow().setLayout(
				m_oActivity.getResources().getDimensionPixelSize(R.dimen.recover_cycle_layout_width)
				, ViewGroup.LayoutParams.WRAP_CONTENT);	
	}

	/**
	 * Left empty; each row holder has its own click listener set in getView.
	 */
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		
	}	
	
	class DocOpenModeListAdapter extends BaseAdapter
	{		
		@Override
		public int getCount()
		{
			return m_oDocOpenModeList.size();
		}

		@Override
		public Object getItem( int position )
		{
			return m_oDocOpenModeList.get( position );
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent )
		{
			if( convertView == null )
				convertView = LayoutInflater.from( getActivity() ).inflate( R.layout.dialog_doc_open_mode_item, parent, false );	
			
    		CheckableLinearLayout oListHolder = (CheckableLinearLayout) convertView.findViewById( R.id.doc_open_mode_holder );
	        oListHolder.setTag( m_oDocOpenModeList.get(position) );
	        // Rebound on every getView so a recycled row forwards its current position.
	        oListHolder.setOnClickListener( new View.OnClickListener() {
			
				@Override
				public void onClick(View v)
				{
					if( m_oListener != null )
						m_oListener.onItemClick( m_oListView, v, position, v.getId() );
					dismiss();
				}
			});			
			

			CheckedTextView oTextview = (CheckedTextView) convertView.findViewById( R.id.doc_open_min_text );			
			oTextview.setTag( m_oDocOpenModeList.get(position) );			
			oTextview.setText( m_oDocOpenModeList.get(position).toString() );		
			
			// Checks the row whose position equals the saved value; with nothing saved, the first
			// row is checked.
			if( position == m_pref.getInt( "fm_setting_open_mode", 0 ) ) // 0 = just view
				oListHolder.setChecked( true );
			else
				oListHolder.setChecked( false );	
			// Set on every bind, so a recycled row also gets the selector background.
			oListHolder.setBackgroundResource( R.drawable.common_listitem_check_selector );				
			
			return convertView;
		}		
	}
}
