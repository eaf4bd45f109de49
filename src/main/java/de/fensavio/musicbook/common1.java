/*
 * Shared static helpers for the app's screens: SQLite access to the current Mandant's MusicBook.db
 * and to Repertoires.db, lookups of the selected list row, language setup, file and folder checks,
 * and resizing or styling of views. All shared state lives in fields of the main module, reached
 * through mostCurrent._mainModule: the open database, mandantnr, aktsprache, selecteditems, the
 * folder paths and fontscale. _opendatabase must run before any helper that queries main's
 * database, and it reads mandantnr, which _loadmandant may reset to 1. The selection helpers and
 * _selectbypk treat list position n as SQLite rowid n+1, matching the one item per row that
 * _filllistview adds.
 */
package de.fensavio.musicbook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.TabHostWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.locale.AHTranslator;

import flm.b4a.betterdialogs.BetterDialogs;
import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.util.Arrays;

public class common1 {
/**
 * Single instance through which every static method reaches the other modules' state.
 */
private static common1 mostCurrent = new common1();
public static Object getObject() {
		// This is a code module with no wrapped object, so asking for one always fails.
		throw new RuntimeException("Code module does not support this method.");}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Of these module references, the methods in this file read only _mainModule.
 */
public de.fensavio.musicbook.main _mainModule = null;
public de.fensavio.musicbook.activityplappend _activityplappendModule = null;
public de.fensavio.musicbook.dateiuebertragung _dateiuebertragungModule = null;
public de.fensavio.musicbook.camera2 _camera2Module = null;
public de.fensavio.musicbook.qrclient _qrclientModule = null;
public de.fensavio.musicbook.editor _editorModule = null;
public de.fensavio.musicbook.midibearbeiten _midibearbeitenModule = null;
public de.fensavio.musicbook.starter _starterModule = null;
public de.fensavio.musicbook.qrserver _qrserverModule = null;
public de.fensavio.musicbook.anzeigehandbuch _anzeigehandbuchModule = null;
public de.fensavio.musicbook.bildvorschau _bildvorschauModule = null;
public de.fensavio.musicbook.kamera _kameraModule = null;
public de.fensavio.musicbook.privpolicy _privpolicyModule = null;
public de.fensavio.musicbook.repertoires _repertoiresModule = null;
public de.fensavio.musicbook.lyricsanzeige _lyricsanzeigeModule = null;
public de.fensavio.musicbook.rtftext _rtftextModule = null;
public de.fensavio.musicbook.midifile _midifileModule = null;
public de.fensavio.musicbook.dummyfiles _dummyfilesModule = null;
public de.fensavio.musicbook.rtfimport _rtfimportModule = null;
public de.fensavio.musicbook.hotspotlib _hotspotlibModule = null;

// ">>>name" adds name to the selection, "<<<name" removes it
public static String  _toggleselection(anywheresoftware.b4a.BA _ba,String _foldername) throws Exception{
// Declared outside the loop, so after the loop it holds the position where the name was found, or
// size when it was not found.
int _index = 0;
// Both prefix checks take the first three characters unconditionally, so the argument must be at
// least three characters long.
if ((_foldername.substring((int) (0),(int) (3))).equals(">>>")) { 
String _name = _foldername.substring((int) (3));
// Adding does not check for duplicates, so a name added twice needs two "<<<" calls to disappear
// completely.
mostCurrent._mainModule._selecteditems.Add(_name);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._mainModule._translation.GetText("715")+_name),true);
 };
if ((_foldername.substring((int) (0),(int) (3))).equals("<<<")) { 
String _name = _foldername.substring((int) (3));
int _last = mostCurrent._mainModule._selecteditems.getSize()-1;
for (; _index <= _last; _index++) {
// Only the first matching entry is removed, because the loop breaks after RemoveAt and so never
// reads past the shifted list.
if (mostCurrent._mainModule._selecteditems.Get(_index).equals(_name)) { 
mostCurrent._mainModule._selecteditems.RemoveAt(_index);
break;
 };
 }
// The toast is shown even when the name was not in the selection.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._mainModule._translation.GetText("716")+_name),true);
return "";
 };
return "";
}

// Creates the sub folder of the given kind when the path does not exist yet
public static String  _createfolderifmissing(anywheresoftware.b4a.BA _ba,String _path,String _basedir,int _kind) throws Exception{
// The path is split at its last "/", so it must contain one; for example "/sdcard/x/backups" gives
// dir "/sdcard/x" and name "backups".
String _dir = _path.substring(0, _path.lastIndexOf("/"));
String _name = _path.substring(_path.lastIndexOf("/") + 1);
// The kind folder is created under _basedir, not at _path, and the main field is set only when
// _path is missing; for example kind 2 sets main._backupfolder to _basedir + "/backups". Any other
// kind does nothing.
if (Common.Not(File.Exists(_dir, _name))) {
switch (_kind) {
case 1: {
if (Common.Not(File.Exists(_basedir, "mediaFiles"))) {
File.MakeDir(_basedir, "mediaFiles");
 }
mostCurrent._mainModule._mediafolder = File.Combine(_basedir, "mediaFiles");
break; }
case 2: {
if (Common.Not(File.Exists(_basedir, "backups"))) {
File.MakeDir(_basedir, "backups");
 }
mostCurrent._mainModule._backupfolder = File.Combine(_basedir, "backups");
break; }
case 3: {
if (Common.Not(File.Exists(_basedir, "ModifiedMidifiles"))) {
File.MakeDir(_basedir, "ModifiedMidifiles");
 }
mostCurrent._mainModule._modifiedmidifolder = File.Combine(_basedir, "ModifiedMidifiles");
break; }
default:
break;
}
 }
return "";
}

