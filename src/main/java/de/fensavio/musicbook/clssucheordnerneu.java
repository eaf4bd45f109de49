/*
 * Lets the user browse folders in a modal dialog, pick one or create a new subfolder, and hands
 * the chosen path to a form chosen by the mode given at initialization. _initialize stores the
 * owner, layout, start folder, title, mode and callback name, and _showfolderdialog then sizes the
 * loaded views and opens a clslutzdialogs dialog with Result_DialogOrdner and Check_Dialogordner
 * as its subs. Item clicks move _currentfolder up or down and refill the list through
 * _fillfolderlist, so _currentfolder is the state every step reads and writes. Check_Dialogordner
 * probes the folder for write access, and the result handlers store the dialog position in main,
 * apply the folder and raise the owner's callback sub.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;

public class clssucheordnerneu extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: the first instance fills it through loadHtSubs, and later
     * instances pass the same table to their BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created only once per instance, but the class_globals step below runs on every
        // call, so calling this again resets all view and state fields.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clssucheordnerneu");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is called through reflection; otherwise the runtime raises
        // it as the class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", clssucheordnerneu.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lvdialogordner = null;
public String _dialogtitle = "";
public anywheresoftware.b4a.objects.LabelWrapper _lblaktordner = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlueberschrift = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlordner = null;
public Object _dialoglayout = null;
public String _currentfolder = "";
public anywheresoftware.b4a.objects.EditTextWrapper _edtzeile = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlinput = null;
public de.fensavio.musicbook.clslutzdialogs _neuerordner = null;
public de.fensavio.musicbook.clslutzdialogs _ordnerdialog = null;
/**
 * Matched against the five form constants in _applyselectedfolder; a value equal to none of them
 * applies no folder.
 */
public int _mode = 0;
public int _main_form = 0;
public int _pending_form = 0;
public int _midi_form = 0;
public int _camera_form = 0;
public int _backup_form = 0;
public anywheresoftware.b4a.objects.EditTextWrapper _edtdummyordner = null;
/**
 * An empty name means _notifyowner calls nothing.
 */
public String _callbacksub = "";
public Object _owner = null;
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
 * Recreates the view wrappers and dialog helpers, clears the strings and sets the form constants
 * to 1 through 5; module references such as _main are not touched here.
 */
public String  _class_globals() throws Exception{
_lvdialogordner = new anywheresoftware.b4a.objects.ListViewWrapper();
_dialogtitle = "";
_lblaktordner = new anywheresoftware.b4a.objects.LabelWrapper();
_pnlueberschrift = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlordner = new anywheresoftware.b4a.objects.PanelWrapper();
_dialoglayout = new Object();
_currentfolder = "";
_edtzeile = new anywheresoftware.b4a.objects.EditTextWrapper();
_pnlinput = new anywheresoftware.b4a.objects.PanelWrapper();
_neuerordner = new de.fensavio.musicbook.clslutzdialogs();
_ordnerdialog = new de.fensavio.musicbook.clslutzdialogs();
_mode = 0;
_main_form = (int) (1);
_pending_form = (int) (2);
_midi_form = (int) (3);
_camera_form = (int) (4);
_backup_form = (int) (5);
_edtdummyordner = new anywheresoftware.b4a.objects.EditTextWrapper();
_callbacksub = "";
_owner = new Object();
return "";
}
/**
 * Rebuilds the list from scratch: an optional ".." entry first, then one line per readable
 * subfolder name of _currentfolder.
 */
