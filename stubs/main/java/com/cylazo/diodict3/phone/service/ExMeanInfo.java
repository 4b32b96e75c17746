// Stand-in for the dictionary app's meaning request type: dictionary type, keyword, entry id and the display options; result type 0 asks for tagged text (see TagConverter), other values for HTML.
package com.cylazo.diodict3.phone.service;

import com.cylazo.diodict.core.engine.EntryId;

public class ExMeanInfo {
    private int mDicType;
    private String mKeyword;
    private EntryId mEntryId;
    private boolean mSummary = false;
    private int mContainContent = 0;
    private int mDisplayMode = 15;
    private int mResultType = 1;

    public ExMeanInfo(int dicType, String keyword, EntryId entryId) {
        setMeanInfo(dicType, keyword, entryId);
    }

    public void setMeanInfo(int dicType, String keyword, EntryId entryId) {
        mDicType = dicType;
        mKeyword = keyword;
        mEntryId = entryId;
    }

    public void setSummary(boolean summary) {
        mSummary = summary;
    }

    public void setContainContent(int containContent) {
        mContainContent = containContent;
    }

    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
    }

    public void setResultType(int resultType) {
        mResultType = resultType;
    }

    public int getDicType() {
        return mDicType;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public EntryId getEntryId() {
        return mEntryId;
    }

    public int getResultType() {
        return mResultType;
    }

    public void recycle() {
        mKeyword = null;
        mEntryId = null;
    }
}
