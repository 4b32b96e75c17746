/*
 * Shows a side panel for spreadsheet conditional formatting, with three grids of rule choices
 * built from resource arrays, a radio group of icon sets and a delete-rule button. Each choice
 * builds a CFItem in m_oCFitem, which is the state shared by the click listeners, the keypad
 * listener and commitConditonalFormatting. Rules that need a number first open a keypad dialog,
 * and its listener writes the value into the item before committing. A commit hands the item to
 * the sheet editor activity and closes the panel, and the panel also closes when it loses focus.
 * onCreateView finds the views that onActivityCreated later fills with adapters and wires to
 * listeners, so that order is required.
 */
package com.privenex.uxcontrol.uicontrol.sheet.conditionalformatting;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.common.UxPopupPositionHelper;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.E;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.common.UiCustomInputKeypadDialog;

import java.util.ArrayList;

public class UiCondiFormatFragment extends Fragment implements CFRuleTypeGroup, View.OnClickListener, E.EV_SHEET_CONDITIONALFORMAT_TYPE {

    public static final String TAG = "UiConditionalFormattingDialogFragment";

    /**
     * Set while the radio group is cleared programmatically in onPause, so that the checked-change
     * listener returns without building or committing a rule.
     */
    private boolean m_bUpdateUI = false;

    protected Button m_oCFDeleteBtn;
    protected RadioGroup m_oIconSetRadioGroup;
    protected RadioButton m_oIconSetRadioButton1, m_oIconSetRadioButton2, m_oIconSetRadioButton3;

    protected GridView m_oGridViewHighlightCells, m_oGridViewTopBottom, m_oGridViewColorScales;

    protected CFAdapter m_oHighlightCellsAdapter, m_oTopBottomAdapter, m_oColorScalesAdapter;

    protected TextView m_oTextViewFragmentTitle;

    /**
     * The rule being built; each grid tap, icon set choice or delete press replaces it, and the
     * keypad listener and commit read it.
     */
    protected CFItem m_oCFitem;
    /**
     * Drops the fraction for keypad display, so 3.9 shows as "3" and -2.5 as "-2".
     */
    protected UiHorizontalNumberPicker.Formatter m_oFormatter = new UiHorizontalNumberPicker.Formatter() {
        @Override
        public String format(float value) {
            return Integer.toString((int)value);
        }
    };