public String  _fillfolderlist() throws Exception{
anywheresoftware.b4a.objects.collections.List _filelist = null;
int _ii = 0;
int _n = 0;
anywheresoftware.b4a.objects.collections.List _dirlist = null;
String _filename = "";
String _fullname = "";
_filelist = new anywheresoftware.b4a.objects.collections.List();
_filelist.Initialize();
_filelist.Add((Object)("1"));
_lvdialogordner.Clear();
// Indents the text of each single-line item by 20.
_lvdialogordner.getSingleLineLayout().Label.setLeft((int) (20));
// offer ".." as long as the current folder contains a "/"
if ((_currentfolder).equals("/") == false) { 
// Counts the slashes: "/sdcard/Music" gives 2 and "/sdcard" gives 1, so both get "..", while a
// path without any "/" gets none.
_ii = 0;
_n = 0;
{
final int step6 = 1;
final int limit6 = (int) (_currentfolder.length()-1);
_ii = (int) (0) ;
for (;_ii <= limit6 ;_ii = _ii + step6 ) {
if ((_currentfolder.substring(_ii,(int) (_ii+1))).equals("/")) { 
_n = (int) (_n+1);
 };
 }
};
if (_n>0) { 
_lvdialogordner.AddSingleLine(BA.ObjectToCharSequence(".."));};
 };
_dirlist = new anywheresoftware.b4a.objects.collections.List();
// ListFiles yields bare names, so the folder and the name are passed separately to IsDirectory.
_dirlist = __c.File.ListFiles(_currentfolder);
{
final int step21 = 1;
final int limit21 = (int) (_dirlist.getSize()-1);
_ii = (int) (0) ;
for (;_ii <= limit21 ;_ii = _ii + step21 ) {
_filename = "";
_fullname = "";
_filename = BA.ObjectToString(_dirlist.Get(_ii));
if (__c.File.IsDirectory(_currentfolder,_filename)) { 
// Joins without doubling the separator: "/" plus "sdcard" gives "/sdcard", and "/sdcard" plus
// "Music" gives "/sdcard/Music".
if ((_currentfolder).equals("/")) { 
_fullname = _currentfolder+_filename;
 }else {
_fullname = _currentfolder+"/"+_filename;
 };
// B4A's File.ListFiles returns an uninitialized list for a folder it cannot read, which the next
// check relies on.
_filelist = __c.File.ListFiles(_fullname);
// only folders whose content can be listed are shown
if (_filelist.IsInitialized()) { 
_lvdialogordner.AddSingleLine(BA.ObjectToCharSequence(_filename));
 };
 };
 }
};
return "";
}
/**
 * Must run before _showfolderdialog. innerInitialize comes first because it runs class_globals,
 * which would otherwise overwrite the values assigned below.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _own,Object _dialoglay,String _rootfolder_in,String _dialogtitle_in,int _mode_in,String _callbacksub_in) throws Exception{
innerInitialize(_ba);
_dialoglayout = _dialoglay;
_currentfolder = _rootfolder_in;
_dialogtitle = _dialogtitle_in;
_mode = _mode_in;
_callbacksub = _callbacksub_in;
_owner = _own;
return "";
}
/**
 * The clicked value is the text added by _fillfolderlist, either ".." or a subfolder name.
 */
public String  _lvdialogordner_itemclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.objects.collections.List _filelist = null;
int _ii = 0;
_filelist = new anywheresoftware.b4a.objects.collections.List();
if ((_value).equals((Object)(".."))) { 
// one level up: cut the path at its last "/"
{
final int step3 = -1;
final int limit3 = (int) (0);
// Scans from the end: for "/sdcard/Music" the last slash is at index 7, giving "/sdcard"; for
// "/sdcard" it is at index 0, giving "/". With no slash at all, the folder is left unchanged.
_ii = (int) (_currentfolder.length()-1) ;
for (;_ii >= limit3 ;_ii = _ii + step3 ) {
if ((_currentfolder.substring(_ii,(int) (_ii+1))).equals("/")) { 
if (_ii>0) { 
_currentfolder = _currentfolder.substring((int) (0),_ii);
 }else {
_currentfolder = "/";
 };
_lblaktordner.setText(BA.ObjectToCharSequence(_currentfolder));
_fillfolderlist();
if (true) return "";
 };
 }
};
if (true) return "";
 };
// Descends into the clicked folder with the same join rule as _fillfolderlist, then refreshes the
// label and the list.
if ((_currentfolder).equals("/")) { 
_currentfolder = _currentfolder+BA.ObjectToString(_value);
 }else {
_currentfolder = _currentfolder+"/"+BA.ObjectToString(_value);
 };
_lblaktordner.setText(BA.ObjectToCharSequence(_currentfolder));
_fillfolderlist();
return "";
}
/**
 * Called by the dialog helper with the button result and the dialog's final position.
 */
