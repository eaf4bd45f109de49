/*
 * An Android screen that lists the songs of the Texte table and lets the user pick several of them
 * to append to the open playlist. Creation runs in stages: onCreate sets up the process-wide BA
 * and an empty root layout. WaitForLayout then polls until that layout has a size, and
 * afterFirstLayout creates the globals and raises activity_create, which loads the views,
 * positions them and builds the table. Every search, filter or sort change rebuilds the TEMP table
 * sortedAppends, and the list fills each visible row from it by rowid. Saving adds the chosen
 * PK/title pairs to main._playlistlines and writes the playlist file. Static fields such as
 * mostCurrent, processBA and isFirst hold state across instances, and most of the settings used
 * here (database, sort column, font scale, sizes) are fields of main.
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
import java.util.Arrays;

/**
 * The static members outlive any single instance and are shared by every instance in the process;
 * the static event handlers further down reach the views only through mostCurrent.
 */
public class activityplappend extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause, so it is null while no instance is in
	 * front; WaitForLayout and ResumeMessage check it before doing anything.
	 */
	public static activityplappend mostCurrent;
	/**
	 * Reset to false in every onCreate so that each new instance waits again for its own first
	 * layout pass.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until activity_create has run once in this process; it is passed as the firsttime
	 * argument and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created only by the first onCreate in the process and reused afterwards, so it outlives the
	 * instances that use it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Holds an instance that paused without finishing; the next onCreate finishes it if it is
     * still alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of the subExists lookup; null means the lookup has not run yet, so the check
     * happens at most once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        mostCurrent = this;
		// Only the first instance in the process builds the process BA, loads the event subs of
		// this class and records the display density for later dip scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "de.fensavio.musicbook", "de.fensavio.musicbook.activityplappend");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (activityplappend).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView adds any content, so this comes
		// before the layout is set.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
		// Clears the previous instance's activity BA so nothing uses it before afterFirstLayout
		// registers the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
	    WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted, 5 ms later, only when the starter helper returns true; the
        // helper also receives wl.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
	        BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls on the UI handler until the root layout has been measured, then copies the measured
	 * size into its layout params so the root keeps that size.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops if this pass already ran or if no instance is in front, for example after a
			// pause.
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means no layout pass has happened yet, so the check runs again after 5
            // ms.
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
	 * Order matters here: the activity BA and wrapper must exist before the globals are created,
	 * and the globals must exist before activity_create, whose handler uses fields such as _phone
	 * that _globals creates.
	 */
	private void afterFirstLayout() {
        // Another instance may have become current between the posting of the runnable and its
        // run; in that case this one does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "de.fensavio.musicbook", "de.fensavio.musicbook.activityplappend");
		
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the SHELL event is raised only on the first creation, and CREATE hands the
        // runtime objects over before the wrapper is rebuilt.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "de.fensavio.musicbook.activityplappend", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (activityplappend) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Later creations in the same process therefore receive firsttime = false.
		isFirst = false;
		// Checked again after the create event; if another instance became current meanwhile, this
		// one does not go on to resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (activityplappend) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the menu is invalidated by reflection, so that menu items added
        // during create get built.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
    /**
     * The list is created on the first add; items only become real menu entries in
     * onCreateOptionsMenu.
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
            // The action-bar home button is enabled by reflection only when a home-click handler
            // exists; a failure is printed and the menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
	            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
	            	getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false makes Android show no menu when no items were added.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Asks for the item to be shown in the action bar; this method needs API
				        // 11, hence the version check and the reflection.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lower-cased with BA.cul, so a click raises "<name>_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only this item id raises the home-click event and consumes the selection; every other item
    // goes to the default handling.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    // Always returns true, so the menu is shown even when the hook changes nothing.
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
       // The focus event is raised only when a handler sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventName>_click" with the item's title as the event sender.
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
		return activityplappend.class;
	}
	/**
	 * Runs the keypress event, either at once or later through the UI handler, with the key code
	 * in kc.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc ;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result or true counts as handled. A false result for the back key finishes
			// the activity: with this screen's _activity_keypress, back is swallowed only while
			// main._backkeymode is 0 and closes the screen otherwise.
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
        // A hook returning true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is handled on a later UI-handler pass and always
			// reported as consumed; every other key is handled inline, and unhandled keys fall
			// through to the default.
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
		// Same lazy lookup as for keypress: keyup is consumed when its handler returns null or
		// true.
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
		// Replaces the stored intent, so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null wrapper means afterFirstLayout never ran for this instance, so there is nothing
        // to report.
        if (_activity == null)
            return;
        // Only the instance in front reports a pause; a replaced instance stays silent.
        if (this != mostCurrent)
			return;
		// Closes any open message box before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (activityplappend) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes pending WaitForLayout and ResumeMessage runs return without
        // doing anything.
        mostCurrent = null;

        // Only an instance that is not finishing is remembered, so that the next onCreate can
        // close it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the reference so a destroyed instance is never finished again.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}	
    @Override 
	public void onResume() {
		 super.onResume();
         mostCurrent = this;
         anywheresoftware.b4a.Msgbox.isDismissing = false;
         if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted, so it runs after onResume has returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
        
	}
	/**
	 * Holds the instance weakly, so a queued message does not keep it alive.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			// Skipped when the activity paused again, or another instance took over, before the
			// message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (activityplappend) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The result goes to the BA first; the hook only gets the request and result codes, not
		// the data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raising "globals" runs _globals, which creates a fresh set of view wrappers and settings for
	 * this instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one permission-result event per permission with its name and whether it was granted,
     * where a grant result of 0 is PackageManager.PERMISSION_GRANTED; the two arrays are read with
     * the same index.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Calls the static initializeProcessGlobals of the package's main class by reflection; any
     * failure is rethrown as a RuntimeException and aborts the creation in progress.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Reset to 0 by _globals, so every new instance starts with no MP3 filter.
 */
public static int _mp3togglestate = 0;
/**
 * Percentages of the screen width, 10/30/30/30 for Nr, title, artist and genre, used both for the
 * header labels and for the list row layout; together they make 100%, matching _fullwidth.
 */
public static int[] _columnwidths = null;
public static int _fullwidth = 0;
public anywheresoftware.b4a.objects.LabelWrapper _lblhinweis = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblrepertoire = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlhinweis = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlrepertoire = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltitelkopf = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltiteltabelle = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtsuchfeld = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsuchfeld = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _headerlabels = null;
public flm.b4a.ultimatelistview.UltimateListViewWrapper _appendlist = null;
/**
 * Gap between columns, 1 dip; the background shows through it as grid lines.
 */
public static int _spacing = 0;
/**
 * A single drawable that is initialized again with a new colour before each header background is
 * set.
 */
public anywheresoftware.b4a.objects.drawable.ColorDrawable _highlightdrawable = null;
/**
 * The one cursor used for reading rows; it is closed before each new query replaces it.
 */
public anywheresoftware.b4a.sql.SQL.CursorWrapper _appendcursor = null;
public anywheresoftware.b4a.objects.IME _keyboard = null;
public anywheresoftware.b4a.phone.Phone _phone = null;
public de.fensavio.musicbook.buttonlutz _btnanhaengen = null;
public de.fensavio.musicbook.buttonlutz _btnabbrechen = null;
public de.fensavio.musicbook.buttonlutz _btnruecksetzen = null;
public de.fensavio.musicbook.buttonlutz _btntooglemp3 = null;
/**
 * Supplies the shared database, sort column, playlist lines and file location, translations and
 * layout sizes used throughout this screen.
 */
public de.fensavio.musicbook.main _main = null;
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
 * The layout file must be loaded first, because _layoutcontrols and _buildtable position the views
 * it creates; _buildtable ends with the first query, which fills the list.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("PlaylistenAnhaengen",mostCurrent.activityBA);
mostCurrent._phone.SetScreenOrientation(processBA,mostCurrent._main._screen_orientation);
_layoutcontrols();
_buildtable();
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Returns true, so the back key is swallowed, only while main._backkeymode is 0; any other key, or
// back in another mode, returns false.
if ((_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK && mostCurrent._main._backkeymode==(int)(0))) {
if (true) return anywheresoftware.b4a.keywords.Common.True;};
return false;
}
/**
 * Nothing happens on pause or resume; the list keeps its state while the activity exists.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * One click handler serves three buttons: the sender's index in the list decides, 0 clears the
 * search, 1 cancels and 2 saves, and a sender not in the list matches no case.
 */
