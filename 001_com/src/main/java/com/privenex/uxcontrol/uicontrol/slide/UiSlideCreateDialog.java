/*
 * Shows a titled, cancelable dialog with a grid of slide layout images from an array resource, and
 * reports the chosen layout to one registered command listener. Tapping grid position p (0 to 11)
 * stores type p plus 1, dismisses the dialog and sends eUC_File_PptTypeIndex with that type;
 * positions beyond 11 send 0. Every dismissal, whether from a tap, a cancel or dismiss(), also
 * sends eUC_SlideDialog_Dismiss when a listener is set. show(false) only hides the dialog, so no
 * dismiss command is sent and the same dialog can be shown again.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UiSlideCreateDialog implements AdapterView.OnItemClickListener
{
    private Activity             m_oActivity;
    /**
     * Last chosen layout type; it starts at 7, the same value a tap on position 6 gives.
     */
    private int                  m_nSlideType = 7;
    private GridView             m_oSlideGridView = null;
    private UiUnitView.OnCommandListener    m_oCommandListener;


    View m_oview = null;
    StyleableDialog              m_oDialog;

    public UiSlideCreateDialog(Activity a_oActivity)
    {
        m_oActivity = a_oActivity;
        // Inflated against a throwaway FrameLayout with attach false, so the root's layout params
        // resolve without adding the view anywhere; the dialog takes it through setView.
        m_oview = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_dialog_slide_slidecreate, new FrameLayout( m_oActivity ), false);
        m_oDialog = new StyleableDialog.Builder(m_oActivity, R.style.Polaris_Panel)
                .setTitle(R.string.string_slide_addslide)
                .setView(m_oview)
                .create();

        // Fixed window size of 390 by 489 passed through Utils.dipToPx, so the size follows screen
        // density; a dimAmount of 0 leaves the screen behind undimmed.
        m_oDialog.getWindow().setLayout((int)Utils.dipToPx( m_oActivity, 390.f ), (int)Utils.dipToPx( m_oActivity, 489.f ) );
        m_oDialog.getWindow().getAttributes().dimAmount = 0.0f;
        m_oDialog.setCancelable(true);
        initControls();
        m_oDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // The dismiss notice is skipped while no listener has been registered.
                if( m_oCommandListener != null ) {
                    m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_SlideDialog_Dismiss, null);
                }
            }
        });
    }

    private void initControls()
    {
        // Fills the grid from array_slide_style and routes item taps to this object's onItemClick.
        m_oSlideGridView = (GridView)m_oview.findViewById(R.id.slide_type_gridview);
        SlideGridAdapter oOutlineAdapter = new SlideGridAdapter(m_oActivity, R.array.array_slide_style);
        m_oSlideGridView.setAdapter( oOutlineAdapter );
        m_oSlideGridView.setOnItemClickListener(this);
    }

    public void show(boolean a_bShow)
    {
        if (a_bShow)
        {
             m_oDialog.show();
        }
        else
        {
             // Hiding keeps the dialog and its grid alive and does not run the dismiss listener,
             // unlike dismiss().
             m_oDialog.hide();
        }
    }

    public void dismiss()
    {
         m_oDialog.dismiss();
    }

    public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener)
    {
        m_oCommandListener = a_oCommandListener;
    }



    private class SlideGridAdapter extends RadioGridImageArrayAdaptor
    {
        public SlideGridAdapter(Activity a_oActivity, int a_nArrayID )
        {
            super( a_oActivity, a_nArrayID, 3 );
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses the recycled row when the grid offers one; otherwise a new row is inflated
            // with the parent's params but not attached.
            CheckableLinearLayout oView = (CheckableLinearLayout)convertView;
            if ( oView == null )
            {
                oView = (CheckableLinearLayout)LayoutInflater.from( m_oActivity ).inflate(R.layout.panel_slide_style_gridview_item, parent, false);
            }

            ImageView oView2 = (ImageView)oView.findViewById(R.id.image);
            // Image and press/select background are set on every call, because a reused row still
            // carries the previous position's image.
            oView2.setImageDrawable(m_arrResID[position]);
            oView2.setBackgroundResource( R.drawable.panel_icon_press_select_gridview );

            return oView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Grid positions map to slide layout types starting at 1.
        switch( position )
        {
        case 0 :
            m_nSlideType = 1;
            break;
        case 1 :
            m_nSlideType = 2;
            break;
        case 2 :
            m_nSlideType = 3;
            break;
        case 3 :
            m_nSlideType = 4;
            break;
        case 4 :
            m_nSlideType = 5;
            break;
        case 5 :
            m_nSlideType = 6;
            break;
        case 6 :
            m_nSlideType = 7;
            break;
        case 7 :
            m_nSlideType = 8;
            break;
        case 8 :
            m_nSlideType = 9;
            break;
        case 9 :
            m_nSlideType = 10;
            break;
        case 10 :
            m_nSlideType = 11;
            break;
        case 11 :
            m_nSlideType = 12;
            break;
        // Any position past 11 yields type 0, for example a thirteenth grid item.
        default :
            m_nSlideType = 0;
            break;
        }
        // The listener receives both eUC_SlideDialog_Dismiss, through the dismiss listener, and
        // eUC_File_PptTypeIndex with the type; for example, position 3 sends 4.
        dismiss();
        m_oCommandListener.onCommand( null, UiEnum.EUnitCommand.eUC_File_PptTypeIndex, m_nSlideType );
    }
}
