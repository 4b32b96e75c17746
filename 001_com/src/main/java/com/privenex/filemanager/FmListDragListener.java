/*
 * Handles drags over the local file list: it accepts only drags whose clip label is "file" and
 * auto-scrolls the list or grid while the pointer is near the top or bottom edge. On drop it
 * either starts a sync download or upload through the hosting activity, or just refreshes the
 * list. onPause and onResume toggle a flag that makes every event return false.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.view.DragEvent;
import android.view.View;

import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uiunit.UiEnum;

public class FmListDragListener implements View.OnDragListener
{
	/***************************************************************
	 * 
	 * variable
	 *
	 ****************************************************************/
	private UiLocalFileList m_oLocalFileList = null;
	
	private final int SCROLLRANGE = 100;		// 가장자리에서 이 픽셀 범위 안으로 드래그하면 스크롤...
	private final int SCROLLSPEED = 1;		// 한번 스크롤 할 때 몇 항목 스크롤할 것인지...
	/**
	 * Grid views scroll ten positions per edge event, list views SCROLLSPEED positions; the grid
	 * is chosen whenever getLocalGridControl returns non-null.
	 */
	private final int GRIDSCROLLSPEED = 10;
	private boolean m_bPause = false;
	
	/***************************************************************
	 * 
	 * constructor / destructor
	 *
	 ****************************************************************/
	public FmListDragListener(UiLocalFileList a_oLocalFileList)
	{
		m_oLocalFileList = a_oLocalFileList;
	}
	
	/***************************************************************
	 * 
	 * public method
	 *
	 ****************************************************************/
	@Override
    public boolean onDrag(View v, DragEvent event)
    {
		boolean bResult = false;
		
		// While paused even ACTION_DRAG_STARTED is refused, so a drag begun in that state is not
		// accepted by this view.
		if(m_bPause)
			return bResult;

		switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
            	// Returning true here is how this view opts in to the rest of the drag; a missing
            	// description or label, or any other label, leaves bResult false.
            	if(event.getClipDescription() != null && event.getClipDescription().getLabel() != null)
	            	if(event.getClipDescription().getLabel().equals("file"))
	            		bResult = true;
                break;
                
            case DragEvent.ACTION_DRAG_ENTERED:
            	m_oLocalFileList.clearCheckedItemFocus();
            	break;

            case DragEvent.ACTION_DRAG_LOCATION :
            	// Each location event scrolls once, so a pointer held in the edge band keeps
            	// scrolling. Example: with height 800, y 750 is past 700, so the view scrolls
            	// down.
            	int nBottom = v.getHeight();
            	int nPosY = (int) event.getY();
            	
            	if(nPosY > nBottom - SCROLLRANGE)
            	{
            		if(m_oLocalFileList.getLocalGridControl() == null)
            			m_oLocalFileList.getLocalListControl().getNativeView().smoothScrollByOffset(SCROLLSPEED);
            		else
            			m_oLocalFileList.getLocalGridControl().getNativeView().smoothScrollByOffset(GRIDSCROLLSPEED);
            	}
            	
            	// nBottom is reused as the top edge, so the upper band is y below 100; on a view
            	// shorter than 200 pixels both bands overlap and both scrolls fire.
            	nBottom = 0;
            	if(nPosY < nBottom + SCROLLRANGE)
            	{
            		if(m_oLocalFileList.getLocalGridControl() == null)
            			m_oLocalFileList.getLocalListControl().getNativeView().smoothScrollByOffset(-SCROLLSPEED);
            		else
            			m_oLocalFileList.getLocalGridControl().getNativeView().smoothScrollByOffset(-GRIDSCROLLSPEED);
            	}
            	break;
                
            case DragEvent.ACTION_DRAG_EXITED :
                break;

            case DragEvent.ACTION_DROP:
            	// In sync mode the drop target is the folder currently shown; the activity must
            	// then be an FmFileSyncActivity, and nothing transfers unless getDrag is set.
            	if(m_oLocalFileList.getSyncMode() == true)
            	{
            		m_oLocalFileList.setDragDestPath(m_oLocalFileList.getFileOperator().getFileListData().getCurrentPath());
            		Activity oActivity = m_oLocalFileList.getActivity();
            		// A local-mode list receives files by download, a web-storage list by upload;
            		// other adapter modes only record the destination path.
            		if(m_oLocalFileList.getFileOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && m_oLocalFileList.getDrag())
            			((FmFileSyncActivity)oActivity).DownloadFiles(UiEnum.EUnitCommand.eUC_FileDownload, false);

            		else if(m_oLocalFileList.getFileOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE && m_oLocalFileList.getDrag())
            			((FmFileSyncActivity)oActivity).UploadFiles(UiEnum.EUnitCommand.eUC_FileUpload, false);
            	}
            	else
            		m_oLocalFileList.updateListControl();
                break;
                
            case DragEvent.ACTION_DRAG_ENDED :
            	break;
        }
        
		return bResult;
    }
	
	public void onResume()
	{
		m_bPause = false;
	}
	
	public void onPause()
	{
		m_bPause = true;
	}
}
