// Stand-in for the B4A runtime's TabHost: a strip of tab titles over the page of the current tab;
// each page holds a layout. The TabHost keeps its own tabs (the host's
// Robolectric shadow of TabHost shows none), so the pages are real views on the screen.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.ArrayList;

public class TabHostWrapper extends ViewWrapper<TabHost> {
    public static class Host extends TabHost {
        final TabWidget strip;
        final FrameLayout content;
        final ArrayList<View> pages = new ArrayList<View>();
        int current = -1;

        public Host(Context context) {
            super(context, null);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            strip = new TabWidget(context);
            strip.setOrientation(LinearLayout.HORIZONTAL);
            content = new FrameLayout(context);
            // The tab strip here is a fixed 48 dip high, made of plain text views with fixed
            // colours, where the B4A TabHost shows Android's own tab indicators.
            column.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.DipToCurrent(48)));
            column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void addPage(String title, View page) {
            final int index = pages.size();
            TextView t = new TextView(getContext());
            t.setText(title);
            t.setGravity(Gravity.CENTER);
            t.setTextColor(Color.BLACK);
            strip.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            t.setOnClickListener(v -> setCurrentTab(index));
            pages.add(page);
            if (current < 0)
                setCurrentTab(0);
        }

        @Override
        public TabWidget getTabWidget() {
            return strip;
        }

        /**
         * Changing the tab raises no TabChanged event in this stub, unlike the B4A TabHost,
         * whether the change comes from a click on the strip or from code.
         */
        @Override
        public void setCurrentTab(int index) {
            if (index == current || index < 0 || index >= pages.size())
                return;
            current = index;
            content.removeAllViews();
            content.addView(pages.get(index), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            for (int i = 0; i < strip.getChildCount(); i++)
                strip.getChildAt(i).setBackgroundColor(i == index ? Color.rgb(46, 185, 220) : Color.LTGRAY);
        }

        @Override
        public int getCurrentTab() {
            return current;
        }

        @Override
        public View getCurrentView() {
            return current < 0 ? null : pages.get(current);
        }
    }

    @Override
    protected TabHost createView(BA ba) {
        return new Host(ba.context);
    }

    /** Adds a tab whose page holds the layout file; the page is as large as the tab host less the tab strip. */
    public void AddTab(BA ba, String title, String layoutFile) throws Exception {
        BALayout page = new BALayout(ba.context);
        ((Host) getObject()).addPage(title, page);
        LayoutBuilder.loadLayout(layoutFile, ba, page, getWidth(), getHeight() - Common.DipToCurrent(48));
    }

    public void setCurrentTab(int index) {
        getObject().setCurrentTab(index);
    }

    public int getCurrentTab() {
        return getObject().getCurrentTab();
    }

    public int getTabCount() {
        return ((Host) getObject()).pages.size();
    }
}
