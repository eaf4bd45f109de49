package de.fensavio.musicbook;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

/**
 * Reads the frames of an ID3 tag from a file into the frames, comments and otherData maps; `state`
 * and `endPosition` report why and where parsing stopped.
 */
public class id3 extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;

    /**
     * Holds one text or URL frame. readTags builds it with `new`, without calling Initialize, so
     * any field it doesn't assign keeps its Java default (null, 0 or false).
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
     * Holds one COMM frame. Encoding is the raw encoding byte, and Language is the 3-byte code
     * that follows it.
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
     * Holds a frame whose body is not read. Content is a fixed description of the frame type, and
     * Size is never set by readTags.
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
     * Returns the count of text, URL and COMM frames stored. Other-data and APIC frames are not
     * counted. Offsets are absolute file positions, and each frame is 10 header bytes followed by
     * Size body bytes.
     */
    public int readTags(RandomAccessFile _file) throws Exception {
        int _numtags = 0;
        // frames start right after the 10-byte tag header
        long _position = 10L;
        while (_position < tagSize) {
            // State codes: 1 is a short read, 2 is a zero first name byte (padding), 3 to 5 are a
            // zero later in the name, and 6 is a rejected size.
            state = 0;
            endPosition = 0L;
            _id3_frame _tagframe = new _id3_frame();
            _id3_otherdata _otherdata = new _id3_otherdata();
            byte[] _tagname = new byte[4];
            int _bytesread = _file.ReadBytes(_tagname, 0, 4, _position);
            // The first true condition picks the case, so the short-read check must stay first.
            // Otherwise a stale name byte could be tested instead.
            switch (BA.switchObjectToInt(__c.True, _bytesread < 4, _tagname[0] == 0, _tagname[1] == 0, _tagname[1] == 0, _tagname[2] == 0)) {
                case 0:
                    state = 1;
                    break;
                case 1:
                    state = 2;
                    break;
                case 2:
                    state = 3;
                    break;
                case 3:
                    state = 4;
                    break;
                case 4:
                    state = 5;
                    break;
                default:
                    break;
            }
            if (state > 0) {
                // Stops at the frame start, so endPosition points at the bad header.
                break;
            }
            _tagframe.Name = __c.BytesToString(_tagname, 0, 4, "8859-1");
            _tagframe.Start = (int) (_position);
            _position = _position + 4;
            int _rawsize = _file.ReadInt(_position);
            int _tagssize = decodeSize(_rawsize);
            // For these breaks the position has already moved 4 bytes past the frame start.
            // endPosition therefore ends up at Start + 4.
            if (_rawsize < 0 || _tagssize < 0) {
                state = 6;
                break;
            }
            // APIC is exempt from this limit, so large pictures do not end parsing. Any other
            // frame with a body over 1000 bytes stops the whole tag.
            if (!_tagframe.Name.equals("APIC") && _tagssize > 1000) {
                state = 6;
                break;
            }
            _tagframe.Size = _tagssize;
            _position = _position + 4;
            _tagframe.Flags1 = _file.ReadUnsignedByte(_position);
            __c.Bit.ToBinaryString(_tagframe.Flags1);
            _position = _position + 1;
            _tagframe.Flags2 = _file.ReadUnsignedByte(_position);
            __c.Bit.ToBinaryString(_tagframe.Flags2);
            _position = _position + 1;
            boolean _isotherdata = __c.False;
            boolean _istext = __c.False;
            // Matching is first-hit in this order. Every name starting with "T" is a text frame,
            // and the prefix tests for W, X, Y and Z only apply to names not matched earlier.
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
                    _comment.Language = decodeText(_tarray, 3, "8859-1");
                    _position = _position + 3;
                    _comment.Description = "";
                    _comment.Label = tagTitle("COMM");
                    // The body is the encoding byte, 3 language bytes, then the text. For example,
                    // Size 20 leaves 20 - 4 = 16 text bytes. Description is not split from the
                    // text, and the text is decoded as 8859-1 whatever the encoding byte says.
                    int _textlength = (int) (_tagframe.Start + 10 + _tagframe.Size - _position);
                    if (_textlength > 0) {
                        byte[] _textarray = new byte[_textlength];
                        _file.ReadBytes(_textarray, 0, _textlength, _position);
                        _comment.Content = decodeText(_textarray, _textlength, "8859-1");
                    } else {
                        _comment.Content = "";
                    }
                    // The first comment with non-empty content becomes the default. An earlier
                    // empty comment does not block a later one.
                    if (defaultComment.equals("")) {
                        defaultComment = _comment.Content;
                    }
                    // Keyed by language, so a later comment in the same language replaces the
                    // earlier one.
                    comments.Put(_comment.Language, _comment);
                    _position = _tagframe.Start + 10 + _tagframe.Size;
                    _numtags = _numtags + 1;
                    break; }
                // IPLS is read like a T frame: an encoding byte, then text.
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
                    // Only the first APIC frame's start is kept, and a start of 0 counts as unset.
                    // The picture itself goes into no map and is not counted.
                    if (firstFrameStart == 0L) {
                        firstFrameStart = _tagframe.Start;
                    }
                    // the picture frame is skipped using its raw size value
                    _position = _rawsize + (_tagframe.Start + 10);
                    break; }
                case 28: {
                    // A URL frame has no encoding byte, so the whole body is read as 8859-1 text.
                    // For example, Size 25 reads 25 bytes starting at Start + 10.
                    int _textlength = (int) (_tagframe.Start + 10 + _tagframe.Size - _position);
                    String _content;
                    if (_textlength > 0) {
                        byte[] _textarray = new byte[_textlength];
                        _file.ReadBytes(_textarray, 0, _textlength, _position);
                        _content = decodeText(_textarray, _textlength, "8859-1");
                    } else {
                        _content = "";
                    }
                    _tagframe.Content = _content;
                    _tagframe.Label = tagTitle(_tagframe.Name);
                    // Keyed by frame name, so a repeated frame replaces the earlier entry.
                    frames.Put(_tagframe.Name, _tagframe);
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
            // Only the header fields are kept and the body is skipped. Entries are keyed by name,
            // so a repeated frame replaces the earlier entry.
            if (_isotherdata == __c.True) {
                _otherdata.Name = _tagframe.Name;
                _otherdata.Label = tagTitle(_otherdata.Name);
                _otherdata.Encoding = _tagframe.Encoding;
                _otherdata.Start = _tagframe.Start;
                _otherdata.Flags1 = _tagframe.Flags1;
                _otherdata.Flags2 = _tagframe.Flags2;
                otherData.Put(_otherdata.Name, _otherdata);
                _position = _tagframe.Start + 10 + _tagframe.Size;
            }
            if (_istext == __c.True) {
                // The first body byte selects the encoding, and the remaining Size - 1 bytes are
                // text. For example, Size 11 gives 10 text bytes starting at Start + 11.
                String _encoding = encodingName(_file.ReadUnsignedByte(_position));
                String _tmp = readText(_file, _position + 1L, _tagframe.Size - 1, _encoding);
                if (_tagframe.Name.equals("TCOP")) {
                    _tmp = "Copyright \u00a9 " + _tmp;
                }
                _tagframe.Content = _tmp;
                _tagframe.Label = tagTitle(_tagframe.Name);
                frames.Put(_tagframe.Name, _tagframe);
                _position = _tagframe.Start + 10 + _tagframe.Size;
                _numtags = _numtags + 1;
            }
        }
        // Padding counts as a normal end, so state is cleared and endPosition stays 0. Every other
        // stop records where it happened.
        if (state > 0) {
            if (state == 2) {
                state = 0;
            } else {
                endPosition = _position;
            }
        }
        return _numtags;
    }
}
