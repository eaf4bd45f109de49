/*
 * Manages one square marker panel inside a caller-supplied display panel: it shows the marker as a
 * tinted, rounded shape at given coordinates and hides it again. _initialize must run first,
 * because it sets up the BA and runs class_globals, then creates the marker at 0,0, sized
 * sizeofmark by sizeofmark, and adds it hidden. _markleft and _marktop keep the last position set
 * through the marker's own methods, and the offset and update methods read or refresh that stored
 * top.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clstextmarke extends B4AClass.ImplB4AClass implements BA.SubDelegator {
/**
 * Static, so one sub map is shared by all instances; the first instance to initialize fills it.
 */
private static HashMap<String, Method> htSubs;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _markpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlanzeige = null;
public int _markleft = 0;
public int _marktop = 0;
public int _marksize = 0;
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
// Creates the BA for this instance and runs Class_Globals
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
		ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clstextmarke");
		// Only the first instance loads the map; later instances pass the already filled map to
		// their BA.
		if (htSubs == null) {
			ba.loadHtSubs(this.getClass());
			htSubs = ba.htSubs;
		}
	}
    if (BA.isShellModeRuntimeCheck(ba)) {
		this.getClass().getMethod("_class_globals", de.fensavio.musicbook.clstextmarke.class).invoke(this, new Object[] {null});
	} else {
		ba.raiseEvent2(null, true, "class_globals", false);
	}
}
/**
 * Replaces both panel wrappers with fresh objects, so it has to run before _markpanel is
 * initialized and before the display panel is assigned.
 */
public String  _class_globals() throws Exception{
_markpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlanzeige = new anywheresoftware.b4a.objects.PanelWrapper();
_markleft = 0;
_marktop = 0;
_marksize = 0;
return "";
}
public int  _gettop() throws Exception{
return _marktop;
}
// Moves the mark up by the given offset relative to its stored top
public String  _settopoffset(int _offset) throws Exception{
// The stored top is left unchanged, so repeated calls do not add up: with _marktop 300, offsets 50
// and then 80 give tops 250 and then 220.
_markpanel.setTop((int) (_marktop-_offset));
return "";
}
public String  _setposition(int _x,int _y) throws Exception{
_markpanel.setLeft(_x);
_markpanel.setTop(_y);
_markleft = _x;
_marktop = _y;
return "";
}
public String  _hide() throws Exception{
_markpanel.setVisible(__c.False);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _displaypanel,int _sizeofmark) throws Exception{
innerInitialize(_ba);
_marksize = _sizeofmark;
_markpanel.Initialize(ba,"pnlMarke");
_pnlanzeige = _displaypanel;
// The marker is square, so the corner radius of half its size set later in _showmark turns it into
// a circle.
_pnlanzeige.AddView((android.view.View)(_markpanel.getObject()),(int) (0),(int) (0),_sizeofmark,_sizeofmark);
_markpanel.setVisible(__c.False);
return "";
}
public boolean  _isvisible() throws Exception{
return (_markpanel.getVisible());
}
// Shows a round, semi-transparent mark (0 = red, 1 = green, 2 = blue) at the given position
public String  _showmark(int _x,int _y,int _color) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
switch (_color) {
case 0: {
// Alpha 150 out of 255 makes the fill partly transparent, and the radius is half the size, e.g. a
// size of 40 gives a radius of 20.
_cd.Initialize(Colors.ARGB(150,255,(int) (0),(int) (0)),(int) (_marksize/(double)(2)));
 break; }
case 1: {
_cd.Initialize(Colors.ARGB(150,(int) (0),(int) (150),(int) (0)),(int) (_marksize/(double)(2)));
 break; }
case 2: {
_cd.Initialize(Colors.ARGB(150,(int) (0),(int) (0),(int) (255)),(int) (_marksize/(double)(2)));
 break; }
}
;
_markpanel.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_markpanel.setLeft(_x);
_markpanel.setTop(_y);
_markpanel.setVisible(__c.True);
_markleft = _x;
_marktop = _y;
return "";
}
public String  _updatetop() throws Exception{
// Takes the panel's current top as the new reference, so later _settopoffset calls are measured
// from where the panel now is.
_marktop = _markpanel.getTop();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and returns SubNotFound, so this delegate handles no sub itself.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
