/*
 * Shows a spreadsheet dialog for choosing the currency symbol, the number of decimal places (0 to
 * 30) and how negative numbers look. onCreateDialog inflates the layout and wires the views, then
 * onActivityCreated configures the picker and listeners and calls restore(). restore() snapshots
 * the current cell format and loads the currency settings into the controls. Each later change by
 * the user goes straight to the core through apply(), so the sheet updates live. OK sets bSave so
 * the changes are kept; any other dismissal restores the snapshot through rollback(). The
 * bUpdateUI flag stops programmatic control updates from calling apply().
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
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage;

import java.util.Locale;

public class UiNumberPropertyCurrencyDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

	/**
	 * Both maps turn a radio button view id into the core's format enum; restore() uses them in
	 * reverse, looking up by value to get the id to check.
	 */
	protected static final SparseArray<UserClasses.CELL_FORMAT_NEGATIVE_TYPE> NEGATIVE_NUMBER_PRESENTATION_MAP = new SparseArray<UserClasses.CELL_FORMAT_NEGATIVE_TYPE>();
	protected static final SparseArray<UserClasses.CELL_FORMAT_CURRENCY_TYPE> CURRENCY_MAP = new SparseArray<UserClasses.CELL_FORMAT_CURRENCY_TYPE>();

	static {
		// Key -1 has no button: RadioGroup.check(-1) clears the group and
		// getCheckedRadioButtonId() returns -1 when nothing is checked. So NEGATIVE_COMBINED shows
		// as no button selected, and applying with no button selected sends NEGATIVE_COMBINED.
		NEGATIVE_NUMBER_PRESENTATION_MAP.append(-1, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED);
		NEGATIVE_NUMBER_PRESENTATION_MAP.append(R.id.colored_bracket, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED);
		NEGATIVE_NUMBER_PRESENTATION_MAP.append(R.id.bracket, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK);
		NEGATIVE_NUMBER_PRESENTATION_MAP.append(R.id.colored, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED);
		NEGATIVE_NUMBER_PRESENTATION_MAP.append(R.id.sign, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK);
		NEGATIVE_NUMBER_PRESENTATION_MAP.append(R.id.colored_sign, UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED);

		CURRENCY_MAP.append(R.id.none, UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE);
		CURRENCY_MAP.append(R.id.usd, UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD);
		CURRENCY_MAP.append(R.id.krw, UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW);
		CURRENCY_MAP.append(R.id.gbp, UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP);
		CURRENCY_MAP.append(R.id.eur, UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR);
		CURRENCY_MAP.append(R.id.jpy, UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY);
		CURRENCY_MAP.append(R.id.cny, UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflating against a throwaway FrameLayout with attach=false lets the layout params in
		// the root element take effect without adding the view to any parent.
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frame_fragment_sheet_format_currency, new FrameLayout(getActivity()), false);
		initControls(rootView);

		Dialog dialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
			.setTitle(R.string.string_sheet_contextmenu_format_numbers_currency)
			.setView(rootView)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The OK path applies the controls once more, then sets bSave before the
					// listener runs so that onDismiss skips the rollback.
					if (mOkListener != null) {
						apply();
						bSave = true;

						mOkListener.onDismiss(dialog);
					}
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel restores the snapshot here, and onDismiss restores it again because
					// bSave is still false.
					if (mOkListener != null) {
						rollback();
						mOkListener.onDismiss(dialog);
					}
				}
			}).create();
		// setLayout writes these sizes into the window attributes, so the height read below is the
		// subpanel height dimension.
		dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.sheet_numbers_subpanel_width),
				     getResources().getDimensionPixelSize(R.dimen.sheet_numbers_subpanel_height));
		// A dim amount of zero leaves the sheet behind the dialog undimmed, so the live format
		// changes stay visible.
		dialog.getWindow().getAttributes().dimAmount = 0.0f;
		dialog.setOnShowListener(this);
		Point oDisplaySize = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(oDisplaySize);
		// Available height is the display height minus the top bar, the formula bar and the sheet
		// bar. For example, 1920 - 100 - 80 - 120 = 1620, so a 1650 px dialog is clamped to 1620.
		int oCurrentDialogHeight = dialog.getWindow().getAttributes().height;
		int oAvailableDialogHeight = oDisplaySize.y - Utils.getTopBarHeight(getActivity()) - getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_formulabar_height) - ((UxSheetEditorActivity)getActivity()).getSheetbar().getNativeView().getHeight();
		if( oCurrentDialogHeight > oAvailableDialogHeight){
			dialog.getWindow().getAttributes().height = oDisplaySize.y - Utils.getTopBarHeight(getActivity()) - getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_formulabar_height) - ((UxSheetEditorActivity)getActivity()).getSheetbar().getNativeView().getHeight();			
			// While the drawing toolbar is showing, the sheet bar height is added back; in the
			// example above that gives 1620 + 120 = 1740.
			if( ((UxDocEditorBase)getActivity()).getDrawingToolbar() != null && ((UxDocEditorBase) getActivity()).getDrawingToolbar().isShowing() ){
				dialog.getWindow().getAttributes().height = dialog.getWindow().getAttributes().height + ((UxSheetEditorActivity)getActivity()).getSheetbar().getNativeView().getHeight();
			}
		}
		return dialog;
	}

	protected UiHorizontalNumberPicker mDecimalPlacesNumberPicker;
	protected RadioGroup mSymbolRadioGroup;
	protected RadioGroup mNegativeNumbersRadioGroup;
	protected RadioButton mSymbolRadioButton1;
	protected RadioButton mSymbolRadioButton2;
	protected RadioButton mSymbolRadioButton3;
	protected RadioButton mSymbolRadioButton4;
	protected RadioButton mSymbolRadioButton5;
	protected RadioButton mSymbolRadioButton6;
	protected RadioButton mSymbolRadioButton7;
	protected RadioButton mNumberRadioButton1;
	protected RadioButton mNumberRadioButton2;
	protected RadioButton mNumberRadioButton3;
	protected RadioButton mNumberRadioButton4;
	protected RadioButton mNumberRadioButton5;

	/**
	 * Must run before onActivityCreated, which calls methods on these fields.
	 */
	private void initControls(View rootView) {
		mDecimalPlacesNumberPicker = (UiHorizontalNumberPicker) rootView.findViewById(R.id.decimal_places_numberpicker);
		mNegativeNumbersRadioGroup = (RadioGroup) rootView.findViewById(R.id.negative_numbers);
		mSymbolRadioGroup = (RadioGroup) rootView.findViewById(R.id.symbol);
		mSymbolRadioButton1 = (RadioButton) rootView.findViewById(R.id.none);
		mSymbolRadioButton2 = (RadioButton) rootView.findViewById(R.id.krw);
		mSymbolRadioButton3 = (RadioButton) rootView.findViewById(R.id.usd);
		mSymbolRadioButton4 = (RadioButton) rootView.findViewById(R.id.gbp);
		mSymbolRadioButton5 = (RadioButton) rootView.findViewById(R.id.eur);
		mSymbolRadioButton6 = (RadioButton) rootView.findViewById(R.id.jpy);
		mSymbolRadioButton7 = (RadioButton) rootView.findViewById(R.id.cny);

		// For right-to-left languages, only the currency symbol buttons get 40dp of end padding
		// and right gravity; the negative-number buttons keep their layout.
		if (Utils.isRtolLocaleType(Locale.getDefault().getLanguage())) {
			int leftButtonsPadding = Utils.dipToPixel(getActivity(),40);
			mSymbolRadioButton1.setPaddingRelative(0, 0, leftButtonsPadding, 0);
			mSymbolRadioButton2.setPaddingRelative(0, 0, leftButtonsPadding, 0);
			mSymbolRadioButton3.setPaddingRelative(0, 0, leftButtonsPadding, 0);
			mSymbolRadioButton4.setPaddingRelative(0, 0, leftButtonsPadding, 0);
			mSymbolRadioButton5.setPaddingRelative(0, 0, leftButtonsPadding, 0);
			mSymbolRadioButton6.setPaddingRelative(0, 0, leftButtonsPadding, 0);
			mSymbolRadioButton7.setPaddingRelative(0, 0, leftButtonsPadding, 0);

			mSymbolRadioButton1.setGravity(Gravity.RIGHT);
			mSymbolRadioButton2.setGravity(Gravity.RIGHT);
			mSymbolRadioButton3.setGravity(Gravity.RIGHT);
			mSymbolRadioButton4.setGravity(Gravity.RIGHT);
			mSymbolRadioButton5.setGravity(Gravity.RIGHT);
			mSymbolRadioButton6.setGravity(Gravity.RIGHT);
			mSymbolRadioButton7.setGravity(Gravity.RIGHT);
		}

		mNumberRadioButton1 = (RadioButton) rootView.findViewById(R.id.colored_bracket);
		mNumberRadioButton2 = (RadioButton) rootView.findViewById(R.id.bracket);
		mNumberRadioButton3 = (RadioButton) rootView.findViewById(R.id.colored);
		mNumberRadioButton4 = (RadioButton) rootView.findViewById(R.id.sign);
		mNumberRadioButton5 = (RadioButton) rootView.findViewById(R.id.colored_sign);

		// RadioButton Listener 등록
		mSymbolRadioButton1.setOnClickListener(m_oRadioButtonListener);
		mSymbolRadioButton2.setOnClickListener(m_oRadioButtonListener);
		mSymbolRadioButton3.setOnClickListener(m_oRadioButtonListener);
		mSymbolRadioButton4.setOnClickListener(m_oRadioButtonListener);
		mSymbolRadioButton5.setOnClickListener(m_oRadioButtonListener);
		mSymbolRadioButton6.setOnClickListener(m_oRadioButtonListener);
		mSymbolRadioButton7.setOnClickListener(m_oRadioButtonListener);
		mNumberRadioButton1.setOnClickListener(m_oRadioButtonListener);
		mNumberRadioButton2.setOnClickListener(m_oRadioButtonListener);
		mNumberRadioButton3.setOnClickListener(m_oRadioButtonListener);
		mNumberRadioButton4.setOnClickListener(m_oRadioButtonListener);
		mNumberRadioButton5.setOnClickListener(m_oRadioButtonListener);
	}

	/**
	 * Assigned by the field initializer, so it exists before initControls registers it. Its body
	 * is empty; selection changes reach apply() through the group listeners added in
	 * onActivityCreated.
	 */
	protected View.OnClickListener m_oRadioButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
		}
	};

	/**
	 * Anchors the dialog to the top-right corner, just below the action bar plus one panel title
	 * height. getDialog() must already return the dialog, which holds from onActivityCreated
	 * onward.
	 */
	public void onCalculatePosition() {
		Dialog dialog = getDialog();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		dialog.getWindow().getAttributes().x = 0;
		dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight()
			+ getResources().getDimensionPixelSize(R.dimen.office_common_panel_title_height);
	}

	private CoCoreFunctionInterface mCoreInterface;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onCalculatePosition();

		// restore() and apply() depend on this field, so it must be set before restore() runs at
		// the end of this method.
		mCoreInterface = CoCoreFunctionInterface.getInstance();

		m_oLocaleType = getResources().getConfiguration().locale;

		mDecimalPlacesNumberPicker.setUnit("decimal places");
		mDecimalPlacesNumberPicker.setMinValue(0);
		mDecimalPlacesNumberPicker.setMaxValue(30);
		mDecimalPlacesNumberPicker.setStep(1);
		mDecimalPlacesNumberPicker.UpdateValues();
		// Drops the fraction of the picker's float value, so 2.0 is shown as "2".
		mDecimalPlacesNumberPicker.setFormatter(new UiHorizontalNumberPicker.Formatter() {
			@Override
			public String format(float value) {
				return Integer.toString((int) value);
			}
		});
		mDecimalPlacesNumberPicker.setTitleId(R.string.string_common_toolbar_decimalpoint);
		mDecimalPlacesNumberPicker.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
		mDecimalPlacesNumberPicker.setOnValueChangedListener(new UiHorizontalNumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(View picker, float oldVal, float newVal) {
				// Each of these three listeners skips apply() while bUpdateUI is true, so loading
				// values in restore() does not write them back to the core.
				if (!bUpdateUI)
					apply();
			}
		});
		
		mSymbolRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (!bUpdateUI)
					apply();
			}
		});
		
		mNegativeNumbersRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (!bUpdateUI)
					apply();
			}
		});		
		
		// Runs after the listeners are attached; bUpdateUI keeps the listeners from firing apply()
		// while restore() fills the controls.
		restore();
	}

	/**
	 * Called by both buttons after their own work, and only when it is set. Without it, neither
	 * button applies or rolls back; dismissal still rolls back in onDismiss.
	 */
	private DialogInterface.OnDismissListener mOkListener;

	public void setOnOkListener(DialogInterface.OnDismissListener okListener) {
		mOkListener = okListener;
	}

	/**
	 * Receives this dialog's show and dismiss events through onShow and onDismiss.
	 */
	private UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener mFragmentStateChangeListener;

	public void setFragmentStateChangeListener(UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener fragmentStateChangeListener) {
		mFragmentStateChangeListener = fragmentStateChangeListener;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (mFragmentStateChangeListener != null) {
			mFragmentStateChangeListener.onShow(dialog);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dismissal other than OK, such as a touch outside (enabled in onCalculatePosition) or
		// a locale change, restores the snapshot taken in restore().
		if (!bSave)
			rollback();

		if (mFragmentStateChangeListener != null) {
			mFragmentStateChangeListener.onDismiss(dialog);
		}
		super.onDismiss(dialog);
	}

	/**
	 * True while the controls are being changed by code rather than by the user.
	 */
	boolean bUpdateUI = false;
	boolean bSave = false;
	/**
	 * Full cell format captured before any edit, written back by rollback().
	 */
	private UserClasses.SheetCellFormatInfo m_oRollbackInfo;

	private void restore() {
		bUpdateUI = true;
		// The snapshot has to be taken before any apply() call changes the cells.
		m_oRollbackInfo = mCoreInterface.getSheetCellFormatInfo();
		final UserClasses.CellFormatCurrencyInfo info = mCoreInterface.getFormatCurrencyInfo();

		// indexOfValue gives a position in the map and keyAt turns that position into the radio
		// button id to check.
		final int currencyKey = CURRENCY_MAP.indexOfValue(info.m_eCurrency);
		final int negativeNumberKey = NEGATIVE_NUMBER_PRESENTATION_MAP.indexOfValue(info.m_eNegativeType);

		mDecimalPlacesNumberPicker.setValue(info.m_nPointerIndex);
		mSymbolRadioGroup.check(CURRENCY_MAP.keyAt(currencyKey));
		mNegativeNumbersRadioGroup.check(NEGATIVE_NUMBER_PRESENTATION_MAP.keyAt(negativeNumberKey));

		bUpdateUI = false;
	}

	/**
	 * Builds a new currency info from the three controls and sends it to the core on each change,
	 * not only on OK.
	 */
	protected void apply() {
		final UserClasses.CellFormatCurrencyInfo info = new UserClasses.CellFormatCurrencyInfo();
		info.m_nPointerIndex = (int) mDecimalPlacesNumberPicker.getValue();
		info.m_eCurrency = CURRENCY_MAP.get(mSymbolRadioGroup.getCheckedRadioButtonId());
		info.m_eNegativeType = NEGATIVE_NUMBER_PRESENTATION_MAP.get(mNegativeNumbersRadioGroup.getCheckedRadioButtonId());

		mCoreInterface.setFormatCurrencyInfo(info,true);
	}

	/**
	 * Leaves bUpdateUI set to true, so any later change to the controls no longer calls apply().
	 */
	private void rollback() {
		bUpdateUI = true;
		mCoreInterface.setSheetCellFormatInfo(m_oRollbackInfo);
	}

	private Locale m_oLocaleType = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The first configuration seen is only recorded. After that, only a real locale change
		// dismisses the dialog, and every change repositions it.
		if (m_oLocaleType == null) {
			m_oLocaleType = newConfig.locale;
		} else {
			if (!m_oLocaleType.equals(newConfig.locale)) { //Locale값이 변경된경우.
				m_oLocaleType = newConfig.locale;
				onLocale();
			}
		}

		onCalculatePosition();
	}

	/**
	 * dismissing current Dialog (currency cell format)
	 */
	private void onLocale() {
		// Posting the dismiss to the current thread's queue runs it after this configuration
		// callback returns instead of inside it.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}
}
