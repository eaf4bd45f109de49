/*
 * Tests the metronome menu item by counting the clicks it writes to the shadowed AudioTrack. start
 * registers a Clicks listener, clicks the item, enters a tempo, then polls until 80000 samples are
 * counted and the metronome reports running. stop clicks the item again and waits for it to stop
 * before detaching the listener. The @After method stops a metronome that is still running and
 * detaches the listener, so its audio is not counted by a later test.
 */
package de.fensavio.musicbook;

import static org.junit.Assert.*;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;

/** clsmetronom through main's "metronome" item. */
public class MetronomeTest extends AppTest {
    /** Counts the clicks in the first 80000 samples (10 s) written to the AudioTrack. */
    static class Clicks implements ShadowAudioTrack.OnAudioDataWrittenListener {
        /**
         * samples counts the 16-bit samples examined; silent is the run of zero samples since the
         * last nonzero one, starting at 1000 so a sound in the very first sample still counts as a
         * click.
         */
        int samples, clicks, silent = 1000;
        AudioTrack track;

        /**
         * Synchronized because the track may write from the audio thread while the test thread
         * polls full.
         */
        public synchronized void onAudioDataWritten(AudioTrack t, byte[] data, AudioFormat f) {
            track = t;
            // Two bytes per sample; counting stops at 80000 samples even inside a buffer, and a
            // trailing odd byte is skipped.
            for (int i = 0; i + 1 < data.length && samples < 80000; i += 2, samples++) {
                // A sample is nonzero if either byte is; a click counts only after 100 or more
                // silent samples, so the many nonzero samples of one click count once.
                if ((data[i] | data[i + 1]) != 0) {
                    if (silent >= 100)
                        clicks++;
                    silent = 0;
                } else {
                    silent++;
                }
            }
        }

        synchronized boolean full() {
            return samples >= 80000;
        }
    }

    private Clicks clicks;

    private Clicks start(main m, String tempo) throws Exception {
        clicks = new Clicks();
        ShadowAudioTrack.addAudioDataListener(clicks);
        main._mnumetronom_click();
        enterLine(m, tempo);
        // Waits at most 500 × 10 ms = 5 s.
        for (int i = 0; i < 500 && !(clicks.full() && main._metronom._isrunning()); i++)
            Thread.sleep(10);
        assertTrue(clicks.full());
        return clicks;
    }

    private void stop(main m) throws Exception {
        main._mnumetronom_click();
        for (int i = 0; i < 500 && main._metronom._isrunning(); i++)
            Thread.sleep(10);
        assertFalse(main._metronom._isrunning());
        assertEquals("Metronome stopped", m._lblstatus.getText());
        ShadowAudioTrack.removeAudioDataListener(clicks);
    }

    @After
    public void stopListening() throws Exception {
        if (main._metronom != null && main._metronom._isrunning())
            main._metronom._stopmetronom();
        if (clicks != null)
            ShadowAudioTrack.removeAudioDataListener(clicks);
    }

    @Test
    public void theMenuItemStartsAndStopsTheMetronome() throws Exception {
        main m = startMain();
        Clicks c = start(m, "120");
        assertEquals("Metronome at 120 BPM", m._lblstatus.getText());
        // 120 beats a minute at 8000 samples a second: a click every 4000 samples
        assertEquals(20, c.clicks);
        stop(m);
    }

    @Test
    public void aRestartAtHalfTheTempoGivesHalfTheClicksOnANewTrack() throws Exception {
        main m = startMain();
        AudioTrack first = start(m, "120").track;
        stop(m);
        Clicks c = start(m, "60");
        // At 60 BPM a click comes every 8000 samples, so 80000 samples hold 10.
        assertEquals(10, c.clicks);
        // The restart writes to a new AudioTrack, not the stopped one.
        assertNotSame(first, c.track);
        stop(m);
    }

    @Test
    public void aTempoThatIsNoNumberIsRefused() throws Exception {
        main m = startMain();
        main._mnumetronom_click();
        enterLine(m, "fast");
        assertFalse(main._metronom._isrunning());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
