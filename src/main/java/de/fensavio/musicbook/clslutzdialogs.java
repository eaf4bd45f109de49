/*
 * Shows a modal dialog over an activity. The caller's content panel is scaled and put into a
 * scroll view between a title bar and a bar of up to three buttons, and all of it sits on a dimmed
 * full-screen panel. initialize must run before showdialog, which stores the callback module, the
 * event and validation sub names and the start position for the touch and key handlers to read
 * later. OK (once any validation sub has returned True), cancel, negative and the back key each
 * call savposition first. savposition hides the keyboard, records the dialog's final position and
 * removes the whole overlay, and then the event sub is called with the DialogResponse and that
 * position. Dragging the title bar moves the dialog, and the three button handlers share one
 * pressed flag.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clslutzdialogs extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub-name-to-method table. It is static, so the reflection lookup in innerInitialize runs
     * only for the first instance and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA on the first call only; later calls keep the existing one.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clslutzdialogs");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Resets every global by running class_globals: called directly by reflection in shell
        // mode, otherwise raised as an event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.fensavio.musicbook.clslutzdialogs.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlscreen = null;
public anywheresoftware.b4a.objects.PanelWrapper _contentpanel = null;
/**
 * Stays 0 until showdialog sets it from bgcolor or from main's normal colour; it is also applied
 * to the outer panel and the scroll view.
 */
public int _dialogcolor = 0;
public int _titleheight = 0;
public int _buttonheight = 0;
public int _titletextsize = 0;
public int _buttontextsize = 0;
public anywheresoftware.b4a.objects.PanelWrapper _pnlok = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblok = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcancel = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcancel = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlnegative = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnegative = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltitle = null;
/**
 * Set on touch down in any of the three buttons and cleared when the finger moves outside that
 * button. A button fires on release only if the flag is still set; the flag is shared, so it is
 * not tied to one button.
 */
public boolean _pressed = false;
/**
 * Names of subs in callbackmodule; an empty string means that sub is never called.
 */
public String _eventsub = "";
public String _validatesub = "";
/**
 * Finger-down point on the title bar, in title bar coordinates; each drag move is measured from
 * it.
 */
public int _dragstartx = 0;
public int _dragstarty = 0;
/**
 * Last left/top of the dialog panel, filled by savposition and passed to the event sub.
 */
public de.fensavio.musicbook.main._tfinalpos _finalpos = null;
public anywheresoftware.b4a.objects.IME _ime = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvmain = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlinputlandscapemain = null;
public int _contentheight = 0;
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public anywheresoftware.b4a.objects.EditTextWrapper _inputfield = null;
public Object _callbackmodule = null;
/**
 * Position given to showdialog before any centering or dragging; savposition compares the final
 * position with it.
 */
public int _dialogleft = 0;
public int _dialogtop = 0;
/**
 * Main supplies the shared colours, the screen orientation and the positionchanged flag that this
 * class reads and writes.
 */