public String  _result_dialogordner(int _result,de.fensavio.musicbook.main._tfinalpos _finalposition) throws Exception{
_main._maindialogleft = _finalposition.left;
_main._maindialogtop = _finalposition.top;
// Whatever the result, the final dialog position is stored first so the next dialog opens at the
// same place. Only POSITIVE applies the folder; CANCEL only notifies the owner; other values only store the
// position.
if (_result==__c.DialogResponse.NEGATIVE) { 
// NEGATIVE opens the new-folder dialog and applies no folder here.
_shownewfolderdialog();
 };
if (_result==__c.DialogResponse.POSITIVE) { 
_applyselectedfolder();
_notifyowner();
 };
if (_result==__c.DialogResponse.CANCEL) { 
_notifyowner();
 };
return "";
}
/**
 * switchObjectToInt returns the index of the first constant equal to _mode. For example, mode 3
 * (_midi_form) gives case 2, which stores _midifolder and calls Set_FolderModMidi on main. A mode
 * matching no constant yields -1 and changes nothing.
 */
public String  _applyselectedfolder() throws Exception{
// hands the chosen folder to the form that opened the dialog
switch (BA.switchObjectToInt(_mode,_main_form,_pending_form,_midi_form,_camera_form,_backup_form)) {
case 0: {
_main._selectedfolder = _currentfolder;
 break; }
case 1: {
_main._pendingfolder = _currentfolder;
 break; }
case 2: {
_main._midifolder = _currentfolder;
__c.CallSubNew(ba,(Object)(_main.getObject()),"Set_FolderModMidi");
 break; }
// Camera mode writes _selectedfolder, like the main form, but notifies dateiuebertragung instead
// of main.
case 3: {
_main._selectedfolder = _currentfolder;
__c.CallSubNew(ba,(Object)(_dateiuebertragung.getObject()),"Set_FolderKamera");
 break; }
case 4: {
_main._pendingfolder = _currentfolder;
__c.CallSubNew(ba,(Object)(_main.getObject()),"Set_FolderBackup");
 break; }
}
;
return "";
}
/**
 * Calls the sub named at initialization on the owner object.
 */
public String  _notifyowner() throws Exception{
if (_callbacksub.equals("") == false) { 
__c.CallSubNew(ba,_owner,_callbacksub);
 };
return "";
}
/**
 * Stores the new-folder dialog position apart from the folder dialog's position and notifies the
 * owner whatever the result.
 */
public String  _result_neuenordneranlegen(int _result,de.fensavio.musicbook.main._tfinalpos _finalposition) throws Exception{
_main._newfolderleft = _finalposition.left;
_main._newfoldertop = _finalposition.top;
_notifyowner();
return "";
}
/**
 * Validation sub for the folder dialog: it returns true only when a probe file can be written and
 * deleted in _currentfolder.
 */
public boolean  _check_dialogordner() throws Exception{
boolean _fileok = false;
_fileok = false;
if (__c.Not(_testfilewritedelete())) { 
// The warning is shown only once main is loaded, and its wording depends on whether main is also
// ready.
if (_main._mainloaded) { 
if (_main._mainready) { 
_common1._showmessagebox(ba,_main._translation.GetText(BA.NumberToString(1410))+_currentfolder+_main._translation.GetText(BA.NumberToString(1415)),_main._translation.GetText(BA.NumberToString(11)),_main._translation.GetText(BA.NumberToString(1)),"","",_common1._loadthemebitmap(ba,"warning"));
 }else {
_common1._showmessagebox(ba,_main._translation.GetText(BA.NumberToString(1410))+_currentfolder+_main._translation.GetText(BA.NumberToString(1416)),_main._translation.GetText(BA.NumberToString(11)),_main._translation.GetText(BA.NumberToString(1)),"","",_common1._loadthemebitmap(ba,"warning"));
 };
 };
// folder not writable: fall back to the main folder
_currentfolder = _main._mainfolder;
_lblaktordner.setText(BA.ObjectToCharSequence(_currentfolder));
_fillfolderlist();
_fileok = false;
 }else {
_fileok = true;
 };
if (true) return _fileok;
return false;
}
/**
 * Loads the layout, scales the dialog to fit the screen, sizes the header and list, fills the list
 * and opens the dialog.
 */
