/*
 * Wraps the Android Wi-Fi system service through reflective JavaObject calls, so the app can list
 * saved network configurations, look up a network id by SSID, add and enable networks, read the
 * connection state and switch the radio. _initialize must run first: it sets up the BA runtime,
 * runs _class_globals to create the two wrappers, then binds _context to the app context and
 * _wifimanager to the "wifi" service. Every other method calls through _wifimanager. Most of them
 * walk getConfiguredNetworks and cut the first and last character off each SSID, because
 * configured SSIDs are held in quotes.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clswifi extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Static, so every instance shares the sub table; the first innerInitialize fills it with
 * loadHtSubs and later instances reuse it.
 */
private static HashMap<String, Method> htSubs;
public Common __c = null;
public JavaObject _context = null;
public JavaObject _wifimanager = null;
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

/**
 * Creates the BA only while this instance has none. In shell mode _class_globals is invoked
 * reflectively; otherwise the class_globals event is raised.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clswifi");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clswifi.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
}

public String  _class_globals() throws Exception{
// Fresh wrappers hold no object until _initialize binds them, so calling any query before
// _initialize has nothing to run on.
_context = new anywheresoftware.b4j.object.JavaObject();
_wifimanager = new anywheresoftware.b4j.object.JavaObject();
return "";
}
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
_context.InitializeContext(this.ba);
// getSystemService("wifi") yields the WifiManager that all later calls go through.
_wifimanager.setObject(_context.RunMethod("getSystemService",new Object[]{(Object)("wifi")}));
return "";
}
/**
 * Returns the networkId of the first configured network whose unquoted SSID equals _ssid. It
 * returns -2 when the configured list comes back uninitialized, and -1 when nothing matches.
 */
public int  _findnetworkid(String _ssid) throws Exception{
anywheresoftware.b4a.objects.collections.List _list1 = null;
String _nwssid = "";
int _nwid = 0;
Object _nw = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
_list1 = new anywheresoftware.b4a.objects.collections.List();
_nw = new Object();
_list1.Initialize();
_list1.setObject((java.util.List)(_wifimanager.RunMethod("getConfiguredNetworks",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
if (anywheresoftware.b4a.keywords.Common.Not(_list1.IsInitialized())) { 
return -2;};
{
final int step4 = 1;
final int limit4 = (int) (_list1.getSize()-1);
for (int _i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_nw = _list1.Get(_i);
_jo = new anywheresoftware.b4j.object.JavaObject();
// Builds a WifiConfiguration from the list entry so its fields can be read with GetField.
_jo = _jo.InitializeNewInstance("android.net.wifi.WifiConfiguration",new Object[]{_nw});
_nwssid = "";
// the configured SSID is stored in quotes
_nwssid = BA.ObjectToString(_jo.GetField("SSID"));
// Removes the surrounding quotes, so a stored "Home" with quotes becomes Home. An SSID shorter
// than two characters makes substring throw.
_nwssid = _nwssid.substring((int) (1),(int) (_nwssid.length()-1));
_nwid = 0;
_nwid = (int)(BA.ObjectToNumber(_jo.GetField("networkId")));
if (_nwssid.equals(_ssid)) { 
return _nwid;};
 }
};
return (int) (-1);
}
/**
 * Wraps SSID and key in double quotes (character 34), so Home and secret are stored as "Home" and
 * "secret". The id that addNetwork returns is dropped, so a caller needs _findnetworkid to get it.
 * saveConfiguration then persists the list.
 */
public String  _addnetwork(String _ssid,String _psk) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = _jo.InitializeNewInstance("android.net.wifi.WifiConfiguration",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// SSID and key have to be passed in quotes
_jo.SetField("SSID",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+_ssid+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))));
_jo.SetField("preSharedKey",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+_psk+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))));
_wifimanager.RunMethod("addNetwork",new Object[]{_jo.getObject()});
_wifimanager.RunMethod("saveConfiguration",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * Passes the id and flag straight to enableNetwork; with _disableothers true the manager disables
 * the other configured networks. Returns the manager's success flag.
 */
public boolean  _enablenetwork(int _nwid,boolean _disableothers) throws Exception{
return BA.ObjectToBoolean(_wifimanager.RunMethod("enableNetwork",new Object[]{(Object)(_nwid),(Object)(_disableothers)}));
}
/**
 * Starts from the fallback nwID -1 and ssid "none" and overwrites it with the first configured
 * entry whose status is 0. This method reads fields directly from the list entries and, unlike its
 * siblings, does not check whether the list is initialized.
 */
public main._nwtype  _getcurrentnetwork() throws Exception{
anywheresoftware.b4a.objects.collections.List _list1 = null;
main._nwtype _nw = null;
int _i = 0;
anywheresoftware.b4j.object.JavaObject _jo = null;
_list1 = new anywheresoftware.b4a.objects.collections.List();
_nw = new main._nwtype();
_list1.setObject((java.util.List)(_wifimanager.RunMethodJO("getConfiguredNetworks",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).getObject()));
_nw.nwID = (int) (-1);
_nw.ssid = "none";
{
final int step5 = 1;
final int limit5 = (int) (_list1.getSize()-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_list1.Get(_i));
// status 0 marks the current network
if (_jo.GetField("status").equals((Object)(0))) { 
_nw.nwID = (int)(BA.ObjectToNumber(_jo.GetField("networkId")));
_nw.ssid = BA.ObjectToString(_jo.GetField("SSID"));
_nw.ssid = _nw.ssid.substring((int) (1),(int) (_nw.ssid.length()-1));
break;
 };
 }
};
return _nw;
}
/**
 * Returns one string per configured network. When getConfiguredNetworks yields nothing usable, it
 * returns _result before Initialize has run.
 */
