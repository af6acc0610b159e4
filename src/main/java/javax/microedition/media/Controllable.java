/*
 * Gives players a lookup of their optional controls by string name.
 */
package javax.microedition.media;

/**
 * Looks up a control object by its name; returns null when it is unsupported.
 */
public interface Controllable {
    Control getControl(String type);
}
