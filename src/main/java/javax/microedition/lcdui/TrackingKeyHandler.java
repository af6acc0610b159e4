/*
 * Maps Android key events to canvas presses and releases, and also starts tracking on a menu down.
 * Menu and back are consumed and sent under the canvas's menu and back codes. Other keys reach the
 * canvas only while Canvas.forwardKeys is set, and they are never consumed. A held key yields no
 * extra presses.
 */
package javax.microedition.lcdui;

import android.view.KeyEvent;

/**
 * Key handler for SDK 5 and later. Key mapping and consumption match LegacyKeyHandler.
 */
final class TrackingKeyHandler
        implements KeyHandler
{
    private Canvas canvas;

    private TrackingKeyHandler(Canvas gamecanvas)
    {
        canvas = gamecanvas;
    }

    /**
     * The byte argument is unused; this constructor only delegates.
     */
    TrackingKeyHandler(Canvas gameCanvas, byte byte0)
    {
        this(gameCanvas);
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyevent)
    {
        int keyCode = keyevent.getKeyCode();
        // Cleared only in the branch for other keys, so menu and back always return true.
        boolean ret = true;

        if (keyCode == 82)
        {
            int action = keyevent.getAction();
            if (action == 0)
            {
                // Tracking the menu down lets the platform report a long press for it.
                keyevent.startTracking();
                // startTracking has already run for repeat downs too, before this repeat check.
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
            // Back downs are not tracked, so no long press is reported for back.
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
