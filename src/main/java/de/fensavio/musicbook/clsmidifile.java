/*
 * Rewrites a MIDI file so that lyric and chord text events are each followed by a numbered
 * control-change marker, saves the copy under a new name and stores the collected text in the
 * database. _convertmidi runs the steps in order: _readfile loads the 14-byte header and the raw
 * track chunks into _trackbytes and _tracklengths. _preparetracks decodes them into per-track
 * _tevent lists in _events, checks for marker collisions, builds the numbered _chords list while
 * inserting markers, and re-encodes the tracks. _writefile and _savelyrics then write the file and
 * the text. Each step reads fields the previous one filled, and _initialize must run before any of
 * them.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsmidifile extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: filled by loadHtSubs on the first initialization and reused, so
     * later instances skip that scan.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA context once per instance, then runs _class_globals, by reflection in shell
     * mode and otherwise through raiseEvent2, so fields have their defaults before _initialize
     * sets up the lists.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clsmidifile");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.fensavio.musicbook.clsmidifile.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * One lyric or chord entry built by _assignlyrics. track and idx locate its event in _events,
 * gesamtDeltaTime is its absolute tick, nummer is the marker number it gets, and lyric and chord
 * are the texts _savelyrics writes. Entries are made with new, not Initialize, so unassigned
 * fields keep Java defaults.
 */
