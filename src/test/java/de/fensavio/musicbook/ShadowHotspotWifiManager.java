// Stand-in for the device's Wi-Fi access point (Robolectric plays no local-only hotspot): the
// system answers startLocalOnlyHotspot with a hotspot of its own name and password, closing the
// reservation switches it off, and getWifiApState tells which of the two it is. As Android, it
// refuses an app that targets 33 or later without NEARBY_WIFI_DEVICES, an older one without
// ACCESS_FINE_LOCATION.
package de.fensavio.musicbook;

import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowHotspotWifiManager extends ShadowWifiManager {
    /** The name and password the system gives its local-only hotspot. */
    static final String SSID = "AndroidShare_4711", PASSPHRASE = "k7p2m9x4";

    @RealObject
    private WifiManager realManager;
    private int apState = WifiManager.WIFI_AP_STATE_DISABLED;

    @Implementation
    protected void startLocalOnlyHotspot(final WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        String needed = app.getApplicationInfo().targetSdkVersion >= 33 ? android.Manifest.permission.NEARBY_WIFI_DEVICES
                : android.Manifest.permission.ACCESS_FINE_LOCATION;
        if (app.checkSelfPermission(needed) != android.content.pm.PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("startLocalOnlyHotspot needs " + needed);
        apState = WifiManager.WIFI_AP_STATE_ENABLED;
        SoftApConfiguration config = new SoftApConfiguration.Builder().setSsid(SSID)
                .setPassphrase(PASSPHRASE, SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build();
        final WifiManager.LocalOnlyHotspotReservation reservation = realManager.new LocalOnlyHotspotReservation(config);
        new Handler(handler != null ? handler.getLooper() : Looper.getMainLooper()).post(() -> callback.onStarted(reservation));
    }

    /** What closing the reservation asks of the system. */
    @Implementation
    protected void stopLocalOnlyHotspot() {
        apState = WifiManager.WIFI_AP_STATE_DISABLED;
    }

    @Implementation
    protected int getWifiApState() {
        return apState;
    }
}
