/*
 * Runs a TCP server over the device's own hotspot and drives it through a chain of one-second
 * timers. Start switches the hotspot on: directly below API 26, otherwise by asking for location
 * permission and then calling the starter service. TimerServer polls the hotspot state until it
 * reads 3, then TimerServerWait polls until the server has a valid local IP and starts listening.
 * Accepted clients are kept in two parallel lists of sockets and length-prefixed AsyncStreams;
 * their messages toggle a selection, and SendData broadcasts to all of them. StopServer announces
 * the shutdown, TimerStop closes everything and switches the hotspot off, and TimerWLANOn waits
 * for state 1. The timer phases share _counter and time out after _startdelayseconds ticks, and
 * Initialize must run before Start.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator, so the runtime can ask this instance for a sub by name through callSub.
 */
public class clsserver  extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is built by the first instance and reused by every later one.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only once per instance, then always runs class_globals, which puts every
     * field back to its default. Calling Initialize again therefore replaces the timers, lists and
     * server socket with fresh objects.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clsserver");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clsserver.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public de.fensavio.musicbook.clswifi _wifi = null;
public de.fensavio.musicbook.clshotspot _hotspot = null;
/**
 * Target of the Setze_Statuslabel, Connection_Anzeigen and Set_CSAktivViews callbacks, so that
 * module must provide those subs.
 */
public Object _module = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdserverstart = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdserverstop = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblipanzeige = null;
public String _aservername = "";
public String _aserverpassword = "";
public String _hotspotstate = "";
public boolean _serverstarted = false;
/**
 * Tick counter shared by TimerServer, TimerServerWait and TimerWLANOn, compared against
 * _startdelayseconds for their timeouts.
 */
public int _counter = 0;
public anywheresoftware.b4a.objects.Timer _timerserver = null;
public anywheresoftware.b4a.objects.Timer _timerserverwait = null;
public anywheresoftware.b4a.objects.Timer _timerstop = null;
public anywheresoftware.b4a.objects.Timer _timerwlanon = null;
public anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _server = null;
/**
 * Parallel to _clientstreams: index i in both lists refers to the same client, so entries are
 * added and removed in pairs.
 */
public anywheresoftware.b4a.objects.collections.List _clientsockets = null;
public anywheresoftware.b4a.objects.collections.List _clientstreams = null;
public String _serveripaddress = "";
/**
 * Timeout measured in timer ticks; with the 1000 ms intervals used here, 30 ticks means 30
 * seconds.
 */
public int _startdelayseconds = 0;
public int _serverport = 0;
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
 * State machine behind Start: resume runs until it reaches a wait, then returns, and the runtime
 * calls it again with the awaited event's arguments.
 */
public static class ResumableSub_Start extends BA.ResumableSub {
public ResumableSub_Start(de.fensavio.musicbook.clsserver parent,String _aservername,String _aserverpassword) {
this.parent = parent;
this._aservername = _aservername;
this._aserverpassword = _aserverpassword;
}
de.fensavio.musicbook.clsserver parent;
String _aservername;
String _aserverpassword;
String _permission = "";
boolean _result = false;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    // Each pass runs the current state's step; state -1 means the sub has finished.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
// State 10 is preset so that any branch that does not pick another state ends in the common final
// step.
this.state = 10;
// below Android 8 the hotspot is switched directly, otherwise via the starter service
if (parent._main._apilevel<26) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 10;
parent._aservername = _aservername;
parent._aserverpassword = _aserverpassword;
parent._hotspot._setaccesspoint(parent.__c.True,parent._aservername,parent._aserverpassword);
parent._counter = (int) (0);
parent._timerserver.setEnabled(parent.__c.True);
if (true) break;

case 5:
this.state = 6;
parent._starter._runtimepermissions.CheckAndRequest(ba,"android.permission.ACCESS_FINE_LOCATION");
// Registers this sub to resume on activity_permissionresult. State 11 is stored before returning,
// so the next resume unpacks result[0] as the permission and result[1] as the grant flag.
parent.__c.WaitFor("activity_permissionresult", ba, this, null);
this.state = 11;
return;
case 11:
this.state = 6;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
if (true) break;

case 6:
this.state = 9;
// If the permission is denied, the path goes 9 then 10, and the hotspot is not started.
if (_result) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
parent.__c.CallSubNew2(ba,parent._module,"Setze_Statuslabel",parent._main._translation.GetText("457"));
parent.__c.CallSubNew(ba,(Object)(parent._starter.getObject()),"StartHotspot");
if (true) break;

case 9:
this.state = 10;
;

case 10:
this.state = -1;
// Reached on every path, including a denied permission and the direct path below API 26.
parent._main._serverstartpressed = parent.__c.True;
if (true) break;

            }
        }
    }
}
/**
 * The stream is in prefix mode, so each call carries one whole message; it is decoded as UTF-8 and
 * passed on as text.
 */
