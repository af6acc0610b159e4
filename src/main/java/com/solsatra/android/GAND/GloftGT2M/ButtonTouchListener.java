/*
 * Tints an ImageButton dark while it is pressed and quits the IGPFreemiumActivity when the finger
 * is lifted inside the button's bounds.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class ButtonTouchListener
implements View.OnTouchListener
{
  private IGPFreemiumActivity activity;

  ButtonTouchListener(IGPFreemiumActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onTouch(View view, MotionEvent motionEvent)
  {
    // Only down, move and up are reported as handled; any other action returns false so the view
    // can still process it.
    boolean handled = true;
    float x = motionEvent.getX();
    float y = motionEvent.getY();
    switch (motionEvent.getAction())
    {
    default:
      handled = false;
      break;
    case MotionEvent.ACTION_DOWN:
    	((ImageButton)view).setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
      break;
    case MotionEvent.ACTION_MOVE:
    	 // Sliding outside the view clears the tint (alpha 0), so a release there looks cancelled;
    	 // moving back inside darkens the button again.
    	 if ((x < 0.0F) || (x > view.getWidth()) || (y < 0.0F) || (y > view.getHeight())) {
    			 ((ImageButton)view).setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
         break;
       }
    	 ((ImageButton)view).setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    	 break;
    case MotionEvent.ACTION_UP:
      // Bounds use the event's view-local coordinates: on a 100x50 button, a release at x=120 only
      // clears the tint and does not quit.
      if ((x < 0.0F) || (x > view.getWidth()) || (y < 0.0F) || (y > view.getHeight())) {
    	  ((ImageButton)view).setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        break;
      }
      activity.quit();
      break;
    }
    return handled;
  }
}
