/*
 * Runs the sheet editor's function picker: a dialog with a category list on the left and, on the
 * right, a search box and a list of the chosen category's functions, loaded from string-array
 * resources or, for recently used functions, from RecentFunctionDbHelper. createView must run once
 * after construction; it builds the dialog and calls onTabChanged, which calls createTabContent,
 * which inflates the category page, wires the search box's TextWatcher to makeItemList and sets a
 * FunctionListAdapter over the shared m_oItems list. Tapping a function records it as recent,
 * posts MSG_SHEET_INSERT_FUNCTION with text such as "=SUM(" to the activity's handler, and hides
 * the dialog. While the dialog is showing it listens for surface changes so it can resize and
 * re-place itself when the orientation changes.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;

/**
 * WARNING: the category array order must follow EV_SHEET_FUNCTION:
 *  0     eAll
 *  1     eRecent
 *  2     eFinancial
 *  3     eMath
 *  4     eDateTime
 *  5     eStatistical
 *  6     eLookup
 *  7     eDatabase
 *  8     eText
 *  9     eLogical
 *  10    eInformation
 *  11    maximum category count
 */
public class UiFunctionsDialog implements
		UiUnitView.OnCommandListener, UDM.USER_DEFINE_MESSAGE, AdapterView.OnItemClickListener, DialogInterface.OnShowListener, UxSurfaceView.OnSurfaceChangedListener,
                                                              DialogInterface.OnDismissListener, E.EV_SHEET_FUNCTION {

    private static final String LOG_CAT_TAG = "UiFunctionsDialog";
    private static final int RECENT_FUNCTION_DB_VERSION = 1;

                                            /**
                                             * Adapter for the left-hand category list, built from
                                             * the R.array.function names; row position is used
                                             * directly as the category index, so that array must
                                             * follow the eAll..eInformation order.
                                             */
                                            private CategoryListAdaptor m_oCategoryListAdater;
                                            /**
                                             * Adapter of the most recently built category page; it
                                             * wraps m_oItems, so makeItemList changes what it
                                             * shows by editing that list in place.
                                             */
                                            private FunctionListAdapter m_oAdapter;
                                            private StyleableDialog m_oDialog;
                                            /**
                                             * Rows shown for the current category;
                                             * createTabContent replaces it with a fresh list each
                                             * time a page is built, and makeItemList clears and
                                             * refills it.
                                             */
                                            private ArrayList<FunctionListItem> m_oItems;
                                            /**
                                             * "No search result" label of the most recently built
                                             * page, shown by makeItemList when no function
                                             * matches.
                                             */
                                            private TextView m_oTextView;
                                            //	EDIT FOR SEARCH
											private EditText[] m_oEditText;

                                            /**
                                             * Length of the last search text read by makeItemList,
                                             * before any trimming.
                                             */
                                            private int m_nCurrentTextSize = 0;
											/**
											 * Clear-search button of the most recently built page;
											 * showEditCancel shows or hides it.
											 */
											private ImageButton m_oEditCancel;
											/**
											 * Fx button on the activity's function bar; marked
											 * selected while the dialog is shown.
											 */
											private ImageButton m_oFxButton;

                                            /**
                                             * Root view of the dialog; null until createView runs,
                                             * which isShow relies on.
                                             */
                                            private View m_oView = null;
                                            /**
                                             * One function list view per category, indexed like
                                             * m_oEditText.
                                             */
                                            private ListView[] m_oListView;

                                            /**
                                             * Orientation recorded at construction and after each
                                             * change, so onSurfaceChanged can tell a rotation from
                                             * any other surface change.
                                             */
                                            private int m_nOrientationState = 0;

                                            /**
                                             * Category whose page is displayed; createTabContent
                                             * sets it, and the search watcher and cancel button
                                             * act on it.
                                             */
                                            private int m_nCurrentCategory = 0;

                                            private UxDocViewerBase m_oActivity;
                                            private RecentFunctionDbHelper m_oDbHelper;

                                            private ListView m_oFunctionCategoryList;
                                            /**
                                             * Function names and formats per category, filled
                                             * lazily by initFunctionList and kept for the dialog's
                                             * life.
                                             */
                                            private FunctionList[] m_oOriginFunctionList = null;

                                            /**
                                             * Vertical pixel offset for the dialog window: the
                                             * formula bar height plus the action bar height, so
                                             * the dialog opens just below both.
                                             */
                                            private int m_nY;

    /**
     * Auto-formula names from R.array.automatic_formulas, searched by getAutoFormulaIndex.
     */
    protected String[] m_strAutoFormulaArray ;

                                            // for categories.
                                            private static final int eMaximumCategoryCount = 11;//  0 ~ 10

                                            private static final int eAll = 0;
                                            private static final int eRecent = 1;
                                            private static final int eFinancial = 2;
                                            private static final int eMath = 3;
                                            private static final int eDateTime = 4;
                                            private static final int eStatistical = 5;
                                            private static final int eLookup = 6;
                                            private static final int eDatabase = 7;
                                            private static final int eText = 8;
                                            private static final int eLogical = 9;
                                            private static final int eInformation = 10;

    /**
     * Needs a UxSheetEditorActivity, since the formula bar and keypad calls cast to it; views are
     * not built here, so createView must be called before show.
     */
    public UiFunctionsDialog(UxDocViewerBase a_oActivity){
									super();
                                                                           m_oActivity = a_oActivity;

                                                                           if(m_oDbHelper == null){
                                                                               m_oDbHelper = new RecentFunctionDbHelper(m_oActivity, null, RECENT_FUNCTION_DB_VERSION);
                                                                           }

                                                                           // Heights are read once here, so a later change in
                                                                           // the formula bar or action bar height is not
                                                                           // reflected in m_nY.
                                                                           m_nY = ((UxSheetEditorActivity)m_oActivity).getFormulaEditText().getHeight() + m_oActivity.getActionBar().getHeight();
                                                                           m_strAutoFormulaArray = m_oActivity.getResources().getStringArray(R.array.automatic_formulas);

                                                                           // Starting orientation, compared in onSurfaceChanged
                                                                           // to detect rotation.
                                                                           m_nOrientationState = m_oActivity.getResources().getConfiguration().orientation;
	}

    /**
     * Builds the dialog and its views; the per-category arrays are allocated before
     * onTabChanged(eAll) at the end, which indexes them.
     */
    public void createView() {
        m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_dialog_sheet_functions,null);
         m_oEditText = new EditText[eMaximumCategoryCount];
         m_oListView = new ListView[eMaximumCategoryCount];
         m_oFunctionCategoryList = (ListView)m_oView.findViewById(R.id.sheet_function_category_list);

        // Looked up in the activity, not the dialog, because the fx button lives on the sheet's
        // function bar.
        m_oFxButton = (ImageButton)m_oActivity.findViewById(R.id.btn_functiombar_button_fx);

        Resources oResource = m_oActivity.getResources();

        String[] oFunctionCategories = oResource.getStringArray(R.array.function);
        ArrayList<String> oFunctionCategorisArray = new ArrayList<String>();
        for(String oFunctionCategorie : oFunctionCategories){
            oFunctionCategorisArray.add(oFunctionCategorie);
        }

        m_oCategoryListAdater = new CategoryListAdaptor(m_oActivity, R.layout.frame_verticaltab_panel_indicator, oFunctionCategorisArray);
        m_oFunctionCategoryList.setAdapter(m_oCategoryListAdater);
        // A tap on a category rebuilds the right-hand page for that position and clears its search
        // text.
        m_oFunctionCategoryList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTabChanged(position);
            }
        });
        // Typing a letter or digit while a category row has focus switches to that category and
        // seeds its search box with the character, so keyboard users can search without moving
        // focus.
        m_oFunctionCategoryList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int count = m_oFunctionCategoryList.getCount();
                    int selectPosition = m_oFunctionCategoryList.getSelectedItemPosition();
                    // -1 means no row is selected, as with touch input, and the key is ignored.
                    if( selectPosition >= 0 ) {
                        // a-z or A-Z;
                        if( keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z ) {
                            // getUnicodeChar applies the meta state, so Shift+S yields 'S' rather
                            // than 's'; the search match is case-insensitive anyway.
                            int nMetaState = event.getMetaState();
                            if( nMetaState == (KeyEvent.META_SHIFT_ON|KeyEvent.META_SHIFT_LEFT_ON) ){
                                nMetaState |= (KeyEvent.META_SHIFT_ON|KeyEvent.META_SHIFT_LEFT_ON) ;
                            }
                            onTabChangedonKey(selectPosition, event.getUnicodeChar(nMetaState));
                        } // 0-9
                        else if( keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 ) {
                            // Digit keys pass the raw key code, which onTabChangedonKey casts to a
                            // char.
                            onTabChangedonKey(selectPosition, keyCode);
                        }
                    }
                }
                // Returns false so the list still handles the key itself, e.g. arrow navigation.
                return false;
            }
        });
        m_oDialog =  new StyleableDialog.Builder(m_oActivity, R.style.Polaris_Panel)
                                            .setView(m_oView)
                                            .create();

		// Width comes from a dimension resource and height wraps the content; a zero dimAmount
		// leaves the sheet behind fully visible.
		m_oDialog.getWindow().getAttributes().width = m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_functions_dialog_width);
		m_oDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		m_oDialog.getWindow().getAttributes().dimAmount = 0f;
        // Keeps the soft keyboard hidden when the dialog opens; the search box shows it only on
        // demand.
        m_oDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                              |WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// onShow and onDismiss register and remove the surface-change listener.
		m_oDialog.setOnShowListener(this);
		m_oDialog.setOnDismissListener(this);

        // Starts on the All category so the list is populated when first shown.
        onTabChanged(eAll);

	}

    /**
     * Loads each category's name and format arrays only once; later calls keep existing entries,
     * so resource arrays are read at most once per dialog.
     */
    public void initFunctionList() {

        if(m_oOriginFunctionList == null) {
            m_oOriginFunctionList = new FunctionList[eMaximumCategoryCount];
            }

        if(m_oOriginFunctionList[eAll] == null) {
            // Each FunctionList pairs R.array.X (names) with R.array.X_format; both must hold the
            // same functions in the same order.
            m_oOriginFunctionList[eAll] = new FunctionList(m_oActivity, R.array.function_all, R.array.function_all_format, 0);
            }

        if(m_oOriginFunctionList[eRecent] == null) {
            m_oOriginFunctionList[eRecent] = new FunctionList( m_oActivity, R.array.recent, R.array.recent_format, 0);
            }

        if(m_oOriginFunctionList[eFinancial] == null) {
            m_oOriginFunctionList[eFinancial] = new FunctionList( m_oActivity, R.array.function_financial, R.array.function_financial_format, 0);
            }

        if(m_oOriginFunctionList[eMath] == null) {
            m_oOriginFunctionList[eMath] = new FunctionList(m_oActivity, R.array.function_math, R.array.function_math_format, 0);
            }

        if(m_oOriginFunctionList[eDateTime] == null) {
            m_oOriginFunctionList[eDateTime] = new FunctionList(m_oActivity, R.array.function_datetime, R.array.function_datetime_format, 0);
            }

        if(m_oOriginFunctionList[eStatistical] == null) {
            m_oOriginFunctionList[eStatistical] = new FunctionList(m_oActivity, R.array.function_statistical, R.array.function_statistical_format, 0);
            }

        if(m_oOriginFunctionList[eLookup] == null) {
            m_oOriginFunctionList[eLookup] = new FunctionList(m_oActivity, R.array.function_lookup, R.array.function_lookup_format, 0);
            }

        if(m_oOriginFunctionList[eDatabase] == null) {
            m_oOriginFunctionList[eDatabase] = new FunctionList(m_oActivity, R.array.function_database, R.array.function_database_format, 0);
            }

        if(m_oOriginFunctionList[eText] == null) {
            m_oOriginFunctionList[eText] = new FunctionList(m_oActivity, R.array.function_text, R.array.function_text_format, 0);
        }

        if(m_oOriginFunctionList[eLogical] == null) {
            m_oOriginFunctionList[eLogical] = new FunctionList(m_oActivity, R.array.function_logical, R.array.function_logical_format, 0);
            }

        if(m_oOriginFunctionList[eInformation] == null) {
            m_oOriginFunctionList[eInformation] = new FunctionList(m_oActivity, R.array.function_information, R.array.function_information_format, 0);
            }

    }

    /**
     * Names of every function from the All category, or null before initFunctionList has run.
     */
    public String[] getFunctionNameList() {
        return ( m_oOriginFunctionList != null && m_oOriginFunctionList[eAll] != null ) ? m_oOriginFunctionList[eAll].m_oFunctionName : null;
    }

    /**
     * Format strings parallel to getFunctionNameList, or null before initFunctionList has run.
     */
    public String[] getFunctionFormatList() {
        return ( m_oOriginFunctionList != null && m_oOriginFunctionList[eAll] != null ) ? m_oOriginFunctionList[eAll].m_oFunctionComment : null;
    }

    /**
     * Refills m_oItems with functions in the given category whose name starts with the search
     * text, ignoring case; an empty search matches every name because indexOf("") is 0.
     */
    public void makeItemList(int a_eFunctionCategory) {
		m_oTextView.setVisibility(View.GONE);

        if(m_oItems != null)
            m_oItems.clear();

        String strPattern;

        // Reads the category's search box, so createTabContent must have assigned m_oEditText for
        // this category first.
        strPattern = m_oEditText[a_eFunctionCategory].getText().toString();
        m_nCurrentTextSize = strPattern.length();
        // patterns longer than 30 characters lose their last character
        if (m_nCurrentTextSize > 30){
            // Example: a 31-character pattern is cut to its first 30 characters before matching.
            strPattern = strPattern.substring(0, m_nCurrentTextSize-1);
        }

    boolean bUseDbData = false;
    // The Recent category is read from the database, newest rows first; if the database has no
    // rows, the R.array.recent resource list is used instead.
    if(a_eFunctionCategory == eRecent) {
        if(m_oDbHelper == null) {
            m_oDbHelper = new RecentFunctionDbHelper(m_oActivity, null, RECENT_FUNCTION_DB_VERSION);
            }

        String strName;
        String strFormat;
            Cursor cursor = m_oDbHelper.getFunctionListCursor();
        // bUseDbData turns true whenever the database has rows, even when none match, so the
        // resource list is then skipped.
        if ( cursor != null && cursor.getCount() > 0 ) {
            bUseDbData = true;
            // newest entries first
            cursor.moveToLast();
            do {
                strName = cursor.getString(cursor.getColumnIndex("name"));
                // Prefix test, ignoring case: with pattern "su", "SUM" and "SUMIF" match while
                // "DSUM" does not.
                if ( strName.toLowerCase().indexOf( strPattern.toLowerCase() ) == 0 ) {
                    strFormat = cursor.getString(cursor.getColumnIndex("format"));
                    m_oItems.add( new FunctionListItem(strName, strFormat, null) );
                }
            } while (cursor.moveToPrevious());
            cursor.close();
        }
    }

        // Resource path: indexes m_oFunctionComment with the same i, so each format array must be
        // at least as long as its name array.
        if(!bUseDbData) {
            for( int i = 0; i < m_oOriginFunctionList[a_eFunctionCategory].m_oFunctionName.length; i++ ) {
            if (m_oOriginFunctionList[a_eFunctionCategory].m_oFunctionName[i].toLowerCase().indexOf(strPattern.toLowerCase()) == 0) {
                m_oItems.add( new FunctionListItem( m_oOriginFunctionList[a_eFunctionCategory].m_oFunctionName[i],
                                                    m_oOriginFunctionList[a_eFunctionCategory].m_oFunctionComment[i],
                                                    null) );
            }
        }
        }

        // Shows the "no search result" label only when the filter left the list empty; the label
        // was hidden at the top of this method.
        if (m_oItems != null && m_oItems.size() == 0) {
			m_oTextView.setVisibility(View.VISIBLE);
        }

        // Skipped during the first build in createTabContent, where the list has no adapter yet;
        // later calls re-attach the shared adapter and notify it so the list redraws.
        if (m_oListView[a_eFunctionCategory] != null && m_oListView[a_eFunctionCategory].getAdapter() != null) {
                m_oListView[a_eFunctionCategory].setAdapter(m_oAdapter);
                ((BaseAdapter) m_oListView[a_eFunctionCategory].getAdapter()).notifyDataSetChanged();
            }
        }

	/**
	 * Showing sets outside-touch cancel and the window position before show, so the window opens
	 * at the computed place; hiding uses hide, which does not fire onDismiss, so the fx button is
	 * cleared here directly.
	 */
	public void show(boolean a_bShow) {
		if(a_bShow){
            m_oDialog.setCanceledOnTouchOutside(true);
            onCalculatePosition();
        }

		if(a_bShow) {
			m_oDialog.show();
			m_oFxButton.setSelected(true);
		}
		else {
			m_oDialog.hide();
			m_oFxButton.setSelected(false);

		}
	}

	/**
	 * Reflects whether the dialog's root view is on screen; false before createView.
	 */
	public boolean isShow () {
		if(m_oView == null)
			return false;

		return m_oView.isShown();
	}

    /**
     * Replaces the right-hand page with a freshly built page for the category and clears its
     * search text, which also reruns makeItemList via the search watcher.
     */
    public void onTabChanged(int tag) {
        final View oTabContent = createTabContent(tag);
        if (oTabContent != null) {
            FrameLayout oTabContainer = (FrameLayout)m_oView.findViewById(R.id.sheet_function_category_content);
            oTabContainer.removeAllViews();
            oTabContainer.addView(oTabContent);
            m_oFunctionCategoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // createTabContent already set m_nCurrentCategory to tag, so this checks the row for
            // the new category.
            m_oFunctionCategoryList.setItemChecked(m_nCurrentCategory, true);
            m_nCurrentCategory = tag;
			m_oEditText[m_nCurrentCategory].setText("");
            // Clearing the text is done before hiding the keyboard so focus stays away from the
            // new box.
            Utils.hideIme(m_oActivity, m_oEditText[m_nCurrentCategory].getWindowToken());

        }
    }
    /**
     * Same as onTabChanged, but seeds the new search box with the typed character, e.g. 'S' lists
     * only functions starting with S.
     */
    public void onTabChangedonKey(int tag, int keyCode) {
        char charKey = (char) keyCode;

        final View oTabContent = createTabContent(tag);
        if (oTabContent != null) {
            FrameLayout oTabContainer = (FrameLayout)m_oView.findViewById(R.id.sheet_function_category_content);
            oTabContainer.removeAllViews();
            oTabContainer.addView(oTabContent);
            m_oFunctionCategoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            m_oFunctionCategoryList.setItemChecked(m_nCurrentCategory, true);
            m_nCurrentCategory = tag;
			// Setting the text fires the search watcher, which filters the list for that
			// character.
			m_oEditText[m_nCurrentCategory].setText(Character.toString(charKey));
            // Focus moves to the search box so further keys extend the search; the sheet keypad is
            // hidden to leave room.
            m_oEditText[m_nCurrentCategory].requestFocus();
            ((UxSheetEditorActivity)m_oActivity).hideSheetKeypad();
        }
    }

    /**
     * Inflates a new page each call and rebinds the shared fields (cancel button, no-result label,
     * items, adapter) to it, so they always refer to the latest page.
     */
    public View createTabContent(final int tag) {
        m_nCurrentCategory = tag;

        final LayoutInflater oInflater = (LayoutInflater)  m_oActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View oView = oInflater.inflate(R.layout.tabcontent_sheet_functions, null);
        //EditText for SearchText.
        m_oEditText[tag] = (EditText) oView.findViewById(R.id.edittext_for_search);
		m_oEditCancel = (ImageButton) oView.findViewById(R.id.edittext_for_cancel);


		// Clears the displayed category's search box; the watcher then rebuilds the full list.
		m_oEditCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				m_oEditText[ m_nCurrentCategory].setText("");
			}
		});

		// Plays a click sound on touch-down; returns false so the EditText still takes focus and
		// places the cursor.
		m_oEditText[tag].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN ){
					arg0.playSoundEffect(SoundEffectConstants.CLICK);
				}
								
				return false;
			}
		});

		TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
		
		oTArray.recycle();

        // Each text change refilters the list for the displayed category.
        m_oEditText[tag].addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null){
                    makeItemList(m_nCurrentCategory);

                    // count is the number of characters just inserted, so a deletion or clear
                    // (count 0) hides the cancel button and typing shows it.
                    if (count == 0){
						showEditCancel(false);
                    }else{
                        showEditCancel(true);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        //Make ListView for item list
        m_oListView[tag] = (ListView) oView.findViewById(R.id.listview_function_list);

	    //Make TextView for no search result
	    m_oTextView = (TextView)oView.findViewById(R.id.function_no_search_result);

        // A new list per page; FunctionListAdapter keeps this reference, so makeItemList must fill
        // this same list.
        m_oItems = new ArrayList<FunctionListItem>();
        initFunctionList();

        // Fills m_oItems before the adapter is created, so the page opens with its full,
        // unfiltered list.
        makeItemList(m_nCurrentCategory);

        m_oAdapter = new FunctionListAdapter(m_oActivity, R.layout.sheet_functions_list_item, m_oItems);
        m_oListView[tag].setAdapter(m_oAdapter);
		// Minimum width in pixels, not density-scaled.
		m_oListView[tag].setMinimumWidth(210);
        m_oListView[tag].setOnItemClickListener(this);

        return oView;
    }

	/**
	 * Toggles the clear-search button of the latest page; a null button before any page exists is
	 * ignored.
	 */
	private void showEditCancel(boolean show){
		
		if(m_oEditCancel != null){
			if(show)	m_oEditCancel.setVisibility(View.VISIBLE);
			else		m_oEditCancel.setVisibility(View.GONE);
		}
		
	}

    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,
			Object... a_aoArgs) {

    }

    /**
     * Inserts the tapped function into the formula bar; rows flagged as empty do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A negative position, e.g. from a header, is ignored.
        if( m_oItems == null || position < 0 ) {
            return;
        }

        try {
            if (!m_oItems.get(position).isEmptyItem()) {
                UiFormulaEditText etFormula = ((UxSheetEditorActivity) m_oActivity).getFormulaEditText();
                if( !etFormula.isFocused() ) {
                    etFormula.requestFocus();
                }
                // The formula bar is cleared, so the inserted function replaces any formula being
                // typed.
                etFormula.setText("");

                String strFuncName = m_oItems.get(position).getFunctionName();
                String strFuncFormat = m_oItems.get(position).getFunctionFormat();
                String strFuncDescription = m_oItems.get(position).getFunctionDetails();

                if (m_oDbHelper != null) {
                    // Records the choice so it appears in the Recent category next time.
                    m_oDbHelper.InsertFavorite(strFuncName, strFuncFormat, strFuncDescription);
                }

                String strCommmand = null;
                // Builds the start of a formula call, e.g. "SUM" becomes "=SUM(", sent to the
                // activity's handler after 500 ms.
                strCommmand = "=" + strFuncName + "(";

                Utils.sendUserMessageDelayed(m_oActivity.m_oHandler, MSG_SHEET_INSERT_FUNCTION, "szName", strCommmand, 500);

                // hide does not trigger onDismiss, so the surface listener is removed explicitly
                // on the next line.
                show(false);

                m_oActivity.getSurfaceView().removeOnSurfaceChangedListener(this);

                // The sheet keypad returns after the same 500 ms delay as the inserted text.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ((UxSheetEditorActivity) m_oActivity).showSheetKeypad();
                    }
                }, 500);
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }


    /**
     * Listens for surface changes only while the dialog is on screen.
     */
    @Override
    public void onShow(DialogInterface arg0) {
		//	Set OnSurfaceChangedListener
        m_oActivity.getSurfaceView().setOnSurfaceChangedListener(this);
    }

    /**
     * Undoes onShow's listener, lets the activity restore its edit state, and clears the fx
     * button.
     */
    @Override
    public void onDismiss(DialogInterface arg0) {
        m_oActivity.getSurfaceView().removeOnSurfaceChangedListener(this);  //  remove surface listner.

        ((UxSheetEditorActivity)m_oActivity).checkRestoreEditStatus();

        m_oFxButton.setSelected(false);
    }
    /**
     * Reapplies the window size on every surface change; a changed orientation also triggers a
     * hide, reposition and re-show.
     */
    @Override
    public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight) {
        m_oDialog.getWindow().getAttributes().width = m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_functions_dialog_width);
        m_oDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        m_oDialog.getWindow().getAttributes().dimAmount = 0f;

        // Reapplying the attributes through setAttributes makes the window pick up the new values.
        WindowManager.LayoutParams lpWindow = m_oDialog.getWindow().getAttributes();
        lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0f;
        m_oDialog.getWindow().setAttributes(lpWindow);

        if(m_nOrientationState != m_oActivity.getResources().getConfiguration().orientation){
            m_nOrientationState = m_oActivity.getResources().getConfiguration().orientation;

            // Hidden first so the window can be placed again before it reappears 200 ms later.
            m_oDialog.hide();

            onCalculatePosition();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_oDialog.show();
                }
            }, 200);
        }
    }
    /**
     * Anchors the window to the top-left with y set to m_nY, placing it under the formula bar and
     * action bar.
     */
    public void onCalculatePosition(){

        m_oDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        m_oDialog.getWindow().getAttributes().y = m_nY;
    }

    /**
     * Returns the index of the last entry in m_strAutoFormulaArray equal to the name ignoring
     * case, or -1 if there is none; e.g. "sum" matches "SUM".
     */
    protected int getAutoFormulaIndex(String functionName) {
        int index = -1 ;

        for (int i = 0; i < m_strAutoFormulaArray.length; i++) {
            if (m_strAutoFormulaArray[i].compareToIgnoreCase(functionName)==0) {
                index = i ;
            }
        }

        return index ;
    }

    /**
     * Maps a list position 0-4 to the number passed to setAutoFormula: 0→0, 1→3, 2→4, 3→1, 4→2;
     * e.g. position 2 sends 4. Any other position is logged and nothing is sent.
     */
    public void commitAutoFormula(int position) {

        int functionNum = -1;

        switch(position) {
            case 0:
            functionNum = 0;
                    break;
            case 1:
                    functionNum = 3;
                    break;
            case 2:
                    functionNum = 4;
                    break;
            case 3:
                    functionNum = 1;
                    break;
            case 4:
                    functionNum = 2;
                    break;
        }

        if( functionNum >= 0 ) {
            m_oActivity.getCoreInterface().setAutoFormula(functionNum);
        } else {
            CoLog.e(LOG_CAT_TAG, "setAutoFormula: unhandled functionNum("+ functionNum +")");
        }
    }

    /**
     * Recomputes the window position after a configuration change.
     */
    public void onConfigurationChanged() {
        onCalculatePosition();
    }

	/**
	 * Category rows use fixed-height CheckedTextViews so the single-choice list can show the
	 * active category as checked.
	 */
	class CategoryListAdaptor extends ArrayAdapter<String> {

        public CategoryListAdaptor(Context context, int textViewResourceId, ArrayList<String> m_oItems) {
            super(context, textViewResourceId, m_oItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)  {
            View v = convertView;

            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.frame_verticaltab_panel_indicator, null);
            }
            CheckedTextView o = (CheckedTextView) v.findViewById(R.id.name);
            // Asks Typeface.create for a family named by the row's text, in normal style.
            o.setTypeface(Typeface.create(getItem(position), Typeface.NORMAL));
            o.setText(getItem(position));

            o.setHeight(m_oActivity.getResources().getDimensionPixelSize(R.dimen.sheet_function_category_list_height));

            return v;
        }
    }

    /**
     * Parallel arrays: entry i of m_oFunctionName matches entry i of m_oFunctionComment, which
     * holds the function's format string.
     */
    public static class FunctionList {
        String[] m_oFunctionName;
        String[] m_oFunctionComment;
        String[] m_oFunctionDetails;

        public FunctionList(Activity m_oActivity , int a_nFunctionNameSringArrayId, int a_nFunctionCommentStringArrayId, int a_nFunctionDetailsStringArrayId) {
            Resources oResource = m_oActivity.getResources();

            m_oFunctionName = oResource.getStringArray(a_nFunctionNameSringArrayId);
            m_oFunctionComment = oResource.getStringArray(a_nFunctionCommentStringArrayId);
            // The details resource id is not read; details stay null.
            m_oFunctionDetails = null;
        }
    }

	/**
	 * Shows each FunctionListItem as a name line and a format line; it reads the shared list live,
	 * so counts follow makeItemList's edits.
	 */
	class FunctionListAdapter extends BaseAdapter {

        Context m_oContext;

        LayoutInflater inflater;
        ArrayList<FunctionListItem> m_arrItems;

        TextView m_oFunctionName;
        TextView m_oFunctionFormat;

        int m_nItemLayoutId;

        public FunctionListAdapter(Context a_oContext, int a_nItemLayoutId,
                ArrayList<FunctionListItem> a_arrItems) {

            this.m_oContext = a_oContext;
            this.m_arrItems = a_arrItems;

            inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            m_nItemLayoutId = a_nItemLayoutId;

        }

        @Override
        public int getCount() {
            return this.m_arrItems.size();
        }

        @Override
        public Object getItem(int position) {
            return this.m_arrItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int pos = position;
            FunctionListItem oItem;

            // Recycles convertView when given one, inflating a row only when none is available.
            if (convertView == null)
                convertView = inflater.inflate(m_nItemLayoutId, parent, false);

            oItem = (FunctionListItem) getItem(pos);

            m_oFunctionName = (TextView) convertView.findViewById(R.id.textview_for_function_name);
            m_oFunctionFormat = (TextView) convertView.findViewById(R.id.textview_for_function_format);

            m_oFunctionName.setText(oItem.getFunctionName());
            m_oFunctionFormat.setText(oItem.getFunctionFormat());

            return convertView;
        }
    }

	/**
	 * One row of the function list; m_bEmptyItem defaults to false, and onItemClick skips rows
	 * where it is true.
	 */
	class FunctionListItem {
        private boolean m_bEmptyItem;

        private String m_strFunctionName;
        private String m_strFunctionFormat;

        /**
         * Flag for whether details are shown; starts false and is only changed through
         * showFunctionDetails.
         */
        private boolean m_bShowDetails;
        private String m_strFunctionDetails;

        public FunctionListItem(String a_strFunctionName, String a_strFunctionFormat, String a_strFunctionDetails) {
            m_strFunctionName = a_strFunctionName;
            m_strFunctionFormat = a_strFunctionFormat;

            m_bShowDetails = false;
            m_strFunctionDetails = a_strFunctionDetails;
        }

        public boolean isShowFunctionDetails() {
            return m_bShowDetails;
        }

        public void showFunctionDetails(boolean a_bShowDetails) {
            m_bShowDetails = a_bShowDetails;
        }

        public boolean isEmptyItem() {
            return m_bEmptyItem;
        }

        public void setEmptyItem(boolean a_bEmptyItem) {
            this.m_bEmptyItem = a_bEmptyItem;
        }

        public String getFunctionName() {
            return m_strFunctionName;
        }

        public String getFunctionFormat() {
            return m_strFunctionFormat;
        }

        public String getFunctionDetails() {
            return m_strFunctionDetails;
        }

    }
}
