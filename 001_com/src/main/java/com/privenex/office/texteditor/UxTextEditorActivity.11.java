package com.privenex.office.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.UDM;
import com.privenex.common.UxSdCardHandler;
import com.privenex.office.R;
import com.privenex.office.common.UiImageCaptureActionModeCallback;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.texteditor.control.EditCtrl;
import com.privenex.office.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.office.texteditor.manager.TTSManager;
import com.privenex.uxcontrol.uicontrol.UiFileMenuFragment;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import java.util.concurrent.ExecutorService;

public class UxTextEditorActivity extends UxOfficeBaseActivity
        implements	EditCtrl.OnErrorListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener, UiFileMenuFragment.FileMenuListener, ActionBarListAdaptor.EventListener, ActionBar.OnMenuVisibilityListener, UDM.USER_DEFINE_MESSAGE, UiImageCaptureActionModeCallback.OnImageCaptureActionListener, EditCtrl.OnKeyPreImeListener, UxSdCardHandler
{
    private int		m_nFindBeginPos;
    private int		m_nFindBlock;
    private static int	REPLACE_ALL_MAX = 100;
    private String	m_strOpenPath = "";

    public interface SAVE_ERROR_CODE
    {
        public static final int SDCARD_NOT_FOUND    = 1;
        public static final int WRITE_NOT_ALLOWED   = 2;
        public static final int IOEXCEPTION         = 3;
        public static final int INTERNAL_ERROR      = 4;
    }

    private Activity m_oContext;

    public EditCtrl m_EditText;
    public boolean m_bIsDestroyTTS = false;

    private ProgressDialog pd;

    private UiTextEditorFindReplaceActionModeCallBack m_oFindReplaceCB = null; // Actionmode Callback 관련.
    private TTSActionModeCallback m_oTTSActionModeCallback;

    private Handler m_Handler = null;
    private boolean m_bWordTTS = false;

    private class OpenProgress implements Runnable
    {
        private int nCurCaretPos;
        private String strFilePath;
        private boolean isLoadingCanceled = false;

        OpenProgress(int nCurCaretPos, String strFilePath)
        {
            this.nCurCaretPos = nCurCaretPos;
            this.strFilePath = strFilePath;

            // lastIndexOf returns -1 when there is no slash, so the +1 keeps the whole path;
            // "/sdcard/a.txt" gives "a.txt".
            String displayPath = strFilePath.substring(strFilePath.lastIndexOf("/") + 1);
            pd = ProgressDialog.show(m_oContext, displayPath, m_oContext.getResources().getString(R.string.string_progress_loading));

            // Stop the loading thread when the progress dialog goes away
            pd.setOnDismissListener(new DialogInterface.OnDismissListener(){
                public void onDismiss(DialogInterface arg0) {
                    m_openProgressService.shutdownNow();
                }});

            // The back key cancels loading, but a touch outside the dialog does not.
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(true);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
                public void onCancel(DialogInterface arg0)
                {
                    // Cancelling stops the load and closes the whole activity rather than leaving
                    // a partly loaded editor.
                    m_openProgressService.shutdownNow();
                    isLoadingCanceled = true;
                    ((UxTextEditorActivity) m_oContext).finish();
                }});

            // 편집중인 화면 Disable Inputs
            m_EditText.setLoadingProgress(true);

        };

        public void run()
        {
            // Runs off the UI thread; all view changes are posted to m_Handler below.
            try {
                m_EditText.getTextBufferManager().initBufferFromFile(strFilePath);
                m_EditText.getTextBufferManager().loadBuffer(m_EditText.getCurBlock());
            }
            catch(NegativeArraySizeException e){
                return;
            }

            m_Handler.post(new Runnable(){
                public void run()
                {
                    String strBlockText=m_EditText.getTextBufferManager().getBlockText(m_EditText.getCurBlock());

                    // Insert is enabled only when the caret is at 0 and the current block is the
                    // last block and that block is empty.
                    if(nCurCaretPos == 0 && m_EditText.getCurBlock() == m_EditText.getTextBufferManager().getBlockCount() && strBlockText.equals(""))
                        m_EditText.setEnableInsert(true);
                    else
                        m_EditText.setEnableInsert(false);

                    m_EditText.setText(strBlockText);
                    if(nCurCaretPos == 0)
                        m_EditText.setSelection(0);
                    // A caret past the end of the loaded block text throws here and falls back to
                    // the start.
                    try {
                        m_EditText.setSelection(nCurCaretPos);
                    }
                    catch(IndexOutOfBoundsException e)
                    {
                        m_EditText.setSelection(0);
                    }

                    //	최초 Block Bound 저장
                    m_EditText.addBoundBlockText(m_EditText.getCurBlock());
                    // 현재 블럭 Bound 및 viewRange 설정.
                    m_EditText.setCurBlockBound();
                    // Dismissing here also shuts down m_openProgressService through the dismiss
                    // listener.
                    pd.dismiss();

                    // 처음 불러낼 때 changed시켜주지 않는다.
                    m_EditText.setChanged(false);

                    // Posted again so the dialogs open only after this whole update has run,
                    // including the input re-enable below.
                    m_Handler.post(new Runnable(){
                    public void run() {
                        // The read-only dialog is used when the file can be written; otherwise a
                        // one-button message is shown.
                        if(getViewMode() == 2 && bCanWriteFile)
                        {
                            showReadOnlyDialog();
                        }
                        else if(getViewMode() == 2 && !bCanWriteFile)
                        {
                            UiMessageDialog oMsgDialog = new UiMessageDialog(UxTextEditorActivity.this.m_oContext, 
                                    UxTextEditorActivity.this.getResources().getString(R.string.string_sheet_contextmenu_insert_function_category_info), 
                                    UxTextEditorActivity.this.getResources().getString(R.string.string_indicate_write_doc_password), 
                                    UiEnum.EUnitStyle.eUS_Dialog1Button);
                            oMsgDialog.createView();
                            oMsgDialog.show(true);
                        }
                    }});


                    // 편집중인 화면 Enable Inputs
                    m_EditText.setLoadingProgress(false);
                    m_oHandler.sendEmptyMessageDelayed(0, 300);

                    // A search key given at open starts the find action mode and runs the first
                    // search, reusing an existing callback.
                    if(m_sOpenSearchKey != null)
                    {
                        if( m_oFindReplaceCB == null )
                        {
                            m_oFindReplaceCB = new UiTextEditorFindReplaceActionModeCallBack(UxTextEditorActivity.this, false);
                        }

                        UxTextEditorActivity.this.startActionMode(m_oFindReplaceCB);
                        // The key is put into the find box before searching so the box and the
                        // result match.
                        m_oFindReplaceCB.setFindEditor(m_sOpenSearchKey);
                        m_oFindReplaceCB.find(m_sOpenSearchKey, true);
                        updateFindOptionMenu();
                    }
                }
            });

        }
    }

    ExecutorService m_openProgressService;  // 해당 파일을 닫았을때 shutDown 시킬 수 있는 Service.
    private Handler m_oHandler;
    private class SaveProgress extends Thread
    {
        private ProgressDialog pd = null;
        private Looper threadLooper;
        private boolean delete = false;
        /**
         * Must be created on the UI thread: it shows a dialog, starts the save and disables input
         * before the thread runs.
         */
        SaveProgress(boolean bDelete)
        {
            delete = bDelete;
            pd = new ProgressDialog(UxTextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.string_progress_saving));
            // Quitting the looper is what lets run() return, so the thread ends only once this
            // dialog is dismissed.
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0)
                {
                    if(threadLooper != null)
                        threadLooper.quit();
                }
            });
            pd.show();

            // Email saving writes to m_tmpSavePath; every other type writes to the open path.
            if(m_eSavingType == SAVETYPE.SavingThenEmail)
                saveFileToEmail(m_tmpSavePath);
            else
                saveFile(m_strOpenPath);

            // 편집중인 화면 Disable Inputs
            m_EditText.setLoadingProgress(true);
        }

        public void run()
        {
            // The thread keeps its own looper so it stays alive until the dialog dismiss quits it.
            Looper.prepare();
            threadLooper = Looper.myLooper();

            m_EditText.saveProcess(CommonContext.getApplicationContext(), m_strOpenPath, true, delete);

            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    pd.dismiss();
                    m_EditText.setLoadingProgress(false); // 편집중인 화면 Enable Inputs
                    onSaveComplete();

                    // The undo/redo menu is refreshed only outside TTS and search modes.
                    if(m_EditText.hasAnyUndoRedo() && !getTtsMode() && !getSearchMode())
                        updateUndoRedoOptionMenu();

                    // Deferred one more turn so the read-only dialog appears after the save result
                    // is shown.
                    m_Handler.post(new Runnable()
                    {
                        public void run()
                        {
                            if(getViewMode() == 2)
                            {
                                showReadOnlyDialog();
                            }
                        }
                    });
                }
            });

            // Blocks until threadLooper.quit() is called from the dismiss listener.
            Looper.loop();
        }
    }

    private class ReplaceProgress extends Thread
    {
        private ProgressDialog pd = null;
        private Looper threadLooper;
        /**
         * Stays -1 until findNextText returns.
         */
        private int nOffset = -1;

        /**
         * The current match is replaced on the calling thread before the thread starts; run() then
         * only looks for the next match.
         */
        ReplaceProgress()
        {
            pd = new ProgressDialog(UxTextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.string_progress_replacing));
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0)
                {
                    if(threadLooper != null)
                        threadLooper.quit();
                }
            });
            pd.show();
            m_EditText.hideSoftKeyboard();
            replaceText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.getReplaceEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord());

            // 편집중인 화면 Disable Inputs
            m_EditText.setLoadingProgress(true);
        }

        public void run()
        {
            Looper.prepare();
            threadLooper = Looper.myLooper();

            nOffset = findNextText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord(), true);
            // Both posts go to the same handler and run in order, so the block holding the match
            // is loaded before the match is shown.
            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    // The block is reloaded only when the match is in a different block.
                    if(m_EditText.getCurBlock() != m_nFindBlock)
                        m_EditText.loadBlock(m_nFindBlock);
                }
            });

            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    findNextViewProcess(m_oFindReplaceCB.getFindEditor().getText().toString(), nOffset, false);
                    pd.dismiss();
                    m_EditText.setLoadingProgress(false); // 편집중인 화면 Enable Inputs
                }
            });
            Looper.loop();
        }
    }

    private class ReplaceAllProgress extends Thread
    {
        private ProgressDialog pd = null;
        private Looper threadLooper;

        ReplaceAllProgress()
        {
            pd = new ProgressDialog(UxTextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.string_progress_all_replacing));
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0)
                {
                    if(threadLooper != null)
                        threadLooper.quit();
                }
            });
            pd.show();

            // 편집중인 화면 Disable Inputs
            m_EditText.setLoadingProgress(true);
        }

        public void run()
        {
            Looper.prepare();
            threadLooper = Looper.myLooper();

            // Reads the find and replace boxes from this thread, so they must not change while the
            // dialog is shown.
            replaceAllText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.getReplaceEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord());
            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    try {
                        // Once the count reaches REPLACE_ALL_MAX (100), the view stays at the last
                        // found position and the user is asked to run replace all again.
                        if(m_oFindReplaceCB.getReplaceCnt() >= REPLACE_ALL_MAX)
                        {
                            m_EditText.loadBlock(m_nFindBlock);
                            m_EditText.setSelection(m_nFindBeginPos);

                            Toast.makeText(UxTextEditorActivity.this, R.string.string_text_editor_replace_all_again, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // A full run goes back to block 1 and reports how many were replaced.
                            m_EditText.loadBlock(1);
                            String resultmsg = null;
                            if(m_oFindReplaceCB.getReplaceCnt() == 0)
                                resultmsg = getResources().getString(R.string.string_search_no_replaced);
                            else
                                resultmsg = getResources().getString(R.string.string_search_replaced, m_oFindReplaceCB.getReplaceCnt());

                            Toast.makeText(UxTextEditorActivity.this, resultmsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // document가 비어있을 경우
                    }
                    pd.dismiss();
                    // The count is cleared so the next replace all starts from zero.
                    m_oFindReplaceCB.setReplaceCnt(0);
                    m_EditText.setLoadingProgress(false); // 편집중인 화면 Enable Inputs
                }
            });

            Looper.loop();
        }
    }

    private class UndoRedoProgress extends Thread
    {
        private ProgressDialog pd = null;
        private Looper threadLooper;
        private boolean undo = true;
        private int pos;

        UndoRedoProgress(boolean bUndo)
        {
            undo = bUndo;
            pd = new ProgressDialog(UxTextEditorActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            if(undo)
                pd.setMessage(getResources().getString(R.string.string_contextmenu_object_undo));
            else
                pd.setMessage(getResources().getString(R.string.string_contextmenu_object_redo));
            // The dim is removed so the text stays visible while undo or redo runs.
            pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0)
                {
                    if(threadLooper != null)
                        threadLooper.quit();
                }
            });

            pd.show();

            // 편집중인 화면 Disable Inputs
            m_EditText.setLoadingProgress(true);
        }

        public void run()
        {
            Looper.prepare();
            threadLooper = Looper.myLooper();

            if(undo)
                pos = m_EditText.undo();
            else
                pos = m_EditText.redo();

            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    // -1 means there is no position to show, so the view is left as it is.
                    if(pos != -1)
                        m_EditText.undoRedoViewProcess(pos);

                    pd.dismiss();
                    m_EditText.setLoadingProgress(false); // 편집중인 화면 Enable Inputs
                    if(m_EditText.hasAnyUndoRedo() && !getTtsMode() && !getSearchMode())
                        updateUndoRedoOptionMenu();
                }
            });

            Looper.loop();
        }
    }

    private class ScreenReceiver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {
        }
    }

    public interface SHOW_KEYPAD
    {
        /**
         * OPEN and CLOSE are only named values here; nothing in this class reads them.
         */
        public static final int OPEN = 4;
        public static final int CLOSE = 5;
    }

    private TTSManager m_TTSmanager;
    private class TTSActionModeCallback implements ActionMode.Callback
    {
        private ActionMode m_oMode;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            m_oMode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_tts_actionmode, menu);
            // Mode 1 gets the "read from here" title; every other mode gets the full-text title.
            if(m_TTSmanager.getTTSMode() == 1)
                mode.setTitle(R.string.string_contextmenu_object_tts_here);
            else
                mode.setTitle(R.string.string_contextmenu_object_tts_full);

            // The caret is hidden while reading and shown again in onDestroyActionMode.
            m_EditText.setTTSMode(true);
            m_EditText.setCursorVisible(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Only one of play and pause is visible at a time; invalidate() calls this again after
            // each button.
            if(m_TTSmanager.isTTsPlay())
            {
                menu.findItem(R.id.tts_play).setVisible(false);
                menu.findItem(R.id.tts_pause).setVisible(true);
            } else
            {
                menu.findItem(R.id.tts_pause).setVisible(false);
                menu.findItem(R.id.tts_play).setVisible(true);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            // Every TTS state set up for the mode is reset here, and the callback field is cleared
            // so later clicks skip invalidate().
            m_bIsDestroyTTS = true;
            m_EditText.setTTSSelection(0,0);
            m_EditText.setTTSMode(false);

            m_TTSmanager.doneTTS();
            if(m_oTTSActionModeCallback != null)
                m_oTTSActionModeCallback = null;

            m_EditText.setCursorVisible(true);
            m_bWordTTS = false;
        }

        public void finish()
        {
            m_oMode.finish();
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            // Only play and pause report the click as handled; backward and forward return false.
            boolean result = false;

            if (item.getItemId() == R.id.tts_backward)
            {
                m_TTSmanager.DoTTSPrev();
                if(m_oTTSActionModeCallback != null)
                    mode.invalidate();
            }
            else if (item.getItemId() == R.id.tts_play)
            {
                m_TTSmanager.DoTTSPlay();
                result = true;
                if(m_oTTSActionModeCallback != null)
                    mode.invalidate();
            }
            else if (item.getItemId() == R.id.tts_pause)
            {
                m_TTSmanager.DoTTSStop();
                result = true;
                if(m_oTTSActionModeCallback != null)
                    mode.invalidate();
            }
            else if (item.getItemId() == R.id.tts_forward)
            {
                m_TTSmanager.DoTTSNext();
                if(m_oTTSActionModeCallback != null)
                    mode.invalidate();
            }
            return result;
        }
    }


    String m_sOpenSearchKey = null;
    boolean bCanWriteFile = false;
    private String m_tmpSavePath;
}
