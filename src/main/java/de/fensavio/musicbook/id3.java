/*
 * Parses the ID3 metadata of one audio file through the B4A RandomAccessFile. _initialize clears
 * the state, and then readTagSize and readTagHeader open the file, check the ID3v2 marker and work
 * out where the tag ends. For major version 3 or later, readTags walks the frame headers into
 * _frames, _comments and _otherframes, readPictures records the offsets of adjacent APIC frames in
 * _pictures, and frameContent copies text frames into the public fields. _getpicture later reopens
 * the file named by _vfiledir and _vfilename, so those must still name the parsed file. _readid3v1
 * reads the 128-byte trailer tag separately.
 */
package de.fensavio.musicbook;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Reads ID3v2 tags of an audio file: the text frames and the embedded pictures.
 * Reads the frames of an ID3 tag from a file into the _frames, _comments and _otherframes maps; `_state`
 * and `_endposition` report why and where parsing stopped.
 * Holds the tag fields of one audio file. _reset returns every field to empty or zero and
 * re-initializes the frame, picture and comment collections.
 */
public class id3 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table shared by every instance: the first innerInitialize fills it through loadHtSubs,
     * and later BA objects are built with the filled table, so the reflection scan runs only once
     * while the class stays loaded.
     */
    private static HashMap<String, Method> htSubs;
    // Creates the BA instance once and then runs class_globals.
    private void innerInitialize(BA _ba) throws Exception {
        // The BA object is created only on the first call for this instance. class_globals below
        // still runs on every call, so a second _initialize on the same object replaces all maps
        // and clears every field before the new file is read.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.id3");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection; otherwise it is raised through the
        // BA event dispatch. Either way the maps exist afterwards, which _reset relies on.
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", de.fensavio.musicbook.id3.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public String _vfiledir = "";
public String _vfilename = "";
/**
 * Major version byte from offset 3 of the tag header. A value of 3 or more enables frame parsing
 * in _initialize, and 4 or more makes frame sizes synchsafe and selects TDRC for the year.
 */
public int _vmajorversion = 0;
public int _vrevision = 0;
public int _vflags = 0;
/**
 * Absolute offset just past the ID3v2 tag, header included, as set by readTagHeader; readTags
 * stops its frame walk here and readPictures its loop. It is moved to the first MPEG frame sync
 * when none sits at the computed end, and becomes -1 when none follows that search start.
 */
public long _vtagsize = 0L;
public String _vframeid = "";
public String _vframecontent = "";
public String _vtitle = "";
public String _vartist = "";
public String _valbum = "";
public String _vsongid3 = "";
public String _vgenre1 = "";
public String _vgenre2 = "";
public String _vgenre3 = "";
public String _vdatatype = "";
public anywheresoftware.b4a.objects.collections.Map _vid3data = null;
public anywheresoftware.b4a.objects.collections.Map _vid3data1 = null;
public anywheresoftware.b4a.objects.collections.Map _vid3data2 = null;
public anywheresoftware.b4a.objects.collections.Map _vid3data3 = null;
public boolean _vid3datatag = false;
public int _vaddcounter = 0;
public long _vaudiodatastartpos = 0L;
public boolean _vmv = false;
public de.fensavio.musicbook.id3._id3_picturetypes _vpicturetypes = null;
public de.fensavio.musicbook.id3._id3_encodings _vencodings = null;
/**
 * Created without Initialize in class_globals, so its fields stay null until _readid3v1 fills
 * them.
 */
public de.fensavio.musicbook.id3._id3_v1 _vid3v1 = null;
public long _vtds = 0L;
public String _albumartist = "";
public String _year = "";
public String _genre = "";
public String _track = "";
public String _bpm = "";
public String _copyright = "";
public String _comment = "";
/**
 * Content of the first COMM frame whose text is not empty; later comments do not replace it.
 */
public String _defaultcomment = "";
/**
 * Set true by _initialize only when readPictures stored at least one picture; _getcoverpicture
 * returns a null bitmap while it is false.
 */
public boolean _haspictures = false;
/**
 * Set by _readid3v1 when the last 128 bytes start with TAG, so it refers to the ID3v1 tag, not the
 * ID3v2 tag.
 */
public boolean _hastag = false;
/**
 * Set by readTagHeader when the file starts with the ID3 marker; only class_globals clears it.
 */
public boolean _tagfound = false;
/**
 * Text and URL frames keyed by their four-letter ID; a repeated ID keeps only the frame read last.
 */
public anywheresoftware.b4a.objects.collections.Map _frames = null;
/**
 * _id3_picture records keyed by the picture type byte; two pictures of the same type leave only
 * the later one. The entries hold file offsets, not image data.
 */
public anywheresoftware.b4a.objects.collections.Map _pictures = null;
/**
 * COMM frames keyed by their three-letter language code, so a later comment in the same language
 * replaces an earlier one.
 */
public anywheresoftware.b4a.objects.collections.Map _comments = null;
/**
 * Non-text frames keyed by ID, each holding a fixed description of the frame kind instead of its
 * data.
 */
public anywheresoftware.b4a.objects.collections.Map _otherframes = null;
/**
 * Why readTags stopped: 0 for reaching the tag end, 1 for a short read of the frame ID, 2 to 5 for
 * a zero byte in ID position 1 to 4, and 6 for a negative size or an oversized non-picture frame.
 * Code 2 is cleared again at the end of readTags.
 */
public int _state = 0;
public long _endposition = 0L;
/**
 * Start offset of the first APIC frame that readTags met, or 0; readPictures begins its search
 * there.
 */
public long _firstframestart = 0L;
/**
 * _seekstep and _frameposition are written only by _ismpegframesync, when a 0xFF byte is followed
 * by a byte below 0xE0; _hasattachedpicture uses _frameposition as its search end.
 */
public int _seekstep = 0;
public long _frameposition = 0L;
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
 * Holds the four frame text encoding codes. Initialize sets them all to 0, while class_globals
 * fills _vencodings with 0 to 3 by direct assignment, and encodingName compares against those
 * values.
 */
public static class _id3_encodings{
public boolean IsInitialized;
public int ENC_8859_1;
public int ENC_UTF_16;
public int ENC_UTF_16BE;
public int ENC_UTF_8;
public void Initialize() {
IsInitialized = true;
ENC_8859_1 = 0;
ENC_UTF_16 = 0;
ENC_UTF_16BE = 0;
ENC_UTF_8 = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Fields of an ID3v1 trailer tag as text. _readid3v1 writes Genre as the decimal value of the
 * genre byte, and Track as the ID3v1.1 track number when one is present.
 */
public static class _id3_v1{
public boolean IsInitialized;
public String Title;
public String Artist;
public String Album;
public String Year;
public String Comment;
public String Track;
public String Genre;
public void Initialize() {
IsInitialized = true;
Title = "";
Artist = "";
Album = "";
Year = "";
Comment = "";
Track = "";
Genre = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
    /**
     * One text or URL frame. Start is the absolute offset of the 10-byte frame header and Size the
     * decoded data length after it, so the next frame starts at Start + 10 + Size. readTags
     * creates these without calling Initialize, so fields it does not set, such as Encoding, stay
     * null.
     */
    public static class _id3_frame {
        public boolean IsInitialized;
        public String Name;
        public String Label;
        public int Start;
        public int Size;
        public int Flags1;
        public int Flags2;
        public id3._id3_encodings Encoding;
        public String Content;

        public void Initialize() {
            IsInitialized = true;
            Name = "";
            Label = "";
            Start = 0;
            Size = 0;
            Flags1 = 0;
            Flags2 = 0;
            Encoding = new id3._id3_encodings();
            Content = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * One COMM frame. Encoding holds the raw encoding byte, and Start and Size follow the same
     * layout as in _id3_frame.
     */
    public static class _id3_comment {
        public boolean IsInitialized;
        public String Label;
        public int Encoding;
        public int Start;
        public int Size;
        public int Flags1;
        public int Flags2;
        public String Language;
        public String Description;
        public String Content;

        public void Initialize() {
            IsInitialized = true;
            Label = "";
            Encoding = 0;
            Start = 0;
            Size = 0;
            Flags1 = 0;
            Flags2 = 0;
            Language = "";
            Description = "";
            Content = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Record for a frame whose data is not decoded. readTags copies Name, Start and the flags but
     * never Size, which stays 0.
     */
    public static class _id3_otherdata {
        public boolean IsInitialized;
        public String Name;
        public String Label;
        public int Start;
        public int Size;
        public int Flags1;
        public int Flags2;
        public id3._id3_encodings Encoding;
        public String Content;

        public void Initialize() {
            IsInitialized = true;
            Name = "";
            Label = "";
            Start = 0;
            Size = 0;
            Flags1 = 0;
            Flags2 = 0;
            Encoding = new id3._id3_encodings();
            Content = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
    /**
     * One APIC frame. readPictures first stores the frame header offset in Start and then
     * overwrites it with the offset of the image bytes, and Size is the image length, so
     * _getpicture reads exactly Size bytes from Start.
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
        public int PictureType;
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
            PictureType = 0;
            Description = "";
        }
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }}
    /**
     * Named codes of the APIC picture type byte. As with _id3_encodings, Initialize zeroes them
     * and class_globals assigns the real values 0 to 20.
     */
    public static class _id3_picturetypes {
        public boolean IsInitialized;
        public int PIC_OTHER;
        public int PIC_ICON_PNG32;
        public int PIC_ICON;
        public int PIC_COVER;
        public int PIC_BACKCOVER;
        public int PIC_LEAFLET;
        public int PIC_MEDIA;
        public int PIC_LEADARTIST;
        public int PIC_ARTIST;
        public int PIC_CONDUCTOR;
        public int PIC_BAND;
        public int PIC_COMPOSER;
        public int PIC_TEXTWRITER;
        public int PIC_LOCATION;
        public int PIC_RECORDING;
        public int PIC_PERFORMANCE;
        public int PIC_MOVIE;
        public int PIC_FISH;
        public int PIC_ILLUSTRATION;
        public int PIC_ARTISTLOGO;
        public int PIC_COMPANYLOGO;

        public void Initialize() {
            IsInitialized = true;
            PIC_OTHER = 0;
            PIC_ICON_PNG32 = 0;
            PIC_ICON = 0;
            PIC_COVER = 0;
            PIC_BACKCOVER = 0;
            PIC_LEAFLET = 0;
            PIC_MEDIA = 0;
            PIC_LEADARTIST = 0;
            PIC_ARTIST = 0;
            PIC_CONDUCTOR = 0;
            PIC_BAND = 0;
            PIC_COMPOSER = 0;
            PIC_TEXTWRITER = 0;
            PIC_LOCATION = 0;
            PIC_RECORDING = 0;
            PIC_PERFORMANCE = 0;
            PIC_MOVIE = 0;
            PIC_FISH = 0;
            PIC_ILLUSTRATION = 0;
            PIC_ARTISTLOGO = 0;
            PIC_COMPANYLOGO = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
/**
 * Resets every field. The maps are replaced with new instances, so anything still holding the old
 * maps keeps the earlier frames, pictures and comments. _reset initializes the new maps.
 */
public String _class_globals() throws Exception{
_vfiledir = "";
_vfilename = "";
_vtitle = "";
_vmajorversion = 0;
_vrevision = 0;
_vflags = 0;
_vtagsize = 0L;
_vartist = "";
_valbum = "";
_year = "";
_comment = "";
_genre = "";
_track = "";
_albumartist = "";
// These wrappers are not initialized yet. _reset calls Initialize on them, and without this step
// it would hit null fields.
_frames = new Map();
_pictures = new Map();
_comments = new Map();
_otherframes = new Map();
_hastag = false;
// picture type codes of the APIC frame
_vpicturetypes = new _id3_picturetypes();
_vpicturetypes.PIC_OTHER = 0;
_vpicturetypes.PIC_ICON_PNG32 = 1;
_vpicturetypes.PIC_ICON = 2;
_vpicturetypes.PIC_COVER = 3;
_vpicturetypes.PIC_BACKCOVER = 4;
_vpicturetypes.PIC_LEAFLET = 5;
_vpicturetypes.PIC_MEDIA = 6;
_vpicturetypes.PIC_LEADARTIST = 7;
_vpicturetypes.PIC_ARTIST = 8;
_vpicturetypes.PIC_CONDUCTOR = 9;
_vpicturetypes.PIC_BAND = 10;
_vpicturetypes.PIC_COMPOSER = 11;
_vpicturetypes.PIC_TEXTWRITER = 12;
_vpicturetypes.PIC_LOCATION = 13;
_vpicturetypes.PIC_RECORDING = 14;
_vpicturetypes.PIC_PERFORMANCE = 15;
_vpicturetypes.PIC_MOVIE = 16;
_vpicturetypes.PIC_FISH = 17;
_vpicturetypes.PIC_ILLUSTRATION = 18;
_vpicturetypes.PIC_ARTISTLOGO = 19;
_vpicturetypes.PIC_COMPANYLOGO = 20;
// text encoding codes of ID3v2 frames
_vencodings = new _id3_encodings();
_vencodings.ENC_8859_1 = 0;
_vencodings.ENC_UTF_16 = 1;
_vencodings.ENC_UTF_16BE = 2;
_vencodings.ENC_UTF_8 = 3;
_vid3v1 = new _id3_v1();
_bpm = "";
_copyright = "";
_defaultcomment = "";
_haspictures = false;
_tagfound = false;
_state = 0;
_endposition = 0L;
// Frame-walk bookkeeping starts at zero for each file, so readPictures searches from offset 0 if
// readTags meets no APIC frame.
_firstframestart = 0L;
_seekstep = 0;
_frameposition = 0L;
return "";
}

/**
 * Returns the cover picture as a bitmap, or a wrapper around null when no picture was parsed. The
 * picture is chosen by type and then read from the file by _getpicture, so the file must still be
 * readable at the stored path.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getcoverpicture() throws Exception{
de.fensavio.musicbook.id3._id3_picture _p = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _result = null;
_p = new de.fensavio.musicbook.id3._id3_picture();
if (!_haspictures) { 
_result = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 }else {
// A front cover is preferred; otherwise the first picture stored is used.
if (_pictures.ContainsKey((Object)(_vpicturetypes.PIC_COVER))) { 
_result = _getpicture(_vpicturetypes.PIC_COVER);
 }else {
 // no front cover: use the type of the first picture stored
_p = (de.fensavio.musicbook.id3._id3_picture)(_pictures.GetValueAt((int) (0)));
// GetValueAt(0) takes the map's first entry. _getpicture looks it up again by its type, which
// finds the same record because the map is keyed by type.
_result = _getpicture(_p.PictureType);
 };
 };
return _result;
}
/**
 * Loads the image bytes stored for a picture type and decodes them into a bitmap. A missing type,
 * or a range that does not fit in the file, gives a wrapper around null instead of an exception.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getpicture(int _picturetype) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _result = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _is = null;
byte[] _buffer = null;
de.fensavio.musicbook.id3._id3_picture _p = null;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_result = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_is = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// The lookup uses the type code itself, since _pictures is keyed by PictureType; no file is opened
// for a missing type.
if (anywheresoftware.b4a.keywords.Common.Not(_pictures.ContainsKey((Object)(_picturetype)))) { 
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 };
_p = new de.fensavio.musicbook.id3._id3_picture();
_p = (de.fensavio.musicbook.id3._id3_picture)(_pictures.Get((Object)(_picturetype)));
 // read the picture data stored at its offset in the file
_raf.Initialize(_vfiledir,_vfilename,anywheresoftware.b4a.keywords.Common.True);
// Range check against the current file length: for a 5000-byte file, Start 4800 and Size 300 fail
// because 300 exceeds 5000 - 4800 = 200. The file is closed before returning.
if (_p.Size<0 || _p.Start<0L || _p.Start>_raf.getSize() || _p.Size>_raf.getSize()-_p.Start) { 
_raf.Close();
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 };
// The whole image is held in memory, in an array whose length is the stored Size.
_buffer = new byte[(int) (_p.Size)];
_raf.ReadBytes(_buffer,(int) (0),_p.Size,_p.Start);
_raf.Close();
_is.InitializeFromBytesArray(_buffer,(int) (0),_buffer.length);
// Initialize2 decodes the stream into a bitmap. The stream wraps the in-memory array, so the file
// is already closed at this point.
_result.Initialize2(_is.getObject());
return _result;
}
/**
 * Parses the named file. innerInitialize must come first because it runs class_globals, which
 * creates the maps that _reset initializes.
 */
public String _initialize(anywheresoftware.b4a.BA _ba,String _dir,String _filename) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// _reset clears _vfiledir, so the path is assigned only after it.
_reset();
_vfilename = _filename;
_vfiledir = _dir;
// readTagSize returns -1 for a missing file, 0 when the file is shorter than 3 bytes or lacks the
// ID3 marker, and 11 once a header was read. Only the last case leaves the file open, and it is
// closed below.
if (readTagSize(_raf)>0L) { 
// Stays False unless readPictures returns a positive value.
_haspictures = anywheresoftware.b4a.keywords.Common.False;
 // only ID3v2.3 and later are read
if (_vmajorversion>=3) { 
// readTags must run before readPictures because it sets _firstframestart, where the picture search
// begins. It must also run before the frameContent calls, which read _frames.
readTags(_raf);
if (readPictures(_raf)>0) { 
_haspictures = anywheresoftware.b4a.keywords.Common.True;
 };
// For these four frames, True allows a search of the first 5000 bytes of the file when readTags
// did not store the frame, for example after a stop on an oversized frame.
_vtitle = frameContent(_raf,"TIT2",anywheresoftware.b4a.keywords.Common.True);
_vartist = frameContent(_raf,"TPE1",anywheresoftware.b4a.keywords.Common.True);
_albumartist = frameContent(_raf,"TPE2",anywheresoftware.b4a.keywords.Common.True);
_valbum = frameContent(_raf,"TALB",anywheresoftware.b4a.keywords.Common.True);
_genre = frameContent(_raf,"TCON",anywheresoftware.b4a.keywords.Common.False);
 // ID3v2.4 keeps the year in TDRC, older versions in TYER
if (_vmajorversion==4) { 
_year = frameContent(_raf,"TDRC",anywheresoftware.b4a.keywords.Common.False);
 }else {
_year = frameContent(_raf,"TYER",anywheresoftware.b4a.keywords.Common.False);
 };
_bpm = frameContent(_raf,"TBPM",anywheresoftware.b4a.keywords.Common.False);
_track = frameContent(_raf,"TRCK",anywheresoftware.b4a.keywords.Common.False);
_copyright = frameContent(_raf,"TCOP",anywheresoftware.b4a.keywords.Common.False);
 };
_raf.Close();
 };
return "";
}
// Helpers that read and clean ID3 tag text, check for an MPEG frame sync and an attached picture,
// and map frame IDs to readable names.

public String  _readnullterminated(byte[] _buffer,int _length,String _coding) throws Exception{
// Scans the first _length bytes for a zero byte and decodes what comes before it; with no zero,
// the whole range is decoded. Example: bytes e, n, g give eng, and A, 0, B give A. Callers pass
// the field length, which must not exceed the buffer length.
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
// No terminator was found, so all _length bytes are decoded and trimmed, which removes trailing
// spaces of fixed-width fields such as ID3v1 titles.
if (true) return __c.BytesToString(_buffer,(int) (0),_length,_coding).trim();
return "";
}
public String  _sanitizetext(byte[] _buffer,int _length,String _coding) throws Exception{
// Overwrites control bytes in the caller's buffer with spaces before decoding, altering the array
// in place. Java bytes are signed, so 0x80 to 0xFF read as negative and are also replaced by the
// first test; only 0x20 to 0x7F pass unchanged.
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_length-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
if (_buffer[_i]<32) { 
_buffer[_i] = (byte) (32);};
if (_buffer[_i]>253) { 
_buffer[_i] = (byte) (32);};
 }
};
if (true) return __c.BytesToString(_buffer,(int) (0),_length,_coding).trim();
return "";
}
public boolean  _ismpegframesync(anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf,long _pos) throws Exception{
// 0xFF followed by a byte of at least 0xE0 marks an MPEG frame sync
if (_raf.ReadUnsignedByte(_pos)==255) { 
if (_raf.ReadUnsignedByte((long) (_pos+1))>=224) { 
if (true) return __c.True;
 }else {
// A 0xFF byte followed by a byte below 0xE0 is no sync. Its position is kept in _frameposition,
// _seekstep is set to 7, and false is returned as in every other non-sync case.
_seekstep = (int) (7);
_frameposition = _pos;
 };
 };
if (true) return __c.False;
return false;
}
public boolean  _hasattachedpicture(anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf) throws Exception{
// Searches for the APIC bytes from offset 0 up to _frameposition inclusive. While _frameposition
// is 0 only offset 0 is tested, and a match at offset 0 also counts as not found because the test
// is greater than 0.
if (_findstring(_raf,(long) (0),_frameposition,"APIC","")>0) { 
if (true) return __c.True;
 }else {
if (true) return __c.False;
 };
return false;
}
public String  _frameidtoname(String _id) throws Exception{
// switchObjectToInt returns the index of the first matching ID, so the case numbers follow this
// list. TPE2 appears twice and always yields Band; any ID not listed yields unknown.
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

    /**
     * Walks the frame headers of the tag and sorts each frame into _frames, _comments or
     * _otherframes. It returns the number of text, URL and COMM frames stored; APIC frames are
     * only skipped.
     */
    public int readTags(RandomAccessFile _file) throws Exception {
        int _numtags = 0;
        // frames start right after the 10-byte tag header
        long _position = 10L;
        // Each pass reads a 10-byte header at _position; the loop also ends when a frame moves
        // _position past _vtagsize.
        while (_position < _vtagsize) {
            _state = 0;
            _endposition = 0L;
            _id3_frame _tagframe = new _id3_frame();
            _id3_otherdata _otherdata = new _id3_otherdata();
            byte[] _tagname = new byte[4];
            int _bytesread = _file.ReadBytes(_tagname, 0, 4, _position);
            // The first true condition wins, so a short read outranks zero bytes. Four zero bytes
            // at the start of padding hit case 1 and set state 2, which the code after the loop
            // treats as a normal end.
            switch (BA.switchObjectToInt(__c.True, _bytesread < 4, _tagname[0] == 0, _tagname[1] == 0, _tagname[2] == 0, _tagname[3] == 0)) {
                case 0:
                    _state = 1;
                    break;
                case 1:
                    _state = 2;
                    break;
                case 2:
                    _state = 3;
                    break;
                case 3:
                    _state = 4;
                    break;
                case 4:
                    _state = 5;
                    break;
                default:
                    break;
            }
            if (_state > 0) {
                // Stops at the frame start, so _endposition points at the bad header.
                break;
            }
            // The ID is decoded as Latin-1 text; its first letter selects the frame family in the
            // switch below.
            _tagframe.Name = __c.BytesToString(_tagname, 0, 4, "8859-1");
            _tagframe.Start = (int) (_position);
            _position = _position + 4;
            // Initialize2 opened the file with little-endian false, so ReadInt reads the four size
            // bytes big-endian before _decodeframesize applies the version rule.
            int _rawsize = _file.ReadInt(_position);
            int _framesize = _decodeframesize(_rawsize);
            // For these breaks the position has already moved 4 bytes past the frame start.
            // _endposition therefore ends up at Start + 4.
            if (_rawsize < 0 || _framesize < 0) {
                _state = 6;
                break;
            }
            // Any non-APIC frame above 1000 bytes ends the whole walk, not just that frame. Frames
            // after it are missing from the maps, and the four frames that frameContent may search
            // for are then looked up in the file.
            if (!_tagframe.Name.equals("APIC") && _framesize > 1000) {
                _state = 6;
                break;
            }
            _tagframe.Size = _framesize;
            _position = _position + 4;
            _tagframe.Flags1 = _file.ReadUnsignedByte(_position);
            __c.Bit.ToBinaryString(_tagframe.Flags1);
            _position = _position + 1;
            _tagframe.Flags2 = _file.ReadUnsignedByte(_position);
            __c.Bit.ToBinaryString(_tagframe.Flags2);
            _position = _position + 1;
            boolean _isotherdata = __c.False;
            boolean _istext = __c.False;
            // Dispatch on the frame ID, where the first true entry decides, so the T and W
            // prefixes catch TXXX and WXXX before any exact match, and IPLS is read like a text
            // frame. Each case either sets a flag handled after the switch or reads the frame
            // itself and moves _position to Start + 10 + Size.
            switch (BA.switchObjectToInt(__c.True, _tagframe.Name.startsWith("T"), _tagframe.Name.equals("COMM"), _tagframe.Name.equals("IPLS"), _tagframe.Name.equals("UFID"), _tagframe.Name.equals("ETCO"), _tagframe.Name.equals("MLLT"), _tagframe.Name.equals("SYTC"), _tagframe.Name.equals("USLT"), _tagframe.Name.equals("SYLT"), _tagframe.Name.equals("MCDI"), _tagframe.Name.equals("GEOB"), _tagframe.Name.equals("PCNT"), _tagframe.Name.equals("POPM"), _tagframe.Name.equals("RBUF"), _tagframe.Name.equals("AENC"), _tagframe.Name.equals("POSS"), _tagframe.Name.equals("USER"), _tagframe.Name.equals("OWNE"), _tagframe.Name.equals("COMR"), _tagframe.Name.equals("ENCR"), _tagframe.Name.equals("GRID"), _tagframe.Name.equals("PRIV"), _tagframe.Name.equals("RVAD"), _tagframe.Name.equals("RVA2"), _tagframe.Name.equals("EQUA"), _tagframe.Name.equals("EQU2"), _tagframe.Name.equals("RVRB"), _tagframe.Name.equals("APIC"), _tagframe.Name.startsWith("W"), _tagframe.Name.equals("LINK"), _tagframe.Name.equals("SIGN"), _tagframe.Name.equals("ASPI"), _tagframe.Name.startsWith("X"), _tagframe.Name.startsWith("Y"), _tagframe.Name.startsWith("Z"))) {
                case 0: {
                    _istext = __c.True;
                    break; }
                case 1: {
                    _id3_comment _comment = new _id3_comment();
                    _comment.Start = _tagframe.Start;
                    _comment.Size = _tagframe.Size;
                    _comment.Flags1 = _tagframe.Flags1;
                    _comment.Flags2 = _tagframe.Flags2;
                    int _encoding = _file.ReadUnsignedByte(_position);
                    encodingName(_encoding);
                    _comment.Encoding = _encoding;
                    _position = _position + 1;
                    byte[] _tarray = new byte[3];
                    _file.ReadBytes(_tarray, 0, 3, _position);
                    _comment.Language = _readnullterminated(_tarray, 3, "8859-1");
                    _position = _position + 3;
                    _comment.Description = "";
                    _comment.Label = _frameidtoname("COMM");
                    // Text runs from after the language code to the frame end. Example: Start 100
                    // and Size 20 end the frame at 130; _position is 114 after the header,
                    // encoding byte and language, so 16 bytes are read.
                    int _textlength = (int) (_tagframe.Start + 10 + _tagframe.Size - _position);
                    if (_textlength > 0) {
                        byte[] _textarray = new byte[_textlength];
                        _file.ReadBytes(_textarray, 0, _textlength, _position);
                        // Decoded as Latin-1 up to the first zero byte whatever the encoding byte
                        // says, so Content holds the bytes before the first zero after the
                        // language field, and Description stays empty.
                        _comment.Content = _readnullterminated(_textarray, _textlength, "8859-1");
                    } else {
                        _comment.Content = "";
                    }
                    if (_defaultcomment.equals("")) {
                        _defaultcomment = _comment.Content;
                    }
                    _comments.Put(_comment.Language, _comment);
                    // _position is set from Start and Size rather than advanced by what was read,
                    // so the walk stays on frame boundaries whatever the decoding consumed.
                    _position = _tagframe.Start + 10 + _tagframe.Size;
                    _numtags = _numtags + 1;
                    break; }
                case 2: {
                    _istext = __c.True;
                    break; }
                case 3: {
                    _otherdata.Content = "Unique File Identifyer (binary Data)";
                    _isotherdata = __c.True;
                    break; }
                case 4: {
                    _otherdata.Content = "Event Timing Codes";
                    _isotherdata = __c.True;
                    break; }
                case 5: {
                    _otherdata.Content = "MPEG Location Lookup Table";
                    _isotherdata = __c.True;
                    break; }
                case 6: {
                    _otherdata.Content = "Synchronised tempo table";
                    _isotherdata = __c.True;
                    break; }
                case 7: {
                    _otherdata.Content = "Unsynchronised Lyrics";
                    _isotherdata = __c.True;
                    break; }
                case 8: {
                    _otherdata.Content = "Synchronised lyrics";
                    _isotherdata = __c.True;
                    break; }
                case 9: {
                    _otherdata.Content = "<Audio CD TOC (binary Data)";
                    _isotherdata = __c.True;
                    break; }
                case 10: {
                    _otherdata.Content = "General encapsulated Object (binary Data)";
                    _isotherdata = __c.True;
                    break; }
                case 11: {
                    _otherdata.Content = "Playcounter";
                    _isotherdata = __c.True;
                    break; }
                case 12: {
                    _otherdata.Content = "Popularimeter";
                    _isotherdata = __c.True;
                    break; }
                case 13: {
                    _otherdata.Content = "Recommended buffer size";
                    _isotherdata = __c.True;
                    break; }
                case 14: {
                    _otherdata.Content = "Audio encryption";
                    _isotherdata = __c.True;
                    break; }
                case 15: {
                    _otherdata.Content = "Position information frame";
                    _isotherdata = __c.True;
                    break; }
                case 16: {
                    _otherdata.Content = "Terms of use";
                    _isotherdata = __c.True;
                    break; }
                case 17: {
                    _otherdata.Content = "Ownership frame";
                    _isotherdata = __c.True;
                    break; }
                case 18: {
                    _otherdata.Content = "Commercial frame";
                    _isotherdata = __c.True;
                    break; }
                case 19: {
                    _otherdata.Content = "Encryption method";
                    _isotherdata = __c.True;
                    break; }
                case 20: {
                    _otherdata.Content = "Group Identification";
                    _isotherdata = __c.True;
                    break; }
                case 21: {
                    _otherdata.Content = "Private Frame";
                    _isotherdata = __c.True;
                    break; }
                case 22: {
                    _otherdata.Content = "Relative volume adjustment";
                    _isotherdata = __c.True;
                    break; }
                case 23: {
                    _otherdata.Content = "Relative volume adjustment";
                    _isotherdata = __c.True;
                    break; }
                case 24: {
                    _otherdata.Content = "Equalisation settings";
                    _isotherdata = __c.True;
                    break; }
                case 25: {
                    _otherdata.Content = "Equalisation settings";
                    _isotherdata = __c.True;
                    break; }
                case 26: {
                    _otherdata.Content = "Reverb settings";
                    _isotherdata = __c.True;
                    break; }
                case 27: {
                    // Only the earliest APIC start is kept, and readPictures begins there.
                    if (_firstframestart == 0L) {
                        _firstframestart = _tagframe.Start;
                    }
                    // the picture frame is skipped using its decoded size (synchsafe only in ID3v2.4)
                    _position = _framesize + (_tagframe.Start + 10);
                    break; }
                case 28: {
                    // No encoding byte is consumed here: the text starts right after the 10-byte
                    // header and is read as Latin-1 up to the first zero.
                    int _textlength = (int) (_tagframe.Start + 10 + _tagframe.Size - _position);
                    String _content;
                    if (_textlength > 0) {
                        byte[] _textarray = new byte[_textlength];
                        _file.ReadBytes(_textarray, 0, _textlength, _position);
                        _content = _readnullterminated(_textarray, _textlength, "8859-1");
                    } else {
                        _content = "";
                    }
                    _tagframe.Content = _content;
                    _tagframe.Label = _frameidtoname(_tagframe.Name);
                    _frames.Put(_tagframe.Name, _tagframe);
                    _position = _tagframe.Start + 10 + _tagframe.Size;
                    _numtags = _numtags + 1;
                    break; }
                case 29: {
                    _otherdata.Content = "Linked Information";
                    _isotherdata = __c.True;
                    break; }
                case 30: {
                    _otherdata.Content = "Group Signature (binary Data)";
                    _isotherdata = __c.True;
                    break; }
                case 31: {
                    _otherdata.Content = "Audio Seek Point";
                    _isotherdata = __c.True;
                    break; }
                case 32: {
                    _otherdata.Content = "Experimental Frame";
                    _isotherdata = __c.True;
                    break; }
                case 33: {
                    _otherdata.Content = "Experimental Frame";
                    _isotherdata = __c.True;
                    break; }
                case 34: {
                    _otherdata.Content = "Experimental Frame";
                    _isotherdata = __c.True;
                    break; }
                default: {
                    _otherdata.Content = "unknown";
                    _isotherdata = __c.True;
                    break; }
            }
            // Other-data frames are recorded and skipped without reading their data, and they are
            // not counted in the return value.
            if (_isotherdata == __c.True) {
                _otherdata.Name = _tagframe.Name;
                _otherdata.Label = _frameidtoname(_otherdata.Name);
                _otherdata.Encoding = _tagframe.Encoding;
                _otherdata.Start = _tagframe.Start;
                _otherdata.Flags1 = _tagframe.Flags1;
                _otherdata.Flags2 = _tagframe.Flags2;
                _otherframes.Put(_otherdata.Name, _otherdata);
                _position = _tagframe.Start + 10 + _tagframe.Size;
            }
            if (_istext == __c.True) {
                // The first data byte selects the charset, and the remaining Size - 1 bytes are
                // decoded whole, so the text keeps any zero terminators and is not trimmed.
                // Example: Size 6 with encoding 0 and the bytes Hello gives Hello.
                String _encoding = encodingName(_file.ReadUnsignedByte(_position));
                String _tmp = readString(_file, _position + 1L, _tagframe.Size - 1, _encoding);
                if (_tagframe.Name.equals("TCOP")) {
                    _tmp = "Copyright \u00a9 " + _tmp;
                }
                _tagframe.Content = _tmp;
                _tagframe.Label = _frameidtoname(_tagframe.Name);
                _frames.Put(_tagframe.Name, _tagframe);
                _position = _tagframe.Start + 10 + _tagframe.Size;
                _numtags = _numtags + 1;
            }
        }
        // Padding counts as a normal end, so _state is cleared and _endposition stays 0. Every other
        // stop records where it happened.
        if (_state > 0) {
            if (_state == 2) {
                _state = 0;
            } else {
                _endposition = _position;
            }
        }
        // The count covers text, URL and COMM frames; _initialize does not use it.
        return _numtags;
    }
/**
 * Reads a run of adjacent APIC frames and returns how many were stored. For each it stores the
 * type, MIME type, description and the offset and length of its image bytes in _pictures; the
 * image data itself is not read.
 */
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
// Finds the first APIC frame, searching from _firstframestart up to absolute offset 1000. When
// readTags met an APIC frame, that start already matches; when it met none, the search covers
// offsets 0 to 1000.
pos = _findstring(stream,_firstframestart,(long) (1000),"APIC","");
if (pos>0) { 
num = 0;
while (pos<_vtagsize) {
pic = new _id3_picture();
// End 1 limits the search to pos itself, so the loop accepts only an APIC frame that begins
// exactly where the previous image ended. Example: two pictures followed by a TALB frame give 2,
// because the third search sees TALB and returns -1.
pos = _findstring(stream,pos,(long) (1),"APIC","");
if (pos<=0) { 
return num;
}
pic.Start = pos;
pos = pos+4;
// The size counts the data bytes after the 10-byte header, which begin at the encoding byte.
size = _decodeframesize(stream.ReadInt(pos));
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
// The MIME type is read from a fixed 128-byte window and cut at its zero byte. pos then moves by
// its character count, one byte per character.
bin = new byte[128];
stream.ReadBytes(bin,0,128,pos);
mimetyp = _readnullterminated(bin,128,"8859-1");
pic.MimeType = mimetyp;
pos = pos+mimetyp.length();
if (mimetyp.equals("-->")) { 
}
// terminator of the mime type
stream.ReadUnsignedByte(pos);
pos = pos+1;
pic.PictureType = stream.ReadUnsignedByte(pos);
pos = pos+1;
// The description window is 64 bytes, so a longer description is cut to what fits; it is decoded
// with the frame's own charset.
bin = new byte[64];
stream.ReadBytes(bin,0,64,pos);
descr = _readnullterminated(bin,64,enc);
if (enc.startsWith("UTF-16")) { 
// two bytes a character, ended by a pair of zero bytes on an even offset
long end = pos;
while (end<encodingPos+size && stream.ReadUnsignedByte(end)+stream.ReadUnsignedByte(end+1)>0) end = end+2;
// Example: description bytes FF FE 41 00 followed by 00 00 at pos 200 stop the scan at end 204 and
// decode the 4 bytes before it, and pos is set to 205. The zero search below then returns 205, and
// the image starts at 206.
descr = __c.BytesToString(bin,0,(int) Math.min(end-pos,64),enc).trim();
// on the terminator's second byte, which the search below finds
pos = end+1;
 }else {
// For one-byte charsets pos moves past the description text, and the zero search below then skips
// the terminator.
pos = pos+descr.length();
 };
pic.Description = descr;
// Image data starts one byte after the next zero found within size bytes from pos.
pos = 1L+_findbyte(stream,pos,size,0);
stream.ReadUnsignedByte(pos);
// Bytes already consumed since the encoding byte are subtracted from the frame size. Example:
// encodingPos 130, size 5000 and image start 160 give 4970 bytes, ending at 5130, the frame end.
picSize = (int) (size-(pos-encodingPos));
if (picSize<0) { 
return num;
}
pic.Start = pos;
pic.Size = picSize;
pic.Label = pictureTypeName(pic.PictureType);
_pictures.Put(pic.PictureType,pic);
// pos now points at the next frame header, where the next loop pass looks for APIC.
pos = pos+picSize;
num = num+1;
}
return num;
}
// No APIC was found in the first search, so 0 pictures are reported and _haspictures stays false.
return 0;
}
/**
 * Maps the frame encoding byte to a Java charset name using the codes in _vencodings; 0 and any
 * unknown value give the Latin-1 name.
 */
public String  encodingName(int _encoding) throws Exception{
String _charset = "";
switch (BA.switchObjectToInt(_encoding,_vencodings.ENC_UTF_16,_vencodings.ENC_UTF_16BE,_vencodings.ENC_UTF_8)) {
case 0: {
_charset = "UTF-16";
 break; }
case 1: {
_charset = "UTF-16BE";
 break; }
case 2: {
_charset = "UTF-8";
 break; }
default: {
_charset = "8859-1";
 break; }
}
;
return _charset;
}
/**
 * Reads a text frame by searching the file for its ID rather than by walking the frames. The first
 * occurrence of the four ID bytes between _start and offset 5000 is taken as a frame header, even
 * inside another frame's data.
 */
public String  readFrameText(RandomAccessFile _stream,long _start,String _name) throws Exception{
long _pos = 0L;
int _size = 0;
int _flags1 = 0;
int _flags2 = 0;
int _encoding = 0;
String _enc = "";
int _count = 0;
String _content = "";
_pos = _findstring(_stream,_start,5000,_name,"8859-1");
if (_pos<=0) { 
_content = "";
 }else {
// Header fields sit at fixed offsets from the ID: size at +4, flags at +8 and +9, encoding at +10,
// and text from +11.
_size = _decodeframesize(_stream.ReadInt((long) (4+_pos)));
_flags1 = _stream.ReadUnsignedByte((long) (8+_pos));
_flags2 = _stream.ReadUnsignedByte((long) (9+_pos));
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
// An unknown encoding byte is read as UTF-8 here, while encodingName gives Latin-1 for it.
default: {
_enc = "UTF-8";
 break; }
}
;
// the size includes the encoding byte
_count = (int) (_size-1);
// Example: a frame found at 500 with size 8 and encoding 3 yields 7 bytes from 511, decoded as
// UTF-8.
_content = readString(_stream,11+_pos,_count,_enc);
 };
return _content;
}
/**
 * Returns a frame's text from _frames. When the frame was not stored, it searches the file only if
 * a tag was found and _searchfile is true; otherwise it returns an empty string.
 */
public String  frameContent(RandomAccessFile _stream,String _name,boolean _searchfile) throws Exception{
String _content = "";
de.fensavio.musicbook.id3._id3_frame _frame = null;
_content = "";
_frame = new de.fensavio.musicbook.id3._id3_frame();
if (_frames.ContainsKey((Object)(_name))) {
_frame = (de.fensavio.musicbook.id3._id3_frame)(_frames.Get((Object)(_name)));
_content = _frame.Content;
 }else {
// _vtagsize is positive only after readTagHeader found a tag; it is 0 after _reset and -1 when no
// frame sync was found.
if (_vtagsize>0) { 
if (_searchfile) { 
_content = readFrameText(_stream,(long) (0),_name);
 };
 };
 };
return _content;
}
/**
 * Opens the file and reads the ID3v2 header. The return is a status, not the tag size: -1 for a
 * missing file, 0 for a file under 3 bytes or without the marker, and otherwise readTagHeader's
 * 11, with the stream left open for the caller.
 */
public long  readTagSize(RandomAccessFile _stream) throws Exception{
long _size = 0L;
_size = (long) (0);
if (File.Exists(_vfiledir,_vfilename)==Common.False) { 
_size = (long) (-1);
 }else {
// Opened read-only with little-endian false, so every ReadInt on this stream is big-endian, as ID3
// stores its integers.
_stream.Initialize2(_vfiledir,_vfilename,Common.True,Common.False);
if (_stream.getSize()<3) { 
_stream.Close();
 }else {
_size = readTagHeader(_stream);
if ((_size>0)) { 
 }else {
_size = (long) (0);
 };
 };
 };
return _size;
}

	/**
	 * Gives a readable name for an APIC picture type code. The cases follow the alphabetical order
	 * of the list, not the codes: code 3 (PIC_COVER) is the eighth entry, index 7, and gives
	 * Cover. Codes outside 0 to 20 give unknown.
	 */
	public String pictureTypeName(int PicType) throws Exception{
	        String name;
	        
	        switch(BA.switchObjectToInt(PicType,
	                _vpicturetypes.PIC_ARTIST,
	                _vpicturetypes.PIC_ARTISTLOGO,
	                _vpicturetypes.PIC_BACKCOVER,
	                _vpicturetypes.PIC_BAND,
	                _vpicturetypes.PIC_COMPANYLOGO,
	                _vpicturetypes.PIC_COMPOSER,
	                _vpicturetypes.PIC_CONDUCTOR,
	                _vpicturetypes.PIC_COVER,
	                _vpicturetypes.PIC_FISH,
	                _vpicturetypes.PIC_ICON,
	                _vpicturetypes.PIC_ICON_PNG32,
	                _vpicturetypes.PIC_ILLUSTRATION,
	                _vpicturetypes.PIC_LEADARTIST,
	                _vpicturetypes.PIC_LEAFLET,
	                _vpicturetypes.PIC_LOCATION,
	                _vpicturetypes.PIC_MEDIA,
	                _vpicturetypes.PIC_MOVIE,
	                _vpicturetypes.PIC_OTHER,
	                _vpicturetypes.PIC_PERFORMANCE,
	                _vpicturetypes.PIC_RECORDING,
	                _vpicturetypes.PIC_TEXTWRITER)){ 
	           case 0:             
	               name = "Artist";                     
	               break;                                        
	           case 1:            
	               name = "Artist Logo";                
	               break;
	           case 2:             
	               name = "Backcover";                  
	               break;                                        
	           case 3:             
	               name = "Band";                       
	               break;                                        
	           case 4:            
	               name = "Company Logo";               
	               break;                                        
	           case 5:             
	               name = "Composer";                   
	               break;                                        
	           case 6:             
	               name = "Conductor";                  
	               break;                                        
	           case 7:             
	               name = "Cover";                      
	               break;                                        
	           case 8:             
	               name = "Fish";                       
	               break;                                        
	           case 9:             
	               name = "Other icon";                 
	               break;                                        
	           case 10:             
	               name = "Icon 32*32 png";             
	               break;                                        
	           case 11:             
	               name = "Illustration";               
	               break;                                        
	           case 12:            
	               name = "Leadartist";                 
	               break;                                        
	           case 13:             
	               name = "Leaflet";                    
	               break;                                        
	           case 14:             
	               name = "Location";                   
	               break;                                        
	           case 15:             
	               name = "Media";                      
	               break;                                        
	           case 16:             
	               name = "Movie";                      
	               break;                                        
	           case 17:            
	               name = "Other";                      
	               break;                                        
	           case 18:             
	               name = "Performance";                
	               break;                                        
	           case 19:            
	               name = "Recording";                  
	               break;                                        
	           case 20:             
	               name = "Textwriter";                 
	               break;        		
	           default:
	               name = "unknown";
	           	break;        		
	        }
	        return name;
	}


    /**
     * Checks the ID3 marker, reads version, flags and size from the 10-byte header, and sets
     * _vtagsize. Without the marker it closes the file and returns -1; otherwise it returns 11
     * with the file still open.
     */
    public long readTagHeader(anywheresoftware.b4a.randomaccessfile.RandomAccessFile mp3File) throws Exception{
		byte[] tag = new byte[3];
		mp3File.ReadBytes(tag, 0, 3, 0L);
		long pos;
		if(!_readnullterminated(tag, 3, "8859-1").equals("ID3")) {
			mp3File.Close();
			pos = -1L; 
		}
		else {
			// _tagfound is set only here; class_globals clears it before each file.
			_tagfound = true;
			_vmajorversion = mp3File.ReadUnsignedByte(3L);
			_vrevision = mp3File.ReadUnsignedByte(4L);
			_vflags = mp3File.ReadUnsignedByte(5L);
			Bit.ToBinaryString(_vflags);
			// synchsafe size of the tag without its 10-byte header, so the header is added
			_vtagsize = _decodesynchsafe(mp3File.ReadInt(6L)) + 10;
			// Example: size bytes 00 00 02 01 decode to 2 * 128 + 1 = 257, so _vtagsize is 267
			// before the sync check; the value is logged.
			anywheresoftware.b4a.keywords.Common.LogImpl("667174428", "TagSize: " + BA.NumberToString(_vtagsize), 0);
			
			// no MPEG frame sync right at the tag end: the tag ends at the first sync from 1000 bytes before it
			boolean syncAtTagEnd = _ismpegframesync(mp3File, _vtagsize);
			if (!syncAtTagEnd) {
				// _findframesync treats a negative start as 0. The first sync from there may lie
				// before or after the computed end; if none is found, _vtagsize becomes -1 and
				// readTags reads no frames.
				_vtagsize = _findframesync(mp3File, _vtagsize - 1000L);
			}
			// 11 only signals success to readTagSize; no caller uses it as an offset.
			pos = 11L;
		}
		return pos;
	}

    /**
     * Reads exactly len bytes at the absolute position and decodes them with the charset named by
     * format. len also sets the array size; a negative len (Size - 1 of a zero-size frame) reads
     * as 0 bytes, and a len of 0 decodes no bytes.
     */
    public String readString(anywheresoftware.b4a.randomaccessfile.RandomAccessFile mp3Filehandle, long position, int len, String format) throws Exception{
		len = Math.max(len, 0);
		byte[] output = new byte[len];
		// The count returned by ReadBytes is not checked; bytes past the end of the file stay zero
		// in the array and are decoded too.
		mp3Filehandle.ReadBytes(output, 0,len, position);
		return anywheresoftware.b4a.keywords.Common.BytesToString(output, 0, len, format);
	}

/**
 * Clears the parsed fields and empties the four maps in place. It leaves _vfilename, _albumartist,
 * _bpm, _copyright, _haspictures, _tagfound, _defaultcomment and the frame-walk fields alone, and
 * _initialize relies on class_globals having cleared those just before.
 */
public String _reset() throws Exception{
_vmajorversion = 0;
_vrevision = 0;
_vflags = 0;
_vtagsize = 0L;
_vartist = "";
_vtitle = "";
_vfiledir = "";
_valbum = "";
_year = "";
_track = "";
_genre = "";
_comment = "";
_hastag = false;
_frames.Initialize();
_pictures.Initialize();
_comments.Initialize();
_otherframes.Initialize();
return "";
}
// Returns the position of the first byte equal to value within length bytes from start, or -1.
public long _findbyte(RandomAccessFile file, long start, int length, int value) throws Exception{
// Scans start to start + length - 1; a length of 0 or less returns -1 at once. readPictures adds 1
// to the result to reach the byte after the zero.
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
// Returns the match start, or 0 when there is no match or fewer than the pattern's bytes can be
// read, so a match at offset 0 cannot be told apart from no match.
int matched = 0;
int patternLength = pattern.length;
byte[] buffer = new byte[patternLength];
long end = start + length;
for (; start < end; start += 1L) {
if (file.ReadBytes(buffer, 0, patternLength, start) < patternLength) {
start = 0L;
return start;
}
// matched records the last index of an unbroken match after the first byte and must reach
// patternLength - 1; for a one-byte pattern it stays 0, so a first-byte match is enough. Example:
// pattern APIC against APIX stops with matched 2 and is rejected.
if (buffer[0] == pattern[0]) {
matched = 0;
int lastIndex = patternLength - 1;
for (int index = 1; index <= lastIndex; index++) {
if (buffer[index] != pattern[index]) {
break;
}
matched = index;
}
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
// A negative start is treated as 0, and the scan tests each position up to the last byte of the
// file.
long position = 0L;
long size = file.getSize();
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
// Both ends are inclusive: start 10 and end 10 test only offset 10, and an end below start still
// tests start once.
if (charset.equals("")) {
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
// Bytes are decoded with the charset and compared as text, so with Latin-1 each byte matches one
// character.
if (Common.BytesToString(buffer, 0, length, charset).equals(text)) {
return start;
}
start += 1L;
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
// Each pass inserts a zero bit above the next 7-bit group, using masks 0x7F, 0x7FFF and 0x7FFFFF,
// and the loop ends when the mask reaches Integer.MAX_VALUE. Example: 257 (0x101) becomes 0x201,
// bytes 00 00 02 01. Bits from 28 upward are shifted out, so only values below 2^28 come back
// unchanged from _decodesynchsafe.
int result = 0;
int mask = 0x7F;
while (true) {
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
// Masks walk down from the top byte. Each step shifts the collected bits right by one and adds the
// next byte's low 7 bits, dropping the high bit of every byte. Example: 0x00000201 gives 0x200
// after the third step and 0x101 = 257 after the last.
for (int mask = 0x7F000000; mask != 0; mask = Bit.ShiftRight(mask, 8)) {
int shifted = Bit.ShiftRight(result, 1);
result = Bit.Or(shifted, Bit.And(synchSafeValue, mask));
}
return result;
}
// Frame sizes are synchsafe in ID3v2.4 only; ID3v2.3 stores them as plain integers.
public int _decodeframesize(int _rawsize) throws Exception{
// Example: raw bytes 00 00 02 01 give 257 for version 4 and 513 for version 3.
if (_vmajorversion>=4) { 
return _decodesynchsafe(_rawsize);
 };
return _rawsize;
}

    // Reads the 128-byte ID3v1 tag at the end of the file into _vid3v1.
    public String _readid3v1() throws Exception {
        // Needs class_globals to have created _vid3v1 and uses the path from the last _initialize.
        // It opens the file itself, so it does not depend on an ID3v2 tag.
        anywheresoftware.b4a.randomaccessfile.RandomAccessFile raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
        // The reset comes first so that a missing file or a missing tag leaves _vid3v1 holding empty
        // strings rather than values from an earlier file.
        _vid3v1.Initialize();
        if (anywheresoftware.b4a.keywords.Common.File.Exists(_vfiledir, (_vfilename))== false) {
        	anywheresoftware.b4a.keywords.Common.LogImpl("666584585", _vfiledir + "/" + _vfilename + " doesn't exist.", 0);
        } else {
        	raf.Initialize2(_vfiledir, (_vfilename), true, false);
            if (raf.getSize() < 128) {
                anywheresoftware.b4a.keywords.Common.LogImpl("666584591", "No ID3v1 tag found", 0);
                raf.Close();
            } else {
                byte[] buf = new byte[(128)];
                // The fixed layout is TAG, 30 title, 30 artist, 30 album, 4 year, 28 comment, 2
                // bytes and 1 genre byte, 128 bytes in all. Each later read continues at
                // CurrentPosition, which every read advances.
                raf.ReadBytes(buf, 0, (3), raf.getSize()-128);
                if (anywheresoftware.b4a.keywords.Common.BytesToString(buf, (0), (3), ("8859-1")).equals("TAG")) {
                    // _hastag is only ever set true here, and _reset clears it.
                    _hastag = true;
                    raf.ReadBytes(buf, 0, (30), raf.CurrentPosition);
                    // buf is reused, and after a short read it still holds bytes from longer
                    // earlier reads. _readnullterminated must therefore get the field length, not the size
                    // of buf.
                    _vid3v1.Title = _readnullterminated(buf, 30, "8859-1");
                    raf.ReadBytes(buf, 0, (30), raf.CurrentPosition);
                    _vid3v1.Artist = _readnullterminated(buf, 30, "8859-1");
                    raf.ReadBytes(buf, 0, (30), raf.CurrentPosition);
                    _vid3v1.Album = _readnullterminated(buf, 30, "8859-1");
                    raf.ReadBytes(buf, 0, (4), raf.CurrentPosition);
                    _vid3v1.Year = _readnullterminated(buf, 4, "8859-1");
                    raf.ReadBytes(buf, 0, (28), raf.CurrentPosition);
                    _vid3v1.Comment = _readnullterminated(buf, 28, "8859-1");
                    raf.ReadBytes(buf, 0, (2), raf.CurrentPosition);
                    // The two bytes before the genre byte are decoded as text, like the other
                    // fields; in ID3v1.1 a zero byte is followed by the track number as a byte.
                    _vid3v1.Track = _readnullterminated(buf, 2, "8859-1");
                    if (buf[0] == 0 && buf[1] != 0) _vid3v1.Track = BA.NumberToString(buf[1] & 0xFF);
                    // The genre byte is kept as its decimal number; no lookup of a genre name is
                    // done.
                    _vid3v1.Genre = BA.NumberToString(raf.ReadUnsignedByte(raf.CurrentPosition));
                                
                    raf.Close();
                } else {
                	anywheresoftware.b4a.keywords.Common.LogImpl("666584599", ("No ID3v1 tag found."), 0);
                	raf.Close();
                }
                
            }
        }
        // This always returns an empty string. The results are given only through _vid3v1 and _hastag.
        return "";
    }


	
	 //BA.SubDelegator
    @Override 
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
       // Stores the sender and reports SubNotFound for every name, so no sub is called through
       // this delegator.
       BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

}