public static String  _anhaengen_click() throws Exception{
de.fensavio.musicbook.buttonlutz _b = null;
_b = new de.fensavio.musicbook.buttonlutz();
_b = (de.fensavio.musicbook.buttonlutz)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
switch (BA.switchObjectToInt(_b,mostCurrent._btnruecksetzen,mostCurrent._btnabbrechen,mostCurrent._btnanhaengen)) {
case 0:
_clearsearchfield();
 break;
case 1:
_cancelappend();
 break;
case 2:
_saveselectedappends();
 break;
}
;
return "";
}
public static String  _btntooglemp3_click() throws Exception{
// cycles the filter: 0 = all titles, 1 = only MP3 titles, 2 = titles without MP3
_mp3togglestate = (int) (_mp3togglestate+1);
// After 2 the state wraps back to 0.
if (_mp3togglestate>2) { 
_mp3togglestate = (int) (0);};
// The button's colour shows the state: black for none, blue for MP3 only, red for without MP3.
switch (_mp3togglestate) {
case 0:
mostCurrent._btntooglemp3._setpixelcolor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 break;
case 1:
mostCurrent._btntooglemp3._setpixelcolor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
 break;
case 2:
mostCurrent._btntooglemp3._setpixelcolor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break;
}
;
// Re-runs the query so the list shows the new filter at once.
_sort_temp();
return "";
}
/**
 * The list calls this once for each column of each visible row; its row ids start at 0, so the
 * query adds 1 to get the SQLite rowid, and list row 0 reads rowid 1.
 */