public static String  _deleterecordevents(anywheresoftware.b4a.BA _ba) throws Exception{
// Uses main's shared connection, so _opendatabase must have opened it first.
SQL _sql = mostCurrent._mainModule._database;
// Deletes only the events of the text given by main._currentpk.
_sql.ExecNonQuery("DELETE FROM RecordEvents WHERE TEXT_PK="+BA.NumberToString(mostCurrent._mainModule._currentpk));
return "";
}

public static int  _showmessagebox(anywheresoftware.b4a.BA _ba,String _message,String _title,String _positive,String _cancel,String _negative,Object _icon) throws Exception{
// MsgBox takes the title first and the negative text before the cancel text, so the arguments are
// reordered from this method's parameter list. The button code that MsgBox returns is passed back
// unchanged.
return BetterDialogs.MsgBox(_title, _message, _positive, _negative, _cancel, _icon, _ba);
}

// Reads the query result into a list of string arrays, at most _limit rows when _limit > 0
public static List  _executememorytable(anywheresoftware.b4a.BA _ba,SQL _sql,String _query,String[] _args,int _limit) throws Exception{
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
// A null _args selects the plain query, with no bound parameters.
if (_args != null) {
_cursor.setObject(_sql.ExecQuery2(_query, _args));
 } else {
_cursor.setObject(_sql.ExecQuery(_query));
 }
Common.LogImpl("633095687", "ExecuteMemoryTable: " + _query, 0);
List _table = new List();
_table.Initialize();
// Index of the last row to read; a _limit of zero or less means all rows. Example: _limit 5 with 3
// rows gives Min(5,3)-1 = 2, so rows 0..2 are read.
int _lastrow = (_limit > 0 ? (int) Common.Min(_limit, _cursor.getRowCount()) : _cursor.getRowCount()) - 1;
for (int _row = 0; _row <= _lastrow; _row++) {
_cursor.setPosition(_row);
// Each row becomes its own String array sized to the column count, so callers index the columns by
// their position in the query.
String[] _values = new String[_cursor.getColumnCount()];
Arrays.fill(_values, "");
int _lastcol = _cursor.getColumnCount() - 1;
for (int _col = 0; _col <= _lastcol; _col++) {
_values[_col] = _cursor.GetString2(_col);
 }
_table.Add(_values);
 }
// The cursor is closed only after the last row is copied, so the returned list does not depend on
// it.
_cursor.Close();
return _table;
}

public static boolean  _columnexists(anywheresoftware.b4a.BA _ba,SQL _sql,String _table,String _column) throws Exception{
List _columns = _executememorytable(_ba, _sql, "PRAGMA table_info ('" + _table + "')", (String[]) Common.Null, 0);
int _last = _columns.getSize() - 1;
for (int _i = 0; _i <= _last; _i++) {
// The comparison ignores case, so "art" finds a column named "Art".
if (((String[]) _columns.Get(_i))[1].toLowerCase().equals(_column.toLowerCase())) {
return true;
 }
 }
return false;
}

public static int  _getselectednr(anywheresoftware.b4a.BA _ba,UltimateListViewWrapper _listview,String _table) throws Exception{
int _nr = -1;
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
List _selected = _listview.GetSelectedIDs();
// Returns -1 when the selection list is uninitialized or empty. Otherwise only the first selected
// ID is used.
if (!Common.Not(_selected.IsInitialized()) && _selected.getSize() > 0) {
// Selected IDs are zero-based list positions; adding 1 gives the SQLite rowid, so position 0 reads
// rowid 1.
int _rowid = (int) (BA.ObjectToNumber(_selected.Get(0)) + 1.0);
_cursor.setObject(mostCurrent._mainModule._database.ExecQuery("SELECT * FROM " + _table + " WHERE rowid=" + BA.NumberToString(_rowid)));
_cursor.setPosition(0);
// This reads the "Nr" column, unlike _getselectedpk, which reads "PK".
_nr = _cursor.GetInt("Nr");
_cursor.Close();
 }
return _nr;
}

public static long  _getselectedpk(anywheresoftware.b4a.BA _ba,UltimateListViewWrapper _listview,String _table) throws Exception{
long _pk = -1L;
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
List _selected = _listview.GetSelectedIDs();
// Unlike _getselectednr, this does not check IsInitialized before reading the size.
if (_selected.getSize() > 0) {
int _rowid = (int) (BA.ObjectToNumber(_selected.Get(0)) + 1.0);
_cursor.setObject(mostCurrent._mainModule._database.ExecQuery("SELECT * FROM " + _table + " WHERE rowid=" + BA.NumberToString(_rowid)));
// When no row has that rowid, the result stays -1.
if (_cursor.getRowCount() > 0) {
_cursor.setPosition(0);
// PK is read as an int and widened to long.
_pk = _cursor.GetInt("PK");
 }
_cursor.Close();
 }
return _pk;
}

public static int  _getselectedindex(anywheresoftware.b4a.BA _ba,UltimateListViewWrapper _listview) throws Exception{
List _selected = _listview.GetSelectedIDs();
return !Common.Not(_selected.IsInitialized()) && _selected.getSize() > 0 ? (int) BA.ObjectToNumber(_selected.Get(0)) : -1;
}

