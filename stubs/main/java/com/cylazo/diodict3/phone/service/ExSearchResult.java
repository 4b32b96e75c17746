// Stand-in for the dictionary app's search result type: the word list around the keyword, its entry ids, and the position of the closest headword.
package com.cylazo.diodict3.phone.service;

import com.cylazo.diodict.core.engine.EntryId;

import java.util.ArrayList;
import java.util.List;

public class ExSearchResult {
    private final int mDicType;
    private final ArrayList<String> mWordList;
    private final ArrayList<EntryId> mEntryIdList;
    private final int mKeywordPos;
    private final boolean mExactMatch;

    public ExSearchResult(int dicType, ArrayList<String> wordList, ArrayList<EntryId> entryIdList, int keywordPos, boolean exactMatch) {
        mDicType = dicType;
        mWordList = wordList;
        mEntryIdList = entryIdList;
        mKeywordPos = keywordPos;
        mExactMatch = exactMatch;
    }

    public int getDicType() {
        return mDicType;
    }

    public String getKeyword() {
        return mWordList.get(mKeywordPos);
    }

    public int getSuid() {
        return mEntryIdList.get(mKeywordPos).getEntryNum();
    }

    public int getKeywordPos() {
        return mKeywordPos;
    }

    public boolean isExactMatch() {
        return mExactMatch;
    }

    public List<String> getSearchWordList() {
        return mWordList;
    }

    public List<EntryId> getEntryIdList() {
        return mEntryIdList;
    }

    public int[] getSuidList() {
        int[] suids = new int[mEntryIdList.size()];
        for (int i = 0; i < suids.length; i++) {
            suids[i] = mEntryIdList.get(i).getEntryNum();
        }
        return suids;
    }

    public void recycle() {
        mWordList.clear();
        mEntryIdList.clear();
    }
}
