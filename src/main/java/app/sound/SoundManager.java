/*
 * Plays short game sounds through a SoundPool owned by a lazily built singleton. The pool and id
 * map exist only if sound was enabled when the manager was built, and play also checks the current
 * setting. A play with repeats runs on a background thread that plays about once a second and
 * checks the shared stopRequested flag before each play. release tears down the pool and clears
 * the singleton, so the next getInstance builds a fresh manager.
 */
package app.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import app.model.Settings2;

import co.lorriro.memory.R;

import java.util.HashMap;

public class SoundManager implements MediaPlayer.OnCompletionListener {

    /**
     * These are keys of soundIds. play passes its id straight to SoundPool.play without looking it
     * up in that map.
     */
    public static int soundStart = 1;
    public static int soundCorrect = 2;
    public static int soundWrong = 3;
    public static int soundSuccess = 4;

    /**
     * Stays null if sound was disabled when the manager was built.
     */
    public HashMap<Integer, Integer> soundIds;

    public AudioManager audioManager = null;
    public SoundPool soundPool;
    public static SoundManager instance;

    /**
     * Set by stop(). Cleared by play() and by the repeat thread once it has stopped.
     */
    public boolean stopRequested = false;

    /**
     * The repeat thread reads the pool through this on every pass, so it sees a pool that release
     * has set to null.
     */
    public static SoundPool getSoundPool(SoundManager soundManager) {
        return soundManager.soundPool;
    }

    public SoundManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (Settings2.soundEnabled) {
            // Up to four streams at once, on the music stream. The third argument is the
            // sample-rate quality.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

            soundIds = new HashMap<Integer, Integer>();
            soundIds.put(soundStart, soundPool.load(context, R.raw.start_sound, 1));
            soundIds.put(soundCorrect, soundPool.load(context, R.raw.cor1, 1));
            soundIds.put(soundWrong, soundPool.load(context, R.raw.exp1, 1));
            soundIds.put(soundSuccess, soundPool.load(context, R.raw.successful, 1));
        }
    }

    /**
     * Only the first context is used. Later calls return the existing manager until release clears
     * it.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    /**
     * This only sets the flag. Only the repeat thread checks it, so a single play already started
     * is not cut short.
     */
    public void stop() {
        if (soundPool != null) {
            stopRequested = true;
        }
    }

    /**
     * Volume is the music stream's current level divided by its maximum, scaled by 0.8. For
     * example, level 7 of 15 gives about 0.467, and each channel then plays at about 0.373.
     */
    public void play(int id, int duration, int interval, int repeats) {
        if (Settings2.soundEnabled && soundPool != null) {
            // Clearing the flag keeps an earlier stop() from cancelling this new repetition at its
            // first check.
            stopRequested = false;
            // getting system volume
            float streamVolumeCurrent = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            // getting the maximum volume
            float streamVolumeMax = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // calculating volume (0.0 to 1.0)
            float baseVolume = streamVolumeCurrent / streamVolumeMax;
            // A positive count goes to a thread. Otherwise repeats becomes SoundPool's loop
            // argument, where 0 plays once and -1 loops until stopped.
            if (repeats > 0) {
                RepeatSoundThread repeatSound = new RepeatSoundThread(
                        id, baseVolume, repeats);
                repeatSound.start();
            } else {
                soundPool.play(id, baseVolume * 0.8f,
                        baseVolume * 0.8f, 5, repeats, 1f);
            }
        }
    }

    private class RepeatSoundThread extends Thread {

        public int soundId;
        public float volume;
        public int repeatCount;

        public RepeatSoundThread(int soundId, float volume, int repeatCount) {
            this.soundId = soundId;
            this.volume = volume;
            this.repeatCount = repeatCount;
        }

        @Override
        public void run() {

            // The bound is inclusive, so repeats = 2 plays the sound three times.
            for (int i = 0; i <= repeatCount; i++) {
                // The flag is checked before each play and reset on exit, so the next repetition
                // starts unaffected.
                if (stopRequested) {
                    stopRequested = false;
                    StringBuilder sb = new StringBuilder();
                    sb.append("#").append(repeatCount).append(" : ")
                            .append(i).append(" Break");
                    sb.toString();
                    break;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("#").append(repeatCount).append(" : ")
                        .append(i).append("");
                sb.toString();
                // Read into a local on each pass: release() may null the pool while this thread
                // sleeps, or between the check and the play.
                SoundPool pool = getSoundPool(SoundManager.this);
                // Once the pool is gone, each pass plays nothing and skips the sleep, so the loop
                // ends quickly.
                if (pool != null) {
                    pool.play(soundId, volume * 0.8f,
                            volume * 0.8f, 1, 0, 1f);
                    if (repeatCount > 0) {
                        try {
                            // Waits about one second between plays, including after the last one.
                            Thread.sleep(998);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Any failure from the pool's own release is printed and ignored. The fields are then nulled,
     * which also ends playback by a running repeat thread.
     */
    public void release() {
        try {
            if (soundPool != null) {
                soundPool.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (soundIds != null) {
            soundIds.clear();
            soundIds = null;
        }
        soundPool = null;
        instance = null;
        audioManager = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

}
