/*
 * Wraps one Android MediaPlayer fed from the descriptor of an app-private file. prefetch prepares
 * the player, and start prepares it first when needed. stop returns it to ready, either by pausing
 * and rewinding or by resetting, reloading and preparing. The completion listener drops the state
 * back to 0. close releases the MediaPlayer.
 */
package javax.microedition.media;

import android.media.MediaPlayer;

import com.solsatra.android.wrapper.ActivityHolder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Plays one file from app-private storage through a MediaPlayer; state holds 0, 300 (ready) or
 * 400 (started).
 */
public final class MediaPlayerPlayer implements Controllable, Player
{
    /**
     * Public so that CompletionListener can reset it; callers read it through getState.
     */
    public int state;
    public MediaPlayer mediaPlayer;
    private boolean looping;
    private String fileName;
    private static boolean aHs = false;
    
    /**
     * Nothing in this class changes it from 0 or applies it to the MediaPlayer;
     * MediaPlayerVolumeControl only reads it.
     */
    public int volumeLevel = 0;
    private static boolean aHt = false;

    /**
     * Manager creates instances after it has written the file.
     */
    protected MediaPlayerPlayer(String fileName)
    {
        this.mediaPlayer = null;
        // Starting at 0 makes the first start() call prefetch.
        this.state = 0;
        this.looping = false;
        this.mediaPlayer = new MediaPlayer();
        // When playback ends, the completion listener resets state to 0.
        this.mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        this.fileName = fileName;
        FileInputStream assetFd = null;
        try {
            // openFile returns null when the file is missing; getFD then throws, and the catch leaves
            // the player without a source.
            assetFd = openFile(fileName);
            // The descriptor is used rather than a path to read the private file.
            // setDataSource(FileDescriptor) duplicates it, so closing the stream below does not
            // cut off the player.
            this.mediaPlayer.setDataSource(assetFd.getFD());
        } catch (Exception ex) {
            new StringBuilder("WRAPPER: Player error").append(ex.toString());
        } finally {
            // Closed also when setDataSource throws; a missing file (null) throws here too.
            try {
                assetFd.close();
            } catch (Exception ex) {
            }
        }
    }

    private static FileInputStream openFile(String fileName) {
        FileInputStream fIn = null;
        try {
            fIn = ActivityHolder.getContext().openFileInput(fileName);
        } catch (FileNotFoundException fnfe) {
            fIn = null;
        }
        return fIn;
    }

    /**
     * Does nothing; this player plays only through start().
     */
    @Override
    public final void play(int volume, int priority, int rate) {
    }

    @Override
    public final void stop() {
        // Stopping always clears the looping request and the player's looping.
        this.looping = false;
        this.mediaPlayer.setLooping(false);
        // Already ready, so there is nothing to rewind or reload.
        if (this.state == 300) {
            return;
        }
        if (this.mediaPlayer.isPlaying()) {
            // Pausing and seeking to 0 keeps the prepared source, so a later start() begins from
            // the top.
            this.mediaPlayer.pause();
            this.mediaPlayer.seekTo(0);
        } else {
            // Reload the data source so the player can be prepared again
            this.mediaPlayer.reset();
            FileInputStream assetFd = null;
            String fileName = this.fileName;
            try {
                assetFd = openFile(fileName);
                this.mediaPlayer.setDataSource(assetFd.getFD());
            } catch (Exception ex) {
            } finally {
                try {
                    // As in the constructor, the stream is closed even when setDataSource fails.
                    assetFd.close();
                } catch (Exception ex) {
                }
            }
            try {
                this.mediaPlayer.prepare();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Both branches end here, so a start() straight after stop() skips prefetch.
        this.state = 300;
    }

    @Override
    public final Control getControl(String id) {
        // Only volume is offered; every other name gives null.
        if ("VolumeControl".equals(id))
            return new MediaPlayerVolumeControl(this);
        return null;
    }

    @Override
    public final void close() {
        try {
            // The MediaPlayer is released whatever its state, and it cannot be reused after
            // release.
            if (this.mediaPlayer != null) {
                this.looping = false;
                // Clearing state makes getState report 0 after close, because mediaPlayer itself
                // stays non-null.
                this.state = 0;
                this.mediaPlayer.release();
            }
        } catch (Exception ex) {
            if(ActivityHolder.debugLog)
				new StringBuilder("player.close() FAILED->").append(ex.toString());
            ex.printStackTrace();
        }
    }

    @Override
    public final void setLoopCount(int loopCount) {
        // A count above 1 or below 0 means loop; a repeated looping request is ignored while
        // looping is on.
        if (this.looping && (loopCount > 1 || loopCount < 0))
            return;
        // For example, 3 or -1 turn looping on, while 0 or 1 turn it off.
        if (loopCount > 1 || loopCount < 0) {
            this.looping = true;
            this.mediaPlayer.setLooping(true);
        } else {
            this.looping = false;
            this.mediaPlayer.setLooping(false);
        }
    }

    @Override
    public final void start() {
        if (this.mediaPlayer != null) {
            try {
                // Prepares first unless already ready or started; exceptions are swallowed and
                // leave state unchanged.
                if (this.state < 300) {
                    this.prefetch();
                }
                this.mediaPlayer.start();
                // Reached only when MediaPlayer.start did not throw.
                this.state = 400;
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void prefetch() {
        try {
            // A failed prepare, for example when the constructor set no source, leaves state
            // unchanged.
            this.mediaPlayer.prepare();
            this.state = 300;
        } catch (Exception ex) {
        }
    }

    @Override
    public final long getMediaTime() {
        // Position is in milliseconds.
        return this.mediaPlayer.getCurrentPosition();
    }

    @Override
    public final int getState() {
        // Reports 0 when no MediaPlayer exists.
        if (this.mediaPlayer != null) {
            return this.state;
        }
        return 0;
    }
}
