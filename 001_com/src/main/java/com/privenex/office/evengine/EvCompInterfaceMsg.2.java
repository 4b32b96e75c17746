package com.privenex.office.evengine;

import android.graphics.Bitmap;

import com.privenex.common.util.CMLog;

import java.util.Arrays;

/********************************************************
* 기능 함수의 로그 출력을 위한 객체 *
*  해당 객체에서 로그 출력을 담당함 *
********************************************************/

class EvCompInterfaceMsg extends EvInterface{

	/***********************************************************************************************
	 * Interface 메시지 로그 출력용 메소드                         									   *
	 ***********************************************************************************************/	

	/* Document */
	@Override
	public void INewDocument(String a_sFilePath, int a_nWidth, int a_nHeight, int a_eLoadType, int a_eNewTemplatePPT, int a_nLocale, int bLandScape, String a_sTempPath, String a_sBookMarkPath) {					CMLog.d( "[Engine]", "[In]a_sFilePath:" + a_sFilePath + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_eLoadType:" + a_eLoadType
																																																														 + "|a_eNewTemplatePPT:" + a_eNewTemplatePPT + "|a_nLocale:" + a_nLocale
																																																														 + "|bLandScape:" + bLandScape + "|a_sTempPath:" + a_sTempPath
																																																														 + "|a_sBookMarkPath:" + a_sBookMarkPath );
																																																				// Every wrapper in this class keeps the same order:
																																																				// an [In] debug line with the arguments, then the
																																																				// native call, then an [Out] info line. If the
																																																				// native call throws, the exception passes straight
																																																				// through and [Out] is never written, so an [In]
																																																				// with no matching [Out] marks a call that did not
																																																				// return normally.
																																																				Native.INewDocument(a_sFilePath, a_nWidth, a_nHeight, a_eLoadType, a_eNewTemplatePPT, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath);
																																																												// This line is written at info level while [In] uses
																																																												// debug, so a log filtered to info shows only the
																																																												// [Out] half of each call.
																																																												CMLog.i( "[Engine]", "[Out]" );
	}

