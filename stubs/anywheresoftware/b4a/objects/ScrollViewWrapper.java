// Stand-in for the B4A runtime's ScrollView: a vertical scroll view around a panel of the given
// height.
package anywheresoftware.b4a.objects;

import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    private int innerHeight;

    @Override
    protected ScrollView createView(BA ba) {
        ScrollView sv = new ScrollView(ba.context);
        // a ScrollView measures its child with no height limit: the panel takes the height it is given
        BALayout panel = new BALayout(ba.context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY));
            }
        };
        sv.addView(panel, new android.widget.FrameLayout.LayoutParams(-1, innerHeight));
        return sv;
    }

    public void Initialize2(BA ba, int innerHeight, String eventName) {
        this.innerHeight = innerHeight;
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }

    /** The inner panel; its height is the scrolled height (it keeps the ScrollView's layout params). */
    public PanelWrapper getPanel() {
        PanelWrapper p = new PanelWrapper() {
            @Override
            public int getHeight() {
                return getObject().getLayoutParams().height;
            }

            @Override
            public void setHeight(int height) {
                getObject().getLayoutParams().height = height;
                getObject().requestLayout();
            }
        };
        p.setObject(getObject().getChildAt(0));
        return p;
    }

    public int getScrollPosition() {
        return getObject().getScrollY();
    }

    /** Before the first layout the position is set again once the view is laid out. */
    public void setScrollPosition(int position) {
        getObject().scrollTo(0, position);
        if (!getObject().isLaidOut())
            getObject().post(() -> getObject().scrollTo(0, position));
    }
}
