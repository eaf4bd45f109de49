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

    /** The lifecycle of the main that startMain made last. */
    static org.robolectric.android.controller.ActivityController<main> controller;

    /** Starts the app as the launcher does and lets its first layout run. */
    static main startMain() {
        controller = Robolectric.buildActivity(main.class).setup();
        main m = controller.get();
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

    /** The contrast ratio of two opaque colours (WCAG): 1 for the same, 21 for black on white. */
    static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int c) {
        double l = 0;
        int[] rgb = {android.graphics.Color.red(c), android.graphics.Color.green(c), android.graphics.Color.blue(c)};
        double[] weight = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double v = rgb[i] / 255.0;
            l += weight[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    static File external() {
        return new File(anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal());
    }
}
