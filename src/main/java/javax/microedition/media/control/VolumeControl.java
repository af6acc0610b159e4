/*
 * Has only a getter; SoundPoolVolumeControl answers it from its player's field.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Volume control that exposes a single level through getLevel.
 */
public interface VolumeControl extends Control
{
    int getLevel();
}
