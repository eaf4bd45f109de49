package de.fensavio.musicbook;

import android.os.Looper;

import anywheresoftware.b4a.BA;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: every test starts a new process of the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void newProcess() throws Exception {
        main.processBA = null;
        main.isFirst = true;
        main.mostCurrent = null;
        activityplappend.processBA = null;
        activityplappend.isFirst = true;
        activityplappend.mostCurrent = null;
        starter.processBA = null;
        starter._hotspotreservation = null;
        java.lang.reflect.Field f = main.class.getDeclaredField("processGlobalsRun");
        f.setAccessible(true);
        f.set(null, false);
        BA.applicationContext = RuntimeEnvironment.getApplication();
    }

    /** The process globals alone, without a screen. */
    static void globals() {
        main.initializeProcessGlobals();
    }

    /** Starts the app as the launcher does and lets its first layout run. */
    static main startMain() {
        main m = Robolectric.buildActivity(main.class).setup().get();
        idle();
        return m;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into main's open one-line input dialog and presses OK. */
    static void enterLine(main m, String text) {
        idle();
        m._edtzeile.setText(text);
        DialogsTest.press(m._linedialog._pnlok);
    }

    static File external() {
        return new File(anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal());
    }
}
