/*
 * A new instance is made on each getControl call. getLevel reads the player's field every time, so
 * it shows the value current at that moment.
 */
package javax.microedition.media;

/**
 * Volume control for e; it reports that player's volumeLevel field.
 */
final class MediaPlayerVolumeControl implements javax.microedition.media.control.VolumeControl
{
    private MediaPlayerPlayer player;

    public MediaPlayerVolumeControl(MediaPlayerPlayer player) {
        this.player = player;
    }

    @Override
    public final int getLevel() {
        return player.volumeLevel;
    }
}
