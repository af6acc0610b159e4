package javax.microedition.b;

import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Multi-pointer handler. Its arrays are indexed by pointer id and hold the last position and a
 * state per pointer: 1 up, 0 down, 2 moved.
 */
final class h
        implements k
{

    private c aGo;
    private float[] aGt;
    private float[] aGu;
    private int[] aGv;
    private Method aGs;

    public h(c gamecanvas, Method method)
    {
        aGo = gamecanvas;
        aGs = method;
    }

    // Tells the canvas which pointer the following callback belongs to.
    private void gL(int pointerId)
    {
        try {
            // Failures are swallowed, so the callback that follows still runs for whichever
            // pointer was set before.
            aGs.invoke(aGo, new Object[]{Integer.valueOf(pointerId)});
            } catch (Exception e) {
            }
          }


    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        if (aGt == null)
        {
            // Sized from aFT on the first event, so pointer ids must stay below aFT.
            aGt = new float[c.aFT];
            aGu = new float[c.aFT];
            aGv = new int[c.aFT];
            for (int i = 0; i < c.aFT; i++)
            {
                aGt[i] = -1F;
                aGu[i] = -1F;
                aGv[i] = 1;
            }
        }
        int action = motionevent.getAction();
        // The pointer index is in bits 8 to 15, e.g. action 0x0105 gives index 1 and masked action
        // 5, a secondary down.
        int index = (action >> 8) & 0xff;
        int id = motionevent.getPointerId(index);
        int pointerCount = motionevent.getPointerCount();
        float x = motionevent.getX(index) / c.aFX - (float)c.adb;
        float y = motionevent.getY(index) / c.aFY - (float)c.adc;
        switch (action & 0xff)
        {
        default:
            break;

        case 0:
            gL(id);
            aGo.V((int)x, (int)y);
            aGt[id] = x;
            aGu[id] = y;
            aGv[id] = 0;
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
                    float otherX = motionevent.getX(other) / c.aFX - (float)c.adb;
                    float otherY = motionevent.getY(other) / c.aFY - (float)c.adc;
                    gL(otherId);
                    aGo.V((int)otherX, (int)otherY);
                    aGt[otherId] = otherX;
                    aGu[otherId] = otherY;
                    aGv[otherId] = 0;
                }

            }
            break;

        case 5:
            gL(id);
            aGo.V((int)x, (int)y);
            aGt[id] = x;
            aGu[id] = y;
            aGv[id] = 0;
            // Pointers already down are reported as moves with their current positions.
            for (int other = 0; other < pointerCount; other++)
            {
                if (other == index)
                {
                    continue;
                }
                int otherId = motionevent.getPointerId(other);
                float otherX = motionevent.getX(other) / c.aFX - (float)c.adb;
                float otherY = motionevent.getY(other) / c.aFY - (float)c.adc;
                gL(otherId);
                aGo.W((int)otherX, (int)otherY);
                aGt[otherId] = otherX;
                aGu[otherId] = otherY;
                aGv[otherId] = 2;
            }

            break;

        case 2:
            gL(id);
            aGo.W((int)x, (int)y);
            aGt[id] = x;
            aGu[id] = y;
            aGv[id] = 2;
            if (pointerCount > 1)
            {
                for (int other = 0; other < pointerCount; other++)
                {
                    if (other == index)
                    {
                        continue;
                    }
                    int otherId = motionevent.getPointerId(other);
                    float otherX = motionevent.getX(other) / c.aFX - (float)c.adb;
                    float otherY = motionevent.getY(other) / c.aFY - (float)c.adc;
                    gL(otherId);
                    aGo.W((int)otherX, (int)otherY);
                    aGt[otherId] = otherX;
                    aGu[otherId] = otherY;
                    aGv[otherId] = 2;
                }

            }
            break;

        case 1:
            gL(id);
            if (aGo.aGf)
            {
                // The release reports the stored position, not the up event's, or -1,-1 when the
                // canvas lacks focus.
                aGo.U((int)aGt[id], (int)aGu[id]);
            } else
            {
                aGo.U(-1, -1);
            }
            aGv[id] = 1;
            if (pointerCount > 1)
            {
                // Releases every pointer that is still down.
                for (int other = 0; other < c.aFT; other++)
                {
                    if (other == id || aGv[other] == 1)
                    {
                        continue;
                    }
                    gL(other);
                    if (aGo.aGf)
                    {
                        aGo.U((int)aGt[other], (int)aGu[other]);
                    } else
                    {
                        aGo.U(-1, -1);
                    }
                    aGv[other] = 1;
                }

            }
            break;

        case 6:
            gL(id);
            if (aGo.aGf)
            {
                aGo.U((int)aGt[id], (int)aGu[id]);
            } else
            {
                aGo.U(-1, -1);
            }
            aGv[id] = 1;
            // The remaining pointers, the releasing one excluded, are reported as moves with their
            // current positions.
            for (int other = 0; other < pointerCount; other++)
            {
                if (other == index)
                {
                    continue;
                }
                int otherId = motionevent.getPointerId(other);
                float otherX = motionevent.getX(other) / c.aFX - (float)c.adb;
                float otherY = motionevent.getY(other) / c.aFY - (float)c.adc;
                gL(otherId);
                aGo.W((int)otherX, (int)otherY);
                aGt[otherId] = otherX;
                aGu[otherId] = otherY;
                aGv[otherId] = 2;
            }

            break;
        }
        return true;
    }
}
