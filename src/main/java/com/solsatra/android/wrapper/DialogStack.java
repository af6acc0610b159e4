/*
 * Tracks open dialogs in a static list in the order they were added, remembers a current dialog,
 * and keeps dialogInterrupt true while any tracked dialog of the three flagged types has
 * keepsGameFocus set. Every method that changes a dialog or its flag recomputes the interrupt from
 * the whole list before returning. checkInterrupt lets callers swap their result for true while
 * the interrupt is raised. Dialogs of other classes are stored and can become current, but they
 * never raise the interrupt.
 */
package com.solsatra.android.wrapper;

import android.app.Dialog;

import java.util.ArrayList;

public final class DialogStack {
    /**
     * Null until the first setDialogFlagAndMakeCurrent call, or until a removeDialog call that
     * leaves dialogs in the list.
     */
    private static Dialog currentDialog;
    /**
     * Raw list matched with equals, so a dialog added twice is stored twice, and remove drops only
     * its first occurrence.
     */
    private static ArrayList dialogs;
    public static boolean dialogInterrupt;

    static {
        DialogStack.dialogs = new ArrayList();
    }

    /**
     * Returns true whenever the interrupt is raised; otherwise b passes through unchanged.
     */
    public static boolean checkInterrupt(final boolean b) {
        if (DialogStack.dialogInterrupt) {
            new StringBuilder("Dialog interrupt: ").append(DialogStack.dialogInterrupt);
            return true;
        }
        return b;
    }

    public static void addDialog(final Dialog dialog) {
        DialogStack.dialogs.add(dialog);
        updateInterruptState();
    }

    /**
     * The dialog must already have been added, because indexOf gives -1 otherwise and the get
     * throws. Only the three flagged types take flag, but any dialog still becomes current.
     */
    public static void setDialogFlagAndMakeCurrent(final Dialog dialog, final Boolean flag) {
        final Dialog currentDialog = (Dialog) DialogStack.dialogs.get(DialogStack.dialogs.indexOf(dialog));
        if (currentDialog instanceof javax.microedition.lcdui.TrackedDialog) {
            ((javax.microedition.lcdui.TrackedDialog) currentDialog).keepsGameFocus = flag;
        }
        if (currentDialog instanceof javax.microedition.lcdui.TrackedProgressDialog) {
            ((javax.microedition.lcdui.TrackedProgressDialog) currentDialog).keepsGameFocus = flag;
        }
        if (currentDialog instanceof javax.microedition.lcdui.TrackedAlertDialog) {
            ((javax.microedition.lcdui.TrackedAlertDialog) currentDialog).keepsGameFocus = flag;
        }
        DialogStack.currentDialog = dialog;
        updateInterruptState();
    }

    /**
     * The last dialog in the list becomes current. When the list empties, currentDialog is not
     * changed.
     */
    public static void removeDialog(final Dialog dialog) {
        DialogStack.dialogs.remove(dialog);
        updateInterruptState();
        if (DialogStack.dialogs.size() > 0) {
            DialogStack.currentDialog = (Dialog) DialogStack.dialogs.get(DialogStack.dialogs.size() - 1);
        }
    }

    /**
     * Unlike setDialogFlagAndMakeCurrent, a dialog that is not in the list is ignored here and the
     * current dialog is left as it is.
     */
    public static void setDialogFlag(final Dialog dialog, final Boolean flag) {
        final int index = DialogStack.dialogs.indexOf(dialog);
        if (index >= 0) {
            final Dialog dialog2 = (Dialog) DialogStack.dialogs.get(index);
            if (dialog2 instanceof javax.microedition.lcdui.TrackedDialog) {
                ((javax.microedition.lcdui.TrackedDialog) dialog2).keepsGameFocus = flag;
            }
            if (dialog2 instanceof javax.microedition.lcdui.TrackedProgressDialog) {
                ((javax.microedition.lcdui.TrackedProgressDialog) dialog2).keepsGameFocus = flag;
            }
            if (dialog2 instanceof javax.microedition.lcdui.TrackedAlertDialog) {
                ((javax.microedition.lcdui.TrackedAlertDialog) dialog2).keepsGameFocus = flag;
            }
        }
        updateInterruptState();
    }

    public static boolean isCurrentDialog(final Dialog dialog) {
        // Matches with equals against the dialog last made current by setDialogFlagAndMakeCurrent
        // or removeDialog.
        if (DialogStack.currentDialog.equals(dialog)) {
            new StringBuilder("is Current Dialog ").append(dialog);
            return true;
        }
        return false;
    }

    // The interrupt is raised while any open dialog has its flag set
    private static void updateInterruptState() {
        // Resetting first and then OR-ing each flag means that removing the last flagged dialog
        // clears the interrupt. E.g. flags [false, true] give true; after the second dialog is
        // removed, they give false.
        DialogStack.dialogInterrupt = false;
        for (int i = 0; i < DialogStack.dialogs.size(); ++i) {
            final Dialog dialog = (Dialog) DialogStack.dialogs.get(i);
            if (dialog instanceof javax.microedition.lcdui.TrackedDialog) {
                DialogStack.dialogInterrupt |= ((javax.microedition.lcdui.TrackedDialog) dialog).keepsGameFocus;
            }
            if (dialog instanceof javax.microedition.lcdui.TrackedProgressDialog) {
                DialogStack.dialogInterrupt |= ((javax.microedition.lcdui.TrackedProgressDialog) dialog).keepsGameFocus;
            }
            if (dialog instanceof javax.microedition.lcdui.TrackedAlertDialog) {
                DialogStack.dialogInterrupt |= ((javax.microedition.lcdui.TrackedAlertDialog) dialog).keepsGameFocus;
            }
        }
    }
}
