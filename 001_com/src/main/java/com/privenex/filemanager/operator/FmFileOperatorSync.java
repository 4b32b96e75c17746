package com.privenex.filemanager.operator;

import android.os.Handler;

import com.privenex.filemanager.FmFileItem;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.util.Iterator;
import java.util.List;

/**
 * Process-wide state for one asynchronous file operation at a time, plus progress counters shared
 * between the worker and the UI. Nothing is synchronized.
 */
public class FmFileOperatorSync {
	
	private static boolean 		m_bAsyncOperation 	= false;
	private static FmFileOperator	m_oOriginOperator		= null;
	private static FmFileOperator	m_oTargetOperator	= null;
	private static String 		m_strAsyncOperationName = null;
	private static List<FmFileItem>		m_listAsyncOperationName = null;
	private static UiEnum.EUnitCommand	m_nAsyncOperationCommand;
	private static int 			m_nAsyncOperationNameCount = 0;
	private static Iterator		m_oListIterator = null;
	private static FmFileItem		m_strCurrentIteratorNode = null;
	private static int 			m_nCurrentIteratorIndex = 0;
	private static int 			m_nSuccessItemCount = 0;
	private static int 			m_nFailItemCount = 0;

	// for paste operation
	private static int 				m_nErrorCode;
	private static String 			m_strNewFileName = null;
	private static List<FmFileItem>	m_oListSelectedFiles = null;
	private static Handler 			m_oHandler = null;
	private static long				m_nMaxSize = 0;		// transfer max size - Byte
	private static long				m_nCurSize = 0;		// transfer current size - Byte
	private static long				m_nDeliverySize = 0;	// currently transfered file size

	//===============================================================
	// Public method
	//===============================================================
	static public boolean getAsyncOperation() { return m_bAsyncOperation; }
	public static UiEnum.EUnitCommand getAsyncOperationCommand() { return  m_nAsyncOperationCommand;}
	/**
	 * Name is hidden while no operation is active, even if one was set.
	 */
	static public String getAsyncOperationName() { return m_bAsyncOperation == true ? m_strAsyncOperationName : null; }
	/**
	 * Returns the total count of Async Operation. (maximum of the filename list of the AsyncOperationName.)
	 * @return Total Count
	 */
	static public int getAsyncOperationNameTotalCount() { return m_nAsyncOperationNameCount; }
	/**
	 * Returns the remain transferred count.
	 * @return Remain Count
	 */
	static public int getAsyncOperationNameRemainCount() 
	{ 
		// Remaining count shrinks as clearAsyncOperationFirstName removes the head of the list.
		if( m_listAsyncOperationName == null )
			return 0;
		else
			return m_listAsyncOperationName.size(); 
	}
	static public FmFileOperator  getAsyncOperator() { return m_oOriginOperator; }
	static public FmFileOperator  getAsyncTargetOperator() { return m_oTargetOperator; }
	static public List<FmFileItem>  getAsyncOperatorNameList() { return m_listAsyncOperationName; }

	static public void setAsyncOperationName(String strAsyncOperationName)
	{
		m_strAsyncOperationName = strAsyncOperationName;
	}
	
	/**
	 * Returns false and changes nothing if an operation is already running; callers must call
	 * clearAsyncOperation first. The list is held by reference and later consumed.
	 */
	static public boolean setAsyncOperation(final FmFileOperator oFileOperator, final FmFileOperator oTargetFileOperator, 
							final UiEnum.EUnitCommand nAsyncOperationCommand, final String strAsyncOperationName, final List<FmFileItem> oAsyncOperationNameList)
	{
		boolean ret = false;
		if(m_bAsyncOperation == false)
		{
			m_bAsyncOperation = true ;
			m_oOriginOperator = oFileOperator;
			m_oTargetOperator = oTargetFileOperator;
			m_nAsyncOperationCommand = nAsyncOperationCommand;
			m_strAsyncOperationName = strAsyncOperationName;
			m_listAsyncOperationName = oAsyncOperationNameList;
			if( m_listAsyncOperationName != null )
				m_nAsyncOperationNameCount = m_listAsyncOperationName.size();
			else
				m_nAsyncOperationNameCount = 0;
			
			// Resets the error code to 1 at start; note success here is 1, unlike the 0 used by
			// the property thread.
			m_nErrorCode = 1; // ERR_SUCCESS
			
			ret = true;
		}
		return ret;
	}
	
