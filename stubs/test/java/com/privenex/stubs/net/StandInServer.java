// Stand-in base: a small HTTP server on 127.0.0.1 (com.sun.net.httpserver) shared by the network stand-ins of this package.
package com.privenex.stubs.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Binds a free port on 127.0.0.1; subclasses add their paths in {@link #register()}. */
public abstract class StandInServer
{
	protected HttpServer m_oServer;

	public synchronized StandInServer start() throws IOException
	{
		if( m_oServer == null )
		{
			m_oServer = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
			register();
			m_oServer.start();
		}
		return this;
	}

	public synchronized void stop()
	{
		if( m_oServer != null )
		{
			m_oServer.stop( 0 );
			m_oServer = null;
		}
	}

	/** http://127.0.0.1:port, without a trailing slash. */
	public String baseUrl()
	{
		return "http://127.0.0.1:" + m_oServer.getAddress().getPort();
	}

	protected abstract void register();

	protected void handle( String a_strPath, final HttpHandler a_oHandler )
	{
		m_oServer.createContext( a_strPath, new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				try
				{
					a_oHandler.handle( a_oExchange );
				}
				catch( RuntimeException e )
				{
					reply( a_oExchange, 500, "text/plain", String.valueOf( e ) );
				}
				finally
				{
					a_oExchange.close();
				}
			}
		} );
	}

	protected static byte[] readBody( HttpExchange a_oExchange ) throws IOException
	{
		InputStream oIn = a_oExchange.getRequestBody();
		ByteArrayOutputStream oOut = new ByteArrayOutputStream();
		byte[] aBuf = new byte[4096];
		int nRead;
		while( (nRead = oIn.read( aBuf )) != -1 )
			oOut.write( aBuf, 0, nRead );
		return oOut.toByteArray();
	}

	/** Parses a query string or an x-www-form-urlencoded body; names keep their first value. */
	protected static Map<String, String> parseForm( String a_strForm )
	{
		Map<String, String> oMap = new LinkedHashMap<String, String>();
		if( a_strForm == null || a_strForm.length() == 0 )
			return oMap;
		for( String strPair : a_strForm.split( "&" ) )
		{
			int nEq = strPair.indexOf( '=' );
			String strName = nEq < 0 ? strPair : strPair.substring( 0, nEq );
			String strValue = nEq < 0 ? "" : strPair.substring( nEq + 1 );
			try
			{
				strName = URLDecoder.decode( strName, "UTF-8" );
				strValue = URLDecoder.decode( strValue, "UTF-8" );
			}
			catch( Exception e )
			{
				// a value that is not valid percent-encoding is kept as sent
			}
			if( !oMap.containsKey( strName ) )
				oMap.put( strName, strValue );
		}
		return oMap;
	}

	protected static Map<String, String> parseFormBody( HttpExchange a_oExchange ) throws IOException
	{
		return parseForm( new String( readBody( a_oExchange ), StandardCharsets.UTF_8 ) );
	}

	protected static void reply( HttpExchange a_oExchange, int a_nStatus, String a_strType, String a_strBody ) throws IOException
	{
		reply( a_oExchange, a_nStatus, a_strType, a_strBody.getBytes( StandardCharsets.UTF_8 ) );
	}

	protected static void reply( HttpExchange a_oExchange, int a_nStatus, String a_strType, byte[] a_aBody ) throws IOException
	{
		a_oExchange.getResponseHeaders().set( "Content-Type", a_strType );
		a_oExchange.sendResponseHeaders( a_nStatus, a_aBody.length == 0 ? -1 : a_aBody.length );
		if( a_aBody.length > 0 )
		{
			OutputStream oOut = a_oExchange.getResponseBody();
			oOut.write( a_aBody );
			oOut.close();
		}
	}

	protected static boolean isMethod( HttpExchange a_oExchange, String a_strMethod ) throws IOException
	{
		if( a_oExchange.getRequestMethod().equalsIgnoreCase( a_strMethod ) )
			return true;
		reply( a_oExchange, 405, "text/plain", "method not allowed" );
		return false;
	}

	protected static String xmlEscape( String a_str )
	{
		return a_str.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" );
	}
}
