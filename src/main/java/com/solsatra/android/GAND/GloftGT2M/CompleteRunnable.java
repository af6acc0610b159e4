/*
 * When run, builds an alert from GameSetup's shared static activity and texts plus the LoadResult
 * kept at construction, then shows it; GameSetup.activity must be set by then.
 */
package com.solsatra.android.GAND.GloftGT2M;

import javax.microedition.lcdui.TrackedAlertDialog;

/**
 * Tells the player how GameSetup's job ended: its title, its message with the success or failure
 * line, and one button that closes the dialog.
 */
final class CompleteRunnable implements Runnable {
    private LoadResult result;

    CompleteRunnable(GameSetup setup, LoadResult result) {
        this.result = result;
    }

    @Override
    public final void run() {
        // The success flag picks which of the two strings becomes the message's last line.
        String status = GameSetup.activity.getString(this.result.success ? R.string.exit_message_success : R.string.exit_message_failure);
        TrackedAlertDialog dialog = new TrackedAlertDialog(GameSetup.activity);
        dialog.setTitle(GameSetup.titleText);
        dialog.setMessage(GameSetup.messageText + "\n" + status);
        // A null listener, so pressing the button just closes the dialog.
        dialog.setButton(TrackedAlertDialog.BUTTON_POSITIVE, GameSetup.buttonText, (android.content.DialogInterface.OnClickListener) null);
        dialog.show();
    }
}
