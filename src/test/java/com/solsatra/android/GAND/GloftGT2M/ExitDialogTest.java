/*
 * Builds a GameSetup on the running game activity and drives its progress dialog with synthetic
 * key events and button clicks. Back on the progress dialog opens an exit question. No returns to
 * the progress dialog; Yes sets ExitFlags.exitRequested and closes it. notifyComplete replaces the
 * progress dialog with a result dialog unless exit was already chosen. Each step that queues work
 * idles the main looper before asserting, and the statics are reset before each test and the
 * dialogs dismissed after it.
 */
package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.solsatra.android.GAND.GloftGT2M.S800x480.GameHost;
import com.solsatra.android.GAND.GloftGT2M.S800x480.GloftGT2M;
import com.solsatra.android.wrapper.DialogStack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** GameSetup's progress dialog and its exit question, on the running game activity. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ExitDialogTest {
    private ActivityController<GloftGT2M> controller;
    private GloftGT2M game;

    @Before
    public void startGame() {
        // The static state the dialogs read is reset to fixed start values before the activity
        // starts, so no test depends on what an earlier one set; minKeyDelay is the value one test
        // changes.
        ExitFlags.exitRequested = false;
        GameSetup.paused = false;
        ExitConfirmDialog.exitDialogShown = false;
        Platform.platformType = 0;
        ExitConfirmDialog.minKeyDelay = 1000L;
        controller = GameHost.startGame();
        game = controller.get();
    }

    @After
    public void closeAll() {
        // Every dialog the test showed is dismissed before the activity closes, so none is still
        // showing when it goes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        GameHost.close(controller);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including those posted by key and click
        // handlers, so the assertions that follow see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back pressed on the dialog: down and up, as the window delivers them. */
    private static void back(Dialog dialog) {
        // Both halves are sent because the question reacts on the up event; the down event alone
        // leaves it open, as backOnTheQuestionCountsOnlyAfterTheDelay shows.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private AlertDialog exitQuestion(ExitConfirmDialog progress) {
        back(progress);
        // Reads the latest AlertDialog, so if Back opened no question, the dialog that was latest
        // before comes back instead.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        // The question text is a custom title view, not a plain title, so it is read from the
        // TextView the shadow returns.
        return ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString();
    }

    private static void click(AlertDialog dialog, int which) {
        // performClick runs the button's listener directly, and idling then lets anything it
        // posted run.
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void theProgressDialogAsksOnBackAndNoLetsTheGameGoOn() {
        GameSetup setup = new GameSetup(game, true);
        ExitConfirmDialog progress = setup.progressDialog;
        assertTrue(progress.isShowing());
        // Showing the progress dialog also sets Platform.dialogShowing and puts the dialog on top
        // of DialogStack.
        assertTrue(Platform.dialogShowing);
        assertEquals(game.getString(R.string.MESSAGE_INSTALL_FORCED_PROGRESS), ((TextView) progress.findViewById(R.id.message)).getText().toString());
        assertTrue(DialogStack.isCurrentDialog(progress));

        AlertDialog exit = exitQuestion(progress);
        assertTrue(exit.isShowing());
        assertEquals("Do you want to exit the game?", title(exit));
        assertEquals("Yes", exit.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // While the question shows, it sits above the progress dialog in DialogStack.
        assertTrue(DialogStack.isCurrentDialog(exit));

        // No dismisses only the question: the progress dialog stays, no exit is requested, the
        // activity keeps running and DialogStack's top returns to the progress dialog.
        click(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertTrue(progress.isShowing());
        assertFalse(ExitFlags.exitRequested);
        assertFalse(game.isFinishing());
        assertTrue(DialogStack.isCurrentDialog(progress));
    }

    @Test
    public void yesRequestsTheExitAndClosesTheProgressDialog() {
        GameSetup setup = new GameSetup(game, true);
        ExitConfirmDialog progress = setup.progressDialog;
        // Yes is the neutral button, not the positive one.
        click(exitQuestion(progress), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(ExitFlags.exitRequested);
        // Choosing exit also pauses setup, and Platform.dialogShowing is cleared as the progress
        // dialog goes.
        assertTrue(GameSetup.paused);
        assertFalse(progress.isShowing());
        assertFalse(Platform.dialogShowing);
    }

    @Test
    public void backOnTheQuestionCountsOnlyAfterTheDelay() {
        ExitConfirmDialog progress = new GameSetup(game, true).progressDialog;
        AlertDialog exit = exitQuestion(progress);
        // a second Back on the progress dialog opens no second question
        back(progress);
        // assertSame shows the latest alert is still the first question, so no second one was
        // created.
        assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());

        // the clock is the real one: a delay that has not passed, then one that has
        ExitConfirmDialog.minKeyDelay = Long.MAX_VALUE;
        // With the delay at Long.MAX_VALUE no elapsed time can exceed it, so the whole Back press
        // is ignored and the question stays.
        back(exit);
        assertTrue(exit.isShowing());
        // At 0 any elapsed time passes, yet the down event alone still leaves the question
        // showing; it closes only on the up event.
        ExitConfirmDialog.minKeyDelay = 0;
        exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exit.isShowing());
        exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // Back on the question acts like No: exitDialogShown is cleared, the progress dialog stays
        // and no exit is requested.
        assertFalse(exit.isShowing());
        assertFalse(ExitConfirmDialog.exitDialogShown);
        assertTrue(progress.isShowing());
        assertFalse(ExitFlags.exitRequested);
    }

    @Test
    public void pptvPlatformsGetTheirOwnQuestion() {
        ExitConfirmDialog progress = new GameSetup(game, true).progressDialog;
        // Types 2, 3 and 5 share one message string. Each pass closes its question with No, since
        // a second Back while a question shows opens no new one.
        for (int type : new int[] {2, 3, 5}) {
            Platform.platformType = type;
            AlertDialog exit = exitQuestion(progress);
            assertEquals("type " + type, game.getString(R.string.str_exit_message_pptv), title(exit));
            click(exit, AlertDialog.BUTTON_NEGATIVE);
        }
    }

    @Test
    public void notifyCompleteClosesTheProgressAndShowsTheResult() {
        GameSetup setup = new GameSetup(game, true);
        ExitConfirmDialog progress = setup.progressDialog;
        // ExitFlags.running is true while setup runs and is cleared by notifyComplete.
        assertTrue(ExitFlags.running);
        // LoadResult(true) leads to the installed-update message, and idle runs anything
        // notifyComplete queued before the checks.
        setup.notifyComplete(new LoadResult(true));
        idle();
        assertFalse(ExitFlags.running);
        assertFalse(progress.isShowing());
        // The progressDialog field is set to null, not just dismissed, once the result arrives.
        assertNull(setup.progressDialog);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(result.isShowing());
        assertEquals("Update", shadowOf(result).getTitle().toString());
        assertEquals("Setup has ended.\nThe update was installed.", shadowOf(result).getMessage().toString());
        click(result, AlertDialog.BUTTON_POSITIVE);
        assertFalse(result.isShowing());
    }

    @Test
    public void notifyCompleteAfterYesShowsNoResult() {
        GameSetup setup = new GameSetup(game, true);
        AlertDialog exit = exitQuestion(setup.progressDialog);
        click(exit, AlertDialog.BUTTON_NEUTRAL);
        setup.notifyComplete(new LoadResult(false));
        idle();
        // After Yes, notifyComplete shows nothing new, because the latest alert is still the
        // question, but running is cleared all the same.
        assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ExitFlags.running);
    }
}
