/*
 * Links MediaPlayer completion back to a MediaPlayerPlayer by setting its state field to 0, the
 * value getState reports for a player that is not ready.
 */
package javax.microedition.media;

import android.media.MediaPlayer;

/**
 * Sets the owning player's state to 0 when playback finishes, so the next start() prepares again.
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener
{
    private MediaPlayerPlayer player;

    CompletionListener(MediaPlayerPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.player.state = 0;
    }
}
