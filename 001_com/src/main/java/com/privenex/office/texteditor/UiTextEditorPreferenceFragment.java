/*
 * Shows the text editor's preferences in a dialog and, when OK is pressed, writes the choices back
 * to the hosting UxTextEditorActivity. The choices are font size (a radio group), a background
 * theme (a radio group kept hidden) and a character encoding (a list). onCreate keeps the
 * activity, and onCreateDialog builds the dialog, wiring the views through setListener.
 * onActivityCreated then loads the current preferences into fields, checks the matching widgets,
 * sizes and positions the window, and finally sets m_bInitialized so that later radio changes
 * update the fields. Choices stay in fields until OK calls apply, so Cancel leaves the activity's
 * preferences unchanged.
 */
package com.privenex.office.texteditor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.office.R;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.SupportFontTypeInfo;
import com.privenex.util.text.CharsetDetector;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * One instance listens to both radio groups and to the encoding list, so each callback tells the
 * source apart by view id or by reference.
 */
public class UiTextEditorPreferenceFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    public static final String TAG = "TexteditorPreference";

    /**
     * Set by a cast in onCreate, so a host activity of any other type throws ClassCastException
     * there.
     */
    private UxTextEditorActivity m_oActivity = null;

    private TextView m_oStringTheme;
    private ListView m_oEncodingListView;
    private EncordingListAdaptor m_oEncodingAdaptor;
    private SupportFontTypeInfo m_oSupportFontTypeInfo;

    /**
     * Pending values held here until apply copies them to the activity.
     */
    private int m_nFontSize = 0;
    private EditCtrl.UiTextEditorTheme m_eTheme = EditCtrl.UiTextEditorTheme.Yellow;
    /**
     * Index into the encoding list: 0 is the auto-detect row and index i is the (i-1)th charset
     * that this runtime supports.
     */
    private int m_nEncoding = 0;

    private ScrollView m_oMainScroll = null;
    private RadioGroup m_oGrpFontSize = null;
    private RadioGroup m_oGrpBackground = null;
    /**
     * The check calls in onActivityCreated run while this is false, so the change events they
     * raise leave the pending fields untouched.
     */
    protected boolean m_bInitialized = false;

    /**
     * These defaults are overwritten by dimension resources when calculateListviewHeight gets a
     * nonzero count.
     */
    int COMMON_LIST_DIVIDER_HEIGHT = 2;
    int COMMON_LIST_HEIGHT= 46;

    private boolean m_fPickerMode = false;
    /**
     * Holds the most recent "save first" message so that a repeat click can close it before
     * opening a new one.
     */
    private UiMessageDialog m_oMsgDialog = null;

    public UiTextEditorPreferenceFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        m_oActivity = (UxTextEditorActivity) getActivity();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The layout is inflated without a parent, and setListener must run here because
        // onActivityCreated uses the views it assigns.
        View oView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_texteditor_preference, null);
        setListener(oView);

        String oTitle = getString(R.string.string_mainmenu_preference);
        StyleableDialog oDialog = new StyleableDialog.Builder(getActivity(),R.style.Polaris_Panel_TextEditor)
            .setTitle(oTitle).setView(oView)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    apply();
                    dialog.dismiss();
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .create();

        // The editor cursor is hidden while the dialog is open; onDestroyView shows it again.
        m_oActivity.getEditCtrl().setCursorVisible(false);
        return oDialog;
    }

    /**
     * Docks the dialog top-right below the action bar: the width comes from a dimension, the
     * height is the display height minus the action bar height, and y equals the action bar
     * height. For example, a 1920 px display with a 112 px bar gives height 1808 and y 112.
     * Nothing happens when no dialog exists yet.
     */
    public void onCalculatePosition() {

        Dialog dialog = getDialog();
        if(dialog != null)
        {
            int width= getResources().getDimensionPixelSize(R.dimen.texteditor_preference_dialog_width);
            WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
            windowLayoutParams.width = width;

            Rect rectgle= new Rect();
            Window window= getActivity().getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
            int StatusBarHeight = 0;
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            windowLayoutParams.height = display.getHeight() - getActivity().getActionBar().getHeight() - StatusBarHeight;

            dialog.getWindow().setGravity(Gravity.RIGHT|Gravity.TOP);
            windowLayoutParams.y =  getActivity().getActionBar().getHeight();

            dialog.getWindow().setAttributes(windowLayoutParams);
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The editor behind the dialog is kept undimmed.
        this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        m_nFontSize = m_oActivity.getPrefFontSize();
        m_nEncoding = m_oActivity.getPrefEncoding();
        m_eTheme = m_oActivity.getPrefTheme();

        // Only sizes 8, 9, 10, 12, 14 and 16 have buttons; any other stored size leaves the group
        // unchecked.
        if (m_nFontSize == 8) m_oGrpFontSize.check(R.id.btn_fontsize_8);
        else if (m_nFontSize == 9) m_oGrpFontSize.check(R.id.btn_fontsize_9);
        else if (m_nFontSize == 10) m_oGrpFontSize.check(R.id.btn_fontsize_10);
        else if (m_nFontSize == 12) m_oGrpFontSize.check(R.id.btn_fontsize_12);
        else if (m_nFontSize == 14) m_oGrpFontSize.check(R.id.btn_fontsize_14);
        else if (m_nFontSize == 16) m_oGrpFontSize.check(R.id.btn_fontsize_16);

        // The child at the theme's ordinal index is checked, so the background group needs more
        // children than that ordinal.
        m_oGrpBackground.check(m_oGrpBackground.getChildAt(m_eTheme.ordinal()).getId());

        if (m_oSupportFontTypeInfo == null)
            m_oSupportFontTypeInfo = new SupportFontTypeInfo();

        calculateListviewHeight(m_oSupportFontTypeInfo.getFontTypeArray().length);

        // Restores the stored encoding as both the scroll position and the checked list item.
        m_oEncodingListView.setSelection(m_nEncoding);
        m_oEncodingListView.setItemChecked(m_nEncoding, true);

        String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
        int nEncodingCount = 0;

        for(int i=0; i<encodingItems.length; i++) {
            if (Charset.isSupported(encodingItems[i]) == true)
                nEncodingCount++;
        }

        // Expands the list to its full content height so that every encoding row shows inside the
        // outer ScrollView without the list scrolling itself.
        setListViewHeightExpend(m_oEncodingListView);

        m_oEncodingListView.setFocusable(false);
        onCalculatePosition();

        m_oEncodingListView.setFocusable(true);
        m_bInitialized = true;
    }

    /**
     * Height of n rows is n item heights plus n-1 dividers. With 5 rows, 46 px items and 2 px
     * dividers this gives 230 + 8 = 238; a count of 0 gives 0. As a side effect it also replaces
     * the two size fields with resource values.
     */
    private int calculateListviewHeight(int a_nFontCount) {

        int nListviewHeight;

        if(a_nFontCount != 0) {
            COMMON_LIST_HEIGHT = getResources().getDimensionPixelSize(R.dimen.text_encoding_listview_item_hegit);
            COMMON_LIST_DIVIDER_HEIGHT = getResources().getDimensionPixelSize(R.dimen.text_encoding_listview_item_divider_height);

            nListviewHeight = (COMMON_LIST_HEIGHT * a_nFontCount) + ((a_nFontCount - 1) * COMMON_LIST_DIVIDER_HEIGHT);

        }else{
            nListviewHeight = 0;
        }


        return nListviewHeight;

    }

    /**
     * Finds the views, registers this fragment as their listener, hides the background label and
     * group, and fills the encoding list.
     */
    private void setListener(View a_oView) {
        //ScrollView
        m_oMainScroll = (ScrollView)a_oView.findViewById(R.id.text_preference_scroll);
        //RadioGroup
        m_oGrpFontSize = (RadioGroup) a_oView.findViewById(R.id.grp_fontsize);
        m_oGrpFontSize.setOnCheckedChangeListener(this);

        m_oGrpBackground = (RadioGroup) a_oView.findViewById(R.id.grp_background);
        m_oGrpBackground.setOnCheckedChangeListener(this);
        m_oStringTheme = (TextView) a_oView.findViewById(R.id.tv_background);

        m_oStringTheme.setVisibility(View.GONE);
        m_oGrpBackground.setVisibility(View.GONE);

        //list
        m_oEncodingListView = (ListView)a_oView.findViewById(R.id.lv_encoding);

        // Only detectable charsets that this Java runtime also supports are offered.
        String[] encodingItems =  CharsetDetector.getAllDetectableCharsets();
        ArrayList<String> availableCharsetList = new ArrayList<String>();

        int i;
        for(i=0; i<encodingItems.length; i++) {
            if (Charset.isSupported(encodingItems[i]) == true)
                availableCharsetList.add(encodingItems[i]);
        }

        if (m_oSupportFontTypeInfo == null)
            m_oSupportFontTypeInfo = new SupportFontTypeInfo();

        m_oSupportFontTypeInfo.getFontTypeArray();
        // One extra slot at index 0 holds the auto-detect label, so 3 supported charsets give 4
        // names.
        String[] encodingItemNames = new String[availableCharsetList.size()+1];
        encodingItemNames[0] = getString(R.string.string_text_editor_encoding_auto_detect);

        for(i=1; i<encodingItemNames.length; i++) {
            encodingItemNames[i] = availableCharsetList.get(i-1);
        }

        m_oEncodingAdaptor =  new EncordingListAdaptor(getActivity(), R.layout.custom_widget_encoding_type_listitem, encodingItemNames);
        m_oEncodingListView.setAdapter(m_oEncodingAdaptor);
        m_oEncodingAdaptor.notifyDataSetChanged();
        m_oEncodingListView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {

        // Undoes the cursor hiding done in onCreateDialog.
        m_oActivity.getEditCtrl().setCursorVisible(true);

        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ListView oListView = (ListView)parent;

        if (oListView == m_oEncodingListView) {
            // An encoding change is refused while the document is new or has unsaved changes; a
            // message is shown instead and m_nEncoding keeps its old value.
            if(m_oActivity.isNewfile()|| m_oActivity.isModified()){
                showNeedSaveFileMsg();
            }
            else {
                setEncodingSelected(position);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (m_fPickerMode == false) {
            if (m_bInitialized == false)
                return;

            // Maps the checked button id to a size; an unknown id keeps the previous size.
            if (group.getId() == R.id.grp_fontsize) {
                if (checkedId == R.id.btn_fontsize_8) m_nFontSize = 8;
                else if (checkedId == R.id.btn_fontsize_9) m_nFontSize = 9;
                else if (checkedId == R.id.btn_fontsize_10) m_nFontSize = 10;
                else if (checkedId == R.id.btn_fontsize_12) m_nFontSize = 12;
                else if (checkedId == R.id.btn_fontsize_14) m_nFontSize = 14;
                else if (checkedId == R.id.btn_fontsize_16) m_nFontSize = 16;

            } else if (group.getId() == R.id.grp_background) {
                // Button 1 selects values()[1], button 2 selects values()[0] and button 3 selects
                // values()[2].
                if (checkedId == R.id.btn_background_1)
                    m_eTheme = EditCtrl.UiTextEditorTheme.values()[1];
                else if (checkedId == R.id.btn_background_2)
                    m_eTheme = EditCtrl.UiTextEditorTheme.values()[0];
                else if (checkedId == R.id.btn_background_3)
                    m_eTheme = EditCtrl.UiTextEditorTheme.values()[2];
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation and other configuration changes resize the display, so the window is placed
        // again.
        onCalculatePosition();

    }

    private void setFonttypeSelected(int nIndex) {
    }

    /**
     * Refreshing the adapter redraws the rows, and getView checks only the row equal to
     * m_nEncoding.
     */
    private void setEncodingSelected(int nIndex) {

        m_nEncoding = nIndex;

        m_oEncodingAdaptor.notifyDataSetChanged();
    }

    /**
     * The three individual setters run first, then setEditorPreference receives all three values
     * together.
     */
    private void apply() {

        m_oActivity.setChangePrefEncoding(m_nEncoding);
        m_oActivity.setPrefFontSize(m_nFontSize);
        m_oActivity.setPrefTheme(m_eTheme);
        m_oActivity.setEditorPreference(m_nFontSize, m_eTheme, m_nEncoding);
    }

    /**
     * Each row is a RadioButton whose checked state comes from m_nEncoding rather than from the
     * ListView's own check state.
     */
    class EncordingListAdaptor extends ArrayAdapter<String> {

        // Constructor.
        public EncordingListAdaptor(Context context, int textViewResourceId, String[] mItems) {
            super(context, textViewResourceId, mItems);
        }

        // Get a View that displays the data at the specified position in the data set.
        public View getView(int position, View convertView, ViewGroup parent) {

            // If view is null, inflate the list item view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_widget_encoding_type_listitem, null, false);
            }

            RadioButton oTextView = (RadioButton)convertView.findViewById(R.id.fontitem);
            oTextView.setText(getItem(position)); // Setting text to view.
            // The item text is also passed as the typeface family name.
            oTextView.setTypeface(Typeface.create(getItem(position), Typeface.NORMAL)); // Setting font to view.

            if (position == m_nEncoding)
                oTextView.setChecked(true);
            else
                oTextView.setChecked(false);

            return convertView;
        }
    }

    class FontTypeListAdaptor extends ArrayAdapter<String> {

        // Constructor.
        public FontTypeListAdaptor(Context context, int textViewResourceId, String[] mItems) {
            super(context, textViewResourceId, mItems);
        }

        // Get a View that displays the data at the specified position in the data set.
        public View getView(int position, View convertView, ViewGroup parent) {

            // If view is null, inflate the list item view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_widget_encoding_type_listitem, null, false);
            }

            TextView oTextView = (TextView) convertView.findViewById(R.id.text1);
            oTextView.setText(getItem(position)); // Setting text to view.
            oTextView.setTypeface(Typeface.create(getItem(position), Typeface.NORMAL)); // Setting font to view.

            return convertView;
        }
    }

    /**
     * Closes a message that is still visible, then opens a one-button dialog explaining that the
     * file must be saved first.
     */
    public void showNeedSaveFileMsg() {

        String szTitle = getResources().getString(R.string.string_texteditor_pref_encoding);
        String szMsg = getResources().getString(R.string.string_toast_msg_texteditor_encoding);

        if (m_oMsgDialog != null && m_oMsgDialog.isVisiable()) {
            m_oMsgDialog.show(false);
            m_oMsgDialog = null;
        }

        m_oMsgDialog = new UiMessageDialog(getActivity(), szTitle, szMsg, UiEnum.EUnitStyle.eUS_Dialog1Button);
        m_oMsgDialog.createView();

        m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {

            @Override
            public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
                switch (a_eCommand) {
                    case eUC_DialogPositiveDismiss:
                        // Once the message is dismissed, the list's selection and checked item go
                        // back to the stored encoding, undoing the refused click.
                        m_oEncodingListView.setSelection(m_nEncoding);
                        m_oEncodingListView.setItemChecked(m_nEncoding, true);
                        break;

                    default:
                        break;
                }
            }
        });

        m_oMsgDialog.show(true);
    }

    /**
     * The repositioning is posted to the current thread's looper so it runs after the layout
     * change that is in progress; both parameters are ignored.
     */
    public void onWindowLayoutChanged(int nWindowMode, Rect rect){
        Handler handler= new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCalculatePosition();
            }
        });
    }


    /**
     * Measures every row unconstrained, sums the heights, adds count-1 divider heights and sets
     * the total as the list's layout height. For example, 4 rows of 50 px with 2 px dividers give
     * 200 + 6 = 206. The auto-detect row means the count is at least 1 here.
     */
    public void setListViewHeightExpend(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