public String  _showfolderdialog() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cnv = null;
float _xfakt = 0f;
float _yfakt = 0f;
float _maxheight = 0f;
anywheresoftware.b4a.objects.PanelWrapper _pnldummy = null;
int _h = 0;
_cnv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_pnldummy = new anywheresoftware.b4a.objects.PanelWrapper();
_xfakt = 0f;
_yfakt = 0f;
_maxheight = 0f;
_pnldummy.Initialize(ba,"");
// Loading the layout onto a throwaway panel assigns the layout's views to the matching fields such
// as _pnlordner and _lvdialogordner.
_pnldummy.LoadLayout("DialogOrdner",ba);
_xfakt = (float) (1.0);
_yfakt = (float) (1.0);
// When _screen_orientation is 1, both width and height are capped; otherwise only the height is.
// For example, a 1000 px tall panel on a 1000 px screen exceeds the 800 px limit of 80 percent, so
// _yfakt becomes 0.8.
if (_main._screen_orientation==1) { 
_maxheight = (float) (__c.PerYToCurrent((float) (90),ba));
if (_pnlordner.getWidth()>__c.PerXToCurrent((float) (90),ba)) { 
_xfakt = (float) (__c.PerXToCurrent((float) (90),ba)/(double)_pnlordner.getWidth());
 };
if (_pnlordner.getHeight()>__c.PerYToCurrent((float) (80),ba)) { 
_yfakt = (float) (__c.PerYToCurrent((float) (80),ba)/(double)_pnlordner.getHeight());
 };
 }else {
_maxheight = (float) (__c.PerYToCurrent((float) (90),ba));
if (_pnlordner.getHeight()>__c.PerYToCurrent((float) (80),ba)) { 
_yfakt = (float) (__c.PerYToCurrent((float) (80),ba)/(double)_pnlordner.getHeight());
_xfakt = (float) (1.0);
 };
 };
_lblaktordner.setText(BA.ObjectToCharSequence(_currentfolder));
_common1._scalelabeltext(ba,_lblaktordner.getObject());
// Scales the list item text by the app-wide font factor.
_lvdialogordner.getSingleLineLayout().Label.setTextSize((float) (_lvdialogordner.getSingleLineLayout().Label.getTextSize()*_main._fontscale));
_cnv.Initialize((android.view.View)(_dialoglayout));
// Label height is the measured height of "Ag" plus half the text size converted from dip; a text
// size of 20 adds DipToCurrent(10).
_h = (int) (_cnv.MeasureStringHeight("Ag",__c.Typeface.DEFAULT,_lblaktordner.getTextSize())+__c.DipToCurrent((int) (_lblaktordner.getTextSize()/(double)2)));
_lblaktordner.setHeight(_h);
_pnlueberschrift.setHeight(_lvdialogordner.getSingleLineLayout().getItemHeight());
// Centers the path label vertically inside the header, which is one list item tall.
_lblaktordner.setTop((int) ((_pnlueberschrift.getHeight()-_lblaktordner.getHeight())/(double)2));
// The list fills the rest of the panel below the header.
_lvdialogordner.SetLayout((int) (0),_pnlueberschrift.getHeight(),_pnlordner.getWidth(),(int) (_pnlordner.getHeight()-_pnlueberschrift.getHeight()));
_fillfolderlist();
_ordnerdialog._initialize(ba);
// Passes a null edit text because this dialog has no input field; the stored main dialog position
// reopens it where it last closed.
_ordnerdialog._showdialog(this,"Result_DialogOrdner","Check_Dialogordner",(anywheresoftware.b4a.objects.ActivityWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (anywheresoftware.b4a.BALayout)(_dialoglayout))),_pnlordner,(anywheresoftware.b4a.objects.EditTextWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText)(__c.Null))),(int) (18),_dialogtitle,_main._translation.GetText("4"),_main._translation.GetText("5"),_main._translation.GetText("1400"),_main._maindialogleft,_main._maindialogtop,(int) (-1),_xfakt,_yfakt,(int) (_maxheight));
return "";
}
/**
 * Validation sub for the new-folder dialog. It checks in this order: an empty name, an invalid
 * name, an existing folder, and finally a failed creation; each failure shows a message and
 * returns false.
 */
