/*
 * Provides the abstract base of a document engine facade. One lazily created instance per process,
 * an EvCompInterfaceMsg, pairs a Java-side EV state object with an EvNative peer. A few operations
 * are implemented here: slide show calls serialized on one lock, mapping file extensions to
 * integer format codes, heap size and listener access, and switching between native interface
 * handles. Everything else is abstract and left to the concrete subclass. Handle switching uses
 * InterfaceBundle entries in InterfaceVector, each tying a handle to a path, a temp path and an
 * EV. This lets the current Ev be stored under the handle being left and the target handle's EV be
 * restored.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Vector;

/**
 * The constructor is protected, so code outside the package and outside subclasses gets an
 * instance through getInterface rather than by construction.
 */
abstract public class EvInterface implements E, E.EV_DOCTYPE, E.EV_DOCEXTENSION_TYPE
{
	/**
	 * Sent to Native by IInitialize and returned by IGetInitialHeapSize. ISetHeapSize forwards its
	 * argument straight to Native without writing this field, so IGetInitialHeapSize still reports
	 * this value afterwards.
	 */
	protected int 	mHeapSize	= 256;
	/**
	 * Becomes true in OnInitComplete and false in OnFinalizeComplete. isInit reads it, and nothing
	 * else in this class writes it.
	 */
	protected boolean	mbInit		= false;
	protected int	mbSuspend	= 0;
	/**
	 * Written only by ISetEditorMode_Editor. Reading it back is left to the subclass through the
	 * abstract IGetEditorMode_Editor.
	 */
	protected int	mEditorMode = 0;
	/**
	 * Holds only what setNativeInterfaceHandle stores. SetInterfaceHandleAddress does not update
	 * it, so it can differ from the handle Native currently reports through
	 * getJNIInterfaceHandleValue.
	 */
	protected int	mNativeInterfaceHandle = 0;
	/**
	 * Expected to hold only InterfaceBundle objects, because both SearchInterfaceVectorbyArg
	 * overloads cast every element they visit. An element of any other type raises
	 * ClassCastException during a search.
	 */
	protected Vector InterfaceVector = null;
	/**
	 * True when the constructor received a non-null AppDir. It records only that a directory was
	 * given, not the directory itself.
	 */
	protected boolean HasAppDirInfo = false;

	/**
	 * The active EV state object. SetInterfaceHandleAddress can replace this reference, so a
	 * reference obtained earlier from EV() may no longer be the active one after a handle switch.
	 */
	protected EV Ev;
	protected EvNative Native;

	/**
	 * The single shared instance. Both getInterface overloads create it on first use and return
	 * the same object on every later call.
	 */
	protected static EvInterface mInterface = null;

	/**
	 * The method is static synchronized and locks the class object, so concurrent first calls
	 * cannot create two instances. With no directory the instance is built with a null AppDir,
	 * which leaves HasAppDirInfo false.
	 */
	public static synchronized EvInterface getInterface() {
		if (mInterface == null)
			mInterface = new EvCompInterfaceMsg(null);
		return mInterface;
	}

	/**
	 * AppDir matters only on the call that actually creates the instance. If any earlier call,
	 * including the no-argument overload, already created it, the existing instance is returned
	 * and this AppDir is not passed on.
	 */
	public static synchronized EvInterface getInterface(String AppDir) {
		if (mInterface == null)
			mInterface = new EvCompInterfaceMsg(AppDir);
		return mInterface;
	}

	/**
	 * Lock shared by every Sync* slide show method below, so at most one of those native slide
	 * show calls runs at a time across threads.
	 */
	private Object mSlideShowSync = new Object();
	public void SyncSlideShowContinue() {
		synchronized(mSlideShowSync) {
			// The native call runs while mSlideShowSync is held, so it cannot overlap a concurrent
			// SyncStopSlideEffect or SyncSlideShowPlay made through this object.
			Native.ISlideShowContinue();
		}
	}

	public void SyncStopSlideEffect() {
		synchronized(mSlideShowSync) {
			// Uses the same lock as the continue and play calls, so a stop request waits until any
			// Sync* slide show call already in progress returns.
			Native.IStopSlideEffect();
		}
	}

	/**
	 * The native answer is computed and returned while the lock is still held. The check therefore
	 * does not interleave with a play or stop issued through the Sync* methods.
	 */
	public boolean SyncIIsNoneEffect(int a_PlayType, int a_nPage)  {
		synchronized(mSlideShowSync) {
			return Native.IIsNoneEffect(a_PlayType, a_nPage);
		}
	}
	
	public void SyncSlideShowPlay(int a_PlayType) {
		// Short form that passes false for bIsSkipEffect.
		SyncSlideShowPlay(a_PlayType, false);
	}
	
	/**
	 * Forwards a fixed page of 1 and animation index of -1 along with the play type. For example,
	 * SyncSlideShowPlay(t, true) becomes Native.ISlideShowPlay(t, 1, -1, true).
	 */
	public void SyncSlideShowPlay(int a_PlayType, boolean bIsSkipEffect) {
		synchronized(mSlideShowSync) {
			Native.ISlideShowPlay(a_PlayType, 1, -1, bIsSkipEffect);
		}
	}
	
	public void SyncSlideShowPlay(int a_PlayType, int nPage, int nAnimationIndex) {
		// Short form that keeps the given page and animation index and passes false for
		// bIsSkipEffect.
		SyncSlideShowPlay(a_PlayType, nPage, nAnimationIndex, false);
	}
	
	public void SyncSlideShowPlay(int a_PlayType, int nPage, int nAnimationIndex, boolean bIsSkipEffect) {
		synchronized(mSlideShowSync) {
			// Passes every argument through unchanged while holding mSlideShowSync.
			Native.ISlideShowPlay(a_PlayType, nPage, nAnimationIndex, bIsSkipEffect);
		}
	}

	protected EvInterface(String AppDir) {
		// A null AppDir is allowed here. It leaves HasAppDirInfo false and is still handed to
		// EvNative.getInstance.
		if(AppDir != null)
			HasAppDirInfo = true;
		
		Ev = new EV();
		// Passes this while the base constructor is still running, so at that moment fields
		// declared in the subclass have not yet been initialized. Ev has already been created one
		// line earlier.
		Native = EvNative.getInstance(this, AppDir);
		// InterfaceVector starts empty. Until bundles are added to it, both searches return null
		// and SetInterfaceHandleAddress neither saves nor restores any EV.
		InterfaceVector = new Vector();
	}

	public EV EV() {
		// Returns the current reference, which a later SetInterfaceHandleAddress may replace.
		return Ev;
	}

