/*
 * Tests main's MIDI menu items by building Standard MIDI Files byte by byte, converting them and
 * comparing the written file and the lyric blob stored for the current title. b, chunk and smf
 * assemble bytes, chunks and whole files; start copies the bundled database into folder 1, adds
 * title PK 5 / Nr 1207 and makes it current; converted and blob read the results back. Conversions
 * run either through the menu item and enterLine or directly through _midifile_entered, with
 * lastMessage reading any refusal.
 */
package de.fensavio.musicbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** main's MIDI items: controller, conversion (clsmidifile), lyrics (midifile), marker file (dummyfiles). */
public class MidiFileTest extends AppTest {
    /** Bytes from ints and ASCII strings. */
    static byte[] b(Object... parts) {
        // A String adds its default-charset bytes, a byte[] is appended whole, and anything else
        // must be an Integer, written as its low 8 bits (0xFF gives one byte).
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object p : parts) {
            if (p instanceof String)
                out.writeBytes(((String) p).getBytes());
            else if (p instanceof byte[])
                out.writeBytes((byte[]) p);
            else
                out.write((Integer) p);
        }
        return out.toByteArray();
    }

    static byte[] chunk(String id, byte[] body) {
        int n = body.length;
        // The body length goes out big-endian in four bytes, e.g. 6 gives 0, 0, 0, 6.
        return b(id, n >> 24, (n >> 16) & 255, (n >> 8) & 255, n & 255, body);
    }

    static byte[] smf(int format, byte[]... tracks) {
        // Format and track count each take two bytes with a zero high byte, so at most 255 tracks;
        // division 0x01E0 is 480 ticks per quarter note.
        byte[] file = chunk("MThd", b(0, format, 0, tracks.length, 1, 0xE0));
        for (byte[] t : tracks)
            file = b(file, chunk("MTrk", t));
        return file;
    }

    /**
     * End-of-track meta event 0x2F at delta 0, length 0.
     */
    static final byte[] EOT = {0, (byte) 0xFF, 0x2F, 0};

    /** A lyric at delta 0 and the marker the conversion puts after it. */
    static byte[] lyric(String text) {
        // Lyric meta event 0x05 with a one-byte length, valid as a variable-length quantity only
        // for texts under 128 characters; text.length counts chars, so the text must be ASCII.
        return b(0, 0xFF, 5, text.length(), text);
    }

    static byte[] marker(int n) {
        // Control change on channel 1, controller 20, value n: the number the conversion gives the
        // n-th marked lyric.
        return b(0, 0xB0, 20, n);
    }

    static String write(String name, byte[] data) throws Exception {
        File f = new File(external(), "midi/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f.toString();
    }

    /** The app on a repertoire with one title (PK 5, Nr 1207), which is the current one. */
    static main start() throws Exception {
        File folder = new File(external(), "1");
        folder.mkdirs();
        File db = new File(folder, "MusicBook.db");
        Files.copy(new File("src/main/assets/MusicBook.db").toPath(), db.toPath());
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.toString(), null, SQLiteDatabase.OPEN_READWRITE);
        d.execSQL("INSERT INTO Texte (PK, Nr, Titel) VALUES (5, 1207, 'Song')");
        d.execSQL("INSERT INTO sortedtexts (PK, Nr, Titel) VALUES (5, 1207, 'Song')");
        d.close();
        main m = startMain();
        // Set after startMain, so the conversion stores lyrics for PK 5.
        main._currentpk = 5;
        return m;
    }

    static byte[] converted(String name) throws Exception {
        return Files.readAllBytes(new File(external(), "ModifiedMidifiles/" + name).toPath());
    }

    static byte[] blob(String table) {
        Cursor c = main._database.ExecQuery2("SELECT BlobLyr, UseLyrics FROM " + table + " WHERE PK = 5", null);
        c.moveToFirst();
        // The blob counts only when UseLyrics is 1; otherwise null, which the refusal tests
        // assert.
        byte[] blob = c.getInt(1) == 1 ? c.getBlob(0) : null;
        c.close();
        return blob;
    }

    static String lastMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown yet.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    // the worked example: a chord on the first lyric, a lone line break, a chord without a lyric
    static final byte[] SONG = b(0, 0xFF, 0x7F, 7, 0x43, 0x7B, 1, 0x31, 0, 0x7F, 0x7F, lyric("Hel"),
            0, 0x90, 0x3C, 0x64, 0x60, 0x80, 0x3C, 0, lyric("lo"), lyric("\r"),
            0x30, 0xFF, 0x7F, 7, 0x43, 0x7B, 1, 0x35, 0x13, 0x7F, 0x7F, EOT);

    @Test
    public void conversionPutsAMarkerAfterEachLyricAndStoresTheLyrics() throws Exception {
        main m = start();
        // The four MIDI items (texts 3080 to 3083) are in the menu.
        for (String key : new String[] {"3080", "3081", "3082", "3083"})
            assertTrue(m.menuItems.stream().anyMatch(i -> i.title.toString().equals(main._translation.GetText(key))));
        String path = write("song.mid", smf(0, SONG));
        main._mnuconvertmidi_click();
        enterLine(m, path);
        assertEquals("song_MB.mid", m._lblstatus.getText());
        // A marker follows "Hel" (0) and "lo" (1) but not the lone "\r"; marker 2 follows the
        // second sequencer-specific event, the chord without a lyric.
        byte[] expected = smf(0, b(0, 0xFF, 0x7F, 7, 0x43, 0x7B, 1, 0x31, 0, 0x7F, 0x7F, lyric("Hel"), marker(0),
                0, 0x90, 0x3C, 0x64, 0x60, 0x80, 0x3C, 0, lyric("lo"), marker(1), lyric("\r"),
                0x30, 0xFF, 0x7F, 7, 0x43, 0x7B, 1, 0x35, 0x13, 0x7F, 0x7F, marker(2), EOT));
        assertArrayEquals(expected, converted("song_MB.mid"));
        // Entries are separated by byte 3: "Hel" with 5, "1", 0 taken from the first
        // sequencer-specific event's payload 0x31, 0, then "lo", then "\r", then 4, 5, "5", 0x13
        // from the second event's payload 0x35, 0x13.
        byte[] lyrics = b("Hel", 5, "1", 0, 3, "lo", 3, "\r", 3, 4, 5, "5", 0x13);
        assertArrayEquals(lyrics, blob("Texte"));
        assertArrayEquals(lyrics, blob("sortedtexts"));
    }

    @Test
    public void aControllerUsedInTheFileIsRefused() throws Exception {
        main m = start();
        main._mnuconvertmidi_click();
        // 0xB3 is a control change on channel 4 with controller 20, the marker controller already
        // used in the file.
        enterLine(m, write("cc.mid", smf(0, b(lyric("A"), 0, 0xB3, 20, 64, EOT))));
        assertEquals(main._translation.GetText("2512"), lastMessage());
        assertTrue(lastMessage().contains("controller number"));
        // A refused file leaves no output and no stored lyrics.
        assertFalse(new File(external(), "ModifiedMidifiles/cc_MB.mid").exists());
        assertNull(blob("Texte"));
    }

    @Test
    public void theControllerNumberIsCheckedAndMetaEventsDoNotUseIt() throws Exception {
        main m = start();
        main._mnumidicontroller_click();
        // 128 is outside 0 to 127: the message names it and the controller stays at 20.
        enterLine(m, "128");
        assertTrue(lastMessage().contains("128"));
        assertEquals(20, main._controllernumber);
        main._mnumidicontroller_click();
        enterLine(m, "0");
        assertEquals(0, main._controllernumber);
        // meta and SysEx events are no controller 0
        main._midifile_entered(write("zero.mid", smf(0, b(0, 0xF0, 3, 0x7E, 0, 0xF7, lyric("A"), EOT))));
        // With controller 0, the SysEx event (0xF0, length 3) is copied unchanged and the marker
        // after "A" uses controller 0.
        assertArrayEquals(smf(0, b(0, 0xF0, 3, 0x7E, 0, 0xF7, lyric("A"), 0, 0xB0, 0, 0, EOT)), converted("zero_MB.mid"));
    }

    @Test
    public void midiLyricsShowsEveryLineOfTheLyricText() throws Exception {
        start();
        main._midifile_entered(write("three.mid", smf(0, b(lyric("Sun shine\r"), lyric("\r"), lyric("end"), EOT))));
        main._mnumidilyrics_click();
        assertEquals("three.mid", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Each "\r" in the lyrics becomes a line break: "Sun shine\r" + "\r" + "end" gives an
        // empty middle line.
        assertEquals("Sun shine\n\nend", lastMessage());
    }

    @Test
    public void afterTheMidiFolderIsPickedConvertedFilesGoThere() throws Exception {
        main m = start();
        File folder = new File(external(), "Scores/Midi");
        folder.mkdirs();
        main._foldermidi_click();
        idle();
        DialogsTest.open(m._folderpicker, "Scores");
        DialogsTest.open(m._folderpicker, "Midi");
        // Picks Scores/Midi in the folder picker and confirms.
        DialogsTest.press(m._folderpicker._ordnerdialog._pnlok);
        main._midifile_entered(write("song.mid", smf(0, SONG)));
        assertTrue(new File(folder, "song_MB.mid").exists());
        assertFalse(new File(external(), "ModifiedMidifiles/song_MB.mid").exists());
    }

    @Test
    public void markerFileIsWrittenForTheCurrentTitlesNr() throws Exception {
        main m = start();
        main._mnumarkerfile_click();
        assertEquals("MB1207.mid", m._lblstatus.getText());
        // 14-byte header chunk plus 8-byte track header plus 8 bytes of events makes 30.
        assertEquals(30, converted("MB1207.mid").length);
    }

    @Test
    public void runningStatusEventsAreKeptWhole() throws Exception {
        start();
        // 0x60, 0x3C, 0 uses running status 0x90, and 6 after the program change uses running
        // status 0xC0.
        main._midifile_entered(write("run.mid", smf(0, b(lyric("Hel"), 0, 0x90, 0x3C, 0x64, 0x60, 0x3C, 0,
                0, 0xC0, 5, 0x10, 6, lyric("lo"), EOT))));
        // the status bytes are written out again, since the markers come between
        assertArrayEquals(smf(0, b(lyric("Hel"), marker(0), 0, 0x90, 0x3C, 0x64, 0x60, 0x90, 0x3C, 0,
                0, 0xC0, 5, 0x10, 0xC0, 6, lyric("lo"), marker(1), EOT)), converted("run_MB.mid"));
        // The blob holds only the lyric texts, "Hel" and "lo", separated by byte 3.
        assertArrayEquals(b("Hel", 3, "lo"), blob("Texte"));
    }

    @Test
    public void anEmptyLyricAndOneOver127BytesKeepTheRestOfTheTrack() throws Exception {
        start();
        // the long lyric's length takes two bytes; neither lyric is shown or marked
        byte[] longLyric = b(0, 0xFF, 5, 0x81, 0x48, new String(new char[200]).replace('\0', 'x'));
        main._midifile_entered(write("empty.mid", smf(0, b(lyric(""), longLyric, lyric("Hi"), EOT))));
        // Only "Hi" gets marker 0; the empty and the long lyric are copied unchanged and unmarked.
        assertArrayEquals(smf(0, b(lyric(""), longLyric, lyric("Hi"), marker(0), EOT)), converted("empty_MB.mid"));
        assertArrayEquals(b("Hi"), blob("Texte"));
    }

    @Test
    public void format1KeepsEveryTrackAndMarksTheLyricTrack() throws Exception {
        start();
        // A tempo track with set-tempo 0x07A120 (500000 µs per quarter) and a track name, copied
        // unchanged.
        byte[] tempo = b(0, 0xFF, 0x51, 3, 7, 0xA1, 0x20, 0, 0xFF, 3, 4, "Song", EOT);
        main._midifile_entered(write("two.mid", smf(1, tempo, b(lyric("Hi"), 0x60, 0x90, 0x3C, 0x64, lyric("you"), EOT))));
        assertArrayEquals(smf(1, tempo, b(lyric("Hi"), marker(0), 0x60, 0x90, 0x3C, 0x64, lyric("you"), marker(1), EOT)),
                converted("two_MB.mid"));
        // The lyric track's texts are stored in sortedtexts as well.
        assertArrayEquals(b("Hi", 3, "you"), blob("sortedtexts"));
    }

    @Test
    public void deltaTimesAcrossTheSevenBitBoundariesSurvive() throws Exception {
        start();
        // 127, 128, 16383 and 16384 ticks
        byte[] notes = b(0x7F, 0x90, 0x3C, 0x64, 0x81, 0, 0x80, 0x3C, 0, 0xFF, 0x7F, 0x90, 0x3E, 0x64, 0x81, 0x80, 0, 0x80, 0x3E, 0);
        main._midifile_entered(write("long.mid", smf(0, b(notes, lyric("A"), EOT))));
        assertArrayEquals(smf(0, b(notes, lyric("A"), marker(0), EOT)), converted("long_MB.mid"));
    }

    @Test
    public void aFileThatIsNoMidiFileIsRefused() throws Exception {
        main m = start();
        main._midifile_entered(write("notes.txt", "These are no notes at all.".getBytes()));
        assertEquals("Invalid header", lastMessage());
        // The status line keeps the repertoire name and no lyrics are stored.
        assertEquals("Repertoire 1", m._lblstatus.getText());
        assertNull(blob("Texte"));
    }

    @Test
    public void aSecondConversionStoresOnlyItsOwnLyrics() throws Exception {
        start();
        main._midifile_entered(write("song.mid", smf(0, SONG)));
        main._midifile_entered(write("bye.mid", smf(0, b(lyric("Bye"), EOT))));
        assertArrayEquals(smf(0, b(lyric("Bye"), marker(0), EOT)), converted("bye_MB.mid"));
        // The second conversion's blob replaces the first's rather than appending to it.
        assertArrayEquals(b("Bye"), blob("Texte"));
    }
}
