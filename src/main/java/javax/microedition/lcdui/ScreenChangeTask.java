/*
 * Makes the view of Display.current the activity's content and gives it input focus. The
 * displayable is read when the task runs, not when it was created.
 */
package javax.microedition.lcdui;

/**
 * Posted by Display.setCurrent: puts the current displayable's view on screen, gives it focus and, once
 * it is laid out, reports its size through by.
 */
final class ScreenChangeTask implements Runnable
{
    private Display display;

    ScreenChangeTask(Display display)
    {
        this.display = display;
    }

    @Override
    public final void run()
    {
        final Displayable screen = Display.current;
        // With no current displayable, the content view is left as it was.
        if (screen == null)
            return;
        final GameView view = screen.getView();
        display.midlet.setContentView(view);
        view.setFocusable(true);
        // The view is made focusable in touch mode as well, so requestFocus still succeeds after
        // the user has touched the screen.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.post(new Runnable()
        {
            public void run()
            {
                screen.onSizeChange(view.getWidth(), view.getHeight());
            }
        });
    }
}