public boolean  _check_neuenordneranlegen() throws Exception{
boolean _ok = false;
String _zeile = "";
_ok = false;
_zeile = "";
_zeile = _edtzeile.getText();
if (_zeile.equals("")) { 
_common1._showmessagebox(ba,_main._translation.GetText("1408"),_main._translation.GetText("13"),_main._translation.GetText("1"),"","",_common1._loadthemebitmap(ba,"error"));
_ok = false;
 }else if(__c.Not(_common1._isvalidfilename(ba,_zeile))) { 
_common1._showmessagebox(ba,_main._translation.GetText("1409"),_main._translation.GetText("13"),_main._translation.GetText("1"),"","",_common1._loadthemebitmap(ba,"error"));
_ok = false;
 }else if(__c.File.IsDirectory(_currentfolder,_zeile)) { 
_common1._showmessagebox(ba,_main._translation.GetText("1410")+_zeile+_main._translation.GetText("1411"),_main._translation.GetText("13"),_main._translation.GetText("1"),"","",_common1._loadthemebitmap(ba,"error"));
_ok = false;
 }else {
__c.File.MakeDir(_currentfolder,_zeile);
// Success is decided by checking the folder after MakeDir, not by the call itself.
if (__c.File.IsDirectory(_currentfolder,_zeile)) { 
_common1._showmessagebox(ba,_main._translation.GetText("1410")+_zeile+_main._translation.GetText("1412"),_main._translation.GetText("10"),_main._translation.GetText("1"),"","",_common1._loadthemebitmap(ba,"ok"));
// The new folder becomes the current one and is applied at once; the owner is notified later by
// Result_NeuenOrdnerAnlegen.
_currentfolder = __c.File.Combine(_currentfolder,_zeile);
_applyselectedfolder();
_ok = __c.True;
 }else {
_common1._showmessagebox(ba,_main._translation.GetText("1410")+_zeile+_main._translation.GetText("1414"),_main._translation.GetText("11"),_main._translation.GetText("1"),"","",_common1._loadthemebitmap(ba,"warning"));
_ok = false;
 };
 };
if (true) return _ok;
return false;
}
/**
 * Clears main's dialog input, loads the input layout so _pnlinput and _edtzeile are set, and opens
 * the name dialog at its own stored position.
 */
public String  _shownewfolderdialog() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnldummy = null;
_main._dialoginput = "";
_pnldummy = new anywheresoftware.b4a.objects.PanelWrapper();
_pnldummy.Initialize(ba,"");
_pnldummy.LoadLayout("Dialog1Input",ba);
_edtzeile.setText(BA.ObjectToCharSequence(""));
_edtzeile.setHint(_main._translation.GetText("1406"));
_neuerordner._initialize(ba);
_neuerordner._showdialog(this,"Result_NeuenOrdnerAnlegen","Check_NeuenOrdnerAnlegen",(anywheresoftware.b4a.objects.ActivityWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (anywheresoftware.b4a.BALayout)(_dialoglayout))),_pnlinput,_edtzeile,(int) (18),_main._translation.GetText("1407"),_main._translation.GetText("4"),_main._translation.GetText("5"),"",_main._newfolderleft,_main._newfoldertop,(int) (-1),(float) (1),(float) (1),__c.PerYToCurrent((float) (80),ba));
return "";
}
public boolean  _testfilewritedelete() throws Exception{
anywheresoftware.b4a.objects.collections.List _filelist = null;
String _zeile = "";
boolean _ok = false;
_filelist = new anywheresoftware.b4a.objects.collections.List();
_zeile = "";
_ok = false;
// writes and deletes a temporary file to find out whether the folder is writable
_zeile = BA.NumberToString(DateTime.getNow())+".txt";
_filelist.Initialize();
_filelist.Add((Object)("1"));
// A failed write is only recorded as the last exception; the Exists check below then decides the
// result.
try { 
__c.File.WriteList(_currentfolder,_zeile,_filelist);
 } 
       catch (Exception e10) {
			ba.setLastException(e10);};
if (__c.File.Exists(_currentfolder,_zeile)) { 
__c.File.Delete(_currentfolder,_zeile);
_ok = __c.True;
 }else {
_ok = __c.False;
 };
if (true) return _ok;
return false;
}

/**
 * Stores the sender for this call and returns SubNotFound, so this method dispatches no sub
 * itself.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
