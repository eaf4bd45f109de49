package de.fensavio.musicbook;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class id3 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances and filled once, when the first instance creates its BA; later
     * instances reuse the same sub table.
     */
    private static HashMap<String, Method> htSubs;
    // Creates the BA instance once and then runs class_globals.
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call builds the BA, so calling initialize again keeps the existing BA.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.id3");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run on every call, even when the BA already existed, so every field set by
        // class_globals is reset each time. In shell mode the sub is invoked by reflection with a
        // single null argument.
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", de.fensavio.musicbook.id3.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public String _vfiledir = "";
public String _vfilename = "";
public int _vmajorversion = 0;
public int _vrevision = 0;
public int _vflags = 0;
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
public de.fensavio.musicbook.id3._id3_v1 _vid3v1 = null;
public long _vtds = 0L;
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
public static class _id3_encodings{
public boolean IsInitialized;
public int ENC_8859_1;
public int ENC_UTF_16;
public int ENC_UTF_16BE;
public int ENC_UTF_8;
/**
 * Initialize leaves all four encoding fields at 0, so they are equal to each other until assigned.
 */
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
 * Initialize sets every text field to an empty string, so after it they can be read without null
 * checks. Before Initialize they are null.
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
}
