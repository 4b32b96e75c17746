/*
 * Shows a dialog for editing one slide object animation: when it starts, and optionally which
 * direction, shape, spokes or vanishing-point variant it uses. newInstance stores the item in the
 * fragment arguments. onCreateDialog reads it back and inflates the layout, and onActivityCreated
 * then binds the views and preselects the current values. The radio group and the list write the
 * user's choices straight into the shared m_oSelectAnimationItem. Only the positive button passes
 * that item's fields to the core through setSlideAnimation. Cancel has no listener, so no call
 * reaches the core.
 */
package com.privenex.uxcontrol.uicontrol.slide.animation;

import static com.privenex.uxcontrol.uicontrol.slide.animation.UiObjectAnimationItemtable.OBJECT_ANIMATION_OPTION_TYPE_MAP;
import static com.privenex.uxcontrol.uicontrol.slide.animation.UiObjectAnimationItemtable.OBJECT_ANIMATION_SUB_TYPE_MAP;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.slide.animation.UiObjectAnimationListDialogFragment.SlideObjectAnimationItem;

import java.util.ArrayList;

/**
 * Acts as its own listener for the dialog buttons, the direction list clicks and the start-time
 * radio group, so every edit lands in the same item that onClick finally sends.
 */
@SuppressLint("ValidFragment")
public class UiEditObjectAnimationDialogFragment extends DialogFragment implements OnClickListener, OnItemClickListener, OnCheckedChangeListener
{
    public static final String TAG = "edit_animation";

    private CoCoreFunctionInterface mCoreInterface;
    AnimationDirectionListAdapter m_oAdapter;

    /**
     * Holds the item being edited. It is read from the arguments in onCreateDialog and changed in
     * place by onCheckedChanged and setObjectAnimationSubOption.
     */
    SlideObjectAnimationItem m_oSelectAnimationItem;
    
    private RadioGroup m_oStartTimeRadioGroup;
    LinearLayout m_oDirection_group;
    private ListView m_oDirectionListView;

    /**
     * Set in onCreateDialog and used in onActivityCreated, so onCreateDialog must run before the
     * views are looked up.
     */
    protected View m_oView;
    protected Activity m_oActivity;
    
    Toast m_oToast = null;
    
    public static UiEditObjectAnimationDialogFragment newInstance(SlideObjectAnimationItem selectAnimationItem)
    {
        UiEditObjectAnimationDialogFragment oEditAnimationFragment = new UiEditObjectAnimationDialogFragment();
        
        Bundle args = new Bundle();
        // The key "animation_item" must match the one read back in onCreateDialog.
        args.putParcelable("animation_item", selectAnimationItem);
        oEditAnimationFragment.setArguments(args);

        return oEditAnimationFragment;
    }

    // for support DialogFragment
    public UiEditObjectAnimationDialogFragment()
    {}
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Theme 0 leaves the theme to the style's default, and STYLE_NO_FRAME drops the fragment's
        // own frame around the StyleableDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        m_oActivity = getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        m_oSelectAnimationItem = getArguments().getParcelable("animation_item");
        // Inflates against a throwaway FrameLayout without attaching it. The parent only supplies
        // layout params, and setView then owns the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frame_fragment_slide_edit_animation_layout, new FrameLayout(getActivity()), false);
        m_oView = view;
        StyleableDialog dialog = new StyleableDialog.Builder(getActivity(), com.privenex.office.R.style.Polaris_Panel)
                                    .setTitle(m_oSelectAnimationItem.mString)
                                    .setView(view)
                                    .setPositiveButton(R.string.string_wordeditor_mainmenu_save, this)
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .create();
        // Clears the dim flag so the content behind the dialog stays at full brightness.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Width comes from a dimension resource, and height wraps the content.
        dialog.getWindow().setLayout(this.getResources().getDimensionPixelSize(R.dimen.dialog_add_animation_width), WindowManager.LayoutParams.WRAP_CONTENT);

        return dialog;
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		
        m_oStartTimeRadioGroup = (RadioGroup)m_oView.findViewById(R.id.grp_style);
        // The listener is registered before initlayout checks the saved trigger button. That
        // programmatic check fires onCheckedChanged and writes the same trigger value back.
        m_oStartTimeRadioGroup.setOnCheckedChangeListener(this);
        
        m_oDirection_group = (LinearLayout)m_oView.findViewById(R.id.animation_direction_group);
        m_oDirectionListView = (ListView)m_oView.findViewById(R.id.animation_direction_listview);
        
        // A list of sub-options is built only when the animation has an icon or string array.
        // Otherwise the whole direction section is hidden.
        if( m_oSelectAnimationItem.subDrawableArrId != 0 || m_oSelectAnimationItem.subStringArrId != 0 )
        {
            m_oAdapter = new AnimationDirectionListAdapter(getActivity(), m_oSelectAnimationItem.subDrawableArrId, m_oSelectAnimationItem.subStringArrId);
            m_oDirectionListView.setAdapter(m_oAdapter);
        }
        else
            m_oDirection_group.setVisibility(View.GONE);

