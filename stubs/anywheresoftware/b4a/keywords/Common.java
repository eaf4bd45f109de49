// Stand-in for the B4A runtime's Common keywords: the statics that generated code calls.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1f;
    public static final anywheresoftware.b4a.keywords.constants.Colors Colors = new anywheresoftware.b4a.keywords.constants.Colors();
    public static final anywheresoftware.b4a.keywords.constants.Gravity Gravity = new anywheresoftware.b4a.keywords.constants.Gravity();
    public static final anywheresoftware.b4a.keywords.constants.TypefaceWrapper Typeface = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
    public static final anywheresoftware.b4a.keywords.constants.KeyCodes KeyCodes = new anywheresoftware.b4a.keywords.constants.KeyCodes();
    public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = new anywheresoftware.b4a.keywords.constants.DialogResponse();
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final Bit Bit = new Bit();
    public static final Regex Regex = new Regex();
    public static final B4AApplication Application = new B4AApplication();

    private static float density() {
        return BA.applicationContext == null ? Density : BA.applicationContext.getResources().getDisplayMetrics().density;
    }

    public static int DipToCurrent(int length) {
        return (int) (density() * length);
    }

    public static int PerXToCurrent(float percentage, BA ba) {
        int w = ba != null && ba.vg != null && ba.vg.getWidth() > 0 ? ba.vg.getWidth()
                : BA.applicationContext.getResources().getDisplayMetrics().widthPixels;
        return (int) (percentage / 100 * w);
    }

    public static int PerYToCurrent(float percentage, BA ba) {
        int h = ba != null && ba.vg != null && ba.vg.getHeight() > 0 ? ba.vg.getHeight()
                : BA.applicationContext.getResources().getDisplayMetrics().heightPixels;
        return (int) (percentage / 100 * h);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static double Power(double base, double exponent) { return Math.pow(base, exponent); }
    public static double Sqrt(double value) { return Math.sqrt(value); }
    public static double Abs(double value) { return Math.abs(value); }
    public static double Floor(double value) { return Math.floor(value); }
    public static double Max(double a, double b) { return Math.max(a, b); }
    public static double Min(double a, double b) { return Math.min(a, b); }
    public static double Logarithm(double number, double base) { return Math.log(number) / Math.log(base); }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions, boolean groupingUsed) {
        DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(BA.cul));
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        f.setMinimumFractionDigits(minimumFractions);
        f.setGroupingUsed(groupingUsed);
        return f.format(number);
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
        // "8859-1" names ISO-8859-1, as on Android
        if (!java.nio.charset.Charset.isSupported(charset) && java.nio.charset.Charset.isSupported("ISO-" + charset))
            charset = "ISO-" + charset;
        return new String(data, start, length, charset);
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new java.util.ArrayList<Object>(Arrays.asList(array)));
        return l;
    }

    public static String GetType(Object o) {
        return o == null ? "null" : o.getClass().getName();
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    /**
     * DoEvents has an empty body in this stub, so nothing is processed. B4A's DoEvents handles the
     * messages waiting in the message queue before it returns.
     */
    public static void DoEvents() {
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static Throwable LastException(BA ba) {
        return BA.getLastException();
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** A message box; it does not block, the code after it goes on at once. */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Log.i("B4A", title + ": " + message);
        if (ba != null && ba.activity != null && !ba.activity.isFinishing())
            new AlertDialog.Builder(ba.activity).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        // senderFilter is dropped here, so an event of this name from any sender resumes rs. In
        // B4A, Wait For with a sender filter resumes only for events raised by that sender.
        ba.waitFor(event, rs);
    }

    /** The BA that runs subs on component: a class instance, or a module's class (getObject()). */
    private static BA targetBA(Object component) {
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        if (component instanceof Class) {
            try {
                BA ba = (BA) ((Class<?>) component).getField("processBA").get(null);
                if (ba == null || (android.app.Activity.class.isAssignableFrom((Class<?>) component) && ba.isActivityPaused()))
                    return null;
                return ba;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return null;
    }

    public static Object CallSubNew(BA mine, Object component, String sub) {
        return CallSubNew3(mine, component, sub, (Object[]) null);
    }

    public static Object CallSubNew2(BA mine, Object component, String sub, Object argument) {
        return CallSubNew3(mine, component, sub, argument);
    }

    public static Object CallSubNew3(BA mine, Object component, String sub, Object... arguments) {
        BA target = targetBA(component);
        if (target == null || !target.subExists(sub))
            return "";
        // the called sub's Sender is the calling class instance (null when a module calls)
        return target.raiseEvent2(mine == null ? null : mine.eventsTarget, true, sub, false, arguments == null ? new Object[0] : arguments);
    }

    /** Starts the activity module given by its getObject(), from the current activity when there is one. */
    public static void StartActivity(BA mine, Object activity) {
        BA current = mine.sharedProcessBA.activityBA == null ? null : mine.sharedProcessBA.activityBA.get();
        android.content.Context c = current != null ? current.context : mine.context;
        // The activity argument is cast to Class here, so only a module's class works. B4A's
        // StartActivity also accepts an Intent, or the activity's name as a string.
        android.content.Intent i = new android.content.Intent(c, (Class<?>) activity);
        if (!(c instanceof android.app.Activity))
            i.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }
}
