/*
 * Keeps a module-wide list of clickable regions in canvas coordinates and answers which of them
 * contain a given point. Each region is a rectangle, a circle held in its bounding square, or a
 * polygon held with its bounding box. _initialize must run before any add method; each add appends
 * a record whose ID is the list size at that moment. Enable, disable, edit, type change, info and
 * the draw calls find records by ID through a binary search. Every lookup first re-sorts the
 * shared list, by ID or by left edge, so list positions change between calls and only IDs identify
 * a record. Point tests first check the bounding rectangle, inclusive on all edges, and then apply
 * a test for the record's type.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class hotspotlib {
private static hotspotlib mostCurrent = new hotspotlib();

/**
 * Shared store of _hotspottype records. _process_globals creates it, but it is usable only after
 * _initialize. Adds use the current size as the ID, and an edit re-appends the same record, so IDs
 * made through this module run 0..size-1 until _clearhotspots empties the list and numbering
 * starts again at 0.
 */
public static List _hotspots = null;
/**
 * Set only by _initialize; the add methods refuse to add while it is false.
 */
public static boolean _moduleinitialized = false;

public Common common = null;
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
/**
 * A code module has no instance, so asking for its object always fails with an exception.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
// Hot spot types: "S" = rectangle, "C" = circle, "P" = polygon
public static int  _addcirclehotspot(anywheresoftware.b4a.BA _ba,int _px,int _py,int _pradius,Object _ptag) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
int _ret = 0;
// The bounding square has side _pradius, so the drawn and tested circle has radius _pradius/2. For
// example, px=10, py=20, pradius=40 gives rect 10,20,50,60, centre 30,40 and radius 20. Without
// _initialize a message box is shown, the problem is logged and 0 is returned.
if (anywheresoftware.b4a.keywords.Common.Not(_moduleinitialized)) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("HotSpot module must be initialized..."),BA.ObjectToCharSequence("Initialize Error"),_ba);
anywheresoftware.b4a.keywords.Common.LogImpl("676218371","HotSpot module must be initialized...",0);
 }else {
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize(_px,_py,_px+_pradius,_py+_pradius);
_hs = new de.fensavio.musicbook.hotspotlib._hotspottype();
_hs.Initialize();
_hs.HSXIndex = _px;
_hs.HSYIndex = _py;
_hs.Rectangle = _r;
_hs.Valid = anywheresoftware.b4a.keywords.Common.True;
_hs.Tag = _ptag;
_hs.Type = "C";
// The new ID is the current list size
_hs.ID = _hotspots.getSize();
_hotspots.Add((Object)(_hs));
_ret = _hs.ID;
 };
return _ret;
}
/**
 * Only the bounding box is computed here; for example, x {0,10,5} and y {0,0,8} give box 0,0,10,8.
 * The arrays are stored by reference, so a caller changing them later moves the outline but not
 * the box. Drawing and the point tests index both arrays by xCoords' length, so the arrays should
 * be the same length.
 */
public static int  _addpolyhotspot(anywheresoftware.b4a.BA _ba,int[] _xpoints,int[] _ypoints,String _ptag) throws Exception{
int _minx = 0;
int _maxx = 0;
int _miny = 0;
int _maxy = 0;
int _xv = 0;
int _yv = 0;
int _i = 0;
int _newindex = 0;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
// Min and max are seeded from the first vertex, so an empty array throws here.
_minx = _xpoints[(int) (0)];
_maxx = _xpoints[(int) (0)];
{
final int step16 = 1;
final int limit16 = _xpoints.length-1;
for (_i = (int) (1); (step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16); _i += step16) {
_xv = _xpoints[_i];
if (_xv<_minx) { 
_minx = _xv;};
if (_xv>_maxx) { 
_maxx = _xv;};
 }
};
_miny = _ypoints[(int) (0)];
_maxy = _ypoints[(int) (0)];
{
final int step23 = 1;
final int limit23 = _ypoints.length-1;
for (_i = (int) (1); (step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23); _i += step23) {
_yv = _ypoints[_i];
if (_yv<_miny) { 
_miny = _yv;};
if (_yv>_maxy) { 
_maxy = _yv;};
 }
};
// The polygon is stored as a rectangle hot spot over its bounding box, then extended
_newindex = _findhotspotindex(_ba,_addrecthotspot(_ba,_minx,_miny,_maxx,_maxy,(Object)(_ptag)));
// The record just added is fetched by position so its vertex arrays and type P can be set;
// HSXIndex and HSYIndex stay at the box's top-left.
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_newindex));
_hs.xCoords = _xpoints;
_hs.yCoords = _ypoints;
_hs.Type = "P";
return _hs.ID;
}
/**
 * Takes left, top, right, bottom, with the same initialization guard and ID rule as the circle
 * add. HSXIndex and HSYIndex copy the left and top edges, which the left-edge sort in
 * _findhotspotbyx depends on.
 */
