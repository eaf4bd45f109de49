/*
 * Builds a modal about overlay over an existing activity layout and shows the app version and a
 * logo on it. `_initialize` adds a dimmed full-screen panel, loads the "About" layout into an
 * inner panel, centers it and then hides the whole overlay. `_show` makes the overlay visible and
 * hooks the back key to `On_KeyPress`. The overlay is removed either by the close button or by
 * back when `_main._aboutstate` is 1. `_initialize` must run before `_show`, because `_show` works
 * on the panels that `_initialize` sets up.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clsabout extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the `BA` only once per instance. The static `htSubs` method table is shared by all
     * instances and loaded from this class on first use. It then runs `class_globals`, which
     * creates the view wrappers.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clsabout");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.fensavio.musicbook.clsabout.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlscreen = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlmain = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlaboutmain = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btnclose = null;
    public anywheresoftware.b4a.objects.ImageViewWrapper _imglogo = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _edtfirma = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _edtmail = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _edtname = null;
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
 * Removing `_pnlscreen` takes the inner panel with it, since the inner panel is its child.
 */
public String  _btnclose_click() throws Exception{
_pnlscreen.RemoveView();
return "";
}
public String  _class_globals() throws Exception{
_pnlscreen = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlmain = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlaboutmain = new anywheresoftware.b4a.objects.PanelWrapper();
_btnclose = new anywheresoftware.b4a.objects.ButtonWrapper();
_imglogo = new anywheresoftware.b4a.objects.ImageViewWrapper();
_edtfirma = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtmail = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtname = new anywheresoftware.b4a.objects.EditTextWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _layout,String _appversion) throws Exception{
// Must come first, because it creates the wrappers used below through `class_globals`.
innerInitialize(_ba);
anywheresoftware.b4a.objects.ActivityWrapper _masteractivity = null;
_masteractivity = new anywheresoftware.b4a.objects.ActivityWrapper();
_masteractivity.setObject((anywheresoftware.b4a.BALayout)(_layout));
_pnlscreen.Initialize(ba,"pnlScreen");
// Alpha 175 of 255 over dark gray dims whatever lies beneath without hiding it.
_pnlscreen.setColor(__c.Colors.ARGB(175,(int) (24),(int) (24),(int) (24)));
_masteractivity.AddView((android.view.View)(_pnlscreen.getObject()),(int) (0),(int) (0),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
_pnlmain.Initialize(ba,"pnlMain");
_pnlmain.LoadLayout("About",ba);
// Center the about panel on the screen
_pnlscreen.AddView((android.view.View)(_pnlmain.getObject()),(int) (__c.PerXToCurrent((float) (100),ba)/(double)2-_pnlaboutmain.getWidth()/(double)2),(int) (__c.PerYToCurrent((float) (100),ba)/(double)2-_pnlaboutmain.getHeight()/(double)2),_pnlaboutmain.getWidth(),_pnlaboutmain.getHeight());
// The app version passed in is shown in the `_edtname` field.
_edtname.setText(BA.ObjectToCharSequence(_appversion));
_imglogo.setBitmap((android.graphics.Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),"MusicSplash.png").getObject()));
// Stays hidden until `_show` is called.
_pnlscreen.setVisible(__c.False);
return "";
}
/**
 * Back is reported as consumed even when `_aboutstate` is not 1, so the key never reaches anything
 * else while the listener is active. Any other key returns false.
 */
public boolean  _on_keypress(Object _sender,int _keycode,Object _event) throws Exception{
boolean _consumed = false;
_consumed = __c.False;
if (_keycode==__c.KeyCodes.KEYCODE_BACK) { 
if (_main._aboutstate==1) { 
_pnlscreen.RemoveView();};
_consumed = __c.True;
 };
return _consumed;
}
/**
 * Empty handler for the "pnlMain" event name given in `_initialize`.
 */
public String  _pnlmain_click() throws Exception{
return "";
}
/**
 * Empty handler for the "pnlScreen" event name given in `_initialize`.
 */
public String  _pnlscreen_click() throws Exception{
return "";
}
public String  _enablekeylistener() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _o = null;
_o = new anywheresoftware.b4a.agraham.reflection.Reflection();
_o.Target = _pnlscreen.getObject();
// Routes key events of the panel to On_KeyPress
_o.SetOnKeyListener(ba,"On_KeyPress");
// Without both focusable flags, `RequestFocus` below cannot give the panel focus, and key events
// would not reach the listener.
_o.RunMethod2("setFocusable","True","java.lang.boolean");
_o.RunMethod2("setFocusableInTouchMode","True","java.lang.boolean");
_pnlscreen.RequestFocus();
return "";
}
public String  _show() throws Exception{
_pnlscreen.setVisible(__c.True);
_enablekeylistener();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
