/*
 * Extracts lyric text from the MIDI file named by main._dirpath and main._filename. _readlyrics
 * loads the whole file, checks its header, then walks every byte with a small state machine that
 * gathers the text of each lyrics meta event into a list and joins the entries. Bytes are widened
 * through _tounsignedshort before comparison. _showerror reports a short file or a bad header
 * through common1's message box, after which an empty string is returned.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class midifile {
	private static midifile mostCurrent = new midifile();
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
	public rtftext _rtftext = null;
	public dummyfiles _dummyfiles = null;
	public rtfimport _rtfimport = null;
	public hotspotlib _hotspotlib = null;
public static String _process_globals() throws Exception{
return "";
}
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
public static String  _readlyrics(BA ba) throws Exception{
File.InputStreamWrapper _inputstream = null;
byte[] _midiheader = null;
byte[] _midibytes = null;
List _lyricslines = null;
int _ptr = 0;
int _bytecount = 0;
boolean _eventstatus = false;
boolean _lyricsstatus = false;
int _datalength = 0;
short _midibyte = (short) 0;
String _lyrics = "";
String _lyricsline = "";
_inputstream = new File.InputStreamWrapper();
_midiheader = new byte[(int) (14)];
_lyricslines = new List();
_inputstream = Common.File.OpenInput(mostCurrent._main._dirpath /*String*/ ,mostCurrent._main._filename /*String*/ );
// BytesAvailable is taken as the file size; fewer than 18 bytes is rejected before any buffer is
// filled.
_bytecount = _inputstream.BytesAvailable();
if (_bytecount<18) { 
_inputstream.Close();
_showerror(ba,"Header bytes "+BA.NumberToString(_bytecount));
return "";
 }else {
_midibytes = new byte[_bytecount];
_inputstream.ReadBytes(_midibytes,(int) (0),_bytecount);
_inputstream.Close();
{
final int step11 = 1;
final int limit11 = (int) (13);
for (_ptr = (int) (0) ; (step11 > 0 && _ptr <= limit11) || (step11 < 0 && _ptr >= limit11); _ptr += step11) {
_midiheader[_ptr] = _midibytes[_ptr];
 }
};
// "MThd" chunk with header length 6
if ((_midiheader[(int) (0)]==77 && _midiheader[(int) (1)]==84 && _midiheader[(int) (2)]==104 && _midiheader[(int) (3)]==100 && _midiheader[(int) (4)]==0 && _midiheader[(int) (5)]==0 && _midiheader[(int) (6)]==0 && _midiheader[(int) (7)]==6)) { 
_lyricslines.Initialize();
{
final int step26 = 1;
final int limit26 = (int) (_midibytes.length-1);
// The scan starts at byte 0, so header bytes pass through the same state machine; a byte outside a
// lyric with no pending flag is ignored.
for (_ptr = (int) (0) ; (step26 > 0 && _ptr <= limit26) || (step26 < 0 && _ptr >= limit26); _ptr += step26) {
_midibyte = _tounsignedshort(ba,_midibytes[_ptr]);
// 0xFF starts a meta event
if (_midibyte==255) { 
_eventstatus = Common.True;
 }else if(_eventstatus==Common.True) { 
_eventstatus = Common.False;
// meta event type 5 carries lyrics
if (_midibyte==5) { 
_lyricsstatus = Common.True;
 };
 }else if(_lyricsstatus==Common.True) { 
_lyricsstatus = Common.False;
// length of the lyric text that follows
_datalength = _midibyte;
 }else {
if (_datalength>0) { 
// carriage return becomes a line break
if (_midibyte==13) { 
_lyricsline = _lyricsline+BA.ObjectToString(Common.Chr((int) (10)));
 }else {
_lyricsline = _lyricsline+BA.ObjectToString(Common.Chr(_midibyte));
 };
_datalength = (int) (_datalength-1);
// A line is stored only when its count reaches zero, so text cut off by the end of the file is
// dropped.
if (_datalength==0) { 
_lyricslines.Add((Object)(_lyricsline));
_lyricsline = "";
 };
 };
 };
 }
};
{
final int step55 = 1;
final int limit55 = (int) (_lyricslines.getSize()-1);
for (_ptr = (int) (0) ; (step55 > 0 && _ptr <= limit55) || (step55 < 0 && _ptr >= limit55); _ptr += step55) {
// Entries are joined with no separator; line breaks come only from carriage returns in the text.
_lyrics = _lyrics+BA.ObjectToString(_lyricslines.Get(_ptr));
 }
};
return _lyrics;
 }else {
_showerror(ba,"Header invalid");
return "";
 }
 }
}
public static String  _showerror(BA ba,String _message) throws Exception{
mostCurrent._common1._showmessagebox(ba,mostCurrent._main._translation.GetText("2206")+" "+_message,mostCurrent._main._translation.GetText("13"),mostCurrent._main._translation.GetText("1"),"","",mostCurrent._common1._loadthemebitmap(ba,"error"));
return "";
}
/**
 * Java bytes are signed, so 0xFF reads as -1; masking with 0xff turns it into 255, which makes the
 * tests against 255 and 13 work.
 */
public static short  _tounsignedshort(BA ba,byte _byteval) throws Exception{
return (short) (Bit.And(_byteval,(int) (0xff)));
}
}