public static int  _addrecthotspot(anywheresoftware.b4a.BA _ba,int _x,int _y,int _x1,int _y1,Object _ptag) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r1 = null;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
int _ret = 0;
if (anywheresoftware.b4a.keywords.Common.Not(_moduleinitialized)) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("HotSpot module must be initialized..."),BA.ObjectToCharSequence("Initialize Error"),_ba);
anywheresoftware.b4a.keywords.Common.LogImpl("676087300","HotSpot module must be initialized...",0);
 }else {
_r1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r1.Initialize(_x,_y,_x1,_y1);
_hs = new de.fensavio.musicbook.hotspotlib._hotspottype();
_hs.Initialize();
_hs.HSXIndex = _x;
_hs.HSYIndex = _y;
_hs.Rectangle = _r1;
_hs.Valid = anywheresoftware.b4a.keywords.Common.True;
_hs.Tag = _ptag;
_hs.Type = "S";
_hs.ID = _hotspots.getSize();
_hotspots.Add((Object)(_hs));
_ret = _hs.ID;
 };
return _ret;
}
/**
 * Stores the given RectWrapper itself rather than a new one. The record's text is logged before
 * its ID is assigned, so the logged ID is still 0.
 */
public static int  _addhotspotfromrect(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r,Object _ptag) throws Exception{
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
int _ret = 0;
if (anywheresoftware.b4a.keywords.Common.Not(_moduleinitialized)) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("HotSpot module must be initialized..."),BA.ObjectToCharSequence("Initialize Error"),_ba);
anywheresoftware.b4a.keywords.Common.LogImpl("676152836","HotSpot module must be initialized...",0);
 }else {
_hs = new de.fensavio.musicbook.hotspotlib._hotspottype();
_hs.Initialize();
_hs.HSXIndex = _r.getLeft();
_hs.HSYIndex = _r.getTop();
_hs.Rectangle = _r;
_hs.Valid = anywheresoftware.b4a.keywords.Common.True;
_hs.Tag = _ptag;
_hs.Type = "S";
anywheresoftware.b4a.keywords.Common.LogImpl("676152848",BA.ObjectToString(_hs),0);
_hs.ID = _hotspots.getSize();
_hotspots.Add((Object)(_hs));
_ret = _hs.ID;
 };
return _ret;
}
/**
 * Returns the ID on success, or -1 if the ID is absent or P is requested; polygon vertex arrays
 * come only from _addpolyhotspot. Any other string is accepted, but a code other than S, C or P is
 * never reported by the point searches.
 */
public static int  _sethotspottype(anywheresoftware.b4a.BA _ba,int _id,String _ptype) throws Exception{
int _index = 0;
int _return = 0;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
_return = _id;
if (_ptype.equals("P")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("676480514","Cannot change type to Poly",0);
_return = (int) (-1);
 }else {
_index = _findhotspotindex(_ba,_id);
if (_index!=-1) { 
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_index));
_hs.Type = _ptype;
 }else {
_return = _index;
 };
 };
return _return;
}
/**
 * The initialized flag stays set, so adds work right away and start again at ID 0.
 */
