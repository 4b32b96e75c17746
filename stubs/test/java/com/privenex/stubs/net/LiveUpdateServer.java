// Stand-in for the live update server (GET /update/tablet/office_update.xml and /update/tablet/update.xml, GET /download/<file> with Range / 206).
package com.privenex.stubs.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the published releases. office_update.xml lists them for the version check (Device with
 * model, mcc, mnc, sdk, product attributes, "unusable" where any value fits; Version the build
 * number TNNN); update.xml lists them for the updater (Device by model, AndroidMajorVersion,
 * Version M.m.TNNN.U, DownloadURL, FileName). The packages are served from /download/.
 */
public class LiveUpdateServer extends StandInServer
{
	static class Release
	{
		String m_strModel, m_strAndroidMajor, m_strVersion, m_strFileName;
		byte[] m_aPackage;
	}

	private static final Pattern RANGE = Pattern.compile( "bytes=(\\d+)-(\\d*)" );

	private final List<Release> m_oReleases = new ArrayList<Release>();
	private final List<String> m_oRanges = new ArrayList<String>();

	/** a_strVersion is M.m.TNNN.U, e.g. 5.0.1102.0. */
	public synchronized void publish( String a_strModel, String a_strAndroidMajor, String a_strVersion, String a_strFileName, byte[] a_aPackage )
	{
		if( !a_strVersion.matches( "\\d\\.\\d\\.\\d{4}\\.\\d+" ) || a_strFileName.contains( "/" ) )
			throw new IllegalArgumentException( a_strVersion + " " + a_strFileName );
		Release oRelease = new Release();
		oRelease.m_strModel = a_strModel;
		oRelease.m_strAndroidMajor = a_strAndroidMajor;
		oRelease.m_strVersion = a_strVersion;
		oRelease.m_strFileName = a_strFileName;
		oRelease.m_aPackage = a_aPackage;
		m_oReleases.add( oRelease );
	}

	/** The Range header of each download request, or "" where none was sent. */
	public synchronized List<String> downloadRanges()
	{
		return new ArrayList<String>( m_oRanges );
	}

	@Override
	protected void register()
	{
		handle( "/update/tablet/office_update.xml", new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				if( isMethod( a_oExchange, "GET" ) )
					reply( a_oExchange, 200, "text/xml; charset=utf-8", checkXml() );
			}
		} );
		handle( "/update/tablet/update.xml", new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				if( isMethod( a_oExchange, "GET" ) )
					reply( a_oExchange, 200, "text/xml; charset=utf-8", updateXml() );
			}
		} );
		handle( "/download/", new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				if( isMethod( a_oExchange, "GET" ) )
					download( a_oExchange );
			}
		} );
	}

	synchronized String checkXml()
	{
		StringBuilder oXml = new StringBuilder( "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Update>\n" );
		for( Release oRelease : m_oReleases )
		{
			oXml.append( "<Device model=\"" ).append( xmlEscape( oRelease.m_strModel ) )
				.append( "\" mcc=\"unusable\" mnc=\"unusable\" sdk=\"unusable\" product=\"unusable\">" )
				.append( "<Version>" ).append( oRelease.m_strVersion.substring( 4, 8 ) ).append( "</Version></Device>\n" );
		}
		return oXml.append( "</Update>\n" ).toString();
	}

	synchronized String updateXml()
	{
		StringBuilder oXml = new StringBuilder( "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Update>\n" );
		for( Release oRelease : m_oReleases )
		{
			oXml.append( "<Device model=\"" ).append( xmlEscape( oRelease.m_strModel ) ).append( "\">\n" )
				.append( "<AndroidMajorVersion>" ).append( xmlEscape( oRelease.m_strAndroidMajor ) ).append( "</AndroidMajorVersion>\n" )
				.append( "<Version>" ).append( oRelease.m_strVersion ).append( "</Version>\n" )
				.append( "<DownloadURL>" ).append( xmlEscape( baseUrl() + "/download/" + oRelease.m_strFileName ) ).append( "</DownloadURL>\n" )
				.append( "<FileName>" ).append( xmlEscape( oRelease.m_strFileName ) ).append( "</FileName>\n" )
				.append( "</Device>\n" );
		}
		return oXml.append( "</Update>\n" ).toString();
	}

	void download( HttpExchange a_oExchange ) throws IOException
	{
		String strName = a_oExchange.getRequestURI().getPath().substring( "/download/".length() );
		byte[] aPackage = null;
		synchronized( this )
		{
			for( Release oRelease : m_oReleases )
				if( oRelease.m_strFileName.equals( strName ) )
					aPackage = oRelease.m_aPackage;
			String strRange = a_oExchange.getRequestHeaders().getFirst( "Range" );
			m_oRanges.add( strRange == null ? "" : strRange );
		}
		if( aPackage == null )
		{
			reply( a_oExchange, 404, "text/plain", "no such package" );
			return;
		}
		String strRange = a_oExchange.getRequestHeaders().getFirst( "Range" );
		if( strRange == null )
		{
			reply( a_oExchange, 200, "application/vnd.android.package-archive", aPackage );
			return;
		}
		// A suffix range such as "bytes=-500" does not match RANGE and gets 416 here, where an
		// HTTP server that honours ranges would send the last 500 bytes of the package with 206.
		Matcher oMatcher = RANGE.matcher( strRange.trim() );
		int nStart = oMatcher.matches() ? Integer.parseInt( oMatcher.group( 1 ) ) : -1;
		int nEnd = oMatcher.matches() && oMatcher.group( 2 ).length() > 0 ? Math.min( Integer.parseInt( oMatcher.group( 2 ) ), aPackage.length - 1 ) : aPackage.length - 1;
		if( nStart < 0 || nStart >= aPackage.length || nEnd < nStart )
		{
			a_oExchange.getResponseHeaders().set( "Content-Range", "bytes */" + aPackage.length );
			reply( a_oExchange, 416, "text/plain", "range not satisfiable" );
			return;
		}
		byte[] aPart = new byte[nEnd - nStart + 1];
		System.arraycopy( aPackage, nStart, aPart, 0, aPart.length );
		a_oExchange.getResponseHeaders().set( "Content-Range", "bytes " + nStart + "-" + nEnd + "/" + aPackage.length );
		reply( a_oExchange, 206, "application/vnd.android.package-archive", aPart );
	}
}
