package javax.microedition.c;

/**
 * Player operations; implementations here report state 0, 300 (ready) or 400 (started) from vr.
 */
public interface d {
    public void I(int volume, int priority, int rate);
    public void aX();
    public void close();
    public void gQ(int loopCount);
    public void start();
    public void vp();
    public long vq();
    public int vr();
}
