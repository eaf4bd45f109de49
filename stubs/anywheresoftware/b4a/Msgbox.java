// Stand-in for the B4A runtime's Msgbox bookkeeping that activities call.
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;

    public static void dismiss(boolean onlyIfActivityIsFinishing) {
    }
}
