/*
 * Runs Start under Robolectric on an 800x480 dp landscape mdpi screen unless a test sets other
 * qualifiers. Each test builds Start, lets the main looper run through launch, and checks the
 * activity Start started, the extras and canvas size it set, and whether Start finished. Tests
 * that change AppConfig's static fields restore them in finally, as those fields outlive the test.
 */
package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowInsetsController;

import com.solsatra.android.GAND.GloftGT2M.S800x480.GameHost;
import com.solsatra.android.GAND.GloftGT2M.S800x480.GloftGT2M;
import com.solsatra.android.wrapper.ActivityHolder;
import com.solsatra.android.wrapper.AppConfig;

import java.time.Duration;

import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowViewConfiguration;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
    static final String PKG = "com.solsatra.android.GAND.GloftGT2M";

    /**
     * Runs main-looper work due within 500 ms, then takes the next started activity, which is null
     * if Start started none.
     */
    private Intent launch(ActivityController<Start> controller) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Before
    public void deviceWithoutMenuKey() {
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
    }

    @Test
    public void startLaunchesTheGameActivityAndFinishes() {
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class).setup();
        Start start = controller.get();
        assertSame(start, ActivityHolder.getActivity());
        Intent started = launch(controller);
        assertEquals(PKG + ".S800x480.GloftGT2M", started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, started.getIntExtra("SCREEN_ORIENTATION", -1));
        assertTrue(start.isFinishing());
        assertEquals("800x480", ActivityHolder.resolutionPath);
        // enterLowProfile hides the bars (again 3 s later) so that a swipe shows them only for a moment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        WindowInsetsController bars = start.getWindow().getInsetsController();
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.getSystemBarsBehavior());
    }

    @Test
    public void portraitSwapsTheMeasuredSides() {
        // Only created, so the orientation can be set before start and resume measure the window.
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class).create();
        AppConfig.orientation = "portrait";
        try {
            controller.start().resume().visible();
            launch(controller);
            Start start = controller.get();
            assertTrue(start.windowWidth < start.windowHeight);
            // In portrait the sides swap: the splash view's width is the measured height.
            assertEquals(start.splashView.getWidth(), start.windowHeight);
        } finally {
            AppConfig.orientation = "userLandscape";
        }
    }

    @Test
    @Config(qualifiers = "w270dp-h540dp-port-xxxhdpi")
    public void inFullscreenASizeOnlyTheWakeLockTableListsTakesItsCanvas() {
        // 270x540 dp at xxxhdpi, four pixels per dp, is 1080x2160 px; AppConfig.fullscreen is set
        // between create and start.
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class).create();
        AppConfig.fullscreen = true;
        try {
            // 1080x2160 is in the wake lock's portrait table only
            Intent started = launch(controller.start().resume().visible());
            assertEquals(PKG + ".S800x480.GloftGT2M", started.getComponent().getClassName());
            assertEquals(480, MIDlet.canvasWidth);
            // The canvas is the 800x480 size turned to portrait.
            assertEquals(800, MIDlet.canvasHeight);
        } finally {
            AppConfig.fullscreen = false;
        }
    }

    @Test
    public void theBestSizedActivityIsChosen() {
        for (String size : new String[] {"S480x320", "S1280x720"}) {
            // Two more sized activities with a MAIN filter join the 800x480 one, so Start has
            // three to choose from and still picks 800x480 for this screen.
            ComponentName name = new ComponentName(PKG, PKG + "." + size + ".GloftGT2M");
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(name);
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(name, new IntentFilter(Intent.ACTION_MAIN));
        }
        Intent started = launch(Robolectric.buildActivity(Start.class).setup());
        assertEquals(PKG + ".S800x480.GloftGT2M", started.getComponent().getClassName());
    }

    @Test
    public void aSecondLaunchWhileTheGameRunsFinishesAtOnce() {
        // With the game already running, a second Start finishes at once and ActivityHolder keeps
        // the game's context; finally closes the game so it does not reach other tests.
        ActivityController<GloftGT2M> game = GameHost.startGame();
        try {
            Start second = Robolectric.buildActivity(Start.class).setup().get();
            assertTrue(second.isFinishing());
            assertSame(game.get(), ActivityHolder.getContext());
        } finally {
            GameHost.close(game);
        }
    }
}