	// 디렉토리 순회 변수 관리 시작
	static public boolean CreateListIterator()
	{
		// 리스트가 만들어졌다고 판단. success or fail return
		
		boolean bRet = false;
		// An empty or null list gives no iterator, and the counters keep their old values.
		if( m_listAsyncOperationName != null && m_listAsyncOperationName.size() > 0 )
		{
			m_oListIterator = m_listAsyncOperationName.iterator();
			m_nCurrentIteratorIndex = 0;
			m_nSuccessItemCount = 0;
			m_nFailItemCount = 0;
			bRet = true;
		}
		
		return bRet;
	}
	
	static public boolean hasListIteratorNext()
	{
		boolean bRet = false;
		if( m_oListIterator != null )
		{
			bRet = m_oListIterator.hasNext();
		}
		return bRet;
	}
	
	static public void advanceIterator()
	{
		if( m_oListIterator != null )
		{
			// Callers must check hasListIteratorNext first; the index counts items taken, so after
			// the first advance it is 1.
			m_strCurrentIteratorNode = (FmFileItem) m_oListIterator.next(); 
			m_nCurrentIteratorIndex++;
		}
	}
	
	static public FmFileItem getCurrentIteratorNode()
	{
		FmFileItem tempNode = null;
		if( m_strCurrentIteratorNode != null )
		{
			tempNode = m_strCurrentIteratorNode;
		}
		return tempNode;
	}
	
	/**
	 * Also clears the selected files and all byte counters, ending progress tracking.
	 */
	static public void DestroyListIterator()
	{
		if( m_oListIterator != null )
		{
			m_oListIterator = null;
		}
		m_nCurrentIteratorIndex = 0;
		m_nSuccessItemCount = 0;
		m_nFailItemCount = 0;
		
		if(m_oListSelectedFiles != null)
		{
			m_oListSelectedFiles = null;
		}
		
		m_nMaxSize = 0;
		m_nCurSize = 0;
		m_nDeliverySize = 0;
	}
	
	static public int getIteratorIndex()
	{
		int nRet = 0;
		if( m_oListIterator != null )
		{
			nRet = m_nCurrentIteratorIndex;
		}
		return nRet;
	}
	/**
	 * Counts are kept only while an iterator exists; after DestroyListIterator both increments and
	 * getters do nothing or return 0.
	 */
	static public void increaseSuccessCount()
	{		
		if( m_oListIterator != null )
		{
			m_nSuccessItemCount++;
		}
	}
	
	static public void increaseFailCount()
	{
		if( m_oListIterator != null )
		{
			m_nFailItemCount++;
		}
	}
	
	static public int getSuccessCount()
	{
		int nRet = 0;
		if( m_oListIterator != null )
		{
			nRet = m_nSuccessItemCount;
		}
		return nRet;
	}
	static public int getFailCount()
	{
		int nRet = 0;
		if( m_oListIterator != null )
		{
			nRet = m_nFailItemCount ;
		}
		return nRet;
	}
	
	// 디렉토리 순회 변수 관리 끝		
	
	static public void clearAsyncOperation()
	{
		// The target operator and iterator state are left as they are.
		m_bAsyncOperation 	= false;
		m_oOriginOperator = null;
		m_nAsyncOperationCommand = UiEnum.EUnitCommand.eUC_None;
		m_strAsyncOperationName = null;
		m_listAsyncOperationName = null;
		m_nAsyncOperationNameCount = 0;
		
		m_nErrorCode = 1; // ERR_SUCCESS
	}
	