	// returns 255 when the extension is not recognized
	public int getDocFileExtentionType(String filePath) {
		// Starts at the not-recognized code, so a path without a dot, or with an extension missing
		// from the chain below, returns 255.
		int nFileFormatType = 255;
		// Only the last dot counts. "a.tar.gz" yields ".gz", giving 255. A dot in a directory name
		// with none in the file name, as in "/dir.v2/file", yields ".v2/file", also 255. A null
		// filePath throws NullPointerException here.
		int nIndex = filePath.lastIndexOf('.');

		if (nIndex >= 0) {
			// The substring keeps the dot and is lowercased, so the comparisons are
			// case-insensitive. For example, "/sd/Report.DOCX" becomes ".docx", which maps to 18.
			String strExt = filePath.substring(nIndex).toLowerCase();

			// Several extensions share a code: .doc/.dot give 2, .docx/.dotx give 18, .ppt/.pot
			// give 1, .pptx/.potx give 19, .xls/.xlt give 5, .xlsx/.xltx give 20, and .txt/.text
			// give 12. The slide show extensions .pps and .ppsx get codes of their own, 39 and 40.
			if (strExt.compareTo(".doc") == 0)
				nFileFormatType = 2;
			else if (strExt.compareTo(".dot") == 0)
				nFileFormatType = 2;
			else if (strExt.compareTo(".docx") == 0)
				nFileFormatType = 18;
			else if (strExt.compareTo(".dotx") == 0)
				nFileFormatType = 18;
			else if (strExt.compareTo(".ppt") == 0)
				nFileFormatType = 1;
			else if (strExt.compareTo(".pot") == 0)
				nFileFormatType = 1;
			else if (strExt.compareTo(".pps") == 0)
				nFileFormatType = 39;
			else if (strExt.compareTo(".pptx") == 0)
				nFileFormatType = 19;
			else if (strExt.compareTo(".potx") == 0)
				nFileFormatType = 19;
			else if (strExt.compareTo(".ppsx") == 0)
				nFileFormatType = 40;
			else if (strExt.compareTo(".xls") == 0)
				nFileFormatType = 5;
			else if (strExt.compareTo(".xlt") == 0)
				nFileFormatType = 5;
			else if (strExt.compareTo(".xlsx") == 0)
				nFileFormatType = 20;
			else if (strExt.compareTo(".xltx") == 0)
				nFileFormatType = 20;
			else if (strExt.compareTo(".csv") == 0)
				nFileFormatType = 38;
			else if (strExt.compareTo(".pdf") == 0)
				nFileFormatType = 6;
			else if (strExt.compareTo(".txt") == 0 || strExt.compareTo(".text") == 0)
				nFileFormatType = 12;
			else if (strExt.compareTo(".hwp") == 0)
				nFileFormatType = 3;
			else if (strExt.compareTo(".rtf") == 0)
				nFileFormatType = 37;



		}
		// Returns the first matching code. Each extension string appears in only one branch, so
		// the order of the branches does not change the result.
		return nFileFormatType;
	}

	/**
	 * Tracking of open files is left entirely to the subclass. The base class never calls these
	 * three methods itself.
	 */
	public abstract boolean AddOpendFileList(String Path, String Ext);

	public abstract boolean DeleteOpenedFileList(String Path);

	public abstract boolean CheckOpenedFileList(String Path);

	/**
	 * Linear scan that returns the first bundle whose path equals Path, or null when none matches.
	 * With duplicate paths, later entries are never found.
	 */
	protected InterfaceBundle SearchInterfaceVectorbyArg(String Path) {
		InterfaceBundle N = null;
		for (int i = 0; i < InterfaceVector.size(); i++) {
			// equals is called on the stored path, so a bundle holding a null path throws
			// NullPointerException here. A null argument simply never matches.
			if (((InterfaceBundle) InterfaceVector.elementAt(i)).getPath()
					.equals(Path)) {
				N = (InterfaceBundle) InterfaceVector.elementAt(i);
				break;
			}
		}
		return N;
	}

	/**
	 * Same first-match linear scan, keyed on the integer handle instead of the path. A miss
	 * returns null, which SetInterfaceHandleAddress checks before use.
	 */
	protected InterfaceBundle SearchInterfaceVectorbyArg(int Address) {
		InterfaceBundle N = null;

		for (int i = 0; i < InterfaceVector.size(); i++) {
			if (((InterfaceBundle) InterfaceVector.elementAt(i)).getHandle() == Address) {
				N = (InterfaceBundle) InterfaceVector.elementAt(i);
				break;
			}
		}

		return N;
	}

	/**
	 * Ties a handle to the file path, its temp folder path and the EV saved for that handle. The
	 * handle and paths are fixed at construction, and only the EV can change later.
	 */
	class InterfaceBundle {
		protected EV mEv;
		protected int mAddress;
		protected String mPath;
		protected String mTempPath;

		/**
		 * Stores the references as given. No argument is checked for null.
		 */
		public InterfaceBundle(EV inEv, int address, String inPath,
				String inTempPath) {
			mEv = inEv;
			mAddress = address;
			mPath = inPath;
			mTempPath = inTempPath;
		}

		public String getPath() {
			return mPath;
		}

		public String getTempPath() {
			return mTempPath;
		}

		public int getHandle() {
			return mAddress;
		}

		public EV getEv() {
			return mEv;
		}

		/**
		 * Takes Object because EV.clone() is passed in directly. Any argument that is not an EV
		 * raises ClassCastException.
		 */
		public void setEv(Object clone) {
			mEv = (EV) clone;

		}
	}

	abstract public void IOpenEx(String szPath, String sCompName,
			String sPassword);

	public String[] getFontFileList() {
		// Delegates to Native and keeps no list of its own.
		return this.Native.GetFontFileList();
	}

	abstract public void IOpen(String strRealPath, int ph, int nCompType,
			int nWrapOption, int nAntiAliasing, int nCacheMode,
			String strCharSet, String strEncryptOption);

	abstract public void IImageInsert(String sTempFilePath, Bitmap bImgTmp,
			int nDestPosX, int nDestPosY, boolean nInsertImageResize,
			boolean nImageResize, int nScaleMode, int nScaleSize);

	abstract public void IVideoInsert(String sTempFilePath, Bitmap bImgTmp,
			int nDestPosX, int nDestPosY, boolean nInsertVideoResize,
			String strVideoPath, boolean fileChecked);
	abstract public void ISetPenPosition(int[] x, int[] y, int[] time, int[] pressure, int count);

	// get special interface
	public EvListener.ViewerListener IGetDvLister() {
		// Each listener getter delegates to Native and stores nothing in this class.
		return Native.GetDvListener();
	}

	public EvListener.EditorListener IGetEvLister() {
		return Native.GetEvListener();
	}

	public EvListener.WordEditorListener IGetEvWLister() {
		return Native.GetEvWListener();
	}

