package com.privenex.broadcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.broadcast.command.ClientCommandManager;
import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.broadcast.command.message.BroadcastInfoMessage;
import com.privenex.broadcast.command.message.CmdDefine;
import com.privenex.broadcast.command.message.CommandMessageResponse;
import com.privenex.broadcast.command.message.PageMoveMessage;
import com.privenex.broadcast.common.BroadcastInfo;
import com.privenex.broadcast.data.BroadcastData;
import com.privenex.broadcast.define.BCConfig;
import com.privenex.broadcast.socket.ConnectedSocket;
import com.privenex.broadcast.wifi.WiFiFindServerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Host and attendee of one room on 127.0.0.1: the room found, wrong then right password, the
 * document, a page move, and the host's end. Robolectric only for Handler, WifiManager and the
 * activity's files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BroadcastCommandTest
{
	private final LinkedBlockingQueue<Message> mMessages = new LinkedBlockingQueue<Message>();

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			mMessages.add(Message.obtain(msg));
		}
	};

	private Message await(int what) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Message msg = mMessages.poll(50, TimeUnit.MILLISECONDS);
			if (msg != null && msg.what == what)
				return msg;
			if (msg != null && msg.what == 11)
				fail("connection failed");
		}
		fail("no message " + what);
		return null;
	}

	@Test
	public void attendeeJoinsReceivesTheDocumentAndFollowsTheHost() throws Exception
	{
		byte[] content = new byte[100 * 1024];
		new Random(1).nextBytes(content);
		File doc = File.createTempFile("room", ".pdf");
		Files.write(doc.toPath(), content);

		ServerCommandManager server = ServerCommandManager.getInstance();
		ClientCommandManager client = ClientCommandManager.getInstance();
		BCConfig.setFilePath(doc.getPath());
		BCConfig.setWidth(800);
		BCConfig.setHeight(600);
		server.setBroadcastInfo("Lesson", "secret", true, false, true);
		server.startTCPServer();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).create().get();
			WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = Shadow.newInstanceOf(WifiInfo.class);
			Shadows.shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
			Shadows.shadowOf(wifiManager).setConnectionInfo(wifiInfo);
			WiFiFindServerThread finder = new WiFiFindServerThread(mHandler, wifiManager);
			finder.start();
			BroadcastData room = (BroadcastData) await(0).obj;
			finder.stopThread();
			assertEquals("Lesson", room.getRoomTitle());
			assertTrue(room.usePassword());

			client.connectSocket(0, room.getAccessInfo(), mHandler);
			ConnectedSocket socket = (ConnectedSocket) await(10).obj;

			BroadcastInfoMessage info = client.getBroadcastInfo(socket);
			assertEquals("Lesson", info.getSubject());
			assertTrue(info.isRequiredPassword());
			assertTrue(BroadcastInfo.getInstance().allowSave());

			assertEquals(ClientCommandManager.RESULT_FAIL_PASSWORD, client.checkBroadcastPassword(socket, "wrong"));
			assertEquals(ClientCommandManager.RESULT_SUCCESS, client.checkBroadcastPassword(socket, "secret"));

			client.startClient(activity, mHandler, socket, 400, 300);
			String path = (String) await(31).obj;
			assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
			assertEquals(0.5f, client.getWidthRation(), 0.0001f);

			long end = System.currentTimeMillis() + 5000;
			while (server.getCurrentClientCount() < 2 && System.currentTimeMillis() < end)
				Thread.sleep(20);
			assertEquals(2, server.getCurrentClientCount());

			client.setBroadcastHandler(mHandler);
			client.resumeClient();
			server.sendPageMove(3);
			await(100);
			CommandMessageResponse command = client.getCommand();
			assertNotNull(command);
			assertEquals(CmdDefine.Message.TP_PAGE_MOVE, command.getCommandType());
			PageMoveMessage pageMove = new PageMoveMessage();
			assertTrue(pageMove.convertStrToObj(command.getCommandValueString()));
			assertEquals(3, pageMove.getPageNumber());

			server.endServer();
			await(100);
			assertEquals(CmdDefine.Message.TP_STOP_SERVER, client.getCommand().getCommandType());
		} finally {
			server.endServer();
			client.endClient();
			doc.delete();
		}
	}
}
