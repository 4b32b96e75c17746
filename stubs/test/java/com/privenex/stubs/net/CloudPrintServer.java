// Stand-in for the cloud print service (POST /accounts/ClientLogin, POST /cloudprint/search, multipart POST /cloudprint/submit?output=json).
package com.privenex.stubs.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps accounts (email, password), their printers and the jobs sent to them. ClientLogin answers
 * "SID=…/LSID=…/Auth=…" lines for a known account and password (403 "Error=BadAuthentication"
 * otherwise); search and submit need "Authorization: GoogleLogin auth=&lt;token&gt;".
 */
public class CloudPrintServer extends StandInServer
{
	public static class Job
	{
		public String id, printerId, contentType, capabilities, title, fileName;
		public byte[] content;
	}

	private final Map<String, String> m_oPasswords = new LinkedHashMap<String, String>();
	private final Map<String, String> m_oTokens = new LinkedHashMap<String, String>();
	private final Map<String, Map<String, String>> m_oPrinters = new LinkedHashMap<String, Map<String, String>>();
	private final List<Job> m_oJobs = new ArrayList<Job>();

	public synchronized void addAccount( String a_strEmail, String a_strPassword )
	{
		m_oPasswords.put( a_strEmail.toLowerCase(), a_strPassword );
		m_oPrinters.put( a_strEmail.toLowerCase(), new LinkedHashMap<String, String>() );
	}

	public synchronized void addPrinter( String a_strEmail, String a_strPrinterId, String a_strDisplayName )
	{
		m_oPrinters.get( a_strEmail.toLowerCase() ).put( a_strPrinterId, a_strDisplayName );
	}

	/** A token for the account, as the device account manager would hand out for "cloudprint". */
	public synchronized String issueToken( String a_strEmail )
	{
		String strToken = UUID.randomUUID().toString().replace( "-", "" );
		m_oTokens.put( strToken, a_strEmail.toLowerCase() );
		return strToken;
	}

	public synchronized List<Job> jobs()
	{
		return new ArrayList<Job>( m_oJobs );
	}