public de.fensavio.musicbook.main _main = null;
public de.fensavio.musicbook.activityplappend _activityplappend = null;
public de.fensavio.musicbook.common1 _common1 = null;
public de.fensavio.musicbook.dateiuebertragung _dateiuebertragung = null;
public de.fensavio.musicbook.camera2 _camera2 = null;
public de.fensavio.musicbook.qrclient _qrclient = null;
public de.fensavio.musicbook.editor _editor = null;
public de.fensavio.musicbook.midibearbeiten _midibearbeiten = null;
public de.fensavio.musicbook.starter _starter = null;
public de.fensavio.musicbook.qrserver _qrserver = null;
public de.fensavio.musicbook.anzeigehandbuch _anzeigehandbuch = null;
public de.fensavio.musicbook.bildvorschau _bildvorschau = null;
public de.fensavio.musicbook.kamera _kamera = null;
public de.fensavio.musicbook.privpolicy _privpolicy = null;
public de.fensavio.musicbook.repertoires _repertoires = null;
public de.fensavio.musicbook.lyricsanzeige _lyricsanzeige = null;
public de.fensavio.musicbook.rtftext _rtftext = null;
public de.fensavio.musicbook.midifile _midifile = null;
public de.fensavio.musicbook.dummyfiles _dummyfiles = null;
public de.fensavio.musicbook.rtfimport _rtfimport = null;
public de.fensavio.musicbook.hotspotlib _hotspotlib = null;
public String  _class_globals() throws Exception{
_pnlscreen = new anywheresoftware.b4a.objects.PanelWrapper();
_contentpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_dialogcolor = 0;
// Dip values converted to pixels for the current screen density; showdialog adds both to the
// dialog's height.
_titleheight = __c.DipToCurrent((int) (60));
_buttonheight = __c.DipToCurrent((int) (50));
// Fixed text sizes for the title and button labels; scaleviews does not change them.
_titletextsize = (int) (22);
_buttontextsize = (int) (14);
_pnlok = new anywheresoftware.b4a.objects.PanelWrapper();
_lblok = new anywheresoftware.b4a.objects.LabelWrapper();
_pnlcancel = new anywheresoftware.b4a.objects.PanelWrapper();
_lblcancel = new anywheresoftware.b4a.objects.LabelWrapper();
_pnlnegative = new anywheresoftware.b4a.objects.PanelWrapper();
_lblnegative = new anywheresoftware.b4a.objects.LabelWrapper();
_pnltitle = new anywheresoftware.b4a.objects.PanelWrapper();
_pressed = false;
_eventsub = "";
_validatesub = "";
_dragstartx = 0;
_dragstarty = 0;
_finalpos = new de.fensavio.musicbook.main._tfinalpos();
_ime = new anywheresoftware.b4a.objects.IME();
_scvmain = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_pnlinputlandscapemain = new anywheresoftware.b4a.objects.PanelWrapper();
_contentheight = 0;
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_inputfield = new anywheresoftware.b4a.objects.EditTextWrapper();
_callbackmodule = new Object();
_dialogleft = 0;
_dialogtop = 0;
return "";
}
/**
 * Closes the dialog. Every way out of it calls this before the event sub, so finalpos is always
 * current when the event sub receives it.
 */
public String  _savposition() throws Exception{
_ime.HideKeyboard(ba);
_finalpos.left = _pnlinputlandscapemain.getLeft();
_finalpos.top = _pnlinputlandscapemain.getTop();
// remember that the dialog was dragged away from its start position
if (__c.Not(_main._positionchanged) && ((_finalpos.left!=_dialogleft) || (_finalpos.top!=_dialogtop))) { 
_main._positionchanged = __c.True;
 };
// The dialog panel was added to pnlscreen, so removing pnlscreen takes down the whole overlay.
_pnlscreen.RemoveView();
return "";
}
/**
 * Must run before showdialog. It resets the globals and sets up the IME object, which raises
 * keyboard height change events under the IME1 prefix.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_ime.Initialize("IME1");
_ime.AddHeightChangedEvent(ba);
return "";
}
/**
 * Key listener that makefocusable installs on text fields or on the dimmed panel. For the back key
 * it returns True on both down and up, so the key is consumed, but only the down event closes the
 * dialog with CANCEL. Any other key returns False and is handled as usual.
 */
public boolean  _on_keypress(Object _view,int _keycode,Object _event) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
int _eventcode = 0;
if (_keycode==__c.KeyCodes.KEYCODE_BACK) { 
_jo = new anywheresoftware.b4j.object.JavaObject();
_eventcode = 0;
_jo.setObject(_event);
// Reads KeyEvent.getAction() through JavaObject; 0 is ACTION_DOWN and 1 is ACTION_UP.
_eventcode = (int) (BA.ObjectToNumber(_jo.RunMethod("getAction",(Object[])(__c.Null))));
__c.LogImpl("625427973","EventCode is: "+BA.NumberToString(_eventcode),0);
// react on key down only
if (_eventcode==0) { 
_savposition();
if ((_eventsub).equals("") == false) { 
__c.CallSubNew3(ba,_callbackmodule,_eventsub,__c.DialogResponse.CANCEL,_finalpos);
 };
 };
if (true) return __c.True;
 }else {
if (true) return __c.False;
 };
return false;
}
/**
 * switchObjectToInt returns the index of the matching value. So case 0 is down, case 1 is move
 * (action 2) and case 2 is up (action 1).
 */
