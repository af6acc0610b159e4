package javax.microedition.b;

import android.view.MotionEvent;

/**
 * Implemented by the touch handlers the canvas picks in uW: f (one pointer), h and i (several).
 */
interface k
{
    boolean onTouchEvent(MotionEvent motionevent);
}
