package de.fensavio.musicbook;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;

import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.objects.EditTextWrapper;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** main's display: titles, paging, lyrics, the text mark, importing a text. */
public class DisplayTest extends AppTest {
    static final char SEG = 3, CHORD = 5;

    /** Lyric segments as clsmidifile._savelyrics writes them: lyric, Chr(5), root byte, quality byte. */
    static final String LYRICS = "Hello " + CHORD + "1\u0000" + SEG + "world\r" + CHORD + "6\n" + SEG
            + "\u0004" + CHORD + "5\u0013" + SEG + "bye";

    /** Two titles in <external>/1/MusicBook.db: Nr 11 "First", Nr 12 "Second" with lyrics. */
    static void twoTitles() throws Exception {
        File folder = new File(external(), "1");
        folder.mkdirs();
        File db = new File(folder, "MusicBook.db");
        try (InputStream in = anywheresoftware.b4a.BA.applicationContext.getAssets().open("MusicBook.db")) {
            Files.copy(in, db.toPath());
        }
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String table : new String[] {"Texte", "sortedtexts"}) {
            // the text size record that rtftext's store writes after a text
            d.insert(table, null, row(1, 11, "First", "" + CHORD + "0" + CHORD + "0" + CHORD + "30", null, 0));
            d.insert(table, null, row(2, 12, "Second", null, LYRICS.getBytes(StandardCharsets.UTF_8), 1));
        }
        d.close();
    }

    static ContentValues row(int pk, int nr, String titel, String blobres, byte[] lyr, int useLyrics) {
        ContentValues v = new ContentValues();
        v.put("PK", pk);
        v.put("Nr", nr);
        v.put("Titel", titel);
        v.put("Blobres", blobres);
        v.put("BlobLyr", lyr);
        v.put("UseLyrics", useLyrics);
        return v;
    }

    static void touch(main m, float x, float y) {
        m._edtanzeige.getObject().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void theTitleWithLyricsShowsItsLyricLinesUnderTheirChordsAndClosesBackToTheDisplay() throws Exception {
        twoTitles();
        main m = startMain();
        assertEquals(1, main._currentpk);
        // the first title's blob was loaded into the display: its text size record applied
        assertEquals(30 * m.getResources().getDisplayMetrics().scaledDensity, m._edtanzeige.getObject().getTextSize(), 0.01);
        assertFalse(m._lyricsopen);
        main._positioniere_text("12");
        assertEquals(2, main._anzeigepk);
        assertSame(m._activity.getObject(), m._pnllyrics.getObject().getParent());
        String[] lines = m._edtlyrics.getText().split("\n");
        assertEquals("C     Am7", lines[0].trim());
        assertEquals("Hello world", lines[1].trim());
        assertEquals("G7", lines[2].trim());
        assertEquals("-- bye", lines[3].trim());
        Spanned text = (Spanned) m._edtlyrics.getObject().getText();
        ForegroundColorSpan[] red = text.getSpans(0, lines[0].length(), ForegroundColorSpan.class);
        assertEquals(2, red.length);
        m._btnlyrics.getObject().performClick();
        assertNull(m._pnllyrics.getObject().getParent());
        assertFalse(m._lyricsopen);
    }

    @Test
    public void pagingByMenuEdgeRegionsAndSeiteVorMovesToTheNextTitleAndBack() throws Exception {
        twoTitles();
        main m = startMain();
        int w = m._pnlanzeige.getWidth(), h = m._pnlanzeige.getHeight();
        main._mnunexttitle_click();
        assertEquals(2, main._currentpk);
        main._mnunexttitle_click();
        assertEquals(2, main._currentpk);
        main._mnuprevioustitle_click();
        assertEquals(1, main._currentpk);
        touch(m, w - 3, h / 2f);
        assertEquals(2, main._currentpk);
        touch(m, 3, h / 2f);
        assertEquals(1, main._currentpk);
        assertFalse(m._textmarke._isvisible());
        main._seite_vor();
        assertEquals(2, main._currentpk);
        main._seite_zurueck();
        assertEquals(1, main._currentpk);
        assertFalse(m._lyricsopen);
        main._seite_titel();
        assertEquals("First", m._lblstatus.getText());
    }

    @Test
    public void aTouchOnTheDisplaySetsTheMarkWhereItWas() throws Exception {
        twoTitles();
        main m = startMain();
        int size = m._textmarke._marksize;
        float x = m._pnlanzeige.getWidth() / 2f;
        touch(m, x, 120);
        assertTrue(m._textmarke._isvisible());
        assertEquals((int) (x - size / 2.0), m._textmarke._markpanel.getLeft());
        assertEquals((int) (120 - size / 2.0), m._textmarke._gettop());
        assertEquals(1, main._currentpk);
    }

    @Test
    public void importingATextFileStoresItForTheCurrentTitle() throws Exception {
        twoTitles();
        main m = startMain();
        File file = new File(external(), "song.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("Grüße\nzweite Zeile\n".getBytes(StandardCharsets.UTF_8));
        }
        main._mnuimporttext_click();
        enterLine(m, file.getPath());
        Cursor c = main._database.ExecQuery("SELECT Blobres, Bildname FROM sortedtexts WHERE PK = 1");
        c.moveToFirst();
        // text, then the block separator and the text size tag: both hidden strings, so ""
        assertEquals("Grüße\nzweite Zeile" + CHORD + "0" + CHORD + "0" + CHORD + "20", c.getString(0));
        assertEquals("///", c.getString(1));
        main._mnuimporttext_click();
        enterLine(m, file.getPath() + ".missing");
        assertEquals("File not found: " + file.getPath() + ".missing", main.mostCurrent._lblstatus.getText());
        // a folder is no file either, and the app runs on
        main._mnuimporttext_click();
        enterLine(m, external().getPath());
        assertEquals("File not found: " + external().getPath(), main.mostCurrent._lblstatus.getText());
    }

    static void lyricsState() {
        lyricsanzeige._notenames = main._notenamestext.split(";");
        lyricsanzeige._chordsuffixes = anywheresoftware.b4a.keywords.Regex.Split(";", main._chordsuffixestext);
    }

    @Test
    public void chordToTextJoinsRootAccidentalsAndQuality() throws Exception {
        globals();
        lyricsState();
        assertEquals(35, lyricsanzeige._chordsuffixes.length);
        assertEquals("C", lyricsanzeige._chordtotext(null, (byte) 0x31, (byte) 0));
        assertEquals("F#m7", lyricsanzeige._chordtotext(null, (byte) 0x44, (byte) 10));
        assertEquals("Bb7", lyricsanzeige._chordtotext(null, (byte) 0x27, (byte) 19));
        assertEquals("Ebbdim7", lyricsanzeige._chordtotext(null, (byte) 0x13, (byte) 18));
        assertEquals("C###N.C.", lyricsanzeige._chordtotext(null, (byte) 0x61, (byte) 34));
        // the high bit of the quality is masked off; a root of 0 has no name
        assertEquals("m", lyricsanzeige._chordtotext(null, (byte) 0x30, (byte) 0x88));
        assertEquals("A", lyricsanzeige._chordtotext(null, (byte) 0x36, (byte) 35));
    }

    @Test
    public void spacersAndLinesWrapBeforeTheLineIsFull() throws Exception {
        globals();
        lyricsState();
        assertEquals("-- ", lyricsanzeige._makespacer(null, "C"));
        assertEquals("--- ", lyricsanzeige._makespacer(null, "Am7"));
        EditTextWrapper et = new EditTextWrapper();
        et.Initialize(StartTest.ba(), "");
        Reflection rf = new Reflection();
        rf.Target = et.getObject();
        lyricsanzeige._textbuffer.Initialize();
        lyricsanzeige._lyrlines.Initialize();
        lyricsanzeige._linecharwidth = 12;
        // "Hello world" fills the 11 places of a line; "again" wraps; the chord Am7 at place 9
        // would run into the line's end, so "to" wraps with it
        lyricsanzeige._lyricsblob = ("Hello " + CHORD + "1\u0000" + SEG + "world" + CHORD + "5\u0000" + SEG + "again" + SEG + "now!" + SEG
                + "to" + CHORD + "6\n").getBytes(StandardCharsets.UTF_8);
        lyricsanzeige._loadlyrics(null, et, rf);
        String[] lines = et.getText().split("\n", -1);
        assertEquals("C     G    ", lines[0]);
        assertEquals("Hello world", lines[1]);
        assertEquals("           ", lines[2]);
        assertEquals("againnow!  ", lines[3]);
        assertEquals("Am7        ", lines[4]);
        assertEquals("to", lines[5].trim());
    }

    @Test
    public void hasLyricsWantsUseLyricsAndLyricsMode() throws Exception {
        twoTitles();
        main m = startMain();
        main._currentpk = 2;
        assertTrue(lyricsanzeige._haslyrics(m.activityBA));
        main._lyricsmode = 0;
        assertFalse(lyricsanzeige._haslyrics(m.activityBA));
        main._lyricsmode = 1;
        main._database.ExecNonQuery("UPDATE sortedtexts SET UseLyrics = 0 WHERE PK = 2");
        assertFalse(lyricsanzeige._haslyrics(m.activityBA));
        main._currentpk = 1;
        assertFalse(lyricsanzeige._haslyrics(m.activityBA));
    }

    @Test
    public void positioniereTextWithAnUnknownNrKeepsTheTitle() throws Exception {
        twoTitles();
        main m = startMain();
        main._positioniere_text("99");
        assertEquals(1, main._currentpk);
        assertFalse(m._lyricsopen);
    }
}
