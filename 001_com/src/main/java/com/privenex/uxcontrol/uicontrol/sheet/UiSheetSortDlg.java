/*
 * Shows a spreadsheet sort dialog with up to three sort keys, each made of a key spinner and an
 * ascending/descending radio pair, plus a choice between sorting top-to-bottom or left-to-right.
 * The constructor only sets up per-key state; createView must then inflate the layout, build the
 * dialog, wire the controls, register for orientation notifications and show it. Selected key
 * names, directions and orientation live in fields, so they survive the dialog being rebuilt after
 * an orientation change. On OK, the three key names and directions are passed to the core's
 * sortData, and the listener is removed from the notification center.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.privenex.CommonContext;
import com.privenex.NotificationCenter;
import com.privenex.common.UxPopupPositionHelper;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiCenteredRadioButton;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;

public class UiSheetSortDlg implements UiUnitView.OnCommandListener, NotificationCenter.OnNotiFromNotiCenter
{
    /**
     * Values are indexes into every per-key array, and MAX (3) sizes those arrays and bounds every
     * per-key loop.
     */
    public interface KEY_TYPE
    {
        static final int PRIMARY = 0;
        static final int SECONDARY = 1;
        static final int TERNARY = 2;
        static final int MAX  = 3;
    }
    
    /**
     * Besides being stored as the current mode, the value is used as a child index in the
     * orientation RadioGroup, so LEFT_TO_RIGHT picks child 2 there.
     */
    public interface ORIENTATION_TYPE
    {
        static final int TOP_TO_BOTTOM = 0;
        static final int LEFT_TO_RIGHT = 2;
    }
    
    private UxSheetEditorActivity m_oActivity;
    private CoCoreFunctionInterface m_oCoreInterface;
    
    /**
     * Per-key arrays are all indexed by KEY_TYPE, so slot 0 of each belongs to the primary key,
     * slot 1 to the secondary and slot 2 to the ternary.
     */
    private ArrayList<String>[]         m_oListItems;
    private Spinner[]                   m_oSpinners;
    private SheetSortSpinnerAdapter[]   m_oAdapters;
    private boolean[]                   m_bKeyAscending;
    /**
     * A slot stays null until its spinner reports a selection, and every slot is reset to null
     * when the orientation changes; makeListItems skips null slots when filtering.
     */
    private String[]                    m_strSelectedKeys;
    private RadioGroup[]                m_oGroups;
    private LinearLayout[]              m_oKeysHolder;
    private UiCenteredRadioButton[][]   m_oGroupsRadionButton;
    
    private StyleableDialog m_oDialog;
    private View            m_oView;
    
    private RadioGroup      m_oOrientationGroup;
    
    /**
     * Kept in step with m_bSortByRows by the orientation listener: TOP_TO_BOTTOM goes with false,
     * LEFT_TO_RIGHT with true.
     */
    private int             m_nOrientationType;
    
    /**
     * Full key list last returned by the core for the current orientation, before per-key
     * filtering.
     */
    private ArrayList<String>   m_oStrList;
    private boolean             m_bSortByRows;
    
    /**
     * Resource id tables are indexed by KEY_TYPE so the loops in initSpinnerControls,
     * initRadioButtonControls and initControls can look up each key's views by index; each inner
     * pair holds the ascending button id first.
     */
    private int[]   nSpinnerResId           = new int[] { R.id.spinner_primary, R.id.spinner_second, R.id.spinner_third };
    private int[]   nRadioGroupResId        = new int[] { R.id.radio_group_1, R.id.radio_group_2, R.id.radio_group_3 };
    private int[]   nKeyHolderResId         = new int[] { R.id.primary_holder, R.id.second_holder, R.id.third_holder };
    private int[][] nRadionButtonGroupResId = new int[][] { { R.id.btn_ascending_1, R.id.btn_descending_1 }, { R.id.btn_ascending_2, R.id.btn_descending_2 },
            { R.id.btn_ascending_3, R.id.btn_descending_3 } };
    
    /**
     * Builds only the per-key state, with every key ascending and unselected and the mode
     * top-to-bottom; no view or dialog exists until createView runs.
     */
    @SuppressWarnings("unchecked")
    public UiSheetSortDlg(UxDocViewerBase a_oActivity)
    {
        m_oView = null;
        
        m_bSortByRows = false;
        
        m_oActivity = (UxSheetEditorActivity)a_oActivity;
        m_oCoreInterface = m_oActivity.getCoreInterface();
        
        m_oListItems = new ArrayList[KEY_TYPE.MAX];
        m_oSpinners = new Spinner[KEY_TYPE.MAX];
        m_oAdapters = new SheetSortSpinnerAdapter[KEY_TYPE.MAX];
        m_bKeyAscending = new boolean[KEY_TYPE.MAX];
        m_strSelectedKeys = new String[KEY_TYPE.MAX];
        m_oGroups = new RadioGroup[KEY_TYPE.MAX];
        m_oKeysHolder = new LinearLayout[KEY_TYPE.MAX];
        m_oGroupsRadionButton = new UiCenteredRadioButton[KEY_TYPE.MAX][2];

        for(int i = 0 ; i < KEY_TYPE.MAX ; i++)
        {
            m_oListItems[i] = new ArrayList<String>();
            m_bKeyAscending[i] =  true;
            m_strSelectedKeys[i] = null;
        }
                
        m_nOrientationType = ORIENTATION_TYPE.TOP_TO_BOTTOM;
    }
    
    public void createView()
    {
        // A throwaway FrameLayout is passed as parent with attachToRoot false, so the root's
        // layout params are resolved without adding the view anywhere.
        m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_sheet_sort_dlg, new FrameLayout(m_oActivity), false);
        m_oDialog = new StyleableDialog.Builder(m_oActivity,R.style.Polaris_Panel)
            .setTitle(R.string.string_dialog_sort_title)
            .setView(m_oView)
            .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                    // Sends the fields as they stand, so a key whose spinner has never reported a
                    // selection is passed as null.
                    m_oCoreInterface.sortData(m_strSelectedKeys[KEY_TYPE.PRIMARY], m_bKeyAscending[KEY_TYPE.PRIMARY], m_strSelectedKeys[KEY_TYPE.SECONDARY], 
                            m_bKeyAscending[KEY_TYPE.SECONDARY], m_strSelectedKeys[KEY_TYPE.TERNARY], m_bKeyAscending[KEY_TYPE.TERNARY]);

                    CommonContext.getNotiCenter().removeObserver(NotificationCenter.NOTIFY_ALL, UiSheetSortDlg.this);
                }
            })
             .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CommonContext.getNotiCenter().removeObserver(NotificationCenter.NOTIFY_ALL, UiSheetSortDlg.this);
                }
            })
            .create();
        // Width and height come from dimension resources and are written into the window
        // attributes before the first show, matching the rectangle onCalculatePosition uses.
        m_oDialog.getWindow().getAttributes().width = m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_sort_width);
        m_oDialog.getWindow().getAttributes().height = m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_sort_height);
        
        // A dim amount of zero leaves the sheet behind the dialog undimmed.
        m_oDialog.getWindow().getAttributes().dimAmount = 0.0f;
        
        // Controls must be wired after setView so findViewById on m_oView finds the dialog's
        // views, and before show so the first frame already holds the restored state.
        initControls();
        // Only orientation changes are subscribed; the button handlers remove the object with
        // NOTIFY_ALL.
        CommonContext.getNotiCenter().addObserver(NotificationCenter.NOTIFY_ORIENTATION_CHANGED, this);
        
        show(true);
    }
    
    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
    {
        switch(a_eCommand)
        {
        // The positive case has no break, so after sorting it falls through into the negative case
        // and runs that removal too.
        case eUC_DialogPositiveDismiss:
            m_oCoreInterface.sortData(m_strSelectedKeys[KEY_TYPE.PRIMARY], m_bKeyAscending[KEY_TYPE.PRIMARY], m_strSelectedKeys[KEY_TYPE.SECONDARY], 
                    m_bKeyAscending[KEY_TYPE.SECONDARY], m_strSelectedKeys[KEY_TYPE.TERNARY], m_bKeyAscending[KEY_TYPE.TERNARY]);

            CommonContext.getNotiCenter().removeObserver(NotificationCenter.NOTIFY_ALL, UiSheetSortDlg.this);
        case eUC_DialogNegativeDismiss:
            CommonContext.getNotiCenter().removeObserver(NotificationCenter.NOTIFY_ALL, this);
            break;
        default:
            break;
        }
    }
    

    public void onCalculatePosition()   // 대화상자 위치조정은 다이얼로그 사이즈를 먼저 얻어야 한다.
    {
        // The rectangle is built from the dimension resources rather than the dialog window's
        // measured size.
        Rect oDialogRect = new Rect(0, 0, m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_sort_width), 
                m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_sort_height));
        // When the helper returns null, gravity and offsets are left untouched and the window
        // keeps its default placement.
        Point oPopupPoint = UxPopupPositionHelper.getInstance().getPosition(m_oActivity, oDialogRect);
        if ( oPopupPoint != null )
        {
            // LEFT|TOP gravity makes the x and y offsets below measure from the top-left corner of
            // the screen area.
            m_oDialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
            
            WindowManager.LayoutParams oParam = m_oDialog.getWindow().getAttributes();
            oParam.x = oPopupPoint.x;
            oParam.y = oPopupPoint.y;
        }
    }
    
    public void show(boolean a_bShow)
    {
        // Position is recomputed on every call, including hide, so a dialog shown again lands
        // where the helper places it at that moment.
        onCalculatePosition();
        
        // Touching outside cancels the dialog; only the OK and Cancel handlers remove the
        // observer.
        m_oDialog.setCanceledOnTouchOutside(true);
        if ( a_bShow == true )
            m_oDialog.show();
        else
            m_oDialog.hide();
    }
    
    @Override
    public void onNotiFromNotiCenter(int what, Object... a_aoArgs)
    {
        switch ( what )
        {
            // Visibility is read before dismiss(), so only a dialog that was showing is shown again.
            // Key selections, directions and orientation are kept in fields, and initControls
            // restores them onto the new views.
            case NotificationCenter.NOTIFY_ORIENTATION_CHANGED:  // rebuild the dialog for the new configuration
                boolean bWasVisible = m_oDialog.isShowing();
                // Dismissing the old dialog does not remove the observer, so this object keeps
                // receiving later orientation notices and rebuilds again each time.
                m_oDialog.dismiss();
                
                m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_sheet_sort_dlg, new FrameLayout(m_oActivity), false);
                m_oDialog = new StyleableDialog.Builder(m_oActivity,R.style.Polaris_Panel)
                    .setTitle(R.string.string_dialog_sort_title)
                    .setView(m_oView)
                    .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            m_oCoreInterface.sortData(m_strSelectedKeys[KEY_TYPE.PRIMARY], m_bKeyAscending[KEY_TYPE.PRIMARY], m_strSelectedKeys[KEY_TYPE.SECONDARY], 
                                    m_bKeyAscending[KEY_TYPE.SECONDARY], m_strSelectedKeys[KEY_TYPE.TERNARY], m_bKeyAscending[KEY_TYPE.TERNARY]);

                            CommonContext.getNotiCenter().removeObserver(NotificationCenter.NOTIFY_ALL, UiSheetSortDlg.this);
                        }
                    })
                     .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommonContext.getNotiCenter().removeObserver(NotificationCenter.NOTIFY_ALL, UiSheetSortDlg.this);
                        }
                    })
                    .create();
                m_oDialog.getWindow().getAttributes().width = m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_sort_width);
                m_oDialog.getWindow().getAttributes().height = m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_sort_height);
                
                m_oDialog.getWindow().getAttributes().dimAmount = 0.0f;
                
                initControls();
                
                if(bWasVisible)
                    show(true);
                break;
        }
    }
    
    protected void initControls()
    {
        // Lists are filled first so the adapters created in initSpinnerControls wrap populated
        // lists, and spinners and radio groups must exist before updateKeyUI reads them.
        makeListItems(m_bSortByRows);
        initSpinnerControls();
        initRadioButtonControls();
        initOrientationRadioButton();

        for ( int i = 0; i < KEY_TYPE.MAX; ++i )
        {
            // Holders and button pairs are looked up after the other init steps but before
            // updateKeyUI, which dims and disables them.
            m_oKeysHolder[i] = (LinearLayout)m_oView.findViewById(nKeyHolderResId[i]);
            m_oGroupsRadionButton[i][0] = (UiCenteredRadioButton)m_oView.findViewById(nRadionButtonGroupResId[i][0]);
            m_oGroupsRadionButton[i][1] = (UiCenteredRadioButton)m_oView.findViewById(nRadionButtonGroupResId[i][1]);
        }
        
        // Example: if the core reports two sort ranges, keys 0 and 1 are enabled and key 2 is
        // dimmed and disabled.
        updateKeyUI(m_bSortByRows);
    }
    
    private void updateKeyUI(boolean bSortByRows)
    {
        // The core's range count for the current orientation decides how many of the three keys
        // are usable; any count of three or more enables them all.
        int nCount = m_oCoreInterface.getSortRangeCount(bSortByRows);
        
        for ( int i = 0; i < KEY_TYPE.MAX; ++i )
        {
            if( i < nCount )
            {
                m_oKeysHolder[i].setAlpha(1.0f);
                m_oSpinners[i].setEnabled(true);
                // Enabled keys get their stored direction restored onto the radio pair, since
                // clearCheck below may have left the group empty.
                checkRadioButton(m_oGroups[i], m_bKeyAscending[i]);
                m_oGroupsRadionButton[i][0].setEnabled(true);
                m_oGroupsRadionButton[i][1].setEnabled(true);
            }
            else
            {
                m_oKeysHolder[i].setAlpha(0.3f);
                m_oSpinners[i].setEnabled(false);
                // clearCheck notifies the group listener with an id matching no button, so
                // m_bKeyAscending keeps its value and is restored when the key is enabled again.
                m_oGroups[i].clearCheck();
                m_oGroupsRadionButton[i][0].setEnabled(false);
                m_oGroupsRadionButton[i][1].setEnabled(false);
            }
        }
        
        // With fewer than two ranges and fewer than three entries in the primary list, the primary
        // spinner is moved to position 1; for example a two-entry list ends up showing its second
        // entry.
        if( nCount < 2 &&  (m_oSpinners[KEY_TYPE.PRIMARY].getCount() < KEY_TYPE.MAX) )
            m_oSpinners[KEY_TYPE.PRIMARY].setSelection(KEY_TYPE.SECONDARY);
    }
    
    protected void initOrientationRadioButton()
    {
        m_oOrientationGroup = ( RadioGroup ) m_oView.findViewById(R.id.group_orientation);
        // The left-to-right button's label is set from a string resource here instead of keeping
        // the label in the layout.
        RadioButton mButton = (RadioButton)m_oOrientationGroup.findViewById(R.id.btn_left_to_right);
        mButton.setText(R.string.string_autofilter_order_lefttoright);
        
        m_oOrientationGroup.clearCheck();
        // The check is made before the listener is attached, so restoring the stored mode on a new
        // view does not reset the selected keys.
        m_oOrientationGroup.check(m_oOrientationGroup.getChildAt(m_nOrientationType).getId());
        m_oOrientationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) 
                {
                    if(group.getId() == R.id.group_orientation)
                    {
                        if(checkedId == R.id.btn_top_to_bottom)
                        {
                            // Re-selecting the current mode returns early, so selections are kept
                            // unless the mode actually changes.
                            if(m_nOrientationType == ORIENTATION_TYPE.TOP_TO_BOTTOM) return;
                            
                            m_bSortByRows = false;
                            m_nOrientationType = ORIENTATION_TYPE.TOP_TO_BOTTOM;
                        }
                        else if(checkedId == R.id.btn_left_to_right)
                        {
                            if(m_nOrientationType == ORIENTATION_TYPE.LEFT_TO_RIGHT) return;
                            
                            m_bSortByRows = true;
                            m_nOrientationType = ORIENTATION_TYPE.LEFT_TO_RIGHT;
                        }

                        // Key names depend on the orientation, so all selections are dropped
                        // before the lists are rebuilt.
                        for(int i = 0 ; i < KEY_TYPE.MAX ; i++)
                            m_strSelectedKeys[i] = null;
                        
                        // updateKeyUI runs first so enable states match the new range count, then
                        // reloadDatas refills the lists and resets the spinner selections.
                        updateKeyUI(m_bSortByRows);
                        reloadDatas(m_bSortByRows);
                    }   
                }
            }
        );
        
        RadioButton mTopToBottomButton = (RadioButton)m_oView.findViewById(R.id.btn_top_to_bottom);
        RadioButton mLeftToRightButton = (RadioButton)m_oView.findViewById(R.id.btn_left_to_right);
        
        // Each handler plays a click sound on finger up and returns false, so the RadioButton
        // still handles the touch and changes the check.
        mTopToBottomButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_UP:
                    mTopToBottomButton.playSoundEffect(SoundEffectConstants.CLICK);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
        mLeftToRightButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_UP:
                    mLeftToRightButton.playSoundEffect(SoundEffectConstants.CLICK);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }
    
    protected void initRadioButtonControls()
    {
        for(int i = 0 ; i < KEY_TYPE.MAX ; i++)
        {
            m_oGroups[i] = (RadioGroup)m_oView.findViewById(nRadioGroupResId[i]);
            // The stored direction is applied before the listener is attached, so restoring it
            // does not go through the listener.
            checkRadioButton(m_oGroups[i], m_bKeyAscending[i]);                
            
            // One listener instance per group, but it tells the keys apart by the group's id
            // rather than by the loop index; ids matching no branch, such as from clearCheck,
            // change nothing.
            m_oGroups[i].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) 
                {
                    if(group.getId() == R.id.radio_group_1)
                    {
                        if(checkedId == R.id.btn_ascending_1)
                            m_bKeyAscending[KEY_TYPE.PRIMARY] = true;
                        else if(checkedId == R.id.btn_descending_1)
                            m_bKeyAscending[KEY_TYPE.PRIMARY] = false;
                    }
                    else if(group.getId() == R.id.radio_group_2)
                    {
                        if(checkedId == R.id.btn_ascending_2)
                            m_bKeyAscending[KEY_TYPE.SECONDARY] = true;
                        else if(checkedId == R.id.btn_descending_2)
                            m_bKeyAscending[KEY_TYPE.SECONDARY] = false;
                    }
                    else if(group.getId() == R.id.radio_group_3)
                    {
                        if(checkedId == R.id.btn_ascending_3)
                            m_bKeyAscending[KEY_TYPE.TERNARY] = true;
                        else if(checkedId == R.id.btn_descending_3)
                            m_bKeyAscending[KEY_TYPE.TERNARY] = false;
                    }   
                }
            }
        );  
        }
    }
    
    public void checkRadioButton(RadioGroup a_oGroup, boolean a_bAscending)
    {
        // Clearing first lets the following check fire a change even when the same button was
        // already checked.
        a_oGroup.clearCheck();
        
        // Child 0 of each group is taken as ascending and child 1 as descending, matching the id
        // order in nRadionButtonGroupResId.
        if(a_bAscending)
            a_oGroup.check(a_oGroup.getChildAt(0).getId());
        else
            a_oGroup.check(a_oGroup.getChildAt(1).getId());
    }
    
    protected void initSpinnerControls()
    {   
        for(int i = 0 ; i < KEY_TYPE.MAX ; i++)
        {
            m_oSpinners[i] = (Spinner)m_oView.findViewById(nSpinnerResId[i]);
            // Each adapter wraps the same ArrayList object held in m_oListItems, so makeListItems
            // refilling that list in place is what updates the spinner.
            m_oAdapters[i] = new SheetSortSpinnerAdapter(m_oActivity, m_oListItems[i]);
            m_oSpinners[i].setAdapter(m_oAdapters[i]);
            m_oSpinners[i].setFocusable(true);
            // Focusable but not in touch mode, so a touch opens the spinner without first only
            // taking focus.
            m_oSpinners[i].setFocusableInTouchMode(false);
            m_oSpinners[i].setOnItemSelectedListener( 
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
                    {
                        // The key is taken from the spinner id, and the entry's text is stored
                        // rather than its position, so the choice can be found again after lists
                        // are rebuilt.
                        if(parent.getId() == R.id.spinner_primary)
                            m_strSelectedKeys[KEY_TYPE.PRIMARY] = parent.getItemAtPosition(position).toString();
                        else if(parent.getId() == R.id.spinner_second)
                            m_strSelectedKeys[KEY_TYPE.SECONDARY] = parent.getItemAtPosition(position).toString();
                        else if(parent.getId() == R.id.spinner_third)
                            m_strSelectedKeys[KEY_TYPE.TERNARY] = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {}
                }
            );
            // Every touch rebuilds all three lists from the current selections and returns false
            // so the spinner still opens, so the dropdown leaves out keys chosen on the other
            // spinners.
            m_oSpinners[i].setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View oView, MotionEvent oEvent) {
                    reloadDatas(m_bSortByRows);
                    return false;
                }
            });
        }
    }
    
    protected void reloadDatas(boolean a_bSortByRows)
    {
        // The lists are refilled in place, so the adapters only need notifyDataSetChanged to see
        // the new content.
        makeListItems(a_bSortByRows);
        
        for(int i = 0 ; i < KEY_TYPE.MAX ; i++)
        {
            // Adapters are null until initSpinnerControls has run, so this loop skips keys whose
            // spinners are not yet wired.
            if(m_oAdapters[i] != null)
            {
                m_oAdapters[i].notifyDataSetChanged();
                
                if(m_strSelectedKeys[i] != null)
                {
                    // Because getPosition falls back to 0, a stored key no longer in the filtered
                    // list moves the spinner to the first entry.
                    m_oSpinners[i].setSelection(m_oAdapters[i].getPosition(m_strSelectedKeys[i]));                  
                }
                else
                    m_oSpinners[i].setSelection(0);

            }
        }

        // Same primary-spinner adjustment as at the end of updateKeyUI, applied after the
        // selections were reset above.
        if( (m_oCoreInterface.getSortRangeCount(a_bSortByRows) < 2) && (m_oSpinners[KEY_TYPE.PRIMARY].getCount() < KEY_TYPE.MAX) )
            m_oSpinners[KEY_TYPE.PRIMARY].setSelection(KEY_TYPE.SECONDARY);
    }
    
    private void makeListItems(boolean bSortByRows)
    {
        // The previously held list is emptied before the reference is replaced by the core's new
        // result.
        if(m_oStrList != null)
            m_oStrList.clear();
        
        m_oStrList = m_oCoreInterface.getKeyDatas(m_oActivity, bSortByRows);
        
        // each key's list leaves out the items already selected by the other keys
        for(int i = 0 ; i < KEY_TYPE.MAX ; i++)
        {
            m_oListItems[i].clear();
            
            for(int index = 0 ; index < m_oStrList.size() ; index++)
            {
                boolean isFilteredItem = false;
                String strItem = m_oStrList.get(index);
                
                // The undefined entry is added to every key's list and skips filtering, so several
                // keys can hold it at once.
                if(strItem.equals(m_oActivity.getResources().getString(R.string.string_sheet_sort_key_undefined)))
                {
                    m_oListItems[i].add(strItem);
                    continue;
                }
                
                // Each key checks the two other keys' selections; OR-ing them means an entry
                // chosen by either one is hidden. Example: keys A, B, C with B chosen as secondary
                // gives the primary list A, C.
                if(i == KEY_TYPE.PRIMARY)
                {
                    if(m_strSelectedKeys[KEY_TYPE.SECONDARY] != null)
                        isFilteredItem = m_strSelectedKeys[KEY_TYPE.SECONDARY].equals(m_oStrList.get(index));                   
                    
                    if(m_strSelectedKeys[KEY_TYPE.TERNARY] != null) 
                        isFilteredItem |= m_strSelectedKeys[KEY_TYPE.TERNARY].equals(m_oStrList.get(index));    
                }
                else if(i == KEY_TYPE.SECONDARY)
                {
                    if(m_strSelectedKeys[KEY_TYPE.PRIMARY] != null)
                        isFilteredItem = m_strSelectedKeys[KEY_TYPE.PRIMARY].equals(m_oStrList.get(index));                 
                    
                    if(m_strSelectedKeys[KEY_TYPE.TERNARY] != null)
                        isFilteredItem |= m_strSelectedKeys[KEY_TYPE.TERNARY].equals(m_oStrList.get(index));    
                }
                else if(i == KEY_TYPE.TERNARY)
                {
                    if(m_strSelectedKeys[KEY_TYPE.PRIMARY] != null)
                        isFilteredItem = m_strSelectedKeys[KEY_TYPE.PRIMARY].equals(m_oStrList.get(index));
                    
                    if(m_strSelectedKeys[KEY_TYPE.SECONDARY] != null)
                        isFilteredItem |= m_strSelectedKeys[KEY_TYPE.SECONDARY].equals(m_oStrList.get(index));
                }

                // Entries not filtered keep their order from the core's list, so positions differ
                // between keys once filtering removes something.
                if(isFilteredItem != false) continue;   
                m_oListItems[i].add(strItem);
            }
        }
    }

    /**
     * Adapter over one key's filtered name list; it reads the list by reference, so changes to
     * that list show after notifyDataSetChanged.
     */
    public class SheetSortSpinnerAdapter extends BaseAdapter
    {    
        private UxSheetEditorActivity m_oActivity;
        
        private ArrayList<String> m_oArrayList;
        
        public SheetSortSpinnerAdapter(UxSheetEditorActivity a_oActivity, ArrayList<String> a_oArrayList)
        {
            m_oActivity = a_oActivity;
            m_oArrayList = a_oArrayList;     
             
        }

        @Override
        public int getCount()
        {
            return m_oArrayList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return m_oArrayList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        /**
         * Linear search by equality returning the first match, or 0 when absent or the list is
         * empty, so a missing name selects the first entry rather than failing.
         */
        public int getPosition(String strItem)
        {
            int nPosition = 0;
            
            for(int i = 0 ; i < m_oArrayList.size() ; i++)
            {
                if(strItem.equals(m_oArrayList.get(i)))
                {
                    nPosition = i;
                    break;              
                }
            }
            
            return nPosition;
        }
        
        @Override
        public View getDropDownView(int nItemPosition, View oConvertView, ViewGroup oParent)
        {
            // The recycled view is reused when given, and only its text is replaced.
            View oView = oConvertView;

            if ( oView == null )
                oView = LayoutInflater.from(m_oActivity).inflate(R.layout.sheet_sort_spinner_textview, oParent, false);
            
            TextView oTextView = (TextView)oView.findViewById(R.id.textview_in_sort_spinner);
            oTextView.setText(m_oArrayList.get(nItemPosition));
            
            return oView;
        }

        @Override
        public View getView(int nItemPosition, View oConvertView, ViewGroup oParent)
        {
            // The collapsed spinner view uses a different layout from the dropdown rows, and a
            // recycled view is cast to CheckableLinearLayout, so any view passed back here must
            // come from that layout.
            CheckableLinearLayout oView = (CheckableLinearLayout)oConvertView;
            if ( oView == null )
                oView = (CheckableLinearLayout)LayoutInflater.from(m_oActivity).inflate(R.layout.sheet_sort_spinner_item, oParent, false);
            
            TextView oTextView = (TextView)oView.findViewById(R.id.textview_spinner);
            oTextView.setText(m_oArrayList.get(nItemPosition));
            
            return oView;
        }
    }
}
