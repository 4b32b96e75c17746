/*
 * Wraps an Android SearchView so the search box can be used for file search, with recent-query
 * suggestions from a content provider and a listener for the host. The constructor stores the
 * activity and view, and initialize() must run before the view is used: it wires this object in as
 * every SearchView listener, applies sizing and text colour, and loads a suggestions cursor into a
 * SuggestionAdapter. On submit the query is saved to search history and passed to
 * OnSearchCommitListener. The class owns the suggestions cursor and closes it in initialize() and
 * onPause().
 */
package com.privenex.filemanager.search;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.view.DragEvent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.TargetModelFeature;
import com.privenex.filemanager.R;

public class UiSearchView implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, SearchView.OnSuggestionListener, View.OnClickListener
{
	Activity			m_oActivity;
	SearchView			m_oSearchView;
	private SearchManager m_oSearchManager;
	private Cursor m_oCursor;
	private SuggestionAdapter m_oSuggestionAdapter;
	
	/**
	 * Suggestions longer than this many characters are not copied into the search box by
	 * onSuggestionClick.
	 */
	private final int MAX_INPUT_LENGTH = 128;
	Toast m_oToast = null;
	
	OnSearchCommitListener m_oSearchCommitListener;
	
	public UiSearchView(Activity a_oActivity, SearchView a_oSearchView)
	{
		m_oActivity = a_oActivity;
		m_oSearchView = a_oSearchView;

		m_oSearchManager = (SearchManager) m_oActivity.getSystemService(Context.SEARCH_SERVICE);
		// The view was already assigned above, and setNativeView only replaces it when the
		// argument is non-null.
		setNativeView(a_oSearchView);
		
		if(m_oToast == null) {
			m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);
		}
	}
	
	public void initialize() {
		
		m_oSearchView.setSubmitButtonEnabled(false);
		m_oSearchView.setOnQueryTextListener(this);
		m_oSearchView.setOnClickListener(this);
		m_oSearchView.setOnCloseListener(this);
		m_oSearchView.setQueryRefinementEnabled(true);
		m_oSearchView.setOnSuggestionListener(this);
		m_oSearchView.setIconified(false);
		
		int nSearchWidth = m_oActivity.getResources().getDimensionPixelSize(R.dimen.actionbar_search_text_width);
		m_oSearchView.setMaxWidth(nSearchWidth);

		// 벤더 6 을 제외하고 검색 입력창(android:id/search_src_text)의 텍스트 색상을 흰색으로 지정한다.
		if( TargetModelFeature.getVenderNumber() != 6)
		{
			int id = m_oSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			TextView textView = (TextView) m_oSearchView.findViewById(id);
			textView.setTextColor(Color.WHITE);
		}
		
		// Links the view to the searchable configuration of the activity's component, which also
		// supplies the suggestion authority and path that getSuggestionsCursor reads.
		m_oSearchView.setSearchableInfo(m_oSearchManager.getSearchableInfo(m_oActivity.getComponentName()));

		// Closes any cursor from an earlier initialize() before opening a new one, so calling
		// initialize() again does not leave the old cursor open.
		if(m_oCursor != null) {
			m_oCursor.close();
			m_oCursor = null;
		}
		
		// With a null query and a limit of 5, this loads the five most recent suggestions ordered
		// by date.
		m_oCursor = getSuggestionsCursor(m_oSearchManager.getSearchableInfo(m_oActivity.getComponentName()), null, 5);			
    	m_oSuggestionAdapter = new SuggestionAdapter(m_oActivity, m_oCursor);
		m_oSearchView.setSuggestionsAdapter(m_oSuggestionAdapter);
		
		m_oSearchView.setOnSearchClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0 ) {

				// When the search icon is pressed with an empty query, the box is set to ""
				// without submitting (false).
				String strQuery = m_oSearchView.getQuery().toString();
				if( strQuery == null || strQuery.length() == 0 )
					m_oSearchView.setQuery("", false);
			}
		});

		// 검색 창 위로 drag 되어 붙여넣기 되는 것을 막기 위해 drag 이벤트를 모두 소비한다.
		m_oSearchView.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				return true;
			}
		});
	}
	
	/**
	 * 리스너 셋팅
	 * @param a_oSearchCommitListener
	 */
	public void setOnSearchCommitListener(OnSearchCommitListener a_oSearchCommitListener)
	{
		m_oSearchCommitListener = a_oSearchCommitListener;
	}
	

	/**
	 * SearchView 반환
	 * @return
	 */
	public final SearchView getNativeView()
	{
		return m_oSearchView;
	}
	
	public final void onDestroy()
	{
		m_oActivity = null;
		m_oSearchView = null;
	}

	
	public final void onPause()
	{
		if( m_oSearchView != null){
			if( m_oSearchView.isIconified() == false )
				m_oSearchView.setIconified(true);	
		}
		
		if(m_oCursor != null) {
			m_oCursor.close();
			m_oCursor = null;
		}
	}
	
	/**
	 * SearchView를 셋팅한다.
	 * @param a_oSearchView
	 */
	public void setNativeView(SearchView a_oSearchView)
	{
		if(a_oSearchView != null){
			m_oSearchView = a_oSearchView;
		}
	}

	@Override
	public boolean onClose()
	{
		if(m_oSearchCommitListener != null)
		{
			m_oSearchCommitListener.OnClose();
		}
		// Returning false lets the SearchView carry out its own close handling after the listener
		// has been told.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String arg0)
	{	
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String a_strQuery)
	{
		// The query is saved to recent history before the listener is called, so it is recorded
		// even when no listener is set.
		FmSearchHistory oSearchHistory = new FmSearchHistory(m_oActivity, "com.privenex.filemanager.FmSuggestionProvider1", 1, m_oActivity.getContentResolver());
		oSearchHistory.saveRecentQuery(a_strQuery, null);
	
		if(m_oSearchCommitListener != null) 
		{
			m_oSearchCommitListener.OnSearchCommited(a_strQuery);
			// Both branches return false, so the SearchView still goes on to its default submit
			// handling after the listener runs.
			return false;
		} 
		else 
		{
			return false;
		}
	}

	@Override
	public boolean onSuggestionClick(int a_nIndex) {
		// A negative index is ignored, but the method still returns true.
		if(a_nIndex >= 0) {
			
			// The adapter's cursor is moved to the row and returned; it stays open for the list.
			Cursor oCursor = (Cursor) m_oSearchView.getSuggestionsAdapter().getItem(a_nIndex);
			String strQuery = null;
			if(oCursor != null) {
				int nIndex = oCursor.getColumnIndex("display1");
				strQuery = oCursor.getString(nIndex);
			}
		
			if(strQuery != null) {
				// A suggestion longer than MAX_INPUT_LENGTH leaves the current query unchanged; an
				// accepted one fills the box without submitting.
				if(strQuery.length() <= MAX_INPUT_LENGTH) {
					m_oSearchView.setQuery(strQuery, false);
				}
			}
		}
		
		// Returning true tells the SearchView the click is handled, so it does not run its own
		// suggestion action.
		return true;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		
		return false;
	}

	 public Cursor getSuggestionsCursor(SearchableInfo searchable,  
				String query, 
				int limit) {
		 
		 Cursor cursor = null;  
		 if (searchable != null) {  
			 String authority = searchable.getSuggestAuthority();  
			 if (authority != null) {  
				 Uri.Builder uriBuilder = new Uri.Builder()  
				 .scheme(ContentResolver.SCHEME_CONTENT)  
				 .authority(authority)  
				 .query("")
				 .fragment("");
				 String contentPath = searchable.getSuggestPath();  
				 if (contentPath != null) 
				 {  
					 uriBuilder.appendEncodedPath(contentPath); 
				 }
				 uriBuilder.appendPath("suggestions");  
				 String selection = null;
				 if(query != null) {
					 // 작은따옴표를 이스케이프하여 SQL 문자열 리터럴 안에 안전하게 넣는다.
					 selection = "display1" + " LIKE " + "\'%" + query.replace("'", "''") + "%\'";
				 }
				 Uri uri = uriBuilder.build();
				 
				 Cursor oCursor = null;
				 if(query == null) {
					 oCursor = m_oActivity.getContentResolver().query(uri, new String[] {"display1"}, selection, null, "date" + " DESC LIMIT "+ limit);
				 }
				 else {
					 oCursor = m_oActivity.getContentResolver().query(uri, new String[] {"display1"}, selection, null, "display1" + " ASC LIMIT " + limit);
				 }
				 if (oCursor != null) 
				 { 
					 cursor = oCursor;  
				 }
			 }
		 }
		 return cursor;  
	 }
	 
	 
	 
	 public void onBackPressed() 
	 {
		// Has no effect when the view is already collapsed; otherwise the query is emptied without
		// submitting before the view collapses.
		if(!m_oSearchView.isIconified()) 
		{
			m_oSearchView.setQuery("", false);
			m_oSearchView.setIconified(true);
			
		}
	}
	
	 
	@Override
	public void onClick(View a_oView) {
	}

	
	public boolean isIconified()
	{
		// After onDestroy() clears the view, this reports false instead of reading the view.
		return (m_oSearchView != null)? m_oSearchView.isIconified() : false;
	}
	
	public void setIconified(boolean a_bconfied)
	{
		if (m_oSearchView != null)
			m_oSearchView.setIconified(a_bconfied);
	}
	
	public IBinder getWindowToken()
	{
		return (m_oSearchView != null)? m_oSearchView.getWindowToken() : null;
	}
	
	/**
	 * OnSearchCommited is called on each submit, after the query has been saved to history, and
	 * OnClose is called when the SearchView closes.
	 */
	public interface OnSearchCommitListener {
		public void OnSearchCommited(String a_strQuery);
		public void OnClose();
	}
}
