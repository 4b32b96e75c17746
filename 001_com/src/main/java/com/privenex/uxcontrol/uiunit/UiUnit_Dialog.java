/*
 * Wraps an Android Dialog whose window theme and frame layout are picked from the unit style,
 * hosts one content view inside that frame, and turns clicks on the frame's positive, negative and
 * neutral buttons into commands passed to onCommand. The style must be known before the dialog is
 * built, and constructEvent hooks the dialog's cancel path into the same command flow. Touches
 * inside the dialog reset the autosave timer. A static list records dialogs shown through show or
 * showWithKeypad so that closeAllDialogs can dismiss them. Button label resource ids are
 * remembered so onLocale can reload the texts.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.office.common.EvAutoSaveProc;
import com.privenex.uiframeworks.R;

import java.util.ArrayList;

public class UiUnit_Dialog extends UiUnitViewContainer
{
    /**
     * Shared by every instance: show(true) and showWithKeypad(true) append this dialog, and hiding
     * or cancelling removes one entry. Showing the same dialog twice adds two entries, so two
     * hides are needed before it leaves the list.
     */
    private static ArrayList<Object> s_oDialogs = new ArrayList<Object>(5);

    /**
     * Label resource ids that onLocale reapplies; they start as the platform ok, no and cancel
     * strings and are replaced by setButton and showButton.
     */
    int m_rPositiveId = android.R.string.ok;
    int m_rNeutralId = android.R.string.no;
    int m_rNegativeId = android.R.string.cancel;
    /**
     * Only setTitle(int) updates this; setting a title from a CharSequence leaves the old id here.
     */
    int m_rDialogId = android.R.string.dialog_alert_title;

    private Dialog m_oDialog;
    private LinearLayout m_oLayout;

    /**
     * createNativeView switches on m_eUnitStyle, so the style has to be stored before it is
     * called.
     */
    public UiUnit_Dialog(Activity a_oActivity, int a_nLayoutId, UiEnum.EUnitStyle a_eStyle)
    {
        super(a_oActivity);
        m_eUnitStyle = a_eStyle;
        createNativeView(a_nLayoutId);
    }

    /**
     * Each style selects a dialog theme and a matching frame layout, and any style without its own
     * case gets the default pair. Whatever the style, the inflated layout becomes the content and
     * the window dims what is behind it.
     */
    @Override
    protected void createNativeView(int a_nLayoutId)
    {
        Dialog oDialog = null;
        int nLayoutId = R.layout.frame_dialog_common_default_layout;

        switch (m_eUnitStyle)
        {
        case eUS_DialogNoButton:
            // This onKeyDown only delegates, so keys behave exactly as in a plain Dialog.
            oDialog = new Dialog(m_oActivity, R.style.DialogWithoutFooter) {
                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event) {
                    return super.onKeyDown(keyCode, event);
                }
                @Override
                public boolean dispatchTouchEvent(MotionEvent a_event) {
                    // Only ACTION_UP resets the timer, so a drag or a tap resets it once rather
                    // than on every move event.
                    if(a_event.getAction() == MotionEvent.ACTION_UP)
                        EvAutoSaveProc.getInstance().resetTimer();
                    return super.dispatchTouchEvent(a_event);
                }
            };
            nLayoutId = R.layout.frame_dialog_common_default_nobutton_layout;
            break;

        case eUS_DialogContextMenu:
            oDialog = new Dialog(m_oActivity, R.style.Context){
                @Override
                public boolean dispatchTouchEvent(MotionEvent a_event) {
                    if(a_event.getAction() == MotionEvent.ACTION_UP)
                        EvAutoSaveProc.getInstance().resetTimer();
                    return super.dispatchTouchEvent(a_event);
                }
            };
            nLayoutId = R.layout.frame_context_common_default_layout;
            break;
        case eUS_DialogContextMenuNoTitle:
            oDialog = new Dialog(m_oActivity, R.style.ContextNoTitle){
                @Override
                public boolean dispatchTouchEvent(MotionEvent a_event) {
                    if(a_event.getAction() == MotionEvent.ACTION_UP)
                        EvAutoSaveProc.getInstance().resetTimer();
                    return super.dispatchTouchEvent(a_event);
                }
            };
            nLayoutId = R.layout.frame_context_common_notitle_layout;
            break;
        case eUS_DialogContextMenuButton:
            oDialog = new Dialog(m_oActivity, R.style.ContextButton){
                @Override
                public boolean dispatchTouchEvent(MotionEvent a_event) {
                    if(a_event.getAction() == MotionEvent.ACTION_UP)
                        EvAutoSaveProc.getInstance().resetTimer();
                    return super.dispatchTouchEvent(a_event);
                }
            };
            nLayoutId = R.layout.frame_context_common_default_layout_button;
            break;
        case eUS_DialogSpinner:
            oDialog = new Dialog(m_oActivity, R.style.ContextSpinner){
                @Override
                public boolean dispatchTouchEvent(MotionEvent a_event) {
                    if(a_event.getAction() == MotionEvent.ACTION_UP)
                        EvAutoSaveProc.getInstance().resetTimer();
                    return super.dispatchTouchEvent(a_event);
                }
            };
            nLayoutId = R.layout.frame_context_common_default_layout;
            break;
        case eUS_DialogSpinnerButton:
            oDialog = new Dialog(m_oActivity, R.style.ContextSpinner){
                @Override
                public boolean dispatchTouchEvent(MotionEvent a_event) {
                    if(a_event.getAction() == MotionEvent.ACTION_UP)
                        EvAutoSaveProc.getInstance().resetTimer();
                    return super.dispatchTouchEvent(a_event);
                }
            };
            nLayoutId = R.layout.frame_context_common_default_layout_userbutton;
            break;
        // Both drop-down styles share one dialog type and a frame layout without a title.
        case eUS_DialogSpinnerDropDown:
        case eUS_DialogSpinnerGridDropDown:
            oDialog = new Dialog(m_oActivity, R.style.ContextSpinner){
                @Override
                public boolean dispatchTouchEvent(MotionEvent a_event) {
                    if(a_event.getAction() == MotionEvent.ACTION_UP)
                        EvAutoSaveProc.getInstance().resetTimer();
                    return super.dispatchTouchEvent(a_event);
                }
            };
            // A tap outside cancels the dialog, which runs the cancel listener set in
            // constructEvent and sends eUC_DialogNegativeDismiss.
            oDialog.setCanceledOnTouchOutside(true);
            oDialog.getWindow().setBackgroundDrawableResource(R.drawable.popup_dropdown_list_bg);
            nLayoutId = R.layout.frame_context_common_without_title;
            break;
        default:
            oDialog = new Dialog(m_oActivity, R.style.Dialog){
                @Override
                public boolean dispatchTouchEvent(MotionEvent a_event) {
                    // Unlike the other styles, the default dialog resets the timer for every
                    // dispatched touch event, down and move included.
                    EvAutoSaveProc.getInstance().resetTimer();
                    return super.dispatchTouchEvent(a_event);
                }
            };
            nLayoutId = R.layout.frame_dialog_common_default_layout;
            break;
        }

        // The layout is inflated without a parent and its root is cast to LinearLayout, so each
        // frame layout chosen above needs a LinearLayout root or this cast fails.
        m_oLayout = (LinearLayout) m_oActivity.getLayoutInflater().inflate(nLayoutId, null);
        oDialog.setContentView(m_oLayout);


        // The window attributes are copied out, changed and written back, giving a 75% dim behind
        // the dialog for every style.
        WindowManager.LayoutParams lpWindow = oDialog.getWindow().getAttributes();
        lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.75f;
        oDialog.getWindow().setAttributes(lpWindow);

        m_oDialog = oDialog;
    }

    @Override
    public void setNativeView(View a_oView)
    {
        super.setNativeView(a_oView);
        // The frame must hold a FrameLayout with id content; removing its children first means
        // only the latest view set here is shown.
        FrameLayout oLayout = (FrameLayout) m_oLayout.findViewById(R.id.content);
        oLayout.removeAllViews();
        oLayout.addView(a_oView);
    }

    public LinearLayout getLinearlayoutID()
    {
        return m_oLayout;
    }

    public Dialog getNativeDialog()
    {
        return m_oDialog;
    }

    /**
     * On show the soft keyboard is hidden and the dialog is registered before being shown; on hide
     * it is unregistered first, so it leaves the list even if dismiss throws.
     */
    @Override
    public void show(boolean a_bShow)
    {
        if(a_bShow)
        {
            m_oDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            s_oDialogs.add(this);
            m_oDialog.show();
        }
        else
        {
            s_oDialogs.remove(this);
            // An IllegalArgumentException from dismiss is printed and ignored rather than passed
            // to the caller.
            try{m_oDialog.dismiss();}catch(IllegalArgumentException e){e.printStackTrace();}
        }
    }

    // 시트 삽입 대화창 전용
    public void showInsertSheetNameDialog(){
        // Leaves the keyboard state as it is and does not add the dialog to s_oDialogs, so
        // closeAllDialogs will not dismiss a dialog shown this way.
        m_oDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        m_oDialog.show();
    }

    // 소프트 입력 모드를 바꾸지 않고 표시/닫기
    public void showWithKeypad(boolean a_bShow)
    {
        // Same list bookkeeping as show, but the soft input mode set earlier on the window is
        // kept.
        if(a_bShow)
        {
            s_oDialogs.add(this);
            m_oDialog.show();
        }
        else
        {
            s_oDialogs.remove(this);
            try{m_oDialog.dismiss();}catch(IllegalArgumentException e){e.printStackTrace();}
        }
    }

    @Override
    public boolean isVisible()
    {
        return m_oDialog.isShowing();
    }

    public void setIcon(int a_nDrawableId)
    {
    }

    public void setTitle(CharSequence a_strTitle)
    {
        // Layouts without a title view, such as the no-title context frame, make this a silent
        // no-op.
        TextView oTitle = (TextView) m_oLayout.findViewById(R.id.title);
        if(oTitle != null)
        {
            oTitle.requestLayout();
            oTitle.setText(a_strTitle);
        }
    }

    public void setTitle(int a_nStringId)
    {
        setTitle(m_oActivity.getText(a_nStringId));
        // Recording the id lets onLocale reload the title text later.
        m_rDialogId = a_nStringId;
    }

    /**
     * Sets the title from the given id, then reloads each button text from its remembered id; an
     * id of zero or less skips that button.
     */
    public void onLocale(int titleResId)
    {
        setTitle(titleResId);
        if (m_rPositiveId > 0)
        {
            Button oButton = (Button) m_oLayout.findViewById(R.id.positiveButton);
            oButton.setText(m_rPositiveId);
        }
        if (m_rNeutralId > 0)
        {
            Button oButton = (Button) m_oLayout.findViewById(R.id.neutralButton);
            oButton.setText(m_rNeutralId);
        }
        if (m_rNegativeId > 0)
        {
            Button oButton = (Button) m_oLayout.findViewById(R.id.negativeButton);
            oButton.setText(m_rNegativeId);
        }
    }

    /**
     * Does nothing for the two plain context menu styles and the no-button style. For example,
     * after setButton(BUTTON_POSITIVE, id) a click calls show(false) and then onCommand with
     * eUC_DialogPositiveDismiss; onCommand sees a UiUnit_Dialog, calls show(false) again and
     * forwards the command to the superclass.
     */
    public void setButton(int a_nWhich, int a_strTextId)
    {
        if (m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogContextMenu || m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogContextMenuNoTitle || m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogNoButton)
            return;

        Button oButton;

        switch (a_nWhich)
        {
        case DialogInterface.BUTTON_POSITIVE:
            oButton = (Button) m_oLayout.findViewById(R.id.positiveButton);
            oButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    show(false);
                    onCommand(UiUnit_Dialog.this, UiEnum.EUnitCommand.eUC_DialogPositiveDismiss);
                }
            });
            m_rPositiveId = a_strTextId;
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            oButton = (Button) m_oLayout.findViewById(R.id.negativeButton);
            oButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    show(false);
                    // The negative button passes false as the extra argument, while the cancel
                    // listener passes true, so handlers can tell a button press from a cancel.
                    onCommand(UiUnit_Dialog.this, UiEnum.EUnitCommand.eUC_DialogNegativeDismiss, false);
                }
            });
            m_rNegativeId = a_strTextId;
            break;
        case DialogInterface.BUTTON_NEUTRAL:
            oButton = (Button) m_oLayout.findViewById(R.id.neutralButton);
            oButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    show(false);
                    onCommand(UiUnit_Dialog.this, UiEnum.EUnitCommand.eUC_DialogNeutralDismiss);
                }
            });
            m_rNeutralId = a_strTextId;
            break;
        default:
            return;
        }

        oButton.setText(a_strTextId);
        // Only GONE is changed to VISIBLE; a button left INVISIBLE stays hidden.
        if(oButton.getVisibility() == View.GONE)
            oButton.setVisibility(View.VISIBLE);
    }

    /**
     * The positive button set here sends eUC_DialogPositive and keeps the dialog open, while the
     * negative one hides it first; any other value of a_nWhich, neutral included, returns without
     * changes.
     */
    public void showButton(int a_nWhich, int a_strTextId)
    {
        if (m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogContextMenu || m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogContextMenuNoTitle || m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogNoButton)
            return;

        Button oButton;
        switch (a_nWhich)
        {
        case Dialog.BUTTON_POSITIVE:
            oButton = (Button) m_oLayout.findViewById(R.id.positiveButton);
            oButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { onCommand(UiUnit_Dialog.this, UiEnum.EUnitCommand.eUC_DialogPositive, false); }
            });
            m_rPositiveId = a_strTextId;
            break;
        case Dialog.BUTTON_NEGATIVE:
            oButton = (Button) m_oLayout.findViewById(R.id.negativeButton);
            oButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    show(false);
                    onCommand(UiUnit_Dialog.this, UiEnum.EUnitCommand.eUC_DialogNegative, false);
                }
            });
            m_rNegativeId = a_strTextId;
            break;
        default:
            return;
        }

        oButton.setText(a_strTextId);
        if(oButton.getVisibility() == View.GONE)
            oButton.setVisibility(View.VISIBLE);
    }

    public void setButtonEnabled(int a_nWhich, boolean a_bEnable)
    {
        // Skipped only for the plain context menu and no-button styles; only positive and negative
        // are handled, and focusability follows the enabled state.
        if (m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogContextMenu || m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogNoButton)
            return;

        Button oButton = null;
        switch (a_nWhich)
        {
        case Dialog.BUTTON_POSITIVE:
            oButton = (Button) m_oLayout.findViewById(R.id.positiveButton);
            break;
        case Dialog.BUTTON_NEGATIVE:
            oButton = (Button) m_oLayout.findViewById(R.id.negativeButton);
            break;
        default:
            break;
        }
        if(oButton != null){
            oButton.setEnabled(a_bEnable);
            oButton.setFocusable(a_bEnable);
        }
    }


    public void setButtonFocused(int a_nWhich, boolean a_bEnable)
    {
        // Changes focusability alone, leaving the enabled state as it is.
        if (m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogContextMenu || m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogNoButton)
            return;

        Button oButton = null;
        switch (a_nWhich)
        {
        case Dialog.BUTTON_POSITIVE:
            oButton = (Button) m_oLayout.findViewById(R.id.positiveButton);
            break;
        case Dialog.BUTTON_NEGATIVE:
            oButton = (Button) m_oLayout.findViewById(R.id.negativeButton);
            break;
        default:
            break;
        }
        if(oButton != null){
            oButton.setFocusable(a_bEnable);
        }
    }

    /**
     * a_nVisible is a View visibility constant applied directly; unlike setButtonEnabled, the
     * neutral button is handled too.
     */
    public void setButtonVisible(int a_nWhich, int a_nVisible)
    {
        if (m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogContextMenu || m_eUnitStyle == UiEnum.EUnitStyle.eUS_DialogNoButton)
            return;

        Button oButton = null;
        switch (a_nWhich)
        {
        case Dialog.BUTTON_POSITIVE:
            oButton = (Button) m_oLayout.findViewById(R.id.positiveButton);
            break;
        case Dialog.BUTTON_NEGATIVE:
            oButton = (Button) m_oLayout.findViewById(R.id.negativeButton);
            break;
        case Dialog.BUTTON_NEUTRAL:
            oButton = (Button) m_oLayout.findViewById(R.id.neutralButton);
            break;
        default:
            break;
        }
        if(oButton != null)
            oButton.setVisibility(a_nVisible);
    }

    /**
     * Restores platform default labels without touching the remembered ids, so a later onLocale
     * puts the remembered labels back.
     */
    public void updateButtonDefaultTitle()
    {
        Button oButton = (Button) m_oLayout.findViewById(R.id.positiveButton);
        oButton.setText(android.R.string.ok);
        oButton = (Button) m_oLayout.findViewById(R.id.neutralButton);
        oButton.setText(android.R.string.no);
        oButton = (Button) m_oLayout.findViewById(R.id.negativeButton);
        oButton.setText(android.R.string.cancel);
    }

    @Override
    protected void constructEvent()
    {
        super.constructEvent();

        // Cancelling (back key or, for drop-down styles, an outside tap) does not go through
        // show(false), so the list entry is removed here before the command is sent.
        m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                s_oDialogs.remove(UiUnit_Dialog.this);
                onCommand(UiUnit_Dialog.this, UiEnum.EUnitCommand.eUC_DialogNegativeDismiss, true);
            }
        });
    }

    @Override
    public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
    {
        switch(a_eCommand)
        {
        case eUC_DialogPositiveDismiss:	// 단일 선택 리스트는 선택 시 닫지 않음
            // For a single-choice list a positive selection breaks out here and is not forwarded
            // to the superclass.
            if(a_oView instanceof UiUnit_ListControl
                    && ((UiUnit_ListControl) a_oView).getNativeView().getChoiceMode() == ListView.CHOICE_MODE_SINGLE)
                break;
            // && binds tighter than ||, so this reads (multi-choice list) or (any grid); both hide
            // the dialog and stop without forwarding.
            if(a_oView instanceof UiUnit_ListControl
                    && ((UiUnit_ListControl) a_oView).getNativeView().getChoiceMode() != ListView.CHOICE_MODE_SINGLE
                    || a_oView instanceof UiUnit_GridControl)
            {
                show(false);
                break;
            }
            else if(a_oView instanceof UiUnit_Dialog)
            {
                show(false);
            }
        default:
            super.onCommand(a_oView, a_eCommand, a_aoArgs);
            break;
        }
    }

    /**
     * Walks backwards because each show(false) removes one entry. With three entries, i runs 2, 1,
     * 0 while the size drops 3, 2, 1, 0, so every index read is still in range.
     */
    public static void closeAllDialogs()
    {
        int nSize = s_oDialogs.size() - 1;
        Object oDialog;
        for(int i = nSize; i >= 0; --i){
            oDialog = s_oDialogs.get(i);
            // The cast holds because only this class adds entries, and it always adds itself.
            UiUnit_Dialog uiDialog = (UiUnit_Dialog)oDialog;
            uiDialog.show(false);
        }
    }

    public void setPositionForSamsungUI()
    {
        if(m_oDialog != null)
        {
            // The y offset is measured from the top edge of the screen, because the gravity set
            // next is TOP.
            int nDefaultY = 25;
            m_oDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
            m_oDialog.getWindow().getAttributes().y = nDefaultY;
        }
    }

    public void setPosition(int a_nX, int a_nY)
    {
        if(m_oDialog != null)
        {
            // With TOP | LEFT gravity the given x and y are offsets from the top-left corner of
            // the screen.
            m_oDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
            m_oDialog.getWindow().getAttributes().x = a_nX;
            m_oDialog.getWindow().getAttributes().y = a_nY;
        }
    }

}
