package javax.microedition.b;

import android.view.KeyEvent;

/**
 * Key handler for SDK 5 and later. Key mapping and consumption match e.
 */
final class g
        implements j
{
    private c aGo;

    private g(c gamecanvas)
    {
        aGo = gamecanvas;
    }

    g(c gameCanvas, byte byte0)
    {
        this(gameCanvas);
    }

    @Override
    public final boolean a(KeyEvent keyevent)
    {
        int keyCode = keyevent.getKeyCode();
        boolean ret = true;

        if (keyCode == 82)
        {
            int action = keyevent.getAction();
            if (action == 0)
            {
                // Tracking the menu down lets the platform report a long press for it.
                keyevent.startTracking();
                if (keyevent.getRepeatCount() == 0)
                {
                    aGo.aP(c.aGl);
                }
                else
                {
                    int repeatedKey = c.aGl;
                }
            }
            else if (action == 1)
            {
                aGo.aQ(c.aGl);
            }
        }
        else if (keyCode == 4)
        {
            int action = keyevent.getAction();
            if (action == 0)
            {
                if (keyevent.getRepeatCount() == 0)
                {
                    aGo.aP(c.aGk);
                }
                else
                {
                    int repeatedKey = c.aGk;
                }
            }
            else if (action == 1)
            {
                aGo.aQ(c.aGk);
            }
        }
        else
        {
            // When aGm is off, other keys are not reported but still return false.
            if (c.aGm)
            {
                int action = keyevent.getAction();
                if (action == 0)
                {
                    if (keyevent.getRepeatCount() == 0)
                    {
                        aGo.aP(keyCode);
                    }
                }
                else if (action == 1)
                {
                    aGo.aQ(keyCode);
                }
            }
            // Other keys are passed on to the system as well.
            ret = false;
        }
        return ret;
    }
}
