// Stand-in for the B4A runtime's Map: an insertion-ordered map with B4A's members.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
    public void Initialize() {
        setObject(new LinkedHashMap<Object, Object>());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    /** The value at index, in insertion order. */
    public Object GetValueAt(int index) {
        return new java.util.ArrayList<Object>(getObject().values()).get(index);
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }
}
