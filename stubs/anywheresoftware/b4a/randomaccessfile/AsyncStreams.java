// Stand-in for the B4A RandomAccessFile library's AsyncStreams (prefix mode): framed messages over a stream pair.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Prefix mode: every message travels as a 4-byte signed length (big or little endian) followed by
 * that many bytes. A reader thread raises "<eventname>_newdata(data() As Byte)" once per whole
 * message, then "<eventname>_terminated" when the peer closes or "<eventname>_error" on an IO error
 * (LastException holds it). A writer thread sends what Write queued. Events run on the main looper
 * with this object as sender; none is raised after Close.
 */
public class AsyncStreams {
    /** The largest message length accepted from the peer; a longer header is an error. */
    private static final int MAX_MESSAGE = 100_000_000;
    /** Messages Write may queue before it refuses more. */
    private static final int QUEUE_SIZE = 100;

    private Session session;

    /** Starts reading in and writing out in prefix mode; a session open before is closed first. */
    public void InitializePrefix(BA ba, InputStream in, boolean bigEndian, OutputStream out, String eventName) {
        Close();
        session = new Session(ba, in, out, bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN,
                eventName.toLowerCase(BA.cul));
        session.start();
    }

    /** Queues data as one message; false when not initialized, closed, ended or the queue is full. */
    public boolean Write(byte[] data) {
        Session s = session;
        return s != null && s.write(data);
    }

    /** Stops both threads and closes both streams; unsent messages are dropped. Harmless when not initialized. */
    public void Close() {
        Session s = session;
        session = null;
        if (s != null)
            s.close(false);
    }

    /** One InitializePrefix .. Close; its threads never touch a later session. */
    private final class Session {
        private final BA ba;
        private final InputStream in;
        private final OutputStream out;
        private final ByteOrder order;
        private final String eventName;
        private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>(QUEUE_SIZE);
        /** Set by Close (the app) or when the stream ended (peer closed or IO error). */
        private final AtomicBoolean ended = new AtomicBoolean();
        private volatile boolean closedByApp;
        private Thread reader, writer;

        Session(BA ba, InputStream in, OutputStream out, ByteOrder order, String eventName) {
            this.ba = ba;
            this.in = in;
            this.out = out;
            this.order = order;
            this.eventName = eventName;
        }

        void start() {
            reader = new Thread(new Runnable() {
                public void run() {
                    read();
                }
            }, "AsyncStreams.reader");
            writer = new Thread(new Runnable() {
                public void run() {
                    write();
                }
            }, "AsyncStreams.writer");
            reader.setDaemon(true);
            writer.setDaemon(true);
            reader.start();
            writer.start();
        }

        boolean write(byte[] data) {
            if (ended.get() || data == null)
                return false;
            return queue.offer(data.clone());
        }

        private void read() {
            byte[] header = new byte[4];
            try {
                while (!ended.get()) {
                    if (!readFully(header, true)) {
                        end(null); // the peer closed between messages
                        return;
                    }
                    int length = ByteBuffer.wrap(header).order(order).getInt();
                    if (length < 0 || length > MAX_MESSAGE)
                        throw new IOException("Invalid message length: " + length);
                    byte[] data = new byte[length];
                    readFully(data, false);
                    raise("_newdata", null, data);
                }
            } catch (EOFException e) {
                end(null); // the peer closed inside a message
            } catch (IOException e) {
                end(e);
            }
        }

        /** Fills buf; false on a clean end of stream before its first byte when allowEof. */
        private boolean readFully(byte[] buf, boolean allowEof) throws IOException {
            int n = 0;
            while (n < buf.length) {
                int r = in.read(buf, n, buf.length - n);
                if (r < 0) {
                    if (n == 0 && allowEof)
                        return false;
                    throw new EOFException("Stream ended inside a message.");
                }
                n += r;
            }
            return true;
        }

        private void write() {
            try {
                while (!ended.get()) {
                    byte[] data = queue.take();
                    byte[] frame = ByteBuffer.allocate(4 + data.length).order(order)
                            .putInt(data.length).put(data).array();
                    out.write(frame);
                    out.flush();
                }
            } catch (InterruptedException e) {
                // Close
            } catch (IOException e) {
                end(e);
            }
        }

        /** The stream ended by itself: raises terminated (error == null) or error, once, and closes. */
        private void end(IOException error) {
            if (!ended.compareAndSet(false, true))
                return; // already ended or closed by the app
            raise(error == null ? "_terminated" : "_error", error);
            close(true);
        }

        /** Posts the event to the main looper; dropped there if the app has closed this session. */
        private void raise(final String event, final IOException error, final Object... params) {
            BA.handler.post(new Runnable() {
                public void run() {
                    if (closedByApp)
                        return;
                    if (error != null)
                        BA.setLastException(error);
                    ba.raiseEvent2(AsyncStreams.this, false, eventName + event, false, params);
                }
            });
        }

        /** Stops both threads and closes both streams; byEnd when the stream ended by itself. */
        void close(boolean byEnd) {
            if (!byEnd)
                closedByApp = true;
            ended.set(true);
            queue.clear();
            if (writer != null && Thread.currentThread() != writer)
                writer.interrupt();
            try {
                in.close();
            } catch (IOException ignored) {
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
