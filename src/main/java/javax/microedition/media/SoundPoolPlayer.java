/*
 * Plays one stored file as a SoundPool sample. The constructor starts the load and adds the
 * instance to a static list. Whichever instance is registered as listener walks that list in
 * onLoadComplete and sets state on the instance whose sample id matches. start and play spin until
 * the sample is ready or a timeout passes, then fire a new stream and remember its id, so stop can
 * halt every stream the player has started. close unloads the sample, deletes the file and removes
 * the instance from the list.
 */
package javax.microedition.media;

import android.media.AudioManager;
import android.media.SoundPool;

import com.solsatra.android.wrapper.ActivityHolder;

import java.util.ArrayList;

/**
 * Plays one file through a SoundPool shared by all instances; loading is asynchronous, and
 * onLoadComplete sets state.
 */
public final class SoundPoolPlayer implements SoundPool.OnLoadCompleteListener, Controllable, Player
{
    private boolean listenerRegistered;
    
    /**
     * The shared pool reads this once, when the class is initialised, so a later change does not
     * resize the pool.
     */
    public static int maxStreams = 100;
    private static int srcQuality = 100;
    /**
     * volatile so that the waiting loops in start and play see the write made by onLoadComplete.
     */
    private volatile int state;
    /**
     * The number of milliseconds start and play wait for the sample to become ready.
     */
    private static long loadTimeoutMillis = 1000;
    /**
     * The pool's sample id. 0 means the sample is not loaded or the player is closed; start, play
     * and getState check it.
     */
    private int soundId;
    /**
     * Grows by one with each successful start or play, and only close empties it.
     */
    public ArrayList streamIds;
    public int currentRate;
    public int volumeLevel;
    private boolean looping;
    private String fileName;
    
