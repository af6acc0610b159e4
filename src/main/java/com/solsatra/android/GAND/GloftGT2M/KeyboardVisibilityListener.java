/*
 * Layout listener that decides whether the soft keyboard is open by comparing the window's visible
 * height with the root view's height, recording the result on the activity and hiding the cursor
 * view while it is open.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  private InGameBrowserActivity activity;
  private View rootView;

  KeyboardVisibilityListener(InGameBrowserActivity activity, View view)
  {
    this.activity = activity;
    rootView = view;
  }

  public final void onGlobalLayout()
  {
    Rect rect = new Rect();
    this.rootView.getWindowVisibleDisplayFrame(rect);
    int visibleHeight = rect.bottom - rect.top;
    int height = this.rootView.getHeight();
    // For example, a 1920 px view with 1000 px visible gives a ratio of about 0.52, read as
    // keyboard shown.
    double ratio = height == 0 ? 0.0D : (double) visibleHeight / height;

    // The keyboard counts as shown once the visible area is 80% of the view or less.
    boolean keyboardHidden = ratio > 0.8D;

    // A zero-height view, as before the first layout, counts as keyboard hidden, so the cursor
    // stays visible.
    if (height == 0) {
      keyboardHidden = true;
    }

    if (!keyboardHidden) {
      activity.keyboardVisible = true;
      activity.cursorView.setVisibility(View.INVISIBLE);
    } else {
      activity.keyboardVisible = false;
      activity.cursorView.setVisibility(View.VISIBLE);
    }
  }
}
