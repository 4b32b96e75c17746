/*
 * Previews the font of a word-processor or slide selection on a fixed sample string taken from the
 * resources. display chooses between two sources: when the applier's measureStyle is false it uses
 * the data's font info directly, and otherwise it takes bold, italic, underline and color from a
 * preset font style. Both paths end in one method that sets the underline mode, strike-through,
 * color and size and then redraws the frame.
 */
package com.privenex.uxcontrol.uicontrol.common.pendrawing;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privenex.common.CoLog;
import com.privenex.office.R;
import com.privenex.office.common.FormatData;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontStyle;
import com.privenex.office.slide.UxSlideFormatApplier;
import com.privenex.uxcontrol.uicontrol.UiFastFormatPage;

import java.util.Observable;
import java.util.Observer;

public class UiWordFastFormatPreview extends UiFastFormatPage implements Observer{
	LinearLayout mPreviewFrame;
	DoubleUnderlineTextView mPresetText;
	
	/**
	 * Text sizes are doubled before use, so 12 is set as 24 scaled pixels.
	 */
	final int SLIDE_DEFAULT_FONT_SIZE = 12;
	final int WORD_DEFAULT_FONT_SIZE = 12;
	final String DOUBLE_BYTE_WORDJOINER = "\u2060";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View oView = inflater.inflate(R.layout.word_fastformat_preview, container, false);
		
		mPreviewFrame = (LinearLayout) oView.findViewById(R.id.preview_frame);
		mPresetText = (DoubleUnderlineTextView) oView.findViewById(R.id.preset_text);
		
		if(getApplier() instanceof UxSlideFormatApplier)
			mPresetText.setTextSize(SLIDE_DEFAULT_FONT_SIZE*2 );
		else
			mPresetText.setTextSize(WORD_DEFAULT_FONT_SIZE*2 );
			
		mPresetText.setTextColor(Color.BLACK);
		return oView;
	}
	
	private void setFontPreview(FormatData data)
	{
		CoCoreFunctionInterface.FontInfo fontInfo = data.mFontInfo;
		setFontPreview(fontInfo.bBold, fontInfo.bItalic, fontInfo.bUnderLine, fontInfo.bStrikeout, fontInfo.nFontSize, fontInfo.nFontColor, data.mFontStyle);

	}
	
	private void setFontPreview(final boolean bBold, final boolean bItalic, final boolean bUnderline, final boolean bStrike, final int nSize, final int nColor, final CoCoreFunctionInterface.FontStyle style)
	{
		Activity activity = getActivity();
		// Without an activity the sample string cannot be loaded, so the call logs and leaves the
		// preview as it was.
		if(activity == null)
		{
			CoLog.e("UiWordFastFormatPreview", "setFontPreview::ACTIVITY IS NULL");	
			return;
		}

		String sCotent = activity.getString(R.string.string_common_context_object_text);
		if(bBold)			sCotent = "<b>" + sCotent + "</b>";
		if(bItalic)			sCotent = "<i>" + sCotent + "</i>";
		if(bUnderline)
		{
			// The UnderLine style draws a double underline in the custom view and turns off the
			// paint underline so that both are not drawn; any other underlined style gets a single
			// paint underline.
			if(style.equals(FontStyle.UnderLine))
			{
				mPresetText.setDrawDoubleUnderline(true);
				mPresetText.getPaint().setUnderlineText(false);
			}
			else if(style.equals(FontStyle.StrongReference))
			{
				mPresetText.setDrawDoubleUnderline(false);
				mPresetText.getPaint().setUnderlineText(true);
			}
			else
			{
				mPresetText.setDrawDoubleUnderline(false);
				mPresetText.getPaint().setUnderlineText(true);
			}
		}
		else
		{
			mPresetText.setDrawDoubleUnderline(false);
			mPresetText.getPaint().setUnderlineText(false);
		}
		// Strike-through is cleared with XOR only when the flag is set, as in the sheet preview.
		if(bStrike)						mPresetText.setPaintFlags(mPresetText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		else if((mPresetText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG)	mPresetText.setPaintFlags(mPresetText.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
		
		mPresetText.setTextColor(nColor);		
		mPresetText.setTextSize(nSize*2);
		sCotent += DOUBLE_BYTE_WORDJOINER;
		mPresetText.setText(Html.fromHtml(sCotent) );
		
		if(mPreviewFrame != null){mPreviewFrame.invalidate();}
	}
	
	private void setFontStyle(FormatData data)
	{		
		boolean bBold = false;
		boolean bUnder = false;
		boolean bItalic = false;
		int nColor = Color.BLACK;
		int nSize = data.mFontInfo.nFontSize;
		FontStyle style = data.mFontStyle;

		// Styles not listed here keep the defaults: not bold, not italic, no underline, black
		// text, and the data's font size.
		switch(style)
		{
			case Title1:
			{
				bBold = true;
			}
			break;
			case Title2:
			{
				bBold = true;
			}
			break;
			case UnderLine:
			{
				bBold = true;
				bUnder = true;
			}
			break;
			case StrongHighlight:
			{
				bBold = true;
				bItalic = true;
				nColor = Color.RED;
			}
			break;
			case StrongReference:
			{
				bBold = true;
				bUnder = true;
				nColor = Color.BLUE;
			}
			break;
		}
		// Strike-through is always off in style mode.
		setFontPreview(bBold, bItalic, bUnder, false, nSize, nColor, style);
	}
	
	@Override
	public void onResume()
	{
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
			display((FormatData) data);
		}
	}	
	
	public void display(FormatData data)
	{
		if (getApplier().measureStyle() == false)
		{
			setFontPreview(data);
		}
		else
		{
			setFontStyle(data);
		}
	}
}