	static public FmFileItem getAsyncOperationFirstName()
	{
		FmFileItem strRet = null;
		if( m_bAsyncOperation == true && m_listAsyncOperationName != null )
		{
			if( m_listAsyncOperationName.isEmpty() == false )
			{
				strRet = m_listAsyncOperationName.get(0);
			}
		}
		return strRet;
	}
	
	static public void clearAsyncOperationFirstName()
	{
		if( m_bAsyncOperation == true )
		{
			// Callers must ensure the list is non-null and non-empty; otherwise this throws.
			m_listAsyncOperationName.remove(0);
		}
	}	
	
	//===============================================================

	static public int getMaxTransferCount()
	{
		// Total captured at start; pairs with getCurrentTransferCount, which reports the remaining
		// size.
		return m_nAsyncOperationNameCount;
	}
	
	static public int getCurrentTransferCount()
	{
		if( m_listAsyncOperationName == null)
			return 0;
		else
			return m_listAsyncOperationName.size();
	}
	
	//===============================================================
	//
	//===============================================================
	
	/**
	 * Set Error Code
	 * @param a_nErrorCode Error Code
	 * @return None
	 */
	static public void setErrorCode(int a_nErrorCode) { m_nErrorCode = a_nErrorCode; }
	
	/**
	 * Gets Error Code
	 * @param None
	 * @return Error Code
	 */
	static public int getErrorCode() { return m_nErrorCode; }
	
	/**
	 * Set Filename(reference for Copy, Move)
	 * @param a_strFileName The file name
	 * @return None
	 */
 	static public void setNewFileName(String a_strFileName) { m_strNewFileName = a_strFileName; }
	
 	/**
 	 * Get Filename(reference Copy, Move)
     * @param None
     * @return String The file name
     */
 	static public String getNewFileName() { return m_strNewFileName; }
 	
 	/**
 	 * Set Selected File Items
 	 * @param a_olistSelectedFiles The file items
 	 * @return None
 	 */
 	static public void setSelectedFileItems(List<FmFileItem> a_olistSelectedFiles) { m_oListSelectedFiles = a_olistSelectedFiles;}
 	
 	/**
 	 * Get Selected File Items
 	 * @param None
 	 * @return List<FmFileItem> FileItem list
 	 */
 	static public List<FmFileItem> getSelectedFileItems() { return m_oListSelectedFiles; }
 	
 	/**
 	 * Set Handler
 	 * @param a_oHandler Handler
 	 * @return None
 	 */
 	static public void setHandler(Handler a_oHandler) { m_oHandler = a_oHandler; }
  	
 	/**
 	 * Get Handler
 	 * @param None
     * @return Handler 
     */
  	static public Handler getHandler() { return m_oHandler; }
  	
  	/**
 	 * Set Max Size
 	 * @param a_nMaxSize max size
 	 * @return None
 	 */
 	static public void setMaxSize(long a_nMaxSize) 	{ m_nMaxSize = a_nMaxSize; }
  	
 	/**
 	 * Get Max Size
 	 * @param None
     * @return long 
     */
  	static public long getMaxSize() { return m_nMaxSize; }
  	
  	/**
 	 * Add to Cur Size
 	 * @param a_nSize size to add
 	 * @return None
 	 */
 	static public void setCurSize(long a_nSize) { m_nCurSize += a_nSize; }
  	
 	/**
 	 * Get Cur Size
     * @return long 
     */
  	static public long getCurSize() { return m_nCurSize; }
  	
	  	/**
 	 * Add to Delivery Size
 	 * @param a_nSize size to add
 	 * @return None
 	 */
 	static public void setDelieverySize(long a_nSize) { m_nDeliverySize += a_nSize; }
 	
 	/**
 	 * Get Delivery Size
     * @return long 
     */
  	static public long getDelieverySize() { return m_nDeliverySize; }

}
