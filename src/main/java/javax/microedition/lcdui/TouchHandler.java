/*
 * The contract for handling one motion event as canvas pointer calls; the return value tells
 * whether the event was handled.
 */
package javax.microedition.lcdui;

import android.view.MotionEvent;

/**
 * Implemented by the touch handlers the canvas picks in createTouchHandler: SingleTouchHandler (one pointer), MultiTouchHandler and FroyoMotionHandler (several).
 */
interface TouchHandler
{
    boolean onTouchEvent(MotionEvent motionevent);
}
