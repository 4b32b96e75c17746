/*
 * Builds a paragraph direction page with a radio group of text flow buttons and a two-row list for
 * left-to-right or right-to-left paragraph direction. onCreateView picks the button table and
 * function table for the document type, registers itself as click listener on each button and as
 * item listener on the list, and hides buttons that do not apply. init then checks the button and
 * row that match the core's paragraph info. Button ids and function codes are parallel arrays: a
 * tapped button's index in the button table selects the code passed to setTextFlow.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelParagraphDirectionPropertyEditPage extends  UiPropertyEditPage implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    
    /**
     * These values equal the list row positions of the shared adapter, whose rows are
     * left-to-right and then right-to-left.
     */
    static final int eEV_DIRECTION_LEFT_TO_RIGHT = 0;
    static final int eEV_DIRECTION_RIGHT_TO_LEFT = 1;
    
    /**
     * Slide buttons in layout order. Entry i pairs with slideFunctionId[i], so stacked
     * right-to-left sends 6 and stacked left-to-right sends 7.
     */
    private static int[] directionButtonId = { R.id.direction_horizontal, R.id.direction_vertical, R.id.direction_rotate90, 
        R.id.direction_rotate270,R.id.direction_stacked_rtl,R.id.direction_stacked_ltr };
    /**
     * Word buttons, paired with wordFunctionId by index. Horizontal rotate at index 4 sends text
     * flow 2, and stacked right-to-left sends 6.
     */
    private static int[] wordDirectionButtonId = { R.id.direction_horizontal, R.id.direction_vertical, R.id.direction_rotate90, 
        R.id.direction_rotate270,R.id.direction_horizontal_rotate,R.id.direction_stacked_rtl };
    private static int[] wordFunctionId = { 1, 3, 4, 5, 2, 6 };
    
    private static int[] slideFunctionId = { 1, 3, 4, 5, 6, 7 };
    
    RadioGroup      m_oGrpDirection        = null;
    ListView        m_oListDirectionalilty = null;
    boolean         bStackRtlButton;
    /**
     * Function table chosen in onCreateView and read by init and onClick; it must be set before
     * either of them runs.
     */
    int[] mCurrentFunctions = null;
        
    public UiPanelParagraphDirectionPropertyEditPage() {
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        
        View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_paragraph_direction);
        
        
        m_oGrpDirection = (RadioGroup)oView.findViewById( R.id.grp_direction_textdirection );
        if ( getType() == UDM.DocumentType.WORD) {
            for (int i = 0 ; i < wordDirectionButtonId.length ; i++) {
                // Each button gets a click listener rather than the group getting a check
                // listener, so only user taps reach onClick and the check made in init sends
                // nothing to the core.
                m_oGrpDirection.findViewById(wordDirectionButtonId[i]).setOnClickListener( this );
            }
        } else {
            for (int i = 0 ; i < directionButtonId.length ; i++) {
                m_oGrpDirection.findViewById(directionButtonId[i]).setOnClickListener( this );
            }
        }
        
        m_oListDirectionalilty = (ListView)oView.findViewById( R.id.list_directionality );
        // The list reuses the adapter from the directionality page, whose rows are in the same
        // order as the direction constants.
        m_oListDirectionalilty.setAdapter( new UiPanelParagraphDirectionalityEditPage.DirectionaliltyListAdapter() );
        m_oListDirectionalilty.setOnItemClickListener( this );
        
        RadioButton stackRTLButton = (RadioButton)m_oGrpDirection.findViewById(R.id.direction_stacked_rtl);
        RadioButton stackLTRButton = (RadioButton)m_oGrpDirection.findViewById(R.id.direction_stacked_ltr);
        RadioButton direction5Button = (RadioButton)m_oGrpDirection.findViewById(R.id.direction_horizontal_rotate);

        if ( getType() == UDM.DocumentType.WORD ) {
            stackLTRButton.setVisibility(View.GONE);
            mCurrentFunctions = wordFunctionId;
        } else {
            // For extension type 1 only horizontal and vertical stay visible. Other non-Word
            // documents just lose horizontal rotate, which has no slot in the slide table.
            if (getCoreInterface().getDocumentExtType() == 1) {
                RadioButton stackRotate90Button = (RadioButton)m_oGrpDirection.findViewById(R.id.direction_rotate90);
                RadioButton stackRotate270Button = (RadioButton)m_oGrpDirection.findViewById(R.id.direction_rotate270);
                
                stackRotate90Button.setVisibility(View.GONE);
                stackRotate270Button.setVisibility(View.GONE);
                direction5Button.setVisibility(View.GONE);
                stackRTLButton.setVisibility(View.GONE);
                stackLTRButton.setVisibility(View.GONE);
                mCurrentFunctions = slideFunctionId;
            } else {
                direction5Button.setVisibility(View.GONE);
                mCurrentFunctions = slideFunctionId;
            }
        }
        init();
        return oView;
    }
    
    private void init() {
        
        CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
        
        // linear search: the function table is not sorted
        int nPosition = -1;
        for (int i = 0; i < mCurrentFunctions.length; i++) {
            if (mCurrentFunctions[i] == oInfo.nTextFlow) {
                nPosition = i;
                break;
            }
        }
        // A text flow not found in the table falls back to position 0, the horizontal button.
        // Example for a slide: nTextFlow 5 is at index 3, so direction_rotate270 is checked.
        if (nPosition <= -1)
            nPosition = 0;
        int nSelectedId;
        if ( getType() == UDM.DocumentType.WORD )
            nSelectedId = wordDirectionButtonId[nPosition];
        else
            nSelectedId = directionButtonId[nPosition];
        m_oGrpDirection.check(nSelectedId);
        // nParaDirection is used directly as the list row, which works because row 0 is
        // left-to-right and row 1 is right-to-left.
        m_oListDirectionalilty.setItemChecked( oInfo.nParaDirection, true);
    }
    
    @Override
    public void onClick(View view) {        
        
        // The view's parent is cast to RadioGroup, and the id check below limits the handler to
        // buttons of the text direction group.
        RadioGroup parent = (RadioGroup)view.getParent();
        CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
        int nPosition;
        int nFunction;
        int nViewId = view.getId(); 
        
        if ( parent.getId() == R.id.grp_direction_textdirection ) {
            if ( getType() == UDM.DocumentType.WORD )
                nPosition = indexOfId(wordDirectionButtonId, nViewId);
            else
                nPosition = indexOfId(directionButtonId, nViewId);
            // The button's index picks the function code. setTextFlow is called only when that
            // code differs from the current flow, so tapping the active button does nothing.
            nFunction = mCurrentFunctions[nPosition];
            if ( oInfo.nTextFlow !=  nFunction)
                getCoreInterface().setTextFlow(nFunction);
        }
    }

    /**
     * Returns the position of nId in ids, or -1 when it is absent.
     */
    private static int indexOfId(int[] ids, int nId) {
        // linear search: the button tables are in layout order, not sorted
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == nId)
                return i;
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();

        // Positions other than the two direction rows are ignored, and the direction is set only
        // when it changes.
        if( position == eEV_DIRECTION_LEFT_TO_RIGHT ) {
            if( oInfo.nParaDirection != eEV_DIRECTION_LEFT_TO_RIGHT )
                getCoreInterface().setTextDirection(eEV_DIRECTION_LEFT_TO_RIGHT);

        } else if( position == eEV_DIRECTION_RIGHT_TO_LEFT ) {
            if ( oInfo.nParaDirection != eEV_DIRECTION_RIGHT_TO_LEFT )
                getCoreInterface().setTextDirection(eEV_DIRECTION_RIGHT_TO_LEFT);
        }

    }
}