public static String  _cell_rowcontentfiller(long _rowid,String _rowkey,anywheresoftware.b4a.objects.PanelWrapper _rowpanel,byte _columnid,int _rowposition) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lblcolumn = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivnote = null;
_lblcolumn = new anywheresoftware.b4a.objects.LabelWrapper();
// Index 0 is the label and index 1 the image view, in the order _cell_rowlayoutcreator added them.
_lblcolumn.setObject((android.widget.TextView)(_rowpanel.GetView((int) (0)).getObject()));
_ivnote = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivnote.setObject((android.widget.ImageView)(_rowpanel.GetView((int) (1)).getObject()));
// the row is read once per row, when its first column is filled
if (_columnid==0) { 
// The previous row's cursor is closed before it is replaced.
if (mostCurrent._appendcursor.IsInitialized()) { 
mostCurrent._appendcursor.Close();};
mostCurrent._appendcursor.setObject((android.database.Cursor)(mostCurrent._main._database.ExecQuery("SELECT * FROM sortedAppends WHERE rowid="+BA.NumberToString(1L+_rowid))));
mostCurrent._appendcursor.setPosition((int) (0));
 };
// Column 0 shows Nr, 1 shows the title with an MP3 icon when Art is 1, 2 shows the artist and 3
// shows the genre.
switch (BA.switchObjectToInt(_columnid,(byte) 0,(byte) 1,(byte) 2,(byte) 3)) {
case 0:
_lblcolumn.setText(BA.ObjectToCharSequence(mostCurrent._appendcursor.GetInt("Nr")));
 break;
case 1:
_lblcolumn.setText(BA.ObjectToCharSequence(mostCurrent._appendcursor.GetString("Titel")));
if (mostCurrent._appendcursor.GetInt("Art")==1) { 
_ivnote.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"mp3_1.png").getObject()));
 }else {
// Clears the icon, so a row without MP3 shows none.
_ivnote.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 };
 break;
case 2:
_lblcolumn.setText(BA.ObjectToCharSequence(mostCurrent._appendcursor.GetString("Interpret")));
 break;
case 3:
_lblcolumn.setText(BA.ObjectToCharSequence(mostCurrent._appendcursor.GetString("Genre")));
 break;
}
;
// Selected rows are green; other rows alternate by position, so position 4 is white and position 5
// light gray.
if (mostCurrent._appendlist.IsSelected(_rowposition)) { 
_rowpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
 }else {
if (_rowposition%2==0) { 
_rowpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 }else {
_rowpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 };
 };
