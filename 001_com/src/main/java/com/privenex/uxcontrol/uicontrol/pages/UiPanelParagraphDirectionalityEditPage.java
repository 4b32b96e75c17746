/*
 * Builds the paragraph directionality page: a list of left-to-right and right-to-left rows, plus a
 * text flow radio group shown only when isEnableDirection allows it for the current object type.
 * onCreateView sets up the group's buttons for the document type, picks the matching function
 * table, and attaches the list adapter and listeners. init then checks the button and row that
 * reflect the core's paragraph info. Changes go back through onCheckedChanged to setTextFlow and
 * through onItemClick to setTextDirection, and both first compare against fresh paragraph info.
 * The nested adapter is also used by the direction page.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.CommonContext;
import com.privenex.common.UDM;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelParagraphDirectionalityEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    
    /**
     * Direction values double as list positions in DirectionaliltyListAdapter, so a row index, a
     * paragraph direction and the argument to setTextDirection all share one numbering.
     */
    private interface Direction {
        
        int LEFT_TO_RIGHT = 0;
        int RIGHT_TO_LEFT = 1;
        
    }
    
    private static int[] directionButtonId = { R.id.direction_horizontal, R.id.direction_vertical, R.id.direction_rotate90, 
        R.id.direction_rotate270,R.id.direction_stacked_rtl,R.id.direction_stacked_ltr };
    /**
     * The Word table has no stacked buttons. Entry i pairs with wordFunctionId[i], so horizontal
     * rotate at index 4 maps to text flow 2.
     */
    private static int[] wordDirectionButtonId = { R.id.direction_horizontal, R.id.direction_vertical, R.id.direction_rotate90, 
        R.id.direction_rotate270,R.id.direction_horizontal_rotate };
    private static int[] wordFunctionId = { 1, 3, 4, 5, 2 };
    
    private static int[] slideFunctionId = { 1, 3, 4, 5, 6, 7 };
    
    RadioGroup      m_oGrpDirection        = null;
    ListView        m_oListDirectionalilty = null;
    boolean         bStackRtlButton;
    /**
     * Set only when the group is shown and null otherwise; init reads it only for a visible group.
     */
    int[] mCurrentFunctions = null;
        
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        
        View oView = PropertyViewFactory.getView(R.layout.frame_page_word_property_paragraph_direction);
        
        
        m_oGrpDirection = (RadioGroup)oView.findViewById( R.id.grp_direction_textdirection );
        if(isEnableDirection() ) {
            m_oGrpDirection.setVisibility(View.VISIBLE);
            // The listener is attached before init, so the check made in init reaches
            // onCheckedChanged. The comparison there skips setTextFlow when the checked button
            // already matches the current flow.
            m_oGrpDirection.setOnCheckedChangeListener( this );
            
            if ( getType() == UDM.DocumentType.WORD) {
                int objectType = getCoreInterface().getCurrentObjectType();
                final EV.CARET_INFO cursorType = getCoreInterface().getCaretInfo();
                
                for (int i = 0 ; i < wordDirectionButtonId.length ; i++) {
                    View view = m_oGrpDirection.findViewById(wordDirectionButtonId[i]);
                    view.setVisibility(View.VISIBLE);
                    // Rotate 90 and rotate 270 are disabled and unfocusable when the object type
                    // is 3 or 0 and the caret's frame type is 1. In every other case, each Word
                    // button is enabled and focusable.
                    if(wordDirectionButtonId[i] == R.id.direction_rotate90 || wordDirectionButtonId[i] == R.id.direction_rotate270) {
                        if(objectType == 3 || objectType == 0) {
                            if(cursorType.nFrameType == 1) {
                                view.setEnabled(false);
                                view.setFocusable(false);
                            } else {
                                view.setEnabled(true);
                                view.setFocusable(true);
                            }
                        } else {
                            view.setEnabled(true);
                            view.setFocusable(true);
                        }
                    } else {
                        view.setEnabled(true);
                        view.setFocusable(true);
                    }
                }
                mCurrentFunctions = wordFunctionId;
            } else {
                for (int i = 0 ; i < directionButtonId.length ; i++) {
                    View view = m_oGrpDirection.findViewById(directionButtonId[i]);
                    // For extension type 1 only horizontal and vertical are made visible here, and
                    // the other buttons keep whatever visibility the layout gives them. Other
                    // extension types show all six.
                    if ( getCoreInterface().getDocumentExtType() == 1) {
                        if (directionButtonId[i] == R.id.direction_horizontal
                                || directionButtonId[i] == R.id.direction_vertical)
                            view.setVisibility(View.VISIBLE);
                    } else
                        view.setVisibility(View.VISIBLE);
                }
                mCurrentFunctions = slideFunctionId;
            }
        } else
            m_oGrpDirection.setVisibility(View.GONE);
        
        m_oListDirectionalilty = (ListView)oView.findViewById( R.id.list_directionality );
        
        m_oListDirectionalilty.setSelector( R.drawable.panel_icon_press_select_gridview);
        m_oListDirectionalilty.setAdapter( new DirectionaliltyListAdapter() );
        m_oListDirectionalilty.setOnItemClickListener( this );

        init();
        return oView;
    }
    
    private void init() {
        
        CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
        
        // The group is matched to the current text flow only when it is shown, and a flow not in
        // the table falls back to position 0. Example for Word: nTextFlow 2 sits at index 4, so
        // direction_horizontal_rotate is checked.
        if ( m_oGrpDirection.getVisibility() == View.VISIBLE ) {
            int nPosition = findItemIndex(mCurrentFunctions, oInfo.nTextFlow);
            if (nPosition <= -1)
                nPosition = 0;
            int nSelectedId = 0;
            if ( getType() == UDM.DocumentType.WORD) {
                nSelectedId = wordDirectionButtonId[nPosition];
            } else {
                nSelectedId = directionButtonId[nPosition];
            }
            m_oGrpDirection.check(nSelectedId);
        }
        // nParaDirection is used as the row position, which matches the adapter's order.
        m_oListDirectionalilty.setItemChecked( oInfo.nParaDirection, true);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        
        int nPosition;
        int nFunction;
        
        // checkedId is mapped back to its index in the button table, and that index selects the
        // same slot in mCurrentFunctions.
        if ( getType() == UDM.DocumentType.WORD )
            nPosition = findItemIndex(wordDirectionButtonId, checkedId);
        else
            nPosition = findItemIndex(directionButtonId, checkedId);
        nFunction = mCurrentFunctions[nPosition];
        
        CoCoreFunctionInterface.ParagraphInfo oInfo = getCoreInterface().getParagraphInfo();
        if ( oInfo.nTextFlow !=  nFunction)
            getCoreInterface().setTextFlow(nFunction);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        CoCoreFunctionInterface.ParagraphInfo paraInfo = this.getCoreInterface().getParagraphInfo();
        
        // Only rows 0 and 1 act, and setTextDirection is called only when the paragraph's
        // direction differs from the tapped row.
        if ( position == Direction.LEFT_TO_RIGHT ) {
            
            if ( paraInfo.nParaDirection != Direction.LEFT_TO_RIGHT )
                getCoreInterface().setTextDirection(Direction.LEFT_TO_RIGHT);
            
        } else if ( position == Direction.RIGHT_TO_LEFT ) {
            
            if ( paraInfo.nParaDirection !=Direction.RIGHT_TO_LEFT )
                getCoreInterface().setTextDirection(Direction.RIGHT_TO_LEFT);
            
        }
    }
        
    /**
     * Two-row adapter for the direction list. Rows are built from arrayDirection, whose order
     * makes each row's position equal its direction value.
     */
    static public class DirectionaliltyListAdapter extends BaseAdapter {
        
        int[] arrayDirection = { Direction.LEFT_TO_RIGHT, Direction.RIGHT_TO_LEFT };
        
        @Override
        public int getCount() {

            return arrayDirection.length;
        }

        @Override
        public Object getItem(int position) {

            return arrayDirection[position];
        }

        @Override
        public long getItemId(int position) {

            // Every row reports id 0; the listeners here use the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as it is, and a new one is inflated from the application
            // context with no parent. In either case the icon, text and background are reset for
            // the row's direction.
            if ( convertView == null ) {
                LayoutInflater inflater;
                inflater = (LayoutInflater) CommonContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.frame_listcontrol_common_direction_list_item, null);
            }
            
            ImageView oIconView = (ImageView)convertView.findViewById( R.id.icon );
            TextView otextView = (TextView)convertView.findViewById( R.id.text);
            
            // Any value other than left-to-right gets the right-to-left icon and text.
            if( (Integer)getItem(position) == Direction.LEFT_TO_RIGHT ) {
                oIconView.setBackgroundResource( R.drawable.panel_icon_direction08_selector );
                otextView.setText(R.string.string_text_direction_lefttoright);
            } else {
                oIconView.setBackgroundResource( R.drawable.panel_icon_direction09_selector );
                otextView.setText(R.string.string_text_direction_righttoleft);
            }
            convertView.setBackgroundResource(R.drawable.common_listitem_check_selector);
            
            return convertView;
        }
    }
    
    /**
     * Linear search that returns the first index holding nValue, or -1 when none does.
     */
    public int findItemIndex(int[] array, int nValue) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == nValue) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Reads the current object type and decides whether the text flow group is shown. Traced case
     * by case, it returns false only for object type 18 and true for every other value, whatever
     * the document type.
     */
    private boolean isEnableDirection(){
        int objectType = getCoreInterface().getCurrentObjectType();
        boolean isRectangleType = (objectType == 6)?true:false;
        boolean isTextFrameType = (objectType == 7)?true:false;
        boolean isImageBlankObj = (objectType == 18)?true:false;
        boolean isCellMark = (objectType == 2) ? true :false;
        boolean isTableObj = (objectType == 4)?true:false;
        boolean isRootObject = (objectType == 0)?true:false;
        
        boolean enable = false;
        if(isCellMark) enable =true;
        else if(isRectangleType && !isTextFrameType && !isImageBlankObj){
            enable =true;
        } else if ( !isRectangleType && !isTextFrameType && !isImageBlankObj ) {// not rect, not textbox, not blank obj
            enable = true;
        } else if(isTextFrameType && !isImageBlankObj ){
            enable = true;
        } else if(isTableObj &&!isImageBlankObj ){
            enable =true;
        } else if ( isRootObject && getType() == UDM.DocumentType.WORD) {
            enable = false;
        } else if (getType() == UDM.DocumentType.SLIDE) {
            enable = false;
        }
        return enable;
    }
}
