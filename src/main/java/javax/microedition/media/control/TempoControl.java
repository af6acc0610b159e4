/*
 * Declares a single read-only query with no setter, so through this interface a caller can read
 * the tempo but never change it.
 */
package javax.microedition.media.control;

/**
 * TempoControl: the player control SoundPlayer asks for by the name "TempoControl". getTempo() is the
 * tempo in milli-beats per minute. The app's players (javax.microedition.media.MediaPlayerPlayer, SoundPoolPlayer) offer none.
 */
public interface TempoControl extends javax.microedition.media.Control {
    int getTempo();
}
