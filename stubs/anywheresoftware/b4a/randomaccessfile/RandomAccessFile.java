// Stand-in for the B4A RandomAccessFile library: reads at given positions of a file.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class RandomAccessFile {
    /** The position after the last read. */
    public long CurrentPosition;
    private FileChannel channel;
    private ByteOrder order = ByteOrder.BIG_ENDIAN;

    public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
        Initialize2(dir, fileName, readOnly, false);
    }

    public void Initialize2(String dir, String fileName, boolean readOnly, boolean littleEndian) throws IOException {
        channel = new java.io.RandomAccessFile(new java.io.File(dir, fileName), readOnly ? "r" : "rw").getChannel();
        order = littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
    }

    public long getSize() throws IOException {
        return channel.size();
    }

    private ByteBuffer read(int length, long position) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(length).order(order);
        while (b.hasRemaining()) {
            if (channel.read(b, position + b.position()) < 0)
                throw new IOException("End of file");
        }
        b.flip();
        CurrentPosition = position + length;
        return b;
    }

    /** Reads up to length bytes at position into buffer[start...]; returns the count read. */
    public int ReadBytes(byte[] buffer, int start, int length, long position) throws IOException {
        int n = Math.max(channel.read(ByteBuffer.wrap(buffer, start, length), position), 0);
        CurrentPosition = position + n;
        return n;
    }

    public int ReadUnsignedByte(long position) throws IOException {
        return read(1, position).get() & 0xFF;
    }

    public int ReadInt(long position) throws IOException {
        return read(4, position).getInt();
    }

    public void Close() throws IOException {
        channel.close();
    }
}
