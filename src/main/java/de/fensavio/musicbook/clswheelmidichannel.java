/*
 * Shows a modal wheel picker for MIDI channels 1 to 16 over an activity and writes the chosen
 * number into a label or a field. _initialize builds a dimmed full-screen overlay holding a title,
 * a five-row scroll wheel with fading top and bottom panels around a tinted selection band, and OK
 * and Cancel buttons, then hides it. _showwheel makes it visible, scrolls to the given channel and
 * takes over the back key. Touch events measure swipe speed so a timer can snap the wheel to a row
 * after release. OK, Cancel or back remove the overlay and call the caller's event sub.
 */
package de.fensavio.musicbook;

import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clswheelmidichannel extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so the sub table is loaded once per class and shared by every instance.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates this instance's BA only once, then resets all fields through _class_globals.
     * _initialize calls this first, so the field defaults are in place before any sizing or layout
     * uses them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clswheelmidichannel");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", clswheelmidichannel.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public PanelWrapper _pnlscreen = null;
    public PanelWrapper _pnlmain = null;
    public PanelWrapper _pnlbackground = null;
    public PanelWrapper _pnltop = null;
    public PanelWrapper _pnlselection = null;
    public PanelWrapper _pnlbottom = null;
    public ButtonWrapper _btnok = null;
    public ButtonWrapper _btncancel = null;
    public LabelWrapper _lbltitle = null;
    public Object _callback = null;
    public ScrollViewWrapper _scvwheel = null;
    public int _itemwidth = 0;
    public float _font_size = 0f;
    public int _itemheight = 0;
    public List _listvalues = null;
    public float _wheelleft = 0f;
    public float _wheelwidth = 0f;
    public float _wheelheight = 0f;
    public int _linewidth = 0;
    public int _backgroundcolor = 0;
    public int _foregroundcolor = 0;
    public int _selectioncolor = 0;
    public int _selectionfillcolor = 0;
    public int _textcolor = 0;
    public Timer _timerwheel = null;
    public int _lasttouchy = 0;
    public long _lasttouchtime = 0L;
    public double _scrollspeed = 0;
    public int _margin = 0;
    public int _buttonheight = 0;
    public int _buttonwidth = 0;
    public int _dialogwidth = 0;
    public int _dialogheight = 0;
    public String _titletext = "";
    public Object _dialogcontent = null;
    public EditTextWrapper _edtfocus = null;
    public String _callbackevent = "";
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
 * Fills the bottom panel with a gradient from the foreground color at its bottom to transparent at
 * its top. It then draws the selection line over that new background. The background must be set
 * before the canvas is created, because the canvas draws onto it. Calling this again replaces the
 * old gradient and its line.
 */
public String  _applybottomtopgradient() throws Exception{
GradientDrawable _gd = null;
CanvasWrapper _canvas = null;
_gd = new GradientDrawable();
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"BOTTOM_TOP"),new int[]{_foregroundcolor,__c.Colors.Transparent});
_gd.setCornerRadius((float) (0));
_pnlbottom.setBackground((android.graphics.drawable.Drawable)(_gd.getObject()));
_canvas = new CanvasWrapper();
_canvas.Initialize((View)(_pnlbottom.getObject()));
 // selection frame line at the upper edge of the bottom fade
_canvas.DrawLine((float) (_linewidth),(float) (_linewidth/(double)2),(float) (_wheelwidth-_linewidth),(float) (_linewidth/(double)2),_selectioncolor,(float) (_linewidth));
return "";
}
/**
 * Mirror of the bottom fade for the two rows above the selection band. It reads
 * _pnltop.getHeight(), so the panel must already be added with its size before this runs.
 */
public String  _applytopbottomgradient() throws Exception{
GradientDrawable _gd = null;
CanvasWrapper _canvas = null;
_gd = new GradientDrawable();
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{_foregroundcolor,__c.Colors.Transparent});
_gd.setCornerRadius((float) (0));
_pnltop.setBackground((android.graphics.drawable.Drawable)(_gd.getObject()));
_canvas = new CanvasWrapper();
_canvas.Initialize((View)(_pnltop.getObject()));
 // selection frame line at the lower edge of the top fade
_canvas.DrawLine((float) (_linewidth),(float) (_pnltop.getHeight()-_linewidth/(double)2),(float) (_wheelwidth-_linewidth),(float) (_pnltop.getHeight()-_linewidth/(double)2),_selectioncolor,(float) (_linewidth));
return "";
}
/**
 * Cancel leaves the target untouched but still notifies the caller through _dispatchresult.
 */
