/*
 * Builds one player per stream by first saving the stream to a numbered file. The counter is
 * advanced under the class lock, so concurrent calls never pick the same name.
 */
package javax.microedition.media;

import com.solsatra.android.wrapper.ActivityHolder;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Manager: makes players. The players play files from app-private storage, so o copies the stream
 * into a new file there and hands its name to a SoundPool player (SoundPoolPlayer) when setUseSoundPool(true) asked for one,
 * or else to a MediaPlayer player (MediaPlayerPlayer).
 */
public final class Manager
{
    private static boolean useSoundPool = false;
    /**
     * createPlayer reads and advances this under the class lock. Because the file is opened with
     * mode 0 (private), a file already holding that name is replaced.
     */
    private static int fileCount = 0;

    private Manager()
    {
    }

    /** Chooses the kind of player the next o makes: true for SoundPool, false for MediaPlayer. */
    public static void setUseSoundPool(boolean soundPool)
    {
        useSoundPool = soundPool;
    }

    /** createPlayer: null when the stream cannot be stored. */
    public static Player createPlayer(InputStream stream)
    {
        String name;
        synchronized (Manager.class)
        {
            name = "player" + (fileCount++) + ".tmp";
        }
        try
        {
            OutputStream out = ActivityHolder.getContext().openFileOutput(name, 0);
            try
            {
                byte[] buffer = new byte[4096];
                // The loop ends at the first read that returns 0 or -1.
                for (int n; (n = stream.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
            finally
            {
                out.close();
            }
        }
        catch (Exception e)
        {
            // Any exception while opening, reading or writing yields null instead of a player.
            return null;
        }
        if (useSoundPool)
            return new SoundPoolPlayer(name);
        return new MediaPlayerPlayer(name);
    }

    /** Called once with 10 by SoundPlayer.init; the number is not used. */
    public static void gP(int count)
    {
    }
}
