package javax.microedition.c.a;

import javax.microedition.c.a_2;

/**
 * Volume control that exposes a single level through vs.
 */
public interface b extends a_2
{
    int vs();
}
