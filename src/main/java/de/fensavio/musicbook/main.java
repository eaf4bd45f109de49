/*
 * Runs the app's main screen: it forwards Android's lifecycle, menu, key and permission callbacks
 * to the BA runtime, which raises them as the static underscore-prefixed event subs further down.
 * The first layout pass is awaited before any app code runs; after that, initializeProcessGlobals,
 * _globals and _activity_create run in that order. Process-wide state lives in static fields that
 * outlive the activity, while views and helper objects live in instance fields that _globals makes
 * fresh for each instance. The display shows the sortedtexts row whose PK is _currentpk: menu
 * items and edge hotspots page through the rows via _pagetitle and _gototitle, _showtitle renders
 * the row and sends its MIDI events, and _sendtoclients mirrors each page change to network
 * clients. One-line input dialogs chain through _askline, which stores a callback name in a shared
 * field and raises that sub with the entered text when the user presses OK.
 */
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

public class main extends Activity implements B4AActivity{
	/**
	 * The instance on screen, or null while paused; onPause clears it and onCreate and onResume
	 * set it. Posted runnables check it so that they act only for the instance that is still
	 * current.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout has passed its size to the layout, so that later polls stop. onCreate
	 * resets it for each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as FirstTime and cleared after the first create, so the one-time
	 * loading in _activity_create runs once per process.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that the modules' process globals are built only once per
     * process, even when the activity is created again.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * The process-wide BA, made by the first onCreate in the process. Events from timers, services
	 * and other modules are raised through it.
	 */
	public static BA processBA;
	/**
	 * The per-instance BA, made in afterFirstLayout. It stays null until then, and onResume reads
	 * that null as "create not finished yet".
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem during activity_create and turned into the real menu in
     * onCreateOptionsMenu. It stays null when no item was added.
     */
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * fullScreen and includeTitle are compile-time constants read in onCreate, before
	 * setContentView.
	 */
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * The last instance that paused without finishing. onCreate of a new instance finishes it, and
     * onDestroy clears the reference.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Null until the first key press; after that it caches whether an activity_keypress sub
     * exists, so the lookup runs only once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must come first, as Android requires; the state bundle is not used beyond
		// that call.
		super.onCreate(savedInstanceState);