public static String  _clearhotspots(anywheresoftware.b4a.BA _ba) throws Exception{
_hotspots.Clear();
return "";
}
/**
 * It initializes the list that _process_globals only created and sets the flag the add methods
 * check.
 */
public static String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
_hotspots.Initialize();
_moduleinitialized = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * The record is kept but disabled, and the method returns the ID, or -1 if the ID is absent.
 * Disabled records are skipped by the first, last and by-x searches but still appear in
 * _findhotspotatpoint.
 */
public static int  _disablehotspot(anywheresoftware.b4a.BA _ba,int _id) throws Exception{
int _index = 0;
int _return = 0;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
_return = _id;
_index = _findhotspotindex(_ba,_id);
if (_index!=-1) { 
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_index));
_hs.Valid = anywheresoftware.b4a.keywords.Common.False;
 }else {
_return = _index;
 };
return _return;
}
/**
 * The ID must exist, because the search result is used as a list position without a -1 check. A
 * wrong type is only logged, and the circle is still drawn filled, centred in the rectangle with
 * radius centre minus left edge.
 */
public static String  _drawhotcircle(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.drawable.CanvasWrapper _c,int _id,int _color) throws Exception{
int _index = 0;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
_index = _findhotspotindex(_ba,_id);
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_index));
if (!_hs.Type.equals("C")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("677398021","Error in DrawHotCircle, Hot Spot is not a circle",anywheresoftware.b4a.keywords.Common.Colors.Cyan);
 };
_c.DrawCircle(_hs.Rectangle.getCenterX(),_hs.Rectangle.getCenterY(),_hs.Rectangle.getCenterX()-_hs.Rectangle.getLeft(),_color,anywheresoftware.b4a.keywords.Common.True,(float) (0));
return "";
}
/**
 * Starts the path at the first vertex and adds a line to each further one. Because the path is
 * filled, the outline is closed back to the start. At least one vertex is needed.
 */
public static String  _drawhotpoly(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.drawable.CanvasWrapper _c,int _id,int _color) throws Exception{
int _index = 0;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper _pw = null;
int _idx = 0;
_index = _findhotspotindex(_ba,_id);
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_index));
if (!_hs.Type.equals("P")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("677463557","Error in DrawHotPoly, Hot Spot is not a Polygon",anywheresoftware.b4a.keywords.Common.Colors.Cyan);
 };
_pw = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper();
_pw.Initialize((float) (_hs.xCoords[(int) (0)]),(float) (_hs.yCoords[(int) (0)]));
{
final int step13 = 1;
final int limit13 = _hs.xCoords.length-1;
for (_idx = (int) (1); (step13 > 0 && _idx <= limit13) || (step13 < 0 && _idx >= limit13); _idx += step13) {
_pw.LineTo((float) (_hs.xCoords[_idx]),(float) (_hs.yCoords[_idx]));
 }
};
_c.DrawPath((android.graphics.Path)(_pw.getObject()),_color,anywheresoftware.b4a.keywords.Common.True,(float) (0));
return "";
}
/**
 * Fills the stored rectangle. As in the other draw methods, the ID must exist and a type mismatch
 * is only logged.
 */
public static String  _drawhotspot(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.drawable.CanvasWrapper _c,int _id,int _color) throws Exception{
int _index = 0;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
_index = _findhotspotindex(_ba,_id);
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_index));
if (!_hs.Type.equals("S")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("677332485","Error in DrawHotSpot, Hot Spot is not a Standard hot spot",anywheresoftware.b4a.keywords.Common.Colors.Cyan);
 };
_c.DrawRect((android.graphics.Rect)(_hs.Rectangle.getObject()),_color,anywheresoftware.b4a.keywords.Common.True,(float) (0));
return "";
}
/**
 * For a record that is not a polygon, this replaces the rectangle, top-left and tag and re-enables
 * the record, keeping its ID and type. Returns the ID on success, -1 for a polygon, and 0 when the
 * ID is absent.
 */
