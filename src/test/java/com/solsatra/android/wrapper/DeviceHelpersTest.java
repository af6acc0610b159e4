/*
 * Robolectric tests that start the game activity through GameHost and check, from outside, what
 * ActivityHolder and SystemUiHelper do to it: caching the user agent, building device info, hiding
 * the system bars again after a turn or a swipe, replacing toasts, taking audio focus and
 * summarizing the installed APK. The static fields and the http.agent property these tests touch
 * are reset around each test because they outlive a single activity. Each test starts the game
 * itself, then runs posted work by idling the main looper.
 */
package com.solsatra.android.wrapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.view.WindowInsetsController;
import android.widget.Toast;

import com.solsatra.android.GAND.GloftGT2M.GameTestRunner;
import com.solsatra.android.GAND.GloftGT2M.S800x480.GameHost;
import com.solsatra.android.GAND.GloftGT2M.S800x480.GloftGT2M;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;

/** ActivityHolder's helpers on the running game activity. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DeviceHelpersTest {
    /**
     * Kept in a field so that stop() can close whichever game the test started.
     */
    private ActivityController<GloftGT2M> controller;
    private Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // Statics keep their values from the previous test, so they are cleared before the next
        // game starts.
        ActivityHolder.userAgent = null;
        ActivityHolder.lastOrientation = 0;
        MIDlet.keepMusicOfPlayer = false;
    }

    @After
    public void stop() {
        // http.agent is a JVM-wide property, so a value set by one test would leak into the next
        // one.
        System.clearProperty("http.agent");
        GameHost.close(controller);
    }

    private GloftGT2M startGame() {
        controller = GameHost.startGame();
        return controller.get();
    }

    private static void idle() {
        // Robolectric runs posted main-thread work only when the looper is idled, so tests call
        // this after each event they send.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGameFillsInUserAgentAndDeviceInfo() {
        System.setProperty("http.agent", " Dalvik/2.1.0 (Linux; U; Android 15) ");
        GloftGT2M game = startGame();
        // The surrounding spaces are gone, and the trimmed agent is what gets written to the
        // "userAgent" key of the "userAgent_21100" preferences.
        assertEquals("Dalvik/2.1.0 (Linux; U; Android 15)", ActivityHolder.userAgent);
        assertEquals(ActivityHolder.userAgent, game.getSharedPreferences("userAgent_21100", Context.MODE_PRIVATE).getString("userAgent", null));
        assertTrue(ActivityHolder.getDeviceInfo().contains(Build.MODEL));
    }

    @Test
    public void withoutAnAgentTheStoredOneIsUsed() {
        // An agent made only of a space counts as none, so the value stored earlier in the same
        // preferences is used instead.
        System.setProperty("http.agent", " ");
        app.getSharedPreferences("userAgent_21100", Context.MODE_PRIVATE).edit().putString("userAgent", "Stored/1.0").commit();
        startGame();
        assertEquals("Stored/1.0", ActivityHolder.userAgent);
    }

    @Test
    public void aTurnOfNinetyDegreesHidesTheBarsAgain() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // a device without a menu key, whose bars the game hides
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        startGame();
        idle();
        // The listener is cleared after start-up, so the asserts below show whether a later turn
        // sets it again.
        SystemUiHelper.listener = null;

        // a tilt of 30 degrees is no turn; gravity along -x is a turn to 90
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-4.9f, 8.5f, 0f}).build());
        idle();
        assertEquals(0, ActivityHolder.lastOrientation);
        assertNull(SystemUiHelper.listener);

        // With gravity entirely along -x, the tracked orientation becomes 90 and the listener is
        // set again, which shows the bars were hidden once more.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-9.8f, 0f, 0f}).build());
        idle();
        assertEquals(90, ActivityHolder.lastOrientation);
        assertNotNull(SystemUiHelper.listener);
    }

    @Test
    public void aRecreatedGameHidesTheBarsOfItsOwnWindow() {
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        startGame();
        controller.recreate();
        // Idling 3.1 s runs the delayed work of the recreated activity before the swipe is
        // simulated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // a swipe shows the bars: 3 s later they are hidden again, in the window now shown
        WindowInsetsController bars = controller.get().getWindow().getInsetsController();
        // Starting from BEHAVIOR_DEFAULT means a later SHOW_TRANSIENT_BARS_BY_SWIPE can only come
        // from the helper's reaction.
        bars.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);
        // A visibility of 0 carries no hide flags, which is how the bars appearing is reported.
        controller.get().getWindow().getDecorView().dispatchSystemUiVisibilityChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.getSystemBarsBehavior());
    }

    @Test
    public void aToastShowsAndReplacesTheLastOne() {
        startGame();
        ActivityHolder.showToast("Saved");
        // The first toast is kept so the test can check that showing the second one cancels it.
        Toast first = ActivityHolder.toast;
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        ActivityHolder.showToast("Loaded");
        assertEquals("Loaded", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(first).isCancelled());
    }

    @Test
    public void resumingTheGameTakesAudioFocusFromOtherMusic() {
        startGame();
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // No request exists before the pause and resume, so the request checked below comes from
        // resuming.
        assertNull(audio.getLastAudioFocusRequest());
        audio.setIsMusicActive(true);
        controller.pause().resume();
        ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        // The resume path asks for AUDIOFOCUS_GAIN, which is lasting focus, on STREAM_MUSIC.
        assertEquals("ResumeAudioFocusListener", request.listener.getClass().getSimpleName());
        assertEquals(AudioManager.STREAM_MUSIC, request.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);

        // Gaining window focus sends a second request with a listener of its own.
        controller.get().onWindowFocusChanged(true);
        assertEquals("WindowFocusAudioFocusListener", audio.getLastAudioFocusRequest().listener.getClass().getSimpleName());
    }

    @Test
    public void keepMusicOfPlayerLeavesTheFocusAlone() {
        // Set before start so the flag already holds when the game first resumes.
        MIDlet.keepMusicOfPlayer = true;
        startGame();
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        audio.setIsMusicActive(true);
        controller.pause().resume();
        controller.get().onWindowFocusChanged(true);
        // Neither resuming nor gaining window focus asked for focus.
        assertNull(audio.getLastAudioFocusRequest());
    }

    @Test
    public void theApkSummaryCountsTheInstalledFile() throws Exception {
        startGame();
        File apk = new File(app.getCacheDir(), "game.apk");
        // This writes a minimal zip with a 100-byte classes.dex and a 5-byte asset.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[100]);
            zip.putNextEntry(new ZipEntry("assets/a"));
            zip.write(new byte[5]);
        }
        // Pointing the package's sourceDir at the zip makes the inspector read this file as the
        // installed APK.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        // The expected 100 and 2 match the dex entry's size and the number of entries written.
        assertEquals("0|0|0|100|2|" + ActivityHolder.getDeviceInfo(), ApkInspector.getInstance().getSummary());
    }
}
