// Stand-in for the B4A Network library's Socket and ServerSocket wrappers: plain java.net sockets.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

/** A TCP client socket. Connect runs on its own thread and raises "<eventname>_connected(successful)". */
public class SocketWrapper extends AbsObjectWrapper<Socket> {
    private String eventName;

    /** Creates a new unconnected socket; any socket held before is closed. */
    public void Initialize(String eventName) {
        Close();
        this.eventName = eventName.toLowerCase(BA.cul);
        setObject(new Socket());
    }

    /**
     * Connects on a background thread; raises "<eventname>_connected(successful As Boolean)" on the
     * main looper, with this wrapper as sender. On failure LastException holds the cause.
     */
    public void Connect(final BA ba, final String host, final int port, final int timeoutMs) {
        final Socket socket = getObject();
        if (socket == null)
            throw new RuntimeException("Object should first be initialized (Socket).");
        final String event = eventName + "_connected";
        Thread t = new Thread(new Runnable() {
            public void run() {
                Exception error = null;
                try {
                    socket.connect(new InetSocketAddress(host, port), timeoutMs);
                } catch (Exception e) {
                    error = e;
                }
                final Exception cause = error;
                BA.handler.post(new Runnable() {
                    public void run() {
                        // no event once the app has closed or re-initialized this socket
                        if (getObject() != socket)
                            return;
                        if (cause != null)
                            BA.setLastException(cause);
                        ba.raiseEvent2(SocketWrapper.this, false, event, false, new Object[]{cause == null});
                    }
                });
            }
        }, "SocketWrapper.Connect");
        t.setDaemon(true);
        t.start();
    }

    /** True while the socket is connected and not closed (a peer's close is not noticed here). */
    public boolean getConnected() {
        Socket s = getObject();
        return s != null && s.isConnected() && !s.isClosed();
    }

    public InputStream getInputStream() throws IOException {
        return getObject().getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return getObject().getOutputStream();
    }

    /** Closes the socket; afterwards IsInitialized is false. Harmless when not initialized. */
    public void Close() {
        Socket s = getObject();
        setObject(null);
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A TCP server socket bound on all interfaces. Each Listen accepts ONE connection on a background
     * thread and raises "<eventname>_newconnection(successful As Boolean, newSocket As SocketWrapper)".
     */
    public static class ServerSocketWrapper extends AbsObjectWrapper<ServerSocket> {
        private BA ba;
        private String eventName;
        /** The server socket an accept is pending on, or null when not listening. */
        private ServerSocket listening;

        /** Binds port at once; a server socket held before is closed first. */
        public void Initialize(BA ba, int port, String eventName) throws IOException {
            Close();
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
            ServerSocket ss = new ServerSocket();
            try {
                ss.setReuseAddress(true);
                ss.bind(new InetSocketAddress(port));
            } catch (IOException e) {
                ss.close();
                throw e;
            }
            setObject(ss);
        }

        /** Starts accepting one connection; a no-op while an accept is already pending. */
        public void Listen() {
            final ServerSocket ss = getObject();
            if (ss == null)
                throw new RuntimeException("Object should first be initialized (ServerSocket).");
            synchronized (this) {
                if (listening == ss)
                    return;
                listening = ss;
            }
            final BA eventBA = ba;
            final String event = eventName + "_newconnection";
            Thread t = new Thread(new Runnable() {
                public void run() {
                    Socket accepted = null;
                    IOException error = null;
                    try {
                        accepted = ss.accept();
                    } catch (IOException e) {
                        error = e;
                    }
                    synchronized (ServerSocketWrapper.this) {
                        if (listening == ss)
                            listening = null;
                    }
                    if (accepted == null && ss.isClosed())
                        return; // closed by the app: no event
                    final Socket socket = accepted;
                    final IOException cause = error;
                    BA.handler.post(new Runnable() {
                        public void run() {
                            if (getObject() != ss) {
                                // closed or re-initialized meanwhile: drop a late connection
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                                return;
                            }
                            SocketWrapper sw = new SocketWrapper();
                            if (socket != null)
                                sw.setObject(socket);
                            else
                                BA.setLastException(cause);
                            eventBA.raiseEvent2(ServerSocketWrapper.this, false, event, false,
                                    new Object[]{socket != null, sw});
                        }
                    });
                }
            }, "ServerSocketWrapper.Listen");
            t.setDaemon(true);
            t.start();
        }

        /**
         * The device's Wi-Fi address as WifiManager reports it, as a dotted quad; "127.0.0.1" when
         * that is 0 or cannot be read.
         */
        public String GetMyIP() {
            Context c = ba != null && ba.context != null ? ba.context : BA.applicationContext;
            int ip = 0;
            try {
                WifiManager wm = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wm != null && wm.getConnectionInfo() != null)
                    ip = wm.getConnectionInfo().getIpAddress();
            } catch (RuntimeException e) {
                ip = 0;
            }
            if (ip == 0)
                return "127.0.0.1";
            // the int holds the first octet in its lowest byte
            return String.format(Locale.US, "%d.%d.%d.%d",
                    ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >>> 24) & 0xff);
        }

        /** Closes the server socket; a pending accept ends without an event. */
        public void Close() {
            ServerSocket ss = getObject();
            setObject(null);
            synchronized (this) {
                listening = null;
            }
            if (ss != null) {
                try {
                    ss.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