        mostCurrent = this;
		// A null processBA means this is the first activity in the process. The process BA, the
		// hook subs and the device density scale are set up once here.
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
        // Paused until afterFirstLayout has run the create and resume events, so events raised in
        // between are not delivered to an unfinished screen.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// The window feature must be requested before setContentView; with includeTitle true this
		// branch is never taken.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
		// Cleared here and set again in afterFirstLayout, so nothing reaches the previous
		// instance's BA through the shared process BA.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Cleared for this instance, so the WaitForLayout poll started next runs the create once
		// more for the new instance.
		afterFirstLayout = false;
	    WaitForLayout wl = new WaitForLayout();
        // startFromActivity decides whether the poll can start now. Only when it returns true is
        // the WaitForLayout runnable posted here, 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
	        BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls the handler every 5 ms until the layout has a width, so that activity_create sees real
	 * view sizes. It fixes the layout parameters to the measured size before calling
	 * afterFirstLayout once. It returns without doing anything when the activity has paused
	 * (mostCurrent null) or the create has already run.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means no layout pass has happened yet; the runnable posts itself again
            // instead of blocking the UI thread.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs the app's create and resume events for this instance once its size is known. It returns
	 * early if another instance has become current in the meantime.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "de.fensavio.musicbook", "de.fensavio.musicbook.main");
		
        // Only a weak reference is published, so the process BA does not keep a destroyed activity
        // alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart at 0 for each new instance's layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in shell mode: the SHELL event on the first run and CREATE are raised first, so the
        // runtime can attach to this activity.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "de.fensavio.musicbook.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before _globals and activity_create, because those use static
        // fields such as _translation and _database.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because activity_create runs the app's code, after which this instance may
		// no longer be the current one.
		if (this != mostCurrent)
			return;
        // With the create done the activity is unpaused, and resume is raised directly here;
        // onResume skips its own resume while activityBA was still null.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The menu is rebuilt through reflection on API 11 and later, so the items that
        // activity_create has just added appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
    /**
     * Items are kept in the order they were added, and that order is the order of the options
     * menu.
     */
    public void addMenuItem(B4AMenuItem item) {
    	if (menuItems == null)
    		menuItems = new ArrayList<B4AMenuItem>();
    	menuItems.add(item);
    }
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection only when the app defines
            // activity_actionbarhomeclick; without that sub, taps on it would have no handler.
            if (processBA.subExists("activity_actionbarhomeclick")) {
	            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
	            	getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true has built the menu itself, and the stored items are skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false shows no menu at all when activity_create added no items.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // On API 11 and later, items marked addToBar are shown in the action bar;
				        // the value passed is the platform's show-as-action flag.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lower-cased with BA.cul and "_click" is added when the item is
			// clicked: the item "mnuNextTitle" raises "mnunexttitle_click", which reaches
			// _mnunexttitle_click below.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The item id checked here is the one forwarded as activity_actionbarhomeclick; every other
    // item goes through its own click listener or the platform default.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);

    // The hook is told before the menu shows; the method always returns true, so the menu is
    // always displayed.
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
       // This event is raised only when the app defines activity_windowfocuschanged.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventname>_click" with the item title as the sender and returns true to mark the
	 * click as handled.
	 */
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
	/**
	 * Delivers a key to activity_keypress. run() is used when onKeyDown posts the key for later,
	 * and runDirectly when the key is handled at once.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc ;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result consumes the key. A false result for Back finishes the activity.
		 * Any other key returns false, so onKeyDown passes it to the platform. With
		 * _activity_keypress below, Back while About is shown returns true; otherwise it returns
		 * false and the activity finishes.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
        // A hook that returns true takes the key before the app sees it.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// Keys reach the platform unhandled when the app has no activity_keypress sub.
		if (onKeySubExist) {
			// On API 18 and later, Back is consumed at once and handled on the next handler turn.
			// The activity then finishes only if activity_keypress returns false.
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
		// Same caching as onKeyDown, for activity_keyup.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null or true result consumes the key; false falls through to the platform.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the old one, so later getIntent calls return it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when the pause comes before afterFirstLayout has run; in that case no
        // pause event is raised.
        if (_activity == null)
            return;
        // A paused instance that is no longer current raises no pause event.
        if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the app's pause sub runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // A cleared mostCurrent stops pending WaitForLayout and ResumeMessage runnables from
        // acting on this instance.
        mostCurrent = null;

        // An instance that pauses without finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// The reference is cleared so that a later create finds nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}	
    @Override 
	public void onResume() {
		 super.onResume();
         mostCurrent = this;
         anywheresoftware.b4a.Msgbox.isDismissing = false;
         if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted, not raised at once, so it runs after onResume has
        	// returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
        
	}
	/**
	 * Raises activity_resume only if the activity it was made for is still the current one when it
	 * runs; the weak reference lets that activity be collected meanwhile.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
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
		// The result is passed on to the process BA, and only the request and result codes go to
		// the hook; the intent does not.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the app's Globals sub, which makes this instance's view and helper objects (_globals
	 * below).
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One permission-result event is raised per permission. A grant result of 0 is
        // PackageManager.PERMISSION_GRANTED, so the second argument is true for granted. The event
        // reaches _activity_permissionresult.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Builds every listed module's process globals, main first, once per process. The flag is set
     * before the calls, so a failure does not cause a retry; any checked exception is rethrown as
     * a RuntimeException.
     */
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

/**
 * The fields from here to _wheelchannel belong to one activity instance; _globals creates them
 * again for each new instance, and the layouts fill the view wrappers.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.TabHostWrapper _tabhost1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlanzeige = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtanzeige = null;
/**
 * Reflection whose target is the display's EditText (set in _activity_create). It delivers the
 * EditText's touches and runs scrollTo and scrollBy on it.
 */
public anywheresoftware.b4a.agraham.reflection.Reflection _rfanzeige = null;
/**
 * Holds an rtftext instance, which _showtitle passes to rtftext._loadrichtext together with the
 * EditText and its Reflection.
 */
public anywheresoftware.b4j.object.JavaObject _joanzeige = null;
public de.fensavio.musicbook.clstextmarke _textmarke = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnllyrics = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnlyrics = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtlyrics = null;
public anywheresoftware.b4a.agraham.reflection.Reflection _rflyrics = null;
/**
 * True while lyricsanzeige's view lies over the display; _showtitle closes it before it loads
 * another title.
 */
public boolean _lyricsopen = false;
/**
 * The PK that _showtitle last rendered on this instance. _activity_resume compares it with
 * _currentpk to decide whether to render again.
 */
public long _shownpk = 0L;
public de.fensavio.musicbook.clssplashfade _splash = null;
public de.fensavio.musicbook.clsabout _about = null;
public de.fensavio.musicbook.clssucheordnerneu _folderpicker = null;
public de.fensavio.musicbook.clslutzdialogs _linedialog = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlinput = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtzeile = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmp3player1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmp3player2 = null;
public de.fensavio.musicbook.clsmp3player _mp3player1 = null;
public de.fensavio.musicbook.clsmp3player _mp3player2 = null;
/**
 * The tab index of the MP3 players, valid only after _mnump3players_click has added that tab.
 */
public int _playertab = 0;
public de.fensavio.musicbook.id3 _mp3tags = null;
public de.fensavio.musicbook.clsinfononmodal _infobox = null;
public anywheresoftware.b4a.objects.Timer _tmrinfo = null;
public de.fensavio.musicbook.clsmidifile _midiconverter = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdserverstart = null;
public anywheresoftware.b4a.objects.ButtonWrapper _cmdserverstop = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblipanzeige = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblconnserver = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnconnect = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndisconnect = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblconnclient = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lvusers = null;
/**
 * _servertab, _clienttab and _userstab hold tab indexes from _addpage, or -1 before the tab has
 * been added.
 */
public int _servertab = 0;
public int _clienttab = 0;
public int _userstab = 0;
public de.fensavio.musicbook.midimonitor _midimonitor = null;
public de.fensavio.musicbook.clswheelmidichannel _wheelchannel = null;
/**
 * The static fields from here on live for the whole process and are set by _process_globals; they
 * keep their values when the activity is recreated.
 */
public static de.amberhome.locale.AHTranslator _translation = null;
public static anywheresoftware.b4a.sql.SQL _database = null;
public static float _fontscale = 0f;
public static int _apilevel = 0;
public static String _mandantnr = "";
public static String _mandantname = "";
/**
 * The PK of the title on display, in the table sortedtexts; 0 until _activity_create takes the
 * first row. Paging, jumping and importing all use it.
 */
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
/**
 * 1 while the About overlay is shown, so that _activity_keypress can close it with Back.
 */
public static int _backkeymode = 0;
public static int _aboutstate = 0;
public static int _wheelleft = 0;
public static int _displaymode = 0;
public static int _layoutmode = 0;
public static int _lyricsmode = 0;
/**
 * Both are set to true as the last step of _activity_create.
 */
public static boolean _mainloaded = false;
public static boolean _mainready = false;
public static boolean _positionchanged = false;
/**
 * Set by activityplappend after it writes the playlist; the next resume shows a status message and
 * clears it.
 */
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
/**
 * The name of the playlist file: playlist 1 is "1.pls" in <external dir>/<_mandantnr>/Playlists.
 */
public static int _playlistid = 0;
/**
 * The lines of the current playlist, filled by _mnuappendtitles_click for the append screen.
 */
public static anywheresoftware.b4a.objects.collections.List _playlistlines = null;
/**
 * The column that the append screen sorts by; _mnuappendtitles_click resets any value outside 0..3
 * to 1.
 */
public static int _sortcol = 0;
/**
 * The names announced by the clients, which _mnuconnectedusers_click lists. _set_csaktivviews
 * clears it whenever no server is running.
 */
public static anywheresoftware.b4a.objects.collections.List _selecteditems = null;
public static String _dialoginput = "";
/**
 * The name of the sub that _askline_result raises on OK. Only one AskLine dialog can be pending,
 * because a second call replaces the name.
 */
public static String _asklinecallback = "";
public static int _maindialogleft = 0;
public static int _maindialogtop = 0;
public static int _newfolderleft = 0;
public static int _newfoldertop = 0;
public static String _devicename = "";
/**
 * _clientactive and _serveractive together decide, in _set_csaktivviews, whether either side may
 * start.
 */
public static boolean _clientactive = false;
public static boolean _clientmode = false;
public static boolean _restorewifi = false;
/**
 * Made in _process_globals with nwID -1, meaning no network saved.
 */
public static _nwtype _savedwifi = null;
public static String _serverip = "";
public static String _currentstatus = "";
public static anywheresoftware.b4a.objects.collections.List _statuslog = null;
public static boolean _serveractive = false;
public static boolean _serverstartpressed = false;
/**
 * _settings._midioutenabled is switched on by _permission_granted once a MIDI device is open.
 */
public static _tsettings _settings = null;
public static double _clickpitch = 0;
public static de.fensavio.musicbook.clsmetronom _metronom = null;
/**
 * Made in _process_globals and initialised in the first create with a 50 ms interval. Each tick
 * scrolls the display by 1 dip, which is 20 dip per second.
 */
public static anywheresoftware.b4a.objects.Timer _tmrscroll = null;
/**
 * _midimanager, _midiin and _midiout start as uninitialised objects. _mididevice_click and
 * _permission_granted replace them with working ones.
 */
public static de.fensavio.musicbook.midiusbmanager _midimanager = null;
public static de.fensavio.musicbook.midiinclass _midiin = null;
public static de.fensavio.musicbook.midioutclass _midiout = null;
// the MIDI channel picked with the wheel, 1..16
public static int _midichannel = 0;
/**
 * _server and _client are created once per process, and _initialize is called on them only when
 * their tab is first opened.
 */
public static de.fensavio.musicbook.clsserver _server = null;
public static de.fensavio.musicbook.clsclient _client = null;
public static String _servername = "";
public static String _clientservername = "";

/**
 * The final position of a dialog, passed to AskLine_Result by the line dialog; its two ints start
 * at 0.
 */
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
/**
 * A Wi-Fi network: its id and SSID. _process_globals sets nwID to -1 in _savedwifi.
 */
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
/**
 * A language entry: the country, a banner image as bytes (empty after Initialize) and the language
 * name.
 */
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
/**
 * App settings shared across the process. Only _midioutenabled is held, and it is false after
 * Initialize.
 */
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
/**
 * Builds the main screen each time an instance is created. On the first create in the process it
 * also loads the repertoire, database and language, and starts the metronome and scroll timer. It
 * then lays out the display, its edge hotspots and the options menu, and, when no title is current
 * yet, picks the first title. Rendering is left to _activity_resume.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _edge = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// On first start the repertoire, its database and the language are loaded before any text shows.
if (_firsttime) { 
common1._loadmandant(mostCurrent.activityBA);
common1._opendatabase(mostCurrent.activityBA);
common1._initlanguage(mostCurrent.activityBA,java.util.Locale.getDefault().getLanguage(),_translation);
// The metronome and the scroll timer are process globals, so they are set up only on the first
// create.
_metronom._initialize(processBA);
_tmrscroll.Initialize(processBA,"tmrScroll",(long) (50));
 };
// Loading the layout fills the view fields it names, among them _tabhost1, _lblstatus, _pnlanzeige
// and _edtanzeige, which the lines below use.
mostCurrent._activity.LoadLayout("Startseite",mostCurrent.activityBA);
// The first tab, named after the repertoire and holding the display layout, has index 0; tabs
// added by _addpage come after it.
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,_mandantname,"Anzeige");
common1._disabletaballcaps(mostCurrent.activityBA,mostCurrent._tabhost1);
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_mandantname));
// what the tab pages lack of the screen's height: the tab strip (48 dip) and the status label below them
_c_tabhostheight = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48))+mostCurrent._activity.getHeight()-mostCurrent._lblstatus.getTop());
// the dialogs keep a given position only in portrait (1)
_screen_orientation = common1._getorientation(mostCurrent.activityBA);
// the display: rtftext reaches its EditText by Reflection and SetImageSpan through an rtftext instance
mostCurrent._rfanzeige.Target = (Object)(mostCurrent._edtanzeige.getObject());
// an EditText raises no Touch event of its own: the display's touches come through Reflection
mostCurrent._rfanzeige.SetOnTouchListener(processBA,"edtAnzeige_Touch");
mostCurrent._joanzeige.setObject((Object)(new de.fensavio.musicbook.rtftext()));
// touch regions over the left and right edge of the display page back and forward
hotspotlib._initialize(mostCurrent.activityBA);
// Each hotspot is 15% of the panel's width and the panel's full height. For a width of 1000 px:
// back covers x 0..150 and next covers x 850..1000.
_edge = (int) (mostCurrent._pnlanzeige.getWidth()*0.15);
hotspotlib._addrecthotspot(mostCurrent.activityBA,(int) (0),(int) (0),_edge,mostCurrent._pnlanzeige.getHeight(),(Object)("back"));
hotspotlib._addrecthotspot(mostCurrent.activityBA,(int) (mostCurrent._pnlanzeige.getWidth()-_edge),(int) (0),mostCurrent._pnlanzeige.getWidth(),mostCurrent._pnlanzeige.getHeight(),(Object)("next"));
// The text mark is 30 dip wide; _anzeige_touch uses its _marksize to centre it on a touch.
mostCurrent._textmarke._initialize(mostCurrent.activityBA,mostCurrent._pnlanzeige,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
// the first row of sortedtexts is the current title until the user pages; activity_resume shows it
if (_currentpk==0) { 
// The first row by rowid is the first title in order. An empty table leaves _currentpk at 0.
_cursor.setObject(_database.ExecQuery("SELECT PK FROM sortedtexts ORDER BY rowid LIMIT 1"));
if (_cursor.getRowCount()>0) { 
_cursor.setPosition((int) (0));
_currentpk = _cursor.GetLong("PK");
 };
_cursor.Close();
 };
// one converter for the activity; _midifile_entered points it at the MIDI folder
mostCurrent._midiconverter._initialize(mostCurrent.activityBA);
// the options menu: one item per part of the app
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3060")),"mnuNextTitle");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3061")),"mnuPreviousTitle");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3062")),"mnuImportText");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3040")),"mnuAppendTitles");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3070")),"mnuMP3Players");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3071")),"mnuMP3Tags");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3080")),"mnuMidiController");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3081")),"mnuConvertMidi");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3082")),"mnuMidiLyrics");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3083")),"mnuMarkerFile");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3090")),"MidiDevice");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3091")),"MidiMonitor");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3092")),"MidiChannel");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3093")),"MidiTest");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3100")),"mnuMetronom");
// text sync over the network: this device as server, as client, and the clients connected to it
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3110")),"mnuTextServer");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3111")),"mnuTextClient");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3112")),"mnuConnectedUsers");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3051")),"FolderMain");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3052")),"FolderMidi");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3053")),"FolderBackup");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_translation.GetText("3050")),"About");
if (_firsttime) { 
// The splash is shown only on the first create of the process, not when the activity is recreated.
mostCurrent._splash._initialize(mostCurrent.activityBA,mostCurrent._activity,"MusicSplash.png",anywheresoftware.b4a.keywords.Common.Gravity.CENTER,(int) (1500),"L");
 };
_mainloaded = anywheresoftware.b4a.keywords.Common.True;
_mainready = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Back closes the About overlay while it is open; every other key takes its usual way.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
// _aboutstate is cleared even when the panel has already left, so the next Back is no longer taken
// by About.
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK && _aboutstate==1) { 
_aboutstate = (int) (0);
// its own key listener or its Close button may have closed it already
if (mostCurrent._about._pnlscreen.getObject().getParent()!=null) { 
mostCurrent._about._btnclose_click();
return anywheresoftware.b4a.keywords.Common.True;
 };
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _about_click() throws Exception{
// The About box is titled with the app's label and version name.
mostCurrent._about._initialize(mostCurrent.activityBA,(Object)(mostCurrent._activity.getObject()),anywheresoftware.b4a.keywords.Common.Application.getLabelName()+" "+anywheresoftware.b4a.keywords.Common.Application.getVersionName());
_aboutstate = (int) (1);
mostCurrent._about._show();
return "";
}
public static String  _foldermain_click() throws Exception{
// The three folder clicks differ only in the mode they pass. _folderpicker_closed reads the mode
// back and compares it with the picker's own form constants.
_showfolderpicker((int) (1),_translation.GetText("3051"));
return "";
}
public static String  _foldermidi_click() throws Exception{
_showfolderpicker((int) (3),_translation.GetText("3052"));
return "";
}
public static String  _folderbackup_click() throws Exception{
_showfolderpicker((int) (5),_translation.GetText("3053"));
return "";
}
/**
 * The folder picker starts in the app's external folder and raises FolderPicker_Closed when it
 * closes.
 */
public static String  _showfolderpicker(int _mode,String _title) throws Exception{
// The picker is told main and the activity, and starts in the app's default external folder.
mostCurrent._folderpicker._initialize(mostCurrent.activityBA,(Object)(main.getObject()),(Object)(mostCurrent._activity.getObject()),anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),_title,_mode,"FolderPicker_Closed");
mostCurrent._folderpicker._showfolderdialog();
return "";
}
/**
 * Shows the folder that the picker's mode now holds: the chosen one, or the old one after Cancel.
 */