	public EvListener.PptEditorListener IGetEvPLister() {
		return Native.GetEvPListener();
	}

	public EvListener.SheetEditorListener IGetEvSLister() {
		return Native.GetEvSListener();
	}

	public EvListener.PdfViewerListener IGetEvPDFLister() {
		return Native.GetEvPDFListener();
	}


	/**
	 * Package-private and only reads mbInit, whose value the two callbacks below set.
	 */
	boolean isInit() {
		return mbInit;
	}

	/**
	 * nReason does not influence the flag. Any completed initialization marks the instance as
	 * initialized.
	 */
	void OnInitComplete(int nReason) {
		mbInit = true;
	}

	void OnFinalizeComplete() {
		mbInit = false;
	}

	/**
	 * Package-private setter, so only code in this package changes mEditorMode.
	 */
	void ISetEditorMode_Editor(int _nEditMode) {
		mEditorMode = _nEditMode;
	}
	
	abstract public int IGetEditorMode_Editor();

	/**
	 * Package-private abstract methods, so only subclasses in this package can implement them.
	 */
	abstract void OnTimerStart();

	abstract void OnTimerStop();
	
	/**
	 * Registration of the six listeners is left to the subclass. IClose clears them by calling
	 * Native.SetListener directly rather than by calling this method.
	 */
	abstract public void ISetListener(EvListener.ViewerListener viewer, EvListener.EditorListener editor,
			EvListener.WordEditorListener word, EvListener.PptEditorListener ppt,
			EvListener.SheetEditorListener sheet, EvListener.PdfViewerListener pdf);

	abstract public void setNextRunOnTimerStop(Runnable task);

	// interface
	public void ISetHeapSize(int nHeapSize) {
		// Forwards the value without storing it. mHeapSize, and so IGetInitialHeapSize, stays
		// unchanged.
		Native.ISetHeapSize(nHeapSize);
	}

	public void ISetLocale(int nLangType) {
		// Forwarded to Native unchanged.
		Native.ISetLocale(nLangType);
	}

	public void IInitialize(int a_nWidth, int a_nHeight, int a_nDpi) {
		// Only the stored mHeapSize reaches Native in this base version.
		Native.ISetHeapSize(mHeapSize);
	}

	abstract public void IFinalize();

	public void IClose() {
		// Clears the six listeners, the print listener and the PDF annotation listener on Native,
		// then resets Ev. After this, no listener set through Native before IClose remains
		// registered there.
		Native.SetListener(null, null, null, null, null, null);
		Native.SetPrintListener(null);
		Native.SetPdfAnnotListener(null);
		// Clears the current Ev object in place. Copies already stored in InterfaceBundle entries
		// are separate references and are not touched here.
		Ev.clear();
	}

	abstract public void IClearFrameSet();

	public int IGetInitialHeapSize() {
		// Returns the field, which starts at 256 and is not changed by ISetHeapSize.
		return mHeapSize;
	}

	public int IInitInterfaceHandleAddress() {
		// Asks Native to create a handle and returns it without recording it. Neither
		// mNativeInterfaceHandle nor InterfaceVector is updated.
		return Native.IInitInterfaceHandle();
	}

	public void deleteInterfaceHandle(int _address) {
		// Releases a handle on the native side only. Any InterfaceBundle that holds this handle
		// stays in InterfaceVector.
		Native.IDeleteInterfaceHandle(_address);
	}

	/**
	 * The order matters. The outgoing handle's state is saved before Native switches, and the
	 * incoming state is restored only if the switch succeeded.
	 */
	public void SetInterfaceHandleAddress(int InterfaceHandleAddress) {
		// before switching handles, store the current Ev in the bundle of the handle being left
		InterfaceBundle temp;

		// Looks up the bundle of the handle Native reports as current, which is the one being
		// left.
		temp = SearchInterfaceVectorbyArg(Native.IGetInterfaceHandleValue());
		// Stores the result of Ev.clone() into that bundle only when Ev does not already equal the
		// bundle's EV. When no bundle exists for the current handle, nothing is saved.
		if (temp != null && Ev.equals(temp.getEv()) != true) {
			SearchInterfaceVectorbyArg(Native.IGetInterfaceHandleValue())
					.setEv(Ev.clone());
		}

		// If Native refuses the switch, the method stops here. Ev stays as it was, although the
		// save step above has already run.
		if (Native.ISetInterfaceHandle(InterfaceHandleAddress)) {
			temp = SearchInterfaceVectorbyArg(InterfaceHandleAddress);

			if (temp != null) {
				// Native is pointed at the target bundle's temp folder before Ev is replaced. A
				// target handle with no bundle gets neither the temp folder change nor an Ev
				// change.
				Native.setTempFolder(temp.getTempPath(), InterfaceHandleAddress);
				// Ev is replaced by the result of cloning the target bundle's EV only when the two
				// differ. Later EV(), getMemoCmdData and getGestureCmdData calls then read the new
				// Ev.
				if (Ev.equals(temp.getEv()) != true) {
					Ev = temp.getEv().clone();

				}
			}
		}
	}

	public int getNativeInterfaceHandle() {
		// Returns only what setNativeInterfaceHandle last stored, starting at 0. Use
		// getJNIInterfaceHandleValue for the handle Native considers current.
		return mNativeInterfaceHandle;
	}

	public void setNativeInterfaceHandle(int address) {
		mNativeInterfaceHandle = address;
	}

	public int getJNIInterfaceHandleValue() {
		// Reads the current handle from Native on each call. This is the same value
		// SetInterfaceHandleAddress uses to find the bundle being left.
		return Native.IGetInterfaceHandleValue();
	}

	abstract public void IChangeDisplay(int nFlag);
	abstract public void IChangeScreen(int nW, int nH, int tabletMode);

	abstract public void IPivotScreen(int nHR, int nVR, int nRotate);

	abstract public void IGetPageThumbnail(int nPageNum, int nWidth,
			int nHeight, int quality, String path);

	abstract public void IGetPageToBitmap(int nPageNum, int nWidth, int nHeight);

	abstract public void ISaveThumbnailAt(int page, int width, int height,
			int posx, int posy, String path, int quality);

	public void IScreenCaptureModeOnOff(int mode) {
	}

	abstract public void IGetMasterSlideImage(int width, int height);

	abstract public void IExportPDF(String pszPath, int nRange, int[] pageNumbers);

	abstract public int IIsEnableScreenCapture();

	abstract public void IReDraw();

	abstract public void ICancel();

	abstract public void IGotoAnnotation(int page, int type, int width, int height,
			float targetdpi, float offset_x, float offset_y, float dx, boolean desktop);

	abstract public void IFlick(int x, int y);

	abstract public void IZoomInOut(int nDir, int nScale);

	abstract public void IScroll(int startx, int starty, int transx, int transy,
			int flag);

