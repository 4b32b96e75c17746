/*
 * Shows a borderless popup list that lets the user start a slide show from the first slide or from
 * the current one, and passes the choice to the host activity. newInstance binds the activity as
 * both owner and FileMenuListener. onCreate fills in the document type from the core engine if it
 * is still unset. onCreateView builds one list item per menu-table row and sizes the list to its
 * widest label. onActivityCreated places the window below the action bar, and onCommand forwards
 * the chosen row's action code to the listener and then closes the popup.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl.Item;

import java.util.ArrayList;
import java.util.List;

public class UiSlideShowMenuFragment extends DialogFragment implements E.EV_DOCEXTENSION_TYPE, View.OnClickListener, UiUnitView.OnCommandListener
{
	public static final String TAG = "file menu";

	/**
	 * The host activity implements this contract; FIRST and CURRENT are the action codes stored in
	 * the third column of the menu table and passed back through onSlideShowSelected.
	 */
	public interface FileMenuListener {
		int FIRST = 0;
		int CURRENT = 1;

		void onSlideShowSelected( int menu );
		boolean isFileMenuItemEnable( int index );
	}

	/**
	 * A list item that also keeps its action code, so that a selected position can be mapped back
	 * to FIRST or CURRENT.
	 */
	public static class FileMenuItem extends Item {
		protected int mWhatToDo;

		public FileMenuItem( String a_strName, int a_nImageResourceId, int menuIndex ) {
			super(a_strName, a_nImageResourceId );
			mWhatToDo = menuIndex;
		}
		
		public int getWhatToDo() {
			return mWhatToDo;
		}
	}

	private FileMenuListener mListener = null;
	private Activity mActivity;

	/**
	 * Each row holds {label string resource, icon selector drawable, action code}, and
	 * onCreateView reads the columns in that order.
	 */
	private final int mCmFileMenu[][] = {
				{ R.string.dm_slide_show_start_first_page, R.drawable.menu_icon_firstslide_selector, FileMenuListener.FIRST },
				{ R.string.dm_slide_show_start_current_page, R.drawable.menu_icon_presentslide_selector, FileMenuListener.CURRENT } };

	private int[][] mMenuArray = mCmFileMenu;
	
	private List<Item> mMenuItems;
	private UiUnit_ListControl m_oListControl;
	/**
	 * The value -1 means the type is not set yet; onCreate queries the engine only while it is
	 * negative, so a setDocType call made before onCreate keeps its value.
	 */
	private int m_nDocExtensionType = -1 ;

	public static UiSlideShowMenuFragment newInstance( Activity activity ) {
		UiSlideShowMenuFragment saveMenuFragment = new UiSlideShowMenuFragment();
		saveMenuFragment.mActivity = activity;
		// The activity is cast here, so an activity that does not implement FileMenuListener
		// causes a ClassCastException at creation.
		saveMenuFragment.mListener = (FileMenuListener) activity;
		return saveMenuFragment ;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// onCreate 에서는 Document Type 이 아직 Set 되지 않았다.
		if( m_nDocExtensionType < 0){
			m_nDocExtensionType = CoCoreFunctionInterface.getInstance().getDocumentExtType();
			initDocTypeMenuArray( m_nDocExtensionType );
		}
		setCancelable( true );
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}

	@Override
	public View onCreateView( LayoutInflater a_inflater, ViewGroup container, Bundle savedInstanceState ){

		mMenuItems = new ArrayList<Item>();
		Paint p = new Paint();
		p.setTextSize( getResources().getDimensionPixelSize(R.dimen.common_file_menu_textsize ) );
		
		// Tracks the widest label in pixels at the menu text size; for example, labels measuring
		// 120 and 150 px leave textLength at 150.
		int textLength = 0;
		int length = mMenuArray.length;
		// If there is no listener, the loop does not run and the menu stays empty.
		for( int index=0; index < length && mListener != null; ++index ) {
			FileMenuItem menuItem = new FileMenuItem( getResources().getString( mMenuArray[ index ][ 0 ] ), mMenuArray[ index ][ 1 ], mMenuArray[ index ][ 2 ] );
			if ( mListener != null ) {
				mListener.isFileMenuItemEnable( mMenuArray[ index ][ 2 ] );
			}
			mMenuItems.add( menuItem );
			textLength = (int) Math.max( textLength, p.measureText( getResources().getString( mMenuArray[ index ][ 0 ] ) ) );
		}
		textLength += Utils.dipToPixel( getActivity(), 81 ); // List item 크기 31dp + Margin, Padding 50dp 더한값을 pixel로 변환
		
		// Sets a width floor: if the label width plus padding is smaller than
		// dialog_docsave_min_width, the minimum width is raised to that dimension.
		if( textLength < getResources().getDimensionPixelSize( R.dimen.dialog_docsave_min_width )){
			textLength = getResources().getDimensionPixelSize( R.dimen.dialog_docsave_min_width );
		}
		
		m_oListControl = new UiUnit_ListControl( getActivity(), R.layout.frame_listcontrol_office_file_menu_listitem, mMenuItems );
		m_oListControl.getNativeView().setSelector(R.drawable.actionbar_menu_selector_common);
		// Maps the list's item-selected event to the eUC_ItemSelect command, which
		// registerCommandListener delivers to onCommand.
		m_oListControl.setEvent( UiEnum.EUnitEvent.eUE_ItemSelected, UiEnum.EUnitCommand.eUC_ItemSelect );
		m_oListControl.registerCommandListener( this );
		m_oListControl.setWidth( ViewGroup.LayoutParams.WRAP_CONTENT );
		m_oListControl.setMinimumWidth( textLength );
		m_oListControl.getNativeView().setDivider(new ColorDrawable( 0xffcccccc ));
		m_oListControl.setDividerHeight( 1 );
		m_oListControl.getNativeView().setFooterDividersEnabled(false);
		
		View view = a_inflater.inflate( R.layout.frame_panel_office_file_menu, container, false );
		LinearLayout oFragmentView = (LinearLayout)view.findViewById( R.id.savemenu_fragment_container );
		oFragmentView.addView( m_oListControl.getNativeView() );
		return view;
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState ){
		super.onActivityCreated( savedInstanceState );
		
		// Positioning happens here because it reads the activity's action bar and slideshow view.
		onCalculatePosition();
	}
	
	public void onCalculatePosition() {
		// When the fragment is not shown as a dialog, there is no dialog window to place.
		if ( getShowsDialog() ) {
			Dialog dialog = getDialog();
			dialog.setCanceledOnTouchOutside( true );
			
			dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED );
			
			// The top offset equals the action bar height, so the popup opens just below the bar.
			int m_nY = getActivity().getActionBar().getHeight();
			
			final int[] pos = new int[2];
			View view = getActivity().findViewById( R.id.slideshow ) ;
			// If the slideshow view is missing, the window keeps its default placement.
			if ( view != null ) {
				view.getLocationOnScreen( pos );
				int m_nX = pos[0];
				// With TOP|LEFT gravity, x and y act as offsets from the top-left corner; a
				// slideshow view at x 400 with a 56 px bar puts the popup's corner at (400, 56).
				dialog.getWindow().setGravity( Gravity.TOP | Gravity.LEFT );
				dialog.getWindow().getAttributes().x = m_nX;
				dialog.getWindow().getAttributes().y = m_nY;
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.x = dialog.getWindow().getAttributes().x;
				params.y = dialog.getWindow().getAttributes().y;
				dialog.getWindow().setAttributes(params);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		// Any click on a view wired to this listener acts like a back press.
		activity.onBackPressed();
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch( a_eCommand ) {
		case eUC_ItemSelect:
			// The first argument is the selected position, which matches mMenuItems because the
			// list was built from it.
			int index = (Integer)a_aoArgs[0];
			int what = ((FileMenuItem)mMenuItems.get( index )).getWhatToDo();
			if( mListener != null ) {
				mListener.onSlideShowSelected( what );
			}
			break;
		}
		// The popup is dismissed after any command, not only after an item selection.
		dismiss();
	}

	public void setDocType( int a_nDocExtensionType ){
		m_nDocExtensionType = a_nDocExtensionType;
		initDocTypeMenuArray(m_nDocExtensionType) ;
	}
	
	private void initDocTypeMenuArray(int a_docType ) {
		mMenuArray = mCmFileMenu;
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// Adds the fragment through its own transaction; when the host is a UxDocViewerBase that
		// allows state loss, commitAllowingStateLoss avoids an IllegalStateException from
		// committing after the state has been saved.
		android.app.FragmentTransaction ft = manager.beginTransaction();
		ft.add( this, tag );
		
		if ( mActivity instanceof UxDocViewerBase && ((UxDocViewerBase)mActivity).getAllowStateLoss())
			ft.commitAllowingStateLoss();
		else
			ft.commit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
