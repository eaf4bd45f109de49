/*
 * Reads MIDI input from a USB endpoint on a background thread and hands each message to a parent
 * object on the GUI thread. Initialize stores the parent and a prepared USB manager and sets up
 * the thread object. StartUSBThread then runs USB_InThread, which polls bulk transfers, splits
 * them into 4-byte packets and posts each recognised one to Show_Message. Show_Message builds a
 * MIDI event and calls the parent's Midi_Input. InterruptThread sets a flag that the loop polls,
 * and TH_Ended clears both flags.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class midiinclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the first instance loads the sub map and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is created only once; a repeated call only reruns class_globals.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.midiinclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Shell mode invokes class_globals by reflection, otherwise through the event mechanism;
        // either way every global is reset.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", midiinclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set true only inside the thread body, so it can still read false just after StartUSBThread
 * returns.
 */
public boolean _threadrunning = false;
public anywheresoftware.b4a.agraham.threading.Threading _th = null;
/**
 * Object whose Midi_Input and MidiIn_Finished subs receive the results.
 */
public Object _target = null;
public de.fensavio.musicbook.midiusbmanager _usbmanager = null;
/**
 * The read loop polls this only after each transfer returns, so stopping can take up to the 500 ms
 * transfer timeout.
 */
public boolean _interrupted = false;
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
_threadrunning = false;
_th = new anywheresoftware.b4a.agraham.threading.Threading();
_target = new Object();
_usbmanager = new de.fensavio.musicbook.midiusbmanager();
_interrupted = false;
return "";
}
public boolean  _getthreadrunning() throws Exception{
return _threadrunning;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _parent,de.fensavio.musicbook.midiusbmanager _umanager) throws Exception{
// innerInitialize runs class_globals, which replaces _target and _usbmanager with fresh objects,
// so it must come before the parent and the USB manager are stored.
innerInitialize(_ba);
_target = _parent;
_usbmanager = _umanager;
_th.Initialise(ba,"TH");
return "";
}
public String  _show_message(byte[] _umessage) throws Exception{
de.fensavio.musicbook.midiusbmanager._tmidievent _mevent = null;
byte _b1 = (byte)0;
_mevent = new de.fensavio.musicbook.midiusbmanager._tmidievent();
_b1 = (byte)0;
// The low nibble of the first byte is the packet type, a value from 0 to 15.
_b1 = (byte) __c.Bit.And(_umessage[(int) (0)],(int) (0x0f));
_mevent.MidiMsg = _umessage[(int) (1)];
_mevent.data1 = _umessage[(int) (2)];
// 0xC and 0xD packets carry only one data byte
if (__c.Not(_b1==12 || _b1==13)) { 
_mevent.data2 = _umessage[(int) (3)];
 };
// Runs on the GUI thread, because the read loop posts Show_Message there.
__c.CallSubNew2(ba,_target,"Midi_Input",(Object)(_mevent));
return "";
}
public String  _startusbthread() throws Exception{
// Initialize must have run first so that _th and _usbmanager are set.
_th.Start(this,"USB_InThread",(Object[]) __c.Null);
return "";
}
public String  _interruptthread() throws Exception{
_interrupted = __c.True;
return "";
}
/**
 * Clearing both flags lets the thread be started again; MidiIn_Finished is raised only when the
 * thread ended with an error (endedOK False), with the error as its message.
 */
public String  _th_ended(boolean _endedok,String _message) throws Exception{
_interrupted = __c.False;
_threadrunning = __c.False;
if (__c.Not(_endedok)) { 
__c.CallSubNew2(ba,_target,"MidiIn_Finished",_message);};
return "";
}
public String  _usb_inthread() throws Exception{
int _l = 0;
int _p = 0;
byte _b1 = (byte)0;
byte[] _buffer = null;
byte[] _umessage = null;
_l = 0;
_p = 0;
_b1 = (byte)0;
// One transfer reads at most one endpoint packet, so the buffer is sized to its maximum.
_buffer = new byte[_usbmanager._endpointin.getMaxPacketSize()];
_umessage = new byte[(int) (0)];
_threadrunning = __c.True;
while (__c.True) {
// Blocks up to 500 ms; a length of zero or less skips parsing and goes straight to the interrupt
// check.
_l = _usbmanager._usbconnection.BulkTransfer(_usbmanager._endpointin.getObject(),_buffer,_buffer.length,(int) (500));
if (_l>0) { 
_p = (int) (0);
// the low nibble of each packet's first byte decides how many bytes the message takes
while (_p<_l-3) {
_b1 = (byte) __c.Bit.And(_buffer[_p],(int) (0xf));
// switchObjectToInt returns the position of the match, so 0x8, 0x9, 0xB and 0xE map to cases 0 to
// 3, and 0xC and 0xD map to cases 4 and 5.
switch (BA.switchObjectToInt(_b1,(int) (0x8),(int) (0x9),(int) (0xb),(int) (0xe),(int) (0xc),(int) (0xd))) {
case 0: 
case 1: 
case 2: 
case 3: 
_umessage = new byte[]{_buffer[_p],_buffer[_p+1],_buffer[_p+2],_buffer[_p+3]};
_p = (int) (_p+4);
 break;
case 4: 
case 5: 
// Only three bytes are kept, yet the scan still advances a full 4-byte packet.
_umessage = new byte[]{_buffer[_p],_buffer[_p+1],_buffer[_p+2]};
_p = (int) (_p+4);
 break;
// Unrecognised packet types yield an empty message, which is not forwarded, and the scan moves on
// to the next 4-byte packet.
default: 
_umessage = new byte[]{};
_p = (int) (_p+4);
 break;
}
if ((_umessage.length>0)) { 
// Posted to the GUI thread rather than handled here, since Show_Message calls the parent's subs.
_th.RunOnGuiThread("Show_Message",new Object[]{(Object)(_umessage)});};
 }
}
if (_interrupted) { 
__c.LogImpl("625755686","Interrupt",(int) (0));
return "";
 };
_th.Sleep((int) (10));
 }
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
