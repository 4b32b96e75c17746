/*
 * Holds one navigation list entry. Its navigation type, display name, web-account flag and account
 * are set once in the constructor, while its enabled, selected, new and path state are changed
 * later by callers. A static map, filled once when the class loads, gives the drawable for each
 * storage and cloud navigation type.
 */
package com.privenex.filemanager;

import android.util.SparseIntArray;

import com.privenex.uxcontrol.uicontrol.UiCloudAccountListDialogFragment;

public class NavigationListItem {

    /**
     * Keyed by NavigationType ordinal, so the keys follow the enum's declaration order; a type not
     * added below reads as 0 from SparseIntArray.get.
     */
    public static final SparseIntArray NAVIGATIN_LIST_ICON_MAP = new SparseIntArray();

    private FmFileDefine.NavigationType navigationType;
    private String szListName;
    private boolean m_isWebAccount;
    /**
     * Items start enabled, unselected and not new, and have no path until setPath is called.
     */
    private boolean m_isEnabled = true;
    private boolean m_isSelected = false;
    private UiCloudAccountListDialogFragment.Account m_account;
    private boolean mNewFlag = false;
    private boolean m_isChecked = false;
    private String szPath = null;

    /****************************
    *
    *   Navigator ListItem Class  선언 및 정의
    *
    ****************************/
    public NavigationListItem(FmFileDefine.NavigationType a_navigationType, String a_szListName, boolean a_isWebAccount, UiCloudAccountListDialogFragment.Account account)
    {
        this.szListName = a_szListName;                            // 각 Navi item의 이름.
        m_isWebAccount = a_isWebAccount;                        // web contents 여부.
        this.navigationType = a_navigationType;
        this.m_account = account;                                //Account 클래스. 참조 계정 정보, 클라우드 종류.
    }

    public boolean isWebAccount() {
        return m_isWebAccount;
    }

    public String getListName()
    {
        return this.szListName;
    }

    public FmFileDefine.NavigationType getNavigationType() {
        return this.navigationType;
    }

    public UiCloudAccountListDialogFragment.Account getAccount() {
        return this.m_account;
    }

    //navi시 enable 여부 확인용.
    public void setEnabled(boolean a_bEnabled)
    {
        this.m_isEnabled = a_bEnabled;
    }

    public boolean getEnabled()
    {
        return this.m_isEnabled;
    }

    //navi item 선택 확인용
    public void setSelected(boolean a_bSelected)
    {
        this.m_isSelected = a_bSelected;
    }

    public boolean getSelected()
    {
        return this.m_isSelected;
    }

    // new icon용..
    public void setIsNewItem(boolean a_bNew)
    {
         this.mNewFlag = a_bNew;
    }

    public boolean isNewItem()
    {
        return mNewFlag;
    }

    public String getPath()
    {
        return this.szPath;
    }

    public void setPath(String a_szPath)
    {
        this.szPath = a_szPath;
    }

    static {
        // Cloud account types come first, then the local storage types.
        NAVIGATIN_LIST_ICON_MAP.append(FmFileDefine.NavigationType.Boxnet.ordinal(), com.privenex.uiframeworks.R.drawable.navi_icon_cloud_boxnet);
        NAVIGATIN_LIST_ICON_MAP.append(FmFileDefine.NavigationType.Google.ordinal(), com.privenex.uiframeworks.R.drawable.navi_icon_cloud_google);
        NAVIGATIN_LIST_ICON_MAP.append(FmFileDefine.NavigationType.Dropbox.ordinal(), com.privenex.uiframeworks.R.drawable.navi_icon_cloud_drop_box);
        NAVIGATIN_LIST_ICON_MAP.append(FmFileDefine.NavigationType.Selvafen.ordinal(), com.privenex.uiframeworks.R.drawable.navi_icon_cloud_selvafen);

        NAVIGATIN_LIST_ICON_MAP.append(FmFileDefine.NavigationType.SdCard.ordinal(), com.privenex.uiframeworks.R.drawable.navi_icon_sd_card);
        NAVIGATIN_LIST_ICON_MAP.append(FmFileDefine.NavigationType.ExSdCard.ordinal(), com.privenex.uiframeworks.R.drawable.navi_icon_external_sd_card);
        NAVIGATIN_LIST_ICON_MAP.append(FmFileDefine.NavigationType.Usb.ordinal(), com.privenex.uiframeworks.R.drawable.navi_icon_usb);
    }
}
