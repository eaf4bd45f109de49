// Stand-in for the B4A Phone library: the screen orientation of the activity.
package anywheresoftware.b4a.phone;

import anywheresoftware.b4a.BA;

public class Phone {
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /** An ActivityInfo orientation value: -1 sensor, 0 landscape, 1 portrait, 8 and 9 reversed. */
    public void SetScreenOrientation(BA ba, int orientation) {
        if (ba.activity != null)
            ba.activity.setRequestedOrientation(orientation);
    }
}