public static int  _edithotspot(anywheresoftware.b4a.BA _ba,int _id,int _px,int _py,int _px1,int _py1,Object _ptag) throws Exception{
int _index = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
int _return = 0;
_index = _findhotspotindex(_ba,_id);
if (_index!=-1) { 
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize(_px,_py,_px1,_py1);
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_index));
if (_hs.Type.equals("P")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("676349451","Cannot edit a Polygon",0);
_return = (int) (-1);
 }else {
_hs.HSXIndex = _px;
_hs.HSYIndex = _py;
_hs.Rectangle = _r;
_hs.Valid = anywheresoftware.b4a.keywords.Common.True;
_hs.Tag = _ptag;
_hs.ID = _id;
// This moves the record to the end of the list; its position does not matter because every ID
// lookup sorts first.
_hotspots.RemoveAt(_index);
_hotspots.Add((Object)(_hs));
_return = _hs.ID;
 };
 }else {
_return = (int) (0);
 };
return _return;
}
public static int  _enablehotspot(anywheresoftware.b4a.BA _ba,int _id) throws Exception{
int _index = 0;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
int _return = 0;
_return = _id;
_index = _findhotspotindex(_ba,_id);
if (_index!=-1) { 
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_index));
_hs.Valid = anywheresoftware.b4a.keywords.Common.True;
 }else {
_return = _index;
 };
return _return;
}
/**
 * Collects each record whose box holds the point and which passes its type test. They come in
 * current list order, which depends on the last sort that ran. Valid is not checked, so disabled
 * records are included. The result is an empty list when nothing matches.
 */
public static anywheresoftware.b4a.objects.collections.List  _findhotspotatpoint(anywheresoftware.b4a.BA _ba,float _x1,float _y1) throws Exception{
anywheresoftware.b4a.objects.collections.List _return = null;
anywheresoftware.b4a.objects.collections.List _empty = null;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
int _t = 0;
int _count = 0;
_return = new anywheresoftware.b4a.objects.collections.List();
_return.Initialize();
_empty = new anywheresoftware.b4a.objects.collections.List();
_empty.Initialize();
_count = _hotspots.getSize();
for (_t = 0; _t < _count; _t++) {
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_t));
if ((_hs.Rectangle.getLeft()<=_x1 && _hs.Rectangle.getRight()>=_x1) && (_hs.Rectangle.getTop()<=_y1 && _hs.Rectangle.getBottom()>=_y1)) { 
switch (BA.switchObjectToInt(_hs.Type,"S","C","P")) {
case 0: {
_return.Add((Object)(_hs));
 break; }
case 1: {
if (_ispointincircle(_ba,_hs.Rectangle,_x1,_y1)) { 
_return.Add((Object)(_hs));
 };
 break; }
case 2: {
// Coordinates are truncated to int for the polygon test, so a point at 4.9 is tested as 4.
if (_ispointinpolygon(_ba,_hs.xCoords.length,_hs.xCoords,_hs.yCoords,(int) (_x1),(int) (_y1))) { 
_return.Add((Object)(_hs));
 };
 break; }
default:
 break;
}
;
 };
 }
return _return.getSize() > 0 ? _return : _empty;
}
/**
 * Walks the list in left-edge order, because every add and edit path sets HSXIndex to the
 * rectangle's left. The result is an enabled record that holds the point. When none does, the
 * result is a blank record with IsInitialized false and null Rectangle and Type.
 */
public static de.fensavio.musicbook.hotspotlib._hotspottype  _findhotspotbyx(anywheresoftware.b4a.BA _ba,float _x,float _y) throws Exception{
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
de.fensavio.musicbook.hotspotlib._hotspottype _nohit = null;
int _t = 0;
int _u = 0;
// The HSXIndex sort runs last, so it sets the order that the scan relies on.
_hotspots.SortType("HSYIndex",anywheresoftware.b4a.keywords.Common.True);
_hotspots.SortType("HSXIndex",anywheresoftware.b4a.keywords.Common.True);
// Returned when no hot spot matches
_nohit = new de.fensavio.musicbook.hotspotlib._hotspottype();
_t = (int) (0);
while (_t<_hotspots.getSize()) {
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_t));
// Disabled records are passed over before their left edge is looked at.
if (!_hs.Valid) { 
_t = (int) (_t+1);
continue;
 };
