package javax.microedition.c;

import android.media.AudioManager;
import android.media.SoundPool;

import com.solsatra.android.wrapper.ActivityHolder;
import com.solsatra.android.wrapper.AppConfig;

import java.util.ArrayList;

/**
 * Plays one file through a SoundPool shared by all instances; loading is asynchronous, and
 * onLoadComplete sets wE.
 */
public final class h implements SoundPool.OnLoadCompleteListener, b, d
{
    private boolean aHF;
    
    public static int aHA = 100;
    private static int aHB = 100;
    private volatile int wE;
    private static long aHC = 1000;
    private int aHG;
    public ArrayList aHH;
    public int aHI;
    public int aHw;
    private boolean aHv;
    private String aHx;
    
    private static ArrayList aHD = new ArrayList();
    /**
     * At most aHA (100) streams play at once across all instances.
     */
    public static SoundPool aHE = new SoundPool(aHA, AudioManager.STREAM_MUSIC, aHB);
    private static boolean aHs = false;

    protected h(String fileName) {
        this.aHF = false;
        this.wE = 0;
        this.aHG = 0;
        this.aHH = new ArrayList();
        this.aHI = 0;
        this.aHw = 0;
        this.aHv = false;
        // aHF is always false here, so each new instance re-registers as the listener; the
        // listener scans all of aHD anyway.
        if (!this.aHF) {
            h.aHE.setOnLoadCompleteListener((SoundPool.OnLoadCompleteListener)this);
            this.aHF = true;
        }
        this.aHx = fileName;
        boolean cheatEnabled = AppConfig.cheatEnabled;
        // onLoadComplete matches on this sample id, and 0 is treated as no sample.
        this.aHG = h.aHE.load(ActivityHolder.getContext().getFilesDir().getAbsolutePath() + "/" + fileName, 1);
        // onLoadComplete only updates instances listed in aHD.
        h.aHD.add(this);
    }

    @Override
    public final void I(int volume, int priority, int rate) {
        // A volume of 0..100 maps to 0..1, and a rate of 100000 gives 1.0f, normal speed.
        final float level = volume / 100.0f;
        final float playRate = rate / 100000.0f;
        if (this.aHG != 0) {
            try {
                final long st = System.currentTimeMillis();
                // Wait up to aHC ms for onLoadComplete to mark the sample as loaded
                while (this.wE < 300 && System.currentTimeMillis() - st < h.aHC) {}
                // If the sample is still not loaded after aHC ms, the throw skips playing.
                if (this.wE < 300) {
                    throw new Exception("error for loading");
                }
                // A loop value of -1 repeats until stopped, and 0 plays once.
                final int retval = h.aHE.play(this.aHG, level, level, priority, this.aHv ? -1 : 0, playRate);
                // Stream ids are kept so aX and RateControl can reach every started stream.
                this.aHH.add(new Integer(retval));
                this.wE = 400;
            }
            catch (Exception ex) {
                if(ActivityHolder.debugLog)
					new StringBuilder("Player has not been Prefetched at ").append(ex.toString());
            }
        }
        else {
            boolean debugLog = ActivityHolder.debugLog;
        }
    }

    @Override
    public final void aX() {
        this.aHv = false;
        // Stops every stream started so far; the ids stay in aHH.
        for (int i = 0; i < this.aHH.size(); ++i) {
            h.aHE.stop((int)this.aHH.get(i));
        }
    }

    @Override
    public final a_2 cU(String id) {
        if ("VolumeControl".equals(id)) {
            return new j(this);
        }
        if ("RateControl".equals(id)) {
            return new i(this, this);
        }
        return null;
    }

    @Override
    public final void close() {
        try {
            this.aHv = false;
            h.aHE.unload(this.aHG);
            this.aHG = 0;
            this.aHH.clear();
            final String fileName = this.aHx;
            boolean cheatEnabled = AppConfig.cheatEnabled;
            // Closing also deletes the source file from app storage.
            ActivityHolder.getContext().getFileStreamPath(fileName).delete();
            if(ActivityHolder.debugLog) 
                new StringBuilder("Deleted temp file ").append(this.aHx);
            this.wE = 0;
            h.aHD.remove(this);
        }
        catch (Exception pEx) {
            boolean debugLog = ActivityHolder.debugLog;
        }
    }

    @Override
    public final void gQ(int loopCount) {
        if (this.aHv && (loopCount > 1 || loopCount < 0)) {
            return;
        }
        if (loopCount > 1 || loopCount < 0) {
            this.aHv = true;
        }
        else {
            this.aHv = false;
        }
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        for (int i = 0; i < h.aHD.size(); ++i) {
            if (((h)h.aHD.get(i)).aHG == sampleId) {
                new StringBuilder("LoadCompleted sampleId:").append(sampleId).append(" current player:")
                        .append(((h)h.aHD.get(i)).aHG).append(" status:").append(status);
                // Status 0 means success and marks the sample ready (300).
                if (status == 0) {
                    ((h)h.aHD.get(i)).wE = 300;
                }
                else {
                    ((h)h.aHD.get(i)).wE = 0;
                }
            }
        }
    }

    @Override
    public final void start() {
        if (this.aHG != 0) {
            try {
                final long dtm = System.currentTimeMillis();
                // Wait up to aHC ms for onLoadComplete to mark the sample as loaded
                while (this.wE < 300 && System.currentTimeMillis() - dtm < h.aHC) {
                }
                if (this.wE < 300) {
                    throw new Exception("error for loading");
                }
                // Plays at full volume, priority 1, normal rate.
                final int retval = h.aHE.play(this.aHG, 1.0f, 1.0f, 1, this.aHv ? -1 : 0, 1.0f);
                this.aHH.add(new Integer(retval));
                this.wE = 400;
            }
            catch (Exception ex) {
                if(ActivityHolder.debugLog)
					new StringBuilder("Player has not been Prefetched at ").append(ex.toString());
            }
        }
        else {
            boolean debugLog = ActivityHolder.debugLog;
        }
    }

    @Override
    public final void vp() {
    }

    @Override
    public final long vq() {
        // SoundPool gives no playback position.
        return 0L;
    }

    @Override
    public final int vr() {
        // Reports 0 after close() because aHG is cleared there.
        if (this.aHG != 0) {
            return this.wE;
        }
        return 0;
    }
}
