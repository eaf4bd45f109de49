// Stand-in for the Reflection library: calls methods of Target by name, and key and touch
// listeners that raise subs.
package anywheresoftware.b4a.agraham.reflection;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Object GetContext(BA ba) {
        return ba.context;
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        // Only boolean, int, long, float and double map to primitive types in this stub. The
        // Reflection library also takes java.lang.byte, java.lang.char and java.lang.short, which
        // here go to Class.forName and throw ClassNotFoundException.
        switch (name) {
            case "java.lang.boolean": return boolean.class;
            case "java.lang.int": return int.class;
            case "java.lang.long": return long.class;
            case "java.lang.float": return float.class;
            case "java.lang.double": return double.class;
            default: return Class.forName(name);
        }
    }

    private static Object value(Object arg, Class<?> type) {
        if (type == boolean.class) return Boolean.parseBoolean(String.valueOf(arg).toLowerCase(BA.cul));
        if (type == int.class) return (int) BA.ObjectToNumber(arg);
        if (type == long.class) return (long) BA.ObjectToNumber(arg);
        if (type == float.class) return (float) BA.ObjectToNumber(arg);
        if (type == double.class) return BA.ObjectToNumber(arg);
        return arg;
    }

    private Object run(String name, Object[] args, String[] types) throws Exception {
        Class<?>[] t = new Class<?>[types.length];
        Object[] a = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            t[i] = type(types[i]);
            a[i] = value(args[i], t[i]);
        }
        Method m = findMethod(Target.getClass(), name, t);
        m.setAccessible(true);
        return m.invoke(Target, a);
    }

    private static Method findMethod(Class<?> c, String name, Class<?>[] t) throws NoSuchMethodException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                return k.getDeclaredMethod(name, t);
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        return c.getMethod(name, t);
    }

    public Object RunMethod(String name) throws Exception {
        return run(name, new Object[0], new String[0]);
    }

    public Object RunMethod2(String name, String arg, String type) throws Exception {
        return run(name, new Object[] {arg}, new String[] {type});
    }

    public Object RunMethod3(String name, String arg1, String type1, String arg2, String type2) throws Exception {
        return run(name, new Object[] {arg1, arg2}, new String[] {type1, type2});
    }

    /** Raises sub(viewTag, keyCode, keyEvent) on each key of the Target view; its Boolean result consumes the key. */
    public void SetOnKeyListener(final BA ba, final String sub) {
        ((View) Target).setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Object r = ba.raiseEvent(v, sub, v.getTag(), keyCode, event);
                return r instanceof Boolean && (Boolean) r;
            }
        });
    }

    /** Raises sub(viewTag, action, x, y, motionEvent) on each touch of the Target view. */
    public void SetOnTouchListener(final BA ba, final String sub) {
        ((View) Target).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                Object r = ba.raiseEvent(v, sub, v.getTag(), e.getAction(), e.getX(), e.getY(), e);
                return r instanceof Boolean && (Boolean) r;
            }
        });
    }
}
