/*
 * Shows a dialog for picking an entrance or exit animation for an object on the current slide,
 * with optional sub-options from spinners inside grid cells and a start trigger from a radio
 * group. Grid clicks, spinner touches, spinner item changes and radio changes all write into one
 * shared set of int fields, and the Save button passes those fields to the core engine in a single
 * call. onActivityCreated looks up its views in the view that onCreateDialog inflates, so the
 * dialog must be created first. Both grid adapters get this fragment as their touch and
 * item-selected listener, so events from spinners inside cells come back here.
 */
package com.privenex.uxcontrol.uicontrol.slide.animation;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.Toast;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.slide.animation.UiAnimationViewAdater.AnimationSpinnerItem;
import com.privenex.uxcontrol.uicontrol.slide.animation.UiAnimationViewAdater.PageAnimationGridAdapter;
import com.privenex.uxcontrol.uicontrol.slide.animation.UiAnimationViewAdater.SpinnerPosInfo;

public class UiAddObjectAnimationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener, OnItemClickListener, OnTouchListener, OnItemSelectedListener , OnCheckedChangeListener{
    
    Toast m_oToast = null;
    /** fragment Tag */
    static public final String TAG = "add_animation";
    
    protected Activity m_oActivity;
    /**
     * Root of the inflated layout, set in onCreateDialog and searched for the grids and radio
     * group in onActivityCreated.
     */
    protected View m_oView;
    
    /**
     * Notified only after Save has applied the animation; may stay null, in which case nothing is
     * notified.
     */
    private OnAddAnimationCloseListener m_oCloseListener;
    
    private PageAnimationGridAdapter mEntranceAnimationAdapter;
    private PageAnimationGridAdapter mExitAnimationAdapter;
    
    private GridView m_oEntranceAnimationGridView;
    private GridView m_oExitAnimationGridView;
    
    private RadioGroup m_oStartTimeRadioGroup;
    
    public interface OnAddAnimationCloseListener{
        public void OnAddAnimationCloseListener();
    }
        
    private CoCoreFunctionInterface mCoreInterface;
    
    /**
     * These seven values are passed unchanged to SetSlideAnimationAdd on Save; nPresetType becomes
     * 2 for an entrance pick and 3 for an exit pick, and stays 0 until a cell is chosen.
     */
    private int nAnimationType = 0;
    private int nDirectionType = 0;
    private int nShapesType = 1;
    private int nSpokesType= 0;
    private int nVanishingPointType= 0;
    private int nPresetType = 0;
    private int nTriggerType = 0;
    
    public static UiAddObjectAnimationDialogFragment newInstance() {
        UiAddObjectAnimationDialogFragment oAddAnimationFragment = new UiAddObjectAnimationDialogFragment();
        return oAddAnimationFragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_FRAME, 0);
        m_oActivity = getActivity();
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated against a throwaway FrameLayout with attachToRoot false, so the root's layout
        // params are resolved without attaching it anywhere.
        View view= LayoutInflater.from(getActivity()).
                inflate( R.layout.frame_fragment_slide_add_animation_layout,new FrameLayout( getActivity() ), false );
        m_oView = view;
        
        StyleableDialog dialog = new StyleableDialog.Builder( getActivity(), R.style.Polaris_Panel )
            .setTitle( R.string.string_slideeditor_add_animation ).setView( view )
                .setPositiveButton( R.string.string_wordeditor_mainmenu_save , this)
                .setNegativeButton(android.R.string.cancel, null).create();
        // The window behind the dialog is left undimmed.
        dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        // Width comes from a fixed dimension resource and height wraps the content.
        dialog.getWindow().setLayout(getResources().getDimensionPixelSize( R.dimen.dialog_add_animation_width ), LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        
        m_oEntranceAnimationGridView = (GridView)m_oView.findViewById(R.id.appearance_effect_gridview);
        m_oExitAnimationGridView = (GridView)m_oView.findViewById(R.id.disappear_effect_gridview);
        m_oStartTimeRadioGroup = (RadioGroup)m_oView.findViewById( R.id.grp_style );
        // The listener is registered before check, so if check changes the checked id the default
        // reaches onCheckedChanged; nTriggerType already starts at 0 either way.
        m_oStartTimeRadioGroup.setOnCheckedChangeListener( this );
        m_oStartTimeRadioGroup.check( R.id.start_selected_btn );
        //init entrance adapter
        mEntranceAnimationAdapter = new PageAnimationGridAdapter(m_oActivity, UiObjectAnimationItemtable.mObject_Animation_Entrance_Table, this, this);
        // Passing this fragment as both touch and selection listener routes the spinner events
        // inside each cell to onTouch and onItemSelected below.
        mExitAnimationAdapter = new PageAnimationGridAdapter(m_oActivity, UiObjectAnimationItemtable.mObject_Animation_Exit_Table, this, this);
        
        m_oEntranceAnimationGridView.setAdapter(mEntranceAnimationAdapter);
        m_oExitAnimationGridView.setAdapter(mExitAnimationAdapter);
        m_oEntranceAnimationGridView.setOnItemClickListener(this);
        m_oExitAnimationGridView.setOnItemClickListener(this);
    }
    
