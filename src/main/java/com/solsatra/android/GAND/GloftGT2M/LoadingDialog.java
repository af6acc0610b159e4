/*
 * A progress dialog for the in-game browser that stays open when the back key is pressed. The
 * first back press shows a long toast in the current language, and later presses do nothing until
 * the dialog stops. Stopping clears the toast reference, so the toast can appear again the next
 * time the dialog is shown.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.solsatra.android.wrapper.ActivityHolder;

final class LoadingDialog extends ProgressDialog {
    private Toast toast = null;

    public LoadingDialog(InGameBrowserActivity activity, Context context) {
        super(context);
    }

    @Override // android.app.ProgressDialog, android.app.Dialog
    public final void onBackPressed() {
        // super is never called, so back never dismisses the dialog.
        if (this.toast == null) {
            this.toast = Toast.makeText(ActivityHolder.getContext(), ActivityHolder.getActivity().getString(InGameBrowserActivity.toastIds[InGameBrowserActivity.languageIndex]), Toast.LENGTH_LONG);
            this.toast.setText(ActivityHolder.getActivity().getString(InGameBrowserActivity.toastIds[InGameBrowserActivity.languageIndex]));
            this.toast.show();
        }
    }

    @Override // android.app.ProgressDialog, android.app.Dialog
    public final void onStop() {
        super.onStop();
        this.toast = null;
    }
}
