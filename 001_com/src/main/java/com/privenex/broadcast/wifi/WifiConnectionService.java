/*
 * Opens an outgoing TCP connection on a background thread and reports the result through the
 * caller's Handler. connect replaces any earlier attempt, stores the handler and starts a
 * ConnectThread. On success the thread calls connected, which wraps the socket in a
 * WiFiConnectedSocket and posts CONNECT_SUCCESS with it as the message object; resolution or I/O
 * failures post CONNECT_FAIL instead. connect and connected are synchronized on the service, so a
 * new attempt and a finishing one do not interleave.
 */
package com.privenex.broadcast.wifi;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.privenex.broadcast.command.ServerCommandManager;
import com.privenex.broadcast.define.BCDefine;
import com.privenex.broadcast.socket.ConnectedSocket;
import com.privenex.broadcast.socket.WiFiConnectedSocket;
import com.privenex.broadcast.util.BCLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class WifiConnectionService {

    /**
     * Shared with the worker thread, which posts both success and failure messages to it.
     */
    private Handler mConnectedHandler = null;
    private ConnectThread mConnectThread;

    public WifiConnectionService() {

    }

    public synchronized void connect(String ip, int port, int timeout, Activity activity, Handler handler) {

        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }

        mConnectedHandler = handler;
        try {
            mConnectThread = new ConnectThread(ip, port, timeout);
            mConnectThread.start();
        } catch (Exception e) {

        }
    }

    /**
     * With isServer true and a ServerCommandManager present, the socket goes to
     * prepareClientConnect instead of the handler; ConnectThread always passes false, so its
     * connections go to the handler.
     */
    public synchronized void connected(Socket socket, boolean isServer) {

        ConnectedSocket mConnectedSocket = new WiFiConnectedSocket(socket);

        if (ServerCommandManager.getInstance() != null && isServer) {
            ServerCommandManager.getInstance().prepareClientConnect(mConnectedSocket, null);
        } else {
            Message msg = Message.obtain();
            msg.what = BCDefine.Action.CONNECT_SUCCESS;
            msg.obj = mConnectedSocket;
            mConnectedHandler.sendMessage(msg);
        }
    }

    private class ConnectThread extends Thread {

        private Socket mSocket;
        private int port;
        private String ip;
        private int mConnectTimeout;

        public ConnectThread(String server_ip, int server_port, int timeout) {
            super("ConnectThread");
            ip = server_ip;
            port = server_port;
            mConnectTimeout = timeout;
        }

        @Override
        public void run() {
            try {
                Socket sock = new Socket();
                sock.setReuseAddress(true);
                // Linger on with a zero timeout makes close reset the connection at once and
                // discard unsent data, instead of a graceful shutdown.
                sock.setSoLinger(true, 0);

                // InetSocketAddress resolves the host here; a name that cannot be resolved makes
                // connect throw UnknownHostException.
                SocketAddress sa = new InetSocketAddress(ip, port);

                // A positive timeout is in milliseconds; zero or less uses the blocking connect,
                // which waits with no time limit.
                if (mConnectTimeout > 0)
                    sock.connect(sa, mConnectTimeout);
                else
                    sock.connect(sa);

                mSocket = sock;

                connected(mSocket, false);
            } catch (UnknownHostException uhe) {
                // Failures are logged and posted as 11.
                BCLog.e("Command", "connect " + uhe.toString());
                mConnectedHandler.sendEmptyMessage(BCDefine.Action.CONNECT_FAIL);
            } catch (IOException ioe) {
                BCLog.e("Command", "connect " + ioe.toString());
                mConnectedHandler.sendEmptyMessage(BCDefine.Action.CONNECT_FAIL);
            }
        }

        public void cancel() {
            // the socket is only set once the connection succeeded
            if (mSocket == null)
                return;
            try {
                mSocket.close();
            } catch (IOException e) {
            }
        }
    }
}
