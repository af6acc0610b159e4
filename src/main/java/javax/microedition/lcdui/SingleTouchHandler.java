/*
 * Turns single-pointer motion events into the canvas's press, drag and release calls, and ignores
 * any second finger. lastX and lastY carry the most recent down or move position from one event to
 * the next, so the release can report it.
 */
package javax.microedition.lcdui;

import android.view.MotionEvent;

/**
 * Single-pointer handler. Positions are mapped to game space, e.g. x = 300 with scaleX = 2 and adb =
 * 50 gives 100.
 */
final class SingleTouchHandler
        implements TouchHandler
{
    private Canvas canvas;
    private float lastX;
    private float lastY;
    private int lastAction;

    /**
     * -1 marks no position and no action yet; a focused release that comes before any down reports
     * -1,-1.
     */
    private SingleTouchHandler(Canvas gamecanvas)
    {
        canvas = gamecanvas;
        lastX = -1.0F;
        lastY = -1.0F;
        lastAction = -1;
    }

    SingleTouchHandler(Canvas gameCanvas, byte byte0)
    {
        this(gameCanvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        // Called without a pointer index, these read the event's first pointer.
        float x = motionevent.getX() / Canvas.scaleX - Canvas.offsetX;
        float y = motionevent.getY() / Canvas.scaleY - Canvas.offsetY;
        lastAction = motionevent.getAction();
        // Actions are compared raw, so cancel and any secondary-finger down or up, with or without
        // index bits, match no case.
        switch (lastAction)
        {
        case 0:
            canvas.pointerPressed((int) x, (int) y);
            lastX = x;
            lastY = y;
            break;

        case 2:
            lastX = x;
            lastY = y;
            canvas.pointerDragged((int) x, (int) y);
            break;

        // The release reports the last down or move position, not the up event's, or -1,-1 when
        // the canvas lacks focus.
        case 1:
            if (canvas.windowFocused)
            {
                canvas.pointerReleased((int) lastX, (int) lastY);
                break;
            } else
            {
                canvas.pointerReleased(-1, -1);
            }
            break;
        }
        // Other actions are ignored but still consumed.
        return true;
    }
}
