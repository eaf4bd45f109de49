// Stand-in for the B4A runtime's ListView: single-line items and the ItemClick(position, value)
// event.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<Object> values = new ArrayList<Object>();
    private final SingleLineLayout singleLine = new SingleLineLayout();
    private ArrayAdapter<CharSequence> adapter;

    /** The look of every item: its label and height. */
    public static class SingleLineLayout {
        public LabelWrapper Label;
        public int ItemHeight;

        public int getItemHeight() {
            return ItemHeight;
        }

        public void setItemHeight(int height) {
            ItemHeight = height;
        }
    }

    @Override
    protected ListView createView(final BA ba) {
        final ListView lv = new ListView(ba.context);
        singleLine.Label = new LabelWrapper();
        singleLine.Label.setObject(new TextView(ba.context));
        // B4A's items are white text by default
        singleLine.Label.setTextColor(android.graphics.Color.WHITE);
        singleLine.Label.getObject().setLayoutParams(new anywheresoftware.b4a.BALayout.LayoutParams(0, 0, -1, -1));
        singleLine.ItemHeight = anywheresoftware.b4a.keywords.Common.DipToCurrent(50);
        adapter = new ArrayAdapter<CharSequence>(ba.context, 0) {
            @Override
            public View getView(int position, View convert, ViewGroup parent) {
                TextView model = singleLine.Label.getObject();
                TextView t = new TextView(ba.context);
                t.setText(getItem(position));
                t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, model.getTextSize());
                t.setTextColor(model.getCurrentTextColor());
                t.setTypeface(model.getTypeface());
                t.setGravity(model.getGravity());
                t.setPadding(singleLine.Label.getLeft(), 0, 0, 0);
                t.setLayoutParams(new AbsListView.LayoutParams(-1, singleLine.ItemHeight));
                return t;
            }
        };
        lv.setAdapter(adapter);
        return lv;
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        // Only ItemClick is wired in this stub; the B4A ListView also raises
        // ItemLongClick(Position, Value), which nothing here raises.
        if (ba.subExists(eventName + "_itemclick"))
            getObject().setOnItemClickListener((parent, view, position, id) ->
                    ba.raiseEvent(getObject(), eventName + "_itemclick", position, values.get(position)));
    }

    public SingleLineLayout getSingleLineLayout() {
        return singleLine;
    }

    public void AddSingleLine(CharSequence text) {
        AddSingleLine2(text, text);
    }

    public void AddSingleLine2(CharSequence text, Object value) {
        values.add(value);
        adapter.add(text);
    }

    public void Clear() {
        values.clear();
        adapter.clear();
    }

    public int getSize() {
        return values.size();
    }

    public Object GetItem(int index) {
        return values.get(index);
    }
}
