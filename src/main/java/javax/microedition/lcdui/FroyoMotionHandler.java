/*
 * A TouchHandler built on masked multi-pointer actions. Every event is converted to canvas
 * coordinates, and each affected pointer is first selected through the canvas's
 * Pointer_SetCurrentPointer method and then reported to pointerPressed, pointerDragged or
 * pointerReleased. Per-slot arrays keep each pointer's last canvas position and state, so a
 * release can report where the pointer last was and a cancel can release every slot not already
 * up.
 */
package javax.microedition.lcdui;

import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Turns Android touch events into per-pointer down, move and up calls on the canvas. Each pointer
 * id below Canvas.numPointers indexes its own slot in the last-position and state arrays; higher ids are left
 * out.
 */
final class FroyoMotionHandler implements TouchHandler
{
  private Canvas canvas;
  /**
   * The subclass's Pointer_SetCurrentPointer(int), found by Canvas.createTouchHandler.
   */
  private Method setPointerMethod;
  /**
   * Last canvas position reported for each slot, or -1 until that pointer is first seen.
   */
  private float[] lastX;
  private float[] lastY;
  // Per pointer: 0 = down, 1 = up, 2 = moved
  private int[] pointerState;

  public FroyoMotionHandler(Canvas paramCanvas, Method paramMethod)
  {
    this.canvas = paramCanvas;
    this.setPointerMethod = paramMethod;
  }

