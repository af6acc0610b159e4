/*
 * Drives the dialogs the game raises over its running activity. One is the warning shown by
 * ActivityMessage, whose button finishes the game, kills the process and starts
 * ActivityClearAllTasks to empty the task. The other is the fatal dialog from
 * ActivityHolder.showExitDialog, which ends the app from its button or from the back key. Each
 * test starts the game through GameHost and first clears Robolectric's list of killed processes,
 * because wasKilled would otherwise still report a kill from an earlier test.
 */
package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.solsatra.android.GAND.GloftGT2M.S800x480.GameHost;
import com.solsatra.android.GAND.GloftGT2M.S800x480.GloftGT2M;
import com.solsatra.android.wrapper.ActivityHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The warning with its restart, and the fatal exit dialog, over the running game. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RestartTest {
    private ActivityController<GloftGT2M> controller;
    private GloftGT2M game;

    @Before
    public void startGame() {
        ShadowProcess.clearKilledProcesses();
        controller = GameHost.startGame();
        game = controller.get();
    }

    @After
    public void endGame() {
        GameHost.close(controller);
    }

    private static void idle() {
        // Runs the main looper's queued messages, so the work that a click posts has happened
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityMessage warn(String orientation) {
        // Builds ActivityMessage as an intent from the game would start it; the warning text and
        // the orientation word travel as extras.
        Intent intent = new Intent(game, ActivityMessage.class)
                .putExtra("warning_message", "Storage is full.")
                .putExtra("orientation", orientation);
        return Robolectric.buildActivity(ActivityMessage.class, intent).setup().get();
    }

    @Test
    public void theWarningsButtonRestartsTheApp() {
        warn("landscape");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Storage is full.", shadowOf(dialog).getMessage().toString());

        // A click and then an idle let the restart run to its end: finish, kill and the start of
        // the clearing activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent clear = shadowOf(game).getNextStartedActivity();
        assertEquals(ActivityClearAllTasks.class.getName(), clear.getComponent().getClassName());
        // CLEAR_TASK only takes effect together with NEW_TASK, so the two come as a pair; the
        // third flag keeps the clearing activity out of the recents list.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, clear.getFlags());
        // ActivityClearAllTasks is already finishing right after create, so it leaves nothing
        // behind in the task it cleared.
        assertTrue(Robolectric.buildActivity(ActivityClearAllTasks.class, clear).create().get().isFinishing());
    }

    @Test
    public void theWarningTakesItsOrientationAndKeepsKeysAway() {
        ActivityMessage message = warn("portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, message.getRequestedOrientation());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A full back press, down then up, is dispatched; the dialog still showing afterwards
        // proves that it swallows back.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(dialog.isShowing());
        // "landscape" maps to sensor landscape, which allows either landscape direction, not to
        // one fixed landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, warn("landscape").getRequestedOrientation());
    }

    @Test
    public void theFatalDialogEndsTheAppFromItsButton() {
        ActivityHolder.showExitDialog("The game cannot go on.");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The game cannot go on.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void onTheFatalDialogOnlyBackEndsTheApp() {
        ActivityHolder.showExitDialog("The game cannot go on.");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Menu does nothing on the fatal dialog, while back kills the process on its down event
        // alone, with no up needed.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
