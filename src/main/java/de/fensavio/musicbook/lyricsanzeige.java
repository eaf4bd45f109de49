/*
 * Shows a song's lyrics with chords in a scrolling text box and highlights one segment at a time.
 * _haslyrics reads the song's row from the database and keeps its lyrics blob; _initviews then
 * builds the panel, text box and close button, works out how many monospace characters fit on a
 * line, and calls _loadlyrics. _loadlyrics splits the blob into segments and lays them out in
 * _textbuffer as pairs of lines, a chord line above a lyric line. It records each segment's
 * character offsets in _lyrlines and colors the chords red. _highlightline later recolors the
 * segment at a given index and scrolls it toward the middle, and _clearlyrics drops the spans and
 * buffers; all of these share the static fields below.
 */
package de.fensavio.musicbook;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import java.util.Arrays;

/**
 * Code module: all working state is static, and the module reaches main, rtftext and common1
 * through the instance fields of mostCurrent.
 */
public class lyricsanzeige {
	/**
	 * Single static instance whose instance fields, such as _main and _rtftext, are read by the
	 * static methods.
	 */
	private static lyricsanzeige mostCurrent = new lyricsanzeige();
	
/**
 * One displayed segment: its lyric text, its chord name and where both sit in the joined text of
 * the box.
 */
public static class _tlyrtype{
public boolean IsInitialized;
public String lyr;
/**
 * lyrStart and lyrEnd are offsets into the whole displayed text, end exclusive, so they go
 * straight into setSpan.
 */
public int lyrStart;
public int lyrEnd;
public String chord;
/**
 * chordStart and chordEnd lie exactly one line above the lyric, at lyrStart minus _linecharwidth.
 */
public int chordStart;
public int chordEnd;
/**
 * Display line of the lyric, counting chord lines too, used by _highlightline to scroll.
 */
public int lyrZeile;
public void Initialize() {
IsInitialized = true;
lyr = "";
lyrStart = 0;
lyrEnd = 0;
chord = "";
chordStart = 0;
chordEnd = 0;
lyrZeile = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public Common __c = null;
/**
 * Raw lyrics bytes stored by _haslyrics and decoded as UTF-8 by _loadlyrics.
 */
public static byte[] _lyricsblob = null;
// one entry per lyric segment with its text and chord positions
public static List _lyrlines = null;
// characters in one line
public static int _linecharwidth = 0;
/**
 * Set to Chr(5) in _process_globals; the text after its last occurrence in a segment is the chord
 * code.
 */
public static String _chordseparator = "";
/**
 * Starts at 1 in _initviews and grows by one for each segment that is not a lone carriage return.
 */
public static int _linecount = 0;
// position in the displayed text
public static int _charpos = 0;
// single characters of the displayed text
public static List _textbuffer = null;
/**
 * Range of the chord currently shown highlighted; 0 and 0 mean none yet.
 */
public static int _chordspanstart = 0;
public static int _chordspanend = 0;
/**
 * Range of the lyric currently shown highlighted; 0 and 0 mean none yet.
 */
public static int _lyrspanstart = 0;
public static int _lyrspanend = 0;
/**
 * Index of the line being built, chord lines included; copied into each segment's lyrZeile.
 */
public static int _currentline = 0;
public static StringUtils _stringutils = null;
/**
 * Pixel spacing of one text line, from _measurelinemetrics.
 */
public static int _lineheight = 0;
public static int _visiblelinecount = 0;
public static int _halfvisiblelines = 0;
/**
 * The box's text object with the color spans, set in _loadlyrics and reused by _highlightline and
 * _clearlyrics.
 */
public static JavaObject _spannabletext = null;
/**
 * Reflection aimed at the text box in _initviews, kept so _highlightline can scroll it.
 */
public static Reflection _editreflection = null;
/**
 * True only from the end of _initviews until the next _haslyrics or _clearlyrics.
 */
public static boolean _loaded = false;
public de.fensavio.musicbook.main _main = null;
/**
 * Filled from main's semicolon-separated texts in _initviews and indexed by _chordtotext.
 */
public static String[] _notenames = null;
public static String[] _chordsuffixes = null;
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
public de.fensavio.musicbook.rtftext _rtftext = null;
public de.fensavio.musicbook.midifile _midifile = null;
public de.fensavio.musicbook.dummyfiles _dummyfiles = null;
public de.fensavio.musicbook.rtfimport _rtfimport = null;
public de.fensavio.musicbook.hotspotlib _hotspotlib = null;
/**
 * A code module has no object of its own, so this always throws.
 */
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
/**
 * Adds each character as its own one-character entry, so a buffer index equals a text offset; an
 * empty string adds nothing.
 */
public static String  _appendchars(BA ba,String _cs) throws Exception{
int _i = 0;
String _ch = "";
{
final int step2 = 1;
final int limit2 = (int) (_cs.length()-1);
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))  ) {
_ch = BA.ObjectToString(_cs.charAt(_i));
_textbuffer.Add((Object)(_ch));
 }
};
return "";
}
/**
 * Measures the box's text height for one and for two lines; the difference cancels whatever the
 * single-line height holds beyond the line itself. With 40 and 75 pixels a line is 35, a 700-pixel
 * box shows 20 lines and half of that is 10.
 */