  private void selectPointer(int pointerId)
  {
    try
    {
      // Any exception from the reflective call is dropped, so the pointer callback that follows
      // still runs.
      this.setPointerMethod.invoke(this.canvas, new Object[] { Integer.valueOf(pointerId) });
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Arrays are sized from Canvas.numPointers on the first event and never resized. Every
    // pointer starts up, at (-1, -1).
    if (this.lastX == null)
    {
      this.lastX = new float[Canvas.numPointers];
      this.lastY = new float[Canvas.numPointers];
      this.pointerState = new int[Canvas.numPointers];
      for (int i = 0; i < Canvas.numPointers; i++)
      {
        this.lastX[i] = -1.0F;
        this.lastY[i] = -1.0F;
        this.pointerState[i] = 1;
      }
    }
    // getActionMasked strips the pointer index bits, so a second finger going down arrives as 5
    // rather than as a combined value.
    int action = paramMotionEvent.getActionMasked();
    // actionIndex is the pointer's position within this event, while pointerId is the stable id
    // used as the slot index. The two differ once fingers lift out of order.
    int actionIndex = paramMotionEvent.getActionIndex();
    int pointerId = paramMotionEvent.getPointerId(actionIndex);
    int pointerCount = paramMotionEvent.getPointerCount();
    // Maps view pixels to canvas space by dividing by the scale and then subtracting the offset.
    // For example, raw x 300 with scaleX 1.5 and offsetX 20 gives 300 / 1.5 - 20 = 180.
    float x = paramMotionEvent.getX(actionIndex) / Canvas.scaleX - Canvas.offsetX;
    float y = paramMotionEvent.getY(actionIndex) / Canvas.scaleY - Canvas.offsetY;
    switch (action)
    {
    case 0: // ACTION_DOWN
      // Ids at or above numPointers get no callback and touch no slot, which keeps every array
      // index in range.
      if (pointerId < Canvas.numPointers)
      {
        // The pointer id goes to the reflective method before every onPointer* call, and every
        // branch keeps that order.
        selectPointer(pointerId);
        this.canvas.pointerPressed((int)x, (int)y);
        this.lastX[pointerId] = x;
        this.lastY[pointerId] = y;
        this.pointerState[pointerId] = 0;
      }
      // If an ACTION_DOWN carries more than one pointer, each other tracked pointer is pressed as
      // well.
      if (pointerCount > 1)
      {
        for (int i = 0; i < pointerCount; i++)
        {
          if ((i != actionIndex) && (paramMotionEvent.getPointerId(i) < Canvas.numPointers))
          {
            int otherId = paramMotionEvent.getPointerId(i);
            float otherX = paramMotionEvent.getX(i) / Canvas.scaleX - Canvas.offsetX;
            float otherY = paramMotionEvent.getY(i) / Canvas.scaleY - Canvas.offsetY;
            selectPointer(otherId);
            this.canvas.pointerPressed((int)otherX, (int)otherY);
            this.lastX[otherId] = otherX;
            this.lastY[otherId] = otherY;
            this.pointerState[otherId] = 0;
          }
        }
      }
      break;
    case 1: // ACTION_UP
      if (pointerId < Canvas.numPointers)
      {
        selectPointer(pointerId);
        // A focused canvas gets the last stored position rather than this event's, and an
        // unfocused one gets (-1, -1).
        if (this.canvas.windowFocused)
          this.canvas.pointerReleased((int)this.lastX[pointerId], (int)this.lastY[pointerId]);
        else
          this.canvas.pointerReleased(-1, -1);
        this.pointerState[pointerId] = 1;
      }
      if (pointerCount > 1)
      {
        // This loop walks the tracked slots, not the event's pointers, so each other slot not
        // already up is released once.
        for (int i = 0; i < Canvas.numPointers; i++)
        {
          if ((i != pointerId) && (this.pointerState[i] != 1))
          {
            selectPointer(i);
            if (this.canvas.windowFocused)
              this.canvas.pointerReleased((int)this.lastX[i], (int)this.lastY[i]);
            else
              this.canvas.pointerReleased(-1, -1);
            this.pointerState[i] = 1;
          }
        }
      }
      break;
    // A move's action index is 0, so the first pointer in the event is reported before the loop
    // covers the rest.
    case 2: // ACTION_MOVE
      if (pointerId < Canvas.numPointers)
      {
        selectPointer(pointerId);
        this.canvas.pointerDragged((int)x, (int)y);
        this.lastX[pointerId] = x;
        this.lastY[pointerId] = y;
        // State 2 means down and moving. The release loops treat only 1 as up.
        this.pointerState[pointerId] = 2;
      }
      if (pointerCount > 1)
      {
        for (int i = 0; i < pointerCount; i++)
        {
          if ((i != actionIndex) && (paramMotionEvent.getPointerId(i) < Canvas.numPointers))
          {
            int otherId = paramMotionEvent.getPointerId(i);
            float otherX = paramMotionEvent.getX(i) / Canvas.scaleX - Canvas.offsetX;
            float otherY = paramMotionEvent.getY(i) / Canvas.scaleY - Canvas.offsetY;
            selectPointer(otherId);
            this.canvas.pointerDragged((int)otherX, (int)otherY);
            this.lastX[otherId] = otherX;
            this.lastY[otherId] = otherY;
            this.pointerState[otherId] = 2;
          }
        }
      }
      break;
    case 3: // ACTION_CANCEL
      new StringBuilder("Canvas FroyoMotionHandler cancel ").append(pointerId).append(" numPointers:").append(pointerCount);
      // Unlike ACTION_UP, a cancel always reports (-1, -1), whatever the focus.
      if (pointerId < Canvas.numPointers)
      {
        selectPointer(pointerId);
        this.canvas.pointerReleased(-1, -1);
        this.pointerState[pointerId] = 1;
      }
      if (pointerCount > 1)
      {
        // Walks every slot and releases each one not already up, so after a cancel every tracked
        // slot is in state 1.
        for (int i = 0; i < Canvas.numPointers; i++)
        {
          if ((i != pointerId) && (this.pointerState[i] != 1))
          {
            selectPointer(i);
            this.canvas.pointerReleased(-1, -1);
            this.pointerState[i] = 1;
          }
        }
      }
      // Cancel is the only action that reports the event as not handled.
      return false;
    // For example, with id 0 down at (10, 10) and id 1 landing, id 1 gets pointerPressed and id 0
    // gets pointerDragged at its current position.
    case 5: // ACTION_POINTER_DOWN
      if (pointerId < Canvas.numPointers)
      {
        selectPointer(pointerId);
        this.canvas.pointerPressed((int)x, (int)y);
        this.lastX[pointerId] = x;
        this.lastY[pointerId] = y;
        this.pointerState[pointerId] = 0;
      }
      for (int i = 0; i < pointerCount; i++)
      {
        if ((i != actionIndex) && (paramMotionEvent.getPointerId(i) < Canvas.numPointers))
        {
          int otherId = paramMotionEvent.getPointerId(i);
          float otherX = paramMotionEvent.getX(i) / Canvas.scaleX - Canvas.offsetX;
          float otherY = paramMotionEvent.getY(i) / Canvas.scaleY - Canvas.offsetY;
          selectPointer(otherId);
          // On a second touch, pointers that were already down are reported as moves, not as new
          // downs.
          this.canvas.pointerDragged((int)otherX, (int)otherY);
          this.lastX[otherId] = otherX;
          this.lastY[otherId] = otherY;
          this.pointerState[otherId] = 2;
        }
      }
      break;
    // For example, lifting id 1 while id 0 stays down releases id 1 at its stored position and
    // sends id 0 a drag.
    case 6: // ACTION_POINTER_UP
      if (pointerId < Canvas.numPointers)
      {
        selectPointer(pointerId);
        if (this.canvas.windowFocused)
          this.canvas.pointerReleased((int)this.lastX[pointerId], (int)this.lastY[pointerId]);
        else
          this.canvas.pointerReleased(-1, -1);
        this.pointerState[pointerId] = 1;
      }
      for (int i = 0; i < pointerCount; i++)
      {
        if ((i != actionIndex) && (paramMotionEvent.getPointerId(i) < Canvas.numPointers))
        {
          int otherId = paramMotionEvent.getPointerId(i);
          float otherX = paramMotionEvent.getX(i) / Canvas.scaleX - Canvas.offsetX;
          float otherY = paramMotionEvent.getY(i) / Canvas.scaleY - Canvas.offsetY;
          selectPointer(otherId);
          // When one pointer lifts, the pointers still down get a move at their current position.
          this.canvas.pointerDragged((int)otherX, (int)otherY);
          this.lastX[otherId] = otherX;
          this.lastY[otherId] = otherY;
          this.pointerState[otherId] = 2;
        }
      }
      break;
    // Other actions, such as hover or outside events, produce no callback but are still reported
    // as handled.
    default:
      break;
    }
    return true;
  }
}
