package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import com.privenex.common.UserClasses;
import com.privenex.office.R;
import java.util.ArrayList;

/**
 * Sits on top of EvInterface and turns UI choices into engine codes. Document types 5 and 20 take
 * the sheet path in insertCell, deleteCell and mergeCells.
 */
public class CoCoreFunctionInterface implements
		E,
		E.EV_DOCEXTENSION_TYPE,
		E.EV_SHEET_FIND_REPLACE,
		E.EV_ZOOM_TYPE, 
		E.EV_KEY_TYPE,
		E.EV_WORD_CELL_MERGE_SEP,
		E.EV_CELL_INSERT_MODE,
		E.EV_CELL_INSERT_DELETE,
		E.EV_CELL_DELETE_MODE,
		E.EV_BORDER_STYLE,
		E.EV_BORDER_TYPE,
		E.EV_MASK_ATT,
		E.EV_EDIT_OBJECT_TYPE,
		E.EV_CARET_MARK,
		E.EV_BULLETNUMBER_TYPE,
		E.EV_BULLET_NUMBERING,
		E.EV_PARAGRAPH_ALIGN,
		E.EV_INDENTATION,
		E.EV_REPLACE_TYPE,
		E.EV_ERROR_CODE,
		E.EV_STATUS,
		E.EV_EDIT_CURSOR_MODE,
		E.EV_CLIPBOARD_MODE,
		E.EV_REDO_UNDO,
		E.EV_MOVE_TYPE,
		E.EV_SHEET_EDIT,
		E.EV_SHEET_SHPW_ROWCOL,
		E.EV_SHEET_INSERT_CELL,
		E.EV_SHEET_CHART_SERIES,
		E.EV_CHART_EFFECT,
		E.EV_SHEET_CHART_TYPE,
		E.EV_SHEET_FORMAT,
		E.EV_SHAPE_EFFECT_MASK, 
		E.EV_SHAPE_FORMAT_SELECTOR,
		E.EV_SHAPE_3DROTATION_PRESET
{
	private EvInterface mEngineInterface;
	private int m_nViewMode;
	
	private Handler m_oHandler;
	private UserClasses m_oUserClasses;
	ArrayList<String> m_aszKeyList;
	boolean m_bSortByRows;
	private int m_nDocumentExtType;
	private boolean m_isExportClipboard;
	boolean m_bReflowMode;


	public  enum  AlignMode
	{
		Complex,
		None,
		HLeft,
		HRight,
		HCenter,
		HJustfy,
		VTop,
		VMiddle,
		VBottom
	}

	public ArrayList<String>getKeyDatas(Context a_oContext, boolean a_bSortByRows)
	{
		m_bSortByRows = a_bSortByRows;
		
		EV.RANGE oRange = mEngineInterface.EV().getRange();
		int nCount = 0;
		mEngineInterface.IGetSortRange(oRange, 0);
		int nStart = 0;
		int nEnd = 0;
		

		
		if(!m_bSortByRows)
		{
			nCount = oRange.nCol2 - oRange.nCol1 + 1;
			nStart = oRange.nCol1;
			nEnd = oRange.nCol2;
		}
		else
		{
			nCount = oRange.nRow2 - oRange.nRow1 + 1;
			// Row labels are shown 1-based, so rows 0..4 are listed as 1..5.
			nStart = oRange.nRow1 + 1;
			nEnd = oRange.nRow2 + 1;
		}

		if(nCount > 0)
		{
			// The list is reused between calls and cleared here, so getKeyDatas must run before
			// sortData, which reads it.
			if(null == m_aszKeyList)
			{
				m_aszKeyList = new ArrayList<String>();
			}
			else
			{
				m_aszKeyList.clear();
			}
			
			// The first entry is always the "undefined" label. This keeps every real key at
			// position 1 or higher.
			String data = String.valueOf(a_oContext.getResources().getString(R.string.string_sheet_sort_key_undefined));
			m_aszKeyList.add(data);

			for(int nItem = nStart; nItem <= nEnd; ++nItem)
			{
				if(!m_bSortByRows)
				{
					m_aszKeyList.add(getColumnString(a_oContext, nItem));
				}
				else
				{
					data = String.valueOf(a_oContext.getResources().getString(R.string.string_sheet_sort_key_column));
					data += (" " + nItem);
					m_aszKeyList.add(data);
				}
			}
		}
		else
		{
			if(null == m_aszKeyList)
			{
				m_aszKeyList = new ArrayList<String>();
			}
			
			String data = String.valueOf(a_oContext.getResources().getString(R.string.string_sheet_sort_key_undefined));
			m_aszKeyList.add(data);
		}

		return m_aszKeyList;
	}


	/**
	 * Maps an index to column letters, with the digits after the last one shifted down by one: 0
	 * gives "A", 1 gives "B", 25 gives "Z", 26 gives "AA" and 27 gives "AB". The result is
	 * prefixed with the localized column label and a space.
	 */
	private String getColumnString(Context a_oContext, int nItem)
	{
		String strRet = "";
		int dex = nItem;
		int count = 0;
		char c;
		String data = String.valueOf(a_oContext.getResources().getString(R.string.string_sheet_sort_key_column));
		data += " ";

		if(dex == 0)
			data += "A"; // 값이 없을때 A로 표기해준다.

		while(dex > 0)
		{
			if(count > 0)
				c = (char)((dex % 26) - 1 + 65);
			else
				c = (char)((dex % 26) + 65);

			strRet = c + strRet;
			dex = dex / 26;
			++count;
		}
		strRet = data + strRet;

		return strRet;
	}
	
	
	/**
	 * Gives the same count as getKeyDatas, but it does not change m_bSortByRows.
	 */
	public int getSortRangeCount(boolean a_bSortByRows)
	{
		EV.RANGE oRange = mEngineInterface.EV().getRange();
		int nCount = 0;
		mEngineInterface.IGetSortRange(oRange, 0);

		if(!a_bSortByRows)
			nCount = oRange.nCol2 - oRange.nCol1 + 1;
		else
			nCount = oRange.nRow2 - oRange.nRow1 + 1;

		return nCount;
	}
	
	public void sortData(String a_nKey1, boolean a_bAsending1, String a_nKey2, boolean a_bAsending2, String a_nKey3, boolean a_bAsending3)
	{
		// The engine's sort type is 1 for sorting by columns and 0 for sorting by rows.
		// m_bSortByRows comes from the last getKeyDatas call, so that call must come first.
		int nSortType = 1;
		int nKey1 = 0, nKey2 = 0, nKey3 = 0;
		
		if(null != a_nKey1 && null != m_aszKeyList && m_aszKeyList.size() > 0)
		{
			// The key number is the entry's position in m_aszKeyList, and position 0 is the
			// "undefined" entry, so 0 means no key. A descending key is sent negated, e.g.
			// position 3 descending becomes -3.
			nKey1 = m_aszKeyList.indexOf(a_nKey1);
			
			if(!a_bAsending1)
				nKey1 *= -1;
		}
		
		// A second key is read only when the list has more than one entry, and a third only when
		// it has more than two.
		if(null != a_nKey2 && null != m_aszKeyList && m_aszKeyList.size() > 1)
		{
			nKey2 = m_aszKeyList.indexOf(a_nKey2);
			
			if(!a_bAsending2)
				nKey2 *= -1;
		}
		
		if(null != a_nKey3 && null != m_aszKeyList && m_aszKeyList.size() > 2)
		{
			nKey3 = m_aszKeyList.indexOf(a_nKey3);
			
			if(!a_bAsending3)
				nKey3 *= -1;
		}
		
		if(m_bSortByRows)
			nSortType = 0;
		
		mEngineInterface.ISheetSort(nSortType, nKey1, nKey2, nKey3);
	}
	
	public void setZoomMode(UserClasses.VIEW_MODE a_eZoomMode)
	{		
		// Any mode not listed below keeps this value of 3.
		m_nViewMode = 3;
		
		switch (a_eZoomMode) 
		{
		case VIEW_FIT_TO_ORIGIN:
			m_nViewMode = 3;
			break;
		case VIEW_FIT_TO_WIDTH:
			m_nViewMode = 1; 
			break;
		case VIEW_FIT_TO_HEIGHT:
			m_nViewMode = 2;
			break;
		case VIEW_FIT_TO_WHOLE_PAGE:
			m_nViewMode = 4;
			break;
			
		// Reflow text and fit-to-cell both map to mode 5. getZoomMode has no case for 5 and
		// reports VIEW_FIT_TO_ORIGIN for it.
		case VIEW_FIT_TO_REFLOW_TEXT:
		case VIEW_FIT_TO_CELL:
			m_nViewMode = 5;
			break;
		default:
			break;
		}

		mEngineInterface.ISetViewMode(m_nViewMode);		
	}
	
	public int getViewStatus()
	{
		return m_nViewMode;
	}
	
	public UserClasses.VIEW_MODE getZoomMode()
	{
		UserClasses.VIEW_MODE oRetMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
		
		switch (m_nViewMode) 
		{
		case 3:
			oRetMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
			break;
		case 1: 
			oRetMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH;
			break;
		case 2:
			oRetMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_HEIGHT;
			break;
		case 4:
			oRetMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE;
			break;
		}

		return oRetMode;
	}
	
	public void setReflowTextMode()
	{
		// Runs after 500 ms on the handler. Document types 2 and 18 toggle between web mode and
		// print mode. All other types switch the zoom to reflow text.
		m_oHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// m_bReflowMode follows whichever of the two modes is now set.
				if(m_nDocumentExtType == 2 || m_nDocumentExtType == 18)
				{
					// WebMode를 토글한다.
					if(mEngineInterface.IsWebMode() != 1)
					{
						mEngineInterface.ISetWebMode();
						m_bReflowMode = true;
					}
					else
					{
						mEngineInterface.ISetPrintMode();
						m_bReflowMode = false;
					}
				}
				else
				{
					setZoomMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_REFLOW_TEXT);
				}
			}
		}, 500);

	}
	
	public void setWordReflowTextMode(boolean aReflowTextMode)
	{
		if(aReflowTextMode)
		{
			mEngineInterface.ISetWebMode();
			m_bReflowMode = true;
		}
		else
		{
			mEngineInterface.ISetPrintMode();
			m_bReflowMode = false;
		}
	}

	public void insertCell(UserClasses.INSERT_MODE a_eInsertmode)
	{
		int nCellType = 2;
		
		// INSERT_MODE의 선언 순서로 셀 종류를 정한다.
		if(m_nDocumentExtType == 5 || m_nDocumentExtType == 20)
		{
			// Document types 5 and 20 accept only INSERT_MODE ordinals 4 and 5. Any other ordinal
			// throws here, before anything is posted.
			switch (a_eInsertmode.ordinal()) 
			{
			case 4:
				nCellType = 0;
				break;
			case 5:
				nCellType = 1;
				break; 
				
			default:
				throw new AssertionError("CoCoreFunctionInterface - insertCell");
			}
		}
		else
		{
			switch (a_eInsertmode.ordinal()) 
			{
			case 0:
				nCellType = 0;
				break;
				
			case 1:
				nCellType = 1;
				break;
				
			case 3:
				nCellType = 3;
				break;	
				
			default:
				nCellType = 2;
				break;
			}
		}
		// Copied into a final local so the delayed Runnable can capture it.
		final int cellType = nCellType;
		
		// The insert runs 500 ms later on the handler thread, not when this method returns.
		m_oHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(m_nDocumentExtType == 5 || m_nDocumentExtType == 20)
					mEngineInterface.ISheetInsertCell(1, cellType);
				else
					mEngineInterface.ICellInsertDelete(0, cellType);
				
			}
		}, 500);

	}
	
	public void deleteCell(UserClasses.DELETE_MODE a_eDeletemode)
	{
		m_oHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(m_nDocumentExtType == 5 || m_nDocumentExtType == 20)
				{
					// The sheet path calls the row and column insert functions with a first
					// argument of 0. Any mode other than DELETE_ROW deletes a column.
					if(a_eDeletemode == UserClasses.DELETE_MODE.DELETE_ROW)
						mEngineInterface.ISheetInsertRows(0, 1, 0);
					else
						mEngineInterface.ISheetInsertColumns(0, 1, 0);
				}
				else
				{
					// Outside sheets, 0 selects a row and 1 a column. Any mode other than
					// DELETE_ROW gives 1.
					int nCellType = 1;
					if(a_eDeletemode == UserClasses.DELETE_MODE.DELETE_ROW)
						nCellType = 0;
					
					mEngineInterface.ICellInsertDelete(1, nCellType);
				}
				
			}
		}, 500);
	}
	
	public void selectCell(UserClasses.CELL_SELECT_MODE a_eSelectmode)
	{
		mEngineInterface.ICaretMark(3, a_eSelectmode.ordinal());
	}
	
	public void mergeCells()
	{

		if(m_nDocumentExtType == 5 || m_nDocumentExtType == 20)
			mEngineInterface.ISheetMerge();
		else
			mEngineInterface.ICellMergeSeparate(0, 0, 0);
	}
	
	
	public void insertImage(String a_szFullPath, Bitmap a_oBitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, boolean a_bPosUse, int a_nX, int a_nY)
	{
		mEngineInterface.IImageInsert(a_szFullPath, a_oBitmap, a_nWidth, a_nHeight, a_bReplace, a_bPosUse, a_nX, a_nY);
	}
	
	public void reDo()
	{
		mEngineInterface.IRedoUndo(0);
	}
	
	public void unDo()
	{
		mEngineInterface.IRedoUndo(1);
	}
		
	public void copy()
	{
		mEngineInterface.IEditDocument(1, 0, null);
	}
	
	public void cut()
	{
		mEngineInterface.IEditDocument(0, 0, null);
	}
	
	public void objectClone()
	{
		mEngineInterface.IEditDocument(5, 0, null);
	}
	
	public void exportClipboard()
	{			
		// The flag is true only while this synchronous copy call runs, so only code that queries
		// isExportClipboard during that call sees true.
		m_isExportClipboard = true;
		mEngineInterface.IEditDocument(1, 0, null);
		m_isExportClipboard = false;
	}
	
	public boolean isExportClipboard()
	{
		return m_isExportClipboard;
	}
	
	public void insertFreeformLine()
	{
		mEngineInterface.IInsertShape(112);
	}
	
	public void insertShape(int a_nShapeNum, int a_nStyle)
	{
		mEngineInterface.IInsertShapeStyle(a_nShapeNum, a_nStyle);
	}
	
	public CoCoreShape getSelectedShape()
	{
		return new CoCoreShape(getGrapAttrInfo_Editor());
	}
	
	public EV.BWP_GRAP_ATTR_INFO getGrapAttrInfo_Editor()  
	{
		return mEngineInterface.IGetBWPGrapAttrInfo_Editor();
	}
	
	public boolean IGetBWPInsAvailAbleWidthHeight_Editor(int[] arr)
	{
		return false;
	}
	
	public void setObjectAttribute(int aObjMastAtt,
			int aFillColor,
			int aGradient,
			int aBorderColor,
			int aBorderThick,
			int aBorderStyle,
			int aWidth,
			int aHeight,
			int aArrowType,
			int aRate,
			int aTransparencyPen			
			)
	{
		mEngineInterface.ISetObjectAttribute(aObjMastAtt,
											aFillColor,
											aGradient, 
											aBorderColor,
											aBorderThick,
											aBorderStyle,
											aWidth,
											aHeight,
											aArrowType,
											aRate,
											false);
	}
	
	public void setShapeObjectAttribute(int aObjMastAtt,
			int aFillColor,
			int aGradient,
			int aBorderColor,
			int aBorderThick,
			int aBorderStyle,
			int aWidth,
			int aHeight,
			int aArrowType,
			int aRate,
			int aTransparencyPen, boolean a_bUndo			
			)
	{
		mEngineInterface.ISetObjectAttribute(aObjMastAtt,
				aFillColor,
				aGradient, 
				aBorderColor,
				aBorderThick,
				aBorderStyle,
				aWidth,
				aHeight,
				aArrowType,
				aRate,
				false);
	}
	
	public void insertTextbox(boolean aHori)
	{
		mEngineInterface.IInsertTextBox(aHori);
	}
	
	public void setPrint(int a_nPaperSize, int a_nStartPage, int a_nEndPage, String a_szFilePath, int a_nReturnType)
	{
		// The larger page number always goes in the first page slot: setPrint(p, 2, 5) passes 5
		// then 2, and setPrint(p, 5, 2) passes them unchanged.
		if(a_nStartPage > a_nEndPage)
			mEngineInterface.ISetPrint(a_nPaperSize, a_nStartPage, a_nEndPage, a_szFilePath, a_nReturnType);
		else
			mEngineInterface.ISetPrint(a_nPaperSize, a_nEndPage, a_nStartPage, a_szFilePath, a_nReturnType);
	}
	
	public void SetPrintEx(int a_PaperSize, int a_StartPage, int  a_EndPage, String a_szFilePath, int a_ReturnType, int a_margin, String a_szPageBoundary, String a_szOutputPath)
	{
		mEngineInterface.ISetPrintEx(a_PaperSize, a_StartPage, a_EndPage, a_szFilePath, a_ReturnType, a_margin, a_szPageBoundary, a_szOutputPath);
	}
	
	public  int  getSheetPrintTotalPage(int nPaperSize, 
             int nWidth, 
             int nHeight,
             int nLeftPrintMargin, 
             int nTopPrintMargin, 
             int nRightPrintMargin, 
             int nBottomPrintMargin, 
             int nPrintOptions, 
             int nPrintOptionsEx)
	{
		return mEngineInterface.IGetSheetPrintTotalPage(nPaperSize, nWidth, nHeight, nLeftPrintMargin, nTopPrintMargin, nRightPrintMargin, nBottomPrintMargin, nPrintOptions, nPrintOptionsEx);
	}
	
	public UserClasses.SheetNameIndexInfo getSheetInfo()
	{
		UserClasses.SheetNameIndexInfo oInfo;
		// Refills the shared SheetNameIndexInfo held by m_oUserClasses instead of building a new
		// one. Earlier callers therefore see the new contents.
		oInfo = m_oUserClasses.getSheetNameIndexInfo();
		oInfo.clear();
		String[] tmp;
		tmp = mEngineInterface.IGetSheetNameList();
		
		for (String string : tmp) 
			oInfo.aszSheetNameList.add(string);
		

		oInfo.nCurrentSheetIndex = mEngineInterface.IGetCurrentSheetIndex();

		// A negative current index is clamped to 0, and the name falls back to "" when the list is
		// shorter than that index, e.g. when it is empty.
		if(oInfo.nCurrentSheetIndex < 0)
			oInfo.nCurrentSheetIndex = 0;

		
		if(oInfo.aszSheetNameList.size() > oInfo.nCurrentSheetIndex)
			oInfo.szCurrentSheetName = oInfo.aszSheetNameList.get(oInfo.nCurrentSheetIndex);
		else
			oInfo.szCurrentSheetName = "";

		return oInfo;
	}
	
	public int getSheetCount()
	{
		return mEngineInterface.IGetSheetCount();
	}
	
	public String[] GetSheetNameList()
	{
		return mEngineInterface.IGetSheetNameList();
	}
	
	public void setDisplaySheet(int a_nIndex)
	{
		// The engine takes 1-based sheet numbers, so index 0 is sent as 1.
		mEngineInterface.IMovePage(6, a_nIndex + 1);
	}
	
	public void setDisplayPage(int a_nIndex)
	{
		// Out-of-range indexes are ignored rather than passed to the engine.
		if(a_nIndex >=0 && a_nIndex < mEngineInterface.IGetConfig().nTotalPages)
			mEngineInterface.IMovePage(6, a_nIndex + 1);
	}

	public void movePage(int a_moveState)
	{
		mEngineInterface.IMovePage(a_moveState, 0);
	}
	
	public void deleteSheet(int a_nTargetSheetIndex)
	{
		mEngineInterface.ISheetEdit(2, null,  a_nTargetSheetIndex, 0, 0 , 0 );		
	}
	
	public UserClasses.SheetNameIndexInfo changeSheetName(String a_strOri, String a_strDst)
	{
		// An unchanged name skips the engine call and only returns fresh info.
		if(a_strOri.equals(a_strDst))
		{
			return getSheetInfo();
		}
		else
		{
			UserClasses.SheetNameIndexInfo oInfo = getSheetInfo();
			int nIndex = oInfo.aszSheetNameList.indexOf(a_strOri);
			mEngineInterface.ISheetEdit(3, a_strDst,  nIndex, 0, 0 , 0 );
			return getSheetInfo();
		}
	}
	
	public UserClasses.SheetNameIndexInfo insertSheet(String a_strname, int nPageCount, boolean a_bCopy)
	{
		int nCopy = 0;

		if(a_bCopy)
			nCopy = 1;

		mEngineInterface.ISheetEdit(0, a_strname,  nPageCount, 0, 0 , nCopy );
		return getSheetInfo();
	}
	
	public UserClasses.SheetNameIndexInfo moveSheet(int a_nFromIndex, int a_nToIndex) // 이동할 시트 인덱스, 이동목적지 인덱스
	{
		mEngineInterface.ISheetEdit(4, null,  a_nFromIndex, 1, a_nToIndex, 0 );
		return getSheetInfo();
	}
	
	public AlignMode[] getSheetAlignmentInfo()
	{
		AlignMode[] aeMode = new AlignMode[2];	//0 - Horizontal, 1 - Vertical
		
		EV.SHEET_FORMAT_INFO sFormatInfo;
		sFormatInfo = mEngineInterface.IGetFormatInfo();
		
		
		// Codes not matched below map to AlignMode.None.
		switch (sFormatInfo.wHorizontalAlignment) 
		{		
			case 265:
				aeMode[0] = AlignMode.HLeft;
				break;
			
			case 267:
				aeMode[0] = AlignMode.HRight;
				break;
			
			case 266:
				aeMode[0] = AlignMode.HCenter;
				break;
				
			default:
				aeMode[0] = AlignMode.None;
				break;
		}
		
		switch (sFormatInfo.wVerticalAlignment) 
		{		
			case 269:
				aeMode[1] = AlignMode.VTop;
				break;
			
			case 271:
				aeMode[1] = AlignMode.VBottom;
				break;
			
			case 270:
				aeMode[1] = AlignMode.VMiddle;
				break;
				
			default:
				aeMode[1] = AlignMode.None;
				break;
		}
		
		return aeMode;
	}

	
	public int getSheetRowHeight()
	{
		EV.SHEET_CELL_INFO oInfo;
		oInfo = mEngineInterface.IGetCellInfo();
		return  oInfo.wRowHeight;
	}
	public void setRowHeight(int a_nHeight, boolean a_bAutoFit)
	{
		// A negative size is clamped to 0. The first engine argument is 0 for rows and 1 for
		// columns.
		if(a_nHeight < 0)
			a_nHeight = 0;

		int nAutoFit = 0;

		if(a_bAutoFit)
			nAutoFit = 1;

		mEngineInterface.ISheetSetRowColSize(0, a_nHeight, nAutoFit);
	}
	
	public int getSheetColWidth()
	{
		EV.SHEET_CELL_INFO oInfo;
		oInfo = mEngineInterface.IGetCellInfo();
		return oInfo.wColWidth;
	}
	
	public void setColWidth(int a_nWidth, boolean a_bAutoFit)
	{
		if(a_nWidth < 0)
			a_nWidth = 0;

		int nAutoFit = 0;

		if(a_bAutoFit)
			nAutoFit = 1;

		mEngineInterface.ISheetSetRowColSize(1, a_nWidth, nAutoFit);
	}
	
	public void setObjectResize(int a_nWidth, int a_nHeight)
	{
		// The resize is skipped unless both sizes are positive.
		if(a_nWidth > 0 && a_nHeight > 0)
			mEngineInterface.ISetObjResize(a_nWidth, a_nHeight);
	}
	
}
