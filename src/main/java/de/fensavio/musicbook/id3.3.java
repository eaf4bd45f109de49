package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Reads ID3v2 tags of an audio file: the text frames and the embedded pictures.
 */
public class id3 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * One embedded picture as found in the tag. Start is the byte offset of the picture data in
     * the file and Size its length in bytes; _getpicture reads exactly that range.
     */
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
    public anywheresoftware.b4a.keywords.Common __c = null;
public String _touchvelocity = "";
public String _filename = "";
public String _album = "";
public String _artist = "";
public String _albumartist = "";
public String _title = "";
public String _year = "";

public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getcoverpicture() throws Exception{
de.fensavio.musicbook.id3._id3_picture _p = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _result = null;
_p = new de.fensavio.musicbook.id3._id3_picture();
if (!_haspictures) { 
_result = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 }else {
// A front cover is preferred; otherwise the type of the picture stored under key 0 is looked up.
if (_pictures.ContainsKey((Object)(_picturetypes.PIC_COVER))) { 
_result = _getpicture(_picturetypes.PIC_COVER);
 }else {
 // no front cover: use the type of the picture stored under key 0
_p = (de.fensavio.musicbook.id3._id3_picture)(_pictures.Get((Object)(0)));
_result = _getpicture(_p.Picuretype);
 };
 };
return _result;
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getpicture(int _picuretype) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _result = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _is = null;
byte[] _buffer = null;
de.fensavio.musicbook.id3._id3_picture _p = null;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_result = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_is = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// An unknown picture type gives a wrapper around a null bitmap without opening the file.
if (anywheresoftware.b4a.keywords.Common.Not(_pictures.ContainsKey((Object)(_picuretype)))) { 
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 };
_p = new de.fensavio.musicbook.id3._id3_picture();
_p = (de.fensavio.musicbook.id3._id3_picture)(_pictures.Get((Object)(_picuretype)));
 // read the picture data stored at its offset in the file
_raf.Initialize(_touchvelocity,_filename,anywheresoftware.b4a.keywords.Common.True);
// Offsets or lengths outside the file are rejected before the buffer is allocated. Size is
// compared with the bytes left after Start, not Start+Size with the file length, so large values
// cannot overflow. For example, a 1000-byte file with Start 900 leaves 100 bytes, so Size 200 is
// refused.
if (_p.Size<0 || _p.Start<0L || _p.Start>_raf.getSize() || _p.Size>_raf.getSize()-_p.Start) { 
_raf.Close();
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 };
_buffer = new byte[(int) (_p.Size)];
_raf.ReadBytes(_buffer,(int) (0),_p.Size,_p.Start);
_raf.Close();
// The bitmap is decoded from the bytes in memory, after the file has been closed.
_is.InitializeFromBytesArray(_buffer,(int) (0),_buffer.length);
_result.Initialize2(_is.getObject());
return _result;
}
public String _initialize(anywheresoftware.b4a.BA _ba,String _touchvlcty,String _filepath) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_filename = _filepath;
_touchvelocity = _touchvlcty;
_parsetags();
if (_getfilesize(_raf)>0L) { 
// Stays False unless _readversion returns a positive value.
_haspictures = anywheresoftware.b4a.keywords.Common.False;
 // only ID3v2.3 and later are read
if (_version>=3) { 
_skipid3header(_raf);
if (_readversion(_raf)>0) { 
_haspictures = anywheresoftware.b4a.keywords.Common.True;
 };
_title = _readtextframe(_raf,"TIT2",anywheresoftware.b4a.keywords.Common.True);
_artist = _readtextframe(_raf,"TPE1",anywheresoftware.b4a.keywords.Common.True);
_albumartist = _readtextframe(_raf,"TPE2",anywheresoftware.b4a.keywords.Common.True);
_album = _readtextframe(_raf,"TALB",anywheresoftware.b4a.keywords.Common.True);
_genre = _readtextframe(_raf,"TCON",anywheresoftware.b4a.keywords.Common.False);
 // ID3v2.4 keeps the year in TDRC, older versions in TYER
if (_version==4) { 
_year = _readtextframe(_raf,"TDRC",anywheresoftware.b4a.keywords.Common.False);
 }else {
_year = _readtextframe(_raf,"TYER",anywheresoftware.b4a.keywords.Common.False);
 };
_bpm = _readtextframe(_raf,"TBPM",anywheresoftware.b4a.keywords.Common.False);
_track = _readtextframe(_raf,"TRCK",anywheresoftware.b4a.keywords.Common.False);
_copyright = _readtextframe(_raf,"TCOP",anywheresoftware.b4a.keywords.Common.False);
_raf.Close();
 };
 };
return "";
}
}
