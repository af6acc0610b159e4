package javax.microedition.c;

/**
 * Volume control for e; it reports that player's aHw field.
 */
final class g implements javax.microedition.c.a.b
{
    private e aHz;

    public g(e player) {
        this.aHz = player;
    }

    @Override
    public final int vs() {
        return aHz.aHw;
    }
}
