// Stand-in for the B4A runtime's Timer: raises "<eventname>_tick" every interval ms while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;
    private final Runnable tick = new Runnable() {
        public void run() {
            if (!enabled)
                return;
            BA.handler.postDelayed(this, interval);
            ba.raiseEvent(Timer.this, eventName + "_tick");
        }
    };

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.interval = interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
        if (enabled) {
            setEnabled(false);
            setEnabled(true);
        }
    }

    public void setEnabled(boolean enabled) {
        if (enabled && interval <= 0)
            throw new IllegalStateException("Interval must be larger than 0.");
        if (enabled == this.enabled)
            return;
        this.enabled = enabled;
        BA.handler.removeCallbacks(tick);
        if (enabled)
            BA.handler.postDelayed(tick, interval);
    }
}
