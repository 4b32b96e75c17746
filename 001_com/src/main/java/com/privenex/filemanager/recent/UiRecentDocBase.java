/*
 * Abstract base for a recent-documents screen that holds the host activity and a local-mode file
 * operator created in the constructor. It declares the lifecycle, layout, multi-window and
 * trash-touch hooks each concrete screen implements, and it opens files through the operator.
 * onDestroy nulls both references, so excuteFile and onPause throw NullPointerException if called
 * after it.
 */
package com.privenex.filemanager.recent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmLocalFileOperator;

public abstract class UiRecentDocBase {
	
	protected Activity m_oActivity;
	protected FmFileOperator m_oFileOperator;

	// Constructor
	public UiRecentDocBase(Activity a_oContext){
		m_oActivity = a_oContext;
		m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
	}
	
	abstract public void createView();
	abstract public void handleOrientationChange();
	abstract public void onResume(boolean a_bIsAfterMultiwindow, boolean a_bIsResumeCall);
	abstract public void onWindowLayoutChanged(int orientation, Rect windowRect);
	abstract public boolean onCheckMultiWindow();
	abstract public boolean deleteTrashItem( MotionEvent ev );
	
	/**
	 * Derives the file type from the extension of the path's file name before handing the path to
	 * the operator.
	 */
	final public void excuteFile( String strFilePath ) {
		String strFileName = FmFileUtil.getFileName( strFilePath );
		int nType = FmFileUtil.getExtType( strFileName );
		m_oFileOperator.excuteFile(m_oActivity, strFilePath, nType, true, false);
	}
	
	public void onPause(){
		
		// stop watching the local directory while paused
		if (m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) {
			// The mode check alone does not prove the object is the local operator class, and only
			// that class has stopObserving, hence the extra type test.
			if(m_oFileOperator instanceof FmLocalFileOperator)
				((FmLocalFileOperator)m_oFileOperator).stopObserving();
		}
	}
	
	public void onDestroy() {
		m_oActivity = null;
		m_oFileOperator = null;
	};
	
	
}
