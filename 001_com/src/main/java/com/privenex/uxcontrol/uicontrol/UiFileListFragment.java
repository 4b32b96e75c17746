/*
 * Shows a cursor-backed list of files, each row's path read from a configurable column, under a
 * sort bar whose mode and direction are kept in the "favorite_config" preferences, and lets the
 * user act on checked rows through a multi-choice action mode, dialogs and keys. Loading is handed
 * to a host-supplied LoaderCallbacks run as loader 0: onActivityCreated restores the sort state
 * and creates a local operator, onResume prunes favorites whose files are gone and then starts or
 * restarts the loader, and sort clicks restart it. Copy, move, delete and rename go through
 * FmFileDomain's current operator, with FmFileOperatorSync recording the pending operation.
 * Results come back through onCommand from the message and rename dialogs or through onEvent from
 * the operator, and both paths end in updateList, which closes the action mode and reloads.
 * Checked positions, the zip position awaiting confirmation, the keyboard shift-selection anchor
 * and the rename flags are the state these callbacks share.
 */
package com.privenex.uxcontrol.uicontrol;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.CoNotification;
import com.privenex.common.PlatformVersion;
import com.privenex.common.TargetModelFeature;
import com.privenex.filemanager.FavoriteStoreAdapter;
import com.privenex.filemanager.FmFavoriteFileListActivity;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebFileOperatorPrepare;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.NavigationListItem;
import com.privenex.filemanager.R;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.uxcontrol.uicontrol.common.UiFileSelectFolderDialogFragment;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for the list's multi-choice mode, for clicks and keys on the
 * sort bar and list, for commands from its dialogs and for file operator events, so most behaviour
 * starts in one of these overridden callbacks.
 */
public class UiFileListFragment extends ListFragment implements AbsListView.MultiChoiceModeListener, View.OnClickListener, UiUnitView.OnCommandListener, FmFileOperator.IEventListener, View.OnKeyListener {

    /**
     * The ordinal of each constant is what setSortMode stores under "type" and what
     * sortFileListByLastConfig matches on, so reordering or inserting constants changes the
     * meaning of values already saved on a device.
     */
    public enum SortMode {
        TYPE, NAME, SIZE, DATE, FAVORITE
    }

    /**
     * Carries a file path and its new favorite state; this class only stores the listener and
     * hands it back through the getter.
     */
    public interface OnFavoriteStateChangeListener {
        public void onFavoriteStateChanged(final String filePath, boolean isFavorite);
    }

    /**
     * The inflated root is kept so that onLocale can look up the header titles again after a
     * locale change.
     */
    private View m_oView;
    private ViewGroup mSortBar;

    /**
     * Tapping it checks or unchecks every row; its activated state mirrors whether all rows are
     * checked and is reset when the action mode ends.
     */
    private View mCheckAllView;

    private View mSortByTypeView;
    private View mSortByNameView;
    private View mSortBySizeView;
    private View mSortByDateView;
    private View mSortByFavoriteView;

    /**
     * Holds the order indicator image of the header that is currently sorting; onClick hides it
     * before showing the indicator of a newly chosen header, so it must be set by refreshSortMark
     * before any header click.
     */
    private View mLastOrderView;

    /**
     * Supplied by the host through setLoaderCallback and always run as loader id 0; while it is
     * null, onResume and header clicks skip loading.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback;

    /**
     * Built in onCreateView to turn a header view id into its SortMode; ids outside the five
     * headers, such as the check-all view, map to null.
     */
    private Map<Integer, SortMode> mModeMap;

    /**
     * Set in onCreateActionMode so updateList can finish the action mode after an operation
     * completes.
     */
    protected ActionMode mMode;

    /**
     * Names the cursor column that getPathByPosition reads as the full file path; defaults to the
     * MediaStore data column and can be replaced with setFileColumnName before the list is used.
     */
    private String strFileColumnName = MediaStore.Files.FileColumns.DATA;

    /**
     * Current sort column; onClick compares the tapped header's mode with it to decide between
     * toggling direction and switching column.
     */
    private SortMode mSortMode;
    private boolean mAscendingSortOrder = true;

    private OnFavoriteStateChangeListener mOnFavoriteStateChangeListener;

    private UiMessageDialog m_oDialogForZipFileOpen = null; // confirmation dialog for opening a zip file

    /**
     * List position of the zip file waiting for confirmation; the answer arrives later in
     * onCommand, which reads the path at this position again.
     */
    private int zipFilePosition = -1;

    /**
     * Local-mode operator used to open tapped files; enterRenameMode replaces it with a fresh
     * local operator.
     */
    private FmFileOperator mFileOperator;
    /**
     * Account index captured when copy or move starts and compared in onTargetFolderSelected with
     * the account current at selection time; -1 is the initial value, and that branch does nothing
     * while it stays -1.
     */
    private int m_nCurrentAccountIndex = -1;
    /**
     * Remembers whether the pending folder selection belongs to a copy or a move, since the choice
     * is only acted on in onTargetFolderSelected.
     */
    EUnitCommand m_eMultiOperationStatus;

    /**
     * True between onActivityCreated and the first onResume, so the first resume calls initLoader
     * and later ones call restartLoader.
     */
    private boolean bCreate = false;
    /**
     * Guards the action menu so a second action item is ignored until the first one's flow clears
     * this flag again.
     */
    private boolean mIsActionItemSelected = false;
    // shift up down action
    private int m_nFirstPosition = 0;
    /**
     * Adapter position of the focused row as computed by onFocusChangeFileList, or -1 when no row
     * holds focus; it seeds a new shift selection.
     */
    private int m_nCurrentFocus = -1;
    /**
     * Row the shift selection has reached; -1 means no shift selection is in progress, so the next
     * shortcut starts a new one from the focused row.
     */
    private int m_nShiftFocusIndex = -1;

    /**
     * Found in onCreateView and hidden at start.
     */
    private LinearLayout mNofavoriteNotification;

    // [Rename]
    protected UiFileRenameDialog m_oFileRenameDialog;

    // rename process variable

    private boolean m_bRenameViewMode = false;
    /**
     * Set once the rename dialog is shown and cleared by onEndRenameMode.
     */
    private boolean m_bIsRenameProcess = false;
    /**
     * Row being renamed; onEndRenameMode resets it to -1.
     */
    private int m_nRenamePosition = 0;

    /**
     * Item handed to enterRenameMode; onCommand passes it to renameFile together with the name
     * returned by the dialog.
     */
    private FmFileItem m_oFileItem = null;
    /**
     * Fetched from FmFileDomain just before delete, copy, move and rename, so each operation uses
     * whichever operator is current at that moment.
     */
    private FmFileOperator m_oFileOperator;

    private UiMessageDialog m_oDeleteMsgDialog; // delete confirmation dialog