return "";
}
/**
 * Builds one cell panel. The label is inset 10 dip from the left and 5 dip from the top, and is 20
 * dip narrower and 10 dip lower than the panel. A 48 dip icon sits at the right edge, centred
 * vertically.
 */
public static String  _cell_rowlayoutcreator(String _rowkey,anywheresoftware.b4a.objects.PanelWrapper _rowpanel,final byte _columnid) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lblcolumn = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivnote = null;
_lblcolumn = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcolumn.Initialize(mostCurrent.activityBA,"");
_lblcolumn.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lblcolumn.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblcolumn.setTextSize((float) (18*mostCurrent._main._fontscale));
_lblcolumn.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lblcolumn.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_rowpanel.AddView((android.view.View)(_lblcolumn.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),_rowpanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_rowpanel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_ivnote = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivnote.Initialize(mostCurrent.activityBA,"");
// The icon's top is half the leftover height: a 60 px cell with a 48 px icon gives (60 - 48) / 2 =
// 6 px.
_rowpanel.AddView((android.view.View)(_ivnote.getObject()),(int) (_rowpanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48))),(int) (((_rowpanel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)))/(double)2)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
return "";
}
/**
 * Every edit re-runs the query, so the list narrows as the user types.
 */
public static String  _edtsuchfeld_textchanged(String _old,String _new) throws Exception{
_sort_temp();
return "";
}
/**
 * Called on every creation through initializeGlobals, before activity_create, so each instance
 * gets new wrappers and column widths measured against the current screen width.
 */
public static String  _globals() throws Exception{
mostCurrent._lblhinweis = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblrepertoire = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlhinweis = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlrepertoire = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnltitelkopf = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnltiteltabelle = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._edtsuchfeld = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblsuchfeld = new anywheresoftware.b4a.objects.LabelWrapper();
// One header label per column, four in all, matching the four column widths.
mostCurrent._headerlabels = new anywheresoftware.b4a.objects.LabelWrapper[(int) (4)];
{
final int d = mostCurrent._headerlabels.length;
for (int i = 0;i < d;i++) {
mostCurrent._headerlabels[i] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._appendlist = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
mostCurrent._highlightdrawable = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
mostCurrent._appendcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_spacing = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
// On a 1080 px wide screen this gives 108, 324, 324 and 324 px, and _fullwidth is 1080.
_columnwidths = new int[]{anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA)};
_fullwidth = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA);
mostCurrent._keyboard = new anywheresoftware.b4a.objects.IME();
mostCurrent._phone = new anywheresoftware.b4a.phone.Phone();
_mp3togglestate = (int) (0);
mostCurrent._btnanhaengen = new de.fensavio.musicbook.buttonlutz();
mostCurrent._btnabbrechen = new de.fensavio.musicbook.buttonlutz();
mostCurrent._btnruecksetzen = new de.fensavio.musicbook.buttonlutz();
mostCurrent._btntooglemp3 = new de.fensavio.musicbook.buttonlutz();
return "";
}
public static String  _header_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _b = null;
// Header clicks are ignored while the list is disabled.
if (mostCurrent._appendlist.getEnabled()) { 
_b = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_b.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._appendlist.StopScrolling();
// the tag of a header label is its column index
if (BA.ObjectToNumber(_b.getTag())<=3) { 
// Clicking the column that is already sorted does nothing; otherwise the old header goes back to
// blue, unless sortcol is -1, the new column is stored in main, and _sort_data highlights it and
// re-sorts.
if (mostCurrent._main._sortcol!=BA.ObjectToNumber(_b.getTag())) { 
if (mostCurrent._main._sortcol!=-1) { 
mostCurrent._highlightdrawable.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Blue,(int) (0));
mostCurrent._headerlabels[mostCurrent._main._sortcol].setBackground(mostCurrent._highlightdrawable.getObject());};
mostCurrent._main._sortcol = (int)(BA.ObjectToNumber(_b.getTag()));
_sort_data();
 };
 };
 };