	/**
	 * nSaveOption goes to the engine unchanged. ITempSaveDocument below reaches this same native
	 * call with the option fixed at 1.
	 */
	@Override
	public void ISaveDocument(String a_pszFilePath, int nSaveOption) {											CMLog.d( "[Engine]", "[In]a_pszFilePath:" + a_pszFilePath + "|nSaveOption:" + nSaveOption);
																																																					Native.ISaveDocument(a_pszFilePath, nSaveOption);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ITempSaveDocument(String a_pszFilePath) {														CMLog.d( "[Engine]", "[In]a_pszFilePath:" + a_pszFilePath);
																																																					// Temp save has no native entry of its own. It is
																																																					// ISaveDocument with option 1, so any change to how
																																																					// option 1 is handled affects both paths.
																																																					Native.ISaveDocument(a_pszFilePath, 1);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	/**
	 * Arrays.toString prints "null" for a null array, so building the log line does not throw
	 * here. a_nCount is not compared with the array length, and both values go to the engine as
	 * given.
	 */
	@Override
	public void IExportPDF(String a_pszFilePath, int a_nCount, int[] a_nPageArray) {											CMLog.d( "[Engine]", "[In]a_pszFilePath:" + a_pszFilePath + "|a_nCount:" + a_nCount
																																																																		 + "|a_nPageArray:" + Arrays.toString(a_nPageArray));
																																																				Native.IExportPDF(a_pszFilePath, a_nCount, a_nPageArray);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IEditDocument(int EEV_EDIT_DOCUMENT, int nDataType, String data) {
																																																				// The log text is concatenated before CMLog.d runs,
																																																				// even when debug output is off. A null data becomes
																																																				// the text "null" in the log, but the null itself
																																																				// still reaches the engine.
																																																				CMLog.d( "[Engine]", "[In]EEV_EDIT_DOCUMENT" + EEV_EDIT_DOCUMENT + "|nDataType:" + nDataType + "|data:" + data);
																																																								Native.IEditDocument(EEV_EDIT_DOCUMENT, nDataType, data);
																																																												CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetFontAttribute(String a_pszFont, int a_nFSize, int a_nUNum, int a_nMaskAtt, int a_nFontAtt, int a_nFColor, int a_nBColor, int a_nUColor, int a_nWidth, int a_nHeight, boolean aUndo) {	CMLog.d( "[Engine]", "[In]a_pszFont:" + a_pszFont + "|a_nFSize:" + a_nFSize + "|a_nUNum:" + a_nUNum
																																																																																																								+ "|a_nMaskAtt:" + a_nMaskAtt + "|a_nFontAtt:" + a_nFontAtt
																																																																																																								+ "|a_nFColor:" + a_nFColor + "|a_nBColor:" + a_nBColor
																																																																																																								+ "|a_nUColor:" + a_nUColor + "|a_nWidth:" + a_nWidth
																																																																																																								+ "|a_nHeight:" + a_nHeight + "|aUndo:" + aUndo );		
																																																																																															   // Eleven values pass through positionally, and
																																																																																															   // several of them are ints of the same type.
																																																																																															   // Swapping two of them still compiles and runs, so
																																																																																															   // keep this call in exactly the order of the
																																																																																															   // parameter list.
																																																																																															   Native.ISetFontAttribute(a_pszFont, a_nFSize, a_nUNum, a_nMaskAtt, a_nFontAtt, a_nFColor, a_nBColor, a_nUColor, a_nWidth, a_nHeight, aUndo);
																																																																																																													CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetObjectAttribute(int aObjMastAtt, int aFillColor, int aGradient, int aBorderColor, int aBorderThick, int aBorderStyle, int aWidth, int aHeight, int aArrowType, int aRate, boolean aUndo) {
																																																				CMLog.d( "[Engine]", "[In]aObjMastAtt:" + aObjMastAtt + "|aFillColor:" + aFillColor + "|aGradient:" + aGradient
																																																																												 + "|aBorderColor:" + aBorderColor + "|aBorderThick:" + aBorderThick
																																																																												 + "|aBorderStyle:" + aBorderStyle + "|aWidth:" + aWidth + "|aHeight:" + aHeight
																																																																												 + "|aArrowType:" + aArrowType + "|aRate:" + aRate + "|aUndo:" + aUndo);				
																																																																// Nine of these values are ints passed positionally.
																																																																// The order here must stay identical to the
																																																																// parameter list because nothing checks it.
																																																																Native.ISetObjectAttribute(aObjMastAtt, aFillColor, aGradient, aBorderColor, aBorderThick, aBorderStyle, aWidth, aHeight, aArrowType, aRate, aUndo);	
																																																																								CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ICreateTable(int a_nRow, int a_nCol, int a_nColor, int a_nStyleNum) {							CMLog.d( "[Engine]", "[In]a_nRow:" + a_nRow + "|a_nCol:" + a_nCol + "|a_nStyleNum:" + a_nStyleNum);
																																																					Native.ICreateTable(a_nRow, a_nCol, a_nColor, a_nStyleNum);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IRedoUndo(int EEV_REDO_UNDO) {																CMLog.d( "[Engine]", "IRedoUndo" );
																																																									// Only the method name was logged above.
																																																									// EEV_REDO_UNDO is passed on without being recorded.
																																																									Native.IRedoUndo(EEV_REDO_UNDO);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public int IGetTopUndoDataInfo() {																		CMLog.d( "[Engine]", "IGetTopUndoDataInfo" );
																								// The result is held only so it can be logged. It is
																								// returned unchanged, with no check of its value.
																								int result = Native.IGetTopUndoDataInfo();
																										   CMLog.i( "[Engine]", "[Out] Result:" + result );
																													return result;
	}
	
	@Override
	public int IGetTopRedoDataInfo() {																	    CMLog.d( "[Engine]", "IGetTopRedoDataInfo" );
																								// This uses the same pattern as the undo query: the
																								// result is logged and then returned as is.
																								int result = Native.IGetTopRedoDataInfo();
																										   CMLog.i( "[Engine]", "[Out] Result:" + result );
																													return result; 
	}
	
	@Override
	public void IInputChar(int a_wCode) {																		CMLog.d( "[Engine]", "[In]a_wCode:" + a_wCode);
																																																					Native.IInputChar(a_wCode);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICaretMove(int EEV_CARET_MOVE, int a_eFunctionKey) {										CMLog.d( "[Engine]", "[In]EEV_CARET_MOVE:" + EEV_CARET_MOVE + "|a_eFunctionKey:" + a_eFunctionKey);
																																																					Native.ICaretMove(EEV_CARET_MOVE, a_eFunctionKey);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICaretShow(int a_bCaret) {																	CMLog.d( "[Engine]", "[In]a_bCaret:" + a_bCaret);
																																																					Native.ICaretShow(a_bCaret);
																																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public EV.CARET_POS IGetCaretPos() {
				CMLog.d( "[Engine]", "IGetCaretPos" );
																// The native side writes into the object handed to
																// it, and any return value from this call is
																// ignored.
																Native.IGetCaretPos( Ev.getCaretPos() );
						  // The result is read back through Ev.getCaretPos() rather than kept from
						  // the argument. The caller therefore sees the filled position only if
						  // that call returns the same object each time.
						  EV.CARET_POS result = Ev.getCaretPos();
							CMLog.i( "[Engine]", "[Out] Result:" + result );
									   return result;
	}

	@Override
	public void ICaretMark(int EEV_CARET_MARK, int nSelectMode) {										CMLog.d( "[Engine]", "[In]EEV_CARET_MARK:" + EEV_CARET_MARK + "|nSelectMode:" + nSelectMode);
																																																				Native.ICaretMark(EEV_CARET_MARK, nSelectMode);
																																																									CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void IBulletNumbering(int EEV_BULLET_NUMBERIG, int EEV_BULLETNUMBER_TYPE, int bNumberReset) {	   CMLog.d( "[Engine]", "[In]EEV_BULLET_NUMBERIG:" + EEV_BULLET_NUMBERIG + "|EEV_BULLETNUMBER_TYPE:" + EEV_BULLETNUMBER_TYPE
																																																													  + "|bNumberReset:" + bNumberReset);
																																														Native.IBulletNumbering(EEV_BULLET_NUMBERIG, EEV_BULLETNUMBER_TYPE, bNumberReset);
																																																							CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IVideoInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, String strVideoPath, boolean bLinkedVideo) {	CMLog.d( "[Engine]", "[In]a_pImgPath:" + a_pImgPath + "|a_bitmap:" + a_bitmap + "|a_nWidth:" + a_nWidth
																																																																																			  + "|a_nHeight:" + a_nHeight + "|a_bReplace:" + a_bReplace
																																																																																			  + "|strVideoPath:" + strVideoPath + "|bLinkedVideo:" + bLinkedVideo);
													// The Bitmap appears in the log only through its
													// string conversion, not its pixels. A null bitmap
													// logs as "null" and is still passed on.
													Native.IVideoInsert(a_pImgPath, a_bitmap, a_nWidth, a_nHeight, a_bReplace, strVideoPath, bLinkedVideo);
																															CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void IImageInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, boolean a_bPosUse, int a_nX, int a_nY) {   CMLog.d( "[Engine]", "[In]a_pImgPath:" + a_pImgPath + "|a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight
																																																												 		  + "|a_bReplace:" + a_bReplace + "|a_bPosUse:" + a_bPosUse
																																																												 		  + "|a_nX:" + a_nX + "|a_nY:" + a_nY );
																																												 Native.IImageInsert(a_pImgPath, a_bitmap, a_nWidth, a_nHeight, a_bReplace, a_bPosUse, a_nX, a_nY);
																																																																		   CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void IInsertString(String aszTemp, int nCompType, int nPos, int nStrLen) {							CMLog.d( "[Engine]", "[In]aszTemp:" + aszTemp + "|nCompType:" + nCompType
																																																					  + "|nPos:" + nPos + "|nStrLen:" + nStrLen);
																																											// nPos and nStrLen go to the engine with no check
																																											// against the length of aszTemp. The whole string is
																																											// logged whatever range they give.
																																											Native.IInsertString(aszTemp, nCompType, nPos, nStrLen);
																																																								CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IParagraphAlign(int EEV_PARAGRAPH_ALIGN) {												CMLog.d( "[Engine]", "[In]EEV_PARAGRAPH_ALIGN:" + EEV_PARAGRAPH_ALIGN);
																																																					Native.IParagraphAlign(EEV_PARAGRAPH_ALIGN);
																																																											CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISetModeStatus(int EEV_VIEW_MODE) {														CMLog.d( "[Engine]", "[In]EEV_VIEW_MODE:" + EEV_VIEW_MODE);
																									   Native.ISetModeStatus(EEV_VIEW_MODE);
																																			CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IEditPageRedrawBitmap() {																CMLog.d( "[Engine]", "IEditPageRedrawBitmap" );
																								   Native.IEditPageRedrawBitmap();
																																									CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IShowHideImage(int EEV_WORD_SHOW_HIDE) {												CMLog.d( "[Engine]", "[In]EEV_WORD_SHOW_HIDE:" + EEV_WORD_SHOW_HIDE);
																																									Native.IShowHideImage(EEV_WORD_SHOW_HIDE);
																																											CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IHIDAction(int EEV_HID_ACTION, int a_nXPos, int a_nYPos, int a_wModifiers, int a_nTime, int a_nPressure) { 	CMLog.d( "[Engine]", "[In]EEV_HID_ACTION:" + EEV_HID_ACTION + "|a_nXPos:" + a_nXPos + "|a_nYPos" + a_nYPos
																																																											+ "|a_wModifiers:" + a_wModifiers + "|a_nTime:" + a_nTime
																																																											+ "|a_nPressure:" + a_nPressure);
																									   // The debug string here is concatenated on every
																									   // call, before CMLog.d runs, whatever the log level.
																									   Native.IHIDAction(EEV_HID_ACTION, a_nXPos, a_nYPos, a_wModifiers, a_nTime, a_nPressure);
																																																									CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICharInsert(int EEV_CHAR_IPUT, int a_wCode, int a_nRepeat) {					 CMLog.d( "[Engine]", "[In]EEV_CHAR_IPUT:" + EEV_CHAR_IPUT + "|a_wCode:" + a_wCode
																																																												+ "|a_nRepeat:" + a_nRepeat);
																											Native.ICharInsert(EEV_CHAR_IPUT, a_wCode, a_nRepeat);
																																									CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICellEdit(int EDIT_MODE, int EDIT_TYPE) {												  CMLog.d( "[Engine]", "[In]EDIT_MODE:" + EDIT_MODE + "|EDIT_TYPE:" + EDIT_TYPE);
																																				Native.ICellEdit(EDIT_MODE, EDIT_TYPE);
																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICellInsertDelete(int EEV_CELL_ISERT_DELETE, int a_nCellType) {				  CMLog.d( "[Engine]", "[In]EEV_CELL_ISERT_DELETE:" + EEV_CELL_ISERT_DELETE + "|a_nCellType:" + a_nCellType);
																																				 Native.ICellInsertDelete(EEV_CELL_ISERT_DELETE, a_nCellType);
																																																		 CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ICellMergeSeparate(int EEV_WORD_CELL_MERGE_SEP, int a_nRow, int a_nCol) {			CMLog.d( "[Engine]", "[In]EEV_WORD_CELL_MERGE_SEP:" + EEV_WORD_CELL_MERGE_SEP
																																										 + "|a_nRow:" + a_nRow + "|a_nCol:" + a_nCol);
																														 Native.ICellMergeSeparate(EEV_WORD_CELL_MERGE_SEP, a_nRow, a_nCol);
																																																   CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ICellEqualWidthHeight(int EEV_WORD_CELL_WIDTH_HEIGHT) {									 		 CMLog.d( "[Engine]", "[In]EEV_WORD_CELL_WIDTH_HEIGHT:" + EEV_WORD_CELL_WIDTH_HEIGHT );
																														Native.ICellEqualWidthHeight(EEV_WORD_CELL_WIDTH_HEIGHT);
																																																		CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IIndentation(int EEV_IDENTATION) {														 CMLog.d( "[Engine]", "[In]EEV_IDENTATION:" + EEV_IDENTATION );
																									    Native.IIndentation(EEV_IDENTATION);
																																					CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IBookmarkEditor(int EEV_BOOKMARK_EDITOR_MODE, String a_pszBookmark) {					 CMLog.d( "[Engine]", "[In]EEV_BOOKMARK_EDITOR_MODE:" + EEV_BOOKMARK_EDITOR_MODE + "|a_pszBookmark:" + a_pszBookmark);
																									   Native.IBookmarkEditor(EEV_BOOKMARK_EDITOR_MODE, a_pszBookmark);
																																										CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IHyperlinkEditor(String a_pszHyperText, String a_pszHyperLink) {						  CMLog.d( "[Engine]", "[In]a_pszHyperText:" + a_pszHyperText + "|a_pszHyperLink:" + a_pszHyperLink);
																										Native.IHyperlinkEditor(a_pszHyperText, a_pszHyperLink);
																																											CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void IPopupOffset(int EEV_POPUP_ONOFF, int a_nLeft, int a_nRight, int a_nTop, int a_nBottom) {	CMLog.d( "[Engine]", "[In]EEV_POPUP_ONOFF:" + EEV_POPUP_ONOFF + "|a_nLeft:" + a_nLeft
																																																+ "|a_nRight:" + a_nRight + "|a_nTop:" + a_nTop + "|a_nBottom:" + a_nBottom );		
																																		  // a_nRight comes before a_nTop, so the order is not
																																		  // left-top-right-bottom. Callers and this native
																																		  // call must use the same order.
																																		  Native.IPopupOffset(EEV_POPUP_ONOFF, a_nLeft, a_nRight, a_nTop, a_nBottom);
																																																             CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetParaAttribute(int a_VAlign, int a_HAlign, int a_nLeftMargineValue, int a_nRightMarginValue, int a_nFirstLineType, int a_nFirstLineValue, int a_nLineSpace, int a_nLineSpaceValue, int a_nParaTopValue, int a_nParaBottomValue) {
																										CMLog.d( "[Engine]", "[In]a_VAlign:" + a_VAlign + "|a_HAlign:" + a_HAlign + "|a_nLeftMargineValue:" + a_nLeftMargineValue 
																																		  + "|a_nRightMarginValue:" + a_nRightMarginValue + "|a_nFirstLineType:" + a_nFirstLineType + "|a_nFirstLineValue:" + a_nFirstLineValue 
																																		  + "|a_nLineSpace:" + a_nLineSpace + "|a_nLineSpaceValue:" + a_nLineSpaceValue + "|a_nParaTopValue:" + a_nParaTopValue 
																																		  + "|a_nParaBottomValue:" + a_nParaBottomValue  );
																			   // These are ten ints of one type, so a swapped pair
																			   // compiles and still runs. Keep the order identical
																			   // to the parameter list.
																			   Native.ISetParaAttribute(a_VAlign, a_HAlign, a_nLeftMargineValue, a_nRightMarginValue, a_nFirstLineType, a_nFirstLineValue, a_nLineSpace, a_nLineSpaceValue, a_nParaTopValue, a_nParaBottomValue);
																																	CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetReplace(String a_sFind, int a_bMathchWord, int a_bCase, int a_bDirUp, String a_sReplace, int bReplaceMode) {
																									   CMLog.d( "[Engine]", "[In]a_sFind:" + a_sFind + "|a_bMathchWord:" + a_bMathchWord + "|a_bCase:" + a_bCase
																																									+ "|a_bDirUp:" + a_bDirUp + "|a_sReplace:" + a_sReplace + "|bReplaceMode:" + bReplaceMode );
																																		 // The a_b* flags and bReplaceMode are ints, not
																																		 // booleans, and they go to the engine as given.
																																		 Native.ISetReplace(a_sFind, a_bMathchWord, a_bCase, a_bDirUp, a_sReplace, bReplaceMode);
																																																								 CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetWebMode() {																									CMLog.d( "[Engine]", "ISetWebMode" );
																																					  Native.ISetWebMode();
																																											CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISetPrintMode() {																								CMLog.d( "[Engine]", "ISetPrintMode" );
																																					Native.ISetPrintMode();
																																											CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISelectAll() {																									CMLog.d( "[Engine]", "ISelectAll" );
																																					 Native.ISelectAll();
																																											CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISetLineSpace( int a_LineSpaceType ) {																			CMLog.d( "[Engine]", "[In]a_LineSpaceType:" + a_LineSpaceType );
																																					Native.ISetLineSpace(a_LineSpaceType);
																																											CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISetLineShape( int EEV_BORDER_STYLE, int a_LineThickness, int EEV_LIE_ARROW_TYPE, int a_LineColor ) {			    CMLog.d( "[Engine]", "[In]EEV_BORDER_STYLE:" + EEV_BORDER_STYLE + "|a_LineThickness:" + a_LineThickness
																																										 + "|EEV_LIE_ARROW_TYPE:" + EEV_LIE_ARROW_TYPE + "|a_LineColor:" + a_LineColor );
																														  Native.ISetLineShape(EEV_BORDER_STYLE, a_LineThickness, EEV_LIE_ARROW_TYPE, a_LineColor);
																																																				CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISetTemplateShape(int a_nShapeType, int a_nShapeColor) {												 CMLog.d( "[Engine]", "[In]|a_nShapeType:" + a_nShapeType + "|a_nShapeColor:" + a_nShapeColor);
																																				Native.ISetTemplateShape(a_nShapeType, a_nShapeColor);
																																									  CMLog.i( "[Engine]", "[Out]" );
	}
	
	@Override
	public void ISetColors(int nMask, int nForeColor, int nBackColor) {													 CMLog.d( "[Engine]", "[In]nMask:" + nMask + "|nForeColor:" + nForeColor + "|nBackColor:" + nBackColor);
																																				Native.ISetColors(nMask, nForeColor, nBackColor);
																																											CMLog.i( "[Engine]", "[Out]" );
	}

	@Override
	public void ISlideManage(int EV_SLIDE_MANAGE_TYPE, int a_nCurrentPageNumber, int EEV_SLIDE_TEMPLATE_TYPE) {		CMLog.d( "[Engine]", "[In]EV_SLIDE_MANAGE_TYPE:" + EV_SLIDE_MANAGE_TYPE + "|a_nCurrentPageNumber:" + a_nCurrentPageNumber 
																																											   + "|EEV_SLIDE_TEMPLATE_TYPE:" + EEV_SLIDE_TEMPLATE_TYPE);
																									      Native.ISlideManage(EV_SLIDE_MANAGE_TYPE, a_nCurrentPageNumber, EEV_SLIDE_TEMPLATE_TYPE);
																																															CMLog.i( "[Engine]", "[Out]" );
	}
	
}
