/*
 * Turns Android key events into keyPressed and keyReleased calls on the canvas. Menu and back go
 * out under the canvas's own menu and back codes and return true, so the system never acts on
 * them. Any other key is passed with its raw Android code, only while Canvas.forwardKeys is set.
 * It always returns false, so the system handles it too. A held key yields one press, because
 * repeat downs are dropped, so each press pairs with at most one release.
 */
package javax.microedition.lcdui;

import android.view.KeyEvent;

/**
 * Key handler used below SDK 5. Back (4) and menu (82) are reported as backKeyCode and menuKeyCode and always
 * consumed. Action 0 is down and 1 is up.
 */
final class LegacyKeyHandler
        implements KeyHandler
{
    private Canvas canvas;

    private LegacyKeyHandler(Canvas gamecanvas)
    {
        canvas = gamecanvas;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    LegacyKeyHandler(Canvas gameCanvas, byte byte0)
    {
        this(gameCanvas);
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyevent)
    {
        int keyCode = keyevent.getKeyCode();
        // Starts as handled; only the branch for other keys clears it.
        boolean ret = true;

        // An action that is neither down nor up falls through both tests and is still consumed.
        if (keyCode == 82)
        {
            int action = keyevent.getAction();
            if (action == 0)
            {
                // Only the first down of a held key calls keyPressed. Repeats call nothing.
                if (keyevent.getRepeatCount() == 0)
                {
                    canvas.keyPressed(Canvas.menuKeyCode);
                }
            }
            else if (action == 1)
            {
                canvas.keyReleased(Canvas.menuKeyCode);
            }
        }
        else if (keyCode == 4)
        {
            int action = keyevent.getAction();
            if (action == 0)
            {
                if (keyevent.getRepeatCount() == 0)
                {
                    canvas.keyPressed(Canvas.backKeyCode);
                }
            }
            else if (action == 1)
            {
                canvas.keyReleased(Canvas.backKeyCode);
            }
        }
        else
        {
            // When forwardKeys is off, other keys are not reported but still return false.
            if (Canvas.forwardKeys)
            {
                int action = keyevent.getAction();
                if (action == 0)
                {
                    if (keyevent.getRepeatCount() == 0)
                    {
                        canvas.keyPressed(keyCode);
                    }
                }
                else if (action == 1)
                {
                    canvas.keyReleased(keyCode);
                }
            }
            // Other keys are passed on to the system as well.
            ret = false;
        }
        return ret;
    }
}