public anywheresoftware.b4a.objects.collections.List  _getconfigurednetworklist() throws Exception{
anywheresoftware.b4a.objects.collections.List _list1 = null;
anywheresoftware.b4a.objects.collections.List _result = null;
Object _nw = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
String _nwssid = "";
int _nwid = 0;
int _status = 0;
String _s = "";
_list1 = new anywheresoftware.b4a.objects.collections.List();
_result = new anywheresoftware.b4a.objects.collections.List();
_nw = new Object();
_list1.setObject((java.util.List)(_wifimanager.RunMethod("getConfiguredNetworks",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
if (anywheresoftware.b4a.keywords.Common.Not(_list1.IsInitialized())) { 
return _result;};
_result.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_list1.getSize()-1);
for (int _i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_nw = _list1.Get(_i);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = _jo.InitializeNewInstance("android.net.wifi.WifiConfiguration",new Object[]{_nw});
_nwssid = "";
_nwssid = BA.ObjectToString(_jo.GetField("SSID"));
_nwssid = _nwssid.substring((int) (1),(int) (_nwssid.length()-1));
_nwid = 0;
_nwid = (int)(BA.ObjectToNumber(_jo.GetField("networkId")));
_status = 0;
_status = (int)(BA.ObjectToNumber(_jo.GetField("status")));
_s = "";
// entry format: "id;ssid;flag" with T for the current and F for a disabled network
_s = BA.NumberToString(_nwid)+";"+_nwssid+";";
// Only status 0 and 1 add a flag. With other statuses the entry ends in a bare separator, for
// example "5;Home;" next to "3;Office;T".
if (_status==0) { 
_s = _s+"T";
 }else if(_status==1) { 
_s = _s+"F";
 };
_result.Add((Object)(_s));
 }
};
return _result;
}
/**
 * Reads the SSID and supplicant state from getConnectionInfo and strips the first and last
 * character. The name is returned when the state string is COMPLETED or the stripped value is
 * "unknown ssid"; otherwise the result is "not completed". For example, a quoted Home in state
 * COMPLETED gives Home.
 */
public String  _getcurrentssid() throws Exception{
anywheresoftware.b4j.object.JavaObject _wifiinfo = null;
String _ssid = "";
String _status = "";
String _nwssid = "";
_wifiinfo = new anywheresoftware.b4j.object.JavaObject();
_wifiinfo = _wifimanager.RunMethodJO("getConnectionInfo",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_ssid = "";
_status = "";
_ssid = BA.ObjectToString(_wifiinfo.RunMethod("getSSID",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_status = BA.ObjectToString(_wifiinfo.RunMethod("getSupplicantState",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_nwssid = _ssid.substring((int) (1),(int) (_ssid.length()-1));
if (_nwssid.equals("unknown ssid") || _status.equals("COMPLETED")) { 
return _nwssid;
 }else {
return "not completed";
 }
}
/**
 * Passes getWifiState through but lowers any value of 10 or more by 10, so 13 becomes 3 and 2
 * stays 2.
 */
public int  _getwifistate() throws Exception{
int _wifistate = 0;
_wifistate = 0;
_wifistate = (int)(BA.ObjectToNumber(_wifimanager.RunMethod("getWifiState",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// states reported from 10 upwards are mapped onto the range starting at 0
if (_wifistate>=10) { 
_wifistate = (int) (_wifistate-10);
 };
return _wifistate;
}
public boolean  _iswifienabled() throws Exception{
return BA.ObjectToBoolean(_wifimanager.RunMethod("isWifiEnabled",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
}
/**
 * Only the first configured entry whose unquoted SSID matches decides the result. Status 0 or 2
 * gives true and any other status gives false. If no entry matches, the method also returns false.
 */
public boolean  _isnetworkenabled(String _ssid) throws Exception{
anywheresoftware.b4a.objects.collections.List _list1 = null;
Object _nw = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
String _nwssid = "";
int _status = 0;
_list1 = new anywheresoftware.b4a.objects.collections.List();
_nw = new Object();
_list1.setObject((java.util.List)(_wifimanager.RunMethod("getConfiguredNetworks",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
{
final int step3 = 1;
final int limit3 = (int) (_list1.getSize()-1);
for (int _i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_nw = _list1.Get(_i);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = _jo.InitializeNewInstance("android.net.wifi.WifiConfiguration",new Object[]{_nw});
_nwssid = "";
_nwssid = BA.ObjectToString(_jo.GetField("SSID"));
_nwssid = _nwssid.substring((int) (1),(int) (_nwssid.length()-1));
_status = 0;
_status = (int)(BA.ObjectToNumber(_jo.GetField("status")));
if (_nwssid.equals(_ssid)) { 
// status 0 is the current network, 2 an enabled one
if (_status==0 || _status==2) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
 };
 }
};
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Passes the flag to setWifiEnabled and returns the manager's boolean result.
 */
public boolean  _setwifienabled(boolean _enabled) throws Exception{
return BA.ObjectToBoolean(_wifimanager.RunMethod("setWifiEnabled",new Object[]{(Object)(_enabled)}));
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
