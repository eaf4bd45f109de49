/*
 * Tests main's folder picker, the new-folder dialog, the About overlay and their dialogs by
 * driving main's menu subs directly and then acting on the views. The static helpers form a small
 * touch layer. touch dispatches one synthetic MotionEvent, and press sends down and up inside a
 * button and then runs pending main-looper work so the click's effects can be asserted. lists and
 * open find list entries by exact text. showing treats a dialog as open while its screen panel is
 * attached. lastMessage reads the message of the most recent AlertDialog. Each test starts from a
 * fresh process through AppTest.
 */
package de.fensavio.musicbook;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.objects.PanelWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** The folder picker (clssucheordnerneu on clslutzdialogs), About and main's one-line input. */
public class DialogsTest extends AppTest {
    /**
     * The coordinates are relative to v; down time, event time and meta state are all 0.
     */
    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A tap on one of the dialog's buttons: finger down and up inside it. */
    static void press(PanelWrapper button) {
        // (5,5) lies inside any button at least 6 pixels wide and tall.
        touch(button.getObject(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(button.getObject(), MotionEvent.ACTION_UP, 5, 5);
        idle();
    }

    static boolean lists(clssucheordnerneu p, String name) {
        for (int i = 0; i < p._lvdialogordner.getSize(); i++)
            if (p._lvdialogordner.GetItem(i).equals(name))
                return true;
        return false;
    }

    /** Taps the list item with that name. */
    static void open(clssucheordnerneu p, String name) {
        // Every position whose text matches is clicked, with a null view and the position as the
        // id, then queued work runs.
        for (int i = 0; i < p._lvdialogordner.getSize(); i++)
            if (p._lvdialogordner.GetItem(i).equals(name))
                p._lvdialogordner.getObject().performItemClick(null, i, i);
        idle();
    }

    static boolean showing(clslutzdialogs d) {
        // Closing a dialog detaches its full-screen panel, so a null parent means closed.
        return d._pnlscreen.getObject().getParent() != null;
    }

    static String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void theMidiFolderIsPickedFromTheMenu() throws Exception {
        // The picker opens at the app's external folder, so Songs must exist before start-up to be
        // listed.
        String root = external().toString();
        new File(root, "Songs").mkdirs();
        main m = startMain();
        main._foldermidi_click();
        idle();
        clssucheordnerneu p = m._folderpicker;
        assertEquals(root, p._lblaktordner.getText());
        open(p, "Songs");
        assertEquals(root + "/Songs", p._lblaktordner.getText());
        open(p, "..");
        assertEquals(root, p._currentfolder);
        open(p, "Songs");
        // OK sets both MIDI folder fields and writes the chosen folder into the status label.
        press(p._ordnerdialog._pnlok);
        assertFalse(showing(p._ordnerdialog));
        assertEquals(root + "/Songs", main._midifolder);
        assertEquals(root + "/Songs", main._modifiedmidifolder);
        assertEquals("MIDI folder: " + root + "/Songs", m._lblstatus.getText());
    }

    @Test
    public void aNewFolderNeedsAValidNameAndBecomesTheChoice() throws Exception {
        String root = external().toString();
        main m = startMain();
        main._foldermain_click();
        idle();
        clssucheordnerneu p = m._folderpicker;
        // The negative button opens the new-folder dialog instead of closing the picker.
        press(p._ordnerdialog._pnlnegative);
        assertTrue(showing(p._neuerordner));
        p._edtzeile.setText("a/b");
        press(p._neuerordner._pnlok);
        // the check sub said False: the dialog stays and nothing is made
        assertEquals(main._translation.GetText("1409"), lastMessage());
        assertTrue(showing(p._neuerordner));
        assertEquals("", main._selectedfolder);
        p._edtzeile.setText("Live");
        press(p._neuerordner._pnlok);
        assertEquals("The folder Live has been created.", lastMessage());
        assertFalse(showing(p._neuerordner));
        assertTrue(new File(root, "Live").isDirectory());
        assertEquals(root + "/Live", main._selectedfolder);
        assertEquals("Folder: " + root + "/Live", m._lblstatus.getText());
    }

    @Test
    public void upToTheRootAndIntoAFolderThatCannotBeWritten() throws Exception {
        main m = startMain();
        main._folderbackup_click();
        idle();
        clssucheordnerneu p = m._folderpicker;
        // Each step up drops the last path segment. For example, "/storage/emulated" has its last
        // '/' at 8, giving "/storage"; "/storage" has it at 0, and Math.max makes that "/" rather
        // than "".
        while (!p._currentfolder.equals("/")) {
            assertTrue(lists(p, ".."));
            String below = p._currentfolder.substring(0, Math.max(1, p._currentfolder.lastIndexOf('/')));
            open(p, "..");
            assertEquals(below, p._currentfolder);
        }
        // at the root there is no way up
        assertFalse(lists(p, ".."));
        // /proc comes from the test machine's file system and serves as a folder that cannot be
        // written.
        open(p, "proc");
        assertEquals("/proc", p._currentfolder);
        press(p._ordnerdialog._pnlok);
        assertEquals("The folder /proc is not writable. Please choose another folder.", lastMessage());
        assertTrue(showing(p._ordnerdialog));
        // After the refusal the label goes back to main's main folder, and neither the pending nor
        // the backup folder is set.
        assertEquals(main._mainfolder, p._lblaktordner.getText());
        assertEquals("", main._pendingfolder);
        assertEquals("", main._backupfolder);
    }

    @Test
    public void cancelKeepsTheFolderButStillNotifies() throws Exception {
        new File(external(), "Songs").mkdirs();
        main m = startMain();
        // Presetting "old" shows that Cancel leaves both fields untouched while the status label
        // is still updated.
        main._midifolder = "old";
        main._modifiedmidifolder = "old";
        main._foldermidi_click();
        idle();
        clssucheordnerneu p = m._folderpicker;
        open(p, "Songs");
        press(p._ordnerdialog._pnlcancel);
        assertFalse(showing(p._ordnerdialog));
        assertEquals("old", main._midifolder);
        assertEquals("old", main._modifiedmidifolder);
        assertEquals("MIDI folder: old", m._lblstatus.getText());
    }

    @Test
    public void aDraggedDialogOpensWhereItWasLeft() throws Exception {
        main m = startMain();
        main._foldermain_click();
        idle();
        PanelWrapper dialog = m._folderpicker._ordnerdialog._pnlinputlandscapemain;
        int left = dialog.getLeft(), top = dialog.getTop();
        View title = m._folderpicker._ordnerdialog._pnltitle.getObject();
        // Down at (40,10) and move to (55,30) drag the title by 15 to the right and 20 down; the
        // dialog follows during the move.
        touch(title, MotionEvent.ACTION_DOWN, 40, 10);
        touch(title, MotionEvent.ACTION_MOVE, 55, 30);
        assertEquals(left + 15, dialog.getLeft());
        press(m._folderpicker._ordnerdialog._pnlcancel);
        // Closing stores the dragged position in main, and the next opening reads it back.
        assertEquals(left + 15, main._maindialogleft);
        assertEquals(top + 20, main._maindialogtop);
        main._foldermain_click();
        idle();
        dialog = m._folderpicker._ordnerdialog._pnlinputlandscapemain;
        assertEquals(left + 15, dialog.getLeft());
        assertEquals(top + 20, dialog.getTop());
    }

    @Test
    public void aboutOpensAndBackClosesIt() throws Exception {
        main m = startMain();
        main._about_click();
        idle();
        View overlay = m._about._pnlscreen.getObject();
        assertEquals("MusicBook 1.0", m._about._edtname.getText());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Back without focus in a field closes the overlay and is consumed, so the activity does
        // not finish.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(overlay.getParent());
        assertFalse(m.isFinishing());
        // with the focus in one of its fields, Back reaches main's KeyPress, which closes it too
        main._about_click();
        idle();
        overlay = m._about._pnlscreen.getObject();
        m._about._edtname.getObject().requestFocus();
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(overlay.getParent());
        assertFalse(m.isFinishing());
    }
}
