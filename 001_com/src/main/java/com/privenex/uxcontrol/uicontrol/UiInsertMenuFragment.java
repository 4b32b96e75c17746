/*
 * Shows an insert menu as a frameless dialog list anchored to the top right corner, just below the
 * action bar, with entries chosen by the document extension type. The activity passed to
 * newInstance also acts as the InsertMenuListener: it decides which rows are enabled and receives
 * the action code of the picked row. onCreateView turns the selected table into InsertMenuItem
 * rows, and a list selection arrives in onCommand, which maps the position back to its row's code
 * and then dismisses the dialog. show commits the add transaction and allows state loss when the
 * hosting viewer asks for it.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.privenex.office.R;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl.Item;

import java.util.ArrayList;
import java.util.List;

public class UiInsertMenuFragment extends DialogFragment implements E.EV_DOCEXTENSION_TYPE, OnClickListener, OnCommandListener {
    public static final String TAG = "insert menu";

    /**
     * The activity is cast straight to InsertMenuListener, so an activity that does not implement
     * it makes this throw ClassCastException. Both fields are set directly on the instance rather
     * than through an arguments bundle.
     */
    public static UiInsertMenuFragment  newInstance(Activity a_oActivity) {
        UiInsertMenuFragment oNewInstance = new UiInsertMenuFragment();
        oNewInstance.mActivity = a_oActivity;
        oNewInstance.mListener = (InsertMenuListener) a_oActivity;
        return oNewInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value -1 means setDocType was not called first, so the type is read from the core
        // engine instead.
        if (m_nDocExtensionType < 0)
            m_nDocExtensionType = CoCoreFunctionInterface.getInstance().getDocumentExtType();
        // Set Fragment Atrributes.
        this.setCancelable(true);
        // STYLE_NO_FRAME drops the standard dialog frame so that only the inflated panel shows.
        this.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater a_oInflater, ViewGroup a_oContainer, Bundle savedInstanceState) {
        // The table is chosen again each time the view is built, so the header or footer mode
        // check reflects the editor state at that moment.
        initDocTypeMenuArray(m_nDocExtensionType);
        mMenuItems = new ArrayList<UiUnit_ListControl.Item>();
        boolean isEnable = false;
        int nLength = mMenuArray.length;
        for(int i=0; i<nLength; i++) {
            // With no listener the loop exits on its first pass, leaving an empty menu rather than
            // rows whose enabled state is unknown.
            if( mListener == null) {
                break;
            }

            // Each table row holds a string resource in column 0, an icon drawable in column 1 and
            // the action code in column 2. The action code is the value later handed back to the
            // listener.
            InsertMenuItem item = new InsertMenuItem( getResources().getString(mMenuArray[i][0]), mMenuArray[i][1], mMenuArray[i][2] );
            if( mListener != null) {
                isEnable = mListener.isInsertMenuItemEnable(mMenuArray[i][2]);
            }
            mMenuItems.add(item);
            // isEnable is reassigned for every row before this check, so one disabled row never
            // carries over to the next.
            if (!isEnable) {
                item.setEnable(false);
            }
        }

        // Items are added in table order, so a list position equals the table row index, which
        // onCommand depends on.
        m_oListControl = new UiUnit_ListControl(getActivity(), R.layout.frame_listcontrol_office_file_menu_listitem, mMenuItems);
        m_oListControl.getNativeView().setSelector(R.drawable.actionbar_menu_selector_common);
        // Item selection events are mapped to eUC_ItemSelect, the only command onCommand acts on
        // beyond dismissing.
        m_oListControl.setEvent(UiEnum.EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);
        m_oListControl.registerCommandListener(this);
        m_oListControl.setMinimumWidth( getActivity().getResources().getDimensionPixelSize(R.dimen.dialog_docsave_min_width) );
        m_oListControl.getNativeView().setDivider(new ColorDrawable(Color.LTGRAY));
        // A one-pixel light grey divider goes between rows, and the footer divider is turned off
        // below.
        m_oListControl.setDividerHeight(1);
        m_oListControl.getNativeView().setFooterDividersEnabled(false);

        // The panel is inflated without attaching it to the container, and the list's native view
        // is placed inside savemenu_fragment_container.
        View oView = a_oInflater.inflate( R.layout.frame_panel_office_file_menu, a_oContainer, false);
        LinearLayout oFragView = (LinearLayout) oView.findViewById( R.id.savemenu_fragment_container );
        oFragView.addView(m_oListControl.getNativeView());
        return oView;
    }

    @Override
    public void onActivityCreated(Bundle a_oSavedInstanceState) {
        super.onActivityCreated(a_oSavedInstanceState);

        // A touch whose point lies outside the decor view's hit rectangle dismisses the menu.
        // Returning false lets the event continue to other handlers.
        this.getDialog().getWindow().getDecorView().getRootView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // If the dialog is already gone, the rectangle stays empty, contains returns
                // false, and dismiss is called.
                Rect rt = new Rect();
                if(getDialog() != null)
                    getDialog().getWindow().getDecorView().getHitRect(rt);

                if(!rt.contains((int)arg1.getX(), (int)arg1.getY())) {
                    UiInsertMenuFragment.this.dismiss();
                }
                return false;
            }
        });
        // Positioning runs here because the dialog and its window exist by this stage.
        this.onCalculatePosition();
    }

    public void onCalculatePosition() {

        // getDialog returns null when the fragment is not shown as a dialog, so the window is only
        // adjusted in dialog mode.
        if( this.getShowsDialog() == true ) {

            Dialog oDialog = this.getDialog();
            oDialog.setCanceledOnTouchOutside(true);
            oDialog.getWindow().setSoftInputMode( LayoutParams.SOFT_INPUT_STATE_UNCHANGED );

            // The vertical offset equals the action bar height, which puts the menu's top edge
            // right under the bar. This needs the activity to have an action bar.
            int m_nY = getActivity().getActionBar().getHeight();

            // With TOP and RIGHT gravity, the y attribute is measured down from the top edge of
            // the window.
            oDialog.getWindow().setGravity( Gravity.TOP | Gravity.RIGHT );
            oDialog.getWindow().getAttributes().y = m_nY;
        }
    }



    @Override
    public void onClick(View a_oView) {
        // Clicks routed here are treated like a back press on the host activity.
        getActivity().onBackPressed();
    }

    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {
        switch (a_eCommand) {
        case eUC_ItemSelect: {
            // The first argument is the selected list position. For example, position 3 in the
            // document table is the TABLE row, so 4 is forwarded.
            int nPos = (Integer)a_aoArgs[0];
            InsertMenuItem SelectedItem = (InsertMenuItem) mMenuItems.get(nPos);
            int iWhatToDo = SelectedItem.getWhatToDo();

            if( mListener != null )
                mListener.onInsertItemSelected(iWhatToDo);
            }
            break;
        }
        // dismiss runs for every command, so the menu closes after any selection.
        this.dismiss();
    }

    /**
     * A list item that also carries the action code from column 2 of its table row.
     */
    public static class InsertMenuItem extends Item {
        protected int mWhatToDo;

        public InsertMenuItem(String a_strName, int a_nImageResourceId, int menuIndex){
            super( a_strName, a_nImageResourceId);
            this.mWhatToDo = menuIndex;
        }

        public int getWhatToDo(){
            return this.mWhatToDo;
        }
    }

    /**
     * Calling this before onCreate keeps onCreate from querying the core for the type.
     * onCreateView picks the table again from the stored value.
     */
    public void setDocType(int docExtType) {
        m_nDocExtensionType = docExtType;
        initDocTypeMenuArray(m_nDocExtensionType);
    }

    /**
     * Codes 2 and 18 select the document tables, 5 and 20 the sheet table, and 1 and 19 the slide
     * table. Any other code leaves mMenuArray unchanged, which is the document table unless it was
     * set earlier.
     */
    private void initDocTypeMenuArray(int docExtType) {
        switch (docExtType) {
            case 2:
            case 18:
                // Header and footer mode in the word editor narrows the menu to the two-row header
                // table.
                if (getActivity() instanceof UxWordEditorActivity
                    && ((UxWordEditorActivity) getActivity()).IsHeaderFooterMode()) {
                    mMenuArray = mDocHeaderInsertMenu;
                } else {
                    mMenuArray = mDocInsertMenu;
                }
                break;
            case 5:
            case 20:
                mMenuArray = mSheetInsertMenu;
                break;
            case 1:
            case 19:
                mMenuArray = mSlideInsertMenu;
                break;
        }
    }