public String  _btncancel_click() throws Exception{
_pnlscreen.RemoveView();
_dispatchresult();
return "";
}
/**
 * Writes the selected channel as text into the target given to _showwheel. A TextView target gets
 * its text set. A String target is replaced in _dialogcontent, so the caller must read that field
 * afterwards. Any other target is left unchanged.
 */
public String  _btnok_click() throws Exception{
LabelWrapper _lbl = null;
if ((_dialogcontent instanceof TextView)) { 
_lbl = new LabelWrapper();
_lbl.setObject((TextView)(_dialogcontent));
_lbl.setText(BA.ObjectToCharSequence(_getselectedtext()));
 }else 
{
if ((_dialogcontent instanceof String)) { 
_dialogcontent = (Object)(_getselectedtext());
 }};
_pnlscreen.RemoveView();
_dispatchresult();
return "";
}
/**
 * Defaults: a 4 dip frame line, blue wheel background, black dialog and text, and red selection.
 * The selection fill is red at alpha 96 of 255, so the values stay readable beneath it.
 */
public String  _class_globals() throws Exception{
_pnlscreen = new PanelWrapper();
_pnlmain = new PanelWrapper();
_pnlbackground = new PanelWrapper();
_pnltop = new PanelWrapper();
_pnlselection = new PanelWrapper();
_pnlbottom = new PanelWrapper();
_btnok = new ButtonWrapper();
_btncancel = new ButtonWrapper();
_lbltitle = new LabelWrapper();
_callback = new Object();
_scvwheel = new ScrollViewWrapper();
_itemwidth = 0;
_font_size = 0f;
_itemheight = 0;
_listvalues = new List();
_wheelleft = 0f;
_wheelwidth = 0f;
_wheelheight = 0f;
_linewidth = __c.DipToCurrent((int) (4));
_backgroundcolor = __c.Colors.Blue;
_foregroundcolor = __c.Colors.Black;
_selectioncolor = __c.Colors.Red;
_selectionfillcolor = __c.Colors.ARGB((int) (96),(int) (255),(int) (0),(int) (0));
_textcolor = __c.Colors.Black;
_timerwheel = new Timer();
_lasttouchy = 0;
_lasttouchtime = 0L;
_scrollspeed = 0;
_margin = 0;
_buttonheight = 0;
_buttonwidth = 0;
_dialogwidth = 0;
_dialogheight = 0;
_titletext = "";
_dialogcontent = new Object();
_edtfocus = new EditTextWrapper();
_callbackevent = "";
return "";
}
public int  _getbackgroundcolor() throws Exception{
return _backgroundcolor;
}
public int  _gettextcolor() throws Exception{
return _textcolor;
}
public String  _getselectedtext() throws Exception{
int _index = 0;
 // the selected row is the one two rows below the top of the visible area
_index = (int) (__c.Floor((double) (_scvwheel.getScrollPosition())/(double)_itemheight));
return BA.NumberToString((int)(BA.ObjectToNumber(_listvalues.Get(_index))));
}
public int  _getforegroundcolor() throws Exception{
return _foregroundcolor;
}
public int  _getselectioncolor() throws Exception{
return _selectioncolor;
}
/**
 * Must run before _showwheel. It needs _parent to be an activity layout, because it both measures
 * text on it and adds the overlay to it. _eventname is the sub later called on _callbackobject,
 * and an empty name means no callback.
 */
