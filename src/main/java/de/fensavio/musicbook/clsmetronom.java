/*
 * Plays a metronome click on Android by synthesizing sine-wave ticks and streaming them as 16-bit
 * mono PCM through an AudioTrack at 8000 Hz. The B4A wrapper sets up a threading helper and a
 * JavaObject host that points at itself. startmetronom calls metro() through that host to build a
 * Metronome, sets its tempo and pitch, then starts th_metronom on a background thread, which keeps
 * _running true while the blocking play() loop runs. stopmetronom clears the playing flag and
 * releases the AudioTrack, which ends that loop. _initialize must run before startmetronom, and
 * stopmetronom acts on the Metronome built by the latest start.
 */
package de.fensavio.musicbook;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clsmetronom extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates the BA only once per instance and caches the sub table in the static htSubs for all
	 * later instances, then runs _class_globals either directly through reflection or as a raised
	 * event.
	 */
	private void innerInitialize(anywheresoftware.b4a.BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "de.fensavio.musicbook.clsmetronom");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (anywheresoftware.b4a.BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", de.fensavio.musicbook.clsmetronom.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
		
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.agraham.threading.Threading _th = null;
public anywheresoftware.b4j.object.JavaObject _javahost = null;
public anywheresoftware.b4j.object.JavaObject _metronome = null;
public boolean _running = false;
public de.fensavio.musicbook.main _main = null;
public de.fensavio.musicbook.activityplappend _activityplappend = null;
public de.fensavio.musicbook.common1 _common1 = null;
public de.fensavio.musicbook.dateiuebertragung _dateiuebertragung = null;
public de.fensavio.musicbook.camera2 _camera2 = null;
public de.fensavio.musicbook.qrclient _qrclient = null;
public de.fensavio.musicbook.editor _editor = null;
public de.fensavio.musicbook.midibearbeiten _midibearbeiten = null;
public de.fensavio.musicbook.starter _starter = null;
public de.fensavio.musicbook.qrserver _qrserver = null;
public de.fensavio.musicbook.anzeigehandbuch _anzeigehandbuch = null;
public de.fensavio.musicbook.bildvorschau _bildvorschau = null;
public de.fensavio.musicbook.kamera _kamera = null;
public de.fensavio.musicbook.privpolicy _privpolicy = null;
public de.fensavio.musicbook.repertoires _repertoires = null;
public de.fensavio.musicbook.lyricsanzeige _lyricsanzeige = null;
public de.fensavio.musicbook.rtftext _rtftext = null;
public de.fensavio.musicbook.midifile _midifile = null;
public de.fensavio.musicbook.dummyfiles _dummyfiles = null;
public de.fensavio.musicbook.rtfimport _rtfimport = null;
public de.fensavio.musicbook.hotspotlib _hotspotlib = null;
/**
 * Resets every field, so _metronome is an empty JavaObject until startmetronom replaces it.
 */
public String  _class_globals() throws Exception{
_th = new anywheresoftware.b4a.agraham.threading.Threading();
_javahost = new anywheresoftware.b4j.object.JavaObject();
_metronome = new anywheresoftware.b4j.object.JavaObject();
_running = false;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_th.Initialise(ba,"TH");
// the host object lets the Metronome inner class be created via reflection
_javahost.setObject((Object)(this));
return "";
}
public boolean  _isrunning() throws Exception{
return _running;
}
/**
 * The Metronome constructor already creates and starts the AudioTrack; setBPM must come before
 * play() because calcSilence reads bpm only once, when play() begins.
 */
public String  _startmetronom(double _bpm,double _fr) throws Exception{
_metronome = _javahost.RunMethodJO("metro",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_metronome.RunMethod("setBPM",new Object[]{(Object)(_bpm)});
_metronome.RunMethod("setFrequence",new Object[]{(Object)(_fr)});
// play() blocks, so it runs on a separate thread
_th.Start(this,"TH_Metronom",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public String  _stopmetronom() throws Exception{
_metronome.RunMethod("stop",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * Runs on the Threading helper's thread, so _running is true only while play() blocks.
 */
public String  _th_metronom() throws Exception{
_running = anywheresoftware.b4a.keywords.Common.True;
_metronome.RunMethod("play",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_running = anywheresoftware.b4a.keywords.Common.False;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}

  public Metronome metro() {
      return new Metronome();
  }

  public class Metronome {
    /**
     * Samples per click: 1000 samples at 8000 Hz is 125 ms of tone.
     */
    final private int tick = 1000;
    private double bpm;
    private double sound;
    private double beatSound;
    private int beat;
    private int silence;

    private boolean playing;
    private AudioGenerator audioGenerator;

    public Metronome() {
      this.playing = true;
      this.audioGenerator = new AudioGenerator(8000);
      this.audioGenerator.createPlayer();
    }

    public void calcSilence() {
      // Silent samples after each click; at 120 bpm this gives 8000 * 0.5 - 1000 = 3000, so tone
      // plus pause is 4000 samples, or 0.5 s. Above 480 bpm the value is negative, the first
      // silent sample already ends the pause, and each cycle lasts 1001 samples.
      this.silence = (int) (8000 * (60.0 / this.bpm) - tick);
    }

    public void play() {

      calcSilence();
      double[] beatSound = audioGenerator.getSineWave(tick, 8000, this.beatSound);
      double[] sound = audioGenerator.getSineWave(tick, 8000, this.sound);
      // One second of audio per write; i, j and k live outside the for loop, so a click or pause
      // can span two buffers.
      double[] buffer = new double[8000];
      // i indexes the tone, j counts beats within a bar, and k counts silent samples so far.
      int i = 0, j = 0, k = 0;
          while (true) {

            for (int n = 0; n < buffer.length; n++) {
            // playing is checked here and after each write, so stop() ends the loop within one
            // buffer.
            if (playing == false)
              break;
            if (i < tick) {
              // The first beat of a bar uses sound and later beats use beatSound; setFrequence
              // assigns both the same value.
              if (j == 0) {
                buffer[n] = sound[i];
              } else {
                buffer[n] = beatSound[i];
              }

              i++;
            } else {
              buffer[n] = 0.0;
              k++;
              // Pausenzeit berechnen
              if (k >= this.silence) {
                j++;
                // beat is never assigned in this code, so it keeps its default 0, j > -1 always
                // holds, and j returns to 0 after every click.
                if (j > (beat - 1)) {
                  j = 0;
                  k = 0;
                  i = 0;
                } else {
                  k = 0;
                  i = 0;
                }
              }
            }
          }
          audioGenerator.writeSound(buffer);
          if (!playing)
            break;
        }
    }
    /**
     * Called from a different thread than play(); the flag write and the released track together
     * end the loop.
     */
    public void stop() {
      playing = false;
      audioGenerator.destroyAudioTrack();
    }

    public void setBPM(double bpm) {
      this.bpm = bpm;
    }
    public void setFrequence(double t) {
        this.sound = t;
        this.beatSound = t ;
    }
  }

  public class AudioGenerator {
    private int sampleRate;
    private AudioTrack audioTrack;

    public AudioGenerator(int sampleRate) {
      this.sampleRate = sampleRate;
    }

    public double[] getSineWave(int samples, int sampleRate, double frequencyOfTone) {
      double[] sample = new double[samples];
      for (int i = 0; i < sample.length; i++) {
        // A period is sampleRate / frequency samples; at 800 Hz that is 10 samples, so the
        // 1000-sample tick holds 100 full cycles.
        sample[i] = Math.sin(2 * Math.PI * i / (sampleRate / frequencyOfTone));
      }
      return sample;
    }

    public byte[] get16BitPcm(double[] samples) {
      byte[] generatedSound = new byte[2 * samples.length];
      int index = 0;
      for (double sample : samples) {
        // scale to maximum amplitude
        short maxSample = (short) ((sample * Short.MAX_VALUE));
        // in 16 bit wav PCM, first byte is the low order byte
        generatedSound[index++] = (byte) (maxSample & 0x00ff);
        // High-order byte, shifted down after masking off the sign extension.
        generatedSound[index++] = (byte) ((maxSample & 0xff00) >>> 8);
      }
      return generatedSound;
    }

    public void createPlayer() {
      // The buffer size is sampleRate bytes, which is 4000 16-bit samples or 0.5 s. In streaming
      // mode, write blocks until the data is queued, and that paces the play loop to real time.
      audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
          AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, sampleRate,
          AudioTrack.MODE_STREAM);
      // Playback starts before any data arrives, so each write is heard as soon as it is queued.
      audioTrack.play();
    }

    public void writeSound(double[] samples) {
      final byte generatedSnd[] = get16BitPcm(samples);
      audioTrack.write(generatedSnd, 0, generatedSnd.length);
    }

    public void destroyAudioTrack() {
      audioTrack.stop();
      audioTrack.release();
    }
  }

}