    /**
     * Inflates the layout and wires the check-all view and the five sort headers to this fragment
     * for both clicks and keys, so Space and Enter on a header reach the same onClick path as a
     * tap.
     */
    @Override
    public View onCreateView(LayoutInflater a_oInflater, ViewGroup a_oContainer, Bundle a_oSavedInstanceState) {
        View oView = a_oInflater.inflate(R.layout.frame_fragment_filemanager_file_list, a_oContainer, false);
        m_oView = oView;

        mSortBar = (ViewGroup)oView.findViewById(R.id.sortbar);

        mCheckAllView = oView.findViewById(R.id.check);

        mSortByTypeView = oView.findViewById(R.id.type);
        mSortByNameView = oView.findViewById(R.id.name);
        mSortBySizeView = oView.findViewById(R.id.size);
        mSortByDateView = oView.findViewById(R.id.date);
        mSortByFavoriteView = oView.findViewById(R.id.favorite);

        mCheckAllView.setOnClickListener(this);
        mSortByTypeView.setOnClickListener(this);
        mSortByNameView.setOnClickListener(this);
        mSortBySizeView.setOnClickListener(this);
        mSortByDateView.setOnClickListener(this);
        mSortByFavoriteView.setOnClickListener(this);

        // Headers are made focusable so that they can receive the key events that onKey turns into
        // clicks.
        mCheckAllView.setOnKeyListener(this);
        mCheckAllView.setFocusable(true);
        mSortByTypeView.setOnKeyListener(this);
        mSortByTypeView.setFocusable(true);
        mSortByNameView.setOnKeyListener(this);
        mSortByNameView.setFocusable(true);
        mSortBySizeView.setOnKeyListener(this);
        mSortBySizeView.setFocusable(true);
        mSortByDateView.setOnKeyListener(this);
        mSortByDateView.setFocusable(true);
        mSortByFavoriteView.setOnKeyListener(this);
        mSortByFavoriteView.setFocusable(true);

        // 즐겨찾기 문서가 없다는 메세지.
        mNofavoriteNotification = (LinearLayout)m_oView.findViewById(R.id.no_list_favorite_notification);
        mNofavoriteNotification.setVisibility(View.GONE);
        // Setting a click listener makes the layout clickable, so taps on the notice are consumed
        // there instead of reaching the views beneath it.
        mNofavoriteNotification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Consumes clicks on this layout.

            }
        });

        Configuration oConfiguration = getResources().getConfiguration();
        // The date column is hidden only when the smallest width is exactly 600dp; a 599dp or
        // 720dp screen keeps it.
        if( oConfiguration.smallestScreenWidthDp == 600 )
            mSortByDateView.setVisibility(View.GONE);

        // Header clicks look up their sort mode here; the check-all view is handled in onClick
        // before this map's null result for it matters.
        mModeMap = new HashMap<Integer, SortMode>();
        mModeMap.put(R.id.type, SortMode.TYPE);
        mModeMap.put(R.id.name, SortMode.NAME);
        mModeMap.put(R.id.size, SortMode.SIZE);
        mModeMap.put(R.id.date, SortMode.DATE);
        mModeMap.put(R.id.favorite, SortMode.FAVORITE);

        return oView;
    }

       

    /**
     * Runs after onCreateView, so both the list view and the header views exist when the listeners
     * are attached and the saved sort state is applied.
     */
    @Override
    public void onActivityCreated(Bundle a_savedInstanceState) {
        super.onActivityCreated(a_savedInstanceState);

        getListView().setMultiChoiceModeListener(this);
        getListView().setFastScrollEnabled(true);
        getListView().setOnKeyListener(this);
        getListView().setItemsCanFocus(true); // check box that focus(true) needed.

        // Needs the header views from onCreateView because refreshSortMark marks the active header
        // and records mLastOrderView, which onClick later relies on.
        sortFileListByLastConfig();

        // Lets the first onResume start loader 0 with initLoader instead of restarting it.
        bCreate = true;

        mFileOperator = FmFileDomain.instance().createOperator(getActivity(), FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
        
    }



    /**
     * Resolves the tapped row to a path through the cursor; a null path or a file that no longer
     * exists does nothing, a zip file asks for confirmation first, and any other type is opened
     * directly through the local operator.
     */
    @Override
    public void onListItemClick(ListView a_oListView, View a_oView, int a_nPosition, long a_lID) {
        String path = getPathByPosition(a_nPosition);

        if (path != null) {
            File oFileItem = new File(path);
            if (oFileItem.exists()) {
                // 23: zip file type
                if( FmFileUtil.getExtType(oFileItem.getName()) == FmFileDefine.FileType.ZIP ) {
                    // The position is saved because the dialog's answer comes back asynchronously
                    // through onCommand, which resolves the path from it again.
                    zipFilePosition = a_nPosition;
                    showDialogToZipFileOpen(oFileItem.getName());
                } else {
                    // Opens the file with the type derived from its extension, the same call
                    // openFileBrowserToOpenZipFile makes after a confirmed zip.
                    mFileOperator.excuteFile(getActivity(), path, FmFileUtil.getExtType(path), true, false);
                }
            }
        }
    }

    

    /**
     * Stores the action mode so updateList can finish it once an operation has finished.
     */
    @Override
    public boolean onCreateActionMode(ActionMode a_oMode, Menu a_oMenu) {
        MenuInflater oMenuInflater = a_oMode.getMenuInflater();
        oMenuInflater.inflate(R.menu.file_list_fragment_action_mode, a_oMenu);
        mMode = a_oMode;
        return true;
    }



    /**
     * The menu is adjusted in onItemCheckedStateChanged whenever the checks change, so nothing
     * needs updating here.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode a_oMode, Menu a_oMenu) {
        return true;
    }



    /**
     * While mIsActionItemSelected is set, further taps return false and do nothing. Send and
     * Properties clear the flag at once so they can be repeated; copy, move, delete and extract
     * leave it set until a cancel or close command, the end of the action mode, or a selection
     * count other than one in previewZip clears it.
     */
    @Override
    public boolean onActionItemClicked(ActionMode a_oMode, MenuItem a_oMenuItem) {
        boolean isHandled = false;
        if( mIsActionItemSelected == false )
        {
            mIsActionItemSelected = true;
            if (a_oMenuItem.getItemId() == R.id.copy) {
                copy(false);
            }
            else if( a_oMenuItem.getItemId() == R.id.move ) {
                copy(true);
            }
            else if( a_oMenuItem.getItemId() == R.id.delete ) {
                delete();
            }
            else if( a_oMenuItem.getItemId() == R.id.send ) {
                send();
                mIsActionItemSelected = false;
            }
            else if( a_oMenuItem.getItemId() == R.id.properties ) {
                showProperty();
                mIsActionItemSelected = false;
            }
            else if( a_oMenuItem.getItemId() == R.id.extract ) {
                previewZip();
            }
            isHandled = true;
        }
        return isHandled;
    }


    

    // Called when the fragment is no longer resumed. This is generally tied
    // to Activity.onPause of the containing Activity's lifecycle.
    @Override
    public void onPause() {
        // dismissAllowingStateLoss lets the property dialog's dismissal be committed even when the
        // activity's state has already been saved.
        super.onPause();
        if ((mFragment != null) && (mFragment.isVisible()))
            mFragment.dismissAllowingStateLoss();
    }



    /**
     * Favorites whose files have disappeared are removed first, then the list is loaded; when
     * FmFavorite returns no list the method returns early and the loader is neither started nor
     * restarted on this resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Remove favorites whose files no longer exist.
        List<String> oFavoriteList = FmFavorite.getInstance().getFavoriteFileList("date", true);
        if(oFavoriteList == null )
            return;

        for(int i = 0; i<oFavoriteList.size(); i++ ) {
            String strFilePath = oFavoriteList.get(i);
            File oTempFile = new File(strFilePath);
            if(oTempFile == null )
                continue;
            // Only missing files are removed; a favorite whose file still exists is left
            // untouched.
            if(oTempFile.exists() == false) {
                FmFavorite.getInstance().deleteFileFromFavoriteList(oTempFile.getAbsolutePath());
            }
        }

            // initLoader reuses loader 0 if it already exists, which suits the first resume; later
            // resumes restart it so changes made while the fragment was paused are queried again.
            if( bCreate == true )
            {
                if (mLoaderCallback != null)  {
                    getLoaderManager().initLoader(0, null, mLoaderCallback);
                }
                bCreate =false;
            }
            else
            {
                if (mLoaderCallback != null) {
                getLoaderManager().restartLoader(0, null, mLoaderCallback);
                }
            }
    }



    /**
     * Clears the action guard and the check-all indicator so the next action mode starts fresh.
     */
    @Override
    public void onDestroyActionMode(ActionMode a_oMode) {
        mIsActionItemSelected = false;
        mCheckAllView.setActivated(false);
    }



    /**
     * enterRenameMode uses this to refuse renaming while any row is checked.
     */
    public int getCheckedItemCount() {
        ListView listView = getListView();
        return listView.getCheckedItemCount();
    }



    /**
     * Recomputes the action menu and title from all checked rows on every change; changes arriving
     * while the fragment is not resumed leave the menu as it was.
     */
    @Override
    public void onItemCheckedStateChanged(ActionMode a_oMode, int a_nPosition, long a_lID, boolean a_bChecked) {
        if (isResumed() == false) return;
        final ListView listView = getListView();
        int lCount = listView.getCheckedItemCount();

        // Send and Properties are enabled only when at least one row is checked.
        a_oMode.getMenu().findItem(R.id.send).setEnabled(lCount > 0);
        a_oMode.getMenu().findItem(R.id.properties).setEnabled(lCount > 0);

        boolean bShow = false;
        boolean isExternelSdCard = false;
        SparseBooleanArray nSelectedItems = listView.getCheckedItemPositions();

        // The array also keeps positions that were checked and later unchecked with a false value,
        // so only true entries count; for keys {2:true, 5:false, 7:true} the loop looks at rows 2
        // and 7.
        for (int i = 0; i < nSelectedItems.size(); i++) {
            if (nSelectedItems.valueAt(i)) {
                String path = getPathByPosition(nSelectedItems.keyAt(i));
                File oFileItem = new File(path);
                // Any zip among the checked rows shows Extract, though previewZip still acts only
                // when exactly one row is checked.
                if( FmFileUtil.getExtType(oFileItem.getName()) == FmFileDefine.FileType.ZIP )
                    bShow = true;
                // Only on platforms where isOverKK is true does a path containing SD_CARD_PATH
                // mark the selection as touching the external card.
                if( PlatformVersion.isOverKK() ){
                    if( path.contains(FmFileDefine.SD_CARD_PATH) ) 
                        isExternelSdCard = true;
                }                   
            }
        }
        a_oMode.getMenu().findItem(R.id.extract).setVisible(bShow);
        a_oMode.getMenu().findItem(R.id.extract).setEnabled(bShow);
        // On the ASUS vendor number, Delete visibility follows the zip test instead; elsewhere
        // Delete is hidden as soon as one checked file lies on the external card.
        if(TargetModelFeature.getVenderNumber() == TargetModelFeature.ASUS) {            
            a_oMode.getMenu().findItem(R.id.delete).setVisible(bShow);
        } else {
        // files on the external SD card cannot be deleted
        a_oMode.getMenu().findItem(R.id.delete).setVisible(!isExternelSdCard);
        }
        // The check-all view is activated only when every row is checked, for example 4 checked
        // out of 4.
        mCheckAllView.setActivated(lCount == listView.getCount());
        a_oMode.setTitle(getActivity().getString(R.string.string_filemanager_actionbar_selected_item, lCount));
    }



    /** implements : OnClickListener **/
    @Override
    public void onClick(View a_oView) {
        int viewId = a_oView.getId();
        SortMode mode = mModeMap.get(viewId);

        ListView listView = getListView();

        if (viewId == R.id.check) {
            // Checks every row unless all are already checked, in which case it clears them all:
            // with 3 of 5 checked all five become checked, with 5 of 5 all five are cleared.
            boolean checked = listView.getCheckedItemCount() != listView.getCount();
            for (int i = 0; i < listView.getCount(); i++) {
                listView.setItemChecked(i, checked);
            }
            return;
        }

        if ((viewId == R.id.type)
                || (viewId == R.id.name)
                || (viewId == R.id.size)
                || (viewId == R.id.date)
                || (viewId == R.id.favorite)) {
            if (mLoaderCallback == null)
                return;

            // Checks are stored by position, so they are cleared before the reload reorders the
            // rows and would otherwise leave checks on different files.
            if (listView.getCheckedItemCount() != 0) {
                for (int i = 0; i < listView.getCount(); i++) {
                    listView.setItemChecked(i, false);
                }
            }

            // Tapping the active column flips its direction, NAME ascending to NAME descending;
            // tapping another column, say SIZE, moves the indicator there and starts it ascending.
            if (mode == mSortMode) {
                toggleSortOrder(mode);
            } else {
                mLastOrderView.setVisibility(View.GONE);
                mLastOrderView = a_oView.findViewById(R.id.order);
                mLastOrderView.setVisibility(View.VISIBLE);
                setSortMode(mode, true);
            }

            // The header's activated state is what shows the sort direction, so it is set after
            // the mode or direction has changed.
            a_oView.setActivated(mAscendingSortOrder);
            if (mLoaderCallback != null) {
                getLoaderManager().restartLoader(0, null, mLoaderCallback);
            }
        }
    }
    

    /**
     * Receives dismissal commands from the zip, delete and rename dialogs, and the cancel command
     * from the folder picker.
     */
    @Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object ... a_aoArgs) {

        switch (a_eCommand) {
            // A confirmed zip is opened from the saved position, and then the host activity is
            // finished.
            case eUC_DialogPositiveDismiss:
                openFileBrowserToOpenZipFile(zipFilePosition);
                getActivity().finish();
                break;
            case eUC_File_Rename:
                // The dialog passes the new name as its first argument; rename mode ends whatever
                // the result of the rename.
                renameFile((String) a_aoArgs[0], m_oFileItem);
                onEndRenameMode();
                break;
            case eUC_File_CheckedFileDelete_Confirm:
            {
                // The operator is made to report back to this fragment, and the async operation
                // and the selection are recorded in FmFileOperatorSync before deleteFile runs;
                // both selection lists are built fresh from the same checks.
                m_oFileOperator = FmFileDomain.instance().getCurrentOperator();
                m_oFileOperator.setEventListener(getActivity(), this);
                FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextDelete, null, getSelectedFileItems());
                FmFileOperatorSync.setSelectedFileItems(getSelectedFileItems());
                int nResult = m_oFileOperator.deleteFile(getActivity(), null);
                // A result of 0 reloads the list at once; other results rely on a later onEvent,
                // if any, for the refresh.
                if(nResult == 0) { // for recent list refresh
                    updateList();
                }
                
                // Runs whatever the delete result was, so the host's recent list is always asked
                // to refresh after a confirmed delete.
                if (getActivity() instanceof FmFavoriteFileListActivity) {// case recently accessed file delete
                    ((FmFavoriteFileListActivity)getActivity()).onRefreshRecent();
                }
            }
                break;
            case eUC_File_Close_Actionbar :
                // Clears only the action guard; the action mode and its checks stay as they were.
                mIsActionItemSelected = false;
                break;
            default:
                break;
        }
    }



    // /private Method///
    private void send() {

        ArrayList<Uri> uris = new ArrayList<Uri>();

        SparseBooleanArray checkedItemPositions = getListView().getCheckedItemPositions();
        for (int i = 0; i < checkedItemPositions.size(); i++) {
            if (checkedItemPositions.valueAt(i)) {
                int position = checkedItemPositions.keyAt(i);
                String path = getPathByPosition(position);
                File file = new File(path);
                uris.add(Uri.fromFile(file));
            }
        }
        Intent oIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        oIntent.setType("application/*");
        oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        Intent wrapperIntent = Intent.createChooser(oIntent, getText(R.string.string_filemanager_context_sendfiles));
        startActivityForResult(wrapperIntent, 0);
    }



    /**
     * Builds one FmFileItem per checked row from the file on disk and shows them in a new property
     * dialog tagged "property"; an existing dialog with that tag is popped off the back stack
     * first.
     */
    private void showProperty() {
        SparseBooleanArray checkedItemPositions = getListView().getCheckedItemPositions();
        List<FmFileItem> oList = new ArrayList<FmFileItem>();

        for (int i = 0; i < checkedItemPositions.size(); i++) {
            if (checkedItemPositions.valueAt(i)) {
                int position = checkedItemPositions.keyAt(i);
                String path = getPathByPosition(position);
                File oFileItem = new File(path);
                FmFileItem oItem = new FmFileItem();
                oItem.m_nType = 1;
                // The item keeps the parent folder and the name apart, so /a/b/c.txt gives path
                // /a/b and name c.txt.
                oItem.m_strPath = oFileItem.getParent();
                oItem.m_nUpdateTime = oFileItem.lastModified();
                oItem.m_bIsFolder = false;
                oItem.setName(oFileItem.getName(), "");
                oItem.m_nSize = oFileItem.length();
                oList.add(oItem);
            }
        }

        Fragment oDialog =  getFragmentManager().findFragmentByTag("property");
        if(oDialog != null)
            getFragmentManager().popBackStack();

        // Kept in mFragment so onPause can dismiss the dialog and updateProperty can reach it.
        mFragment = UiFilePropertyFragment.newInstance(oList);
        if(mFragment != null) {
            mFragment.setOpenLocationEnabled(false);
            mFragment.show(getFragmentManager(), "property");
        }
    }

    // ///////////////////////////////////////////////////////////
    // 선택된 압축파일을 미리보기 한다. ( 한 개만 선택된 경우 )
    // ///////////////////////////////////////////////////////////
    private void previewZip() {

        SparseBooleanArray checkedItemPositions = getListView().getCheckedItemPositions();
        // With exactly one checked row, that row's position is saved and its full path goes into
        // the dialog message; any other count only clears the guard so the menu responds again.
        if(getListView().getCheckedItemCount() == 1) {
            for (int i = 0; i < checkedItemPositions.size(); i++) {
                if (checkedItemPositions.valueAt(i)) {
                    zipFilePosition = checkedItemPositions.keyAt(i);
                    String path = getPathByPosition(checkedItemPositions.keyAt(i));
                    showDialogToZipFileOpen(path);
                }
            }
        } else {
            mIsActionItemSelected = false;
        }

    }

    /**
     * Disables the sort bar and list while dimming the list from full opacity to 0.3 over the
     * platform's short animation time; fadeInListView reverses both.
     */
    public void fadeOutListView() {
        final ListView listView = getListView();

        for(int i=0; i<mSortBar.getChildCount(); i++) {
            View oView = mSortBar.getChildAt(i);
            oView.setEnabled(false);
        }

        listView.setEnabled(false);

        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        ObjectAnimator oListViewAlphaAnimator = ObjectAnimator.ofFloat(listView, "alpha", 1f, 0.3f);
        oListViewAlphaAnimator.setDuration(shortAnimTime);
        oListViewAlphaAnimator.start();
        listView.setTag(oListViewAlphaAnimator);
    }

    public void fadeInListView() {
        ListView listView = getListView();

        for(int i=0; i<mSortBar.getChildCount(); i++) {
            View oView = mSortBar.getChildAt(i);
            oView.setEnabled(true);
        }

        listView.setEnabled(true);

        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // The animation always starts from 0.3, so calling this without a preceding
        // fadeOutListView makes the list jump to 0.3 before it brightens.
        ObjectAnimator oListViewAlphaAnimator = ObjectAnimator.ofFloat(listView, "alpha", 0.3f, 1.0f);
        oListViewAlphaAnimator.setDuration(shortAnimTime);
        oListViewAlphaAnimator.start();
    }

    /**
     * The adapter item at a position is the cursor moved to that row, and the path comes from the
     * column named by strFileColumnName; positions must lie within the cursor currently loaded.
     */
    private String getPathByPosition(int a_nPosition) {
        Cursor oCursor = (Cursor) getListView().getItemAtPosition(a_nPosition);
        String path = oCursor.getString(oCursor.getColumnIndex(strFileColumnName));
        return path;
    }



    protected void showDialogToZipFileOpen(String fileName) {

        // The dialog is built on each call so the message names the current file.
        m_oDialogForZipFileOpen = null;
        if (m_oDialogForZipFileOpen == null) {

            CharSequence szTitle = getActivity().getResources().getString(R.string.string_progress_app_name_version);
            CharSequence szMessage;
            String szMessageFormat = getActivity().getResources().getString(R.string.string_filemanager_favorite_zip_file_open);
            // The resource is a format string filled with the name or path passed in, so the
            // message names the file in question.
            szMessageFormat = String.format(szMessageFormat, fileName);
            szMessage = szMessageFormat;
            EUnitStyle usButton = EUnitStyle.eUS_Dialog2Button;
            m_oDialogForZipFileOpen = new UiMessageDialog(getActivity(), szTitle, szMessage, usButton);
            m_oDialogForZipFileOpen.createView();
            // Registering this fragment routes the dialog's positive answer to onCommand as
            // eUC_DialogPositiveDismiss.
            m_oDialogForZipFileOpen.registerCommandListener(this); // 공통 다이얼로그 리턴 값 처리
        }

        m_oDialogForZipFileOpen.show(true);
    }



    /**
     * The path is looked up at answer time from the position saved earlier, and a null or empty
     * path opens nothing.
     */
    private void openFileBrowserToOpenZipFile(int a_nPosition) {
        String a_strFilePath = getPathByPosition(a_nPosition);
        if (a_strFilePath != null &&
                a_strFilePath.length() > 0) {
            mFileOperator.excuteFile(getActivity(), a_strFilePath, FmFileUtil.getExtType(a_strFilePath), true, false);
        }
    }



    /******************************/
    /* setter/getter */
    /******************************/
    public void setFileColumnName(String a_strFileColumnName) {
        // The name must match a column in the cursor the loader delivers, since getPathByPosition
        // reads every path through it.
        this.strFileColumnName = a_strFileColumnName;
    }


    public void setOnFavoriteStateChangeListener(OnFavoriteStateChangeListener l) {
        mOnFavoriteStateChangeListener = l;
    }




    /******************************/
    /* default methods */
    /******************************/
    public void setLoaderCallback(LoaderManager.LoaderCallbacks<Cursor> loaderCallback) {
        // The callback is used as loader 0 by onResume, onClick and restartLoader.
        mLoaderCallback = loaderCallback;
    }


    public OnFavoriteStateChangeListener getOnFavoriteStateChangeListener() {
        return mOnFavoriteStateChangeListener;
    }



    /**
     * Called after a successful delete or rename and on refresh events. It stops the progress
     * display and clears the recorded async operation before finishing the action mode, which also
     * clears the list's checks, and then reloads.
     */
    private void updateList() {

        FmFileProgress.stopProgress();
        FmFileOperatorSync.clearAsyncOperation();
        
        if(mMode != null) {
            mMode.finish();
        }

        restartLoader();
    }



    /**
     * Callers need to have supplied a callback through setLoaderCallback first; id 0 matches the
     * loader used in onResume and onClick.
     */
    public void restartLoader() {
        getLoaderManager().restartLoader(0, null, mLoaderCallback);
    }



    public void updateProperty() {
        // Only a property dialog that exists and is visible is asked to recalculate its position.
        if ((mFragment != null) && (mFragment.isVisible()))
            mFragment.onCalculatePosition();
    }



    /**
     * Reapplies each header title and the no-favorite text from resources so they follow the new
     * locale, and forwards the change to an open rename dialog.
     */
    public void onLocale() {
        TextView oType = (TextView)m_oView.findViewById(R.id.type_title);
        oType.setText(R.string.string_filemanager_contextmenu_filesort_type);
        TextView oName = (TextView)m_oView.findViewById(R.id.name_title);
        oName.setText(R.string.string_filemanager_contextmenu_filesort_name);
        TextView oSize = (TextView)m_oView.findViewById(R.id.size_title);
        oSize.setText(R.string.string_filemanager_contextmenu_filesort_size);
        TextView oDate = (TextView)m_oView.findViewById(R.id.date_title);
        oDate.setText(R.string.string_filemanager_contextmenu_filesort_date);
        TextView oNoFavorite = (TextView)m_oView.findViewById(R.id.no_favorite_textview);
        oNoFavorite.setText(R.string.string_filemanager_no_favorite);

        if(m_oFileRenameDialog != null)
            m_oFileRenameDialog.onLocale();
    }



    /**
     * Operator callbacks for local list updates, observer updates, local path moves and web list
     * updates all reload through updateList; other operation codes are ignored.
     */
    public void onEvent(int a_eFileOperation, int a_nTotalSize, String a_strName) {
        switch (a_eFileOperation) {
            case FmFileDefine.FileOperation.UPDATE_LOCAL_LIST:
            case FmFileDefine.FileOperation.UPDATE_BY_OBSERVER:
            case FmFileDefine.FileOperation.MOVE_LOCAL_PATH:
            case FmFileDefine.FileOperation.UPDATE_WEB_LIST :
                updateList();
                break;
        }
    }



    /**
     * Walks up from the child through its parents until it meets a_oCurrentView, giving true, or
     * reaches null or a_oParentView, giving false. A checkbox inside row view R is found for R
     * after one step; a null a_oCurrentView always gives false.
     */
    private boolean isContainView(ViewGroup a_oParentView, ViewGroup a_oCurrentView, View a_oChildView) {
        View oTempView = a_oChildView;
        if(a_oCurrentView != null ) {
            while(true) {
                if(oTempView.equals(a_oCurrentView) == true ) {
                    return true;
                } else {
                    oTempView = (View)oTempView.getParent();
                    if(oTempView == null || oTempView.equals(a_oParentView) == true)
                        break;
                }
            }

        }
        return false;
    }



    /**
     * Returns the index of the visible child that contains the given view, or -1; every child is
     * cast to ViewGroup, so rows must be view groups.
     */
    private int findFocusedChildIndex(ViewGroup root, View a_oChildView) {
        if (root != null) {
            int nChild = root.getChildCount();
            for (int i = 0; i < nChild; i++) {
                View oCurrentView = root.getChildAt(i);
                if (isContainView(root, (ViewGroup)oCurrentView, a_oChildView) == true) {
                    return i;
                }
            }
        }
        return -1;
    }



    public void onFocusChangeFileList(ViewGroup a_oParentView, View a_oViewWithFous, boolean a_bHasFocus) {
        if (a_bHasFocus) {
            // Child indexes count only visible rows, so the first visible position is added: with
            // position 10 at the top and the focus in child 3, m_nCurrentFocus becomes 13. Losing
            // focus leaves the previous value.
            int nStartPositon = getListView().getFirstVisiblePosition();
            int indexChild = findFocusedChildIndex(a_oParentView, a_oViewWithFous);
            if (indexChild < 0) // 포커스된 아이템이 없음.
                m_nCurrentFocus = -1;
            else
                m_nCurrentFocus = indexChild + nStartPositon;
        }
    }



    /**
     * Extends or shrinks a checked range from an anchor, one row per call. From focus 4: Down
     * checks 4, Down moves to 5 and checks it, Down checks 6; Up then unchecks 6 and steps to 5,
     * Up unchecks 5 and steps to 4, and another Up steps to 3 and checks it. The index is clamped
     * to the range 0 to count-1.
     */
    public void shiftUpDownByShortcut(int a_nSubkey) {
        if (m_nShiftFocusIndex < 0) {
            // A new range begins at the focused row, or at row 0 when nothing is focused, and that
            // row becomes the anchor for the direction tests below.
            m_nShiftFocusIndex = (m_nCurrentFocus < 0) ? 0 : m_nCurrentFocus;
            m_nFirstPosition = (m_nCurrentFocus < 0) ? 0 : m_nCurrentFocus;
        }

        ListView oListView = getListView();
        if (a_nSubkey == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Moving down while at or below the anchor grows the range; moving down while above
            // the anchor shrinks it by unchecking the current row first.
            boolean bSelect = (m_nFirstPosition <= m_nShiftFocusIndex);
            if (!oListView.isItemChecked(m_nShiftFocusIndex)) {
                oListView.setItemChecked(m_nShiftFocusIndex, true);
            } else if (bSelect) {
                m_nShiftFocusIndex++;
                if (m_nShiftFocusIndex >= oListView.getCount()) {
                    m_nShiftFocusIndex = oListView.getCount() - 1;
                }
                oListView.setItemChecked(m_nShiftFocusIndex, bSelect);
            } else {
                oListView.setItemChecked(m_nShiftFocusIndex, bSelect);
                m_nShiftFocusIndex++;
                if (m_nShiftFocusIndex >= oListView.getCount()) {
                    m_nShiftFocusIndex = oListView.getCount() - 1;
                }
            }
        } else if (a_nSubkey == KeyEvent.KEYCODE_DPAD_UP) {
            // Moving up mirrors the Down case: at or above the anchor it grows upward, below the
            // anchor it unchecks the current row before stepping back.
            boolean bSelect = (m_nFirstPosition >= m_nShiftFocusIndex);
            if (!oListView.isItemChecked(m_nShiftFocusIndex)) {
                oListView.setItemChecked(m_nShiftFocusIndex, true);
            } else if (bSelect) {
                m_nShiftFocusIndex--;
                if (m_nShiftFocusIndex < 0) {
                    m_nShiftFocusIndex = 0;
                }
                oListView.setItemChecked(m_nShiftFocusIndex, bSelect);
            } else {
                oListView.setItemChecked(m_nShiftFocusIndex, bSelect);
                m_nShiftFocusIndex--;
                if (m_nShiftFocusIndex < 0) {
                    m_nShiftFocusIndex = 0;
                }
            }
        }

        // Moves the list selection to the row the range has reached so the view follows the
        // keyboard.
        focusListItem(oListView, m_nShiftFocusIndex);
    }



    // Moves the list selection to the given index.
    private void focusListItem(ListView l, int index) {
        
        l.setSelection(index);
    }



    /**
     * Resets both the anchor and the index so the next shortcut starts a new range from the
     * current focus.
     */
    public void shiftUpDownByShortcutRelease() {
        if (m_nShiftFocusIndex >= 0) {
            m_nFirstPosition = -1;
            m_nShiftFocusIndex = -1;
        }
    }




    public void checkItemInFileTypeSection(int a_nPosition)
    {
    	// Negative positions are ignored; any other position has its checked state flipped.
    	if(a_nPosition < 0)
    		return;
    	
    	ListView oListView = getListView();
    	if(oListView == null)
    	{
    		return;
    	}
    	
    	oListView.setItemChecked(a_nPosition, !oListView.isItemChecked(a_nPosition));
    }
    
    /**
     * Flips the favorite state of the selected row and reloads; with no selected row it does
     * nothing. It reads the "filepath" and "_size" columns directly instead of strFileColumnName,
     * so the cursor must provide both.
     */
    public void checkFavoriteInFileTypeSection() {
        ListView listView = getListView();
        if(listView == null)
            return;
        

        int position = listView.getSelectedItemPosition();
        
        if(position != -1) {


            // FavoriteItem 객체는 빌더 패턴으로 생성하며, 값은 Adapter의 Cursor를 통하여 구한다.
            
            Cursor cursor = (Cursor) listView.getAdapter().getItem(position);
            int columnIndex = cursor.getColumnIndex("filepath");
            int columnIndexfilesize = cursor.getColumnIndex("_size");
            
            
            String strFilePath = cursor.getString(columnIndex);
            long nSize = cursor.getLong(columnIndexfilesize);
            
            String strFileName = FmFileUtil.getFileName(strFilePath);
            FmFileUtil.getSizeString(nSize);
            // Placeholder date used only if the file object is missing; otherwise it is replaced
            // with the localized date and time on two lines.
            String strFileDate = "-.-.-.-";
            
            File oTempFile = new File(strFilePath);
            if(oTempFile != null ) {
                // File.lastModified returns 0 for a file that does not exist, so such a file gets
                // the epoch formatted in the local time zone.
                long nTime = oTempFile.lastModified();
                DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
                DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());
                Date oTempDate = new Date(nTime);
                strFileDate = dateFormat.format(oTempDate) + "\n"+ timeFormat.format(oTempDate);
            }

            FavoriteItem oFavoriteItem = new FavoriteItem.Builder()
                                            .path(strFilePath)
                                            .type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(strFilePath)))
                                            .size(nSize)
                                            .modified(strFileDate)
                                            .title(strFileName)
                                            .build();

            // 선택된 한 개의 항목만 즐겨찾기 상태를 토글한다.
            boolean isFavorite = FmFavorite.getInstance().isFavoriteFile(strFilePath);
            // The favorite flag is stored as the text "true" or "false", the opposite of the
            // current state, so a favorite file becomes non-favorite and vice versa.
            oFavoriteItem.setFavorite(Boolean.toString(!isFavorite));
            FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);
            restartLoader();
        }
        
    }
    
    
    ////////////////////////////////////////////////////////////////////
    // Favorite key down events
    ////////////////////////////////////////////////////////////////////
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        ListView listView = getListView();
    
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(v == mCheckAllView || v == mSortByTypeView || v == mSortByNameView 
                    || v == mSortBySizeView || v == mSortByDateView || v == mSortByFavoriteView) {
                
                switch (keyCode) {
                case KeyEvent.KEYCODE_SPACE:
                case KeyEvent.KEYCODE_ENTER:
                    onClick(v);
                    return true;
                }
                return false;
            }
    
            switch (keyCode) {
                case KeyEvent.KEYCODE_SPACE:
                    int position = listView.getSelectedItemPosition();
                    listView.setItemChecked(position, !listView.isItemChecked(position));
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                    // Enter with no selected row is consumed without action; otherwise it opens
                    // the row as a tap would, and the view and id passed are not used by
                    // onListItemClick.
                    if (listView.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                        return true;
                    }
                    onListItemClick(listView, listView.getSelectedView(), listView.getSelectedItemPosition(), 0);
                    return true;
                    
                case KeyEvent.KEYCODE_FORWARD_DEL:               
                    // The confirmation opens only when at least one row is checked, and the key is
                    // consumed either way.
                    if( getSelectedFileItems().size() > 0 )
                        delete();
                    return true;
                    
                // toggles the favorite state of the selected item
                case KeyEvent.KEYCODE_F5:
                {
                    
                    // Without a selected row the key is not consumed; otherwise this repeats
                    // checkFavoriteInFileTypeSection's steps on the selected row.
                    int nPositionRename = listView.getSelectedItemPosition();
                    if(nPositionRename == AdapterView.INVALID_POSITION ) {
                        return false;
                    }
                    
                    Cursor oCursor = (Cursor) listView.getAdapter().getItem(nPositionRename);
                    int columnIndex = oCursor.getColumnIndex("filepath");
                    int columnIndexfilesize = oCursor.getColumnIndex("_size");
                    
                    
                    String strFilePath = oCursor.getString(columnIndex);
                    long nSize = oCursor.getLong(columnIndexfilesize);
                    
                    String strFileName = FmFileUtil.getFileName(strFilePath);
                    FmFileUtil.getSizeString(nSize);
                    String strFileDate = "-.-.-.-";
                    
                    File oTempFile = new File(strFilePath);
                    if(oTempFile != null ) {
                        long nTime = oTempFile.lastModified();
                        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
                        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());
                        Date oTempDate = new Date(nTime);
                        strFileDate = dateFormat.format(oTempDate) + "\n"+ timeFormat.format(oTempDate);
                    }

                    FavoriteItem oFavoriteItem = new FavoriteItem.Builder()
                                                    .path(strFilePath)
                                                    .type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(strFilePath)))
                                                    .size(nSize)
                                                    .modified(strFileDate)
                                                    .title(strFileName)
                                                    .build();

                    boolean isFavorite = FmFavorite.getInstance().isFavoriteFile(strFilePath);
                    oFavoriteItem.setFavorite(Boolean.toString(!isFavorite));
                    FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);
                    restartLoader();
                    return true;
                }

            }
        }
        return false;
    }



    /**
     * Reads the saved column ordinal, defaulting to FAVORITE, and the direction, defaulting to
     * descending, then maps the ordinal back to a SortMode; a stored 2 gives SIZE, and a number
     * matching no constant leaves mSortMode unchanged.
     */
    private void sortFileListByLastConfig() {
        SharedPreferences preferences = getActivity().getSharedPreferences("favorite_config", Context.MODE_PRIVATE);
        int nSortMode = preferences.getInt("type", SortMode.FAVORITE.ordinal());
        boolean bAsc = preferences.getBoolean("asc", false);

        if(nSortMode == SortMode.TYPE.ordinal())
            mSortMode = SortMode.TYPE;
        else if(nSortMode == SortMode.DATE.ordinal())
            mSortMode = SortMode.DATE;
        else if(nSortMode == SortMode.FAVORITE.ordinal())
            mSortMode = SortMode.FAVORITE;
        else if(nSortMode == SortMode.NAME.ordinal())
            mSortMode = SortMode.NAME;
        else if( nSortMode == SortMode.SIZE.ordinal())
            mSortMode = SortMode.SIZE;


        mAscendingSortOrder = bAsc;

        // Shows the indicator for the restored column, which also sets mLastOrderView for later
        // header clicks.
        refreshSortMark();
    }


    /**
     * Shows the order image inside the active column's header and sets the header's activated
     * state to the direction. If no image was found, the name header's indicator is used and
     * activated instead, so mLastOrderView is always set on return.
     */
    private void refreshSortMark() {
        ImageView oderView = null;
        if ( mSortMode.ordinal() == SortMode.TYPE.ordinal()) {
            if (mSortByTypeView != null) {
                oderView = (ImageView) mSortByTypeView.findViewById(R.id.order);
                oderView.setVisibility(View.VISIBLE);
                mSortByTypeView.setActivated(mAscendingSortOrder);
            }
        } else if ( mSortMode.ordinal() == SortMode.NAME.ordinal()) {
            if (mSortByNameView != null) {
                oderView = (ImageView) mSortByNameView.findViewById(R.id.order);
                oderView.setVisibility(View.VISIBLE);
                mSortByNameView.setActivated(mAscendingSortOrder);
            }
        } else if ( mSortMode.ordinal() == SortMode.SIZE.ordinal()) {
            if (mSortBySizeView != null) {
                oderView = (ImageView) mSortBySizeView.findViewById(R.id.order);
                oderView.setVisibility(View.VISIBLE);
                mSortBySizeView.setActivated(mAscendingSortOrder);
            }
        } else if ( mSortMode.ordinal() == SortMode.DATE.ordinal()) {
            if (mSortByDateView != null) {
                oderView = (ImageView) mSortByDateView.findViewById(R.id.order);
                oderView.setVisibility(View.VISIBLE);
                mSortByDateView.setActivated(mAscendingSortOrder);
            }
        } else if ( mSortMode.ordinal() == SortMode.FAVORITE.ordinal()) {
            if (mSortByFavoriteView != null) {
                oderView = (ImageView) mSortByFavoriteView.findViewById(R.id.order);
                oderView.setVisibility(View.VISIBLE);
                mSortByFavoriteView.setActivated(mAscendingSortOrder);
            }
        }

        if (oderView != null) {
            mLastOrderView = oderView;
        } else {
            mLastOrderView = mSortByNameView.findViewById(R.id.order);
            mLastOrderView.setVisibility(View.VISIBLE);
            mSortByNameView.setActivated(true);
        }
    }


    /**
     * Updates the fields and commits the pair to the same preference keys that
     * sortFileListByLastConfig reads; commit writes synchronously on the calling thread.
     */
    private void setSortMode(SortMode sortMode, boolean asc) {
        mSortMode = sortMode;
        mAscendingSortOrder = asc;

        SharedPreferences oPreferences = getActivity().getSharedPreferences("favorite_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor oEditer = oPreferences.edit();
        oEditer.putInt("type", mSortMode.ordinal());
        oEditer.putBoolean("asc", mAscendingSortOrder);
        oEditer.commit();
    }



    private void toggleSortOrder(SortMode sortMode) {
        // Flips the direction and persists it with the unchanged column.
        mAscendingSortOrder = !mAscendingSortOrder;
        setSortMode(sortMode, mAscendingSortOrder);
    }


    public SortMode getSortMode() {
        return mSortMode;
    }


    public boolean isSortOrderAscending() {
        return mAscendingSortOrder;
    }



    public FavoriteStoreAdapter getAdapter() {
        // The cast throws ClassCastException if a different adapter type was set on the list.
        return (FavoriteStoreAdapter)getListAdapter();
    }
    
    //////////////////////////////////////////////////////////////////
    // Copy / Move
    //////////////////////////////////////////////////////////////////    
    private List<FmFileItem> getSelectedFileItems() {
        SparseBooleanArray checkedItemPositions = getListView().getCheckedItemPositions();
        List<FmFileItem> oList = new ArrayList<FmFileItem>();
        for (int i = 0; i < checkedItemPositions.size(); i++) {
            if (checkedItemPositions.valueAt(i)) {
                int position = checkedItemPositions.keyAt(i);
                String path = getPathByPosition(position);
                File oFileItem = new File(path);
                FmFileItem oItem = new FmFileItem();
                oItem.m_nType = 1;
                oItem.m_strPath = oFileItem.getParent();
                oItem.m_nUpdateTime = oFileItem.lastModified();
                oItem.m_bIsFolder = false;
                oItem.setName(oFileItem.getName(), "");
                oItem.m_nSize = oFileItem.length();
                oList.add(oItem);
            }  
        }
        
        return oList;
    }    
    
    /**
     * Opens the folder picker for copy or move after noting the source account, the source
     * operator and the kind of operation; the transfer itself starts in onTargetFolderSelected
     * once a folder is chosen.
     */
    private void copy(boolean isMove) {        
        boolean isContainFolder = false;
        List<FmFileItem> oList = getSelectedFileItems();
        
        for(int i = 0; i < oList.size(); i++) {
            FmFileItem oSelectItem = oList.get(i);
            // isContainFolder reflects the m_bIsFolder flag of the selected items and is passed to
            // the picker.
            if(oSelectItem.m_bIsFolder) {
               isContainFolder = true;
               break;
            }            
        }        
        // The source account is recorded before the picker opens so it can be compared with the
        // account current when the target is chosen.
        m_nCurrentAccountIndex = FmWebStorageAccount.findAccountIndex(getActivity(), FmWebStorageAccount.m_strCurrentID, FmWebStorageAccount.m_nCurrentServiceType);
        m_oFileOperator = FmFileDomain.instance().getCurrentOperator();
        if( isMove )
            m_eMultiOperationStatus = EUnitCommand.eUC_File_CheckedMove;
        else
            m_eMultiOperationStatus = EUnitCommand.eUC_File_CheckedCopy;
        
        // The picker starts at the current operator's path.
        UiFileSelectFolderDialogFragment oselectfolderFragment = UiFileSelectFolderDialogFragment.newInstance(m_oFileOperator.getCurrentPath(), isMove, isContainFolder);
        oselectfolderFragment.show(getActivity().getFragmentManager(), "selectfolder");
        // Outside taps do not cancel the picker, so a cancel always goes through OnCancel and
        // clears the action guard.
        oselectfolderFragment.setCanceledOnTouchOutside(false);
        oselectfolderFragment.setOnItemSelectedListener(new UiFileSelectFolderDialogFragment.OnItemSelectedListener() {
            
            @Override
            public void OnItemSelected(NavigationListItem a_oStorageItem, String a_szPath) {
                // A null item or an item without an account counts as local storage; otherwise the
                // account's service type decides.
                int storageType = WSDefine.ServiceType.WS_LOCAL;
                if(a_oStorageItem != null) {
                    // 계정이 없으면 Local로 처리한다.
                    if(a_oStorageItem.getAccount() == null) {
                        storageType = WSDefine.ServiceType.WS_LOCAL;
                    } else {
                        storageType = a_oStorageItem.getAccount().getType();
                    }
                }
                // The dialog gives a local folder relative to the file manager root.
                if(storageType == WSDefine.ServiceType.WS_LOCAL)
                    a_szPath = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, a_szPath).getPath();
                // A local folder such as "Docs" arrives relative and is turned into
                // ROOT_FILE_MANAGER_PATH/Docs before the transfer is dispatched.
                onTargetFolderSelected(a_szPath, storageType);
            }

            @Override
            public void OnDialogDismiss() {
                
            }

            @Override
            public void OnCancel() {
                // Sends the close command through onCommand so the action guard is cleared and the
                // menu responds again.
                onCommand(null, UiEnum.EUnitCommand.eUC_File_Close_Actionbar);
                
            }
        });
    }
    private void delete() {
        // Deletion happens only after the confirmation dialog's positive answer reaches onCommand.
        openDeleteConfirmPopup();
    }
    
    /**
     * Get FmFileOperator by target type 
     * @param type : Definition of Webstorage types
     * @return FmFileOperator for the target type, or null for an unsupported type
     */
    public FmFileOperator getTargetOperator(int type) {
        FmFileOperator targetFileOperator = null;
        // local -> operator 7, supported web storages -> operator 6
        if(type == WSDefine.ServiceType.WS_LOCAL) {
            // An existing operator for the mode is reused and one is created only when none
            // exists; any other service type yields null.
            targetFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
            if(targetFileOperator == null)
                targetFileOperator = FmFileDomain.instance().createOperator(getActivity(), FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER);
        } else if(type == WSDefine.ServiceType.WS_DROPBOX || 
                type == WSDefine.ServiceType.WS_GOOGLE  ||  
                type == WSDefine.ServiceType.WS_BOXNET || 
                type == WSDefine.ServiceType.WS_SELVAFEN ) {
            targetFileOperator = FmFileDomain.instance().getOperator(FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
            if(targetFileOperator == null)
                targetFileOperator = FmFileDomain.instance().createOperator(getActivity(), FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER);
        }
        
        return targetFileOperator;
    }
    
    /**
     * Picks the transfer path from the source and target operator modes: local-to-local copy or
     * move, web-to-web copy within or across accounts, upload to web storage, or download to a
     * local folder.
     */
    public void onTargetFolderSelected(String szDestPath, int type) {
        FmFileOperatorSync.clearAsyncOperation();
        FmFileOperator targetFileOperator  = getTargetOperator(type);
        FmWebFileOperatorPrepare operatorPrepare =  new FmWebFileOperatorPrepare(getActivity(), m_oFileOperator, targetFileOperator);
        operatorPrepare.setSelectedFileList(getSelectedFileItems());
        operatorPrepare.setWebFileOperatorCallBack(this);
        // The && binds tighter than ||, so this branch runs when there is no target operator or
        // when both source and target are local; a null target therefore takes the local copy
        // path.
        if( targetFileOperator == null || (targetFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER) && (m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) ) {
            if( m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedMove )
                FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextMove, szDestPath, getSelectedFileItems());
            else if ( m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedCopy )
                FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextCopy, szDestPath, getSelectedFileItems());
                
            // The operator reports progress to this fragment, so onEvent can refresh the list when
            // it signals an update.
            m_oFileOperator.setEventListener(getActivity(), this);
            int nResult = m_oFileOperator.copy(getActivity(), null, szDestPath);
            // Only a result of 1 shows the copy failure message; any other result shows nothing
            // here.
            if(nResult == 1) {
                CoNotification.Error(getActivity(), R.string.string_filemanager_context_copy, R.string.string_filemanager_copy_fail_msg);
            }
        } else if ( targetFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER && m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE ){
            FmFileOperatorSync.clearAsyncOperation();
            // The target account index comes from the account current at selection time; equality
            // with the index captured in copy means source and target share one account.
            int targetAccountIndex = FmWebStorageAccount.findAccountIndex(getActivity(), FmWebStorageAccount.m_strCurrentID, FmWebStorageAccount.m_nCurrentServiceType);
            if( m_nCurrentAccountIndex == targetAccountIndex )
            {
                if( m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedMove )
                    operatorPrepare.checkUploadDuplication(1, szDestPath);
                else if( m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedCopy )
                    operatorPrepare.checkUploadDuplication(2, szDestPath);
                
            } else
            {
                if( m_nCurrentAccountIndex != -1){
                    // When the accounts differ, the source account is made current again before
                    // the cross-account copy check; if no source index was found (-1) nothing is
                    // started.
                    FmWebStorageAccount.setCurrentAccount(getActivity(), m_nCurrentAccountIndex);
                    FmFileOperatorSync.clearAsyncOperation();
                    operatorPrepare.checkCloudCopyDuplication(szDestPath, m_nCurrentAccountIndex, targetAccountIndex);     
                }
            }
        } else if ( targetFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_FOLDER ){
            // A web target with any other source mode goes through the upload check with 0.
            operatorPrepare.checkUploadDuplication(0,szDestPath);
        } else if ( targetFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER ){
            // A local folder target reached from a non-local source is handled as a download.
            operatorPrepare.startDownload(szDestPath);
        }
    }
    
    public void openDeleteConfirmPopup(){
        int nID  = R.string.string_filemanager_context_delete;
        int nMessageID = R.string.filemanager_filefolder_multi_delete_msg;
                
        // The message is formatted with the number of checked files as a string, for example "3".
        String strMsg = String.format(getActivity().getString(nMessageID), Integer.toString(getSelectedFileItems().size())) ;
        m_oDeleteMsgDialog = new UiMessageDialog( getActivity(), getActivity().getText(nID),strMsg, EUnitStyle.eUS_Dialog2Button );
        m_oDeleteMsgDialog.createView();
        // The positive answer comes back to onCommand as the delete confirmation and the negative
        // one as the close command that clears the action guard.
        m_oDeleteMsgDialog.setPositiveDismissCommand(EUnitCommand.eUC_File_CheckedFileDelete_Confirm, 0);
        m_oDeleteMsgDialog.setNagativeDismissCommand(EUnitCommand.eUC_File_Close_Actionbar, 0);
        m_oDeleteMsgDialog.registerCommandListener(this);
        m_oDeleteMsgDialog.show(true); 
    }
    
    /**
     * The property dialog last shown by showProperty; null until then, and read by onPause and
     * updateProperty.
     */
    UiFilePropertyFragment mFragment;

    
    