public static String  _folderpicker_closed() throws Exception{
String _folder = "";
// switchObjectToInt gives the index of the first of the three forms that equals the mode, or -1
// when none does. In that case _folder stays "" and the status reads "<title>: ".
switch (BA.switchObjectToInt(mostCurrent._folderpicker._mode,mostCurrent._folderpicker._main_form,mostCurrent._folderpicker._midi_form,mostCurrent._folderpicker._backup_form)) {
case 0: {
_folder = _selectedfolder;
 break; }
case 1: {
_folder = _modifiedmidifolder;
 break; }
case 2: {
_folder = _backupfolder;
 break; }
}
;
_setze_statuslabel(mostCurrent._folderpicker._dialogtitle+": "+_folder);
return "";
}
/**
 * The app's one-line input dialog (layout Dialog1Input): OK raises callback(text) on main, Cancel
 * raises nothing.
 */
public static String  _askline(String _title,String _hint,String _callback) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnldummy = null;
// The callback is stored before the dialog opens; _askline_result reads it back when the user
// closes the dialog.
_asklinecallback = _callback;
// The layout is loaded into a panel made only for that purpose; the dialog then takes _pnlinput
// from it and shows it.
_pnldummy = new anywheresoftware.b4a.objects.PanelWrapper();
_pnldummy.Initialize(mostCurrent.activityBA,"");
// Loading the layout fills _pnlinput and _edtzeile.
_pnldummy.LoadLayout("Dialog1Input",mostCurrent.activityBA);
// The hint shows in the empty field; the metronome passes "120" as its hint.
mostCurrent._edtzeile.setHint(_hint);
mostCurrent._linedialog._initialize(mostCurrent.activityBA);
mostCurrent._linedialog._showdialog((Object)(main.getObject()),"AskLine_Result","",mostCurrent._activity,mostCurrent._pnlinput,mostCurrent._edtzeile,(int) (18),_title,_translation.GetText("4"),_translation.GetText("5"),"",(int) (-1),(int) (0),(int) (-1),(float) (1),(float) (1),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA));
return "";
}
public static String  _askline_result(int _result,_tfinalpos _finalposition) throws Exception{
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// Only OK raises the callback, with the field's text as its argument; the sub is looked up by name
// on main, for example "Metronom_Entered" → _metronom_entered(text).
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,main.getObject(),_asklinecallback,(Object)(mostCurrent._edtzeile.getText()));
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Scrolling stops whenever the activity pauses; _starte_scrollen restarts it.
_tmrscroll.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// the music stops when the app leaves the screen; closing it frees the players (a new create makes new ones)
if (mostCurrent._mp3player1.IsInitialized()) { 
// Player 2 is used without its own check, because _mnump3players_click always initialises both
// players together.
mostCurrent._mp3player1._stopifplaying();
mostCurrent._mp3player2._stopifplaying();
if (_userclosed) { 
mostCurrent._mp3player1._releaseplayer();
mostCurrent._mp3player2._releaseplayer();
 };
 };