    public void setOnAddAnimationCloseListener(OnAddAnimationCloseListener a_oOnAddAnimationCloseListener){
        m_oCloseListener = a_oOnAddAnimationCloseListener;
    }
    /**
     * Returns at once when the fragment is not shown as a dialog. Height is the display height
     * minus the action bar height, and portrait also subtracts a dimension: a 1280 display with a
     * 96 action bar gives 1184 in landscape. Width is set to a raw 475 pixels.
     */
    public void onCalculatePosition()
    {
        if(!getShowsDialog())
            return;

        Dialog oDialog = getDialog();
        oDialog.setCanceledOnTouchOutside(true);
        LayoutParams params = oDialog.getWindow().getAttributes();
        Display oDisplay = getActivity().getWindowManager().getDefaultDisplay();
        if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            params.height = oDisplay.getHeight() - getActivity().getActionBar().getHeight();
        else
            params.height = oDisplay.getHeight() - getActivity().getActionBar().getHeight()
            - getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_height_portrait);
        params.width = 475;        
        oDialog.getWindow().setGravity( Gravity.CENTER );
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Acts only on the positive button; the negative button has a null listener, so Cancel just
     * dismisses. The current page index is read at click time, not when the dialog opened.
     */
    @Override
    public void onClick( DialogInterface dialog, int which ) {
        if(which == DialogInterface.BUTTON_POSITIVE){   
            
            mCoreInterface.SetSlideAnimationAdd(mCoreInterface.getCurrentPageIndex(), nAnimationType, nDirectionType, nShapesType, nSpokesType, nVanishingPointType, nPresetType, nTriggerType);
            if(m_oCloseListener != null){
                m_oCloseListener.OnAddAnimationCloseListener();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // Unchecks every cell in both grids first, so only one cell across the two grids stays
        // checked.
        ClearCheck();
        
        if(parent.getId() == R.id.appearance_effect_gridview) {
            m_oEntranceAnimationGridView.setItemChecked( position, true);
            
            // Column 0 of the table row is the icon resource id; it is the key into the type map.
            // The row index matches the grid position because the adapter builds one item per
            // table row, in order.
            int nIconRes = UiObjectAnimationItemtable.mObject_Animation_Entrance_Table[position][0];
            
            // The sub-option fields are not reset here, so direction, shape, spoke or
            // vanishing-point values chosen for an earlier cell carry over to this one.
            nPresetType = 2;
            nAnimationType = UiObjectAnimationItemtable.OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.get(nIconRes); 
        }else if(parent.getId() == R.id.disappear_effect_gridview) {
            m_oExitAnimationGridView.setItemChecked( position, true);
            
            int nIconRes = UiObjectAnimationItemtable.mObject_Animation_Exit_Table[position][0];
            
            nPresetType = 3;
            nAnimationType = UiObjectAnimationItemtable.OBJECT_EXIT_ANIMATION_TYPE_MAP.get(nIconRes);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Spinners sit inside grid cells, so a tap on one also has to select its cell. On
        // ACTION_UP this does what onItemClick does, using the grid id and position that the
        // adapter stored in the spinner's tag.
        if(view.getId() == R.id.spinner) {
            
            if(event.getAction() == MotionEvent.ACTION_UP) {
                
                ClearCheck();
                
                SpinnerPosInfo oInfo = (SpinnerPosInfo) view.getTag();
                
                if(oInfo.nParentId == R.id.appearance_effect_gridview) {
                    m_oEntranceAnimationGridView.setItemChecked( oInfo.nPos, true);
                    
                    int nIconRes = UiObjectAnimationItemtable.mObject_Animation_Entrance_Table[oInfo.nPos][0];
                    
                    nPresetType = 2;
                    nAnimationType = UiObjectAnimationItemtable.OBJECT_ENTERANCE_ANIMATION_TYPE_MAP.get(nIconRes); 
                }else if(oInfo.nParentId == R.id.disappear_effect_gridview) {
                    m_oExitAnimationGridView.setItemChecked( oInfo.nPos, true);
                    
                    int nIconRes = UiObjectAnimationItemtable.mObject_Animation_Exit_Table[oInfo.nPos][0];
                    
                    nPresetType = 3;
                    nAnimationType = UiObjectAnimationItemtable.OBJECT_EXIT_ANIMATION_TYPE_MAP.get(nIconRes);
                }
                
                final Spinner oSpinner = (Spinner)view;
                // Item 0 of the spinner is taken as the default sub-option for the newly chosen
                // cell.
                final AnimationSpinnerItem oItem = (AnimationSpinnerItem)((Adapter)oSpinner.getAdapter()).getItem(0);
                
                setObjectAnimationSubOption(UiObjectAnimationItemtable.OBJECT_ANIMATION_OPTION_TYPE_MAP.get(oItem.oSubAnimationIconResId), UiObjectAnimationItemtable.OBJECT_ANIMATION_SUB_TYPE_MAP.get(oItem.oSubAnimationIconResId));
            }
        }
        // Returning false leaves the touch unconsumed, so the spinner still handles it and opens
        // its dropdown.
        return false;
    }

    /**
     * A spinner selection changes only the sub-option fields; it does not change which cell is
     * checked or the animation type.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        
        if(parent.getId() == R.id.spinner) {
            
            final AnimationSpinnerItem oItem = (AnimationSpinnerItem)((Adapter)parent.getAdapter()).getItem(position);
            setObjectAnimationSubOption(UiObjectAnimationItemtable.OBJECT_ANIMATION_OPTION_TYPE_MAP.get(oItem.oSubAnimationIconResId), UiObjectAnimationItemtable.OBJECT_ANIMATION_SUB_TYPE_MAP.get(oItem.oSubAnimationIconResId));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Option 0 sets direction, 1 sets shape and also forces nDirectionType to 21, 2 sets spokes,
     * and 3 sets vanishing point; any other option leaves every field unchanged. For example,
     * option 1 with value 2 gives nDirectionType 21 and nShapesType 2.
     */
    private void setObjectAnimationSubOption( int a_nAnimationOption, int a_nValue ){
        
        switch( a_nAnimationOption ){
            case 0:  // direction
                 nDirectionType = a_nValue;
                break;
            case 1:  // shapes
            {
                nDirectionType = 21;
                nShapesType = a_nValue;
            }   break;
            case 2:  // spokes
                nSpokesType = a_nValue;
                break;
            case 3:  // vanishing point
                nVanishingPointType = a_nValue;
                break;
        }
    }
    
    private void ClearCheck(){
        for(int i = 0; i < m_oEntranceAnimationGridView.getCount(); ++i)
            m_oEntranceAnimationGridView.setItemChecked( i, false);
        
        for(int i = 0; i < m_oExitAnimationGridView.getCount(); ++i)
            m_oExitAnimationGridView.setItemChecked( i, false);
    }

    /**
     * Reads the group's checked id rather than the checkedId argument and maps the three buttons
     * to 0, 1 and 2; any other id leaves nTriggerType as it was.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group.getCheckedRadioButtonId() == R.id.start_selected_btn){
            nTriggerType = 0;
        }else if(group.getCheckedRadioButtonId() == R.id.start_pre_effect_btn){
            nTriggerType = 1;
        }else if(group.getCheckedRadioButtonId() == R.id.start_after_effect_btn){
            nTriggerType = 2;
        }
    }
}