    /**
     * Every player not yet closed; close removes an entry only when all of its steps succeed.
     */
    private static ArrayList instances = new ArrayList();
    /**
     * At most maxStreams (100) streams play at once across all instances.
     */
    public static SoundPool soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, srcQuality);
    private static boolean aHs = false;

    protected SoundPoolPlayer(String fileName) {
        this.listenerRegistered = false;
        this.state = 0;
        this.soundId = 0;
        this.streamIds = new ArrayList();
        this.currentRate = 0;
        this.volumeLevel = 0;
        this.looping = false;
        // listenerRegistered is always false here, so each new instance re-registers as the listener; the
        // listener scans all of instances anyway.
        if (!this.listenerRegistered) {
            SoundPoolPlayer.soundPool.setOnLoadCompleteListener(this);
            this.listenerRegistered = true;
        }
        // The name is kept so close can delete the file. load takes the absolute path in the app's
        // files directory, where openFileOutput wrote it.
        this.fileName = fileName;
                // onLoadComplete matches on this sample id, and 0 is treated as no sample.
        this.soundId = SoundPoolPlayer.soundPool.load(ActivityHolder.getContext().getFilesDir().getAbsolutePath() + "/" + fileName, 1);
        // onLoadComplete only updates instances listed in instances.
        SoundPoolPlayer.instances.add(this);
    }

    @Override
    public final void play(int volume, int priority, int rate) {
        // A volume of 0..100 maps to 0..1, and a rate of 100000 gives 1.0f, normal speed.
        final float level = volume / 100.0f;
        // For example, volume 50 gives 0.5 on both channels, and rate 200000 gives 2.0f.
        final float playRate = rate / 100000.0f;
        // A player that was never loaded or is closed (soundId 0) does nothing.
        if (this.soundId != 0) {
            try {
                // The calling thread is blocked for up to the timeout while the loop waits.
                final long st = System.currentTimeMillis();
                // Wait up to loadTimeoutMillis ms for onLoadComplete to mark the sample as loaded
                while (this.state < 300 && System.currentTimeMillis() - st < SoundPoolPlayer.loadTimeoutMillis) {}
                // If the sample is still not loaded after loadTimeoutMillis ms, the throw skips playing.
                if (this.state < 300) {
                    throw new Exception("error for loading");
                }
                // A loop value of -1 repeats until stopped, and 0 plays once.
                final int retval = SoundPoolPlayer.soundPool.play(this.soundId, level, level, priority, this.looping ? -1 : 0, playRate);
                // Stream ids are kept so stop and RateControl can reach every started stream.
                this.streamIds.add(new Integer(retval));
                // State stays 400 after a one-shot sound ends, because SoundPool reports no
                // completion.
                this.state = 400;
            }
            catch (Exception ex) {
                if(ActivityHolder.debugLog)
					new StringBuilder("Player has not been Prefetched at ").append(ex.toString());
            }
        }
    }

    @Override
    public final void stop() {
        // Clearing looping affects only streams started later; the stop calls below end the
        // current ones.
        this.looping = false;
        // Stops every stream started so far; the ids stay in streamIds.
        for (int i = 0; i < this.streamIds.size(); ++i) {
            SoundPoolPlayer.soundPool.stop((int)this.streamIds.get(i));
        }
    }

    @Override
    public final Control getControl(String id) {
        if ("VolumeControl".equals(id)) {
            return new SoundPoolVolumeControl(this);
        }
        if ("RateControl".equals(id)) {
            return new SoundPoolRateControl(this, this);
        }
        return null;
    }

    @Override
    public final void close() {
        try {
            this.looping = false;
            // Unloading runs first. If it or the delete throws, the remaining steps are skipped
            // and the instance stays listed.
            SoundPoolPlayer.soundPool.unload(this.soundId);
            this.soundId = 0;
            this.streamIds.clear();
            final String fileName = this.fileName;
            // Closing also deletes the source file from app storage.
            ActivityHolder.getContext().getFileStreamPath(fileName).delete();
            if(ActivityHolder.debugLog) 
                new StringBuilder("Deleted temp file ").append(this.fileName);
            this.state = 0;
            SoundPoolPlayer.instances.remove(this);
        }
        catch (Exception pEx) {
        }
    }

    @Override
    public final void setLoopCount(int loopCount) {
        // The rule matches MediaPlayerPlayer: 3 or -1 loop, and 0 or 1 do not. The flag takes
        // effect only at the next start or play.
        if (this.looping && (loopCount > 1 || loopCount < 0)) {
            return;
        }
        if (loopCount > 1 || loopCount < 0) {
            this.looping = true;
        }
        else {
            this.looping = false;
        }
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Any registered instance may receive this call, so it ignores its own fields and searches
        // the static list by sample id.
        for (int i = 0; i < SoundPoolPlayer.instances.size(); ++i) {
            if (((SoundPoolPlayer)SoundPoolPlayer.instances.get(i)).soundId == sampleId) {
                new StringBuilder("LoadCompleted sampleId:").append(sampleId).append(" current player:")
                        .append(((SoundPoolPlayer)SoundPoolPlayer.instances.get(i)).soundId).append(" status:").append(status);
                // Status 0 means success and marks the sample ready (300).
                if (status == 0) {
                    ((SoundPoolPlayer)SoundPoolPlayer.instances.get(i)).state = 300;
                }
                else {
                    ((SoundPoolPlayer)SoundPoolPlayer.instances.get(i)).state = 0;
                }
            }
        }
    }

    @Override
    public final void start() {
        // Follows the same wait-then-play sequence as play().
        if (this.soundId != 0) {
            try {
                final long dtm = System.currentTimeMillis();
                // Wait up to loadTimeoutMillis ms for onLoadComplete to mark the sample as loaded
                while (this.state < 300 && System.currentTimeMillis() - dtm < SoundPoolPlayer.loadTimeoutMillis) {
                }
                // A failed load sets state to 0, so this throws only after the full timeout.
                if (this.state < 300) {
                    throw new Exception("error for loading");
                }
                // Plays at full volume, priority 1, normal rate.
                final int retval = SoundPoolPlayer.soundPool.play(this.soundId, 1.0f, 1.0f, 1, this.looping ? -1 : 0, 1.0f);
                this.streamIds.add(new Integer(retval));
                this.state = 400;
            }
            catch (Exception ex) {
                if(ActivityHolder.debugLog)
					new StringBuilder("Player has not been Prefetched at ").append(ex.toString());
            }
        }
    }

    /**
     * Nothing to do here: loading began in the constructor, and start and play wait for it.
     */
    @Override
    public final void prefetch() {
    }

    @Override
    public final long getMediaTime() {
        // SoundPool gives no playback position.
        return 0L;
    }

    @Override
    public final int getState() {
        // Reports 0 after close() because soundId is cleared there.
        if (this.soundId != 0) {
            return this.state;
        }
        return 0;
    }
}
