/*
 * Starts the app's main activity under Robolectric as a one-off run rather than a check; it
 * asserts nothing. The project folder "device" is first copied recursively into the emulated
 * external files folder. The activity is then set up, and the main looper's clock is advanced past
 * the splash. The decor view is laid out again at its current size and drawn into a bitmap. The
 * text of every visible TextView and each menu title is printed.
 */
package de.fensavio.musicbook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in Robolectric, with the folder "device" of the
 * project as the device's external storage, saves its screen to target/screen.png and prints the
 * texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // what the user put in the folder "device" is the device's external app folder
        File device = new File("device").getAbsoluteFile();
        File external = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Without a "device" folder the app starts with empty external storage.
        if (device.isDirectory())
            copy(device, external);
        // setup() takes the activity through create, start, resume and making it visible.
        main m = Robolectric.buildActivity(main.class).setup().get();
        // the splash stays 1.5 s, then slides out
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("Repertoire folder: " + anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal() + "/" + main._mandantnr);
        View root = m.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        // Measuring with EXACTLY and then calling layout gives every child bounds before drawing.
        // If the window had width or height 0, createBitmap would throw.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png; it shows:");
        print(root);
        System.out.println("Menu:");
        // menuItems can be null when the app added no menu; the empty list then prints only the
        // heading.
        for (anywheresoftware.b4a.B4AMenuItem item : m.menuItems == null ? new java.util.ArrayList<anywheresoftware.b4a.B4AMenuItem>() : m.menuItems)
            System.out.println("  " + item.title);
    }

    /**
     * Mirrors the tree: subfolders are created as needed, and files of the same name in the target
     * are overwritten.
     */
    private static void copy(File from, File to) throws java.io.IOException {
        to.mkdirs();
        for (File f : from.listFiles()) {
            if (f.isDirectory())
                copy(f, new File(to, f.getName()));
            else
                java.nio.file.Files.copy(f.toPath(), new File(to, f.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Walks the views depth-first in child order. An invisible or gone view is skipped together
     * with its whole subtree, and empty texts are not printed.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i));
    }
}
