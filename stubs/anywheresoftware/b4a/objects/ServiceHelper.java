// Stand-in for the B4A runtime's ServiceHelper: starts the app's "starter" service before the
// first activity's layout. Where the host does not create the service on startService (so under
// Robolectric), the helper creates it in-process, as Android would.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class ServiceHelper {
    public static class StarterHelper {
        /** Starts the starter service once; true when the caller should go on with its layout now. */
        public static boolean startFromActivity(BA ba, Runnable afterStart, boolean unused) {
            try {
                Class<?> c = Class.forName(ba.context.getPackageName() + ".starter");
                if (c.getField("processBA").get(null) != null)
                    return true;
                Intent intent = new Intent(ba.context, c);
                ba.context.startService(intent);
                if (c.getField("processBA").get(null) == null) {
                    Service s = (Service) c.getConstructor().newInstance();
                    Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                    attach.setAccessible(true);
                    attach.invoke(s, ba.context.getApplicationContext());
                    s.onCreate();
                    s.onStartCommand(intent, 0, 1);
                }
                return true;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
