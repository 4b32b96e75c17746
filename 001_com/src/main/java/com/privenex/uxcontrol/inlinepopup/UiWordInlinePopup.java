/*
 * Inline popup for the Word editor. Before creation it swaps the table-cell inline id for the
 * multi-cell one when the engine reports several selected cells. For object type 0 it anchors the
 * popup at the text caret or at the last touch point. Otherwise it uses the base logic, and line
 * marking picks a centered, side, upward or downward placement from the object rectangle in screen
 * coordinates.
 */
package com.privenex.uxcontrol.inlinepopup;

import android.graphics.Point;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.privenex.office.R;
import com.privenex.office.common.EvObjectProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.uxcontrol.inlinepopup.inlineButton.UiWordInlineButton;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.InlineType;

public class UiWordInlinePopup extends UiBaseInlinePopup
{
	/**
	 * Kept with its Word type so the memo check during line-marking placement can be made.
	 */
	private UxWordEditorActivity		mWordActivity = null;

	public UiWordInlinePopup(UxWordEditorActivity oActivity, EvObjectProc oObjectProc)
	{
		super(oActivity, oObjectProc);
		mWordActivity = oActivity;
		mInlineButton = new UiWordInlineButton(oActivity, mMenuClickListener);
	}

	@Override
	public boolean create(int nInlineId)
	{
		boolean bTrue = false;

		// An id of -1 creates nothing and reports false.
		if (nInlineId != -1)
		{
			int nCellInfo = mActivity.getCoreInterface().getBWPCellStatusInfo();
			// 0x100: multiple table cells are selected
			boolean bMultiCell = ((nCellInfo & 0x100) == 0) ? false : true;
			// Only a TABLE_CELL request is upgraded: with the 0x100 bit set it becomes
			// TABLE_CELL_MULTI, and any other id passes through unchanged.
			final boolean isTableCell = nInlineId == InlineType.TABLE_CELL.ordinal() && bMultiCell;
			return super.create(isTableCell ? InlineType.TABLE_CELL_MULTI.ordinal() : nInlineId);
		}
		return bTrue;
	}

	@Override
	protected void onCalculatePosition()
	{
		switch (mObjectProc.getObjectType())
		{
		case 0:
		{
			int nSelectedType = mInlineButton.getInlineId();
			EV.CARET_INFO oCaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
			// Caret placement needs both a chosen inline id and a live caret from the engine.
			if (nSelectedType != InlineType.NONE.ordinal() && oCaretInfo.bCaret != 0)
			{
				// A zero-height caret still positions the popup but is not stored on the object
				// processor.
				if (oCaretInfo.nHeight > 0)
					mObjectProc.setCaretInfo(oCaretInfo);

				initCaretPopupLocation(oCaretInfo);
				// Redraws the document surface and returns so the touch-point fallback below is
				// skipped.
				mActivity.getSurfaceView().invalidate();
				return;
			}
			//계산 위치.
			Point oPoint = mObjectProc.getTouchPosition();
			// Without a usable caret the popup falls back to the recorded touch position.
			initTouchPointPopupLocation(oPoint);
		}
		break;
		default:
		{
			super.onCalculatePosition();
		}
		break;
		}
	}

	@Override
	protected void initLineMarkingPopupLocation()
	{
		Rect actuallObjectRect = mObjectProc.getActuallObjectRect();
		if(actuallObjectRect != null)
		{
			RelativeLayout oSurfaceView = (RelativeLayout)mActivity.findViewById(R.id.holder_layout_word_document_view);

			int SurfaceViewPos[] = new int[2];
			oSurfaceView.getLocationOnScreen(SurfaceViewPos);

			Rect oWindowInfoRect = new Rect(
					SurfaceViewPos[0],
					SurfaceViewPos[1],
					SurfaceViewPos[0] + oSurfaceView.getWidth(),
					SurfaceViewPos[1] + oSurfaceView.getHeight());

			// Moves the view-relative rectangle into screen coordinates and clips it to the view.
			// With the view at (0,200) and 1000 high, an object bottom of 1100 becomes 1300 and is
			// clipped to 1200.
			actuallObjectRect.offset(oWindowInfoRect.left, oWindowInfoRect.top);
			actuallObjectRect.right = actuallObjectRect.right <= oWindowInfoRect.right ? actuallObjectRect.right : oWindowInfoRect.right;
			actuallObjectRect.bottom = actuallObjectRect.bottom <= oWindowInfoRect.bottom ? actuallObjectRect.bottom : oWindowInfoRect.bottom;

			//window info
			Rect oVisibleRect = calcScreenArea(oWindowInfoRect.left, oWindowInfoRect.top);


			//팝업 위치 보정값.
			mPopupPredictIMESpacing = (oVisibleRect.bottom - oVisibleRect.top) - oSurfaceView.getHeight() - mExtraHeight;

			//예상 전체 팝업 사이즈.
			mExpectedTotalPopupHeight = mMainPopupArea.height() + mPopupVerticalSpacing;
			// Width budget is the wider of the main and more areas plus a 50 margin: 300 and 400
			// give 450.
			mExpectedTotalPopupWidth = Math.max(mMainPopupArea.width(), mMorePopupArea.width()) + 50;


			// True when the object leaves less than one popup height free both above and below, so
			// only side or center placement is considered.
			if(actuallObjectRect.top <= mExpectedTotalPopupHeight && actuallObjectRect.bottom >= oWindowInfoRect.bottom - mExpectedTotalPopupHeight)
			{
				if(actuallObjectRect.left <= mExpectedTotalPopupWidth && actuallObjectRect.right >= oWindowInfoRect.width() - mExpectedTotalPopupWidth)
				{
					//left, right 팝업 안되는 경우 or top, bottom 팝업 안되는 경우
					initPopupCenterLocation(actuallObjectRect, oWindowInfoRect);
				}
				else
				{
					//left or right 팝업만 가능한 경우
					if(mObjectProc.getObjectType() == 1)
						initObjectPopupLocation();
					else
						initPopupHorizontalLocation(actuallObjectRect, oVisibleRect);
				}
			}
			else
			{
				//top or bottom 팝업만 가능한 경우.
				if(mObjectProc.getObjectType() == 1)
					initObjectPopupLocation();
				else if(actuallObjectRect.top - oWindowInfoRect.top > oWindowInfoRect.bottom - actuallObjectRect.bottom)
					initUpwardPopupLocation(actuallObjectRect, oVisibleRect);
				else
					initDownwardPopupLocation(actuallObjectRect, oVisibleRect);
			}

			//팝업 항목이 SurfaceView 영역을 넘어가는 경우는 무조껀 가운데.
			if(!oWindowInfoRect.contains(mMainPopupArea))
			{
				// With a memo showing, the placement chosen above is kept even though it overflows
				// the view.
				if (mWordActivity.isShowMemo())
					return;
				initPopupCenterLocation(actuallObjectRect, oWindowInfoRect);
			}
		}
	}
}
