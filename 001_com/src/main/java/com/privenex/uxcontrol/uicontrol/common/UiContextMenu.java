package com.privenex.uxcontrol.uicontrol.common;

import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

/**
 * 
 * <PRE>
 * 1. FileName  : UiContextMenu.java
 * 2. package   : com.privenex.uxcontrol.uicontrol.common
 * 3. comment   : 컨텍스트 메뉴의 기본 뷰 클래스입니다.
 * </PRE>
 */
public class UiContextMenu
{
    protected UiUnit_Dialog        m_oDialog;
    protected UiUnit_ListControl   m_oListControl;
    protected UiUnit_ListControl.Item[]   m_oItems;
    
    public void createView()
    {
    }
    
    /**
     * 컨텍스트 메뉴 dialog 를 show/hide 합니다.
     * 
     * @param a_bShow
     */
    public void show(boolean a_bShow)
    {
    	m_oDialog.show(a_bShow);
    }
    
    /**
     * 컨텍스트 메뉴 아이템을 활성/비활성 합니다.
     * 
     * @param a_nIndex - 인덱스 번호
     * @param a_bEnable - 활성/비활성 여부
     */
    public void setItemEnabled(int a_nIndex, boolean a_bEnable)
    {
    	// Out-of-range indexes are ignored silently instead of throwing.
    	if( a_nIndex < 0 || a_nIndex >= m_oItems.length )
    		return;
    	m_oItems[a_nIndex].m_bIsEnable = a_bEnable;
    	// The adapter is refreshed so the list redraws the item with its new enabled state.
    	m_oListControl.getAdapter().notifyDataSetChanged();
    }
    
    /**
     * 컨텍스트 메뉴가 현재 show 상태인지 알아냅니다.
     * 
     * @return show/hide 상태 여부
     */
    public boolean isShow()
    {
    	// Reports hidden when the dialog has not been created yet, because createView does nothing
    	// here.
    	return (m_oDialog == null) ? false : m_oDialog.isVisible();
    }
}