public static class _tlyrchord{
public boolean IsInitialized;
public int track;
public int idx;
public long gesamtDeltaTime;
/**
 * Set once a chord has been attached to a lyric or placed into _chords, so the merge steps add
 * each chord at most once.
 */
public boolean chordGefunden;
public String lyric;
public String chord;
/**
 * True when the lyric is a single carriage return; such an entry does not advance the numbering
 * and gets no marker.
 */
public boolean SingleNL;
public int nummer;
public void Initialize() {
IsInitialized = true;
track = 0;
idx = 0;
gesamtDeltaTime = 0L;
chordGefunden = false;
lyric = "";
chord = "";
SingleNL = false;
nummer = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * One decoded track event. eventTyp is 0 for channel events, 1 for meta events and 2 for sysex.
 * Event holds the status byte, wert1 and wert2 hold the data bytes of channel events, and data
 * holds every byte after the status byte for meta and sysex events. gesamtDeltaTime is the running
 * tick total within the track.
 */
public static class _tevent{
public boolean IsInitialized;
public long deltaTime;
public int eventTyp;
public byte Event;
public byte wert1;
public byte wert2;
public byte[] data;
/**
 * No code here sets this to true, so _addchannelbytes writes a status byte for every channel
 * event, including those read with running status.
 */
public boolean running;
public long gesamtDeltaTime;
public void Initialize() {
IsInitialized = true;
deltaTime = 0L;
eventTyp = 0;
Event = (byte) (0);
wert1 = (byte) (0);
wert2 = (byte) (0);
data = new byte[(int) (0)];
running = false;
gesamtDeltaTime = 0L;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * "MThd", four length bytes and a six-byte body holding format, track count and division.
 */
public int _headerlength = 0;
/**
 * "MTrk" followed by four length bytes.
 */
public int _tracklength = 0;
/**
 * These three values are used both as the header format numbers accepted by _checkheader and as
 * the _tevent.eventTyp codes.
 */
public int _fileformat0 = 0;
public int _fileformat1 = 0;
public int _fileformat2 = 0;
/**
 * While decoding, this value marks an event whose type is not yet known, that is, a delta was read
 * but no status byte yet.
 */
public int _timedivision = 0;
public int _tracks = 0;
/**
 * Written as the first data byte of every inserted controller event and searched for by
 * _iscontrollerfree; _convertmidi sets it by truncating an int to a byte.
 */
public byte _channel = (byte)0;
public int _ticksperquarter = 0;
/**
 * One java.util.List of _tevent per track, indexed like _trackbytes and _tracklengths.
 */
public anywheresoftware.b4a.objects.collections.List _events = null;
public String _basedir = "";
public int _format = 0;
public anywheresoftware.b4a.objects.collections.List _chordstops = null;
public String _subfolder = "";
public long _pk = 0L;
/**
 * Per-track chunk bytes: the file's original bytes after _readfile, replaced by the re-encoded
 * bytes after _buildtrackbytes.
 */
public anywheresoftware.b4a.objects.collections.List _trackbytes = null;
/**
 * Per-track chunk length, appended by _istrack and overwritten by _buildtrackbytes; _writefile
 * uses it as the byte count to write.
 */
public anywheresoftware.b4a.objects.collections.List _tracklengths = null;
public String _path = "";
public String _file = "";
/**
 * The file's first 14 bytes, written back unchanged, so format, track count and division carry
 * over to the output.
 */
public byte[] _header = null;
public byte[] _track = null;
public anywheresoftware.b4a.objects.collections.List _tracksl = null;
/**
 * Ordered lyric and chord entries. _assignlyrics appends to this list without clearing it, so it
 * relies on _readfile having cleared it.
 */
public anywheresoftware.b4a.objects.collections.List _chords = null;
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
 * Creates the lists, which stay unusable until _initialize calls Initialize on them, and the
 * fixed-size header and track buffers.
 */
public String  _class_globals() throws Exception{
_headerlength = (int) (14);
_tracklength = (int) (8);
_fileformat0 = (int) (0);
_fileformat1 = (int) (1);
_fileformat2 = (int) (2);
_timedivision = (int) (3);
_tracks = (int) (0);
_channel = BA.numberCast(byte.class, 0);
_ticksperquarter = (int) (0);
_events = new anywheresoftware.b4a.objects.collections.List();
_basedir = "";
_format = (int) (0);
_chordstops = new anywheresoftware.b4a.objects.collections.List();
_subfolder = "";
_pk = (long) (0);
_trackbytes = new anywheresoftware.b4a.objects.collections.List();
_tracklengths = new anywheresoftware.b4a.objects.collections.List();
_path = "";
_file = "";
_header = new byte[_headerlength];
;
_track = new byte[_tracklength];
;
_tracksl = new anywheresoftware.b4a.objects.collections.List();
_chords = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Each step runs only if the one before succeeded. The result reports reading and preparing; the
 * outcome of writing the file and saving the lyrics is not checked.
 */
public boolean  _convertmidi(String _newpath,String _newfile,int _newchannel,long _newpk) throws Exception{
boolean _ok = false;
_path = _newpath;
_file = _newfile;
_channel = (byte) (_newchannel);
_pk = _newpk;
if (_readfile()) { 
if (_preparetracks()) { 
_writefile();
_savelyrics();
_ok = __c.True;
 };
 };
return _ok;
}
/**
 * Recomputes absolute ticks from deltaTime, collects lyric and chord meta events from all tracks,
 * merges them into numbered _chords entries, then rebuilds each track's event list with a marker
 * after each numbered event.
 */
public String  _assignlyrics() throws Exception{
long _lastnumber = 0L;
anywheresoftware.b4a.objects.collections.List _lyrics = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _chordlist = new anywheresoftware.b4a.objects.collections.List();
_lyrics.Initialize();
_chordlist.Initialize();
_chordstops.Clear();
final int limit1 = (int) (_events.getSize()-1);
for (int _tracknumber = 0; _tracknumber <= limit1; _tracknumber++) {
anywheresoftware.b4a.objects.collections.List _trackevents = new anywheresoftware.b4a.objects.collections.List();
_trackevents.Initialize();
_trackevents.setObject((java.util.List)(_events.Get(_tracknumber)));
long _totaltime = 0L;
final int limit2 = (int) (_trackevents.getSize()-1);
for (int _j = 0; _j <= limit2; _j++) {
de.fensavio.musicbook.clsmidifile._tevent _ev = (de.fensavio.musicbook.clsmidifile._tevent)(_trackevents.Get(_j));
int _status = __c.Bit.And(_ev.Event,(int) (255));
_totaltime += _ev.deltaTime;
if (_status==255) { 
 // meta event 0x05: lyric, unless it is empty or over 127 bytes
if (_ev.data[0]==5 && _ev.data[1]>0) { 
de.fensavio.musicbook.clsmidifile._tlyrchord _entry = new de.fensavio.musicbook.clsmidifile._tlyrchord();
_entry.gesamtDeltaTime = _totaltime;
_entry.track = _tracknumber;
_entry.idx = _j;
_entry.chord = "";
// Length 1 with byte 13 means the lyric is a lone carriage return.
if (_ev.data[1]==1 && _ev.data[2]==13) { 
_entry.SingleNL = __c.True;
 };
_lyrics.Add((Object)(_entry));
 };
 // sequencer specific event carrying a chord (bytes 5 and 6)
if (_ev.data[0]==127 && _ev.data[1]==7 && _ev.data[2]==67 && _ev.data[3]==123 && _ev.data[4]==1) { 
de.fensavio.musicbook.clsmidifile._tlyrchord _entry = new de.fensavio.musicbook.clsmidifile._tlyrchord();
_entry.gesamtDeltaTime = _totaltime;
_entry.track = _tracknumber;
_entry.idx = _j;
// The chord text is the two bytes after the fixed five-byte prefix, each turned into one
// character.
_entry.chord = BA.ObjectToString(__c.Chr(_ev.data[5]))+BA.ObjectToString(__c.Chr(_ev.data[6]));
_chordlist.Add((Object)(_entry));
 };
 };
 }
 }
 // attach each chord to the lyric at the same time
final int limit3 = (int) (_chordlist.getSize()-1);
// A chord goes to the first lyric, from any track, with exactly the same tick. A matched chord is
// not added to _chords, so it gets no entry or marker of its own; its text is saved with that
// lyric.
for (int _i = 0; _i <= limit3; _i++) {
de.fensavio.musicbook.clsmidifile._tlyrchord _chord = (de.fensavio.musicbook.clsmidifile._tlyrchord)(_chordlist.Get(_i));
final int limit4 = (int) (_lyrics.getSize()-1);
for (int _k = 0; _k <= limit4; _k++) {
de.fensavio.musicbook.clsmidifile._tlyrchord _lyric = (de.fensavio.musicbook.clsmidifile._tlyrchord)(_lyrics.Get(_k));
if (_chord.gesamtDeltaTime==_lyric.gesamtDeltaTime) { 
_chord.chordGefunden = __c.True;
_chordlist.Set(_i,(Object)(_chord));
_lyric.chord = _chord.chord;
_lyrics.Set(_k,(Object)(_lyric));
break;
 };
 }
 }
anywheresoftware.b4a.objects.collections.List _unmatched = new anywheresoftware.b4a.objects.collections.List();
_unmatched.Initialize();
final int limit5 = (int) (_chordlist.getSize()-1);
for (int _i = 0; _i <= limit5; _i++) {
de.fensavio.musicbook.clsmidifile._tlyrchord _chord = (de.fensavio.musicbook.clsmidifile._tlyrchord)(_chordlist.Get(_i));
if (!_chord.chordGefunden) { 
_unmatched.Add((Object)(_chord));
 };
 }
 // merge lyrics and unmatched chords in time order
final int limit6 = (int) (_lyrics.getSize()-1);
// Lyrics keep their collected order: track by track, then event order. Before each lyric, every
// chord not yet placed with a smaller tick is inserted. Example: chords at 0 and 960, lyrics at
// 480 and 1440 give chord 0, lyric 480, chord 960, lyric 1440. Chords after the last lyric are
// appended by the next loop.
for (int _i = 0; _i <= limit6; _i++) {
de.fensavio.musicbook.clsmidifile._tlyrchord _lyric = (de.fensavio.musicbook.clsmidifile._tlyrchord)(_lyrics.Get(_i));
final int limit7 = (int) (_unmatched.getSize()-1);
for (int _k = 0; _k <= limit7; _k++) {
de.fensavio.musicbook.clsmidifile._tlyrchord _chord = (de.fensavio.musicbook.clsmidifile._tlyrchord)(_unmatched.Get(_k));
if (!_chord.chordGefunden && _chord.gesamtDeltaTime<_lyric.gesamtDeltaTime) { 
_chord.chordGefunden = __c.True;
_chords.Add((Object)(_chord));
 };
 }
_chords.Add((Object)(_lyric));
 }
final int limit8 = (int) (_unmatched.getSize()-1);
for (int _i = 0; _i <= limit8; _i++) {
de.fensavio.musicbook.clsmidifile._tlyrchord _chord = (de.fensavio.musicbook.clsmidifile._tlyrchord)(_unmatched.Get(_i));
if (!_chord.chordGefunden) { 
_chords.Add((Object)(_chord));
 };
 }
 // number the entries; a single line break shares the number of the next entry
int _number = 0;
final int limit9 = (int) (_chords.getSize()-1);
for (int _i = 0; _i <= limit9; _i++) {
de.fensavio.musicbook.clsmidifile._tlyrchord _entry = (de.fensavio.musicbook.clsmidifile._tlyrchord)(_chords.Get(_i));
// Example: lyric A, a lone carriage return, lyric B are numbered 0, 1, 1. The line break shares
// B's number.
_entry.nummer = _number;
_chords.Set(_i,(Object)(_entry));
if (!_entry.SingleNL) { 
_number = _number+1;
 };
 }
 // insert a controller event with the entry number behind each lyric or chord
final int limit10 = (int) (_events.getSize()-1);
// Every event is copied to the new list in order, and a marker is appended directly after a lyric
// or chord. The marker's delta is 0, so the timing of later events is unchanged.
for (int _tracknumber = 0; _tracknumber <= limit10; _tracknumber++) {
anywheresoftware.b4a.objects.collections.List _trackevents = new anywheresoftware.b4a.objects.collections.List();
_trackevents.Initialize();
_trackevents.setObject((java.util.List)(_events.Get(_tracknumber)));
anywheresoftware.b4a.objects.collections.List _newevents = new anywheresoftware.b4a.objects.collections.List();
_newevents.Initialize();
final int limit11 = (int) (_trackevents.getSize()-1);
for (int _j = 0; _j <= limit11; _j++) {
de.fensavio.musicbook.clsmidifile._tevent _ev = (de.fensavio.musicbook.clsmidifile._tevent)(_trackevents.Get(_j));
_newevents.Add((Object)(_ev));
if (__c.Bit.And(_ev.Event,(int) (255))==255) { 
if (_ev.data[0]==5) { 
// data[1] is a signed byte, so lengths of 128 or more come out negative and are skipped here, as
// in the first pass.
byte _textlength = _ev.data[1];
// an empty lyric, or one whose length takes two bytes, has no entry and gets no marker
if (_textlength<=0) { 
continue;
 };
// Only the saved text is cut to 40 characters; the event itself keeps its full text.
if (_textlength>40) { 
_textlength = (byte) (40);
 };
String _text = "";
for (int _k = 1; _k <= _textlength; _k++) {
// data[0] is the meta type and data[1] the length, so text starts at data[2]; a tab is turned into
// a space.
char _c = __c.Chr(_unsignedbyte(_ev.data[_k+1]));
if (_c==__c.Chr(9)) { 
_c = BA.ObjectToChar(" ");
 };
_text = _text+BA.ObjectToString(_c);
 }
final int limit12 = (int) (_chords.getSize()-1);
for (int _k = 0; _k <= limit12; _k++) {
de.fensavio.musicbook.clsmidifile._tlyrchord _entry = (de.fensavio.musicbook.clsmidifile._tlyrchord)(_chords.Get(_k));
// The entry is found by track and event index, and lastnumber takes its number. If no entry
// matches, lastnumber keeps the previous value.
if (_entry.track==_tracknumber && _entry.idx==_j) { 
_entry.lyric = _text;
_chords.Set(_k,(Object)(_entry));
_lastnumber = _entry.nummer;
break;
 };
 }
// A lone carriage return gets no marker of its own; it shares the next entry's number.
boolean _linebreak = false;
if (_text.length()==1) { 
_linebreak = _text.charAt(0)==__c.Chr(13);
 };
if (__c.Not(_linebreak)) { 
_addcontrollerevent((int) (_lastnumber),_newevents);
 };
 };
// Only chords not attached to a lyric have entries, so an attached chord finds none and gets no
// marker here.
if (_ev.data[0]==127 && _ev.data[1]==7 && _ev.data[2]==67 && _ev.data[3]==123 && _ev.data[4]==1) { 
final int limit13 = (int) (_chords.getSize()-1);
for (int _k = 0; _k <= limit13; _k++) {
de.fensavio.musicbook.clsmidifile._tlyrchord _entry = (de.fensavio.musicbook.clsmidifile._tlyrchord)(_chords.Get(_k));
if (_entry.track==_tracknumber && _entry.idx==_j) { 
// Character 4 is the text of a chord-only entry in the saved lyrics.
_entry.lyric = BA.ObjectToString(__c.Chr(4));
_chords.Set(_k,(Object)(_entry));
_lastnumber = _entry.nummer;
_addcontrollerevent((int) (_lastnumber),_newevents);
break;
 };
 }
 };
 };
 }
_events.Set(_tracknumber,_newevents.getObject());
 }
// Markers carry 11 bits, so _addcontrollerevent drops numbers above 2047; this warns that higher
// entries got no marker.
if (_lastnumber>2047L) { 
de.fensavio.musicbook.common1._showmessagebox(getActivityBA(),de.fensavio.musicbook.main._translation.GetText("2509"),de.fensavio.musicbook.main._translation.GetText("2510"),de.fensavio.musicbook.main._translation.GetText("1"),"","",de.fensavio.musicbook.common1._loadthemebitmap(getActivityBA(),"warning"));
 };
return "";
}
/**
 * Serializes each track as a delta followed by the event bytes, and stores the new size in
 * _tracklengths. Set expects the per-track entries that _istrack created during _readfile.
 */
public String  _buildtrackbytes() throws Exception{
_trackbytes.Clear();
final int limit1 = (int) (_events.getSize()-1);
for (int _i = 0; _i <= limit1; _i++) {
anywheresoftware.b4a.objects.collections.List _event = new anywheresoftware.b4a.objects.collections.List();
_event.Initialize();
_event.setObject((java.util.List)(_events.Get(_i)));
anywheresoftware.b4a.objects.collections.List _bb = new anywheresoftware.b4a.objects.collections.List();
_bb.Initialize();
final int limit2 = (int) (_event.getSize()-1);
for (int _j = 0; _j <= limit2; _j++) {
de.fensavio.musicbook.clsmidifile._tevent _obj = (de.fensavio.musicbook.clsmidifile._tevent)(_event.Get(_j));
_writevariablelength((int) (_obj.deltaTime),_bb);
// switchObjectToInt returns the position of the matching value. eventTyp 1 gives case 0 and
// eventTyp 2 gives case 1, both copying data bytes; eventTyp 0 gives case 2, a channel event. Any
// other value writes only the delta.
switch (BA.switchObjectToInt(_obj.eventTyp,_fileformat1,_fileformat2,_fileformat0)) {
case 0: 
case 1:
_adddatabytes(_obj,_bb);
 break;
case 2:
_addchannelbytes(_obj,_bb);
 break;
default:
 break;
}
;
 }
int _size = _bb.getSize();
byte[] _byt = new byte[_size];
final int limit3 = (int) (_size-1);
for (int _k = 0; _k <= limit3; _k++) {
// The list mixes Byte values and Short delta bytes, so each is converted through a number before
// narrowing to a byte.
_byt[_k] = (byte) (int) BA.ObjectToNumber(_bb.Get(_k));
 }
_trackbytes.Add((Object)(_byt));
_tracklengths.Set(_i,(Object)(_size));
 }
return "";
}
/**
 * Checks "MThd" with body length 6, then reads format, track count and division as big-endian
 * pairs from bytes 8 to 13. A message box explains each failure.
 */
public boolean  _checkheader() throws Exception{
boolean _ok = false;
 // "MThd" followed by header length 6
if (_header[0]==77 && _header[1]==84 && _header[2]==104 && _header[3]==100 && _header[4]==0 && _header[5]==0 && _header[6]==0 && _header[7]==6) { 
_format = __c.Bit.ShiftLeft(_header[8],(int) (8))+_header[9];
if (_format!=_fileformat0 && _format!=_fileformat1 && _format!=_fileformat2) { 
__c.Msgbox(BA.ObjectToCharSequence("Invalid midi file format: "+BA.NumberToString(_format)),BA.ObjectToCharSequence("Invalid midi file"),getActivityBA());
 }else {
_tracks = __c.Bit.ShiftLeft(_header[10],(int) (8))+__c.Bit.And(_header[11],(int) (255));
if (_tracks>0) { 
// Example: bytes 0x01, 0xE0 give 256 + 224 = 480 ticks per quarter note. A value of 0 is rejected.
_ticksperquarter = __c.Bit.ShiftLeft(_header[12],(int) (8))+__c.Bit.And(_header[13],(int) (255));
if (_ticksperquarter>0) { 
_ok = __c.True;
 }else {
__c.Msgbox(BA.ObjectToCharSequence("DeltaTimeTicks has wrong value 0"),BA.ObjectToCharSequence("Invalid midi file"),getActivityBA());
 };
 }else {
__c.Msgbox(BA.ObjectToCharSequence("Midi file has 0 tracks"),BA.ObjectToCharSequence("Invalid midi file"),getActivityBA());
 };
 };
 }else {
__c.Msgbox(BA.ObjectToCharSequence("Invalid midi file header"),BA.ObjectToCharSequence("Invalid midi file"),getActivityBA());
 };
return _ok;
}
/**
 * Must run before any other method: initializes the lists created by _class_globals and sets the
 * output base folder to main._datadir.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_events.Initialize();
_chordstops.Initialize();
_tracksl.Initialize();
_trackbytes.Initialize();
_tracklengths.Initialize();
_chords.Initialize();
_basedir = de.fensavio.musicbook.main._datadir;
return "";
}
/**
 * Encodes number in 11 bits. The low 7 bits become the second data byte, and the next 4 bits are
 * added to status 0xB0, so they pick the channel nibble. Example: 300 gives low 44, high 2, so the
 * event is 0xB2, _channel, 44. Numbers of 2048 or more add nothing.
 */
public String  _addcontrollerevent(int _number,anywheresoftware.b4a.objects.collections.List _data) throws Exception{
byte _lowbyte = (byte)0;
byte _highbyte = (byte)0;
de.fensavio.musicbook.clsmidifile._tevent _ev = null;
if (_number<2048) { 
_lowbyte = (byte) (0);
_highbyte = (byte) (0);
_lowbyte = BA.numberCast(byte.class, __c.Bit.And(_number,(int) (127)));
_highbyte = BA.numberCast(byte.class, __c.Bit.ShiftRight(_number,(int) (7)));
_highbyte = BA.numberCast(byte.class, __c.Bit.And(_highbyte,(int) (15)));
_ev = new de.fensavio.musicbook.clsmidifile._tevent();
_ev.deltaTime = (long) (0);
_ev.eventTyp = _fileformat0;
_ev.Event = BA.numberCast(byte.class, 176+_highbyte);
_ev.wert1 = _channel;
_ev.wert2 = _lowbyte;
_ev.running = __c.False;
_data.Add((Object)(_ev));
 };
return "";
}
/**
 * Refuses the conversion with a warning when the track data already uses the marker controller,
 * since existing markers could not be told from new ones.
 */
public boolean  _preparetracks() throws Exception{
boolean _ok = false;
_decodetracks();
if (_iscontrollerfree()) { 
_assignlyrics();
_buildtrackbytes();
_ok = __c.True;
 }else {
de.fensavio.musicbook.common1._showmessagebox(getActivityBA(),de.fensavio.musicbook.main._translation.GetText("2512"),de.fensavio.musicbook.main._translation.GetText("11"),de.fensavio.musicbook.main._translation.GetText("1"),"","",de.fensavio.musicbook.common1._loadthemebitmap(getActivityBA(),"warning"));
_ok = __c.False;
 };
return _ok;
}
/**
 * Returns false as soon as any event has a status from 0xB0 to 0xBF, on any channel, with first
 * data byte equal to _channel.
 */
public boolean  _iscontrollerfree() throws Exception{
boolean _found = false;
final int limit1 = (int) (_events.getSize()-1);
for (int _i = 0; _i <= limit1; _i++) {
anywheresoftware.b4a.objects.collections.List _event = new anywheresoftware.b4a.objects.collections.List();
_event.Initialize();
_event.setObject((java.util.List)(_events.Get(_i)));
final int limit2 = (int) (_event.getSize()-1);
for (int _j = 0; _j <= limit2; _j++) {
de.fensavio.musicbook.clsmidifile._tevent _ev = (de.fensavio.musicbook.clsmidifile._tevent)(_event.Get(_j));
if (__c.Bit.And(_ev.Event,(int) (240))==176 && _ev.wert1==_channel) { 
_found = __c.True;
break;
 };
 }
if (_found) { 
break;
 };
 }
return __c.Not(_found);
}
/**
 * Clears all per-file lists, reads the whole file, checks the header, then splits the data into
 * track chunks. Returns false with a message on the first problem.
 */
public boolean  _readfile() throws Exception{
boolean _ok = false;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _inp = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_tracklengths.Clear();
_trackbytes.Clear();
_tracksl.Clear();
_events.Clear();
_chordstops.Clear();
_chords.Clear();
if (__c.File.Exists(_path,_file)) { 
_inp = __c.File.OpenInput(_path,_file);
// BytesAvailable is taken as the file size, and all bytes are read in one call.
int _numb = _inp.BytesAvailable();
byte[] _bytes = new byte[_numb];
_inp.ReadBytes(_bytes,(int) (0),_numb);
final int limit1 = (int) (_headerlength-1);
for (int _j = 0; _j <= limit1; _j++) {
// A file shorter than 14 bytes is padded with zeros, so it fails the MThd check instead of
// indexing past the array.
_header[_j] = (_j<_numb) ? _bytes[_j] : (byte) (0);
 }
int _pos = _headerlength;
if (_checkheader()) { 
final int limit2 = (int) (_tracks-1);
int _fn = 0;
while (_fn <= limit2) {
// Eight bytes must remain for the chunk header.
if (_pos+_tracklength>_bytes.length) { 
__c.Msgbox(BA.ObjectToCharSequence("Invalid track header "+BA.NumberToString(_fn)),BA.ObjectToCharSequence("Invalid midi file"),getActivityBA());
_inp.Close();
return _ok;
 };
final int limit3 = (int) (_tracklength-1);
for (int _j = 0; _j <= limit3; _j++) {
_track[_j] = _bytes[_pos+_j];
 }
int _start = _pos+_tracklength;
// _istrack also appends this chunk's length, so entry _fn of _tracklengths belongs to this track.
if (!_istrack()) { 
__c.Msgbox(BA.ObjectToCharSequence("Invalid track header "+BA.NumberToString(_fn)),BA.ObjectToCharSequence("Invalid midi file"),getActivityBA());
_inp.Close();
return _ok;
 };
int _leng = (int) (BA.ObjectToNumber(_tracklengths.Get(_fn)));
// The declared length must fit in the remaining bytes, or copying would run past the array.
if (_leng<0 || _leng>_bytes.length-_start) { 
__c.Msgbox(BA.ObjectToCharSequence("Invalid track length "+BA.NumberToString(_fn)),BA.ObjectToCharSequence("Invalid midi file"),getActivityBA());
_inp.Close();
return _ok;
 };
byte[] _bt = new byte[_leng];
final int limit4 = (int) (_leng-1);
for (int _k = 0; _k <= limit4; _k++) {
_bt[_k] = _bytes[_start+_k];
 }
_trackbytes.Add((Object)(_bt));
_fn = _fn+1;
// The next chunk starts right after this chunk's data.
_pos = _start+_leng;
 }
_ok = __c.True;
 }else {
__c.Msgbox(BA.ObjectToCharSequence("Invalid header"),BA.ObjectToCharSequence("Invalid midi file"),getActivityBA());
 };
 }else {
__c.Msgbox(BA.ObjectToCharSequence("File does not exist: "+_path+"/"+_file),BA.ObjectToCharSequence("Invalid midi file"),getActivityBA());
 };
if (_inp.IsInitialized()) { 
_inp.Close();
 };
return _ok;
}
/**
 * Joins the entries into one string: the lyric text, then character 5 and the chord when one is
 * set, with character 3 between entries. Example: "Hel" with "Am", then a chord-only "G7" gives
 * "Hel", char 5, "Am", char 3, char 4, char 5, "G7". The UTF-8 bytes go into both tables for row
 * _pk, with UseLyrics set to 1.
 */
public String  _savelyrics() throws Exception{
String _text = "";
final int limit1 = (int) (_chords.getSize()-1);
for (int _i = 0; _i <= limit1; _i++) {
de.fensavio.musicbook.clsmidifile._tlyrchord _entry = (de.fensavio.musicbook.clsmidifile._tlyrchord)(_chords.Get(_i));
_text = _text+_entry.lyric;
String _chord = _entry.chord;
if (_chord.length()>0) { 
_text = _text+BA.ObjectToString(__c.Chr(5))+_chord;
 };
if (_i<_chords.getSize()-1) { 
_text = _text+BA.ObjectToString(__c.Chr(3));
 };
 }
byte[] _bytes = _text.getBytes("UTF8");
de.fensavio.musicbook.main._database.ExecNonQuery2("UPDATE Texte Set BlobLyr=?, UseLyrics=? WHERE PK="+BA.NumberToString(_pk),__c.ArrayToList(new Object[]{_bytes,Integer.valueOf(1)}));
de.fensavio.musicbook.main._database.ExecNonQuery2("UPDATE sortedtexts Set BlobLyr=?, UseLyrics=? WHERE PK="+BA.NumberToString(_pk),__c.ArrayToList(new Object[]{_bytes,Integer.valueOf(1)}));
return "";
}
/**
 * Creates _subfolder under _basedir if it is missing. Writes the unchanged header, then for each
 * track "MTrk", the new length and the re-encoded bytes.
 */
public String  _writefile() throws Exception{
if (__c.Not(__c.File.Exists(_basedir,_subfolder))) { 
__c.File.MakeDir(_basedir,_subfolder);
 };
String _dir = _basedir+"/"+_subfolder;
// "song.mid" becomes "song_MB.mid"; only the last dot counts.
String _name = _file.substring(0,_file.lastIndexOf("."))+"_MB.mid";
// False means an existing file of that name is overwritten.
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = __c.File.OpenOutput(_dir,_name,__c.False);
_out.WriteBytes(_header,(int) (0),_headerlength);
 // "MTrk" followed by the big-endian track length
_track[0] = (byte) (77);
_track[1] = (byte) (84);
_track[2] = (byte) (114);
_track[3] = (byte) (107);
final int limit1 = (int) (_tracks-1);
for (int _fn = 0; _fn <= limit1; _fn++) {
long _size = BA.ObjectToLongNumber(_tracklengths.Get(_fn));
// Big-endian length. Example: 1000 is written as 00 00 03 E8.
_track[4] = (byte) __c.Bit.And(__c.Bit.ShiftRight((int) (_size),(int) (24)),(int) (255));
_track[5] = (byte) __c.Bit.And(__c.Bit.ShiftRight((int) (_size),(int) (16)),(int) (255));
_track[6] = (byte) __c.Bit.And(__c.Bit.ShiftRight((int) (_size),(int) (8)),(int) (255));
_track[7] = (byte) __c.Bit.And((int) (_size),(int) (255));
_out.WriteBytes(_track,(int) (0),_tracklength);
_out.WriteBytes((byte[])(_trackbytes.Get(_fn)),(int) (0),(int) (_size));
 }
_out.Close();
return "";
}
/**
 * Sets the folder below _basedir used by _writefile; it must be set before writing.
 */
public String  _setsubfolder(String _folder) throws Exception{
_subfolder = _folder;
return "";
}
public short  _unsignedbyte(byte _value) throws Exception{
return (short) __c.Bit.And(_value,(int) (255));
}
/**
 * Returns false unless _track starts with "MTrk". On success it appends the big-endian chunk
 * length to _tracklengths as a side effect.
 */
public boolean  _istrack() throws Exception{
boolean _ok = true;
 // "MTrk" followed by the big-endian track length
if (_track[0]==77 && _track[1]==84 && _track[2]==114 && _track[3]==107) { 
int _b4 = __c.Bit.And(_track[4],(int) (255));
int _b5 = __c.Bit.And(_track[5],(int) (255));
int _b6 = __c.Bit.And(_track[6],(int) (255));
// Example: bytes 00 00 01 2C give 256 + 44 = 300.
int _length = _b4*16777216+_b5*65536+_b6*256+__c.Bit.And(_track[7],(int) (255));
_tracklengths.Add((Object)(_length));
 }else {
_ok = __c.False;
 };
return _ok;
}
/**
 * Decodes each track byte by byte with a state machine. It reads a variable-length delta, then a
 * running-status channel event, a meta event, a sysex event or a channel event with its own status
 * byte, and adds each finished event to the track's list.
 */
public String  _decodetracks() throws Exception{
de.fensavio.musicbook.clsmidifile._tevent _ev = null;
_events.Clear();
final int limit1 = (int) (_tracks-1);
for (int _i = 0; _i <= limit1; _i++) {
long _totaltime = 0L;
// True while delta bytes are being read; every event starts with a delta.
boolean _readdelta = __c.True;
long _delta = 0L;
boolean _checkrunning = __c.False;
int _state = _timedivision;
int _length = (int) (BA.ObjectToNumber(_tracklengths.Get(_i)));
byte[] _bytes = (byte[])(_trackbytes.Get(_i));
anywheresoftware.b4a.objects.collections.List _list = new anywheresoftware.b4a.objects.collections.List();
_list.Initialize();
final int limit2 = (int) (_length-1);
for (int _j = 0; _j <= limit2; _j++) {
int _value = __c.Bit.And(_bytes[_j],(int) (255));
if (_readdelta) { 
 // variable length delta time, 7 bits per byte, high bit set on all but the last
_delta = __c.Bit.ShiftLeft((int) (_delta),(int) (7))+__c.Bit.And(_value,(int) (127));
// A byte with the high bit clear ends the delta, and a new event is started with its absolute
// tick.
if (__c.Bit.And(_value,(int) (128))==0) { 
_ev = new de.fensavio.musicbook.clsmidifile._tevent();
_ev.deltaTime = _delta;
_ev.eventTyp = _timedivision;
_state = _timedivision;
_totaltime += _delta;
_ev.gesamtDeltaTime = _totaltime;
_delta = 0L;
// The first byte after a delta decides whether running status applies.
_checkrunning = __c.True;
_readdelta = __c.False;
 };
 }else {
if (_checkrunning) { 
_checkrunning = __c.False;
 // running status: the status byte of the previous event is reused
if (__c.Bit.And(_value,(int) (128))==0) { 
// The status and type are taken from the last event already in this track's list.
de.fensavio.musicbook.clsmidifile._tevent _previous = (de.fensavio.musicbook.clsmidifile._tevent)(_list.Get(_list.getSize()-1));
byte _status = _previous.Event;
_ev.Event = _status;
_ev.eventTyp = _previous.eventTyp;
int _next = _j;
_ev.wert1 = _bytes[_next];
boolean _twobyte = false;
if (__c.Bit.And(_status,(int) (240))==192 || __c.Bit.And(_status,(int) (240))==208) { 
_twobyte = __c.True;
 };
if (__c.Not(_twobyte)) { 
_ev.wert2 = _bytes[_next+1];
 };
_list.Add((Object)(_ev));
// _j is left on the last data byte; the loop's increment moves it to the next delta.
_j = _twobyte ? _next : _next+1;
_readdelta = __c.True;
continue;
 };
 };
// _state is reset to _timedivision whenever a delta ends, so this test accepts any status byte
// here.
if (__c.Bit.And(_value,(int) (128))==128 && _state==_timedivision) { 
if (_value==255) { 
 // meta event: type, length and data are stored in data; the length is a variable length quantity
_state = _fileformat1;
// The length starts after the 0xFF byte and the type byte.
int _lenpos = _j+2;
int _count = 0;
while (__c.Bit.And(_bytes[_lenpos],(int) (128))==128) { _count = _count*128+__c.Bit.And(_bytes[_lenpos],(int) (127)); _lenpos++; }
// _count is the meta length plus the type and length bytes. Example: FF 05 03 'a' 'b' 'c' with _j
// = 0 gives lenpos 2 and _count 3 + 2 = 5, so data is 05 03 61 62 63.
_count = _count*128+_bytes[_lenpos]+_lenpos-_j;
_ev.Event = (byte) (_value);
_ev.eventTyp = _fileformat1;
byte[] _data = new byte[_count];
int _pos = 0;
int _end = _j+_count;
int _k;
for (_k = _j+1; _k <= _end; _k++) {
_data[_pos] = _bytes[_k];
_pos++;
 }
_ev.data = _data;
_list.Add((Object)(_ev));
_readdelta = __c.True;
// _j ends on the last data byte, so the loop's increment lands on the next delta.
_j = _k-1;
 }else {
if (_value==240) { 
 // sysex event: data up to and including 0xF7
_state = _fileformat2;
_ev.Event = (byte) (_value);
_ev.eventTyp = _fileformat2;
anywheresoftware.b4a.objects.collections.List _sysex = new anywheresoftware.b4a.objects.collections.List();
_sysex.Initialize();
final int limit3 = (int) (_bytes.length-1);
// The bytes after 0xF0, up to and including 0xF7 or the end of the chunk, go into data unchanged.
_j++;
for (; _j <= limit3; _j++) {
int _sysexbyte = __c.Bit.And(_bytes[_j],(int) (255));
_sysex.Add((Object)(_sysexbyte));
if (_sysexbyte==247) { 
break;
 };
 }
int _size = _sysex.getSize();
byte[] _data = new byte[_size];
final int limit4 = (int) (_size-1);
for (int _k = 0; _k <= limit4; _k++) {
_data[_k] = (byte) (int) BA.ObjectToNumber(_sysex.Get(_k));
 }
_ev.data = _data;
_list.Add((Object)(_ev));
_readdelta = __c.True;
// The loop's increment moves past 0xF7 to the next delta.
continue;
 };
if (__c.Bit.And(_value,(int) (128))==128) { 
_state = _fileformat0;
_ev.Event = (byte) (_value);
_ev.eventTyp = _fileformat0;
_j++;
_ev.wert1 = _bytes[_j];
boolean _twobyte = false;
// Status groups 0xC0 and 0xD0 take one data byte; all other channel events take two.
if (__c.Bit.And(_value,(int) (240))==192 || __c.Bit.And(_value,(int) (240))==208) { 
_twobyte = __c.True;
 };
if (__c.Not(_twobyte)) { 
_j++;
if (_j>=_length) { 
__c.Msgbox(BA.ObjectToCharSequence("j="+BA.NumberToString(_j)),BA.ObjectToCharSequence("aktTracklaenge="+BA.NumberToString(_length)),getActivityBA());
 };
_ev.wert2 = _bytes[_j];
 };
_list.Add((Object)(_ev));
_readdelta = __c.True;
 };
 };
 };
 };
 }
// The list is stored at index _i, so _events lines up with _trackbytes.
_events.Add(_list.getObject());
 }
return "";
}
/**
 * Writes the status byte and then data as stored. For meta events data holds the type and length
 * bytes, so the original encoding is reproduced.
 */
public String  _adddatabytes(de.fensavio.musicbook.clsmidifile._tevent _ev,anywheresoftware.b4a.objects.collections.List _bb) throws Exception{
int _j = 0;
_bb.Add((Object)(_ev.Event));
{
final int step3 = 1;
final int limit3 = (int) (_ev.data.length-1);
_j = (int) (0) ;
for (;(step3 > 0 && _j <= limit3) || (step3 < 0 && _j >= limit3) ;_j = ((int)(0 + _j + step3))  ) {
_bb.Add((Object)(_ev.data[_j]));
 }
};
return "";
}
/**
 * Writes a variable-length quantity, most significant group first. Example: 200 splits into groups
 * 72 and 1; group 1 gets the high bit, so 0x81 0x48 is written.
 */
public String  _writevariablelength(int _value,anywheresoftware.b4a.objects.collections.List _bb) throws Exception{
long _value1 = 0L;
short[] _b = null;
boolean _active = false;
int _j = 0;
_value1 = (long) (_value);
_b = new short[(int) (5)];
;
{
final int step4 = 1;
final int limit4 = (int) (4);
_j = (int) (0) ;
for (;(step4 > 0 && _j <= limit4) || (step4 < 0 && _j >= limit4) ;_j = ((int)(0 + _j + step4))  ) {
// Splits the value into five 7-bit groups, least significant first.
_b[_j] = (short) (__c.Bit.And((int) (_value1),(int) (0x7f)));
_value1 = (long) (__c.Bit.ShiftRight((int) (_value1),(int) (7)));
 }
};
_active = __c.False;
{
final int step8 = -1;
final int limit8 = (int) (1);
_j = (int) (4) ;
for (;(step8 > 0 && _j <= limit8) || (step8 < 0 && _j >= limit8) ;_j = ((int)(0 + _j + step8))  ) {
// From the highest non-zero group downward, every group above group 0 gets the continuation bit,
// including zero groups. Example: 16384 gives 0x81 0x80 0x00.
if ((_b[_j]>0) || _active) { 
_b[_j] = (short) (_b[_j]+0x80);
_active = __c.True;
 };
 }
};
{
final int step14 = -1;
final int limit14 = (int) (1);
_j = (int) (4) ;
for (;(step14 > 0 && _j <= limit14) || (step14 < 0 && _j >= limit14) ;_j = ((int)(0 + _j + step14))  ) {
// Leading zero groups are skipped; groups with the continuation bit are always above 0.
if (_b[_j]>0) { 
_bb.Add((Object)(_b[_j]));
 };
 }
};
// The lowest group is always written without the high bit, so 0 becomes a single 0 byte.
_bb.Add((Object)(_b[(int) (0)]));
return "";
}
/**
 * Writes the status byte unless running is set, then one or two data bytes depending on the status
 * group.
 */
public String  _addchannelbytes(de.fensavio.musicbook.clsmidifile._tevent _ev,anywheresoftware.b4a.objects.collections.List _bb) throws Exception{
if (__c.Not(_ev.running)) { 
_bb.Add((Object)(_ev.Event));
 };
_bb.Add((Object)(_ev.wert1));
boolean _two_byte = false;
if ((__c.Bit.And(_ev.Event,(int) (0xf0))==0xc0) || (__c.Bit.And(_ev.Event,(int) (0xf0))==0xd0)) { 
_two_byte = __c.True;};
if (__c.Not(_two_byte)) { 
_bb.Add((Object)(_ev.wert2));
 };
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
// Stores the sender and reports that no sub is found for any name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
