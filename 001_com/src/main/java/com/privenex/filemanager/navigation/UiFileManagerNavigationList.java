/*
 * Builds the file manager's side navigation panel: fixed buttons for device storage, document
 * type, favorite and broadcast, plus a drag-and-drop list of SD card, USB and cloud-account
 * entries. Clicks become NavigationListItem objects passed to OnFMNavigationItemSelectListener,
 * and the selection indicator is reported as a screen top minus action bar and status bar heights.
 * The item list and the current selection are static, so every instance shares them. initialize
 * must run before createNavigationList, which rebuilds the list and reapplies the order saved in
 * SharedPreferences by drops and deletions. Long presses or right clicks open a context popup
 * whose delete and move requests come back through OnNavigationItemDelete and
 * OnNavigationItemMove.
 */
package com.privenex.filemanager.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.TargetModelFeature;
import com.privenex.common.TargetScreenDpi;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFavoriteFileListActivity;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDefine.NavigationType;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.filemanager.R;
import com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.porting.DeviceConfig.DeviceCloud;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.define.WSDefine.ServiceType;
import com.privenex.uxcontrol.accessory.AccessoryActivity;
import com.privenex.uxcontrol.accessory.MouseHandler.OnMouseRightButtonClickListener;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.UiSlidingDepthView;
import com.privenex.uxcontrol.uicontrol.UiCloudAccountListDialogFragment.Account;
import com.privenex.uxcontrol.uicontrol.UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiNaviAddCloudListDialog;
import com.privenex.uxcontrol.uicontrol.UiNaviContextPopupWindow;
import com.privenex.uxcontrol.uicontrol.UiNaviContextPopupWindow.OnFMNavigationContextPopupListener;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_DndListControl;
import com.privenex.uxcontrol.uiunit.UiUnit_DndListControl.DropListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class UiFileManagerNavigationList implements OnItemClickListener, View.OnClickListener, DropListener, OnFMNavigationContextPopupListener, OnScrollChangedListener, View.OnTouchListener
{

	/**
	 * Shared by every instance and handed out by getNavigationListItem. The adapter holds this
	 * same list object, so code mutates it in place and then calls notifyDataSetChanged.
	 * createExternalMemoryList clears it.
	 */
	private static ArrayList<NavigationListItem> m_oItems = new ArrayList<NavigationListItem>();
	/**
	 * Set by onItemClick and SetSelectedItem, and cleared by fixed-button clicks and
	 * onDestoryNavitem. When it is null, checkSelectedItem checks the device storage button
	 * instead of a list row.
	 */
	private static NavigationListItem m_oCurrentSelectedItem = null;
	/**
	 * Assigned only in createNavigationList, and only on targets that load cloud accounts;
	 * deleteCloudAccount uses it.
	 */
	private WebStorageAccountDatabaseAdapter mDatabase;

	private OnFMNavigationItemSelectListener m_oListener;
	private Handler m_oHandler = new Handler();
	private Activity m_oActivity;

	private LinearLayout m_oLayout;

	private CheckableLinearLayout m_oSdCardBtn;
	private LinearLayout m_oTypeBtn;
	private LinearLayout m_oFavoriteBtn;
	private LinearLayout m_oBroadcastBtn;

	private TextView m_oFileBrowserTv;
	private TextView m_oDocumentTypeTv;
	private TextView m_oFavoriteTv;
	private TextView m_oBroadcastTv;

	public UiUnit_DndListControl m_oListControl;
	private LinearLayout m_oHolderNavigationList;
	private NavigationListAdapter m_oAdapter;

	private UiMessageDialog m_oDeleteMsgDialog;
	/**
	 * Row highlighted by a long press or right click. While it is non-null, onTouch swallows
	 * scroll-view touches; cancelling the delete dialog, a drop and OnDismiss clear it.
	 */
	private View m_oLongPressSelectedView = null;

	private ImageButton m_oAddAccountBtn_SlideOff;
	private ImageButton m_oAddAccountBtn_SlideOn;
	private Toast m_oToast;


	/**
	 * Sequence keys are this prefix followed by the position, e.g. "NavigationList0",
	 * "NavigationList1".
	 */
	private final String PREF_KEY_PREFIX = "NavigationList";

	/**
	 * onItemClick acts on the boolean from OnFMNavigationItemSelected (true refreshes the list and
	 * reports the indicator); onClick ignores it.
	 */
	public interface OnFMNavigationItemSelectListener
	{
		boolean OnFMNavigationItemSelected(NavigationListItem oItem);
		/**
		 * nPosition is the tracked view's top on screen minus the action bar height and the status
		 * bar height.
		 */
		boolean OnFMNavigationIndicatorPosChanged(int nPosition);
	}

	private OnFmNavigationCloudItemChangedListener m_oCloudItemChangedListener;
	public interface OnFmNavigationCloudItemChangedListener
	{
		void OnFmNavigationCloudItemAdded(NavigationListItem oItem);
		void OnFmNavigationCloudItemDeleted(NavigationListItem oItem);
		void OnFmNavigationCloudItemMove(NavigationListItem oItem, int nNewPosition);
	}

	public interface OnNavigationListBindComplateListener
	{
		void OnNavigationListBindComplate();
	}
	private OnNavigationListBindComplateListener m_oBindListener;

	/**
	 * Guards createNavigationList against re-entry. A call made from the bind-complete listener,
	 * for example, finds it true and does nothing.
	 */
	private boolean m_bNaviListCreating = false;

	/**
	 * Pixel height resolved from the theme in initialize. onClick and the get*ListPos methods use
	 * it, while the posted runnables and onScrollChanged read getActionBar().getHeight() instead.
	 */
	private int m_nActionBarHeight = 0;

	private ScrollView m_oScrollView = null;

	/**
	 * View whose screen position onScrollChanged reports; when it is null, onScrollChanged falls
	 * back to the device storage button.
	 */
	private LinearLayout m_oCurrentSelectView;
	/**
	 * Position of the selected row, recorded in getView; -1 means no row to scroll to.
	 */
	private int m_nSelectedItemIndex = 0;

	/**
	 * Returns the live static list, so changes made by the caller show in the panel after the next
	 * refresh.
	 */
	public static ArrayList<NavigationListItem> getNavigationListItem()
	{
		return m_oItems;
	}

	public UiFileManagerNavigationList(Activity a_oActivity)
	{
		m_oActivity = a_oActivity;
	}

	/**
	 * Inflates the panel into the depth1 container and wires every listener; the other methods
	 * dereference fields that stay null until this runs.
	 */
	public void initialize()
	{
		LinearLayout oParent = (LinearLayout)m_oActivity.findViewById(R.id.depth1);

		m_oLayout = (LinearLayout)View.inflate(m_oActivity, R.layout.frame_activity_filemanager_navigationlayout, oParent);
		// Claiming ACTION_DOWN makes the first child the target of the whole gesture, so presses
		// on empty panel space are not handed to views behind it.
		m_oLayout.getChildAt(0).setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					return true;
				return false;
			}
		});

		m_oScrollView = (ScrollView)m_oLayout.findViewById(R.id.navi_scroll);
		// Touches on the scroll view go to onTouch below, and any scroll in this layout's tree
		// calls onScrollChanged to move the indicator.
		m_oScrollView.setOnTouchListener(this);
		ViewTreeObserver vto = m_oLayout.getViewTreeObserver();
		vto.addOnScrollChangedListener(this);

		m_oSdCardBtn = (CheckableLinearLayout)m_oLayout.findViewById(R.id.navi_sdcard);
		m_oSdCardBtn.setOnClickListener(this);
		m_oSdCardBtn.setOnKeyListener(m_oNaviOnKeyListener);
		m_oTypeBtn = (LinearLayout)m_oLayout.findViewById(R.id.navi_type);
		m_oTypeBtn.setOnClickListener(this);
		m_oTypeBtn.setOnKeyListener(m_oNaviOnKeyListener);
		m_oFavoriteBtn = (LinearLayout)m_oLayout.findViewById(R.id.navi_favorite);
		m_oFavoriteBtn.setOnClickListener(this);
		m_oFavoriteBtn.setOnKeyListener(m_oNaviOnKeyListener);
		m_oBroadcastBtn = (LinearLayout)m_oLayout.findViewById(R.id.navi_broadcast);
		m_oBroadcastBtn.setOnClickListener(this);
		m_oBroadcastBtn.setOnKeyListener(m_oNaviOnKeyListener);

		m_oFileBrowserTv = (TextView)m_oLayout.findViewById(R.id.file_browser_textview);
		m_oDocumentTypeTv = (TextView)m_oLayout.findViewById(R.id.documenttype_textview);
		m_oFavoriteTv = (TextView)m_oLayout.findViewById(R.id.favorite_textview);
		m_oBroadcastTv = (TextView)m_oLayout.findViewById(R.id.filemanager_broadcast_textview);

		// The drag-and-drop list control shows m_oItems through m_oAdapter and sends drops to
		// drop() and key events to m_oNaviOnKeyListener.
		m_oListControl = new UiUnit_DndListControl(m_oActivity, 0, null);
		m_oAdapter = new NavigationListAdapter(m_oActivity, m_oItems);
		m_oListControl.getNativeView().setAdapter(m_oAdapter);
		m_oListControl.getNativeView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		m_oListControl.getNativeView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);

		m_oListControl.getNativeView().setFocusable(true);
		m_oListControl.getNativeView().setDropListener(this);
		m_oListControl.getNativeView().setOnKeyListener(m_oNaviOnKeyListener);
		m_oListControl.m_bIsActiveLongClickDrag = true;

		m_oHolderNavigationList = (LinearLayout)m_oLayout.findViewById(R.id.holder_fm_navigation_list);
		// The holder fills its parent here; createNavigationList later sets an explicit height
		// from the row count.
		ViewGroup.LayoutParams oLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_oHolderNavigationList.addView(m_oListControl.getNativeView(), oLayoutParams);

		m_oListControl.getNativeView().setOnItemClickListener(this);

		m_oAddAccountBtn_SlideOff = (ImageButton)m_oLayout.findViewById(R.id.add_button_slide_off);
		m_oAddAccountBtn_SlideOn = (ImageButton)m_oLayout.findViewById(R.id.add_button_slide_on);

		// On these targets the add-account buttons are hidden, and createNavigationList skips
		// loading cloud accounts.
		if(TargetModelFeature.isChineseTarget() || TargetModelFeature.isAttTarget())
		{
			m_oAddAccountBtn_SlideOff.setVisibility(View.GONE);
			m_oAddAccountBtn_SlideOn.setVisibility(View.GONE);
		}
		m_oAddAccountBtn_SlideOff.setOnClickListener(this);
		m_oAddAccountBtn_SlideOn.setOnClickListener(this);
		m_oAddAccountBtn_SlideOff.setOnKeyListener(m_oNaviOnKeyListener);


		// Resolves the theme's actionBarSize attribute to a resource and converts it to pixels
		// once, for the cached action bar height.
		Context context = m_oActivity.getApplicationContext();
		TypedValue tv = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
		m_nActionBarHeight = context.getResources().getDimensionPixelSize(tv.resourceId); 

		// Preselects the fixed button that matches the host activity, so scroll updates track it
		// before anything is clicked.
		if(m_oActivity instanceof FmDocumentTypeFileListActivity)
			m_oCurrentSelectView = m_oTypeBtn;
		else if(m_oActivity instanceof FmFavoriteFileListActivity )
			m_oCurrentSelectView = m_oFavoriteBtn;
	}

	/**
	 * Empties the shared list, then adds the SD card entry and the USB entry, each only when
	 * present and in that order; cloud entries are appended after them by createNavigationList.
	 */
	public void createExternalMemoryList()
	{
		m_oItems.clear();
		if (FmFileUtil.isExistSDCard())
		{
			NavigationListItem item = new NavigationListItem(NavigationType.ExSdCard, m_oActivity.getResources().getString(R.string.string_filemanager_sd_memory_card), false, null);
			item.setPath(FmFileDefine.SD_CARD_PATH);
			m_oItems.add(item);
		}

		if(FmFileUtil.isExistUSB())
		{
			NavigationListItem item = new NavigationListItem(NavigationType.Usb, m_oActivity.getResources().getString(R.string.string_filemanager_file_USB_name), false, null);
			item.setPath(FmFileUtil.getUsbPath());
			m_oItems.add(item);
		}
	}

	/**
	 * Rebuild order: external storage, cloud accounts from the database, selection flags, holder
	 * height, adapter refresh, saved order, bind callback, then scrolling.
	 */
	public void createNavigationList()
	{
		if(m_bNaviListCreating == false)
		{
			m_bNaviListCreating = true;
			createExternalMemoryList();

			if(TargetModelFeature.isChineseTarget() == false && TargetModelFeature.isAttTarget() == false )
			{
                // regenerateAccounts runs before getAccounts so the list reflects the database
                // state; deleteCloudAccount relies on this rebuild after removing an account.
                mDatabase = WebStorageAccountDatabaseAdapter.getInstance(m_oActivity);
				mDatabase.regenerateAccounts();
				List<Account> mAccounts = mDatabase.getAccounts();

				for(Account oAccount : mAccounts)
				{
					// An account whose type matches none of the four checks keeps a null
					// navigation type; getView gives such a row the NavigationType.Google icon.
					NavigationType oType = null;

					if(oAccount.getType() == ServiceType.WS_BOXNET)
						oType = NavigationType.Boxnet;
					else if(oAccount.getType() == ServiceType.WS_GOOGLE)
						oType = NavigationType.Google;
					else if(oAccount.getType() == ServiceType.WS_DROPBOX )
						oType = NavigationType.Dropbox;
					else if(oAccount.getType() == ServiceType.WS_SELVAFEN )
						oType = NavigationType.Selvafen;

					// Cloud rows use the account id as list name and keep the Account object,
					// which deletion, selection matching and enabling read later.
					NavigationListItem oClouditem = new NavigationListItem(oType, oAccount.getId(), true, oAccount);
					m_oItems.add(oClouditem);
				}
			}
			checkSelectedItem();

            // Row height in dp times the row count, converted to pixels, plus one pixel per gap
            // between rows. For example, 3 rows of 60 dp where 60 dp is 90 px give 270 + 2 = 272
            // px.
            int heightLayoutParams = getAccountListViewChildHeight();
			m_oHolderNavigationList.getLayoutParams().height = Utils.dipToPixel(m_oActivity, heightLayoutParams)*m_oItems.size() + m_oItems.size()-1;

			// The adapter's notifyDataSetChanged override reruns checkSelectedItem before
			// refreshing the views.
			m_oAdapter.notifyDataSetChanged();

			// The saved order is applied to the shared list after that refresh, reordering the
			// same list the adapter reads.
			loadCloudListSequence();

			// The listener runs while the creating flag is still set, so a createNavigationList
			// call from inside it is ignored.
			if(m_oBindListener != null)
				m_oBindListener.OnNavigationListBindComplate();

			m_bNaviListCreating = false;

			// Hosts other than the document-type and favorite activities scroll to the selected
			// row when the list has focus. If that row's child view no longer exists, the index is
			// reset to -1.
			if(!(m_oActivity instanceof FmDocumentTypeFileListActivity) && !(m_oActivity instanceof FmFavoriteFileListActivity))
            {
                if(m_oListControl.getNativeView().hasFocus() && m_nSelectedItemIndex != -1) {
                    if (m_oListControl.getNativeView().getChildAt(m_nSelectedItemIndex) == null) {
                        m_nSelectedItemIndex = -1;
                    } else {
                        // getY is the row's offset inside the list, used directly as the scroll
                        // view's target offset.
                        m_oScrollView.smoothScrollTo(0, (int) m_oListControl.getNativeView().getChildAt(m_nSelectedItemIndex).getY());
                    }
                }
            }else{
                m_oScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
		}
	}

    /**
     * Returns the row height in dp: 58 for MDPI, and 60 for HDPI, XHDPI and every other density.
     */
    private int getAccountListViewChildHeight(){
        int STORAGE_LIST_HEIGHT_MDPI = 58;
        int STORAGE_LIST_HEIGHT_XHDPI = 60;
        int height = STORAGE_LIST_HEIGHT_XHDPI;
        if(TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.MDPI)
        {
            height = STORAGE_LIST_HEIGHT_MDPI;
        }
        else if(TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.HDPI)
        {
            height = STORAGE_LIST_HEIGHT_XHDPI;
        }else if(TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.XHDPI)
        {
            height = STORAGE_LIST_HEIGHT_XHDPI;
        }

        return height;
    }

	/**
	 * Selects every item whose path contains the argument as a substring and deselects the rest,
	 * including items with a null path. More than one item can match; the last match becomes the
	 * current item. Any match also unchecks the device storage button. A null path throws from
	 * String.contains.
	 */
	public void SetSelectedItem(String path)
	{
		for(int i=0; i<m_oItems.size(); i++)
		{
			NavigationListItem oItem = m_oItems.get(i);

            String oItemPath = oItem.getPath();
            if(oItemPath != null && oItemPath.contains(path)){
				m_oSdCardBtn.setChecked(false);
                oItem.setSelected(true);
                m_oCurrentSelectedItem = oItem;
			}
			else
				oItem.setSelected(false);
		}
	}

	/**
	 * Recomputes the selection flags, but only when hosted by FmFileTreeListActivity. In local
	 * mode a null current item checks the device storage button and clears every row; otherwise
	 * the row with the same path is selected. The loop below then selects, in web storage mode,
	 * the cloud row matching the current service type and id. In local mode that loop leaves the
	 * flags unchanged.
	 */
	private void checkSelectedItem()
	{
		if(m_oActivity instanceof FmFileTreeListActivity == true)
		{
			if(FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
			{
				if(m_oCurrentSelectedItem == null)
				{
					m_oSdCardBtn.setChecked(true);

					for(int i=0; i<m_oItems.size(); i++)
					{
						NavigationListItem oItem = m_oItems.get(i);

						if(FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
							oItem.setSelected(false);
					}
				}
				else
				{
					m_oSdCardBtn.setChecked(false);

					for(int i=0; i<m_oItems.size(); i++)
					{
						NavigationListItem oItem = m_oItems.get(i);

						if(FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && m_oCurrentSelectedItem.getPath() != null && m_oCurrentSelectedItem.getPath().equals(oItem.getPath()))
							oItem.setSelected(true);
						else
							oItem.setSelected(false);
					}
				}
			}
			else
				m_oSdCardBtn.setChecked(false);

			for(int i=0; i< m_oItems.size(); i++)
			{
				NavigationListItem oItem = m_oItems.get(i);
				// Cloud rows match on account type and on the list name equalling
				// FmWebStorageAccount.m_strCurrentID.
				if(FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE &&
						oItem.getAccount() != null &&
						FmWebStorageAccount.m_nCurrentServiceType == oItem.getAccount().getType()	&&
						FmWebStorageAccount.m_strCurrentID.equals(oItem.getListName()))
					oItem.setSelected(true);
				else if(FmFileDomain.instance().getCurrentOperator().getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
					oItem.setSelected(false);
			}
		}
	}

	public void setOnFMNavigationItemSelectListener(OnFMNavigationItemSelectListener a_oListener)
	{
		m_oListener = a_oListener;
	}

	public void setOnFmNavigationCloudItemChangedListener(OnFmNavigationCloudItemChangedListener a_oListener)
	{
		m_oCloudItemChangedListener = a_oListener;
	}

	public void setOnNavigationListBindComplateListener(OnNavigationListBindComplateListener a_oListener)
	{
		m_oBindListener = a_oListener;
	}

	/**
	 * Records the clicked item as current before any type check, then dispatches only storage and
	 * cloud types. If the listener accepts, it refreshes the rows and reports the indicator after
	 * the next layout pass.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		NavigationListItem oItem = (NavigationListItem)m_oAdapter.getItem(position);
		m_oCurrentSelectedItem = oItem;

		boolean nRet = false;

		if(oItem != null)
		{
			NavigationType oType = oItem.getNavigationType();

			if(oType == NavigationType.SdCard ||
			   oType == NavigationType.Boxnet ||
			   oType == NavigationType.Google ||
			   oType == NavigationType.Dropbox ||
			   oType == NavigationType.Selvafen ||
			   oType == NavigationType.ExSdCard ||
			   oType == NavigationType.Usb)
			{


				if(m_oListener != null)
					nRet = m_oListener.OnFMNavigationItemSelected(oItem);

				if(nRet)
				{
					m_oAdapter.notifyDataSetChanged();
					final LinearLayout selectView = (LinearLayout)view.findViewById(R.id.slide_thumbnail_dndicon);
					// The clicked row's icon container becomes the view that scroll updates track.
					m_oCurrentSelectView = selectView;


					// Report the indicator position once the list has been laid out again
					m_oHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							int nlocationPos[] = new int[2];
							selectView.getLocationOnScreen(nlocationPos);

							// A top of 0 is not reported, so no indicator position is sent for a
							// view still at the origin.
							if(nlocationPos[1] != 0)
							{
								int StatusBarHeight = getStatusBarHeight();

								if(m_oListener != null)
									m_oListener.OnFMNavigationIndicatorPosChanged(nlocationPos[1] - m_oActivity.getActionBar().getHeight() - StatusBarHeight);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Context-popup deletion. A negative position shows an error toast, and a row without an
	 * account does nothing. Accounts of type WS_GOOGLE are refused with a toast, and so are
	 * WS_DROPBOX accounts when the device cloud is in use. Any other account gets a two-button
	 * confirmation dialog.
	 */
	private void deleteCloudAccount(final int a_Pos)
	{
        final int position = a_Pos;
		if (position < 0 ) {
			showToast(m_oActivity.getString(R.string.cm_error_title));
			return;
		}

        final Account account = ((NavigationListItem)m_oAdapter.getItem(position)).getAccount();
        if (account == null) {
            return;
        }

		if (account.getType() == ServiceType.WS_GOOGLE)
        {
            showToast(m_oActivity.getString(R.string.po_err_delete_device_config_account));
            return;
        }

        if (account.getType() == ServiceType.WS_DROPBOX)
        {
            if(DeviceCloud.useDeviceCloud() == true)
            {
                showToast(m_oActivity.getString(R.string.po_err_delete_device_config_account));
                return;
            }
        }

        // The dialog names the account as its id followed by the service name in parentheses,
        // taken from WSNameList at the index of the account's type number.
        ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
        String messageTemplate = new StringBuilder(String.valueOf(account.getId()))
                .append("(")
                .append(nameList.get(account.getType()))
                .append(")")
                .toString();

        String szTitle 	 = m_oActivity.getResources().getString(R.string.string_filemanager_removeaccount_title);
        String szMessage = String.format(m_oActivity.getResources().getString(R.string.string_filemanager_removeaccount_msg), messageTemplate);
        EUnitStyle eStyle = EUnitStyle.eUS_Dialog2Button;

        // Each deletion builds a new dialog and replaces the field, so the command listener below
        // hides this dialog.
        m_oDeleteMsgDialog = new UiMessageDialog(m_oActivity, szTitle, szMessage, eStyle);
        m_oDeleteMsgDialog.createView();
        m_oDeleteMsgDialog.setTextMessage(szMessage);
        m_oDeleteMsgDialog.registerCommandListener(new OnCommandListener()
        {
            @Override
            public void onCommand(UiUnitView aSource, EUnitCommand aCommand, Object... aArgs)
            {
                switch (aCommand)
                {
                    case eUC_DialogPositiveDismiss:
                    {
                        // On confirm, the adapter is read at the position captured when the dialog
                        // opened. This checks whether the row there is the active selection in the
                        // file tree activity.
                        boolean bCurrentAccountDelete = false;
                        if (((NavigationListItem)m_oAdapter.getItem(position)).getSelected() == true)
                        {
                            if(m_oActivity instanceof FmFileTreeListActivity == true)
                            {
                                bCurrentAccountDelete = true;
                            }
                        }

                        {
                            NavigationListItem oItemForDelete = null;

                            // Removes the first item with the same account type and id, then tells
                            // the cloud-item listener.
                            for(NavigationListItem oItem : m_oItems)
                            {
                                if (oItem.getAccount() != null &&
                                        oItem.getAccount().getType() == account.getType() &&
                                        oItem.getListName().equals(account.getId())) {
                                    oItemForDelete = oItem;
                                    break;
                                }
                            }

                            if(oItemForDelete != null)
                            {
                                m_oItems.remove(oItemForDelete);
                                if(m_oCloudItemChangedListener != null)
                                    m_oCloudItemChangedListener.OnFmNavigationCloudItemDeleted(oItemForDelete);
                            }
                        }

                        // The database goes first, then the order without the removed item is
                        // saved. createNavigationList then reloads from the database and reapplies
                        // that saved order.
                        mDatabase.deleteAccount(account);
                        mDatabase.regenerateAccounts();
                        saveCloudListSequence();
                        createNavigationList();

                        // Deleting the account being browsed clears the selected index and
                        // simulates a device storage click to move away from it.
                        if (bCurrentAccountDelete == true)
                        {
                            m_nSelectedItemIndex = -1;
                            onClick(m_oSdCardBtn);
                        }
                    }
                    break;

                    case eUC_DialogNegativeDismiss:
                    {
                        // setSelected(false) runs just before the check, so the row always gets
                        // the list selector background here.
                        if (m_oLongPressSelectedView != null)
                        {
                            m_oLongPressSelectedView.setSelected(false);

                            if (m_oLongPressSelectedView.isSelected())
                                m_oLongPressSelectedView.setBackgroundResource(R.drawable.area_select);
                            else
                                m_oLongPressSelectedView.setBackgroundResource(R.drawable.navigation_cloud_list_selector);
                        }

                        m_oLongPressSelectedView = null;
                    }
                    break;
                }
                // Both commands end by hiding the dialog.
                m_oDeleteMsgDialog.show(false);
            }
        });
        m_oDeleteMsgDialog.show(true);
	}

	@Override
	public void onClick(View v)
	{
		// Fixed-button clicks clear the current list item, so checkSelectedItem will check the
		// device storage button; the add-account buttons keep the current item.
		if(v.getId() != R.id.add_button_slide_on && v.getId() != R.id.add_button_slide_off) 
			m_oCurrentSelectedItem = null;

        if(m_oActivity instanceof FmFileTreeListActivity)
            ((FmFileTreeListActivity) m_oActivity).clearFocusSearchView();

		if(v.getId() == R.id.add_button_slide_on || v.getId() == R.id.add_button_slide_off)
		{
			// With an empty package list only an error toast appears. Otherwise the add-cloud
			// dialog opens, and both login callbacks rebuild the list and return false.
			if(CommonContext.m_oPackageList.size() == 0)
			{
				showToast(m_oActivity.getString(R.string.string_filemanager_webstorage_error));
			}
			else
			{
				
				UiNaviAddCloudListDialog oAddCloudDialog = UiNaviAddCloudListDialog.newInstance();
				oAddCloudDialog.show(m_oActivity.getFragmentManager(), "addcloud");
				oAddCloudDialog.setOnLoginNotifyListener(new UiNaviAddCloudListDialog.OnLoginNotifyListener() {
					
					@Override
					public boolean OnLoginNotify(int a_nServiceType, String a_szId) {
						createNavigationList();
						return false;
					}
					
					@Override
					public boolean OnGoogleLoginNotify() {
						createNavigationList();
						return false;
					}
				});
			}
		}
		else
		{
			if(v.getId() == R.id.navi_sdcard)
			{
				if(m_oListener != null)
				{
					// Reports a device storage item, then the button's position using the cached
					// action bar height. The refresh afterwards checks the device storage button
					// via checkSelectedItem.
					m_oListener.OnFMNavigationItemSelected(new NavigationListItem(NavigationType.SdCard, "Device storage", false, null));
				}
				int nlocationPos[] = new int[2];
				m_oSdCardBtn.getLocationOnScreen(nlocationPos);

				m_oCurrentSelectView = m_oSdCardBtn;

				int StatusBarHeight = getStatusBarHeight();
				if(m_oListener != null)
					m_oListener.OnFMNavigationIndicatorPosChanged(nlocationPos[1] - m_nActionBarHeight - StatusBarHeight);
				m_oAdapter.notifyDataSetChanged();
			}
			else if(v.getId() == R.id.navi_type)
			{
				// Document type and favorite only retarget scroll tracking and notify the
				// listener; no indicator position or refresh is sent here.
				m_oCurrentSelectView = m_oTypeBtn;
				NavigationType oType = NavigationType.FromType;
				NavigationListItem oitem = new NavigationListItem(oType, null, false, null);

				if(m_oListener != null)
					m_oListener.OnFMNavigationItemSelected(oitem);
			}
			else if(v.getId() == R.id.navi_favorite)
			{
				m_oCurrentSelectView = m_oFavoriteBtn;
				NavigationType oType = NavigationType.Favorite;
				NavigationListItem oitem = new NavigationListItem(oType, null, false, null);

				if(m_oListener != null)
					m_oListener.OnFMNavigationItemSelected(oitem);
			}
			else if(v.getId() == R.id.navi_broadcast)
			{
				// Broadcast leaves the tracked view unchanged.
				if(m_oListener != null)
					m_oListener.OnFMNavigationItemSelected(new NavigationListItem(NavigationType.Broadcast, "Device storage", false, null));
			}
		}
	}

	/**
	 * Reuses one Toast. A visible toast is cancelled and shown again with the new text. Without an
	 * activity nothing is shown.
	 */
	public void showToast(String a_strMessage)
	{
		if (m_oActivity != null)
		{
			if (m_oToast == null)
				m_oToast = Toast.makeText(m_oActivity, a_strMessage, Toast.LENGTH_SHORT);
			else 
			{
				m_oToast.setText(a_strMessage);
				if (m_oToast.getView().isShown())
					m_oToast.cancel();
			}

			m_oToast.show();
		}
	}

	/**
	 * Only the slide-off button is toggled: visible when the panel is closed, gone when it is
	 * open. Long-press and right-click menus check that this button is gone, so they work only
	 * while the panel is open.
	 */
	public void OnSlidingChanged(boolean a_bClosed)
	{
		if(m_oAddAccountBtn_SlideOff != null)
		{
			if(TargetModelFeature.isChineseTarget() || TargetModelFeature.isAttTarget())
			{
				m_oAddAccountBtn_SlideOff.setVisibility(View.GONE);
				m_oAddAccountBtn_SlideOn.setVisibility(View.GONE);
			}
			else
			{
				if(a_bClosed == true && m_oAddAccountBtn_SlideOff.getVisibility() == View.GONE)
					m_oAddAccountBtn_SlideOff.setVisibility(View.VISIBLE);
				else if(a_bClosed == false && m_oAddAccountBtn_SlideOff.getVisibility() == View.VISIBLE)
					m_oAddAccountBtn_SlideOff.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Moves the item at index from to index to, where to counts after the removal. For example,
	 * [A,B,C] with drop(0,2) becomes [B,C] and then [B,C,A]. The new order is saved and the
	 * listener is told the new position; equal indexes change nothing.
	 */
	@Override
	public void drop(final int from, final int to)
	{

		if (from != to)
		{
			NavigationListItem oTempObejt = m_oItems.get(from);
			m_oItems.remove(oTempObejt);
			m_oItems.add(to,oTempObejt);

			saveCloudListSequence();

			m_oAdapter.notifyDataSetChanged();

			if(m_oCloudItemChangedListener != null)
				m_oCloudItemChangedListener.OnFmNavigationCloudItemMove(oTempObejt, to);

			m_oLongPressSelectedView = null;
		}
	}

	// Stores the list order as "<type ordinal>,<name>" entries keyed by position
	private void saveCloudListSequence()
	{
		// Clearing first leaves exactly one key per written item, numbered from 0.
		// loadCloudListSequence depends on this because it loops over the key count. Null items
		// are skipped without using up an index.
		SharedPreferences oPrefs = m_oActivity.getSharedPreferences("Pref_Navigation_Sequence", Context.MODE_PRIVATE);
		Editor editor = oPrefs.edit();
		editor.clear();

		int nIndex = 0;
		for(NavigationListItem oNavigaton : m_oItems)
		{
			if(oNavigaton == null)
				continue;

			final String szKey = PREF_KEY_PREFIX + nIndex;
			String szValue = "";

			// Device storage entries store a fixed name; others store their list name. An item of
			// ordinal 3 named "abc" is stored as "3,abc".
			if(oNavigaton.getNavigationType() == NavigationType.SdCard)
				szValue = oNavigaton.getNavigationType().ordinal() + "," + "Device storage";
			else if(oNavigaton.getNavigationType() == null  || oNavigaton.getNavigationType().ordinal() <= -1)
				return;
			else
				szValue = oNavigaton.getNavigationType().ordinal() + "," + oNavigaton.getListName();

			editor.putString(szKey, szValue);
			++nIndex;
		}

		editor.commit();
	}
	
	// Reorders the items by the stored sequence; items not found there keep their order at the end
	private void loadCloudListSequence()
	{
		SharedPreferences oPrefs = m_oActivity.getSharedPreferences("Pref_Navigation_Sequence", Context.MODE_PRIVATE);
		Map<String, ?> mapAllPrefs = oPrefs.getAll();
		
		// With nothing stored, the current order stays as is.
		if(mapAllPrefs.size() == 0)
			return;
		
		ArrayList<NavigationListItem> oTempList = new ArrayList<NavigationListItem>();
		
		for(int i=0; i < mapAllPrefs.size(); ++i)
		{
			String szKey = PREF_KEY_PREFIX + i;
			String szValue = "";
			String nCluoudType = "";
			String szAccountName = "";
			
			szValue = oPrefs.getString(szKey, "");
			
			// Only the text before the first comma and the text between the first and second comma
			// are used, trimmed. An entry lacking either part is skipped.
			StringTokenizer strToken = new StringTokenizer(szValue,",");
			if(strToken.hasMoreTokens())
				nCluoudType = strToken.nextToken().trim();
			else
				continue;
			
			if(strToken.hasMoreTokens())
				szAccountName = strToken.nextToken().trim();
			else
				continue;			
			
			for(NavigationListItem oNavigaton : m_oItems)
			{
				// Integer.valueOf throws NumberFormatException if the stored type part is not a
				// number.
				if(oNavigaton.getNavigationType() != null && oNavigaton.getNavigationType().ordinal() == Integer.valueOf(nCluoudType) && oNavigaton.getListName().equals(szAccountName))
				{
					NavigationListItem oTemp = oNavigaton;
					oTempList.add(oTemp);
					break;
				}
			}
		}
		
		// Items absent from the stored order, such as a newly added account, keep their relative
		// order at the end. Stored [B,A] with items [A,B,C] gives [B,A,C].
		for(NavigationListItem oNavigaton : m_oItems)
		{
			if(!oTempList.contains(oNavigaton))
				oTempList.add(oNavigaton);
		}

		// Refilling in place keeps the adapter's reference to the same list.
		m_oItems.clear();
		m_oItems.addAll(oTempList);
	}

    /**
     * Delete chosen in the context popup goes through the confirmation dialog.
     */
    @Override
    public void OnNavigationItemDelete(int nItemPos)
    {
        deleteCloudAccount(nItemPos);
    }

    /**
     * Move chosen in the context popup starts a drag of row nItemPos with a synthetic ACTION_DOWN.
     * It then watches the depth3 container so a later touch can cancel it. Nothing happens if a
     * drag is already running.
     */
    @Override
    public void OnNavigationItemMove(int nItemPos, MotionEvent ev)
    {
        if(m_oListControl.m_bIsStartDrag == false)
        {
            UiSlidingDepthView oParent = (UiSlidingDepthView)m_oActivity.findViewById(R.id.depth3);

            int nlocationPos[] = new int[2];
            m_oListControl.getNativeView().getChildAt(nItemPos).getLocationOnScreen(nlocationPos);
            // The synthetic press's vertical point is the row's screen top plus half its height,
            // i.e. its centre.
            nlocationPos[1] += m_oListControl.getNativeView().getChildAt(nItemPos).getHeight()/2;


            m_oListControl.getNativeView().onFakeInterceptTouchEvent(MotionEvent.ACTION_DOWN, (int)ev.getX(), (int)ev.getY(), nlocationPos[1], nItemPos);
            m_oListControl.m_bIsStartDrag = true;

            // A touch outside the list cancels the drag
            oParent.setOnTouchListener(new OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        int[] nlocationPos1 = new int[2];
                        m_oListControl.getNativeView().getLocationOnScreen(nlocationPos1);

                        Rect oListViewRect = new Rect(nlocationPos1[0], nlocationPos1[1], nlocationPos1[0] + m_oListControl.getNativeView().getWidth(), nlocationPos1[1] + m_oListControl.getNativeView().getHeight());
                        // The touch y is shifted by the top bar height before testing against the
                        // list's screen rectangle. A press outside it ends the drag, clears the
                        // highlight and removes this listener; a press inside starts another drag
                        // on depth1.
                        int top = Utils.getTopBarHeight(m_oActivity);

                        if (!oListViewRect.contains((int) event.getX(), (int) event.getY() + top))
                        {
                            m_oListControl.getNativeView().stopDragging();
                            m_oListControl.m_bIsStartDrag = false;

                            if (m_oLongPressSelectedView != null) {
                                m_oLongPressSelectedView.setSelected(false);

                                if (m_oLongPressSelectedView.isSelected())
                                    m_oLongPressSelectedView.setBackgroundResource(R.drawable.area_select);
                                else
                                    m_oLongPressSelectedView.setBackgroundResource(R.drawable.navigation_cloud_list_selector);
                            }
                            m_oLongPressSelectedView = null;

                            oParent.setOnTouchListener(null);
                            m_oAdapter.notifyDataSetChanged();

                            return true;
                        } else {
                            UiSlidingDepthView oDepthParent = (UiSlidingDepthView) m_oActivity.findViewById(R.id.depth1);
                            oDepthParent.startAnotherDrag();
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * While a drag runs the row stays selected; otherwise it is unselected. In both cases it gets
     * the plain background, and the long-press view is cleared so onTouch stops swallowing touches
     * unless dragging.
     */
    @Override
    public void OnDismiss(View a_oParent)
    {
        if(a_oParent != null && m_oListControl.m_bIsStartDrag == false)
            a_oParent.setSelected(false);

        if(a_oParent != null)
            a_oParent.setBackgroundResource(R.color.filemanager_navigation_cloud_list_color);

        m_oLongPressSelectedView = null;
    }

    /**
     * Returns 0 before initialize; otherwise the document-type button's screen top minus the
     * cached action bar height and the status bar height.
     */
    public int getFormTypeListPos()
    {
        if(isInitialize() == false)
            return 0;

        int StatusBarHeight = getStatusBarHeight();

        int nlocationPos[] = new int[2];
        m_oTypeBtn.getLocationOnScreen(nlocationPos);

        return nlocationPos[1] - m_nActionBarHeight - StatusBarHeight;
    }

    public int getFavoriteListPos()
    {
        if(isInitialize() == false)
            return 0;

        int StatusBarHeight = getStatusBarHeight();

        int nlocationPos[] = new int[2];
        m_oFavoriteBtn.getLocationOnScreen(nlocationPos);

        return nlocationPos[1] - m_nActionBarHeight - StatusBarHeight;
    }

    /**
     * Unlike the two methods above it has no initialize check, and it also makes device storage
     * the tracked view.
     */
    public int getDeviceStorageListPos()
    {


        int nlocationPos[] = new int[2];
        m_oSdCardBtn.getLocationOnScreen(nlocationPos);

        m_oCurrentSelectView = m_oSdCardBtn;

        int StatusBarHeight = getStatusBarHeight();

        return nlocationPos[1] - m_nActionBarHeight - StatusBarHeight;
    }

    /**
     * In local mode every row is toggled. Otherwise the device storage button and every row except
     * the current cloud account are toggled; that account is found by findAccountIndex and keeps
     * its state. The final refresh also reruns checkSelectedItem.
     */
    public void setNavigationItemEnable(boolean a_bEnabled)
    {
        if(FmFileDomain.instance().getCurrentOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
        {
            for(int i=0; i<m_oAdapter.getCount(); i++)
            {
                NavigationListItem oItem = (NavigationListItem)m_oAdapter.getItem(i);
                oItem.setEnabled(a_bEnabled);
            }
        }
        else
        {
            m_oSdCardBtn.setEnabled(a_bEnabled);

            for(int i=0; i<m_oAdapter.getCount(); i++)
            {
                NavigationListItem oItem = (NavigationListItem)m_oAdapter.getItem(i);

                Account account = oItem.getAccount();

                if(account != null)
                {
                    if(FmWebStorageAccount.findAccountIndex(m_oActivity, oItem.getListName(), account.getType()) != FmWebStorageAccount.m_nCurrentItemIndex)
                        oItem.setEnabled(a_bEnabled);
                }
                else
                {
                    oItem.setEnabled(a_bEnabled);
                }
            }
        }

        m_oAdapter.notifyDataSetChanged();
    }

	public boolean isInitialize()
	{
		return (m_oLayout != null);
	}
	
	/**
	 * Reapplies the fixed labels after a locale change; it needs initialize to have run.
	 */
	public void onLocale()
	{
		m_oFileBrowserTv.setText(R.string.string_filemanager_file_browser_name);
		m_oDocumentTypeTv.setText(R.string.string_filemanager_documenttype);
		m_oFavoriteTv.setText(R.string.string_filemanager_favorite);
		m_oBroadcastTv.setText(R.string.string_filemanager_broadcast);
	}


	/**
	 * Wraps the same list object as m_oItems. getView also writes the outer selected index and
	 * tracked view, and m_oContextPopup holds the single open popup.
	 */
	public class NavigationListAdapter extends BaseAdapter
	{
		private List<NavigationListItem> mNavigationList;
		private Context mContext;
		private UiNaviContextPopupWindow m_oContextPopup = null;

		public NavigationListAdapter(Context context, List<NavigationListItem> a_oNavigationList)
		{
			mContext = context;
			mNavigationList = a_oNavigationList;
		}

		@Override
		public int getCount()
		{
			return mNavigationList.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			// An empty list gives null; getView and the listeners dereference the result, so
			// positions must be within the list.
			return mNavigationList.size() > 0 ? mNavigationList.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			NavigationListItem oItem = (NavigationListItem)getItem(position);
			ImageView iconView;
			TextView nameView;

			if (convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.frame_fm_navigation_list_layout, parent, false);
			}

			iconView = (ImageView) convertView.findViewById(R.id.icon);
			nameView = (TextView) convertView.findViewById(R.id.name);
			final LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.slide_thumbnail_dndicon);


			// A selected row records its index and becomes the tracked view, and its indicator
			// position is posted to after layout.
			if(oItem.getSelected())
			{
                m_nSelectedItemIndex = position;
                final LinearLayout selectView = (LinearLayout)convertView.findViewById(R.id.slide_thumbnail_dndicon);
                m_oCurrentSelectView = selectView;

                m_oHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int nlocationPos[] = new int[2];
                        selectView.getLocationOnScreen(nlocationPos);

                        if(nlocationPos[1] != 0)
                        {
                            int StatusBarHeight = getStatusBarHeight();

                            if(m_oListener != null)
                                m_oListener.OnFMNavigationIndicatorPosChanged(nlocationPos[1] - m_oActivity.getActionBar().getHeight() - StatusBarHeight);
                        }
                    }
                });
			}
			CheckableLinearLayout selectView = (CheckableLinearLayout)convertView.findViewById(R.id.slide_thumbnail_dndicon);
			selectView.setChecked(oItem.getSelected());

			convertView.setEnabled(oItem.getEnabled());				
			// Rows of type Google or with no type use the cloud icon resource; other types are
			// looked up by ordinal in NAVIGATIN_LIST_ICON_MAP.
			if(oItem.getNavigationType() == NavigationType.Google || oItem.getNavigationType() == null)
				iconView.setImageResource(R.drawable.navi_icon_cloud_google);
			else
				iconView.setImageResource(NavigationListItem.NAVIGATIN_LIST_ICON_MAP.get(oItem.getNavigationType().ordinal()));
			nameView.setText(oItem.getListName());

			convertView.setBackgroundResource(R.drawable.navigation_cloud_list_selector);

			// The position goes in the tag because recycled views are rebound to other positions;
			// the listeners below read the tag, not a captured index.
			convertView.setTag(position);

			((AccessoryActivity)m_oActivity).setOnMouseRightButtonClickListener(convertView, new OnMouseRightButtonClickListener()
			{
				@Override
				public boolean onMouseRightButtonClick(View view, float x, float y)
				{
					// Right click opens the popup for any row, external storage included, but only
					// while no drag runs, the list is not empty and the slide-off button is gone.
					// It returns true even when nothing opens.
					if(m_oListControl.m_bIsStartDrag == false && m_oItems.size() > 0 && m_oAddAccountBtn_SlideOff.getVisibility() == View.GONE)
					{
						m_oLongPressSelectedView = view;
						m_oLongPressSelectedView.setSelected(true);

						if(m_oLongPressSelectedView.isSelected())
							m_oLongPressSelectedView.setBackgroundResource(R.drawable.area_select);
						else
							m_oLongPressSelectedView.setBackgroundResource(R.drawable.navigation_cloud_list_selector);

						// Only one popup is kept: an open one is dismissed before the new one
						// replaces the field.
						if(m_oContextPopup != null && m_oContextPopup.isShowing())
							m_oContextPopup.dismiss();

						m_oContextPopup = new UiNaviContextPopupWindow(m_oActivity, view, (Integer)view.getTag());
						m_oContextPopup.initailize();
						m_oContextPopup.setOnFMNavigationContextPopupListener(UiFileManagerNavigationList.this);

						// With a single row there is nowhere to move it, so the move button is
						// disabled.
						if (m_oItems.size() == 1)
							m_oContextPopup.setMoveBtnEnable(false);
					}
					return true;
				}
			});

			convertView.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					NavigationListItem oItem = (NavigationListItem)m_oAdapter.getItem((Integer)v.getTag());
					
					// Long press applies the same conditions as right click and also excludes SD
					// card and USB rows from the popup.
					if(m_oListControl.m_bIsStartDrag == false && m_oItems.size() > 0 && m_oAddAccountBtn_SlideOff.getVisibility() == View.GONE && oItem.getNavigationType() != NavigationType.ExSdCard && oItem.getNavigationType() != NavigationType.Usb)
					{
						m_oLongPressSelectedView = v;
						m_oLongPressSelectedView.setSelected(true);

						if(m_oLongPressSelectedView.isSelected())
							m_oLongPressSelectedView.setBackgroundResource(R.drawable.area_select);
						
						if(m_oContextPopup != null && m_oContextPopup.isShowing())
							m_oContextPopup.dismiss();

						m_oContextPopup = new UiNaviContextPopupWindow(m_oActivity, v, (Integer)v.getTag());
						m_oContextPopup.initailize();
						m_oContextPopup.setOnFMNavigationContextPopupListener(UiFileManagerNavigationList.this);

						if (m_oItems.size() == 1)
							m_oContextPopup.setMoveBtnEnable(false);
					}
					return true;
				}
			});

			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A plain click ends any drag and is routed to onItemClick with a null parent,
					// which that method does not read.
					m_oListControl.getNativeView().stopDragging();
					m_oListControl.m_bIsStartDrag = false;
					onItemClick(null, v, (Integer)v.getTag(), 0);
				}
			});

			// A new row grows vertically from its bottom edge while sliding down from one row
			// height above, over 500 ms with a bounce. Clearing the flag makes this play once.
			if(oItem.isNewItem() == true)
			{
				AnimationSet set 	= new AnimationSet(true);
				set.setInterpolator(new BounceInterpolator());
				
				Animation scale		= new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
				scale.setDuration(500);
				set.addAnimation(scale);

				Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
				translate.setDuration(500); 
				set.addAnimation(translate);

				convertView.setAnimation(set);
				
				oItem.setIsNewItem(false);
			}

			return convertView;
		}

		/**
		 * Every refresh rebuilds the selection flags from the current item and the current cloud
		 * account before the views are redrawn.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			checkSelectedItem();
			super.notifyDataSetChanged();
		}

		private boolean isShowContextPopup()
		{
			return (m_oContextPopup != null && m_oContextPopup.isShowing());
		}

		private void dissmissContextPopup()
		{
			if(m_oContextPopup != null)
				m_oContextPopup.dismiss();
		}
	}

	/**
	 * Returns false before initialize, since the adapter is still null.
	 */
	public boolean isShowContextPopup()
	{
		return (m_oAdapter != null && m_oAdapter.isShowContextPopup());
	}

	/**
	 * Does nothing before initialize.
	 */
	public void dissmissContextPopup()
	{
		if(m_oAdapter != null)
			m_oAdapter.dissmissContextPopup();
	}

	/**
	 * The status bar height is taken as the top of the window's visible frame, so it is 0 when
	 * nothing covers the top of the window.
	 */
	private int getStatusBarHeight()
	{		
		Rect rectgle= new Rect();
		Window window= m_oActivity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);               		
		int nStatusBarHeight= rectgle.top;
		
		return nStatusBarHeight;
	}
	
	public NavigationListItem getCurrentNaviItem()
	{
		return m_oCurrentSelectedItem;
	}
	
	/**
	 * Clearing the static selection lets the next panel start with device storage checked.
	 */
	public void onDestoryNavitem()
	{
		m_oCurrentSelectedItem = null;
	}

	// Handles D-pad focus moves between the add-account button, device storage and broadcast entries;
	// right presses are always consumed
	private OnKeyListener m_oNaviOnKeyListener = new OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int key, KeyEvent e)
		{
			boolean bConsume = false;

				// Left and every other key share one block. On broadcast a DPAD_DOWN key-down is
				// consumed, while other key-downs return false. On the slide-off add button
				// DPAD_DOWN moves focus to device storage. On device storage DPAD_UP moves focus
				// to the slide-off button only when it is visible.
				switch (key)
				{
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						bConsume = true;
						break;

					case KeyEvent.KEYCODE_DPAD_LEFT:
					default:
					{
						if(v.equals(m_oBroadcastBtn))
						{
							if(e.getAction() == KeyEvent.ACTION_DOWN)
							{
								if (key == KeyEvent.KEYCODE_DPAD_DOWN)
								{
									bConsume = true;
								}
								else
									return false;
							}
						}
						else if(v.equals(m_oAddAccountBtn_SlideOff))
						{
							if(key == KeyEvent.KEYCODE_DPAD_DOWN)
							{
								if(e.getAction() == KeyEvent.ACTION_DOWN)
								{
									m_oSdCardBtn.requestFocus();
									v.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
									bConsume = true;
								}
							}
						}
						else if(v.equals(m_oSdCardBtn))
						{
							if(key == KeyEvent.KEYCODE_DPAD_UP)
							{
								if(e.getAction() == KeyEvent.ACTION_DOWN && m_oAddAccountBtn_SlideOff.getVisibility() == View.VISIBLE)
								{
									m_oAddAccountBtn_SlideOff.requestFocus();
									v.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
									bConsume = true;
								}
							}
						}
					}
					break;
				}
			return bConsume;

		}
	};

	/**
	 * On any scroll the tracked view's position is sent again, with the action bar height read
	 * from the action bar itself.
	 */
	@Override
	public void onScrollChanged()
	{
		int nlocationPos[] = new int[2];

		if(m_oCurrentSelectView == null)
			m_oCurrentSelectView = m_oSdCardBtn;

		m_oCurrentSelectView.getLocationOnScreen(nlocationPos);

		if(nlocationPos[1] != 0) {
			int StatusBarHeight = getStatusBarHeight();
			if (m_oListener != null)
				m_oListener.OnFMNavigationIndicatorPosChanged(nlocationPos[1] - m_oActivity.getActionBar().getHeight() - StatusBarHeight);
		}
	}

	// While a context popup or drag is active, the scroll view swallows touches and forwards drags to the list
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean bCosume = false;

		if(m_oLongPressSelectedView != null || m_oListControl.m_bIsStartDrag)
		{
			if (m_oListControl.m_bIsStartDrag)
			{
				MotionEvent ev = event;
				int[] nlocationPos = new int[2];
				m_oListControl.getNativeView().getChildAt(0).getLocationOnScreen(nlocationPos);
				// The event is changed in place and passed to the list. For example, y 500 with
				// the first visible row's screen top at 300 and a 90 px device storage button
				// gives 500 - 300 + 180 = 380.
				ev.setLocation(event.getX(), event.getY() - nlocationPos[1] + m_oSdCardBtn.getHeight() * 2);
				m_oListControl.getNativeView().onTouchEvent(ev);
			}

			bCosume = true;
		}

		return bCosume;
	}
}
