package javax.microedition.c;

/**
 * Looks up a control object by its name; returns null when it is unsupported.
 */
public interface b {
    a_2 cU(String type);
}
