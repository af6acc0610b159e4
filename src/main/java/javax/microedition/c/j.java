package javax.microedition.c;

/**
 * Volume control for h; it reports that player's aHw field.
 */
final class j implements javax.microedition.c.a.b
{
    private h aHK;

    public j(h player) {
        this.aHK = player;
    }

    @Override
    public final int vs() {
        return aHK.aHw;
    }
}
