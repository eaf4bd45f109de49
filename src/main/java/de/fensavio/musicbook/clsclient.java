/*
 * Runs the client side of a Wi-Fi link to a server device: it switches Wi-Fi on, joins the
 * server's network, opens a TCP socket and turns short text commands from the server into CallSub
 * calls on the module passed to _initialize. _initialize must run before _start, whose resumable
 * sub stores the server name and address, asks for location permission on Android 8 and later and
 * then calls _activatewifi. Two one-second timers poll in turn and share _counter and the
 * _maxtries limit: TimerWifiAktivieren waits until Wi-Fi is on and the server's network is
 * enabled, and TimerClient waits until the device is on the server's SSID, then connects the
 * socket. _disconnect sends a leave message and Wait3Sek closes everything three seconds later,
 * while the server's end marker closes the link at once; each failure and close path ends in
 * _setdisconnected.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.TabHostWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * One instance holds one connection at a time, and all its state lives in the fields below.
 */
public class clsclient extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by all instances; only the first instance fills it, and later ones
     * reuse it.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is created once per instance, so calling _initialize again keeps the
        // existing context.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clsclient");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        // Runs _class_globals, which resets every field, so anything assigned before this call
        // would be overwritten.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clsclient.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public SocketWrapper _socket1 = null;
    public AsyncStreams _astream1 = null;
    public clswifi _wifi = null;
    // module that receives the CallSub calls
    public Object _callback = null;
    public ButtonWrapper _btnconnect = null;
    public ButtonWrapper _btndisconnect = null;
    public TabHostWrapper _tabhost1 = null;
    // set when the server ended the session itself
    public boolean _serverclosed = false;
    public Timer _timerclient = null;
    public Timer _timerwait3sek = null;
    public Timer _timerwifiaktivieren = null;
    /**
     * Tick count of whichever polling timer is active; each phase resets it to 0, so each phase
     * gets up to _maxtries ticks.
     */
    public int _counter = 0;
    public String _serverip = "";
    public String _servername = "";
    /**
     * True only between a successful Socket1_Connected and the next disconnect path.
     */
    public boolean _connected = false;
    /**
     * Read by _wait3sek_tick; when true, closing also turns main._clientmode off.
     */
    public boolean _resetonclose = false;
    /**
     * Id returned by _findnetworkid for the server's SSID, kept so that _timerclient_tick can
     * enable it again.
     */
    public int _networkid = 0;
    /**
     * Cleared at the start of every TimerWifiAktivieren tick and set only when enabling the
     * network succeeded; TimerClient ticks then re-enable the network while this is true.
     */
    public boolean _networkenabled = false;
    public int _maxtries = 0;
    public int _port = 0;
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
     * Because the stream runs in prefix mode, each buffer holds one whole message; it is decoded
     * as UTF-8 and either matched against the end marker or dispatched on its first character.
     */
    public String _astream1_newdata(byte[] _buffer) throws Exception {
        String _msg = Common.BytesToString(_buffer, 0, _buffer.length, "UTF8");
        Common.LogImpl("636634631", _msg, 0);
        if (_msg.equals("#*#ende~")) {
            // the server closed the session
            _timerclient.setEnabled(false);
            _astream1.Close();
            _socket1.Close();
            Common.CallSubNew3(this.ba, _callback, "Connection_Anzeigen", main._translation.GetText("6"), false);
            Common.CallSubNew2(this.ba, _callback, "Setze_Statuslabel", main._translation.GetText("632"));
            Common.CallSubNew(this.ba, _callback, "QRClientEnable");
            _serverclosed = true;
            _connected = false;
            _setdisconnected();
        } else {
            // the first character selects the remote command
            switch (BA.switchObjectToInt(BA.ObjectToString(_msg.charAt(0)), "N", "V", "Z", "S", "T", "M", "B")) {
                // For "N12" the view switches to the first tab and Positioniere_Text receives
                // "12", the text after the letter.
                case 0: {
                    _tabhost1.setCurrentTab(0);
                    Common.CallSubNew2(this.ba, _callback, "Positioniere_Text", _msg.substring(1));
                    break;
                }
                case 1: {
                    // The paging and scrolling commands (V, Z, S, T, M) only act when
                    // main._displaymode is 1; otherwise they are dropped.
                    if (main._displaymode == 1) {
                        Common.CallSubNew(this.ba, _callback, "Seite_Vor");
                    }
                    break;
                }
                case 2: {
                    if (main._displaymode == 1) {
                        Common.CallSubNew(this.ba, _callback, "Seite_Zurueck");
                    }
                    break;
                }
                case 3: {
                    if (main._displaymode == 1) {
                        Common.CallSubNew(this.ba, _callback, "Starte_Scrollen");
                    }
                    break;
                }
                case 4: {
                    if (main._displaymode == 1) {
                        Common.CallSubNew(this.ba, _callback, "Stoppe_Scrollen");
                    }
                    break;
                }
                // M passes the rest of the message as the scroll argument, so "M40" sends "40" to
                // Scroll_WebView.
                case 5: {
                    if (main._displaymode == 1) {
                        Common.CallSubNew2(this.ba, _callback, "Scroll_WebView", _msg.substring(1));
                    }
                    break;
                }
                case 6: {
                    Common.CallSubNew(this.ba, _callback, "Seite_Titel");
                    break;
                }
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Runs from innerInitialize; _callback is only a placeholder until _initialize replaces it
     * with the real module. _maxtries of 30 with one-second timers gives each polling phase about
     * 30 seconds.
     */
    public String _class_globals() throws Exception {
        _socket1 = new SocketWrapper();
        _astream1 = new AsyncStreams();
        _wifi = new clswifi();
        _callback = new Object();
        _btnconnect = new ButtonWrapper();
        _btndisconnect = new ButtonWrapper();
        _tabhost1 = new TabHostWrapper();
        _serverclosed = false;
        _timerclient = new Timer();
        _timerwait3sek = new Timer();
        _timerwifiaktivieren = new Timer();
        _counter = 0;
        _serverip = "";
        _servername = "";
        _connected = false;
        _resetonclose = false;
        _networkid = 0;
        _networkenabled = false;
        _maxtries = 30;
        _port = 21341;
        return "";
    }

    /**
     * Shared end state for every failure and close path: it clears the client flag in main, asks
     * the callback to refresh its views, and allows a new connect.
     */
    public String _setdisconnected() throws Exception {
        main._clientactive = false;
        Common.CallSubNew(ba, _callback, "Set_CSAktivViews");
        _btnconnect.setEnabled(true);
        _btndisconnect.setEnabled(false);
        _connected = false;
        return "";
    }

    /**
     * Wi-Fi is switched on at most once here; the timer then polls each second until the system
     * reports it on or the tries run out.
     */
    public String _activatewifi() throws Exception {
        if (Common.Not(_wifi._iswifienabled())) {
            _wifi._setwifienabled(true);
        }
        _counter = 0;
        _timerwifiaktivieren.Initialize(ba, "TimerWifiAktivieren", 1000L);
        _timerwifiaktivieren.setEnabled(true);
        return "";
    }

    /**
     * innerInitialize comes first because it resets all fields through _class_globals; the
     * assignments after it would otherwise be lost.
     */
    public String _initialize(BA _ba, Object _module, ButtonWrapper _connectbutton, ButtonWrapper _disconnectbutton,
            TabHostWrapper _tabhost) throws Exception {
        innerInitialize(_ba);
        _callback = _module;
        _btnconnect = _connectbutton;
        _btndisconnect = _disconnectbutton;
        _tabhost1 = _tabhost;
        _wifi._initialize(this.ba);
        return "";
    }

    public boolean _isconnected() throws Exception {
        return _connected;
    }

    /**
     * Writes through _astream1, which is set up only in _socket1_connected, so sending needs a
     * successful connection first.
     */
    public String _sendtext(String _text) throws Exception {
        byte[] _bytes = _text.getBytes("UTF8");
        _astream1.Write(_bytes);
        return "";
    }

    /**
     * Called with the outcome of the Connect made in _timerclient_tick.
     */
    public String _socket1_connected(boolean _successful) throws Exception {
        if (_successful) {
            // Prefix mode frames every write with its length, so the server must use the same
            // framing.
            _astream1.InitializePrefix(this.ba, _socket1.getInputStream(), false, _socket1.getOutputStream(), "AStream1");
            Common.CallSubNew2(this.ba, _callback, "Setze_Statuslabel",
                    main._translation.GetText("641") + _serverip + main._translation.GetText("642"));
            Common.CallSubNew3(this.ba, _callback, "Connection_Anzeigen",
                    main._translation.GetText("643") + _servername, true);
            _btndisconnect.setEnabled(true);
            // announce this device to the server
            _sendtext(">>>" + main._devicename);
            _connected = true;
            _serverclosed = false;
        } else {
            // the failed socket is closed, so the next attempt starts with a new one
            _socket1.Close();
            String _message = main._translation.GetText("639") + _serverip + main._translation.GetText("640");
            common1._showmessagebox(this.ba, _message, main._translation.GetText("11"), main._translation.GetText("1"),
                    "", "", common1._loadthemebitmap(this.ba, "warning"));
            Common.CallSubNew2(this.ba, _callback, "Setze_Statuslabel", "");
            Common.CallSubNew(this.ba, _callback, "QRClientEnable");
            _setdisconnected();
        }
        return "";
    }

    /**
     * Starts the resumable sub; this method returns as soon as the sub first waits, possibly
     * before Wi-Fi activation has begun.
     */
    public void _start(String _aservername, String _aserverip) throws Exception {
        new ResumableSub_Start(this, _aservername, _aserverip).resume(ba, null);
    }

    /**
     * Body is empty; ResumableSub_Start waits on the event of this name and reads the permission
     * and result from its result array.
     */
    public void _activity_permissionresult(String _permission, boolean _result) throws Exception {}

    public String _disconnect(boolean _reset) throws Exception {
        _resetonclose = _reset;
        _closeconnection();
        return "";
    }

    /**
     * Closing is split in two steps: the leave message is queued here, and the stream and socket
     * are closed only when Wait3Sek fires three seconds later, giving the message time to go out.
     */
    public String _closeconnection() throws Exception {
        Common.CallSubNew2(this.ba, _callback, "Setze_Statuslabel", main._translation.GetText("646"));
        _timerclient.setEnabled(false);
        // tell the server this device is leaving
        _sendtext("<<<" + main._devicename);
        _timerwait3sek.Initialize(this.ba, "Wait3Sek", 3000L);
        _timerwait3sek.setEnabled(true);
        return "";
    }

    /**
     * Runs every second until one of three outcomes occurs; the try limit is checked first, so on
     * the 30th tick the attempt is given up even if the network has just matched.
     */
    public String _timerclient_tick() throws Exception {
        _counter++;
        Common.CallSubNew2(this.ba, _callback, "Setze_Statuslabel",
                main._translation.GetText("637") + BA.NumberToString(_counter) + main._translation.GetText("634"));
        if (_counter >= _maxtries) {
            _timerclient.setEnabled(false);
            Common.CallSubNew3(this.ba, _callback, "Connection_Anzeigen", main._translation.GetText("6"), false);
            String _message = main._translation.GetText("630") + BA.NumberToString(_maxtries)
                    + main._translation.GetText("638") + _servername + ".";
            common1._showmessagebox(this.ba, _message, main._translation.GetText("11"), main._translation.GetText("1"),
                    "", "", common1._loadthemebitmap(this.ba, "warning"));
            Common.CallSubNew2(this.ba, _callback, "Setze_Statuslabel", "");
            _setdisconnected();
        } else if (_servername.equals(_wifi._getcurrentnetwork().ssid)) {
            // joined the server's network: open the socket
            if (_wifi._isnetworkenabled(_servername)) {
                _timerclient.setEnabled(false);
                // The socket is created only if needed and connected only if not already
                // connected, so repeated ticks don't open a second connection.
                if (Common.Not(_socket1.IsInitialized())) {
                    _socket1.Initialize("Socket1");
                }
                if (Common.Not(_socket1.getConnected())) {
                    // Connect waits up to 20000 ms, and its result arrives in _socket1_connected.
                    _socket1.Connect(this.ba, _serverip, _port, 20000);
                }
            }
        } else if (_networkenabled) {
            // Still on another network: enabling the saved network again is retried on each tick
            // while the earlier enable succeeded.
            _wifi._enablenetwork(_networkid, true);
        }
        return "";
    }

    /**
     * Polls until Wi-Fi is on, then makes sure the server's network is selected before TimerClient
     * starts; every path that stops this timer either aborts through _setdisconnected or starts
     * TimerClient.
     */
    public String _timerwifiaktivieren_tick() throws Exception {
        _networkenabled = false;
        _counter++;
        Common.CallSubNew2(this.ba, _callback, "Setze_Statuslabel",
                main._translation.GetText("633") + BA.NumberToString(_counter) + main._translation.GetText("634"));
        boolean _startclienttimer;
        if (_counter >= _maxtries) {
            _timerwifiaktivieren.setEnabled(false);
            Common.CallSubNew3(this.ba, _callback, "Connection_Anzeigen", main._translation.GetText("6"), false);
            String _message = main._translation.GetText("630") + BA.NumberToString(_maxtries)
                    + main._translation.GetText("631");
            common1._showmessagebox(this.ba, _message, main._translation.GetText("11"), main._translation.GetText("1"),
                    "", "", common1._loadthemebitmap(this.ba, "warning"));
            Common.CallSubNew2(this.ba, _callback, "Setze_Statuslabel", "");
            _setdisconnected();
            _startclienttimer = false;
        } else if (_wifi._iswifienabled()) {
            _timerwifiaktivieren.setEnabled(false);
            // If the device is already on the server's SSID, no network needs enabling, and
            // _networkenabled stays false, so TimerClient won't re-enable anything.
            if (!_wifi._getcurrentnetwork().ssid.equals(_servername)) {
                _networkid = _wifi._findnetworkid(_servername);
                // A negative id means no network with the server's name was found; the timer is
                // already stopped, so returning ends the attempt.
                if (_networkid < 0) {
                    String _message = main._translation.GetText("635") + _servername + main._translation.GetText("647");
                    common1._showmessagebox(this.ba, _message, main._translation.GetText("11"),
                            main._translation.GetText("1"), "", "", common1._loadthemebitmap(this.ba, "warning"));
                    Common.CallSubNew2(this.ba, _callback, "Setze_Statuslabel", "");
                    _setdisconnected();
                    return "";
                }
                _networkenabled = _wifi._enablenetwork(_networkid, true);
                if (Common.Not(_networkenabled)) {
                    String _message = main._translation.GetText("635") + _servername + main._translation.GetText("636");
                    common1._showmessagebox(this.ba, _message, main._translation.GetText("11"),
                            main._translation.GetText("1"), "", "", common1._loadthemebitmap(this.ba, "warning"));
                    Common.CallSubNew2(this.ba, _callback, "Setze_Statuslabel", "");
                    _setdisconnected();
                    _startclienttimer = false;
                } else {
                    _startclienttimer = true;
                }
            } else {
                _startclienttimer = true;
            }
        } else {
            // Wi-Fi is still off and the tries are not used up, so this timer keeps running and
            // TimerClient stays off.
            _startclienttimer = false;
        }
        if (_startclienttimer) {
            // The counter is reset so that TimerClient gets its own full _maxtries ticks.
            _counter = 0;
            _timerclient.setEnabled(true);
        }
        return "";
    }

    /**
     * The timer is disabled first because it is used as a one-shot delay started by
     * _closeconnection.
     */
    public String _wait3sek_tick() throws Exception {
        _timerwait3sek.setEnabled(false);
        _astream1.Close();
        _socket1.Close();
        // The closed status text is shown only when this device ended the session; if the server
        // ended it, its own status text stays.
        if (Common.Not(_serverclosed)) {
            Common.CallSubNew2(this.ba, _callback, "Setze_Statuslabel", main._translation.GetText("645"));
        }
        Common.CallSubNew3(this.ba, _callback, "Connection_Anzeigen", main._translation.GetText("6"), false);
        _connected = false;
        _setdisconnected();
        // reconnect to the previously saved network
        if (main._restorewifi) {
            if (Common.Not(_wifi._iswifienabled())) {
                _wifi._setwifienabled(true);
            }
            // An nwID of -1 means no saved network, so only Wi-Fi is switched back on.
            if (main._savedwifi.nwID != -1) {
                _wifi._enablenetwork(main._savedwifi.nwID, true);
            }
        }
        Common.CallSubNew(this.ba, _callback, "QRClientEnable");
        if (_resetonclose) {
            main._clientmode = false;
        }
        return "";
    }

    @Override
    public Object callSub(String method, Object sender, Object[] args) throws Exception {
        // Records the sender and reports SubNotFound for every name, so no sub is dispatched from
        // here.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * State machine behind _start: state 0 stores the server and initializes TimerClient, which
     * _timerwifiaktivieren_tick enables later, state 1 chooses whether the permission is needed,
     * state 3 asks and waits, state 5 takes the answer, and state 4 activates Wi-Fi and ends.
     */
    public static class ResumableSub_Start extends BA.ResumableSub {
        String _permission = "";
        boolean _result = false;
        clsclient parent;
        String _aservername;
        String _aserverip;

        public ResumableSub_Start(clsclient parent, String _aservername, String _aserverip) {
            this.parent = parent;
            this._aservername = _aservername;
            this._aserverip = _aserverip;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each continue jumps straight to the next state in the same call; the break in cases
            // 3 and -1 returns, pausing the sub or ending it.
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        parent._servername = _aservername;
                        parent._serverip = _aserverip;
                        parent._timerclient.Initialize(ba, "TimerClient", 1000L);
                        continue;
                    case 1: {
                        // On API levels below 26 the permission step is skipped and the sub goes
                        // straight to state 4.
                        state = 4;
                        // location permission is needed for Wi-Fi access from Android 8 on
                        if (main._apilevel >= 26) {
                            state = 3;
                        }
                        continue;
                    }
                    case 3: {
                        state = 4;
                        RuntimePermissions _rp = starter._runtimepermissions;
                        _rp.CheckAndRequest(ba, "android.permission.ACCESS_FINE_LOCATION");
                        // After the wait is registered, state 5 is set so that the next resume,
                        // carrying the permission result, continues there.
                        Common.WaitFor("activity_permissionresult", ba, this, null);
                        state = 5;
                        break;
                    }
                    case 4: {
                        state = -1;
                        parent._activatewifi();
                        continue;
                    }
                    case 5:
                        // The stored permission and result are not checked; Wi-Fi activation
                        // follows whether or not the permission was granted.
                        state = 4;
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }
}