// Sorted by x, so no later hot spot can contain x
if (_hs.Rectangle.getLeft()>_x) { 
return _nohit;
 };
// Entries from t on are scanned while their left edge is at most x; the first enabled one that
// holds the point is the result.
if (_hs.Rectangle.getLeft()<=_x && _hs.Rectangle.getRight()>=_x) { 
// Example: for x=15 with (left,right) pairs (0,10) then (5,20), the first box ends before 15 and
// is skipped. The inner loop starts at the second, checks y and the type test, and returns that
// record if both pass.
_u = (int) (0);
while (_t+_u<_hotspots.getSize() && _hs.Rectangle.getLeft()<=_x) {
if (_hs.Valid && _hs.Rectangle.getRight()>=_x && _hs.Rectangle.getTop()<=_y && _hs.Rectangle.getBottom()>=_y) { 
switch (BA.switchObjectToInt(_hs.Type,"S","C","P")) {
case 0: {
return _hs; }
case 1: {
if (_ispointincircle(_ba,_hs.Rectangle,_x,_y)) { 
return _hs;
 };
break; }
case 2: {
if (_ispointinpolygon(_ba,_hs.xCoords.length,_hs.xCoords,_hs.yCoords,(int) (_x),(int) (_y))) { 
return _hs;
 };
break; }
default:
 break;
}
;
 };
_u = (int) (_u+1);
if (_t+_u<_hotspots.getSize()) { 
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get((int) (_t+_u)));};
}
;
// The entry that stopped the inner loop has its left edge past x, and so does every later entry in
// this order, so the extra outer step skipping it loses nothing.
_t = (int) (_t+_u);
 };
_t = (int) (_t+1);
}
;
return _nohit;
}
/**
 * Returns a blank record with IsInitialized false on no hit, and leaves the list sorted by
 * ascending ID.
 */
public static de.fensavio.musicbook.hotspotlib._hotspottype  _findfirsthotspotatpoint(anywheresoftware.b4a.BA _ba,float _x,float _y) throws Exception{
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
de.fensavio.musicbook.hotspotlib._hotspottype _nohit = null;
int _t = 0;
int _count = 0;
// Ascending ID order makes the oldest enabled hot spot that holds the point win where several
// overlap.
_hotspots.SortType("ID",anywheresoftware.b4a.keywords.Common.True);
_nohit = new de.fensavio.musicbook.hotspotlib._hotspottype();
_count = _hotspots.getSize();
for (_t = 0; _t < _count; _t++) {
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_t));
if (_hs.Valid && (_hs.Rectangle.getLeft()<=_x && _hs.Rectangle.getRight()>=_x) && (_hs.Rectangle.getTop()<=_y && _hs.Rectangle.getBottom()>=_y)) { 
switch (BA.switchObjectToInt(_hs.Type,"S","C","P")) {
case 0: {
return _hs; }
case 1: {
if (_ispointincircle(_ba,_hs.Rectangle,_x,_y)) { 
return _hs;
 };
break; }
case 2: {
if (_ispointinpolygon(_ba,_hs.xCoords.length,_hs.xCoords,_hs.yCoords,(int) (_x),(int) (_y))) { 
return _hs;
 };
break; }
default:
 break;
}
;
 };
 }
