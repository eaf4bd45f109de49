// Stand-in for the BetterDialogs library's MsgBox: a message box with a title, an icon and up to
// three buttons. It does not block here: the call returns DialogResponse.CANCEL at once, and the
// box stays open until the user closes it.
package flm.b4a.betterdialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class BetterDialogs {
    public static int MsgBox(String title, String message, String positive, String negative, String cancel, Object icon, BA ba) {
        Log.i("B4A", title + ": " + message);
        if (ba.activity != null && !ba.activity.isFinishing()) {
            AlertDialog.Builder b = new AlertDialog.Builder(ba.activity).setTitle(title).setMessage(message);
            if (positive.length() > 0)
                b.setPositiveButton(positive, null);
            if (negative.length() > 0)
                b.setNegativeButton(negative, null);
            if (cancel.length() > 0)
                b.setNeutralButton(cancel, null);
            if (icon instanceof Bitmap)
                b.setIcon(new BitmapDrawable(ba.activity.getResources(), (Bitmap) icon));
            b.show();
        }
        return DialogResponse.CANCEL;
    }
}
