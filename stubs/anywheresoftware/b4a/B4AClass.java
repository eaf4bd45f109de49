// Stand-in for the B4A runtime's B4AClass: the base of the app's class modules.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    boolean IsInitialized();

    abstract class ImplB4AClass implements B4AClass {
        protected BA ba;

        public BA getBA() {
            return ba;
        }

        public boolean IsInitialized() {
            return ba != null;
        }

        /** The BA of the activity that is in front, else the class's own. */
        protected BA getActivityBA() {
            java.lang.ref.WeakReference<BA> w = ba.sharedProcessBA.activityBA;
            BA a = w == null ? null : w.get();
            return a != null ? a : ba;
        }
    }
}
