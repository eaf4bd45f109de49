/*
 * Keeps song text as a database blob and rebuilds styled text from such a blob into an EditText. A
 * blob holds the plain text, the block separator, then span records separated by Chr(4), each with
 * the fields kind, start, end and value separated by Chr(5). The store methods write imported or
 * given text plus one text-size record to the current row of both text tables. _loadrichtext
 * splits a blob, puts the plain text into the EditText, turns each record into an Android span on
 * the text read back by reflection, and then sets that text again. Tags, separator and span flags
 * are static fields assigned in _process_globals and read by both paths.
 */
package de.fensavio.musicbook;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import flm.b4a.bitmapplus.BitmapPlus;

import java.util.Arrays;

public class rtftext {
	private static rtftext mostCurrent = new rtftext();
	/**
	 * Record kind tags compared with each record's first field; the load switch maps text size,
	 * absolute size, style, underline, foreground, background, typeface, strikethrough,
	 * placeholder A, placeholder B and image to cases 0 to 10 in that order.
	 */
	public static String _tagabsolutesize = "";
	public static String _tagstyle = "";
	public static String _tagunderline = "";
	public static String _tagforeground = "";
	public static String _tagbackground = "";
	public static String _tagtypeface = "";
	public static String _tagimage = "";
	public static String _tagstrikethrough = "";
	public static String _tagplaceholdera = "";
	public static String _tagplaceholderb = "";
	public static String _blockseparator = "";
	public static String _tagtextsize = "";
	/**
	 * Android Spanned flag values (34 exclusive-inclusive, 18 inclusive-inclusive, 33
	 * exclusive-exclusive, 17 inclusive-exclusive), assigned in _process_globals; every add*span
	 * method passes the exclusive-inclusive one.
	 */
	public static int _span_exclusive_inclusive = 0;
	public static int _span_inclusive_inclusive = 0;
	public static int _span_exclusive_exclusive = 0;
	public static int _span_inclusive_exclusive = 0;
	public Common __c = null;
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
	public midifile _midifile = null;
	public dummyfiles _dummyfiles = null;
	public rtfimport _rtfimport = null;
	public hotspotlib _hotspotlib = null;
	