public String  _astreams_newdata(byte[] _data) throws Exception{
_common1._toggleselection(ba,__c.BytesToString(_data,(int) (0),_data.length,"UTF8"));
return "";
}
public String  _astreams_terminated() throws Exception{
anywheresoftware.b4a.objects.SocketWrapper _s = null;
anywheresoftware.b4a.randomaccessfile.AsyncStreams _as = null;
int _i = 0;
_s = new anywheresoftware.b4a.objects.SocketWrapper();
_as = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
// Sender is the AsyncStreams that raised Terminated; a linear search finds its index.
if ((__c.Sender(ba) instanceof anywheresoftware.b4a.randomaccessfile.AsyncStreams)) { 
{
final int step3 = 1;
// An empty list gives a limit of -1, so the loop body never runs.
final int limit3 = (int) (_clientstreams.getSize()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
if (_clientstreams.Get(_i).equals(__c.Sender(ba))) { 
// close and forget the terminated stream and its socket
try {
((anywheresoftware.b4a.randomaccessfile.AsyncStreams)(_clientstreams.Get(_i))).Close();
// The stream is removed before the socket at the same index, which is still valid because only
// _clientstreams has shifted. If a Close throws, the exception is only recorded and the pair stays
// in the lists.
_clientstreams.RemoveAt(_i);
((anywheresoftware.b4a.objects.SocketWrapper)(_clientsockets.Get(_i))).Close();
_clientsockets.RemoveAt(_i);
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
 };
// Stops after the first match, because removal shifted the later indices.
if (true) break;
 };
 }
};
 };
return "";
}
public String  _class_globals() throws Exception{
_wifi = new de.fensavio.musicbook.clswifi();
_hotspot = new de.fensavio.musicbook.clshotspot();
_module = new Object();
_cmdserverstart = new anywheresoftware.b4a.objects.ButtonWrapper();
_cmdserverstop = new anywheresoftware.b4a.objects.ButtonWrapper();
_lblipanzeige = new anywheresoftware.b4a.objects.LabelWrapper();
_aservername = "";
_aserverpassword = "";
_hotspotstate = "";
_serverstarted = false;
_counter = 0;
_timerserver = new anywheresoftware.b4a.objects.Timer();
_timerserverwait = new anywheresoftware.b4a.objects.Timer();
_timerstop = new anywheresoftware.b4a.objects.Timer();
_timerwlanon = new anywheresoftware.b4a.objects.Timer();
_server = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_clientsockets = new anywheresoftware.b4a.objects.collections.List();
_clientstreams = new anywheresoftware.b4a.objects.collections.List();
_serveripaddress = "";
_startdelayseconds = (int) (30);
// Fixed TCP port, used by StartServer and TimerServer_Tick.
_serverport = (int) (21341);
return "";
}
/**
 * Turns hotspot states 0 to 3 into translated text; any other value gives an empty string.
 */
public String  _hotspotstatetext(int _nr) throws Exception{
String _result = "";
String _r = "";
switch (_nr) {
case 0: {
_r = _main._translation.GetText("711");
 break; }
case 1: {
_r = _main._translation.GetText("712");
 break; }
case 2: {
_r = _main._translation.GetText("713");
 break; }
case 3: {
_r = _main._translation.GetText("714");
 break; }
default: {
_r = "";
 break; }
}
;
_result = _r;
return _result;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _memodule,anywheresoftware.b4a.objects.ButtonWrapper _startbutton,anywheresoftware.b4a.objects.ButtonWrapper _stopbutton,anywheresoftware.b4a.objects.LabelWrapper _label) throws Exception{
innerInitialize(_ba);
_module = _memodule;
_cmdserverstart = _startbutton;
_cmdserverstop = _stopbutton;
_lblipanzeige = _label;
// Only _timerserver gets its interval here; _timerserverwait, _timerstop and _timerwlanon are
// initialized when their phase begins. This must run before Start, which enables _timerserver.
_timerserver.Initialize(ba,"TimerServer",(long) (1000));
_main._statuslog.Clear();
// The wifi and hotspot helpers are set up last and are used by the later timer phases.
_wifi._initialize(ba);
_hotspot._initialize(ba);
return "";
}
public boolean  _isserverstarted() throws Exception{
return _serverstarted;
}
/**
 * The text is encoded once, and the same bytes go to each client. Nothing is sent until
 * _clientstreams has been initialized, which first happens in CheckNetworkAndStart. Clients whose
 * socket reports not connected are skipped.
 */
