/*
 * Shows a MIDI monitor overlay: a full-screen, dimmed panel with a header holding a title and
 * clear and close buttons, above a monospace list that gets one aligned text line per incoming
 * MIDI event. Initialize must run before anything else. It calls innerInitialize, which runs
 * class_globals to create the view wrappers and colors, then lays the views out on the caller's
 * layout in a hidden state. Show and hide toggle the top panel's visibility and the _shown flag
 * together. A 1x1 edit field keeps the focus, and bindKeyListener routes its key events to
 * On_KeyPress, which can close the overlay on the back key.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class midimonitor extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance; the first instance to initialize fills it from
     * its own class and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA context is built only on the first call. The class globals run on every call, so
     * calling initialize again recreates all wrappers and discards the old ones.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.midimonitor");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked through reflection; otherwise it is raised as a
        // sub through BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.fensavio.musicbook.midimonitor.class).invoke(this, new Object[] {null});
		 else 
			   ba.raiseEvent2(null, true, "class_globals", false);
    }

         public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlscreen = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlhaupt = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlheader = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcontent = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lstmidi = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclear = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclose = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtkeys = null;
/**
 * Mirrors the visibility of pnlScreen; only show and hide change it, and isShown reports it.
 */
public boolean _shown = false;
/**
 * Colors assigned in class_globals: _textdark fills the content panel and _textlight colors the
 * list text.
 */
public int _back = 0;
public int _front = 0;
public int _banner = 0;
public int _gutter = 0;
public int _textdark = 0;
public int _textlight = 0;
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
/**
 * Builds a fixed-width line so that columns align in the monospace list. For example, status 0x93
 * with data 60 and 100 gives type 9 and channel 3, producing "Note on     Channel=4   Data1=60
 * Data2=100".
 */
public String  _midievent(de.fensavio.musicbook.midiusbmanager._tmidievent _event) throws Exception{
// upper nibble of the status byte is the message type, lower nibble the channel
final byte _msgtype = (byte) (Common.Bit.And((int) ((byte) (Common.Bit.ShiftRight((int) (_event.MidiMsg),(int) (4)))),(int) (0xf)));
// The channel is 0 to 15 and is displayed as 1 to 16.
final byte _channel = (byte) (Common.Bit.And((int) (_event.MidiMsg),(int) (0xf)));
String _txt = BA.NumberToString(_channel+1);
// Pads single-digit channels so that Data1 starts in the same column for channels 1 to 16.
if (_channel+1<10) { 
_txt = _txt+" ";};
final byte _d1 = _event.data1;
final byte _d2 = _event.data2;
String _typ = "";
// switchObjectToInt returns the index of the matching value, or falls to default. Types such as
// 0xA or 0xE get a blank 12-character label but are still listed with both data bytes.
switch (BA.switchObjectToInt(_msgtype,(byte) (0x8),(byte) (0x9),(byte) (0xb),(byte) (0xc),(byte) (0xd))) {
case 0: {
_typ = "Note off    ";
 break; }
case 1: {
_typ = "Note on     ";
 break; }
case 2: {
_typ = "Controller  ";
 break; }
case 3: {
_typ = "Program     ";
 break; }
case 4: {
_typ = "Pressure    ";
 break; }
default: {
_typ = "            ";
 break; }
}
;
_txt = _typ+"Channel="+_txt;
// Pads Data1 to a three-character field: 5 becomes "5  ", 60 becomes "60 ", and 100 stays "100".
if (_d1<10) { 
_txt = _txt+"  Data1="+BA.NumberToString(_d1)+"  ";}
else if(_d1<100) { 
_txt = _txt+"  Data1="+BA.NumberToString(_d1)+" ";}
else {
_txt = _txt+"  Data1="+BA.NumberToString(_d1);};
// program change and channel pressure carry only one data byte
if (Common.Not(_msgtype==(byte) (0xc)||_msgtype==(byte) (0xd))) { 
_txt = _txt+"  Data2="+BA.NumberToString(_d2);};
// Lines are only appended here; the list grows until btnClear empties it.
_lstmidi.AddSingleLine(BA.ObjectToCharSequence(_txt));
return "";
}
public String  _btnclear_click() throws Exception{
_lstmidi.Clear();
return "";
}
public String  _btnclose_click() throws Exception{
_hide();
return "";
}
/**
 * Creates wrappers that are not yet initialized; _initialize attaches and sizes them later, so
 * views must not be used before that call.
 */
