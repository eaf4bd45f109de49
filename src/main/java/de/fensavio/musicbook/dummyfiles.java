/*
 * Writes a minimal single-track MIDI file whose only event is built from a four-digit number, and
 * returns the file's name. _create_midi_file splits the number into a status offset and a
 * controller value. It writes the header chunk into a freshly opened file in main._dir, then
 * reopens the same file in append mode to add the track chunk, reusing one 20-byte buffer for both
 * writes.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

public class dummyfiles {
	private static dummyfiles mostCurrent = new dummyfiles();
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
	public midifile _midifile = null;
	public rtfimport _rtfimport = null;
	public hotspotlib _hotspotlib = null;
public static String _process_globals() throws Exception{
		return "";
	}
public static String  _create_midi_file(BA ba,int _nr) throws Exception{
File.OutputStreamWrapper _outputstream = null;
byte[] _midiheader = null;
String _filename = "";
String _nrtext = "";
int _statusoffset = 0;
int _controllervalue = 0;
_midiheader = new byte[20];
_outputstream = new File.OutputStreamWrapper();
// NumberFormat2 pads to at least four integer digits with no fraction and no grouping, so 1207
// becomes "1207" and 5 becomes "0005". The first two characters then give the status offset (12 or
// 0) and the rest give the controller value (7 or 5).
_nrtext = Common.NumberFormat2(_nr,(int) (4),(int) (0),(int) (0),Common.False);
_statusoffset = (int) (Double.parseDouble(_nrtext.substring((int) (0),(int) (2))));
_controllervalue = (int) (Double.parseDouble(_nrtext.substring((int) (2))));
// For 1207 the name is MB1207.mid, used for both writes and returned to the caller.
_filename = "MB"+BA.NumberToString(_nr)+".mid";
// "MThd" header chunk: length 6, format 0, one track, 480 ticks per quarter note
_midiheader[(int) (0)] = (byte) (77);
_midiheader[(int) (1)] = (byte) (84);
_midiheader[(int) (2)] = (byte) (104);
_midiheader[(int) (3)] = (byte) (100);
_midiheader[(int) (4)] = (byte) (0);
_midiheader[(int) (5)] = (byte) (0);
_midiheader[(int) (6)] = (byte) (0);
_midiheader[(int) (7)] = (byte) (6);
_midiheader[(int) (8)] = (byte) (0);
_midiheader[(int) (9)] = (byte) (0);
_midiheader[(int) (10)] = (byte) (0);
_midiheader[(int) (11)] = (byte) (1);
_midiheader[(int) (12)] = (byte) (1);
_midiheader[(int) (13)] = (byte) (224);
// Append is False here, so an earlier file of the same name is replaced before the header goes in.
_outputstream = Common.File.OpenOutput(mostCurrent._main._dir /*String*/ ,_filename,Common.False);
_outputstream.WriteBytes(_midiheader,(int) (0),(int) (14));
_outputstream.Close();
// "MTrk" chunk of length 8: a control change event followed by the end-of-track meta event
_midiheader[(int) (0)] = (byte) (77);
_midiheader[(int) (1)] = (byte) (84);
_midiheader[(int) (2)] = (byte) (114);
_midiheader[(int) (3)] = (byte) (107);
_midiheader[(int) (4)] = (byte) (0);
_midiheader[(int) (5)] = (byte) (0);
_midiheader[(int) (6)] = (byte) (0);
_midiheader[(int) (7)] = (byte) (8);
_midiheader[(int) (8)] = (byte) (0);
// The offset from the number's first two digits is added to the base status byte.
_midiheader[(int) (9)] = (byte) (176+_statusoffset);
_midiheader[(int) (10)] = (byte) (mostCurrent._main._controllernumber);
_midiheader[(int) (11)] = (byte) (_controllervalue);
_midiheader[(int) (12)] = (byte) (0);
_midiheader[(int) (13)] = (byte) (255);
_midiheader[(int) (14)] = (byte) (47);
_midiheader[(int) (15)] = (byte) (0);
// Append is True, so the track chunk lands after the 14 header bytes; opening without append would
// overwrite the header. Only 16 of the 20 buffer bytes are written.
_outputstream = Common.File.OpenOutput(mostCurrent._main._dir /*String*/ ,_filename,Common.True);
_outputstream.WriteBytes(_midiheader,(int) (0),(int) (16));
_outputstream.Close();
return _filename;
}
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
}
