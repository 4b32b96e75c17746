/*
 * Recent-search suggestion store that trims the saved history to the newest SUGGEST_LIMIT entries
 * each time one is constructed.
 */
package com.privenex.filemanager.search;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.SearchRecentSuggestions;

public class FmSearchHistory extends SearchRecentSuggestions {
    public final static int SUGGEST_LIMIT=100;
    public FmSearchHistory(Context context, String authority, int mode, ContentResolver a_oCr) {
        super(context, authority, mode);
        truncateHistory(a_oCr, SUGGEST_LIMIT);
    }
}
