/*
 * These tests cover app start and the helpers in common1 and midifile. The first two start main
 * and check the repertoire database, the translation, the layout and the splash animation. The
 * other tests set up only main's globals, build a BA with ba() in place of a running activity, and
 * call one helper each on prepared files or databases. Each then checks the helper's return value
 * or the static fields of main it sets.
 */
package de.fensavio.musicbook;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import anywheresoftware.b4a.BA;

import de.amberhome.locale.AHTranslator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The start (main, starter, common1) and midifile. */
public class StartTest extends AppTest {
    static BA ba() {
        // The BA is tied to the application with no activity, and names the package and the main
        // class. NetSyncTest reuses it for clswifi.
        return new BA(RuntimeEnvironment.getApplication(), null, null, "de.fensavio.musicbook", "de.fensavio.musicbook.main");
    }

    @Test
    public void theAppOpensItsRepertoireAndShowsTheStartseite() throws Exception {
        main m = startMain();
        // Starting main creates repertoire 1's database in folder 1.
        assertTrue(new File(external(), "1/MusicBook.db").exists());
        assertTrue(main._database.IsInitialized());
        assertEquals("Repertoire 1", main._mandantname);
        // Text id 7 is the English Cancel.
        assertEquals("Cancel", main._translation.GetText("7"));
        assertSame(m._edtanzeige.getObject().getParent(), m._pnlanzeige.getObject());
        assertEquals(m._pnlanzeige.getObject().getParent(), m._tabhost1.getObject().getCurrentView());
        assertEquals("Repertoire 1", m._lblstatus.getText());
        // the designer script scales no %x / %y size: the tab host and the status label fill the screen
        assertEquals(m._activity.getWidth(), m._tabhost1.getWidth());
        // The status label starts right where the tab host ends.
        assertEquals(m._tabhost1.getHeight(), m._lblstatus.getTop());
        assertTrue(m._lblstatus.getTop() + m._lblstatus.getHeight() <= m._activity.getHeight());
    }

    @Test
    public void theSplashSlidesOutAndIsRemoved() throws Exception {
        main m = startMain();
        android.view.View splash = m._splash._pnl1.getObject();
        assertSame(m._activity.getObject(), splash.getParent());
        // Idling 2 s runs the splash's slide, which ends with the panel removed from the activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(splash.getParent());
        // The panel has moved left to within 50 pixels of a full screen width off the left edge.
        assertTrue(m._splash._pnl1.getLeft() < -m._activity.getWidth() + 50);
    }