public String  _class_globals() throws Exception{
_pnlscreen = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlhaupt = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlheader = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlcontent = new anywheresoftware.b4a.objects.PanelWrapper();
_lstmidi = new anywheresoftware.b4a.objects.ListViewWrapper();
_btnclear = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnclose = new anywheresoftware.b4a.objects.ButtonWrapper();
_edtkeys = new anywheresoftware.b4a.objects.EditTextWrapper();
_shown = anywheresoftware.b4a.keywords.Common.False;
// Alpha 175 of 255 makes the full-screen backdrop a translucent near-black that dims the activity
// behind it.
_back = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (175),(int) (24),(int) (24),(int) (24));
_front = anywheresoftware.b4a.keywords.Common.Colors.DarkGray;
_banner = anywheresoftware.b4a.keywords.Common.Colors.White;
_gutter = anywheresoftware.b4a.keywords.Common.Colors.Black;
_textdark = anywheresoftware.b4a.keywords.Common.Colors.LightGray;
_textlight = anywheresoftware.b4a.keywords.Common.Colors.Black;
return "";
}
public String  _hide() throws Exception{
_pnlscreen.setVisible(anywheresoftware.b4a.keywords.Common.False);
_shown = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * _sender must be an activity layout, since it is cast to BALayout. Each child's size is computed
 * from its parent's width and height, which were just set through AddView, so parents are added
 * before children.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _sender) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.ActivityWrapper _caller = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltitel = null;
anywheresoftware.b4a.objects.LabelWrapper _mlabel = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _normal = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _pressed = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _closebackground = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _clearbackground = null;
_caller = new anywheresoftware.b4a.objects.ActivityWrapper();
_caller.setObject((anywheresoftware.b4a.BALayout)(_sender));
_pnlscreen.Initialize(ba,"pnlScreen");
// The backdrop covers the whole activity and starts hidden; show makes it visible.
_caller.AddView((android.view.View)(_pnlscreen.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba));
_pnlscreen.setVisible(anywheresoftware.b4a.keywords.Common.False);
_pnlscreen.setColor(_back);
_pnlhaupt.Initialize(ba,"pnlMain");
// Leaves a margin of 10%x on every side, with height 100%y minus 20%x. On a 1000x1600 px screen
// this gives left 100, top 100, width 800 and height 1400.
_pnlscreen.AddView((android.view.View)(_pnlhaupt.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),ba),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),ba),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba)-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),ba));
_pnlhaupt.setColor(_front);
_pnlheader.Initialize(ba,"pnlHeader");
_pnlhaupt.AddView((android.view.View)(_pnlheader.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),_pnlhaupt.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_pnlheader.setColor(_banner);
_lbltitel = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltitel.Initialize(ba,"");
_lbltitel.setText(BA.ObjectToCharSequence("Midi monitor"));
_lbltitel.setTextColor(_front);
_lbltitel.setTextSize((float) (18));
_pnlheader.AddView((android.view.View)(_lbltitel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_pnlcontent.Initialize(ba,"");
// Sits 5 dip below the header, which is placed at top 5 dip with height 40 dip, so the top is 50
// dip. The height leaves 5 dip at the bottom.
_pnlhaupt.AddView((android.view.View)(_pnlcontent.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),_pnlheader.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),_pnlhaupt.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),_pnlhaupt.getHeight()-_pnlheader.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)));
_pnlcontent.setColor(_textdark);
_lstmidi.Initialize(ba,"");
_mlabel = new anywheresoftware.b4a.objects.LabelWrapper();
// Replaces the fresh label with the list's single-line row label, so this styling applies to every
// row. The monospace font is what makes the padding in _midievent line up.
_mlabel = _lstmidi.getSingleLineLayout().Label;
_mlabel.setTextSize((float) (14));
_mlabel.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.MONOSPACE);
_mlabel.setTextColor(_textlight);
_lstmidi.getSingleLineLayout().setItemHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_pnlcontent.AddView((android.view.View)(_lstmidi.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),_pnlcontent.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),_pnlcontent.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_normal = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_pressed = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_normal.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (105),(int) (105),(int) (105)),(int) (0));
_pressed.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (46),(int) (185),(int) (220)),(int) (0));
_closebackground = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_clearbackground = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_closebackground.Initialize();
// Pressed is added before enabled because a StateListDrawable uses the first matching state; with
// the order reversed, an enabled button would never show the pressed color. Both buttons share the
// same two ColorDrawables.
_closebackground.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(_pressed.getObject()));
_closebackground.AddState(android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_normal.getObject()));
_clearbackground.Initialize();
_clearbackground.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(_pressed.getObject()));
_clearbackground.AddState(android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_normal.getObject()));
_btnclose.Initialize(ba,"btnClose");
// Button captions come from the main module's translation lookup, by key.
_btnclose.setText(BA.ObjectToCharSequence(_main._translation.GetText("7")));
_btnclose.setTextSize((float) (8));
_btnclose.setTextColor(_banner);
_btnclose.setBackground((android.graphics.drawable.Drawable)(_closebackground.getObject()));
// Right-aligns the 80 dip close button with a 5 dip gap; the clear button is then placed 5 dip to
// the left of it, using its left edge.
_pnlheader.AddView((android.view.View)(_btnclose.getObject()),_pnlheader.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),_pnlheader.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_btnclear.Initialize(ba,"btnClear");
_btnclear.setText(BA.ObjectToCharSequence(_main._translation.GetText("840")));
_btnclear.setTextSize((float) (8));
_btnclear.setTextColor(_banner);
_btnclear.setBackground((android.graphics.drawable.Drawable)(_clearbackground.getObject()));
_pnlheader.AddView((android.view.View)(_btnclear.getObject()),_btnclose.getLeft()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),_pnlheader.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// tiny edit field that holds the focus so the key listener receives the back key
_edtkeys.Initialize(ba,"");
// A 1x1 pixel field that is practically invisible but focusable; key events reach the listener
// only while it has focus.
_pnlheader.AddView((android.view.View)(_edtkeys.getObject()),(int) (1),(int) (10),(int) (1),(int) (1));
_edtkeys.RequestFocus();
_bindkeylistener();
return "";
}
public boolean  _isshown() throws Exception{
return _shown;
}
/**
 * Always returns true for the back key, so that key is consumed even when the overlay is hidden or
 * not closed. Every other key returns false and passes on. The log calls record how far the checks
 * got.
 */
