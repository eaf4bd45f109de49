/*
 * Finds a USB MIDI device, connects to it, and sends raw MIDI bytes to it as USB-MIDI packets.
 * openmididevice walks the attached devices and hands each to setupmidiinterface, which looks for
 * an audio MIDI streaming interface and records its device, interface and bulk endpoints in shared
 * fields. If Android has already granted permission, the connection opens at once. Otherwise a
 * one-second timer polls for permission and opens the connection later, then tells the main
 * module. _initialize must run before any other call, because it creates the wrappers and
 * initializes the USB manager.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class midiusbmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * The BA object is created only once per instance, and the table of sub methods is loaded once
	 * and then shared by every instance through the static field. After that, _class_globals runs
	 * directly by reflection in shell mode, or through the event system otherwise.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.midiusbmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", midiusbmanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
 
    /**
     * Each run replaces every wrapper with a fresh, uninitialized one, so
     * _usbdevice.IsInitialized() stays false until setupmidiinterface finds a matching interface.
     */
    public java.lang.String _class_globals() throws Exception{
_usbmanager = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper();
_usbinterface = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper();
_usbdevice = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper();
_usbconnection = new anywheresoftware.b4a.objects.usb.UsbDeviceConnectionWrapper();
_endpointin = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper();
_endpointout = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper();
_connected = false;
_datamap = new anywheresoftware.b4a.objects.collections.Map();
_permissionpending = false;
_permissiontimer = new anywheresoftware.b4a.objects.Timer();
_permissionwaitticks = 0;
return "";
}

/**
 * A three-byte MIDI event record; Initialize marks it initialized and sets the status byte and
 * both data bytes to zero.
 */
