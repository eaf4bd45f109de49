/*
 * Builds a pressable button on top of a designer panel: a top panel that handles touches and shows
 * colour, plus a centred label that copies the designer label's text, size, colour and typeface.
 * _initialize must run first. It triggers _class_globals, which creates the label and panel
 * wrappers, and it stores the caller object and event prefix. _designercreateview then samples the
 * colour of the base background, stacks the top panel and label onto the base panel and records
 * the base text size. A touch down switches to the active colour, and a release that follows an
 * uninterrupted press calls the caller's prefix_Click sub. The setters keep the base panel, top
 * panel and label geometry in step.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class buttonlutz extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: the first instance fills it through loadHtSubs, and later
     * instances reuse it without scanning the class again.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call builds the BA. A repeated initialize keeps it but still reruns the
        // globals below, which resets every field.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.buttonlutz");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Both branches run _class_globals. Shell mode calls it by reflection, and otherwise the
        // event is raised through the BA.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", de.fensavio.musicbook.buttonlutz.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public buttonlutz() {
    }
    public Common __c = null;
    public Object _callerobj = null;
    public String _event_prefix = "";
    public anywheresoftware.b4a.objects.LabelWrapper _label = null;
    public anywheresoftware.b4a.objects.PanelWrapper _toppanel = null;
    public anywheresoftware.b4a.objects.PanelWrapper _parentpanel = null;
    public boolean _pressed = false;
    public boolean _enabled = false;
    public int _pixelcolor = 0;
    public int _bordercolor = 0;
    public int _activecolor = 0;
    public int _inactivecolor = 0;
    public int _text_size = 0;
    /**
     * Of these module references, only _main is read here, for its _fontscale in _setlabeltext.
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
    /**
     * Views are added to the top panel, not the base panel, so their positions are relative to the
     * touch panel.
     */
    public String  _addview(anywheresoftware.b4a.objects.PanelWrapper _view,int _left,int _top,int _width,int _height) throws Exception{
_toppanel.AddView(_view.getObject(),_left,_top,_width,_height);
 return "";
}
public String  _class_globals() throws Exception{
_callerobj = new Object();
_event_prefix = "";
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_toppanel = new anywheresoftware.b4a.objects.PanelWrapper();
_parentpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_pressed = false;
_enabled = false;
_pixelcolor = 0;
_bordercolor = 0;
_activecolor = 0;
_inactivecolor = 0;
_text_size = 0;
return "";
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// The sampling canvas is 50 by 50 dip, and the pixel read below at 5,5 dip is an inner point of it
// rather than the corner.
_bmp.InitializeMutable(__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));
_cvs.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize((int) (0),(int) (0),_cvs.getBitmap().getWidth(),_cvs.getBitmap().getHeight());
// draw the designer background into a bitmap to sample its colour
_cvs.DrawDrawable(_base.getBackground(),(android.graphics.Rect)(_r.getObject()));
_pixelcolor = _cvs.getBitmap().GetPixel(__c.DipToCurrent((int) (5)),__c.DipToCurrent((int) (5)));
// The border colour stays at the sampled colour, because _setpixelcolor later changes only the
// pixel colour.
_bordercolor = _pixelcolor;
_activecolor = __c.Colors.RGB((int) (46),(int) (185),(int) (220));
_inactivecolor = __c.Colors.Gray;
_parentpanel = _base;
_toppanel.Initialize(ba,"topPanel");
_toppanel.setBackground(_base.getBackground());
// The top panel fills the base panel and reuses its background. The label, added afterwards, lies
// over it at the same size.
_parentpanel.AddView((android.view.View)(_toppanel.getObject()),(int) (0),(int) (0),_parentpanel.getWidth(),_parentpanel.getHeight());
_toppanel.BringToFront();
_label.Initialize(ba,"");
_label.setTextSize(_lbl.getTextSize());
// This is the unscaled base size. _settextscale and _setlabeltext multiply from it, so repeated
// scaling does not compound: 16 with scale 1.5 gives 24, and a later scale of 1 returns to 16.
_text_size = (int) (_lbl.getTextSize());
_label.setTextColor(_lbl.getTextColor());
_label.setText(BA.ObjectToCharSequence(_lbl.getText()));
_label.setTypeface(_lbl.getTypeface());
_label.setGravity(__c.Gravity.CENTER);
_parentpanel.AddView((android.view.View)(_label.getObject()),(int) (0),(int) (0),_toppanel.getWidth(),_toppanel.getHeight());
return "";
}
/**
 * While disabled, the panel shows gray and _toppanel_touch ignores every action. Enabling restores
 * the sampled or last set pixel colour.
 */