return _nohit;
}
public static de.fensavio.musicbook.hotspotlib._hotspottype  _findlasthotspotatpoint(anywheresoftware.b4a.BA _ba,float _x,float _y) throws Exception{
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
de.fensavio.musicbook.hotspotlib._hotspottype _nohit = null;
int _t = 0;
int _count = 0;
// This mirrors the first-hit search with IDs descending, so the newest enabled match wins. For
// example, if IDs 2 and 5 both hold the point, 5 is returned here and 2 by
// _findfirsthotspotatpoint. The list is left in descending order.
_hotspots.SortType("ID",anywheresoftware.b4a.keywords.Common.False);
_nohit = new de.fensavio.musicbook.hotspotlib._hotspottype();
_count = _hotspots.getSize();
for (_t = 0; _t < _count; _t++) {
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_t));
if (_hs.Valid && (_hs.Rectangle.getLeft()<=_x && _hs.Rectangle.getRight()>=_x) && (_hs.Rectangle.getTop()<=_y && _hs.Rectangle.getBottom()>=_y)) { 
switch (BA.switchObjectToInt(_hs.Type,"S","C","P")) {
case 0: {
return _hs; }
case 1: {
if (_ispointincircle(_ba,_hs.Rectangle,_x,_y)) { 
return _hs;
 };
break; }
case 2: {
if (_ispointinpolygon(_ba,_hs.xCoords.length,_hs.xCoords,_hs.yCoords,(int) (_x),(int) (_y))) { 
return _hs;
 };
break; }
default:
 break;
}
;
 };
 }
return _nohit;
}
/**
 * Returns the list position of the record with the given ID, or -1 for an empty list or an absent
 * ID. The search narrows to the first position whose ID is not below the target, then checks for
 * an exact match.
 */
public static int  _findhotspotindex(anywheresoftware.b4a.BA _ba,int _id1) throws Exception{
int _lowerbound = 0;
int _upperbound = 0;
int _index = 0;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
// Binary search over the list sorted by ID
_hotspots.SortType("ID",anywheresoftware.b4a.keywords.Common.True);
_lowerbound = (int) (0);
_upperbound = (int) (_hotspots.getSize()-1);
if (_upperbound<0) { 
return (int) (-1);
 };
// The midpoint is computed in double and truncated by the cast, so it rounds down. Trace for IDs
// 0..4 and target 3: bounds 0,4 pick 2; ID 2 is below 3, so lower becomes 3; the midpoint of 3,4
// is 3; ID 3 is not below, so upper becomes 3; the loop ends and 3 is returned.
_index = (int) (_lowerbound+(_upperbound-_lowerbound)/(double)2);
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_index));
while (_lowerbound<_upperbound) {
if (_hs.ID<_id1) { 
_lowerbound = (int) (_index+1);
 }else {
_upperbound = _index;
 };
_index = (int) (_lowerbound+(_upperbound-_lowerbound)/(double)2);
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_index));
 }
;
// The loop only ends with both bounds equal, so the ID comparison is what decides.
if (_hs.ID==_id1 && _upperbound==_lowerbound) { 
return _lowerbound;
 }
// Could not find the item
return (int) (-1);
}
/**
 * Returns the stored RectWrapper itself, so changing it moves the hot spot. The ID must exist.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper  _gethotspotrect(anywheresoftware.b4a.BA _ba,int _id1) throws Exception{
return ((de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_findhotspotindex(_ba,_id1)))).Rectangle;
}
/**
 * Returns the record as text, or the string -1 when the ID is absent. Type and vertices are not
 * included.
 */
public static String  _hotspotinfo(anywheresoftware.b4a.BA _ba,int _id) throws Exception{
int _index = 0;
de.fensavio.musicbook.hotspotlib._hotspottype _hs = null;
String _return = "";
_index = _findhotspotindex(_ba,_id);
if (_index!=-1) { 
_hs = (de.fensavio.musicbook.hotspotlib._hotspottype)(_hotspots.Get(_index));
_return = "ID "+BA.NumberToString(_hs.ID)+" "+"X "+BA.NumberToString(_hs.HSXIndex)+" "+"Y "+BA.NumberToString(_hs.HSYIndex)+" "+"Rect "+BA.ObjectToString(_hs.Rectangle)+" "+"Valid "+BA.ObjectToString(_hs.Valid)+" "+"Tag "+BA.ObjectToString(_hs.Tag);
 }else {
_return = BA.NumberToString(_index);
 };
return _return;
}
/**
 * Produces the same text as _hotspotinfo for a record already in hand, with no lookup and no sort.
 */