public String  _senddata(String _data) throws Exception{
byte[] _buffer = null;
anywheresoftware.b4a.objects.SocketWrapper _s = null;
anywheresoftware.b4a.randomaccessfile.AsyncStreams _as = null;
int _i = 0;
_buffer = _data.getBytes("UTF8");
if (_clientstreams.IsInitialized()==__c.False) { 
return "";};
{
final int step3 = 1;
final int limit3 = (int) (_clientstreams.getSize()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_s = new anywheresoftware.b4a.objects.SocketWrapper();
_s = (anywheresoftware.b4a.objects.SocketWrapper) _clientsockets.Get(_i);
// send to every connected client
if (_s.getConnected()) { 
_as = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_as = (anywheresoftware.b4a.randomaccessfile.AsyncStreams) _clientstreams.Get(_i);
_as.Write(_buffer);
 };
 }
};
return "";
}
public String  _server_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _newsocket) throws Exception{
anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
if (_successful) { 
// Prefix mode with BigEndian false, so every message carries a little-endian length prefix;
// clients must use the same framing. Events arrive as AStreams_NewData and AStreams_Terminated.
_astream.InitializePrefix(ba,(java.io.InputStream)(_newsocket.getInputStream()),__c.False,(java.io.OutputStream)(_newsocket.getOutputStream()),"AStreams");
_clientsockets.Add((Object)(_newsocket));
_clientstreams.Add((Object)(_astream));
 }else {
// A failed accept shows the last exception's message as a long toast.
__c.ToastMessageShow(BA.ObjectToCharSequence(__c.LastException(ba).getMessage()),__c.True);
 };
// keep accepting further clients
_server.Listen();
return "";
}
public String  _checknetworkandstart() throws Exception{
// When the address is not local, nothing changes and _timerserverwait keeps calling here each
// second until it is or the wait times out.
_serveripaddress = _server.GetMyIP();
// Once the IP is valid, the wait timer is stopped first, so this block runs only once per start.
if (_common1._isvalidip(ba,_serveripaddress)) { 
_timerserverwait.setEnabled(__c.False);
_server.Listen();
// Initializing the lists here also empties any earlier ones, so each start begins with no clients.
_clientsockets.Initialize();
_clientstreams.Initialize();
_lblipanzeige.setText(BA.ObjectToCharSequence(_serveripaddress));
_main._serverip = _serveripaddress;
__c.CallSubNew2(ba,_module,"Setze_Statuslabel",_main._translation.GetText("706")+_serveripaddress);
_main._currentstatus = _main._translation.GetText("706")+_serveripaddress;
_cmdserverstop.setEnabled(__c.True);
__c.CallSubNew3(ba,_module,"Connection_Anzeigen",_aservername+", "+_serveripaddress,__c.True);
__c.CallSubNew(ba,(Object)(_main.getObject()),"QRServerEnable");
// Set last, after the UI and main module have been given the IP.
_serverstarted = __c.True;
 };
return "";
}
/**
 * Tries the network check once; if the IP is not yet valid, nothing retries, because no timer is
 * enabled on this path.
 */
public String  _startserver() throws Exception{
_server.Initialize(ba,_serverport,"Server");
_checknetworkandstart();
return "";
}
public String  _setservercredentials(String _aname,String _apassword) throws Exception{
_aservername = _aname;
_aserverpassword = _apassword;
return "";
}
/**
 * Returns as soon as the state machine first waits or ends; callers are not told when the hotspot
 * is actually up.
 */
