/*
 * Worker whose run only calls onEnd. With runnables set and no error or cancel recorded, it posts
 * the success Runnable at once. It also holds source and destination list data for
 * clearLocalFileList.
 */
package com.privenex.filemanager;

public class FmFileThreadLocalLoad extends FmFileThread 
{
	FmFileListData m_oSrcFileListData;
	FmFileListData m_oDestFileListData;
	
	int m_nFileOperation = 1;
	int m_nFileIndex = 0;
	
	String m_strFilePath;
 
	public void setFileListData(FmFileListData a_oSrcFileListData, FmFileListData a_oDestFileListData, String a_strCurPath)
	{
		m_oSrcFileListData = a_oSrcFileListData;
		m_oDestFileListData = a_oDestFileListData;
	}
	
	public void setOperation(int a_nFileOperation, int a_nFileIndex) 
	{
		m_nFileOperation = a_nFileOperation;
		m_nFileIndex = a_nFileIndex;	
	}

	public void setFilePath(String a_strFilePath)
	{
		m_strFilePath = a_strFilePath;
	}
	
	@Override
	public int getFileMgrOperation() 
	{
		return 1;
	}
	
	public void run() 
	{
		onEnd();
	}
	
	public void clearLocalFileList(){
		// Needs setFileListData to have been called first, or m_oDestFileListData is still null
		// here.
		m_oDestFileListData.m_oFileAdapter.clearList();		
	}

}