return "";
}
public static String  _activity_resume() throws Exception{
// activityplappend sets _needsave when it has written the current playlist
if (_needsave) { 
// The message is shown once and the flag is cleared, so later resumes do not show it again.
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_translation.GetText("3041")));
_needsave = anywheresoftware.b4a.keywords.Common.False;
 };
// shown here, not in activity_create: lyricsanzeige asks main for the title on display, which
// works only while main runs; a resume with the title already shown leaves it as it is
if (mostCurrent._shownpk!=_currentpk) { 
_showtitle();};
return "";
}
public static String  _anzeige_touch(int _action,float _x,float _y) throws Exception{
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
// only the touch down counts (Activity.ACTION_DOWN)
if (_action!=0) { 
return "";};
// An IsInitialized hotspot means the touch fell inside one of the two edge rectangles from
// _activity_create.
_hs = hotspotlib._findfirsthotspotatpoint(mostCurrent.activityBA,_x,_y);
if (_hs.IsInitialized) { 
// The tag tells the direction; each page change is also sent to the clients, "Z" for back and "V"
// for next.
switch (BA.switchObjectToInt(_hs.Tag,(Object)("back"),(Object)("next"))) {
case 0: {
_seite_zurueck();
_sendtoclients("Z","");
 break; }
case 1: {
_seite_vor();
_sendtoclients("V","");
 break; }
}
;
 }else {
// the text mark is centred on the touch
mostCurrent._textmarke._showmark((int) (_x-mostCurrent._textmarke._marksize/(double)2),(int) (_y-mostCurrent._textmarke._marksize/(double)2),(int) (0));
 };
return "";
}
/**
 * Receives the EditText's touches through Reflection. The return value true marks each touch as
 * handled, so the EditText does not react to it itself.
 */
public static boolean  _edtanzeige_touch(Object _viewtag,int _action,float _x,float _y,Object _event) throws Exception{
_anzeige_touch(_action,_x,_y);
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Runs for each new instance, before activity_create. It gives every per-instance field a new
 * object, so the MP3 players, monitor and tabs start again from scratch after the activity is
 * recreated.
 */
public static String  _globals() throws Exception{
mostCurrent._tabhost1 = new anywheresoftware.b4a.objects.TabHostWrapper();
mostCurrent._lblstatus = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlanzeige = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._edtanzeige = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._rfanzeige = new anywheresoftware.b4a.agraham.reflection.Reflection();
mostCurrent._joanzeige = new anywheresoftware.b4j.object.JavaObject();
mostCurrent._textmarke = new de.fensavio.musicbook.clstextmarke();
mostCurrent._pnllyrics = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnlyrics = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._edtlyrics = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._rflyrics = new anywheresoftware.b4a.agraham.reflection.Reflection();
mostCurrent._lyricsopen = false;
// -1: no title shown yet on this screen
mostCurrent._shownpk = (long) (-1);
mostCurrent._splash = new de.fensavio.musicbook.clssplashfade();
mostCurrent._about = new de.fensavio.musicbook.clsabout();
mostCurrent._folderpicker = new de.fensavio.musicbook.clssucheordnerneu();
mostCurrent._linedialog = new de.fensavio.musicbook.clslutzdialogs();
mostCurrent._pnlinput = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._edtzeile = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._pnlmp3player1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlmp3player2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._mp3player1 = new de.fensavio.musicbook.clsmp3player();
mostCurrent._mp3player2 = new de.fensavio.musicbook.clsmp3player();
mostCurrent._playertab = 0;
mostCurrent._mp3tags = new de.fensavio.musicbook.id3();
mostCurrent._infobox = new de.fensavio.musicbook.clsinfononmodal();
mostCurrent._midiconverter = new de.fensavio.musicbook.clsmidifile();
mostCurrent._midimonitor = new de.fensavio.musicbook.midimonitor();
mostCurrent._wheelchannel = new de.fensavio.musicbook.clswheelmidichannel();
mostCurrent._tmrinfo = new anywheresoftware.b4a.objects.Timer();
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
public static String  _mnump3players_click() throws Exception{
// The players are made on the first click, in a tab of their own; later clicks show that tab.
if (mostCurrent._mp3player1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// _addpage must run first, because its layout fills _pnlmp3player1 and _pnlmp3player2, which
// _setuplayout then uses.
mostCurrent._playertab = _addpage(_translation.GetText("3070"),"Player");
mostCurrent._mp3player1._initialize(mostCurrent.activityBA);
mostCurrent._mp3player1._setuplayout(mostCurrent._pnlmp3player1,_titlecolor,(int) (1),(int) (0),_rowheight,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),(int) (80));
mostCurrent._mp3player1._initlabelstext();
mostCurrent._mp3player2._initialize(mostCurrent.activityBA);
mostCurrent._mp3player2._setuplayout(mostCurrent._pnlmp3player2,anywheresoftware.b4a.keywords.Common.Colors.DarkGray,(int) (2),(int) (0),_rowheight,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),(int) (80));
mostCurrent._mp3player2._initlabelstext();
// Player 1 gets the playlist's MP3 titles after both players are set up.
_loadplaylistmp3s();
 };
mostCurrent._tabhost1.setCurrentTab(mostCurrent._playertab);
return "";
}
/**
 * Adds to player 1 every line of the current playlist whose title has an MP3 file. A missing
 * playlist file adds nothing.
 */
