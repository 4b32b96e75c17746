/*
 * Offers header, footer and page-number layouts in a framed panel dialog. Each tap sends a side
 * and template number to the core engine and closes the dialog. onCreateDialog inflates the layout
 * into mView, and onActivityCreated then finds the buttons and routes them all to onClick. That
 * order matters, because onActivityCreated reads mView.
 */
package com.privenex.uxcontrol.uicontrol.word;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

public class UiAddHeaderFooterDialogFragment extends DialogFragment implements View.OnClickListener {

	public static final String TAG = "add_headerfooter";
	private LinearLayout m_oHeaderOneColumnBtn;
	private LinearLayout m_oHeaderThreeColumnBtn;
	private LinearLayout m_oFooterOneColumnBtn;
	private LinearLayout m_oFooterThreeColumnBtn;
	
	private Button m_oTopLeftPageNumberBtn;
	private Button m_oTopMiddlePageNumberBtn;
	private Button m_oTopRightPageNumberBtn;
	private Button m_oBottomLeftPageNumberBtn;
	private Button m_oBottomMiddlePageNumberBtn;
	private Button m_oBottomRightPageNumberBtn;
	
	private View mView;

	/**
	 * DialogFragment needs a public no-argument constructor so the framework can re-create it.
	 */
	public UiAddHeaderFooterDialogFragment() {

	}

	public static UiAddHeaderFooterDialogFragment newInstance() {
		UiAddHeaderFooterDialogFragment oFragment = new UiAddHeaderFooterDialogFragment();
		return oFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		// Theme 0 keeps the style's default theme.
		setStyle(STYLE_NO_FRAME, 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A temporary FrameLayout parent lets layout params resolve without attaching the view;
		// the view is then handed to the dialog builder.
		View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.frame_panel_word_headerfooter_dialog_layout, new FrameLayout(getActivity()), false);

		mView = layoutView;
		
		Dialog dialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
		.setTitle(R.string.string_word_page_layout_header_footer)
		.setView(layoutView)
		.create();

		// No dim behind the panel; the width comes from a dimension resource and the height wraps
		// its content.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dialog_word_headerfooter_width), WindowManager.LayoutParams.WRAP_CONTENT);
		
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateDialog, so mView is already inflated here.
		super.onActivityCreated(savedInstanceState);

		// one column header button
		m_oHeaderOneColumnBtn = (LinearLayout)mView.findViewById(R.id.btn_word_header_one_column);

		// three column header button
		m_oHeaderThreeColumnBtn = (LinearLayout)mView.findViewById(R.id.btn_word_header_three_column);
		
		// one column footer button
		m_oFooterOneColumnBtn = (LinearLayout)mView.findViewById(R.id.btn_word_footer_one_column);
		
		// three column footer button
		m_oFooterThreeColumnBtn = (LinearLayout)mView.findViewById(R.id.btn_word_footer_three_column);
		
		m_oHeaderOneColumnBtn.setOnClickListener(this);
		m_oHeaderThreeColumnBtn.setOnClickListener(this);
		m_oFooterOneColumnBtn.setOnClickListener(this);
		m_oFooterThreeColumnBtn.setOnClickListener(this);
		
		
		// button group for page number
		m_oTopLeftPageNumberBtn = (Button)mView.findViewById(R.id.btn_top_page_number_left);
		m_oTopMiddlePageNumberBtn = (Button)mView.findViewById(R.id.btn_top_page_number_middle);
		m_oTopRightPageNumberBtn = (Button)mView.findViewById(R.id.btn_top_page_number_right);
		m_oBottomLeftPageNumberBtn = (Button)mView.findViewById(R.id.btn_bottom_page_number_left);
		m_oBottomMiddlePageNumberBtn = (Button)mView.findViewById(R.id.btn_bottom_page_number_middle);
		m_oBottomRightPageNumberBtn = (Button)mView.findViewById(R.id.btn_bottom_page_number_right);
		

		m_oTopLeftPageNumberBtn.setOnClickListener(this);
		m_oTopMiddlePageNumberBtn.setOnClickListener(this);
		m_oTopRightPageNumberBtn.setOnClickListener(this);
		m_oBottomLeftPageNumberBtn.setOnClickListener(this);
		m_oBottomMiddlePageNumberBtn.setOnClickListener(this);
		m_oBottomRightPageNumberBtn.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View a_view) {
		// The first argument is 1 for header and top buttons and 2 for footer and bottom buttons.
		// The second is 1 for one column, 2 for three columns, and 3, 4 and 5 for left, middle and
		// right page numbers.
		int nViewId = a_view.getId();
		if(nViewId == R.id.btn_word_header_one_column)
		{
			setHFInFo(1,1);
		}
		else if(nViewId == R.id.btn_word_header_three_column)
		{
			setHFInFo(1,2);
		}
		else if(nViewId == R.id.btn_word_footer_one_column)
		{
			setHFInFo(2,1);
		}
		else if(nViewId == R.id.btn_word_footer_three_column)
		{
			setHFInFo(2,2);
		}
		else if(nViewId == R.id.btn_top_page_number_left)
		{
			setHFInFo(1,3);
		}
		else if(nViewId == R.id.btn_top_page_number_middle)
		{
			setHFInFo(1,4);
		}
		else if(nViewId == R.id.btn_top_page_number_right)
		{
			setHFInFo(1,5);
		}
		else if(nViewId == R.id.btn_bottom_page_number_left)
		{
			setHFInFo(2,3);
		}
		else if(nViewId == R.id.btn_bottom_page_number_middle)
		{
			setHFInFo(2,4);
		}
		else if(nViewId == R.id.btn_bottom_page_number_right)
		{
			setHFInFo(2,5);
		}

	}
	
	public void onCalculatePosition() {
		// Only acts when the fragment is shown as a dialog. The height is the display height minus
		// the action bar, less a further dimension in portrait, and the width is set to 475.
		if(getShowsDialog()) {
			Dialog dialog = getDialog();
			dialog.setCanceledOnTouchOutside(true);
			
			WindowManager.LayoutParams dialog_param	= dialog.getWindow().getAttributes();
			Display	display	= getActivity().getWindowManager().getDefaultDisplay();
			
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				dialog_param.height = display.getHeight() - getActivity().getActionBar().getHeight();
			}
			else {
				dialog_param.height	= display.getHeight() - getActivity().getActionBar().getHeight() - getResources().getDimensionPixelSize(R.dimen.common_preference_dialog_height_portrait);
			}
			
			dialog_param.width	= 475;
			dialog.getWindow().setGravity(Gravity.CENTER);
		}
	}
	
	private void setHFInFo(int a_type, int a_templateNum) {
		// The middle value sent to the engine is 2 only for template 0; onClick passes templates 1
		// to 5, so it gets 1. For example, the three-column footer sends (2, 1, 2).
		int nType = 1;
		if(a_templateNum == 0)
			nType = 2;
		
		CoCoreFunctionInterface.getInstance().setHeaderFooterAction(a_type, nType, a_templateNum);
		// The dialog closes after every choice, so each tap applies exactly one layout.
		dismiss();
	}

}
