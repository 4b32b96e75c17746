/*
 * Draws a sample sheet cell showing how the current format data would look, rebuilding it on
 * resume and on every observer update. Each redraw creates a fresh "1000" text view, picks one of
 * nine alignment slots in the preview frame, and reformats the text for currency, number or
 * percentage. It then wraps the text in bold, italic or underline HTML and toggles strike-through,
 * adds it to the chosen slot and paints the cell background. mTargetView and mPresetText are
 * shared state that display replaces on each call.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.UserClasses;
import com.privenex.office.R;
import com.privenex.office.common.FormatData;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiFastFormatPage;

import java.util.Observable;
import java.util.Observer;

public class UiSheetFastFormatPreview extends UiFastFormatPage implements Observer {

	LinearLayout mPreviewFrame;
	LinearLayout mTargetView;
	TextView mPresetText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oView = inflater.inflate(R.layout.sheet_fastformat_preview, container, false);
		
		mPreviewFrame = (LinearLayout) oView.findViewById(R.id.preview_frame);
		mTargetView = (LinearLayout) oView.findViewById(R.id.center_center);
		// The first preset text always starts in the center slot; display moves it later.
		mPresetText = getPresetView();
		mTargetView.addView(mPresetText);
		
		return oView;
	}
	
	private TextView getPresetView()
	{
		TextView oTarget = null;
		
		// Without an activity there is no context to build a view from, so null is returned.
		if( null == getActivity() )
			return oTarget;
		
		oTarget = new TextView(getActivity() );
		oTarget.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Every redraw starts from this plain "1000", so formatting from an earlier call never
		// piles up on the text.
		oTarget.setText(Integer.toString(1000));
		oTarget.setTextSize(20);
		oTarget.setGravity(Gravity.CENTER);
		oTarget.setTextColor(Color.rgb(40, 40, 40));
		
		return oTarget;
	}
	
	private void setCellFormat(FormatData data)
	{
		switch( data.mCellFormat )
		{
		case CELL_FORMAT_CURRENCY	: /** 통화	   */
			setCurrencyText(data);
			break;
		case CELL_FORMAT_NUMBER		: /** 숫자	   */
			setNumberText(data);
			break;
		case CELL_FORMAT_PERCENTAGE : /** 백분율   */
			setPercentageText(data);
			break;
		default: break;
			
		}
	}
	
	private void setBgColor(FormatData data)
	{
		// A color of 0 falls back to white; any other value is used as the color int as it is.
		if( 0 == data.mCellColor ) mPreviewFrame.setBackgroundColor(Color.rgb(255, 255, 255));
		else mPreviewFrame.setBackgroundColor(data.mCellColor);
	}
	
	private void setTargetView(FormatData data)
	{
		// Center-center stays the target whenever the horizontal and vertical modes match none of
		// the pairs below.
		int targetId = R.id.center_center;
		
		if( CoCoreFunctionInterface.AlignMode.HLeft == data.mHAlign )
		{
			if( CoCoreFunctionInterface.AlignMode.VTop == data.mVAlign )
				targetId = R.id.left_top;
			else if( CoCoreFunctionInterface.AlignMode.VMiddle == data.mVAlign )
				targetId = R.id.left_center;
			else if( CoCoreFunctionInterface.AlignMode.VBottom == data.mVAlign )
				targetId = R.id.left_bottom;
		}
		else if( CoCoreFunctionInterface.AlignMode.HCenter == data.mHAlign )
		{
			if( CoCoreFunctionInterface.AlignMode.VTop == data.mVAlign )
				targetId = R.id.center_top;
			else if( CoCoreFunctionInterface.AlignMode.VMiddle == data.mVAlign )
				targetId = R.id.center_center;
			else if( CoCoreFunctionInterface.AlignMode.VBottom == data.mVAlign )
				targetId = R.id.center_bottom;
		}
		else if( CoCoreFunctionInterface.AlignMode.HRight == data.mHAlign )
		{
			if( CoCoreFunctionInterface.AlignMode.VTop == data.mVAlign )
				targetId = R.id.right_top;
			else if( CoCoreFunctionInterface.AlignMode.VMiddle == data.mVAlign )
				targetId = R.id.right_center;
			else if( CoCoreFunctionInterface.AlignMode.VBottom == data.mVAlign )
				targetId = R.id.right_bottom;
		}

		// The slot is looked up inside the preview frame, and display relies on this happening
		// before the text is added.
		mTargetView = (LinearLayout) mPreviewFrame.findViewById(targetId);
	}
	
	private void setNumberText(FormatData data)
	{
		boolean bDot = data.mNumberinfo.m_bDelimiter;
		int deciIndex = data.mNumberinfo.m_nPointerIndex;
		UserClasses.CELL_FORMAT_NEGATIVE_TYPE negativeType = data.mNumberinfo.m_eNegativeType;
		
		StringBuffer oStrBuff = new StringBuffer(mPresetText.getText() );
		// Inserting at index 1 splits the four-digit sample, e.g. a delimiter with 2 decimal
		// places gives "1,000.00".
		if( bDot ) oStrBuff.insert(1, ",");
		if( deciIndex > 0 )
		{
			oStrBuff.append(".");
			for( int i = 0; i < deciIndex; i++ ) oStrBuff.append("0");
		}
		mPresetText.setText(oStrBuff);
	}
	
	private void setPercentageText(FormatData data)
	{
		int deciIndex = data.mPercentageInfo;
		
		StringBuffer oStrBuff = new StringBuffer(mPresetText.getText() );
		// The point is always appended, then one zero for each decimal place, e.g. 2 gives
		// "1000.00%".
		oStrBuff.append(".");
		for( int i = 0; i < deciIndex; i++ ) oStrBuff.append("0");
		oStrBuff.append("%");
		mPresetText.setText(oStrBuff);
	}
	
	private void setCurrencyText(FormatData data)
	{
		StringBuffer oStrBuff = new StringBuffer(mPresetText.getText() );
		int deciIndex = data.mCurrencyInfo.m_nPointerIndex;
		
		/** 자릿수 .  삽입 */
		if( deciIndex > 0 )
		{
			oStrBuff.insert(1, ",");
			oStrBuff.append(".");
			for( int i = 0; i < deciIndex; i++ ) oStrBuff.append("0");
		}
		
		/** 통화 기호 삽입 */
		oStrBuff.insert(0, data.mCurrencyInfo.m_eCurrency.getSymbol() );
		mPresetText.setText(oStrBuff);
	}
	
	private TextView setFontPreview(FormatData data)
	{
		String sCotent = mPresetText.getText().toString();;
		// Each tag wraps the tags before it, so underline ends up outermost; Html.fromHtml turns
		// them into styled spans.
		if( data.mFontInfo.bBold ) sCotent = "<b>" + sCotent + "</b>";
		if( data.mFontInfo.bItalic ) sCotent = "<i>" + sCotent + "</i>";
		if( data.mFontInfo.bUnderLine ) sCotent = "<u>" + sCotent + "</u>";
		mPresetText.setText(Html.fromHtml(sCotent));
		
		if( data.mFontInfo.bStrikeout ) mPresetText.setPaintFlags(mPresetText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		else if( (mPresetText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG )
			mPresetText.setPaintFlags(mPresetText.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
		return mPresetText;
	}
	
	@Override
	public void onResume() {
		FormatData data = getApplier().getData();
		display(data);
	}
	
	@Override
	public boolean isObserver() {
		return true;
	}

	@Override
	public void update(Observable observable, Object data) {
		if(data instanceof FormatData)
		{
			FormatData oFormatData = (FormatData) data;
			display(oFormatData);
		}
	}
	
	private void display(FormatData data)
	{
		// setFontPreview reads the formatted text, so setCellFormat has to run first; the old text
		// is removed from the previous slot before a new slot is chosen.
		mTargetView.removeAllViews();
		mPresetText = getPresetView();
		setTargetView(data);
		setCellFormat(data);
		mTargetView.addView(setFontPreview(data));
		setBgColor(data);
	}
}