public static String  _loadplaylistmp3s() throws Exception{
String _dir = "";
String _file = "";
anywheresoftware.b4a.objects.collections.List _lines = null;
String[] _line = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
// The current playlist: lines of PK and title, as activityplappend writes them.
_dir = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/"+_mandantnr+"/Playlists";
_file = BA.NumberToString(_playlistid)+".pls";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dir,_file)==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
// Each line is split at ';' into a String[], where [0] is the PK and [1] the title.
_lines = new anywheresoftware.b4a.objects.StringUtils().LoadCSV(_dir,_file,BA.ObjectToChar(";"));
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
for (int _i = 0; _i < _lines.getSize(); _i++) {
_line = (String[]) (_lines.Get(_i));
// Only titles of Art 1 with an MP3 file go to player 1.
_cursor.setObject(_database.ExecQuery2("SELECT PK FROM Texte WHERE PK = ? AND Art = 1 AND ifnull(MP3Pfad, '') <> '' AND ifnull(MP3Name, '') <> ''",new String[]{_line[(int) (0)]}));
if (_cursor.getRowCount()>0) { 
// The PK text is parsed as a double and cast to long, so "42" gives 42. The title comes from the
// line, not from the database, and "0" marks the song as not yet played.
mostCurrent._mp3player1._addsong((long) (Double.parseDouble(_line[(int) (0)])),_line[(int) (1)],"0");};
_cursor.Close();
}
return "";
}
/**
 * Example: a tag of 12 gives "1" (played) and, since 12 % 10 = 2, player 2; a tag of 1 gives "0"
 * and player 1.
 */
public static String  _mp3addsong(int _tag,long _pk) throws Exception{
String _played = "";
// The tag is the target player (1 or 2), plus 10 when the song was played already.
_played = _tag>10 ? "1" : "0";
if (_tag%10==1) { 
mostCurrent._mp3player1._addsong(_pk,common1._gettitlebypk(mostCurrent.activityBA,_pk),_played);
 }else {
mostCurrent._mp3player2._addsong(_pk,common1._gettitlebypk(mostCurrent.activityBA,_pk),_played);
 };
return "";
}
/**
 * Shows the ID3 title, artist, album and year of an MP3 in the 5-second info box. The file must
 * exist; otherwise a warning box is shown.
 */
public static String  _mnump3tags_click() throws Exception{
long _pk = 0L;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
de.fensavio.musicbook.id3 _tags = null;
String _title = "";
String _artist = "";
String _album = "";
String _year = "";
// The song selected in player 1, else the current title.
_pk = _currentpk;
if (mostCurrent._mp3player1.IsInitialized() && mostCurrent._mp3player1._getselectedindex()>-1) { 
_pk = mostCurrent._mp3player1._getselectedpk();};
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursor.setObject(_database.ExecQuery2("SELECT MP3Pfad, MP3Name FROM Texte WHERE PK = ? AND Art = 1 AND ifnull(MP3Pfad, '') <> '' AND ifnull(MP3Name, '') <> ''",new String[]{BA.NumberToString(_pk)}));
// The cursor is moved to its row before the condition below reads MP3Pfad and MP3Name.
if (_cursor.getRowCount()>0) { 
_cursor.setPosition((int) (0));};
// no MP3 file, or one that is gone
if (_cursor.getRowCount()==0 || anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_cursor.GetString("MP3Pfad"),_cursor.GetString("MP3Name")))) { 
_cursor.Close();
common1._showmessagebox(mostCurrent.activityBA,_translation.GetText("2312"),_translation.GetText("11"),_translation.GetText("7"),"","",common1._loadthemebitmap(mostCurrent.activityBA,"warning"));
return "";
 };
// The shared id3 object is read again for each file.
_tags = mostCurrent._mp3tags;
_tags._initialize(mostCurrent.activityBA,_cursor.GetString("MP3Pfad"),_cursor.GetString("MP3Name"));
_cursor.Close();
_title = _tags._vtitle;
_artist = _tags._vartist;
_album = _tags._valbum;
_year = _tags._year;
// Without an ID3v2 title the ID3v1 tag at the end of the file is read.
if ((_title).equals("")) { 
_tags._readid3v1();
_title = _tags._vid3v1.Title;
_artist = _tags._vid3v1.Artist;
_album = _tags._vid3v1.Album;
_year = _tags._vid3v1.Year;
 };
// The message is "artist - album (year)"; empty tags leave their places blank, for example " -
// ()".
_showinfo(_title,_artist+" - "+_album+" ("+_year+")");
return "";
}
public static String  _showinfo(String _title,String _message) throws Exception{
// A box still shown is hidden first; the new one hides itself after 5 s.
if (mostCurrent._infobox.IsInitialized()) { 
mostCurrent._infobox._hide();};
// A new box is made for each message, and its timer is restarted, so the full 5000 ms count from
// the latest message.
mostCurrent._infobox._initialize(mostCurrent.activityBA,(Object)(mostCurrent._activity.getObject()),_title,_message,(float) (1));
mostCurrent._tmrinfo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._tmrinfo.Initialize(processBA,"tmrInfo",(long) (5000));
mostCurrent._tmrinfo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _tmrinfo_tick() throws Exception{
// The timer is stopped before the box is hidden, so it fires once per message.
mostCurrent._tmrinfo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._infobox._hide();
return "";
}
public static String  _getpkanzeigenr() throws Exception{
// the title on display is the current one
_anzeigepk = _currentpk;
return "";
}
// a path the user entered names a file that exists (not a folder); else the status says it was not found
public static boolean  _fileentered(String _path) throws Exception{
int _slash = _path.lastIndexOf("/");
// Example: "/sdcard/a.txt" splits at index 7 into the folder "/sdcard" and the file "a.txt". A
// path without "/" fails the first test, and the status shows the "not found" text followed by the
// path.
if (_slash<0 || anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_path.substring((int) (0),_slash),_path.substring((int) (_slash+1)))) || anywheresoftware.b4a.keywords.Common.File.IsDirectory(_path.substring((int) (0),_slash),_path.substring((int) (_slash+1)))) { 
_setze_statuslabel(_translation.GetText("3064")+_path);
return false;
 };
return true;
}
/**
 * Reads an entered text file into the current title and shows the title again.
 */
public static String  _importtext_entered(String _path) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_fileentered(_path))) { 
return "";};
// The path is split the same way as in _fileentered, and the parts are stored in process globals
// before rtftext is called.
_importdir = _path.substring((int) (0),_path.lastIndexOf("/"));
_importfile = _path.substring((int) (_path.lastIndexOf("/")+1));
// After storing, the title is rendered again from the database.
rtftext._storetextfromfile(mostCurrent.activityBA,_currentpk);
_showtitle();
return "";
}
/**
 * Clears the lyrics, removes their panel from the screen, and clears the flag that _showtitle
 * checks.
 */
