/*
 * Models one node of the folder tree: a file item, a parent link, its own children list, its
 * depth, and flags for expansion, loading, focus, selection and being the last child. setParent
 * links both sides, appending the node to the parent's children and deriving depth from the
 * parent's depth. The private NameCompare puts those children in name order. hasChildren answers
 * from the loaded children once loading is done, and from the might-have-child hint before then.
 */
package com.privenex.filemanager.folder;

import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderTreeEntry implements IFolderTreeEntry
{
    private FmFileItem m_oEntryFileItem;
    private ArrayList<IFolderTreeEntry> m_oChildren;
    private FolderTreeEntry m_oParent;
    private boolean m_bSelected;
    private boolean m_bIsExpandedItself = false;
    /**
     * Starts true, so a new node counts as being under expanded ancestors until told otherwise;
     * setExpandedItself stops climbing at a node where this is true.
     */
    private boolean m_bIsExpandedAncestor = true;
    /**
     * Chooses which source hasChildren relies on: loaded children, or the mightHaveChild hint.
     */
    private boolean m_bIsLoaded = false;
    private boolean m_bIsFocusEntry;

    /**
     * Set only by setParent: the parent's depth plus one, or 0 without a parent. It is not updated
     * when an ancestor's depth changes later.
     */
    private int m_nDepth;
    public boolean m_bIsLastChildForParent;
    private boolean m_bMightHaveChild;

    /**
     * Leaves the children list null, so addChild and addChildren return false, getChildCount gives
     * 0, and removeChild throws.
     */
    public FolderTreeEntry()
    {
    }

    public FolderTreeEntry(FmFileItem a_oFileItem)
    {
        m_oChildren = new ArrayList<IFolderTreeEntry>();
        setFileItem(a_oFileItem);
    }

    /**
     * Attaches the new entry to a_oParent and then re-sorts the parent's children. Children without
     * a file item sort last; the others need names, or the sort throws. This entry has no file item yet.
     */
    public FolderTreeEntry(FolderTreeEntry a_oParent)
    {
        m_oChildren = new ArrayList<IFolderTreeEntry>();
        setParent(a_oParent);
        a_oParent.sortChildren();
    }

    @Override
    public void setParent(IFolderTreeEntry a_oParent)
    {
        // Only a null argument detaches the node from its previous parent. A non-null parent
        // receives the node without the old parent's list being touched, and calling twice with
        // the same parent lists the node twice.
        if(a_oParent == null && m_oParent != null)
        {
            m_oParent.removeChild(this);
        }

        // The cast throws for any other IFolderTreeEntry implementation.
        m_oParent = (FolderTreeEntry) a_oParent;
        
        if(m_oParent != null)
        {
            m_oParent.addChild(this);
            // A parent at depth 2 gives this node depth 3.
            m_nDepth = m_oParent.getDepth() + 1;
        }
        else
        {
            m_nDepth = 0;
        }
    }

    @Override
    public FolderTreeEntry getParent()
    {
        return m_oParent;
    }

    @Override
    public boolean addChild(FolderTreeEntry a_oChild)
    {
        boolean bResult = false;
        if (m_oChildren == null)
            bResult = false;
        else
        {
            m_oChildren.add(a_oChild);
            bResult = true;
        }
        return bResult;
    }

    @Override
    public boolean addChildren(List<IFolderTreeEntry> a_oChildren)
    {
        boolean bResult = false;
        if (m_oChildren == null)
            bResult = false;
        else
        {
            m_oChildren.addAll(a_oChildren);
            bResult = true;
        }
        return bResult;
    }

    @Override
    public boolean removeChild(FolderTreeEntry a_oChild)
    {
        return m_oChildren.remove(a_oChild);
    }

    @Override
    public void removeAllChildren()
    {
        if (m_oChildren != null)
        {
            m_oChildren.clear();
        }
    }

    @Override
    public List<IFolderTreeEntry> getChildren()
    {
        return m_oChildren;
    }

    @Override
    public int getChildCount()
    {
        return m_oChildren == null ? 0 : m_oChildren.size();
    }

    @Override
    public boolean hasChildren()
    {
        boolean bResult = true;
        if (isLoaded() == true)
        {
            if (m_oEntryFileItem != null)
                bResult = m_oEntryFileItem.m_bIsFolder && getChildCount() > 0 ? true : false;
            else
                bResult = false;
        }
        else
        {
            // Before loading, the file item must be set or this throws. The result combines the
            // folder flag with the hint from mightHaveChild.
            bResult = m_oEntryFileItem.m_bIsFolder && m_bMightHaveChild ? true : false;
        }
        return bResult;
    }

    @Override
    public int getDepth()
    {
        return m_nDepth;
    }
    
    @Override
    public void setSelected(boolean a_bSelected)
    {
        m_bSelected = a_bSelected;
    }

    public boolean isSelected()
    {
        return m_bSelected;
    }
    
    @Override
    public void setExpandedItself(boolean a_bExpanded)
    {
        m_bIsExpandedItself = a_bExpanded;
        // Expanding climbs the parent chain while each node's ancestor flag is false, stopping at
        // the root or at a node whose flag is true. Collapsing changes only this node.
        if(a_bExpanded)
        {
            if(isExpandedAncestor() != true)
            {
                FolderTreeEntry parent = getParent();
                if(parent != null){
                    getParent().setExpandedItself(a_bExpanded);
                }
            }
        }
    }

    @Override
    public boolean isExpandedItself()
    {
        return m_bIsExpandedItself;
    }

    @Override
    public void setExpandedAncestor(boolean a_bExpanded)
    {
        m_bIsExpandedAncestor = a_bExpanded;
        
    }

    @Override
    public boolean isExpandedAncestor()
    {
        return m_bIsExpandedAncestor;
        
    }

    @Override
    public void setFileItem(FmFileItem a_bEntryFileItem)
    {
        m_oEntryFileItem = a_bEntryFileItem;
    }

    @Override
    public FmFileItem getFileItem()
    {
        return m_oEntryFileItem;
    }
    
    @Override
    public void setLoaded(boolean a_bLoaded)
    {
        m_bIsLoaded = a_bLoaded;
    }

    @Override
    public boolean isLoaded()
    {
        return m_bIsLoaded;
    }

    @Override
    public void setFocusEntry(boolean a_bFocusEntry)
    {
        m_bIsFocusEntry = a_bFocusEntry;
        
    }

    @Override
    public boolean IsFocusEntry()
    {
        return m_bIsFocusEntry;
    }
    
    @Override
    public void sortChildren(){
        if(m_oChildren == null)
            return;
        if(m_oChildren.size() <  1) 
            return;
        
        Collections.sort(m_oChildren, new NameCompare());
    }
    
    private class NameCompare implements Comparator<IFolderTreeEntry> {
        @Override
        public int compare(IFolderTreeEntry o1, IFolderTreeEntry o2) {
          FmFileItem oItem1 = o1.getFileItem();
          FmFileItem oItem2 = o2.getFileItem();
          // Nodes without a file item sort after those that have one, and two such nodes compare
          // equal; a null name still throws.
          if (oItem1 == null || oItem2 == null)
              return oItem1 == oItem2 ? 0 : (oItem1 == null ? 1 : -1);
          return oItem1.m_strName.compareToIgnoreCase(oItem2.m_strName);
        }
    }


    @Override
    public void mightHaveChild(boolean a_bHas)
    {
        m_bMightHaveChild = a_bHas;
    }

    @Override
    public void lastChild(boolean a_bIsLastChild)
    {
        m_bIsLastChildForParent = a_bIsLastChild;
        
    }

    @Override
    public boolean isLastChild()
    {
        return m_bIsLastChildForParent;
    }
}
