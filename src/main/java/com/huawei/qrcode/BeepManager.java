/*
 * Gives feedback after a read. updatePrefs decides from the ringer mode and the VIBRATE permission
 * whether a tone generator is held and whether to vibrate. playBeepSoundAndVibrate acts on that
 * state. updatePrefs must run before any beep can sound, and release frees the generator.
 */
package com.huawei.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.huawei.qrcode.util.LogX;

/**
 * Beeps (when the ringer is on) and vibrates (when the app may) after a code is read.
 */
final class BeepManager {
    private static final int BEEP_MS = 150;

    private static final long VIBRATE_MS = 200L;

    private final Activity activity;

    private ToneGenerator toneGenerator;

    private boolean vibrate;

    BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the ringer mode and the vibrate permission again.
     */
    synchronized void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service counts as normal ringer mode, so the beep stays on. Silent or
        // vibrate ringer mode turns it off.
        boolean playBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        vibrate = activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE)
                == PackageManager.PERMISSION_GRANTED;
        // An existing generator is kept and not created again. If creation throws, it stays null
        // and no beep plays until a later updatePrefs succeeds, but vibration still works.
        if (playBeep && toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                LogX.e("BeepManager no tone generator", e);
            }
        } else if (!playBeep) {
            // The ringer is no longer normal, so any held generator is freed and
            // playBeepSoundAndVibrate then only vibrates.
            release();
        }
    }

    synchronized void playBeepSoundAndVibrate() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
    }

    synchronized void release() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