return "";
}
public static String  _cancelappend() throws Exception{
// Hides the keyboard and closes the screen without touching the playlist.
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
mostCurrent._activity.Finish();
return "";
}
public static String  _saveselectedappends() throws Exception{
anywheresoftware.b4a.objects.collections.List _append = null;
anywheresoftware.b4a.objects.StringUtils _su = null;
String[] _line = null;
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
_append = new anywheresoftware.b4a.objects.collections.List();
_append = mostCurrent._appendlist.GetSelectedIDs();
// With nothing selected a message box is shown and the screen stays open.
if (_append.getSize()==0) { 
mostCurrent._common1._showmessagebox(mostCurrent.activityBA,mostCurrent._main._translation.GetText("1201"),mostCurrent._main._translation.GetText("10"),mostCurrent._main._translation.GetText("1"),"","",common1._loadthemebitmap(mostCurrent.activityBA,"info"));
 }else {
{
final int step7 = 1;
final int limit7 = (int) (_append.getSize()-1);
// Runs once for each selected id, from index 0 to size - 1.
for (int _a = (int) (0); (step7 > 0 && _a <= limit7) || (step7 < 0 && _a >= limit7); _a = ((int)(0 + _a + step7))) {
if (mostCurrent._appendcursor.IsInitialized()) { 
mostCurrent._appendcursor.Close();};
// Selected ids use the list's 0-based numbering, so 1 is added to get the rowid in sortedAppends,
// as in _cell_rowcontentfiller.
mostCurrent._appendcursor.setObject((android.database.Cursor)(mostCurrent._main._database.ExecQuery("SELECT * FROM sortedAppends WHERE rowid="+BA.NumberToString(BA.ObjectToNumber(_append.Get(_a))+1.0))));
mostCurrent._appendcursor.setPosition((int) (0));
// Each playlist line has two fields: the song's PK and its title.
_line = new String[(int) (2)];
Arrays.fill(_line,"");
_line[(int) (0)] = BA.NumberToString(mostCurrent._appendcursor.GetLong("PK"));
_line[(int) (1)] = mostCurrent._appendcursor.GetString("Titel");
// Lines are appended after whatever main._playlistlines already holds, and the whole list is written below,
// so the file keeps those earlier entries followed by the new ones.
mostCurrent._main._playlistlines.Add((Object)(_line));
 }
};
_su = new anywheresoftware.b4a.objects.StringUtils();
// Writes main._playlistlines as ';'-separated lines of PK and title to <external
// dir>/<appfolder>/Playlists/<playlistid>.pls, replacing that file's previous contents.
_su.SaveCSV(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/"+mostCurrent._main._mandantnr+"/Playlists",BA.NumberToString(mostCurrent._main._playlistid)+".pls",BA.ObjectToChar(";"),mostCurrent._main._playlistlines);
// Marks main as having unsaved changes, then closes the screen.
mostCurrent._main._needsave = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _clearsearchfield() throws Exception{
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
// The search text is set to an empty string; any text-changed event this raises re-runs the query
// with an empty pattern.
mostCurrent._edtsuchfeld.setText(BA.ObjectToCharSequence(""));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Lays out the header area from the top: the repertoire panel, the hint panel below it, then one
 * row with the search label, the search field and four buttons; below the header, the table panel
 * fills the rest of the screen height.
 */
public static String  _layoutcontrols() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv1 = null;
int _labelwidth = 0;
int _buttonwidth = 0;
mostCurrent._pnltitelkopf.SetLayout((int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),mostCurrent._main._c_titel_kopf_height);
mostCurrent._pnltiteltabelle.SetLayout((int) (0),mostCurrent._main._c_titel_kopf_height,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._main._c_titel_kopf_height));
mostCurrent._lblrepertoire.setText(BA.ObjectToCharSequence(mostCurrent._main._mandantname));
mostCurrent._lblrepertoire.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._lblrepertoire.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._pnlrepertoire.SetLayout(mostCurrent._main._c_pad_1,mostCurrent._main._c_pad_1,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._main._c_pad_1*2),mostCurrent._main._c_pnl_button_height);
mostCurrent._common1._centerlabelswithfont(mostCurrent.activityBA,mostCurrent._pnlrepertoire);
mostCurrent._lblhinweis.setText(BA.ObjectToCharSequence(mostCurrent._main._translation.GetText("1200")));
mostCurrent._lblhinweis.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._lblhinweis.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._pnlhinweis.setColor(mostCurrent._main._c_farbe_nb3);
mostCurrent._pnlhinweis.SetLayout(mostCurrent._main._c_pad_1,(int) (mostCurrent._pnlrepertoire.getTop()+mostCurrent._pnlrepertoire.getHeight()+mostCurrent._main._c_pad_1),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._main._c_pad_1*2),mostCurrent._main._c_pnl_button_height);
mostCurrent._common1._centerlabelswithfont(mostCurrent.activityBA,mostCurrent._pnlhinweis);
mostCurrent._lblsuchfeld.setText(BA.ObjectToCharSequence(mostCurrent._main._translation.GetText("310")));
// Scales the label's own text size by the user's font scale before its width is measured.
mostCurrent._lblsuchfeld.setTextSize((float) (mostCurrent._lblsuchfeld.getTextSize()*mostCurrent._main._fontscale));
mostCurrent._lblsuchfeld.setLeft((int) (0+mostCurrent._main._c_pad_1));
// Centres the label vertically in the button row: hint bottom + (button height - label height) / 2
// + padding.
mostCurrent._lblsuchfeld.setTop((int) (mostCurrent._pnlhinweis.getTop()+mostCurrent._pnlhinweis.getHeight()+(mostCurrent._main._c_pnl_button_height-mostCurrent._lblsuchfeld.getHeight())/(double)2+mostCurrent._main._c_pad_1));
// measures the label text so that the search field starts right after it
_cv1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cv1.Initialize(mostCurrent._activity.getObject());
_labelwidth = (int) (_cv1.MeasureStringWidth(mostCurrent._lblsuchfeld.getText(),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD,mostCurrent._lblsuchfeld.getTextSize()));
mostCurrent._edtsuchfeld.setTextSize((float) (mostCurrent._main._c_font_size*mostCurrent._main._fontscale));
mostCurrent._edtsuchfeld.setInputType(anywheresoftware.b4a.keywords.Common.Bit.Or(mostCurrent._edtsuchfeld.getInputType(),524288));
mostCurrent._edtsuchfeld.setLeft((int) (_labelwidth+mostCurrent._lblsuchfeld.getLeft()+mostCurrent._main._c_pad_1));
// The field sits 5 px above the label's top and takes 20% of the screen width.
mostCurrent._edtsuchfeld.setTop((int) (mostCurrent._lblsuchfeld.getTop()-5));
mostCurrent._edtsuchfeld.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA));
// the four buttons share the space to the right of the search field
_buttonwidth = (int) (((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-(mostCurrent._edtsuchfeld.getLeft()+mostCurrent._edtsuchfeld.getWidth()))-mostCurrent._main._c_pad_1*5)/(double)4);
// Example: on a 1000 px screen, with the field ending at 400 px and a padding of 10, each button
// is (1000 - 400 - 50) / 4 = 137.5, truncated to 137 px. From left to right the buttons are MP3
// filter, reset, append and cancel, one padding apart.
mostCurrent._btntooglemp3._setheight(mostCurrent._main._c_pnl_button_height);
mostCurrent._btntooglemp3._setwidth(_buttonwidth);
mostCurrent._btntooglemp3._setleft((int) (mostCurrent._edtsuchfeld.getLeft()+mostCurrent._edtsuchfeld.getWidth()+mostCurrent._main._c_pad_1));
mostCurrent._btntooglemp3._settop((int) (mostCurrent._pnlhinweis.getTop()+mostCurrent._pnlhinweis.getHeight()+mostCurrent._main._c_pad_1));
mostCurrent._btntooglemp3._settextscale(mostCurrent._main._fontscale);
mostCurrent._btnruecksetzen._setheight(mostCurrent._main._c_pnl_button_height);
mostCurrent._btnruecksetzen._setwidth(_buttonwidth);
mostCurrent._btnruecksetzen._setleft((int) (mostCurrent._btntooglemp3._getparentleft()+_buttonwidth+mostCurrent._main._c_pad_1));
mostCurrent._btnruecksetzen._settop((int) (mostCurrent._pnlhinweis.getTop()+mostCurrent._pnlhinweis.getHeight()+mostCurrent._main._c_pad_1));
mostCurrent._btnanhaengen._setheight(mostCurrent._main._c_pnl_button_height);
mostCurrent._btnanhaengen._setwidth(_buttonwidth);
mostCurrent._btnanhaengen._setleft((int) (mostCurrent._btnruecksetzen._getparentleft()+_buttonwidth+mostCurrent._main._c_pad_1));
mostCurrent._btnanhaengen._settop(mostCurrent._btnruecksetzen._getparenttop());
mostCurrent._btnabbrechen._setheight(mostCurrent._main._c_pnl_button_height);
mostCurrent._btnabbrechen._setwidth(_buttonwidth);
mostCurrent._btnabbrechen._setleft((int) (_buttonwidth+mostCurrent._btnanhaengen._getparentleft()+mostCurrent._main._c_pad_1));
mostCurrent._btnabbrechen._settop(mostCurrent._btnruecksetzen._getparenttop());
// The button captions come from the translation table, looked up by key.
mostCurrent._btnruecksetzen._setlabeltext(mostCurrent._main._translation.GetText("106"));
mostCurrent._btnabbrechen._setlabeltext(mostCurrent._main._translation.GetText("7"));
mostCurrent._btnanhaengen._setlabeltext(mostCurrent._main._translation.GetText("304"));
return "";
}
/**
 * Expects main._sortcol to be 0 to 3, because it indexes _headerlabels; the active column's header
 * turns light blue before the query re-runs.
 */