// [Rename]
    
    // =======================================================================
    // get rename mode state
    // =======================================================================
    public boolean isRenameMode() {
        // True from onBeginRenameMode until onEndRenameMode.
        return m_bRenameViewMode;
    }

    // =======================================================================
    // Enter Rename Mode
    // =======================================================================
    public boolean enterRenameMode(FmFileItem a_oFileItem, int a_nRenamePosition) {

        boolean isEntered = false;
        if (getCheckedItemCount() <= 0) // not in multi select mode
        {
            m_oFileItem = a_oFileItem;

            if (m_oFileItem.m_strName != ".." && !m_oFileItem.m_isAutoRestoreFile) {
               
                // A new local operator replaces mFileOperator before the dialog appears.
                mFileOperator = FmFileDomain.instance().createOperator(getActivity(), FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
                onBeginRenameMode();
                
                m_nRenamePosition = a_nRenamePosition;

                m_oFileRenameDialog = new UiFileRenameDialog(getActivity(), m_oFileItem);
                // Registering before show lets the dialog's rename command reach onCommand.
                m_oFileRenameDialog.registerCommandListener(this);
                m_oFileRenameDialog.createView();
                m_oFileRenameDialog.show(true);
                // Dialog Dismiss Listener: ends rename mode when the dialog is dismissed.
                m_oFileRenameDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        onEndRenameMode();
                    }
                });
                
                m_bIsRenameProcess = true;
                isEntered = true;
            }
        }
        return isEntered;
    }

    // =======================================================================
    // Handling Begin Rename Mode
    // =======================================================================
    private void onBeginRenameMode() {
        m_bRenameViewMode = true;
    }

    // =======================================================================
    // Handling End Rename Mode
    // =======================================================================
    private void onEndRenameMode() {
        // Resetting the position to -1 and clearing both flags marks that no rename is in
        // progress.
        m_nRenamePosition = -1;
        m_bIsRenameProcess = false;
        m_bRenameViewMode = false;
        
        // Detaching the listener stops a closing dialog from delivering further commands to this
        // fragment.
        if(m_oFileRenameDialog != null)
            m_oFileRenameDialog.registerCommandListener(null);
    }
    
    // =======================================================================
    // Rename Process
    // =======================================================================
    public void renameFile(String a_strNewName, FmFileItem oFileItem) {
        if (!FmFileUtil.isAvailableFilename(a_strNewName)) {
            CoNotification.Error(getActivity(), R.string.string_filemanager_context_rename, R.string.filemanager_file_fine_name_error);
        } else {
            m_oFileOperator = FmFileDomain.instance().getCurrentOperator();

            int nReturn = m_oFileOperator.rename(getActivity(), oFileItem, a_strNewName);
            
            if(nReturn == 0) { // for recent list refresh
                updateList();   
            }
            else if(nReturn == FmFileDefine.Result.FAIL_MAX_FILENAME) {
                CoNotification.Error(getActivity(), R.string.string_filemanager_context_rename, R.string.filemanager_file_name_max_error);
            } else if(nReturn == FmFileDefine.OperationResult.WOULDBLOCK) {
            } else if(nReturn == FmFileDefine.OperationResult.FILE_EXIST) {
                CoNotification.Error(getActivity(), R.string.string_filemanager_context_rename, R.string.filemanager_file_exist_error_msg);
                
            } else {
                CoNotification.Error(getActivity(), R.string.string_filemanager_context_rename, R.string.string_common_msg_dialog_message_error);
            }
        }
    }

}