public static String  _lyrclose_click() throws Exception{
lyricsanzeige._clearlyrics(mostCurrent.activityBA);
mostCurrent._pnllyrics.RemoveView();
mostCurrent._lyricsopen = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _mnuimporttext_click() throws Exception{
_askline(_translation.GetText("3062"),_translation.GetText("3063"),"ImportText_Entered");
return "";
}
public static String  _mnunexttitle_click() throws Exception{
_seite_vor();
// the clients of a running server follow
_sendtoclients("V","");
return "";
}
public static String  _mnuprevioustitle_click() throws Exception{
_seite_zurueck();
_sendtoclients("Z","");
return "";
}
// the first row of the query becomes the current title and is shown; no row leaves the display as it is
public static String  _gototitle(String _query,String _arg) throws Exception{
// The query must have one '?' and return a PK column; only its first row is used.
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursor.setObject(_database.ExecQuery2(_query,new String[]{_arg}));
if (_cursor.getRowCount()>0) { 
_cursor.setPosition((int) (0));
_currentpk = _cursor.GetLong("PK");
_cursor.Close();
_showtitle();
 }else {
_cursor.Close();
 };
return "";
}
public static String  _pagetitle(int _direction) throws Exception{
// the row order of sortedtexts is the order of the titles; at either end the title stays
if (_direction>0) { 
// rowid order is the title order. On the last row the subquery finds nothing after it, no row is
// returned, and _currentpk stays the same. If _currentpk is not in sortedtexts, the subquery
// yields NULL, no rowid compares true, and the title also stays.
_gototitle("SELECT PK FROM sortedtexts WHERE rowid > (SELECT rowid FROM sortedtexts WHERE PK = ?) ORDER BY rowid LIMIT 1",BA.NumberToString(_currentpk));
 }else {
// Backwards, rowid DESC with LIMIT 1 picks the row just before the current one.
_gototitle("SELECT PK FROM sortedtexts WHERE rowid < (SELECT rowid FROM sortedtexts WHERE PK = ?) ORDER BY rowid DESC LIMIT 1",BA.NumberToString(_currentpk));
 };
return "";
}
public static String  _pnlanzeige_touch(int _action,float _x,float _y) throws Exception{
return _anzeige_touch(_action,_x,_y);
}
public static String  _positioniere_text(String _nr) throws Exception{
// Jumps to the first title, by rowid, whose Nr equals the given text; an unknown Nr leaves the
// display as it is.
_gototitle("SELECT PK FROM sortedtexts WHERE Nr = ? ORDER BY rowid LIMIT 1",_nr);
return "";
}
public static String  _scroll_webview(String _position) throws Exception{
// The position text is passed as the int argument of the EditText's scrollTo(0, position).
mostCurrent._rfanzeige.RunMethod3("scrollTo",BA.NumberToString(0),"java.lang.int",_position,"java.lang.int");
return "";
}
public static String  _seite_titel() throws Exception{
// The status label shows the title that common1 finds for the current PK.
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(common1._gettitlebypk(mostCurrent.activityBA,_currentpk)));
return "";
}
public static String  _seite_vor() throws Exception{
_pagetitle((int) (1));
return "";
}
public static String  _seite_zurueck() throws Exception{
_pagetitle((int) (-1));
return "";
}
/**
 * Renders the sortedtexts row of _currentpk in the display, then its lyrics view and its MIDI
 * events. The order matters: old lyrics close first, the text is cleared before the rich text
 * loads, and the view scrolls back to the top.
 */
public static String  _showtitle() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// the lyrics view of the title shown before closes first
if (mostCurrent._lyricsopen) { 
_lyrclose_click();
 };
_cursor.setObject(_database.ExecQuery2("SELECT Blobres FROM sortedtexts WHERE PK = ?",new String[]{BA.NumberToString(_currentpk)}));
// _shownpk is set even when the row is missing, so _activity_resume does not try that PK again.
mostCurrent._shownpk = _currentpk;
if (_cursor.getRowCount()==0) { 
_cursor.Close();
return "";};
_cursor.setPosition((int) (0));
mostCurrent._edtanzeige.setText(BA.ObjectToCharSequence(""));
rtftext._loadrichtext(mostCurrent.activityBA,_cursor.GetBlob("Blobres"),mostCurrent._edtanzeige,mostCurrent._rfanzeige,mostCurrent._joanzeige);
_cursor.Close();
// Each new title starts at the top, even if the previous one was scrolled.
mostCurrent._rfanzeige.RunMethod3("scrollTo",BA.NumberToString(0),"java.lang.int",BA.NumberToString(0),"java.lang.int");
// _initviews builds the lyrics view over the display and loads the lyrics into it
if (lyricsanzeige._haslyrics(mostCurrent.activityBA)) { 
lyricsanzeige._initviews(mostCurrent.activityBA,mostCurrent._activity,mostCurrent._pnllyrics,mostCurrent._btnlyrics,mostCurrent._edtlyrics,mostCurrent._rflyrics);
mostCurrent._lyricsopen = anywheresoftware.b4a.keywords.Common.True;
 };
// the title's recorded MIDI events go to the device, when MIDI out is on
_sendtitleevents(_currentpk);
return "";
}
public static String  _starte_scrollen() throws Exception{
_tmrscroll.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _stoppe_scrollen() throws Exception{
_tmrscroll.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The scroll timer raises this every 50 ms; each tick moves the display down by 1 dip.
 */
public static String  _tmrscroll_tick() throws Exception{
mostCurrent._rfanzeige.RunMethod3("scrollBy",BA.NumberToString(0),"java.lang.int",BA.NumberToString(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),"java.lang.int");
return "";
}
public static String  _set_foldermodmidi() throws Exception{
// _modifiedmidifolder is set to _midifolder and _backupfolder to _pendingfolder; whoever calls
// these must have set the source field first.
_modifiedmidifolder = _midifolder;
return "";
}
public static String  _set_folderbackup() throws Exception{
_backupfolder = _pendingfolder;
return "";
}
public static String  _mididevice_click() throws Exception{
// a reader of an earlier device stops before the device is looked for again
if (_midiin.IsInitialized()) { 
// Stops the reader thread of an earlier input object before the manager is replaced.
_midiin._interruptthread();};
_midimanager = new de.fensavio.musicbook.midiusbmanager();
_midimanager._initialize(processBA);
// A false result puts the "no device" text in the status. True with _connected means the device is
// open and set up at once; true without _connected leaves the work to Permission_Granted.
if (anywheresoftware.b4a.keywords.Common.Not(_midimanager._openmididevice())) { 
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_translation.GetText("3094")));
 }else if (_midimanager._connected) { 
// permission was there already, so the device is open now; otherwise its timer raises Permission_Granted
_permission_granted();
 };
return "";
}
public static String  _permission_granted() throws Exception{
// New input and output objects are made for the current manager, and input reading starts in its
// USB thread.
_midiin = new de.fensavio.musicbook.midiinclass();
_midiin._initialize(processBA,main.getObject(),_midimanager);
_midiin._startusbthread();
_midiout = new de.fensavio.musicbook.midioutclass();
_midiout._initialize(processBA,main.getObject(),_midimanager);
// with a device open, a shown title's recorded events go out
_settings._midioutenabled = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_translation.GetText("3095")));
return "";
}
/**
 * Incoming MIDI events are shown only while the monitor is initialised and on screen; otherwise
 * they are dropped here.
 */
public static String  _midi_input(de.fensavio.musicbook.midiusbmanager._tmidievent _ev) throws Exception{
if (mostCurrent._midimonitor.IsInitialized() && mostCurrent._midimonitor._isshown()) { 
mostCurrent._midimonitor._midievent(_ev);};
return "";
}
public static String  _midiin_finished(String _message) throws Exception{
// The message that midiinclass sends when its thread ends goes to the status label.
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_message));
return "";
}
public static String  _midimonitor_click() throws Exception{
// The monitor is built on first use, and each click then toggles it between shown and hidden.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._midimonitor.IsInitialized())) { 
mostCurrent._midimonitor._initialize(mostCurrent.activityBA,mostCurrent._activity.getObject());};
if (mostCurrent._midimonitor._isshown()) { 
mostCurrent._midimonitor._hide();
 }else {
mostCurrent._midimonitor._show();
 };
