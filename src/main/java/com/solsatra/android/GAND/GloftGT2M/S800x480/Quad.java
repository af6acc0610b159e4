/*
 * Holds four float coordinates in an array allocated at construction.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

public final class Quad
{

    public Quad()
    {
        coords = new float[4];
    }

    public float coords[];
}
