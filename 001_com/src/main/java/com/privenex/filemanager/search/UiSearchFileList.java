/*
 * Shows live file-search results in a ListView and moves keyboard and D-pad focus between its
 * rows. startSearch hands m_oHanlder to an FmFileSearch, which posts messages whose arg2 says
 * whether new results arrived or the search finished. The handler copies new entries from the
 * search's m_oSearchResult into m_oFileItems, the list the adapter renders. When the search
 * finishes, the whole result is re-sorted into that same list and the listener is told the count.
 * Row clicks report absolute paths to the listener, and key listeners on each row move focus to
 * the neighbouring row after the list scrolls.
 */
package com.privenex.filemanager.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileIcon;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileSort;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.R;
import com.privenex.uxcontrol.accessory.ALog;
import com.privenex.uxcontrol.accessory.AccessoryUtil;
import com.privenex.uxcontrol.accessory.KeyboardHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class UiSearchFileList {
    /**
     * Callbacks to the owner: onSearchEnd gets the final result count, and the two click methods
     * get the absolute path of the row's item, from the name area or from the folder button.
     */
    public interface ISearchSelectListener {
        public void onSearchEnd(int nResultCount);	//Search End Callback
        public void onSearchListClick(String strFullPath);
        public void onSearchFolderClick(String strFullPath);
    }

    Activity m_oActivity = null;
    int m_nHolderId = 0;
    FmFileSearch m_oSearchFile = null;
    ListView m_oSearchResultList = null;
    /**
     * Backing list of the adapter; it is cleared and refilled in place and only dropped in
     * onDestroy, so the adapter keeps seeing the same object.
     */
    List<FmFileItem> m_oFileItems  = new ArrayList<FmFileItem>();
    int m_nAdapterMode = 0;
    ISearchSelectListener m_oSearchSelectListener = null;
    Handler m_oExecuteHandler = null;
    /**
     * Set by startSearch; getView needs it non-null to find the highlighted span, so rows must not
     * be drawn before a search starts.
     */
    private String m_szSearchKeyword = null;
    private final int MATCH_TEXT_COLOR = 0xFF5998CF;


    /**
     * The list view and its adapter are built at once, so getListView can be called right after
     * construction.
     */
    public UiSearchFileList(Activity a_oActivity, int a_nAdapterMode, ISearchSelectListener a_oSearchSelectListener) {

        m_oActivity = a_oActivity;
        m_nAdapterMode = a_nAdapterMode;
        m_oSearchSelectListener = a_oSearchSelectListener;
        createListControl();
    }

    public void createListControl() {

        m_oSearchResultList = new ListView(m_oActivity);

        ViewGroup.LayoutParams oListParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        m_oSearchResultList.setLayoutParams(oListParams);

        SearchFileAdapter oAdapter = new SearchFileAdapter(m_oActivity, R.layout.frame_listcontrol_filesearch_item, m_oFileItems);
        m_oSearchResultList.setAdapter(oAdapter);

        m_oSearchResultList.setDivider(new ColorDrawable(Color.rgb(204, 204, 204)));
        m_oSearchResultList.setDividerHeight(1);
        // Lets the row's name area and folder button take focus themselves, which the key
        // listeners in getView rely on.
        m_oSearchResultList.setItemsCanFocus(true);

    }

    public ListView getListView() {
        return m_oSearchResultList;
    }

    /**
     * Passed to FmFileSearch in startSearch; messages are told apart by arg2, not by what. The
     * null check drops messages that arrive after onDestroy.
     */
    public Handler m_oHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (m_oActivity == null) {
                return;
            }
            switch (msg.arg2) {
                case FmFileDefine.searchResult.UPDATE_LIST: // item added
                    updateListControl();
                    break;

                case FmFileDefine.searchResult.SUCCESS: // search finished
                    LinearLayout oEmptyLayout = (LinearLayout) m_oActivity.findViewById(R.id.search_no_result);

                    int nListLength = m_oSearchFile.m_oSearchResult.size();
                    if (nListLength == 0) {
                        m_oSearchResultList.setVisibility(View.GONE);
                        oEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        m_oSearchResultList.setVisibility(View.VISIBLE);
                        oEmptyLayout.setVisibility(View.GONE);
                        ((BaseAdapter) m_oSearchResultList.getAdapter()).notifyDataSetChanged();
                    }


                    // Runs after the visibility switch and replaces the incrementally appended
                    // order with the sorted full result; with zero results it leaves an empty
                    // list.
                    sortFileList();
                    // The count was read before sorting, so 7 results give onSearchEnd(7).
                    m_oSearchSelectListener.onSearchEnd(nListLength);


                    break;

                default:
                    break;

            }

        }
    };

    public void updateListControl() {
        makeFileList();
        ((BaseAdapter) m_oSearchResultList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Appends only results not yet copied, so it assumes m_oFileItems is still a prefix of
     * m_oSearchResult. Example: with 5 results and 3 items shown, indices 3 and 4 are appended; if
     * both sizes are equal nothing is added.
     */
    public void makeFileList() {
        int nListLength = m_oSearchFile.m_oSearchResult.size();
        int nCurrentListLength = m_oFileItems.size();
        for (int i = nCurrentListLength; i <nListLength; i++) {
            m_oFileItems.add(m_oSearchFile.m_oSearchResult.get(i));
        }
    }

    public void clearFileList() {
        m_oFileItems.clear();
        ((BaseAdapter) m_oSearchResultList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * A second search reuses the same FmFileSearch: its cancel flag is raised and the shown rows
     * are dropped before startSearch is called on it again. The keyword is stored before the
     * search starts so rows drawn for its first results can be highlighted.
     */
    public void startSearch(String searchKeyword, int a_nAdapterMode) {
        if (m_oSearchFile != null)
        {
            m_oSearchFile.m_bCancel = true;
            clearFileList();
        }
        else
        {
            m_oSearchFile = new FmFileSearch(m_oHanlder);
        }

        m_szSearchKeyword = searchKeyword;
        m_oSearchFile.startSearch(m_oActivity, searchKeyword, a_nAdapterMode);
    }

    /**
     * Returns the text after the last slash: "/a/b.txt" gives "b.txt", "b.txt" stays as is, "dir/"
     * gives an empty string, and null or empty input gives null.
     */
    public String getFileName(String a_strFullPath) {
        if (a_strFullPath == null || a_strFullPath.length() == 0)
        {
            return null;
        }

        int nIndex = a_strFullPath.lastIndexOf('/');

        if (nIndex != -1)
        {
            a_strFullPath = a_strFullPath.substring(nIndex + 1);
        }
        return a_strFullPath;
    }

    /**
     * Only raises the search's cancel flag; rows already shown stay in the list.
     */
    public void Cancel() {
        if (m_oSearchFile != null)
        {
            m_oSearchFile.m_bCancel = true;
        }
    }

    /**
     * Toggles the whole searchResultList container from the activity's layout, using GONE so it
     * takes no space when hidden.
     */
    public void setVisibility(boolean a_bVisibility) {
        LinearLayout oMainLayout = (LinearLayout) m_oActivity.findViewById(R.id.searchResultList);
        if (a_bVisibility)
        {
            oMainLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            oMainLayout.setVisibility(View.GONE);
        }

    }

    public int getVisivility() {
        // Looks up R.id.searchResultList, the same layout that setVisibility uses.
        LinearLayout oMainLayout = (LinearLayout) m_oActivity.findViewById(R.id.searchResultList);
        return oMainLayout.getVisibility();
    }

    public void requestFocus() {
        m_oSearchResultList.requestFocus();
    }

    /**
     * Drops references so the activity and views can be collected. The search is cancelled and
     * pending handler messages are removed first; any other call afterwards will hit null fields.
     */
    public void onDestroy() {
        Cancel();
        m_oHanlder.removeCallbacksAndMessages(null);
        m_oActivity = null;
        m_oSearchFile = null;
        m_oSearchResultList = null;
        m_oFileItems.clear();
        m_oFileItems = null;
        m_oExecuteHandler = null;
        m_oSearchSelectListener = null;
    }

    /**
     * Row views are recycled through convertView, so every listener and tag is set again on each
     * getView call to match the current position.
     */
    private class SearchFileAdapter extends ArrayAdapter<FmFileItem> {

        private List<FmFileItem> items;

        public SearchFileAdapter(Context context, int textViewResourceId, List<FmFileItem> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.frame_listcontrol_filesearch_item, null);
            }

            FmFileItem oSearchFileItem = items.get(position);
            if (oSearchFileItem != null)
            {
                TextView FileName = (TextView) view.findViewById(R.id.search_result_filename);
                TextView FilePath = (TextView) view.findViewById(R.id.search_result_filepath);
                ImageView  oFileIcon = (ImageView) view.findViewById(R.id.search_result_image);
                ImageView  oFolderIcon = (ImageView) view.findViewById(R.id.search_result_folder);
                LinearLayout oFolderIconHolder = (LinearLayout) view.findViewById(R.id.search_result_folder_holder);
                LinearLayout oNameHolder = (LinearLayout)view.findViewById(R.id.search_item_name_holder);

                if(FileName != null)
                {
                    String SearchText = oSearchFileItem.getFullFileNameForWeb();
                    // The match is case-insensitive because both strings are lowercased. Example:
                    // name "Report.PDF" with keyword "pdf" gives nStart 7 and nEnd 10, so "PDF" is
                    // coloured. Only the first match is highlighted.
                    int nStart = SearchText.toLowerCase().indexOf(m_szSearchKeyword.toLowerCase());
                    int nEnd = nStart + m_szSearchKeyword.length();
                    if(nStart != -1) {
                        // nEnd is used only here, where nStart is known to be a match.
                        Spannable WordtoSpan1 = new SpannableString(oSearchFileItem.getFullFileNameForWeb());
                        WordtoSpan1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.searchlist_text_color)), nStart, nEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        FileName.setText(WordtoSpan1);


                    }
                    else
                        FileName.setText(oSearchFileItem.getFullFileNameForWeb());


                    FileName.setEnabled(true);
                }
                if(FilePath != null)
                {
                    String SearchPath = oSearchFileItem.getPath();
                    // Drops the first character, then turns each slash into " > ":
                    // "/sdcard/Download" becomes "sdcard/Download" and then "sdcard > Download".
                    if (SearchPath.length() > 0)
                    {
                        SearchPath = SearchPath.substring(1);
                    }

                    SearchPath = SearchPath.replace("/", " > ");

                    FilePath.setText(SearchPath);
                    FilePath.setEnabled(true);
                }

                if(oFileIcon != null)
                {
                    if(oSearchFileItem.m_bIsFolder==true)
                    {
                        oFileIcon.setBackgroundResource(R.drawable.ico_file_folder_normal_normal);
                    }
                    else
                    {
                        // The extension is lowercased before its icon is looked up; items with no
                        // extension string get the generic icon.
                        String strExtString = FmFileUtil.getFileExtString(oSearchFileItem.getFullFileNameForWeb());
                        if(strExtString != null)
                        {
                            oFileIcon.setBackgroundResource(FmFileIcon.getFileResID(strExtString.toLowerCase()));
                        }
                        else
                        {
                            oFileIcon.setBackgroundResource(R.drawable.ico_file_etc);
                        }
                    }

                }

                if(oFolderIconHolder != null)
                {

                    // The row index is stored as a tag so focusNextListItem and focusPrevListItem
                    // can find the neighbouring row from the focused view.
                    oFolderIconHolder.setTag(position);
                    oFolderIconHolder.setOnKeyListener(new View.OnKeyListener() {
                        public boolean onKey(View v, int keycode, KeyEvent keyevent) {
                            boolean bHandled = false;

                            if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                                switch (keycode) {
                                    // Right or Tab on the folder button moves to the next row's
                                    // name area.
                                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    case KeyEvent.KEYCODE_TAB:
                                        v.playSoundEffect(SoundEffectConstants.CLICK);
                                        focusNextListItem(v);
                                        bHandled = true;
                                        break;
                                }
                            }

                            return bHandled;
                        }
                    });

                    // Corrects focus when the folder button gains focus while scrolled off screen.
                    oFolderIconHolder.setOnFocusChangeListener(m_oListItemFocusManager);

                    oFolderIconHolder.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View a_oView) {
                            // Reads the item at click time from the adapter's list, using the
                            // captured position.
                            m_oSearchSelectListener.onSearchFolderClick(items.get(position).getAbsolutePath());
                        }
                    });

                    oFolderIcon.setEnabled(true);
                }

                if(oNameHolder != null)
                {
                    oNameHolder.setTag(position);
                    oNameHolder.setOnKeyListener(new View.OnKeyListener() {
                        public boolean onKey(View v, int keycode, KeyEvent keyevent) {
                            boolean bHandled = false;

                            if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                                switch (keycode) {
                                    // Down goes to the next row's name area; Left goes to the
                                    // previous row, preferring its folder button.
                                    case KeyEvent.KEYCODE_DPAD_DOWN:
                                        v.playSoundEffect(SoundEffectConstants.CLICK);
                                        focusNextListItem(v);
                                        bHandled = true;
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_LEFT:
                                        focusPrevListItem(v);
                                        bHandled = true;
                                        break;
                                }
                            }

                            return bHandled;
                        }
                    });


                    oNameHolder.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View a_oView) {
                            m_oSearchSelectListener.onSearchListClick(items.get(position).getAbsolutePath());
                        }
                    });

                }
            }
            return view;
        }

    };



    /** Moves focus to a visible list item when a folder button gains focus off screen. */
    private View.OnFocusChangeListener m_oListItemFocusManager = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focused) {
            if (focused) {
                ALog.d(">> onFocusChange="+KeyboardHandler.m_nLastDownKey);

                int nViewId = view.getId();
                // Uses the key last pressed, as recorded by KeyboardHandler, to tell which way
                // focus arrived.
                switch (KeyboardHandler.m_nLastDownKey) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (!AccessoryUtil.isInScreen(view)) {
                            if (nViewId == R.id.search_result_folder_holder) {
                                ALog.d("++ focus backword..from fav button");
                                view.requestFocus(View.FOCUS_BACKWARD);
                            }
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_TAB:
                        if (!AccessoryUtil.isInScreen(view)) {
                            ALog.d("++ not show on Screen ="+view);
                            if (nViewId == R.id.search_result_folder_holder) {
                                ALog.d("++ req focus next visible view ="+view);
                                focusNextListItem(view);
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Set while a focus move is pending in a posted Runnable; further moves are ignored until it
     * clears, so quick repeated key presses do not queue several scrolls.
     */
    private boolean m_bKeyFocusProcessing = false;

    /**
     * Scrolls to the next row with setSelection, then requests focus on that row's name area in a
     * posted Runnable, because the row's child view exists only after the list lays out again. The
     * child index is relative to the first visible row: position 4 with first visible row 3 uses
     * child 2. On the last row nothing moves and the flag is cleared at once.
     */
    private void focusNextListItem(View view) {
        ALog.d(">> focusNextListItem");

        if (!m_bKeyFocusProcessing) {
            m_bKeyFocusProcessing = true;

            final int position = (Integer) view.getTag();
            int count = m_oSearchResultList.getAdapter().getCount();

            if (position + 1 < count) {
                m_oSearchResultList.setSelection(position + 1);

                new Handler().post(new Runnable() {
                    public void run() {
                        int startPositon = m_oSearchResultList.getFirstVisiblePosition();
                        View v = m_oSearchResultList.getChildAt((position + 1) - startPositon);

                        // If the row is not laid out yet, focus does not move, but the flag is
                        // still cleared.
                        if (v != null) {
                            View oNameHolder = v.findViewById(R.id.search_item_name_holder);
                            oNameHolder.requestFocus();
                        }

                        m_bKeyFocusProcessing = false;
                    }
                });
            } else {
                m_bKeyFocusProcessing = false;
            }
        }
    }

    /**
     * Mirrors focusNextListItem for the previous row; on row 0 nothing moves.
     */
    private void focusPrevListItem(View view) {
        if (!m_bKeyFocusProcessing) {
            m_bKeyFocusProcessing = true;

            final int position = (Integer) view.getTag();
            int count = m_oSearchResultList.getAdapter().getCount();

            if ((position - 1) >= 0) {
                View v = m_oSearchResultList.getChildAt(0);
                m_oSearchResultList.setSelection(position - 1);
                ALog.e("++ prevPosition = " + (position - 1));

                new Handler().post(new Runnable() {
                    public void run() {
                        int startPositon = m_oSearchResultList.getFirstVisiblePosition();
                        View v = m_oSearchResultList.getChildAt((position - 1) - startPositon);
                        // Like focusNextListItem, nothing is focused when v is not laid out yet.
                        if (v == null) {
                            m_bKeyFocusProcessing = false;
                            return;
                        }
                        View oFolderHolder = v.findViewById(R.id.search_result_folder_holder);
                        // The folder button gets focus only when it is visible and on screen;
                        // otherwise focus goes to the name area.
                        if(oFolderHolder!=null && oFolderHolder.getVisibility()==View.VISIBLE && AccessoryUtil.isInScreen(oFolderHolder)){
                            oFolderHolder.requestFocus();
                            oFolderHolder.playSoundEffect(SoundEffectConstants.CLICK);
                        } else {
                            View oNameHolder = v.findViewById(R.id.search_item_name_holder);
                            oNameHolder.requestFocus();
                            oNameHolder.playSoundEffect(SoundEffectConstants.CLICK);
                        }
                        m_bKeyFocusProcessing = false;
                    }
                });
            } else {
                m_bKeyFocusProcessing = false;
            }
        }
    }

    /**
     * Copies the full search result, sorts the copy with the comparator from FmFileSort, and
     * refills m_oFileItems in place so the adapter keeps the same list.
     */
    private void sortFileList() {
        m_oFileItems.clear();
        List<FmFileItem> oFileList = new ArrayList<FmFileItem>();
        FmFileItem item;

        int count = m_oSearchFile.m_oSearchResult.size();
        for(int i = 0; i < count; i++) {
            item = m_oSearchFile.m_oSearchResult.get(i);
            oFileList.add(item);
        }

        FmFileSort oSortCollect = new FmFileSort();
        Collections.sort(oFileList, oSortCollect.getSearchReslutCompare());

        Iterator<FmFileItem> iterator = oFileList.iterator();
        while(iterator.hasNext()) {
            m_oFileItems.add(iterator.next());
        }

        ((BaseAdapter) m_oSearchResultList.getAdapter()).notifyDataSetChanged();
    }
}
