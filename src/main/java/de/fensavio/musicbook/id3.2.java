package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class id3 extends B4AClass.ImplB4AClass implements BA.SubDelegator{

    public String touchVelocity = "";
    public String title = "";
    public String artist = "";
    public String album = "";
    public String year = "";
    public String comment = "";
    public String genre = "";
	
	public static class _id3_encodings{
		public boolean IsInitialized;
		public int ENC_8859_1;
		public int ENC_UTF_16;
		public int ENC_UTF_16BE;
		public int ENC_UTF_8;
		/**
		 * Sets every code to 0, so after this call all encodings compare equal. The real codes are
		 * only assigned in _class_globals.
		 */
		public void Initialize() {
			IsInitialized = true;
			ENC_8859_1 = 0;
			ENC_UTF_16 = 0;
			ENC_UTF_16BE = 0;
			ENC_UTF_8 = 0;
		}
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	public static class _id3_v1{
		public boolean IsInitialized;
		public String Album;
		public String Artist;
		public String Comment;
		public String Genre;
		public String Title;
		public String Track;
		public String Year;
		public void Initialize() {
			IsInitialized = true;
			Album = "";
			Artist = "";
			Comment = "";
			Genre = "";
			Title = "";
			Track = "";
			Year = "";
		}
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
/**
 * Resets every field. The maps are replaced with new instances, so anything still holding the old
 * maps keeps the earlier frames, pictures and genres.
 */
public String _class_globals() throws Exception{
touchVelocity = "";
title = "";
version = 0;
revision = 0;
flags = 0;
tagSize = 0L;
artist = "";
album = "";
year = "";
comment = "";
genre = "";
encoding = "";
trackNumber = "";
composer = "";
albumArtist = "";
discNumber = "";
frames = new Map();
frameDescriptions = new Map();
genres = new Map();
pictures = new Map();
hasTag = false;
padding = 0;
duration = 0L;
isValid = false;
// picture type codes of the APIC frame
pictureTypes = new _id3_picturetypes();
pictureTypes.PIC_OTHER = 0;
pictureTypes.PIC_ICON_PNG32 = 1;
pictureTypes.PIC_ICON = 2;
pictureTypes.PIC_COVER = 3;
pictureTypes.PIC_BACKCOVER = 4;
pictureTypes.PIC_LEAFLET = 5;
pictureTypes.PIC_MEDIA = 6;
pictureTypes.PIC_LEADARTIST = 7;
pictureTypes.PIC_ARTIST = 8;
pictureTypes.PIC_CONDUCTOR = 9;
pictureTypes.PIC_BAND = 10;
pictureTypes.PIC_COMPOSER = 11;
pictureTypes.PIC_TEXTWRITER = 12;
pictureTypes.PIC_LOCATION = 13;
pictureTypes.PIC_RECORDING = 14;
pictureTypes.PIC_PERFORMANCE = 15;
pictureTypes.PIC_MOVIE = 16;
pictureTypes.PIC_FISH = 17;
pictureTypes.PIC_ILLUSTRATION = 18;
pictureTypes.PIC_ARTISTLOGO = 19;
pictureTypes.PIC_COMPANYLOGO = 20;
// text encoding codes of ID3v2 frames
encodings = new _id3_encodings();
// Code 1 is UTF-16 with a byte order mark, and code 2 is big-endian UTF-16 without one.
encodings.ENC_8859_1 = 0;
encodings.ENC_UTF_16 = 1;
encodings.ENC_UTF_16BE = 2;
encodings.ENC_UTF_8 = 3;
// Created without Initialize, so IsInitialized stays false and every string field stays null until
// Initialize sets them to "".
tagV1 = new _id3_v1();
offset = 0L;
return "";
}
}
