/*
 * Keeps one socket to the host and port from the transport config and exchanges packets as
 * newline-terminated JSON. connect() switches the status to Connecting under the instance lock and
 * starts a reader thread. That thread connects, writes the login packet, then decodes each
 * incoming line into a Packet for the packet observer until the stream ends or fails. sendPacket
 * parks packets in the pending pool until onLoginResult(true) sets mLoggedIn and flushes them;
 * after that, each packet enters the acking pool before it is written. closeSocket clears the
 * shared socket, output and login flag, moves unanswered packets back to pending and reports
 * Disconnected, which lets connect() run again.
 */
package com.nd.sdp.im.transportlayer.manager;

import android.os.Build;

import com.google.gson.JsonObject;
import com.nd.sdp.im.transportlayer.ConnObserver;
import com.nd.sdp.im.transportlayer.TransportConfigManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.TransportManager;
import com.nd.sdp.im.transportlayer.Utils.TplLog;
import com.nd.sdp.im.transportlayer.connection.ConnectionOperator;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.innnerManager.LoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.Packet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The connection to the IM server: a socket to the configured host, one json packet per line.
 * Once connected it logs the user in; requests wait in the pending pool until the login succeeds.
 */
public class DefaultTransportManager implements TransportManager, ConnectionOperator {
    private static final String TAG = "TPL-Transport";
    /**
     * Bounds only the TCP connect; no read timeout is set, so readLine blocks until data arrives,
     * the peer closes or the socket is closed.
     */
    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;

    /** counts on from the start time (seconds), so a packet cached by an earlier run keeps its own number */
    private final AtomicInteger mSeq = new AtomicInteger((int) (System.currentTimeMillis() / 1000));
    private volatile IMConnectionLayerStatus mStatus = IMConnectionLayerStatus.Disconnected;
    /**
     * Set only by a successful onLoginResult and cleared by closeSocket; it decides whether
     * sendPacket writes or queues.
     */
    private volatile boolean mLoggedIn;
    private Socket mSocket;
    private OutputStream mOutput;

