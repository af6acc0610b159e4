/*
 * Boots the game for the tests as a device would and tears it down again. startGame runs the Start
 * activity, follows the intent it fires to GloftGT2M and gives that activity focus. It then polls
 * with waitFor until the engine has its sprites and the canvas has drawn. close reverses this and
 * resets the engine's static fields, which outlive each test in the shared process, so every
 * startGame must be paired with a close. screen and newProcessMenuScreen help read the window and
 * reset the promotion screen's static flag.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solsatra.android.GAND.GloftGT2M.Start;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.midlet.MIDlet;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Does the host's part for the game tests: starts the game as a user does and lets it run. */
public final class GameHost {
    private GameHost() {
    }

    /** The game as {@link #startGame(int)} starts it, every sound a clip long enough to be seen playing. */
    public static ActivityController<GloftGT2M> startGame() {
        // A minute is far past waitFor's five-second limit, so a started sound is still in the
        // STARTED state while a test looks at it.
        return startGame(60000);
    }

    /**
     * Start, then the activity it starts, shown and given window focus as the window manager does;
     * returns once the engine has its data and the canvas may paint. As on a device, the media
     * framework knows every sound file: each is a clip of clipMillis. (Robolectric's MediaPlayer
     * refuses a file it has no media info for and then lets start() mark the empty player started;
     * stopping it then seeks, and the seek's callback fails on the main looper.)
     */
    public static ActivityController<GloftGT2M> startGame(int clipMillis) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(clipMillis, 0));
        // The flag is static and can survive from an earlier test in the same process, so it is
        // cleared before the new game starts.
        MIDlet.exiting = false;
        ActivityController<Start> start = Robolectric.buildActivity(Start.class).setup();
        // Half a second of looper time lets Start's posted work run and fire its intent to the
        // game activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        // Building GloftGT2M from the intent that Start fired hands the game whatever Start put in
        // that intent.
        ActivityController<GloftGT2M> game = Robolectric.buildActivity(GloftGT2M.class, next).setup();
        // Focus is passed on separately, as the window manager would after the activity is shown.
        game.windowFocusChanged(true);
        // Loaded sprites together with a non-zero drawState mark the point from which a test may
        // read the screen.
        waitFor(() -> GameEngine.sprites != null && javax.microedition.lcdui.Canvas.drawState != 0);
        return game;
    }

    /** Idles the main looper while the program's threads run, until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall time, because the program's threads run on real time while the
        // main looper only moves when this loop advances it.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass advances the main looper by 20 ms of its time and sleeps 20 ms of real
            // time, so main-thread work and background threads move forward together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // The condition is checked once more after the loop, so it passes even if it turns true on
        // the last pass; an interrupted sleep returns before reaching this check.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * What the window shows. It is drawn twice: the canvas skips painting on its first draw after
     * gaining focus and shows its buffer from the second on.
     */
    public static Bitmap screen(ActivityController<GloftGT2M> game) {
        View decor = game.get().getWindow().getDecorView();
        // ARGB_8888 keeps full 32-bit colours, so the tests can compare pixels with exact ARGB
        // values.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        decor.draw(new Canvas(shot));
        return shot;
    }

    /**
     * The promotion screen as a new process has it: the game's end finishes it, and on a device
     * the process ends with the game.
     */
    public static void newProcessMenuScreen() {
        try {
            // The field is private and static, so reflection is the way to reset it, and the null
            // receiver selects the static field.
            Field finished = MenuScreen.class.getDeclaredField("finished");
            finished.setAccessible(true);
            finished.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the game and puts the menu state back, which the process keeps between tests. */
    public static void close(ActivityController<GloftGT2M> game) {
        if (game != null) {
            game.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle(); // the stopped players' callbacks run in the test that stopped them
        // These statics persist in the process; resetting them lets the next test begin on the
        // first screen with no pack, mode, menu row or player chosen.
        GLLib.isPaused = false;
        GameEngine.currentScreen = GameEngine.FIRST_SCREEN;
        GameEngine.gameMode = GameEngine.packIndex = GameEngine.lastPackIndex = 0;
        GameEngine.menuIndex = -1;
        GameEngine.soundPlayer = null;
    }
}
