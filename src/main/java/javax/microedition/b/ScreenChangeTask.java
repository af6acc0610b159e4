package javax.microedition.b;

/**
 * Posted by o.setCurrent: puts the current displayable's view on screen, gives it focus and, once
 * it is laid out, reports its size through by.
 */
final class ScreenChangeTask implements Runnable
{
    private o display;

    ScreenChangeTask(o display)
    {
        this.display = display;
    }

    @Override
    public final void run()
    {
        final q screen = o.current;
        if (screen == null)
            return;
        final b view = screen.getView();
        display.midlet.setContentView(view);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.post(new Runnable()
        {
            public void run()
            {
                screen.by(view.getWidth(), view.getHeight());
            }
        });
    }
}