public static String  _measurelinemetrics(BA ba,EditTextWrapper _etlyrics) throws Exception{
int _h1 = 0;
int _twolinesheight = 0;
_h1 = _stringutils.MeasureMultilineTextHeight(_etlyrics.getObject(),BA.ObjectToCharSequence("Zy"));
_twolinesheight = _stringutils.MeasureMultilineTextHeight(_etlyrics.getObject(),BA.ObjectToCharSequence("Zy\nZy"));
_lineheight = (int) (_twolinesheight-_h1);
_visiblelinecount = (int) (_etlyrics.getHeight()/(double)_lineheight);
_halfvisiblelines = (int) (_visiblelinecount/(double)2);
return "";
}
/**
 * Builds a dash line as wide as the chord plus a trailing blank, so a chord without lyric still
 * takes room in the lyric line; "Am7" gives "--- ".
 */
public static String  _makespacer(BA ba,String _lyrtext) throws Exception{
String _sp = "";
int _i = 0;
_sp = "";
{
final int step2 = 1;
final int limit2 = (int) (_lyrtext.length()-1);
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))  ) {
_sp = _sp+"-";
 }
};
// A one-character chord still gets two dashes, so "C" gives "-- " and stays apart from the next
// chord.
if (_sp.length()==1) { 
_sp = _sp+"-";
 };
return _sp+" ";
}
/**
 * Appends a complete blank chord line and moves _charpos by _linecharwidth, the same width every
 * padded lyric line gets; this equal width lets a chord offset be found by subtracting
 * _linecharwidth from its lyric offset.
 */
public static String  _newline(BA ba) throws Exception{
int _d = 0;
int _i = 0;
// a line of blanks in the buffer holds the chords of the following text line
_d = (int) (_linecharwidth-2);
{
final int step2 = 1;
// The loop runs from 0 to _linecharwidth - 2 inclusive, so it adds _linecharwidth - 1 blanks; the
// break makes the line _linecharwidth positions.
final int limit2 = _d;
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))  ) {
_textbuffer.Add((Object)(" "));
 }
};
// The break is one buffer entry and is counted as one position in _charpos.
_textbuffer.Add((Object)(BA.ObjectToString(Common.CRLF)));
_currentline = (int) (_currentline+1);
_charpos = (int) (_charpos+_linecharwidth);
return "";
}
public static boolean  _isloaded(BA ba) throws Exception{
return _loaded;
}
/**
 * Needs _initviews to have reset _charpos and _currentline, initialized both lists, set
 * _linecharwidth and aimed _rf at the text box, and _haslyrics to have filled _lyricsblob.
 */
