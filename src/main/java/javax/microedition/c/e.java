package javax.microedition.c;

import android.media.MediaPlayer;

import com.solsatra.android.wrapper.ActivityHolder;
import com.solsatra.android.wrapper.AppConfig;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Plays one file from app-private storage through a MediaPlayer; wE holds state 0, 300 (ready) or
 * 400 (started).
 */
public final class e implements b, d
{
    public int wE;
    public MediaPlayer aHu;
    private boolean aHv;
    private String aHx;
    private static boolean aHs = false;
    
    public int aHw = 0;
    private static boolean aHt = false;

    protected e(String fileName)
    {
        this.aHu = null;
        this.wE = 0;
        this.aHv = false;
        this.aHu = new MediaPlayer();
        // When playback ends, the completion listener resets wE to 0.
        this.aHu.setOnCompletionListener((MediaPlayer.OnCompletionListener)new f(this));
        this.aHx = fileName;
        FileInputStream assetFd = null;
        try {
            // cV returns null when the file is missing; getFD then throws, and the catch leaves
            // the player without a source.
            assetFd = cV(fileName);
            this.aHu.setDataSource(assetFd.getFD());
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

    private static FileInputStream cV(String fileName) {
        boolean cheatEnabled = AppConfig.cheatEnabled;
        FileInputStream fIn = null;
        try {
            fIn = ActivityHolder.getContext().openFileInput(fileName);
        } catch (FileNotFoundException fnfe) {
            fIn = null;
        }
        return fIn;
    }

    @Override
    public final void I(int volume, int priority, int rate) {
    }

    @Override
    public final void aX() {
        // Stopping always clears the looping request and the player's looping.
        this.aHv = false;
        this.aHu.setLooping(false);
        // Already ready, so there is nothing to rewind or reload.
        if (this.wE == 300) {
            return;
        }
        if (this.aHu.isPlaying()) {
            // Pausing and seeking to 0 keeps the prepared source, so a later start() begins from
            // the top.
            this.aHu.pause();
            this.aHu.seekTo(0);
        } else {
            // Reload the data source so the player can be prepared again
            this.aHu.reset();
            FileInputStream assetFd = null;
            String fileName = this.aHx;
            try {
                assetFd = cV(fileName);
                this.aHu.setDataSource(assetFd.getFD());
            } catch (Exception ex) {
                boolean debugLog = ActivityHolder.debugLog;
            } finally {
                try {
                    assetFd.close();
                } catch (Exception ex) {
                }
            }
            try {
                this.aHu.prepare();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.wE = 300;
    }

    @Override
    public final a_2 cU(String id) {
        if ("VolumeControl".equals(id))
            return new g(this);
        return null;
    }

    @Override
    public final void close() {
        try {
            // The MediaPlayer is released whatever its state, and it cannot be reused after
            // release.
            if (this.aHu != null) {
                this.aHv = false;
                this.wE = 0;
                this.aHu.release();
            }
        } catch (Exception ex) {
            if(ActivityHolder.debugLog)
				new StringBuilder("player.close() FAILED->").append(ex.toString());
            ex.printStackTrace();
        }
    }

    @Override
    public final void gQ(int loopCount) {
        // A count above 1 or below 0 means loop; a repeated looping request is ignored while
        // looping is on.
        if (this.aHv && (loopCount > 1 || loopCount < 0))
            return;
        if (loopCount > 1 || loopCount < 0) {
            this.aHv = true;
            this.aHu.setLooping(true);
        } else {
            this.aHv = false;
            this.aHu.setLooping(false);
        }
    }

    @Override
    public final void start() {
        if (this.aHu != null) {
            try {
                // Prepares first unless already ready or started; exceptions are swallowed and
                // leave wE unchanged.
                if (this.wE < 300) {
                    this.vp();
                }
                this.aHu.start();
                this.wE = 400;
            } catch (Exception ex) {
                boolean debugLog = ActivityHolder.debugLog;
            }
        } else {
            boolean debugLog = ActivityHolder.debugLog;
        }
    }

    @Override
    public final void vp() {
        try {
            this.aHu.prepare();
            this.wE = 300;
        } catch (Exception ex) {
            boolean debugLog = ActivityHolder.debugLog;
        }
    }

    @Override
    public final long vq() {
        // Position is in milliseconds.
        return this.aHu.getCurrentPosition();
    }

    @Override
    public final int vr() {
        // Reports 0 when no MediaPlayer exists.
        if (this.aHu != null) {
            return this.wE;
        }
        return 0;
    }
}
