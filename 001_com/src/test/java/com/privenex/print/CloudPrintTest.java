package com.privenex.print;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.stubs.net.CloudPrintServer;
import com.privenex.stubs.net.NetStandIns;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Printer search and job submit, as the print dialogs run them, against the cloud print stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudPrintTest
{
	private NetStandIns m_oNet;
	/**
	 * Every message the handler has seen, in arrival order; await scans it from the start.
	 */
	private final List<Message> m_oMessages = new ArrayList<Message>();
	private final Handler m_oHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message a_oMsg) {
			// The looper recycles a message once handleMessage returns, so a copy is kept to leave
			// what and the data bundle readable later.
			Message oCopy = Message.obtain(a_oMsg);
			m_oMessages.add(oCopy);
		}
	};

	@Before
	public void setUp() throws Exception
	{
		m_oNet = NetStandIns.startAll(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown()
	{
		m_oNet.stopAll();
	}

	/**
	 * Polls up to 200 rounds. Each round sleeps 25 ms so the worker thread can post, then idles
	 * the main looper so the handler receives it. That gives about 5 s before failing.
	 */
	private Message await(int a_nWhat) throws Exception
	{
		for (int i = 0; i < 200; i++) {
			for (Message oMsg : m_oMessages)
				if (oMsg.what == a_nWhat)
					return oMsg;
			Thread.sleep(25);
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
		fail("no message " + a_nWhat);
		// Never reached, because fail throws.
		return null;
	}

	@Test
	public void listsPrintersAndSubmitsADocument() throws Exception
	{
		Activity oActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Printers are added in this order, and the test expects the list to return them in the
		// same order.
		m_oNet.cloudPrint.addAccount("reader@example.com", "secret");
		m_oNet.cloudPrint.addPrinter("reader@example.com", "printer-1", "Office Laser");
		m_oNet.cloudPrint.addPrinter("reader@example.com", "printer-2", "Colour Inkjet");

		// the device's Google account hands out the "cloudprint" token
		Account oAccount = new Account("reader@example.com", "com.google");
		AccountManager oManager = AccountManager.get(oActivity);
		shadowOf(oManager).addAccount(oAccount);
		oManager.setAuthToken(oAccount, "cloudprint", m_oNet.cloudPrint.issueToken("reader@example.com"));

		new PrinterListThread(oActivity, oManager, oManager.getAccountsByType("com.google"), m_oHandler, "", 0).start();
		// The list result bundle holds the JSON under "jsonData" and the token that was used under
		// "token".
		Bundle oList = await(1000).getData();
		JSONObject oJson = new JSONObject(oList.getString("jsonData"));
		assertEquals(2, oJson.getJSONArray("printers").length());
		assertEquals("Office Laser", oJson.getJSONArray("printers").getJSONObject(0).getString("displayName"));
		String strPrinterId = oJson.getJSONArray("printers").getJSONObject(0).getString("id");

		File oDocument = new File(oActivity.getFilesDir(), "report.pdf");
		byte[] aContent = "%PDF-1.4\n% stand-in page\n".getBytes("UTF-8");
		FileOutputStream oOut = new FileOutputStream(oDocument);
		oOut.write(aContent);
		oOut.close();
		// The last argument 2 is checked below as a capability value "2" in the recorded job.
		new PrinterSubmitThread(oActivity, m_oHandler, oList.getString("token"), strPrinterId, "application/pdf", oDocument.getAbsolutePath(), 2).start();
		await(1002);

		assertEquals(1, m_oNet.cloudPrint.jobs().size());
		CloudPrintServer.Job oJob = m_oNet.cloudPrint.jobs().get(0);
		assertEquals("printer-1", oJob.printerId);
		assertEquals("application/pdf", oJob.contentType);
		// The submit uses the file path as the job title.
		assertEquals(oDocument.getAbsolutePath(), oJob.title);
		assertTrue(oJob.capabilities.contains("\"value\":\"2\""));
		assertTrue(Arrays.equals(aContent, oJob.content));
	}
}
