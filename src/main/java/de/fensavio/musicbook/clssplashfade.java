/*
 * Shows an image from the app's assets as a full-screen panel over an activity, then slides the
 * panel off screen and removes it once a timer fires. _initialize must run first. It adds the
 * panel, stores the activity size, sets the bitmap as the panel background and starts the timer.
 * On the first tick, _t1_tick stops the timer and calls _slide_off. _slide_off moves the panel out
 * in the stored direction until it passes the stored width or height.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clssplashfade extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share it; it is filled from this class's methods on the first
     * initialization only.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public int _width = 0;
    public int _height = 0;
    public String _slidedirection = "";
    public BitmapDrawable _background = null;
    public PanelWrapper _pnl1 = null;
    public Timer _t1 = null;
    public main _main = null;
    public activityplappend _activityplappend = null;
    public common1 _common1 = null;
    public dateiuebertragung _dateiuebertragung = null;
    public camera2 _camera2 = null;
    public qrclient _qrclient = null;
    public editor _editor = null;
    public midibearbeiten _midibearbeiten = null;
    public starter _starter = null;
    public qrserver _qrserver = null;
    public anzeigehandbuch _anzeigehandbuch = null;
    public bildvorschau _bildvorschau = null;
    public kamera _kamera = null;
    public privpolicy _privpolicy = null;
    public repertoires _repertoires = null;
    public lyricsanzeige _lyricsanzeige = null;
    public rtftext _rtftext = null;
    public midifile _midifile = null;
    public dummyfiles _dummyfiles = null;
    public rtfimport _rtfimport = null;
    public hotspotlib _hotspotlib = null;

private void innerInitialize(BA _ba) throws Exception{
if (ba == null) {
ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clssplashfade");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", clssplashfade.class).invoke(this, new Object[] {null});
} else {
ba.raiseEvent2(null, true, "class_globals", false);
}
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and always reports that no sub was found here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public String  _class_globals() throws Exception{
_width = 0;
_height = 0;
_slidedirection = "";
_background = new BitmapDrawable();
_pnl1 = new PanelWrapper();
_t1 = new Timer();
return "";
}
public String  _initialize(BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,String _bild,int _gravity,int _animateout_milli,String _direction) throws Exception{
innerInitialize(_ba);
// An empty direction skips all setup, so no panel appears and no timer starts. Only the first
// character counts, in any case. Any letter other than L, U, D or R leaves _slidedirection
// unchanged.
if ((_direction).equals("") == false) { 
if ((_direction.substring((int) (0),(int) (1)).toUpperCase()).equals("L")) { 
_slidedirection = "L";
 };
if ((_direction.substring((int) (0),(int) (1)).toUpperCase()).equals("U")) { 
_slidedirection = "U";
 };
if ((_direction.substring((int) (0),(int) (1)).toUpperCase()).equals("D")) { 
_slidedirection = "D";
 };
if ((_direction.substring((int) (0),(int) (1)).toUpperCase()).equals("R")) { 
_slidedirection = "R";
 };
_pnl1.Initialize(ba,"pnl1");
_width = _activity.getWidth();
_height = _activity.getHeight();
// The interval in milliseconds is the delay before the slide-off starts.
_t1.Initialize(ba,"t1",_animateout_milli);
_background.Initialize((android.graphics.Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),_bild).getObject()));
_background.setGravity(_gravity);
_activity.AddView((android.view.View)(_pnl1.getObject()),(int) (0),(int) (0),_activity.getWidth(),_activity.getHeight());
_pnl1.setBackground((android.graphics.drawable.Drawable)(_background.getObject()));
_pnl1.BringToFront();
_t1.setEnabled(__c.True);
// Yields so the newly added panel can draw before this method returns.
__c.DoEvents();
 };
return "";
}
public String  _pnl1_click() throws Exception{
return "";
}
public String  _slide_off() throws Exception{
_slidedirection = _slidedirection.toUpperCase();
_slidedirection = _slidedirection.substring((int) (0),(int) (1));
// Moves the panel off screen in 50 px steps, then removes it
switch (BA.switchObjectToInt(_slidedirection,"L","U","D","R")) {
case 0: {
// Width minus twice the width is minus the width. With width 720 the left edge goes 0, -50, ...,
// -750 and stops after 15 steps.
while (_pnl1.getLeft()>_width-_width*2) {
_pnl1.setLeft((int) (_pnl1.getLeft()-50));
// Each step yields so the move shows as an animation rather than a jump.
__c.DoEvents();
 }
 break; }
case 1: {
while (_pnl1.getTop()>_height-_height*2) {
_pnl1.setTop((int) (_pnl1.getTop()-50));
__c.DoEvents();
 }
 break; }
case 2: {
// Moves down until the top edge reaches the bottom of the screen.
while (_pnl1.getTop()<_height) {
_pnl1.setTop((int) (_pnl1.getTop()+50));
__c.DoEvents();
 }
 break; }
case 3: {
while (_pnl1.getLeft()<_width) {
_pnl1.setLeft((int) (_pnl1.getLeft()+50));
__c.DoEvents();
 }
 break; }
}
;
_pnl1.RemoveView();
return "";
}
public String  _t1_tick() throws Exception{
// Disabled before sliding so the slide runs only once.
_t1.setEnabled(__c.False);
_slide_off();
return "";
}
}
