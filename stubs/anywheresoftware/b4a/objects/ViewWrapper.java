// Stand-in for the B4A runtime's ViewWrapper: position, size, colours and the events of a view.
// Events go to "<eventname>_<event>" subs of the module or class whose BA made the view.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }

    /** Makes the view (unless keepOldObject) and routes its events. */
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName;
        if (!keepOldObject || getObject() == null)
            setObject(createView(ba));
        final View v = getObject();
        if (v.getLayoutParams() == null)
            v.setLayoutParams(new BALayout.LayoutParams(0, 0, 0, 0));
        if (eventName.length() == 0)
            return;
        if (ba.subExists(eventName + "_click"))
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(view, eventName + "_click");
                }
            });
        // B4A raises Touch for a panel (and the activity) only; other views reach touches through Reflection
        if (this instanceof PanelWrapper && ba.subExists(eventName + "_touch"))
            v.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent e) {
                    Object r = ba.raiseEvent(view, eventName + "_touch", e.getAction(), e.getX(), e.getY());
                    return !(r instanceof Boolean) || (Boolean) r;
                }
            });
    }

    /** The view a plain Initialize makes; each wrapper gives its own kind. */
    @SuppressWarnings("unchecked")
    protected T createView(BA ba) {
        return (T) new View(ba.context);
    }

    private BALayout.LayoutParams lp() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        if (!(p instanceof BALayout.LayoutParams)) {
            int w = p == null ? getObject().getWidth() : p.width;
            int h = p == null ? getObject().getHeight() : p.height;
            p = new BALayout.LayoutParams(getObject().getLeft(), getObject().getTop(), w, h);
            getObject().setLayoutParams(p);
        }
        return (BALayout.LayoutParams) p;
    }

    private void relayout() {
        getObject().requestLayout();
    }

    public int getLeft() { return lp().left; }
    public int getTop() { return lp().top; }
    public int getWidth() { return lp().width; }
    public int getHeight() { return lp().height; }
    public void setLeft(int left) { lp().left = left; relayout(); }
    public void setTop(int top) { lp().top = top; relayout(); }
    public void setWidth(int width) { lp().width = width; relayout(); }
    public void setHeight(int height) { lp().height = height; relayout(); }

    public void SetLayout(int left, int top, int width, int height) {
        BALayout.LayoutParams p = lp();
        p.left = left;
        p.top = top;
        p.width = width;
        p.height = height;
        relayout();
    }

    public void setColor(int color) {
        getObject().setBackground(new ColorDrawable(color));
    }

    public void setBackground(Drawable d) {
        getObject().setBackground(d);
    }

    public Drawable getBackground() {
        return getObject().getBackground();
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public boolean getEnabled() {
        return getObject().isEnabled();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void RemoveView() {
        ViewParent p = getObject().getParent();
        if (p instanceof ViewGroup)
            ((ViewGroup) p).removeView(getObject());
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public boolean RequestFocus() {
        return getObject().requestFocus();
    }
}