return "";
}
public static String  _midichannel_click() throws Exception{
// the wheel removes itself when closed, so each pick builds a new one
mostCurrent._wheelchannel = new de.fensavio.musicbook.clswheelmidichannel();
mostCurrent._wheelchannel._initialize(mostCurrent.activityBA,main.getObject(),mostCurrent._activity.getObject(),_translation.GetText("3092"),_translation.GetText("1"),_translation.GetText("7"),(float) (_c_font_size),"MidiChannel_Picked");
// the wheel leaves its title's colour to the theme, which is dark on its black background
mostCurrent._wheelchannel._lbltitle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// given a String, the wheel replaces it with the picked channel on OK and keeps it on Cancel
mostCurrent._wheelchannel._showwheel((Object)(BA.NumberToString(_midichannel)),(Object)(_midichannel));
return "";
}
public static String  _midichannel_picked() throws Exception{
// On OK the dialog content holds the channel number; on Cancel it still holds the String given,
// which is the old channel, so the channel does not change.
_midichannel = (int)(BA.ObjectToNumber(mostCurrent._wheelchannel._dialogcontent));
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_translation.GetText("3092")+": "+BA.NumberToString(_midichannel)));
return "";
}
public static String  _miditest_click() throws Exception{
// The test message goes out only while an initialised manager has a device connected; otherwise
// the "no device" text is shown.
if (_midimanager.IsInitialized() && _midimanager._connected) { 
_midimanager._sendtestmessage();
 }else {
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_translation.GetText("3094")));
 };
return "";
}
/**
 * Sends the recorded events of the title with the given PK to the MIDI device, 50 ms apart.
 * midioutclass sends only while _settings._midioutenabled is set.
 */
public static String  _sendtitleevents(long _pk) throws Exception{
anywheresoftware.b4a.objects.collections.List _events = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
de.fensavio.musicbook.midiusbmanager._tmidievent _ev = null;
// Before a device has been opened _midiout is uninitialised, and titles are shown without sending
// anything.
if (anywheresoftware.b4a.keywords.Common.Not(_midiout.IsInitialized())) { 
return "";};
_events = new anywheresoftware.b4a.objects.collections.List();
_events.Initialize();
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// ORDER BY rowid sends the events in the order they were recorded.
_cur.setObject((android.database.Cursor)(_database.ExecQuery2("SELECT Event, Wert1, Wert2 FROM RecordEvents WHERE TEXT_PK=? ORDER BY rowid",new String[]{BA.NumberToString(_pk)})));
for (int _i = 0; _i < _cur.getRowCount(); _i++) {
_cur.setPosition(_i);
_ev = new de.fensavio.musicbook.midiusbmanager._tmidievent();
_ev.Initialize();
// The ints are narrowed to Java bytes: 100 stays 100, while 200 becomes −56, which has the same
// bit pattern.
_ev.MidiMsg = (byte) (_cur.GetInt("Event"));
_ev.data1 = (byte) (_cur.GetInt("Wert1"));
_ev.data2 = (byte) (_cur.GetInt("Wert2"));
_events.Add((Object)(_ev));
}
_cur.Close();
// midioutclass sends the first event at once, so it is given no empty list
if (_events.getSize()>0) { 
_midiout._startsending(_events);};
return "";
}
/**
 * The single place where other modules and the menus write their messages to the status label.
 */
public static String  _setze_statuslabel(String _text) throws Exception{
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_text));
return "";
}
public static String  _mnuappendtitles_click() throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
String _dir = "";
String _file = "";
_su = new anywheresoftware.b4a.objects.StringUtils();
_dir = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/"+_mandantnr+"/Playlists";
_file = BA.NumberToString(_playlistid)+".pls";
// the append screen writes _playlistlines followed by the chosen titles, so _playlistlines must
// hold the playlist
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dir,_file)) { 
// The playlist is read with ';' as separator, so each entry of _playlistlines is a String[].
_playlistlines = _su.LoadCSV(_dir,_file,BA.ObjectToChar(";"));
 }else {
// Without a playlist file, the list is emptied so the append screen starts from no lines.
_playlistlines.Clear();
 };
// the append screen highlights header _sortcol and sorts by it
if (_sortcol<0 || _sortcol>3) { 
_sortcol = (int) (1);};
// activityplappend runs as an activity of its own; after it closes, main's resume checks
// _needsave.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(activityplappend.getObject()));
return "";
}
public static String  _mnumetronom_click() throws Exception{
// The same item starts a stopped metronome (after asking the tempo) and stops a running one.
if (_metronom._isrunning()) { 
_metronom._stopmetronom();
_setze_statuslabel(_translation.GetText("3104"));
 }else {
_askline(_translation.GetText("3101"),"120","Metronom_Entered");
 };
return "";
}
public static String  _metronom_entered(String _text) throws Exception{
// Example: "120" (or " 120 ") starts the metronome at 120 with a click pitch of 880 Hz and the
// status reads text 3102 + "120" + text 3103. "abc", "0" or "-5" show the error box with the text
// entered.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_text.trim()) && Double.parseDouble(_text.trim())>0) { 
_metronom._startmetronom(Double.parseDouble(_text.trim()),_clickpitch);
_setze_statuslabel(_translation.GetText("3102")+_text.trim()+_translation.GetText("3103"));
 }else {
common1._showmessagebox(mostCurrent.activityBA,_translation.GetText("3105")+_text,_translation.GetText("13"),_translation.GetText("1"),"","",common1._loadthemebitmap(mostCurrent.activityBA,"error"));
 };
return "";
}
public static String  _mnumidicontroller_click() throws Exception{
_askline(_translation.GetText("3080"),_translation.GetText("3084"),"Controller_Entered");
return "";
}
public static String  _controller_entered(String _text) throws Exception{
// A value of 0 or more becomes the controller number that _midifile_entered passes to the
// converter.
int _value = common1._parsemidivalue(mostCurrent.activityBA,_text);
// -1: _parsemidivalue has shown its message and the number stays
if (_value>=0) { 
_controllernumber = _value;
 };
return "";
}
public static String  _mnuconvertmidi_click() throws Exception{
_askline(_translation.GetText("3081"),_translation.GetText("3085"),"MidiFile_Entered");
return "";
}
public static String  _midifile_entered(String _path) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_fileentered(_path))) { 
return "";};
// The split path is kept in _dirpath and _filename; _mnumidilyrics_click later shows the lyrics
// for that _filename.
_dirpath = _path.substring((int) (0),_path.lastIndexOf("/"));
_filename = _path.substring((int) (_path.lastIndexOf("/")+1));
// The output folder is created first if it is missing, so the converter can write into it.
common1._createfolderifmissing(mostCurrent.activityBA,_modifiedmidifolder,_datadir,(int) (3));
// the converter writes into <_basedir>/<subfolder>: the MIDI folder, picked or <_datadir>/ModifiedMidifiles
mostCurrent._midiconverter._basedir = _modifiedmidifolder.substring((int) (0),_modifiedmidifolder.lastIndexOf("/"));
// Example: "<external>/ModifiedMidifiles" splits into the base "<external>" and the subfolder
// "ModifiedMidifiles".
mostCurrent._midiconverter._setsubfolder(_modifiedmidifolder.substring((int) (_modifiedmidifolder.lastIndexOf("/")+1)));
// on failure the converter has shown its message (controller in use, no MIDI file)
if (mostCurrent._midiconverter._convertmidi(_dirpath,_filename,_controllernumber,_currentpk)) { 
// Example: "song.mid" is shown as "song_MB.mid", the name the converter gives the modified file.
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_filename.substring((int) (0),_filename.lastIndexOf("."))+"_MB.mid"));
// the display shows the title again, now with its lyrics
_showtitle();
 };