public static String  _loadlyrics(BA ba,EditTextWrapper _etlyrics,Reflection _rf) throws Exception{
String[] _a = null;
int _i = 0;
String _lyr = "";
_tlyrtype _l = null;
byte[] _bytes = null;
String _chord = "";
String _ch = "";
String _linetext = "";
String _text = "";
boolean _cr = false;
int _sep = 0;
int _j = 0;
JavaObject _foregroundspan = null;
_a = new String[(int) (0)];
Arrays.fill(_a,"");
_linetext = "";
// segments of the blob are separated by Chr(3)
_a = Common.Regex.Split(BA.ObjectToString(Common.Chr((int) (3))),Common.BytesToString(_lyricsblob,(int) (0),_lyricsblob.length,"UTF8"));
_textbuffer.Clear();
// Opening with _newline gives the first lyric line a chord line above it; with width 20 the first
// lyric starts at offset 20 and its chord at 0.
_newline(ba);
{
final int step4 = 1;
final int limit4 = (int) (_a.length-1);
for (_i = (int) (0); (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4))  ) {
_lyr = _a[_i];
// A segment made of just a carriage return pads out the current lyric line and starts a new chord
// and lyric pair; on an empty line this leaves a blank lyric line.
if ((_lyr).equals(BA.ObjectToString(Common.Chr((int) (13))))) { 
// empty line
{
final int step6 = 1;
final int limit6 = (int) (_linecharwidth-2);
// The padding fills the lyric line to _linecharwidth - 1 characters: with width 20 and 12
// characters used, j runs 12 to 18 and adds 7 blanks.
for (_j = (int) (_linetext.length()); (step6 > 0 && _j <= limit6) || (step6 < 0 && _j >= limit6); _j = ((int)(0 + _j + step6))  ) {
_textbuffer.Add((Object)(" "));
_charpos = (int) (_charpos+1);
 }
};
_linetext = "";
_textbuffer.Add((Object)(BA.ObjectToString(Common.CRLF)));
_currentline = (int) (_currentline+1);
_charpos = (int) (_charpos+1);
_newline(ba);
 }else {
_l = new _tlyrtype();
_linecount = (int) (_linecount+1);
// lastIndexOf finds the final separator; a result of 0 or -1 means no chord, so a separator at the
// very start stays part of the lyric.
_sep = _lyr.lastIndexOf(_chordseparator);
if (_sep>0) { 
// lyric with chord: the chord is coded in the two bytes after the separator
_l.lyr = _lyr.substring((int) (0),_sep);
_l.chord = _lyr.substring((int) (_sep+1));
// Only the first two UTF-8 bytes of the chord text are read, so it must encode to at least two
// bytes.
_bytes = _l.chord.getBytes("UTF8");
_chord = _chordtotext(ba,_bytes[0],_bytes[1]);
// If "Hb" occurs anywhere, the first character becomes "B" and the rest is kept, so "Hb7" turns
// into "Bb7".
if (_chord.contains("Hb")) { 
_ch = "B";
{
final int step76 = 1;
final int limit76 = (int) (_chord.length()-1);
for (_j = (int) (1); (step76 > 0 && _j <= limit76) || (step76 < 0 && _j >= limit76); _j = ((int)(0 + _j + step76))  ) {
_ch = _ch+BA.ObjectToString(_chord.charAt(_j));
 }
};
_chord = _ch;
 };
_l.chord = _chord;
// Chr(4) as text stands for a chord without lyric
if ((_l.lyr).equals(BA.ObjectToString(Common.Chr((int) (4))))) { 
_l.lyr = _makespacer(ba,_l.chord);
 };
_cr = Common.False;
// The Chr(4) test above runs before this, so it matches only a lyric that is exactly that one
// character; the trailing carriage return is removed from the text and kept in _cr to end the line
// after placement.
if (_l.lyr.charAt((int) (_l.lyr.length()-1))==Common.Chr((int) (13))) { 
_l.lyr = _l.lyr.substring((int) (0),(int) (_l.lyr.length()-1));
_cr = Common.True;
};
// A lyric line holds at most _linecharwidth - 1 characters before its break, and so does the chord
// line above it. A segment whose lyric or chord would reach _linecharwidth starts a new chord and
// lyric line pair. With width 20, 12 characters used and an 8-character segment, 20 >= 20 wraps.
if (_linetext.length()+Math.max(_l.lyr.length(),_l.chord.length())>=_linecharwidth) { 
{
final int step37 = 1;
final int limit37 = (int) (_linecharwidth-2);
for (_j = (int) (_linetext.length()); (step37 > 0 && _j <= limit37) || (step37 < 0 && _j >= limit37); _j = ((int)(0 + _j + step37))  ) {
_textbuffer.Add((Object)(" "));
_charpos = (int) (_charpos+1);
 }
};
_linetext = "";
_textbuffer.Add((Object)(BA.ObjectToString(Common.CRLF)));
_currentline = (int) (_currentline+1);
_charpos = (int) (_charpos+1);
_newline(ba);
 };
// _linetext holds the text of the current lyric line and decides how much padding ends it.
_linetext = _linetext+_l.lyr;
// The segment starts at the current position and its end is exclusive, so a 5-letter lyric at 47
// gets 47 to 52.
_l.lyrStart = _charpos;
_charpos = (int) (_charpos+_l.lyr.length());
_l.lyrEnd = _charpos;
// the chord sits in the line above its lyric
_l.chordStart = (int) (_l.lyrStart-_linecharwidth);
// With width 20 and a lyric at 47, the chord covers 27 up to 27 plus its length, inside the blank
// line written by _newline.
_l.chordEnd = (int) (_l.chordStart+_l.chord.length());
// The chord overwrites blanks that already exist, so this must follow any wrap that creates a new
// chord line; it fits because the wrap test used the longer of lyric and chord.
_setbufferchars(ba,_l.chord,_l.chordStart);
_appendchars(ba,_l.lyr);
_l.lyrZeile = _currentline;
_lyrlines.Add((Object)(_l));
if (_cr) { 
// segment ends with a line break
{
final int step66 = 1;
final int limit66 = (int) (_linecharwidth-2);
for (_j = (int) (_linetext.length()); (step66 > 0 && _j <= limit66) || (step66 < 0 && _j >= limit66); _j = ((int)(0 + _j + step66))  ) {
_textbuffer.Add((Object)(" "));
_charpos = (int) (_charpos+1);
 }
};
_linetext = "";
_textbuffer.Add((Object)(BA.ObjectToString(Common.CRLF)));
_currentline = (int) (_currentline+1);
_charpos = (int) (_charpos+1);
_newline(ba);
 };
 }else {
// Without a separator the whole segment is lyric with an empty chord, and only its own length
// decides wrapping.
_cr = Common.False;
if (_lyr.charAt((int) (_lyr.length()-1))==Common.Chr((int) (13))) { 
_lyr = _lyr.substring((int) (0),(int) (_lyr.length()-1));
_cr = Common.True;
 };
_l.lyr = _lyr;
_l.chord = "";
if (_linetext.length()+_l.lyr.length()>=_linecharwidth) { 
{
final int step92 = 1;
final int limit92 = (int) (_linecharwidth-2);
for (_j = (int) (_linetext.length()); (step92 > 0 && _j <= limit92) || (step92 < 0 && _j >= limit92); _j = ((int)(0 + _j + step92))  ) {
_textbuffer.Add((Object)(" "));
_charpos = (int) (_charpos+1);
 }
};
_linetext = "";
_textbuffer.Add((Object)(BA.ObjectToString(Common.CRLF)));
_currentline = (int) (_currentline+1);
_charpos = (int) (_charpos+1);
_newline(ba);
 };
_linetext = _linetext+_l.lyr;
_l.lyrStart = _charpos;
_charpos = (int) (_charpos+_l.lyr.length());
_l.lyrEnd = _charpos;
_appendchars(ba,_l.lyr);
_l.lyrZeile = _currentline;
_lyrlines.Add((Object)(_l));
if (_cr) { 
// segment ends with a line break
{
final int step110 = 1;
final int limit110 = (int) (_linecharwidth-2);
for (_j = (int) (_linetext.length()); (step110 > 0 && _j <= limit110) || (step110 < 0 && _j >= limit110); _j = ((int)(0 + _j + step110))  ) {
_textbuffer.Add((Object)(" "));
_charpos = (int) (_charpos+1);
 }
};
_linetext = "";
_textbuffer.Add((Object)(BA.ObjectToString(Common.CRLF)));
_currentline = (int) (_currentline+1);
_charpos = (int) (_charpos+1);
_newline(ba);
 };
 };
 };
 }
};
// Joining the entries in order gives the text whose offsets were recorded above, as long as each
// entry is one character.
_text = "";
_etlyrics.setText(BA.ObjectToCharSequence(""));
{
final int step124 = 1;
final int limit124 = (int) (_textbuffer.getSize()-1);
for (_i = (int) (0); (step124 > 0 && _i <= limit124) || (step124 < 0 && _i >= limit124); _i = ((int)(0 + _i + step124))  ) {
_text = _text+BA.ObjectToString(_textbuffer.Get(_i));
 }
};
_etlyrics.setText(BA.ObjectToCharSequence(_text));
// Read after setText so the spans go on the text the box now shows.
_spannabletext.setObject(_rf.RunMethod("getText"));
{
final int step127 = 1;
final int limit127 = (int) (_lyrlines.getSize()-1);
for (_i = (int) (0); (step127 > 0 && _i <= limit127) || (step127 < 0 && _i >= limit127); _i = ((int)(0 + _i + step127))  ) {
_l = (_tlyrtype)(_lyrlines.Get(_i));
// Segments without a chord get no red span.
if ((_l.chord).equals("")) { 
continue;};
_foregroundspan = new JavaObject();
_foregroundspan.InitializeNewInstance("android.text.style.ForegroundColorSpan",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Colors.Red)});
// The span flag is read from _rtftext.
_spannabletext.RunMethod("setSpan",new Object[]{_foregroundspan.getObject(),(Object)(_l.chordStart),(Object)(_l.chordEnd),(Object)(mostCurrent._rtftext._span_exclusive_exclusive)});
 }
};
return "";
}
public static String  _initviews(BA ba,ActivityWrapper _act,PanelWrapper _pnllyrics,ButtonWrapper _btnclose,EditTextWrapper _etlyrics,Reflection _rf) throws Exception{
int _fontsize = 0;
int _ybutton = 0;
int _ytext = 0;
int _htext = 0;
ColorDrawable _bgnormal = null;
ColorDrawable _bgpressed = null;
StateListDrawable _sld = null;
CanvasWrapper _cw = null;
int _charcellwidth = 0;
// The base size of 28 is scaled by the user font scale from main.
_fontsize = (int) (28.0F*mostCurrent._main._fontscale);
_notenames = Common.Regex.Split(";",mostCurrent._main._notenamestext);
_chordsuffixes = Common.Regex.Split(";",mostCurrent._main._chordsuffixestext);
_editreflection = _rf;
// These resets are what _loadlyrics builds on; running it again without them shifts every offset.
_textbuffer.Initialize();
_lyrlines.Initialize();
_charpos = (int) (0);
_linecount = (int) (1);
_lyrspanstart = (int) (0);
_lyrspanend = (int) (0);
_chordspanstart = (int) (0);
_chordspanend = (int) (0);
_currentline = (int) (0);
_pnllyrics.Initialize(ba,"pnlKaraoke");
// The panel covers the activity below a strip of button-panel height.
_act.AddView((View)(_pnllyrics.getObject()),(int) (0),mostCurrent._main._c_pnl_button_height,_act.getWidth(),(int) (_act.getHeight()-mostCurrent._main._c_pnl_button_height));
_pnllyrics.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (222),(int) (184),(int) (135)));
_pnllyrics.BringToFront();
_ytext = 0;
_ybutton = 0;
// Layout mode 0 puts the close button at the bottom with the text at the top; other modes put the
// button at the top and the text below it.
if (mostCurrent._main._layoutmode==0) { 
_ybutton = (int) (_pnllyrics.getHeight()-(mostCurrent._main._c_pnl_button_height+mostCurrent._main._c_pad_1));
_ytext = (int) (0);
 }else {
_ytext = (int) (mostCurrent._main._c_pnl_button_height+2*mostCurrent._main._c_pad_1);
_ybutton = mostCurrent._main._c_pad_1;
 };
