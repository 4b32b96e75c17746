/*
 * Keeps the folder tree's flat entry list in step with user actions and the file system, using
 * static methods that share one context, entry list and file operator. These are held weakly and
 * set by notifyCurrentData. expand loads a node's children once through FolderTreeLoader and adds
 * them to the list, and collapse marks the descendants of a closed node as hidden.
 * updateFolderList reloads one node's children and merges them with what is already listed.
 * performEntryJob handles a click on a local folder that no longer exists by climbing to the
 * nearest existing ancestor, refreshing lists on the way and notifying the expand-state listener.
 * notifyCurrentData must run first, because the guarded methods return early while any of the
 * three references is unset or cleared.
 */
package com.privenex.filemanager.folder;

import android.content.Context;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.operator.FmFileOperator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/***
 * Tree 전체의 entry 업데이트에 관여하는 전담 클래스
 *
 */
public class FolderTreeManager {

    /* Constants */
    private static final String LOG_CAT = "FolderTreeManager";

    /**
     * Plain static depth value, written only through setDepth and read through getDepth.
     */
    private static int m_nDepth;
    /**
     * Held weakly so these static fields don't keep the screen's context, list or operator from
     * being garbage collected; once any referent is collected, the guards at the top of the list
     * operations make them return early.
     */
    private static WeakReference<Context> m_oContextRef = null;
    private static WeakReference<FolderTreeEntries> m_oFolderEntriesRef = null;
    private static WeakReference<FmFileOperator> m_oFileOperatorRef = null;
    /**
     * Receives onShowFolderContents from performEntryJob when a missing folder resolves to an
     * existing one; performEntryJob calls it directly, so it has to be set before that can happen.
     */
    private static TreeListView.OnExpandStateChangedListener mOnExpandStateChangedListener = null;

    /**
     * Must be called with the current screen's data before expand, collapse, updateFolderList and
     * the others; calling it again repoints all three references, so the latest caller wins.
     */
    public static void notifyCurrentData(Context a_oCurContext, FolderTreeEntries a_oCurEntries, FmFileOperator a_oCurOperator) {
        m_oContextRef = new WeakReference<Context>(a_oCurContext);
        m_oFolderEntriesRef = new WeakReference<FolderTreeEntries>(a_oCurEntries);
        m_oFileOperatorRef = new WeakReference<FmFileOperator>(a_oCurOperator);
    }

    /**
     * Checks the entry's folder on disk and records whether it has any child, so an unloaded entry
     * carries a child hint without its children being loaded; this needs none of the stored
     * references.
     */
    public static void setEntryMighthavaChild(IFolderTreeEntry entry) {

        String strPath = entry.getFileItem().getAbsolutePath();
        File checkChildren = new File( strPath );

        entry.mightHaveChild(FmFileUtil.hasChild(checkChildren));
    }

    public static void setOnExpandStateChangedListener(TreeListView.OnExpandStateChangedListener listener) {
        mOnExpandStateChangedListener = listener;
    }

    /**
     * Returns true once all references are live and the entry is non-null, whether or not any
     * children were found; false means nothing was changed.
     */
    public static boolean expand(IFolderTreeEntry a_oExpendedEntry) {
        boolean bResult = false;
        if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null) {
            return bResult;
        }
        if (m_oContextRef == null || m_oContextRef.get() == null) {
            return bResult;
        }
        if (m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
            return bResult;
        }
        if (a_oExpendedEntry == null) {
            return bResult;
        }
        CoLog.d(LOG_CAT, "FolderTreeManager expand");
        CoLog.d(LOG_CAT, "FolderTreeManager a_oExpendedEntry : " + a_oExpendedEntry.getFileItem().getPath() + " | " + a_oExpendedEntry.getFileItem().m_strName + " depth : " + a_oExpendedEntry.getDepth());

        //대상 entry에 대한 자식들을 가져와 붙인다.
        if (a_oExpendedEntry.isLoaded() == false) {
            CoLog.d(LOG_CAT, "FolderTreeManager expand haven't loaded yet");
            // Children are loaded only on the first expand. A null result leaves the entry
            // unloaded so the next expand tries again, while an empty result still marks it loaded
            // and is not retried.
            List<IFolderTreeEntry> children = FolderTreeLoader.getInstance().loadChildren(m_oContextRef.get(), a_oExpendedEntry, m_oFileOperatorRef.get());
            if (children != null) {
                FolderTreeEntries childEntries = new FolderTreeEntries(children);

                //대상 entry의 로딩 flag를 true로 변경
                a_oExpendedEntry.setLoaded(true);

                if (childEntries.getEntryCount() > 0)//하위 폴더 여부
                {
                    FolderTreeEntries oFolderTreeEntries = null;
                    if (m_oFolderEntriesRef != null)
                        oFolderTreeEntries = m_oFolderEntriesRef.get();
                    if (oFolderTreeEntries != null) {
                        oFolderTreeEntries.addEntries(childEntries);
                    }
                } else {
                    CoLog.d(LOG_CAT, "FolderTreeManager expand no child");
                }
            }
        }

