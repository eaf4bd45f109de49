package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

// Helpers that read and clean ID3 tag text, check for an MPEG frame sync and an attached picture,
// and map frame IDs to readable names.
public class id3 extends B4AClass.ImplB4AClass implements BA.SubDelegator{ 

 public anywheresoftware.b4a.keywords.Common __c = null;

/**
 * Returns the trimmed text before the first zero byte within the first _length bytes. The check is
 * per byte, whatever _coding is. For example, bytes 'A','B',0,'C' with length 4 give "AB".
 */
public String  _readnullterminated(byte[] _buffer,int _length,String _coding) throws Exception{
int _i = 0;
{
final int step10 = 1;
final int limit10 = (int) (_length-1);
_i = (int) (0) ;
for (;(step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10) ;_i = ((int)(0 + _i + step10))  ) {
if (_buffer[_i]==0) { 
if (true) return __c.BytesToString(_buffer,(int) (0),_i,_coding).trim();
 };
 }
};
// With no zero byte, all _length bytes are decoded, so _length must not exceed the buffer size.
if (true) return __c.BytesToString(_buffer,(int) (0),_length,_coding).trim();
return "";
}
/**
 * Overwrites bytes of the caller's buffer in place, then decodes the first _length bytes and trims
 * the result.
 */
public String  _sanitizetext(byte[] _buffer,int _length,String _coding) throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_length-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
// Java bytes are signed, so bytes 0x80 to 0xFF also compare below 32 and become spaces along with
// control bytes.
if (_buffer[_i]<32) { 
_buffer[_i] = (byte) (32);};
if (_buffer[_i]>253) { 
_buffer[_i] = (byte) (32);};
 }
};
if (true) return __c.BytesToString(_buffer,(int) (0),_length,_coding).trim();
return "";
}
/**
 * Reads the bytes at _pos and _pos+1, so both must lie inside the file.
 */
