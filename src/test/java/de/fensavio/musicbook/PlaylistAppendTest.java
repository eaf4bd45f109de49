/*
 * These tests cover the screen that appends titles from repertoire 1 to its playlist. Before each
 * test, the asset database is copied into the repertoire folder with four titles added, and the
 * playlist file gets one line. openScreen starts main, checks its menu, picks the append item,
 * pauses main and builds activityplappend from the intent main started. Helpers read rows through
 * the list's adapter, tap rows and press buttonlutz buttons with touch events. The tests then
 * check the playlist file, the screen's state and main's static fields.
 */
package de.fensavio.musicbook;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** activityplappend (with buttonlutz and the list view), started from main's menu. */
public class PlaylistAppendTest extends AppTest {
    private File playlist;
    private ActivityController<main> mainController;

    /** Repertoire 1 holds four titles (PK, Nr, Titel, Interpret, Genre, Art) and playlist 1 one line. */
    @Before
    public void titlesAndPlaylist() throws Exception {
        // Folder 1 is repertoire 1, the same place StartTest expects MusicBook.db.
        File folder = new File(external(), "1");
        new File(folder, "Playlists").mkdirs();
        // The copied asset database supplies the Texte table that the inserts need.
        anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(), "MusicBook.db", folder.toString(), "MusicBook.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(folder, "MusicBook.db").toString(), null, SQLiteDatabase.OPEN_READWRITE);
        // Art is 1 for Yesterday and Help, which are the two titles the first MP3 filter state
        // shows.
        db.execSQL("INSERT INTO Texte (PK, Nr, Titel, Interpret, Genre, Art) VALUES"
                + " (11, 3, 'Yesterday', 'Beatles', 'Pop', 1), (12, 1, 'Hallelujah', 'Cohen', 'Folk', 0),"
                + " (13, 2, 'Help', 'Beatles', 'Rock', 1), (14, 4, 'Angie', 'Stones', 'Rock', 0)");
        db.close();
        playlist = new File(folder, "Playlists/1.pls");
        // Playlist lines have the form PK;title followed by a newline. PK 5 has no row in Texte.
        Files.write(playlist.toPath(), "5;Old song\n".getBytes(StandardCharsets.UTF_8));
    }

    /** Starts main, picks its menu item "Append titles" and opens the screen it starts. */
    private activityplappend openScreen() throws Exception {
        // setup runs main through create, start and resume before the menu is read.
        mainController = Robolectric.buildActivity(main.class).setup();
        idle();
        main m = mainController.get();
        boolean listed = false;
        for (anywheresoftware.b4a.B4AMenuItem item : m.menuItems)
            listed |= item.title.toString().equals("Append titles") && item.eventName.equals("mnuAppendTitles");
        assertTrue(listed);
        main._mnuappendtitles_click();
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals(activityplappend.class.getName(), intent.getComponent().getClassName());
        // Pausing main mirrors leaving it, so the later mainController.resume runs main's resume
        // handling.
        mainController.pause();
        activityplappend a = Robolectric.buildActivity(activityplappend.class, intent).setup().get();
        idle();
        return a;
    }

    /** The titles the list shows, row by row, as the row filler fills them. */
    private static ArrayList<String> titles(activityplappend a) {
        ListView lv = a._appendlist.getObject();
        ArrayList<String> shown = new ArrayList<String>();
        for (int p = 0; p < lv.getAdapter().getCount(); p++) {
            // The row layout's second child holds the title text as its first child.
            ViewGroup cell = (ViewGroup) ((ViewGroup) lv.getAdapter().getView(p, null, lv)).getChildAt(1);
            shown.add(((TextView) cell.getChildAt(0)).getText().toString());
        }
        return shown;
    }

    private static void tapRow(activityplappend a, int position) {
        ListView lv = a._appendlist.getObject();
        // With a null view, the item click still reaches the list's listener with the position and
        // id.
        lv.performItemClick(null, position, lv.getItemIdAtPosition(position));
    }

    /** A finger down and up on the button. */
    private static void press(buttonlutz b) {
        View v = b._toppanel.getObject();
        // A down event and an up event at the same point, 10 ms apart, make a tap on the button's
        // top panel.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 2, 2, 0));
    }