// fragment 에서 관리되는 객체들
    private InsertMenuListener mListener = null;
    private Activity mActivity;
    private UiUnit_ListControl  m_oListControl;
    private List<Item> mMenuItems;

    /**
     * -1 means no type has been set yet. onCreate checks for it.
     */
    private int m_nDocExtensionType = -1;

    // 문서 타입별 메뉴 어레이들
/* 파라메터별 정리 의미*/
//          { 메뉴의 name,                               icon,      메뉴의 지시하는 타입   }
    private final int[][] mDocInsertMenu        = { { R.string.string_word_insert_gallery, R.drawable.insert_icon_image_selector, InsertMenuListener.GALLERY },
                                                    { R.string.string_slide_contextmenu_insert_textbox, R.drawable.insert_icon_text_box_horizontal_selector, InsertMenuListener.TEXTBOX_HORIZON },
                                                    { R.string.string_word_contextmenu_insert_shape, R.drawable.insert_icon_shape_selector, InsertMenuListener.SHAPE },
                                                    { R.string.string_word_contextmenu_insert_table, R.drawable.insert_icon_table_selector, InsertMenuListener.TABLE },
                                                    { R.string.string_sheet_contextmenu_insert_chart, R.drawable.insert_icon_chart_selector, InsertMenuListener.CHART },
                                                    { R.string.string_sheet_currency_symbol, R.drawable.insert_icon_symbol_selector, InsertMenuListener.SYMBOL },
                                                    { R.string.string_word_contextmenu_insert_bookmark, R.drawable.insert_bookmark_selector, InsertMenuListener.BOOKMARK },
                                                    { R.string.string_word_contextmenu_footnote, R.drawable.insert_footnote_selector, InsertMenuListener.FOOTNOTE },
                                                    { R.string.string_word_contextmenu_endnote, R.drawable.insert_endnote_selector, InsertMenuListener.ENDNOTE }
                                                  };
    /**
     * Header rows use the HEADER_ codes, so the listener can tell a header insert apart from a
     * body insert with the same label and icon.
     */
    private final int[][] mDocHeaderInsertMenu = { { R.string.string_word_insert_gallery, R.drawable.insert_icon_image_selector, InsertMenuListener.HEADER_GALLERY },
                                                  { R.string.string_sheet_currency_symbol, R.drawable.insert_icon_symbol_selector, InsertMenuListener.HEADER_SYMBOL },
                                                  };
    /**
     * The sheet table is the document table without its table, bookmark, footnote and endnote
     * rows.
     */
    private final int[][] mSheetInsertMenu     = { { R.string.string_word_insert_gallery, R.drawable.insert_icon_image_selector, InsertMenuListener.GALLERY },
                                                    { R.string.string_slide_contextmenu_insert_textbox, R.drawable.insert_icon_text_box_horizontal_selector, InsertMenuListener.TEXTBOX_HORIZON },
                                                    { R.string.string_word_contextmenu_insert_shape, R.drawable.insert_icon_shape_selector, InsertMenuListener.SHAPE },
                                                    { R.string.string_sheet_contextmenu_insert_chart, R.drawable.insert_icon_chart_selector, InsertMenuListener.CHART },
                                                    { R.string.string_sheet_currency_symbol, R.drawable.insert_icon_symbol_selector, InsertMenuListener.SYMBOL }
                                                  };
    /**
     * The slide table adds separate horizontal and vertical text box rows and has no bookmark or
     * note rows.
     */
    private final int[][] mSlideInsertMenu     = { { R.string.string_word_insert_gallery, R.drawable.insert_icon_image_selector, InsertMenuListener.GALLERY },
                                                    { R.string.string_slide_contextmenu_insert_horizontal_textbox, R.drawable.insert_icon_text_box_horizontal_selector, InsertMenuListener.TEXTBOX_HORIZON },
                                                    { R.string.string_slide_contextmenu_insert_vertical_textbox, R.drawable.insert_icon_text_box_vertical_selector, InsertMenuListener.TEXTBOX_VERTICAL },
                                                    { R.string.string_word_contextmenu_insert_shape, R.drawable.insert_icon_shape_selector, InsertMenuListener.SHAPE },
                                                    { R.string.string_word_contextmenu_insert_table, R.drawable.insert_icon_table_selector, InsertMenuListener.TABLE },
                                                    { R.string.string_sheet_contextmenu_insert_chart, R.drawable.insert_icon_chart_selector, InsertMenuListener.CHART },
                                                    { R.string.string_sheet_currency_symbol, R.drawable.insert_icon_symbol_selector, InsertMenuListener.SYMBOL }
                                                  };

    /**
     * Stays the document table until initDocTypeMenuArray matches one of its codes.
     */
    private int[][] mMenuArray = mDocInsertMenu;  // 초기값은 word 껀으로 세팅한다.

    /**
     * The constants are the action codes stored in column 2 of the tables and passed to both
     * callbacks.
     */
    public interface InsertMenuListener {
        // 콜백으로 이 해당값을 넘겨주기 위해 아래와 같이 내부 Listener interface 를 만들었다.
        final int GALLERY = 0;
        final int TEXTBOX_HORIZON = 1;
        final int TEXTBOX_VERTICAL = 2;
        final int SHAPE = 3;
        final int TABLE = 4;
        final int CHART = 5;
        final int SYMBOL = 6;
        final int HYPERLINK = 7;
        final int BOOKMARK = 8;
        final int FOOTNOTE = 9;
        final int ENDNOTE = 10;

        final int HEADER_GALLERY = 11;
        final int HEADER_SYMBOL = 12;

        /**
         * Called once per table row while the view is built. Returning false adds the row but
         * disables it.
         */
        abstract public boolean isInsertMenuItemEnable( int iWhatToDo );
        /**
         * Receives the action code of the selected row just before the menu dismisses itself.
         */
        abstract public void onInsertItemSelected( int iWhatToDo );
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // A plain commit throws IllegalStateException once the activity's state is saved, so a
        // viewer that allows state loss gets commitAllowingStateLoss instead.
        if (mActivity instanceof UxDocViewerBase && ((UxDocViewerBase)mActivity).getAllowStateLoss()) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds nothing to the saved state. The listener, activity and document type live only in
        // fields.
        super.onSaveInstanceState(outState);
    }
}