public boolean  _ismpegframesync(anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf,long _pos) throws Exception{
// 0xFF followed by a byte of at least 0xE0 marks an MPEG frame sync
if (_raf.ReadUnsignedByte(_pos)==255) { 
// 224 is 0xE0, so the top three bits of the second byte must be set, giving eleven set bits in a
// row after the 0xFF.
if (_raf.ReadUnsignedByte((long) (_pos+1))>=224) { 
if (true) return __c.True;
 }else {
// A 0xFF without those bits records this position in _frameposition and sets _seekstep to 7. A
// full sync leaves both fields unchanged.
_seekstep = (int) (7);
_frameposition = _pos;
 };
 };
if (true) return __c.False;
return false;
}
public boolean  _hasattachedpicture(anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf) throws Exception{
// The search range ends at _frameposition, so that field must have been set beforehand. Only a
// result above zero counts as found.
if (_findstring(_raf,(long) (0),_frameposition,"APIC","")>0) { 
if (true) return __c.True;
 }else {
if (true) return __c.False;
 };
return false;
}
public String  _frameidtoname(String _id) throws Exception{
// BA.switchObjectToInt gives the index of the first exact, case-sensitive match, so each case
// number is tied to the ID's place in this list. Inserting an ID shifts every later case, and any
// ID not listed falls through to "unknown".
switch (BA.switchObjectToInt(_id,"TIT2","TPE1","TPE2","TALB","TCON","TBPM","TRCK","TYER","COMM","AENC","APIC","COMR","ENCR","EQUA","ETCO","GEOB","GRID","IPLS","LINK","MCDI","MLLT","OWNE","PRIV","PCNT","POPM","POSS","RBUF","RVAD","RVRB","SYLT","SYTC","TCOM","TCOP","TDAT","TDLY","TENC","TEXT","TFLT","TIME","TIT1","TIT3","TKEY","TLAN","TLEN","TMED","TOAL","TOFN","TOLY","TOPE","TORY","TOWN","TPE2","TPE3","TPE4","TPOS","TPUB","TRDA","TRSN","TRSO","TSIZ","TSRC","TSSE","TXXX","UFID","USER","USLT","WCOM","WCOP","WOAF","WOAR","WOAS","WORS","WPAY","WPUB","WXXX","ASPI","EQU2","RVA2","SEEK","SIGN","TDEN","TDOR","TDRC","TDRL","TDTG","TIPL","TMCL","TMOO","TPRO","TSOA","TSOP","TSOT","TSST")) {
case 0: {
if (true) return "Title";
 break; }
case 1: {
if (true) return "Artist";
 break; }
case 2: {
if (true) return "Band";
 break; }
case 3: {
if (true) return "Album";
 break; }
case 4: {
if (true) return "Genre";
 break; }
case 5: {
if (true) return "Beats per minute";
 break; }
// TIPL gets the same name as IPLS.
case 6: {
if (true) return "Track";
 break; }
case 7: {
if (true) return "Year";
 break; }
case 8: {
if (true) return "Comment";
 break; }
case 9: {
if (true) return "Audio encryption";
 break; }
case 10: {
if (true) return "Attached picture";
 break; }
case 11: {
if (true) return "Commercial frame";
 break; }
case 12: {
if (true) return "Encryption method registration";
 break; }
case 13: {
if (true) return "Equalization";
 break; }
case 14: {
if (true) return "Event timing codes";
 break; }
case 15: {
if (true) return "General encapsulated Object";
 break; }
case 16: {
if (true) return "Group identification registration";
 break; }
case 17: {
if (true) return "Involved people List";
 break; }
case 18: {
if (true) return "Linked information";
 break; }
case 19: {
if (true) return "Music CD identifier";
 break; }
case 20: {
if (true) return "MPEG location lookup table";
 break; }
case 21: {
if (true) return "Ownership frame";
 break; }
case 22: {
if (true) return "Private frame";
 break; }
case 23: {
if (true) return "Play counter";
 break; }
case 24: {
if (true) return "Popularimeter";
 break; }
case 25: {
if (true) return "Position synchronisation frame";
 break; }
case 26: {
if (true) return "Recommended buffer size";
 break; }
case 27: {
if (true) return "Relative volume adjustment";
 break; }
case 28: {
if (true) return "Reverb";
 break; }
case 29: {
if (true) return "Synchronized lyric/text";
 break; }
case 30: {
if (true) return "Synchronized tempo codes";
 break; }
case 31: {
if (true) return "Composer";
 break; }
case 32: {
if (true) return "Copyright message";
 break; }
case 33: {
if (true) return "Date";
 break; }
case 34: {
if (true) return "Playlist delay";
 break; }
case 35: {
if (true) return "Encoded by";
 break; }
case 36: {
if (true) return "Lyricist/Text writer";
 break; }
case 37: {
if (true) return "File Type";
 break; }
case 38: {
if (true) return "Time";
 break; }
case 39: {
if (true) return "Content group description";
 break; }
case 40: {
if (true) return "Subtitle/Description refinement";
 break; }
case 41: {
if (true) return "Initial key";
 break; }
case 42: {
if (true) return "Language";
 break; }
case 43: {
if (true) return "Length";
 break; }
case 44: {
if (true) return "Media Type";
 break; }
case 45: {
if (true) return "Original album/movie/show title";
 break; }
case 46: {
if (true) return "Original filename";
 break; }
case 47: {
if (true) return "Original lyricist(s)/text writer(s)";
 break; }
case 48: {
if (true) return "Original artist(s)/performer(s)";
 break; }
case 49: {
if (true) return "Original release year";
 break; }
case 50: {
if (true) return "File owner/licensee";
 break; }
case 51: {
if (true) return "Band/orchestra/accompaniment";
 break; }
case 52: {
if (true) return "Conductor/performer refinement";
 break; }
case 53: {
if (true) return "Interpreted, remixed, OR otherwise modified by";
 break; }
case 54: {
if (true) return "Part of a set";
 break; }
case 55: {
if (true) return "Publisher";
 break; }
case 56: {
if (true) return "Recording dates";
 break; }
case 57: {
if (true) return "Internet radio station name";
 break; }
case 58: {
if (true) return "Internet radio station owner";
 break; }
case 59: {
if (true) return "Size";
 break; }
case 60: {
if (true) return "ISRC (international standard recording code)";
 break; }
case 61: {
if (true) return "Software/Hardware/Encoding settings";
 break; }
case 62: {
if (true) return "User defined text information frame";
 break; }
case 63: {
if (true) return "Unique File identifier";
 break; }
case 64: {
if (true) return "Terms of use";
 break; }
case 65: {
if (true) return "Unsychronized lyric/text transcription";
 break; }
case 66: {
if (true) return "Commercial information webpage";
 break; }
case 67: {
if (true) return "Copyright/Legal information webpage";
 break; }
case 68: {
if (true) return "Official audio File webpage";
 break; }
case 69: {
if (true) return "Official artist/performer webpage";
 break; }
case 70: {
if (true) return "Official audio source webpage";
 break; }
case 71: {
if (true) return "Official internet radio station homepage";
 break; }
case 72: {
if (true) return "Payment webpage";
 break; }
case 73: {
if (true) return "Publishers official webpage";
 break; }
case 74: {
if (true) return "User defined URL link frame";
 break; }
case 75: {
if (true) return "Audio seek point index";
 break; }
case 76: {
if (true) return "Equalisation(2)";
 break; }
case 77: {
if (true) return " Relative volume adjustment(2)";
 break; }
case 78: {
if (true) return "Seek frame";
 break; }
case 79: {
if (true) return "Signature frame";
 break; }
case 80: {
if (true) return "Encoding time";
 break; }
case 81: {
if (true) return "Original release time";
 break; }
case 82: {
if (true) return "Recording time";
 break; }
case 83: {
if (true) return "Release time";
 break; }
case 84: {
if (true) return "Tagging time";
 break; }
case 85: {
if (true) return "Involved people List";
 break; }
case 86: {
if (true) return "Musician credits List";
 break; }
case 87: {
if (true) return "Mood";
 break; }
case 88: {
if (true) return "Produced notice";
 break; }
case 89: {
if (true) return "Album sort order";
 break; }
case 90: {
if (true) return "Performer sort order";
 break; }
case 91: {
if (true) return "Title sort order";
 break; }
case 92: {
if (true) return "Set subtitle";
 break; }
default: {
if (true) return "unknown";
 break; }
}
;
return "";
}
}
