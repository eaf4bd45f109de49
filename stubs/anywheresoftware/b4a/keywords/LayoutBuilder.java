// Stand-in for the B4A runtime's LayoutBuilder: loads a layout (a JSON asset, see loadLayout),
// and the designer-script calls (AutoScaleRate, AutoScaleAll) of the designerscripts classes.
package anywheresoftware.b4a.keywords;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.TextViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    private static double scaleRate;
    /** The size of the layout's parent, set by the layout loader before the script runs. */
    public static int parentWidth, parentHeight;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;
        /** Which of left, top, width and height are in dip (a layout's %x / %y values are not). */
        final boolean[] dip = {true, true, true, true};

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** The designer's auto scale: 1 on a 320 x 430 dip screen, growing with the screen by the rate. */
    public static double getScale() {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        int w = parentWidth > 0 ? parentWidth : dm.widthPixels;
        int h = parentHeight > 0 ? parentHeight : dm.heightPixels;
        double delta = (w + h) / ((320 + 430) * (double) dm.density) - 1;
        return 1 + scaleRate * delta;
    }

    /**
     * Scales the text size of every view, and its position and size where the layout gives them in
     * dip, by getScale(); %x and %y values stay as they are (in B4A they come after AutoScaleAll).
     */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double s = getScale();
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.SetLayout(scale(w.getLeft(), v.dip[0], s), scale(w.getTop(), v.dip[1], s), scale(w.getWidth(), v.dip[2], s), scale(w.getHeight(), v.dip[3], s));
            if (w.getObject() instanceof TextView) {
                TextView t = (TextView) w.getObject();
                t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * s));
            }
        }
    }

    private static int scale(int value, boolean dip, double s) {
        return dip ? (int) (value * s) : value;
    }

    /**
     * Loads the layout file "<name>.json" of the assets into parent. The file holds
     * {"views": [...]}, each view with: name, type (Panel, Label, Button, EditText, ImageView,
     * TabHost, ScrollView, ListView, CheckBox, RadioButton, SeekBar, or CustomView with "class",
     * a class of the app), parent (a view name, "" = the layout's root), left, top, width, height
     * (dip, or "N%x" / "N%y" of the parent), text, textSize (sp), padding (dip, each side),
     * allCaps (false: the text as given, not in the theme's capitals), textColor and color
     * ("#AARRGGBB"), eventName (default: the name), props (a custom view's properties).
     * Each view is bound to the field "_<name lowercased>" of the module (ba's class instance,
     * else its activity), its events go to "<eventname>_<event>" subs, and then the designer
     * script LS_<layout lowercased> runs when it exists.
     */
    public static void loadLayout(String name, BA ba, ViewGroup parent, int width, int height) throws Exception {
        InputStream in = File.OpenInput(File.getDirAssets(), name + ".json").getObject();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0)
            bytes.write(buf, 0, n);
        in.close();
        JSONArray list = new JSONObject(bytes.toString("UTF-8")).getJSONArray("views");
        Object module = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
        Class<?> moduleClass = module != null ? module.getClass() : Class.forName(ba.className);
        HashMap<String, ViewGroup> parents = new HashMap<String, ViewGroup>();
        HashMap<String, int[]> sizes = new HashMap<String, int[]>();
        parents.put("", parent);
        sizes.put("", new int[] {width, height});
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject v = list.getJSONObject(i);
            String viewName = v.getString("name");
            String parentName = v.optString("parent", "");
            int[] ps = sizes.get(parentName);
            int l = size(v.opt("left"), ps), t = size(v.opt("top"), ps), w = size(v.opt("width"), ps), h = size(v.opt("height"), ps);
            String eventName = v.optString("eventName", viewName);
            String type = v.getString("type");
            Field field = findField(moduleClass, "_" + viewName.toLowerCase(BA.cul));
            ViewWrapper<?> vw;
            Object bound;
            if (type.equals("CustomView")) {
                PanelWrapper base = new PanelWrapper();
                base.Initialize(ba, "");
                place(parents.get(parentName), base.getObject(), l, t, w, h);
                if (v.has("color"))
                    base.getObject().setBackground(new ColorDrawable(Color.parseColor(v.getString("color"))));
                LabelWrapper label = new LabelWrapper();
                label.Initialize(ba, "");
                style(label, v);
                Map props = new Map();
                props.Initialize();
                JSONObject p = v.optJSONObject("props");
                if (p != null)
                    for (Iterator<String> k = p.keys(); k.hasNext(); ) {
                        String key = k.next();
                        props.Put(key, p.get(key));
                    }
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + "." + v.getString("class"));
                Object custom = c.getConstructor().newInstance();
                Object callback = ba.eventsTarget != null ? ba.eventsTarget : moduleClass;
                c.getMethod("_initialize", BA.class, Object.class, String.class).invoke(custom, ba, callback, eventName);
                c.getMethod("_designercreateview", PanelWrapper.class, LabelWrapper.class, Map.class).invoke(custom, base, label, props);
                vw = base;
                bound = custom;
            } else {
                // CheckBox and RadioButton are nested in CompoundButtonWrapper
                String wrapper = type.equals("CheckBox") || type.equals("RadioButton") ? "CompoundButtonWrapper$" + type : type;
                vw = (ViewWrapper<?>) Class.forName("anywheresoftware.b4a.objects." + wrapper + "Wrapper").getConstructor().newInstance();
                vw.innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
                place(parents.get(parentName), vw.getObject(), l, t, w, h);
                if (v.has("color"))
                    vw.getObject().setBackground(new ColorDrawable(Color.parseColor(v.getString("color"))));
                if (vw instanceof TextViewWrapper)
                    style((TextViewWrapper<?>) vw, v);
                bound = vw;
                if (field != null && !field.getType().isInstance(vw)) {
                    ViewWrapper<?> other = (ViewWrapper<?>) field.getType().getConstructor().newInstance();
                    other.setObject(vw.getObject());
                    bound = other;
                }
                if (vw.getObject() instanceof ViewGroup) {
                    ViewGroup inner = vw instanceof anywheresoftware.b4a.objects.ScrollViewWrapper
                            ? ((anywheresoftware.b4a.objects.ScrollViewWrapper) vw).getPanel().getObject() : (ViewGroup) vw.getObject();
                    parents.put(viewName, inner);
                    sizes.put(viewName, new int[] {w, h});
                }
            }
            if (field != null)
                field.set(module, bound);
            ViewWrapperAndAnchor anchor = new ViewWrapperAndAnchor(vw);
            String[] keys = {"left", "top", "width", "height"};
            for (int k = 0; k < 4; k++)
                anchor.dip[k] = !v.optString(keys[k], "0").contains("%");
            views.put(viewName.toLowerCase(BA.cul), anchor);
        }
        try {
            Class<?> script = Class.forName(BA.applicationContext.getPackageName() + ".designerscripts.LS_" + name.toLowerCase(BA.cul));
            Method m = script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class);
            parentWidth = width;
            parentHeight = height;
            m.invoke(null, views, width, height, BALayout.getDeviceScale());
        } catch (ClassNotFoundException e) {
            // this layout has no designer script
        }
    }

    private static Field findField(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getField(name);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        return null;
    }

    private static int size(Object value, int[] parentSize) {
        if (value == null)
            return 0;
        String s = value.toString();
        if (s.endsWith("%x"))
            return (int) (Double.parseDouble(s.substring(0, s.length() - 2)) / 100 * parentSize[0]);
        if (s.endsWith("%y"))
            return (int) (Double.parseDouble(s.substring(0, s.length() - 2)) / 100 * parentSize[1]);
        return Common.DipToCurrent((int) Double.parseDouble(s));
    }

    private static void place(ViewGroup parent, View view, int l, int t, int w, int h) {
        parent.addView(view, new BALayout.LayoutParams(l, t, w, h));
    }

    private static void style(TextViewWrapper<?> tv, JSONObject v) {
        if (v.has("text"))
            tv.setText(v.optString("text"));
        if (v.has("textSize"))
            tv.setTextSize((float) v.optDouble("textSize"));
        if (v.has("textColor"))
            tv.setTextColor(Color.parseColor(v.optString("textColor")));
        if (v.has("padding")) {
            int p = Common.DipToCurrent(v.optInt("padding"));
            tv.getObject().setPadding(p, p, p, p);
        }
        if (v.has("allCaps"))
            tv.getObject().setAllCaps(v.optBoolean("allCaps"));
    }
}
