/*
 * Builds the paragraph alignment property page, adding a vertical alignment radio group to the
 * horizontal one its superclass handles. onCreateView inflates the layout and binds both groups.
 * onCreate then checks the vertical button that matches the core's current state while that
 * group's listener is detached, and attaches it again so later taps reach onCheckedChanged and go
 * to setParagraphAlign. Which state is read depends on the document type and the current object
 * type.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.os.SystemClock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;

public class UiPanelParagraphAlignmentPropertyEditPage extends UiPanelShapeParagraphAlignmentPropertyEditPage {
    
    /**
     * Maps vertical radio button ids to align modes. Key -1 is the id RadioGroup reports when
     * nothing is checked, so a cleared group maps to None. Lookups run both ways: by key in
     * onCheckedChanged, and by value through indexOfValue and keyAt in updateUI.
     */
    private static final SparseArray<CoCoreFunctionInterface.AlignMode> ALIGN_MODE_MAP = new SparseArray<>();
    
    static {
        ALIGN_MODE_MAP.append(-1, CoCoreFunctionInterface.AlignMode.None);
        ALIGN_MODE_MAP.append(R.id.valign_top, CoCoreFunctionInterface.AlignMode.VTop);
        ALIGN_MODE_MAP.append(R.id.valign_center, CoCoreFunctionInterface.AlignMode.VMiddle);
        ALIGN_MODE_MAP.append(R.id.valign_bottom, CoCoreFunctionInterface.AlignMode.VBottom);
    }
    
    private RadioGroup m_oGrpVertical;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {

        SystemClock.currentThreadTimeMillis();
        
        final View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_paragraph_alignment);
        final View WordSlideDividerLine = oView.findViewById(R.id.wordslide_divider_line);
        // The divider between the two sections is hidden for Word documents, which also lose the
        // vertical holder in updateUI.
        if (getType() == UDM.DocumentType.WORD) {
            WordSlideDividerLine.setVisibility(View.GONE);
        }
        
        SystemClock.currentThreadTimeMillis();
        
        // m_oGrpHorizontal is an inherited field, bound here to this page's layout. Both groups
        // get a 50 pixel minimum height.
        m_oGrpHorizontal = (RadioGroup)oView.findViewById( R.id.grp_alignment_horizontal );
        m_oGrpHorizontal.setMinimumHeight(50);
        m_oGrpVertical = (RadioGroup)oView.findViewById( R.id.grp_alignment_vertical );
        m_oGrpVertical.setMinimumHeight(50);

        return oView;
    }

    @Override
    public void onCreate() {
        // The listener is removed while super.onCreate and updateUI set the initial checks, so
        // programmatic check calls do not reach onCheckedChanged and send setParagraphAlign back
        // to the core. It is attached again only after the UI reflects the current state.
        m_oGrpVertical.setOnCheckedChangeListener(null);
        super.onCreate();
        updateUI();
        m_oGrpVertical.setOnCheckedChangeListener(this);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the vertical group is handled here; any other group, such as the horizontal one,
        // goes to the superclass.
        if(group.getId() == R.id.grp_alignment_vertical )
            getCoreInterface().setParagraphAlign( ALIGN_MODE_MAP.get(checkedId) );
        else
            super.onCheckedChanged(group, checkedId);
    }
    
    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * Selects the vertical button that matches the core's alignment for the current selection.
     * Slides always use paragraph info. Other documents use paragraph info for object types 9, 96,
     * 6 and 7, and the sheet alignment array for sheets. For Word, it hides the vertical holder
     * and restores horizontal alignment only.
     */
    private void updateUI()
    {
        
        if(getType() == UDM.DocumentType.SLIDE)
        { 

            CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();

            // button setting.
            if(oInfo.eVAlignMode.ordinal() > CoCoreFunctionInterface.AlignMode.None.ordinal())
            {
                // indexOfValue finds the map slot holding this mode, and keyAt turns it back into
                // the button id. A result of -1 means the mode has no button, and the check is
                // skipped. For example, VMiddle gives the slot of R.id.valign_center.
                int index = ALIGN_MODE_MAP.indexOfValue( oInfo.eVAlignMode );
                if ( index != -1 ) {
                    m_oGrpVertical.check(ALIGN_MODE_MAP.keyAt( index ));
                }
            }
                
        } else {
            
            int nObjectType = getCoreInterface().getCurrentObjectType();
            if ( nObjectType == 9 || nObjectType == 96 || nObjectType == 6 || nObjectType == 7) {
                CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
                if(oInfo.eVAlignMode.ordinal() > CoCoreFunctionInterface.AlignMode.None.ordinal())
                {
                    int index = ALIGN_MODE_MAP.indexOfValue( oInfo.eVAlignMode );
                    if ( index != -1 ) {
                        m_oGrpVertical.check(ALIGN_MODE_MAP.keyAt( index ));
                    }
                }
            } else if (getType() == UDM.DocumentType.SHEET) {
                // Element 1 of the sheet alignment array is taken as the vertical mode.
                CoCoreFunctionInterface.AlignMode[] oMode = getCoreInterface().getSheetAlignmentInfo();
                int index = ALIGN_MODE_MAP.indexOfValue( oMode[1] );
                if ( index != -1 ) {
                    m_oGrpVertical.check(ALIGN_MODE_MAP.keyAt( index ));
                }
                
            } else if(getType() == UDM.DocumentType.WORD) {
                // Word hides the holder_vertical view and then restores horizontal state through
                // the inherited updateHAlignmentState.
                final View horizontalView = getView().findViewById( R.id.holder_vertical );
                horizontalView.setVisibility( View.GONE );
                CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
                updateHAlignmentState(oInfo.eHAlignMode);
            }
        }
    }

}
