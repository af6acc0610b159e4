package javax.microedition.c.a;

import javax.microedition.c.a_2;

/**
 * Rate control: gR sets a rate, and vt reads the stored one.
 */
public interface a extends a_2
{
    int gR(int newRate);
    
    int vt();
}
