/*
 * Runs the contextual action bar used while deleting annotations from the list. It inflates the
 * select-all and delete menu, shows how many items are checked, and relays menu clicks and the
 * bar's dismissal to an OnAnnotationEditListener. Relaying goes through a Handler, so the listener
 * runs in a later message on the creating thread's looper rather than inside the framework
 * callback. setCount and finish rely on onCreateActionMode having stored the mode and menu.
 */
package com.privenex.office.pdf;

import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.privenex.common.CoLog;
import com.privenex.office.R;
import com.privenex.office.viewer.UxPdfViewerActivity;

public class UiPDFAnnotationListActionModeCallBack implements ActionMode.Callback {

    /**
     * Receives the three relayed events. onFinishAnnotationEdit fires whenever the mode is
     * destroyed.
     */
    public static interface OnAnnotationEditListener {
        public void onFinishAnnotationEdit();
        public void onSelectAllEdit();
        public void onDeleteEdit();
    }

    /**
     *  CoLog Tag
     */
    private final static String CoLog_CAT_TAGS = "AnnotationManager";

    private UxPdfViewerActivity m_oActivity;

    private Handler m_oListenerHandler;
    /**
     * The handler acts on only these three codes and ignores any other message.
     */
    private final int LISTENER_MSG_ACTION_MODE_FINISH =  0xFF;
    private final int LISTENER_MSG_SELECT_ALL = 0x01;
    private final int LISTENER_MSG_DELETE = 0x02;

    private ActionMode m_oMode;
    private Menu m_oMenu;

    private OnAnnotationEditListener m_oOnAnnotationEditListener;
    /**
     * True from onCreateActionMode until onDestroyActionMode.
     */
    private boolean m_bShowing = false;


    public UiPDFAnnotationListActionModeCallBack(UxPdfViewerActivity activity, OnAnnotationEditListener listener){
        m_oActivity = activity;
        m_oOnAnnotationEditListener = listener;

        createListenerHandler();
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // The mode and menu are kept so that setCount and finish can act on them. The initial
        // count of 0 blanks the title and disables delete.
        m_oMode = mode;
        m_oMenu = menu;

        MenuInflater oMenuInflater = mode.getMenuInflater();
        oMenuInflater.inflate(R.menu.menu_annotation_delete_action_mode, menu);
        setCount(0);
        m_bShowing = true;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        if (item.getItemId() == R.id.select_all) {
            m_oListenerHandler.sendEmptyMessage(LISTENER_MSG_SELECT_ALL);
        } else if (item.getItemId() == R.id.delete) {
            m_oListenerHandler.sendEmptyMessage(LISTENER_MSG_DELETE);
        }

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The finish event is posted rather than called directly, so the listener runs after this
        // callback returns.
        m_oListenerHandler.sendEmptyMessage(LISTENER_MSG_ACTION_MODE_FINISH);
        m_bShowing = false;
    }


    private void createListenerHandler() {
        // Handler() binds to the looper of the thread that builds this callback. Messages that
        // arrive while no listener is set are dropped.
        m_oListenerHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if ( m_oOnAnnotationEditListener != null) {
                    switch (msg.what) {
                        case LISTENER_MSG_ACTION_MODE_FINISH:
                            CoLog.d(CoLog_CAT_TAGS, "LISTENER_MSG_ACTION_MODE_FINISH");
                            m_oOnAnnotationEditListener.onFinishAnnotationEdit();

                            break;
                        case LISTENER_MSG_SELECT_ALL:
                            CoLog.d(CoLog_CAT_TAGS, "LISTENER_MSG_SELECT_ALL");
                            m_oOnAnnotationEditListener.onSelectAllEdit();
                            break;
                        case LISTENER_MSG_DELETE:
                            CoLog.d(CoLog_CAT_TAGS, "LISTENER_MSG_DELETE");
                            m_oOnAnnotationEditListener.onDeleteEdit();
                            break;

                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            }
        };
    }

    /**
     * A count of 0 clears the title and disables delete. A count of 1 uses the singular string.
     * Any other value, such as 5, is formatted into the plural string with delete enabled, and
     * negative values also take that branch.
     */
    public void setCount(int nCount) {
        switch(nCount){
            case 0:
                m_oMode.setTitle("");
                m_oMenu.findItem(R.id.delete).setEnabled(false);
                break;
            case 1:
                m_oMode.setTitle(m_oActivity.getResources().getString(R.string.menu_annotation_list_one_selected));
                m_oMenu.findItem(R.id.delete).setEnabled(true);
                break;
            default:
                m_oMode.setTitle(String.format(m_oActivity.getResources().getString(R.string.menu_annotation_list_multi_selected), nCount) );
                m_oMenu.findItem(R.id.delete).setEnabled(true);
                break;
        }
    }

    /**
     * Only ends a mode that is still shown, so calls made after dismissal do nothing.
     */
    public void finish() {
        if(m_bShowing) {
            m_oMode.finish();
        }
    }

    public boolean isShowing() {
        return m_bShowing;
    }
}
