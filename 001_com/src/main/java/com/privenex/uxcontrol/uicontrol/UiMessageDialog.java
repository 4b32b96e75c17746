/*
 * Wraps a dialog built by UiUnitBuilder from R.layout.frame_dialog_message to show a title, a
 * message and a set of buttons chosen by an EUnitStyle. Call createView first: it creates the
 * dialog and message view, and most other methods do nothing until it has run. A flag makes
 * show(true) happen once until the dialog is hidden or the flag is cleared. Button taps come back
 * through onCommand, which hides the dialog and passes either the raw dismiss command or a stored
 * replacement command and index to the registered listener.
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

public class UiMessageDialog implements OnCommandListener {

    static final int SingleLine = 1;
    
    /**
     * Set by the first show(true) and cleared by show(false), clearDuplication() or any dismiss
     * command, so repeated show(true) calls in between are ignored.
     */
    private boolean         m_bDuplication  = false;
    private Activity        m_oActivity;
    private UiUnit_Dialog   m_oDialog;
    private TextView        m_oTextMessage;
    private CharSequence    m_szTitle;
    private CharSequence    m_szMessage;
    private EUnitStyle      m_usButton;
    
    /**
     * Optional replacement commands per button; when one is set, its index is sent to the listener
     * as the only argument instead of the dialog's own arguments.
     */
    private EUnitCommand    m_ePositiveCommand;
    private int             m_nPositiveActionIndex;
    private EUnitCommand    m_eNeutralCommand;
    private int             m_nNeutralActionIndex;
    private EUnitCommand    m_eNagativeCommand;
    private int             m_nNagativeActionIndex;
    
    /**
     * Package-private and null until registerCommandListener is called; while null, button taps
     * still hide the dialog but nothing is forwarded.
     */
    OnCommandListener       m_oCommandListener;
    
    /**
     * Only stores the values; no view exists until createView runs.
     */
    public UiMessageDialog(Activity a_oActivity, CharSequence a_szTitle, CharSequence a_szMessage, EUnitStyle a_usButton) {
        m_oActivity = a_oActivity;
        m_szTitle   = a_szTitle;
        m_szMessage = a_szMessage;
        m_usButton  = a_usButton;
    }
    
    public void createView() {
        UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
        
        // The button style chosen here fixes which buttons exist; setPositiveText and the other
        // setters only relabel or hide them.
        m_oDialog = oBuilder.createDialog(m_usButton, R.layout.frame_dialog_message);
        m_oDialog.setTitle(m_szTitle);
        // Routes this dialog's button commands to onCommand below.
        m_oDialog.registerCommandListener(this);
        // Taps outside the dialog do not cancel it, so it closes only through its buttons.
        m_oDialog.getNativeDialog().setCanceledOnTouchOutside(false);
        
        // Reapplies left and vertically centred gravity on every layout pass.
        m_oTextMessage = new TextView(m_oActivity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            }
         };
        
        m_oTextMessage.setText(m_szMessage);
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it again.
        m_oTextMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oActivity.getResources().getDimension(R.dimen.dialog_common_message_textsize_dp));
        m_oTextMessage.setTextColor(m_oActivity.getResources().getColor(R.color.common_message_dialog_text_color));
        m_oTextMessage.setWidth(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_message_content_width));
        
        // Minimum height is line height times lines plus spacing between lines; e.g. 3 lines, 20px
        // height and 4px spacing give 3*20 + 4*2 = 68px.
        m_oTextMessage.setMinHeight
        (
              m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_message_content_text_line_height) * m_oTextMessage.getLineCount() +
              m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_message_content_text_line_space) * (m_oTextMessage.getLineCount() - 1)
        );
        
        // The spacing is added to each line with a multiplier of 1.0, matching the gap used in the
        // minimum height above.
        m_oTextMessage.setLineSpacing(m_oActivity.getResources().getDimensionPixelSize(R.dimen.dialog_message_content_text_line_space), 1.0f);


	// The layout must contain a LinearLayout with this id; the message view is added into it.
	LinearLayout oTextMessageViewLayout = (LinearLayout) m_oDialog.getNativeDialog().findViewById(R.id.dialog_common_label_message);
	LayoutParams oLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	oTextMessageViewLayout.addView(m_oTextMessage, oLayoutParams);
    }
    
    /**
     * Hiding always passes through to the dialog and resets the flag, while showing only passes
     * through when the flag is clear.
     */
    public void show(boolean a_bShow) {

        if (a_bShow && m_bDuplication == false) {
            m_bDuplication = true;//중복 Show 방지
            if (null != m_oDialog) {
                m_oDialog.show(a_bShow);
            }
        }else if (!a_bShow) {//안 보일때만 예외처리
            if (null != m_oDialog) {
                m_oDialog.show(a_bShow);
            }
            m_bDuplication = false;//중복 Show 방지
        }
    }

    /**
     * Delegates to the dialog and does nothing before createView.
     */
    public void showInsertSheetNameDialog() {
        if (null != m_oDialog) {
            m_oDialog.showInsertSheetNameDialog();
        }
    }
    
    /**
     * Lets a caller allow show(true) again without first hiding the dialog.
     */
    public void clearDuplication(){
        m_bDuplication = false;
    }
    /**
     * Takes a string resource id; like the other text and visibility setters it is ignored before
     * createView.
     */
    public void setPositiveText(int a_strTextId) {
        if(null!=m_oDialog){
            m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, a_strTextId);
        }
    }
    public void setNeutralText(int a_strTextId) {
        if(null!=m_oDialog){
            m_oDialog.setButton(DialogInterface.BUTTON_NEUTRAL, a_strTextId);
        }
    }
    public void setNagativeText(int a_strTextid) {
        if(null!=m_oDialog){
            m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, a_strTextid);
        }
    }
    /**
     * The int is passed unchanged to setButtonVisible as the button's visibility value.
     */
    public void setPositiveVisible(int a_nVisible) {
        if(null!=m_oDialog){
            m_oDialog.setButtonVisible(DialogInterface.BUTTON_POSITIVE, a_nVisible);
        }
    }
    
    public void setNeutralVisible(int a_nVisible) {
        if(null!=m_oDialog){
            m_oDialog.setButtonVisible(DialogInterface.BUTTON_NEUTRAL, a_nVisible);
        }
    }
    public void setNagativeVisible(int a_nVisible) {
        if(null!=m_oDialog){
            m_oDialog.setButtonVisible(DialogInterface.BUTTON_NEGATIVE, a_nVisible);
        }
    }
    
    /**
     * Replaces what the positive button sends; it is used for one positive or negative dismiss and
     * then cleared.
     */
    public void setPositiveDismissCommand(EUnitCommand a_eCommand, int a_nIndex) {
        m_ePositiveCommand = a_eCommand;
        m_nPositiveActionIndex = a_nIndex;
    }
    
    public void setNeutralDismissCommand(EUnitCommand a_eNeutralCommand, int a_nIndex) {
        m_eNeutralCommand = a_eNeutralCommand;
        m_nNeutralActionIndex = a_nIndex;
    }
    
    public void setNagativeDismissCommand(EUnitCommand a_eNagativeCommand, int a_nIndex) {
        m_eNagativeCommand = a_eNagativeCommand;
        m_nNagativeActionIndex = a_nIndex;
    }
    
    /**
     * Updates the text only; the minimum height set in createView is not recalculated.
     */
    public void setTextMessage(CharSequence a_szMessage) {
        if(null != m_oTextMessage)
            m_oTextMessage.setText(a_szMessage);
    }

    /**
     * Each dismiss case hides the dialog and clears the show flag before calling the listener, so
     * the listener may call show(true) again.
     */
    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
        switch(a_eCommand){
            case eUC_DialogPositiveDismiss:
                m_oDialog.show(false);
                m_bDuplication = false;//중복처리 예외처리
                if(null != m_oCommandListener){
                    if (null != m_ePositiveCommand) {
                        m_oCommandListener.onCommand(a_oView, m_ePositiveCommand, m_nPositiveActionIndex);
                        // Stored command and index are reset after one use; e.g. after
                        // setPositiveDismissCommand(X, 2) the first tap sends (view, X, 2) and the
                        // next sends eUC_DialogPositiveDismiss with the original arguments.
                        m_nPositiveActionIndex = 0;
                        m_ePositiveCommand = null;
                        
                        // A positive dismiss also drops the negative replacement command, though
                        // its index is kept.
                        if (null != m_eNagativeCommand) {
                            m_eNagativeCommand = null;
                        }
                    } else {
                        m_oCommandListener.onCommand(a_oView, a_eCommand, a_aoArgs);
                        
                        // Without a positive replacement, the negative command and its index are
                        // cleared after forwarding.
                        if (null != m_eNagativeCommand) {
                            m_nNagativeActionIndex = 0;
                            m_eNagativeCommand = null;
                        }
                    }
                }
                break;
            case eUC_DialogNeutralDismiss:
                m_oDialog.show(false);
                m_bDuplication = false;//중복처리 예외처리
                if(null != m_oCommandListener) {
                    // Unlike the positive and negative cases, the neutral replacement is never
                    // cleared, so it is sent on every neutral dismiss.
                    if (null != m_eNeutralCommand) {
                        m_oCommandListener.onCommand(a_oView, m_eNeutralCommand, m_nNeutralActionIndex);
                    } else {
                        m_oCommandListener.onCommand(a_oView, a_eCommand, a_aoArgs);
                    }
                }
                break;
            case eUC_DialogNegativeDismiss:
                m_oDialog.show(false);
                m_bDuplication = false;//중복처리 예외처리
                if (null != m_oCommandListener) {
                    if (null != m_eNagativeCommand) {
                        m_oCommandListener.onCommand(a_oView, m_eNagativeCommand, m_nNagativeActionIndex);
                        m_nNagativeActionIndex = 0;
                        m_eNagativeCommand = null;
                        
                        // A negative dismiss also drops the positive replacement command and
                        // index.
                        if (null != m_ePositiveCommand) {
                            m_nPositiveActionIndex = 0;
                            m_ePositiveCommand = null;
                        }
                    } else {
                        m_oCommandListener.onCommand(a_oView, a_eCommand, a_aoArgs);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void registerCommandListener(OnCommandListener a_oOnCommandListener) {
        m_oCommandListener = a_oOnCommandListener; 
    }
    
    /**
     * Unlike the setters, this does not check m_oDialog, so it needs createView to have run.
     */
    public boolean isVisiable(){
    	return m_oDialog.isVisible();
    }
    
    public void setTitle(CharSequence a_szTitle) {
        if (null != m_oDialog) {
            m_oDialog.setTitle(a_szTitle);
        }
    }
    
    /**
     * Resets button labels to the common strings for the given style, e.g. eUS_Dialog3Button sets
     * ok, no and cancel; null leaves them unchanged and createView must have run.
     */
    public void onLocale(EUnitStyle a_nButtonType) {
        if (null != a_nButtonType) {
            switch(a_nButtonType){
                case eUS_Dialog1Button :
                    m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_ok);
                    break;
                case eUS_Dialog2Button :
                    m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_ok);
                    m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
                    break;
                case eUS_Dialog3Button :
                    m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_ok);
                    m_oDialog.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.string_common_button_no);
                    m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
                    break;
                case eUS_Dialog1CancelButton :
                    m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.string_common_button_cancel);
                    break;
                case eUS_DialogContextMenuButton :
                    m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.string_common_button_select);
                    break;
                case eUS_DialogSpinnerButton:
                    m_oDialog.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.string_common_button_more);
                    break;
                default :
                    break;
            }
        }
    }
}
