/*
 * The common surface of the MediaPlayer-backed and SoundPool-backed players that
 * Manager.createPlayer returns, so callers need not know which kind they hold.
 */
package javax.microedition.media;

/**
 * Player operations; implementations here report state 0, 300 (ready) or 400 (started) from getState.
 */
public interface Player {
    public void play(int volume, int priority, int rate);
    public void stop();
    public void close();
    public void setLoopCount(int loopCount);
    public void start();
    public void prefetch();
    public long getMediaTime();
    public int getState();
}
