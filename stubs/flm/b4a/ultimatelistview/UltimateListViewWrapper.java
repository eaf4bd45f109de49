// Stand-in for the UltimateListView library: a scrolling list of rows made from a row layout of
// cells; the layout's creator sub builds each cell, its filler sub fills it for a row. Selection
// mode 1 keeps one row selected, mode 2 lets a tap toggle any number of rows. StartDrag picks up
// a row; lifting the finger over another row moves it there and raises Dropped.
package flm.b4a.ultimatelistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class UltimateListViewWrapper extends AbsObjectWrapper<ListView> {
    private BA ba;
    private String eventName;
    private int selectionMode;
    private boolean atLeastOne;
    private final HashMap<String, RowLayout> layouts = new HashMap<String, RowLayout>();
    private final ArrayList<Long> ids = new ArrayList<Long>();
    private final ArrayList<String> itemLayouts = new ArrayList<String>();
    private final TreeSet<Integer> selected = new TreeSet<Integer>();
    private final Adapter adapter = new Adapter();
    private int dragFrom = -1;

    private static class RowLayout {
        String creator, filler;
        int height, spacing, dividerColor;
        int[] widths;
    }

    public void Initialize(BA ba, byte dividerHeight, int unused, String unused2, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        ListView lv = new ListView(ba.context);
        lv.setAdapter(adapter);
        lv.setDividerHeight(dividerHeight);
        lv.setOnItemClickListener((parent, view, position, id) -> click(position, false));
        lv.setOnItemLongClickListener((parent, view, position, id) -> {
            click(position, true);
            return true;
        });
        lv.setOnTouchListener((v, e) -> drag(e));
        setObject(lv);
    }

    public void AddRowLayout(String name, String creatorSub, String fillerSub, int height, byte columns, int[] widths, int spacing, int dividerColor, boolean clickable) {
        RowLayout l = new RowLayout();
        l.creator = creatorSub;
        l.filler = fillerSub;
        l.height = height;
        l.widths = widths;
        l.spacing = spacing;
        l.dividerColor = dividerColor;
        layouts.put(name, l);
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public void setAtLeastOneSelection(boolean value) {
        atLeastOne = value;
    }

    public void FastScroller(boolean enabled) {
        getObject().setFastScrollEnabled(enabled);
    }

    public boolean getEnabled() {
        return getObject().isEnabled();
    }

    public void StopScrolling() {
        getObject().smoothScrollBy(0, 0);
    }

    /** Adds count rows of the layout, with the IDs firstID, firstID + 1, ... */
    public void BulkAddItems(int count, String layout, long firstID) {
        for (int i = 0; i < count; i++) {
            ids.add(firstID + i);
            itemLayouts.add(layout);
        }
    }

    public void ClearContent(BA ba) {
        ids.clear();
        itemLayouts.clear();
        selected.clear();
        adapter.notifyDataSetChanged();
    }

    public void RefreshContent() {
        adapter.notifyDataSetChanged();
    }

    public int NumberOfItems() {
        return ids.size();
    }

    public boolean IsSelected(int position) {
        return selected.contains(position);
    }

    public void SetSelected(int position, boolean value) {
        if (value && selectionMode == 1)
            selected.clear();
        if (value)
            selected.add(position);
        else
            selected.remove(position);
        adapter.notifyDataSetChanged();
    }

    /** The IDs of the selected rows, in list order. */
    public List GetSelectedIDs() {
        List l = new List();
        l.Initialize();
        for (int p : selected)
            l.Add(ids.get(p));
        return l;
    }

    /**
     * Picks up the row at position (the row stays in place until it is dropped); the library's
     * drag options (the flag and the views) are not used here.
     */
    public void StartDrag(int position, boolean flag, ConcreteViewWrapper[] views) {
        dragFrom = position;
    }

    /**
     * While a row is picked up the list takes the touches; lifting the finger over another row
     * moves the row there and raises Dropped(row view, position it came from, position it went to).
     */
    private boolean drag(MotionEvent e) {
        if (dragFrom < 0)
            return false;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int from = dragFrom;
            int to = action == MotionEvent.ACTION_UP ? getObject().pointToPosition((int) e.getX(), (int) e.getY()) : ListView.INVALID_POSITION;
            dragFrom = -1;
            if (to != ListView.INVALID_POSITION && to != from) {
                ids.add(to, ids.remove(from));
                itemLayouts.add(to, itemLayouts.remove(from));
                adapter.notifyDataSetChanged();
                ConcreteViewWrapper row = new ConcreteViewWrapper();
                row.setObject(getObject().getChildAt(to - getObject().getFirstVisiblePosition()));
                ba.raiseEvent(getObject(), eventName + "_dropped", row, from, to);
            }
        }
        return true;
    }

    private void click(int position, boolean longClick) {
        if (!longClick && selectionMode > 0) {
            if (selected.contains(position)) {
                if (!(atLeastOne && selected.size() == 1))
                    selected.remove(position);
            } else {
                if (selectionMode == 1)
                    selected.clear();
                selected.add(position);
            }
            adapter.notifyDataSetChanged();
        }
        String event = eventName + (longClick ? "_celllongclick" : "_cellclick");
        if (ba.subExists(event)) {
            PanelWrapper cell = new PanelWrapper();
            View row = getObject().getChildAt(position - getObject().getFirstVisiblePosition());
            cell.setObject(row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0 ? ((ViewGroup) row).getChildAt(0) : row);
            // The cell index is always passed as 0 and the panel as the row's first cell, whatever
            // cell was tapped; UltimateListView reports the cell that was actually tapped.
            ba.raiseEvent(getObject(), event, ids.get(position), (byte) 0, position, cell);
        }
    }

    private class Adapter extends BaseAdapter {
        public int getCount() {
            return ids.size();
        }

        public Object getItem(int position) {
            return ids.get(position);
        }

        public long getItemId(int position) {
            return ids.get(position);
        }

        public View getView(int position, View convert, ViewGroup parent) {
            String name = itemLayouts.get(position);
            RowLayout l = layouts.get(name);
            BALayout row = convert instanceof BALayout && name.equals(convert.getTag()) ? (BALayout) convert : null;
            if (row == null) {
                row = new BALayout(ba.context);
                row.setTag(name);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, l.height));
                int left = 0;
                for (int c = 0; c < l.widths.length; c++) {
                    PanelWrapper cell = new PanelWrapper();
                    cell.setObject(new BALayout(ba.context));
                    row.addView(cell.getObject(), new BALayout.LayoutParams(left + l.spacing / 2, 0, l.widths[c] - l.spacing, l.height));
                    ba.raiseEvent(row, l.creator, name, cell, (byte) c);
                    left += l.widths[c];
                }
            }
            for (int c = 0; c < l.widths.length; c++) {
                PanelWrapper cell = new PanelWrapper();
                cell.setObject(row.getChildAt(c));
                ba.raiseEvent(row, l.filler, ids.get(position), name, cell, (byte) c, position);
            }
            row.setBackgroundColor(l.dividerColor);
            return row;
        }
    }
}
