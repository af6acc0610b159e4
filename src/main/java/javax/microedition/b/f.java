package javax.microedition.b;

import android.view.MotionEvent;

/**
 * Single-pointer handler. Positions are mapped to game space, e.g. x = 300 with aFX = 2 and adb =
 * 50 gives 100.
 */
final class f
        implements k
{
    private c aGo;
    private float aGp;
    private float aGq;
    private int aGr;

    private f(c gamecanvas)
    {
        aGo = gamecanvas;
        aGp = -1.0F;
        aGq = -1.0F;
        aGr = -1;
    }

    f(c gameCanvas, byte byte0)
    {
        this(gameCanvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        float x = motionevent.getX() / c.aFX - c.adb;
        float y = motionevent.getY() / c.aFY - c.adc;
        aGr = motionevent.getAction();
        switch (aGr)
        {
        case 0:
            aGo.V((int) x, (int) y);
            aGp = x;
            aGq = y;
            break;

        case 2:
            aGp = x;
            aGq = y;
            aGo.W((int) x, (int) y);
            break;

        // The release reports the last down or move position, not the up event's, or -1,-1 when
        // the canvas lacks focus.
        case 1:
            if (aGo.aGf)
            {
                aGo.U((int) aGp, (int) aGq);
                break;
            } else
            {
                aGo.U(-1, -1);
            }
            break;
        }
        // Other actions are ignored but still consumed.
        return true;
    }
}