public String  _pnlcancel_touch(int _action,float _x,float _y) throws Exception{
// actions: 0 = down, 2 = move, 1 = up
switch (BA.switchObjectToInt(_action,0,2,1)) {
case 0:
_lblcancel.setColor(_main._pressedcolor);
_pressed = __c.True;
 break;
case 1:
// A move outside the panel, e.g. x = -3 or y greater than the height, cancels the press and
// restores the colour. Moving back inside does not re-arm it.
if (_x>_pnlcancel.getWidth() || _x<0 || _y>_pnlcancel.getHeight() || _y<0) { 
_pressed = __c.False;
_lblcancel.setColor(_main._normalcolor);
 };
 break;
case 2:
// On release the dialog closes with CANCEL only if the press survived every move.
if (_pressed) { 
_lblcancel.setColor(_main._normalcolor);
_savposition();
if ((_eventsub).equals("") == false) { 
__c.CallSubNew3(ba,_callbackmodule,_eventsub,__c.DialogResponse.CANCEL,_finalpos);
 };
 };
 break;
}
;
return "";
}
/**
 * Same press handling as pnlcancel_touch, but a completed press closes the dialog with
 * DialogResponse.NEGATIVE.
 */
public String  _pnlnegative_touch(int _action,float _x,float _y) throws Exception{
// actions: 0 = down, 2 = move, 1 = up
switch (BA.switchObjectToInt(_action,0,2,1)) {
case 0:
_lblnegative.setColor(_main._pressedcolor);
_pressed = __c.True;
 break;
case 1:
if (_x>_pnlnegative.getWidth() || _x<0 || _y>_pnlnegative.getHeight() || _y<0) { 
_pressed = __c.False;
_lblnegative.setColor(_main._normalcolor);
 };
 break;
case 2:
if (_pressed) { 
_lblnegative.setColor(_main._normalcolor);
_savposition();
if ((_eventsub).equals("") == false) { 
__c.CallSubNew3(ba,_callbackmodule,_eventsub,__c.DialogResponse.NEGATIVE,_finalpos);
 };
 };
 break;
}
;
return "";
}
/**
 * Same press handling as the other buttons. On release, though, a given validation sub must
 * approve first; otherwise the dialog stays open and no event sub is called.
 */
public String  _pnlok_touch(int _action,float _x,float _y) throws Exception{
Object _res = null;
// actions: 0 = down, 2 = move, 1 = up
switch (BA.switchObjectToInt(_action,0,2,1)) {
case 0:
_lblok.setColor(_main._pressedcolor);
_pressed = __c.True;
 break;
case 1:
if (_x>_pnlok.getWidth() || _x<0 || _y>_pnlok.getHeight() || _y<0) { 
_pressed = __c.False;
_lblok.setColor(_main._normalcolor);
 };
 break;
case 2:
if (_pressed) { 
_lblok.setColor(_main._normalcolor);
// the dialog closes only when the validation sub accepts the input
if ((_validatesub).equals("") == false) { 
_res = __c.CallSubNew(ba,_callbackmodule,_validatesub);
// Compared with equals, so the validation sub must return the Boolean True; any other result,
// including a string, keeps the dialog open.
if (_res.equals((Object)(__c.True))) { 
_savposition();
if ((_eventsub).equals("") == false) { 
__c.CallSubNew3(ba,_callbackmodule,_eventsub,__c.DialogResponse.POSITIVE,_finalpos);
 };
 };
 }else {
// Without a validation sub, a completed OK press always closes the dialog.
_savposition();
if ((_eventsub).equals("") == false) { 
__c.CallSubNew3(ba,_callbackmodule,_eventsub,__c.DialogResponse.POSITIVE,_finalpos);
 };
 };
 };
 break;
}
;
return "";
}
/**
 * Empty handler for the dimmed background; taps on it do nothing and leave the dialog open.
 */
public String  _pnlscreen_click() throws Exception{
return "";
}
/**
 * switchObjectToInt maps action 0 to case 0 and action 2 (move) to case 1; release is not handled.
 * Move coordinates are relative to the title bar, which moves with the dialog. Each move therefore
 * shifts the dialog by the offset from the start point: start x 40, move at x 55 shifts it 15 px
 * right, and the finger is then at x 40 again.
 */