public String  _initialize(BA _ba,Object _callbackobject,Object _parent,String _title,String _oktext,String _canceltext,float _fontsize,String _eventname) throws Exception{
innerInitialize(_ba);
CanvasWrapper _canvas = null;
float _textheight = 0f;
int _lastindex = 0;
ActivityWrapper _actparent = null;
Reflection _reflection = null;
int _lastrow = 0;
LabelWrapper _lbl = null;
_callback = _callbackobject;
_titletext = _title;
_font_size = _fontsize;
_callbackevent = _eventname;
 // MIDI channels 1 to 16
_listvalues.Initialize();
for (int _channel = 1; _channel <= 16; _channel++) {
_listvalues.Add((Object)(_channel));
}
_buttonheight = __c.DipToCurrent((int) (50));
_buttonwidth = __c.DipToCurrent((int) (100));
_margin = __c.DipToCurrent((int) (6));
_canvas = new CanvasWrapper();
_canvas.Initialize((View)(_parent));
_textheight = _canvas.MeasureStringHeight("Ag",__c.Typeface.DEFAULT,_font_size);
// Row height is the measured "Ag" height plus half the font size in dip. For example, font size 20
// adds 10 dip.
_itemheight = (int) (_textheight+__c.DipToCurrent((int) (_font_size/(double)2)));
_wheelheight = (float) (_itemheight*5);
 // the widest entry decides the wheel width
_itemwidth = 0;
_lastindex = _listvalues.getSize()-1;
for (int _i = 0; _i <= _lastindex; _i++) {
_itemwidth = (int) (__c.Max(_itemwidth,_canvas.MeasureStringWidth(BA.ObjectToString(_listvalues.Get(_i)),__c.Typeface.DEFAULT,_font_size)));
}
// Adds 20 dip of padding. Example at density 1: a widest entry of 24 px gives 44, and with two 4
// px frame borders the wheel becomes 52 px wide.
_itemwidth = _itemwidth+__c.DipToCurrent((int) (20));
_wheelwidth = (float) (_itemwidth+_linewidth*2);
_pnlscreen.Initialize(ba,"pnlScreen");
_actparent = new ActivityWrapper();
_actparent.setObject((BALayout)(_parent));
// The overlay covers the whole parent, and its ARGB alpha of 175 dims the screen behind the
// dialog.
_actparent.AddView((View)(_pnlscreen.getObject()),(int) (0),(int) (0),_actparent.getWidth(),_actparent.getHeight());
_pnlscreen.setColor(__c.Colors.ARGB((int) (175),(int) (24),(int) (24),(int) (24)));
_pnlmain.Initialize(ba,"pnlMain");
// The dialog is as wide as the widest of three things: two buttons with four margins (224 px at
// density 1), the wheel, or the title text.
_dialogwidth = (int) (__c.Max(_buttonwidth*2+_margin*4,_wheelwidth));
_dialogwidth = (int) (__c.Max(_dialogwidth,_canvas.MeasureStringWidth(_titletext,__c.Typeface.DEFAULT,_font_size)));
// Six rows of height: one for the title and five for the wheel, plus margins and the button row.
_dialogheight = (int) (_itemheight*6+_margin*2+_buttonheight);
_pnlscreen.AddView((View)(_pnlmain.getObject()),(int) ((_actparent.getWidth()-_dialogwidth)/(double)2),(int) ((_actparent.getHeight()-_dialogheight)/(double)2),_dialogwidth,_dialogheight);
_pnlmain.setColor(_foregroundcolor);
_lbltitle.Initialize(ba,"");
_pnlmain.AddView((View)(_lbltitle.getObject()),(int) (0),(int) (0),_dialogwidth,_itemheight);
_lbltitle.setColor(_foregroundcolor);
_lbltitle.setTextSize(_font_size);
_lbltitle.setGravity(__c.Bit.Or(__c.Gravity.CENTER_HORIZONTAL,__c.Gravity.BOTTOM));
_lbltitle.setText(BA.ObjectToCharSequence(_titletext));
_btnok.Initialize(ba,"btnOK");
// OK sits just left of the horizontal center and Cancel just right of it, each a margin away from
// the center and from the bottom.
_pnlmain.AddView((View)(_btnok.getObject()),(int) (_dialogwidth/(double)2-_margin-_buttonwidth),_dialogheight-_margin-_buttonheight,_buttonwidth,_buttonheight);
_btnok.setText(BA.ObjectToCharSequence(_oktext));
_btncancel.Initialize(ba,"btnCancel");
_pnlmain.AddView((View)(_btncancel.getObject()),(int) (_dialogwidth/(double)2+_margin),_dialogheight-_margin-_buttonheight,_buttonwidth,_buttonheight);
_btncancel.setText(BA.ObjectToCharSequence(_canceltext));
_pnlbackground.Initialize(ba,"pnlBackground");
_wheelleft = (float) ((_dialogwidth-_wheelwidth)/(double)2);
_pnlmain.AddView((View)(_pnlbackground.getObject()),(int) (_wheelleft),_itemheight,(int) (_wheelwidth),(int) (_wheelheight));
_pnlbackground.setColor(_backgroundcolor);
 // invisible 1x1 view that receives the key events
_edtfocus.Initialize(ba,"");
_pnlmain.AddView((View)(_edtfocus.getObject()),(int) (0),_itemheight+1,(int) (1),(int) (1));
 // two empty rows above and below the values
_scvwheel.Initialize2(ba,_itemheight*(_listvalues.getSize()+4),"scvWheel");
_pnlbackground.AddView((View)(_scvwheel.getObject()),_linewidth,(int) (0),_itemwidth,(int) (_wheelheight));
_reflection = new Reflection();
_reflection.Target = _scvwheel.getObject();
// The touch listener only observes events; _scvwheel_touch returns false, so the scroll view still
// scrolls normally.
_reflection.SetOnTouchListener(ba,"scvWheel_Touch");
_reflection.RunMethod2("setVerticalScrollBarEnabled",BA.ObjectToString(__c.False),"java.lang.boolean");
// Creates labels for rows 0 to size+5. Only rows 2 to size+1 get a value, and all others are blank
// spacers.
_lastrow = _listvalues.getSize()+5;
for (int _row = 0; _row <= _lastrow; _row++) {
_lbl = new LabelWrapper();
_lbl.Initialize(ba,"");
_scvwheel.getPanel().AddView((View)(_lbl.getObject()),(int) (0),_itemheight*_row,_itemwidth,_itemheight);
_lbl.setGravity(__c.Gravity.CENTER);
_lbl.setColor(__c.Colors.White);
_lbl.setTextColor(_textcolor);
_lbl.setTextSize(_font_size);
if (_row>=2 && _row<=_listvalues.getSize()+2-1) { 
_lbl.setText(BA.ObjectToCharSequence(_listvalues.Get(_row-2)));
 }else {
_lbl.setText(BA.ObjectToCharSequence(""));
 }
}
_pnltop.Initialize(ba,"");
_pnlbackground.AddView((View)(_pnltop.getObject()),(int) (0),(int) (0),(int) (_wheelwidth),_itemheight*2);
_applytopbottomgradient();
_pnlselection.Initialize(ba,"");
// The selection band covers row 2 of the five visible rows, the middle one. It is inset by the
// frame line on both sides.
_pnlbackground.AddView((View)(_pnlselection.getObject()),_linewidth,_itemheight*2,(int) (_wheelwidth-_linewidth*2),_itemheight);
_pnlselection.setColor(_selectionfillcolor);
_pnlbottom.Initialize(ba,"");
_pnlbackground.AddView((View)(_pnlbottom.getObject()),(int) (0),_itemheight*3,(int) (_wheelwidth),_itemheight*2);
_applybottomtopgradient();
// The timer stays disabled until a finger is lifted. Its 200 ms interval is overwritten on each
// release.
_timerwheel.Initialize(ba,"TimerWheel",(long) (200));
_pnlscreen.setVisible(__c.False);
return "";
}
/**
 * Attached to the hidden focus field by _setupkeylistener. Back is consumed on both press and
 * release, so it never reaches the activity while the dialog has focus. Every other key returns
 * false and passes on.
 */
