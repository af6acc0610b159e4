/*
 * Plain data with no methods: both package-visible fields start null, and other classes set and
 * clear them directly.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.app.Dialog;

/**
 * Holds a dialog while it shows and the controller that handles it. CancelListener reports a cancel
 * through the controller; DismissRunnable closes the dialog and clears it here.
 */
final class DialogHolder {
    DialogController controller;
    Dialog dialog;
}