    /**
     * Last tapped grid cell, used to place the keypad popup near it; it stays null until the first
     * grid tap.
     */
    protected View m_oSelectedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_dialog_common_conditional_formatting, container, false);

        // The panel root takes focus itself while its children are blocked from taking it, so a
        // focus loss means the user has moved elsewhere.
        view.setFocusableInTouchMode(true);
        ((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus closes the panel through the activity; getActivity() must be a
                // UxDocEditorBase or the cast fails.
                if(!hasFocus) {
                    ((UxDocEditorBase) getActivity()).onConditionalFormatting(false);
                }
            }
        }); // end setOnFocusChangeListener()
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Consumes every touch so taps inside the panel never reach the document views
                // underneath.
                return true;
            }
        });

        m_oTextViewFragmentTitle = (TextView)view.findViewById(R.id.tv_office_common_panel_title);
        m_oTextViewFragmentTitle.setText(getResources().getString(R.string.string_contextmenu_object_conditional_formatting));

        m_oGridViewHighlightCells = (GridView)view.findViewById(R.id.gv_conditional_formatting_highlight_cells);
        m_oGridViewTopBottom = (GridView)view.findViewById(R.id.gv_conditional_formatting_top_bottom);
        m_oGridViewColorScales = (GridView)view.findViewById(R.id.gv_conditional_formatting_color_scales);

        m_oIconSetRadioGroup = (RadioGroup)view.findViewById(R.id.conditional_formatting_icon_format_btn_group);
        m_oCFDeleteBtn = (Button)view.findViewById(R.id.btn_conditional_formatting_delete_rule);
        m_oIconSetRadioButton1 = (RadioButton)view.findViewById(R.id.btn_conditional_formatting_icon_format_01);
        m_oIconSetRadioButton2 = (RadioButton)view.findViewById(R.id.btn_conditional_formatting_icon_format_02);
        m_oIconSetRadioButton3 = (RadioButton)view.findViewById(R.id.btn_conditional_formatting_icon_format_03);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the panel's container to be a RelativeLayout; the rule docks the panel
        // to the right edge.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getView().getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Focus is taken here so that the later focus loss in onCreateView's listener can close
        // the panel.
        getView().requestFocus();

        // make CFItem list
        ArrayList<CFItem> highlightCellsList = createCFItemList(1);
        // Groups 1 to 3 fill the three grids; group 4 is used for icon sets and group 5 for
        // deleting, neither of which comes from a list.
        ArrayList<CFItem> topBottomList = createCFItemList(2);
        ArrayList<CFItem> colorScalesList = createCFItemList(3);

        // create Adapter
        m_oHighlightCellsAdapter = new CFAdapter(getActivity(), R.layout.conditional_formatting_gridview_item, highlightCellsList);
        m_oTopBottomAdapter = new CFAdapter(getActivity(), R.layout.conditional_formatting_gridview_item, topBottomList);
        m_oColorScalesAdapter = new CFAdapter(getActivity(), R.layout.conditional_formatting_gridview_item, colorScalesList);

        // set Adapter
        m_oGridViewHighlightCells.setAdapter(m_oHighlightCellsAdapter);
        m_oGridViewHighlightCells.setOnItemClickListener(m_oOnItemClickListener);
        m_oGridViewTopBottom.setAdapter(m_oTopBottomAdapter);
        m_oGridViewTopBottom.setOnItemClickListener(m_oOnItemClickListener);
        m_oGridViewColorScales.setAdapter(m_oColorScalesAdapter);
        m_oGridViewColorScales.setOnItemClickListener(m_oOnItemClickListener);

        // set OnCheckedChangeListener for the icon set radio group
        m_oIconSetRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(m_bUpdateUI == true)
                    return;

                // Stays -1 when no known button is checked, for example the -1 id that clearCheck
                // reports, and then nothing is committed.
                int nCFType_IconSet = -1;
                if (checkedId == R.id.btn_conditional_formatting_icon_format_01) {
                    nCFType_IconSet = 0;
                } else if (checkedId == R.id.btn_conditional_formatting_icon_format_02) {
                    nCFType_IconSet = 1;
                } else if (checkedId == R.id.btn_conditional_formatting_icon_format_03) {
                    nCFType_IconSet = 2;
                }

                if (nCFType_IconSet >= 0) {
                    int nCFRuleType = CFItem.getConditionalFormatType(4, nCFType_IconSet);
                    // Icon set rules carry no picture, label or description, so all three resource
                    // ids are 0.
                    m_oCFitem = new CFItem(0, 0, 0, nCFRuleType, 4);
                    commitConditonalFormatting();
                }
            }
        });

        // set OnClickListener for Button
        m_oIconSetRadioButton1.setOnClickListener(this);
        m_oIconSetRadioButton2.setOnClickListener(this);
        m_oIconSetRadioButton3.setOnClickListener(this);
        m_oCFDeleteBtn.setOnClickListener(this);
    }

    /**
     * Create the conditional formatting items of the given rule type group
     *
     * @param nCFRuleTypeGroup
     * @return item list, or null for an unknown group
     */
    private ArrayList<CFItem> createCFItemList(int nCFRuleTypeGroup) {
        Resources res = getResources();
        TypedArray imgList, textList, descriptionList;

        // Each group reads three parallel arrays that are indexed by the same position.
        switch(nCFRuleTypeGroup) {
            case 1:
                imgList = res.obtainTypedArray(R.array.conditional_formatting_icon_highlight_cells);
                textList = res.obtainTypedArray(R.array.conditional_formatting_icon_sub_text_highlight_cells);
                descriptionList = res.obtainTypedArray(R.array.conditional_formatting_description_text_highlight_cells);
                break;

            case 2:
                imgList = res.obtainTypedArray(R.array.conditional_formatting_icon_top_bottom);
                textList = res.obtainTypedArray(R.array.conditional_formatting_icon_sub_text_top_bottom);
                descriptionList = res.obtainTypedArray(R.array.conditional_formatting_description_text_top_bottom);
                break;

            case 3:
                imgList = res.obtainTypedArray(R.array.conditional_formatting_icon_color_scales);
                textList = res.obtainTypedArray(R.array.conditional_formatting_icon_sub_text_color_scales);
                descriptionList = res.obtainTypedArray(R.array.conditional_formatting_description_text_color_scales);
                break;

            default:
                return null;
        }

        ArrayList<CFItem> cfItemList = new ArrayList<CFItem>();
        // The icon array sets the item count, so the label and description arrays must be at least
        // as long; a missing id reads as 0.
        for (int nIndex = 0; nIndex < imgList.length(); nIndex++) {
            // The engine rule type comes from the group and the item's position, so reordering an
            // array changes which rule a cell applies.
            int nEngineCFRuleType = CFItem.getConditionalFormatType(nCFRuleTypeGroup, nIndex);

            CFItem item = new CFItem(
                    imgList.getResourceId(nIndex, 0),
                    textList.getResourceId(nIndex, 0),
                    descriptionList.getResourceId(nIndex, 0),
                    nEngineCFRuleType,
                    nCFRuleTypeGroup
            );
            cfItemList.add(item);
        }

        // TypedArrays must be recycled after use; the ids already copied into the items stay
        // valid.
        imgList.recycle();
        textList.recycle();
        descriptionList.recycle();
        return cfItemList;
    }

    protected AdapterView.OnItemClickListener m_oOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            m_oSelectedView = view;
            // The adapter's item is shared, so the value set later by the keypad is stored in that
            // same list entry.
            m_oCFitem = (CFItem)(parent.getItemAtPosition(position));
            setCFValue(m_oCFitem);
        }
    };

    protected void setCFValue(CFItem item) {

        // Rules without a value, or with a percent type, commit at once; counting and signed
        // number rules wait for keypad input.
        switch(item.getUserInputType()) {
            case NONE:
            case PERCENT:
                commitConditonalFormatting();
                break;

            case COUNTING_NUMBER:
            case SIGNED_FLOATING_NUMBER:
                if(m_oSelectedView != null) {
                    // Store the selected item's area relative to the document view for positioning the keypad popup
                    int nSurfaceVieScreenPoint[] = new int[2];
                    RelativeLayout oSurfaceView = (RelativeLayout)getActivity().findViewById(R.id.holder_layout_word_document_view);
                    oSurfaceView.getLocationOnScreen(nSurfaceVieScreenPoint);

                    int nPoint[] = new int[2];
                    m_oSelectedView.getLocationOnScreen(nPoint);
                    // Left, top and bottom are offset by the document view's screen origin; for
                    // example, an item at screen (300, 500) sized 100 by 80 with the document view
                    // at (0, 120) gives the rectangle (300, 380, 400, 460).
                    Rect oRect = new Rect(nPoint[0]-nSurfaceVieScreenPoint[0], nPoint[1]-nSurfaceVieScreenPoint[1],
                            nPoint[0]+m_oSelectedView.getWidth(), nPoint[1]-nSurfaceVieScreenPoint[1]+m_oSelectedView.getHeight());

                    // The helper stores this area for placing the popup, so it must be set before
                    // the dialog is shown.
                    UxPopupPositionHelper.getInstance().setSelectedObjectArea(oRect);
                }
                UiCustomInputKeypadDialog dialog = createInputDialog(item);
                if (dialog != null) {
                    dialog.show();

                } else
                    CoLog.e(TAG, "Creating UiCustomInputKeypadDialog was failed in setCFValue()");
                break;

            default:
                CoLog.e(TAG, "Unrecognized input type in setCFValue()");
                break;
        }
    }

    protected UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener m_oUiCustomInputKeypadDialogListener = new UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener() {

        @Override
        public void onValueChanged(float a_nValue) {

            String strValue;

            // Rule types 0 to 2 keep the decimal value, the others are passed as integers
            switch(m_oCFitem.nCFRuleType)
            {
                // Engine rule types 0 to 2 keep decimals, so 12.7 passes as "12.7"; for other
                // types the cast truncates it to "12".
                case 0:
                case 1:
                case 2:
                    strValue = Float.toString(a_nValue);
                    break;
                default:
                    strValue = Integer.toString((int)a_nValue);
                    break;
            }

            m_oCFitem.setRuleValue(strValue);
            // m_oCFitem is the item tapped before the dialog opened, so the value lands on that
            // rule.
            commitConditonalFormatting();
        }
    };

    private UiCustomInputKeypadDialog createInputDialog(CFItem item){
        Activity context = getActivity();
        int nIconSubTextResId = item.nIconSubTextResId;
        UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener listener = m_oUiCustomInputKeypadDialogListener;
        // The defaults, 0 within the full int range and without a sign button, apply to any input
        // type not listed below.
        int nDefaultValue = 0;
        int nMinValue = Integer.MIN_VALUE;
        int nMaxValue = Integer.MAX_VALUE;
        UiHorizontalNumberPicker.UniversialButtonType eBtnType = UiHorizontalNumberPicker.UniversialButtonType.None;
        UiHorizontalNumberPicker.Formatter formatter = m_oFormatter;

        switch(item.getUserInputType()) {
            case COUNTING_NUMBER:
                // Counting rules accept whole numbers from 1 to 1000, starting at 1.
                nDefaultValue = 1;
                nMinValue = 1;
                nMaxValue = 1000;
                break;
            case SIGNED_FLOATING_NUMBER:
                // Signed numbers keep the full int range and add a plus/minus toggle button.
                eBtnType = UiHorizontalNumberPicker.UniversialButtonType.PlusMinusToggle;
                break;
            default:
                break;
        }

        // The item's label text becomes the dialog title, and the dialog reports through the
        // shared listener.
        UiCustomInputKeypadDialog dialog = new UiCustomInputKeypadDialog(context, nIconSubTextResId, listener, nDefaultValue, nMinValue, nMaxValue, eBtnType);
        dialog.setFormatter(formatter);
        dialog.setDescriptionText(item.nIconDescriptionResId);

        return dialog;
    }

    protected void commitConditonalFormatting() {
        // Pass the current item to the sheet editor and close the panel
        if(getActivity() instanceof UxSheetEditorActivity) {
            ((UxSheetEditorActivity) getActivity()).onEditConditionalFormat(m_oCFitem);
            ((UxDocEditorBase) getActivity()).onConditionalFormatting(false);
        }
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        if(viewId == R.id.btn_conditional_formatting_delete_rule) {
            // make CFItem only with entry type
            int cfRuleType = CFItem.getConditionalFormatType(5, 0);
            m_oCFitem = new CFItem(0, 0, 0, cfRuleType, 5);
            commitConditonalFormatting();
        } else if (viewId == R.id.btn_conditional_formatting_icon_format_01 || viewId == R.id.btn_conditional_formatting_icon_format_02 || viewId == R.id.btn_conditional_formatting_icon_format_03) {
            // Icon set buttons only play a click sound here; the radio group's checked-change
            // listener applies their rule.
            view.playSoundEffect(android.view.SoundEffectConstants.CLICK);
        }

    }

    /**
     * Clears the icon set selection without committing a rule.
     */
    @Override
    public void onPause() {
        // Clearing the check means choosing the same icon set again later still counts as a change
        // and fires the listener; the flag keeps this clearing from committing anything.
        m_bUpdateUI = true;
        m_oIconSetRadioGroup.clearCheck();
        m_bUpdateUI = false;
        super.onPause();
    }
}