return "";
}
public static String  _mnumidilyrics_click() throws Exception{
// the MIDI file entered last
if (_filename.length()>0) { 
common1._showmessagebox(mostCurrent.activityBA,midifile._readlyrics(mostCurrent.activityBA),_filename,_translation.GetText("1"),"","",common1._loadthemebitmap(mostCurrent.activityBA,"info"));
 };
return "";
}
/**
 * Uses the current title's Nr to have dummyfiles create a MIDI file in the folder for modified
 * MIDI files, and shows what it returns. A title missing from sortedtexts does nothing.
 */
public static String  _mnumarkerfile_click() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursor.setObject(_database.ExecQuery2("SELECT Nr FROM sortedtexts WHERE PK = ?",new String[]{BA.NumberToString(_currentpk)}));
if (_cursor.getRowCount()>0) { 
_cursor.setPosition((int) (0));
common1._createfolderifmissing(mostCurrent.activityBA,_modifiedmidifolder,_datadir,(int) (3));
// _dir is set to that folder before dummyfiles is called.
_dir = _modifiedmidifolder;
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(dummyfiles._create_midi_file(mostCurrent.activityBA,_cursor.GetInt("Nr"))));
 };
_cursor.Close();
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// the server and the client wait for the answer on their own BA
if (_server.IsInitialized()) { 
// The result is passed to each side that has been initialised, by name, to its
// Activity_PermissionResult sub.
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(_server),"Activity_PermissionResult",(Object)(_permission),(Object)(_result));};
if (_client.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(_client),"Activity_PermissionResult",(Object)(_permission),(Object)(_result));};
return "";
}
public static int  _addpage(String _title,String _layout) throws Exception{
int _index = 0;
// a layout on a tab of its own; the index of the new tab
_index = mostCurrent._tabhost1.getTabCount();
mostCurrent._tabhost1.AddTab(mostCurrent.activityBA,_title,_layout);
return _index;
}
public static String  _mnutextserver_click() throws Exception{
// The tab and the server are set up only on the first click; later clicks just switch to the tab.
if (mostCurrent._servertab<0) { 
mostCurrent._servertab = _addpage(_translation.GetText("3110"),"QRServer");
// Stop stays disabled until the server has started.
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
// The name is kept until the password arrives.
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
// Stop is disabled at once, so it cannot be pressed twice while the server stops.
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
// Like _mnutextserver_click: the tab and client are built once, and Disconnect starts disabled.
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
// Both flags are set before _set_csaktivviews, so server start and Connect are disabled before the
// client starts.
_clientactive = anywheresoftware.b4a.keywords.Common.True;
_clientmode = anywheresoftware.b4a.keywords.Common.True;
_set_csaktivviews();
_client._start(_clientservername,_text);
return "";
}
public static String  _btndisconnect_click() throws Exception{
// The argument true is passed on to the client's _disconnect.
_client._disconnect(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _qrclientenable() throws Exception{
// ready for a new connection
if (mostCurrent._btnconnect.IsInitialized()) { 
// Connect is enabled again only while this device is not running a server.
mostCurrent._btnconnect.setEnabled(anywheresoftware.b4a.keywords.Common.Not(_serveractive));};
return "";
}
public static String  _set_csaktivviews() throws Exception{
// a device is either server or client: while one side is active the other cannot start
boolean _free = anywheresoftware.b4a.keywords.Common.Not(_serveractive) && anywheresoftware.b4a.keywords.Common.Not(_clientactive);
// the clients of a stopped server are gone
if (anywheresoftware.b4a.keywords.Common.Not(_serveractive)) { 
_selecteditems.Clear();
if (mostCurrent._lvusers.IsInitialized()) { 
mostCurrent._lvusers.Clear();};
 };
// Each view is touched only once its tab's layout has filled it, so this can run before either tab
// exists.
if (mostCurrent._cmdserverstart.IsInitialized()) { 
mostCurrent._cmdserverstart.setEnabled(_free);};
if (mostCurrent._btnconnect.IsInitialized()) { 
mostCurrent._btnconnect.setEnabled(_free);};
return "";
}
/**
 * Writes the connection state to the labels of both tabs, on whichever tabs exist.
 */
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
// The loop runs from 0 to size − 1; an empty list gives a limit of −1 and no lines.
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
mostCurrent._lvusers.AddSingleLine(BA.ObjectToCharSequence(_selecteditems.Get(_i)));
 }
};
mostCurrent._tabhost1.setCurrentTab(mostCurrent._userstab);
return "";
}
/**
 * Runs once per process, from initializeProcessGlobals, before any create. Every static field gets
 * its starting value here, and several sizes are derived from dip.
 */
public static String  _process_globals() throws Exception{
_translation = new de.amberhome.locale.AHTranslator();
_database = new anywheresoftware.b4a.sql.SQL();
// the user's font scale; 1 = as designed
_fontscale = (float) (1);
// _apilevel holds the device's Android API level as read at startup.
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
// the append screen's header holds three rows of button height: repertoire, hint, search
_c_titel_kopf_height = (int) (_c_pnl_button_height*3+_c_pad_1*4);
_c_tabhostheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48));
_c_farbe_nb3 = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (236),(int) (179));
_rowheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48));
// dark, since the dialogs write white text on it
_normalcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (60),(int) (60),(int) (60));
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
// the folder for modified MIDI files, as common1._createfolderifmissing (kind 3) makes it
_modifiedmidifolder = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"ModifiedMidifiles");
_selectedfolder = "";
_pendingfolder = "";
_midifolder = "";
// _mainfolder, _datadir and _dir all start at the app's default external folder.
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
_playlistlines = new anywheresoftware.b4a.objects.collections.List();
_playlistlines.Initialize();
_sortcol = (int) (1);
_selecteditems = new anywheresoftware.b4a.objects.collections.List();
_selecteditems.Initialize();
_dialoginput = "";
_asklinecallback = "";
// -1 = centred
_maindialogleft = (int) (-1);
_maindialogtop = (int) (-1);
_newfolderleft = (int) (-1);
_newfoldertop = (int) (-1);
// The device's model name from the platform, used as this device's name.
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
// the pitch of the metronome's click in Hz
_clickpitch = 880;
_metronom = new de.fensavio.musicbook.clsmetronom();
// note names of the chord roots 1..7 and the chord suffixes of the quality codes 0..34, in the
// order of lyricsanzeige._chordtotext
_notenamestext = "C;D;E;F;G;A;B";
_chordsuffixestext = ";6;maj7;maj7(#11);add9;maj7(9);6(9);aug;m;m6;m7;m7b5;m(9);m7(9);m7(11);m(maj7);m(maj7)(9);dim;dim7;7;7sus4;7b5;7(9);7(#11);7(13);7(b9);7(b13);7(#9);maj7aug;7aug;1+8;1+5;sus4;1+2+5;N.C.";
_tmrscroll = new anywheresoftware.b4a.objects.Timer();
_midimanager = new de.fensavio.musicbook.midiusbmanager();
_midiin = new de.fensavio.musicbook.midiinclass();
_midiout = new de.fensavio.musicbook.midioutclass();
// The MIDI channel starts at 1; _midichannel_picked changes it.
_midichannel = (int) (1);
_server = new de.fensavio.musicbook.clsserver();
_client = new de.fensavio.musicbook.clsclient();
_servername = "";
_clientservername = "";
return "";
}
}
