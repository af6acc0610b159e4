package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.solsatra.android.wrapper.DialogStack;

import javax.microedition.b.q;
import javax.microedition.b.u;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** GameSetup's progress dialog and its exit question, on the running game activity. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ExitDialogTest {
    private ActivityController<BlankGame> controller;
    private BlankGame game;

    @Before
    public void startGame() {
        ExitFlags.exitRequested = false;
        GameSetup.paused = false;
        ExitConfirmDialog.exitDialogShown = false;
        Platform.platformType = 0;
        ExitConfirmDialog.minKeyDelay = 1000L;
        controller = Robolectric.buildActivity(BlankGame.class).setup();
        game = controller.get();
    }

    @After
    public void closeAll() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back pressed on the dialog: down and up, as the window delivers them. */
    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private AlertDialog exitQuestion(ExitConfirmDialog progress) {
        back(progress);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void theProgressDialogAsksOnBackAndNoLetsTheGameGoOn() {
        GameSetup setup = new GameSetup(game, true);
        ExitConfirmDialog progress = setup.listener;
        assertTrue(progress.isShowing());
        assertTrue(Platform.dialogShowing);
        assertEquals(game.getString(R.string.MESSAGE_INSTALL_FORCED_PROGRESS), ((TextView) progress.findViewById(R.id.message)).getText().toString());
        assertTrue(DialogStack.isCurrentDialog(progress));

        AlertDialog exit = exitQuestion(progress);
        assertTrue(exit.isShowing());
        assertEquals("Do you want to exit the game?", title(exit));
        assertEquals("Yes", exit.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertTrue(DialogStack.isCurrentDialog(exit));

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
        ExitConfirmDialog progress = setup.listener;
        click(exitQuestion(progress), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(ExitFlags.exitRequested);
        assertTrue(GameSetup.paused);
        assertFalse(progress.isShowing());
        assertFalse(Platform.dialogShowing);
    }

    @Test
    public void backOnTheQuestionCountsOnlyAfterTheDelay() {
        ExitConfirmDialog progress = new GameSetup(game, true).listener;
        AlertDialog exit = exitQuestion(progress);
        // a second Back on the progress dialog opens no second question
        back(progress);
        assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());

        // the clock is the real one: a delay that has not passed, then one that has
        ExitConfirmDialog.minKeyDelay = Long.MAX_VALUE;
        back(exit);
        assertTrue(exit.isShowing());
        ExitConfirmDialog.minKeyDelay = 0;
        exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exit.isShowing());
        exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(exit.isShowing());
        assertFalse(ExitConfirmDialog.exitDialogShown);
        assertTrue(progress.isShowing());
        assertFalse(ExitFlags.exitRequested);
    }

    @Test
    public void pptvPlatformsGetTheirOwnQuestion() {
        ExitConfirmDialog progress = new GameSetup(game, true).listener;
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
        ExitConfirmDialog progress = setup.listener;
        assertTrue(ExitFlags.running);
        setup.notifyComplete(new LoadResult(true));
        idle();
        assertFalse(ExitFlags.running);
        assertFalse(progress.isShowing());
        assertNull(setup.listener);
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
        AlertDialog exit = exitQuestion(setup.listener);
        click(exit, AlertDialog.BUTTON_NEUTRAL);
        setup.notifyComplete(new LoadResult(false));
        idle();
        assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ExitFlags.running);
    }

    @Test
    public void emptyTextsStayEmpty() {
        // The fallback reads the same string again, so an empty text has nothing to fall back on.
        game.blank = true;
        GameSetup setup = new GameSetup(game, true);
        assertEquals("", GameSetup.titleText);
        assertEquals("", GameSetup.messageText);
        assertEquals("", GameSetup.buttonText);
        assertTrue(GameSetup.ready);
        setup.notifyComplete(new LoadResult(false));
        idle();
        assertEquals("\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aFlaggedDialogKeepsTheGameFocusedUntilItGoes() {
        final boolean[] focus = new boolean[1];
        q screen = new q() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                focus[0] = hasFocus;
            }
        };
        u dialog = new u(game);
        dialog.aFO = true;
        dialog.show();
        screen.getView().onWindowFocusChanged(false);
        assertTrue(focus[0]);
        dialog.dismiss();
        screen.getView().onWindowFocusChanged(false);
        assertFalse(focus[0]);
    }

    @Test
    public void cancelAndDismissGoThroughTheController() {
        final int[] cancelled = new int[1];
        DialogHolder holder = new DialogHolder();
        DialogController controller = new DialogController();
        controller.dialogOwner = holder;
        controller.listener = new DialogController.Listener() {
            @Override
            public void onDialogCancelled() {
                cancelled[0]++;
            }
        };
        holder.controller = controller;
        holder.dialog = new Dialog(game);
        holder.dialog.setOnCancelListener(new CancelListener(holder));
        holder.dialog.show();
        holder.dialog.cancel();
        idle();
        assertEquals(1, cancelled[0]);

        Dialog dialog = holder.dialog;
        dialog.show();
        DismissRunnable dismiss = new DismissRunnable(controller);
        dismiss.run();
        assertFalse(dialog.isShowing());
        assertNull(holder.dialog);
        dismiss.run();
        assertEquals(1, cancelled[0]);
    }

    /** The game activity; with blank set, the texts GameSetup reads are empty. */
    public static class BlankGame extends StartTest.Game {
        boolean blank;
        private Resources blankResources;

        @Override
        public Resources getResources() {
            Resources resources = super.getResources();
            if (!blank) {
                return resources;
            }
            if (blankResources == null) {
                blankResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return getResourceEntryName(id).startsWith("exit_") ? "" : super.getString(id);
                    }
                };
            }
            return blankResources;
        }
    }
}
