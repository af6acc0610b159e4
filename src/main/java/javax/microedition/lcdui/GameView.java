/*
 * Bridges an Android View to a Displayable. The view draws nothing and keeps no state beyond the
 * delegate, so each framework callback for draw, touch, key and focus is answered entirely by the
 * Displayable's matching method.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solsatra.android.wrapper.DialogStack;

/**
 * View that hands every draw, touch, key and focus event straight to the delegate passed to the
 * constructor.
 */
public final class GameView extends View
{

    private Displayable displayable;
    public GameView(Context context, Displayable delegate)
    {
        super(context);
        this.displayable = delegate;
    }
    
    /**
     * This is not a View callback, so the framework never calls it. Key events reach the delegate
     * only when other code calls this method, and the result is the delegate's handled flag.
     */
    public final boolean handleKeyEvent(KeyEvent keyevent)
    {
        return displayable.handleKeyEvent(keyevent);
    }
    
    @Override
    protected final void onDraw(Canvas canvas)
    {
        displayable.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        return displayable.onTouchEvent(motionevent);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        // The delegate receives whatever DialogStack.checkInterrupt returns, not the raw focus
        // flag.
        hasFocus = DialogStack.checkInterrupt(hasFocus);
        displayable.onWindowFocusChanged(hasFocus);
    }
}
