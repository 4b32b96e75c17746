/*
 * Offers a dialog of five header or footer templates and passes the chosen one to a listener.
 * newInstance stores the header flag in the fragment arguments. onCreateDialog inflates the layout
 * and builds an undimmed StyleableDialog that carries the header title. onActivityCreated, which
 * runs later, reads the flag back, swaps in the footer title when needed, wires the five buttons
 * and gives them header or footer backgrounds. A click reports a tab type and a template number
 * and then dismisses. Every dismissal ends in the listener's OnDismiss.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

public class UiWordTemplateDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "wordtemplate";

    private View m_oView;
    private LinearLayout m_oHeaderOneColumnBtn;
    private LinearLayout m_oHeaderThreeColumnBtn;
    private Button mBtnPageNumLeft;
    private Button mBtnPageNumMid;
    private Button mBtnPageNumRight;
    /**
     * Stays false until onActivityCreated reads the argument, so code that runs before that sees
     * footer mode.
     */
    private boolean mIsHeader = false;
    private OnTemplateSelectedListener mListener;

    public static UiWordTemplateDialogFragment newInstance(boolean a_isHeader) {
        UiWordTemplateDialogFragment oFragment = new UiWordTemplateDialogFragment();

        Bundle args = new Bundle();
        // Stored in the arguments bundle rather than only in the field, so the flag survives when
        // the system recreates the fragment.
        args.putBoolean("header", a_isHeader);
        oFragment.setArguments(args);
        return oFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        // STYLE_NO_FRAME with theme 0 drops the default dialog frame. The StyleableDialog built in
        // onCreateDialog, with its own panel style, provides the look instead.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater oInflater = LayoutInflater.from(getActivity());
        // The temporary FrameLayout serves only as a parent for resolving the root's layout
        // parameters. Because attachToRoot is false, the view is never added to it.
        View view = oInflater.inflate(R.layout.frame_panel_word_template_dialog_layout, new FrameLayout(getActivity()), false);

        // Kept because the buttons are looked up in onActivityCreated, after the dialog exists.
        m_oView = view;
        // The header title is always used here. The arguments are read only later, so
        // onActivityCreated replaces it when the flag is false.
        String strTitle = getString(R.string.string_word_page_layout_header);

        StyleableDialog dlg = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
                .setTitle(strTitle)
                .setView(view)
                .create();

        // Clearing FLAG_DIM_BEHIND leaves the content behind the dialog undimmed. Width comes from
        // a dimension resource and height wraps the content.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dlg.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dialog_word_template_width), ViewGroup.LayoutParams.WRAP_CONTENT);

        return dlg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() is set only when the fragment was made through newInstance.
        mIsHeader = getArguments().getBoolean("header");

        if(false == mIsHeader){
            String strTitle = getString(R.string.string_word_page_layout_footer);
            getDialog().setTitle(strTitle);
        }

        m_oHeaderOneColumnBtn = (LinearLayout)m_oView.findViewById(R.id.btn_word_header_one_column);
        m_oHeaderOneColumnBtn.setOnClickListener(this);
        m_oHeaderThreeColumnBtn = (LinearLayout)m_oView.findViewById(R.id.btn_word_header_three_column);
        m_oHeaderThreeColumnBtn.setOnClickListener(this);
        mBtnPageNumLeft = (Button) m_oView.findViewById(R.id.btn_page_number_left);
        mBtnPageNumLeft.setOnClickListener(this);
        mBtnPageNumMid = (Button) m_oView.findViewById(R.id.btn_page_number_middle);
        mBtnPageNumMid.setOnClickListener(this);
        mBtnPageNumRight = (Button) m_oView.findViewById(R.id.btn_page_number_right);
        mBtnPageNumRight.setOnClickListener(this);

        // Header and footer modes differ in the background given to all five buttons, not in which
        // buttons exist.
        if(mIsHeader){
            m_oHeaderOneColumnBtn.setBackgroundResource(R.drawable.page_layout_template_icon01);
            m_oHeaderThreeColumnBtn.setBackgroundResource(R.drawable.page_layout_template_icon01);
            mBtnPageNumLeft.setBackgroundResource(R.drawable.page_layout_template_icon01);
            mBtnPageNumMid.setBackgroundResource(R.drawable.page_layout_template_icon01);
            mBtnPageNumRight.setBackgroundResource(R.drawable.page_layout_template_icon01);
        }else{
            m_oHeaderOneColumnBtn.setBackgroundResource(R.drawable.page_layout_template_icon02);
            m_oHeaderThreeColumnBtn.setBackgroundResource(R.drawable.page_layout_template_icon02);
            mBtnPageNumLeft.setBackgroundResource(R.drawable.page_layout_template_icon02);
            mBtnPageNumMid.setBackgroundResource(R.drawable.page_layout_template_icon02);
            mBtnPageNumRight.setBackgroundResource(R.drawable.page_layout_template_icon02);
        }
    }

    /**
     * Acts only when the fragment is shown as a dialog. Height is the display height minus the
     * action bar height, and in portrait a preference dialog dimension is also subtracted. For
     * example, a 1920-pixel display with a 112-pixel bar and a 300-pixel dimension gives 1508 in
     * portrait and 1808 in landscape.
     */
    public void onCalculatePosition() {
        if (getShowsDialog() == true) {
            Dialog dlg = getDialog();

            dlg.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wParams = dlg.getWindow().getAttributes();
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                wParams.height = d.getHeight() - getActivity().getActionBar().getHeight();
            else
                wParams.height = d.getHeight() - getActivity().getActionBar().getHeight() - getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_height_portrait);
            wParams.width = 475;
            dlg.getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * @param a_view  선택된 버튼
     * 선택된 버튼의 템플릿 정보를 에디터로 넘겨 data load 한다.
     */
    public void onClick(View a_view) {

        // With no listener set, a click does nothing and the dialog stays open.
        if (mListener != null) {
            int tabType;
            // The tab type is 1 for header and 2 for footer.
            if(mIsHeader)
                tabType = 1;
            else
                tabType = 2;
            // Template numbers follow the buttons: one column 1, three column 2, page number left
            // 3, middle 4, right 5. An id matching none of them still dismisses the dialog, with
            // no selection callback.
            if (a_view.getId() == R.id.btn_word_header_one_column) {
                mListener.OnTemplateSelected(tabType, 1);
            } else if (a_view.getId() == R.id.btn_word_header_three_column) {
                mListener.OnTemplateSelected(tabType, 2);
            } else if (a_view.getId() == R.id.btn_page_number_left) {
                mListener.OnTemplateSelected(tabType, 3);
            } else if (a_view.getId() == R.id.btn_page_number_middle) {
                mListener.OnTemplateSelected(tabType, 4);
            } else if (a_view.getId() == R.id.btn_page_number_right) {
                mListener.OnTemplateSelected(tabType, 5);
            }
            // Dismissing leads to onDismiss, so the listener gets OnTemplateSelected first and
            // OnDismiss second.
            dismiss();
        }
    }

    /**
     * @param a_oListener 이벤트 리스너
     * OnTemplateSelectedListener set
     */
    public void setOnTemplateSelectedListener(OnTemplateSelectedListener a_oListener) {
        // Held only in a field and not in the arguments, so after the fragment is recreated it
        // must be set again.
        mListener = a_oListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Runs after a template click and also after a cancel by back or outside touch, so
        // OnDismiss is the one close notification the listener gets.
        if (mListener != null) {
            mListener.OnDismiss();
        }

        super.onDismiss(dialog);
    }

    /**
     * The first argument is 1 or 2 and the second is 1 to 5, as assigned in onClick.
     */
    public interface OnTemplateSelectedListener {
        void OnTemplateSelected(int a_nTabType, int a_nTemplateType);

        void OnDismiss();
    }
}
