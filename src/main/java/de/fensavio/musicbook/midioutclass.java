/*
 * Plays a list of MIDI program-change and controller events out over a USB bulk endpoint, one
 * event per timer tick. _startsending stores the list and sends the first event at once.
 * _sendnextevent sends the event at _eventindex and, if more remain, advances the index and
 * enables the timer; the tick handler disables the timer and calls back into _sendnextevent. The
 * list, index and count are state shared by these calls, and _initialize must run first so the
 * timer and USB manager are set up.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class midioutclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; it is filled from the first instance's class and
     * reused afterwards.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public byte _c_program = (byte)0;
    public byte _c_controller = (byte)0;
    public int _c_delay = 0;
    public anywheresoftware.b4a.objects.collections.List _midievents = null;
    public int _eventcount = 0;
    public int _eventindex = 0;
    public anywheresoftware.b4a.objects.Timer _sendtimer = null;
    public java.lang.Object _owner = null;
    public de.fensavio.musicbook.midiusbmanager _usbmanager = null;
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
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
	
    /**
     * Creates the BA context only once per instance, but reruns class_globals on every call, so
     * field defaults are reset each time.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.midioutclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is called by reflection; otherwise it is raised as an event.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", midioutclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public String  _class_globals() throws Exception{
;
// 0xC and 0xB are the status-byte upper nibbles for program change and control change, and they
// are the values the switch in _sendnextevent matches against.
_c_program = (byte) (0xc);
_c_controller = (byte) (0xb);
_c_delay = (int) (50);
_midievents = new anywheresoftware.b4a.objects.collections.List();
_eventcount = (int) (0);
_eventindex = (int) (0);
_sendtimer = new anywheresoftware.b4a.objects.Timer();
_owner = new Object();
_usbmanager = new de.fensavio.musicbook.midiusbmanager();
return "";
}
/**
 * innerInitialize runs first because class_globals resets every field; the owner and USB manager
 * are only assigned after that reset.
 */
public String  _initialize(BA _ba,Object _parent,de.fensavio.musicbook.midiusbmanager _umanager) throws Exception{
innerInitialize(_ba);
_owner = _parent;
_usbmanager = _umanager;
// The event name "Timer1" routes ticks to _timer1_tick, and the interval is _c_delay, which is 50
// ms.
_sendtimer.Initialize(ba,"Timer1",_c_delay);
return "";
}
public String  _startsending(anywheresoftware.b4a.objects.collections.List _events) throws Exception{
// The double negation means events are sent only when MIDI output is enabled in the settings;
// otherwise no state changes.
if (!anywheresoftware.b4a.keywords.Common.Not(main._settings._midioutenabled)) { 
_eventcount = _events.getSize();
_midievents = _events;
_eventindex = (int) (0);
_sendnextevent();
 };
return "";
}
public String  _sendnextevent() throws Exception{
byte[] _mydata = null;
de.fensavio.musicbook.midiusbmanager._tmidievent _curev = null;
// The four-byte packet holds the kind nibble, the status byte and then two data bytes.
_mydata = new byte[(int) (4)];
;
_curev = new de.fensavio.musicbook.midiusbmanager._tmidievent();
_curev = (de.fensavio.musicbook.midiusbmanager._tmidievent)(_midievents.Get(_eventindex));
// lower nibble of the status byte (MIDI channel)
byte _channel = (byte) anywheresoftware.b4a.keywords.Common.Bit.And(_curev.MidiMsg,(int) (0xf));
// upper nibble of the status byte selects the message kind
switch (BA.switchObjectToInt((byte) anywheresoftware.b4a.keywords.Common.Bit.And((byte) anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_curev.MidiMsg,(int) (4)),(int) (0xf)),_c_program,_c_controller)) {
// Case 0 is a match on _c_program and case 1 a match on _c_controller; any other nibble falls to
// default.
case 0: {
_mydata[(int) (0)] = (byte) (0xc);
_mydata[(int) (1)] = _curev.MidiMsg;
_mydata[(int) (2)] = _curev.data1;
// A program change carries only one data byte, so the last byte is padded with zero.
_mydata[(int) (3)] = (byte) (0);
_usbmanager._usbconnection.BulkTransfer(_usbmanager._endpointout.getObject(),_mydata,_mydata.length,(int) (0));
 break; }
case 1: {
_mydata[(int) (0)] = (byte) (0xb);
_mydata[(int) (1)] = _curev.MidiMsg;
_mydata[(int) (2)] = _curev.data1;
_mydata[(int) (3)] = _curev.data2;
_usbmanager._usbconnection.BulkTransfer(_usbmanager._endpointout.getObject(),_mydata,_mydata.length,(int) (0));
 break; }
// Any other kind is reported in a message box and not sent, but the sequence still moves on to the
// next event.
default: {
common1._showmessagebox(getActivityBA(),"Ungültiger Midibefehl","Fehler","OK","","",anywheresoftware.b4a.keywords.Common.Null);
 break; }
}
;
// schedule the next event via the timer
if (_eventindex<(_eventcount-1)) { 
_eventindex = (int) (_eventindex+1);
_sendtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public String  _timer1_tick() throws Exception{
// Disabling the timer first makes each tick send exactly one event; _sendnextevent re-enables it
// only when another event is left.
_sendtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_sendnextevent();
return "";
}
}