public static String  _getselectedtitle(anywheresoftware.b4a.BA _ba,UltimateListViewWrapper _listview,String _table) throws Exception{
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
List _selected = _listview.GetSelectedIDs();
String _title;
if (_selected.getSize() > 0) {
int _rowid = (int) (BA.ObjectToNumber(_selected.Get(0)) + 1.0);
_cursor.setObject(mostCurrent._mainModule._database.ExecQuery("SELECT * FROM " + _table + " WHERE rowid=" + BA.NumberToString(_rowid)));
_cursor.setPosition(0);
_title = _cursor.GetString("Titel");
_cursor.Close();
 } else {
// The fallback text is returned as it stands; _getselectedtitleorempty returns "" in this case
// instead.
_title = "nicht gefunden";
 }
return _title;
}

public static int  _countplaylistheads(anywheresoftware.b4a.BA _ba) throws Exception{
// ExecQuerySingleResult returns the count as a string, which is parsed as a double and then cast
// to int.
return (int) Double.parseDouble(mostCurrent._mainModule._database.ExecQuerySingleResult("SELECT Count(*) FROM sorted_Plkopf"));
}

public static int  _countmandanten(anywheresoftware.b4a.BA _ba) throws Exception{
// Uses its own connection to Repertoires.db in the default external folder, not main's database,
// and closes it before returning.
SQL _sql = new SQL();
_sql.Initialize(File.getDirDefaultExternal(), "Repertoires.db", false);
int _count = (int) Double.parseDouble(_sql.ExecQuerySingleResult("SELECT Count(*) FROM Mandanten"));
_sql.Close();
return _count;
}

public static int  _counttexts(anywheresoftware.b4a.BA _ba) throws Exception{
return (int) Double.parseDouble(mostCurrent._mainModule._database.ExecQuerySingleResult("SELECT Count(*) FROM sortedtexts"));
}

// Sums the texts of all Mandanten databases
public static int  _countalltexts(anywheresoftware.b4a.BA _ba) throws Exception{
SQL _sql = new SQL();
SQL _mandantsql = new SQL();
// One cursor walks Mandanten. A single SQL object is reused for each Mandant's database and is
// closed before it is opened again.
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
_sql.Initialize(File.getDirDefaultExternal(), "Repertoires.db", false);
_cursor.setObject(_sql.ExecQuery("SELECT * FROM Mandanten"));
int _last = _cursor.getRowCount() - 1;
int _total = 0;
for (int _row = 0; _row <= _last; _row++) {
_cursor.setPosition(_row);
try {
int _nr = _cursor.GetInt("Nr");
// Each Mandant's database is at <external>/<Nr>/MusicBook.db, the same layout that _opendatabase
// creates.
_mandantsql.Initialize(File.getDirDefaultExternal() + "/" + BA.NumberToString(_nr), "MusicBook.db", false);
_total = (int) (Double.parseDouble(_mandantsql.ExecQuerySingleResult("SELECT Count(*) FROM Texte")) + _total);
_mandantsql.Close();
 } catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_mandantsql.Close();
 }
 }
_sql.Close();
return _total;
}

public static Object  _loadthemebitmap(anywheresoftware.b4a.BA _ba,String _name) throws Exception{
// For example, name "play" loads "play_flat.png" when main._flatdesign is 1, and "play.png"
// otherwise.
String _file = (mostCurrent._mainModule._flatdesign == 1 ? _name + "_flat" : _name) + ".png";
return Common.LoadBitmap(File.getDirAssets(), _file).getObject();
}

public static long  _getlastpk(anywheresoftware.b4a.BA _ba,String _table) throws Exception{
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
// Sorting by PK descending puts the highest PK in the first row, which is the only row read.
_cursor.setObject(mostCurrent._mainModule._database.ExecQuery("SELECT PK FROM " + _table + " ORDER BY PK DESC"));
_cursor.setPosition(0);
return _cursor.GetLong("PK");
}

// Loads the name of the current Mandant, falling back to Mandant 1
public static String  _loadmandant(anywheresoftware.b4a.BA _ba) throws Exception{
SQL _sql = new SQL();
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
// On first use, the bundled Repertoires.db is copied from the assets to the default external
// folder.
if (Common.Not(File.Exists(File.getDirDefaultExternal(), "Repertoires.db"))) {
String _dirassets = File.getDirAssets();
File.Copy(_dirassets, "Repertoires.db", File.getDirDefaultExternal(), "Repertoires.db");
 }
_sql.Initialize(File.getDirDefaultExternal(), "Repertoires.db", false);
// mandantnr is a string and is joined into the SQL text as it stands.
_cursor.setObject(_sql.ExecQuery("Select * From Mandanten WHERE Nr = " + mostCurrent._mainModule._mandantnr));
if (_cursor.getRowCount() == 0) {
// When the stored number has no row, main._mandantnr itself is reset to "1" before the query runs
// again, so this depends on Mandant 1 existing.
mostCurrent._mainModule._mandantnr = BA.NumberToString(1);
_cursor.setObject(_sql.ExecQuery("Select * From Mandanten WHERE Nr = " + mostCurrent._mainModule._mandantnr));
 }
_cursor.setPosition(0);
// The result goes into main._mandantname; the method's return value is always "".
mostCurrent._mainModule._mandantname = _cursor.GetString("Name");
_sql.Close();
return "";
}

public static String  _gettitlebypk(anywheresoftware.b4a.BA _ba,long _pk) throws Exception{
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
_cursor.setObject(mostCurrent._mainModule._database.ExecQuery("SELECT * FROM sortedtexts WHERE PK=" + BA.NumberToString(_pk)));
String _title;
if (_cursor.getRowCount() > 0) {
_cursor.setPosition(0);
_title = _cursor.GetString("Titel");
 } else {
// An unknown PK gives an empty title rather than an error.
_title = "";
 }
_cursor.Close();
return _title;
}

