/*
 * Runs the app's process-wide start-up as an Android service and manages a local-only Wi-Fi
 * hotspot. onCreate builds the shared BA once, lets main create every module's process globals,
 * then raises service_create; onStartCommand and onDestroy raise service_start and service_destroy
 * the same way. _starthotspot only asks the system for a hotspot. The result arrives later in
 * HotspotCallback, which stores the reservation in _hotspotreservation and reports the name and
 * password, or the failure, to main through CallSub. _stophotspot releases that reservation.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.BA;

public class starter extends android.app.Service{
	static starter mostCurrent;
	/**
	 * Shared by the whole process; the tests set it back to null to simulate a fresh process.
	 */
	public static BA processBA;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // An existing BA is reused, so a second service instance in the same process keeps the
        // first one's event table.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "de.fensavio.musicbook", "de.fensavio.musicbook.starter");
		    processBA.loadHtSubs(this.getClass());
        }
        // The process globals of every module are made once, before the service's create event.
        main.initializeProcessGlobals();
        BA.LogInfo("** Service (starter) Create **");
        // The event names raised here reach the empty _service_create, _service_start and
        // _service_destroy subs at the end of the class.
        processBA.raiseEvent(null, "service_create");
	}
	@Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (starter) Start **");
        processBA.raiseEvent(null, "service_start");
		// START_NOT_STICKY: if the system kills the process, the service is not recreated until a
		// new start intent arrives.
		return android.app.Service.START_NOT_STICKY;
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _runtimepermissions = null;
/**
 * Null while no hotspot is held; set in onStarted and cleared by onStopped or _stophotspot.
 */
public static android.net.wifi.WifiManager.LocalOnlyHotspotReservation _hotspotreservation = null;
public static String  _process_globals() throws Exception{
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
/**
 * Returns at once; a null handler makes the system run HotspotCallback on the main thread.
 */
public static String  _starthotspot() throws Exception{
// Android 8 and later: the system's local-only hotspot, which picks its own name and password
((android.net.wifi.WifiManager) BA.applicationContext.getSystemService(android.content.Context.WIFI_SERVICE)).startLocalOnlyHotspot(new HotspotCallback(), null);
return "";
}
public static String  _stophotspot() throws Exception{
// The null check makes a stop without a running hotspot, or a second stop, do nothing.
if (_hotspotreservation != null) { 
_hotspotreservation.close();
_hotspotreservation = null;
 };
return "";
}
// #If JAVA: the system reports the hotspot here; main hands its name and password to the server
static class HotspotCallback extends android.net.wifi.WifiManager.LocalOnlyHotspotCallback {
	@Override
	public void onStarted(android.net.wifi.WifiManager.LocalOnlyHotspotReservation reservation) {
		_hotspotreservation = reservation;
		String ssid, password;
		// From API level 30 the name and passphrase come from SoftApConfiguration; older systems
		// provide them only through WifiConfiguration.
		if (android.os.Build.VERSION.SDK_INT >= 30) {
			ssid = reservation.getSoftApConfiguration().getSsid();
			password = reservation.getSoftApConfiguration().getPassphrase();
		} else {
			ssid = reservation.getWifiConfiguration().SSID;
			password = reservation.getWifiConfiguration().preSharedKey;
		}
		anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA, main.getObject(), "Hotspot_Started", ssid, password);
	}
	@Override
	public void onStopped() {
		_hotspotreservation = null;
	}
	@Override
	public void onFailed(int reason) {
		// The failure reason is ignored: main's server flag is cleared, the status label gets two
		// translated texts joined together, and main refreshes its views.
		main._serveractive = false;
		anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA, main.getObject(), "Setze_Statuslabel", main._translation.GetText("703") + main._translation.GetText("704"));
		anywheresoftware.b4a.keywords.Common.CallSubNew(processBA, main.getObject(), "Set_CSAktivViews");
	}
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_start() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
}