public boolean  _on_keypress(Object _tag,int _keycode,Object _event) throws Exception{
JavaObject _jo = null;
int _action = 0;
if (_keycode==__c.KeyCodes.KEYCODE_BACK) { 
_jo = new JavaObject();
_jo.setObject(_event);
_action = (int)(BA.ObjectToNumber(_jo.RunMethod("getAction",(Object[])(__c.Null))));
__c.LogImpl("659637764","EventCode is: "+BA.NumberToString(_action),0);
 // 0 = ACTION_DOWN
if (_action==0) { 
// Back acts like Cancel: the overlay is removed and the caller is notified, but the target is not
// written.
_removescreenifshown();
_dispatchresult();
 };
return __c.True;
 };
return __c.False;
}
/**
 * Empty click subs for the two panels; a tap on the dimmed overlay or on the dialog background
 * does nothing.
 */
public String  _pnlmain_click() throws Exception{
return "";
}
public String  _pnlscreen_click() throws Exception{
return "";
}
/**
 * Runs on every _showwheel. Making the 1x1 field focusable, also in touch mode, lets it hold focus
 * and receive key events.
 */
public String  _setupkeylistener() throws Exception{
Reflection _r = null;
_r = new Reflection();
_r.Target = _edtfocus.getObject();
_r.SetOnKeyListener(ba,"On_KeyPress");
_r.RunMethod2("setFocusable","True","java.lang.boolean");
_r.RunMethod2("setFocusableInTouchMode","True","java.lang.boolean");
return "";
}
public boolean  _scvwheel_touch(Object _viewtag,int _action,float _x,float _y,Object _event) throws Exception{
long _elapsed = 0L;
int _interval = 0;
switch (_action) {
case 0: {
 // finger down: remember time and position
_lasttouchtime = DateTime.getNow();
_lasttouchy = (int) (_y);
_scrollspeed = 0;
 break; }
case 1: {
 // finger up: the faster the swipe, the later the timer snaps the wheel to a row
_interval = (int) (__c.Max(10.0,-__c.Logarithm(1.0/_scrollspeed,2.718281828459045)*110.0));
_timerwheel.setInterval(_interval);
_timerwheel.setEnabled(__c.True);
 break; }
case 2: {
 // finger moving: track the speed in pixels per 250 ms
_elapsed = DateTime.getNow()-_lasttouchtime;
// Example: 40 px in 20 ms gives 500. The Max(1, ...) guard keeps two events within the same
// millisecond from dividing by zero.
_scrollspeed = __c.Abs((double) (_y-_lasttouchy)/__c.Max(1,_elapsed)*250.0);
_lasttouchtime = DateTime.getNow();
_lasttouchy = (int) (_y);
 break; }
default: {
 break; }
}
;
// Returning false leaves the event to the scroll view.
return __c.False;
}
public String  _setbackgroundcolor(int _color) throws Exception{
_backgroundcolor = _color;
_pnlbackground.setColor(_backgroundcolor);
return "";
}
/**
 * Calls the caller's sub with no arguments, and only when an event name was given. OK, Cancel and
 * back all end here.
 */
