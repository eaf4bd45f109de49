// Stand-in for a USB MIDI keyboard at the other end of a UsbDeviceConnection: Robolectric's
// connection shadow takes the host's bulk OUT transfers (read them from getOutgoingDataStream) but
// has no bulk IN; here a bulk IN transfer gets what the keyboard sent, or times out.
package de.fensavio.musicbook;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@Implements(UsbDeviceConnection.class)
public class MidiKeyboard extends ShadowUsbDeviceConnection {
    private final LinkedBlockingQueue<byte[]> toHost = new LinkedBlockingQueue<byte[]>();

    /** The keyboard sends these USB MIDI packets in one transfer. */
    public void send(int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) bytes[i];
        toHost.add(b);
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (endpoint.getDirection() != UsbConstants.USB_DIR_IN)
            return super.bulkTransfer(endpoint, buffer, length, timeout);
        try {
            byte[] b = toHost.poll(timeout, TimeUnit.MILLISECONDS);
            if (b == null)
                return -1;
            System.arraycopy(b, 0, buffer, 0, Math.min(length, b.length));
            return Math.min(length, b.length);
        } catch (InterruptedException e) {
            return -1;
        }
    }

    /** The keyboard's USB device: a MIDI streaming interface (audio class 1, subclass 3) with these endpoints. */
    static UsbDevice device(UsbEndpoint... endpoints) {
        UsbInterface midi = new UsbInterface(0, 0, "MIDI", 1, 3, 0);
        midi.setEndpoints(endpoints);
        UsbConfiguration config = new UsbConfiguration(1, "", 0, 50);
        config.setInterfaces(new UsbInterface[] {midi});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x499, 0x1000, 0, 0, 0, "Maker", "Keyboard", "1.0",
                new UsbConfiguration[] {config}, "1", false, false, true, false, false).build(new android.hardware.usb.IUsbSerialReader.Default());
    }

    /** A bulk endpoint; address 0x81 is IN, 0x01 OUT. */
    static UsbEndpoint bulk(int address) {
        return new UsbEndpoint(address, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
    }
}
