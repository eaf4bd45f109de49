// Stand-in for the B4A runtime's DateTime keyword (ticks are milliseconds, local time zone).
package anywheresoftware.b4a.keywords;

import java.util.Calendar;

public class DateTime {
    public static long getNow() { return System.currentTimeMillis(); }
    private static int field(long ticks, int f) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(f);
    }
    public static int GetYear(long t) { return field(t, Calendar.YEAR); }
    public static int GetMonth(long t) { return field(t, Calendar.MONTH) + 1; }
    public static int GetDayOfMonth(long t) { return field(t, Calendar.DAY_OF_MONTH); }
    public static int GetHour(long t) { return field(t, Calendar.HOUR_OF_DAY); }
    public static int GetMinute(long t) { return field(t, Calendar.MINUTE); }
    public static int GetSecond(long t) { return field(t, Calendar.SECOND); }
}
