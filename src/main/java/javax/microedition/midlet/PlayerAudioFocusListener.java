package javax.microedition.midlet;

import android.media.AudioManager;

/**
 * Focus is asked for only to quiet another app's music, so a change needs no action here.
 */
final class PlayerAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private BaseActivity activity;

    PlayerAudioFocusListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
    }
}
