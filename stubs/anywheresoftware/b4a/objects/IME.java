// Stand-in for the B4A IME library: shows and hides the keyboard, filters an EditText's input.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class IME {
    public void Initialize(String eventName) {
    }

    public void AddHeightChangedEvent(BA ba) {
    }

    public void HideKeyboard(BA ba) {
        View focus = ba.activity == null ? null : ba.activity.getCurrentFocus();
        if (focus != null)
            imm(ba.context).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public void ShowKeyboard(View view) {
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, 0);
    }

    /** Limits the EditText to the accepted characters, with the given input type. */
    public void SetCustomFilter(EditText edit, int inputType, String acceptedChars) {
        edit.setInputType(inputType);
        edit.setKeyListener(DigitsKeyListener.getInstance(acceptedChars));
    }

    private static InputMethodManager imm(Context c) {
        return (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
