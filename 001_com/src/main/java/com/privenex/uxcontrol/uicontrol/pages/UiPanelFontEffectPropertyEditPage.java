/*
 * A property page that shows the font effects of the current selection and writes user edits back
 * to the core engine. onCreateView finds the widgets, trims the underline area for sheets and sets
 * the case buttons from the marked text. onCreate removes every listener and sets m_bInitialized.
 * onRefresh then runs updateUI, which mirrors the core FontInfo onto the widgets and only at its
 * end attaches this page as listener. From then on onClick, onCheckedChanged and OnColorChanged
 * each fetch a fresh FontInfo, change some fields, call toggle to keep paired controls exclusive,
 * and hand the info back through setFontInfo.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.privenex.CommonContext;
import com.privenex.common.UDM.DocumentType;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontInfo;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontPosition;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontRelief;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontUnderLine;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontUpperLower;
import com.privenex.office.evengine.EvInterface;
import com.privenex.uxcontrol.customwidget.UiCenteredRadioButton;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView;
import com.privenex.uxcontrol.uicontrol.common.UiColorPaletteView.OnColorChangedListener;

public class UiPanelFontEffectPropertyEditPage extends UiPropertyEditPage
													implements 	OnClickListener,
																OnCheckedChangeListener,
																OnColorChangedListener,
																OnKeyListener
{
	/**
	 * Which case-change buttons are enabled; the name says which button stays clickable, and
	 * toggleForLowerUpper gives each value its checked and enabled states.
	 */
	public enum LOWER_UPPER_TYPE
	{
		BTN_LOWER_UPPER_ENABLE,
		BTN_LOWER_UPPER_DISABLE,
		BTN_LOWER_ENABLE,
		BTN_UPPER_ENABLE,
	}
	
	private CheckBox mCbBold;
	private CheckBox mCbItalic;
	private CheckBox mCbUnderLine;
	private CheckBox mCbStrike;
	private CheckBox mCbStrikeTwo;
	private CheckBox mCbOutline;
	
	private CheckBox mCbSuperScript_2003;
	private CheckBox mCbSubScript_2003;
	
	private LinearLayout mGrpCubicEffect;
	private CheckBox mCbEmboss;
	private CheckBox mCbEngrave;
	
	private LinearLayout mPositionEffectArea;
	private CheckBox mCbSuperScript;
	private CheckBox mCbSubScript;
	
	private CheckBox mCbUppercase;
	private CheckBox mCbLowercase;
	
	private RadioGroup mRgUnderDetail;
	private RadioGroup mRgUnderDetail2;
	
	private UiColorPaletteView mPalatteUnderLineColor;
	private LinearLayout mLlUnderlineDetail;
	
	/**
	 * Underline style saved when the palette color is set to 0, so a later nonzero color can bring
	 * the same style back.
	 */
	private FontUnderLine mLastFontUnderLine;
	
	/**
	 * Raw pixel height passed straight to LayoutParams for the shortened underline detail area on
	 * sheets.
	 */
	private static final int SHEET_UNDERLINE_HEIGHT		= 57;
	
	/**
	 * Maps a radio button id to its underline style. SparseArray keeps keys sorted, so key 0 comes
	 * before the positive resource ids and keyAt(n) returns the n-th smallest id; updateUI relies
	 * on this to turn a style ordinal back into a button id.
	 */
	private final static SparseArray<FontUnderLine> UNDERLINE_TYPE_MAP = new SparseArray<FontUnderLine>();
	static
	{
		UNDERLINE_TYPE_MAP.append(0, FontUnderLine.UnderLindeStyle1);
		UNDERLINE_TYPE_MAP.append(R.id.underline_1, FontUnderLine.UnderLindeStyle1);
		UNDERLINE_TYPE_MAP.append(R.id.underline_2, FontUnderLine.UnderLindeStyle2);
		UNDERLINE_TYPE_MAP.append(R.id.underline_3, FontUnderLine.UnderLindeStyle3);
		UNDERLINE_TYPE_MAP.append(R.id.underline_4, FontUnderLine.UnderLindeStyle4);
		UNDERLINE_TYPE_MAP.append(R.id.underline_5, FontUnderLine.UnderLindeStyle5);
		UNDERLINE_TYPE_MAP.append(R.id.underline_6, FontUnderLine.UnderLindeStyle6);
		UNDERLINE_TYPE_MAP.append(R.id.underline_7, FontUnderLine.UnderLindeStyle7);
		UNDERLINE_TYPE_MAP.append(R.id.underline_8, FontUnderLine.UnderLindeStyle8);
		UNDERLINE_TYPE_MAP.append(R.id.underline_9, FontUnderLine.UnderLindeStyle9);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		// Every widget field below is looked up from this inflated view; other methods use them
		// without null checks, so the layout must contain every id used here.
		View v = PropertyViewFactory.getView(R.layout.frame_page_word_property_font_effect);
		
		mCbBold 			= (CheckBox) v.findViewById(R.id.bold);
		mCbItalic 			= (CheckBox) v.findViewById(R.id.italic); 
		mCbUnderLine 		= (CheckBox) v.findViewById(R.id.underline);
		mCbStrike 			= (CheckBox) v.findViewById(R.id.strike);
		mCbStrikeTwo 		= (CheckBox) v.findViewById(R.id.strike_two);
		mCbOutline 			= (CheckBox) v.findViewById(R.id.outline);
		
		mCbSuperScript_2003 		= (CheckBox) v.findViewById(R.id.superscript_2003);
		mCbSubScript_2003 			= (CheckBox) v.findViewById(R.id.subscript_2003);
		
		
		mGrpCubicEffect 	= (LinearLayout) v.findViewById(R.id.cubic_effect);
		mCbEmboss 			= (CheckBox) v.findViewById(R.id.emboss);
		mCbEngrave 			= (CheckBox) v.findViewById(R.id.engrave);
		
		mPositionEffectArea = (LinearLayout) v.findViewById(R.id.position_effect);
		mCbSuperScript 		= (CheckBox) v.findViewById(R.id.superscript);
		mCbSubScript 		= (CheckBox) v.findViewById(R.id.subscript);
		mCbUppercase		= (CheckBox) v.findViewById(R.id.uppercase);
		mCbLowercase		= (CheckBox) v.findViewById(R.id.lowercase);
		
		mRgUnderDetail 		= (RadioGroup) v.findViewById(R.id.underline_detail_radio_1);
		mRgUnderDetail2 	= (RadioGroup) v.findViewById(R.id.underline_detail_radio_2);
		
		mPalatteUnderLineColor = (UiColorPaletteView) v.findViewById(R.id.palette);
		mPalatteUnderLineColor.setPreferenceColors( 0, true );
		
		mLlUnderlineDetail	= (LinearLayout) v.findViewById(R.id.underline_detail);
		
		// Sheets show a shorter detail strip and hide styles 3 to 6, the second radio row and the
		// color palette.
		if(getType() == DocumentType.SHEET)
		{
			mLlUnderlineDetail.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, SHEET_UNDERLINE_HEIGHT));
			
			v.findViewById(R.id.underline_3).setVisibility(View.GONE);
			v.findViewById(R.id.underline_4).setVisibility(View.GONE);
			v.findViewById(R.id.underline_5).setVisibility(View.GONE);
			v.findViewById(R.id.underline_6).setVisibility(View.GONE);
			v.findViewById(R.id.underline_detail_radio_2_holder).setVisibility(View.GONE);
			mPalatteUnderLineColor.setVisibility(View.GONE);
		}
		
		// Both case buttons start enabled and unchecked; this state stays when there is no marked
		// text.
		toggleForLowerUpper(LOWER_UPPER_TYPE.BTN_LOWER_UPPER_ENABLE);
		
		String strText = EvInterface.getInterface().IGetMarkString();
		
		if( strText != null &&  strText.length() > 0 )
		{
			// Text with no ASCII letter cannot change case, so both buttons are disabled;
			// otherwise, if the first check passes only the uppercase button stays enabled, and if
			// the second passes only the lowercase one does.
			if( isExistEng( strText ) )
			{
				if( Utils.checkLowerUpperCase( strText, true ) )
					toggleForLowerUpper(LOWER_UPPER_TYPE.BTN_UPPER_ENABLE);
				else if( Utils.checkLowerUpperCase( strText, false ) )
					toggleForLowerUpper(LOWER_UPPER_TYPE.BTN_LOWER_ENABLE);
			}
			else
			{
				toggleForLowerUpper(LOWER_UPPER_TYPE.BTN_LOWER_UPPER_DISABLE);
			}
		}

		return v;
	}

	@Override
	public void onCreate()
	{
		// Listeners are removed here and attached again only at the end of updateUI, so the
		// widgets can be set from the core state without reporting changes back.
		mCbBold.setOnClickListener(null);
		mCbItalic.setOnClickListener(null);
		mCbUnderLine.setOnClickListener(null);
		mCbStrike.setOnClickListener(null);
		mCbStrikeTwo.setOnClickListener(null);
		mCbOutline.setOnClickListener(null);
		mCbSuperScript_2003.setOnClickListener(null);
		mCbSubScript_2003.setOnClickListener(null);
		mCbEmboss.setOnClickListener(null);
		mCbEngrave.setOnClickListener(null);
		mCbSuperScript.setOnClickListener(null);
		mCbSubScript.setOnClickListener(null);
		mCbUppercase.setOnClickListener(null);
		mCbLowercase.setOnClickListener(null);
		mRgUnderDetail.setOnCheckedChangeListener(null);
		mRgUnderDetail2.setOnCheckedChangeListener(null);
		mPalatteUnderLineColor.setOnColorChangedListener( null );
		
		// Until this flag is set, onCheckedChanged ignores radio group events.
		m_bInitialized = true;
	}

	@Override
	public void onClick(View v)
	{
		// A CheckBox has already flipped its state when onClick runs, so isChecked gives the new
		// value the user asked for.
		boolean isCheck = false;
		if (v instanceof CheckBox)
		{
			isCheck = ((CheckBox)v).isChecked();
		}
		// Each click works on a fresh copy from the core, and that copy is written back at the
		// end; uppercase and lowercase return before the write.
		final FontInfo fontInfo = getCoreInterface().getFontInfo();
		int id = v.getId();
		int bold = R.id.bold;
		int italic = R.id.italic;
		int underline = R.id.underline;
		int strike = R.id.strike;
		int strike_two = R.id.strike_two;
		int outline = R.id.outline;
		int superscript_2003 = R.id.superscript_2003;
		int subscript_2003 = R.id.subscript_2003;
		int emboss = R.id.emboss;
		int engrave = R.id.engrave;
		int superscript = R.id.superscript;
		int subscript = R.id.subscript;
		int uppercase = R.id.uppercase;
		int lowercase = R.id.lowercase;
		
		if (id == bold)
		{
			fontInfo.bBold = isCheck;
		}
		else if (id == italic)
		{
			fontInfo.bItalic = isCheck;
		}
		else if (id == underline)
		{
			// 2003 버전 슬라이드는 밑줄 스타일을 한 가지로 제한
			if(getType() == DocumentType.SLIDE && getCoreInterface().isDocType2003())
			{
				// Here the current underline flag of the font decides the toggle, not the
				// checkbox; turning it on always uses style 1.
				if (fontInfo.bUnderLine==false) 
				{
					fontInfo.bUnderLine = true;
					fontInfo.nUnderLine = FontUnderLine.UnderLindeStyle1;
				}
				else
				{
					mRgUnderDetail.clearCheck();
					fontInfo.bUnderLine = false;
					fontInfo.nUnderLine = FontUnderLine.None;
					fontInfo.nUnderColor = 0;
				}
			}
			else if (mLlUnderlineDetail.getVisibility() == View.GONE ) 
			{
				// Showing the detail area turns underline on. The listener's fields are set after
				// the setFontInfo call at the end of this method, so the style actually reaches
				// the core when the check of underline_1 fires onCheckedChanged.
				final Animation anim = AnimationUtils.loadAnimation(CommonContext.getApplicationContext(), R.anim.underline_detail_animation);
				mLlUnderlineDetail.startAnimation(anim);
				mLlUnderlineDetail.setVisibility(View.VISIBLE);		
				
				anim.setAnimationListener(new AnimationListener() 
				{					
					@Override
					public void onAnimationStart(Animation animation) 
					{
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) 
					{
					}
					
					@Override
					public void onAnimationEnd(Animation animation) 
					{
						fontInfo.bUnderLine = true;
						fontInfo.nUnderLine = FontUnderLine.UnderLindeStyle1;
						
						mRgUnderDetail.check(R.id.underline_1);
					}
				});
			}
			else
			{
				// Hiding the detail area turns underline off: both rows are cleared, style becomes
				// None and the color is reset to 0.
				mLlUnderlineDetail.setVisibility(View.GONE);
				
				mRgUnderDetail.clearCheck();
				mRgUnderDetail2.clearCheck();
				
				fontInfo.bUnderLine = false;
				fontInfo.nUnderLine = FontUnderLine.None;		
				fontInfo.nUnderColor = 0;				

			}				
		}
		else if (id == strike)
		{
			fontInfo.bStrikeout = isCheck;
		}
		else if (id == strike_two)
		{
			fontInfo.bStrikeout_two = isCheck;
		}
		else if (id == outline)
		{
			fontInfo.bOutline = isCheck;
			// Outline and relief exclude each other, so choosing outline drops any relief; toggle
			// unchecks the emboss and engrave boxes.
			fontInfo.eRelirf = FontRelief.None;
		}
		else if (id == emboss)
		{
			if (isCheck)
			{
				// Emboss and engrave exclude each other; checking one unchecks the other box, and
				// outline is switched off in both cases.
				mCbEngrave.setChecked(false);
				fontInfo.eRelirf = FontRelief.Emboss;
			}
			else
			{
				fontInfo.eRelirf = FontRelief.None;
			}
			fontInfo.bOutline = false;
		}
		else if (id == engrave)
		{
			if (isCheck)
			{
				mCbEmboss.setChecked(false);
				fontInfo.eRelirf = FontRelief.Engrave;
			}
			else
			{
				fontInfo.eRelirf = FontRelief.None;
			}
			fontInfo.bOutline = false;
		}
		
		else if (id == superscript)
		{			
			// Unchecking either position box sets Normal, even if the opposite box had been
			// checked; toggle unchecks the opposite box when one is checked.
			if( mCbSuperScript.isChecked() )
				fontInfo.ePosition = FontPosition.SuperScript;
			else
				fontInfo.ePosition = FontPosition.Normal;
		}
		else if (id == subscript)
		{
			if( mCbSubScript.isChecked()  )
				fontInfo.ePosition = FontPosition.SubScript;
			else
				fontInfo.ePosition = FontPosition.Normal;
		}
		else if (id == superscript_2003)
		{
			if(mCbSuperScript_2003.isChecked())
				fontInfo.ePosition = FontPosition.SuperScript;
			else
				fontInfo.ePosition = FontPosition.Normal;
		}
		else if (id == subscript_2003)
		{
			if(mCbSubScript_2003.isChecked())
				fontInfo.ePosition = FontPosition.SubScript;
			else
				fontInfo.ePosition = FontPosition.Normal;
		}
		else if (id == uppercase)
		{
			// The case change is applied by the core directly, not through FontInfo. After 200 ms
			// the buttons switch to BTN_LOWER_ENABLE: uppercase shown checked and disabled,
			// lowercase enabled. The Handler posts to the looper of the thread that runs onClick.
			getCoreInterface().setFontChangeCase( FontUpperLower.Uppercase.ordinal() );
			
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					toggleForLowerUpper(LOWER_UPPER_TYPE.BTN_LOWER_ENABLE);	
				}
			}, 200);
			
			// Returning here skips toggle and setFontInfo, so the FontInfo fetched above is never
			// written back.
			return;
		}
		else if (id == lowercase)
		{
			getCoreInterface().setFontChangeCase( FontUpperLower.Lowercase.ordinal() );
			
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Mirror of the uppercase case: lowercase ends up checked and disabled,
					// uppercase enabled.
					toggleForLowerUpper(LOWER_UPPER_TYPE.BTN_UPPER_ENABLE);	
				}
			}, 200);
			
			return;
		}
		
		// toggle runs before the write so paired boxes are unchecked; the FontInfo fields
		// themselves were already set by the branches above.
		toggle(id);		
		getCoreInterface().setFontInfo(fontInfo);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Radio events fired while the page is being set up are ignored.
		if ( m_bInitialized == false )
			return;
		
		// The checked id may belong to either radio row, so the first row is searched and then the
		// second. A cleared group reports an id found in neither row, and then only toggle and the
		// write run.
		UiCenteredRadioButton targetCb = (UiCenteredRadioButton) mRgUnderDetail.findViewById(checkedId);
		if (targetCb == null)
		{
			targetCb = (UiCenteredRadioButton) mRgUnderDetail2.findViewById(checkedId);
		}

		final FontInfo fontInfo = getCoreInterface().getFontInfo();
		if (targetCb != null && targetCb.isChecked() )
		{
			// Only a button that is checked right now sets a style; a button being unchecked
			// leaves the style unchanged.
			fontInfo.nUnderLine = UNDERLINE_TYPE_MAP.get(checkedId);
			fontInfo.bUnderLine = true;
		}
		
		// Selecting a button in one row clears the other row through toggle, so only one style is
		// shown.
		toggle(checkedId);
		getCoreInterface().setFontInfo(fontInfo);
	}

	@Override
	public void OnColorChanged(UiColorPaletteView oView, int nSelColor)
	{
		// Color 0 works as "no underline": it saves the current style in mLastFontUnderLine and
		// turns underline off. Any other color turns underline on and restores the saved style, if
		// any. Example: style 3 with color 0 saves style 3; picking a color later sets style 3
		// again.
		final FontInfo fontInfo = getCoreInterface().getFontInfo();
		fontInfo.nUnderColor = nSelColor;
		
		if( nSelColor != 0 )
		{
			if( mLastFontUnderLine != null )
				fontInfo.nUnderLine = mLastFontUnderLine;
			
			fontInfo.bUnderLine = true;
		}
		else
		{
			// The style is read from another fresh FontInfo, so it is the style before this
			// change.
			mLastFontUnderLine = getCoreInterface().getFontInfo().nUnderLine;
			fontInfo.bUnderLine = false;
		}	
		
		getCoreInterface().setFontInfo(fontInfo);
	}
	
	/**
	 * Keeps paired controls exclusive by unchecking the partner of the id just changed: outline
	 * against emboss and engrave, single against double strike, superscript against subscript in
	 * both sets, and one underline row against the other. It changes only widgets, not FontInfo.
	 */
	private void toggle(int id)
	{
		final int outline = R.id.outline;
		final int emboss = R.id.emboss;
		final int engrave = R.id.engrave;
		final int strike = R.id.strike;
		final int strike_two = R.id.strike_two;
		final int superscript = R.id.superscript;
		final int subscript = R.id.subscript;
		final int superscript_2003 = R.id.superscript_2003;
		final int subscript_2003 = R.id.subscript_2003;
		final int underline_1 = R.id.underline_1;
		final int underline_2 = R.id.underline_2;
		final int underline_3 = R.id.underline_3;
		final int underline_4 = R.id.underline_4;
		final int underline_5 = R.id.underline_5;
		final int underline_6 = R.id.underline_6;
		final int underline_7 = R.id.underline_7;
		final int underline_8 = R.id.underline_8;
		final int underline_9 = R.id.underline_9;
		if (id == outline)
		{
			if (mCbEmboss.isChecked())
				mCbEmboss.setChecked(false);
			if (mCbEngrave.isChecked())
				mCbEngrave.setChecked(false);
		}
		else if (id == emboss || id == engrave)
		{
			if (mCbOutline.isChecked())
				mCbOutline.setChecked(false);
		}
		else if (id == strike)
		{
			if (mCbStrikeTwo.isChecked())
				mCbStrikeTwo.setChecked(false);
		}
		else if (id == strike_two)
		{
			if (mCbStrike.isChecked())
				mCbStrike.setChecked(false);
		}
		else if (id == superscript)
		{
			if (mCbSubScript.isChecked())
				mCbSubScript.setChecked(false);
		}
		else if (id == subscript)
		{
			if (mCbSuperScript.isChecked())
				mCbSuperScript.setChecked(false);
		}
		else if (id == superscript_2003)
		{
			if(mCbSubScript_2003.isChecked())
			{
				mCbSubScript_2003.setChecked(false);
			}
		}
		else if (id == subscript_2003)
		{
			if(mCbSuperScript_2003.isChecked())
			{
				mCbSuperScript_2003.setChecked(false);
			}
		}
		else if (id == underline_1 || id == underline_2 || id == underline_3 || id == underline_4 || id == underline_5 || id == underline_6)
		{
			// Styles 1 to 6 live in the first row and 7 to 9 in the second; checking a style in
			// one row clears the whole other row.
			UiCenteredRadioButton condition = (UiCenteredRadioButton) mRgUnderDetail.findViewById(id);
			if ( condition.isChecked() )
			{
				mRgUnderDetail2.clearCheck();
			}
		}
		else if (id == underline_7 || id == underline_8 || id == underline_9)
		{
			UiCenteredRadioButton condition = (UiCenteredRadioButton) mRgUnderDetail2.findViewById(id);
			if ( condition.isChecked() )
			{
				mRgUnderDetail.clearCheck();
			}
		}
	}

	@Override
	public void onRefresh()
	{
		super.onRefresh();
		// Each refresh reloads every widget from the core state.
		updateUI();
	}
	
	/**
	 * Resets every effect widget, sets each from the current FontInfo, hides controls the document
	 * type does not support, and attaches the listeners last.
	 */
	private void updateUI()
	{
		final FontInfo fontInfo = getCoreInterface().getFontInfo();
		
		mCbBold.setChecked( false );
		mCbItalic.setChecked( false );
		mCbOutline.setChecked( false );
		mCbStrike.setChecked( false );
		mCbStrikeTwo.setChecked( false );
		mCbUnderLine.setChecked( false );
		mLlUnderlineDetail.setVisibility( View.GONE );
		// Both rows are first set to key 0, the placeholder entry of the map, so no real style
		// button is left selected from the last refresh.
		mRgUnderDetail.check( UNDERLINE_TYPE_MAP.keyAt( 0 ) );
		mRgUnderDetail2.check( UNDERLINE_TYPE_MAP.keyAt( 0 ) );
		
		mCbEmboss.setChecked( false );
		mCbEngrave.setChecked( false );
		mCbSuperScript.setChecked( false );
		mCbSubScript.setChecked( false );
		
		mCbSuperScript_2003.setChecked( false );
		mCbSubScript_2003.setChecked( false );
		
		if (fontInfo.bBold)
		{
			mCbBold.setChecked( true );
		}
		
		if (fontInfo.bItalic)
		{
			mCbItalic.setChecked( true );
		}
		
		if (fontInfo.bOutline)
		{
			mCbOutline.setChecked( true );
		}
		
		if (fontInfo.bStrikeout)
		{
			mCbStrike.setChecked( true );
		}
		if (fontInfo.bStrikeout_two)
		{
			mCbStrikeTwo.setChecked( true );
		}

		if (fontInfo.bUnderLine)
		{
			mCbUnderLine.setChecked( true );
			
			// slide 2003 버전의 경우 언더라인 스타일 설정 선택 항목 표시하지 않음.
			if( getType() == DocumentType.SLIDE && getCoreInterface().isDocType2003() ) {}
			else
			{
				mLlUnderlineDetail.setVisibility( View.VISIBLE );
				
				// The style ordinal chooses the row. With six buttons in the first row, ordinals 1
				// to 6 check a button there and higher ordinals check the second row;
				// keyAt(ordinal) turns the ordinal into the n-th smallest button id.
				if ( fontInfo.nUnderLine != FontUnderLine.None && fontInfo.nUnderLine.ordinal() <= mRgUnderDetail.getChildCount() )
				{
					mRgUnderDetail.check( UNDERLINE_TYPE_MAP.keyAt( fontInfo.nUnderLine.ordinal() ) );
				}
				else if ( fontInfo.nUnderLine != FontUnderLine.None && fontInfo.nUnderLine.ordinal() > mRgUnderDetail.getChildCount() )
				{
					mRgUnderDetail2.check( UNDERLINE_TYPE_MAP.keyAt( fontInfo.nUnderLine.ordinal() ) );
				}
			}

		}

		// Both the normal and the 2003 position boxes follow the same value, since only one set is
		// visible at a time.
		if (fontInfo.ePosition == FontPosition.SubScript)
		{
			mCbSubScript.setChecked( true );
			mCbSubScript_2003.setChecked( true );
		}
		else if (fontInfo.ePosition == FontPosition.SuperScript)
		{
			mCbSuperScript.setChecked( true );
			mCbSuperScript_2003.setChecked( true );
		}
		else
		{
			mCbSubScript.setChecked( false );
			mCbSubScript_2003.setChecked( false );
			mCbSuperScript.setChecked(false);
			mCbSuperScript_2003.setChecked(false);
		}
		
		if( fontInfo.eRelirf == FontRelief.Emboss)
		{
			mCbEmboss.setChecked( true ); 
		}
		else if( fontInfo.eRelirf == FontRelief.Engrave)
		{
			mCbEngrave.setChecked( true );
		}
		else if( fontInfo.eRelirf == FontRelief.Complex)
		{
			mCbEmboss.setChecked( true ); 
			mCbEngrave.setChecked( true );
		}
		
		// Visibility is set on every refresh: sheets hide double strike, outline and the relief
		// group, and 2003 slides swap the position area for the 2003 position boxes.
		if( getType() == DocumentType.SHEET )
		{
			mCbStrikeTwo.setVisibility( View.GONE );
			mCbOutline.setVisibility( View.GONE );
			mGrpCubicEffect.setVisibility( View.GONE );
		}
		else if( getType() == DocumentType.SLIDE )
		{
			if( getCoreInterface().isDocType2003() )
			{
				mCbStrike.setVisibility( View.GONE );
				mCbStrikeTwo.setVisibility( View.GONE );
				mCbOutline.setVisibility( View.GONE );
				mGrpCubicEffect.setVisibility( View.GONE );
				
				mPositionEffectArea.setVisibility( View.GONE );
				mCbSuperScript_2003.setVisibility( View.VISIBLE );
				mCbSubScript_2003.setVisibility( View.VISIBLE );				
			}
			else
			{
				mCbOutline.setVisibility( View.GONE );
				mGrpCubicEffect.setVisibility( View.GONE );
				
				// When the core reports extension type 1, single strike is hidden as well.
				if( getCoreInterface().getDocumentExtType() == 1 )
				{
					mCbStrike.setVisibility( View.GONE );
				}
			}
		}
		
		// The palette is told the underline color; the method name says it selects it only if it
		// can.
		mPalatteUnderLineColor.setSelectIfPossible(fontInfo.nUnderColor);
		
		mCbBold.setOnClickListener(this);
		mCbItalic.setOnClickListener(this);
		mCbUnderLine.setOnClickListener(this);
		mCbStrike.setOnClickListener(this);
		mCbStrikeTwo.setOnClickListener(this);
		mCbOutline.setOnClickListener(this);
		mCbSuperScript_2003.setOnClickListener(this);
		mCbSubScript_2003.setOnClickListener(this);
		
		mCbEmboss.setOnClickListener(this);
		mCbEngrave.setOnClickListener(this);
		mCbSuperScript.setOnClickListener(this);
		mCbSubScript.setOnClickListener(this);
		mCbUppercase.setOnClickListener(this);
		mCbLowercase.setOnClickListener(this);
		
		mRgUnderDetail.setOnCheckedChangeListener(this);
		mRgUnderDetail2.setOnCheckedChangeListener(this);
		
		mPalatteUnderLineColor.setOnColorChangedListener(this);
	}
	
	@Override
	public boolean onKey(View v, int keycode, KeyEvent event)
	{	
		// A space key press on a checkbox is passed to onClick with the box as it stands, since
		// this method does not toggle it; returning true consumes the key, and any other key is
		// left to the default handling.
		if( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			if( v instanceof CheckBox )
			{
				switch( keycode )
				{
					case KeyEvent.KEYCODE_SPACE:
						{
							onClick( v );
							return true;
						}
				}				
			}
		}
		
		return false;
	}
	
	/**
	 * BTN_LOWER_ENABLE leaves only lowercase clickable and shows uppercase checked;
	 * BTN_UPPER_ENABLE is the mirror; the two remaining values set both buttons enabled or both
	 * disabled, and both unchecked.
	 */
	private void toggleForLowerUpper( LOWER_UPPER_TYPE nEnableType )
	{
		if( nEnableType.equals( LOWER_UPPER_TYPE.BTN_LOWER_ENABLE ) )
		{
			mCbLowercase.setEnabled( true );
			mCbUppercase.setEnabled( false );
			
			mCbLowercase.setChecked( false );
			mCbUppercase.setChecked( true );
		}
		else if( nEnableType.equals( LOWER_UPPER_TYPE.BTN_UPPER_ENABLE ) )
		{
			mCbLowercase.setEnabled( false );
			mCbUppercase.setEnabled( true );
			
			mCbLowercase.setChecked( true );
			mCbUppercase.setChecked( false );
		}
		else if( nEnableType.equals( LOWER_UPPER_TYPE.BTN_LOWER_UPPER_ENABLE ) )
		{
			mCbLowercase.setEnabled( true );
			mCbUppercase.setEnabled( true );
			
			mCbLowercase.setChecked( false );
			mCbUppercase.setChecked( false );
		}
		else if( nEnableType.equals( LOWER_UPPER_TYPE.BTN_LOWER_UPPER_DISABLE ) )
		{
			mCbLowercase.setEnabled( false );
			mCbUppercase.setEnabled( false );
			
			mCbLowercase.setChecked( false );
			mCbUppercase.setChecked( false );
		}
	}
	
	/**
	 * Returns true when the text contains at least one ASCII letter; null or empty text gives
	 * false. Example: "a1" gives true, a string of digits or only non-Latin letters gives false.
	 */
	private boolean isExistEng( String strText )
	{	
		if( strText == null || strText.length() < 1 )
			return false;
		
		char nChch = 0;
		for( int i = 0 ; i < strText.length() ; i ++ )
		{
			nChch = strText.charAt( i );
			
			if( nChch >= 'A' && nChch <= 'Z' ) return true;
			else if( nChch >= 'a' && nChch <= 'z' ) return true;
		}
		
		return false;
	}
}
