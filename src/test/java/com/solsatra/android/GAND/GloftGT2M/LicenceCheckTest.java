/*
 * Runs the licence check against an installed APK whose code does not match and asserts that the
 * game is shut down completely. The test starts the game through GameHost and points the package
 * manager's sourceDir at a small zip it writes. It then runs LicenseCheckRunnable on its own
 * thread and waits for it. Before the assertions it idles the main looper, so the work the check
 * left for the main thread has run.
 */
package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.solsatra.android.GAND.GloftGT2M.S800x480.GameHost;
import com.solsatra.android.GAND.GloftGT2M.S800x480.GloftGT2M;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LicenceCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<GloftGT2M> game;

    @After
    public void closeGame() {
        // Closing the game and clearing the static MIDlet.exiting flag keeps this shutdown from
        // leaking into later tests in the same JVM.
        GameHost.close(game);
        MIDlet.exiting = false;
    }

    /**
     * The installed APK holds code the build's stored size does not match (there is none: the
     * property is not supplied), so the check closes the game: every activity finishes (vx), Nt
     * is started to close the task, and the process ends (vA).
     */
    @Test
    public void aFailedCheckClosesTheGame() throws Exception {
        game = GameHost.startGame();
        File apk = folder.newFile("installed.apk");
        // A zip with a single classes.dex entry of 1000 zero bytes serves as the installed APK.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[1000]);
        }
        // Setting sourceDir makes the check read the test's zip in place of the installed package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(StartTest.PKG).applicationInfo.sourceDir = apk.getPath();

        Thread check = new Thread(new LicenseCheckRunnable(Pt.getInstance()));
        check.start();
        // The check first sleeps 50 to 130 s; NativeUtils.sp ends that sleep when the thread is
        // interrupted, which the test does instead of waiting.
        check.interrupt();
        // Waits at most 10 s; the next assertion fails if the thread is still running.
        check.join(10000);
        assertFalse(check.isAlive());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MIDlet.exiting);
        assertTrue(game.get().isFinishing());
        Intent exit = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Nt.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("res5123", false));
        // The exit intent must open a new, cleared task that is kept out of the recents list.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,
                exit.getFlags());
        // Created with that intent, Nt finishes at once.
        assertTrue(Robolectric.buildActivity(Nt.class, exit).create().get().isFinishing());
        // ShadowProcess records the kill of this process id without ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
