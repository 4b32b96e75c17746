/*
 * Decides which inline popup functions are offered for a text editor, from the EditCtrl's state
 * (find mode, select-all support, toast popup state, clipboard text), the target model and whether
 * a dictionary is installed. Each check turns the integer function type into a FunctionType by
 * ordinal and starts from enabled, turning it off only in the listed cases.
 */
package com.privenex.uxcontrol.inlinepopup.inlineButton;

import android.view.View;

import com.privenex.common.dictionary.DictionaryInstallChecker;
import com.privenex.define.POTargetModelFeature;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UiTextInlineButton extends UiInlineButton {
    /**
     * Editor control supplied at construction; every check reads its state on demand, so results
     * follow the current selection and clipboard.
     */
    private EditCtrl mEtText;

    public UiTextInlineButton(UxTextEditorActivity a_activity, EditCtrl a_etText, View.OnClickListener a_listener) {
        super(a_activity, a_listener);
        mEtText = a_etText;
    }

    @Override
    protected int convertDocType() {
        return 4;
    }

    @Override
    protected boolean checkEnable(int a_functionType) {
        boolean isEnable = true;

        // The argument must be a valid FunctionType ordinal, otherwise values() indexing throws
        // ArrayIndexOutOfBoundsException.
        UiInlineFunction.FunctionType functionType = UiInlineFunction.FunctionType.values()[a_functionType];
        switch (functionType) {
            case SELECT_ALL:
                if(!mEtText.isSelectAllSupport()) {
                    isEnable = false;
                }
                break;
            case COPY:
            case CUT:
                // toast popup state 1 with an empty clipboard disables copy/cut
                if(mEtText.getToastPopupState() == 1 && !mEtText.getClipboardHelper().hasText()) {
                    isEnable = false;
                }
                break;
            default:
                break;
        }

        return isEnable;
    }

    @Override
    protected boolean isEnableFunction(int a_functionType) {
        boolean isEnable = true;
        // Same ordinal lookup as checkEnable; an out-of-range value throws here too.
        UiInlineFunction.FunctionType functionType = UiInlineFunction.FunctionType.values()[a_functionType];
        switch (functionType) {
            case SELECT_ALL:
            case CUT:
                // Find mode disables select all, cut, paste and TTS; copy falls through to the
                // default and stays enabled.
                if(mEtText.getFindMode())
                {
                    isEnable = false;
                }
                break;
            case PASTE:
                if(mEtText.getFindMode())
                {
                    isEnable = false;
                } else if(!mEtText.getClipboardHelper().hasText()) {
                    isEnable = false;
                } else {
                    isEnable = true;
                }
                break;
            case TTS:
                if(mEtText.getFindMode())
                {
                    isEnable = false;
                }
                else
                {
                    isEnable = true;
                }
                break;
            case SEARCH:
                // SEARCH and BAIDO_SEARCH are exact opposites: a Chinese target enables only
                // BAIDO_SEARCH, any other target only SEARCH.
                if(POTargetModelFeature.isChineseTarget())
                {
                    isEnable = false;
                }
                else
                {
                    isEnable = true;
                }
                break;
            case DICTIONARY:
                // Any install status other than INSTALLED disables the dictionary entry.
                if(DictionaryInstallChecker.getInstance().isInstallDictionary() == DictionaryInstallChecker.INSTALLED)
                {
                    isEnable =true;
                }
                else
                {
                    isEnable = false;
                }
                break;
            case BAIDO_SEARCH:
                if(!POTargetModelFeature.isChineseTarget())
                {
                    isEnable = false;
                }
                break;
            default:
                isEnable = true;
                break;
        }
        return isEnable;
    }

    @Override
    protected boolean checkVisiable(int a_functionType) {
        // Visibility does not depend on the function type or editor state here, so every function
        // is reported visible.
        return true;
    }
}
