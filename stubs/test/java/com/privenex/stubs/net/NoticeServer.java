// Stand-in for the notice server (POST /api/GetNoticeInfo.aspx, answering the MainURL/NoticeURL/NoticeList/NoticeLimitDate XML; GET /help/<lang> and /notice/<lang>/<n> pages).
package com.privenex.stubs.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Keeps notices per language code (kr, en, jp, ch, etc) and device type ("t" tablet). A request
 * gets the help page of its language as MainURL, the notice page as NoticeURL, one NoticeList per
 * notice still in force, and the latest limit date (yyyyMMdd) among them.
 */
public class NoticeServer extends StandInServer
{
	static class Notice
	{
		String m_strLang, m_strDeviceType, m_strTitle, m_strLimitDate;
	}

	private final List<Notice> m_oNotices = new ArrayList<Notice>();
	private final List<Map<String, String>> m_oRequests = new ArrayList<Map<String, String>>();

	/** a_strLimitDate is yyyyMMdd; the notice is sent until that day has passed. */
	public synchronized void addNotice( String a_strLang, String a_strDeviceType, String a_strTitle, String a_strLimitDate )
	{
		Notice oNotice = new Notice();
		oNotice.m_strLang = a_strLang;
		oNotice.m_strDeviceType = a_strDeviceType;
		oNotice.m_strTitle = a_strTitle;
		oNotice.m_strLimitDate = a_strLimitDate;
		m_oNotices.add( oNotice );
	}

	public String helpUrl( String a_strLang )
	{
		return baseUrl() + "/help/" + a_strLang;
	}

	/** The forms the notice requests were sent with. */
	public synchronized List<Map<String, String>> requests()
	{
		return new ArrayList<Map<String, String>>( m_oRequests );
	}

	@Override
	protected void register()
	{
		handle( "/api/GetNoticeInfo.aspx", new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				if( !isMethod( a_oExchange, "POST" ) )
					return;
				Map<String, String> oForm = parseFormBody( a_oExchange );
				String strLang = oForm.get( "lang" );
				if( strLang == null || oForm.get( "device_type" ) == null || oForm.get( "product_code" ) == null )
				{
					reply( a_oExchange, 400, "text/plain", "lang, device_type and product_code are required" );
					return;
				}
				reply( a_oExchange, 200, "text/xml; charset=utf-8", noticeXml( oForm, strLang ) );
			}
		} );
		handle( "/help/", new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				reply( a_oExchange, 200, "text/html; charset=utf-8", "<html><body><h1>Help</h1></body></html>" );
			}
		} );
		handle( "/notice/", new HttpHandler()
		{
			@Override
			public void handle( HttpExchange a_oExchange ) throws IOException
			{
				String[] aParts = a_oExchange.getRequestURI().getPath().split( "/" );
				Notice oNotice = null;
				synchronized( NoticeServer.this )
				{
					if( aParts.length == 4 && aParts[3].matches( "\\d+" ) && Integer.parseInt( aParts[3] ) < m_oNotices.size() )
						oNotice = m_oNotices.get( Integer.parseInt( aParts[3] ) );
				}
				if( oNotice == null )
					reply( a_oExchange, 404, "text/plain", "no such notice" );
				else
					reply( a_oExchange, 200, "text/html; charset=utf-8", "<html><body>" + xmlEscape( oNotice.m_strTitle ) + "</body></html>" );
			}
		} );
	}

	synchronized String noticeXml( Map<String, String> a_oForm, String a_strLang )
	{
		m_oRequests.add( a_oForm );
		String strToday = new SimpleDateFormat( "yyyyMMdd" ).format( new Date() );
		StringBuilder oXml = new StringBuilder( "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NoticeInfo>\n" );
		oXml.append( "<MainURL>" ).append( xmlEscape( helpUrl( a_strLang ) ) ).append( "</MainURL>\n" );
		oXml.append( "<NoticeURL>" ).append( xmlEscape( baseUrl() + "/notice/" + a_strLang ) ).append( "</NoticeURL>\n" );
		String strLimit = null;
		for( int i = 0; i < m_oNotices.size(); i++ )
		{
			Notice oNotice = m_oNotices.get( i );
			if( !oNotice.m_strLang.equals( a_strLang ) || !oNotice.m_strDeviceType.equals( a_oForm.get( "device_type" ) )
					|| oNotice.m_strLimitDate.compareTo( strToday ) < 0 )
				continue;
			oXml.append( "<NoticeList url=\"" ).append( xmlEscape( baseUrl() + "/notice/" + a_strLang + "/" + i ) )
				.append( "\" title=\"" ).append( xmlEscape( oNotice.m_strTitle ) ).append( "\"/>\n" );
			if( strLimit == null || oNotice.m_strLimitDate.compareTo( strLimit ) > 0 )
				strLimit = oNotice.m_strLimitDate;
		}
		if( strLimit != null )
			oXml.append( "<NoticeLimitDate>" ).append( strLimit ).append( "</NoticeLimitDate>\n" );
		oXml.append( "</NoticeInfo>\n" );
		return oXml.toString();
	}
}
