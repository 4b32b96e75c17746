/*
 * Acts as a section indexer for the local file list and rebuilds its section labels when the
 * observed data changes. The constructor fetches the file operator from the list once. onChanged
 * forwards to onInvalidated, which clears both collections and appends the upper-cased first
 * character of each item name in adapter order, one label per item with duplicates kept.
 * getSections returns those labels, getPositionForSection returns its argument unchanged, and
 * getSectionForPosition always reports section 0.
 */
package com.privenex.filemanager;

import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

import java.util.LinkedList;
import java.util.List;

public class FmFileListIndexer extends DataSetObserver implements SectionIndexer
{
    private UiLocalFileList 			m_oLocalFileList;
    private FmFileOperator 			m_oFileOperator;
    private SparseIntArray             mIndexArray;		
    private List<String>               mSectionList;

    public FmFileListIndexer(UiLocalFileList a_oLocalFileList)
    {
        mIndexArray     = new SparseIntArray();
        mSectionList    = new LinkedList<String>();
        
        m_oLocalFileList    = a_oLocalFileList;
        m_oFileOperator     = m_oLocalFileList.getFileOperator();
    }

    @Override
    public void onChanged()
    {
        onInvalidated();
    }
    
    @Override
    public void onInvalidated()
    {
        mSectionList.clear();
        mIndexArray.clear();

        List<FmFileItem>    items = m_oFileOperator.getFileListData().m_oFileAdapter.getFileList();
        for (int i = 0; i < items.size(); i++)
        {
            FmFileItem item = items.get(i);
            // Names "apple", "Banana", "avocado" give labels A, B, A. An empty name makes
            // substring throw StringIndexOutOfBoundsException, leaving the list only partly
            // rebuilt.
            String alphabet = item.m_strName.substring(0, 1).toUpperCase();
            mSectionList.add(alphabet);
        }
    }          

    @Override
    public int getPositionForSection(int section)
    {
        return section;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        return 0;
    }

    @Override
    public Object[] getSections()
    {
        return mSectionList.toArray();
    }    
    
}
