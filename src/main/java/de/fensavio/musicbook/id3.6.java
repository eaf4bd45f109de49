package de.fensavio.musicbook;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

public class id3 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	public Common __c = null;
	public String directory = "";
	public String fileName = "";
	public static class _id3_frame{
		public boolean IsInitialized;
		public String Name;
public String Label;
public int Start;
public int Size;
public int Flags1;
public int Flags2;
public de.fensavio.musicbook.id3._id3_encodings Encoding;
public String Content;

public void Initialize() {
IsInitialized = true;
Name = "";
Label = "";
Start = 0;
Size = 0;
Flags1 = 0;
Flags2 = 0;
Encoding = new de.fensavio.musicbook.id3._id3_encodings();
Content = "";
}
			@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _id3_picture{
		public boolean IsInitialized;
		public String Label;
public long Start;
public int Size;
public int Flags1;
public int Flags2;
public int Encoding;
public String MimeType;
public int Picuretype;
public String Description;

public void Initialize() {
IsInitialized = true;
Label = "";
Start = 0L;
Size = 0;
Flags1 = 0;
Flags2 = 0;
Encoding = 0;
MimeType = "";
Picuretype = 0;
Description = "";
}
			@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public int readPictures(RandomAccessFile stream) throws Exception{
int num = 0;
long pos = 0;
int size = 0;
long encodingPos = 0;
int picSize = 0;
byte[] bin;
_id3_picture pic;
String mimetyp = "";
String descr = "";
String enc = "";
pos = findString(stream,tagStart,(long) (1000),"APIC","");
if (pos>0) { 
num = 0;
while (pos<tagEnd) {
pic = new _id3_picture();
pos = findString(stream,pos,(long) (1),"APIC","");
if (pos<=0) { 
return num;
}
pic.Start = pos;
pos = pos+4;
size = stream.ReadInt(pos);
if (size<0) { 
return num;
}
pos = pos+4;
pic.Flags1 = stream.ReadUnsignedByte(pos);
pos = pos+1;
pic.Flags2 = stream.ReadUnsignedByte(pos);
pos = pos+1;
// position of the text encoding byte; the frame size is counted from here
encodingPos = pos;
pic.Encoding = stream.ReadUnsignedByte(pos);
enc = encodingName(pic.Encoding);
pos = pos+1;
bin = new byte[128];
stream.ReadBytes(bin,0,128,pos);
mimetyp = decodeText(bin,128,"8859-1");
pos = pos+mimetyp.length();
if (mimetyp.equals("-->")) { 
}
// terminator of the mime type
stream.ReadUnsignedByte(pos);
pos = pos+1;
pic.Picuretype = stream.ReadUnsignedByte(pos);
pos = pos+1;
bin = new byte[64];
stream.ReadBytes(bin,0,64,pos);
descr = decodeText(bin,64,enc);
pos = pos+descr.length();
pic.Description = descr;
pos = 1L+skipPadding(stream,pos,size,0);
stream.ReadUnsignedByte(pos);
picSize = (int) (size-(pos-encodingPos));
if (picSize<0) { 
return num;
}
pic.Start = pos;
pic.Size = picSize;
pic.Label = pictureTypeName(pic.Picuretype);
pictures.Put(pic.Picuretype,pic);
pos = pos+picSize;
num = num+1;
}
return num;
}
return 0;
}
public String  encodingName(int ecoding) throws Exception{
String _endcoding = "";
switch (BA.switchObjectToInt(ecoding,encodings.ENC_UTF_16,encodings.ENC_UTF_16BE,encodings.ENC_UTF_8)) {
case 0: {
_endcoding = "UTF-16";
 break; }
case 1: {
_endcoding = "UTF-16BE";
 break; }
case 2: {
_endcoding = "UTF-8";
 break; }
default: {
_endcoding = "8859-1";
 break; }
}
;
return _endcoding;
}
public String  readFrameText(RandomAccessFile _stream,long _start,String _name) throws Exception{
long _pos = 0L;
int _size = 0;
int _flags2 = 0;
int _flags3 = 0;
int _encoding = 0;
String _enc = "";
int _count = 0;
String _content = "";
_pos = findString(_stream,_start,5000,_name,"8859-1");
if (_pos<=0) { 
_content = "";
 }else {
_size = decodeFrameSize(_stream.ReadInt((long) (4+_pos)));
_flags2 = _stream.ReadUnsignedByte((long) (8+_pos));
_flags3 = _stream.ReadUnsignedByte((long) (9+_pos));
_encoding = _stream.ReadUnsignedByte((long) (10+_pos));
Bit.ToBinaryString(_encoding);
switch (_encoding) {
case (int) (0): {
_enc = "8859-1";
 break; }
case (int) (1): {
_enc = "UTF-16";
 break; }
case (int) (2): {
_enc = "UTF-16BE";
 break; }
case (int) (3): {
_enc = "UTF-8";
 break; }
default: {
_enc = "UTF-8";
 break; }
}
;
// the size includes the encoding byte
_count = (int) (_size-1);
_content = readText(_stream,11+_pos,_count,_enc);
 };
return _content;
}
public String  frameContent(RandomAccessFile _stream,String _name,boolean _v2) throws Exception{
String _content = "";
de.fensavio.musicbook.id3._id3_frame _frame = null;
_content = "";
_frame = new de.fensavio.musicbook.id3._id3_frame();
if (frames.ContainsKey((Object)(_name))) {
_frame = (de.fensavio.musicbook.id3._id3_frame)(frames.Get((Object)(_name)));
_content = _frame.Content;
 }else {
if (tagSize>0) { 
if (_v2) { 
_content = readFrameText(_stream,(long) (0),_name);
 };
 };
 };
return _content;
}
public long  readTagSize(RandomAccessFile _stream) throws Exception{
long _size = 0L;
_size = (long) (0);
if (File.Exists(directory,fileName)==Common.False) { 
_size = (long) (-1);
 }else {
_stream.Initialize2(directory,fileName,Common.True,Common.False);
if (_stream.getSize()<3) { 
_stream.Close();
 }else {
_size = tagTitle(_stream);
if ((_size>0)) { 
 }else {
_size = (long) (0);
 };
 };
 };
return _size;
}
}
