/*
 * Offers paragraph text styles as radio buttons and applies the chosen one to the document core as
 * a FontStyle. onCreateView builds the buttons, and a single click listener shared by them maps
 * the clicked view id to a FontStyle and writes it; onCreate then checks the button for the style
 * the core reports. The buttons' position in childIds is tied to FontStyle ordinals: a style of
 * ordinal n checks childIds[n - 1]. The underline title is wired through its wrapping frame rather
 * than its radio button, and updateUI rechecks the group for that case.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.CoCoreFunctionInterface.FontStyle;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/**
 * 문서, 프레젠테이션 도구모음 > 옵션 > Text Style
 */
public class UiPanelStyleTextPropertyEditPage extends UiPropertyEditPage implements RadioGroup.OnCheckedChangeListener{

    RadioGroup m_grpStyle = null;
    /**
     * Radio button ids indexed by FontStyle ordinal minus one, so their order must follow the
     * declaration order of FontStyle.
     */
    int childIds[] = {
        R.id.style_none,
        R.id.style_title_left,
        R.id.style_title_center,
        R.id.style_title_underline,
        R.id.style_subtitle,
        R.id.style_strong_highlight,
        R.id.style_strong_reference
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_style_text);
        
        m_grpStyle = (RadioGroup)oView.findViewById(R.id.grp_style);
        
        try {
            
            View.OnClickListener makeSoundEffect = new View.OnClickListener() {
                  @Override
                  public void onClick(View v)
                  {
                      // Ids that match no branch leave the style as Other, which is still sent to
                      // the core at the end.
                      FontStyle eStyle = FontStyle.Other;
                      final int nItemID = v.getId();
                      
                      if (nItemID == R.id.style_none)
                          eStyle = FontStyle.Standard;
                      else if (nItemID == R.id.style_title_left)
                          eStyle = FontStyle.Title1;
                      else if (nItemID == R.id.style_title_center)
                          eStyle = FontStyle.Title2;
                      else if (nItemID == R.id.style_subtitle)
                          eStyle = FontStyle.Subtitle;
                      else if (nItemID == R.id.style_title_underline_frame) {
                             // For the underline title the style is written and then read back so
                             // updateUI checks the button, since the radio button inside the frame
                             // gets no click of its own.
                             eStyle = FontStyle.UnderLine;
                             getCoreInterface().setFontStyle(eStyle);
                             CoCoreFunctionInterface.FontStyle fontStyle = getCoreInterface().getFontStyle();
                             updateUI(fontStyle);
                      }
                      else if (nItemID == R.id.style_strong_highlight)
                          eStyle = FontStyle.StrongHighlight;
                      else if (nItemID == R.id.style_strong_reference)
                          eStyle = FontStyle.StrongReference;
                      
                      // Every branch reaches this write, including the underline case, so each
                      // click sends one style to the core and the underline click sends it again.
                      getCoreInterface().setFontStyle(eStyle);
                  }
                  
                  private FontStyle getStyle(int nResId) {
                      FontStyle eStyle = FontStyle.Other;
                      
                      if (nResId == R.id.style_none)
                          eStyle = FontStyle.Standard;
                      else if (nResId == R.id.style_title_left)
                          eStyle = FontStyle.Title1;
                      else if (nResId == R.id.style_title_center)
                          eStyle = FontStyle.Title2;
                      else if (nResId == R.id.style_subtitle)
                          eStyle = FontStyle.Subtitle;
                      else if (nResId == R.id.style_title_underline)
                          eStyle = FontStyle.UnderLine;
                      else if (nResId == R.id.style_strong_highlight)
                          eStyle = FontStyle.StrongHighlight;
                      else if (nResId == R.id.style_strong_reference)
                          eStyle = FontStyle.StrongReference;
                      
                      return eStyle;
                  }
              };

              RadioButton oNoneButton = (RadioButton)oView.findViewById(R.id.style_none);
              oNoneButton.setOnClickListener(makeSoundEffect);
              
              RadioButton oTitleLeftButton = (RadioButton)oView.findViewById(R.id.style_title_left);
              oTitleLeftButton.setOnClickListener(makeSoundEffect);
              
              RadioButton oTitleCenterButton = (RadioButton)oView.findViewById(R.id.style_title_center);
              oTitleCenterButton.setOnClickListener(makeSoundEffect);
        
              
              // The underline title is clicked through its frame; the radio button inside it gets
              // no click listener.
              FrameLayout otitleUnderlineButton = (FrameLayout)oView.findViewById(R.id.style_title_underline_frame);
              otitleUnderlineButton.setOnClickListener(makeSoundEffect);
              
              RadioButton oUnderlineButton = (RadioButton)oView.findViewById(R.id.style_title_underline);
              // The label's text width in its own paint is measured so the underline image below
              // it can be set to the same width.
              float fWidth = oUnderlineButton.getPaint().measureText((String) oUnderlineButton.getText());
              
              ImageView oUnderlineIamge = (ImageView)oView.findViewById(R.id.style_title_underline_image);
              oUnderlineIamge.getLayoutParams().width = (int)fWidth;
              
              
              RadioButton oSubtitleButton = (RadioButton)oView.findViewById(R.id.style_subtitle);
              oSubtitleButton.setOnClickListener(makeSoundEffect);
              
              RadioButton oStrongHighlightButton = (RadioButton)oView.findViewById(R.id.style_strong_highlight);
              // Wraps the label in italic markup so this option shows in the style it applies.
              oStrongHighlightButton.setText(Html.fromHtml("<i>" + oStrongHighlightButton.getText() + "</i>"));
              oStrongHighlightButton.setOnClickListener(makeSoundEffect);
      
              RadioButton oButton = (RadioButton)oView.findViewById(R.id.style_strong_reference);
              oStrongHighlightButton.setOnClickListener(makeSoundEffect);
              // Adds the underline paint flag so this label is drawn underlined.
              oButton.setPaintFlags(oButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
              oButton.setOnClickListener(makeSoundEffect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return oView;
    }
    
    @Override
    public void onCreate() {
        FontStyle eStyle = getCoreInterface().getFontStyle();
        
        if (eStyle != FontStyle.Other) {
            // Other has no button, so nothing is checked for it; a style of ordinal 1 checks
            // childIds[0].
            m_grpStyle.check(childIds[eStyle.ordinal() - 1]);
        }
        
        // 버튼 리스너를 연결한다.
        m_grpStyle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
    
    ////////////////////////////////////////////////////////////////////
    // Style Update
    ////////////////////////////////////////////////////////////////////
    
    
    public void updateUI(FontStyle fontStyle){
        // Unlike onCreate, Other checks the none button here instead of leaving the group
        // unchanged.
        if (fontStyle == FontStyle.Other){
            m_grpStyle.check(R.id.style_none);
        }else {
            m_grpStyle.check(childIds[fontStyle.ordinal() - 1]);
        }
    }
}