public String  _setenabled(boolean _b) throws Exception{
_enabled = _b;
if (_enabled) { 
_toppanel.setColor(_pixelcolor);
 }else {
_toppanel.setColor(_inactivecolor);
 };
return "";
}
public int  _getpixelcolor() throws Exception{
return _pixelcolor;
}
public int  _getbordercolor() throws Exception{
return _bordercolor;
}
public boolean  _isenabled() throws Exception{
return _enabled;
}
public int  _getparentheight() throws Exception{
return _parentpanel.getHeight();
}
public int  _getparentleft() throws Exception{
return _parentpanel.getLeft();
}
public int  _getparenttop() throws Exception{
return _parentpanel.getTop();
}
public int  _getparentwidth() throws Exception{
return _parentpanel.getWidth();
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _ref,String _eventname) throws Exception{
innerInitialize(_ba);
_callerobj = _ref;
_event_prefix = _eventname;
// New buttons start enabled, but the panel colour is not changed here.
_enabled = __c.True;
return "";
}
public String  _settextscale(float _scale) throws Exception{
// The size is float-multiplied from the stored integer size, for example 14 times 1.2 gives 16.8.
_label.setTextSize((float) (_text_size*_scale));
return "";
}
public String  _setpixelcolor(int _c) throws Exception{
_pixelcolor = _c;
_toppanel.setColor(_pixelcolor);
return "";
}
/**
 * The base panel, top panel and label all take the new height, and all widths are left as they
 * were.
 */
public String  _setheight(int _height) throws Exception{
_parentpanel.setHeight(_height);
_toppanel.setHeight(_height);
_toppanel.setTop((int) (0));
_label.setTop((int) (0));
_label.setHeight(_height);
return "";
}
/**
 * Left, top and width arrive as strings, are parsed as doubles and are truncated to int, so "12.9"
 * becomes 12. Text that cannot be parsed throws NumberFormatException. The height is already an
 * int.
 */
public String  _setlayout(String _l,String _t,String _w,int _h) throws Exception{
_parentpanel.setLeft((int)(Double.parseDouble(_l)));
_parentpanel.setTop((int)(Double.parseDouble(_t)));
_parentpanel.setWidth((int)(Double.parseDouble(_w)));
_parentpanel.setHeight(_h);
_toppanel.setLeft((int) (0));
_toppanel.setTop((int) (0));
_toppanel.setWidth((int)(Double.parseDouble(_w)));
_toppanel.setHeight(_h);
_label.setLeft((int) (0));
_label.setTop((int) (0));
_label.setWidth((int)(Double.parseDouble(_w)));
_label.setHeight(_h);
return "";
}
/**
 * Only the base panel moves. The top panel is re-pinned to 0 and stretched to the base width, and
 * the label is not touched.
 */
public String  _setleft(int _left) throws Exception{
_parentpanel.setLeft(_left);
_toppanel.setLeft((int) (0));
_toppanel.setWidth(_parentpanel.getWidth());
return "";
}
public String  _setlabeltext(String _text) throws Exception{
// The size is recomputed from the base size and the app-wide font scale on each call, for example
// 16 times 1.25 gives 20.
_label.setTextSize((float) (_text_size*_main._fontscale));
_label.setText(BA.ObjectToCharSequence(_text));
_label.setLeft((int) (0));
_label.setWidth(_toppanel.getWidth());
return "";
}
/**
 * Only the base panel moves vertically. The top panel is re-pinned to 0 and takes the base height.
 */
public String  _settop(int _top) throws Exception{
_parentpanel.setTop(_top);
_toppanel.setTop((int) (0));
_toppanel.setHeight(_parentpanel.getHeight());
return "";
}
/**
 * The label width is read back from the base panel after the resize, so all three views end up the
 * same width.
 */
public String  _setwidth(int _width) throws Exception{
_parentpanel.setWidth(_width);
_toppanel.setWidth(_width);
_toppanel.setLeft((int) (0));
_label.setLeft((int) (0));
_label.setWidth(_parentpanel.getWidth());
return "";
}
public String  _toppanel_touch(int _action,float _x,float _y) throws Exception{
if (_enabled) { 
// actions: 0 = down, 2 = move, 1 = up
switch (BA.switchObjectToInt(_action,0,2,1)) {
case 0: {
_toppanel.setColor(_activecolor);
_pressed = __c.True;
 break; }
case 1: {
// moving outside the panel cancels the press
if (!(_x>_toppanel.getLeft()+_toppanel.getWidth()) && !(_x<_toppanel.getLeft()) && !(_y>_toppanel.getTop()+_toppanel.getHeight()) && !(_y<_toppanel.getTop())) { 
 break; }
_pressed = __c.False;
_toppanel.setColor(_pixelcolor);
 break; }
case 2: {
// A release after a cancelling move finds _pressed false and fires nothing. Otherwise the caller
// given to _initialize gets prefix plus _Click, so a prefix of btnPlay calls btnPlay_Click.
if (_pressed) { 
_toppanel.setColor(_pixelcolor);
__c.CallSubNew(ba,_callerobj,_event_prefix+"_Click");
 };
 break; }
default:
 break;
}
;
 };
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
// Stores the sender for the sub that follows and returns SubNotFound, leaving the BA to look subs
// up by name in htSubs.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
