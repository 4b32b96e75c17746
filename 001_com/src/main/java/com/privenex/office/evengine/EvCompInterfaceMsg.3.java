package com.privenex.office.evengine;
import android.graphics.Rect;

import com.privenex.common.util.CMLog;

/**
 * Thin bridge from the EvInterface calls to Native. Each method logs on entry, forwards its
 * arguments and logs on exit. Locking is per method: some hold the Native monitor, some hold the
 * static mEvLock, some hold nothing, and callers must not assume any two calls are serialised
 * against each other.
 */
class EvCompInterfaceMsg extends EvInterface {	
	
	/**
	 * The caller's add type and template type go to ISlideManage unchanged, with no range check
	 * here.
	 */
	@Override public void ISlideAddMove(int EV_SLIDE_ADD_TYPE, int a_nCurrentPageNumber, int EEV_SLIDE_TEMPLATE_TYPE) 	
	{ CMLog.d("[Engine]","ISlideAddMove"); ISlideManage(EV_SLIDE_ADD_TYPE, a_nCurrentPageNumber, EEV_SLIDE_TEMPLATE_TYPE); }	
	/**
	 * Copy, cut and paste differ only in the first ISlideManage argument, and their third argument
	 * is always 0. These codes must stay distinct from each other and from the layout code used in
	 * ISetSlideLayout.
	 */
	@Override public void ISlideCopy(int nPage)	{ CMLog.d("[Engine]","ISlideCopy"); ISlideManage(7, nPage, 0); }	
	@Override public void ISlideCut(int nPage)	{ CMLog.d("[Engine]","ISlideCut"); ISlideManage( 8, nPage, 0); } // cursor위치에 존재하는 page를 삭제하고, 삭제전 해당 page를 cilpboard에 저장
	@Override public void ISlidePaste(int nPage){ CMLog.d("[Engine]","ISlidePaste"); ISlideManage( 9, nPage, 0); } // 현재페이지(cursor 위치) 다음에 page를 붙임