    @Test
    public void readLyricsJoinsTheLyricEventsOfAMidiFile() throws Exception {
        globals();
        File dir = external();
        byte[] track = {0, (byte) 0xFF, 5, 3, 'H', 'i', 13, 0, (byte) 0xFF, 5, 3, 'y', 'o', 'u', 0, (byte) 0xFF, 0x2F, 0};
        try (FileOutputStream out = new FileOutputStream(new File(dir, "song.mid"))) {
            // The last header byte is track.length, which fits in one byte because the track is
            // shorter than 256 bytes.
            out.write(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 1, (byte) 0xE0, 'M', 'T', 'r', 'k', 0, 0, 0, (byte) track.length});
            out.write(track);
        }
        main._dirpath = dir.toString();
        main._filename = "song.mid";
        // The two lyric events come back joined by a newline.
        assertEquals("Hi\nyou", midifile._readlyrics(ba()));
    }

    @Test
    public void openDatabaseKeepsAnExistingDatabaseAndAddsOnlyMissingColumns() throws Exception {
        globals();
        File folder = new File(external(), "1");
        folder.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(folder, "MusicBook.db"), null);
        // This table has an old layout with one row whose Art falls back to its default of 1.
        db.execSQL("CREATE TABLE Texte (PK INTEGER PRIMARY KEY, Nr INTEGER, Titel TEXT, Art INTEGER NOT NULL DEFAULT 1)");
        db.execSQL("CREATE TABLE RecordEvents (TEXT_PK INTEGER)");
        db.execSQL("INSERT INTO Texte (Nr, Titel) VALUES (1, 'Mine')");
        db.close();
        // _opendatabase must keep that row and its values, and add only the missing columns to
        // both tables.
        common1._opendatabase(ba());
        Cursor c = main._database.ExecQuery("SELECT * FROM Texte");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Mine", c.getString(c.getColumnIndexOrThrow("Titel")));
        assertEquals(1, c.getInt(c.getColumnIndexOrThrow("Art")));
        for (String col : new String[] {"MP3Pfad", "MP3Name", "BlobLyr", "XF", "UseLyrics"})
            assertTrue(col, c.getColumnIndex(col) >= 0);
        assertTrue(common1._columnexists(ba(), main._database, "RecordEvents", "Wert2"));
        // Opening the database also creates the Playlists folder.
        assertTrue(new File(folder, "Playlists").isDirectory());
    }

    @Test
    public void loadMandantFallsBackToRepertoire1() throws Exception {
        globals();
        // Repertoire 7 has no folder, so loading falls back to repertoire 1.
        main._mandantnr = "7";
        common1._loadmandant(ba());
        assertEquals("1", main._mandantnr);
        assertEquals("Repertoire 1", main._mandantname);
    }

    @Test
    public void aListedLanguageWithoutItsTextFileFallsBackToEnglish() throws Exception {
        globals();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(anywheresoftware.b4a.objects.streams.File.getDirInternal(), "lang.db"), null);
        db.execSQL("CREATE TABLE languages (country TEXT, lang TEXT, banner BLOB)");
        // Both languages are listed, but fr has no text file, so the English texts are used.
        db.execSQL("INSERT INTO languages VALUES ('de', 'Deutsch', x'00'), ('fr', 'Français', x'00')");
        db.close();
        AHTranslator t = new AHTranslator();
        common1._initlanguage(ba(), "fr", t);
        assertEquals(2, main._sprachen.getSize());
        assertEquals("en", main._aktsprache);
        assertEquals("Cancel", t.GetText("7"));
    }

    @Test
    public void toggleSelectionAddsAndRemovesOneName() throws Exception {
        globals();
        main._translation.Initialize2(anywheresoftware.b4a.objects.streams.File.getDirAssets(), "texte", "en");
        // By the expected list, each >>> call adds a name, giving Anna, Ben, Anna. <<<Anna then
        // removes only the first Anna, leaving Ben and Anna.
        common1._toggleselection(ba(), ">>>Anna");
        common1._toggleselection(ba(), ">>>Ben");
        common1._toggleselection(ba(), ">>>Anna");
        common1._toggleselection(ba(), "<<<Anna");
        assertEquals(2, main._selecteditems.getSize());
        assertEquals("Ben", main._selecteditems.Get(0));
        assertEquals("Anna", main._selecteditems.Get(1));
    }

    @Test
    public void isValidIpWantsADottedQuadThatIsNotLoopback() throws Exception {
        globals();
        // The input must have four parts, none above 255, and loopback is refused.
        assertTrue(common1._isvalidip(ba(), "10.0.2.15"));
        assertFalse(common1._isvalidip(ba(), "127.0.0.1"));
        assertFalse(common1._isvalidip(ba(), "10.0.2."));
        assertFalse(common1._isvalidip(ba(), "10.0.2"));
        assertFalse(common1._isvalidip(ba(), "1000.1000.1000.1"));
    }

    @Test
    public void parseMidiValueTakesZeroTo127() throws Exception {
        globals();
        main._translation.Initialize2(anywheresoftware.b4a.objects.streams.File.getDirAssets(), "texte", "en");
        // Surrounding spaces are trimmed. A value above 127 and a non-number both give -1.
        assertEquals(64, common1._parsemidivalue(ba(), " 64 "));
        assertEquals(-1, common1._parsemidivalue(ba(), "128"));
        assertEquals(-1, common1._parsemidivalue(ba(), "x"));
    }

    @Test
    public void orientationFollowsRotationAndScreenShape() throws Exception {
        globals();
        Display d = ((WindowManager) RuntimeEnvironment.getApplication().getSystemService("window")).getDefaultDisplay();
        // The default rotation gives 1 and ROTATION_180 gives 9. These match ActivityInfo's
        // portrait and reverse-portrait constants.
        assertEquals(1, common1._getorientation(ba()));
        shadowOf(d).setRotation(Surface.ROTATION_180);
        assertEquals(9, common1._getorientation(ba()));
    }
}