public static String  _hotspottostring(anywheresoftware.b4a.BA _ba,de.fensavio.musicbook.hotspotlib._hotspottype _hs) throws Exception{
return "ID "+BA.NumberToString(_hs.ID)+" "+"X "+BA.NumberToString(_hs.HSXIndex)+" "+"Y "+BA.NumberToString(_hs.HSYIndex)+" "+"Rect "+BA.ObjectToString(_hs.Rectangle)+" "+"Valid "+BA.ObjectToString(_hs.Valid)+" "+"Tag "+BA.ObjectToString(_hs.Tag);
}
public static boolean  _isinitialized(anywheresoftware.b4a.BA _ba) throws Exception{
return _moduleinitialized;
}
/**
 * Ignores the height, matching the square that _addcirclehotspot builds. For example, rect
 * 10,20,50,60 has centre 30,40 and radius 20. The point (45,40) is 15 away and inside; (48,56) is
 * about 24.1 away and outside, although it lies in the box.
 */
public static boolean  _ispointincircle(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r,float _x,float _y) throws Exception{
double _squareddistance = 0;
boolean _return = false;
_return = anywheresoftware.b4a.keywords.Common.False;
// Squared distance from the centre; the circle's radius is half the rectangle width
_squareddistance = (anywheresoftware.b4a.keywords.Common.Power(_x-_r.getCenterX(),2.0)+anywheresoftware.b4a.keywords.Common.Power(_y-_r.getCenterY(),2.0));
if ((float) anywheresoftware.b4a.keywords.Common.Sqrt(_squareddistance)<=((_r.getRight()-_r.getLeft())/2.0)) { 
_return = anywheresoftware.b4a.keywords.Common.True;
 };
return _return;
}
/**
 * Uses the first _n vertices of both arrays. With _n at 0 the loop does not run and the result is
 * false.
 */
public static boolean  _ispointinpolygon(anywheresoftware.b4a.BA _ba,int _n,int[] _x,int[] _y,int _xx,int _yy) throws Exception{
int _i = 0;
int _j = 0;
boolean _inside = false;
// Ray casting: toggle for every edge crossed by a ray from the point
_inside = false;
_j = (int) (_n-1);
for (_i = 0; _i <= _n-1; _i++) {
// The division runs only when the two y values lie on opposite sides of yy, so they differ and it
// cannot divide by zero. Trace for triangle (0,0),(10,0),(5,8) and point (5,4): edge 2-0 crosses
// at x 2.5, left of the point. Edge 0-1 does not straddle. Edge 1-2 crosses at 7.5, right of the
// point, so inside ends true.
if ((_y[_i]>_yy) != (_y[_j]>_yy) && _xx<(double) ((_x[_j]-_x[_i])*(_yy-_y[_i]))/(_y[_j]-_y[_i])+_x[_i]) {
_inside = anywheresoftware.b4a.keywords.Common.Not(_inside);
 };
_j = _i;
 }
return _inside;
}
/**
 * Runs when the module loads: it creates the list object, which _initialize must still initialize,
 * and clears the flag.
 */
public static String  _process_globals() throws Exception{
_hotspots = new anywheresoftware.b4a.objects.collections.List();
_moduleinitialized = false;
return "";
}
/**
 * Record for one hot spot. HSXIndex and HSYIndex hold the box's left and top, Rectangle holds the
 * box every point test checks first, and Valid is the enabled flag. Tag holds caller data, Type
 * holds the code S, C or P, and xCoords and yCoords hold polygon vertices. A record built without
 * Initialize, as the searches return on no hit, keeps IsInitialized false and null references.
 */
public static class _hotspottype {
public int HSXIndex;
public int HSYIndex;
public int ID;
public boolean IsInitialized;
public CanvasWrapper.RectWrapper Rectangle;
public Object Tag;
public String Type;
public boolean Valid;
public int[] xCoords;
public int[] yCoords;
public void Initialize() {
IsInitialized = true;
ID = 0;
HSXIndex = 0;
HSYIndex = 0;
Rectangle = new CanvasWrapper.RectWrapper();
Valid = false;
Tag = new Object();
Type = "";
xCoords = new int[0];
yCoords = new int[0];
}
/**
 * Lets B4A logging print the record's fields, as _addhotspotfromrect does.
 */
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
}