// Maps the display rotation to a screen orientation value
public static int  _getorientation(anywheresoftware.b4a.BA _ba) throws Exception{
Reflection _reflection = new Reflection();
// Reaches the window service through reflection, starting from the process context, to read the
// display rotation value 0 to 3.
_reflection.Target = _reflection.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_reflection.Target = _reflection.RunMethod2("getSystemService", "window", "java.lang.String");
_reflection.Target = _reflection.RunMethod("getDefaultDisplay");
int _rotation = (int) BA.ObjectToNumber(_reflection.RunMethod("getRotation"));
int _portrait;
// The screen counts as portrait when 100% of its height is greater than 100% of its width in the
// current orientation.
if (Common.PerYToCurrent(100.0F, _ba) > Common.PerXToCurrent(100.0F, _ba)) {
_portrait = 1;
 } else {
_portrait = 0;
 }
int _orientation;
// The result depends on both rotation and shape. Example: rotation 1 on a portrait-shaped screen
// gives 9, and on a landscape-shaped screen gives 0; rotation 2 gives 9 or 8. Unknown rotations
// give 0.
switch (_rotation) {
case 0:
_orientation = _portrait != 0 ? 1 : 0;
break;
case 1:
_orientation = _portrait != 0 ? 9 : 0;
break;
case 2:
_orientation = _portrait != 0 ? 9 : 8;
break;
case 3:
_orientation = _portrait != 0 ? 1 : 8;
break;
default:
_orientation = 0;
break;
}
return _orientation;
}

// Current date and time as yyyy-MM-dd_HH-mm-ss
public static String  _gettimestamp(anywheresoftware.b4a.BA _ba) throws Exception{
// Every part is taken from the same _now, so all the fields belong to one moment.
long _now = DateTime.getNow();
String _year = BA.NumberToString(DateTime.GetYear(_now));
// NumberFormat with at least 2 integer digits and 0 decimals pads with zeros, so month 3 becomes
// "03". The year is not padded.
String _month = Common.NumberFormat(DateTime.GetMonth(_now), 2, 0);
String _day = Common.NumberFormat(DateTime.GetDayOfMonth(_now), 2, 0);
String _hour = Common.NumberFormat(DateTime.GetHour(_now), 2, 0);
String _minute = Common.NumberFormat(DateTime.GetMinute(_now), 2, 0);
return _year + "-" + _month + "-" + _day + "_" + _hour + "-" + _minute + "-" + Common.NumberFormat(DateTime.GetSecond(_now), 2, 0);
}

public static String  _getselectedtitleorempty(anywheresoftware.b4a.BA _ba,UltimateListViewWrapper _listview,String _table) throws Exception{
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
List _selected = _listview.GetSelectedIDs();
String _title;
if (_selected.getSize() > 0) {
int _rowid = (int) (BA.ObjectToNumber(_selected.Get(0)) + 1.0);
_cursor.setObject(mostCurrent._mainModule._database.ExecQuery("SELECT * FROM " + _table + " WHERE rowid=" + BA.NumberToString(_rowid)));
_cursor.setPosition(0);
_title = _cursor.GetString("Titel");
 } else {
_title = "";
 }
return _title;
}

// False when the name contains a character not allowed in file names
public static boolean  _isvalidfilename(anywheresoftware.b4a.BA _ba,String _name) throws Exception{
boolean _valid = true;
// Nine forbidden characters; Chr(34) is the double quote. The inner loop's bound of 8 covers
// exactly these nine.
char[] _forbidden = {BA.ObjectToChar("\\"), BA.ObjectToChar("/"), BA.ObjectToChar(":"), BA.ObjectToChar("*"),
BA.ObjectToChar("?"), Common.Chr(34), BA.ObjectToChar("<"), BA.ObjectToChar(">"), BA.ObjectToChar("|")};
// An empty name has no characters to check, so it counts as valid.
int _last = _name.length() - 1;
for (int _i = 0; _i <= _last; _i++) {
char _ch = _name.charAt(_i);
for (int _j = 0; _j <= 8; _j++) {
if (_ch == _forbidden[_j]) {
_valid = false;
// The break leaves only the inner loop. The outer loop keeps scanning, but _valid never returns to
// true.
break;
 }
 }
 }
return _valid;
}

