/*
 * Shows a right-aligned panel for choosing the page transition of the current slide and pushes
 * each choice to the core engine through CoCoreFunctionInterface. The transition is read back into
 * the fields nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime and nAdvTime, and these
 * fields are shared by every handler. Effects are split over three tabbed grids whose tables are
 * laid end to end, so nEffectType is a flat index across all three: with table lengths 10 and 8,
 * value 12 falls in the second grid at position 12 - 10 = 2. Picking an effect fills a second grid
 * with its sub-options and restores or resets the chosen one. Each change is written back with
 * setApplyEffect and may trigger a preview through the registered listener.
 */
package com.privenex.uxcontrol.uicontrol.slide.animation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.privenex.CommonContext;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;

import java.util.ArrayList;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class UiPageAnimationDialogFragment extends DialogFragment implements OnItemClickListener, OnClickListener, OnCheckedChangeListener, OnTabChangeListener, OnKeyListener {

	/**
	 * Not read anywhere in this class.
	 */
	public boolean m_bIsOrientationChanged = false;

	public static final String TAG = "page animation";

	//grid
	/* Soft effect */
	private GridView mSoftEffectGridView;

	/* Showy effect */
	private GridView mShowyEffectGridView;

	/* Dynamic Contents effect */
	private GridView mDynamicGridView;

	/* Grid Animation Option */
	private GridView mOptionGridView;
	private CoCoreFunctionInterface mCoreInterface;

	//Adapter
	/* Grid Animation Adapter */
	private PageAnimationGridAdapter mSoftEffectGridAdapter;
	private PageAnimationGridAdapter mShowyEffectGridAdapter;
	private PageAnimationGridAdapter mDynamicGridAdapter;

	/* Grid Option Adapter */
	private PageAnimationOptionGridAdapter mOptionGridAdapter;

	/**
	 * Host activity cached in onActivityCreated, used by the tab factory's adapters and cast to
	 * UxSlideEditorActivity in onItemClick.
	 */
	Activity m_oActivity = null;

	/**
	 * String resource ids of the tab titles, in tab order; a tab's tag is its index here as a
	 * decimal string, and the content factory and onTabChanged map the tag back through this
	 * array.
	 */
	protected int			m_arrStrResID[];

	private OnPageAnimationCloseListener m_oListener;
	private View	m_oView;
	private CheckBox		m_oTouchSwitchBtn = null;
	private CheckBox		m_oAfterSecSwitchBtn = null;
	private Button			m_oAllPageButton = null;

	private LinearLayout	m_oEffectOptionHolder;
	private ImageButton		mCloseBtn;
	private TabHost			mEffectTabHost = null;

	//variable
	private boolean			m_bInitUI = false;

	/**
	 * When true, setApplyEffect sends page index 0 instead of the current page, the same value
	 * applayEffect uses for the all-pages case; it is set by the apply-all button and cleared only
	 * by the close button, so every edit in between also goes out with index 0.
	 */
	private boolean		m_bApplyAllPages = false;

	/**
	 * Flat effect index spanning the soft, showy and dynamic tables in that order.
	 */
	private int nEffectType = 0;
	private int nOptionType = 0;
	private int nDuration = 0;
	private int bAdvClick = 0;
	private int bAdvTime = 0;
	private int nAdvTime = 0;

	private static final int	APPLY_ALL_PAGES = 0;
	/**
	 * 5 * 1000, i.e. 5000, passed as the advance time when the timed-advance switch is turned on.
	 */
	private static final int	AFTER_N_SEC = 5 * 1000;

	private int isback = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		m_bInitUI = false;
		m_oActivity = getActivity();

		RelativeLayout.LayoutParams params;
		// The cast requires the container to hand out RelativeLayout params; the rule pins the
		// panel to the parent's right edge.
		params = (RelativeLayout.LayoutParams) getView().getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		mCoreInterface = CoCoreFunctionInterface.getInstance();
		mCloseBtn = (ImageButton) m_oView.findViewById(R.id.panel_close_btn);
		mCloseBtn.setOnClickListener(this);

		m_oTouchSwitchBtn		= (CheckBox) m_oView.findViewById(R.id.touch_switch_btn);
		m_oAfterSecSwitchBtn	= (CheckBox) m_oView.findViewById(R.id.after_sec_switch_btn);

		m_oEffectOptionHolder = (LinearLayout) m_oView.findViewById(R.id.effect_option_holder);
		mOptionGridView = (GridView)m_oView.findViewById(R.id.option_gridview);
		mOptionGridAdapter = new PageAnimationOptionGridAdapter(getActivity());
		mOptionGridView.setAdapter(mOptionGridAdapter);
		mOptionGridView.setOnItemClickListener(this);

		m_oAllPageButton	= (Button) m_oView.findViewById(R.id.slide_apply_all_page_btn);
		m_oAllPageButton.setOnClickListener(this);

		mEffectTabHost = (TabHost) m_oView.findViewById(R.id.tab_host);
		mEffectTabHost.setup();
		mEffectTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		mEffectTabHost.setOnTabChangedListener(this);


		// Tab titles come from a typed array of string ids; an entry that is not a resource falls
		// back to 0.
		int nStringArray = R.array.array_ani_tab;
		TypedArray a_Str = CommonContext.getApplicationContext().getResources().obtainTypedArray(nStringArray);
		m_arrStrResID = new int[a_Str.length()];
		for (int i = 0; i < a_Str.length(); i++)
			m_arrStrResID[i] = a_Str.getResourceId(i, 0);

		for (int i = 0; i < m_arrStrResID.length; i++) {
			mEffectTabHost.addTab(mEffectTabHost.newTabSpec(Integer.toString(i)).setIndicator(generateIndicator(getString(m_arrStrResID[i]))).setContent(CATEGORY_CONTENT_FACTORY));
		}
		// Runs before the checkbox listeners are attached, so its setChecked calls do not reach
		// onCheckedChanged and write nothing back to the engine.
		updateUI();

		m_oTouchSwitchBtn.setOnCheckedChangeListener(this);
		m_oAfterSecSwitchBtn.setOnCheckedChangeListener(this);

		m_bInitUI = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating against a throwaway FrameLayout with attachToRoot false keeps the root's
		// layout attributes without attaching the view to it.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.frame_fragment_slide_page_animation_layout, new FrameLayout(getActivity()), false);
		view.setFocusableInTouchMode(true);
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		m_oView = view;
		return view;
	}

	/**
	 * The only call in this class is from preViewSlideShow after an effect or option is picked,
	 * carrying nAdvTime.
	 */
	public interface OnPageAnimationCloseListener
	{
		void OnPageAnimationCloseListener(int advTime);
	}

	public void SetOnPageAnimationCloseListener( OnPageAnimationCloseListener a_oListener )
	{
		m_oListener = a_oListener;
	}


	/**
	 * Builds each tab's body on demand from its numeric tag; the title id decides which layout and
	 * effect table are used. The grid and adapter fields are assigned only here, so each stays
	 * null until TabHost has asked for that tab's content. A title id matching none of the three
	 * returns null.
	 */
	private final TabHost.TabContentFactory		CATEGORY_CONTENT_FACTORY	= new TabHost.TabContentFactory() {
		@Override
		public View createTabContent( String tag ) {
			View oContentView = null;

			if(m_arrStrResID[Integer.valueOf(tag).intValue()] == R.string.slide_show_transition_title) {
				//Soft tab
				oContentView = LayoutInflater.from(CommonContext.getApplicationContext()).inflate(R.layout.layout_page_animation_soft_tap, null, false);

				mSoftEffectGridView = (GridView)oContentView.findViewById(R.id.soft_effect_gridview);
				mSoftEffectGridAdapter = new PageAnimationGridAdapter(m_oActivity, UiPageAnimationItemTable.mTransition_resource_Table);
				mSoftEffectGridView.setAdapter(mSoftEffectGridAdapter);
				mSoftEffectGridView.setOnItemClickListener( (OnItemClickListener) UiPageAnimationDialogFragment.this);
				// Same sizing call is used for all three effect grids and the option grid.
				Utils.setGridViewHeightWrapContent(mSoftEffectGridView, 4, 9);
			}
			else if(m_arrStrResID[Integer.valueOf(tag).intValue()] == R.string.slide_show_transition_title2){
				//ShowyTable tap
				oContentView = LayoutInflater.from(CommonContext.getApplicationContext()).inflate(R.layout.layout_page_animaion_showy_tap, null, false);

				mShowyEffectGridView = (GridView)oContentView.findViewById(R.id.showy_effect_gridview);
				mShowyEffectGridAdapter = new PageAnimationGridAdapter(m_oActivity, UiPageAnimationItemTable.mTransition_exciting_resource_Table);
				mShowyEffectGridView.setAdapter(mShowyEffectGridAdapter);
				mShowyEffectGridView.setOnItemClickListener( (OnItemClickListener) UiPageAnimationDialogFragment.this);
				Utils.setGridViewHeightWrapContent(mShowyEffectGridView, 4, 9);
			}else if(m_arrStrResID[Integer.valueOf(tag).intValue()] == R.string.slide_show_transition_title3){
				//DynamicContent tap
				oContentView = LayoutInflater.from(CommonContext.getApplicationContext()).inflate(R.layout.layout_page_animaion_dynamic_tab, null, false);

				mDynamicGridView = (GridView)oContentView.findViewById(R.id.dynamic_contents_gridview);
				mDynamicGridAdapter = new PageAnimationGridAdapter(m_oActivity, UiPageAnimationItemTable.mTransition_dynamic_resource_Table);
				mDynamicGridView.setAdapter(mDynamicGridAdapter);
				mDynamicGridView.setOnItemClickListener( (OnItemClickListener) UiPageAnimationDialogFragment.this);
				Utils.setGridViewHeightWrapContent(mDynamicGridView, 4, 9);
			}
			return oContentView;
		}
	};

	/**
	 * Reloads all six transition fields for the current page from the engine, discarding any
	 * values held only in memory.
	 */
	public void getSlideTransitionInfo(){
		EV.SLIDE_TRANSITION_INFO data = null;
		data = mCoreInterface.GetSlideShowEffect(mCoreInterface.getCurrentPageIndex());
		nEffectType = data.nEffectType;
		nOptionType = data.nOptionType;
		bAdvClick = data.bAdvClick;
		nDuration = data.nDuration;
		bAdvTime = data.bAdvTime;
		nAdvTime = data.nAdvTime;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		PageAnimationGridAdapter adapter;

		// Reloading first means fields this tap does not change, such as bAdvTime, carry the
		// page's stored values into the write below.
		getSlideTransitionInfo();

		if ( parent.getId() == R.id.soft_effect_gridview ) {
			adapter = mSoftEffectGridAdapter;
			AnimationGridItem oItem = adapter.getItem(position);

			// Rebuilds the option grid for the tapped effect; an effect with no sub-option array
			// leaves it empty and updateEffectOption hides the holder.
			mOptionGridAdapter.makeOptionItemList(oItem);
			mOptionGridAdapter.notifyDataSetChanged();

			int nIconRes = UiPageAnimationItemTable.mTransition_resource_Table[position][0];
			// The effect type comes from the map keyed by the table row's icon resource, column 0,
			// not from the tap position itself.
			nEffectType = UiPageAnimationItemTable.PAGE_ANIMATION_EFFECT_TYPE_MAP.get(nIconRes);
			// True makes the effect's first option type the current option and checks position 0.
			updateEffectOption(true);
		} else if ( parent.getId() == R.id.showy_effect_gridview ) {
			adapter = mShowyEffectGridAdapter;
			AnimationGridItem oItem = adapter.getItem(position);

			mOptionGridAdapter.makeOptionItemList(oItem);
			mOptionGridAdapter.notifyDataSetChanged();

			int nIconRes = UiPageAnimationItemTable.mTransition_exciting_resource_Table[position][0];
			nEffectType = UiPageAnimationItemTable.PAGE_ANIMATION_EFFECT_TYPE_MAP.get(nIconRes);
			updateEffectOption(true);
		} else if ( parent.getId() == R.id.dynamic_contents_gridview ) {
			adapter = mDynamicGridAdapter;
			AnimationGridItem oItem = adapter.getItem(position);

			mOptionGridAdapter.makeOptionItemList(oItem);
			mOptionGridAdapter.notifyDataSetChanged();

			int nIconRes = UiPageAnimationItemTable.mTransition_dynamic_resource_Table[position][0];
			nEffectType = UiPageAnimationItemTable.PAGE_ANIMATION_EFFECT_TYPE_MAP.get(nIconRes);
			updateEffectOption(true);
		} else if ( parent.getId() == R.id.option_gridview ) {
			// Option taps change only nOptionType, looked up by the sub-icon resource id of the
			// tapped option.
			UiAnimationViewAdater.AnimationSpinnerItem oItem = (UiAnimationViewAdater.AnimationSpinnerItem) parent.getAdapter().getItem( position );
			nOptionType = UiPageAnimationItemTable.PAGE_ANIMATION_OPTION_TYPE_MAP.get(oItem.oSubAnimationIconResId);
		}

		// Writes the whole transition, then may ask the listener to preview it.
		setApplyEffect(nAdvTime);
		preViewSlideShow();

		((UxSlideEditorActivity)m_oActivity).mCurrentZoomRatio = mCoreInterface.getCurrentZoomRatio();
	}

	@Override
	public void onClick( View v ) {
		if ( v.getId() == R.id.panel_close_btn )
		{
			dismiss();
			getFragmentManager().popBackStack();
			m_bApplyAllPages = false;
		}
		else if ( v.getId() == R.id.slide_apply_all_page_btn ){
			getSlideTransitionInfo();
			m_bApplyAllPages = true;
			setApplyEffect(nAdvTime);
		}
	}

	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
		if ( buttonView.getId() == R.id.touch_switch_btn ) {
			if ( isChecked )
				bAdvClick = 1;
			else
				bAdvClick = 0;
		} else if ( buttonView.getId() == R.id.after_sec_switch_btn ) {
			getSlideTransitionInfo();
			if ( isChecked ) {
				bAdvTime = 1;
				nAdvTime = AFTER_N_SEC;
			} else {
				bAdvTime = 0;
				nAdvTime = 0;
			}
		}

		// Both switches play the click sound and write the result back at once.
		buttonView.playSoundEffect(SoundEffectConstants.CLICK);

		setApplyEffect(nAdvTime);
	}

	@Override
	public void onTabChanged( String tabTag ) {

		if (false == m_bInitUI){
			return;
		}

		int nSelectedTabTagString = 0;
		int nTargetGridRange = 0;

		// nTargetGridRange grows by each table's length, so every branch compares against the
		// running total; a value past all three tables leaves nSelectedTabTagString at 0.
		if ( nEffectType < ( nTargetGridRange += UiPageAnimationItemTable.mTransition_resource_Table.length ) ) {
			nSelectedTabTagString = R.string.slide_show_transition_title;
		}
		else if ( nEffectType < ( nTargetGridRange += UiPageAnimationItemTable.mTransition_exciting_resource_Table.length ) ) {
			nSelectedTabTagString = R.string.slide_show_transition_title2;
		}
		else if ( nEffectType < ( nTargetGridRange += UiPageAnimationItemTable.mTransition_dynamic_resource_Table.length ) ) {
			nSelectedTabTagString = R.string.slide_show_transition_title3;
		}

		if ( m_arrStrResID[Integer.valueOf(tabTag).intValue()] == R.string.slide_show_transition_title ) {

			// Switching to a tab that does not hold the current effect unchecks its whole grid and
			// hides the options instead of showing a stale selection.
			if ( nSelectedTabTagString != R.string.slide_show_transition_title ) {

				for ( int i = 0; i < mSoftEffectGridView.getCount(); i++ )
					mSoftEffectGridView.setItemChecked(i, false);

				m_oEffectOptionHolder.setVisibility(View.GONE);
				return;
			}

			// In the soft tab the flat index is already the grid position.
			AnimationGridItem oItem = mSoftEffectGridAdapter.getItem(nEffectType);

			mOptionGridAdapter.makeOptionItemList(oItem);
			mOptionGridAdapter.notifyDataSetChanged();

			updateEffectOption(false);
		} else if ( m_arrStrResID[Integer.valueOf(tabTag).intValue()] == R.string.slide_show_transition_title2 ) {

			if ( nSelectedTabTagString != R.string.slide_show_transition_title2 ) {

				for ( int i = 0; i < mShowyEffectGridView.getCount(); i++ )
					mShowyEffectGridView.setItemChecked(i, false);

				m_oEffectOptionHolder.setVisibility(View.GONE);
				return;
			}

			// Subtract the soft table length to turn the flat index into a showy grid position.
			AnimationGridItem oItem = mShowyEffectGridAdapter.getItem(nEffectType - UiPageAnimationItemTable.mTransition_resource_Table.length);

			mOptionGridAdapter.makeOptionItemList(oItem);
			mOptionGridAdapter.notifyDataSetChanged();

			updateEffectOption(false);
		} else if ( m_arrStrResID[Integer.valueOf(tabTag).intValue()] == R.string.slide_show_transition_title3 ) {

			if ( nSelectedTabTagString != R.string.slide_show_transition_title3 ) {

				for ( int i = 0; i < mDynamicGridView.getCount(); i++ )
					mDynamicGridView.setItemChecked(i, false);

				m_oEffectOptionHolder.setVisibility(View.GONE);
				return;
			}

			// Subtract both earlier table lengths to get the dynamic grid position.
			AnimationGridItem oItem = mDynamicGridAdapter.getItem(nEffectType - UiPageAnimationItemTable.mTransition_resource_Table.length - UiPageAnimationItemTable.mTransition_exciting_resource_Table.length);

			mOptionGridAdapter.makeOptionItemList(oItem);
			mOptionGridAdapter.notifyDataSetChanged();

			updateEffectOption(false);
		}
	}

	/**
	 * Like setApplyEffect but takes the all-pages choice as an argument, stores it in
	 * m_bApplyAllPages and always sends 0 for both timed-advance values.
	 */
	private void applayEffect( boolean bApplyAllPages )
	{
		m_bApplyAllPages = bApplyAllPages;

		if( bApplyAllPages )
		{
			mCoreInterface.SetSlideShowEffect(0, nEffectType, nOptionType, nDuration, bAdvClick, 0, 0);

		}
		else
		{
			mCoreInterface.SetSlideShowEffect(mCoreInterface.getCurrentPageIndex(), nEffectType, nOptionType, nDuration, bAdvClick, 0, 0);
		}
	}

	/**
	 * The aAdvTime argument is sent as the advance time, while bAdvTime is taken from the field;
	 * every caller in this class passes nAdvTime.
	 */
	public void setApplyEffect( int aAdvTime )
	{
		if( m_bApplyAllPages )
		{
			mCoreInterface.SetSlideShowEffect(0, nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, aAdvTime);
		}
		else
		{
			mCoreInterface.SetSlideShowEffect(mCoreInterface.getCurrentPageIndex(), nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, aAdvTime);
		}
	}

	private void preViewSlideShow()
	{
		// An effect type of 0 is never previewed, and nothing happens before a listener is
		// registered.
		if( m_oListener != null && nEffectType != 0)
		{
			m_oListener.OnPageAnimationCloseListener(nAdvTime);
		}
	}

	/**
	 * One effect cell; the two array ids point to typed arrays of option icons and option labels,
	 * and 0 for subDrawableArrId means the effect has no options.
	 */
	public static class AnimationGridItem {
		public Drawable oAnimationIcon;
		public String szAnimationName;
		public int subDrawableArrId;
		public int subStringArrId;

		public AnimationGridItem(Drawable _oAnimationIcon, String _szAnimationName, int _subDrawableArrId, int _subStringArrId ) {
			oAnimationIcon  = _oAnimationIcon;
			szAnimationName = _szAnimationName;
			subDrawableArrId = _subDrawableArrId;
			subStringArrId = _subStringArrId;
		}
	}

	public class PageAnimationGridAdapter extends BaseAdapter {

		ArrayList<AnimationGridItem> m_oItemList = new ArrayList<AnimationGridItem>();

		Activity m_oActivity;

		/**
		 * Each row of the table must hold four ints: icon drawable id, name string id, option icon
		 * array id and option label array id.
		 */
		public PageAnimationGridAdapter(Activity a_oActivity, int[][] a_nArraytable ) {
			m_oActivity = a_oActivity;

			for ( int i = 0; i < a_nArraytable.length; i++ ) {
				Drawable oIconDrawable = m_oActivity.getResources().getDrawable(a_nArraytable[i][0]);

				String arrString = m_oActivity.getResources().getString(a_nArraytable[i][1]);
				int arrsubIconID = a_nArraytable[i][2];
				int arrsubStringID = a_nArraytable[i][3];

				m_oItemList.add( new AnimationGridItem( oIconDrawable, arrString, arrsubIconID, arrsubStringID) );
			}
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			CheckableLinearLayout view = (CheckableLinearLayout) convertView;
			AnimationGridItem oItem = m_oItemList.get(position);
			ImageView oView;
			TextView oTextView;
			if ( view == null )
				view = (CheckableLinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.custorm_widget_page_animation_griditem, parent, false);

			oTextView = (TextView)view.findViewById(R.id.text);
			oTextView.setText( oItem.szAnimationName );
			oTextView.setVisibility(View.VISIBLE);

			oView = (ImageView) view.findViewById(R.id.image);
			oView.setImageDrawable(oItem.oAnimationIcon);
			oView.setVisibility(View.VISIBLE);

			if (oItem.subDrawableArrId == 0)
			{
				oView.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			}
			else
			{
				oView.setBackgroundResource(R.drawable.ico_transition_option);
			}
			return view;
		}

		@Override
		public int getCount() {
			return m_oItemList.size();
		}

		@Override
		public AnimationGridItem getItem( int position ) {
			return m_oItemList.get( position );
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

	}

	/**
	 * Holds the options of the effect picked last; makeOptionItemList replaces the whole list each
	 * time.
	 */
	public class PageAnimationOptionGridAdapter extends BaseAdapter {

		ArrayList<UiAnimationViewAdater.AnimationSpinnerItem> m_oItemList = new ArrayList<UiAnimationViewAdater.AnimationSpinnerItem>();

		Activity m_oActivity;

		public PageAnimationOptionGridAdapter(Activity a_oActivity) {
			m_oActivity = a_oActivity;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			CheckableLinearLayout view = (CheckableLinearLayout) convertView;
			UiAnimationViewAdater.AnimationSpinnerItem oItem = m_oItemList.get( position );
			ImageView oView;
			if ( view == null )
				view = (CheckableLinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.custom_widget_page_animaion_option_griditem, parent, false);

			oView = (ImageView) view.findViewById(R.id.image);
			oView.setImageResource(oItem.oSubAnimationIconResId);

			return view;
		}

		@Override
		public int getCount() {
			return m_oItemList.size();
		}

		@Override
		public Object getItem( int position ) {

			return m_oItemList.get( position );
		}

		@Override
		public long getItemId( int position ) {

			return position;
		}

		public void clearOptionList() {
			m_oItemList.clear();
		}

		/**
		 * Builds one entry per element of the option icon array and pairs it with the label at the
		 * same index, so the label array must be at least as long as the icon array.
		 */
		public void makeOptionItemList( AnimationGridItem oItem ) {

			m_oItemList.clear();

			// No option array: the list is left empty, which makes updateEffectOption hide the
			// option area.
			if ( oItem.subDrawableArrId == 0 )
				return;

			TypedArray a = m_oActivity.getResources().obtainTypedArray(oItem.subDrawableArrId);
			Drawable[] subIconDrawable = new Drawable[a.length()];
			String[] subString;
			int[] subIconDrawableId = new int[a.length()];
			int index;

			for ( index = 0; index < a.length(); index++ ) {
				subIconDrawableId[index] = a.getResourceId(index, 0);

				// Ids of 0 or 1 skip loading a drawable, leaving null in that slot, but the entry
				// is still added below with its id and label.
				if (subIconDrawableId[index] == 1 || subIconDrawableId[index] == 0)
					continue;

				subIconDrawable[index] = m_oActivity.getResources().getDrawable(subIconDrawableId[index]);
			}

			a = m_oActivity.getResources().obtainTypedArray(oItem.subStringArrId);
			subString = new String[a.length()];
			for ( index = 0; index < a.length(); index++ ) {
				subString[index] = a.getString(index);
			}

			// Each option entry also carries the parent effect's icon.
			for ( index = 0; index < subIconDrawable.length; index++ )
				m_oItemList.add(new UiAnimationViewAdater.AnimationSpinnerItem(oItem.oAnimationIcon, subIconDrawable[index], subIconDrawableId[index], subString[index]));
		}
	}

	/**
	 * Builds a tab header from the shared indicator layout with the given title; attachToRoot is
	 * false so TabHost adds it itself.
	 */
	private View generateIndicator( String categoryStr ) {
		LayoutInflater inflater	= LayoutInflater.from(CommonContext.getApplicationContext());
		View indicator			=inflater.inflate(R.layout.frame_tab_panel_indicator_page_animation, mEffectTabHost.getTabWidget(), false);

		TextView oTextView =(TextView)indicator.findViewById(R.id.text);
		oTextView.setText(categoryStr);
		return indicator;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && v instanceof CheckBox) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_SPACE: {
				boolean oldCheck = ((CheckBox) v).isChecked();
				((CheckBox) v).setChecked(!oldCheck);
				ret = true;
				break;
			}
			}
		}
		return ret;
	}

	/**
	 * Reapplies translated strings and rebuilds every tab from scratch, then reloads state through
	 * updateUI. Unlike onActivityCreated, m_bInitUI and the checkbox listeners are already set
	 * here, so tab and checkbox changes made by the rebuild go through their handlers.
	 */
	public void onLocale() {
		if ( mOptionGridAdapter != null )
			mOptionGridAdapter.notifyDataSetChanged();

		if ( mEffectTabHost != null ) {
			// Clearing the tabs drops their content; the factory recreates the grids and adapters
			// as tabs are added and selected again.
			mEffectTabHost.clearAllTabs();

			TextView title = (TextView) m_oView.findViewById(R.id.topPanel_text);
			title.setText(R.string.string_slideeditor_mainmenu_page_animation);
			m_oAllPageButton.setText(R.string.slide_show_transition_apply_all_page);

			TextView timing = (TextView) m_oView.findViewById(R.id.timing);
			timing.setText(R.string.string_slideeditor_mainmenu_page_animation);
			m_oTouchSwitchBtn.setText(R.string.slide_show_transition_effect_1);
			m_oAfterSecSwitchBtn.setText(R.string.slide_show_transition_effect_2);

			int nStringArray = R.array.array_ani_tab;
			TypedArray a_Str = CommonContext.getApplicationContext().getResources().obtainTypedArray(nStringArray);
			m_arrStrResID = new int[a_Str.length()];
			for (int i = 0; i < a_Str.length(); i++)
				m_arrStrResID[i] = a_Str.getResourceId(i, 0);

			for (int i = 0; i < m_arrStrResID.length; i++) {
				mEffectTabHost.addTab(mEffectTabHost.newTabSpec(Integer.toString(i)).setIndicator(generateIndicator(getString(m_arrStrResID[i]))).setContent(CATEGORY_CONTENT_FACTORY));
			}
			updateUI();
		}
	}

	/**
	 * Shows the page's stored transition: both switches, the tab and grid cell holding
	 * nEffectType, and its options with the stored option selected.
	 */
	public void updateUI()
	{
		getSlideTransitionInfo();
		if (bAdvClick == 1)
			m_oTouchSwitchBtn.setChecked(true);
		else
			m_oTouchSwitchBtn.setChecked(false);

		// Any positive bAdvTime counts as on, while bAdvClick must be exactly 1.
		if (bAdvTime > 0)
			m_oAfterSecSwitchBtn.setChecked(true);
		else
			m_oAfterSecSwitchBtn.setChecked(false);

		int nTargetGridRange = 0;

		// Same cumulative range test as onTabChanged; setCurrentTab runs before the grid is read
		// so that tab's content has been built.
		if (nEffectType < (nTargetGridRange += UiPageAnimationItemTable.mTransition_resource_Table.length))
		{
			mEffectTabHost.setCurrentTab(0);
			mSoftEffectGridView.setItemChecked(nEffectType, true);
			AnimationGridItem oItem = mSoftEffectGridAdapter.getItem(nEffectType);
			mOptionGridAdapter.makeOptionItemList(oItem);
			mOptionGridAdapter.notifyDataSetChanged();
		}
		else if (nEffectType < (nTargetGridRange += UiPageAnimationItemTable.mTransition_exciting_resource_Table.length))
		{
			mEffectTabHost.setCurrentTab(1);
			mShowyEffectGridView.setItemChecked(nEffectType - UiPageAnimationItemTable.mTransition_resource_Table.length, true);
			AnimationGridItem oItem = mShowyEffectGridAdapter.getItem(nEffectType - UiPageAnimationItemTable.mTransition_resource_Table.length);
			mOptionGridAdapter.makeOptionItemList(oItem);
			mOptionGridAdapter.notifyDataSetChanged();
		}
		else if (nEffectType < (nTargetGridRange += UiPageAnimationItemTable.mTransition_dynamic_resource_Table.length))
		{
			mEffectTabHost.setCurrentTab(2);
			mDynamicGridView.setItemChecked(nEffectType - UiPageAnimationItemTable.mTransition_resource_Table.length - UiPageAnimationItemTable.mTransition_exciting_resource_Table.length, true);
			AnimationGridItem oItem = mDynamicGridAdapter.getItem(nEffectType - UiPageAnimationItemTable.mTransition_resource_Table.length - UiPageAnimationItemTable.mTransition_exciting_resource_Table.length);
			mOptionGridAdapter.makeOptionItemList(oItem);
			mOptionGridAdapter.notifyDataSetChanged();
		}
		// If nEffectType falls past all three tables no tab or cell is set and the option list is
		// left as it was before this call.
		updateEffectOption(false);
	}

	/**
	 * Shows the option grid only when the current effect has options. With bDefualt false it
	 * checks the position whose type in nEffectType's row of mTransition_option_type_Table equals
	 * nOptionType, the last match winning and 0 if none; with true it resets nOptionType to the
	 * row's first entry and checks position 0.
	 */
	private void updateEffectOption(boolean bDefualt){
		if(mOptionGridAdapter.getCount() > 0) {
			Utils.setGridViewHeightWrapContent(mOptionGridView, 4, 9);
			int nOptionPositon = 0;
			if(!bDefualt){
				for(int i = 0; i < UiPageAnimationItemTable.mTransition_option_type_Table[nEffectType].length; i++){
					if(UiPageAnimationItemTable.mTransition_option_type_Table[nEffectType][i] == nOptionType){
						nOptionPositon = i;
					}
				}
			}else{
				nOptionType = UiPageAnimationItemTable.mTransition_option_type_Table[nEffectType][0];
			}
			// Clears every check first so only one option stays checked.
			for(int i = 0; i < mOptionGridAdapter.getCount(); i++){
				mOptionGridView.setItemChecked(i, false);
			}
			mOptionGridView.setItemChecked(nOptionPositon, true);
			m_oEffectOptionHolder.setVisibility(View.VISIBLE);
		}else{
			m_oEffectOptionHolder.setVisibility(View.GONE);
		}
	}
}