    @Override
    public void connect() {
        synchronized (this) {
            // Any status other than Disconnected makes this a no-op, and checking and switching
            // under the lock means two racing calls start at most one reader thread.
            if (mStatus != IMConnectionLayerStatus.Disconnected) {
                return;
            }
            setStatus(IMConnectionLayerStatus.Connecting);
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                connectAndRead();
            }
        }, "im-connection");
        reader.setDaemon(true);
        reader.start();
    }

    private void connectAndRead() {
        Socket socket = new Socket();
        try {
            TransportConfigManager config = TransportLayerFactory.getInstance().getTransportConfigManager();
            // A timeout or unreachable host throws here; the catch logs it and closeSocket still
            // runs, so the status returns to Disconnected.
            socket.connect(new InetSocketAddress(config.getHost(), config.getPort()), CONNECT_TIMEOUT_MS);
            synchronized (this) {
                mSocket = socket;
                mOutput = socket.getOutputStream();
            }
            setStatus(IMConnectionLayerStatus.Connected);
            // Login goes through write directly and bypasses both pools, while sendPacket keeps
            // queueing until the server's reply reaches onLoginResult.
            login();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                Packet packet = TransportLayerInnerFactory.getInstance().getGson().fromJson(line, Packet.class);
                TransportLayerInnerFactory.getInstance().getPacketTransportObserver().onPacketReceived(packet);
            }
        } catch (Exception e) {
            TplLog.log(TAG, "connection lost: " + e);
        }
        closeSocket(socket);
    }

    private void login() {
        LoginInfoProvider loginInfo = TransportLayerInnerFactory.getInstance().getLoginInfoProvider();
        JsonObject content = new JsonObject();
        content.addProperty("uid", loginInfo.getUserID());
        content.addProperty("token", loginInfo.getToken());
        content.addProperty("platform", 3); // android
        content.addProperty("device_name", Build.MODEL);
        content.addProperty("device_id", Build.FINGERPRINT);
        write(new Packet(Packet.LOGIN, nextSeq(), content.toString()));
    }

    private void closeSocket(Socket socket) {
        synchronized (this) {
            // A different current socket means this one is stale, so nothing is touched; a null
            // mSocket, as after a failed connect, still proceeds so the status is reset.
            if (mSocket != socket && mSocket != null) {
                return;
            }
            mSocket = null;
            mOutput = null;
            mLoggedIn = false;
        }
        try {
            // Closing unblocks the reader thread's readLine with an exception, and its own
            // closeSocket call then repeats the cleanup without a second status report.
            socket.close();
        } catch (Exception ignored) {
        }
        // requests without their reply go again on the next connection
        for (Packet packet : TransportLayerInnerFactory.getInstance().getAckingPacketPool().takeAll()) {
            // Unanswered packets join the end of the pending queue, in the order they were first
            // sent.
            TransportLayerInnerFactory.getInstance().getPendingPacketPool().add(packet);
        }
        setStatus(IMConnectionLayerStatus.Disconnected);
    }

    private void setStatus(IMConnectionLayerStatus status) {
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        TplLog.log(TAG, "status " + status.getDesc());
        // Listeners run on the thread that changed the status: the connect caller for Connecting,
        // while it holds the instance lock, and the reader thread for Connected.
        for (ConnObserver observer : TransportLayerFactory.getInstance().getConnObserverList()) {
            observer.onConnectionStatusChanged(status);
        }
        TransportLayerFactory.getInstance().getNotificationOperator().getNotifier().onConnectStatusChanged(status.getValue());
    }

    /**
     * Synchronized so concurrent writers never interleave lines and closeSocket cannot null
     * mOutput mid-write; false means the packet was not sent.
     */
    private synchronized boolean write(Packet packet) {
        if (mOutput == null) {
            return false;
        }
        try {
            String line = TransportLayerInnerFactory.getInstance().getGson().toJson(packet) + "\n";
            mOutput.write(line.getBytes(StandardCharsets.UTF_8));
            mOutput.flush();
            return true;
        } catch (Exception e) {
            TplLog.log(TAG, "write failed: " + e);
            return false;
        }
    }

    @Override
    public void disconnect() {
        Socket socket;
        synchronized (this) {
            socket = mSocket;
        }
        if (socket != null) {
            closeSocket(socket);
        }
    }

    @Override
    public boolean isConnected() {
        return mStatus == IMConnectionLayerStatus.Connected;
    }

    @Override
    public IMConnectionLayerStatus getConnectionStatus() {
        return mStatus;
    }

    @Override
    public void sendPacket(Packet packet) {
        TransportLayerInnerFactory inner = TransportLayerInnerFactory.getInstance();
        synchronized (this) {
            if (!mLoggedIn) {
                inner.getPendingPacketPool().add(packet);
                return;
            }
            inner.getAckingPacketPool().add(packet);
        }
        // A failed write takes the packet back out of the acking pool by seq and queues it again
        // for the next login.
        if (!write(packet)) {
            inner.getAckingPacketPool().remove(packet.getSeq());
            inner.getPendingPacketPool().add(packet);
        }
    }

    @Override
    public int nextSeq() {
        return mSeq.incrementAndGet();
    }

    @Override
    public void onLoginResult(boolean success) {
        if (!success) {
            TransportLayerInnerFactory.getInstance().getLoginInfoProvider().clear();
            disconnect();
            return;
        }
        synchronized (this) {
            // Set before the flush so the sendPacket calls below write instead of queueing back
            // into the pool being drained.
            mLoggedIn = true;
        }
        for (Packet packet : TransportLayerInnerFactory.getInstance().getPendingPacketPool().takeAll()) {
            sendPacket(packet);
        }
    }
}