// Loads the language list and picks the current language (stored, phone or "en")
public static String  _initlanguage(anywheresoftware.b4a.BA _ba,String _phonelanguage,AHTranslator _translator) throws Exception{
boolean _phonelanguagefound = true;
SQL _sql = new SQL();
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
try {
// If lang.db cannot be opened, the exception is recorded and _sql stays uninitialized, and the
// language falls back to "en" below.
_sql.Initialize(File.getDirInternal(), "lang.db", false);
 } catch (Exception e) {
(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
 }
if (Common.Not(_sql.IsInitialized())) {
mostCurrent._mainModule._aktsprache = "en";
Common.LogImpl("630867470", "DB nicht ge\u00f6ffnet", 0);
 } else {
_cursor.setObject(_sql.ExecQuery("SELECT * FROM languages"));
if (_cursor.getRowCount() == 0) {
mostCurrent._mainModule._aktsprache = "en";
Common.LogImpl("630867477", "DB ge\u00f6ffnet, aber leer", 0);
 } else {
mostCurrent._mainModule._sprachen.Clear();
int _last = _cursor.getRowCount() - 1;
boolean _currentfound = false;
for (int _row = 0; _row <= _last; _row++) {
_cursor.setPosition(_row);
main._tsprache _language = new main._tsprache();
_language.country = _cursor.GetString("country");
_language.banner = _cursor.GetBlob("banner");
_language.sprache = _cursor.GetString("lang");
mostCurrent._mainModule._sprachen.Add(_language);
String _country = _cursor.GetString("country");
// The stored language is matched against the "country" column, not against "lang".
if (_country.equals(mostCurrent._mainModule._aktsprache)) {
Common.LogImpl("630867495", "aktSprache gefunden", 0);
_currentfound = true;
 }
 }
if (Common.Not(_currentfound)) {
Common.LogImpl("630867500", "aktSprache nicht gefunden", 0);
int _lastrow = _cursor.getRowCount() - 1;
int _row = 0;
// Linear search for the phone language; running past the last row marks it as not found and leads
// to "en".
while (true) {
if (_row > _lastrow) {
_phonelanguagefound = false;
break;
 }
_cursor.setPosition(_row);
if (_cursor.GetString("country").equals(_phonelanguage)) {
break;
 }
_row++;
 }
if (Common.Not(_phonelanguagefound)) {
mostCurrent._mainModule._aktsprache = "en";
Common.LogImpl("630867512", "Telefonsprache nicht gefunden", 0);
 } else {
mostCurrent._mainModule._aktsprache = _phonelanguage;
Common.LogImpl("630867516", "aktSprache auf Telefon gestellt", 0);
 }
 }
 }
 }
_sql.Close();
Common.LogImpl("630867523", mostCurrent._mainModule._aktsprache, 0);
String _dirassets = File.getDirAssets();
if (Common.Not(File.Exists(_dirassets, "texte_" + mostCurrent._mainModule._aktsprache + ".lng"))) {
Common.LogImpl("630867527", "Sprachdatei zu " + mostCurrent._mainModule._aktsprache + " nicht vorhanden, wechsle zu en", 0);
mostCurrent._mainModule._aktsprache = "en";
 }
// The translator is initialized even when the database could not be opened, using the language
// chosen above.
_translator.Initialize2(_dirassets, "texte", mostCurrent._mainModule._aktsprache);
return "";
}

// True when the view's class matches the given type name
public static boolean  _isviewtype(anywheresoftware.b4a.BA _ba,ConcreteViewWrapper _view,String _type) throws Exception{
boolean _match = true;
// The type name is upper-cased first, so "label" and "Label" both match. Keys must be spelled
// exactly as listed, including "TOOGLEBUTTON", and an unknown key gives false.
switch (BA.switchObjectToInt(_type.toUpperCase(), "LABEL", "CHECKBOX", "EDITTEXT", "BUTTON", "RADIOBUTTON",
"PROGRESSBAR", "SEEKBAR", "TABHOST", "TOOGLEBUTTON", "WEBVIEW", "IMAGEVIEW", "AUTOCOMPLETEEDITTEXT")) {
case 0:
// GetType gives the exact class name, so subclasses do not match: a Button is not reported as
// "LABEL" even though Button extends TextView.
if (Common.GetType(_view.getObject()).equals("android.widget.TextView")) {
return _match;
 }
break;
case 1:
if (Common.GetType(_view.getObject()).equals("android.widget.CheckBox")) {
return _match;
 }
break;
case 2:
if (Common.GetType(_view.getObject()).equals("android.widget.EditText")) {
return _match;
 }
break;
case 3:
if (Common.GetType(_view.getObject()).equals("android.widget.Button")) {
return _match;
 }
break;
case 4:
if (Common.GetType(_view.getObject()).equals("android.widget.RadioButton")) {
return _match;
 }
break;
case 5:
if (Common.GetType(_view.getObject()).equals("android.widget.ProgressBar")) {
return _match;
 }
break;
case 6:
if (Common.GetType(_view.getObject()).equals("android.widget.SeekBar")) {
return _match;
 }
break;
case 7:
if (Common.GetType(_view.getObject()).equals("android.widget.TabHost")) {
return _match;
 }
break;
case 8:
if (Common.GetType(_view.getObject()).equals("android.widget.ToggleButton")) {
return _match;
 }
break;
case 9:
if (Common.GetType(_view.getObject()).equals("android.webkit.WebView")) {
return _match;
 }
break;
case 10:
if (Common.GetType(_view.getObject()).equals("android.widget.ImageView")) {
return _match;
 }
break;
case 11:
if (Common.GetType(_view.getObject()).equals("android.widget.AutoCompleteTextView")) {
return _match;
 }
break;
default:
break;
}
return false;
}

public static long  _getpkbynr(anywheresoftware.b4a.BA _ba,UltimateListViewWrapper _listview,String _table,int _nr) throws Exception{
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
// Looks up by the "Nr" column, and only the first matching row is read. The list view argument is
// not used for the lookup.
_cursor.setObject(mostCurrent._mainModule._database.ExecQuery("SELECT * FROM " + _table + " WHERE Nr=" + BA.NumberToString(_nr)));
long _pk;
if (_cursor.getRowCount() > 0) {
_cursor.setPosition(0);
_pk = _cursor.GetInt("PK");
_cursor.Close();
 } else {
_cursor.Close();
_pk = -1L;
 }
return _pk;
}

// PK of the selected row, only when its Art is 1
public static long  _getselectedpkwithart(anywheresoftware.b4a.BA _ba,UltimateListViewWrapper _listview,String _table) throws Exception{
long _pk = -1L;
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
List _selected = _listview.GetSelectedIDs();
if (_selected.getSize() > 0) {
int _rowid = (int) (BA.ObjectToNumber(_selected.Get(0)) + 1.0);
_cursor.setObject(mostCurrent._mainModule._database.ExecQuery("SELECT * FROM " + _table + " WHERE rowid=" + BA.NumberToString(_rowid)));
_cursor.setPosition(0);
// A selected row whose Art is not 1 leaves the result at -1, the same as no selection.
if (_cursor.GetInt("Art") == 1) {
_pk = _cursor.GetInt("PK");
 }
_cursor.Close();
 }
return _pk;
}

// Prepares the Mandant folder, opens its database and adds missing columns
public static String  _opendatabase(anywheresoftware.b4a.BA _ba) throws Exception{
String _dirdefaultexternal = File.getDirDefaultExternal();
// Creates <external>/<mandantnr> and its Playlists subfolder before the database is copied into
// that folder.
if (Common.Not(File.IsDirectory(_dirdefaultexternal, mostCurrent._mainModule._mandantnr))) {
File.MakeDir(_dirdefaultexternal, mostCurrent._mainModule._mandantnr);
 }
if (Common.Not(File.IsDirectory(_dirdefaultexternal + "/" + mostCurrent._mainModule._mandantnr, "Playlists"))) {
File.MakeDir(_dirdefaultexternal + "/" + mostCurrent._mainModule._mandantnr, "Playlists");
 }
// A Mandant without a database gets a copy of the bundled MusicBook.db from the assets.
if (Common.Not(File.Exists(_dirdefaultexternal + "/" + mostCurrent._mainModule._mandantnr, "MusicBook.db"))) {
String _dirassets = File.getDirAssets();
File.Copy(_dirassets, "MusicBook.db", _dirdefaultexternal + "/" + mostCurrent._mainModule._mandantnr, "MusicBook.db");
 }
// The shared connection is closed before it is initialized again on the new path, so switching
// Mandant does not leave the old file open.
if (mostCurrent._mainModule._database.IsInitialized()) {
mostCurrent._mainModule._database.Close();
 }
SQL _sql = mostCurrent._mainModule._database;
_sql.Initialize(_dirdefaultexternal + "/" + mostCurrent._mainModule._mandantnr, "MusicBook.db", false);
// Adds the columns that older databases lack, each one only if absent. A failing ALTER is recorded
// and skipped, so the remaining columns are still tried.
if (Common.Not(_columnexists(_ba, mostCurrent._mainModule._database, "Texte", "Art"))) {
try {
// SQLite allows a NOT NULL column to be added only with a default, which is why the NOT NULL
// columns carry DEFAULT 0.
mostCurrent._mainModule._database.ExecNonQuery("ALTER TABLE Texte ADD COLUMN Art INTEGER NOT NULL DEFAULT 0");
 } catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
 }
 }
if (Common.Not(_columnexists(_ba, mostCurrent._mainModule._database, "Texte", "MP3Pfad"))) {
try {
mostCurrent._mainModule._database.ExecNonQuery("ALTER TABLE Texte ADD COLUMN MP3Pfad TEXT");
 } catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
 }
 }