_htext = 0;
// In both modes the text box leaves room for one button row and two paddings.
_htext = (int) (_pnllyrics.getHeight()-(mostCurrent._main._c_pnl_button_height+2*mostCurrent._main._c_pad_1));
_etlyrics.Initialize(ba,"");
_pnllyrics.AddView((View)(_etlyrics.getObject()),(int) (0),_ytext,_pnllyrics.getWidth(),_htext);
_etlyrics.setTextSize((float) (_fontsize));
_etlyrics.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_etlyrics.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_etlyrics.setGravity(Common.Gravity.TOP);
_etlyrics.setSingleLine(Common.False);
_etlyrics.setWrap(Common.True);
_etlyrics.setInputType(Common.Bit.Or(_etlyrics.getInputType(),524288));
_etlyrics.setInputType(Common.Bit.Or(_etlyrics.getInputType(),16384));
// A monospace face gives every character the same width, which keeps each chord above the letters
// it belongs to.
_etlyrics.setTypeface(Common.Typeface.CreateNew(Common.Typeface.MONOSPACE,Common.Typeface.STYLE_BOLD));
// From here _rf targets the text box; _loadlyrics reads its text through it and _highlightline
// scrolls it.
_rf.Target = (Object)(_etlyrics.getObject());
// The box cannot take focus, so it only shows the text.
_rf.RunMethod2("setFocusable",BA.ObjectToString(Common.False),"java.lang.boolean");
mostCurrent._common1._setpadding(ba,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(_etlyrics.getObject())),(int) (10),(int) (0),(int) (10),(int) (0));
_bgnormal = new ColorDrawable();
_bgpressed = new ColorDrawable();
_bgnormal.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.White);
_bgpressed.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (46),(int) (185),(int) (220)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.White);
_sld = new StateListDrawable();
_sld.Initialize();
// The pressed state is added before the enabled one because a StateListDrawable uses the first
// matching state, and a pressed button is also enabled.
_sld.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(_bgpressed.getObject()));
_sld.AddState(android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_bgnormal.getObject()));
_btnclose.Initialize(ba,"lyrClose");
_pnllyrics.AddView((View)(_btnclose.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),_ybutton,(int) (_pnllyrics.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))),mostCurrent._main._c_pnl_button_height);
_btnclose.setText(BA.ObjectToCharSequence(mostCurrent._main._translation.GetText("206")));
_btnclose.setTextSize((float) (mostCurrent._main._c_font_size*mostCurrent._main._fontscale));
_btnclose.setTypeface(Common.Typeface.DEFAULT_BOLD);
_btnclose.setBackground((android.graphics.drawable.Drawable)(_sld.getObject()));
_btnclose.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// width of one monospace character gives the characters per line
_cw = new CanvasWrapper();
_cw.Initialize((View)(_act.getObject()));
// One character cell is the width of "W" plus 1 dip, as a margin.
_charcellwidth = (int) (_cw.MeasureStringWidth("W",_etlyrics.getTypeface(),(float) (_fontsize))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
// The division is floored: 1080 pixels with 36-pixel cells give 30 characters per line.
_linecharwidth = (int) (_act.getWidth()/(double)_charcellwidth);
_measurelinemetrics(ba,_etlyrics);
anywheresoftware.b4a.keywords.Common.DoEvents();
_loadlyrics(ba,_etlyrics,_rf);
// Set only after the text is built and colored.
_loaded = Common.True;
return "";
}
/**
 * Returns true only when the song's row exists, lyrics mode in main is 1, the row's UseLyrics is 1
 * and its blob is not empty.
 */
