package de.fensavio.musicbook;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

/**
 * Holds the tag fields of one audio file. _reset returns every field to empty or zero and
 * re-initializes the frame, picture and comment collections.
 */
public class id3 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	public Common __c = null;
	public String touchVelocity = "";
	public String tagTitle = "";
	public String tagArtist = "";
	public String tagAlbum = "";

public String _reset() throws Exception{
tagVersion = 0;
tagRevision = 0;
tagFlags = 0;
tagSize = 0L;
tagArtist = "";
tagTitle = "";
touchVelocity = "";
tagAlbum = "";
tagYear = "";
tagTrack = "";
tagGenre = "";
tagComment = "";
tagLyrics = "";
hasTag = false;
frameCount = 0;
audioStart = 0L;
audioEnd = 0L;
frameList.Initialize();
frameMap.Initialize();
pictureList.Initialize();
commentList.Initialize();
extraFrames.Initialize();
return "";
}
// Returns the position of the first byte equal to value within length bytes from start, or -1.
public long _findbyte(RandomAccessFile file, long start, int length, int value) throws Exception{
long end = start + length;
for (; start < end; start += 1L) {
if (file.ReadUnsignedByte(start) == value) {
return start;
}
}
start = -1L;
return start;
}
// Returns the position of pattern within length bytes from start, or 0 if it is not found.
public long _findbytes(RandomAccessFile file, long start, long length, byte[] pattern) throws Exception{
int matched = 0;
int patternLength = pattern.length;
byte[] buffer = new byte[patternLength];
long end = start + length;
for (; start < end; start += 1L) {
// A read shorter than the pattern means the file has ended, so the search reports 0.
if (file.ReadBytes(buffer, 0, patternLength, start) < patternLength) {
start = 0L;
return start;
}
if (buffer[0] == pattern[0]) {
matched = 0;
int lastIndex = patternLength - 1;
for (int index = 1; index <= lastIndex; index++) {
if (buffer[index] != pattern[index]) {
break;
}
matched = index;
}
// A one-byte pattern skips the inner loop, so matched stays 0 and the first equal byte counts as a
// match.
if (matched == patternLength - 1) {
return start;
}
}
}
start = 0L;
return start;
}
// Returns the position of the next MPEG frame sync (0xFF followed by a byte >= 0xE0), or -1.
public long _findframesync(RandomAccessFile file, long start) throws Exception{
long position = 0L;
long size = file.getSize();
// A negative start scans from the file's first byte.
if (start >= 0L) {
position = start;
}
for (; position < size; position += 1L) {
if (file.ReadUnsignedByte(position) == 255 && file.ReadUnsignedByte(position + 1L) >= 224) {
return position;
}
}
position = -1L;
return position;
}
// Returns the position of text between start and end, decoded with charset, or -1.
public long _findstring(RandomAccessFile file, long start, long end, String text, String charset) throws Exception{
if (charset.equals("")) {
// An empty charset falls back to 8859-1. The buffer holds one byte per character of text.
charset = "8859-1";
}
int length = text.length();
byte[] buffer = new byte[length];
int bytesRead = length;
while (bytesRead >= length) {
bytesRead = file.ReadBytes(buffer, 0, length, start);
if (bytesRead < length) {
start = -1L;
return start;
}
if (Common.BytesToString(buffer, 0, length, charset).equals(text)) {
return start;
}
start += 1L;
// Positions up to and including end are compared.
if (start > end) {
start = -1L;
return start;
}
}
start = -1L;
return start;
}
// Spreads the value over 7-bit groups, as ID3v2 synchsafe integers store it.
public int _encodesynchsafe(int value) throws Exception{
int result = 0;
int mask = 0x7F;
while (true) {
// The mask grows 0x7F, 0x7FFF, 0x7FFFFF, 0x7FFFFFFF, so three shifts are made. For example, 200
// (0xC8) becomes 0x148.
if (Bit.Xor(mask, Integer.MAX_VALUE) == 0) {
return result;
}
int upperBits = Bit.And(value, Bit.Not(mask));
int shifted = Bit.ShiftLeft(upperBits, 1);
result = Bit.Or(shifted, Bit.And(value, mask));
mask++;
mask = Bit.ShiftLeft(mask, 8) - 1;
value = result;
}
}
// Joins the 7-bit groups of an ID3v2 synchsafe integer into a plain value.
public int _decodesynchsafe(int synchSafeValue) throws Exception{
int result = 0;
for (int mask = 0x7F000000; mask != 0; mask = Bit.ShiftRight(mask, 8)) {
// Each pass shifts the earlier groups right by one, which drops bit 7 of every byte. For example,
// 0x148 decodes back to 200.
int shifted = Bit.ShiftRight(result, 1);
result = Bit.Or(shifted, Bit.And(synchSafeValue, mask));
}
return result;
}
}
