/*
 * Hosts a read-only document view: it wires the surface view, gesture detector and engine callback
 * to one object handler, then reacts to engine and UI messages arriving through handleMessage.
 * Opening is deferred until the surface view reports it is ready, and the load-complete hooks then
 * enable the main menu group, apply the fit zoom, restore memos and run any search key passed at
 * open. Search, save, replace and load-error results share the progress dialog and the
 * g_bProgressFlag state, which each finishing message clears. A memo fragment docks into a
 * right-hand panel, and the back key closes memo, inline popup and engine in that order.
 */
package com.privenex.office.viewer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.R;
import com.privenex.office.common.EvViewerObjectProc;
import com.privenex.office.common.ICoDocViewerCB;
import com.privenex.office.common.UxDocBroadCastBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxDocViewerBase.GestureStatus;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV.HYPERLINK_INFO;
import com.privenex.office.gesture.UxViewerGestureDetector;
import com.privenex.print.AccountDbHelper;
import com.privenex.print.UiAddAccountMsgDialog;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.KeyboardHandler;
import com.privenex.uxcontrol.inlinepopup.UiInlinePopup;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.FunctionType;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.InlineType;
import com.privenex.uxcontrol.uicontrol.UiFindActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiCloudPrintAccountDialog;
import com.privenex.uxcontrol.uicontrol.common.UiCloudPrintRangDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiViewModeSettingDialog;
import com.privenex.uxcontrol.uicontrol.common.UiViewModeSettingDialog.ViewType;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uicontrol.viewer.UiHwpMemoFragment;
import com.privenex.uxcontrol.uicontrol.word.UiWordMemoFragment;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UxViewerActivity extends UxDocBroadCastBase implements E.EV_VIEW_MODE, E.EV_EDIT_OBJECT_TYPE, UDM.USER_DEFINE_MESSAGE
{
	/**
	 * Self-reference handed to the gesture detector; it must be assigned before any detector is
	 * built or the detector receives null.
	 */
	protected UxViewerActivity	m_oViewer = null;

	/**
	 * Stored by setMoreMenu; nothing in this class reads it.
	 */
	protected int mMoreMenu;
	
	UiFindActionModeCallback m_oFindActionCB;
	UiHwpMemoFragment m_oMemoFragment;
	
	UiCloudPrintRangDialog oCloudPrintRangeDiaog;
	UiPrintRangeDialog oPrintRangeDialog;
	
	private UiZoomBar m_oZoomBar;
	
	/**
	 * Everything wired here uses the surface view and core interface inherited from the base
	 * class, so super.onCreate runs first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		CoLog.i("[Document]", null);
		
		super.onCreate(savedInstanceState);
		
		// The popup, the callback, the surface view and the gesture detector all get the same
		// mEvViewerObjectProc, so selection state is shared among them.
		mInlinePopup = new UiInlinePopup(this, mEvViewerObjectProc);
		
		m_oViewer = this;
		
		m_oViewerCB = new ICoDocViewerCB(m_oSurfaceView, mEvViewerObjectProc, this);
		m_oSurfaceView.setObjectHandler(mEvViewerObjectProc);
		
		m_oGestureDetector = new UxViewerGestureDetector(m_oViewer, m_oSurfaceView, mEvViewerObjectProc, this);
		m_oSurfaceView.setGestureHandler(m_oGestureDetector);
		
		// Only the first listener slot is filled; setEvListener repeats this same call.
		m_oCoreInterface.setListener(m_oViewerCB,null,null,null,null,null);
		
		//add context menu for open object toastmenu
		m_oSurfaceView.setOnCreateContextMenuListener(this);
		
		// The document is not opened here; openDocument runs once the surface view signals it is
		// ready to draw.
		m_oSurfaceView.setOpenDocumentListener(new UxSurfaceView.OpenDocumentListener() {
			
			@Override
			public void onReadyToOpenDocument()
			{
				openDocument();
			}
		});
		
		/*ActionBar for MainMenu */
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// This instance can be replaced in onLoadComplete for extension type 3.
		m_oMemoFragment = UiHwpMemoFragment.newInstance_2();
		
		m_oFindActionCB = new UiFindActionModeCallback( this );
		
		setActionBarBackground();
		
		/* mouse right button click listener */
		setOnMouseRightButtonClickListener( this.m_oSurfaceView, this );
		
	}
	
	/**
	 * One optional listener, told of MSG_PAGE_CHANGED; a later registration replaces the earlier
	 * one.
	 */
	private handlerPdfPageChange m_oHandlerPdfPageChange = null;
	
	public interface handlerPdfPageChange
	{
		public void onPageChange();
	}
	
	public void setOnHandlerPdfPageChangeListener( handlerPdfPageChange a_oListener )
	{
		m_oHandlerPdfPageChange = a_oListener;
	}
		
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// @ Progress Message Handler
	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void handleMessage(Message msg)
	{
		// The base class handles the message first; the cases below add viewer-specific handling
		// for the same codes.
		super.handleMessage(msg);
		
		Bundle oBundle = msg.getData();
		
		switch (msg.what)
		{
			// search started
			case MSG_SEARCH_LOADINGPROGRESS_WAIT:
				String m_szTitle = getResources().getString(R.string.string_progress_app_name_version);
				// The dialog is shown only while a progress operation is flagged, and cancelling
				// it stops the engine's text search.
				if( g_bProgressFlag == true )
				{
					String m_szContent = getResources().getString(R.string.string_progress_searching);
					m_oProgressDialog.setProgressText(m_szTitle,m_szContent);
					m_oProgressDialog.setCancelable(true);
					m_oProgressDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
						@Override
						public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
						{
							if( a_eCommand == EUnitCommand.eUC_ProgressCancel )
							{
								m_oCoreInterface.findTextStop();
							}
						}
					});
					m_oProgressDialog.show(true);
				}
				break;
				
			case MSG_SEARCH_MOVE:
				removeProgress();
				g_bProgressFlag = false;
				break;
				
			// reapply the current fit zoom mode
			case MSG_SYNC_ZOOM_MODE:
				// Re-applies the current mode only when it is fit-to-whole-page or fit-to-width;
				// any other zoom mode is left as it is.
				if( m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE )
				{
					m_oCoreInterface.setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE);
				}
				else if( m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH )
				{
					m_oCoreInterface.setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
				}
				break;
				
			case MSG_THUMBNAIL_UPDATE:
			case MSG_WHOLEPAGE_LOADED:
				break;
				
			case MSG_SEARCH_END:
			{
				removeProgress();
				
				g_bProgressFlag = false;
				
				showToast( getResources().getString(R.string.string_common_search_end), Toast.LENGTH_SHORT);
			}
			break;
			
			case MSG_SEARCH_NO:
			{
				removeProgress();
				
				g_bProgressFlag = false;
				
				showToast( getResources().getString(R.string.string_common_search_no), Toast.LENGTH_SHORT);
			}
			break;
			
			case MSG_SEARCH_FAIL:
			{
				removeProgress();
				
				g_bProgressFlag = false;
				
				showToast( getResources().getString(R.string.string_common_search_fail), Toast.LENGTH_SHORT);
			}
			break;
			
			// file saving finished
			case MSG_SAVE_DOCUMENT_RESULT:
			{
				// In email mode the break leaves the case before the file is added to the recent
				// list.
				g_bProgressFlag = false;
				removeProgress();
				

				if( m_bEmailSendingMode == true )
				{
					sendEmailIntent();
					break;
				}				
				else
				{
					// arg1 1 shows an error and closes the activity; arg1 0 reports success; any
					// other value shows nothing but still records the file as recent.
					if( msg.arg1 == 1 )
					{
						showToast( getResources().getString(R.string.string_common_filesave_resultmsg_error), Toast.LENGTH_SHORT);
						finish();
					}
					else if( msg.arg1 == 0 )
					{
						setCustomActionBar();
						switch( m_nFileOption )
						{
							case OPTION_WEB_FILE:
							{
								// Resetting the option before deleting keeps onBackPressed from
								// deleting the same temporary web file a second time.
								m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
								FmFileUtil.deleteFile(m_strOpenPath);
							}break;
							default:
							break;
						}
						showToast( getResources().getString(R.string.string_common_filesave_resultmsg_saved), Toast.LENGTH_SHORT);
					}
				}
				
				FmFileRecent.getInstance().addRecentDB(m_oViewer, m_strOpenPath);
				
			}
			break;
			
			case MSG_PAGE_CHANGED:
			{
				if (m_oHandlerPdfPageChange != null)
					m_oHandlerPdfPageChange.onPageChange();
				
			}
			break;
			
			// replace result
			case MSG_REPLACEALL_DONE:
			{
				removeProgress();
				
				if (oBundle != null)
				{
					// A missing count reads as 0. Exactly 100 shows the replace-again message, so
					// 99 shows the formatted count and 100 does not.
					int nCount = oBundle.getInt("Count", 0);
					String strMessage;
					
					if ( nCount == 0 )
					{
						strMessage = getResources().getString(R.string.string_search_no_replaced );
					}
					else if ( nCount == 100)
					{
						strMessage = getResources().getString(R.string.string_text_editor_replace_all_again);
					}
					else
					{
						strMessage = getString(R.string.string_search_replaced, nCount);
					}
					
					showToast( strMessage, Toast.LENGTH_SHORT);
				}				
			}
			break;
				
			// document open failed
			case MSG_LOADINGPROGRESS_ERROR:
			{
				// The progress dialog is hidden directly here instead of through removeProgress.
				if( m_oProgressDialog.isShow() )
				{
					m_oProgressDialog.show(false);
				}
				
				g_bProgressFlag = false;
				
				if (oBundle != null)
				{
					// Both keys default to -1 when absent; a missing error code falls back to the
					// generic error title string for the message body.
					int nStrId = oBundle.getInt("ErrorCode", -1);
					int nCloseOrNot = oBundle.getInt("CloseOrNot", -1);
					
					if( nStrId == -1 )
					{
						nStrId = R.string.string_errmsg_title_error;
					}
					
					m_oMsgDialog = new UiMessageDialog(this, getResources().getString(R.string.string_errmsg_title_error),
							getResources().getString(nStrId),EUnitStyle.eUS_Dialog1Button);
				
					m_oMsgDialog.createView();
					m_oMsgDialog.setNagativeDismissCommand( EUnitCommand.eUC_None, 0);
					
					// With no CloseOrNot value, pressing the dialog button removes the file from
					// the recent list, closes the engine and finishes; any other value leaves the
					// dialog without a listener, so the activity stays open.
					if( nCloseOrNot == -1 )
					{
						m_oMsgDialog.registerCommandListener( new UiUnitView.OnCommandListener() {
							@Override
							public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
							{
								FmFileRecent.getInstance().deleteRecentDB(m_oViewer, m_strOpenPath, true);
								m_oCoreInterface.closeEngine();
								finish();
							}
						});
					}
					
					m_oMsgDialog.show(true);
				}
			}
			break;
			
			default:
				// Positive codes no case handles go to the integer overload of showToast; zero and
				// negative codes are ignored.
				if( msg.what > 0 )
				{
					showToast( msg.what, Toast.LENGTH_SHORT );
				}
				break;
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		CoLog.i("[Document]", null);
		
		super.onConfigurationChanged(newConfig);
		
		// Rebuilds the menu for the new configuration; the find bar is repositioned only while it
		// is shown.
		invalidateOptionsMenu();
		
		if(this.m_oFindActionCB != null && this.m_oFindActionCB.isShow() == true)
			this.m_oFindActionCB.onCalculatePosition();
	}
	
	@Override
	public void onLocale()
	{
		invalidateOptionsMenu();
		
		// The zoom bar's action mode is refreshed only when it exists and is visible; the base
		// class refreshes last.
		if( m_oZoomBar != null && m_oZoomBar.isZoomBarVisible() )
		{
			m_oZoomBar.getZoomActionModeCallback().onLocale();
		}
		
		super.onLocale();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// @ OptionMenu
	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu_viewer, menu);
		// the group is disabled until the document loads; the load's invalidateOptionsMenu inflates it again
		menu.setGroupEnabled(R.id.mainmenu_common_group_default, m_bLoadComplete);

		// Kept so onLoadComplete, onPause and onPrepareOptionsMenu can reach the menu outside the
		// menu callbacks.
		m_oMenu = menu;

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// hide the view mode item for this document extension type
		if( getDocExtensionType() == 38 )
			m_oMenu.findItem(R.id.document_view_mode).setVisible(false);
		
				
		return super.onPrepareOptionsMenu(menu);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// @ Activiy Destroy
	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onDestroy()
	{
		CoLog.i("[Document]", null);
		
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The keyboard is hidden before any menu action so dialogs and bars do not open under it.
		Utils.hideIme(this, m_oSurfaceView.getWindowToken());

		
		
		// Home opens the file menu; every other item goes through the chain below, and the method
		// returns true in all cases.
		if (item.getItemId() == android.R.id.home)
		{
			createFileMenu();
		}
		else
		{
			if (item.getItemId() == R.id.mainmenu_viewer_mainmenu_zoom)
			{
				// The zoom bar is created once and reused on later selections.
				if(m_oZoomBar == null)
				{
					m_oZoomBar = getSurfaceView().createZoomBar();
				}
				m_oZoomBar.showZoomBar(true);					
			}
			else if (item.getItemId() == R.id.mainmenu_viewer_mainmenu_find)
			{
				startActionMode(m_oFindActionCB);
				m_oFindActionCB.updateFindOptionMenu(false);
			}			
			else if( item.getItemId() == R.id.print )
			{
				// A new file, a new template or unsaved changes ask to save first instead of
				// printing.
				if( isNewFile() || isNewTemplateFile()|| m_oCoreInterface.isModified() )
				{
					CoNotification.Confirm( this, this, R.string.string_viewer_print_notice, EUnitCommand.eUC_Doc_Edit_Print_Save_Confirm );
					
				}
				else
				{					
				
					// One vendor number prints through the print helper; all others use the
					// account-based cloud print flow.
					if (TargetModelFeature.getVenderNumber() == TargetModelFeature.ACER)
					{
						m_oPrintHelper.choosePrinter();
					}
					else
					{
						// Counts device accounts of the given type and stored print account rows;
						// the add-account dialog appears only when both are zero.
						Account[] m_oAccountArray = AccountManager.get(getApplicationContext()).getAccountsByType("com.google");
						
						//start::getDB Count
						AccountDbHelper mAccountDbOpenHelper;
						Cursor mCursor;
						int dbCount = 0;
						
						mAccountDbOpenHelper = new AccountDbHelper(getApplicationContext());
						
						mAccountDbOpenHelper.open();
						mCursor = mAccountDbOpenHelper.getAllColumns();
						
						if (mCursor != null)
						{
							dbCount = mCursor.getCount();
							// The cursor is closed before its helper, and a null cursor leaves the
							// row count at 0.
							mCursor.close();
						}
						mAccountDbOpenHelper.close();
						//end::getDB Count
						
						if ( m_oAccountArray.length < 1 && dbCount < 1 )
						{
							UiAddAccountMsgDialog oAddAccountMsgDialog = new UiAddAccountMsgDialog(this);
							oAddAccountMsgDialog.createView();
							
						}
						else
						{
							oCloudPrintAccountDialog2 = new UiCloudPrintAccountDialog( this, getResources().getString(R.string.string_viewer_mainmenu_print), EUnitStyle.eUS_DialogNoButton);
							oCloudPrintAccountDialog2.createView();
							oCloudPrintAccountDialog2.show(true);
						}
					}
				}
			}
			else if ( item.getItemId() == R.id.reflow_text )
			{
				m_oCoreInterface.setReflowTextMode();
				
				boolean bIsReflowModeChecked = m_oCoreInterface.isReflowTextMode();
				item.setChecked(bIsReflowModeChecked ? false : true);
				
				
			}

			/* View Mode 설정 부분 */
			else if ( item.getItemId() == R.id.document_view_mode )
			{
				// This branch returns early, so super.onOptionsItemSelected is not called for the
				// view mode item.
				UiViewModeSettingDialog oViewmodeSettingDialog = new UiViewModeSettingDialog(this,true);
				
				if( m_oMemoFragment != null )
				{
					oViewmodeSettingDialog.SetMemoFragment( m_oMemoFragment );
					oViewmodeSettingDialog.SetInitState(ViewType.MEMO, m_oMemoFragment.isVisible());
				}
				
				oViewmodeSettingDialog.show();
				
				return true;
			}
			
			super.onOptionsItemSelected(item);
			
		}
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// @ File Close & Back key
	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onBackPressed()
	{
		// Before loading finishes the back key is ignored entirely.
		if (m_bLoadComplete)
		{	
			// The first press closes the memo panel, the next the inline popup, and only a press
			// with neither open closes the engine and leaves.
			if( hideMemo() == false )
			{
				if(mInlinePopup != null && mInlinePopup.isShow() )
				{
					mInlinePopup.hide();
				}
				else
				{					
					// The engine is closed before the temporary files it may still hold open are
					// deleted.
					m_oCoreInterface.closeEngine();
					// Delete the temporarily created file.
					if( isNewFile() == true )
					{
						// A new file's temporary copy is deleted and the option cleared, so the
						// web-file switch below does not act on the same path.
						m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
						FmFileUtil.deleteFile(m_strOpenPath);
					}
					
					switch( m_nFileOption )
					{
						case OPTION_WEB_FILE:
						{
							m_nFileOption = UxDocViewerBase.FILE_OPTION.OPTION_NONE;
							FmFileUtil.deleteFile(m_strOpenPath);
						}break;
						default:
						break;
					}
					
					super.onBackPressed();
				}
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// @ Load Complete
	//////////////////////////////////////////////////////////////////////////////////////////////////	
	@Override
	protected void onLoadComplete()
	{
		super.onLoadComplete();
		
		// The stored menu may be null when loading finishes before the menu exists;
		// invalidateOptionsMenu rebuilds it with the group enabled.
		if( m_oMenu != null )
			m_oMenu.setGroupEnabled(R.id.mainmenu_common_group_default, true);
		
		invalidateOptionsMenu();
		
		/* Memo 설정 부분 */
		if( getDocExtensionType() == 3 )
		{
			// A new memo fragment replaces the one made in onCreate, and the panel opens only when
			// the document has memos.
			m_oMemoFragment = UiHwpMemoFragment.newInstance_2();
			
			if( !m_oMemoFragment.isEmpty() )
			{
				showMemo();
			}
			else if(m_oCoreInterface.isFullWidthViewMode())
			{
				
			}
		}
		
		setCustomActionBar();
		
		// The fit zoom applies when the open request asked for it or the auto-fit setting is on;
		// the setting defaults to true, so with no stored value and no open flag the page is still
		// fitted.
		SharedPreferences oPref = getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
		onChangeZoomMode(m_bOpenFileSetZoom || oPref.getBoolean("fm_setting_auto_fit", true));
		
		requestPreview( m_strOpenPath );
			
	}
	
	@Override
	public void onTotalLoadComplete()
	{
		super.onTotalLoadComplete();
		
		if( m_sOpenSearchKey != null )
		{
			// Runs the open-time search key 100 ms after the full load, then opens the find bar
			// filled with the same key.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run()
				{
					m_oCoreInterface.findText(m_sOpenSearchKey, false, false, true, false );
					startActionMode(m_oFindActionCB);
					m_oFindActionCB.setFindEditText( m_sOpenSearchKey );
				}
			}, 100);
		}
		
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// @ Dialog Menu & File Menu
	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		// 본 메소드는 Sub Class에서 재 정의하여 사용한다.
	}
	
	@Override
	public void setEvListener()
	{
		// Sets the same listener as onCreate, so the engine callback can be reattached through the
		// base class.
		m_oCoreInterface.setListener(m_oViewerCB,null,null,null,null,null);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		openObjectToastMenu();
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////
	// @ inline Menu
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void openObjectToastMenu()
	{
		// The text block popup opens only for object base type 3, and only if create reports
		// success.
		if (this.mEvViewerObjectProc.getObjectBaseType() == 3)
		{
			if (mInlinePopup.create(InlineType.TEXT_BLOCK.ordinal())) {
				mInlinePopup.show(false);
			}
		}
	}

	@Override
	public EvViewerObjectProc getObjectHandler()
	{
		return mEvViewerObjectProc;
	}
	
	public void setMoreMenu(int nMore)
	{
		mMoreMenu = nMore;
	}
	
	@Override
	public void onPause()
	{
		CoLog.i("[Document]", null);
		
		// Closes an open menu so it is not left showing when the activity comes back.
		if( m_oMenu != null)
			m_oMenu.close();
		
		super.onPause();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// @ override Method
	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void setGestureDetector(GestureStatus status)
	{
		// The status is ignored; a fresh viewer gesture detector always replaces the current one.
		m_oGestureDetector = new  UxViewerGestureDetector(m_oViewer, m_oSurfaceView,mEvViewerObjectProc, this);
		m_oSurfaceView.setGestureHandler(m_oGestureDetector);
		
	}


	public void onSaveThenProc()
	{
		
		// Outside email mode nothing follows a save here.
		if( m_bEmailSendingMode == true )
		{
			sendEmailIntent();
		}
		
	}

	@Override
	public void onUnRegisterDoublePageMode()
	{
		// Only double-page mode is changed; single-page mode is left alone.
		if( this.getPageMode() == PageMode.DOUBLE_PAGE )
		{
			setPageMode(PageMode.SINGLE_PAGE);
		}
	}


	@Override
	public void setbMemoText()
	{
		m_bMemoText = false;
	}


	@Override
	public void setbHyperLink()
	{
		HYPERLINK_INFO hyperlinkInfo = m_oCoreInterface.GetHyperLinkInfo();
		
		// All four checks must pass for true; for example, info with bUse 0 or an empty link gives
		// false.
		if (hyperlinkInfo != null && hyperlinkInfo.bUse == 1 && hyperlinkInfo.szHyperLink != null && hyperlinkInfo.szHyperLink.length() > 0)
			m_bHyperLink = true;
		else
			m_bHyperLink = false;
	}

	@Override
	public void cancelAnyOtherInlinePopup()
	{
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// @ Inline Function
	//////////////////////////////////////////////////////////////////////////////////////////////////	
	public void onInlineMenuClick(final int a_menuId)
	{
		// Only the memo function is handled; other menu ids do nothing.
		if (a_menuId == FunctionType.MEMO.ordinal())
		{
			showMemo();
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// @ fragment
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean showMemo()
	{
		boolean bShown = false;
		
		// Returns true only when a transaction was committed, so a missing or already visible
		// fragment gives false.
		if( m_oMemoFragment != null && m_oMemoFragment.isVisible() == false  )
		{
			ViewStub stub = (ViewStub) findViewById(R.id.stub_holder_panel_common_right);
			// After the first inflate the stub leaves the view hierarchy and the lookup returns
			// null, so the panel is inflated once.
			if( null != stub )
			{
					stub.inflate();
			}
			
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.holder_panel_common_right, m_oMemoFragment, UiWordMemoFragment.class.getSimpleName());
			fragmentTransaction.commit();
			
			bShown = true;
		}
		
		return bShown;
				
	}

	public boolean hideMemo()
	{
		boolean bHidden = false;
		
		// The return value lets onBackPressed treat a closed memo panel as a handled back press.
		if( m_oMemoFragment != null && m_oMemoFragment.isVisible() )
		{
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(m_oMemoFragment);
			fragmentTransaction.commit();
			
			bHidden = true;
		}
		
		return bHidden;
	}
	
	@Override
	protected void onPrepareBroadCastMode()
	{
		
	}


	@Override
	protected void onChangeZoomMode( boolean bFitMode )
	{
		// Only a true flag changes the view; false leaves the current zoom.
		if( bFitMode == true )
		{
			fitPageMode();
		}
	}

	public void setActionBarBackground()
	{
		// The background is set for doc types 5 and 6 and for hwp or rtf paths; any other document
		// keeps the theme's bar.
		if( getDocType() == 5 )
		{
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_common));
			
		}
		else if( getDocType() == 6 || Utils.getFileExtFromPath(m_strOpenPath).toLowerCase().equalsIgnoreCase("hwp") )
		{
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_common));
			
		}
		else if( Utils.getFileExtFromPath(m_strOpenPath).toLowerCase().equalsIgnoreCase("rtf") )
		{
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_common));
			
		}
	}

	@Override
	public void savingCloseAfterCreateThumbnail()
	{
	
	}

	
	@Override
	public boolean onMouseRightButtonClick(View src, final float x, final float y)
	{
		
		// Clicks on the surface view are passed to it first; the base class result is always
		// returned.
		if( src.equals(m_oSurfaceView) )
		{
			m_oSurfaceView.onMouseRightButtonClick( x, y );
		}
		
		return super.onMouseRightButtonClick(src, x, y);
	}
	
	@Override
	public boolean processShortcutKey(View v, int action, int cmdkey, int subkey)
	{
		// retval stays true only on the Ctrl+F path; every other key takes the base class result.
		boolean retval = true;

		ALog.d(">> processSonShortcutKeyClickhortcutKey action=" + action + ", " + KeyboardHandler.KeycodeToChar(subkey));

		switch( subkey )
		{
			case KeyEvent.KEYCODE_F:
				
				if( cmdkey == KeyboardHandler.CTRL_KEY )
				{
					// Posting starts the find bar after the current key event is done rather than
					// during it.
					new Handler().post(new Runnable() {
						@Override
						public void run()
						{
							startActionMode(m_oFindActionCB);
							m_oFindActionCB.updateFindOptionMenu(false);
						}
					});
					break;
				}
				// without the modifier the key is handled by the base class
			default:
				retval = super.processShortcutKey( v, action, cmdkey, subkey );				
		}
		
		return retval;
	}
}
