/*
 * Keeps a folder tree as a flat list of rows in display order, each parent row followed by the
 * rows of its loaded children, with row 0 handled as the root. addEntry and addEntries work out
 * where new rows go from the parent's own children list and from rows already present, placing
 * them relative to the parent's row or to the next sibling's row. setFocusPosition and
 * getFocusPosition keep the focus flag on the entries themselves. The lookups match entries either
 * by object equality or by absolute path.
 */
package com.privenex.filemanager.folder;

import com.privenex.common.CoLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class  FolderTreeEntries
{

    /**
     * Flat rows in display order. The list holds references, so flags set through a row change the
     * tree node itself.
     */
    private ArrayList<IFolderTreeEntry> m_listFolderEntries;

    /**
     * Result of the latest lastDepth call, which recomputes it from zero each time.
     */
    private int m_nLastDepth = 0;

    /**
     * Starts the list with a_oEntriy as its only row, row 0.
     */
    public FolderTreeEntries(IFolderTreeEntry a_oEntriy)
    {
        CoLog.d("FolderTreeEntries", "FolderTreeEntries 1 IFolderTreeEntry");
        m_listFolderEntries = new ArrayList<IFolderTreeEntry>();
        m_listFolderEntries.add(a_oEntriy);
    }

    /**
     * Copies the references into a new list, so later changes to the caller's list are not seen
     * here; a null list makes addAll throw.
     */
    public FolderTreeEntries(List<IFolderTreeEntry> a_oEntries)
    {
        CoLog.d("FolderTreeEntries", "FolderTreeEntries 2 IFolderTreeEntry List");
        m_listFolderEntries = new ArrayList<IFolderTreeEntry>();

        m_listFolderEntries.addAll(a_oEntries);
    }
    
    /**
     * Inserts one row for an entry that is already among its parent's children, and returns
     * whether it was added. A parentless entry is appended at the end. In the last-child cases
     * a_nIndex is subtracted from the computed position, and the result must stay between 0 and
     * the list size or ArrayList throws.
     */
    public boolean addEntry(FolderTreeEntry a_oEntry, int a_nIndex)
    {
        boolean bResult = false;
        if(a_oEntry != null)
        {
            CoLog.d("FolderTreeEntries", "FolderTreeEntries addEntry a_nIndex : " + a_nIndex);
            CoLog.d("FolderTreeEntries", "FolderTreeEntries a_oEntry : " + a_oEntry.getFileItem().getPath() + " | " + a_oEntry.getFileItem().m_strName + " depth : " + a_oEntry.getDepth());
            
            if(a_oEntry.getParent() == null){
                m_listFolderEntries.add(a_oEntry);
                CoLog.d("FolderTreeEntries", "FolderTreeEntries no parent add list");
                bResult = true;
            }
            else{
                IFolderTreeEntry oParent = a_oEntry.getParent();
                CoLog.d("FolderTreeEntries", "FolderTreeEntries oParent : " + oParent.getFileItem().getPath() + " | " + oParent.getFileItem().m_strName + " depth : " + oParent.getDepth());
                
                List<IFolderTreeEntry> oChildren = oParent.getChildren();
                // The last child has no following sibling to insert before, so its position is
                // counted from the parent's row instead.
                if(a_oEntry.equals(oChildren.get(oChildren.size()-1)))
                {
                    if(m_listFolderEntries.indexOf(oParent) == 0)
                    {
                        CoLog.d("FolderTreeEntries", "add oChildren.indexOf(a_oEntry):" +  oChildren.indexOf(a_oEntry) + " + 1 - a_nIndex:" +  a_nIndex + " = " + (oChildren.indexOf(a_oEntry) + 1 - a_nIndex));
                        // Parent at row 0: the position is the child's index plus one, minus
                        // a_nIndex. For the third child (index 2) and a_nIndex 0 that gives row 3,
                        // after rows 1 and 2 for the first two children.
                        m_listFolderEntries.add(oChildren.indexOf(a_oEntry) + 1 - a_nIndex, a_oEntry);
                    }
                    else
                    {
                        CoLog.d("FolderTreeEntries", "add m_listFolderEntries.size(): " + m_listFolderEntries.size()
                            + " m_listFolderEntries.indexOf((oParent)): " + m_listFolderEntries.indexOf(oParent) + "oChildren.indexOf(a_oEntry):" +  oChildren.indexOf(a_oEntry) + " + 1 = " + (m_listFolderEntries.indexOf(oParent) + oChildren.indexOf(a_oEntry) + 1));
                        // Parent elsewhere: its row plus its child count, minus a_nIndex. A parent
                        // at row 4 with 3 children and a_nIndex 0 gives row 7, after the first two
                        // children at rows 5 and 6.
                        m_listFolderEntries.add(m_listFolderEntries.indexOf(oParent) + oParent.getChildCount() - a_nIndex, a_oEntry);
                        
                    }
                }
                else
                {
                    // The entry is not last, so it goes just before the row of its next sibling.
                    // If the entry is missing from the children, indexOf gives -1 and the first
                    // child's row is used.
                    int indexfromchildren = oChildren.indexOf(a_oEntry) + 1;
                    FolderTreeEntry oNextToAddedEntry = (FolderTreeEntry)oChildren.get(indexfromchildren);   // 자식들 중에서 추가할 녀석보다 1단 아래에 있는 놈

                    int insertIndex = m_listFolderEntries.indexOf(oNextToAddedEntry);                   // 추가할 녀석 위치
                    // A next sibling that is not yet a row gives -1, and the method returns false
                    // without inserting.
                    if(insertIndex < 0){
                        return bResult;
                    }
                    CoLog.d("FolderTreeEntries", "add insertIndex: " + insertIndex);
                    m_listFolderEntries.add(insertIndex, a_oEntry);
                }
                bResult = true;
            }

        }
        return bResult;
    }

    

    /**
     * Splices another block of siblings in under their common parent. The parent of entry 0 is
     * used for the whole block, and a_oEntries must not be empty. Returns false for null
     * input, a parentless first entry, or when the following sibling is not in the list.
     */
    public boolean addEntries(FolderTreeEntries a_oEntries)
    {
        boolean bResult = false;
        if(a_oEntries != null)
        {
            CoLog.d("FolderTreeEntries", "FolderTreeEntries addEntries ");
            
            IFolderTreeEntry oParent = a_oEntries.getEntry(0).getParent();
            if(oParent != null)
            {
                List<IFolderTreeEntry> oChildren = oParent.getChildren();
                // When the block ends with the parent's last child, it goes straight after the
                // parent's row, so a parent at row 2 puts the block at rows 3 onward. An unlisted
                // parent gives -1 + 1, which puts the block at row 0.
                if(a_oEntries.getEntry(a_oEntries.getEntryCount()-1).equals(oChildren.get(oChildren.size()-1)))
                    m_listFolderEntries.addAll(m_listFolderEntries.indexOf(oParent)+1, a_oEntries.getFolderEntries());
                else
                {
                    int addedEntryCount = a_oEntries.getEntryCount()-1;         // 추가할 녀들중 제일 마지막 놈
                    IFolderTreeEntry olastEntry = a_oEntries.getEntry(addedEntryCount);     // 추가할 녀들중 제일 마지막 놈
                    int indexfromchildren = oChildren.indexOf(olastEntry) + 1;               // 추가할 자식들 이후 자식들
                    IFolderTreeEntry oNextToAddedEntry = oChildren.get(indexfromchildren);   // 자식들 중에서 추가할 녀석보다 1단 아래에 있는 놈
                    
                    int insertIndex = m_listFolderEntries.indexOf(oNextToAddedEntry);                   // 추가할 녀석 위치
                    
                    // If that sibling is not listed, nothing is inserted and false is
                    // returned.
                    if(insertIndex < 0){
                        return bResult;
                    }
                    // addAll copies the other object's row references, so both lists share the
                    // same entries.
                    m_listFolderEntries.addAll(insertIndex , a_oEntries.getFolderEntries());
                }
                bResult = true;
            }
        }
        return bResult;
    }
    
    /**
     * Sets the focus flag on row a_nFocus and clears it on every other row; a value out of range
     * leaves no row focused. The list must not be empty, because row 0 is read first.
     */
    public void setFocusPosition(int a_nFocus)
    {
        boolean bIsSetFocus = false;

        
        IFolderTreeEntry oRootEntry = m_listFolderEntries.get(0);
        if(a_nFocus == 0){
            oRootEntry.setFocusEntry(true);
            bIsSetFocus = true;
        }
        else{
            oRootEntry.setFocusEntry(false);
        }
        
        for(int i = 1; i < m_listFolderEntries.size(); i++){

            // bIsSetFocus stops a second row from being flagged. With a_nFocus 3, only row 3 ends
            // up true.
            if(a_nFocus == i && bIsSetFocus == false){
                
                IFolderTreeEntry oListEntry = m_listFolderEntries.get(i);
                oListEntry.setFocusEntry(true);
                bIsSetFocus = true;
                
            }
            else{
                IFolderTreeEntry oListEntry = m_listFolderEntries.get(i);
                oListEntry.setFocusEntry(false);
            }
        }
    }
    /**
     * Returns 0 when the root is focused, otherwise the index of the first focused row, or -1 when
     * no row is focused. The logging reads the file item of each row it passes and of that row's
     * parent, so those rows need file items.
     */
    public int getFocusPosition()
    {
        int nFocusPosition = -1;
        int nVisibleEntryCount = 0;
        CoLog.d("FolderTreeEntries", "FolderTreeEntries getFocusPosition");
        if(m_listFolderEntries.get(0).IsFocusEntry())
        {
            CoLog.d("FolderTreeEntries", "FolderTreeEntries getFocusPosition 0");
            return 0;
        }
        for(int i = 1; i < m_listFolderEntries.size(); i++)
        {
            IFolderTreeEntry oEntry = m_listFolderEntries.get(i);
            CoLog.d("FolderTreeEntries", "FolderTreeEntries oEntry["+i+"] : " + oEntry.getFileItem().getPath() + " | " +
                        oEntry.getFileItem().m_strName + " depth : " + oEntry.getDepth());
            IFolderTreeEntry oParent = oEntry.getParent();
            if(oParent != null){
                CoLog.d("FolderTreeEntries", "FolderTreeEntries oParent["+i+"] : " + oParent.getFileItem().getPath() + " | " +
                        oParent.getFileItem().m_strName + " depth : " + oParent.getDepth());
                if(oParent.isExpandedItself() && oParent.isExpandedAncestor())
                    nVisibleEntryCount++;
            }
            else{
                CoLog.d("FolderTreeEntries", "FolderTreeEntries oParent["+i+"] : null");
                if((m_listFolderEntries.get(i).IsFocusEntry() || m_listFolderEntries.get(i).isExpandedItself()) && m_listFolderEntries.get(i).isExpandedAncestor())
                    nVisibleEntryCount = i;
            }
            if(m_listFolderEntries.get(i).IsFocusEntry())
            {
                nFocusPosition = i;
                
                break;
            }
        }
        CoLog.d("FolderTreeEntries", "FolderTreeEntries getFocusPosition : " + nFocusPosition);


        return nFocusPosition;
    }
    /**
     * Removes the first row equal to a_oEntry; the rows of its descendants stay in the list.
     */
    public boolean removeEntry(FolderTreeEntry a_oEntry)
    {
        return m_listFolderEntries.remove(a_oEntry);
    }

    public void removeAllChildren()
    {
        if(m_listFolderEntries != null)
        {
            m_listFolderEntries.clear();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter this object. addEntries
     * reads another instance's rows this way.
     */
    public List<IFolderTreeEntry> getFolderEntries()
    {
        return m_listFolderEntries;
    }
    
    public IFolderTreeEntry getEntry(int a_nIndex)
    {
        return m_listFolderEntries.get(a_nIndex);
    }
    
    public int getEntryCount()
    {
        return m_listFolderEntries == null ? 0 : m_listFolderEntries.size();
    }

    
    /**
     * Linear search by absolute path that returns the first match, or null. The first next() runs
     * before any hasNext() check, so the list must not be empty.
     */
    public FolderTreeEntry findEntryByPath(String a_oPath)
    {
        // 절대 경로가 같은 엔트리를 찾는다.
        Iterator<IFolderTreeEntry> oIt = m_listFolderEntries.iterator();
        for(IFolderTreeEntry oEntry = oIt.next(); oEntry != null;)
        {
            if (oEntry.getFileItem().getAbsolutePath().equals(a_oPath))
            {
                return (FolderTreeEntry) oEntry;
            }

            if (oIt.hasNext())
                oEntry = oIt.next();
            else
                break;
        }
        return null;
    }
    
    public  int findEntryIndex(IFolderTreeEntry a_oEntry){
    	return m_listFolderEntries.indexOf(a_oEntry);
    }
    
    /**
     * Returns the largest depth among rows that are expanded themselves and lie under expanded
     * ancestors, or 0 for an empty list or when no row qualifies. Rows at depths 0, 2 and 3 with
     * only the depth-2 row expanded give 2. Every row must be a FolderTreeEntry, or the cast
     * throws.
     */
    public int lastDepth()
    {
        m_nLastDepth = 0;
        if(m_listFolderEntries == null)
            return m_nLastDepth;
        if(m_listFolderEntries.size() <  1) 
            return m_nLastDepth;

        for(int nIndex = 0; nIndex < m_listFolderEntries.size(); nIndex++)
        {
            FolderTreeEntry oEntry = (FolderTreeEntry)m_listFolderEntries.get(nIndex);
            int depth = oEntry.getDepth();
            if(oEntry.isExpandedItself() && oEntry.isExpandedAncestor() && m_nLastDepth < depth )
                m_nLastDepth = depth;
        }
        return m_nLastDepth;
    }
    
    /**
     * Matches by absolute path rather than by entry object, so a different entry for the same
     * folder counts. Every row and a_oEntry need a file item.
     */
    public boolean existSameFileItem(IFolderTreeEntry a_oEntry)
    {
        boolean bResult = false;
        for(IFolderTreeEntry oEntry : m_listFolderEntries)
        {
            if(oEntry.getFileItem().getAbsolutePath().equals(a_oEntry.getFileItem().getAbsolutePath()))
            {
                bResult = true;
                break;
            }
        }
        return bResult;
    }
    
    /**
     * Sorts all rows by file name, ignoring case. Depth and parent play no part in the order.
     */
    public void  sortList(){
        if(m_listFolderEntries == null)
            return;
        if(m_listFolderEntries.size() <  1) 
            return;
        
        Collections.sort(m_listFolderEntries, new NameCompare());
    }
    
    /**
     * Every row needs a file item with a non-null name, or compare throws.
     */
    private class NameCompare implements Comparator<IFolderTreeEntry> {
        @Override
        public int compare(IFolderTreeEntry o1, IFolderTreeEntry o2) {
          return o1.getFileItem().m_strName.compareToIgnoreCase(o2.getFileItem().m_strName);
        }
    }
    
    /**
     * Puts a_newEntry at the old entry's row, so later rows keep their positions; nothing changes
     * when a_oldEntry is not listed.
     */
    public void replaceEntry(IFolderTreeEntry a_oldEntry, IFolderTreeEntry a_newEntry) 
    {
        int index = m_listFolderEntries.indexOf( a_oldEntry);
        
        if(index != -1)
        {
            m_listFolderEntries.remove(index);
            m_listFolderEntries.add(index, a_newEntry);
        }
    }
    
}
