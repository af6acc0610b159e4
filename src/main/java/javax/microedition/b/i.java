package javax.microedition.b;

import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Turns Android touch events into per-pointer down, move and up calls on the canvas. Each pointer
 * id below c.aFT indexes its own slot in the last-position and state arrays; higher ids are left
 * out.
 */
final class i implements k
{
  private c target;
  private Method invokeMethod;
  private float[] lastX;
  private float[] lastY;
  // Per pointer: 0 = down, 1 = up, 2 = moved
  private int[] pointerState;

  public i(c paramCanvas, Method paramMethod)
  {
    this.target = paramCanvas;
    this.invokeMethod = paramMethod;
  }

  private void resetPointer(int paramInt)
  {
    try
    {
      // Any exception from the reflective call is dropped, so the pointer callback that follows
      // still runs.
      this.invokeMethod.invoke(this.target, new Object[] { Integer.valueOf(paramInt) });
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
    // Arrays are sized from c.aFT on the first event and never resized. Every
    // pointer starts up, at (-1, -1).
    if (this.lastX == null)
    {
      this.lastX = new float[c.aFT];
      this.lastY = new float[c.aFT];
      this.pointerState = new int[c.aFT];
      for (int i = 0; i < c.aFT; i++)
      {
        this.lastX[i] = -1.0F;
        this.lastY[i] = -1.0F;
        this.pointerState[i] = 1;
      }
    }
    int action = paramMotionEvent.getActionMasked();
    int actionIndex = paramMotionEvent.getActionIndex();
    int pointerId = paramMotionEvent.getPointerId(actionIndex);
    int pointerCount = paramMotionEvent.getPointerCount();
    // Maps view pixels to canvas space by dividing by the scale and then subtracting the offset.
    // For example, raw x 300 with scaleX 1.5 and offsetX 20 gives 300 / 1.5 - 20 = 180.
    float x = paramMotionEvent.getX(actionIndex) / c.aFX - c.adb;
    float y = paramMotionEvent.getY(actionIndex) / c.aFY - c.adc;
    switch (action)
    {
    case 0: // ACTION_DOWN
      if (pointerId < c.aFT)
      {
        // The pointer id goes to the reflective method before every onPointer* call, and every
        // branch keeps that order.
        resetPointer(pointerId);
        this.target.V((int)x, (int)y);
        this.lastX[pointerId] = x;
        this.lastY[pointerId] = y;
        this.pointerState[pointerId] = 0;
      }
      if (pointerCount > 1)
      {
        for (int i = 0; i < pointerCount; i++)
        {
          if ((i != actionIndex) && (paramMotionEvent.getPointerId(i) < c.aFT))
          {
            int otherId = paramMotionEvent.getPointerId(i);
            float otherX = paramMotionEvent.getX(i) / c.aFX - c.adb;
            float otherY = paramMotionEvent.getY(i) / c.aFY - c.adc;
            resetPointer(otherId);
            this.target.V((int)otherX, (int)otherY);
            this.lastX[otherId] = otherX;
            this.lastY[otherId] = otherY;
            this.pointerState[otherId] = 0;
          }
        }
      }
      break;
    case 1: // ACTION_UP
      if (pointerId < c.aFT)
      {
        resetPointer(pointerId);
        // A focused canvas gets the last stored position rather than this event's, and an
        // unfocused one gets (-1, -1).
        if (this.target.aGf)
          this.target.U((int)this.lastX[pointerId], (int)this.lastY[pointerId]);
        else
          this.target.U(-1, -1);
        this.pointerState[pointerId] = 1;
      }
      if (pointerCount > 1)
      {
        // This loop walks the tracked slots, not the event's pointers, so each other slot not
        // already up is released once.
        for (int i = 0; i < c.aFT; i++)
        {
          if ((i != pointerId) && (this.pointerState[i] != 1))
          {
            resetPointer(i);
            if (this.target.aGf)
              this.target.U((int)this.lastX[i], (int)this.lastY[i]);
            else
              this.target.U(-1, -1);
            this.pointerState[i] = 1;
          }
        }
      }
      break;
    case 2: // ACTION_MOVE
      if (pointerId < c.aFT)
      {
        resetPointer(pointerId);
        this.target.W((int)x, (int)y);
        this.lastX[pointerId] = x;
        this.lastY[pointerId] = y;
        this.pointerState[pointerId] = 2;
      }
      if (pointerCount > 1)
      {
        for (int i = 0; i < pointerCount; i++)
        {
          if ((i != actionIndex) && (paramMotionEvent.getPointerId(i) < c.aFT))
          {
            int otherId = paramMotionEvent.getPointerId(i);
            float otherX = paramMotionEvent.getX(i) / c.aFX - c.adb;
            float otherY = paramMotionEvent.getY(i) / c.aFY - c.adc;
            resetPointer(otherId);
            this.target.W((int)otherX, (int)otherY);
            this.lastX[otherId] = otherX;
            this.lastY[otherId] = otherY;
            this.pointerState[otherId] = 2;
          }
        }
      }
      break;
    case 3: // ACTION_CANCEL
      new StringBuilder("Canvas FroyoMotionHandler cancel ").append(pointerId).append(" numPointers:").append(pointerCount);
      if (pointerId < c.aFT)
      {
        resetPointer(pointerId);
        this.target.U(-1, -1);
        this.pointerState[pointerId] = 1;
      }
      if (pointerCount > 1)
      {
        for (int i = 0; i < c.aFT; i++)
        {
          if ((i != pointerId) && (this.pointerState[i] != 1))
          {
            resetPointer(i);
            this.target.U(-1, -1);
            this.pointerState[i] = 1;
          }
        }
      }
      // Cancel is the only action that reports the event as not handled.
      return false;
    case 5: // ACTION_POINTER_DOWN
      if (pointerId < c.aFT)
      {
        resetPointer(pointerId);
        this.target.V((int)x, (int)y);
        this.lastX[pointerId] = x;
        this.lastY[pointerId] = y;
        this.pointerState[pointerId] = 0;
      }
      for (int i = 0; i < pointerCount; i++)
      {
        if ((i != actionIndex) && (paramMotionEvent.getPointerId(i) < c.aFT))
        {
          int otherId = paramMotionEvent.getPointerId(i);
          float otherX = paramMotionEvent.getX(i) / c.aFX - c.adb;
          float otherY = paramMotionEvent.getY(i) / c.aFY - c.adc;
          resetPointer(otherId);
          // On a second touch, pointers that were already down are reported as moves, not as new
          // downs.
          this.target.W((int)otherX, (int)otherY);
          this.lastX[otherId] = otherX;
          this.lastY[otherId] = otherY;
          this.pointerState[otherId] = 2;
        }
      }
      break;
    case 6: // ACTION_POINTER_UP
      if (pointerId < c.aFT)
      {
        resetPointer(pointerId);
        if (this.target.aGf)
          this.target.U((int)this.lastX[pointerId], (int)this.lastY[pointerId]);
        else
          this.target.U(-1, -1);
        this.pointerState[pointerId] = 1;
      }
      for (int i = 0; i < pointerCount; i++)
      {
        if ((i != actionIndex) && (paramMotionEvent.getPointerId(i) < c.aFT))
        {
          int otherId = paramMotionEvent.getPointerId(i);
          float otherX = paramMotionEvent.getX(i) / c.aFX - c.adb;
          float otherY = paramMotionEvent.getY(i) / c.aFY - c.adc;
          resetPointer(otherId);
          // When one pointer lifts, the pointers still down get a move at their current position.
          this.target.W((int)otherX, (int)otherY);
          this.lastX[otherId] = otherX;
          this.lastY[otherId] = otherY;
          this.pointerState[otherId] = 2;
        }
      }
      break;
    default:
      break;
    }
    return true;
  }
}