    private String playlistText() throws Exception {
        return new String(Files.readAllBytes(playlist.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void chosenTitlesAreAppendedToTheCurrentPlaylist() throws Exception {
        activityplappend a = openScreen();
        // One entry in playlistlines is the single line written before the test.
        assertEquals(1, main._playlistlines.getSize());
        // Without a search, the rows are sorted by title.
        assertEquals(Arrays.asList("Angie", "Hallelujah", "Help", "Yesterday"), titles(a));
        android.database.Cursor row = a._appendcursor.getObject();
        // The search beat matches the Beatles titles by interpret, regardless of case.
        a._edtsuchfeld.setText("beat");
        assertEquals(Arrays.asList("Help", "Yesterday"), titles(a));
        // each row and each title appended reads its own cursor, the one before is closed
        assertTrue(row.isClosed());
        row = a._appendcursor.getObject();
        // The two taps choose Help (PK 13) and Yesterday (PK 11), in row order.
        tapRow(a, 0);
        tapRow(a, 1);
        press(a._btnanhaengen);
        assertTrue(a.isFinishing());
        assertTrue(row.isClosed());
        // The chosen titles follow the old line as PK;title lines, in row order.
        assertEquals("5;Old song\n13;Help\n11;Yesterday\n", playlistText());
        mainController.resume();
        idle();
        // main reports the change when it resumes. _needsave stays false because the file has
        // already been written.
        assertEquals("The playlist has been changed.", mainController.get()._lblstatus.getText());
        assertFalse(main._needsave);
    }

    private static int colour(buttonlutz b) {
        return ((ColorDrawable) b._toppanel.getObject().getBackground()).getColor();
    }

    @Test
    public void theMp3ButtonCyclesAllOnlyMp3AndWithoutMp3() throws Exception {
        activityplappend a = openScreen();
        // Each press moves through three states: Art 1 only (blue), Art 0 only (red), then all
        // titles (black).
        press(a._btntooglemp3);
        assertEquals(Arrays.asList("Help", "Yesterday"), titles(a));
        assertEquals(android.graphics.Color.BLUE, colour(a._btntooglemp3));
        press(a._btntooglemp3);
        assertEquals(Arrays.asList("Angie", "Hallelujah"), titles(a));
        assertEquals(android.graphics.Color.RED, colour(a._btntooglemp3));
        press(a._btntooglemp3);
        assertEquals(4, titles(a).size());
        assertEquals(android.graphics.Color.BLACK, colour(a._btntooglemp3));
    }

    private static int headerColour(activityplappend a, int column) {
        return ((GradientDrawable) a._headerlabels[column].getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void aHeaderClickSortsByItsColumnAndHighlightsIt() throws Exception {
        activityplappend a = openScreen();
        a._headerlabels[3].getObject().performClick();
        // Genre, then Interpret, then Titel
        assertEquals(Arrays.asList("Hallelujah", "Yesterday", "Help", "Angie"), titles(a));
        assertEquals(3, main._sortcol);
        // The active header is light blue, and the other headers stay blue.
        assertEquals(android.graphics.Color.rgb(0, 175, 255), headerColour(a, 3));
        assertEquals(android.graphics.Color.BLUE, headerColour(a, 1));
    }

    @Test
    public void withNothingChosenAppendOnlyWarnsAndResetAndCancelWriteNothing() throws Exception {
        activityplappend a = openScreen();
        // The search rock leaves Help and Angie on the list, but no row is tapped.
        a._edtsuchfeld.setText("rock");
        press(a._btnanhaengen);
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No title selected.", shadowOf(box).getMessage().toString());
        // The warning keeps the screen open.
        assertFalse(a.isFinishing());
        press(a._btnruecksetzen);
        // Reset empties the search field and shows all four titles again.
        assertEquals("", a._edtsuchfeld.getText());
        assertEquals(4, titles(a).size());
        tapRow(a, 0);
        // Cancel closes the screen without writing, even though a row was chosen.
        press(a._btnabbrechen);
        assertTrue(a.isFinishing());
        assertEquals("5;Old song\n", playlistText());
        assertFalse(main._needsave);
    }

    @Test
    public void aNewSearchClearsTheChoiceAndRowsMapToTheNewList() throws Exception {
        activityplappend a = openScreen();
        a._edtsuchfeld.setText("beat");
        // Under beat, row 1 is Yesterday.
        tapRow(a, 1);
        a._edtsuchfeld.setText("rock");
        // The new search drops that choice. Under rock the rows are Angie and Help, so row 1 is
        // now Help, and only Help is appended.
        tapRow(a, 1);
        press(a._btnanhaengen);
        assertEquals("5;Old song\n13;Help\n", playlistText());
    }
}
