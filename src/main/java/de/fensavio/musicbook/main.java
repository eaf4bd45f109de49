package de.fensavio.musicbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        mostCurrent = this;
		// processBA is created once per process; later creations reuse it and only finish the
		// instance remembered in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "de.fensavio.musicbook", "de.fensavio.musicbook.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout has run, so events are not treated as coming from a
        // running activity before the layout exists.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView, which Android enforces.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
		// Clears the old activity BA reference until afterFirstLayout stores the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
	    WaitForLayout wl = new WaitForLayout();
        // The WaitForLayout is posted here only when this call returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
	        BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			// Does nothing once the first layout was handled or when no instance is current.
			if (afterFirstLayout || mostCurrent == null)
				return;
            // Polls every 5 ms until the layout has a nonzero width, since sizes are unknown
            // before the first layout pass.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Pins the layout params to the first measured size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A stale instance that is no longer current must not create its BA or raise events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "de.fensavio.musicbook", "de.fensavio.musicbook.main");
		
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "de.fensavio.musicbook.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals, then activity globals, then activity_create: _activity_create relies on
        // the objects made in _globals.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because activity_create can lead to another instance becoming current; the
		// resume event then belongs to that one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called through reflection so the call is only made on API 11 and later.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
    public void addMenuItem(B4AMenuItem item) {
    	if (menuItems == null)
    		menuItems = new ArrayList<B4AMenuItem>();
    	menuItems.add(item);
    }
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
	            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
	            	getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true takes over the menu and none of the own items are added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false means Android shows no options menu.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased with BA.cul, so the click sub must be named in
			// lowercase plus "_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        // Consumes this item so the default handling does not run for it.
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);

    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});

    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc ;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result is treated as handled.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// The lookup of the keypress sub is cached on the first key event.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is consumed at once and the keypress event runs
			// later from the handler; a finish then happens from that posted run.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
	    return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Returns when afterFirstLayout has not run yet, since activityBA and _activity are still
        // unset.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // From here on no instance is current until onResume sets it again.
        mostCurrent = null;

        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}	
    @Override 
	public void onResume() {
		 super.onResume();
         mostCurrent = this;
         anywheresoftware.b4a.Msgbox.isDismissing = false;
         if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
        
	}
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			// The resume event is raised only if this activity is still the current one when the
			// message runs.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        // The hook gets only the request and result codes, not the data intent.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // permissions and grantResults are paired by index; one event is raised per permission.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
            main.processGlobalsRun = true;
            try {
                main._process_globals();
                activityplappend._process_globals();
                common1._process_globals();
                dummyfiles._process_globals();
                hotspotlib._process_globals();
                lyricsanzeige._process_globals();
                midifile._process_globals();
                rtftext._process_globals();
                starter._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.TabHostWrapper _tabhost1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlanzeige = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtanzeige = null;
public de.fensavio.musicbook.clssplashfade _splash = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdserverstart = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdserverstop = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblipanzeige = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblconnserver = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnconnect = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndisconnect = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblconnclient = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lvusers = null;
public int _servertab = 0;
public int _clienttab = 0;
public int _userstab = 0;
public de.fensavio.musicbook.common1 _common1 = null;
public de.fensavio.musicbook.starter _starter = null;
public static de.amberhome.locale.AHTranslator _translation = null;
public static anywheresoftware.b4a.sql.SQL _database = null;
public static float _fontscale = 0f;
public static int _apilevel = 0;
public static String _mandantnr = "";
public static String _mandantname = "";
public static long _currentpk = 0L;
public static long _anzeigepk = 0L;
public static int _screen_orientation = 0;
public static int _c_font_size = 0;
public static int _c_pad_1 = 0;
public static int _c_pnl_button_height = 0;
public static int _c_screen_footer_height = 0;
public static int _c_titel_kopf_height = 0;
public static int _c_tabhostheight = 0;
public static int _c_farbe_nb3 = 0;
public static int _rowheight = 0;
public static int _normalcolor = 0;
public static int _pressedcolor = 0;
public static int _titlecolor = 0;
public static int _textcolor = 0;
public static int _buttonbarcolor = 0;
public static int _flatdesign = 0;
public static int _backkeymode = 0;
public static int _aboutstate = 0;
public static int _wheelleft = 0;
public static int _displaymode = 0;
public static int _layoutmode = 0;
public static int _lyricsmode = 0;
public static boolean _mainloaded = false;
public static boolean _mainready = false;
public static boolean _positionchanged = false;
public static boolean _needsave = false;
public static String _aktsprache = "";
public static anywheresoftware.b4a.objects.collections.List _sprachen = null;
public static String _mediafolder = "";
public static String _backupfolder = "";
public static String _modifiedmidifolder = "";
public static String _selectedfolder = "";
public static String _pendingfolder = "";
public static String _midifolder = "";
public static String _mainfolder = "";
public static String _datadir = "";
public static String _dir = "";
public static String _dirpath = "";
public static String _filename = "";
public static String _importdir = "";
public static String _importfile = "";
public static String _textencoding = "";
public static int _textsize = 0;
public static String _imagename = "";
public static int _controllernumber = 0;
public static String _notenamestext = "";
public static String _chordsuffixestext = "";
public static int _playlistid = 0;
public static anywheresoftware.b4a.objects.collections.List _temp = null;
public static int _sortcol = 0;
public static anywheresoftware.b4a.objects.collections.List _selecteditems = null;
public static String _dialoginput = "";
public static int _maindialogleft = 0;
public static int _maindialogtop = 0;
public static int _newfolderleft = 0;
public static int _newfoldertop = 0;
public static String _devicename = "";
public static boolean _clientactive = false;
public static boolean _clientmode = false;
public static boolean _restorewifi = false;
public static _nwtype _savedwifi = null;
public static String _serverip = "";
public static String _currentstatus = "";
public static anywheresoftware.b4a.objects.collections.List _statuslog = null;
public static boolean _serveractive = false;
public static boolean _serverstartpressed = false;
public static _tsettings _settings = null;
public static de.fensavio.musicbook.clsserver _server = null;
public static de.fensavio.musicbook.clsclient _client = null;
public static String _servername = "";
public static String _clientservername = "";
// replaced by issue 5's dialog
public static String _asklinetitle = "";
public static String _asklinehint = "";
public static String _asklinecallback = "";
// replaced by issue 6's display
public static anywheresoftware.b4a.objects.collections.List _displayasked = null;

public static class _tfinalpos{
public boolean IsInitialized;
public int left;
public int top;
public void Initialize() {
IsInitialized = true;
left = 0;
top = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _nwtype{
public boolean IsInitialized;
public int nwID;
public String ssid;
public void Initialize() {
IsInitialized = true;
nwID = 0;
ssid = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tsprache{
public boolean IsInitialized;
public String country;
public byte[] banner;
public String sprache;
public void Initialize() {
IsInitialized = true;
country = "";
banner = new byte[0];
sprache = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tsettings{
public boolean IsInitialized;
public boolean _midioutenabled;
public void Initialize() {
IsInitialized = true;
_midioutenabled = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static String  _activity_create(boolean _firsttime) throws Exception{
// On first start the repertoire, its database and the language are loaded before any text shows.
if (_firsttime) { 
common1._loadmandant(mostCurrent.activityBA);
common1._opendatabase(mostCurrent.activityBA);
common1._initlanguage(mostCurrent.activityBA,java.util.Locale.getDefault().getLanguage(),_translation);
 };
mostCurrent._activity.LoadLayout("Startseite",mostCurrent.activityBA);
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,_mandantname,"Anzeige");
common1._disabletaballcaps(mostCurrent.activityBA,mostCurrent._tabhost1);
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_mandantname));
// text sync over the network: this device as server, as client, and the clients connected to it
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3110")),"mnuTextServer");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3111")),"mnuTextClient");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3112")),"mnuConnectedUsers");
if (_firsttime) { 
mostCurrent._splash._initialize(mostCurrent.activityBA,mostCurrent._activity,"MusicSplash.png",anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int) (1500),"L");
 };
_mainloaded = anywheresoftware.b4a.keywords.Common.True;
_mainready = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._tabhost1 = new anywheresoftware.b4a.objects.TabHostWrapper();
mostCurrent._lblstatus = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlanzeige = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._edtanzeige = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._splash = new de.fensavio.musicbook.clssplashfade();
mostCurrent._cmdserverstart = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdserverstop = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblipanzeige = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblconnserver = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnconnect = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btndisconnect = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblconnclient = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lvusers = new anywheresoftware.b4a.objects.ListViewWrapper();
// -1 = the tab is not there yet
mostCurrent._servertab = (int) (-1);
mostCurrent._clienttab = (int) (-1);
mostCurrent._userstab = (int) (-1);
return "";
}
public static String  _getpkanzeigenr() throws Exception{
// the title on display is the current one
_anzeigepk = _currentpk;
return "";
}
public static String  _set_foldermodmidi() throws Exception{
_modifiedmidifolder = _midifolder;
return "";
}
public static String  _set_folderbackup() throws Exception{
_backupfolder = _pendingfolder;
return "";
}
public static String  _setze_statuslabel(String _text) throws Exception{
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_text));
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// the server and the client wait for the answer on their own BA
if (_server.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(_server),"Activity_PermissionResult",(Object)(_permission),(Object)(_result));};
if (_client.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(_client),"Activity_PermissionResult",(Object)(_permission),(Object)(_result));};
return "";
}
public static String  _askline(String _title,String _hint,String _callback) throws Exception{
// replaced by issue 5's dialog: a placeholder that only keeps what it was asked
_asklinetitle = _title;
_asklinehint = _hint;
_asklinecallback = _callback;
return "";
}
public static String  _positioniere_text(String _nr) throws Exception{
// replaced by issue 6's display
_displayasked.Add((Object)("Positioniere_Text " + _nr));
return "";
}
public static String  _seite_vor() throws Exception{
// replaced by issue 6's display
_displayasked.Add((Object)("Seite_Vor"));
return "";
}
public static String  _seite_titel() throws Exception{
// replaced by issue 6's display
_displayasked.Add((Object)("Seite_Titel"));
return "";
}
public static int  _addpage(String _title,String _layout) throws Exception{
int _index = 0;
// a layout of the network on a tab of its own; the index of the new tab
_index = mostCurrent._tabhost1.getTabCount();
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,_title,_layout);
return _index;
}
public static String  _mnutextserver_click() throws Exception{
if (mostCurrent._servertab<0) { 
mostCurrent._servertab = _addpage(_translation.GetText("3110"),"QRServer");
mostCurrent._cmdserverstop.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// a running server keeps the views it has
if (anywheresoftware.b4a.keywords.Common.Not(_serveractive)) { 
_server._initialize(mostCurrent.activityBA,main.getObject(),mostCurrent._cmdserverstart,mostCurrent._cmdserverstop,mostCurrent._lblipanzeige);};
_set_csaktivviews();
 };
mostCurrent._tabhost1.setCurrentTab(mostCurrent._servertab);
return "";
}
public static String  _cmdserverstart_click() throws Exception{
// the hotspot's name, then its password
_askline(_translation.GetText("3113"),"","ServerName_Entered");
return "";
}
public static String  _servername_entered(String _text) throws Exception{
_servername = _text;
_askline(_translation.GetText("3114"),"","ServerPassword_Entered");
return "";
}
public static String  _serverpassword_entered(String _text) throws Exception{
_server._start(_servername,_text);
return "";
}
public static String  _hotspot_started(String _ssid,String _password) throws Exception{
// the system's hotspot is on (Android 8 and later): the server takes its name and password and listens
_server._setservercredentials(_ssid,_password);
_server._startserver();
return "";
}
public static String  _cmdserverstop_click() throws Exception{
mostCurrent._cmdserverstop.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_server._stopserver();
return "";
}
public static String  _qrserverenable() throws Exception{
// the server listens: the client side is off while it runs
_serveractive = anywheresoftware.b4a.keywords.Common.True;
_set_csaktivviews();
return "";
}
public static String  _sendtoclients(String _letter,String _value) throws Exception{
// a page or title change on the display goes to the clients while the server runs
if (_server.IsInitialized() && _server._isserverstarted()) { 
_server._senddata(_letter+_value);};
return "";
}
public static String  _mnutextclient_click() throws Exception{
if (mostCurrent._clienttab<0) { 
mostCurrent._clienttab = _addpage(_translation.GetText("3111"),"QRClient");
mostCurrent._btndisconnect.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (anywheresoftware.b4a.keywords.Common.Not(_clientactive)) { 
_client._initialize(mostCurrent.activityBA,main.getObject(),mostCurrent._btnconnect,mostCurrent._btndisconnect,mostCurrent._tabhost1);};
_set_csaktivviews();
 };
mostCurrent._tabhost1.setCurrentTab(mostCurrent._clienttab);
return "";
}
public static String  _btnconnect_click() throws Exception{
// the network of the server, then its address
_askline(_translation.GetText("3115"),"","ClientServerName_Entered");
return "";
}
public static String  _clientservername_entered(String _text) throws Exception{
_clientservername = _text;
_askline(_translation.GetText("3116"),"","ClientServerIP_Entered");
return "";
}
public static String  _clientserverip_entered(String _text) throws Exception{
_clientactive = anywheresoftware.b4a.keywords.Common.True;
_clientmode = anywheresoftware.b4a.keywords.Common.True;
_set_csaktivviews();
_client._start(_clientservername,_text);
return "";
}
public static String  _btndisconnect_click() throws Exception{
_client._disconnect(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _qrclientenable() throws Exception{
// ready for a new connection
if (mostCurrent._btnconnect.IsInitialized()) { 
mostCurrent._btnconnect.setEnabled(anywheresoftware.b4a.keywords.Common.Not(_serveractive));};
return "";
}
public static String  _set_csaktivviews() throws Exception{
// a device is either server or client: while one side is active the other cannot start
boolean _free = anywheresoftware.b4a.keywords.Common.Not(_serveractive) && anywheresoftware.b4a.keywords.Common.Not(_clientactive);
if (mostCurrent._cmdserverstart.IsInitialized()) { 
mostCurrent._cmdserverstart.setEnabled(_free);};
if (mostCurrent._btnconnect.IsInitialized()) { 
mostCurrent._btnconnect.setEnabled(_free);};
return "";
}
public static String  _connection_anzeigen(String _text,boolean _connected) throws Exception{
int _color = 0;
// green while connected, red when not
_color = _connected ? anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (140),(int) (0)) : anywheresoftware.b4a.keywords.Common.Colors.Red;
if (mostCurrent._lblconnserver.IsInitialized()) { 
mostCurrent._lblconnserver.setText(BA.ObjectToCharSequence(_text));
mostCurrent._lblconnserver.setTextColor(_color);};
if (mostCurrent._lblconnclient.IsInitialized()) { 
mostCurrent._lblconnclient.setText(BA.ObjectToCharSequence(_text));
mostCurrent._lblconnclient.setTextColor(_color);};
return "";
}
public static String  _mnuconnectedusers_click() throws Exception{
int _i = 0;
if (mostCurrent._userstab<0) { 
mostCurrent._userstab = _addpage(_translation.GetText("3112"),"DialogConnectedUsers");};
// the names the clients announced
mostCurrent._lvusers.Clear();
{
final int step3 = 1;
final int limit3 = (int) (_selecteditems.getSize()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
mostCurrent._lvusers.AddSingleLine(BA.ObjectToCharSequence(_selecteditems.Get(_i)));
 }
};
mostCurrent._tabhost1.setCurrentTab(mostCurrent._userstab);
return "";
}
public static String  _process_globals() throws Exception{
_translation = new de.amberhome.locale.AHTranslator();
_database = new anywheresoftware.b4a.sql.SQL();
// the user's font scale; 1 = as designed
_fontscale = (float) (1);
_apilevel = android.os.Build.VERSION.SDK_INT;
_mandantnr = BA.NumberToString(1);
_mandantname = "";
_currentpk = (long) (0);
_anzeigepk = (long) (0);
// -1 = follow the sensor
_screen_orientation = (int) (-1);
_c_font_size = (int) (16);
_c_pad_1 = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
_c_pnl_button_height = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48));
_c_screen_footer_height = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40));
_c_titel_kopf_height = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120));
_c_tabhostheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48));
_c_farbe_nb3 = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (236),(int) (179));
_rowheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48));
_normalcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (230),(int) (230),(int) (230));
_pressedcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (46),(int) (185),(int) (220));
_titlecolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (70),(int) (140));
_textcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_buttonbarcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (200),(int) (200),(int) (200));
_flatdesign = (int) (0);
_backkeymode = (int) (1);
_aboutstate = (int) (0);
_wheelleft = (int) (0);
_displaymode = (int) (1);
_layoutmode = (int) (0);
_lyricsmode = (int) (1);
_mainloaded = false;
_mainready = false;
_positionchanged = false;
_needsave = false;
_aktsprache = "";
_sprachen = new anywheresoftware.b4a.objects.collections.List();
_sprachen.Initialize();
_mediafolder = "";
_backupfolder = "";
_modifiedmidifolder = "";
_selectedfolder = "";
_pendingfolder = "";
_midifolder = "";
_mainfolder = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
_datadir = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
_dir = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
_dirpath = "";
_filename = "";
_importdir = "";
_importfile = "";
_textencoding = "";
_textsize = (int) (20);
_imagename = "///";
_controllernumber = (int) (20);
_playlistid = (int) (1);
_temp = new anywheresoftware.b4a.objects.collections.List();
_temp.Initialize();
_sortcol = (int) (1);
_selecteditems = new anywheresoftware.b4a.objects.collections.List();
_selecteditems.Initialize();
_dialoginput = "";
// -1 = centred
_maindialogleft = (int) (-1);
_maindialogtop = (int) (-1);
_newfolderleft = (int) (-1);
_newfoldertop = (int) (-1);
_devicename = android.os.Build.MODEL;
_clientactive = false;
_clientmode = false;
_restorewifi = false;
_savedwifi = new _nwtype();
_savedwifi.Initialize();
_savedwifi.nwID = (int) (-1);
_serverip = "";
_currentstatus = "";
_statuslog = new anywheresoftware.b4a.objects.collections.List();
_statuslog.Initialize();
_serveractive = false;
_serverstartpressed = false;
_settings = new _tsettings();
_settings.Initialize();
_server = new de.fensavio.musicbook.clsserver();
_client = new de.fensavio.musicbook.clsclient();
_servername = "";
_clientservername = "";
_displayasked = new anywheresoftware.b4a.objects.collections.List();
_displayasked.Initialize();
return "";
}
}
