/*
 * Reads the SoundPoolPlayer's volumeLevel field on every call, keeping no copy of its own, so it
 * always reports the player's current value.
 */
package javax.microedition.media;

/**
 * Volume control for h; it reports that player's volumeLevel field.
 */
final class SoundPoolVolumeControl implements javax.microedition.media.control.VolumeControl
{
    private SoundPoolPlayer player;

    public SoundPoolVolumeControl(SoundPoolPlayer player) {
        this.player = player;
    }

    @Override
    public final int getLevel() {
        return player.volumeLevel;
    }
}