public static boolean  _haslyrics(BA ba) throws Exception{
SQL.CursorWrapper _ssql = null;
boolean _res = false;
int _useit = 0;
_ssql = new SQL.CursorWrapper();
_res = Common.False;
// Clearing the flag here keeps _isloaded false until _initviews finishes again.
_loaded = Common.False;
// Runs main's GetPKAnzeigeNr before the query below reads main's _anzeigepk.
Common.CallSubNew((ba.processBA == null ? ba : ba.processBA),(Object)(mostCurrent._main.getObject()),"GetPKAnzeigeNr");
_ssql.setObject(mostCurrent._main._database.ExecQuery("SELECT * FROM sortedtexts WHERE PK="+BA.NumberToString(mostCurrent._main._anzeigepk)));
if (_ssql.getRowCount()!=0) { 
_ssql.setPosition((int) (0));
_useit = _ssql.GetInt("UseLyrics");
// The blob is stored whenever a row exists, even when the result stays false.
_lyricsblob = _ssql.GetBlob("BlobLyr");
if (mostCurrent._main._lyricsmode==1) { 
if (_useit==1) { 
if (_lyricsblob.length>0) { 
_res = Common.True;
 };
 };
 };
 };
_ssql.Close();
return _res;
}
/**
 * Overwrites entries from _lstart onward, so every index up to _lstart plus the string length
 * minus 1 must already exist; each entry holds a character and becomes text when the buffer is
 * joined.
 */
