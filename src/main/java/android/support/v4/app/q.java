package android.support.v4.app;

/**
 * TempoControl: the player control SoundPlayer asks for by the name "TempoControl". ak() is the
 * tempo in milli-beats per minute. The app's players (javax.microedition.media.MediaPlayerPlayer, SoundPoolPlayer) offer none.
 */
public interface q extends javax.microedition.media.Control {
    int ak();
}
