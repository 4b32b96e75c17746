/*
 * Shows search options for the find bar in a popup window at the top right, below the action bar
 * and status bar. onCreateView builds a two-row checkbox list for match case and whole words,
 * shows a find/replace switch button only when the listener offers replace and the document is
 * editable, creates the popup and posts its placement. Toggling a row flips its stored flag and
 * reports it through OnConfigurationChangeListener; touching outside, a key event or a locale
 * change closes the popup. The popup window is created once per instance, so showing it with fresh
 * content takes a new instance.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.TargetScreenDpi;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.texteditor.UxTextEditorActivity;

import java.util.ArrayList;

public class UiFindMenuFragment implements E.EV_DOCEXTENSION_TYPE, AdapterView.OnItemClickListener
{
    private PopupWindow mPopupWindow = null;
	public static final String TAG = "find menu";
    private View m_oParent;
    /**
     * Bound to the thread that creates this object; used to post placement and the delayed
     * dismiss.
     */
    Handler m_oHandler = new Handler();

	/**
	 * One option row: a string resource id for its title and its checked state.
	 */
	public class FindListItem
	{
		public int mFindTitleId;
		public boolean mbChecked;

		public FindListItem( int a_iFindTitleId )
		{
			mFindTitleId = a_iFindTitleId;
		}
	}

	class FindMenuListAdaptor extends ArrayAdapter<FindListItem>
	{
		public FindMenuListAdaptor( Context context, int resource, ArrayList<FindListItem> objects ) {
			super( context, resource, objects );
		}

		/**
		 * Rows are reused through convertView, so the tag and click listener are set again each
		 * time; the tag holds the row position, and a click is routed to onItemClick with a null
		 * adapter view.
		 */
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			View view = convertView;

			if( view == null ) {
				view = LayoutInflater.from( getContext() ).inflate( R.layout.frame_panel_find_replace_menu_item, parent, false );
			}

			view.setTag( Integer.valueOf( position ) );
			view.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick( View v )
				{
					int position = (Integer)v.getTag();
					onItemClick(null, v, position, v.getId() );
				}
			});

			FindListItem oitem = getItem( position );

			TextView oTitleview = (TextView)view.findViewById( R.id.title );
			oTitleview.setText( m_oActivity.getString( oitem.mFindTitleId ) );

			CheckBox oCheckbox = (CheckBox)view.findViewById( R.id.check );
			oCheckbox.setChecked( oitem.mbChecked );
			return view;
		}
	}

	/**
	 * Callbacks the popup uses to report option changes and mode switches, and to ask whether
	 * replace may be offered.
	 */
	public interface OnConfigurationChangeListener
	{
		void onWholeWordConfigChanged(boolean bWholeWordOnly);
		void onMatchCaseConfigChanged(boolean bMatchCase);
		void onFindModeChanged(boolean bReplaceMode);
		void onRaiseKeypad();
		boolean checkReplaceOffered();
	}

	private Activity m_oActivity;
	private ArrayList<FindListItem> m_oItems;

	FindMenuListAdaptor adapter;
	private boolean mbReplaceMode = false;
	private ListView mList;

	/**
	 * No-op listener that stays in place only until the constructor assigns the given one.
	 */
	private OnConfigurationChangeListener mListener = new OnConfigurationChangeListener() {

		@Override
		public void onWholeWordConfigChanged(boolean bWholeWordOnly){}
		@Override
		public void onMatchCaseConfigChanged(boolean bMatchCase){}
		@Override
		public void onFindModeChanged(boolean bReplaceMode){}
		@Override
		public void onRaiseKeypad(){}
		@Override
		public boolean checkReplaceOffered(){return false;}
	};

	public UiFindMenuFragment(Activity a_oActivity, boolean replaceMode, OnConfigurationChangeListener listener)
	{
		m_oActivity = a_oActivity;			
		mbReplaceMode = replaceMode;
		mListener = listener;
	}

	/**
	 * Row 0 is always match case and row 1 whole words; onItemClick depends on that order.
	 */
	public void onCreateView(View a_oParent, boolean a_bMatchCase, boolean a_bWholewordOnly)
	{
        m_oParent = a_oParent;
        m_oItems = new ArrayList<FindListItem>();
		m_oItems.add( new FindListItem( R.string.string_common_search_option_match_case ) );
		m_oItems.get( 0 ).mbChecked = a_bMatchCase;

		m_oItems.add( new FindListItem( R.string.string_common_search_option_whole_words_only ) );
		m_oItems.get( 1 ).mbChecked = a_bWholewordOnly;

        // sheet documents search whole cells instead of whole words
        switch( CoCoreFunctionInterface.getInstance().getDocumentExtType() )    {
            case 5:
            case 20:
                m_oItems.get( 1 ).mFindTitleId = R.string.string_common_search_option_entire_cell;
                break;
        }

		View view = LayoutInflater.from( m_oActivity ).inflate( R.layout.frame_panel_find_replace_menu, null );
		adapter = new FindMenuListAdaptor( m_oActivity, R.layout.frame_panel_find_replace_menu_item, m_oItems );                   
		mList = (ListView)view.findViewById( R.id.list );
		mList.setAdapter( adapter );
        mList.setOnItemClickListener( this );
		mList.requestFocus();

        // View mode 1 in a document editor or 2 in a text editor counts as read-only and hides the
        // switch button; any other activity counts as editable.
        boolean isEditMode = true;
        if( m_oActivity instanceof UxDocEditorBase) {
            if (((UxDocEditorBase) m_oActivity).getViewMode() == 1)
                isEditMode = false;
        }   else if( m_oActivity instanceof UxTextEditorActivity)   {
            if ( ((UxTextEditorActivity)m_oActivity).getViewMode() == 2)
                isEditMode = false;
        }

		if(mListener.checkReplaceOffered() && isEditMode)
		{			
			Button changeModeButton = (Button)view.findViewById(R.id.change_mode_btn);
			changeModeButton.setVisibility(View.VISIBLE);
			
			if(mbReplaceMode) {
				changeModeButton.setText(R.string.string_common_search_option_change_to_find_mode);
			}
			else {
				changeModeButton.setText(R.string.string_common_search_option_change_to_replace_mode);
			}		
			
			changeModeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips the mode, tells the listener, asks it to raise the keyboard, then
					// closes the popup.
					mbReplaceMode = !mbReplaceMode;
					mListener.onFindModeChanged(mbReplaceMode);
					mListener.onRaiseKeypad();
					mPopupWindow.dismiss();					
				}
			});
		}

        createPopupWindow( view );

        // Placement is posted so it runs after the current message on this thread has finished.
        m_oHandler.post( new Runnable() {
            @Override
            public void run() {
                onCalculatePosition();
            }
        });
	}
	
	/**
	 * Makes the popup focusable, which it was not at creation, and shows it at the top right,
	 * shifted down by the action bar height plus the value from TargetScreenDpi.isStatusBar; does
	 * nothing before onCreateView sets the parent.
	 */
	public void onCalculatePosition()
	{
		if(mPopupWindow != null && m_oParent != null) 
		{			
			mPopupWindow.setFocusable(true);
			mPopupWindow.setTouchable(true);
		    ActionBar actionBar = m_oActivity.getActionBar();
		    int actionBarHeight = actionBar.getHeight();
		    mPopupWindow.showAtLocation(m_oParent, Gravity.RIGHT | Gravity.TOP, 0, actionBarHeight + TargetScreenDpi.isStatusBar( m_oActivity ) );
		}
	}
	
	/**
	 * Returns the existing popup unchanged if one was already made, so a later content view is
	 * ignored; width comes from a dimension resource and height wraps the content.
	 */
	public PopupWindow createPopupWindow(View a_oContentView)
    {        
        if(mPopupWindow != null)
            return mPopupWindow;
        
        mPopupWindow = new PopupWindow(a_oContentView,
        						m_oActivity.getResources().getDimensionPixelSize(R.dimen.search_option_menu_width),
        						ViewGroup.LayoutParams.WRAP_CONTENT);
        
        mPopupWindow.setBackgroundDrawable(m_oActivity.getResources().getDrawable(R.drawable.popover_bg));
        mPopupWindow.setFocusable(false);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setClippingEnabled(false);

        // Outside touches are consumed and the popup is closed 300 ms later, after which the
        // listener may raise the keyboard; other touches return false and go on to the list.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {            

            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	boolean bRet = false;
            	if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            		m_oHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPopupWindow.dismiss();
							mListener.onRaiseKeypad();
						}
					}, 300);
	            	bRet = true;	            	
	            }
            	return bRet;
            }
        });
        
        return mPopupWindow;
    }
    
	public boolean isPopupShowing() {
		return mPopupWindow == null ? false : mPopupWindow.isShowing();
	}

	/**
	 * Example: with match case off, tapping row 0 sets its flag true and calls
	 * onMatchCaseConfigChanged(true); the list is then redrawn so the checkbox follows.
	 */
	@Override
	public void onItemClick( AdapterView<?> adapterview, View view, int position, long id ) {
		FindListItem oitem = m_oItems.get( position );
		oitem.mbChecked = !oitem.mbChecked;
		switch( position ) {
			case 0:
				mListener.onMatchCaseConfigChanged( oitem.mbChecked );
				break;
			case 1:
				mListener.onWholeWordConfigChanged( oitem.mbChecked );
				break;
			default:
				break;
		}
		adapter.notifyDataSetChanged();
	}

    /**
     * close, dispatchKeyEvent and onLocale each only dismiss the popup if it is showing.
     */
    public void close() {
        if(isPopupShowing()) {
            mPopupWindow.dismiss();
        }
    }

	public void dispatchKeyEvent() {
        if(isPopupShowing()) {
            mPopupWindow.dismiss();
        }
    }

	public void onLocale() {
        if(isPopupShowing()) {
            mPopupWindow.dismiss();
        }
	}
}
