/*
 * Drives the action-mode bar shown during a broadcast slide show: the master side and the
 * participant side inflate different menus. onCreateActionMode records the mode and its menu, puts
 * the auto-save process into broadcast mode and stops its timer. onDestroyActionMode clears the
 * broadcast flag and notifies the listener. A clicked item first updates its check and icon state
 * locally through toggleActionMenu, then its id goes to the listener. The public setters look
 * items up in mMenu and the title methods use mActionMode, so they depend on onCreateActionMode
 * having run.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.uxcontrol.uicontrol.common.UiFreeDrawingConfigFragment;

public class UiBroadCastActionModeCallBack implements ActionMode.Callback
{
	private static final int DEFAULT_COLOR = 0xffe60f0f;
	private static final int DEFAULT_OPACITY	= 100; //0 ~ 100%
	private static final int DEFAULT_WIDTH_FOR_MARKER = 2;
	
	/**
	 * onActionItemSelected gets each clicked item id after the local toggle has run;
	 * onActionModeFinished is called from onDestroyActionMode.
	 */
	public interface OnBroadCastActionListener
	{
		public void onActionItemSelected(int itemId);		
		public void onActionModeFinished();
	};

	public interface OnFreeDrawingActionListener
	{
		public void onFreeDrawingFinished();
	};

	/**
	 * Only setSlideMode writes this, and only on the master side, so a participant instance keeps
	 * null here.
	 */
	private UxSlideShowActivity.PenMode mPenMode;	
	private UiFreeDrawingConfigFragment m_oFreedrawingConfigFragment;
	private OnBroadCastActionListener m_oListener;

	/**
	 * True from onCreateActionMode until onDestroyActionMode; isShow reports it.
	 */
	private boolean mbShow = false;
	private Activity mContext;
	/**
	 * Menu of the current action mode; every item lookup in this class goes through it.
	 */
	protected Menu mMenu;
	
	private int mMarkerWidth = DEFAULT_WIDTH_FOR_MARKER;
	private int mMarkerColor = DEFAULT_COLOR;
	private int mMarkerOpacity = DEFAULT_OPACITY;
    protected CoCoreFunctionInterface mCoreInterface;
    private ActionMode mActionMode = null;
    /**
     * Chooses which menu resource is inflated, and gates setSlideMode and both title updates.
     */
    private boolean m_bBroadCastMaster = false;
    
	public UiBroadCastActionModeCallBack(Activity a_oActivity, boolean a_bBroadCastMaster)
	{
		mContext = a_oActivity;
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        m_bBroadCastMaster = a_bBroadCastMaster;
	}
	
	public void setOnBroadCastActionListener(OnBroadCastActionListener a_oListener)
	{
		m_oListener = a_oListener;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		// The toggle runs before the listener call, so the listener sees the item's updated
		// checked state.
		toggleActionMenu( item.getItemId());

		if( m_oListener != null )
		{
			m_oListener.onActionItemSelected(item.getItemId());
		}		
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		// Kept so that finish() and the title updates can reach the mode after creation.
		mActionMode = mode;
		mMenu	= mActionMode.getMenu();

		// The master gets the view-mode menu and no title set here; a participant gets the
		// broadcast title and the slave menu.
		if(m_bBroadCastMaster)
			mode.getMenuInflater().inflate(R.menu.menu_broadcast_master_view_mode,menu);
		else
		{
			mode.setTitle(R.string.string_filemanager_broadcast);
			mode.getMenuInflater().inflate(R.menu.menu_broadcast_slave_mode,menu);
		}
		mbShow = true;
		// The timer is stopped while the bar is up, but the destroy path below only resets the
		// broadcast flag.
		EvAutoSaveProc.getInstance().setBroadcastMode(true);
		EvAutoSaveProc.getInstance().TimerOff();

		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{
		mbShow = false;		
		if( m_oListener != null )
		{
			m_oListener.onActionModeFinished();
		}
		
		EvAutoSaveProc.getInstance().setBroadcastMode(false);

		Utils.customizeActionModeDoneButton(mContext, R.string.cm_btn_done, R.drawable.done_btn);	//actionmode done 버튼 사이즈 조정	

	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		// Returning false tells the framework the menu was not changed here; menu changes are made
		// directly by the setters instead.
		return false;
	}

	public UxSlideShowActivity.PenMode getSlideMode()
	{
		return mPenMode;
	}

	/**
	 * Ignored on the participant side. For example, POINTER gives the mode item the pointer icon,
	 * hides the eraser group and shows the settings item titled for the pointer.
	 */
	public void setSlideMode(UxSlideShowActivity.PenMode a_penMode )
	{
		if(m_bBroadCastMaster)
		{
			mPenMode	= a_penMode;

			MenuItem omodeItem = mMenu.findItem(R.id.select_mode);
			MenuItem osettingItem = mMenu.findItem(R.id.setting_mode);

			if( a_penMode == UxSlideShowActivity.PenMode.VIEW )
			{
				omodeItem.setIcon(R.drawable.actionbar_icon_slide);
				mMenu.setGroupVisible(R.id.eraser_group,false);
				osettingItem.setVisible(false);
			}
			else if( a_penMode == UxSlideShowActivity.PenMode.POINTER )
			{
				omodeItem.setIcon(R.drawable.actionbar_icon_pointer_s);
				mMenu.setGroupVisible(R.id.eraser_group,false);
				osettingItem.setVisible(true);
				osettingItem.setTitle(R.string.slide_show_tooltip_pointer_setting);
			}
			else if( a_penMode == UxSlideShowActivity.PenMode.MARKER )	//펜모드
			{
				// Only the MARKER branch makes the mode item checkable, and no branch turns that
				// off again.
				omodeItem.setCheckable(true);
				omodeItem.setIcon(R.drawable.actionbar_icon_pen_s);
				mMenu.setGroupVisible(R.id.eraser_group,true);
				osettingItem.setVisible(true);
				osettingItem.setTitle(R.string.slide_show_tooltip_pen_setting);
			}
			omodeItem.setTitle(R.string.slide_show_tooltip_change_mode);

			// Each mode change leaves the eraser unchecked with its plain icon, so the eraser
			// starts inactive in the new mode.
			MenuItem oEraserItem = mMenu.findItem( R.id.ersaer_mode );  //지우개 모드
			oEraserItem.setIcon(R.drawable.actionbar_icon_eraser);
			oEraserItem.setChecked(false);
		}
	}

	/**
	 * Keeps the pen and eraser items mutually exclusive and flips the alone item; ids other than
	 * these four are ignored. For example, with the eraser checked, tapping select_mode checks the
	 * pen with its selected icon and unchecks the eraser.
	 */
	private void toggleActionMenu(int menuId)
	{
		if( menuId == R.id.alone_mode)
		{
			MenuItem oItem = mMenu.findItem(R.id.alone_mode);
			if( oItem.isChecked() == true)
			{
				oItem.setIcon(R.drawable.actionbar_icon_alone);
				oItem.setChecked(false);
				oItem.setTitle(mContext.getString(R.string.string_slideshow_alone));
			}
			else
			{
				oItem.setIcon(R.drawable.actionbar_icon_together);
				oItem.setChecked(true);	
				oItem.setTitle(mContext.getString(R.string.bc_tooltip_alone_off));
			}
		}	
		else if( menuId == R.id.ersaer_mode)  //지우개 모드
		{
			MenuItem oSelectItem = mMenu.findItem(R.id.select_mode);  //펜모드
			MenuItem oEraserItem = mMenu.findItem( R.id.ersaer_mode );  //지우개 모드

			if( oEraserItem.isChecked() == true)
			{
				oEraserItem.setIcon(R.drawable.actionbar_icon_eraser);
				oEraserItem.setChecked(false);	
				
				oSelectItem.setIcon(R.drawable.actionbar_icon_pen_s);
				oSelectItem.setChecked(true);	
			}
			else
			{
				oEraserItem.setIcon(R.drawable.actionbar_icon_eraser_s);
				oEraserItem.setChecked(true);	
				
				oSelectItem.setIcon(R.drawable.actionbar_icon_pen);
				oSelectItem.setChecked(false);	
			}
		}
		else if( menuId == R.id.ersaer_all_mode)  //전체지우기
		{
			MenuItem oSelectItem = mMenu.findItem(R.id.select_mode);  //펜모드
			MenuItem oEraserItem = mMenu.findItem( R.id.ersaer_mode );  //지우개 모드

			oEraserItem.setIcon(R.drawable.actionbar_icon_eraser);
			oEraserItem.setChecked(false);	
			
			oSelectItem.setIcon(R.drawable.actionbar_icon_pen_s);
			oSelectItem.setChecked(true);	
		}
		else if( menuId == R.id.select_mode)  //펜모드
		{
			MenuItem oSelectItem = mMenu.findItem(R.id.select_mode);  //펜모드
			MenuItem oEraserItem = mMenu.findItem( R.id.ersaer_mode );  //지우개 모드
			// With the eraser not checked, tapping the pen leaves both items as they are.
			if( oEraserItem.isChecked() == true)
			{
				oSelectItem.setIcon(R.drawable.actionbar_icon_pen_s);
				oSelectItem.setChecked(true);	
				oEraserItem.setIcon(R.drawable.actionbar_icon_eraser);
				oEraserItem.setChecked(false);							
			}
		}
	}
	
	public void updateCurrentClientTitle(int a_Number)
	{
		if(m_bBroadCastMaster)
		{
			// The title count is the manager's client count minus one; 4 clients give 3 in the
			// title.
			int usercount = (ServerCommandManager.getInstance().getCurrentClientCount() - 1);
			String szTitle = String.format( mContext.getString( R.string.string_slideshow_participants_number ), usercount );
			mActionMode.setTitle(szTitle);
		}
	}	
	
	/**
	 * 0 hides the room-search item. 3 and 300 show it checked with the on icon, and 101 and 20
	 * show it unchecked with the off icon. Any other value leaves the item unchanged.
	 */
	public void setBlueToothStatus(int bluetoothOn)
	{
		MenuItem oItem = mMenu.findItem( R.id.room_search_mode ); //방검색 모드
		if(bluetoothOn == 0)
			oItem.setVisible(false);
		else if(bluetoothOn == 3)
		{
			oItem.setChecked(true);
			oItem.setIcon(R.drawable.actionbar_icon_room_search_on_selector);
			oItem.setVisible(true);
		}
		else if(bluetoothOn == 101)
		{
			oItem.setChecked(false);
			oItem.setIcon(R.drawable.actionbar_icon_room_search_off_selector);
			oItem.setVisible(true);
		}
		else if(bluetoothOn == 20)
		{
			oItem.setVisible(true);
			oItem.setChecked(false);
			oItem.setIcon(R.drawable.actionbar_icon_room_search_off_selector);
		}
		else if(bluetoothOn == 300)
		{
			oItem.setChecked(true);
			oItem.setIcon(R.drawable.actionbar_icon_room_search_on_selector);
			oItem.setVisible(true);
		}
	}
	
	/**
	 * true matches the int case 3 and false matches 101; the item is made visible either way.
	 */
	public void setBlueToothStatus(boolean bluetoothOn)
	{
		MenuItem oItem = mMenu.findItem( R.id.room_search_mode ); //방검색 모드
		if(bluetoothOn == true) //모바일이 블루투스 켜져있을떄
		{
			oItem.setChecked(true);
			oItem.setIcon(R.drawable.actionbar_icon_room_search_on_selector);
			oItem.setVisible(true);
		}
		else //모바일이 블루투스 꺼져있을때
		{
			oItem.setVisible(true);
			oItem.setChecked(false);
			oItem.setIcon(R.drawable.actionbar_icon_room_search_off_selector);
		}
	}		
	
	public void setAllowSave(boolean allowSave)
	{
		MenuItem oItem = mMenu.findItem( R.id.paper_save_mode ); //페이퍼 저장
		if(allowSave == true)
			oItem.setVisible(true);
		else
			oItem.setVisible(false);
	}
	
	
	public boolean isShow()
	{
		return mbShow;
	}

	/**
	 * Ending the mode makes the framework call onDestroyActionMode; mActionMode must already be
	 * set by onCreateActionMode.
	 */
	public void finish() 
	{
		mActionMode.finish();
	}

	/**
	 * Applies the same state change as a click but does not notify the listener.
	 */
	public void setToggleActionMenu(int nSelectItem) 
	{
		toggleActionMenu(nSelectItem);
	}

	/**
	 * Rebuilds the master title from the string resource, so after a locale change it uses the
	 * current language with the same count.
	 */
	public void onLocale() 
	{        
		if(m_bBroadCastMaster)
		{
			int usercount = (ServerCommandManager.getInstance().getCurrentClientCount() - 1);
	    	String szTitle = String.format( mContext.getString( R.string.string_slideshow_participants_number ), usercount );
	    	mActionMode.setTitle(szTitle);
		}
	}

}
