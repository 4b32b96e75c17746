/*
 * Shows a floating sheet panel of radio buttons for choosing how cell values display as fractions,
 * previewing each pick live through the core engine. When the activity is created, restore() saves
 * the current cell format and checks the button whose FRACTION_MAP entry matches the engine's
 * fraction type. Each user check change runs apply(), turning the button id back into a fraction
 * type and sending it to the engine. Pressing OK applies and sets bSave so the choice survives
 * dismissal; every other way of closing reinstates the saved format. While bUpdateUI is true,
 * check changes are not forwarded to the engine.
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

public class UiNumberPropertyFractionDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

	// ########*****************Member Variable*****************########

	protected RadioButton mFractionRadioButton1;
	protected RadioButton mFractionRadioButton2;
	protected RadioButton mFractionRadioButton3;
	protected RadioButton mFractionRadioButton4;
	protected RadioButton mFractionRadioButton5;
	protected RadioButton mFractionRadioButton6;
	protected RadioButton mFractionRadioButton7;
	protected RadioButton mFractionRadioButton8;
	protected RadioButton mFractionRadioButton9;
	/**
	 * The checked id of this group is the lookup key into FRACTION_MAP.
	 */
	private RadioGroup mFractionRadioGroup;

	private CoCoreFunctionInterface mCoreInterface;

	private DialogInterface.OnDismissListener mOkListener;
	private UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener mFragmentStateChangeListener;

	/**
	 * Compared with each new configuration's locale to decide whether the panel must close.
	 */
	private Locale m_oLocaleType = null;

	/**
	 * Filled by restore() and handed back to the engine by rollback().
	 */
	private UserClasses.SheetCellFormatInfo	m_oRollbackInfo;
	/**
	 * Guards the check listener during programmatic selection; once rollback() sets it, it remains
	 * true.
	 */
	boolean bUpdateUI = false;
	/**
	 * Only the OK button sets this; onDismiss rolls back whenever it is false.
	 */
	boolean bSave = false;

	/**
	 * Button id to engine fraction type; the -1 key matches an empty group selection and, because
	 * keys are kept sorted, lands first in the array.
	 */
	private static final SparseArray<UserClasses.CELL_FORMAT_FRACTION_TYPE> FRACTION_MAP = new SparseArray<UserClasses.CELL_FORMAT_FRACTION_TYPE>();
	static {
		FRACTION_MAP.append(R.id.up_to_1_digit, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_1_DIGIT);
		FRACTION_MAP.append(R.id.up_to_2_digit, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_2_DIGIT);
		FRACTION_MAP.append(R.id.up_to_3_digit, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_3_DIGIT);
		FRACTION_MAP.append(R.id.by_2, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_2);
		FRACTION_MAP.append(R.id.by_4, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_4);
		FRACTION_MAP.append(R.id.by_8, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_8);
		FRACTION_MAP.append(R.id.by_16, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_16);
		FRACTION_MAP.append(R.id.by_10, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_10);
		FRACTION_MAP.append(R.id.by_100, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_100);
		FRACTION_MAP.append(-1, UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A spare FrameLayout parent with attachToRoot false gives the inflater layout parameters
		// without adding the view to any parent.
		View oDialogContentView = LayoutInflater.from(getActivity()).inflate(R.layout.frame_fragment_sheet_format_fraction, new FrameLayout(getActivity()), false);
		initControls(oDialogContentView);
		StyleableDialog oDialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
						.setTitle(R.string.string_sheet_contextmenu_format_numbers_fraction)
						.setView(oDialogContentView)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int whichButton) {
									// Both buttons act only after setOnOkListener; here bSave is
									// raised before notifying the owner so the following onDismiss
									// keeps the change.
									if (mOkListener != null) {
										apply();
										bSave = true;
										mOkListener.onDismiss(dialog);
									}
					            }
					        })
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// The snapshot is restored here and once more in onDismiss, as
									// bSave remains false.
									if (mOkListener != null) {
										rollback();
										mOkListener.onDismiss(dialog);
									}
								}
						})
						.create();
		// subpanel size set from xml
		oDialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.sheet_numbers_subpanel_width), WindowManager.LayoutParams.WRAP_CONTENT);

		// No dimming, so the sheet stays fully visible under the panel.
		oDialog.getWindow().getAttributes().dimAmount = 0.f;
		oDialog.setOnShowListener(this);

		// Example: a 1000 px display with 250 px of top and formula bars and an 80 px sheet bar
		// leaves 670; a 700 px subpanel does not fit, so height is set to 670, while a panel that
		// fits keeps WRAP_CONTENT.
		Point oDisplaySize = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(oDisplaySize);
		int nSheetNumberSubPanelHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_numbers_subpanel_height);
		int nDisplayHeight = oDisplaySize.y;
		int nTopbarFormulabarHeight = Utils.getTopBarHeight(getActivity()) + getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_formulabar_height);
		// Needs a UxSheetEditorActivity host; reads the sheet bar's height as currently laid out.
		int nSheetBarHeight = ((UxSheetEditorActivity) getActivity()).getSheetbar().getNativeView().getHeight();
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
		mFractionRadioGroup = (RadioGroup) view.findViewById(R.id.fraction);

		mFractionRadioButton1 = (RadioButton) view.findViewById(R.id.up_to_1_digit);
		mFractionRadioButton2 = (RadioButton) view.findViewById(R.id.up_to_2_digit);
		mFractionRadioButton3 = (RadioButton) view.findViewById(R.id.up_to_3_digit);
		mFractionRadioButton4 = (RadioButton) view.findViewById(R.id.by_2);
		mFractionRadioButton5 = (RadioButton) view.findViewById(R.id.by_4);
		mFractionRadioButton6 = (RadioButton) view.findViewById(R.id.by_8);
		mFractionRadioButton7 = (RadioButton) view.findViewById(R.id.by_16);
		mFractionRadioButton8 = (RadioButton) view.findViewById(R.id.by_10);
		mFractionRadioButton9 = (RadioButton) view.findViewById(R.id.by_100);

		// For right-to-left languages each button gets 40 dp of end padding (the third argument of
		// setPaddingRelative), with start, top and bottom padding set to 0.
		if (Utils.isRtolLocaleType(Locale.getDefault().getLanguage())) {
			int startPadding = Utils.dipToPixel(getActivity(), 40);
			mFractionRadioButton1.setPaddingRelative(0, 0, startPadding, 0);
			mFractionRadioButton2.setPaddingRelative(0, 0, startPadding, 0);
			mFractionRadioButton3.setPaddingRelative(0, 0, startPadding, 0);
			mFractionRadioButton4.setPaddingRelative(0, 0, startPadding, 0);
			mFractionRadioButton5.setPaddingRelative(0, 0, startPadding, 0);
			mFractionRadioButton6.setPaddingRelative(0, 0, startPadding, 0);
			mFractionRadioButton7.setPaddingRelative(0, 0, startPadding, 0);
			mFractionRadioButton8.setPaddingRelative(0, 0, startPadding, 0);
			mFractionRadioButton9.setPaddingRelative(0, 0, startPadding, 0);
		}
		
		mFractionRadioButton1.setOnClickListener(m_oRadioButtonListener);
		mFractionRadioButton2.setOnClickListener(m_oRadioButtonListener);
		mFractionRadioButton3.setOnClickListener(m_oRadioButtonListener);
		mFractionRadioButton4.setOnClickListener(m_oRadioButtonListener);
		mFractionRadioButton5.setOnClickListener(m_oRadioButtonListener);
		mFractionRadioButton6.setOnClickListener(m_oRadioButtonListener);
		mFractionRadioButton7.setOnClickListener(m_oRadioButtonListener);
		mFractionRadioButton8.setOnClickListener(m_oRadioButtonListener);
		mFractionRadioButton9.setOnClickListener(m_oRadioButtonListener);

	}

	/**
	 * Anchors the window at top-right with zero horizontal offset and a vertical offset of action
	 * bar height plus panel title height; called again after configuration changes.
	 */
	public void onCalculatePosition() {
		Dialog oDialog = getDialog();
		oDialog.setCanceledOnTouchOutside(true);
		oDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		oDialog.getWindow().getAttributes().x = 0;
		oDialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + getResources().getDimensionPixelSize(R.dimen.office_common_panel_title_height);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Done here because the dialog only exists once onCreateDialog has returned.
		onCalculatePosition();

		mCoreInterface = CoCoreFunctionInterface.getInstance();
		m_oLocaleType = getResources().getConfiguration().locale;
		// Registered before restore(); the selection restore() makes is ignored because bUpdateUI
		// is true at that moment.
		mFractionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (bUpdateUI == false) {
					apply();
				}
			}
		});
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
		// Called without checking, so the state listener has to be set before the dialog is shown
		// or dismissed.
		mFragmentStateChangeListener.onShow(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Touching outside or a locale-triggered close ends here without bSave and so reverts the
		// preview.
		if(bSave == false)
			rollback();
		mFragmentStateChangeListener.onDismiss(dialog);
		super.onDismiss(dialog);
	}

	// ########*****************Methods*****************########
	private void restore() {
		bUpdateUI = true;
		// Captured before any change is sent, which makes rollback return to the opening format.
		m_oRollbackInfo = mCoreInterface.getSheetCellFormatInfo();
		UserClasses.CELL_FORMAT_FRACTION_TYPE fractionTypeInfo = mCoreInterface.getFormatFractionInfo();
		// find key by value
		int index = FRACTION_MAP.indexOfValue(fractionTypeInfo);
		mFractionRadioGroup.check(FRACTION_MAP.keyAt(index));
		bUpdateUI = false;
	}

	private void apply() {
		// Example: by_16 checked gives FRACTION_TYPE_BY_16; no button checked gives id -1 and so
		// FRACTION_TYPE_COMBINED.
		UserClasses.CELL_FORMAT_FRACTION_TYPE fractionTypeInfo = FRACTION_MAP.get(mFractionRadioGroup.getCheckedRadioButtonId());
		mCoreInterface.setFormatFractionInfo(fractionTypeInfo, true);
	}

	private void rollback() {
		bUpdateUI = true;
		// Sends back the full saved format, not only the fraction type.
		mCoreInterface.setSheetCellFormatInfo(m_oRollbackInfo);
	}

	// ########*****************Mothods Override*****************########

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Records the locale on first call, dismisses on a real change, and repositions in every
		// case.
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
		// The Handler posts to the looper of the calling thread, deferring dismiss() past the
		// configuration callback; that dismissal then rolls back.
		final Handler handler = new Handler();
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
		// Set on every button but has no body; the group's check listener does the work.
		@Override
		public void onClick(View v) {
		}
	};
}
