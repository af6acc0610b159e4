/*
 * Base activity that coordinates music playback through audio focus and listens for its own custom
 * broadcast. Each audio method lazily fetches the AudioManager from the ActivityHolder context and
 * asks for music-stream focus only while music is already active. onResume and a focus gain do
 * this only when MIDlet.keepMusicOfPlayer is false. The receiver is registered in onCreate and
 * removed in onDestroy, guarded by receiverRegistered.
 */
package javax.microedition.midlet;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;

import com.buongiorno.wrapper.SuperStartActivity;
import com.solsatra.android.wrapper.ActivityHolder;

public class BaseActivity
        extends SuperStartActivity {
    /**
     * Built once in the static block, and matches only the action that broadcastActivitiesRunning
     * sends.
     */
    private static IntentFilter intentFilter;
    private AudioManager audioManager;
    /**
     * Created per activity instance; because it is registered against intentFilter, this activity
     * receives its own broadcast.
     */
    private BroadcastReceiver musicReceiver = new ActivitiesRunningReceiver(this);
    private boolean receiverRegistered = false;

    static {
        Object localObject = new IntentFilter();
        ((IntentFilter) localObject).addAction("com.solsatra.android.wrapper.FISH_ALL_ACTIVITIES_RUNNING.com.solsatra.android.GAND.GloftGT2M");
        intentFilter = (IntentFilter) localObject;
    }

    public final void requestAudioFocusIfPlaying() {
        // Any failure, such as a null context from ActivityHolder, is swallowed, and then no focus
        // request is made.
        try {
            if (this.audioManager == null) {
                this.audioManager = ((AudioManager) ActivityHolder.getContext().getSystemService("audio"));
            }
            if (this.audioManager.isMusicActive()) {
                // 3 is STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN, a lasting gain request.
                this.audioManager.requestAudioFocus(new PlayerAudioFocusListener(this), 3, 1);
            }
            return;
        } catch (Exception localException) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.receiverRegistered = false;
        super.onCreate(savedInstanceState);
        // Tells onDestroy whether unregisterReceiver is needed; it stays false if super.onCreate
        // throws.
        this.receiverRegistered = true;
        registerReceiver(this.musicReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard stops a destroy without a completed onCreate from unregistering a receiver
        // that was never registered.
        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            unregisterReceiver(this.musicReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder("m_keepMusicOfPlayer = ").append(MIDlet.keepMusicOfPlayer);
        if (!MIDlet.keepMusicOfPlayer) {
            // Unlike requestAudioFocusIfPlaying, this path checks for a null context instead of
            // catching the failure.
            if (ActivityHolder.getContext() != null) {
                if (this.audioManager == null) {
                    this.audioManager = ((AudioManager) ActivityHolder.getContext().getSystemService("audio"));
                }
                if (this.audioManager.isMusicActive()) {
                    this.audioManager.requestAudioFocus(new ResumeAudioFocusListener(this), 3, 1);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a focus gain requests audio; a loss just goes to the superclass.
        if (hasFocus) {
            new StringBuilder("m_keepMusicOfPlayer = ").append(MIDlet.keepMusicOfPlayer);
            if (!MIDlet.keepMusicOfPlayer) {
                if (ActivityHolder.getContext() != null) {
                    if (this.audioManager == null) {
                        this.audioManager = ((AudioManager) ActivityHolder.getContext().getSystemService("audio"));
                    }
                    if (this.audioManager.isMusicActive()) {
                        this.audioManager.requestAudioFocus(new WindowFocusAudioFocusListener(this), 3, 1);
                    }
                }
            }
        }
    }

    public final void broadcastActivitiesRunning() {
        sendBroadcast(new Intent("com.solsatra.android.wrapper.FISH_ALL_ACTIVITIES_RUNNING.com.solsatra.android.GAND.GloftGT2M"));
    }

    public final boolean isMusicPlaying() {
        try {
            if (this.audioManager == null) {
                this.audioManager = ((AudioManager) ActivityHolder.getContext().getSystemService("audio"));
            }
            return this.audioManager.isMusicActive();
        } catch (Exception localException) {
        }
        // Reached when the lookup or the query throws, for example on a null context, so a failure
        // reads as not playing.
        return false;
    }
}