	abstract public void ISetPageMap(int maxw, int maxh, int paperw, int paperh,
			int offsetx, int offsety);

	abstract public void ISetViewMode(int eCommand);

	abstract public void ISetScreenMode(int ModeFlag);

	abstract public int ISetResetUndoData();

	// editor interface
	abstract public int IGetSheetCount();

	abstract public String[] IGetSheetNameList();

	abstract public void IGetSheetInfo(EV.SHEET_INFO pSheetInfo, int nConvert);

	abstract public int IGetCurrentSheetIndex();

	abstract public void IGetRulerbarImage(int start, int end);

	abstract public void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO pRulerbarPgInfo);

	abstract public void IGetVideoRect(Rect pRect);

	abstract public String IGetVideoPath();

	abstract public void IGetNextCommentText();

	abstract public void IGetPrevCommentText();

	abstract public String IGetCommentText();

	abstract public boolean IHasDocComments();

	abstract public boolean IIsSlideShow();

	abstract public int IIsLastSlideShow(boolean flag);

	abstract public boolean IIsSlideShowing();

	abstract public boolean IIsNextEffect();

	/**
	 * Abstract counterpart of SyncIIsNoneEffect. The base class does not wrap it in
	 * mSlideShowSync, so any locking is up to the subclass.
	 */
	abstract public boolean IIsNoneEffect(int type, int curSlide);

	/**
	 * The base class provides SyncStopSlideEffect, which calls Native directly under the lock.
	 * This abstract version is separate and is not routed through that lock here.
	 */
	abstract public void IStopSlideEffect();

	abstract public void IDeletePenDataForSlideShow();

	abstract public void IThreadSuspend(int suspend);

	abstract public void IEditDocument(int nStart, int nEnd, String strText);

	abstract public void IIndentation(int nAlignType);

	abstract public boolean IIsComplexColumn();

	abstract public void IPrint(int nCopy, int nAll, int nStart, String strPrinter);

	abstract public void ISetParaAttribute(int fSpaceFlag, int pair, int dhindent,
			int dindent, int dlindent, int dletLine, int dreLine,
			int angletLine, int aSpace, int aBack);

	abstract public void ISetParaAttributeMask(int maskFlag, int fSpaceFlag, int pair,
			int dhindent, int dindent, int dlindent, int dletLine,
			int dreLine, int angletLine, int aSpace, int aBack, int lspacing,
			int after, boolean b);

	abstract public EV.SET_PARAATT_INFO IGetParaAttInfo_Editor();
	
	abstract public void IParagraphAlign(int Guid_ParaAlignType);

	abstract public int IIsItalicAttr();

	abstract public void IBulletNumbering(int nBulletFlag, int nStartNumber,
			int nStartString);

	abstract public int IIsContinuePageView_Editor();

	abstract public void IHIDAction(int nAction, int nState, int X, int Y, int DeltaX,
			int DeltaY);

	abstract public void ISetShapeEffect(int nType, int nSubType, int X, int Y,
			int nLeftRight, int nUpDown, int nMoveWay, int nNum,
			int nFontName, int nKind, boolean bItalic);

	abstract public void ISetShapeProperty(int nShapeIndex, boolean Is_index,
			EV.SHAPE_QUICK_STYLE quickStyle, EV.SHAPE_FILL fillColor, EV.SHAPE_LINE_COLOR linecolor,
			EV.SHAPE_LINE_STYLE lineStyle, EV.SHAPE_SHADOW shadow, EV.SHAPE_REFLECTION reflection, 
			EV.SHAPE_GLOW glow, EV.SHAPE_SOFTEDGE softEdge, 
			EV.SHAPE_3D_FORMAT _3dformat, EV.SHAPE_3D_ROTATION _3drotation, 
			EV.SHAPE_PICTURE_CORRECTION form_correction, 
			EV.SHAPE_PICTURE_COLOR form_color, 
			EV.SHAPE_ARTISTIC_EFFECT artisticEffect, EV.SHAPE_CROPPING crop,
			EV.SHAPE_SIZE size, EV.SHAPE_LOCATION localtion, EV.SHAPE_TEXTBOX textbox);

	abstract public void ISetFontAttribute(String szFontName, int eFontType, int nSize,
			int isBold, int isItalic, int isUnderLine, int isDoubeUnderLine,
			int isOutLine, int isShadow, int isEmphasis,
			boolean fontDefaultAttr);

	public void ISetMarkingByPen(int a_nStartX, int a_nStartY, int a_nEndX, int a_nEndY) {
		// Concrete overload with four coordinates that forwards them to Native as given. The Rect
		// overload further down is abstract and package-private.
		Native.ISetMarkingByPen(a_nStartX, a_nStartY, a_nEndX, a_nEndY);
	}

	/**
	 * ISellectAll and ISelectAll are two distinct abstract methods, so a concrete subclass must
	 * implement both.
	 */
	abstract public void ISellectAll();
	
	abstract public void ISelectAll();

	abstract public void ISetColors(int nfgColor, int nbkgColor,
			int nborderColor);

	abstract public void IRedoUndo(int mode);

	abstract public boolean IGetHyperLinkInfo_Enable();

	abstract public EV.HYPERLINK_INFO IGetHyperLinkInfo_Editor();

	abstract public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor();

	abstract public void IInsertString(String szInsertString, int nInsertPosition, int nLengthLimit, int nControlFlag);

	abstract public void IInputChar(int charCode);

	abstract public int IGetEditorMode();

	abstract public void ISetImageEffect(int nBright, int nContrast, int nMonochrome,
			int nFlip, int nInverse, int nTransparent, boolean bInit);

	abstract public void IBookMarkOnOff(int bOnOff);
	abstract public void ISetModeStatus(int status);
	abstract public void IGetTouchInfo(EV.TOUCH_INFO pTouchInfo);

	abstract public void IGetTouchInfoEX(EV.TOUCH_INFO pTouchInfo);

	abstract public int IGetSheetTextboxRectInfo(int[] pRectInfo);

	abstract public int IGetCellMarkRectInfo(short[] pRectInfo, int nRectNum);

	abstract public int IGetTextMarkRectInfo(short[] pRectInfo, int nRectNum);

	abstract public int IGetColumn();
	abstract public void ISetShapeStyle(int nShapeIndex);
	abstract public void ISetChartStyle(int nChartIndex);
	abstract public int IGetShapeStyleNum();
	abstract public int IGetBWPChartStyle();
	abstract public int IGetBWPCellStatusInfo();
	abstract public void ISetShapeStyleNum(int nCount);
	abstract public void ISetShadowStyle(int nShadowStyle);
	abstract public void ISetCellProperty(int nRow, int nCol,
            int nFocusedX, int nFocusedY, int nFrameType, boolean bFrameDraw);
	
	 abstract public void IApplyBookMark();
	 
	 abstract public void IExitPreview();
	 abstract public void ISetPreview(int width, int height, String szURL);
	 abstract public void ISetPreviewTimerCB();
	 abstract public void ISPLRelForceLock();
	 abstract public void ISPLSetForceLock();
	/**
	 * Package-private abstract, so only subclasses in this package can provide this Rect form of
	 * ISetMarkingByPen.
	 */
	abstract void ISetMarkingByPen(Rect rtMarking);
	 abstract public void IShapeInsertEx(int nShapeType, int nX, int nY, int nWidth, int nHeight, int nRotate, int nFlip);
	 
	abstract public void ISetSheetScreenFirstSelection();
	abstract public int IGetObjectType(int x, int y);
	abstract public void ISetObjTextEdit();
	abstract public void IInsertTextBox(boolean bTextbox);
	public abstract void ISetTextWrapType(int Type);
	public abstract int  IGetTextWrapType();
	public abstract void ISetSheetHyperLinkInfo(EV.SHEET_HYPERLINK_INFO info);
	public abstract int IGetApplyCellCount();
	public abstract int IGetSheetPrintTotalPage(int nSelectPageOption,int nSelectPagecount,int nPageOption,int nColOption,int nColStart,int nColEnd,int nRowStart,int nRowEnd,int nScaleOption);
	public abstract boolean IIsPDFSaveAble();
	public abstract int IIsPenDataForSlideShow();
	
	
	//PDF Annotation interface
	abstract public void IPDFSaveAnnot();

	abstract public void IPDFMapRectToView(int PDFPageWidth, int PDFPageHeight,
			int dx, int dy, int offsetx, int offsety, int[] pRect);

	abstract public void IPDFMapRectToViewEX(int pageNum, int[] pRect);
	
	abstract public void ISetRefNote(int StartPoint,int EndPoint);
	
	abstract public void ISetMemoView(int BackColor,int LineColor,int LockState);
	abstract public void ISetCompBackColor(int color,int Mode, int reserved1, 
            int reserved2, long LeftID, long RightID, int UpDown,
            int ProtectionStatus, int reserved3);
	/**
	 * Setting the annotation listener is left to the subclass. IClose clears it by calling
	 * Native.SetPdfAnnotListener(null) directly.
	 */
	abstract public void ISetPdfAnnotListener(EvListener.PdfAnnotListener listener);
	abstract public void ISetPrintEx(int nCurPage, int nTotalPage, int nPageRange, String szRange, 
			int nPrintPageMode, int nEnableThreadSuspendMode, String szPrintTitle, String szCurPage);
	abstract public void IEditPageRedrawBitmap ();
	abstract public void ISetFormCopyPaste  (int nMode);
	
	abstract public boolean IGetIsSlideHide(int nPage);
	abstract public void ISetSlideHide(int nPage,boolean hide);
	
	abstract public void ISetPrintMode();
	abstract public long IGetEditStauts_Editor();
	
	abstract public void IThumbnail(int nWidth, int nHeight, int nPageNum , int nRotate, int nPageType);
	
	abstract public void IMemo(int nCmd, String sOption, int posx, int posy, int endx, int endy, int flags);
	
	abstract public void ISetProperties(EV.PROPERTIES vgrProp);
	
	abstract public int ISpellCheckWrong(String paraBuffer, int nXPos, int nYPos, int nWidth, int nHeight, int nCurrentPage, int nTotalPage, int nFirstPara);

	abstract public void ITextPlay(int nStart, int nEnd, int nCommand, int nPageNo);
	abstract public boolean IMemoCommand(int nCommand, EV.MEMO_CMD_DATA rData);
	abstract public void ISheetEdit(int start,String cell,int flags,int p1,int p2,int p3);

	public EV.MEMO_CMD_DATA getMemoCmdData()
	{
		// Reads from the current Ev, so after a handle switch it returns the data held by the EV
		// restored for the new handle.
		return Ev.getMemoCmdData();
	}	
	
	abstract public String IGetTouchString(int nXPos, int nYPos);
	abstract public void IHyperLink(int nState , int x, int y);
	abstract public String IGetSeparateMarkString_Editor();
	abstract public String IGetMarkString();
	public EV.GESTURE_EVENT getGestureCmdData()
	{
		// Like getMemoCmdData, this reads from whichever EV is current at the time of the call.
		return Ev.getGestureEvent();
	}
	
	abstract public void IInsertShape(int nIndex);
	abstract public void ISetObjPos(int pos);
	abstract public void ISetObjResize(int offsetX, int offsetY);
	abstract public void ISetObjDelete();
	abstract public EV.INVALID_DRAW_INFO IGetInvalidRect_Editor();
	abstract public void IHyperLinkEnd();	
	abstract public void ISetZoom(int w, int h, int offsetX, int offsetY,
    		int dirX, int dirY, int maxWidthRatio, int maxHeightRatio,
    		int curMin, int curMax, int curValue);
	
	abstract public void ISetClearAllPen();
	
	abstract public void IBookmarkEditor(int mode, String strName);
	
	/**
	 * 사용자가 추가한 Bookmark의 개수를 반환한다.
	 */
	abstract public int IGetBookmarkCount_Editor();
	
	/**
	 * bookmark의 정보를 반환한다.
	 */
	abstract public String IGetBookmarkInfo_Editor(int index);
	
	abstract public void IRemoveBookMark(String strBookmarkName);
	abstract public void IRemoveAllBookMark();
	abstract public void ISaveBookMark();
	
    abstract public int IGetCompatibilityModeVersion();
    
    public abstract void IChartFontInfo(String lfFaceName, float fontHeight);
    public abstract EV.CHART_FONTDATA IGetChartFontData();
    public abstract EV.GUI_SHEET_ALL_CHART_EVENT IGetAllChartInfo();
    public abstract void IChartTitleInfo(int type, int select_index, boolean bShowDlg, boolean bOverlay, boolean align, boolean decrease);
    public abstract EV.GUI_SHEET_CHART_TITLEINFO_EVENT IGetChartTitleInfo();
  	public abstract void IChartAxesInfo(int type, char[] aText, char[] bText, int[] viewType, char[] xText, double[] sValueInfo, int[] bData);
  	public abstract EV.GUI_SHEET_CHART_AXESINFO_EVENT IGetChartAxesInfo();
  	public abstract void IChartDataLabelInfo(int mod, int item, int labelindex, int labelpos , int bShape, int labelformat);
  	public abstract EV.GUI_SHEET_CHART_DATALABELINFO_EVENT IGetChartDataLabelInfo();
  	public abstract EV.GUI_SHEET_CHART_STYLEINFO_EVENT IGetChartStyleInfo();
  	public abstract EV.GUI_SHEET_CHART_EVENT IGetChartInfo();
  	public abstract void IChartChangeDataRange();
  	public abstract void IChartChangeDataRangeEnd();
  	public abstract void IChartStyleInfo(int type, int preStyleinfo);

	abstract public void ISetFrameGroup(int id);
	abstract public void ISetPageMode(int nFormat);

	abstract public void IRotateFrame(int nRotate);
	abstract public void ISetTextGuideLineFlag(boolean nValue);
	abstract public boolean IIsWaitingFlag();
	abstract public boolean IIsWaitingStatus();
	abstract public void ISetReplace(String szFind,int nOption,int nYpos,int nXpos,String szReplace,int nDirection);
	abstract public void ISearchStart(String szFind,int nYpos,int nXpos,int option,int direction);
	abstract public void ISearchStop();
	
	abstract public boolean ICanCellDelete_Editor();
	abstract public boolean IDocumentModified_Editor();
	abstract public void ISetForceDocumentModified(boolean bDocModify);
	
	abstract public void ISetPPTChartRowColChange();
	abstract public void ISetPPTSlideGLSync();
	abstract public void ISetPPTChartShowHideData(boolean flag);
	abstract public boolean IGetPPTChartBorder (int chartShapeIndex);
	abstract public void ISetPPTChartBorder (int chartShapeIndex, boolean refresh);
	
	abstract public void ISetPPTChartEffect (int nChartEffect);
	abstract public int IGetChartEffect();
	abstract public void ISetChartEffect(int nChartEffect);
	
	/**
	 * Setting the print listener is left to the subclass. IClose resets it through
	 * Native.SetPrintListener(null) without calling this method.
	 */
	abstract public void ISetPrintListener(EvListener.PrintListener listener);
	abstract public boolean IsLassoViewMode_Editor();
	abstract public void ISetMultiSelect(int multiselect);
	abstract public void ICellInsertDelete(int nMode, int nFlag);
	abstract public void IShowHideImage(int mode);
	
	abstract public void ISetFindModeChange(int nOption);
	
	abstract public int IGetSlideBackgroundColor(int slideIndex);
	abstract public void ISetSlideBackgroundColor(int slideIndex, int color);
	abstract public int IGetSlideLayout(int slideIndex);
	abstract public void ISetSlideLayout(int slideIndex, int layout);
	
	abstract public boolean ISetPDFBgColor(int color);
	
	abstract public void	ICaretMove(int x, int y);
	abstract public void	ICaretMark(int x, int y);
	abstract public EV.CARET_INFO	IGetCaretInfo_Editor();
	abstract public void	ISetPenMode(int mode, boolean isPenDataShow);
	abstract public void	ISetPenColor(int color);
	abstract public void    ISetPenSize(int width);
	abstract public void    ISetPenTransparency(int transparency);
	abstract public void	ISpellCheckScreen(boolean mode);
	
	abstract public void INoMarginView ();
	
	abstract public void IGetImgToPDF (String [] strImgPath, String a_strSavePath);
	
	abstract public void ISheetBorder(EV.SHEET_FORMAT_INFO formatInfo);
	abstract public int IsWebMode();
	abstract public void ISetWebMode ();
	
	abstract public void	ISetAnimationMove( int animationIndex, int movePosition );
	
	abstract public boolean IGetCurrentTableMaxRowColInfo_Editor(int [] maxRowCol);
	
	abstract public void ISetLineShape (int Width, int color, int MustFrameWidth , int MustCornerSize);
	
	abstract public void ISetSlideAnimation (int page, int type , int slideEffectTypeClass, 
												int slideEffectTypePreset, 
												int slideEffectTypeSubType, int slideEffectProperty,
												int slideEffectDuration, int slideTrigger);
	
	abstract public void ISetSlideAnimationAdd (int page, int shape, int animCls, 
														int animNum, int presetId,
														int presetSubType, int speed,
														int behavior);

    abstract public void	ISetTempPath(String path);
	abstract public int 	IGetUseFontCount();
	abstract public String[]	IGetUseFontNames();
	abstract public void	ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA frameDetectionArea);
	abstract public void	IChangeViewMode(int arg1, int arg2, int arg3, int arg4, int arg5, int arg6);
	
	abstract public boolean IsPenDrawFrameShow();
	abstract public void ISetSlideShowSetting(boolean bIsUseSetting);
	abstract public boolean IGetSlideShowSetting();
	
	abstract public void ISetCroppingMode(int nCroppingMode, int shapeIndex);
	abstract public void ISetInfraPenShow(boolean isShow);
	abstract public void ISetInfraPenDrawMode(int PenDrawMode);
	abstract public void	IInfraPenAllErase();
	abstract public int 	IGetInfraPenDrawMode();
	
	abstract public void ISetSortRange(EV.RANGE range);
	abstract public int IGetSortRange(EV.RANGE range, int sortType);
	abstract public void ISheetSetTextboxEditMode (int begin_end_mode);
	abstract public void ISheetSetTextboxText (String text,int spaceInput);
	abstract public void ISheetPageBreak();
	abstract public EV.SHEET_CF_INFO ISheetGetCFInfo(); 
	
	abstract public void ISheetMerge();
    
    abstract public void ISetHeaderFooterAction(int Action, int type, int value);
    abstract public int IGetHeaderTemplateType(); 
    abstract public int IGetFooterTemplateType();
    abstract public EV.HeaderFooterOption IGetHeaderFooterOption(int type);
    abstract public EV.HeaderFooterOption IGetHeaderFooterOption();
    
	abstract public EV.DRAW_GRADIENTCOLOR_INFO	IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO info);

	abstract public void IAnnotationShow(boolean show);
	abstract public void IApplyBookClip(EV.BOOK_CLIP bookClip);
	abstract public void ICanExtendSortRange();
	abstract public void ICaretShow(int show);
	abstract public void ICellEdit(int mode, int value);
	abstract public void ICellEqualWidthHeight(int mode);
	abstract public void ICellMergeSeparate(int mode, int rows, int cols);
	abstract public void IChangeCase(int caseType);
	abstract public void ICharInput();
	abstract public void ICharInsert(int mode, int charCode, int count);
	abstract public void ICreatePDFAnnotation(int type);
	abstract public void ICreatePDFStickyNote(int x, int y);
	abstract public void ICreateTable(int rows, int cols, int color, int style);
	abstract public void IDeleteBookClip(EV.BOOK_CLIP bookClip);
	abstract public void IFindWordNext(int direction);
	abstract public void IFindWordNextByPos(int x, int y);
	abstract public void IFindWordStart(int x, int y);
	abstract public void IFindWordStop();
	abstract public EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int index);
	abstract public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor();
	abstract public EV.BWP_OP_INFO IGetBWPOpInfo_Editor();
	abstract public int IGetBWPProtectStatusInfo();
	abstract public EV.BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor();
	abstract public int IGetBookClipCount(EV.BOOK_CLIP bookClip);
	abstract public void IGetBookClipName(int index, EV.BOOK_CLIP bookClip);
	abstract public EV.BOOKMARK_LABEL IGetBookmarkLabel(int index);
	abstract public EV.GUI_BORDER_EVENT IGetBorderProperty();
	abstract public EV.BULLET_TYPE IGetBulletType_Editor();
	abstract public EV.BWP_CHART IGetBwpChart();
	abstract public String IGetCaretAfterString(int length);
	abstract public String IGetCaretBeforeString(int length);
	abstract public EV.CARET_POS IGetCaretPos();
	abstract public EV.SHEET_CELL_INFO IGetCellInfo();
	abstract public EV.CELL_PROPERTY IGetCellProperty_Editor();
	abstract public int IGetCellType();
	abstract public void IGetChartThumbnail(int index, int width, int height);
	abstract public EV.CONFIG_INFO IGetConfig();
	abstract public int IGetDocType();
	abstract public EV.DRAW_CELLLINE IGetDrawCellLine_Editor();
	abstract public EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int width, int height);
	abstract public EV.FONT_INFO IGetFontAttInfo_Editor();
	abstract public int IGetFontStyle();
	abstract public EV.SHEET_FORMAT_INFO IGetFormatInfo();
	abstract public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea();
	abstract public EV.GUIDES_INFO IGetGuides();
	abstract public EV.HYPERLINK_INFO IGetHyperLinkInfoEx(int x, int y);
	abstract public int IGetLineSpaceUnitChange(int lineSpace);
	abstract public void IGetMultiSelectPointInfo(int index, int[] points);
	abstract public void IGetPDFAnnotationCount();
	abstract public void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM item);
	abstract public String IGetPDFAuthor();
	abstract public int IGetPDFBookmarkCount(long bookmarkItem);
	abstract public void IGetPDFBookmarkList(long bookmarkItem, int count, EV.PDF_BOOKMARK_LIST_ITEM[] items);
	abstract public String IGetPDFTitle();
	abstract public EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo();
	abstract public void IGetPaperInfo(EV.PAPER_INFO paperInfo);
	abstract public EV.PROPERTIES IGetProperties();
	abstract public EV.SCREEN_INFO IGetScreenPos();
	abstract public EV.SECTION_INFO IGetSectionInfo();
	abstract public EV.SECTION_INFO IGetSectionInfo(int index);
	abstract public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo();
	abstract public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo();
	abstract public EV.SHAPE_ARTISTIC_EFFECT IGetShapeArtisticEffectInfo();
	abstract public EV.SHAPE_CROPPING IGetShapeCroppingInfo();
	abstract public EV.SHAPE_EFFECT IGetShapeEffect(int effectType);
	abstract public EV.SHAPE_FILL IGetShapeFillInfo();
	abstract public EV.SHAPE_GLOW IGetShapeGlowInfo();
	abstract public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo();
	abstract public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo();
	abstract public EV.SHAPE_LOCATION IGetShapeLocationInfo();
	abstract public EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo();
	abstract public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo();
	abstract public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo();
	abstract public EV.SHAPE_REFLECTION IGetShapeReflectionInfo();
	abstract public EV.SHAPE_SHADOW IGetShapeShadowInfo();
	abstract public EV.SHAPE_SIZE IGetShapeSizeInfo();
	abstract public EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo();
	abstract public EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo();
	abstract public EV.SHEET_AUTOFILTER_CONTEXT IGetSheetAutoFilterContext();
	abstract public int IGetSheetHeaderHeight(boolean flag);
	abstract public int IGetSheetHeaderWidth(boolean flag);
	abstract public EV.SHEET_HYPERLINK_INFO IGetSheetHyperLinkInfo();
	abstract public int IGetSlideAnimationList_Count();
	abstract public void IGetSlideAreaForSlideShow(Rect area);
	abstract public String IGetSlideNoteString_Editor(int page);
	abstract public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int page);
	abstract public int IGetSlideShowPlay(int playType, int page);
	abstract public String IGetSlideShowVideoInfo(int x, int y, Rect videoRect);
	abstract public EV.SUMMARY_DATA IGetSummaryData();
	abstract public int IGetSystemFontCount();
	abstract public String[] IGetSystemFontNames();
	abstract public EV.TABLE_GUIDES IGetTableGuides();
	abstract public int IGetTableMode();
	abstract public EV.TABLE_STYLE_INFO IGetTableStyleInfo();
	abstract public void IGetTextToSpeachString(int mode);
	abstract public int IGetTopRedoDataInfo();
	abstract public int IGetTopUndoDataInfo();
	abstract public int IGetViewOption();
	abstract public String IGetWrongSpell(int x, int y);
	abstract public void IGotoPDFBookmark(long bookmarkItem);
	abstract public boolean IHasPDFAnnots();
	abstract public boolean IHasPDFText();
	abstract public void IHyperlinkEditor(String url, String text);
	abstract public void IInsertShapeStyle(int shapeType, int style);
	abstract public int IIsPenDataForFreeDraw();
	abstract public int IIsPenDataForSlideShow(int page);
	abstract public void IModifyPDFAnnotation(int index, String text, int color);
	abstract public void IMovePage(int from, int to);
	abstract public void INewDocument(String szFilePath, int nWidth, int nHeight, int nDocType, int nPageSize,
			int nOrientation, int nLocale, String szTemplatePath, String szTempPath);
	abstract public boolean IPDFUpdated();
	abstract public boolean IPageModified_Editor(int page);
	abstract public void IPopupOffset(int x, int y, int width, int height, int offset);
	abstract public void IRemoveAllPDFAnnotation();
	abstract public void IRemovePDFAnnotation(int index);
	abstract public void IReplaceWrongSpell(String wrongWord, String replacement);
	abstract public void IRotatePage(int page, int angle);
	abstract public void ISaveDocument(String path, int option);
	abstract public void IScrollAndFitToWidth(int x, int y, int width);
	abstract public void ISeekStart(int x, int y, int mode, String text, int option);
	abstract public void ISetAnimationDelete(int index);
	abstract public void ISetAutoFilterButtonConfiguration(String name, String value);
	abstract public int ISetBookClip(EV.BOOK_CLIP bookClip);
	abstract public void ISetBookmarkLabel(EV.BOOKMARK_LABEL label, int index);
	abstract public void ISetBorder(int nBorderType, int nLineStyle, int nLineColor, int nLeft, int nTop, int nRight,
			int nBottom, int nInsideH, int nInsideV, int nDiagonalDown, int nDiagonalUp, boolean bApply);
	abstract public void ISetBwpChart(int chartType, int style, String[] rowNames, String[] colNames, String[] values,
			int rowCount, int colCount, int legend, String title, String xTitle, String yTitle, int dataLabel,
			int gridLine, int option, int reserved);
	abstract public void ISetColumn(int count, int spacing);
	abstract public void ISetDrawCellLineProperty(int type, int color, int width, int style, boolean draw);
	abstract public void ISetFillColor(int color);
	abstract public void ISetFontStyle(int style);
	/**
	 * Package-private abstract, so only subclasses in this package implement it or call it from
	 * outside the class hierarchy.
	 */
	abstract void ISetGestureEvent(EV.GESTURE_EVENT event);
	abstract public void ISetGuides(int type, boolean show);
	abstract public void ISetHeaderFooterNavigation(int direction);
	abstract public void ISetHeaderFooterOption(int type, int option, boolean differentFirst, boolean differentOddEven);
	abstract public void ISetLineSpace(int lineSpace);
	abstract public void ISetMultiObjectAlign(int align);
	abstract public void ISetObjectAttribute(int type, int fillColor, int lineColor, int lineWidth, int lineStyle,
			int x, int y, int width, int height, int rotate, boolean apply);
	abstract public void ISetPaperInfo(int mask, EV.PAPER_INFO paperInfo);
	abstract public void ISetPrint(int nCurPage, int nTotalPage, int nPageRange, String szRange, int nPrintPageMode);
	abstract public void ISetSlideShowEffect(int page, int effectType, int subType, int speed, int option,
			int duration, int applyAll);
	abstract public void ISetSummaryData(int mask, String title, String author, String subject);
	abstract public void ISetTableCancleMode();
	abstract public void ISetTableDrawMode();
	abstract public void ISetTableEreaseMode();
	abstract public void ISetTableProperty(int mask, int width, int height, int align, int color, int style,
			boolean apply);
	abstract public void ISetTableStyleInfo(int style, int option, int color);
	abstract public void ISetTemplateShape(int shapeType, int style);
	abstract public void ISheetAutoFilterMenuListUpdate(int index);
	abstract public void ISheetClear(int mode);
	abstract public void ISheetDeleteCommentText();
	abstract public void ISheetDrawFormulaRange(boolean draw, boolean refresh);
	abstract public void ISheetEditCF(EV.RANGE range, int type, int operator, int format, char[] value);
	abstract public void ISheetFilter();
	abstract public void ISheetFilterCommand(int command, int index, String value);
	abstract public boolean ISheetFilterIsRunning();
	abstract public void ISheetFindReplace(String find, String replace, int option);
	abstract public void ISheetFixFrame();
	abstract public void ISheetFocus();
	abstract public void ISheetFormat(int type, int decimal, int separator, int currency, int negative, int date,
			int time, int fraction, int category, boolean apply);
	abstract public void ISheetFunction(int function);
	abstract public boolean ISheetGetSortKeyInfo(short[] sortKeyInfo);
	abstract public String ISheetGetTextBoxText();
	abstract public void ISheetInputField(int field);
	abstract public void ISheetInsertAllChart(int chartType, int style, EV.RANGE range, int series, String title,
			String xTitle, String yTitle, int legend, int dimension, boolean showXAxis, boolean showYAxis);
	abstract public void ISheetInsertCell(int mode, int direction);
	abstract public void ISheetInsertChart(int chartType, EV.RANGE range, int series, String title, String xTitle,
			String yTitle, int legend, int style, boolean showTitle, boolean showXTitle, boolean showYTitle,
			int dataLabel, boolean showGrid, boolean reverse);
	abstract public void ISheetInsertColumns(int index, int count, int mode);
	abstract public void ISheetInsertCommentText(String text);
	abstract public void ISheetInsertRows(int index, int count, int mode);
	abstract public boolean ISheetIsClipboardData();
	abstract public boolean ISheetIsObjClicked();
	abstract public boolean ISheetIsSameObjSelected();
	abstract public boolean ISheetIsTextBox();
	abstract public boolean ISheetIsWholeCols();
	abstract public boolean ISheetIsWholeRows();
	abstract public void ISheetProtection();
	abstract public void ISheetRecalculate();
	abstract public void ISheetSetAlignment(int horizontal, int vertical, boolean apply);
	abstract public void ISheetSetAutoFormula(int formula);
	abstract public void ISheetSetColor(int color, boolean fill);
	abstract public void ISheetSetFormulaRangeColor(int[] colors);
	abstract public void ISheetSetRowColSize(int type, int index, int size);
	abstract public void ISheetShowHideRowCol(int type, int show, int index);
	abstract public void ISheetSort(int column, int order, int hasHeader, int option);
	abstract public void ISheetWrap(boolean wrap);
	abstract public void ISlideAddMove(int mode, int from, int to);
	abstract public void ISlideCopy(int page);
	abstract public void ISlideCut(int page);
	abstract public void ISlideManage(int mode, int page, int option);
	abstract public void ISlideNote(int mode, int page, int option);
	abstract public void ISlideNoteInput(int page, String note, int length);
	abstract public void ISlideObjInsert(int type, int x, int y);
	abstract public void ISlideObjStart(int type, int x, int y);
	abstract public void ISlideObjStartEx(int type, int index, float scale, int option, boolean show);
	abstract public void ISlidePaste(int page);
	/**
	 * The two ISlideShow overloads differ only in the trailing skipEffect flag. Unlike
	 * SyncSlideShowPlay, no defaulting between them is provided here.
	 */
	abstract public void ISlideShow(int width, int height, int page, int option, int playType, boolean preview);
	abstract public void ISlideShow(int width, int height, int page, int option, int playType, boolean preview,
			boolean skipEffect);
	/**
	 * These abstract slide show methods sit beside the lock-guarded Sync* methods, which call
	 * Native directly. Calls made through these do not take mSlideShowSync in this class.
	 */
	abstract public void ISlideShowContinue();
	abstract public void ISlideShowPlay(int playType);
	/**
	 * Same argument order as SyncSlideShowPlay(int, int, int) but without the lock or a
	 * bIsSkipEffect parameter.
	 */
	abstract public void ISlideShowPlay(int playType, int page, int animationIndex);
	abstract public void ITempSaveDocument(String path);
	abstract public int IsInsertBookmark_Editor();
	abstract public int IsStartOfSentence_Editor();
	/**
	 * Registration is abstract. This class keeps no listener field and never calls onZoomChanged
	 * itself.
	 */
	abstract public void setOnZoomChangeListener(OnZoomChangeListener listener);

	/**
	 * Single-method callback that receives an integer zoom value. Its range and units are decided
	 * by the implementing subclass.
	 */
	public interface OnZoomChangeListener {
		void onZoomChanged(int zoom);
	}
}
