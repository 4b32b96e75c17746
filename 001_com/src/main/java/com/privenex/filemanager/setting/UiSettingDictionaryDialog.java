/*
 * Shows a dialog pinned to the top-right below the action bar, listing one entry per language in a
 * resource array. Each entry pairs that language with the first language in the array. Setup
 * happens in onActivityCreated: it builds the items, hides the list, positions the window and
 * starts the dictionary search control. The search control gets a handler with no cases and a
 * one-space keyword. Position is recalculated on configuration changes. onToastText shows messages
 * through a single reused Toast.
 */
package com.privenex.filemanager.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.dictionary.DictionarySearchControl;
import com.privenex.filemanager.R;

import java.util.ArrayList;
import java.util.List;

public class UiSettingDictionaryDialog extends DialogFragment implements AdapterView.OnItemClickListener
{
	public static final String TAG = "settingdictionary";
	
	private Activity m_oActivity = null;
	private ImageButton m_oNewFolderBtn;


	// LISTVIEW
	private ListView m_oSettingDictionaryListview;
	/**
	 * Filled in onActivityCreated, which appends without clearing; the adapter holds this same
	 * list object.
	 */
	private ArrayList<SettingDictionaryListItem> m_oItems = new ArrayList<SettingDictionaryListItem>();
	private FolderListAdapter m_oFolderPathListAdapter;
	/**
	 * Kept so onActivityCreated can find the list view after onCreateView has returned.
	 */
	View m_oView;
	private String[] mLanguage = null;

	// Dictionary
	private DictionarySearchControl m_DicSearchControl = null;	
	private Handler m_DicHandler = null;
	
	//TOAST
	Toast m_oToast = null;	
	
