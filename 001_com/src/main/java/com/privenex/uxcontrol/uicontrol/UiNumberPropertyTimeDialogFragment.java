/*
 * Sub-panel for choosing a time format for sheet cells. A radio group shows the current format,
 * and each change is previewed at once through the core engine. On activity creation the panel is
 * positioned, the group's change listener is attached, and restore() saves the cell format and
 * checks the matching button. OK sets bSave so the preview stays. Every other dismiss, including
 * cancel, an outside touch or a locale change, calls rollback() to write the saved format back.
 * TIME_MAP links button ids and engine time types in both directions: restore() looks up the key
 * for a type and apply() looks up the type for a key.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage;

import java.util.Locale;

/**
 * Sub-panel for picking a sheet cell's time format. Each radio choice is pushed to the core engine
 * at once as a live preview. OK keeps it, and cancel or any other dismiss restores the format
 * captured when the panel opened.
 */
public class UiNumberPropertyTimeDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

	// ########*****************Member Variable*****************########

	protected RadioButton mTimeRadioButton1;
	protected RadioButton mTimeRadioButton2;
	protected RadioButton mTimeRadioButton3;
	protected RadioButton mTimeRadioButton4;
	/**
	 * Its checked-change listener, not the per-button click listener, is what sends a choice to
	 * the engine.
	 */
	private RadioGroup mTimeRadioGroup;

	private CoCoreFunctionInterface mCoreInterface;

	private DialogInterface.OnDismissListener mOkListener;
	private UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener mFragmentStateChangeListener;

	private Locale m_oLocaleType = null;

	/**
	 * Cell format saved by restore() and written back by rollback() on any dismiss not confirmed
	 * by OK.
	 */
	private UserClasses.SheetCellFormatInfo	m_oRollbackInfo;
	/**
	 * Set while restore() checks a button, so the group listener does not apply that programmatic
	 * check.
	 */
	boolean bUpdateUI = false;

	/**
	 * Maps each radio button id to its time type. The -1 key stands for "no button checked":
	 * RadioGroup reports -1 when nothing is selected, and check(-1) clears the group, so a
	 * combined time format shows with no choice ticked.
	 */
	private static final SparseArray<UserClasses.CELL_FORMAT_TIME_TYPE> TIME_MAP = new SparseArray<UserClasses.CELL_FORMAT_TIME_TYPE>();
	static {
		// Each button id maps to one engine time type. restore() searches this map by value to
		// find the button to check.
		TIME_MAP.append(R.id.hh_mm, UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_1);
		TIME_MAP.append(R.id.hh_mm_noon, UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_2);
		TIME_MAP.append(R.id.hh_mm_ss, UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_3);
		TIME_MAP.append(R.id.hh_mm_ss_noon, UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_4);
		TIME_MAP.append(-1, UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_COMBINED);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View oDialogContentView = LayoutInflater.from(getActivity()).inflate(R.layout.frame_fragment_sheet_format_time, new FrameLayout(getActivity()), false);
		initControls(oDialogContentView);
		StyleableDialog oDialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
						.setTitle(R.string.string_sheet_contextmenu_format_numbers_time)
						.setView(oDialogContentView)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int whichButton) {
									if (mOkListener != null) {
										// Applies the checked type once more and then sets bSave,
										// so the onDismiss that follows keeps the format.
										apply();
										bSave = true;
										mOkListener.onDismiss(dialog);
									}
					            }
					        })
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									if (mOkListener != null) {
										// Only acts while an OK listener is set. The onDismiss
										// that follows also rolls back, since bSave stays false.
										rollback();
										mOkListener.onDismiss(dialog);
									}
								}
						})
						.create();

		// subpanel size set from xml
		oDialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.sheet_numbers_subpanel_width), WindowManager.LayoutParams.WRAP_CONTENT);

		// A dim of zero keeps the sheet behind the panel fully visible while the preview updates.
		oDialog.getWindow().getAttributes().dimAmount = 0.f;
		oDialog.setOnShowListener(this);

		Point oDisplaySize = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(oDisplaySize);
		int nSheetNumberSubPanelHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_numbers_subpanel_height);
		int nDisplayHeight = oDisplaySize.y;
		int nTopbarFormulabarHeight = Utils.getTopBarHeight(getActivity()) + getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_formulabar_height);
		// This cast requires the host activity to be UxSheetEditorActivity. The sheet bar height
		// is taken from its laid-out view.
		int nSheetBarHeight = ((UxSheetEditorActivity) getActivity()).getSheetbar().getNativeView().getHeight();
		// The panel is shrunk only when it does not fit between the top bars and the sheet bar.
		// For example, display 1920, top bar 100, formula bar 80 and sheet bar 60 leave 1680. A
		// 1800 px panel is then clamped to 1920 - 240 = 1680.
		if (nSheetNumberSubPanelHeight > (nDisplayHeight - (nTopbarFormulabarHeight + nSheetBarHeight))) {
			WindowManager.LayoutParams layoutParams = oDialog.getWindow().getAttributes();
			int tbHeight = Utils.getTopBarHeight(getActivity());
			int fbHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_formulabar_height);
			layoutParams.height = oDisplaySize.y - (tbHeight + fbHeight + ((UxSheetEditorActivity) getActivity()).getSheetbar().getNativeView().getHeight());
		}
		
		return oDialog;
	}

	// ########*****************Initialize Controls / Contents / Listeners*****************########

	/**
	 * Initialize Controls
	 * @param view
	 */
	private void initControls(View view) {
		mTimeRadioGroup = (RadioGroup)view.findViewById(R.id.time);

		mTimeRadioButton1 = (RadioButton) view.findViewById(R.id.hh_mm);
		mTimeRadioButton2 = (RadioButton) view.findViewById(R.id.hh_mm_noon);
		mTimeRadioButton3 = (RadioButton) view.findViewById(R.id.hh_mm_ss);
		mTimeRadioButton4 = (RadioButton) view.findViewById(R.id.hh_mm_ss_noon);

		// The shared click listener does nothing. Choices reach the engine through the group's
		// checked-change listener.
		mTimeRadioButton1.setOnClickListener(m_oRadioButtonListener);
		mTimeRadioButton2.setOnClickListener(m_oRadioButtonListener);
		mTimeRadioButton3.setOnClickListener(m_oRadioButtonListener);
		mTimeRadioButton4.setOnClickListener(m_oRadioButtonListener);
	}

	public void onCalculatePosition(){

		Dialog	oDialog = getDialog();
		oDialog.setCanceledOnTouchOutside(true);
		oDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT );
		oDialog.getWindow().getAttributes().x = 0;
		// Top-right placement with y = action bar height + panel title height. It needs the dialog
		// to exist, which is why it is called from onActivityCreated.
		oDialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + getResources().getDimensionPixelSize(R.dimen.office_common_panel_title_height);

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		onCalculatePosition();

		mCoreInterface = CoCoreFunctionInterface.getInstance();
		m_oLocaleType = getResources().getConfiguration().locale;
		// Every checked change previews the new type at once, except the one that restore() makes
		// under bUpdateUI.
		mTimeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (bUpdateUI == false) {
					apply();
				}
			}
		});
		// Runs after the listener is attached, so bUpdateUI has to cover its check() call.
		restore();
	}

	public void setOnOkListener(final DialogInterface.OnDismissListener listener) {
		mOkListener = listener;
	}

	public void setFragmentStateChangeListener(final UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener listener) {
		mFragmentStateChangeListener = listener;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		mFragmentStateChangeListener.onShow(dialog);
	}

	/**
	 * Set only by the OK handler. onDismiss keeps the previewed format when this is true.
	 */
	boolean bSave = false;

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Without OK, the panel goes back to the format saved on open.
		if(bSave == false)
			rollback();
		mFragmentStateChangeListener.onDismiss(dialog);
		super.onDismiss(dialog);
	}

	// ########*****************Methods*****************########
	private void restore() {
		bUpdateUI = true;
		m_oRollbackInfo = mCoreInterface.getSheetCellFormatInfo();
		UserClasses.CELL_FORMAT_TIME_TYPE ctTypeInfo = mCoreInterface.getFormatTimeInfo();
		// find key by value
		int index = TIME_MAP.indexOfValue(ctTypeInfo);
		mTimeRadioGroup.check(TIME_MAP.keyAt(index));
		bUpdateUI = false;
	}

	private void apply() {
		// A group with nothing checked returns -1, which maps to TIME_TYPE_TIME_COMBINED.
		UserClasses.CELL_FORMAT_TIME_TYPE ctTypeInfo = TIME_MAP.get(mTimeRadioGroup.getCheckedRadioButtonId());
		// The type is looked up from whichever button is checked now and sent to the engine for
		// the selected cells.
		mCoreInterface.setFormatTimeInfo(ctTypeInfo, true);
	}

	private void rollback() {
		bUpdateUI = true;
		// Writes the whole saved cell format back, not only the time part.
		mCoreInterface.setSheetCellFormatInfo(m_oRollbackInfo);
	}

	// ########*****************Mothods Override*****************########

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The first call only records the locale. Only a later, different locale closes the panel.
		if( m_oLocaleType == null)
			m_oLocaleType = newConfig.locale;
		else if(m_oLocaleType.equals(newConfig.locale) == false){
			m_oLocaleType = newConfig.locale;
			onLocale();
		}
		onCalculatePosition();
	}

	private void onLocale()
	{
		final Handler handler = new Handler();
		// The dismiss is posted so it runs after this configuration callback returns. The
		// resulting onDismiss rolls back unless OK was pressed.
		handler.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	// ########*****************Inner Classes*****************########

	/**
	 * on Click Listener
	 */
	protected View.OnClickListener m_oRadioButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

}
