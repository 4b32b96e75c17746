/*
 * Builds the child entries of one folder from the listing the file operator returns for that
 * folder's absolute path. It keeps only folders and leaves out FOLDER_UP items. Each new entry is
 * attached through setParent and given a might-have-child hint by FolderTreeManager. The returned
 * list and the parent's children are then each sorted by name. One shared instance is reached
 * through getInstance.
 */
package com.privenex.filemanager.folder;

import android.content.Context;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.operator.FmFileOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderTreeLoader {
    private static FolderTreeLoader  INSTANCE = new FolderTreeLoader();
    private FolderTreeLoader(){}
    public static FolderTreeLoader getInstance(){return INSTANCE;}
    
    
    
    
    /**
     * Returns null when the operator has no listing, and an empty list when the listing holds no
     * folders. Entries are appended to a_oParent's children without clearing them first, so a
     * parent loaded twice holds two sets. a_oParent must be a FolderTreeEntry, because setParent
     * casts it.
     */
    public List<IFolderTreeEntry> loadChildren(Context a_oContext,IFolderTreeEntry a_oParent, FmFileOperator a_oFileOperator) {
        List<IFolderTreeEntry> oChildren = new ArrayList<IFolderTreeEntry>();          
        
        String strAssignedPath = a_oParent.getFileItem().getAbsolutePath();
        
        FmFileListData oFolderList = a_oFileOperator.getFolderListAt(strAssignedPath);
        if(oFolderList == null){
            return null;
        }
        
        int nCount = oFolderList.getCount();
        
        // The local-mode branch and the other branch take the same steps. The only difference is
        // the loop bound, which is read on each pass here and cached in nCount below.
        if(a_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
        {
            for (int i = 0; i < oFolderList.getCount(); i++) 
            {
                FmFileItem oItem = oFolderList.getFileItem(i);
                if (oItem != null)
                {
                    if (oItem.m_bIsFolder) 
                    {
                        // 확장 타입 8인 항목은 트리에서 제외
                        if (oItem.m_nExtType == FmFileDefine.FileType.FOLDER_UP)
                            continue;
                        
                        IFolderTreeEntry entry = new FolderTreeEntry(oItem);
                        entry.setParent(a_oParent);
                        oChildren.add(entry);
                        FolderTreeManager.setEntryMighthavaChild(entry);
                        
                    }
                }
            }
            if(oChildren != null && oChildren.size() >=1) 
    	    	Collections.sort(oChildren, new NameCompare());
            a_oParent.sortChildren();
        }
        else
        {
            for (int i = 0; i < nCount; i++) 
            {
                FmFileItem oItem = oFolderList.getFileItem(i);
                if (oItem != null)
                {
    	    	    if (oItem.m_bIsFolder) 
    	            {
                        // 확장 타입 8인 항목은 트리에서 제외
                        if (oItem.m_nExtType == FmFileDefine.FileType.FOLDER_UP)
                            continue;
                        
                        IFolderTreeEntry entry = new FolderTreeEntry(oItem);
                        entry.setParent(a_oParent);
                        oChildren.add(entry);
                        FolderTreeManager.setEntryMighthavaChild(entry);
                    }
                }
            }
            if(oChildren != null && oChildren.size() >=1) 
    	    	Collections.sort(oChildren, new NameCompare());
            a_oParent.sortChildren();
        }
        return oChildren;
        
    }
    
    
    /**
     * Every entry built here has a file item, but a null name would still make compare throw.
     */
    private class NameCompare implements Comparator<IFolderTreeEntry> {
        @Override
        public int compare(IFolderTreeEntry o1, IFolderTreeEntry o2) {
          return o1.getFileItem().m_strName.compareToIgnoreCase(o2.getFileItem().m_strName);
        }
    }
}
