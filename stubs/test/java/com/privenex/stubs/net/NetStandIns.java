// Stand-in wiring: starts the network stand-ins of this package on 127.0.0.1 and points the app's server URL settings ("server_urls" preferences) at them.
package com.privenex.stubs.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.privenex.common.ServerUrl;

import java.io.IOException;

/**
 * One set of running stand-ins. {@link #pointAt(Context)} writes every setting named in
 * res/values/network.xml, so no run reaches an outside address.
 */
public class NetStandIns
{
	public final RegistrationServer registration = new RegistrationServer();
	public final NoticeServer notice = new NoticeServer();
	public final LiveUpdateServer liveUpdate = new LiveUpdateServer();
	public final CloudPrintServer cloudPrint = new CloudPrintServer();
	public final WikipediaServer wikipedia = new WikipediaServer();

	public static NetStandIns startAll( Context a_oContext ) throws IOException
	{
		NetStandIns oStandIns = new NetStandIns();
		oStandIns.registration.start();
		oStandIns.notice.start();
		oStandIns.liveUpdate.start();
		oStandIns.cloudPrint.start();
		oStandIns.wikipedia.start();
		oStandIns.pointAt( a_oContext );
		return oStandIns;
	}

	public void pointAt( Context a_oContext )
	{
		SharedPreferences.Editor oEdit = a_oContext.getSharedPreferences( ServerUrl.PREFERENCE_NAME, Context.MODE_PRIVATE ).edit();
		oEdit.putString( "url_network_probe", registration.baseUrl() + "/" );
		oEdit.putString( "url_user_registration", registration.baseUrl() + "/api/AddUserInfo.aspx" );
		oEdit.putString( "url_user_stat", registration.baseUrl() + "/api/AddUserStat.aspx" );
		oEdit.putString( "url_notice", notice.baseUrl() + "/api/GetNoticeInfo.aspx" );
		oEdit.putString( "url_notice_sub", notice.baseUrl() + "/api/GetNoticeInfo.aspx" );
		oEdit.putString( "url_version_check", liveUpdate.baseUrl() + "/update/tablet/office_update.xml" );
		oEdit.putString( "url_update", liveUpdate.baseUrl() + "/update/tablet/update.xml" );
		oEdit.putString( "url_update_sub", liveUpdate.baseUrl() + "/update/tablet/update.xml" );
		oEdit.putString( "url_cloud_print", cloudPrint.baseUrl() + "/cloudprint" );
		oEdit.putString( "url_client_login", cloudPrint.baseUrl() + "/accounts/ClientLogin" );
		oEdit.putString( "url_wikipedia", wikipedia.baseUrl() + "/%s" );
		oEdit.commit();
	}

	public void stopAll()
	{
		registration.stop();
		notice.stop();
		liveUpdate.stop();
		cloudPrint.stop();
		wikipedia.stop();
	}
}
