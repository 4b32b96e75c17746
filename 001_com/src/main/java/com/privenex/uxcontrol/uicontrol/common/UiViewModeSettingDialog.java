/*
 * Shows a checkbox list of document view options (memo panel, ruler, full-width view, text reflow,
 * single-slide view, smart guide) and applies the chosen ones when OK is pressed. The rows depend
 * on the document format reported by the core interface. The constructor builds ViewMode entries
 * whose starting states come from the core, the attached views and saved preferences. onCreate
 * binds them to ViewModeListAdaptor, which holds the same ViewMode objects. Clicks go through
 * onClickDispatcher, which updates the selection and lets validateViewMode clear conflicting
 * options; on OK, appplyState runs onExecViewType for every entry, while Cancel only dismisses.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.RulerView;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.word.IWordMemoFragment;
import com.privenex.uxcontrol.uicontrol.word.UiWordMemoFragment;

import java.util.ArrayList;

public class UiViewModeSettingDialog extends StyleableDialog implements DialogInterface.OnClickListener
{
	public enum ViewType
	{
		MEMO, RULER, FULL_WIDTH_VIEW, REFLOW_TEXT, SINGLE_SLIDE_VIEW, SMART_GUIDE
	}

	/**
	 * One row of the dialog: the view option it controls, the format code it was built for, and
	 * its selection and enabled state.
	 */
	public class ViewMode
	{
		boolean m_fInitSelected;
		/**
		 * Working selection that clicks change and appplyState applies; m_fInitSelected keeps the
		 * state the row was last reset to.
		 */
		boolean m_fCurrentSelected;
		int m_nDocFormat;
		ViewType m_eViewType;
		/**
		 * When false, getView greys out the row's text and checkbox and attaches no click
		 * listeners.
		 */
		boolean mIsEnable;

		ViewMode(int a_nDocFormat, ViewType a_eViewType)
		{
			m_fInitSelected = false;
			m_fCurrentSelected = false;
			mIsEnable = true;
			m_nDocFormat = a_nDocFormat;
			m_eViewType = a_eViewType;
		}

		public void setInitState(boolean a_fInitSelected)
		{
			m_fInitSelected = a_fInitSelected;
			m_fCurrentSelected = a_fInitSelected;
		}
		
		public void setEnable(boolean enable)
		{
			mIsEnable = enable;
		}
		
		public boolean isEnable()
		{
			return mIsEnable;
		}
		
		public ViewType getViewType()
		{
			return m_eViewType;
		}
	}

	/**
	 * Lets the host take over memo handling; when set, onMemo forwards to it instead of adding or
	 * removing the memo fragment itself.
	 */
	public interface OnViewModeSettingListener
	{
		void onMemo(boolean a_fEnable);
	}

	private OnViewModeSettingListener m_OnViewModeSettingListener;
	private CoCoreFunctionInterface m_oCoreInterface = null;
	private ListView m_oListView = null;
	private ViewModeListAdaptor m_oViewModeAdaptor = null;
	private ArrayList<ViewMode> m_oViewModeList = null;
	private Fragment m_oMemoFragment = null;
	private RulerView m_oRulerView = null;
	private Activity m_oActivity;

	/**
	 * Viewer mode; when true, initViewItem leaves the RULER row out for format codes 2 and 18.
	 */
	private boolean m_fViewer = true;
	/**
	 * Gates saveSharedPreferences. Row clicks and the space key set it false when the row is
	 * FULL_WIDTH_VIEW and true for any other row, so the last row clicked decides whether all
	 * saves in the next appplyState happen.
	 */
	private boolean m_bIsSavePreferences = true;


	public UiViewModeSettingDialog(Activity a_oActivity, boolean a_fViewer)
	{
		super(a_oActivity, R.style.Polaris_Panel);

		// The activity must be stored before initViewItem, because getInitState and the
		// single-slide case read its resources and preferences.
		this.m_oActivity = a_oActivity;
		this.m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		this.m_fViewer = a_fViewer;

		// The memo fragment and ruler view are not set yet at this point, so MEMO and RULER rows
		// start unselected here; SetInitState can override that later.
		initViewItem(m_oCoreInterface.getDocumentExtType(), a_fViewer);
	}

	public void setOnViewModeSettingListener(OnViewModeSettingListener a_OnViewModeSettingListener)
	{
		m_OnViewModeSettingListener = a_OnViewModeSettingListener;
	}

	/**
	 * Sets both the reset state and the working selection of every row of the given type; a type
	 * with no row is ignored. The adapter shares these ViewMode objects, so a change made after
	 * onCreate also shows up in the list the adapter draws.
	 */
	public void SetInitState(ViewType a_eViewType, boolean a_fInitState)
	{
		ViewMode oViewMode;

		int nItemCount = m_oViewModeList.size();

		for(int nCount = 0; nCount < nItemCount; nCount++)
		{
			oViewMode = m_oViewModeList.get(nCount);
			if(oViewMode.m_eViewType == a_eViewType)
			{
				oViewMode.m_fInitSelected = a_fInitState;
				oViewMode.m_fCurrentSelected = a_fInitState;
			}
		}
	}

	public void SetMemoFragment(IWordMemoFragment a_oMemoFragment)
	{
		m_oMemoFragment = a_oMemoFragment;
	}

	public void SetRulerView(RulerView a_oRulerView)
	{
		m_oRulerView = a_oRulerView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Same preference file that getInitState reads and saveSharedPreferences writes.
		SharedPreferences pref = m_oActivity.getSharedPreferences("DOC_VIEW_SETTING", Context.MODE_PRIVATE);

		setView(R.layout.dialog_view_mode);
		setTitle(R.string.string_mainmenu_document_view_mode);
		setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_ok, this, null);
		setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel, this, null);

		// Fixes the dialog width at 294 dp converted to pixels, lets the height follow the
		// content, and leaves the document behind it undimmed.
		getWindow().setLayout((int)Utils.dipToPx(m_oActivity, 294), ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		super.onCreate(savedInstanceState);

		m_oListView = (ListView)findViewById(R.id.view_mode_list_view);
		m_oListView.setOnItemClickListener(mItemClickListener);

		// The adapter gets its own copy of the list. ArrayList.clone is shallow, so both lists
		// point at the same ViewMode objects and selection changes are seen through either one.
		m_oViewModeAdaptor = new ViewModeListAdaptor(m_oActivity, m_oViewModeList);
		m_oListView.setAdapter(m_oViewModeAdaptor);
		
		m_oListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		// Replaces the orientation and core based single-slide state with the saved preference,
		// which defaults to true. Nothing changes when the format has no SINGLE_SLIDE_VIEW row.
		SetInitState( ViewType.SINGLE_SLIDE_VIEW , pref.getBoolean("slide_single_slide", true) );
	}

	/**
	 * Re-reads the title and row labels from resources and rebuilds the buttons after a language
	 * change.
	 */
	public void onLocale()
	{
		setTitle(R.string.string_mainmenu_document_view_mode);
		m_oViewModeAdaptor.notifyDataSetChanged();
		this.setupButtons();
	}

	/**
	 * Rebuilds texts, then re-enables the single-slide row only in portrait. It also makes each
	 * row's current selection its new reset state, so pending choices survive the change.
	 */
	public void onConfigurationChanged()
	{
		onLocale();
		ViewMode oViewMode;

		int nItemCount = m_oViewModeList.size();
		for(int nCount = 0; nCount < nItemCount; nCount++)
		{
			oViewMode = m_oViewModeList.get(nCount);
			if (oViewMode.getViewType() == ViewType.SINGLE_SLIDE_VIEW)
			{
				oViewMode.setEnable(m_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
				m_oViewModeAdaptor.notifyDataSetChanged();
			}
			oViewMode.m_fInitSelected = oViewMode.m_fCurrentSelected;
		}
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			// OK applies every row's working selection before closing; Cancel closes without
			// touching the document.
			case DialogInterface.BUTTON_POSITIVE :
				appplyState();
				dismiss();
				break;

			case DialogInterface.BUTTON_NEGATIVE :
				dismiss();
				break;

			default :
				break;
		}
	}

	/**
	 * Walks the adapter's list in order and applies each entry, selected or not, so unchecked
	 * options are actively switched off. A selected MEMO first switches reflow off. Example for
	 * format 2 in the editor: MEMO on, RULER off, FULL_WIDTH_VIEW off, REFLOW_TEXT off gives
	 * reflow off, memo shown, ruler hidden, full width off, reflow off.
	 */
	private void appplyState()
	{
		int nItemCount = m_oViewModeAdaptor.m_oViewModeList.size();
		for(int nCount = 0; nCount < nItemCount; nCount++)
		{
			ViewMode oViewMode = m_oViewModeAdaptor.m_oViewModeList.get(nCount);
			if(oViewMode.m_eViewType == ViewType.MEMO)
			{
				if(oViewMode.m_fCurrentSelected)
					onExecViewType(ViewType.REFLOW_TEXT, false);
			}
			onExecViewType(oViewMode.m_eViewType, oViewMode.m_fCurrentSelected);
		}
	}

	/**
	 * Picks which rows appear for the core's format code. Codes 1 and 19 get the slide options, 37
	 * only the two layout options, and 0, 3, 2 and 18 the memo and layout options. Any other code
	 * leaves the list empty, so the dialog shows no rows.
	 */
	private void initViewItem(int a_nDocFormat, boolean a_fViewer)
	{
		m_oViewModeList = new ArrayList<ViewMode>();

		switch (a_nDocFormat)
		{
			case 0 :
			case 3 :
				m_oViewModeList.add(addViewItem(a_nDocFormat, ViewType.MEMO));
				m_oViewModeList.add(addViewItem(a_nDocFormat, ViewType.FULL_WIDTH_VIEW));
				m_oViewModeList.add(addViewItem(a_nDocFormat, ViewType.REFLOW_TEXT));
				break;

			case 1 :
			case 19 :
				ViewMode singlePageMode = addViewItem(a_nDocFormat, ViewType.SINGLE_SLIDE_VIEW);
				// In landscape the row is shown but greyed out, matching onSingleSlideView, which
				// only acts in portrait.
				singlePageMode.setEnable(m_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
				
				m_oViewModeList.add(singlePageMode);
				m_oViewModeList.add(addViewItem(a_nDocFormat, ViewType.SMART_GUIDE));

				break;

			case 2 :
			case 18 :
				m_oViewModeList.add(addViewItem(a_nDocFormat, ViewType.MEMO));
				if (a_fViewer!=true) m_oViewModeList.add(addViewItem(a_nDocFormat, ViewType.RULER));
				m_oViewModeList.add(addViewItem(a_nDocFormat, ViewType.FULL_WIDTH_VIEW));
				m_oViewModeList.add(addViewItem(a_nDocFormat, ViewType.REFLOW_TEXT));
				break;

			case 37 :
				m_oViewModeList.add(addViewItem(a_nDocFormat, ViewType.FULL_WIDTH_VIEW));
				m_oViewModeList.add(addViewItem(a_nDocFormat, ViewType.REFLOW_TEXT));

				break;
		}
	}

	private ViewMode addViewItem(int a_nDocFormat, ViewType a_eViewType)
	{
		ViewMode oViewMode = new ViewMode(a_nDocFormat, a_eViewType);
		oViewMode.setInitState(getInitState(a_eViewType));
		return oViewMode;
	}

	/**
	 * Works out a row's starting checkbox state. MEMO and RULER follow whether their view is
	 * currently visible; full width and reflow ask the core. Single slide is forced on in
	 * landscape, and smart guide comes from preferences, defaulting to true.
	 */
	private boolean getInitState(ViewType a_eViewType)
	{
		SharedPreferences pref = m_oActivity.getSharedPreferences("DOC_VIEW_SETTING", Context.MODE_PRIVATE);
		switch (a_eViewType)
		{
			case MEMO :
				if(m_oMemoFragment != null && m_oMemoFragment.isVisible())
					return true;
				break;

			case RULER :
				if(m_oRulerView != null && m_oRulerView.isShown())
					return true;
				break;

			case FULL_WIDTH_VIEW :
				return m_oCoreInterface.isFullWidthViewMode();

			case REFLOW_TEXT :
				return m_oCoreInterface.isReflowTextMode();

			case SINGLE_SLIDE_VIEW :
				if( m_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ||
						m_oCoreInterface.isSingleSlideMode() == true )
					return true;
				else
					return false;

			case SMART_GUIDE :
				return pref.getBoolean("slide_smart_guide", true);
		}

		return false;
	}
	
	/**
	 * Writes synchronously with commit, so the value is on disk before the next row is applied.
	 */
	private void saveSharedPreferences(String key, boolean a_isEnable)
	{
		if (m_bIsSavePreferences)
		{
			SharedPreferences pref = m_oActivity.getSharedPreferences("DOC_VIEW_SETTING", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(key, a_isEnable);
			editor.commit();
		}
	}

	/**
	 * Applies one option. Ruler, single-slide and smart-guide choices are also saved under their
	 * preference keys, subject to m_bIsSavePreferences. Memo, full width and reflow are not saved.
	 */
	private void onExecViewType(ViewType a_eViewType, boolean a_isEnable)
	{
		switch (a_eViewType)
		{
			case MEMO :
				onMemo(a_isEnable);
				break;

			case RULER :
				onRuler( a_isEnable );
				saveSharedPreferences("word_ruler", a_isEnable);
				break;

			case FULL_WIDTH_VIEW :
				// Two-page mode is switched off before full width is applied, whether full width
				// is being turned on or off.
				setTwoPageMode(false);
				onFullWidthView(a_isEnable);
				break;

			case REFLOW_TEXT :
				onTextReflow(a_isEnable);
				break;

			case SINGLE_SLIDE_VIEW :
				onSingleSlideView(a_isEnable);
				saveSharedPreferences("slide_single_slide", a_isEnable);
				break;

			case SMART_GUIDE :
				onSmartGuide(a_isEnable);
				saveSharedPreferences("slide_smart_guide", a_isEnable);
				break;
		}
	}

	/**
	 * Toggles the clicked row's checkbox whenever it is enabled; both branches toggle. The
	 * checkbox's change listener then passes the new state to onClickDispatcher.
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			@SuppressWarnings("unused")
			CheckBox oCheckBox = (CheckBox)view.findViewById(R.id.view_mode_check);
			@SuppressWarnings("unused")
			ViewMode oViewMode = m_oViewModeList.get(position);
			CheckBox  check = (CheckBox)m_oListView.getChildAt(position).findViewById(R.id.view_mode_check);
			if (check.isEnabled()) {
				if (check.isChecked()) {
					check.toggle();
				} else {
					check.toggle();
				}
			}

		}
	};
    /**
     * Keyboard handling for the list. Space on key-down flips the selected row's checkbox and
     * dispatches the new state directly; Enter is consumed with no action. Other keys and key-up
     * events are passed on.
     */
    View.OnKeyListener mItemKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            boolean result = true;
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_SPACE:
                        int position = m_oListView.getSelectedItemPosition();
                        @SuppressWarnings("unused")
                        CheckBox oCheckBox = (CheckBox)view.findViewById(R.id.view_mode_check);
                        ViewMode oViewMode = m_oViewModeList.get(position);
                        CheckBox  check = (CheckBox)m_oListView.getChildAt(position).findViewById(R.id.view_mode_check);
                        if (check.isChecked()) {
                            check.toggle();
                            onClickDispatcher(oViewMode.m_eViewType, false);
                        } else {
                            check.toggle();
                            onClickDispatcher(oViewMode.m_eViewType, true);
                        }
                        if(oViewMode.m_eViewType == ViewType.FULL_WIDTH_VIEW)
                        {
                            m_bIsSavePreferences = false;
                        }
                        else
                        {
                            m_bIsSavePreferences = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:

                        break;
                    default:
                        result = false;
                        break;
                }
            }
            else
            {
                result = false;
            }
            return result;
        }
    };
	
	/**
	 * Sets the working selection of the first row with the given type and stops. Only turning an
	 * option on runs validateViewMode, so unchecking never affects other rows.
	 */
	private void onClickDispatcher(ViewType a_eViewType, boolean a_fEnable)
	{
		int nItemCount = m_oViewModeAdaptor.m_oViewModeList.size();
		for(int nCount = 0; nCount < nItemCount; nCount++)
		{
			ViewMode oViewMode = m_oViewModeAdaptor.m_oViewModeList.get(nCount);
			if(oViewMode.m_eViewType == a_eViewType)
			{
				oViewMode.m_fCurrentSelected = a_fEnable;
				if(a_fEnable)
					validateViewMode(oViewMode.m_eViewType);
				break;
			}
		}
	}

	/**
	 * Keeps incompatible options from being selected together. Turning on MEMO clears REFLOW_TEXT,
	 * RULER clears FULL_WIDTH_VIEW and REFLOW_TEXT, FULL_WIDTH_VIEW clears RULER and REFLOW_TEXT,
	 * and REFLOW_TEXT clears MEMO, RULER and FULL_WIDTH_VIEW. The model is always updated; the
	 * checkbox only when a list child exists at that index.
	 */
	private void validateViewMode(ViewType a_eViewType)
	{
		if(a_eViewType == ViewType.MEMO)
		{
			int nItemCount = m_oViewModeAdaptor.m_oViewModeList.size();
			for(int nCount = 0; nCount < nItemCount; nCount++)
			{
				ViewMode oViewMode = m_oViewModeAdaptor.m_oViewModeList.get(nCount);
				if(oViewMode.m_eViewType == ViewType.REFLOW_TEXT)
				{
					oViewMode.m_fCurrentSelected = false;
					if( m_oListView.getChildAt(nCount) != null ) {
						CheckBox oCheckBox = (CheckBox)m_oListView.getChildAt(nCount).findViewById(R.id.view_mode_check);
						// Unchecking fires the checkbox's change listener, which dispatches false
						// for that row again; because false never runs validateViewMode, this does
						// not recurse.
						oCheckBox.setChecked(false);
					}
				}
			}
		}

		if(a_eViewType == ViewType.RULER)
		{
			int nItemCount = m_oViewModeAdaptor.m_oViewModeList.size();
			for(int nCount = 0; nCount < nItemCount; nCount++)
			{
				ViewMode oViewMode = m_oViewModeAdaptor.m_oViewModeList.get(nCount);
				if(oViewMode.m_eViewType == ViewType.FULL_WIDTH_VIEW || oViewMode.m_eViewType == ViewType.REFLOW_TEXT)
				{
					oViewMode.m_fCurrentSelected = false;
					if( m_oListView.getChildAt(nCount) != null ) {
						CheckBox oCheckBox = (CheckBox)m_oListView.getChildAt(nCount).findViewById(R.id.view_mode_check);
						oCheckBox.setChecked(false);
					}
				}
			}
		}

		if(a_eViewType == ViewType.FULL_WIDTH_VIEW)
		{
			int nItemCount = m_oViewModeAdaptor.m_oViewModeList.size();
			for(int nCount = 0; nCount < nItemCount; nCount++)
			{
				ViewMode oViewMode = m_oViewModeAdaptor.m_oViewModeList.get(nCount);
				if(oViewMode.m_eViewType == ViewType.RULER || oViewMode.m_eViewType == ViewType.REFLOW_TEXT )
				{
					oViewMode.m_fCurrentSelected = false;
					if( m_oListView.getChildAt(nCount) != null ) {
						CheckBox oCheckBox = (CheckBox)m_oListView.getChildAt(nCount).findViewById(R.id.view_mode_check);
						oCheckBox.setChecked(false);
					}
				}
			}
		}

		if(a_eViewType == ViewType.REFLOW_TEXT)
		{
			int nItemCount = m_oViewModeAdaptor.m_oViewModeList.size();
			for(int nCount = 0; nCount < nItemCount; nCount++)
			{
				ViewMode oViewMode = m_oViewModeAdaptor.m_oViewModeList.get(nCount);
				if(oViewMode.m_eViewType == ViewType.MEMO || oViewMode.m_eViewType == ViewType.RULER || oViewMode.m_eViewType == ViewType.FULL_WIDTH_VIEW)
				{
					oViewMode.m_fCurrentSelected = false;
					if( m_oListView.getChildAt(nCount) != null ) {
						CheckBox oCheckBox = (CheckBox)m_oListView.getChildAt(nCount).findViewById(R.id.view_mode_check);
						oCheckBox.setChecked(false);
					}
				}
			}
		}
	}

	/**
	 * Adapter over the dialog's ViewMode list that inflates one checkbox row per entry and wires
	 * the row's click and checkbox listeners.
	 */
	class ViewModeListAdaptor extends BaseAdapter
	{
		public ArrayList<ViewMode> m_oViewModeList;

		public ViewModeListAdaptor(Context context, ArrayList<ViewMode> a_oViewModeList)
		{
			this.m_oViewModeList = (ArrayList<ViewMode>)a_oViewModeList.clone();
		}

		public int getCount()
		{
			return m_oViewModeList.size();
		}

		public Object getItem(int position)
		{
			return m_oViewModeList.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view;
			if(convertView == null)
			{
				// Inflates a new row only when there is no recycled view to reuse.
				view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_mode_item, parent, false);
				convertView = view;
			}
			else
			{
				view = convertView;
			}

			ViewMode viewMode = m_oViewModeList.get(position);
			ImageView oListDivider = (ImageView)view.findViewById(R.id.view_mode_divider);
			// Only FULL_WIDTH_VIEW rows turn the divider visible; other rows leave it as the
			// inflated or recycled view had it.
			if(viewMode.getViewType() == ViewType.FULL_WIDTH_VIEW) {
				oListDivider.setVisibility(View.VISIBLE);
			}
			LinearLayout oListHolder = (LinearLayout) view.findViewById(R.id.view_mode_holder);
			oListHolder.setBackgroundResource(R.drawable.common_listitem_bg_focus_press_selector);

			// Both the row and its checkbox carry the ViewMode as a tag, so the listeners below
			// find the model without using the position.
			view.setTag(m_oViewModeList.get(position));

			TextView oTextview = (TextView)view.findViewById(R.id.view_mode_text);
			oTextview.setText(getViewTypeString(m_oViewModeList.get(position).m_eViewType));

			CheckBox oCheckBox = (CheckBox)view.findViewById(R.id.view_mode_check);
			oCheckBox.setTag(m_oViewModeList.get(position));
			oCheckBox.setChecked(m_oViewModeList.get(position).m_fCurrentSelected);

			
			if(m_oViewModeList.get(position).isEnable())
			{
				
				// The memo row is greyed out whenever the memo fragment instance reports isEmpty,
				// even though the row itself is enabled.
				if( viewMode.getViewType() == ViewType.MEMO && UiWordMemoFragment.newInstance().isEmpty() ) {
					oTextview.setEnabled(false);
					oCheckBox.setEnabled(false);
					view.setEnabled(false);
				}else {
					oTextview.setEnabled(true);
					oCheckBox.setEnabled(true);
					view.setEnabled(true);
					view.setClickable(true);


					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0)
						{
							// Row tap: sets the preference-save flag, triggers the holder's click
							// handling, then flips the working selection. Refreshing the adapter
							// redraws every checkbox, including those cleared by validateViewMode.
							ViewMode oViewMode = (ViewMode) arg0.getTag();
							if(oViewMode != null)
							{
								if(oViewMode.m_eViewType == ViewType.FULL_WIDTH_VIEW)
								{
									m_bIsSavePreferences = false;
								}
								else
								{
									m_bIsSavePreferences = true;
								}
								LinearLayout oListHolder = (LinearLayout) arg0.findViewById(R.id.view_mode_holder);
								if (oListHolder != null) oListHolder.callOnClick();
								onClickDispatcher(oViewMode.m_eViewType, !oViewMode.m_fCurrentSelected);
								m_oViewModeAdaptor.notifyDataSetChanged();
							}
						}
					});

					oCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
						{
							// Forwards a direct checkbox change, including programmatic setChecked
							// calls, as the row's new working selection.
							ViewMode oViewMode = (ViewMode) buttonView.getTag();
							if(oViewMode != null)
							{
								onClickDispatcher(oViewMode.m_eViewType, isChecked);
							}
						}
					});
				}
			}
			else
			{
				// Disabled rows keep their checkbox state visible but can't be changed through the
				// checkbox.
				oTextview.setEnabled(false);
				oCheckBox.setEnabled(false);
			}

			return convertView;
		}
	}

	/**
	 * A registered listener takes precedence. Otherwise the memo fragment is added to the
	 * right-hand panel when turning on and it is not visible, and removed when turning off only if
	 * it is visible, not hidden, not being removed and not detached. With neither a listener nor a
	 * fragment, nothing happens.
	 */
	private void onMemo(boolean a_fEnable)
	{
		if (m_OnViewModeSettingListener != null)
		{
			m_OnViewModeSettingListener.onMemo(a_fEnable);
		}
		else if (m_oMemoFragment != null && (a_fEnable || (m_oMemoFragment.isVisible() && !m_oMemoFragment.isHidden() && !m_oMemoFragment.isRemoving() && !m_oMemoFragment.isDetached())))
		{
			if (a_fEnable && !m_oMemoFragment.isVisible())
			{
				FragmentManager  fragmentManager = m_oActivity.getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				fragmentTransaction.add(R.id.holder_panel_common_right, m_oMemoFragment, UiWordMemoFragment.class.getSimpleName());

				fragmentTransaction.commit();
			}
			else if (!a_fEnable)
			{
				FragmentManager  fragmentManager = m_oActivity.getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				fragmentTransaction.remove(m_oMemoFragment);

				fragmentTransaction.commit();
			}
		}
	}

	/**
	 * Does nothing without a ruler view. Turning on always shows it and enables ruler mode;
	 * turning off acts only when the ruler is currently shown.
	 */
	private void onRuler(boolean a_fEnable)
	{
		if( m_oRulerView == null)
			return;

		if ( a_fEnable || m_oRulerView.isShown() )
		{
			if (a_fEnable) {
				m_oRulerView.show();
				m_oRulerView.setRulerMode(true);
			} else {
				m_oRulerView.hide();
				m_oRulerView.setRulerMode(false);
			}
		}
	}

	/**
	 * The core is called only when the requested state differs from isFullWidthViewMode, and the
	 * same setNoMarginViewMode call is used both to enter and to leave full width. Entering first
	 * switches reflow off; that call never calls back here, so there is no recursion.
	 */
	private void onFullWidthView(boolean a_fEnable)
	{
		boolean bIsFullWidthViewMode = m_oCoreInterface.isFullWidthViewMode();
		if(a_fEnable)
		{
			if(bIsFullWidthViewMode == false)
			{
				onTextReflow(false);
				m_oCoreInterface.setNoMarginViewMode();
			}
		}
		else
		{
			if(bIsFullWidthViewMode == true)
			{
				m_oCoreInterface.setNoMarginViewMode();
			}
		}
	}

	/**
	 * Mirror of onFullWidthView: acts only when the requested state differs from isReflowTextMode,
	 * and turning reflow on first switches full width off.
	 */
	private void onTextReflow(boolean a_fEnable)
	{
		boolean bIsReflowModeChecked = m_oCoreInterface.isReflowTextMode();
		if(a_fEnable)
		{
			if(bIsReflowModeChecked == false)
			{
				onFullWidthView(false);
				m_oCoreInterface.setWordReflowTextMode(a_fEnable);
			}
		}
		else
		{
			if(bIsReflowModeChecked == true)
			{
				m_oCoreInterface.setWordReflowTextMode(a_fEnable);
			}
		}
	}

	/**
	 * Ignored in landscape, where the row is disabled and its starting state forced on.
	 */
	private void onSingleSlideView(boolean a_fEnable)
	{
		if (m_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			m_oCoreInterface.setSingleSlideMode(a_fEnable);
	}

	private void onSmartGuide(boolean a_isEnable)
	{
		m_oCoreInterface.setSmartGuide(a_isEnable);
	}

	/**
	 * Maps a view type to its label string resource; every ViewType has a case, so the initial 0
	 * is never what a non-null type returns.
	 */
	private int getViewTypeString(ViewType a_eViewType)
	{
		int nViewType = 0;

		switch(a_eViewType)
		{
			case MEMO :
				nViewType = R.string.string_word_menu_memo;
				break;

			case RULER :
				nViewType = R.string.string_mainmenu_ruler_on;
				break;

			case FULL_WIDTH_VIEW :
				nViewType = R.string.string_word_menu_full_width_view;
				break;

			case REFLOW_TEXT :
				nViewType = R.string.string_wordeditor_mainmenu_reflowtext;
				break;

			case SINGLE_SLIDE_VIEW :
				nViewType = R.string.string_slide_menu_single_slide_view;
				break;

			case SMART_GUIDE :
				nViewType = R.string.string_wordeditor_mainmenu_smart_guide;
				break;
		}

		return nViewType;
	}
	
	/**
	 * Requires the activity to be a UxDocViewerBase. It changes the page mode only when the
	 * activity's document type is 1 and the core reports more than one page.
	 */
	public void setTwoPageMode(boolean bTwoPageMode) {
		if(((UxDocViewerBase)m_oActivity).getDocType() == 1 && m_oCoreInterface.getPageCount() > 1) {
			((UxDocViewerBase)m_oActivity).setPageMode(bTwoPageMode ? UxDocViewerBase.PageMode.DOUBLE_PAGE : UxDocViewerBase.PageMode.SINGLE_PAGE);
		}
	}
}
