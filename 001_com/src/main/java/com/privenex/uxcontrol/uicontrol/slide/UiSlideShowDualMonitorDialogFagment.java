/*
 * Shows a dialog offering three slide show display modes (primary display, dual monitor and
 * controller note), each a row holding a radio button. Callers mark rows hidden or pre-checked
 * through setItemInvisible and setItemChecked, which only record flags in ItemStatusTable.
 * onCreateDialog reads those flags once after inflating, so they must be set before the dialog is
 * created. Pressing a row checks only its radio button, and releasing on it dismisses the dialog
 * and sends the matching eUC_DualMonitor command to the registered listener.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.privenex.common.CoLog;
import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UiSlideShowDualMonitorDialogFagment extends DialogFragment implements View.OnTouchListener , View.OnClickListener
{
    public static final String TAG = "Dual monitor";

    /**
     * Column indexes into each ItemStatusTable row; MAX equals the two columns per row.
     */
    public interface ItemStatus
    {
        public final static int INVISIBLE = 0;
        public final static int CHECKED = 1;
        public final static int MAX = 2;
    }

    /**
     * One row per mode type 0 to 2 and one column per ItemStatus flag; for example, [1][CHECKED]
     * set to true pre-checks the dual monitor radio.
     */
    private boolean[][]             ItemStatusTable;
    private UiUnitView.OnCommandListener       m_oCommandListener;
    private View                    m_oView;
    private LinearLayout            m_oPrimary_display = null;
    private LinearLayout            m_oDual_monitor = null;
    private LinearLayout            m_oController_Note = null;

    private RadioButton             m_oPrimarydisplayRadio = null;
    private RadioButton             m_oDualmonitorRadio = null;
    private RadioButton             m_oController_noteRadio = null;




    /**
     * Ignores types outside 0 to 2; type 1, for example, hides the dual monitor row once the
     * dialog is built. Flags are only set here, never cleared.
     */
    public void setItemInvisible( int a_eType )
    {
        if( a_eType < 3 && a_eType > -1 )
        {
            ItemStatusTable[a_eType][ItemStatus.INVISIBLE] = true;
        }
    }

    public void setItemChecked(int a_eType)
    {
        if( a_eType < 3 && a_eType > -1 )
        {
            ItemStatusTable[a_eType][ItemStatus.CHECKED] = true;
        }
    }

    /**
     * Maps a type to its row: 0 or below is the primary display, 1 is dual monitor and 2 is
     * controller note; other values do nothing.
     */
    private void setInvisible(int a_eType)
    {
        if ( a_eType <=0 && m_oPrimarydisplayRadio != null )
        {
            m_oPrimary_display.setVisibility(View.GONE);
        }
        else
        if ( a_eType == 1 && m_oDualmonitorRadio != null )
        {
            m_oDual_monitor.setVisibility(View.GONE);

        }
        else
        if ( a_eType == 2 && m_oController_noteRadio!= null )
        {
            m_oController_Note.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same type mapping as setInvisible, but checks the row's radio button instead of
     * hiding the row.
     */
    private void setChecked(int a_eType)
    {
        if ( a_eType <=0 && m_oPrimarydisplayRadio != null )
        {
            m_oPrimarydisplayRadio.setChecked(true);
        }
        else
        if ( a_eType == 1 &&  m_oDualmonitorRadio != null )
        {
            m_oDualmonitorRadio.setChecked(true);
        }
        else
        if ( a_eType == 2 &&  m_oController_noteRadio != null )
        {
            m_oController_noteRadio.setChecked(true);
        }
    }

    public UiSlideShowDualMonitorDialogFagment(){

        // Three rows of two flags, all false, so by default every row is visible and none is
        // checked.
        ItemStatusTable  = new boolean[3][];

        for( int nType = 0; nType < 3; nType++ )
        {
            ItemStatusTable[nType] = new boolean[2];

            for( int nStatus = 0; nStatus < 2; nStatus++ )
            {
                ItemStatusTable[nType][nStatus] = false;
            }
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        // Inflated with a null parent, so the layout root's own layout params are not applied.
        m_oView = LayoutInflater.from( getActivity() ).inflate(R.layout.frame_dialog_slide_dualmonitor, null);

        m_oPrimary_display = (LinearLayout) m_oView.findViewById(R.id.layout_daulmonitor_primarydisplay);
        m_oPrimarydisplayRadio = (RadioButton) m_oView.findViewById(R.id.radio_dualmonitor_primarydisplay);


        m_oDual_monitor = (LinearLayout)  m_oView.findViewById( R.id.layout_daulmonitor_daulmonitor);
        m_oController_Note = (LinearLayout)  m_oView.findViewById( R.id.layout_daulmonitor_controller_note);
        m_oDualmonitorRadio = (RadioButton) m_oView.findViewById(R.id.radio_dualmonitor_dualmonitor);
        m_oController_noteRadio= (RadioButton) m_oView.findViewById(R.id.radio_dualmonitor_controller_note);

        // Applies the recorded flags; a type flagged both ways is hidden, and its radio is still
        // checked.
        for( int nType = 0; nType < 3; nType++ )
        {
            if( ItemStatusTable[nType][ ItemStatus.INVISIBLE ] )
            {
                setInvisible( nType );
            }
            if( ItemStatusTable[nType][ ItemStatus.CHECKED ] )
            {
                setChecked( nType );
            }
        }

        setListener( m_oView );


        StyleableDialog oDialog = new StyleableDialog.Builder(getActivity())
                .setTitle(R.string.string_slideshow_daulview)
                .setView(m_oView)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        //Windows manager change
        oDialog.getWindow().getAttributes().width = 294;
        // Size is written straight into the window attributes as 294 by 440 pixels, without
        // density conversion; dimAmount 0 leaves the background undimmed.
        oDialog.getWindow().getAttributes().height = 440;
        oDialog.getWindow().getAttributes().dimAmount = 0.0f;
        oDialog.setCanceledOnTouchOutside(true);

        return oDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.frame_listcontrol_common_filesaveas_listitem, container,false);
        return view;
    }

    /**
     * Both click and touch listeners go on the row layouts rather than the radio buttons; a_oView
     * is not read.
     */
    private void setListener( View a_oView )
    {
        m_oPrimary_display.setOnTouchListener( this );
        m_oPrimary_display.setOnClickListener(this);
        m_oDual_monitor.setOnClickListener(this);
        m_oDual_monitor.setOnTouchListener(this);
        m_oController_Note.setOnClickListener( this );
        m_oController_Note.setOnTouchListener(this);
    }


    public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener)
    {
        m_oCommandListener = a_oCommandListener;
    }

    @Override
    public void onClick(View v) {
        CoLog.d("devuser", "OnClick()");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        CoLog.d("devuser", "OnTouch()");

        // ACTION_DOWN gives press feedback by clearing all radios and checking the touched row's;
        // actions other than down and up are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if( v.equals(m_oPrimary_display))
            {
                clearRadio();
                m_oPrimarydisplayRadio.setChecked(true);

            }
            else
                if( v.equals( m_oDual_monitor ))
                {
                    clearRadio();
                    m_oDualmonitorRadio.setChecked(true);
                }
                else
                    if( v.equals(m_oController_Note ))
                    {
                        clearRadio();
                        m_oController_noteRadio.setChecked(true);
                    }
        }
        else
            if (event.getAction() == MotionEvent.ACTION_UP)
            {

                // Dismisses before notifying. Releasing on a row sends its command with no
                // arguments; for example, the controller note row sends
                // eUC_DualMonitor_ControllerNote.
                dismiss();

                if( v.equals( m_oPrimary_display ))
                {
                    m_oCommandListener.onCommand( null, UiEnum.EUnitCommand.eUC_DualMonitor_Primary);
                    CoLog.d("devuser", "eUC_DualMonitor_Primary");

                }
                else
                    if( v.equals( m_oDual_monitor ))
                    {
                        m_oCommandListener.onCommand( null, UiEnum.EUnitCommand.eUC_DualMonitor_DualMonitor);
                        CoLog.d("devuser", "eUC_DualMonitor_DualMonitor");
                    }
                    else
                    {
                        if( v.equals( m_oController_Note ))
                        {
                            m_oCommandListener.onCommand( null, UiEnum.EUnitCommand.eUC_DualMonitor_ControllerNote);
                            CoLog.d("devuser", "eUC_DualMonitor_ControllerNote");
                        }
                    }
            }

            // Returning false leaves the event unconsumed, so the row's click handling still
            // receives it, though onClick only logs.
            return false;
        }

    /**
     * Unchecks each radio button found in the layout, so the one checked next is the only one
     * checked.
     */
    public void clearRadio()
    {

        if( m_oPrimarydisplayRadio != null )
            m_oPrimarydisplayRadio.setChecked(false);

        if( m_oDualmonitorRadio != null )
            m_oDualmonitorRadio.setChecked(false);

        if( m_oController_noteRadio != null )
            m_oController_noteRadio.setChecked(false);

    }

};
