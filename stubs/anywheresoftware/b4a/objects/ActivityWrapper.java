// Stand-in for the B4A runtime's Activity object: the activity's root layout, its menu items,
// layouts and Finish.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {
    public ActivityWrapper() {
    }

    public ActivityWrapper(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        setObject(ba.vg);
    }

    public void reinitializeForShell(BA ba, String eventName) {
    }

    @Override
    public int getWidth() {
        return getObject().getWidth() > 0 ? getObject().getWidth() : super.getWidth();
    }

    @Override
    public int getHeight() {
        return getObject().getHeight() > 0 ? getObject().getHeight() : super.getHeight();
    }

    public void AddMenuItem(CharSequence title, String eventName) {
        AddMenuItem3(title, eventName, null, false);
    }

    public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
        B4AMenuItem item = new B4AMenuItem(title, bitmap == null ? null : new BitmapDrawable(ba.context.getResources(), bitmap), eventName, addToBar);
        ((B4AActivity) ba.activity).addMenuItem(item);
    }

    public void Finish() {
        ba.activity.finish();
    }
}
