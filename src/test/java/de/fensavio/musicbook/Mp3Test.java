/*
 * Tests the two MP3 players, the ID3 reader and the info box by writing MP3 files with hand-built
 * ID3v2 and ID3v1 tags into external storage, registering their durations with ShadowMediaPlayer
 * and moving the main looper's clock forward. cat, frame, tag, picture, audio and v1 build the
 * file bytes. players puts three titles into the database and playlist 1, then opens the players.
 * click, select and titles drive a clsmp3player and read its list, and play lets simulated time
 * pass so positions, completions and timeouts happen.
 */
package de.fensavio.musicbook;

import static org.junit.Assert.*;

import android.os.Looper;
import android.widget.ListView;

import anywheresoftware.b4a.objects.ButtonWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The two MP3 players (clsmp3player), the ID3 tag reader (id3) and the info box, from main. */
public class Mp3Test extends AppTest {
    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts)
            out.write(p, 0, p.length);
        return out.toByteArray();
    }

    static int synchsafe(int n) {
        // Seven bits per byte with the high bit clear, e.g. 300 = 2 × 128 + 44 gives bytes 0, 0,
        // 2, 0x2C (plain 300 would be 1, 0x2C).
        return (n >> 21 & 0x7F) << 24 | (n >> 14 & 0x7F) << 16 | (n >> 7 & 0x7F) << 8 | (n & 0x7F);
    }

    /** An ID3v2 frame; its size is synchsafe in version 4, plain in version 3. */
    static byte[] frame(int version, String id, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(10 + body.length);
        // Frame header: four-character ID, four-byte size, two flag bytes, so the frame is 10 +
        // body bytes.
        b.put(id.getBytes()).putInt(version == 4 ? synchsafe(body.length) : body.length).putShort((short) 0).put(body);
        return b.array();
    }

    static byte[] text(int encoding, byte[] bytes) {
        // Text frame body: an encoding byte (0 Latin-1, 1 UTF-16 with BOM, 3 UTF-8) followed by
        // the text.
        return cat(new byte[] {(byte) encoding}, bytes);
    }

    static byte[] latin(String s) throws Exception {
        return s.getBytes("ISO-8859-1");
    }

    /** An APIC frame body holding a PNG of the assets. */
    static byte[] picture(int type, String png) throws Exception {
        // Encoding 0, MIME type "image/png" null-terminated, the picture type (3 is front cover),
        // an empty description ended by 0, then the PNG bytes.
        return cat(new byte[] {0}, latin("image/png\0"), new byte[] {(byte) type, 0}, Files.readAllBytes(Paths.get("src/main/assets", png)));
    }

    /** The tag header (synchsafe size), the frames and some padding. */
    static byte[] tag(int version, byte[]... frames) {
        // Twenty zero bytes of padding, counted in the tag size.
        byte[] body = cat(cat(frames), new byte[20]);
        // "ID3", major version, revision 0, flags 0, then the synchsafe size of frames plus
        // padding.
        return cat(ByteBuffer.allocate(10).put("ID3".getBytes()).put((byte) version).put((byte) 0).put((byte) 0).putInt(synchsafe(body.length)).array(), body);
    }

    /** Three MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each), silent. */
    static byte[] audio() {
        byte[] a = new byte[3 * 417];
        for (int i = 0; i < 3; i++) {
            // 0xFF 0xFB is frame sync, MPEG-1 layer III without CRC; 0x90 selects 128 kbit/s at
            // 44.1 kHz without padding, so each frame is 144 × 128000 / 44100 = 417 bytes; the
            // rest stays zero.
            a[i * 417] = (byte) 0xFF;
            a[i * 417 + 1] = (byte) 0xFB;
            a[i * 417 + 2] = (byte) 0x90;
        }
        return a;
    }

    static byte[] v1(String title, String artist, String album, String year) {
        byte[] t = new byte[128];
        String[] fields = {"TAG", title, artist, album, year};
        // ID3v1 offsets: "TAG" at 0, title 3, artist 33, album 63, year 93; the copy length counts
        // chars, so fields must be ASCII.
        int[] at = {0, 3, 33, 63, 93};
        for (int i = 0; i < fields.length; i++)
            System.arraycopy(fields[i].getBytes(), 0, t, at[i], fields[i].length());
        return t;
    }

    static File write(String name, byte[]... parts) throws Exception {
        File f = new File(external(), name);
        Files.write(f.toPath(), cat(parts));
        return f;
    }

    /** ID3v2.3 with a 300-byte comment before the text frames, and a front cover. */
    static File sunrise() throws Exception {
        // Encoding 0, "eng", an empty description and 295 x's make 300 bytes; in v2.3 the frame
        // size is plain 0x12C, which a synchsafe read would get wrong and so miss the text frames
        // after it.
        byte[] comment = cat(new byte[] {0}, latin("eng\0"), latin(new String(new char[295]).replace('\0', 'x')));
        return write("sunrise.mp3", tag(3, frame(3, "COMM", comment), frame(3, "TIT2", text(0, latin("Sunrise"))),
                frame(3, "TPE1", text(0, latin("Anna"))), frame(3, "TALB", text(0, latin("Morning"))),
                frame(3, "TYER", text(0, latin("2001"))), frame(3, "APIC", picture(3, "okblau32x32.png"))), audio());
    }

    /** ID3v1.1: track 7 in the comment's last byte. */
    static File evening() throws Exception {
        byte[] v1 = v1("Evening", "Ben", "Night", "1999");
        // With byte 125 zero, byte 126 holds the track number as in ID3v1.1.
        v1[126] = 7;
        // The ID3v1 tag is the last 128 bytes, after the audio.
        return write("evening.mp3", audio(), v1);
    }

    static id3 read(File f) throws Exception {
        id3 tags = new id3();
        tags._initialize(StartTest.ba(), f.getParent(), f.getName());
        return tags;
    }

    static void media(File f, int ms) {
        // The player then reports this duration in milliseconds for the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.toString()), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    static void play(long ms) {
        // Runs the main looper's tasks due within the given simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * main with titles 1 (Sunrise, 5 s) and 2 (Evening, 4 s), both with an MP3 file, and 3 without,
     * all in playlist 1; the menu item "MP3 players" is clicked.
     */
    static main players() throws Exception {
        main m = startMain();
        File a = sunrise(), b = evening();
        media(a, 5000);
        media(b, 4000);
        // Titles 1 and 2 have Art 1 and an MP3 path and name; title 3 has neither.
        main._database.ExecNonQuery2("INSERT INTO Texte (PK, Nr, Titel, Art, MP3Pfad, MP3Name) VALUES (1, 1, 'Sunrise', 1, ?, ?), (2, 2, 'Evening', 1, ?, ?), (3, 3, 'No MP3', 0, NULL, NULL)",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {a.getParent(), a.getName(), b.getParent(), b.getName()}));
        main._database.ExecNonQuery("INSERT INTO sortedtexts SELECT * FROM Texte");
        // Playlist order is 1, 3, 2; title 3, having no MP3, is left out, so the list reads
        // "Sunrise,Evening".
        Files.write(new File(external(), "1/Playlists/1.pls").toPath(), "1;Sunrise\n3;No MP3\n2;Evening\n".getBytes());
        main._mnump3players_click();
        play(100);
        return m;
    }

    static void click(ButtonWrapper b) {
        // Fails on a disabled button instead of letting the click pass unnoticed.
        assertTrue(b.getEnabled());
        b.getObject().performClick();
    }

    static void select(clsmp3player p, int row) {
        ListView lv = p.songList.getObject();
        // getChildAt takes the position among visible rows, hence the offset.
        lv.performItemClick(lv.getChildAt(row - lv.getFirstVisiblePosition()), row, row);
    }

    static String titles(clsmp3player p) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < p.playlist.getSize(); i++) {
            String[] row = (String[]) p.playlist.Get(i);
            // row[1] is the title; row[2] equal to "1" marks it played with "*".
            s.append(row[1]).append(row[2].equals("1") ? "*" : "").append(i + 1 < p.playlist.getSize() ? "," : "");
        }
        return s.toString();
    }

    @Test
    public void player1ListsThePlaylistsMp3sPlaysAndMarksThem() throws Exception {
        main m = players();
        clsmp3player p = m._mp3player1;
        assertEquals(m._playertab, m._tabhost1.getCurrentTab());
        // each button shows its word, on one line
        ButtonWrapper[] buttons = {p._btnbeginn, p._btnplaymp3, p._btnpause, p._btnhalt, p._btndelete, p._btnmove};
        String[] words = {"Begin", "Play", "Pause", "Stop", "Delete", "Move"};
        for (int i = 0; i < 6; i++) {
            assertEquals(words[i], buttons[i].getText());
            assertEquals(1, buttons[i].getObject().getLayout().getLineCount());
        }
        assertEquals("Sunrise,Evening", titles(p));
        assertEquals(2, p.songList.getObject().getChildCount());
        click(p._btnplaymp3);
        play(2000);
        assertEquals("Sunrise", p._lblmp3akttitel.getText());
        // 2 s into a 5 s title leaves 3 s.
        assertEquals("00:02 (00:05)\nRemaining: 00:03", p._lblmp3position.getText());
        assertEquals(2, p._barmp3position.getValue() / 1000);
        assertEquals("Sunrise*,Evening", titles(p));
        // next: stop, pick the second title, play
        click(p._btnhalt);
        select(p, 1);
        click(p._btnplaymp3);
        play(1000);
        assertEquals("Evening", p._lblmp3akttitel.getText());
        assertEquals("00:01 (00:04)\nRemaining: 00:03", p._lblmp3position.getText());
        assertEquals("Sunrise*,Evening*", titles(p));
    }

    @Test
    public void aPlayedTitleMovedToPlayer2KeepsItsMark() throws Exception {
        main m = players();
        clsmp3player p1 = m._mp3player1, p2 = m._mp3player2;
        click(p1._btnplaymp3);
        play(500);
        // the title that is playing stays
        click(p1._btnmove);
        // While Sunrise plays, Move is refused and the list stays as it was.
        assertEquals("The title that is playing cannot be moved.", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("Sunrise*,Evening", titles(p1));
        click(p1._btnhalt);
        click(p1._btnmove);
        assertEquals("Evening", titles(p1));
        assertEquals("Sunrise*", titles(p2));
        // The list view's adapter matches player 2's one-row list.
        assertEquals(1, p2.songList.getObject().getAdapter().getCount());
        assertTrue(p2._btnplaymp3.getEnabled());
    }

    @Test
    public void mp3AddSongReadsThePlayerAndThePlayedMarkFromTheTag() throws Exception {
        main m = players();
        main._mp3addsong(11, 2);
        main._mp3addsong(1, 1);
        main._mp3addsong(2, 2);
        main._mp3addsong(12, 1);
        assertEquals("Sunrise,Evening,Evening*,Sunrise", titles(m._mp3player1));
        assertEquals("Evening,Sunrise*", titles(m._mp3player2));
    }

    @Test
    public void aRowDraggedOntoAnotherMovesThereAndThePlayingRowIsFollowed() throws Exception {
        main m = players();
        clsmp3player p = m._mp3player1;
        click(p._btnplaymp3);
        ListView lv = p.songList.getObject();
        // Long-clicking row 0 starts a drag; ACTION_UP at the middle of row 1 drops it there.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        android.view.View target = lv.getChildAt(1);
        lv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, target.getTop() + target.getHeight() / 2f, 0));
        assertEquals("Evening,Sunrise*", titles(p));
        // playingIndex and the selection follow Sunrise to row 1.
        assertEquals(1, p.playingIndex);
        assertEquals(1, p._getselectedindex());
    }

    @Test
    public void theVolumeBarShowsItsPercent() throws Exception {
        main m = players();
        clsmp3player p = m._mp3player1;
        assertEquals("80%", p._lblmp3volproz.getText());
        android.widget.SeekBar bar = p._barmp3volume.getObject();
        // x lies 30% along the bar's track, inside its padding.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.3f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // Allows a difference of one for rounding of the touch position.
        assertEquals(30, bar.getProgress(), 1);
        assertEquals(bar.getProgress() + "%", p._lblmp3volproz.getText());
        assertEquals(bar.getProgress(), p._getvolumepercent());
        // A volume of 0.5 shows as 50%.
        p._setvolume(0.5f);
        assertEquals("50%", p._lblmp3volproz.getText());
        assertEquals(50, p._getvolumepercent());
    }

    @Test
    public void continuousPlayRemovesTheFinishedTitleAndPlaysTheNext() throws Exception {
        main m = players();
        clsmp3player p = m._mp3player1;
        // Ticks the continuous-play box.
        p._cbmp3laufend.getObject().performClick();
        click(p._btnplaymp3);
        // 5100 ms passes the end of the 5 s Sunrise, which is removed, and Evening starts and gets
        // marked.
        play(5100);
        assertEquals("Evening*", titles(p));
        assertEquals("Evening", p._lblmp3akttitel.getText());
        assertTrue(p._isplaying());
        play(4100);
        // After Evening's 4 s the list is empty, Play is disabled and nothing is playing.
        assertEquals("", titles(p));
        assertEquals(0, p.songList.NumberOfItems());
        assertFalse(p._btnplaymp3.getEnabled());
        assertEquals(-1, p.playingIndex);
    }

    @Test
    public void afterTheLastTitleNothingStartsAndTheRowBeforeIsSelected() throws Exception {
        main m = players();
        clsmp3player p = m._mp3player1;
        // without continuous play the title plays once and stays
        select(p, 1);
        click(p._btnplaymp3);
        play(4100);
        assertEquals("Sunrise,Evening*", titles(p));
        assertFalse(p._isplaying());
        assertEquals(-1, p.playingIndex);
        assertEquals(1, p._getselectedindex());
        // with it, the last title is removed when it ends, and the one before it is selected
        p._setloopflag(1);
        click(p._btnplaymp3);
        play(4100);
        assertEquals("Sunrise", titles(p));
        assertFalse(p._isplaying());
        assertEquals(-1, p.playingIndex);
        assertEquals(0, p._getselectedindex());
        assertTrue(p._btnplaymp3.getEnabled());
    }

    @Test
    public void mp3TagsShowsTheV23TagsBehindALongFrameAndFindsTheCover() throws Exception {
        main m = players();
        main._mnump3tags_click();
        assertEquals("Sunrise", m._infobox._lbltitle.getText());
        assertEquals("Anna - Morning (2001)", m._infobox._lblmessage.getText());
        // The cover is okblau32x32.png, 32 pixels wide.
        assertEquals(32, m._mp3tags._getcoverpicture().getObject().getWidth());
        play(5100);
        // The info box is hidden again once 5.1 s have passed.
        assertFalse(m._infobox._pnloverlay.getVisible());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void onAPhoneThePlayersLieWithinTheScreenAndTheirListEndsAboveTheStatus() throws Exception {
        main m = players();
        int[] list = new int[2], status = new int[2];
        m._mp3player1.songList.getObject().getLocationInWindow(list);
        m._lblstatus.getObject().getLocationInWindow(status);
        // The list's bottom edge in window coordinates stays at or above the status label's top.
        assertTrue(list[1] + m._mp3player1.songList.getObject().getHeight() <= status[1]);
        assertTrue(m._tabhost1.getWidth() <= m._activity.getWidth());
        assertTrue(m._lblstatus.getTop() + m._lblstatus.getHeight() <= m._activity.getHeight());
        assertTrue(m._pnlmp3player2.getLeft() + m._pnlmp3player2.getWidth() <= m._activity.getWidth());
    }

    @Test
    public void mp3TagsOfATitleWhoseFileIsGoneSaysItHasNoMp3() throws Exception {
        main m = players();
        // sunrise() rewrites the file and returns it, so deleting it removes title 1's MP3.
        assertTrue(sunrise().delete());
        main._mnump3tags_click();
        assertEquals(main._translation.GetText("2312"), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No info box is created for a missing file.
        assertFalse(m._infobox.IsInitialized());
    }

    @Test
    public void pausingTheAppStopsThePlayersAndClosingItReleasesThem() throws Exception {
        main m = players();
        clsmp3player p1 = m._mp3player1, p2 = m._mp3player2;
        click(p1._btnplaymp3);
        play(500);
        assertTrue(p1._isplaying());
        // Pausing the activity stops playback.
        controller.pause();
        assertFalse(p1._isplaying());
        controller.resume();
        m.finish();
        controller.pause();
        // Reads MediaPlayerWrapper's private field mp; null after finish and pause means both
        // players were released.
        java.lang.reflect.Field player = anywheresoftware.b4a.objects.MediaPlayerWrapper.class.getDeclaredField("mp");
        player.setAccessible(true);
        assertNull(player.get(p1.mediaPlayer));
        assertNull(player.get(p2.mediaPlayer));
    }

    @Test
    public void mp3TagsShowsTheV1TagOfAFileWithoutV2() throws Exception {
        main m = players();
        // Row 1 is Evening, whose file has only an ID3v1 tag.
        select(m._mp3player1, 1);
        main._mnump3tags_click();
        assertEquals("Evening", m._infobox._lbltitle.getText());
        assertEquals("Ben - Night (1999)", m._infobox._lblmessage.getText());
        assertEquals("7", m._mp3tags._vid3v1.Track);
    }

    @Test
    public void v24SizesAreSynchsafeAndTextsKeepTheirEncodings() throws Exception {
        globals();
        byte[] comment = cat(new byte[] {0}, latin("eng\0"), latin(new String(new char[295]).replace('\0', 'x')));
        // Latin-1 "Grüße", UTF-16 "Zoë" with little-endian BOM FF FE, UTF-8 "Café ☕" with a
        // character outside Latin-1, and the v2.4 year frame TDRC.
        id3 t = read(write("v24.mp3", tag(4, frame(4, "COMM", comment), frame(4, "TIT2", text(0, latin("Grüße"))),
                frame(4, "TPE1", text(1, cat(new byte[] {(byte) 0xFF, (byte) 0xFE}, "Zoë".getBytes("UTF-16LE")))),
                frame(4, "TALB", text(3, "Café ☕".getBytes("UTF-8"))), frame(4, "TDRC", text(0, latin("2024")))), audio()));
        assertEquals("Grüße", t._vtitle);
        assertEquals("Zoë", t._vartist);
        assertEquals("Café ☕", t._valbum);
        assertEquals("2024", t._year);
    }

    @Test
    public void aFileWithoutTagsGivesEmptyFieldsAndNoCover() throws Exception {
        globals();
        id3 t = read(write("none.mp3", audio()));
        assertEquals("", t._vtitle);
        // Reading ID3v1 of a file without one leaves _hastag false and the fields empty.
        t._readid3v1();
        assertFalse(t._hastag);
        assertEquals("", t._vid3v1.Title);
        assertFalse(t._getcoverpicture().IsInitialized());
    }

    @Test
    public void theFrontCoverIsPreferredElseTheFirstPicture() throws Exception {
        globals();
        // Type 0 (other, 22 px wide) comes first and type 3 (front cover, 32 px) second: the front
        // cover wins despite its place.
        id3 a = read(write("a.mp3", tag(3, frame(3, "TIT2", text(0, latin("A"))), frame(3, "APIC", picture(0, "play22x24.png")),
                frame(3, "APIC", picture(3, "okblau32x32.png"))), audio()));
        assertEquals(32, a._getcoverpicture().getObject().getWidth());
        // Neither type 4 nor type 0 is a front cover, so the first picture, 22 px wide, is used.
        id3 b = read(write("b.mp3", tag(3, frame(3, "TIT2", text(0, latin("B"))), frame(3, "APIC", picture(4, "play22x24.png")),
                frame(3, "APIC", picture(0, "pause20x24.png"))), audio()));
        assertEquals(22, b._getcoverpicture().getObject().getWidth());
    }

    @Test
    public void aPictureWithAUtf16DescriptionIsFoundWithItsMimeType() throws Exception {
        globals();
        // Encoding 1 puts the description in UTF-16 with BOM, ended by two zero bytes, while the
        // MIME type stays Latin-1.
        byte[] apic = cat(new byte[] {1}, latin("image/png\0"), new byte[] {3}, "\uFEFFFront".getBytes("UTF-16LE"), new byte[2],
                Files.readAllBytes(Paths.get("src/main/assets", "okblau32x32.png")));
        id3 t = read(write("utf16.mp3", tag(3, frame(3, "TIT2", text(0, latin("U"))), frame(3, "APIC", apic)), audio()));
        assertEquals(32, t._getcoverpicture().getObject().getWidth());
        // Pictures are looked up by picture type, 3 for the front cover.
        id3._id3_picture p = (id3._id3_picture) t._pictures.Get(3);
        assertEquals("image/png", p.MimeType);
        assertEquals("Front", p.Description);
    }
}