	public static UiSettingDictionaryDialog newInstance()
	{
		UiSettingDictionaryDialog oNewFileFragment = new UiSettingDictionaryDialog();
		return oNewFileFragment;
	}	

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setCancelable( true );
		setStyle( DialogFragment.STYLE_NO_FRAME, 0 );
		m_oActivity = getActivity();		
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		LayoutInflater oInflater = LayoutInflater.from( getActivity() );
		// A throwaway FrameLayout is passed as the parent so the root's layout params are resolved
		// without attaching; the container argument is not used.
		View oView = oInflater.inflate( R.layout.frame_fragment_setting_dictionary_layout, new FrameLayout( getActivity() ), false );		
		m_oView = oView;
		return m_oView;
	}

	@Override
	public void onActivityCreated( Bundle a_oSavedInstanceState )
	{
		super.onActivityCreated( a_oSavedInstanceState );
		TypedArray TypeLanguage = this.getResources().obtainTypedArray( R.array.setting_dictionary_language_array );
		mLanguage = new String[TypeLanguage.length()];

		for( int i = 0; i < TypeLanguage.length(); i++ )
		{
			mLanguage[i] = TypeLanguage.getString( i ); 
		}

		for( int i = 0; i < mLanguage.length; i++ )
		{
			// For an array [A, B, C] the items are (A, "A - A"), (B, "B - A") and (C, "C - A").
			m_oItems.add( new SettingDictionaryListItem( mLanguage[i], mLanguage[i] + " - " + mLanguage[0] ) );
		}

		// LISTVIEW
		m_oSettingDictionaryListview = (ListView) m_oView.findViewById( R.id.setting_dictionary_listview );
		m_oFolderPathListAdapter = new FolderListAdapter( m_oActivity, m_oItems );
		m_oSettingDictionaryListview.setAdapter( m_oFolderPathListAdapter );
		m_oSettingDictionaryListview.setOnItemClickListener( this );
		// The list is populated and wired up but starts hidden.
		m_oSettingDictionaryListview.setVisibility( View.GONE );

		getDialog().getWindow().setBackgroundDrawableResource( android.R.color.transparent );
		
		// Called here because getDialog() and its window exist by this point.
		onCalculatePosition();
		
		
		// Order matters: the control must be obtained and the handler created before setHandler,
		// and both must happen before the search is started.
		initDicSearchControl();
		setDictionaryHandler();
		m_DicSearchControl.setHandler( m_DicHandler );
		m_DicSearchControl.setKeywordSearch( " " );
	}

    public void initDicSearchControl()
    {
    	m_DicSearchControl = DictionarySearchControl.getInstance( m_oActivity );
    	m_DicSearchControl.setContext( m_oActivity );  
    	m_DicSearchControl.getDicListNSortFromCylazo();
    }    

	private void setDictionaryHandler()
	{
		// Created on the thread running onActivityCreated, so messages are delivered there; the
		// empty switch means every message is ignored.
		m_DicHandler = new Handler () {
			@Override
			public void handleMessage ( Message msg )
			{
				switch ( msg.what )
				{
				}
				return;
			}
		};
	}	
	
	/**
	 * Wraps the list it is given rather than a copy, and reuses recycled rows in getView.
	 */
	public class FolderListAdapter extends BaseAdapter
	{
		private Context m_oContext;

		private List<SettingDictionaryListItem> m_oItemList;

		public FolderListAdapter( Context a_oContext, ArrayList<SettingDictionaryListItem> a_oItemList )
		{
			this.m_oContext = a_oContext;
			this.m_oItemList = a_oItemList;
		}

		@Override
		public int getCount()
		{
			return m_oItemList.size();
		}

		@Override
		public Object getItem( int a_nPosition )
		{
			return m_oItemList.get( a_nPosition );
		}

		@Override
		public long getItemId( int a_nPosition )
		{
			return a_nPosition;
		}

		@Override
		public View getView( int a_nPosition, View a_oConvertView, ViewGroup a_oParentView )
		{
			SettingDictionaryListItem oItem = (SettingDictionaryListItem) getItem( a_nPosition );
			if( a_oConvertView == null )
			{
				LayoutInflater oInflater = (LayoutInflater)m_oContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				// Inflated with a null parent, so the root layout params of the item layout are
				// not applied.
				a_oConvertView = oInflater.inflate( R.layout.frame_fm_setting_dictionary_item, null );
			}
			TextView olanguageText = (TextView) a_oConvertView.findViewById( R.id.dictionary_language );
			TextView oDicTypeText = (TextView) a_oConvertView.findViewById( R.id.dictionary_type );

			olanguageText.setText( oItem.szLanguageType );
			oDicTypeText.setText( oItem.szDictionaryType );

			return a_oConvertView;
		}

	}

	public static class SettingDictionaryListItem
	{
		public String szLanguageType;
		public String szDictionaryType;

		public SettingDictionaryListItem( String szLanguageType, String szDictionaryType ) 
		{
			this.szLanguageType    = szLanguageType;
			this.szDictionaryType = szDictionaryType;			
		}
	}

	//위치 결정 함수
	public void onCalculatePosition()
	{
		// When the fragment is embedded instead of shown as a dialog, there is no window to
		// position.
		if( this.getShowsDialog() == false )
			return;
		
		Dialog oDialog = getDialog();
		oDialog.setCanceledOnTouchOutside( true );
		WindowManager.LayoutParams wLayoutParams = oDialog.getWindow().getAttributes();
				
	    final Display display = getActivity().getWindowManager().getDefaultDisplay();

	    // Fills the display below the action bar; for example, a 1280 px display with a 96 px bar
	    // gives 1184.
	    wLayoutParams.height = display.getHeight() - getActivity().getActionBar().getHeight();
	    oDialog.getWindow().setGravity( Gravity.RIGHT | Gravity.TOP );
	    
	    // With TOP gravity, y is an offset from the top edge, which pushes the window just below
	    // the action bar.
	    oDialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight();
		
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	public void onLocale()
	{

	}

	
	@Override
	public void onConfigurationChanged( Configuration newConfig ) 
	{
		// Display and action bar sizes can change on rotation, so height and offset are
		// recomputed.
		onCalculatePosition();
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{

	}
	
	public void onToastText( String a_strToastText )
	{
		if( this.m_oActivity != null )
		{
			// One Toast is created lazily and reused; later calls update its text.
			if( m_oToast == null )
			{
				m_oToast = Toast.makeText( this.m_oActivity, a_strToastText, Toast.LENGTH_SHORT );
			}
			else
			{
				m_oToast.setText( a_strToastText );
				// If the toast is still showing, it is cancelled before show() is called again
				// with the new text.
				if( m_oToast.getView().isShown() )
				{
					m_oToast.cancel();
				}
			}

			m_oToast.show();
		}
	}	

}
