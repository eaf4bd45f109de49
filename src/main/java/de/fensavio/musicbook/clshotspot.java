/*
 * Reads the device's Wi-Fi hotspot state and switches an access point through a context-bound Java
 * object. `_gethotspotstate` calls `getWifiApState` on the "wifi" system service by reflection and
 * normalizes the result. On any failure it logs the exception and returns 0. `_setaccesspoint`
 * hands the enable flag, SSID and password to a method named `SetAccessPoint` on `_hotspotobject`.
 * `_initialize` must run first, since it binds that object.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clshotspot extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Same scheme as the other classes: one `BA` per instance and a shared static method table,
     * then `class_globals` creates `_hotspotobject`.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clshotspot");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.fensavio.musicbook.clshotspot.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4j.object.JavaObject _hotspotobject = null;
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
_hotspotobject = new anywheresoftware.b4j.object.JavaObject();
return "";
}
public int  _gethotspotstate() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _wifiapstate = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// This is the value returned if any reflective step below throws.
_wifiapstate = (int) (0);
try { _r.Target = (Object)(_r.GetContext(ba));
// The target moves from the context to the service object, so the next call runs on that service.
_r.Target = _r.RunMethod2("getSystemService","wifi","java.lang.String");
_wifiapstate = (int)(BA.ObjectToNumber(_r.RunMethod("getWifiApState")));
// States reported with an offset of 10 are mapped back to the base values
if (_wifiapstate>=10) { 
// For example, a raw state of 13 becomes 3, and values below 10 pass through unchanged.
_wifiapstate = (int) (_wifiapstate-10);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Logs the message of the caught exception, then returns the default 0, because the assignment
// from `getWifiApState` never completed.
anywheresoftware.b4a.keywords.Common.LogImpl("638797322",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
return _wifiapstate;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Binds `_hotspotobject` to the context from `ba`, so the `RunMethod` call in `_setaccesspoint`
// works only after this.
_hotspotobject.InitializeContext(ba);
return "";
}
public String  _setaccesspoint(boolean _enable,String _ssid,String _pwd) throws Exception{
// The object passes itself as the fourth argument, after the enable flag, SSID and password.
_hotspotobject.RunMethod("SetAccessPoint",new Object[]{(Object)(_enable),(Object)(_ssid),(Object)(_pwd),_hotspotobject.getObject()});
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
