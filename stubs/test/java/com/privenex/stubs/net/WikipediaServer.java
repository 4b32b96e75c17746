// Stand-in for the Wikipedia opensearch API (GET /<lang>/w/api.php?action=opensearch&search=…&format=xml) over a small word list, and its /<lang>/wiki/<title> pages.
package com.privenex.stubs.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Articles per language (title to first sentence). opensearch returns the titles that start with
 * the search text, ignoring case, up to "limit" (10 by default), in the SearchSuggestion XML of
 * the real API (Query, Section/Item/Text, Description, Url).
 */
public class WikipediaServer extends StandInServer
{
	private final Map<String, Map<String, String>> m_oArticles = new LinkedHashMap<String, Map<String, String>>();
	private final List<String> m_oSearches = new ArrayList<String>();

	public WikipediaServer()
	{
		addArticle( "en", "Android (operating system)", "Android is a mobile operating system based on a modified version of the Linux kernel." );
		addArticle( "en", "Android (robot)", "An android is a humanoid robot or other artificial being made to resemble a human." );
		addArticle( "en", "Document", "A document is a written, drawn, presented, or memorialized representation of thought." );
		addArticle( "en", "Office suite", "An office suite is a collection of productivity software used by knowledge workers." );
		addArticle( "en", "Presentation", "A presentation conveys information from a speaker to an audience." );
		addArticle( "en", "Spreadsheet", "A spreadsheet is a computer application for organization, analysis and storage of data in tabular form." );
		addArticle( "en", "Word", "A word is a basic element of language that carries meaning." );
		addArticle( "en", "Word processor", "A word processor is a device or computer program that provides for input, editing, formatting and output of text." );
		addArticle( "fr", "Document", "Un document est un support d'information." );
		addArticle( "de", "Dokument", "Ein Dokument ist ein Schriftstück." );
	}

	public synchronized void addArticle( String a_strLang, String a_strTitle, String a_strDescription )
	{
		if( !m_oArticles.containsKey( a_strLang ) )
			m_oArticles.put( a_strLang, new LinkedHashMap<String, String>() );
		m_oArticles.get( a_strLang ).put( a_strTitle, a_strDescription );
	}

	/** "lang:search" of each opensearch request. */
	public synchronized List<String> searches()
	{
		return new ArrayList<String>( m_oSearches );
	}

	@Override
	protected void register()
	{
		handle( "/", new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				// The language is the first path segment here (/en/w/api.php, /en/wiki/Title),
				// whereas Wikipedia picks it by host name, as in en.wikipedia.org/w/api.php.
				String[] aPath = a_oExchange.getRequestURI().getPath().split( "/", 4 );
				if( aPath.length < 4 || !isMethod( a_oExchange, "GET" ) )
				{
					if( aPath.length < 4 )
						reply( a_oExchange, 404, "text/plain", "not found" );
					return;
				}
				String strLang = aPath[1];
				if( aPath[2].equals( "w" ) && aPath[3].equals( "api.php" ) )
					api( a_oExchange, strLang, parseForm( a_oExchange.getRequestURI().getRawQuery() ) );
				else if( aPath[2].equals( "wiki" ) )
					page( a_oExchange, strLang, aPath[3].replace( '_', ' ' ) );
				else
					reply( a_oExchange, 404, "text/plain", "not found" );
			}
		} );
	}

	void api( HttpExchange a_oExchange, String a_strLang, Map<String, String> a_oQuery ) throws IOException
	{
		String strSearch = a_oQuery.get( "search" );
		if( !"opensearch".equals( a_oQuery.get( "action" ) ) || strSearch == null )
		{
			// The MediaWiki API answers such errors with status 200 and an error object in the
			// requested format, not with a 400 plain-text reply as here.
			reply( a_oExchange, 400, "text/plain", "action=opensearch and search are required" );
			return;
		}
		int nLimit = 10;
		// The MediaWiki API also accepts "max" and caps large limits; here "max" or any other
		// non-number keeps 10, and any value up to 999 is taken.
		if( a_oQuery.containsKey( "limit" ) && a_oQuery.get( "limit" ).matches( "\\d{1,3}" ) )
			nLimit = Integer.parseInt( a_oQuery.get( "limit" ) );
		List<String> oTitles = new ArrayList<String>();
		List<String> oDescriptions = new ArrayList<String>();
		synchronized( this )
		{
			m_oSearches.add( a_strLang + ":" + strSearch );
			Map<String, String> oArticles = m_oArticles.get( a_strLang );
			String strPrefix = strSearch.trim().toLowerCase( Locale.ROOT );
			if( oArticles != null && strPrefix.length() > 0 )
				for( Map.Entry<String, String> oEntry : oArticles.entrySet() )
					if( oTitles.size() < nLimit && oEntry.getKey().toLowerCase( Locale.ROOT ).startsWith( strPrefix ) )
					{
						oTitles.add( oEntry.getKey() );
						oDescriptions.add( oEntry.getValue() );
					}
		}
		if( "xml".equals( a_oQuery.get( "format" ) ) )
		{
			StringBuilder oXml = new StringBuilder( "<?xml version=\"1.0\"?><SearchSuggestion xmlns=\"http://opensearch.org/searchsuggest2\" version=\"2.0\">" );
			oXml.append( "<Query xml:space=\"preserve\">" ).append( xmlEscape( strSearch ) ).append( "</Query><Section>" );
			for( int i = 0; i < oTitles.size(); i++ )
			{
				oXml.append( "<Item><Text xml:space=\"preserve\">" ).append( xmlEscape( oTitles.get( i ) ) ).append( "</Text>" );
				oXml.append( "<Description xml:space=\"preserve\">" ).append( xmlEscape( oDescriptions.get( i ) ) ).append( "</Description>" );
				oXml.append( "<Url xml:space=\"preserve\">" ).append( xmlEscape( pageUrl( a_strLang, oTitles.get( i ) ) ) ).append( "</Url></Item>" );
			}
			oXml.append( "</Section></SearchSuggestion>" );
			reply( a_oExchange, 200, "text/xml; charset=utf-8", oXml.toString() );
		}
		else
		{
			org.json.JSONArray oJson = new org.json.JSONArray();
			oJson.put( strSearch ).put( new org.json.JSONArray( oTitles ) ).put( new org.json.JSONArray( oDescriptions ) );
			org.json.JSONArray oUrls = new org.json.JSONArray();
			for( String strTitle : oTitles )
				oUrls.put( pageUrl( a_strLang, strTitle ) );
			oJson.put( oUrls );
			reply( a_oExchange, 200, "application/json; charset=utf-8", oJson.toString() );
		}
	}

	void page( HttpExchange a_oExchange, String a_strLang, String a_strTitle ) throws IOException
	{
		String strDescription;
		synchronized( this )
		{
			Map<String, String> oArticles = m_oArticles.get( a_strLang );
			// Titles match exactly, so /en/wiki/document gives 404 here, while Wikipedia
			// upper-cases the first letter of a title and serves the page.
			strDescription = oArticles == null ? null : oArticles.get( a_strTitle );
		}
		if( strDescription == null )
			reply( a_oExchange, 404, "text/html", "<html><body>No such article</body></html>" );
		else
			reply( a_oExchange, 200, "text/html; charset=utf-8", "<html><body><p>" + xmlEscape( strDescription ) + "</p></body></html>" );
	}

	String pageUrl( String a_strLang, String a_strTitle ) throws IOException
	{
		return baseUrl() + "/" + a_strLang + "/wiki/" + URLEncoder.encode( a_strTitle.replace( ' ', '_' ), "UTF-8" );
	}
}
