// Stand-in for the B4A USB library's UsbManager: lists attached devices, asks for and checks the
// permission to use one, and opens it with one interface claimed.
package anywheresoftware.b4a.objects.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.Collection;

public class UsbManagerWrapper extends AbsObjectWrapper<UsbManager> {
    /** The action of the broadcast that answers RequestPermission. */
    public static final String ACTION_USB_PERMISSION = "anywheresoftware.b4a.objects.usb.USB_PERMISSION";

    public void Initialize() {
        setObject(BA.applicationContext.getSystemService(Context.USB_SERVICE));
    }

    /** The attached devices, in no particular order; empty when there are none. */
    public UsbDeviceWrapper[] GetDevices() {
        Collection<UsbDevice> devices = getObject().getDeviceList().values();
        UsbDeviceWrapper[] result = new UsbDeviceWrapper[devices.size()];
        int i = 0;
        for (UsbDevice d : devices) {
            result[i] = new UsbDeviceWrapper();
            result[i].setObject(d);
            i++;
        }
        return result;
    }

    public boolean HasPermission(UsbDevice device) {
        return getObject().hasPermission(device);
    }

    /**
     * Asks the user for access to device. The answer comes as an ACTION_USB_PERMISSION broadcast to
     * this app (the system adds EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED, so the intent is mutable);
     * HasPermission tells the result.
     */
    public void RequestPermission(UsbDevice device) {
        Context context = BA.applicationContext;
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, flags);
        getObject().requestPermission(device, pi);
    }

    /**
     * Opens device and claims iface (forceClaim detaches a kernel driver that holds it). The
     * returned wrapper is not initialized when the device cannot be opened or the interface not
     * claimed.
     */
    public UsbDeviceConnectionWrapper OpenDevice(UsbDevice device, UsbInterface iface, boolean forceClaim) {
        UsbDeviceConnectionWrapper w = new UsbDeviceConnectionWrapper();
        UsbDeviceConnection c = getObject().openDevice(device);
        if (c == null)
            return w;
        if (!c.claimInterface(iface, forceClaim)) {
            c.close();
            return w;
        }
        w.setObject(c);
        return w;
    }

    public static class UsbDeviceWrapper extends AbsObjectWrapper<UsbDevice> {
        public int getInterfaceCount() {
            return getObject().getInterfaceCount();
        }

        public UsbInterface GetInterface(int index) {
            return getObject().getInterface(index);
        }
    }

    public static class UsbInterfaceWrapper extends AbsObjectWrapper<UsbInterface> {
        public int getInterfaceClass() {
            return getObject().getInterfaceClass();
        }

        public int getInterfaceSubclass() {
            return getObject().getInterfaceSubclass();
        }

        public int getEndpointCount() {
            return getObject().getEndpointCount();
        }

        public UsbEndpointWrapper GetEndpoint(int index) {
            UsbEndpointWrapper w = new UsbEndpointWrapper();
            w.setObject(getObject().getEndpoint(index));
            return w;
        }
    }

    public static class UsbEndpointWrapper extends AbsObjectWrapper<UsbEndpoint> {
        /** UsbConstants.USB_ENDPOINT_XFER_* (2 = bulk). */
        public int getType() {
            return getObject().getType();
        }

        /** UsbConstants.USB_DIR_IN (128) or USB_DIR_OUT (0). */
        public int getDirection() {
            return getObject().getDirection();
        }

        public int getMaxPacketSize() {
            return getObject().getMaxPacketSize();
        }
    }
}
