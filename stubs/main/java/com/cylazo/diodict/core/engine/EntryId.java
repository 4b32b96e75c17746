// Stand-in for the dictionary app's entry id type: an entry number (suid) plus two more slots the callers fill (language codes or flags).
package com.cylazo.diodict.core.engine;

public class EntryId {
    private final int[] mValues;

    public EntryId() {
        this(new int[] { 0, 0, 0 });
    }

    public EntryId(int[] values) {
        mValues = values;
    }

    public int getEntryNum() {
        return mValues[0];
    }
}
