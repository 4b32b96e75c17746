/*
 * Wraps a two-button dialog and forwards the button the user picks to one registered listener, as
 * whichever command was stored for that button. The constructor only stores the title and message.
 * createView must run before show, isShow or onLocale, since those use the dialog without a null
 * check, while setTitle and setTextMessage may be called earlier. When a listener is registered,
 * either dismiss clears both stored commands, so each must be set again before the next showing.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.privenex.uiframeworks.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

public class UiLocalCopyOverridingDialog implements OnCommandListener {
    /**
     * Package-private; while null, a button press only hides the dialog and both stored commands
     * are kept.
     */
    UiUnitView.OnCommandListener m_oCommandListener;
    private Activity m_oActivity;
    private UiUnit_Dialog m_oDialog;
    /**
     * Commands to send on positive or negative dismiss; null means that button sends nothing.
     */
    private EUnitCommand m_ePositiveCommand, m_eNagativeCommand;
    private TextView m_oTextMessage;
    private CharSequence m_szTitle, m_szMessage;

    static final int SingleLine = 1;

    public UiLocalCopyOverridingDialog(Activity a_oActivity, CharSequence a_szTitle, CharSequence a_szMessage){
        m_oActivity = a_oActivity;
        m_szTitle = a_szTitle;
        m_szMessage = a_szMessage;
    }

    public void createView() {

        UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
        // The layout must hold a LinearLayout with id dialog_overriding_text_message, looked up
        // below to host the message view.
        m_oDialog = oBuilder.createDialog(EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_localcopy_overriding);
        m_oDialog.setTitle(m_szTitle);
        // Button dismisses come back into onCommand, which maps them to the stored commands.
        m_oDialog.registerCommandListener(this);
        m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_filemanager_web_download_overriding_positive);
        m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_filemanager_web_download_overriding_negative);
        m_oTextMessage = new TextView(m_oActivity){
            // Forces left alignment whenever the message is laid out
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                setGravity(Gravity.LEFT);
            }
        };

        m_oTextMessage.setText(m_szMessage);
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        m_oTextMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oActivity.getResources().getDimension(R.dimen.dialog_common_message_textsize));
        m_oTextMessage.setMinWidth(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_label_text_layout_width));
        m_oTextMessage.setMaxWidth(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_filesave_layout_width));
        m_oTextMessage.setMinHeight(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_common_message_text_layout_height) * m_oTextMessage.getLineCount());
        m_oTextMessage.setGravity(Gravity.CENTER_VERTICAL);
        // The view is looked up through the native dialog, because the message TextView is built
        // in code and added into the inflated layout.
        LinearLayout oTextMessageViewLayout = (LinearLayout) m_oDialog.getNativeDialog().findViewById(R.id.dialog_overriding_text_message);
        LayoutParams oLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        oTextMessageViewLayout .addView(m_oTextMessage, oLayoutParams);

    }

    public void show(boolean bShow) {
        m_oDialog.show(bShow);
    }

    /**
     * The stored command reaches the listener only on a positive dismiss and is cleared once the
     * dialog is dismissed with a listener registered.
     */
    public void setPositiveDismissCommand(EUnitCommand a_eCommand, int a_nIndex){
        m_ePositiveCommand = a_eCommand;
    }

    public void setNagativeDismissCommand(EUnitCommand a_eNagativeCommand, int a_nIndex){
        m_eNagativeCommand = a_eNagativeCommand;
    }

    /**
     * Also stores the text, so a call before createView still takes effect when the view is built
     * and again in onLocale.
     */
    public void setTextMessage(CharSequence a_szMessage) {
        if(m_oTextMessage != null){
            m_oTextMessage.setText(a_szMessage);
        }
        m_szMessage = a_szMessage;
    }

    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
        // Any command other than the two dismiss commands is ignored.
        switch(a_eCommand){
            case eUC_DialogPositiveDismiss:
                // The dialog hides before the listener runs, whether or not a listener is set.
                m_oDialog.show(false);
                if(m_oCommandListener != null) {
                    if (m_ePositiveCommand != null) {
                        // The listener gets the stored command with 0 as its only extra argument.
                        m_oCommandListener.onCommand(a_oView, m_ePositiveCommand, 0);
                        m_ePositiveCommand = null;
                    }
                    // The unused opposite command is dropped so it cannot fire on a later showing.
                    if (m_eNagativeCommand != null) {
                        m_eNagativeCommand = null;
                    }
                }
                break;
            case eUC_DialogNegativeDismiss:
                m_oDialog.show(false);
                if(m_oCommandListener != null) {
                    if (m_eNagativeCommand != null) {
                        m_oCommandListener.onCommand(a_oView, m_eNagativeCommand, 0);
                        m_eNagativeCommand = null;
                    }
                    if (m_ePositiveCommand != null) {
                        m_ePositiveCommand = null;
                    }
                }
                break;
        }
    }

    public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener){
        m_oCommandListener = a_oOnCommandListener;
    }

    public boolean isShow() {
        return m_oDialog.isVisible();
    }


    /**
     * The stored title lets createView and onLocale apply it when the dialog exists.
     */
    public void setTitle( CharSequence a_szTitle) {
        if(m_oDialog != null)m_oDialog.setTitle(a_szTitle);
        m_szTitle = a_szTitle;
    }

    /**
     * Re-applies the title, listener, buttons and message after a language change; note the
     * buttons take the yes/no strings rather than the ones createView set.
     */
    public void onLocale() {

        m_oDialog.setTitle(m_szTitle);
        m_oDialog.registerCommandListener(this);
        m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_user_registration_btn_yes);
        m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_user_registration_btn_no);

        m_oTextMessage.setText(m_szMessage);

    }
}
