// Stand-in for the B4A runtime's EditText, with its TextChanged event.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    protected EditText createView(BA ba) {
        return new EditText(ba.context);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        if (ba.subExists(eventName + "_textchanged"))
            getObject().addTextChangedListener(new TextWatcher() {
                private String old;

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    ba.raiseEvent(getObject(), eventName + "_textchanged", old, s.toString());
                }
            });
    }

    public void setInputType(int type) {
        getObject().setInputType(type);
    }

    public int getInputType() {
        return getObject().getInputType();
    }

    public void setHint(String hint) {
        getObject().setHint(hint);
    }

    /** Wrap: several lines; no wrap: one line. */
    public void setWrap(boolean wrap) {
        getObject().setSingleLine(!wrap);
    }
}
