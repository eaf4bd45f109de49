// Stand-in for the B4A USB library's UsbDeviceConnection: bulk transfers on an opened device.
package anywheresoftware.b4a.objects.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import anywheresoftware.b4a.AbsObjectWrapper;

public class UsbDeviceConnectionWrapper extends AbsObjectWrapper<UsbDeviceConnection> {
    /**
     * Sends (out endpoint) or receives (in endpoint) up to length bytes of buffer, waiting at most
     * timeout ms (0 = no limit). Returns the bytes moved, or a negative number on error or timeout.
     */
    public int BulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return getObject().bulkTransfer(endpoint, buffer, length, timeout);
    }
}
