package com.privenex.office.evengine;

import com.privenex.common.util.CMLog;

import java.util.Arrays;

/**
 * Each method forwards one call to Native, with a debug log on entry and an info log on exit, so
 * the log brackets every engine call.
 */
class EvCompInterfaceMsg extends EvInterface {

	@Override
	public boolean IHasPDFAnnots() {
		CMLog.d("[Engine]", "IHasPDFAnnots");
		// The result is logged at info level before being returned unchanged. The other boolean
		// getters do the same.
		boolean result = Native.IHasPDFAnnots();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ICreatePDFAnnotation(int style) {
		CMLog.d("[Engine]", "[In]style:" + style);
		Native.ICreatePDFAnnotation(style);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IModifyPDFAnnotation(int AnnotItem, String text, int color) {
		// The full annotation text goes into the debug log.
		CMLog.d("[Engine]", "[In]AnnotItem:" + AnnotItem + "|text:" + text + "|color:" + color);
		Native.IModifyPDFAnnotation(AnnotItem, text, color);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IRemovePDFAnnotation(int AnnotItem) {
		CMLog.d("[Engine]", "[In]AnnotItem:" + AnnotItem);
		Native.IRemovePDFAnnotation(AnnotItem);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IRemoveAllPDFAnnotation() {
		CMLog.d("[Engine]", "IRemoveAllPDFAnnotation");
		Native.IRemoveAllPDFAnnotation();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ICreatePDFStickyNote(int posX, int posY) {
		CMLog.d("[Engine]", "[In]posX:" + posX + "|posY:" + posY);
		Native.ICreatePDFStickyNote(posX, posY);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public boolean IPDFUpdated() {
		CMLog.d("[Engine]", "IPDFUpdated");
		boolean result = Native.IPDFUpdated();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IPDFSaveAnnot() {
		CMLog.d("[Engine]", "IPDFSaveAnnot");
		Native.IPDFSaveAnnot();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public boolean IIsPDFSaveAble() {
		CMLog.d("[Engine]", "IIsPDFSaveAble");
		boolean result = Native.IIsPDFSaveAble();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IPDFMapRectToView(int pageNum, int pageRectLeft, int pageRectTop, int pageRectRight, int pageRectBottom,
			int style, int[] tempobj) {
		// tempobj is logged before the native call, so the log shows its contents on entry only,
		// not anything written during the call.
		CMLog.d("[Engine]",
				"[In]pageNum:" + pageNum + "|pageRectLeft:" + pageRectLeft + "|pageRectTop:" + pageRectTop
						+ "|pageRectRight:" + pageRectRight + "|pageRectBottom:" + pageRectBottom + "|style:" + style
						+ "|tempobj:" + Arrays.toString(tempobj));
		Native.IPDFMapRectToView(pageNum, pageRectLeft, pageRectTop, pageRectRight, pageRectBottom, style, tempobj);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IPDFMapRectToViewEX(int AnnotItem, int[] tempobj) {
		// tempobj is logged on entry only, before native runs.
		CMLog.d("[Engine]", "[In]AnnotItem:" + AnnotItem + "|tempobj:" + Arrays.toString(tempobj));
		Native.IPDFMapRectToViewEX(AnnotItem, tempobj);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public boolean IHasPDFText() {
		CMLog.d("[Engine]", "IHasPDFText");
		boolean result = Native.IHasPDFText();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public boolean ISetPDFBgColor(int a_rgb) {
		CMLog.d("[Engine]", "ISetPDFBgColor");
		boolean result = Native.ISetPDFBgColor(a_rgb);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String IGetPDFAuthor() {
		CMLog.d("[Engine]", "IGetPDFAuthor");
		// String concatenation turns a null result into the text "null", so logging does not throw
		// on a missing author.
		String result = Native.IGetPDFAuthor();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public String IGetPDFTitle() {
		CMLog.d("[Engine]", "IGetPDFTitle");
		// A null title is logged as "null" rather than throwing.
		String result = Native.IGetPDFTitle();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public boolean IHasDocComments() {
		CMLog.d("[Engine]", "IHasDocComments");
		boolean result = Native.IHasDocComments();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetCellProperty(int nMask, int nBorderStyle, int nBorderThickness, int nBorderColor, int nFillColor,
			boolean a_bUndo) {
		CMLog.d("[Engine]",
				"[In]nMask:" + nMask + "|nBorderStyle:" + nBorderStyle + "|nBorderThickness:" + nBorderThickness
						+ "|nBorderColor:" + nBorderColor + "|nFillColor:" + nFillColor + "|a_bUndo:" + a_bUndo);
		Native.ISetCellProperty(nMask, nBorderStyle, nBorderThickness, nBorderColor, nFillColor, a_bUndo);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetTableProperty(int nMask, int nBorderMask, int nBorderStyle, int nBorderWidth, int nBorderColor,
			int nFillColor, boolean a_bUndo) {
		CMLog.d("[Engine]",
				"[In]nMask:" + nMask + "|nBorderMask:" + nBorderMask + "|nBorderStyle:" + nBorderStyle
						+ "|nBorderWidth:" + nBorderWidth + "|nBorderColor:" + nBorderColor + "|nFillColor:"
						+ nFillColor + "|a_bUndo:" + a_bUndo);
		Native.ISetTableProperty(nMask, nBorderMask, nBorderStyle, nBorderWidth, nBorderColor, nFillColor, a_bUndo);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetMultiObjectAlign(int a_Align) {
		CMLog.d("[Engine]", "[In]a_Align:" + a_Align);
		Native.ISetMultiObjectAlign(a_Align);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IGetFontStyle() {
		CMLog.d("[Engine]", "IGetFontStyle");
		int result = Native.IGetFontStyle();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetMultiSelect(int bMulti) {
		CMLog.d("[Engine]", "[In]bMulti:" + bMulti);
		Native.ISetMultiSelect(bMulti);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetCroppingMode(int bCrop, int bApply) {
		CMLog.d("[Engine]", "[In]bCrop:" + bCrop + "|bApply:" + bApply);
		Native.ISetCroppingMode(bCrop, bApply);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetMultiSelectPointInfo(int index, int[] infoArray) {
		// infoArray is logged before the call, so the log shows only what the caller passed in.
		CMLog.d("[Engine]", "[In]index:" + index + "|infoArray:" + Arrays.toString(infoArray));
		Native.IGetMultiSelectPointInfo(index, infoArray);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetFrameGroup(int nGroupType) {
		CMLog.d("[Engine]", "[In]nGroupType" + nGroupType);
		Native.ISetFrameGroup(nGroupType);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public int IsWebMode() {
		CMLog.d("[Engine]", "IsWebMode");
		int result = Native.IsWebMode();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetDocType() {
		CMLog.d("[Engine]", "IGetDocType");
		int result = Native.IGetDocType();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetTextMarkRectInfo(short[] TextRectInfos, int short_len) {
		CMLog.d("[Engine]", "IGetTextMarkRectInfo");
		// short_len goes to native as given; this method does not check it against
		// TextRectInfos.length, so the caller must keep the two consistent.
		int result = Native.IGetTextMarkRectInfo(TextRectInfos, short_len);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetCellMarkRectInfo(short[] CellRectInfos, int short_len) {
		CMLog.d("[Engine]", "IGetCellMarkRectInfo");
		// short_len is passed unchecked against CellRectInfos.length, the same as in
		// IGetTextMarkRectInfo.
		int result = Native.IGetCellMarkRectInfo(CellRectInfos, short_len);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void IClearFrameSet() {
		CMLog.d("[Engine]", "IClearFrameSet");
		Native.IClearFrameSet();
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public boolean IGetCurrentTableMaxRowColInfo_Editor(int[] arr) {
		CMLog.d("[Engine]", "IGetCurrentTableMaxRowColInfo_Editor");
		// arr is handed to native as is; the boolean result is the only thing logged.
		boolean result = Native.IGetCurrentTableMaxRowColInfo_Editor(arr);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetLineSpaceUnitChange(int nUnit) {
		CMLog.d("[Engine]", "IGetLineSpaceUnitChange");
		int result = Native.IGetLineSpaceUnitChange(nUnit);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int IGetViewOption() {
		CMLog.d("[Engine]", "IGetViewOption");
		int result = Native.IGetViewOption();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public int ISetResetUndoData() {
		// Unlike the other wrappers, this one logs no exit line and returns the native result
		// without logging it.
		CMLog.d("[Engine]", "ISetResetUndoData");
		return Native.ISetResetUndoData();
	}

	@Override
	public boolean CheckOpenedFileList(String mstrOpenFilePath) {
		CMLog.d("[Engine]", "CheckOpenedFileList");
		// A null search result means no entry matches mStrOpenFilePath.
		if (SearchInterfaceVectorbyArg(mstrOpenFilePath) == null)
			return true;
		return false;
	}

	@Override
	public boolean DeleteOpenedFileList(String mstrOpenFilePath) {
		CMLog.d("[Engine]", "DeleteOpenedFileList");
		// The search result goes straight to remove, so a path with no entry hands remove a null,
		// and the result is whatever remove returns for that.
		return InterfaceVector.remove(SearchInterfaceVectorbyArg(mstrOpenFilePath));
	}

	@Override
	public boolean AddOpendFileList(String Path, String TempPath) {
		CMLog.d("[Engine]", "AddOpendFileList");
		// Checking first keeps a path from being registered twice, and a second add for the same
		// path returns false and adds nothing.
		if (CheckOpenedFileList(Path)) {
			// The bundle pairs Path and TempPath with Ev.clone() and the native interface handle
			// value read at this moment, so it records the engine state current when the file is
			// added.
			InterfaceVector.add(new InterfaceBundle(Ev.clone(), Native.IGetInterfaceHandleValue(), Path, TempPath));
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void IGetTouchInfo(EV.TOUCH_INFO a_info) {
		CMLog.d("[Engine]", "[In]");
		// The touch info object is handed to native unchanged, and nothing about it is logged.
		Native.IGetTouchInfo(a_info);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetTouchInfoEX(EV.TOUCH_INFO a_info) {
		CMLog.d("[Engine]", "[In]");
		Native.IGetTouchInfoEX(a_info);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetImgToPDF(String[] path_src, String path_dst) {
		// Arrays.toString prints "null" for a null path_src, so the log line itself does not fail.
		CMLog.d("[Engine]", "[In]path_src:" + Arrays.toString(path_src) + "|path_dst:" + path_dst);
		Native.IGetImgToPDF(path_src, path_dst);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void IGetPageToBitmap(int w, int h, int page) {
		CMLog.d("[Engine]", "[In]w:" + w + "|h:" + h + "|page:" + page);
		Native.IGetPageToBitmap(w, h, page);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public void ISetPageMode(int bOnePageMode) {
		CMLog.d("[Engine]", "[In]bOnePageMode:" + bOnePageMode);
		Native.ISetPageMode(bOnePageMode);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO oGradientDrawInfo) {
		CMLog.d("[Engine]", "IGetGradientDrawColorInfo");
		// The native call fills the caller's object in place, and the same reference is returned,
		// so the caller's object is changed by this call.
		Native.IGetGradientDrawColorInfo(oGradientDrawInfo);
		// result is the same reference as oGradientDrawInfo, not a new object.
		EV.DRAW_GRADIENTCOLOR_INFO result = oGradientDrawInfo;
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public void ISetShapeProperty(int nSelector, boolean bUndo, EV.SHAPE_QUICK_STYLE pQuickStyle, EV.SHAPE_FILL pFill,
			EV.SHAPE_LINE_COLOR pLineColor, EV.SHAPE_LINE_STYLE pLineStyle, EV.SHAPE_SHADOW pShadow,
			EV.SHAPE_REFLECTION pReflection, EV.SHAPE_GLOW pGlow, EV.SHAPE_SOFTEDGE pSoftEdge, EV.SHAPE_3D_FORMAT p3DFormat,
			EV.SHAPE_3D_ROTATION p3DRotation, EV.SHAPE_PICTURE_CORRECTION pPictureCorrection, EV.SHAPE_PICTURE_COLOR pPictureColor,
			EV.SHAPE_ARTISTIC_EFFECT pArtisticEffect, EV.SHAPE_CROPPING pCropping, EV.SHAPE_SIZE pSize, EV.SHAPE_LOCATION pLocation,
			EV.SHAPE_TEXTBOX pTextbox) {
		CMLog.d("[Engine]", "[In]");
		// The native side takes the undo flag as an int, so true becomes 1 and false becomes 0,
		// unlike ISetCellProperty and ISetTableProperty, which pass the boolean as is.
		Native.ISetShapeProperty(nSelector, bUndo ? 1 : 0, pQuickStyle, pFill, pLineColor, pLineStyle, pShadow, pReflection, pGlow, 
				pSoftEdge, p3DFormat, p3DRotation, pPictureCorrection, pPictureColor, pArtisticEffect, pCropping, pSize, pLocation, pTextbox);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override
	public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo() {
		CMLog.d("[Engine]", "IGetShapeQuickStyleInfo");
		// The native call fills the object Ev hands out; the result is fetched from Ev again after
		// the call, so it holds whatever native wrote. The other shape getters below follow the
		// same pattern.
		Native.IGetShapeQuickStyleInfo(Ev.getShapeQuickStyleInfo());
		EV.SHAPE_QUICK_STYLE result = Ev.getShapeQuickStyleInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_FILL IGetShapeFillInfo() {
		CMLog.d("[Engine]", "IGetShapeFillInfo");
		Native.IGetShapeFillInfo(Ev.getShapeFillInfo());
		EV.SHAPE_FILL result = Ev.getShapeFillInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo() {
		CMLog.d("[Engine]", "IGetShapeLineColorInfo");
		Native.IGetShapeLineColorInfo(Ev.getShapeLineColorInfo());
		EV.SHAPE_LINE_COLOR result = Ev.getShapeLineColorInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo() {
		CMLog.d("[Engine]", "IGetShapeLineStyleInfo");
		Native.IGetShapeLineStyleInfo(Ev.getShapeLineStyleInfo());
		EV.SHAPE_LINE_STYLE result = Ev.getShapeLineStyleInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_SHADOW IGetShapeShadowInfo() {
		CMLog.d("[Engine]", "IGetShapeShadowInfo");
		Native.IGetShapeShadowInfo(Ev.getShapeShadowInfo());
		EV.SHAPE_SHADOW result = Ev.getShapeShadowInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_REFLECTION IGetShapeReflectionInfo() {
		CMLog.d("[Engine]", "IGetShapeReflectionInfo");
		Native.IGetShapeReflectionInfo(Ev.getShapeReflectionInfo());
		EV.SHAPE_REFLECTION result = Ev.getShapeReflectionInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_GLOW IGetShapeGlowInfo() {
		CMLog.d("[Engine]", "IGetShapeGlowInfo");
		Native.IGetShapeGlowInfo(Ev.getShapeGlowInfo());
		EV.SHAPE_GLOW result = Ev.getShapeGlowInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo() {
		CMLog.d("[Engine]", "IGetShapeSoftEdgeInfo");
		Native.IGetShapeSoftEdgeInfo(Ev.getShapeSoftEdgeInfo());
		EV.SHAPE_SOFTEDGE result = Ev.getShapeSoftEdgeInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo() {
		CMLog.d("[Engine]", "IGetShape3DFormatInfo");
		Native.IGetShape3DFormatInfo(Ev.getShape3DFormatInfo());
		EV.SHAPE_3D_FORMAT result = Ev.getShape3DFormatInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo() {
		CMLog.d("[Engine]", "IGetShape3DRotationInfo");
		Native.IGetShape3DRotationInfo(Ev.getShape3DRotationInfo());
		EV.SHAPE_3D_ROTATION result = Ev.getShape3DRotationInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo() {
		CMLog.d("[Engine]", "IGetShapePictureCorrectionInfo");
		Native.IGetShapePictureCorrectionInfo(Ev.getShapePictureCorrectionInfo());
		EV.SHAPE_PICTURE_CORRECTION result = Ev.getShapePictureCorrectionInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo() {
		CMLog.d("[Engine]", "IGetShapePictureColorInfo");
		Native.IGetShapePictureColorInfo(Ev.getShapePictureColorInfo());
		EV.SHAPE_PICTURE_COLOR result = Ev.getShapePictureColorInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo() {
		CMLog.d("[Engine]", "IGetShapeArtisticEffectInfo");
		Native.IGetShapeArtisticEffectInfo(Ev.getShapeArtisticEffectInfo());
		EV.SHAPE_ARTISTIC_EFFECT result = Ev.getShapeArtisticEffectInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_CROPPING IGetShapeCroppingInfo() {
		CMLog.d("[Engine]", "IGetShapeCroppingInfo");
		Native.IGetShapeCroppingInfo(Ev.getShapeCroppingInfo());
		EV.SHAPE_CROPPING result = Ev.getShapeCroppingInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_SIZE IGetShapeSizeInfo() {
		CMLog.d("[Engine]", "IGetShapeSizeInfo");
		Native.IGetShapeSizeInfo(Ev.getShapeSizeInfo());
		EV.SHAPE_SIZE result = Ev.getShapeSizeInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_LOCATION IGetShapeLocationInfo() {
		CMLog.d("[Engine]", "IGetShapeLocationInfo");
		Native.IGetShapeLocationInfo(Ev.getShapeLocationInfo());
		EV.SHAPE_LOCATION result = Ev.getShapeLocationInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override
	public EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo() {
		CMLog.d("[Engine]", "IGetShapeTextBoxInfo");
		Native.IGetShapeTextBoxInfo(Ev.getShapeTextboxInfo());
		EV.SHAPE_TEXTBOX result = Ev.getShapeTextboxInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
}
