/*
 * Records recent search queries for suggestions; AUTHORITY must match the provider's declared
 * authority, and setupSuggestions must run in the constructor.
 */
package com.privenex.filemanager;

import android.content.SearchRecentSuggestionsProvider;

public class FmSuggestionProvider1 extends SearchRecentSuggestionsProvider
{
	public final static String AUTHORITY = "com.privenex.filemanager.FmSuggestionProvider1";
	public final static int MODE = DATABASE_MODE_QUERIES;

	public FmSuggestionProvider1()
	{
		setupSuggestions(AUTHORITY, MODE);
	}
}