public String  _dispatchresult() throws Exception{
if (__c.Not(_callbackevent.equals(""))) { 
__c.CallSubNew(ba,_callback,_callbackevent);
 };
return "";
}
/**
 * Walks every child of the scroll panel and casts each one to TextView. This works only while the
 * panel holds just the row labels made in _initialize.
 */
public String  _settextcolor(int _color) throws Exception{
LabelWrapper _xlbl = null;
int _lastindex = 0;
_textcolor = _color;
_lastindex = _scvwheel.getPanel().getNumberOfViews()-1;
for (int _nindex = 0; _nindex <= _lastindex; _nindex++) {
_xlbl = new LabelWrapper();
_xlbl.setObject((TextView)(_scvwheel.getPanel().GetView(_nindex).getObject()));
_xlbl.setTextColor(_textcolor);
}
return "";
}
/**
 * Recolors the dialog and title, then rebuilds both fades, since their gradients start from this
 * color.
 */
public String  _setforegroundcolor(int _color) throws Exception{
_foregroundcolor = _color;
_pnlmain.setColor(_foregroundcolor);
_lbltitle.setColor(_foregroundcolor);
_applytopbottomgradient();
_applybottomtopgradient();
return "";
}
public String  _setselectioncolor(int _color) throws Exception{
int[] _argb = null;
_selectioncolor = _color;
 // split into alpha, red, green and blue
_argb = new int[4];
_argb[0] = __c.Bit.UnsignedShiftRight(__c.Bit.And(_selectioncolor,0xFF000000),(int) (24));
_argb[1] = __c.Bit.UnsignedShiftRight(__c.Bit.And(_selectioncolor,0x00FF0000),(int) (16));
_argb[2] = __c.Bit.UnsignedShiftRight(__c.Bit.And(_selectioncolor,0x0000FF00),(int) (8));
_argb[3] = __c.Bit.And(_selectioncolor,0x000000FF);
// The fill keeps alpha 96 and takes only red, green and blue from the new color. Example:
// 0xFF00FF00 gives ARGB(96, 0, 255, 0).
_selectionfillcolor = __c.Colors.ARGB((int) (96),_argb[1],_argb[2],_argb[3]);
_applytopbottomgradient();
_applybottomtopgradient();
_pnlselection.setColor(_selectionfillcolor);
return "";
}
/**
 * _target is what OK writes into: a TextView or a String. _channel is a number from 1 to 16.
 */
public String  _showwheel(Object _target,Object _channel) throws Exception{
_dialogcontent = _target;
_pnlscreen.setVisible(__c.True);
// Lets pending UI messages run, so the newly visible scroll view can lay out before its position
// is set.
__c.DoEvents();
// Inverse of _getselectedtext: channel 4 with 60 px rows scrolls to 180, which puts row 5 (value
// 4) in the band.
_scvwheel.setScrollPosition((int) ((BA.ObjectToNumber(_channel)-1.0)*_itemheight));
__c.DoEvents();
_edtfocus.RequestFocus();
_setupkeylistener();
return "";
}
public String  _removescreenifshown() throws Exception{
// Removes the overlay from its parent only if _initialize has created it.
if (_pnlscreen.IsInitialized()) { 
_pnlscreen.RemoveView();};
return "";
}
public String  _timerwheel_tick() throws Exception{
// Disabled first, so each release snaps just once.
_timerwheel.setEnabled(__c.False);
 // snap to the nearest row
_scvwheel.setScrollPosition((int) (__c.Floor((double) (_scvwheel.getScrollPosition())/(double)_itemheight+0.5)*_itemheight));
return "";
}
@Override
public Object callSub(String _method, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
