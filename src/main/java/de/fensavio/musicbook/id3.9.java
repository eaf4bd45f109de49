package de.fensavio.musicbook;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class id3 extends B4AClass.ImplB4AClass implements BA.SubDelegator{

	public anywheresoftware.b4a.keywords.Common __c = null;
    public String Directory = "";
    public String FileName = "";


    public static class _id3_encodings {
        public boolean IsInitialized;
        public int ENC_8859_1;
        public int ENC_UTF_16;
        public int ENC_UTF_16BE;
        public int ENC_UTF_8;

        /**
         * After Initialize every constant is 0, so the encodings compare equal until each one is
         * given a distinct value.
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
        }
    }

    public static class _id3_v1 {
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
        }
    }

    public static class _id3_frame {
        public boolean IsInitialized;
        public String Name;
        public String Label;
        public int Start;
        public int Size;
        public int Flags1;
        public int Flags2;
        public String Content;
        public _id3_encodings Encoding;

        public void Initialize() {
            this.IsInitialized = true;
            this.Name = "";
            this.Label = "";
            this.Start = 0;
            this.Size = 0;
            this.Flags1 = 0;
            this.Flags2 = 0;
            // The nested encodings object is created but not initialized, so its IsInitialized
            // stays false and its fields stay 0.
            this.Encoding = new _id3_encodings();
            this.Content = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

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
            this.IsInitialized = true;
            this.Label = "";
            this.Encoding = 0;
            this.Start = 0;
            this.Size = 0;
            this.Flags1 = 0;
            this.Flags2 = 0;
            this.Language = "";
            this.Description = "";
            this.Content = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static class _id3_otherdata {
        public boolean IsInitialized;
        public String Name;
        public String Label;
        public int Start;
        public int Size;
        public int Flags1;
        public int Flags2;
        public _id3_encodings Encoding;
        public String Content;

        public void Initialize() {
            IsInitialized = true;
            Name = "";
            Label = "";
            Start = 0;
            Size = 0;
            Flags1 = 0;
            Flags2 = 0;
            Encoding = new _id3_encodings();
            Content = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static class _id3_picture {
        public boolean IsInitialized;
        public String Label;
        /**
         * Start is a long in this type, while the other record types keep Start as an int.
         */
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
        }
    }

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

        /**
         * After Initialize every picture type is 0, so the types are indistinguishable until each
         * is assigned.
         */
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

    // Reads the 128-byte ID3v1 tag at the end of the file into tag.
    public String ReadId3v1() throws Exception {
        anywheresoftware.b4a.randomaccessfile.RandomAccessFile raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
        // The reset comes first so that a missing file or a missing tag leaves tag holding empty
        // strings rather than values from an earlier file.
        tag.Initialize();
        if (anywheresoftware.b4a.keywords.Common.File.Exists(Directory, (FileName))== false) {
        	anywheresoftware.b4a.keywords.Common.LogImpl("666584585", Directory + "/" + FileName + " doesn't exist.", 0);
        } else {
        	raf.Initialize2(Directory, (FileName), true, false);
            // A file shorter than 128 bytes cannot hold the tag, and size minus 128 would be a
            // negative offset.
            if (raf.getSize() < 128) {
                anywheresoftware.b4a.keywords.Common.LogImpl("666584591", "No ID3v1 tag found", 0);
                raf.Close();
            } else {
                byte[] buf = new byte[(128)];
                // The tag fills the last 128 bytes: 3 for "TAG", 30 title, 30 artist, 30 album, 4
                // year, 28 comment, 2 track and 1 genre, so 3+30+30+30+4+28+2+1 = 128. Only the 3
                // marker bytes are read here.
                raf.ReadBytes(buf, 0, (3), raf.getSize()-128);
                if (anywheresoftware.b4a.keywords.Common.BytesToString(buf, (0), (3), ("8859-1")).equals("TAG")) {
                    hasTag = true;
                    // Each read starts at raf.CurrentPosition, so the fields must be read in
                    // exactly this order. Moving or dropping one read shifts every later field.
                    raf.ReadBytes(buf, 0, (30), raf.CurrentPosition);
                    // buf is reused, and after a short read it still holds bytes from longer
                    // earlier reads. decodeText must therefore get the field length, not the size
                    // of buf.
                    tag.Title = decodeText(buf, 30, "8859-1");
                    raf.ReadBytes(buf, 0, (30), raf.CurrentPosition);
                    tag.Artist = decodeText(buf, 30, "8859-1");
                    raf.ReadBytes(buf, 0, (30), raf.CurrentPosition);
                    tag.Album = decodeText(buf, 30, "8859-1");
                    raf.ReadBytes(buf, 0, (4), raf.CurrentPosition);
                    tag.Year = decodeText(buf, 4, "8859-1");
                    raf.ReadBytes(buf, 0, (28), raf.CurrentPosition);
                    tag.Comment = decodeText(buf, 28, "8859-1");
                    raf.ReadBytes(buf, 0, (2), raf.CurrentPosition);
                    // The two bytes before the genre byte are decoded as text, like the other
                    // fields.
                    tag.Track = decodeText(buf, 2, "8859-1");
                    // The last byte is read unsigned (0 to 255) and kept as its decimal string, so
                    // byte 0x0C becomes "12".
                    tag.Genre = BA.NumberToString(raf.ReadUnsignedByte(raf.CurrentPosition));
                                
                    raf.Close();
                } else {
                	anywheresoftware.b4a.keywords.Common.LogImpl("666584599", ("No ID3v1 tag found."), 0);
                	raf.Close();
                }
                
            }
        }
        // This always returns an empty string. The results are given only through tag and hasTag.
        return "";
    }


	
	 //BA.SubDelegator
    @Override 
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
       BA.senderHolder.set(sender);
        // No sub is dispatched by name here. Every call records the sender and reports
        // SubNotFound.
        return BA.SubDelegator.SubNotFound;
    }

}
