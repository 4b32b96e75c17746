/*
 * Reports the stored counters to a server in one form POST and records the outcome in mResult. The
 * constructor resolves the URL and calls PatternUpdateWorker.doInBackground itself, so the request
 * finishes on the constructing thread before the constructor returns. The single "info" field
 * holds the model, a fixed app version, the locale, a GMT timestamp, then
 * UserPatternConfig.getStringPreference's counter list.
 */
package com.privenex.registration;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;

import com.privenex.common.ServerUrl;
import com.privenex.filemanager.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UserPatternUpdate
{
	private String mUrl = null;
	/**
	 * Stays 0 until a reply is read; becomes 1 only when the reply's first line is exactly "True",
	 * 16 when there is no line, 17 on a checked exception, and stays 0 for any other reply.
	 */
	public int mResult = 0;
	private Context m_Context = null;

	public UserPatternUpdate(Context context)
	{
		StrictMode.enableDefaults();
		m_Context = context;

		PatternUpdateWorker worker = new PatternUpdateWorker(ServerUrl.get(context, R.string.url_user_stat));
		worker.doInBackground();
	}

	/**
	 * Sends the counters on a worker thread, since the constructor does the request on its caller's
	 * thread. Once the server accepts them (mResult 1) they start again from 0, so each report
	 * holds the use since the previous one.
	 */
	public static void sendUserPattern(final Context context)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				if (new UserPatternUpdate(context).mResult == 1)
					UserPatternConfig.getInstance().initializeSettings(context);
			}
		}).start();
	}

	class PatternUpdateWorker extends AsyncTask<Void, Void, Void>
	{
		public PatternUpdateWorker(String url)
		{
			// Stores the URL in the enclosing object's mUrl, which doInBackground reads when it
			// builds the POST.
			mUrl = url;
		}

		protected Void doInBackground(Void... unsed)
		{
			try
			{
				String locale = Locale.getDefault().toString();

				Date CurDate = Calendar.getInstance().getTime();

				// Formats the time in GMT as 14 digits, from year down to second, so the stamp
				// does not depend on the device's time zone.
				SimpleDateFormat form = new SimpleDateFormat("yyyyMMddHHmmss");
				TimeZone tz = TimeZone.getTimeZone("GMT+0:00");
				form.setTimeZone(tz);

				final String StrTime = form.format(CurDate);

				String model = Build.MODEL;
				String info = model + "/model;";
				info += ( "1" + "/app_version;" );
				info += ( locale + "/locale;" );
				info += ( StrTime + "/date_update;" );

				UserPatternConfig upconfig = UserPatternConfig.getInstance();
				String patternfield = upconfig.getStringPreference(m_Context);

				info += (patternfield);

				HttpClient client = new DefaultHttpClient();
				// Connect and read waits are capped at 5000 ms; a timeout throws a checked
				// exception that ends as mResult 17.
				client.getParams().setParameter( "http.protocol.expect-continue", false );
				client.getParams().setParameter( "http.connection.timeout", 5000 );
				client.getParams().setParameter( "http.socket.timeout", 5000 );

				final HttpPost httppost = new HttpPost(mUrl);

				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

				postParameters.add(new BasicNameValuePair("info", info));

				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity( postParameters, "UTF-8");

				httppost.setEntity(formEntity);

				HttpResponse response = client.execute(httppost);

				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String result = in.readLine();
				in.close();

				if ( result == null )
					mResult = 16;	// no response
				else
				{
					 if ( result.compareTo("True") == 0 )
						mResult = 1;	// success
				}
			}
			catch (RuntimeException e)
			{
				// Runtime exceptions are passed on, not recorded as 17, so they leave the
				// constructor and end the thread that sendUserPattern started.
				throw e;
			}
			catch (Exception e)
			{
				mResult = 17;	// network failure
			}

			return null;
		}
	}
}
