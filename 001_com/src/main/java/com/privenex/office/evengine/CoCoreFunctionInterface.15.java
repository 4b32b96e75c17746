package com.privenex.office.evengine;
import android.graphics.Bitmap;
import java.util.Hashtable;

/**
 * Thin wrapper over EvInterface. Each shape method does a read-modify-write: it fetches the info
 * table for a selector, edits the struct stored under a key, and passes the whole table to
 * setShapeInfo. If the struct for the key is missing, it throws NullPointerException before
 * anything is written.
 */
public class CoCoreFunctionInterface
		implements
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

	/**
	 * Fill ==>
	 */
	public void setShapeFillGradient(long nGradientStartColor, long nGradientEndColor, int nGradientType, int nGradientDirection, int nGradientAngle, boolean bUndo, boolean bBright) {

		int nSelector = 2;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL) nFillInfo.get(nSelector);
		if (pFill == null)
			throw new NullPointerException("Fill Info is NULL, request Selector = " + nSelector);

		pFill.nFillSelector = 2;
		pFill.nGradientStartColor = nGradientStartColor;
		pFill.nGradientEndColor = nGradientEndColor;
		pFill.nGradientType = nGradientType;
		pFill.nGradientDirection = nGradientDirection;
		pFill.bBright = bBright;

		// In 2003-type documents the angle argument is ignored, and the angle already held in the
		// fetched fill is written back unchanged.
		if (!isDocType2003())
			pFill.nGradientAngle = nGradientAngle;

		nFillInfo.put(nSelector, pFill);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nFillInfo, bUndo);
	}

	public void setShapeFillTexture(int nPictureTextureType, Bitmap pPattern, boolean bUndo) {
		int nSelector = 2;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL) nFillInfo.get(nSelector);
		if (pFill == null)
			throw new NullPointerException("Fill Info is NULL, request Selector = " + nSelector);

		// Selector 3 is written even when stPictureTextureDetail is null; in that case the texture
		// type and bitmap are not stored.
		pFill.nFillSelector = 3;
		if (pFill.stPictureTextureDetail != null) {
			pFill.stPictureTextureDetail.nPictureTextureType = nPictureTextureType;
			pFill.stPictureTextureDetail.pBitmapData = pPattern;
		}
		nFillInfo.put(nSelector, pFill);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nFillInfo, bUndo);
	}

	/**
	 * Returns the same fill selector values that this class writes: 1 in SetShapeOpacity, 2 in
	 * setShapeFillGradient, 3 in setShapeFillTexture, and 0 as handled in SetShapeOpacity.
	 */
	public int getShapeFillEffectType() {
		int nSelector = 2;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL) nFillInfo.get(2);
		if (pFill == null)
			throw new NullPointerException("Fill Info is NULL, request Selector = " + nSelector);

		return pFill.nFillSelector;
	}

	/* Opacity ==> */
	public int getShapeOpacity() {
		// Selector 6 returns both the fill (key 2) and the line colour (key 4). Both must be
		// present or this throws, even though only the fill transparency is returned.
		int nSelector = 6;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL) nFillInfo.get(2);
		if (pFill == null)
			throw new NullPointerException("Fill Info is NULL, request Selector = " + nSelector);

		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR) nFillInfo.get(4);
		if (pLineColor == null)
			throw new NullPointerException("LineColor Info is NULL, request Selector = " + nSelector);

		return pFill.nSolidTransparency;
	}

	public int getLineOpacity() {
		int nSelector = 4;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR) nFillInfo.get(4);
		if (pLineColor == null)
			throw new NullPointerException("LineColor Info is NULL, request Selector = " + nSelector);

		return pLineColor.nSolidTransparency;
	}

	public void SetShapeOpacity(int nOpacity, boolean m_bMaintainedLineTransparency, boolean bUndo) {
		// Uses the same selector 6 table as getShapeOpacity, so fill and line colour are written
		// back together in one setShapeInfo call and share one undo flag.
		int nSelector = 6;
		Hashtable<Integer, Object> nFillInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_FILL pFill = (EV.SHAPE_FILL) nFillInfo.get(2);
		if (pFill == null)
			throw new NullPointerException("Fill Info is NULL, request Selector = " + nSelector);

		EV.SHAPE_LINE_COLOR pLineColor = (EV.SHAPE_LINE_COLOR) nFillInfo.get(4);
		if (pLineColor == null)
			throw new NullPointerException("LineColor Info is NULL, request Selector = " + nSelector);

		// Only fill selectors 0, 1 and 3 take the new opacity. Any other selector, such as the 2
		// written by setShapeFillGradient, leaves the fill untouched; only the line transparency
		// below may change.
		switch (pFill.nFillSelector) {
		case 0:
			// A fill with selector 0 becomes a solid fill with colour 0xFF000000 before the
			// transparency is set.
			pFill.nFillSelector = 1;
			pFill.nSolidColor = 0xFF000000;
			pFill.nSolidTransparency = nOpacity;
			break;

		case 1:
			pFill.nFillSelector = 1;
			pFill.nSolidTransparency = nOpacity;
			break;

		case 3:
			pFill.nFillSelector = 3;
			// Picture fills keep a separate transparency field, not nSolidTransparency.
			pFill.nPictureTransparency = nOpacity;
			break;

		default:
			break;
		}

		// The line transparency follows the fill unless the caller asks to keep the line's own
		// value.
		if (!m_bMaintainedLineTransparency)
			pLineColor.nSolidTransparency = nOpacity;

		nFillInfo.put(2, pFill);
		nFillInfo.put(4, pLineColor);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nFillInfo, bUndo);
	}

	/**
	 * <== Fill
	 */
	/**
	 * Shape Effect ==>
	 */
	public EV.SHAPE_SHADOW GetShapeEffectShadow() {
		int nSelector = 16;
		Hashtable<Integer, Object> nShadowInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_SHADOW pShadow = (EV.SHAPE_SHADOW) nShadowInfo.get(16);
		if (pShadow == null)
			throw new NullPointerException("Shadow Info is NULL, request Selector = " + nSelector);

		return pShadow;
	}

	public void SetShapeEffectShadow(int nPreset, boolean bUndo) {
		int nSelector = 16;
		Hashtable<Integer, Object> nShadowInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_SHADOW pShadow = (EV.SHAPE_SHADOW) nShadowInfo.get(16);
		if (pShadow == null)
			throw new NullPointerException("Shadow Info is NULL, request Selector = " + nSelector);

		// getShadowInfo's return value, not the fetched struct, is what gets stored, so keep the
		// reassignment.
		pShadow = EvShapeInterfaceUtil.getShadowInfo(pShadow, nPreset);
		nShadowInfo.put(16, pShadow);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nShadowInfo, bUndo);
	}

	/**
	 * Reflection ==>
	 */
	public EV.SHAPE_REFLECTION GetShapeEffectReflection() {
		int nSelector = 32;
		Hashtable<Integer, Object> nReflectionInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_REFLECTION pReflection = (EV.SHAPE_REFLECTION) nReflectionInfo.get(32);
		if (pReflection == null)
			throw new NullPointerException("Reflection Info is NULL, request Selector = " + nSelector);

		return pReflection;
	}

	public void SetShapeEffectReflection(int nCMD, int nValue, boolean bUndo) {
		int nSelector = 32;
		Hashtable<Integer, Object> nReflectionInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_REFLECTION pReflection = (EV.SHAPE_REFLECTION) nReflectionInfo.get(32);
		if (pReflection == null)
			throw new NullPointerException("Reflection Info is NULL, request Selector = " + nSelector);

		
		// Preset is set to 1 before the switch, so every command except 101 turns the reflection
		// on. That includes unknown commands, which change nothing else.
		pReflection.nPreset = 1;
		switch (nCMD) {
			case 101:
				pReflection.nPreset = 0;
				break;
	
			case 102:
				pReflection.nTransparency = nValue;
				break;
	
			case 103:
				pReflection.nSize = nValue;
				break;
	
			// 104 restores fixed values: preset 1, transparency 0, size 65, distance 4, blur 0.
			case 104:	// Default Value 설정
				pReflection.nPreset = 1;
				pReflection.nTransparency = 0;
				pReflection.nSize = 65;
				pReflection.nDistance = 4;
				pReflection.nBlur = 0.0f;
				break;
	
			default:
				break;
		}

		nReflectionInfo.put(32, pReflection);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nReflectionInfo, bUndo);
	}

	/**
	 * Glow ==>
	 */
	public EV.SHAPE_GLOW GetShapeEffectGlow() {
		int nSelector = 64;
		Hashtable<Integer, Object> nGlowInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_GLOW pGlow = (EV.SHAPE_GLOW) nGlowInfo.get(64);
		if (pGlow == null)
			throw new NullPointerException("Glow Info is NULL, request Selector = " + nSelector);

		return pGlow;
	}

	public void SetShapeEffectGlow(int nCMD, int nValue, boolean bUndo) {
		int nSelector = 64;
		Hashtable<Integer, Object> nGlowInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_GLOW pGlow = (EV.SHAPE_GLOW) nGlowInfo.get(64);
		if (pGlow == null)
			throw new NullPointerException("Glow Info is NULL, request Selector = " + nSelector);

		// Same pattern as reflection: only 105 clears the preset, and any other command, unknown
		// ones included, writes preset 1.
		pGlow.nPreset = 1;
		switch (nCMD) {
		case 105:
			pGlow.nPreset = 0;
			break;

		case 106:
			pGlow.nColor = nValue;
			break;

		case 107:
			pGlow.nSize = nValue;
			break;

		// 108 restores colour 0xFF0000FF, size 10 and transparency 60.
		case 108:
			pGlow.nPreset = 1;
			pGlow.nColor = 0xFF0000FF;
			pGlow.nSize = 10;
			pGlow.nTransparency = 60;
			break;

		default:
			break;
		}

		nGlowInfo.put(64, pGlow);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nGlowInfo, bUndo);
	}

	/**
	 * 3D Format ==>
	 */
	public EV.SHAPE_3D_FORMAT GetShapeEffect3DFormat() {
		int nSelector = 256;
		Hashtable<Integer, Object> n3DFormat = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_3D_FORMAT p3DFormat = (EV.SHAPE_3D_FORMAT) n3DFormat.get(256);
		if (p3DFormat == null)
			throw new NullPointerException("3DFormat Info is NULL, request Selector = " + nSelector);

		return p3DFormat;
	}

	public void SetShapeEffect3DFormat(int nCMD, int nValue, boolean bUndo) {
		int nSelector = 256;
		Hashtable<Integer, Object> n3DFormat = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_3D_FORMAT p3DFormat = (EV.SHAPE_3D_FORMAT) n3DFormat.get(256);
		if (p3DFormat == null)
			throw new NullPointerException("3DFormat Info is NULL, request Selector = " + nSelector);

		switch (nCMD) {
			case 110:
				// Only a non-zero bevel type pulls the preset defaults in. Type 0 just stores the
				// 0.
				p3DFormat.nBevelTopType = nValue;
				if (nValue != 0)
					EvShapeInterfaceUtil.getDefault3DFormat(p3DFormat, nValue);
				break;
			case 112:
				p3DFormat.nBackDepth = nValue;
				break;
			default:
				break;

		}

		// No put is needed because p3DFormat is the same object held in the table, so the edits
		// are already in it.
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, n3DFormat, bUndo);
	}

	/**
	 * 3D Rotation ==>
	 */
	public EV.SHAPE_3D_ROTATION GetShapeEffect3DRotation() {
		int nSelector = 512;
		Hashtable<Integer, Object> n3DRotation = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_3D_ROTATION p3DRotation = (EV.SHAPE_3D_ROTATION) n3DRotation.get(512);
		if (p3DRotation == null)
			throw new NullPointerException("3DRotation Info is NULL, request Selector = " + nSelector);

		return p3DRotation;
	}

	public void SetShapeEffect3DRotation(int nPreset, boolean bUndo) {
		int nSelector = 512;
		Hashtable<Integer, Object> n3DRotation = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_3D_ROTATION p3DRotation = (EV.SHAPE_3D_ROTATION) n3DRotation.get(512);
		if (p3DRotation == null)
			throw new NullPointerException("3DRotation Info is NULL, request Selector = " + nSelector);

		p3DRotation.nPreset = nPreset;
		// Preset 0 zeroes all three axes. Any other preset takes its angles from
		// getDefault3DRotation, whose returned struct replaces the fetched one.
		if (nPreset == 0) {
			p3DRotation.nXRotation = 0;
			p3DRotation.nYRotation = 0;
			p3DRotation.nZRotation = 0;
			
		} else {
			p3DRotation = EvShapeInterfaceUtil.getDefault3DRotation(p3DRotation, nPreset);
		}
		
		n3DRotation.put(512, p3DRotation);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, n3DRotation, bUndo);
	}

	/**
	 * <== 3D Rotation
	 */
	/**
	 * <== Shape Effect
	 */
	/**
	 * Quick Style ==>
	 */
	public int getShapeImageStyle(int type) {

		int nSelector = 1;
		// The frame type is written to the struct from getShapeQuickStyleInfo before the info
		// table is fetched; keep that order when changing this method.
		EV.SHAPE_QUICK_STYLE quickStyleInfo = mEngineInterface.EV().getShapeQuickStyleInfo();
		quickStyleInfo.nQuickStyleFrameType = type;

		Hashtable<Integer, Object> nQuickStyleInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_QUICK_STYLE pQuickStyle = (EV.SHAPE_QUICK_STYLE) nQuickStyleInfo.get(nSelector);

		// Stays -1 for any type other than 0, 1 or 2.
		int styleNum = -1;

		if (type == 0)
			styleNum = pQuickStyle.nShapePreset;
		else if (type == 1)
			styleNum = pQuickStyle.nLinePreset;
		else if (type == 2)
			styleNum = pQuickStyle.nPicturePreset;

		return styleNum;
	}

	public void setShapeImageStyle(int value, int type, boolean undo) {

		int nSelector = 1;

		// nQuickStyleInfo에 Validation 작업.
		Hashtable<Integer, Object> nQuickStyleInfo = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_QUICK_STYLE pQuickStyle = (EV.SHAPE_QUICK_STYLE) nQuickStyleInfo.get(1);
		if (pQuickStyle == null)
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + nSelector);

		pQuickStyle.nQuickStyleFrameType = type;
		// For a type outside 0 to 2, only the frame type is stored and no preset changes.
		if (pQuickStyle.nQuickStyleFrameType == 0)
			pQuickStyle.nShapePreset = value;

		else if (pQuickStyle.nQuickStyleFrameType == 1)
			pQuickStyle.nLinePreset = value;

		else if (pQuickStyle.nQuickStyleFrameType == 2)
			pQuickStyle.nPicturePreset = value;

		nQuickStyleInfo.put(nSelector, pQuickStyle);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nQuickStyleInfo, undo);
	}

	public void setImgEffect(int nBrightValue, int nContrastValue, boolean bReset, boolean bUndo) {
		int nSelector = 1024;
		Hashtable<Integer, Object> nPictureCorrection = EvShapeInterfaceUtil.getShapeInfo(mEngineInterface, nSelector);
		EV.SHAPE_PICTURE_CORRECTION pPictureCorrection = (EV.SHAPE_PICTURE_CORRECTION) nPictureCorrection.get(1024);
		if (pPictureCorrection == null)
			throw new NullPointerException("Picture Correction is NULL, request Selector = " + nSelector);

		// A reset writes 0 to both fields and ignores the passed values. Otherwise the ints are
		// widened to float.
		if (bReset) {
			pPictureCorrection.nBrightness = 0.0f;
			pPictureCorrection.nContrast = 0.0f;
		} else {
			pPictureCorrection.nBrightness = nBrightValue;
			pPictureCorrection.nContrast = nContrastValue;
		}
		nPictureCorrection.put(1024, pPictureCorrection);
		EvShapeInterfaceUtil.setShapeInfo(mEngineInterface, nPictureCorrection, bUndo);
	}
	

	/**
	 * Font Change Case ==>
	 */
	public void setFontChangeCase(int a_nType)
	{
		mEngineInterface.IChangeCase( a_nType );
	}

	//Sheet
	public void editConditionalFormat( int nRuleType, String strRuleValue )
	{
		// The rule is applied to the active range of the current sheet selection. A null rule
		// value throws on toCharArray.
		EV.SHEET_CELL_INFO cellInfo = getSheetCellInfo();
		char[] szCFValue = strRuleValue.toCharArray();
		mEngineInterface.ISheetEditCF(cellInfo.tActiveRange, nRuleType, 0, szCFValue.length, szCFValue);		
	}
	//PDF
	public void updateAnnotation( int AnnotItem , String text , int color)
	{
		mEngineInterface.IModifyPDFAnnotation(AnnotItem, text, color);
	}
	
	public boolean isUpdatedAnnot()
	{
		return mEngineInterface.IPDFUpdated();
	}

	public void saveAnnot()
	{
		mEngineInterface.IPDFSaveAnnot();
	}
	
	public boolean isPDFSaveAble()
	{
		return mEngineInterface.IIsPDFSaveAble();
	}
	public void getAnnotationCount()
	{
		mEngineInterface.IGetPDFAnnotationCount();
	}
	
	public void getAnnotationItem( int a_nIndex, EV.PDF_ANNOT_ITEM a_oItem )
	{
		mEngineInterface.IGetPDFAnnotationListItem(a_nIndex , a_oItem);
	}
	
	public void removeAllAnnotation()
	{
		mEngineInterface.IRemoveAllPDFAnnotation();
	}
	
	public void createStickyNote( int a_nPosX, int a_nPosY)
	{
		mEngineInterface.ICreatePDFStickyNote(a_nPosX, a_nPosY);
	}
	
	
	/**
	 * Zoom Fit to Width 활성화 (Config에서 구한 zoom 값과 현재의 zoom 값을 비교해서 다를경우에만 setZoom을 호출한다.)
	 */
	public void setZoomFitToWidth() {
		EV.CONFIG_INFO ci = mEngineInterface.IGetConfig();
		int nZoom = ci.nFitToWidthZoomValue;
		// setZoom is called only when the fit-to-width value differs from the current ratio. For
		// example, with fit-to-width 150 and current ratio 150, nothing happens.
		if (nZoom != ci.nZoomRatio) {
			setZoom(nZoom);
		}
	}
	
	//Slide
	public EV.SLIDE_TRANSITION_INFO GetSlideShowEffect(int nPage) 
	{
		return mEngineInterface.IGetSlideShowEffect(nPage);
	}
	
	public void SetSlideShowEffect(int nPage, int nEffectType, int nOptionType, int nDuration, int bAdvClick, int bAdvTime, int nAdvTime) 
	{
		mEngineInterface.ISetSlideShowEffect(nPage, nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, nAdvTime);
	}
	
	public void SetSlideAnimationAdd(int nPageNum, int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType, 
			int nVanishingPointType, int nPresetType, int nTriggerType)
	{
		mEngineInterface.ISetSlideAnimationAdd(nPageNum, nAnimationType, nDirectionType, nShapesType, nSpokesType, 
				nVanishingPointType, nPresetType, nTriggerType);
	}
	
	// viewer pen drawing 
	public void setPenSize(int nSize)
	{
		mEngineInterface.ISetPenSize( nSize );
	}
	
	public void removeAllViewerDrawing()
	{
		mEngineInterface.IInfraPenAllErase();
	}
	public void setRefNote( int nType )
	{
		mEngineInterface.ISetRefNote(nType, -1);
	}
	
	public void setPenDrawViewMode( int viewMode )
	{
		mEngineInterface.ISetInfraPenDrawMode(viewMode);
	}
	
	public void removePDFAnnotation( int item )
	{
		mEngineInterface.IRemovePDFAnnotation( item );
	}
	
	public void setViewerDrawingShow( boolean a_bShow )
	{
		mEngineInterface.ISetInfraPenShow( a_bShow );
	}
	
	public boolean isViewerDrawingShow()
	{
		return mEngineInterface.IsPenDrawFrameShow();
	}


}