 	@Override
	public void IInsertTextBox(boolean aHori) {
		CMLog.d("[Engine]", "[In]aHori:" + aHori);
		Native.IInsertTextBox(aHori);		// CURSOR POSITION 위치에 TEXT BOX를 생성한다.
		CMLog.i("[Engine]", "[Out]");
	}
	@Override
	public void ISetScreenMode(int EV_SCREENMODE_TYPE) {
		CMLog.d("[Engine]", "[In]EV_SCREENMODE_TYPE:" + EV_SCREENMODE_TYPE);
		
		Native.ISetScreenMode(EV_SCREENMODE_TYPE);
		
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void IInsertShape(int a_nShape) {
		CMLog.d("[Engine]", "[In]a_nShape:" + a_nShape);
		Native.IInsertShape(a_nShape);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override	public void IInsertShapeStyle( int a_nShape, int a_nStyleNum ) {
		CMLog.d("[Engine]", "[In]a_nShape:" + a_nShape + "|a_nStyleNum:" + a_nStyleNum);
		Native.IInsertShapeStyle(a_nShape, a_nStyleNum);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override	public void IShapeInsertEx(int nShape, int nStyle, int nX, int nY, int nWidth, int nHeight, int nAngle) {
		CMLog.d("[Engine]", "[In]nShape:" + nShape + "|nStyle:" + nStyle + "|nX:" + nX + "|nWidth:" + nWidth + "|nHeight:" + nHeight + "|nAngle:" + nAngle);
		Native.IShapeInsertEx(nShape, nStyle, nX, nY, nWidth, nHeight, nAngle);	
		CMLog.i("[Engine]", "[Out]");
	}
	
	// slide show
	@Override public void ISlideShow( int a_Width, int a_Height, int a_StartPage, int a_DualViewWidth, int a_DualViewHeight, boolean a_bPreview )	{ 
		// This overload always passes false for the skip-effect flag and holds the Native monitor.
		// The seven-argument overload below forwards bIsSkipEffect without taking any lock.
		synchronized (Native)
		{
			CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height + "|a_StartPage:" + a_StartPage + "|a_DualViewWidth:" + a_DualViewWidth + "|a_bPreview:" + a_bPreview);	
			Native.ISlideShow(a_Width, a_Height, a_StartPage, a_DualViewWidth, a_DualViewHeight, a_bPreview, false);
		}
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISlideShow( int a_Width, int a_Height, int a_StartPage, int a_DualViewWidth, int a_DualViewHeight, boolean a_bPreview, boolean bIsSkipEffect ) 
	{
		CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height + "|a_StartPage:" + a_StartPage + "|a_DualViewWidth:" + a_DualViewWidth + "|a_DualViewHeight:" + a_DualViewHeight + "|a_bPreview:" + a_bPreview + "|bIsSkipEffect:" + bIsSkipEffect);
		Native.ISlideShow(a_Width, a_Height, a_StartPage, a_DualViewWidth, a_DualViewHeight, a_bPreview, bIsSkipEffect);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISlideShowPlay( int a_PlayType )	{ 
		synchronized (Native)
		{
			CMLog.d("[Engine]", "ISlideShow int a_PlayType");	
			// This shortcut always plays from page 1 with animation index -1. Re-entering the
			// Native monitor in the overload is allowed because Java monitors are reentrant.
			ISlideShowPlay(a_PlayType, 1, -1);
		}
	}
	@Override public void ISlideShowPlay( int a_PlayType, int nPage, int nAnimationIndex ) {
		synchronized (Native)
		{
			CMLog.d("[Engine]", "[In]a_PlayType:" + a_PlayType + "|nPage:" + nPage + "|nAnimationIndex:" + nAnimationIndex);	
			// The native call takes a fourth flag, which is always false from this wrapper.
			Native.ISlideShowPlay(a_PlayType, nPage, nAnimationIndex, false);
			CMLog.i("[Engine]", "[Out]");
		}
	}
	@Override public int IGetSlideShowPlay( int nPageNum, int nAnimationIndex ) {
		synchronized (Native)
		{
			CMLog.d("[Engine]", "ISlideShowPlay int nPageNum, int nAnimationIndex");
			final int result = Native.IGetSlideShowPlay( nPageNum, nAnimationIndex );
			CMLog.i("[Engine]", "[Out] Result:" + result);
			return result;
		}
	}

	@Override public void ISlideShowContinue()	{ 
		synchronized (Native)
		{
			CMLog.d("[Engine]", "ISlideShowContinue");
			Native.ISlideShowContinue();
			CMLog.i("[Engine]", "[Out]");
		}
	}
	/**
	 * Unlike most slide-show queries in this class, this one takes no lock.
	 */
	@Override public String IGetSlideShowVideoInfo(int a_nX, int a_nY, Rect rcVideo) {
		CMLog.d("[Engine]", "IGetSlideShowVideoInfo");
		final String result = Native.IGetSlideShowVideoInfo( a_nX, a_nY, rcVideo );
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public boolean IIsNoneEffect(int a_PlayType, int a_nPage) {
		synchronized (Native)
		{
			CMLog.d("[Engine]", "IIsNoneEffect int a_PlayType, int a_nPage");
			final boolean result = Native.IIsNoneEffect( a_PlayType, a_nPage );
			CMLog.i("[Engine]", "[Out] Result:" + result);
			return result;
		}
	}
	/**
	 * IIsNextEffect, IIsSlideShow, IIsSlideShowing and IIsWaitingFlag take no lock, while
	 * IIsWaitingStatus below holds the Native monitor.
	 */
	@Override public boolean IIsNextEffect() { 
		CMLog.d("[Engine]", "IIsNextEffect"); 
		final boolean result = Native.IIsNextEffect();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public boolean IIsSlideShow() { 
		CMLog.d("[Engine]", "IIsSlideShow"); 
		final boolean result = Native.IIsSlideShow();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public boolean IIsSlideShowing() {
		CMLog.d("[Engine]", "IIsSlideShowing"); 
		final boolean result = Native.IIsSlideShowing();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public boolean IIsWaitingFlag() {
		CMLog.d("[Engine]", "IIsWaitingFlag");
		final boolean result = Native.IIsWaitingFlag();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public boolean IIsWaitingStatus() {
		synchronized (Native)
		{
			CMLog.d("[Engine]", "IIsWaitingStatus");
			final boolean result = Native.IIsWaitingStatus();
			CMLog.i("[Engine]", "[Out] Result:" + result);
			return result;
		}
	}
	@Override public void IStopSlideEffect() { 
		synchronized (Native)
		{
			CMLog.d("[Engine]", "IStopSlideEffect");
			Native.IStopSlideEffect();
			CMLog.i("[Engine]", "[Out]");
		}
	}
	@Override public int IIsLastSlideShow( boolean bInPage )	
	{ 
		CMLog.d("[Engine]", "IIsLastSlideShow");
		// This holds mEvLock rather than Native, so it can run while another thread is inside a
		// block that holds Native.
		synchronized(mEvLock) {
			final int result = Native.IIsLastSlideShow(bInPage);
			CMLog.i("[Engine]", "[Out] Result:" + result);
			return result;
		}
	}

	@Override public void ISlideNote( int a_Width, int a_Height, int a_PageNum )	{
		CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height+ "|a_PageNum:" + a_PageNum);
		Native.ISlideNote( a_Width, a_Height, a_PageNum );
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISlideNoteInput(int a_nSlidePage, String a_pszSlideNote, int a_nLen) {
		// The whole note text goes into the debug log, and a_nLen is passed through unchanged. It
		// is not checked against the string length here.
		CMLog.d("[Engine]", "[In]a_nSlidePage:" + a_nSlidePage + "|a_pszSlideNote:" + a_pszSlideNote + "|a_nLen:" + a_nLen);
		Native.ISlideNoteInput(a_nSlidePage, a_pszSlideNote, a_nLen);
		CMLog.i("[Engine]", "[Out]");
	}	
	@Override public void ISlideObjStart(int a_Width, int a_Height, int a_PageCnt) {
		CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height + "|a_PageCnt:" + a_PageCnt);
		Native.ISlideObjStart(a_Width, a_Height, a_PageCnt);
		CMLog.i("[Engine]", "[Out]");
	}
 	/**
 	 * This takes the instance monitor first and then the Native monitor. Any other path that takes
 	 * both must use the same order, or two threads can block each other for good.
 	 */
 	@Override public synchronized void ISlideObjStartEx(int a_Width, int a_Height, float thumbnail_quality, int a_PageNum, boolean a_bModified) {
 		synchronized (Native)
 		{
			CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height + "|thumbnail:" + thumbnail_quality + "|a_PageNum:" + a_PageNum + "|a_bModified:" + a_bModified);
			Native.ISlideObjStartEx(a_Width, a_Height, thumbnail_quality, a_PageNum, a_bModified);
			CMLog.i("[Engine]", "[Out]");
 		}
	}
	@Override public void ISlideObjInsert( int a_Width, int a_Height, int a_PageCnt ) {
		CMLog.d("[Engine]", "[In]a_Width:" + a_Width + "|a_Height:" + a_Height + "|a_PageCnt:" + a_PageCnt);
		Native.ISlideObjInsert(a_Width, a_Height, a_PageCnt);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public boolean IGetIsSlideHide(int nPage) { 
		CMLog.d("[Engine]", "IGetIsSlideHide");
		boolean result = Native.IGetIsSlideHide(nPage);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public void ISetSlideHide(int nPage, boolean bHide)	{
		CMLog.d("[Engine]", "[In]nPage:" + nPage + "|bHide:" + bHide);
		Native.ISetSlideHide(nPage, bHide);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public int  IGetSlideLayout(int nPage) {
		CMLog.d("[Engine]", "IGetSlideLayout");
		final int result = Native.IGetSlideLayout(nPage);
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override public void ISetSlideLayout(int nPage, int layoutType) {
		CMLog.d("[Engine]", "ISetSlideLayout");
   		// Layout changes go through ISlideManage with a fixed code, and layoutType takes the
   		// third-argument slot that the copy, cut and paste calls set to 0.
   		ISlideManage( 6, nPage, layoutType );
	}
	
	@Override public int IGetSlideBackgroundColor(int nPage) {
		CMLog.d("[Engine]", "IGetSlideBackgroundColor");
		final int result = Native.IGetSlideBackgroundColor(nPage);
		
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override public void ISetSlideBackgroundColor(int nPage, int color) {
		CMLog.d("[Engine]", "[In]nPage:" + nPage + "|color:" + color);
		Native.ISetSlideBackgroundColor(nPage, color);
		CMLog.i("[Engine]", "[Out]");
	}

	// slide show 관련
	@Override public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int nPage) {
		CMLog.d("[Engine]", "IGetSlideShowEffect");
		// The native call fills the object passed to it, and the return value is then fetched
		// again from Ev.getTransitionInfo().
		Native.IGetSlideShowEffect( nPage, Ev.getTransitionInfo() );
		final EV.SLIDE_TRANSITION_INFO result = Ev.getTransitionInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override public void ISetSlideShowEffect(int nPage, int nEffectType, int nOptionType, int nDuration, int bAdvClick, int bAdvTime, int nAdvTime) {
		CMLog.d("[Engine]", "[In]nPage:" + nPage + "|nEffectType:" + nEffectType + "|nOptionType:" + nOptionType + "|nDuration:" + nDuration + "|bAdvClick:" + bAdvClick + "|bAdvTime:" + bAdvTime + "|nAdvTime:" + nAdvTime);
		// Only the native call is inside the lock. The surrounding log lines are not.
		synchronized(mEvLock) {
			Native.ISetSlideShowEffect(nPage, nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, nAdvTime);
		}
		CMLog.i("[Engine]", "[Out]");
	}

	// animation
	@Override public void ISetSlideAnimation(final int nIndex, final int nAnimationType, 
			final int nDirectionType,final int nShapesType, final int nSpokesType, 
			final int nVanishingPointType, final int nPresetType,  final int nTriggerType) {
		CMLog.d("[Engine]", "ISetSlideAnimation");
		synchronized(mEvLock) {
			Native.ISetSlideAnimation(nIndex, nAnimationType, nDirectionType, nShapesType, nSpokesType, nVanishingPointType, nPresetType,  nTriggerType);
		}
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISetSlideAnimationAdd(int nPageNum, int nAnimationType, int nDirectionType, int nShapesType, int nSpokesType, int nVanishingPointType, int nPresetType,  int nTriggerType) {
		CMLog.d("[Engine]", "[In]nPageNum:" + nPageNum + "|nAnimationType:" + nAnimationType + "|nDirectionType:" + nDirectionType + "|nShapesType:" + nShapesType + "|nSpokesType:" + nSpokesType + "|nVanishingPointType:" + nVanishingPointType + "|nPresetType:" + nPresetType + "|nTriggerType:" + nTriggerType);
		Native.ISetSlideAnimationAdd(nPageNum, nAnimationType, nDirectionType, nShapesType, nSpokesType, nVanishingPointType, nPresetType,  nTriggerType);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int nIndex) {
		// The entry log here names a different method, so search the log by the exit line's result
		// rather than by this tag.
		CMLog.d("[Engine]", "ISetSlideAnimationAdd");
		synchronized(mEvLock) {
			// This is the same fill-then-fetch pattern as the transition info, done under mEvLock
			// so it is serialised with ISetSlideAnimation and ISetSlideShowEffect.
			Native.IGetAnimationInfo(nIndex, Ev.getAnimationInfo());
			final EV.SLIDE_ANIMATION_INFO result = Ev.getAnimationInfo();
			CMLog.i("[Engine]", "[Out] Result:" + result);
			return result;
		}
	}
	@Override public void ISetAnimationMove(int nIndex, int nMIndex) {
		CMLog.d("[Engine]", "[In]nIndex:" + nIndex + "|nMIndex:" + nMIndex);
		Native.ISetAnimationMove( nIndex, nMIndex );
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISetAnimationDelete(int nIndex) {
		CMLog.d("[Engine]", "[In]nIndex:" + nIndex);
		Native.ISetAnimationDelete(nIndex);
		CMLog.i("[Engine]", "[Out]");
	}

	@Override public void ISetSlideShowSetting(boolean bAnimation)
	{
		CMLog.d("[Engine]", "[In]bAnimation:" + bAnimation);
		Native.ISetSlideShowSetting(bAnimation);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public boolean IGetSlideShowSetting()
	{
		CMLog.d("[Engine]", "IGetSlideShowSetting");
		final boolean result = Native.IGetSlideShowSetting();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	
	@Override public int IGetSlideAnimationList_Count() 
	{ 
		CMLog.d("[Engine]", "IGetSlideAnimationList_Count");
		final int result = Native.IGetSlideAnimationList_Count(); 
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override public void IGetSlideAreaForSlideShow( Rect a_info )
	{
		// a_info is logged before the native call, so the log shows its contents on entry, not
		// what the call leaves in it.
		CMLog.d("[Engine]", "[In]a_info:" + a_info);
		Native.IGetSlideAreaForSlideShow(a_info);
		CMLog.i("[Engine]", "[Out]");
	}
	
	/**
	 * rcVideo is also logged only on entry.
	 */
	@Override public void IGetVideoRect( Rect rcVideo )	{
		CMLog.d("[Engine]", "[In]rcVideo" + rcVideo);
		Native.IGetVideoRect(rcVideo);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public String IGetVideoPath() {
		CMLog.d("[Engine]", "IGetVideoPath");
		final String result = Native.IGetVideoPath();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}

	@Override public void ISetObjTextEdit() { 
		CMLog.d("[Engine]", "ISetObjTextEdit");
		Native.ISetObjTextEdit();
		CMLog.i("[Engine]", "[Out]");
	}
	
	@Override public void ISetObjDelete() { 
		CMLog.d("[Engine]", "ISetObjDelete");
		Native.ISetObjDelete();
		CMLog.i("[Engine]", "[Out]");
	}

	/**
	 * This makes no native call. It returns whatever Ev.getScreenInfo() currently yields, so the
	 * value is only as fresh as the last update Ev received.
	 */
	@Override public EV.SCREEN_INFO IGetScreenPos() {
		CMLog.d("[Engine]", "IGetScreenPos");
		return Ev.getScreenInfo();
	}
	@Override public void ISetPreview( int a_nWidth, int a_nHeight, String a_szFilePath) {
		CMLog.d("[Engine]", "[In]a_nWidth:" + a_nWidth + "|a_nHeight:" + a_nHeight + "|a_szFilePath:" + a_szFilePath);
		// The third and fifth native arguments are fixed here, so callers of this method cannot
		// choose them.
		Native.ISetPreview(a_nWidth, a_nHeight, 16, a_szFilePath, 0);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISetPreviewTimerCB() {
		CMLog.d("[Engine]", "ISetPreviewTimerCB");
		Native.ISetPreviewTimerCB();
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void IExitPreview() { 
		CMLog.d("[Engine]", "IExitPreview");
		Native.IExitPreview();
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public EV.BOOKMARK_LABEL IGetBookmarkLabel(int a_nIndex) {
		CMLog.d("[Engine]", "[In]a_nIndex:" + a_nIndex);
		// The label at a_nIndex is written into the object from Ev.getBookmarkLabel(), and the
		// value returned is fetched from that getter after the call.
		Native.IGetBookmarkLabel(a_nIndex, Ev.getBookmarkLabel());
		final EV.BOOKMARK_LABEL result = Ev.getBookmarkLabel();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public void ISetBookmarkLabel(EV.BOOKMARK_LABEL a_pLabel, int a_bSaveBookmarkInfo) {
		CMLog.d("[Engine]", "[In]a_pLabel:" + a_pLabel + "|a_bSaveBookmarkInfo:" + a_bSaveBookmarkInfo);
		Native.ISetBookmarkLabel(a_pLabel, a_bSaveBookmarkInfo);
		CMLog.i("[Engine]", "[Out]");
	}
	@Override public void ISetObjResize( int a_nSizeX, int a_nSizeY ) { 
		CMLog.d("[Engine]", "[In]a_nSizeX:" + a_nSizeX + "|a_nSizeY:" + a_nSizeY);
		Native.ISetObjResize(a_nSizeX, a_nSizeY);
		CMLog.i("[Engine]", "[Out]");
	}	
	@Override public void ISetObjPos( int a_nSendToType ) { 
		CMLog.d("[Engine]", "[In]a_nSendToType:" + a_nSendToType);
		Native.ISetObjPos(a_nSendToType);
		CMLog.i("[Engine]", "[Out]");
	}
	/**
	 * This has no native call and no logging. It returns what Ev.getCaretInfoEvent() yields at the
	 * moment of the call.
	 */
	@Override public EV.CARET_INFO IGetCaretInfo_Editor() { return Ev.getCaretInfoEvent(); }
	@Override public EV.FONT_INFO IGetFontAttInfo_Editor() { 
		CMLog.d("[Engine]", "IGetFontAttInfo_Editor");
		// This follows the same fill-then-fetch pattern. The same applies to the BWP op info and
		// split-cell getters below.
		Native.IGetFontAttInfo(Ev.getGuiFontEvent());
		final EV.FONT_INFO result = Ev.getGuiFontEvent();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
		CMLog.d("[Engine]", "IGetBWPOpInfo_Editor");
		Native.IGetBWPOpInfo(Ev.getBwpOpInfo());
		final EV.BWP_OP_INFO result = Ev.getBwpOpInfo();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	@Override public EV.BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor() {
		CMLog.d("[Engine]", "IGetBWPSplitCellMaxNum_Editor");
		Native.IGetBWPSplitCellMaxNum(Ev.getBwpSplitCellMaxNum());
		final EV.BWP_SPLITCELL_MAXNUM result = Ev.getBwpSplitCellMaxNum();
		CMLog.i("[Engine]", "[Out] Result:" + result);
		return result;
	}
	/**
	 * Static, so it is one lock shared by every instance of this class. It is a different monitor
	 * from Native, so code holding mEvLock is not serialised against code holding Native.
	 */
	private static Object mEvLock = new Object();
}