public String  _pnltitle_touch(int _action,float _x,float _y) throws Exception{
// actions: 0 = down, 2 = move; dragging the title moves the dialog
switch (BA.switchObjectToInt(_action,0,2)) {
case 0:
_dragstartx = (int) (_x);
_dragstarty = (int) (_y);
 break;
case 1:
_pnlinputlandscapemain.setLeft((int) (_pnlinputlandscapemain.getLeft()+(_x-_dragstartx)));
_pnlinputlandscapemain.setTop((int) (_pnlinputlandscapemain.getTop()+(_y-_dragstarty)));
 break;
}
;
return "";
}
/**
 * Resizes p and every view inside it in place, scalex horizontally and scaley vertically. It
 * returns at once when both factors are 1. Each nested view's left and top are relative to its own
 * parent, so scaling every view once keeps the layout in proportion.
 */
public String  _scaleviews(anywheresoftware.b4a.objects.PanelWrapper _p,float _scalex,float _scaley,int _originaltextsize) throws Exception{
float _tsize = 0f;
anywheresoftware.b4a.objects.ConcreteViewWrapper _vw = null;
anywheresoftware.b4a.objects.EditTextWrapper _edt = null;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rb = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
int _i = 0;
if (_scaley==1 && _scalex==1) { 
if (true) return "";};
_tsize = 0f;
// the smaller scale factor decides the text size
if (_scalex<_scaley) { 
_tsize = (float) (_originaltextsize*_scalex);
 }else {
_tsize = (float) (_originaltextsize*_scaley);
 };
// Only p's size changes, not its own position.
_p.setWidth((int) (_p.getWidth()*_scalex));
_p.setHeight((int) (_p.getHeight()*_scaley));
_vw = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_edt = new anywheresoftware.b4a.objects.EditTextWrapper();
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_cb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_rb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
{
// The recursive list also holds views inside nested panels, so each of them gets its own entry
// here.
final anywheresoftware.b4a.BA.IterableList _views = _p.GetAllViewsRecursive();
final int _count = _views.getSize();
for (_i = 0; _i < _count; _i++) {
_vw.setObject((android.view.View)(_views.Get(_i)));
// EditText and Button are tested before TextView because both are TextView subclasses and would
// otherwise fall into that branch.
if (_vw.getObjectOrNull() instanceof android.widget.EditText) { 
_edt.setObject((android.widget.EditText)(_vw.getObject()));
_edt.setTextSize(_tsize);
_edt.setLeft((int) (_edt.getLeft()*_scalex));
_edt.setWidth((int) (_edt.getWidth()*_scalex));
_edt.setTop((int) (_edt.getTop()*_scaley));
_edt.setHeight((int) (_edt.getHeight()*_scaley));
 }else 
{ if (_vw.getObjectOrNull() instanceof android.widget.Button) { 
_btn.setObject((android.widget.Button)(_vw.getObject()));
_btn.setTextSize(_tsize);
_btn.setLeft((int) (_btn.getLeft()*_scalex));
_btn.setWidth((int) (_btn.getWidth()*_scalex));
_btn.setTop((int) (_btn.getTop()*_scaley));
_btn.setHeight((int) (_btn.getHeight()*_scaley));
 }else 
{ if (_vw.getObjectOrNull() instanceof android.widget.TextView) { 
_lbl.setObject((android.widget.TextView)(_vw.getObject()));
_lbl.setTextSize(_tsize);
_lbl.setLeft((int) (_lbl.getLeft()*_scalex));
_lbl.setWidth((int) (_lbl.getWidth()*_scalex));
_lbl.setTop((int) (_lbl.getTop()*_scaley));
_lbl.setHeight((int) (_lbl.getHeight()*_scaley));
 }else 
{ if (_vw.getObjectOrNull() instanceof android.widget.CheckBox) { 
_cb.setObject((android.widget.CheckBox)(_vw.getObject()));
_cb.setLeft((int) (_cb.getLeft()*_scalex));
_cb.setWidth((int) (_cb.getWidth()*_scalex));
_cb.setTop((int) (_cb.getTop()*_scaley));
_cb.setHeight((int) (_cb.getHeight()*_scaley));
 }else 
{ if (_vw.getObjectOrNull() instanceof android.widget.RadioButton) { 
_rb.setObject((android.widget.RadioButton)(_vw.getObject()));
_rb.setLeft((int) (_rb.getLeft()*_scalex));
_rb.setWidth((int) (_rb.getWidth()*_scalex));
_rb.setTop((int) (_rb.getTop()*_scaley));
_rb.setHeight((int) (_rb.getHeight()*_scaley));
 }else 
{ if (_vw.getObjectOrNull() instanceof android.view.ViewGroup) { 
_pnl.setObject((android.view.ViewGroup)(_vw.getObject()));
_pnl.setLeft((int) (_pnl.getLeft()*_scalex));
_pnl.setWidth((int) (_pnl.getWidth()*_scalex));
_pnl.setTop((int) (_pnl.getTop()*_scaley));
_pnl.setHeight((int) (_pnl.getHeight()*_scaley));
 };};};};};};
 }
};
return "";
}
/**
 * The filter accepts only digits and the period, and the number input type brings up a numeric
 * soft keyboard.
 */
