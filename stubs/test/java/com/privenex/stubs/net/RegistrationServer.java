// Stand-in for the user registration and usage-statistics server (GET / probe, POST /api/AddUserInfo.aspx, POST /api/AddUserStat.aspx).
package com.privenex.stubs.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Keeps registered users by email. AddUserInfo answers "OK" or "ERROR=&lt;code&gt;" on its first
 * line: 100/101 user name missing/too long, 110/111/112 email missing/too long/malformed,
 * 200/201 locale, 210/211 kfield, 220/221 info, 300 email already registered. AddUserStat stores
 * the "value/name;" list and answers "True".
 */
public class RegistrationServer extends StandInServer
{
	public static final int MAX_USERNAME = 50;
	public static final int MAX_EMAIL = 100;

	private static final Pattern EMAIL = Pattern.compile(
			"[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
			+ "@([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}" );
	private static final Pattern LOCALE = Pattern.compile( "[a-z]{2,3}(_[A-Z]{2})?(_\\w+)?" );
	private static final Pattern KFIELD = Pattern.compile( "[A-Za-z0-9]{1,64}" );
	private static final Pattern INFO = Pattern.compile( "([^/;]*/[a-z_]+;)*[^/;]*/[a-z_]+;?" );

	private final Map<String, Map<String, String>> m_oUsers = new LinkedHashMap<String, Map<String, String>>();
	private final List<Map<String, String>> m_oStats = new ArrayList<Map<String, String>>();

	@Override
	protected void register()
	{
		handle( "/", new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				String strPath = a_oExchange.getRequestURI().getPath();
				if( strPath.equals( "/api/AddUserInfo.aspx" ) )
				{
					if( isMethod( a_oExchange, "POST" ) )
						reply( a_oExchange, 200, "text/plain; charset=utf-8", addUser( parseFormBody( a_oExchange ) ) + "\r\n" );
				}
				else if( strPath.equals( "/api/AddUserStat.aspx" ) )
				{
					if( isMethod( a_oExchange, "POST" ) )
						reply( a_oExchange, 200, "text/plain; charset=utf-8", addStat( parseFormBody( a_oExchange ) ) + "\r\n" );
				}
				else if( strPath.equals( "/" ) )
					reply( a_oExchange, 200, "text/plain", "OK" );
				else
					reply( a_oExchange, 404, "text/plain", "not found" );
			}
		} );
	}

	synchronized String addUser( Map<String, String> a_oForm )
	{
		String strName = a_oForm.get( "username" );
		if( empty( strName ) )							return "ERROR=100";
		if( strName.length() > MAX_USERNAME )			return "ERROR=101";
		String strEmail = a_oForm.get( "email" );
		if( empty( strEmail ) )							return "ERROR=110";
		if( strEmail.length() > MAX_EMAIL )				return "ERROR=111";
		if( !EMAIL.matcher( strEmail ).matches() )		return "ERROR=112";
		String strLocale = a_oForm.get( "locale" );
		if( empty( strLocale ) )						return "ERROR=200";
		if( !LOCALE.matcher( strLocale ).matches() )	return "ERROR=201";
		String strKField = a_oForm.get( "kfield" );
		if( empty( strKField ) )						return "ERROR=210";
		if( !KFIELD.matcher( strKField ).matches() )	return "ERROR=211";
		String strInfo = a_oForm.get( "info" );
		if( empty( strInfo ) )							return "ERROR=220";
		if( !INFO.matcher( strInfo ).matches() )		return "ERROR=221";
		String strKey = strEmail.toLowerCase();
		if( m_oUsers.containsKey( strKey ) )			return "ERROR=300";
		m_oUsers.put( strKey, new LinkedHashMap<String, String>( a_oForm ) );
		return "OK";
	}

	synchronized String addStat( Map<String, String> a_oForm )
	{
		String strInfo = a_oForm.get( "info" );
		if( empty( strInfo ) || !INFO.matcher( strInfo ).matches() )
			return "False";
		Map<String, String> oValues = new LinkedHashMap<String, String>();
		for( String strPair : strInfo.split( ";" ) )
		{
			int nSlash = strPair.lastIndexOf( '/' );
			oValues.put( strPair.substring( nSlash + 1 ), strPair.substring( 0, nSlash ) );
		}
		if( !oValues.containsKey( "model" ) || !oValues.containsKey( "date_update" ) )
			return "False";
		m_oStats.add( oValues );
		return "True";
	}

	/** The form each registered user was sent with, by lower-case email. */
	public synchronized Map<String, Map<String, String>> users()
	{
		return Collections.unmodifiableMap( new LinkedHashMap<String, Map<String, String>>( m_oUsers ) );
	}

	/** Each accepted statistics report as name to value. */
	public synchronized List<Map<String, String>> stats()
	{
		return new ArrayList<Map<String, String>>( m_oStats );
	}

	private static boolean empty( String a_str )
	{
		return a_str == null || a_str.trim().length() == 0;
	}
}