public static class _tmidievent{
public boolean IsInitialized;
public byte MidiMsg;
public byte data1;
public byte data2;
public void Initialize() {
IsInitialized = true;
MidiMsg = (byte)0;
data1 = (byte)0;
data2 = (byte)0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.usb.UsbManagerWrapper _usbmanager = null;
public anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper _usbinterface = null;
public anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _usbdevice = null;
public anywheresoftware.b4a.objects.usb.UsbDeviceConnectionWrapper _usbconnection = null;
public anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper _endpointin = null;
public anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper _endpointout = null;
/**
 * Set true only after OpenDevice returns an initialized connection, either directly or from the
 * permission timer.
 */
public boolean _connected = false;
public anywheresoftware.b4a.objects.collections.Map _datamap = null;
public boolean _permissionpending = false;
public anywheresoftware.b4a.objects.Timer _permissiontimer = null;
/**
 * Counts permission polls; 60 ticks at the 1000 ms interval gives up after about a minute.
 */
public int _permissionwaitticks = 0;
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
 * This always returns SubNotFound after storing the sender, so the framework falls back to its
 * reflected sub table.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public boolean  _openmididevice() throws Exception{
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper[] _devices = null;
int _i = 0;
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _dev = null;
_devices = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper[(int) (0)];
{
int d0 = _devices.length;
for (int i0 = 0;i0 < d0;i0++) {
_devices[i0] = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper();
}
}
;
// The placeholder empty array is discarded here; only the list returned by GetDevices is scanned.
_devices = _usbmanager.GetDevices();
{
final int step4 = 1;
final int limit4 = (int) (_devices.length-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_dev = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper();
// stop at the first device that offers a MIDI streaming interface
if (_setupmidiinterface(_devices[_i])) { 
if (true) break;
 };
 }
};
// The result shows only whether a MIDI interface was found, not whether a connection is open. A
// device whose permission request is still pending also returns True, while _connected stays
// false.
if (__c.Not(_usbdevice.IsInitialized())) { 
__c.LogImpl("624313871","USB Midi Device not found.",0);
 }else {
if (true) return __c.True;
 };
return __c.False;
}
public boolean  _setupmidiinterface(anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _dev) throws Exception{
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper _usbif = null;
int _j = 0;
int _k = 0;
boolean _found = false;
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper _ep = null;
{
final int step2 = 1;
final int limit2 = (int) (_dev.getInterfaceCount()-1);
_j = (int) (0) ;
// The scan does not stop at the first match, so if several interfaces qualify, the last one is
// kept. An endpoint field keeps its value from an earlier match if a later interface has no
// endpoint for that direction.
for (;_j <= limit2 ;_j = _j + step2 ) {
_usbif = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper();
_usbif.setObject((android.hardware.usb.UsbInterface)(_dev.GetInterface(_j)));
// audio class (1) with MIDI streaming subclass (3)
if (_usbif.getInterfaceClass()==1 && _usbif.getInterfaceSubclass()==3) { 
_usbdevice = _dev;
_usbinterface = _usbif;
{
final int step8 = 1;
final int limit8 = (int) (_usbinterface.getEndpointCount()-1);
_k = (int) (0) ;
for (;_k <= limit8 ;_k = _k + step8 ) {
_ep = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper();
_ep = _usbinterface.GetEndpoint(_k);
// bulk endpoint (type 2); direction 128 is in, 0 is out
if (_ep.getType()==2) { 
if (_ep.getDirection()==128) { 
_endpointin = _ep;
 }else if (_ep.getDirection()==0) { 
_endpointout = _ep;
 };
 };
 }
};
_found = true;
 };
 }
};
if (_found) { 
// The timer is started and the tick counter reset before permission is requested. The method
// returns False, and the connection is completed later in _timerwaitforpermission_tick.
if (__c.Not(_usbmanager.HasPermission((android.hardware.usb.UsbDevice)(_usbdevice.getObject())))) { 
_permissiontimer.Initialize(ba,"TimerWaitForPermission",(long) (1000));
_permissiontimer.setEnabled(__c.True);
_permissionwaitticks = (int) (0);
_usbmanager.RequestPermission((android.hardware.usb.UsbDevice)(_usbdevice.getObject()));
if (true) return __c.False;
 }else {
// Passing True for the last argument asks OpenDevice to force-claim the interface.
_usbconnection = _usbmanager.OpenDevice((android.hardware.usb.UsbDevice)(_usbdevice.getObject()),(android.hardware.usb.UsbInterface)(_usbinterface.getObject()),__c.True);
if (_usbconnection.IsInitialized()) { 
_connected = __c.True;
if (true) return __c.True;
 }else {
__c.LogImpl("624379450","Connection Failed",0);
_connected = __c.False;
if (true) return __c.False;
 };
 };
 };
return __c.False;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_usbmanager.Initialize();
_datamap.Initialize();
return "";
}
/**
 * Each four-byte packet holds a code byte and then up to three data bytes, with unused bytes set
 * to zero. The connection and _endpointout must already be set up. For 9 bytes, i takes 0, 3 and
 * 6; the packet at 6 ends the data, so it gets code 7 and nothing is left over. For 8 bytes, i
 * takes 0 and 3 (code 4 each), the loop stops at 6, and the last 2 bytes go out with code 6. Empty
 * input sends nothing.
 */
public String  _sendmidibytes(byte[] _data) throws Exception{
byte[] _msgbuf = null;
int _i = 0;
_i = 0;
// USB-MIDI packets: code 4 = SysEx continues, 7/6/5 = SysEx ends with 3/2/1 bytes
{
final int step4 = 3;
final int limit4 = (int) (_data.length-3);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_msgbuf = new byte[]{(byte) (4),_data[_i],_data[(int) (_i+1)],_data[(int) (_i+2)]};
if ((_i+3)==_data.length) { 
_msgbuf[(int) (0)] = (byte) (7);};
// The timeout argument is 0 for every transfer.
_usbconnection.BulkTransfer((android.hardware.usb.UsbEndpoint)(_endpointout.getObject()),_msgbuf,_msgbuf.length,(int) (0));
 }
};
if (_i<_data.length) { 
// switchObjectToInt returns the index of the matching value, so a remainder of 2 selects case 0
// and a remainder of 1 selects case 1.
switch (BA.switchObjectToInt(_data.length-_i,2,1)) {
case 0: {
_msgbuf = new byte[]{(byte) (6),_data[_i],_data[(int) (_i+1)],(byte) (0)};
 break; }
case 1: {
_msgbuf = new byte[]{(byte) (5),_data[_i],(byte) (0),(byte) (0)};
 break; }
}
;
_usbconnection.BulkTransfer((android.hardware.usb.UsbEndpoint)(_endpointout.getObject()),_msgbuf,_msgbuf.length,(int) (0));
 };
return "";
}
/**
 * Once permission is granted but OpenDevice fails, the timer keeps polling and retries the open on
 * each tick until the 60-tick limit.
 */
public String  _timerwaitforpermission_tick() throws Exception{
_permissionwaitticks = (int) (_permissionwaitticks+1);
// stop polling for the permission after 60 ticks
if (_permissionwaitticks>=60) { 
_permissiontimer.setEnabled(__c.False);
 }else {
if (_usbmanager.HasPermission((android.hardware.usb.UsbDevice)(_usbdevice.getObject()))) { 
_usbconnection = _usbmanager.OpenDevice((android.hardware.usb.UsbDevice)(_usbdevice.getObject()),(android.hardware.usb.UsbInterface)(_usbinterface.getObject()),__c.True);
if (_usbconnection.IsInitialized()) { 
_permissiontimer.setEnabled(__c.False);
_connected = __c.True;
// Permission_Granted on the main module is called only on this delayed path; a connection opened
// directly in setupmidiinterface does not trigger it.
__c.CallSubNew(ba,(Object)(_main.getObject()),"Permission_Granted");
 };
 };
 };
return "";
}
/**
 * The fixed nine-byte array fills exactly three packets, so the last one is sent with code 7 and
 * there is no remainder.
 */
public String  _sendtestmessage() throws Exception{
byte[] _data = null;
_data = new byte[]{(byte) (240),(byte) (67),(byte) (16),(byte) (76),(byte) (0),(byte) (0),(byte) (126),(byte) (0),(byte) (247)};
_sendmidibytes(_data);
return "";
}
}
