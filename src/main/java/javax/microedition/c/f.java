package javax.microedition.c;

import android.media.MediaPlayer;

/**
 * Sets the owning player's state to 0 when playback finishes, so the next start() prepares again.
 */
final class f implements MediaPlayer.OnCompletionListener
{
    private e aHy;

    f(e player) {
        this.aHy = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.aHy.wE = 0;
    }
}
