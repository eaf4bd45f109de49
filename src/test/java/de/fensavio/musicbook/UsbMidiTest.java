/*
 * Exercises the app's USB MIDI handling under Robolectric by calling main's static click handlers
 * and checking the status label, the monitor list and the bytes written to the device. Most tests
 * attach a shadow device through open(), which grants permission, clicks the MIDI device item and
 * returns the MidiKeyboard shadow behind the opened connection. send() on that shadow supplies
 * incoming packets, and sent() drains what the app wrote as hex. Incoming data is handled on a
 * thread whose name starts with "Threading-", so idleUntil alternates sleeping with looper runs,
 * and stopReader interrupts and joins that thread after each test.
 */
package de.fensavio.musicbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.time.Duration;

/** USB MIDI: midiusbmanager, midiinclass, midioutclass, midimonitor, clswheelmidichannel, from main. */
@Config(shadows = MidiKeyboard.class)
public class UsbMidiTest extends AppTest {
    static UsbManager usb() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    static UsbDevice keyboard() {
        // Endpoint 0x81 has the direction bit 0x80 set, so it is a bulk IN endpoint, and 0x01 is
        // bulk OUT; the last test builds a device with only 0x01.
        return MidiKeyboard.device(MidiKeyboard.bulk(0x81), MidiKeyboard.bulk(0x01));
    }

    /** Attaches dev with permission and opens it from main's menu item. */
    static MidiKeyboard open(UsbDevice dev) throws Exception {
        // Passing true grants permission at once, so the click can open the device directly; the
        // permission test passes false first to cover the waiting case.
        shadowOf(usb()).addOrUpdateUsbDevice(dev, true);
        main._mididevice_click();
        return Shadow.extract(main._midimanager._usbconnection.getObject());
    }

