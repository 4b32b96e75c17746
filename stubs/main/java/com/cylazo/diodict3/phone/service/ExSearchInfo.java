// Stand-in for the dictionary app's search request type: dictionary type, keyword, suid or entry id, and search type.
package com.cylazo.diodict3.phone.service;

import com.cylazo.diodict.core.engine.EntryId;

public class ExSearchInfo {
    private int mDicType;
    private String mKeyword;
    private EntryId mEntryId;
    private int mSearchType = 0;

    public ExSearchInfo() {
    }

    public ExSearchInfo(int dicType, String keyword, int suid) {
        setSearchInfo(dicType, keyword, suid);
    }

    public void setSearchInfo(int dicType, String keyword, int suid) {
        setSearchInfo(dicType, keyword, new EntryId(new int[] { suid, 0, 0 }));
    }

    public void setSearchInfo(int dicType, String keyword, EntryId entryId) {
        mDicType = dicType;
        mKeyword = keyword;
        mEntryId = entryId;
    }

    public int getDicType() {
        return mDicType;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public int getSearchType() {
        return mSearchType;
    }

    public void setSearchType(int searchType) {
        mSearchType = searchType;
    }

    public void recycle() {
        mKeyword = null;
        mEntryId = null;
    }
}
