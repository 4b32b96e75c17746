package com.privenex.office.evengine;
import android.graphics.Rect;

import com.privenex.common.CoLog;
import com.privenex.common.objects.Annotation;
import com.privenex.common.util.CMLog;
import java.util.Hashtable;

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

	public enum FormatCopyPasteMode
	{
		Copy, Paste
	};

	public void selectAll() {
		mEngineInterface.ISelectAll();
	}

	public int IInitInterfaceHandleAddress() {
		return mEngineInterface.IInitInterfaceHandleAddress();
	}

	public void deleteInterfaceHandle(int interfaceHandleAddress)
	{
		mEngineInterface.deleteInterfaceHandle(interfaceHandleAddress);
	}

	public void SetInterfaceHandleAddress(int InterfaceHandleAddress, String tempPath)
	{
		mEngineInterface.SetInterfaceHandleAddress(InterfaceHandleAddress);
	}

	public int getNativeInterfaceHandle() {
		return mEngineInterface.getNativeInterfaceHandle();
	}

	public void setNativeInterfaceHandle(int Address) {
		mEngineInterface.setNativeInterfaceHandle(Address);
	}

	public void gotoPdfBookmark(long a_nItemNo) {
		CoLog.d("CoCoreFunctionInterface", " gotoPdfBookmark Item = " + a_nItemNo);
		mEngineInterface.IGotoPDFBookmark(a_nItemNo);
	}

	public int getJNIInterfaceHandleValue() {
		return mEngineInterface.getJNIInterfaceHandleValue();
	}

	public int SetResetUndoData() {
		return mEngineInterface.ISetResetUndoData();
	}

	public void SetTableDrawMode() {
		mEngineInterface.ISetTableDrawMode();
	}
	public void SetTableCancleMode() {
		mEngineInterface.ISetTableCancleMode();
	}
	public void SetTableEreaseMode() {
		mEngineInterface.ISetTableEreaseMode();

	}

	public void setTableStyle(int a_mask, int a_value, int a_option) {
		mEngineInterface.ISetTableStyleInfo(a_mask, a_value, a_option);
	}
	
	public EV.TABLE_STYLE_INFO getTableStyle() {
		return mEngineInterface.IGetTableStyleInfo();
	}

	// set pdf annotation visible or gone.
	public void setAnnotationVisible(boolean a_bShow) {
		mEngineInterface.IAnnotationShow(a_bShow);
	}

	// goto annotation by action define.
	public void gotoAnnotation(int a_nAction, int a_nAnnotType, int a_nPageNum, int a_nAnnotIndex, float a_nLeft, float a_nTop, float a_nRight, float a_nButtom) {
		mEngineInterface.IGotoAnnotation(a_nAction, a_nAnnotType, a_nPageNum, a_nAnnotIndex, a_nLeft,	a_nTop, a_nRight, a_nButtom, false);
	}

	// goto annotation by action define.
	public void gotoAnnnotation(int a_nAction, EV.PDF_ANNOT_ITEM item) {
		// rect holds left, top, right and bottom in that order.
		mEngineInterface.IGotoAnnotation(a_nAction, item.nType, item.nPageNum, item.nIndex, item.rect[0], item.rect[1], item.rect[2], item.rect[3], false);
	}

	// goto annotation by action define.
	public void gotoAnnnotation(int a_nAction, Annotation item) {
		mEngineInterface.IGotoAnnotation(a_nAction, item.getType(), item.getPageNumber(), item.getIndex(), item.getRect().left, item.getRect().top, item.getRect().right, item.getRect().bottom, false);
	}

	// get the existence of annotation
	public boolean hasPDFAnnots() {
		return mEngineInterface.IHasPDFAnnots();
	};

	/**
	 * @brief set the format copy paste function.
	 * @param a_eMode FormatCopyPasteMode Type
	 */
	public void setFormatCopyPaste(FormatCopyPasteMode a_eMode) {
		// The engine receives the ordinal, with Copy as 0 and Paste as 1. Reordering the enum
		// changes the value sent.
		mEngineInterface.ISetFormCopyPaste(a_eMode.ordinal());
	}

	public void setMemoviewVisible(int nMemoMode, int bShowMemo, int nDirection) {
		mEngineInterface.ISetMemoView(nMemoMode, bShowMemo, nDirection);
	}

	/**
	 * set memoview mode and visible;
	 */
	public void setMemoviewMode(int bShowMemo) {
		// Memo mode 1 with direction 0. showMemoviewMode uses mode 2 with the show flag 0.
		mEngineInterface.ISetMemoView(1, bShowMemo, 0);
	}

	/**
	 * set memoview mode
	 * @param bForward direction to move
	 */
	public void showMemoviewMode(int bForward) {
		mEngineInterface.ISetMemoView(2, 0, bForward);
	}

	/**
	 * @brief This enum set the text style before inserting text.
	 */
	public enum TextStyle { Style1, Style2, Style3, Style4, Style5, Style6 }

	/**
	 * Style1 through Style6 are sent as their ordinals 0 to 5, so the enum order must not change.
	 */
	public void setTextStyle(TextStyle a_eStyle) {
		mEngineInterface.ISetFontStyle(a_eStyle.ordinal());
	}

	public void setNoMarginViewMode() {
		mEngineInterface.INoMarginView();
	}

	private boolean m_bCropmode;
	public static class ImageProperty {
		// Adjust Data
		public int nBright = 0;
		public int nContrast = 0;
		public int nTransparency = 0;

		// Flip & Mirror
		public boolean bFlip = false;
		public boolean bMirror = false;

		/**
		 * Compares this (old) state with a_oNewInfo and sets one bit per changed field:
		 * transparency 1, brightness 2, contrast 4, mirror 0x40, flip 0x80. For example, a new
		 * brightness plus a mirror change gives 2 | 0x40 = 0x42.
		 */
		public int getMask(ImageProperty a_oNewInfo) {
			int nMask = 0;

			if(a_oNewInfo.nBright != this.nBright)
				nMask |= 2;

			if(a_oNewInfo.nContrast != this.nContrast)
				nMask |= 4;

			if(a_oNewInfo.nTransparency != this.nTransparency)
				nMask |= 1;

			if(a_oNewInfo.bFlip != this.bFlip)
				nMask |= 0x80;

			if(a_oNewInfo.bMirror != this.bMirror)
				nMask |= 0x40;

			return nMask;
		}
	}

	/**
	 * @brief Get the brightness, contrast and transparency of an image.
	 * @return Each property value of an image.
	 */
	public ImageProperty getImageProperty() {
		EV.BWP_GRAP_ATTR_INFO oInfo = mEngineInterface.IGetBWPGrapAttrInfo_Editor();

		ImageProperty oAdjustInfo = new ImageProperty();
		oAdjustInfo.nBright = oInfo.nBright;
		oAdjustInfo.nContrast = oInfo.nContrast;
		oAdjustInfo.nTransparency = oInfo.nTransparency;

		return oAdjustInfo;
	}

	/**
	 * getImageProperty copies only brightness, contrast and transparency, so oOld always has bFlip
	 * and bMirror false. The mask therefore carries 0x80 or 0x40 whenever the requested flip or
	 * mirror is true, even if the image already has it.
	 */
	public void setImageProperty(ImageProperty a_oPrpt) {
		ImageProperty oOld = getImageProperty();
		int nMask = oOld.getMask(a_oPrpt);
		mEngineInterface.ISetImageEffect( nMask,
				a_oPrpt.nBright, a_oPrpt.nContrast, a_oPrpt.nTransparency, a_oPrpt.bFlip ? 1 : 0, a_oPrpt.bMirror ? 1 : 0, false );
	}

	/**
	 * @brief toggles image cropping mode without applying the crop.
	 */
	public void setImageCropMode() {
		// m_bCropmode tracks the engine state. The first argument 1 enters crop mode and 0 leaves
		// it. A second argument of 1, as in setApplyCrop, applies the crop on leaving.
		if(m_bCropmode) {
			mEngineInterface.ISetCroppingMode( 0, 0 );
			m_bCropmode = false;
		} else {
			mEngineInterface.ISetCroppingMode( 1, 0 );
			m_bCropmode = true;
		}
	}

	/**
	 * Clears the flag without an engine call. Use it when the engine has already left crop mode.
	 */
	public void doneImageCropMode(){
		m_bCropmode = false;
	}
	/**
	 * @brief set apply cropping mode.
	 */
	public void setApplyCrop() {
		// Calls the engine only while in crop mode, so calling this outside crop mode does
		// nothing.
		if(m_bCropmode) {
			mEngineInterface.ISetCroppingMode( 0, 1 );
			m_bCropmode = false;
		}
	}

	public void cancelApplyCrop() {
		if(m_bCropmode) {
			mEngineInterface.ISetCroppingMode( 0, 0 );
			m_bCropmode = false;
		}
	}

	/*
	 * Insert shape by shape style value.
	 */
	public void ShapeInsertEx( int nShape, int nType, int nX, int nY, int nWidth, int nHeight, int nAttr )
	{
		mEngineInterface.IShapeInsertEx( nShape, nType, nX, nY, nWidth, nHeight, nAttr );
	}

	/**
	 * @brief get a flag whether it's cropping mode or not.
	 * @return a flag whether it's cropping mode or not.
	 */
	public boolean getIsCropMode() { return m_bCropmode; }

	public void setCropMode(boolean a_bCropmode) { m_bCropmode= a_bCropmode; }

	private boolean m_bIsMultiMode;

	/**
	 * enable multi selection of objects.
	 */
	public void setMultiSelectionMode(boolean a_bMode) {
		m_bIsMultiMode = a_bMode;
		mEngineInterface.ISetMultiSelect(a_bMode ? 1 : 0);
	}

	/**
	 * Align selective objects.
	 */
	public void setMultiObjectAlign(int a_Align) {
		mEngineInterface.ISetMultiObjectAlign(a_Align);
	}

	/**
	 * Object Group관련
	 * true : group, false : ungroup
	 **/
	public void SetObjectGroup(boolean a_bGroup){

		// The engine takes 1 to group and 2 to ungroup.
		if(a_bGroup)	mEngineInterface.ISetFrameGroup(1);
		else			mEngineInterface.ISetFrameGroup(2);
		// Afterwards multi-selection is turned off, which also sends ISetMultiSelect(0) to the
		// engine.
		setMultiSelectionMode(false);
	}

	public void setFrameRotate(int a_nAngle){
		if(a_nAngle >= 0 || a_nAngle <= 359)
			mEngineInterface.IRotateFrame(a_nAngle);
	}
	/**
	 * @brief 그림관련 설정.
	 */

	public void setImageMirror(){///거울대칭
		EV.BWP_GRAP_ATTR_INFO graphicAtt = mEngineInterface.IGetBWPGrapAttrInfo_Editor();
		if(graphicAtt.bMirror==0)
			mEngineInterface.ISetImageEffect(64,0,0,0,0,1,false);//적용
		else
			mEngineInterface.ISetImageEffect(64,0,0,0,0,0,false);//해제
	}
	public void setImageFlip(){///상하대칭
		EV.BWP_GRAP_ATTR_INFO graphicAtt = mEngineInterface.IGetBWPGrapAttrInfo_Editor();
		if(graphicAtt.bFlip==0)
			mEngineInterface.ISetImageEffect(128,0,0,0,1,0,false);//적용
		else
			mEngineInterface.ISetImageEffect(128,0,0,0,0,0,false);//해제
	}

	public Rect getSheetCommentPosition() {
		// Always returns a new empty rectangle (0, 0, 0, 0).
		Rect oRect = new Rect(0, 0, 0, 0);
		return oRect;
	}

	// Sheet Filter.

	public void setSheetFilter() { mEngineInterface.ISheetFilter(); }

	public boolean getIsSheetFilterEnable() { return mEngineInterface.ISheetFilterIsRunning(); }

	public void  setSheetFilterCommand(int a_nFocusedIndex, boolean a_bFixed, String a_szCommand) {
		mEngineInterface.ISheetFilterCommand(a_nFocusedIndex, a_bFixed ? 1 : 0, a_szCommand);
	}

	// No-op.
	public void ClearAttrUndoMarkingInfo() { }

	// Sends a press and release at (-1, -1), then redraws.
	public void sendEmptyPressEvent() {
		// Action 0 followed by action 2 at the same point makes one press and release. The order
		// matters, and a redraw follows.
		mEngineInterface.IHIDAction( 0, -1, -1, 0, 0, 0 );
		mEngineInterface.IHIDAction( 2, -1, -1, 0, 0, 0 );
		mEngineInterface.IReDraw();
	}

	// Sends a press and release at (1, 1), then redraws.
	public void sendDummyPressEvent() {
		mEngineInterface.IHIDAction( 0, 1, 1, 0, 0, 0 );
		mEngineInterface.IHIDAction( 2, 1, 1, 0, 0, 0 );
		mEngineInterface.IReDraw();
	}

	/**
	 * TextDirection Set
	 **/
	public void setTextDirection(int a_nDirection)
	{
		// Mask 1048576 is 1 << 20. Only the direction slot carries a value, and all other
		// attributes are passed as 0.
		mEngineInterface.ISetParaAttributeMask(1048576, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nDirection, 0, true);
	}

	/**
	 * TextFlow Set
	 **/
	public void setTextFlow(int a_nTextFlow)
	{
		// Mask 2097152 is 1 << 21. Only the text-flow slot carries a value.
		mEngineInterface.ISetParaAttributeMask(2097152, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nTextFlow, true);
	}

	/*
	 * Sets the shape rotation, or toggles mirror ("bilateral") or flip ("vertical") when strMask is given.
	 */
	@SuppressWarnings("null")
	public void setShapeRotateInfo(int nDegree, String strMask, boolean bUndo)
	{
		// Get Current Size Info
		int nSelector = 16384;
		Hashtable<Integer, Object> nSizeInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_SIZE pSize = (EV.SHAPE_SIZE)nSizeInfo.get( 16384 );

		if(pSize == null)
		{
			throw new NullPointerException( "Size Info is NULL, request Selector = " +  nSelector);
		}

		// With a mask, only mirror or flip is toggled and nDegree is ignored. Without one, only
		// the rotation is set. "bilateral" is tested first, so a mask containing both words
		// toggles mirror only. A mask containing neither logs an error and still writes the
		// unchanged size info back.
		if (strMask != null) {

			if (strMask.contains("bilateral"))
				pSize.bMirror = (pSize.bMirror)? false : true;
			else if (strMask.contains("vertical"))
				pSize.bFlip = (pSize.bFlip)? false : true;
			else
				CMLog.e("#####","Flip, Mirror value is not exist!!");
		} else {
		pSize.nRotation = nDegree;
		}

		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nSizeInfo, bUndo );

	}

	/*
		shape 정보 중 LineStyle , LineColor 정보를 get하는 함수
	 */
	public EV.SHAPE_LINE_STYLE getShapeLineStyle() {
		int nSelector = 8;

		Hashtable<Integer, Object> nLineStyleInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_LINE_STYLE pLineStyle = (EV.SHAPE_LINE_STYLE)nLineStyleInfo.get( 8 );
		// Returns null when the map has no entry for 8. This differs from getShapeFillInfo, which
		// throws in that case.
		return pLineStyle;
	}
	public EV.SHAPE_LINE_COLOR getShapeLineColor() {
		int nSelector = 4;

		Hashtable<Integer, Object> nLineStyleInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR)nLineStyleInfo.get( 4 );
		return pLineColor;
	}

	/*
		get한 shape 정보에 새로운 정보를 insert(set) 하는 함수(CMD, value, undo정보를 수신받는다.)
	 */
	public void SetShapeLineStyle( int nCMD, int nValue, boolean bUndo ) {
		// line color (4) | line style (8)
		int nSelector = 12;

		// Get Default Shape Value
		Hashtable<Integer, Object> nLineStyleInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		// Selector 12 is line color (4) and line style (8) together. Both entries must come back
		// non-null or this method throws before changing anything.
		EV.SHAPE_LINE_STYLE pLineStyle = (EV.SHAPE_LINE_STYLE)nLineStyleInfo.get( 8 );
		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR)nLineStyleInfo.get( 4 );

		if( pLineStyle == null ) {
			throw new NullPointerException( "LineStyle Info is NULL, request Selector = " +  nSelector );
		}

		if( pLineColor == null ) {
			throw new NullPointerException( "LineColor Info is NULL, request Selector = " +  nSelector );
		}
		// Set Attribute Value
		if( pLineColor.nLineColorSelector == 0 ) {
			pLineColor.nLineColorSelector = 1;
			pLineColor.nSolidColor = 0xFF000000;
			pLineStyle.nDashType = 1;
			pLineStyle.nCompoundType = 1;
		}

		switch( nCMD ) {
		case 40:
			// Scales the width to 20 percent with integer division. For example, 50 becomes 10,
			// and any value below 5 becomes 0.
			pLineStyle.nWidth = nValue*20/100;
			break;
		case 41:
			pLineStyle.nDashType = nValue;
			break;
		case 43:
			// When the begin arrow goes from type 0 to another type, its size is raised to at
			// least 1. Setting the type to 0 resets the size to 0. The end-arrow case below
			// follows the same rule.
			if(pLineStyle.stArrow.nBeginType == 0 && pLineStyle.stArrow.nBeginSize < 1){
				pLineStyle.stArrow.nBeginSize = 1;
			}
			pLineStyle.stArrow.nBeginType = nValue;
			if(pLineStyle.stArrow.nBeginType == 0){
				pLineStyle.stArrow.nBeginSize = 0;
			}
			break;
		case 44:
			if(pLineStyle.stArrow.nEndType == 0 && pLineStyle.stArrow.nEndSize < 1){
				pLineStyle.stArrow.nEndSize = 1;
			}
			pLineStyle.stArrow.nEndType = nValue;
			if(pLineStyle.stArrow.nEndType == 0){
				pLineStyle.stArrow.nEndSize = 0;
			}
			break;
		default:
			break;
		}
		nLineStyleInfo.put( 8, pLineStyle );
		// Set
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nLineStyleInfo, bUndo );

	}

	public void SetShapeLineColor(int nCMD, int nValue, boolean bUndo)
	{
		int nSelector = 4;

		// Get Default Shape Value
		Hashtable<Integer, Object> nLineColorInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR)nLineColorInfo.get( 4 );

		if( pLineColor == null ) {
			throw new NullPointerException( "LineColor Info is NULL, request Selector = " +  nSelector );
		}

		switch( nCMD ) {
		case 42:
			// A value of 0 selects no line color (selector 0). Any other value is used as a solid
			// color. Commands other than 42 and 45 write the color back unchanged.
			if( nValue == 0 ) {
				pLineColor.nLineColorSelector = 0;
			} else {
				pLineColor.nLineColorSelector = 1;
				pLineColor.nSolidColor = nValue;
			}

			break;
		case 45:
			pLineColor.nSolidTransparency = nValue;
			break;
		}

		nLineColorInfo.put( 4, pLineColor );
		// Set
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nLineColorInfo, bUndo );
	}

	/*
	 *  Shape Replace(Cropping)
	 *  nValue : Shape Type Value.
	 */

	public void ReplaceShape(int nValue, boolean bUndo) {

		// Get Default Shape Cropping Info
		int nSelector = 8192;

		Hashtable<Integer, Object> nShapeCropping = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_CROPPING pShapeCropping = (EV.SHAPE_CROPPING)nShapeCropping.get( 8192 );

		if( pShapeCropping == null ) {
			throw new NullPointerException( "ShapeCropping Info is NULL, request Selector = " +  nSelector );
		}

		// Crop selector 2 with nShape replaces the selected shape's outline with the given shape
		// type.
		pShapeCropping.nCropSelector = 2;
		pShapeCropping.nShape = nValue;

		// Set Attribute Value
		nShapeCropping.put( 8192, pShapeCropping );
		// Set
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nShapeCropping, bUndo );
	}

	/*
	 *  Change Screen
	 */
	public void ChangeScreen(int bLandScape, int a_nWidth, int a_nHeight) {
		mEngineInterface.IChangeScreen(bLandScape, a_nWidth, a_nHeight);
	}

	/*
	 * Lasso Mode
	 */
	public void setLassoMode(boolean isLassoOn){
		// Pen mode 8 turns lasso on and 0 turns it off. m_isLassoMode is updated after the engine
		// call.
		if(isLassoOn) {
			mEngineInterface.ISetPenMode(8, true);
		} else {
			mEngineInterface.ISetPenMode(0, true);
		}

		m_isLassoMode = isLassoOn;
	}
	private boolean m_isLassoMode;
	public boolean isLassoMode() {
		return m_isLassoMode;
	}

	/////////////////////////////////////////////// ####Fill

	/**
	 * Fill Info get함수
	 */
	public EV.SHAPE_FILL getShapeFillInfo() {
		int nSelector = 2;

		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL)nFillInfo.get( 2 );

		if( pFill == null ) {
			throw new NullPointerException( "Fill Info is NULL, request Selector = " +  nSelector );
		}

		return pFill;
	}

	/**
	 * Fill Info set함수
	 */
	public void setShapeFillColor(int nColor, boolean bUndo) {
		int nSelector = 2;

		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL)nFillInfo.get( nSelector );

		if( pFill == null ) {
			throw new NullPointerException( "Fill Info is NULL, request Selector = " +  nSelector );
		}

		// Both branches store nColor. With 0, the fill selector becomes 0 and the solid color is
		// 0.
		if(nColor == 0) {
			pFill.nFillSelector = 0;
			pFill.nSolidColor = nColor;
		} else {
			pFill.nFillSelector = 1;
			pFill.nSolidColor = nColor;
		}

		nFillInfo.put( nSelector, pFill );
		// Set
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nFillInfo, bUndo );
	}

	public EV.DRAW_GRADIENTCOLOR_INFO getGradientDrawInfo() {
		return mEngineInterface.EV().getGradientDrawInfo();
	}

	public EV.DRAW_GRADIENTCOLOR_INFO getGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO oGradientCtrlInfo) {
		return mEngineInterface.IGetGradientDrawColorInfo(oGradientCtrlInfo);
	}

	public void setShapeFillGradient(long nGradientStartColor, long nGradientEndColor, int nGradientType, int nGradientDirection, int nGradientAngle, boolean bUndo) {
		int nSelector = 2;

		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo( mEngineInterface, nSelector );
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL)nFillInfo.get( nSelector );

		if( pFill == null ) {
			throw new NullPointerException( "Fill Info is NULL, request Selector = " +  nSelector );
		}

		pFill.nFillSelector = 2;
		pFill.nGradientStartColor = nGradientStartColor;
		pFill.nGradientEndColor = nGradientEndColor;
		pFill.nGradientType = nGradientType;
		pFill.nGradientDirection = nGradientDirection;
		// For 2003-type documents the angle read from the engine is written back unchanged, and
		// nGradientAngle is ignored.
		if( !isDocType2003() )
			pFill.nGradientAngle = nGradientAngle;
		nFillInfo.put( nSelector, pFill );
		// Set
		EvShapeInterfaceUtil.setShapeInfo( mEngineInterface, nFillInfo, bUndo );
	}
}