	@Override
	protected void register()
	{
		handle( "/accounts/ClientLogin", new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				if( !isMethod( a_oExchange, "POST" ) )
					return;
				Map<String, String> oForm = parseFormBody( a_oExchange );
				String strEmail = oForm.get( "Email" );
				String strPassword;
				synchronized( CloudPrintServer.this )
				{
					strPassword = strEmail == null ? null : m_oPasswords.get( strEmail.toLowerCase() );
				}
				if( strPassword == null || !strPassword.equals( oForm.get( "Passwd" ) ) || !"cloudprint".equals( oForm.get( "service" ) ) )
				{
					reply( a_oExchange, 403, "text/plain", "Error=BadAuthentication\n" );
					return;
				}
				String strToken = issueToken( strEmail );
				// The SID and LSID lines here are just slices of the Auth token, whereas the
				// public service issues them as separate values.
				reply( a_oExchange, 200, "text/plain", "SID=" + strToken.substring( 0, 8 ) + "\nLSID=" + strToken.substring( 8, 16 ) + "\nAuth=" + strToken + "\n" );
			}
		} );
		handle( "/cloudprint/search", new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				// Unlike the public service, which filters printers by any query it is sent, this
				// stub reads only the token and lists every printer of the account, each reported
				// ONLINE.
				String strAccount = account( a_oExchange );
				if( strAccount == null )
					return;
				try
				{
					JSONArray oPrinters = new JSONArray();
					synchronized( CloudPrintServer.this )
					{
						for( Map.Entry<String, String> oEntry : m_oPrinters.get( strAccount ).entrySet() )
							oPrinters.put( new JSONObject().put( "id", oEntry.getKey() ).put( "displayName", oEntry.getValue() )
									.put( "name", oEntry.getValue() ).put( "proxy", "stand-in" ).put( "status", "ONLINE" ) );
					}
					reply( a_oExchange, 200, "application/json", new JSONObject().put( "success", true ).put( "printers", oPrinters ).toString() );
				}
				catch( JSONException e )
				{
					reply( a_oExchange, 500, "text/plain", e.toString() );
				}
			}
		} );
		handle( "/cloudprint/submit", new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				String strAccount = account( a_oExchange );
				if( strAccount == null )
					return;
				submit( a_oExchange, strAccount );
			}
		} );
	}

	/** The account of the request's token, or null after answering 403. */
	String account( HttpExchange a_oExchange ) throws IOException
	{
		if( !isMethod( a_oExchange, "POST" ) )
			return null;
		String strAuth = a_oExchange.getRequestHeaders().getFirst( "Authorization" );
		String strAccount = null;
		synchronized( this )
		{
			if( strAuth != null && strAuth.startsWith( "GoogleLogin auth=" ) )
				strAccount = m_oTokens.get( strAuth.substring( "GoogleLogin auth=".length() ) );
		}
		if( strAccount == null )
			reply( a_oExchange, 403, "text/html", "<html><body>Unauthorized</body></html>" );
		return strAccount;
	}

	void submit( HttpExchange a_oExchange, String a_strAccount ) throws IOException
	{
		String strType = a_oExchange.getRequestHeaders().getFirst( "Content-Type" );
		int nBoundary = strType == null ? -1 : strType.indexOf( "boundary=" );
		if( nBoundary < 0 )
		{
			reply( a_oExchange, 400, "text/plain", "multipart/form-data expected" );
			return;
		}
		String strBoundary = strType.substring( nBoundary + "boundary=".length() ).split( ";" )[0].replace( "\"", "" );
		Map<String, byte[]> oParts = new LinkedHashMap<String, byte[]>();
		Map<String, String> oFileNames = new LinkedHashMap<String, String>();
		parseMultipart( readBody( a_oExchange ), strBoundary, oParts, oFileNames );

		Job oJob = new Job();
		oJob.printerId = text( oParts.get( "printerid" ) );
		oJob.contentType = text( oParts.get( "contentType" ) );
		oJob.capabilities = text( oParts.get( "capabilities" ) );
		oJob.title = text( oParts.get( "title" ) );
		oJob.content = oParts.get( "content" );
		oJob.fileName = oFileNames.get( "content" );
		try
		{
			JSONObject oReply = new JSONObject();
			String strError = null;
			synchronized( this )
			{
				if( oJob.printerId == null || !m_oPrinters.get( a_strAccount ).containsKey( oJob.printerId ) )
					strError = "Printer not found";
				else if( oJob.content == null || oJob.contentType == null )
					strError = "No content";
				else if( oJob.capabilities != null )
					new JSONObject( oJob.capabilities );
				if( strError == null )
				{
					oJob.id = UUID.randomUUID().toString();
					m_oJobs.add( oJob );
				}
			}
			if( strError != null )
			{
				oReply.put( "success", false ).put( "message", strError ).put( "errorCode", 8 );
			}
			else
			{
				oReply.put( "success", true ).put( "message", "Print job added." );
				oReply.put( "job", new JSONObject().put( "id", oJob.id ).put( "printerid", oJob.printerId ).put( "title", oJob.title )
						.put( "contentType", oJob.contentType ).put( "status", "QUEUED" ).put( "errorCode", "" ).put( "message", "" ) );
			}
			reply( a_oExchange, 200, "application/json", oReply.toString() );
		}
		catch( JSONException e )
		{
			reply( a_oExchange, 200, "application/json", "{\"success\":false,\"message\":\"Invalid capabilities\",\"errorCode\":10}" );
		}
	}

	/** Splits a multipart/form-data body into its parts by name (bytes kept as sent). */
	static void parseMultipart( byte[] a_aBody, String a_strBoundary, Map<String, byte[]> a_oParts, Map<String, String> a_oFileNames )
	{
		String strBody = new String( a_aBody, StandardCharsets.ISO_8859_1 );
		String strDelimiter = "--" + a_strBoundary;
		int nPos = strBody.indexOf( strDelimiter );
		while( nPos >= 0 )
		{
			int nHeaderStart = nPos + strDelimiter.length();
			if( strBody.startsWith( "--", nHeaderStart ) )
				break;
			int nHeaderEnd = strBody.indexOf( "\r\n\r\n", nHeaderStart );
			int nNext = strBody.indexOf( "\r\n" + strDelimiter, nHeaderEnd );
			if( nHeaderEnd < 0 || nNext < 0 )
				break;
			String strHeaders = strBody.substring( nHeaderStart, nHeaderEnd );
			String strName = param( strHeaders, "name" );
			if( strName != null )
			{
				a_oParts.put( strName, strBody.substring( nHeaderEnd + 4, nNext ).getBytes( StandardCharsets.ISO_8859_1 ) );
				String strFileName = param( strHeaders, "filename" );
				if( strFileName != null )
					a_oFileNames.put( strName, strFileName );
			}
			nPos = nNext + 2;
		}
	}

	private static String param( String a_strHeaders, String a_strName )
	{
		int nAt = a_strHeaders.indexOf( " " + a_strName + "=\"" );
		if( nAt < 0 )
			nAt = a_strHeaders.indexOf( ";" + a_strName + "=\"" );
		if( nAt < 0 )
			return null;
		int nStart = nAt + a_strName.length() + 3;
		return a_strHeaders.substring( nStart, a_strHeaders.indexOf( '"', nStart ) );
	}

	private static String text( byte[] a_aPart )
	{
		return a_aPart == null ? null : new String( a_aPart, StandardCharsets.UTF_8 );
	}
}