public static String  _sort_data() throws Exception{
mostCurrent._highlightdrawable.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (175),(int) (255)),(int) (0));
mostCurrent._headerlabels[mostCurrent._main._sortcol].setBackground(mostCurrent._highlightdrawable.getObject());
_sort_temp();
return "";
}
/**
 * Drops and recreates the TEMP table sortedAppends from Texte. The search text is bound to all
 * four LIKE parameters as %text%, so a row matches when Nr, title, artist or genre contains it.
 */
public static String  _sort_temp() throws Exception{
String _search = "";
String _query = "";
_search = mostCurrent._edtsuchfeld.getText();
// The old table must go first, because CREATE TEMP TABLE ... AS fails when the name already
// exists.
mostCurrent._main._database.ExecNonQuery("DROP TABLE IF EXISTS TEMP.sortedAppends");
_query = "CREATE TEMP TABLE sortedAppends AS SELECT * FROM Texte"+" WHERE ((Titel LIKE ?)";
_query = _query+" OR (Interpret LIKE ?)";
_query = _query+" OR (Genre LIKE ?)";
_query = _query+" OR (Nr LIKE ?)) ";
if (_mp3togglestate==1) { 
_query = _query+" AND (Art = 1) ";};
if (_mp3togglestate==2) { 
// State 2 also keeps rows whose Art is NULL, through ifnull, so songs without a stored Art count
// as having no MP3.
_query = _query+" AND ((Art = 0) OR (ifnull(Art, 0) = 0))";};
_query = _query+" ORDER BY ";
// Sort keys are Nr; title; artist then title; genre, artist then title. COLLATE UNICODE applies
// only to the final title term.
switch (BA.switchObjectToInt(mostCurrent._main._sortcol,0,1,2,3)) {
case 0:
mostCurrent._main._database.ExecNonQuery2(_query+"Nr",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"%"+_search+"%","%"+_search+"%","%"+_search+"%","%"+_search+"%"}));
 break;
