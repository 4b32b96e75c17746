/*
 * Edits the accounting number format of the current sheet cells, that is the decimal places and
 * the currency symbol, through CoCoreFunctionInterface, and previews each change live.
 * onCreateDialog inflates the layout and binds the controls. onActivityCreated then sets up the
 * picker and listeners and calls restore, which saves the current cell format for rollback and
 * loads the accounting values into the controls. Each picker or radio change calls apply while
 * bUpdateUI is false. OK sets bSave so the changes are kept; any other dismissal writes the saved
 * format back, and a locale change dismisses the dialog.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.UserClasses.CELL_FORMAT_CURRENCY_TYPE;
import com.privenex.common.UserClasses.CellFormatAccountingInfo;
import com.privenex.common.UserClasses.SheetCellFormatInfo;
import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.Formatter;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.OnValueChangeListener;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker.UniversialButtonType;
import com.privenex.uxcontrol.uicontrol.pages.UiPanelNumberPropertyEditPage.SubFragmentStateChangeListener;

import java.util.Locale;

public class UiNumberPropertyAccountingDialogFragment extends DialogFragment implements OnShowListener {
    // OkListener
    private DialogInterface.OnDismissListener mOkListener;

    // SubFragment
    private SubFragmentStateChangeListener mFragmentStateChangeListener;

    // coreInterface
    private CoCoreFunctionInterface mCoreInterface;

    // 로케일 변수 설정
    private Locale m_oLocaleType = null;

    // 소수점 pointer Index 표시
    private UiHorizontalNumberPicker mDecimalPlacesNumberPicker;

    // left Symbol RadioGroup
    private RadioGroup mSymbolRadioGroup;

    /**
     * Bound in initControls in the order none, krw, usd, gbp, eur, jpy, cny, which is not the
     * order of CURRENCY_MAP.
     */
    protected RadioButton mSymbolRadioButton1;
    protected RadioButton mSymbolRadioButton2;
    protected RadioButton mSymbolRadioButton3;
    protected RadioButton mSymbolRadioButton4;
    protected RadioButton mSymbolRadioButton5;
    protected RadioButton mSymbolRadioButton6;
    protected RadioButton mSymbolRadioButton7;

    // Symbol Index 선언
    private static final SparseArray<CELL_FORMAT_CURRENCY_TYPE> CURRENCY_MAP = new SparseArray<CELL_FORMAT_CURRENCY_TYPE>();

    static {
        // Keys are radio button view ids. restore searches by value (indexOfValue, then keyAt) to
        // pick the button to check, and apply looks up by key (get) to turn the checked id back
        // into a currency type.
        CURRENCY_MAP.append(R.id.none, CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE);
        CURRENCY_MAP.append(R.id.usd, CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD);
        CURRENCY_MAP.append(R.id.krw, CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW);
        CURRENCY_MAP.append(R.id.gbp, CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP);
        CURRENCY_MAP.append(R.id.eur, CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR);
        CURRENCY_MAP.append(R.id.jpy, CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY);
        CURRENCY_MAP.append(R.id.cny, CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY);
    }

    // RollbackInfo
    private SheetCellFormatInfo m_oRollbackInfo;

    /**
     * Set while restore fills the controls, so the listeners in onActivityCreated don't call apply
     * for values that came from the core. rollback sets it and never clears it, so after a
     * rollback further control changes are not applied.
     */
    boolean bUpdateUI = false;

    /**
     * Set only by the OK button and read in onDismiss to decide whether to roll back.
     */
    boolean bSave = false;

    protected OnClickListener m_oRadioButtonListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
        }};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A throwaway FrameLayout is passed as parent with attachToRoot false, so the root's XML
        // layout params are resolved without attaching the view.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.frame_fragment_sheet_format_accounting, new FrameLayout(getActivity()), false);

        initControls(dialogView);

        StyleableDialog oDialog = null;

        oDialog =  new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel)
        .setTitle(R.string.string_sheet_contextmenu_format_numbers_accounting)
        .setView(dialogView)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Applies the controls' values once more before bSave is set. Because bSave is
                // already true when the fragment's onDismiss runs, the rollback there is skipped.
                if(mOkListener != null) {
                    apply();
                    bSave = true;
                    mOkListener.onDismiss(dialog);
                }
            }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rolls back at once. The fragment's onDismiss rolls back again afterwards, since
                // bSave stays false.
                if(mOkListener != null) {
                    rollback();
                    mOkListener.onDismiss(dialog);
                }
            }
        })
        .create();

        // The window gets a fixed size from dimension resources before its height is checked
        // against the free screen area below.
        oDialog.getWindow().setLayout(
                getResources().getDimensionPixelSize(R.dimen.sheet_numbers_subpanel_width),
                getResources().getDimensionPixelSize(R.dimen.sheet_numbers_subpanel_height));

        // No dimming, so the sheet behind stays visible while changes are previewed.
        oDialog.getWindow().getAttributes().dimAmount = 0.0f;
        oDialog.setOnShowListener(this);

        android.graphics.Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);

        int nPopupHeight = oDialog.getWindow().getAttributes().height;
        int nDisplayHeight = point.y;
        int nTopBarHeight = Utils.getTopBarHeight(getActivity());
        int nFormulaBarHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_formulabar_height);
        // Requires the host activity to be a UxSheetEditorActivity, or the cast fails.
        int nSheetbarHeight = ((UxSheetEditorActivity)getActivity()).getSheetbar().getNativeView().getHeight();
        // Free height is the display height minus the top bar, formula bar and sheet bar. For
        // example, 1920 - (200 + 100 + 120) = 1500, so a 1600-pixel popup would be cut to 1500.
        int nMaxHeight = nDisplayHeight - (nTopBarHeight + nFormulaBarHeight + nSheetbarHeight);

        if(nPopupHeight > nMaxHeight) {
            WindowManager.LayoutParams layoutParams = oDialog.getWindow().getAttributes();
            nDisplayHeight = point.y;
            nTopBarHeight = Utils.getTopBarHeight(getActivity());
            nFormulaBarHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.sheet_formulabar_height);
            nSheetbarHeight = ((UxSheetEditorActivity)getActivity()).getSheetbar().getNativeView().getHeight();
            int maxHeight = nDisplayHeight - (nTopBarHeight + nFormulaBarHeight + nSheetbarHeight);
            // Only the height is reduced; the width set above stays as it is.
            layoutParams.height = maxHeight;
        }

        return oDialog;
    }

    private void initControls(View dialogView) {
        mDecimalPlacesNumberPicker = (UiHorizontalNumberPicker) dialogView.findViewById(R.id.decimal_places_numberpicker);
        mSymbolRadioGroup = (RadioGroup) dialogView.findViewById(R.id.symbol);
        mSymbolRadioButton1 = (RadioButton) dialogView.findViewById(R.id.none);
        mSymbolRadioButton2 = (RadioButton) dialogView.findViewById(R.id.krw);
        mSymbolRadioButton3 = (RadioButton) dialogView.findViewById(R.id.usd);
        mSymbolRadioButton4 = (RadioButton) dialogView.findViewById(R.id.gbp);
        mSymbolRadioButton5 = (RadioButton) dialogView.findViewById(R.id.eur);
        mSymbolRadioButton6 = (RadioButton) dialogView.findViewById(R.id.jpy);
        mSymbolRadioButton7 = (RadioButton) dialogView.findViewById(R.id.cny);

        // alignment
        if(Utils.isRtolLocaleType(Locale.getDefault().getLanguage())){
            // In right-to-left languages each button gets 40dp of end padding and right gravity.
            int padding = Utils.dipToPixel(getActivity(), 40);
            mSymbolRadioButton1.setPaddingRelative(0, 0, padding, 0);
            mSymbolRadioButton2.setPaddingRelative(0, 0, padding, 0);
            mSymbolRadioButton3.setPaddingRelative(0, 0, padding, 0);
            mSymbolRadioButton4.setPaddingRelative(0, 0, padding, 0);
            mSymbolRadioButton5.setPaddingRelative(0, 0, padding, 0);
            mSymbolRadioButton6.setPaddingRelative(0, 0, padding, 0);
            mSymbolRadioButton7.setPaddingRelative(0, 0, padding, 0);

            mSymbolRadioButton1.setGravity(Gravity.RIGHT);
            mSymbolRadioButton2.setGravity(Gravity.RIGHT);
            mSymbolRadioButton3.setGravity(Gravity.RIGHT);
            mSymbolRadioButton4.setGravity(Gravity.RIGHT);
            mSymbolRadioButton5.setGravity(Gravity.RIGHT);
            mSymbolRadioButton6.setGravity(Gravity.RIGHT);
            mSymbolRadioButton7.setGravity(Gravity.RIGHT);
        }

        mSymbolRadioButton1.setOnClickListener(m_oRadioButtonListener);
        mSymbolRadioButton2.setOnClickListener(m_oRadioButtonListener);
        mSymbolRadioButton3.setOnClickListener(m_oRadioButtonListener);
        mSymbolRadioButton4.setOnClickListener(m_oRadioButtonListener);
        mSymbolRadioButton5.setOnClickListener(m_oRadioButtonListener);
        mSymbolRadioButton6.setOnClickListener(m_oRadioButtonListener);
        mSymbolRadioButton7.setOnClickListener(m_oRadioButtonListener);
    }

    /**
     * Pins the dialog to the top right, below the action bar and a panel title. It needs getDialog
     * to be non-null, so it runs only once the dialog exists: from onActivityCreated and on
     * configuration changes.
     */
    public void onCalculatePosition() {
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        dialog.getWindow().getAttributes().x = 0;
        dialog.getWindow().getAttributes().y =
                getActivity().getActionBar().getHeight() + getResources().getDimensionPixelSize(R.dimen.office_common_panel_title_height);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        onCalculatePosition();

        mCoreInterface = CoCoreFunctionInterface.getInstance();

        m_oLocaleType = this.getResources().getConfiguration().locale;

        // The picker allows 0 to 30 decimal places in steps of 1.
        int nDecimalMin = 0;
        int nDecimalMax = 30;
        int nDecimalStep = 1;

        mDecimalPlacesNumberPicker.setUnit("decimal places");
        mDecimalPlacesNumberPicker.setMinValue(nDecimalMin);
        mDecimalPlacesNumberPicker.setMaxValue(nDecimalMax);
        mDecimalPlacesNumberPicker.setStep(nDecimalStep);
        mDecimalPlacesNumberPicker.UpdateValues();
        mDecimalPlacesNumberPicker.setFormatter(new Formatter() {
            @Override
            public String format(float value) {
                // The picker works in floats, and the label drops the fraction, so 2.0 is shown as
                // "2".
                return Integer.toString((int)value);
            }
        });
        mDecimalPlacesNumberPicker.setTitleId(R.string.string_common_toolbar_decimalpoint);
        mDecimalPlacesNumberPicker.setUniversialButtonType(UniversialButtonType.None);
        mDecimalPlacesNumberPicker.setOnValueChangedListener(new OnValueChangeListener() {

            @Override
            public void onValueChange(View picker, float oldVal, float newVal) {
                if(bUpdateUI == false)
                    apply();
            }
        });

        mSymbolRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(bUpdateUI == false)
                    apply();
            }
        });

        // Runs after the listeners are attached, which is why restore needs the bUpdateUI guard to
        // keep its own setValue and check calls from applying.
        restore();
    }

    public void setOnOkListener(DialogInterface.OnDismissListener okListener) {
        mOkListener = okListener;
    }

    public void setFragmentStateChangeListener(SubFragmentStateChangeListener listener) {
        mFragmentStateChangeListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // mFragmentStateChangeListener must be set through setFragmentStateChangeListener before
        // the dialog is shown or dismissed; onShow and onDismiss call it without a null check.
        mFragmentStateChangeListener.onShow(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancel, touching outside and a locale dismissal all end here without bSave, so the saved
        // format is written back.
        if(!bSave)
            rollback();

        mFragmentStateChangeListener.onDismiss(dialog);
        super.onDismiss(dialog);
    }

    private void restore() {
        bUpdateUI = true;

        // The snapshot is taken before any apply, so rollback returns the cells to their state
        // when the dialog opened.
        m_oRollbackInfo = mCoreInterface.getSheetCellFormatInfo();

        CellFormatAccountingInfo accountingInfo = mCoreInterface.getFormatAccountingInfo();

        // Finds the map entry whose value is the current currency, then checks the button whose id
        // is that entry's key.
        int currencyIndex = CURRENCY_MAP.indexOfValue(accountingInfo.m_eAccounting);

        mDecimalPlacesNumberPicker.setValue(accountingInfo.m_nPointerIndex);
        mSymbolRadioGroup.check(CURRENCY_MAP.keyAt(currencyIndex));

        bUpdateUI = false;
    }

    private void apply() {
        // A new info object is built from both controls each time, so a change to either control
        // sends the current decimal places together with the current currency.
        CellFormatAccountingInfo info = new CellFormatAccountingInfo();
        info.m_nPointerIndex = (int)mDecimalPlacesNumberPicker.getValue();

        info.m_eAccounting = CURRENCY_MAP.get(mSymbolRadioGroup.getCheckedRadioButtonId());

        mCoreInterface.setFormatAccountingInfo(info, true);
    }

    private void rollback() {
        bUpdateUI = true;

        // Writes back the whole saved cell format, not just the accounting fields.
        mCoreInterface.setSheetCellFormatInfo(m_oRollbackInfo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 로케일이 변경도니 경우 m_oLocaleType을 초기화 처리해준다
        if( m_oLocaleType == null )
        {
            // The first configuration seen with no locale recorded only stores it.
            m_oLocaleType = newConfig.locale;
        }
        else if( !m_oLocaleType.equals( newConfig.locale ) )
        {
            // A different locale closes the dialog, and the position is still recalculated below.
            m_oLocaleType = newConfig.locale;
            onLocale();
        }

        onCalculatePosition();
    }

    /**
     * The dismiss is posted to a Handler on the current thread, so it runs after
     * onConfigurationChanged has returned rather than inside it.
     */
    private void onLocale() {
        // dismiss
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }
}
