package javax.microedition.b;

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
public final class b extends View
{

    private q aFP;
    public b(Context context, q delegate)
    {
        super(context);
        this.aFP = delegate;
    }
    
    public final boolean a(KeyEvent keyevent)
    {
        return aFP.a(keyevent);
    }
    
    @Override
    protected final void onDraw(Canvas canvas)
    {
        aFP.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        return aFP.onTouchEvent(motionevent);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        // The delegate receives whatever DialogStack.checkInterrupt returns, not the raw focus
        // flag.
        hasFocus = DialogStack.checkInterrupt(hasFocus);
        aFP.onWindowFocusChanged(hasFocus);
    }
}