public static String  _setbufferchars(BA ba,String _cs,int _lstart) throws Exception{
int _i = 0;
_i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_cs.length()-1);
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))  ) {
_textbuffer.Set((int) (_lstart+_i),(Object)(_cs.charAt(_i)));
 }
};
return "";
}
/**
 * Leaves _charpos, _currentline and the highlight ranges as they are; only _initviews resets them,
 * so new lyrics must be built through _initviews.
 */
public static String  _clearlyrics(BA ba) throws Exception{
_spannabletext.RunMethod("clearSpans",(Object[])(Common.Null));
_loaded = Common.False;
_textbuffer.Clear();
_lyrlines.Clear();
return "";
}
/**
 * Turns a two-byte chord code into a name: the root byte gives note name and accidentals, the
 * quality byte gives the suffix. Root 0x41 with quality 2 gives _notenames[0] plus "#" plus
 * _chordsuffixes[2].
 */
public static String  _chordtotext(BA ba,byte _chordroot,byte _chordqual) throws Exception{
String _s = "";
_s = "";
// low nibble of the root byte: note name 1..7
switch (BA.switchObjectToInt((byte) Common.Bit.And(_chordroot,0x0f),(byte) 1,(byte) 2,(byte) 3,(byte) 4,(byte) 5,(byte) 6,(byte) 7)) {
// switchObjectToInt returns the position of the matching value, so nibble 1 is case 0 and picks
// _notenames[0]; nibbles 0 and 8 to 15 add no note name.
case 0: {
_s = _notenames[(int) (0)];
 break; }
case 1: {
_s = _notenames[(int) (1)];
 break; }
case 2: {
_s = _notenames[(int) (2)];
 break; }
case 3: {
_s = _notenames[(int) (3)];
 break; }
case 4: {
_s = _notenames[(int) (4)];
 break; }
case 5: {
_s = _notenames[(int) (5)];
 break; }
case 6: {
_s = _notenames[(int) (6)];
 break; }
}
;
// high nibble of the root byte: accidentals, 3 means none
switch (BA.switchObjectToInt((byte) Common.Bit.ShiftRight((byte) Common.Bit.And(_chordroot,0xf0),4),(byte) 0,(byte) 1,(byte) 2,(byte) 3,(byte) 4,(byte) 5,(byte) 6)) {
// Shifted values 0 to 6 map to cases by position; value 3 has no case and adds nothing, and a high
// nibble of 8 or more turns negative through the byte cast and matches nothing.
case 0: {
_s = _s+"bbb";
 break; }
case 1: {
_s = _s+"bb";
 break; }
case 2: {
_s = _s+"b";
 break; }
case 4: {
_s = _s+"#";
 break; }
case 5: {
_s = _s+"##";
 break; }
case 6: {
_s = _s+"###";
 break; }
}
;
// quality byte selects the chord suffix
switch (BA.switchObjectToInt((byte) Common.Bit.And(_chordqual,0x7f),(byte) 0,(byte) 1,(byte) 2,(byte) 3,(byte) 4,(byte) 5,(byte) 6,(byte) 7,(byte) 8,(byte) 9,(byte) 10,(byte) 11,(byte) 12,(byte) 13,(byte) 14,(byte) 15,(byte) 16,(byte) 17,(byte) 18,(byte) 19,(byte) 20,(byte) 21,(byte) 22,(byte) 23,(byte) 24,(byte) 25,(byte) 26,(byte) 27,(byte) 28,(byte) 29,(byte) 30,(byte) 31,(byte) 32,(byte) 33,(byte) 34)) {
// The top bit is masked off; values 0 to 34 add the suffix at that same index, 35 to 127 add none,
// and _chordsuffixes must hold an entry at the matched index.
case 0: {
_s = _s+_chordsuffixes[(int) (0)];
 break; }
case 1: {
_s = _s+_chordsuffixes[(int) (1)];
 break; }
case 2: {
_s = _s+_chordsuffixes[(int) (2)];
 break; }
case 3: {
_s = _s+_chordsuffixes[(int) (3)];
 break; }
case 4: {
_s = _s+_chordsuffixes[(int) (4)];
 break; }
case 5: {
_s = _s+_chordsuffixes[(int) (5)];
 break; }
case 6: {
_s = _s+_chordsuffixes[(int) (6)];
 break; }
case 7: {
_s = _s+_chordsuffixes[(int) (7)];
 break; }
case 8: {
_s = _s+_chordsuffixes[(int) (8)];
 break; }
case 9: {
_s = _s+_chordsuffixes[(int) (9)];
 break; }
case 10: {
_s = _s+_chordsuffixes[(int) (10)];
 break; }
case 11: {
_s = _s+_chordsuffixes[(int) (11)];
 break; }
case 12: {
_s = _s+_chordsuffixes[(int) (12)];
 break; }
case 13: {
_s = _s+_chordsuffixes[(int) (13)];
 break; }
case 14: {
_s = _s+_chordsuffixes[(int) (14)];
 break; }
case 15: {
_s = _s+_chordsuffixes[(int) (15)];
 break; }
case 16: {
_s = _s+_chordsuffixes[(int) (16)];
 break; }
case 17: {
_s = _s+_chordsuffixes[(int) (17)];
 break; }
case 18: {
_s = _s+_chordsuffixes[(int) (18)];
 break; }
case 19: {
_s = _s+_chordsuffixes[(int) (19)];
 break; }
case 20: {
_s = _s+_chordsuffixes[(int) (20)];
 break; }
case 21: {
_s = _s+_chordsuffixes[(int) (21)];
 break; }
case 22: {
_s = _s+_chordsuffixes[(int) (22)];
 break; }
case 23: {
_s = _s+_chordsuffixes[(int) (23)];
 break; }
case 24: {
_s = _s+_chordsuffixes[(int) (24)];
 break; }
case 25: {
_s = _s+_chordsuffixes[(int) (25)];
 break; }
case 26: {
_s = _s+_chordsuffixes[(int) (26)];
 break; }
case 27: {
_s = _s+_chordsuffixes[(int) (27)];
 break; }
case 28: {
_s = _s+_chordsuffixes[(int) (28)];
 break; }
case 29: {
_s = _s+_chordsuffixes[(int) (29)];
 break; }
case 30: {
_s = _s+_chordsuffixes[(int) (30)];
 break; }
case 31: {
_s = _s+_chordsuffixes[(int) (31)];
 break; }
case 32: {
_s = _s+_chordsuffixes[(int) (32)];
 break; }
case 33: {
_s = _s+_chordsuffixes[(int) (33)];
 break; }
case 34: {
_s = _s+_chordsuffixes[(int) (34)];
 break; }
}
;
return _s;
}
/**
 * Marks segment _linenr white on blue and its chord white on green, restores the previous marks
 * and scrolls.
 */