case 1:
mostCurrent._main._database.ExecNonQuery2(_query+"Titel COLLATE UNICODE",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"%"+_search+"%","%"+_search+"%","%"+_search+"%","%"+_search+"%"}));
 break;
case 2:
mostCurrent._main._database.ExecNonQuery2(_query+"Interpret, Titel COLLATE UNICODE",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"%"+_search+"%","%"+_search+"%","%"+_search+"%","%"+_search+"%"}));
 break;
case 3:
mostCurrent._main._database.ExecNonQuery2(_query+"Genre, Interpret, Titel COLLATE UNICODE",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"%"+_search+"%","%"+_search+"%","%"+_search+"%","%"+_search+"%"}));
 break;
}
;
// Refills the list from the new table with the "ROW" layout, so rowids 1..n map to list rows.
mostCurrent._common1._filllistview(mostCurrent.activityBA,mostCurrent._appendlist,"sortedAppends","ROW");
return "";
}
/**
 * Builds the four header labels on a black panel, then creates the list below them with the same
 * column widths and runs the first sort.
 */
public static String  _buildtable() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
int _a = 0;
int _left = 0;
anywheresoftware.b4j.object.JavaObject _joheader = null;
// Running left edge of the next column, advanced by each column's width.
_left = 0;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(mostCurrent.activityBA,"");
_pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
{
final int step5 = 1;
final int limit5 = (int) (3);
for (_a = (int) (0); (step5 > 0 && _a <= limit5) || (step5 < 0 && _a >= limit5); _a = ((int)(0 + _a + step5))) {
mostCurrent._highlightdrawable.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Blue,(int) (0));
mostCurrent._headerlabels[_a].Initialize(mostCurrent.activityBA,"Header");
mostCurrent._headerlabels[_a].setBackground(mostCurrent._highlightdrawable.getObject());
mostCurrent._headerlabels[_a].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._headerlabels[_a].setTextSize((float) (18*mostCurrent._main._fontscale));
mostCurrent._headerlabels[_a].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._headerlabels[_a].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
switch (_a) {
case 0:
mostCurrent._headerlabels[_a].setText(BA.ObjectToCharSequence(mostCurrent._main._translation.GetText("900")));
 break;
case 1:
mostCurrent._headerlabels[_a].setText(BA.ObjectToCharSequence(mostCurrent._main._translation.GetText("901")));
 break;
case 2:
mostCurrent._headerlabels[_a].setText(BA.ObjectToCharSequence(mostCurrent._main._translation.GetText("902")));
 break;
case 3:
mostCurrent._headerlabels[_a].setText(BA.ObjectToCharSequence(mostCurrent._main._translation.GetText("903")));
 break;
}
;
mostCurrent._headerlabels[_a].setTag((Object)(_a));
// Each label is inset half a spacing and is one spacing narrower, so the black panel shows as a
// line between headers. With a 1000 px width and 1 px spacing, column 0 is at 0 and 99 wide, and
// column 1 is at 100 and 299 wide.
_pnl.AddView((android.view.View)(mostCurrent._headerlabels[_a].getObject()),(int) (_left+_spacing/(double)2),(int) (0),(int) (_columnwidths[_a]-_spacing),mostCurrent._main._c_screen_footer_height);
_joheader = new anywheresoftware.b4j.object.JavaObject();
_joheader.setObject((Object)(mostCurrent._headerlabels[_a].getObject()));
// Sets padding of 10 dip left and right through JavaObject, because the wrapper has no padding
// setter here.
_joheader.RunMethod("setPadding",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(Object)(0),(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(Object)(0)});
_left = (int) (_left+_columnwidths[_a]);
 }
};
mostCurrent._pnltiteltabelle.AddView((android.view.View)(_pnl.getObject()),(int) (0),(int) (0),_fullwidth,mostCurrent._main._c_screen_footer_height);
// List events use the prefix "ULVPLAppend"; the row layout names the two Cell_ subs above as its
// creator and filler callbacks.
mostCurrent._appendlist.Initialize(mostCurrent.activityBA,(byte) (0),(int) (0),"","ULVPLAppend");
mostCurrent._appendlist.FastScroller(anywheresoftware.b4a.keywords.Common.True);
// Four columns sized by _columnwidths, with _spacing gaps drawn in gray.
mostCurrent._appendlist.AddRowLayout("ROW","Cell_RowLayoutCreator","Cell_RowContentFiller",mostCurrent._main._rowheight,(byte) (_columnwidths.length),_columnwidths,_spacing,anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._appendlist.setSelectionMode((int) (2));
// The list sits under the header strip and takes the rest of the table panel's height.
mostCurrent._pnltiteltabelle.AddView((android.view.View)(mostCurrent._appendlist.getObject()),(int) (0),mostCurrent._main._c_screen_footer_height,_fullwidth,(int) (mostCurrent._pnltiteltabelle.getHeight()-mostCurrent._main._c_screen_footer_height));
// Highlights the stored sort column and fills the list for the first time; this relies on
// main._sortcol already being 0 to 3.
_sort_data();
return "";
}
}
