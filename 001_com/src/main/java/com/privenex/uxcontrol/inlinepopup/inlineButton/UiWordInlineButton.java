/*
 * Decides, for the Word editor, whether each inline popup function is shown and whether it is
 * enabled. It mostly asks the core function interface singleton, and for the table distribute
 * actions it asks the activity's status helper. Function types arrive as ordinals of
 * UiInlineFunction.FunctionType. Any type not handled here falls through to the parent's checks.
 * The enable check consults the core only when the activity's toolbar updater is non-null;
 * otherwise every function reports enabled.
 */
package com.privenex.uxcontrol.inlinepopup.inlineButton;

import android.view.View;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.word.UxWordCoreStatusHelper;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UiWordInlineButton extends UiEditorInlineButton {
    /**
     * The same activity as the parent's mActivity, kept with its Word type so the header/footer
     * mode can be queried without a cast.
     */
    UxWordEditorActivity m_oWordActivity;

    public UiWordInlineButton(UxWordEditorActivity a_activity, View.OnClickListener a_listener) {
        super(a_activity, a_listener);
        m_oWordActivity = a_activity;
    }

    @Override
    protected int convertDocType() {
        return 1;
    }

    @Override
    protected boolean checkVisiable(int a_functionType) {
        // a_functionType must be a valid ordinal, otherwise values() indexing throws
        // ArrayIndexOutOfBoundsException.
        UiInlineFunction.FunctionType functionType = UiInlineFunction.FunctionType.values()[a_functionType];

        switch (functionType) {
        case MEMO:
            return CoCoreFunctionInterface.getInstance().existMemo();
        default:
            return super.checkVisiable(a_functionType);
        }
    }

    @Override
    protected boolean isEnableFunction(int a_functionType) {
        // Stays true when the status helper is null, so functions are not disabled before it
        // exists.
        boolean isResult = true;
        // The casts throw ClassCastException unless the activity and its toolbar updater have
        // these Word types.
        UxWordCoreStatusHelper wordCorestatusHelper = (UxWordCoreStatusHelper) ((UxWordEditorActivity) mActivity).getToolBarUpdater();
        if (wordCorestatusHelper != null) {
            UiInlineFunction.FunctionType functionType = UiInlineFunction.FunctionType.values()[a_functionType];

            switch (functionType) {
            case CUT:
                isResult = !CoCoreFunctionInterface.getInstance().canCut() ? false : true;
                break;
            case FORMAT_PASTE:
                isResult = CoCoreFunctionInterface.getInstance().canFormatPast();
                break;
            case SELECT_ALL_CELLS:
                // Enabled if either whole rows or whole columns can be selected; disabled only
                // when both are impossible.
                if (!CoCoreFunctionInterface.getInstance().canRowCell() && !CoCoreFunctionInterface.getInstance().canColumnCell()) {
                    isResult = false;
                }
                break;
            case SELECT_ROWS:
                if (!CoCoreFunctionInterface.getInstance().canRowCell()) {
                    isResult = false;
                }
                break;
            case SELECT_COLUMNS:
                if (!CoCoreFunctionInterface.getInstance().canColumnCell()) {
                    isResult = false;
                }
                break;
            case MERGE:
                isResult = CoCoreFunctionInterface.getInstance().canMergeCell();
                break;
            case TTS:
                isResult = m_oWordActivity.IsHeaderFooterMode() ? false : true;
                break;
            case MEMO:
                isResult = CoCoreFunctionInterface.getInstance().existMemo();
                break;
            case DISTRIBUTE_ROWS:
            case DISTRIBUTE_COLUMNS:
                // Both distribute cases share one helper call, which receives the function type to
                // tell rows from columns.
                isResult = wordCorestatusHelper.canDistributeCell(functionType);
                break;
            case MULTI_SELECT:
                CoCoreFunctionInterface.TextWrapType textWrapType = CoCoreFunctionInterface.getInstance().getTextWrapType();
                boolean isInlineWithLine = CoCoreFunctionInterface.TextWrapType.InlineWithLine.equals(textWrapType);

                // For example, with lasso off and no multi-selection, an inline object gives false
                // and any other wrap type gives true.
                boolean isMultiSelection = ((UxDocEditorBase) mActivity).getObjectHandler().isMultiselectionMode();
                boolean isLassoMode = CoCoreFunctionInterface.getInstance().isLassoMode();

                // Disabled in lasso mode, or for an inline object when not already multi-selecting
                isResult = isLassoMode ? false : (isMultiSelection || !isInlineWithLine) ? true : false;
                break;
            default:
                isResult = super.isEnableFunction(a_functionType);
                break;
            }
        }
        return isResult;
    }
}
