// Stand-in for the B4A runtime's ConcreteViewWrapper: any view.
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
    public View getObjectOrNull() {
        return getObject();
    }
}