if (Common.Not(_columnexists(_ba, mostCurrent._mainModule._database, "Texte", "MP3Name"))) {
try {
mostCurrent._mainModule._database.ExecNonQuery("ALTER TABLE Texte ADD COLUMN MP3Name TEXT");
 } catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
 }
 }
if (Common.Not(_columnexists(_ba, mostCurrent._mainModule._database, "RecordEvents", "Wert2"))) {
try {
mostCurrent._mainModule._database.ExecNonQuery("ALTER TABLE RecordEvents ADD COLUMN Wert2 INTEGER");
 } catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
 }
 }
if (Common.Not(_columnexists(_ba, mostCurrent._mainModule._database, "Texte", "BlobLyr"))) {
try {
mostCurrent._mainModule._database.ExecNonQuery("ALTER TABLE Texte ADD COLUMN BlobLyr BLOB");
 } catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
 }
 }
if (Common.Not(_columnexists(_ba, mostCurrent._mainModule._database, "Texte", "XF"))) {
try {
mostCurrent._mainModule._database.ExecNonQuery("ALTER TABLE Texte ADD COLUMN XF INTEGER NOT NULL DEFAULT 0");
 } catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
 }
 }
if (Common.Not(_columnexists(_ba, mostCurrent._mainModule._database, "Texte", "UseLyrics"))) {
try {
mostCurrent._mainModule._database.ExecNonQuery("ALTER TABLE Texte ADD COLUMN UseLyrics INTEGER NOT NULL DEFAULT 0");
 } catch (Exception e) {
(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
 }
 }
return "";
}

// Checks for an IPv4-like address of at most 15 chars with three dots, excluding 127.0.0.1
public static boolean  _isvalidip(anywheresoftware.b4a.BA _ba,String _address) throws Exception{
int _length = _address.length();
boolean _valid;
if (_length > 15) {
_valid = false;
 } else {
int _last = _length - 1;
int _dots = 0;
for (int _i = 0; _i <= _last; _i++) {
if (_address.charAt(_i) == BA.ObjectToChar(".")) {
_dots++;
 }
 }
// Only the dot count, the last character and the loopback text are checked. An empty string has 0
// dots and fails before charAt(_length - 1) is reached.
_valid = _dots == 3 ? _address.charAt(_length - 1) != BA.ObjectToChar(".") ? !_address.equals("127.0.0.1") : false : false;
 }
return _valid;
}

// Switches off the all-caps style of the tab titles
public static String  _disabletaballcaps(anywheresoftware.b4a.BA _ba,TabHostWrapper _tabhost) throws Exception{
// TextView.setAllCaps exists from Android API level 14, so older devices are left as they are.
if (Phone.getSdkVersion() >= 14) {
JavaObject _tabhostobject = new JavaObject();
_tabhostobject.setObject(_tabhost.getObject());
PanelWrapper _tabwidget = new PanelWrapper();
// getTabWidget is called through JavaObject to get the container holding the tab title views.
_tabwidget.setObject((ViewGroup) _tabhostobject.RunMethod("getTabWidget", (Object[]) Common.Null));
ConcreteViewWrapper _view = new ConcreteViewWrapper();
BA.IterableList _views = _tabwidget.GetAllViewsRecursive();
int _size = _views.getSize();
for (int _i = 0; _i < _size; _i++) {
_view.setObject((View) _views.Get(_i));
// Every TextView found at any depth below the tab widget gets setAllCaps(false).
if (_view.getObjectOrNull() instanceof TextView) {
JavaObject _textview = new JavaObject();
_textview.setObject(_view.getObject());
_textview.RunMethod("setAllCaps", new Object[]{false});
 }
 }
 }
return "";
}

