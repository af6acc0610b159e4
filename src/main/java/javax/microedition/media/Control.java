package javax.microedition.media;

/**
 * Control: the type the players hand out from getControl(name). It has no members of its own; the named
 * controls (control.VolumeControl, control.RateControl) add theirs.
 */
public interface Control
{
}
