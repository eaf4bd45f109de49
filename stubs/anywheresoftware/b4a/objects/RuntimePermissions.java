// Stand-in for the B4A RuntimePermissions library: checks a permission and raises
// activity_permissionresult(permission, granted) on the caller's BA; a missing one is asked from
// the user through the activity in front, whose answer the activity raises.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void CheckAndRequest(BA ba, String permission) {
        if (Check(permission) || ba.activity == null) {
            ba.raiseEventFromUI(null, "activity_permissionresult", permission, Check(permission));
            return;
        }
        ba.activity.requestPermissions(new String[] {permission}, 1);
    }
}