public static String _process_globals() throws Exception {
return "";
}

// Parses a value in 0..127, shows a message and returns -1 otherwise
public static int  _parsemidivalue(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
int _value;
if (Common.IsNumber(_text.trim())) {
// The cast truncates decimals, so "64.7" becomes 64. Values outside 0..127, for example "200",
// show the message and give -1.
_value = (int) Double.parseDouble(_text.trim());
if (_value < 0 || _value > 127) {
String _prefix = mostCurrent._mainModule._translation.GetText("600");
String _trimmed = _text.trim();
String _message = _prefix + _trimmed + mostCurrent._mainModule._translation.GetText("601");
String _title = mostCurrent._mainModule._translation.GetText("13");
_showmessagebox(_ba, _message, _title, mostCurrent._mainModule._translation.GetText("1"), "", "", Common.Null);
_value = -1;
 }
 } else {
String _prefix = mostCurrent._mainModule._translation.GetText("600");
// In this branch the message shows the text as entered, untrimmed, whereas the range branch shows
// the trimmed text.
String _message = _prefix + _text + mostCurrent._mainModule._translation.GetText("601");
String _title = mostCurrent._mainModule._translation.GetText("13");
_showmessagebox(_ba, _message, _title, mostCurrent._mainModule._translation.GetText("1"), "", "", Common.Null);
_value = -1;
 }
return _value;
}

// Scales the panel and all its child views; text size uses the smaller factor
public static String  _scalepanel(anywheresoftware.b4a.BA _ba,PanelWrapper _panel,float _scalex,float _scaley,int _textsize) throws Exception{
float _newtextsize;
// Example: text size 16 with scalex 1.5 and scaley 1.2 gives 16 * 1.2 = 19.2.
if (_scalex < _scaley) {
_newtextsize = _textsize * _scalex;
 } else {
_newtextsize = _textsize * _scaley;
 }
_panel.setWidth((int) (_panel.getWidth() * _scalex));
_panel.setHeight((int) (_panel.getHeight() * _scaley));
ConcreteViewWrapper _view = new ConcreteViewWrapper();
// GetAllViewsRecursive includes nested views. Each view's left and top are relative to its parent,
// so scaling every view once keeps nested layouts in proportion.
BA.IterableList _views = _panel.GetAllViewsRecursive();
int _size = _views.getSize();
for (int _i = 0; _i < _size; _i++) {
_view.setObject((View) _views.Get(_i));
// EditText and Button both extend TextView, so they are tested before the TextView branch to reach
// their own wrappers.
if (_view.getObjectOrNull() instanceof EditText) {
EditTextWrapper _edittext = new EditTextWrapper();
_edittext.setObject((EditText) _view.getObject());
_edittext.setTextSize(_newtextsize);
// The int casts truncate, so rounding losses add up when a panel is scaled repeatedly.
_edittext.setLeft((int) (_edittext.getLeft() * _scalex));
_edittext.setWidth((int) (_edittext.getWidth() * _scalex));
_edittext.setTop((int) (_edittext.getTop() * _scaley));
_edittext.setHeight((int) (_edittext.getHeight() * _scaley));
 } else if (_view.getObjectOrNull() instanceof Button) {
ButtonWrapper _button = new ButtonWrapper();
_button.setObject((Button) _view.getObject());
_button.setTextSize(_newtextsize);
_button.setLeft((int) (_button.getLeft() * _scalex));
_button.setWidth((int) (_button.getWidth() * _scalex));
_button.setTop((int) (_button.getTop() * _scaley));
_button.setHeight((int) (_button.getHeight() * _scaley));
 } else if (_view.getObjectOrNull() instanceof TextView) {
LabelWrapper _label = new LabelWrapper();
_label.setObject((TextView) _view.getObject());
_label.setTextSize(_newtextsize);
_label.setLeft((int) (_label.getLeft() * _scalex));
_label.setWidth((int) (_label.getWidth() * _scalex));
_label.setTop((int) (_label.getTop() * _scaley));
_label.setHeight((int) (_label.getHeight() * _scaley));
 } else if (_view.getObjectOrNull() instanceof CheckBox) {
CompoundButtonWrapper.CheckBoxWrapper _checkbox = new CompoundButtonWrapper.CheckBoxWrapper();
_checkbox.setObject((CheckBox) _view.getObject());
_checkbox.setLeft((int) (_checkbox.getLeft() * _scalex));
_checkbox.setWidth((int) (_checkbox.getWidth() * _scalex));
_checkbox.setTop((int) (_checkbox.getTop() * _scaley));
_checkbox.setHeight((int) (_checkbox.getHeight() * _scaley));
 } else if (_view.getObjectOrNull() instanceof RadioButton) {
CompoundButtonWrapper.RadioButtonWrapper _radiobutton = new CompoundButtonWrapper.RadioButtonWrapper();
_radiobutton.setObject((RadioButton) _view.getObject());
_radiobutton.setLeft((int) (_radiobutton.getLeft() * _scalex));
_radiobutton.setWidth((int) (_radiobutton.getWidth() * _scalex));
_radiobutton.setTop((int) (_radiobutton.getTop() * _scaley));
_radiobutton.setHeight((int) (_radiobutton.getHeight() * _scaley));
 } else if (_view.getObjectOrNull() instanceof ViewGroup) {
PanelWrapper _childpanel = new PanelWrapper();
_childpanel.setObject((ViewGroup) _view.getObject());
_childpanel.setLeft((int) (_childpanel.getLeft() * _scalex));
_childpanel.setWidth((int) (_childpanel.getWidth() * _scalex));
_childpanel.setTop((int) (_childpanel.getTop() * _scaley));
_childpanel.setHeight((int) (_childpanel.getHeight() * _scaley));
 }
 }
return "";
}