public static String  _highlightline(BA ba,int _linenr) throws Exception{
_tlyrtype _l = null;
int _zeilenr = 0;
JavaObject _foregroundspan = null;
JavaObject _backgroundspan = null;
int _offs = 0;
// _linenr indexes _lyrlines, not display lines; an index past the last segment does nothing.
if (_linenr<=_lyrlines.getSize()-1) { 
_l = new _tlyrtype();
_l = (_tlyrtype)(_lyrlines.Get(_linenr));
_zeilenr = _l.lyrZeile;
// reset the previously highlighted lyric
if (_lyrspanstart>0 || _lyrspanend>0) { 
_foregroundspan = new JavaObject();
_foregroundspan.InitializeNewInstance("android.text.style.ForegroundColorSpan",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Colors.Black)});
_spannabletext.RunMethod("setSpan",new Object[]{_foregroundspan.getObject(),(Object)(_lyrspanstart),(Object)(_lyrspanend),(Object)(mostCurrent._rtftext._span_exclusive_exclusive)});
_backgroundspan = new JavaObject();
_backgroundspan.InitializeNewInstance("android.text.style.BackgroundColorSpan",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Colors.White)});
_spannabletext.RunMethod("setSpan",new Object[]{_backgroundspan.getObject(),(Object)(_lyrspanstart),(Object)(_lyrspanend),(Object)(mostCurrent._rtftext._span_exclusive_exclusive)});
 };
