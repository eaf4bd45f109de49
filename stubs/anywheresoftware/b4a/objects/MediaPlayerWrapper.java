// Stand-in for the B4A runtime's MediaPlayer: plays one audio file and raises
// "<eventname>_complete" on the BA that initialized it when the file has played to its end.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;

public class MediaPlayerWrapper {
    private MediaPlayer mp;

    public void Initialize2(final BA ba, String eventName) {
        final String event = eventName.toLowerCase(BA.cul) + "_complete";
        mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                ba.raiseEvent(MediaPlayerWrapper.this, event);
            }
        });
    }

    /** Replaces the current file with dir/fileName (File.DirAssets for an asset) and prepares it. */
    public void Load(String dir, String fileName) throws IOException {
        mp.reset();
        if (File.ASSETS.equals(dir)) {
            AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName);
            try {
                mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } finally {
                fd.close();
            }
        } else {
            mp.setDataSource(new java.io.File(dir, fileName).toString());
        }
        mp.prepare();
    }

    /** Starts, or resumes after Pause. */
    public void Play() {
        mp.start();
    }

    public void Pause() {
        mp.pause();
    }

    /** Stops playing; the file must be loaded again before Play. */
    public void Stop() {
        mp.stop();
    }

    /** False once released. */
    public boolean IsPlaying() {
        return mp != null && mp.isPlaying();
    }

    /** Position in ms. */
    public int getPosition() {
        return mp.getCurrentPosition();
    }

    /** Seeks to ms. */
    public void setPosition(int ms) {
        mp.seekTo(ms);
    }

    /** Length of the loaded file in ms. */
    public int getDuration() {
        return mp.getDuration();
    }

    /** Left and right volume, each 0 to 1. */
    public void SetVolume(float left, float right) {
        mp.setVolume(left, right);
    }

    /** Frees the player; Initialize2 must run again before further use. */
    public void Release() {
        if (mp != null)
            mp.release();
        mp = null;
    }
}
