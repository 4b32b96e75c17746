/*
 * Shows a frameless dialog that lists file actions (save, save as, PDF export, send by mail,
 * broadcast, print) and reports the chosen action code to the hosting activity. A fixed row table
 * is picked from the document type, or from the format-template flag, either by setDocType before
 * showing or by querying the engine in onCreate. onCreateView asks the listener whether each row
 * is visible and enabled, and sizes the list to its widest label. onActivityCreated places the
 * dialog under the action bar. onCommand turns the tapped position into an action code, notifies
 * the listener and dismisses.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.util.ArrayList;
import java.util.List;

public class UiFileMenuFragment extends DialogFragment implements E.EV_DOCEXTENSION_TYPE, View.OnClickListener, UiUnitView.OnCommandListener {

    private Activity mActivity;
    private List<UiUnit_ListControl.Item> m_listItem;
    private UiUnit_ListControl m_oListControl;

    public static final String TAG = "file menu";

    /**
     * A list row that carries its action code apart from its position, because hidden rows shift
     * positions: with SAVE hidden in mCmFileMenu, position 0 is SAVE_AS and getWhatToDo returns 1.
     */
    public static class FileMenuItem extends UiUnit_ListControl.Item {

        protected int mWhatToDo;

        public FileMenuItem(String a_strName, int a_nImageResourceId, int menuIndex) {
            super(a_strName, a_nImageResourceId);
            mWhatToDo = menuIndex;
        }

        public int getWhatToDo(){
            return mWhatToDo;
        }
    }

    // Listener interface
    public interface FileMenuListener  {

        /**
         * Action codes passed to every listener method; they match the third column of the menu
         * tables.
         */
        static final int SAVE = 0;
        static final int SAVE_AS = 1;
        static final int PDF_EXPORT = 2;
        static final int SEND_TO_MAIL = 3;
        static final int BROADCAST = 4;
        static final int PRINT = 5;

        void onFileItemSelected(int whatToDo);
        /**
         * Called once per table row while the view is built; a disabled row is still listed but
         * greyed out.
         */
        boolean isFileMenuItemEnable(int menuIndex);
        /**
         * Called once per table row while the view is built; a row that is not visible is left out
         * of the list entirely.
         */
        boolean isFileMenuItemVisible(int menuIndex);
    }

    private FileMenuListener mListener = null;
    /**
     * Each row is {label string resource, icon drawable resource, action code}, and row order is
     * display order; the other tables use the same layout with fewer rows.
     */
    private final int[][] mCmFileMenu =
        {
            { R.string.string_wordeditor_mainmenu_save, R.drawable.ico_file_menu_save_selector, FileMenuListener.SAVE },
            { R.string.string_wordeditor_mainmenu_saveas, R.drawable.ico_file_menu_save_as_selector, FileMenuListener.SAVE_AS },
            { R.string.string_word_menu_pdf_export, R.drawable.ico_file_menu_send_to_pdf_selector, FileMenuListener.PDF_EXPORT },
            { R.string.string_file_menu_send_to_mail, R.drawable.ico_file_menu_send_to_mail_selector, FileMenuListener.SEND_TO_MAIL },
            { R.string.string_filemanager_broadcast, R.drawable.ico_file_menu_broadcast_selector, FileMenuListener.BROADCAST },
            { R.string.string_viewer_mainmenu_print, R.drawable.ico_file_menu_print_selector, FileMenuListener.PRINT },
        };

    private final int[][] mPdfFileMenu =
        {
            { R.string.string_wordeditor_mainmenu_save, R.drawable.ico_file_menu_save_selector, FileMenuListener.SAVE },
            { R.string.string_wordeditor_mainmenu_saveas, R.drawable.ico_file_menu_save_as_selector, FileMenuListener.SAVE_AS },
            { R.string.string_file_menu_send_to_mail, R.drawable.ico_file_menu_send_to_mail_selector, FileMenuListener.SEND_TO_MAIL },
            { R.string.string_filemanager_broadcast, R.drawable.ico_file_menu_broadcast_selector, FileMenuListener.BROADCAST },
            { R.string.string_viewer_mainmenu_print, R.drawable.ico_file_menu_print_selector, FileMenuListener.PRINT },
        };

    private final int[][] mTextFileMenu =
        {
            { R.string.string_wordeditor_mainmenu_save, R.drawable.ico_file_menu_save_selector, FileMenuListener.SAVE },
            { R.string.string_wordeditor_mainmenu_saveas, R.drawable.ico_file_menu_save_as_selector, FileMenuListener.SAVE_AS },
            { R.string.string_file_menu_send_to_mail, R.drawable.ico_file_menu_send_to_mail_selector, FileMenuListener.SEND_TO_MAIL },
            { R.string.string_viewer_mainmenu_print, R.drawable.ico_file_menu_print_selector, FileMenuListener.PRINT },
        };

    private final int[][] mViewerFileMenu =
        {
            { R.string.string_file_menu_send_to_mail, R.drawable.ico_file_menu_send_to_mail_selector, FileMenuListener.SEND_TO_MAIL },
            { R.string.string_viewer_mainmenu_print, R.drawable.ico_file_menu_print_selector, FileMenuListener.PRINT },
        };

    private final int[][] mFormatTemplateFileMenu =
        {
            { R.string.string_wordeditor_mainmenu_saveas, R.drawable.ico_file_menu_save_as_selector, FileMenuListener.SAVE_AS },
            { R.string.string_word_menu_pdf_export, R.drawable.ico_file_menu_send_to_pdf_selector, FileMenuListener.PDF_EXPORT },
            { R.string.string_file_menu_send_to_mail, R.drawable.ico_file_menu_send_to_mail_selector, FileMenuListener.SEND_TO_MAIL },
            { R.string.string_viewer_mainmenu_print, R.drawable.ico_file_menu_print_selector, FileMenuListener.PRINT },
        };

    private final int[][] mCmFileMenuForKnox =
        {
            { R.string.string_wordeditor_mainmenu_save, R.drawable.ico_file_menu_save_selector, FileMenuListener.SAVE },
            { R.string.string_wordeditor_mainmenu_saveas, R.drawable.ico_file_menu_save_as_selector, FileMenuListener.SAVE_AS },
            { R.string.string_word_menu_pdf_export, R.drawable.ico_file_menu_send_to_pdf_selector, FileMenuListener.PDF_EXPORT },
            { R.string.string_file_menu_send_to_mail, R.drawable.ico_file_menu_send_to_mail_selector, FileMenuListener.SEND_TO_MAIL },
        };

    private final int[][] mPdfFileMenuForKnox =
        {
            { R.string.string_wordeditor_mainmenu_save, R.drawable.ico_file_menu_save_selector, FileMenuListener.SAVE },
            { R.string.string_wordeditor_mainmenu_saveas, R.drawable.ico_file_menu_save_as_selector, FileMenuListener.SAVE_AS },
            { R.string.string_file_menu_send_to_mail, R.drawable.ico_file_menu_send_to_mail_selector, FileMenuListener.SEND_TO_MAIL },
        };

    private final int[][] mTextFileMenuForKnox =
        {
            { R.string.string_wordeditor_mainmenu_save, R.drawable.ico_file_menu_save_selector, FileMenuListener.SAVE },
            { R.string.string_wordeditor_mainmenu_saveas, R.drawable.ico_file_menu_save_as_selector, FileMenuListener.SAVE_AS },
            { R.string.string_file_menu_send_to_mail, R.drawable.ico_file_menu_send_to_mail_selector, FileMenuListener.SEND_TO_MAIL },
        };

    private final int[][] mViewerFileMenuForKnox =
        {
            { R.string.string_file_menu_send_to_mail, R.drawable.ico_file_menu_send_to_mail_selector, FileMenuListener.SEND_TO_MAIL },
        };

    private final int[][] mFormatTemplateFileMenuForKnox =
        {
            { R.string.string_wordeditor_mainmenu_saveas, R.drawable.ico_file_menu_save_as_selector, FileMenuListener.SAVE_AS },
            { R.string.string_word_menu_pdf_export, R.drawable.ico_file_menu_send_to_pdf_selector, FileMenuListener.PDF_EXPORT },
            { R.string.string_file_menu_send_to_mail, R.drawable.ico_file_menu_send_to_mail_selector, FileMenuListener.SEND_TO_MAIL },
        };

    /**
     * Default table until onCreate or setDocType picks one from the document type.
     */
    private int[][] mMenuArray = mCmFileMenu;

    public static UiFileMenuFragment newInstance( Activity a_oActivity ) {

        UiFileMenuFragment saveMenuFragment = new UiFileMenuFragment();
        // The activity and listener are kept only in fields; onAttach sets them again if the
        // system recreates this fragment.
        saveMenuFragment.mActivity = a_oActivity;
        // The cast throws ClassCastException unless the activity implements FileMenuListener,
        // whereas onAttach checks the type first.
        saveMenuFragment.mListener = (FileMenuListener) a_oActivity;

        return saveMenuFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        if (activity instanceof FileMenuListener) {
            mListener = (FileMenuListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A value of -1 means setDocType was not called, so the engine's current document type is
        // used; an earlier setDocType call takes precedence.
        if (m_nDocExtensionType < 0) {
            m_nDocExtensionType = CoCoreFunctionInterface.getInstance().getDocumentExtType();
            initDocTypeMenuArray(m_nDocExtensionType);
        }

        // Lets the back key close the dialog.
        setCancelable(true);    // back key activate!

        // no frame
        setStyle( DialogFragment.STYLE_NO_FRAME, 0 );
    }

    @Override
    public View onCreateView(LayoutInflater a_inflater, ViewGroup container, Bundle savedInstanceState) {

        // m_listItem is rebuilt on every view creation and must stay the same list given to the
        // list control, because onCommand indexes it by the position the control reports.
        m_listItem = new ArrayList<UiUnit_ListControl.Item>();
        int nArrayNum = mMenuArray.length;
        boolean bEnable = false;
        boolean bVisible = false;

        // Starts from the dimension resource as a floor; wider labels can only raise it.
        float nMinWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.dialog_docsave_min_width);

        // This row view is inflated only so its TextView paint can measure labels; it is never
        // added to the layout.
        View listview = a_inflater.inflate(R.layout.frame_listcontrol_office_file_menu_listitem, container, false);
        TextView tv = (TextView) listview.findViewById(R.id.name);

        // Without a listener no rows are built and the list is empty.
        for( int i=0; i<nArrayNum && mListener != null; ++i ) {
            String hintStr = getResources().getString(mMenuArray[i][0]);
            // Label pixel width plus 76 dp for icon and padding; a 200 px label at density 2 needs
            // 200 + 152 = 352 px. Hidden rows are measured too, since this runs before the
            // visibility check.
            float nWidth = tv.getPaint().measureText(hintStr) + Utils.dipToPixel(getActivity(),76);
            nMinWidth = Math.max(nMinWidth,nWidth);

            FileMenuItem menuitem = new FileMenuItem(hintStr, mMenuArray[i][1],mMenuArray[i][2]);

            if (mListener != null) {
                bEnable = mListener.isFileMenuItemEnable(mMenuArray[i][2]);
                bVisible = mListener.isFileMenuItemVisible(mMenuArray[i][2]);
            }

            // Only visible rows enter m_listItem, so list positions follow visible rows alone.
            if (bVisible) m_listItem.add(menuitem);

            if( bEnable == false  ) {

                menuitem.setEnable(false);
            }

        }

        // Builds the list from the visible rows using the same row layout that was measured above.
        m_oListControl = new UiUnit_ListControl(getActivity(), R.layout.frame_listcontrol_office_file_menu_listitem, m_listItem);
        m_oListControl.getNativeView().setSelector( R.drawable.actionbar_menu_selector_common );

        // Maps the item-selected event to the eUC_ItemSelect command, which reaches onCommand
        // through the listener registered next.
        m_oListControl.setEvent( UiEnum.EUnitEvent.eUE_ItemSelected, UiEnum.EUnitCommand.eUC_ItemSelect );
        m_oListControl.registerCommandListener( this );
        // Applies the widest measured width so no label is cut off.
        m_oListControl.setMinimumWidth((int)nMinWidth);
        m_oListControl.getNativeView().setDivider(new ColorDrawable(Color.LTGRAY));
        // A one-pixel light grey line between rows; no divider is drawn before the footer.
        m_oListControl.setDividerHeight(1);
        m_oListControl.getNativeView().setFooterDividersEnabled(false);


        View view = a_inflater.inflate( R.layout.frame_panel_office_file_menu, container, false );
        LinearLayout oFragmentView  = (LinearLayout) view.findViewById( R.id.savemenu_fragment_container );
        oFragmentView.addView( m_oListControl.getNativeView() );

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Call the superclass method first
        super.onActivityCreated(savedInstanceState);
        // Runs here, once the dialog exists, because onCalculatePosition changes its window
        // attributes.
        onCalculatePosition();

    }

    /**
     * Pins the dialog to the top-left and shifts it down by the action bar height, for example y =
     * 112 px under a 112 px bar. It does nothing when the fragment is embedded rather than shown
     * as a dialog.
     */
    public void onCalculatePosition(){
        if (getShowsDialog()) {
            Dialog dlg = getDialog();
            // Tapping outside the dialog closes it.
            dlg.setCanceledOnTouchOutside( true );
            dlg.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED );
            int m_nY = getActivity().getActionBar().getHeight();
            dlg.getWindow().setGravity( Gravity.LEFT | Gravity.TOP );
            dlg.getWindow().getAttributes().y = m_nY;

        }
    }


    @Override
    public void onClick( View v ) {
        // Routes the click to the activity's back handling rather than dismissing directly.
        getActivity().onBackPressed();
    }

    @Override
    public void onCommand( UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs ) {
        switch (a_eCommand) {
            case eUC_ItemSelect:
                // The first argument is the tapped position in the list built from m_listItem.
                int nIndex = (Integer) a_aoArgs[0];
                // Reads the row's stored action code instead of the position, so hidden rows do
                // not shift which action is reported.
                int whatToDo = ((FileMenuItem)m_listItem.get(nIndex)).getWhatToDo();
                if (mListener!= null ) {
                    mListener.onFileItemSelected(whatToDo);
                }
                break;
            default:
                break;
        }
        // Runs for every command, so the dialog closes even when the command is not an item
        // selection.
        dismiss();
    }

    /**
     * Must be called before the dialog is created to take effect, because onCreate skips the
     * engine query once the type is set and the view is built from mMenuArray.
     */
    public void setDocType(int Type) {

        m_nDocExtensionType = Type;
        initDocTypeMenuArray(m_nDocExtensionType);
    }

    /**
     * A format-template document overrides the type switch. If this runs before attachment,
     * getActivity() is null, the instanceof test fails, and the type alone decides.
     */
    private void initDocTypeMenuArray(int a_docType){
        boolean bFormatTemplateFile = false;

        if(getActivity() instanceof UxDocViewerBase) {
            bFormatTemplateFile = ((UxDocViewerBase)getActivity()).isFormatTemplateFile();
        }

        if(bFormatTemplateFile) {
            mMenuArray = mFormatTemplateFileMenu;
        } else {
            // Types 1, 2, 5, 18, 19 and 20 share the full menu; 6 and 12 get shorter tables; any
            // other value, including an unknown one, gets the viewer table with only mail and
            // print.
            switch (a_docType) {
                case 1:
                case 2:
                case 5:
                case 18:
                case 19:
                case 20:
                    mMenuArray = mCmFileMenu;
                    break;
                case 6:
                    mMenuArray = mPdfFileMenu;
                    break;
                case 12:
                    mMenuArray = mTextFileMenu;
                    break;
                default:
                    mMenuArray = mViewerFileMenu;
                    break;
            }
        }

    }

    @Override
    public void show(android.app.FragmentManager manager, String tag) {
        // Adds the fragment with an explicit transaction so the commit mode can be chosen.
        android.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        if ( mActivity instanceof UxDocViewerBase && ((UxDocViewerBase)mActivity).getAllowStateLoss() == true ) {
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws after
            // the activity has saved its state, at the cost of losing this transaction if state is
            // restored.
            ft.commitAllowingStateLoss();
        }
        else {
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * -1 marks the type as not yet chosen; it is checked in onCreate.
     */
    private int m_nDocExtensionType = -1;
}