        //대상 entry의 expand flag를 true로 변경
        a_oExpendedEntry.setExpandedItself(true);
        bResult = true;

        return bResult;
    }

    //IFolderTreeEntry의 child list에서 expanded되었던 child들의 expanded 상태를 초기화한다.
    public static boolean collapse(IFolderTreeEntry a_oCollapsedEntry) {
        boolean bResult = false;
        if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null) {
            return bResult;
        }
        if (m_oContextRef == null || m_oContextRef.get() == null) {
            return bResult;
        }
        if (m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
            return bResult;
        }
        if (a_oCollapsedEntry == null) {
            return bResult;
        }
        CoLog.d(LOG_CAT, "FolderTreeManager collapse");
        CoLog.d(LOG_CAT, "FolderTreeManager a_oCollapsedEntry : " + a_oCollapsedEntry.getFileItem().getPath() + " | " + a_oCollapsedEntry.getFileItem().m_strName + " depth : " + a_oCollapsedEntry.getDepth());
        FolderTreeEntries oFolderTreeEntries = null;
        if (m_oFolderEntriesRef != null)
            oFolderTreeEntries = m_oFolderEntriesRef.get();

        IFolderTreeEntry oEntry = null;
        // The collapsed entry is marked closed before the pass, so its direct children see a
        // parent that is not expanded.
        a_oCollapsedEntry.setExpandedItself(false);
        if (oFolderTreeEntries != null) {
            // The focus position is read before the pass and written back after it, so collapsing
            // does not move the focused index.
            int nCheckedPostion = oFolderTreeEntries.getFocusPosition();
            // Index 0 is skipped because it holds the tree's top entry, the same entry
            // updateFolderList reads as the root path. Flags written on an entry are read again
            // when its children are visited, so hiding cascades down as long as parents come
            // before their children in the list.
            for (int nIndex = 1; nIndex < oFolderTreeEntries.getEntryCount(); nIndex++) {
                oEntry = oFolderTreeEntries.getEntry(nIndex);
                CoLog.d(LOG_CAT, "FolderTreeManager oEntry[" + nIndex + "] : " + oEntry.getFileItem().getPath() + " | " + oEntry.getFileItem().m_strName + " depth : " + oEntry.getDepth());
                IFolderTreeEntry parentEntry = oEntry.getParent();
                if (parentEntry != null) {
                    CoLog.d(LOG_CAT, "FolderTreeManager parent[" + nIndex + "] : " + parentEntry.getFileItem().getPath() + " | " + parentEntry.getFileItem().m_strName + " depth : " + parentEntry.getDepth());
                    // An entry stays visible only if its parent is both open and under open
                    // ancestors. Example: collapsing A, which has leaf child B and open child C
                    // holding D, clears both of B's flags. It clears C's ancestor flag but keeps
                    // C's own expanded flag because C has children, and it then clears D through
                    // C.
                    if ((oEntry.getParent().isExpandedItself() && oEntry.getParent().isExpandedAncestor()) == false) {
                        oEntry.setExpandedAncestor(false);
                        if (!oEntry.hasChildren()) {
                            oEntry.setExpandedItself(false);
                        }
                    }
                } else {
                    CoLog.d(LOG_CAT, "FolderTreeManager parent[" + nIndex + "] : null");
                }
            }
            oFolderTreeEntries.setFocusPosition(nCheckedPostion);
            bResult = true;
        }
        return bResult;
    }


    /**
     * 확장 entry 클릭에 대한 job수행
     * 실제 선택된 item을 리턴한다.
     *
     * @param a_oSelectedEntry
     */
    public static IFolderTreeEntry performEntryJob(IFolderTreeEntry a_oSelectedEntry) {
        // Returns null when any reference is unset; otherwise returns the entry that ends up
        // current, which is the argument itself unless its folder is missing on disk.
        IFolderTreeEntry oRetEntry = null;
        if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null) {
            return oRetEntry;
        }
        if (m_oContextRef == null || m_oContextRef.get() == null) {
            return oRetEntry;
        }
        if (m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
            return oRetEntry;
        }
        // oEntry moves up the parent chain during the search below, and its final value is what
        // gets returned.
        IFolderTreeEntry oEntry = a_oSelectedEntry;

        CoLog.d(LOG_CAT, "FolderTreeManager performEntryJob");
        CoLog.d(LOG_CAT, "FolderTreeManager a_oSelectedEntry : " + a_oSelectedEntry.getFileItem().getPath() + " | " + a_oSelectedEntry.getFileItem().m_strName + " depth : " + a_oSelectedEntry.getDepth());

        FmFileOperator oFileOperator = null;
        if (m_oFileOperatorRef != null) {
            oFileOperator = m_oFileOperatorRef.get();
        }
        if (oFileOperator != null) {
            // Only local-storage folders below a storage root are checked on disk; in other
            // adapter modes, or at a root, the selected entry is returned unchanged.
            if (oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && !FmFileUtil.isLocalStorageRootPath(oEntry.getFileItem())) {
                FolderTreeEntries oFolderTreeEntries = null;
                if (m_oFolderEntriesRef != null) {
                    oFolderTreeEntries = m_oFolderEntriesRef.get();
                }
                if (oFolderTreeEntries != null) {
                    File oFile = new File(oEntry.getFileItem().getAbsolutePath());
                    // Opens the MTP sync database instance for the duration of the walk; it is
                    // released after this block.
                    MTPSyncManager.createDataBaseInstance(m_oContextRef.get());

                    // 선택된 폴더가 없어졌으면 존재하는 상위 폴더를 찾아 올라간다.
                    if (!oFile.exists()) {
                        // Each pass looks at oEntry's parent. An existing parent ends the walk as
                        // the new selection, while a missing one has its entry refreshed and
                        // becomes oEntry. The walk also stops at a storage root or at an entry
                        // with no parent.
                        while (true) {
                            IFolderTreeEntry oParent = oEntry.getParent();
                            if (oParent != null) {
                                File oFileParent = new File(((FolderTreeEntry) oParent).getFileItem().getAbsolutePath());
                                if (oFileParent.exists()) {
                                    // The existing ancestor gets focus and selection, and its
                                    // children are reloaded so the vanished folder drops out of
                                    // the list. The listener is then told to show its contents.
                                    int nIndex = oFolderTreeEntries.findEntryIndex(oParent);
                                    oFolderTreeEntries.setFocusPosition(nIndex);
                                    oParent.setSelected(true);
                                    updateFolderList(((FolderTreeEntry) oParent).getFileItem().getAbsolutePath());
                                    if (((FolderTreeEntry) oParent).getParent() != null) {
                                        // The second argument is the grandparent's file item, or
                                        // null when the found parent is itself top-level.
                                        mOnExpandStateChangedListener.onShowFolderContents(((FolderTreeEntry) oParent).getFileItem(),
                                                ((FolderTreeEntry) oParent).getParent() == null ? null : ((FolderTreeEntry) oParent).getParent().getFileItem());
                                    } else {
                                        mOnExpandStateChangedListener.onShowFolderContents(((FolderTreeEntry) oParent).getFileItem(), null);
                                    }
                                    oEntry = oParent;
                                    break;
                                }
                            }

                            // Reached when the parent is missing or absent: a storage root is
                            // shown as it is instead of climbing further.
                            if (FmFileUtil.isLocalStorageRootPath(oEntry.getFileItem())) {
                                oFolderTreeEntries.findEntryIndex(oEntry);
                                updateFolderList(oEntry.getFileItem().getAbsolutePath());
                                if (oEntry.getParent() != null) {
                                    mOnExpandStateChangedListener.onShowFolderContents(oEntry.getFileItem(),
                                            ((FolderTreeEntry) oParent).getParent() != null ? oEntry.getParent().getFileItem() : null);
                                } else {
                                    mOnExpandStateChangedListener.onShowFolderContents(oEntry.getFileItem(), null);
                                }
                                break;
                            } else {
                                // With no parent and no root match there is nowhere to climb, so
                                // the current entry is returned as it stands.
                                if (oParent == null) {
                                    break;
                                }
                                if (oParent != null && ((FolderTreeEntry) oParent).getFileItem().getAbsolutePath() != null) {
                                    // Refreshes the missing parent's entry before the walk climbs
                                    // past it.
                                    updateFolderList(((FolderTreeEntry) oParent).getFileItem().getAbsolutePath());
                                }
                                oEntry = oParent;
                            }
                        }
                    }
                }
                MTPSyncManager.releaseDataBaseInstance();
            }
            oRetEntry = oEntry;
        }
        return oRetEntry;
    }

    /**
     * expand된 entry를 기준으로 현재의 폴더 구조대로 tree entries를 업데이트 한다.
     *
     * @param a_oUpdatePath
     */
    public static boolean updateFolderList(String a_oUpdatePath) {
        // Returns true when the entry was found and either its child hint was refreshed or its
        // children were reloaded and merged. Returns false when the entry isn't listed, the loader
        // returns null, or a reference is unset.
        boolean bResult = false;

        if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null) {
            return bResult;
        }
        if (m_oContextRef == null || m_oContextRef.get() == null) {
            return bResult;
        }
        if (m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
            return bResult;
        }
        //Path 마지막 글자에 '/' 처리부분 예외처리
        if (!a_oUpdatePath.equals(m_oFolderEntriesRef.get().getEntry(0).getFileItem().getAbsolutePath())) {
            if (a_oUpdatePath.substring(a_oUpdatePath.length() - 1, a_oUpdatePath.length()).equals("/")) {
                a_oUpdatePath = a_oUpdatePath.substring(0, a_oUpdatePath.length() - 1);
            }
        }

        FolderTreeEntries oFolderTreeEntries = null;
        if (m_oFolderEntriesRef != null) {
            oFolderTreeEntries = m_oFolderEntriesRef.get();
        }
        if (oFolderTreeEntries != null) {
            FolderTreeEntry oUpdateEntry = oFolderTreeEntries.findEntryByPath(a_oUpdatePath);
            if (oUpdateEntry == null) {
                return false;
            }
            // An entry whose children were never loaded has nothing listed to merge, so only its
            // on-disk child hint is refreshed.
            if (oUpdateEntry.isLoaded() == false) {
                setEntryMighthavaChild(oUpdateEntry);
                return true;
            } else {
                //기존 리스트를 복사
                FolderTreeEntries oldChildEntries = new FolderTreeEntries(oUpdateEntry.getChildren());
                // Reads the folder's current children from the loader; a null result skips the
                // merge and the method returns false.
                List<IFolderTreeEntry> newChillds = FolderTreeLoader.getInstance().loadChildren(m_oContextRef.get(), oUpdateEntry, m_oFileOperatorRef.get());
                if (newChillds != null) {
                    //새로 로딩한 polder들중에 이전 폴더들과 동일한 항목의 폴더는 목록에서 제외, 동일한 폴더가 없는 항목의 폴더들은 삭제한다.
                    FolderTreeEntries newChildEntries = new FolderTreeEntries(newChillds);
                    // Every old child is visited once. A child no longer found is removed from the
                    // flat list with its whole subtree and from the parent's children. A child
                    // still present keeps its existing entry, flags and subtree, and the freshly
                    // loaded duplicate is dropped from the new set and from the parent's children.
                    for (int nIndex = 0; nIndex < oldChildEntries.getEntryCount(); ) {
                        FolderTreeEntry oFolderEntry = (FolderTreeEntry) oldChildEntries.getEntry(nIndex);
                        if (newChildEntries.existSameFileItem(oFolderEntry) == false)//새로운 엔트리중 기존 정보와 동일한 경로를 가진 항목이 없다면. 삭제 처리
                        {
                            FolderTreeEntry oRemoveEntry = oFolderTreeEntries.findEntryByPath(oFolderEntry.getFileItem().getAbsolutePath());
                            if (oRemoveEntry != null) {
                                removeEntryIncludeChildEntries(oRemoveEntry);
                                oUpdateEntry.removeChild(oRemoveEntry);
                            }
                        } else//새로운 엔트리중 기존 정보와 동일한 경로의 항목이 있다면, 동일한 항목의 폴더가 이미 존재하는 목록에서는 제외 처리
                        {
                            FolderTreeEntry oRemoveEntry = newChildEntries.findEntryByPath(oFolderEntry.getFileItem().getAbsolutePath());
                            if (oRemoveEntry != null) {
                                newChildEntries.removeEntry(oRemoveEntry);
                                oUpdateEntry.removeChild(oRemoveEntry);
                            }
                        }
                        nIndex++;
                    }
                    //새로운 entry(newChildEntries)들을 folderEntry(oFolderTreeEntries)에 삽입하기, 이때, 순서를 뒤에서부터 앞쪽으로 삽입해야함
                    if (newChildEntries.getEntryCount() > 0) {
                        // Whatever remains in newChildEntries was not listed before; these entries
                        // are added last to first, each with its index within the new child list.
                        for (int nIndex = (newChildEntries.getEntryCount() - 1); nIndex >= 0; nIndex--) {
                            oFolderTreeEntries.addEntry((FolderTreeEntry) newChildEntries.getEntry(nIndex), nIndex);
                        }
                    }
                    bResult = true;
                    return bResult;
                }
            }
        }
        return bResult;
    }

    /**
     * Moves list focus to the entry's index as findEntryIndex reports it and marks the entry
     * selected.
     */
    public static void selectEntry(IFolderTreeEntry a_oEntry){

        if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null) {
            return;
        }
        if (m_oContextRef == null || m_oContextRef.get() == null) {
            return;
        }
        if (m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
            return;
        }

        FolderTreeEntries oFolderTreeEntries = null;
        if (m_oFolderEntriesRef != null) {
            oFolderTreeEntries = m_oFolderEntriesRef.get();
        }

        if (oFolderTreeEntries != null) {
            m_oFolderEntriesRef.get().setFocusPosition( oFolderTreeEntries.findEntryIndex(a_oEntry) );
            a_oEntry.setSelected(true);
        }
    }

    /**
     * 현재 저장된 리스트중 가장 최상위로 제거할 엔트리의 depth와 동일한 depth가 나오기 이전까지의 모든 entry들을 제거한다.
     * 제거할 entry의 index에서 현재 리스트의 총 갯수까지 순환하는 방식.
     *
     * @param a_oFolderEntry
     */
    public static void removeEntryIncludeChildEntries(FolderTreeEntry a_oFolderEntry) {
        if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null) {
            return;
        }
        if (m_oContextRef == null || m_oContextRef.get() == null) {
            return;
        }
        if (m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
            return;
        }
        if (a_oFolderEntry == null) {
            return;
        }
        FolderTreeEntries oFolderTreeEntries = null;
        if (m_oFolderEntriesRef != null) {
            oFolderTreeEntries = m_oFolderEntriesRef.get();
        }
        if (oFolderTreeEntries != null) {
            // The index is kept fixed for the whole loop, because each removal shifts the
            // following entries down into it.
            int nRemovingEntryIndex = oFolderTreeEntries.findEntryIndex(a_oFolderEntry);
            int nSearchDepth = a_oFolderEntry.getDepth();
            //삭제 대상 자신포함 nSearchDepth 보다 depth값이 같거나 작은 엔트리를 만날때 까지 조건을 반복하며 find 쿼리를 돌림
            FolderTreeEntry oRemovingEntry = a_oFolderEntry;
            // Example: in [root depth 0, A 1, A1 2, A1a 3, B 1], removing A at index 1 removes A,
            // then A1, then A1a, and stops at B. This depends on descendants directly following
            // their ancestor in the list.
            while (true) {
                if (oRemovingEntry == null) {
                    break;
                }
                oFolderTreeEntries.removeEntry(oRemovingEntry);
                // Running past the list end after a removal means the subtree reached the last
                // entry, so the loop stops.
                if (nRemovingEntryIndex >= oFolderTreeEntries.getEntryCount()) {
                    break;
                }
                oRemovingEntry = (FolderTreeEntry) oFolderTreeEntries.getEntry(nRemovingEntryIndex);
                // The first entry at the removed entry's depth or shallower is a sibling or
                // belongs to another branch, so it is kept.
                if (oRemovingEntry.getDepth() <= nSearchDepth) {
                    break;
                }
            }
        }
    }

    /**
     * folderEntry의 child들에 현재 focus entry가 존재하는지 여부 리턴.
     * @param a_oEntry
     * @return
     */
    private static boolean isChildFocused(FolderTreeEntry a_oEntry) {
        // Looks only at direct children, so a focused grandchild gives false; a negative focus
        // position also gives false.
        boolean bResult = false;
        if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null) {
            return bResult;
        }
        if (m_oContextRef == null || m_oContextRef.get() == null) {
            return bResult;
        }
        if (m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
            return bResult;
        }
        int nPosition = m_oFolderEntriesRef.get().getFocusPosition();
        if (nPosition < 0) {
            return bResult;
        }
        bResult = a_oEntry.getChildren().contains(m_oFolderEntriesRef.get().getEntry(nPosition));
        return bResult;
    }

    public static void setDepth( int nDepth ){
        m_nDepth = nDepth;
    }

    public static int getDepth(  ){
        return m_nDepth;
    }
}