public String  _setnumericfilter(anywheresoftware.b4a.objects.EditTextWrapper _edt) throws Exception{
// input type 2 = number
_ime.SetCustomFilter(_edt.getObject(),2,"0123456789.");
return "";
}
/**
 * Routes the view's key events to On_KeyPress through reflection. It also makes the view
 * focusable, in touch mode too, so the view can hold focus and receive the back key.
 */
public String  _makefocusable(anywheresoftware.b4a.objects.ConcreteViewWrapper _vw) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
_ref.Target = (Object)(_vw.getObject());
_ref.SetOnKeyListener(ba,"On_KeyPress");
_ref.RunMethod2("setFocusable","True","java.lang.boolean");
_ref.RunMethod2("setFocusableInTouchMode","True","java.lang.boolean");
return "";
}
/**
 * bgcolor -1 selects the normal colour from main. An empty button text leaves that button out; see
 * the layout below. Content taller than maxheight scrolls.
 */
public String  _showdialog(Object _module,String _evsub,String _vlsub,anywheresoftware.b4a.objects.ActivityWrapper _act,anywheresoftware.b4a.objects.PanelWrapper _dlg,anywheresoftware.b4a.objects.EditTextWrapper _infield,int _textsize,String _ttext,String _posbutton,String _canbutton,String _negbutton,int _tx,int _ty,int _bgcolor,float _scalex,float _scaley,int _maxheight) throws Exception{
// Builds and shows the dialog around dlg. The fields set first are read later by the touch
// handlers, On_KeyPress and savposition.
anywheresoftware.b4a.objects.PanelWrapper _pl = null;
int _okwidth = 0;
int _cancelwidth = 0;
int _okleft = 0;
int _nleft = 0;
int _nwidth = 0;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.PanelWrapper _buttonbar = null;
boolean _hastext = false;
anywheresoftware.b4a.objects.ConcreteViewWrapper _vw = null;
int _i = 0;
_pl = new anywheresoftware.b4a.objects.PanelWrapper();
_activity = _act;
_eventsub = _evsub;
_validatesub = _vlsub;
_inputfield = _infield;
_callbackmodule = _module;
_dialogleft = _tx;
_dialogtop = _ty;
// Any value other than -1 is used as the colour as given.
if (_bgcolor==-1) { 
_dialogcolor = _main._normalcolor;
 }else {
_dialogcolor = _bgcolor;
 };
_dlg.setColor(_dialogcolor);
_common1._disablesuggestions(ba,_dlg);
// Scaling runs before dlg's size is read below, so the scroll area and button widths use the
// scaled size.
_scaleviews(_dlg,_scalex,_scaley,_textsize);
// dimmed full screen panel behind the dialog
_pnlscreen.Initialize(ba,"pnlScreen");
_activity.AddView((android.view.View)(_pnlscreen.getObject()),(int) (0),(int) (0),_activity.getWidth(),_activity.getHeight());
// Semi-transparent black, alpha 150 of 255, laid over the whole activity.
_pnlscreen.setColor(__c.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
_pnlscreen.BringToFront();
_pl.Initialize(ba,"");
// The layout fills pnlinputlandscapemain and scvmain; _pl only carries them and is never added to
// the activity.
_pl.LoadLayout("DialogLandscapeMain",ba);
_pnlinputlandscapemain.setColor(_dialogcolor);
_scvmain.setColor(_dialogcolor);
_scvmain.getPanel().setColor(_dialogcolor);
// dlg is detached from its former parent first, because an Android view can have only one parent.
_dlg.RemoveView();
_scvmain.getPanel().AddView((android.view.View)(_dlg.getObject()),(int) (0),(int) (0),_dlg.getWidth(),_dlg.getHeight());
_pnlinputlandscapemain.setWidth(_dlg.getWidth());
_scvmain.setWidth(_dlg.getWidth());
_contentheight = _dlg.getHeight();
// The visible body height is the smaller of the content height and maxheight. For example, content
// 800 with maxheight 500 gives a 500 high scroll area.
if (_contentheight<_maxheight) { 
_pnlinputlandscapemain.setHeight(_contentheight);
 }else {
_pnlinputlandscapemain.setHeight(_maxheight);
 };
// The scroll view gets the visible body height while its inner panel keeps the full content
// height, so taller content scrolls.
_scvmain.setHeight(_pnlinputlandscapemain.getHeight());
_scvmain.getPanel().setHeight(_dlg.getHeight());
// Adds room for the title bar above the body and the button bar below it, e.g. a 500 px body plus
// 60 dip and 50 dip. The scroll view moves down by the title height to sit under the title bar.
_pnlinputlandscapemain.setHeight((int) (_pnlinputlandscapemain.getHeight()+_titleheight+_buttonheight));
_scvmain.setTop((int) (_scvmain.getTop()+_titleheight));
_pnltitle.Initialize(ba,"pnlTitle");
_pnltitle.setColor(_main._titlecolor);
_pnlinputlandscapemain.AddView((android.view.View)(_pnltitle.getObject()),(int) (0),(int) (0),_dlg.getWidth(),_titleheight);
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(ba,"");
_lbl.setColor(_main._normalcolor);
_lbl.setTextColor(_main._textcolor);
_lbl.setText(BA.ObjectToCharSequence("   "+_ttext));
_lbl.setTextSize(_titletextsize);
_lbl.setGravity(__c.Gravity.CENTER_VERTICAL);
// The label is 2 dip shorter than the title bar, which leaves a strip of the title colour visible
// below it.
_pnltitle.AddView((android.view.View)(_lbl.getObject()),(int) (0),(int) (0),_dlg.getWidth(),_titleheight-__c.DipToCurrent((int) (2)));
// button bar at the bottom
_buttonbar = new anywheresoftware.b4a.objects.PanelWrapper();
_buttonbar.Initialize(ba,"");
_buttonbar.setColor(_main._buttonbarcolor);
// The button bar takes the bottom buttonheight of the enlarged panel, full width.
_pnlinputlandscapemain.AddView((android.view.View)(_buttonbar.getObject()),(int) (0),(int) (_pnlinputlandscapemain.getHeight()-_buttonheight),_pnlinputlandscapemain.getWidth(),_buttonheight);
// layout: [cancel] [negative] [ok]; unused buttons get no width
if ((_canbutton).equals("") && (_negbutton).equals("")) { 
// Only an OK button: it spans the whole width, e.g. 300 of 300.
_okleft = 0;
_okwidth = _dlg.getWidth();
_cancelwidth = 0;
_nleft = 0;
_nwidth = 0;
 }else if ((_negbutton).equals("")) { 
// Two buttons, width 301: cancel gets 150 at 0 and OK gets 301-150-1 = 150 at 151. The 1 px gap
// shows the bar colour.
_cancelwidth = (int) (_dlg.getWidth()/(double)2);
_okwidth = (int) (_dlg.getWidth()-_cancelwidth-1);
_nleft = 0;
_nwidth = 0;
_okleft = (int) (_cancelwidth+1);
 }else {
// Taken whenever negbutton is not empty. Width 300: cancel 100 at 0, negative 100 at 101, OK
// 300-200-2 = 98 at 202.
_nwidth = (int) (_dlg.getWidth()/(double)3);
_okwidth = (int) (_dlg.getWidth()-_nwidth-_nwidth-2);
_nleft = (int) (_nwidth+1);
_cancelwidth = _nwidth;
_okleft = (int) (_nwidth+_nwidth+2);
 };
// Each button panel sits 1 px below the top of the bar and is 1 px shorter, so a line of the bar
// colour shows above it. Its event name routes touches to the matching handler.
_pnlok.Initialize(ba,"pnlOK");
_pnlok.setColor(_main._normalcolor);
_buttonbar.AddView((android.view.View)(_pnlok.getObject()),_okleft,(int) (1),_okwidth,(int) (_buttonbar.getHeight()-1));
_lblok.Initialize(ba,"");
_lblok.setText(BA.ObjectToCharSequence(_posbutton));
_lblok.setTextSize(_buttontextsize);
_lblok.setGravity(__c.Gravity.CENTER);
_lblok.setColor(_main._normalcolor);
_lblok.setTextColor(__c.Colors.White);
_pnlok.AddView((android.view.View)(_lblok.getObject()),(int) (0),(int) (1),_pnlok.getWidth(),(int) (_pnlok.getHeight()-1));
// Cancel and negative panels are built only when the layout gave them a non-zero width.
if (_cancelwidth>0) { 
_pnlcancel.Initialize(ba,"pnlCancel");
_pnlcancel.setColor(_main._normalcolor);
_buttonbar.AddView((android.view.View)(_pnlcancel.getObject()),(int) (0),(int) (1),_cancelwidth,(int) (_buttonbar.getHeight()-1));
_lblcancel.Initialize(ba,"");
_lblcancel.setText(BA.ObjectToCharSequence(_canbutton));
_lblcancel.setTextSize(_buttontextsize);
_lblcancel.setGravity(__c.Gravity.CENTER);
_lblcancel.setColor(_main._normalcolor);
_lblcancel.setTextColor(__c.Colors.White);
_pnlcancel.AddView((android.view.View)(_lblcancel.getObject()),(int) (0),(int) (1),_pnlcancel.getWidth(),(int) (_pnlcancel.getHeight()-1));
 };
if (_nwidth>0) { 
_pnlnegative.Initialize(ba,"pnlNegative");
_pnlnegative.setColor(_main._normalcolor);
_buttonbar.AddView((android.view.View)(_pnlnegative.getObject()),_nleft,(int) (1),_nwidth,(int) (_buttonbar.getHeight()-1));
_lblnegative.Initialize(ba,"");
_lblnegative.setText(BA.ObjectToCharSequence(_negbutton));
_lblnegative.setTextSize(_buttontextsize);
_lblnegative.setGravity(__c.Gravity.CENTER);
_lblnegative.setColor(_main._normalcolor);
_lblnegative.setTextColor(__c.Colors.White);
_pnlnegative.AddView((android.view.View)(_lblnegative.getObject()),(int) (0),(int) (1),_pnlnegative.getWidth(),(int) (_pnlnegative.getHeight()-1));
 };
// in orientation 1 a given position is kept, otherwise the dialog is centered at the top
if (_main._screen_orientation==1) { 
if (_tx==-1) { 
_tx = (int) ((_activity.getWidth()-_pnlinputlandscapemain.getWidth())/(double)2);
 };
 }else {
_tx = (int) ((_activity.getWidth()-_pnlinputlandscapemain.getWidth())/(double)2);
_ty = (int) (0);
 };
// Moved from the layout carrier onto the dimmed panel, so savposition can remove everything by
// removing pnlscreen alone.
_pnlinputlandscapemain.RemoveView();
_pnlscreen.AddView((android.view.View)(_pnlinputlandscapemain.getObject()),_tx,_ty,_pnlinputlandscapemain.getWidth(),_pnlinputlandscapemain.getHeight());
_pnlinputlandscapemain.BringToFront();
_contentpanel = _dlg;
// every text field gets the key listener for the back key
_hastext = __c.False;
_vw = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
{
final anywheresoftware.b4a.BA.IterableList _views = _dlg.GetAllViewsRecursive();
final int _count = _views.getSize();
for (_i = 0; _i < _count; _i++) {
_vw.setObject((android.view.View)(_views.Get(_i)));
if (_vw.getObjectOrNull() instanceof android.widget.EditText) { 
_makefocusable(_vw);
_hastext = __c.True;
 };
 }
};
// With no text field, the dimmed panel takes the key listener and focus so the back key still
// reaches On_KeyPress.
if (_hastext==__c.False) { 
_makefocusable((anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_pnlscreen.getObject())));
_pnlscreen.RequestFocus();
 };
// The keyboard opens only when the caller passed an initialized input field.
if (_inputfield.IsInitialized()) { 
_ime.ShowKeyboard(_inputfield.getObject());};
return "";
}
/**
 * Dispatches no sub itself: it stores the sender and returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