    static void idleFor(int ms) {
        // Advances the main looper's clock by ms and runs whatever falls due, so delayed sends can
        // be checked to the millisecond, as with the 49 ms and 1 ms steps around the 50 ms gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static byte[] bytes(int... v) {
        // Takes ints so hex literals such as 0xF7 need no cast; the (byte) cast keeps the low 8
        // bits, so 247 becomes -9.
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++)
            b[i] = (byte) v[i];
        return b;
    }

    /** Runs the main looper until cond holds, while the reader thread works (about 10 s at most). */
    static void idleUntil(java.util.function.BooleanSupplier cond) throws Exception {
        // At most 1000 rounds of a 10 ms sleep, so about 10 s of wall time; the sleep gives the
        // reader thread time to post its work before idle() is called again.
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test if cond still does not hold after the last round, rather than returning
        // silently.
        assertTrue(cond.getAsBoolean());
    }

    static String sent(MidiKeyboard k) throws Exception {
        InputStream in = k.getOutgoingDataStream();
        StringBuilder sb = new StringBuilder();
        // Reads only what is still unread, so each call shows the bytes written since the previous
        // call, and an empty string means nothing new; bytes 0x04 0xF0 give "04 F0" once the
        // leading space is trimmed.
        while (in.available() > 0)
            sb.append(String.format(" %02X", in.read()));
        return sb.toString().trim();
    }

    @After
    public void stopReader() throws Exception {
        // Tests that open no device leave _midiin null or uninitialized, and those tests have no
        // reader to stop.
        if (main._midiin != null && main._midiin.IsInitialized()) {
            main._midiin._interruptthread();
            // Waits up to 2 s for each matching thread, so a reader from one test cannot post into
            // the next test's looper.
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getName().startsWith("Threading-"))
                    t.join(2000);
        }
    }

    @Test
    public void theDeviceIsOpenedOncePermissionIsGranted() throws Exception {
        main m = startMain();
        UsbDevice dev = keyboard();
        shadowOf(usb()).addOrUpdateUsbDevice(dev, false);
        main._mididevice_click();
        // Without permission the click must not connect; re-adding the same device with permission
        // and idling 1 s of looper time must then lead to a connection.
        assertFalse(main._midimanager._connected);
        shadowOf(usb()).addOrUpdateUsbDevice(dev, true);
        idleFor(1000);
        assertTrue(main._midimanager._connected);
        assertTrue(main._midiout.IsInitialized());
        assertEquals("USB MIDI device opened.", m._lblstatus.getText());
        // The reader starts after the device is opened, so its running flag is polled rather than
        // asserted at once.
        idleUntil(() -> main._midiin._threadrunning);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void notesAndControllersFromTheKeyboardAppearInTheMonitor() throws Exception {
        main m = startMain();
        MidiKeyboard k = open(keyboard());
        main._midimonitor_click();
        assertTrue(m._midimonitor._isshown());
        // Two 4-byte USB MIDI packets in one transfer: header 0x09 is note on, here 0x90 note 60
        // velocity 100 on channel 1, and header 0x0B is control change, here 0xB1 controller 7
        // value 100; low nibble 1 is channel 2 when counting from 1.
        k.send(0x09, 0x90, 60, 100, 0x0B, 0xB1, 7, 100);
        idleUntil(() -> m._midimonitor._lstmidi.getSize() == 2);
        assertEquals("Note on     Channel=1   Data1=60   Data2=100", m._midimonitor._lstmidi.GetItem(0));
        assertEquals("Controller  Channel=2   Data1=7    Data2=100", m._midimonitor._lstmidi.GetItem(1));
        // monospace rows keep the columns
        android.widget.ListView rows = m._midimonitor._lstmidi.getObject();
        // Builds row 0 through the adapter, as the list itself would, so the font and height
        // checked are the ones the app gives a row.
        android.widget.TextView row = (android.widget.TextView) rows.getAdapter().getView(0, null, rows);
        assertEquals(android.graphics.Typeface.MONOSPACE, row.getTypeface());
        // on a dense screen too, a row is higher than its text
        assertTrue(row.getLayoutParams().height > row.getTextSize());
        main._midimonitor_click();
        assertFalse(m._midimonitor._isshown());
    }

    @Test
    public void theTestMessageGoesOutAsSysExPackets() throws Exception {
        startMain();
        MidiKeyboard k = open(keyboard());
        main._miditest_click();
        // Header 0x04 marks a packet that starts or continues a SysEx message, and 0x07 one that
        // ends it with three bytes, so the nine-byte message fills exactly three packets.
        assertEquals("04 F0 43 10 04 4C 00 00 07 7E 00 F7", sent(k));
    }

    @Test
    public void aTitlesRecordedEventsGoOut50msApartOnlyWithMidiOutEnabled() throws Exception {
        DisplayTest.twoTitles();
        startMain();
        // opening the device turns MIDI out on
        MidiKeyboard k = open(keyboard());
        // Event 192 is 0xC0, a program change, and 176 is 0xB0, a control change; only title 2's
        // two rows are expected after paging, which shows that events are filtered by title.
        main._database.ExecNonQuery("INSERT INTO RecordEvents (TEXT_PK, Event, Wert1, Wert2) VALUES (2, 192, 5, 0), (1, 176, 1, 1), (2, 176, 7, 100)");
        // paging to a title sends its events
        main._mnunexttitle_click();
        // Header 0x0C is program change, and its unused third byte is sent as 00; only this first
        // event goes out at once.
        assertEquals("0C C0 05 00", sent(k));
        idleFor(49);
        assertEquals("", sent(k));
        idleFor(1);
        // The second event follows exactly 50 ms after the first: nothing after 49 ms, then 0x64
        // (value 100) after one more millisecond.
        assertEquals("0B B0 07 64", sent(k));
        // Title 1 has an event, so silence after paging back to it shows that the disabled
        // setting, not an empty title, stopped the send.
        main._settings._midioutenabled = false;
        main._mnuprevioustitle_click();
        assertEquals(1, main._currentpk);
        idleFor(200);
        assertEquals("", sent(k));
    }

    @Test
    public void theWheelReturnsThePickedChannelAndCancelKeepsIt() throws Exception {
        main m = startMain();
        main._midichannel_click();
        clswheelmidichannel w = m._wheelchannel;
        idleFor(100);
        assertTrue(w._pnlscreen.getVisible());
        assertTrue(contrast(w._lbltitle.getObject().getCurrentTextColor(), w._foregroundcolor) >= 3);
        // Item n sits at scroll offset (n - 1) * itemheight, so scrolling 6 rows down picks
        // channel 7.
        w._scvwheel.setScrollPosition(6 * w._itemheight);
        w._btnok.getObject().performClick();
        assertEquals(7, main._midichannel);
        assertEquals("MIDI channel: 7", m._lblstatus.getText());
        // Pressing OK must also remove the wheel's panel from the view tree.
        assertNull(w._pnlscreen.getObject().getParent());
        main._midichannel_click();
        idleFor(100);
        m._wheelchannel._scvwheel.setScrollPosition(2 * w._itemheight);
        // Cancel after scrolling to another row must keep the channel chosen before.
        m._wheelchannel._btncancel.getObject().performClick();
        assertEquals(7, main._midichannel);
    }

    @Test
    public void withoutADeviceTheAppSaysSoAndNothingCrashes() throws Exception {
        main m = startMain();
        // Builds the real options menu and clicks the item by its title, so the menu wiring is
        // covered too, not only the handler that other tests call directly.
        RoboMenu menu = new RoboMenu(m);
        m.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().toString().equals("MIDI device"))
                ((RoboMenuItem) menu.getItem(i)).click();
        idle();
        assertEquals("No USB MIDI device found.", m._lblstatus.getText());
        // The label is cleared first, so the next assertion proves the test-message handler set
        // the text again instead of throwing.
        m._lblstatus.setText("");
        main._miditest_click();
        assertEquals("No USB MIDI device found.", m._lblstatus.getText());
    }

    @Test
    public void sysExOf10And11BytesEndsWithA1Or2BytePacket() throws Exception {
        startMain();
        MidiKeyboard k = open(keyboard());
        main._midimanager._sendmidibytes(bytes(0xF0, 1, 2, 3, 4, 5, 6, 7, 8, 0xF7));
        // Ten bytes: three 0x04 packets carry nine, and the closing F7 goes in a 0x05 packet
        // (SysEx ends with one byte) padded with two zeros.
        assertEquals("04 F0 01 02 04 03 04 05 04 06 07 08 05 F7 00 00", sent(k));
        main._midimanager._sendmidibytes(bytes(0xF0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0xF7));
        // Eleven bytes leave two after three packets, sent as 0x06 (SysEx ends with two bytes)
        // with one zero of padding.
        assertEquals("04 F0 01 02 04 03 04 05 04 06 07 08 06 09 F7 00", sent(k));
    }

    @Test
    public void aProgramChangeAndAControllerInOneTransferAreBothRead() throws Exception {
        main m = startMain();
        MidiKeyboard k = open(keyboard());
        main._midimonitor_click();
        // Program 5 on channel 3 followed by controller 64 value 127 on channel 3, both in one
        // 8-byte transfer, so the reader has to handle each 4-byte packet in turn.
        k.send(0x0C, 0xC2, 5, 0, 0x0B, 0xB2, 64, 127);
        idleUntil(() -> m._midimonitor._lstmidi.getSize() == 2);
        // A program change has one data byte, so the row is padded with blanks where Data2 would
        // be.
        assertEquals("Program     Channel=3   Data1=5  ", m._midimonitor._lstmidi.GetItem(0));
        assertEquals("Controller  Channel=3   Data1=64   Data2=127", m._midimonitor._lstmidi.GetItem(1));
    }

    @Test
    public void anUnknownCommandIsReportedAndTheNextEventStillGoesOut() throws Exception {
        startMain();
        MidiKeyboard k = open(keyboard());
        // Event 144 is 0x90, a note on; the test expects an alert for it, no bytes from it, and
        // the following program change still going out 50 ms later.
        main._database.ExecNonQuery("INSERT INTO RecordEvents (TEXT_PK, Event, Wert1, Wert2) VALUES (5, 144, 60, 100), (5, 192, 5, 0)");
        // Set directly because this test calls _sendtitleevents itself instead of paging.
        main._settings._midioutenabled = true;
        main._sendtitleevents(5);
        assertEquals("Ungültiger Midibefehl", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("", sent(k));
        idleFor(50);
        assertEquals("0C C0 05 00", sent(k));
    }

    @Test
    public void aStoppedReaderEndsSilentlyAndAFailedOneShowsItsError() throws Exception {
        main m = startMain();
        UsbDevice dev = keyboard();
        open(dev);
        idleUntil(() -> main._midiin._threadrunning);
        main._midiin._interruptthread();
        idleUntil(() -> !main._midiin._threadrunning);
        // A reader interrupted on purpose must end without changing the status label.
        assertEquals("USB MIDI device opened.", m._lblstatus.getText());
        // a MIDI interface without a bulk IN endpoint: the reader fails at its start
        shadowOf(usb()).removeUsbDevice(dev);
        // With only the OUT endpoint 0x01 there is nothing to read, and the test expects the
        // reader's exception text to appear in the status label.
        open(MidiKeyboard.device(MidiKeyboard.bulk(0x01)));
        idleUntil(() -> m._lblstatus.getText().toString().startsWith("java.lang.NullPointerException"));
    }
}