public static String  _scalelabeltext(anywheresoftware.b4a.BA _ba,Object _view) throws Exception{
LabelWrapper _label = new LabelWrapper();
if (_view instanceof TextView) {
_label.setObject((TextView) _view);
float _textsize = _label.getTextSize();
// Multiplies the current size, so calling this twice compounds: 14 with fontscale 1.2 gives 16.8,
// then 20.16.
_label.setTextSize(_textsize * mostCurrent._mainModule._fontscale);
 }
return "";
}

// Selects the list entry of the row with the given PK (first entry if not found)
public static int  _selectbypk(anywheresoftware.b4a.BA _ba,UltimateListViewWrapper _listview,long _pk,String _table) throws Exception{
int _index = 0;
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
// List position is rowid - 1, the inverse of the +1 in the selection getters.
_cursor.setObject(mostCurrent._mainModule._database.ExecQuery("SELECT rowid FROM " + _table + " WHERE PK=" + BA.NumberToString(_pk)));
_cursor.setPosition(0);
if (_cursor.getRowCount() > 0) {
_index = _cursor.GetInt("rowid") - 1;
 }
_cursor.Close();
// When no row has that PK, _index stays 0, so the first entry is selected and 0 is returned.
_listview.SetSelected(_index, true);
return _index;
}

public static String  _setpadding(anywheresoftware.b4a.BA _ba,ConcreteViewWrapper _view,int _left,int _top,int _right,int _bottom) throws Exception{
JavaObject _viewobject = new JavaObject();
_viewobject.setObject(_view.getObject());
// View.setPadding takes the four values in pixels, in the order left, top, right, bottom.
_viewobject.RunMethod("setPadding", new Object[]{_left, _top, _right, _bottom});
return "";
}

// Adds the no-suggestions and cap-sentences flags to all EditTexts of the panel
public static String  _disablesuggestions(anywheresoftware.b4a.BA _ba,PanelWrapper _panel) throws Exception{
ConcreteViewWrapper _view = new ConcreteViewWrapper();
BA.IterableList _views = _panel.GetAllViewsRecursive();
int _size = _views.getSize();
for (int _i = 0; _i < _size; _i++) {
_view.setObject((View) _views.Get(_i));
if (_view.getObjectOrNull() instanceof EditText) {
EditTextWrapper _edittext = new EditTextWrapper();
_edittext.setObject((EditText) _view.getObject());
_edittext.setInputType(Bit.Or(_edittext.getInputType(), 524288));
_edittext.setInputType(Bit.Or(_edittext.getInputType(), 16384));
 }
 }
return "";
}

public static int  _filllistview(anywheresoftware.b4a.BA _ba,UltimateListViewWrapper _listview,String _table,String _layout) throws Exception{
// One list item is added per table row, so position n corresponds to rowid n+1, which the
// selection helpers rely on.
int _count = (int) Double.parseDouble(mostCurrent._mainModule._database.ExecQuerySingleResult("SELECT Count(*) FROM " + _table));
_listview.ClearContent(_ba);
_listview.BulkAddItems(_count, _layout, 0);
_listview.RefreshContent();
return _count;
}

public static String  _centerlabelswithfont(anywheresoftware.b4a.BA _ba,PanelWrapper _panel) throws Exception{
LabelWrapper _label = new LabelWrapper();
BA.IterableList _views = _panel.GetAllViewsRecursive();
int _size = _views.getSize();
for (int _i = 0; _i < _size; _i++) {
// Every view in the panel is cast to TextView, so the panel must contain only labels or other
// TextViews.
_label.setObject((TextView) _views.Get(_i));
_label.setWidth(_panel.getWidth());
// The text size is main._c_font_size scaled by main._fontscale, so it is set from the base size
// rather than compounded like in _scalelabeltext.
float _fontsize = main._c_font_size;
_label.setTextSize(_fontsize * mostCurrent._mainModule._fontscale);
// The width was just set to the panel width, so left always becomes 0. Example: panel height 100
// and label height 40 give top (100-40)/2 = 30.
_label.setLeft((int) ((_panel.getWidth() - _label.getWidth()) / 2.0));
_label.setTop((int) ((_panel.getHeight() - _label.getHeight()) / 2.0));
 }
return "";
}

public static String  _centerlabels(anywheresoftware.b4a.BA _ba,PanelWrapper _panel) throws Exception{
LabelWrapper _label = new LabelWrapper();
BA.IterableList _views = _panel.GetAllViewsRecursive();
int _size = _views.getSize();
for (int _i = 0; _i < _size; _i++) {
// Like _centerlabelswithfont, but the text size stays unchanged; every view must be a TextView.
_label.setObject((TextView) _views.Get(_i));
_label.setWidth(_panel.getWidth());
_label.setLeft((int) ((_panel.getWidth() - _label.getWidth()) / 2.0));
_label.setTop((int) ((_panel.getHeight() - _label.getHeight()) / 2.0));
 }
return "";
}
}
