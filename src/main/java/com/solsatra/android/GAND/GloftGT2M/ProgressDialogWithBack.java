/*
 * Progress dialog that the back key does not close: pressing back shows a long toast in the
 * current language from IGPFreemiumActivity.backPressedTexts.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.Context;
import android.widget.Toast;

import com.solsatra.android.wrapper.ActivityHolder;

final class ProgressDialogWithBack extends javax.microedition.lcdui.TrackedProgressDialog
{
  private Toast toast = null;

  public ProgressDialogWithBack(IGPFreemiumActivity activity, Context context)
  {
    super(context);
  }

  public final void onBackPressed()
  {
    // The base class back handling is not called, so the dialog stays open; each press replaces
    // the stored toast, which onStop drops.
    toast = Toast.makeText(ActivityHolder.getContext(), ActivityHolder.getActivity().getString(IGPFreemiumActivity.backPressedTexts[IGPFreemiumActivity.language]), Toast.LENGTH_LONG);
    toast.setText(ActivityHolder.getActivity().getString(IGPFreemiumActivity.backPressedTexts[IGPFreemiumActivity.language]));
    toast.show();
  }

  public final void onStop()
  {
    super.onStop();
    toast = null;
  }
}