public boolean  _on_keypress(Object _view,int _keycode,Object _event) throws Exception{
boolean _handled = true;
anywheresoftware.b4a.keywords.Common.LogImpl("660555265","0",0);
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
anywheresoftware.b4a.keywords.Common.LogImpl("660555267","1",0);
if (_pnlscreen.getVisible()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("660555269","2",0);
// The overlay closes only when the main module's _wheelleft equals 1.
if (_main._wheelleft==1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("660555271","3",0);
_hide();
 };
 };
 }
else { 
_handled = false;
 };
return _handled;
}
/**
 * Handler for the click event of pnlHeader, whose event name was set in _initialize; it does
 * nothing.
 */
public String  _pnlheader_click() throws Exception{
return "";
}
/**
 * Handler for the click event of pnlMain, whose event name was set in _initialize; it does
 * nothing.
 */
public String  _pnlmain_click() throws Exception{
return "";
}
/**
 * Handler for the click event of pnlScreen, whose event name was set in _initialize; it does
 * nothing.
 */
public String  _pnlscreen_click() throws Exception{
return "";
}
/**
 * Uses the Reflection library to set an OnKeyListener on the edit field that raises On_KeyPress.
 * Making the field focusable, in touch mode as well, lets RequestFocus give it the focus.
 */
public String  _bindkeylistener() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _edtkeys.getObject();
_r.SetOnKeyListener(ba,"On_KeyPress");
_r.RunMethod2("setFocusable","True","java.lang.boolean");
_r.RunMethod2("setFocusableInTouchMode","True","java.lang.boolean");
return "";
}
/**
 * Requests the focus again, because it may have moved to another view while the overlay was
 * hidden.
 */
public String  _show() throws Exception{
_pnlscreen.setVisible(anywheresoftware.b4a.keywords.Common.True);
_shown = anywheresoftware.b4a.keywords.Common.True;
_edtkeys.RequestFocus();
return "";
}
/**
 * Records the sender and reports SubNotFound for every name, so no sub is dispatched directly from
 * here.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