public void  _start(String _aservername,String _aserverpassword) throws Exception{
ResumableSub_Start rsub = new ResumableSub_Start(this,_aservername,_aserverpassword);
rsub.resume(ba, null);
}
public void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public String  _shutdownserver() throws Exception{
_stopserver();
return "";
}
public String  _stopserver() throws Exception{
// tells the clients that the server is going down
_senddata("#*#ende~");
_serverstarted = __c.False;
// The flag is cleared right after the end marker is queued, while the sockets stay open until
// TimerStop runs.
__c.CallSubNew2(ba,_module,"Setze_Statuslabel",_main._translation.GetText("707"));
_main._currentstatus = _main._translation.GetText("707");
_main._statuslog.Clear();
// Closing is deferred 3000 ms, so the queued end marker can be written before the streams close.
_timerstop.Initialize(ba,"TimerStop",(long) (3000));
_timerstop.setEnabled(__c.True);
return "";
}
public String  _timerserver_tick() throws Exception{
String _s = "";
_counter = (int) (_counter+1);
// Example: after 30 ticks of 1000 ms, the start is abandoned, the warning is shown and the start
// button is enabled again.
if (_counter>=_startdelayseconds) { 
_timerserver.setEnabled(__c.False);
_common1._showmessagebox(ba,_main._translation.GetText("700")+BA.NumberToString(_startdelayseconds)+_main._translation.GetText("701")+_aservername+_main._translation.GetText("702"),_main._translation.GetText("11"),_main._translation.GetText("1"),"" ,"",_common1._loadthemebitmap(ba,"warning"));
_cmdserverstart.setEnabled(__c.True);
_cmdserverstop.setEnabled(__c.False);
__c.CallSubNew2(ba,_module,"Setze_Statuslabel",_main._translation.GetText("703")+_aservername+_main._translation.GetText("704"));
 } else {
// hotspot states of 10 and above are mapped to 0..3
_hotspotstate = BA.NumberToString(_hotspot._gethotspotstate());
// Example: a state of 13 gives "13", which parses to 13.0, so it becomes "3". The comparison with
// BA.NumberToString(3) below is textual, so both sides use the same formatting.
if ((double)(Double.parseDouble(_hotspotstate))>=10) { 
_hotspotstate = BA.NumberToString((double)(Double.parseDouble(_hotspotstate))-10);};
_s = _hotspotstatetext((int) (Double.parseDouble(_hotspotstate)));
__c.CallSubNew2(ba,_module,"Setze_Statuslabel",_main._translation.GetText("705")+_s);
_main._currentstatus = _main._translation.GetText("705")+_s;
if ((_hotspotstate).equals(BA.NumberToString(3))) { 
_timerserver.setEnabled(__c.False);
// Only initialized here; listening starts in CheckNetworkAndStart once a valid IP appears. The
// counter is reset so the wait phase gets its own full timeout.
_server.Initialize(ba,_serverport,"Server");
_counter = (int) (0);
_timerserverwait.Initialize(ba,"TimerServerWait",(long) (1000));
_timerserverwait.setEnabled(__c.True);
 };
 };
return "";
}
/**
 * Second start phase: either time out with the same warning as TimerServer, or retry the network
 * check each tick.
 */
public String  _timerserverwait_tick() throws Exception{
_counter = (int) (_counter+1);
if (_counter>=_startdelayseconds) { 
_timerserverwait.setEnabled(__c.False);
_common1._showmessagebox(ba,_main._translation.GetText("700")+BA.NumberToString(_startdelayseconds)+_main._translation.GetText("701")+_aservername+_main._translation.GetText("702"),_main._translation.GetText("11"),_main._translation.GetText("1"),"" ,"",_common1._loadthemebitmap(ba,"warning"));
_cmdserverstart.setEnabled(__c.True);
_cmdserverstop.setEnabled(__c.False);
__c.CallSubNew2(ba,_module,"Setze_Statuslabel",_main._translation.GetText("703")+_aservername+_main._translation.GetText("704"));
 } else {
_checknetworkandstart();
 };
return "";
}
/**
 * One-shot: the timer disables itself before anything else.
 */
