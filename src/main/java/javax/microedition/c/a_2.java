package javax.microedition.c;

/**
 * Control: the type the players hand out from cU(name). It has no members of its own; the named
 * controls (c.a.a volume, c.a.b rate) add theirs.
 */
public interface a_2
{
}
