// Stand-in for the Threading library's Threading: runs a sub on a new thread and raises
// "<eventname>_ended(endedOK As Boolean, error As String)" on the UI thread when it ends.
package anywheresoftware.b4a.agraham.threading;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class Threading {
    private BA ba;
    private String eventName;

    /** ba runs RunOnGuiThread's subs and gets the Ended event. */
    public void Initialise(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    /**
     * Runs sub subName of target (a class instance or a module's class) with args on a new thread.
     * When it returns, Ended(True, "") is raised; when it throws, Ended(False, the error).
     */
    public boolean Start(final Object target, final String subName, final Object[] args) {
        final BA subBA = targetBA(target);
        Thread t = new Thread(new Runnable() {
            public void run() {
                boolean ok = true;
                String error = "";
                try {
                    subBA.raiseEvent2(null, true, subName, true, args == null ? new Object[0] : args);
                } catch (Throwable e) {
                    ok = false;
                    Throwable cause = e;
                    while (cause.getClass() == RuntimeException.class && cause.getCause() != null)
                        cause = cause.getCause();
                    error = cause.toString();
                    BA.setLastException(cause);
                }
                ba.raiseEventFromDifferentThread(Threading.this, null, 0, eventName + "_ended", false,
                        new Object[] {ok, error});
            }
        }, "Threading-" + subName);
        t.start();
        return true;
    }

    /** Queues sub subName of this object's BA to run with args on the UI thread; returns at once. */
    public void RunOnGuiThread(final String subName, final Object[] args) {
        BA.handler.post(new Runnable() {
            public void run() {
                ba.raiseEvent2(null, true, subName, false, args == null ? new Object[0] : args);
            }
        });
    }

    /** Pauses the calling thread for ms milliseconds. */
    public void Sleep(int ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    /** The BA whose subs run on target: a class instance's own, a module's processBA, else ours. */
    private BA targetBA(Object target) {
        if (target instanceof B4AClass)
            return ((B4AClass) target).getBA();
        if (target instanceof Class) {
            try {
                return (BA) ((Class<?>) target).getField("processBA").get(null);
            } catch (ReflectiveOperationException e) {
                return ba;
            }
        }
        return ba;
    }
}