        m_oDirectionListView.setOnItemClickListener(this);
        initlayout();
	}
	
    /**
     * Moves the saved item into the widgets: the trigger type picks a radio button, and the stored
     * sub-option value picks the list row whose icon maps to it.
     */
    private void initlayout()
    {
        int checkid = 0;

        // Trigger values 0, 1 and 2 map to start-on-select, start-with-previous and
        // start-after-previous. Any other value leaves checkid at 0, so no button is checked.
        if(m_oSelectAnimationItem.nTriggerType == 0)
        {
            checkid = R.id.start_selected_btn;
        }
        else if(m_oSelectAnimationItem.nTriggerType == 1)
        {
            checkid = R.id.start_pre_effect_btn;
        }
        else if(m_oSelectAnimationItem.nTriggerType == 2)
        {
            checkid = R.id.start_after_effect_btn;
        }
        
        if(checkid != 0)
            m_oStartTimeRadioGroup.check(checkid);
 
        // 선택되어있는 옵션 목록 표시
        if( m_oSelectAnimationItem.subDrawableArrId != 0 || m_oSelectAnimationItem.subStringArrId != 0 )
        {
            // The option category for the whole list comes from the first row's icon. The code
            // relies on every row of one list sharing that category.
            int a_nAnimationOption = OBJECT_ANIMATION_OPTION_TYPE_MAP.get( ((AnimationDirectionItem)m_oAdapter.getItem(0)).oSubAnimationIconResId );
            int targetvalue = 0;
            // Category 0 to 3 picks which stored field holds the current value. For example,
            // category 2 reads nSpokesType.
            switch(a_nAnimationOption)
            {
                case 0 : 
                    targetvalue = m_oSelectAnimationItem.nDirectionType;
                    break;
                case 1 : 
                    targetvalue = m_oSelectAnimationItem.nShapesType;
                    break;
                case 2 : 
                    targetvalue = m_oSelectAnimationItem.nSpokesType;
                    break;
                case 3 : 
                    targetvalue = m_oSelectAnimationItem.nVanishingPointType;
                    break;
            }

            // Scans the sub-type map for each icon id whose value equals the stored one, then
            // checks the list row showing that icon.
            for( int i= 0; i < OBJECT_ANIMATION_SUB_TYPE_MAP.size(); i++ )
            {
                if( targetvalue == OBJECT_ANIMATION_SUB_TYPE_MAP.valueAt(i) )
                {
                    int key = OBJECT_ANIMATION_SUB_TYPE_MAP.keyAt(i);
                    for( int j = 0; j < m_oAdapter.getCount(); j++ )
                    {
                        if( ((AnimationDirectionItem)m_oAdapter.getItem(j)).oSubAnimationIconResId == key )
                        {
                            m_oDirectionListView.setItemChecked( j, true );
                            break;
                        }
                    }
                }
            }
        }
    }

	/**
	 * Computes the dialog window height from the display height minus the action bar. In portrait
	 * it also subtracts a dimension resource. The width is set to 475 pixels and the dialog is
	 * centered.
	 */
	public void onCalculatePosition()
	{
		if (getShowsDialog()) {
			Dialog dlg = getDialog();
			dlg.setCanceledOnTouchOutside(true);
	        WindowManager.LayoutParams lpWindowParams = dlg.getWindow().getAttributes();
	        Display display = getActivity().getWindowManager().getDefaultDisplay();
	        Configuration cf = getActivity().getResources().getConfiguration();
            if( cf.orientation == Configuration.ORIENTATION_LANDSCAPE )
            {
                // In landscape no extra margin is subtracted. For example, a 1200 display with a
                // 100 action bar gives a height of 1100.
                lpWindowParams.height = display.getHeight() - getActivity().getActionBar().getHeight();
            }
            else
            {
                lpWindowParams.height = display.getHeight() - getActivity().getActionBar().getHeight() - this.getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_height_portrait);
            }

	        lpWindowParams.width = 475;
	        
	        dlg.getWindow().setGravity(Gravity.CENTER);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	    // Only the positive (save) button sends anything. The item's current fields go to the core
	    // in one call, so edits made with the radio group or list take effect only here.
	    if( which == DialogInterface.BUTTON_POSITIVE )
	    {
			mCoreInterface.setSlideAnimation(m_oSelectAnimationItem.nIndex, m_oSelectAnimationItem.nAnimationType, 
										m_oSelectAnimationItem.nDirectionType, m_oSelectAnimationItem.nShapesType, 
										m_oSelectAnimationItem.nSpokesType, m_oSelectAnimationItem.nVanishingPointType, m_oSelectAnimationItem.nPresetType, m_oSelectAnimationItem.nTriggerType);	    	
	    }
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes the adapter's filtered list, not the original resource arrays.
        AnimationDirectionItem oItem = (AnimationDirectionItem)m_oAdapter.getItem(position);
        // Both maps are keyed by the clicked row's icon resource id. One lookup gives the category
        // that chooses the field, and the other gives the value stored in it.
        setObjectAnimationSubOption( OBJECT_ANIMATION_OPTION_TYPE_MAP.get(oItem.oSubAnimationIconResId), OBJECT_ANIMATION_SUB_TYPE_MAP.get(oItem.oSubAnimationIconResId) );
    }
	
    /**
     * Category values outside 0 to 3 change nothing.
     */
    private void setObjectAnimationSubOption ( int a_nAnimationOption, int a_nValue )
    {
        switch( a_nAnimationOption )
        {
            case 0 : { m_oSelectAnimationItem.nDirectionType = a_nValue;  break; }
            case 1 : { m_oSelectAnimationItem.nShapesType = a_nValue;  break; }
            case 2 : { m_oSelectAnimationItem.nSpokesType = a_nValue;  break; }
            case 3 : { m_oSelectAnimationItem.nVanishingPointType = a_nValue; break; }
        }
    }
	
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
    	// Reads the group's checked id rather than the checkedId argument and maps the three
    	// buttons back to trigger values 0, 1 and 2. Any other id leaves nTriggerType as it was.
    	if( group.getCheckedRadioButtonId() == (R.id.start_selected_btn) )
    		m_oSelectAnimationItem.nTriggerType = 0;
    	else if(group.getCheckedRadioButtonId() == (R.id.start_pre_effect_btn))
    		m_oSelectAnimationItem.nTriggerType = 1;
    	else if(group.getCheckedRadioButtonId() == (R.id.start_after_effect_btn))
    		m_oSelectAnimationItem.nTriggerType = 2;
    }
    
    /**
     * One list row. The icon resource id doubles as the key into both animation maps.
     */
    public static class AnimationDirectionItem
    {
        public int          oSubAnimationIconResId;
        public String       szSubAnimationName;
        
        public AnimationDirectionItem(int oSubAnimationIconResId, String szSubAnimationName )
        {
            this.oSubAnimationIconResId = oSubAnimationIconResId;
            this.szSubAnimationName = szSubAnimationName;
        }
    }
    
	public static class AnimationDirectionListAdapter extends BaseAdapter
    {
        Activity                    m_oActivity;
        ArrayList<AnimationDirectionItem>   m_oItemList;
        OnItemSelectedListener      m_oItemSelectListener;
        OnTouchListener				m_oTouchListener;
        
        /**
         * Builds rows by pairing entry i of the drawable array with entry i of the string array.
         * The drawable array's length sets how many entries are read.
         */
        public AnimationDirectionListAdapter(Activity a_oActivity, int subDrawableArrId, int subStringArrId )
        {
            m_oItemList = new ArrayList<AnimationDirectionItem>();
            
            m_oActivity = a_oActivity;
            
            TypedArray typedArray = m_oActivity.getResources().obtainTypedArray(subDrawableArrId);
            int[] subIconDrawableId = new int[typedArray.length()];
            for( int i = 0; i < typedArray.length(); i++ )
            {
            	// Entries that are not resources resolve to 0, which the loop below treats as
            	// empty.
            	subIconDrawableId[i] = typedArray.getResourceId(i, 0);
            }

            typedArray = m_oActivity.getResources().obtainTypedArray(subStringArrId);
            String[] subString = new String[typedArray.length()];
            for( int i = 0; i < typedArray.length(); i++ )
            {
            	subString[i] = typedArray.getString(i);
            }
            
            for( int i = 0; i < subIconDrawableId.length; i++ )
            {
            	// Skips icon ids of 0, so list positions can shift relative to the arrays. For
            	// example, icons [a, 0, b] give two rows, carrying strings 0 and 2.
            	if( subIconDrawableId[i] == 0 )
            		continue;
            	
            	m_oItemList.add( new AnimationDirectionItem(subIconDrawableId[i], subString[i]) );
            }
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            AnimationDirectionItem oItem  	  = m_oItemList.get(position);
            
            // Each call inflates a new row and does not reuse convertView.
            View l_oListRowView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_slide_animation_direction_list_item, parent, false);
            
            ImageView oImageView = (ImageView)l_oListRowView.findViewById(R.id.icon);
            if( oItem.oSubAnimationIconResId != 0 )
            	oImageView.setImageResource(oItem.oSubAnimationIconResId);
            else
            {
            	oImageView.setVisibility(View.GONE);
            	// rows without an icon swallow touches
            	l_oListRowView.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
            }
            
            TextView oTextView = (TextView)l_oListRowView.findViewById(R.id.text);
            oTextView.setText(oItem.szSubAnimationName);
            
            return l_oListRowView;
        }

        @Override
        public int getCount()
        {
            return m_oItemList.size();
        }

        @Override
        public Object getItem( int position )
        {
            return m_oItemList.get(position);
        }

        @Override
        public long getItemId( int position )
        {
            // The row id is simply its position in the filtered list.
            return position;
        }
    }
}