_foregroundspan = new JavaObject();
_foregroundspan.InitializeNewInstance("android.text.style.ForegroundColorSpan",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Colors.White)});
_spannabletext.RunMethod("setSpan",new Object[]{_foregroundspan.getObject(),(Object)(_l.lyrStart),(Object)(_l.lyrEnd),(Object)(mostCurrent._rtftext._span_exclusive_exclusive)});
_backgroundspan = new JavaObject();
_backgroundspan.InitializeNewInstance("android.text.style.BackgroundColorSpan",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Colors.Blue)});
_spannabletext.RunMethod("setSpan",new Object[]{_backgroundspan.getObject(),(Object)(_l.lyrStart),(Object)(_l.lyrEnd),(Object)(mostCurrent._rtftext._span_exclusive_exclusive)});
_lyrspanstart = _l.lyrStart;
_lyrspanend = _l.lyrEnd;
// The chord mark moves only when the new segment has a chord, so the last chord stays green until
// a chorded segment follows.
if ((_l.chord).equals("") == false) { 
// reset the previously highlighted chord
if (_chordspanstart>0 || _chordspanend>0) { 
_foregroundspan = new JavaObject();
_foregroundspan.InitializeNewInstance("android.text.style.ForegroundColorSpan",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Colors.Red)});
_spannabletext.RunMethod("setSpan",new Object[]{_foregroundspan.getObject(),(Object)(_chordspanstart),(Object)(_chordspanend),(Object)(mostCurrent._rtftext._span_exclusive_exclusive)});
_backgroundspan = new JavaObject();
_backgroundspan.InitializeNewInstance("android.text.style.BackgroundColorSpan",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Colors.White)});
_spannabletext.RunMethod("setSpan",new Object[]{_backgroundspan.getObject(),(Object)(_chordspanstart),(Object)(_chordspanend),(Object)(mostCurrent._rtftext._span_exclusive_exclusive)});
 };
_foregroundspan = new JavaObject();
_foregroundspan.InitializeNewInstance("android.text.style.ForegroundColorSpan",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Colors.White)});
_spannabletext.RunMethod("setSpan",new Object[]{_foregroundspan.getObject(),(Object)(_l.chordStart),(Object)(_l.chordEnd),(Object)(mostCurrent._rtftext._span_exclusive_exclusive)});
_backgroundspan = new JavaObject();
_backgroundspan.InitializeNewInstance("android.text.style.BackgroundColorSpan",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (175),(int) (0)))});
_spannabletext.RunMethod("setSpan",new Object[]{_backgroundspan.getObject(),(Object)(_l.chordStart),(Object)(_l.chordEnd),(Object)(mostCurrent._rtftext._span_exclusive_exclusive)});
_chordspanstart = _l.chordStart;
_chordspanend = _l.chordEnd;
 };
// scroll so the highlighted line stays near the middle
if (_zeilenr>_halfvisiblelines) { 
_offs = (int) ((_zeilenr-_halfvisiblelines)*_lineheight+_halfvisiblelines);
_editreflection.RunMethod3("scrollTo",BA.NumberToString(0),"java.lang.int",BA.NumberToString(_offs),"java.lang.int");
 }else {
_editreflection.RunMethod3("scrollTo",BA.NumberToString(0),"java.lang.int",BA.NumberToString(0),"java.lang.int");
 };
 };
return "";
}
/**
 * Sets the starting values; the two lists are created here but initialized in _initviews, and the
 * chord separator becomes Chr(5).
 */
public static String  _process_globals() throws Exception{
_lyricsblob = new byte[(int) (0)];
_lyrlines = new List();
_linecharwidth = 0;
_chordseparator = BA.ObjectToString(Common.Chr((int) (5)));
_linecount = 0;
_charpos = 0;
_textbuffer = new List();
_chordspanstart = 0;
_chordspanend = 0;
_lyrspanstart = 0;
_lyrspanend = 0;
_currentline = 0;
_stringutils = new StringUtils();
_lineheight = 0;
_visiblelinecount = 0;
_halfvisiblelines = 0;
_spannabletext = new JavaObject();
_editreflection = new Reflection();
_loaded = Common.False;
_notenames = new String[(int) (0)];
Arrays.fill(_notenames,"");
_chordsuffixes = new String[(int) (0)];
Arrays.fill(_chordsuffixes,"");
return "";
}
}
