// Stand-in for the B4A runtime's ScrollView: a vertical scroll view around a panel of the given
// height, with the ScrollChanged(position) event.
package anywheresoftware.b4a.objects;

import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    private int innerHeight;

    @Override
    protected ScrollView createView(BA ba) {
        ScrollView sv = new ScrollView(ba.context);
        // The scroll view measures its child unbounded; the panel keeps the height it was given.
        sv.addView(new BALayout(ba.context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, android.view.View.MeasureSpec.makeMeasureSpec(getLayoutParams().height, android.view.View.MeasureSpec.EXACTLY));
            }
        }, new android.widget.FrameLayout.LayoutParams(-1, innerHeight));
        return sv;
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        if (ba.subExists(eventName + "_scrollchanged"))
            getObject().setOnScrollChangeListener((v, x, y, ox, oy) -> ba.raiseEvent(v, eventName + "_scrollchanged", y));
    }

    public void Initialize(BA ba, int innerHeight) {
        Initialize2(ba, innerHeight, "");
    }

    public void Initialize2(BA ba, int innerHeight, String eventName) {
        this.innerHeight = innerHeight;
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }

    public PanelWrapper getPanel() {
        PanelWrapper p = new PanelWrapper();
        p.setObject(getObject().getChildAt(0));
        return p;
    }

    public int getScrollPosition() {
        return getObject().getScrollY();
    }

    public void setScrollPosition(int position) {
        getObject().scrollTo(0, position);
    }
}
