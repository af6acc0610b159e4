/*
 * Turns Android multi-pointer motion events into press, drag and release calls on the canvas, one
 * call per pointer. Before each call it selects the pointer on the canvas through a reflected
 * method, so the canvas can tell which finger the coordinates belong to. Three arrays, created on
 * the first event, keep each pointer's last position in game space and whether it is up, down or
 * moving. Releases read their position from these arrays rather than from the event. Coordinates
 * are converted from view pixels by dividing by the canvas scale and subtracting the canvas
 * offset.
 */
package javax.microedition.lcdui;

import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Multi-pointer handler. Its arrays are indexed by pointer id and hold the last position and a
 * state per pointer: 1 up, 0 down, 2 moved.
 */
final class MultiTouchHandler
        implements TouchHandler
{

    private Canvas canvas;
    private float[] lastX;
    private float[] lastY;
    private int[] pointerState;
    /**
     * Invoked on the canvas with one Integer pointer id; it is supplied through the constructor
     * and never replaced.
     */
    private Method setPointerMethod;

    /**
     * The arrays are not built here but on the first touch event, from the value
     * Canvas.numPointers has at that moment.
     */
    public MultiTouchHandler(Canvas gamecanvas, Method method)
    {
        canvas = gamecanvas;
        setPointerMethod = method;
    }

    // Tells the canvas which pointer the following callback belongs to.
    private void selectPointer(int pointerId)
    {
        try {
            // Failures are swallowed, so the callback that follows still runs for whichever
            // pointer was set before.
            setPointerMethod.invoke(canvas, new Object[]{Integer.valueOf(pointerId)});
            } catch (Exception e) {
            }
          }


    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        if (lastX == null)
        {
            // Sized from numPointers on the first event, so pointer ids must stay below numPointers.
            lastX = new float[Canvas.numPointers];
            lastY = new float[Canvas.numPointers];
            pointerState = new int[Canvas.numPointers];
            // Every slot starts up (1) at -1,-1, so the release loop skips pointers that never
            // went down.
            for (int i = 0; i < Canvas.numPointers; i++)
            {
                lastX[i] = -1F;
                lastY[i] = -1F;
                pointerState[i] = 1;
            }
        }
        int action = motionevent.getAction();
        // The pointer index is in bits 8 to 15, e.g. action 0x0105 gives index 1 and masked action
        // 5, a secondary down.
        int index = (action >> 8) & 0xff;
        // The arrays are keyed by pointer id rather than by index, because an id stays with the
        // same finger while indices shift as fingers lift.
        int id = motionevent.getPointerId(index);
        int pointerCount = motionevent.getPointerCount();
        // Worked example: a raw x of 300 with scaleX 2 and offsetX 50 gives 300 / 2 - 50 = 100.
        // The float is truncated to int only when it is passed to the canvas.
        float x = motionevent.getX(index) / Canvas.scaleX - (float)Canvas.offsetX;
        float y = motionevent.getY(index) / Canvas.scaleY - (float)Canvas.offsetY;
        switch (action & 0xff)
        {
        // Cancel and any other action change nothing, yet the event is still reported as handled.
        default:
            break;

        // 0 is ACTION_DOWN, the first finger touching the screen.
        case 0:
            selectPointer(id);
            canvas.pointerPressed((int)x, (int)y);
            // A later release reports the position recorded here.
            lastX[id] = x;
            lastY[id] = y;
            pointerState[id] = 0;
            // The other pointers in the event are also reported as downs.
            if (pointerCount > 1)
            {
                for (int other = 0; other < pointerCount; other++)
                {
                    if (other == index)
                    {
                        continue;
                    }
                    int otherId = motionevent.getPointerId(other);
                    float otherX = motionevent.getX(other) / Canvas.scaleX - (float)Canvas.offsetX;
                    float otherY = motionevent.getY(other) / Canvas.scaleY - (float)Canvas.offsetY;
                    selectPointer(otherId);
                    canvas.pointerPressed((int)otherX, (int)otherY);
                    lastX[otherId] = otherX;
                    lastY[otherId] = otherY;
                    pointerState[otherId] = 0;
                }

            }
            break;

        // 5 is ACTION_POINTER_DOWN, a further finger joining; only that pointer is pressed.
        case 5:
            selectPointer(id);
            canvas.pointerPressed((int)x, (int)y);
            lastX[id] = x;
            lastY[id] = y;
            pointerState[id] = 0;
            // Pointers already down are reported as moves with their current positions.
            for (int other = 0; other < pointerCount; other++)
            {
                if (other == index)
                {
                    continue;
                }
                int otherId = motionevent.getPointerId(other);
                float otherX = motionevent.getX(other) / Canvas.scaleX - (float)Canvas.offsetX;
                float otherY = motionevent.getY(other) / Canvas.scaleY - (float)Canvas.offsetY;
                selectPointer(otherId);
                canvas.pointerDragged((int)otherX, (int)otherY);
                lastX[otherId] = otherX;
                lastY[otherId] = otherY;
                pointerState[otherId] = 2;
            }

            break;

        // 2 is ACTION_MOVE. Its action carries no index bits, so index is 0: the event's first
        // pointer is dragged here and the rest in the loop.
        case 2:
            selectPointer(id);
            canvas.pointerDragged((int)x, (int)y);
            lastX[id] = x;
            lastY[id] = y;
            pointerState[id] = 2;
            if (pointerCount > 1)
            {
                for (int other = 0; other < pointerCount; other++)
                {
                    if (other == index)
                    {
                        continue;
                    }
                    int otherId = motionevent.getPointerId(other);
                    float otherX = motionevent.getX(other) / Canvas.scaleX - (float)Canvas.offsetX;
                    float otherY = motionevent.getY(other) / Canvas.scaleY - (float)Canvas.offsetY;
                    selectPointer(otherId);
                    canvas.pointerDragged((int)otherX, (int)otherY);
                    lastX[otherId] = otherX;
                    lastY[otherId] = otherY;
                    pointerState[otherId] = 2;
                }

            }
            break;

        // 1 is ACTION_UP, the last finger leaving.
        case 1:
            selectPointer(id);
            if (canvas.windowFocused)
            {
                // The release reports the stored position, not the up event's, or -1,-1 when the
                // canvas lacks focus.
                canvas.pointerReleased((int)lastX[id], (int)lastY[id]);
            } else
            {
                canvas.pointerReleased(-1, -1);
            }
            pointerState[id] = 1;
            if (pointerCount > 1)
            {
                // Releases every pointer that is still down.
                for (int other = 0; other < Canvas.numPointers; other++)
                {
                    // The loop walks pointer ids straight from the state array, so a pointer whose
                    // own up was never seen is still released here.
                    if (other == id || pointerState[other] == 1)
                    {
                        continue;
                    }
                    selectPointer(other);
                    if (canvas.windowFocused)
                    {
                        canvas.pointerReleased((int)lastX[other], (int)lastY[other]);
                    } else
                    {
                        canvas.pointerReleased(-1, -1);
                    }
                    pointerState[other] = 1;
                }

            }
            break;

        // 6 is ACTION_POINTER_UP, one finger lifting while others stay; its release uses the
        // stored position.
        case 6:
            selectPointer(id);
            if (canvas.windowFocused)
            {
                canvas.pointerReleased((int)lastX[id], (int)lastY[id]);
            } else
            {
                canvas.pointerReleased(-1, -1);
            }
            pointerState[id] = 1;
            // The remaining pointers, the releasing one excluded, are reported as moves with their
            // current positions.
            for (int other = 0; other < pointerCount; other++)
            {
                if (other == index)
                {
                    continue;
                }
                int otherId = motionevent.getPointerId(other);
                float otherX = motionevent.getX(other) / Canvas.scaleX - (float)Canvas.offsetX;
                float otherY = motionevent.getY(other) / Canvas.scaleY - (float)Canvas.offsetY;
                selectPointer(otherId);
                canvas.pointerDragged((int)otherX, (int)otherY);
                lastX[otherId] = otherX;
                lastY[otherId] = otherY;
                pointerState[otherId] = 2;
            }

            break;
        }
        // Every touch event is reported as handled, whatever its action.
        return true;
    }
}
