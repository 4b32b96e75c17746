/*
 * Shows a column of radio buttons for preset text styles and keeps the checked button in step with
 * the font attributes at the caret. A click resets the shared FontInfo held by the applier's data
 * and fills in the preset's bold, italic, underline, colour and size. It then checks the matching
 * button and sends the style and info to the applier. Incoming FormatData is compared with the
 * preset's attributes, and a mismatch or a false result from the applier's own measureStyle turns
 * the style into Other, which clears every button. onCreateView must run first, since the other
 * methods use the views it looks up.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.office.R;
import com.privenex.office.common.FormatData;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontInfo;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontStyle;
import com.privenex.uxcontrol.uicontrol.UiFastFormatPage;

import java.util.Observable;
import java.util.Observer;

public class UiFastFormatStyle extends UiFastFormatPage implements Observer, OnClickListener
{

	RadioButton m_oBtnNone;
	RadioButton m_oBtnTitle1;
	RadioButton m_oBtnTitle2;
	RadioButton m_oBtnUnderline;
	RadioButton m_oBtnSubtitle;
	RadioButton m_oBtnHighlight;
	RadioButton m_oBtnReference;
	FrameLayout m_oBtnUnderlineLayout;
	
	RadioGroup m_grpStyle = null;
	
	/**
	 * display indexes this array with the style's ordinal minus one, so its order must follow
	 * FontStyle's declaration order shifted by one; for example, ordinal 1 selects
	 * style_none_column.
	 */
	int[] childIds = {
			R.id.style_none_column,	//Standard
			R.id.style_title_left_column,	//Title1
			R.id.style_title_center_column,	//Title2
			R.id.style_title_underline_column,	//Underline (Title3)
			R.id.style_subtitle_column,	// SubTitle
			R.id.style_strong_highlight_column,	//StrongHighlight
			R.id.style_strong_reference_column	//StrongReference
			};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		
		View oView = inflater.inflate(R.layout.frame_page_word_property_style_text_column, container, false);
		
		m_grpStyle = (RadioGroup)oView.findViewById(R.id.grp_style_column);
		
		m_oBtnNone = (RadioButton)oView.findViewById(R.id.style_none_column);
		m_oBtnTitle1 = (RadioButton)oView.findViewById(R.id.style_title_left_column);
		m_oBtnTitle2 = (RadioButton)oView.findViewById(R.id.style_title_center_column);
		m_oBtnUnderlineLayout = (FrameLayout)oView.findViewById(R.id.style_title_underline_frame_column);
		m_oBtnUnderline = (RadioButton)oView.findViewById(R.id.style_title_underline_column);		
		m_oBtnSubtitle = (RadioButton)oView.findViewById(R.id.style_subtitle_column);
		m_oBtnHighlight = (RadioButton)oView.findViewById(R.id.style_strong_highlight_column);
		// Wraps the inflated label in an italic tag so the button previews the italic highlight
		// style.
		m_oBtnHighlight.setText(Html.fromHtml("<i>"+m_oBtnHighlight.getText()+"</i>"));
		m_oBtnReference = (RadioButton)oView.findViewById(R.id.style_strong_reference_column);
		// ORs the underline flag into the existing paint flags, so the reference button previews
		// its underline and keeps its other flags.
		m_oBtnReference.setPaintFlags(m_oBtnReference.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				
		m_oBtnNone.setOnClickListener(this);
		m_oBtnTitle1.setOnClickListener(this);
		m_oBtnTitle2.setOnClickListener(this);
		// The listener sits on the frame around the underline button, and onClick matches the
		// frame's id, so the frame and not the radio button drives that style.
		m_oBtnUnderlineLayout.setOnClickListener(this);
		m_oBtnSubtitle.setOnClickListener(this);
		m_oBtnHighlight.setOnClickListener(this);
		m_oBtnReference.setOnClickListener(this);
		
		// Returns false so the group never consumes touches and they still reach the buttons.
		m_grpStyle.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				return false;
			}
		});
		
		// Sizes the underline image to the label width now that the views exist.
		updateLayout();
		
		return oView;
	}

	@Override
	public void onClick(View view)
	{
		FontStyle eStyle = FontStyle.Other;
		// The applier's FontInfo is edited in place and then passed back with the chosen style.
		FontInfo fontInfo = getApplier().getData().mFontInfo;
		
		int id = view.getId();
		
		// Resetting first gives every preset the same baseline, so each branch sets only what
		// differs; Subtitle sets nothing and keeps size 12, black, no bold. Unchecking all buttons
		// before checking one leaves a single button checked. An id that matches no branch leaves
		// the style Other with the reset attributes.
		resetFontInfo(fontInfo);
		resetRadioButton();
		
		if(id == R.id.style_none_column)
		{
			m_oBtnNone.setChecked(true);
			eStyle = FontStyle.Standard;
			fontInfo.nFontSize = 12;
		}
		else if(id == R.id.style_title_left_column)
		{
			m_oBtnTitle1.setChecked(true);
			eStyle = FontStyle.Title1;
			fontInfo.bBold = true;
			fontInfo.nFontSize = 18;
		}
		else if(id == R.id.style_title_center_column)
		{
			m_oBtnTitle2.setChecked(true);
			eStyle = FontStyle.Title2;
			fontInfo.bBold = true;
			fontInfo.nFontSize = 16;
		}
		else if(id == R.id.style_subtitle_column)
		{
			m_oBtnSubtitle.setChecked(true);
			eStyle = FontStyle.Subtitle;
		}
		else if(id == R.id.style_title_underline_frame_column)
		{
			m_oBtnUnderline.setChecked(true);
			eStyle = FontStyle.UnderLine;
			fontInfo.bBold = true;
			fontInfo.bUnderLine = true;
			fontInfo.nFontSize = 16;
		}
		else if(id == R.id.style_strong_highlight_column)
		{
			m_oBtnHighlight.setChecked(true);
			eStyle = FontStyle.StrongHighlight;
			fontInfo.bBold = true;
			fontInfo.bItalic = true;
			fontInfo.nFontColor = Color.RED;
			fontInfo.nFontSize = 12;
		}
		else if(id == R.id.style_strong_reference_column)
		{
			m_oBtnReference.setChecked(true);
			fontInfo.bBold = true;
			fontInfo.bUnderLine = true;
			fontInfo.nFontColor = Color.BLUE;
			eStyle = FontStyle.StrongReference;
			fontInfo.nFontSize = 12;
		}
		
		// The underline colour always copies the final font colour, e.g. blue for the reference
		// style and black for the reset baseline.
		fontInfo.nUnderColor = fontInfo.nFontColor;
		
		setFontStyle(eStyle, fontInfo);
	}
	
	@Override
	public void onResume()
	{
		// On resume the buttons are redrawn from the style last stored in the applier's data.
		FontStyle eStyle = getApplier().getData().mFontStyle;
		display(eStyle);
	}
	
	@Override
	public void onPause()
	{
		// Detaches any checked-change listener from the group while the page is paused.
		m_grpStyle.setOnCheckedChangeListener(null);
	}
	
	/**
	 * Sets the baseline that the presets build on: no bold, italic, outline, strikeouts or
	 * underline, background 0, black text, size 12. The underline colour is left unchanged here,
	 * and onClick sets it afterwards.
	 */
	private void resetFontInfo(FontInfo fontInfo)
	{
		fontInfo.bBold = false;
		fontInfo.bItalic = false;
		fontInfo.bOutline = false;
		fontInfo.bStrikeout = false;
		fontInfo.bStrikeout_two = false;
		fontInfo.bUnderLine = false;
		fontInfo.nBGColor = 0;
		fontInfo.nFontColor = Color.BLACK;
		fontInfo.nFontSize = 12;
	}
	

	private void setFontStyle(FontStyle fontStyle, FontInfo fontInfo)
	{
		getApplier().setFontStyle(fontStyle, fontInfo);
	}

	@Override
	public boolean isObserver()
	{
		return true;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// Notifications whose data is not FormatData are ignored.
		if (data instanceof FormatData)
		{	
			// Style 설정
			measureStyle((FormatData)data);
			
			// The local check may already have set Other, and this applier check can only force
			// Other as well; it never restores a style.
			boolean bMeasureFont = getApplier().measureStyle();

			if(bMeasureFont == false)
			{

				FontStyle newFontStyle = ((FormatData)data).mFontStyle;
				
				if(!newFontStyle.equals(FontStyle.Other))
					((FormatData)data).mFontStyle = FontStyle.Other;
			}
			
			FontStyle fontStyle = ((FormatData)data).mFontStyle;
			display(fontStyle);
		}
	}
	
	public void display(FontStyle eStyle)
	{
		// Any style other than Other checks one button through the group, which unchecks the
		// others.
		if(!eStyle.equals(FontStyle.Other))
			m_grpStyle.check(childIds[eStyle.ordinal()-1]);
		else
		{
			// The group is cleared too: check() skips the id it still holds, so that style
			// would stay unchecked when the caret comes back to it.
			m_grpStyle.clearCheck();
			resetRadioButton();
		}
	}
	
	/**
	 * Keeps the reported style only if the attributes match that preset exactly in bold, italic,
	 * strikeout, underline, size and colour; otherwise the data's style becomes Other. Example:
	 * Title1 reported with size 16 fails the size test and is demoted. Standard and Subtitle test
	 * the same values, so either passes for plain 12-point black text. Outline and background are
	 * not compared.
	 */
	private void measureStyle(FormatData data)
	{
		FontStyle eStyle = data.mFontStyle;
		FontInfo info = data.mFontInfo;
		
		boolean bFind = false;
		
		switch(eStyle)
		{
		// Other needs no check and is left unchanged.
		case Other:
			bFind = true;
			break;
			
		case Standard:
			if( info.bBold == false && info.bItalic == false && info.bStrikeout == false && info.bUnderLine == false && info.nFontSize == 12 && info.nFontColor == Color.BLACK)
				bFind = true;
			break;
			
		case Title1:
			if( info.bBold == true && info.bItalic == false && info.bStrikeout == false && info.bUnderLine == false && info.nFontSize == 18 && info.nFontColor == Color.BLACK)
				bFind = true;
			break;
			
		case Title2:
			if( info.bBold == true && info.bItalic == false && info.bStrikeout == false && info.bUnderLine == false && info.nFontSize == 16 && info.nFontColor == Color.BLACK)
				bFind = true;
			break;
			
		case UnderLine:
			if( info.bBold == true && info.bItalic == false && info.bStrikeout == false && info.bUnderLine == true && info.nFontSize == 16 && info.nFontColor == Color.BLACK)
				bFind = true;
			break;
			
		case Subtitle:
			if( info.bBold == false && info.bItalic == false && info.bStrikeout == false && info.bUnderLine == false && info.nFontSize == 12 && info.nFontColor == Color.BLACK)
				bFind = true;
			break;
			
		case StrongHighlight:
			if( info.bBold == true && info.bItalic == true && info.bStrikeout == false && info.bUnderLine == false && info.nFontSize == 12 && info.nFontColor == Color.RED)
				bFind = true;
			break;
			
		case StrongReference:
			if( info.bBold == true && info.bItalic == false && info.bStrikeout == false && info.bUnderLine == true && info.nFontSize == 12 && info.nFontColor == Color.BLUE)
				bFind = true;
			break;
		}
		
		if(bFind == false && !eStyle.equals(FontStyle.Other))
		{
			data.mFontStyle = FontStyle.Other;
		}
	}
	
	/**
	 * Used both before a click checks one button and when display shows Other.
	 */
	public void resetRadioButton()
	{
		// 선택 전 모든 라디오버튼의 선택을 해제한다.
		m_oBtnNone.setChecked(false);
		m_oBtnTitle1.setChecked(false);
		m_oBtnTitle2.setChecked(false);
		m_oBtnUnderline.setChecked(false);
		m_oBtnSubtitle.setChecked(false);
		m_oBtnHighlight.setChecked(false);
		m_oBtnReference.setChecked(false);
	}
	
	@Override
	public void onLocale()
	{
		// Labels are reloaded for the new locale, then updateLayout resizes the underline image to
		// the new label width.
		m_oBtnNone.setText(R.string.string_panel_style_standard);
		m_oBtnTitle1.setText(R.string.string_panel_style_title1);
		m_oBtnTitle2.setText(R.string.string_panel_style_title2);
		m_oBtnUnderline.setText(R.string.string_panel_style_title3);
		m_oBtnSubtitle.setText(R.string.string_panel_style_subtitle);
		m_oBtnHighlight.setText(R.string.string_panel_style_strong_highlight);
		m_oBtnReference.setText(R.string.string_panel_style_strong_reference);
		
		updateLayout();
	}
	
	public void updateLayout()
	{
		// 밑줄 스타일의 버튼의 글자는 밑줄이 포함되어있기 때문에 글자 길이가 변경될 경우 밑줄을 변경해줘야 한다.
		// 밑줄에 해당하는 ImageView의 길이를 글자 길이에 맞춘다.
		Paint paint = m_oBtnUnderline.getPaint();
		// Measured with the button's own paint so the width matches the drawn text; the int cast
		// truncates, e.g. 57.8 pixels becomes 57.
		float fWidth = paint.measureText((String)m_oBtnUnderline.getText());
		ImageView oBtnUnderlineImage = (ImageView)m_oBtnUnderlineLayout.findViewById(R.id.style_title_underline_image_column);
		oBtnUnderlineImage.getLayoutParams().width = (int)fWidth;
	}
	
	
}