public String  _timerstop_tick() throws Exception{
anywheresoftware.b4a.objects.SocketWrapper _s = null;
anywheresoftware.b4a.randomaccessfile.AsyncStreams _as = null;
int _i = 0;
_timerstop.setEnabled(__c.False);
if (_clientsockets.IsInitialized()) { 
{
final int step2 = 1;
final int limit2 = (int) (_clientsockets.getSize()-1);
_i = (int) (0) ;
// Walks both lists by the socket list's size, closing the stream and then the socket at each
// index, then empties both lists.
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
_s = new anywheresoftware.b4a.objects.SocketWrapper();
_as = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_as = (anywheresoftware.b4a.randomaccessfile.AsyncStreams) _clientstreams.Get(_i);
_as.Close();
_s = (anywheresoftware.b4a.objects.SocketWrapper) _clientsockets.Get(_i);
_s.Close();
 }
};
 };
if (_clientstreams.IsInitialized()) { 
_clientstreams.Clear();};
if (_clientsockets.IsInitialized()) { 
_clientsockets.Clear();};
// Guarded because the server socket may never have been initialized if the start did not get that
// far.
if (_server.IsInitialized()) { 
_server.Close();};
// below Android 8 the hotspot is switched directly, otherwise via the starter service
if (_main._apilevel<26) { 
_hotspot._setaccesspoint(__c.False,_aservername,_aserverpassword);
 }else {
__c.CallSubNew(ba,(Object)(_starter.getObject()),"StopHotspot");
 };
// Reset here so the TimerWLANOn phase gets a full timeout.
_counter = (int) (0);
// _timerwlanon then polls until the hotspot reaches state 1.
_timerwlanon.Initialize(ba,"TimerWLANOn",(long) (1000));
_timerwlanon.setEnabled(__c.True);
return "";
}
/**
 * Waits for the hotspot to reach state 1 after it is switched off, or gives up after
 * _startdelayseconds ticks; both outcomes re-enable the start button and clear _serveractive.
 */
public String  _timerwlanon_tick() throws Exception{
String _s = "";
_counter = (int) (_counter+1);
if (_counter>=_startdelayseconds) { 
_timerwlanon.setEnabled(__c.False);
_common1._showmessagebox(ba,_main._translation.GetText("700")+BA.NumberToString(_startdelayseconds)+_main._translation.GetText("701")+_aservername+_main._translation.GetText("708"),_main._translation.GetText("11"),_main._translation.GetText("1"),"" ,"",_common1._loadthemebitmap(ba,"warning"));
_cmdserverstart.setEnabled(__c.True);
_cmdserverstop.setEnabled(__c.False);
__c.CallSubNew2(ba,_module,"Setze_Statuslabel",_main._translation.GetText("703")+_aservername+_main._translation.GetText("709"));
_main._serveractive = __c.False;
__c.CallSubNew(ba,_module,"Set_CSAktivViews");
_cmdserverstop.setEnabled(__c.False);
_cmdserverstart.setEnabled(__c.True);
 } else {
// hotspot states of 10 and above are mapped to 0..3
_hotspotstate = BA.NumberToString(_hotspot._gethotspotstate());
if ((double)(Double.parseDouble(_hotspotstate))>=10) { 
_hotspotstate = BA.NumberToString((double)(Double.parseDouble(_hotspotstate))-10);};
_s = _hotspotstatetext((int) (Double.parseDouble(_hotspotstate)));
__c.CallSubNew2(ba,_module,"Setze_Statuslabel",_main._translation.GetText("705")+_s);
_main._currentstatus = _main._translation.GetText("705")+_s;
// Processes pending UI messages so the status label update shows between ticks.
__c.DoEvents();
if ((_hotspotstate).equals(BA.NumberToString(1))) { 
_timerwlanon.setEnabled(__c.False);
_main._serveractive = __c.False;
__c.CallSubNew(ba,_module,"Set_CSAktivViews");
_cmdserverstop.setEnabled(__c.False);
_cmdserverstart.setEnabled(__c.True);
__c.CallSubNew2(ba,_module,"Setze_Statuslabel",_main._translation.GetText("710"));
_main._currentstatus = _main._translation.GetText("710");
__c.CallSubNew3(ba,_module,"Connection_Anzeigen",_main._translation.GetText("6"),__c.False);
// switch WiFi back on if requested
if (_main._restorewifi) { 
if (__c.Not(_wifi._iswifienabled())) { 
_wifi._setwifienabled(__c.True);
 };
 };
// Cleared whether or not WiFi had to be switched back on.
_main._restorewifi = __c.False;
 };
 };
return "";
}
/**
 * Stores the sender for Sender lookups and answers SubNotFound for every name, so this instance
 * handles no sub here.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