	/**
	 * Always throws, so no object for this module can be obtained through it.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	/**
	 * Returns an empty string; its work is the side effect on _targetedittext, whose text is set
	 * twice, first plain and then with spans.
	 */
	public static String  _loadrichtext(BA _ba,byte[] _completerawblob,EditTextWrapper _targetedittext,Reflection _reflection,JavaObject _rtftextobject) throws Exception{
JavaObject _completetext = new JavaObject();
String[] _records = new String[0];
Arrays.fill(_records,"");
String[] _fields = new String[0];
Arrays.fill(_fields,"");
// One record holder is reused, so each record overwrites the previous record's fields.
editor._tspan _feld = new editor._tspan();
// A null or empty blob leaves the EditText as it was.
if (_completerawblob != null && _completerawblob.length != 0) { 
// blob layout: plain text, block separator, then span records split by Chr(4) with fields (art, start, ende, wert) split by Chr(5)
String _wholetext = Common.BytesToString(_completerawblob,0,_completerawblob.length,"UTF8");
// Appending a missing separator keeps indexOf non-negative, so a blob holding only plain text
// loads with no span records.
if (Common.Not(_wholetext.contains(_blockseparator))) { 
_wholetext = _wholetext+_blockseparator;};
String _rawtext = _wholetext.substring(0,_wholetext.indexOf(_blockseparator));
_targetedittext.setText(BA.ObjectToCharSequence(_rawtext));
// Spans are attached to the object getText returns here, so this read must follow setText with the
// plain text.
_completetext.setObject(_reflection.RunMethod("getText"));
String _spandata = _wholetext.substring(_wholetext.indexOf(_blockseparator)+_blockseparator.length());
if (_spandata.length()>0) { 
_records = Regex.Split(BA.ObjectToString(Common.Chr(4)),_spandata);
final int limit1 = _records.length-1;
// Each record needs at least four fields; start and end go through Double before the int cast, so
// "5.0" becomes 5.
for (int _indrecord = 0 ; _indrecord <= limit1; _indrecord++) {
_fields = Regex.Split(BA.ObjectToString(Common.Chr(5)),_records[_indrecord]);
_feld.art = _fields[0];
_feld.start = (int) (Double.parseDouble(_fields[1]));
_feld.ende = (int) (Double.parseDouble(_fields[2]));
_feld.wert = _fields[3];
// Kinds not in the tag list reach the default case and are skipped.
switch (BA.switchObjectToInt(_feld.art,_tagtextsize,_tagabsolutesize,_tagstyle,_tagunderline,_tagforeground,_tagbackground,_tagtypeface,_tagstrikethrough,_tagplaceholdera,_tagplaceholderb,_tagimage)) {
case 0: {
// The text size record sets the size of the whole view; its start and end are not read.
_targetedittext.setTextSize((float) (Double.parseDouble(_feld.wert)));
 break; }
case 1: {
_addabsolutesizespan(_ba,_completetext,(int)(Double.parseDouble(_feld.wert)),_feld.start,_feld.ende);
 break; }
case 2: {
_addstylespan(_ba,_completetext,(int)(Double.parseDouble(_feld.wert)),_feld.start,_feld.ende);
 break; }
case 3: {
_addunderlinespan(_ba,_completetext,_feld.start,_feld.ende);
 break; }
case 4: {
_addforegroundcolorspan(_ba,_completetext,(int)(Double.parseDouble(_feld.wert)),_feld.start,_feld.ende);
 break; }
case 5: {
_addbackgroundcolorspan(_ba,_completetext,(int)(Double.parseDouble(_feld.wert)),_feld.start,_feld.ende);
 break; }
case 6: {
_addtypefacespan(_ba,_completetext,_feld.wert,_feld.start,_feld.ende);
 break; }
case 7: {
_addstrikethroughspan(_ba,_completetext,_feld.start,_feld.ende);
 break; }
case 8: {
_ignorespana(_ba,_completetext,_feld.start,_feld.ende);
 break; }
case 9: {
_ignorespanb(_ba,_completetext,_feld.start,_feld.ende);
 break; }
case 10: {
CanvasWrapper.BitmapWrapper _bild = new CanvasWrapper.BitmapWrapper();
String _wert = _feld.wert;
// An image value is a full file path, either "/pics/a.png" split at the last slash into "/pics"
// and "a.png"; the literal "null" or an empty value adds no image.
if (Common.Not(_wert.equals("null")) && _wert.length()>0) { 
String _pfad = _wert.substring(0,_wert.lastIndexOf("/"));
String _bildname = _wert.substring(_wert.lastIndexOf("/")+1);
// If the file is missing, no image span is added for this record.
if (File.Exists(_pfad,_bildname)) { 
_bild = Common.LoadBitmap(_pfad,_bildname);
// scale images wider than the screen down to 98% of its width
if (_bild.getWidth()>Common.PerXToCurrent(100.0F,_ba)) { 
BitmapPlus _bp = new BitmapPlus();
// The double cast keeps the division in floating point; with a screen 1080 wide and a 2000x1000
// bitmap, the factor is 1080/2000*0.98 = 0.5292, giving 1058x529.
float _zfactor = (float) ((double) Common.PerXToCurrent(100.0F,_ba)/_bild.getWidth()*0.98);
int _zoomedw = (int) (_bild.getWidth()*_zfactor);
int _zoomedh = (int) (_zfactor*_bild.getHeight());
_bild.setObject(_bp.createScaledBitmap(_bild.getObject(),_zoomedw,_zoomedh,Common.False));
 };
// SetImageSpan is called by name on the given object with the file path as the span's source
// string.
_rtftextobject.RunMethod("SetImageSpan",new Object[]{_completetext.getObject(),_feld.start,_feld.ende,_bild.getObject(),_feld.wert});
 };
 };
 break; }
default:
 break;
}
;
 }
};
// Setting the spanned text again gives the EditText the spans added above.
_targetedittext.setText(BA.ObjectToCharSequence(_completetext.getObject()));
 };
return "";
}
public static String  _process_globals() throws Exception{
_tagabsolutesize = BA.__b(new byte[]{},111372);
_tagstyle = BA.__b(new byte[]{},179293);
_tagunderline = BA.__b(new byte[]{},597222);
_tagforeground = BA.__b(new byte[]{},317203);
_tagbackground = BA.__b(new byte[]{},155749);
_tagtypeface = BA.__b(new byte[]{},493853);
_tagimage = BA.__b(new byte[]{},692645);
_tagstrikethrough = BA.__b(new byte[]{},69415);
_tagplaceholdera = BA.__b(new byte[]{},835815);
_tagplaceholderb = BA.__b(new byte[]{},943574);
_blockseparator = BA.__b(new byte[]{},444015);
_tagtextsize = BA.__b(new byte[]{},612009);
_span_exclusive_inclusive = 34;
_span_inclusive_inclusive = 18;
_span_exclusive_exclusive = 33;
_span_inclusive_exclusive = 17;
return "";
}
/**
 * Reads main._importfile from main._importdir into a blob and stores it for the row
 * main._currentpk; _lid is not read.
 */
public static String  _storetextfromfile(BA _ba,long _lid) throws Exception{
String _data = "";
// An empty main._textencoding falls back to UTF8.
String _encoding = main._textencoding.equals("") ? "UTF8" : main._textencoding;
File.TextReaderWrapper _tr = new File.TextReaderWrapper();
_tr.Initialize2(File.OpenInput(main._importdir,main._importfile).getObject(),_encoding);
String _read = "";
boolean _firstline = Common.True;
// _read starts as a non-null value so the loop is entered, and it ends when ReadLine returns null
// at end of file.
while (_read!= null) {
Common.LogImpl("",_read,0);
_read = _tr.ReadLine();
if (_read!= null) { 
if (_firstline) { 
_firstline = Common.False;
_data = _read;
 }else {
// Lines are joined with CRLF and no line break is added after the last one; lines "A" and "B" give
// "A\r\nB".
_data = _data+Common.CRLF+_read;
 };
 };
 }
;
_tr.Close();
_data = _data+_blockseparator;
// default text size record: start 0, end 0, value = text size
_data = _data+_tagtextsize+Common.Chr(5)+"0"+Common.Chr(5)+"0"+Common.Chr(5)+BA.NumberToString(main._textsize);
main._imagename = "///";
// The same blob and image name go to the Texte and sortedtexts rows with the same PK.
main._database.ExecNonQuery2("UPDATE Texte Set Blobres=?, Bildname=? WHERE PK="+BA.NumberToString(main._currentpk),Common.ArrayToList(new Object[]{(Object)(_data),main._imagename}));
main._database.ExecNonQuery2("UPDATE sortedtexts Set Blobres=?, Bildname=? WHERE PK="+BA.NumberToString(main._currentpk),Common.ArrayToList(new Object[]{(Object)(_data),main._imagename}));
common1._deleterecordevents(_ba);
return "";
}
/**
 * Same storage as _storetextfromfile, but the text comes from _blob; _lid is not read here either.
 */
public static String  _storetextblob(BA _ba,long _lid,String _blob) throws Exception{
String _data = _blob+_blockseparator;
// default text size record: start 0, end 0, value = text size
_data = _data+_tagtextsize+Common.Chr(5)+"0"+Common.Chr(5)+"0"+Common.Chr(5)+BA.NumberToString(main._textsize);
main._imagename = "///";
main._database.ExecNonQuery2("UPDATE Texte Set Blobres=?, Bildname=? WHERE PK="+BA.NumberToString(main._currentpk),Common.ArrayToList(new Object[]{(Object)(_data),main._imagename}));
main._database.ExecNonQuery2("UPDATE sortedtexts Set Blobres=?, Bildname=? WHERE PK="+BA.NumberToString(main._currentpk),Common.ArrayToList(new Object[]{(Object)(_data),main._imagename}));
common1._deleterecordevents(_ba);
return "";
}
/**
 * _c is an ARGB color int; _a and _b are start and end offsets in the text.
 */
public static String  _addbackgroundcolorspan(BA _ba,JavaObject _completetext,int _c,int _a,int _b) throws Exception{
JavaObject _jo = new JavaObject();
_completetext.RunMethod("setSpan",new Object[]{_jo.InitializeNewInstance("android.text.style.BackgroundColorSpan",new Object[]{(Object)(_c)}).getObject(),(Object)(_a),(Object)(_b),(Object)(_span_exclusive_inclusive)});
return "";
}
/**
 * The true argument makes Android read _sc as a size in dip.
 */
public static String  _addabsolutesizespan(BA _ba,JavaObject _completetext,int _sc,int _a,int _b) throws Exception{
JavaObject _jo = new JavaObject();
_completetext.RunMethod("setSpan",new Object[]{_jo.InitializeNewInstance("android.text.style.AbsoluteSizeSpan",new Object[]{(Object)(_sc),(Object)(Common.True)}).getObject(),(Object)(_a),(Object)(_b),(Object)(_span_exclusive_inclusive)});
return "";
}
public static String  _addstrikethroughspan(BA _ba,JavaObject _completetext,int _a,int _b) throws Exception{
JavaObject _jo = new JavaObject();
// A null argument array makes JavaObject call the no-argument constructor.
_completetext.RunMethod("setSpan",new Object[]{_jo.InitializeNewInstance("android.text.style.StrikethroughSpan",(Object[])(Common.Null)).getObject(),(Object)(_a),(Object)(_b),(Object)(_span_exclusive_inclusive)});
return "";
}
/**
 * _typ is an Android Typeface style value, such as 1 for bold, 2 for italic or 3 for both.
 */
public static String  _addstylespan(BA _ba,JavaObject _completetext,int _typ,int _a,int _b) throws Exception{
JavaObject _jo = new JavaObject();
_completetext.RunMethod("setSpan",new Object[]{_jo.InitializeNewInstance("android.text.style.StyleSpan",new Object[]{(Object)(_typ)}).getObject(),(Object)(_a),(Object)(_b),(Object)(_span_exclusive_inclusive)});
return "";
}
public static String  _ignorespana(BA _ba,JavaObject _completetext,int _a,int _b) throws Exception{
return "";
}
public static String  _ignorespanb(BA _ba,JavaObject _completetext,int _a,int _b) throws Exception{
return "";
}
public static String  _addforegroundcolorspan(BA _ba,JavaObject _completetext,int _c,int _a,int _b) throws Exception{
JavaObject _jo = new JavaObject();
_completetext.RunMethod("setSpan",new Object[]{_jo.InitializeNewInstance("android.text.style.ForegroundColorSpan",new Object[]{(Object)(_c)}).getObject(),(Object)(_a),(Object)(_b),(Object)(_span_exclusive_inclusive)});
return "";
}
/**
 * _typ is a font family name passed to TypefaceSpan, for example "monospace".
 */
public static String  _addtypefacespan(BA _ba,JavaObject _completetext,String _typ,int _a,int _b) throws Exception{
JavaObject _jo = new JavaObject();
_completetext.RunMethod("setSpan",new Object[]{_jo.InitializeNewInstance("android.text.style.TypefaceSpan",new Object[]{(Object)(_typ)}).getObject(),(Object)(_a),(Object)(_b),(Object)(_span_exclusive_inclusive)});
return "";
}
public static String  _addunderlinespan(BA _ba,JavaObject _completetext,int _a,int _b) throws Exception{
JavaObject _jo = new JavaObject();
_completetext.RunMethod("setSpan",new Object[]{_jo.InitializeNewInstance("android.text.style.UnderlineSpan",(Object[])(Common.Null)).getObject(),(Object)(_a),(Object)(_b),(Object)(_span_exclusive_inclusive)});
return "";
}
/**
 * Instance method because _loadrichtext reaches it through JavaObject.RunMethod on the given
 * object.
 */
public  void SetImageSpan(SpannableStringBuilder _text, int _start, int _end, Bitmap _bmp, String _sourceurl) {
BitmapDrawable _drawable = new BitmapDrawable(_bmp);
// A BitmapDrawable draws inside its bounds, so they are set to the bitmap's full size.
_drawable.setBounds(0,0,_bmp.getWidth(),_bmp.getHeight());
// Exclusive-exclusive flags keep text typed at either edge out of the image span; alignment 0 is
// ImageSpan's bottom alignment.
_text.setSpan(new ImageSpan(_drawable,_sourceurl,0),_start,_end,android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
}
}
